/*
 * Handles the submitted edit-user form: it checks a one-time session token, loads the target
 * user's account, contact, detail and certificate rows, then rewrites role, names, contact
 * numbers, two-factor settings, access flags, super-admin scope, authenticator user names,
 * certificate and password rule. The role change is gated by a license check on administrator
 * roles and, in the PAM edition, by a limit on connection-type users. One DataObject read by login
 * id is modified and persisted step by step, with some tables read and written separately.
 * Afterwards a single audit entry is written, chosen by what changed, with notification mails for
 * role changes and newly enabled two-factor authentication. Every path ends by sending one success
 * or failure response to the client.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

/**
 * Form action for the edit-user page; each request is handled entirely inside execute, and the
 * class keeps only a logger.
 */
public class EditUser extends Action
{
	private static Logger logger = Logger.getLogger(EditUser.class.getName());
	
	/**
	 * Two user ids are in play: userID is the logged-in editor and userId is the user being
	 * edited, and several steps behave differently when they are equal.
	 */
	public void execute( ActionContext aContext, HttpServletRequest aRequest, HttpServletResponse response ) throws Exception
	{
		String userName = aRequest.getUserPrincipal().getName();
		// The logger-in's super-admin flag is read once here and later lets them grant or revoke
		// super-admin scope even when the global setting is off.
		Long userID = PersistenceHandler.getUserId(aRequest);
		boolean isLoginUserSA = ResourceUtils.isSuperAdmin(userID.longValue());
		String ipAddress=ClientUtil.getRemoteHost(aRequest);
		
		String loginId = aRequest.getParameter("LOGINID");
		String user = aRequest.getParameter("USER");
		// These parameters are parsed outside the try, so a missing or non-numeric USERID throws
		// out of execute instead of producing the error response below.
		Long userId = new Long(aRequest.getParameter("USERID"));
		String langCode = aRequest.getParameter("lang_code");
		String oldLangCode = aRequest.getParameter("OLDLANG");
		// Captured before any change is saved, so the later audit and mail steps can compare the
		// old two-factor state with the submitted one.
		boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
		
		String uName = PMPUtils.getUserAuditName(userId);
		
		String msgKey = null;
		boolean isSuccessMsg = true;
		boolean isRoleChanged = false;

		// Opened only when a certificate file is uploaded; the finally block closes it on every
		// path, including the early returns inside the try.
		InputStream keystoreFileContents = null;
		try
		{
			// The token is removed from the session before it is compared, so each token works for
			// one submission only and a replayed form fails the check.
			String sessionTokenValue = (String) aRequest.getSession().getAttribute("EDIT_USER_TOKEN");
			aRequest.getSession().removeAttribute("EDIT_USER_TOKEN");
			String clientTokenValue = aRequest.getParameter("editUserClientToken");
			// A missing, invalid or mismatched token stops the request with an access-forbidden
			// audit and a failure response, before anything is read or written.
			if(!MSPUtil.isValid(sessionTokenValue) || !sessionTokenValue.equals(clientTokenValue))
			{
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
				logger.log(Level.SEVERE, "Access to the Edit User Page has been forbidden.");
				WebViewAPI.sendResponse(aRequest, response, false, I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
				return;
			}
			
			// All tables the later steps touch are fetched in one call by login id, so dobj holds
			// the target's password, account, role, user, contact, detail and certificate rows
			// together.
			Persistence persistence = LookUpUtil.getPersistence();
			List tables = new ArrayList();
			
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

			Column col = new Column("AaaLogin", "LOGIN_ID");
			Criteria criteria = new Criteria(col,new Long(loginId), 0);			
			DataObject dobj = persistence.get(tables,criteria);
			
			// Number of administrator licenses still free; used below to decide whether a licensed
			// role may be assigned.
			final int availableAdminCount = MSPUtil.getAvailableAdminCount();
			long newRole_Ptrx_RoleId = Long.parseLong(aRequest.getParameter("ROLE"));
			Long aaarole_roleId = RoleUtil.getMappedAAARoleId(newRole_Ptrx_RoleId);
			final String newRoleName = RoleUtil.getUserRoleName(newRole_Ptrx_RoleId);
			final String newRoleDisplayName = RoleUtil.getUserRoleDisplayName(newRole_Ptrx_RoleId);
			// The old role is taken from the stored user record, not from the form, so the
			// comparison with the new role reflects what is saved.
			final Map.Entry<Long,String[]> oldRoleProperties = PMPUserUtil.getUserRoleProperties(userId);
			final String oldRole = oldRoleProperties.getValue()[0];
			final String oldRoleDisplayName = oldRoleProperties.getValue()[1];
			boolean isRoleEditAllowed = true;

			boolean isOldUserConnectionType = false;
			boolean isOldRoleAdminType = false;
			// In the PAM edition, connection-type and admin-type flags of the old role decide the
			// connection-user limit below and the remote-app cleanup after a role change.
			if(FeatureEditionMapper.isPAM()) {
				isOldUserConnectionType = AMPPMPIntegUtil.isConnectionTypeRole(PMPRoleUtil.getPtrxRoleId(oldRole));
				isOldRoleAdminType = RoleUtil.isRoleAdminType(PMPRoleUtil.getPtrxRoleId(oldRole));

				boolean isNewUserConnectionType = false;
				Long allowedConnectionUserCount = AMPPMPIntegUtil.getAllowedConnectionUserCount();
				// When the allowed connection-user count is null or zero, a user who is not
				// already connection-type cannot be moved into a connection-type role; the request
				// fails with an error response and nothing is saved.
				if(allowedConnectionUserCount == null || allowedConnectionUserCount.equals(0L))
				{
					PMPRoleUtil.getPtrxRoleId(oldRole);
					isNewUserConnectionType = AMPPMPIntegUtil.isConnectionTypeRole(PMPRoleUtil.getPtrxRoleId(newRoleName));
					if(!isOldUserConnectionType && (isNewUserConnectionType)){
						isSuccessMsg = false;
						msgKey =  I18NUserUtil.getMsg("java.EditAPIUser.Error_occurred_while_editing_the");
						logger.log(Level.SEVERE,"No more connection user can be added");
						WebViewAPI.sendResponse(aRequest, response, isSuccessMsg, msgKey, null);
						return;
					}
				}
			}

			final boolean oldRoleCountedForLicense = RoleUtil.isRoleCountedForLicense(oldRole);
			final boolean roleCountedForLicense = RoleUtil.isRoleCountedForLicenseGivenPtrxRoleId(newRole_Ptrx_RoleId);
			// Lists feature roles the user holds under the old role that constrain removal; when
			// any exist, the role edit is allowed only if the new role also contains all of them.
			final List<String> violatedPMPContraintFeatureRole = PMPRoleUtil.violatedPMPContraintFeatureRole(PMPRoleUtil.getPtrxRoleId(oldRole), userId);
			if(!violatedPMPContraintFeatureRole.isEmpty()) {
				isRoleEditAllowed = PMPRoleUtil.doesRoleContainFeatureRoleGivenPtrxRoleId(newRole_Ptrx_RoleId, violatedPMPContraintFeatureRole.toArray(new String[violatedPMPContraintFeatureRole.size()]), true);
			}

			
			// The update proceeds when the new role needs no license, the old role already held
			// one (no net increase), or at least one license is free; for example, moving a user
			// from an unlicensed role to a licensed one with availableAdminCount 0 falls to the
			// else branch.
			if(!roleCountedForLicense || oldRoleCountedForLicense || availableAdminCount > 0 )
			{
				// Replace the user's AaaAuthorizedRole entry with the new role
				if( ! (userId.equals(userID)) && isRoleEditAllowed ){
					
					// The old role row is deleted from the loaded DataObject and the new row is
					// built in a separate one; updating dobj first applies the delete before the
					// add, so the account keeps a single authorized role.
					Row row = dobj.getFirstRow("AaaAuthorizedRole");
					dobj.deleteRow(row);
					
					DataObject newdobj = persistence.constructDataObject();
					
					row = new Row("AaaAuthorizedRole");
					row.set("ACCOUNT_ID",dobj.getFirstValue("AaaAccount","ACCOUNT_ID"));
					row.set("ROLE_ID",aaarole_roleId);
					newdobj.addRow(row);
					
					persistence.update(dobj);
					persistence.add(newdobj);			
					
					isRoleChanged = true;
					// Runs only when the role really changed, which also excludes users editing
					// their own role or edits blocked by the feature-role check.
					UserUtils.authorizedAdminRemoveCheck(userId, newRole_Ptrx_RoleId);
					// In the PAM edition, users leaving a connection-type or admin-type role lose
					// their remote-app shares when remote apps are no longer allowed for them.
					if(FeatureEditionMapper.isPAM() && (isOldUserConnectionType || isOldRoleAdminType)) {
						if(!AMPPMPIntegUtil.isRemoteAppAllowed(userId)) {
							AMPPMPIntegUtil.removeRemoteAppShareForUser(userId);
						}
					}
				}

				// Modify AAAUser Name 	
				if(ResourceUtils.isUserAddedManual(userId)){
					// Only users added by hand get their name fields rewritten from the form;
					// other users keep the stored names.
					String fName = aRequest.getParameter("FNAME");
					String lName = aRequest.getParameter("LNAME");
					Row row = dobj.getFirstRow("AaaUser");
					row.set("MIDDLE_NAME",fName.trim());
					row.set("LAST_NAME",lName.trim());
					dobj.updateRow(row);
					persistence.update(dobj);
				}
				// Modify AaaContactInfo
				String emailaddress = aRequest.getParameter("EMAIL");
				Row row = dobj.getFirstRow("AaaContactInfo");
				row.set("EMAILID",emailaddress.trim());
				dobj.updateRow(row);
				persistence.update(dobj);
				
				//Modify Language
				boolean langUpdateStatus = false;
				// The language is written only when the submitted code differs; the returned
				// status decides later whether a language-change audit is logged.
				if(!oldLangCode.equals(langCode))
				{
				    langUpdateStatus = I18NUtil.updateLanguageCode(userId, langCode, false);
				}
				
				//Modify Ptrx_AaaContactInfo
				//empty contact fields are stored as null
				String land_cc = aRequest.getParameter("landline_countrycode");
				if (land_cc != null && land_cc.equals(""))
				{
					land_cc = null;
				}
				String land = aRequest.getParameter("landline");
				if (land != null && land.equals(""))
				{
					land = null;
				}
				String land_ext = aRequest.getParameter("landline_ext");
				if (land_ext != null && land_ext.equals(""))
				{
					land_ext = null;
				}
				String mob_cc = aRequest.getParameter("mobile_countrycode");
				if (mob_cc != null && mob_cc.equals(""))
				{

					mob_cc = null;
				}
				
				String mob = aRequest.getParameter("mobile");
				if (mob != null && mob.equals(""))
				{
					mob = null;
				}
				
				String secondaryEmailId = aRequest.getParameter("SECONDARYEMAIL");
				if(secondaryEmailId != null && "".equals(secondaryEmailId)) {
					secondaryEmailId = null;
				}
				
				// A null part becomes the text "null" when concatenated, so with every landline
				// part missing the string is "null null null" and the mobile string "null null";
				// the checks below map those, and blank results, to null.
				String landline = land_cc+" "+land+" "+land_ext;
				String mobile = mob_cc+" "+mob;

				landline = landline.trim();
				mobile = mobile.trim();

				if (landline.equals("") || landline.equals("null null null"))
				{
					landline = null;
				}
				if (mobile.equals("") || mobile.equals("null null"))
				{
					mobile = null;
				}
				
				String primaryContact = aRequest.getParameter("primarycontact");
				if (primaryContact != null && primaryContact.equals(""))
				{
					primaryContact = null;
				}
				Row landRow = dobj.getFirstRow("AaaContactInfo");
				// The combined numbers go to AaaContactInfo while the separate parts, primary
				// contact and secondary email go to Ptrx_AaaContactInfo.
				landRow.set("LANDLINE",landline);
				dobj.updateRow(landRow);
				persistence.update(dobj);
				
				Row mobileRow = dobj.getFirstRow("AaaContactInfo");
				mobileRow.set("MOBILE",mobile);
				dobj.updateRow(mobileRow);
				persistence.update(dobj);
				
				Row phoneRow = dobj.getFirstRow("Ptrx_AaaContactInfo");
				phoneRow.set("LANDLINE_COUNTRYCODE", land_cc);
				phoneRow.set("LANDLINE",land);
				phoneRow.set("EXTENSION",land_ext);
				phoneRow.set("MOBILE_COUNTRYCODE",mob_cc);
				phoneRow.set("MOBILE",mob);
				phoneRow.set("PRIMARYCONTACT",primaryContact);
				phoneRow.set("SECONDARYEMAILID",secondaryEmailId);
				dobj.updateRow(phoneRow);
				persistence.update(dobj);
	
				// Only the exact value "enable", in any case, counts as enabled here; any other
				// value, or a missing parameter, reads as disabled for the audit comparison.
				Boolean newtwoFactoStat = "enable".equalsIgnoreCase(aRequest.getParameter("twoFactor"));
				String twoFactorStat = aRequest.getParameter("twoFactor");
				// With no twoFactor parameter the stored two-factor settings are left untouched.
				if(twoFactorStat != null ) {
                    String twoFactorEnabledClassName = TwoFactorAuthUtils.twoFactorEnabledClassName();
                    Column twoFactorCol = new Column("AaaUserTwoFactorDetails", "USER_ID");
                    Criteria twoFactorCrit = new Criteria(twoFactorCol,userId, 0);
                    DataObject dataObj = PersistenceHandler.getObjects("AaaUserTwoFactorDetails",twoFactorCrit);
                    // An existing settings row is updated; when disabling and the GOOGLE_AUTH type
                    // is enabled, the user's stored key is deleted as well.
                    if(dataObj.containsTable("AaaUserTwoFactorDetails")){
                        row = dataObj.getFirstRow("AaaUserTwoFactorDetails");
                        if(twoFactorStat.equals("enable")) {
                            row.set("ENABLED", true);
                            row.set("TWOFACTORAUTHIMPL", twoFactorEnabledClassName);
                        }
                        else {
                            row.set("ENABLED", false);
                            if(TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH")) TwoFactorAuthUtils.deleteUserTwoFactorKey(userId);
                        }
                        dataObj.updateRow(row);
                        persistence.update(dataObj);
                    } 
                    else {
                        // Without a settings row one is created; ENABLED is first set true and
                        // then overwritten from the submitted value before saving.
                        DataObject newdobj = PersistenceHandler.getNewDO(); 
                        Row twoFactorrow = new Row("AaaUserTwoFactorDetails");
                        twoFactorrow.set("USER_ID", userId);
                        twoFactorrow.set("ENABLED", true);
                        twoFactorrow.set("TWOFACTORAUTHIMPL", twoFactorEnabledClassName);
						twoFactorrow.set("TWOFACTORPASSWORD", "");
                        newdobj.addRow(twoFactorrow);
                        if(twoFactorStat.equals("enable")) {twoFactorrow.set("ENABLED", true);}
                        else {
                            twoFactorrow.set("ENABLED", false);
                            if(TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH")) TwoFactorAuthUtils.deleteUserTwoFactorKey(userId);
                        }
                        PersistenceHandler.persistence.update(newdobj);
                    }
                    // The user's row in Ptrx_UsersTwoFactorAuth is always removed and recreated
                    // only when enabling, so at most one row remains and disabling leaves none.
                    twoFactorCol = new Column("Ptrx_UsersTwoFactorAuth", "USER_ID");
                    twoFactorCrit = new Criteria(twoFactorCol,userId, 0);
                    dataObj = PersistenceHandler.getObjects("Ptrx_UsersTwoFactorAuth",twoFactorCrit);
                    if(dataObj.containsTable("Ptrx_UsersTwoFactorAuth")){
                        Row twoFactorrow = dataObj.getFirstRow("Ptrx_UsersTwoFactorAuth");
                        dataObj.deleteRow(twoFactorrow);
                        persistence.update(dataObj);
                    } 
                    if(twoFactorStat.equals("enable")) {
                        DataObject newdobj = PersistenceHandler.getNewDO();
                        Long twoFactorEnabledId = TwoFactorAuthUtils.twoFactorEnabledId();
                        Row twoFactorrow = new Row("Ptrx_UsersTwoFactorAuth");
                        twoFactorrow.set("USER_ID",userId);
                        twoFactorrow.set("TWOFACTORID",twoFactorEnabledId);
                        newdobj.addRow(twoFactorrow);
                        PersistenceHandler.persistence.update(newdobj);
                    }
                }
				
				// Mobile, add-on and remote-connect access can only be changed for other users; a
				// user editing themself skips this block.
				if( !(userId.equals(userID))) {
					String mobileaccessstatus = aRequest.getParameter("mobileaccess");
					boolean isMobileAllowed = false;
					if ( mobileaccessstatus!=null && mobileaccessstatus.equals("enable") )
					{
						isMobileAllowed = true;
					}
					
					// The stored flag is updated and audited only when it differs from the
					// submitted one, so resubmitting the same value writes no audit entry.
					if ( PMPAPIUtil.isMobileAccessAllowed( userId ) != isMobileAllowed )
					{
						PMPAPIUtil.updateUserMobileAccessStatus( userId , isMobileAllowed );
						if(isMobileAllowed)
						{
							PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName,ipAddress, AuditConstants.mobileAccessEnabled);
						}
						else
						{
							PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName,ipAddress, AuditConstants.mobileAccessDisabled);
						}
					}
					
					String addonaccessstatus = aRequest.getParameter("addonaccess");
					boolean isAddonAllowed = false;
					if ( addonaccessstatus!=null && addonaccessstatus.equals("enable") )
					{
						isAddonAllowed = true;
					}
					
					if ( PMPAPIUtil.isAddonAccessAllowed( userId ) != isAddonAllowed )
					{
						PMPAPIUtil.updateUserAddonAccessStatus( userId , isAddonAllowed );
						if( isAddonAllowed )
						{
							PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName,ipAddress, AuditConstants.addonAccessEnabled);
						}
						else
						{
							PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName,ipAddress, AuditConstants.addonAccessDisabled);
						}
					}
					if(FeatureEditionMapper.isPAM()){
						String remoteconnectaccessstatus = aRequest.getParameter("remoteconnectaccess");
						boolean isRemoteConnectAllowed = false;
						if ( "enable".equals(remoteconnectaccessstatus) )
						{
							isRemoteConnectAllowed = true;
						}
						// The remote-connect audit is written only if the update call reports
						// success.
						if (PAMConnector.pamAccess.isRemoteConnectAccessAllowed( userId ) != isRemoteConnectAllowed )
						{
							boolean isRemoteConnectStatusUpdated =
									PAMConnector.pamAccess.updateUserRemoteConnectAccessStatus( userId , isRemoteConnectAllowed );
							if( isRemoteConnectStatusUpdated ) {
								if( isRemoteConnectAllowed ) {
									PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName,ipAddress, AuditConstants.remoteConnectAccessEnabled);
								}
								else {
									PersistenceHandler.userAudit(PMPUtils.getUserName(userId), userName,ipAddress, AuditConstants.remoteConnectAccessDisabled);
								}
							}
						}
					}
				}
				
				String dept = aRequest.getParameter("DEPT");
				String location = aRequest.getParameter("LOCATION");
				String superAdmin = aRequest.getParameter("superAdmin");
				String rsaUserName = aRequest.getParameter("rsausername");
				String phoneFactorUserName = aRequest.getParameter("phonefactorusername");
				String radiusUserName = aRequest.getParameter("radiususername");
				String duoUserName = aRequest.getParameter("duousername");											
				
				// Each blank or missing authenticator user name falls back to the USER parameter,
				// so the detail row never stores an empty name.
				if(phoneFactorUserName == null || phoneFactorUserName.trim().equals(""))
				{
					phoneFactorUserName = user;
				}
				
				if(rsaUserName == null || rsaUserName.trim().equals("") )
				{
					rsaUserName = user;
				}
				
				if(radiusUserName == null || radiusUserName.trim().equals(""))
				{
					radiusUserName = user;
				}
				
				if(duoUserName == null || "".equals(duoUserName.trim()))
				{
					duoUserName = user;
				}

				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
				boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
				String superAdminMessage	= "";
				// Super-admin scope is granted only when requested as "true", the setting is on or
				// the editor is a super admin, the new role carries the super-admin feature, and
				// the target is not the editor; a newly granted user also loses pending access
				// requests and access-control entries.
				if( superAdmin!= null && "true".equals(superAdmin) && (isSuperAdminEnabled || isLoginUserSA) && PMPRoleUtil.doesRoleContainSuperAdminFeatureGivenPtrxRoleId(newRole_Ptrx_RoleId) && !userId.equals(userID) ) 
				{
					if(!isSuperAdmin)
					{
						superAdminMessage = I18NUtil.getMsg("java.EditUser.Super_admin_scope_has_been_given");									
						PersistenceHandler.userAudit(user,userName, ipAddress, AuditConstants.accessScopeChanged, superAdminMessage);
						ArrayList<Long> arrayList = new ArrayList<Long>();
						arrayList.add(userId);
						AccessControlUtils.deleteAccessRequestsUserIdBased(arrayList);
						Criteria criteria1 = new Criteria(new Column("Ptrx_AccessControlUsers","USER_ID"), userId, 0);
						PersistenceHandler.delete(criteria1);
					}
					
					ResourceUtils.addSuperAdmin(userId, true);
				}
				else
				{
					// Every other case revokes the scope, when the setting is on or the editor is
					// a super admin; an audit entry is written only if the user held the scope
					// before.
					if (isSuperAdminEnabled || isLoginUserSA)
					{
						if(isSuperAdmin)
						{
							superAdminMessage = I18NUtil.getMsg("java.EditUser.Super_admin_scope_has_been_revoked");
							PersistenceHandler.userAudit(user,userName, ipAddress, AuditConstants.accessScopeChanged, superAdminMessage);
						}	
						ResourceUtils.addSuperAdmin(userId, false);
					}
				}
				
				// A super admin editing themself always reaches the revoke branch above because of
				// the self check, so this step sets their scope back to true.
				if(userId.equals(userID) && isLoginUserSA)
				{
					ResourceUtils.addSuperAdmin(userId, true);
				}
				

				// Department, location and the four authenticator user names are saved on the
				// user's details row.
				Row row2 = dobj.getFirstRow("Ptrx_UserDetails");
				row2.set("DEPT", dept);
				row2.set("LOCATION", location);
				row2.set("RSAUSERNAME", rsaUserName);
				row2.set("PHONEFACTORUSERNAME", phoneFactorUserName);
				row2.set("RADIUSUSERNAME", radiusUserName);
				row2.set("DUOUSERNAME", duoUserName);
				dobj.updateRow(row2);
				persistence.update(dobj);
				
				
				Column userCertCol = new Column("Ptrx_UserCert","USERID");
				Criteria userCertCrit = new Criteria(userCertCol, new Long(userId), 0);
				// Read separately from dobj, so the certificate row can be created here when
				// absent and saved with its own update.
				DataObject userCertDobj = persistence.get("Ptrx_UserCert", userCertCrit);
				// With no existing certificate row, a row with a null certificate is created; an
				// upload is then stored in that row or in the existing one.
				if(userCertDobj.isEmpty())
				{
					Row userCertRow = new Row("Ptrx_UserCert");
					userCertRow.set("USERID", userId);
					userCertRow.set("USERCERT", null);
					userCertDobj.addRow(userCertRow);
				}
				{
					byte[] userCertData = null;
					// Uploaded files arrive as a request attribute; only the field named UserCert
					// is used, and with several such fields the last one wins.
					if (aRequest.getAttribute("MULTIPART_FORM_REQUEST") != null)
					{
						ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) aRequest.getAttribute("MULTIPART_FORM_REQUEST");
						for(UploadedFileItem uploadedFileItem : filesList)
						{
							File file = uploadedFileItem.getUploadedFile();
							String fieldName = uploadedFileItem.getFieldName();
							if ("UserCert".equals(fieldName))
							{
								userCertData = FileUtils.readFileToByteArray(file);
								keystoreFileContents = new FileInputStream(file);
							}
						}
					}
					if(keystoreFileContents != null) 
					{
						// available() on a file stream returns the remaining file size, so an
						// upload over 16*1024*1024 = 16777216 bytes stops with a failure response
						// before the certificate is stored.
						byte[] keystoreBytes = new byte[keystoreFileContents.available()];
						if(keystoreBytes.length > 16*1024*1024) //16mb
						{
							WebViewAPI.sendResponse(aRequest, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
							return;
						}
					}
					
					// The encrypted certificate replaces the stored one only when a file was
					// uploaded; without one, the existing value is kept.
					if((keystoreFileContents != null) || (userCertData != null && userCertData.length > 0)) 
					{
						Row userCertRow = userCertDobj.getFirstRow("Ptrx_UserCert");
						userCertRow.set("USERCERT", PMPAPI.getInstance().getPMPED().encryptCert(keystoreFileContents));
						userCertDobj.updateRow(userCertRow);
					}
				}
				persistence.update(userCertDobj);
				
				// Modifies AaaPassword table with new Password rule ID	
				String policy = aRequest.getParameter("Rule");
				String serverPort = aRequest.getParameter("SERVERPORT");

				// The password rule is found by its name from the form; a name with no matching
				// row makes the read below throw, which ends in the generic error response.
				DataObject ruleDO = PersistenceHandler.getObjects("AaaPasswordRule","NAME",policy);
				Row ruleRow = ruleDO.getRow("AaaPasswordRule");
				long ruleID = (Long)ruleRow.get("PASSWDRULE_ID");
				
				Row row1 = dobj.getFirstRow("AaaPassword");				
				row1.set("PASSWDRULE_ID",new Long(ruleID));
				dobj.updateRow(row1);
				persistence.update(dobj);
				
				// Success message set here; the rest only sends mail and writes audits.
				msgKey = I18NUserUtil.getMsg("java.EditUser.User_modified_successfully");
				
				// Notify the user about the role change.
				if(!oldRole.equals(newRoleName))
				{
				    String toAddress[] = {emailaddress};
				    String serverName = AuthUtil.getLocalHostName();
				    String url = PersistenceHandler.getAccessURL();
				    
				    if ( url == null ){
				    	url="https://"+serverName;
				    	if ( serverPort != null && serverPort.trim().matches("\\d{1,5}") ){
				    		url = url+":"+Integer.parseInt(serverPort.trim());
				    	}
				    }
				    
				    String subject=I18NUserUtil.getMsg("java.MailTemplateConstants.Change_in_your_Password_Manager");
				    // A non-empty super-admin message is appended after two HTML line breaks and a
				    // period, so the default role-change text mentions the scope change.
				    superAdminMessage = MSPUtil.isValid(superAdminMessage) ? "<br><br>"+superAdminMessage+"." : "";
				    String message = I18NUserUtil.getMsg("java.EditUser.Your_access_role_in_Password",uName ,newRoleDisplayName,oldRoleDisplayName,superAdminMessage,url);
				    
				    // When template 2 has details, its subject and message replace the default
				    // text, and the role, URL and newline placeholders in it are filled in as
				    // HTML.
				    Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(2L); 
				    if((templateDetails.size()) != 0)
				    {
				    	message = (String)templateDetails.get("MESSAGE");
				    	subject = (String)templateDetails.get("SUBJECT");
					
				    	message  = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,null,null,null,null,null);
				    	if(message.indexOf("%PREVIOUS_ROLE%") != -1)
				    	{
				    		message = message.replaceAll("\\%PREVIOUS_ROLE\\%", oldRoleDisplayName);
				    	}	
				    	if(message.indexOf("%CURRENT_ROLE%") != -1)
				    	{
				    		message = message.replaceAll("\\%CURRENT_ROLE\\%", newRoleDisplayName);
				    	}
				    	if(message.indexOf("%PMP_URL%") != -1)
				    	{
				    		message = message.replaceAll("\\%PMP_URL\\%", "<a href="+url+">here</a>");
				    	}
				    	if(message.indexOf("%PAM360_URL%") != -1)
				    	{
				    		message = message.replaceAll("\\%PAM360_URL\\%","<a href="+url+">here</a>");
				    	}
				    	message = message.replaceAll("\n","<br>");
				    }

				    boolean isEmailNotification = PMPUtils.isSettingEnabled("EMAILNOTIFICATION");
				    // The role-change mail goes to the submitted email address and is sent only
				    // when email notification is enabled.
				    if( isEmailNotification ){
				    	ClientUtil.sendMail(toAddress,subject,message,null,"text/html;charset=UTF-8",false);
				    }
				    // Role names can differ while isRoleChanged is false (self edits or blocked
				    // feature roles), in which case only the mail step above runs and no audit is
				    // written.
				    if (isRoleChanged)
                    {
					    PersistenceHandler.userAudit(user,userName, ipAddress, AuditConstants.userModified, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PersistenceHandler.Role_changed_from_oldRole_to",new String[]{oldRoleDisplayName,newRoleDisplayName}));
					    PMPUtils.clearCacheRepository();
                    }
				}
				else if(!oldLangCode.equals(langCode) && langUpdateStatus)
				{
					// Only one audit entry is written, chosen in order: role change, then language
					// change, then a change in two-factor state, else a plain user-modified entry.
					PersistenceHandler.userAudit(user,userName, ipAddress, AuditConstants.userModified,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.I18NUtil.Language_changed_to",new String[]{I18NUtil.getLanguage(oldLangCode),I18NUtil.getLanguage(langCode)}));
				}
				else if (isTwoFactorEnabled != newtwoFactoStat.booleanValue()){               
                    // newtwoFactoStat is unboxed here, picking the enabled or disabled message key
                    // for the audit text.
                    String messageKey = newtwoFactoStat ? "jsp.edituser.twofactor.enabled" : "jsp.edituser.twofactor.disabled";
                    String message = I18NUtil.getMsg(messageKey);
                    PersistenceHandler.userAudit(user,userName, ipAddress, AuditConstants.userModified,message);
                }
				else
				{
					PersistenceHandler.userAudit(user,userName, ipAddress, AuditConstants.userModified);
				}

				// The two-factor mail is sent, regardless of the notification setting, only when
				// the user had it off before and the form now says "enable"; template 7, when it
				// has details, replaces the default text.
				if(!isTwoFactorEnabled && twoFactorStat != null && twoFactorStat.equals("enable"))
				{
					String messForMail = I18NUserUtil.getMsg("java.EditUser.Hi_uName", uName);
				    messForMail = messForMail + "<br><br>" + TwoFactorAuthUtils.twoFactorEnabledMailMessage(userId);
				    String subject = I18NUserUtil.getMsg("java.MailTemplateConstants.Twofactor_authentication_enabled_in_Password");
				    String[] toAddress = {PMPNotificationUtils.getUsrMailIdFrmId(userId)};
				    Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(7L);
				    if((templateDetails.size()) != 0)
				    {
				    	messForMail = (String)templateDetails.get("MESSAGE");
				    	subject = (String)templateDetails.get("SUBJECT");
				    	messForMail = MailTemplateUtils.replaceMessagePlaceHolder(messForMail,userId,null,null,null,null,null);
				    	if(messForMail.indexOf("%USER_MAILID%") != -1)
				    	{
				    		messForMail = messForMail.replaceAll("\\%USER_MAILID\\%", toAddress[0]);
				    	}	
				    	messForMail = messForMail.replaceAll("\n","<br>");
				    }
				    ClientUtil.sendMail(toAddress,subject,messForMail,null,"text/html;charset=UTF-8",false);	
				    
				}
			}
			else
			{
				// Reached when the new role needs an administrator license, the old one did not
				// hold one, and none are free.
				WebViewAPI.sendResponse(aRequest, response, false, I18NUserUtil.getMsg("java.AddAPIUser.Need_more_Administrators_Contact_passwordmanagerprosupportmanageenginecom"), null);
				return;
			}
		}
		catch(Exception e)
		{
			// Any exception after the token check is logged and turned into the generic edit
			// error; the response is still sent below.
			logger.log(Level.SEVERE,"Exception while editing user",e);
			isSuccessMsg = false;
			msgKey = I18NUserUtil.getMsg("java.EditAPIUser.Error_occurred_while_editing_the");
		} finally {
			// Closes the certificate stream opened by the upload step, whether the request
			// succeeded, failed or returned early.
			if(keystoreFileContents != null) {
				keystoreFileContents.close();
			}
		} 
	    // Sends the outcome of the normal path; the early returns above send their own responses
	    // and never reach here.
	    WebViewAPI.sendResponse(aRequest, response, isSuccessMsg, msgKey, null);
	}
}
