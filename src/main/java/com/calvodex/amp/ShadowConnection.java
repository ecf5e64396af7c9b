/*
 * Decides whether the signed-in user may join an existing recorded session and, if so, returns the
 * session's resource name, numeric id, user id and gateway details as JSON. It loads the audit row
 * for the AUDIT_ID parameter together with any recorded-session row. It then asks SessionUtil
 * whether that audit's user, account and resource permit joining, and sets IS_JOIN_ALLOWED from
 * the answer. A refusal, including an audit id with no matching row, also writes an
 * access-forbidden user-audit entry with the caller's remote host.
 */
package com.calvodex.amp;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Builds the model for joining or collaborating on an existing session
 * identified by its audit id.
 */
public class ShadowConnection
{
	/**
	 * Reads the audit id from the request and returns the session and gateway details
	 * when the user may join; otherwise audits the forbidden attempt.
	 */	
	public static JSONObject getJoinOrCollaborateModel(HttpServletRequest request) throws Exception
	{
		JSONObject joinModel = new JSONObject();
		String userName = AuthUtil.getUserCredential().getLoginName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		// AUDIT_ID must be numeric; otherwise parseLong throws before any audit entry is written.
		Long auditId = Long.parseLong(request.getParameter("AUDIT_ID"));
		
		// Selects all columns of the audit and recorded-session tables, joined on AUDITID and
		// filtered to this one audit; the session table may still be absent from the result, so it
		// is checked separately below.
		SelectQuery select = new SelectQueryImpl(new Table("Ptrx_UserAudit"));
		select.addSelectColumn(new Column("Ptrx_UserAudit", "*"));
		select.addSelectColumn(new Column("Ptrx_RecordedSessionInfo", "*"));
		select.addJoin(new Join("Ptrx_UserAudit", "Ptrx_RecordedSessionInfo", new String[]{"AUDITID"},
				new String[]{"AUDITID"}, 2));
		select.setCriteria(new Criteria(new Column("Ptrx_UserAudit", "AUDITID"), auditId, QueryConstants.EQUAL));
		DataObject userAuditDO = PersistenceHandler.persistence.get(select);
		// Permission is decided from the session owner's LUSER, ACCOUNTID and RESOURCEID as stored
		// in the audit row, not from the joining user's details.
		if(userAuditDO != null && userAuditDO.containsTable("Ptrx_UserAudit") && SessionUtil.isJoinAllowedForUser(userAuditDO.getFirstRow("Ptrx_UserAudit").getString("LUSER"),
				userAuditDO.getFirstRow("Ptrx_UserAudit").getLong("ACCOUNTID"), userAuditDO.getFirstRow("Ptrx_UserAudit").getLong("RESOURCEID")))
		{
			Row row = userAuditDO.getFirstRow("Ptrx_UserAudit");
			String resourceName = (String) row.get("RESOURCENAME");
			joinModel.put("RESOURCE_NAME", resourceName);
			// NUMERIC_ID is added only for recordings whose TYPE is not "SQL", so an SQL session
			// or missing session info leaves the key out.
			if(userAuditDO != null && userAuditDO.containsTable("Ptrx_RecordedSessionInfo")) {
				Row row1 = userAuditDO.getFirstRow("Ptrx_RecordedSessionInfo");
				String type = (String) row1.get("TYPE");
				if(!"SQL".equals(type)) {
					Long numericId = ((Long) row1.get("NUMERICID")).longValue();
					joinModel.put("NUMERIC_ID", numericId);
				}
			}
			// USER_ID is the id of the joining user, looked up from the login name.
			Long userId = PersistenceHandler.getUserId(userName);
			joinModel.put("USER_ID", userId);
			Long gatewayPort = PersistenceHandler.sparkGatewayPort;
			joinModel.put("GATEWAY_PORT", gatewayPort);
			// css.path is used when set; otherwise the value is the request's THEME_DIR attribute,
			// and string concatenation turns a missing attribute into the text "null".
			String csspath = System.getProperty("css.path", ""+(String) request.getAttribute("THEME_DIR"));
			joinModel.put("CSS_PATH", csspath);
			String host = request.getServerName();
			joinModel.put("HOST", host);
			joinModel.put("IS_JOIN_ALLOWED", true);
			return joinModel;
		}
		// The forbidden-access audit records a not-applicable resource label, the caller's login
		// name and remote host, and an unauthorized-join reason.
		joinModel.put("IS_JOIN_ALLOWED", false);
		PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName,
				ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.audit_reason.unauthorized_session_join"));
		return joinModel;
	}
}
