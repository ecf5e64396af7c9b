/*
 * Runs as a scheduled task that, depending on the schedule's name, either mails a user audit
 * digest or purges user audit records. When multi-tenant (MSP) mode is on, it sets
 * per-organization values in PMPThreadLocal before doing the work, and clears them afterwards.
 * performUserAuditDigest gathers recipient user ids and extra mail ids from the notification
 * settings and the admin and auditor roles. It then sends each recipient the text from
 * AuditUtils.userAuditDigest with a personal greeting in front.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Task implementation; the task engine calls executeTask with the current run's context.
 */
public class UserAuditPurge implements Task
{
    private Logger log = Logger.getLogger(UserAuditPurge.class.getName());;
    public void executeTask(TaskContext taskContext) throws TaskExecutionException
    {
		try
		{
			// The context's own ID is used only in the purge branch, to find the owning
			// organization in MSP mode.
			Long instanceId = taskContext.getID();
			Long scheduleId = taskContext.getScheduleID();
			// With no schedule ID nothing runs, neither digest nor purge.
			if(scheduleId != null)
			{
				String scheduleName = ScheduleUtil.getScheduleName(scheduleId);	
                log.info("User Audit : Task called. "+scheduleName);
				// Only the schedule named USER_AUDIT_DIGEST sends the digest; every other schedule
				// that runs this task purges instead.
				if(scheduleName != null && scheduleName.equals("USER_AUDIT_DIGEST")) {
					String auditDigestKey = "USER_AUDIT_DIGEST";
					if(MSPUtil.isMSPEnabled) {
						HashMap orgDetails = OrganizationUtil.getInstance().getOrganizationDetails();
						Iterator orgKeyItr = orgDetails.keySet().iterator();
						while (orgKeyItr.hasNext()) {
							String orgId = orgKeyItr.next().toString().trim();                        
							// Organization "1" uses the plain setting key, while the others add
							// their id as a suffix, so org "12" checks "USER_AUDIT_DIGEST_12".
							String orgDigestKey = orgId.equals("1")?auditDigestKey:(auditDigestKey+"_"+orgId);
							if(PMPUtils.isSettingEnabled(orgDigestKey)) {
								// These thread-local values must be set before the digest so that
								// its lookups are scoped to this organization; they are reset
								// after each organization so the next one starts clean.
								PMPThreadLocal.setIsClientCall("true");
								PMPThreadLocal.setSkipOrganizationFilter("false");
								PMPThreadLocal.setOrganization(orgId);
								PMPThreadLocal.setIsMSPUser("false");
								PMPThreadLocal.setIsMSPAdmin("false");
								performUserAuditDigest();
								PMPThreadLocal.clearOrgIdFromThread();
							}
						}
					} 
					else {
						if(PMPUtils.isSettingEnabled(auditDigestKey)) {
							performUserAuditDigest();
						}
					}
				}
				else {
					if(MSPUtil.isMSPEnabled){
						// If no organization maps to this ID, orgId.toString() throws, and the
						// catch below stops the purge.
						Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(orgId.toString());
						PMPThreadLocal.setIsMSPUser("false");
						PMPThreadLocal.setIsMSPAdmin("false");
					}

					AuditUtils.userAuditPurge();
				}
			}
		}
		catch (Exception ex)
		{
			// Failures are printed and swallowed, so the task engine never sees a
			// TaskExecutionException from this method.
			ex.printStackTrace();
		}
		finally {
			// The thread settings are only written in MSP mode, so they are only cleared in that
			// mode, whether or not the work failed.
			if(MSPUtil.isMSPEnabled) {
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}
	public void stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO, "User Audit Purge Task Stopped");
	}
	
	private void performUserAuditDigest(){
		try {
				ArrayList resGrpNotifyId = new ArrayList();
				ArrayList notifiedUserId  = new ArrayList();
				ArrayList resNotifyId = new ArrayList(); 
				ArrayList notifiedUserGrpId = new ArrayList();;
				ArrayList notifyMailId = new ArrayList();
				boolean notifyUserMailStat = false;
				// Notification settings are read for group id 1 under the USER_AUDIT category.
				resGrpNotifyId.add(new Long(1));
				resNotifyId = PMPNotificationUtils.getResNotifiedID( resGrpNotifyId, "USER_AUDIT");
				boolean notifyUserTypeStat = false;
				notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"3");// No I18N
				boolean notifyUserOtherStat = false;
				notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"7");// No I18N
				boolean notifyUserGrpTypeStat = false;
				notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"4");// No I18N
				notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"5");// No I18N

				// Both flags must be set to load individual user ids; the group ids below need
				// their own flag together with the same second flag.
				if ( notifyUserTypeStat &&  notifyUserOtherStat )
				{
				
				notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
				}
				if ( notifyUserGrpTypeStat && notifyUserOtherStat)
				{
				
				notifiedUserGrpId = PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
				
				}
				if ( notifiedUserGrpId.size() != 0)
				{
					int j= 0;
					for( j= 0 ; j < notifiedUserGrpId.size() ; j++)
					{
						// Group ids are appended without checking for duplicates, unlike the admin
						// and auditor ids below.
						notifiedUserId.add(notifiedUserGrpId.get(j));
					}
					
				}
				if( notifyUserMailStat)
				{
				
				notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
				}
				boolean isNotifyAdmins = AuditUtils.isNotifyAdmins("UserAudit");
				boolean isNotifyAuditors = AuditUtils.isNotifyAuditors("UserAudit");
				if(isNotifyAdmins){
					Hashtable admins = PersistenceHandler.getUsers("Administrator");
					// Half the table size is taken as the user count, and ids are read from keys
					// USERID_0 up to that count minus one; a table of 6 entries reads USERID_0 to
					// USERID_2.
					int adminsSize = admins.size()/2;
					for(int i=0;i<adminsSize;i++){
						long adminId = (Long)admins.get("USERID_"+i);
						// The long is autoboxed back to Long, so contains compares by value
						// against the ids already collected.
						if(!notifiedUserId.contains(adminId)){
							notifiedUserId.add(adminId);
						}
					}
				}
				if(isNotifyAuditors){
					Hashtable auditors = PersistenceHandler.getUsers("Password Auditor");
					int auditorsSize = auditors.size()/2;
					for(int i=0;i<auditorsSize;i++){
						long auditId = (Long)auditors.get("USERID_"+i);
						if(!notifiedUserId.contains(auditId)){
							notifiedUserId.add(auditId);
						}
					}
				}
				ArrayList userMailId = new ArrayList();
				
				         int k = 0;
				      for( k = 0 ; k < notifyMailId.size() ; k++)
					{
						userMailId.add(notifyMailId.get(k));	
					}
				
				// This is the same list object, not a copy.
				ArrayList usersIdToNotify = notifiedUserId;
								
				String emailAddress = "";
				String emailUserName = "";
				// One array is reused for every send, and each mail goes to a single address.
				String[] toAddress = new String[1];
				String message = AuditUtils.userAuditDigest();
				String mess = "";
				for( int m = 0; m < usersIdToNotify.size(); m++ ) {
					// If the digest text is null, no mail is sent in either loop.
					if ( message != null ) {
						long userId = (Long)usersIdToNotify.get( m );
						emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
						emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
						String message1 = I18N.getMsg( "java.PasswordRotationUtil.Hi_emailUserName", new Object[]{emailUserName}) + ",<br><br>";
                        mess = message;
						mess = message1 + mess;
						toAddress[ 0 ] = emailAddress;							
						// Users whose address lookup returns "Not Applicable" get no mail.
						if( ( !emailAddress.equals( "Not Applicable" ) ) ) {
							ClientUtil.sendMail( toAddress, I18N.getMsg("java.AuditUtils.User_audit_alert_from_Password",new Object[0]), mess, null, "text/html;charset=UTF-8");//No I18N
						}
					}
					
				}
				
				for(int l = 0; l < userMailId.size(); l++) {
					if ( message != null ) {
						emailAddress = (String)userMailId.get(l);
						emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
						if(emailUserName == null || ((emailUserName != null) && "".equals(emailUserName)))
						{
							// With no user name known for the address, the text before the first
							// "@" is used in the greeting.
							String[] val2 = emailAddress.split("@");
							emailUserName = val2[0];
						}
						String message1 = I18N.getMsg( "java.PasswordRotationUtil.Hi_emailUserName", new Object[]{emailUserName}) + ",<br><br>";
						mess = message;
						mess = message1 + mess;
						toAddress[ 0 ] = emailAddress;
							
						if( ( !emailAddress.equals( "Not Applicable" ) ) && ( emailAddress != null ) && ( !"".equals(emailAddress)) ) {
							ClientUtil.sendMail( toAddress, I18N.getMsg("java.AuditUtils.User_audit_alert_from_PasswordManager",new Object[0]), mess, null, "text/html;charset=UTF-8");//No I18N
						}
					}
					
				}	
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}


}
