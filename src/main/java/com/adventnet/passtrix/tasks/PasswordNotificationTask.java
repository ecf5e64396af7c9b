/*
 * Runs one password notification job for a task instance: the task id is resolved into an id, an
 * action type, a sharing user and operator details. For expiry, policy violation and out-of-sync
 * actions, the matching branch collects the affected accounts, builds the mail text and raises an
 * event. Shared code then resolves the notification settings and recipients, may reset passwords,
 * mails everyone and writes an audit row. In MSP mode, organization settings are placed in
 * PMPThreadLocal before any lookup and cleared in finally. Exceptions are printed and not
 * rethrown.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.EventLoggingUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps no state beyond the logger; every list and flag lives in executeTask's locals, so each run
 * starts empty.
 */
public class PasswordNotificationTask implements Task {

	private Logger log = Logger.getLogger(PasswordNotificationTask.class
			.getName());

	/**
	 * Does nothing when the context carries no id. Mail and the audit row happen only when
	 * isSendMail survives every check and the out-of-sync branch found no one-way agent accounts.
	 */
	public void executeTask(TaskContext taskContext)
			throws TaskExecutionException {
		log.log(Level.INFO, "Calling PasswordNotification Task .....");

		// Taken at entry so the audit row records when the run began; the end time is taken only
		// after all mails are sent.
		Long currentTime = System.currentTimeMillis();
		Timestamp startTime = new Timestamp(currentTime);

		try {

			Long instanceId = taskContext.getID();

			if (instanceId != null) {

				// Must run before the PMPNotificationUtils lookups so they are filtered to the
				// organization that owns this task id; the call is marked as a client call by a
				// user who is neither MSP user nor MSP admin.
				if (MSPUtil.isMSPEnabled) {
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser("false");
					PMPThreadLocal.setIsMSPAdmin("false");
				}

				boolean isSendMail = true;
				ArrayList resGrpId = new ArrayList();
				ArrayList accId = new ArrayList();
				ArrayList resId = new ArrayList();
				ArrayList usersIdToNotify = new ArrayList();
				ArrayList userMailId = new ArrayList();
				ArrayList userMailIdFrmMailIds = new ArrayList();

				ArrayList resGrpAccountId = new ArrayList();
				ArrayList nRemoteSyncRGrpAccId = new ArrayList();
				ArrayList nconnectionRGrpAccId = new ArrayList();

				ArrayList nsyncAccId = new ArrayList();
				ArrayList notifiedResGrpId = new ArrayList();
				ArrayList resNotifyId = new ArrayList();
				ArrayList accountSharedUsers = new ArrayList();

				// In the expiry, violation and out-of-sync branches this id is used as a resource
				// group id: it is added to resGrpId and passed to getResGrpOwnerId and
				// getGroupName.
				Long accountId = PMPNotificationUtils
						.getaccountIdFromTask(instanceId);
				Long resourceId = PMPNotificationUtils.getResourceId(accountId);
				String actionType = PMPNotificationUtils
						.getActionTypeFromTask(instanceId);
				String actType = actionType;
				String shareUserId = PMPNotificationUtils
						.getSharedUserFromTask(instanceId);
				String operationName = PMPNotificationUtils
						.getOperatedNameFromTask(instanceId);
				String operationTime = PMPNotificationUtils
						.getOperatedTimeFromTask(instanceId);
				String operationIp = PMPNotificationUtils
						.getOperatedIpFromTask(instanceId);
				String message = "treee";
				Long dayDifference = new Long(5);
				String resName = "";
				String resourceRule = "";
				String accountName = "";
				String password = "";
				Long normalFolderId = new Long(0);
				Long generateFolderId = new Long(0);
				String resType = "";

				PasswordRotationDetails pwdDetails = new PasswordRotationDetails();

				Long userId = new Long(0);

				ArrayList expAccIds = new ArrayList();
				ArrayList accIdsToExp = new ArrayList();
				ArrayList violatedAccIds = new ArrayList();

				boolean isShareRemove = false;
				// Both start true so only the branch for the matching action can clear them; other
				// action types leave them true and they never block mail.
				boolean isExpiry = true;
				boolean isViolated = true;

				Long resTypeId = new Long(0);
				String osType = null;
				// Stays 0 unless the out-of-sync branch finds one-way agent accounts; a nonzero
				// value skips mail and auditing for this run.
				int isOneWayAgentRGrpAccIdSize = 0;
				
				if (actionType.equals("PASS_EXPIRED")) {

					userId = PMPNotificationUtils.getResGrpOwnerId(accountId);
					resGrpId.add(accountId);
					expAccIds = PMPNotificationUtils.getExpAccountId(accountId,
							userId);
					accIdsToExp = PMPNotificationUtils.getAccountIdToExpire(
							accountId, userId);

					// The set merges expired and soon-to-expire ids so an account in both lists is
					// looked up once for its shared users; list order is lost.
					HashSet expAccIdsAll = new HashSet();
					expAccIdsAll.addAll(expAccIds);
					expAccIdsAll.addAll(accIdsToExp);
					ArrayList expAccIdsList = new ArrayList(expAccIdsAll);

					accountSharedUsers = PMPReportUtils
							.getAccountSharedUserIds(expAccIdsList);

					message = PMPNotificationUtils.exMailMessage(expAccIds,
							accountId, accIdsToExp);

					// With nothing expired or expiring, isExpiry later clears isSendMail, yet the
					// expiry event below is still sent.
					if (expAccIds.isEmpty() && accIdsToExp.isEmpty()) {
						isExpiry = false;
					}

					EventLoggingUtils.sendExpiryEvent(accountId, expAccIds,
							accIdsToExp);

				} else if (actionType.equals("PASS_VIOLATED")) {
					userId = PMPNotificationUtils.getResGrpOwnerId(accountId);
					resGrpId.add(accountId);

					HashMap violatedAccountMap = PMPNotificationUtils
							.getViolatedAccountMap(accountId, userId);

					// Only the keys, the violating account ids, are collected; the full map goes
					// to the message builder and the event.
					Iterator it = violatedAccountMap.keySet().iterator();
					Long key = null;

					while (it.hasNext()) {
						key = (Long) it.next();
						violatedAccIds.add(key);
					}

					accountSharedUsers = PMPReportUtils
							.getAccountSharedUserIds(violatedAccIds);

					message = PMPNotificationUtils.violationMailMessage(
							violatedAccountMap, accountId);

					if (violatedAccIds.isEmpty()) {
						isViolated = false;
					}

					// Only when exactly one account violates is its resource's OS type checked; a
					// certificate type clears isViolated so no mail is sent. With two or more
					// accounts no such check runs.
					if (violatedAccIds.size() == 1) {
						Long violResId = PMPNotificationUtils
								.getResourceId((Long) violatedAccIds.get(0));

						osType = PersistenceHandler.getOSType(violResId);
						boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);

						if (isCertificateEnabled) {
							isViolated = false;
						}
					}

					EventLoggingUtils.sendPassViolatedEvent(accountId,
							violatedAccountMap);
				} else if (actionType.equals("PASS_OUTOFSYNC")) {

					String groupName = PMPUtils.getGroupName(accountId);
					// Without a group name the branch body is skipped, resGrpId stays empty and
					// the notification lookups below are skipped.
					if (groupName == null) {
						isSendMail = false;
					}

					if (groupName != null) {

						int i = 0;
						int j = 0;
						String dnsName = null;
						String account = null;
						String pass = null;
						String result = null;

						userId = PMPNotificationUtils.getResGrpOwnerId(accountId);
						ArrayList filterdAgentList = new ArrayList();
						ArrayList agentNRunningRGrpAccId = new ArrayList();
						resGrpId.add(accountId);

						boolean isPSyncUsr1 = false;
						boolean isPSyncUsr2 = false;
						boolean isPSyncUsr5 = false;
						boolean isPSyncUsr6 = false;
						boolean isPSyncUsr7 = false;
						boolean isPSyncUsr8 = false;

						// Sync checking runs only if at least one target (owner, shared users,
						// mail ids, others, syslog, SNMP trap) is enabled for out-of-sync on this
						// group.
						isPSyncUsr1 = PMPNotificationUtils.isNotifyUsrEnabled(
								accountId.toString(), "PASS_OUTOFSYNC",
								"OWNER");
						isPSyncUsr2 = PMPNotificationUtils.isNotifyUsrEnabled(
								accountId.toString(), "PASS_OUTOFSYNC",
								"SHARED_USERS");
						isPSyncUsr5 = PMPNotificationUtils.isNotifyUsrEnabled(
								accountId.toString(), "PASS_OUTOFSYNC",
								"MAILIDS");
						isPSyncUsr6 = PMPNotificationUtils.isNotifyUsrEnabled(
								accountId.toString(), "PASS_OUTOFSYNC",
								"OTHERS");
						isPSyncUsr7 = PMPNotificationUtils.isNotifyUsrEnabled(
								accountId.toString(), "PASS_OUTOFSYNC",
								"SYSLOGMESSAGE");
						isPSyncUsr8 = PMPNotificationUtils.isNotifyUsrEnabled(
								accountId.toString(), "PASS_OUTOFSYNC",
								"SNMPTRAP");

						if (isPSyncUsr1 || isPSyncUsr2 || isPSyncUsr5
								|| isPSyncUsr6 || isPSyncUsr7 || isPSyncUsr8) {

							// Narrows step by step: the group's accounts, those of them not
							// remotely syncable, and those of these that use a one-way agent.
							resGrpAccountId = PMPNotificationUtils
									.getResGrpAccountId(accountId, userId);
							nRemoteSyncRGrpAccId = PMPNotificationUtils
									.getNRemoteSyncRGrpAccId(resGrpAccountId);
							ArrayList isOneWayAgentRGrpAccId = PMPNotificationUtils
									.getIsOneWayAgentRGrpAccId(nRemoteSyncRGrpAccId);

							ArrayList isAgentRGrpAccId = null;
							nconnectionRGrpAccId = new ArrayList();
							isOneWayAgentRGrpAccIdSize = isOneWayAgentRGrpAccId.size();
							// With no one-way agent accounts the sync status is checked now;
							// otherwise the else branch hands the work to an agent schedule.
							if (isOneWayAgentRGrpAccIdSize == 0) {
								isAgentRGrpAccId = PMPNotificationUtils
										.getIsAgentRGrpAccId(nRemoteSyncRGrpAccId);

								// The agent list may be null, so each later use of it is guarded
								// separately.
								if (isAgentRGrpAccId != null) {
									agentNRunningRGrpAccId = PMPNotificationUtils
											.getAgentNRunningRGrpAccId(isAgentRGrpAccId);
								}

								if (isAgentRGrpAccId != null
										&& agentNRunningRGrpAccId != null) {
									filterdAgentList = PMPNotificationUtils
											.getFilterdArrayList(
													isAgentRGrpAccId,
													agentNRunningRGrpAccId);
								}

								if (isAgentRGrpAccId != null) {
									nRemoteSyncRGrpAccId = PMPNotificationUtils
											.getFilterdArrayList(
													nRemoteSyncRGrpAccId,
													isAgentRGrpAccId);
								}

								ArrayList filterdArrayList = PMPNotificationUtils
										.getFilterdArrayList(
												resGrpAccountId,
												nRemoteSyncRGrpAccId);
								nconnectionRGrpAccId = PMPNotificationUtils
										.getNConnectionGrpAccId(filterdArrayList);

								// Union of four lists minus three of them leaves the group's
								// accounts in none of the non-syncable, no-connection or agent
								// lists. Example: accounts {1,2,3,4}, non-syncable {2}, no
								// connection {3}, agent {} gives {1,4}.
								HashSet arrayList = new HashSet();
								arrayList.addAll(resGrpAccountId);
								arrayList.addAll(nRemoteSyncRGrpAccId);
								arrayList.addAll(filterdAgentList);
								arrayList.addAll(nconnectionRGrpAccId);

								arrayList.removeAll(nRemoteSyncRGrpAccId);
								arrayList.removeAll(nconnectionRGrpAccId);
								arrayList.removeAll(filterdAgentList);

								filterdArrayList = new ArrayList(arrayList);

								// Each remaining account is checked directly; a false sync result
								// puts it in nsyncAccId.
								for (i = 0; i < filterdArrayList.size(); i++) {
									Long rId = PMPNotificationUtils
											.getResourceId((Long) filterdArrayList
													.get(i));

									boolean result1 = PMPNotificationUtils
											.isAccountSync((Long) filterdArrayList
													.get(i));

									if (result1 == false)
										nsyncAccId
												.add((Long) filterdArrayList
														.get(i));
								}

								/* Check the sync status of agent accounts through the agent */
								for (j = 0; j < filterdAgentList.size(); j++) {
									// Each agent account is checked through the agent using its
									// login name, password and resource DNS name. Resetting
									// account and pass first keeps a value from the previous
									// account from being reused when a table is missing; either
									// may then be null.
									Long rId = PMPNotificationUtils
											.getResourceId((Long) filterdAgentList
													.get(j));
									account = null;
									pass = null;
									DataObject accData = PersistenceHandler
											.getPassWordDetails((Long) filterdAgentList
													.get(j));
									if (accData.containsTable("Ptrx_Account")) {
										Row accDataRow = accData
												.getFirstRow("Ptrx_Account");
										account = (String) accDataRow
												.get("LOGINNAME");
									}

									if (accData
											.containsTable("Ptrx_PassBasedAuthen")) {
										Row passRow = accData
												.getFirstRow("Ptrx_PassBasedAuthen");
										pass = (String) passRow
												.get("PASSWORD");
									}

									dnsName = PersistenceHandler
											.getDNSName(rId);
									result = PMPNotificationUtils
											.checkSyncViaAgent(account, dnsName,
													pass);

									// A result of "1" counts the account as out of sync and "2" as
									// a connection failure; any other value adds it to neither
									// list.
									if (result.equals("1")) {
										nsyncAccId.add((Long) filterdAgentList
												.get(j));
									} else if (result.equals("2")) {
										nconnectionRGrpAccId
												.add((Long) filterdAgentList
														.get(j));
									}
								}

								// Accounts whose agent is not running join the connection failures
								// only after the set subtraction above, so they are reported but
								// never sync-checked.
								if (agentNRunningRGrpAccId != null) {

									nconnectionRGrpAccId = PMPNotificationUtils
											.arrayListAdd(nconnectionRGrpAccId,
													agentNRunningRGrpAccId);
								}
								// The message covers out-of-sync, non-syncable and
								// connection-failure accounts, while the event carries only the
								// out-of-sync ones.
								message = PMPNotificationUtils
										.outOfSyncMailMessage(nsyncAccId,
												nRemoteSyncRGrpAccId,
												nconnectionRGrpAccId, accountId);

								EventLoggingUtils.sendPassOutofSyncEvent(
										accountId, nsyncAccId);

							} else {
								// Schedule agent operation
								PMPNotificationUtils
										.insertNotifyAgentScheduleTask(
												instanceId, "OUTOFSYNC",
												isOneWayAgentRGrpAccId);
								// The one-way agent accounts are scheduled against this task
								// instance and the agent operation is started; nothing is mailed
								// now because the size saved above is nonzero.
								PMPNotificationUtils
										.initiateNotifyAgentOperation(isOneWayAgentRGrpAccId);
							}

							// When no account falls into any of the three reported lists there is
							// nothing to report, so no mail.
							if (nsyncAccId.isEmpty()
									&& nRemoteSyncRGrpAccId.isEmpty()
									&& nconnectionRGrpAccId.isEmpty()) {
								isSendMail = false;
							}
						}
					}
				}

				// Notification settings are looked up only when a branch filled resGrpId.
				if (!(resGrpId.isEmpty()) && notifiedResGrpId.isEmpty()) {
					notifiedResGrpId = PMPNotificationUtils
							.getNotifiedResGrpId(resGrpId);
				}

				if (!(notifiedResGrpId.isEmpty())) {
					resNotifyId = PMPNotificationUtils.getResNotifiedID(
							notifiedResGrpId, actionType);
				}

				boolean resetStat = false;
				boolean expResetStat = false;
				boolean violationResetStat = false;

				// Each flag is read from the group's notification settings under its own code; the
				// expiry and violation flags decide the password resets below.
				if (!(resNotifyId.isEmpty())) {
					resetStat = PMPNotificationUtils.getNotifyUserStat(
							resNotifyId, "6");
					expResetStat = PMPNotificationUtils.getNotifyUserStat(
							resNotifyId, "8");
					violationResetStat = PMPNotificationUtils
							.getNotifyUserStat(resNotifyId, "9");
				}

				// Recipients come from two sources: user ids built from the settings, action,
				// sharing user, account shared users and owner, and plain mail ids from the group
				// settings.
				usersIdToNotify = PasswordActionNotify
						.getResourceGrpNotifiedUserIds(resNotifyId, actionType,
								shareUserId, accountSharedUsers, userId);
				userMailId = PasswordActionNotify.getResourceGrpNotifyMailId(
						resGrpId, resNotifyId);

				// Only accounts already expired are reset, not those about to expire.
				if (expResetStat == true && actionType.equals("PASS_EXPIRED")) {
					PasswordRotationUtil.resetPasswordForAccounts(pwdDetails,
							expAccIds, dayDifference, password, true,
							7, null, operationName);
				}

				if (violationResetStat == true && actionType.equals("PASS_VIOLATED")) {
					PasswordRotationUtil.resetPasswordForAccounts(pwdDetails,
							violatedAccIds, dayDifference, password,
							true, 8, null, operationName);
				}

				// Runs for every action, but only expiry or violation can have cleared either
				// flag.
				if (!isExpiry || !isViolated) {
					isSendMail = false;
				}

				// Reached with isSendMail still true, this block mails each configured address and
				// then each notified user, and ends by writing the audit row.
				if (isSendMail && isOneWayAgentRGrpAccIdSize == 0)  {

					int l = 0;
					int m = 0;
					String emailAddress = "";
					String emailUserName = "";
					String mess = "";
					String val2[] = null;
					String[] toAddress = new String[1];

					int userMailIdSize = userMailId.size();
					for (l = 0; l < userMailIdSize; l++) {
						emailAddress = (String) userMailId.get(l);
						emailUserName = PMPNotificationUtils
								.getUserNameFromMailId(emailAddress);

						// When no user name is stored for the address, the text before its first @
						// becomes the greeting name.
						if (emailUserName == null || 
								(emailUserName != null && "".equals(emailUserName))) {
							val2 = emailAddress.split("@");
							emailUserName = val2[0];
						}

						// Each mail is a localized greeting, two HTML line breaks and the shared
						// message, sent as UTF-8 HTML.
						String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[] { emailUserName}) + ",<br><br>";
						mess = message;
						mess = message1 + mess;
						// The one-element array is reused, so each address gets its own mail.
						toAddress[0] = emailAddress;

						// The "Not Applicable" marker and empty addresses get no mail.
						if (!emailAddress.equals("Not Applicable") && emailAddress != null && !"".equals(emailAddress)) {
							ClientUtil.sendMail(toAddress, I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager", new Object[] {}), mess, null, "text/html;charset=UTF-8");
						}
						message1 = "";
						mess = "";
					}

					int usersIdToNotifySize = usersIdToNotify.size();
					for (m = 0; m < usersIdToNotifySize; m++) {

						// Overwrites the owner id held in userId; nothing after these loops reads
						// it.
						userId = (Long) usersIdToNotify.get(m);
						emailUserName = PMPNotificationUtils
								.getFirstNameFrmUsrId(userId);
						emailAddress = PMPNotificationUtils
								.getUsrMailIdFrmId(userId);

						String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[] { emailUserName}) + ",<br><br>";
						mess = message;
						mess = message1 + mess;
						toAddress[0] = emailAddress;

						// For user ids only the "Not Applicable" marker is skipped.
						if (!emailAddress.equals("Not Applicable")) {
							ClientUtil.sendMail(toAddress, I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager", new Object[] {}), mess, null, "text/html;charset=UTF-8");
						}

						message1 = "";
						mess = "";
					}

					currentTime = System.currentTimeMillis();
					Timestamp endTime = new Timestamp(currentTime);
					String scheduleName = PMPNotificationUtils
							.getScheduleName(instanceId);
					String createdBy = AuditUtils.getNotifyScheduleCreatedBy();
					String type = AuditConstants.notificationSchedule;
					String taskName;

					// The share-changed label is the default; each matching action type replaces
					// it and unmatched types keep it. For PASS_EXPIRED the name becomes "Password
					// Action - " plus the localized expiry label.
					String taskactionType = I18N.getMsg("java.PasswordNotificationTask.Share_Changed", new Object[] {});
					if (actionType.equals("PASS_EXPIRED")) {
						taskactionType = I18N.getMsg("java.EventLoggingUtils.Password_Expired", new Object[] {});
					}
					if (actionType.equals("PASS_VIOLATED")) {
						taskactionType = I18N.getMsg("java.PasswordNotificationTask.Policy_Violated", new Object[] {});
					}
					if (actionType.equals("PASS_OUTOFSYNC")) {
						taskactionType = I18N.getMsg("java.PasswordNotificationTask.Out_of_sync", new Object[] {});
					}
					if (actionType.equals("PASS_ACCESSED")) {
						taskactionType = I18N.getMsg("java.PasswordNotificationTask.Password_Accessed", new Object[] {});
					}
					if (actionType.equals("PASS_SHARE_CHANGED")) {
						taskactionType = I18N.getMsg("java.PasswordNotificationTask.Share_Changed", new Object[] {});
					}
					if (actionType.equals("PASS_CHANGED")) {
						taskactionType = I18N.getMsg("java.ReportUtil.Password_Changed", new Object[] {});
					}

					taskName = "Password Action - " + taskactionType;

					// An audit row is written only on this mail path, always with status
					// "Success".
					PMPNotificationUtils.TaskAudit(scheduleName, startTime,
							endTime, createdBy, "Success", type, taskName);
				}
			}
		} 
		catch (Exception ex) {
			// Any failure ends the run here with no audit row, and the exception does not reach
			// the task engine.
			ex.printStackTrace();
		} finally {
			
			// Runs after a failure too, so the next work on this thread does not inherit this
			// organization's settings.
			if (MSPUtil.isMSPEnabled) {
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	/**
	 * Only logs; it does not interrupt a running executeTask.
	 */
	public void stopTask() throws TaskExecutionException {

		log.log(Level.INFO, "stopTask called");

		log.log(Level.INFO, "StopTask Called");

	}

}
