/*
 * Deletes the password accounts whose ids are posted as `PASSWDID`. Every id is first checked
 * against the resources the user owns or manages, and an id outside them aborts the whole request.
 * Unless the `delacc.ignore.checks` system property is true, accounts used by a setting or by the
 * landing server are skipped. The remaining ids are deleted in one batch after the loop, and the
 * response text says whether everything or only part was deleted.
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

public class DeleteAccountAction extends Action 
{
	private static Logger log = Logger.getLogger(DeleteAccountAction.class.getName());
	
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        String ipAddress = ClientUtil.getRemoteHost( request.getRemoteAddr(), request);
        String loginUser = request.getUserPrincipal().getName();
        String [] ids = AuthorizationUtil.getParameterValues(request, "PASSWDID");
        long startTime = System.currentTimeMillis();
        
        Long loginUserId = PersistenceHandler.getUserId(request);
		boolean isDeleteSuccess = true;
		boolean isLandingServerAccount = false;
		HashMap isAccountUsedForSetting = new HashMap();
		// The property defaults to "false", so the usage checks run unless it is set explicitly.
		boolean ignoreAccDelCheck = Boolean.parseBoolean(System.getProperty("delacc.ignore.checks", "false"));
		String result = "";
		String message = "";
        if(ids != null && ids.length != 0) 
        {
        	final List<String> deleteAccountList = new ArrayList<String>();
            final List<String> list = new ArrayList<String>(Arrays.asList(ids));
            // An empty resource list turns off the per-account ownership check below.
            ArrayList resourceList = ResourceUtils.getManagedOwnedResourceIds(loginUserId, request);
        	log.finest("OWNED & MANAGED RESOURCES are ## "+resourceList);
            int size = list.size();
            for(int i =0; i<size; i++) 
            {
            	String passwdId = list.get(i);
            	Long resourceId = ResourceUtils.getResourceId(Long.valueOf(passwdId));
            	// A single account outside the user's resources audits the attempt and rejects the
            	// request before anything is deleted, because deletion happens only after the loop
            	// ends.
            	if(!resourceList.isEmpty() && !resourceList.contains(resourceId))
            	{
            		PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			    	log.log(Level.SEVERE, "Access to the view DeleteAccountAction has been forbidden");
			    	return WebViewAPI.sendResponse(request,response,false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]), null);
            	}
            	// Skip the usage checks when they are configured to be ignored
            	if(ignoreAccDelCheck)
            	{
            		deleteAccountList.add(passwdId);
            	}
            	else
            	{
	            	Long accId = ResourceUtils.getAccountId(Long.valueOf(passwdId));
					// An account in use is skipped and clears `isDeleteSuccess`, while the other
					// requested accounts are still deleted; `message` keeps only the text from the
					// last account found in use.
					isAccountUsedForSetting = ResourceUtils.isAccountUsedForSettings(accId);
					boolean isLSAccount = LandingServerUtils.isAccountUsedByLandingServer(accId);
					if(isLSAccount)
					{
						isLandingServerAccount = isLSAccount;
					}
		
					if(isAccountUsedForSetting != null && !isAccountUsedForSetting.isEmpty()){
						message = (String)isAccountUsedForSetting.get("MESSAGE");
						isDeleteSuccess = false;
						continue;
					}
					else if(isLSAccount)
					{
						isDeleteSuccess = false;
						continue;
					}
					deleteAccountList.add(passwdId);
            	}
            }
            if(deleteAccountList.size() > 0)
            {
            	// Both calls receive the same filtered ids, first deleting the accounts and then
            	// their password details.
            	PersistenceHandler.deleteAccounts(deleteAccountList.toArray(new String[deleteAccountList.size()]), loginUser, ipAddress);
            	ResourceUtils.deletePasswordDetails(deleteAccountList.toArray(new String[deleteAccountList.size()]));
            }
			// The landing-server text takes precedence when both kinds of skip occurred, so the
			// settings message is not shown in that case.
			if(!isDeleteSuccess && isLandingServerAccount)
			{
				result = I18N.getMsg("java.DeleteAccountAction.Account_deletion_not_completed", new Object[0])+" "+I18N.getMsg("java.DeleteAccountAction.Account(s)_used_by_landing_server", new Object[0]);
			}
			else if(!isDeleteSuccess)
			{
				result = I18N.getMsg("java.DeleteAccountAction.Account_deletion_not_completed", new Object[0])+" "+message;
			}
			else if(isDeleteSuccess)
			{
				result = I18N.getMsg("java.DeleteAccountAction.Accounts_deleted_successfully", new Object[0]);
			}
        	long endTime =System.currentTimeMillis();
        	log.info(" Time taken to Delete Accounts "+list+" is  #### "+(endTime -startTime) +"  ####   milli seconds and ignoreAccDelCheck is #### "+ignoreAccDelCheck);
        }
        // The flag is always true; with no ids the result stays empty, so only an empty centered
        // message is sent.
        return WebViewAPI.sendResponse(request,response,true,"<center>"+result+"</center>", null);
    }
}
