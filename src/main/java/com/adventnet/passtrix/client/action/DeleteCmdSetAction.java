/*
 * Deletes the CLI command sets listed in "setId". Each id is converted to a Long, and its set name
 * is collected for the audit. CLICommandsUtil.delete is called with the ids and false, and its
 * boolean result is stored in a JSONObject with a matching localized message. Both values are then
 * read back into isSuccess and message. On success, a resource audit is written with the current
 * credential's account, login name and host; any exception is logged at INFO and its message
 * returned.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class DeleteCmdSetAction extends Action {
    
    private static Logger log = Logger.getLogger(DeleteCmdSetAction.class.getName());

    public DeleteCmdSetAction () {
        super();
    }

    public void execute(ActionContext context, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
    	boolean isSuccess = false;
        String message = "";
        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(request);
        try {
            String[] setIdString =AuthorizationUtil.getParameterValues(request,"setId");
            // A missing setId parameter leaves setIdString null, so its length throws here and the
            // catch sends a failure with that exception's message. The null check further down is
            // therefore reached only with a non-null array.
            Long[] setIds= new Long[setIdString.length];
            StringBuilder cmdSetName=new StringBuilder();
            for(int i=0;i<setIdString.length;i++){
            	// new Long(String) throws NumberFormatException on a non-numeric id, which ends
            	// the request before any set is deleted.
            	setIds[i]=new Long(setIdString[i]);
            	cmdSetName.append(CLICommandsUtil.getSetName(setIds[i])+ " ");
            }
            if (setIdString != null) {
            	JSONObject json=new JSONObject();
                // The status comes straight from CLICommandsUtil.delete, and the next line chooses
                // the deleted or not-deleted message from that same status.
                json.put("status", CLICommandsUtil.delete(setIds, false));
                json.put("message", json.getBoolean("status") ? I18NUtil.getMsg("java.CustomCli.cmdSet.delete", new String[]{"Command Set(s)"}) : I18NUtil.getMsg("java.admin.allcmdSets.notdeleted"));
                isSuccess=json.getBoolean("status");
                message=(String) json.get("message");
                if(isSuccess){
                	PersistenceHandler.resourceAudit(cmdSetName.toString(), PMPUtils
    							.getAccountName(com.adventnet.authentication.util.AuthUtil.getUserCredential().getAccountId()),
    							com.adventnet.authentication.util.AuthUtil.getUserCredential().getLoginName(),ClientUtil.getRemoteHost(com.adventnet.authentication.util.AuthUtil.getUserCredential().getHostName()),
    							AuditConstants.commandSetDeleted,cmdSetName.toString()+" "+I18NUtil.getMsg(
    							"java.CustomCli.cmdSet.delete", new String[]{"Command Set(s)"}));
                }
            }
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(),e);
            isSuccess = false;
            message=e.getMessage();
        }
        WebViewAPI.sendResponse(request, response,isSuccess, message, null);
    }
}
