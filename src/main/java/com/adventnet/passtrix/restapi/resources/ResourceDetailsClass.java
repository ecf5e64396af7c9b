/*
 * Builds a JSON description of one resource row covering basic fields, owner login, resource type
 * and an auto-logon status. getResourceDetails runs four fillers in a fixed order, and each writes
 * into the single shared resourceDetails object. The auto-logon step reads resourceId, osId,
 * dnsName, syncType and resourceOwner back out of that object, so it has to run last. Owner and
 * type lookups query the data object held by the supplied ResourceAPIUtils, whose user settings
 * also gate auto-logon.
 */
package com.adventnet.passtrix.restapi.resources;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.Row;

import org.json.JSONArray;
import org.json.JSONObject;

class ResourceDetailsClass {

    /**
     * Accumulates every key the fillers write; calling getResourceDetails again overwrites the
     * same keys on this object.
     */
    JSONObject resourceDetails = new JSONObject();
    Row resourceRow;
    Long resourceId;
    private final ResourceAPIUtils resourceAPIUtils;

    public ResourceDetailsClass(ResourceAPIUtils resourceAPIUtils, Row resRow) {
        this.resourceAPIUtils = resourceAPIUtils;
        this.resourceRow = resRow;
        // Cached so the owner and type criteria can filter by this resource without rereading the
        // row.
        this.resourceId = resourceRow.getLong("RESOURCEID");
    }
        
    /**
     * The order is required, because getAutoLogonDetails reads keys that the three earlier calls
     * put.
     */
    public JSONObject getResourceDetails() throws Exception {
        getBasicResourceDetails();
        getResourceOwnerDetails();
        getResourceTypeDetails();
        getAutoLogonDetails();
        return resourceDetails;
    }
        
    private void getBasicResourceDetails() throws Exception {
        Long resourceId = resourceRow.getLong("RESOURCEID");
        String resourceName = resourceRow.getString("RESOURCENAME");
        String resourceUrl = resourceRow.getString("RESOURCEURL");
        Long resourcePasswordRuleId = resourceRow.getLong("PASSWDRULEID");
        // The stored rule id is resolved to its policy text, and that text is what the output
        // carries.
        String resourcePasswordPolicy = PersistenceHandler.getPasswordRule(resourcePasswordRuleId);
        String resourceDescription = resourceRow.getString("RESOURCEDESC");
        String domainName = resourceRow.getString("DOMAINNAME");
        // The IPADDRESS column is exposed as dnsName, which getAutoLogonDetails later checks for
        // emptiness.
        String dnsName = resourceRow.getString("IPADDRESS");
        
        resourceDetails.put("resourceId", resourceId);
        resourceDetails.put("resourceName", resourceName);
        resourceDetails.put("resourceUrl", resourceUrl);
        resourceDetails.put("resourcePasswordPolicy", resourcePasswordPolicy);
        resourceDetails.put("resourceDescription", resourceDescription);
        resourceDetails.put("domainName", domainName);
        resourceDetails.put("dnsName", dnsName);
    }
    
    private void getResourceOwnerDetails() throws Exception {
        // Links owner rows to login rows where Ptrx_Owner.USERID equals AaaLogin.USER_ID, so the
        // owner's login name and id can be read.
        Join ownerLoginJoin = new Join("Ptrx_Owner", "AaaLogin", new String[]{"USERID"}, new String[]{"USER_ID"}, 2);
        Criteria userCriteria = new Criteria(Column.getColumn("Ptrx_Owner", "RESOURCEID"), resourceId, 0);
        Row loginRow = resourceAPIUtils.resourceAccountsDataObj.getRow("AaaLogin", userCriteria, ownerLoginJoin);
        String loginName = loginRow.getString("NAME");
        Long ownerId = loginRow.getLong("USER_ID");

        resourceDetails.put("resourceOwner", loginName);
        resourceDetails.put("resourceOwnerId", ownerId);
    }
    
    private void getResourceTypeDetails() throws Exception {
        // Links membership rows to the resource system table by OSID, giving the OS name, sync
        // type and certificate flag for this resource.
        Join resourceSystemMembersJoin = new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", new String[]{"OSID"}, new String[]{"OSID"}, 1);
        Criteria resCriteria = new Criteria(Column.getColumn("Ptrx_ResourceSystemMembers", "RESOURCEID"), resourceId, 0);
        Row resourceSystemRow = resourceAPIUtils.resourceAccountsDataObj.getRow("Ptrx_ResourceSystem", resCriteria, resourceSystemMembersJoin);
        Long osId = resourceSystemRow.getLong("OSID");
        String operatingSystem = resourceSystemRow.getString("OPERATINGSYSTEM");
        String syncType = resourceSystemRow.getString("SYNCTYPE");
        boolean isCertificate = resourceSystemRow.getBoolean("ISCERTIFICATE");

        resourceDetails.put("resourceType", operatingSystem);
        resourceDetails.put("syncType", syncType);
        resourceDetails.put("osId", osId);
        resourceDetails.put("isCertificate", isCertificate);
    }
    
    private void getAutoLogonDetails() throws Exception {
        // These are read back from resourceDetails rather than the row; org.json getLong throws if
        // an earlier step did not put the key.
        Long resourceId = resourceDetails.getLong("resourceId");
        Long osId = resourceDetails.getLong("osId");
        // optString substitutes "" when the key is absent, so the check below also treats a
        // missing dnsName as empty.
        String dnsName = resourceDetails.optString("dnsName", "");
        String syncType = resourceDetails.optString("syncType", "");

        JSONArray autoLogonList = new JSONArray(PMPAPIUtils.getAutoLogonHelper(osId, resourceId));
        resourceDetails.put("autoLogonList", autoLogonList);

        boolean isAutoLogonAllowed = resourceAPIUtils.userGeneralSettings.get("MOBILEOPENCONNECTIONACCESS");
        // Checks run in order and the first failure returns with its code. For example, if access
        // is allowed but dnsName is "", the result is code 46101 and the landing-server check
        // never runs.
        if (!isAutoLogonAllowed) {
            String autoLogonStatus = I18NUserUtil.getMsg("java.PMPAPIConstants.User_not_allowed_mobile_openconnection_access");
            resourceDetails.put("autoLogonStatus", autoLogonStatus);
            resourceDetails.put("autoLogonStatusCode", 46100);
            return;
        }

        if (dnsName == null || "".equals(dnsName)) {
            // The message is filled with the owner name, which relies on getResourceOwnerDetails
            // having run first.
            String autoLogonStatus = I18NUserUtil.getMsg("jsp.resources.autologon.ConnectAutoLogon.Initiate_Connection_Desc", new String[]{resourceDetails.getString("resourceOwner")});
            resourceDetails.put("autoLogonStatus", autoLogonStatus);
            resourceDetails.put("autoLogonStatusCode", 46101);
            return;
        }
        
        boolean isSSHTelnetEnabled = ResourceUtils.isSSHTelnetEnabledResTypes(syncType);
        // The landing-server loop check applies only to sync types that ResourceUtils reports as
        // SSH/Telnet enabled, and only when the LandingServer feature is supported by the edition.
        if (isSSHTelnetEnabled && Roles.FeatureRole.get("LandingServer").isEditionSupported()) {
            long landingServerId = LandingServerUtils.getAssociatedLandingServerId(resourceId);
            // An id of 0 skips the sequence check, so the resource falls through to ALLOWED.
            if (landingServerId != 0) {
                //Checking for landingserver looping error
                JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(null, null, landingServerId, null, null);
                // A null sequence is treated as a looping landing-server chain and reported with
                // code 46102.
                if (jsonArr == null) {
                    String autoLogonStatus = I18NUserUtil.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg");
                    resourceDetails.put("autoLogonStatus", autoLogonStatus);
                    resourceDetails.put("autoLogonStatusCode", 46102);
                    return;
                }
            }
        }
        
        // Reached only when none of the checks above returned, giving code 20100.
        String autoLogonStatus = "ALLOWED";
        resourceDetails.put("autoLogonStatus", autoLogonStatus);
        resourceDetails.put("autoLogonStatusCode", 20100);
    }
}
