/*
 * Builds the JSON bodies and JAX-RS responses for REST operations in two stages. The
 * setSuccessStatus and setErrorStatus overloads create an intermediate result object with a
 * boolean "status" and, depending on the overload, "message", "statusCode", "httpResponseCode",
 * "Details", "totalRows" and "numberOfRowsFetched". getResponse passes that object to
 * getOperationJSONObject, which wraps it as {"operation":{"result":{...},"name":...}}. getResponse
 * then uses any stored Status as the HTTP status.
 */
package com.adventnet.passtrix.restapi.utils.common;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.json.JSONObject;

public class JSONOutputUtils {

	public static JSONObject getOperationJSONObject(JSONObject result, String operationName)
	{
		// All three keys are required here: org.json's getBoolean, getInt and getString throw
		// JSONException when a key is missing, so the result must carry status, message and
		// statusCode.
		boolean status = result.getBoolean("status");
		int statusCode = result.getInt("statusCode");
		String message = result.getString("message");
		JSONObject operationObj = new JSONObject();
		operationObj.put("result", getResultJSONObject(status, statusCode, message));
		operationObj.put("name", operationName);
		// totalRows is copied whenever the key exists, even when it is 0.
		if(result.has("totalRows")) {
			operationObj.put("totalRows",result.optLong("totalRows", 0));
		}
		if(result.has("numberOfRowsFetched")) {
			// numberOfRowsFetched is copied only when it is non-zero; a stored value of 0 leaves
			// the key out of the output.
			if(result.optLong("numberOfRowsFetched", 0)!=0) {
				operationObj.put("numberOfRowsFetched",result.optLong("numberOfRowsFetched", 0));
			}
		}
		if(result.has("Details"))
		{
			// Details is copied unchanged, whatever type it has.
			operationObj.put("Details",result.get("Details"));
		}
		JSONObject outputObj = new JSONObject();
		outputObj.put("operation", operationObj);
		return outputObj;
	}

	/**
	 * Builds the same envelope directly from arguments, with no totalRows, numberOfRowsFetched or
	 * Details.
	 */
	public static JSONObject getOperationJSONObject(String operationName, boolean isSuccess, int statusCode, String message)
	{
		JSONObject operationObj = new JSONObject();
		operationObj.put("result", JSONOutputUtils.getResultJSONObject(isSuccess, statusCode, message));
		operationObj.put("name", operationName);
		JSONObject outputObj = new JSONObject();
		outputObj.put("operation", operationObj);
		return outputObj;
	}

	public static JSONObject getResultJSONObject(boolean isSuccess, int statusCode, String message)
	{
		JSONObject resultObj = new JSONObject();
		// The outgoing "status" is the string "Success" or "Failed", while the intermediate result
		// holds a boolean.
		if (isSuccess)
		{
			resultObj.put("status", "Success");
		}
		else
		{
			resultObj.put("status", "Failed");
		}
		resultObj.put("message", message);
		resultObj.put("statusCode", statusCode);
		return resultObj;
	}

	public static Response getResponse(JSONObject result, String operationName) {
		JSONObject outputObj = JSONOutputUtils.getOperationJSONObject(result, operationName);
		/* Default line represents HTTP.OK status*/
		Response.Status httpStatus = Status.OK;
		// The cast expects the Status object stored by the overloads that take one; a value of any
		// other type would throw ClassCastException.
		if(result.has("httpResponseCode")) {
			httpStatus = (Status) result.get("httpResponseCode");
		}
		// The entity is the serialized JSON string, not the JSONObject.
		return Response.status(httpStatus).entity(outputObj.toString()).build();
	} 

	/**
	 * Without httpResponseCode, getResponse falls back to 200 OK even though the body reports
	 * Failed.
	 */
	public static JSONObject setErrorStatus(String message, int statusCode) {
		JSONObject result = new JSONObject();
		result.put("message", message);
		result.put("status", false);
		result.put("statusCode", statusCode);
		return result;
	}
	
	public static JSONObject setErrorStatus(String message, int statusCode, Status httpResponseCode) {
		JSONObject result = new JSONObject();
		result.put("message", message);
		result.put("status", false);
		result.put("statusCode", statusCode);
		result.put("httpResponseCode", httpResponseCode);
		return result;
	}

	public static JSONObject setErrorStatus(String message, int statusCode, Status httpResponseCode, Object details) {
		JSONObject result = new JSONObject();
		result.put("message", message);
		result.put("status", false);
		result.put("statusCode", statusCode);
		result.put("httpResponseCode", httpResponseCode);
		result.put("Details", details);
		return result;
	}

	public static JSONObject setSuccessStatus() {
		JSONObject result = new JSONObject();
		result.put("status", true);
		return result;
	}

	/**
	 * If details is null, no Details key is stored, because org.json's put removes a key whose
	 * value is null.
	 */
	public static JSONObject setSuccessStatus(Object details) {
		JSONObject result = setSuccessStatus();
		result.put("Details", details);
		return result;
	}

	public static JSONObject setSuccessStatus(String message, int statusCode) {
		JSONObject result = new JSONObject();
		result.put("status", true);
		result.put("message", message);
		result.put("statusCode", statusCode);
		return result;
	}

	public static JSONObject setSuccessStatus(String message, int statusCode, Status httpStatus, Object details) {
		JSONObject result = setSuccessStatus(details);
		result.put("message", message);
		result.put("statusCode", statusCode);
		result.put("httpResponseCode", httpStatus);
		return result;
	}

	public static JSONObject setSuccessStatus(String message, int statusCode, Object details) {
		JSONObject result = setSuccessStatus(details);
		result.put("message", message);
		result.put("statusCode", statusCode);
		return result;
	}

	/**
	 * Example: totalRows 0 drops Details but still stores totalRows 0, which
	 * getOperationJSONObject copies. A null rowsFetched omits numberOfRowsFetched.
	 */
	public static JSONObject setSuccessStatusWithTotalRows(String message, int statusCode, Status httpStatus, Object details, Long totalRows, Long rowsFetched) {
		JSONObject result = new JSONObject();
		// The comparison unboxes totalRows, so a null value throws NullPointerException.
		if(totalRows !=0) {
			result = setSuccessStatus(details);
		} else {
			result = setSuccessStatus();
		}
		result.put("message", message);
		result.put("statusCode", statusCode);
		result.put("httpResponseCode", httpStatus);
		result.put("totalRows", totalRows);
		if(rowsFetched!=null) {
			result.put("numberOfRowsFetched", rowsFetched);
		}
		return result;
	}
	
	
	public static JSONObject setSuccessStatus(String message, int statusCode, Status httpStatus) {
		JSONObject result = new JSONObject();
		result.put("message", message);
		result.put("status", true);
		result.put("statusCode", statusCode);
		result.put("httpResponseCode", httpStatus);
		return result;
	}
	

}
