/*
 * Adds or updates a password reset handler from request parameters, rejecting a class name or
 * handler name that another handler already uses. The execute method reads the optional PLUGINID
 * and fetches every Ptrx_ResTypeResetImpl row whose class or name matches. It stops with a message
 * on the first clash. With no clash it calls PasswordResetUtil to update the handler (when
 * PLUGINID is given) or add it, writes a resource audit entry, and then sends a mail notification
 * to the user in approval_owner. Each outcome ends in WebViewAPI.sendResponse carrying the chosen
 * message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddResetHandlerDetails extends Action {
	private static Logger log = Logger.getLogger(AddResetHandlerDetails.class.getName());
	public void execute(ActionContext context,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Default message: the add path keeps it, while the update, error and duplicate paths
		// replace it.
		String message = I18NUserUtil.getMsg("java.AddResetHAndler.Handler_details_added_successfully");//No I18N
		String userName = request.getUserPrincipal().getName();
		Long userId = PersistenceHandler.getUserId(request);
		String ipAddress = ClientUtil.getRemoteHost(request);
		try{
			Long pluginId = null;
			// A present, non-empty PLUGINID means an existing handler is being edited;
			// Long.valueOf throws on non-numeric text, which the catch turns into the error
			// message.
			if(request.getParameter("PLUGINID") != null && !request.getParameter("PLUGINID").isEmpty()){
				pluginId = Long.valueOf(request.getParameter("PLUGINID"));
			}
			String restImplClass = request.getParameter("ImplClassName");
			String resetImplName = request.getParameter("handlerName");
			log.log(Level.FINEST,"Handler implementation class : {0} ",restImplClass);//No I18N
			// The check runs after trimming, so a blank name such as "  " is rejected; the early
			// return skips the final response call.
			if(restImplClass== null || resetImplName == null || 
					restImplClass.trim().isEmpty() || resetImplName.trim().isEmpty()) {
				message = I18NUserUtil.getMsg("Plugin Name or ClassName cannot be empty");
				WebViewAPI.sendResponse(request, response, false, message, null);
				return;
			}

			// 0 is the equality comparator
			Criteria cri = new Criteria(new Column("Ptrx_ResTypeResetImpl",("RESETIMPLCLASS")),restImplClass,0);	
			// Or-ing the two criteria fetches every row that shares either value, so one query
			// covers both duplicate checks; e.g. class "a.B" and name "X" return both rows with
			// class "a.B" and rows with name "X".
			cri = cri.or(new Criteria(new Column("Ptrx_ResTypeResetImpl",("RESETIMPLNAME")),resetImplName,0));
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeResetImpl",cri);
			if(dataObj.containsTable("Ptrx_ResTypeResetImpl")) {
				for(Iterator<Row> it = dataObj.getRows("Ptrx_ResTypeResetImpl"); it.hasNext();){				//No I18N
					Row implRow = it.next();
					// When editing, the handler's own row is skipped, so saving it with an
					// unchanged class or name is not treated as a clash.
					if(pluginId != null && pluginId.equals(implRow.get("PLUGINID"))){
						continue;
					}
					// The class check comes first, so a row matching both values reports the class
					// message.
					if(restImplClass.equals((String)implRow.get("RESETIMPLCLASS"))){
						message = I18NUserUtil.getMsg("java.AddResetHandlerDetails.Handler_class_already_exists",restImplClass);
						WebViewAPI.sendResponse(request, response, true, message, null);
						return;
					}
					if(resetImplName.equals((String)implRow.get("RESETIMPLNAME"))) {
						message = I18NUserUtil.getMsg("java.AddResetHandlerDetails.Handler_already_exists",resetImplName);
						WebViewAPI.sendResponse(request, response, true, message, null);
						return;
					}
				}
			}
			// Both branches audit with the handler name, but only the update branch sets its own
			// success text.
			if(pluginId != null){
				PasswordResetUtil.updateResetHandler(restImplClass,resetImplName,userId,pluginId);
				PersistenceHandler.resourceAudit(
						resetImplName+" "+I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.ResetHandler"),
						I18NUtil.getMsg("java.AddAccountAction.NA"), userName,ipAddress, AuditConstants.passwordResetHandlerModified, AuditConstants.passwordResetHandlerModified+"-"+resetImplName);
				message = I18NUserUtil.getMsg("java.AddResetHandlerDetails.ResetHandler_details_updated_sucessfully");
			}else{
				PasswordResetUtil.addResetHandler(restImplClass, resetImplName, userId);
				PersistenceHandler.resourceAudit(
						resetImplName+" "+I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.ResetHandler"),
						I18NUtil.getMsg("java.AddAccountAction.NA"), userName,ipAddress, AuditConstants.passwordResetHandlerAdded,AuditConstants.passwordResetHandlerAdded+"-"+resetImplName);
			}
		   	// This runs after the save and audit; parseLong throws on a missing or non-numeric
		   	// approval_owner, and the catch then replaces the message with the error text.
		   	Long uId = Long.parseLong(request.getParameter("approval_owner"));
            PasswordResetUtil.sendMailNotification(userName,uId,restImplClass);
		}catch(Exception ex) {
			log.log(Level.SEVERE,"Exception while adding reset plugin ",ex);//No I18N
			message = I18NUserUtil.getMsg("java.AddResetHandlerDetails.Error_occurred_while_adding_the");
		}
		// Both the success path and the catch lead here, so exactly one response is sent when no
		// earlier return fired.
		WebViewAPI.sendResponse(request, response, true, message, null);
	}
}
