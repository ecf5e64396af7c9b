/*
 * Serves a user's paged request for resources and their accounts as JSON. The constructor resolves
 * the user's super-admin and admin-type role once. getResourceAccountListOutput checks the limit,
 * loads global and per-user settings into the maps, and picks a query by view type. It then adds
 * search, count, start index, range and sort, runs the query, and builds one entry per resource
 * with its accounts. The fetched DataObject and the settings maps are kept in package-visible
 * fields that AccountDetailsClass reads while building each account, so they must be filled before
 * accounts are built.
 */
package com.adventnet.passtrix.restapi.resources;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Iterator;

import javax.ws.rs.core.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceAPIUtils {
    /**
     * Package-visible state read directly by AccountDetailsClass.
     */
    long userId;
    boolean isSuperAdmin;
    boolean isAdminTypeRole;
    DataObject resourceAccountsDataObj;
    HashMap<String, Boolean> generalSettings = new HashMap<>();
    HashMap<String, Boolean> userGeneralSettings = new HashMap<>();

    public ResourceAPIUtils(long userId) throws Exception {
        this.userId = userId;
        this.isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
        this.isAdminTypeRole = PMPUserUtil.isUserWithAdminTypeRole(this.userId);
    }

    public JSONObject getResourceAccountListOutput(JSONObject details) throws Exception {
        // limit defaults to 100; anything above 10000 returns an error object with HTTP OK rather
        // than throwing.
        int limit = details.optInt("limit", 100);
        if (limit > 10000) {
            return JSONOutputUtils.setErrorStatus(I18NUserUtil.getMsg("java.api.maxLimitExceeded", new Object[]{Integer.valueOf(10000)}), APIStatusCodes.MAX_LIMIT_EXCEEDED, Response.Status.OK);
        }
        // Must run before building accounts, since getAccountList and AccountDetailsClass unbox
        // values from these maps.
        getGeneralSettingsRequired();
        ResourceQueryUtils resourceQuery = new ResourceQueryUtils(this.userId);
        SelectQuery queryImpl = getSelectQuery(details, resourceQuery);
        resourceQuery.addSearchCriteria(details);
        // The total is taken after search criteria are added but before addRange and
        // addSortColumns.
        int count = resourceQuery.getTotalRowsCount();
        int startIndex = details.optInt("startIndex", 0);
        // A startIndex equal to the count passes; only one greater than the count is rejected.
        if (startIndex > count) {
            return JSONOutputUtils.setErrorStatus(I18NUserUtil.getMsg("java.api.startIndexExceeded", new Object[]{Integer.valueOf(10000)}), APIStatusCodes.START_INDEX_EXCEEDED_TOTAL_COUNT, Response.Status.OK);
        }
        resourceQuery.addRange(details);
        resourceQuery.addSortColumns();
        JSONObject resourceAccountList = getResourceAccountList(queryImpl);
        resourceAccountList.put("accountsTotalCount", count);
        return resourceAccountList;
    }

    private void getGeneralSettingsRequired() throws Exception {
        boolean helpDeskConfiguredSetting = PMPUtils.isSettingEnabled("HELPDESKCONF");
        boolean retrievePassword = PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD");
        this.generalSettings.put("HELPDESKCONF", Boolean.valueOf(helpDeskConfiguredSetting));
        this.generalSettings.put("RETRIEVE_PASSWORD", Boolean.valueOf(retrievePassword));
        boolean isAutoLogonAllowed = PMPUtils.isUserOptionEnabled(Long.valueOf(this.userId), "MOBILEOPENCONNECTIONACCESS");
        boolean isReasonRequired = PMPUtils.isUserOptionEnabled(Long.valueOf(this.userId), "RETRIEVALREASON");
        boolean passRetrieveAutoLogon = PMPUtils.isUserOptionEnabled(Long.valueOf(this.userId), "PASSRETRIVEDFORAUTOLOGON");
        this.userGeneralSettings.put("MOBILEOPENCONNECTIONACCESS", Boolean.valueOf(isAutoLogonAllowed));
        this.userGeneralSettings.put("RETRIEVALREASON", Boolean.valueOf(isReasonRequired));
        this.userGeneralSettings.put("PASSRETRIVEDFORAUTOLOGON", Boolean.valueOf(passRetrieveAutoLogon));
    }

    private SelectQuery getSelectQuery(JSONObject details, ResourceQueryUtils resourceQuery) throws Exception {
        SelectQuery queryImpl;
        // Any unrecognized or missing viewType falls through to the shared-accounts query.
        switch (details.optString("viewType", "allPasswords")) {
            case "favouritePasswords":
                queryImpl = resourceQuery.getFavouritePasswordsQuery();
                break;
            case "recentlyAccessedPasswords":
                queryImpl = resourceQuery.getRecentPasswordsQuery();
                break;
            default:
                queryImpl = resourceQuery.getSharedAccountsQuery();
                break;
        }
        return queryImpl;
    }

    public JSONObject getResourceAccountList(SelectQuery queryImpl) throws Exception {
        // Kept in the field so every AccountDetailsClass built below reads favourites, TOTP and
        // access control from this one result.
        this.resourceAccountsDataObj = PersistenceHandler.persistence.get(queryImpl);
        JSONObject result = new JSONObject();
        JSONArray resourceList = new JSONArray();
        // A result without resource rows still returns an empty resourceList.
        if (this.resourceAccountsDataObj.containsTable("Ptrx_Resource")) {
            Iterator resItr = this.resourceAccountsDataObj.getRows("Ptrx_Resource");
            while (resItr.hasNext()) {
                Row resRow = (Row) resItr.next();
                ResourceDetailsClass resDetailsObj = new ResourceDetailsClass(this, resRow);
                JSONObject resourceDetails = resDetailsObj.getResourceDetails();
                resourceDetails.put("accountList", getAccountList(resourceDetails));
                resourceList.put(resourceDetails);
            }
        }
        result.put("resourceList", resourceList);
        return result;
    }

    private JSONArray getAccountList(JSONObject resourceDetails) throws Exception {
        JSONArray accountList = new JSONArray();
        long resourceId = resourceDetails.getLong("resourceId");
        Criteria accountResourceCriteria = new Criteria(Column.getColumn("Ptrx_Account", "RESOURCEID"), resourceId, 0);
        // Read once per resource and copied into every account; if the settings were never loaded,
        // get returns null and booleanValue throws.
        boolean isReasonRequiredForPasswordRetrieval = this.userGeneralSettings.get("RETRIEVALREASON").booleanValue();
        // Accounts are taken from the already fetched result and filtered to this resource's
        // RESOURCEID, not queried again.
        Iterator accItr = this.resourceAccountsDataObj.getRows("Ptrx_Account", accountResourceCriteria);
        while (accItr.hasNext()) {
            Row accountRow = (Row) accItr.next();
            AccountDetailsClass accDetailsObj = new AccountDetailsClass(this, accountRow, resourceDetails);
            JSONObject accountDetails = accDetailsObj.getAllAccountDetails();
            accountDetails.put("isReasonRequired", isReasonRequiredForPasswordRetrieval);
            accountList.put(accountDetails);
        }
        return accountList;
    }
}
