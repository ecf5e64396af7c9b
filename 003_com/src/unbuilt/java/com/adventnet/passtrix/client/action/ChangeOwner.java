/*
 * Handles a view event that moves ownership of every resource held by one user to another user. A
 * client-token check comes first, and a failure is audited and rejected before any data changes.
 * It then builds an HTML list of the old owner's resource names and calls
 * PersistenceHandler.changeOwner. Only a "SUCCESS" result sends notification mails to the new and
 * previous owners, each built from a stored template if one exists, and records a success audit.
 * Any other result is audited as a failed change and returned to the caller as the error text.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ChangeOwner extends DefaultViewController implements WebConstants
{

	private static Logger log = Logger.getLogger(ChangeOwner.class.getName());

	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	    {
		    boolean isSuccess = true;
		    // Long.valueOf throws on a missing or non-numeric parameter, so such a request fails
		    // here, before the token check.
		    Long newUserId = Long.valueOf(request.getParameter("NEW_OWNER"));
		    Long oldUserId = Long.valueOf(request.getParameter("OLDUSERID"));
		    String oldUserName = PMPUtils.getUserName(oldUserId);
		    String newuserName = PMPUtils.getUserName(newUserId);
	    	String oldUserAuditName = PMPUtils.getUserAuditName(oldUserId);
	    	String newuserAuditName = PMPUtils.getUserAuditName(newUserId);
		    String loginUser = request.getUserPrincipal().getName();
		    String viewName = viewCtx.getModel().getViewName();
		    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			// The token named CHANGE_OWNER_TOKEN must match the request's clientToken parameter.
			boolean isValidClientRequest = ClientUtil
			    .checkValidClientResquest(request, "clientToken", "CHANGE_OWNER_TOKEN");
		    if (!isValidClientRequest)
		    	{

		    		PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}),
		        			loginUser, ipAddress, AuditConstants.accessForbidden,
		        			I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
		    		log.log(Level.SEVERE, "Access to the view " + viewName + " has been forbidden");
		    		return WebViewAPI.sendResponse(request, response, false, I18N.getMsg(
		    		    "java.AccessControlAction.You_are_not_allowed_to_access", new Object[]{}), null);
		    	}
		    // Names are read before changeOwner runs, so the list reflects what the old owner held
		    // before the transfer.
		    ArrayList resource = PersistenceHandler.getResourceNames(oldUserId);
		    String resources="<br><br>";
		    // Example with eight names a to h: indices 0 to 5 form "a , b , c , d , e , f", index
		    // 6 starts a new line with "<BR>g", and index 7 adds " , h". An empty list leaves just
		    // the two leading breaks.
		    for (int j = 0; j < resource.size(); j++)
			{
		    	if (j == 0) 
				{
		    		resources = resources + resource.get(j);
				}
				else
			    if (j % 6 == 0)
			    	{
			    	    resources = resources + "<BR>" + resource.get(j);
			    	}
			    	else
				    {
		    			resources = resources + " , " + resource.get(j);
		    		}
		    }
		    String oldMail = PersistenceHandler.getEmail(oldUserId);
		    String newMail = PersistenceHandler.getEmail(newUserId);
		    // The same one-element array serves both mails; to[0] is overwritten before each send.
		    String to[] = new String[1];
		    String url = null;
		    String message = PersistenceHandler.changeOwner(oldUserId, newUserId);
		    String subject = I18N.getMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager", new Object[0]);
		    // Default subject and body, used whenever the template lookup returns an empty map.
		    String mailMessage = I18N.getMsg(
		        "java.ChangeOwner.The_following_resources_owned_by_otheradmin", new Object[]{newuserAuditName, oldUserName, resources});
		    Hashtable templateDetails;
		    if (message.equals("SUCCESS"))
		      {
		      to[0] = newMail;
		      templateDetails = MailTemplateUtils.getTemplateDetails(new Long(3));
		      // Template 3 (new-owner notice): its placeholders are filled for the new user id and
		      // the resource list, then %PREVIOUSOWNER% is replaced and newlines become <br> for
		      // the HTML mail.
		      if (templateDetails.size() != 0)
		        {
			        mailMessage = (String)templateDetails.get("MESSAGE");
			        subject = (String)templateDetails.get("SUBJECT");
			       mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage, newUserId, resources, null, null, null, null);
			        if (mailMessage.indexOf("%PREVIOUSOWNER%") != -1)
			        {
			            mailMessage = mailMessage.replaceAll("\\%PREVIOUSOWNER\\%", oldUserName);
			        }
			        mailMessage = mailMessage.replaceAll("\n", "<br>");
		        }
		        ClientUtil.sendMail(to, subject, mailMessage, null, "text/html;charset=UTF-8");
		        
		        // The subject is not reset here, so the second mail keeps the subject set for the
		        // first mail unless template 4 supplies its own.
		        mailMessage = I18N.getMsg("java.ChangeOwner.The_following_resources_owned_by",
				        new Object[]{oldUserAuditName, newuserName, resources});
				  
			    	// Template 4 (previous-owner notice) is filled for the old user id, and
			    	// %TRANSFEREDOWNER% takes the new owner's name.
			    	templateDetails = MailTemplateUtils.getTemplateDetails(new Long(4));
			    	if (templateDetails.size() != 0)
			    	{
			    		mailMessage = (String) templateDetails.get("MESSAGE");
			    		subject = (String) templateDetails.get("SUBJECT");
			    		mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage, oldUserId, resources, null, null, null, null);
			    if (mailMessage.indexOf("%TRANSFEREDOWNER%") != -1) 
				{
				  mailMessage = mailMessage.replaceAll("\\%TRANSFEREDOWNER\\%", newuserName);
				}
					mailMessage = mailMessage.replaceAll("\n", "<br>");
				} 
			    to[0] = oldMail;
			    ClientUtil.sendMail(to, subject, mailMessage, null, "text/html;charset=UTF-8");
			    // The success audit is recorded against the new owner, and the old owner's name is
			    // appended to its reason text.
			    PersistenceHandler.userAudit(newuserName, loginUser, ipAddress, AuditConstants.ownershipchanged,I18NUtil
							.getMsg("java.ChangeOwner.Resources_transfered_from_oldUser_0")+" " + oldUserName);
		        return WebViewAPI.sendResponse(request, response, isSuccess, I18N.getMsg("java.ChangeResourceOwner.Ownership_has_been_changed_to",new Object[]{newuserName}), null);
		      }
		    // Reached for any result other than "SUCCESS"; that result string is sent back as the
		    // failure message.
		    PersistenceHandler.userAudit(newuserName, loginUser, ipAddress, AuditConstants.ownershipchangeFailed);
		    return WebViewAPI.sendResponse(request, response, false, message, null);
	    }

}
