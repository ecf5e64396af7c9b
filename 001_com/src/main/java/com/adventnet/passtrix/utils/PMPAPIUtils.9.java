package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TrashHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * This class contains the APIs used by PMP REST APIs
 *
 */
public class PMPAPIUtils {

    private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());


    /**
     * Add additional custom fields to account or resource
     *
     * @param isOwner - true when thr action performed by resource owner
     * @param isAccount - true when fields added to account
     * @return HashMap with status and row object when success
     * @throws Exception
     *
     */
    public static HashMap addAdditionalFields(Row row, HashMap additionalAccDetails, boolean isOwner, boolean isAccount) throws Exception {
        HashMap resultMap = new HashMap();

        int accCustomFieldSize = additionalAccDetails.size();
        HashMap accCustomFieldData = new HashMap();

        String tableName = "Ptrx_AccountCustomAttribute";
        if (!isAccount) {
            tableName = "Ptrx_ResCustAtri";
        }

        for (int i = 0; i < accCustomFieldSize; i++) {
            // The map is read by Integer index, so additionalAccDetails must be keyed 0 to size-1.
            // A missing index gives a null entry and fails on the next line.
            HashMap customField = (HashMap) additionalAccDetails.get(i);
            String columnLabel = (String) customField.get("CUSTOMLABEL");
            String columnValue = (String) customField.get("CUSTOMVALUE");

            Criteria criteria = new Criteria(new Column(tableName, "LABELNAME"), columnLabel, 0);
            DataObject dataObj = PersistenceHandler.getObjects(tableName, criteria);

            Row rw1;
            if(dataObj.containsTable(tableName)) {
                rw1 = dataObj.getFirstRow(tableName);
                // From here on, columnLabel holds the stored COLUMNNAME rather than the label the
                // caller sent. All of the column-type checks below test that name.
                columnLabel = (String)rw1.get("COLUMNNAME");
            }

            else {
                // Labels with no matching custom attribute are skipped without any message.
                continue;
            }

            // This returns before anything is written, so fields collected earlier in the loop are
            // dropped and no "row" key is set.
            if (isOwner && columnLabel.indexOf("COLUMN_SCHAR") != -1) {
                log.log(Level.INFO,"Password Management API - schar column not supported for editing resource of other owners");
                resultMap.put("message", I18NUserUtil.getMsg("jjava.PMPAPIUtils.SChar_column_not_supported"));
                return resultMap;
            }

            if (columnLabel.indexOf("COLUMN_CHAR") != -1 || columnLabel.indexOf("COLUMN_LONG") != -1) {
                String defaultValue = (String) rw1.get("DEFAULTVALUE");
                if (defaultValue != null && !defaultValue.trim().equals("")) {
                    // With more than one comma-separated default, the value must equal one entry
                    // exactly, with no trimming. For "High,Low", "High" is accepted and " Low" is
                    // rejected. With a single default, that default is used only when the value is
                    // blank.
                    String[] defValArr = defaultValue.split(",");
                    int defValArrLen = defValArr.length;
                    if (defValArrLen > 1) {
                        ArrayList defValList = new ArrayList();
                        for (int j = 0; j < defValArrLen; j++) {
                            defValList.add(defValArr[j]);
                        }
                        if (!defValList.contains(columnValue)) {
                            if (isAccount) {
                                log.log(Level.INFO,"Password Management API - Account additional column value does not contains defined default value");
                                resultMap.put("message", I18NUserUtil.getMsg("java.PMPAPIUtils.Account_Addition_Default_Value"));
                                return resultMap;
                            }
                            log.log(Level.INFO,"Password Management API - Resource additional column value does not contains defined default value");
                            resultMap.put("message", I18NUserUtil.getMsg("java.PMPAPIUtils.Resource_Addition_Default_Value"));
                            return resultMap;
                        }
                    }
                    else if (columnValue == null || columnValue.trim().equals("")) {

                        columnValue = defaultValue;

                    }
                }
            }

            // File columns pass the checks above but are never added to the stored values.
            if (columnLabel.indexOf("COLUMN_FILE") == -1) {

                accCustomFieldData.put(columnLabel, columnValue);

            }
        }

        // If no field was collected, the map is returned empty, with no "message" key.
        if (accCustomFieldData.size() != 0) {
            row = PersistenceHandler.setResourceValue(row, accCustomFieldData);
            resultMap.put("message", "success");
            resultMap.put("row", row);
        }

        return resultMap;
    }    

    /**
     * Return whether API user has permission to add owner name in resource
     *
     * @param userId
     */
    public static boolean isOwnerNameEnabledForApiUser(long userId) throws Exception {
        boolean isOptionEnabled = false;
        try {
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_CLIUser", new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), userId, 0));
            if (dobj.containsTable("Ptrx_CLIUser")) {
                Row rw = dobj.getFirstRow("Ptrx_CLIUser");
                // A null flag fails this cast. That exception, like any other here, is caught, and
                // the method answers false.
                isOptionEnabled = (Boolean) rw.get("ISOWNERNAMEENABLED");
            }
        } catch (Exception e) {
            log.log(Level.FINEST, "Exception from isOwnerNameEnabledForApiUser - " + e);
        }
        return isOptionEnabled;
    }

    /**
     * This method is used to update hostname of user
     *
     * @param userId
     * @param hostName
     * @param operatedUserName
     * @return JSONObject - contains status and message
     */
    public static JSONObject updateHostNameForApiUser(Long userId, Boolean isAdd, Boolean isDelete, String hostName, String ipAddress, String userName, String operatedUserName, int clientType) throws Exception {
        JSONObject json = new JSONObject();
        String message = I18NUserUtil.getMsg("java.APIUser.Update_Hostname_Failed");
        Boolean status = false;
        String dnsName = "";
        boolean deleteStatus = false;
        boolean addStatus = false;
        try {
            // For an invalid user id, nothing is read or written, and the default failure message
            // is returned.
            if (MSPUtil.isValid(userId)) {
                DataObject apiUserDetailDO = PersistenceHandler.getObjects("Ptrx_CLIUser", new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), userId, 0));
                Row row = apiUserDetailDO.getRow("Ptrx_CLIUser");
                dnsName = (String) row.get("DNSNAME");
                // DNSNAME is stored as one comma-separated string. An empty value still splits
                // into one entry, so hostList is never empty.
                LinkedList<String> hostList = new LinkedList<String>(Arrays.asList(dnsName.split(",")));
                // CSV mode is used only when the property is exactly "true". The allowed count
                // must then be numeric, or parsing throws and the generic failure message is
                // returned.
                if ("true".equals(System.getProperty("restapi.hostname.csv"))) {
                    LinkedHashSet<String> dnsArray = new LinkedHashSet<String>(Arrays.asList(hostName.split(",")));
                    int allowedHostCount = Integer.parseInt(System.getProperty("restapi.hostname.allowedcount"));
                    if (isAdd) {
                        // The limit counts every requested name, including ones already stored.
                        // With 3 stored, an allowed count of 5 and 3 requested, the request is
                        // refused even if all 3 are already present.
                        if (hostList.size() + dnsArray.size() <= allowedHostCount) {
                            for (Iterator dnsIterator = dnsArray.iterator(); dnsIterator.hasNext();) {
                                String dns = (String) dnsIterator.next();
                                // Each name is resolved to an IP address and then passed through
                                // ClientUtil.getRemoteHost. Comparisons and storage use that form,
                                // not the name as sent. A name that cannot be resolved throws
                                // before the row is set, so nothing is saved.
                                InetAddress address = InetAddress.getByName(dns);
                                dns = address.getHostAddress();
                                dns = ClientUtil.getRemoteHost(dns);
                                if (dnsName != "") {
                                    if (!hostList.contains(dns)) {
                                        dnsName = dnsName + "," + dns;
                                        addStatus = true;
                                    }
                                }
                            }
                            // The row is written even when every requested host already existed.
                            row.set("DNSNAME", dnsName);
                            apiUserDetailDO.updateRow(row);
                            PersistenceHandler.persistence.update(apiUserDetailDO);
                            if (addStatus) {
                                message = I18NUserUtil.getMsg("java.APIUser.Hostnames_Added");
                                status = true;
                                PersistenceHandler.userAudit(operatedUserName, userName, ipAddress, AuditConstants.userModified, I18NUserUtil.getMsg("java.APIUser.Hostname_Added_For", operatedUserName), null, clientType);
                            } else {
                                message = I18NUserUtil.getMsg("java.APIUser.Hostname_Already_Exists");
                            }
                        } else {
                            message = I18NUserUtil.getMsg("java.APIUser.Hostname_Allowed_Count", allowedHostCount);
                        }
                    } else if (isDelete) {
                        // If the request names as many hosts as are stored, or more, nothing is
                        // changed. The message then stays the generic failure text.
                        if (hostList.size() > dnsArray.size()) {
                            for (Iterator dnsIterator = dnsArray.iterator(); dnsIterator.hasNext();) {
                                String dns = (String) dnsIterator.next();
                                InetAddress address = InetAddress.getByName(dns);
                                dns = address.getHostAddress();
                                dns = ClientUtil.getRemoteHost(dns);
                                if (hostList.contains(dns)) {
                                    // This removes every copy of the host from the stored list,
                                    // not only the first.
                                    hostList.removeAll(Collections.singleton(dns));
                                    deleteStatus = true;
                                }
                            }
                            String arr = String.join(",", hostList);
                            row.set("DNSNAME", arr);
                            apiUserDetailDO.updateRow(row);
                            PersistenceHandler.persistence.update(apiUserDetailDO);
                            if (deleteStatus) {
                                message = I18NUserUtil.getMsg("java.APIUser.Hostnames_Deleted");
                                status = true;
                                PersistenceHandler.userAudit(operatedUserName, userName, ipAddress, AuditConstants.userModified, I18NUserUtil.getMsg("java.APIUser.Hostname_Deleted_For", operatedUserName), null, clientType);
                            } else {
                                message = I18NUserUtil.getMsg("java.APIUser.Hostname_Not_Available_To_Be_Deleted");
                            }
                        }
                    }
                } else {
                    // Outside CSV mode, the whole stored list is replaced by the single resolved
                    // host, and delete requests are refused.
                    if (!isDelete) {
                        InetAddress address = InetAddress.getByName(hostName);
                        hostName = address.getHostAddress();
                        hostName = ClientUtil.getRemoteHost(hostName);
                        row.set("DNSNAME", hostName);
                        apiUserDetailDO.updateRow(row);
                        PersistenceHandler.persistence.update(apiUserDetailDO);
                        message = I18NUserUtil.getMsg("java.APIUser.Hostnames_Updated");
                        status = true;
                        PersistenceHandler.userAudit(operatedUserName, userName, ipAddress, AuditConstants.userModified, I18NUserUtil.getMsg("java.APIUser.Hostname_Updated_For", operatedUserName), null, clientType);
                    } else {
                        message = I18NUserUtil.getMsg("java.APIUser.Hostname_Delete_Failed");
                    }
                }
            }
        } catch (Exception e) {
            log.log(Level.INFO, "Exception in updating hostname of API user - " + e);
        }
        json.put("message", message);
        json.put("status", status);
        return json;
    }

    /**
     * This method is used to check whether resource group exist
     *
     * @param resourceGroupId
     * @return Boolean
     */
    public static boolean doesResourceGroupExist(long resourceGroupId) throws Exception {
        int rowCount = PersistenceHandler.getRowCount("Ptrx_ResourceGroupMembers", "GROUPID",
                resourceGroupId, false);
        if (rowCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method is used to associate resource to group
     *
     * @param resourceIds
     * @param groupId
     * @return JSONObject - contains per-resource messages and overall status
     */
    public static JSONObject associateResourcesToGroup(long[] resourceIds, long groupId, long userId, String ipAddress, HttpServletRequest request) throws Exception {
        JSONObject result = new JSONObject();
        JSONObject messages = new JSONObject();
        boolean isSuccess = false;
        Set<Long> ownedResources = new HashSet<>();
        Set<Long> resourcesInGroup = new HashSet<>();
        ArrayList<String> validResourceIds = new ArrayList<>();

        // Super admins may add any existing resource. Other users may add only resources they own,
        // and existence is not checked separately for them.
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);

        if (!isSuperAdmin) {
            ArrayList<Long> managedResources = AccessControlUtils.getOwnedResources(userId);
            if (managedResources != null) {
                ownedResources.addAll(managedResources);
            }
        }
        // Group members are read once. A repeated id therefore passes every check each time, is
        // sent twice and is counted twice in validCount.
        resourcesInGroup.addAll(ResourceUtils.getGroupMembers(groupId));

        for (Long resId: resourceIds) {
            if (isSuperAdmin && !ResourceUtils.isResourceExists(resId)) {
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + I18NUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found_Not_Shared"));
                messages.put(String.valueOf(resId), status);
            } else if (!isSuperAdmin && !ownedResources.contains(resId)) {
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + I18NUtil.getMsg("java.restapi.resourceGroup.resourceNotOwned"));
                messages.put(String.valueOf(resId), status);
            } else if (resourcesInGroup.contains(resId)) {
                String reason = I18NUtil.getMsg("java.AddResourceAction.Resource_already_Exists");
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + reason);
                messages.put(String.valueOf(resId), status);
            } else {
                validResourceIds.add(String.valueOf(resId));
            }
        }

        if (!validResourceIds.isEmpty()) {
            String associationResult = UserSharingUtil.associateResourceToGroup(validResourceIds.toArray(new String[0]),
                    groupId, userId, ipAddress);
            String errorMsg = I18NUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileAddingResource");
            // Failure is detected only by comparing the returned text with the localized error
            // message. The outcome is applied to every valid id, so the batch succeeds or fails as
            // a whole.
            if (errorMsg.equals(associationResult)) {
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + errorMsg);
                validResourceIds.forEach(resId -> messages.put(resId, status));
            } else {
                isSuccess = true;
                JSONObject status = new JSONObject();
                status.put("status", "Success");
                validResourceIds.forEach(resId -> messages.put(resId, status));
            }
        }

        result.put("messages", messages);
        // validCount counts the ids that passed the checks, even when the batch itself failed.
        result.put("validCount", validResourceIds.size());
        result.put("isSuccess", isSuccess);
        return result;
    }

    /**
     * This method is used to disassociate resource from group
     *
     * @param resourceIds
     * @param groupId
     * @return JSONObject - contains per-resource messages and overall status
     */
    public static JSONObject disassociateResourcesFromGroup(long[] resourceIds, long groupId, long userId, String ipAddress, HttpServletRequest request) throws Exception {

        JSONObject result = new JSONObject();
        JSONObject messages = new JSONObject();
        boolean isSuccess = false;
        Set<Long> resourcesInGroup = new HashSet<>();
        ArrayList<String> validResourceIds = new ArrayList<>();

        // Only membership is checked here. Ownership and existence are not checked before removal.
        resourcesInGroup.addAll(ResourceUtils.getGroupMembers(groupId));

        for (Long resId: resourceIds) {
            if (!resourcesInGroup.contains(resId)) {
                String reason = I18NUtil.getMsg("java.restapi.resourceGroups.resourceNotInGroup");
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + reason);
                messages.put(String.valueOf(resId), status);
            } else {
                validResourceIds.add(String.valueOf(resId));
            }
        }

        if (!validResourceIds.isEmpty()) {
            String associationResult = UserSharingUtil.disassociateResourceFromGroup(validResourceIds.toArray(new String[0]),
                    groupId, userId, ipAddress);
            String errorMsg = I18NUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileRemovingResource");
            // As with association, the result is matched against the localized error text, and one
            // status covers every valid id.
            if (errorMsg.equals(associationResult)) {
                JSONObject status = new JSONObject();
                status.put("status", "Failed : " + errorMsg);
                validResourceIds.forEach(resId -> messages.put(resId, status));
            } else {
                isSuccess = true;
                JSONObject status = new JSONObject();
                status.put("status", "Success");
                validResourceIds.forEach(resId -> messages.put(resId, status));
            }
        }

        result.put("messages", messages);
        result.put("validCount", validResourceIds.size());
        result.put("isSuccess", isSuccess);
        return result;
    }

    /**
     * This method is used to get all the groups associated with a resource
     *
     * @param resourceId
     * @return JSONArray - Details of the associated group
     */
    public static JSONArray getAssociatedGroups(long resourceId) throws Exception {
        JSONArray associatedGroups = new JSONArray();
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroupMembers", "RESOURCEID"), resourceId, 0);

        // There is one row per group membership, so a resource in no group gives an empty array.
        DataObject dataObj = PersistenceHandler.persistence.get("Ptrx_ResourceGroupMembers", criteria);
        Iterator<Row> iterator = dataObj.getRows("Ptrx_ResourceGroupMembers");
        while (iterator.hasNext()) {
            JSONObject groupDetails = new JSONObject();
            Row currentRow = iterator.next();
            long groupId = (Long) currentRow.get("GROUPID");
            String groupName = UserSharingUtil.getResourceGroupName(groupId);
            groupDetails.put("GROUP ID", groupId);
            groupDetails.put("GROUP NAME", groupName);
            associatedGroups.put(groupDetails);
        }
        return associatedGroups;
    }

    /**
     * Method used to validate password strength based on policy used
     * @param detailsObj - JSONObject containing details
     * @return JSONObject
     */
    public static JSONObject validatePasswordPolicy(JSONObject detailsObj) {
        String message = I18NUtil.getMsg("java.api.password_validation_failed");
        try {
            Long policyId = null;

            // passwordPolicyId takes precedence over passwordPolicy when both are sent.
            if (detailsObj.has("passwordPolicyId")) {
                policyId = detailsObj.getLong("passwordPolicyId");
                if (!TrashHandler.isPasswordPolicyExist(policyId)) {
                    return RestAPIUtils.getResultJSONObject(false, 43001, I18NUtil.getMsg("java.api.policy_doesNotExists"));
                }
            } else if (detailsObj.has("passwordPolicy")) {
                String policy = detailsObj.getString("passwordPolicy");
                policyId = getPolicyId(policy);
                if (policyId == null) {
                    return RestAPIUtils.getResultJSONObject(false, 43001, I18NUtil.getMsg("java.api.policy_doesNotExists"));
                }
            } else {
                return RestAPIUtils.getResultJSONObject(false, 43002, I18NUtil.getMsg("java.api.policy_notSpecified"));
            }

            // A missing password or loggedInUserName key throws here and is answered with code
            // 50000. The password is trimmed before it is validated.
            String password = detailsObj.getString("password");
            if(password == null || "".equals(password.trim())) {
                return RestAPIUtils.getResultJSONObject(false, 43003, I18NUtil.getMsg("login.UpdateADUser.Password_cannot_be_empty"));
            }
            String accountName = detailsObj.getString("loggedInUserName");
            return ClientUtil.validatePasswordWithStatusCode(password.trim() ,policyId, accountName);

        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
            return RestAPIUtils.getResultJSONObject(false, 50000, message);
        }
    }

    /**
     * method used to get password policy id
     *
     * @param policy name
     * @return password policy id
     */
    public static Long getPolicyId(String policy) throws Exception {
        try {
            // Null is returned for a blank name, an unknown name or any lookup error, and callers
            // treat all three as "policy not found".
            if (policy == null || "".equals(policy.trim())) {
                return null;
            }
            DataObject dataObj = PersistenceHandler.getObjects("AaaPasswordRule", "NAME", policy,false);
            Long policyId = null;
            if (dataObj.containsTable("AaaPasswordRule")) {
                Row passwordRow = dataObj.getRow("AaaPasswordRule");
                policyId = (Long) passwordRow.get("PASSWDRULE_ID");
            }
            return policyId;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     *
     * Method used to get field details
     * @param detailsObject - JSONObject containing details
     * @return LinkedHashMap
     */
    public static HashMap getFieldApiDetails(JSONObject detailsObject) throws Exception {

        // Validation errors are returned as the response map from setResponseStatus instead of
        // being thrown.
        LinkedHashMap fieldDetailsMap = new LinkedHashMap<String,HashMap>();

        // osId must be present and non-zero. It is also rejected when getOSName throws for it.
        if(detailsObject.has("osId") && detailsObject.getLong("osId")!=0) {
            try {
                PMPUtils.getOSName(detailsObject.getLong("osId"));
            }
            catch (Exception e) {
                return RestAPIUtils.setResponseStatus(I18NUserUtil.getMsg("java.api.resourceType_id_notAvailable"), 42000, false);
            }
        }

        else {
            return RestAPIUtils.setResponseStatus(I18NUserUtil.getMsg("java.api.resourceType_id_notAvailable"), 42000, false);
        }

        Long osId = detailsObject.getLong("osId");
        String type;

        // type is matched case-insensitively and must be "resource" or "account".
        if(!detailsObject.has("type") || (!"resource".equalsIgnoreCase(detailsObject.getString("type")) && !"account".equalsIgnoreCase(detailsObject.getString("type")))) {
            return RestAPIUtils.setResponseStatus(I18NUserUtil.getMsg("java.api.fieldApi.operationType_id_notAvailable_invalid"), 42001, false);
        }

        type = detailsObject.getString("type");
        boolean isResource = "resource".equalsIgnoreCase(type);
        // This writes into the caller's JSON object.
        detailsObject.put("isResource",isResource);

        ArrayList<String> labels = ResourceUtils.getResourceLabels(isResource, "default");

        ArrayList<String> labelList = ResourceUtils.getTypeLabels(osId, isResource);

        // Labels defined for this resource type are taken out of the default list, and at the end
        // they are also taken out of the custom list.
        for (String label : labelList) {
            labels.remove(label);
        }

        if (isResource) {
            ArrayList resourceAdditionalFields = getResourceAdditionalFields(osId);
            labels.addAll(resourceAdditionalFields);
        }
        else {
            ArrayList accountAdditionalFields = getAccountAdditionalFields(osId, labelList);
            // The private key label stays only when the account's additional fields include it.
            if(!accountAdditionalFields.contains("PMP__ACC__Private Key")) {
                labels.remove("PMP__ACC__Private Key");
            }
            labels.addAll(accountAdditionalFields);
        }

        // Every label carries a 10-character prefix that is cut off here, so "PMP__ACC__Private
        // Key" becomes "Private Key". Both lists must be stripped before the lookups below, which
        // use the short names. A label shorter than 10 characters would throw.
        labels.replaceAll(label -> label.substring(10));
        labelList.replaceAll(label -> label.substring(10));

        HashMap defaultDetailsMap = getDefaultFieldDetails(labels,detailsObject);
        HashMap customFieldDetailsMap = getCustomFieldDetails(isResource);

        for(String label : labelList) {
            customFieldDetailsMap.remove(label);
        }

        fieldDetailsMap.put("default", defaultDetailsMap);
        fieldDetailsMap.put("custom", customFieldDetailsMap);
        fieldDetailsMap.put("status","Success");

        return fieldDetailsMap;
    }

}
