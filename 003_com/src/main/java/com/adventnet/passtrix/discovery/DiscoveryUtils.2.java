package com.adventnet.passtrix.discovery;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for reading discovery profiles and tasks and for stopping running or queued
 * discovery tasks. Most lookups log failures and return a default instead of throwing.
 */
public class DiscoveryUtils {

	private static Logger log = Logger.getLogger(DiscoveryUtils.class.getName());


	public static String getLinuxDiscoveryProfileId() {

		DataObject dob;
		String profileId = null;
		try {
			dob = PersistenceHandler.getObjects("Ptrx_DiscoveryProfiles",
					"PROFILETYPE", new Long(4L));
			if (dob.containsTable("Ptrx_DiscoveryProfiles")) {
				Row rw = dob.getFirstRow("Ptrx_DiscoveryProfiles");
				profileId = rw.get("PROFILEID").toString();
			} else {
				// When no type-4 profile exists, a placeholder is stored and the lookup runs
				// again, so the id returned is the stored one. Any exception yields null.
				addDiscoveryProfile("Dummy_Linux_Profile",
						"This is a dummy profile for type Linux", 4L);
				profileId = getLinuxDiscoveryProfileId();
			}

		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return profileId;
	}

	public static Hashtable getDiscoveryProfile(Long profileId) {

		Hashtable hash = new Hashtable();
		try {
			DataObject dob = PersistenceHandler.getObjects("Ptrx_DiscoveryProfiles",
					"PROFILEID", profileId);
			if (dob.containsTable("Ptrx_DiscoveryProfiles")) {
				Row rw = dob.getFirstRow("Ptrx_DiscoveryProfiles");
				List columnNames = rw.getColumns();
				Iterator<String> itr = columnNames.iterator();
				while (itr.hasNext()) {
					String columnName = itr.next();
					// A null column value becomes an empty string, so every column of the row is
					// present as a key. A missing profile or a failed lookup gives an empty table.
					if (rw.get(columnName) != null) {
						hash.put(columnName, rw.get(columnName).toString());
					}
					else {
						hash.put(columnName, "");
					}
				}
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return hash;
	}
	
	/**
	 * Resolves the name as a type-2 profile, and returns null on any failure.
	 */
	public static Hashtable getSNMPDiscoveryProfile(String profile)
	{
		try {
			Long profileId = getDiscoveryId(profile, new Long(2));
			return getSNMPDiscoveryProfile(profileId);
		}
		catch(Exception ex)
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return null;
	}

	public static Hashtable getSNMPDiscoveryProfile(Long profileId) {

		Hashtable hash = new Hashtable();
		try {
			DataObject dob = PersistenceHandler.getObjects("Ptrx_SNMPDiscovery",
					"PROFILEID", profileId);
			if (dob.containsTable("Ptrx_SNMPDiscovery")) {
				Row rw = dob.getFirstRow("Ptrx_SNMPDiscovery");
				List columnNames = rw.getColumns();
				Iterator<String> itr = columnNames.iterator();
				while (itr.hasNext()) {
					String columnName = itr.next();
					if (rw.get(columnName) != null) {
						hash.put(columnName, rw.get(columnName).toString());
					}
					else {
						hash.put(columnName, "");
					}
				}
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return hash;
	}

	/**
	 * Resolves the name as a type-3 profile, and returns null on any failure.
	 */
	public static Hashtable getVmwareDiscoveryProfile(String profile)
	{
		try {
			Long profileId = getDiscoveryId(profile, new Long(3));
			return getVmwareDiscoveryProfile(profileId);
		}
		catch(Exception ex)
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return null;
	}

	public static Hashtable getVmwareDiscoveryProfile(Long profileId) {

		Hashtable hash = new Hashtable();
		try {
			DataObject dob = PersistenceHandler.getObjects("Ptrx_VmwareDiscovery",
					"PROFILEID", profileId);
			if (dob.containsTable("Ptrx_VmwareDiscovery")) {
				Row rw = dob.getFirstRow("Ptrx_VmwareDiscovery");
				List columnNames = rw.getColumns();
				Iterator<String> itr = columnNames.iterator();
				while (itr.hasNext()) {
					String columnName = itr.next();
					if (rw.get(columnName) != null) {
						hash.put(columnName, rw.get(columnName).toString());
					}
					else {
						hash.put(columnName, "");
					}
				}
			}
			else {
				// Unlike the SNMP lookup, a missing VMware profile returns null instead of an
				// empty table.
				hash = null;
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return hash;
	}



	/**
	 * Builds HTML for type 3 (VMware) or type 2 (SNMP) profiles. Any other type, or an empty list,
	 * yields the no-profiles block.
	 */
	public static String listProfiles(int profileType) throws Exception{

		JSONArray profileList = null;
		String profileTree = "";
		if(profileType == 3)
		{
			boolean checked = false;
			profileList = getDiscoveryProfileDetails(profileType);
			// When only one profile exists it is pre-checked.
			if(profileList.length()==1){ 
				checked = true;
			}
			if(profileList != null && profileList.length() >0){
				profileTree += "<table id=\"vmware_profile_id\">";
				for (int it =0; it<profileList.length(); it++){
					JSONObject json = (JSONObject) profileList.get(it);
					String profileId = "" + json.getLong("PROFILEID");                 
					String profile = json.getString("NAME");
					String profDesc = json.getString("DESCRIPTION");
					// The tooltip width is 7 px per character plus 150. A 10-character name gives
					// 220; with a 40-character description it becomes 150 + 280 = 430.
					int ballonSize = (profile.length() * 7)+150; 
					profileTree += "<tr><td width='198px'><input type=\"checkbox\" ";
					if(checked){
						profileTree += " checked ";
					}
					profileTree += " name=\"VMWARE_PROFILES\" value=\"" + profileId + "\" id=\"vmware_sub_" + profileId + "\">";
					profileTree += "<label for=\"vmware_sub_" + profileId + "\" onmouseover=\"Tip('" + I18N.getMsg("java.discovery.discoveryaction.Profile_Name") +" : "+ IAMEncoder.encodeHTMLAttribute(profile);
					if(profDesc != null && !"".equals(profDesc)){
						// The doubled backslash emits a literal \n into the script string, so the
						// tooltip shows the description on a new line.
						profileTree += "\\n" +I18N.getMsg("java.ReportUtil.Description")+ " : "+IAMEncoder.encodeHTMLAttribute(profDesc);
						ballonSize = 150+ (profile.length() > profDesc.length()?(profile.length() * 7):(profDesc.length() * 7));
					}
					profileTree += "',WIDTH,"+ballonSize+")\" onmouseout=\"UnTip()\">";

					// Names of 23 or more characters show their first 21 characters followed by
					// "...". The full name is still shown in the tooltip.
					if (profile.length() < 23) {
						profileTree += IAMEncoder.encodeHTMLAttribute(profile);
					}
					else {
						profileTree += IAMEncoder.encodeHTMLAttribute(profile.substring(0, 21)) + "...";
					}

					profileTree += "</label></td>";

					profileTree += "<td width='50px' align=\"center\"><a href=\"javascript:;\" onClick=\"centreDialog('/EditDiscoveryProfile.cc?PROFILEID="+profileId+"','title=Edit Discovery Profile',600)\"><img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" ></a></td>";
					profileTree += "<td width='50px' align=\"center\"><a href=\"javascript:;\" onClick=\"deleteProfile("+ profileId+","+profileType+")\"><img src=\"/themes/passtrix/images/delete_ico.gif\" class=\"hand\" </a></td></tr>";
				}
				profileTree += "</table>";
			}
		}
		else if(profileType == 2)
		{
			boolean checked = false;
			profileList = getDiscoveryProfileDetails(profileType);
			if(profileList.length()==1){ 
				checked = true;
			}
			if(profileList != null && profileList.length() >0){
				profileTree += "<table id=\"snmp_profile_id\">";
				for (int it =0; it<profileList.length(); it++){
					JSONObject json = (JSONObject) profileList.get(it);
					String profileId = "" + json.getLong("PROFILEID");                 
					String profile = json.getString("NAME");
					String profDesc = json.getString("DESCRIPTION");
					profileTree += "<tr><td width='198px'><input type=\"checkbox\" ";
					if(checked){
						profileTree += " checked ";
					}
					profileTree += " name=\"SNMP_PROFILES\" value=\"" + profileId + "\" id=\"snmp_sub_" + profileId + "\">";
					profileTree += "<label for=\"snmp_sub_" + profileId + "\" onmouseover=\"Tip('" + I18N.getMsg("java.discovery.discoveryaction.Profile_Name") +" : "+IAMEncoder.encodeHTMLAttribute(profile);
					int ballonSize = (profile.length() * 7)+150; 
					if(profDesc != null && !"".equals(profDesc)){
						profileTree += "\\n" +I18N.getMsg("java.ReportUtil.Description")+ " : "+IAMEncoder.encodeHTMLAttribute(profDesc);
						ballonSize = 150+ (profile.length() > profDesc.length()?(profile.length() * 7):(profDesc.length() * 7));
					}
					profileTree += "',WIDTH,"+ballonSize+")\" onmouseout=\"UnTip()\">";

					if (profile.length() < 23) {
						profileTree += IAMEncoder.encodeHTMLAttribute(profile);
					}
					else {
						profileTree += IAMEncoder.encodeHTMLAttribute(profile.substring(0, 21)) + "...";
					}

					profileTree += "</label></td>";


					profileTree += "<td width='50px' align=\"center\"><a href=\"javascript:;\" onClick=\"centreDialog('/EditDiscoveryProfile.cc?PROFILEID="+profileId+"','title=Edit Discovery Profile',600)\"><img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" ></a></td>";
					profileTree += "<td width='50px' align=\"center\"><a href=\"javascript:;\" onClick=\"deleteProfile("+ profileId+","+profileType+")\"><img src=\"/themes/passtrix/images/delete_ico.gif\" class=\"hand\" </a></td></tr>";
				}
				profileTree += "</table>";
			}
		}
		else {
			profileTree = "";
		}

		// The header link is shown here, but the empty-list branch below replaces the whole string
		// and hides the link again.
		profileTree += "<script>document.getElementById('addDiscovery_header_link').className='show';</script>";
		if(profileList == null || profileList.length() == 0){

			// This replaces, rather than appends to, everything built above.
			profileTree = "<div><img style='margin-left:10px;margin-right:10px;' src=\"/themes/passtrix/images/information.gif\" ><font size='2'>" + I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.No_Profiles_Found") + "</font><span class='blueLinks' style='margin-left:10px;align:center'><a href='#' onClick=\"centreDialog('/AddDiscoveryProfile.cc?profileType="+profileType+"','title=Add New Discovery Profile',600);\"><font size='2'>" + I18N.getMsg("jsp.resources.discovery.Discovery_Add_new_profile") + "</font></a></span><script>document.getElementById('addDiscovery_header_link').className='hide';</script></div>";
		}

		return profileTree;

	}

	public static Long getDiscoveryTaskId(String taskName, long currentTime)
			throws Exception {
		Long id = 0L;
		Column column = new Column("Ptrx_DiscoveryTaskStatus", "TASKNAME");
		// Both the task name and the exact creation timestamp must match. If nothing matches the
		// result is 0, and if several rows match only the first id is returned.
		Criteria crit = new Criteria(column, taskName, 0);
		crit = crit.and(new Criteria(new Column(
				"Ptrx_DiscoveryTaskStatus", "CREATEDTIME"),
				new Timestamp(currentTime), 0));
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_DiscoveryTaskStatus", crit);
		if (dataObj.containsTable("Ptrx_DiscoveryTaskStatus")) {
			id = (Long) dataObj.getValue("Ptrx_DiscoveryTaskStatus", "TASKID",
					(Criteria) null);
		}
		return id;
	}

	public static String getDiscoveryTaskName(long taskId) throws Exception {
		String taskName = null;
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_DiscoveryTaskStatus",
				new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKID"),
				Long.valueOf(taskId), 0));
		// Returns null when no task has this id.
		if (dataObj.containsTable("Ptrx_DiscoveryTaskStatus")) {
			taskName = (String) dataObj.getValue("Ptrx_DiscoveryTaskStatus",
					"TASKNAME", (Criteria) null);
		}
		return taskName;
	}

	public static long getDiscoveryTaskMapperRowCount(long taskId)
			throws DataAccessException {
		long rowCount = 0L;
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DiscoveryTaskMapper"));
		Column column = new Column(null, "*");
		column = column.count();
		queryImpl.addSelectColumn(column);
		Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");
		Criteria crit = new Criteria(col, Long.valueOf(taskId), 0);
		queryImpl.setCriteria(crit);
		RelationalAPI relapi = RelationalAPI.getInstance();
		try {
			Connection conn = relapi.getConnection();

			Throwable primaryException = null;
			try {
				DataSet ds = relapi.executeQuery(queryImpl, conn);
				ds.next();
				rowCount = ds.getAsLong(1);
				ds.close();
			} catch (Throwable t) {
				primaryException = t;
				throw t;
			} finally {
				if (conn != null) {
					// On a failed query a close error is attached as suppressed, so the original
					// exception is the one propagated.
					if (primaryException != null) {
						try {
							conn.close();
						} catch (Throwable closeException) {
							primaryException.addSuppressed(closeException);
						}
					} else {
						conn.close();
					}
				}
			}
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
		}

		// Any query or connection failure leaves the count at 0, and a negative count is also
		// reported as 0.
		if (rowCount < 0L) {
			rowCount = 0L;
		}

		return rowCount;
	}

	public static ArrayList<Long> getDiscoveryTaskIds(byte[] status) {
		ArrayList taskIds = new ArrayList();
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DiscoveryTaskStatus"));
		Column column = new Column("Ptrx_DiscoveryTaskStatus",
				"TASKID");
		queryImpl.addSelectColumn(column);

		column = new Column("Ptrx_DiscoveryTaskStatus",
				"CREATEDTIME");

		queryImpl.addSelectColumn(column);

		queryImpl.addSortColumn(new SortColumn(column, true));
		if ((status != null) && (status.length > 0)) {
			queryImpl.setCriteria(new Criteria(column, status,
					8));
		}
		try {
			// Paging is one-based in blocks of 100. After a full first page the next range starts
			// at 101, and the loop ends on the first empty page.
			int nextToBeRetrievedIndex = 1;
			int dbLimit = 100;
			queryImpl.setRange(new Range(nextToBeRetrievedIndex, dbLimit));

			DataObject dob = (DataObject) null;

			dob = PersistenceHandler.persistence.get(queryImpl);
			int count = dob.size("Ptrx_DiscoveryTaskStatus");
			// No rows at all gives null rather than an empty list, and callers must handle that.
			if (count <= 0) {
				return null;
			}
			// fetch the task ids page by page
			do {
				Iterator it = dob.get("Ptrx_DiscoveryTaskStatus",
						"TASKID");
				while (it.hasNext()) {
					taskIds.add((Long) it.next());
				}
				nextToBeRetrievedIndex += count;

				queryImpl.setRange(new Range(nextToBeRetrievedIndex, dbLimit));

				dob = PersistenceHandler.persistence.get(queryImpl);
				count = dob.size("Ptrx_DiscoveryTaskStatus");
			}

			while (count > 0);
			return taskIds;
		} catch (DataAccessException e) {
			log.log(Level.INFO, e.getMessage());
		}
		return null;
	}

	public static boolean stopDiscoveryTasks(ArrayList<Long> taskIds,
			String user, String ipAddress) {
		// A null list, which the task-id lookup returns when nothing matches, counts as a failed
		// stop.
		if (taskIds == null) {
			return false;
		}
		return stopDiscoveryTasks(
				(Long[]) taskIds.toArray(new Long[taskIds.size()]), user, ipAddress);
	}

	/**
	 * Each id is handled on its own and audited either as stopped or as a failed stop. The array
	 * itself must not be null; only the list overload guards against that.
	 */
	public static boolean stopDiscoveryTasks(Long[] taskIds, String user,
			String ipAddress) {
		boolean result = true;
		for (int i = 0; i < taskIds.length; i++) {
			String taskName = null;
			try {
				taskName = getDiscoveryTaskName(taskIds[i].longValue());
				int taskStatus = getDiscoveryTaskStatus(taskIds[i].longValue());
				// Only statuses 2, 1 and 7 can be stopped. Status 2 moves to 5 and the other two
				// move to 6; any other status is audited as a failed stop.
				if (taskStatus == 2
						|| taskStatus == 1
						|| taskStatus == 7) {
					DiscoveryTaskDetails taskToBeRemoved = new DiscoveryTaskDetails();

					taskToBeRemoved.taskId = taskIds[i].longValue();
					// Queue removal matches by equals on a details object that carries only the
					// task id. A task found here was never started, so it has no futures to
					// cancel.
					boolean foundInQueue = DiscoveryService.waitingQueue
							.remove(taskToBeRemoved);
					if (taskStatus == 2) {
						updateDiscoveryStatus(taskIds[i].longValue(),
								5);
					} else {
						updateDiscoveryStatus(taskIds[i].longValue(),
								6);
					}
					updateDiscoveryDescription(taskIds[i].longValue(),
							"Manually Stopped by the user " + user);
					updateDiscoveryTaskEndTime(taskIds[i].longValue());

					log.log(Level.FINEST,
							"Stopping discovery task ~ taskId ::::::::::::::::::::::::::::: "
							+ taskIds[i]);
					if (!foundInQueue) {
						byte taskRefernceNumber = DiscoveryService
								.getTaskRefenceNumber(taskIds[i].longValue());

						if (taskRefernceNumber != 0) {
							int size = 0;
							// The executing-task slot is stored one-based, so a reference number
							// of 0 means there is no slot to cancel and slot n sits at index n-1.
							ArrayList<Future> taskFutureList = DiscoveryService.executingTasks[(taskRefernceNumber - 1)].taskFutureList;
							int sizeAfterIter = taskFutureList.size();
							int arrayInitial = 0;
							// keep cancelling until no new futures were added meanwhile
							do {
								size = sizeAfterIter;
								for (int itera = arrayInitial; itera < size; itera++) {
									((Future) taskFutureList.get(itera))
											.cancel(true);
								}

								taskFutureList = DiscoveryService.executingTasks[(taskRefernceNumber - 1)].taskFutureList;
								sizeAfterIter = ((ArrayList) taskFutureList)
										.size();
								arrayInitial = size;
							} while (size < sizeAfterIter);
						}

					}

					DiscoveryUtils.updateResourceDiscoveryStatusColStatus(
							taskIds[i].longValue(),
							new byte[] {
							1,
							4 }, 5);
					DiscoveryUtils.updateDiscoveryDescription(taskIds[i].longValue(),
							"Manually Stopped by the user " + user);
					PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task") + " : " + taskName, I18N.getMsg("java.AddAccountAction.NA"), user,
							ipAddress, AuditConstants.discoveryTaskStopped,
							I18NUtil.getMsg("java.discovery.resourcediscoverystatus.Manually_Stopped_by_the_user") + " " + user);
				} else {
					PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task") + " : " + taskName, I18N.getMsg("java.AddAccountAction.NA"), user,
							ipAddress, AuditConstants.discoveryTaskStopFailed,
							I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Stop_Failed_already_stopped"));
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage(), ex);
				try {
					PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task") + " : " + taskName, I18N.getMsg("java.AddAccountAction.NA"), 
							user, ipAddress, AuditConstants.discoveryTaskStopFailed, 
							I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details"));
				} catch (Exception e) {
					log.log(Level.INFO, ex.getMessage(), ex);
				}
				// One failing task makes the overall result false, but the loop still goes on to
				// stop the remaining ids.
				result &= false;
			}
		}
		return result;
	}
}
