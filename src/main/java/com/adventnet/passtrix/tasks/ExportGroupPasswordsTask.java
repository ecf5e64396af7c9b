/*
 * Scheduled task that exports the encrypted HTML backup of one resource group's passwords on
 * behalf of the group's owner. getResourceGroupID maps the schedule instance to a group, and the
 * owner is taken from that group. In MSP mode, per-thread organization and role values are set for
 * the owner before the owner's right to manage the group is checked. Only a permitted owner gets
 * the backup and a task audit entry, and the finally block clears the per-thread values whenever
 * MSP mode is on.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportGroupPasswordsTask implements Task {

	private Logger log = Logger.getLogger(ExportGroupPasswordsTask.class.getName());

	public ExportGroupPasswordsTask() {
		
	}

	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		try {
			final Long currentTime = System.currentTimeMillis();
			final Timestamp startTime = new Timestamp(currentTime);
			final Long instanceId = taskContext.getID();
			// The finally block still runs on this early return.
			if (instanceId == null) {
				return;
			}
			final Row groupRow = getResourceGroupID(instanceId);
			// When the instance has no export schedule row, getResourceGroupID returns null and
			// this line throws; the outer catch prints the exception.
			final Long groupId = (Long) groupRow.get("GROUPID");
			final Long userId = PasswordRotationUtil.getOwnerForGroup(groupId);
			log.info("Going to execute Export Group Passwords Task");
			
			if (MSPUtil.isMSPEnabled) {
				Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
				Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(userId);
				Boolean isMSPAdmin = MSPUtil.isMSPAdmin(userId,isMSPUser );
				
				PMPThreadLocal.setIsClientCall("true");
				PMPThreadLocal.setSkipOrganizationFilter("false");
				PMPThreadLocal.setOrganization(orgId.toString());
				PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
				PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
			}
			final boolean isGrpManageable = NestedGroupUtils.isGroupManageable(userId, groupId);
			if (isGrpManageable) {
				PMPOfflineUtils.backupEncryptedHTMLFiles(groupId);
				final Long currentTime2 = System.currentTimeMillis();
				final Timestamp endTime = new Timestamp(currentTime2);
				final String schName = I18N.getMsg("java.ExportGroupPasswordsTask.Exported_Resource_Group") + " - " + PMPUtils.getGroupName(groupId.longValue());
				final String createdBy = PMPUtils.getUserName(userId);
				final String taskName = AuditUtils.getTaskAuditName(schName);
				final String type = AuditConstants.exportGroupSchedule;
				// The status is the fixed text "Success", recorded whenever the backup call
				// returns without throwing. startTime was taken before the lookups, so the audited
				// duration covers them too.
				PMPNotificationUtils.TaskAudit(schName, startTime, endTime, createdBy, "Success", type, taskName);
				}
			else {
				this.log.log(Level.INFO, "Unauthorized access.. hence returing..{0},{1}", new Object[] { userId, groupId });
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

	public void stopTask() throws TaskExecutionException {
		this.log.log(Level.INFO, "stopTask called");
	}

	/**
	 * Reads the export schedule rows for the instance and returns the first one, or null when the
	 * result holds no rows of that table.
	 */
	public static Row getResourceGroupID(final Long instanceid) throws Exception {
		final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ExportGrpPwdSchedule", "INSTANCEID", instanceid);
		Row groupRow = null;
		if (dataObj.containsTable("Ptrx_ExportGrpPwdSchedule")) {
			groupRow = dataObj.getFirstRow("Ptrx_ExportGrpPwdSchedule");
		}
		return groupRow;
	}
}
