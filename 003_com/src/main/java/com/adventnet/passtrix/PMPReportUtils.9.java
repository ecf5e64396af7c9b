package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.transformer.GeneralTransformer;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Report helpers: look up out-of-sync, policy-violated and expired account names, check whether
 * reports are scheduled, collect shared users for an account, and the integrity-check schedule helpers.
 */
public class PMPReportUtils {

	private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());

	/**
	 * Returns the distinct login names of accounts on resourceId whose sync status is "InValid",
	 * in row order. On any error the names gathered so far are returned, possibly an empty list
	 * but never null.
	 */
	public static ArrayList getOutOfSyncAccountName(Long resourceId) {
		ArrayList outOfSyncAccountList = new ArrayList();

		try {
			Column col = new Column("Ptrx_Account" , "PASSWRDSYNCSTATUS");
			Criteria crit = new Criteria(col, "InValid", 0);

			Column col1 = new Column("Ptrx_Account" , "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));

			DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account" , crit);

			for (Iterator it = accountDO.getRows("Ptrx_Account"); it.hasNext(); ) {
				Row rw = (Row)it.next();
				String accountName = (String)rw.get("LOGINNAME");
				if (!outOfSyncAccountList.contains(accountName)) {
					outOfSyncAccountList.add(accountName);
				}
			}
			return outOfSyncAccountList;
		} catch (Exception e) {
			return outOfSyncAccountList;
		}

	}

	/**
	 * Same contract as getOutOfSyncAccountName, for accounts whose compliance status is
	 * "Non-Compliant".
	 */
	public static ArrayList getPolicyViolatedAccountName(Long resourceId) {
		ArrayList violatedAccountList = new ArrayList();
		try {
			Column col = new Column("Ptrx_Account" , "COMPLIANTSTATUS");
			Criteria crit = new Criteria(col, "Non-Compliant", 0);

			Column col1 = new Column("Ptrx_Account" , "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));

			DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account" , crit);

			for (Iterator it = accountDO.getRows("Ptrx_Account"); it.hasNext(); ) {
				Row rw = (Row)it.next();
				String accountName = (String)rw.get("LOGINNAME");
				if (!violatedAccountList.contains(accountName)) {
					violatedAccountList.add(accountName);
				}
			}
			return violatedAccountList;
		} catch (Exception e) {
			return violatedAccountList;
		}

	}

	/**
	 * Same contract as getOutOfSyncAccountName, for accounts whose expiry status is "Expired".
	 */
	public static ArrayList getExpiredAccountName(Long resourceId) {
		ArrayList expiredAccountList = new ArrayList();
		try {
			Column col = new Column("Ptrx_Account" , "EXPIRYSTATUS");
			Criteria crit = new Criteria(col, "Expired", 0);

			Column col1 = new Column("Ptrx_Account" , "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));

			DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account" , crit);

			for (Iterator it = accountDO.getRows("Ptrx_Account"); it.hasNext(); ) {
				Row rw = (Row)it.next();
				String accountName = (String)rw.get("LOGINNAME");
				if (!expiredAccountList.contains(accountName)) {
					expiredAccountList.add(accountName);
				}
			}
			return expiredAccountList;
		} catch (Exception e) {
			return expiredAccountList;
		}

	}

	/**
	 * True only if a Schedule row exists whose joined Task_Input has INSTANCE_ID equal to the task
	 * id for actionType. Query failures propagate to the caller.
	 */
	public static boolean isReportScheduled(String actionType) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Schedule"));

		query.addSelectColumn(new Column("Schedule", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Schedule", "SCHEDULE_ID"));

		Column column = new Column("Task_Input", "*");
		query.addSelectColumn(column);
		Join join = new Join("Schedule", "Task_Input",
				new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 2);
		query.addJoin(join);
		Criteria criteria = null;

		// The query is built first but runs only when a task exists for this type; with no task
		// the result is false.
		Long taskId = getReportIdFromTask(actionType);
		if(taskId == null){
			return false;
		}

		criteria = new Criteria(new Column("Task_Input", "INSTANCE_ID"), taskId, 0);

		query.setCriteria(criteria);
		boolean isReportScheduled = false;
		DataObject schObj = PersistenceHandler.persistence.get(query);
		if (schObj.containsTable("Schedule")) {
			isReportScheduled = true;
		}
		return isReportScheduled;
	}

	/**
	 * True when at least one Schedule row matches the "Report_*" name criterion.
	 */
	public static boolean isReportScheduled() throws Exception {
		boolean isReportScheduled = false;
		Criteria crit = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), "Report_*", 2);
		DataObject schObj = PersistenceHandler.getObjectsSkipMSPCriteria("Schedule", crit);
		if (schObj.containsTable("Schedule")) {
			isReportScheduled = true;
		}
		return isReportScheduled;
	}

	/**
	 * Convenience form that returns full names. It never throws: errors are logged at FINEST and
	 * an empty list is returned.
	 */
	public static ArrayList getAccountSharedUsers(Long accountId, Long resourceId, String accessType){
		ArrayList userNames = new ArrayList();
		try {   return getAccountSharedUsers(accountId,  resourceId,  accessType , false);   }
		catch (Exception ex) {  log.log(Level.FINEST,ex.getMessage(),ex);       }
		return userNames;
	}

	public static ArrayList getAccountSharedUsers(Long accId, Long resId, String accType, boolean isUserName) throws Exception{
		return getAccountSharedUsers(accId, resId, accType, isUserName, false);
	}

	/**
	 * Returns distinct user ids (isUserId), login names (isUserName) or full names, in first-seen
	 * order; isUserId takes precedence over isUserName. Any exception is logged at FINEST and the
	 * entries collected so far are returned.
	 */
	public static ArrayList getAccountSharedUsers(Long accId, Long resId, String accType, boolean isUserName, boolean isUserId) throws Exception{
		ArrayList userNames = new ArrayList();
		ResultSet dataSet =  null;
		QueryUtil quObj = new QueryUtil();
		try {
			// The "1=1" default keeps the WHERE clause and the ${MSPCRITERIA} substitution valid
			// when MSP is off.
			String mspCriteria  = "1=1";
			if(ResourceTabHandler.isOptimizedQueryChangeAllowed()){
				Hashtable sharedUsers = getAccountSharedUserIdsWithAccess(accId);
				Hashtable sharedUsersList = getAccessBasedSharedUsersList(sharedUsers);
				
				ArrayList userList = new ArrayList();
				// Matching is case-insensitive. "readonly", "readwrite" and "complete" select
				// VIEWUSERS, VIEWMODIFYUSERS and MANAGEUSERS respectively.
				if(accType.equalsIgnoreCase("readonly")){
					userList = (ArrayList) sharedUsersList.get("VIEWUSERS");
				}else if(accType.equalsIgnoreCase("readwrite")){
					userList = (ArrayList) sharedUsersList.get("VIEWMODIFYUSERS");
				}else if(accType.equalsIgnoreCase("complete")){
					userList = (ArrayList) sharedUsersList.get("MANAGEUSERS");
				}
				
				int userListSize = userList.size();
				for(int j = 0 ; j < userListSize ; j++){
					Long userId = (Long)userList.get(j);
					if(isUserId){
						if(!userNames.contains(userId)){
							userNames.add(userId);
						}
					}else{
						Hashtable hash = getPMPUserDetails(userId);
						String userLoginName = (String) hash.get("USRNAME");
						String userFullName = (String)hash.get("FNAME");
						if(!isUserName){
							// Names are de-duplicated, so two users who share a full name appear
							// once.
							if(!userNames.contains(userFullName)){
								userNames.add(userFullName);
							}
						}else{
							if(!userNames.contains(userLoginName)){
								userNames.add(userLoginName);
							}
						}
					}
				}				
			}else{
    			// Under MSP, rows are limited to the current org's id range, taken from the
    			// thread-local org id; idRange[0] is the start and idRange[1] the end. BETWEEN is
    			// inclusive, so {1000, 1999} becomes "PTRX_RID BETWEEN 1000 AND 1999 ".
    			if (MSPUtil.isMSPEnabled) {  
    				
    				Long orgId = null;                                              
    		        orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
    		        HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();  
    		        Long[] idRange = orgIdRangeMap.get(orgId); 
    		        Long startId = idRange[0];
    		        Long endId = idRange[1];
    		       
    		        mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
    				// On PostgreSQL the column is qualified with PTRX_DUMMYPASSWORDS because the
    				// criterion is placed inside the inner query on that table.
    				if(PersistenceHandler.isPGSQL) {
    					mspCriteria =  "PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
    				}
    				
    			}
    			String query = "";
    			if(PersistenceHandler.isMSSQL){
    				// The MSSQL and PostgreSQL paths turn accType into access numbers for an IN
    				// list. The last branch compares PTRX_ATYPE with accType exactly as passed in.
    				accType = GeneralTransformer.getAccessNumbers(accType);
    				// Grouping by USERID and PTRX_AID gives one row per user for this account,
    				// with MIN picking the lowest matching access type.
    				query = "EXEC dbo.AllGroupPasswordsProc null,'"+PMPUtils.getEnterpriseInfo()+"', "
    						+ "'SELECT USERID,PTRX_AID,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT from #GroupPasswords where PTRX_AID="+accId+" AND PTRX_ATYPE IN ("+accType+") GROUP BY USERID,PTRX_AID',null,"+MSPUtil.getOrgIdFromThreadLocal();
    			}else if(PersistenceHandler.isPGSQL) {    
    				
    				accType =  GeneralTransformer.getAccessNumbers(accType);			
    			String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,"
    					+"PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "
    					  + mspCriteria
    					  +" GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES" ;
    					query = "SELECT \"USERID\",\"PTRX_AID\", MIN(\"PTRX_ATYPE\") as SAT  from AllGroupPasswordsProc ( null , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) where \"PTRX_AID\"='"+accId+"' and \"PTRX_ATYPE\" IN ("+accType+") GROUP BY \"USERID\",\"PTRX_AID\" ";
    				}else{		
    					// All PMP user ids are loaded into a temporary table on the connection
    					// that quObj then uses, and the stored XlsUsersPasswordList query reads
    					// from that table.
    					ArrayList userIdList = getPmpUserIds();
    					quObj.setConnection(PasswordViewHandler.insertTempQuery(userIdList, "XlsUsersPasswordList", new Long(0)));
    					quObj.doTempTableDeleteOnClose();
    					query = PersistenceHandler.getSQLQueryForCV("XlsUsersPasswordList");
    					// The template's ${SCRITERIA} and ${MSPCRITERIA} placeholders are filled
    					// in. The "$" and braces are escaped because replaceAll takes a regex.
    					query = query.replaceAll("\\$\\{SCRITERIA\\}", "PTRX_AID='"+accId+"' and PTRX_ATYPE='"+accType+"'");
    					query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
    				}
    				dataSet = quObj.executeQuery(query);
    				while (dataSet.next()) {
    					// Column 1 is read as the user id, and both the MSSQL and PostgreSQL
    					// queries select USERID first. Parsing the string form accepts whichever
    					// numeric type the driver returns.
    					Long userId = Long.parseLong(String.valueOf(dataSet.getString(1)));
    					if(isUserId){
    						if(!userNames.contains(userId)){
    							userNames.add(userId);
    						}
    					}else{
    						Hashtable hash = getPMPUserDetails(userId);
    						String userLoginName = (String) hash.get("USRNAME");
    						String userFullName = (String)hash.get("FNAME");
    						
    						if(!isUserName){
    							if(!userNames.contains(userFullName)){
    								userNames.add(userFullName);
    							}
    						}else{
    							if(!userNames.contains(userLoginName)){
    								userNames.add(userLoginName);
    							}
    						}    						
    					}
    				}    			
			}
		}catch (Exception exc) {
			log.log(Level.FINEST,exc.getMessage(),exc);
		}finally{
			// Runs on every path, including the optimized branch, where dataSet is never assigned
			// and stays null.
			quObj.safeClose(dataSet);
		}
		return userNames;
	}

	/**
	 * Returns the TASKREPORT_ID for reportType, or null when no row matches or the lookup fails;
	 * failures are logged at FINEST rather than thrown.
	 */
	public static Long getReportIdFromTask(String reportType) throws Exception {
		try{
			Long taskReportId = null;

			Column col = new Column("Ptrx_PMPReportTask", "TASKREPORT_TYPE");
			Criteria crit = new Criteria(col, reportType, 0);

			// Under MSP, a criterion on TASKREPORT_ID built from the current org's id range is
			// added, so only tasks belonging to that org's range are considered.
			if (MSPUtil.isMSPEnabled) {
				Long orgId = null;  
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();  
				Long[] idRange = orgIdRangeMap.get(orgId); 
				Column col1 = new Column("Ptrx_PMPReportTask", "TASKREPORT_ID");
				crit = crit.and(new Criteria(col1, idRange, 14));
			}

			DataObject obj = PersistenceHandler.getObjects("Ptrx_PMPReportTask", crit);
			Iterator it = obj.getRows("Ptrx_PMPReportTask");
			// Each row overwrites the previous id, so when several tasks share a type, the last
			// row returned wins.
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				taskReportId = (Long) rw.get("TASKREPORT_ID");
			}

			return taskReportId;
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;
	}

	/**
	 * Returns the out-of-sync report task's SCHEDULE_TIME as a 24-hour "HH:mm" string; for
	 * example, 2:05 PM gives "14:05". If several Task_Input rows match, the last one wins. Returns
	 * null when none match.
	 */
	public static String getIntegrityCheckScheduledTime() throws Exception {
		String time=null;
		Long taskId = getReportIdFromTask("OUTOFSYNCREPORT");
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Task_Input"));
		Column column = new Column("Task_Input", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;
		criteria = new Criteria(new Column("Task_Input", "INSTANCE_ID"), taskId, 0);

		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if (obj.containsTable("Task_Input")) {
			Iterator it = obj.getRows("Task_Input");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				Timestamp st = (Timestamp) row.get("SCHEDULE_TIME");
				// A new formatter is built on each use because SimpleDateFormat is not thread-safe
				// and this static method can run concurrently.
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");  
				time = dateFormat.format(st);
			}
		}
		return time;
	}

	/**
	 * Delegates to the three-argument overload, passing true.
	 */
	public static void resetIntegrityCheck(String schHour, String schMin) throws Exception {
		resetIntegrityCheck(schHour, schMin, true);
	}


}
