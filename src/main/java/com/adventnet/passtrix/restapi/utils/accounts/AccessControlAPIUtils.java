/*
 * Validates REST requests that touch password access control, and applies or removes
 * access-control settings on resources and accounts. Each validator returns a status JSONObject,
 * and the chained validators stop at the first result whose "status" is false. Several validators
 * also write normalised values back into the request object they were given. For example,
 * validateSelectedResources turns ids into strings, getAutoApprovalDetails stores "timeDetails"
 * and option flags, and getAccessControlUserDetails stores the add and remove sets and the
 * approval admin map. configureAccessControlAPI and disableAccessControlAPI rely on that shared,
 * mutated request object: they loop over the requested ids, collect one result entry per id, audit
 * each change, and turn the number of successes into a full, partial or failed summary.
 */
package com.adventnet.passtrix.restapi.utils.accounts;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; the only shared state is the class logger, so every method
 * depends only on its arguments and the persistence layer.
 */
public class AccessControlAPIUtils {
    private static Logger logger = Logger.getLogger(AccessControlAPIUtils.class.getName());
    public static final int DEFAULT_MAX_OCCURRENCE = 2000;

    /**
     * Runs the request-side checks in a fixed order and returns the first failing result
     * unchanged. The slot check must come last: validateTimeSlotAvailability parses STARTTIME and
     * ENDTIME without checking them, so it relies on validateStartEndTime having already confirmed
     * their format. The selected-resource and reminder checks also rewrite SELECTED_RESOURCEIDS
     * and REMINDERTIME in details before later steps run.
     */
    public static JSONObject validateRequestPasswordDetails(JSONObject details) throws Exception
    {
        JSONObject result = validateSelectedResources(details);
        if(!result.getBoolean("status"))
        {
            return result;
        }
        result = validateReminderTime(details);
        if(!result.getBoolean("status"))
        {
            return result;
        }
        result = validateStartEndTime(details);
        if(!result.getBoolean("status"))
        {
            return result;
        }
        result = validateTimeSlotAvailability(details);
        if(!result.getBoolean("status"))
        {
            return result;
        }
        return  JSONOutputUtils.setSuccessStatus();
    }

    /**
     * Approval-side counterpart of validateRequestPasswordDetails. It has no reminder check, and
     * the selected-resource check only runs through validateResourcesToBeAccessedOption when
     * option 3 is chosen. The time format check still precedes the slot check for the same parsing
     * reason.
     */
    public static JSONObject validateApprovePasswordDetails(JSONObject details) throws Exception
    {
        JSONObject result = validateStartEndTime(details);
        if(!result.getBoolean("status"))
        {
            return result;
        }
        result = validateResourcesToBeAccessedOption(details);
        if(!result.getBoolean("status"))
        {
            return result;
        }
        result = validateTimeSlotAvailability(details);
        if(!result.getBoolean("status"))
        {
            return result;
        }
        return  JSONOutputUtils.setSuccessStatus();
    }

    /**
     * Passes immediately when SELECTED_RESOURCEIDS is absent. Otherwise every id must be readable
     * by LOGGEDINUSERID, and on success the JSON array of numbers is replaced in details by a
     * String[] holding the same ids. For example, [101, 205] becomes {"101", "205"}, which is the
     * form callers read afterwards.
     */
    public static JSONObject validateSelectedResources(JSONObject details) throws Exception
    {
        if (details.has("SELECTED_RESOURCEIDS")) {
            JSONArray selectedResources = details.getJSONArray("SELECTED_RESOURCEIDS");
            // Requests naming more than 250 resources are refused before any permission lookup.
            // The error carries HTTP OK and code 51008, not a 4xx status.
            int maxResCount = 250;
            if ((selectedResources != null) && (selectedResources.length() > maxResCount)) {
                logger.log(Level.FINE, "Default array limit exceeded.Unable to process");
                return JSONOutputUtils.setErrorStatus("Failure", 51008 , Response.Status.OK);
            }
            Long userId = details.getLong("LOGGEDINUSERID");
            String[] selectedResIds =  new String[selectedResources.length()];
            for (int index = 0; index < selectedResources.length(); index++) {
                Long selectedResID = selectedResources.getLong(index);
                // The loop stops at the first id that fails the "readonly" check and returns
                // UNAUTHORIZED. Later ids are neither checked nor converted, and details keeps the
                // original array because the put below is never reached.
                boolean isAccessible = AuthorizationUtil.isResourceAccessible(userId, "readonly", selectedResID);
                if (!isAccessible) {
                    String message = I18NUserUtil.getMsg("java.restapi.AccessControl.not_Enough_Permissions_For_The_SelectedResources");
                    int statusCode = APIStatusCodes.SELECTED_RESOURCES_NOT_PERMITTED;
                    return JSONOutputUtils.setErrorStatus(message, statusCode, Response.Status.UNAUTHORIZED);
                }
                selectedResIds[index] = String.valueOf(selectedResID);
            }
            // Only reached when every id passed, so the String[] is always complete; each entry is
            // String.valueOf of the parsed long.
            details.put("SELECTED_RESOURCEIDS",selectedResIds);
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * Checks only apply when ACCESS equals "later", ignoring case. A missing ACCESS or any other
     * value, such as an immediate request, returns success without looking at the times. Expected
     * input is "dd/MM/yyyy HH:mm" for both STARTTIME and ENDTIME. Every failure here is reported
     * as HTTP 400.
     */
    public static JSONObject validateStartEndTime(JSONObject details) throws Exception
    {
        int statusCode = -1;
        String message = "";
        Response.Status httpStatus = Response.Status.BAD_REQUEST;
        if (details.has("ACCESS")) {
            String access = details.getString("ACCESS");
            if ("later".equalsIgnoreCase(access)) {
                // Both keys must be present; a request with only one of them fails with
                // START_TIME_OR_END_TIME_MISSING before any parsing.
                if (!details.has("STARTTIME") || !details.has("ENDTIME")) {
                    message = I18NUserUtil.getMsg("java.restapi.AccessControl.Needed_startTime_endTime");
                    statusCode = APIStatusCodes.START_TIME_OR_END_TIME_MISSING;
                    return JSONOutputUtils.setErrorStatus(message, statusCode, httpStatus);
                }
                // org.json's get throws rather than returning null for a missing key. A JSON null
                // is stored as JSONObject.NULL, whose equals(null) is true, so this catches
                // explicit nulls, as well as the literal text "null" sent as a string value.
                if(details.get("STARTTIME") == null || details.get("ENDTIME") == null || details.get("STARTTIME").equals(null)|| details.get("ENDTIME").equals(null) ||"null".equals(details.get("STARTTIME")) || "null".equals(details.get("ENDTIME")))
                {
                    message = I18NUserUtil.getMsg("java.restapi.AccessControl.Needed_startTime_endTime");
                    statusCode = APIStatusCodes.START_TIME_OR_END_TIME_MISSING;
                    return JSONOutputUtils.setErrorStatus(message, statusCode, httpStatus);
                }
                // The casts assume string values; a numeric STARTTIME would raise
                // ClassCastException, which escapes this method because it is not inside the
                // ParseException handler.
                String startTime = (String)details.get("STARTTIME");
                String endTime = (String)details.get("ENDTIME");
                if(startTime == null || endTime == null)
                {
                    message = I18NUserUtil.getMsg("java.restapi.AccessControl.Needed_startTime_endTime");
                    statusCode = APIStatusCodes.START_TIME_OR_END_TIME_MISSING;
                    return JSONOutputUtils.setErrorStatus(message, statusCode, httpStatus);
                }
                // Counting colon-separated parts checks that the value carries hours and minutes
                // only. A value ending in "10:30" splits into two parts and passes, one ending in
                // "10:30:00" gives three and fails, and one with no colon gives one and fails.
                boolean doesStartTimeContainsOnlyHoursAndMins = startTime.split(":").length == 2;
                boolean doesEndTimeContainsOnlyHoursAndMins = endTime.split(":").length == 2;
                if(!doesStartTimeContainsOnlyHoursAndMins || !(doesEndTimeContainsOnlyHoursAndMins))
                {
                    message = I18NUserUtil.getMsg("java.restapi.AccessControl.invalid_dateFormat");
                    statusCode = APIStatusCodes.INVALID_DATE_FORMAT;
                    return JSONOutputUtils.setErrorStatus(message, statusCode, httpStatus);
                }
                // Seconds are appended after trimming so the value matches the seconds-bearing
                // pattern below; "… 10:30 " becomes "… 10:30:00".
                startTime = startTime.trim() + ":00";
                endTime = endTime.trim() + ":00";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                // Non-lenient parsing rejects out-of-range fields such as minute 75 or month 13
                // instead of rolling them into the next hour or year, so those surface as
                // INVALID_DATE_FORMAT.
                simpleDateFormat.setLenient(false);
                Date startDateTime;
                Date endDateTime;
                try {
                    startDateTime = simpleDateFormat.parse(startTime);
                    endDateTime = simpleDateFormat.parse(endTime);
                    // A single Calendar is reused for both dates only to read the minute field;
                    // the time zone is the JVM default, which does not affect minute values here.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startDateTime);
                    int startMins = calendar.get(Calendar.MINUTE);
                    calendar.setTime(endDateTime);
                    int endMins = calendar.get(Calendar.MINUTE);
                    // Only five-minute boundaries are accepted: 10:35 passes, while 10:32 for
                    // either time returns MULTIPLE_OF_FIVE.
                    if ((startMins % 5) != 0 || (endMins % 5) != 0) {
                        message = I18NUserUtil.getMsg("java.restapi.AccessControl.minutes_should_be_multiple_of_five");
                        statusCode = APIStatusCodes.MULTIPLE_OF_FIVE;
                        return JSONOutputUtils.setErrorStatus(message, statusCode, httpStatus);
                    }
                } catch (ParseException ex) {
                    message = I18NUserUtil.getMsg("java.restapi.AccessControl.invalid_dateFormat");
                    statusCode = APIStatusCodes.INVALID_DATE_FORMAT;
                    return JSONOutputUtils.setErrorStatus(message, statusCode, httpStatus);
                }
                // The interval rules themselves live in PMPAPIPasswordUtil. Its STATUS, MESSAGE
                // and STATUS_CODE are read back, and its code and message are passed through with
                // this method's HTTP 400.
                JSONObject validatedIntervalJASON = PMPAPIPasswordUtil.validateAccessTimeInterval(startDateTime, endDateTime);
                boolean isValidInterval = (boolean)validatedIntervalJASON.get("STATUS");
                if (!isValidInterval) {
                    message = validatedIntervalJASON.getString("MESSAGE");
                    statusCode = (int)validatedIntervalJASON.get("STATUS_CODE");
                    return JSONOutputUtils.setErrorStatus(message, statusCode, httpStatus);
                }
            }
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * REMINDERTIME must lie within 0 to 60 inclusive when present; getInt throws for non-numeric
     * text. The value is always written back, as 0 when the key was absent, so later code can read
     * REMINDERTIME without a presence check.
     */
    public static JSONObject validateReminderTime(JSONObject details) throws Exception
    {
        int remTime = 0;
        if (details.has("REMINDERTIME")) {
            remTime = details.getInt("REMINDERTIME");
            if (remTime > 60 || remTime < 0) {
                String message = I18NUserUtil.getMsg("jsp.resources.AccessControlView.Reminder_Minutes_less");
                int statusCode = APIStatusCodes.INVALID_REMINDER_TIME;
                return JSONOutputUtils.setErrorStatus(message, statusCode, Response.Status.BAD_REQUEST);
            }
        }
        details.put("REMINDERTIME",remTime);
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * Only acts when RESOURCES_TO_BE_ACCESSED_OPTION is present and not empty. String.valueOf
     * accepts both numeric and string JSON values. It locates the existing password request for
     * PASSWDID and REQUESTEDID, then checks its stored domain details before accepting a new
     * option.
     */
    public static JSONObject validateResourcesToBeAccessedOption(JSONObject details) throws Exception
    {
        if(details.has("RESOURCES_TO_BE_ACCESSED_OPTION")) {
            String resToBeSelOption = String.valueOf(details.get("RESOURCES_TO_BE_ACCESSED_OPTION"));
            if (!"".equals(resToBeSelOption)) {
                Long passwdId = details.getLong("PASSWDID");
                Long requesterId = details.getLong("REQUESTEDID");
                Long passwdReqID = AccessControlUtils.getPasswdReqID(passwdId, requesterId);
                HashMap<Long, ArrayList<Long>> domainDetails = AccessControlUtils.getPasswdReqDomainDetails(passwdReqID);
                // When the stored map has entries, its first key in HashMap iteration order is
                // taken as the stored option. A value of 1 blocks any change with
                // TARGET_MACHINE_CHANGE_NOT_POSSIBLE, whatever option the request carries.
                if (domainDetails.size() != 0) {
                    Long domainAccOption = (Long) domainDetails.keySet().toArray()[0];
                    if (domainAccOption == 1) {
                        String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Target_Machine_Change_NotPossible");
                        int statusCode = APIStatusCodes.TARGET_MACHINE_CHANGE_NOT_POSSIBLE;
                        return JSONOutputUtils.setErrorStatus(message, statusCode, Response.Status.BAD_REQUEST);
                    }
                }

                // parseInt throws NumberFormatException for non-numeric text, which propagates to
                // the caller; options other than 3 fall through to success with no further checks.
                int option = Integer.parseInt(resToBeSelOption);
                // option 3: only the selected resources are to be accessed
                if (option == 3) {
                    // For option 3 the result of validateSelectedResources is returned directly,
                    // including its rewrite of SELECTED_RESOURCEIDS into a String[].
                    if (details.has("SELECTED_RESOURCEIDS")) {
                        return validateSelectedResources(details);
                    } else {
                        String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Selected_ResourceIds_Missing");
                        return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.SELECTED_RESOURCE_IDS_MISSING, Response.Status.BAD_REQUEST);
                    }
                }
            }
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * Without PASSWDID the method fails with PASSWORD_ID_NOT_FOUND. With PASSWDID but no ACCESS it
     * succeeds without any slot check. Otherwise it works out the requested window and asks
     * AccessControlUtils.timeSlotValidation whether that window is free for this password.
     */
    public static JSONObject validateTimeSlotAvailability(JSONObject details) throws Exception
    {
        if(details.has("PASSWDID")) {
            Long passwordId = details.getLong("PASSWDID");
            Long accessControlId = AccessControlUtils.getAccessControlId(ResourceUtils.getAccountId(passwordId));
            // This format is lenient by default and the inputs are not trimmed, unlike
            // validateStartEndTime. Correct parsing therefore depends on that method having
            // validated the same strings earlier in the chain.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String message = "";
            if (details.has("ACCESS")) {
                String access = details.getString("ACCESS");
                Date startDateTime = null, endDateTime = null;
                // "later" uses the caller's times. Any other ACCESS value takes the start and end
                // that getRequestNowTimeInterval derives from the account's access control id,
                // read back as Date objects from STARTTIME and ENDTIME.
                if ("later".equalsIgnoreCase(access)) {
                    String startTime = details.getString("STARTTIME");
                    String endTime = details.getString("ENDTIME");
                    startTime = startTime + ":00";
                    endTime = endTime + ":00";
                    startDateTime = simpleDateFormat.parse(startTime);
                    endDateTime = simpleDateFormat.parse(endTime);
                } else {
                    JSONObject requestNowTimeInterval = AccessControlUtils.getRequestNowTimeInterval(accessControlId);
                    startDateTime = (Date) requestNowTimeInterval.get("STARTTIME");
                    endDateTime = (Date) requestNowTimeInterval.get("ENDTIME");
                }
                // The returned JSON carries STATUS and STATUS_MES; an unavailable slot is reported
                // with TIME_SLOT_NOT_AVAILABLE and HTTP OK, passing the utility's message text
                // through.
                JSONObject timeSlotAvailabilityJSON = AccessControlUtils.timeSlotValidation(passwordId, startDateTime, endDateTime);
                boolean isTimeSlotAvailable = (boolean) timeSlotAvailabilityJSON.get("STATUS");
                if (!isTimeSlotAvailable) {
                    String availabilityMes = timeSlotAvailabilityJSON.getString("STATUS_MES");
                    return JSONOutputUtils.setErrorStatus(availabilityMes, APIStatusCodes.TIME_SLOT_NOT_AVAILABLE, Response.Status.OK);
                }
            }
            return JSONOutputUtils.setSuccessStatus();
        }
        return JSONOutputUtils.setErrorStatus(PMPAPIConstants.TIME_SLOT_NOT_AVAILABLE, APIStatusCodes.PASSWORD_ID_NOT_FOUND, Response.Status.OK);
    }

    /**
     * Reports, for one password and requesting user, which action is pending on the matching
     * Ptrx_RequestRelease row. When a row exists it returns a success result holding both a
     * display string and a status code. When no row exists it returns the "not found" error with
     * code 42118.
     */
    public static JSONObject getPasswordRequestStatusAPIJSON(Long passwdId, Long userId,Long loggedInUserId) throws Exception
    {
        String statusVal = "";
        int statusCode = -1;
        SelectQueryImpl queryImpl =new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
        Column column = new Column("Ptrx_RequestRelease","*");
        queryImpl.addSelectColumn(column);
        // Both criteria are ANDed, so only a release row for this exact password and requester is
        // read, and getFirstRow takes the first if several match.
        Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0));
        queryImpl.setCriteria(criteria);
        DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
        if(dataObj.containsTable("Ptrx_RequestRelease"))
        {
            Row row = dataObj.getFirstRow("Ptrx_RequestRelease");
            // STATUS is unboxed to a primitive long. Value 2 maps to YET_TO_USE_CHECK_IN and 3 to
            // IN_USE_CHECK_IN; every other value falls to the approval branches below.
            long status = (long)row.get("STATUS");
            if(status == 2)
            {
                statusVal = I18NUserUtil.getMsg("java.GeneralTransformer.Yet_To_Use") + " " + I18NUserUtil.getMsg("java.GeneralTransformer.[Check_In]");
                statusCode = APIStatusCodes.YET_TO_USE_CHECK_IN;
            }
            else if(status == 3)
            {
                statusVal = I18NUserUtil.getMsg("java.GeneralTransformer.In_Use") + " " + I18NUserUtil.getMsg("java.GeneralTransformer.[Check_In]");
                statusCode = APIStatusCodes.IN_USE_CHECK_IN;
            }
            else
            {
                Long accountId = ResourceUtils.getAccountId(passwdId);
                Long accessControlId = AccessControlUtils.getAccessControlId(accountId);
                // With dual approval the text depends on who has already approved the request. If
                // nobody has approved yet, statusVal stays "" and statusCode stays -1, and that
                // pair is still returned as a success.
                if(AccessControlUtils.isDualApproved(accessControlId))
                {
                    Long requestId = AccessControlUtils.getPasswdReqID(passwdId, userId);
                    ArrayList<Long> approvedList = AccessControlUtils.getApprovedAdminIdList(requestId);
                    if (!approvedList.isEmpty()) {
                        // When the viewer is not among the approvers, the last admin in the
                        // approved list is named in the text, for example "MULTIAPPROVAL - <last
                        // approver> Reject".
                        if (!approvedList.contains(loggedInUserId)) {
                            String user = PMPUtils.getUserAuditName(new Long(approvedList.get(approvedList.size() - 1)));
                            statusVal = "MULTIAPPROVAL - " + user + " " + I18NUserUtil.getMsg("java.GeneralTransformer.Reject");
                            statusCode = APIStatusCodes.MULTI_APPROVAL_USER_REJECT;
                        } else {
                            // The viewer already approved, so no approver name is added and
                            // MULTI_APPROVAL_REJECT is returned instead.
                            statusVal = "MULTIAPPROVAL" + I18NUserUtil.getMsg("java.GeneralTransformer.Reject");
                            statusCode = APIStatusCodes.MULTI_APPROVAL_REJECT;
                        }
                    }
                }
                else
                {
                    // Single-approval controls always report the combined approve/reject action.
                    statusVal = I18NUserUtil.getMsg("java.GeneralTransformer.Approve") + " " + I18NUserUtil.getMsg("java.GeneralTransformer.Reject");
                    statusCode = APIStatusCodes.APPROVE_REJECT;
                }
            }
            return JSONOutputUtils.setSuccessStatus(statusVal,statusCode);
        }
        statusVal = "Password Request not found";
        statusCode =  42118;
        return JSONOutputUtils.setErrorStatus(statusVal,statusCode);
    }

    /**
     * Entry point for configuring access control on many resources or accounts at once. Validation
     * runs once and also normalises requestParams, adding timeDetails, option flags, the eight
     * add/remove sets and allApprovalAdmins, all of which configureAccessControlDetails reads for
     * every id. The loop never aborts on one bad id; each id yields a result entry with message,
     * status and statusCode.
     */
    public static JSONObject configureAccessControlAPI(JSONObject requestParams,boolean isResourceAccess) throws Exception {
        JSONObject result = validateConfigureAccessControlInputData(requestParams,isResourceAccess);
        if (!result.getBoolean("status")) {
            return result;
        }
        Long loggedInUserId = requestParams.getLong("LOGGEDINUSERID");
        String loggedInUserName = requestParams.getString("loggedInUserName");
        String ipAddress = requestParams.getString("ipAddress");
        int clientType = requestParams.getInt("clientType");
        JSONArray toBeConfiguredIds;
        // isResourceAccess chooses both the id list key and, later, whether the resource or the
        // account access-control table is written.
        if(isResourceAccess) {
            toBeConfiguredIds = requestParams.getJSONArray("resourceIds");
        }
        else {
            toBeConfiguredIds = requestParams.getJSONArray("accountIds");
        }
        int successCount = 0;
        JSONArray configurationResults = new JSONArray();
        for (int index = 0; index < toBeConfiguredIds.length(); index++) {

            Long accountId = null;
            Long resourceId;
            // Resource-mode entries keep this NA text as the account name in the audit record;
            // account mode replaces it with the real name once access is confirmed.
            String accountName = I18NUserUtil.getMsg("java.AddAccountAction.NA");
            JSONObject configurationOutput = new JSONObject();
            // Defaults are set to failure so an exception thrown before any result is known still
            // produces a "Failed" entry with FAILURE.
            int statusCode = APIStatusCodes.FAILURE;
            String status = "Failed";
            String message;
            try {
                 if(isResourceAccess) {
                     resourceId = toBeConfiguredIds.getLong(index);
                     configurationOutput.put("resourceId", resourceId);
                     // Configuration needs "complete" permission, stricter than the "readonly"
                     // check used when requesting passwords. A missing or forbidden id gets its
                     // own entry and is skipped without any audit record.
                     result = isResourceExistsAccessible(loggedInUserId, resourceId, "complete");
                     if (!result.getBoolean("status")) {
                         String message1 = result.getString("message");
                         statusCode = result.getInt("statusCode");
                         configurationOutput.put("message", message1);
                         configurationOutput.put("status", status);
                         configurationOutput.put("statusCode", statusCode);
                         configurationResults.put(configurationOutput);
                         continue;
                     }
                 }
                else {
                     accountId = toBeConfiguredIds.getLong(index);
                     configurationOutput.put("accountId", accountId);
                     result = isAccountExistsAccessible(loggedInUserId, accountId, "complete");
                     if (!result.getBoolean("status")) {
                         String message1 = result.getString("message");
                         statusCode = result.getInt("statusCode");
                         configurationOutput.put("message", message1);
                         configurationOutput.put("status", status);
                         configurationOutput.put("statusCode", statusCode);
                         configurationResults.put(configurationOutput);
                         continue;
                     }
                     // In account mode the owning resource is looked up so the resource-level
                     // reset availability, owner and sync checks in configureAccessControlDetails
                     // work the same way for both modes.
                     accountName = PMPUtils.getAccountName(accountId);
                     resourceId = ResourceUtils.getResourceIdFromAccountId(accountId);
                     configurationOutput.put("resourceId", resourceId);
                }
                String resourceName = PersistenceHandler.getResourceName(resourceId);

                // accountId is still null in resource mode; configureAccessControlDetails only
                // uses it when isResourceAccess is false.
                result = configureAccessControlDetails(resourceId, accountId,isResourceAccess,requestParams);
                if(result.getBoolean("status")) {
                    successCount++;
                    status = "Success";
                }
                message = result.getString("message");
                statusCode = result.getInt("statusCode");
                // Both outcomes are audited against the resource and account names, using the
                // changed or change-failed constant and the message returned by
                // configureAccessControlDetails.
                PersistenceHandler.resourceAudit(resourceName, accountName, loggedInUserName, ipAddress, result.getBoolean("status") ? AuditConstants.accessControlChanged : AuditConstants.accessControlChangeFailed, message, null, null, clientType);

            }
            catch (Exception exp) {
                // Any exception is logged at INFO and the entry gets the generic update-failed
                // text; status and statusCode keep whatever values they held when the exception
                // was thrown.
                message = I18NUserUtil.getMsg("pki.dashboardsetting.updatefailed");
                logger.log(Level.INFO, exp.toString());
            }
            // Written for both the normal and the exception path; skipped ids already added their
            // own entry before continue.
            configurationOutput.put("message", message);
            configurationOutput.put("status", status);
            configurationOutput.put("statusCode", statusCode);
            configurationResults.put(configurationOutput);
        }
            JSONObject details = new JSONObject();
            details.put("configurationResult", configurationResults);
            // All successes give SUCCESS, some give PARTIAL_FAILURE with the success count in the
            // message, and none give FAILURE. Every case uses HTTP OK and carries the per-id
            // entries. For example, three ids with two successes give a partial result reporting
            // 2.
            if (successCount == toBeConfiguredIds.length()) {
                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Success");
                return JSONOutputUtils.setSuccessStatus(message, APIStatusCodes.SUCCESS, Response.Status.OK,details);
            } else if (successCount > 0) {
                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Partial_Success",successCount);
                int statusCode = APIStatusCodes.PARTIAL_FAILURE;
                return JSONOutputUtils.setErrorStatus(message, statusCode, Response.Status.OK,details);
            } else {
                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Failure");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.FAILURE, Response.Status.OK,details);
            }
    }

    /**
     * Existence is checked before permission, so an unknown id reports RESOURCE_ID_INVALID rather
     * than UNAUTHORIZED_ACCESS. The error carries no explicit HTTP status argument.
     */
    public static JSONObject isResourceExistsAccessible(Long loggedInUserId,Long resourceId,String accessPermission) throws Exception{

        if (!ResourceUtils.isResourceExists(resourceId)) {
            String message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.RESOURCE_ID_INVALID);
        }
        if(!AuthorizationUtil.isResourceAccessible(loggedInUserId,accessPermission,resourceId))
        {
            String message = I18NUserUtil.getMsg("java.role.you_do_not_have_enough_permission");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.UNAUTHORIZED_ACCESS);
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * An account counts as existing when PMPUtils.getAccountName returns a non-null name; a null
     * name yields ACCOUNT_NOT_FOUND with the resource-not-found text.
     */
    public static JSONObject isAccountExistsAccessible(Long loggedInUserId,Long accountId,String accessPermission) throws Exception{
        String accountName = PMPUtils.getAccountName(accountId);
        if (accountName == null) {
            String message = PMPAPIConstants.RESOURCENOTFOUND_MESSAGE;
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.ACCOUNT_NOT_FOUND);
        }
        if(!AuthorizationUtil.isAccountAccessible(loggedInUserId,accessPermission,accountId))
        {
            String message = I18NUserUtil.getMsg("java.role.you_do_not_have_enough_permission");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.UNAUTHORIZED_ACCESS);
        }
        return JSONOutputUtils.setSuccessStatus();
    }


    /**
     * Must run before configureAccessControlDetails, which reads keys that only these steps put
     * into requestParams. JSONObject.put turns the stored HashSets into JSONArrays and the stored
     * HashMaps into JSONObjects with string keys, which is why later code uses getJSONArray,
     * getJSONObject and string lookups. The order also means id and role checks fail fast, before
     * any group or user tables are loaded.
     */
    public static JSONObject validateConfigureAccessControlInputData(JSONObject requestParams,boolean isResourceAccess) throws Exception{
        JSONObject result = validateIds(requestParams,isResourceAccess);
        if (!result.getBoolean("status")) {
            return result;
        }
        result = validateAccessControlMiscellaneousSettingDetails(requestParams);
        if (!result.getBoolean("status")) {
            return result;
        }
        result = getAutoApprovalDetails(requestParams);
        if (!result.getBoolean("status")) {
            return result;
        }
        result = getAccessControlUserDetails(requestParams);
        if (!result.getBoolean("status")) {
            return result;
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * A missing key, a non-array value or an empty array all end in the same catch, so each is
     * reported as an empty-list error. Resource lists use RESOURCE_ID_LIST_EMPTY; account lists
     * use code 52000.
     */
    private static JSONObject validateIds(JSONObject requestParams,boolean isResource) throws Exception{
        JSONArray ids;
        if(isResource) {
            try {
                ids = requestParams.getJSONArray("resourceIds");
                if (ids.isEmpty()) {
                    throw new Exception();
                }
            }
            catch (Exception e) {
                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Resource_List_Empty");
                int statusCode = APIStatusCodes.RESOURCE_ID_LIST_EMPTY;
                return JSONOutputUtils.setErrorStatus(message, statusCode,Response.Status.BAD_REQUEST);
            }
        }
        else{
            try {
                ids = requestParams.getJSONArray("accountIds");
                if (ids.isEmpty()) {
                    throw new Exception();
                }
            }
            catch (Exception e){
                    String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Account_List_Empty");
                    int statusCode = 52000;
                    return JSONOutputUtils.setErrorStatus(message, statusCode,Response.Status.BAD_REQUEST);
                }
        }

        // These three keys are read outside any try block, so a request missing one of them throws
        // out of this method instead of returning a status.
        Long loggedInUserId = requestParams.getLong("LOGGEDINUSERID");
        String loggedInUserName = requestParams.getString("loggedInUserName");
        String ipAddress = requestParams.getString("ipAddress");
        String auditTableName = MSPUtil.getAuditTableName();

        // A single id skips the role check. Two or more require the AccessControl_Bulk feature
        // role, and a refusal is written to the user audit as forbidden access before returning
        // UNAUTHORIZED with code 40003.
        if (ids.length() > 1 && !(PMPUserUtil.isUserWithFeatureRole(loggedInUserId, Roles.FeatureRole.get("AccessControl_Bulk").roleName))) {
            String message = PMPAPIConstants.USER_NOT_PERMITTED + " - "+ I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loggedInUserName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3);
            int statusCode = 40003;
            return JSONOutputUtils.setErrorStatus(message, statusCode, Response.Status.UNAUTHORIZED);
        }
        return JSONOutputUtils.setSuccessStatus();
    }


    /**
     * Hours are valid from 0 to 23 and minutes from 0 to 59, both inclusive; for example, 24 as an
     * hour or 60 as a minute returns false.
     */
    public static boolean isValidTime(int entry, boolean isHours) {
        if ((isHours && entry >= 0 && entry <= 23) || (!isHours && entry >= 0 && entry <= 59)) {
            return true;

        }
        return false;
    }

    /**
     * Copies each element with getLong, so a non-numeric element throws and no partial list is
     * returned.
     */
    public static ArrayList getLongArrayList(JSONArray jsonArray) throws Exception
    {
        ArrayList<Long> list = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            list.add(jsonArray.getLong(index));
        }
        return list;
    }

    /**
     * String counterpart of getLongArrayList; getString throws for an element that is not a JSON
     * string.
     */
    public static ArrayList getStringArrayList(JSONArray jsonArray) throws Exception {
        ArrayList<String> list = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            list.add(jsonArray.getString(index));
        }
        return list;
    }

    /**
     * Each setting is checked only when present, so omitted fields pass and later fall back to
     * stored or default values. numberOfApprovalAdmins must lie between 1 and the global admin
     * approval count, which is parsed from text; with a global count of 3, a value of 4 is
     * refused. Reminder minutes and grace time must be 1 to 60, and checkOutTime 0 to 9999.
     */
    public static JSONObject validateAccessControlMiscellaneousSettingDetails(JSONObject requestParams) throws Exception {
        Response.Status httpResponseCode = Response.Status.BAD_REQUEST;
        if (requestParams.has("numberOfApprovalAdmins")) {
            int approvalAdminCount = requestParams.getInt("numberOfApprovalAdmins");
            int generalSettingAdminCount = Integer.parseInt(PMPUtils.getPasswordAdminApprovalCount());
            if (approvalAdminCount < 1 || approvalAdminCount > generalSettingAdminCount) {
                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_AdminCount_OutOfRange", generalSettingAdminCount);
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.ADMIN_COUNT_OUT_OF_RANGE, httpResponseCode);
            }
        }

        if (requestParams.has("reminderMinutes")) {
            int reminderMinutes = requestParams.getInt("reminderMinutes");
            // Zero is rejected here, unlike REMINDERTIME in validateReminderTime, which accepts 0.
            if (reminderMinutes <= 0 || reminderMinutes > 60) {
                String message = I18NUserUtil.getMsg("jsp.resources.AccessControlView.Reminder_Minutes_less");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_REMAINDER_MINUTES, httpResponseCode);
            }
        }
        if (requestParams.has("graceTime")) {
            int graceTime = requestParams.getInt("graceTime");
            if (graceTime <= 0 || graceTime > 60) {
                String message = I18NUserUtil.getMsg("jsp.resources.AccessControlView.Atleast_Grace_time_less");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_GRACE_TIME, httpResponseCode);
            }
        }
        if (requestParams.has("checkOutTime")) {
            int checkOutTime = requestParams.getInt("checkOutTime");
            if (checkOutTime < 0 || checkOutTime > 9999) {
                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.auto_checkout_time");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_CHECK_OUT_TIME, httpResponseCode);
            }
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * Nothing is checked unless autoApprove is true. When it is, autoApproveOption must be one of
     * "time", "helpdesk", "allday" or "helpdesk_SDP", compared ignoring case. Each accepted option
     * writes something back into requestParams, either timeDetails or a boolean flag, which
     * configureAccessControlDetails reads with optBoolean or has.
     */
    public static JSONObject getAutoApprovalDetails(JSONObject requestParams) throws Exception
    {
        boolean autoApprove = requestParams.optBoolean("autoApprove",false);
        Response.Status httpResponseCode = Response.Status.BAD_REQUEST;
        if(autoApprove)
        {
            if(!requestParams.has("autoApproveOption"))
            {
                String message = I18NUserUtil.getMsg("jsp.resource.AccessControlView.Access_Control_autoapproval_No_Time_Configured_alert");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_OPTION, httpResponseCode);
            }
            String autoApproveOption = requestParams.getString("autoApproveOption");
            // The time option reads arrays from keys timesOfTheDay0 to timesOfTheDay7, each entry
            // formatted "H:M|H:M". Index 0 acts as an every-day setting and cannot be combined
            // with any other index. Any parse or index error is caught below and reported as
            // Correct_TimeDetails.
            if("time".equalsIgnoreCase(autoApproveOption)){
                try {
                    HashMap<Integer, JSONArray> autoApprovalDayTime = new HashMap<>();
                    boolean isEveryDay = false;
                    int dayIndex = 0;
                    // Key 0 is checked before the loop so isEveryDay is already known when the
                    // other indexes are visited.
                    if (requestParams.has("timesOfTheDay" + dayIndex)) {
                        isEveryDay = true;
                    }
                    // The bound is inclusive, so eight keys, 0 through 7, are examined.
                    while (dayIndex <=7) {
                        JSONArray autoApprovalTimeOfTheDay;
                        JSONArray autoApprovalTimeConfPerDay = new JSONArray();
                        if (requestParams.has("timesOfTheDay" + dayIndex)) {
                            // For example, sending both timesOfTheDay0 and timesOfTheDay3 fails
                            // when index 3 is reached.
                            if (dayIndex != 0 && isEveryDay) {
                                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Contains_Both_AllDays_And_OtherDays");
                                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS, httpResponseCode);
                            }

                            autoApprovalTimeOfTheDay = requestParams.getJSONArray("timesOfTheDay" + dayIndex);
                            // At most three time windows are allowed per day key; a fourth is
                            // refused before any entry is parsed.
                            if (autoApprovalTimeOfTheDay.length() > 3) {
                                String message = I18NUserUtil.getMsg("jsp.resource.AccessControlView.AutoApproval_Maximum_TimeConf");
                                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS, httpResponseCode);
                            }
                            String timeConfiguration;
                            ArrayList<String> stringTime = new ArrayList<>();
                            for (int index = 0; index < autoApprovalTimeOfTheDay.length(); index++) {

                                timeConfiguration = autoApprovalTimeOfTheDay.getString(index);
                                // split takes a regex, so the pipe is escaped. "09:00|17:30"
                                // yields from ["09","00"] and to ["17","30"]. A string without "|"
                                // makes timeConfig[1] throw an index error, which the outer catch
                                // turns into the time-details error.
                                String[] timeConfig = timeConfiguration.split("\\|");
                                String[] fromTime = timeConfig[0].split(":");
                                String[] toTime = timeConfig[1].split(":");

                                int fromTimerHours = Integer.parseInt(fromTime[0].trim());
                                int toTimerHours = Integer.parseInt(toTime[0].trim());
                                int fromTimerMins = Integer.parseInt(fromTime[1].trim());
                                int toTimerMins = Integer.parseInt(toTime[1].trim());

                                // Minute granularity is checked first: 09:05 passes and 09:07 is
                                // rejected, for either end of the window.
                                if ((fromTimerMins % 5) != 0 || (toTimerMins % 5) != 0) {
                                    String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Minutes_Not_Multiple_of_5");
                                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS, httpResponseCode);
                                }
                                // The whole-day window 0:0|0:0 is only allowed as the sole entry
                                // for its day.
                                if (fromTimerHours == 0 && fromTimerMins == 0 && toTimerHours == 0 && toTimerMins == 0 && autoApprovalTimeOfTheDay.length() > 1) {
                                    String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Contains_Both_AllDays_And_PartOfTheDay");
                                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS, httpResponseCode);
                                }
                                String time;
                                // Built from the parsed integers, so leading zeros vanish.
                                // "09:05|17:00" and "9:5|17:0" both become "9:5|17:0" and count as
                                // duplicates of each other.
                                time = fromTimerHours + ":" + fromTimerMins + "|" + toTimerHours + ":" + toTimerMins;
                                if (stringTime.contains(time)) {
                                    String message = I18NUserUtil.getMsg("jsp.resource.AccessControlView.AutoApproval_SameTime");
                                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS, httpResponseCode);
                                } else {
                                    stringTime.add(time);
                                }
                                // The range check runs after the duplicate check, so for example
                                // 25:00|26:00 is stored in stringTime before being rejected; the
                                // early return discards it anyway.
                                if (!(isValidTime(fromTimerHours, true) && isValidTime(toTimerHours, true) && isValidTime(fromTimerMins, false) && isValidTime(toTimerMins, false))) {
                                    String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Correct_TimeDetails");
                                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS, httpResponseCode);
                                }

                                // Accepted windows are stored as integers under FROM_HRS,
                                // FROM_MINS, TO_HRS and TO_MINS, the same keys
                                // mergeAutoApprovalTimeDetails reads back when combining with
                                // stored windows.
                                JSONObject autoApprovalMultipleTime = new JSONObject();
                                autoApprovalMultipleTime.put("FROM_HRS", fromTimerHours);
                                autoApprovalMultipleTime.put("FROM_MINS", fromTimerMins);
                                autoApprovalMultipleTime.put("TO_HRS", toTimerHours);
                                autoApprovalMultipleTime.put("TO_MINS", toTimerMins);
                                // start must be before end, except 0:0|0:0 which means the whole day
                                if (fromTimerHours > toTimerHours || (fromTimerHours == toTimerHours && ((fromTimerMins > toTimerMins || fromTimerMins == toTimerMins) && !(toTimerHours == 0 && toTimerMins == 0 && fromTimerHours == 0 && fromTimerMins == 0)))) {
                                    // Examples: 17:30|09:00 and 10:00|10:00 are refused, while
                                    // 09:00|17:30 and the whole-day 0:0|0:0 are kept.
                                    String message = I18NUserUtil.getMsg("jsp.resource.AccessControlView.AutoApproval_TimePicker_Lesser_EndTime");
                                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS, httpResponseCode);
                                } else {
                                    // The first window of a day stores the new array itself, since
                                    // JSONArray.put returns the same array; later windows append
                                    // to it.
                                    if (autoApprovalDayTime.containsKey(dayIndex)) {
                                        autoApprovalDayTime.get(dayIndex).put(autoApprovalMultipleTime);
                                    } else {
                                        autoApprovalDayTime.put(dayIndex, autoApprovalTimeConfPerDay.put(autoApprovalMultipleTime));
                                    }
                                }
                            }
                        }
                        dayIndex++;
                    }
                    // JSONObject.put turns the map into a JSONObject keyed "0" to "7", holding
                    // only the days that had windows; configureAccessControlDetails parses those
                    // keys back to integers.
                    requestParams.put("timeDetails",autoApprovalDayTime);
                } catch (Exception e)  {
                    String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Correct_TimeDetails");
                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS, httpResponseCode);
                }
            }
            else if("helpdesk".equalsIgnoreCase(autoApproveOption))
            {
                // Help-desk approval needs a configured help-desk integration; otherwise
                // HELP_DESK_NOT_CONFIGURED is returned and no flag is written.
                if (!HelpDeskUtil.isHelpDeskIntegrateConfigured()) {
                    String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_HelpDesk_NotConfigured");
                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.HELP_DESK_NOT_CONFIGURED, httpResponseCode);
                }
                requestParams.put("isHelpDesk",true);
            }
            else if ("allday".equalsIgnoreCase(autoApproveOption))
            {
                requestParams.put("isAllTimeAutoApprove",true);
            }
            else if("helpdesk_SDP".equalsIgnoreCase(autoApproveOption))
            {
                // Four conditions are required: the integration must be configured, the configured
                // app name must equal the literal checked below, the access template must be
                // enabled, and the thread-local org id must equal the MSP org id. Any failure
                // returns HELP_DESK_NOT_CONFIGURED.
                String HelpDeskConfiguredAppName = HelpDeskUtil.getHelpDeskAppName(HelpDeskUtil.getConfiguredHelpDeskApp());
                boolean isSDPAccessTemplate = StandAloneUtils.isSDPAccessTemplateEnabled();
                boolean isClientOrg = !MSPUtil.getOrgIdFromThreadLocal().equals(MSPUtil.getMSPOrgId().toString());
                if (!HelpDeskUtil.isHelpDeskIntegrateConfigured() || !("SDPOP".equals(HelpDeskConfiguredAppName)) || !isSDPAccessTemplate || isClientOrg) {
                    String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_HelpDesk_NotConfigured");
                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.HELP_DESK_NOT_CONFIGURED, httpResponseCode);
                }
                requestParams.put("isHelpDeskSDP",true);
            }
            else{
                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_valid_auto_approve_option");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_OPTION, httpResponseCode);
            }
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * Validates the eight optional add and remove lists for approval admins, approval admin
     * groups, exclude users and exclude user groups. Each id must appear in the matching lookup.
     * On success all eight keys are rewritten as sets, empty when the list was absent, so
     * configureAccessControlDetails can read every one unconditionally. An invalid id returns
     * early, before anything is written back.
     */
    public static JSONObject getAccessControlUserDetails(JSONObject requestParams) throws Exception
    {
        HashSet<Long> addApprovalAdmins = new HashSet<>();
        HashSet<Long> removeApprovalAdmins = new HashSet<>();
        HashSet<Long> addApprovalAdminGroups = new HashSet<>();
        HashSet<Long> removeApprovalAdminGroups = new HashSet<>();
        HashSet<String> addExcludeUsers = new HashSet<>();
        HashSet<String> removeExcludeUsers = new HashSet<>();
        HashSet<Long> addExcludeUserGroups = new HashSet<>();
        HashSet<Long> removeExcludeUserGroups = new HashSet<>();

        Response.Status httpResponseCode = Response.Status.BAD_REQUEST;
        try
        {
            // The user group table is loaded once, only when a group list is supplied, and all
            // four group lists are checked against its keys.
            if(requestParams.has("addApprovalAdminGroups") || requestParams.has("removeApprovalAdminGroups") || requestParams.has("addExcludeUserGroups") || requestParams.has("removeExcludeUserGroups"))
            {
                HashMap<Long,String> allUserGroupIds = getAllUserGroupsIds();
                if (requestParams.has("addApprovalAdminGroups")) {
                    JSONArray jsonArray = requestParams.getJSONArray("addApprovalAdminGroups");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Long groupId = jsonArray.getLong(index);
                        if(!allUserGroupIds.containsKey(groupId))
                        {
                            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_InValid_User_GroupId","addApprovalAdminGroups");
                            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_USER_GROUP_ID, httpResponseCode);
                        }
                        addApprovalAdminGroups.add(groupId);
                    }
                }
                if (requestParams.has("removeApprovalAdminGroups")) {
                    JSONArray jsonArray = requestParams.getJSONArray("removeApprovalAdminGroups");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Long groupId = jsonArray.getLong(index);
                        if(!allUserGroupIds.containsKey(groupId))
                        {
                            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_InValid_User_GroupId","removeApprovalAdminGroups");
                            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_USER_GROUP_ID, httpResponseCode);
                        }
                        removeApprovalAdminGroups.add(groupId);
                    }
                }
                if (requestParams.has("addExcludeUserGroups")) {
                    JSONArray jsonArray = requestParams.getJSONArray("addExcludeUserGroups");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Long groupId = jsonArray.getLong(index);
                        if(!allUserGroupIds.containsKey(groupId))
                        {
                            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_InValid_User_GroupId","addExcludeUserGroups");
                            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_USER_GROUP_ID, httpResponseCode);
                        }
                        addExcludeUserGroups.add(groupId);
                    }
                }
                if (requestParams.has("removeExcludeUserGroups")) {
                    JSONArray jsonArray = requestParams.getJSONArray("removeExcludeUserGroups");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Long groupId = jsonArray.getLong(index);
                        if(!allUserGroupIds.containsKey(groupId))
                        {
                            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_InValid_User_GroupId","removeExcludeUserGroups");
                            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_USER_GROUP_ID, httpResponseCode);
                        }
                        removeExcludeUserGroups.add(groupId);
                    }
                }
            }
            // Loaded and stored on every call, not only when admin lists are given, because
            // configureAccessControlDetails always reads allApprovalAdmins with getJSONObject.
            Map<Long,String[]> allApprovalAdminUsers = AccessControlUtils.getAccessControlNotAuthoriedAdmins(0l,0l,true);
            requestParams.put("allApprovalAdmins",allApprovalAdminUsers);
            if(requestParams.has("addApprovalAdmins") || requestParams.has("removeApprovalAdmins")) {
                if (requestParams.has("addApprovalAdmins")) {
                    JSONArray jsonArray = requestParams.getJSONArray("addApprovalAdmins");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Long userId = jsonArray.getLong(index);
                        if(!allApprovalAdminUsers.containsKey(userId))
                        {
                            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_InValid_UserId","addApprovalAdmins");
                            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_USER_ID, httpResponseCode);
                        }
                        addApprovalAdmins.add(userId);
                    }
                }
                if (requestParams.has("removeApprovalAdmins")) {
                    JSONArray jsonArray = requestParams.getJSONArray("removeApprovalAdmins");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Long userId = jsonArray.getLong(index);
                        if(!allApprovalAdminUsers.containsKey(userId))
                        {
                            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_InValid_UserId","removeApprovalAdmins");
                            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_USER_ID, httpResponseCode);
                        }
                        removeApprovalAdmins.add(userId);
                    }
                }
            }
            if(requestParams.has("addExcludeUsers") || requestParams.has("removeExcludeUsers")) {
                // The exclude candidate lookup runs only when an exclude list is present.
                Map<Long,String[]> allExcludeUsers = AccessControlUtils.getAccessControlNotExculedeUsers(-1l,0l,true);
                if (requestParams.has("addExcludeUsers")) {
                    JSONArray jsonArray = requestParams.getJSONArray("addExcludeUsers");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Long userId =jsonArray.getLong(index) ;
                        if(!allExcludeUsers.containsKey(userId))
                        {
                            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_InValid_UserId","addExcludeUsers");
                            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_USER_ID, httpResponseCode);
                        }
                        // Exclude user ids are stored as strings to match the String sets and the
                        // owner-id comparison used in configureAccessControlDetails.
                        addExcludeUsers.add(userId.toString());
                    }
                }
                if (requestParams.has("removeExcludeUsers")) {
                    JSONArray jsonArray = requestParams.getJSONArray("removeExcludeUsers");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Long userId =jsonArray.getLong(index) ;
                        if(!allExcludeUsers.containsKey(userId))
                        {
                            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_InValid_UserId","removeExcludeUsers");
                            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_USER_ID, httpResponseCode);
                        }
                        removeExcludeUsers.add(userId.toString());
                    }
                }
            }
        }
        catch (Exception e)
        {
            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Wrong_UserDetails");
            logger.log(Level.INFO,e.toString());
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_USER_DETAILS, httpResponseCode);
        }
        // Sets drop duplicates, so [5, 5, 7] is stored as two ids; JSONObject.put turns each set
        // into a JSONArray.
        requestParams.put("addApprovalAdmins",addApprovalAdmins);
        requestParams.put("removeApprovalAdmins",removeApprovalAdmins);
        requestParams.put("addApprovalAdminGroups",addApprovalAdminGroups);
        requestParams.put("removeApprovalAdminGroups",removeApprovalAdminGroups);
        requestParams.put("addExcludeUsers",addExcludeUsers);
        requestParams.put("removeExcludeUsers",removeExcludeUsers);
        requestParams.put("addExcludeUserGroups",addExcludeUserGroups);
        requestParams.put("removeExcludeUserGroups",removeExcludeUserGroups);
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * Applies one configuration to one resource or account. It starts from request values or fixed
     * defaults (1 admin, 15 reminder minutes, 10 grace minutes, 60 checkout minutes, reason
     * required). When a control already exists, stored settings become the defaults, so only
     * fields present in the request change. It then applies the add and remove sets, checks the
     * admin count and size caps, writes the main row, and copies child data from the old id to the
     * new one.
     */
    public static JSONObject configureAccessControlDetails(Long resourceId, Long accountId, boolean isResourceAccess, JSONObject requestParams) throws Exception
    {
            boolean enforceMultipleAdmins = requestParams.optBoolean("enforceMultipleAdmins",false);
            int approvalAdminCount = requestParams.optInt("numberOfApprovalAdmins",1);
            boolean isReasonRequired = requestParams.optBoolean("reasonRequired",true);
            boolean isRemind = requestParams.optBoolean("remindAdmins",false);
            int reminderMinutes = requestParams.optInt("reminderMinutes",15);
            boolean isGraceTime = requestParams.optBoolean("provideGraceTime",false);
            int graceTime = requestParams.optInt("graceTime",10);
            int checkoutTimeout = requestParams.optInt("checkOutTime",60);
            boolean isReset = requestParams.optBoolean("isReset", false);
            // Reset is checked here against the request value alone, and checked again below once
            // stored settings can supply the default.
            if(!isResetAvailableForResource(resourceId) && isReset)
            {
                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_reset_not_avialble");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.RESET_NOT_AVAILABLE);
            }
            boolean  isAutoApprove = requestParams.optBoolean("autoApprove",false);
            boolean isAllTimeAutoApprove = requestParams.optBoolean("isAllTimeAutoApprove",false);
            boolean isHelpDesk =requestParams.optBoolean("isHelpDesk",false);
            boolean isHelpDeskSDP = requestParams.optBoolean("isHelpDeskSDP",false);
            boolean overWriteTimeDetails = requestParams.optBoolean("overwriteTimeDetails",false);
            HashMap<Integer, JSONArray> autoApprovalDayTime = new HashMap<>();
            // Present only when the time option was validated; the keys are day indexes stored as
            // strings and parsed back to integers here.
            if (requestParams.has("timeDetails")) {
                    JSONObject timeDetails = requestParams.getJSONObject("timeDetails");
                    Iterator timeIterator = timeDetails.keys();
                    while (timeIterator.hasNext()) {
                        String key = (String) timeIterator.next();
                        autoApprovalDayTime.put(Integer.parseInt(key), timeDetails.getJSONArray(key));
                    }
            }
            // All eight arrays are expected to have been written by getAccessControlUserDetails;
            // getJSONArray throws if one is missing.
            ArrayList<Long> addApprovalAdmins = new ArrayList(requestParams.getJSONArray("addApprovalAdmins").toList());
            ArrayList<Long> removeApprovalAdmins = new ArrayList(requestParams.getJSONArray("removeApprovalAdmins").toList());
            ArrayList<Long> addApprovalAdminGroups = new ArrayList(requestParams.getJSONArray("addApprovalAdminGroups").toList());
            ArrayList<Long> removeApprovalAdminGroups = new ArrayList(requestParams.getJSONArray("removeApprovalAdminGroups").toList());
            ArrayList<String> addExcludeUsers = new ArrayList(requestParams.getJSONArray("addExcludeUsers").toList());
            ArrayList<String> removeExcludeUsers = new ArrayList(requestParams.getJSONArray("removeExcludeUsers").toList());
            ArrayList<Long> addExcludeUserGroups = new ArrayList(requestParams.getJSONArray("addExcludeUserGroups").toList());
            ArrayList<Long> removeExcludeUserGroups = new ArrayList(requestParams.getJSONArray("removeExcludeUserGroups").toList());
            Set<Long> approvalAdmins = new HashSet<>();
            Set<Long> approvalAdminGroups = new HashSet<>();
            Set<String> excludeUsers = new HashSet<>();
            Set<Long> excludeUserGroups = new HashSet<>();

            // A value of 0 means the resource or account has no existing control row, so the merge
            // with stored data is skipped.
            Long oldAccessControlId;
            if(isResourceAccess) {
                oldAccessControlId = AccessControlUtils.getTableSpecificAccessControlId("Ptrx_ResourceAccessControl", resourceId);
            }
            else{
                oldAccessControlId = AccessControlUtils.getTableSpecificAccessControlId("Ptrx_AccountAccessControl", accountId);
            }
            // The stored admins, admin groups, excluded users and excluded groups form the
            // starting sets. Each optX call below returns the request value when present and the
            // stored value otherwise.
            if(oldAccessControlId != 0) {
                approvalAdmins.addAll(AccessControlUtils.getAccessControlAdminsIds(oldAccessControlId));
                approvalAdminGroups.addAll(AccessControlUtils.getAccessControlAdminGroups(oldAccessControlId,true));
                excludeUsers.addAll(AccessControlUtils.getAccessControlUsers(oldAccessControlId, true));
                excludeUserGroups.addAll(AccessControlUtils.getAccessControlExcludedGroups(oldAccessControlId,true));

                JSONObject miscellaneousSettings = AccessControlUtils.getAccesscontrolMiscellaneousSettings(oldAccessControlId);
                enforceMultipleAdmins = requestParams.optBoolean("enforceMultipleAdmins",miscellaneousSettings.getBoolean("dual_approval"));
                approvalAdminCount = requestParams.optInt("numberOfApprovalAdmins",miscellaneousSettings.getInt("approval_count"));
                isReasonRequired = requestParams.optBoolean("reasonRequired",miscellaneousSettings.getBoolean("is_reason"));
                isRemind = requestParams.optBoolean("remindAdmins",miscellaneousSettings.getBoolean("is_remind"));
                reminderMinutes = requestParams.optInt("reminderMinutes",miscellaneousSettings.getInt("reminder_minutes"));
                isGraceTime = requestParams.optBoolean("provideGraceTime",miscellaneousSettings.getBoolean("is_gracetime"));
                graceTime = requestParams.optInt("graceTime",miscellaneousSettings.getInt("grace_time"));
                checkoutTimeout = requestParams.optInt("checkOutTime",miscellaneousSettings.getInt("checkout_timeout"));
                isReset = requestParams.optBoolean("isReset",miscellaneousSettings.getBoolean("reset_allowed"));

                if(!isResetAvailableForResource(resourceId) && isReset)
                {
                    String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_reset_not_avialble");
                    return JSONOutputUtils.setErrorStatus(message, 52004);
                }
                // If autoApprove is present and overwriteTimeDetails is false, stored windows are
                // merged with the new ones. With an empty new map the merge simply returns the
                // stored windows. If autoApprove is absent, every auto-approval flag and the
                // stored windows are kept as they were.
                if(requestParams.has("autoApprove")) {
                    if (!overWriteTimeDetails) {
                        HashMap<Integer, JSONArray> oldTimeDetails = AccessControlUtils.getAutoApprovalTime(oldAccessControlId);
                        if (oldTimeDetails != null && oldTimeDetails.size() > 0) {
                            HashMap resultObj = mergeAutoApprovalTimeDetails(oldTimeDetails, autoApprovalDayTime);
                            if (!(boolean) resultObj.get("status")) {
                                String message = (String) resultObj.get("message");
                                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS);
                            }
                            autoApprovalDayTime = (HashMap<Integer, JSONArray>) resultObj.get("MERGEDTIMEDETAILS");
                        }
                    }
                }
                else{
                    isAutoApprove = miscellaneousSettings.getBoolean("auto_approve");
                    isAllTimeAutoApprove = miscellaneousSettings.getBoolean("is_allday_autoapproved");
                    autoApprovalDayTime = AccessControlUtils.getAutoApprovalTime(oldAccessControlId);
                    isHelpDesk = miscellaneousSettings.getBoolean("helpdesk_approval");
                    isHelpDeskSDP = miscellaneousSettings.getBoolean("helpdesk_approval_sdp");
                }
            }
            // Removals are applied before additions, so an id in both lists ends up included; for
            // example, existing {4} with remove [4] and add [4] stays {4}.
            approvalAdmins.removeAll(removeApprovalAdmins);
            approvalAdmins.addAll(addApprovalAdmins);

            approvalAdminGroups.removeAll(removeApprovalAdminGroups);
            approvalAdminGroups.addAll(addApprovalAdminGroups);

            excludeUsers.removeAll(removeExcludeUsers);
            // Only newly added exclude users are compared with the resource owner's id. The
            // comparison is done as text, matching the string form used in
            // getAccessControlUserDetails.
            Long resourceOwnerId = PMPUtils.getResourceOwnerId(resourceId);
            if(addExcludeUsers.contains(String.valueOf(resourceOwnerId)))
            {
                String message = "Exclude users should not be resource owner";
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.EXCLUDE_USER_IS_RESOURCE_OWNER);
            }
            excludeUsers.addAll(addExcludeUsers);

            excludeUserGroups.removeAll(removeExcludeUserGroups);
            excludeUserGroups.addAll(addExcludeUserGroups);

            // groups stays null when no groups are excluded, and that null is what
            // updateAccessControlGroups receives.
            String[] groups = null;
            int excludeUserGroupsSize = excludeUserGroups.size();
            if(excludeUserGroupsSize > 0)
            {
                // More than 2000 excluded groups are refused with code 51008 before any write.
                if(excludeUserGroupsSize > 2000)
                {
                    logger.log(Level.FINE, "Default array limit exceeded.Unable to process");
                    String message = "Failure";
                    return JSONOutputUtils.setErrorStatus(message, 51008);
                }
                else {
                    groups = new String[excludeUserGroupsSize];
                    Iterator iter = excludeUserGroups.iterator();
                    int groupIndex = 0;
                    while (iter.hasNext()){
                        groups[groupIndex++] = iter.next().toString();
                    }
                }
            }

            // Without enforced multiple admins the required count becomes 1, whatever
            // numberOfApprovalAdmins says.
            if(!enforceMultipleAdmins)
            {
                approvalAdminCount = 1;
            }
            // allApprovalAdmins was stored from a map, so its keys are user ids as strings; hence
            // has(adminUserId.toString()) below.
            JSONObject allApprovalAdminUsers = requestParams.getJSONObject("allApprovalAdmins");
            Set<Long> allApprAdmins = new HashSet<>();
            int totalApprovalAdmins;
            // With admin groups, the total is the deduplicated union of group members found in
            // allApprovalAdmins and the directly chosen admins. For example, groups holding
            // {11,12,13}, of which only 11 and 12 are approval admins, plus direct {12,20}, give
            // 3. Without groups only the direct admins are counted.
            if(approvalAdminGroups != null && approvalAdminGroups.size() > 0) {
                HashSet<Long> allgrpAdmins = new HashSet<>();
                for(Long userGroupId : approvalAdminGroups) {
                    ArrayList grpAdmins = AccessControlUtils.getAdminsInGroup(userGroupId);
                    if(grpAdmins != null) {
                        allgrpAdmins.addAll(grpAdmins);
                    }
                }
                for(Long adminUserId : allgrpAdmins){
                    if(allApprovalAdminUsers.has(adminUserId.toString())) {
                        allApprAdmins.add(adminUserId);
                    }
                }
                allApprAdmins.addAll(approvalAdmins);
                totalApprovalAdmins = allApprAdmins.size();
            }
            else{
                totalApprovalAdmins = approvalAdmins.size();
            }
            // For example, a required count of 2 with one eligible admin fails with
            // ADMINS_LESS_THAN_APPROVAL_COUNT, before any data is written.
            if (totalApprovalAdmins < approvalAdminCount) {
                String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Less_ApprovalCount");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.ADMINS_LESS_THAN_APPROVAL_COUNT);
            }
            int approvalAdminGroupsSize = approvalAdminGroups.size();
            int excludeUsersSize = excludeUsers.size();
            // The same 2000 cap applies to approval admin groups and to excluded users; either
            // breach returns code 51008 with nothing written.
            if(approvalAdminGroupsSize > 2000)
            {
                logger.log(Level.FINE, "Default array limit exceeded.Unable to process");
                String message = "Failure";
                return JSONOutputUtils.setErrorStatus(message, 51008);
            }
            else if(excludeUsersSize > 2000)
            {
                logger.log(Level.FINE, "Default array limit exceeded.Unable to process");
                {
                    String message = "Failure";
                    return JSONOutputUtils.setErrorStatus(message, 51008);
                }
            }
            // The main row is written using the old id, and the id is then read back; that fresh
            // id is what the mapping table and every later child update receive alongside the old
            // one.
            Long newAccessControlId;
            if(isResourceAccess) {
                AccessControlUtils.updateAccessControlDetails(oldAccessControlId,resourceId,"Ptrx_ResourceAccessControl",String.valueOf(checkoutTimeout),String.valueOf(reminderMinutes),isReset,enforceMultipleAdmins,isReasonRequired,isRemind,isGraceTime,String.valueOf(graceTime),isAutoApprove,isHelpDesk,approvalAdminCount,isAllTimeAutoApprove,isHelpDeskSDP);
                newAccessControlId = AccessControlUtils.getTableSpecificAccessControlId("Ptrx_ResourceAccessControl", resourceId);
                AccessControlUtils.updateAccessControlResourceMappingTable(newAccessControlId, resourceId);
            }
            else{
                AccessControlUtils.updateAccessControlDetails(oldAccessControlId,accountId,"Ptrx_AccountAccessControl",String.valueOf(checkoutTimeout),String.valueOf(reminderMinutes),isReset,enforceMultipleAdmins,isReasonRequired,isRemind,isGraceTime,String.valueOf(graceTime),isAutoApprove,isHelpDesk,approvalAdminCount,isAllTimeAutoApprove,isHelpDeskSDP);
                newAccessControlId = AccessControlUtils.getTableSpecificAccessControlId("Ptrx_AccountAccessControl", accountId);
                AccessControlUtils.updateAccessControlAccountMappingTable(newAccessControlId,accountId);
            }
            // Auto-approval windows, admins, admin groups, excluded users and excluded groups are
            // each moved from the old id to the new one with their final merged contents.
            AccessControlUtils.updateAccessControlAutoApprovalDetails(oldAccessControlId, newAccessControlId, autoApprovalDayTime);
            AccessControlUtils.updateAccessControlAdmins(oldAccessControlId, newAccessControlId, approvalAdmins);
            AccessControlUtils.updateAccessControlAdminGroups(oldAccessControlId, newAccessControlId, approvalAdminGroups.toArray(new Long[approvalAdminGroupsSize]));
            AccessControlUtils.updateAccessControlUsers(oldAccessControlId, newAccessControlId, excludeUsers.toArray(new String[excludeUsersSize]));
            AccessControlUtils.updateAccessControlGroups(oldAccessControlId, newAccessControlId, groups);

        // Only when the AccessControl_LSP feature role is supported by the edition. ADMP data is
        // carried over for windowsdomain resources with a non-empty domain on a PAM edition when
        // ADMP is configured. Local group data is carried over for "windows" resources when
        // ClientUtil.isWindows is set.
        if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
            boolean isADMPConfigured = PAMConnector.pamAccess.isADMPConfigured();

            String res_syncType = PersistenceHandler.getSyncType(resourceId);
            String res_domainName = PersistenceHandler.getResourceDomain(resourceId);
            boolean isWindowsDomain = (res_syncType != null && "windowsdomain".equals(res_syncType));
            boolean hasDomainData = (res_domainName != null && !"".equals(res_domainName));

            boolean isADMPApplicable = (hasDomainData && isWindowsDomain && FeatureEditionMapper.isPAM());

            boolean isWindows = (res_syncType != null && "windows".equals(res_syncType) && ClientUtil.isWindows);

            if (isADMPConfigured && isADMPApplicable) {
                PAMConnector.pamAccess.updateADMPFeatures(oldAccessControlId, newAccessControlId);
                PAMConnector.pamAccess.updateADMPSelectedGroups(oldAccessControlId, newAccessControlId);
            }
            if (isWindows) {
                PAMConnector.pamAccess.updateLocalGroupFeatures(oldAccessControlId, newAccessControlId);
                PAMConnector.pamAccess.updateLocalSelectedGroups(oldAccessControlId, newAccessControlId);
            }
        }
            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Success");
            return JSONOutputUtils.setSuccessStatus(message, APIStatusCodes.SUCCESS);
    }

    /**
     * Combines stored and new auto-approval windows per day index 0 to 7. Old windows come first,
     * then new ones whose "H:M|H:M" key is not already present. A day with more than three
     * windows, or any day other than 0 alongside a day-0 entry in either map, fails. The result is
     * a plain map holding status, message and statusCode, or status true with MERGEDTIMEDETAILS.
     */
    public static HashMap mergeAutoApprovalTimeDetails(HashMap<Integer,JSONArray> oldDetails,HashMap<Integer,JSONArray> newDetails) throws Exception
    {
        HashMap details = new HashMap();
        String message = "";
        HashMap<Integer,JSONArray> timeDetails = new HashMap<>();
        // Day 0 in either map sets this flag, so an every-day setting in storage also blocks new
        // per-day windows, and the reverse.
        boolean containsEveryDay = false;;
        if(oldDetails.containsKey(0) || newDetails.containsKey(0))
        {
            containsEveryDay = true;
        }
        for (int day =0;day < 8;day++)
        {
            JSONArray current = new JSONArray();
            Set<String> time = new HashSet<>();
            if(oldDetails.containsKey(day))
            {
                JSONArray timeArr = oldDetails.get(day);
                for (int index = 0 ; index < timeArr.length(); index ++)
                {
                    JSONObject timeVal = timeArr.getJSONObject(index);
                    // The key uses the stored integer values, matching the format built in
                    // getAutoApprovalDetails; for example, old 9:0|12:0 plus new 9:0|12:0 and
                    // 13:0|17:0 merge into two windows.
                    String timeStr = timeVal.get("FROM_HRS").toString() + ":" +timeVal.get("FROM_MINS").toString()+"|"+ timeVal.get("TO_HRS")+":"+timeVal.get("TO_MINS");
                    time.add(timeStr);
                    current.put(timeVal);
                }
            }
            if(newDetails.containsKey(day))
            {
                JSONArray timeArr = newDetails.get(day);
                for (int index = 0 ; index < timeArr.length(); index ++)
                {
                    JSONObject timeVal = timeArr.getJSONObject(index);
                    String timeStr = timeVal.get("FROM_HRS").toString() + ":" +timeVal.get("FROM_MINS").toString()+"|"+ timeVal.get("TO_HRS")+":"+timeVal.get("TO_MINS");
                    if(!time.contains(timeStr))
                    {
                        time.add(timeStr);
                        current.put(timeVal);
                    }
                }
            }
            // The three-window limit is checked before the day-0 conflict, so a day breaking both
            // reports the maximum-windows message.
            if(time.size() > 3)
            {
                message = I18NUserUtil.getMsg("jsp.resource.AccessControlView.AutoApproval_Maximum_TimeConf");
                details.put("status",false);
                details.put("message",message);
                details.put("statusCode",APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS);
                return details;
            }
            // Every day 0 to 7 receives an entry, an empty array when neither map had windows for
            // it.
            timeDetails.put(day,current);
            if(containsEveryDay && day != 0 && (oldDetails.containsKey(day) || newDetails.containsKey(day))) {
                message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Contains_Both_AllDays_And_OtherDays");
                details.put("status",false);
                details.put("message",message);
                details.put("statusCode",APIStatusCodes.INVALID_AUTO_APPROVE_TIME_DETAILS);
                return details;
            }
        }
        details.put("status",true);
        details.put("MERGEDTIMEDETAILS",timeDetails);
        return details;
    }

    /**
     * Reset is offered only for resources whose upper-cased OS type is not a certificate type and
     * whose DNS name is non-blank; a null or whitespace-only DNS name gives false.
     */
    public static boolean isResetAvailableForResource(Long resourceId) throws Exception
    {
        String osType = PersistenceHandler.getOSType(resourceId).toUpperCase();
        String dnsName = PersistenceHandler.getDNSName(resourceId);
        if(!(ResourceUtils.isCertificateType(osType)) && dnsName != null && !"".equals(dnsName.trim()))
        {
            return true;
        }
        return  false;
    }

    /**
     * Returns the subset of the given ids found in Ptrx_UserGroup; an empty input array skips the
     * query and yields an empty set.
     */
    public static Set<Long> checkValidUserGroupIds(Long[] groupIds) throws Exception
    {
        Set<Long> validGroupIds = new HashSet<>();
        if(groupIds.length > 0)
        {
            Column col = new Column("Ptrx_UserGroup", "USERGROUPID");
            Criteria crit = new Criteria(col, groupIds, 8);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", crit);
            Iterator userGroupItr = dataObj.getRows("Ptrx_UserGroup");
            while (userGroupItr.hasNext()) {
                Row userGroupRow = (Row) userGroupItr.next();
                Long grpId = (Long) userGroupRow.get("USERGROUPID");
                validGroupIds.add(grpId);
            }
        }
        return validGroupIds;
    }

    /**
     * Builds a map from USERGROUPID to GROUPNAME over the Ptrx_UserGroup rows returned;
     * getAccessControlUserDetails uses only its keys to validate group ids.
     */
    public static HashMap<Long,String> getAllUserGroupsIds() throws Exception
    {
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", null);
        Iterator iter = dataObj.getRows("Ptrx_UserGroup");
        HashMap<Long,String> groups = new HashMap<>();
        while (iter.hasNext()) {
            Row groupRow = (Row) iter.next();
            long groupId = (Long) groupRow.get("USERGROUPID");
            String groupName  = (String)groupRow.get("GROUPNAME");
            groups.put(groupId,groupName);
        }
        return groups;
    }


    /**
     * Disables access control on each given resource or account. It runs only validateIds, which
     * includes the bulk role check, and not the settings checks. Each id needs "complete"
     * permission and an active control; otherwise it fails on its own. The summary follows the
     * same all, some or none pattern as configureAccessControlAPI.
     */
    public static JSONObject disableAccessControlAPI(JSONObject requestParams, boolean isResourceAccess) throws Exception {
        JSONObject result = validateIds(requestParams, isResourceAccess);
        if (!result.getBoolean("status")) {
            return result;
        }
        Long loggedInUserId = requestParams.getLong("LOGGEDINUSERID");
        String loggedInUserName = requestParams.getString("loggedInUserName");
        String ipAddress = requestParams.getString("ipAddress");
        int clientType = requestParams.getInt("clientType");
        JSONArray toBeDisabledIds;
        if (isResourceAccess) {
            toBeDisabledIds = requestParams.getJSONArray("resourceIds");
        } else {
            toBeDisabledIds = requestParams.getJSONArray("accountIds");
        }
        int successCount = 0;
        JSONArray configurationResults = new JSONArray();
        for (int index = 0; index < toBeDisabledIds.length(); index++) {

            Long accountId = null;
            Long resourceId;
            String accountName = I18NUserUtil.getMsg("java.AddAccountAction.NA");
            JSONObject configurationOutput = new JSONObject();
            int statusCode = APIStatusCodes.FAILURE;
            String status = "Failed";
            String message;
            try {
                if (isResourceAccess) {
                    resourceId = toBeDisabledIds.getLong(index);
                    result = isResourceExistsAccessible(loggedInUserId, resourceId, "complete");
                    if (!result.getBoolean("status")) {
                        String message1 = result.getString("message");
                        statusCode = result.getInt("statusCode");
                        configurationOutput.put("message", message1);
                        configurationOutput.put("status", status);
                        configurationOutput.put("statusCode", statusCode);
                        configurationResults.put(configurationOutput);
                        continue;
                    }
                    // In resource mode the id is added to the entry only after the permission
                    // check, so entries for missing or forbidden resources carry no resourceId.
                    configurationOutput.put("resourceId", resourceId);
                } else {
                    accountId = toBeDisabledIds.getLong(index);
                    configurationOutput.put("accountId", accountId);
                    result = isAccountExistsAccessible(loggedInUserId, accountId, "complete");
                    if (!result.getBoolean("status")) {
                        String message1 = result.getString("message");
                        statusCode = result.getInt("statusCode");
                        configurationOutput.put("message", message1);
                        configurationOutput.put("status", status);
                        configurationOutput.put("statusCode", statusCode);
                        configurationResults.put(configurationOutput);
                        continue;
                    }
                    accountName = PMPUtils.getAccountName(accountId);
                    resourceId = ResourceUtils.getResourceIdFromAccountId(accountId);
                    configurationOutput.put("resourceId", resourceId);
                }
                if (accountId != null) {
                    configurationOutput.put("accountId", accountId);
                }
                String resourceName = PersistenceHandler.getResourceName(resourceId);
                Long accessControlId;
                String accessControlTable;
                Long toBeDisabledId;
                // The mode selects the lookup, the table name and the id that disbleAccessControl
                // receives, keeping resource and account controls separate.
                if (isResourceAccess) {
                    accessControlId = AccessControlUtils.getResourceAccessControlId(resourceId);
                    accessControlTable = "Ptrx_ResourceAccessControl";
                    toBeDisabledId = resourceId;
                } else {
                    accessControlId = AccessControlUtils.getAccountsAccessControlId(accountId);
                    accessControlTable = "Ptrx_AccountAccessControl";
                    toBeDisabledId = accountId;
                }
                // An id whose control is not active fails with Disable_AccessControl_NotConfigured
                // and is skipped without an audit record.
                if (!AccessControlUtils.isAccessControlAllowed(accessControlId)) {
                    String message1 = I18NUserUtil.getMsg("java.restapi.AccessControl.Disable_AccessControl_NotConfigured");
                    configurationOutput.put("message", message1);
                    configurationOutput.put("status", status);
                    configurationOutput.put("statusCode", APIStatusCodes.FAILURE);
                    configurationResults.put(configurationOutput);
                    continue;
                }

                // Both outcomes are audited. Success records the deactivated constant with NA as
                // detail; failure records the change-failed constant with the checkout-reason text
                // and sets FAILURE.
                boolean isDisabled = AccessControlUtils.disbleAccessControl(accessControlId, toBeDisabledId, accessControlTable);
                if (isDisabled) {
                    successCount++;
                    message = AuditConstants.accessControlDeactivated;
                    status = "Success";
                    PersistenceHandler.resourceAudit(resourceName, accountName, loggedInUserName, ipAddress, AuditConstants.accessControlDeactivated, I18NUserUtil.getMsg("java.AddAccountAction.NA"), null, null, clientType);
                } else {
                    message = AuditConstants.accessControlChangeFailed;
                    statusCode = APIStatusCodes.FAILURE;
                    PersistenceHandler.resourceAudit(resourceName, accountName, loggedInUserName, ipAddress, AuditConstants.accessControlChangeFailed, I18NUserUtil.getMsg("jsp.lsp.checkout.reason"), null, null, clientType);
                }
            } catch (Exception exp) {
                // Exceptions are logged at INFO and the entry reports the generic update-failed
                // text with FAILURE.
                message = I18NUserUtil.getMsg("pki.dashboardsetting.updatefailed");
                statusCode = APIStatusCodes.FAILURE;
                logger.log(Level.INFO, exp.toString());
            }
            configurationOutput.put("message", message);
            configurationOutput.put("status", status);
            configurationOutput.put("statusCode", statusCode);
            configurationResults.put(configurationOutput);
        }
        JSONObject details = new JSONObject();
        details.put("configurationResult", configurationResults);
        // A full success returns the deactivated audit constant as its message. Partial and total
        // failure use localised texts, with the partial text including the success count. All
        // three use HTTP OK and carry the per-id entries.
        if (successCount == toBeDisabledIds.length()) {
            String message = AuditConstants.accessControlDeactivated;
            return JSONOutputUtils.setSuccessStatus(message, APIStatusCodes.SUCCESS, Response.Status.OK, details);
        } else if (successCount > 0) {
            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Disable_AccessControl_Partial_Success", successCount);
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.PARTIAL_FAILURE, Response.Status.OK, details);
        } else {
            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Disable_AccessControl_Partial_Failure");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.FAILURE, Response.Status.OK, details);
        }
    }

}
