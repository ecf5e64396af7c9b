/*
 * Keeps one row per task name and resource for each account in Ptrx_SchTasksDetails, and turns
 * those rows back into task lists and HTML report lines. populateResult is the write path. It
 * loads the account's rows once, updates or adds a row for each task from the command outputs,
 * audits each success and saves everything in one update at the end. All the readers go through
 * getTaskRows, which loads the account's rows, so they see what the last populateResult stored, in
 * the order the rows come back.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Records and reports the Windows scheduled tasks whose Run As password was changed along with an
 * account (table Ptrx_SchTasksDetails: SCHTASKNAME, TIMESTAMP, STATUS, RESOURCEID, ACCOUNTID).
 */
public class ScheduledTaskUtil
{
	public static void populateResult(Long resourceId, HashMap taskResultMap, Long accountId, boolean isRestartService, String loginName, String ipAddress, String resourceName) throws Exception
	{
		// Same as the eight-argument form, called with isLocal false.
		populateResult(resourceId, taskResultMap, accountId, isRestartService, loginName, ipAddress, resourceName, false);
	}

	/**
	 * Stores one row per task with the outcome of "schtasks /Change" (its output says SUCCESS when the
	 * password was changed) and audits each changed task on the resource.
	 */
	public static void populateResult(Long resourceId, HashMap taskResultMap, Long accountId, boolean isRestartService, String loginName, String ipAddress, String resourceName, boolean isLocal) throws Exception
	{
		// A null or empty map returns before any lookup, so nothing is read, written or audited.
		if (taskResultMap == null || taskResultMap.isEmpty()) {
			return;
		}
		String accountName = PMPUtils.getAccountName(accountId);
		// The account's rows are loaded once, and the loop picks from this object by task and
		// resource, so the same task name recorded on another resource is left alone.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SchTasksDetails", "ACCOUNTID", accountId);
		for (Object o : taskResultMap.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String taskName = (String) entry.getKey();
			// A null output becomes empty text, which never contains SUCCESS, so a blank status is
			// stored.
			String result = entry.getValue() == null ? "" : entry.getValue().toString();
			// Uppercasing first makes the match ignore case, so success or Success in the output
			// also counts as changed.
			boolean changed = result.toUpperCase().contains("SUCCESS");
			// Task name plus resource identify the row among the account's rows.
			Criteria taskCri = new Criteria(new Column("Ptrx_SchTasksDetails", "SCHTASKNAME"), taskName, 0).and(new Criteria(new Column("Ptrx_SchTasksDetails", "RESOURCEID"), resourceId, 0));
			Row row = dataObj.getRow("Ptrx_SchTasksDetails", taskCri);
			boolean isNewRow = row == null;
			if (isNewRow) {
				row = new Row("Ptrx_SchTasksDetails");
			}
			row.set("SCHTASKNAME", taskName);
			// The timestamp is refreshed on every run, whether or not the task changed.
			row.set("TIMESTAMP", Long.valueOf(System.currentTimeMillis()));
			// A changed task stores the fixed text Success, while a failure stores the trimmed raw
			// output, so the report shows the command's own message.
			row.set("STATUS", changed ? "Success" : result.trim());
			row.set("RESOURCEID", resourceId);
			row.set("ACCOUNTID", accountId);
			// Both new and existing rows stay in the same DataObject, and nothing reaches the
			// database until the update after the loop.
			if (isNewRow) {
				dataObj.addRow(row);
			} else {
				dataObj.updateRow(row);
			}
			if (changed) {
				// Only changed tasks are audited, against the resource and account, with
				// resource\task as the detail.
				PersistenceHandler.resourceAudit(resourceName, accountName, loginName, ipAddress, AuditConstants.scheduledTaskPasswordChanged, resourceName + "\\" + taskName);
			}
		}
		// One write persists every added and updated row. An exception inside the loop skips this
		// write, although audits of earlier tasks have already been made.
		PersistenceHandler.update(dataObj);
	}

	/**
	 * The tasks already recorded for the account on the resource: the remote task list of the Windows
	 * host cannot be read here, so the tasks changed before are the ones to change again.
	 */
	public static ArrayList getSchTasksListForResource(Long accountId, String dnsName, String userName, String password, String domainName, String accountName) throws Exception
	{
		ArrayList taskNames = new ArrayList();
		for (Row row : getTaskRows(accountId)) {
			Object name = row.get("SCHTASKNAME");
			// A task name recorded on several resources is listed once. With a dnsName, only rows
			// whose resource has that DNS name (ignoring case) are kept, and a null dnsName keeps
			// them all.
			if (name != null && !taskNames.contains(name) && (dnsName == null || dnsName.equalsIgnoreCase(PersistenceHandler.getDNSName((Long) row.get("RESOURCEID"))))) {
				taskNames.add(name);
			}
		}
		return taskNames;
	}

	public static String getSyncType(Long resourceId) throws Exception
	{
		return PersistenceHandler.getSyncType(resourceId);
	}

	/** "resource\task : status" lines of the account's tasks on the resource, for the reset report. */
	public static String getScheduledTaskMessage(Long resourceId, Long accountId) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (Row row : getTaskRows(accountId)) {
			// A null resourceId reports the account's tasks on every resource.
			if (resourceId == null || resourceId.equals(row.get("RESOURCEID"))) {
				// Each line ends in <br> for HTML output, and an account with no rows gives an
				// empty string.
				sb.append(PersistenceHandler.getResourceName((Long) row.get("RESOURCEID"))).append("\\").append(row.get("SCHTASKNAME")).append(" : ").append(row.get("STATUS")).append("<br>");
			}
		}
		return sb.toString();
	}

	public static String getLocalScheduledTaskMessage(Long resourceId, Long accountId) throws Exception
	{
		// Reads the same rows and gives the same text as getScheduledTaskMessage.
		return getScheduledTaskMessage(resourceId, accountId);
	}

	/** "resource\task" lines of every task recorded for the account, for the associated-tasks mail. */
	public static String getAssociatedSchTasksMessage(Long accountId) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (Row row : getTaskRows(accountId)) {
			// Every row of the account gives one line, so a task name on two resources appears
			// twice.
			sb.append(PersistenceHandler.getResourceName((Long) row.get("RESOURCEID"))).append("\\").append(row.get("SCHTASKNAME")).append("<br>");
		}
		return sb.toString();
	}

	public static String getAssociatedLocalSchTasksMessage(Long accountId) throws Exception
	{
		return getAssociatedSchTasksMessage(accountId);
	}

	private static ArrayList<Row> getTaskRows(Long accountId) throws Exception
	{
		ArrayList<Row> rows = new ArrayList<Row>();
		// The account's rows, in the order the DataObject returns them; an account with no rows
		// gives an empty list.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SchTasksDetails", new Criteria(new Column("Ptrx_SchTasksDetails", "ACCOUNTID"), accountId, 0));
		Iterator it = dataObj.getRows("Ptrx_SchTasksDetails");
		while (it.hasNext()) {
			rows.add((Row) it.next());
		}
		return rows;
	}
}
