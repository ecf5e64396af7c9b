/*
 * Handles a request to rename one of the user's custom (UDF) categories. It screens the new name
 * and the category id with the ClientUtil list checks, and confirms through PMPUtils that the
 * category belongs to the caller and is not a default one. Only then does it update the category
 * and answer through WebViewAPI.sendResponse. Each rejected step writes a user audit entry and
 * sends a failure response before returning, so later steps never run after a rejection.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditUDFCategory extends Action{
	private static Logger logger = Logger.getLogger(EditUDFCategory.class.getName());

	public void execute(ActionContext context,
			HttpServletRequest request,
			HttpServletResponse response)throws Exception{
		
		String icon=null;
		FileOutputStream fos=null;
		FileInputStream fileContents=null;
		// Requires an authenticated request: the principal's name is used to look up the numeric
		// user id for the ownership checks and appears in every audit record.
		String userName = request.getUserPrincipal().getName();
		Long userId = PersistenceHandler.getUserId(userName);
		String ipAddress = ClientUtil.getRemoteHost(request);
		String accNameOld=request.getParameter("oldACCNAME");
		String accName = request.getParameter("ACCNAME");
		String UdfID = request.getParameter("UDFACCOUNTID");

		boolean xssWhiteListError= false;
		boolean xssBlackListError= false;
		// The name is screened only when present; either list check returning true rejects it,
		// with a harmful-content audit that names the submitted text.
		if(accName!=null){
			xssWhiteListError = ClientUtil.isWhiteListed(accName);
			xssBlackListError = ClientUtil.isBlackListed(accName);
		}
		if(xssWhiteListError || xssBlackListError){
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+ accName);
			WebViewAPI.sendResponse(request, response,false,I18NUserUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
			return;
		}

		if(UdfID!=null){
			xssWhiteListError = ClientUtil.isWhiteListed(UdfID);
			xssBlackListError = ClientUtil.isBlackListed(UdfID);
		}
		// A null id reaches this test with both flags false, because a true flag from the name
		// checks would already have returned.
		if(xssWhiteListError || xssBlackListError){
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+ UdfID);
			WebViewAPI.sendResponse(request, response,false,I18NUserUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
			return;
		}

		// The ownership check scopes the id to userId, so an id that is not among this user's
		// categories is logged and answered as forbidden rather than edited.
		if(!PMPUtils.isUDFCategoryExists(UdfID,userId)){
			logger.log(Level.INFO, "UDF ID : "+UdfID);
			logger.log(Level.INFO, "UDF Name : "+accNameOld);
			logger.log(Level.INFO, "User-Name : "+userName);
			logger.log(Level.INFO, "Tried to do Unauthorized Access");
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			WebViewAPI.sendResponse(request, response,false,I18NUserUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null);
			return;
		}
		// Default categories are refused even when the user owns them, so only user-created
		// categories can be renamed.
		if(UdfID!= null &&PersonalUtils.isDefaultCategory(Long.parseLong(UdfID),userId)){
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			WebViewAPI.sendResponse(request, response,false,I18NUserUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null);
			return;
		}
		// Stores the new name; icon is still null at this point.
		PMPUtils.updateCategory(Long.parseLong(UdfID),userId, accName, icon);
		// The view to refresh depends on a global setting: when personal default categories are
		// disabled, UDFAccountsWithoutDefaultAccounts is named, otherwise UDFAccounts.
		request.setAttribute("VIEW_NAME",PersonalUtils.isPersonalDefaultCategoriesDisabled()?"UDFAccountsWithoutDefaultAccounts" :"UDFAccounts");
		WebViewAPI.sendResponse(request, response,true,I18NUserUtil.getMsg("java.EditUDFCategory.Category__accName__has", accName), null);
		return;
	}
}
