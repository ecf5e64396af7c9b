package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.tasks.PasswordAccessAdminReminder;
import com.adventnet.passtrix.tasks.PasswordAccessReminder;
import com.adventnet.passtrix.tasks.PasswordCheckout;
import com.adventnet.passtrix.tasks.VoidPasswordRequest;
import com.adventnet.passtrix.utils.PasswordCheckoutUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class AccessControlUtils {
	private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

	/**
	 * Ten pooled threads run the delayed mail and password-reset tasks, so a slow mail or reset
	 * does not block the caller.
	 */
	static final ScheduledExecutorService SCHEDULER =  Executors.newScheduledThreadPool(10);
	
	/**
	 * This pool is separate from SCHEDULER, so local group and ADMP clean-up queued at check-in
	 * does not wait behind mail or reset tasks.
	 */
	static final ScheduledExecutorService LOCALGROUPELEVATIONSCHEDULE =  Executors.newScheduledThreadPool(10);
	
	/**
	 * Approves a pending password access request, if the logged in user is an admin of the account's access control,
	 * mails the requester and schedules the reminder and checkout tasks for the approved period.
	 * @param passwdId - password id of the requested account
	 * @param userId - id of the requesting user
	 * @param loggedinUserId - id of the approving admin
	 * @param adminReason - reason given by the admin
	 */
	
	public static void passwordApprove(long passwdId,long userId,long loggedinUserId,String adminReason)
	{
		try{
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");//No I18N
			Timestamp startTime=null;
			Timestamp endTime=null;
			Long remTime = null;
			// check if the admin have rights to approve the request
			String resourceName = ResourceUtils.getResourceName(passwdId);
			long resourceId = PersistenceHandler.getResourceId(resourceName,null);
			long accountId=com.adventnet.passtrix.ResourceUtils.getAccountId((Long)passwdId);
			long accessControlId=(Long)getAccessControlId(accountId);
			String loginName = PMPUtils.getUserName(loggedinUserId);
			ArrayList admins = getAccessControlAdmins(accessControlId);
			ArrayList groupAdmins = getAccessControlGroupAdminNames(accessControlId);
			// Removing the direct admins first means a name in both lists appears once after the
			// merge.
			groupAdmins.removeAll(admins);
			admins.addAll(groupAdmins);
			
			// Approval is decided by login name. A user who is not a direct or group admin gets no
			// update and no error.
			if(admins.contains(loginName)){
			
				DataObject dataObj = getRequestReleaseDataObject(passwdId,userId);
				
				if(dataObj.containsTable("Ptrx_RequestRelease"))
				{
					Row row = dataObj.getFirstRow("Ptrx_RequestRelease");
					startTime=(java.sql.Timestamp)row.get("STARTTIME");
					endTime=(java.sql.Timestamp)row.get("ENDTIME");
					remTime=(Long)row.get("REMINDERTIME");
				}
				
				
				// Both times must be set to approve. Otherwise nothing is written and no tasks are
				// scheduled.
				if(startTime != null && endTime != null){
			
				Long currentTime=System.currentTimeMillis();
				
				// update change status to access
				Row reqRow = dataObj.getRow("Ptrx_RequestRelease"); //No I18N
				reqRow.set("STATUS",new Integer(2)); //No I18N
				reqRow.set("APRROVEDUSERID",loggedinUserId); //No I18N
				reqRow.set("TIMESTAMP",new java.sql.Timestamp(currentTime)); //No I18N
				
				// The dual-approval record carries the same timestamp as the request row's new
				// TIMESTAMP.
				DataObject dataObj1 =  PersistenceHandler.getNewDO();
				Row dualApprovalRow = new Row("Ptrx_DualApproval");
				
				dualApprovalRow.set("PASSWDID",passwdId);
				dualApprovalRow.set("USER_ID",userId);
				dualApprovalRow.set("APPROVER_ID",loggedinUserId);
				dualApprovalRow.set("STATUS",1);
				dualApprovalRow.set("REQUESTID", (Long)reqRow.get("REQUESTID"));
				dualApprovalRow.set("ADMIN_REASON",adminReason);
				dualApprovalRow.set("TIMESTAMP",new java.sql.Timestamp(currentTime));
				dataObj1.addRow(dualApprovalRow);
				PersistenceHandler.update(dataObj1);
				
				dataObj.updateRow(reqRow);
				PersistenceHandler.update(dataObj);
					
					// send mail to user
				try {
					String[] toAddress = new String[1];
					toAddress[0] = PersistenceHandler.getEmail(userId);
		    
					
					adminReason = StringUtil.isValid(adminReason) ? adminReason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
					String accountName = ResourceUtils.getAccountName(passwdId);
					String url = AccessControlUtils.getAccessUrlHrefTagForMailContent();
					String subject = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Access_Request__Approved");
					String message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved_start_end_time",PMPNotificationUtils.getFirstNameFrmUsrId(userId),accountName,resourceName,PMPUtils.getUserAuditName(loggedinUserId),startTime,endTime, adminReason, url);
					
					Long templateId=new Long(11);
					Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(templateId);
					if(templateDetails.size() != 0){
						message = (String)templateDetails.get("MESSAGE");  //No I18N
						subject = (String)templateDetails.get("SUBJECT");  //No I18N
						message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null,null);
						if(message.indexOf("%APPROVEDBY%") != -1)
						{
							// quoteReplacement keeps any $ or \ in the name literal instead of
							// treating it as a group reference.
							message = message.replaceAll("\\%APPROVEDBY\\%",Matcher.quoteReplacement(loginName)); //No I18N
						}
						if(message.indexOf("%PMP_URL%") !=-1){
							message = message.replaceAll("\\%PMP_URL\\%",Matcher.quoteReplacement(url));
						}
						if(message.indexOf("%PAM360_URL%") !=-1){
							message = message.replaceAll("\\%PAM360_URL\\%",Matcher.quoteReplacement(url));
						}
						message = message.replaceAll("%APPROVERFULLNAME%",Matcher.quoteReplacement(PMPUtils.getUserAuditName(loggedinUserId)));
						message = message.replaceAll("%APPROVERUSERNAME%",Matcher.quoteReplacement(loginName));
						// Timestamp.toString() gives only digits, dashes, colons, spaces and a
						// dot, so it needs no quoting.
						message = message.replaceAll("%STARTTIME%",(startTime.toString()));
						message = message.replaceAll("%ENDTIME%",(endTime.toString()));
						message = message.replaceAll("%REASON%",Matcher.quoteReplacement(adminReason));
						// The mail is sent as text/html, so template line breaks must become <br>.
						message = message.replaceAll("\n","<br>");
						
					}
					
					// Thread-locals do not reach the scheduler thread. The organization and MSP
					// flags are captured here and set again inside the task.
					final String mailMessage = message;
					final String mailSubject = subject;
					final String[] mailToAddress = toAddress;
					final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
					final String isMSPUser = PMPThreadLocal.getIsMSPUser();
					final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
					// The mail goes out one second later on another thread. A failure there is
					// only printed and never reaches the catch below.
					AccessControlUtils.SCHEDULER.schedule(() -> {
						try {
							if (MSPUtil.isMSPEnabled) {
								PMPThreadLocal.setIsClientCall("true");
								PMPThreadLocal.setSkipOrganizationFilter("false");
								PMPThreadLocal.setOrganization(organizationId);
								PMPThreadLocal.setIsMSPUser(isMSPUser);
								PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
							}
							ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}, 1, TimeUnit.SECONDS);
				}
				catch (Exception exception)
				{
					log.log(Level.INFO,"Exception while sending mail - passwordApprove()", exception);
				}
					
					// The format has no milliseconds, so the round trip drops them. For example,
					// 10:15:30.750 becomes 10:15:30.000.
					Date endDate = simpleDateFormat.parse(simpleDateFormat.format(endTime));
					Date startDate = simpleDateFormat.parse(simpleDateFormat.format(startTime));
		
					Calendar cal = Calendar.getInstance();
					cal.setTime(startDate);
					// The user reminder fires REMINDERTIME minutes before the start. For example,
					// a start of 10:00 with 15 gives 09:45. The unboxing needs REMINDERTIME set
					// whenever both times are set.
					cal.add(Calendar.MINUTE,(int)-remTime.longValue());
					Date userRemDate = cal.getTime();
					
					
					// cancel password void
					VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
					
					// cancel admin reminder
					PasswordAccessAdminReminder.deleteAdminReminderTask(passwdId,userId);
					// schedule the end time reminder, checkout and user reminder tasks
					PasswordAccessReminder.addEndTimeReminderTask(passwdId,userId,resourceId,endDate);
					// The checkout task fires at the approved end time, the same moment as the
					// end-time reminder.
					PasswordCheckout.addPasswordCheckoutTask(passwdId,userId,endDate);
					PasswordAccessReminder.addUserReminderTask(passwdId,userId,resourceId,userRemDate);
					PasswordAccessReminder.addStartTimeReminderTask(passwdId,userId,resourceId,startDate);
					//delete the remaining password request in the same time
					deleteOverlappingPasswordRequests(passwdId, startDate, endDate);
			
					}
				}}
		catch(Exception e){
			// Every failure is swallowed, so the caller cannot tell whether the approval happened.
			e.printStackTrace();
		}
		
	}

	/**
	 * Contains the logic for the sub-tasks to be performed during checkin
	 * 
	 * @param passwdId password id of the account whose resource is getting checked in.
	 * @param userId user id of the request for which checkin is being done
	 * @param isAdmin if the check in was done by an admin. Else treated as check in done by user. 
	 * 
	 */
	public static void adminPasswordCheckin(long passwdId, long userId, boolean isAdmin) {
		Long status;
		try {
			// All pending tasks for this user and password are removed first, even when there is
			// no request row or it was never checked out.
			VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
			PasswordAccessReminder.deleteUserReminderTask(passwdId,userId);
			PasswordAccessReminder.deleteStartTimeReminderTask(passwdId,userId);
			PasswordCheckout.deletePassCheckoutTask(passwdId,userId);
			PasswordAccessReminder.deleteGraceTimeReminderTask(passwdId,userId);
			PasswordAccessReminder.deleteEndTimeReminderTask(passwdId,userId);
			
			// send mail to admins if exclusive
			long accountId = com.adventnet.passtrix.ResourceUtils.getAccountId((Long)passwdId);
			long resourceId = PMPNotificationUtils.getResourceId(accountId);
			long accessControlId =  getAccessControlId(accountId);
			long loginUserId = 0l;
			String loginName = null;
			// Only an admin check-in resolves the acting user. Otherwise loginUserId stays 0 and
			// is not used.
			if(isAdmin) {
				loginName = AuthUtil.getUserCredential().getLoginName();
				loginUserId = PersistenceHandler.getUserId(loginName);
			}
			DataObject dataObj = getRequestReleaseDataObject(passwdId, userId);
			
			if(dataObj.containsTable("Ptrx_RequestRelease"))
			{
				Row requestRow = dataObj.getFirstRow("Ptrx_RequestRelease");//it contains only one dataobject
				status = (Long)requestRow.get("STATUS");
				// The stored request is deleted before the status is read. dataObj still holds the
				// loaded row for the audit update below.
				PersistenceHandler.delete(getRequestReleaseCriteria(passwdId, userId));
				// A status above 2 means the password was checked out. Only then are sessions
				// ended, the password reset and LSP actions removed.
				if(status > 2){
					
					PasswordCheckoutUtil.terminateActiveRemoteSessions(passwdId);
					boolean isResetAllowed = isResetAllowed(accessControlId);
						
					// The reset runs only on the head server, one second later, inside the
					// organization that owns the password.
					if(isResetAllowed && ServerUtil.isHeadServer()) {
						SCHEDULER.schedule(() -> {
							try {
								OrganizationUtil.doThisForGivenOrg((obj) -> {
									
									String result = changePassword(passwdId);
									// A null result, SUCCESS or AGENT_SUCCESS ends the task. Key
									// rotation and admin mail happen only when the change failed.
									if(result != null && !result.equals("SUCCESS") && !result.equals("AGENT_SUCCESS")) { //No I18N
										
										String resourceName = ResourceUtils.getResourceName(passwdId);
										String osType = PersistenceHandler.getOSType(resourceName);
										if (FeatureEditionMapper.isSSHLicensed() && ResourceUtils.isPKIEnabledResType(ResourceUtils.getSyncType(osType)) && ResourceUtils.isPrivateKeyEnabledForResType(osType)) {
											HashMap keyIdNameMap = PKIDataIntegrationUtil.getUserKeysWithCommandsFromPki(accountId);
											if (PKIDataProcessor.isValuePresentInPKIMap(keyIdNameMap, "keyslist")) {
												PKIDataIntegrationUtil.rotateKey(String.valueOf(accountId));
											}
										}
										
										String accountName = ResourceUtils.getAccountName(passwdId);
										String url = AccessControlUtils.getAccessUrlHrefTagForMailContent();
										String subject = I18NUserUtil.getMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");
										String message="";
										String endUserAuditName = PMPUtils.getUserAuditName(userId);
										// With the extra true argument the entries are user ids,
										// not login names, so each is parsed as a Long.
										ArrayList admins = getAccessControlAdmins(accessControlId, true);
										try {
											if(admins != null) {
												for(int i=0;i<admins.size();i++) {
													Long userID = Long.valueOf(admins.get(i).toString());
													String adminFirstName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
													if(isAdmin) {
														message = I18NUserUtil.getMsg("java.AccessControlUtils.s_loginUser_exclusive_access_to_0",adminFirstName,endUserAuditName, accountName, resourceName, result, url);
													}
													else {
														message = I18NUserUtil.getMsg("java.AccessControlUtils.s_loginUser_exclusive_access_to",adminFirstName, endUserAuditName, accountName, resourceName, result, url);
													}
													String[] toAddress = new String[1];
													toAddress[0] = PersistenceHandler.getEmail(userID);
													Long templateId = new Long(10);
													Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(templateId);
													// A stored template replaces the localized subject
													// and body. Without one the localized text is sent.
													if(templateDetails.size()!=0) {
														String userName = PMPUtils.getUserName(userId);
														message = (String)templateDetails.get("MESSAGE");  //No I18N
														subject = (String)templateDetails.get("SUBJECT");  //No I18N
			
														message = MailTemplateUtils.replaceMessagePlaceHolder(message,userID,resourceName,accountName,null,null,null);
														message = message.replaceAll("%REQUESTERFULLNAME%",Matcher.quoteReplacement(PMPUtils.getUserAuditName(userId)));
														message = message.replaceAll("%REQUESTERUSERNAME%",Matcher.quoteReplacement(userName));
														if(message.indexOf("%REASON%") != -1)
														{
															message = message.replaceAll("\\%REASON\\%",Matcher.quoteReplacement(result)); //No I18N
														}
														if(message.indexOf("%PMP_URL%") !=-1){
															message = message.replaceAll("\\%PMP_URL\\%",Matcher.quoteReplacement(url));
														}
														if(message.indexOf("%PAM360_URL%") !=-1){
															message = message.replaceAll("\\%PAM360_URL\\%",Matcher.quoteReplacement(url));
														}
														message = message.replaceAll("\n","<br>");
													}
													ClientUtil.sendMail(toAddress, subject, message, null, "text/html;charset=utf-8");
												}
											}
										}
										catch(Exception exception) {
											log.log(Level.INFO,"Exception while sending mail - adminPasswordCheckin()", exception);
										}
									}
									return null;
								}, MSPUtil.getOrgIdForGivenId(passwdId));
							} catch (Exception exception) {
								log.log(Level.SEVERE, exception.getMessage(), exception);
							}
						}, 1, TimeUnit.SECONDS);
					}
						// This LSP clean-up does not depend on isResetAllowed or on being the head
						// server.
						if(Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported())
						{
							PAMConnector.pamAccess.updateActiveLSPSession(accountId);
							final String organizationId1 = MSPUtil.getOrgIdFromThreadLocal();
							final String isMSPUser = PMPThreadLocal.getIsMSPUser();
							final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
							// The SSO session id lives in a thread-local, so it is copied onto the
							// elevation thread before the PAM calls.
							final String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
							LOCALGROUPELEVATIONSCHEDULE.schedule(() -> {
								if (MSPUtil.isMSPEnabled) {
									PMPThreadLocal.setIsClientCall("true");
									PMPThreadLocal.setSkipOrganizationFilter("false");
									PMPThreadLocal.setOrganization(organizationId1);
									PMPThreadLocal.setIsMSPUser(isMSPUser);
									PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
								}
								PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
								PAMConnector.pamAccess.removeADMPActions(resourceId, accountId, accessControlId);
								PAMConnector.pamAccess.removeLocalGroupActions(resourceId, accountId, 1);
	                        }, 1, TimeUnit.SECONDS);
					}
				}
				else
				{
					log.log(Level.FINEST, "Ignored check-in sub-tasks as the user has not checked out the password UserName: {0}, Resource Name: {1}, Account name: {2}", new Object[]{PMPUtils.getUserName(Long.valueOf(userId)), com.adventnet.passtrix.ResourceUtils.getResourceName(Long.valueOf(passwdId)), com.adventnet.passtrix.ResourceUtils.getAccountName(Long.valueOf(passwdId))}); //No I18N
				}
				// The audit update runs for every request row found, whatever its status.
				if(isAdmin) {
					updateRequestAuditTableForAdminCheckin(dataObj, loginUserId);
				}
				else {
					updateRequestAuditTableForPMPCheckin(dataObj);
				}
			}
		}
		catch(Exception exception) {
			log.log(Level.SEVERE, exception.getMessage(), exception);
		}
	}
	
	
	/**
	 * Returns the userId with whom the password is exclusively shared with.
	 * @param passwdId of the account.
	 */
	public static long getActivePasswordHolder(long passwdId) throws Exception {
		// 0 is returned when no request is active now.
		long userId = 0;
		Timestamp currentTimestamp = new Timestamp(new java.util.Date().getTime());
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
		
		Column column =  new Column("Ptrx_RequestRelease","PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","REQUESTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","USER_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","STATUS");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","STARTTIME");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","ENDTIME");
		queryImpl.addSelectColumn(column);
		
		// Sorting by STATUS descending makes the first row the one with the highest status among
		// the matches.
		SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false); //No I18N
		queryImpl.addSortColumn(sortcol);
		
		Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
		
		Criteria activePassUserCriteria = new Criteria(new Column("Ptrx_RequestRelease","STATUS"),2,5); //No I18N
		
		// The start and end bounds are both compared with the same current instant, so only a
		// request whose window covers now is selected.
		Criteria startTimeCriteria = new Criteria(new Column("Ptrx_RequestRelease","STARTTIME"),currentTimestamp,6); //No I18N
		
		Criteria endTimeCriteria = new Criteria(new Column("Ptrx_RequestRelease","ENDTIME"),currentTimestamp,5); //No I18N
		
		Criteria overAllCri = criteria.and(activePassUserCriteria.and(startTimeCriteria.and(endTimeCriteria)));
		
		queryImpl.setCriteria(overAllCri);
		// Only the first row is used, so when several requests match, one holder is returned.
		DataObject dataObj = (DataObject)PersistenceHandler.persistence.get(queryImpl);
		if(dataObj.containsTable("Ptrx_RequestRelease"))
			{
				Row row=dataObj.getFirstRow("Ptrx_RequestRelease");
				userId = (Long) row.get("USER_ID");
			}
		return userId;
	}
}
