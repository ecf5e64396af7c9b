package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.sshd.PMPSSHD;
import com.adventnet.persistence.DataObject;
import com.adventnet.tools.prevalent.Wield;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPAPIUtils {
	
	private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());
	
	/**
	 * Resets an account password and returns "message" and "resultCode". Codes: 0 done, 1
	 * store-type resource, 2 helpdesk ID missing or reset failed, 3 not permitted, 4 reason
	 * missing, 5 policy violation, 6 password in use, 7 no resource, 8 no account.
	 */
	public static Map reset(String resourceName,String accountName,String newPassword,String reason,String userName,String ipAddress,boolean isRemote,String helpdeskReqId){
		
		Map result = new Hashtable();
		String message = null;
		int result_code = 0;
        
        try{
        	long userID =PersistenceHandler.getUserId(userName);   
       		boolean isSuperAdmin= ResourceUtils.isSuperAdmin(userID);
        	Long resourceID = (Long)PersistenceHandler.getResourceId(resourceName,null);
        	if(resourceID==null){
        		message=I18N.getMsg("java.PMPAPIUtils.ERROR_Resource___resourceName",new Object[]{resourceName});
        		result_code = 7;
        		result.put("message",message);
        		result.put("resultCode",result_code);
        		return result;
        	}

        	Long accountID = PersistenceHandler.getResourceId(resourceName,accountName);
        	if(accountID==null){
        		message=I18N.getMsg("java.PMPAPIUtils.ERROR_Account___accountName",new Object[]{accountName});
        		result_code=8;
        		result.put("message",message);
        		result.put("resultCode",result_code);
        		return result;
        	}
        	
        	Long passwordId = PersistenceHandler.getPasswordId(accountID);
        	String oldPassword=PersistenceHandler.getPassword(passwordId);
        	String osType=PersistenceHandler.getOSType(resourceName);
            boolean isEnforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
			boolean isEnforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
			boolean isEnforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
			// Super admins skip both helpdesk enforcement settings; the reason setting still
			// applies to them.
			if(isSuperAdmin){
				isEnforceResetHelpDesk = false;
				isEnforceResetNoHelpDesk = false;
			}
			// Computed before the tie-break below, so helpdeskReset stays true whenever either
			// mode was on, even after the helpdesk flag is cleared.
			boolean helpdeskReset = isEnforceResetHelpDesk | isEnforceResetNoHelpDesk;
			// When both modes are enabled, the no-helpdesk mode wins: the request ID becomes
			// optional and a failed helpdesk check no longer blocks the reset.
			if(isEnforceResetHelpDesk && isEnforceResetNoHelpDesk){
				isEnforceResetHelpDesk = false;
			}
			if(isEnforceResetHelpDesk){	
				// The global helpdesk setting applies only to accounts that also have helpdesk
				// reset enabled.
				isEnforceResetHelpDesk =  HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accountID));
			}
			if(isEnforceResetHelpDesk && (helpdeskReqId==null || helpdeskReqId.equals(""))){
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_HelpDesk_for_password_reset",new Object[]{});
	     		result_code=2;
	     		result.put("message",message);
	    		result.put("resultCode",result_code);
	    		return result;
			}
			if(isEnforceReason && (reason==null || (reason!=null && reason.trim().equals("")))){						
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Reason_for_password_modify",new Object[]{});
	     		result_code=4;
	     		result.put("message",message);
	    		result.put("resultCode",result_code);
	    		return result;
			}
			// Without an enforced reason, the stored reason always names the acting user, and a
			// missing reason becomes the NA text.
			if (!isEnforceReason) {
				if (reason == null) {
					reason = I18NUtil.getMsg("java.AddAccountAction.NA");
				}
				reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPAPIUtils.Password_Changed_by_", new String[]{userName, reason});
			}
			// Key, File and License Store resources never have their passwords reset here.
			if((osType !=null) && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store"))){
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource",new Object[]{});
	    		result_code=1;
	    	}else{
		    	if(accountID!=null){
		    		if(!PasswordUtils.isPasswordResetAllowed(passwordId,userID)){	
						message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do",new Object[]{userName});
						result_code=3;
						PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_modify_unauthorized"),null,null,3);
						result.put("message",message);
			    		result.put("resultCode",result_code);
						return result;
		    		}
		    		// Policy validation runs only for a non-empty new password.
		    		if(newPassword!=null && !newPassword.equals("")){								
						Long accPolicyId = ResourceUtils.getAccountPolicyId(accountID);
						String isCompliant = ClientUtil.validatePassword(newPassword,accPolicyId,accountName,accountID);
						if(isCompliant!=null && !isCompliant.equals("SUCCESS")){									
							message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password__",new Object[]{isCompliant});
	    					result_code=5;						
	    					result.put("message",message);
				    		result.put("resultCode",result_code);
							return result;
						}
					}
		    		// A password currently in use by another session cannot be reset (code 6).
		    		int status = AccessControlUtils.isChangePasswordAllowed(passwordId,userID);
					if(status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber){
						message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password_is_currently_being",new Object[]{});
						result_code=6;
						result.put("message",message);
			    		result.put("resultCode",result_code);
						return result;
					}
					if((reason==null) || (reason.trim().equals(""))){
						if(isEnforceReason != true){
							reason=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
						}
					}
					if(helpdeskReset){
						boolean no_validation = false;
						HashMap resultMap = null;
						boolean isHelpDeskExists = false;
						boolean isHelpDeskAuthenticated = false;
						String actionReason = null;	
						// Reaching here with isEnforceResetHelpDesk true means the empty-ID check
						// above already returned for a null or blank helpdeskReqId, so trim()
						// never sees null.
						if((helpdeskReqId!=null && !helpdeskReqId.trim().equals("")) || isEnforceResetHelpDesk){
					 		helpdeskReqId = helpdeskReqId.trim();
					 		resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId,passwordId,userID,"RESET");
					 		isHelpDeskAuthenticated = (Boolean) resultMap.get("RESULT");
							isHelpDeskExists	= (Boolean) resultMap.get("HDACCESS");
							actionReason = (String) resultMap.get("AUDITREASON");
						}else{
							// No request ID and not enforced: the change is audited as approved
							// with a placeholder ID, and the reason is not prefixed with helpdesk
							// details.
							no_validation = true;
							isHelpDeskAuthenticated = true;
							helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
						}			
						if(isHelpDeskAuthenticated){
							if(!no_validation){
								reason =actionReason +" - "
								+ I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId
								+ " - "
								+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
							}	
							PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChangeApproved,reason,null,null,3,helpdeskReqId);
						}else{
							// A failed helpdesk check blocks the reset (code 3, audited as
							// dropped) only outside no-helpdesk mode. In that mode the same
							// failure is audited as approved and the reset goes ahead.
							if(!isEnforceResetNoHelpDesk){	
								if(isHelpDeskExists ){	
									reason =actionReason +" - "
									+ I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId
									+ " - "
									+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
									PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChangeDropped,reason,null,null,3,helpdeskReqId);
									message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk_reset",new Object[]{userName});
									result_code=3;
									result.put("message",message);
						    		result.put("resultCode",result_code);
									return result;		
								}else{
									reason =actionReason +" - "
									+ I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId
									+ " - "
									+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
									PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChangeDropped,reason,null,null,3,helpdeskReqId);
									message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk_reset",new Object[]{userName});
									result_code=3;
									result.put("message",message);
						    		result.put("resultCode",result_code);
									return result;		
								}
							}
							else{
								reason =actionReason +" - "
								+ I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskReqId
								+ " - "
								+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
								PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChangeApproved,reason,null,null,3,helpdeskReqId);
							}
						}
					}
		    		if(isRemote)						{	
		        		new ChangePassword();						
		    			// Remote reset returns AGENT_SUCCESS when an agent will carry it out,
		    			// SUCCESS when done, and anything else counts as failure (code 2).
		    			message=ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,reason,"true",userName,ipAddress);
		        		if(message!=null && message.equals("AGENT_SUCCESS")){
		        			message=I18N.getMsg("java.PMPAPIUtils.Password_reset_triggered_via_agent",new Object[]{});	    			
		    			}
		    			else if(message!=null && !message.equals("SUCCESS")){
		    				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password_reset_failed",new Object[]{});
		    				result_code=2;
		    			}
		    			else
		    				message = I18N.getMsg("java.PMPAPIUtils.Password_changed_successfully",new Object[]{});
		    		}
		    		else{
		    			// The old password goes into history even when isSuccess is false. The
		    			// audit row is written first because updatePasswordHistory takes the
		    			// returned DataObject.
		    			boolean isSuccess = PersistenceHandler.ChangePassword(accountName,resourceName,oldPassword,newPassword,reason,userName,ipAddress);
		    			DataObject auditDO = PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordChanged,reason,null,null,3);
	        			AutoLogonHelperUtil.updatePasswordHistory(oldPassword,resourceID,accountID,reason,userName,ipAddress,new Long(3L),auditDO);							
		    			message = I18N.getMsg("java.PMPAPIUtils.Password_changed_successfully",new Object[]{});	    			
		    			if(!isSuccess){
		    				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password_reset_failed",new Object[]{});
			    			result_code=2;
		    			}
		    		}
		    	}
		    	else{
					message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do",new Object[]{userName});
					result_code=3;
				}
	    	}
        }
        catch(Exception ex){
			log.log(Level.FINEST ,ex.getMessage(),ex);
		}
		result.put("message",message);
		result.put("resultCode",result_code);
        return result;
	}
	
	/**
	 * Delegates with no additional details, stream or file name.
	 */
	public static Map createResource(String resourceName,String resourceType, String accountName, String newPassword, String notes,String userName,String ipAddress){
        return createResource(resourceName,resourceType,accountName,newPassword,notes,userName,ipAddress,null);
    }
	
	/**
	 * Delegates with no uploaded file.
	 */
	public static Map createResource(String resourceName,String resourceType, String accountName, String newPassword, String notes,String userName,String ipAddress,HashMap additionalResDetails){
        return createResource(resourceName,resourceType,accountName,newPassword,notes,userName,ipAddress,additionalResDetails,null,null);
    }
	
	/**
	 * Only Administrator and Password Administrator roles may add resources (otherwise code 3).
	 * Store-type resources need an uploaded file (code 1 without one).
	 */
	public static Map createResource(String resourceName,String resourceType, String accountName, String newPassword, String notes,String userName,String ipAddress,HashMap additionalResDetails,InputStream uploadedFileStream,String fileName){
		Map result = new Hashtable();
		String message = null;
		int result_code = 0;
        try{
        	long userID = PersistenceHandler.getUserId(userName);
        	String role=PersistenceHandler.getRoleName(userID);        	
        	String osType = resourceType;	
        	if(role!=null && (role.equals("Administrator") || role.equals("Password Administrator"))){
	        	if((osType !=null) && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")) && fileName==null){
	        		message=I18N.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource",new Object[]{});
	        		result_code=1;
	        	}else{        		
	        		if(newPassword!=null && !newPassword.trim().equals("")){
	        			// Policy check is skipped for file uploads and when ENFORCEPOLICY is off.
	        			// An existing resource uses its own policy, a new one the default rule.
	        			if(fileName==null){
	        				boolean isEnforcePolicy = PMPUtils.isSettingEnabled("ENFORCEPOLICY");
	        				if(isEnforcePolicy  && (resourceName !=null)){
	        					Long policyId = new Long(0);
	    						if(PersistenceHandler.isResourceExists(resourceName)){
	    							Long resourceId = PersistenceHandler.getResourceId(resourceName,null);
	    							policyId = PersistenceHandler.getResourcePolicyId(resourceId);
	    						}else{						
	    							policyId = PersistenceHandler.getDefaultPasswordRuleId();
	    						}						
	    						String isCompliant = ClientUtil.validatePassword(newPassword,policyId,accountName);
	    						if(isCompliant!=null && !isCompliant.equals("SUCCESS")){
	    							message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password__",new Object[]{isCompliant});
	    							result_code=5;						
	    							result.put("message",message);
	    				    		result.put("resultCode",result_code);
	    							return result;
	    						}
	        				}
	        			}
	        		}	        		
	        		Wield wield = Wield.getInstance();
			    	Properties prop=wield.getModuleProperties("Users");
			    	String type=wield.getUserType();
			    	boolean isValid = true;
	                long resourceCount = PersistenceHandler.resourceCount();
	                // License type "F" limits the number of resources
	                if(type!=null && type.equals("F")){
        				long resourceMaxCount = new Long(prop.getProperty("resource"));
        				if(resourceMaxCount<resourceCount)
        					isValid = false;
        			}
			    	if(isValid){
			    		// Checked before addResource, which would create the resource; decides
			    		// between the new-resource and the new-account message.
			    		boolean isResExists=false;
			    		if(PersistenceHandler.isResourceExists(resourceName))
			    			isResExists=true;
			    		message=addResource(resourceName,accountName,newPassword,resourceType,notes,ipAddress,userName,additionalResDetails,uploadedFileStream,fileName);
			    		if(message!=null && message.equals("SUCCESS")){
			    			message=I18N.getMsg("java.PMPAPIUtils.Resource___resourceName",new Object[]{resourceName});	
			    			if(isResExists){
			    				message=I18N.getMsg("java.PMPAPIutils.Resource_User_Account_Addition",new Object[]{accountName,resourceName});
			    			}
			    		}else if(message==null){
			    			message=I18N.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed",new Object[]{});
				    		result_code=2;
			    		}else{
			    			// A non-null, non-SUCCESS reply from addResource is returned as the
			    			// message itself.
			    			result_code=6;
			    		}
			    	}else if(resourceName!=null && PersistenceHandler.isResourceExists(resourceName)){
			    		message=addResource(resourceName,accountName,newPassword,resourceType,notes,ipAddress,userName,additionalResDetails);
			    		if(message!=null && message.equals("SUCCESS")){			    			
			    			message=I18N.getMsg("java.PMPAPIutils.Resource_User_Account_Addition",new Object[]{accountName,resourceName});
			    		}else if(message==null){
			    			message=I18N.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed",new Object[]{});
				    		result_code=2;
			    		}
			    	}
		    		else{
		    			// Over the cap and the resource is new: code 4.
		    			message=I18N.getMsg("java.PMPAPIUtils.ERROR_Only_10_resources_are",new Object[]{});
		    			result_code=4;
		    		}
	        	}
	        }
	        else{
	                message=I18N.getMsg("java.PMPAPIUtils.ERROR___userName",new Object[]{userName});
	                result_code=3;
	        }	        	
		}
        catch(Exception ex){
		    log.log(Level.FINEST,ex.getMessage(),ex);
		}
		result.put("message",message);
		result.put("resultCode",result_code);
        return result;
	}
	
	public static void shutdownSSHD() throws Exception {
		PMPSSHD instance = PMPSSHD.getInstance();
		if(instance!=null){
			instance.shutdown();
		}
		// Called even when no instance existed.
		PMPSSHD.setInstance();
	}
	
	public static int getSSHDServerPort() throws Exception {
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		// CONFVALUE is stored as text; a non-numeric value throws NumberFormatException to the
		// caller.
		port = Integer.parseInt((String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null));
		return port;
	}

	public static void setSSHDServerPort(String port) throws Exception {
		// Without this edition feature the call does nothing and reports no error.
		if(FeatureEditionMapper.featureEnabled((byte)28)){
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, "SSHDSERVERPORT", 0);
			query.setCriteria(crit);
			// The port is stored exactly as passed; nothing here checks that it parses as an
			// integer.
			query.setUpdateColumn("CONFVALUE", port);
			PersistenceHandler.persistence.update(query);
		}
	}
	
	public static int getXMLRPCServerPort() throws Exception {
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "XMLRPCSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null));
		return port;
	}

	/**
	 * Unlike the SSHD port setter, this update is not gated by an edition feature.
	 */
	public static void setXMLRPCServerPort(String port) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "XMLRPCSERVERPORT", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", port);
		PersistenceHandler.persistence.update(query);
	}
	
	public static String getSSHDServerStatus() throws Exception {
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERSTATUS", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		// Returned as stored, with no parsing or default.
		String status = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
		return status;
	}

	public static void setSSHDServerStatus(String status) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERSTATUS", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", status);
		PersistenceHandler.persistence.update(query);
	}
	
}
