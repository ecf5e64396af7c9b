/*
 * getResponse ignores both type and request and always returns the servlet's invalid-request JSON,
 * so any type string gets the same answer.
 */
package com.calvodex.amp;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Answers of the password reset dialog (getIfPasswordChangeCompulsory, getIfAuthKeyLogin,
 * getIfKeyPathChangeCompulsory, verifyGAuth). No handler of these types is part of this build, so
 * each is answered as the servlet answers an unknown request.
 */
public class PasswordRetriveAjaxResponse {

	public static JSONObject getResponse(String type, HttpServletRequest request) {
		return AMPRequestUtils.invalidRequest();
	}
}
