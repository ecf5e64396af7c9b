/*
 * A timer task that emails each administrator in its list a reminder about a pending password
 * access request, then deletes the scheduled timer tasks stored under its key. It does anything
 * only when the password id, the user id and the admin array are all set. The type picks the
 * message: 1 gives a reminder with the remaining time, 2 names the admins who already approved,
 * and any other value gives the dual-approval status. Any exception is printed, and it skips the
 * rest of the run, including the task deletion.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;

import java.util.TimerTask;

/**
 * The constructor captures all of these values, and run reads them when the timer fires.
 */
public class PasswordAccessAdminReminder extends TimerTask {
    long passwdId;
    long userId;
    long resId;
    String[] admins;
    int type;
    /**
     * This key names the timer tasks that are deleted after every admin has been mailed.
     */
    String key;
    public PasswordAccessAdminReminder(long passwdId, long userId, long resId, String[] admins, int type, String key) {
        this.passwdId = passwdId;
        this.userId = userId;
        this.resId = resId;
        this.admins = admins;
        this.type = type;
        this.key = key;
                    }

    public void run(){
        // If either id is zero or the admin array is null, no mail is sent and no tasks are
        // deleted.
        if( (passwdId!=0) && (userId!=0) && (admins!=null)) {
            String mailMessage = null;
        long remTime = 0;
            try{
                String resName = PersistenceHandler.getResourceName(resId);
                String userAccName = AccessControlUtils.getUserAccountName(resId,passwdId);
                String subject = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request_Reminder_subject",new Object[]{});
                subject = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_Reminder_subject",new Object[]{});
                String mailSubject = subject;
                for(String admin:admins){
                    if(admin!=null) {
                        // Each admin entry must parse as a long user id; if it doesn't, control
                        // goes to the catch, which skips later admins and the deletion.
                        Long userID = Long.valueOf(admin.toString());
                String[] toAddress = new String[1];
                        toAddress[0] = PersistenceHandler.getEmail(userID);
                String[] mailToAddress = toAddress;
                        // This remaining time is used only by the type 1 template, as its fourth
                        // argument.
                        remTime = AccessControlUtils.getAdminReminderTime(passwdId,userId,resId);
                        if(type==1) {
                    mailMessage = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_Reminder_before_void_time",new Object[]{PMPNotificationUtils.getFirstNameFrmUsrId(userID),userAccName,resName,remTime});
                        }else if(type==2){
                            subject = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_Reminder_subject",new Object[]{});
                            // Stripping the brackets turns the list text "[x, y]" into "x, y".
                            mailMessage = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_dual_approval_status_single",new Object[]{PMPNotificationUtils.getFirstNameFrmUsrId(userID),PMPNotificationUtils.getFirstNameOfApprovedAdmins(AccessControlUtils.getApprovedAdminIdList(passwdId,userId)).toString().replace("[","").replace("]","")});
                        }else{
                            subject = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_Reminder_subject",new Object[]{});
                            mailMessage = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request_Admin_dual_approval_status_dual",new Object[]{PMPNotificationUtils.getFirstNameFrmUsrId(userID)});
                        }
                // Every admin gets the same mailSubject, which is set before the loop.
                ClientUtil.sendMail(mailToAddress,mailSubject, mailMessage, null, "text/html;charset=utf-8");
                    }
                }
                // This line is reached only if every admin's mail went out without an exception.
                PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
            } catch(Exception e1){
                // The exception is only printed, so run returns normally.
                e1.printStackTrace();
            }
        }
    }
}
