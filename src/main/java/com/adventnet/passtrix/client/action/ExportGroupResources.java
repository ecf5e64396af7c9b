/*
 * Writes an Excel export of resources straight into the HTTP response and then audits the export.
 * Users without export permission are refused first. If the first GROUPID is a real group id, the
 * group view is used and the group names are collected for the audit. Otherwise the default or
 * requested view is exported.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.xls.ExportPasswordsAsExcel;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExportGroupResources extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(request);
        // A user without export permission is audited as unauthorized and refused before any
        // output is written.
        if (!PMPOfflineUtils.isCertExportEnabled(userId)) {
            AuthorizationUtil.unauthorizedAccessAudit(request);
            return WebViewAPI.sendResponse(request, response, false, AuditConstants.accessForbidden, null);
        }
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String[] groupIds = AuthorizationUtil.getParameterValues(request, "GROUPID");
        String groupName = null;
        String xlsViewName = request.getParameter("XLSVIEWNAME");
        String reason = request.getParameter("REASON");
        // If no view is named, the export of all resources is used.
        if (xlsViewName == null) {
            xlsViewName = "XlsAllResourceExport";
        }

        // Only the first id is compared with the special selectors. If it is a real group, every
        // id is parsed as a long and the group names are joined with commas; for example, groups
        // named A and B give "A,B".
        if (groupIds != null && !groupIds[0].equals("all resources") && !groupIds[0].equals("all owned resources") && !groupIds[0].equals("disabled resources") && !groupIds[0].equals("-1000") && !groupIds[0].equals("-1001")) {
            final int groupIdsSize = groupIds.length;
            xlsViewName = "XlsGroupResourceExport";
            for (int i = 0; i < groupIdsSize; i++) {
                if (i == 0) {
                    // The "" + turns a null group name into the text "null", so groupName is never
                    // null after this point.
                    groupName = "" + PMPUtils.getGroupName(Long.parseLong(groupIds[i]));
                }
                else {
                    groupName = groupName + "," + PMPUtils.getGroupName(Long.parseLong(groupIds[i]));
                }
            }

        }
        
        OutputStream out = null;
        out = response.getOutputStream();
        // The output stream is taken before reset, and reset clears any headers or buffered data
        // so the generator starts from an empty response.
        response.reset();
        ExportPasswordsAsExcel exportxls = new ExportPasswordsAsExcel();
        exportxls.generateXLS(xlsViewName, request, response, out, reason);

        // A blank reason becomes the NA text, while a null reason stays null.
        if (reason != null && reason.trim().equals("")) {
            reason = I18NUtil.getMsg("java.AddAccountAction.NA");
        }
        // For a group export the user's reason is replaced by a message naming the exported
        // groups.
        if (groupName != null) {
        	reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ExportGroupResources.Resource_belonging_to_resource_groups", new String[] { groupName });
        }
        PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceExported, reason);
        // Returning null tells Struts not to forward anywhere, because the spreadsheet has already
        // been written to the response.
        return null;
    }
}
