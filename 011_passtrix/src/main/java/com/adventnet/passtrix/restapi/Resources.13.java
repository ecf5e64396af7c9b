package com.adventnet.passtrix.restapi;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.BulkSyncDetailsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

@Path("/{outputformat}/v1/resources")
public class Resources {

	private static Logger logger = Logger.getLogger(Resources.class.getName());

	@Context
	HttpServletRequest request;

	@POST
	@Path("/configureremotepasswordreset")
	public String configureRemotePasswordReset(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData) throws Exception {

		String operationName = "CONFIGURE REMOTE PASSWORD RESET";
		Long loggedinUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String ipAddress = ClientUtil.getRemoteHost(request);
		String userName = PMPUtils.getUserName(loggedinUserId);
		String auditTableName = MSPUtil.getAuditTableName();
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();

		// Slave servers reject this configuration change before any input is read.
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
		}
		if (inputData != null) {
			try {
				// To validate input
				PMPAPIUtil.getInstance();
				// Input is screened for script content before it is parsed.
				boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, userName, ipAddress);
				if (isXssInput) {
					return PMPAPIUtil.getInstance().getResponse(true, operationName, AuditConstants.harmfulContentEntered, false);
				}
				jsonObj = new JSONObject(inputData.trim());
				if (jsonObj == null) {
					return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				}
				if (jsonObj != null || inputXML != null) {
					detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
				}
			}
			catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
		}
		else {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
		}
		// Without the remote password reset feature role, the attempt is audited as forbidden and
		// nothing is changed.
		if (PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get("PasswordReset_Remote").roleName)) {
			// The raw JSON is kept alongside detailsProp because RESOURCEIDS is a JSON array and
			// is read from detailsObj below, not from the flattened properties.
			JSONObject operationObj = jsonObj.getJSONObject("operation");
			JSONObject detailsObj = operationObj.getJSONObject("Details");
			String resType = detailsProp.getProperty("RESOURCETYPE");
			if (resType == null || "".equals(resType)) {
				String message = I18NUserUtil.getMsg("java.api.Resource_Type_Should_Not_be_Empty");
				return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
			}
			String syncType = ResourceUtils.getSyncType(resType);
			boolean isSuccess = false;
			Map output = new LinkedHashMap();
			if (syncType != null && "linux".equals(syncType)) {
				// "others" means the remote login uses an account from a Windows domain resource
				// instead of a local account name.
				boolean isWDAccount = "others".equalsIgnoreCase(detailsProp.getProperty("RESOURCEIDENTIFIER"));
				String wdUserAccount = null, userAccount = null;
				Long wdUserAccountId = null;
				String wdResourceId = null;
				if (isWDAccount) {
					wdResourceId = detailsProp.getProperty("WDRESOURCEID");
					String accountId = detailsProp.getProperty("WDACCOUNTID");
					if (wdResourceId == null || "".equals(wdResourceId) || accountId == null || "".equals(accountId)) {
						String message = I18NUserUtil.getMsg("java.api.Missing_Remote_Login_Details");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
					String osType = PersistenceHandler.getOSType(Long.parseLong(wdResourceId));
					syncType = ResourceUtils.getSyncType(osType);
					// The referenced domain resource must itself sync as a Windows domain.
					if (!"windowsdomain".equals(syncType)) {
						String message = I18NUserUtil.getMsg("java.api.Sync_Type_Not_Windows_Domain");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
					wdUserAccountId = Long.parseLong(accountId);
					// Read-only access to both the domain resource and its account is enough to
					// borrow its credentials.
					if (!AuthorizationUtil.isResourceAccessible(loggedinUserId, "readonly", Long.parseLong(wdResourceId)) || !AuthorizationUtil.isAccountAccessible(loggedinUserId, "readonly", wdUserAccountId)) {
						String message = I18NUserUtil.getMsg("java.role.you_do_not_have_enough_permission");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
					wdUserAccount = PMPUtils.getAccountName(wdUserAccountId);
					if (wdUserAccount == null) {
						return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
					}
				} else {
					userAccount = detailsProp.getProperty("REMOTELOGINACCOUNT");
					if (userAccount == null || "".equals(userAccount)) {
						String message = I18NUserUtil.getMsg("java.api.Missing_Remote_Login_Details");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
				}
				String remoteMode = detailsProp.getProperty("REMOTEMODE");
				// Any missing or unknown mode falls back to ssh. Lowercasing with Locale.ROOT
				// keeps the later exact comparisons locale independent.
				if (!"ssh".equalsIgnoreCase(remoteMode) && !"telnet".equalsIgnoreCase(remoteMode)) {
					remoteMode = "ssh";
				} else {
					remoteMode = remoteMode.toLowerCase(Locale.ROOT);
				}
				long linux_sshTelnetPort = 0;
				String port = detailsProp.getProperty("LINUX_SSHTELNETPORT");
				// An explicit port always wins. Otherwise the port follows the mode: 22 for ssh,
				// 23 for telnet.
				if (port != null && !"".equals(port)) {
					linux_sshTelnetPort = Long.parseLong(port);
				} else if ("ssh".equals(remoteMode)) {
					linux_sshTelnetPort = 22;
				} else {
					linux_sshTelnetPort = 23;
				}
				String linux_userPrompt = detailsProp.getProperty("LINUX_USERPROMPT");
				if (linux_userPrompt == null || "".equals(linux_userPrompt)) {
					linux_userPrompt = "$";
				}
				String landingServerName = detailsProp.getProperty("LINUX_LANDINGSERVER");
				Long linux_landingServerId = 0L;
				if(landingServerName != null && !"".equals(landingServerName)) {
					try {
						if(!LandingServerUtils.isLandingServerNameExists(landingServerName)) {
							String message = I18NUserUtil.getMsg("jsp.admin.landingserver.AddLandingServer.please_enter_valid_landing_server_name");
							return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
						}
						linux_landingServerId = LandingServerUtils.getLandingServerId(landingServerName);
					} catch(Exception e) {
						String message = I18NUserUtil.getMsg("jsp.admin.landingserver.AddLandingServer.please_enter_valid_landing_server_name");
						logger.log(Level.INFO, message+" :: "+e);
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
				}
				String authType = detailsProp.getProperty("AUTHENTICATION");
				if (!"passauth".equalsIgnoreCase(authType) && !"keyauth".equalsIgnoreCase(authType)) {
					authType = "passauth";
				} else {
					authType = authType.toLowerCase(Locale.ROOT);
				}
				// Key authentication cannot be combined with a Windows domain login account.
				if (isWDAccount && "keyauth".equals(authType)) {
					String message = I18NUserUtil.getMsg("jsp.CreateResource.Supported_for_SSH2_only_The");
					return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
				}
				String elevationType = detailsProp.getProperty("ELEVATIONTYPE");
				if (elevationType != null) {
					elevationType = elevationType.trim();
				}
				if (elevationType == null || "".equals(elevationType)) {
					elevationType = "sudo";
				}
				String rootAccount = null;
				String linux_rootUserPrompt = null;
				// Only su needs a root account and root prompt. With sudo both stay null.
				if ("su".equalsIgnoreCase(elevationType)) {
					rootAccount = detailsProp.getProperty("ROOTACCOUNT");
					if (rootAccount == null || "".equals(rootAccount)) {
						String message = I18NUserUtil.getMsg("java.api.Missing_Root_Account");
						return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
					}
					linux_rootUserPrompt = detailsProp.getProperty("LINUXROOTUSERPROMPT");
					if (linux_rootUserPrompt == null || "".equals(linux_rootUserPrompt)) {
						linux_rootUserPrompt = "#";
					}
				}
				boolean isRemoteLinuxSync = PMPUtils.isSettingEnabled("REMOTELINUXSYNC");
				// When remote Linux sync is enabled, the remote login and root accounts must
				// differ. Windows domain accounts are exempt, and with sudo rootAccount is null so
				// this never matches.
				if (!isWDAccount && isRemoteLinuxSync && userAccount.equalsIgnoreCase(rootAccount)) {
					String message = I18NUserUtil.getMsg("jsp.resources.CreateResource.Root_and_remote_login_accounts");
					return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
				}
				Boolean removeEnter = "true".equalsIgnoreCase(detailsProp.getProperty("REMOVEENTER"));
				ArrayList<Long> resArr = new ArrayList<Long>();
				try {
					if (detailsObj.has("RESOURCEIDS")) {
						JSONArray jsonArray = detailsObj.getJSONArray("RESOURCEIDS");
						// A single non-numeric element rejects the whole request before any
						// resource is touched.
						for (int index = 0; index < jsonArray.length(); index++) {
							resArr.add(jsonArray.getLong(index));
						}
					}
				} catch (Exception e) {
					String message = I18NUserUtil.getMsg("java.api.Not_List");
					logger.log(Level.INFO, message +"  :: "+ e);
					return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
				}
				// Duplicate IDs collapse here, so each resource is configured once. A HashSet has
				// no order, so the order of entries in the output follows set iteration, not
				// request order.
				HashSet<String> resourceIdList = new HashSet<String>();
				for (Long resId : resArr) {
					resourceIdList.add(String.valueOf(resId));
				}
				if (!resourceIdList.isEmpty()) {
					// Mode codes: passauth+sudo 600, passauth+su 700, keyauth+sudo 800, keyauth+su
					// 900. Only the exact lowercase "sudo" and "su" match, so any other elevation
					// value keeps 200.
					Long syncMode = 200L;
					if (authType != null && elevationType != null) {
						if ("passauth".equals(authType) && "sudo".equals(elevationType)) {
							syncMode = 600L;
						} else if ("passauth".equals(authType) && "su".equals(elevationType)) {
							syncMode = 700L;
						} else if ("keyauth".equals(authType) && "sudo".equals(elevationType)) {
							syncMode = 800L;
						} else if ("keyauth".equals(authType) && "su".equals(elevationType)) {
							syncMode = 900L;
						}
					}
					for (String resrcId : resourceIdList) {
						String result;
						Map resultOutput = new LinkedHashMap();
						Long resourceId = Long.parseLong(resrcId);
						resultOutput.put("RESOURCEID", resourceId);
						try {
							if (ResourceUtils.isResourceExists(resourceId)) {
								String resourceName = PersistenceHandler.getResourceName(resourceId);
								if (AuthorizationUtil.isResourceAccessible(loggedinUserId, "complete", resourceId)) {
									Long uaccountId = BulkSyncDetailsUtil.getAccountId(resourceId, userAccount);
									// Key authentication needs a private key that is available or
									// enabled for this resource's account. Otherwise only this
									// resource is skipped, with its own status.
									if ("keyauth".equals(authType) && !ResourceUtils.isPrivateKeyAvailableForAccount(uaccountId) && !ResourceUtils.isPrivateKeyEnabledForAccount(uaccountId)) {
										result = I18NUserUtil.getMsg("jsp.resources.CreateResource.Please_choose_private_key_file");
										resultOutput.put("STATUS", result);
										output.put(resourceId, resultOutput);
										continue;
									}
									String osType = PersistenceHandler.getOSType(resourceId);
									// syncType is recomputed for every resource from its own OS
									// type. A resource that is not Linux gets its own status and
									// does not stop the others.
									syncType = ResourceUtils.getSyncType(osType);
									if (syncType != null && "linux".equals(syncType)) {
										result = BulkSyncDetailsUtil.updateLinuxSyncDetails(resourceId, userAccount, rootAccount, authType, elevationType, remoteMode,
												syncMode, linux_sshTelnetPort, linux_userPrompt, linux_rootUserPrompt, wdResourceId, wdUserAccount, removeEnter);
										// The landing server is associated whenever the Linux
										// update ran, whatever result it returned. 0L means no
										// landing server was given.
										if(linux_landingServerId != 0L) {
											LandingServerUtils.associateResources(resourceId, linux_landingServerId, loggedinUserId);
										}
									} else {
										result = I18NUserUtil.getMsg("java.api.Synctype_Not_Linux");
									}
									// A null result from the update is reported as an update
									// failure.
									if (result == null) {
										result = I18NUserUtil.getMsg("pki.dashboardsetting.updatefailed");
									}
									// One resource reporting "SUCCESS" is enough to make the whole
									// response a success. The response is marked "Failed" only
									// when no resource succeeded.
									if(!isSuccess && "SUCCESS".equals(result)) {
										isSuccess = true;
									}
									resultOutput.put("RESOURCENAME", resourceName);
								} else {
									result = I18NUserUtil.getMsg("java.role.you_do_not_have_enough_permission");
								}
							} else {
								result = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
							}
						} catch (Exception e) {
							result = I18NUserUtil.getMsg("pki.dashboardsetting.updatefailed");
							logger.log(Level.INFO, result+" "+resourceId+"  :: "+e);
						}
						resultOutput.put("STATUS", result);
						output.put(resourceId, resultOutput);
					}
					String message = I18NUserUtil.getMsg("java.BulkSyncDetails.Password_reset_details_configured_for");
					Map outputHash = new LinkedHashMap();
					outputHash.put("CONFIGURATION RESULT", output);
					if(!isSuccess) {
						return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputHash, "", message, true, "Failed");
					}
					return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputHash, "", message);
				} else {
					String message = I18NUserUtil.getMsg("java.api.Resource_List_Empty");
					return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
				}
			} else {
				String message = I18NUserUtil.getMsg("java.api.Other_Resource_Types_yet_to_be_Supported");
				return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
			}
		} else {
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3); // No I18N
			return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.USER_NOT_PERMITTED, false);
		}
	}

}
