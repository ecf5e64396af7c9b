/*
 * Builds the JSON description of one account, as shown to the requesting user, from an account
 * row, the JSON already built for its resource, and the user data and settings held by the shared
 * ResourceAPIUtils. getAllAccountDetails runs each step in a fixed order, and every step writes
 * into the accountDetails object. Later steps read values that earlier steps stored there, such as
 * passwordId, isRemoteAppOnly, accessControlId and isRequestRequired. Favourite, TOTP and
 * access-control facts come from the DataObject that ResourceAPIUtils already fetched. Request
 * state, remote apps, help desk flags and user lists come from separate lookups.
 */
package com.adventnet.passtrix.restapi.resources;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountDetailsClass {
    private final ResourceAPIUtils resourceAPIUtils;
    /**
     * Output object that every step writes into and that getAllAccountDetails returns; the
     * access-control steps also read their inputs back from it.
     */
    JSONObject accountDetails = new JSONObject();
    JSONObject resourceDetails;
    Long accountId;
    Row accountRow;

    private AccountDetailsClass(ResourceAPIUtils resourceAPIUtils) {
        this.resourceAPIUtils = resourceAPIUtils;
    }

    public AccountDetailsClass(ResourceAPIUtils resourceAPIUtils, Row accRow, JSONObject resDetails) {
        this.resourceAPIUtils = resourceAPIUtils;
        accountRow = accRow;
        accountId = accountRow.getLong("ACCOUNTID");
        resourceDetails = resDetails;
    }

    /**
     * The order matters: passwordId (basic details) and isRemoteAppOnly (remote apps) must be in
     * accountDetails before getAllAccessControlDetails reads them, and that step needs the
     * resource's resourceOwnerId, isCertificate, resourceUrl and autoLogonList.
     */
    public JSONObject getAllAccountDetails() throws Exception {
        getBasicAccountDetails();
        getFavouriteDetails();
        getRemoteAppDetails();
        getHelpDeskDetails();
        getAllAccessControlDetails();
        getTOTPDetails();
        return accountDetails;
    }

    private void getBasicAccountDetails() throws Exception {
        String accountName = accountRow.getString("LOGINNAME");
        Long passwordId = accountRow.getLong("PASSWDID");
        Long accountPasswordRuleId = accountRow.getLong("PASSWDRULEID");
        String accountPasswordPolicy = PersistenceHandler.getPasswordRule(accountPasswordRuleId);

        accountDetails.put("accountId", accountId);
        accountDetails.put("accountName", accountName);
        accountDetails.put("passwordId", passwordId);
        accountDetails.put("accountPasswordPolicy", accountPasswordPolicy);
    }

    private void getFavouriteDetails() throws Exception {
        boolean isFavourite = false;
        // If the fetched result has no favourite table at all, the account is reported as not a
        // favourite instead of querying again.
        if (resourceAPIUtils.resourceAccountsDataObj.containsTable("Ptrx_FavouritePasswords")) {
            Criteria favouriteCriteria = new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"), accountId, 0);
            Row favouriteRow = resourceAPIUtils.resourceAccountsDataObj.getRow("Ptrx_FavouritePasswords", favouriteCriteria);
            isFavourite = favouriteRow != null;
        }
        accountDetails.put("isFavouritePassword", isFavourite);
    }

    private void getRemoteAppDetails() throws Exception {
        // Outside the PAM edition no remote-app lookup is made, so isRemoteAppOnly is false and
        // remoteAppList is left out.
        if (!FeatureEditionMapper.isPAM()) {
            accountDetails.put("isRemoteAppOnly", false);
            return;
        }
        JSONObject remoteAppObject = AMPPMPIntegUtil.getSharedRemoteApp(accountId, Long.valueOf(resourceAPIUtils.userId));
        boolean isRemoteAppOnly = remoteAppObject.getBoolean("IS_REMOTE_APP_ONLY");
        accountDetails.put("isRemoteAppOnly", isRemoteAppOnly);
        if (remoteAppObject.has("REMOTE_APP_LIST")) {
            JSONObject remoteAppList = remoteAppObject.getJSONObject("REMOTE_APP_LIST");
            JSONArray remoteAppArray = new JSONArray();
            // REMOTE_APP_LIST maps id strings to names, e.g. {"12":"Notepad"} becomes
            // [{remoteAppId:12, remoteAppName:"Notepad"}]; Long.parseLong throws on a key that is
            // not a number.
            for (String remoteAppId : remoteAppList.keySet()) {
                String remoteAppName = remoteAppList.getString(remoteAppId);
                JSONObject remoteAppDetails = new JSONObject();
                remoteAppDetails.put("remoteAppId", Long.parseLong(remoteAppId));
                remoteAppDetails.put("remoteAppName", remoteAppName);
                remoteAppArray.put(remoteAppDetails);
            }
            accountDetails.put("remoteAppList", (Object) remoteAppArray);
        }

    }

    private void getHelpDeskDetails() {
        // The per-account flag goes to isTicketIdRequiredMandatory, while the per-user help desk
        // flag goes to the key spelled isTickedIdRequired.
        boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(resourceAPIUtils.userId, accountId);
        boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(resourceAPIUtils.userId);
        accountDetails.put("isTickedIdRequired", helpdeskRetrieve);
        accountDetails.put("isTicketIdRequiredMandatory", retrievalHelpDesk);
    }

    private void getAllAccessControlDetails() throws Exception {
        // Must run first, because the lines below read accessControlId and
        // isAccessControlHelpdeskConfigure back out of accountDetails.
        getBasicAccessControlDetails();
        long accessControlId = accountDetails.getLong("accessControlId");
        long resourceOwnerId = resourceDetails.getLong("resourceOwnerId");
        boolean isAccessControlHelpdeskConfigure = accountDetails.getBoolean("isAccessControlHelpdeskConfigure");
        // Unboxing fails with a NullPointerException unless ResourceAPIUtils loaded HELPDESKCONF
        // into generalSettings beforehand.
        boolean helpDeskConfiguredSetting = (boolean) resourceAPIUtils.generalSettings.get("HELPDESKCONF");
        boolean isRequestRequired = isRequestRequired(accessControlId, resourceOwnerId);
        // Stored before getAccessControlStatus, which reads isRequestRequired from accountDetails
        // rather than taking it as an argument.
        accountDetails.put("isRequestRequired", isRequestRequired);
        // A ticket is needed only if all three hold; e.g. request required and helpdesk approval
        // on the control, but HELPDESKCONF off, gives false.
        boolean isTicketIdRequiredForAccessControl = isRequestRequired && isAccessControlHelpdeskConfigure && helpDeskConfiguredSetting;
        accountDetails.put("isTicketIdRequiredForAccessControl", isTicketIdRequiredForAccessControl);
        JSONObject accessControlStatus = getAccessControlStatus(resourceDetails, accountDetails);
        accountDetails.put("passwordStatus", accessControlStatus.get("passwordStatus"));
        accountDetails.put("passwordStatusCode", accessControlStatus.get("passwordStatusCode"));
    }

    private void getBasicAccessControlDetails() throws Exception {
        long accessControlId = 0;
        boolean helpDeskApproval = false;
        boolean isReasonChecked = false;
        Criteria accountCriteria = new Criteria(Column.getColumn("Ptrx_AccessControlMapping", "ACCOUNTID"), accountId, 0);
        // The join only keeps access controls whose STATUS is true, so an inactive control counts
        // as none.
        Criteria joinCriteria = new Criteria(Column.getColumn("Ptrx_AccessControlMapping", "ACCESSCONTROL_ID"), Column.getColumn("Ptrx_AccessControl", "ACCESSCONTROL_ID"), 0);
        Criteria activeCriteria = new Criteria(Column.getColumn("Ptrx_AccessControl", "STATUS"), true, 0);
        joinCriteria = joinCriteria.and(activeCriteria);
        Join mapJoin = new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControl", joinCriteria, 2);
        Row accessRow = resourceAPIUtils.resourceAccountsDataObj.getRow("Ptrx_AccessControl", accountCriteria, mapJoin);
        // With no active control, the id stays 0, which isRequestRequired and
        // getAccessControlStatus treat as "no access control".
        if (accessRow != null) {
            accessControlId = (long) accessRow.getLong("ACCESSCONTROL_ID");
            helpDeskApproval = (boolean) accessRow.getBoolean("HELPDESK_APPROVAL");
            isReasonChecked = (boolean) accessRow.getBoolean("IS_REASON");
        }
        accountDetails.put("accessControlId", accessControlId);
        accountDetails.put("isAccessControlHelpdeskConfigure", helpDeskApproval);
        accountDetails.put("isReasonRequiredForPasswordRequest", isReasonChecked);
    }


    public boolean isRequestRequired(long accessControlId, long resourceOwnerId) throws Exception {
        // A null or empty map leaves isRestApiEnabled false.
        HashMap restApiDetail = PMPAPIUtil.getRestAPIDetailsForUser(resourceAPIUtils.userId);
        boolean isRestApiEnabled = false;
        if (restApiDetail != null && restApiDetail.size() != 0) {
            isRestApiEnabled = (boolean) (Boolean) restApiDetail.get("ISRESTAPIENABLED");
        }
        // && binds tighter than ||, so this reads: super admin, or a CLI user without REST API
        // enabled; either skips the request.
        if (resourceAPIUtils.isSuperAdmin || PMPAPIUtils.isCliUserExists(resourceAPIUtils.userId) && !isRestApiEnabled) {
            return false;
        } else if (resourceAPIUtils.userId == resourceOwnerId) {
                return false;
        } else if (accessControlId == 0) {
            return false;
        } else {
            // a request is needed unless the user is listed as an access control user
            Criteria crit = new Criteria(Column.getColumn("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID"), accessControlId, 0);
            crit = crit.and(new Criteria(Column.getColumn("Ptrx_AccessControlUsers", "USER_ID"), resourceAPIUtils.userId, 0));
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
            // No matching user row means the table is absent from the result, so the request is
            // required.
            return !dataObj.containsTable("Ptrx_AccessControlUsers");
        }
    }

    public JSONObject getAccessControlStatus(JSONObject resourceDetails, JSONObject accountDetails) throws Exception {
        JSONObject result = new JSONObject();
        long accessControlId = accountDetails.getLong("accessControlId");
        long passwordId = accountDetails.getLong("passwordId");
        boolean isRequestRequired = accountDetails.getBoolean("isRequestRequired");
        String accessControlStatus;
        int statusCode;

        // Precedence of outcomes: request state first; then "in use" when a control exists and the
        // password is in use; otherwise CAN_USE with the masked or certificate text.
        if (isRequestRequired) {
            JSONObject passwordStatus = requestStatus(resourceAPIUtils.userId, resourceDetails, accountDetails);
            accessControlStatus = passwordStatus.getString("passwordStatus");
            statusCode = passwordStatus.getInt("passwordStatusCode");
        } else if (accessControlId != 0 && AccessControlUtils.isPasswordInUse(passwordId)) {
            accessControlStatus = I18NUserUtil.getMsg("java.AccessControlUtils.In_Use");
            statusCode = APIStatusCodes.IN_USE;
        } else {
            accessControlStatus = getPasswordStatus(resourceDetails, accountDetails);
            statusCode = APIStatusCodes.CAN_USE;
        }
        result.put("passwordStatus", accessControlStatus);
        result.put("passwordStatusCode", statusCode);
        return result;
    }

    public String getPasswordStatus(JSONObject resourceDetails, JSONObject accountDetails) throws Exception {
        // For a certificate the status text is the certificate file name, not a mask.
        boolean isCertificate = resourceDetails.getBoolean("isCertificate");
        String passwordStatus;
        if (isCertificate) {
            long passwordId = accountDetails.getLong("passwordId");
            passwordStatus = ResourceUtils.getCertificateFileName(passwordId);
        } else {
            // optString yields an empty string when resourceUrl is absent.
            String resourceURL = resourceDetails.optString("resourceUrl");
            JSONArray autoLogonList = resourceDetails.getJSONArray("autoLogonList");
            boolean isRemoteAppOnlyShare = accountDetails.getBoolean("isRemoteAppOnly");
            boolean isUserCheck = !resourceAPIUtils.isAdminTypeRole && (autoLogonList.length() > 0 || ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL));
            passwordStatus = getPasswordStatus(isUserCheck, isRemoteAppOnlyShare);
        }
        return passwordStatus;
    }

    public String getPasswordStatus(boolean isUserCheck, boolean isRemoteAppOnlyShare) throws Exception {
        // "####" marks a password that may not be retrieved, "****" one that may
        if (isUserCheck && (!resourceAPIUtils.generalSettings.get("RETRIEVE_PASSWORD") || !resourceAPIUtils.userGeneralSettings.get("PASSRETRIVEDFORAUTOLOGON") || isRemoteAppOnlyShare)) {
            return "####";
        }
        return "****";
    }

    public JSONObject requestStatus(long userId, JSONObject resourceDetails, JSONObject accountDetails) throws Exception {
        int status = 0;
        long passwordId = accountDetails.getLong("passwordId");
        Column col = new Column("Ptrx_RequestRelease", "PASSWDID");
        Criteria crit = new Criteria(col, passwordId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", crit);
        // Only one request row is read for this password and user; with none, status stays 0 and
        // falls to the raise-request case.
        if (dataObj.containsTable("Ptrx_RequestRelease")) {
            Row requestRow = (Row) dataObj.getRow("Ptrx_RequestRelease");
            // STATUS is read through toString and parsed, so a non-numeric value throws
            // NumberFormatException.
            status = Integer.parseInt(requestRow.get("STATUS").toString());
        }
        String message;
        int statusCode;
        switch (status) {
            case 1:
                message = I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval");
                statusCode = APIStatusCodes.WAITING_FOR_APPROVAL;
                break;
            case 2:
                message = I18NUserUtil.getMsg("java.AccessControlUtils.Check_Out");
                statusCode = APIStatusCodes.CHECK_OUT;
                break;
            case 3:
                // A checked-in request shows the usual mask or file name followed by the localized
                // check-in suffix.
                message = getPasswordStatus(resourceDetails, accountDetails) + I18NUserUtil.getMsg("java.GeneralTransformer.[Check_In]");
                statusCode = APIStatusCodes.CHECK_IN;
                break;
            default:
                message = I18NUserUtil.getMsg("java.AccessControlUtils.Request");
                statusCode = APIStatusCodes.RAISE_REQUEST;
                break;
        }
        JSONObject result = new JSONObject();
        result.put("passwordStatus", message);
        result.put("passwordStatusCode", statusCode);
        return result;
    }

    public void getTOTPDetails() throws Exception {
        boolean isTOTPConfigured = false;
        if (resourceAPIUtils.resourceAccountsDataObj.containsTable("Ptrx_TOTP_Details")) {
            Criteria totpCriteria = new Criteria(Column.getColumn("Ptrx_TOTP_Details", "ACCOUNTID"), accountId, 0);
            Row totpRow = resourceAPIUtils.resourceAccountsDataObj.getRow("Ptrx_TOTP_Details", totpCriteria);
            // totpValidity is only added when a TOTP row exists for the account; otherwise only
            // isTOTPConfigured false is written.
            if (totpRow != null) {
                isTOTPConfigured = true;
                int totpValidity = Integer.parseInt(totpRow.get("TOTP_VALIDITY").toString());
                accountDetails.put("totpValidity", totpValidity);
            }
        }
        accountDetails.put("isTOTPConfigured", isTOTPConfigured);
    }
}
