/*
 * Streams an Excel export of resources and then writes an audit entry. It stops without output if
 * Excel export is not enabled for the user. A request that names real resource groups switches to
 * the group export view and builds a comma-joined list of group names. When the user gives no
 * reason, the audit reason is built from that list, or set to "not applicable" if there is none.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.xls.ExportPasswordsAsExcel;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportGroupResources extends Action {
    
   public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
       String userName= request.getUserPrincipal().getName();
       Long userId=PersistenceHandler.getUserId(request);
       boolean isExportToXLSEnabled=PMPOfflineUtils.isExportToXLSEnabled(userId);

        if(!isExportToXLSEnabled)
        {
            // Nothing is written to the response, so the client receives an empty reply with no
            // error message.
            return ;
        }
       
	   String ipAddress = ClientUtil.getRemoteHost(request);
       String[] groupIds = AuthorizationUtil.getParameterValues(request,"GROUPID");
       String groupName=null;
       String xlsViewName = request.getParameter("XLSVIEWNAME");
       String reason = request.getParameter("REASON");
       if(xlsViewName == null)
       {
           // With no view name supplied, the export covers all resources.
           xlsViewName = "XlsAllResourceExport";
       }

       // Only the first ID is checked against the pseudo-group markers. Example: GROUPID=5,7 leads
       // to parsing both IDs, using XlsGroupResourceExport, and a groupName of the form
       // "nameOf5,nameOf7".
       if(groupIds != null && !groupIds[0].equals("all resources")&& !groupIds[0].equals("all owned resources") && !groupIds[0].equals("disabled resources") && !groupIds[0].equals("-1000") &&  !groupIds[0].equals("-1001") )
       {
            int groupIdsSize = groupIds.length;
            xlsViewName = "XlsGroupResourceExport";
            for(int i=0;i<groupIdsSize;i++)
            {
                if(i== 0)
                {
                    // The "" + prefix turns a null group name into the text "null" rather than
                    // failing.
                    groupName=""+PMPUtils.getGroupName(Long.parseLong(groupIds[i]));
                }else {
                    groupName=groupName+","+PMPUtils.getGroupName(Long.parseLong(groupIds[i]));
                }
            }
       }
       OutputStream out = null;
       out = response.getOutputStream();
       // reset clears any buffered data, headers and status, so generateXLS starts from an empty
       // response.
       response.reset();
       ExportPasswordsAsExcel exportxls = new ExportPasswordsAsExcel();
       exportxls.generateXLS(xlsViewName,request,response,out,reason);

        // A reason the user types takes priority; the group-name message is used only when groups
        // were named and the reason is blank.
        if(groupName!=null && (reason==null || "".equals(reason))){
            reason=I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ExportGroupResources.Resource_belonging_to_resource_groups",new String[] {groupName});
        }
        if (reason == null || "".equals(reason))
        {
            reason = I18NUtil.getMsg("java.AddAccountAction.NA");
        }
        // The audit runs after the export has been written, so a failure inside generateXLS leaves
        // no audit entry.
        PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName,ipAddress, AuditConstants.resourceExported, reason);

   }
}
