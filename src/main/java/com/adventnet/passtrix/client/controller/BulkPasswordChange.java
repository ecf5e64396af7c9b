/*
 * Starts a password change for many accounts at once and returns before the change runs.
 * processEvent reads the target resources, accounts or groups from the request, along with the
 * password, reason and notification choices. It checks that the session carries the
 * BULK_PASS_CHANGE marker and that the user manages every requested group, then groups account ids
 * by resource. The work goes to BulkPasswordChangeUtil on a shared scheduled pool one second
 * later, with the thread-local MSP context copied across; isUserHavingModifyAccess is the group
 * permission check.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.BulkPasswordChangeDetails;
import com.adventnet.passtrix.utils.BulkPasswordChangeUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 *This class is used to change password to multiple accounts at one time.
 */
public class BulkPasswordChange extends DefaultViewController implements WebConstants
{
	/**
	 * A static pool of ten threads shared by every request; its tasks outlive the request, so
	 * their results never reach the HTTP response.
	 */
	final static ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    private static Logger log = Logger.getLogger(BulkPasswordChange.class.getName());

	public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		String userName = request.getUserPrincipal().getName();
		Long userId = PersistenceHandler.getUserId(request);
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);

		String message = I18N.getMsg("java.BulkPasswordChange.Bulk_Password_Change_is_triggeredPlease");
		String[] resId =AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		String[] accountIdsString = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
		Long[] accountIds = null;
		// Account ids are parsed up front, so a non-numeric value throws NumberFormatException
		// before any permission check or audit.
		if(accountIdsString != null && accountIdsString.length > 0) {
		    accountIds = new Long[accountIdsString.length];
		    int i = 0;
		    for(String accountId : accountIdsString) {
		        accountIds[i++] = Long.parseLong(accountId);
		    }
		}
		String[] groupId =AuthorizationUtil.getParameterValues(request, "GROUPID");	
		String pwd_to_use  =  request.getParameter("passwd_to_use");
		String password = request.getParameter("password");
		String reason = request.getParameter("notes");
		String remote_reset = request.getParameter("remote_reset");
		// When FeatureEditionMapper reports feature 28 disabled, remote reset is forced off by
		// nulling the parameter, whatever the client sent.
		if(!FeatureEditionMapper.featureEnabled((byte) 28)){
		    remote_reset = null;
		}
		String pviewstatus = request.getParameter("pviewstatus");
		String userAccess = request.getParameter("PassShaOwnTy2");
		String otherUsers = request.getParameter("PassShaOwnTy3");
		String emailIdCheck = request.getParameter("shaemailbutton");
		String[] emailIds = AuthorizationUtil.getParameterValues(request, "shamailid");
		String notifyCheck  = request.getParameter("notifybutton");
		String[] notifiedUsers = AuthorizationUtil.getParameterValues(request, "shanotifyUser");
		String[] notifiedUserGroups = AuthorizationUtil.getParameterValues(request, "shanotifyUsergrp");
		BulkPasswordChangeDetails bpcDetails = new BulkPasswordChangeDetails();
		bpcDetails.setUserAccess(userAccess);
		bpcDetails.setOtherUsersCheck(otherUsers);
		bpcDetails.setEmailIdCheck(emailIdCheck);
		bpcDetails.setEmailIds(emailIds);
		bpcDetails.setNotifyCheck(notifyCheck);
		bpcDetails.setNotifiedUsers(notifiedUsers);
		bpcDetails.setNotifiedUserGroups(notifiedUserGroups);
        bpcDetails.setGroupIds(groupId);

        // The marker is removed before it is checked, so it works only once: a second submission
        // without it being set again falls through to the forbidden audit at the end.
        String webClientValue = (String) request.getSession().getAttribute("BULK_PASS_CHANGE");
		request.getSession().removeAttribute("BULK_PASS_CHANGE");
		if(MSPUtil.isValid(webClientValue) && webClientValue.equals("BULK_PASS_CHANGE")){
		    boolean isModifyAccessAllowed = false;
		    // Group-based requests need manage rights on every listed group; explicit resource or
		    // account ids are not checked here.
		    if(groupId != null) {
		        isModifyAccessAllowed = isUserHavingModifyAccess(userId, groupId);
                if (!isModifyAccessAllowed) {
                    PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                    log.log(Level.SEVERE, "Access to the BulkPasswordChange has been forbidden");
                    return WebViewAPI.sendResponse(request, response, false,I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
                }
		    }
            HashMap accIdMap = new HashMap();
            if(groupId != null) {
                // When groups are given, account ids from the request are ignored and the map
                // comes from the groups instead.
                accIdMap = BulkPasswordChangeUtil.getAccountIdMap(userId, groupId);
            }
            else if(accountIds != null){
            	// Builds a map from resource id to account list; for example accounts 5 and 6 on
            	// resource 10 and account 7 on resource 11 give {10=[5, 6], 11=[7]}. The primitive
            	// long key is boxed, so it matches the Long keys on lookup.
            	for(Long accountId : accountIds) {
            		long resourceId;
					resourceId = PMPNotificationUtils.getResourceId(accountId);
            		ArrayList list = new ArrayList();
            		if(accIdMap.containsKey(resourceId)) {
            			list = (ArrayList)accIdMap.get(resourceId);
            		}
            		list.add(accountId);
            		accIdMap.put(resourceId,list);
            	}
            }
			try 
			{
					if (resId != null || groupId != null || accountIds != null) {
						// Copied into single-assignment locals so that the anonymous Runnable can
						// capture them.
						String[] resourceIds = resId;
                        String isUnique = pwd_to_use;
                        String newPassword = password;
                        String resetReason = reason;
                        String isRemote = remote_reset;
                        String loginUserName = userName;
                        Long loginUserId = userId;
                        String ipAddr = ipAddress;
                        String pviewSt = pviewstatus;
                        HashMap accIdHashMap = accIdMap;
                        BulkPasswordChangeDetails bpcChangeDetails = bpcDetails;
        		
				        // The MSP context is read here on the request thread because the pool
				        // thread does not share these thread-local values; run sets them again
				        // when MSP is enabled.
				        String organizationId = MSPUtil.getOrgIdFromThreadLocal();
		                String isMSPUser = PMPThreadLocal.getIsMSPUser();
                        String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
        		
						SCHEDULER.schedule(new Runnable() {
						public void run() {
						    try  {
						        if(MSPUtil.isMSPEnabled) {
                                    PMPThreadLocal.setIsClientCall("true");
                                    PMPThreadLocal.setSkipOrganizationFilter("false");
                                    PMPThreadLocal.setOrganization(organizationId);
                                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);                   
                                }
                                // Resource ids drive the change only when no account map was
                                // built. When the map is non-empty it is used and resourceIds are
                                // ignored, so at most one of the two calls runs.
                                if (resourceIds != null && accIdHashMap.isEmpty()) {
                                    BulkPasswordChangeUtil.changePassword(resourceIds, isUnique, newPassword, resetReason, isRemote, loginUserName, loginUserId,ipAddr,pviewSt,bpcChangeDetails);
                                }
                                if (!accIdHashMap.isEmpty()) {
                                    BulkPasswordChangeUtil.changePassword(accIdHashMap, isUnique, newPassword, resetReason, isRemote, loginUserName, loginUserId,ipAddr,pviewSt,bpcChangeDetails);
                                }
                            }
                            catch(Exception ex) {
                                // Failures inside the task are only printed, because the client
                                // has already been told the change was triggered.
                                ex.printStackTrace();
                            }
						}}, 1, TimeUnit.SECONDS);
					}
			}
			 catch(Exception e)
			{
				e.printStackTrace();
			}
			// Success is reported once the task is queued, and also when no targets were given or
			// scheduling threw, before any password has changed.
			return WebViewAPI.sendResponse(request, response, true, message, null);
		}
		PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
        log.log(Level.SEVERE, "Access to the BulkPasswordChange has been forbidden");
		return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
	}

    /**
     * Returns false at the first group id, trimmed and parsed as Long, that is not among the
     * user's managed groups; an empty array returns true. A non-numeric id throws
     * NumberFormatException to the caller.
     */
    private boolean isUserHavingModifyAccess(Long userId, String[] groupIdArray) throws Exception {
        Long groupId=null;
		ArrayList<Long> managedGroupIds= NestedGroupUtils.getManageGroupIds(userId);
		for(int i=0;i<groupIdArray.length;i++){
			groupId=Long.valueOf(groupIdArray[i].toString().trim());
			if(!managedGroupIds.contains(groupId)){
				return false;
			}
		}
        return true;
    }
}
