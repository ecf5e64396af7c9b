/*
 * Serves a JAX-RS REST interface for resources and their accounts: listing resources, accounts and
 * website URLs, reading account details and passwords, changing a password, creating resources
 * (form or multipart with a file), adding accounts, deleting a resource and downloading stored
 * files. Most handlers follow the same path: parse the optional INPUT_DATA JSON text, flatten its
 * "Details" part into Properties with getAsProperties, add the caller id from the LOGGEDINUSERID
 * request attribute and the ids from the path, run permission checks, then hand the Properties to
 * helper singletons and wrap the returned map as the reply text. Write handlers first refuse work
 * when ClientUtil reports a slave setup, and screen the raw INPUT_DATA with validateXSSInput
 * before parsing it. Failures are reported inside the returned text instead of through HTTP status
 * codes; the download handler instead sends plain text with status 200.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.sun.jersey.core.header.FormDataContentDisposition;
import com.sun.jersey.multipart.FormDataParam;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * The outputformat segment is bound in every handler, but only some compare it with "json" to
 * choose between the JSON and XML builders; getResources, getResourceAccountList, getWebisteUrls,
 * deleteResource and createAccounts build their replies through the JSON helpers or with a true
 * format flag, whatever the segment says.
 */
@Path("/{outputformat}/v1/resources")
public class Resources {

	/**
	 * Injected by JAX-RS for the current call. Each handler reads the caller's id from its
	 * LOGGEDINUSERID attribute as a String, and several also use its remote address and headers;
	 * Long.parseLong throws NumberFormatException when that attribute is missing or not numeric.
	 */
	@Context
	HttpServletRequest request;
	/**
	 * Lists the resources visible to the caller. The optional INPUT_DATA query text is parsed, the
	 * view type is fixed to ALLMYPASSWORD, the caller id is added, and getResourceMap builds the
	 * map that iterateAndGetJSONResponse turns into the reply.
	 */
	@GET
	public String getResources(@PathParam ("outputformat") String outputFormat,
			@QueryParam("INPUT_DATA") String inputData) throws Exception {
		String operationName = "GET RESOURCES";
		// requestUrl stays the empty string and is only passed through to the response builders.
		String requestUrl = "";
		Properties detailsProp = new Properties();
		// inputXML is never assigned in this method, so every later test of it sees null and only
		// jsonObj decides whether properties are read.
		Element inputXML = null;
		JSONObject jsonObj = null;
		// INPUT_DATA is optional here; with no query parameter detailsProp stays an empty
		// Properties object and only the fields set below reach the helper.
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (final Exception ex) {
				// Any parse failure, including text that is not a JSON object, ends the call with
				// the input-format error; the true argument is the flag that other calls fill with
				// isJson.
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}
		}
		// Because inputXML is null, this reduces to jsonObj != null, so getAsProperties reads only
		// the "Details" part of parsed JSON and replaces the empty Properties.
		if ((jsonObj != null) || (inputXML != null)) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,
					"Details");
		}
		// Overrides any VIEWTYPE the caller sent, so the view passed to getResourceMap is
		// ALLMYPASSWORD whatever INPUT_DATA holds.
		detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");
		String message = PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE;
		final String viewType = detailsProp.getProperty("VIEWTYPE");
		// Accepted views, compared without case: ALLMYPASSWORD, FAVOURITEPASSWORD,
		// RECENTLYACCESSEDPASSWORD and RECENTPASSWORD.
		if ((viewType != null)
				&& !viewType.equalsIgnoreCase("ALLMYPASSWORD")
				&& !viewType.equalsIgnoreCase("FAVOURITEPASSWORD")
				&& !viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD")
				&& !viewType.equalsIgnoreCase("RECENTPASSWORD")) {
			message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
			return PMPAPIUtil.getInstance().getResponse(true,
					"GET_RESOURCES", message, false);
		}
		// Properties is a Hashtable, so setProperty throws NullPointerException if the
		// LOGGEDINUSERID attribute is absent; the value is the caller's id as text.
		detailsProp.setProperty("LOGGEDINUSERID", (String) request
				.getAttribute("LOGGEDINUSERID"));
		final Map outputDataHash = PMPAPIPasswordUtil.getInstance()
				.getResourceMap(detailsProp);
		// Only a null map counts as failure here; an empty but non-null map still goes to
		// iterateAndGetJSONResponse with the success message, unlike the account handlers which
		// also reject an empty map.
		if (outputDataHash != null) {
			return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(
					operationName, outputDataHash, requestUrl, message);
		} else {
			message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE;
			return PMPAPIUtil.getInstance().getResponse(true, operationName,
					message, false);
		}
	}

	/**
	 * Lists the accounts of one resource for the caller. Adds VIEWTYPE, LOGGEDINUSERID and
	 * RESOURCEID to the parsed input and asks getResourceAccountListMap for the rows, which are
	 * returned through the JSON builder regardless of the outputformat segment.
	 */
	@GET
	@Path("/{resourceid}/accounts")
	public String getResourceAccountList(
			@PathParam ("outputformat") String outputFormat,
			@PathParam ("resourceid") Long resId,
			@QueryParam("INPUT_DATA") String inputData) throws PMPAPIException,
			Exception {
		String operationName = "GET RESOURCE ACCOUNTLIST";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (final Exception ex) {
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}
		}
		if ((jsonObj != null) || (inputXML != null)) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,
					"Details");
		}
		detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");
		detailsProp.setProperty("LOGGEDINUSERID", (String) request
				.getAttribute("LOGGEDINUSERID"));
		// resId comes from the path; JAX-RS answers 404 before this method runs when the segment
		// cannot be converted to a Long.
		detailsProp.setProperty("RESOURCEID", resId.toString());
		final Map outputDataHash = PMPAPIPasswordUtil.getInstance()
				.getResourceAccountListMap(detailsProp);
		String message = PMPAPIConstants.RESOURCEDETAILS_SUCCESS_MESSAGE;
		// Three outcomes: a non-empty map is returned as data; an empty map yields "not permitted
		// - resource not found"; a null map yields the generic resource-details failure message.
		if ((outputDataHash != null) && (outputDataHash.size() != 0)) {
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName,
					outputDataHash, requestUrl, message);
		} else {
			if (outputDataHash != null) {
				message = PMPAPIConstants.USER_NOT_PERMITTED
						+ " - "
						+ com.adventnet.i18n.I18N
								.getMsg("java.PMPAPIConstants.Resource_Not_Found");
			} else {
				message = PMPAPIConstants.RESOURCEDETAILS_FAILURE_MESSAGE;
			}
			return PMPAPIUtil.getInstance().getResponse(true, operationName,
					message, false);
		}
	}

	/**
	 * Returns the attributes of a single account after two gates: the account must belong to the
	 * resource in the path, and the caller must own its password entry.
	 */
	@GET
	@Path("/{resourceid}/accounts/{accountid}")
	public String getAccountAttributes(
			@PathParam ("outputformat") String outputFormat,
			@PathParam ("resourceid") Long resId,
			@PathParam ("accountid") Long accId,
			@QueryParam("INPUT_DATA") String inputData) throws PMPAPIException,
			Exception {
		String operationName = "GET RESOURCE ACCOUNT DETAILS";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (final Exception ex) {
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}
		}
		if ((jsonObj != null) || (inputXML != null)) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,
					"Details");
		}
		detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");
		detailsProp.setProperty("LOGGEDINUSERID", (String) request
				.getAttribute("LOGGEDINUSERID"));
		detailsProp.setProperty("RESOURCEID", resId.toString());
		detailsProp.setProperty("ACCOUNTID", accId.toString());
		boolean isJson = false;
		// The comparison is exact after trimming, so "json" selects JSON output while "JSON" or
		// "xml" both fall to the XML builder below.
		if (outputFormat.trim().equals("json")) {
			isJson = true;
		}
		// The account id must appear in the resource's account list; for example account 12 under
		// a resource whose list is [10, 11] is rejected. A null list skips this check entirely.
		final ArrayList resAccountIds = PMPNotificationUtils
				.getResAccountIds(resId);
		if ((resAccountIds != null) && !resAccountIds.contains(accId)) {
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName,
					PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
		}
		// Maps the account id to its password entry id, which is what ownership is checked
		// against.
		final Long passwdId = PersistenceHandler.getPasswordId(accId);
		final Long userId = Long.parseLong((String) request
				.getAttribute("LOGGEDINUSERID"));
		// Only the password owner gets details; any other caller receives the same "not permitted
		// - resource not found" text as an empty result, so a denied caller cannot tell an
		// existing account from a missing one.
		final boolean isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
		if (isOwner) {
			final Map outputDataHash = PMPAPIPasswordUtil.getInstance()
					.getAccountAttributeMap(detailsProp);
			String message = PMPAPIConstants.ACCOUNTDETAILS_SUCCESS_MESSAGE;
			// A non-empty map is returned in the requested format; empty and null maps get
			// different failure texts, as in getResourceAccountList.
			if ((outputDataHash != null) && (outputDataHash.size() != 0)) {
				if (isJson) {
					return PMPAPIJSONUtil.getInstance().getJSONResponse(
							operationName, outputDataHash, requestUrl, message);
				} else {
					return PMPAPIUtil
							.getInstance()
							.getXMLForMultipleRequests(operationName,
									outputDataHash, requestUrl, message);
				}
			} else {
				if (outputDataHash != null) {
					message = PMPAPIConstants.USER_NOT_PERMITTED
							+ " - "
							+ com.adventnet.i18n.I18N
									.getMsg("java.PMPAPIConstants.Resource_Not_Found");
				} else {
					message = PMPAPIConstants.ACCOUNTDETAILS_FAILURE_MESSAGE;
				}
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			}
		} else {
			final String message = PMPAPIConstants.USER_NOT_PERMITTED
					+ " - "
					+ com.adventnet.i18n.I18N
							.getMsg("java.PMPAPIConstants.Resource_Not_Found");
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName,
					message, false);
		}
	}

	/**
	 * Retrieves an account's password. After the resource/account membership check, the password
	 * entry id is looked up and getAccountPasswordMap does the retrieval; special PASSWORD values
	 * in its result are turned into specific refusal messages instead of being returned.
	 */
	@GET
	@Path("/{resourceid}/accounts/{accountid}/password")
	public String getPassword(
			@PathParam ("outputformat") String outputFormat,
			@PathParam ("resourceid") Long resId,
			@PathParam ("accountid") Long accId,
			@QueryParam("INPUT_DATA") String inputData) throws PMPAPIException,
			Exception {
		String operationName = "GET PASSWORD";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (final Exception ex) {
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}
		}
		// Unlike the other read handlers, no VIEWTYPE is set here; only fields from INPUT_DATA
		// plus the ids added below reach getAccountPasswordMap.
		if ((jsonObj != null) || (inputXML != null)) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,
					"Details");
		}
		boolean isJson = false;
		if (outputFormat.trim().equals("json")) {
			isJson = true;
		}
		final ArrayList resAccountIds = PMPNotificationUtils
				.getResAccountIds(resId);
		if ((resAccountIds != null) && !resAccountIds.contains(accId)) {
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName,
					PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
		}
		final Long passwdId = PersistenceHandler.getPasswordId(accId);
		String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
		// A null password entry id means the account has no stored password record, answered with
		// the resource-not-found message.
		if (passwdId != null) {
			detailsProp.setProperty("LOGGEDINUSERID", (String) request
					.getAttribute("LOGGEDINUSERID"));
			detailsProp.setProperty("PASSWDID", passwdId.toString());
			detailsProp.setProperty("ACCOUNTID", accId.toString());
			detailsProp.setProperty("RESOURCEID", resId.toString());
			// The optional requestFrom HTTP header is copied into REQUESTFROM so the helper can
			// see where the call came from; without the header the property is simply left unset.
			final String reqFrom = request.getHeader("requestFrom");
			if (reqFrom != null) {
				detailsProp.setProperty("REQUESTFROM", reqFrom);
			}
			// The request is passed along as well, so the helper can read request data beyond the
			// properties given here.
			final Map outputDataHash = PMPAPIPasswordUtil.getInstance()
					.getAccountPasswordMap(detailsProp, request);
			// PASSWORD falls back to the empty string when the map or the key is missing, so the
			// comparisons below never see null; the empty string matches none of them.
			final String password = ((outputDataHash != null) && (outputDataHash
					.get("PASSWORD") != null)) ? (String) outputDataHash
					.get("PASSWORD") : "";
			// The helper signals refusals through fixed text in PASSWORD: a missing reason, a
			// missing or invalid ticket id, and three access-denied variants. Each maps to its own
			// message and a failure reply, so these markers are never sent back as a password.
			if (password.equals("REASON REQUIRED")) {
				message = PMPAPIConstants.PASSWORD_REASON_MESSAGE;
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			} else if (password.equals("TICKET ID REQUIRED")) {
				message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE;
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			} else if (password.equals("TICKET ID CORRECT REQUIRED")) {
				message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE;
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			} else if (password.equals("ACCESS DENIED")) {
				message = PMPAPIConstants.USER_NOT_PERMITTED
						+ " - "
						+ com.adventnet.i18n.I18N
								.getMsg("java.PMPAPIConstants.Resource_Not_Found");
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			} else if (password.equals("ACCESS DENIED HELPDESK")) {
				message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK;
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			} else if (password.equals("ACCESS DENIED HELPDESK_ADMIN")) {
				message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK_ADMIN;
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			}
			// Any other PASSWORD value is treated as a real retrieval and the whole map is
			// returned with the success message; a null map reaches the failure branch only
			// because none of the markers matched the empty fallback.
			if (outputDataHash != null) {
				if (isJson) {
					return PMPAPIJSONUtil.getInstance().getJSONResponse(
							operationName, outputDataHash, requestUrl, message);
				} else {
					return PMPAPIUtil
							.getInstance()
							.getXMLForMultipleRequests(operationName,
									outputDataHash, requestUrl, message);
				}
			} else {
				message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			}
		} else {
			message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName,
					message, false);
		}
	}

	/**
	 * Changes an account password, either by giving NEWPASSWORD or by asking for a reset without
	 * one. The order is: slave refusal, XSS screen and parse, RESETTYPE presence, account
	 * membership, ownership, access-control state, then PMPAPIUtils.reset; its resultCode decides
	 * the reply.
	 */
	@PUT
	@Path("/{resourceid}/accounts/{accountid}/password")
	public String updateAccountPassword(
			@PathParam ("outputformat") String outputFormat,
			@PathParam ("resourceid") Long resId,
			@PathParam ("accountid") Long accId,
			@FormParam("INPUT_DATA") String inputData) throws PMPAPIException,
			Exception {
		String operationName = "CHANGE PASSWORD";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		// Parsed before anything else, so a missing or non-numeric caller id throws even when the
		// slave refusal below would apply.
		final Long userId = Long.parseLong((String) request
				.getAttribute("LOGGEDINUSERID"));
		boolean isSlave = false;
		boolean isMSSQLSlave = false;
		isSlave = ClientUtil.isSlave();
		isMSSQLSlave = ClientUtil.isMSSQLSlave();
		// Changes are refused when either slave flag is set, before INPUT_DATA is looked at.
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName,
					I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
		} else {
			if (inputData != null) {
				try {
					final String ipAddress = ClientUtil.getRemoteHost(
							request.getRemoteAddr(), request);
					final String userName = PMPUtils.getUserName(userId);
					boolean isXssInput = false;
					// The raw INPUT_DATA text is screened before JSON parsing. The call sits
					// inside the try, so an exception thrown by the screen is also reported as an
					// input-format error.
					isXssInput = PMPAPIUtil.getInstance().validateXSSInput(
							inputData, userName, ipAddress);
					if (isXssInput) {
						return PMPAPIUtil
								.getInstance()
								.getResponse(
										true,
										PMPAPIConstants.INPUT_FORMAT_ERROR,
										AuditConstants.harmfulContentEntered,
										false);
					}
					jsonObj = new JSONObject(inputData.trim());
				} catch (final Exception ex) {
					return PMPAPIUtil
							.getInstance()
							.getResponse(
									true,
									PMPAPIConstants.INPUT_FORMAT_ERROR,
									PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
									false);
				}
			}
			if ((jsonObj != null) || (inputXML != null)) {
				detailsProp = PMPAPIUtil.getInstance().getAsProperties(
						true, jsonObj, inputXML, "Details");
			}
			final String resetMode = detailsProp.getProperty("RESETTYPE");
			boolean flag = false;
			// flag is true only when JSON was parsed and RESETTYPE is present and not the empty
			// string; for example RESETTYPE "" or no INPUT_DATA both end in the input-format error
			// at the bottom of this method.
			if ((jsonObj != null) && (resetMode != null)
					&& ((resetMode == null) || !resetMode.equals(""))) {
				flag = true;
			}
			if (flag) {
				boolean isJson = false;
				if (outputFormat.trim().equals("json")) {
					isJson = true;
				}
				// Same membership rule as in getAccountAttributes: a null list skips the check,
				// otherwise the account must be listed under the resource.
				final ArrayList resAccountIds = PMPNotificationUtils
						.getResAccountIds(resId);
				if ((resAccountIds != null) && !resAccountIds.contains(accId)) {
					return PMPAPIUtil.getInstance().getResponse(isJson,
							operationName,
							PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
				}
				final Long passwdId = PersistenceHandler.getPasswordId(accId);
				String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
				if (passwdId != null) {
					// Only the password owner may change it; others get the password-update-denied
					// message.
					final boolean isOwner = PasswordUtils.isPasswordOwner(
							passwdId, userId);
					if (isOwner) {
						detailsProp.setProperty("LOGGEDINUSERID",
								(String) request.getAttribute("LOGGEDINUSERID"));
						detailsProp.setProperty("PASSWDID", passwdId.toString());
						detailsProp.setProperty("ACCOUNTID", accId.toString());
						detailsProp.setProperty("RESOURCEID", resId.toString());
						final String ipAddress = ClientUtil.getRemoteHost(
								request.getRemoteAddr(), request);
						final String userName = PMPUtils.getUserName(userId);
						final Map resourceDetailsHash;
						// The reset is addressed by names, not ids, so the account name and the
						// resource name are read from these detail maps; the "accountName" and
						// "RESOURCE NAME" keys must be present for the reset to target the right
						// entry.
						final Map accountDetailsHash = PMPAPIPasswordUtil.getInstance()
								.getAccountDetails(accId);
						resourceDetailsHash = PMPAPIPasswordUtil.getInstance()
								.getResourceDetailsHash(resId);
						final String accName = (String) accountDetailsHash
								.get("accountName");
						final String sysName = (String) resourceDetailsHash
								.get("RESOURCE NAME");
						final String osType = (String) resourceDetailsHash
								.get("OPERATING SYSTEM");
						final String newPassword = detailsProp
								.getProperty("NEWPASSWORD");
						String reason = detailsProp.getProperty("REASON");
						final String resetType = detailsProp
								.getProperty("RESETTYPE");
						Boolean isRemoteReset = false;
						// Only the exact value "REMOTE" turns on remote reset; any other non-empty
						// RESETTYPE, such as "LOCAL" or "remote", resets without it.
						if ((resetType != null) && resetType.equals("REMOTE")) {
							isRemoteReset = true;
						}
						if (reason == null) {
							reason = PMPAPIConstants.PASSWORD_RESET_REASON_MESSAGE;
						}
						// Four access-control states block the change, each with its own localized
						// reason: a request must be raised, approval is pending, the password is
						// not checked out, or it is in use. Any other state proceeds to the reset.
						final int status = AccessControlUtils
								.isChangePasswordAllowed(passwdId, userId);
						if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
							message = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE
									+ " - "
									+ com.adventnet.i18n.I18N
											.getMsg("jsp.resources.passwordreset.ChangePassword.Make_a_request_to_administrator");
							return PMPAPIUtil.getInstance().getResponse(isJson,
									operationName, message, false);
						} else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
							message = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE
									+ " - "
									+ com.adventnet.i18n.I18N
											.getMsg("jsp.resources.passwordreset.ChangePassword.Administrators_yet_to_approve_your");
							return PMPAPIUtil.getInstance().getResponse(isJson,
									operationName, message, false);
						} else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
							message = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE
									+ " - "
									+ com.adventnet.i18n.I18N
											.getMsg("jsp.resources.passwordreset.ChangePassword.You_are_yet_to_checkout");
							return PMPAPIUtil.getInstance().getResponse(isJson,
									operationName, message, false);
						} else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
							message = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE
									+ " - "
									+ com.adventnet.i18n.I18N
											.getMsg("jsp.resources.passwordreset.ChangePassword.Password_is_currently_being_used");
							return PMPAPIUtil.getInstance().getResponse(isJson,
									operationName, message, false);
						}
						Map resultMap = new HashMap();
						// With a non-empty NEWPASSWORD the overload taking a password is used;
						// otherwise the overload without one is called. Both receive REASON and
						// TICKETID straight from detailsProp, so either may be null.
						if ((newPassword != null) && !newPassword.equals("")) {
							resultMap = PMPAPIUtils.reset(sysName, accName,
									detailsProp.getProperty("NEWPASSWORD"),
									detailsProp.getProperty("REASON"),
									userName, ipAddress,
									isRemoteReset.booleanValue(),
									detailsProp.getProperty("TICKETID"));
						} else {
							resultMap = PMPAPIUtils.reset(sysName, accName,
									detailsProp.getProperty("REASON"),
									userName, ipAddress,
									isRemoteReset.booleanValue(),
									detailsProp.getProperty("TICKETID"));
						}
						// resultCode 0 means success; any other value turns the result's message
						// into a failure reply prefixed with the reset-failed text.
						if (((Integer) resultMap.get("resultCode")).intValue() != 0) {
							message = PMPAPIConstants.PASSWORD_RESET_FAILED_MESSAGE
									+ " - " + resultMap.get("message");
							return PMPAPIUtil.getInstance().getResponse(isJson,
									operationName, message, false);
						}
						message = (String) resultMap.get("message");
						return PMPAPIUtil.getInstance().getResponse(isJson,
								operationName, message, true);
					} else {
						message = PMPAPIConstants.USER_NOT_PERMITTED
								+ " - "
								+ com.adventnet.i18n.I18N
										.getMsg("java.PMPAPIConstants.Password_Update_Denied");
						return PMPAPIUtil.getInstance().getResponse(isJson,
								operationName, message, false);
					}
				} else {
					message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
					return PMPAPIUtil.getInstance().getResponse(isJson,
							operationName, message, false);
				}
			} else {
				// Reached when INPUT_DATA was absent or RESETTYPE was missing or empty.
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}
		}
	}

	/**
	 * Creates a resource with one account from form-encoded INPUT_DATA. It checks the caller's
	 * role, optionally hands ownership to OWNERNAME, rejects a name that exists outside the
	 * caller's managed or owned resources, calls PMPAPIUtils.createResource, audits failures, and
	 * finally places the new resource into a static group when configuration allows.
	 */
	@POST
	public String createResource(
			@PathParam ("outputformat") String outputFormat,
			@FormParam("INPUT_DATA") String inputData) throws PMPAPIException,
			Exception {
		String operationName = "CREATE RESOURCE";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		// Not final because an owner transfer below replaces it with the new owner's id, which
		// then drives the duplicate-name check and group assignment.
		Long userId = Long.parseLong((String) request
				.getAttribute("LOGGEDINUSERID"));
		// The caller's address and login name are resolved up front because the XSS screen, the
		// audits and the owner-transfer text all need them.
		final String ipAddress = ClientUtil.getRemoteHost(
				request.getRemoteAddr(), request);
		String userName = PMPUtils.getUserName(userId);
		boolean isSlave = false;
		boolean isMSSQLSlave = false;
		isSlave = ClientUtil.isSlave();
		isMSSQLSlave = ClientUtil.isMSSQLSlave();
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName,
					I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
		} else {
			if (inputData != null) {
				try {
					boolean isXssInput = false;
					isXssInput = PMPAPIUtil.getInstance().validateXSSInput(
							inputData, userName, ipAddress);
					if (isXssInput) {
						return PMPAPIUtil
								.getInstance()
								.getResponse(
										true,
										PMPAPIConstants.INPUT_FORMAT_ERROR,
										AuditConstants.harmfulContentEntered,
										false);
					}
					jsonObj = new JSONObject(inputData.trim());
				} catch (final Exception ex) {
					return PMPAPIUtil
							.getInstance()
							.getResponse(
									true,
									PMPAPIConstants.INPUT_FORMAT_ERROR,
									PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
									false);
				}
			}
			if ((jsonObj != null) || (inputXML != null)) {
				detailsProp = PMPAPIUtil.getInstance().getAsProperties(
						true, jsonObj, inputXML, "Details");
			}
			// Unlike the read handlers, INPUT_DATA is mandatory: with no parameter jsonObj stays
			// null and the call stops here.
			if (jsonObj == null) {
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}
			boolean isJson = false;
			if (outputFormat.trim().equals("json")) {
				isJson = true;
			}
			final String userRole = PMPNotificationUtils.getUserRole(userId);
			// A null role, "Password User" or "Password Auditor" may not create resources; the
			// refusal is written to the user audit with a not-applicable resource name.
			if ((userRole == null) || userRole.equals("Password User")
					|| userRole.equals("Password Auditor")) {
				final String message = PMPAPIConstants.USER_NOT_PERMITTED
						+ " - "
						+ com.adventnet.i18n.I18N
								.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
				PersistenceHandler
						.userAudit(
								com.adventnet.i18n.I18N
										.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
								userName,
								ipAddress,
								AuditConstants.accessForbidden,
								com.adventnet.passtrix.utils.I18NUtil
										.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			} else {
				detailsProp.setProperty("LOGGEDINUSERID",
						(String) request.getAttribute("LOGGEDINUSERID"));
				final String resourceName = detailsProp
						.getProperty("RESOURCENAME");
				final String accName = detailsProp.getProperty("ACCOUNTNAME");
				final String resType = detailsProp.getProperty("RESOURCETYPE");
				final String newPassword = detailsProp.getProperty("PASSWORD");
				final String description = detailsProp.getProperty("NOTES");
				final String location = detailsProp.getProperty("LOCATION");
				final String dnsName = detailsProp.getProperty("DNSNAME");
				final String resourceUrl = detailsProp
						.getProperty("RESOURCEURL");
				final String dept = detailsProp.getProperty("DEPARTMENT");
				final String resourceDesc = detailsProp
						.getProperty("RESOURCEDESCRIPTION");
				final String resourceGroupName = detailsProp
						.getProperty("RESOURCEGROUPNAME");
				Long ownerId = null;
				boolean isOwnerTransfer = false;
				final String ownerName = detailsProp.getProperty("OWNERNAME");
				// Custom-field arrays are read from the raw JSON at operation.Details rather than
				// from the flat properties. getJSONObject throws JSONException if either key is
				// missing, and that exception leaves the method since it is outside the try.
				final JSONObject operationObj = jsonObj.getJSONObject("operation");
				final JSONObject detailsObj = operationObj.getJSONObject("Details");
				final Map resCustFieldMap = PMPAPIJSONUtil.getInstance()
						.getMapFromJsonArray(detailsObj, "RESOURCECUSTOMFIELD");
				final Map accountCustFieldMap = PMPAPIJSONUtil.getInstance()
						.getMapFromJsonArray(detailsObj, "ACCOUNTCUSTOMFIELD");
				// Only fields actually supplied are put in, so createResource receives no keys for
				// absent values.
				final HashMap additionalResDetails = new HashMap();
				if (location != null) {
					additionalResDetails.put("LOCATION", location);
				}
				if (dept != null) {
					additionalResDetails.put("DEPARTMENT", dept);
				}
				if (dnsName != null) {
					additionalResDetails.put("DNSNAME", dnsName);
				}
				if (resourceUrl != null) {
					additionalResDetails.put("RESOURCEURL", resourceUrl);
				}
				if (resourceDesc != null) {
					additionalResDetails.put("RESOURCEDESCRIPTION",
							resourceDesc);
				}
				// Custom-field maps are added only when they hold at least one entry.
				if ((resCustFieldMap != null) && (resCustFieldMap.size() != 0)) {
					additionalResDetails.put("RESOURCECUSTOMFIELD",
							resCustFieldMap);
				}
				if ((accountCustFieldMap != null)
						&& (accountCustFieldMap.size() != 0)) {
					additionalResDetails.put("ACCOUNTCUSTOMFIELD",
							accountCustFieldMap);
				}
				// A blank OWNERNAME is treated the same as none, so no transfer happens.
				if ((ownerName != null) && !ownerName.trim().equals("")) {
					ownerId = PersistenceHandler.getUserId(ownerName);
					// Both null and 0 from getUserId mean no such user, and the create is refused
					// with the owner's name in the message.
					if ((ownerId == null)
							|| ownerId.equals(new Long(0L))) {
						final String message = com.adventnet.i18n.I18N
								.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed")
								+ " - "
								+ com.adventnet.i18n.I18N
										.getMsg(
												"java.AddResourceAction.No_Owner_Exists",
												new Object[] { ownerName });
						return PMPAPIUtil.getInstance().getResponse(isJson,
								operationName, message, false);
					} else {
						final String ownerRole = PMPNotificationUtils
								.getUserRole(ownerId);
						// The proposed owner must hold a role other than "Password User" or
						// "Password Auditor", the same roles that block the caller above.
						if (ownerRole.equals("Password User")
								|| ownerRole.equals("Password Auditor")) {
							final String message = com.adventnet.i18n.I18N
									.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed")
									+ " - "
									+ com.adventnet.i18n.I18N
											.getMsg(
													"java.AddResourceAction.No_Owner_Exists_Action",
													new Object[] { ownerName });
							return PMPAPIUtil.getInstance().getResponse(isJson,
									operationName, message, false);
						}
					}
				}
				// On transfer the resource is created in the owner's name: the owner id is stored
				// as the OWNERNAMEUSERID request attribute, the caller's own login name is kept
				// under APIUSERNAME, and userName and userId are switched to the owner.
				if (ownerId != null) {
					request.setAttribute("OWNERNAMEUSERID", ownerId);
					additionalResDetails.put("APIUSERNAME", userName);
					isOwnerTransfer = true;
					userName = ownerName;
					userId = ownerId;
				}
				Map resultMap = new HashMap();
				// Duplicate-name check. If a resource with this name exists but is not among those
				// managed or owned by the (possibly transferred) user, the create fails as
				// "already exists"; if that user does manage it, no error is raised here and
				// createResource decides.
				if ((resourceName != null) && !resourceName.trim().equals("")) {
					final DataObject resourceDO = PersistenceHandler
							.getObjects("Ptrx_Resource", "RESOURCENAME",
									resourceName, false);
					if (!resourceDO.isEmpty()) {
						// Only the first Ptrx_Resource row is read; its id gives the OS type,
						// which decides whether the certificate-type list of managed resources is
						// fetched.
						final Row r3 = resourceDO.getRow("Ptrx_Resource");
						final Long resourceID = (Long) r3.get("RESOURCEID");
						final ArrayList resourceList = ResourceUtils
								.getManagedOwnedResource(
										userId,
										ResourceUtils
												.isCertificateType(PersistenceHandler
														.getOSType(resourceID)),
										request);
						if ((resourceList != null)
								&& PersistenceHandler
										.isResourceExists(resourceName)) {
							// Counts list entries whose value equals the trimmed name; for example
							// a list whose values are "web01" and "db01" and a name " web01 "
							// gives m = 1, so creation continues.
							int m = 0;
							final Iterator iter = resourceList.iterator();
							while (iter.hasNext()) {
								final Map.Entry e = (Map.Entry) iter.next();
								if (e.getValue().equals(resourceName.trim())) {
									m++;
								}
							}
							if (m == 0) {
								final String message = com.adventnet.i18n.I18N
										.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed")
										+ " - "
										+ com.adventnet.i18n.I18N
												.getMsg("java.AddResourceAction.Resource_already_Exists");
								return PMPAPIUtil.getInstance().getResponse(
										isJson, operationName, message, false);
							}
						}
					}
				}

				// A missing or empty PASSWORD is passed as the empty string, so createResource
				// never receives null for it.
				if ((newPassword != null) && !newPassword.equals("")) {
					resultMap = PMPAPIUtils.createResource(resourceName,
							resType, accName, newPassword, description,
							userName, ipAddress, additionalResDetails);
				} else {
					resultMap = PMPAPIUtils.createResource(resourceName,
							resType, accName, "", description, userName,
							ipAddress, additionalResDetails);
				}
				String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
				// A non-zero resultCode builds a failure message from the result's text and
				// records a failed-addition resource audit before replying.
				if (((Integer) resultMap.get("resultCode")).intValue() != 0) {
					message = PMPAPIConstants.RESOURCE_ADDITION_FAILED_MESSAGE
							+ " - " + (String) resultMap.get("message");
					// On transfer the message names the new owner first; userName is then switched
					// back to the API caller, so the audit below and the appended "added through
					// API user" text name the caller, not the owner.
					if (isOwnerTransfer) {
						message += " "
								+ com.adventnet.passtrix.utils.I18NUtil
										.getMsg("to")
								+ " "
								+ PMPUtils.getUserAuditName(userName)
								+ "("
								+ com.adventnet.passtrix.utils.I18NUtil
										.getMsg("java.GeneralTransformer.Login_name_")
								+ userName + ")";
						userName = (String) additionalResDetails
								.get("APIUSERNAME");
						message += " "
								+ com.adventnet.passtrix.utils.I18NUtil
										.getMsg("java.PMPAPIUtils.Added_through_API_user")
								+ " " + PMPUtils.getUserAuditName(userName)
								+ "(" + userName + ")";
					}
					PersistenceHandler.resourceAudit(
							resourceName,
							com.adventnet.passtrix.utils.I18NUtil
									.getMsg("java.AddAccountAction.NA"),
							userName, ipAddress,
							AuditConstants.resourceAdditionFailed, message);
					return PMPAPIUtil.getInstance().getResponse(isJson,
							operationName, message, false);
				}
				message = (String) resultMap.get("message");
				// Success gets the same owner and API-user text. Afterwards userName holds the
				// caller's login name while userId still holds the owner's id, and both go to the
				// group assignment below.
				if (isOwnerTransfer) {
					message += " "
							+ com.adventnet.passtrix.utils.I18NUtil
									.getMsg("to")
							+ " "
							+ PMPUtils.getUserAuditName(userName)
							+ "("
							+ com.adventnet.passtrix.utils.I18NUtil
									.getMsg("java.GeneralTransformer.Login_name_")
							+ userName + ")";
					userName = (String) additionalResDetails.get("APIUSERNAME");
					message += " "
							+ com.adventnet.passtrix.utils.I18NUtil
									.getMsg("java.PMPAPIUtils.Added_through_API_user")
							+ " " + PMPUtils.getUserAuditName(userName) + "("
							+ userName + ")";
				}
				boolean isStaticGroupAllowed = true;
				// Static group assignment is skipped only when the PICKINDIVIDUALLY configuration
				// equals "criteria"; a missing setting leaves it allowed.
				final String isPickIndividually = com.adventnet.passtrix.PMPUtils
						.getConfiguration("PICKINDIVIDUALLY");
				if ((isPickIndividually != null)
						&& "criteria".equals(isPickIndividually)) {
					isStaticGroupAllowed = false;
				}
				if (isStaticGroupAllowed) {
					final String retStr = PMPAPIUtils
							.addResourceToStaticResourceGroup(resourceName,
									userId, resourceGroupName, userName,
									ipAddress);
					// The resource already exists at this point, but a GROUP_ALREADY_EXISTS result
					// from the group step still makes the reply a failure with the group-addition
					// message.
					if ((retStr != null) && retStr.equals("GROUP_ALREADY_EXISTS")) {
						message = PMPAPIConstants.CREATE_RESOURCE_RESOURCEGROUP_ADDITION_FAILURE_MESSAGE;
						return PMPAPIUtil.getInstance().getResponse(isJson,
								operationName, message, false);
					}
				}
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, true);
			}
		}
	}

	/**
	 * Looks up a resource and account by their names and returns their details to the password
	 * owner, with the internal password entry id stripped from the reply.
	 */
	@GET
	@Path("/resourcename/{resourcename}/accounts/accountname/{accountname}")
	public String getResourceIdAccountId(
			@PathParam ("outputformat") String outputFormat,
			@PathParam ("resourcename") String resName,
			@PathParam ("accountname") String accName,
			@QueryParam("INPUT_DATA") String inputData) throws PMPAPIException,
			Exception {
		String operationName = "GET_RESOURCEACCOUNTNAME";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (final Exception ex) {
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}
		}
		boolean isJson = false;
		if (outputFormat.trim().equals("json")) {
			isJson = true;
		}
		// Parsed input is converted to properties, but nothing below reads detailsProp; the lookup
		// uses only the two path names.
		if ((jsonObj != null) || (inputXML != null)) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,
					"Details");
		}
		final Long userId = Long.parseLong((String) request
				.getAttribute("LOGGEDINUSERID"));
		final Map outputDataHash = PMPAPIPasswordUtil.getInstance()
				.getResourceAccountDetails(resName, accName);
		// The password entry id comes back inside the lookup map; when the map is null the caller
		// is treated as not the owner and gets the not-permitted reply.
		final Long passwdId = (outputDataHash != null) ? (Long) outputDataHash
				.get("PASSWDID") : null;
		final boolean isOwner = (outputDataHash != null)
				&& PasswordUtils.isPasswordOwner(passwdId, userId);
		String message = PMPAPIConstants.RESOURCEACCOUNTNAME_SUCCESS_MESSAGE;
		if (isOwner) {
			// PASSWDID is removed before replying so the internal id is not part of the returned
			// data; a map that held only that key becomes empty and gets the not-permitted text.
			outputDataHash.remove("PASSWDID");
			if ((outputDataHash != null) && (outputDataHash.size() != 0)) {
				return PMPAPIJSONUtil.getInstance().getJSONResponse(
						operationName, outputDataHash, requestUrl, message);
			} else {
				if (outputDataHash != null) {
					message = PMPAPIConstants.USER_NOT_PERMITTED
							+ " - "
							+ com.adventnet.i18n.I18N
									.getMsg("java.PMPAPIConstants.Resource_Not_Found");
				} else {
					message = PMPAPIConstants.RESOURCEACCOUNTNAME_FAILURE_MESSAGE;
				}
				// This failure reply passes true for the format flag, while the non-owner branch
				// below passes isJson.
				return PMPAPIUtil.getInstance().getResponse(true,
						operationName, message, false);
			}
		} else {
			message = PMPAPIConstants.USER_NOT_PERMITTED
					+ " - "
					+ com.adventnet.i18n.I18N
							.getMsg("java.PMPAPIConstants.Resource_Not_Found");
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName,
					message, false);
		}
	}

	/**
	 * Deletes one resource. Callers with a null, "Password User" or "Password Auditor" role are
	 * refused and audited; otherwise the resource must be one the caller manages or owns, must not
	 * be used by any setting, and must not be a landing server resource before deletion runs.
	 */
	@DELETE
	@Path("/{resourceid}")
	public String deleteResource(
			@PathParam ("outputformat") String outputFormat,
			@PathParam ("resourceid") Long resId) throws PMPAPIException,
			Exception {
		String operationName = "DELETE RESOURCE";
		final String ipAddress = ClientUtil.getRemoteHost(
				request.getRemoteAddr(), request);
		final Long userId = Long.parseLong((String) request
				.getAttribute("LOGGEDINUSERID"));
		final String loginUser = PMPUtils.getUserName(userId);
		// PersistenceHandler.deleteResource works on an array of id strings, so the single path id
		// is wrapped in a one-element array.
		final String[] delResIds = new String[1];
		delResIds[0] = resId.toString();
		// Fetched before the role check, so the lookup runs even for callers who are refused next.
		final ArrayList manageOwnedResourceIds = ResourceUtils
				.getManagedOwnedResourceIds(userId, request);
		boolean isForbiddenAccess = false;
		boolean isPhoneFactorResource = false;
		boolean isLandingServerResource = false;
		boolean isDeleteSuccess = false;
		String message = com.adventnet.i18n.I18N
				.getMsg("java.DeleteResourceAction.Resources_deleted_successfully");
		final String userRole = PMPNotificationUtils.getUserRole(userId);
		// The audit table name is passed to the forbidden-access audit below.
		final String auditTableName = com.adventnet.passtrix.MSPUtil
				.getAuditTableName();
		if ((userRole == null) || userRole.equals("Password User")
				|| userRole.equals("Password Auditor")) {
			message = PMPAPIConstants.USER_NOT_PERMITTED
					+ " - "
					+ com.adventnet.i18n.I18N
							.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
			PersistenceHandler
					.userAudit(
							com.adventnet.i18n.I18N
									.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
							loginUser,
							ipAddress,
							AuditConstants.accessForbidden,
							com.adventnet.passtrix.utils.I18NUtil
									.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"),
							null, auditTableName, 3);
			return PMPAPIUtil.getInstance().getResponse(true, operationName,
					message, false);
		} else {
			// Both usage checks run before the ownership test, but their results are used only
			// when the caller does manage or own the resource.
			isLandingServerResource = LandingServerUtils
					.isLandingServerResource(resId);
			final HashMap isResourceUsedForSetting = ResourceUtils
					.isResourceUsedForSettings(resId);
			// If the caller does not manage or own the resource, the reply is the deletion-failure
			// reason without any audit entry.
			if (!manageOwnedResourceIds.contains(resId)) {
				isForbiddenAccess = true;
			}
			if (isForbiddenAccess == true) {
				message = PMPAPIConstants.RESOURCE_DELETION_FAILURE_REASON;
				return PMPAPIUtil.getInstance().getResponse(true, operationName,
						message, false);
			} else if ((isResourceUsedForSetting != null)
					&& !isResourceUsedForSetting.isEmpty()) {
				message = (String) isResourceUsedForSetting.get("MESSAGE");
				return PMPAPIUtil.getInstance().getResponse(true, operationName,
						message, false);
			} else if (isLandingServerResource) {
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								operationName,
								com.adventnet.i18n.I18N
										.getMsg("jsp.xmlhttp.AjaxResponse.Resource(s)_used_by_landing_server"),
								false);
			} else {
				// The boolean result becomes the reply's success flag; on false the success text
				// set earlier is replaced by the deletion-failure message.
				isDeleteSuccess = PersistenceHandler.deleteResource(delResIds,
						ipAddress, loginUser, 3);
				if (!isDeleteSuccess) {
					message = PMPAPIConstants.RESOURCEDELETION_FAILURE_MESSAGE;
				}
				return PMPAPIUtil.getInstance().getResponse(true, operationName,
						message, isDeleteSuccess);
			}
		}
	}

	/**
	 * Lists resource website URLs for the caller using the same steps as getResources, but fills
	 * the map with getAllResourceURL.
	 */
	@GET
	@Path("/websiteurls")
	public String getWebisteUrls(
			@PathParam ("outputformat") String outputFormat,
			@QueryParam("INPUT_DATA") String inputData) throws Exception {
		String operationName = "GET WEBSITE URLS";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (final Exception ex) {
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}
		}
		if ((jsonObj != null) || (inputXML != null)) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,
					"Details");
		}
		// As in getResources, VIEWTYPE is forced to ALLMYPASSWORD before the allowed-view test,
		// and a null result map is the only failure case.
		detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");
		String message = PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE;
		final String viewType = detailsProp.getProperty("VIEWTYPE");
		if ((viewType != null)
				&& !viewType.equalsIgnoreCase("ALLMYPASSWORD")
				&& !viewType.equalsIgnoreCase("FAVOURITEPASSWORD")
				&& !viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD")
				&& !viewType.equalsIgnoreCase("RECENTPASSWORD")) {
			message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
			return PMPAPIUtil.getInstance().getResponse(true,
					"GET WEBSITE URLS", message, false);
		}
		detailsProp.setProperty("LOGGEDINUSERID", (String) request
				.getAttribute("LOGGEDINUSERID"));
		final Map outputDataHash = PMPAPIPasswordUtil.getInstance()
				.getAllResourceURL(detailsProp);
		if (outputDataHash != null) {
			return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(
					operationName, outputDataHash, requestUrl, message);
		} else {
			message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE;
			return PMPAPIUtil.getInstance().getResponse(true, operationName,
					message, false);
		}
	}

	/**
	 * Adds several accounts to an existing resource from an ACCOUNTLIST array. Each account gets
	 * its given password or a generated one, is checked against the resource policy when
	 * enforcement is on, and the compliant ones are stored in one addAccounts call whose JSON
	 * result is merged with the per-account compliance failures.
	 */
	@POST
	@Path("/{resourceid}/accounts")
	public String createAccounts(
			@PathParam ("outputformat") String outputFormat,
			@FormParam("INPUT_DATA") String inputData,
			@PathParam ("resourceid") Long resId) throws PMPAPIException,
			Exception {
		String operationName = "ADD ACCOUNTS";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		final Long userId = Long.parseLong((String) request
				.getAttribute("LOGGEDINUSERID"));
		final String ipAddress = ClientUtil.getRemoteHost(
				request.getRemoteAddr(), request);
		final String userName = PMPUtils.getUserName(userId);
		boolean isSlave = false;
		boolean isMSSQLSlave = false;
		isSlave = ClientUtil.isSlave();
		isMSSQLSlave = ClientUtil.isMSSQLSlave();
		// Same slave refusal, XSS screen and mandatory INPUT_DATA rules as createResource.
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName,
					I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
		} else {
			if (inputData != null) {
				try {
					boolean isXssInput = false;
					isXssInput = PMPAPIUtil.getInstance().validateXSSInput(
							inputData, userName, ipAddress);
					if (isXssInput) {
						return PMPAPIUtil
								.getInstance()
								.getResponse(
										true,
										PMPAPIConstants.INPUT_FORMAT_ERROR,
										AuditConstants.harmfulContentEntered,
										false);
					}
					jsonObj = new JSONObject(inputData.trim());
				} catch (final Exception ex) {
					return PMPAPIUtil
							.getInstance()
							.getResponse(
									true,
									PMPAPIConstants.INPUT_FORMAT_ERROR,
									PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
									false);
				}
			}
			if ((jsonObj != null) || (inputXML != null)) {
				detailsProp = PMPAPIUtil.getInstance().getAsProperties(
						true, jsonObj, inputXML, "Details");
			}
			if (jsonObj == null) {
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}

			boolean isJson = false;
			if (outputFormat.trim().equals("json")) {
				isJson = true;
			}
			final String userRole = PMPNotificationUtils.getUserRole(userId);
			// Same role gate as createResource, with the same user-audit entry on refusal.
			if ((userRole == null) || userRole.equals("Password User")
					|| userRole.equals("Password Auditor")) {
				final String message = PMPAPIConstants.USER_NOT_PERMITTED
						+ " - "
						+ com.adventnet.i18n.I18N
								.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
				PersistenceHandler
						.userAudit(
								com.adventnet.i18n.I18N
										.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
								userName,
								ipAddress,
								AuditConstants.accessForbidden,
								com.adventnet.passtrix.utils.I18NUtil
										.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			} else {
				detailsProp.setProperty("LOGGEDINUSERID",
						(String) request.getAttribute("LOGGEDINUSERID"));
				detailsProp.setProperty("RESOURCEID", resId.toString());
				// resourceId is read back from the property just set, so it always equals the path
				// id resId.
				final Long resourceId = Long.parseLong(detailsProp
						.getProperty("RESOURCEID"));
				PMPUtils.getResourceOwner(resourceId.longValue());
				final JSONObject operationObj = jsonObj.getJSONObject("operation");
				final JSONObject detailsObj = operationObj.getJSONObject("Details");
				// Keys of this map are cast to Integer below and each value is a map holding
				// ACCOUNTNAME, optionally PASSWORD and NOTES; a JSONException from the lookups
				// above leaves the method.
				final Map accountList = PMPAPIJSONUtil.getInstance()
						.getMapFromJsonArray(detailsObj, "ACCOUNTLIST");
				final Set keySet = accountList.keySet();
				Iterator it = keySet.iterator();
				// Account arrays are sized n + 1 and filled from index 1, leaving slot 0 null,
				// while pviewStatus has n slots filled from index 0; addAccounts receives them in
				// this layout.
				final String[] userLists = new String[keySet.size() + 1];
				final String[] password = new String[keySet.size() + 1];
				final String[] notes = new String[keySet.size() + 1];
				final String[] domain = new String[keySet.size() + 1];
				final String[] ldapDn = new String[keySet.size() + 1];
				final String pviewStatus[] = new String[keySet.size()];
				int i = 1;
				int j = 0;
				String message = null;
				final String osType = PersistenceHandler.getOSType(resId);
				// Key Store, File Store and License Store resources do not take accounts through
				// this call.
				if ((osType != null)
						&& (osType.equals("Key Store")
								|| osType.equals("File Store") || osType
									.equals("License Store"))) {
					message = com.adventnet.i18n.I18N
							.getMsg("java.PMPAPIConstants.Account_Addition_Failed")
							+ " - "
							+ com.adventnet.i18n.I18N
									.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource");
					return PMPAPIUtil.getInstance().getResponse(isJson,
							operationName, message, false);
				}
				final HashMap complianceMap = new HashMap();
				while (it.hasNext()) {
					final Integer key = (Integer) it.next();
					String passwd = null;
					final Map valMap = (Map) accountList.get(key);
					// Looked up inside the loop, so the policy is read once for each account even
					// though the resource does not change.
					final Long policyId = PersistenceHandler
							.getResourcePolicyId(resourceId);
					// A missing PASSWORD gets a generated one under the resource's policy; a
					// supplied one is used as given.
					if (valMap.get("PASSWORD") == null) {
						passwd = PasswordGenerator.generatePassword(policyId);
					} else {
						passwd = (String) valMap.get("PASSWORD");
					}
					boolean isEnforcePolicy = false;
					// Compliance is checked only when the ENFORCEPOLICY setting is on; with it off
					// every account goes into the arrays.
					isEnforcePolicy = com.adventnet.passtrix.PMPUtils
							.isSettingEnabled("ENFORCEPOLICY");
					String isCompliant = null;
					if (isEnforcePolicy) {
						isCompliant = ClientUtil.validatePassword(passwd,
								policyId, (String) valMap.get("ACCOUNTNAME"));
					}
					// A non-compliant password is recorded in complianceMap under the account name
					// and its array slots stay null, yet i and j still advance. With three
					// accounts where the second fails, userLists is [null, a, null, c] and
					// pviewStatus is [true, null, true].
					if (isEnforcePolicy && (isCompliant != null)
							&& !isCompliant.equalsIgnoreCase("SUCCESS")) {
						complianceMap
								.put((String) valMap.get("ACCOUNTNAME"),
										com.adventnet.i18n.I18N
												.getMsg("java.PMPAPIConstants.Account_Addition_Failed")
												+ " - " + isCompliant);
					} else {
						userLists[i] = (String) valMap.get("ACCOUNTNAME");
						password[i] = passwd;
						notes[i] = (String) valMap.get("NOTES");
						domain[i] = "";
						ldapDn[i] = "";
						pviewStatus[j] = "true";
					}
					i++;
					j++;
				}
				final Map resAdditionalResMap = new HashMap();
				final Map resCustAttrMap = new HashMap();
				final ArrayList resourceList = ResourceUtils
						.getManagedOwnedResourceIds(userId, request);
				// The caller must manage or own the resource; a null or empty list, or one without
				// this id, refuses the whole request after the password loop has run.
				if ((resourceList == null)
						|| ((resourceList != null) && (resourceList.isEmpty() || !resourceList
								.contains(resourceId)))) {
					message = com.adventnet.i18n.I18N
							.getMsg("java.PMPAPIConstants.Account_Addition_Failed")
							+ " - "
							+ com.adventnet.i18n.I18N
									.getMsg("java.PMPAPIConstants.Resource_Not_Found");
					return PMPAPIUtil.getInstance().getResponse(isJson,
							operationName, message, false);
				}
				final String sysName = PersistenceHandler
						.getResourceName(resourceId);
				// No account policies are given and the remaining maps are passed empty, so
				// addAccounts gets no custom fields, service restarts or session recording options
				// from this call.
				final String[] accPolicy = null;
				final HashMap udfHash = new HashMap();
				final HashMap<String, String> accountRestartServiceMap = new HashMap();
				final HashMap<String, String> localAccountResetMap = new HashMap();
				final HashMap<String, ArrayList<String>> accountResGrpMap = new HashMap();
				final HashMap<String, HashMap<String, String>> userAccVsCLOptions = new HashMap();
				final HashMap resourceAttribute = new HashMap();
				final HashMap accFileHash = new HashMap();
				final HashMap<String, String> recordRDPMap = new HashMap();
				final HashMap<String, String> oldrecordRDPMap = new HashMap();
				final HashMap<String, String> recordCLIMap = new HashMap();
				final HashMap<String, String> oldrecordCLIMap = new HashMap();
				final HashMap<String, String> accountRestartAppPoolMap = new HashMap();
				final String[] oracle_dn = new String[1];
				final String[] defaultDB = new String[1];
				// addAccounts returns its result as JSON text, which is parsed into outJsonObj
				// below.
				message = PersistenceHandler.addAccounts(resourceId.toString(),
						sysName, pviewStatus, userLists, password, accPolicy,
						notes, defaultDB, domain, userName, ipAddress, udfHash,
						accountRestartServiceMap, localAccountResetMap,
						accountResGrpMap, userAccVsCLOptions, null, ldapDn,
						accFileHash, recordRDPMap, oldrecordRDPMap,
						recordCLIMap, oldrecordCLIMap, accountRestartAppPoolMap,
						true);
				final JSONObject outJsonObj = new JSONObject(message);
				final JSONArray jsonArray = new JSONArray();
				final Set kSet = complianceMap.keySet();
				it = kSet.iterator();
				String mapKey = null;
				while (it.hasNext()) {
					mapKey = (String) it.next();
					final String keyVal = (String) complianceMap.get(mapKey);
					final JSONObject compStatObj = new JSONObject();
					compStatObj.put("STATUS", keyVal);
					// Each compliance failure is appended under the account's name as a {STATUS:
					// message} object; JSONObject.append stores values under that key as an array.
					outJsonObj.append(mapKey, compStatObj);
				}
				jsonArray.put(outJsonObj);
				JSONObject resultObj;
				// The outer result always reads "Success" with the accounts-added text;
				// per-account outcomes, including compliance failures, are only inside Details.
				resultObj = PMPAPIJSONUtil.getInstance().getResultElement(
						operationName, "Success",
						com.adventnet.i18n.I18N
								.getMsg("java.PMPAPIConstants.Accounts_Added_Success"));
				resultObj.put("Details", jsonArray);
				PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj);
				return PMPAPIJSONUtil.getInstance()
						.wrapOperationObject(resultObj).toString();
			}
		}
	}

	/**
	 * Multipart form of createResource: JAX-RS picks this method for multipart/form-data requests,
	 * and it follows the same checks as the form-encoded version while also taking an uploaded
	 * file for certificate-type resources.
	 */
	@POST
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public String createResource(
			@PathParam("outputformat") String outputFormat,
			@FormDataParam("INPUT_DATA") String inputData,
			@FormDataParam("file") final InputStream uploadedInputStream,
			@FormDataParam("file") final FormDataContentDisposition fileDetail)
			throws PMPAPIException, Exception {
		String operationName = "CREATE RESOURCE";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		Long userId = Long.parseLong((String) request
				.getAttribute("LOGGEDINUSERID"));
		final String ipAddress = ClientUtil.getRemoteHost(
				request.getRemoteAddr(), request);
		String userName = PMPUtils.getUserName(userId);
		boolean isSlave = false;
		boolean isMSSQLSlave = false;
		// The uploaded file's name comes from the part's content disposition and stays null when
		// no file part was sent.
		String fileName = null;
		if (fileDetail != null) {
			fileName = fileDetail.getFileName();
		}
		isSlave = ClientUtil.isSlave();
		isMSSQLSlave = ClientUtil.isMSSQLSlave();
		if (isSlave || isMSSQLSlave) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName,
					I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
		} else {
			// INPUT_DATA here is a text part of the multipart body; it goes through the same XSS
			// screen and JSON parsing as in the form-encoded create.
			if (inputData != null) {
				try {
					boolean isXssInput = false;
					isXssInput = PMPAPIUtil.getInstance().validateXSSInput(
							inputData, userName, ipAddress);
					if (isXssInput) {
						return PMPAPIUtil
								.getInstance()
								.getResponse(
										true,
										PMPAPIConstants.INPUT_FORMAT_ERROR,
										AuditConstants.harmfulContentEntered,
										false);
					}
					jsonObj = new JSONObject(inputData.trim());
				} catch (final Exception ex) {
					return PMPAPIUtil
							.getInstance()
							.getResponse(
									true,
									PMPAPIConstants.INPUT_FORMAT_ERROR,
									PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
									false);
				}
			}
			if ((jsonObj != null) || (inputXML != null)) {
				detailsProp = PMPAPIUtil.getInstance().getAsProperties(
						true, jsonObj, inputXML, "Details");
			}
			if (jsonObj == null) {
				return PMPAPIUtil
						.getInstance()
						.getResponse(
								true,
								PMPAPIConstants.INPUT_FORMAT_ERROR,
								PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,
								false);
			}
			boolean isJson = false;
			if (outputFormat.trim().equals("json")) {
				isJson = true;
			}
			final String userRole = PMPNotificationUtils.getUserRole(userId);
			// Same role gate and audit as the form-encoded create.
			if ((userRole == null) || userRole.equals("Password User")
					|| userRole.equals("Password Auditor")) {
				final String message = PMPAPIConstants.USER_NOT_PERMITTED
						+ " - "
						+ com.adventnet.i18n.I18N
								.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
				PersistenceHandler
						.userAudit(
								com.adventnet.i18n.I18N
										.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
								userName,
								ipAddress,
								AuditConstants.accessForbidden,
								com.adventnet.passtrix.utils.I18NUtil
										.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, false);
			} else {
				detailsProp.setProperty("LOGGEDINUSERID",
						(String) request.getAttribute("LOGGEDINUSERID"));
				final String resourceName = detailsProp
						.getProperty("RESOURCENAME");
				final String accName = detailsProp.getProperty("ACCOUNTNAME");
				final String resType = detailsProp.getProperty("RESOURCETYPE");
				final String newPassword = detailsProp.getProperty("PASSWORD");
				final String description = detailsProp.getProperty("NOTES");
				final String location = detailsProp.getProperty("LOCATION");
				final String dnsName = detailsProp.getProperty("DNSNAME");
				final String resourceUrl = detailsProp
						.getProperty("RESOURCEURL");
				final String dept = detailsProp.getProperty("DEPARTMENT");
				final String resourceDesc = detailsProp
						.getProperty("RESOURCEDESCRIPTION");
				final String resourceGroupName = detailsProp
						.getProperty("RESOURCEGROUPNAME");
				Long ownerId = null;
				boolean isOwnerTransfer = false;
				final String ownerName = detailsProp.getProperty("OWNERNAME");
				final JSONObject operationObj = jsonObj.getJSONObject("operation");
				final JSONObject detailsObj = operationObj.getJSONObject("Details");
				final Map resCustFieldMap = PMPAPIJSONUtil.getInstance()
						.getMapFromJsonArray(detailsObj, "RESOURCECUSTOMFIELD");
				final Map accountCustFieldMap = PMPAPIJSONUtil.getInstance()
						.getMapFromJsonArray(detailsObj, "ACCOUNTCUSTOMFIELD");
				final HashMap additionalResDetails = new HashMap();
				if (location != null) {
					additionalResDetails.put("LOCATION", location);
				}
				if (dept != null) {
					additionalResDetails.put("DEPARTMENT", dept);
				}
				if (dnsName != null) {
					additionalResDetails.put("DNSNAME", dnsName);
				}
				if (resourceUrl != null) {
					additionalResDetails.put("RESOURCEURL", resourceUrl);
				}
				if (resourceDesc != null) {
					additionalResDetails.put("RESOURCEDESCRIPTION",
							resourceDesc);
				}
				if ((resCustFieldMap != null) && (resCustFieldMap.size() != 0)) {
					additionalResDetails.put("RESOURCECUSTOMFIELD",
							resCustFieldMap);
				}
				if ((accountCustFieldMap != null)
						&& (accountCustFieldMap.size() != 0)) {
					additionalResDetails.put("ACCOUNTCUSTOMFIELD",
							accountCustFieldMap);
				}
				// Owner lookup, role test and identity switch behave as in the form-encoded
				// create, including storing the caller under APIUSERNAME.
				if ((ownerName != null) && !ownerName.trim().equals("")) {
					ownerId = PersistenceHandler.getUserId(ownerName);
					if ((ownerId == null)
							|| ownerId.equals(new Long(0L))) {
						final String message = com.adventnet.i18n.I18N
								.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed")
								+ " - "
								+ com.adventnet.i18n.I18N
										.getMsg(
												"java.AddResourceAction.No_Owner_Exists",
												new Object[] { ownerName });
						return PMPAPIUtil.getInstance().getResponse(isJson,
								operationName, message, false);
					} else {
						final String ownerRole = PMPNotificationUtils
								.getUserRole(ownerId);
						if (ownerRole.equals("Password User")
								|| ownerRole.equals("Password Auditor")) {
							final String message = com.adventnet.i18n.I18N
									.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed")
									+ " - "
									+ com.adventnet.i18n.I18N
											.getMsg(
													"java.AddResourceAction.No_Owner_Exists_Action",
													new Object[] { ownerName });
							return PMPAPIUtil.getInstance().getResponse(isJson,
									operationName, message, false);
						}
					}
				}
				if (ownerId != null) {
					request.setAttribute("OWNERNAMEUSERID", ownerId);
					additionalResDetails.put("APIUSERNAME", userName);
					isOwnerTransfer = true;
					userName = ownerName;
					userId = ownerId;
				}
				Map resultMap = new HashMap();
				// Same duplicate-name rule as the form-encoded create: an existing name is refused
				// only when it is not among the resources managed or owned by the effective user.
				if ((resourceName != null) && !resourceName.trim().equals("")) {
					final DataObject resourceDO = PersistenceHandler
							.getObjects("Ptrx_Resource", "RESOURCENAME",
									resourceName, false);
					if (!resourceDO.isEmpty()) {
						final Row r3 = resourceDO.getRow("Ptrx_Resource");
						final Long resourceID = (Long) r3.get("RESOURCEID");
						final ArrayList resourceList = ResourceUtils
								.getManagedOwnedResource(
										userId,
										ResourceUtils
												.isCertificateType(PersistenceHandler
														.getOSType(resourceID)),
										request);
						if ((resourceList != null)
								&& PersistenceHandler
										.isResourceExists(resourceName)) {
							int m = 0;
							final Iterator iter = resourceList.iterator();
							while (iter.hasNext()) {
								final Map.Entry e = (Map.Entry) iter.next();
								if (e.getValue().equals(resourceName.trim())) {
									m++;
								}
							}
							if (m == 0) {
								final String message = com.adventnet.i18n.I18N
										.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed")
										+ " - "
										+ com.adventnet.i18n.I18N
												.getMsg("java.AddResourceAction.Resource_already_Exists");
								return PMPAPIUtil.getInstance().getResponse(
										isJson, operationName, message, false);
							}
						}
					}
				}
				// Certificate-type resources need a file part; without one the create stops before
				// PMPAPIUtils.createResource is called.
				if (ResourceUtils.isCertificateType(resType)
						&& (uploadedInputStream == null)) {
					final String message = com.adventnet.i18n.I18N
							.getMsg("java.PMPAPIUtils.ERROR_Resource_addition_failed")
							+ " - "
							+ com.adventnet.i18n.I18N
									.getMsg("java.AddResourceAction.File_Not_Uploaded");
					return PMPAPIUtil.getInstance().getResponse(isJson,
							operationName, message, false);
				}
				// The createResource overload used here also takes the uploaded stream and its
				// file name; both may be null for resource types that need no file.
				if ((newPassword != null) && !newPassword.equals("")) {
					resultMap = PMPAPIUtils.createResource(resourceName,
							resType, accName, newPassword, description,
							userName, ipAddress, additionalResDetails,
							uploadedInputStream, fileName);
				} else {
					resultMap = PMPAPIUtils.createResource(resourceName,
							resType, accName, "", description, userName,
							ipAddress, additionalResDetails,
							uploadedInputStream, fileName);
				}
				String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
				// Failure handling matches the form-encoded create: the owner and API-user text is
				// appended and the failure is written to the resource audit.
				if (((Integer) resultMap.get("resultCode")).intValue() != 0) {
					message = PMPAPIConstants.RESOURCE_ADDITION_FAILED_MESSAGE
							+ " - " + (String) resultMap.get("message");
					if (isOwnerTransfer) {
						message += " "
								+ com.adventnet.passtrix.utils.I18NUtil
										.getMsg("to")
								+ " "
								+ PMPUtils.getUserAuditName(userName)
								+ "("
								+ com.adventnet.passtrix.utils.I18NUtil
										.getMsg("java.GeneralTransformer.Login_name_")
								+ userName + ")";
						userName = (String) additionalResDetails
								.get("APIUSERNAME");
						message += " "
								+ com.adventnet.passtrix.utils.I18NUtil
										.getMsg("java.PMPAPIUtils.Added_through_API_user")
								+ " " + PMPUtils.getUserAuditName(userName)
								+ "(" + userName + ")";
					}
					PersistenceHandler.resourceAudit(
							resourceName,
							com.adventnet.passtrix.utils.I18NUtil
									.getMsg("java.AddAccountAction.NA"),
							userName, ipAddress,
							AuditConstants.resourceAdditionFailed, message);
					return PMPAPIUtil.getInstance().getResponse(isJson,
							operationName, message, false);
				}
				message = (String) resultMap.get("message");
				if (isOwnerTransfer) {
					message += " "
							+ com.adventnet.passtrix.utils.I18NUtil
									.getMsg("to")
							+ " "
							+ PMPUtils.getUserAuditName(userName)
							+ "("
							+ com.adventnet.passtrix.utils.I18NUtil
									.getMsg("java.GeneralTransformer.Login_name_")
							+ userName + ")";
					userName = (String) additionalResDetails.get("APIUSERNAME");
					message += " "
							+ com.adventnet.passtrix.utils.I18NUtil
									.getMsg("java.PMPAPIUtils.Added_through_API_user")
							+ " " + PMPUtils.getUserAuditName(userName) + "("
							+ userName + ")";
				}
				// Group assignment follows the same PICKINDIVIDUALLY rule, and
				// GROUP_ALREADY_EXISTS again turns an already completed create into a failure
				// reply.
				boolean isStaticGroupAllowed = true;
				final String isPickIndividually = com.adventnet.passtrix.PMPUtils
						.getConfiguration("PICKINDIVIDUALLY");
				if ((isPickIndividually != null)
						&& "criteria".equals(isPickIndividually)) {
					isStaticGroupAllowed = false;
				}
				if (isStaticGroupAllowed) {
					final String retStr = PMPAPIUtils
							.addResourceToStaticResourceGroup(resourceName,
									userId, resourceGroupName, userName,
									ipAddress);
					if ((retStr != null) && retStr.equals("GROUP_ALREADY_EXISTS")) {
						message = PMPAPIConstants.CREATE_RESOURCE_RESOURCEGROUP_ADDITION_FAILURE_MESSAGE;
						return PMPAPIUtil.getInstance().getResponse(isJson,
								operationName, message, false);
					}
				}
				return PMPAPIUtil.getInstance().getResponse(isJson,
						operationName, message, true);
			}
		}
	}

	/**
	 * Streams a file stored in an account, or in a resource or account custom field. Every failure
	 * is returned with status 200 (OK) and a plain-text message instead of the usual envelope.
	 */
	@GET
	@Path("/{resourceid}/accounts/{accountid}/downloadfile")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response DownloadFile(
			@PathParam ("outputformat") String outputFormat,
			@PathParam ("resourceid") Long resId,
			@PathParam ("accountid") Long accId,
			@QueryParam("INPUT_DATA") String inputData) throws PMPAPIException,
			Exception {
		String operationName = "DOWNLOAD FILE";
		String requestUrl = "";
		Response response = null;
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		// Parse errors here are sent as plain text with status 200 instead of through the JSON or
		// XML builders used by the other handlers.
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (final Exception ex) {
				response = Response
						.status(Response.Status.OK)
						.entity(PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE)
						.type(MediaType.TEXT_PLAIN).build();
				return response;
			}
		}
		if ((jsonObj != null) || (inputXML != null)) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,
					"Details");
		}
		// isJson is computed but no reply below reads it; every response is plain text or the file
		// stream.
		boolean isJson = false;
		if (outputFormat.trim().equals("json")) {
			isJson = true;
		}
		final ArrayList resAccountIds = PMPNotificationUtils
				.getResAccountIds(resId);
		if ((resAccountIds != null) && !resAccountIds.contains(accId)) {
			response = Response
					.status(Response.Status.OK)
					.entity(PMPAPIConstants.RESOURCENOTFOUND_MESSAGE)
					.type(MediaType.TEXT_PLAIN).build();
			return response;
		}
		final Long passwdId = PersistenceHandler.getPasswordId(accId);
		String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
		// Only the exact text "TRUE" selects the custom-field branch; a missing value becomes
		// "FALSE", and "true" in lower case also takes the account-file branch.
		String isCustomField = detailsProp.getProperty("ISCUSTOMFIELD");
		if (isCustomField == null) {
			isCustomField = "FALSE";
		}
		detailsProp.setProperty("LOGGEDINUSERID", (String) request
				.getAttribute("LOGGEDINUSERID"));
		final Long userId = Long.parseLong((String) request
				.getAttribute("LOGGEDINUSERID"));
		final String userName = com.adventnet.passtrix.PMPUtils
				.getUserName(userId);
		final String ipAddress = ClientUtil.getRemoteHost(
				request.getRemoteAddr(), request);
		request.setCharacterEncoding("ISO-8859-1");
		if (!isCustomField.equals("TRUE")) {
			boolean isSuperAdmin = false;
			boolean isOwner = false;
			final String helpdeskRequestId = detailsProp.getProperty("TICKETID");
			String reason = detailsProp.getProperty("REASON");
			final InputStream in = ResourceUtils.getCertificate(passwdId);
			final String filename = ResourceUtils
					.getCertificateFileName(passwdId);
			final String account = ResourceUtils.getAccountName(passwdId);
			final int clientType = PMPAPIUtil.getClientType(request);
			final Map resourceDetailsHash = PMPAPIPasswordUtil.getInstance()
					.getResourceDetailsHash(resId);
			final String resName = (String) resourceDetailsHash
					.get("RESOURCE NAME");
			final String osType = (String) resourceDetailsHash
					.get("OPERATING SYSTEM");
			// The audit operation follows the resource's OS type: key, license or file retrieval,
			// with file retrieval kept for any other type.
			String accountType = AuditConstants.fileRetrieved;
			if (osType.equals("Key Store")) {
				accountType = AuditConstants.keyRetrieved;
			} else if (osType.equals("License Store")) {
				accountType = AuditConstants.licenseRetrieved;
			} else if (osType.equals("File Store")) {
				accountType = AuditConstants.fileRetrieved;
			}
			// Super admins may download any account file; other callers must own the password
			// entry.
			isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
			isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
			if (!isSuperAdmin && !isOwner) {
				PersistenceHandler
						.resourceAudit(
								resName,
								account,
								userName,
								ipAddress,
								AuditConstants.accessForbidden,
								com.adventnet.passtrix.utils.I18NUtil
										.getMsg(
												com.adventnet.passtrix.utils.I18NUtil
														.getDefaultResourceBundle(),
												"java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized_0",
												new String[] { accountType }),
								null, null, clientType);
				// A denied caller also has the account removed from their favourite and recent
				// lists after the forbidden-access audit is written.
				PasswordUtils.removeFavouritePassword(accId, userId);
				PasswordUtils.removeRecentPassword(accId, userId);
				response = Response
						.status(Response.Status.OK)
						.entity(
								AuditConstants.accessForbidden
										+ " - "
										+ com.adventnet.i18n.I18N
												.getMsg("java.PMPAPIConstants.Resource_Not_Found"))
						.type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			final Hashtable accessControlStatus = PMPAPIPasswordUtil.getInstance()
					.getAccessControlStatusForApi(userId, resId, passwdId,
							osType);
			final String status = (String) accessControlStatus.get("STATUS");
			// Access is granted only when the STATUS text from the access-control check contains
			// the stored file name; otherwise that status text itself is sent back to the caller.
			if (!status.contains(filename)) {
				response = Response.status(Response.Status.OK).entity(status)
						.type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			boolean retrievalReason = false;
			// A reason is required only when the RETRIEVALREASON setting is on globally and also
			// enabled for this user; then a missing or blank REASON stops the download.
			retrievalReason = com.adventnet.passtrix.PMPUtils
					.isSettingEnabled("RETRIEVALREASON");
			if (retrievalReason) {
				retrievalReason = com.adventnet.passtrix.PMPUtils
						.isUserOptionEnabled(userId, "RETRIEVALREASON");
			}
			if (retrievalReason
					&& ((reason == null) || ((reason != null) && reason
							.trim().equals("")))) {
				response = Response
						.status(Response.Status.OK)
						.entity(PMPAPIConstants.PASSWORD_REASON_MESSAGE)
						.type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			// With no reason given, the audit records the not-applicable text instead.
			if (reason == null) {
				reason = com.adventnet.passtrix.utils.I18NUtil
						.getMsg("java.AddAccountAction.NA");
			}
			boolean isHelpDeskApproval = false;
			isHelpDeskApproval = HelpDeskUtil
					.isHelpDeskAccessControlConfigured(resId.longValue());
			// Ticket ids are demanded only when help-desk access control is configured for this
			// resource, the HELPDESKCONF setting is on, and the user is not exempted from
			// help-desk retrieval.
			isHelpDeskApproval &= com.adventnet.passtrix.PMPUtils
					.isSettingEnabled("HELPDESKCONF");
			final boolean noRetrievalHelpDesk = HelpDeskUtil
					.isNoRetrievalHelpDeskEnabled(userId);
			if (isHelpDeskApproval && !noRetrievalHelpDesk) {
				if ((helpdeskRequestId == null)
						|| helpdeskRequestId.trim().equals("")) {
					response = Response
							.status(Response.Status.OK)
							.entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE)
							.type(MediaType.TEXT_PLAIN).build();
					return response;
				}
				// The ticket id must be letters and digits only per commons-lang
				// StringUtils.isAlphanumeric: "REQ12" passes, "REQ-12" is rejected.
				if (!org.apache.commons.lang.StringUtils
						.isAlphanumeric(helpdeskRequestId)) {
					response = Response
							.status(Response.Status.OK)
							.entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE)
							.type(MediaType.TEXT_PLAIN).build();
					return response;
				}
			}
			// The access is recorded, the account marked as recent and the retrieval audited
			// before the stream is checked, so a file that cannot be read is still logged as
			// retrieved.
			PersistenceHandler.PasswordAccessed(resName, account, userId);
			PasswordUtils.setRecentPassword(accId, userId);
			PersistenceHandler
					.resourceAudit(resName, account, userName, ipAddress,
							accountType, reason, null, null, clientType,
							helpdeskRequestId);
			if (in == null) {
				response = Response
						.status(Response.Status.OK)
						.entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE)
						.type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			// The stream is the response entity, sent with an attachment Content-Disposition
			// carrying the stored file name unquoted.
			final ResponseBuilder builder = Response.ok(in);
			builder.header("Content-Disposition", "attachment; filename="
					+ filename);
			response = builder.build();
		} else {
			// File stored in a resource or account custom field
			final String customFieldType = detailsProp
					.getProperty("CUSTOMFIELDTYPE");
			String customFieldColumnName = detailsProp
					.getProperty("CUSTOMFIELDCOLUMNNAME");
			final String customFieldLabelName = detailsProp
					.getProperty("CUSTOMFIELDLABEL");
			// A custom-field download needs CUSTOMFIELDTYPE and either the column name or the
			// label; given only a label, the column is resolved from it below.
			if ((customFieldType == null)
					|| ((customFieldColumnName == null) && (customFieldLabelName == null))) {
				response = Response
						.status(Response.Status.OK)
						.entity(com.adventnet.i18n.I18N
								.getMsg("java.PMPAPIConstants.Resource_Check_Input_Data"))
						.type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			String fileName = null;
			InputStream in = null;
			// "RESOURCE" in any case selects resource custom fields; every other type value is
			// treated as an account custom field.
			if (customFieldType.equalsIgnoreCase("RESOURCE")) {
				if ((customFieldLabelName != null)
						&& (customFieldColumnName == null)) {
					customFieldColumnName = PMPAPIUtil.getCustomFieldColumnName(
							"Ptrx_ResCustAtri", customFieldLabelName);
				}
				// The file name shown in the download header is the stored value of that custom
				// field for this resource.
				fileName = PMPUtils
						.getLabelValue(customFieldColumnName, resId);
				// For resource fields the caller only needs the resource to be shared with them,
				// not ownership of the account's password.
				final boolean isResourceSharedToUser = PMPNotificationUtils
						.isResourceSharedToUser(userId, resId, null);
				if (!isResourceSharedToUser) {
					message = PMPAPIConstants.USER_NOT_PERMITTED
							+ " - "
							+ com.adventnet.i18n.I18N
									.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
					PersistenceHandler
							.userAudit(
									com.adventnet.i18n.I18N
											.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
									userName,
									ipAddress,
									AuditConstants.accessForbidden,
									com.adventnet.passtrix.utils.I18NUtil
											.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					response = Response
							.status(Response.Status.OK)
							.entity(
									AuditConstants.accessForbidden
											+ "-"
											+ com.adventnet.i18n.I18N
													.getMsg("java.PMPAPIConstants.Resource_Not_Found"))
							.type(MediaType.TEXT_PLAIN).build();
					return response;
				}
				in = UserDefinedFields.getResAddnlFile(resId,
						customFieldColumnName, true);
			} else {
				if ((customFieldLabelName != null)
						&& (customFieldColumnName == null)) {
					customFieldColumnName = PMPAPIUtil.getCustomFieldColumnName(
							"Ptrx_AccountCustomAttribute", customFieldLabelName);
				}
				// For account fields the file name comes from the account's field value, and the
				// caller must own the account's password entry.
				fileName = PMPUtils
						.getAccountLabelValue(customFieldColumnName, accId);
				final boolean isOwner = PasswordUtils.isPasswordOwner(passwdId,
						userId);
				// This denial returns the forbidden text without writing an audit entry, unlike
				// the resource-field branch above.
				if (!isOwner) {
					response = Response
							.status(Response.Status.OK)
							.entity(
									AuditConstants.accessForbidden
											+ "-"
											+ com.adventnet.i18n.I18N
													.getMsg("java.PMPAPIConstants.Resource_Not_Found"))
							.type(MediaType.TEXT_PLAIN).build();
					return response;
				}
				in = UserDefinedFields.getAccAddnlFile(accId,
						customFieldColumnName, true);
			}
			// A missing stored file is reported as a download failure rather than sending an empty
			// attachment.
			if (in == null) {
				response = Response
						.status(Response.Status.OK)
						.entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE)
						.type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			final ResponseBuilder builder = Response.ok(in);
			builder.header("Content-Disposition", "attachment; filename="
					+ fileName);
			response = builder.build();
		}
		return response;
	}

}
