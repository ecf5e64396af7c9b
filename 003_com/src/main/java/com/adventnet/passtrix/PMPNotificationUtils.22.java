package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds account and user share lists, schedule names, task audits and SQL text used for
 * notifications. Most methods log and swallow errors, returning an empty or partial result.
 */
public class PMPNotificationUtils
{
    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

	public static Hashtable getUserGrpSharedAccounts(final Long usrGrpId,
			final Long resId) throws Exception {
		try {
			ArrayList alAllAccs = new ArrayList();

			String query = PersistenceHandler
					.getSQLQueryForCV("UserGrpAccountSharedView");
			String query1 = UsrGrpResourceViewHandler.getAccBaseQuery(usrGrpId,
					resId);
			// replaceAll treats '$' and '\' in the replacement text as group references, so
			// substituted values must not carry them unescaped.
			query = query.replaceAll("\\$\\{KEY\\}", PMPUtils
					.getEnterpriseInfo());
			query = query.replaceAll("\\$\\{USRGRPID\\}", usrGrpId.toString());
			query = query.replaceAll("\\$\\{RID\\}", resId.toString());
			query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
			query = query.replaceAll("\\$\\{QUERY1\\}", query1);

			QueryUtil quObj = new QueryUtil();
			Hashtable hash = new Hashtable();
			ArrayList readonlyacc = new ArrayList();
			ArrayList readwriteacc = new ArrayList();
			ArrayList manageacc = new ArrayList();
			ArrayList readonlyacc2 = new ArrayList();
			ArrayList readwriteacc2 = new ArrayList();
			ArrayList manageacc2 = new ArrayList();
			ArrayList readonlyacc3 = new ArrayList();
			ArrayList readwriteacc3 = new ArrayList();
			ArrayList manageacc3 = new ArrayList();
			ArrayList alAccountShared = new ArrayList();
			ArrayList alResShared = new ArrayList();
			ResultSet dataSet = null;

			try {
				
				dataSet = quObj.executeQuery(query);
				int i =0;
				while (dataSet.next()) {
					// Column 1 is the account name read as a binary stream, column 5 the access
					// type and column 7 the share type. A row whose values match none of the known
					// strings adds nothing.
					String accName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)));
					String accType = String.valueOf(dataSet.getString(5));
					String shareType = String.valueOf(dataSet.getString(7));
					if (accType.equals("readonly")) {

						if (shareType.equals("Account")
								&& !(readonlyacc.contains(accName))) {
							readonlyacc.add(accName);
						} else if (shareType.equals("Resource")
								&& !(readonlyacc2.contains(accName))) {
							readonlyacc2.add(accName);
						} else if (shareType.equals("ResourceGroup")
								&& !(readonlyacc3.contains(accName))) {
							readonlyacc3.add(accName);
						}
					}
					if (accType.equals("readwrite")) {

						if (shareType.equals("Account")
								&& !(readwriteacc.contains(accName))) {
							readwriteacc.add(accName);
						} else if (shareType.equals("Resource")
								&& !(readwriteacc2.contains(accName))) {
							readwriteacc2.add(accName);
						} else if (shareType.equals("ResourceGroup")
								&& !(readwriteacc3.contains(accName))) {
							readwriteacc3.add(accName);
						}
					}
					if (accType.equals("complete")) {

						if (shareType.equals("Account")
								&& !(manageacc.contains(accName))) {
							manageacc.add(accName);
						} else if (shareType.equals("Resource")
								&& !(manageacc2.contains(accName))) {
							manageacc2.add(accName);
						} else if (shareType.equals("ResourceGroup")
								&& !(manageacc3.contains(accName))) {
							manageacc3.add(accName);
						}
					}

					// Account-level shares override resource shares, which override resource group shares
					alAccountShared = arrayListAdd(readonlyacc, readwriteacc);
					alAccountShared = arrayListAdd(alAccountShared, manageacc);
					alResShared = arrayListAdd(readonlyacc2, readwriteacc2);
					alResShared = arrayListAdd(alResShared, manageacc2);

					readwriteacc2.removeAll(alAccountShared);
					readonlyacc2.removeAll(alAccountShared);
					readwriteacc3.removeAll(alAccountShared);
					readonlyacc3.removeAll(alAccountShared);
					readwriteacc3.removeAll(alResShared);
					readonlyacc3.removeAll(alResShared);

					readonlyacc = arrayListAdd(readonlyacc, readonlyacc2);
					readonlyacc = arrayListAdd(readonlyacc, readonlyacc3);

					readwriteacc = arrayListAdd(readwriteacc, readwriteacc2);
					readwriteacc = arrayListAdd(readwriteacc, readwriteacc3);

					manageacc = arrayListAdd(manageacc, manageacc2);
					manageacc = arrayListAdd(manageacc, manageacc3);

					final ArrayList superAdminUserIds = getSuperAdminUserIds(true);
					// Complete access wins over every other level, so a name in manageacc is
					// removed from the readonly and readwrite lists.
					readonlyacc.removeAll(manageacc);
					readwriteacc.removeAll(manageacc);

				}

				// Entries are keyed ACCNAMEn/ACCTYPEn, ordered complete, readwrite, readonly
				int m = 0;

				int manageaccSize = manageacc.size();
				for (i = 0; i < manageaccSize; i++) {
					hash.put("ACCNAME" + i, manageacc.get(i));
					hash.put("ACCTYPE" + i, "complete");
					m++;
				}

				for (int readwriteaccSize = readwriteacc.size(), k = 0; k < readwriteaccSize; k++) {
					hash.put("ACCNAME" + m, readwriteacc.get(k));
					hash.put("ACCTYPE" + m, "readwrite");
					m++;
				}
				for (int readonlyaccSize = readonlyacc.size(), j = 0; j < readonlyaccSize; j++) {
					hash.put("ACCNAME" + m, readonlyacc.get(j));
					hash.put("ACCTYPE" + m, "readonly");
					m++;
				}

			} catch (Exception exc) {
				log.log(Level.INFO, exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(),exc);
			} finally {
				quObj.safeClose(dataSet);
			}

			return hash;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);

			return null;
		}
	}
	


    public static boolean isPassActionConfigured(final String groupId)  throws Exception{
        boolean isPassActionConfigured = false;
        final String key = null;

        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus")); 
        final Column column = new Column("Ptrx_ResGrpNotifyStatus", "*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = null;	
        criteria = new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "RESOURCEGROUP_ID"), groupId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // True as soon as any notify-status row exists for the group.
        if(obj.containsTable("Ptrx_ResGrpNotifyStatus")){
            isPassActionConfigured = true;
        }
        return isPassActionConfigured;
    }
    
    
    public static ArrayList getPMPRuleIds() throws Exception {
        String time=null;
        ArrayList al = new ArrayList();
        try{
            final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaPasswordRule")); 
            final Column column = new Column("AaaPasswordRule", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;	
            criteria = new Criteria(new Column("AaaPasswordRule", "NAME"), "_PmP_GeN_Pol", 1);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            if(obj.containsTable("AaaPasswordRule") ) {
                final Iterator it = obj.getRows("AaaPasswordRule");
                while(it.hasNext()){
                    final Row rw = (Row)it.next();
                    Long ruleId= (Long)rw.get("PASSWDRULE_ID"); 
                    // A rule id is kept once even if it appears in several rows.
                    if(!al.contains(ruleId))
                    al.add(ruleId);
                }
            }

            return al;
        }catch(Exception e){
            return al;
        }
    }

    
    public static String getScheduleName(final Long instanceId) throws Exception {
        String schName="";
        try{
            final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Schedule")); 
            final Column column = new Column("Schedule", "*");
            queryImpl.addSelectColumn(column);
            Join join = null;
            join= new Join("Schedule","Task_Input",new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"},2);
            queryImpl.addJoin(join);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Task_Input", "INSTANCE_ID"), instanceId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            // If several schedules share the instance, the name of the last row read is kept. An
            // empty string means no match or an error.
            Iterator it = obj.getRows("Schedule");
            while(it.hasNext()){
                Row rw = (Row)it.next();
                schName = (String) rw.get("SCHEDULE_NAME");
            }

            return schName;
        }catch(Exception e){
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(),e);
            return schName;
        }
    }

    
    public static void TaskAudit(final String schName,final Timestamp startTime,final Timestamp endTime,String createdBy,final String status, final String type, final String taskName) throws Exception  {
        try{
            final boolean isAuditAllowed =AuditUtils.getAuditStatus(type, "TaskAudit", false);
            final boolean isNotifyAllowed =AuditUtils.getAuditStatus(type, "TaskAudit", true);
            final String isNotifyGloballyAllowed =AuditUtils.getAuditNotify("TaskAudit");
            if(isAuditAllowed){
                final DataObject audit =PersistenceHandler.getNewDO();
                final Row audit1=new Row("Ptrx_TaskAudit");
                audit1.set("SCHEDULENAME",schName);
                // The stored creator is the audit form of the user name, not the value passed in.
                createdBy=PMPUtils.getUserAuditName(createdBy);
                audit1.set("CREATEDBY",createdBy);
                audit1.set("SCHEDULE_START_TIME",startTime);
                audit1.set("SCHEDULE_FINISH_TIME",endTime);
                audit1.set("STATUS",status);
                audit1.set("TASKNAME",taskName);
                audit.addRow(audit1);
                PersistenceHandler.update(audit);
            }
            // Notification needs the global setting to be the string "true" and also the per-type
            // notify flag. It runs whether or not the audit row was written.
            if(isNotifyGloballyAllowed!=null && isNotifyGloballyAllowed.equals("true") && isNotifyAllowed){
                ScheduleUtil util1=null;
                ScheduleContext shC1 =null ;
                util1=new ScheduleUtil();
                shC1=util1.constructScheduleContext();
                // The name gets the current time in milliseconds. Two notifications in the same
                // millisecond would get the same name.
                String scheduleName ="Task_Audit_Notify_" + System.currentTimeMillis();
                shC1.setScheduleName(scheduleName);
                shC1.setWorkFlowName("Task_Audit_Notify");
                util1.setScheduleContext(shC1);
                final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_TaskAudit")); 
                final Column column = new Column("Ptrx_TaskAudit", "*");
                queryImpl.addSelectColumn(column);
                Criteria criteria = null;
                // The audit row is found by schedule name plus exact start and finish time. If
                // several rows match, the last one read wins. If none is found, for example
                // because auditing is off, id 0 is scheduled.
                criteria = new Criteria(new Column("Ptrx_TaskAudit", "SCHEDULENAME"), schName, 0);
                criteria = criteria.and(new Criteria(new Column("Ptrx_TaskAudit", "SCHEDULE_START_TIME"), startTime, 0));
                criteria = criteria.and(new Criteria(new Column("Ptrx_TaskAudit", "SCHEDULE_FINISH_TIME"), endTime, 0));
                queryImpl.setCriteria(criteria);
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                Long taskAuditId= new Long(0L);
                if(obj.containsTable("Ptrx_TaskAudit")){
                    Iterator it = obj.getRows("Ptrx_TaskAudit");
                    while(it.hasNext()){
                        final Row rw = (Row)it.next();
                        taskAuditId = (Long) rw.get("TASKAUDITID");
                    }
                }
                util1.startSchedule(util1.getPMPTaskAuditInput(taskAuditId));

            }
        }catch(Exception e){
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(),e);
        }

    }
    


    public static String getSuperAdminUserQuery()  {
    	String query = "";
        try{

            query = "";
            String superAdminUserIds = "0";
            final ArrayList superAdminUsers =getSuperAdminUserIds(true);
            for(int i=0;i<superAdminUsers.size();i++){
                Long userId=(Long)superAdminUsers.get(i);
                // Ids are joined with commas, e.g. [5, 7] gives "5,7". With no super admins the
                // list stays "0", so IN (0) is still valid SQL.
                if(i==0){
                    superAdminUserIds = userId.toString();
                }else{
                    superAdminUserIds = superAdminUserIds + "," + userId.toString();
                }
            }
            // Only this branch prefixes tables with the PassTrix schema and groups by PTUSER. The
            // MSSQL and PostgreSQL query has no GROUP BY.
            if((!PersistenceHandler.isMSSQL) && (!PersistenceHandler.isPGSQL))  {
                query = "select AaaLogin.Name AS PTUSER,'manage' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from PassTrix.AaaLogin inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID " +
                "inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join " +
                "PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where AaaLogin.USER_ID in ("
                +superAdminUserIds+") GROUP BY PTUSER ORDER BY PTUSER ASC";	
            }else{
                query="select AaaLogin.Name AS PTUSER,'manage' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from AaaLogin inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID " +
                "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join " +
                "AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where AaaLogin.USER_ID in ("
                +superAdminUserIds+")";
            }
            return query;
        }catch(Exception e){
            return query;
        }
    }

    
    public static ArrayList getResGrpSharedAccounts(final Long resGrpId, final Long userId,final Long resId) throws Exception {
        final ArrayList accIds = new ArrayList();
        try{
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            final String resourceId = resId.toString();
            final Hashtable passRec= new Hashtable();
            int i=0;
            try{
                String mspCriteria = "1=1";
            	// With MSP enabled, resources are limited to the id range of the current
            	// organization, with [0] as start and [1] as end. If the organization has no
            	// range, the lookup throws and the method returns an empty list.
            	if(MSPUtil.isMSPEnabled){
                	Long orgId = null;
                	orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            		HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            		Long[] idRange = orgIdRangeMap.get(orgId);
            		Long startId = idRange[0];
            		Long endId = idRange[1];
            		mspCriteria = "PTRX_RID BETWEEN " +startId+ " AND " +endId+" ";
            		// PostgreSQL identifiers here are quoted, so every column name in these
            		// fragments carries double quotes.
            		if(PersistenceHandler.isPGSQL){
                		mspCriteria = " \"PTRX_RID\" BETWEEN " +startId+ " AND " +endId+" ";
                	}
            	}
                String groupBy = null;
                String optimizedQuery = null;
                String query = "";
                // PostgreSQL and MSSQL need every selected non-aggregated column in GROUP BY, so
                // their lists name each column. Other databases group by resource and account id
                // only.
                if(PersistenceHandler.isPGSQL) {
                	groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\","
                					+ "\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\","
                					+ "\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\","
                					+ "\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\","
                					+ "\"PTRX_NOTES\"";
                }
                else if(PersistenceHandler.isMSSQL){
                	groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,"
                					+ "C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,"
                					+ "A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                }
                else{
                groupBy = " GROUP BY PTRX_RID,PTRX_AID";
                }
                if(ResourceTabHandler.isOptimizedQueryChangeAllowed()) {
                	optimizedQuery = PasswordHandler.getComputedQuery(userId, false);
                    query = "select PTRX_RID,PTRX_AID from ( " + optimizedQuery +" WHERE PTRX_RID="+ resourceId + " AND "+mspCriteria+ groupBy + ")  AS GROUPPASSWORDS ORDER BY PTRX_RID,PTRX_AID ASC";
                    if(PersistenceHandler.isPGSQL) {
                    	query =  "SELECT \"PTRX_RID\",\"PTRX_AID\" from ("+optimizedQuery+" WHERE \"PTRX_RID\"="+resourceId +" AND "+mspCriteria+ groupBy+" ) AS GROUPPASSWORDS ORDER BY \"PTRX_RID\",\"PTRX_AID\" ASC";
                    }
                }
            else if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL && !ResourceTabHandler.isOptimizedQueryChangeAllowed()){	            	
                    // The temp table is filled on this connection, and the query must run on the
                    // same one to see it. The table is deleted when the connection closes.
                    quObj.setConnection(PasswordGroupHandler.insertTempQuery(userId,resGrpId));
                    quObj.doTempTableDeleteOnClose();
                    query = PersistenceHandler.getSQLQueryForCV("PasswordGroupView");
                    query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
                    query = query.replaceAll("\\$\\{REQUEST:RESOURCEID:0\\}" , resourceId);
                    query = query.replaceAll("\\$\\{MSPCRITERIA\\}" , mspCriteria);
				}
            else {
                    query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, resGrpId);
                    if(!PersistenceHandler.isPGSQL) {
	                    query= "select PTRX_RID,PTRX_AID from ("+query+") as ResourceTable where PTRX_RID="+resourceId+"  group by PTRX_RID,PTRX_AID";
                    }
                    else {
                    	query= "select \"PTRX_RID\",\"PTRX_AID\" from ("+query+") as ResourceTable where \"PTRX_RID\"="+resourceId+"  group by \"PTRX_RID\",\"PTRX_AID\"";
                    }
                }
                dataSet = quObj.executeQuery(query);
                while(dataSet.next()){
                    // Column 2 is the account id. Duplicates from several share paths are kept
                    // once.
                    Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
                    if(!accIds.contains(accId)){
                        accIds.add(accId);
                    }
                }
            }catch (Exception exc) {
                log.log(Level.INFO, exc.getMessage());
                log.log(Level.FINEST, exc.getMessage(),exc);
            }finally{
                quObj.safeClose(dataSet);
            }
            return accIds;
        }catch(Exception e){
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(),e);

            return accIds;
        }
    }
    
     public static int getIntegrityCheckCount(final String checkType){
        try{
            final int numberOfPasswords = PersistenceHandler.getRowCount("Ptrx_Account","PASSWRDSYNCSTATUS",checkType,false);
            return numberOfPasswords;
        }catch(Exception e){
            return 0;
        }
    }
    
    
    public static Hashtable getResSharedUsers(final Long resId) throws Exception {
        try{
            Hashtable shareUsers =new Hashtable();
            final Hashtable shareUsersTot =new Hashtable();
            ArrayList resAccountId=getResAccountIds(resId);
            int k=0;
            int i=0;
            int l=0;
            int resAccountIdSize = resAccountId.size();
            // Ids are joined with commas. With no accounts the list stays "0".
            String accIds = "0";
            for(k = 0; k < resAccountIdSize; k++){
                if( k == 0){
                    accIds = "" + resAccountId.get(k);
                }else{
                    accIds  =  accIds  +"," + resAccountId.get(k);
                }
            }
            shareUsers=PMPReportUtils.getAccountIdsSharedUserHash(accIds);
            // The source table holds a USERID and an ACCTYPE entry per user, so half its size is
            // the user count. The entries are copied under keys counted from 0.
            for(int shareUsersSize = shareUsers.size()/2, j = 0; j < shareUsersSize; j++) {
                if(shareUsersSize != 0){
                    String key1 = "USERID"+j;
                    String key2 = "ACCTYPE"+j;
                    Long userId = (Long)shareUsers.get(key1);
                    String accType = (String) shareUsers.get(key2);
                    key1 = "USERID"+l;
                    key2 = "ACCTYPE"+l;
                    shareUsersTot.put(key1,userId);
                    shareUsersTot.put(key2,accType);
                    l++;
                }
            }
            return shareUsersTot;

        }catch(Exception e){
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(),e);

        }
        return null;
    }
    
    
    
}
