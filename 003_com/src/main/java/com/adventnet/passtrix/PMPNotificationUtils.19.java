package com.adventnet.passtrix;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.organization.OrganizationUtil;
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

public class PMPNotificationUtils {
    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

    /**
     * Returns at most ten entries: COUNTn holds the row count and OSTYPEn holds "login@resource",
     * for n from 0 to 9, in the order set by isAsc. A query error returns the entries read so far,
     * and a failure while building the query returns null.
     */
    public static Hashtable getPassAccCount(String operationType, boolean isAsc) throws Exception {
		SelectQueryImpl queryImpl = null;
		try {
			// Stars are added on both sides so the type is matched as a pattern anywhere in
			// OPERATIONTYPE, not as the whole value.
			operationType = "*" + operationType + "*";
			String auditTableName = MSPUtil.getAuditTableName();
			queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col1 = new Column(auditTableName, "AUDITID");
			col1 = col1.count();
			Column col2 = new Column(auditTableName, "LOGINNAME");
			Column col3 = new Column(auditTableName, "RESOURCENAME");
			ArrayList colList = new ArrayList();
			colList.add(col1);
			colList.add(col2);
			colList.add(col3);
			queryImpl.addSelectColumns(colList);
			Criteria criteria = null;
			criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), operationType, 2);
			// The wrap must happen before this test, so the check compares against the starred
			// form; a Password Changed request also counts certificate, key, file and license
			// changes.
			if (operationType.equals("*Password Changed*")) {
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Certificate Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Key Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*File Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*License Changed*",2);
			}
			criteria = criteria.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), "N/A",3));

			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			groupList.add(new Column(auditTableName, "RESOURCENAME"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			SortColumn sc = new SortColumn(col1, true);
			if(!isAsc){
				sc = new SortColumn(col1, false);
			}
			queryImpl.addSortColumn(sc);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			DataSet ds = null;
			Hashtable hash =  new Hashtable();
			int i=0;
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while (ds.next()) {
					// All rows are still read, but only the first ten in sort order are stored.
					// With isAsc false, these are the ten busiest login and resource pairs.
					if(i<10){
						// A null count becomes the text "null" and fails to parse, which ends the
						// loop through the catch below.
						Long count = Long.parseLong(String.valueOf(ds.getString(1)));
						String accName = String.valueOf(ds.getString(2));
						String resName = String.valueOf(ds.getString(3));
						String key1 = "COUNT" + i ;
						String key2 = "OSTYPE" + i;						
						hash.put(key1 , count);
						hash.put(key2 , accName + "@" + resName);
						i++;
					}
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
			} finally {
				closeDataSet(ds);
				closeConnection(conn);
			}

			return hash;
		}catch(Exception e){
			return null;
		}
	}
    
    /**
     * Counts the FILENAME rows that do not match qCrit. For example, 12 rows with 5 matching gives
     * 7.
     */
    public static int getCurrentSession() throws Exception{
		
		String blank="";
		String recSessionTableName = MSPUtil.getRecordedSessionTableName();
		Criteria qCrit = new Criteria(new Column(recSessionTableName,"FILENAME"),blank,0);
		int totalRows = PersistenceHandler.getRowCount(recSessionTableName,"FILENAME");
		int filteredRows = PersistenceHandler.getRowCount(recSessionTableName,"FILENAME",qCrit);
		int count=0;
		count = totalRows - filteredRows;
		return count;
	}
   
    /**
     * Returns 0 when no row matches or on any failure. The result is grouped by LOGINNAME, so if
     * several logins match, the count from the last row read wins.
     */
    public static int getPassActivityDetails(String operationType, Long accId) throws Exception {
    	SelectQueryImpl queryImpl = null;
    	try{
			operationType = "*" + operationType + "*";
			int count=0;
			String auditTableName = MSPUtil.getAuditTableName();
			queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col1 = new Column(auditTableName, "AUDITID");
			col1 = col1.count();
			Column col2 = new Column(auditTableName, "LOGINNAME");
			ArrayList colList = new ArrayList();
			colList.add(col1);
			colList.add(col2);
			queryImpl.addSelectColumns(colList);
			Criteria criteria = null;
			criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), operationType, 2);
			if (operationType.equals("*Password Changed*")) {
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Certificate Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Key Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*File Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*License Changed*",2);
			}
			criteria = criteria.and(new Column(auditTableName, "ACCOUNTID"), accId, 0);
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			DataSet ds = null;
			Hashtable hash =  new Hashtable();
			int i=0;
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while (ds.next()) {
					
						count = Integer.parseInt(String.valueOf(ds.getString(1)));
						
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
			} finally {
				closeDataSet(ds);
				closeConnection(conn);
			}

			return count;
    	}
		catch(Exception e){
			return 0;
		}
	}

    /**
     * Returns null when no audit row matches. If several rows match, the time of the last row read
     * is returned.
     */
    public static String getAccountCreatedTime(Long accId) throws Exception {
		String time = null;
		String auditTableName = MSPUtil.getAuditTableName();
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
		Column column= new Column(auditTableName, "*");
		queryImpl.addSelectColumn(column);
		Join join = null;
		join = new Join(auditTableName, "Ptrx_Account",new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"},2);
		Criteria criteria = null;
		criteria = new Criteria(new Column(auditTableName, "ACCOUNTID"), accId, 0);
		criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATIONTYPE"),AuditConstants.accountAdded,0));
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if(obj.containsTable(auditTableName)){
			Iterator it = obj.getRows(auditTableName);
			while(it.hasNext()){
				Row row = (Row) it.next();
				Timestamp st = (Timestamp) row.get("LASTACCESSEDTIME");
				// Each call builds its own formatter because SimpleDateFormat is not thread-safe
				// and must not be shared across static calls. The pattern gives the month
				// abbreviation, a 12-hour clock and an AM/PM marker.
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
				time = dateFormat.format(st);
			}
		}
		return time;
	}
	
	/**
	 * Returns "N/A" when the account has no rows, when max() yields null, or on any error. It
	 * never returns null.
	 */
	public static String getPassLastAccessTime(Long accId) throws Exception {
		try {
			String query = "select max(TIMESTAMP) from Ptrx_AccessedTime where ACCOUNTID=?";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(accId);
			int avgPassAge = 0;
			ResultSet dataSet = null;
			String time = "N/A";
			try {
				dataSet = quObj.executeQuery(query,params);
				while( dataSet.next()){
					Timestamp st = dataSet.getTimestamp(1);
					// max() over zero rows returns one row holding null, so this check is what
					// keeps "N/A" in that case.
					if(st != null) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						time = dateFormat.format(st);
					}
				}
				}
			catch(Exception exc)
			{
				log.log(Level.INFO, exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(), exc);
			}
			finally{
				quObj.safeClose(dataSet);
			}
			return time;
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return "N/A";
		}
	}
	
	/**
	 * Same contract as getPassLastAccessTime, but it reads the password history table.
	 */
	public static String getPassLastModifiedTime(Long accId) throws Exception {
		try {
			String query = "select max(TIMESTAMP) from Ptrx_PasswordHistory where ACCOUNTID=?";
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(accId);
			int avgPassAge = 0;
			ResultSet dataSet = null;
			String time = "N/A";
			try {
				dataSet = quObj.executeQuery(query,params);
				while( dataSet.next()){
					Timestamp st = dataSet.getTimestamp(1);
					if(st != null) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						time = dateFormat.format(st);
					}
				}
				}
			catch(Exception exc)
			{
				log.log(Level.INFO, exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(), exc);
			}
			finally{
				quObj.safeClose(dataSet);
			}
			return time;
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return "N/A";
		}
	}

    /**
     * This overload always applies the six-group limit.
     */
    public static Hashtable getResTypePassActivityCount(String activityType) throws Exception
	{
       return getResTypePassActivityCount(activityType , true);
	}
	
	 /**
	  * Only "compliant", "expiry" and "sync" add a filter. Any other value leaves criteria null,
	  * so every account is counted. A null activityType throws inside the try, and the method
	  * returns null.
	  */
	 public static Hashtable getResTypePassActivityCount(String activityType , boolean isLimit) throws Exception
	{
		 try{
			 SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			 Column col1 = new Column("Ptrx_Account", "ACCOUNTID");
			 col1 = col1.count();
			 Column col2 = new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM");
			 ArrayList colList = new ArrayList();
			 colList.add(col1);
			 colList.add(col2);
			 queryImpl.addSelectColumns(colList);
			 Join join = null;
			 join = new Join("Ptrx_Account","Ptrx_ResourceSystemMembers",new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"},2);
			 queryImpl.addJoin(join);
			 join = new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",new String[]{"OSID"}, new String[]{"OSID"},2);
			 queryImpl.addJoin(join);	 
			 Criteria criteria = null;
			 if(activityType.equals("compliant"))
			 {
				criteria = new Criteria(new Column("Ptrx_Account", "COMPLIANTSTATUS"), "Non-Compliant", 0);
			}
			if(activityType.equals("expiry"))
			 {
				criteria = new Criteria(new Column("Ptrx_Account", "EXPIRYSTATUS"), "Expired", 0);
			}
			if(activityType.equals("sync"))
			 {
				criteria = new Criteria(new Column("Ptrx_Account", "PASSWRDSYNCSTATUS"), "InValid", 0);
			}
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// Sorting by count descending makes the six groups kept under isLimit the largest
			// ones.
			SortColumn sc = new SortColumn(col1, false);
			queryImpl.addSortColumn(sc);
			RelationalAPI relapi = RelationalAPI.getInstance();
			relapi.getSelectSQL(queryImpl);
			Connection conn = null;
			DataSet ds = null;
			Hashtable hash =  new Hashtable();
			int i=0;
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while (ds.next()) {
					// i also advances for skipped rows, so keys stay within COUNT0 to COUNT5 and
					// OSTYPE0 to OSTYPE5 no matter how many rows follow.
					if(isLimit){
						if(i<6){
							Long count = Long.parseLong(String.valueOf(ds.getString(1)));
							String resType = String.valueOf(ds.getString(2));
							String key1 = "COUNT" + i ;
							String key2 = "OSTYPE" + i;						
							hash.put(key1 , count);
							hash.put(key2 , resType);
						}
						i++;
					}else{
						Long count = Long.parseLong(String.valueOf(ds.getString(1)));
						String resType = String.valueOf(ds.getString(2));
						String key1 = "COUNT" + i ;
						String key2 = "OSTYPE" + i;						
						hash.put(key1 , count);
						hash.put(key2 , resType);
						i++;
					}
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
			} finally {
				try{
					if(ds != null)
						ds.close();
					if(conn != null)
						conn.close();
				}catch(Exception e){
					log.log(Level.INFO, e.getMessage());
					log.log(Level.FINEST, e.getMessage(), e);
				}
			}

			return hash;
		}catch(Exception e){
			return null;
		}
	}

    /**
     * Returns COUNTn, USRNAMEn and OSTYPEn for every group, with no limit. Any activityType other
     * than "expiry" or "sync" falls back to the non-compliant filter.
     */
    public static Hashtable getUserResTypePassActyCount(String activityType) throws Exception {
		try {
			// "1=1" keeps the trailing "AND" in the query valid when MSP is off.
			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled){
				Long orgId = null;
			    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				// If the organization has no entry in the map, idRange is null, and the method
				// returns null through the outer catch.
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
			    Long endId = idRange[1];
				// Accounts are limited to the organization by ID range. Both ends are included,
				// because SQL BETWEEN is inclusive.
				mspCriteria = "Ptrx_Account.ACCOUNTID BETWEEN "+startId+" AND "+endId+" " ;
			}
			String criteria = "Ptrx_Account.COMPLIANTSTATUS='Non-Compliant'";
			String criteria2 = "";
			String topUsers = getTopFiveUsersForActivity(activityType);
			if(activityType.equals("expiry"))
			{
				criteria = "Ptrx_Account.EXPIRYSTATUS = 'Expired'";
			}
			if(activityType.equals("sync"))
			{
				criteria = "Ptrx_Account.PASSWRDSYNCSTATUS = 'InValid'";
			}
			// An empty or null user list drops the owner filter. criteria2 begins with "and"
			// because it is appended directly after criteria.
			if(topUsers != null && !topUsers.equals("")){
				criteria2 = "and Ptrx_Owner.USERID in ("+topUsers+")";
			}
			// The full name uses the middle name when present, otherwise the first name, followed
			// by the last name. This default form groups by the fullname alias.
			String query = "select count(Ptrx_Account.ACCOUNTID) as count,CONCAT_WS(' ',ifnull(MIDDLE_NAME,FIRST_NAME),LAST_NAME) as fullname, Ptrx_ResourceSystem.OPERATINGSYSTEM as os from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where "+criteria+" "+criteria2+" AND "+mspCriteria+" group by Ptrx_ResourceSystem.OPERATINGSYSTEM,fullname";
			// The MSSQL and PostgreSQL forms group by the underlying name columns instead of the
			// alias. The select lists must keep count, name and OS in this order, because rows are
			// read by position.
			if(PersistenceHandler.isMSSQL)
				query = "select count(Ptrx_Account.ACCOUNTID) as count,ISNULL(MIDDLE_NAME,FIRST_NAME) + ' ' + LAST_NAME as fullname, Ptrx_ResourceSystem.OPERATINGSYSTEM as os from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where "+criteria+" "+criteria2+" AND "+mspCriteria+" group by Ptrx_ResourceSystem.OPERATINGSYSTEM,MIDDLE_NAME,FIRST_NAME,LAST_NAME";
			else if(PersistenceHandler.isPGSQL)
				query = "select count(Ptrx_Account.ACCOUNTID) as count,CONCAT_WS(' ',coalesce(MIDDLE_NAME,FIRST_NAME),LAST_NAME) as fullname, Ptrx_ResourceSystem.OPERATINGSYSTEM as os from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where "+criteria+" "+criteria2+" AND "+mspCriteria+" group by Ptrx_ResourceSystem.OPERATINGSYSTEM,MIDDLE_NAME,FIRST_NAME,LAST_NAME";
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			Hashtable hash =  new Hashtable();
			int i=0;
			try {
				dataSet = quObj.executeQuery(query);
				while(dataSet.next()){
					Long count = Long.parseLong(String.valueOf(dataSet.getString(1)));
					String userName = String.valueOf(dataSet.getString(2));
					String resType = String.valueOf(dataSet.getString(3));
					String key1 = "COUNT" + i ;
					String key2 = "USRNAME" + i;			
					String key3 = "OSTYPE" + i;
					hash.put(key1 , count);
					hash.put(key2 , userName);
					hash.put(key3 , resType);
					i++;
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
			} finally {
				quObj.safeClose(dataSet);
			}
			return hash;
		}catch(Exception e){
			return null;
		}
	}
    	
}
