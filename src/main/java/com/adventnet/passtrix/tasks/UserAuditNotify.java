/*
 * Mails an alert about one user-audit event recorded against a scheduled task instance. In MSP
 * mode executeTask first scopes the thread to the instance's organization. It then reads the
 * event's account, action type, operated name, time and IP address through the task id. Recipients
 * are built from the USER_AUDIT notification settings, group members, administrators and password
 * auditors, plus raw addresses. Every recipient gets the same audit body behind a personal
 * greeting, and in MSP mode the finally block clears the thread settings.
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
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserAuditNotify implements Task{

	private Logger log = Logger.getLogger(UserAuditNotify.class.getName());

	public void executeTask(TaskContext tc) throws TaskExecutionException {
		try {
			Long instanceScheduleID = null;

			instanceScheduleID = tc.getID();

			if (instanceScheduleID != null) {
				if (MSPUtil.isMSPEnabled) {
					// The thread's organization must be set before the event and recipient lookups
					// below, so they read this organization's records.
					Long loginOrgId = MSPUtil.getOrgIdForGivenId(instanceScheduleID);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(loginOrgId.toString());
				}
				// The account id is turned into the name shown as the login account in the mail.
				Long accId = PMPNotificationUtils.getaccountIdFromTask(instanceScheduleID);
				String loginAcc = PMPUtils.getUserAuditName(accId);
				String actionType = PMPNotificationUtils.getActionTypeFromTask(instanceScheduleID);
				PMPNotificationUtils.getSharedUserFromTask(instanceScheduleID);
				String accused = PMPNotificationUtils.getOperatedNameFromTask(instanceScheduleID);
				String time = PMPNotificationUtils.getOperatedTimeFromTask(instanceScheduleID);
				String ipAddress = PMPNotificationUtils.getOperatedIpFromTask(instanceScheduleID);
				// The reason passed to the mail body is always "-".
				String reason = "-";
				ArrayList resConfResId = new ArrayList();
				ArrayList notiUserId = new ArrayList();
				ArrayList notNotifiedResGrpId = new ArrayList();
				ArrayList notNotifiedUsrGrpId = new ArrayList();
				ArrayList notNotifiedUsrMail = new ArrayList();
				boolean notNotifiedUsrMailStat = false;

				resConfResId.add(new Long(1));
				// Resource id 1 with the USER_AUDIT category selects the notification ids for
				// user-audit alerts.
				notNotifiedResGrpId = PMPNotificationUtils.getResNotifiedID(resConfResId, "USER_AUDIT");
				boolean notNotifiedUsrTypeStat = false;
				notNotifiedUsrTypeStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "3");
				boolean notNotifiedUsrOtherStat = false;
				notNotifiedUsrOtherStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "7");
				boolean notNotifiedUsrGrpTypeStat = false;
				notNotifiedUsrGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "4");
				notNotifiedUsrMailStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "5");
				// Individual users need flags "3" and "7", group members need "4" and "7", and the
				// raw address list needs "5".
				if (notNotifiedUsrTypeStat && notNotifiedUsrOtherStat) {
					notiUserId = PMPNotificationUtils.getNotifiedUserId(notNotifiedResGrpId);
				}
				if (notNotifiedUsrGrpTypeStat && notNotifiedUsrOtherStat) {
					notNotifiedUsrGrpId = PMPNotificationUtils.getNotifiedUserGrpId(notNotifiedResGrpId);
				}
				// Group members are added without a repeat check, unlike the administrators and
				// auditors below.
				if (notNotifiedUsrGrpId.size() != 0) {
					int userGrpMemsize = 0;
					for (userGrpMemsize = 0; userGrpMemsize < notNotifiedUsrGrpId.size(); userGrpMemsize++) {
						notiUserId.add(notNotifiedUsrGrpId.get(userGrpMemsize));
					}
				}
				if (notNotifiedUsrMailStat) {
					notNotifiedUsrMail = PMPNotificationUtils.getNotifyMailId(notNotifiedResGrpId);
				}

				boolean isAuditAdmin = AuditUtils.isNotifyAdmins("UserAudit");
				boolean isAuditAuditor = AuditUtils.isNotifyAuditors("UserAudit");

				if (isAuditAdmin) {
					Hashtable adminUsers = PersistenceHandler.getUsers("Administrator");
					// Half the table size is the user count, so 6 entries make the loop read
					// USERID_0 to USERID_2. contains skips ids that are already present.
					int adminSize = adminUsers.size() / 2;
					for (int count = 0; count < adminSize; count++) {
						long userId = (Long) adminUsers.get("USERID_" + count);
						if (!notiUserId.contains(userId)) {
							notiUserId.add(userId);
						}
					}
				}

				if (isAuditAuditor) {
					// Auditors already added, for example as administrators, are not added again.
					Hashtable auditUsers = PersistenceHandler.getUsers("Password Auditor");
					int auditSize = auditUsers.size() / 2;
					for (int count = 0; count < auditSize; count++) {
						long userId = (Long) auditUsers.get("USERID_" + count);
						if (!notiUserId.contains(userId)) {
							notiUserId.add(userId);
						}
					}
				}

				ArrayList usrMail = new ArrayList();
				int usrMailCount = 0;
				for (usrMailCount = 0; usrMailCount < notNotifiedUsrMail.size(); usrMailCount++) {
					usrMail.add(notNotifiedUsrMail.get(usrMailCount));
				}
				// Same list object as notiUserId.
				ArrayList NotifyUsrId = notiUserId;
				String emailId = "";
				String emailUsrName = "";
				String[] email = new String[1];
				for (int notifyUserCount = 0; notifyUserCount < NotifyUsrId.size(); notifyUserCount++) {
					String mess = "";
					// The body is rebuilt for each recipient from values that do not change.
					String temMess = AuditUtils.getUserAuditMailMessage(loginAcc, accused, ipAddress, time, actionType, reason);
					long userID = (Long) NotifyUsrId.get(notifyUserCount);
					emailUsrName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
					emailId = PMPNotificationUtils.getUsrMailIdFrmId(userID);
					// The greeting comes entirely from this resource key. No ",<br><br>" is
					// appended, unlike in the task-audit mails.
					mess =I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr",new Object[]{emailUsrName});
					mess =mess+temMess;
					email[0] = emailId;
					// A user whose address lookup yields "Not Applicable" gets no mail.
					if (!emailId.equals("Not Applicable")) {
						ClientUtil.sendMail(email, I18N.getMsg("java.AuditUtils.User_audit_alert_from_Password",new Object[]{}), mess, null, "text/html;charset=UTF-8");
					}
				}
				for (int usrMailListCount = 0; usrMailListCount < usrMail.size(); usrMailListCount++) {
					String mess = "";
					String temMess = AuditUtils.getUserAuditMailMessage(loginAcc, accused, ipAddress, time, actionType, reason);
					emailId = (String) usrMail.get(usrMailListCount);
					emailUsrName = PMPNotificationUtils.getUserNameFromMailId(emailId);
					
					// With no stored name, the text before the first '@' becomes the greeting
					// name.
					if(emailUsrName == null || (emailUsrName != null && "".equals(emailUsrName))){
						String arr[] = emailId.split("@"); 
						emailUsrName = arr[0];
					}
					
					mess =I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr",new Object[]{emailUsrName});
					mess =mess+temMess;
					email[0] = emailId;
					// Empty addresses are skipped too. Both loops use the same subject key.
					if (!emailId.equals("Not Applicable") && emailId != null && !"".equals(emailId)) {
						ClientUtil.sendMail(email, I18N.getMsg("java.AuditUtils.User_audit_alert_from_Password",new Object[]{}), mess, null, "text/html;charset=UTF-8");
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, and the finally block still clears the thread
			// settings.
			e.printStackTrace();
		}
		finally {
			if (MSPUtil.isMSPEnabled) {
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}


	public void stopTask() throws TaskExecutionException {
		log.log(Level.INFO, "Resource Audit Purge Task Stopped");
	}
}
