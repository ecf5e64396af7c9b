/*
 * Discovers Windows domain accounts in Active Directory for a domain-controller resource and turns
 * them into stored accounts, group memberships, saved import criteria and sync schedules. HTTP
 * entry points such as getADGroups, importDomainAccounts and getDomainAccountDetails read request
 * parameters and check that the caller may use a stored login credential. They then either run
 * discovery in-process through WindowsDomainADDiscoveryActions or send a JSON job to an app
 * gateway. Gateway results come back through storeFetchedGroups and
 * persistDiscoveryResultFromGateway, which use the same persistDiscoveredGroup path as local
 * imports, so both routes write the same tables. Newly created accounts can then get a password
 * reset, which runs on a background thread for interactive imports.
 */
package com.adventnet.passtrix.domainaccounts;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.CDNServerUtil;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.actions.WindowsDomainADDiscoveryActions;
import com.adventnet.passtrix.appgateway.general.AppGatewayMappingUtils;
import com.adventnet.passtrix.appgateway.probe.AppGatewayServerUtils;
import com.adventnet.passtrix.appgateway.task.AGTaskDispatcher;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.schedule.ScheduleUtiles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.calvodex.passtrix.framework.crypto.PasstrixCryptoUtil;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so all request threads share the same wUtil helper and the same
 * Occurrence constants; no method keeps per-call state in fields.
 */
public class DiscoverDomainAccounts {

    private static Logger log = Logger.getLogger(DiscoverDomainAccounts.class.getName());
    public static HashMap<Long, HashMap<String, String>> userGroupHash = new HashMap<Long, HashMap<String, String>>();
    /**
     * Set once by the static initializer and left null if WorkStationDiscoverUtil.getInstance
     * throws. isAccountExistsInAD is its only reader here, and any exception that a null value
     * causes is caught there.
     */
    public static WorkStationDiscoverUtil wUtil = null;
    /**
     * The order number is what getDomainAccountScheduleDetails compares with the OCCURENCE column,
     * and value is the string used in schedule parameters and JSON output. For example, a stored 2
     * is reported as "days", and an incoming "monthly" selects the MONTHLY branch of the schedule
     * parsers.
     */
    public enum Occurrence {
        
        ONCE("once", 1),
        DAYS("days", 2),
        MONTHLY("monthly", 3);
       
        public final String value;
        public final int order; 
                
        Occurrence(String val, int i) {
            this.value = val;
            this.order = i;            
        }
                
    }

    static {
        // A failure here is logged and not rethrown, so the class still loads and every other
        // method works; only the AD existence check loses its helper.
        try {
            wUtil = WorkStationDiscoverUtil.getInstance();
        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception occurred while initialize WorkStationDiscoverUtil", exception);
        }
    }
    

    /**
     * Returns JSON with either "errorMessage" or "adGroups" plus the flags isGatewayResource and
     * showGroupActions. For a gateway-mapped resource the list is empty and the real groups arrive
     * later through storeFetchedGroups, read back by refreshDomainADGroups.
     */
    public static JSONObject getADGroups(HttpServletRequest request) throws Exception {        
        JSONObject adGroupsJson = new JSONObject();
        String userName = PasstrixliteUtil.getUserName(request);
        Long userId = PersistenceHandler.getUserId(userName);
        String domainName = request.getParameter("domainName");
        String dcName = request.getParameter("dcName");
        String adLoginName = request.getParameter("loginName");
        String adPassword = request.getParameter("password");
        // resourceId, loginResourceId and loginAccountId are parsed outside the try block, so a
        // missing or non-numeric value throws NumberFormatException to the caller instead of
        // returning an error JSON; importDomainAccounts defaults the login ids to 0 instead.
        Long resourceId = Long.parseLong(request.getParameter("resourceId"));
        
        Long adLoginResourceId = Long.parseLong(request.getParameter("loginResourceId"));
        Long adLoginAccountId = Long.parseLong(request.getParameter("loginAccountId"));

        // Both ids non-zero means the caller chose a stored account as the AD login instead of
        // typing a name and password; a single zero falls back to the request's loginName and
        // password.
        if (adLoginResourceId != 0L && adLoginAccountId != 0L) {
            String resName = PersistenceHandler.getResourceName(adLoginResourceId);
            String loginAccessType = DiscoverDomainAccounts.getAccessType(userId, adLoginResourceId);
            // The stored account must belong to the named login resource, and the caller must own
            // that resource, be a super admin, or hold "complete" access from getAccessType.
            // Without the first check, any account id could be paired with a resource the caller
            // owns to read another resource's password.
            if (!isAccountOfResource(adLoginAccountId, adLoginResourceId) || (!PersistenceHandler.isResourceOwner(resName, userId) && !ResourceUtils.isSuperAdmin(userId) && !"complete".equals(loginAccessType))) {
                adGroupsJson.put("errorMessage", I18NUserUtil.getMsg("java.audit_reason.Https_proxy.UnAuthorised_access"));
                return adGroupsJson;
            } else {
                // On success the typed credentials are discarded and replaced by the stored
                // account name and its decrypted password, looked up through the account's
                // password id.
                long passwdId = PersistenceHandler.getPasswordId(adLoginAccountId);
                adLoginName = ResourceUtils.getAccountName(passwdId);
                adPassword = PersistenceHandler.getPassword(passwdId);
            }
        }
        String adGroupNameCrit = request.getParameter("adGroupNameCrit");
        String[] adGroupNameValue = AuthorizationUtil.getParameterValues(request, "adGroupNameValue");
        // SSL is never enabled on this path; the flag only flows into the input JSON as false.
        boolean isSSL = false;

        // Fills in a blank domain name or domain controller name from the resource row, so the
        // request may omit either one.
        String[] domainContext = resolveDomainContext(resourceId, domainName, dcName);
        domainName = domainContext[0];
        dcName = domainContext[1];
        try {
            JSONObject inputJson = buildADInputJson(domainName, dcName, adLoginName, adPassword, isSSL, resourceId);
            // Null criteria become "" and a null value array becomes an empty JSON array, so the
            // discovery code always finds both keys.
            inputJson.put("adGroupNameCrit", adGroupNameCrit != null ? adGroupNameCrit : "");
            inputJson.put("adGroupNameValue", new JSONArray(adGroupNameValue != null ? adGroupNameValue : new String[0]));
            if (AppGatewayMappingUtils.isResourceMappedwithGateway(resourceId)) {
                // Cached groups and their fetch time are cleared before dispatch, so a refresh
                // before the gateway replies shows an empty list with no timestamp instead of
                // stale data.
                clearFetchedGroups(resourceId);
                // A disabled gateway returns at once with an error; the cache stays cleared and no
                // job is sent.
                if (AppGatewayServerUtils.isGatewayDisabled(resourceId)) {
                    adGroupsJson.put("errorMessage", I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.AppGateway_disabled"));
                    return adGroupsJson;
                }
                // No schedule instance id is passed, because this is an interactive group listing,
                // not a scheduled discovery.
                AGTaskDispatcher.getInstance().dispatchDiscoveryJobToAppGateway(null, inputJson, "AD Group Retrieval");
                adGroupsJson.put("adGroups", new ArrayList<String>());
                adGroupsJson.put("isGatewayResource", true);
                adGroupsJson.put("lastUpdatedTime", "");
                adGroupsJson.put("showGroupActions", false);
                return adGroupsJson;
            }
            // Local path: the LDAP work runs synchronously in this request thread, and the result
            // has either "errorMessage" or an "adGroups" array of objects with a "name".
            JSONObject result = new WindowsDomainADDiscoveryActions(inputJson).fetchADGroups();
            if (result.has("errorMessage")) {
                String error = result.getString("errorMessage");
                // Only the AD_SERVER_NOT_REACHABLE code is turned into a localized message; any
                // other error text is passed to the caller as it is.
                if ("AD_SERVER_NOT_REACHABLE".equals(error)) {
                    adGroupsJson.put("errorMessage", I18NUserUtil.getMsg("java.resource.domainaccount.adserver.servernotreachable"));
                    log.log(Level.SEVERE, "AD server not reachable.");
                } else {
                    adGroupsJson.put("errorMessage", error);
                }
                return adGroupsJson;
            }
            adGroupsJson.put("adGroups", extractGroupNames(result.optJSONArray("adGroups")));
            adGroupsJson.put("isGatewayResource", false);
            adGroupsJson.put("showGroupActions", true);
        } catch (Exception exception) {
            adGroupsJson.put("errorMessage", I18NUserUtil.getMsg("java.resource.domainaccount.fetch.adgroups.exception"));
            log.log(Level.SEVERE, "Exception while getting AD groups from Active Directory", exception);
        }
        return adGroupsJson;
    }

    /**
     * For gateway resources this reads the cached result that the gateway stored, without
     * contacting AD again; for other resources it runs a full getADGroups with the same request,
     * so the request must carry all of getADGroups's parameters.
     */
    public static JSONObject refreshDomainADGroups(HttpServletRequest request) throws Exception {
        JSONObject adGroupsJson = new JSONObject();
        Long resourceId = Long.parseLong(request.getParameter("resourceId"));
        try {
            if (AppGatewayMappingUtils.isResourceMappedwithGateway(resourceId)) {
                ArrayList<String> fetchedGroups = getFetchedGroupNames(resourceId);
                adGroupsJson.put("adGroups", fetchedGroups);
                adGroupsJson.put("isGatewayResource", true);
                adGroupsJson.put("lastUpdatedTime", getFetchedGroupsUpdatedTime(resourceId));
                // Group actions are offered only once the cache holds at least one group, so an
                // empty or still-pending gateway fetch hides them.
                adGroupsJson.put("showGroupActions", !fetchedGroups.isEmpty());
                return adGroupsJson;
            }
            return getADGroups(request);
        } catch (Exception exception) {
            adGroupsJson.put("errorMessage", I18NUserUtil.getMsg("java.resource.domainaccount.fetch.adgroups.exception"));
            log.log(Level.SEVERE, "Exception while refreshing AD groups", exception);
        }
        return adGroupsJson;
    }

    /**
     * True when one Ptrx_Account row matches both the account id and the resource id, so a real
     * account passed with the wrong resource gives false.
     */
    private static boolean isAccountOfResource(Long accountId, Long resourceId) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountId, 0)
                .and(new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, 0));
        DataObject accountObj = PersistenceHandler.getObjects("Ptrx_Account", criteria);
        return accountObj.containsTable("Ptrx_Account");
    }

    /**
     * A null array yields an empty list; an entry without "name" adds "" through optString, not
     * null.
     */
    private static ArrayList<String> extractGroupNames(JSONArray adGroupsArr) {
        ArrayList<String> adGroups = new ArrayList<String>();
        if (adGroupsArr != null) {
            for (int i = 0; i < adGroupsArr.length(); i++) {
                adGroups.add(adGroupsArr.getJSONObject(i).optString("name"));
            }
        }
        return adGroups;
    }

    /**
     * Every string key is always present, with null turned into "", so the receiving discovery
     * code and the gateway job never see missing keys; resourceId is put as it is.
     */
    private static JSONObject buildADInputJson(String domainName, String dcName, String adLoginName, String adPassword, boolean isSSL, Long resourceId) {
        JSONObject inputJson = new JSONObject();
        inputJson.put("domainName", domainName != null ? domainName : "");
        inputJson.put("dcName", dcName != null ? dcName : "");
        inputJson.put("loginName", adLoginName != null ? adLoginName : "");
        inputJson.put("password", adPassword != null ? adPassword : "");
        inputJson.put("isSSL", isSSL);
        inputJson.put("resourceId", resourceId);
        return inputJson;
    }

    /**
     * Only blank values are replaced: with domainName "corp" and dcName "", dcName becomes the
     * resource's IPADDRESS value and "corp" is kept. A lookup failure is logged and the inputs are
     * returned unchanged.
     */
    private static String[] resolveDomainContext(Long resourceId, String domainName, String dcName) {
        try {
            if (!isValidValue(domainName) || !isValidValue(dcName)) {
                JSONObject dcDetails = getDomainControllerDetails(resourceId);
                if (!isValidValue(domainName)) {
                    domainName = dcDetails.optString("domainName", "");
                }
                if (!isValidValue(dcName)) {
                    dcName = dcDetails.optString("domainControllerName", "");
                }
            }
        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception while resolving domain context from resource", exception);
        }
        return new String[] {domainName, dcName};
    }

    /**
     * Replaces the cached gateway result for the resource: old group rows and the old timestamp
     * are deleted, a new timestamp is written, and then one row per group with its name and
     * adsPath is written.
     */
    public static void storeFetchedGroups(Long resourceId, JSONArray adGroups) throws Exception {
        clearFetchedGroups(resourceId);
        // The fetch time is written before the empty check, so an empty gateway answer still
        // records when the fetch finished while leaving no group rows.
        storeFetchedTime(resourceId);
        if (adGroups == null || adGroups.length() == 0) {
            return;
        }
        DataObject dataObj = PersistenceHandler.getNewDO();
        for (int i = 0; i < adGroups.length(); i++) {
            JSONObject group = adGroups.getJSONObject(i);
            Row row = new Row("PTRX_DOMAINACCOUNT_FETCHEDGROUPS");
            row.set("RESOURCEID", resourceId);
            row.set("GROUPNAME", group.optString("name"));
            row.set("ADSPATH", group.optString("adsPath"));
            dataObj.addRow(row);
        }
        PersistenceHandler.update(dataObj);
    }

    /**
     * FETCHEDTIME holds epoch milliseconds, which getFetchedGroupsUpdatedTime formats for display.
     */
    private static void storeFetchedTime(Long resourceId) throws Exception {
        DataObject dataObj = PersistenceHandler.getNewDO();
        Row row = new Row("PTRX_DOMAINACCOUNT_FETCHSTATUS");
        row.set("RESOURCEID", resourceId);
        row.set("FETCHEDTIME", System.currentTimeMillis());
        dataObj.addRow(row);
        PersistenceHandler.update(dataObj);
    }

    /**
     * Clears both the group rows and the fetch-status row, so getFetchedGroupsUpdatedTime returns
     * "" until the next store.
     */
    private static void clearFetchedGroups(Long resourceId) throws Exception {
        deleteRowsOfResource("PTRX_DOMAINACCOUNT_FETCHEDGROUPS", "RESOURCEID", resourceId);
        deleteRowsOfResource("PTRX_DOMAINACCOUNT_FETCHSTATUS", "RESOURCEID", resourceId);
    }

    /**
     * Reads all rows of the table whose column equals resourceId and deletes them in one update;
     * nothing is written when no row matches.
     */
    private static void deleteRowsOfResource(String tableName, String resourceIdColumn, Long resourceId) throws Exception {
        DataObject existing = PersistenceHandler.getObjects(tableName, resourceIdColumn, resourceId);
        if (existing.containsTable(tableName)) {
            // Rows are copied out first so that deleteRow does not run while the DataObject's row
            // iterator is still in use.
            ArrayList<Row> rows = new ArrayList<Row>();
            Iterator<Row> iterator = existing.getRows(tableName);
            while (iterator.hasNext()) {
                rows.add(iterator.next());
            }
            for (Row row : rows) {
                existing.deleteRow(row);
            }
            PersistenceHandler.update(existing);
        }
    }

    /**
     * Returns names in the order the DataObject yields them, or an empty list when the resource
     * has no cached rows.
     */
    public static ArrayList<String> getFetchedGroupNames(Long resourceId) throws Exception {
        ArrayList<String> groups = new ArrayList<String>();
        DataObject dataObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_FETCHEDGROUPS", "RESOURCEID", resourceId);
        if (dataObj.containsTable("PTRX_DOMAINACCOUNT_FETCHEDGROUPS")) {
            Iterator<Row> iterator = dataObj.getRows("PTRX_DOMAINACCOUNT_FETCHEDGROUPS");
            while (iterator.hasNext()) {
                groups.add(iterator.next().getString("GROUPNAME"));
            }
        }
        return groups;
    }

    /**
     * Returns "" when there is no status row or when FETCHEDTIME is not numeric; otherwise returns
     * the time formatted by AuditUtils.
     */
    public static String getFetchedGroupsUpdatedTime(Long resourceId) throws Exception {
        DataObject dataObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_FETCHSTATUS", "RESOURCEID", resourceId);
        if (dataObj.containsTable("PTRX_DOMAINACCOUNT_FETCHSTATUS")) {
            Row row = dataObj.getFirstRow("PTRX_DOMAINACCOUNT_FETCHSTATUS");
            Object fetchedTime = row.get("FETCHEDTIME");
            if (fetchedTime instanceof Number) {
                return AuditUtils.getFormattedDateString(((Number) fetchedTime).longValue());
            }
        }
        return "";
    }

    /**
     * A null or empty input list yields a new empty list. A null criterion or an empty value array
     * returns the input list unchanged. "NotEquals" removes exact, case-sensitive matches from the
     * input list itself and returns that same list. Every other criterion builds a new list of
     * groups that match any value, without duplicates.
     */
    public static ArrayList filterADGroupsWithCriteria(ArrayList adGroups, String adGroupNameCrit, String[] adGroupNameValue) {

        ArrayList adGroupsWithFilter = new ArrayList();
        if (adGroups != null && adGroups.size() > 0) {
            if (adGroupNameCrit != null && adGroupNameValue.length > 0) {
                // Removal uses List.contains, so "NotEquals" here is case-sensitive, unlike the
                // case-insensitive NotEquals test in isValueMatchCriteria.
                if ("NotEquals".equals(adGroupNameCrit)) {
                    for (String adGroupPattern : adGroupNameValue) {
                        if (adGroups.contains(adGroupPattern)) {
                            adGroups.remove(adGroupPattern);
                        }
                    }
                    return adGroups;
                } else {
                    // Example with StartsWith and values [dev]: groups [Admins, DevOps, Dev] give
                    // [DevOps, Dev]. A group that matches several values is still added once
                    // because of the contains check.
                    for (Object adGroupObj : adGroups) {
                        String adGroupName = (String) adGroupObj;
                        for (String adGroupPattern : adGroupNameValue) {
                            if (isValueMatchCriteria(adGroupName, adGroupNameCrit, adGroupPattern)) {
                                if (!adGroupsWithFilter.contains(adGroupName)) {
                                    adGroupsWithFilter.add(adGroupName);
                                }
                            }
                        }
                    }
                }
            } else {
                return adGroups;
            }
        }
        return adGroupsWithFilter;

    }

    /**
     * Null criteria or a null pattern gives false, and an unknown criteria string gives true. All
     * text comparisons ignore case except Regex.
     */
    public static boolean isValueMatchCriteria(String value, String criteria, String pattern) {

        if (criteria != null && pattern != null) {

            switch (criteria) {
                case "StartsWith":
                    if (value.toLowerCase().startsWith(pattern.toLowerCase())) {
                        return true;
                    }
                    break;
                case "EndsWith":
                    if (value.toLowerCase().endsWith(pattern.toLowerCase())) {
                        return true;
                    }
                    break;
                case "Equals":
                    if (value.equalsIgnoreCase(pattern)) {
                        return true;
                    }
                    break;
                case "NotEquals":
                    if (!value.equalsIgnoreCase(pattern)) {
                        return true;
                    }
                    break;
                case "Contains":
                    if (value.toLowerCase().contains(pattern.toLowerCase())) {
                        return true;
                    }
                    break;
                case "Regex":
                    // The pattern is compiled on each call and must match the whole value: "Dev.*"
                    // matches "DevOps" but not "MyDev". An invalid pattern throws
                    // PatternSyntaxException out of this method.
                    Pattern patt = Pattern.compile(pattern);
                    Matcher matcher = patt.matcher(value);
                    if (matcher.matches()) {
                        return true;
                    }
                    break;
                default:
                    return true;
            }
        }

        return false;
    }
    
    /**
     * Inserts or updates the PTRX_DOMAINACCOUNT_ADINFO row for this domain name and
     * domain-controller resource, marks that domain as default, and saves the import criteria. Any
     * exception is logged and swallowed, and the returned DataObject is the one read before the
     * change if persistence failed.
     */
    public static DataObject updateADDetails(String domainName, String domainController, String adLoginName, String adPassword, boolean isSSL, Long resourceId, Long accountId, String adGroupNameCrit, String adGroupNameValue, String accountNameCrit, String accountNameValue, String selectedADGroups, Long domainControllerResourceId, boolean domainaccountpwdresetconfirm, boolean resetNewAccountsPwd, String adsPath, String baseDN) throws Exception {
    	
    	// The row is keyed by domain name plus domain-controller resource id, so importing the
    	// same domain through a second controller resource creates a second row.
    	Criteria crit = (new Criteria(new Column("PTRX_DOMAINACCOUNT_ADINFO", "DOMAIN_NAME"), (Object) domainName,0)).and(new Criteria(new Column("PTRX_DOMAINACCOUNT_ADINFO", "DOMAINCONTROLLERRESOURCEID"), (Object) domainControllerResourceId,0));    	
        DataObject dataObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_ADINFO", crit);       
        try {
            Row row = null;
            boolean isAdd = false;
            if(dataObj.containsTable("PTRX_DOMAINACCOUNT_ADINFO")) {
            	row = dataObj.getFirstRow("PTRX_DOMAINACCOUNT_ADINFO");
            } else {
            	row = new Row("PTRX_DOMAINACCOUNT_ADINFO");
            	isAdd = true;
            }
            row.set("DOMAIN_NAME", domainName);
            row.set("DOMAINCONTROLLER_NAME", domainController);
            row.set("USERNAME", adLoginName);
            // The password is wrapped twice, first by AuthUtil.encryptString and then by
            // PasstrixCryptoUtil.encrypt. getDomainAccountDetails unwraps it in the reverse order,
            // so the two steps must stay in matching order.
            row.set("PASSWORD", PasstrixCryptoUtil.encrypt(AuthUtil.encryptString(adPassword)));
            row.set("ISSSL", isSSL);
            row.set("ADSPATH", adsPath);
            row.set("BASEDN", baseDN);
            // RESOURCEID and ACCOUNTID record the stored login credential, which is the
            // adLoginResourceId and adLoginAccountId passed by persistDiscoveredGroup, while
            // DOMAINCONTROLLERRESOURCEID is the resource being discovered.
            row.set("RESOURCEID", resourceId);
            row.set("ACCOUNTID", accountId);
            row.set("DOMAINCONTROLLERRESOURCEID", domainControllerResourceId);
            row.set("ISDEFAULTDOMAIN" , true);
            row.set("CREDENTIAL_USEDFOR_PWDRESET", domainaccountpwdresetconfirm);
            row.set("RESET_NEWACCOUNTS_PWD", resetNewAccountsPwd);
            if(isAdd) {
            	dataObj.addRow(row);
            } else {
            	dataObj.updateRow(row);
            }
            dataObj = PersistenceHandler.update(dataObj);
            // Must run after this row is persisted: it rewrites the ISDEFAULTDOMAIN flag on every
            // row, and matching names become true while all others become false.
            updateDefaultDomain(domainName);
            
            // The criteria are saved under the domain-controller resource id, the same key that
            // getDomainAccountDetails later uses to read them.
            updateDomainAccountCriteria(domainControllerResourceId, adGroupNameCrit, adGroupNameValue, accountNameCrit, accountNameValue, selectedADGroups);
            
        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception occurred while update domain account details. - {0}", new Object[]{exception.getMessage()});
            log.log(Level.SEVERE, "Exception occurred while update domain account details.", exception);
        }
        return dataObj;
    }

    /**
     * Upserts the single PTRX_DOMAINACCOUNT_DETAILS row per resource. The criteria names are
     * stored as integers through getCriteriaValue, and the value strings are stored as
     * comma-joined text.
     */
    private static void updateDomainAccountCriteria(Long resourceId, String adGroupNameCrit, String adGroupNameValue, String accountNameCrit, String accountNameValue, String selectedADGroups) throws Exception {
        Criteria domainAccDetCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_DETAILS", "RESOURCEID"), (Object) resourceId, 0);
        DataObject domainAccDetObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_DETAILS", domainAccDetCrit);
        if(domainAccDetObj.containsTable("PTRX_DOMAINACCOUNT_DETAILS")) {
            Row domainAccDetRow = domainAccDetObj.getFirstRow("PTRX_DOMAINACCOUNT_DETAILS");
            domainAccDetRow.set("ADGROUP_CRITERIA", getCriteriaValue(adGroupNameCrit));
            domainAccDetRow.set("ADGROUP_VALUE", adGroupNameValue);
            domainAccDetRow.set("DOMAINNAME_CRITERIA", getCriteriaValue(accountNameCrit));
            domainAccDetRow.set("DOMAINNAME_VALUE", accountNameValue);
            domainAccDetRow.set("SELECTED_AD_GROUPS", selectedADGroups);
            domainAccDetObj.updateRow(domainAccDetRow);
        } else {
            Row domainAccDetRow = new Row("PTRX_DOMAINACCOUNT_DETAILS");
            domainAccDetRow.set("RESOURCEID", resourceId);
            domainAccDetRow.set("ADGROUP_CRITERIA", getCriteriaValue(adGroupNameCrit));
            domainAccDetRow.set("ADGROUP_VALUE", adGroupNameValue);
            domainAccDetRow.set("DOMAINNAME_CRITERIA", getCriteriaValue(accountNameCrit));
            domainAccDetRow.set("DOMAINNAME_VALUE", accountNameValue);
            domainAccDetRow.set("SELECTED_AD_GROUPS", selectedADGroups);
            domainAccDetObj.addRow(domainAccDetRow);
        }
        PersistenceHandler.update(domainAccDetObj);
    }
    
    /**
     * Reads every ADINFO row and sets ISDEFAULTDOMAIN true where DOMAIN_NAME equals the given name
     * exactly, with case counting, and false elsewhere; all rows are written back in one update.
     */
    private static void updateDefaultDomain(String defaultDomainName) throws Exception {
        DataObject domainObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_ADINFO", null);
        if(domainObj.containsTable("PTRX_DOMAINACCOUNT_ADINFO")) {
            Iterator<Row> domainObjRows = domainObj.getRows("PTRX_DOMAINACCOUNT_ADINFO");
            while(domainObjRows.hasNext()) {
                Row domainRow = domainObjRows.next();
                String domainName = domainRow.getString("DOMAIN_NAME");
                if(domainName.equals(defaultDomainName)) {
                    domainRow.set("ISDEFAULTDOMAIN", true);
                } else {
                    domainRow.set("ISDEFAULTDOMAIN", false);
                }
                domainObj.updateRow(domainRow);
            }
            PersistenceHandler.update(domainObj);
        }
        
    }

    /**
     * Upper-cases the path and returns the text from the first "DC=": "CN=X,dc=a,dc=b" gives
     * "DC=A,DC=B". A null path gives "", and a path without "DC=" makes substring(-1) throw, which
     * is caught and also gives "".
     */
    private static String getBaseDN(String adsPath) {
        String baseDN = "";
        if(adsPath == null) {
            return baseDN;
        }
        adsPath = adsPath.toUpperCase();
        try {
            baseDN = adsPath.substring(adsPath.indexOf("DC="));
        } catch (Exception exception) {
            log.log(Level.INFO, "Exception while getting the baseDN", exception.getMessage());
        }
        return baseDN;
    }

    /**
     * Only null and "" are rejected; a whitespace-only string such as " " counts as valid.
     */
    public static boolean isValidValue(String value) {
        if (value == null || "".equals(value)) {
            return false;
        }
        else 
            return true;
    }
    
    /**
     * Runs a full import: authorizes any stored login credential, resolves the domain context,
     * gathers filters and schedule settings, then either sends the job to the gateway or discovers
     * locally and persists each returned group. Errors after setup come back as "errorMessage",
     * not as exceptions.
     */
    public static JSONObject importDomainAccounts(HttpServletRequest request) throws Exception {
        JSONObject responseJson = new JSONObject();
        String userName = PasstrixliteUtil.getUserName(request);
        Long userId = PersistenceHandler.getUserId(userName);
        String domainName = request.getParameter("domainName");
        String dcName = request.getParameter("dcName");
        String adLoginName = request.getParameter("loginName");
        String adPassword = request.getParameter("password");
        Long resourceId = Long.parseLong(request.getParameter("resourceId"));
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        String ipAddress = ClientUtil.getRemoteHost(request);
        
        // The login ids are optional here; an absent parameter leaves 0, which skips the
        // stored-credential check and uses the typed name and password.
        String resId = request.getParameter("loginResourceId");
        String accId = request.getParameter("loginAccountId"); 
        long adLoginResourceId = 0L;
        long adLoginAccountId = 0L;
        if(resId != null) {
        	adLoginResourceId = Long.parseLong(resId);
        }
        if(accId != null) {
        	adLoginAccountId = Long.parseLong(accId);
        }
        // Same ownership and access rule as getADGroups; on success the stored account name and
        // password replace the typed ones.
        if (adLoginResourceId != 0L && adLoginAccountId != 0L) {
            String resName = PersistenceHandler.getResourceName(adLoginResourceId);
            
            String loginAccessType = DiscoverDomainAccounts.getAccessType(userId, adLoginResourceId);
            if (!isAccountOfResource(adLoginAccountId, adLoginResourceId) || (!PersistenceHandler.isResourceOwner(resName, userId)&& !ResourceUtils.isSuperAdmin(userId) && !"complete".equals(loginAccessType))) {
                responseJson.put("errorMessage", I18NUserUtil.getMsg("java.audit_reason.Https_proxy.UnAuthorised_access"));
                return responseJson;
            } else {
                long passwdId = PersistenceHandler.getPasswordId(adLoginAccountId);
                adLoginName = ResourceUtils.getAccountName(passwdId);
                adPassword = PersistenceHandler.getPassword(passwdId);
            }
        }
        boolean isSSL = false;

        String[] domainContext = resolveDomainContext(resourceId, domainName, dcName);
        domainName = domainContext[0];
        dcName = domainContext[1];
        // Boolean.parseBoolean gives false for a missing parameter, so both reset options are off
        // unless explicitly sent as "true".
        boolean domainaccountpwdresetconfirm=Boolean.parseBoolean(request.getParameter("domainaccountpwdresetconfirm"));
        boolean resetNewAccountsPwd=Boolean.parseBoolean(request.getParameter("resetNewAccountsPwd"));
        String accountNameCrit = request.getParameter("accNameCrit");
        String[] accountNameValue = AuthorizationUtil.getParameterValues(request, "accNameValue");
        // Multi-valued filters are joined with commas for storage, and the arrays themselves are
        // still sent to the discovery code.
        String accNameValue= convertArrayToString(accountNameValue);
        String adGroupNameCrit = request.getParameter("adGroupNameCrit");
        String[] adGroupNameValue = AuthorizationUtil.getParameterValues(request, "adGroupNameValue");
        String adGroupNameVal = convertArrayToString(adGroupNameValue);
        
        String[] selectedADGroups = AuthorizationUtil.getParameterValues(request, "selectedADGroups");
        String selectedGroups = convertArrayToString(selectedADGroups);
        // Example: selected groups ["A", "", "B"] join to "A,B" and split back to ["A", "B"]; an
        // empty selection yields an empty array, so no "selectedADGroups" key is sent.
        String[] selectedADGroupNames = isValidValue(selectedGroups) ? selectedGroups.split(",") : new String[0];
        // Parsed now, before any branch, so an invalid date or time throws before discovery or
        // dispatch starts.
        HashMap scheduleDetailsMap = getScheduleDetailsFromRequest(request);

        JSONObject inputJson = buildADInputJson(domainName, dcName, adLoginName, adPassword, isSSL, resourceId);
        inputJson.put("accNameCrit", accountNameCrit != null ? accountNameCrit : "");
        inputJson.put("accNameValue", new JSONArray(accountNameValue != null ? accountNameValue : new String[0]));
        inputJson.put("adGroupNameCrit", adGroupNameCrit != null ? adGroupNameCrit : "");
        inputJson.put("adGroupNameValue", new JSONArray(adGroupNameValue != null ? adGroupNameValue : new String[0]));
        if (selectedADGroupNames.length > 0) {
            inputJson.put("selectedADGroups", new JSONArray(selectedADGroupNames));
        }
        try {
            // The gateway branch adds every value that persistDiscoveryResultFromGateway later
            // reads from the echoed input: resource name, user id, login ids, reset flags, the
            // joined filter strings and raw schedule parameters. Renaming a key here requires the
            // same rename there.
            if (AppGatewayMappingUtils.isResourceMappedwithGateway(resourceId)) {
                inputJson.put("resourceName", resourceName);
                inputJson.put("userId", userId);
                inputJson.put("adLoginResourceId", adLoginResourceId);
                inputJson.put("adLoginAccountId", adLoginAccountId);
                inputJson.put("domainaccountpwdresetconfirm", domainaccountpwdresetconfirm);
                inputJson.put("resetNewAccountsPwd", resetNewAccountsPwd);
                inputJson.put("adGroupNameVal", adGroupNameVal);
                inputJson.put("accNameValueStr", accNameValue);
                inputJson.put("selectedGroups", selectedGroups);
                // Raw request strings are forwarded, not the parsed map, because
                // getScheduleDetailsFromJson rebuilds the map from them when the result comes
                // back.
                inputJson.put("scheduleParams", buildScheduleParamsJson(request));
                AGTaskDispatcher.getInstance().dispatchDiscoveryJobToAppGateway(null, inputJson, "WindowsDomainAccountDiscovery");
                // The gateway branch returns the same "triggered" message as a local import even
                // though nothing has been persisted yet.
                responseJson.put("message", I18NUserUtil.getMsg("java.resource.domainaccount.import.triggered"));
                return responseJson;
            }
            // Local discovery returns the login user's ADsPath, a baseDN and a "groups" array
            // whose entries hold groupName, adsPath and an "accounts" name array.
            JSONObject discoverResult = new WindowsDomainADDiscoveryActions(inputJson).discoverDomainAccounts();
            String loginUserAdsPath = discoverResult.optString("loginUserAdsPath", null);
            String baseDN = discoverResult.optString("baseDN", "");
            JSONArray groups = discoverResult.optJSONArray("groups");
            List<Long> allNewAccountIds = new ArrayList<>();
            if (groups != null) {
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject group = groups.getJSONObject(i);
                    String groupName = group.getString("groupName");
                    String adsPath = group.optString("adsPath", null);
                    // An empty adsPath becomes null, so createDomainAccountGroup leaves the
                    // ADSPATH column unset instead of storing "".
                    if (adsPath != null && adsPath.isEmpty()) {
                        adsPath = null;
                    }
                    ArrayList<String> accountsList = new ArrayList<String>();
                    JSONArray accounts = group.optJSONArray("accounts");
                    if (accounts != null) {
                        for (int j = 0; j < accounts.length(); j++) {
                            accountsList.add(accounts.getString(j));
                        }
                    }
                    // Each group is persisted separately, and the new account ids from all groups
                    // are collected for one reset call below.
                    List<Long> newAccountIds = persistDiscoveredGroup(resourceName, resourceId, userName, userId,
                            groupName, adsPath, domainName, dcName, adLoginName, adPassword,
                            adLoginResourceId, adLoginAccountId, isSSL, loginUserAdsPath, baseDN,
                            accountsList, adGroupNameCrit, adGroupNameVal, accountNameCrit, accNameValue,
                            selectedGroups, ipAddress, domainaccountpwdresetconfirm, resetNewAccountsPwd,
                            scheduleDetailsMap);
                    if (newAccountIds != null) {
                        allNewAccountIds.addAll(newAccountIds);
                    }
                }
            }
            // Records the login account as the resource's sync credential only after every group
            // has been persisted.
            if (domainaccountpwdresetconfirm){
                setDomainAccountPwdResetDetails(resourceId, adLoginAccountId);
            }

            // A reset starts only when requested and at least one account was newly created; it
            // runs on a background thread, so this response does not wait for it.
            if (resetNewAccountsPwd && !allNewAccountIds.isEmpty()){
                triggerResetForNewAccounts(allNewAccountIds, resourceId, userId, userName);
            }
            responseJson.put("message", I18NUserUtil.getMsg("java.resource.domainaccount.import.triggered"));
        } catch (Exception exception) {
            responseJson.put("errorMessage", "Exception while importing the domain accounts.");
            log.log(Level.SEVERE, "Exception while importing the domain accounts", exception);
        }
        return responseJson;
    }

    /**
     * Looks up account ids by name after an import, polling because the rows may not be visible
     * yet. There are up to 20 passes with a 250 ms sleep after every pass that leaves names
     * pending, so at most 20 sleeps, about 5 seconds. Names still missing are dropped from the
     * result without an error.
     */
    private static List<Long> resolveNewlyCreatedAccountIds(Long resourceId, List<String> candidateNewAccountNames) {
        List<Long> resolvedIds = new ArrayList<>();
        List<String> pending = new ArrayList<>(candidateNewAccountNames);
        int maxAttempts = 20;
        long sleepMillis = 250L;
        for (int attempt = 0; attempt < maxAttempts && !pending.isEmpty(); attempt++) {
            Iterator<String> pendingIterator = pending.iterator();
            while (pendingIterator.hasNext()) {
                String accName = pendingIterator.next();
                try {
                    Long accountId = PersistenceHandler.getAccountId(resourceId, accName);
                    if (accountId != null) {
                        resolvedIds.add(accountId);
                        pendingIterator.remove();
                    }
                } catch (Exception exception) {
                    log.log(Level.SEVERE, "Exception while resolving newly imported account id for reset: {0}", new Object[] {accName, exception});
                    pendingIterator.remove();
                }
            }
            if (!pending.isEmpty()) {
                try {
                    Thread.sleep(sleepMillis);
                } catch (InterruptedException interruptedException) {
                    Thread.currentThread().interrupt();
                    return resolvedIds;
                }
            }
        }
        return resolvedIds;
    }

    /**
     * Interactive entry point: no schedule instance id is given, so doResetForNewAccounts creates
     * and later removes a temporary one.
     */
    public static void triggerResetForNewAccounts(final List<Long> newAccountIds, final Long resourceId, final Long userId, final String userName) {

        log.log(Level.FINEST,"Triggering password reset for newly imported domain accounts.");
        triggerResetForNewAccounts(newAccountIds, resourceId, userId, userName, null);
    }

    /**
     * Runs the reset on a new daemon thread named after the resource and returns at once. A null
     * or empty id list starts no thread.
     */
    public static void triggerResetForNewAccounts(final List<Long> newAccountIds, final Long resourceId, final Long userId, final String userName, final Long scheduleInstanceId) {
        if (newAccountIds == null || newAccountIds.isEmpty()) {
            return;
        }
        // The ids are copied so that later changes to the caller's list cannot reach the running
        // thread.
        final List<Long> accountIdsCopy = new ArrayList<>(newAccountIds);
        // Organization settings are captured on the calling thread because the new thread does not
        // inherit them. When MSP is enabled they are applied inside run and cleared in finally, so
        // a failing reset cannot leave another organization's settings behind.
        final Properties orgThreadProps = MSPUtil.getAllOrgSettingsThread();
        Thread resetThread = new Thread("DomainAccountImportPwdReset-" + resourceId) {
            @Override
            public void run() {
                try {
                    if (MSPUtil.isMSPEnabled) {
                        MSPUtil.setAllOrgSettingsFromThread(orgThreadProps);
                    }
                    doResetForNewAccounts(accountIdsCopy, resourceId, userId, userName, scheduleInstanceId);
                } finally {
                    if (MSPUtil.isMSPEnabled) {
                        PMPThreadLocal.clearClientThreadSettings();
                    }
                }
            }
        };
        // A daemon thread does not hold the JVM open at shutdown, so a reset still in progress may
        // end early then.
        resetThread.setDaemon(true);
        resetThread.start();
    }

    /**
     * Gateway-side variant: runs on the caller's thread with no thread switch or settings copy,
     * and the given schedule instance id is used when it is non-null.
     */
    public static void triggerResetForNewAccountsForAG(List<Long> newAccountIds, Long resourceId, Long userId, String userName, Long scheduleInstanceId) {
        if (newAccountIds == null || newAccountIds.isEmpty()) {
            return;
        }
        doResetForNewAccounts(new ArrayList<>(newAccountIds), resourceId, userId, userName, scheduleInstanceId);
    }

    /**
     * Builds a PasswordRotationDetails for the importing user, who is both user and owner, and
     * marks it as triggered from an import. When no schedule instance id is given, a random one is
     * registered for the duration of the call and removed in finally. Every exception is logged
     * and swallowed.
     */
    private static void doResetForNewAccounts(List<Long> accountIdsCopy, Long resourceId, Long userId, String userName, Long scheduleInstanceId) {
        boolean isSyntheticInstance = (scheduleInstanceId == null);
        Long instanceIdToUse = scheduleInstanceId;
        try {
            if (isSyntheticInstance) {
                // SecureRandom.nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, widened to long;
                // registration skips insertion if that id is already mapped.
                instanceIdToUse = (long) new SecureRandom().nextInt(Integer.MAX_VALUE);
                registerTemporaryScheduleInstanceId(instanceIdToUse);
                log.log(Level.FINEST, "Registered temporary schedule instance id {0} for interactive import reset.", instanceIdToUse);
            }
            try {
                PasswordRotationDetails pwdDetails = new PasswordRotationDetails();
                pwdDetails.setUserId(userId);
                pwdDetails.setOwnerId(userId);
                pwdDetails.setUserName(userName);
                pwdDetails.setOwner(userName);
                pwdDetails.setStartTime(new Date());
                pwdDetails.setInstanceId(instanceIdToUse);
                pwdDetails.setResetTriggeredFromImport(true);
                Long genPassword = 5L;
                int resetType = 0;
                // A fresh raw ArrayList copy is passed, so the rotation code never holds the list
                // that the reset thread owns.
                PasswordRotationUtil.resetPasswordForAccounts(pwdDetails, new ArrayList(accountIdsCopy), genPassword, "", true, resetType, null, userName);
            } finally {
                if (isSyntheticInstance) {
                    removeTemporaryScheduleInstanceId(instanceIdToUse);
                }
            }
        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception while triggering password reset for newly imported domain accounts on resource : {0}", new Object[]{resourceId, exception});
        }
    }

    /**
     * Inserts a Ptrx_ScheduleIDMap row for the id only when none exists, using persistence.add;
     * removeTemporaryScheduleInstanceId deletes it again by the same criterion.
     */
    private static void registerTemporaryScheduleInstanceId(Long instanceId) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_ScheduleIDMap", "INSTANCE_ID"), instanceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ScheduleIDMap", criteria);
        if (!dataObj.containsTable("Ptrx_ScheduleIDMap")) {
            Row row = new Row("Ptrx_ScheduleIDMap");
            row.set("INSTANCE_ID", instanceId);
            dataObj.addRow(row);
            PersistenceHandler.persistence.add(dataObj);
        }
    }

    /**
     * A delete failure is only logged, so the reset result is never changed by cleanup.
     */
    private static void removeTemporaryScheduleInstanceId(Long instanceId) {
        try {
            Criteria criteria = new Criteria(new Column("Ptrx_ScheduleIDMap", "INSTANCE_ID"), instanceId, 0);
            PersistenceHandler.delete(criteria);
        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception while removing temporary schedule instance id : {0}", new Object[]{instanceId, exception});
        }
    }

    /**
     * Runs a local discovery limited to one group and returns its account names. It returns an
     * empty list when the result has no group whose name matches exactly, with case counting.
     */
    public static ArrayList<String> discoverAccountsForGroupInProcess(Long resourceId, String groupName, String adsPath, String domainName, String dcName, String adLoginName, String adPassword, boolean isSSL) throws Exception {
        JSONObject inputJson = buildADInputJson(domainName, dcName, adLoginName, adPassword, isSSL, resourceId);
        inputJson.put("selectedADGroups", buildSingleGroupArray(groupName, adsPath));
        JSONObject discoverResult = new WindowsDomainADDiscoveryActions(inputJson).discoverDomainAccounts();
        JSONArray groups = discoverResult.optJSONArray("groups");
        if (groups != null) {
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (groupName.equals(group.optString("groupName"))) {
                    return toStringList(group.optJSONArray("accounts"));
                }
            }
        }
        return new ArrayList<String>();
    }

    /**
     * A null array gives an empty list; each element is read with getString, so a non-string
     * element throws JSONException.
     */
    private static ArrayList<String> toStringList(JSONArray arr) {
        ArrayList<String> list = new ArrayList<String>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getString(i));
            }
        }
        return list;
    }

    /**
     * Sends a single-group discovery job to the gateway. The schedule's instance id is passed so
     * the returned result can be tied to that run; no schedule, criteria or stored-credential keys
     * are sent, so the receiving side uses its defaults for them.
     */
    public static void dispatchDomainAccountDiscoveryToGateway(Long resourceId, Long discoveryInstanceId, Long userId, String resourceName, String groupName, String adsPath, String domainName, String dcName, String adLoginName, String adPassword, boolean isSSL, boolean resetNewAccountsPwd) {
        JSONObject inputJson = buildADInputJson(domainName, dcName, adLoginName, adPassword, isSSL, resourceId);
        inputJson.put("selectedADGroups", buildSingleGroupArray(groupName, adsPath));
        inputJson.put("resourceName", resourceName);
        inputJson.put("userId", userId);
        inputJson.put("resetNewAccountsPwd", resetNewAccountsPwd);
        AGTaskDispatcher.getInstance().dispatchDiscoveryJobToAppGateway(discoveryInstanceId, inputJson, "WindowsDomainAccountDiscovery");
    }

    /**
     * Closes the task audit of a scheduled discovery run. A null instance id does nothing, a null
     * audit id is looked up from the instance, and if it still cannot be found only a warning is
     * logged. Exceptions never escape.
     */
    public static void finishDomainAccountScheduleAudit(Long instanceId, Long taskAuditId, String statusMsg) {
        try {
            if (instanceId == null) {
                return;
            }
            if (taskAuditId == null) {
                taskAuditId = ScheduleUtiles.getTaskAuditIdWithInstanceId(instanceId);
            }
            if (taskAuditId == null) {
                log.log(Level.WARNING, "Unable to finish domain account schedule audit - no taskAuditId for instanceId {0}", instanceId);
                return;
            }
            String schName = ViewScheduleDetails.getScheduleDisplayName(instanceId);
            AuditUtils.taskAudit_Finish(taskAuditId, statusMsg, schName, AuditConstants.discoverDomainAccountsSchedule, schName);
        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception while finishing domain account schedule audit", exception);
        }
    }

    /**
     * Produces the [{"name", "adsPath"}] shape that the discovery code reads as
     * "selectedADGroups"; a null adsPath is sent as "".
     */
    private static JSONArray buildSingleGroupArray(String groupName, String adsPath) {
        JSONArray selected = new JSONArray();
        JSONObject group = new JSONObject();
        group.put("name", groupName);
        group.put("adsPath", adsPath == null ? "" : adsPath);
        selected.put(group);
        return selected;
    }

    /**
     * Filters the discovered names only when a criterion is set and at least one value is given,
     * then delegates to the local addDomainAccount.
     */
    public static List<Long> addDomainAccount(String accountNameCrit, String[] accountNameValue, ArrayList usersList, String userName, String resourceName, String ipAddress, String domainName, String groupName) {
        if (isValidValue(accountNameCrit) && accountNameValue.length > 0) {
            usersList = getUsersListWithCriteria(usersList, accountNameCrit, accountNameValue);
        }
        return addDomainAccount(userName, resourceName, ipAddress, usersList, domainName, groupName);
    }
    
    /**
     * Local import of one group's accounts. Names already on the resource are only shared through
     * AdmAccountShareHelper. Missing names get password, authentication and account rows in one
     * DataObject, each with an audit entry. Two updates follow: the first assigns the generated
     * account ids, and the second adds domain-account mapping rows. Returns the new account ids,
     * or what was collected before an exception.
     */
    public static List<Long> addDomainAccount(String userName, String resourceName, String ipAddress, ArrayList accountList, String domainName, String groupName) {
        List<Long> newAccountIds = new ArrayList<Long>();
        try {
            Long currentTime = System.currentTimeMillis();
            DataObject dataObj = PersistenceHandler.getNewDO();
            int len = accountList.size();
            // The resource is found again by name, so resourceName must identify the resource that
            // discovery ran against.
            Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
            Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
            StringBuffer msg = new StringBuffer();
            int count = 0;
            Long shareGivenUserId=PersistenceHandler.getUserId(userName);
            // fetching domain name by using resource - single call before loop
            String cachedDomainName = DiscoveryUtils.getDomainName(resourceId);
            for (int userCount = 0; userCount < len; userCount++){
                String accountName = (String)accountList.get(userCount);
                Long accountId=PersistenceHandler.getAccountId(resourceId, accountName);
                if (accountId!=null){ 
                    String domain_Name = cachedDomainName;
                    // Example: domain "CORP" and account "jdoe" give "CORP\jdoe"; a null domain
                    // leaves "jdoe".
                    String addedAccountName = (domain_Name != null) ? domain_Name + "\\" + accountName : accountName;
                    AdmAccountShareHelper.shareIfAdmAccount(accountId, addedAccountName, shareGivenUserId, AdmAccountConfig.getUserAccessType(), resourceName, ipAddress, domain_Name);
                } else {
                    Row pass = new Row("Ptrx_Password");
                    String reason = "";
                    String compliantIcon = "";
                    String compliant = "";
                    // The account name is checked against the resource's password policy as the
                    // password value, because the name is also what becomes the stored initial
                    // password below.
                    String isCompliant = ClientUtil.validatePassword(accountName, resPolicyId, accountName);
                    if (isCompliant != null && "SUCCESS".equals(isCompliant)) {
                        compliant = I18NUserUtil.getMsg("java.PersistenceHandler.Compliant");
                        compliantIcon = "/themes/passtrix/images/applicable.png";
                        reason = "-";
                    } else {
                        compliant = I18NUserUtil.getMsg("java.PersistenceHandler.NonCompliant");
                        compliantIcon = "/themes/passtrix/images/not_applicable.gif";
                        reason = isCompliant;
                    }
                    pass.set("TIMESTAMP", new Timestamp(currentTime));
                    boolean isAlphaNumberic = ClientUtil.isAlphaNumericPassword(accountName);
                    pass.set("PASSWDLENGTH", accountName.length());
                    pass.set("ISALPHANUMERIC", isAlphaNumberic);
                    dataObj.addRow(pass);
                    Row passwd = new Row("Ptrx_PassBasedAuthen");
                    passwd.set("PASSWDID", pass.get("PASSWDID"));
                    // The initial stored secret is the account name itself, encrypted; only a
                    // later reset replaces it with a generated password.
                    passwd.set("PASSWORD", PasstrixCryptoUtil.encrypt(accountName));
                    dataObj.addRow(passwd);
                    Row user = new Row("Ptrx_Account");
                    user.set("LOGINNAME", accountName);
                    user.set("RESOURCEID", resourceId);
                    user.set("PASSWDID", pass.get("PASSWDID"));
                    user.set("PASSWDRULEID", resPolicyId);
                    user.set("TIMESTAMP", new Timestamp(currentTime));
                    user.set("COMPLIANTSTATUS", compliant);
                    user.set("COMPLIANTICON", CDNServerUtil.getFilePath(compliantIcon));
                    user.set("COMPLIANTREASON", reason);
                    user.set("RESTARTSERVICE", false);
                    user.set("EXPIRYSTATUS", "Valid");
                    user.set("PASSWRDSYNCSTATUS", "NotChecked");
                    user.set("RESTARTAPPPOOL", false);
                    // DOMAINNAME uses the domainName parameter, while the share name for existing
                    // accounts above uses the name read from the resource.
                    user.set("DOMAINNAME", domainName);
                    dataObj.addRow(user);
                    
                    PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accountAdded, I18NUtil.getMsg("java.ADUserGroupSync.Account_added_during_AD_Import"));
                    if (count == 0) {
                        msg.append(accountName);
                    } else {
                        msg.append((", "));
                        msg.append(accountName);
                    }
                    count++;
                }
            }

            // The first update persists the new rows and returns a DataObject with generated
            // ACCOUNTIDs; because the DataObject started empty, its Ptrx_Account rows are exactly
            // the new accounts.
            dataObj = PersistenceHandler.update(dataObj);
            
            // collecting all newly added accounts for single update
            Iterator<Row> iterator = dataObj.getRows("Ptrx_Account");
            while (iterator.hasNext()) {
                Row accountRow = iterator.next();
                Long accountId = accountRow.getLong("ACCOUNTID");
                String addedAccountName = (String) accountRow.get("LOGINNAME");
                addedAccountName = domainName != null ? domainName + "\\" + addedAccountName : addedAccountName;
                AdmAccountShareHelper.shareIfAdmAccount(accountId, addedAccountName, shareGivenUserId, AdmAccountConfig.getUserAccessType(), resourceName, ipAddress, domainName);
                newAccountIds.add(accountId);
                // A mapping row is added only when the account has none, so repeated imports do
                // not create duplicate mappings.
                if(!isDomainAccountMapped(accountId)) {
                    Row domainAccMapRow = new Row("PTRX_DOMAINACCOUNT_MAPPING");
                    domainAccMapRow.set("ACCOUNTID", accountId);
                    domainAccMapRow.set("RESOURCEID", resourceId);
                    dataObj.addRow(domainAccMapRow);
                }
            } 
            dataObj = PersistenceHandler.update(dataObj);
            
            // Group membership is added for every name in the list, including names that already
            // existed, through addDomainAccountToGroup's own duplicate check.
            Long groupId = AdmAccountShareHelper.getDomainAccountGroupName(groupName);
            addDomainAccountToGroup(groupId, accountList);
            
            String osType = PersistenceHandler.getOSType(resourceId);
            // A zero access-control id means the resource has none, and the mapping refresh is
            // skipped.
            Long accessControlId = AccessControlUtils.getResourceAccessControlId(resourceId);
            if (accessControlId != 0L) {
                AccessControlUtils.updateAccessControlResourceMappingTable(accessControlId, resourceId);
            }
            
            // Only PKI-supported OS types register each new account with PKIDataProcessor, using
            // the ids from the persisted rows.
            if (PKIDataIntegrationUtil.isPkiSupportedOs(osType)){ 
                Iterator<Row> accountItr = dataObj.getRows("Ptrx_Account");
                while(accountItr.hasNext()){          
                    Row row = accountItr.next();
                    PKIDataProcessor.addAccount((Long) row.get("RESOURCEID"), (Long) row.get("ACCOUNTID"), (String) row.get("LOGINNAME"));
                }
            }
            
            // When no new account was created, one "already imported" audit entry names the group
            // in quotes instead of per-account entries.
            if (count == 0) {
                PersistenceHandler.resourceAudit(resourceName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.usersAlreadyImported, I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Users_Already_Imported_From", "'" + groupName + "'"));
            }
        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception occurred while adding the domain account", exception);
        }
        return newAccountIds;
    }


    /**
     * Gateway overload without a task audit id; audit rows are tagged with the gateway name only.
     */
    public static List<Long> addDomainAccount(String userName, String resourceName, String ipAddress, ArrayList accountList, String domainName, String groupName, String gatewayName) {
        return addDomainAccount(userName, resourceName, ipAddress, accountList, domainName, groupName, gatewayName, null);
    }

    /**
     * Gateway variant of the local import: accounts that already exist are skipped entirely
     * instead of shared, and audits go through appgatewayResourceAudit with the gateway name and
     * task audit id when gatewayName is non-blank. Unlike the local variant, it does not add group
     * memberships; persistDiscoveredGroup does that through createDomainAccountGroup.
     */
    public static List<Long> addDomainAccount(String userName, String resourceName, String ipAddress, ArrayList accountList, String domainName, String groupName, String gatewayName, Long taskAuditId) {
        List<Long> newAccountIds = new ArrayList<Long>();
        // A null, empty or whitespace-only gateway name means a local import, so plain resource
        // audits are written.
        boolean viaGateway = gatewayName != null && !gatewayName.trim().isEmpty();
        try {
            Long currentTime = System.currentTimeMillis();
            DataObject dataObj = PersistenceHandler.getNewDO();
            int len = accountList.size();
            Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
            Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
            StringBuffer msg = new StringBuffer();
            int count = 0;
            for (int userCount = 0; userCount < len; userCount++){
                String accountName = (String)accountList.get(userCount);
                Long accountId=PersistenceHandler.getAccountId(resourceId, accountName);
                if (accountId!=null){
                    continue;
                }
                Row pass = new Row("Ptrx_Password");
                String reason = "";
                String compliantIcon = "";
                String compliant = "";
                String isCompliant = ClientUtil.validatePassword(accountName, resPolicyId, accountName);
                if (isCompliant != null && "SUCCESS".equals(isCompliant)) {
                    compliant = I18NUserUtil.getMsg("java.PersistenceHandler.Compliant");
                    compliantIcon = "/themes/passtrix/images/applicable.png";
                    reason = "-";
                } else {
                    compliant = I18NUserUtil.getMsg("java.PersistenceHandler.NonCompliant");
                    compliantIcon = "/themes/passtrix/images/not_applicable.gif";
                    reason = isCompliant;
                }
                pass.set("TIMESTAMP", new Timestamp(currentTime));
                boolean isAlphaNumberic = ClientUtil.isAlphaNumericPassword(accountName);
                pass.set("PASSWDLENGTH", accountName.length());
                pass.set("ISALPHANUMERIC", isAlphaNumberic);
                dataObj.addRow(pass);
                Row passwd = new Row("Ptrx_PassBasedAuthen");
                passwd.set("PASSWDID", pass.get("PASSWDID"));
                passwd.set("PASSWORD", PasstrixCryptoUtil.encrypt(accountName));
                dataObj.addRow(passwd);
                Row user = new Row("Ptrx_Account");
                user.set("LOGINNAME", accountName);
                user.set("RESOURCEID", resourceId);
                user.set("PASSWDID", pass.get("PASSWDID"));
                user.set("PASSWDRULEID", resPolicyId);
                user.set("TIMESTAMP", new Timestamp(currentTime));
                user.set("COMPLIANTSTATUS", compliant);
                user.set("COMPLIANTICON", CDNServerUtil.getFilePath(compliantIcon));
                user.set("COMPLIANTREASON", reason);
                user.set("RESTARTSERVICE", false);
                user.set("EXPIRYSTATUS", "Valid");
                user.set("PASSWRDSYNCSTATUS", "NotChecked");
                user.set("RESTARTAPPPOOL", false);
                user.set("DOMAINNAME", domainName);
                dataObj.addRow(user);

                // Use appgateway-aware resourceAudit overload for AG-dispatched adds
                if (viaGateway) {
                    PersistenceHandler.appgatewayResourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accountAdded, I18NUtil.getMsg("java.ADUserGroupSync.Account_added_during_AD_Import"), gatewayName, taskAuditId);
                } else {
                    PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.accountAdded, I18NUtil.getMsg("java.ADUserGroupSync.Account_added_during_AD_Import"));
                }
                if (count == 0) {
                    msg.append(accountName);
                } else {
                    msg.append((", "));
                    msg.append(accountName);
                }
                count++;
            }
            // After this update the Ptrx_Account rows carry their generated ids, which are
            // returned directly; this path does not poll by name.
            dataObj = PersistenceHandler.update(dataObj);
            Iterator<Row> iterator = dataObj.getRows("Ptrx_Account");
            while (iterator.hasNext()) {
                Row accountRow = iterator.next();
                Long accountId = accountRow.getLong("ACCOUNTID");
                newAccountIds.add(accountId);
                if (!isDomainAccountMapped(accountId)) {
                    Row domainAccMapRow = new Row("PTRX_DOMAINACCOUNT_MAPPING");
                    domainAccMapRow.set("ACCOUNTID", accountId);
                    domainAccMapRow.set("RESOURCEID", resourceId);
                    dataObj.addRow(domainAccMapRow);
                }
            }
            dataObj = PersistenceHandler.update(dataObj);
            String osType = PersistenceHandler.getOSType(resourceId);
            Long accessControlId = AccessControlUtils.getResourceAccessControlId(resourceId);
            if (accessControlId != 0L) {
                AccessControlUtils.updateAccessControlResourceMappingTable(accessControlId, resourceId);
            }

            if (PKIDataIntegrationUtil.isPkiSupportedOs(osType)) {
                Iterator<Row> accountItr = dataObj.getRows("Ptrx_Account");
                while (accountItr.hasNext()) {
                    Row row = accountItr.next();
                    PKIDataProcessor.addAccount((Long) row.get("RESOURCEID"), (Long) row.get("ACCOUNTID"), (String) row.get("LOGINNAME"));
                }
            }
            if (count == 0) {
                if (viaGateway) {
                    PersistenceHandler.appgatewayResourceAudit(resourceName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.usersAlreadyImported, I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Users_Already_Imported_From", "'" + groupName + "'"), gatewayName, taskAuditId);
                } else {
                    PersistenceHandler.resourceAudit(resourceName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.usersAlreadyImported, I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Users_Already_Imported_From", "'" + groupName + "'"));
                }
            }
        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception occurred while adding the domain account", exception);
        }
        return newAccountIds;
    }

    /**
     * Local-import overload with no gateway name and no task audit id.
     */
    public static List<Long> persistDiscoveredGroup(String resourceName, Long resourceId, String userName, Long userId, String groupName, String adsPath, String domainName, String dcName,
            String adLoginName, String adPassword, Long adLoginResourceId, Long adLoginAccountId, boolean isSSL, String loginUserAdsPath, String baseDN,
            ArrayList<String> accountsList, String adGroupNameCrit, String adGroupNameVal, String accountNameCrit, String accNameValue, String selectedGroups,
            String ipAddress, boolean domainaccountpwdresetconfirm, boolean resetNewAccountsPwd, HashMap scheduleDetailsMap) throws Exception {

        return persistDiscoveredGroup(resourceName, resourceId, userName, userId, groupName, adsPath, domainName, dcName,
                adLoginName, adPassword, adLoginResourceId, adLoginAccountId, isSSL, loginUserAdsPath, baseDN,
                accountsList, adGroupNameCrit, adGroupNameVal, accountNameCrit, accNameValue, selectedGroups,
                ipAddress, domainaccountpwdresetconfirm, resetNewAccountsPwd, scheduleDetailsMap,null, null);
    }

    /**
     * Overload with a gateway name and no task audit id.
     */
    public static List<Long> persistDiscoveredGroup(String resourceName, Long resourceId, String userName, Long userId, String groupName, String adsPath, String domainName, String dcName,
            String adLoginName, String adPassword, Long adLoginResourceId, Long adLoginAccountId, boolean isSSL, String loginUserAdsPath, String baseDN,
            ArrayList<String> accountsList, String adGroupNameCrit, String adGroupNameVal, String accountNameCrit, String accNameValue, String selectedGroups,
            String ipAddress, boolean domainaccountpwdresetconfirm, boolean resetNewAccountsPwd, HashMap scheduleDetailsMap, String gatewayName) throws Exception {

        return persistDiscoveredGroup(resourceName, resourceId, userName, userId, groupName, adsPath, domainName, dcName,
                adLoginName, adPassword, adLoginResourceId, adLoginAccountId, isSSL, loginUserAdsPath, baseDN,
                accountsList, adGroupNameCrit, adGroupNameVal, accountNameCrit, accNameValue, selectedGroups,
                ipAddress, domainaccountpwdresetconfirm, resetNewAccountsPwd, scheduleDetailsMap, gatewayName, null);
    }

    /**
     * Persists one discovered group in a fixed order: snapshot the stored members, audit and
     * remove members missing from AD, add accounts, save AD settings and criteria, create or
     * update the group and membership, then save its schedule. Returns the ids of newly created
     * accounts; on the local path it returns them only when resetNewAccountsPwd is set.
     */
    public static List<Long> persistDiscoveredGroup(String resourceName, Long resourceId, String userName, Long userId, String groupName, String adsPath, String domainName, String dcName,
            String adLoginName, String adPassword, Long adLoginResourceId, Long adLoginAccountId, boolean isSSL, String loginUserAdsPath, String baseDN,
            ArrayList<String> accountsList, String adGroupNameCrit, String adGroupNameVal, String accountNameCrit, String accNameValue, String selectedGroups,
            String ipAddress, boolean domainaccountpwdresetconfirm, boolean resetNewAccountsPwd, HashMap scheduleDetailsMap, String gatewayName, Long taskAuditId) throws Exception {

        // The stored members must be read before accounts are added, so the comparison below sees
        // the previous membership and not this import's additions.
        JSONObject retrivedAccountsFromDB = retriveAccountsFromDB(groupName, resourceId);
        // Runs with the real login credentials, before they are blanked below, because it may
        // query AD for each removed member.
        addAuditForRemovedAccountsFromAD(resourceName, accountsList, retrivedAccountsFromDB, domainName, dcName, adLoginName, adPassword, isSSL, userName);

        List<Long> newAccountIds;
        boolean viaGateway = gatewayName != null && !gatewayName.trim().isEmpty();
        if(viaGateway) {
            // Gateway path: audit entries tagged with gatewayName + taskAuditId
            newAccountIds = addDomainAccount(userName, resourceName, ipAddress, accountsList, domainName, groupName, gatewayName, taskAuditId);
        } else {
            // Local path: capture candidate names not yet in Ptrx_Account, then add, then resolve ids by name (retry bounded).
            List<String> candidateNewAccountNames = new ArrayList<>();
            // Names missing from Ptrx_Account are captured before the add, since afterwards every
            // name has an id and new accounts could no longer be told apart from existing ones.
            if (resetNewAccountsPwd && accountsList != null) {
                for (String accName : accountsList) {
                    if (PersistenceHandler.getAccountId(resourceId, accName) == null) {
                        candidateNewAccountNames.add(accName);
                    }
                }
            }

            // The local add's returned ids are not used; the new ids come from resolving the
            // captured names below.
            addDomainAccount(userName, resourceName, ipAddress, accountsList, domainName, groupName);

            newAccountIds = new ArrayList<>();
            if (resetNewAccountsPwd && !candidateNewAccountNames.isEmpty()) {
                newAccountIds.addAll(resolveNewlyCreatedAccountIds(resourceId, candidateNewAccountNames));
            }
        }
        // When a stored account is the login credential, the typed name and password are blanked
        // so that only the account reference is kept in ADINFO.
        if (adLoginResourceId != 0L && adLoginAccountId != 0L) {
            adLoginName = "";
            adPassword = "";
        }
        // The stored-credential ids go into ADINFO's RESOURCEID and ACCOUNTID, and the discovered
        // resource goes in as the domain-controller resource id; the positional order matches
        // updateADDetails's parameter list.
        DataObject dataObject = updateADDetails(domainName, dcName, adLoginName, adPassword, isSSL, adLoginResourceId, adLoginAccountId, adGroupNameCrit, adGroupNameVal, accountNameCrit, accNameValue, selectedGroups, resourceId, domainaccountpwdresetconfirm, resetNewAccountsPwd, loginUserAdsPath, baseDN);

        // DOMAIN_ID stays 0 when updateADDetails failed and returned a DataObject without the
        // ADINFO table; the group is then created with domain id 0.
        long domainId = 0;
        if(dataObject.containsTable("PTRX_DOMAINACCOUNT_ADINFO")) {
            Row domainRow = dataObject.getLastRow("PTRX_DOMAINACCOUNT_ADINFO");
            domainId = (Long)domainRow.getLong("DOMAIN_ID");
        }
        // Returns the group's DataObject, which addScheduleDetails needs to attach the schedule to
        // the right group.
        DataObject groupObj = createDomainAccountGroup(domainName, groupName, resourceId, userId, domainId, accountsList, adsPath);
        DomainAccountSchedule.addScheduleDetails(domainId, domainName, groupObj, scheduleDetailsMap, userName, ipAddress);
        return newAccountIds;
    }

    /**
     * Overload without gateway name or task audit id, so audits are written as local.
     */
    public static List<Long> persistDiscoveryResultFromGateway(JSONObject inputDO, JSONObject resultDO) throws Exception {
        return persistDiscoveryResultFromGateway(inputDO, resultDO, null, null);
    }

    /**
     * Overload without a task audit id.
     */
    public static List<Long> persistDiscoveryResultFromGateway(JSONObject inputDO, JSONObject resultDO, String gatewayName) throws Exception {
        return persistDiscoveryResultFromGateway(inputDO, resultDO, gatewayName, null);
    }

    /**
     * Applies a gateway discovery result: importDomainAccounts's echoed input supplies the
     * settings and the result supplies the groups. Each group goes through persistDiscoveredGroup
     * with the gateway name, and all new account ids are returned. No password reset starts here;
     * that is left to the caller.
     */
    public static List<Long> persistDiscoveryResultFromGateway(JSONObject inputDO, JSONObject resultDO, String gatewayName, Long taskAuditId) throws Exception {
        List<Long> allNewAccountIds = new ArrayList<>();
        Long resourceId = inputDO.getLong("resourceId");
        // Jobs sent by dispatchDomainAccountDiscoveryToGateway or importDomainAccounts include
        // resourceName and userId; otherwise both are looked up, the user by the "loginUser"
        // value.
        String resourceName = inputDO.has("resourceName") ? inputDO.getString("resourceName") : PersistenceHandler.getResourceName(resourceId);
        String userName = inputDO.optString("loginUser");
        Long userId = inputDO.has("userId") ? inputDO.getLong("userId") : PersistenceHandler.getUserId(userName);
        String domainName = inputDO.optString("domainName");
        String dcName = inputDO.optString("dcName");
        String adLoginName = inputDO.optString("loginName");
        String adPassword = inputDO.optString("password");
        // Missing login ids default to 0, which persistDiscoveredGroup treats as no stored
        // credential, so the typed name and password are kept in ADINFO.
        long adLoginResourceId = inputDO.optLong("adLoginResourceId");
        long adLoginAccountId = inputDO.optLong("adLoginAccountId");
        boolean isSSL = inputDO.optBoolean("isSSL");
        String adGroupNameCrit = inputDO.optString("adGroupNameCrit", null);
        String adGroupNameVal = inputDO.optString("adGroupNameVal", "");
        String accountNameCrit = inputDO.optString("accNameCrit", null);
        String accNameValue = inputDO.optString("accNameValueStr", "");
        String selectedGroups = inputDO.optString("selectedGroups", "");
        // Audits use "localhost" when the job carries no client address.
        String ipAddress = inputDO.optString("ipAddress", "localhost");
        boolean domainaccountpwdresetconfirm = inputDO.optBoolean("domainaccountpwdresetconfirm");
        boolean resetNewAccountsPwd = inputDO.optBoolean("resetNewAccountsPwd", false);
        // A missing "scheduleParams" object gives an empty map.
        HashMap scheduleDetailsMap = getScheduleDetailsFromJson(inputDO.optJSONObject("scheduleParams"));
        String loginUserAdsPath = resultDO.optString("loginUserAdsPath", null);
        String baseDN = resultDO.optString("baseDN", "");
        JSONArray groups = resultDO.optJSONArray("groups");
        if (groups != null) {
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                String groupName = group.getString("groupName");
                String adsPath = group.optString("adsPath", null);
                if (adsPath != null && adsPath.isEmpty()) {
                    adsPath = null;
                }
                ArrayList<String> accountsList = new ArrayList<String>();
                JSONArray accounts = group.optJSONArray("accounts");
                if (accounts != null) {
                    for (int j = 0; j < accounts.length(); j++) {
                        accountsList.add(accounts.getString(j));
                    }
                }
                List<Long> groupNewIds = persistDiscoveredGroup(resourceName, resourceId, userName, userId, groupName,
                        adsPath, domainName, dcName, adLoginName, adPassword, adLoginResourceId, adLoginAccountId, isSSL,
                        loginUserAdsPath, baseDN, accountsList, adGroupNameCrit, adGroupNameVal, accountNameCrit,
                        accNameValue, selectedGroups, ipAddress, domainaccountpwdresetconfirm, resetNewAccountsPwd,
                        scheduleDetailsMap, gatewayName, taskAuditId);
                if (groupNewIds != null) {
                    allNewAccountIds.addAll(groupNewIds);
                }
            }
        }

        // As in the local import, the sync credential is recorded only after all groups are
        // persisted; with no stored login the account id is 0.
        if (domainaccountpwdresetconfirm) {
            setDomainAccountPwdResetDetails(resourceId, adLoginAccountId);
        }

        return allNewAccountIds;
    }

    /**
     * Checks if an account exists in Active Directory by querying the domain.
     * Used to decide whether an account removed from an AD group should be trashed from the database.
     *
     * @param accountName The account/user name to check in AD
     * @param domainName  Windows domain name
     * @param dcName      Domain controller name
     * @param adLoginName Username for AD authentication
     * @param adPassword  Password for AD authentication
     * @param isSSL       Whether to use SSL for LDAP connection
     * @return true if account exists in AD or the check fails, false otherwise
     */
    public static boolean isAccountExistsInAD(String accountName, String domainName, String dcName,
                                               String adLoginName, String adPassword, boolean isSSL) {
        try {
            if (accountName == null || accountName.trim().isEmpty()) {
                return false;
            }

            // These attributes are only requested to decide whether the user exists; their values
            // are not read, only whether any property came back.
            ArrayList<String> aList = new ArrayList<String>();
            aList.add("displayName");
            aList.add("givenName");
            aList.add("sn");
            aList.add("ADsPath");
            aList.add("userPrincipalName");
            aList.add("distinguishedName");
            aList.add("objectGUID");

            // If wUtil is null because initialization failed, the exception this raises is caught
            // below and the result is true, so the caller never deletes an account in that state.
            Properties props = wUtil.getDomainUserInfo(domainName, dcName, accountName, adLoginName, adPassword, aList, isSSL);

            // If properties are returned and not empty, account exists in AD
            return (props != null && props.size() > 0);
        } catch (Exception exp) {
            log.log(Level.WARNING, "Exception while checking if account exists in AD: {0} - {1}", new Object[]{accountName, exp.getMessage()});
            // On exception, assume account exists to be safe - prevents accidental deletion
            return true;
        }
    }

    /**
     * Same rules as filterADGroupsWithCriteria without its null guards: "NotEquals" removes exact,
     * case-sensitive names from the given list and returns it, and other criteria return a new
     * list of names that match any value, without duplicates. A null users list or value array
     * throws.
     */
    public static ArrayList getUsersListWithCriteria(ArrayList users, String accountNameCrit, String[] accountNameValue) {

        ArrayList usersList = new ArrayList();
        if ("NotEquals".equals(accountNameCrit)) {
            for (String accountName : accountNameValue) {
                if (users.contains(accountName)) {
                    users.remove(accountName);
                }
            }
            return users;
        } else {
            for(Object userObj: users) {
                String user = (String) userObj;
                for (String accountName : accountNameValue) {
                    if (isValueMatchCriteria(user, accountNameCrit, accountName)) {
                        if (!usersList.contains(user)) {
                            usersList.add(user);
                        }
                    }
                }
            }
        }
        
        return usersList;
    }
    
    /**
     * Joins the non-empty entries with commas and no trailing comma: ["a", "", null, "b"] gives
     * "a,b". A null or empty array gives "".
     */
    public static String convertArrayToString(String[] stringArray){
        StringBuffer value = new StringBuffer();
        if (stringArray != null && stringArray.length > 0) {
            for (String val : stringArray) {
                if (DiscoverDomainAccounts.isValidValue(val)) {
                    value.append(val).append(",");
                }
            }
        }
        if (value.length() > 0) {
            return value.substring(0, value.length() - 1);
        }
        return value.toString();
    }
    
    /**
     * True when any PTRX_DOMAINACCOUNT_MAPPING row has this account id, whatever its resource.
     */
    public static boolean isDomainAccountMapped(Long accountId) throws Exception {
        
        boolean isAccountMapped = false;
        Criteria accountMapCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_MAPPING", "ACCOUNTID"), accountId, 0); 
        DataObject accountMapObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_MAPPING", accountMapCrit);
        if(accountMapObj.containsTable("PTRX_DOMAINACCOUNT_MAPPING")) {
            isAccountMapped = true;
        }
        
        return isAccountMapped;
    }
    
    /**
     * Ensures a PTRX_DOMAINACCOUNT_GROUPS row for the group and adds the listed accounts as
     * members. Returns the group's DataObject, which is empty of group rows only if a create or
     * fetch found nothing.
     */
    public static DataObject createDomainAccountGroup(String domainName, String groupName, Long resourceId, Long userId, Long domainId, ArrayList accountsList, String adsPath) throws Exception {
        // Existence is checked by name, domain id and resource, but the row is then fetched by
        // name and resource only; the first such row is the one used.
        if(isDomainAccountGroupExists(groupName, domainId, resourceId)) {
            Criteria groupCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPS", "GROUPNAME"), groupName,0 ) 
                    .and(new Column("PTRX_DOMAINACCOUNT_GROUPS", "RESOURCEID"), resourceId, 0);
            DataObject groupObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPS", groupCrit);
            if(groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
                Row groupRow = groupObj.getFirstRow("PTRX_DOMAINACCOUNT_GROUPS");
                Long groupId = groupRow.getLong("GROUPID");
                Long userID = groupRow.getLong("USERID");
                // Ownership moves to the user running the current import, and the row is written
                // only when the user differs.
                if (!userID.equals(userId)) {
                    groupRow.set("USERID", userId);
                    groupObj.updateRow(groupRow);
                    PersistenceHandler.update(groupObj);
                }
                addDomainAccountToGroup(groupId, accountsList);
            }
            return groupObj;
        } else {
            DataObject groupObj = PersistenceHandler.getNewDO();
            Row groupRow = new Row("PTRX_DOMAINACCOUNT_GROUPS");
            groupRow.set("GROUPNAME", groupName);
            // ADSPATH is set only for a non-empty path, so a group created with a null path keeps
            // the column's default.
            if(adsPath != null && !adsPath.isEmpty()) {
                groupRow.set("ADSPATH", adsPath);
            }
            groupRow.set("RESOURCEID", resourceId);
            groupRow.set("USERID", userId);
            groupRow.set("DOMAIN_ID", domainId);
            groupObj.addRow(groupRow);
            // The update assigns GROUPID, which is read back from the returned DataObject before
            // members are added.
            groupObj = PersistenceHandler.update(groupObj);
            if(groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
                Row newGroupRow = groupObj.getFirstRow("PTRX_DOMAINACCOUNT_GROUPS");
                Long groupId = newGroupRow.getLong("GROUPID");
                addDomainAccountToGroup(groupId, accountsList);
            }           
            return groupObj;
        }
    }
    
    /**
     * Looks up the group's resource, finds accounts on that resource whose login names are in the
     * list, and adds membership rows for those not already members. Names without a Ptrx_Account
     * row are skipped without notice, and a null or empty list does nothing.
     */
    public static void addDomainAccountToGroup(Long groupId, ArrayList accountsList) throws Exception {
        if(accountsList != null && accountsList.size() > 0) {
            // Membership is limited to accounts on the group's own resource, so the same login
            // name on another resource is never linked.
            Object groupResourceId = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPS", "GROUPID", groupId).getFirstValue("PTRX_DOMAINACCOUNT_GROUPS", "RESOURCEID");
            Criteria accountCrit = new Criteria(new Column("Ptrx_Account", "LOGINNAME"), accountsList.toArray(new String[0]), 8)
                    .and(new Criteria(new Column("Ptrx_Account", "RESOURCEID"), groupResourceId, 0));
            DataObject accountObj = PersistenceHandler.getObjects("Ptrx_Account", accountCrit);
            if(accountObj.containsTable("Ptrx_Account")) {
                Iterator<Row> iterator = accountObj.getRows("Ptrx_Account");
                DataObject groupObj = PersistenceHandler.getNewDO();
                while(iterator.hasNext()) {
                    Row accountRow = iterator.next();
                    Long accountId = accountRow.getLong("ACCOUNTID");
                    // Each account is checked with its own query, so the number of queries grows
                    // with the list size.
                    if(!isDomainAccountExistsInGroup(groupId, accountId)) {
                        Row accountMappingRow = new Row("PTRX_DOMAINACCOUNT_GROUPMEMBERS");
                        accountMappingRow.set("GROUPID", groupId);
                        accountMappingRow.set("ACCOUNTID", accountId);
                        groupObj.addRow(accountMappingRow);
                    }
                }
                // Runs even when every account was already a member, so the DataObject may be
                // empty.
                PersistenceHandler.update(groupObj);
            }
        }
    }
    
    /**
     * True when a membership row exists for this exact group and account pair.
     */
    public static boolean isDomainAccountExistsInGroup(Long groupId, Long accountId) throws Exception {
        Criteria accountCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPMEMBERS", "GROUPID"), groupId, 0)
                .and(new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPMEMBERS", "ACCOUNTID"), accountId, 0));
        DataObject accountObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPMEMBERS", accountCrit);
        boolean isAccountExists = false;
        if(accountObj.containsTable("PTRX_DOMAINACCOUNT_GROUPMEMBERS")) {
            isAccountExists = true;
        }
        return isAccountExists;
    }
    
    /**
     * True when a group with this name, domain id and resource exists; a group recorded under
     * another domain id does not count.
     */
    public static boolean isDomainAccountGroupExists(String groupName, Long domainId, Long resourceId) throws Exception {
        Criteria groupCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPS", "GROUPNAME"), groupName, 0).and(new Column("PTRX_DOMAINACCOUNT_GROUPS", "DOMAIN_ID"), domainId, 0)
        .and(new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPS", "RESOURCEID"), resourceId, 0));
            DataObject groupObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPS", groupCrit);
        boolean isGroupExists = false;
        if(groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
            isGroupExists = true;
        }
        return isGroupExists;        
    }
    
    /**
     * Upserts the resource's Ptrx_ResourceSync row so the given account becomes its sync
     * credential. A new row gets fixed protocol, mode, account type and prompt values; an existing
     * row only changes ACCOUNTID and keeps its other settings.
     */
    public static void setDomainAccountPwdResetDetails(Long resourceId, Long accountId) throws Exception {
        
    	DataObject domainObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
    	if(!domainObj.containsTable("Ptrx_ResourceSync")){
            Row remote = new Row("Ptrx_ResourceSync");
            remote.set("ACCOUNTID", accountId);
            remote.set("RESOURCEID", resourceId);
            remote.set("PROTOCOL", "smb");
            remote.set("SYNCMODE", 200);
            remote.set("ACCOUNTTYPE", "root");
            remote.set("PROMPTS", "SIMPLE");
            domainObj.addRow(remote);
    	
    	} else {
            Row remote = domainObj.getFirstRow("Ptrx_ResourceSync");
            remote.set("ACCOUNTID", accountId);
            domainObj.updateRow(remote);
        }
        PersistenceHandler.update(domainObj);	 
    }
    /**
     * Returns the stored members of the named group on the resource as JSON keyed by account id
     * string, for example {"42": {"groupId": "7", "accountName": "jdoe"}}. The result is empty
     * when the group or its members are missing.
     */
    public static JSONObject retriveAccountsFromDB(String groupName, Long resourceId) throws Exception {
    	JSONObject result = new JSONObject();
    	List<Long> accountIDList = new ArrayList<Long>();
      	HashMap<Long, Long> accountIdGroupMap = new HashMap<Long, Long>();
      	        	        	    	        	
        Criteria groupCriteria = (new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPS", "GROUPNAME"), (Object)groupName,0)).and(new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPS", "RESOURCEID"), (Object)resourceId,0));                    	
        DataObject groupObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPS", groupCriteria);          
        if(groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
        	// Only the first group row with this name and resource is read, matching how
        	// createDomainAccountGroup picks its row.
        	Row groupRow = groupObj.getFirstRow("PTRX_DOMAINACCOUNT_GROUPS");
        	Long groupId = groupRow.getLong("GROUPID");
			DataObject groupMemberObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPMEMBERS", "GROUPID", groupId);
        	if(groupMemberObj.containsTable("PTRX_DOMAINACCOUNT_GROUPMEMBERS")) {
        		Iterator<Row> iterator =  groupMemberObj.getRows("PTRX_DOMAINACCOUNT_GROUPMEMBERS");
        		while(iterator.hasNext()) {
            		Row accountRow = iterator.next();
            		Long accountId = accountRow.getLong("ACCOUNTID");
            		accountIDList.add(accountId);
            		accountIdGroupMap.put(accountId, groupId);
        		}
        	}
     	}
         	
        if(accountIDList.size() >0 ) {            
            // Account rows are also limited to the resource, so a member id that points to another
            // resource's account is left out of the result.
            Criteria criteria = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountIDList.toArray(new Long[0]), 8)
            		.and(new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, 0));
        	DataObject accountObj = PersistenceHandler.getObjects("Ptrx_Account", criteria);
        	if(accountObj.containsTable("Ptrx_Account")) {
        		Iterator<Row> iterator =  accountObj.getRows("Ptrx_Account");
        		while(iterator.hasNext()) {
        			Row accountRow = iterator.next();
        			Long accountId = accountRow.getLong("ACCOUNTID");
        			String accountName = accountRow.getString("LOGINNAME");
        			JSONObject accountInfo = new JSONObject();
        			// The group id is stored as text, or "" when unmapped;
        			// addAuditForRemovedAccountsFromAD parses it back, with "" meaning no group.
        			accountInfo.put("groupId", (accountIdGroupMap.containsKey(accountId) ? (accountIdGroupMap.get(accountId)).toString() : ""));
        			accountInfo.put("accountName", accountName);
        			result.put(accountId.toString(), accountInfo);
        		}
        	}
        }
        return result;
    }
                    
    /**
     * For every stored member whose name is not in the AD list (compared exactly, with case
     * counting), writes a resource audit, removes the membership, and, when account deletion is
     * enabled, trashes the account if AD no longer has the user. Each entry has its own try, so
     * one failure is logged and the others still run.
     */
    public static void addAuditForRemovedAccountsFromAD(String resourceName, ArrayList<String> adAccountsList, JSONObject accountsFromDB, String domainName, String dcName, String adLoginName, String adPassword, boolean isSSL, String loginUserName) throws Exception {
        log.log(Level.INFO, "TotalAccountsFromAD count:{0}, TotalAccountsFromDB count:{1}", new Object[] { (adAccountsList != null ? adAccountsList.size() : 0), (accountsFromDB != null ? accountsFromDB.length() : 0) });
        for (String accountIdKey : accountsFromDB.keySet()) {
            try {
                JSONObject accountInfo = accountsFromDB.getJSONObject(accountIdKey);
                String accountName = accountInfo.getString("accountName");
                
                if (!adAccountsList.contains(accountName)) {
                    String reason = I18NUtil.getMsg("java.resource.domainaccount.account.removed_from_group_in_ad", new String[] { accountName });
                    // Audited as the "System" user from "localhost", since the removal comes from
                    // AD and not from a person.
                    PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), "System", "localhost", AuditConstants.resourceModified, reason);

                    // Remove account from group
                    Long accountId = Long.parseLong(accountIdKey);
                    String groupIdStr = accountInfo.optString("groupId", "");
                    Long groupId = groupIdStr.isEmpty() ? null : Long.parseLong(groupIdStr);
                    // A null group id is passed when the stored group id was empty.
                    AdmAccountShareHelper.removeDomainAccountFromGroup(accountId, groupId);

                    // Check if account is deleted in AD before trashing from PMP DB
                    if (AdmAccountConfig.isAdmAccountDeleteEnabled()) {
                        log.log(Level.INFO, "Checking if account: {0} exists in AD before deleting from database", new Object[] { accountId });
                        // An AD lookup error counts as "exists", so an unreachable directory only
                        // removes membership and never trashes the account.
                        if (!isAccountExistsInAD(accountName, domainName, dcName, adLoginName, adPassword, isSSL))
                        {
                            log.log(Level.INFO, "Account id={0} doesn''t exist in AD. Proceeding to trash the account", new Object[] { accountId });
                            reason = I18NUtil.getMsg("java.user.ad.fetch.failed" , new String[]{accountName});
                            // Deletion is recorded under the importing user with a localized
                            // "fetch failed" reason naming the account.
                            PersistenceHandler.deleteAccounts(new String[] {accountId.toString()}, loginUserName, "localhost", reason, 1l);
                        }
                    }
                }
            } catch (Exception ex) {
                log.log(Level.WARNING, "[DiscoverDomainAccounts]|[addAuditForRemovedAccountsFromAD]: Failed to process account entry for key: {0}", new Object[] { accountIdKey });
                // Continue processing other accounts
            }
        }
    }

    /**
     * Request wrapper: reads RESOURCEID and the logged-in user, then delegates; a missing or
     * non-numeric RESOURCEID throws NumberFormatException.
     */
    public static JSONObject getDomainAccountDetails(HttpServletRequest request) throws Exception {
        Long resourceId = Long.parseLong(request.getParameter("RESOURCEID"));
        String loginUserName = PasstrixliteUtil.getUserName(request);
        long userId = PersistenceHandler.getUserId(loginUserName);
        return getDomainAccountDetails(resourceId, Long.valueOf(userId));
    }

    /**
     * Builds the import form's state: the saved criteria under "importCriteria", the saved
     * schedule under "schedule" and "hasSchedule", AD connection details under "adDetails" and
     * "hasADDetails", and the caller's domain-controller resources with their accounts under
     * "resources". The selected resource and account are marked with "isSelected", and the
     * server's current HH:mm time is added.
     */
    public static JSONObject getDomainAccountDetails(Long resourceId, Long userId) throws Exception {

        JSONObject domainDetailsObj = new JSONObject();
        String adGroupNameCrit = null;
        String adGroupNameValue = null;
        Criteria domainAccDetCrit = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, 0)
                .and(new Criteria(new Column("PTRX_DOMAINACCOUNT_DETAILS", "RESOURCEID"), resourceId, 0));
        DataObject domainAccDetObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_DETAILS", domainAccDetCrit);
        if (domainAccDetObj.containsTable("PTRX_DOMAINACCOUNT_DETAILS")) {
            JSONObject domainAccountDetails = new JSONObject();
            Row domainAccRow = domainAccDetObj.getFirstRow("PTRX_DOMAINACCOUNT_DETAILS");
            // Stored integer codes are turned back into names; a code of 1 or any unknown code
            // reads as "StartsWith".
            adGroupNameCrit = getCriteria(domainAccRow.getInt("ADGROUP_CRITERIA"));
            adGroupNameValue = domainAccRow.getString("ADGROUP_VALUE");
            domainAccountDetails.put("adGroupNameCriteria", adGroupNameCrit);
            domainAccountDetails.put("adGroupNameValue", adGroupNameValue);
            domainAccountDetails.put("accountNameCriteria", getCriteria(domainAccRow.getInt("DOMAINNAME_CRITERIA")));
            domainAccountDetails.put("accountNameValue", domainAccRow.getString("DOMAINNAME_VALUE"));
            domainAccountDetails.put("selectedADGroups", domainAccRow.getString("SELECTED_AD_GROUPS"));
            domainDetailsObj.put("importCriteria", domainAccountDetails);
        }
        // When no criteria row exists, both arguments are null and getScheduleDetails falls back
        // to the last group of the resource.
        JSONObject domainAccountScheduleObj = getScheduleDetails(adGroupNameCrit, adGroupNameValue, resourceId);
        boolean hasSchedule = false;
        if (!domainAccountScheduleObj.isEmpty()) {
            hasSchedule = true;
            domainDetailsObj.put("schedule", domainAccountScheduleObj);
        }
        domainDetailsObj.put("hasSchedule", hasSchedule);

        Criteria domainAccountADCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_ADINFO", "DOMAINCONTROLLERRESOURCEID"), resourceId, 0);
        DataObject adInfoObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_ADINFO", domainAccountADCrit);
        long loginResourceId = 0L;
        long loginAccountId = 0L;

        boolean hasADDetails = adInfoObj.containsTable("PTRX_DOMAINACCOUNT_ADINFO");
        if (hasADDetails) {
            Row adInfoRow = adInfoObj.getFirstRow("PTRX_DOMAINACCOUNT_ADINFO");
            JSONObject adInfo = new JSONObject();
            String domainName = (String) adInfoRow.getString("DOMAIN_NAME");
            // Blank stored names fall back to the resource row; getString throws JSONException if
            // the resource row is missing and a fallback is needed.
            JSONObject domainControllerDetails = getDomainControllerDetails(resourceId);
            if(!isValidValue(domainName)){
             domainName=domainControllerDetails.getString("domainName");
             }
            adInfo.put("domainName", domainName);
            String domainControllerName = (String) adInfoRow.getString("DOMAINCONTROLLER_NAME");
            if(!isValidValue(domainControllerName)){
            domainControllerName =domainControllerDetails.getString("domainControllerName");
             }
            adInfo.put("domainControllerName", domainControllerName);
            String userName = adInfoRow.getString("USERNAME");
            adInfo.put("username", userName);
            String password = adInfoRow.getString("PASSWORD");
            if (password != null) {
                // Reverses updateADDetails: PasstrixCryptoUtil.decrypt first, then
                // AuthUtil.decryptString. The plain password goes into the response.
                password = AuthUtil.decryptString(PasstrixCryptoUtil.decrypt(password));
            }
            adInfo.put("password", password);
            // These ids feed the "isSelected" marking of resources and accounts below; both stay 0
            // when no AD row exists.
            loginResourceId = adInfoRow.getLong("RESOURCEID");
            String loginResourceName = PersistenceHandler.getResourceName(loginResourceId);
            adInfo.put("loginResourceId", loginResourceId);
            adInfo.put("loginResourceName", loginResourceName);
            loginAccountId = adInfoRow.getLong("ACCOUNTID");
            String loginAccountName = PMPUtils.getAccountName(loginAccountId);
            adInfo.put("loginAccountId", loginAccountId);
            adInfo.put("loginAccountName", loginAccountName);
            boolean isActive = adInfoRow.getBoolean("ISDEFAULTDOMAIN");
            adInfo.put("isActive", isActive);
            boolean isSSL = adInfoRow.getBoolean("ISSSL");
            adInfo.put("isSSL", isSSL);
            boolean domainaccountpwdresetconfirm = adInfoRow.getBoolean("CREDENTIAL_USEDFOR_PWDRESET");
            adInfo.put("domainaccountpwdresetconfirm", domainaccountpwdresetconfirm);
            boolean resetNewAccountsPwd = adInfoRow.getBoolean("RESET_NEWACCOUNTS_PWD");
            adInfo.put("resetNewAccountsPwd", resetNewAccountsPwd);
            domainDetailsObj.put("adDetails", adInfo);
        } else {
            // No AD details stored for this resource; fall back to the resource's domain controller details.
            JSONObject adInfo = getDomainControllerDetails(resourceId);
        	adInfo.put("isActive", true);
        	domainDetailsObj.put("adDetails", adInfo);
        }
        domainDetailsObj.put("hasADDetails", hasADDetails);

        // Log the AD details without the decrypted password
        JSONObject adDetailsToLog = domainDetailsObj.optJSONObject("adDetails");
        if (adDetailsToLog != null) {
            adDetailsToLog = new JSONObject(adDetailsToLog.toString());
            adDetailsToLog.remove("password");
        }
        log.log(Level.INFO, "getDomainAccountDetails - resourceId={0}, hasADDetails={1}, adDetails={2}", new Object[]{
                resourceId, hasADDetails, adDetailsToLog});

        JSONArray domainControllerResources = getDomainControllerResources(userId);
        JSONArray resourcesArr = new JSONArray();
        for (Object resourceObj : domainControllerResources) {
            JSONObject resource = (JSONObject) resourceObj;
            long resourceID = resource.getLong("resourceId");
            // A resource is selected when it is the stored login resource or the resource being
            // edited, so two entries can be selected at once.
            if (resourceID == loginResourceId) {
                resource.put("isSelected", true);
            } else if(resourceID == resourceId) {
                resource.put("isSelected", true);
            } else {
                resource.put("isSelected", false);
            }
            // Accounts come from the caller's own access view of each resource, so only accounts
            // the caller can see are listed.
            JSONArray accounts = getAccountsFromAccountDetails(PMPReportUtils.getUserResAccDetails(userId, resourceID));
            for (Object accountObj : accounts) {
                JSONObject account = (JSONObject) accountObj;
                long accountID = account.getLong("accountId");
                if (accountID == loginAccountId) {
                    account.put("isSelected", true);
                } else {
                    account.put("isSelected", false);
                }
            }
            resource.put("accounts", accounts);
            resourcesArr.put(resource);
        }

        domainDetailsObj.put("resources", resourcesArr);
        domainDetailsObj.put("resourceId", resourceId);
        domainDetailsObj.put("currentTime", convertDateTimeToTime(new Date()));

        return domainDetailsObj;
    }

    /**
     * With a comma-separated value list, every group of the resource is tested against every
     * value, and the schedule of the last matching group wins because each match overwrites the
     * result. With no values, the last group row's schedule is used. Returns an empty object when
     * nothing matches.
     */
    public static JSONObject getScheduleDetails(String adGroupNameCriteria, String adGroupNameValue, Long resourceId) throws Exception {

        JSONObject domainAccountScheduleObj = new JSONObject();
        Criteria groupCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPS", "RESOURCEID"), resourceId, 0);
        DataObject groupObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPS", groupCrit);
        if (isValidValue(adGroupNameValue)) {
            String[] adGroupNameValues = adGroupNameValue.split(",");
            for (String adGroupName : adGroupNameValues) {
                if (groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
                    Iterator<Row> iterator = groupObj.getRows("PTRX_DOMAINACCOUNT_GROUPS");
                    while (iterator.hasNext()) {
                        Row groupRow = iterator.next();
                        String groupName = groupRow.getString("GROUPNAME");
                        // A null criteria name never matches in isValueMatchCriteria, so no
                        // schedule is found in that case.
                        if (isValueMatchCriteria(groupName, adGroupNameCriteria, adGroupName)) {
                            Long groupId = groupRow.getLong("GROUPID");
                            domainAccountScheduleObj = getDomainAccountScheduleDetails(groupId);
                        }

                    }
                }
            }
        } else {
            if (groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
                Row groupRow = groupObj.getLastRow("PTRX_DOMAINACCOUNT_GROUPS");
                Long groupId = groupRow.getLong("GROUPID");
                domainAccountScheduleObj = getDomainAccountScheduleDetails(groupId);
            }
        }
        return domainAccountScheduleObj;
    }

    public static JSONObject getDomainAccountScheduleDetails(Long groupId) throws Exception {
        return getDomainAccountScheduleDetails(groupId, null);
    }

    /**
     * Converts the group's stored sync row into form fields by occurrence. When an instance id is
     * given, the start time comes from that task instance's SCHEDULE_TIME instead of START_TIME.
     * Monthly output has no start date, only a time and the day of month.
     */
    public static JSONObject getDomainAccountScheduleDetails(Long groupId, Long instanceId) throws Exception {
        JSONObject syncObj = new JSONObject();
        Criteria groupCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_SYNCDETAILS", "GROUPID"), groupId, 0);
        DataObject groupSyncObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_SYNCDETAILS", groupCrit);
        if (groupSyncObj.containsTable("PTRX_DOMAINACCOUNT_SYNCDETAILS")) {
            // Reads a single sync row for the group; an OCCURENCE value other than 1, 2 or 3
            // leaves the object empty.
            Row groupSyncRow = groupSyncObj.getRow("PTRX_DOMAINACCOUNT_SYNCDETAILS");
            int occurrence = groupSyncRow.getInt("OCCURENCE");
            if (occurrence == Occurrence.ONCE.order) {
                syncObj.put("occurrence", Occurrence.ONCE.value);
                Date startingDateTime = groupSyncRow.getTimestamp("START_TIME");
                if (instanceId != null) {
                    startingDateTime = getScheduleTimeFromInstanceId(instanceId);
                }
                syncObj.put("onceStartFrom", convertDateTimeToDate(startingDateTime));
                syncObj.put("onceFromTime", convertDateTimeToTime(startingDateTime));
            } else if (occurrence == Occurrence.DAYS.order) {
                syncObj.put("occurrence", Occurrence.DAYS.value);
                Date startingDateTime = groupSyncRow.getTimestamp("START_TIME");
                if (instanceId != null) {
                    startingDateTime = getScheduleTimeFromInstanceId(instanceId);
                }      
                syncObj.put("dayStartFrom", convertDateTimeToDate(startingDateTime));
                syncObj.put("dayFromTime", convertDateTimeToTime(startingDateTime));
                syncObj.put("dayIntervalDays", groupSyncRow.getInt("INTERVAL_DAYS"));
            } else if (occurrence == Occurrence.MONTHLY.order) {
                syncObj.put("occurrence", Occurrence.MONTHLY.value);
                Date startingDateTime = groupSyncRow.getTimestamp("START_TIME");
                if (instanceId != null) {
                    startingDateTime = getScheduleTimeFromInstanceId(instanceId);
                }
                syncObj.put("monthlyFromTime", convertDateTimeToTime(startingDateTime));
                syncObj.put("monthlyDayOfMonth", groupSyncRow.getInt("DAY_OF_MONTH"));
            }
        }
        return syncObj;
    }

    /**
     * Reads a Hashtable that holds three keys per account, accName{n}, accId{n} and accType{n}, so
     * 6 entries give accounts 0 and 1. Each account scans every key, so the cost grows with the
     * square of the count.
     */
    private static JSONArray getAccountsFromAccountDetails(Hashtable accountMap) {
        JSONArray accountsArr = new JSONArray();
        for (int count = 0; count < accountMap.size() / 3; count++) {
            JSONObject account = new JSONObject();
            for (Object entry : accountMap.keySet()) {
                String key = (String) entry;
                if (("accName" + count).equals(key)) {
                    account.put("accountName", accountMap.get(key));
                }
                if (("accId" + count).equals(key)) {
                    account.put("accountId", accountMap.get(key));
                }
                if (("accType" + count).equals(key)) {
                   account.put("accountType", accountMap.get(key));
                }
            }
            accountsArr.put(account);
        }
        return accountsArr;
    }

    /**
     * Turns criteria names into stored codes. "StartsWith", null and unknown names all become 1,
     * and getCriteria reads 1 back as "StartsWith", so those inputs come back as "StartsWith".
     */
    private static int getCriteriaValue(String criteria) {

        if (criteria != null) {

            switch (criteria) {
                case "EndsWith":
                    return 2;
                case "Equals":
                    return 3;
                case "NotEquals":
                    return 4;
                case "Contains":
                    return 5;
                case "Regex":
                    return 6;
                default:
                    return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Inverse of getCriteriaValue; any code outside 2 to 6 gives "StartsWith".
     */
    private static String getCriteria(int value) {
        switch (value) {
            case 2:
                return "EndsWith";
            case 3:
                return "Equals";
            case 4:
                return "NotEquals";
            case 5:
                return "Contains";
            case 6:
                return "Regex";
            default:
                return "StartsWith";
        }
    }

    /**
     * Lists the resources shared with the user whose sync type is "windowsdomain", ignoring case.
     * The shared-resource table is read as four entries per resource, of which only resName{n} and
     * resId{n} are used, so 8 entries give resources 0 and 1.
     */
    public static JSONArray getDomainControllerResources(Long userId) throws Exception {
        Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName(userId, null);
        int arraySize = sharedResourceName.size();
        JSONArray resourceDetails = new JSONArray();
        long resourceId = 0L;
        int count = 0;
        for (int resSize = 0; resSize < arraySize / 4; resSize++) {
            JSONObject resourceObj = new JSONObject();
            String resNameKey = "resName" + resSize;
            String resIdKey = "resId" + resSize;
            String resourceName = (String) sharedResourceName.get(resNameKey);
            resourceId = (Long) sharedResourceName.get(resIdKey);
            String syncType = PersistenceHandler.getSyncType(resourceId);
            // Entries are placed at consecutive indexes with count, so resources of other sync
            // types leave no gaps in the array.
            if ("windowsdomain".equalsIgnoreCase(syncType)) {
                resourceObj.put("resourceId", resourceId);
                resourceObj.put("resourceName", resourceName);
                resourceDetails.put(count, resourceObj);
                count++;
            }
        }
        return resourceDetails;
    }

    /**
     * Parses the schedule form fields for the chosen occurrence into the map that
     * DomainAccountSchedule.addScheduleDetails receives. Dates use yyyy-MM-dd and times HH:mm. A
     * missing occurrence gives an empty map, and fields of the other occurrences are ignored.
     */
    public static HashMap getScheduleDetailsFromRequest(HttpServletRequest request) throws Exception {
        HashMap scheduleDetails = new HashMap();
        String occurrence = request.getParameter("occurrence");
        if (isValidValue(occurrence)) {
            scheduleDetails.put("occurrence", occurrence);
            if (occurrence.equals(Occurrence.ONCE.value)) {
                String onceStartFrom = request.getParameter("onceStartFrom");
                String onceFromTime = request.getParameter("onceFromTime");
                if (isValidValue(onceStartFrom) && isValidValue(onceFromTime)) {
                    Date startingDate = convertStringToDateTime(onceStartFrom, onceFromTime);
                    scheduleDetails.put("startingDate", onceStartFrom);
                    scheduleDetails.put("startingDateTime", startingDate);
                }
                if (isValidValue(onceFromTime)) {
                    // A time without ":" makes index 1 throw ArrayIndexOutOfBoundsException;
                    // "09:30" gives hours "09" and minutes "30" as strings.
                    String startingHours = onceFromTime.split(":")[0];
                    String startingMinutes = onceFromTime.split(":")[1];
                    scheduleDetails.put("startingHours", startingHours);
                    scheduleDetails.put("startingMinutes", startingMinutes);
                }
            } else if (occurrence.equals(Occurrence.DAYS.value)) {
                String dayStartFrom = request.getParameter("dayStartFrom");
                String dayIntervalDays = request.getParameter("dayIntervalDays");
                String dayFromTime = request.getParameter("dayFromTime");
                if (isValidValue(dayStartFrom) && isValidValue(dayFromTime)) {
                    Date startingDateTime = convertStringToDateTime(dayStartFrom, dayFromTime);
                    scheduleDetails.put("startingDate", dayStartFrom);
                    scheduleDetails.put("startingDateTime", startingDateTime);
                }
                if (isValidValue(dayIntervalDays)) {
                    scheduleDetails.put("intervalDays", dayIntervalDays);
                }
                if (isValidValue(dayFromTime)) {
                    String startingHours = dayFromTime.split(":")[0];
                    String startingMinutes = dayFromTime.split(":")[1];
                    scheduleDetails.put("startingHours", startingHours);
                    scheduleDetails.put("startingMinutes", startingMinutes);
                }
            } else if (occurrence.equals(Occurrence.MONTHLY.value)) {
                String monthlyDayOfMonth = request.getParameter("monthlyDayOfMonth");
                String monthlyFromTime = request.getParameter("monthlyFromTime");
                if (isValidValue(monthlyDayOfMonth) && isValidValue(monthlyFromTime)) {
                    // A non-numeric day throws NumberFormatException. The start date is that day
                    // in the current month, from convertDayOfMonthToDate.
                    Integer daysOfMonth = Integer.parseInt(monthlyDayOfMonth);
                    scheduleDetails.put("dayOfMonth", monthlyDayOfMonth);
                    String dateOfMonth = convertDayOfMonthToDate(daysOfMonth);
                    Date startingDate = convertStringToDateTime(dateOfMonth, monthlyFromTime);
                    scheduleDetails.put("startingDate", dateOfMonth);
                    scheduleDetails.put("startingDateTime", startingDate);
                }
                if (isValidValue(monthlyFromTime)) {
                    String startingHours = monthlyFromTime.split(":")[0];
                    String startingMinutes = monthlyFromTime.split(":")[1];
                    scheduleDetails.put("startingHours", startingHours);
                    scheduleDetails.put("startingMinutes", startingMinutes);
                }
            }

        }
        return scheduleDetails;
    }

    /**
     * Copies only the raw non-empty schedule fields for the gateway job, so the result side can
     * rebuild the same map with getScheduleDetailsFromJson. Keys must match the request parameter
     * names used there.
     */
    private static JSONObject buildScheduleParamsJson(HttpServletRequest request) {
        JSONObject scheduleParams = new JSONObject();
        String occurrence = request.getParameter("occurrence");
        if (!isValidValue(occurrence)) {
            return scheduleParams;
        }
        scheduleParams.put("occurrence", occurrence);
        String[] keys = {"onceStartFrom", "onceFromTime", "dayStartFrom", "dayIntervalDays", "dayFromTime", "monthlyDayOfMonth", "monthlyFromTime"};
        for (String key : keys) {
            String value = request.getParameter(key);
            if (isValidValue(value)) {
                scheduleParams.put(key, value);
            }
        }
        return scheduleParams;
    }

    /**
     * Mirror of getScheduleDetailsFromRequest for the gateway path. A null object gives an empty
     * map, and the same split and parse exceptions apply to malformed times or days.
     */
    public static HashMap getScheduleDetailsFromJson(JSONObject scheduleParams) throws Exception {
        HashMap scheduleDetails = new HashMap();
        if (scheduleParams == null) {
            return scheduleDetails;
        }
        String occurrence = scheduleParams.optString("occurrence", null);
        if (isValidValue(occurrence)) {
            scheduleDetails.put("occurrence", occurrence);
            if (occurrence.equals(Occurrence.ONCE.value)) {
                String onceStartFrom = scheduleParams.optString("onceStartFrom", null);
                String onceFromTime = scheduleParams.optString("onceFromTime", null);
                if (isValidValue(onceStartFrom) && isValidValue(onceFromTime)) {
                    Date startingDate = convertStringToDateTime(onceStartFrom, onceFromTime);
                    scheduleDetails.put("startingDate", onceStartFrom);
                    scheduleDetails.put("startingDateTime", startingDate);
                }
                if (isValidValue(onceFromTime)) {
                    scheduleDetails.put("startingHours", onceFromTime.split(":")[0]);
                    scheduleDetails.put("startingMinutes", onceFromTime.split(":")[1]);
                }
            } else if (occurrence.equals(Occurrence.DAYS.value)) {
                String dayStartFrom = scheduleParams.optString("dayStartFrom", null);
                String dayIntervalDays = scheduleParams.optString("dayIntervalDays", null);
                String dayFromTime = scheduleParams.optString("dayFromTime", null);
                if (isValidValue(dayStartFrom) && isValidValue(dayFromTime)) {
                    Date startingDateTime = convertStringToDateTime(dayStartFrom, dayFromTime);
                    scheduleDetails.put("startingDate", dayStartFrom);
                    scheduleDetails.put("startingDateTime", startingDateTime);
                }
                if (isValidValue(dayIntervalDays)) {
                    scheduleDetails.put("intervalDays", dayIntervalDays);
                }
                if (isValidValue(dayFromTime)) {
                    scheduleDetails.put("startingHours", dayFromTime.split(":")[0]);
                    scheduleDetails.put("startingMinutes", dayFromTime.split(":")[1]);
                }
            } else if (occurrence.equals(Occurrence.MONTHLY.value)) {
                String monthlyDayOfMonth = scheduleParams.optString("monthlyDayOfMonth", null);
                String monthlyFromTime = scheduleParams.optString("monthlyFromTime", null);
                if (isValidValue(monthlyDayOfMonth) && isValidValue(monthlyFromTime)) {
                    Integer daysOfMonth = Integer.parseInt(monthlyDayOfMonth);
                    scheduleDetails.put("dayOfMonth", monthlyDayOfMonth);
                    String dateOfMonth = convertDayOfMonthToDate(daysOfMonth);
                    Date startingDate = convertStringToDateTime(dateOfMonth, monthlyFromTime);
                    scheduleDetails.put("startingDate", dateOfMonth);
                    scheduleDetails.put("startingDateTime", startingDate);
                }
                if (isValidValue(monthlyFromTime)) {
                    scheduleDetails.put("startingHours", monthlyFromTime.split(":")[0]);
                    scheduleDetails.put("startingMinutes", monthlyFromTime.split(":")[1]);
                }
            }
        }
        return scheduleDetails;
    }

    /**
     * A new SimpleDateFormat on each call, because the class is not thread-safe. It parses "date
     * time" in the server's default time zone and throws ParseException when the text does not fit
     * yyyy-MM-dd HH:mm.
     */
    public static Date convertStringToDateTime(String dateString, String startingTime) throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.parse(dateString + " " + startingTime);
    }

    /**
     * Sets the day on the current month of a lenient Calendar, so a day past the month's end rolls
     * over: day 31 in a 30-day month becomes the first of the next month.
     */
    public static String convertDayOfMonthToDate(Integer dayOfMonth) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Formats in the server's default time zone; a null date throws.
     */
    public static String convertDateTimeToDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
    
    public static String convertDateTimeToTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(date);
    }

    /**
     * Maps a schedule instance to its resource and group. The result is empty when the instance
     * has no mapping and lacks group fields when the group row is gone.
     */
    public static JSONObject getDomainAccountGroupDetails(Long instanceId) throws Exception {
        JSONObject groupJSONObj = new JSONObject();
        Criteria scheduleMapCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING", "INSTANCEID"), instanceId, 0); 
        DataObject scheduleObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING", scheduleMapCrit);
        if (scheduleObj.containsTable("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING")) {
        	Row scheduleMapRow = scheduleObj.getRow("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING");
        	Long groupId = scheduleMapRow.getLong("GROUPID");
        	Long resourceId = scheduleMapRow.getLong("RESOURCEID");
        	String resourceName = PersistenceHandler.getResourceName(resourceId);
        	groupJSONObj.put("resourceName", resourceName);
        	Criteria groupCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPS", "GROUPID"), groupId, 0); 
            DataObject groupObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPS", groupCrit);
            if(groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
	            Row groupRow = groupObj.getFirstRow("PTRX_DOMAINACCOUNT_GROUPS");
	        	String groupName = groupRow.getString("GROUPNAME");
	        	groupJSONObj.put("groupId", groupId);
	        	groupJSONObj.put("groupName", groupName);
            }
        }
        return groupJSONObj;
    }
    
    /**
     * Returns a group's schedule for editing, after the same owner, super-admin or "complete"
     * access check on the group's resource. groupId and instanceId are parsed before the try, so
     * bad values throw to the caller. An unmapped instance makes getString fail and returns the
     * generic error message.
     */
    public static JSONObject getEditScheduleDetails(HttpServletRequest request) throws Exception {
        Long groupId = Long.parseLong(request.getParameter("groupId"));
        Long instanceId = Long.parseLong(request.getParameter("instanceId"));
        JSONObject scheduleObj = new JSONObject();
        try {
            String userName = PasstrixliteUtil.getUserName(request);
            Long userId = PersistenceHandler.getUserId(userName);
            JSONObject groupDetails = getDomainAccountGroupDetails(instanceId);
            String resName = groupDetails.getString("resourceName");
            Long resourceId = PersistenceHandler.getResourceId(resName, null);
            String accessType = DiscoverDomainAccounts.getAccessType(userId, resourceId);
            if (!PersistenceHandler.isResourceOwner(resName, userId) && !ResourceUtils.isSuperAdmin(userId) && !"complete".equals(accessType)) {
                scheduleObj.put("errorMessage", I18NUserUtil.getMsg("java.audit_reason.Https_proxy.UnAuthorised_access"));
            } else {
                // The requested groupId is used as given; only the resource found through the
                // instance was authorized.
                scheduleObj = getDomainAccountScheduleDetails(groupId, instanceId);
                scheduleObj.put("instanceId", instanceId);
                scheduleObj.put("groupId", groupId);
                scheduleObj.put("currentTime", convertDateTimeToTime(new Date()));
            }
        } catch (Exception exception) {
            scheduleObj.put("errorMessage", I18NUserUtil.getMsg("java.resource.domainaccount.schedule.exception"));
            log.log(Level.SEVERE, "Exception while getting the schedule details.", exception);
        }
        return scheduleObj;
    }
    
    /**
     * Returns the instance's SCHEDULE_TIME, or the current time when the instance has no
     * Task_Input row.
     */
    public static Date getScheduleTimeFromInstanceId(Long instanceId) throws Exception {
        
        DataObject dObj = PersistenceHandler.getObjects("Task_Input", "INSTANCE_ID", instanceId);
        Date scheduleTime = new Date();
        if(dObj.containsTable("Task_Input")) {
            Row scheduleRow = dObj.getFirstRow("Task_Input");
            scheduleTime = (Date)scheduleRow.get("SCHEDULE_TIME");
        }
        
        return scheduleTime;
    }
    
    /**
     * Returns DOMAINNAME and IPADDRESS from the resource row as domainName and
     * domainControllerName; an unknown resource gives an empty object, so callers using optString
     * get "".
     */
    public static JSONObject getDomainControllerDetails(Long resourceId) throws Exception {
        JSONObject domainControllerObj = new JSONObject();
    	Criteria resourceCrit = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, 0);
        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_Resource", resourceCrit);
        if(dataObject.containsTable("Ptrx_Resource")) {
            Row resourceRow = dataObject.getFirstRow("Ptrx_Resource");
            String domainName = resourceRow.getString("DOMAINNAME");
            String domainControllerName = resourceRow.getString("IPADDRESS");
            domainControllerObj.put("domainName", domainName);
            domainControllerObj.put("domainControllerName", domainControllerName);
        }
        
        return domainControllerObj;
    }
    
    /**
     * Creates a default ADINFO row with only the domain and controller names when the resource has
     * none; an existing row is never changed. Both JSON keys must be present, or getString throws.
     */
    public static void updateDomainControllerDetails(Long resourceId, JSONObject domainControllerObj) throws Exception {
        Criteria adInfoCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_ADINFO", "DOMAINCONTROLLERRESOURCEID"), resourceId, 0);
        DataObject adInfoObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_ADINFO", adInfoCrit);
        if(!adInfoObj.containsTable("PTRX_DOMAINACCOUNT_ADINFO")) {
        	Row adInfoRow = new Row("PTRX_DOMAINACCOUNT_ADINFO");
        	adInfoRow.set("DOMAIN_NAME", domainControllerObj.getString("domainName"));
        	adInfoRow.set("DOMAINCONTROLLER_NAME", domainControllerObj.getString("domainControllerName"));
        	adInfoRow.set("DOMAINCONTROLLERRESOURCEID", resourceId);
        	adInfoRow.set("ISDEFAULTDOMAIN" , true);
        	adInfoObj.addRow(adInfoRow);
        	PersistenceHandler.update(adInfoObj);
        }
        
    }
    
    /**
     * Returns "complete" at once when the direct user share or the user-group share grants it. The
     * two group share types each call the same per-group lookup, and each loop stops at the first
     * group granting "complete" without returning, so the final value comes from the last group
     * loop: "complete" if any group grants it, otherwise the last group's value. With no groups,
     * the user-group share's value is returned.
     */
    public static String getAccessType(Long userId, Long resourceId) throws Exception {
        String[] shareTypes = {"resourceUserShare", "groupUserShare", "resourceUserGroupShare", "groupUserGroupShare"};
        String accessType = "";
        ArrayList<Long> groupIds = ResourceUtils.getGroupIds(userId);
        for (String shareType : shareTypes) {
            if ("resourceUserShare".equals(shareType)) {
                accessType = PersistenceHandler.getAccessType(userId, resourceId, shareType);
                if ("complete".equals(accessType)) {
                    return accessType;
                }
            } else if ("resourceUserGroupShare".equals(shareType)) {
                accessType = PersistenceHandler.getAccessType(userId, resourceId, shareType);
                if ("complete".equals(accessType)) {
                    return accessType;
                }
            } else if ("groupUserShare".equals(shareType)) {
                for (Long groupId : groupIds) {
                    accessType = PMPUtils.getAccessType(groupId, userId);
                    if ("complete".equals(accessType)) {
                        break;
                    }
                }
            } else if ("groupUserGroupShare".equals(shareType)) {
                for (Long groupId : groupIds) {
                    accessType = PMPUtils.getAccessType(groupId, userId);
                    if ("complete".equals(accessType)) {
                        break;
                    }
                }
            }
        }
        return accessType;
    }

}
