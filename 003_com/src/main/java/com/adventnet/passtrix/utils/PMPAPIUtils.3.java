package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * API-facing helpers that report outcomes as booleans or as a map with "message" and "resultCode"
 * entries instead of throwing.
 */
public class PMPAPIUtils
	{
	private static Logger log= Logger.getLogger(PMPAPIUtils.class.getName());
	/**
	 * Any failure is logged at FINEST and returned as false. With a direct connection only
	 * DIRECT_CONNECTION is written, so the stored server, port, user and password keep their
	 * earlier values.
	 */
	public static boolean proxySettings(boolean directConection, String proxyServer, long proxyPort, String proxyUser, String proxyPassword)
		{
		try
			{
			UpdateQueryImpl query=new UpdateQueryImpl("Ptrx_ProxySettings");
			if(!directConection)
				{
				query.setUpdateColumn("PROXY_SERVER", proxyServer);
				query.setUpdateColumn("PROXY_PORT", proxyPort);
				query.setUpdateColumn("USERNAME", proxyUser);
				// The proxy password is stored only in encrypted form.
				query.setUpdateColumn("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(proxyPassword));
				}
			query.setUpdateColumn("DIRECT_CONNECTION", directConection);
			PersistenceHandler.persistence.update(query);
			return true;
			}
		catch(Exception e)
			{
			log.log(Level.FINEST,e.getMessage(),e);
			return false;
			}
		}
	
	/**
	 * Result codes: 0 means success with the password in "message"; 7 means no resource; 8 means
	 * no account; 2 means a missing ticket id or reason; 1 means a store-type resource; 4 means
	 * the password is in use; 3 means denied or failed. Codes 7 and 8 use the same message text.
	 */
	public static Map retrieve(String resourceName, String accountName, String reason, String helpdeskReqId, String userName, String ipAddress)
		{
		Map result=new HashMap();
		String message= null;
		int resultCode = 0;
		try 
			{
			long userId = PersistenceHandler.getUserId(userName);
			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
			Long resourceId =  PersistenceHandler.getResourceId(resourceName, null);
			if(resourceId == null)
				{
				message = I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", new Object[]{userName});
				resultCode=7;
				result.put("message",message);
				result.put("resultCode",resultCode);
				return result;
				}
			
			Long accountId = PersistenceHandler.getResourceId(resourceName, accountName);
			if(accountId == null)
				{
				message = I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", new Object[]{userName});
				resultCode=8;
				result.put("message",message);
				result.put("resultCode",resultCode);
				return result;
				}
			
			Long passwordId = PersistenceHandler.getPasswordId(accountId);
			String osType = PersistenceHandler.getOSType(resourceName);
			boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
			if(retrievalReason){
				retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
			}
			boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
			boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
			boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
			// After this step, a failed ticket check denies retrieval only when the account itself
			// requires a ticket and the user's no-retrieval flag was off. Otherwise the password
			// is still returned below.
			if(!retrievalHelpDesk && helpdeskRetrieve && !noRetrievalHelpDesk){
				noRetrievalHelpDesk = true;
			}
			// The ticket id is checked before the reason, so a call missing both gets the ticket
			// message.
			if(retrievalHelpDesk &&(helpdeskReqId==null ||helpdeskReqId.trim().equals("")))
			{
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_HelpDesk_for_password_retrieval", new Object[0]);
				resultCode=2;
				result.put("message",message);
				result.put("resultCode",resultCode);
				return result;
			}
			if(retrievalReason && (reason == null || (reason!=null && reason.trim().equals(""))))
			{
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Reason_for_password_retrieval", new Object[0]);
				resultCode=2;
				result.put("message",message);
				result.put("resultCode",resultCode);
				return result;
			}
			// This sets code 1 without returning early, so the message and code are stored after
			// the try block.
			if(osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")))
				{
				message=I18N.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource", new Object[0]);
				resultCode=1;
				}
			else if(accountId ==null)
				{
				message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", new Object[]{userName});
				resultCode=3;
				}
			else
				{
				int status=AccessControlUtils.isChangePasswordAllowed(passwordId,userId);
		    	if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)
		    		{
		    		message=I18N.getMsg("java.PMPAPIUtils.ERROR_Password_is_currently_being", new Object[0]);
		    		resultCode=4;
					result.put("message",message);
					result.put("resultCode",resultCode);
					return result;
		    		}
				else
					{ 
					// When no reason is required, a blank reason becomes the localized "Not
					// Entered" text, so audit entries and notifications always carry one.
					if ((reason == null || reason.trim().equals("")) && !retrievalReason)
					{
						reason=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
					}
					if (helpdeskRetrieve && ((isSuperAdmin)|| (PasswordUtils.isPasswordOwner(passwordId, userId)))) // helpdesk retrieve
					{
						boolean result1 = false; 
						boolean noHelpDeskCheck = false;
						HashMap resultMap = null;
						boolean hdAccess = false;
						String auditReason = null;
						// && binds tighter than ||. If the account requires a ticket, the check
						// above has already rejected a blank id, so trim() here sees a non-null
						// id.
						if(helpdeskReqId!=null && !helpdeskReqId.trim().equals("") || retrievalHelpDesk)
						{
							helpdeskReqId = helpdeskReqId.trim();
							resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId, passwordId, userId, "RETRIEVAL");
							result1 = (Boolean)resultMap.get("RESULT");
							hdAccess = (Boolean)resultMap.get("HDACCESS");
							auditReason = (String)resultMap.get("AUDITREASON");
						}
						else
						{
							result1= true;
							noHelpDeskCheck = true;
							// The placeholder text stands in for the id in the audit reason and
							// the audit record.
							helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
						}
						
						if(result1)
						{
						 message=PersistenceHandler.getPassword(passwordId);
						 if(!noHelpDeskCheck) {
						 // This builds "<audit reason> - <request id label>:<id> - <reason
						 // label>:<reason>" for the notification and the audit.
						 reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
						 }
						 else {
						 reason=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
						 }	 
						 PMPNotificationUtils.passwordRetrieveNotify(userName, accountId, ipAddress, reason);
						 // Helpdesk retrievals use the audit overload that also records the
						 // request id.
						 PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, reason,null,null,3,helpdeskReqId);
						}
						else
						{
							if(!noRetrievalHelpDesk)
							{
								if(hdAccess)
								{
									reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
									PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieveFailed, reason,null,null,3,helpdeskReqId);
									message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk", new Object[]{userName});
									resultCode=3;
									result.put("message",message);
									result.put("resultCode",resultCode);
									return result;
								}
								else
								{
									reason = reason +" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
									PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieveFailed, reason,null,null,3,helpdeskReqId);
									message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not__helpdesk", new Object[]{userName});
									resultCode=3;
									result.put("message",message);
									result.put("resultCode",resultCode);
									return result;
								}
							}
							else
							{
								 message=PersistenceHandler.getPassword(passwordId);
								 reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
								 PMPNotificationUtils.passwordRetrieveNotify(userName, accountId, ipAddress, reason);
								 PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, reason,null,null,3,helpdeskReqId);
							}
						}
					}
					else if (isSuperAdmin)
						{
						message=PersistenceHandler.getPassword(passwordId);
						PMPNotificationUtils.passwordRetrieveNotify(userName, accountId, ipAddress, reason);
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, reason,null,null,3);
						}
					else if (PasswordUtils.isPasswordOwner(passwordId, userId))
						{
						message=PersistenceHandler.getPassword(passwordId);
						PMPNotificationUtils.passwordRetrieveNotify(userName, accountId, ipAddress, reason);
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, reason,null, null,3);
						}
					else
						{
						message=I18N.getMsg("java.PMPAPIUtils.ERROR__userName__do__not", new Object[]{userName});
						resultCode=3;
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieveFailed, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"),null, null,3);
						}
					}
				}
			} 
		catch (Exception ex) 
			{
	          log.log(Level.FINEST,ex.getMessage(),ex);			
	      }
	
		// An exception, or any path that leaves message unset, is reported as code 3.
		if(message == null)
			{
			resultCode=3;
			}
		
		result.put("message",message);
		result.put("resultCode",resultCode);
		return result;
		}
	
	/**
	 * This returns 7 or 8 with a null message when the resource or account is missing. Otherwise
	 * it hands off to the overload that takes the new password.
	 */
	public static Map reset(String resourceName, String accountName, String reason, String userName, String ipAddress, boolean isRemote, String helpdeskReqId)
		{
		Map result=new HashMap();
		String message=null;
		int resultCode=0;
		String newPass = "";
		Long resourceId =  PersistenceHandler.getResourceId(resourceName, null);
		if(resourceId == null)
			{
			resultCode=7;
			result.put("message",message);
			result.put("resultCode",resultCode);
			return result;
			}
		
		Long accountId = PersistenceHandler.getResourceId(resourceName, accountName);
		if(accountId !=null)
			{
			Long policyId = ResourceUtils.getAccountPolicyId(accountId);
			// The new password is generated from the account's own policy.
			newPass = PasswordGenerator.generatePassword(policyId);
			return PMPAPIUtils.reset(resourceName, accountName, newPass, reason, userName, ipAddress, isRemote, helpdeskReqId);
			}
		else
			{
			resultCode=8;
			result.put("message",message);
			result.put("resultCode",resultCode);
			return result;
			}		
		}

	}
