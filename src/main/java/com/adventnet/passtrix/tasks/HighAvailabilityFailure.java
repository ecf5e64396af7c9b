/*
 * Scheduled task that emails a high-availability alert when either replication status differs from
 * the stored previous status. executeTask first builds recipients from the HIGH_AVAILABILITY
 * notification settings of resource group 1, then adds administrators and password auditors when
 * HAUtils asks for them. It then compares the current IO and SQL statuses with the stored ones for
 * this node's role. On a change it stores the new statuses and sends one mail per collected user
 * ID and per configured address. In MSP mode it sets organization thread-local settings first and
 * clears them in finally.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 *
 *Acheive high availability
 *check whether there is any change in the statuses from the last stored status
 *If yes,update the last stored value and send mailalerts on the change in statuses
 */

public class HighAvailabilityFailure implements Task
{
	private Logger log = Logger.getLogger(HighAvailabilityFailure.class.getName());
	
	public void executeTask(TaskContext taskContext)throws TaskExecutionException
	{
		try
		{
			log.log(Level.FINE,"~~~~~~~High availability failure notification task started~~~~~~~~");
			
			// Without an ID the task does nothing, since the MSP organization lookup below depends
			// on it.
			Long instanceId = (Long)taskContext.getID();
			if(instanceId != null)
			{
				// These per-thread settings scope the later persistence and notification calls to
				// the organization owning this task instance; the finally block clears them so
				// they do not stay on the thread.
				if(MSPUtil.isMSPEnabled)
    			{
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
	    			PMPThreadLocal.setIsClientCall("true");
	    			PMPThreadLocal.setSkipOrganizationFilter("false");
	    			PMPThreadLocal.setOrganization(orgId.toString());
	    			PMPThreadLocal.setIsMSPUser("true");
    			}
				
				
            ArrayList resGrpNotifyId = new ArrayList();
			ArrayList notifiedUserId = new ArrayList();
			ArrayList resNotifyId = new ArrayList();

			ArrayList notifiedUserGrpId = new ArrayList();
			ArrayList notifyMailId = new ArrayList();

			
			
			boolean notifyUserTypeStat = false;
			boolean notifyUserOtherStat = false;
			boolean notifyUserGrpTypeStat = false;
			boolean notifyUserMailStat = false;
			// Resource group ID 1 is the only key used to look up the HIGH_AVAILABILITY
			// notification entries.
			resGrpNotifyId.add(new Long(1));
			resNotifyId = PMPNotificationUtils.getResNotifiedID(resGrpNotifyId,"HIGH_AVAILABILITY");
			
			//Getting whether notify to user is enabled or not
			notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"3");

			//Getting whether for others the notification is enabled or not
			notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"7");

			//Getting whether notify to group is enabled or not
			notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"4");

			//Getting whether notify to mail id is enabled or not
			notifyUserMailStat = 	PMPNotificationUtils.getNotifyUserStat(resNotifyId,"5");

			
			// Users and groups are fetched only when the "7" flag is also set, while the mail-ID
			// list below depends on "5" alone.
			if(notifyUserTypeStat && notifyUserOtherStat)
			{
					notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
			}
			if(notifyUserGrpTypeStat && notifyUserOtherStat)
			{
					notifiedUserGrpId = PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
			}
			// Group IDs are appended to the user-ID list with no duplicate check, and the mail
			// loop later casts every entry to Long.
			if(notifiedUserGrpId.size() != 0)
			{
				int j = 0;
				for(j = 0 ;j < notifiedUserGrpId.size();j++)
				{
					notifiedUserId.add(notifiedUserGrpId.get(j));
				}
			}
			if(notifyUserMailStat)
			{
					notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);	
			}
			
			//Copying the mail ids to be notified
			ArrayList userMailId = new ArrayList();
			int k = 0;
			for(k = 0;k<notifyMailId.size();k++)
			{
				userMailId.add(notifyMailId.get(k));
			}
			boolean isNotifyAdmins = HAUtils.isNotifyAdmins();
			boolean isNotifyAuditors = HAUtils.isNotifyAuditors();
			
			/**
			 * If admins to be notified, its user ids are required to notify
			 */
			if(isNotifyAdmins)
			{
				Hashtable admins = PersistenceHandler.getUsers("Administrator");
				
				// The loop reads keys USERID_0 up to half the table's entry count, so a table with
				// 6 entries yields USERID_0 to USERID_2.
				for(int i = 0; i < admins.size()/2; i++ )
				{
					long userID = (Long)admins.get("USERID_"+i);
					// The contains check keeps a user who is already listed from getting a second
					// mail.
					if(!notifiedUserId.contains(userID))
						notifiedUserId.add(new Long(userID));
				}
			}
			if(isNotifyAuditors)
			{
				Hashtable auditors = PersistenceHandler.getUsers("Password Auditor");
				
				for(int i = 0; i < auditors.size()/2; i++ )
				{
					long userID = (Long)auditors.get("USERID_"+i);
					if(!notifiedUserId.contains(userID))
						notifiedUserId.add(new Long(userID));
				}
			}
			
			// The flag pairs (true,false) and (false,true) select the IO and SQL status. Previous
			// values are kept per role, so master and slave each compare against their own
			// history.
			long io_status = HAUtils.getSlaveStatus(true,false);
			long sql_status = HAUtils.getSlaveStatus(false,true);
			boolean isMaster = true;
			if(ClientUtil.isSlave)
				isMaster = false;
		
			long prev_io_status = HAUtils.getPrevIOStatus(isMaster);
			long prev_sql_status = HAUtils.getPrevSQLStatus(isMaster);
			
			// The base text is always sent. Text is appended only for a changed status whose new
			// value is 0 or 1, so a change to any other value mails the base text alone.
			String message=I18N.getMsg("java.HighAvailabilityFailure._High_availability_is_not");
			if(!(io_status == prev_io_status && sql_status==prev_sql_status))
			{			
				if(io_status != prev_io_status)
				{
					if(io_status == 0)
					{
							message +=I18N.getMsg("java.HighAvailabilityFailure._The_connection_between_the_0");
					}
					else if(io_status == 1)
					{
							message +=I18N.getMsg("java.HighAvailabilityFailure._The_connection_between_the");
					}			
				}
			
				if(sql_status != prev_sql_status)
				{
					if(sql_status == 0)
					{
							message +=I18N.getMsg("java.HighAvailabilityFailure._Error_occurred_while_updating");
					}
					else if(sql_status == 1)
					{
							message +=I18N.getMsg("java.HighAvailabilityFailure._The_SQL_replication_is");
					}
				}
				//Assigning the previous status as new status as the status got changed now.
				HAUtils.updatePrevStatus(io_status,sql_status,isMaster);
				
				// The new statuses are stored before any mail is sent. If sending throws, the
				// catch ends the task, and the next run sees no change and does not resend.
				ArrayList usersIdToNotify = notifiedUserId;
				String emailAddress = "";
				String emailUserName = "";
	
				// This one-element array is shared by both loops and overwritten before each send.
				String[] toAddress=new String[1];
			
				for(int m = 0;m<usersIdToNotify.size();m++)
				{
					String mess ="";
					long userId = ((Long)usersIdToNotify.get(m)).longValue();
					emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
					emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);	
					
					String message1 =I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr",new Object[]{emailUserName});
					mess=message;
					mess=message1+mess;
					toAddress[0]=emailAddress;
					
					// Users whose mail lookup returns "Not Applicable" get no mail.
					if(!emailAddress.equals("Not Applicable"))
					{
						ClientUtil.sendMail(toAddress,I18N.getMsg("java.AuditUtils.High_availability_alert_from_Password"),mess,null,"text/html;charset=UTF-8");
					}   		
				}   
			
			//sending mails to mail id obtained
			for(int l = 0;l<userMailId.size();l++)
			{
				String mess ="";
				
				
				emailAddress = (String)userMailId.get(l);
				emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
				//When no user name is found, use the portion before @ in mail address
				if(emailUserName == null || (emailUserName != null && "".equals(emailUserName)))
				{
					String[] val1=emailAddress.split("@");
				    emailUserName = val1[0];
				}
				String message1 =I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr",new Object[]{emailUserName});
				mess=message;
				mess=message1+mess;
				toAddress[0]=emailAddress;
				
				if(!emailAddress.equals("Not Applicable") && emailAddress != null && !"".equals(emailAddress))
				{
					ClientUtil.sendMail(toAddress,I18N.getMsg("java.AuditUtils.High_availability_alert_from_PasswordManager"),mess,null,"text/html;charset=UTF-8");
				}   
   		   }
			}
		}
	}
	catch(Exception ex)
	{
		// Failures are only printed, and the task engine never receives a TaskExecutionException.
		ex.printStackTrace();
      }
	finally
    {
        if(MSPUtil.isMSPEnabled)
        {
            PMPThreadLocal.clearClientThreadSettings();
        }
    } 

}//end of executeTask()


/**
 * Nothing runs in the background to interrupt, so stopping only logs.
 */
public void stopTask()throws TaskExecutionException
	{
		log.log(Level.FINE,"High availability failure notification task stopped");
	}
}
