/*
 * Shows and saves the RADIUS server settings kept in the first row of Ptrx_AAARadiusConfig.
 * processPreRendering copies that row's fields into request attributes for the page, with the
 * stored secret replaced by the placeholder "not_to_display". processEvent writes the submitted
 * form back, updating the row if it exists or inserting a new one. Depending on the rbutton1
 * choice, it either deletes the Ptrx_RadiusConfig row or saves server, resource and account names
 * into it. Any exception is logged, and the success message key is turned into its failure key by
 * removeSuccessWithFailure.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class RADIUSViewController extends DefaultViewController implements WebConstants {
    private static Logger logger = Logger.getLogger(RADIUSViewController.class.getName());

    public String processPreRendering(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String viewUrl) throws Exception {
        // A null criteria fetches the whole table, but only its first row is read below.
        DataObject dobj = PersistenceHandler.persistence.get("Ptrx_AAARadiusConfig", (Criteria)null);
        String serverName = "";
        String serverPort = "";
        String serverProtocol = "";
        String serverSecret = "";
        String retries = "";
        // With no stored row, every attribute stays an empty string, so the form renders blank.
        if (dobj.containsTable("Ptrx_AAARadiusConfig")) {
            Row radiusRow = dobj.getFirstRow("Ptrx_AAARadiusConfig");
            serverName = (String)radiusRow.get("SERVER_NAME");
            serverPort = radiusRow.get("SERVER_PORT").toString();
            serverProtocol = (String)radiusRow.get("SERVER_PROTOCOL");
            // The real secret is never sent to the page; the placeholder marks "unchanged" when
            // the form is posted back.
            serverSecret = "not_to_display";
            retries = radiusRow.get("RETRIES").toString();
        }
        request.setAttribute("SERVER_NAME", serverName);
        request.setAttribute("SERVER_PORT", serverPort);
        request.setAttribute("SERVER_PROTOCOL", serverProtocol);
        request.setAttribute("SERVER_SECRET", serverSecret);
        request.setAttribute("RETRIES", retries);
        return viewUrl;
    }

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        String msgKey = "java.radius.ConfigurationSuccess";
        boolean isSuccessMsg = true;
        try {
            DataObject ptrxRadObj = PersistenceHandler.persistence.get("Ptrx_RadiusConfig", (Criteria)null);
            boolean isPtrxRadExists = ptrxRadObj.containsTable("Ptrx_RadiusConfig");
            DataObject dobj = PersistenceHandler.persistence.get("Ptrx_AAARadiusConfig", (Criteria)null);
            boolean isExists = dobj.containsTable("Ptrx_AAARadiusConfig");
            // An existing row is edited in place; otherwise a fresh row is filled the same way and
            // inserted at the end.
            Row radiusRow = isExists ? dobj.getFirstRow("Ptrx_AAARadiusConfig") : new Row("Ptrx_AAARadiusConfig");
            String serverName = request.getParameter("SERVER_NAME");
            // An invalid server name is stored as an empty string. A non-numeric port or retries
            // value makes the Integer parsing below throw, and the catch block reports failure.
            serverName = MSPUtil.isValid(serverName) ? serverName.trim() : "";
            radiusRow.set("SERVER_NAME", serverName);
            radiusRow.set("SERVER_PORT", new Integer(request.getParameter("SERVER_PORT")));
            radiusRow.set("SERVER_PROTOCOL", request.getParameter("SERVER_PROTOCOL"));
            radiusRow.set("RETRIES", Integer.valueOf(request.getParameter("RETRIES")));
            String secret = request.getParameter("SERVER_SECRET");
            // In "radiussecret" mode the secret is typed directly, so any account-based
            // Ptrx_RadiusConfig row is deleted first.
            if (request.getParameter("rbutton1").equals("radiussecret")) {
                if (isPtrxRadExists) {
                    ptrxRadObj.deleteRow(ptrxRadObj.getFirstRow("Ptrx_RadiusConfig"));
                    PersistenceHandler.persistence.update(ptrxRadObj);
                }
                // If the placeholder comes back unchanged, SERVER_SECRET is left as stored. Any
                // other value is encrypted before it is saved.
                if (!secret.equals("not_to_display")) {
                    radiusRow.set("SERVER_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword(secret));
                }
            } else if (request.getParameter("rbutton1").equals("pmpaccount")) {
                // In "pmpaccount" mode the secret is not entered here; the row records which
                // server, resource and account to use.
                Row ptrxRadiusRow = isPtrxRadExists ? ptrxRadObj.getFirstRow("Ptrx_RadiusConfig") : new Row("Ptrx_RadiusConfig");
                ptrxRadiusRow.set("RADIUSSERVER", request.getParameter("SERVER_NAME"));
                ptrxRadiusRow.set("RESOURCEID", request.getParameter("SysName"));
                ptrxRadiusRow.set("ACCOUNTID", request.getParameter("accName"));
                // Only a newly created AAA row gets a secret here. A blank or placeholder entry
                // stores the encrypted placeholder itself, while an existing row keeps its stored
                // secret.
                if (!isExists) {
                    if (secret != null && !secret.trim().equals("") && !secret.equals("not_to_display")) {
                        radiusRow.set("SERVER_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword(secret));
                    } else {
                        radiusRow.set("SERVER_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword("not_to_display"));
                    }
                }
                if (isPtrxRadExists) {
                    ptrxRadObj.updateRow(ptrxRadiusRow);
                    PersistenceHandler.persistence.update(ptrxRadObj);
                } else {
                    // With no existing row, a new data object holds the row so it can be inserted
                    // with add rather than updated.
                    ptrxRadObj = PersistenceHandler.persistence.constructDataObject();
                    ptrxRadObj.addRow(ptrxRadiusRow);
                    PersistenceHandler.persistence.add(ptrxRadObj);
                }
            }
            if (isExists) {
                dobj.updateRow(radiusRow);
                PersistenceHandler.persistence.update(dobj);
            } else {
                dobj = PersistenceHandler.persistence.constructDataObject();
                dobj.addRow(radiusRow);
                PersistenceHandler.persistence.add(dobj);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while updating RADIUS server info ", e);
            // For example, "java.radius.ConfigurationSuccess" becomes
            // "java.radius.ConfigurationFailure".
            msgKey = RADIUSViewController.removeSuccessWithFailure(msgKey);
            isSuccessMsg = false;
        }
        return WebViewAPI.sendResponse(request, response, isSuccessMsg, msgKey, null);
    }

    /**
     * Assumes msgKey ends in "Success" and swaps its last 7 characters for "Failure". A key
     * shorter than 7 characters makes substring throw.
     */
    public static String removeSuccessWithFailure(String msgKey) {
        int length = msgKey.length();
        int successLength = "Success".length();
        msgKey = msgKey.substring(0, length - successLength) + "Failure";
        return msgKey;
    }
}
