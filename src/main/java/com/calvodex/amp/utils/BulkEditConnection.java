/*
 * Gives every bulk connection edit the same reply that AMPRequestUtils.invalidRequest() builds for
 * an unknown request.
 */
package com.calvodex.amp.utils;

import com.calvodex.amp.AMPRequestUtils;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Bulk edit of connections. Not part of this build: the request is answered as the servlet answers
 * an unknown request.
 */
public class BulkEditConnection {

	public static JSONObject editConnection(HttpServletRequest request) {
		return AMPRequestUtils.invalidRequest();
	}
}
