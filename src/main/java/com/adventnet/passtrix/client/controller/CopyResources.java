/*
 * Copies each selected resource the requested number of times. For every copy, processEvent builds
 * one DataObject holding the resource row (all columns but the id, under a fresh "- Copy<n>"
 * name), an owner row for the current user, the system-member rows and, per ticked checkbox,
 * share, access control, group and landing server rows. It persists the DataObject, audits the
 * addition, and may then run CopyAccounts against the new resource. copyRows is the shared helper
 * that clones rows while replacing key columns. The static copyStarted flag is true for the whole
 * run and is reset in finally, even on failure.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.struts.action.ActionForward;

/**
 * The CopyResources view (jsp/resources/CopyResources.jsp): copies each selected resource (RESOURCEID) numOfCopies times
 * as "&lt;name&gt; - Copy&lt;n&gt;", owned by the user who copies, with its type and, as ticked, its shares, access control
 * settings, resource groups and landing servers; its accounts (with their password history and shares as ticked) are
 * copied by CopyAccounts. The screens check copyStarted while a copy runs.
 */
public class CopyResources extends DefaultViewController implements WebConstants
{
    private static Logger log = Logger.getLogger(CopyResources.class.getName());
    /**
     * Static and volatile, so requests on other threads see the flag that one copy run sets.
     */
    public static volatile boolean copyStarted = false;

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
        String[] resIds = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
        // numOfCopies is parsed before the try block. A missing or non-numeric value therefore
        // throws out of processEvent before copyStarted is set.
        int numOfCopies = Integer.parseInt(request.getParameter("numOfCopies"));
        String loginUser = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        copyStarted = true;
        try
        {
            for (String resId : resIds)
            {
                Long sourceId = Long.valueOf(resId);
                Row source = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", sourceId).getFirstRow("Ptrx_Resource");
                String sourceName = (String) source.get("RESOURCENAME");
                for (int k = 0; k < numOfCopies; k++)
                {
                    String copyName;
                    // The number restarts at 1 for every copy and the first unused name wins. For
                    // "Web" with "Web - Copy1" existing, the first copy is "Web - Copy2". Because
                    // each copy is persisted before the next iteration, the second copy then gets
                    // "Web - Copy3".
                    int num = 1;
                    do {
                        copyName = sourceName + " - Copy" + num++;
                    } while (PersistenceHandler.getRowCount("Ptrx_Resource", "RESOURCENAME", copyName) != 0);
                    DataObject dataObj = PersistenceHandler.getNewDO();
                    Row copy = new Row("Ptrx_Resource");
                    // Every column except RESOURCEID is carried over, so the new row gets its own
                    // id; RESOURCENAME is then overwritten with the copy name.
                    for (String column : source.getColumns()) {
                        if (!"RESOURCEID".equalsIgnoreCase(column)) {
                            copy.set(column, source.get(column));
                        }
                    }
                    copy.set("RESOURCENAME", copyName);
                    dataObj.addRow(copy);
                    // newId holds the copy's RESOURCEID as the new Row reports it. Every child row
                    // built below takes this value instead of the source id, so the children
                    // belong to the copy inside the same DataObject.
                    Map<String, Object> newId = new HashMap<String, Object>();
                    newId.put("RESOURCEID", copy.get("RESOURCEID"));
                    Row owner = new Row("Ptrx_Owner");
                    owner.set("RESOURCEID", copy.get("RESOURCEID"));
                    owner.set("USERID", userId);
                    dataObj.addRow(owner);
                    // System member rows are always copied; every other related table depends on a
                    // checkbox, where only the parameter's presence counts.
                    copyRows(dataObj, "Ptrx_ResourceSystemMembers", "RESOURCEID", sourceId, newId);
                    if (request.getParameter("share") != null) {
                        copyRows(dataObj, "Ptrx_ResourceUser", "RESOURCEID", sourceId, newId);
                        copyRows(dataObj, "Ptrx_ResUserGroup", "RESOURCEID", sourceId, newId);
                    }
                    if (request.getParameter("accesscontrol") != null) {
                        copyAccessControl(dataObj, sourceId, newId);
                    }
                    if (request.getParameter("resourceGroup") != null) {
                        copyRows(dataObj, "Ptrx_ResourceGroupMembers", "RESOURCEID", sourceId, newId);
                    }
                    if (request.getParameter("landingServer") != null) {
                        copyRows(dataObj, "Ptrx_LSResAssociation", "RESOURCEID", sourceId, newId);
                    }
                    // The resource, owner and all related rows are added in a single call.
                    PersistenceHandler.persistence.add(dataObj);
                    // The new id is read back by name after persisting, which works because the
                    // loop above made the name unused. It is needed for the account copy.
                    Long copyId = PersistenceHandler.getResourceId(copyName, null);
                    PersistenceHandler.resourceAudit(copyName, I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.resourceAdded);
                    if (request.getParameter("accounts") != null) {
                        copyAccounts(viewCtx, request, response, sourceId, copyId);
                    }
                }
            }
            return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.CopyResources.Resources_copied_successfully"), null);
        }
        catch (Exception e)
        {
            log.log(Level.SEVERE, "Copying resources failed", e);
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.CopyResources.Copying_resources_failed"), null);
        }
        finally
        {
            copyStarted = false;
        }
    }

    /** Adds a copy of each row of the table whose column has the value, with the given columns set anew. */
    private static void copyRows(DataObject to, String table, String column, Object value, Map<String, Object> set) throws Exception
    {
        // When no row matches, the table is absent from the result and nothing is added.
        DataObject rows = PersistenceHandler.getObjects(table, column, value);
        if (!rows.containsTable(table)) {
            return;
        }
        for (Iterator it = rows.getRows(table); it.hasNext();) {
            Row row = (Row) it.next();
            Row copy = new Row(table);
            for (String c : row.getColumns()) {
                // Column names are upper-cased before the lookup, so keys in set must be upper
                // case. For example, with set {RESOURCEID: new}, a Ptrx_ResourceUser row
                // (RESOURCEID=source, USERID=7) is copied as (new, 7).
                copy.set(c, set.containsKey(c.toUpperCase()) ? set.get(c.toUpperCase()) : row.get(c));
            }
            to.addRow(copy);
        }
    }

    /** The resource's access control settings under a new id, with their approvers and users. */
    private static void copyAccessControl(DataObject to, Long sourceId, Map<String, Object> newId) throws Exception
    {
        DataObject map = PersistenceHandler.getObjects("Ptrx_ResourceAccessControl", "RESOURCEID", sourceId);
        if (!map.containsTable("Ptrx_ResourceAccessControl")) {
            return;
        }
        // Only the first mapping's ACCESSCONTROL_ID is used as the settings to clone.
        Object accessControlId = map.getFirstValue("Ptrx_ResourceAccessControl", "ACCESSCONTROL_ID");
        Row settings = PersistenceHandler.getObjects("Ptrx_AccessControl", "ACCESSCONTROL_ID", accessControlId).getFirstRow("Ptrx_AccessControl");
        // The settings row is cloned without its id so the copy gets a new ACCESSCONTROL_ID, which
        // the child rows below then point to.
        Row copy = new Row("Ptrx_AccessControl");
        for (String c : settings.getColumns()) {
            if (!"ACCESSCONTROL_ID".equalsIgnoreCase(c)) {
                copy.set(c, settings.get(c));
            }
        }
        to.addRow(copy);
        // set carries both the new RESOURCEID and the new ACCESSCONTROL_ID. The mapping row and
        // the approver, user, group and auto-approval rows are re-keyed to the copy, and any of
        // them that has a RESOURCEID column gets the copy's id too.
        Map<String, Object> set = new HashMap<String, Object>(newId);
        set.put("ACCESSCONTROL_ID", copy.get("ACCESSCONTROL_ID"));
        copyRows(to, "Ptrx_ResourceAccessControl", "RESOURCEID", sourceId, set);
        for (String table : new String[] {"Ptrx_AccessControlAdmin", "Ptrx_AccessControlUsers", "Ptrx_AccessControlGroups", "Ptrx_AccessControlAdminGroup", "Ptrx_AccessControlAutoApproval"}) {
            copyRows(to, table, "ACCESSCONTROL_ID", accessControlId, set);
        }
    }

    /** Copies the source's accounts to the copy as the CopyAccounts view does, its response kept from this one. */
    private static void copyAccounts(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, Long sourceId, final Long copyId) throws Exception
    {
        DataObject accounts = PersistenceHandler.getObjects("Ptrx_Account", "RESOURCEID", sourceId);
        if (!accounts.containsTable("Ptrx_Account")) {
            return;
        }
        // Collects every account id of the source, in the order the DataObject returns them.
        final List<String> accIds = new ArrayList<String>();
        for (Iterator it = accounts.getRows("Ptrx_Account"); it.hasNext();) {
            accIds.add(String.valueOf(((Row) it.next()).get("ACCOUNTID")));
        }
        HttpServletRequest accRequest = new HttpServletRequestWrapper(request) {
            public String getParameter(String name) {
                // Single-value reads return one copy, the new resource as destination and the
                // first account id. All other parameters, such as the checkbox ticks, pass through
                // from the original request.
                return "numOfCopies".equals(name) ? "1" : "DestResource".equals(name) ? String.valueOf(copyId) : "ACCOUNTID".equals(name) ? accIds.get(0) : super.getParameter(name);
            }
            public String[] getParameterValues(String name) {
                // Multi-value reads return all of the source's account ids and the new resource as
                // the only destination.
                return "DestResource".equals(name) ? new String[] {String.valueOf(copyId)} : "ACCOUNTID".equals(name) ? accIds.toArray(new String[0]) : super.getParameterValues(name);
            }
        };
        final PrintWriter discard = new PrintWriter(new StringWriter());
        HttpServletResponse accResponse = new HttpServletResponseWrapper(response) {
            // CopyAccounts writes into a throwaway buffer, and its content type and flush calls
            // are ignored. It therefore cannot write to or flush the response that processEvent
            // sends once all copies are done.
            public PrintWriter getWriter() {
                return discard;
            }
            public void setContentType(String type) {
            }
            public void flushBuffer() {
            }
        };
        // No event type is passed.
        new CopyAccounts().processEvent(viewCtx, accRequest, accResponse, null);
    }
}
