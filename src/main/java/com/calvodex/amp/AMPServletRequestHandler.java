/*
 * Static request handlers for the remote access admin web API. Each one reads its parameters from
 * the HttpServletRequest and turns id strings into Long values or string arrays. It then passes
 * them to AMPUtils or ConnectionsAdvSettingsUtils and returns that call's JSONObject, or a small
 * IS_SUCCESS / IS_EXISTS / SETTINGS object it builds itself. The methods share no state and can be
 * called in any order. The last two ignore the request and always return
 * AMPRequestUtils.invalidRequest().
 */
package com.calvodex.amp;

import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.calvodex.amp.utils.ConnectionsAdvSettingsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * The admin requests of the remote access web API: gateway settings, remote apps and their
 * associations, advanced connection settings. Each reads the request's parameters and hands them to
 * AMPUtils / ConnectionsAdvSettingsUtils.
 */
public class AMPServletRequestHandler {

	/** Stores each gateway attribute (Amp_GateWay) that the request sends a value for. */
	public static JSONObject updateGatewaySettings(HttpServletRequest request) throws Exception {
		// Only attributes that already appear as keys in the current settings are read from the
		// request, so other parameters are ignored and an attribute the request leaves out keeps
		// its value; e.g. current keys A and B with request A=1, C=2 give data {A=1}.
		Map<String, String> data = new HashMap<String, String>();
		Properties current = AMPUtils.getGateWaySettingsRestApi();
		for (String attribute : current.stringPropertyNames()) {
			String value = request.getParameter(attribute);
			if (value != null) {
				data.put(attribute, value);
			}
		}
		AMPUtils.updateGatewayAttr(data);
		JSONObject json = new JSONObject();
		json.put("IS_SUCCESS", true);
		// The response carries the settings as read back after the update, through
		// getGatewaySettings rather than the getter that supplied the keys.
		json.put("data", AMPUtils.getGatewaySettings());
		return json;
	}

	/** Adds a remote app (REMOTE_NAME, APP_NAME, PARAMETERS), or updates the one REMOTE_APP_ID names. */
	public static JSONObject addRemoteApp(HttpServletRequest request) {
		String refName = request.getParameter(AMPConstants.REMOTE_NAME);
		String appName = request.getParameter(AMPConstants.APP_NAME);
		String params = request.getParameter(AMPConstants.PARAMETERS);
		String appId = request.getParameter(AMPConstants.REMOTE_APP_ID);
		// An absent or empty REMOTE_APP_ID means add; any other value must parse as a long, or
		// Long.valueOf throws NumberFormatException.
		if (appId != null && !appId.isEmpty()) {
			return AMPUtils.updateRemoteApp(refName, appName, params, Long.valueOf(appId));
		}
		return AMPUtils.addRemoteApp(refName, appName, params);
	}

	/** Deletes the remote apps whose APPLICATION_ID values the request sends. */
	public static JSONObject removeRemoteApp(HttpServletRequest request) {
		String[] appIds = AuthorizationUtil.getParameterValues(request, "APPLICATION_ID");
		// A request with no APPLICATION_ID values gives null here, which becomes an empty array,
		// so removeRemoteApp always receives a non-null array.
		return AMPUtils.removeRemoteApp(appIds == null ? new String[0] : appIds);
	}

	/** IS_EXISTS: whether a remote app already has the reference name REMOTE_NAME. */
	public static JSONObject isRemoteAppRefNameExists(HttpServletRequest request) {
		JSONObject json = new JSONObject();
		json.put("IS_EXISTS", AMPUtils.isRemoteAppRefNameExists(request.getParameter(AMPConstants.REMOTE_NAME)));
		return json;
	}

	/** The remote apps mapped to the account ACCOUNT_ID and the others. */
	public static JSONObject getRemoteAppsForAssociate(HttpServletRequest request) throws Exception {
		// A missing or non-numeric ACCOUNT_ID makes Long.valueOf throw NumberFormatException
		// before AMPUtils is called.
		return AMPUtils.getAllAppsForAssociate(Long.valueOf(request.getParameter("ACCOUNT_ID")));
	}

	/** Maps the account ACCOUNT_ID to exactly the remote apps APPLICATION_ID. */
	public static JSONObject associateRemoteApp(HttpServletRequest request) {
		// The single-element array holds null when ACCOUNT_ID is absent, and the APPLICATION_ID
		// values are passed unchanged, possibly null; the flag is false here and true in
		// associateConnectionsToApp.
		String[] accIds = {request.getParameter("ACCOUNT_ID")};
		return AMPUtils.assocaiateRemoteApp(accIds, AuthorizationUtil.getParameterValues(request, "APPLICATION_ID"), false);
	}

	/** Maps the remote app APPLICATION_ID to exactly the accounts ACCOUNT_ID. */
	public static JSONObject associateConnectionsToApp(HttpServletRequest request) {
		String[] appIds = {request.getParameter("APPLICATION_ID")};
		return AMPUtils.assocaiateRemoteApp(AuthorizationUtil.getParameterValues(request, "ACCOUNT_ID"), appIds, true);
	}

	/** Stores the advanced settings SETTINGS (JSON text) of the connection RESOURCE_ID / ACCOUNT_ID / CONNECTION_TYPE. */
	public static JSONObject setConnectionAdvSettingsJSON(HttpServletRequest request) throws Exception {
		String settings = request.getParameter("SETTINGS");
		String accountId = request.getParameter("ACCOUNT_ID");
		// RESOURCE_ID is required (NumberFormatException otherwise), while a missing ACCOUNT_ID or
		// SETTINGS is passed as null; SETTINGS text that is not a JSON object makes the JSONObject
		// constructor throw, so IS_SUCCESS is set only after a successful store.
		ConnectionsAdvSettingsUtils.setConnectionAdvSettings(Long.valueOf(request.getParameter("RESOURCE_ID")),
				accountId == null ? null : Long.valueOf(accountId), request.getParameter(AMPConstants.CONNECTION_TYPE),
				settings == null ? null : new JSONObject(settings));
		JSONObject json = new JSONObject();
		json.put("IS_SUCCESS", true);
		return json;
	}

	/** SETTINGS: the advanced settings of the connection RESOURCE_ID for CONNECTION_TYPE. */
	public static JSONObject getAdvConnectionSettings(HttpServletRequest request) throws Exception {
		JSONObject json = new JSONObject();
		// If the lookup yields null, org.json's put drops the key, so the answer then has no
		// SETTINGS entry.
		json.put("SETTINGS", ConnectionsAdvSettingsUtils.getConnectionAdvSettingsJSON(Long.valueOf(request.getParameter("RESOURCE_ID")),
				request.getParameter(AMPConstants.CONNECTION_TYPE)));
		return json;
	}

	/** The security warning dialog's model is not part of this build: answered as an unknown request. */
	public static JSONObject getJsonForSecurityWaring(HttpServletRequest request) {
		return AMPRequestUtils.invalidRequest();
	}

	/** The trial links are not part of this build: answered as an unknown request. */
	public static JSONObject getTrailUrls(HttpServletRequest request) {
		return AMPRequestUtils.invalidRequest();
	}
}
