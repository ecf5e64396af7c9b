package com.adventnet.passtrix;

import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.transformer.ResourceTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.Row;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabViewUtils
{

	
	/* <This util method for generating the account action menu in user account view tab>  */
	public static JSONArray getAccountMenuUserAccountView(HttpServletRequest request) throws JSONException, Exception
        {
		JSONArray accountActionsArray = new JSONArray();
                JSONObject accountActionDetails = new JSONObject();
                JSONObject dialogConfig = new JSONObject();

		// Stays null when the request has no authenticated principal. It is only used in the share
		// URLs.
		String userName = null;
                if(request.getUserPrincipal()		!= null)
                {
                	userName = request.getUserPrincipal().getName();
                }
                // The account, password and resource ids must be present and numeric.
                // Long.parseLong throws NumberFormatException for a missing or non-numeric
                // parameter, and then no menu is returned.
                Long accId =Long.parseLong(request.getParameter("Ptrx_Account.ACCOUNTID"));
                String sysName= request.getParameter("Ptrx_Resource.RESOURCENAME");
                String accountName= request.getParameter("Ptrx_Account.LOGINNAME");
		String notes = request.getParameter("Ptrx_Password.PASSWORD");
                Long passwdId =Long.parseLong(request.getParameter("Ptrx_Account.PASSWDID"));
                Long sysId =Long.parseLong(request.getParameter("Ptrx_Account.RESOURCEID"));
                
                Row row = PersistenceHandler.getValueFromTable("Ptrx_Resource", "RESOURCEID", new Long(sysId), null);
        	String resourceURL = (String) row.get("RESOURCEURL");
        	if (resourceURL == null)
        	{
                    resourceURL = "";
        	}

		String osType = PersistenceHandler.getOSType(sysId);
                String syncType = ResourceUtils.getSyncType(osType);
                // The resource and account ids are stored on the request before the menu is built.
                // The same request is later passed to getPasscardLink and
                // checkRoleNameAndExcludeMenu.
                request.setAttribute("AUTO_RES_ID", sysId);
                request.setAttribute("AUTO_ACC_ID", accId);
                // This decides between the password branch and the certificate branch below.
                boolean  isCertificateEnabled=ROPersistenceHandler.isCertificateType(sysId);
                if(isCertificateEnabled){
                        ResourceUtils.getCertificateFileName(passwdId) ;}
                        
				 // Notes are encoded into the edit URL, so a missing password parameter becomes an
				 // empty string.
				 if(notes == null){
                        notes = "";
                }
                // In slave mode the same entries are still listed, but without url or action. Each
                // carries only a role name, a title and a hover tooltip saying the slave is not
                // permitted, so the user sees the action disabled.
                if(!ClientUtil.isSlave()){
                        if(!isCertificateEnabled){
                                accountActionDetails.put("roleName" , "PasswordReset_Basic" );
	                        accountActionDetails.put("title" , I18NUserUtil.getMsg(".index.Change_Password") );
	                        accountActionDetails.put("url", "/ChangePassword.ec?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=PasswordTab&ACCID="+accId);
	                        accountActionDetails.put("action", "invokeMenuAction");
	                        accountActionDetails.put("emberAction", "showUserActionInDialog" );
	                        accountActionDetails.put("category", "passwordReset");
	                        accountActionDetails.put("width", "550");
	                        accountActionsArray.put(accountActionDetails);
	                        // JSONArray.put keeps a reference to the object, so a fresh JSONObject
	                        // is needed after every put. Writing more keys into the old one would
	                        // change the entry already in the array. The same pattern follows
	                        // every put in this method.
	                        accountActionDetails =  new JSONObject();
	
	                        // The verification entry is checked against the user's role here in
	                        // master mode. All other entries are added without a role check and
	                        // carry their roleName for the final filter.
	                        if(request.isUserInRole(Roles.FeatureRole.get("PasswordVerification_Basic").roleName)){
					if(!ClientUtil.isSlave()){
						// For web site accounts, AWS IAM resources, and Office 365 when not
						// running on Windows, password verification is listed as not applicable.
						// That entry has no url or action.
						if( "Web Site Accounts".equals(osType)|| "awsiam".equals(syncType) || ("office365".equals(syncType) && !(ClientUtil.isWindows))){
							accountActionDetails.put("roleName", "PasswordVerification_Basic");
		        	               	        accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") );
		                		        accountActionDetails.put("category", "passwordReset");
				                        accountActionsArray.put(accountActionDetails);
		                		        accountActionDetails =  new JSONObject();
							}else{
								accountActionDetails.put("roleName", "PasswordVerification_Basic");
								boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accId);
								boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accId);
								// The key-verification title is used only when a private key is
								// both enabled for the account and available with view permission.
								// Otherwise the plain verify title is used. The URL is the same in
								// both cases.
								if(isPrivateKeyEnabled && isPrivateKeyAvailable){
									accountActionDetails.put("title" , I18NUserUtil.getMsg("java.HomeTabViewUtils.VerifyPassword.verify_key") );
								}
								else
									accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password") );
								accountActionDetails.put("url", "/VerifyPassword.ec?ACCID="+accId);
		                        	        	accountActionDetails.put("action" , "invokeMenuAction");
		                                		accountActionDetails.put("category", "passwordReset");
								accountActionDetails.put("emberAction", "showUserActionInDialog" );
								accountActionDetails.put("width", "550");
		                        		        accountActionsArray.put(accountActionDetails);
		                                		accountActionDetails =  new JSONObject();
							}
						}else{
							accountActionDetails.put("roleName", "PasswordVerification_Basic");
							accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password") );
	                        	                accountActionDetails.put("category", "passwordReset");
                	                		accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
			                                accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
			                                accountActionsArray.put(accountActionDetails);
			                                accountActionDetails =  new JSONObject();
						}

					}
			}else{
	                        accountActionDetails.put("roleName", "PasswordReset_Basic_LITECertificateType");
                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password") );
                                accountActionDetails.put("url", "/ChangeCertificate.cc?HOSTNAME="+ClientUtil.EncodeString(sysName)+"&USERACCOUNT="+ClientUtil.EncodeString(accountName)+"&UID=ResourceTabView&ACCID="+accId);
                                accountActionDetails.put("action", "invokeMenuAction");
                                accountActionDetails.put("emberAction", "showUserActionInDialog" );
                                accountActionDetails.put("width", "550");
                                accountActionsArray.put(accountActionDetails);
                                accountActionDetails =  new JSONObject();

				accountActionDetails.put("roleName", "PasswordVerification_Basic");
                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password_not_applicable") );
                                accountActionDetails.put("category", "passwordReset");
                                accountActionsArray.put(accountActionDetails);
                                accountActionDetails =  new JSONObject();

			}
               } else {
                       	accountActionDetails.put("roleName", "PasswordReset_Basic");
				accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
  				accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
  				accountActionDetails.put("title" , I18NUserUtil.getMsg(".index.Change_Password") );
                		accountActionsArray.put(accountActionDetails);
                		accountActionDetails =  new JSONObject();
	
				accountActionDetails.put("roleName", "PasswordVerification_Basic");
				accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
  				accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
  				accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Verify_Password") );
                		accountActionDetails.put("category", "passwordReset");
                		accountActionsArray.put(accountActionDetails);
                		accountActionDetails =  new JSONObject();
               }
	//History of accounts Menu
						String labelName = I18NUserUtil.getMsg("java.ChartController.Password");
						// osType is checked for null before equals because getOSType's result is
						// used as is. Any type other than the three stores keeps the Password
						// label.
						if(osType != null && osType.equals("License Store")){
							labelName = I18NUserUtil.getMsg("java.GeneralTransformer.License_Store");
						}
						else if(osType != null && osType.equals("File Store")){
							labelName = I18NUserUtil.getMsg("java.GeneralTransformer.File_Store");
						}
						else if(osType != null && osType.equals("Key Store")){
							labelName = I18NUserUtil.getMsg("java.GeneralTransformer.Key_Store");
						}
                		accountActionDetails.put("roleName", "AllUsers");
                		// The title is the label followed by the history suffix, for example the
                		// File Store label plus the history text.
                		accountActionDetails.put("title" , labelName+I18NUserUtil.getMsg("java.GeneralTransformer._History") );
                		accountActionDetails.put("url", "/ViewHistoryView.ec?ACCOUNTID=" + accId + "&ACCOUNTNAME=" +IAMEncoder.encodeURL(accountName) + "&RESOURCENAME=" +IAMEncoder.encodeURL(sysName));
                		accountActionDetails.put("action", "invokeMenuAction");
                		accountActionDetails.put("emberAction", "showUserActionInDialog" );
                		accountActionDetails.put("width", "1000" );
                		accountActionDetails.put("category", "passwordReset");
	                	accountActionsArray.put(accountActionDetails);
        	        	accountActionDetails =  new JSONObject();
		/*Copy Passcard Link*/
	
	                	String link = PMPUtils.getPasscardLink(request, accId);
	                	accountActionDetails.put("action", "invokeMenuAction");
	                	accountActionDetails.put("emberAction", "executeJsFunc");
	                	accountActionDetails.put("title", I18NUserUtil.getMsg("jsp.HomeTabView.Copy_passcard_link"));
	                	accountActionDetails.put("category", "copyPasscard");
	                	accountActionDetails.put("executeFunc", "CopyUserToClipBoardPasscard('"+link+"')" );
	                	accountActionsArray.put(accountActionDetails);
	                	accountActionDetails =  new JSONObject();
	
	                	if (!ClientUtil.isSlave()){
					Properties props = new Properties();
	                	        // If reading the account attributes fails, props keeps the empty
	                	        // Properties created above. The edit URL is then built without any
	                	        // attribute parameters instead of aborting the whole menu.
	                	        try {
	                        		props = 	ResourceTransformer.getUserAccountAttributesList(accId);
	                		}
					//Ignore if no properties available 
	                        	catch (Exception e){
	                		}
					String appendAccAttrs = "";
					// The attribute lookup can still hand back null. Guarding here means the edit
					// entry is added either way.
					if(props != null){
						Enumeration prps = props.propertyNames();
						while(prps.hasMoreElements()) {
							String key = (String)prps.nextElement().toString();
							// Attributes with an empty key are skipped, so no bare "&=value" pair
							// reaches the edit URL.
							if((key != null) && (!key.equals(""))){
								String value = props.getProperty(key).toString();
								// Attributes are appended in the order Properties enumerates them,
								// which is not fixed. Only the value is URL-encoded, not the key.
								// For example, key OWNER with value admin adds "&OWNER=admin" to
								// the edit URL.
								if(value!=null){
									appendAccAttrs=appendAccAttrs+"&"+key+"="+IAMEncoder.encodeURL(value);
								}
							}
						}
					}
                		        accountActionDetails.put("roleName", "UserAccount_Edit");
                		        accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Account") );
                		        accountActionDetails.put("url" , "/EditAccount.ec?OSTYPE="+ClientUtil.EncodeString(osType)+"&ACCOUNTID="+accId+"&RESOURCENAME="+ClientUtil.EncodeString(sysName)+"&ACCOUNTNAME="+ClientUtil.EncodeString(accountName)+"&NOTES="+ClientUtil.EncodeString(notes)+appendAccAttrs);
                		        accountActionDetails.put("action",       "invokeMenuAction");
                		        accountActionDetails.put("emberAction", "showUserActionInDialog" );
                		        accountActionDetails.put("category",      "editCopyMove");
                		        accountActionDetails.put("width", "700");
                		        accountActionsArray.put(accountActionDetails);
                		        accountActionDetails =  new JSONObject();
                		}
                		else{
                	                accountActionDetails.put("roleName", "UserAccount_Edit");
                	                accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                			accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
                			accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Edit_Account") );
                			accountActionDetails.put("category" , "editCopyMove" );
                			accountActionsArray.put(accountActionDetails);
                			accountActionDetails =  new JSONObject();
                		}
				if(!ClientUtil.isSlave()){
					accountActionDetails = new JSONObject();
					String url = "DeleteAccounts.ec?ACCOUNTID="+accId;
					accountActionDetails.put("roleName", "UserAccount_Delete");
					accountActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_Account"));
					accountActionDetails.put("url", url);
					accountActionDetails.put("action", "invokeMenuAction");
                		        accountActionDetails.put("emberAction", "showUserActionInDialog" );
					accountActionDetails.put("width", "550");
					// Delete is the only entry marked to be sent as POST.
					accountActionDetails.put("httpMethod", "POST");
					accountActionDetails.put("category", "editCopyMove");
					accountActionsArray.put(accountActionDetails);
					accountActionDetails =  new JSONObject();
				}
		                                String userAccount="", resourceOwner="";
						if (!ClientUtil.isSlave()) {
		
		                                request.getParameter("ACTION_SOURCE");
		
		 				// The account name is HTML-attribute encoded because it is placed inside
		 				// the dialog and grant messages.
		 				userAccount = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accId));
		                                PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
		                                resourceOwner = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accId).longValue());
		                                I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_password");
		                                // url and params carry the same query string, and url
		                                // prefixes it with the target page. Both must be kept in
		                                // step when a parameter changes.
		                                accountActionDetails.put("url","AccountToUserSharedFilterTable.ec?OPERATIONTYPE=accountUserShare&ACCOUNTID="+accId+"&USERNAME=" + ClientUtil.EncodeString(userName) + "&SYSNAME=" + ClientUtil.EncodeString(sysName) + "&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
		                                accountActionDetails.put("params", "OPERATIONTYPE=accountUserShare&ACCOUNTID="+accId+"&USERNAME=" + ClientUtil.EncodeString(userName) + "&SYSNAME=" + ClientUtil.EncodeString(sysName) + "&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
		                                accountActionDetails.put("emberAction", "UserPerfShare");
		                                // The dialog title names the account and the resource
		                                // owner, both looked up from accId rather than taken from
		                                // the request parameters.
		                                dialogConfig = getUserPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_Users",userAccount,resourceOwner));
						accountActionDetails.put("dialogConfig",dialogConfig);
		                                accountActionDetails.put("shareGrantMessage",I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_accounts",userAccount));
					
		                                accountActionDetails.put("roleName", "UserAccount_Share_WithUser");
		                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users") );
		                                accountActionDetails.put("action",       "invokeMenuAction");
		                                accountActionDetails.put("category",     "share");
		                                accountActionDetails.put("width",        "700");
		                                accountActionsArray.put(accountActionDetails);
		                                accountActionDetails =  new JSONObject();

		                                request.getParameter("ACTION_SOURCE");

						userAccount = IAMEncoder.encodeHTMLAttribute(PMPUtils.getAccountName(accId));
		                                PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
		                                resourceOwner = PMPUtils.getResourceOwner(PMPNotificationUtils.getResourceId(accId).longValue());
		                                I18NUserUtil.getMsg("jsp.admin.users.UserSharing.To_share_the_password_usergroup");
		                                // Group sharing repeats the user-sharing steps above, with
		                                // the group operation type, page and messages.
		                                accountActionDetails.put("url","AccountToUserGroupSharedFilterTable.ec?OPERATIONTYPE=accountUserGroupShare&ACCOUNTID="+accId+"&USERNAME=" + ClientUtil.EncodeString(userName) + "&SYSNAME=" + ClientUtil.EncodeString(sysName) + "&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
		                                accountActionDetails.put("params", "OPERATIONTYPE=accountUserGroupShare&ACCOUNTID="+accId+"&USERNAME=" + ClientUtil.EncodeString(userName) + "&SYSNAME=" + ClientUtil.EncodeString(sysName) + "&USERACCOUNT=" + ClientUtil.EncodeString(accountName));
		                                accountActionDetails.put("emberAction", "UserPerfShare");
		                                dialogConfig = getUserGroupPerfDialogJson(I18NUserUtil.getMsg("java.UserViewUtils.Share_Owned_By_To_Other_User_Groups",userAccount,resourceOwner));
						accountActionDetails.put("dialogConfig",dialogConfig);
		                                accountActionDetails.put("shareGrantMessage",I18NUserUtil.getMsg("java.UserViewUtils.Grant_Permission_message_accounts_usergroup",userAccount));
		
		                                accountActionDetails.put("roleName", "UserAccount_Share_WithUserGroup");
		                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups") );
		                                accountActionDetails.put("action",   "invokeMenuAction");
		                                accountActionDetails.put("width",    "700");
		                                accountActionDetails.put("category", "share");
		                                accountActionsArray.put(accountActionDetails);
		                                accountActionDetails =  new JSONObject();
					}	
				
		
						else {
						accountActionDetails.put("roleName", "UserAccount_Share_WithUser");
                                                accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                                                accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
                                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_Users") );
                                                accountActionDetails.put("category" , "share" );
                                                accountActionsArray.put(accountActionDetails);
                                                accountActionDetails =  new JSONObject();
		
                                                accountActionDetails.put("roleName", "UserAccount_Share_WithUserGroup");
                                                accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                                                accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
                                                accountActionDetails.put("title" , I18NUserUtil.getMsg("java.GeneralTransformer.Share_to_User_Groups") );
                                                accountActionDetails.put("category" , "share" );
                                                accountActionsArray.put(accountActionDetails);
                                                accountActionDetails =  new JSONObject();
		
						accountActionDetails.put("roleName", "UserAccount_Delete");
						accountActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_Account") );
						accountActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
						accountActionDetails.put("onMouseOutMethod", "UnTip(this);");
						accountActionDetails.put("category", "deleteAccount");
						accountActionsArray.put(accountActionDetails);	
						accountActionDetails =  new JSONObject();
					}
		// Every built entry, enabled or disabled, goes through checkRoleNameAndExcludeMenu with
		// this request before it is returned.
		return checkRoleNameAndExcludeMenu(accountActionsArray,request);
	}
}
