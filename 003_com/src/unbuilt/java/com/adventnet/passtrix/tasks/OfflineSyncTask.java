/*
 * Runs a one-time cleanup for one offline-sync record. It reads the record keyed by the task
 * instance, then deletes the exported file from Dropbox when a file name is present and the
 * internet is reachable, auditing the outcome. It can also reset the passwords of the listed
 * accounts. Afterwards it removes the schedule and the record, and under MSP it sets organization
 * settings in PMPThreadLocal first and clears them in the finally block.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OfflineSyncTask implements Task
{
	private Logger log = Logger.getLogger(OfflineSyncTask.class.getName());
	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		try
		{
			log.info("Going to execute offline sync task...");
			Long instanceId = taskContext.getID();
			Long scheduleId=taskContext.getScheduleID();
			if (instanceId != null)
			{
				// Under MSP, the thread is scoped to the organization that owns this instance, as
				// a non-MSP client call, so later lookups and writes are filtered to that
				// organization.
				if(MSPUtil.isMSPEnabled)
				{
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser("false");
					PMPThreadLocal.setIsMSPAdmin("false");
				}
				Hashtable hash=PMPOfflineUtils.getOfflineSyncDetails(instanceId);
				if(hash!=null)
				{
					String accIds=(String)hash.get("ACC_IDS");
					String fileName=(String)hash.get("FILENAME");
					long userId=((Long)hash.get("USER_ID")).longValue();
					// A non-empty file name selects the file-deletion path and its reset setting;
					// an empty or missing name uses the reset-after-export setting instead.
					if(fileName!=null && !fileName.equals(""))
					{
						boolean isInternetAccessible=PMPOfflineUtils.isInternetAccessible();
						// Deletion is tried only when the internet is reachable; otherwise no
						// audit entry is written, but the reset check and the cleanup below still
						// run.
						if(isInternetAccessible){							
							boolean isSuccess=PMPOfflineUtils.deleteFileFromDropbox(userId,fileName);
							if(isSuccess){
								PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.offlineFileDeleted);
							}else{
								PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.offlineFileDeleteFailed);
							}
						}
						boolean isResetEnabled=PMPOfflineUtils.isResetEnabledAfterFileDelete(userId);
						if(isResetEnabled){
							String[] accountIds=accIds.split(",");
							// The empty check matters because splitting "" yields one empty
							// element, and new Long("") would throw, ending the run before the
							// cleanup.
							if(!accIds.equals("") && accountIds!=null)
							{
								// Each id in a list such as "12,15" gets a fresh password
								// generated from its own account policy and is changed remotely as
								// System. An exception on one id leaves the loop, so later ids and
								// the cleanup below are skipped.
								for(int i=0;i<accountIds.length;i++){
								    Long accountID = new Long(accountIds[i]);
						        		String accName = PMPUtils.getAccountName(accountID);
						        		Long resourceId = PMPNotificationUtils.getResourceId(accountID);
								        String resType  = PersistenceHandler.getOSType( resourceId );
								        String resourceName = PersistenceHandler.getResourceName(resourceId);
								        Long accPolicyId=ResourceUtils.getAccountPolicyId(accountID);
								        String password =  PasswordGenerator.generatePassword(accPolicyId);
								        ChangePassword.ChangeRemotePasswordFromSchTask(accName, resourceName, resourceId, new Long(accountIds[i]), password, resType, true, 9, null, null, "System");
								}
							}
						}
					}else
					{
						boolean isResetEnabled=PMPOfflineUtils.isResetEnabledAfterExport(userId);
						if(isResetEnabled){
							String[] accountIds=accIds.split(",");
							if(!accIds.equals("") && accountIds!=null)
							{
								for(int i=0;i<accountIds.length;i++){
								    Long accountID = new Long(accountIds[i]);
						        		String accName = PMPUtils.getAccountName(accountID);
						        		Long resourceId = PMPNotificationUtils.getResourceId(accountID);
								        String resType  = PersistenceHandler.getOSType( resourceId );
								        String resourceName = PersistenceHandler.getResourceName(resourceId);
								        Long accPolicyId=ResourceUtils.getAccountPolicyId(accountID);
								        String password =  PasswordGenerator.generatePassword(accPolicyId);
								        ChangePassword.ChangeRemotePasswordFromSchTask(accName, resourceName, resourceId, new Long(accountIds[i]), password, resType, true, 9, null, null, "System");
								}
							}
						}
					}
					// Removing the schedule and the details row makes the work one-shot; a later
					// run for the same instance finds no details and does nothing.
					ScheduleUtil.deletePrevSchedule(ScheduleUtil.getScheduleName(scheduleId));
					Criteria cr = new Criteria(new Column("Ptrx_OfflineSyncDetails", "INSTANCE_ID"), instanceId, 0);
					PersistenceHandler.delete(cr);
				}
			}
		}
		catch(Exception ex)
		{
			// Exceptions are only printed, not rethrown, so the task engine sees a normal
			// completion.
			ex.printStackTrace();
		}
		finally
		{
			// Clears the organization settings set above so they do not carry into later work on
			// this thread.
			if(MSPUtil.isMSPEnabled)
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	public void stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO, "Offline Sync task has been stopped");
	}
}
