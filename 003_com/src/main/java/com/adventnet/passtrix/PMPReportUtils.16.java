package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.controller.LogLevelController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;

public class PMPReportUtils
{
    private static Logger log;
    
    static {
        PMPReportUtils.log = Logger.getLogger(PMPReportUtils.class.getName());
    }
 
    
    public static void licenseExpNotifyDetails(final boolean isAdmin, final boolean isNotifyEmailIds, final String emailIds) throws Exception {
        try {
            // All existing rows are deleted and one new row is added, so the table holds at most
            // one row. The two updates are separate, so a failure after the delete leaves the
            // table empty. Errors are only logged at FINEST.
            final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
            dataObj.deleteRows("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
            PersistenceHandler.persistence.update(dataObj);
            final DataObject dobj = PersistenceHandler.getNewDO();
            final Row actionRow = new Row("Ptrx_LicenseExpNotifyDetail");
            actionRow.set("ISADMIN", (Object)isAdmin);
            if (isNotifyEmailIds) {
                actionRow.set("MAILIDTONOTIFY", (Object)emailIds);
            }
            else {
                // An empty string, not null, is stored when emails are off. isNotifiedonLicenseExp
                // treats blank as not notified.
                actionRow.set("MAILIDTONOTIFY", (Object)"");
            }
            dobj.addRow(actionRow);
            PersistenceHandler.persistence.update(dobj);
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * userType "ADMIN" checks the ISADMIN flag, and any other value checks that MAILIDTONOTIFY is
     * non-blank. A null userType throws.
     */
    public static boolean isNotifiedonLicenseExp(final String userType) throws Exception {
        boolean isNotifyEnabled = true;
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
        if (dataObj.containsTable("Ptrx_LicenseExpNotifyDetail")) {
            if (userType.equals("ADMIN")) {
                final Boolean isAdminNotified = (Boolean)dataObj.getValue("Ptrx_LicenseExpNotifyDetail", "ISADMIN", (Criteria)null);
                if (!isAdminNotified) {
                    isNotifyEnabled = false;
                }
            }
            else {
                final String emailIds = (String)dataObj.getValue("Ptrx_LicenseExpNotifyDetail", "MAILIDTONOTIFY", (Criteria)null);
                if (emailIds == null || emailIds.trim().equals("")) {
                    isNotifyEnabled = false;
                }
            }
        }
        else if (!userType.equals("ADMIN")) {
            isNotifyEnabled = false;
        }
        return isNotifyEnabled;
    }
  
	
	public static void updateLicenseNotifyDetail(final String isNotifiedonLicenseExp, final boolean isNotifyAdmin, final boolean isNotifyEmailIds, final String[] notifyMailIdsArr) throws Exception {
        try {
            final String licenseExpiryNotify = PMPUtils.getGeneralsettingOption("LICENSEEXPIRYNOTIFY");
            boolean isAdminNotified = false;
            boolean isEmailIdsNotified = false;
            String notifyMailIds = null;
            // For example, {"a@x", "b@y"} becomes "a@x,b@y". A null or empty array leaves
            // notifyMailIds null.
            if (notifyMailIdsArr != null && notifyMailIdsArr.length != 0) {
                notifyMailIds = StringUtils.join((Object[])notifyMailIdsArr, ",");
            }
            // The current flags and mail ids are read before the setting is changed, so the
            // comparison below is against the previous state. If the setting was not "true", both
            // previous flags stay false.
            final String notifiedMailIds = getLicenseNotifiedMailIds();
            if (licenseExpiryNotify.equals("true")) {
                isAdminNotified = isNotifiedonLicenseExp("ADMIN");
                isEmailIdsNotified = isNotifiedonLicenseExp("EMAILIDS");
            }
            if (!isNotifiedonLicenseExp.equals(licenseExpiryNotify)) {
                PMPUtils.generalSetting("LICENSEEXPIRYNOTIFY", isNotifiedonLicenseExp);
            }
            // Turning notification off removes the details row entirely. With no row,
            // isNotifiedonLicenseExp reports true for ADMIN and false for everyone else.
            if (isNotifiedonLicenseExp.equals("false")) {
                final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
                dataObj.deleteRows("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
                PersistenceHandler.persistence.update(dataObj);
            }
            else if (isAdminNotified != isNotifyAdmin || isEmailIdsNotified != isNotifyEmailIds || (notifiedMailIds != null && !notifiedMailIds.equals(notifyMailIds))) {
                licenseExpNotifyDetails(isNotifyAdmin, isNotifyEmailIds, notifyMailIds);
            }
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
	
	
    /**
     * Null when no details row exists.
     */
    public static String getLicenseNotifiedMailIds() throws Exception {
        String emailIds = null;
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
        if (dataObj.containsTable("Ptrx_LicenseExpNotifyDetail")) {
            emailIds = (String)dataObj.getValue("Ptrx_LicenseExpNotifyDetail", "MAILIDTONOTIFY", (Criteria)null);
        }
        return emailIds;
    }
    
    public static ArrayList getSuperAdminOwnerList(final String accIds) throws Exception {
        final ArrayList ownerList = new ArrayList();
        ResultSet ds = null;
        final QueryUtil quObj = new QueryUtil();
        try {
            // accIds is placed into the SQL text, so only a plain list of numeric ids is accepted
            if (accIds != null && !accIds.matches("[0-9,\\s]*")) {
                PMPReportUtils.log.log(Level.FINEST, "Invalid account id list");
                return ownerList;
            }
            String query = "select AaaLogin.USER_ID as USERID from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_SuperAdmin on AaaLogin.USER_ID=Ptrx_SuperAdmin.USERID where Ptrx_Account.ACCOUNTID IN (" + accIds + ") and Ptrx_SuperAdmin.ISSUPERADMIN=1";
            if (PersistenceHandler.isPGSQL) {
                // PostgreSQL needs a boolean literal here where other databases compare against 1.
                query = "select AaaLogin.USER_ID as USERID from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_SuperAdmin on AaaLogin.USER_ID=Ptrx_SuperAdmin.USERID where Ptrx_Account.ACCOUNTID IN (" + accIds + ") and Ptrx_SuperAdmin.ISSUPERADMIN=true";
            }
            ds = quObj.executeQuery(query);
            while (ds.next()) {
                // The same user can own several matching accounts, so ids are de-duplicated.
                final Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                if (!ownerList.contains(userId)) {
                    ownerList.add(userId);
                }
            }
        }
        catch (Exception exc) {
            PMPReportUtils.log.log(Level.FINEST, exc.getMessage(), exc);
        }
        finally {
            quObj.safeClose(ds);
        }
        return ownerList;
    }
    
    
    /**
     * Errors are logged and give an empty list, so an empty result does not prove the group has no
     * resources.
     */
    public static ArrayList getCriteriaGroupResourceIds(final Long userId, final Long resGrpId) throws Exception {
        PMPReportUtils.log.log(Level.FINEST, "Going to fetch the list of resources for the group : {0}", resGrpId);
        ArrayList resourceIdList = new ArrayList();
        try {
            resourceIdList = PMPNotificationUtils.getCriGrpAccIds(userId, resGrpId, true);
        }
        catch (Exception exc) {
            PMPReportUtils.log.log(Level.FINEST, exc.getMessage(), (Throwable)exc);
        }
        return resourceIdList;
    }

    /**
     * Only the value ALL in the first Logger row is applied at startup. Any other stored level is
     * ignored.
     */
    public static void updateLogLevelStatus() {
    	final String LOGGERTABLE ="Logger";
    	final String LOGGERLOGGER_LEVEL ="LOGGER_LEVEL";
    	try {
			DataObject dataObj = PersistenceHandler.getObjects(LOGGERTABLE, null);
			if(dataObj.containsTable(LOGGERTABLE)) {
                String level = (String)dataObj.getFirstValue(LOGGERTABLE, LOGGERLOGGER_LEVEL);
                if("ALL".equals(level)) {
                	LogLevelController.setLogLevel(level);
					log.log(Level.FINEST,"Successfully updated the log level to ALL");
                }
			}
		}catch(Exception ex) {
			log.log(Level.INFO,ex.getMessage(),ex);	
			log.log(Level.INFO,"Exception occurred while updating the log level during startup :- {0}",ex.getMessage());
		}
    }
    
    /**
     * False when the account's resource has no agent port row or when the lookup fails, including
     * a null ISONEWAYAGENT flag.
     */
    public static boolean isAccountOneWayAgent(final Long accId) {
        try {
            DataObject obj = null;
            SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_Resource"));
            final Column col1 = new Column("Ptrx_ResourceAgentPort", "*");
            query.addSelectColumn(col1);
            Join join = new Join("Ptrx_Resource", "Ptrx_ResourceAgentPort", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
            query.addJoin(join);
            join = new Join("Ptrx_Resource", "Ptrx_Account", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
            query.addJoin(join);
            Criteria cr = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), (Object)accId, 0);
            query.setCriteria(cr);
            obj = PersistenceHandler.persistence.get(query);
            boolean isoneway = false;
            if (obj.containsTable("Ptrx_ResourceAgentPort")) {
                final Row rw = obj.getRow("Ptrx_ResourceAgentPort");
                isoneway = (Boolean)rw.get("ISONEWAYAGENT");
            }
            return isoneway;
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }
    
    /**
     * Verified means no status row for this schedule is still NOTCHECKED. If the query fails, the
     * result is false.
     */
    public static boolean isScheduleAgentAccountVerified(final Long agentScheduleId) {
        try {
            DataObject obj = null;
            SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_PMPAgentScheduleStatus"));
            final Column col1 = new Column("Ptrx_PMPAgentScheduleStatus", "*");
            query.addSelectColumn(col1);
            Criteria cr = new Criteria(new Column("Ptrx_PMPAgentScheduleStatus", "AGENT_SCHEDULE_ID"), (Object)agentScheduleId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_PMPAgentScheduleStatus", "SCHEDULE_STATUS"), (Object)"NOTCHECKED", 0));
            query.setCriteria(cr);
            obj = PersistenceHandler.persistence.get(query);
            boolean isVerified = true;
            if (obj.containsTable("Ptrx_PMPAgentScheduleStatus")) {
                isVerified = false;
            }
            return isVerified;
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }
    
    /**
     * True only when the named schedule exists, has a Task_Input row, and that row has a non-null
     * SCHEDULE_TIME.
     */
    public static boolean isScheduleAvailableForTask(final String schName) throws Exception {
        boolean isScheduleAvailable = false;
        final DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
        if (schObj.containsTable("Schedule")) {
            Row row = schObj.getFirstRow("Schedule");
            final Long schId = (Long)row.get("SCHEDULE_ID");
            row = PersistenceHandler.getValueFromTable("Task_Input", "SCHEDULE_ID", (Object)schId, null);
            if (row != null) {
                final Timestamp temp = (Timestamp)row.get("SCHEDULE_TIME");
                if (temp != null) {
                    isScheduleAvailable = true;
                }
            }
        }
        return isScheduleAvailable;
    }
    
    public static void setResourceGroupIntegrityCheck(final Long groupId) throws Exception {
        try {
            // A schedule that already has a SCHEDULE_TIME in Task_Input is left alone, so repeated
            // calls do not start a second check for the same group.
            final boolean isScheduleAvailable = isScheduleAvailableForTask("RESGRPINTEGRITYCHECK_" + groupId);
            if (!isScheduleAvailable) {
                // A leftover Schedule row with the same name is deleted first, so the new schedule
                // does not share its name with a stale entry.
                DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", "RESGRPINTEGRITYCHECK_" + groupId);
                if (dataObj.containsTable("Schedule")) {
                    final Row row = dataObj.getFirstRow("Schedule");
                    dataObj.deleteRow(row);
                    PersistenceHandler.update(dataObj);
                }
                final String groupName = PMPUtils.getGroupName(groupId);
                final ScheduleUtil util = new ScheduleUtil();
                final ScheduleContext shC = util.constructScheduleContext();
                final String schName = "RESGRPINTEGRITYCHECK_" + groupId;
                shC.setScheduleName(schName);
                shC.setWorkFlowName("ResourceGroupDemandCheckFlow");
                util.setScheduleContext(shC);
                final DataObject taskDo = util.getAuditTask();
                util.startSchedule(taskDo);
                final String loginUser = AuthUtil.getUserCredential().getLoginName();
                final Long loginUserId = PersistenceHandler.getUserId(loginUser);
                final Long instanceId = AuditUtils.getInstanceId(taskDo);
                String modGroupName = groupName;
                AuditUtils.addScheduleUserMapping(instanceId, loginUserId, schName);
                final String msg = "jsp.ViewScheduleDetails.ResourceGroupIntegrity_check_for";
                // For "Default Group", the owner's name is added to the display name so the entry
                // shows whose group was checked.
                if (groupName.equals("Default Group")) {
                    final Long ownerId = PMPUtils.getGroupOwnerID(groupId);
                    final String ownerName = PMPUtils.getUserAuditName(ownerId);
                    modGroupName = modGroupName + " (" + ownerName + ")";
                }
                ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 105, true, modGroupName, true);
                ViewScheduleDetails.addScheduleGroupMapping(instanceId, groupId);
                final String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                PersistenceHandler.resourceAudit(groupName + I18N.getMsg("java.AddGroupByCriteria._Group_Name", new Object[0]), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceGroupDemandCheckTriggered, I18NUtil.getMsg("java.reports.IntegrityCheck.Integrity_check_audit_logs"));
            }
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
	/**
	 * Ids are de-duplicated. On failure this returns null, not an empty list, so callers must
	 * check.
	 */
	public static ArrayList getPmpResourceGroupIds() throws Exception {
    try {
		  ArrayList al = new ArrayList();
		  final Column col1 = new Column("Ptrx_ResourceGroup", "GROUPID");
          final Column col2 = new Column("Ptrx_ResourceGroup", "GROUPNAME");
		  final Criteria crit = new Criteria(col2, (Object)"Default Group", 1);
          
		  DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup",crit);
		  Iterator it1 = dataObj.getRows("Ptrx_ResourceGroup");
		  while(it1.hasNext()){
				Row rw1 = (Row)it1.next();
				final Long groupId = (Long)rw1.get("GROUPID");
				if (!al.contains(groupId)){
				al.add(groupId);
				}
	    }
			return al;
    }
	
    catch (Exception e) {
		PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
		return null;
    }
 }
 
  // Returns the account ids that every PMP user can access
  public static ArrayList getAllUserAccessResourceId() throws Exception
 {
	 ArrayList resIdList = new ArrayList();
	 QueryUtil quObj = new QueryUtil();
	 ResultSet dataSet = null;
	 String query = null;
	 String groupBy = null;
	 String optimizedQuery =null;
	 try {
      String mspCriteria = "1=1";
      // PostgreSQL gets quoted, case-sensitive identifiers and MSSQL gets the full column list.
      // Other databases group by resource and account id only.
      if(PersistenceHandler.isPGSQL){
          groupBy  =" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\""; 
      } else if(PersistenceHandler.isMSSQL)
                 groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
            else
      groupBy  =" GROUP BY PTRX_RID,PTRX_AID";

      // With MSP enabled, only resources whose id falls in the current organization's id range are
      // considered. An organization with no range entry makes the lookup throw, and the method
      // returns the empty list.
      if(MSPUtil.isMSPEnabled)
      {
         Long orgId = null;
         orgId      = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
         HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
         Long[] idRange = orgIdRangeMap.get(orgId);
         Long startId = idRange[0];
         Long endId = idRange[1];
         mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
         if(PersistenceHandler.isPGSQL)
         {
             mspCriteria = "\"PTRX_RID\" BETWEEN "+startId+" AND "+endId+" ";
         }
      }
      ArrayList userIds = PMPReportUtils.getPmpUserIds();
      int userIdSize = userIds.size();
  	// Keyed by the user id as a string, so a user id listed twice is counted once and cannot push
  	// m above hashSize.
  	HashMap  userAccountMap = new HashMap();
      for(int i=0;i<userIdSize;i++)
  	{
  		Long userId = (Long)userIds.get(i);
           ArrayList accIdList = new ArrayList();
  		optimizedQuery = PasswordHandler.getComputedQuery(userId,false);
  		// The inner query gives the rows visible to this user. The outer GROUP BY then reduces
  		// them to one row per account and its display columns, and the first column is parsed as
  		// the account id.
  		query= "SELECT PTRX_AID,PTRX_RNAME as 'Resource Name',PTRX_DESC as 'Resource Description',PTRX_LNAME as 'Account Name',PTRX_ATYPE as 'Access Type',PTRX_DEPT as 'Department',PTRX_LOTN as 'Location',PTRX_OSTYPE as 'Resource Type' from ( "+optimizedQuery+" WHERE "+mspCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_ATYPE,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE ORDER BY PTRX_RNAME ASC";
  		if(PersistenceHandler.isPGSQL){
  		query = "SELECT \"PTRX_AID\",\"PTRX_RNAME\" as \"Resource Name\",\"PTRX_DESC\" as \"Resource Description\",\"PTRX_LNAME\" as \"Account Name\", \"PTRX_ATYPE\" as \"Access Type\" , \"PTRX_DEPT\"  ,\"PTRX_LOTN\" as \"Location\",\"PTRX_OSTYPE\" as \"Resource Type\" from ("+optimizedQuery+" WHERE "+mspCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_ATYPE\" , \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC";  
  		}
  		dataSet = quObj.executeQuery(query);
              while(dataSet.next()){
               Long accId = Long.parseLong(dataSet.getString(1));
                  if (!accIdList.contains(accId)){
                     accIdList.add(accId);  
                  } 
      	 }
      	userAccountMap.put(userId.toString(),accIdList);
      }  
      ArrayList pmpAccountIds = PMPNotificationUtils.getPmpAccIds();
      int pmpAccountIdsSize = pmpAccountIds.size();
      int hashSize = userAccountMap.size();
      // An account is kept only when it appears in the list of every user, so this is the set of
      // accounts common to all users. If there are no users, hashSize is 0 and every account from
      // getPmpAccIds is kept.
      for(int i=0;i<pmpAccountIdsSize;i++){
      Long accId = (Long)pmpAccountIds.get(i); 
       int m = 0;
          Set keySet = userAccountMap.keySet();
          Iterator keyit = keySet.iterator();
          while (keyit.hasNext()) {
              String label = (String) keyit.next();
              ArrayList accArr = (ArrayList)userAccountMap.get(label);
              if (accArr.contains(accId)){
               m++;
              }
          }
          if (m==hashSize){
             resIdList.add(accId);
          }
      }
	 }catch(Exception ex) {
	   // A failure at any point returns the ids gathered so far, which is an empty list unless the
	   // failure came during the final count.
	   return resIdList;
     } finally {
	   quObj.safeClose(dataSet);
     }
	return resIdList;
   }   
 
   
}
