/*
 * Both models ignore the request and always return the servlet's generic invalid-request JSON, so
 * callers get {"message": "Invalid/Bad Request"}.
 */
package com.calvodex.amp;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * The remote access index page's models. Their content (the page's layout and login data) is not
 * part of this build, so the servlet answers these requests as it answers an unknown request.
 */
public class AMPIndex {

	public static JSONObject getAmpIndex(HttpServletRequest request) {
		return AMPRequestUtils.invalidRequest();
	}

	public static JSONObject getLoginData(HttpServletRequest request) {
		return AMPRequestUtils.invalidRequest();
	}
}
