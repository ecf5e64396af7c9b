/*
 * Sends license-expiry and AMS-expiry alert mails as a task-engine task. executeTask reads
 * evaluation days, user type and expiry date from Wield, and AMS remaining days from
 * PMPLicenseUtil, then applies a day-count gate. When the gate passes, it schedules a Runnable on
 * a shared pool to run one second later. That runnable mails admin addresses and a configured
 * address list, picking messages by license type and day count, then calls the recorded-session
 * cleanup. The private helpers below the task methods each answer a yes/no question about
 * configuration, from one table query or from the two-factor settings.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.MessageBoardUtils;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.ShareNotificationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LicenseExpiryTask implements Task 
{
    /**
     * Instance logger, also used from inside the scheduled Runnable, which captures the enclosing
     * task instance.
     */
    private Logger log = Logger.getLogger(LicenseExpiryTask.class.getName());
    /**
     * Static, so every task instance shares one pool of ten threads. Each executeTask call that
     * passes the gate adds one delayed job, and executeTask returns without waiting for any mail
     * to be sent.
     */
    final static ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    
    public void executeTask(TaskContext taskContext) throws TaskExecutionException 
    {
		try{
			// A null context ID skips all work, but the finally block still runs.
			Long instanceId = taskContext.getID();
			if (instanceId != null) {
				log.info("Going to execute License Expiry task...");

				final Wield wield = Wield.getInstance();
				// Despite its name, this holds the evaluation expiry date string. The literal
				// "never" is the only value the code treats as having no expiry, and it both
				// blocks the first half of the gate and enables the AMS mails below.
				String isPerpetual = wield.getEvaluationExpiryDate();
				long days = wield.getEvaluationDays();
				String type = wield.getUserType();
				// The gate's second clause needs only this value, so a "never" license still
				// enters when it is a multiple of five. In Java, 0 and negative multiples such as
				// -5 also give a remainder of 0.
				long amsExpiryRemainingDays = PMPLicenseUtil.getAMSExpiryRemainingDays();
				// Alerts go out every fifth remaining day (and on day 3 of an evaluation), or every fifth day before AMS expiry
				if ((isPerpetual != null && !isPerpetual.equals("never") && type != null && (type.equals("R") || type.equals("T")) && (type.equals("T") && days == 3L || days % 5L == 0L)) || (amsExpiryRemainingDays % 5L == 0L))
				{
					// Copies into final locals so the anonymous Runnable can capture them. The
					// Runnable works on these snapshots, taken when the job is scheduled, not on
					// values read when it runs.
					final long idays = days;
					final String iType = type;
					final long amsExpiryDays = amsExpiryRemainingDays;
					final String isPerpetualLic = isPerpetual;
					// Delay of 1 second. Everything inside runs on a pool thread, so its
					// exceptions are logged at SEVERE there and never reach the catch in
					// executeTask.
					SCHEDULER.schedule(new Runnable() {
						@Override
						public void run() {
							log.log(Level.INFO, "Going to send license mail alerts....");
							try
							{
								// In MSP mode these thread-local values are set on the pool thread
								// before any lookup or mail call. They mark the work as a client
								// call for the MSP organization ID with MSP-user and MSP-admin
								// flags, and keep the organization filter on.
								if (MSPUtil.isMSPEnabled)
								{
									PMPThreadLocal.setIsClientCall(String.valueOf("true"));
									PMPThreadLocal.setSkipOrganizationFilter(String.valueOf("false"));
									PMPThreadLocal.setOrganization(MSPConstants.MSPORGID.toString());
									PMPThreadLocal.setIsMSPUser(String.valueOf("true"));
									PMPThreadLocal.setIsMSPAdmin(String.valueOf("true"));
								}
								String serverurl;
								String[] toAddress;
								Object mailMessage;
								ArrayList mails = new ArrayList();
								// With this setting off, no mail is sent at all, but the cleanup
								// call after the block still runs.
								boolean isLicenseExpiryNotify = PMPUtils.isSettingEnabled("LICENSEEXPIRYNOTIFY");
								if(isLicenseExpiryNotify)
								{
									// The two recipient sources are checked independently. When
									// both are enabled, an address present in both lists gets each
									// mail twice.
									boolean isAdminNotified = PMPReportUtils.isNotifiedonLicenseExp("ADMIN");
									boolean isEmailIdsNotified = PMPReportUtils.isNotifiedonLicenseExp("EMAILIDS");
									serverurl = ShareNotificationUtil.getPMPURL();	    
									String mailSubject;
									if(isAdminNotified)
									{
										mails = MessageBoardUtils.getAllAdminEmailIds(true);
										if (!mails.isEmpty())
										{
											// Only the first element of the returned list is read.
											// It is cast to a map from user name to mail address,
											// and each key produces one recipient.
											HashMap<String,String> userEmailMap = (HashMap<String, String>)mails.get(0);
											Object[] userNames = userEmailMap.keySet().toArray();
											if(userNames != null)
											{
												int size = userNames.length;
												for (int i = 0; i < size; i++) {
													// A fresh one-element array per recipient, so each
													// mail goes to exactly one address.
													toAddress = new String[1];
													String name = (String) userNames[i];
													String mail = userEmailMap.get(name);
													// Display name used as the first message argument.
													// The configured-address loop below passes an empty
													// string in this slot.
													String fname = PMPUtils.getUserAuditName(name);
													// Null addresses, and addresses that fail this
													// address pattern in ClientUtil.validateInput, are
													// skipped silently, with no mail and no log entry.
													if ((mail != null) && ClientUtil.validateInput("(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", mail))
													{
														toAddress[0] = mail;
														// For type "T" with idays 15, the mail below goes
														// out only when isAnyAdminLoggedInLastWeek() returns
														// false. sendContextSentitiveEvalEmails then adds
														// its 15-day mail, so a recipient may get two mails
														// that day. With idays 3, only Message2 goes out,
														// because 3 matches no branch in that helper.
														if (iType.equals("T")) {
															if ((idays == 15L) && (!AutoLogonHelperUtil.isAnyAdminLoggedInLastWeek())) {
																ClientUtil.sendMail(toAddress, I18N
																		.getMsg("java.LicenseExpiryTask.License_expiry_alert_from_PasswordManager", new Object[0]), I18N.getMsg("java.LicenseExpiryTask.Eval_License_Expiry_Message1", new Object[] { fname, serverurl }), null, "text/html;charset=UTF-8");
															}
															if (idays == 3L) {
																ClientUtil.sendMail(toAddress, I18N
																		.getMsg("java.LicenseExpiryTask.License_expiry_alert_from_PasswordManager", new Object[0]), I18N.getMsg("java.LicenseExpiryTask.Eval_License_Expiry_Message2", new Object[] { fname, serverurl }), null, "text/html;charset=UTF-8");
															}
															sendContextSentitiveEvalEmails(new Long(idays), toAddress, fname, serverurl);
														} 
														else if ((idays == 15L) || (idays == 30L)) {
															// Builds an HTML body from the greeting line, then
															// appends license type, registered user name, admin
															// count and the multi-language flag. Each item is a
															// label, " : " and the value, separated by
															// "<br><br>".
															mailMessage = I18N.getMsg("java.LicenseExpiryTask.HibrbrYour_Password_Manager_Pro_license", new Object[] { fname, new Long(idays) });
															mailMessage = (String) mailMessage + "<br><br>" + I18N.getMsg("jsp.admin.License.License_Type", new Object[0]) + " : " + PMPLicenseUtil.getLicenseTypeDisplayName();
															mailMessage = (String) mailMessage + "<br><br>" + I18N.getMsg("jsp.admin.License.Registered_To", new Object[0]) + " : " + Wield.getInstance().getUserName();
															mailMessage = (String) mailMessage + "<br><br>" + I18N.getMsg("jsp.admin.License.Number_of_Administrators", new Object[0]) + " : " + PMPLicenseUtil.getLicenseAdminCount();
															mailMessage = (String) mailMessage + "<br><br>" + I18N.getMsg("jsp.admin.License.Multi_Language", new Object[0]) + " : " + PMPLicenseUtil.isMultiLanguage();
															ClientUtil.sendMail(toAddress, I18N
																	.getMsg("java.LicenseExpiryTask.License_expiry_alert_from_PasswordManager", new Object[0]), (String) mailMessage, null, "text/html;charset=UTF-8");
														}
														// AMS mails depend only on the snapshot values, not
														// on iType. For a "never" license with amsExpiryDays
														// 30, the gate passes through its second clause and
														// this mail is sent at 30 and 15 days only, not at
														// 25, 20 and so on.
														if (("never".equals(isPerpetualLic)) && ((amsExpiryDays == 15L) || (amsExpiryDays == 30L))) {
															mailSubject = I18N.getMsg("java.LicenseExpiryTask.AMS_Expiry_Mail_Subject", new Object[0]);
															// The body is three message parts concatenated. Only
															// the first takes arguments: the name and the
															// remaining AMS days.
															mailMessage = I18N.getMsg("java.LicenseExpiryTask.AMS_Expiry_Mail_Message_Part1", new Object[] { fname, amsExpiryDays }) + I18N
																	.getMsg("java.LicenseExpiryTask.AMS_Expiry_Mail_Message_Part2", new Object[0]) + I18N
																	.getMsg("java.LicenseExpiryTask.AMS_Expiry_Mail_Message_Part3", new Object[0]);
															ClientUtil.sendMail(toAddress, mailSubject, (String) mailMessage, null, "text/html;charset=UTF-8");
														}
													}
												}
											}
										}
									}
									if(isEmailIdsNotified)
									{
										// A single comma-separated string. Each piece is validated
										// on its own, and pieces that fail the pattern are
										// skipped.
										String notifyEmailId = PMPReportUtils.getLicenseNotifiedMailIds();
										String[] val = notifyEmailId.split(",");
										int valLength = val.length;
										for (int k = 0; k < valLength; k++) {
											toAddress = new String[1];
											String mail = val[k];
											if ((mail != null) && ClientUtil.validateInput("(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", mail))
											{
												toAddress[0] = mail;
												// Same day rules as the admin loop above, but with
												// an empty name, since these addresses have no user
												// account to look up.
												if (iType.equals("T")) {
													if ((idays == 15L) && (!AutoLogonHelperUtil.isAnyAdminLoggedInLastWeek())) {
														ClientUtil.sendMail(toAddress, I18N
																.getMsg("java.LicenseExpiryTask.License_expiry_alert_from_PasswordManager", new Object[0]), I18N.getMsg("java.LicenseExpiryTask.Eval_License_Expiry_Message1", new Object[] { "", serverurl }), null, "text/html;charset=UTF-8");
													}
													if (idays == 3L) {
														ClientUtil.sendMail(toAddress, I18N
																.getMsg("java.LicenseExpiryTask.License_expiry_alert_from_PasswordManager", new Object[0]), I18N.getMsg("java.LicenseExpiryTask.Eval_License_Expiry_Message2", new Object[] { "", serverurl }), null, "text/html;charset=UTF-8");
													}
													sendContextSentitiveEvalEmails(new Long(idays), toAddress, "", serverurl);
												}
												else if ((idays == 15L) || (idays == 30L))
												{
													mailMessage = I18N.getMsg("java.LicenseExpiryTask.HibrbrYour_Password_Manager_Pro_license", new Object[] { "", new Long(idays) });
													mailMessage = (String) mailMessage + "<br><br>" + I18N.getMsg("jsp.admin.License.License_Type", new Object[0]) + " : " + PMPLicenseUtil.getLicenseTypeDisplayName();
													mailMessage = (String) mailMessage + "<br><br>" + I18N.getMsg("jsp.admin.License.Registered_To", new Object[0]) + " : " + Wield.getInstance().getUserName();
													mailMessage = (String) mailMessage + "<br><br>" + I18N.getMsg("jsp.admin.License.Number_of_Administrators", new Object[0]) + " : " + PMPLicenseUtil.getLicenseAdminCount();
													mailMessage = (String) mailMessage + "<br><br>" + I18N.getMsg("jsp.admin.License.Multi_Language", new Object[0]) + " : " + PMPLicenseUtil.isMultiLanguage();
													ClientUtil.sendMail(toAddress, I18N
															.getMsg("java.LicenseExpiryTask.License_expiry_alert_from_PasswordManager", new Object[0]), (String) mailMessage, null, "text/html;charset=UTF-8");
												}
												if (("never".equals(isPerpetualLic)) && ((amsExpiryDays == 15L) || (amsExpiryDays == 30L))) {
													mailSubject = I18N.getMsg("java.LicenseExpiryTask.AMS_Expiry_Mail_Subject", new Object[0]);
													mailMessage = I18N.getMsg("java.LicenseExpiryTask.AMS_Expiry_Mail_Message_Part1", new Object[] { "", amsExpiryDays }) + I18N
															.getMsg("java.LicenseExpiryTask.AMS_Expiry_Mail_Message_Part2", new Object[0]) + I18N
															.getMsg("java.LicenseExpiryTask.AMS_Expiry_Mail_Message_Part3", new Object[0]);
													ClientUtil.sendMail(toAddress, mailSubject, (String) mailMessage, null, "text/html;charset=UTF-8");
												}
											}
										}
									}
								}
								 // This sits inside the same try as the mailing, so any exception
								 // raised earlier in run skips it.
								 RecordingAutoLogonUtil.deleteRecordedPlayOnSchedule();
							}
							catch (Exception ex)
							{
								// Catches everything from the pool thread, including a null
								// notify-address string failing at split. The job is not retried.
								log.log(Level.SEVERE, ex.getMessage(), ex);
							}
						}
					}, 1L, TimeUnit.SECONDS);
				}
			}
		}
		catch(Exception ex){
			// Covers failures while reading license state or scheduling the job. These are printed
			// to standard error instead of the logger.
			ex.printStackTrace();
		}
		finally{
			// Runs on the task-engine thread on every path, including when no job was scheduled.
			// The thread-locals set inside the Runnable belong to the pool thread, not this one.
			if (MSPUtil.isMSPEnabled)
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
    }
    
    public void stopTask() throws TaskExecutionException 
    {
        // Only logs. It does not cancel jobs already queued on the shared scheduler.
        log.log(Level.INFO, "Expiry");
    }
    
    /**
     * Sends at most one mail, chosen by an else-if chain on exact day counts of 25, 20, 15, 10 or
     * 5. Any other count, such as 3 or 30, only logs the pending days. The callers invoke it for
     * every type "T" recipient that passed address validation.
     */
    private void sendContextSentitiveEvalEmails(Long days, String[] toAddress, String fname, String serverurl)
    throws Exception
    {
    	long pDays = days.longValue();
    	
    	log.log(Level.INFO, "No of eval days pending : {0}", new Long(pDays));
		if (pDays == 25L) {
			log.log(Level.INFO, "Going to send 1st evaluation email");
			ClientUtil.sendMail(toAddress, I18N
			.getMsg("java.LicenseExpiryTask.EvalMail1.Subject", new Object[0]), I18N.getMsg("java.LicenseExpiryTask.EvalMail1.Message1", new Object[] { fname, serverurl }), null, "text/html;charset=UTF-8");
		}
		else if (pDays == 20L) {
			log.log(Level.INFO, "Going to send 2nd evaluation email");
			ClientUtil.sendMail(toAddress, I18N
			.getMsg("java.LicenseExpiryTask.EvalMail2.Subject", new Object[0]), I18N.getMsg("java.LicenseExpiryTask.EvalMail2.Message2", new Object[] { fname, serverurl }), null, "text/html;charset=UTF-8");
		}
		else if (pDays == 15L) {
			log.log(Level.INFO, "Going to send 3rd evaluation email");
			ClientUtil.sendMail(toAddress, I18N
			.getMsg("java.LicenseExpiryTask.EvalMail3.Subject", new Object[0]), I18N.getMsg("java.LicenseExpiryTask.EvalMail3.Message3", new Object[] { fname, serverurl }), null, "text/html;charset=UTF-8");
		}
		else if (pDays == 10L) {
			log.log(Level.INFO, "Going to send 4th evaluation email");
			ClientUtil.sendMail(toAddress, I18N
			.getMsg("java.LicenseExpiryTask.EvalMail4.Subject", new Object[0]), I18N.getMsg("java.LicenseExpiryTask.EvalMail4.Message4", new Object[] { fname, serverurl }), null, "text/html;charset=UTF-8");
		}
		else if (pDays == 5L) {
			log.log(Level.INFO, "Going to send 5th evaluation email");
			ClientUtil.sendMail(toAddress, I18N
			.getMsg("java.LicenseExpiryTask.EvalMail5.Subject", new Object[0]), I18N.getMsg("java.LicenseExpiryTask.EvalMail5.Message5", new Object[] { fname, serverurl }), null, "text/html;charset=UTF-8");
		}
    }
    
	private boolean isADSyncConfigured() throws Exception {
		boolean isADSyncConfigured = false;
		// A null criteria fetches without a filter. The flag then depends only on whether the
		// returned DataObject holds that table.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", null);
		if (dataObj.containsTable("Ptrx_ADSyncDetails")) {
			isADSyncConfigured = true;
		}
		return isADSyncConfigured;
	}

	private boolean isUserGroupCreated() throws Exception {
		boolean isUserGroupCreated = false;
		// Same pattern as above, applied to the user-group table.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", null);
		if (dataObj.containsTable("Ptrx_UserGroup")) {
			isUserGroupCreated = true;
		}
		return isUserGroupCreated;
	}

	private boolean isHighAvailabilityConfigured() throws Exception {
		boolean isHAConfigured = false;
		// Same pattern, applied to the high-availability table.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", null);
		if (dataObj.containsTable("Ptrx_HighAvailability")) {
			isHAConfigured = true;
		}
		return isHAConfigured;
	}

	private boolean isServiceAccountConfigured() throws Exception {
		boolean isServiceAccountConfigured = false;
		// Same pattern, applied to the account resource-group table.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountResGroup", null);
		if (dataObj.containsTable("Ptrx_AccountResGroup")) {
			isServiceAccountConfigured = true;
		}
		return isServiceAccountConfigured;
	}

	private boolean isSuperAdminEnabled() throws Exception {
		boolean isSuperAdminEnabled = false;
		// Unlike the other helpers, this one filters on the ISSUPERADMIN column against true,
		// using comparator code 0 from the Criteria constructor. The flag then reflects only
		// matching rows.
		Criteria crit = new Criteria(new Column("Ptrx_SuperAdmin", "ISSUPERADMIN"), Boolean.valueOf(true), 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SuperAdmin", crit);
		if (dataObj.containsTable("Ptrx_SuperAdmin")) {
			isSuperAdminEnabled = true;
		}
		return isSuperAdminEnabled;
	}

	private boolean isAccountUserSharingConfigured() throws Exception {
		boolean isAUShareConfigured = false;
		// Same unfiltered pattern, applied to the account-user sharing table.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountUser", null);
		if (dataObj.containsTable("Ptrx_AccountUser")) {
			isAUShareConfigured = true;
		}
		return isAUShareConfigured;
	}

	private boolean isAccountUserGroupSharingConfigured() throws Exception {
		boolean isAUGroupShareConfigured = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountUserGroup", null);
		if (dataObj.containsTable("Ptrx_AccountUserGroup")) {
			isAUGroupShareConfigured = true;
		}
		return isAUGroupShareConfigured;
	}

	private boolean isResourceUserSharingConfigured() throws Exception {
		boolean isResourceUserConfigured = false;
		// Same unfiltered pattern, applied to the resource-user sharing table.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceUser", null);
		if (dataObj.containsTable("Ptrx_ResourceUser")) {
			isResourceUserConfigured = true;
		}
		return isResourceUserConfigured;
	}

	private boolean isResourceUserGroupSharingConfigured() throws Exception {
		boolean isResourceUserGroupConfigured = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResUserGroup", null);
		if (dataObj.containsTable("Ptrx_ResUserGroup")) {
			isResourceUserGroupConfigured = true;
		}
		return isResourceUserGroupConfigured;
	}

	private boolean isResGroupUserSharingConfigured() throws Exception {
		boolean isResGroupUserConfigured = false;
		// Same unfiltered pattern, applied to the resource-group user sharing table.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser", null);
		if (dataObj.containsTable("Ptrx_ResGrpUser")) {
			isResGroupUserConfigured = true;
		}
		return isResGroupUserConfigured;
	}

	private boolean isResGroupUserGroupSharingConfigured() throws Exception {
		boolean isResGrpUserGroupConfigured = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUserGroup", null);
		if (dataObj.containsTable("Ptrx_ResGrpUserGroup")) {
			isResGrpUserGroupConfigured = true;
		}
		return isResGrpUserGroupConfigured;
	}

	private boolean isTwoFactorAuthConfigured() throws Exception {
		// Each of the nine mode keys is queried before the OR test, so all nine lookups run even
		// when the first one is already true. The result is true if any one mode is enabled.
		boolean isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
		boolean isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
		boolean isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
		boolean isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
		boolean isVascoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
		boolean isDuoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("DUO_AUTH");
		boolean isYubiKeyAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("YUBIKEY_AUTH");
		boolean isMicrosoftAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("MICROSOFT_AUTH");
		boolean isOktaVerifyAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("OKTAVERIFY_AUTH");
		boolean isTFAEnabled = false;
		if ((isEmailAuthChecked) || (isRSAAuthChecked) || (isPhoneAuthChecked) || (isGoogleAuthChecked) || (isVascoAuthChecked) || (isDuoAuthChecked) || (isYubiKeyAuthChecked) || (isMicrosoftAuthChecked) || (isOktaVerifyAuthChecked))
		{
			isTFAEnabled = true;
		}
		return isTFAEnabled;
	}

	private boolean isAccessControlConfigured() throws Exception {
		boolean isACLConfigured = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControl", null);
		if (dataObj.containsTable("Ptrx_AccessControl")) {
			isACLConfigured = true;
		}
		return isACLConfigured;
	}

	private boolean isActiveDirectoryConfigured() throws Exception {
		boolean isADConfigured = false;
		// Same unfiltered pattern, applied to the directory-info table. Any exception from
		// PersistenceHandler passes straight to the caller.
		DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", null);
		if (dataObj.containsTable("ActiveDirectoryInfo")) {
			isADConfigured = true;
		}
		return isADConfigured;
	}
}
