package com.adventnet.passtrix;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.ADSyncDetails;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON menu entries for schedule rows on the home tab; the static lists are shared by every
 * request.
 */
public class HomeTabViewUtils {

	/**
	 * Schedule type ids whose full actions are withheld when running as a PostgreSQL slave.
	 */
	private static ArrayList<Integer> skipPgSlaveServerList = new ArrayList<Integer>();

	/**
	 * Names of request parameters that may carry a group id, read in list order.
	 */
	private static ArrayList<String> groupIdList = new ArrayList<String>();

	/**
	 * Builds the schedule action menu entries for the home tab view.
	 */
	public static JSONArray getScheduleActions(HttpServletRequest request) throws JSONException, Exception
	{
		JSONArray scheduleArray = new JSONArray();
		JSONObject scheduleDetails = new JSONObject();
		String resAuditName = request.getParameter("DISPLAYNAME");
		String scheduleDisplayName = request.getParameter("TRANSLATEDLANGUAGE");
		resAuditName = ClientUtil.escapeChars(scheduleDisplayName, "'");
		scheduleDisplayName = ClientUtil.escapeChars(scheduleDisplayName,"'");
		String imgTitle = "";
		resAuditName = IAMEncoder.encodeJavaScript(resAuditName)+" ("+I18NUtil.getMsg("java.PasswordRotationController.Schedule")+")";


		// These parameters are required: a missing or non-numeric value throws
		// NumberFormatException.
		int typeId = Integer.parseInt(request.getParameter("SCHEDULETYPEID"));
		String scheduleName = request.getParameter("SCHEDULE_NAME");
		Long scheduleID = Long.parseLong(request.getParameter("SCHEDULE_ID1"));
		Long taskID = Long.parseLong(request.getParameter("TASK_ID1"));
		Long instanceID = Long.parseLong(request.getParameter("INSTANCE_ID"));
		int admStatus = Integer.parseInt(request.getParameter("ADMIN_STATUS"));
		String schName = request.getParameter("SCHEDULE_NAME");
		Long userID = PersistenceHandler.getUserId(request);
		String scheduleCreatedUser = "";
		String viewName = request.getParameter("ACTION_SOURCE");
		SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// SCHEDULE_TIME must match the pattern or ParseException is thrown; the URL below carries
		// Date.toString(), not this pattern.
		Date nextSchTime = formatter.parse(request.getParameter("SCHEDULE_TIME"));
		String url = "";
		int rowIdx=0;
		List<String> roleName = null;
		JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID, true, userID, scheduleCreatedUser, typeId,scheduleDisplayName);
		ArrayList<String> grpName = ADSyncDetails.getScheduledGroups(scheduleID);
		roleName = new ArrayList<String>();
		roleName.add("ScheduleManagement");
		url = "/ViewScheduleDetails.ec?scheduleName="+IAMEncoder.encodeURL(scheduleName)+"&scheduleID="+scheduleID+"&taskID="+taskID+"&instanceID="+instanceID+"&nextSchTime="+nextSchTime+"&scheduleCreatedUser="+IAMEncoder.encodeURL(scheduleCreatedUser);
		// One repeated scheduledGroups parameter per group; an empty list adds none.
		for (int i = 0; i < grpName.size(); i++) {
			url += "&scheduledGroups=" + IAMEncoder.encodeURL(grpName.get(i));
		}
		url += "&scheduleTypeId="+typeId+"&schDisplayName="+IAMEncoder.encodeURL(scheduleDisplayName);
		if(json.has("roleName")) {
			roleName.add(json.getString("roleName"));
		}
		// ACTION_SOURCE must be present, otherwise equals is called on null.
		if(viewName.equals("UserCreatedScheduleListView") || viewName.equals("SuperAdminUserCreatedScheduleListView")) {
			scheduleCreatedUser = request.getParameter("CREATEDUSERFULLNAME");
		}
		// Full actions only on a non-slave server, or on a PostgreSQL slave for types not in the
		// skip list; every other case gets the read-only entries in the else branch.
		if(!ClientUtil.isSlave && (!ClientUtil.isPGSQLSlave ||(ClientUtil.isPGSQLSlave && !skipPgSlaveServerList.contains(typeId)))) {
			// The last group id parameter present in the request wins
			Iterator it = groupIdList.iterator();
			// If none of the listed parameters is present, groupId stays null and is concatenated
			// as the text "null" into the export name check and the JavaScript arguments.
			Long groupId = null;
			while(it.hasNext()) {
				String tempId = request.getParameter(it.next().toString());
				if(tempId != null) {
					// A present but non-numeric value throws NumberFormatException.
					groupId = Long.parseLong(tempId);
				}
			}
			// Only statuses 3 and 4 give the enable/disable entry a title; any other status leaves
			// it empty.
			if(admStatus==3) imgTitle=I18NUserUtil.getMsg("java.schedule_disable");
			if(admStatus==4) imgTitle=I18NUserUtil.getMsg("java.schedule_enable");
			// The system schedule list gets no info entry.
			if (!"SystemScheduleListView".equals(viewName)){
				scheduleDetails.put("roleName",roleName);
				scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.Schedule_info"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("width", "600");
				scheduleDetails.put("category", "scheduleDetail");
				scheduleArray.put(scheduleDetails);
				// JSONArray keeps the object reference, so a fresh object is needed before the
				// next entry is filled.
				scheduleDetails = new JSONObject();
			}
			url = json.getString("url");
			// A "-" url means editing is not permitted, so a disabled item with a tooltip is shown
			// instead.
			if (url.equals("-")) {
				scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted") + "',this);");
				scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
				scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
				scheduleDetails.put("class", "disable");
				scheduleDetails.put("category", "editOptions");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else {
				// isMultiEdit is optional and defaults to false.
				boolean isMultiEdit = json.has("isMultiEdit") ? json.getBoolean("isMultiEdit") : false;
				if(isMultiEdit) {
					JSONArray multiEditUrls = json.getJSONArray("allEditUrls");
					// Each element must hold url, roleName, width as an Integer and title,
					// otherwise the casts fail.
					for (Object edit : multiEditUrls) {
						url = (String) ((JSONObject) edit).get("url");
						// roleName is replaced by the last element's single role, and the
						// enable/disable and delete entries below reuse that list.
						roleName = Arrays.asList((String) ((JSONObject) edit).get("roleName"));
						int width = (Integer) ((JSONObject) edit).get("width");
						String title = (String) ((JSONObject) edit).get("title");
						scheduleDetails.put("roleName", roleName);
						scheduleDetails.put("title", title);
						scheduleDetails.put("url", url);
						scheduleDetails.put("action", "invokeMenuAction");
						scheduleDetails.put("category", "editOptions");
						scheduleDetails.put("emberAction", "showUserActionInDialog");
						scheduleDetails.put("width", width);
						scheduleArray.put(scheduleDetails);
						scheduleDetails = new JSONObject();
					}
				}
				else {
					// The Export-to-HTML schedule of this group is disabled when export to HTML is
					// off for the user.
					if (("Export_HTML_Group_" + groupId).equals(PMPNotificationUtils.getScheduleName(instanceID)) && !PMPOfflineUtils.isExportToHTMLEnabled(userID)) {
						scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
						scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.export_periodic.message") + "',this);");
						scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
						scheduleDetails.put("class", "disable");
						scheduleArray.put(scheduleDetails);
						scheduleDetails = new JSONObject();
					}
					else {
						scheduleDetails.put("roleName", roleName);
						scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
						scheduleDetails.put("url", url);
						scheduleDetails.put("action", "invokeMenuAction");
						scheduleDetails.put("category", "editOptions");
						scheduleDetails.put("emberAction", "showUserActionInDialog");
						scheduleDetails.put("width", json.get("width"));
						scheduleArray.put(scheduleDetails);
						scheduleDetails = new JSONObject();
					}
				}
			}

			// Type 204 always gets disable and delete through scheduleListMessageBoardReset,
			// without checking isDeleteEnable.
			if(typeId==204) {
				scheduleDetails.put("roleName",roleName);
				scheduleDetails.put("title", imgTitle);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				// resAuditName is JavaScript-encoded and the display name is
				// HTML-attribute-encoded before being placed inside single quotes.
				scheduleDetails.put("jsMethod", "scheduleListMessageBoardReset('disable','" + instanceID + "','" + resAuditName + "','" + groupId + "','" +  IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("width", "600");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();


				scheduleDetails.put("roleName",roleName);
				scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
				scheduleDetails.put("jsMethod", "scheduleListMessageBoardReset('delete','" + instanceID + "','" + resAuditName + "','" + groupId + "','" +  IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("width", "600");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else if(json.getBoolean("isSystemSchedule") != true && json.getBoolean("isDeleteEnable") == true) {
				scheduleDetails = new JSONObject();
				if (("Export_HTML_Group_" + groupId).equals(PMPNotificationUtils.getScheduleName(instanceID)) && !PMPOfflineUtils.isExportToHTMLEnabled(userID)) {
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.export_periodic.message") + "',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("class", "disable");
					scheduleArray.put(scheduleDetails);
				}
				else {
					scheduleDetails.put("roleName", roleName);
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("action", "invokeMenuAction");
					scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
					// rowIdx is always 0 in this method.
					scheduleDetails.put("jsMethod", "scheduleEnableDisable('" + rowIdx + "','" + instanceID + "','" + admStatus + "','" + resAuditName + "','" + groupId + "','" + IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
					scheduleDetails.put("category", "editOptions");
					scheduleDetails.put("width", "600");
					scheduleArray.put(scheduleDetails);
				}

				scheduleDetails = new JSONObject();
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("jsMethod", "deleteScheduleFromList('" + rowIdx + "','" + instanceID + "','" + resAuditName + "','" + groupId + "','" + IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
				scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
				scheduleDetails.put("width", "600");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else {
				// Types 12, 101 and 1001 keep enable/disable active even when they cannot be
				// deleted.
				if(typeId==12 || typeId==101 || typeId==1001) {
					scheduleDetails.put("roleName",roleName);
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("action", "invokeMenuAction");
					scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
					scheduleDetails.put("jsMethod", "scheduleEnableDisable('" + rowIdx + "','" + instanceID + "','" + admStatus + "','" + resAuditName + "','" + groupId + "','" + IAMEncoder.encodeHTMLAttribute(scheduleDisplayName) + "')");
					scheduleDetails.put("category", "editOptions");
					scheduleDetails.put("width", "600");
					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
				else {
					scheduleDetails.put("roleName",roleName);
					scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted") + "',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("class", "disable");
					scheduleDetails.put("category", "editOptions");
					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
				// Non-system schedules show delete as a disabled item; system schedules show no
				// delete entry.
				if(json.getBoolean("isSystemSchedule") != true) {
					scheduleDetails.put("roleName",roleName);
					scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Not_Permitted") + "',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("category", "deleteSchedule");
					scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
					scheduleDetails.put("class", "disable");
					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
			}
		}
		else
		{
			// Read-only server: the info entry still uses the detail URL built above, followed by
			// three disabled entries.
			if (!"SystemScheduleListView".equals(viewName)){
				scheduleDetails.put("roleName",roleName);
				scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.Schedule_info"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("category", "scheduleDetail");
				scheduleDetails.put("width", "600");
				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			scheduleDetails.put("roleName",roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18NUserUtil.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
			scheduleDetails.put("class", "disable");
			scheduleDetails.put("category", "editOptions");
			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();


			scheduleDetails.put("roleName",roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18NUserUtil.getMsg("pmp.vct.User_Settings"));
			scheduleDetails.put("class", "disable");
			scheduleDetails.put("category", "editOptions");
			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();

			scheduleDetails.put("roleName",roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18NUserUtil.getMsg("java.schedule_delete"));
			scheduleDetails.put("category", "deleteSchedule");
			scheduleDetails.put("class", "disable");
			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();
		}
		// Entries pass through checkRoleNameAndExcludeMenu before being returned.
		return checkRoleNameAndExcludeMenu(scheduleArray, request);
	}
}
