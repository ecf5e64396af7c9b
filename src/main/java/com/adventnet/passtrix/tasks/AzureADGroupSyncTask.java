/*
 * Scheduled task that re-imports the Azure AD users of one group and records the outcome in the
 * task audit. The schedule's name identifies the sync record, which is joined with the Azure AD
 * connection details, and the stored password is decrypted before the import is called with that
 * single group. In MSP mode the task first sets per-thread organization and role values derived
 * from the schedule creator. The finally block clears those values whenever MSP mode is on,
 * including after errors.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.azuread.AzureADUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AzureADGroupSyncTask implements Task {
	
	private  Logger log = Logger.getLogger(AzureADGroupSyncTask.class.getName());

	public void executeTask(TaskContext taskContext) {

		log.log(Level.INFO, "Calling AzureADGroupsSync Task .....");
		// Start time is taken before any lookup, so the audited duration spans the whole run,
		// import included.
		Long currentTime = System.currentTimeMillis();
		Timestamp startTime = new Timestamp(currentTime);
		try {
			Long instanceId = taskContext.getID();
			Long scheduleId = taskContext.getScheduleID();
			if (instanceId != null && scheduleId != null) {
				// The user who created the schedule becomes the acting user for the import and the
				// name shown in the audit entry.
				Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
				if (MSPUtil.isMSPEnabled) {
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
					Boolean isMSPAdmin = MSPUtil.isMSPAdmin(createdByUserId,isMSPUser );
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
					PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
				}
				DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_ID", scheduleId);
				String schName = (String) dataObj.getFirstValue("Schedule", "SCHEDULE_NAME");
				if (schName != null) {
					// Only the text before the first "__PMP__" is used, as the numeric sync ID:
					// for a name like "15__PMP__x" the ID is 15. A non-numeric prefix throws
					// NumberFormatException, which the outer handler catches.
					String[] values = schName.split("__PMP__");
					Long syncId = Long.valueOf(values[0]);
					DataObject azureDataObj = null;
					try {
						SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_AzureADSyncDetails"));
						selectQuery.addSelectColumn(Column.getColumn(null, "*"));
						// Each sync-details row is paired with the Azure AD connection whose
						// AzureAD_ID matches its AZURE_ID, so the group fields and credentials
						// come from one read.
						selectQuery.addJoin(new Join(Table.getTable("Ptrx_AzureADSyncDetails"), Table.getTable("Ptrx_AzureADInfo"), new Criteria(Column.getColumn("Ptrx_AzureADSyncDetails", "AZURE_ID"), Column.getColumn("Ptrx_AzureADInfo", "AzureAD_ID"), 0), 2));
						selectQuery.setCriteria(new Criteria(Column.getColumn("Ptrx_AzureADSyncDetails", "SYNC_ID"), syncId, 0));
						azureDataObj = DataAccess.get(selectQuery);
						if (azureDataObj != null) {
							Row row = azureDataObj.getFirstRow("Ptrx_AzureADSyncDetails");
							// Only the group from the first matching sync row is passed on,
							// wrapped as a one-element array because the import takes a list of
							// groups.
							String[] userGroups = { (String) row.get("GROUPID") };
							String groupName = (String) row.get("GROUPNAME");
							Row azureRow = azureDataObj.getFirstRow("Ptrx_AzureADInfo");
							String clientId = (String) azureRow.get("CLIENTID");
							String userName = (String) azureRow.get("USERNAME");
							String domain = (String) azureRow.get("DOMAIN");
							String passWord = PMPUtils.decryptPassword((String) azureRow.get("PASSWORD"));
							JSONObject responseObj = AzureADUtil.importUsers(domain, userName, passWord, clientId, null, userGroups, "importGroups", 7272, 0L, 0L, 0L, createdByUserId, true, "SYSTEM", "localhost");
							currentTime = System.currentTimeMillis();
							Timestamp endTime = new Timestamp(currentTime.longValue());
							String scheduleName = PMPNotificationUtils.getScheduleName(instanceId);
							String createdByUserAuditName = PMPUtils.getUserAuditName(createdByUserId);
							String taskName = I18N.getMsg("java.AzureADGroupsSyncTask.Azure_AD_User_Schedule_for_Group") + groupName;
							String type = AuditConstants.azureADUserSyncSchedule;
							// The audit status depends only on whether the response's result
							// equals "success"; any other value is recorded as failed. An
							// exception thrown inside this block is printed by the inner catch and
							// no audit entry is written.
							if (responseObj.get("result").equals("success")) {
								PMPNotificationUtils.TaskAudit(scheduleName, startTime, endTime, createdByUserAuditName, I18N.getMsg("java.LDAPUserSyncTask.Success"), type, taskName);
							} else {
								PMPNotificationUtils.TaskAudit(scheduleName, startTime, endTime, createdByUserAuditName, I18N.getMsg("java.PMPAPIConstants.Failed"), type, taskName);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
	      } finally {
			if (MSPUtil.isMSPEnabled) {
				PMPThreadLocal.clearClientThreadSettings();
				}
	      }
	}

	public void stopTask() throws com.adventnet.taskengine.TaskExecutionException {
		log.log(Level.INFO, "stopTask called");
	}
}
