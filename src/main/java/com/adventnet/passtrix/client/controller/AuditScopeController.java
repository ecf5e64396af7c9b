/*
 * Replaces the audit scope and user audit scope group lists of the user named by the USERID
 * parameter. processEvent checks the caller's roles. For an Administrator without any of the three
 * Password roles, it calls updateAuditScopeDetails and then updateUserAuditScopeDetails. Each
 * deletes the user's rows in its table through the matching delete helper and then inserts one row
 * per submitted group ID. Callers holding a Password Administrator, Password User or Password
 * Auditor role are refused and audited instead.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AuditScopeController extends DefaultViewController implements WebConstants {

	private static Logger logger = Logger.getLogger(AuditScopeController.class.getName());

	/**
	 * This action class is used to assign audit and user audit scope for the user
	 */

	public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		boolean isSuccess = true;
		String[] auditgroupIDs = AuthorizationUtil.getParameterValues(request, "auditgroups");//No I18N
		String[] userAuditGroupIDs = AuthorizationUtil.getParameterValues(request, "userauditgroups");//No I18N
		String tbcUserId = request.getParameter("USERID");//No I18N
		// The message starts as the error text and is replaced only when both updates succeed.
		String message = I18N.getMsg("java.AuditScopeController.Error_occurred_while_assigning_the");
		String ipAddress =ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		// Only callers with none of the three Password roles get past this check; of those, only
		// Administrators run the updates.
		if(!request.isUserInRole("Password Administrator") && !request.isUserInRole("Password User") && !request.isUserInRole("Password Auditor")){
			boolean isAdmin = request.isUserInRole("Administrator");   //No I18N
			if(isAdmin){
				try{	
					isSuccess = true;
					// The two updates are separate calls, so if the second throws, the audit scope
					// change from the first has already been applied.
					updateAuditScopeDetails(tbcUserId,auditgroupIDs);//No I18N
					updateUserAuditScopeDetails(tbcUserId,userAuditGroupIDs);//No I18N
					message = I18N.getMsg("java.AuditScopeController.Scope_successfully_assigned_for_the");
				}catch(Exception ex){logger.log(Level.SEVERE,"Exception while assigning scope for user",ex); isSuccess = false;}
			}   
		}
		else{
			// The refusal is audited for the login user and logged with the current view's name
			// before the failure is sent.
			String loginUser= request.getUserPrincipal().getName();
			String viewName = viewCtx.getModel().getViewName();
			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			logger.log(Level.SEVERE,I18N.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden") +" : " + viewName);
			return WebViewAPI.sendResponse(request,response,false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
		}
		// A caller who has none of the Password roles and is not an Administrator also reaches
		// this point, with no update run.
		return WebViewAPI.sendResponse(request,response,isSuccess, message, null);
	}

	/**
	 * All audit scope rows of the user are removed; a null id deletes nothing.
	 */
	private void deleteAuditScopeRecords(Long userId) throws Exception{
		if(userId != null){
			Column col=new Column("Ptrx_AuditScope","USER_ID");//No I18N
			Criteria crit=new Criteria(col,userId,0);
			PersistenceHandler.delete(crit);
		}
	}

	/**
	 * Existing rows are deleted first, so a null group array leaves the user with no audit scope
	 * at all. A non-numeric user or group id throws, and processEvent reports failure.
	 */
	private void updateAuditScopeDetails(String tbcUserId,String[] auditgroupIDs) throws Exception{
		if(tbcUserId!=null){
			Long userId = new Long(tbcUserId);                                 
			deleteAuditScopeRecords(userId);                              
			if(auditgroupIDs!=null){
				int length = auditgroupIDs.length;
				// All new rows are collected in one DataObject and written by a single update
				// call.
				DataObject dataObject = PersistenceHandler.getNewDO(); 
				for(int i=0;i<length;i++){
					String grpIdStr= auditgroupIDs[i];
					Row row =new Row("Ptrx_AuditScope");                    //No I18N 
					row.set("USER_ID",userId);                              //No I18N 
					row.set("GROUPID",new Long(grpIdStr));                  //No I18N 
					dataObject.addRow(row);                                
				}
				PersistenceHandler.update(dataObject);
			}
		}
	}

	private void deleteUserAuditScopeRecords(Long userId) throws Exception{
		if(userId != null){
			Column col = new Column("Ptrx_UserAuditScope","USER_ID");//No I18N
			Criteria crit = new Criteria(col,userId,0);
			PersistenceHandler.delete(crit);
		}
	}

	/**
	 * This follows updateAuditScopeDetails step for step, but works on the Ptrx_UserAuditScope
	 * table.
	 */
	private void updateUserAuditScopeDetails(String tbcUserId,String[] userAuditGroupIDs) throws Exception{
		if(tbcUserId!=null){
			Long userId = new Long(tbcUserId);                                 
			deleteUserAuditScopeRecords(userId);                              
			if(userAuditGroupIDs!=null){
				int length = userAuditGroupIDs.length;
				DataObject dataObject = PersistenceHandler.getNewDO(); 
				for(int i=0;i<length;i++){
					String grpIdStr= userAuditGroupIDs[i];
					Row row =new Row("Ptrx_UserAuditScope");                //No I18N 
					row.set("USER_ID",userId);                              //No I18N 
					row.set("GROUPID",new Long(grpIdStr));                  //No I18N 
					dataObject.addRow(row);                                
				}
				PersistenceHandler.update(dataObject);
			}
		}
	}
}
