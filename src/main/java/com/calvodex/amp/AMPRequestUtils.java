package com.calvodex.amp;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Request helpers of the remote access servlets.
 */
public class AMPRequestUtils {

	/**
	 * The operation a request to the AMP servlet asks for: its requestType parameter, else the last
	 * element of the request path (/.../addconnection gives "addconnection"); "" when neither is given.
	 */
	public static String grepResource(HttpServletRequest request, String[] endPointPath) {
		String requestType = request.getParameter("requestType");
		if (requestType != null && !requestType.trim().isEmpty()) {
			return requestType.trim();
		}
		if (endPointPath != null && endPointPath.length > 0 && endPointPath[endPointPath.length - 1] != null) {
			return endPointPath[endPointPath.length - 1];
		}
		return "";
	}

	/** Records the connection type (rdp, ssh, sql, vnc, https) of the resource in AMP_CONNECTION_DETAILS, replacing the one kept. */
	public static void updateConnectionDetails(Long resId, String connectionType) throws Exception {
		Long typeId = AMPUtils.getConnectionTypeId(connectionType == null ? null : connectionType.toLowerCase());
		PersistenceHandler.delete("AMP_CONNECTION_DETAILS", "RESOURCE_ID", resId);
		DataObject dobj = PersistenceHandler.getNewDO();
		Row row = new Row("AMP_CONNECTION_DETAILS");
		row.set("RESOURCE_ID", resId);
		row.set("CONNECTION_TYPE_ID", typeId);
		dobj.addRow(row);
		PersistenceHandler.update(dobj);
	}

	/** The servlet's answer to a request it does not serve: {"message": "Invalid/Bad Request"}. */
	public static JSONObject invalidRequest() {
		JSONObject json = new JSONObject();
		json.put("message", "Invalid/Bad Request");
		return json;
	}

	/**
	 * Adding or editing a connection through the web API (addconnection, editconnection). Its form
	 * is not part of this build, so the request is answered as an unknown one; connections are added
	 * through the CSV import (CustomImportConnections) and AMPIntegUtil.
	 */
	public static JSONObject addConnectionHandler(HttpServletRequest request, String[] endPointPath) {
		return invalidRequest();
	}
}
