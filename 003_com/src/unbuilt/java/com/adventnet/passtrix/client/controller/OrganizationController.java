/*
 * Handles the save of an edit-organization form, with the new values and the previous name, login
 * URL and manager all taken from request parameters. The login URL is checked first, and then the
 * organization row is loaded and changed in memory. The request is refused if the manager is being
 * changed to the logged-in user, or if the one-time session marker is missing. Only after those
 * checks is the row persisted. The steps that follow depend on what changed: the login domain is
 * updated, and a new manager gets privileges, an audit entry and a welcome mail. Every outcome is
 * reported through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class OrganizationController extends DefaultViewController implements WebConstants{
    
	 private static Logger log = Logger.getLogger(OrganizationController.class.getName());

	/**
	 * The eventType argument is never read, so every event is handled as an organization edit. The
	 * two refusal paths return before the final organization audit at the end runs.
	 */
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		boolean isSuccess = false;
		boolean isValidUpdate=true;
		String  message = "";
		String reason ="";
		// This is declared outside the try block so that the closing audit can still name the
		// organization when a later step fails. It stays empty if the failure happens before the
		// NAME parameter is read.
		String newOrgName="";
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		Long loginUserId = PersistenceHandler.getUserId(request);

		try {
			// A missing or non-numeric ORGNID throws here, and the exception ends in the catch
			// block below as an edit failure.
			Long orgnId = Long.valueOf(request.getParameter("ORGNID").toString());
			newOrgName = request.getParameter("NAME").trim();
			String newAccMgr=request.getParameter("CONTACTNAME");
			Long newAccMgrId=null;
			String oldAccMgr=request.getParameter("OLDCONTACTNAME");
			String newLoginUrl = request.getParameter("LOGINURL").trim();
			String dept = request.getParameter("DEPT");
			String locn = request.getParameter("LOCATION");
			String city = request.getParameter("CITY");
			String state = request.getParameter("STATE");
			String country = request.getParameter("COUNTRY");
			String zipCode = request.getParameter("ZIPCODE");
			String oldOrgName = request.getParameter("OLDORGNAME").trim();
			String oldOrgLoginUrl = request.getParameter("OLDLOGINURL").trim();
			// The URL check runs before anything is loaded, so a URL conflict returns without
			// touching the database.
			boolean isLoginUrlAvailable = OrganizationUtil.isOrgLoginUrlAvailableEdit(oldOrgLoginUrl,newLoginUrl); 
			if(!isLoginUrlAvailable){
				message = I18N.getMsg("jsp.admin.Org_Url_Already_in_Use",new Object[0])
				.concat(" ").concat(I18N.getMsg("java.organization.Edit_Organization_Failed",new Object[0]));
				return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
			}		
			// Changes to orgnRow exist only in memory until the update call further down, so both
			// early returns leave the stored organization unchanged.
			DataObject orgDO = PersistenceHandler.getObjects("Ptrx_OrganizationDetails","ORGANIZATIONID", orgnId,false); 
			Row orgnRow = orgDO.getFirstRow("Ptrx_OrganizationDetails");
			orgnRow.set("ORGANIZATIONNAME", newOrgName);	
			if(MSPUtil.isValid(newAccMgr)){
				newAccMgrId=Long.valueOf(newAccMgr);


				// The change is refused only when the manager actually changes and the new manager
				// is the logged-in user. Example: old "12", new "7", login user 7 is refused. Old
				// "7", new "7" passes, because the manager is unchanged.
				if((!newAccMgr.equals(oldAccMgr)&&(newAccMgrId==loginUserId.longValue())))
				{
					isValidUpdate=false;
				}
				else
					orgnRow.set("MANAGERID", Long.valueOf(newAccMgr));


			}
			String webClientValue = (String)request.getSession().getAttribute("ORGN_EDIT_JSP_REQ");
			// The marker is removed before it is checked, so it is consumed by this request
			// whether or not the request succeeds. A repeated post without a fresh marker is
			// refused.
			request.getSession().removeAttribute("ORGN_EDIT_JSP_REQ");
			if(!MSPUtil.isValid(webClientValue) || !webClientValue.equals("ORGN_EDIT_JSP_REQ"))
			{
				isValidUpdate=false;
			}
			// A refusal is written to the user audit as forbidden access, not to the organization
			// audit.
			if(!isValidUpdate)
			{
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,
						AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
				log.log(Level.SEVERE, "Access to the view AddUser has been forbidden");
				return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
			}
			orgnRow.set("LOGINURL", newLoginUrl);
			orgnRow.set("DEPT", dept);
			orgnRow.set("LOCATION", locn);
			orgnRow.set("CITY", city);
			orgnRow.set("STATE", state);
			orgnRow.set("COUNTRY", country);
			orgnRow.set("ZIPCODE", zipCode);
			orgDO.updateRow(orgnRow);
			PersistenceHandler.persistence.update(orgDO);
			// The comparison ignores case, so changing "Acme" to "acme" leaves the login table
			// untouched.
			if(!oldOrgLoginUrl.equalsIgnoreCase(newLoginUrl))
				OrganizationUtil.updateDomainInLoginTable(orgnId,oldOrgLoginUrl,newLoginUrl);
			// A changed manager is granted organization privileges with status APPROVED, gets an
			// approval entry in the organization audit, and is sent the welcome mail.
			if(newAccMgr!=null&&!newAccMgr.equals(oldAccMgr)){
				OrganizationUtil.addOrgprivilegesForUser(newAccMgrId,orgnId,loginUserId,"APPROVED");
				reason = I18N.getMsg("java.orgManage_Approved_Reason", new Object[] { PMPUtils.getUserAuditName(Long.valueOf(newAccMgr)) });  
				PersistenceHandler.organizationAudit(newOrgName, userName, ipAddress, AuditConstants.manageOrganizationApproved, reason);
				OrganizationUtil.sendOrgWelcomeMail(newOrgName, newAccMgrId, true);
			}
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		if(isSuccess){
			message=I18N.getMsg("java.EditOrganization.OrgDetails_has_been_updated");
			// In the final audit, reason holds the success or failure constant, replacing any
			// approval text it held earlier.
			reason=AuditConstants.editOrganizationSuccess;
		}else{
			message=I18N.getMsg("java.EditOrganization.Error_in_updating_OrgDetails");
			reason=AuditConstants.editOrganizationFailed;
		}
		PersistenceHandler.organizationAudit(newOrgName, userName, ipAddress, reason, "N/A");
		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
}
