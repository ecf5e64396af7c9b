/*
 * Copies selected accounts onto one or more destination resources, making numOfCopies new accounts
 * per pair, each with a unique name. The single handler loads each source account's name,
 * password, notes and domain, then checks access. The user must manage or own both resources, and
 * the account must not be in use by someone else. It then builds one DataObject per copy with the
 * password, account and dependent rows and persists it, auditing each copy. The public static
 * copyStarted flag is true while a copy runs and is reset on every return path; the closing
 * response reports how many selected accounts were copied.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * A view controller whose only entry point is processEvent; the one static field is its only
 * shared state.
 */
public class CopyAccounts extends DefaultViewController implements WebConstants
{
	private static Logger log = Logger.getLogger(CopyAccounts.class.getName());
	/**
	 * Public and static, so the flag is shared by every request and thread in the JVM; it is set
	 * true just before the copy loop and set false before each of the three responses.
	 */
	public static boolean copyStarted = false;
	/**
	 * Returns a success response with a full or partial count, or a failure response if the access
	 * check fails or any exception is thrown. Reads request parameters share, pwdHistory,
	 * ACCOUNTID, DestResource and numOfCopies; share and pwdHistory only matter as present or
	 * absent.
	 */
	public ActionForward processEvent(ViewContext viewCtx,
			            HttpServletRequest request,HttpServletResponse response,String eventType) throws Exception
	{
		String share = request.getParameter("share");
		String pwdHistory = request.getParameter("pwdHistory");
		String accId[] = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
        String loginUser = request.getUserPrincipal().getName();
        long userId  = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		String[] resources = AuthorizationUtil.getParameterValues(request, "DestResource");
		// Per-account arrays indexed by j; they are refilled for every destination resource, so
		// the values reflect the last lookup for that account.
		String userList[] = new String[accId.length];
		String password[] = new String[accId.length];
		String[] notes = new String[accId.length];
		String domain[] = new String[accId.length];
		String passwdId[] = new String[accId.length];
		// Taken once, so every password and account row created in this request carries the same
		// timestamp.
		Long currentTime = System.currentTimeMillis();
		// Parsed before copyStarted is set, so a missing or non-numeric value throws out of the
		// method without touching the flag; zero or a negative value makes the copy loop do
		// nothing while the account is still counted as copied.
		int numOfCopies = Integer.parseInt(request.getParameter("numOfCopies"));
		int numOfAccCopied = 0;
		int totAccSelected = accId.length;
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
        ArrayList manageOwnedResourceIds = ResourceUtils.getManagedOwnedResourceIds(userId,request);
		// From here on every exit path must reset this flag, which is why the forbidden, success
		// and catch branches all set it false.
		copyStarted = true;
		try
		{
			// Outer loop runs over the selected accounts, inner loop over destination resources,
			// innermost over the requested number of copies.
			for(int j=0;j<accId.length;j++)
			{
				// Set when the account is found in use; it stops the remaining destination
				// resources for this account and keeps it out of numOfAccCopied.
				boolean isAccountInUse = false;
				for(int i=0;i<resources.length;i++)
				{
					Long resourceId = Long.valueOf(resources[i]);
                    String destResourceName = PersistenceHandler.getResourceName(resourceId);
                    DataObject dataObj = PersistenceHandler.getNewDO();
                    String osType = PersistenceHandler.getOSType(resourceId);
                    String syncType = ResourceUtils.getSyncType(osType);
                    boolean isCertificate = ResourceUtils.isCertificateType(osType);
					String sourceResourceName = null;
					Long accountId = (Long.parseLong(accId[j]));
					Long passwordId = PersistenceHandler.getPasswordId(accountId);
					if(passwordId!=null){
						sourceResourceName = ResourceUtils.getResourceName(passwordId);
					}
					// The source resource id is recovered by looking up the resource name derived
					// from the account's password id, not read from the request.
					Long sourceResourceId = PersistenceHandler.getResourceId(sourceResourceName,null);
					String sourceSyncType = PersistenceHandler.getSyncType(sourceResourceId);
					// both the source and the destination resource must be managed or owned by the user
					if(!manageOwnedResourceIds.contains(sourceResourceId) || !manageOwnedResourceIds.contains(resourceId)){
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
	                    log.log(Level.SEVERE,"Access to the view TwoFactorAction has been forbidden");
	                    copyStarted = false;
	                    // Returns on the first failing pair, so copies already persisted for
	                    // earlier accounts or resources stay in place.
	                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null); 
					}
					userList[j] = PMPUtils.getAccountName((accountId));
					password[j] = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
					notes[j] = PMPUtils.getAccountNotes((accountId));
					domain[j] = ResourceUtils.getAccountDomainName(accountId);
                    passwdId[j] = Long.toString(PersistenceHandler.getPasswordId(Long.valueOf(accId[j])));
                    long resourceOwnerId  = PMPUtils.getResourceOwnerId(sourceResourceId);
					boolean isOwner = false;
					// Ownership is judged on the source resource, so being owner of the
					// destination alone does not count.
					if(resourceOwnerId==userId){
						isOwner = true;
					}
					// Returns the id of the user currently associated with this password's access;
					// it is compared with the caller below.
					long accessedUserId = AccessControlUtils.getPasswordStatus(Long.valueOf(passwdId[j]));
					// the account is currently checked out by another user, so it is not copied
					if((isSuperAdmin || isOwner) && (accessedUserId !=userId)){
						// Only super admins and owners reach this check. When the other user's
						// request is in the usable state, the failure is audited against the
						// destination and the inner loop ends. Copies already saved for earlier
						// destinations of this account are kept.
						if(AccessControlUtils.getRequestStatus(Long.valueOf(passwdId[j]) ,accessedUserId) == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber){
							PersistenceHandler.resourceAudit(destResourceName, userList[j], loginUser, ipAddress, AuditConstants.copyFailed, 
									I18N.getMsg("java.CopyAccounts.Account_copied") + " - " +I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.CopyResources.Account_Used_by___user" ,new String[]{sourceResourceName,PMPUtils.getUserName(accessedUserId)}));
							isAccountInUse = true;
							break;
						}
					}
					// without the right to retrieve the password, the copy gets the account name as its password
					boolean isUserNameAsPwd = false;
					boolean isAccessControlEnabled = AccessControlUtils.isRequestRequired( sourceResourceId, userId);
					// Access control is treated as off when the caller may change this password
					// without a request.
					if((isAccessControlEnabled) && (AccessControlUtils.isChangePasswordAllowed(passwordId, userId) == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber)){
						isAccessControlEnabled = false;
					}
					if(isAccessControlEnabled){
						isUserNameAsPwd = true;
					}
					else{
						// A caller who is neither super admin nor owner must appear among the
						// account's "complete" share users to carry the real password over.
						if(!isSuperAdmin && !isOwner){
							ArrayList completeUsers = PMPReportUtils.getAccountSharedUsers(accountId, sourceResourceId, "complete", false, true);
							if(!completeUsers.contains(userId)){
								isUserNameAsPwd = true;
							}
						}
						// Even with full rights, an account that has help-desk retrieval enabled
						// for this user gets the name-as-password treatment.
						if(!isUserNameAsPwd && HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, accountId)){
							isUserNameAsPwd = true;
						}
					}
					for (int k=0 ; k<numOfCopies ; k++)
					{
						// find an account name not yet used on the destination resource
						String accountName = userList[j];
						int num = 1;
						// Keeps appending a counter until the status check accepts the name on the
						// destination. For example, if "admin" and "admin - Copy1" already exist,
						// the loop tries "admin - Copy1", then "admin - Copy2", and stops there.
						// The suffix is always built from the original name, never chained.
						while(!PersistenceHandler.getAccountStatus(destResourceName,accountName))
						{
							accountName = userList[j]+" - Copy"+num;
							num = num + 1;
						}
						Row pass = new Row("Ptrx_Password");
						pass.set("DESCRIPTION",  notes[j]);
						pass.set("TIMESTAMP",  new Timestamp(currentTime.longValue()));
						// The stored plain value is the real password or, when isUserNameAsPwd is
						// set, the unique account name chosen above.
						String passVal = password[j];
						if(isUserNameAsPwd){
							passVal = accountName;
						}
						boolean isAlphaNumeric = true;
						// Certificate resources skip the length and alphanumeric checks, so
						// ISALPHANUMERIC stays true and PASSWDLENGTH is left unset; a null
						// password also leaves the length unset.
						if(!isCertificate){
							if(passVal !=null){
								isAlphaNumeric = ClientUtil.isAlphaNumericPassword(passVal);
				                pass.set("PASSWDLENGTH", Integer.valueOf(passVal.length()));
				            }
						}
                        pass.set("ISALPHANUMERIC", Boolean.valueOf(isAlphaNumeric));
						dataObj.addRow(pass);
						DataObject passObj = PersistenceHandler.getObjects("Ptrx_PassBasedAuthen", "PASSWDID", passwdId[j]);
						// A password-auth row is created only when the source password has one. It
						// takes the new password row's PASSWDID and stores the encrypted form of
						// either the account name or the source password.
						if(passObj.containsTable("Ptrx_PassBasedAuthen")) 
						{
							Row passwd = new Row("Ptrx_PassBasedAuthen");
							passwd.set("PASSWDID", pass.get("PASSWDID"));
							if(isUserNameAsPwd){
								passwd.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(accountName));
							}
							else{
								passwd.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(password[j]));	
							}
							dataObj.addRow(passwd);
						}
						DataObject userAccountDO = PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", accountId);
						Row accRow = null;
						if(userAccountDO.containsTable("Ptrx_Account")){
							accRow = userAccountDO.getFirstRow("Ptrx_Account");
						}
						// Copies the source account's rule, compliance, expiry, service and custom
						// column values onto the destination resource. The sync status is reset to
						// NotChecked and the login name is the unique name found above.
						Row user = new Row("Ptrx_Account");
						user.set("RESOURCEID", resourceId);
						user.set("PASSWDID", pass.get("PASSWDID"));
						user.set("PASSWDRULEID", accRow.get("PASSWDRULEID"));
						user.set("DESCRIPTION", accRow.get("DESCRIPTION"));
						user.set("COMPLIANTSTATUS", accRow.get("COMPLIANTSTATUS"));
						user.set("COMPLIANTICON", accRow.get("COMPLIANTICON"));
						user.set("COMPLIANTREASON", accRow.get("COMPLIANTREASON"));
						user.set("EXPIRYSTATUS", accRow.get("EXPIRYSTATUS"));
						user.set("PASSWRDSYNCSTATUS","NotChecked");
						user.set("TIMESTAMP", new Timestamp(currentTime.longValue()));
						user.set("APPICATIONPORT", accRow.get("APPICATIONPORT"));
						user.set("RESTARTSERVICE", accRow.get("RESTARTSERVICE"));
						user.set("RESETLOCALSERVICE",accRow.get("RESETLOCALSERVICE"));
						user.set("RESTARTAPPPOOL",accRow.get("RESTARTAPPPOOL"));
						user.set("MONITORSTATUS", accRow.get("MONITORSTATUS"));
						user.set("DOMAINNAME", domain[j]);
						user.set("COLUMN_CHAR1", accRow.get("COLUMN_CHAR1"));
	        			user.set("COLUMN_CHAR2", accRow.get("COLUMN_CHAR2"));
	        			user.set("COLUMN_CHAR3", accRow.get("COLUMN_CHAR3"));
	        			user.set("COLUMN_CHAR4", accRow.get("COLUMN_CHAR4"));
	        			user.set("COLUMN_CHAR5", accRow.get("COLUMN_CHAR5"));
	        			user.set("COLUMN_CHAR6", accRow.get("COLUMN_CHAR6"));
	        			user.set("COLUMN_CHAR7", accRow.get("COLUMN_CHAR7"));
	        			user.set("COLUMN_CHAR8", accRow.get("COLUMN_CHAR8"));
	        			user.set("COLUMN_CHAR9", accRow.get("COLUMN_CHAR9"));
	        			user.set("COLUMN_LONG1", accRow.get("COLUMN_LONG1"));
						user.set("COLUMN_LONG2", accRow.get("COLUMN_LONG2"));
						user.set("COLUMN_LONG3", accRow.get("COLUMN_LONG3"));
						user.set("COLUMN_LONG4", accRow.get("COLUMN_LONG4"));
						user.set("COLUMN_SCHAR1", accRow.get("COLUMN_SCHAR1"));
						user.set("COLUMN_SCHAR2", accRow.get("COLUMN_SCHAR2"));
						user.set("COLUMN_SCHAR3", accRow.get("COLUMN_SCHAR3"));
			            user.set("COLUMN_DATE1", accRow.get("COLUMN_DATE1"));
						user.set("COLUMN_DATE2", accRow.get("COLUMN_DATE2"));
						user.set("COLUMN_DATE3", accRow.get("COLUMN_DATE3"));
						user.set("COLUMN_DATE4", accRow.get("COLUMN_DATE4"));
						user.set("COLUMN_FILE1", accRow.get("COLUMN_FILE1"));
						user.set("COLUMN_FILE2", accRow.get("COLUMN_FILE2"));
						user.set("COLUMN_FILE3", accRow.get("COLUMN_FILE3"));
						user.set("COLUMN_FILE4", accRow.get("COLUMN_FILE4"));
						user.set("LOGINNAME", accountName);
						dataObj.addRow(user);
						// For sync types that allow a default database, a default-database row is
						// always written, with an empty string when the source account has none.
						if (SQLPasswordUtil.isdefDballowed(syncType)) 
						{
							DataObject userDefaultDatabaseDO = PersistenceHandler.getObjects("Ptrx_AccDefaultDatabase", "ACCOUNTID", accountId);
							Row userDefaultDBRow = null;
							Row newDefaultDB = new Row("Ptrx_AccDefaultDatabase");
							if(userDefaultDatabaseDO!=null && userDefaultDatabaseDO.containsTable("Ptrx_AccDefaultDatabase"))
							{
								userDefaultDBRow = userDefaultDatabaseDO.getRow("Ptrx_AccDefaultDatabase");
								newDefaultDB.set("ACCOUNTID",user.get("ACCOUNTID"));
								newDefaultDB.set("DEFAULTDATABASE", userDefaultDBRow.get("DEFAULTDATABASE"));
							}
							else
							{
								newDefaultDB.set("ACCOUNTID",user.get("ACCOUNTID"));
								newDefaultDB.set("DEFAULTDATABASE", "");
							}
							dataObj.addRow(newDefaultDB);
						}
						DataObject userAccountAttributeDO = PersistenceHandler.getObjects("Ptrx_UserAccountAttributes", "ACCOUNTID", accountId);
						// Only the first attribute row of the source account is copied, rebound to
						// the new account id.
						if(userAccountAttributeDO!= null && userAccountAttributeDO.containsTable("Ptrx_UserAccountAttributes"))
						{
							Row userAccAttRow = userAccountAttributeDO.getRow("Ptrx_UserAccountAttributes");
							Row clAttributes = new Row("Ptrx_UserAccountAttributes");
							clAttributes.set("ACCOUNTID",user.get("ACCOUNTID"));
							clAttributes.set("REMOTEADDITIONENABLED",userAccAttRow.get("REMOTEADDITIONENABLED"));
							clAttributes.set("USERHOMEDIRECTORY",userAccAttRow.get("USERHOMEDIRECTORY"));
							clAttributes.set("SHELL",userAccAttRow.get("SHELL"));
							clAttributes.set("INACTIVEDAYS",userAccAttRow.get("INACTIVEDAYS"));
							clAttributes.set("EXPIRYTIME",userAccAttRow.get("EXPIRYTIME"));
							dataObj.addRow(clAttributes);
						}
						// Certificate resources copy the certificate file and content under the
						// new password id; other resources instead copy the account's resource
						// group links.
						if(isCertificate)
						{
							DataObject certDO = PersistenceHandler.getObjects("Ptrx_CertBasedAuthen", "PASSWDID", PersistenceHandler.getPasswordId(accountId));
							if(certDO.containsTable("Ptrx_CertBasedAuthen"))
							{
								Row sourceCertRow = certDO.getRow("Ptrx_CertBasedAuthen");
								Row certRow = new Row("Ptrx_CertBasedAuthen");
								certRow.set("PASSWDID", pass.get("PASSWDID"));
								certRow.set("FILENAME", sourceCertRow.get("FILENAME"));
								certRow.set("CERTIFICATE", sourceCertRow.get("CERTIFICATE"));
								dataObj.addRow(certRow);
							}
						}
						else
						{
							DataObject accResGrpDO = PersistenceHandler.getObjects("Ptrx_AccountResGroup", "ACCOUNTID", accountId);
							if(accResGrpDO.containsTable("Ptrx_AccountResGroup"))
							{
								Iterator accResGrpIterator = accResGrpDO.getRows("Ptrx_AccountResGroup");
								while(accResGrpIterator.hasNext())
								{
									Row accResGrpRow = (Row)accResGrpIterator.next();
									// The fetched source rows are re-keyed to the new account and
									// added to this copy's DataObject instead of being rebuilt
									// column by column.
									accResGrpRow.set("ACCOUNTID", user.get("ACCOUNTID"));
									dataObj.addRow(accResGrpRow);
								}
							}
						}
							
						// Sharing is copied whenever the share parameter is sent, whatever its
						// value; both per-user and per-user-group rows are re-keyed to the new
						// account.
						if (share != null)
						{
							DataObject accountUserShareDO = PersistenceHandler.getObjects("Ptrx_AccountUser", "ACCOUNTID", accountId);
							if(accountUserShareDO.containsTable("Ptrx_AccountUser"))
							{
								Iterator accountUserShareIt = accountUserShareDO.getRows("Ptrx_AccountUser");
								while(accountUserShareIt.hasNext())
								{
									Row accountUserRow = (Row)accountUserShareIt.next();
									accountUserRow.set("ACCOUNTID", user.get("ACCOUNTID"));
									dataObj.addRow(accountUserRow);
								}
							}
							DataObject accountUserGroupShareDO = PersistenceHandler.getObjects("Ptrx_AccountUserGroup", "ACCOUNTID", accountId);
							if(accountUserGroupShareDO.containsTable("Ptrx_AccountUserGroup"))
							{
								Iterator accountUserGroupShareIt = accountUserGroupShareDO.getRows("Ptrx_AccountUserGroup");
								while(accountUserGroupShareIt.hasNext())
								{
									Row accountUserGroupRow = (Row)accountUserGroupShareIt.next();
									accountUserGroupRow.set("ACCOUNTID", user.get("ACCOUNTID"));
									dataObj.addRow(accountUserGroupRow);
								}
							}
						}
						// History rows keep their original password, author, address, notes,
						// timestamp and audit id but point at the destination resource and new
						// account.
						if (pwdHistory != null)
						{
								DataObject pwdHistoryDO = PersistenceHandler.getObjects("Ptrx_PasswordHistory", "ACCOUNTID", accountId);
								if(pwdHistoryDO.containsTable("Ptrx_PasswordHistory"))
								{
									Iterator pwdHistoryIt = pwdHistoryDO.getRows("Ptrx_PasswordHistory");
									while(pwdHistoryIt.hasNext())
									{
										Row oldPwdHistoryRow = (Row)pwdHistoryIt.next();
										Row pwdHistoryRow = new Row("Ptrx_PasswordHistory");
										pwdHistoryRow.set("PASSWORD", oldPwdHistoryRow.get("PASSWORD"));
										pwdHistoryRow.set("RESOURCEID", resourceId);
										pwdHistoryRow.set("ACCOUNTID", user.get("ACCOUNTID"));
										pwdHistoryRow.set("MODIFIEDBY", oldPwdHistoryRow.get("MODIFIEDBY"));
										pwdHistoryRow.set("IPADDRESS", oldPwdHistoryRow.get("IPADDRESS"));
										pwdHistoryRow.set("NOTES", oldPwdHistoryRow.get("NOTES"));		
										pwdHistoryRow.set("TIMESTAMP", oldPwdHistoryRow.get("TIMESTAMP"));		
										pwdHistoryRow.set("FILENAME", oldPwdHistoryRow.get("FILENAME"));
										pwdHistoryRow.set("CERTIFICATE", oldPwdHistoryRow.get("CERTIFICATE"));
										pwdHistoryRow.set("STATUS", oldPwdHistoryRow.get("STATUS"));
										pwdHistoryRow.set("AUDITID", oldPwdHistoryRow.get("AUDITID"));
										dataObj.addRow(pwdHistoryRow);
									}
								}
						}
						// The LDAP distinguished name is carried over only when the destination
						// sync type is ORACLEID, compared case-insensitively through toUpperCase.
						if(syncType.toUpperCase().equals("ORACLEID"))
						{
							DataObject ldapDnDO = PersistenceHandler.getObjects("Ptrx_LDAPAccountDN", "ACCOUNTID", accountId);
							if(ldapDnDO.containsTable("Ptrx_LDAPAccountDN"))
							{
								Row ldapDnDORow = ldapDnDO.getRow("Ptrx_LDAPAccountDN");
								Row newldapDnDORow = new Row("Ptrx_LDAPAccountDN");
								newldapDnDORow.set("ACCOUNTID", user.get("ACCOUNTID"));
								newldapDnDORow.set("DISTINGUISHEDNAME", ldapDnDORow.get("DISTINGUISHEDNAME"));
								dataObj.addRow(newldapDnDORow);
							}
						}
						DataObject accAddFileObj = PersistenceHandler.getObjects("Ptrx_AccAddFileColumn", "ACCOUNTID", accountId);
						if(accAddFileObj.containsTable("Ptrx_AccAddFileColumn")){
							for(Iterator it = accAddFileObj.getRows("Ptrx_AccAddFileColumn");it.hasNext();){
								Row r = (Row) it.next();
								Row newRow = new Row("Ptrx_AccAddFileColumn");
								newRow.set("ACCCOLUMNNAME", r.get("ACCCOLUMNNAME"));
								newRow.set("ACCOUNTID", user.get("ACCOUNTID"));
								// File column values are decrypted from the source stream and
								// re-encrypted as certificate data for the new row.
								InputStream certStream = PMPAPI.getInstance().getPMPED().decryptInputStream((InputStream) r.get("ACCFILEVALUE"));
								newRow.set("ACCFILEVALUE", PMPAPI.getInstance().getPMPED().encryptCert(certStream));
								dataObj.addRow(newRow);
							}
						}
						// The SSH key is copied only when both source and destination sync types
						// are LINUX. The key file is decrypted and re-encrypted; the passphrase
						// goes through a password decrypt-encrypt round trip.
						if("LINUX".equalsIgnoreCase(sourceSyncType) && "LINUX".equalsIgnoreCase(syncType))
                        {
                        	DataObject  accPrivKeyObj = PersistenceHandler.getObjects("Ptrx_ResourceSSHKey", "ACCOUNTID", accountId);
    						if(accPrivKeyObj.containsTable("Ptrx_ResourceSSHKey")) {
    							Row r = accPrivKeyObj.getFirstRow("Ptrx_ResourceSSHKey");
    							Row newRow = new Row("Ptrx_ResourceSSHKey");
    							newRow.set("RESOURCEID", resourceId);
    							newRow.set("ACCOUNTID", user.get("ACCOUNTID"));
    							newRow.set("FILENAME", r.get("FILENAME"));
    							newRow.set("ENABLED", r.get("ENABLED"));
    							InputStream certStream = PMPAPI.getInstance().getPMPED().decryptInputStream((InputStream) r.get("KEYFILE"));
								newRow.set("KEYFILE", PMPAPI.getInstance().getPMPED().encryptCert(certStream));
    							String passphrase = PMPAPI.getInstance().getPMPED().decryptPassword((String) r.get("PASSPHRASE"));
    							newRow.set("PASSPHRASE", PMPAPI.getInstance().getPMPED().encryptPassword(passphrase));
    							dataObj.addRow(newRow);
    						}
                        }	
						// Each copy is persisted in its own update, so a later failure does not
						// undo copies already written; the audit entry is written only after the
						// update succeeds.
						PersistenceHandler.persistence.update(dataObj);
	                    String resourceMsg = I18NUtil.getMsg("java.CopyAccounts.Account_copied")+" - "+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.CopyAccounts.Account__copied_from__resource" , new String[]{userList[j],sourceResourceName});
	                    PersistenceHandler.resourceAudit(destResourceName, accountName, loginUser, ipAddress, AuditConstants.accountAdded, resourceMsg);
					}
				}
				// An account counts as copied when it was never found in use, even if numOfCopies
				// is zero and nothing was written.
				if(!isAccountInUse){
					numOfAccCopied = numOfAccCopied + 1;
				}				
			}
			String message = "";
			// A full count gets the plain success message; otherwise the partial message gets both
			// counts. For example, 3 selected with 1 in use gives numOfAccCopied 2 against
			// totAccSelected 3.
			if(numOfAccCopied == totAccSelected){
				message = I18N.getMsg("java.CopyAccounts.Accounts_copied_successfully");	
			}else{
				message = I18N.getMsg("java.CopyAccounts._Accounts_copied_successfully_ResourceAudit",numOfAccCopied,totAccSelected);
			} 
			copyStarted = false;
			return WebViewAPI.sendResponse(request, response, true, message , null);
		}
		catch(Exception e)
		{
			// Any exception from the lookups, persistence or encryption ends the whole request
			// with the generic failure message; earlier updates stay committed.
			e.printStackTrace();
			copyStarted = false;
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.CopyAccounts.Copying_accounts_failed") , null);

		}
	}
}
