/*
 * Manages the scheduled user sync of one LDAP server, keyed by its LDAP_ID. The schedule row is
 * found by matching the start of its name. Its Task_Input time, and for hourly runs its Calendar
 * skip frequency, are read back to rebuild the values the settings form shows. Status updates
 * insert or update a single Ptrx_LDAPSyncDetails row per server, and deletion removes the sync
 * details before the adapter settings.
 */
package com.adventnet.passtrix.ldap;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The scheduled user sync of an LDAP server: its schedule is named after the server's LDAP_ID
 * followed by "__PMP__" (LDAPUserSyncTask reads the id back from the name), its state is kept in
 * Ptrx_LDAPSyncDetails.
 */
public class LDAPSyncSchedule
{
	private static String getScheduleNamePrefix(Object ldapId)
	{
		// Works the same for a long or a String id, for example 7 gives "7__PMP__". The separator
		// after the id keeps a search for id 1 from matching "17__PMP__...".
		return ldapId + "__PMP__";
	}

	private static Row getSchedule(long ldapId) throws Exception
	{
		// When several schedules start with the prefix, only the first row returned is used.
		DataObject dobj = PersistenceHandler.getObjects("Schedule", new Criteria(new Column("Schedule", "SCHEDULE_NAME"), getScheduleNamePrefix(ldapId), QueryConstants.STARTS_WITH));
		return dobj.containsTable("Schedule") ? dobj.getFirstRow("Schedule") : null;
	}

	/** Whether users of the server are in the vault (then the server cannot be deleted). */
	public static boolean isUsersImportedFromLDAP(long ldapId) throws Exception
	{
		return PersistenceHandler.getRowCount("Ptrx_LDAPUsers", "LDAP_ID", ldapId) > 0;
	}

	public static void deleteSchedule(String ldapId)
	{
		// Deletes by the same prefix the schedule names start with, so every schedule of this
		// server is covered.
		ScheduleUtil.deleteSchedules(getScheduleNamePrefix(ldapId));
	}

	public static void updateLdapSyncStatus(Long ldapId, boolean status, Long userId) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_LDAPSyncDetails", "LDAP_ID", ldapId);
		// Reuses the server's existing row when there is one, so repeated calls keep a single
		// sync-details row per LDAP_ID.
		Row row = dobj.containsTable("Ptrx_LDAPSyncDetails") ? dobj.getFirstRow("Ptrx_LDAPSyncDetails") : new Row("Ptrx_LDAPSyncDetails");
		row.set("LDAP_ID", ldapId);
		row.set("STATUS", status);
		row.set("USERID", userId);
		// The same table check decides between an update and an insert, matching the choice of row
		// made above.
		if (dobj.containsTable("Ptrx_LDAPSyncDetails")) {
			dobj.updateRow(row);
		} else {
			dobj.addRow(row);
		}
		PersistenceHandler.update(dobj);
	}

	/** Removes the server's settings and sync details; false when it could not. */
	public static boolean deleteLDAPDetails(long ldapId)
	{
		try {
			// The sync details are deleted first. If that throws, the adapter row is left in
			// place, and every exception ends as false instead of reaching the caller.
			PersistenceHandler.delete("Ptrx_LDAPSyncDetails", "LDAP_ID", ldapId);
			PersistenceHandler.delete("AaaLDAPAdapter", "LDAP_ID", ldapId);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getCurrentScheduleTime(long ldapId) throws Exception
	{
		Row schedule = getSchedule(ldapId);
		// With no stored schedule, the bare prefix is passed as the schedule name.
		return PasswordRotationUtil.getCurrentScheduleTime(ldapId, schedule == null ? getScheduleNamePrefix(ldapId) : (String) schedule.get("SCHEDULE_NAME"));
	}

	/**
	 * The schedule as the settings page shows it: the type, then for Hourly the hour, minute, period
	 * in days, day, month and year; for Monthly the hour, minute and day; for Once the hour, minute,
	 * day, month and year. Empty when no schedule exists.
	 */
	public static ArrayList getCurrentScheduleStatus(long ldapId) throws Exception
	{
		ArrayList details = new ArrayList();
		DataObject sync = PersistenceHandler.getObjects("Ptrx_LDAPSyncDetails", "LDAP_ID", ldapId);
		Row schedule = getSchedule(ldapId);
		// Both the sync details and the schedule must exist. Otherwise, as with a missing type or
		// time below, the caller gets an empty list.
		if (!sync.containsTable("Ptrx_LDAPSyncDetails") || schedule == null) {
			return details;
		}
		String type = (String) sync.getFirstValue("Ptrx_LDAPSyncDetails", "SCHEDULETYPE");
		Long scheduleId = (Long) schedule.get("SCHEDULE_ID");
		Row input = PersistenceHandler.getValueFromTable("Task_Input", "SCHEDULE_ID", scheduleId, null);
		Timestamp time = input == null ? null : (Timestamp) input.get("SCHEDULE_TIME");
		if (type == null || time == null) {
			return details;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// Hour and minute are zero-padded to two digits, so 9:05 gives "09" and "05"; day, month
		// and year are not padded.
		String hrs = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
		String mins = String.format("%02d", cal.get(Calendar.MINUTE));
		String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based, so a time in March gives "2".
		String month = String.valueOf(cal.get(Calendar.MONTH));
		String year = String.valueOf(cal.get(Calendar.YEAR));
		details.add(type);
		if ("Hourly".equals(type)) {
			DataObject calendar = PersistenceHandler.getObjects("Calendar", "SCHEDULE_ID", scheduleId);
			Object skip = calendar.containsTable("Calendar") ? calendar.getFirstValue("Calendar", "SKIP_FREQUENCY") : null;
			details.add(hrs);
			details.add(mins);
			// The period is the stored skip frequency plus one: a stored 2 shows as "3", and a
			// missing Calendar row or value shows as "1".
			details.add(String.valueOf(skip == null ? 1 : ((Number) skip).intValue() + 1));
			details.add(day);
			details.add(month);
			details.add(year);
		} else if ("Monthly".equals(type)) {
			details.add(hrs);
			details.add(mins);
			details.add(day);
		} else {
			details.add(hrs);
			details.add(mins);
			details.add(day);
			details.add(month);
			details.add(year);
		}
		return details;
	}
}
