/*
 * Stores and reads discovery schedules in several tables keyed by SCHTASKID. The schedule row is
 * created or updated first, and the ranges, profiles, criteria and run links are attached to its
 * id afterwards. Deleting a schedule removes the rows in all six tables.
 */
package com.adventnet.passtrix.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Scheduled resource discoveries: the schedule's settings (Ptrx_SchResDiscoveryTask), its address
 * ranges (Ptrx_SchDiscoveryTaskNames), profiles (Ptrx_ScheduleProfileMapper), import criteria
 * (Ptrx_SchDiscoveryCriteria), the discovery tasks of its last run (Ptrx_SchDiscoveryTaskMapper)
 * and its scheduler instance (Ptrx_ResDiscoverySchedule).
 */
public class DiscoveryScheduleUtils {

	private static final String TASK = "Ptrx_SchResDiscoveryTask";

	/**
	 * An equality criterion on a single column.
	 */
	private static Criteria by(String table, String column, Object value) {
		return new Criteria(new Column(table, column), value, QueryConstants.EQUAL);
	}

	/**
	 * Stores the schedule's settings and profiles (a new schedule when schTaskId is null); its id.
	 * importCondition, of a new schedule: 1 import all, 2 all criteria, 3 any criterion, 0 none; an
	 * existing one keeps its own (setScheduleCriteriaChoice) and its status.
	 */
	public static Long addDiscoveryDetailsInSchResDiscoveryTask(DiscoveryTaskDetails taskDetails, Long schTaskId, int importCondition, String schName) throws Exception {
		// A null id means no lookup, so a new row is created.
		DataObject d = schTaskId != null ? PersistenceHandler.getObjects(TASK, "SCHTASKID", schTaskId) : null;
		// An id that has no stored row is treated as a new schedule too, and it receives a new
		// generated id at the add.
		boolean exists = d != null && d.containsTable(TASK);
		if (!exists) {
			d = PersistenceHandler.getNewDO();
		}
		Row r = exists ? d.getFirstRow(TASK) : new Row(TASK);
		r.set("DISCOVERYTYPE", Integer.valueOf(taskDetails.discoveryType));
		// Zero means unset: the timeout falls back to 5 and the telnet port to 23.
		r.set("TIMEOUT", Long.valueOf(taskDetails.timeOut != 0 ? taskDetails.timeOut : 5));
		r.set("RETRIES", Long.valueOf(taskDetails.retries));
		r.set("TELNETPORT", Long.valueOf(taskDetails.telnetPort != 0 ? taskDetails.telnetPort : 23));
		r.set("USERNAME", taskDetails.user);
		// A null or empty schedule name falls back to the task's name.
		r.set("SCHEDULENAME", schName != null && !"".equals(schName) ? schName : taskDetails.taskName);
		if (exists) {
			d.updateRow(r);
			PersistenceHandler.persistence.update(d);
			// Profiles are replaced only when some are given; a null list keeps the old mapping.
			if (taskDetails.profiles != null) {
				PersistenceHandler.delete("Ptrx_ScheduleProfileMapper", "SCHTASKID", schTaskId);
			}
		} else {
			// Only a new schedule gets the import condition and status 0; on an update both are
			// left as they are.
			r.set("IMPORTCONDITION", Integer.valueOf(importCondition));
			r.set("STATUS", Integer.valueOf(0));
			d.addRow(r);
			// add returns the stored object, which holds the generated SCHTASKID that is read
			// next.
			d = PersistenceHandler.persistence.add(d);
			schTaskId = (Long) d.getFirstValue(TASK, "SCHTASKID");
		}
		if (taskDetails.profiles != null) {
			DataObject p = PersistenceHandler.getNewDO();
			for (String profile : taskDetails.profiles) {
				Row pr = new Row("Ptrx_ScheduleProfileMapper");
				pr.set("SCHTASKID", schTaskId);
				// Each profile string must be numeric; otherwise Long.valueOf throws and no
				// profile rows are added.
				pr.set("PROFILEID", Long.valueOf(profile));
				p.addRow(pr);
			}
			PersistenceHandler.persistence.add(p);
		}
		return schTaskId;
	}

	/** Adds an address range ("start - end") to the schedule, once. */
	public static void addTaskNamesInSchDiscoveryTaskNames(Long schTaskId, String taskName, int discoveryMode) throws Exception {
		// A range that is already stored for this schedule is skipped, so calling this again adds
		// nothing.
		Criteria c = by("Ptrx_SchDiscoveryTaskNames", "SCHTASKID", schTaskId).and(by("Ptrx_SchDiscoveryTaskNames", "TASKNAME", taskName));
		if (PersistenceHandler.getObjects("Ptrx_SchDiscoveryTaskNames", c).containsTable("Ptrx_SchDiscoveryTaskNames")) {
			return;
		}
		DataObject d = PersistenceHandler.getNewDO();
		Row r = new Row("Ptrx_SchDiscoveryTaskNames");
		r.set("SCHTASKID", schTaskId);
		r.set("TASKNAME", taskName);
		d.addRow(r);
		PersistenceHandler.persistence.add(d);
	}

	/** Deletes the schedule(s) of that name with their ranges, profiles, criteria and task links. */
	public static void deleteDiscoverySchedule(String schName) throws Exception {
		DataObject d = PersistenceHandler.getObjects(TASK, "SCHEDULENAME", schName);
		for (Iterator<Row> it = d.getRows(TASK); it.hasNext();) {
			Long schTaskId = (Long) it.next().get("SCHTASKID");
			// The dependent tables are cleared first and the schedule row itself last.
			for (String table : new String[] {"Ptrx_SchDiscoveryTaskNames", "Ptrx_ScheduleProfileMapper", "Ptrx_SchDiscoveryCriteria", "Ptrx_SchDiscoveryTaskMapper",
				"Ptrx_ResDiscoverySchedule", TASK}) {
				PersistenceHandler.delete(table, "SCHTASKID", schTaskId);
			}
		}
	}

	/** Forgets the discovery tasks of the schedule's previous run. */
	public static void deleteOldDiscoveryTaskIds(Long schTaskId) throws Exception {
		PersistenceHandler.delete("Ptrx_SchDiscoveryTaskMapper", "SCHTASKID", schTaskId);
	}

	/** Records a discovery task as one of the schedule's current run. */
	public static void updateNewTaskId(long taskId, Long schTaskId) throws Exception {
		DataObject d = PersistenceHandler.getNewDO();
		Row r = new Row("Ptrx_SchDiscoveryTaskMapper");
		r.set("SCHTASKID", schTaskId);
		r.set("TASKID", Long.valueOf(taskId));
		d.addRow(r);
		PersistenceHandler.persistence.add(d);
	}

	/** 1 while the schedule has a run going. */
	public static void updateScheduleDiscoveryTaskStatus(Long schTaskId, int status) throws Exception {
		setColumn(schTaskId, "STATUS", Integer.valueOf(status));
	}

	/**
	 * Does nothing when the schedule does not exist.
	 */
	private static void setColumn(Long schTaskId, String column, Object value) throws Exception {
		DataObject d = PersistenceHandler.getObjects(TASK, "SCHTASKID", schTaskId);
		if (d.containsTable(TASK)) {
			Row r = d.getFirstRow(TASK);
			r.set(column, value);
			d.updateRow(r);
			PersistenceHandler.persistence.update(d);
		}
	}

	public static void deleteScheduleCriteria(Long schTaskId) throws Exception {
		PersistenceHandler.delete("Ptrx_SchDiscoveryCriteria", "SCHTASKID", schTaskId);
	}

	/**
	 * A null or empty array adds nothing; existing criteria stay unless deleteScheduleCriteria is
	 * called first.
	 */
	public static void setScheduleCriteria(Long schTaskId, String[] criteria) throws Exception {
		if (criteria == null || criteria.length == 0) {
			return;
		}
		DataObject d = PersistenceHandler.getNewDO();
		for (String c : criteria) {
			Row r = new Row("Ptrx_SchDiscoveryCriteria");
			r.set("SCHTASKID", schTaskId);
			r.set("CRITERIA", c);
			d.addRow(r);
		}
		PersistenceHandler.persistence.add(d);
	}

	/** "all" imports everything, "and" needs every criterion, "or" any of them. */
	public static void setScheduleCriteriaChoice(Long schTaskId, String criteriaChoice) throws Exception {
		// "or" gives 3 and any unknown value, null included, gives 0.
		int condition = "all".equals(criteriaChoice) ? 1 : "and".equals(criteriaChoice) ? 2 : "or".equals(criteriaChoice) ? 3 : 0;
		setColumn(schTaskId, "IMPORTCONDITION", Integer.valueOf(condition));
	}

	/** The schedule behind a scheduler instance; null when there is none. */
	public static Long getResourceTaskID(Long instanceId) throws Exception {
		DataObject d = PersistenceHandler.getObjects("Ptrx_ResDiscoverySchedule", "INSTANCEID", instanceId);
		return d.containsTable("Ptrx_ResDiscoverySchedule") ? (Long) d.getFirstValue("Ptrx_ResDiscoverySchedule", "SCHTASKID") : null;
	}

	/** SCHEDULE_NAME, DISCOVERY_TYPE, TIMEOUT, RETRIES, TELNETPORT, USERNAME, IMPORT_CONDITION, STATUS, TASKNAMES, CRITERIA. */
	public static HashMap getScheduleDetails(Long schTaskId) throws Exception {
		// A missing schedule gives an empty map.
		HashMap map = new HashMap();
		DataObject d = PersistenceHandler.getObjects(TASK, "SCHTASKID", schTaskId);
		if (!d.containsTable(TASK)) {
			return map;
		}
		Row r = d.getFirstRow(TASK);
		map.put("SCHEDULE_NAME", r.get("SCHEDULENAME"));
		map.put("DISCOVERY_TYPE", r.get("DISCOVERYTYPE"));
		map.put("TIMEOUT", r.get("TIMEOUT"));
		map.put("RETRIES", r.get("RETRIES"));
		map.put("TELNETPORT", r.get("TELNETPORT"));
		map.put("USERNAME", r.get("USERNAME"));
		map.put("IMPORT_CONDITION", r.get("IMPORTCONDITION"));
		map.put("STATUS", r.get("STATUS"));
		java.util.ArrayList names = new java.util.ArrayList();
		for (Iterator<Row> it = PersistenceHandler.getObjects("Ptrx_SchDiscoveryTaskNames", "SCHTASKID", schTaskId).getRows("Ptrx_SchDiscoveryTaskNames"); it.hasNext();) {
			names.add(it.next().get("TASKNAME"));
		}
		map.put("TASKNAMES", names);
		java.util.ArrayList criteria = new java.util.ArrayList();
		for (Iterator<Row> it = PersistenceHandler.getObjects("Ptrx_SchDiscoveryCriteria", "SCHTASKID", schTaskId).getRows("Ptrx_SchDiscoveryCriteria"); it.hasNext();) {
			criteria.add(it.next().get("CRITERIA"));
		}
		map.put("CRITERIA", criteria);
		return map;
	}

	/** Whether no schedule of that discovery type covers that address range yet (false when that can't be read). */
	public static boolean isScheduleAvailableForTaskName(String taskName, int profileType) {
		try {
			DataObject names = PersistenceHandler.getObjects("Ptrx_SchDiscoveryTaskNames", "TASKNAME", taskName);
			for (Iterator<Row> it = names.getRows("Ptrx_SchDiscoveryTaskNames"); it.hasNext();) {
				// A range counts as taken only by a schedule of the same discovery type.
				Criteria c = by(TASK, "SCHTASKID", it.next().get("SCHTASKID")).and(by(TASK, "DISCOVERYTYPE", Integer.valueOf(profileType)));
				if (PersistenceHandler.getObjects(TASK, c).containsTable(TASK)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			java.util.logging.Logger.getLogger(DiscoveryScheduleUtils.class.getName()).log(java.util.logging.Level.INFO, e.getMessage(), e);
			// On a read error the range is reported as taken.
			return false;
		}
	}

	/** The scheduler instances of the discovery schedules, as an SQL list "(id,...)" ("(-1)" when none). */
	public static String getScheduleTaskString() {
		StringBuilder sb = new StringBuilder();
		try {
			DataObject d = PersistenceHandler.getTable("Ptrx_ResDiscoverySchedule");
			for (Iterator<Row> it = d.getRows("Ptrx_ResDiscoverySchedule"); it.hasNext();) {
				Object id = it.next().get("INSTANCEID");
				if (id != null) {
					// A comma goes before every id after the first, so ids 4 and 9 give "(4,9)".
					sb.append(sb.length() > 0 ? "," : "").append(((Number) id).longValue());
				}
			}
		} catch (Exception e) {
			java.util.logging.Logger.getLogger(DiscoveryScheduleUtils.class.getName()).log(java.util.logging.Level.INFO, e.getMessage());
		}
		// "(-1)" keeps an IN list valid SQL when there are no ids.
		return "(" + (sb.length() > 0 ? sb.toString() : "-1") + ")";
	}
}
