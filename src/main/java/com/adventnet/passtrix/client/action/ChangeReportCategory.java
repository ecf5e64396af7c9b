/*
 * Moves custom reports into another report category: either the reports selected in CRVIEWID or,
 * in manage mode, every report under the current category. Users in the Password Administrator or
 * Password User role are audited and refused before anything changes. The target category is
 * accepted only when it resolves to a sub-module name. The move and its outcome come from
 * CustomReportUtils.bulkReportCategoryChange, and exactly one success or failure response is
 * returned.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ChangeReportCategory extends DefaultViewController implements WebConstants {

    private static Logger log = Logger.getLogger(ChangeReportCategory.class.getName());

    /**
     * manage is parsed with Boolean.parseBoolean, so only a case-insensitive true moves a whole
     * category; a missing value means moving the selection.
     */
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        boolean isSuccess = false;
        String oldCategory = request.getParameter("currentSubModName");
        String newCategory = request.getParameter("New_Category");
        String[] crViewIds = AuthorizationUtil.getParameterValues(request, "CRVIEWID");
        boolean manageCategory = Boolean.parseBoolean(request.getParameter("manage"));
        String subModName = null;
        String loginUserName = request.getUserPrincipal().getName();
        String viewName = viewCtx.getModel().getViewName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String message = "";

        if (request.isUserInRole("Password Administrator") || request.isUserInRole("Password User")) {
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUserName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            log.log(Level.SEVERE, "Access to the view " + viewName + " has been forbidden");
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
        }

        // A null sub-module name for New_Category leaves isSuccess false, so an unknown target
        // gives the failure message without touching any report; New_Category must be numeric or
        // Long.valueOf throws before any response is sent.
        subModName = CustomReportUtils.getSubModName(Long.valueOf(newCategory));
        if (subModName != null && !manageCategory) {
            isSuccess = CustomReportUtils.bulkReportCategoryChange(crViewIds, Long.valueOf(newCategory), ipAddress);
        } else if (subModName != null) {
            // In manage mode the CRVIEWID selection is ignored and replaced by the IDs found under
            // the category named by currentSubModName, copied into a String array of matching
            // size.
            ArrayList crviewids = CustomReportUtils.getReportIdsUnderSubMod(CustomReportUtils.getCRSubModuleID(oldCategory));
            crViewIds = new String[crviewids.size()];
            crViewIds = (String[]) crviewids.toArray(crViewIds);
            isSuccess = CustomReportUtils.bulkReportCategoryChange(crViewIds, Long.valueOf(newCategory), ipAddress);
        }

        if (!isSuccess) {
            message = I18N.getMsg("java.ChangeReportCategory.failed");
            return WebViewAPI.sendResponse(request, response, false, message, null);
        }
        message = I18N.getMsg("java.ChangeReportCategory.success");
        return WebViewAPI.sendResponse(request, response, true, message, null);
    }
}
