/*
 * Deletes the resources named by RESOURCEID after checking each one against the resources the
 * login user manages or owns. All the checks run in one loop. A resource outside that set stops
 * everything, landing server resources are dropped from the list, and the settings check result is
 * kept for the reply. The remaining ids are then deleted in one call, and the reply is chosen from
 * the flags set along the way.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteResourceAction extends Action {
	private static Logger log = Logger.getLogger(DeleteResourceAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String[] ids = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
		// The ids are copied into an ArrayList because Arrays.asList is fixed size and the loop
		// removes elements.
		List<String> list = new ArrayList<String>(Arrays.asList(ids));
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
        String loginUser = request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        ArrayList manageOwnedResourceIds = ResourceUtils.getManagedOwnedResourceIds(loginUserId, request);
        boolean isForbiddenAccess = false;
        boolean isLandingServerResource = false;
		boolean isDeleteSuccess = true;
        HashMap isResourceUsedForSetting = null;
        
		for(int i=0;i<list.size();i++)
		{
			String str = list.get(i);
            // The first id not in the managed or owned set ends the loop. Nothing is deleted and
            // the forbidden reply follows.
            if(!manageOwnedResourceIds.contains(Long.valueOf(str)))
            {
                isForbiddenAccess = true;                
                isDeleteSuccess = false;
                break;
            }
            
			log.finest("isResourceUsedForSettings check start.");
			// This is reassigned on every pass, so after the loop it holds the result for the last
			// resource checked.
			isResourceUsedForSetting = ResourceUtils.isResourceUsedForSettings(Long.valueOf(str));
			log.finest("isResourceUsedForSettings Done. "+isResourceUsedForSetting);
			boolean isCurrentLandingServerResource = LandingServerUtils.isLandingServerResource(Long.valueOf(str));
			log.finest("isLandingServerResource Done."+isCurrentLandingServerResource);

			if(isCurrentLandingServerResource)
			{			
				// For example, with list [4, 9, 5] where 9 is a landing server resource, 9 is
				// removed at index 1. i drops to 0 and then moves to 1, where 5 now sits.
				list.remove(i);
				// stay on this index so the element shifted into it is checked as well
				i--;
				isLandingServerResource = true;
				isDeleteSuccess = false;
			}
		}
		if(!isForbiddenAccess)
		{
		log.finest("deleteResource Started for "+list);
		// The delete runs on whatever is left after the removals, even an empty list. Its result
		// overwrites the false set for landing server resources.
		isDeleteSuccess = PersistenceHandler.deleteResource(list.toArray((new String[list.size()])),ipAddress,loginUser);
		log.finest("deleteResource - Completed "+isDeleteSuccess);
		}
		
        // Responses in order of priority: forbidden (also audited), resource used by settings,
        // landing server resource, then the delete's own result.
        if(isForbiddenAccess)
        {
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            log.log(Level.SEVERE,"Access to the DeleteResource has been forbidden");
		    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
        }
        else if(isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()){
                               
		       	// The settings case is checked before the landing server case. The delete has
		       	// already run by this point, and the reply shows the text stored under MESSAGE.
		       	String message = (String)isResourceUsedForSetting.get("MESSAGE");
			   
		       	return WebViewAPI.sendResponse(request, response, false, message, null);
	            }
		else if(isLandingServerResource)
		{	
		    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("jsp.xmlhttp.AjaxResponse.Resource(s)_used_by_landing_server"), null);
		}
		else
		{
	            // When neither the settings check nor a landing server resource applies, the flag
	            // and text come straight from deleteResource's result.
	            return WebViewAPI.sendResponse(request, response, isDeleteSuccess, isDeleteSuccess ? I18N.getMsg("java.DeleteResourceAction.Resources_deleted_successfully") : I18N.getMsg("java.PMPAPIConstants.Failed_detele_resources"), null);
		}		
	}
}
