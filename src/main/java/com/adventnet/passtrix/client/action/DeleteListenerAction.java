/*
 * Deletes the listeners named by LISTENERID through PMPUtils, passing along the login user and
 * client host, and answers with a success message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteListenerAction extends Action
{
	private static Logger log = Logger.getLogger(DeleteListenerAction.class.getName());
	
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        
        String[] ids = AuthorizationUtil.getParameterValues(request,"LISTENERID");
		// The client host is resolved from the remote address and the request, then handed to
		// deleteListeners with the user name.
		String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		String loginUser=request.getUserPrincipal().getName();
		
        // With no ids the delete is skipped, but the same success reply is still sent.
        if (ids != null && ids.length != 0)
        {
			// The full id list is logged at INFO level before anything is deleted.
			log.log(Level.INFO,"IDS... "+Arrays.asList(ids));
			PMPUtils.deleteListeners(ids,loginUser,ipAddress);
        }
        return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.DeleteListenerAction.Listeners_deleted_successfully"), null);
		
     }
}
