/*
 * A one-shot timer reminds the approving admins about a password access request that is still
 * pending. When it fires it looks up the resource, account and request window, builds a message
 * chosen by the type code, and mails each admin inside the organization of the password. It then
 * removes its own timer entry by key. The static methods schedule and cancel reminders under the
 * key "PasswordAdminReminder_<passwordId>_<userId>", and scheduling cancels first, so each
 * password and user pair has at most one pending reminder.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.Date;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Timertask Class to remind admins if the require password approval isn't approved or rejected by the admin in the stipulated period of time
 *
 */
public class PasswordAccessAdminReminder extends TimerTask{
	/**
	 * Fixed at construction; key is the entry the timer utility keeps this task under.
	 */
	long passwdId,userId,resId;
	String []admins;
	int type;
	String key;
	public PasswordAccessAdminReminder(long passwdId,long userId, long resId, String[] admins, int type, String key){
		this.passwdId=passwdId;
		this.userId=userId;
		this.resId=resId;
		this.admins=admins;
		this.type = type;
		this.key=key;
	}
	public void run() {
		// With a zero id or no admins nothing is sent and the timer entry is not removed.
		if(passwdId==0 || userId==0 || admins==null){
			return;
		}
		String mailMessage = null;
		long remTime=0;
		try{
			String resName = PersistenceHandler.getResourceName(resId);
			String userAccName = AccessControlUtils.getUserAccountName(resId, passwdId);
			JSONObject jsonObject = AccessControlUtils.getStartAndEndTimeOfPasswordRequest(passwdId,userId);
			String startTime = (String) jsonObject.get("STARTTIME");
			String endTime = (String) jsonObject.get("ENDTIME");
			String subject=I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_Reminder_subject");
			String url = AccessControlUtils.getAccessUrlHrefTagForMailContent();
			String mailSubject = subject;

				for (String admin : admins) {
					String firstNameOfAdmin;
					if(admin==null){
						continue;
					}
					// Each admin entry must be a numeric user id; a non-numeric one throws,
					// skipping the remaining admins and the timer removal.
					Long userID = Long.valueOf(admin);
					firstNameOfAdmin = PMPNotificationUtils.getFirstNameFrmUsrId(Long.valueOf(userID));
					String []toAddress = new String[1];
					toAddress[0] = PersistenceHandler.getEmail(Long.valueOf(userID));
					String []mailToAddress = toAddress;
					remTime = AccessControlUtils.getAdminReminderTime(passwdId,userId,resId);
					// Type 1 carries the remaining time; type 2 lists approved admins' first names
					// with brackets stripped, e.g. "[A, B]" becomes "A, B"; any other type sends
					// the short dual-approval status.
					if (type == 1) {
						mailMessage=I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_Reminder_before_void_time",firstNameOfAdmin,userAccName,resName,remTime);
					}
					else if (type == 2) {
						subject=I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_Reminder_subject");
						Long requestId = AccessControlUtils.getPasswdReqID(passwdId,userId);
						mailMessage=I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_dual_approval_status_single", firstNameOfAdmin, userAccName, resName, PMPNotificationUtils.getFirstNameOfApprovedAdmins(AccessControlUtils.getApprovedAdminIdList(requestId)).toString().replace("[", "").replace("]", ""), startTime, endTime,url);
					}
					else {
						subject=I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_Reminder_subject");
						mailMessage=I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_dual_approval_status_dual", firstNameOfAdmin);
					}
					// The mail is sent within the password's organization; finalMailMessage is an
					// effectively final copy the lambda can capture.
					Long orgId = MSPUtil.getOrgIdForGivenId(passwdId);
					String finalMailMessage = mailMessage;
					OrganizationUtil.doThisForGivenOrg(varArgs -> {
						ClientUtil.sendMail(mailToAddress,mailSubject,finalMailMessage,null,"text/html;charset=utf-8");
						return null;
					}, orgId);
				}
			// Runs after all admins are mailed, making the reminder one-shot.
			PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
		}
		catch(Exception e){
			e.printStackTrace();
		}


	}
	
	public static void addAdminReminderTask(Long passwordId, Long userId, Long resourceId, String [] admins, int type, Date adminRemDate) {
		// Cancelling first makes a new schedule replace any earlier reminder for the same pair.
		deleteAdminReminderTask(passwordId, userId);
		String key = "PasswordAdminReminder" + "_" + passwordId + "_" + userId;
		TimerTask adminReminder = new PasswordAccessAdminReminder(passwordId, userId, resourceId, admins, type,key);
		PasswordAccessTimerTaskUtil.addTimertask(key, adminReminder, adminRemDate);
	}
	public static void deleteAdminReminderTask(Long passwdId, Long userId){
		String key="PasswordAdminReminder"+"_"+passwdId+"_"+userId;
		PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
	}
}
