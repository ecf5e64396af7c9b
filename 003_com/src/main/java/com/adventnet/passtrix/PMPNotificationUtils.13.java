package com.adventnet.passtrix;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PMPNotificationUtils {
	
    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());
    
    public static ArrayList getPmpSharedResGrpIds() throws Exception
		{
		ArrayList al = new ArrayList();
		try{		
			ArrayList al1 = new ArrayList();
			ArrayList sharedResGrpIds = new ArrayList();
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			try {
				String mspCriteria = "1=1";
				// In MSP mode only group ids inside the current organization's inclusive id range
				// are read; a range of {1000, 1999} gives "GROUPID BETWEEN 1000 AND 1999".
				if(MSPUtil.isMSPEnabled)
				{
					Long orgId = null;
					orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					Long[] idRange = orgIdRangeMap.get(orgId);
					Long startId = idRange[0];
					Long endId = idRange[1];
					mspCriteria = "GROUPID BETWEEN "+startId+" AND "+endId+" ";
				}
				String query = "select GROUPID from Ptrx_ResGrpUser where " + mspCriteria + " GROUP BY GROUPID";
				dataSet = quObj.executeQuery(query);
				while(dataSet.next())
				{
					al.add(new Long(dataSet.getString(1)));
				}
				query = "select GROUPID from Ptrx_ResGrpUserGroup where " + mspCriteria + " GROUP BY GROUPID";
				// The first result set must be closed before the variable is reused for the second
				// query, because the finally block closes only the last one assigned.
				quObj.safeCloseRSOnly(dataSet);
				dataSet = quObj.executeQuery(query);
				while(dataSet.next())
				{
					al1.add(new Long(dataSet.getString(1)));
				}
			} catch (Exception exc) {
		        log.log(Level.INFO, exc.getMessage());
		        log.log(Level.FINEST, exc.getMessage(), exc);
			} finally {
				quObj.safeClose(dataSet); 
			}
			sharedResGrpIds = arrayListAdd(al, al1);
			return sharedResGrpIds;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			// If the outer block fails, only the ids shared directly with users are returned.
			return al;
		}
	}
    
    
    public static ArrayList getPmpUnsharedAccIds(ArrayList sharedAccIds, ArrayList sharedResIds, ArrayList sharedResGrpIds) throws Exception
    {
    	try{
    		ArrayList sharedResAccIds = getAccofResList(sharedResIds);    		
    		ArrayList sharedResGrpAccIds = new ArrayList();
    		int i = 0;
    		for(i=0; i<sharedResGrpIds.size(); i++){
    			long userId = getResGrpOwnerId((Long)sharedResGrpIds.get(i));
    			sharedResGrpAccIds.addAll(getResGrpAccountId((Long)sharedResGrpIds.get(i), Long.valueOf(userId)));
    		}
    		// The set removes account ids that appear in more than one of the three sources; the
    		// resulting order is not kept.
    		HashSet arrayList = new HashSet();
    		arrayList.addAll(sharedAccIds);
    		arrayList.addAll(sharedResAccIds);
    		arrayList.addAll(sharedResGrpAccIds);
    		ArrayList pmpSharedAccIds = new ArrayList(arrayList);
    		ArrayList pmpAccIds = getPmpAccIds();
    		ArrayList pmpUnSharedAccIds = getFilterdArrayList(pmpAccIds, pmpSharedAccIds);
    		return pmpUnSharedAccIds;
    	}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
    		// On failure this returns null rather than an empty list, so callers must check for
    		// null.
    		return null;
    	}
    }
    
    public static ArrayList getPmpUserGroupIds()throws Exception
	{
		try{
			ArrayList al1 = new ArrayList();
			Column usersGroupCol = new Column("Ptrx_UserGroup","USERGROUPID");
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup",null);
			Iterator it1=dataObj.getRows("Ptrx_UserGroup");
			while(it1.hasNext())
			{
				Row rw1=(Row) it1.next();
				Long usrGrpId = (Long) rw1.get("USERGROUPID");
				// Duplicate ids are skipped, and the first-seen order is kept.
				if(!(al1.contains(usrGrpId)))
					al1.add(usrGrpId);
			}		
			return al1;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    public static Hashtable getUsersResGrp(Long userId)throws Exception
		{
		try{
			int k = 0;
			ArrayList resGrpIds = new ArrayList();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));

			Column column = new Column("Ptrx_ResourceGroup", "GROUPNAME");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_ResGrpUser", "ACCESSTYPE","ACCESSTYPE");
			queryImpl.addSelectColumn(column);
			Join join=null;
			join =  new Join("Ptrx_ResourceGroup","Ptrx_ResGrpUser",new String[] {"GROUPID"},new String[] {"GROUPID"},2);			
			queryImpl.addJoin(join);
			Criteria criteria=null;
			criteria =  new Criteria (new Column("Ptrx_ResGrpUser","SHAREDUSERID"),userId,0);
			queryImpl.setCriteria(criteria);
			// The second query finds groups the user owns. Their indexes continue after the shared
			// groups, so 2 shared and 1 owned give resGrpName0 to resGrpName2 and 6 keys.
			SelectQueryImpl queryImpl1 = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));

			Column column1 = new Column("Ptrx_ResourceGroup", "GROUPNAME");
			queryImpl1.addSelectColumn(column1);
			Criteria criteria1=null;
			criteria1 =  new Criteria (new Column("Ptrx_ResourceGroup","USERID"),userId,0);
			queryImpl1.setCriteria(criteria1);
			RelationalAPI relapi = RelationalAPI.getInstance();	
			String query = relapi.getSelectSQL(queryImpl);
			Hashtable hash = new Hashtable();
			Connection conn= null; 
			DataSet dataSet=null;
			DataSet dataSet2=null;
			int i=0;
			try {
				conn = relapi.getConnection();
				dataSet = relapi.executeQuery(queryImpl, conn);
				// Both data sets are open on the same connection at once and are closed together
				// in the finally block.
				dataSet2 = relapi.executeQuery(queryImpl1, conn);
				while (dataSet.next()){
					String grpName = String.valueOf(dataSet.getString(1));
					String accType = String.valueOf(dataSet.getString(2));
					String key1 = "resGrpName"+i;
					String key2 = "accType"+i;
					hash.put(key1, grpName);
					hash.put(key2, accType);
					i++;
				}
				while (dataSet2.next()){
					String grpName = String.valueOf(dataSet2.getString(1));
					// Owned groups are always reported with access type "1".
					String accType = "1";
					String key1 = "resGrpName"+i;
					String key2 = "accType"+i;
					hash.put(key1, grpName);
					hash.put(key2, accType);
					i++;
				}
			} catch (Exception exc) {
		        log.log(Level.INFO, exc.getMessage());
		        log.log(Level.FINEST, exc.getMessage(), exc);
		        // A query failure returns the entries collected so far, while a failure before the
		        // queries returns null.
		        return hash;
			} finally {
				closeDataSet(dataSet);
				closeDataSet(dataSet2);
				closeConnection(conn);
		    }
			return hash;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    public static String getResGrpType(String grpName)throws Exception
	{
		try{
            // Only the presence of a matching criteria group matters; any row at all turns the
            // result into "Dynamic Group".
            String resGrpType = "Static Group";
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CriteriaGroup"));

			Column column = new Column("Ptrx_CriteriaGroup", "*");
			queryImpl.addSelectColumn(column);
			
			Join join=null;
			join =  new Join("Ptrx_CriteriaGroup","Ptrx_ResourceGroup",new String[] {"GROUPID"},new String[] {"GROUPID"},2);			
			queryImpl.addJoin(join);
			
			Criteria criteria=null;
			criteria =  new Criteria (new Column("Ptrx_ResourceGroup","GROUPNAME"),grpName,0);
			queryImpl.setCriteria(criteria);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it=obj.getRows("Ptrx_CriteriaGroup");
			while(it.hasNext())
			{
			  Row rw=(Row) it.next();
              Long criId = (Long) rw.get("CRITERIAID");
              resGrpType = "Dynamic Group";
			}
			return resGrpType;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    public static String getUserRole(Long userId)throws Exception
    {
    	try{
    		
    		/* Default the type of the user is password user. */
            String userRole = "Password User";
            // The null check must come first, because comparing a null Long with 0L would throw.
            // The role query still runs afterwards, and a matching row overwrites "N/A".
            if(userId == null || userId == 0L) {
            	userRole = "N/A";
            }
    		
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaRole"));
			Column column = new Column("AaaRole", "*");
			queryImpl.addSelectColumn(column);
			
			Join join=null;
			join =  new Join("AaaRole","AaaAuthorizedRole",new String[] {"ROLE_ID"},new String[] {"ROLE_ID"},2);			
			queryImpl.addJoin(join);
			join =  new Join("AaaAuthorizedRole","AaaAccount",new String[] {"ACCOUNT_ID"},new String[] {"ACCOUNT_ID"},2);			
			queryImpl.addJoin(join);
			join =  new Join("AaaAccount","AaaLogin",new String[] {"LOGIN_ID"},new String[] {"LOGIN_ID"},2);			
			queryImpl.addJoin(join);
			
			Criteria criteria=null;
			criteria =  new Criteria (new Column("AaaLogin","USER_ID"),userId,0);
	        queryImpl.setCriteria(criteria);
	        DataObject obj=null;
	        obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
		    Iterator it=obj.getRows("AaaRole");
			while(it.hasNext())
			{
			   Row rw=(Row) it.next();
			   // If the user holds several roles, the last row read wins.
			   userRole = (String) rw.get("NAME");
			}
			return userRole;
		} catch(Exception e){
			e.printStackTrace();
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
    }
    
    public static Hashtable getUsrResCntBsdOnResType(Long userId)throws Exception
    {
    	try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
			Column col1 = new Column("Ptrx_Resource","RESOURCEID");
			col1=col1.count();
			Column col2 = new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM");
			ArrayList colList=new ArrayList();
			colList.add(col1);
			colList.add(col2);
			queryImpl.addSelectColumns(colList);
			
			Join join=null;
			join =  new Join("Ptrx_Resource","Ptrx_Owner",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},2);			
			queryImpl.addJoin(join);
			join =  new Join("Ptrx_Resource","Ptrx_ResourceSystemMembers",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},2);			
			queryImpl.addJoin(join);
			join =  new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",new String[] {"OSID"},new String[] {"OSID"},2);			
			queryImpl.addJoin(join);

			Criteria criteria=null;
			// A userId of 0 drops the owner filter and counts resources of every owner. A null
			// userId fails on unboxing here and makes the method return null.
			if(userId!=0){
				criteria =  new Criteria (new Column("Ptrx_Owner","USERID"),userId,0);
				queryImpl.setCriteria(criteria);
			}
			List groupList=new ArrayList();
			groupList.add(new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM"));
			GroupByClause gr=new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			
			RelationalAPI relapi = RelationalAPI.getInstance();	
			Connection conn= null; 
			DataSet ds=null;
			Hashtable hash = new Hashtable();
			int i = 0;
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while (ds.next()) {
					// The count column is read as a string and parsed into a Long.
					Long count = Long.parseLong(String.valueOf(ds.getString(1)));
					String resType = String.valueOf(ds.getString(2));
					String key1 = "COUNT"+i;
					String key2 = "OSTYPE"+i;
					hash.put(key1, count);
					hash.put(key2, resType);
					i++;
				}
			} catch (Exception ex) {
		        log.log(Level.INFO, ex.getMessage());
		        log.log(Level.FINEST, ex.getMessage(), ex);
		        return hash;
			} finally {
				closeDataSet(ds);
				closeConnection(conn);
			}
			return hash;
    	}catch(Exception e){
    		return null;
    	}
    }
    
    public static Hashtable getUsrResShrdDistribution(Long userId) throws Exception
	{
    	try{
    		Hashtable sharedRes = getSharedResources(userId);
			int noOfResources = PMPUtils.getNumberOfResources();
		    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
		    int superAdminRes =0;
		    int manageResource =0;
		    int readOnlyRes = 0;
		    int readWriteRes = 0;
		    int manageRes = 0;
		    ArrayList readOnlyResources = new ArrayList();
			ArrayList readWriteResources = new ArrayList();
			ArrayList completeResources = new ArrayList();
			ArrayList ownedResources = new ArrayList();
			int sharedResSize = sharedRes.size();
			// Each shared entry occupies three keys (resName, accType, accId), so 12 keys mean 4
			// entries, indexed 0 to 3.
			for(int i=0; i<(sharedResSize/3);i++) {
				String key = "resName"+i;
				String key2 = "accType"+i;
				String key3 = "accId"+i;
				PMPUtils.getAccountName((Long)sharedRes.get(key3));
				// Any access type other than readonly, readwrite or complete is counted as owned.
				// A resource name is counted once per category, however many of its accounts
				// appear.
				if (sharedRes.get(key2).equals("readonly")) {
					if(!(readOnlyResources.contains(sharedRes.get(key))))
						readOnlyResources.add(sharedRes.get(key));
				} else if(sharedRes.get(key2).equals("readwrite")) {
					if(!(readWriteResources.contains(sharedRes.get(key))))
						readWriteResources.add(sharedRes.get(key));
				} else if(sharedRes.get(key2).equals("complete")) {
					if(!(completeResources.contains(sharedRes.get(key))))
						completeResources.add(sharedRes.get(key));
				} else {
					if(!(ownedResources.contains(sharedRes.get(key))))
						ownedResources.add(sharedRes.get(key));
				}
			}
			if(isSuperAdmin)
			{
				// For a super admin, every resource the admin does not own counts as managed, and
				// the view and modify counts stay 0; 50 resources with 5 owned gives 45.
				superAdminRes = noOfResources - ownedResources.size();
				manageRes = superAdminRes;
			}else{
				readOnlyRes = readOnlyResources.size();
				readWriteRes = readWriteResources.size();
				manageRes = completeResources.size();
			}
			Hashtable hash = new Hashtable();
			// Each COUNTn is paired with the SHRTYPEn label of the same index.
			hash.put("COUNT0", readOnlyRes);
			hash.put("COUNT1", readWriteRes);
			hash.put("COUNT2", manageRes);
			hash.put("COUNT3", ownedResources.size());
			hash.put("SHRTYPE0", "View Resources");
			hash.put("SHRTYPE1", "Modify Resources");
			hash.put("SHRTYPE2", "Manage Resources");
			hash.put("SHRTYPE3", "Owned Resources");
			return hash;
    	}catch(Exception e){
    		return null;
    	}
	}
    
    public static Hashtable getResUsrShrdDistribution(Long resId) throws Exception
    {
    	try{
    		Hashtable sharedUsersHash = getResourceAccessUsers(resId);
    		Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);
			// A missing size key throws on unboxing, and the method then returns null.
			int readUsersSize =(Integer) accountSharedUsersHash.get("VIEWUSERSSIZE");
			int modifyUsersSize =(Integer) accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
			int manageUsersSize =(Integer) accountSharedUsersHash.get("MANAGEUSERSSIZE");
			Hashtable hash = new Hashtable();
			hash.put("COUNT0", readUsersSize);
			hash.put("COUNT1", modifyUsersSize);
			hash.put("COUNT2", manageUsersSize);
			hash.put("SHRTYPE0", "View Permissions");
			hash.put("SHRTYPE1", "Modify Permissions");
			hash.put("SHRTYPE2", "Manage Permissions");
			return hash;
    	}catch(Exception e){
    		return null;
    	}
    }
    
    public static String getMailId(Long userId)throws Exception{
		try{
			String mailId = null;
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaContactInfo"));
			Column column = new Column("AaaContactInfo", "*");
			queryImpl.addSelectColumn(column);
			
			Join join=null;
			join =  new Join("AaaContactInfo","AaaUserContactInfo",new String[] {"CONTACTINFO_ID"},new String[] {"CONTACTINFO_ID"},2);			
			queryImpl.addJoin(join);
			Criteria criteria=null;
			criteria = new Criteria (new Column("AaaUserContactInfo","USER_ID"),userId,0);
			queryImpl.setCriteria(criteria);
			
			DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
            Iterator it=obj.getRows("AaaContactInfo");
			// If several contact rows match, the last email read wins; the result is null if there
			// are none.
			while(it.hasNext())
			{
			  Row rw=(Row) it.next();
              mailId = (String) rw.get("EMAILID");
			}
			return mailId;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    
    public static ArrayList getResGrpsOfRes(Long resId) throws Exception{
		try{
			ArrayList resGrpId = new ArrayList();
			ArrayList resCriteriaGrpId = new ArrayList();
			ArrayList resAccountId = new ArrayList();
			resGrpId = getResGrpIds(resId);
			resAccountId = getResAccountIds(resId);
			resCriteriaGrpId = getResCriteriaGrpId(resAccountId);
			// The criteria group ids are appended to the list from getResGrpIds without removing
			// duplicates.
			resGrpId.addAll(resCriteriaGrpId);
			return(resGrpId);
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    public static String getGroupDesc(long groupId){
		String groupDesc = null;
		try{
			Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPID"), Long.valueOf(groupId), 0);
			DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
			if(groupDO.containsTable("Ptrx_ResourceGroup"))
			{
				// Only the first matching row's description is read.
				Row rw = groupDO.getRow("Ptrx_ResourceGroup");
				groupDesc = (String) rw.get("GROUPDESC");
			}
			return groupDesc;
		}catch(Exception e){
			return null;
		}
	}

    public static Long getUserDashBoardDetails(String operationType, String stDate, String enDate) throws Exception{
		Long count = new Long(0);
		try{
			
			// The dates are expected as yyyy-MM-dd and are widened to cover the whole first and
			// last day.
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date startDate = dateFormat.parse(stDate);
			java.util.Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;
			operationType = "*" + operationType + "*";

			String auditTableName = MSPUtil.getAuditTableName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col = new Column(auditTableName, "AUDITID");
			queryImpl.addSelectColumn(col);
			col = new Column(auditTableName, "USERNAME");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;
			criteria =  new Criteria (new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
			criteria = criteria.and(new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), datArr, 14));
			criteria = criteria.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), "N/A", 0));
			queryImpl.setCriteria(criteria);

			List groupList=new ArrayList();
			groupList.add(new Column(auditTableName,"USERNAME"));
			// Grouping by AUDITID still yields one row per audit entry, so distinct user names are
			// counted below; rows for users A, B and A give 2.
			groupList.add(new Column(auditTableName,"AUDITID"));
			GroupByClause gr=new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);

			ArrayList al = new ArrayList();

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it=obj.getRows(auditTableName);
			while(it.hasNext())
			{
				Row rw=(Row) it.next();
				String userName = (String) rw.get("USERNAME");
				if(!al.contains(userName))
				{
					al.add(userName);
				}
			}
			count = new Long(al.size());
			return count;
		}catch(Exception e){
			// A parse or query failure returns 0.
			return count;
		}
	}
    
    public static Hashtable getOwnedSharedResourceName(Long userId, String criteria, HttpServletRequest request)throws Exception
	{
		return getSharedResourceName(userId, criteria, request);
	}

	public static Hashtable getSharedResourceName(Long userId, HttpServletRequest request)throws Exception
	{
		// Delegates with a null criteria.
		return getOwnedSharedResourceName(userId, null, request);
	}
}
