/*
 * Runs a scheduled password integrity check. It calls PMPNotificationUtils.passwordSyncUpdate,
 * writes a success audit entry, clears the integrity-check flag, and mails a completion notice to
 * the Administrator and Password Auditor role addresses. When MSP mode is on, per-thread
 * organization settings taken from the schedule creator are set before this work and cleared in
 * the finally block. Mail failures are logged separately, so they do not undo the audit or the
 * flag reset; other errors are printed and not rethrown.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.MessageBoardUtils;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DemandCheckTask implements Task
{
	private Logger log = Logger.getLogger(DemandCheckTask.class.getName());

	public void executeTask(TaskContext taskContext) throws
	TaskExecutionException
	{
		log.info("Calling DemandCheck Task .....");
		Long currentTime = System.currentTimeMillis();
		Timestamp startTime = new Timestamp(currentTime.longValue()); 
		
		// The start time is formatted twice for the mail body; for example, a start at five past
		// two in the afternoon gives "14:05" from the first format.
		SimpleDateFormat ft = new SimpleDateFormat("HH:mm"); //No I18N
		SimpleDateFormat ft1= new SimpleDateFormat("yyyy-MM-dd"); //No I18N
		String mailTime = ft.format(startTime);
		String mailDate = ft1.format(startTime);

		try {
				
				 Long instanceId = taskContext.getID();
				 // A null instance id skips the check, the audit and the mails.
				 if( instanceId != null ){
					Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
					if(MSPUtil.isMSPEnabled){
						Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
						Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
						Boolean isMSPAdmin = MSPUtil.isMSPAdmin(createdByUserId, isMSPUser);
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(orgId.toString());
						PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
						PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
					}	
					PMPNotificationUtils.passwordSyncUpdate();
					currentTime = System.currentTimeMillis();
					Timestamp endTime = new Timestamp(currentTime.longValue()); 
					String createdByUserAuditName = PMPUtils.getUserAuditName(createdByUserId);
					String scheduleName = PMPNotificationUtils.getScheduleName(instanceId);
					String type = AuditConstants.passwordIntegrityCheck;
					// The audit type constant also serves as the task name.
					String taskName = type;
					PMPNotificationUtils.TaskAudit(scheduleName, startTime, endTime,createdByUserAuditName,I18N.getMsg("java.LDAPUserSyncTask.Success"),type,taskName);//No I18N
					// The flag is reset only after passwordSyncUpdate and the audit succeed; if
					// either throws, the outer catch prints the error and the flag is left as it
					// was.
					PMPReportUtils.setIntegrityCheck(false);
					try{
							// The message is filled with the start time, the start date and the
							// creator's audit name, in that order.
							String message = I18N.getMsg("java.DemandCheckTask.Hi_brbr_The_password_integrity",new Object[]{mailTime, mailDate, createdByUserAuditName});
								
					        ArrayList mails = com.adventnet.passtrix.utils.MessageBoardUtils.getRoleBasedEmailIds("Administrator");
					        ArrayList auditmails = com.adventnet.passtrix.utils.MessageBoardUtils.getRoleBasedEmailIds("Password Auditor");
					        
							// One mail is sent per address. Administrators and auditors get the
							// same body under different subjects, so an address in both lists
							// receives two mails.
							for(int i=0;i<mails.size();i++){
								String toAddress[] = new String[1];
								toAddress[0] = (String)mails.get(i);
								ClientUtil.sendMail(toAddress,I18N.getMsg("java.DemandCheckTask.Password_integrity_check_completed"),message,null,"text/html;charset=UTF-8");	
							}
							for(int i=0;i<auditmails.size();i++){
								String toAddress[] = new String[1];
								toAddress[0] = (String)auditmails.get(i);
								ClientUtil.sendMail(toAddress,I18N.getMsg("java.DemandCheckTask.Message_from_Password_Manager_Pro"),message,null,"text/html;charset=UTF-8");	
							}

							
					}
					catch(Exception ex){
						log.log(Level.SEVERE,ex.getMessage(),ex) ;
					}

				
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				if(MSPUtil.isMSPEnabled){
					PMPThreadLocal.clearClientThreadSettings();
				}
			}
		

		}
	public void  stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO,"StopTask Called");      
	}

}
