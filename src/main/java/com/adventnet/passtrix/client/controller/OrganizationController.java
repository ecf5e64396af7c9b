/*
 * Handles the edit-organization form submission: it reads the posted fields, refuses a login URL
 * that the availability check rejects, loads the organization's details row and applies the new
 * name, account manager, login URL and address before persisting. Two guards can block the update:
 * choosing the logged-in user as a new account manager, or a missing or mismatched one-shot
 * session marker, which is removed on each request that reaches it so a refreshed page fails. A
 * blocked update is audited as forbidden and returns early, and any other outcome, success or a
 * caught exception, goes to the organization audit and the response.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrganizationController extends DefaultViewController implements WebConstants{

    private static Logger log = Logger.getLogger(OrganizationController.class.getName());

    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {

        // isSuccess only becomes true once every step in the try block has finished, so any
        // exception leaves it false.
        boolean isSuccess = false, isValidUpdate = true;
        // newOrgName lives outside the try so the final audit can name the organization even after
        // a later failure; it stays empty if reading the parameters fails first.
        String message = "", reason = "",newOrgName = "";
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        Long loginUserId = PersistenceHandler.getUserId(request);

        try {
            Long orgnId = Long.valueOf(request.getParameter("ORGNID").toString());
            newOrgName = request.getParameter("NAME").trim();
            String newAccMgr = request.getParameter("CONTACTNAME");
            Long newAccMgrId = null;
            // The literal text "null" becomes "0" so the later Long.parseLong gets a number, for
            // example "null" turns into "0" and is parsed as 0.
            String oldAccMgr = ("null".equals(request.getParameter("OLDCONTACTNAME")) ? "0" : (request.getParameter("OLDCONTACTNAME")));
            String newLoginUrl = request.getParameter("LOGINURL").trim();
            String dept = request.getParameter("DEPT");
            String locn = request.getParameter("LOCATION");
            String city = request.getParameter("CITY");
            String state = request.getParameter("STATE");
            String country = request.getParameter("COUNTRY");
            String zipCode = request.getParameter("ZIPCODE");
            // The result is discarded; only the trim call runs, so an absent OLDORGNAME throws and
            // ends in the failure path.
            request.getParameter("OLDORGNAME").trim();
            String oldOrgLoginUrl = request.getParameter("OLDLOGINURL").trim();

            boolean isLoginUrlAvailable = OrganizationUtil.isOrgLoginUrlAvailableEdit(oldOrgLoginUrl, newLoginUrl);
            if(!isLoginUrlAvailable) {
                message = I18NUserUtil.getMsg("jsp.admin.Org_Url_Already_in_Use").concat(" ").concat(I18NUserUtil.getMsg("java.organization.Edit_Organization_Failed"));
                // This return skips the organization audit at the end of the method.
                return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
            }
            DataObject orgDO = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", "ORGANIZATIONID", orgnId, false);
            Row orgnRow = orgDO.getFirstRow("Ptrx_OrganizationDetails");
            orgnRow.set("ORGANIZATIONNAME", newOrgName);
            if (MSPUtil.isValid(newAccMgr)) {
                newAccMgrId = Long.valueOf(newAccMgr);
                //verification when the user has access to multiple orgns and try to edit one of the orgn that he has not added and not an account managers.
                if (!newAccMgr.equals(oldAccMgr) && newAccMgrId == loginUserId.longValue()) {
                    // The check compares strings for a change but numbers for identity: with old
                    // "5", new "7" and logged-in user 7 the update is blocked, while keeping "5"
                    // is allowed even when user 5 is logged in.
                    isValidUpdate = false;
                } else {
                    orgnRow.set("MANAGERID", Long.valueOf(newAccMgr));
                }
            }
            String webClientValue = (String) request.getSession().getAttribute("ORGN_EDIT_JSP_REQ");
            // The marker is removed before it is checked, so a second submission of the same page
            // finds nothing and is treated as invalid.
            request.getSession().removeAttribute("ORGN_EDIT_JSP_REQ");
            //Verification to disable refresh of page
            if (!MSPUtil.isValid(webClientValue) || !webClientValue.equals("ORGN_EDIT_JSP_REQ")) {
                isValidUpdate = false;
            }

            // The name and manager already set on orgnRow are never persisted, because this return
            // comes before the update call.
            if (!isValidUpdate) {
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                log.log(Level.SEVERE, "Access to the view AddUser has been forbidden");
                return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"),null);
            }
            if (newAccMgrId != null) {
                // Runs before the row is written, so a later failure does not undo this
                // authorized-admin change.
                UserUtils.changeAuthorizedAdmin(Long.parseLong(oldAccMgr), newAccMgrId, orgnId);
            }
            orgnRow.set("LOGINURL", newLoginUrl);
            orgnRow.set("DEPT", dept);
            orgnRow.set("LOCATION", locn);
            orgnRow.set("CITY", city);
            orgnRow.set("STATE", state);
            orgnRow.set("COUNTRY", country);
            orgnRow.set("ZIPCODE", zipCode);
            orgDO.updateRow(orgnRow);
            // updateRow only marks the row changed inside orgDO; this call writes it to the
            // database.
            PersistenceHandler.persistence.update(orgDO);
            // The comparison ignores case, so a case-only URL change is stored in the row but does
            // not touch the login table.
            if (!oldOrgLoginUrl.equalsIgnoreCase(newLoginUrl)) {
                OrganizationUtil.updateDomainInLoginTable(orgnId, oldOrgLoginUrl, newLoginUrl);
            }
            if (newAccMgr != null && !newAccMgr.equals(oldAccMgr)) {
                OrganizationUtil.sendOrgWelcomeMail(newOrgName, newAccMgrId, true);
            }
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        if (isSuccess) {
            message = I18NUserUtil.getMsg("java.EditOrganization.OrgDetails_has_been_updated");
            reason = AuditConstants.editOrganizationSuccess;
        } else {
            message = I18NUserUtil.getMsg("java.EditOrganization.Error_in_updating_OrgDetails");
            reason = AuditConstants.editOrganizationFailed;
        }
        // Reached only when neither early return was taken, with reason matching isSuccess.
        PersistenceHandler.organizationAudit(newOrgName, userName, ipAddress, reason, "N/A");
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
