/*
 * Ends a live recorded session identified by its audit id and reports the outcome as a JSON object
 * under IS_SUCCESS. It loads the recorded-session row joined to its user-audit row and checks that
 * the caller may terminate that account's session. It then takes one of three routes: the SQL
 * agent for SQL sessions, the gateway handshake manager for Spark SSH and every non-SSH type, or
 * the in-process virtual terminal for other SSH sessions. The response has no IS_SUCCESS key when
 * no row matches, when a SQL session is not alive, or when an SSH session has no virtual terminal.
 */
package com.calvodex.amp;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.action.HandshakeManager;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.virtualterminal.UploadSCP;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.sshtools.terminal.vt.VirtualTerminal;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class TerminateConnection {
    public static JSONObject terminate(final Long auditId, final String userIpAddress) {
        final JSONObject terminateResponse = new JSONObject();
        try {
            final SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_RecordedSessionInfo"));
            selectQuery.addSelectColumn(Column.getColumn("Ptrx_RecordedSessionInfo", "*"));
            selectQuery.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "*"));
            selectQuery.setCriteria(new Criteria(new Column("Ptrx_RecordedSessionInfo", "AUDITID"), auditId, 0));
            // The join on AUDITID supplies the user-audit row, which holds the account, resource,
            // operator and last access time used below.
            selectQuery.addJoin(new Join("Ptrx_RecordedSessionInfo", "Ptrx_UserAudit", new String[] { "AUDITID" }, new String[] { "AUDITID" }, 2));
            final DataObject dobj = PersistenceHandler.persistence.get(selectQuery);
            if (dobj != null && dobj.containsTable("Ptrx_RecordedSessionInfo")) {
                final Row recordedSessionRow = dobj.getRow("Ptrx_RecordedSessionInfo");
                // The audit row is taken as the one linked to this session row, so the account and
                // resource belong to the same audit.
                final Row userAuditRow = dobj.getRow("Ptrx_UserAudit", recordedSessionRow);
                final Long accountId = (Long) userAuditRow.get("ACCOUNTID");
                final Long resourceId = (Long) userAuditRow.get("RESOURCEID");
				// Callers without permission skip termination entirely and get IS_SUCCESS false
				// plus an access-forbidden audit entry.
				if (SessionUtil.isTerminateAllowedForUser(accountId, resourceId)) {
					final String sessionId = (String) recordedSessionRow.get("SESSIONID");
					final boolean isSparkSSH = (boolean) recordedSessionRow.get("ISSPARKSSH");
					final String connectionType = (String) recordedSessionRow.get("TYPE");
					new HandshakeManager();
					final Long time = ((Timestamp) userAuditRow.get("LASTACCESSEDTIME")).getTime();
					// The pattern uses a 12-hour clock with an AM/PM marker; the formatted last
					// access time and the operator fill the termination reason reused by the
					// success audits.
					final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
					final String userSessionTime = format.format(time);
					final String operatedBy = (String) userAuditRow.get("OPERATEDBY");
					String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.Session_Termination.done", new String[] { operatedBy, userSessionTime });
					if ("SQL".equals(connectionType)) {
						// The agent is reached through the key of the organisation on the current
						// thread, and termination is attempted only when the agent reports the
						// session alive.
						if (SQLPasswordUtil.getSessionAlive(String.valueOf(auditId), OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()))) {
							SQLPasswordUtil.terminateSQLSession(String.valueOf(auditId), OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
							ConnectionUtils.addAudit(accountId, "SESSION_TERMINATED", connectionType, userIpAddress, reason);
							terminateResponse.put("IS_SUCCESS", true);
						}
					}
					else if (isSparkSSH || !"SSH".equals(connectionType)) {
						// The gateway is asked first by session id; an SFTP session it does not
						// end is disconnected directly and reported successful without an audit
						// entry, while any other type is audited as a failed termination.
						if (HandshakeManager.manager.terminateSession(sessionId)) {
							terminateResponse.put("IS_SUCCESS", true);
							ConnectionUtils.addAudit(accountId, "SESSION_TERMINATED", connectionType, userIpAddress, reason);
						}
						else if ("SFTP".equals(connectionType)) {
							UploadSCP.disconnectSFTP(recordedSessionRow.getString("SESSIONID"));
							terminateResponse.put("IS_SUCCESS", true);
						}
						else {
							reason = I18NUtil.getMsg("java.AddAccountAction.NA");
							ConnectionUtils.addAudit(accountId, "SESSION_TERMINATE_FAILED", connectionType, userIpAddress, reason);
							terminateResponse.put("IS_SUCCESS", false);
						}
					}
					else if (PMPUtils.hasVirtualTerminal(String.valueOf(auditId))) {
						// Non-Spark SSH sessions run in an in-process virtual terminal
						final VirtualTerminal vt = PMPUtils.removeVirtualTerminal(String.valueOf(auditId));
						// The terminal is removed by audit id before the message is written and
						// the connection dropped, so the user sees why the session ended.
						final String sessionTerminationMessage = I18NUtil.getMsg("java.TerminateSSHSession.TerminationMessage");
						vt.getEmulation().writeString("\n" + sessionTerminationMessage);
						vt.disconnect(true, null);
						ConnectionUtils.addAudit(accountId, "SESSION_TERMINATED", connectionType, userIpAddress, reason);
						terminateResponse.put("IS_SUCCESS", true);
					}
				}
				else {
					terminateResponse.put("IS_SUCCESS", false);
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), AuthUtil.getUserCredential().getLoginName(), userIpAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.audit_reason.unauthorized_session_terminate"));
				}
			}
        }
        catch (Exception ex) {
        	// Any exception, including a failed lookup or cast, reports failure after printing the
        	// stack trace.
        	terminateResponse.put("IS_SUCCESS", false);
            ex.printStackTrace();
        }
        return terminateResponse;
    }
}
