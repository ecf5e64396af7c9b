/*
 * Sends e-mail reminders about a user's password access request, with one timer task for each
 * reminder kind and each password/user pair. Each static add method deletes any entry under the
 * same key and then registers a new instance with PasswordAccessTimerTaskUtil to fire at the given
 * date. The delete methods rebuild that key to remove the entry. When a task fires, the key's
 * prefix picks the message template, the mail is sent within the password's organization, and the
 * task then removes its own key.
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

public class PasswordAccessReminder extends TimerTask{

	Long passwdId = null;
	Long userId = null;
	Long resId = null;
	/**
	 * Registry key, built by the add methods as prefix_passwordId_userId. For example,
	 * userReminder_42_7 means password 42 and user 7; run() reads its prefix and deletes it once
	 * the mail is sent.
	 */
	String key = null;

	public PasswordAccessReminder(final Long passwdId,final Long userId,final Long resId,final String key)
	{
		this.passwdId = passwdId;
		this.userId = userId;
		this.resId = resId;
		this.key = key;
	}

	@Override
	public void run() {
		// A zero password id or user id skips the mail completely.
		if(passwdId != 0 && userId != 0)
		{
			String mailMessage = null;
			Long remTime = null;
			try
			{
				final String resName = PersistenceHandler.getResourceName(resId);
				final String userAccName = AccessControlUtils.getUserAccountName(resId, passwdId);
				final String firstNameOfUser = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
				final String mailSubject = I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Reminder_subject");
				// The reminder goes only to the requesting user's stored e-mail address.
				final String[] mailToAddress = new String[]{PersistenceHandler.getEmail(userId)};
				// The prefix set by the matching add method picks the template and any extra
				// value: the reminder time for userReminder_ and the grace time for
				// graceTimeReminder_.
				if(key.contains("userReminder_"))
				{
					// The reminder time is read when the task fires, not when it was scheduled, so
					// later changes to the request are reflected.
					remTime = AccessControlUtils.getPasswordRequestRemTime(passwdId, userId);
					mailMessage = I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Reminder_before_access_time",firstNameOfUser,userAccName,resName,remTime);
				}
				else if(key.contains("startTimeReminder_"))
				{
					mailMessage = I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Reminder_at_access_time",firstNameOfUser,userAccName,resName);
				}
				else if(key.contains("graceTimeReminder_"))
				{
					final long grcTime = AccessControlUtils.getPasswordRequestGraceTime(passwdId, userId, resId);
					mailMessage = I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Reminder_grace_time",firstNameOfUser,userAccName,resName,grcTime);
				}
				else if(key.contains("endTimeReminder_"))
				{
					mailMessage = I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request_Reminder_end_access_time",firstNameOfUser,userAccName,resName);
				}
				// The mail is sent inside doThisForGivenOrg for the password's organization. The
				// message is copied into an effectively final local because the lambda cannot
				// capture mailMessage, which is reassigned above.
				Long orgId = MSPUtil.getOrgIdForGivenId(passwdId);
				final String finalMailMessage = mailMessage;
				OrganizationUtil.doThisForGivenOrg( varArgs -> {
					ClientUtil.sendMail(mailToAddress,mailSubject,finalMailMessage,null,"text/html;charset=utf-8");
					return null;
				}, orgId );
				// Each task is one-shot, so its key is dropped after the mail is sent. If any step
				// above throws, this line is skipped and the catch only prints the stack trace.
				PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
			}
			catch(final Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void addUserReminderTask(final Long passwordId,final Long userId,final Long resourceId,final Date userReminderTime) {
		// Deleting first means a repeated call for the same password and user replaces the earlier
		// reminder instead of adding a second one.
		deleteUserReminderTask(passwordId, userId);
		final String key = "userReminder_"+passwordId+"_"+userId;
		final TimerTask timerTask = new PasswordAccessReminder(passwordId,userId,resourceId,key);
		PasswordAccessTimerTaskUtil.addTimertask(key,timerTask,userReminderTime);
    }
	
	public static void addEndTimeReminderTask(final Long passwordId,final Long userId,final Long resourceId,final Date checkinTime) {
		deleteEndTimeReminderTask(passwordId, userId);
		final String key = "endTimeReminder_"+passwordId+"_"+userId;
		final TimerTask atCheckInTime = new PasswordAccessReminder(passwordId,userId,resourceId,key);
		PasswordAccessTimerTaskUtil.addTimertask(key,atCheckInTime,checkinTime);
    }
	
	public static void addStartTimeReminderTask(final Long passwordId,final Long userId,final Long resourceId,final Date startReminderTime) {
		deleteStartTimeReminderTask(passwordId, userId);
		final String key = "startTimeReminder_"+passwordId+"_"+userId;
		final TimerTask atAccessTime = new PasswordAccessReminder(passwordId,userId,resourceId,key);
		PasswordAccessTimerTaskUtil.addTimertask(key,atAccessTime,startReminderTime);
    }
	
	public static void addGraceTimeReminderTask(final Long passwordId,final Long userId,final Long resourceId,final Date graceTimeRemindAt) {
		deleteGraceTimeReminderTask(passwordId, userId);
        final String key = "graceTimeReminder_"+passwordId+"_"+userId;
        final TimerTask graceTimeRem = new PasswordAccessReminder(passwordId,userId,resourceId,key);
        PasswordAccessTimerTaskUtil.addTimertask(key,graceTimeRem,graceTimeRemindAt);
    }
	
	/**
	 * Each delete method must build its key exactly as the matching add method does, because the
	 * key is the only link to the scheduled task.
	 */
	public static void deleteGraceTimeReminderTask(final Long passwdId,final Long userId)
	{
		final String key = "graceTimeReminder_"+passwdId+"_"+userId;
		PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
	}
	
	public static void deleteStartTimeReminderTask(final Long passwdId,final Long userId)
	{
		final String key = "startTimeReminder_"+passwdId+"_"+userId;
		PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
	}
	
	public static void deleteEndTimeReminderTask(final Long passwdId,final Long userId)
	{
		final String key = "endTimeReminder_"+passwdId+"_"+userId;
		PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
	}
	
	public static void deleteUserReminderTask(final Long passwdId,final Long userId)
	{
		final String key = "userReminder_"+passwdId+"_"+userId;
		PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
	}

}
