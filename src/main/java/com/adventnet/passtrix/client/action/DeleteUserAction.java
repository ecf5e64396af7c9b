/*
 * Deletes users by the USER_ID and CONTACTINFO_ID values and replies with the text deleteUser
 * returns. If anything in the try block throws, it replies with an error text instead.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteUserAction extends Action
{
	
	private static Logger logger = Logger.getLogger(DeleteUserAction.class.getName());
	
	
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
                HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
		// This stays true unless the catch runs, and it is sent as the success flag of the reply.
		boolean isSuccessMsg=true;
		logger.finest("execute called in DeleteUserAction");
        String[] userId = null;
		String[] contactId=null;
		String message="";
		String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		String loginUser=request.getUserPrincipal().getName();
		try 
		{
			userId= AuthorizationUtil.getParameterValues( request,"USER_ID");
			contactId=AuthorizationUtil.getParameterValues( request,"CONTACTINFO_ID");
			// Both id arrays are handed over together with the client host and login user, and the
			// returned text becomes the reply unchanged.
			message = PersistenceHandler.deleteUser(userId, contactId,ipAddress,loginUser);
        }catch(Exception e)
		{
			// Any exception, including one from reading the parameters, is logged at SEVERE with
			// its stack trace. It turns the reply into the error text with a false flag.
			logger.log(Level.SEVERE,"Exception while deleting user",e);
			isSuccessMsg=false;
			message = I18N.getMsg ("java.DeleteUserAction.Error_in_deleting_user");
		}
        return WebViewAPI.sendResponse(request, response, isSuccessMsg, message, null);
     }
}
