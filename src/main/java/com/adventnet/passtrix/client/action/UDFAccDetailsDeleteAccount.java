/*
 * Deletes the details stored under one user-defined account for the requesting user. This happens
 * only when that user's storage type is PassKey or OwnKeyStore, or when the session holds an
 * UNPACK attribute. Otherwise it writes an access-forbidden audit entry and sends a refusal.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UDFAccDetailsDeleteAccount extends Action {
    private static final Logger logger = Logger.getLogger(UDFAccDetailsDeleteAccount.class.getName());
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception{
                Long userId = PersistenceHandler.getUserId(request);
                String storageType = PersistenceHandler.getStorageType(userId);
 		// Any one of the three conditions is enough to continue. A user with another storage type
 		// and no UNPACK session attribute stops here.
 		if (!("PassKey".equals(storageType) || "OwnKeyStore".equals(storageType) || request.getSession().getAttribute("UNPACK") != null)) {
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request), AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ResourceUserSharedController.User_does_not_have_permission"), null);
            return;
        }
        String accountId = request.getParameter("UDFACCOUNTID");
        String[] dummyid =  AuthorizationUtil.getParameterValues(request,"DUMMYID");
        // The account id is parsed with new Long, so a missing or non-numeric UDFACCOUNTID throws
        // out of execute instead of producing a response.
        boolean status = PersistenceHandler.deleteUDFAccDetails(new Long(accountId), dummyid, userId);
        // The message attribute set here differs by outcome. The client sees the outcome through
        // the status flag passed to sendResponse.
        if(status == true){
            request.setAttribute("message",I18NUserUtil.getMsg("java.UDFAccDetailsDeleteAccount.Sucessfully_deleted"));
        }else{
            request.setAttribute("message",I18NUserUtil.getMsg("java.UDFAccDetailsDeleteAccount.Failed_to_delete_the_details"));
        }
        WebViewAPI.sendResponse(request, response, status,I18NUserUtil.getMsg( "java.DeleteAccountAction.Accounts_deleted_successfully"), null );
    }
}
