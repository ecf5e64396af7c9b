/*
 * Hands the access-control approver role from one user to another, for everything the old user
 * approves or for a chosen set, then audits each asset and mails the new approver about pending
 * requests. processViewEvent passes three gates in order (client token, the owned-approval-only
 * setting, the new user's AccessControl_Authorize role and non-CLI status) before any change. Each
 * transfer returns a map from asset ID to an Integer status, which
 * auditEntryForAccessControlTranfer reads to write audits and collect the account IDs to mail
 * about. Every response past the token check carries a true flag, so the message text holds the
 * outcome.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangeAccessControlOwner extends DefaultViewController implements WebConstants
{
	private static Logger log = Logger.getLogger(ChangeOwner.class.getName());
	public ActionForward processViewEvent(ViewContext viewCtx, 
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception 
			{
		
		
				String changetype = request.getParameter("CHANGETYPE");
				// Long.valueOf throws NumberFormatException on a missing or non-numeric NEW_OWNER
				// or OLDUSERID, and does so before any access check runs.
				Long newUserId = Long.valueOf(request.getParameter("NEW_OWNER"));
				Long oldUserId = Long.valueOf(request.getParameter("OLDUSERID"));
				String oldUserName = PMPUtils.getUserName(oldUserId);
				String newuserName = PMPUtils.getUserName(newUserId);
				String loginUser = request.getUserPrincipal().getName();
				String viewName = viewCtx.getModel().getViewName();
				String ipAddress = ClientUtil.getRemoteHost(request);
				Long loginUserId = PersistenceHandler.getUserId(request);
				boolean isOperatingUserIsSuperAdmin = ResourceUtils.isSuperAdmin(loginUserId.longValue());
				boolean isCurrentUserIsOperatingUser = oldUserId.equals(loginUserId);
				boolean ownedAppPriOnly = AccessControlUtils.enforceOwnedApprovalPriTransferOnly();
				boolean isNewUserHasApprovalPrivilege=PMPUserUtil.isUserWithFeatureRole(newUserId,Roles.FeatureRole.get("AccessControl_Authorize").roleName);
				boolean isCliUser = PMPAPIUtils.isCliUserExists(newUserId.longValue());
				boolean isValidClientRequest = ClientUtil.checkValidClientResquest(request, "clientToken", "CHANGE_OWNER_TOKEN");
					
				// A refused token is audited as forbidden access and answered with a false flag;
				// no transfer is attempted.
				if (!isValidClientRequest)   {
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					log.log(Level.SEVERE,"Access to the view " + viewName + " has been forbidden" );
					return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
				}
					
				// When the setting limits transfer to one's own approvals, only the old approver
				// or a super admin may continue; anyone else gets an audited refusal, sent with a
				// true success flag and an error message.
				if(ownedAppPriOnly && !isCurrentUserIsOperatingUser && !isOperatingUserIsSuperAdmin ) {
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					return WebViewAPI.sendResponse(request, response, true, I18NUserUtil.getMsg("java.access.control.approval.transfer.loging.user.or.super.admin.error.mes"), null);
				}
					
				// The new approver must hold the AccessControl_Authorize feature role and must not
				// be a CLI user; failing either leads to the audited refusal in the else branch.
				if(isNewUserHasApprovalPrivilege && (!isCliUser) ) 
				{
					String message = "";
					String[] accId=null;
					String[] resId=null;
					HashMap resStatus=new HashMap();
					HashMap accStatus=new HashMap();
					
					// changetype is compared with equals, so a missing CHANGETYPE throws
					// NullPointerException here; a value other than All or selectedres matches
					// neither branch, leaving both ID arrays null and both maps empty, which ends
					// in the changed message.
					if(changetype.equals("All")) {
						// The returned strings serve as asset IDs and are later parsed as decimal
						// numbers in the audit step.
						ArrayList<String> resources = AccessControlUtils.getAcessControlResourceNames(oldUserId);
						ArrayList<String> accounts = AccessControlUtils.getAcessControlAccountNames(oldUserId);
						accId=new String[accounts.size()];
						accId = accounts.toArray(accId);
						resId=new String[resources.size()];
						resId = resources.toArray(resId);
						HashMap dualAppList=AccessControlUtils.checkForDualResourceAdminApproval(resId);
						// The last argument tells the transfer which kind of ID it gets: 1L for
						// resource IDs, 0L for account IDs, matching the dual-approval check made
						// just before for the same kind.
						resStatus = AccessControlUtils.selectedChangeAccessControl(resId, dualAppList,oldUserId,newUserId,1L);
						dualAppList=AccessControlUtils.checkForDualAccountAdminApproval(accId);
						accStatus = AccessControlUtils.selectedChangeAccessControl(accId, dualAppList,oldUserId,newUserId,0L);
					}
					
					if(changetype.equals("selectedres")) {
						resId = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
						accId = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
						HashMap dualAppList=null;
						// Either list may be absent from the request; its map then stays empty and
						// the audit step skips the null array.
						if(resId!=null) {
							dualAppList=AccessControlUtils.checkForDualResourceAdminApproval(resId);
							resStatus = AccessControlUtils.selectedChangeAccessControl(resId,dualAppList,oldUserId,newUserId,1L);
						}
						if(accId!=null) {
							dualAppList=AccessControlUtils.checkForDualAccountAdminApproval(accId);
							accStatus = AccessControlUtils.selectedChangeAccessControl(accId,dualAppList,oldUserId,newUserId,0L);
						}
					}
					
					ArrayList<String> mailAssetIds=new ArrayList<String>();
					mailAssetIds =auditEntryForAccessControlTranfer(resId,resStatus,oldUserName,newuserName,loginUser,ipAddress,true);
					ArrayList<String> mailaccIds =auditEntryForAccessControlTranfer(accId,accStatus,oldUserName,newuserName,loginUser,ipAddress,false);
					
					// Resource transfers contribute the IDs of every account under each resource,
					// account transfers their own IDs; duplicates are kept, so an account picked
					// both directly and through its resource is listed twice.
					for(String accountId :mailaccIds)
						mailAssetIds.add(accountId);
					
					if(mailAssetIds.size()>0)
					{	
						Hashtable mailDetails = AccessControlUtils.sendNotification(mailAssetIds);
						if(mailDetails.size()>0)
						{	
							String message1=null;
							String url = AccessControlUtils.getAccessUrlHrefTagForMailContent();
							String subject = MailTemplateConstants.PASSACCREQUESTSUBJ;
							// The table is read with get(i), an autoboxed Integer, so entries are
							// found only under keys 0 through size minus 1. Each entry becomes one
							// mail to the new approver: index 5 is the resource ID, 4 the account
							// name, 1 the requester's user ID and 2 the reason.
							for (int i = 0; i < mailDetails.size(); i++) {
								// The template is reset on every pass because message1 still holds
								// the previous mail's substituted text.
								message1 = MailTemplateConstants.PASSACCREQUESTMESS;
								ArrayList mailDetail = (ArrayList) mailDetails.get(i);
								message1 = message1.replace("%RESOURCENAME%", PersistenceHandler.getResourceName(Long.parseLong(mailDetail.get(5).toString(), 10)));
								message1 = message1.replace("%ACCOUNTNAME%", mailDetail.get(4).toString());
								message1 = message1.replace("%USERNAME%", PMPUtils.getUserName(newUserId));
								message1 = message1.replace("%REQUESTERFULLNAME%", PMPUtils.getUserAuditName(Long.parseLong(mailDetail.get(1).toString(), 10)));
								message1 = message1.replace("%REQUESTERUSERNAME%", PMPUtils.getUserName(Long.parseLong(mailDetail.get(1).toString(), 10)));
								message1 = message1.replace("%REASON%", mailDetail.get(2).toString());
								message1 = message1.replaceAll("%PMP_URL%", url);
								message1 = message1.replaceAll("%PAM360_URL%", url);
								// Newlines become <br> because the mail is sent as text/html.
								message1 = message1.replaceAll("\n", "<br>");
								String[] toAddress = new String[1];
								toAddress[0] = PersistenceHandler.getEmail(newUserId);
								ClientUtil.sendMail(toAddress, subject, message1, null, "text/html;charset=utf-8", false);
							}
						}
					}
				
					// containsValue(1) looks for Integer 1, the dual-approval status; if any asset
					// has it, the not-changed message is sent, though assets with other statuses
					// have already been audited as changed.
					if(!resStatus.containsValue(1) && !accStatus.containsValue(1)) {
						message = I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_has_been_changed");
						return WebViewAPI.sendResponse(request, response, true, message, null);
					}
					else {
						message = I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_Control_has_not_been_changed");
						return WebViewAPI.sendResponse(request, response, true, message, null);
					}
				}
				else 
				{
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					log.log(Level.SEVERE, "Access Control can be transfered only to Users with AccessControl_Authorize role");
					return WebViewAPI.sendResponse(request, response, true,I18NUserUtil.getMsg("java.AccessControlAction.Access_control_can_be_transfered_only"), null);
				}

			}
	
	/**
	 * Writes one resource audit per non-null ID, driven by its entry in assetStatus: 1 is recorded
	 * as a failed change held for dual approval; 0 is audited as changed; any other value, or no
	 * entry, is audited as changed and queued for mail. For isResource the mail list gets every
	 * account ID under the resource, otherwise the account ID itself. Returns that list, empty
	 * when assId is null.
	 */
	public ArrayList<String> auditEntryForAccessControlTranfer(String assId[],HashMap assetStatus, String oldUserName,String newuserName,String loginUser,String ipAddress,boolean isResource) throws Exception {
		
		String auditReason = I18NUtil.getMsg("java.AddAccountAction.NA");
		String resourcename = null;
		String accountName = null;
		StringBuilder asstName = null;
		ArrayList<String> mailAssetIds=new ArrayList<String>();
		
		if(assId!=null) { 
			for (int i = 0; i < assId.length; i++) {	
				if (assId[i] != null) {
					// Example: with assetStatus {"12"=1, "15"=0}, ID 12 gets the dual-approval
					// failure audit, 15 a success audit with no mail, and an ID absent from the
					// map a success audit plus mail.
					if(assetStatus.containsKey(assId[i])&&(Integer)assetStatus.get(assId[i])==1) {
						// For an account ID, the resource name is looked up through the account's
						// owning resource; accountName stays null for resources.
						resourcename = isResource ? PersistenceHandler.getResourceName(Long.valueOf(Long.parseLong(assId[i], 10))) :PersistenceHandler.getResourceName(ResourceUtils.getResourceIdFromAccountId(Long.valueOf(Long.parseLong(assId[i], 10))));
						accountName = !isResource ? PMPUtils.getAccountName(Long.valueOf(Long.parseLong(assId[i], 10))) : null;
					
						auditReason = I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_control_auditreason_on_dualapproval", newuserName);
						AuditUtils.populateAudit(resourcename,I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress,AuditConstants.accessControlChangeFailed, auditReason, false,	"ResourceAudit", accountName);
					}
					else {
						if(!assetStatus.containsKey(assId[i])||(Integer)assetStatus.get(assId[i])!=0 ) {
							
							if(isResource) {
								List<Long> acctIds = ResourceUtils.getAccountIdsBelongingToResource(Long.parseLong(assId[i], 10));
								if(acctIds != null) {
									for(Long accId : acctIds) {
										mailAssetIds.add(accId.toString());
									}
								}
							} else {
								mailAssetIds.add(assId[i]);
							}
						}
						resourcename = isResource ? PersistenceHandler.getResourceName(Long.valueOf(Long.parseLong(assId[i], 10))) :PersistenceHandler.getResourceName(ResourceUtils.getResourceIdFromAccountId(Long.valueOf(Long.parseLong(assId[i], 10))));
						accountName = !isResource ? PMPUtils.getAccountName(Long.valueOf(Long.parseLong(assId[i], 10))) : null;
						if(asstName==null) {
							asstName = new StringBuilder(resourcename);
							asstName.append(',');
							asstName.append(accountName);
						}
						else {
							asstName.append(',');
							asstName.append(resourcename);
							asstName.append(',');
							asstName.append(accountName);
						}
						 
						auditReason = I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_control_auditreason_on_success", oldUserName, newuserName);
						AuditUtils.populateAudit(resourcename,I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress,AuditConstants.accessControlChanged, auditReason, false,	"ResourceAudit", accountName);
	
					}
				}
			}
		}
		// Written once per call, not per asset, and only if some asset was audited as changed; a
		// batch held entirely for dual approval adds no user audit.
		if(asstName!=null) {
			auditReason = I18NUserUtil.getMsg("java.BulkAccessControlAction.Access_control_useraudit_reason_for", oldUserName, newuserName);
			PersistenceHandler.userAudit(newuserName, loginUser, ipAddress,AuditConstants.accessControlApproverChanged, auditReason);
		}
			
		return mailAssetIds;
	}
}
