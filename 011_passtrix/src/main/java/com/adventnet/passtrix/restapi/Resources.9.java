package com.adventnet.passtrix.restapi;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.ADUserGroupsSync;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.TOTPUtils;
import com.adventnet.passtrix.utils.UserSharingUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * REST resource for resources. The handler below edits a single account
 * under a resource, covering input validation, permission and owner checks,
 * and the assembly of account settings before the account is updated.
 */
@Path("/{outputformat}/v1/resources")
public class Resources {

	private static Logger logger = Logger.getLogger(Resources.class.getName());

	@Context
	HttpServletRequest request;

	/**
	 * Edit the account of a resource.
	 *
	 * @param outputFormat
	 *            xml/json
	 * @param resId
	 *            resource id
	 * @param accId
	 *            account id
	 * @param inputData
	 *            account details to edit (json format)
	 * @return the operation response in the requested format
	 * @throws PMPAPIException
	 * @throws Exception
	 */
	@PUT
	@Path("/{resourceid}/accounts/{accountid}")
	public String editAccount(@PathParam("outputformat") String outputFormat, @PathParam("resourceid") Long resId, @PathParam("accountid") Long accId, @FormParam("INPUT_DATA") String inputData) throws PMPAPIException, Exception {

		String operationName = "EDIT ACCOUNT";
		String message = null;
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;

		Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String ipAddress = ClientUtil.getRemoteHost(request);
		String userName = PMPUtils.getUserName(userId);
		boolean isOwner = false;
		Long ownerId = null;

		ArrayList resourceList = null;

		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();

		String auditTableName = MSPUtil.getAuditTableName();

		int client = PMPAPIUtil.getClientType(request);
		int clientType = PMPAPIUtil.getClientType(client, request.getHeader("requestFrom"));

		// Replica servers refuse edits before any input is read. Responses sent before isJson is
		// set pass true as the format flag, where later ones pass isJson.
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false); // No I18N
		}
		String osType = PersistenceHandler.getOSType(resId);
		// Kubernetes accounts cannot be edited through this API. The OS type is matched
		// case-insensitively.
		if ("Kubernetes".equalsIgnoreCase(osType)) {
			message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.admin.Integrations.Container_Platforms.Kubernetes_NO_API_Edit_Account");
			return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); // No I18N
		}
		// The XSS check runs on the raw text before parsing. Any exception from the check or from
		// JSON parsing gives the generic input format error. Null input leaves jsonObj null, so
		// the request is rejected below.
		if (inputData != null) {
			try {
				boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, ipAddress);
				if (isXssInput) {
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
				}
				jsonObj = new JSONObject(inputData.trim());
			} catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false); // No I18N
			}
		}
		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details"); // No I18N
		}
		if (jsonObj == null) {
			return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false); // No I18N
		}

		boolean isJson = false;
		// Only the exact string "json" after trimming selects JSON output, so "JSON" gives false.
		if(outputFormat.trim().equals("json")) { //NO I18N
			isJson = true;
		
		}
		String[] accPasswordPolicy = null;

		// Without the UserAccount_Edit feature role nothing is read further; the final branch
		// audits the attempt as forbidden access.
		if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("UserAccount_Edit").roleName)) {

			detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));

			String ownerName = detailsProp.getProperty("OWNERNAME");
			String accountName = detailsProp.getProperty("ACCOUNTNAME");
			accPasswordPolicy = new String[2];
			// Slot 0 holds the account's current policy and slot 1 the requested one, which is
			// null when ACCOUNTPASSWORDPOLICY is not sent.
			accPasswordPolicy[0] = PMPUtils.getPasswordPolicy(PersistenceHandler.getPasswordId(accId));
			accPasswordPolicy[1] = detailsProp.getProperty("ACCOUNTPASSWORDPOLICY");

			boolean disableAccountPasswordReset = Boolean.parseBoolean(detailsProp.getProperty("DISABLEPASSWORDRESET"));
			String resourceName = null;

			// getJSONObject throws if "operation" or "Details" is absent, and that exception
			// leaves the method rather than producing an API error response.
			JSONObject operationObj = jsonObj.getJSONObject("operation");
			JSONObject detailsObj=operationObj.getJSONObject("Details");
			HashMap udfHash = PMPAPIUtils.getAccountAdditionalFieldColumns(detailsObj,accId);

			resourceName = PersistenceHandler.getResourceName(resId);
			String osName = PersistenceHandler.getOSType(resourceName);
			Long osId = PersistenceHandler.getOsId(osName);
			String syncType = ResourceUtils.getSyncType(osName);
			ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(osName, request);

			String accountRestartServiceMap = "";
			String recordRDPMap = "";
			String recordCLIMap = "";
			String localAccountResetMap = "";
			String accountRestartAppPoolMap = "";
			String accountResetServiceMap = "";
			String accountResetAppPoolMap = "";
			String accountResetSchTaskMap = "";
			String acccountResetIisWebconfMap = "";
			String dormantAccount = "";
			String[] accountResGrpMap;
			Long commandSetId = 0L;
			HashMap<String, String> userAccVsCLOptions = new HashMap<>();
			String ldapDn = "";
			String domain = "";
			String defaultDb = "";
			HashMap accFileHash = new HashMap();
			ArrayList<String> resGroupNameArr = null;
            resGroupNameArr =new ArrayList<String>();
			String description = detailsProp.getProperty("NOTES");

			// An owner name that is blank after trimming is rejected. An absent owner skips these
			// checks. A non-blank owner needs owner-name permission for the API user, an existing
			// user id that is not null or 0, and the Resource_Add role.
			if (ownerName != null && ownerName.trim().equals("")) {
				message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			} else if (ownerName != null && (!"".equals(ownerName.trim()))) {
				if (!PMPAPIUtils.isOwnerNameEnabledForApiUser(userId)) {
					message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, clientType);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				ownerId = PersistenceHandler.getUserId(ownerName);
				isOwner = true;
				if (ownerId == null || ownerId.equals(new Long(0L))) {
					message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists", ownerName);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				if (!PMPUserUtil.isUserWithFeatureRole(ownerId, Roles.FeatureRole.get("Resource_Add").roleName)) {
					message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+ I18NUserUtil.getMsg("java.AddResourceAction.No_Owner_Exists_Action", ownerName);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
			}

			// The account must belong to this resource. A null id list skips this membership
			// check.
			ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
			if (resAccountIds != null && !resAccountIds.contains(accId)) {
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false); 
			}
			boolean isAccountAccessible = AuthorizationUtil.isAccountAccessible(userId, "complete", accId);
			if (isAccountAccessible) {
				resourceName = PersistenceHandler.getResourceName(resId);


				// A command set name that is not valid for this OS is ignored. commandSetId then
				// stays 0 and no association is made after the update.
				if ((detailsProp.containsKey("COMMAND_SET")) && detailsProp.getProperty("COMMAND_SET") != null) {
					String cmdSetName = detailsProp.getProperty("COMMAND_SET");
					boolean isCmdSet = PMPAPIUtils.isValidCmdSetIdForOs(cmdSetName, osId);
					if (isCmdSet) {
						commandSetId = CLICommandsUtil.getCmdSetId(detailsProp.getProperty("COMMAND_SET"));
					}
				}

				// Recording stays "" unless the flag is true and the resource either syncs as
				// WindowsDomain or offers an RDP auto-logon helper.
				if (detailsProp.containsKey("RECORD_RDP_SESSIONS")) {
					if (("WindowsDomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Windows Remote Desktop") != -1 || autoLogonHelper.contains("RDP Console Session")) && (Boolean.parseBoolean(detailsProp.getProperty("RECORD_RDP_SESSIONS")))) {
						recordRDPMap = "on";
					}
				}

				if (detailsProp.containsKey("RECORD_CLI_SESSIONS")) {
					if (("WindowsDomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1 || autoLogonHelper.indexOf("SQL") != -1 || autoLogonHelper.contains("Legacy SSH")) && (Boolean.parseBoolean(detailsProp.getProperty("RECORD_CLI_SESSIONS")))) {
						recordCLIMap = "on";
					}
				}

				// The dormant flag is never set for File Store, Key Store or License Store
				// accounts.
				if (detailsProp.containsKey("DISABLE_PASSWORD_RESETS") && !"File Store".equals(osName) && !"Key Store".equals(osName) && !"License Store".equals(osName)) {
					if (Boolean.parseBoolean(detailsProp.getProperty("DISABLE_PASSWORD_RESETS"))) {
						dormantAccount = "on";
					}
				}

				if ("WindowsDomain".equalsIgnoreCase(syncType) || "Windows".equalsIgnoreCase(syncType)) {
					boolean configurepasswordreset = false;
					// For both Windows sync types, service reset defaults to "on". Only a
					// WindowsDomain request with SERVICES_RESET false turns it off, by setting it
					// to null.
					accountResetServiceMap = "on";

					// CONFIGURE_PASSWORD_RESET only affects local Windows accounts.
					if (Boolean.parseBoolean(detailsProp.getProperty("CONFIGURE_PASSWORD_RESET"))) {
						configurepasswordreset = Boolean.parseBoolean(detailsProp.getProperty("CONFIGURE_PASSWORD_RESET"));
					}
					if ("Windows".equalsIgnoreCase(syncType)) {
						if (configurepasswordreset) {
							localAccountResetMap = "on";
						}
						if (detailsProp.containsKey("SERVICES_RESTART") && Boolean.parseBoolean(detailsProp.getProperty("SERVICES_RESTART"))) {
							accountRestartServiceMap = "on";
						}

					}

					if ("WindowsDomain".equalsIgnoreCase(syncType)) {
						// Group ids are read from the raw JSON because Properties cannot hold an
						// array. Ids whose group does not exist are dropped without an error. A
						// value that is not an array of numbers returns the Not_List error.
						if (detailsProp.containsKey("ACCOUNT_RESOURCE_GROUP_IDS")) {
							try {
								JSONArray jsonArray = detailsObj.getJSONArray("ACCOUNT_RESOURCE_GROUP_IDS");
								for (int index = 0; index < jsonArray.length(); index++) {
									String resourceGroupName = UserSharingUtil.getResourceGroupName(jsonArray.getLong(index));
                                       if (ADUserGroupsSync.isResourceGroupExists(resourceGroupName)) {
                                        	resGroupNameArr.add(resourceGroupName);
                  
                                       	} 

								}
							} catch (Exception e) {
								message = I18NUserUtil.getMsg("java.api.Not_List");
								logger.log(Level.INFO, message + "  :: " + e); // No I18N
								return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
							}
						}
						if (detailsProp.containsKey("SERVICES_RESET")) {
							if (Boolean.parseBoolean(detailsProp.getProperty("SERVICES_RESET"))) {
								accountResetServiceMap = "on";
							} else {
								accountResetServiceMap = null;
							}
						}
						if (detailsProp.containsKey("SERVICES_RESTART") && Boolean.parseBoolean(detailsProp.getProperty("SERVICES_RESTART"))) {
							accountRestartServiceMap = "on";
						}
						if (detailsProp.containsKey("SCHEDULED_TASK_RESET") && Boolean.parseBoolean(detailsProp.getProperty("SCHEDULED_TASK_RESET"))) {
							accountResetSchTaskMap = "on";
						}
						if (detailsProp.containsKey("IIS_APP_POOL_RESET") && Boolean.parseBoolean(detailsProp.getProperty("IIS_APP_POOL_RESET"))) {
							accountResetAppPoolMap = "on";
						}
						if (detailsProp.containsKey("IIS_APP_POOL_RESTART") && Boolean.parseBoolean(detailsProp.getProperty("IIS_APP_POOL_RESTART"))) {
							accountRestartAppPoolMap = "on";
						}
						if (detailsProp.containsKey("IIS_WEB_CONFIG_RESET") && Boolean.parseBoolean(detailsProp.getProperty("IIS_WEB_CONFIG_RESET"))) {
							acccountResetIisWebconfMap = "on";
						}
					}
				}
				JSONObject totpDetails = new JSONObject();
				boolean isTOTPSupported = PMPAPIUtil.isTOTPSupported(osId, osType);
				// The secret is sent upper-cased with isTOTPEdit set. An empty secret is passed on
				// without algorithm, digits, validity or validation. Missing fields default to
				// SHA1, 6 digits and 30 seconds, so {"TOTP_SECRET":"abc"} is validated as
				// ABC/SHA1/6/30.
				if (detailsProp.containsKey("TOTP_SECRET") && isTOTPSupported) {
					String totpSecret = (String) detailsProp.get("TOTP_SECRET");
					totpDetails.put("TOTP_SECRET", totpSecret.toUpperCase());
					totpDetails.put("isTOTPEdit", true);
					if (!"".equals(totpSecret)) {
						String totpALgorithm = "SHA1";
						if (detailsProp.containsKey("TOTP_ALGORITHM")) {
							totpALgorithm = (String) detailsProp.get("TOTP_ALGORITHM");
						}
						String totpDigits = "6";
						if (detailsProp.containsKey("TOTP_DIGITS")) {
							totpDigits = (String) detailsProp.get("TOTP_DIGITS");
						}
						String totpValidity = "30";
						if (detailsProp.containsKey("TOTP_VALIDITY")) {
							totpValidity = (String) detailsProp.get("TOTP_VALIDITY");
						}
						totpDetails.put("TOTP_ALGORITHM", totpALgorithm);
						totpDetails.put("TOTP_DIGITS", totpDigits);
						totpDetails.put("TOTP_VALIDITY", totpValidity);
						JSONObject result = TOTPUtils.validateTOTPDetails(totpDetails);
						if (!result.getBoolean("status")) {
							message = result.getString("message");
							// The status code from TOTP validation is passed through to the
							// caller.
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false, result.getInt("statusCode")); // No I18N
						}
					}
				}
				// The array keeps the order of the request ids, minus any that were dropped.
				accountResGrpMap = new String[resGroupNameArr.size()];
				int index = 0;
				for (String resGroupName : resGroupNameArr) {
					accountResGrpMap[index] = resGroupName;
					index++;
				}
				// An absent or blank account name fails and is audited with an empty resource name
				// and NA for the account.
				if (accountName != null && !accountName.trim().equals("")) {

					// The edit is rejected only when getAccountStatus is false and the name
					// resolves to an account other than accId, so keeping the account's own name
					// passes.
					Boolean isAccount = PersistenceHandler.getAccountStatus(PersistenceHandler.getResourceName(resId), accountName);
					if (!isAccount && !(PersistenceHandler.getAccountId(resId, accountName)).equals(accId)) {
						message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.PMPAPIUtils.User_account___accountName", accountName);
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accountModificationFailed, message, null, null, auditTableName, clientType,null);
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					}

					// Domain, default database, LDAP DN, file data and CLI options are always sent
					// empty from this endpoint.
					message = PersistenceHandler.updateAccount(accId, accountName, accPasswordPolicy, description, domain, defaultDb, udfHash, ipAddress, userName, resourceName, accountResGrpMap, accountRestartServiceMap, userAccVsCLOptions, localAccountResetMap, ldapDn, accFileHash, recordRDPMap, recordCLIMap, accountRestartAppPoolMap, accountResetServiceMap,accountResetAppPoolMap, accountResetSchTaskMap, acccountResetIisWebconfMap, dormantAccount, null, totpDetails);
					// Any result other than "Success", compared case-insensitively, is treated as
					// error text that is audited and returned.
					if ("Success".equalsIgnoreCase(message)) { //No I18N
						//Associate the account with the chosen command set
						if (commandSetId != 0) {
							CLICommandsUtil.editAccountForCmdSet(new Long[] { accId }, resId, commandSetId);
						}

						message = I18NUserUtil.getMsg("java.EditAccount.Account__sysName_modified_successfuly", new String[] { accountName });
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, true);
					} else {
						PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accountModificationFailed, message, null, null, auditTableName, clientType,null);
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					}
				} else {
					message = I18NUserUtil.getMsg("java.AuditConstants.Account_Modification_Failed")+ " - "+I18NUserUtil.getMsg("java.PMPAPIUtils.Account_name");
					PersistenceHandler.resourceAudit("", I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accountModificationFailed, message,null, null, auditTableName, clientType,null);
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}

			} else {
				// One message covers both a missing resource and missing permission, so the caller
				// cannot tell which occurred.
				message = PMPAPIConstants.USER_NOT_PERMITTED + " - "+ I18NUserUtil.getMsg("java.Resources.resources_doesn't_exist")+" "+I18NUserUtil.getMsg("jsp.admin.users.CreateAPIUser.or")+" "+I18NUserUtil.getMsg("java.Resources.user_doesn't_have_permission"); // No I18N
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, message, null, auditTableName, clientType);
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
		} else {
			message = PMPAPIConstants.USER_NOT_PERMITTED + " - "+I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, clientType); // No I18N
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}
}
