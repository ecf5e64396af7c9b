/*
 * Changes an account's password in the store and, where possible, on the target system, both for
 * interactive requests and for scheduled rotation. The request entry point and the
 * generated-password entry point gather inputs and apply help-desk and reason settings, then pass
 * through convenience overloads into one interactive worker. The scheduled overloads lead into a
 * separate synchronized worker. Each worker checks whether reset is blocked, checks access, and
 * builds a Properties map of resource, account and password data. It then tries an agentless reset
 * handler, falls back to an agent, or only updates the stored password. Finally it records the
 * outcome in the store, the audit trail, password history and notifications, and returns a status
 * string that is "SUCCESS" on success.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.agent.AgentUtil;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants;
import com.adventnet.passtrix.menuhandler.UserMenuHandler;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.remote.customCli.CustomCLIPasswordReset;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * All members are static. The two workers repeat the same sequence of checks, reset attempts and
 * recording steps without sharing helper code, so a behaviour change in one is not reflected in
 * the other.
 */
public class ChangePassword {

  /**
   * Shared by both workers for tracing and failure logging; stack traces are logged only at
   * FINEST, while the short messages go out at SEVERE.
   */
  private static Logger log = Logger.getLogger(ChangePassword.class.getName());
 
  /**
   * Pool of ten threads created when the class loads and visible to the rest of the package.
   */
  static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

  /**
   *Method for changing the password of an account with a generated password.
   *@param accountId - Long 
   *@return String
   *@throws Exception 
   */
  public static String ChangeRemotePassword(Long accountId) throws Exception {
    	// The password record is resolved first because the host and account names passed to the
    	// worker are read from it, not from the account id.
    	Long passwdId = ResourceUtils.getPasswdId(accountId);
      // No user supplies a reason on this path, so a fixed localized message is used as the change
      // reason for history and audit.
      String notes = I18NUtil.getMsg("java.failed_password_reset.reason");
      String hostName = ResourceUtils.getResourceName(passwdId);
      String account = ResourceUtils.getAccountName(passwdId);
    	// A new password is generated for the account here; the caller never supplies one and
    	// learns the outcome only from the returned status.
    	String pwd = PasswordGenerator.generatePasswordForAccount(accountId);
      // A remote reset is attempted only when the edition supports the remote reset feature;
      // otherwise remote stays null and the worker only updates the stored password.
      String remote = Roles.FeatureRole.get("PasswordReset_Remote").isEditionSupported() ? "remote" : null;
      // Acts as the built-in "System" login from "localhost". The worker lets "System" through
      // even when no user id is found for that name, which it does not do for any other login.
      String loginName = "System";
      String ip = "localhost";
    	
    	// Goes through the seven-argument overload, so pviewstatus ends up null, userClient 1 and
    	// the check-in flag false.
    	String statusMsg = ChangeRemotePassword(hostName, account, pwd, notes, remote, loginName, ip);
    	return statusMsg;
    }

  /**
   *Method for changing password remotely.
   *@return String
   *@throws Exception 
   */
    
  public static String ChangeRemotePassword(HttpServletRequest request) throws java.lang.Exception {
    // All inputs come from request parameters; the new password is read from the
    // "defaultvalue_schar1" field rather than a field named after the password.
    String hostName = request.getParameter("hostName");
    String pviewstatus=request.getParameter("pviewstatus");
    String account = request.getParameter("accountName");
    String newPasswd = request.getParameter("defaultvalue_schar1");
    String notes = request.getParameter("notes");
    String remote = request.getParameter("remote");
    // The acting login comes from the authenticated principal, not from a parameter, so it cannot
    // be set by the form.
    String loginName = request.getUserPrincipal().getName();
    long userId=PersistenceHandler.getUserId(request);

    // Resolves the account from host and account names, then its password id, then an id read back
    // from that password record; resId is the value the connection-restriction check uses.
    Long accountId= PersistenceHandler.getResourceId(hostName,account);
    Long passwdId = PersistenceHandler.getPasswordId(accountId);
    Long resId=ResourceUtils.getAccountId(passwdId);
    // The connection-restriction check applies only when isRAMOnly holds. A restricted user gets
    // an unauthorized-access audit and a permission-denied message, and nothing is changed.
    boolean isAMP = FeatureEditionMapper.isRAMOnly();
    if(isAMP && UserMenuHandler.isConnectionActionRestricted(resId,userId))
      {
    	AuthorizationUtil.unauthorizedAccessAudit(request);
        return I18NUserUtil.getMsg("java.ResourceAction.PermissionDenied");
      }
    
    String ip = ClientUtil.getRemoteHost(request);
    // Optional help-desk request id; it is checked only inside the help-desk block below.
    String helpdeskReqId = request.getParameter("helpdeskRequestID");
      // Keeps the reason exactly as typed, because notes may later be replaced by the placeholder
      // text or by the composed help-desk audit text.
      String helpDeskNotes = notes;
      boolean enforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");                 	// setting enforcereason
      boolean enforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");   	// setting enforceresethelpdesk
      boolean enforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");	// setting enforceresetnohelpdesk
      // Super admins are exempt from both help-desk enforcement settings; with only those settings
      // on, a super admin skips the whole help-desk block.
      boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);

      if(isSuperAdmin)
      {
          enforceResetHelpDesk = false;
          enforceResetNoHelpDesk = false;
      }
      // Computed before the both-set adjustment, so the help-desk block runs when either setting
      // is in effect, even after enforceResetHelpDesk is cleared below. The non-short-circuit OR
      // gives the same result as || here.
      boolean bothEnforced = enforceResetHelpDesk | enforceResetNoHelpDesk;

      if(enforceResetHelpDesk && enforceResetNoHelpDesk)
      {
    	  enforceResetHelpDesk = false;	// If both are set, only enforceResetNoHelpDesk applies.
      }

      // The help-desk requirement is narrowed to this account: if help-desk reset is not enabled
      // on it, the flag drops and a missing request id is accepted.
      if(enforceResetHelpDesk)
      {
          enforceResetHelpDesk = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accountId));
      }

      // An empty or missing reason is replaced by the localized "not entered" text only when
      // reasons are not enforced; with enforcement on, notes keeps its original value here.
      if((notes == null || notes.trim().equals("")) && !enforceReason)
      {
    	  notes = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
      }

      if(bothEnforced)
      {
          // Set when the help desk is not consulted at all, so the composed help-desk note is not
          // built for the approval audit.
          boolean noHelpDeskCheck = false;

          HashMap hmap = null;
          boolean result = false;
          boolean hdAccess = false;
          String auditReason = null;

          // No request id is needed when none was given and help-desk enforcement is off, whether
          // cleared by the super-admin rule, the both-set rule or the per-account check. The check
          // then counts as passed and the recorded id is the "not entered" text. Example: with
          // only ENFORCERESETNOHELPDESK on and an empty id, result is true and no help-desk call
          // is made.
          if((helpdeskReqId == null || helpdeskReqId.trim().equals("")) && !enforceResetHelpDesk)
          {
              noHelpDeskCheck = true;
              result = true;
              helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
          }
          else
          {
              // Otherwise the trimmed id is checked with the help desk for a RESET of this
              // password. The returned map carries the outcome, whether the user has help-desk
              // access, and an audit reason.
              helpdeskReqId = helpdeskReqId.trim();
        	  hmap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId, passwdId, userId, "RESET");
        	  result = (Boolean)hmap.get("RESULT");
        	  hdAccess = (Boolean)hmap.get("HDACCESS");
        	  auditReason = (String)hmap.get("AUDITREASON");
          }

          // A passed check is audited as an approved change. When the help desk was consulted, the
          // audit note combines its audit reason, the request id and the typed reason.
          if(result)
          {
        	  if(!noHelpDeskCheck)
        	  {
                  notes = auditReason
                	  + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")
                		  + ":" + helpdeskReqId
  	  						+ " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")
  	  							+ ":" + helpDeskNotes;
        	  }
        	  PersistenceHandler.resourceAudit(hostName,
                          account,
                          loginName,
                          ip,
                          AuditConstants.passwordChangeApproved,
                          notes,
  						null,
  						null,
  						1,
  						helpdeskReqId );
          }
          else
          {
              // When the check failed and only the help-desk setting is in effect, the change is
              // refused and audited as dropped; no reset is attempted.
              if(!enforceResetNoHelpDesk)
              {
            	  // The two refusals differ only in the status returned: "HELPDESK_DENIED" when
            	  // the user has help-desk access, "HELPDESK_DENIED_ADMIN" when not. Both audit
            	  // the same composed note.
            	  if(hdAccess)
            	  {	
            		  notes = auditReason
                    	  + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")
                      	  		+ ":" + helpdeskReqId
          	  						+ " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")
          	  							+ ":" + helpDeskNotes;
            		  PersistenceHandler.resourceAudit(hostName,
        					  account,
        					  loginName,
        					  ip,
        					  AuditConstants.passwordChangeDropped,
        					  notes,
        				  null,
        				  null,
        				  1,
        				  helpdeskReqId );
            		  return "HELPDESK_DENIED";
            	  }
            	  
            	  notes = auditReason
                	  + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")
                  		+ ":" + helpdeskReqId
      						+ " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")
      							+ ":" + helpDeskNotes;      					   				   
    					  PersistenceHandler.resourceAudit(hostName,
    						          account,
    								  loginName,
    								  ip,
    							  AuditConstants.passwordChangeDropped,
    							  notes,
    						  null,
    						  null,
    						  1,
    						  helpdeskReqId );                  
                  return "HELPDESK_DENIED_ADMIN";
              }
              else
              {
            	  // When ENFORCERESETNOHELPDESK is in effect, a failed help-desk check does not
            	  // block the change; it is audited as approved with the composed note and the
            	  // reset goes ahead.
            	  notes = auditReason
                   	+ " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")
                   		+ ":" + helpdeskReqId
       						+ " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")
       							+ ":" + helpDeskNotes;      					   				   
     					  PersistenceHandler.resourceAudit(hostName,
     						          account,
     							  loginName,
     							  ip,
     							AuditConstants.passwordChangeApproved,
     							  notes,
     						  null,
     						  null,
     						  1,
     						  helpdeskReqId );
              }
          }
      }
      // Passes helpDeskNotes, the reason exactly as the user typed it, not the composed help-desk
      // audit text. It is captured before the "not entered" placeholder is applied, so an empty
      // reason stays empty in the stored record; a missing one is passed as empty.
      String statusMsg = ChangeRemotePassword(hostName, account, newPasswd, helpDeskNotes == null ? "" : helpDeskNotes, remote, loginName, ip, pviewstatus);
      return statusMsg;
  }
  

/**
 * Convenience overload that records the change with userClient 1.
 */
public static String ChangeRemotePassword(String hostName, String account, String newPasswd, String notes, String remote,
      String loginName, String ip) throws java.lang.Exception
{
	return ChangeRemotePassword(hostName, account, newPasswd, notes, remote, loginName, ip, 1);
}

/**
 * Passes a null pviewstatus and a false check-in flag, so the owner or super-admin check is not
 * waived.
 */
public static String ChangeRemotePassword(String hostName, String account, String newPasswd, String notes, String remote,
        String loginName, String ip,int userClient) throws java.lang.Exception
  {
          return ChangeRemotePassword( hostName, account, newPasswd, notes, remote,
        		       loginName, ip, null,userClient,false);
  }

/**
 * Keeps the caller's pviewstatus, with userClient 1 and no check-in exemption.
 */
public static String ChangeRemotePassword(String hostName, String account, String newPasswd, String notes, String remote,
      String loginName, String ip, String pviewstatus) throws java.lang.Exception {
  return ChangeRemotePassword(hostName, account, newPasswd, notes, remote,
		       loginName, ip, pviewstatus,1,false);
}

/**
 *Method for changing the password remotely.
 *@param hostName - String 
 *@param account - String 
 *@param newPasswd - String
 *@param notes - String 
 *@param remote - String 
 *@param loginName - String 
 *@param ip - String 
 *@param pviewstatus - String 
 *@param userClient - int 
 *@param isPasswordCheckin - boolean 
 *@return String
 *@throws Exception 
 */

public static String ChangeRemotePassword(String hostName, String account, String newPasswd, String notes, String remote,
      String loginName, String ip, String pviewstatus,int userClient, boolean isPasswordCheckin) throws java.lang.Exception
{
  // Entry tracing goes out at FINER level, under the handler class name.
  log.entering(PersistenceHandler.class.getName(), "ChangeRemotePassword");
  
  // On a replica server the change is refused before anything is read, audited or sent to
  // listeners.
  if(ClientUtil.isMSSQLSlave || ClientUtil.isSlave)
  {
      return I18NUserUtil.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
  }
  
  // Every id is looked up by name: getResourceId with a null account gives the resource itself,
  // and with an account name gives the account under it. The OS type string from the resource
  // drives the sync type and the Windows and Linux checks further down.
  String type1 = PersistenceHandler.getOSType(hostName);
  Long resourceId = PersistenceHandler.getResourceId(hostName ,null);
  String dnsName = PersistenceHandler.getDNSName(resourceId);
  Long accountId = PersistenceHandler.getResourceId(hostName , account);
  Long passwdId = PersistenceHandler.getPasswordId(accountId);
  Long userId = PersistenceHandler.getUserId(loginName);
  Long osId=PersistenceHandler.getOsId(type1);

  boolean stat = false;
  
  // A true ISRESETALLOWED value in the account's properties blocks the change, as does a disabled
  // resource. With no properties row, stat stays false and only the disabled check counts.
  if(accountId != null && accountId != 0)
  {
	  Criteria criteria = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accountId, 0);
	  DataObject data = PersistenceHandler.getObjects("Ptrx_AccountProperties", criteria);
	  if(data.containsTable("Ptrx_AccountProperties"))
	  {
		  stat = (Boolean)data.getFirstValue("Ptrx_AccountProperties", "ISRESETALLOWED");
	  }
  }
  stat = stat || ResourceUtils.isResourceDisabled(resourceId);
  if(stat)
  {
	  // The refusal is audited as a failed change with a "disabled" note, and the caller gets the
	  // dormant-account message.
	  PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChangeFailed, I18NUtil.getMsg("java.ChangePassword.Password_change_disabled"), null, null,userClient);
      return I18NUserUtil.getMsg("java.ChangePassword.Operation_is_not_allowed_for_dormant_account");
  }
  
  // Access checks run only for a known user; an unknown user is refused below unless the login is
  // exactly "System".
  if(userId != null && userId != 0)
  {
	  int accessPolicyViolationNumber;
	  // Only in the PAM edition, and only for an account mapped to an access policy (policy id not
	  // 0), the PASSWORDRESET action is checked. Result 5 sends mail and audits, 4 only audits,
	  // and both stop with the policy alert. Result 1 audits and lets the change continue, and any
	  // other result continues silently.
	  if(FeatureEditionMapper.isPAM())
	  {
		  Long policyId=AccessPolicyUtil.getAccountMappedPolicyId(accountId);
	       if(policyId != 0L)
	       {
	    	  accessPolicyViolationNumber=AccessPolicyConditionUtil.checkAccessPolicyActionForGivenOperation(resourceId,accountId,userId,0L,"PASSWORDRESET");
	      	  if(accessPolicyViolationNumber == 4 || accessPolicyViolationNumber == 5)
	      	  {
	      	  	  if(accessPolicyViolationNumber == 5)
	               {
	                       AccessPolicyConditionUtil.performMailActionForAccessPolicy(hostName,account,userId, "PASSWORDRESET");
	               }
	      	  	  AccessPolicyConditionUtil.performAuditActionForAccessPolicy(hostName,account,userId, "PASSWORDRESET");

	      	  	  return I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.PASSWORDRESET_Alert_Message");
	      	  }
	          else if(accessPolicyViolationNumber == 1)
	          {
	               AccessPolicyConditionUtil.performAuditActionForAccessPolicy(hostName,account,userId, "PASSWORDRESET");
	          }
	        }
	    }
  	// A super admin, a user the reset-permission check allows, or a password check-in may proceed.
  	// Anyone else gets an access-forbidden user audit, a SEVERE log line and the not-allowed
  	// message.
  	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
  	boolean isOwner = PasswordUtils.isPasswordResetAllowed(passwdId,userId);
    
	if(!isSuperAdmin && !isOwner && !isPasswordCheckin)
	{
	  	PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginName, ip, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
	  	log.log(Level.SEVERE, I18NUserUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden")+ " : "+"ChangeRemotePassword");
	  	return I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
	}
  }
  else
  {
	  // Without a user id only the "System" login continues; this is what lets the
	  // generated-password entry point run without a user record.
	  if(!"System".equals(loginName))
	  {
		  	PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginName, ip, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
		  	log.log(Level.SEVERE, I18NUserUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden")+ " : "+"ChangeRemotePassword");			  
		  	return I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
	  }
  }
    
  // The current stored password is read before any change so it can be kept in history and passed
  // to listeners and to the reset handler.
  String oldPassword = PersistenceHandler.getPassword(passwdId);
  boolean remotePasswdSync = false; 
  // message starts as the localized failure text and becomes "SUCCESS" only on a path that applies
  // the change.
  String message = I18NUserUtil.getMsg("java.CustomImportResourcesAction.FAILURE");
  String reason ="";
  // The sync type picks the reset implementation and the branch taken; the upper-cased copy is
  // what gets compared with WINDOWS, LINUX and WINDOWSDOMAIN.
  String syncType = ResourceUtils.getSyncType(type1);
  String type = syncType.toUpperCase();

  String accPassPolicy = ResourceUtils.getAccountPolicy(accountId);
  // Password policy validation is skipped for the "azureapp" sync type. For any other type, a
  // validator result other than "SUCCESS" is returned at once, before listeners or audits run.
  if(!"azureapp".equals(syncType))
  {
	  String validateMessage = ClientUtil.validatePassword(newPasswd, accPassPolicy, account);
	  if( ! "SUCCESS".equals(validateMessage) ) {
		  return validateMessage;
	  }
  }

  // Listeners are told about the change, with old and new passwords, before the reset is
  // attempted, so they are notified even when the reset later fails.
  ListenerUtil.initiateListener(hostName, account,newPasswd, resourceId, accountId, loginName, ip,oldPassword,true);
  log.log(Level.FINEST, "Host Name : {0}",hostName);
  log.log(Level.FINEST, "Account Name : {0}",account);
  log.log(Level.FINEST, "Sync Type : {0}",syncType);
  log.log(Level.INFO,"Going to do password reset");
  
  // This map is the single input to the reset handler and to the integration-app update; ids stay
  // Long values. Properties is a Hashtable, so every value put here must be non-null or put throws
  // NullPointerException.
  Properties resetMap = new Properties();
  resetMap.put("RESOURCEID",resourceId);
  resetMap.put("ACCOUNTID",accountId);
  resetMap.put("OLDPASSWORD",oldPassword);
  resetMap.put("NEWPASSWORD",newPasswd);
  resetMap.put("SYNCTYPE",syncType);
  resetMap.put("RESOURCENAME",hostName);
  resetMap.put("DNSNAME",dnsName);
  resetMap.put("ACCOUNTNAME",account);
  resetMap.put("OSTYPE",type1);
  resetMap.put("NOTES",notes);
  resetMap.put("LOGINNAME",loginName);
  resetMap.put("IPADDRESS",ip);
  resetMap.put("OSID",osId);
  resetMap.put("RESOURCEDETAILS",ResourceUtils.getResourceDetails(resourceId, (byte)0));
  
  // A command-set id mapped to the account is passed along; a non-zero id later selects the custom
  // CLI handler whatever the sync type.
  Long setId = CLICommandsUtil.getSetIdByAccId(accountId);
  if(setId != null)
  {
	  resetMap.put("SETID",setId);
  }
  // A CustomCli account whose command-set id is 0 is refused with the not-mapped message before
  // any reset or audit.
  boolean isCustomCli = "CustomCli".equals(syncType);
  Long setIdNull = 0L;
  if(isCustomCli && setId.equals(setIdNull))
  {
      message = I18NUserUtil.getMsg("java.cli.cmdset_not_mapped");
	  return message;
  }
  
  try
  {
	  // Agentless reset is tried only when the OS and sync type support it, or the type is
	  // CustomCli, and remote is set. A null remote skips the whole attempt and leads to the
	  // local-only update below.
	  if((PasswordResetUtil.isAgentLessResetSupported(type1, syncType) || "CustomCli".equals(syncType)) && remote != null)
	  {	  
		  String implClassOsName = type1;
		  // For most sync types, the implementation is looked up by an OS name derived from the
		  // sync type; ResetPlugin and custom CLI types use the resource's own OS type.
		  if( !"ResetPlugin".equals(syncType) && !CLICommandsUtil.isCustomCli(syncType) )
		  {
			  implClassOsName = PasswordResetUtil.getOsNameForGivenSyncType(syncType);
		  }
		  
		  String implClass = PasswordResetUtil.getResetImplementationClassGivenOsName(implClassOsName, true);
		  // A missing, empty or "none" implementation ends with the no-implementation message,
		  // except for CustomCli, which is handled by the command-set handler instead.
		  if( !isCustomCli && (implClass == null || "".equals(implClass) || "none".equals(implClass)) )
		  {
			  message = I18NUserUtil.getMsg("java.resetHandler.No_implClass_found");
		  }
		  else
		  {
			  RemotePasswordReset resetHandler = null;
			  try
			  {
				  // A mapped command set takes precedence over the looked-up class; a null handler
				  // instance is turned into ClassNotFoundException so it maps to the same message
				  // as a missing class.
				  if( setId != null && setId != 0 ) 
				  {
					  resetHandler = new CustomCLIPasswordReset(); 
				  }
				  else
				  {
					  resetHandler = PasswordResetUtil.getReserHandlerInstance(implClass);
					  if(resetHandler == null)
						  throw new ClassNotFoundException();
				  }
					
				  // On success remotePasswdSync is set, which later selects the remote-success
				  // recording block, and integration apps receive the new password at once. On
				  // failure the handler's own error message becomes the status.
				  boolean isResetDone = resetHandler.changeRemotePassword(resetMap);					
				  if( isResetDone )
				  {
   						message = "SUCCESS";	
   						remotePasswdSync = true;
						PAMConnector.pamAccess.updateRemotePasswordsForIntegrationApps(resetMap,loginName,ip,hostName,account);
   				  }
   				  else
   				  {
   						message = resetHandler.getErrorMessage();
   				  }
   				  
			  }
			  catch(NoClassDefFoundError er)
			  {
					log.log(Level.SEVERE, er.getMessage());
					log.log(Level.FINEST, er.getMessage(), er);
					message = HelpDeskExceptionConstants.getExceptionString(11);
			  }
			  catch(java.lang.Error er)
			  {
					log.log(Level.SEVERE, er.getMessage());
					log.log(Level.FINEST, er.getMessage(), er);
					message = HelpDeskExceptionConstants.getExceptionString(12);
			  }
			  catch(ClassNotFoundException ex)
			  {
				    log.log(Level.SEVERE, ex.getMessage());
					log.log(Level.FINEST, ex.getMessage(), ex);
					message = HelpDeskExceptionConstants.getExceptionString(3); 
			  }
			  catch (ClassCastException ex)
			  {
				  	log.log(Level.SEVERE, ex.getMessage());
				    log.log(Level.FINEST, ex.getMessage(), ex);
					message = HelpDeskExceptionConstants.getExceptionString(4);
			  }
			  catch(RuntimeException ex)
			  {
				  	log.log(Level.SEVERE, ex.getMessage());
				    log.log(Level.FINEST, ex.getMessage(), ex);
					message = HelpDeskExceptionConstants.getExceptionString(5);
			  }
			  catch (Exception ex) {
				 	log.log(Level.SEVERE, ex.getMessage());
				 	log.log(Level.FINEST, ex.getMessage(), ex);
					message = HelpDeskExceptionConstants.getExceptionString(10);
			  }
		  }	  
	  }
	  else if(!ClientUtil.isWindows && "WINDOWSDOMAIN".equalsIgnoreCase(type))
	  {
		  message = I18NUserUtil.getMsg("java.ChangePassword.1_Can_not_reset_windows");
	  }
	  else if(!ClientUtil.isWindows && (type.indexOf("WINDOWS") > -1) && !type.equalsIgnoreCase("WindowsDomain"))
	  {
		  message = I18NUserUtil.getMsg("java.ChangePassword.1_Can_not_reset_windows");
	  }
	  else if(!"WINDOWSDOMAIN".equalsIgnoreCase(type) && (type.indexOf("WINDOWS") <= -1) && (type.indexOf("LINUX") <= -1))
	  {
		  message= I18NUserUtil.getMsg("java.ChangePassword.1_Agentless_mode_is_not", type1);
	  }
  }
  catch(ClassNotFoundException cne)
  {
	 message=cne.getMessage();
	 if (message != null && message.indexOf("com.mysql.jdbc.Driver") != -1){
		 message = I18NUserUtil.getMsg("java.sqlPasswords.no_jar_found");
	 }
     reason = message;
   }
  catch(Exception ex)
  {
	 message= ex.getMessage();
	 if(message==null)
	{
	  message = I18NUserUtil.getMsg("java.PMPReportUtils.Error_occurred_while_changing_domain");
	}    
	if ( message != null && message.indexOf("LDAP: error code 49") != -1){
	  message = I18NUserUtil.getMsg("java.ChangePassword.Error1_occurred_while_changing_ldap");
	}
	if ( message != null && message.indexOf("LDAP: error code 32") != -1){
	  message = I18NUserUtil.getMsg("java.ChangePassword.Error2_occurred_while_changing_ldap");
	}
	reason = message;
  }
  // A bare "FAILURE" status is replaced with the credentials-not-supplied text before the agent
  // step or the failure audit sees it.
  if(message != null && message.equals("FAILURE")){
	  message = I18NUserUtil.getMsg("java.ChangePassword.1_Credentials_not_supplied_for");
  }
  Long currentTime;
  // Read on every path. Null means no agent schedule is known for the resource, and then the
  // one-way agent path below is skipped.
  Long scheduleTime = AgentPasswordResetHandler.getAgentScheduleTime(dnsName,resourceId);
  
  // The agent step runs only when remote was requested, the agentless attempt did not succeed, and
  // the sync type is exactly WINDOWS, LINUX or WINDOWSDOMAIN, ignoring case.
  if(remote != null && !remotePasswdSync && (type.equalsIgnoreCase("WINDOWS") || type.equalsIgnoreCase("LINUX") || type.equalsIgnoreCase("WINDOWSDOMAIN"))) {

	  // A two-way agent is asked to change the password directly; a one-way agent only gets a
	  // queued operation, and only when a schedule time exists.
	  boolean agentType = AgentPasswordResetHandler.getIsOneWayAgent(dnsName,resourceId);
	  if(!agentType) {
		  String result = PersistenceHandler.ChangeAgentPassword(account, hostName, dnsName, newPasswd, false);
		  // When the agent reports "SUCCESS", the stored password is updated, the change is
		  // audited as remote, and the old password goes into history with code 6.
		  if(result != null && result.equals("SUCCESS")) {
			  currentTime = System.currentTimeMillis();
			  PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPasswd, notes, loginName, ip);
			  // The reason is added to the audit text only when one exists; an empty note leaves
			  // just the base message followed by a period.
			  String tempNote = "";
			  if(notes !=null && !notes.equals(""))
			  {
				  tempNote=I18NUserUtil.getMsg("java.ProcessUtil.Reason__resultStr", notes);
			  }
			  DataObject auditDO = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChanged, I18NUserUtil.getMsg("java.ChangePassword.Password_changed_remotely")+"."+tempNote, null, currentTime,userClient);
			  AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes, loginName, ip, new Long(6L), auditDO);
			  message = "SUCCESS";
              // When the caller reports that the generated password was viewed, a separate
              // password-retrieved audit is written after the change audit.
              if((pviewstatus!=null) && (pviewstatus.equals("true")))
              {
    		  PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordRetrieved, I18NUtil.getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"), null, null,userClient);
              }
			  PasswordActionNotify.updatePasswordAction(new Long(accountId), "PASS_CHANGED", null, loginName, ip, currentTime, notes);
		  } else {
			  // On agent failure the earlier message is extended with the agent attempt's text and
			  // result; for a Linux resource with a null result, an unable-to-change line is added
			  // too.
			  boolean isLinux = false;
			  if(type1 !=null && type1.equalsIgnoreCase("LINUX")) {
				  isLinux = true;
			  }	
			  if (result == null && isLinux){
				  message = message + I18NUserUtil.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Mode_0") + I18NUserUtil.getMsg("java.ChangePassword.br1_Unable_to_change_the");
			  }
			  if(message.equals("FAILURE") && isLinux){
				  message = message + I18NUserUtil.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Modebr") + result;
			  }
			  else
			  {
				  message = message + I18NUserUtil.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Mode_0") + result;
			  }
			  // The audit reason is the message with <br> turned into newlines and simple tags
			  // removed. The new, unapplied password goes into history with code -4.
			  reason = message;
			  reason = reason.replaceAll("<br>", "\n");
			  reason = reason.replaceAll("<b>","");
			  reason = reason.replaceAll("</b>","");
			  reason = reason.replaceAll("</li>","");
			  DataObject auditDO = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChangeFailed, reason, null, null,userClient);
			  AutoLogonHelperUtil.updatePasswordHistory(newPasswd, resourceId, accountId, notes, loginName, ip, new Long(-4L), auditDO);
		  }
	  } else if(agentType && scheduleTime !=null ) {
		  // The queued path needs an active agent that is not disassociated; otherwise the status
		  // becomes "AGENT_DROPPED" and nothing is stored or audited.
		  Long agentId = AgentPasswordResetHandler.getAgentIDFromResourceID(resourceId);
		  boolean isDisassociated = false;
		  if(agentId!=null){
			  isDisassociated = AgentUtil.getInstance().isAgentDisassociated(agentId,null);
		  }		  
		  if(AgentPasswordResetHandler.isAgentActive(resourceId) && !isDisassociated){
			  // These properties carry what the queued agent operation needs to finish the change
			  // later; pviewStatus defaults to "false" when the caller gave none.
			  Properties passwordProp = new Properties();
			  passwordProp.setProperty("HostName",hostName);
			  passwordProp.setProperty("Account",account);
			  passwordProp.setProperty("NewPassword",newPasswd);
			  passwordProp.setProperty("Notes",notes);
			  passwordProp.setProperty("Remote",remote);
			  passwordProp.setProperty("LoginName",loginName);
			  passwordProp.setProperty("IpAddress",ip);
			  if(pviewstatus!=null)
			  {
				  passwordProp.setProperty("pviewStatus",pviewstatus);
			  }else
			  {
				  passwordProp.setProperty("pviewStatus","false");
			  }
			  passwordProp.setProperty("OldPassword",oldPassword);
			  // The status becomes whatever the agent operation returns, and the same properties
			  // are also registered with the handler under the account id.
			  message = PersistenceHandler.initiateAgentOperation(accountId, newPasswd, passwordProp, "CHANGEPASSWORD",false);
			  AgentPasswordResetHandler passwdResetHandler = new AgentPasswordResetHandler();
			  passwdResetHandler.addPasswordProps(accountId, passwordProp);
			  // The audit note is turned from a "changed" wording into its "triggered" counterpart
			  // by matching known rotation reasons in order; any other note is audited as it is.
			  String auditNotes = notes;
			  if(notes.contains(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_as_it_was")))
			  {
				  auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_as_it_was");
			  }
			  else if(notes.contains(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_during_scheduled_password")))
			  {
				  auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_during_scheduled_password");
			  }
			  else if(notes.contains(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_share_permission")))
			  {
				  auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_after_share_permission");
			  }
			  else if(notes.contains(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_expiry")))
			  {
				  auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_after_expiry");
			  }
			  // Audited as triggered rather than changed; the stored password is not updated on
			  // this path.
			  PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordTriggered, auditNotes, null,null,userClient);
		  }else{
			  message = "AGENT_DROPPED";
		  }
	  }
  }
   else if(remote == null) {
	  // No remote reset was requested, so only the stored password changes. Integration apps are
	  // updated only when the store reports a change, but the audit, history code 1, the
	  // notification and the "SUCCESS" status follow regardless.
	  currentTime = System.currentTimeMillis();
	  boolean isChanged = PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPasswd, notes, loginName, ip);
	  if(isChanged)
	  {
 		PAMConnector.pamAccess.updateLocalPasswordsForIntegrationApps(resetMap,loginName,ip,hostName,account);
	  }
	  String tempNote = "";
	  if(notes !=null && !notes.equals(""))
	  {
		tempNote=I18NUserUtil.getMsg("java.ProcessUtil.Reason__resultStr", notes);
	  }
	  DataObject auditDO = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChanged, I18NUserUtil.getMsg("java.ChangePassword.Password_changed_locally")+"."+tempNote, null, currentTime,userClient);
	  AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes, loginName, ip, new Long(1L), auditDO);
	  message = "SUCCESS";
		  if((pviewstatus!=null) && (pviewstatus.equals("true")))
	      {
		PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordRetrieved,I18NUtil.getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"), null, null,userClient);
	      }
	  PasswordActionNotify.updatePasswordAction(new Long(accountId), "PASS_CHANGED", null, loginName, ip, currentTime, notes);
  } else if(!remotePasswdSync) {
	  // Remote was requested but not synced and the agent step did not apply; the failure is
	  // audited with the handler's reason, or the status text when none was set.
	  if("".equals(reason) && message != null){
		  reason = message;				  
	  }
	  // office365 failures are always audited with the credentials message, whatever the handler
	  // reported.
	  if("office365".equals(syncType))
	  {
		  reason = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
	  }
	  DataObject auditDO = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChangeFailed, reason, null, null,userClient);
	  // History gets the new, unapplied password with code -1.
	  AutoLogonHelperUtil.updatePasswordHistory(newPasswd, resourceId, accountId, notes, loginName, ip,new Long(-1L), auditDO);

  }
  // Runs after the branches above, none of which handles a synced remote reset; it updates the
  // store, audits a remote change, writes history code 2 and notifies.
  if(remote != null && remotePasswdSync) {
	  currentTime = System.currentTimeMillis();
	  PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPasswd, notes, loginName, ip);
	  String tempNote = "";
	  if(notes !=null && !notes.equals(""))
	  {
		tempNote=I18NUserUtil.getMsg("java.ProcessUtil.Reason__resultStr", notes);
	  }
	  DataObject auditDO = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChanged, I18NUserUtil.getMsg("java.ChangePassword.Password_changed_remotely")+"."+tempNote, null, currentTime,userClient);
	  AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes, loginName, ip, new Long(2L), auditDO);
	  message = "SUCCESS";
	  if((pviewstatus!=null) && (pviewstatus.equals("true")))
          {
	  PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordRetrieved, I18NUtil.getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"), null, null,userClient);
          }
 	   PasswordActionNotify.updatePasswordAction(new Long(accountId), "PASS_CHANGED", null, loginName, ip, currentTime, notes);
  }
  return message;
 }


/**
 *Method to change the password.
 *@param account - String 
 *@param hostName - String 
 *@param resourceId - Long
 *@param accountId - Long 
 *@param newPasswd - String
 *@param type1 - String 
 *@return String
 *@throws Exception 
 */
public static synchronized String ChangeRemotePasswordFromSchTask(String account,String hostName, Long resourceId, Long accountId, String newPasswd,String type1) throws Exception
{
	// Convenience overload for rotation with reset type 0 and no group; the false reset flag has
	// no effect because the worker sets it to true.
	return ChangeRemotePasswordFromSchTask(account, hostName, resourceId, accountId, newPasswd, type1, false, 0,null);
}
public static synchronized String ChangeRemotePasswordFromSchTask(String account,String hostName, Long resourceId, Long accountId, String newPasswd,String type1, boolean isReset, int resetType, Long groupId) throws Exception
{
	// Adds no rotation details.
	return ChangeRemotePasswordFromSchTask(account,hostName,resourceId,accountId,newPasswd,type1, isReset, resetType, groupId, null);
}

public static synchronized String ChangeRemotePasswordFromSchTask(String account,String hostName, Long resourceId, Long accountId, String newPasswd,String type1, boolean isReset, int resetType, Long groupId,PasswordRotationDetails pwdDetails) throws Exception
{
   // Adds no operator name.
   return ChangeRemotePasswordFromSchTask(account, hostName, resourceId, accountId, newPasswd, type1, isReset, resetType, groupId, pwdDetails,null);
}

public static synchronized String ChangeRemotePasswordFromSchTask(String account,String hostName, Long resourceId, Long accountId, String newPasswd,String type1, boolean isReset, int resetType, Long groupId,PasswordRotationDetails pwdDetails, String operatedName) throws Exception
{
	// Uses an empty audit prefix and no shared user name. Every overload is static synchronized,
	// so only one scheduled change runs at a time, while the interactive worker can run alongside
	// it.
	return ChangeRemotePasswordFromSchTask(account,hostName,resourceId,accountId,newPasswd,type1,isReset,resetType,groupId,pwdDetails,operatedName,"",null);
}

/**
 *Method to change the password remotely from scheduled task.
 *@param account - String 
 *@param hostName - String 
 *@param resourceId - Long
 *@param accountId - Long 
 *@param newPasswd - String
 *@param type1 - String 
 *@param isReset - boolean
 *@param resetType - int 
 *@param groupId - Long
 *@param pwdDetails - PasswordRotationDetails
 *@param operatedName - String
 *@param reason1 - String, prefix for the audit reasons
 *@param sharedUserName - String
 *@return String
 *@throws Exception 
 */

public static synchronized String ChangeRemotePasswordFromSchTask(String account,String hostName, Long resourceId, Long accountId, String newPasswd,String type1,boolean isReset,int resetType,Long groupId,PasswordRotationDetails pwdDetails, String operatedName,String reason1, String sharedUserName) throws Exception
{
  Long currentTime;
  // Starts as the localized failure text and becomes "SUCCESS" only on a path that applies the
  // change.
  String message = I18NUserUtil.getMsg("java.CustomImportResourcesAction.FAILURE");
  String reason ="";
  String type = "";
  String notifyResGrpId = null;
  // Scheduled changes attempt a remote reset by default; remote is cleared only when the resource
  // has no sync available and the bulkreset.local system property is "true".
  String remote = "on";
  boolean remotePasswdSync = false; 
  String notes1 = I18NUserUtil.getMsg("java.ChangePassword.Password_changed_during_scheduled_password");
  String loginName = null;
  String ip = "localhost";
    
  
    boolean isSyncAvailable = PasswordRotationUtil.isResourceSyncAvailable(resourceId);
  	if(!isSyncAvailable)
  	{
  		String isGuest = System.getProperty("bulkreset.local");
  		if("true".equals(isGuest))
  		{
  			remote = null;
  		}
  	}
  	// When the userSharedPassReset flag is "TRUE", audits name the user from the rotation details,
  	// which must then be supplied; otherwise the change runs as "System".
  	Object isUserSharedPassReset = PasswordRotationUtil.userSharedPassReset.get();
  	boolean isOneClickUserPasswordsReset = (isUserSharedPassReset != null && isUserSharedPassReset.equals("TRUE"));
  	if(isOneClickUserPasswordsReset)
  	{
  		 loginName = PMPUtils.getUserAuditName(pwdDetails.getUserId());
  	}else
  	{
  		loginName = "System";
  	}

  // Same reset-blocked check as the interactive worker: a true ISRESETALLOWED value or a disabled
  // resource stops the change with an audited failure.
  boolean stat = false;
  if(accountId != null && accountId != 0)
  {
	  Criteria criteria = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"), accountId, 0);
	  DataObject data = PersistenceHandler.getObjects("Ptrx_AccountProperties", criteria);
	  if(data.containsTable("Ptrx_AccountProperties"))
	  {
		  stat = (Boolean)data.getFirstValue("Ptrx_AccountProperties", "ISRESETALLOWED");
	  }
  }
  stat = stat || ResourceUtils.isResourceDisabled(resourceId);
  if(stat)
  {
	  PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChangeFailed, I18NUtil.getMsg("java.ChangePassword.Password_change_disabled"), null, null);
	  return I18NUserUtil.getMsg("java.ChangePassword.Operation_is_not_allowed_for_dormant_account");
  }

    // The group id is passed to notifications as a string, or null when absent.
    if(groupId !=null)
    {
		notifyResGrpId = groupId.toString();
    }
  
  Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
  Criteria crit = new Criteria(col,resourceId,0);
  PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
  // The sync type comes from the caller's OS type, while osId comes from the OS type stored for
  // the resource, so the two can differ.
  String syncType = ResourceUtils.getSyncType(type1);
  String resType = PersistenceHandler.getOSType(resourceId);
  Long osId = PersistenceHandler.getOsId(resType);
  type = syncType.toUpperCase();

  String resetTypeTask1 = "PASS_CHANGED";
        // Forced to true, so every successful path below sends a notification whatever the caller
        // passed.
        isReset = true;

   //To set notes and notification type by reset type
    if(resetType != 0 && resetType==1) //sharing
    {
        resetTypeTask1="PASS_RSHARCHANGED";
        notes1=I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_share_permission");
    }
	if(resetType != 0 && resetType==2) //sharing
    {
        resetTypeTask1="PASS_RGSHARCHANGED";
        notes1=I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_share_permission");
    }
	if(resetType != 0 && resetType==3) //sharing
    {
        resetTypeTask1="PASS_ASHARCHANGED";
        notes1=I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_share_permission");
    }
	if(resetType != 0 && resetType==4) //sharing
    {
        resetTypeTask1="PASS_RUGSHARCHANGED";
        notes1=I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_share_permission");
    }
	if(resetType != 0 && resetType==5) //sharing
    {
        resetTypeTask1="PASS_RGUGSHARCHANGED";
        notes1=I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_share_permission");
    }
	if(resetType != 0 && resetType==6) //sharing
    {
        resetTypeTask1="PASS_AUGSHARCHANGED";
        notes1=I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_share_permission");
    }
	if(resetType != 0 && resetType == 7) //expiry reset
    {
        resetTypeTask1="PASS_EXCHANGED";
        notes1=I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_expiry");
    }
    if(resetType != 0 && resetType == 8)
    {
        resetTypeTask1="PASS_VIOLCHANGED";
        notes1=I18NUserUtil.getMsg("java.ChangePassword.Password_changed_as_it_was");
    }
	 if(resetType != 0 && resetType == 9)
    {
        notes1=I18NUserUtil.getMsg("java.ChangePassword.Password_changed_as_it_was_offline");
    }
  
  String dnsName = PersistenceHandler.getDNSName(resourceId);
  Long passwdId = PersistenceHandler.getPasswordId(accountId);
  // The stored password before the change, used for history, listeners and the reset handler.
  String oldPassword = PersistenceHandler.getPassword(passwdId);
  // Listeners are told about the change before it is attempted, as in the interactive worker.
  ListenerUtil.initiateListener(hostName, account,newPasswd, resourceId, accountId, loginName, ip,oldPassword,true);
  log.log(Level.FINEST, "Host Name : ",hostName);
  log.log(Level.FINEST, "Account Name :",account);
  log.log(Level.FINEST, "Sync Type",syncType);
  log.log(Level.INFO,"Going to change password reset");
	
  Properties resetMap = new Properties();
  resetMap.put("RESOURCEID",resourceId);
  resetMap.put("ACCOUNTID",accountId);
  resetMap.put("OLDPASSWORD",oldPassword);
  resetMap.put("NEWPASSWORD",newPasswd);
  resetMap.put("SYNCTYPE",syncType);
  resetMap.put("RESOURCENAME",hostName);
  resetMap.put("DNSNAME",dnsName);
  resetMap.put("ACCOUNTNAME",account);
  resetMap.put("OSTYPE",type1);
  // The reason chosen from resetType is what the handler and all audits see; there is no
  // user-typed reason on this path.
  resetMap.put("NOTES",notes1);
  resetMap.put("LOGINNAME",loginName);
  resetMap.put("IPADDRESS",ip);
  resetMap.put("OSID",osId);
  // Rotation details reach the handler only when present.
  if(pwdDetails != null) {
	  resetMap.put("PWDDETAILS", pwdDetails);	
  }
  resetMap.put("RESOURCEDETAILS",ResourceUtils.getResourceDetails(resourceId, (byte)0));

  // Access is checked for the rotation details' user, falling back to operatedName when there are
  // no details or the name is blank. Example: details with a blank user name and operatedName "op"
  // check access for "op".
  String schUserName = null;
  if(pwdDetails != null) {
	  schUserName = pwdDetails.getUserName();
  } else {
	  schUserName = operatedName;
  }
  if ((schUserName == null || ( schUserName != null &&  schUserName.trim().equals("" ) )) && operatedName != null ) {
	  schUserName = operatedName;
  }
  Long schUserId = PersistenceHandler.getUserId(schUserName);
  try{									
      // A state that needs a request, is awaiting approval, needs a checkout or has the password
      // in use returns its message with nothing audited or changed; any other state allows the
      // change.
      int status = AccessControlUtils.isChangePasswordAllowed(passwdId,schUserId);
      boolean isAccessAllowed = false;
      if(status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber)
      {
        message = I18NUserUtil.getMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
      }
      else if(status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber)
      {
          message = I18NUserUtil.getMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
      }
      else if(status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber)
      {
          message = I18NUserUtil.getMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
      }
      else if(status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)
      {
          message = I18NUserUtil.getMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
      }
      else
      {
          isAccessAllowed = true;
      }
      if(!isAccessAllowed)
    	  return message;
  
      
      
      Long setId = CLICommandsUtil.getSetIdByAccId(accountId);
      if(setId != null)
      {
	 	   resetMap.put("SETID",setId);
      }
      boolean isCustomCli = "CustomCli".equals(syncType);
      Long setIdNull = 0L;
      // A CustomCli account whose command-set id is 0 is refused with the not-mapped message, as
      // in the interactive worker.
      if(isCustomCli && setId.equals(setIdNull))
      {
    	  message = I18NUserUtil.getMsg("java.cli.cmdset_not_mapped");
    	  return message;
      }
      
      
      // Same handler selection, success handling and exception mapping as the interactive worker.
      if((PasswordResetUtil.isAgentLessResetSupported(type1, syncType) || "CustomCli".equals(syncType)) && remote != null)
      {
   			String implClassOsName = type1;
			if( !"ResetPlugin".equals(syncType) && !CLICommandsUtil.isCustomCli(syncType) )
			{
   				implClassOsName = PasswordResetUtil.getOsNameForGivenSyncType(syncType);
			}
  		
			String implClass = PasswordResetUtil.getResetImplementationClassGivenOsName(implClassOsName, true);
			if( !isCustomCli && (implClass == null || "".equals(implClass) || "none".equals(implClass)) )
			{
				message = I18NUserUtil.getMsg("java.resetHandler.No_implClass_found");
			}
			else
			{
				RemotePasswordReset resetHandler = null;
				try
				{
					if( setId != null && setId != 0 ) 
					{
						resetHandler = new CustomCLIPasswordReset(); 
					}
					else
					{
						resetHandler = PasswordResetUtil.getReserHandlerInstance(implClass);
						if(resetHandler == null)
							throw new ClassNotFoundException();
					}

					boolean isResetDone = resetHandler.changeRemotePassword(resetMap);					
					if( isResetDone )
					{
						message = "SUCCESS";	
						remotePasswdSync = true;
						PAMConnector.pamAccess.updateRemotePasswordsForIntegrationApps(resetMap,loginName,ip,hostName,account);
					}
					else
					{
						message = resetHandler.getErrorMessage();
					}

				}
				catch(NoClassDefFoundError er)
				{
					log.log(Level.SEVERE, er.getMessage());
					log.log(Level.FINEST, er.getMessage(), er);
					message = HelpDeskExceptionConstants.getExceptionString(11);
				}
				catch(java.lang.Error er)
				{
					log.log(Level.SEVERE, er.getMessage());
					log.log(Level.FINEST, er.getMessage(), er);
					message = HelpDeskExceptionConstants.getExceptionString(12);
				}
				catch(ClassNotFoundException ex)
				{
					log.log(Level.SEVERE, ex.getMessage());
					log.log(Level.FINEST, ex.getMessage(), ex);
					message = HelpDeskExceptionConstants.getExceptionString(3); 
				}
				catch (ClassCastException ex)
				{
					log.log(Level.SEVERE, ex.getMessage());
					log.log(Level.FINEST, ex.getMessage(), ex);
					message = HelpDeskExceptionConstants.getExceptionString(4);
				}
				catch(RuntimeException ex)
				{
					log.log(Level.SEVERE, ex.getMessage());
					log.log(Level.FINEST, ex.getMessage(), ex);
					message = HelpDeskExceptionConstants.getExceptionString(5);
				}
				catch (Exception ex) {
					log.log(Level.SEVERE, ex.getMessage());
					log.log(Level.FINEST, ex.getMessage(), ex);
					message = HelpDeskExceptionConstants.getExceptionString(10);
				}
			}			  
       }
       else if(!ClientUtil.isWindows && "WINDOWSDOMAIN".equalsIgnoreCase(type))
	   {
	      // Uses the _0 variant of the Windows message, where the interactive worker uses the
	      // plain one.
	      message = I18NUserUtil.getMsg("java.ChangePassword.1_Can_not_reset_windows_0");
	   }
	  else if(!ClientUtil.isWindows && (type.indexOf("WINDOWS") > -1) && !type.equalsIgnoreCase("WindowsDomain"))
	  {
	     message = I18NUserUtil.getMsg("java.ChangePassword.1_Can_not_reset_windows");
	  }
	  else if(!"WINDOWSDOMAIN".equalsIgnoreCase(type) && (type.indexOf("WINDOWS") <= -1) && (type.indexOf("LINUX") <= -1))
	   {
		   message= I18NUserUtil.getMsg("java.ChangePassword.1_Agentless_mode_is_not", type1);
	   }
  }
  catch(Exception ex)
  {
		
     // Any lookup or handler setup failure ends here; LDAP codes 49 and 32 get specific messages,
     // and the text becomes the audit reason.
     message= ex.getMessage();
     if(message==null)
     {
          message = I18NUserUtil.getMsg("java.PMPReportUtils.Error_occurred_while_changing_domain");
     }    
     if ( message != null && message.indexOf("LDAP: error code 49") != -1)
     {
          message = I18NUserUtil.getMsg("java.ChangePassword.Error1_occurred_while_changing_ldap");
     }
     if ( message != null && message.indexOf("LDAP: error code 32") != -1)
     {
          message = I18NUserUtil.getMsg("java.ChangePassword.Error2_occurred_while_changing_ldap");
     }
      reason = message;
  }
  // A bare "FAILURE" status is replaced with the credentials-not-supplied text.
  if(message.equals("FAILURE"))
  {
          message = I18NUserUtil.getMsg("java.ChangePassword.1_Credentials_not_supplied_for");
  }
  
  Long scheduleTime = AgentPasswordResetHandler.getAgentScheduleTime(dnsName,resourceId);
  
  // Whether the generated password was viewed comes only from the rotation details; without them
  // no retrieval audit is written.
  boolean pviewStatus = false;
  if(pwdDetails != null)
  {
	  pviewStatus = pwdDetails.getPasswordViewStatus();
  }
  
  // Same agent-step condition as the interactive worker. A one-way agent with no schedule time
  // falls through with nothing recorded, and the status keeps the value from the reset attempt.
  if(remote != null && !remotePasswdSync && (type.equalsIgnoreCase("WINDOWS") || type.equalsIgnoreCase("LINUX") || type.equalsIgnoreCase("WINDOWSDOMAIN"))) 
  {
	  boolean agentType = AgentPasswordResetHandler.getIsOneWayAgent(dnsName,resourceId);
	  if(!agentType) {
		  // Passes true as the last flag where the interactive worker passes false; the store
		  // update below also gets an extra true.
		  String result = PersistenceHandler.ChangeAgentPassword(account,hostName,dnsName,newPasswd,true);
		  if(result != null && result.equals("SUCCESS")) {
			  currentTime = System.currentTimeMillis();
			  PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPasswd, notes1, loginName, ip,true);
			  String tempNote = "";
			  if(notes1 !=null && !notes1.equals(""))
			  {
				tempNote=I18NUserUtil.getMsg("java.ProcessUtil.Reason__resultStr", notes1);
			  }
			  // Audits here are prefixed with reason1 and tagged with the shared user name; the
			  // old password goes into history with code 5.
			  DataObject auditDo = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChanged, reason1+I18NUserUtil.getMsg("java.ChangePassword.Password_changed_remotely")+"."+tempNote, sharedUserName);
			  AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes1, loginName, ip,new Long(5L), auditDo);
			  if(pviewStatus)
			  {
			   	  PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordRetrieved, I18NUtil.getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"));
			  }
			  if(isReset) {
				   PasswordActionNotify.updatePasswordAction(new Long(accountId), resetTypeTask1, notifyResGrpId, loginName,ip, currentTime, notes1);
			  }			  
			  message = "SUCCESS";
		  } else {
			  boolean isLinux = false;
			  if(type1 !=null && type1.equalsIgnoreCase("LINUX")) {
				  isLinux = true;
			  }	
			  if (result == null && isLinux){
					  message = message + I18NUserUtil.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Mode_0");
			  }
			  if(message.equals("FAILURE") && isLinux){
				  message = message + I18NUserUtil.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Modebr") + result;
			  }
			  else
			  {
				  message = message + I18NUserUtil.getMsg("java.ChangePassword.brbrTrying_to_use_Agent_Mode_0") + result;
			  }
			  // The failure reason strips <br>, <b> and </b> but not </li>, unlike the interactive
			  // worker; the new password goes into history with code -3.
			  reason = message;
			  reason = reason.replaceAll("<br>", "\n");
			  reason = reason.replaceAll("<b>","");
			  reason = reason.replaceAll("</b>","");
			  DataObject auditDo = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChangeFailed,reason1+reason, sharedUserName); 
			  AutoLogonHelperUtil.updatePasswordHistory(newPasswd, resourceId, accountId, notes1, loginName, ip, new Long(-3L), auditDo);
		  }
	  } else if(agentType && scheduleTime != null ) {
		  // Queued agent operation with no check that the agent is active; pviewStatus is always
		  // set, as "true" or "false".
		  Properties passwordProp = new Properties();
		  passwordProp.setProperty("HostName",hostName);
		  passwordProp.setProperty("Account",account);
		  passwordProp.setProperty("NewPassword",newPasswd);
		  passwordProp.setProperty("Notes",notes1);
		  passwordProp.setProperty("Remote",remote);
		  passwordProp.setProperty("LoginName",loginName);
		  passwordProp.setProperty("IpAddress",ip);
		  passwordProp.setProperty("pviewStatus",Boolean.toString(pviewStatus));
		  passwordProp.setProperty("OldPassword",oldPassword);
		  message = PersistenceHandler.initiateAgentOperation(accountId, newPasswd, passwordProp, "CHANGEPASSWORD",true);
		  AgentPasswordResetHandler passwdResetHandler = new AgentPasswordResetHandler();
		  passwdResetHandler.addPasswordProps(accountId, passwordProp);
		  String auditNotes = notes1;
		  if(notes1.contains(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_as_it_was")))
		  {
			  auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_as_it_was");
		  }
		  else if(notes1.contains(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_during_scheduled_password")))
		  {
			  auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_during_scheduled_password");
		  }
		  else if(notes1.contains(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_share_permission")))
		  {
			  auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_after_share_permission");
		  }
		  else if(notes1.contains(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_expiry")))
		  {
			  auditNotes = I18NUtil.getMsg("java.ChangePassword.Password_change_triggered_after_expiry");
		  }
		  PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordTriggered, reason1+auditNotes, sharedUserName);
	  }
  }
  else if(remote == null) {
	  // Local-only change: store, audit, history code 5, notification and "SUCCESS". Unlike the
	  // interactive worker, integration apps are not updated here.
	  currentTime = System.currentTimeMillis();
	  PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPasswd, notes1, loginName, ip, true);
	  String tempNote = "";
	  if(notes1 !=null && !notes1.equals(""))
	  {
		tempNote=I18NUserUtil.getMsg("java.ProcessUtil.Reason__resultStr", notes1);
	  }
	  DataObject auditDo = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChanged,reason1+ I18NUserUtil.getMsg("java.ChangePassword.Password_changed_locally")+"."+tempNote, sharedUserName);
	  AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes1, loginName, ip,new Long(5L), auditDo);
	  if(pviewStatus)
	  {
		 PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordRetrieved, reason1+I18NUtil.getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"), sharedUserName);
	  }
	  if(isReset) {
		   PasswordActionNotify.updatePasswordAction(new Long(accountId), resetTypeTask1, notifyResGrpId, loginName,ip, currentTime, notes1);
	  }	  
	  message = "SUCCESS";
  }
  else if(!remotePasswdSync)
  {
	  // Remote was requested but failed; the audit uses the handler's reason, or the status when
	  // none was set, with no office365 override on this path.
	  if(reason.equals(""))
	  {
		  reason = message;			  
	  }
	  DataObject auditDo = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChangeFailed, reason1+reason, sharedUserName);
	  AutoLogonHelperUtil.updatePasswordHistory(newPasswd, resourceId, accountId, notes1, loginName, ip, new Long(-3L), auditDo);
  }
  if(remote != null && remotePasswdSync) {
	  // Records a synced remote reset the same way as the local path, auditing it as a remote
	  // change with history code 5.
	  currentTime = System.currentTimeMillis();
	  PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPasswd, notes1, loginName, ip,true);
	  String tempNote = "";
	  if(notes1 !=null && !notes1.equals(""))
	  {
		tempNote=I18NUserUtil.getMsg("java.ProcessUtil.Reason__resultStr", notes1);
	  }
	  DataObject auditDo = PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordChanged, reason1+I18NUserUtil.getMsg("java.ChangePassword.Password_changed_remotely")+"."+tempNote, sharedUserName);
	  AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes1, loginName, ip, new Long(5L), auditDo);
	  if(pviewStatus)
  	  {
  		  PersistenceHandler.resourceAudit(hostName, account, loginName, ip, AuditConstants.passwordRetrieved, reason1+I18NUtil.getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"), sharedUserName);
	  }
	  if(isReset) {	
		   PasswordActionNotify.updatePasswordAction(new Long(accountId), resetTypeTask1, notifyResGrpId, loginName,ip, currentTime, notes1);
	  }	  
	  message = "SUCCESS";
  }
  // "SUCCESS" on an applied change, the agent operation's result on the queued path, otherwise the
  // last failure message.
  return message;
 }
}
