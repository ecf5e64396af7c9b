/*
 * Builds report figures for resource groups passed as arrays of group id strings. Most methods
 * first expand the groups into a duplicate-free list of account or resource ids through the
 * collector methods. They then copy that list into a String array and run a count over
 * Ptrx_Account or Ptrx_ResourceSystemMembers, restricted to those ids plus a status or OSID
 * filter. The collectors ask PMPUtils for each group's owner, then PMPNotificationUtils for that
 * owner's view of the group. The WithoutDropStmt methods gather account ids from one handler call,
 * from the group's listed resources, or from a password-group SQL query chosen by database type
 * and an optimization flag. Failures are caught inside each method and become null, 0 or a partial
 * result instead of exceptions.
 */
package com.adventnet.passtrix.reports;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordGroupHandler;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.SQLPasswordGroupHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class ResourceGroupReportUtils {
	
	public static Logger logger = Logger.getLogger(ResourceGroupReportUtils.class.getName());
	
	/**
	 * Collects the distinct account ids of every group in groupId, looking up each group's owner
	 * first because the account lookup takes the owner id. Ids keep first-seen order: if group 10
	 * yields [1,2] and group 11 yields [2,3], the result is [1,2,3]. Any group id that is not a
	 * number, including an empty string, makes parseLong throw, and the whole method then returns
	 * null.
	 */
	public static ArrayList getResGroupsAccountIds (String[] groupId) {
		try {
			ArrayList accountIds = new ArrayList();
			ArrayList resgrpAccountIds = new ArrayList();
			
			int groupIdSize = groupId.length;
		
			for(int i=0; i<groupIdSize; i++) {
				Long userId = PMPUtils.getGroupOwnerID(Long.parseLong(groupId[i]));
				// accountIds is replaced on every pass, so only resgrpAccountIds carries results
				// across groups.
				accountIds = PMPNotificationUtils.getResGrpAccountId(Long.parseLong(groupId[i]), userId);
				
				int accountIdsSize = accountIds.size();
				for(int j=0; j<accountIdsSize; j++) {
					// contains is a linear scan of the merged list; it keeps an account shared by
					// several groups from appearing twice.
					if(!resgrpAccountIds.contains((Long) accountIds.get(j))) {
							resgrpAccountIds.add((Long) accountIds.get(j));
					}
				}
			}
			return resgrpAccountIds;
		} catch (Exception e) {
			e.printStackTrace();
			return null;			
		}
	}
	
	/**
	 * Same merge as getResGroupsAccountIds, but it collects resource ids by calling
	 * getCriGrpAccIds with the true flag. It also skips empty group id strings instead of failing
	 * on them.
	 */
	public static ArrayList getResGroupsResourceIds (String[] groupId) {
		try {
			ArrayList resourceIds = new ArrayList();
			ArrayList resgrpResourceIds = new ArrayList();
			
			int groupIdSize = groupId.length;
		
			for(int i=0; i<groupIdSize; i++) {
				
				if(!groupId[i].equals("")) {
					Long userId = PMPUtils.getGroupOwnerID(Long.parseLong(groupId[i]));
					resourceIds = PMPNotificationUtils.getCriGrpAccIds(userId, Long.valueOf(Long.parseLong(groupId[i])), true);	
					
					int resourceIdsSize = resourceIds.size();
					for(int j=0; j<resourceIdsSize; j++) {
						if(!resgrpResourceIds.contains((Long) resourceIds.get(j))) {
							resgrpResourceIds.add((Long) resourceIds.get(j));
						}
					}
				}
				
			}
						
			return resgrpResourceIds;
		} catch (Exception e) {
			e.printStackTrace();
			return null;			
		}
	}
	
	/**
	 * Counts the given groups' accounts whose COMPLIANTSTATUS matches "Compliant". If the
	 * collector returns null, the size call throws and the method returns 0, so a 0 can mean
	 * either no match or a failure.
	 */
	public static int getResGrpPassCompliantCount(String[] groupId) {
		try {
			ArrayList resGrpAccountIds = null;
			resGrpAccountIds = getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			// grpAccIds keeps the list's order, because the ACCOUNTID criterion takes the ids as a
			// String array; an empty list gives an empty array.
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col = new Column("Ptrx_Account","ACCOUNTID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria = null;
			// The ACCOUNTID criterion restricts the count to the collected ids, and the status
			// criterion is ANDed onto it.
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","COMPLIANTSTATUS"), "Compliant",0));
			queryImpl.setCriteria(criteria);
			
			int passCompliant = 0;
			passCompliant = PersistenceHandler.getIntValue(queryImpl);
			
			return passCompliant;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;			
		}
	}
	
	/**
	 * Same query filtered on "Non-Compliant". Accounts with any other COMPLIANTSTATUS value fall
	 * into neither count, so this count and the compliant count need not add up to the group's
	 * account total.
	 */
	public static int getResGrpNonPassCompliantCount(String[] groupId) {
		try {
			ArrayList resGrpAccountIds = null;
			resGrpAccountIds = getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col = new Column("Ptrx_Account","ACCOUNTID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","COMPLIANTSTATUS"), "Non-Compliant",0));
			queryImpl.setCriteria(criteria);
			
			int passNonCompliant = 0;
			passNonCompliant = PersistenceHandler.getIntValue(queryImpl);
			
			return passNonCompliant;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;			
		}
	}
	
	/**
	 * Counts group accounts with EXPIRYSTATUS "Expired". Each call re-collects the group accounts,
	 * so a report showing both this count and the "Valid" count runs the owner and account lookups
	 * twice per group.
	 */
	public static int getResGrpExpiredPassCount(String[] groupId) {
		try {
			ArrayList resGrpAccountIds = null;
			resGrpAccountIds = getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col = new Column("Ptrx_Account","ACCOUNTID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","EXPIRYSTATUS"), "Expired",0));
			queryImpl.setCriteria(criteria);
			
			int passExpired = 0;
			passExpired = PersistenceHandler.getIntValue(queryImpl);
			
			return passExpired;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;			
		}
	}
	
	/**
	 * Counterpart of getResGrpExpiredPassCount for EXPIRYSTATUS "Valid"; accounts with any other
	 * expiry value are counted by neither method.
	 */
	public static int getResGrpNonExpiredPassCount(String[] groupId) {
		try {
			ArrayList resGrpAccountIds = null;
			resGrpAccountIds = getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col = new Column("Ptrx_Account","ACCOUNTID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","EXPIRYSTATUS"), "Valid",0));
			queryImpl.setCriteria(criteria);
			
			int passNonExpired = 0;
			passNonExpired = PersistenceHandler.getIntValue(queryImpl);
			
			return passNonExpired;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;			
		}
	}
	
	/**
	 * Counts group accounts whose PASSWRDSYNCSTATUS matches the literal "InValid", written exactly
	 * with that capitalisation. Unlike the methods above, its catch returns 0 without printing the
	 * stack trace.
	 */
	public static int getResGrpOutofSyncPassCount(String[] groupId) {
		try {
			ArrayList resGrpAccountIds = null;
			resGrpAccountIds = getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col = new Column("Ptrx_Account","ACCOUNTID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","PASSWRDSYNCSTATUS"), "InValid",0));
			queryImpl.setCriteria(criteria);
			
			int outofSyncPassCount = 0;
			outofSyncPassCount = PersistenceHandler.getIntValue(queryImpl);
			
			return outofSyncPassCount;
		} catch (Exception e) {
			return 0;			
		}
	}
        
    /**
     * Generalises getResGrpOutofSyncPassCount: checkType is the PASSWRDSYNCSTATUS value to count,
     * so passing "InValid" gives the same result. checkType goes straight into the criterion with
     * no check.
     */
    public static int getResGrpIntegrityCheckCount(String[] groupId, String checkType) {
		try {
			ArrayList resGrpAccountIds = null;
			resGrpAccountIds = getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col = new Column("Ptrx_Account","ACCOUNTID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","PASSWRDSYNCSTATUS"), checkType,0));
			queryImpl.setCriteria(criteria);
			
			int outofSyncPassCount = 0;
			outofSyncPassCount = PersistenceHandler.getIntValue(queryImpl);
			
			return outofSyncPassCount;
		} catch (Exception e) {
			return 0;			
		}
	}
	
	/**
	 * OS-specific overload that counts non-compliant group accounts whose resource has the given
	 * osId. Ptrx_Account is joined to Ptrx_ResourceSystemMembers on RESOURCEID so that the OSID of
	 * each account's resource can be filtered.
	 */
	public static int getResGrpNonPassCompliantCount(String[] groupId, Long osId) {
		try {
			ArrayList resGrpAccountIds = null;
			resGrpAccountIds = getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col = new Column("Ptrx_Account","ACCOUNTID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			
			String confJoinCol1[]={"RESOURCEID"};
			String confJoinCol2[]={"RESOURCEID"};
			// The join brings Ptrx_ResourceSystemMembers into the query; the OSID criterion below
			// refers to that table and would have nothing to bind to without it.
			Join resourceConfJoin = new Join("Ptrx_Account","Ptrx_ResourceSystemMembers",confJoinCol1 ,confJoinCol2, 2); 
			queryImpl.addJoin(resourceConfJoin);
			
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","COMPLIANTSTATUS"), "Non-Compliant",0));
			criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceSystemMembers", "OSID"), osId, 0));
			queryImpl.setCriteria(criteria);
			
			int passNonCompliant = 0;
			passNonCompliant = PersistenceHandler.getIntValue(queryImpl);
			
			return passNonCompliant;
		} catch (Exception e) {
			return 0;			
		}
	}
	
	/**
	 * Same join and OSID filter as the overload above, but it counts group accounts whose
	 * EXPIRYSTATUS is "Expired".
	 */
	public static int getResGrpExpiredPassCount(String[] groupId, Long osId) {
		try {
			ArrayList resGrpAccountIds = null;
			resGrpAccountIds = getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col = new Column("Ptrx_Account","ACCOUNTID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			
			String confJoinCol1[]={"RESOURCEID"};
			String confJoinCol2[]={"RESOURCEID"};
			Join resourceConfJoin = new Join("Ptrx_Account","Ptrx_ResourceSystemMembers",confJoinCol1 ,confJoinCol2, 2); 
			queryImpl.addJoin(resourceConfJoin);
			
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","EXPIRYSTATUS"), "Expired",0));
			criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceSystemMembers", "OSID"), osId, 0));
			queryImpl.setCriteria(criteria);
			
			int passExpired = 0;
			passExpired = PersistenceHandler.getIntValue(queryImpl);
			
			return passExpired;
		} catch (Exception e) {
			return 0;			
		}
	}
	
	/**
	 * Counts the distinct OSID values among the groups' resources. The query selects member rows
	 * for the collected resource ids, grouped by OSID, and the number of rows in the returned
	 * DataObject is the count. For resources with OSIDs {1,1,4}, grouping leaves two rows, so the
	 * result is 2.
	 */
	public static int getResGrpResTypeCount (String[] groupId) {
		try {
			ArrayList resGrpResourceIds = null;
			resGrpResourceIds = getResGroupsResourceIds(groupId);
			int resGrpResourceIdsSize = resGrpResourceIds.size();
			String[] grpResIds = new String[resGrpResourceIdsSize];
			for(int i=0; i<resGrpResourceIdsSize; i++) {
				grpResIds[i] = ((Long) resGrpResourceIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceSystemMembers"));
			Column col = new Column("Ptrx_ResourceSystemMembers", "*");
			queryImpl.addSelectColumn(col);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_ResourceSystemMembers","RESOURCEID"), grpResIds, 8);
			queryImpl.setCriteria(criteria);
			
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_ResourceSystemMembers","OSID"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			
			int resTypeCount = 0;
			DataObject resourceTypeDO = PersistenceHandler.persistence.get(queryImpl);
			Row rw = null;
			// Only the number of rows matters; rw is assigned but none of its values are read.
			for (Iterator it = resourceTypeDO.getRows("Ptrx_ResourceSystemMembers"); it.hasNext();) {
				rw = (Row) it.next();
				resTypeCount++;
			}
			return resTypeCount;
		} catch (Exception e) {
			return 0;			
		}
	}
	
	/**
	 * Counts the groups' resources whose OSID equals osId, using a COUNT over RESOURCEID in
	 * Ptrx_ResourceSystemMembers restricted to the collected resource ids.
	 */
	public static int getResGrpResourceCount(String[] groupId, Long osId) {
		try {
			ArrayList resGrpResourceIds = null;
			resGrpResourceIds = getResGroupsResourceIds(groupId);
			int resGrpResourceIdsSize = resGrpResourceIds.size();
			String[] grpResIds = new String[resGrpResourceIdsSize];
			for(int i=0; i<resGrpResourceIdsSize; i++) {
				grpResIds[i] = ((Long) resGrpResourceIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceSystemMembers"));
			Column col = new Column("Ptrx_ResourceSystemMembers","RESOURCEID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_ResourceSystemMembers","RESOURCEID"), grpResIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceSystemMembers","OSID"), osId,0));
			queryImpl.setCriteria(criteria);
			
			int resTypeCount = 0;
			resTypeCount = PersistenceHandler.getIntValue(queryImpl);
			
			return resTypeCount;
		} catch (Exception e) {
			return 0;			
		}
	}
	
	/**
	 * Counts distinct OSIDs for a resource id list the caller already holds, using raw SQL instead
	 * of a SelectQueryImpl, so no group or owner lookups are made. The finally block closes the
	 * result set on every path, including when an exception makes the method return 0.
	 */
	public static int getResGrpResTypeCountFromResIds(ArrayList resGrpResourceIds) {
		QueryUtil quObj = new QueryUtil ();
		ResultSet dataSet = null;
		try {
			int resGrpResourceIdsSize = resGrpResourceIds.size();
			String[] grpResIds = new String[resGrpResourceIdsSize];
			for(int i=0; i<resGrpResourceIdsSize; i++) {
				grpResIds[i] = ((Long) resGrpResourceIds.get(i)).toString();
			}
			int resTypeCount = 0;
			String criteria = "";
			int size = grpResIds.length;
			// An empty IN list is not valid SQL, so an empty id list becomes a RESOURCEID IS NULL
			// condition instead.
			if(size == 0){
				criteria = " Ptrx_ResourceSystemMembers.RESOURCEID IS NULL";
			} else {
				StringBuilder str = new StringBuilder();
				str.append(" Ptrx_ResourceSystemMembers.RESOURCEID IN ");
				// Builds the parenthesised list piece by piece: [5,9,12] gives "(5," then "9,"
				// then "12)", i.e. IN (5,9,12), and a single id [7] gives IN (7). The values come
				// from Long ids, so they are written unquoted.
				for(int i = 0; i < size; i++){
					if(size == 1){
						str = str.append("(" + grpResIds[i] + ")" );
					} else if(i == 0){
						str = str.append("(" + grpResIds[i] +"," );
					}else if(i == (size -1)){
						str = str.append(grpResIds[i] +")");
					}else{
						str = str.append(grpResIds[i] +",");
					}
				}
				criteria = str.toString();
			}
			// The inner query yields one row per distinct OSID and the outer count(*) counts those
			// rows; the derived table is given the alias RESTYPECOUNT.
			String query = "select count(*) from (select Ptrx_ResourceSystemMembers.OSID from Ptrx_ResourceSystemMembers "+
			                " where "+criteria+" GROUP BY Ptrx_ResourceSystemMembers.OSID) AS RESTYPECOUNT";
			dataSet = quObj.executeQuery(query);
			// The outer count(*) returns a single row, so the loop stores that one value.
			while(dataSet.next()){
				resTypeCount =  dataSet.getInt(1);
			}
			return resTypeCount;
		} catch (Exception e) {
			return 0;
		}finally{
			quObj.safeClose(dataSet);
		}
	}
	
	/**
	 * Builds a per-operating-system breakdown of out-of-sync accounts. Accounts are joined to
	 * resource members on RESOURCEID and members to Ptrx_ResourceSystem on OSID, then "InValid"
	 * accounts are counted per OPERATINGSYSTEM. Result row n is stored as COUNTn (a Long) and
	 * OSTYPEn (a String), so two OS rows give COUNT0, OSTYPE0, COUNT1 and OSTYPE1, and the table
	 * holds twice as many entries as rows.
	 */
	public static Hashtable getResGrpResTypOutofSyncCount(String[] groupId) throws Exception {
		Hashtable hash = null;
		try {
			ArrayList resGrpAccountIds = getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col1 = new Column("Ptrx_Account","ACCOUNTID");
			col1 = col1.count();
			Column col2 = new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM");
			ArrayList colList = new ArrayList();
			colList.add(col1);
			colList.add(col2);
			queryImpl.addSelectColumns(colList);
			Join join = null;
			join = new Join("Ptrx_Account","Ptrx_ResourceSystemMembers",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},2);
			queryImpl.addJoin(join);
			join = new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",new String[]{"OSID"},new String[]{"OSID"},2);
			queryImpl.addJoin(join);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","PASSWRDSYNCSTATUS"), "InValid",0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8));
			queryImpl.setCriteria(criteria);			
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// Sorting on the count column with the ascending flag false puts the largest count
			// under index 0.
			SortColumn sc =new SortColumn(col1,false);
			queryImpl.addSortColumn(sc);
			
			// This query runs on a connection taken directly from RelationalAPI, so the finally
			// block below has to close both the DataSet and the connection.
			RelationalAPI relapi = RelationalAPI.getInstance();
		    Connection conn = null;
			DataSet ds = null;
			hash = new Hashtable();
			int i = 0;
			
		    try {
		    	conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while(ds.next()) {
					// The count is read as text and parsed; a null value would become the string
					// "null", fail to parse, and end the loop.
					Long count = Long.parseLong(String.valueOf(ds.getString(1)));
					// String.valueOf turns a null OPERATINGSYSTEM into the text "null" rather than
					// failing.
					String resType = String.valueOf(ds.getString(2));
					String key1 = "COUNT" + i;
					String key2 = "OSTYPE" + i;
					hash.put(key1,count);
					hash.put(key2,resType);
					i++;
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			finally {
				try {
					if(ds != null) {
						ds.close();
					}
					if(conn != null) {
						conn.close();
					}
				} catch(Exception e) {
					e.printStackTrace();	
				}
			}					
		} catch (Exception e) {
			return null;			
		}
		return hash;
	}
	
	/**
	 * Like getResGroupsAccountIds, but for each group it asks for the accounts shared under the
	 * one resource resId. The results are merged without duplicates in first-seen order.
	 */
	public static ArrayList getResGroupsResAccountIds (String[] groupId, Long resId) {
		try {
			ArrayList accountIds = new ArrayList();
			ArrayList resgrpAccountIds = new ArrayList();
			
			int groupIdSize = groupId.length;
		
			for(int i=0; i<groupIdSize; i++) {
				Long userId = PMPUtils.getGroupOwnerID(Long.parseLong(groupId[i]));
				accountIds = PMPNotificationUtils.getResGrpSharedAccounts(Long.parseLong(groupId[i]), userId, resId);
				
				int accountIdsSize = accountIds.size();
				for(int j=0; j<accountIdsSize; j++) {
					if(!resgrpAccountIds.contains((Long) accountIds.get(j))) {
							resgrpAccountIds.add((Long) accountIds.get(j));
					}
			    }
			}
			return resgrpAccountIds;
		} catch (Exception e) {
			e.printStackTrace();
			return null;			
		}
	}
	
	/**
	 * Counts joined member-account rows for the groups' accounts whose resource has OSID osId. The
	 * query starts from Ptrx_ResourceSystemMembers, joins Ptrx_Account on RESOURCEID and counts
	 * RESOURCEID over the joined rows, so a resource is counted once per matching account; a
	 * resource with three group accounts adds 3.
	 */
	public static int getResGrpAccountCount(String[] groupId, Long osId) {
		try {
			ArrayList resGrpAccountIds= getResGroupsAccountIds(groupId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceSystemMembers"));
			Column col = new Column("Ptrx_ResourceSystemMembers","RESOURCEID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			
			String confJoinCol2[]={"RESOURCEID"};
			String confJoinCol1[]={"RESOURCEID"};
			Join resourceConfJoin = new Join("Ptrx_ResourceSystemMembers","Ptrx_Account",confJoinCol1 ,confJoinCol2, 2); 
			queryImpl.addJoin(resourceConfJoin);
			
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceSystemMembers","OSID"), osId,0));
			queryImpl.setCriteria(criteria);
			
			int accTypeCount = 0;
			accTypeCount = PersistenceHandler.getIntValue(queryImpl);
			
			return accTypeCount;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;			
		}
	}
	
	/**
	 * Counts non-compliant accounts among those the groups share under resource resId, using the
	 * per-resource collector instead of all the groups' accounts.
	 */
	public static int getResGrpResAccViolationCount(String[] groupId, Long resId) {
		try {
			ArrayList resGrpAccountIds = getResGroupsResAccountIds(groupId, resId);
			int resGrpAccountIdsSize = resGrpAccountIds.size();
			String[] grpAccIds = new String[resGrpAccountIdsSize];
			for(int i=0; i<resGrpAccountIdsSize; i++) {
				grpAccIds[i] = ((Long) resGrpAccountIds.get(i)).toString();
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column col = new Column("Ptrx_Account","ACCOUNTID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), grpAccIds, 8);
			criteria = criteria.and(new Criteria(new Column("Ptrx_Account","COMPLIANTSTATUS"), "Non-Compliant",0));
			queryImpl.setCriteria(criteria);
			
			int passNonCompliant = 0;
			passNonCompliant = PersistenceHandler.getIntValue(queryImpl);
			
			return passNonCompliant;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;			
		}
	}
	
	/**
	 * Joins the group names with commas in input order, so groups named A and B give "A,B". An
	 * empty array leaves groupName null, and any id that fails to parse makes the method return
	 * null.
	 */
	public static String getGrpIdsName(String[] groupId) {
		try {
			String groupName = null;
			int groupIdSize = groupId.length;
			for(int i=0; i<groupIdSize; i++) {
				if(i == 0) {
					groupName = PMPUtils.getGroupName(Long.parseLong(groupId[i]));
				} else {
					groupName = groupName + "," + PMPUtils.getGroupName(Long.parseLong(groupId[i])); 
				}
			}
			return groupName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;			
		}
	}
	
	/**
	 * Returns resource ids when isResourceId is true and account ids when it is false, for the
	 * resources of group resGrpId as seen by userId. Resource ids are de-duplicated; account ids
	 * are added as they are read, with no duplicate check. Query errors are printed, and the ids
	 * gathered so far are returned.
	 */
	public static ArrayList getCriGrpAccIdsWithoutDropStmt(Long userId, Long resGrpId, boolean isResourceId) throws Exception {
		try {
			ArrayList accIds = new ArrayList();
	        QueryUtil quObj = new QueryUtil ();
		    ResultSet dataSet = null;
		    try {
		    	// 1=1 is an always-true condition, so the same WHERE text works when
		    	// MSPUtil.isMSPEnabled is false.
		    	String mspCriteria = "1=1";
		    	if(MSPUtil.isMSPEnabled){
		    		Long orgId = null ;
		    		// The organization id is read from the current thread, and its id range limits
		    		// PTRX_RID to a start and end value. If the range map has no entry for that
		    		// organization, reading idRange throws and the inner catch returns an empty
		    		// list.
		    		orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		    		HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
		    		Long[] idRange = orgIdRangeMap.get(orgId);
		    		Long startId = idRange[0];
		    		Long endId = idRange[1];
		    		mspCriteria = "PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'";
		    		if(PersistenceHandler.isPGSQL){
		    			// PostgreSQL folds unquoted identifiers to lower case, so the column name
		    			// is quoted to keep its upper-case form.
		    			mspCriteria = " \"PTRX_RID\" BETWEEN '"+startId+"' AND '"+endId+"'";
		    		}
		    	}
	                    String query = "";
	                    // On MSSQL or PostgreSQL, or when the optimized mode is allowed, the group
	                    // query is built as SQL text. It is wrapped as a derived table with
	                    // mspCriteria and grouped on PTRX_RID and PTRX_AID, so each
	                    // resource-account pair appears once. Otherwise the stored passwordgroup
	                    // query is used after a temporary insert.
	                    if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL || ResourceTabHandler.isOptimizedQueryChangeAllowed()){
	                        query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId,resGrpId);
	                        if(PersistenceHandler.isPGSQL) {
	                            query = "select \"PTRX_RID\",\"PTRX_AID\" from ("+query +") as Ptrx_DummyPasswords WHERE "+mspCriteria+" group by \"PTRX_RID\",\"PTRX_AID\"";
	                        }else{
	                        	query = "select PTRX_RID,PTRX_AID from ("+query+") as Ptrx_DummyPasswords WHERE "+mspCriteria+" group by PTRX_RID,PTRX_AID";
	                        }
	                    } else {
						// setConnection comes before executeQuery, so the stored query runs on the
						// connection returned by insertTempQuery.
						quObj.setConnection(PasswordGroupHandler.insertTempQuery(userId,resGrpId));
						quObj.doTempTableDeleteOnClose();
						query = PersistenceHandler.getSQLQueryForCV("passwordgroup");
						// The regex escapes the dollar sign and braces so the ${SCRITERIA} and
						// ${MSPCRITERIA} placeholders are matched literally; SCRITERIA is set to
						// the always-true 1=1.
						query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
						query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
	                    }
                   
				 	dataSet = quObj.executeQuery(query);
					while(dataSet.next()) {						
						// In the wrapped query, column 1 is PTRX_RID and column 2 is PTRX_AID.
						// Values are parsed through String.valueOf, so a null would fail the parse
						// and stop the loop with the ids read so far.
						if(isResourceId){
							Long resourceId = Long.parseLong(String.valueOf(dataSet.getString(1)));
							if(!accIds.contains(resourceId)) {
								accIds.add(resourceId);
							}
						} else {	
							Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
							accIds.add(accId);
						}
					}
		    	} catch(Exception exc) {
		    		exc.printStackTrace();
		    	} finally {
		    		quObj.safeClose(dataSet);
		    	}
				
			return accIds;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Resolves one group's account ids. If the group lists resources directly, accounts are taken
	 * from those resources through getAccofResList. Otherwise they come from the password-group
	 * query in getCriGrpAccIdsWithoutDropStmt.
	 */
	public static ArrayList getResGrpAccountIdWithoutDropStmt(Long resGrpId, Long userId) throws Exception {
		try {
			ArrayList accofResList = new ArrayList();
			// Null inputs give an empty list rather than null, so callers that merge results can
			// still call size on it.
			if(resGrpId == null || userId == null){
				return accofResList;
			}
			ArrayList resIdsOfGroups = new ArrayList();
			resIdsOfGroups = PMPNotificationUtils.getResIdsOfGroups(resGrpId);
			if(resIdsOfGroups.size() != 0) {
				accofResList = PMPNotificationUtils.getAccofResList(resIdsOfGroups);
			} else {
				accofResList = getCriGrpAccIdsWithoutDropStmt(userId, resGrpId, false);
		    }
			
			return accofResList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Merges account ids across groups without duplicates. When ResourceTabHandler allows the
	 * optimized mode, the whole array goes to PasswordHandler.getResGrpAccIds in one call.
	 * Otherwise each non-empty group id with a known owner is resolved through
	 * getResGrpAccountIdWithoutDropStmt, and groups whose owner lookup returns null are skipped
	 * silently.
	 */
	public static ArrayList getResGroupsAccIdsWithoutDropStmt (String[] groupId) {
		try {
			ArrayList accountIds = new ArrayList();
			ArrayList resgrpAccountIds = new ArrayList();
			boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
			if(isOptimizedQueryChangeAllowed){
				return PasswordHandler.getResGrpAccIds(groupId);
			} else {
				int groupIdSize = groupId.length;
				for(int i=0; i<groupIdSize; i++) {
					if(!groupId[i].equals("")) {
						Long groupOwnerId = PMPUtils.getGroupOwnerID(Long.parseLong(groupId[i]));
					   	if(groupOwnerId != null){
					   		// If this returns null, the size call throws and the whole method
					   		// returns null, discarding the groups already merged.
					   		accountIds = getResGrpAccountIdWithoutDropStmt(Long.parseLong(groupId[i]), groupOwnerId);			
					   		int accountIdsSize = accountIds.size();
					   		for(int j=0; j<accountIdsSize; j++) {
					   			if(!resgrpAccountIds.contains((Long) accountIds.get(j))) {
					   				resgrpAccountIds.add((Long) accountIds.get(j));
					   			}
				             }
					     }
					}
				}
			} 
			return resgrpAccountIds;
		} catch (Exception e) {
			e.printStackTrace();
			return null;			
		}
	}
	
}
