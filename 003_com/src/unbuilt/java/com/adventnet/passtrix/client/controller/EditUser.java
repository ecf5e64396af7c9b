/*
 * Handles the submit of a form that edits a user account, and answers through WebViewAPI with a
 * success flag and a message. Each request parameter is first checked by the two ClientUtil list
 * checks. A one-time session token must then match the token sent by the client. The target
 * login's account, contact, detail and certificate rows are loaded into one DataObject, and the
 * role, email, phone fields, two-factor state, access flags, super admin scope, details,
 * certificate and password rule are changed in turn, with a persistence update after each step.
 * The change is then audited and may trigger notification mails, and any exception becomes a
 * failure message.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*
 * EditUser.java
 * Usage: This Action handles the edit user page.
 */
public class EditUser extends Action {

	/**
	 * Writes the logs for a forbidden token, a login and user mismatch, and the general failure.
	 */
	private static Logger logger = Logger.getLogger(EditUser.class.getName());
	
	/**
	 * Refreshes the main dynamic content area of the admin view for the view context's request;
	 * execute does not call it.
	 */
	public void updateViewModel(ViewContext viewCtx)throws Exception 
	{
		HttpServletRequest request=viewCtx.getRequest();
		DynamicContentAreaAPI.updateDynamicContentArea(request,"PassTrixAdmin",null,"MainDAC",null,false,false);

	}
	
	/**
	 * Each early return sends a failure flag with its own message; otherwise the flag and message
	 * show whether the try block finished without an exception.
	 */
	public ActionForward execute ( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response ) throws Exception {
		String userName=request.getUserPrincipal().getName();
		Long userID = PersistenceHandler.getUserId(request);
		// When the editor is a super admin, super admin scope can be granted or revoked even if
		// the super admin setting is off.
		boolean isLoginUserSA = ResourceUtils.isSuperAdmin(userID.longValue());
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

		// Every parameter is scanned before anything is read or written, so a flagged value ends
		// the request with an audit entry holding that value and no partial edit.
		Enumeration reqParamNames = request.getParameterNames();
		while (reqParamNames.hasMoreElements())
		{
			String reqName = (String) reqParamNames.nextElement();
			if ( reqName != null )
			{
				String reqVal = request.getParameter(reqName);
				boolean xssWhiteListError = false;
				boolean xssBlackListError = false;
				if(reqVal!=null){
					xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
					xssBlackListError = ClientUtil.isBlackListed(reqVal);
				}
				if(xssWhiteListError || xssBlackListError){
					PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+reqVal);
					return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"),null);
				} 
			}
		}
		
		String loginId=request.getParameter("LOGINID");
		String user =request.getParameter("USER");
		// USERID is parsed outside the try block, so a missing or non-numeric value throws out of
		// execute instead of producing the error message.
		long userId =new Long(request.getParameter("USERID")).longValue();
		
		String langCode = request.getParameter("lang_code");
		String oldLangCode = request.getParameter("OLDLANG");

		// Read before any update, so the two-factor mail at the end goes out only when two-factor
		// changes from off to enabled.
		boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);

		// Fetched before the edits; it fills the user name in the role-change and two-factor
		// mails.
		String uName = PMPUtils.getUserAuditName(userId);

		String msgKey = null;
		boolean isSuccessMsg = true;

		// Set only when the role row is really replaced; it decides whether a role-change audit
		// entry is written.
		boolean isRoleChanged = false;
		
		// Opened only for an uploaded certificate and closed in the finally block on every path.
		InputStream keystoreFileContents = null;
		
		try
		{
			// The token is removed before it is compared, so each token serves one submission
			// only; a resend or a second submit gets the forbidden response.
			String sessionTokenValue = (String) request.getSession().getAttribute("EDIT_USER_TOKEN");
			request.getSession().removeAttribute("EDIT_USER_TOKEN");
			
			String clientTokenValue = request.getParameter("editUserClientToken");
			
			if (!MSPUtil.isValid(sessionTokenValue) || !sessionTokenValue.equals(clientTokenValue)) {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
				logger.log(Level.SEVERE, "Access to the Edit User Page has been forbidden.");
				return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"),null);
			}
			
			Persistence persistence=LookUpUtil.getPersistence();
			// All of these tables are fetched together for the given LOGIN_ID, so later steps take
			// their rows from dobj by table name without new queries; a non-numeric LOGINID throws
			// and ends in the general error.
			List tables=new ArrayList();
			tables.add("AaaPassword");
			tables.add("AaaAccPassword");
			tables.add("AaaAccount");
			tables.add("AaaLogin");
			tables.add("AaaAuthorizedRole");
			tables.add("AaaUser");
			tables.add("AaaUserContactInfo");
			tables.add("AaaContactInfo");
			tables.add("Ptrx_UserDetails");
			tables.add("Ptrx_AaaContactInfo");
			tables.add("Ptrx_UserCert");
			Column col=new Column("AaaLogin","LOGIN_ID");
			Criteria criteria=new Criteria(col,new Long(loginId),0);
			DataObject dobj=persistence.get(tables,criteria);
			
			// Stops a LOGINID of one user being paired with another USERID; for example, the login
			// of user 7 sent with USERID 9 fails here before anything changes.
			Object loginUserId = dobj.getFirstValue("AaaLogin","USER_ID");
			if (!(loginUserId instanceof Number) || ((Number) loginUserId).longValue() != userId) {
				logger.log(Level.SEVERE, "Login and user given for editing do not belong to the same account.");
				return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.EditAPIUser.Error_occurred_while_editing_the"),null);
			}
			
			// In an organization context, an org account manager who is an Administrator may not
			// be moved off Administrator; only the role update is skipped, and the other edits
			// still run.
			int availableAdminCount = MSPUtil.getAvailableAdminCount();
			String newRoleName = request.getParameter("ROLE");
			String oldRole = PMPNotificationUtils.getUserRole(userId);
			boolean isAccMgrEditAllowed = true;
			if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) { 	
				boolean isOrgAccMgr = OrganizationUtil.isOrgAccMgr(userId);
				if (isOrgAccMgr && (oldRole.equals("Administrator")) && !(newRoleName.equals("Administrator"))){
					isAccMgrEditAllowed = false;
				}
			}
			// Rejects a missing role, or an Administrator role when no admin slots are left,
			// unless both the old and new roles contain Administrator. With a count of 0, a change
			// from User to Administrator is rejected, but Administrator to Administrator goes on.
			if(((newRoleName == null || (newRoleName.indexOf("Administrator")!=-1 && availableAdminCount<=0)) && ((oldRole.indexOf("Administrator")==-1 || (newRoleName.indexOf("Administrator")==-1))) ) ){
				return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddAPIUser.Need_more_Administrators_Contact_passwordmanagerprosupportmanageenginecom"),null);
			}
			else
			{
				// Users cannot change their own role. The old AaaAuthorizedRole row is deleted
				// through dobj and a new row for the same account is added in a separate
				// DataObject; dobj is updated first, so the old row is gone before the new one is
				// inserted.
				if(userId != userID.longValue() && isAccMgrEditAllowed){
					Row row = dobj.getFirstRow("AaaAuthorizedRole");
					dobj.deleteRow(row);
					Long roleId=AuthUtil.getRoleId(newRoleName);
					DataObject newdobj=persistence.constructDataObject();
					row=new Row("AaaAuthorizedRole");
					row.set("ACCOUNT_ID",dobj.getFirstValue("AaaAccount","ACCOUNT_ID"));
					row.set("ROLE_ID",roleId);
					newdobj.addRow(row);
					persistence.update(dobj);
					persistence.add(newdobj);
					isRoleChanged = true;
				}
				
				// A missing EMAIL throws on trim and ends in the catch block.
				String emailaddress = request.getParameter("EMAIL");
				Row row = dobj.getFirstRow("AaaContactInfo");
				row.set("EMAILID",emailaddress.trim());
				dobj.updateRow(row);
				persistence.update(dobj);
				
				boolean langUpdateStatus = false;
				// OLDLANG must be sent, or equals throws. The result is kept to choose the audit
				// entry later.
				if (!oldLangCode.equals(langCode))
				{
					langUpdateStatus = I18NUtil.updateLanguageCode(userId, langCode, false);
				}
				
				/*
				 * Contact Details comes as Country Code, Landline Number, Extension, Mobile Country Code, Mobile Number.
				 * Empty values are stored as null.
				 */
				String land_cc = request.getParameter("landline_countrycode");
				// Empty contact fields become null, so the split columns below store null rather
				// than empty text.
				if(land_cc != null && land_cc.equals(""))
					land_cc = null;
				String land = request.getParameter("landline");
				if(land != null && land.equals(""))
					land = null;
				String land_ext = request.getParameter("landline_ext");
				if(land_ext != null && land_ext.equals(""))
					land_ext = null;
				String mob_cc = request.getParameter("mobile_countrycode");
				if(mob_cc != null && mob_cc.equals(""))
					mob_cc = null;
				String mob = request.getParameter("mobile");
				if(mob != null && mob.equals(""))
					mob = null;
				String secondaryEmailId = request.getParameter("SECONDARYEMAIL");
				if(secondaryEmailId != null && secondaryEmailId.equals(""))
					secondaryEmailId = null;
				
				/*
				 * As there is no text box for landline and mobile phones,
				 * the landline and mobile number is the combined value of all splitted fields.
				 */
		
				String landline = land_cc+" "+land+" "+land_ext ;
				// A null part joins as the text "null": country code 1, number 555 and no
				// extension give "1 555 null". Only the all-null forms are turned back into null
				// below.
				String mobile = mob_cc+" "+mob ;
				landline = landline.trim();
				mobile = mobile.trim();
				// The check comes after trim, so only the exact all-null strings or an empty
				// result count as no number.
				if(landline.equals("") || landline.equals("null null null"))
					landline = null;
				if(mobile.equals("") || mobile.equals("null null"))
					mobile = null;
				String primaryContact = request.getParameter("primarycontact");
				if(primaryContact != null && primaryContact.equals(""))
					primaryContact = null;
				
				/*
				 * While Updating, Db Object should only update Landline and Mobile column in the AaaContactInfo 
				 * table. So the value should be first fetched from the db, and then updated and set.
				 */
				Row landRow = dobj.getFirstRow("AaaContactInfo");
				// The combined landline and mobile strings go into the AaaContactInfo row, in two
				// update passes.
				landRow.set("LANDLINE",landline);
				dobj.updateRow(landRow);
				persistence.update(dobj);
				Row mobileRow = dobj.getFirstRow("AaaContactInfo");
				mobileRow.set("MOBILE",mobile);
				dobj.updateRow(mobileRow);
				persistence.update(dobj);
				
				/*
				 * For Contactinfo attributes which can be stored individually like mob_cc, land_cc
				 */
				Row phoneRow = dobj.getFirstRow("Ptrx_AaaContactInfo");
				// Ptrx_AaaContactInfo keeps each phone part, the primary contact and the secondary
				// email on their own, null when empty.
				phoneRow.set("LANDLINE_COUNTRYCODE",land_cc);
				phoneRow.set("LANDLINE",land);
				phoneRow.set("EXTENSION",land_ext);
				phoneRow.set("MOBILE_COUNTRYCODE",mob_cc);
				phoneRow.set("MOBILE",mob);
				phoneRow.set("PRIMARYCONTACT",primaryContact);
				phoneRow.set("SECONDARYEMAILID", secondaryEmailId);
				dobj.updateRow(phoneRow);
				persistence.update(dobj);
				
				// Without a twoFactor parameter, two-factor settings stay as they are; any value
				// other than "enable" disables it.
				String twoFactorStat = request.getParameter("twoFactor");
				if (twoFactorStat != null)
				{
					String twoFactorEnabledClassName = TwoFactorAuthUtils.twoFactorEnabledClassName();
					
					Column twoFactorCol = new Column("AaaUserTwoFactorDetails", "USER_ID");
					Criteria twoFactorCrit = new Criteria(twoFactorCol, userId, 0);
					
					DataObject dataObj = PersistenceHandler.getObjects("AaaUserTwoFactorDetails", twoFactorCrit);
					// An existing row is updated in place. When disabling while GOOGLE_AUTH is
					// enabled, the user's stored two-factor key is also deleted.
					if (dataObj.containsTable("AaaUserTwoFactorDetails"))
					{
						row = dataObj.getFirstRow("AaaUserTwoFactorDetails");
						if(twoFactorStat.equals("enable")) {
							row.set("ENABLED",true);
							row.set("TWOFACTORAUTHIMPL", twoFactorEnabledClassName);
						}
						else {
							row.set("ENABLED",false);
							if (TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH")) {
								TwoFactorAuthUtils.deleteUserTwoFactorKey(userId);
							}
						}
						dataObj.updateRow(row);
						persistence.update(dataObj);
					}
					else{
						// Without a row, one is built with the enabled implementation class and an
						// empty password, and ENABLED is then set from the submitted value before
						// it is saved.
						DataObject newdobj = PersistenceHandler.getNewDO();
						Row twoFactorrow = new Row("AaaUserTwoFactorDetails");
						twoFactorrow.set("USER_ID",userId);
						twoFactorrow.set("ENABLED",true);
						twoFactorrow.set("TWOFACTORAUTHIMPL", twoFactorEnabledClassName);
						twoFactorrow.set("TWOFACTORPASSWORD","");
						newdobj.addRow(twoFactorrow);
						if(twoFactorStat.equals("enable")){
							twoFactorrow.set("ENABLED",true);
						}else{
							twoFactorrow.set("ENABLED",false);
							if (TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH")) {
								TwoFactorAuthUtils.deleteUserTwoFactorKey(userId);
							}
						}
						PersistenceHandler.persistence.update(newdobj);
					}
					// The first existing mapping row for the user is removed. A new row with the
					// currently enabled two-factor id is added only when enabling.
					twoFactorCol = new Column("Ptrx_UsersTwoFactorAuth", "USER_ID");
					twoFactorCrit = new Criteria(twoFactorCol, userId,0);
					dataObj = PersistenceHandler.getObjects("Ptrx_UsersTwoFactorAuth", twoFactorCrit);
					if (dataObj.containsTable("Ptrx_UsersTwoFactorAuth")) {
						Row twoFactorrow = dataObj.getFirstRow("Ptrx_UsersTwoFactorAuth");
						dataObj.deleteRow(twoFactorrow);
						persistence.update(dataObj);
					}
					if(twoFactorStat.equals("enable")){
						DataObject newdobj = PersistenceHandler.getNewDO();
						Long twoFactorEnabledId = TwoFactorAuthUtils.twoFactorEnabledId();
						Row twoFactorrow = new Row("Ptrx_UsersTwoFactorAuth");
						twoFactorrow.set("USER_ID",userId);
						twoFactorrow.set("TWOFACTORID",twoFactorEnabledId);
						newdobj.addRow(twoFactorrow);
						PersistenceHandler.persistence.update(newdobj);
					}
				}
				
				// Only for other users: mobile access is written and audited only when the
				// submitted state differs from the stored one, and a missing parameter means
				// disabled.
				if(userId != userID.longValue()){
					String mobileaccessstatus = request.getParameter("mobileaccess");
					boolean isMobileAllowed = false;
					if(mobileaccessstatus!= null && mobileaccessstatus.equals("enable"))
						isMobileAllowed = true;
					if(PMPAPIUtil.isMobileAccessAllowed(userId) != isMobileAllowed){
						PMPAPIUtil.updateUserMobileAccessStatus(userId,isMobileAllowed);
						
						if(isMobileAllowed){
							PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName, ipAddress, AuditConstants.mobileAccessEnabled);
						}
						else{
							PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName, ipAddress, AuditConstants.mobileAccessDisabled);
						}
					}
				}
				
				// Add-on access follows the same rule as mobile access: only for other users, only
				// on a real change, and a missing parameter means disabled.
				if(userId != userID.longValue()){
					String addonaccessstatus = request.getParameter("addonaccess");
					boolean isAddonAllowed = false;
					if(addonaccessstatus!= null && addonaccessstatus.equals("enable"))
						isAddonAllowed = true;
					if(PMPAPIUtil.isAddonAccessAllowed(userId) != isAddonAllowed){
						PMPAPIUtil.updateUserAddonAccessStatus(userId,isAddonAllowed);
						
						if(isAddonAllowed){
							PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName, ipAddress, AuditConstants.addonAccessEnabled);
						}
						else{
							PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName, ipAddress, AuditConstants.addonAccessDisabled);
						}
					}
				}
				String dept=request.getParameter("DEPT");
				String location=request.getParameter("LOCATION");
				String superAdmin=request.getParameter("superAdmin"); 
				String rsaUserName=request.getParameter("rsausername");
				String phoneFactorUserName=request.getParameter("phonefactorusername");
				String radiusUserName=request.getParameter("radiususername");
				// Blank PhoneFactor, RSA and RADIUS usernames default to the USER parameter.
				if(phoneFactorUserName == null || phoneFactorUserName.trim().equals(""))
					phoneFactorUserName = user;
				if(rsaUserName == null || rsaUserName.trim().equals(""))
					rsaUserName = user;
				if(radiusUserName == null || radiusUserName.trim().equals(""))
					radiusUserName = user;
				 
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
				boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
				String superAdminMessage = "";
				// The grant needs the checkbox value "true", the setting on or a super admin
				// editor, a role containing Administrator, and another user as target; userID
				// unboxes, so the ids are compared by value. On a first grant, the user's
				// request-release, dual-approval and access-control rows are deleted before the
				// flag is set.
				if( superAdmin != null && superAdmin.equals("true") && (isSuperAdminEnabled || isLoginUserSA) && (newRoleName.indexOf("Administrator") != -1) && (userId != userID)){
				    if(!isSuperAdmin ){
				    	superAdminMessage = I18NUtil.getMsg("java.EditUser.Super_admin_scope_has_been_given");
				    	PersistenceHandler.userAudit(user, userName, ipAddress, AuditConstants.accessScopeChanged,superAdminMessage);
					    Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0);
					    PersistenceHandler.delete(cr);
					    cr = new Criteria(new Column("Ptrx_DualApproval","USER_ID"),userId,0);
					    PersistenceHandler.delete(cr);
					    cr = new Criteria(new Column("Ptrx_AccessControlUsers","USER_ID"),userId,0);
					    PersistenceHandler.delete(cr);
				    }
					ResourceUtils.addSuperAdmin(userId,true); 
				}
				else if((isSuperAdminEnabled || isLoginUserSA) && (userId != userID)){
					if(isSuperAdmin){
						superAdminMessage = I18NUtil.getMsg("java.EditUser.Super_admin_scope_has_been_revoked");
						PersistenceHandler.userAudit(user, userName, ipAddress, AuditConstants.accessScopeChanged,superAdminMessage);
					}
					ResourceUtils.addSuperAdmin(userId,false);
				}
				// updating and setting for Ptrx_UserDetails
				Row userDetailsRow = dobj.getFirstRow("Ptrx_UserDetails");
				userDetailsRow.set("DEPT",dept);
				userDetailsRow.set("LOCATION",location);
				userDetailsRow.set("RSAUSERNAME",rsaUserName);
				userDetailsRow.set("PHONEFACTORUSERNAME",phoneFactorUserName);
                userDetailsRow.set("RADIUSUSERNAME",radiusUserName);
				dobj.updateRow(userDetailsRow);
				persistence.update(dobj);
				
				// The certificate row is read on its own, so the placeholder or uploaded data is
				// tracked apart from dobj.
				Column userCertCol=new Column("Ptrx_UserCert","USERID");
				Criteria userCertCrit=new Criteria(userCertCol,new Long(userId),0);
				DataObject userCertDobj=persistence.get("Ptrx_UserCert",userCertCrit);
				// Without an existing certificate row, a row with a null certificate is created;
				// an upload is then stored in that row or in the existing one.
				if(userCertDobj.isEmpty()){
					Row userCertRow=new Row("Ptrx_UserCert");
					userCertRow.set("USERID", new Long(userId));
					userCertRow.set("USERCERT", null);
					userCertDobj.addRow(userCertRow);
				}
				{
					// If uploading a certificate for the user
					byte[] userCertData=null;
					// Only the upload field named UserCert is used; if it appears more than once,
					// the last file sets the data and the stream.
					if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
						 ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
						 for (UploadedFileItem uploadedFileItem : filesList) {
							 File f = uploadedFileItem.getUploadedFile();
							 String fieldName = uploadedFileItem.getFieldName();
							 if ("UserCert".equals(fieldName)) {
								 userCertData = FileUtils.readFileToByteArray(f);
								 keystoreFileContents = new FileInputStream(f);
							 }
						 }
					}
					if(keystoreFileContents != null){
						// The size comes from the stream's available(); 16777216 bytes is 16 ×
						// 1024 × 1024. This return still runs the finally block, which closes the
						// stream.
						byte[] b = new byte[keystoreFileContents.available()];
						if(b.length > 16777216){
						  return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"),null);
						}
					}
					// The uploaded stream is encrypted and stored in USERCERT of the first
					// certificate row.
					if(keystoreFileContents != null || (userCertData != null && userCertData.length > 0)){
 						Row userCertRow= userCertDobj.getFirstRow("Ptrx_UserCert");
						userCertRow.set("USERCERT", PMPAPI.getInstance().getPMPED().encryptCert(keystoreFileContents)); 
						userCertDobj.updateRow(userCertRow);
					}
				}	
				// Runs whether or not a certificate was uploaded.
				persistence.update(userCertDobj);
				
				String policy = request.getParameter("Rule");
				String serverPort= request.getParameter("SERVERPORT");
				// updating the password rule in AaaPassword
				DataObject ruleDO=PersistenceHandler.getObjects("AaaPasswordRule","NAME",policy);
				Row ruleRow=ruleDO.getRow("AaaPasswordRule");
				long ruleID=((Long)ruleRow.get("PASSWDRULE_ID")).longValue();
				Row passwordRow = dobj.getFirstRow("AaaPassword");
				passwordRow.set("PASSWDRULE_ID",ruleID);
				dobj.updateRow(passwordRow);
				persistence.update(dobj);
				
				msgKey = I18N.getMsg("java.EditUser.User_modified_successfully");
					
				if(!oldRole.equals(newRoleName))
				{
					String[] toAddress=new String[1];
					toAddress[0]=emailaddress;
					String serverName = AuthUtil.getLocalHostName();
					String url = PersistenceHandler.getAccessURL();
					if(url == null)
						url = "https://"+serverName+":"+serverPort;
					String subject = I18N.getMsg("java.MailTemplateConstants.Change_in_your_Password_Manager");
					// A non-empty super admin message is set off by two line breaks and ends with
					// a period, so it reads as its own paragraph in the default mail.
					superAdminMessage = (MSPUtil.isValid(superAdminMessage)) ? "<br><br>"+superAdminMessage+".":"";
					String message = I18N.getMsg("java.EditUser.Your_access_role_in_Password",new Object[]{uName,newRoleName,oldRole,superAdminMessage,url});

					// When template 2 has details, its subject and message replace the default
					// ones, and the role and URL placeholders in it are filled.
					Hashtable templateDetails =  MailTemplateUtils.getTemplateDetails(2L);
					if(templateDetails.size()!=0){
						message = (String) templateDetails.get("MESSAGE");
						subject = (String) templateDetails.get("SUBJECT");
						message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,null,null,null,null,null);
						if(message.indexOf("%PREVIOUS_ROLE%") !=-1){
							message = message.replaceAll("\\%PREVIOUS_ROLE\\%",oldRole);
						}
						if(message.indexOf("%CURRENT_ROLE%") != -1){
							message = message.replaceAll("\\%CURRENT_ROLE\\%",newRoleName);
						}
						if(message.indexOf("%PMP_URL%") != -1){
							message = message.replaceAll("\\%PMP_URL\\%","<a href="+url+">here</a>");
						}
						// Newlines become <br> because the mail is sent as text/html.
						message = message.replaceAll("\n","<br>");
					}
					// The role mail is sent only when the EMAILNOTIFICATION setting is on, but the
					// audit below does not depend on it.
					boolean isEmailNotification=PMPUtils.isSettingEnabled("EMAILNOTIFICATION");
					if (isEmailNotification) {
						ClientUtil.sendMail(toAddress, subject, message, null, "text/html;charset=UTF-8", false);
					}
					// In this branch, an audit entry is written only when the role row was
					// replaced; a role differing in text without a saved change leaves no entry
					// here.
					if(isRoleChanged)
						PersistenceHandler.userAudit(user, userName, ipAddress, AuditConstants.userModified,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PersistenceHandler.Role_changed_from_oldRole_to",new String[] {oldRole,newRoleName}));
				}
				else if (!oldLangCode.equals(langCode) && langUpdateStatus) 
				{
					// The language entry needs both a changed code and a successful update;
					// otherwise the plain modification entry is written.
					PersistenceHandler.userAudit(user, userName, ipAddress, AuditConstants.userModified,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.I18NUtil.Language_changed_to",new String[]{I18NUtil.getLanguage(langCode)}));
				}
				else
					PersistenceHandler.userAudit(user, userName, ipAddress, AuditConstants.userModified);
				
					// Sent only when two-factor goes from off to "enable", whatever the email
					// notification setting; template 7 overrides the default text when it has
					// details.
					if((!isTwoFactorEnabled) && twoFactorStat!=null && twoFactorStat.equals("enable")){
							String messForMail = I18N.getMsg("java.EditUser.Hi_uName", new Object[]{uName});
							messForMail += "<br><br>"+TwoFactorAuthUtils.twoFactorEnabledMailMessage(userId);
							String subject = I18N.getMsg("java.MailTemplateConstants.Twofactor_authentication_enabled_in_Password");
							String[] toAddress = new String[1];
							toAddress[0] = PMPNotificationUtils.getUsrMailIdFrmId(userId);
							Hashtable templateDetails =  MailTemplateUtils.getTemplateDetails(7L);
							if(templateDetails.size()!=0){
								messForMail = (String) templateDetails.get("MESSAGE");
								subject = (String) templateDetails.get("SUBJECT");
								messForMail = MailTemplateUtils.replaceMessagePlaceHolder(messForMail,userId,null,null,null,null,null);
								if(messForMail.indexOf("%USER_MAILID%") != -1){
									messForMail = messForMail.replaceAll("\\%USER_MAILID\\%", toAddress[0]);
								}
								messForMail = messForMail.replaceAll("\n","<br>");
							}
							ClientUtil.sendMail(toAddress,subject,messForMail,null,"text/html;charset=UTF-8",false);
					}
			}	
		}
		catch(Exception e) 
		{
			// Any failure in the try block is logged with its stack trace, and the response
			// becomes the general editing error.
			logger.log(Level.SEVERE, "Exception while editing user", e);
			isSuccessMsg = false;
			msgKey = I18N.getMsg("java.EditAPIUser.Error_occurred_while_editing_the");
		}
		finally{
			// Closes the certificate stream on every path, including the early return for an
			// oversized file.
			if(keystoreFileContents != null){
				keystoreFileContents.close();
			}
		}
		// Reached after the try block or after the catch, with the success or error message set
		// there.
		return WebViewAPI.sendResponse(request, response, isSuccessMsg, msgKey,null);
	}
}
