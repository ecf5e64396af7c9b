/*
 * Struts action that reads the selected PLUGINID values from the request and, when there are any,
 * passes them with the logged-in user's name and client host to
 * PasswordResetUtil.deleteResetHandler, then replies through WebViewAPI with a localized success
 * message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public  class DeleteResetHandlerAction extends Action{
	
	private static  Logger log = Logger.getLogger (DeleteResetHandlerAction.class.getName());
	/**
	 * DeleteResetHandlerAction class performs operation of
	 * delete reset Handler
	 */
	
	public ActionForward execute(ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response)
	throws Exception 
	{
		
		String[] ids = AuthorizationUtil.getParameterValues(request,"PLUGINID");
		// The client host and principal name are passed along with the IDs to the delete call.
		String ipAddress = ClientUtil.getRemoteHost(request);
		String loginUser = request.getUserPrincipal().getName();
		
		// A null or empty selection skips the delete, and the same success response below is still
		// returned.
		if(ids != null && ids.length != 0) {
			PasswordResetUtil.deleteResetHandler(ids,loginUser,ipAddress);

		}
		return WebViewAPI.sendResponse(request,response,true, I18N.getMsg("java.DeleteResetHandlerAction.ResetHandler_deleted_successfully") ,null);
	}
}
