package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the module and setting descriptions for the API: which settings modules apply to an org
 * and, per module, which setting keys the logged-in user may see.
 */
public class PMPAPIUtils
{
    private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());
    
    /**
     * Returns the modules for the org in detailsProp as an ordered map from module name to a small
     * map with "moduleName" and, for some modules, "featureRoleName". If "orgId" is absent the
     * result is an empty map, not null. A non-numeric orgId throws NumberFormatException.
     */
    private static HashMap getModulesMap(Properties detailsProp) throws Exception
    {
        // LinkedHashMap keeps the order in which modules are added below, so callers see them in
        // that fixed order.
        HashMap modulesMap = new LinkedHashMap();
        HashMap individualModuleMap = new HashMap();
        
        if(detailsProp.containsKey("orgId") && detailsProp.getProperty("orgId") != null)
        {
            Long orgId = Long.valueOf(detailsProp.getProperty("orgId"));
            
            // Both sides come from Long.valueOf, which returns the shared cached instance for
            // small values. This reference comparison is therefore true exactly when orgId is 1.
            Boolean isMspOrg = (orgId == Long.valueOf("1"));
            
            individualModuleMap.put("moduleName", "passwordRetrieval");
            modulesMap.put("passwordRetrieval", individualModuleMap);

            // A fresh map is needed for each module. Reusing the previous one would make several
            // module entries share and overwrite the same map.
            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "passwordReset");
            individualModuleMap.put("featureRoleName","PasswordReset_Remote");
            modulesMap.put("passwordReset", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "resourcePasswordCreation");
            individualModuleMap.put("featureRoleName","Resource_Add");
            modulesMap.put("resourcePasswordCreation", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "resourceGroupManagement");
            individualModuleMap.put("featureRoleName","ResourceGroup");
            modulesMap.put("resourceGroupManagement", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "notifications");
            modulesMap.put("notifications", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "userManagement");
            individualModuleMap.put("featureRoleName","User");
            modulesMap.put("userManagement", individualModuleMap);

            individualModuleMap = new HashMap();
            individualModuleMap.put("moduleName", "personalPasswords");
            modulesMap.put("personalPasswords", individualModuleMap);

            // These three modules are listed only for org 1.
            if(isMspOrg)
            {
                individualModuleMap = new HashMap();
                individualModuleMap.put("moduleName", "usageStatisticsCollection");
                modulesMap.put("usageStatisticsCollection", individualModuleMap);
                
                individualModuleMap = new HashMap();
                individualModuleMap.put("moduleName", "miscellaneous");
                modulesMap.put("miscellaneous", individualModuleMap);
                
                individualModuleMap = new HashMap();
                individualModuleMap.put("moduleName", "highAvailability");
                individualModuleMap.put("featureRoleName","HighAvailability");
                modulesMap.put("highAvailability", individualModuleMap);
            }
            return modulesMap;
        }
        else
        {
            return individualModuleMap;
        }

    }
    
    /**
     * Maps API field names to values for one module. Most values are setting key names, but some
     * are already-resolved values such as "true"/"false" or a duration. Callers must not treat
     * every value as a key. An unknown moduleName gives an empty map.
     */
    private static HashMap getSettings (String moduleName, Long userId) throws Exception
    {
        HashMap<String, String> settingsKeyMap= new HashMap<>();
        // MSP status here comes from the org bound to the current thread, not from an orgId
        // argument as in getModulesMap.
        Boolean isMspOrg=false;
        
        if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
            isMspOrg = true;
        }
        
        switch(moduleName){
            case "passwordRetrieval": {
                // Fields guarded by a feature role are left out entirely when the user lacks the
                // role, rather than being sent with a false value.
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("BrowserAddon").roleName)) {
                    settingsKeyMap.put("allowPasswordPlainTextView", "RETRIEVE_PASSWORD");
                }
                settingsKeyMap.put("allowAutoLogonUrlConfResType", "AUTOLOGON_URL_CONF_RESTYPES");
                settingsKeyMap.put("passwordDisplayTimeout", "PASSWORD_DISPLAY_TIMEOUT");
                settingsKeyMap.put("maxApprovalAdminCount", "APPROVAL_ADMIN_COUNT");
                settingsKeyMap.put("clipboardTimeout", "CLIPBOARD_CLEAN_TIMEOUT");
                settingsKeyMap.put("enforcePasswordRetrievalReason", "RETRIEVALREASON");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("HelpDeskIntegration").roleName)) {
                    settingsKeyMap.put("passwordRetrievalWithoutTicketId", "NORETRIEVALHELPDESK");
                }
                settingsKeyMap.put("displayPasswordHistory", "PASSWORDHISTORY");
                settingsKeyMap.put("allowAdminToManipulateGlobalTree", "GLOBALTREE");
                settingsKeyMap.put("enableUnsharedGroupsVisiblilty", "UNSHAREDGROUPSVISIBLEGLOBALTREE");
                settingsKeyMap.put("collapsePasswordExplorerTreeView", "ISHOMETREECOLLAPSED");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("RemoteSessionJoin").roleName)) {
                    // This value is the evaluated setting state as a string, not a key name.
                    settingsKeyMap.put("disableConsoleChat", String.valueOf(PMPUtils.isSettingEnabled("DISABLESSHCHAT")));
                }
                settingsKeyMap.put("downloadPrivateKey", "DOWNLOADPRIVATEKEY");
                settingsKeyMap.put("showInUsePasswordToAdmin", "AccessControl");
                break;
            }
            case "passwordReset": {
                settingsKeyMap.put("enforceReasonForPasswordChange", "ENFORCEREASON");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("HelpDeskIntegration").roleName)) {
                    settingsKeyMap.put("allowPasswordResetWithoutTicketId", "ENFORCERESETNOHELPDESK");
                }
                settingsKeyMap.put("passwordResetRemoteSync", "REMOTESYNCHECKBOX");
                settingsKeyMap.put("serviceAccountRestartIntervalAfterReset", "SA_RESTART_TIMEOUT");
                settingsKeyMap.put("enforceTwoAccountsForRemoteLinuxSync", "REMOTELINUXSYNC");
                break;
            }
            case "resourcePasswordCreation": {
                settingsKeyMap.put("enforcePasswordPolicy", "ENFORCEPOLICY");
                settingsKeyMap.put("syncAgentAccountAddition", "AGENT_ACCOUNT_ADD");
                settingsKeyMap.put("syncAgentAccountDeletion", "AGENT_ACCOUNT_DELETE");
                break;
            }
            case "resourceGroupManagement": {
                settingsKeyMap.put("resourceGroupCreation", "PICKINDIVIDUALLY");
                break;
            }
            case "notifications": {
                settingsKeyMap.put("notifyChangeInAccessPermission", "NOTIFYUPONSHARE");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("API_REST_API").roleName)) {
                    settingsKeyMap.put("notifyApiKeyExpiry", "APIKEY_EXPIRY_NOTIFICATION");
                }
                settingsKeyMap.put("hideBannerMessage", String.valueOf(PMPUtils.isBannerMsgDisabledGlobally()));
                settingsKeyMap.put("hideSecurityMessage", String.valueOf(PMPUtils.isSecurityMessageDisabled()));
                break;
            }
             case "userManagement": {
                settingsKeyMap.put("defaultUserLanguage", "DEFAULTUSERLANGUAGE");
                settingsKeyMap.put("sessionTimeOut", "SESSION_TIME_OUT");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("BrowserAddon").roleName)) {
                    settingsKeyMap.put("enforceMaxTimeLimitThroughExtension", "ENFORCEMAXTIMELIMIT");
                    settingsKeyMap.put("allowExtensionAutoFill", "MOBILEAUTOFILLACCESS");
                    settingsKeyMap.put("allowExtensionAutoLogon", "MOBILEAUTOLOGONACCESS");
                    settingsKeyMap.put("allowExtensionAddAccount", "PREVENT_EXTENSION_ADD_ACCOUNT");
                }
                settingsKeyMap.put("localAuthenticationEnabled", "ISLOCAL");
                settingsKeyMap.put("preventLocalAuthForAdLdapUsers", "ISLOCALAUTH_DISABLED_ADLDAPUSERS");
                settingsKeyMap.put("defaultDomain", "DEFAULTDOMAIN");
                settingsKeyMap.put("allowUsersToResetTfa", String.valueOf(PMPUtils.isSettingEnabled("RESETGOOGLEAUTH")));
                settingsKeyMap.put("adSyncLockUser", "ADSYNC_USER_LOCK");
                settingsKeyMap.put("showForgotPasswordInLoginScreen", "FORGOTPASSWORD");
                settingsKeyMap.put("showSupportLink", "SUPPORTLINK");
                // These two fields appear only when the current thread's org is an MSP org.
                if(isMspOrg){
                    settingsKeyMap.put("displayLicenseExpiryNotification", "LICENSEEXPIRYNOTIFY");
                    settingsKeyMap.put("displayEmailNotification", "EMAILNOTIFICATION");
                }
                settingsKeyMap.put("defaultSelectedTab", "DEFAULT_PMP_TAB");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("MobileAccess").roleName)) {
                    settingsKeyMap.put("mobileOfflineAccessPasswordCaching", "MOBILEOFFLINEACCESS");
                }
                settingsKeyMap.put("mobileFingerprintAuthentication","MOBILEFINGERPRINTAUTHACCESS");
                settingsKeyMap.put("mobileOpenConnection","MOBILEOPENCONNECTIONACCESS");
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Discovery").roleName) && MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                    settingsKeyMap.put("enableDiscoveryInClientOrg", "ENABLEDISCOVERYINCLIENTORG");
                }
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("MSPOrg_Manage").roleName) && MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                    settingsKeyMap.put("useOrgNameInDropDown", "USE_ORG_NAME_IN_DDL");
                }
                break;
            }
            case "highAvailability": {
                // The current notify duration itself is sent, not a setting key.
                settingsKeyMap.put("HAStatusCheckTimer", String.valueOf(HAUtils.getNotifyDuration()));
                break;
            }
            case "personalPasswords": {
                if(isMspOrg)
                {
                    settingsKeyMap.put("managePersonalPassword", "PERSONALTAB");
                    settingsKeyMap.put("preventDefaultPersonalCategoryForMsp", "DEFAULTPERSONALPASSWORDS_GLOBAL");
                }
                settingsKeyMap.put("allowDefaultPersonalCategory", "DEFAULTPERSONALPASSWORDS");
                settingsKeyMap.put("enforcePersonalPasswordPolicy", "ENFORCEPERSONALPASSWORDSPOLICY");
                settingsKeyMap.put("allowOwnPassphrase", "PERSONALENCRYPTIONKEY");
                settingsKeyMap.put("enforcePassphrasePolicyForEncryption", "ENFORCEPERSONALENCRYPTIONKEY");
                settingsKeyMap.put("createPassphrasePolicy", "ENFORCEPERSONALENCRYPTIONKEYPOLICY");
                break;
            }
            case "usageStatisticsCollection": {
                settingsKeyMap.put("enableUsageStatisticsCollection", String.valueOf(PMPUtils.isMETrackerEnabled()));
                break;
            }
            case "security": {
                settingsKeyMap.put("activateAutologonThroughExtention", "AUTOLOGON_URL_CONF_RESTYPES");
                break;
            }
            case "miscellaneous": {
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("PasswordReset_Remote").roleName)) {
                    settingsKeyMap.put("enableSSHKeyFeature", "SSH_ENABLED");
                }
                settingsKeyMap.put("enableSSHSplit", "ENABLE_SSH_SPLIT");
                if(FeatureEditionMapper.isSSLLicensed())
                {
                    settingsKeyMap.put("enableCertificateFeature", "SSL_ENABLED");

                }
                break;
            }
            default:
                break;
        }
        return settingsKeyMap;
    }
    
    /**
     * Returns one page of resource groups shared with the logged-in user. startIndex and limit
     * default to 0 when absent. PMPAPIException propagates unchanged. Any other failure, including
     * a ClassCastException from a wrongly typed input value, is logged and yields null instead of
     * a map.
     */
    public static Map fetchAllResourceGroupsOfUser(Map<String,Object> detailsProp) throws PMPAPIException
    {
        try{
            Map hashOutput = new LinkedHashMap();           
            Long userId = (Long) detailsProp.get("LOGGEDINUSERID");       
            int startIndex = 0;
            int limit = 0;
            if (detailsProp.get("startIndex") != null) {
                startIndex = (Integer) detailsProp.get("startIndex");
            }
            if (detailsProp.get("limit") != null) {
                limit = (Integer) detailsProp.get("limit");
            }
            
            String searchColumn = (String) detailsProp.get("searchColumn");
            String searchValue = (String) detailsProp.get("searchValue");
            

            String searchType = (String) detailsProp.get("searchType");
            Criteria typeCriteria = null, ownershipCriteria = null;
            // Blank or "all" leaves typeCriteria null, so no type filter applies. The guard trims,
            // but the comparisons below do not. A padded value such as " static " passes the
            // guard, matches neither branch and also ends with no filter.
            if (searchType != null && !"".equals(searchType.trim()) && !("all").equalsIgnoreCase(searchType.trim())) {
                searchType = searchType.toUpperCase();
                // "static" keeps this criteria on the group's CRITERIAID as built, and "dynamic"
                // uses its negation.
                typeCriteria = new Criteria(Column.getColumn("Ptrx_CriteriaGroup", "CRITERIAID"), null, 0, false);
                if ("dynamic".equalsIgnoreCase(searchType)) {
                    typeCriteria = typeCriteria.negate();
                }
                else if (!"static".equalsIgnoreCase(searchType)) {
                    // Any other type value drops the filter instead of rejecting the request.
                    typeCriteria = null;
                }
            }

            Criteria searchCriteria = null;
            // A search filter is applied only when both column and value are given. Either one
            // alone is ignored.
            if (searchColumn != null && searchValue != null) {
                searchCriteria = PMPAPIUtils.getResourceGroupSearchCriteria(searchColumn, searchValue);
            }
            
            // Results are written into hashOutput. ownershipCriteria is always null on this path.
            PMPAPIUtils.getSharedResourceGroups(userId, startIndex, limit, searchCriteria, typeCriteria, ownershipCriteria, hashOutput);

            // The operation status is removed only when something was returned.
            if(hashOutput != null && hashOutput.size() > 0){
                PMPAPIPasswordUtil.getInstance().removeOperationStatus(hashOutput);
            }
            
            return hashOutput;
       }catch(PMPAPIException apiEx){
            throw apiEx;
       }catch(Exception exception){
            log.log(Level.SEVERE, exception.getMessage(), exception);
       }
       return null;   
    }
}
