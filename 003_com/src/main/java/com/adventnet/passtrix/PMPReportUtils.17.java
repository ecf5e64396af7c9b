package com.adventnet.passtrix;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;

public class PMPReportUtils {
	private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());

	/**
	 * Reads entries keyed "USERID"+i, "ACCTYPE"+i and "ACCLEVEL"+i, so the table must hold exactly
	 * three keys per user with indexes 0..n-1. Any failure is logged only at FINEST and whatever
	 * lists were already put are returned, often an empty table.
	 */
	public static Hashtable getAccessBasedSharedUsersList(Hashtable sharedUsersHash) throws Exception{
		Hashtable accessBasedSharedUsers = new Hashtable();
		try{
	 		String viewUsers = "";
			String viewModifyUsers = "";
			String manageUsers = "";

			ArrayList accreadOnlyUsers = new ArrayList();
			ArrayList accreadWriteUsers = new ArrayList();
			ArrayList acccompleteUsers = new ArrayList();

			ArrayList resreadOnlyUsers = new ArrayList();
			ArrayList resreadWriteUsers = new ArrayList();
			ArrayList rescompleteUsers = new ArrayList();

			ArrayList resgrpreadOnlyUsers = new ArrayList();
			ArrayList resgrpreadWriteUsers = new ArrayList();
			ArrayList resgrpcompleteUsers = new ArrayList();

			ArrayList superadminUsers = new ArrayList();

			ArrayList readOnlyUsers = new ArrayList();
			ArrayList readWriteUsers = new ArrayList();
			ArrayList completeUsers = new ArrayList();
			ArrayList ownedUsers = new ArrayList();

			int sharedUsersHashSize = sharedUsersHash.size();
			// Entry count is size/3; six keys give i = 0 and 1. Extra keys do not make up a whole
			// entry and are ignored. A missing index makes accessType null and aborts the loop
			// through the catch.
			for(int i=0;i<sharedUsersHashSize/3;i++){
				String KEY1 = "USERID"+i; String KEY2 ="ACCTYPE"+i; String KEY3="ACCLEVEL"+i;
				Long usrId = (Long)sharedUsersHash.get(KEY1);
				String accessType = (String)sharedUsersHash.get(KEY2);
				String accessLevel = (String)sharedUsersHash.get(KEY3);
				//logic for shared user list
				if(accessType.equals("readonly")){
					if(accessLevel.equals("account")){
						if(!accreadOnlyUsers.contains(usrId)){
							accreadOnlyUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resource")){
						if(!resreadOnlyUsers.contains(usrId)){
							resreadOnlyUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resgroup")){
						if(!resgrpreadOnlyUsers.contains(usrId)){
							resgrpreadOnlyUsers.add(usrId);
						}
					}
				}
				else if(accessType.equals("readwrite")){
					if(accessLevel.equals("account")){
						if(!accreadWriteUsers.contains(usrId)){
							accreadWriteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resource")){
						if(!resreadWriteUsers.contains(usrId)){
							resreadWriteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resgroup")){
						if(!resgrpreadWriteUsers.contains(usrId)){
							resgrpreadWriteUsers.add(usrId);
						}
					}
				}
				else if(accessType.equals("complete")){
					if(accessLevel.equals("account")){
						if(!acccompleteUsers.contains(usrId)){
							acccompleteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resource")){
						if(!rescompleteUsers.contains(usrId)){
							rescompleteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resgroup")){
						if(!resgrpcompleteUsers.contains(usrId)){
							resgrpcompleteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("superadmin")){
						if(!superadminUsers.contains(usrId)){
							superadminUsers.add(usrId);
						}
					}
				}
				else if(accessType.equals("owned")){
					// Owned entries ignore the access level, and the user is removed from every
					// other list further down.
					if(!ownedUsers.contains(usrId)){
						ownedUsers.add(usrId);
					}
				}
			}

			//shared user list logic
			completeUsers = PMPNotificationUtils.arrayListAdd(resgrpcompleteUsers, superadminUsers);
			completeUsers = PMPNotificationUtils.arrayListAdd(completeUsers, rescompleteUsers);
			completeUsers = PMPNotificationUtils.arrayListAdd(completeUsers, acccompleteUsers);

			accreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(accreadOnlyUsers,completeUsers);
			resreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resreadOnlyUsers,completeUsers);
			// Between read-only and read-write the narrower level wins. An account-level grant
			// beats resource and resource-group grants, and a resource grant beats a
			// resource-group grant. A resource read-only user is therefore dropped only by account
			// or resource read-write.
			resreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resreadOnlyUsers,accreadWriteUsers);
			resreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resreadOnlyUsers,resreadWriteUsers);
			resgrpreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,completeUsers);
			resgrpreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,accreadWriteUsers);
			resgrpreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,resreadWriteUsers);
			resgrpreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,resgrpreadWriteUsers);

			readOnlyUsers = PMPNotificationUtils.arrayListAdd(accreadOnlyUsers, resreadOnlyUsers);
			readOnlyUsers = PMPNotificationUtils.arrayListAdd(readOnlyUsers, resgrpreadOnlyUsers);

			// Must run after readOnlyUsers is built. A user left read-only at a narrower level is
			// removed from the read-write lists.
			accreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(accreadWriteUsers,completeUsers);
			accreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(accreadWriteUsers,readOnlyUsers);
			resreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(resreadWriteUsers,completeUsers);
			resreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(resreadWriteUsers,readOnlyUsers);
			resgrpreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadWriteUsers,completeUsers);
			resgrpreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadWriteUsers,readOnlyUsers);

			readWriteUsers = PMPNotificationUtils.arrayListAdd(accreadWriteUsers, resreadWriteUsers);
			readWriteUsers = PMPNotificationUtils.arrayListAdd(readWriteUsers, resgrpreadWriteUsers);

			// Owners appear in none of the three result lists.
			completeUsers = PMPNotificationUtils.getFilterdArrayList(completeUsers,ownedUsers);
			readWriteUsers = PMPNotificationUtils.getFilterdArrayList(readWriteUsers,ownedUsers);
			readOnlyUsers = PMPNotificationUtils.getFilterdArrayList(readOnlyUsers,ownedUsers);

			readOnlyUsers = SortUtil.sortArrayList(readOnlyUsers);
			readWriteUsers = SortUtil.sortArrayList(readWriteUsers);
			completeUsers = SortUtil.sortArrayList(completeUsers);

			accessBasedSharedUsers.put("MANAGEUSERS", completeUsers);
			accessBasedSharedUsers.put("VIEWUSERS", readOnlyUsers);
			accessBasedSharedUsers.put("VIEWMODIFYUSERS", readWriteUsers);
			return accessBasedSharedUsers;
		}
		catch(Exception e){
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return accessBasedSharedUsers;
	}

	/**
	* This method returns the list of resource details as hashtable
	* Has the resId, resName, resource Descrption, resource type and Resource ower
	*/
	public static Hashtable getAllResourceDetails(){
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		ResultSet rs = null;
		try{
			Hashtable resultHash = new Hashtable();
			String key1 = "resId";
			String key2 = "resDesc";
			String key3 = "resName";
			String key4 = "resType";
			String key5 = "resOwner";
                        String mspCriteria = " 1=1 ";
                        // In MSP mode only resource IDs in the current organization's ID range are
                        // returned. An organization missing from the range map throws here, and
                        // the method returns null.
                        if(MSPUtil.isMSPEnabled) {
                            Long orgId = null;
                            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                            HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                            Long[] idRange = orgIdRangeMap.get(orgId);
                            Long startId = idRange[0];
                            Long endId = idRange[1];
                            // Set mspCriteria if MSP mode
                            mspCriteria = " Ptrx_Resource.RESOURCEID BETWEEN " + startId + " AND " + endId + " ";
                        }
			String key = PMPUtils.getEnterpriseInfo();
			String query = "Ptrx_Resource, Ptrx_ResourceSystem, Ptrx_ResourceSystemMembers, "
				+ "Ptrx_Owner, AaaLogin where "+mspCriteria+" and "
				+ "Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
				+ "and Ptrx_ResourceSystem.OSID = Ptrx_ResourceSystemMembers.OSID "
				+ "and Ptrx_Resource.RESOURCEID = Ptrx_Owner.RESOURCEID "
				+"and Ptrx_Owner.USERID = AaaLogin.USER_ID ";
			// Every dialect uses the "?" placeholder twice, once in the select list and once in
			// ORDER BY, so the key is added twice below. Results come back ordered by decrypted
			// resource name.
			if(PersistenceHandler.isMSSQL)
			{
				query = "Select Ptrx_Resource.RESOURCEID, Ptrx_Resource.RESOURCEDESC, "
					+ "CAST(convert(NVARCHAR(4000), decryptbykeyautocert(cert_id(?), NULL, "
					+ "Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)), "
					+ "Ptrx_ResourceSystem.OPERATINGSYSTEM, AaaLogin.NAME from " + query
					+ " ORDER BY CAST(convert(NVARCHAR(4000), decryptbykeyautocert(cert_id(?), NULL, "
					+ "Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) ASC;";
			}
			else if(PersistenceHandler.isPGSQL)
			{
				 query = "Select Ptrx_Resource.RESOURCEID, Ptrx_Resource.RESOURCEDESC, "
					 + "decryptschar(Ptrx_Resource.RESOURCENAME,?), "
					 + "Ptrx_ResourceSystem.OPERATINGSYSTEM, AaaLogin.NAME from " + query
					 + " ORDER BY decryptschar(Ptrx_Resource.RESOURCENAME,?) ASC;";
			}
			else
			{
				 query = "Select Ptrx_Resource.RESOURCEID, Ptrx_Resource.RESOURCEDESC, "
					 + "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,?), "
					 + "Ptrx_ResourceSystem.OPERATINGSYSTEM, AaaLogin.NAME from " + query
					 + " ORDER BY AES_DECRYPT(Ptrx_Resource.RESOURCENAME,?) ASC;";
			}
			params.add(key);
			params.add(key);
			rs = quObj.executeQuery(query, params);
			// Keys are the base names plus the row index in name order, e.g. "resName0",
			// "resName1". A table with no rows is empty, while null means the query failed.
			int i=0;
			while(rs.next()){
					resultHash.put(key1+i,rs.getString(1));
					resultHash.put(key2+i,rs.getString(2));
					// The decrypted name column is read as a binary stream and converted, not read
					// with getString.
					resultHash.put(key3+i,QueryUtil.getStringValueOfBinaryStream(rs.getBinaryStream(3)));//resource Name
					resultHash.put(key4+i,rs.getString(4));
					resultHash.put(key5+i,rs.getString(5));
					i++;
				}
				return resultHash;
		}
		catch(Exception e){
			log.log(Level.INFO,"Exception Occured at PMPReportUtils.getAllResourceDetails : "+e.getMessage());
			log.log(Level.FINEST,"Exception Occured at PMPReportUtils.getAllResourceDetails : "+e.getMessage(),e);
		}
		finally{
			quObj.safeClose(rs);
		}
		return null;
	}

	/**
	* This method is used to get the MultiMap of account details
	* Resource id as key, a Hashtable as value containing the account id, account name,
	* last accessed time and last modify time.
	*
	*/
	public static MultiMap getAllAccountDetails(){
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		ResultSet rs = null;
		try{
			MultiMap map = new MultiHashMap();
			String key1 = "accId";
			String key2 = "accName";
			String key3 = "lastAccessed";
			String key4 = "lastModified";
                        String mspCriteria = " 1=1 ";
                        // Same organization range restriction as for resources, applied here to
                        // account IDs.
                        if(MSPUtil.isMSPEnabled) {
                            Long orgId = null;
                            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                            HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                            Long[] idRange = orgIdRangeMap.get(orgId);
                            Long startId = idRange[0];
                            Long endId = idRange[1];
                            // Set mspCriteria if MSP mode
                            mspCriteria = " Ptrx_Account.ACCOUNTID BETWEEN " + startId + " AND " + endId + " ";
                        }
			String key = PMPUtils.getEnterpriseInfo();
			// Groups by account so the left joins collapse to one row per account. The MAX columns
			// give the latest access and password-history time, which is null when no joined row
			// exists.
			String query = " Ptrx_Account left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID = Ptrx_AccessedTime.ACCOUNTID "
					+"left join Ptrx_PasswordHistory on Ptrx_Account.ACCOUNTID = Ptrx_PasswordHistory.ACCOUNTID where "+mspCriteria+" group by Ptrx_Account.ACCOUNTID";
			if(PersistenceHandler.isMSSQL)
			{
					// The query text ends with the GROUP BY. SQL Server requires every
					// non-aggregated select column to be grouped, so RESOURCEID and LOGINNAME are
					// appended to that clause.
					query = "Select Ptrx_Account.RESOURCEID, Ptrx_Account.ACCOUNTID, CAST(convert(NVARCHAR(4000), decryptbykeyautocert(cert_id(?), NULL, Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000))"
					+ ", max(Ptrx_AccessedTime.TIMESTAMP), max(Ptrx_PasswordHistory.TIMESTAMP) from " + query
					+ ", Ptrx_Account.RESOURCEID, Ptrx_Account.LOGINNAME ORDER BY CAST(convert(NVARCHAR(4000), decryptbykeyautocert(cert_id(?), NULL, "
					+ "Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) ASC;";
			}
			else if(PersistenceHandler.isPGSQL)
			{
					query = "Select Ptrx_Account.RESOURCEID, Ptrx_Account.ACCOUNTID, decryptschar(Ptrx_Account.LOGINNAME,?)"
					+ ", max(Ptrx_AccessedTime.TIMESTAMP), max(Ptrx_PasswordHistory.TIMESTAMP) from " + query
					+ " ORDER BY  decryptschar(Ptrx_Account.LOGINNAME,?) ASC;";
			}
			else
			{
					query = "Select Ptrx_Account.RESOURCEID, Ptrx_Account.ACCOUNTID, AES_DECRYPT(Ptrx_Account.LOGINNAME,?)"
					+ ", max(Ptrx_AccessedTime.TIMESTAMP), max(Ptrx_PasswordHistory.TIMESTAMP) from " + query
					+ " ORDER BY AES_DECRYPT(Ptrx_Account.LOGINNAME,?) ASC;";
			}
			params.add(key);
			params.add(key);
			rs = quObj.executeQuery(query, params);
			int i = 0;
			while(rs.next()){
					Hashtable resultHash = new Hashtable();
					String temp = "";
					resultHash.put(key1,rs.getString(2));
					resultHash.put(key2,QueryUtil.getStringValueOfBinaryStream(rs.getBinaryStream(3)));//account name
					Timestamp st =  rs.getTimestamp(4);
					if(st != null){
						// Formats with a 12-hour clock and an AM/PM marker.
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						temp = dateFormat.format(st);
					}
					else{
						temp = "N/A";
					}
					resultHash.put(key3,temp);
					st =  rs.getTimestamp(5);
					if(st != null){
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						temp = dateFormat.format(st);
					}
					else{
						temp = "N/A";
					}
					resultHash.put(key4,temp);
					// A MultiMap is used because one resource holds several accounts. Each put
					// adds another per-account table under the same resource ID.
					map.put(new Long(rs.getString(1)),resultHash);
					i++;
				}
				return map;
		}
		catch(Exception e){
			log.log(Level.INFO,"Exception Occured at PMPReportUtils.getAllAccountDetails : "+e.getMessage());
			log.log(Level.FINEST,"Exception Occured at PMPReportUtils.getAllAccountDetails : "+e.getMessage(),e);
		}
		finally{
			quObj.safeClose(rs);
		}
		return null;
	}

	/**
	 * Returns every account ID without any organization filter. If the result has no Ptrx_Account
	 * table the list is empty.
	 */
	public static ArrayList<Long> getAllAccountIds() throws Exception{

		ArrayList<Long> accountIds = new ArrayList<Long>();

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
		queryImpl.addSelectColumn(new Column("Ptrx_Account","ACCOUNTID"));

		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
		if(dObj.containsTable("Ptrx_Account")){
			Iterator it =	dObj.getRows("Ptrx_Account") ;
			while(it.hasNext()){
				Row r = (Row)it.next();
				accountIds.add((Long) r.get("ACCOUNTID"));
			}
		}
		return accountIds;
	}

	/**
	 * accIds must not be null, because the loop below runs outside any try.
	 */
	public static HashMap getPassActivityDetails(String operationType, ArrayList<Long> accIds) throws Exception{

		HashMap resultHash = new HashMap();
		int size = accIds.size();
		//Initiailize accountIds count in resultHash
		for(int i=0; i< size; i++) {
			resultHash.put(accIds.get(i),0);
		}

		try{
			// The operation type is wrapped in '*' on both sides. The equality checks below
			// compare against the same wrapped form of the localized messages, so both must keep
			// the same wrapping.
			operationType = '*'+operationType+'*';
			int count=0;
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col1 = new Column(auditTableName,"AUDITID");
			col1 = col1.count();
			Column col2 = new Column(auditTableName,"ACCOUNTID");
			ArrayList colList = new ArrayList();
			colList.add(col1);
			colList.add(col2);
			queryImpl.addSelectColumns(colList);
			Criteria criteria = null;
			criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"),
					operationType, 2);
		// A password-change count also includes certificate changes.
		if(operationType.equals('*'+I18NUtil.getMsg("java.ReportUtil.Password_Changed")+'*')){
			criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"),
			'*'+I18NUtil.getMsg("java.ResourceUtils.Certificate_Changed")+'*', 2);
		}
		// A password-retrieval count also includes file, license and key retrievals.
		if(operationType.equals('*'+I18NUtil.getMsg("java.PMPUtils.Password_Retrieved")+'*')){
			criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"),
			'*'+I18NUtil.getMsg("java.AuditConstants.File_Retrieved")+'*', 2);
			criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"),
			'*'+I18NUtil.getMsg("java.AuditConstants.License_Retrieved")+'*', 2);
			criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"),
			'*'+I18NUtil.getMsg("java.AuditConstants.Key_Retrieved")+'*', 2);
		}
		criteria = criteria.and(new Column(auditTableName,
			"ACCOUNTID"), accIds.toArray(new Long[0]), 8);
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			// Grouping by Account ID
			groupList.add(new Column(auditTableName, "ACCOUNTID"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);

			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			DataSet ds = null;
			Hashtable opDateHash = new Hashtable();
			int i = 0;
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				// Column 1 is the per-account audit count and column 2 the account ID. Each row
				// overwrites the preset 0 for that account.
				while(ds.next()) {
					count = Integer.parseInt(String.valueOf(ds.getString(1)));
					resultHash.put(new Long(ds.getString(2)),count);
				}
			}catch(Exception ex){
				log.log(Level.INFO,ex.getMessage());
				log.log(Level.FINEST,ex.getMessage(),ex);
			}finally{
				if(ds!=null) {
					ds.close();
				}
				if(conn!=null) {
					conn.close();
				}
			}
			return resultHash;
		}
		catch(Exception e){
			return null;
		}
	}
}
