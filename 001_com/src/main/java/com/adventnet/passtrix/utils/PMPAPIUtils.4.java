package com.adventnet.passtrix.utils;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.tools.prevalent.Wield;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class that handles password and resource operations for the API, such as
 * resetting a password for an account and creating a resource with its first account,
 * including the permission, policy and help desk checks around them.
 */
public class PMPAPIUtils
{
	private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());

	/**
	 * Resets one account's password and returns a map with "message" and "resultCode". Codes: 0
	 * done or agent triggered, 1 store-type resource, 2 missing ticket or failed reset, 3 not
	 * allowed or ticket rejected, 4 missing reason, 5 policy failure, 6 password in use, 7 unknown
	 * resource, 8 unknown account, 9 missing role. Audit entries here use client type 3.
	 */
	public static Map reset(String resourceName, String accountName,
			String newPassword, String reason, String userName,
			String ipAddress, boolean isRemote, String helpdeskReqId)
	{
		Map result = new Hashtable();
		String message = null;
		int resultCode = 0;
		try
		{
			long userId = PersistenceHandler.getUserId(userName);
			// For super admin check
			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
			
			// A null account name looks up the resource itself. The next call, with the account
			// name, yields the account id.
			Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
			if(resourceId == null) 
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource___resourceName",
		                resourceName); // No I18N
				resultCode = 7;
				result.put("message", message);
				result.put("resultCode", resultCode);
				return result;
			}

			Long accountId = PersistenceHandler.getResourceId(resourceName, accountName);
			if(accountId == null)
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Account___accountName",
		                accountName); // No I18N
				resultCode = 8;
				result.put("message", message);
				result.put("resultCode", resultCode);
				return result;
			}
			
			// The basic reset role is needed for every reset. A remote reset also needs the remote
			// role checked below.
			if(!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("PasswordReset_Basic").roleName))
			{
 	           message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg("jsp.admin.GeneralSetting.Password_Reset");
 	           PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, 3);   
 	           resultCode = 9;
               	result.put("message", message);
               	result.put("resultCode", resultCode);
               	return result;
			}
			if(isRemote)
			{
				if(!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("PasswordReset_Remote").roleName))
	            {
	             	   message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg("jsp.advert.feature.Remote_Password_Reset");
	             	   PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, 3);        
	             	   resultCode = 9;
	                 	result.put("message", message);
	                 	result.put("resultCode", resultCode);
	                 	return result;
	            }
			}
			
			Long passwordId = PersistenceHandler.getPasswordId(accountId);
			String oldPassword = PersistenceHandler.getPassword(passwordId);
			String osType = PersistenceHandler.getOSType(resourceName);
			
			boolean isEnforceReason	= PMPUtils.isSettingEnabled("ENFORCEREASON");

			boolean isEnforceResetHelpDesk	= PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
			boolean isEnforceResetNoHelpDesk	= PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
			
			// A super admin skips both help desk enforcement settings, so helpdeskReset stays
			// false and no ticket is checked or audited.
			if(isSuperAdmin) 
			{
				isEnforceResetHelpDesk = false;
				isEnforceResetNoHelpDesk = false;
			}
			// Taken before the tie-break below, so it stays true when either enforcement setting
			// is on, even after the help desk setting is switched off.
			boolean helpdeskReset  = (isEnforceResetHelpDesk | isEnforceResetNoHelpDesk);
			
			// if both are enable admin should select single option with other one disabled
			if( isEnforceResetHelpDesk && isEnforceResetNoHelpDesk)
			{
				// With both settings on, the no-help-desk setting wins and a ticket becomes
				// optional.
				isEnforceResetHelpDesk = false;
			}
			
			// Enforcement holds only if the account itself also has help desk reset turned on.
			if(isEnforceResetHelpDesk)
			{
				// checking with helpdesk mode is enable or not
				isEnforceResetHelpDesk = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accountId));
			}
			
			// Only enforced help desk mode demands a ticket id. A whitespace-only id passes here
			// and is trimmed before the ticket check.
			if(isEnforceResetHelpDesk && (helpdeskReqId==null||helpdeskReqId.equals("")))
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_HelpDesk_for_password_reset"); // No I18N
				resultCode = 2;
				result.put("message", message);
				result.put("resultCode", resultCode);
				return result;
			}
			// A reason of only whitespace counts as missing.
			if(isEnforceReason&&(reason==null||(reason!=null&&reason.trim().equals(""))))
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Reason_for_password_modify"); // No I18N
				resultCode = 4;
				result.put("message", message);
				result.put("resultCode", resultCode);
				return result;
			}	
			
			//If enforce reason is disabled add additional info in reset action
			if(!isEnforceReason)
			{
				// A null reason becomes the NA text and is then wrapped with the user name, so no
				// bare null reaches the audit.
				reason = (reason == null?I18NUtil.getMsg("java.AddAccountAction.NA"):reason);
				reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPAPIUtils.Password_Changed_by_", new String[]{userName, reason});
			}

			// Store-type resources are refused with code 1. The result is filled in after the if
			// chain rather than returned here.
			if(osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")))
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource"); // No I18N
				resultCode = 1;
			}
			else if(accountId != null)
			{
				if(!PasswordUtils.isPasswordResetAllowed(passwordId, new Long(userId))) //Unauthorised Password Change
				{
					message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do", userName); // No I18N
					resultCode = 3;
					PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_modify_unauthorized"), null, null, 3);
					
					result.put("message", message);
					result.put("resultCode", resultCode);
					return result;
				}

				// A null or empty new password skips the policy check. A null compliance result
				// counts as a pass.
				if(newPassword !=null && !newPassword.equals(""))
				{
					Long accPolicyId = ResourceUtils.getAccountPolicyId(accountId);
					String isCompliant = ClientUtil.validatePassword(newPassword,accPolicyId,accountName,accountId);
					if(isCompliant != null && !isCompliant.equals("SUCCESS"))
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password__", isCompliant); // No I18N
						resultCode = 5;
						result.put("message", message);
						result.put("resultCode", resultCode);
						return result;
					}
				}
				// ACCESS_CONTROL
				int status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
				// Only the already-in-use state stops the reset here; any other state falls
				// through.
				if( (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)) //Password is in Use
				{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password_is_currently_being"); // No I18N
		                  resultCode = 6;
		                  result.put("message", message);
		                  result.put("resultCode", resultCode);
		                  return result;
				}
						
				if( (reason == null || reason.trim().equals("")) && !isEnforceReason)
				{
					reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
				}
				
				if(helpdeskReset)
				{
					boolean noHelpDeskCheck = false; //Help desk check only if resetPasswordType is Enforce helpdesk
					HashMap resultMap = null;
					boolean helpdeskCheckPassed = false;
					boolean hdAccess = false;
					String auditReason = null;
					
					// helpdeskReqId is non-null whenever enforcement is on, because the
					// missing-ticket check above has already returned for null.
					if((helpdeskReqId != null && !helpdeskReqId.trim().equals("")) || isEnforceResetHelpDesk)
					{
						helpdeskReqId = helpdeskReqId.trim();
						resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId, passwordId, new Long(userId), "RESET"); //No I18N
						
						helpdeskCheckPassed = ((Boolean)resultMap.get("RESULT")).booleanValue();
						hdAccess = ((Boolean)resultMap.get("HDACCESS")).booleanValue();
						auditReason = (String)resultMap.get("AUDITREASON");					
					}
					else //Admin has no enforcehelpdesk setting - no helpdeskrequest id entered
					{
						// With no ticket and no enforcement the check counts as passed, and the
						// audit records the Not Entered text as the ticket id.
						noHelpDeskCheck = true;
						helpdeskCheckPassed = true;
						helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
					}
					
					if(helpdeskCheckPassed) //Valid ticket
					{
						if(!noHelpDeskCheck)
						{
							// Reason format: "<audit reason> - <ticket label>:<ticket id> -
							// <reason label>:<reason>".
							reason = auditReason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+
										I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
						}
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordChangeApproved, reason,null,null,3,helpdeskReqId);
						
					}
					else //Invalid ticket 
					{
						// A rejected ticket still lets the reset go ahead, audited as approved,
						// when the no-help-desk setting is on. Under enforced help desk, both
						// access cases are audited as dropped and return code 3.
						if(!isEnforceResetNoHelpDesk)
						{
							if(hdAccess)
							{
								reason = auditReason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+
									I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
								PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordChangeDropped, reason,null,null,3,helpdeskReqId);					
								
								message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk_reset",
						                userName); // No I18N
								resultCode = 3;						
								result.put("message", message);
								result.put("resultCode", resultCode);
								return result;
							}
							else //No Access to Help Desk
							{
								reason = auditReason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+
									I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
								PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordChangeDropped, reason,null,null,3,helpdeskReqId);													
								
								message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk_reset",
						                userName); // No I18N
								resultCode = 3;						
								result.put("message", message);
								result.put("resultCode", resultCode);
								return result;
								
							}
						}
						else
						{
							reason = auditReason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+
							I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
							PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordChangeApproved, reason,null,null,3,helpdeskReqId);
						}
					}
				}
				// "AGENT_SUCCESS" means the reset was handed to an agent, and the code stays 0. A
				// null reply falls through to the success branch.
				if(isRemote)
				{
					new ChangePassword();
					message = ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,reason, "true", userName, ipAddress); // No I18N
		        //Code for agent based password reset 
					if (message != null && message.equals("AGENT_SUCCESS")) //AGENT_SUCCESS
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.Password_reset_triggered_via_agent");
					}
					else if (message != null && !message.equals("SUCCESS")) //Failure Scenario
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password_reset_failed"); // No I18N
						resultCode = 2;
					}
					else //Success Scenario
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.Password_changed_successfully");
					}
				}
				else
				{
					// The audit entry and password history update are written whether or not the
					// change succeeded. The history gets the old password and the new audit
					// object.
					boolean isSuccess = PersistenceHandler.ChangePassword(accountName, resourceName, oldPassword, newPassword,reason, userName, ipAddress);
					DataObject auditDO = PersistenceHandler.resourceAudit(resourceName, accountName,userName,ipAddress,AuditConstants.passwordChanged,reason,null,null,3);	
					AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, reason, userName, ipAddress, new Long(3L), auditDO);	
					message = I18NUserUtil.getMsg("java.PMPAPIUtils.Password_changed_successfully"); //No I18N
					
					if(!isSuccess)
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password_reset_failed"); //No I18N
						resultCode = 2;
					}
				}
			}
			else
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR__userName__do", userName); 
				resultCode = 3;
			}
		}
		catch (Exception ex)
		{
			// Exceptions are only logged at FINEST and are not rethrown.
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		result.put("message", message);
		result.put("resultCode", resultCode);
		return result;		
	}
	
	
	public static Map createResource(String resourceName, String resourceType,
			String accountName, String newPassword, String notes,
			String userName, String ipAddress)
	{
		// Same as the full form with no extra details, no request source, client 0 and no uploaded
		// file.
		return createResource(resourceName, resourceType, accountName, newPassword, notes, userName, ipAddress, null);
	}
	
	public static Map createResource(String resourceName, String resourceType,
			String accountName, String newPassword, String notes,
			String userName, String ipAddress, HashMap additionalResDetails)
	{
		return createResource(resourceName, resourceType, accountName, newPassword, notes, userName, ipAddress, additionalResDetails, null, 0);
	}
	
	public static Map createResource(String resourceName, String resourceType,
			String accountName, String newPassword, String notes,
			String userName, String ipAddress, HashMap additionalResDetails, String requestFrom, int clientType)
	{
		return createResource(resourceName, resourceType, accountName, newPassword, notes, userName, ipAddress, additionalResDetails, null, null, requestFrom, clientType);
	}

	
	//InputStream for SSH Private KEy / File Store Resources upload
	public static Map createResource(String resourceName, String resourceType,
			String accountName, String newPassword, String notes,
			String userName, String ipAddress, HashMap additionalResDetails, InputStream uploadedFileStream, String fileName, String requestFrom, int client)
	{
		 // Creates a resource with an account, or adds the account to an existing resource. Codes:
		 // 0 done, 1 store type without a file, 2 add returned null, 4 license limit for a new
		 // resource, 5 policy failure, 6 add returned an error text, 9 missing role.
		 Map result = new Hashtable();
		 String message = null;
		 int resultCode = 0;
		 Long resourceID = null;
		 Long accountId = null;
		 try
		 {
			long userId = PersistenceHandler.getUserId(userName);
			
		    // Audits record this derived client type, not the raw client argument.
		    int clientType = PMPAPIUtil.getClientType(client, requestFrom);
		    	
			if(!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Resource_Add").roleName))
			{
 	           message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg(".index.Add_Resource");
 	           PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, clientType);   
 	        	resultCode = 9;
                 result.put("message", message);
                 result.put("resultCode", resultCode);
                 return result;
			}
			// Naming an existing resource means adding an account to it, so the account-add role
			// is required as well.
			if(resourceName!=null&&PersistenceHandler.isResourceExists(resourceName) && (!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("UserAccount_Add").roleName)))
			{
				message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg("pmp.mid.Add_Account");
	           PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, clientType);               
	           resultCode = 9;
                result.put("message", message);
                result.put("resultCode", resultCode);
                return result;
			}
			String osType = resourceType;
			
			// Store-type resources are accepted only with an uploaded file name.
			if(osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")) && (fileName == null)) 
			{
	            message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource");
	            resultCode = 1;
			}
			else{
				// Validating Password Policy for Password
	    		if(newPassword != null && !newPassword.trim().equals("") && fileName == null){
	    			boolean isEnforcePolicy = (PMPUtils.isSettingEnabled("ENFORCEPOLICY"))?true:false;
	    			if(isEnforcePolicy && resourceName!=null)
	    			{
		    			Long policyId=0L;
		    			String resPasswordPolicy=(additionalResDetails != null) ? (String)additionalResDetails.get("RESOURCEPASSWORDPOLICY") : null;
		    			String accPasswordPolicy=(additionalResDetails != null) ? (String)additionalResDetails.get("ACCOUNTPASSWORDPOLICY") : null;
		    			if(  PersistenceHandler.isResourceExists(resourceName) )
		    			{
		    					Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
		    					policyId = PersistenceHandler.getResourcePolicyId(resourceId);
				    	}
				    	else{
				    		policyId = PersistenceHandler.getDefaultPasswordRuleId();
				    	}
						// Precedence: the account policy beats the resource policy, which beats
						// the existing resource's or the default rule. If both policy names are
						// passed, the account policy's rule is used.
						if(resPasswordPolicy!=null && ! "".equals(resPasswordPolicy.trim()))
							policyId = ResourceUtils.getRuleId(resPasswordPolicy);
						if(accPasswordPolicy!=null && !"".equals(accPasswordPolicy.trim()))
							policyId = ResourceUtils.getRuleId(accPasswordPolicy);
						
						String isCompliant = ClientUtil.validatePassword(newPassword,policyId,accountName);
						if(isCompliant != null && !isCompliant.equals("SUCCESS"))
						{
							message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Password__", isCompliant); // No I18N
							resultCode = 5;
							result.put("message", message);
							result.put("resultCode", resultCode);
							return result;
						}
	    			}
	    			
	    		}
	    		
				Wield wield = Wield.getInstance();
				Properties prop = PMPLicenseUtil.getWeildProperties();
			    String type = wield.getUserType();
			    boolean isValid = true;
			    long resourceCount = PersistenceHandler.resourceCount();
			    // For user type "F", the stored resource count is compared with the licensed
			    // "resource" property. Adding is refused only once the count exceeds it: licensed
			    // 10 with 10 stored passes, 11 stored does not. A non-numeric property throws and
			    // ends in the catch.
			    if (type != null && type.equals("F"))
			    {
                	long licensedResources = new Long(prop.getProperty("resource")).longValue();
                	if(licensedResources < resourceCount)
                	{
                		isValid = false;
                	}
			    } 
				if(isValid)
				{
					boolean isResExists = false;
					// Checked before adding, since after a successful add the resource exists and
					// the message could not tell a new resource from an account added to an
					// existing one.
					if(PersistenceHandler.isResourceExists(resourceName))
					{
						isResExists = true;
					}
					message = addResource(resourceName, accountName,newPassword, resourceType , notes, ipAddress, userName, additionalResDetails, uploadedFileStream, fileName, clientType);
					if(message != null && message.equals("SUCCESS"))
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.Resource___resourceName",
								resourceName);
						if(isResExists)
						{
							message = I18NUserUtil.getMsg("java.PMPAPIutils.Resource_User_Account_Addition", accountName,resourceName);// No I18N	
						}
	 	                String isPrivateKeyEnabled	= (additionalResDetails != null) ? (String)additionalResDetails.get("ISPRIVATEKEYENABLED") : null;
		                // Only the exact string "true" enables the private key flag. The ids are
		                // looked up after the add, so they refer to the just-added resource and
		                // account.
		                boolean isPrivKeyEnabled	= ("true".equals(isPrivateKeyEnabled))?true:false;
		                resourceID = PersistenceHandler.getResourceId(resourceName, null);
		                accountId = PersistenceHandler.getAccountId(resourceID,accountName);
		                ResourceUtils.setPrivateKeyEnabledForAccount(accountId,isPrivKeyEnabled);
					}
					else if (message == null) 
					{
						message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed");
						resultCode = 2;
					}
					else
					{
						resultCode = 6;
					}
				}
				else
				{
					// Past the license limit, an account may still be added to an existing
					// resource, though without the uploaded file. A new resource gets code 4.
					if(resourceName!=null&&PersistenceHandler.isResourceExists(resourceName))
					{
						message = addResource(resourceName, accountName,newPassword, resourceType , notes, ipAddress, userName, additionalResDetails, clientType);
						if(message != null && message.equals("SUCCESS"))
						{
							message = I18NUserUtil.getMsg("java.PMPAPIutils.Resource_User_Account_Addition", accountName,resourceName); // No I18N
			 					                String isPrivateKeyEnabled	= (additionalResDetails != null) ? (String)additionalResDetails.get("ISPRIVATEKEYENABLED") : null;
		                boolean isPrivKeyEnabled	= ("true".equals(isPrivateKeyEnabled))?true:false;
		                resourceID = PersistenceHandler.getResourceId(resourceName, null);
		                accountId = PersistenceHandler.getAccountId(resourceID,accountName);
		                ResourceUtils.setPrivateKeyEnabledForAccount(accountId,isPrivKeyEnabled);
						}
						else if (message == null) 
						{
								message =  I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed");
								resultCode = 2;
						}
					}
					else
					{
							message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Only_10_resources_are");
							resultCode = 4;
					}
				}
			}
		 }
	     catch (Exception ex)
	     {
	    	 log.log(Level.FINEST, ex.getMessage(), ex);
	     }
	     result.put("message", message);
	     result.put("resultCode", resultCode);
	     	 // The ids are present only when the add succeeded.
	     	 if(resourceID!=null) {
					result.put("resourceId", resourceID);
		}
		 if(accountId!=null) {
			 	result.put("ACCOUNTID", accountId);
		}
	     return result;
	}

}
