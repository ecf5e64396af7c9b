/*
 * Runs a password sync update for one resource group, writes a task audit entry and emails the
 * schedule's creator that the integrity check finished. The start time is taken before any work,
 * so the mail and the audit both show when the run began. Under MSP, the thread is scoped to the
 * schedule's organization with the creator's MSP user and admin flags, and the finally block
 * clears those settings. A mail failure is caught on its own, after the audit is already written.
 * Any other exception is printed and swallowed. setAuthCredential is a separate helper that
 * installs a user's credential on the current thread.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResGrpDemandCheckTask implements Task {
    
	private Logger log = Logger.getLogger(ResGrpDemandCheckTask.class.getName()); 

	@Override
	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		log.info("Calling DemandCheck Task .....");
		Long currentTime=System.currentTimeMillis();
        Timestamp startTime=new Timestamp(currentTime);
        SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
        SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM-dd");
        // Both strings come from the same start timestamp in the JVM default time zone, for
        // example "HH:mm" gives a two-digit 24-hour time. They fill the first two placeholders of
        // the mail body.
        String mailTime = ft.format(startTime);
        String mailDate = ft1.format(startTime);
		try {
			Long instanceId = taskContext.getID();
			if (instanceId != null) {
				Long creatdByID = AuditUtils.getScheduleCreatedUserId(instanceId);
				if(MSPUtil.isMSPEnabled){
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					Boolean isMSPuser = OrganizationUtil.getInstance().isMSPUser(creatdByID);
					Boolean isMSPAdmin = MSPUtil.isMSPAdmin(creatdByID, isMSPuser);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPuser));
					PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
				}
				// schedule name carries the group id after the first underscore
				String scheduleName = PMPNotificationUtils.getScheduleName(instanceId);
				String[] val = scheduleName.split("_");
				// For a name "X_42_Y", val[1] is "42" and groupId is 42. A name without an
				// underscore throws ArrayIndexOutOfBoundsException and a non-numeric part throws
				// NumberFormatException. Both reach the outer catch, so no sync, audit or mail
				// happens.
				Long groupId = Long.parseLong(val[1]);
				String groupName = PMPUtils.getGroupName(groupId);
				PMPNotificationUtils.passwordSyncUpdate(groupId);
				
				// currentTime is reused to stamp the end after the sync returns, so the audited
				// span covers the sync.
				currentTime=System.currentTimeMillis();
                Timestamp endTime=new Timestamp(currentTime);
                String type = AuditConstants.passwordIntegrityCheck;
                String taskName= type;
                String createdByUserAuditName = PMPUtils.getUserAuditName(creatdByID); 
                // The audit records the localized success message whenever the sync returned
                // without throwing. The description is the task type, then the group name, then a
                // localized suffix.
                PMPNotificationUtils.TaskAudit(scheduleName, startTime, endTime, createdByUserAuditName ,I18N.getMsg("java.LDAPUserSyncTask.Success",new Object[]{}),type,taskName +" - "+groupName+I18N.getMsg("java.AddGroupByCriteria._Group_Name",new Object[]{}));
               try {
    				String message = I18N.getMsg("java.ResourceGroup.DemandCheckTask.Hi_The_password_integrity", new Object[]{mailTime,mailDate,createdByUserAuditName,groupName});
    				// The mail goes to a single recipient: the creator's stored email address.
    				String[] toAddress = new String[1];		
    				toAddress[0] = PersistenceHandler.getEmail(creatdByID);
    		        ClientUtil.sendMail(toAddress, I18N.getMsg("java.DemandCheckTask.Password_integrity_check_completed",new Object[]{})  , message , null, "text/html;charset=UTF-8", false);
                } 
                catch (Exception ex) {
    				// Logging here keeps a mail failure from reaching the outer catch.
    				log.log(Level.SEVERE, ex.getMessage(), ex);
    			}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally{
			if (MSPUtil.isMSPEnabled) {
				PMPThreadLocal.clearClientThreadSettings();				
			}
		}
	}

	@Override
	public void stopTask() throws TaskExecutionException {
		log.log(Level.INFO, "stopTask called");
	}

	// Sets the schedule creator's credential on this thread; an MSP admin's is built with the organization filter off.
	public static void setAuthCredential(Long userId, boolean isMSPAdmin) throws Exception {
		// The caller's flag is saved so the finally block restores it even if building or setting
		// the credential throws.
		String oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
		try {
			// For a non-admin, or with MSP off, the flag is left as it was while the credential is
			// built.
			if (MSPUtil.isMSPEnabled && isMSPAdmin) {
				PMPThreadLocal.setSkipOrganizationFilter("true");
			}
			// The credential is built from the user's name, the fixed service name "PassTrix" and
			// the user's domain name.
			Credential cr = AuthDBUtil.constructCredential(PMPUtils.getUserName(userId), "PassTrix", ResourceUtils.getUserDomainName(userId));
			AuthUtil.setUserCredential(cr);
		} finally {
			PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
		}
	}
	
	
	
}
