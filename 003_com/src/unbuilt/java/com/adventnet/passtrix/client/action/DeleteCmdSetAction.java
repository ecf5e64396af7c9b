/*
 * Handles a request to delete one or more command sets given by repeated setId parameters, and
 * answers through WebViewAPI.sendResponse with a success flag and a localized message. Each id is
 * parsed to a Long and its set name is collected before CLICommandsUtil.delete runs, so the audit
 * text can name the sets. On success, a resource audit record is written with the current
 * credential's account, login name and host. Any exception becomes a failure response that carries
 * the exception message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class DeleteCmdSetAction extends Action {

    private static Logger log = Logger.getLogger(AddResourceAction.class.getName());
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
    	boolean isSuccess = false;
    	String message = "";
		String remoteHost = ClientUtil.getRemoteHost(request);
		String userName = request.getUserPrincipal().getName();
		Long userId = PersistenceHandler.getUserId(request);
		try {
			String setIdString[] = AuthorizationUtil.getParameterValues (request,"setId");
    	 	Long[] setIds = new Long[setIdString.length];
    	 	StringBuilder cmdSetName = new StringBuilder();
    	 	// new Long throws NumberFormatException on a non-numeric id, which ends in the catch
    	 	// before anything is deleted. For ids 3 and 7, the name buffer ends as "<name3>
    	 	// <name7> " with a trailing space.
    	 	for(int i=0;i<setIdString.length;i++) {
    	 		setIds[i] = new Long(setIdString[i]);
    	 		cmdSetName.append(CLICommandsUtil.getSetName(setIds[i]) + " ");

    	 	}
    	 	if(setIdString != null){
        	JSONObject json = new JSONObject();
        	// The delete outcome is stored in the JSON object and read back to choose the message
        	// key and to set isSuccess; the false argument goes straight to
        	// CLICommandsUtil.delete.
        	json.put("status", CLICommandsUtil.delete(setIds, false));
        	json.put("message", json.getBoolean("status") ? I18NUtil.getMsg("java.CustomCli.cmdSet.delete", new String[]{"Command Set(s)"}) : I18NUtil.getMsg("java.admin.allcmdSets.notdeleted"));
        	isSuccess = json.getBoolean("status");
        	message = (String)json.get("message");
        	
        	if(isSuccess) {
        		// Written only after a successful delete; the joined set names serve both as the
        		// audited resource name and as the prefix of the audit message.
        		PersistenceHandler.resourceAudit(cmdSetName.toString(), PMPUtils.getAccountName(AuthUtil.getUserCredential().getAccountId()), AuthUtil.getUserCredential().getLoginName(), ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName()), AuditConstants.commandSetDeleted,cmdSetName.toString()+" "+ I18NUtil.getMsg("java.CustomCli.cmdSet.delete",new String[]{"Command Set(s)"}));
        	}
    	 	}
		} catch (Exception e) {
			// Parsing, lookup, delete and audit failures all land here, are logged at INFO with
			// the stack trace, and turn into a failure response.
			log.log(Level.INFO, e.getMessage(), e);
			isSuccess = false;
			message = e.getMessage();
		}
    	return WebViewAPI.sendResponse(request, response, isSuccess , message , null );
    }
}
