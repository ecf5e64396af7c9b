/*
 * Deletes or trashes the accounts chosen in the request. First each id is checked against the
 * resources the user owns or manages. Then accounts still used by settings, used by a landing
 * server, or holding a private key are skipped. The accounts that pass are deleted together after
 * the loop, so one forbidden id stops the request before anything is removed. The reply message
 * shows the first reason an account was kept, or says the accounts were deleted or moved to the
 * trash.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TrashConstant;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteAccountAction extends Action
{
    private static java.util.logging.Logger log = java.util.logging.Logger.getLogger(DeleteAccountAction.class.getName());
    
    public void execute ( ActionContext actionContext, HttpServletRequest request, HttpServletResponse response )
    throws Exception
    {
        String ipAddress=ClientUtil.getRemoteHost(request);
        String loginUser=request.getUserPrincipal().getName();
        String[] ids            = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
        long startTime = System.currentTimeMillis();        
        Long loginUserId = PersistenceHandler.getUserId(request);
        
        boolean isDeleteSuccess = true;
        boolean isLandingServerAccount = false;
        boolean isPrivateKeyAccount = false;
        boolean isKMPLicense = FeatureEditionMapper.isSSHLicensed();
        java.util.HashMap isAccountUsedForSetting = new HashMap();
        // Setting the system property "delacc.ignore.checks" to true skips the checks for
        // settings, landing server and private key, but not the ownership check.
        boolean ignoreAccDelCheck = Boolean.parseBoolean(System.getProperty("delacc.ignore.checks", "false"));

	    String result = "";
        String message = "";
        // A deleteType of 1 records the bulk audit as a trash operation. A missing parameter stays
        // null and uses the deletion reason.
        Long deleteType = (request.getParameter("deleteType")!=null)?Long.parseLong(request.getParameter("deleteType")):null;
        String type = AuditConstants.bulkResourceOperationTriggered;
	String bulkOperationReason = com.adventnet.passtrix.I18NUserUtil.getMsg("java.reason.bulk_account_deletion");
        if(deleteType!=null && deleteType.equals(new Long(1))){
    	    bulkOperationReason = com.adventnet.passtrix.I18NUserUtil.getMsg("java.reason.bulk_accounts_trashed");
        }
	// The bulk audit entry is written before any checks, even when no ids were sent.
	PersistenceHandler.resourceAudit(com.adventnet.passtrix.I18NUserUtil.getMsg("java.operation.bulk_operation"), "N/A", loginUser, ipAddress, type, bulkOperationReason, null, null,1);
        if ( ids != null && ids.length != 0 )
        {
            List<String> deleteAccountList = new ArrayList<>();
            List<String> list = new ArrayList<>(Arrays.asList(ids));
            ArrayList resourceList = ResourceUtils.getManagedOwnedResourceIds(loginUserId, request);
            log.finest("OWNED & MANAGED RESOURCES are ## "+ resourceList);
            int size = list.size();
            for (int i=0;i<size;i++)
            {
                String passwdId = ResourceUtils.getPasswdId(Long.parseLong(list.get(i))).toString();
                Long resourceId = ResourceUtils.getResourceId(Long.valueOf(passwdId));
                // An empty list of owned or managed resources turns this check off, so every id is
                // let through.
                if(!resourceList.isEmpty() && !resourceList.contains(resourceId))
                {
                    PersistenceHandler.userAudit(com.adventnet.passtrix.I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, com.adventnet.passtrix.AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                    log.log(Level.SEVERE, "Access to the view DeleteAccountAction has been forbidden");
                    // Returns at once. Accounts added to deleteAccountList so far have not been
                    // deleted yet, so nothing is removed.
                    WebViewAPI.sendResponse(request, response, false, com.adventnet.passtrix.I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
                    return;
                }
                if(ignoreAccDelCheck) {
                    // Don't check the account deletion condition and delete the account
                    deleteAccountList.add(passwdId);
                    continue;
                }
                Long accId = ResourceUtils.getAccountId(Long.valueOf(passwdId));
                // A non-empty map means a setting uses the account. Its "MESSAGE" replaces any
                // earlier one, so the last such account gives the reason in the reply.
                isAccountUsedForSetting = ResourceUtils.isAccountUsedForSettings(accId);
                boolean isLSAccount = com.adventnet.passtrix.utils.LandingServerUtils.isAccountUsedByLandingServer(accId);
                boolean isPrivateKeyAvailable = false;
                // Private keys are checked only when SSH is licensed; otherwise this stays false.
                if(isKMPLicense) {
                    isPrivateKeyAvailable = com.adventnet.passtrix.ResourceUtils.isPrivateKeyAvailableForAccount(accId);
                }
                // These flags stay set once any account in the loop sets them, and they decide
                // which reason the reply gives.
                if(isPrivateKeyAvailable) {
                    isPrivateKeyAccount = true;
                }
                if(isLSAccount) {
                    isLandingServerAccount = isLSAccount;
                }
                if(isAccountUsedForSetting != null && !isAccountUsedForSetting.isEmpty()){
                    message = (String) isAccountUsedForSetting.get("MESSAGE");
                    isDeleteSuccess = false;
                }
                // If the account is used by landing server or has a private key then dont delete that account
                else if(isLSAccount || isPrivateKeyAvailable){
                    // Account deletion not completed
                    isDeleteSuccess = false;
                }
                else {
                    deleteAccountList.add(passwdId);
                }
            }
            if(deleteAccountList.size() > 0) {
            	// When the landing-server-related edition feature is supported, access entries
            	// tied to these accounts are removed first. They get the text ids and then the
            	// same ids as Longs.
            	if(Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
			    	PAMConnector.pamAccess.removeADMPatAccResDelete(deleteAccountList.toArray(new String[deleteAccountList.size()]),loginUser,ipAddress,deleteType);
            		List<Long> deleteAccList = new ArrayList<>();
					for(String accountId : deleteAccountList) {
						deleteAccList.add(Long.parseLong(accountId));
					}
            		PAMConnector.pamAccess.removeLocalGroupatAccResDelete(deleteAccList.toArray(new Long[deleteAccList.size()]),loginUser,ipAddress,deleteType,1);
            	}
                // The selected accounts are deleted or trashed according to deleteType, and then
                // their password details are removed.
                PersistenceHandler.deleteAccounts(deleteAccountList.toArray(new String[deleteAccountList.size()]),loginUser,ipAddress,deleteType);
				ResourceUtils.deletePasswordDetails(deleteAccountList.toArray(new String[deleteAccountList.size()]));
            }
            // Order of the reply messages: private key first, then landing server, then the
            // general message that carries the last settings reason.
            if(!isDeleteSuccess && isPrivateKeyAccount) {
                result = I18NUserUtil.getMsg("java.DeleteAccountAction.Account_deletion_not_completed") + " " + I18NUserUtil.getMsg("java.DeleteAccountAction.Account(s)_associated_with_keys");
            }
            else if(!isDeleteSuccess && isLandingServerAccount) {
                result = I18NUserUtil.getMsg("java.DeleteAccountAction.Account_deletion_not_completed") + " " + I18NUserUtil.getMsg("java.DeleteAccountAction.Account(s)_used_by_landing_server");
            }
            else if(!isDeleteSuccess) {
                result = I18NUserUtil.getMsg("java.DeleteAccountAction.Account_deletion_not_completed") + " " + message;
            }
            else if(isDeleteSuccess) {
                // Only the permanent delete type gives the "deleted" text. Any other type,
                // including null, reports that the accounts moved to the trash.
                if(TrashConstant.DELETE_PERMANENTLY.equals(deleteType)){
                    result = I18NUserUtil.getMsg("java.DeleteAccountAction.Accounts_deleted_successfully");
                }
                else{
                    result = I18NUserUtil.getMsg("java.TrashAction.Accounts_moved_to_trash");
                }
            }
            long endTime = System.currentTimeMillis();

            log.info(" Time taken to Delete Accounts "+list +" is  #### "+(endTime-startTime) +"  ####   milli seconds and ignoreAccDelCheck is #### "+ignoreAccDelCheck);
        }
        // The reply is always marked as successful, even when some accounts were kept. With no
        // ids, the message is empty.
        WebViewAPI.sendResponse(request, response, true, result, null);
    }
}
