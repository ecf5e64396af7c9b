/*
 * Serves REST calls that create a user, look up a user's numeric id by name, and delete a user by
 * id, all under a path whose first segment picks the output format. Each handler reads the
 * caller's id from the LOGGEDINUSERID request attribute and refuses callers whose role is null,
 * Password User, Password Auditor or Password Administrator, writing an access-forbidden audit
 * entry before answering. Creation branches on the ISAPIUSER flag: API users get a generated
 * password and an auth token, and other users are handed to PMPAPIUserUtil. Answers are built by
 * PMPAPIUtil.getResponse or PMPAPIJSONUtil.getJSONResponse.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.mobileapi.UserConstants;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * The outputformat segment is only compared with "json"; any other value gives isJson false.
 * Several error paths pass true to getResponse whatever the segment holds.
 */
@Path("/{outputformat}/v1/user")
public class User {
	/**
	 * Injected per request and read for the caller's id attribute, the remote address used in
	 * audits, and the server port passed to addNewUser.
	 */
	@Context
	HttpServletRequest request;

	/**
	 * Compared with the string that PersistenceHandler.addNewUser returns to tell whether the API
	 * user was stored.
	 */
	private static final String SUCCESS = "SUCCESS";

	/**
	 * Reads INPUT_DATA as JSON, takes its Details values as properties, and creates either an API
	 * user or a regular user; every refusal or failure comes back as a response rather than an
	 * exception, except parse, lookup and DNS errors outside the try block.
	 */
	@POST
	public String createUser(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData)
			throws PMPAPIException, Exception {

		String operationName = "CREATE_USER";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		SimpleDateFormat dateFormat = null;

		Element inputXML = null;
		JSONObject jsonObj = null;
		// Long.parseLong throws NumberFormatException if the attribute is missing or not numeric,
		// before any response is built.
		Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
		// On slave or MSSQL slave servers creation is refused before the input is even parsed.
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName,
					I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
		}

		if (null != inputData) {
			try {
				String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				String userName = PMPUtils.getUserName(userId);
				// The XSS check runs on the raw string before JSON parsing; a hit returns the
				// harmful-content message.
				boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, ipAddress);
				if (isXssInput) {
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR,
							AuditConstants.harmfulContentEntered, false);

				}
				jsonObj = new JSONObject(inputData.trim());
			} catch (Exception ex) {
				// Any exception in the block, including malformed JSON, becomes the generic input
				// format error.
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR,
						PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
		}

		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
		}

		// Reached with jsonObj null when INPUT_DATA was absent, so a missing form field also
		// yields the input format error.
		if (jsonObj == null && inputXML == null) {
			return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR,
					PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
		} else {
			boolean isJson = false;

			if (outputFormat.trim().equals("json")) {
				isJson = true;
			}

			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			String userName = PMPUtils.getUserName(userId);
			String auditTableName = MSPUtil.getAuditTableName();
			String userRole = PMPNotificationUtils.getUserRole(userId);

			if (userRole == null || userRole.equals("Password User") || userRole.equals("Password Auditor")
					|| userRole.equals("Password Administrator")) {

				String message = PMPAPIConstants.USER_NOT_PERMITTED;
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,
						ipAddress, AuditConstants.accessForbidden,
						I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null,
						auditTableName, 3);
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);

			} else {
				// Copied into the properties so that PMPAPIUserUtil.createUser on the regular path
				// receives the caller's id with the other details.
				detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
				boolean isApiUser = false;
				// Missing or empty ISAPIUSER means false; Boolean.parseBoolean is true only for
				// "true" in any case, so a value such as "yes" takes the regular-user path.
				isApiUser = (detailsProp.getProperty("ISAPIUSER") != null
						&& !detailsProp.getProperty("ISAPIUSER").equals("")) ? Boolean.parseBoolean(detailsProp.getProperty("ISAPIUSER"))
								: false;
				if (isApiUser) {
					boolean isLoginUserSA = ResourceUtils.isSuperAdmin(userId);
					String newUserName = detailsProp.getProperty("USERNAME");
					String fullName = detailsProp.getProperty("FULLNAME");
					String hostName = detailsProp.getProperty("HOSTNAME");
					String policy = detailsProp.getProperty("POLICY");
					String email = detailsProp.getProperty("EMAIL");
					String expiryDate = detailsProp.getProperty("EXPIRYDATE");
					String role = detailsProp.getProperty("ROLE");
					String dept = detailsProp.getProperty("DEPARTMENT");
					String location = detailsProp.getProperty("LOCATION");
					String superAdmin = detailsProp.getProperty("ISSUPERADMIN");

					// The Details lookup result is discarded; the calls only throw JSONException
					// if operation or Details is absent, and that escapes the method.
					JSONObject operationObj = jsonObj.getJSONObject("operation");
					operationObj.getJSONObject("Details");
					String message = null;
					HashMap resultMap = null;
					int resultCode = -1;
					Long expiryTime = null;
					String dnsName = "";
					message = UserConstants.CREATE_USER_SUCCESS_MESSAGE;

					// A missing ROLE defaults to Password User, so the equals call in the next
					// check never sees null.
					if (role == null) {
						role = "Password User";
					}

					// API users need USERNAME, FULLNAME, HOSTNAME and EMAIL, and may not be given
					// the Password Auditor role.
					if ((newUserName == null || newUserName.equals("")) || (fullName == null || fullName.equals((""))) || (hostName == null || hostName.equals("")) || (email == null || email.equals("")) || role.equals("Password Auditor")) {
						return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
					} else {
						DataObject userDataObj = PersistenceHandler.getObjects("AaaLogin", "NAME", newUserName);
						// No AaaLogin table in the returned object means no login has that name,
						// so creation may proceed.
						if (!userDataObj.containsTable("AaaLogin")) {
							if (!FeatureEditionMapper.featureEnabled((byte) 24)) {
								return PMPAPIUtil.getInstance().getResponse(true, I18N.getMsg("java.PMPAPIConstants.API_Access_Edition"),
										I18N.getMsg("java.PMPAPIConstants.API_Access_Edition"), false);
							}

							// -1 is kept when EXPIRYDATE is absent, empty or NeverExpires;
							// otherwise the yyyy-MM-dd parse gives epoch milliseconds, and a badly
							// formed date throws ParseException out of the method.
							expiryTime = Long.parseLong("-1");
							if (expiryDate != null && !expiryDate.equals("NeverExpires") && !expiryDate.equals("")) {
								dateFormat = new SimpleDateFormat("yyyy-MM-dd");
								Date stDate = dateFormat.parse(expiryDate);
								expiryTime = stDate.getTime();
							}

							// With the restapi.hostname.csv system property set to "true",
							// HOSTNAME is split on commas and each entry is resolved through DNS
							// to an IP address, then passed to ClientUtil.getRemoteHost; results
							// are rejoined with commas, so "a,b" yields two comma-separated
							// entries. Otherwise the whole value is resolved as one host, and an
							// unresolvable name throws out of the method.
							if ("true".equals(System.getProperty("restapi.hostname.csv"))) {
								String[] dnsArray = hostName.split(",");
								StringBuilder sb = new StringBuilder();
								for (int i = 0; i < dnsArray.length; i++) {
									String dns = dnsArray[i];
									InetAddress address = InetAddress.getByName(dns);
									dns = address.getHostAddress();
									dns = ClientUtil.getRemoteHost(dns);
									if (i == 0) {
										sb.append(dns);
									} else {
										sb.append(",").append(dns);
									}
								}
								dnsName = sb.toString();
							} else {
								dnsName = hostName;
								InetAddress address = InetAddress.getByName(dnsName);
								dnsName = address.getHostAddress();
								dnsName = ClientUtil.getRemoteHost(dnsName);
							}
							// Checked below: administrator roles are only granted while this count
							// is above zero.
							int availableAdminCount = MSPUtil.getAvailableAdminCount();
							int serverPort = request.getServerPort();
							String password = "";

							// A named policy must exist, else the failure is audited and returned;
							// without a policy the password is generated from the Strong policy.
							if ((policy != null) && (!policy.equals(""))) {
								if (!PersistenceHandler.isPolicyExists(policy)) {
									resultCode = -1;
									message = UserConstants.CREATEUSER_POLICY_NOTEXIST_MESSAGE;
									PersistenceHandler.userAudit(newUserName, userName, ipAddress,
											I18N.getMsg("java.AddUser.User_Addition_Failed"), message, null, auditTableName,
											3);
									return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
								}
								password = PasswordGenerator.generatePassword(policy);

							} else {
								password = PasswordGenerator.generatePassword("Strong");
							}

							// A role containing "Administrator" needs at least one free admin
							// slot; with a count of 0, Password Administrator falls to the else
							// branch, while roles without that substring always proceed.
							if (role != null && ((role.indexOf("Administrator") != -1) && (availableAdminCount > 0)
									|| (role.indexOf("Administrator") == -1))) {
								message = PersistenceHandler.addNewUser(newUserName, newUserName, email, password, policy, role,
										dept, location, serverPort, fullName, null, false, newUserName, true);

								if (message.equals(SUCCESS)) {
									// The plain key is only put into the response; what is stored
									// is its SHA-512 encrypted token, tied to the new user id and
									// the expiry computed above.
									String apiKey = PMPAPIUtil.getInstance().generateAPIKey();
									// The new user's id is found by name within the organisation
									// held in the thread-local, so it must run after addNewUser
									// has committed the login.
									Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal().toString());
									long newUserId = MSPUtil.getUserId(newUserName, orgId);
									PMPAPIUtils.AddCLIUser(newUserId, fullName, dnsName, null, null, true, false);
									String encryptedAuthToken = PMPAPIUtil.getAPIEncryptedAuthToken(apiKey, "SHA-512");
									PMPAPIUtil.getInstance().addApiAuthToken(encryptedAuthToken, newUserId, expiryTime, "pmpapi");
									boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
									// Super admin rights need ISSUPERADMIN exactly "true" and
									// either the super admin setting enabled or a caller who is a
									// super admin.
									if (superAdmin != null && (superAdmin.equals("true")) && (isSuperAdminEnabled || isLoginUserSA)) {
										ResourceUtils.addSuperAdmin(newUserId, true);
									}

									PersistenceHandler.userAudit(newUserName, userName, ipAddress, AuditConstants.userAdded);
									HashMap outputDataHash = new LinkedHashMap<>();
									outputDataHash.put("AUTHTOKEN", apiKey);
									return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl,
											UserConstants.CREATE_USER_SUCCESS_MESSAGE);
								} else {
									PersistenceHandler.userAudit(newUserName, userName, ipAddress,
											AuditConstants.userAdditionFailed,
											I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed"));
									return PMPAPIUtil.getInstance().getResponse(isJson, operationName,
											AuditConstants.userAdditionFailed, false);
								}
							} else {
								// resultCode is only reassigned on the policy branch, which
								// returns, so it still holds -1 here and the failure message is
								// sent.
								if (resultCode != 0) {
									message = UserConstants.CREATE_USER_FAILURE_MESSAGE;
									return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
								} else {
									return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, true);
								}
							}

						} else {
							// An existing login name is audited as a failed addition and reported
							// as a duplicate.
							resultCode = -1;
							message = UserConstants.CREATE_USER_FAILURE_MESSAGE + " - "
									+ I18N.getMsg("java.PersistenceHandler.User_already_exists");
							PersistenceHandler.userAudit(newUserName, userName, ipAddress,
									I18N.getMsg("java.AddUser.User_Addition_Failed"), message, null, auditTableName, 3);
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
						}
					}
				}

				else {
					// Regular users need USERNAME, FIRSTNAME, LASTNAME and EMAIL, plus at least
					// one of PASSWORD or POLICY.
					String newUserName = detailsProp.getProperty("USERNAME");
					String firstName = detailsProp.getProperty("FIRSTNAME");
					String lastName = detailsProp.getProperty("LASTNAME");
					String newPassword = detailsProp.getProperty("PASSWORD");
					String policy = detailsProp.getProperty("POLICY");
					String email = detailsProp.getProperty("EMAIL");
					JSONObject operationObj = jsonObj.getJSONObject("operation");
					operationObj.getJSONObject("Details");
					String message = null;
					HashMap resultMap = null;
					int resultCode = -1;
					message = UserConstants.CREATE_USER_SUCCESS_MESSAGE;
					if ((newUserName == null || newUserName.equals("")) || (firstName == null || firstName.equals(""))
							|| (lastName == null || lastName.equals("")) || (((newPassword == null || newPassword.equals("")) )
									&& (policy == null || policy.equals("")))
							|| (email == null || email.equals(""))) {
						return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
					} else {
						DataObject userDataObj = PersistenceHandler.getObjects("AaaLogin", "NAME", newUserName);
						if (!userDataObj.containsTable("AaaLogin")) {
							// The helper reports its outcome through RESULTCODE, where 0 means
							// success; any other code appends the helper's MESSAGE to the failure
							// text.
							resultMap = PMPAPIUserUtil.getInstance().createUser(userId, ipAddress, userName, detailsProp);
							resultCode = (Integer) resultMap.get("RESULTCODE");
							if (resultCode != 0) {
								message = UserConstants.CREATE_USER_FAILURE_MESSAGE;
								message += " - " + (String) resultMap.get("MESSAGE");
								return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
							} else {
								return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, true);
							}
						} else {
							resultCode = -1;
							message = UserConstants.CREATE_USER_FAILURE_MESSAGE + " - "
									+ I18N.getMsg("java.PersistenceHandler.User_already_exists");
							PersistenceHandler.userAudit(newUserName, userName, ipAddress,
									I18N.getMsg("java.AddUser.User_Addition_Failed"), message, null, auditTableName, 3);
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the numeric id for a login name, under the same role gate as creation.
	 */
	@GET
	@Path("/username/{username}")
	public String getUserId(@PathParam("outputformat") String outputFormat, @PathParam("username") String userName)
			throws PMPAPIException, Exception {

		String operationName = "GET_USERID";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		String message = null;
		String ipAddress = null;
		boolean isJson = false;

		if (outputFormat.trim().equals("json")) {
			isJson = true;
		}
		Long loggedinUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String userRole = PMPNotificationUtils.getUserRole(loggedinUserId);
		String loginUser = PMPUtils.getUserName(loggedinUserId);

		ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		String auditTableName = MSPUtil.getAuditTableName();
		message = PMPAPIConstants.USER_FETCHUSERID_SUCCESS_MESSAGE;

		if (userRole == null || userRole.equals("Password User") || userRole.equals("Password Auditor")
				|| userRole.equals("Password Administrator")) {

			message = PMPAPIConstants.USER_NOT_PERMITTED + " - "
					+ I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser,
					ipAddress, AuditConstants.accessForbidden,
					I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null,
					auditTableName, 3);
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);

		} else {
			Long userId = PersistenceHandler.getUserId(userName);
			HashMap outputDataHash = new LinkedHashMap<>();

			// Both null and 0 from the lookup are treated as an unknown user name.
			if (userId == null || userId == 0l) {
				message = PMPAPIConstants.USER_FETCHUSERID_FAILURE_MESSAGE;
				return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
			}

			else {
				outputDataHash.put("USERID", userId);
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);

			}

		}

	}

	/**
	 * Deletes one user by id; the user's contact info record is needed alongside the id.
	 */
	@DELETE
	@Path("/{userid}")
	public String deleteUser(@PathParam("outputformat") String outputFormat, @PathParam("userid") Long userId) throws PMPAPIException, Exception {
		String operationName = "DELETE_USER";
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		Long loggedinUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String loginUser = PMPUtils.getUserName(loggedinUserId);
		// The audit name is read before deletion so the success message can still name the user.
		String fullName = PMPUtils.getUserAuditName(userId);
		String[] delUserIds = new String[1];
		delUserIds[0] = userId.toString();
		// A null contact info id is reported as user not found; this check runs before the role
		// check, so it answers even callers whose role would be refused.
		Long contactInfoId = PMPAPIUtil.getUserContactInfo(userId);
		String message = I18N.getMsg("java.api.user.User_Deleted_Sucess", new Object[] { fullName });
		if (contactInfoId == null) {
			message = PMPAPIConstants.USER_DELETE_FAILURE_MESSAGE + " - "
					+ I18N.getMsg("java.Office365PasswordReset.User_not_found");
			return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
		}
		String[] delUserContactInfoIds = new String[1];
		delUserContactInfoIds[0] = contactInfoId.toString();
		boolean isDeleteSuccess = false;
		String userRole = PMPNotificationUtils.getUserRole(loggedinUserId);
		String auditTableName = MSPUtil.getAuditTableName();

		if (userRole == null || userRole.equals("Password User") || userRole.equals("Password Auditor") || userRole.equals("Password Administrator")) {

			message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress,
					AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null,
					auditTableName, 3);
			return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
		} else {

			// Success is judged by text: the returned message counts as a failure only when it
			// contains the userDeletionFailed string.
			message = PersistenceHandler.deleteUser(delUserIds, delUserContactInfoIds, ipAddress, loginUser, true);
			if (!message.contains(AuditConstants.userDeletionFailed)) {
				isDeleteSuccess = true;
			}
			return PMPAPIUtil.getInstance().getResponse(true, operationName, message, isDeleteSuccess);
		}

	}
}
