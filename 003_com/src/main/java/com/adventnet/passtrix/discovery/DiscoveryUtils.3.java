package com.adventnet.passtrix.discovery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.protocol.ip.internal.IpUtil;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class DiscoveryUtils {

	private static Logger log = Logger.getLogger(DiscoveryUtils.class.getName());
	private static boolean allowDiscoveryInClientOrg = false;

	/**
	 * Resumes the given discovery tasks and puts them back into the waiting queue.
	 * Tasks that are already in progress or have no profiles are only audited as failed.
	 */
	public static void continueDiscoveryTasks(long[] taskIds, HttpServletRequest request) throws Exception {
		// A request without a principal throws here, before any task is touched.
		String user = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		for (int i = 0; i < taskIds.length; i++) {
			DiscoveryTaskDetails taskDetails = new DiscoveryTaskDetails();
			try {
				int taskStatus = DiscoveryUtils.getDiscoveryTaskStatus(taskIds[i]);
				// Tasks in status 2, 1, 0 or 7 are not resumed. They are only audited as already
				// in progress.
				if ((taskStatus == 2) || (taskStatus == 1) || (taskStatus == 0) || (taskStatus == 7)) {
					PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : "
							+ DiscoveryUtils.getDiscoveryTaskStatusColumnValue(taskIds[i], "TASKNAME").toString(), I18N
							.getMsg("java.AddAccountAction.NA", new Object[0]), user, ipAddress, AuditConstants.discoveryTaskResumeFailed, I18NUtil
							.getMsg("java.PersistenceHandler.Discovery_Task_Resumed_already_inprogress"));
				} else {
					ArrayList<String> profilesList = getDiscoveryProfiles(taskIds[i]);
					if (!profilesList.isEmpty()) {
						if (taskStatus == 2) {
							DiscoveryUtils.updateDiscoveryStatus(taskIds[i], 2);
							taskStatus = 2;
						} else {
							DiscoveryUtils.updateDiscoveryStatus(taskIds[i], 1);
							taskStatus = 1;
						}
						// Clears the description and end time, so the resumed run starts without
						// the previous run's values.
						DiscoveryUtils.updateDiscoveryDescription(taskIds[i], "");
						DiscoveryUtils.updateDiscoveryTaskEndTime(taskIds[i], null);
						// Resets this task's discovery rows that have status 5 or 6 to status 4,
						// which also clears their description.
						DiscoveryUtils.updateResourceDiscoveryStatusColStatus(taskIds[i], new byte[] { 5, 6 }, 4);
						ArrayList<String> taskDetailsList = DiscoveryUtils.getTaskDetails(taskIds[i]);
						// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f] form. Any other text
						// throws, and the task is audited as failed.
						Timestamp taskCreatedTimestamp = Timestamp.valueOf(DiscoveryUtils.getDiscoveryTaskStatusColumnValue(taskIds[i], "CREATEDTIME").toString());
						taskDetails.taskId = taskIds[i];
						// Fixed positions in taskDetailsList are used: 1 name, 6 type, 7 timeout,
						// 8 retries, 9 telnet port, 10 mode. A non-numeric value throws and the
						// task is audited as failed.
						taskDetails.taskName = taskDetailsList.get(1);
						taskDetails.taskStatus = taskStatus;
						taskDetails.createdTime = taskCreatedTimestamp.getTime();
						taskDetails.discoverymode = Byte.parseByte(taskDetailsList.get(10));
						taskDetails.discoveryType = Byte.parseByte(taskDetailsList.get(6));
						if (MSPUtil.isMSPEnabled) {
							taskDetails.orgPropsToSetInThread = MSPUtil.getAllOrgSettingsThread();
						}
						// Mode 1 treats the task name as a single host counted as one IP. Every
						// other mode reads the name as an address range.
						if (taskDetails.discoverymode == 1) {
							taskDetails.endAddress = null;
							taskDetails.startAddress = null;
							taskDetails.hostname = taskDetails.taskName;
							taskDetails.totalIps = 1;
						} else {
							String[] split = taskDetails.taskName.split(" - ");
							long count = IpUtil.getAddrLong(split[0]) - IpUtil.getAddrLong(split[1]);
							if (count < 0) {
								count *= -1;
							}
							count = count + 1;
							taskDetails.totalIps = count;
							taskDetails.endAddress = split[1];
							taskDetails.startAddress = split[0];
							taskDetails.hostname = null;
						}
						taskDetails.ipAddress = ipAddress;
						taskDetails.user = user;
						taskDetails.timeOut = Long.parseLong(taskDetailsList.get(7));
						taskDetails.retries = Long.parseLong(taskDetailsList.get(8));
						taskDetails.telnetPort = Long.parseLong(taskDetailsList.get(9));
						String[] profiles = new String[profilesList.size()];
						int itr = 0;
						for (Object o : profilesList.toArray()) {
							profiles[itr++] = o.toString();
						}
						taskDetails.profiles = profiles;
						// The details are queued only after every field is filled, and the resumed
						// audit is written after queuing.
						DiscoveryService.waitingQueue.add(taskDetails);
						PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + taskDetails.taskName, I18N
								.getMsg("java.AddAccountAction.NA", new Object[0]), user, ipAddress, AuditConstants.discoveryTaskResumed, I18NUtil
								.getMsg("java.PersistenceHandler.Discovery_Task_Resumed"));
					} else {
						PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : "
								+ DiscoveryUtils.getDiscoveryTaskStatusColumnValue(taskIds[i], "TASKNAME").toString(), I18N
								.getMsg("java.AddAccountAction.NA", new Object[0]), user, ipAddress, AuditConstants.discoveryTaskResumeFailed, I18NUtil
								.getMsg("java.PersistenceHandler.Discovery_Task_Resumed_no_profiles_found"));
					}
				}
			} catch (Exception e) {
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
				// This audit looks up TASKNAME again. If that lookup throws, the exception leaves
				// the method and later task IDs are not processed.
				PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : "
						+ DiscoveryUtils.getDiscoveryTaskStatusColumnValue(taskIds[i], "TASKNAME").toString(), I18N.getMsg("java.AddAccountAction.NA", new Object[0]),
						user, ipAddress, AuditConstants.discoveryTaskResumeFailed, I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details"));
			}
		}
	}

	/**
	 * Reads the ENABLEDISCOVERYINCLIENTORG setting into the flag. A null or non-"true" value, or
	 * any lookup failure, leaves it false.
	 */
	public static void disableDiscoveryInClientOrg() {
		try {
			String allowDiscoveryInclientOrgstr = PMPUtils.getGeneralsettingOption("ENABLEDISCOVERYINCLIENTORG");
			allowDiscoveryInClientOrg = Boolean.valueOf(allowDiscoveryInclientOrgstr);
		} catch (Exception e) {
			allowDiscoveryInClientOrg = Boolean.FALSE;
		}
	}

	public static boolean isDiscoveryInClientOrgAllowed() {
		return allowDiscoveryInClientOrg;
	}

	/**
	 * Returns null when no mapper row exists or the lookup fails. Errors are logged, not thrown.
	 */
	public static Long getTaskIdForDiscovery(Long instanceId) throws Exception {
		Long taskId = null;
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_DiscoveryInstanceMapper", "INSTANCE_ID", instanceId);
			if (dataObj.containsTable("Ptrx_DiscoveryInstanceMapper")) {
				Row row = dataObj.getFirstRow("Ptrx_DiscoveryInstanceMapper");
				taskId = (Long) row.get("TASKID");
			}
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return taskId;
	}

	/**
	 * Function to Start Discovery
	 */
	public static byte startDiscovery(Long taskId, Long discoveryId, Long profileId, Long profileType, String ipAddress, Long timeOut, Long retries,
			Long telnetPort) throws Exception {

		// Status 3 is returned unchanged when the discovery is already at status 2 or the profile
		// type is not 2, 3 or 4.
		byte status = 3;
		int discoveryStatus = DiscoveryUtils.getResourceDiscoveryStatus(discoveryId);
		log.log(Level.FINEST, "\nTaskId : " + taskId + "\tDiscoveryId : " + discoveryId + "\tProfileId : " + profileId + "\tProfileType : " + profileType
				+ "\tIpAddress : " + ipAddress + "\tTimeOut : " + timeOut + "\tRetries : " + retries + "\tTelnetPort : " + telnetPort);
		if (discoveryStatus != 2) {
			// The discovery is set to status 1 before the profile-specific probe runs.
			DiscoveryUtils.setResourceDiscoveryStatus(discoveryId, 1);
			// SNMP Discovery Task
			if (profileType == 2L) {
				status = PMPDiscovery.doesSupportHCTraffic(discoveryId, profileId, ipAddress, timeOut, retries);
			}
			// VMware Discovery Task
			if (profileType == 3L) {
				status = PMPDiscovery.vmwareProfileDiscovery(discoveryId, profileId, ipAddress, taskId);
			}
			// Telnet Discovery Task
			if (profileType == 4L) {
				status = PMPDiscovery.telnetProfileDiscovery(discoveryId, profileId, ipAddress, timeOut, retries, telnetPort);
			}
		}
		return status;
	}

	/**
	 * Returns an empty table on any query failure. Only the Ptrx_SNMPDiscovery row's columns are
	 * copied into it.
	 */
	public static Hashtable getSNMPProfileDetails(Long profileId) {

		Hashtable hash = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryProfiles"));
			Column column = new Column("Ptrx_DiscoveryProfiles", "PROFILEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_DiscoveryProfiles", "NAME");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PROFILEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PORT");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "CONTEXTNAME");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "USERNAME");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "READ_COMMUNITY");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "WRITE_COMMUNITY");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "VERSION");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "AUTHPASSWORD");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "AUTHPROTOCOL");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PRIV_PASSWORD");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PRIV_PROTOCOL");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "AUTH_RESOURCEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "AUTH_ACCOUNTID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PRIV_RESOURCEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PRIV_ACCOUNTID");
			queryImpl.addSelectColumn(column);

			SortColumn sortcol = new SortColumn("Ptrx_DiscoveryProfiles", "NAME", true);
			queryImpl.addSortColumn(sortcol);
			Join join = new Join("Ptrx_DiscoveryProfiles", "Ptrx_SNMPDiscovery", new String[] { "PROFILEID" }, new String[] { "PROFILEID" }, 2);
			queryImpl.addJoin(join);
			Column col = new Column("Ptrx_DiscoveryProfiles", "PROFILEID");
			Criteria crit = new Criteria(col, profileId, 0);
			queryImpl.setCriteria(crit);

			DataObject dob = PersistenceHandler.persistence.get(queryImpl);
			Row rw = dob.getFirstRow("Ptrx_SNMPDiscovery");
			List<String> columnNames = rw.getColumns();
			Iterator<String> itr = columnNames.iterator();
			while (itr.hasNext()) {
				String columnName = itr.next();
				if (rw.get(columnName) != null) {
					hash.put(columnName, rw.get(columnName).toString());
				} else {
					// A null column value is stored as an empty string, since Hashtable rejects
					// null values.
					hash.put(columnName, "");
				}
			}

		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return hash;
	}

	/**
	 * Only the first row for the discovery ID is changed. Nothing happens when no row exists.
	 */
	public static void updateResourceDiscoveryStatus(Long discoveryId, String hostName, String hardwarePopulation, String resourceInfoPopulation, int status,
			String description) throws Exception {
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceDiscoveryStatus", new Criteria(new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID"),
				discoveryId, 0));
		if (dobj.containsTable("Ptrx_ResourceDiscoveryStatus")) {
			Row rw = dobj.getFirstRow("Ptrx_ResourceDiscoveryStatus");
			rw.set("DISCOVERYSTATUS", status);
			rw.set("HOSTNAME", hostName);
			rw.set("RESOURCEINFOPOPULATION", resourceInfoPopulation);
			rw.set("HARDWAREPOPULATION", hardwarePopulation);
			rw.set("DESCRIPTION", description);
			dobj.updateRow(rw);
			PersistenceHandler.update(dobj);
		}
	}

	/**
	 * This will update all the Discoveries in the task with the specified updateStatus,
	 * in batches of 100 rows.
	 */
	public static void updateResourceDiscoveryStatusColStatus(Long taskId, byte[] statusCriteria, int updateStatus) throws Exception {

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskMapper"));
		Column column = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID");
		queryImpl.addSelectColumn(column);
		queryImpl.addSortColumn(new SortColumn(column, true));
		column = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");
		queryImpl.addSelectColumn(column);

		Join join = new Join("Ptrx_DiscoveryTaskMapper", "Ptrx_ResourceDiscoveryStatus", new String[] { "DISCOVERYID" }, new String[] { "DISCOVERYID" },
				2);
		queryImpl.addJoin(join);

		Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");
		Criteria crit = new Criteria(col, taskId, 0);
		Criteria crit1 = null;
		if (statusCriteria != null && statusCriteria.length > 0) {
			crit1 = new Criteria(new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS"), statusCriteria, 8);
			queryImpl.setCriteria(crit.and(crit1));
		} else {
			queryImpl.setCriteria(crit);
		}

		// Rows are fetched and written 100 at a time, ordered by DISCOVERYID.
		byte dbLimit = 100;
		int i = 0;
		queryImpl.setRange(new Range(1, dbLimit));
		DataObject dob = PersistenceHandler.persistence.get(queryImpl);
		// Each pass re-runs the same query from row 1. The loop only ends once the updated rows no
		// longer match the criteria, so updateStatus must fall outside statusCriteria.
		while ((i = dob.size("Ptrx_ResourceDiscoveryStatus")) > 0) {
			Iterator<Row> it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			if (updateStatus == 5) {
				while (it.hasNext()) {
					Row rw = it.next();
					rw.set("DISCOVERYSTATUS", updateStatus);
					rw.set("DESCRIPTION", "Manually Stopped by the user");
					dob.updateRow(rw);
				}
			} else if (updateStatus == 4) {
				while (it.hasNext()) {
					Row rw = it.next();
					rw.set("DISCOVERYSTATUS", updateStatus);
					rw.set("DESCRIPTION", "");
					dob.updateRow(rw);
				}
			} else
			// only to update the discovery status
			{
				while (it.hasNext()) {
					Row rw = it.next();
					rw.set("DISCOVERYSTATUS", updateStatus);
					dob.updateRow(rw);
				}
			}
			PersistenceHandler.update(dob);
			dob = PersistenceHandler.persistence.get(queryImpl);
		}

	}

	/**
	 * Returns 1 when no status row exists for the discovery ID.
	 */
	public static int getResourceDiscoveryStatus(Long discoveryId) throws Exception {
		int status = 1;
		Column column = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID");
		Criteria crit = new Criteria(column, discoveryId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceDiscoveryStatus", crit);
		if (dataObj.containsTable("Ptrx_ResourceDiscoveryStatus")) {
			status = Integer.parseInt(dataObj.getValue("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS", (Criteria) null).toString());
		}
		return status;
	}

	public static void setResourceDiscoveryStatus(Long discoveryId, int status) throws Exception {
		Column column = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID");
		Criteria crit = new Criteria(column, discoveryId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceDiscoveryStatus", crit);
		if (dataObj.containsTable("Ptrx_ResourceDiscoveryStatus")) {
			Row statRow = dataObj.getFirstRow("Ptrx_ResourceDiscoveryStatus");
			statRow.set("DISCOVERYSTATUS", status);
			dataObj.updateRow(statRow);
			PersistenceHandler.update(dataObj);
		}
	}

	/**
	 * Sets the task's DESCRIPTION column. The status argument is the text written there.
	 */
	public static void updateDiscoveryDescription(Long taskId, String status) throws Exception {
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus", new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKID"), taskId,
				0));
		if (dobj.containsTable("Ptrx_DiscoveryTaskStatus")) {
			Row rw = dobj.getFirstRow("Ptrx_DiscoveryTaskStatus");
			rw.set("DESCRIPTION", status);
			dobj.updateRow(rw);
			PersistenceHandler.update(dobj);
		}
	}

	public static void updateDiscoveryTaskEndTime(Long taskId) throws Exception {
		DiscoveryUtils.updateDiscoveryTaskEndTime(taskId, new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * A null time clears ENDTIME. Nothing happens when the task has no status row.
	 */
	public static void updateDiscoveryTaskEndTime(Long taskId, Timestamp time) throws Exception {
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus", new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKID"), taskId,
				0));
		if (dobj.containsTable("Ptrx_DiscoveryTaskStatus")) {
			Row rw = dobj.getFirstRow("Ptrx_DiscoveryTaskStatus");
			rw.set("ENDTIME", time);
			dobj.updateRow(rw);
			PersistenceHandler.update(dobj);
		}
	}

	/**
	 * Sets TASKSTATUS directly in the database for every row of the task, without loading the rows
	 * first.
	 */
	public static void updateDiscoveryStatus(Long taskId, int status) throws Exception {

		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_DiscoveryTaskStatus");
		Criteria cri = new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKID"), taskId, 0);
		query.setUpdateColumn("TASKSTATUS", status);
		query.setCriteria(cri);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * count holds success, failure and total. The remaining part is added only when success plus
	 * failure differs from the total: 3 success, 1 failure and a total of 6 adds a remaining count
	 * of 2.
	 */
	public static String getDiscoveryDescription(Long taskId) throws Exception {
		long[] count = DiscoveryUtils.getDiscoveryTaskSuccessFailureCount(taskId);
		long processed = 0;
		String message = null;

		message = I18N.getMsg("java.LDAPUserSyncTask.Success", new Object[0]) + " : " + count[0] + " ";
		message += I18N.getMsg("java.EventLoggingUtils.Failure", new Object[0]) + " : " + count[1];

		if ((processed = count[0] + count[1]) != count[2]) {
			message = message + " " + I18N.getMsg("java.utils.DiscoveryUtils.discovery_status_Remainning", new Object[0]) + " : " + (count[2] - processed);
		}
		return message;

	}

}
