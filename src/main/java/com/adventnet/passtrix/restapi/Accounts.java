/*
 * Exposes REST endpoints under /{outputformat}/v1/accounts for the password access-control
 * workflow: requesting a password, checking it out and in, admin approval, rejection and check-in,
 * listing pending requests, booked time slots, help-desk ticket validation, account field
 * metadata, current TOTP codes, and turning access control on or off. Almost every handler reads
 * the caller's id from the LOGGEDINUSERID request attribute. Under MSP mode with an orgName
 * header, it switches organization context first, then maps the account id to its password id
 * through PersistenceHandler before delegating to PMPAPIPasswordUtil or AccessControlAPIUtils.
 * Handlers returning Response choose an HTTP status themselves. Handlers returning String always
 * answer HTTP 200 and report failure only inside the body.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import com.adventnet.passtrix.restapi.utils.accounts.AccessControlAPIUtils;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.TOTPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * The outputformat segment is bound in every handler, but only validateHelpDeskId reads it; the
 * rest build their output without looking at it.
 */
@Path("/{outputformat}/v1/accounts")
public class Accounts {

	/**
	 * Shared by all handlers and written to only from exception handlers, mostly at INFO; the TOTP
	 * handler logs at FINER, which the default java.util.logging setup does not print.
	 */
	private static Logger logger = Logger.getLogger(Accounts.class.getName());

	/**
	 * Injected by JAX-RS for each request; every handler expects the LOGGEDINUSERID attribute to
	 * already hold a numeric string, since Long.parseLong throws NumberFormatException on null or
	 * non-numeric values.
	 */
	@Context
	HttpServletRequest request;

	/**
	 * Files a password access request for one account: org switch, shared pre-checks,
	 * account-to-password lookup, request-specific validation, then the request is sent; each
	 * failing step returns at once with its own result.
	 */
	@POST
	@Path("/{accountid}/requestpassword")
	public Response requestPassword(@PathParam("outputformat") String outputFormat,@PathParam("accountid") Long accId,
			@FormParam("INPUT_DATA") String inputData) throws Exception{
		String operationName = "REQUEST PASSWORD";
		Long loggedInUserId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
		String userName = PMPUtils.getUserName(loggedInUserId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		String orgLoginUrlName = request.getHeader("orgName");
		String output = "";
		// The org switch runs only when MSP mode is on and the orgName header is present; a
		// refused switch gives 401, and an exception from the lookup gives 400 asking for an
		// organization name.
		if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
			try {
				boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedInUserId, orgLoginUrlName);
				if(!isOrgSet) {
					String message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
					output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
					return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
				}
			} catch(Exception e) {
				String message =  I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name"); //NO I18N
				logger.log(Level.INFO, message+" :: ", e);
				output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
				return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
			}
		}
		// Collects everything the shared validators and the sender need into one JSON object so
		// later steps can keep adding keys such as PASSWDID without re-reading the request.
		JSONObject requestParams = new JSONObject();
		requestParams.put("LOGGEDINUSERID", loggedInUserId);
		requestParams.put("loggedInUserName", userName);
		requestParams.put("ipAddress", ipAddress);
		requestParams.put("clientType", PMPAPIUtil.getClientType(request));
		requestParams.put("inputData", inputData);
		requestParams.put("isInputDataMandatory", true);
		requestParams.put("ACCOUNTID", accId);
		// The pre-check result carries a boolean "status"; when it is false the same object is
		// turned into the HTTP response unchanged, so the validator decides both the message and
		// the status code.
		JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
		if(!result.getBoolean("status"))
		{
			return JSONOutputUtils.getResponse(result, operationName); 
		}
		// A null password id means the account id does not exist; the error body is built as an
		// operation JSON object with ACCOUNT_NOT_FOUND and sent with HTTP 400.
		Long passwordId = PersistenceHandler.getPasswordId(accId);
		if (passwordId == null) {
			String message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
			int statusCode = APIStatusCodes.ACCOUNT_NOT_FOUND;
			message = JSONOutputUtils.getOperationJSONObject(operationName, false, statusCode, message).toString();
			return Response.status(Response.Status.BAD_REQUEST).entity(message).build();
		}
		// PASSWDID must be added before validateRequestPasswordDetails, which receives the same
		// object and can only check the password the caller is asking for once it is present.
		requestParams.put("PASSWDID", passwordId);
		result = AccessControlAPIUtils.validateRequestPasswordDetails(requestParams);
		if(!result.getBoolean("status"))
		{
			return JSONOutputUtils.getResponse(result, operationName); 
		}
		// The servlet request is passed along with the parameters, so the sender can read request
		// data that was not copied into requestParams.
		result = PMPAPIPasswordUtil.getInstance().sendPasswordRequestMap(requestParams, request);
		return JSONOutputUtils.getResponse(result, operationName);
	}

	/**
	 * Returns the time slots already booked for an account's password, plus the limits a client
	 * needs to offer new slots: maximum request duration, date-picker range, check-out timeout,
	 * server time, date format and time zone.
	 */
	@GET
	@Path("/{accountid}/bookedtimeslots")
	public Response getBookedTimeSlots(@PathParam("outputformat") String outputFormat,@PathParam("accountid") Long accId) throws Exception {
		String operationName = "BOOKED TIME SLOTS";
		String requestUrl = "";
		String message = PMPAPIConstants.BOOKED_TIME_SLOTS_SUCCESS;
		Long loggedInUserId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
		String orgLoginUrlName = request.getHeader("orgName");
		String output = "";
		if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
			try {
				boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedInUserId, orgLoginUrlName);
				if(!isOrgSet) {
					message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
					output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
					return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
				}
			} catch (Exception exception) {
				message = I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name"); //NO I18N
				logger.log(Level.INFO, message+" :: ", exception);
				output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
				return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
			}
		}
		// Callers without the AccessControl_Basic feature role are refused with 401 and status
		// code 40003 before any account lookup happens.
		if(!PMPUserUtil.isUserWithFeatureRole(loggedInUserId,Roles.FeatureRole.get("AccessControl_Basic").roleName)){
			message = PMPAPIConstants.USER_NOT_PERMITTED;
			output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false, 40003);
			return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
		}
		// Unlike requestPassword, an unknown account here answers 401 rather than 400, still with
		// ACCOUNT_NOT_FOUND in the body.
		Long passwdId = PersistenceHandler.getPasswordId(accId);
		if(passwdId == null){
			message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
			output = PMPAPIUtil.getInstance().getResponse(true,operationName, message, false, APIStatusCodes.ACCOUNT_NOT_FOUND);
			return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
		}
		// An access-control id of 0 means no access control is configured for the account, so
		// there are no slots to book and the reply carries PASSWORD_REQUEST_NOT_REQUIRED.
		Long accessControlId = AccessControlUtils.getAccessControlId(accId);
		if(accessControlId == 0){
			message = I18NUtil.getMsg("java.ReportUtil.Accesscontrol_Not_Configure");
			output = PMPAPIUtil.getInstance().getResponse(true,operationName, message, false, APIStatusCodes.PASSWORD_REQUEST_NOT_REQUIRED);
			return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
		}
		Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		// The admin list is fetched only to decide whether the caller is one of the approvers.
		ArrayList<Long> approvalAdmins = AccessControlUtils.getAccessControlAdmins(accessControlId, true);
		Long resId = ResourceUtils.getResourceId(passwdId);
		boolean isAccountAccessible = AuthorizationUtil.isAccountAccessible(loggedInUserId, "readonly", accId); 
		boolean isResourceOwner = ResourceUtils.isResourceOwner(resId, userId);
		boolean isApprovalAdmin = approvalAdmins.contains(userId.toString());
		// Access is refused with status code 51006 only when all three checks fail; being resource
		// owner, listed approver, or having at least read-only access to the account is each
		// enough on its own.
		if((!isResourceOwner) && (!isApprovalAdmin) && !isAccountAccessible){
			message = PMPAPIConstants.USER_NOT_PERMITTED;
			output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false, 51006);
			return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
		}

		// Flattens the map of slot number to booked intervals into one array; for example, key 2
		// holding two intervals yields two objects, each with SLOTNUMBER "2" and its own formatted
		// STARTTIME and ENDTIME.
		JSONArray bookedSlotsArray = new JSONArray();
		String dateFormat = "dd/MM/yyyy HH:mm";
		// Created per call because SimpleDateFormat is not thread-safe. It formats in the JVM
		// default time zone, which is the same zone reported back as TIME_ZONE.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		HashMap<Integer, JSONArray> passwordInuseTimeMap = AccessControlUtils.getPasswordInuseTimeList(passwdId);
		for(Iterator<Map.Entry<Integer, JSONArray>> entries = passwordInuseTimeMap.entrySet().iterator(); entries.hasNext();) {
			Map.Entry<Integer, JSONArray> entry = entries.next();
			String slotNumber = String.valueOf(entry.getKey());
			JSONArray inUseTimeConf = entry.getValue();
			int length = inUseTimeConf.length();
			for(int i = 0; i < length; i++) {
				// Each interval entry is cast to JSONObject and its STARTTIME and ENDTIME to Date.
				// Any other stored type raises ClassCastException, which escapes the method
				// because it declares throws Exception.
				JSONObject timeConf = (JSONObject)inUseTimeConf.get(i);
				Date startTime = (Date)timeConf.get("STARTTIME");
				Date endTime = (Date)timeConf.get("ENDTIME");
				JSONObject slotDetailsJSON = new JSONObject();
				slotDetailsJSON.put("STARTTIME",simpleDateFormat.format(startTime));
				slotDetailsJSON.put("ENDTIME",simpleDateFormat.format(endTime));
				slotDetailsJSON.put("SLOTNUMBER",slotNumber);
				bookedSlotsArray.put(slotDetailsJSON);
			}
		}
		// Both limits are stored as strings and parsed here; a non-numeric setting makes
		// Integer.parseInt throw NumberFormatException and the whole call fails.
		int maxRequestDur = Integer.parseInt(PMPUtils.getPasswordDur());
		int maxRequestRange = Integer.parseInt(PMPUtils.getRequestDatePickerDur());
		int accessTime = AccessControlUtils.getCheckoutTimeout(accessControlId);
		// Server time is formatted with the same pattern as the slots, so a client can compare it
		// directly with STARTTIME and ENDTIME strings in the same zone.
		Calendar calendar = Calendar.getInstance();
		String serverTimeStr = simpleDateFormat.format(calendar.getTime());
		TimeZone timeZone = calendar.getTimeZone();
		String timeZoneStr = timeZone.getID();
		if(bookedSlotsArray != null) {
			// An empty slot list is still a success with HTTP 200; only the message is switched to
			// the "no time slots booked" text.
			if(bookedSlotsArray.length() == 0){
				message = I18NUtil.getMsg("java.access.control.No.Time.slots.are.booked.hence.time.slots.are.not.available");
			}
			// DATE_FORMAT is included so clients can parse the slot and server-time strings
			// without hard-coding the pattern.
			Map outputDataHash =  new HashMap();
			outputDataHash.put("BOOKED_SLOTS", bookedSlotsArray);
			outputDataHash.put("MAX_REQUEST_DUR", maxRequestDur);
			outputDataHash.put("MAX_REQUEST_RANGE", maxRequestRange);
			outputDataHash.put("REQUEST_NOW_DUR", accessTime);
			outputDataHash.put("SERVER_TIME", serverTimeStr);
			outputDataHash.put("DATE_FORMAT", dateFormat);
			outputDataHash.put("TIME_ZONE", timeZoneStr);
			output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message, false,"Success",APIStatusCodes.SUCCESS);
			return  Response.status(Response.Status.OK).entity(output).build();
		} else {
			message = PMPAPIConstants.BOOKED_TIME_SLOTS_FAILURE;
			output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false, APIStatusCodes.FAILURE);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
		}
	}


	/**
	 * Checks out the password of one account for the caller. It returns a plain String, so the
	 * HTTP status is 200 whether the body reports success or failure.
	 */
	@POST
	@Path("/{accountid}/checkout")
	public String passwordCheckout(@PathParam("outputformat") String outputFormat, @PathParam("accountid") Long accId,
			@FormParam("INPUT_DATA") String inputData) throws Exception {
		String operationName = "PASSWORD CHECKOUT";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		// INPUT_DATA is optional here; when it is given but is not valid JSON, the reply uses
		// INPUT_FORMAT_ERROR as the operation name instead of "PASSWORD CHECKOUT".
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
		}

		// Converts the "Details" part of the input to Properties; with no input the empty
		// Properties created above is kept, and the following setProperty calls still work.
		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
		}
		Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String orgLoginUrlName = request.getHeader("orgName");
		String output = "";
		// The same org switch as in the Response-returning handlers, but the refusal or error text
		// goes back with HTTP 200 because only a String is returned.
		if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
			String message = ""; //NO I18N
			try {
				boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedInUserId, orgLoginUrlName);
				if(!isOrgSet) {
					message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
					output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
					return output;
				}
			} catch (Exception exception) {
				message = I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name");
				logger.log(Level.INFO, exception.getMessage(), exception);
				output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
				return output;
			}
		}
		Long passwdId = PersistenceHandler.getPasswordId(accId);
		if (passwdId == null) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
		}
		// PASSWDID and LOGGEDINUSERID are set after the client input has been converted, so they
		// replace any keys with the same names that the client sent in Details.
		detailsProp.setProperty("PASSWDID", passwdId.toString());
		String message         = PMPAPIConstants.PASSWORD_CHECKOUT_SUCCESS;
		detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID")); //NO I18N
		// A null map from the check-out call is the only failure signal used here; any non-null
		// map is reported with the success message.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().passwordCheckOutRequestMap(detailsProp, request);
		if (outputDataHash != null) {

			return  PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
		} else {
			message = PMPAPIConstants.PASSWORD_CHECKOUT_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
		}
	}

	/**
	 * Checks the caller's own checked-out password back in; the input parsing, org switch, lookup
	 * and String reply follow the same steps and rules as passwordCheckout.
	 */
	@POST
	@Path("/{accountid}/checkin")
	public String passwordCheckin(@PathParam("outputformat") String outputFormat, @PathParam("accountid") Long accId,
			@FormParam("INPUT_DATA") String inputData) throws Exception {
		String operationName = "PASSWORD CHECKIN";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
		}

		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
		}
		Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String orgLoginUrlName = request.getHeader("orgName");
		String output = "";
		if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
			String message = ""; //NO I18N
			try {
				boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedInUserId, orgLoginUrlName);
				if(!isOrgSet) {
					message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
					output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
					return output;
				}
			} catch (Exception exception) {
				message = I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name"); //NO I18N
				logger.log(Level.INFO, exception.getMessage(), exception);
				output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
				return output;
			}
		}
		Long passwdId = PersistenceHandler.getPasswordId(accId);
		if (passwdId == null) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
		}
		detailsProp.setProperty("PASSWDID", passwdId.toString());
		String message = PMPAPIConstants.PASSWORD_CHECKIN_SUCCESS;
		detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
		// Like check-out, success is decided only by whether the returned map is non-null.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().passwordCheckInRequestMap(detailsProp, request);
		if (outputDataHash != null) {
			return  PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
		} else {
			message = PMPAPIConstants.PASSWORD_CHECKIN_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
		}
	}

	/**
	 * Lets an authorizing admin check in a password on behalf of the requester named in the path,
	 * after confirming the caller holds the AccessControl_Authorize feature role.
	 */
	@POST
	@Path("/{accountid}/requester/{requesterid}/checkin")
	public String passwordCheckinbyAdmin(@PathParam("outputformat") String outputFormat,
			@PathParam("accountid") Long accId, @PathParam("requesterid") Long requesterId,
			@FormParam("INPUT_DATA") String inputData) throws Exception{

		String operationName = "PASSWORD CHECKIN BY ADMIN";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj =  null;
		if(inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
		}

		if(jsonObj != null || inputXML != null) {  
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
		}
		Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String orgLoginUrlName = request.getHeader("orgName");
		String output = "";
		if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
			String message = ""; //NO I18N
			try {
				boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedInUserId, orgLoginUrlName);
				if(!isOrgSet) {
					message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
					output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
					return output;
				}
			} catch (Exception exception) {
				message = I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name"); //NO I18N
				logger.log(Level.INFO, exception.getMessage(), exception);
				output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); 
				return output;
			}
		}
		Long passwdId = PersistenceHandler.getPasswordId(accId);
		if(passwdId == null ){  
			return  PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
		}
		// The requester id comes from the URL path and overrides any REQUESTEDID the client put
		// inside Details.
		detailsProp.setProperty("REQUESTEDID",requesterId.toString());
		detailsProp.setProperty("PASSWDID",passwdId.toString());
		String message = PMPAPIConstants.PASSWORD_CHECKIN_SUCCESS;
		detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
		Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
		// The role check runs after the password lookup on purpose: the refusal path needs the
		// password id to look up the account and resource names it writes to the audit trail.
		if (!PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
			String ipAddress = ClientUtil.getRemoteHost(request);
			String userName = PMPUtils.getUserName(userId);
			String auditTableName = MSPUtil.getAuditTableName();
			message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg("pmp.mid.Access_Control")+"-"+ I18NUtil.getMsg("java.role.language.category.Authorize_Password_Requests"); //NO I18N
			// getAccountName returns the account name at index 0 and the resource name at index 1,
			// in that order, as used by the resourceAudit call below.
			String[] accDet = PersistenceHandler.getAccountName(passwdId);
			String accountName  = accDet[0];
			String resourceName = accDet[1];
			// Each refused attempt is recorded as an accessForbidden resource audit entry naming
			// the user, IP and missing permission before the USER_NOT_PERMITTED reply is sent.
			PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.accessForbidden, message, null, null, auditTableName,3);
			return  PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.USER_NOT_PERMITTED, false);
		}
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordCheckInRequestMap(detailsProp, request);
		if(outputDataHash!=null){
			return  PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
		}else{
			message = PMPAPIConstants.PASSWORD_CHECKIN_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(true, operationName,message,false);
		}
	}

	/**
	 * Rejects a pending password request from the requester in the path; it needs the same
	 * AccessControl_Authorize role and writes the same forbidden-access audit on refusal as the
	 * admin check-in.
	 */
	@POST
	@Path("/{accountid}/requester/{requesterid}/reject")
	public String passwordRejectbyAdmin(@PathParam("outputformat") String outputFormat,
			@PathParam("accountid") Long accId,@PathParam("requesterid") Long requesterId,
			@FormParam("INPUT_DATA") String inputData) throws Exception {
		String operationName = "REJECT PASSWORD";
		String requestUrl = "";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;

		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (Exception ex) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
		}
		// Here the org switch runs before the input is converted to Properties, while the
		// check-out and check-in handlers convert the input first; either way nothing is changed
		// until both have passed.
		Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String orgLoginUrlName = request.getHeader("orgName");
		String output = "";
		if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
			String message = ""; //NO I18N
			try {
				boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedInUserId, orgLoginUrlName);
				if(!isOrgSet) {
					message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
					output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
					return output;
				}
			} catch (Exception exception) {
				message = I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name");
				logger.log(Level.INFO, exception.getMessage(), exception);
				output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); 
				return output;
			}
		}
		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
		}

		Long passwdId = PersistenceHandler.getPasswordId(accId);
		if (passwdId == null) {
			return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
		}
		detailsProp.setProperty("REQUESTEDID", requesterId.toString());
		detailsProp.setProperty("PASSWDID", passwdId.toString());
		String message = PMPAPIConstants.PASSWORD_REJECTED_SUCCESS;
		detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));
		Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		if (!PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
			String ipAddress = ClientUtil.getRemoteHost(request);

			String userName = PMPUtils.getUserName(userId);
			String auditTableName = MSPUtil.getAuditTableName();
			message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission",new String[]{userName})+" "+I18NUtil.getMsg("pmp.vct.emp.Operation_performed")+" : "+I18NUtil.getMsg("pmp.mid.Access_Control")+"-"+ I18NUtil.getMsg("java.role.language.category.Authorize_Password_Requests"); //NO I18N
			String[] accDet = PersistenceHandler.getAccountName(passwdId);
			String accountName  = accDet[0];
			String resourceName = accDet[1];
			PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.accessForbidden, message, null, null, auditTableName,3);
			return  PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.USER_NOT_PERMITTED, false);
		}
		// A null map means the rejection did not go through and the reply uses
		// PASSWORD_REJECTED_FAILURE, still with HTTP 200.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordRejectRequestMap(detailsProp, request);
		if (outputDataHash != null) {
			return  PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
		} else {
			message = PMPAPIConstants.PASSWORD_REJECTED_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
		}
	}

	/**
	 * Approves a requester's pending password request. Unlike the reject and admin check-in
	 * handlers, it returns a Response and leaves the AccessControl_Authorize role check to the
	 * shared pre-checks through featureRoleName.
	 */
	@POST
	@Path("/{accountid}/requester/{requesterid}/approve")
	public Response passwordApprovedbyAdmin(@PathParam("outputformat") String outputFormat,
			@PathParam("accountid") Long accId, @PathParam("requesterid") Long requesterId,
			@FormParam("INPUT_DATA") String inputData) throws Exception {

		String operationName = "APPROVE PASSWORD";
		Long loggedInUserId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
		String userName = PMPUtils.getUserName(loggedInUserId);
		String ipAddress = ClientUtil.getRemoteHost(request);   
		String orgLoginUrlName = request.getHeader("orgName");
		String output = "";
		if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
			try {
				boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedInUserId, orgLoginUrlName);
				if(!isOrgSet) {
					String message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
					output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
					return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
				}
			} catch(Exception e) {
				String message =  I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name"); //NO I18N
				logger.log(Level.INFO, message+" :: ", e);
				output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
				return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
			}
		}
		JSONObject requestParams = new JSONObject();
		requestParams.put("loggedInUserName", userName);
		requestParams.put("ipAddress", ipAddress);
		requestParams.put("inputData", inputData);
		requestParams.put("LOGGEDINUSERID", loggedInUserId);
		requestParams.put("clientType",PMPAPIUtil.getClientType(request));
		// The session id is stored with the request parameters so the approval step can tie its
		// work to the caller's session.
		requestParams.put("sessionId", PMPAPIPasswordUtil.setSessionId(request));
		requestParams.put("featureRoleName", "AccessControl_Authorize"); 
		JSONObject result = RestAPIUtils.preValidationChecks(requestParams); 
		if(!result.getBoolean("status"))
		{
			return JSONOutputUtils.getResponse(result, operationName); 
		}
		Long passwdId = PersistenceHandler.getPasswordId(accId);
		if (passwdId == null) {
			String message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
			int statusCode = APIStatusCodes.ACCOUNT_NOT_FOUND;
			message = JSONOutputUtils.getOperationJSONObject(operationName, false, statusCode, message).toString();
			return Response.status(Response.Status.BAD_REQUEST).entity(message).build();
		}
		// REQUESTEDID and PASSWDID are added only after pre-checks and the lookup pass, because
		// validateApprovePasswordDetails needs both to check the specific pending request.
		requestParams.put("REQUESTEDID", requesterId);
		requestParams.put("PASSWDID", passwdId);
		result = AccessControlAPIUtils.validateApprovePasswordDetails(requestParams);
		if(!result.getBoolean("status"))
		{
			return JSONOutputUtils.getResponse(result, operationName); 
		}
		result = PMPAPIPasswordUtil.getInstance().adminPasswordApproveRequestMap(requestParams);
		return JSONOutputUtils.getResponse(result, operationName);
	}

	/**
	 * Lists password access requests visible to an authorizing admin; the feature role is enforced
	 * by the shared pre-checks.
	 */
	@GET
	@Path("/passwordaccessrequests")
	public Response passwordRequestList(@PathParam("outputformat") String outputFormat) throws Exception {
		String operationName = "REQUEST PASSWORD LIST";
		String message = PMPAPIConstants.PASSWORD_ACCESSREQUEST_FAILURE;
		// Unlike the other handlers, even parsing LOGGEDINUSERID happens inside the try, so a
		// missing or bad user id ends in a 500 reply with EXCEPTION instead of escaping the
		// method.
		try
		{			
			Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
			String ipAddress = ClientUtil.getRemoteHost(request);
			String loggedInUserName= PMPUtils.getUserName(loggedInUserId);
			String orgLoginUrlName = request.getHeader("orgName");
			String output = "";
			if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
				try {
					boolean isOrgSet = PMPAPIUtil.setorgFromHeader(loggedInUserId, orgLoginUrlName);
					if(!isOrgSet) {
						message = I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization");
						output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
						return Response.status(Response.Status.UNAUTHORIZED).entity(output).build();
					}
				} catch(Exception e) {
					message =  I18NUserUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name"); //NO I18N
					logger.log(Level.INFO, message+" :: ", e);
					output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false); //NO OUTPUT FORMAT
					return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
				}
			}
			JSONObject requestParams = new JSONObject();
			requestParams.put("LOGGEDINUSERID", loggedInUserId);
			requestParams.put("loggedInUserName", loggedInUserName);
			requestParams.put("ipAddress", ipAddress);		
			requestParams.put("clientType", PMPAPIUtil.getClientType(request));
			requestParams.put("featureRoleName", "AccessControl_Authorize");  
			JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
			if(!result.getBoolean("status"))
			{
				return JSONOutputUtils.getResponse(result, operationName);  
			}
			// The listing result is turned into the response unchanged, so the listing call sets
			// the status code and message.
			result = PMPAPIPasswordUtil.getInstance().getPasswordRequestListMap(requestParams);
			return JSONOutputUtils.getResponse(result, operationName);
		}
		catch(Exception exp)
		{
			logger.log(Level.INFO,message,exp);
			String output = PMPAPIUtil.getInstance().getResponse(true,operationName, message, false, APIStatusCodes.EXCEPTION); //NO OUTPUT FORMAT
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
		}
	}

	/**
	 * Checks a help-desk ticket id and reason for an account and turns the numeric outcome into a
	 * readable message, echoing the number back as statusCode.
	 */
	@GET
	@Path("/{accountid}/validateHelpDeskID")
	public String validateHelpDeskId(@PathParam("outputformat") String outputFormat,
			@PathParam("accountid") Long accountId,
			@QueryParam("INPUT_DATA") String inputData) throws Exception {

		String operationName = "VALIDATE HELPDESKID";
		String requestUrl = "validateHelpDeskID";
		String message = "Failed to validate the Ticket ID.";
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		// On this GET endpoint INPUT_DATA comes from the query string, and the same invalid-JSON
		// reply is used as in the POST handlers.
		if(inputData!=null){
			try{
				jsonObj = new JSONObject(inputData.trim());
			}catch(Exception ex){
				return PMPAPIUtil.getInstance().getResponse(true,PMPAPIConstants.INPUT_FORMAT_ERROR,PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,false);
			}
		}
		// isJson only affects the reply built in the exception handler; the normal reply path
		// always asks for JSON.
		boolean isJson = false;
		if ("json".equals(outputFormat.trim()))
			isJson = true;

		if(jsonObj!=null||inputXML!=null){
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true,jsonObj,inputXML,"Details");
		}
		try {
			Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
			String ipAddress = ClientUtil.getRemoteHost(request);
			String auditTableName = MSPUtil.getAuditTableName();
			Long sessionId = PMPAPIPasswordUtil.setSessionId(request);
			int clientType = PMPAPIUtil.getClientType(request);
			// TICKETID and REASON are read from the Details part of the input; if either is
			// missing, null is passed on for the validator to handle.
			String helpdeskReqId = detailsProp.getProperty("TICKETID");
			String reason = detailsProp.getProperty("REASON");
			String status = "Failed";
			// The validator returns an outcome code. Code 6 is the only success; 1 and 4 share the
			// "valid ticket ID" message; 5 and any unknown code share the generic failure text.
			int helpDeskstatus = PMPAPIPasswordUtil.validateHelpDeskId(accountId,userId,reason,helpdeskReqId,ipAddress,clientType,auditTableName,sessionId);
			HashMap<String,Integer> outputDataHash = new HashMap<String, Integer>();
			switch(helpDeskstatus){
			case 0: message = "Unauthorized Access! No such account was found! Possible reasons could be, no such account exists, or the account is not shared with you, or you no longer have access permission.";
			break;
			case 1: message = "Enter a valid ticket ID to proceed.";
			break;
			case 2: message = "Ticket ID can only contain alpha-numeric characters.";
			break;
			case 3: message = "Enter a valid reason to proceed.";
			break;
			case 4: message = "Enter a valid ticket ID to proceed.";
			break;
			case 5: message = "Failed to validate the ticket ID! Please try again later, or contact your Administrator for further assistance.";
			break;
			case 6: message = "Ticket ID validated successfully.";
			status= "Success";
			break;
			default: message = "Failed to validate the ticket ID! Please try again later, or contact your Administrator for further assistance.";
			break;
			}
			// The raw code is returned with the message, so for code 2 a client receives status
			// "Failed", statusCode 2 and the alpha-numeric message.
			outputDataHash.put("statusCode", helpDeskstatus);
			return  PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message,true,status);
		} catch(Exception e) {
			logger.log(Level.INFO, "Exception occured in validating Ticket ID... ",e );
			// If an exception is thrown, the reply falls back to the message set before the try
			// or, if the switch already ran, the message it chose.
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Returns the field definitions a new account needs for a given resource, found from the
	 * resource's OS type, for callers allowed to add resources.
	 */
	@GET
	@Path("/fields")
	public Response getAccountFieldDetails(@PathParam("outputformat") String outputFormat,@QueryParam("resourceId") long resourceId) throws Exception
	{
		String operationName = "GET_ACCOUNT_FIELDS";
		Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String message = I18NUtil.getMsg("java.api.accounts.fields_failed");
		String requestUrl = "getAccountFields";
		boolean status = false;
		String ipAddress = ClientUtil.getRemoteHost(request);
		String loggedInUserName = PMPUtils.getUserName(loggedInUserId);
		JSONObject requestParams = new JSONObject();
		try
		{
			requestParams.put("LOGGEDINUSERID",loggedInUserId);
			requestParams.put("loggedInUserName",loggedInUserName);
			requestParams.put("ipAddress",ipAddress);
			requestParams.put("clientType",PMPAPIUtil.getClientType(request));
			requestParams.put("featureRoleName","Resource_Add");
			JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
			if(!result.getBoolean("status"))
			{
				return JSONOutputUtils.getResponse(result, operationName);
			}	
			// A resource name equal to the literal string "null" is taken to mean that no resource
			// has this id, which gives 406 with status code 41000.
			if("null".equals(PersistenceHandler.getResourceName(resourceId)))
			{
				String output = PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.api.invalid_resource_id"), false,41000);
				return Response.status(Response.Status.NOT_ACCEPTABLE).entity(output).build();	
			}
			requestParams.put("resourceId",resourceId);
			// The resource's OS type name is resolved to its OS id, and both are sent so the field
			// lookup can pick the field set for that type.
			String resourceType = PersistenceHandler.getOSType(resourceId);
			Long osId = PersistenceHandler.getOsId(resourceType);
			requestParams.put("osId",osId);
			requestParams.put("osName",resourceType);
			requestParams.put("type","account");
			Map outputDataHash = PMPAPIUtils.getFieldApiDetails(requestParams);
			// The field lookup reports its own outcome under "status"; a case-insensitive
			// "Success" is removed from the map before output so it is not returned as a data
			// field.
			if(outputDataHash != null) {
				String outputStatus = String.valueOf(outputDataHash.get("status"));
				if("Success".equalsIgnoreCase(outputStatus))
				{
					outputDataHash.remove("status");
					String output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, I18NUtil.getMsg("java.api.accounts.fields_success"),status,outputStatus,APIStatusCodes.SUCCESS);
					return  Response.status(Response.Status.OK).entity(output).build(); 
				}
				else
				{
					// On a non-success outcome, the lookup's own message and statusCode are
					// forwarded with HTTP 406; statusCode is cast to Integer and must be present.
					String output = PMPAPIUtil.getInstance().getResponse(true, operationName, (String)outputDataHash.get("message"), false, (Integer)outputDataHash.get("statusCode"));
					return Response.status(Response.Status.NOT_ACCEPTABLE).entity(output).build();
				}
			} else {
				// A null map from the lookup is treated as no data and answered with 404 and
				// DATA_NOT_AVAILABLE.
				String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, status, APIStatusCodes.DATA_NOT_AVAILABLE);
				return Response.status(Response.Status.NOT_FOUND).entity(output).build(); //NO OUTPUT FORMAT
			}
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, message,e);
			String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, status, APIStatusCodes.EXCEPTION); //NO OUTPUT FORMAT
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
		}

	}
	
	/**
	 * Produces the current TOTP code for an account the caller can at least read, and records the
	 * retrieval in the resource audit trail.
	 */
	@GET
	@Path("/{accountid}/totp")
	public Response generateCurrentTOTP(@PathParam("outputformat") String outputFormat,
			@PathParam("accountid") Long accountId) throws Exception{

		String operationName = "FETCH_CURRENT_TOTP";
		String message = I18NUserUtil.getI18NMsg("java.restapi.accounts.totp.generate_totp_failed");
		try {
			Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
			String loggedInUserName = PMPUtils.getUserName(loggedInUserId);
			String ipAddress = ClientUtil.getRemoteHost(request);
			String auditTableName = MSPUtil.getAuditTableName();
			int client = PMPAPIUtil.getClientType(request);
			// The client type from the request is refined with the requestFrom header, and the
			// refined value is the one written to the audit entry.
			int clientType = PMPAPIUtil.getClientType(client, request.getHeader("requestFrom"));

			Long sessionId = PMPAPIPasswordUtil.setSessionId(request);
			// Account and resource names are looked up before the access check, so they are ready
			// for the audit entry written after the code is generated.
			String accountName = PMPUtils.getAccountName(accountId);
			String resourceName = PersistenceHandler.getResourceName(ResourceUtils.getResourceIdFromAccountId(accountId));

			// Without read-only access the reply carries UNAUTHORIZED_ACCESS in the body but is
			// sent with HTTP 200, unlike the 401 used by other handlers here.
			if(!AuthorizationUtil.isAccountAccessible(loggedInUserId, "readonly", accountId)) {
				message = PMPAPIConstants.USER_NOT_PERMITTED+" - "+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
				String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false, APIStatusCodes.UNAUTHORIZED_ACCESS);
				return Response.status(Response.Status.OK).entity(output).build();
			}
			JSONObject result = TOTPUtils.generateCurrentTOTP(accountId);
			// The result's message is audited as a totpRetrieved event whatever the generation
			// reported; a result without a "message" key makes getString throw, and the generic
			// 500 reply is used.
			message = result.getString("message");
			PersistenceHandler.resourceAudit(resourceName, accountName, loggedInUserName, ipAddress,AuditConstants.totpRetrieved, message, null, null, auditTableName, clientType, null, sessionId, null, null);
			return JSONOutputUtils.getResponse(result, operationName);
		} catch(Exception exception) {
			logger.log(Level.FINER,"Exception occurred in generating TOTP: ", exception);
			String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false, APIStatusCodes.EXCEPTION); //NO OUTPUT FORMAT
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
		}
	}

	/**
	 * Sets up access control from INPUT_DATA for callers with the AccessControl feature role; the
	 * base request parameters are built from the servlet request by RestAPIUtils instead of being
	 * gathered here.
	 */
	@POST
	@Path("/configureaccesscontrol")
	public Response configureAccessControl(@PathParam("outputformat") String outputFormat,
			@FormParam("INPUT_DATA") String inputData) throws Exception{

		String operationName = "CONFIGURE ACCESS CONTROL";
		try {
			JSONObject requestParams = RestAPIUtils.getBasicRequestParams(request);
			requestParams.put("inputData", inputData);
			requestParams.put("isInputDataMandatory",true);
			requestParams.put("featureRoleName", "AccessControl");
			JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
			if(!result.getBoolean("status"))
			{
				return JSONOutputUtils.getResponse(result, operationName); 
			}
			// The configuration call's result object becomes the response directly, so it decides
			// the HTTP status and message on both success and failure.
			result = AccessControlAPIUtils.configureAccessControlAPI(requestParams,false);
			return JSONOutputUtils.getResponse(result, operationName);
		} catch (Exception exp) {
			logger.log(Level.INFO, "Exception in configureAccessControl", exp); //NO I18N
			String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Failure");
			String output = PMPAPIUtil.getInstance().getResponse(true,operationName, message, false, APIStatusCodes.EXCEPTION); //NO OUTPUT FORMAT
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
		}
	}

	/**
	 * Turns access control off from INPUT_DATA. It follows the same steps and checks as
	 * configureAccessControl, but is mapped to PUT and its failure text is the partial-failure
	 * message.
	 */
	@PUT
	@Path("/disableaccesscontrol")
	public Response disableAccessControl(@PathParam("outputformat") String outputFormat,
			@FormParam("INPUT_DATA") String inputData) throws Exception{

		String operationName = "DISABLE_ACCESS_CONTROL";
		try {
			JSONObject requestParams = RestAPIUtils.getBasicRequestParams(request);
			requestParams.put("inputData", inputData);
			requestParams.put("isInputDataMandatory",true);
			requestParams.put("featureRoleName", "AccessControl");
			JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
			if(!result.getBoolean("status"))
			{
				return JSONOutputUtils.getResponse(result, operationName); 
			}
			result = AccessControlAPIUtils.disableAccessControlAPI(requestParams,false);
			return JSONOutputUtils.getResponse(result, operationName);
		} catch (Exception exp) {
			logger.log(Level.INFO, "Exception in disableAccessControl", exp); //NO I18N
			String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Disable_AccessControl_Partial_Failure");
			String output = PMPAPIUtil.getInstance().getResponse(true,operationName, message, false, APIStatusCodes.EXCEPTION); //NO OUTPUT FORMAT
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
		}
	}
}
