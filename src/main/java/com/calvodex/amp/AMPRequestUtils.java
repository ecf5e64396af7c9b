/*
 * Static helpers for the remote access servlet. grepResource picks the operation, which
 * addConnectionHandler uses to choose between adding and editing a connection. Once
 * AMPIntegUtil.addConnection reports success, updateConnectionDetails stores the connection type
 * that was inferred from the ports. invalidRequest is the fallback answer for requests that are
 * not served.
 */
package com.calvodex.amp;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;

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
		// A blank or whitespace-only requestType is treated as absent; the path element is
		// returned untrimmed.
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
		// Deleting before inserting keeps at most one type row per resource; a type that is null
		// or unknown is stored as whatever getConnectionTypeId returns for it.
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
	 * Adds (addconnection) or edits (editconnection, ACCOUNT_ID names the connection's account) a
	 * connection from the connection form, whose fields are the keys of the form's model
	 * (AMPPMPIntegUtil.getConnectionDetails): CONN_NAME, USER_NAME, PASSWORD, DNS_NAME, DOMAIN_NAME,
	 * the port of its protocol (SSH_PORT, RDP_PORT, VNC_PORT or SQL_PORT), DEFAULT_DB, SERVICE_NAME,
	 * IS_SHARED_CONNECTION, and RESOURCE_TYPE (by default Linux for SSH, else Windows, or
	 * WindowsDomain with a domain). As the CSV import, the added connection then gets its connection
	 * type (the protocol of the first port given, as AMPPMPIntegUtil.addConnection picks it).
	 */
	public static JSONObject addConnectionHandler(HttpServletRequest request, String[] endPointPath) throws Exception {
		boolean isEdit = AMPConstants.EDIT_CONNECTION.equals(grepResource(request, endPointPath));
		String oldResName = null;
		String oldAccName = null;
		if (isEdit) {
			// An edit without ACCOUNT_ID, or with a non-numeric one, fails here with a
			// NumberFormatException before anything is changed.
			Long accountId = Long.valueOf(request.getParameter("ACCOUNT_ID"));
			oldResName = PersistenceHandler.getResourceName(AMPUtils.getResourceId(accountId));
			oldAccName = PMPUtils.getAccountName(accountId);
		}
		String domain = request.getParameter("DOMAIN_NAME");
		Long sshPort = port(request, "SSH_PORT"), rdpPort = port(request, "RDP_PORT"), vncPort = port(request, "VNC_PORT"), sqlPort = port(request, "SQL_PORT");
		// The first non-zero port decides, in the order ssh, rdp, vnc, sql; for example an empty
		// SSH_PORT with RDP_PORT 3389 gives "rdp", and no port at all gives "telnet".
		String type = sshPort != 0L ? "ssh" : rdpPort != 0L ? "rdp" : vncPort != 0L ? "vnc" : sqlPort != 0L ? "sql" : "telnet";
		String sysType = request.getParameter("RESOURCE_TYPE");
		if (sysType == null || sysType.isEmpty()) {
			// For example rdp with no DOMAIN_NAME gives Windows, rdp with a domain gives
			// WindowsDomain, and ssh or telnet always gives Linux.
			sysType = "ssh".equals(type) || "telnet".equals(type) ? "Linux" : (domain == null || domain.isEmpty() ? "Windows" : "WindowsDomain");
		}
		String userName = request.getUserPrincipal().getName();
		String sysName = request.getParameter("CONN_NAME");
		JSONObject response = AMPIntegUtil.addConnection(userName, ClientUtil.getRemoteHost(request), sysName, request.getParameter("USER_NAME"),
			request.getParameter("PASSWORD"), request.getParameter("DNS_NAME"), domain, sshPort, rdpPort, vncPort, sqlPort, isEdit, sysType,
			new HashMap(), new HashMap(), oldAccName, oldResName, request.getParameter("DEFAULT_DB"), null, request.getParameter("SERVICE_NAME"),
			null, !Boolean.parseBoolean(request.getParameter("IS_SHARED_CONNECTION")));
		if (response.optBoolean("status")) {
			// The resource is looked up again by its new CONN_NAME, since an edit may have renamed
			// it.
			updateConnectionDetails(PersistenceHandler.getResourceId(sysName, null), type);
		}
		return response;
	}

	/** The port the form gives, 0 when none. */
	private static Long port(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		// A port of "0" counts the same as none, and a non-numeric value throws
		// NumberFormatException.
		return value == null || value.trim().isEmpty() ? 0L : Long.valueOf(value.trim());
	}
}
