/*
 * Scheduled task that runs an LDAP user import for one configured directory and records the run in
 * the task audit. executeTask resolves the schedule name to an LDAP adapter ID and loads that
 * adapter's sync details. It calls syncLDAP and maps the returned error code to a Success or
 * Failure status. syncLDAP reads connection and attribute settings from the adapter row, decrypts
 * the bind credential and hands everything to LDAPImport.ldapImportTask. One-time schedules are
 * disabled and deleted after running. In MSP mode the thread-local organization and MSP role flags
 * come from the schedule's creator and are cleared in finally.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.ldap.LDAPSyncSchedule;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.LDAPImport;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LDAPUserSyncTask implements Task
{
	private static Logger log = Logger.getLogger(LDAPUserSyncTask.class.getName());
	public void executeTask(TaskContext taskContext)throws TaskExecutionException
	{
	    log.log(Level.INFO,"Calling LDAPSync Task .....");
	    // The start time is taken before any lookup, so the audited duration includes them.
	    Long currentTime = System.currentTimeMillis();
	    Timestamp startTime = new Timestamp(currentTime.longValue());
	    String scheduleType = null;
		try 
		{
		    Long instanceId = (Long)taskContext.getID();
			Long scheduleId = (Long)taskContext.getScheduleID();
			// Both the instance ID and the schedule ID are required, or nothing runs and no audit
			// is written.
			if(instanceId != null && scheduleId != null)
			{
			    Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
			    if( MSPUtil.isMSPEnabled)
			    {
			    Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
			    // The MSP role flags come from the creator of the schedule, not from the user the
			    // sync later runs as.
			    Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
			    Boolean isMSPAdmin = MSPUtil.isMSPAdmin(createdByUserId,isMSPUser);
		         PMPThreadLocal.setIsClientCall("true");
		         PMPThreadLocal.setSkipOrganizationFilter("false");
		         PMPThreadLocal.setOrganization(orgId.toString());
		         PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
		         PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
			    }
			    DataObject dataObj;
			    dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_ID", scheduleId);
			    String schName = (String)dataObj.getFirstValue("Schedule", "SCHEDULE_NAME");
			    
			    if(schName != null)
			    {
				   // The schedule name begins with the adapter ID followed by "__PMP__", so
				   // "12__PMP__x" gives "12". A non-numeric prefix makes new Long throw, the outer
				   // catch swallows it, and no audit is written.
				   String[] values = schName.split("__PMP__");
				   String ldapId = values[0];
				   dataObj = PersistenceHandler.getObjects("AaaLDAPAdapter", "LDAP_ID", new Long(ldapId));
				   // If the adapter row or the sync-details row is missing, the task ends silently
				   // without an audit entry.
				   if(dataObj.containsTable("AaaLDAPAdapter"))
				   {
					  Row row = dataObj.getFirstRow("AaaLDAPAdapter");
					  Long ldapID = (Long)row.get("LDAP_ID");
						
						DataObject syncDetails = PersistenceHandler.getObjects("Ptrx_LDAPSyncDetails","LDAP_ID",new Long(ldapID));
						if(syncDetails.containsTable("Ptrx_LDAPSyncDetails"))
						{
						      // The import runs as the user stored in the sync details, while
						      // createdByUserId only feeds the audit name and the MSP settings.
						      Long userId = (Long)syncDetails.getFirstValue("Ptrx_LDAPSyncDetails","USERID");
							  scheduleType = (String)syncDetails.getFirstValue("Ptrx_LDAPSyncDetails","SCHEDULETYPE");
							  // An exception from syncLDAP skips the status mapping, the one-time
							  // cleanup and the audit.
							  int errorCode = syncLDAP(ldapID.longValue(),userId.longValue());
							  String scheduleStatus = "";
								// Every nonzero code counts as failure, and only 0 counts as
								// success.
								if(errorCode != 0)
								{
								    scheduleStatus = I18N.getMsg("java.EventLoggingUtils.Failure");
								}
								else
								{
									scheduleStatus = I18N.getMsg("java.LDAPUserSyncTask.Success");
								}
									
							      currentTime = System.currentTimeMillis();
								  Timestamp endTime = new Timestamp(currentTime.longValue());
								  String scheduleName =PMPNotificationUtils.getScheduleName(instanceId);
								  String createdByAuditName = PMPUtils.getUserAuditName(createdByUserId);
								  String[] scheduleVal = scheduleName.split("_");
								  String taskName = I18N.getMsg("java.LDAPUserSyncTask.LDAP_Sync_for_Provider_URL")+":"+LDAPImport.getProviderUrl(ldapID.longValue())+", "+I18N.getMsg("jsp.admin.ldap.AddLDAPServer.baseDN")+":"+LDAPImport.getBaseDN(ldapID.longValue())+", "+I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Search_filter")+":"+LDAPImport.getSearchFilter(ldapID.longValue());
                          String type =  AuditConstants.ldapUserSyncSchedule;
								// For a one-time schedule the sync status is switched off before
								// the schedule is deleted, and both happen before the audit entry
								// is written.
								if(scheduleType != null && "Once".equals(scheduleType))
								{
								   LDAPSyncSchedule.updateLdapSyncStatus(ldapID,false,userId);
								   LDAPSyncSchedule.deleteSchedule(ldapId);
								}
								// The audit entry records the start and end timestamps together
								// with the localized status and the provider URL, base DN and
								// search filter.
								PMPNotificationUtils.TaskAudit(scheduleName,startTime,endTime,createdByAuditName,scheduleStatus,type,taskName);
						 }	
                     }
				 }
			 }
		  }
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
		finally
	    {
	        if(MSPUtil.isMSPEnabled)
	        {
	            PMPThreadLocal.clearClientThreadSettings();
	        }
	    } 
	}// end of executeTask()
	
	/**
	 * RESOURCEID, ACCOUNTID and LDAPTYPE are unboxed, so a null in any of them throws
	 * NullPointerException to the caller.
	 */
	public static int syncLDAP(long ldapId,long userId)throws Exception
	{
	
		int errorCode = 0;
	    Row ldapRow = LDAPImport.getLDAPRow(ldapId);
        String providerUrl = (String)ldapRow.get("PROVIDER_URL");
        String secondaryProviderUrl = (String)ldapRow.get("SECONDARY_PROVIDER_URL");
	    String connectionMode = (String) ldapRow.get("SECURITY_AUTHENTICATION");
        String principal = (String) ldapRow.get("SECURITY_PRINCIPAL");
        String credentials = (String) ldapRow.get("SECURITY_CREDENTIAL");
        // The credential is stored encrypted and is decrypted just before the import.
        credentials = PMPAPI.getInstance().getPMPED().decryptPassword(credentials);
        String baseDN = (String) ldapRow.get("SEARCH_SUB_CONTEXT");
        String searchFilter = (String) ldapRow.get("SEARCH_FILTER");
        long ldapType = ((Long) ldapRow.get("LDAPTYPE")).longValue();
        String loginAttribute = (String) ldapRow.get("LOGIN_ATTRIBUTE");
        String mailAttribute = (String) ldapRow.get("MAIL_ATTRIBUTE");
        String dnAttribute = (String) ldapRow.get("DN_ATTRIBUTE");
		String telAttribute = (String) ldapRow.get("TELNO_ATTRIBUTE");
		String mobAttribute = (String) ldapRow.get("MOBNO_ATTRIBUTE");
		String prefix = (String) ldapRow.get("PREFIX");
		String groupName = (String) ldapRow.get("GROUPNAME");
		String firstNameAttribute = (String) ldapRow.get("FIRST_NAME");
		String lastNameAttribute = (String) ldapRow.get("LAST_NAME");
		
        long resourceId = ((Long) ldapRow.get("RESOURCEID")).longValue();
        long accountId = ((Long) ldapRow.get("ACCOUNTID")).longValue();
		int serverPort = ClientUtil.serverPort;
		log.log(Level.INFO,"Going to start LDAP Sync");
		// The LDAP type is passed as its decimal string. The user ID is resolved to a user name,
		// and the server port comes from ClientUtil.
		errorCode = LDAPImport.ldapImportTask(providerUrl,secondaryProviderUrl,connectionMode,principal,credentials,resourceId,accountId,baseDN,searchFilter,prefix,groupName,Long.toString(ldapType),firstNameAttribute,lastNameAttribute,loginAttribute,mailAttribute,dnAttribute,telAttribute,mobAttribute,serverPort,PMPUtils.getUserName(userId),"localhost",true,true,ldapId);

		log.log(Level.INFO,"LDAP Sync Completed");
		return errorCode;
	}
    
	/**
	 * Stopping only logs and does not interrupt an import that is running.
	 */
	public void stopTask()throws TaskExecutionException
    {        
		log.log(Level.INFO,"LDAP Sync stopTask called");
	}
}
