/*
 * Moves the access-control approver role for resources from one user to another in response to a
 * web request. It first rejects callers in the Password Administrator, Password User or Password
 * Auditor roles and requests without a valid change-owner client token, then requires the new
 * owner to be an Administrator or Password Administrator. It transfers either all resources the
 * old user controls or the posted selection, writes one resource audit per resource and at most
 * one user audit, and emails the new owner about the access requests returned for the transferred
 * resources.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ChangeAccessControlOwner extends DefaultViewController implements WebConstants
{

	/**
	 * Records the forbidden-access and wrong-role rejections below at SEVERE.
	 */
	private static Logger log = Logger.getLogger(ChangeOwner.class.getName());

	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	    {
		    boolean isSuccess = true;
		    String changetype = request.getParameter("CHANGETYPE");
		    // Long.valueOf throws if NEW_OWNER or OLDUSERID is absent or not numeric, so such a
		    // request fails here, before any audit is written.
		    Long newUserId = Long.valueOf(request.getParameter("NEW_OWNER"));
		    Long oldUserId = Long.valueOf(request.getParameter("OLDUSERID"));
		    String oldUserName = PMPUtils.getUserName(oldUserId);
		    String newuserName = PMPUtils.getUserName(newUserId);
		    String oldUserAuditName = PMPUtils.getUserAuditName(oldUserId);
		    String newuserAuditName = PMPUtils.getUserAuditName(newUserId);
		    String loginUser = request.getUserPrincipal().getName();
		    String viewName = viewCtx.getModel().getViewName();
		    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			boolean isValidClientRequest = ClientUtil
			    .checkValidClientResquest(request, "clientToken", "CHANGE_OWNER_TOKEN");
			// A role match or a failed token check is enough to reject; the response carries false
			// and nothing is changed.
			if (request.isUserInRole("Password Administrator") || request.isUserInRole("Password User")  || request.isUserInRole("Password Auditor")  || !isValidClientRequest)
		    	{

		    		PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}),
		        			loginUser, ipAddress, AuditConstants.accessForbidden,
		        			I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
		    		log.log(Level.SEVERE, "Access to the view " + viewName + " has been forbidden");
		    		return WebViewAPI.sendResponse(request, response, false, I18N.getMsg(
		    		    "java.AccessControlAction.You_are_not_allowed_to_access", new Object[]{}), null);
		    	}


		        String roleName = PersistenceHandler.getRoleName(newUserId);
		    	// Only the new owner's role is checked here; the rejection is audited the same way
		    	// as the forbidden case above but is sent with the success flag true.
		    	if(!(roleName.equals("Administrator") || roleName.equals("Password Administrator"))) {
		            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}),
		            			loginUser, ipAddress, AuditConstants.accessForbidden,
		            			I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
		            log.log(Level.SEVERE, "Access Control can be transfered only to Administrators");
		        return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.AccessControlAction.Access_control_can_be_transfered_only", new Object[]{}), null);
		    	}
		    String auditReason = I18NUtil.getMsg("java.AddAccountAction.NA");
		    String message = "";
		    String[] resId = null;
		    HashMap<String, Integer> resStatus = new HashMap<String, Integer>();
		    // "All" gathers every resource the old user currently controls, while "selectedres"
		    // uses the posted RESOURCEID values; both pass the dual-approval lookup to the same
		    // transfer call.
		    if(changetype.equals("All"))
		    {
		    ArrayList<String> resource = AccessControlUtils.getAcessControlResourceNames(oldUserId);
		    resId = new String[resource.size()];
		    resId = resource.toArray(resId);
		    HashMap dualAppList = AccessControlUtils.checkForDualAdminApproval(resId);
		    resStatus = AccessControlUtils.selectedChangeAccessControl(resId,dualAppList,oldUserId,newUserId);
		    }
		    if(changetype.equals("selectedres"))
		    {
		    	resId = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
		    	HashMap dualAppList = AccessControlUtils.checkForDualAdminApproval(resId);	    	
		    	resStatus = AccessControlUtils.selectedChangeAccessControl(resId,dualAppList,oldUserId,newUserId);
		    }
		    String resname = null;
		    ArrayList mailResId = new ArrayList();
		    String resourcename = null;
		    StringBuilder resName = null;
		    for(int i=0;i<resId.length;i++)
		    {
		    	// A status of 1 is audited as a failed change, with a reason naming the new owner;
		    	// these resources are left out of the name list and the mail list.
		    	if(resStatus.containsKey(resId[i]) && (resStatus.get(resId[i])==1))
		    	{
		    		resourcename = PersistenceHandler.getResourceName(Long.parseLong(resId[i],10));
		    		auditReason = I18N.getMsg("java.BulkAccessControlAction.Access_control_auditreason_on_dualapproval",
		    				new Object[]{newuserName});	        
		            AuditUtils.populateAudit(resourcename,
		            		I18NUtil.getMsg("java.AddAccountAction.NA"),
		            loginUser,
		            ipAddress,AuditConstants.accessControlChangeFailed,
		            auditReason,false,"ResourceAudit");

		    	}
		    	else 
		    	{
		    		// For example, ids 10, 11 and 12 with statuses {10:1, 11:0} and 12 absent
		    		// give: 10 audited as failed; 11 audited as changed but not mailed; 12 audited
		    		// as changed and mailed; resName holds the names of 11 and 12 joined by a
		    		// comma.
		    		if((!resStatus.containsKey(resId[i])) || (resStatus.get(resId[i])!=0))
		    			mailResId.add(resId[i]); //resource id to send notification mail
		    		resourcename = PersistenceHandler.getResourceName(Long.parseLong(resId[i],10));
		    		if(resName == null)
		    		{
		    			resName = new StringBuilder(resourcename);
		    		}
		    		else
		    		{
		    			resName.append(',').append(resourcename);
		    		}
		    		auditReason = I18N.getMsg("java.BulkAccessControlAction.Access_control_auditreason_on_success",
		    				new Object[]{oldUserName,newuserName});	        
		            AuditUtils.populateAudit(resourcename,
		            		I18NUtil.getMsg("java.AddAccountAction.NA"),
		            loginUser,
		            ipAddress,AuditConstants.accessControlChanged,
		            auditReason,false,"ResourceAudit");
		    	}
		           
		    }
		    // The user audit is written only if at least one resource reached the changed branch.
		    if(resName != null)
		    {
		    auditReason = I18N.getMsg("java.BulkAccessControlAction.Access_control_useraudit_reason_for",
		    		new Object[]{oldUserName,newuserName});	        
		    PersistenceHandler.userAudit(newuserName,
		    		loginUser,ipAddress,
		    		AuditConstants.accessControlApproverChanged,
		    		auditReason);
		    }
		    if(mailResId.size() > 0)
		    {
		    //Mail Notification to the new Approver for access request given to this resource
		    Hashtable mailDetails = AccessControlUtils.sendNotification(mailResId);
		    if(mailDetails.size() > 0)
		    {
		    	String message1 = null;
		    String subject,url = null;
			url = PersistenceHandler.getAccessURL();
			// Without a configured access URL, the mail shows the plain product label instead of a
			// link.
			if(url != null)
			{
				url = "<a href=\"" + url + "\" target=\"blank\">" + I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro", new Object[0]) + "</a>";
			}
			else
			{
				url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro", new Object[0]);
			}
						
		    subject = MailTemplateConstants.PASSACCREQUESTSUBJ;
		    	// One HTML mail goes to the new owner for each pending request, so a resource with
		    	// several requests produces several mails.
		    	for(int i=0;i<mailDetails.size();i++)
				{
		    		
					message1 = MailTemplateConstants.PASSACCREQUESTMESS;
					ArrayList mailDetail = (ArrayList) mailDetails.get(i);
					message1 = message1.replace("%RESOURCENAME%",PersistenceHandler.getResourceName(Long.parseLong(mailDetail.get(5).toString(),10)));
					message1 = message1.replace("%ACCOUNTNAME%",mailDetail.get(4).toString());
					message1 = message1.replace("%USERNAME%",PMPUtils.getUserName(newUserId));
					message1 = message1.replace("%REQUESTERFULLNAME%",PMPUtils.getUserAuditName(Long.parseLong(mailDetail.get(1).toString(),10)));
					message1 = message1.replace("%REQUESTERUSERNAME%",PMPUtils.getUserName(Long.parseLong(mailDetail.get(1).toString(),10)));
					message1 = message1.replace("%REASON%",mailDetail.get(2).toString());
					message1 = message1.replace("%PMP_URL%",url);
					// Newlines become <br> because the mail is sent as text/html.
					message1 = message1.replaceAll("\n", "<br>");
				String toAddress[] = new String[1];
					toAddress[0] = PersistenceHandler.getEmail(newUserId);
					ClientUtil.sendMail(toAddress, subject, message1, null, "text/html;charset=utf-8",false);
				}
		    }
		    }
		    // Any resource with status 1 gives the "not changed" message, even when other
		    // resources in the same request were transferred and audited.
		    if(resStatus.containsValue(1))
		    {
		        message = I18N.getMsg("java.BulkAccessControlAction.Access_Control_has_not_been_changed", new Object[]{});
		                return WebViewAPI.sendResponse(request, response, true, message,
		                        null);

		    }
		    // Reached when no resource reported status 1, including a request whose resource list
		    // was empty.
		    message = I18N.getMsg("java.BulkAccessControlAction.Access_Control_has_been_changed", new Object[]{});
		    return WebViewAPI.sendResponse(request, response, true, message,
		            null);
	    }
}
