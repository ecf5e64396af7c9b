/*
 * Deletes the resource types named by TYPEID, then picks a reply message based on whether the
 * default OS type was among them. It writes an audit entry for each of the other types. Type names
 * are read up front so the audit entries can still name them after the delete.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteResourceType extends Action
{
	private static Logger log = Logger.getLogger(DeleteResourceType.class.getName());
	
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
                HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        String[] ids = AuthorizationUtil.getParameterValues(request,"TYPEID");
		String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String loginUser=request.getUserPrincipal().getName();
		String message = I18N.getMsg("java.DeleteResourceType.Resource_types_deleted_successfully");
        log.info("ResourceType - Delete Invoked");
		// This array is filled before deleteType runs and shares its index with ids, so osName[i]
		// names ids[i] in the audit loop.
		String[] osName = new String[ids.length];
		for(int i=0;i<ids.length;i++)
			osName[i] = PMPUtils.getOSName(Long.parseLong(ids[i])); 
			
            if (ids != null && ids.length != 0)
            {
                PersistenceHandler.deleteType(ids);
            }
			// The default id is turned into a string so it can be compared with the raw request
			// ids.
			String defOsId = String.valueOf(MSPUtil.getDefaultOSId());
			List<String> osTypeIds = Arrays.asList(ids);

			if(osTypeIds.contains(defOsId)) {
				// A single id that is the default gives the cannot-delete text. With more ids, for
				// example ["3","7"] where "3" is the default, the text says all but the default
				// were deleted.
				message = osTypeIds.size() == 1 ? I18N.getMsg("java.DeleteResourceType.Resource_types_default_cannot_deleted")
						: I18N.getMsg("java.DeleteResourceType.Resource_types_deleted_except_default");
			}
			
			for(int i=0;i<ids.length;i++){
				// No audit entry is written for the default type, and every other id gets one
				// named from osName.
				if(!ids[i].equals(defOsId)) {
					PersistenceHandler.resourceAudit(I18N.getMsg("java.ReportUtil.Resource_Type")+" : "+osName[i],I18N.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.resourceTypeDeleted,I18NUtil.getMsg("java.AuditConstants.ResourceType_Deleted"));
				}
		
			}
            return WebViewAPI.sendResponse(request, response, true, message, null);
     }
}
