/*
 * Validates incoming REST requests and builds result objects for them. getBasicRequestParams
 * gathers user id, name, IP, client type and session into a JSON object. preValidationChecks then
 * runs the role, secondary-server and input checks on that same object, stopping at the first
 * failure. When validateInputData succeeds, it parses the inputData string and merges the
 * operation details into that object at top level, skipping the protected context keys. The
 * remaining methods build results in three shapes: a JSONObject, a HashMap and a wrapped output
 * string.
 */
package com.adventnet.passtrix.restapi.utils;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.json.JSONObject;

public class RestAPIUtils {

	/**
	 * These keys cannot be overwritten by fields inside inputData, so identity, session and flags
	 * set by the server survive the merge in addInputDataJSONObject.
	 */
	private static final Set<String> REQUEST_CONTEXT_KEYS = new HashSet<String>(Arrays.asList(
			RestAPIConstants.LOGGED_IN_USER_ID, RestAPIConstants.LOGGED_IN_USER_NAME, RestAPIConstants.IPADDRESS,
			RestAPIConstants.CLIENT_TYPE, RestAPIConstants.SESSION_ID, RestAPIConstants.INPUT_DATA,
			RestAPIConstants.FEATURE_ROLE_NAME, RestAPIConstants.IS_OPERATION_ALLOWED_IN_SLAVE,
			RestAPIConstants.IS_INPUT_DATA_MANDATORY));

	/**
	 * The order of checks matters. The input is parsed and merged into jsonObj only after the role
	 * and secondary-server checks pass, so a refused request never has its payload copied in.
	 */
	public static JSONObject preValidationChecks(JSONObject jsonObj) throws Exception {
		JSONObject resultJSONObj = null;
		resultJSONObj = validateFeatureRole(jsonObj);
		if (!resultJSONObj.getBoolean(RestAPIConstants.STATUS)) {
			return resultJSONObj;
		}
		resultJSONObj = validateSecondaryServerOperation(jsonObj);
		if (!resultJSONObj.getBoolean(RestAPIConstants.STATUS)) {
			return resultJSONObj;
		}
		resultJSONObj = validateInputData(jsonObj);
		return resultJSONObj;
	}

	public static JSONObject validateFeatureRole(JSONObject jsonObj) throws Exception {

		// getLong and getString throw when a key is missing, so these three values must already be
		// present even though only the failure branch uses them.
		Long loggedInUserId = jsonObj.getLong(RestAPIConstants.LOGGED_IN_USER_ID);
		String loggedInUserName = jsonObj.getString(RestAPIConstants.LOGGED_IN_USER_NAME);
		String ipAddress = jsonObj.getString(RestAPIConstants.IPADDRESS);
		String auditTableName = MSPUtil.getAuditTableName();

		if(jsonObj.has(RestAPIConstants.FEATURE_ROLE_NAME)) {
			String featureRoleName = jsonObj.getString(RestAPIConstants.FEATURE_ROLE_NAME);
			JSONObject checkUserRoleForAPIMethodResult = checkUserRoleForAPI(loggedInUserId, featureRoleName);
			if (!checkUserRoleForAPIMethodResult.getBoolean(RestAPIConstants.STATUS)) {
				String logDetails = I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable");
				// Writes a forbidden-access audit record before returning the role-check failure
				// unchanged.
				PersistenceHandler.userAudit(logDetails, loggedInUserName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3);
				return checkUserRoleForAPIMethodResult;
			}
		}
		return JSONOutputUtils.setSuccessStatus();
	}

	public static JSONObject validateSecondaryServerOperation(JSONObject jsonObj) throws Exception {
		// check whether the operation is allowed in secondary server.
		boolean isOperationAllowedInSlave = jsonObj.optBoolean(RestAPIConstants.IS_OPERATION_ALLOWED_IN_SLAVE, false);
		// Refuses the request only when both conditions hold: the operation is not flagged as
		// allowed, and this server reports itself as either kind of secondary.
		if (!isOperationAllowedInSlave && (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave())) {
			String message = I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in");
			int statusCode = APIStatusCodes.OPERATION_NOT_ALLOWED_IN_SECONDARY_SERVER;
			return JSONOutputUtils.setErrorStatus(message, statusCode, Response.Status.UNAUTHORIZED);
		}
		return JSONOutputUtils.setSuccessStatus();	
	}

	public static JSONObject validateInputData(JSONObject jsonObj) {
		// validate the input data and add the input data using json format before
		// adding to main jsonObj.
		try {
			// optString yields an empty string when the key is absent, so a missing inputData
			// follows the same branch as a blank one.
			String inputData = jsonObj.optString(RestAPIConstants.INPUT_DATA);
			if (isEmptyOrNull(inputData)) {
				boolean isInputDataMandatory = jsonObj.optBoolean(RestAPIConstants.IS_INPUT_DATA_MANDATORY, false);
				if (isInputDataMandatory) {
					String message = I18NUserUtil.getMsg("java.editUser.inputData.empty");
					int statusCode = APIStatusCodes.INPUT_DATA_EMPTY;
					return JSONOutputUtils.setErrorStatus(message, statusCode, Response.Status.BAD_REQUEST);
				}
				// Unlike the no-argument success at the end of the method, this success carries an
				// empty JSONObject, and jsonObj is left unmerged.
				return JSONOutputUtils.setSuccessStatus(new JSONObject());
			}
			String userName = jsonObj.optString(RestAPIConstants.LOGGED_IN_USER_NAME);
			String ipAddress = jsonObj.optString(RestAPIConstants.IPADDRESS);
			// Malformed JSON, or a missing operation object, throws here and is turned into the
			// INVALID_JSON error by the catch below.
			JSONObject operationJSONObj = new JSONObject(inputData.trim());
			if (operationJSONObj.getJSONObject(RestAPIConstants.OPERATION).has(RestAPIConstants.DETAILS.toLowerCase())) {
				operationJSONObj = operationJSONObj.getJSONObject(RestAPIConstants.OPERATION).getJSONObject(RestAPIConstants.DETAILS.toLowerCase());
			} else {
				operationJSONObj = operationJSONObj.getJSONObject(RestAPIConstants.OPERATION).getJSONObject(RestAPIConstants.DETAILS);
			}
			// check whether any suspicious or harmful content
			// is in the inputData or not.
			boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, userName, ipAddress);
			if (isXssInput) {
				String message = AuditConstants.harmfulContentEntered;
				int statusCode = APIStatusCodes.HARMFUL_CONTENT;
				return JSONOutputUtils.setErrorStatus(message, statusCode, Response.Status.BAD_REQUEST);
			}
			// Only top-level keys of details are copied. Nested values are put as the same
			// objects, not copies.
			addInputDataJSONObject(jsonObj, operationJSONObj);
			return JSONOutputUtils.setSuccessStatus();
		} catch (Exception ex) {
			String message = PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE;
			int statusCode = APIStatusCodes.INVALID_JSON;
			return JSONOutputUtils.setErrorStatus(message, statusCode, Response.Status.BAD_REQUEST);
		}
	}

	/**
	 * A null on either side does nothing. Keys in jsonObjToBeAdded overwrite same-named keys in
	 * the base, with no filtering by REQUEST_CONTEXT_KEYS.
	 */
	public static void addJSONObject(JSONObject baseJsonObj, JSONObject jsonObjToBeAdded) {
		if (baseJsonObj == null || jsonObjToBeAdded == null) {
			return;
		}
		Iterator jsonItr = jsonObjToBeAdded.keys();
		while (jsonItr.hasNext()) {
			String key = (String) jsonItr.next();
			baseJsonObj.put(key, jsonObjToBeAdded.get(key));
		}
	}

	private static void addInputDataJSONObject(JSONObject baseJsonObj, JSONObject inputJsonObj) {
		Iterator jsonItr = inputJsonObj.keys();
		while (jsonItr.hasNext()) {
			String key = (String) jsonItr.next();
			if (!REQUEST_CONTEXT_KEYS.contains(key)) {
				baseJsonObj.put(key, inputJsonObj.get(key));
			}
		}
	}

	public static boolean isEmptyOrNull(String value) {
		// Example: null, "", "   " and " null " all give true, while "Null" gives false because
		// the comparison is case-sensitive.
		return (value == null || RestAPIConstants.EMPTY_STRING.equals(value.trim()) || RestAPIConstants.NULL_STRING.equals(value.trim()));
	}

	public static JSONObject checkUserRoleForAPI(Long userId, String featureRoleName) throws Exception {
		// Handles all the feature role checks for REST API Operations
		if (!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get(featureRoleName).roleName)) {
			String message =  PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
			int statusCode = 40003;
			Response.Status httpStatus = Response.Status.UNAUTHORIZED;
			return JSONOutputUtils.setErrorStatus(message, statusCode, httpStatus);
		}
		return JSONOutputUtils.setSuccessStatus();
	}

	/**
	 * Builds a JSONObject holding the status, message and status code of a result.
	 */
	public static JSONObject getResultJSONObject(boolean isSuccess, int statusCode, String message) {
		// STATUS holds SUCCESS or FAILED as text, not a boolean.
		JSONObject resultObj = new JSONObject();
		if (isSuccess) {
			resultObj.put(RestAPIConstants.STATUS, RestAPIConstants.SUCCESS);
		} else {
			resultObj.put(RestAPIConstants.STATUS, RestAPIConstants.FAILED);
		}
		resultObj.put(RestAPIConstants.MESSAGE, message);
		resultObj.put(RestAPIConstants.STATUS_CODE, statusCode);
		return resultObj;
	}

	/**
	 * Returns the same three keys as getResultJSONObject, but in a raw HashMap.
	 */
	public static HashMap setResponseStatus(String message, int statuscode, boolean status) {
		HashMap result = new HashMap();
		result.put(RestAPIConstants.MESSAGE, message);
		if (status) {
			result.put(RestAPIConstants.STATUS, RestAPIConstants.SUCCESS);
		} else {
			result.put(RestAPIConstants.STATUS, RestAPIConstants.FAILED);
		}
		result.put(RestAPIConstants.STATUS_CODE, statuscode);
		return result;
	}

	public static String getOutputFromJson(Boolean status, String main_key, String msg, JSONObject actionResp, int statusCode) {
		JSONObject resultObj;
		// status is a boxed Boolean, so passing null throws NullPointerException on unboxing.
		if (status) {
			resultObj = PMPAPIJSONUtil.getInstance().getResultElement(main_key, "Success", msg, statusCode);
		} else {
			resultObj = PMPAPIJSONUtil.getInstance().getResultElement(main_key, "Failure", msg, statusCode);
		}
		resultObj.put(RestAPIConstants.DETAILS, actionResp);
		PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj);
		return PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj).toString();
	}
	
	public static JSONObject getBasicRequestParams(HttpServletRequest request) throws Exception {
		JSONObject result = new JSONObject();
		
		// The attribute must be a String holding a long. A missing attribute makes parseLong throw
		// NumberFormatException, and a non-String value throws ClassCastException.
		Long loggedInUserId = Long.parseLong((String) request.getAttribute(RestAPIConstants.LOGGED_IN_USER_ID));
		result.put(RestAPIConstants.LOGGED_IN_USER_ID, loggedInUserId);
		result.put(RestAPIConstants.LOGGED_IN_USER_NAME, PMPUtils.getUserName(loggedInUserId));
		result.put(RestAPIConstants.IPADDRESS, ClientUtil.getRemoteHost(request));
		result.put(RestAPIConstants.CLIENT_TYPE, PMPAPIUtil.getClientType(request));
		result.put(RestAPIConstants.SESSION_ID, PMPAPIPasswordUtil.setSessionId(request));
		
		return result;
	}
}
