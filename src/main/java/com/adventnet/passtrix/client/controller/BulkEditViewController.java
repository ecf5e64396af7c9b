/*
 * Fills the bulk edit dialog's model from the request. It records whether groups or resources were
 * posted, the posted ids under the matching parameter name, and the resource type list from
 * PersistenceHandler.getOsValues.
 */
package com.adventnet.passtrix.client.controller;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.AuthorizationUtil;

/**
 * Data of the bulk edit resources dialog: the chosen resources or groups (as BulkEditResourceAction
 * reads them back) and the resource types to choose from.
 */
public class BulkEditViewController {

	public static void requiredDataForResourceEdit(HttpServletRequest request, JSONObject modelJSON) throws Exception {
		String[] resourceIds = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		String[] groupIds = AuthorizationUtil.getParameterValues(request, "GROUPID");
		// Any GROUPID value makes the dialog work on groups, and RESOURCEID is then ignored. With
		// neither parameter, assetIds is an empty array and assetIdName is RESOURCEID.
		boolean isGroup = groupIds != null && groupIds.length > 0;
		modelJSON.put("isGroup", isGroup);
		modelJSON.put("assetIdName", isGroup ? "GROUPID" : "RESOURCEID");
		modelJSON.put("assetIds", new JSONArray(isGroup ? groupIds : (resourceIds == null ? new String[0] : resourceIds)));
		modelJSON.put("resTypes", new JSONArray(PersistenceHandler.getOsValues()));
	}
}
