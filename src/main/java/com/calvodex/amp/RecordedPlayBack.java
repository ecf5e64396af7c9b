/*
 * Builds the JSON model for replaying the recorded session named by the AUDIT_ID request
 * parameter. It loads the recording joined with its user-audit row and asks SessionUtil whether
 * this user may play it back, writing an access-forbidden audit entry when not. An allowed request
 * gets the gateway host and port, the org key and a fresh player key. Any exception is logged and
 * whatever the model held so far is returned, so callers can receive a partial or empty object.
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
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class RecordedPlayBack {
    public static JSONObject getPlayBackModel(HttpServletRequest request)  {

        JSONObject responseModel = new JSONObject();
        Logger log = Logger.getLogger(RecordedPlayBack.class.getName());
        try{
            String userName = AuthUtil.getUserCredential().getLoginName();
            String ipAddress = ClientUtil.getRemoteHost(request);
            Long gatewayPort = PersistenceHandler.sparkGatewayPort;
            String orgKey = OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal());
            // PMP_RDP_ID carries this fixed parameter name, while PMP_RDP_KEY carries a new player
            // key on each call.
            String pmpRdpId = "PMPRDPIDENTIFIER";
            String randomKey = SessionTracker.generateUniqueRDPPlayerKey();
            // A missing or non-numeric AUDIT_ID throws here and is caught below, returning an
            // empty model with no IS_PLAYBACK_ALLOWED key.
            Long auditId = Long.parseLong(request.getParameter("AUDIT_ID"));

            SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_RecordedSessionInfo"));
            selectQuery.addSelectColumn(new Column("Ptrx_RecordedSessionInfo", "*"));
            selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "*"));
            // Joins each recording row to the user-audit row with the same AUDITID, so the audit's
            // account and resource are available for the permission check.
            selectQuery.addJoin(new Join("Ptrx_RecordedSessionInfo", "Ptrx_UserAudit", new String[]{"AUDITID"}, new String[]{"AUDITID"}, 2));
            selectQuery.setCriteria(new Criteria(new Column("Ptrx_RecordedSessionInfo", "AUDITID"), auditId, 0));
            DataObject dobj = PersistenceHandler.persistence.get(selectQuery);
            // Playback is refused when nothing is found, no audit row came back, or the permission
            // check fails on the audit's account and resource. A refusal is audited under this
            // user and client IP.
            if(dobj == null || !dobj.containsTable("Ptrx_UserAudit") || !SessionUtil.isPlaybackAllowedForUser(userName, dobj.getFirstRow("Ptrx_UserAudit").getLong("ACCOUNTID"), dobj.getFirstRow("Ptrx_UserAudit").getLong("RESOURCEID"))){

                responseModel.put("IS_PLAYBACK_ALLOWED",false);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]),userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.audit_reason.unauthorized_session_playback"));

                return responseModel;
            }

            if(dobj != null && dobj.containsTable("Ptrx_RecordedSessionInfo")) {
                Row recSessionRow = dobj.getFirstRow("Ptrx_RecordedSessionInfo");
                // The audit row is taken as the one related to the recording row, and supplies the
                // resource name shown by the player.
                Row userAuditRow = dobj.getRow("Ptrx_UserAudit", recSessionRow);
                String type = (String) recSessionRow.get("TYPE");
                String resourceName = (String)userAuditRow.get("RESOURCENAME");
                responseModel.put("TYPE", type);
                responseModel.put("RESOURCE_NAME",resourceName);
            }

            responseModel.put("AUDIT_ID", auditId);
            responseModel.put("HOST", request.getServerName());
            responseModel.put("GATEWAY_PORT",gatewayPort);
            responseModel.put("ORG_ID",orgKey);
            responseModel.put("PMP_RDP_ID",pmpRdpId);
            responseModel.put("PMP_RDP_KEY", randomKey);
            responseModel.put("IS_PLAYBACK_ALLOWED",true);

        }catch (Exception e){
            // Only the exception message is logged. IS_PLAYBACK_ALLOWED true is the last value
            // put, so a model returned after an exception never carries it.
            log.severe(e.getMessage());
        }
        return responseModel;
    }
}
