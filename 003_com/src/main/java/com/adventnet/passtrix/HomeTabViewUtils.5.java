package com.adventnet.passtrix;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.ADSyncDetails;
import com.adventnet.passtrix.utils.I18NUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Helper methods that build menu and action lists for home tab views, check
 * which roles may see each menu entry, and filter resources and accounts by
 * the current user's access.
 */
public class HomeTabViewUtils {

	private static ArrayList<Integer> skipPgSlaveServerList = new ArrayList<Integer>();
	private static ArrayList<String> groupIdList = new ArrayList<String>();

	/*
	 * Following methods fetches the Schedule list related actions based on the input.
	 */

	public static JSONArray getScheduleActions(HttpServletRequest request) throws JSONException, Exception
	{
		JSONArray scheduleArray = new JSONArray();
		JSONObject scheduleDetails = new JSONObject();
		String resAuditName = request.getParameter("DISPLAYNAME");
		String scheduleDisplayName = request.getParameter("TRANSLATEDLANGUAGE"); 
		String imgTitle = "";

		// The display name gets a translated suffix in parentheses, e.g. "Nightly" becomes
		// "Nightly (<translated text>)". A missing DISPLAYNAME yields "null (...)".
		resAuditName = resAuditName + " ("+I18NUtil.getMsg("java.PasswordRotationController.ScADMINhedule")+")";
		// A missing or non-numeric parameter here throws NumberFormatException to the caller.
		int typeId = Integer.parseInt(request.getParameter("SCHEDULETYPEID"));
		String scheduleName = request.getParameter("SCHEDULE_NAME");
		Long scheduleID = Long.parseLong(request.getParameter("SCHEDULE_ID1"));
		Long taskID = Long.parseLong(request.getParameter("TASK_ID1"));
		Long instanceID = Long.parseLong(request.getParameter("INSTANCE_ID"));
		int admStatus = Integer.parseInt(request.getParameter("ADMIN_STATUS"));
		String schName = request.getParameter("SCHEDULE_NAME");
		Long userID = PersistenceHandler.getUserId(request);
		String scheduleCreatedUser = "",viewName = request.getParameter("ACTION_SOURCE");

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A missing or differently formatted SCHEDULE_TIME makes parse throw, and the whole method
		// fails with it.
		Date nextSchTime = formatter.parse(request.getParameter("SCHEDULE_TIME"));

		// The row index is always 0 in the JavaScript calls built here.
		int rowIdx =0;

		JSONObject json = ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID, true, userID, scheduleCreatedUser, typeId,scheduleDisplayName);

		ArrayList<String> grpName = ADSyncDetails.getScheduledGroups(scheduleID);

		ArrayList<String> roleName = new ArrayList<String>();

		roleName.add("ScheduleManagement");

		// Names are URL-encoded, while the numeric ids and the Date are appended as they are. The
		// Date goes in through Date.toString, not the yyyy-MM-dd HH:mm:ss form it was parsed from.
		String url = "/ViewScheduleDetails.ec?scheduleName="+IAMEncoder.encodeURL(scheduleName)+"&scheduleID="+scheduleID+"&taskID="+taskID+"&instanceID="+instanceID+"&nextSchTime="+nextSchTime+"&scheduleCreatedUser="+IAMEncoder.encodeURL(scheduleCreatedUser);

		// Each scheduled group adds another "scheduledGroups" parameter with the same key, so the
		// receiver must read it as a multi-valued parameter.
		for(int i =0;i < grpName .size() ; i++)
		{
			url = url+"&scheduledGroups="+IAMEncoder.encodeURL(grpName.get(i));
		}

		url = url+"&scheduleTypeId="+typeId+"&schDisplayName="+IAMEncoder.encodeURL(scheduleDisplayName);

		// The role list always starts with ScheduleManagement, and a role named by the details
		// lookup is added as a second alternative.
		if(json.has("roleName"))
		{
			roleName.add(json.getString("roleName"));
		} 
		if(viewName.equals("UserCreatedScheduleListView") || viewName.equals("SuperAdminUserCreatedScheduleListView")){
			scheduleCreatedUser = request.getParameter("CREATEDUSERFULLNAME");
		}
		// On a slave server, or on a PGSQL slave whose schedule type is listed in
		// skipPgSlaveServerList, only the info entry and disabled placeholders are built.
		if(ClientUtil.isSlave == false && !(ClientUtil.isPGSQLSlave && skipPgSlaveServerList.contains(typeId)))
		{
			// Each entry of groupIdList is a request parameter name. If several are present, the
			// last one listed wins. If none are present, groupId stays null and the text "null" is
			// passed into the JavaScript calls below.
			Iterator iterator = groupIdList.iterator();
			Long groupId = null;
			while(iterator.hasNext())
			{
				String tempId = request.getParameter(iterator.next().toString());
				if(tempId != null)
				{
					groupId = Long.parseLong(tempId);
				}
			}

			// imgTitle stays empty unless the status is 3 or 4, so entries that use it show no
			// title for other values.
			if(admStatus == 3)
			{
				imgTitle = I18N.getMsg("java.schedule_disable");
			}

			if(admStatus == 4)
			{
				imgTitle = I18N.getMsg("java.schedule_enable");
			}

			if(!"SystemScheduleListView".equals(viewName))
			{
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.Schedule_info"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("width", "600");
				scheduleDetails.put("category", "scheduleDetail");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject(); 
			}

			// From here on, url holds the edit URL returned by the details lookup, not the info
			// URL built above. The value "-" means editing is not permitted.
			url = json.getString("url");

			if(url.equals("-"))
			{
				scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"',this);");
				scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
				scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
				scheduleDetails.put("class", "disable");
				scheduleDetails.put("category", "editOptions");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else
			{
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("width", json.get("width"));

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}

			// Type 204 gets disable and delete entries that call scheduleListMessageBoardReset
			// instead of scheduleEnableDisable and deleteScheduleFromList.
			if(typeId == 204)
			{
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", imgTitle);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("jsMethod", "scheduleListMessageBoardReset('disable','"+instanceID+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();

				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
				scheduleDetails.put("jsMethod", "scheduleListMessageBoardReset('delete','"+instanceID+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			}
			else if(json.getBoolean("isSystemSchedule") == false && json.getBoolean("isDeleteEnable") == true)
			{
				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", imgTitle);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("jsMethod", "scheduleEnableDisable('"+rowIdx+"','"+instanceID+"','"+admStatus+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
				scheduleDetails.put("category", "editOptions");
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();

				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
				scheduleDetails.put("jsMethod", "deleteScheduleFromList('"+rowIdx+"','"+instanceID+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
				scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();
			} else{
				if((typeId == 12) || (typeId == 101))
				{
					scheduleDetails.put("roleName", roleName);
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("action", "invokeMenuAction");
					scheduleDetails.put("emberAction", "executeJsFunctionResultInDialog");
					scheduleDetails.put("jsMethod", "scheduleEnableDisable('"+rowIdx+"','"+instanceID+"','"+admStatus+"','"+IAMEncoder.encodeHTMLAttribute(resAuditName)+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(scheduleDisplayName)+"')");
					scheduleDetails.put("category", "editOptions");
					scheduleDetails.put("width", "600");

					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
				else
				{
					scheduleDetails.put("roleName", roleName);
					scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("title", imgTitle);
					scheduleDetails.put("class", "disable");
					scheduleDetails.put("category", "editOptions");

					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}

				// Deletion is never offered on this branch. A non-system schedule only gets a
				// disabled delete placeholder.
				if(json.getBoolean("isSystemSchedule") == false)
				{
					scheduleDetails.put("roleName", roleName);
					scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"',this);");
					scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
					scheduleDetails.put("category", "deleteSchedule");
					scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
					scheduleDetails.put("class", "disable");

					scheduleArray.put(scheduleDetails);
					scheduleDetails = new JSONObject();
				}
			} 
		}
		else
		{
			if(!"SystemScheduleListView".equals(viewName)) {

				scheduleDetails.put("roleName", roleName);
				scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.Schedule_info"));
				scheduleDetails.put("url", url);
				scheduleDetails.put("action", "invokeMenuAction");
				scheduleDetails.put("emberAction", "showUserActionInDialog");
				scheduleDetails.put("category", "scheduleDetail");
				scheduleDetails.put("width", "600");

				scheduleArray.put(scheduleDetails);
				scheduleDetails = new JSONObject();

			}

			scheduleDetails.put("roleName", roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18N.getMsg("jsp.ViewScheduleDetails.edit_schedule"));
			scheduleDetails.put("class", "disable");
			scheduleDetails.put("category", "editOptions");

			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();

			scheduleDetails.put("roleName", roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18N.getMsg("pmp.vct.User_Settings"));
			scheduleDetails.put("class", "disable");
			scheduleDetails.put("category", "editOptions");

			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();

			scheduleDetails.put("roleName", roleName);
			scheduleDetails.put("onMouseOverMethod", "Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			scheduleDetails.put("onMouseOutMethod", "UnTip(this);");
			scheduleDetails.put("title", I18N.getMsg("java.schedule_delete"));
			scheduleDetails.put("category", "deleteSchedule");
			scheduleDetails.put("class", "disable");

			scheduleArray.put(scheduleDetails);
			scheduleDetails = new JSONObject();
		}
		// The assembled entries are filtered by the user's roles and given separators between
		// category groups.
		return checkRoleNameAndExcludeMenu(scheduleArray, request);
	}

	/*
	 * Returns the list of ids and resource names who are the owned and managed by current user
	 * 
	 * @param userId of current user
	 * @return array of resource
	 */

	public static JSONArray getManagedOwnedResourceJson(long userId, HttpServletRequest request)
	{
		JSONArray resourceArray = new JSONArray();
		JSONObject resourceDetails = new JSONObject();
		String queryStr = null;
		Long resourceId = 0L;
		Connection conn = null;
		Statement stmt = null;
		ResultSet dataSet = null;
		try
		{
			Long[] idRange =MSPUtil.getOrgIdRange();
			Long startId=idRange[0];
			Long endId=idRange[1];
			queryStr = ResourceTabHandler.getComputedQuery(request,"All_Owned_And_Managed_Resources");
			// PGSQL needs the quoted upper-case column name. The outer query keeps only ids inside
			// the organisation's id range, and GROUP BY leaves one row per resource.
			if(PersistenceHandler.isPGSQL){
				queryStr ="select \"RESOURCEID\" from ( " + queryStr + " ) as ResourceViewTable where \"RESOURCEID\" BETWEEN '"+startId+"' AND '"+endId+"' GROUP BY \"RESOURCEID\"";
			}else{
				queryStr ="select RESOURCEID from ( " + queryStr + " ) as ResourceViewTable where RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"' GROUP BY RESOURCEID";
			}
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			dataSet =stmt.executeQuery(queryStr);
			while(dataSet.next())
			{
				resourceId = dataSet.getLong(1);
				resourceDetails.put("id", resourceId);
				resourceDetails.put("resourceName", PersistenceHandler.getResourceName(resourceId));
				resourceArray.put(resourceDetails);
				resourceDetails = new JSONObject();
			}
			// Resource entries carry neither "roleName" nor "category", so the filter keeps all of
			// them and adds no separators.
			return checkRoleNameAndExcludeMenu(resourceArray, request);
		}
		catch(Exception e)
		{
			// Any failure, including a failed query, gives null rather than an empty array.
			e.printStackTrace();
			return null;
		}
		finally{
			if(conn != null)

				try {
					// On databases other than MSSQL and PGSQL, the temporary dummy-resources table
					// is dropped on this same connection before it is closed.
					if(!(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)) {
						stmt = conn.createStatement();
						stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");

						if(stmt != null)
							stmt.close();
					} else {
						if(stmt != null)
							stmt.close();
					}
					if(dataSet!=null)
						dataSet.close();
					conn.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
		}
	}

	/**
	 *  This method will check if the user in particular role and add or remove menu based on that
	 *  @param menuArray which is combination of html and action, request
	 *  @return  JSONArray
	 */

	public static JSONArray checkRoleNameAndExcludeMenu(JSONArray menuArray, HttpServletRequest request){

		// Only entries whose role check passes are kept, and entries without "roleName" are always
		// kept. The kept JSONObjects are the ones from the input array, so the "isSeperator" flag
		// is written into the caller's objects.
		JSONArray resultArray = new JSONArray();
		JSONArray roleList = new JSONArray();
		String prevCategory = null;
		boolean flag = false;
		for(int i =0 ; i < menuArray.length(); i ++){

			JSONObject menuObject = menuArray.getJSONObject(i);
			if(menuObject.has("roleName")){
				Object value = menuObject.get("roleName");
				if(value instanceof String){
					roleList.put(value.toString());
				}else{
					roleList = (JSONArray) value;
				}
				flag = false;
				for(int j =0; j < roleList.length(); j++){
					flag = false;
					String roleName = roleList.getString(j);
					if(request.isUserInRole(roleName)){
						flag = true;
					}
				}
			}else{
				flag =  true;
			}
			if(flag == true){
				// A separator is marked on a kept entry whose category differs from the last kept
				// categorised entry. The first categorised entry never gets one, and entries with
				// no category leave the tracked category unchanged. For example, categories
				// scheduleDetail, editOptions, editOptions, deleteSchedule mark the second and
				// fourth entries.
				if(menuObject.has("category")){
					if(prevCategory == null){
						prevCategory = menuObject.getString("category");
					}else{
						String currentCategory = menuObject.getString("category");
						if(!prevCategory.equals(currentCategory)){
							menuObject.put("isSeperator", true);
							prevCategory = currentCategory;
						}
					}

				}
				resultArray.put(menuObject);
			}
		}
		return resultArray;
	}

	/**
	 * Method to filter the resources based on the permissions of the logged in user
	 * @param resourceIds			Array of resource IDs to filter
	 * @param permissionLevel	Permission level to check against
	 * @return Hashmap with the accessible and not accessible resources based on permission
	 * 			as a key-value pair.
	 */
	public static HashMap<String, Long[]> filterAccessibleResources(Long[] resourceIds,
			String permissionLevel, HttpServletRequest request) {
		try {
			HashMap<String, Long[]> authorizedResult = null;
			Long loggedInUserId = PersistenceHandler.getUserId(request);

			// A null or empty id array skips the authorization call and returns null, the same
			// value returned on an exception.
			if (resourceIds != null && resourceIds.length > 0) {
				authorizedResult = AuthorizationUtil.isResourceAccessible(loggedInUserId,
						permissionLevel, resourceIds);
			}
			return authorizedResult;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Method to filter the accounts based on the permissions of the logged in user
	 *
	 * @param accountIds		Array of account IDs to filter
	 * @param permissionLevel	Permission level to check against
	 * @return Hashmap with the accessible and not accessible accounts based on permission
	 * 			as a key-value pair.
	 */
	public static HashMap<String, Long[]> filterAccessibleAccounts(Long[] accountIds, String permissionLevel, HttpServletRequest request)
	{
		try
		{
			HashMap<String, Long[]> authorizedResult = null;
			Long loggedInUserId = PersistenceHandler.getUserId(request);

			// A null or empty id array skips the authorization call and returns null, the same
			// value returned on an exception.
			if (accountIds != null && accountIds.length > 0) {
				authorizedResult = AuthorizationUtil.isAccountAccessible(loggedInUserId, permissionLevel, accountIds);
			}
			return authorizedResult;
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
		return null;
	}
}
