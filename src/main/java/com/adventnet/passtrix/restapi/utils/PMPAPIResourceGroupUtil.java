/*
 * Validates a JSON request that shares resource groups with users or user groups, or revokes that
 * sharing, then hands the bulk action to UserSharingUtil. shareResourceGroups checks the access
 * type and the ids in a fixed order. Each id list is first reduced to numeric strings by
 * getValidIds, then checked against the database by getValidResourceGroupIds, getValidUserGroupIds
 * or getValidUserIds. Any id the database lookup does not return ends the request with an error.
 * Every outcome goes back as a JSON status object built by JSONOutputUtils.
 */
package com.adventnet.passtrix.restapi.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.organization.OrganizationUserUtil;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Util class for operations on resource groups
 */
public class PMPAPIResourceGroupUtil {
    
    private static Logger log = Logger.getLogger(PMPAPIResourceGroupUtil.class.getName());
    /**
     * Lazily created by getInstance; every other method here is static and does not use this
     * instance.
     */
    private static PMPAPIResourceGroupUtil pmpapiResourceGroupUtil = null;
    
    /**
     * Get the instance of this class.
     * @return PMPAPIResourceGroupUtil instance
     */
    public static synchronized PMPAPIResourceGroupUtil getInstance() {
        // The method is synchronized on the class, so concurrent first calls cannot create two
        // instances.
        if (pmpapiResourceGroupUtil == null) {
            pmpapiResourceGroupUtil = new PMPAPIResourceGroupUtil();
        }
        return pmpapiResourceGroupUtil;
    }
    
    public static JSONObject shareResourceGroups(JSONObject requestParams) {
        
        try {
            // optInt and optLong yield 0 for an absent key instead of throwing, so a missing
            // LOGGEDINUSERID reaches the role checks as user 0.
            int clientType = requestParams.optInt("clientType");
            String accessType = requestParams.optString("accessType");
            long loggedInUserId = requestParams.optLong("LOGGEDINUSERID");
            
            accessType = UserSharingUtil.convertAccessType(accessType);
            boolean isRevoke = "remove".equalsIgnoreCase(accessType);
            // The check runs on the converted value, so only readonly, readwrite, complete or
            // remove (any case for remove) get past this point.
            boolean isValidAccessType = StringUtil.isValid(accessType) && (accessType.equals("readonly") || accessType.equals("readwrite") || accessType.equals("complete") || isRevoke);
            if (!isValidAccessType) {
                // Validation errors keep HTTP status OK; the failure is reported through the
                // message and numeric code in the JSON body.
                return JSONOutputUtils.setErrorStatus(I18NUserUtil.getMsg("java.api.resourceGroups.invalid_accessType"), 44000, Response.Status.OK);
            }
            
            JSONArray resourceGroupIdsJsonArray = requestParams.optJSONArray("resourceGroupIds");
            if(resourceGroupIdsJsonArray == null || resourceGroupIdsJsonArray.isEmpty()){
                return JSONOutputUtils.setErrorStatus(I18NUserUtil.getMsg("java.api.resourceGroups.resourceGroupId_isMandatory"), 44001, Response.Status.OK);
            }
            
            // Non-numeric entries are dropped silently rather than reported, so ["12","abc"]
            // continues as {"12"}.
            Set<String> validResourceGroupIdsList = getValidIds(resourceGroupIdsJsonArray);
            
            String[] validResourceGroupIdsArray = validResourceGroupIdsList.toArray(new String[0]);
            Set<String> validExistingResourceGroupIdsSet = getValidResourceGroupIds(validResourceGroupIdsArray);
            String[] validResourceGroupIds = validExistingResourceGroupIdsSet.toArray(new String[0]);
            // Example: {"5","9"} requested but only group 5 exists gives sizes 2 and 1; removeAll
            // leaves {"9"}, which is named in the error.
            if (validResourceGroupIdsList.size() != validExistingResourceGroupIdsSet.size()) {
                validResourceGroupIdsList.removeAll(validExistingResourceGroupIdsSet);
                String message = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.api.accounts.invalid_id_provided", new String[]{"resourceGroupIds", validResourceGroupIdsList.toString()});
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_IDS, Response.Status.OK);
            }
            
            JSONArray userGroupIdsJsonArray = requestParams.optJSONArray("userGroupIds");
            JSONArray userIdsJsonArray = requestParams.optJSONArray("userIds");
            // Exactly one of userIds and userGroupIds must be non-empty; both gives code 44002 and
            // neither gives 44003, with the same message.
            boolean isUserShare = userIdsJsonArray != null && !userIdsJsonArray.isEmpty();
            boolean isUserGroupShare = userGroupIdsJsonArray != null && !userGroupIdsJsonArray.isEmpty();
            if(isUserShare && isUserGroupShare){
                return JSONOutputUtils.setErrorStatus(I18NUserUtil.getMsg("java.api.resourceGroups.provide_userGroupId_or_userId"), 44002, Response.Status.OK);
            }
            
            if(!isUserShare && !isUserGroupShare){
                return JSONOutputUtils.setErrorStatus(I18NUserUtil.getMsg("java.api.resourceGroups.provide_userGroupId_or_userId"), 44003, Response.Status.OK);
            }
            
            String operationType;
            String filter;
            String[] validIds;
            if(isUserGroupShare){
                
                // Each target kind needs its own feature role, and a failed check's JSON is
                // returned unchanged to the caller.
                JSONObject result = RestAPIUtils.checkUserRoleForAPI(loggedInUserId, Roles.FeatureRole.get("ResourceGroup_Share_WithUserGroup").roleName);
                if (!result.optBoolean("status")) {
                    return result;
                }
                
                // operationType and filter chosen here tell updateBulkShareAction whether validIds
                // holds user group ids or user ids.
                operationType = "groupUserGroupShare";
                Set<String> validIdsList = getValidIds(userGroupIdsJsonArray);
                filter = "ALLUSERGROUPS";
                String[] validIdsArray = validIdsList.toArray(new String[0]);
                Set<String> validUserGroupIds = getValidUserGroupIds(validIdsArray);
                validIds = validUserGroupIds.toArray(new String[0]);
                if (validIdsList.size() != validUserGroupIds.size()) {
                    validIdsList.removeAll(validUserGroupIds);
                    String message = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.api.accounts.invalid_id_provided", new String[]{"userGroupIds", validIdsList.toString()});
                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_IDS, Response.Status.OK);
                }
            }else {
                
                JSONObject result = RestAPIUtils.checkUserRoleForAPI(loggedInUserId, Roles.FeatureRole.get("ResourceGroup_Share_WithUser").roleName);
                if (!result.optBoolean("status")) {
                    return result;
                }
                
                operationType = "groupUserShare";
                Set<String> validIdsList = getValidIds(userIdsJsonArray);
                // Checked on the numeric request ids before the database lookup, so sharing with
                // oneself is refused even if other ids are valid.
                if(validIdsList.contains(String.valueOf(loggedInUserId))){
                    return JSONOutputUtils.setErrorStatus(I18NUserUtil.getMsg("java.api.accounts.self_is_not_allowed"), APIStatusCodes.SELF_NOT_ALLOWED, Response.Status.OK);
                }
                filter = "ALLUSERS";
                String[] validIdsArray = validIdsList.toArray(new String[0]);
                Set<String> validUserIds = getValidUserIds(validIdsArray);
                validIds = validUserIds.toArray(new String[0]);
                if (validIdsList.size() != validUserIds.size()) {
                    validIdsList.removeAll(validUserIds);
                    String message = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.api.accounts.invalid_id_provided", new String[]{"userIds", validIdsList.toString()});
                    return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.INVALID_IDS, Response.Status.OK);
                }
            }
            
            // Reached when every submitted id was non-numeric. Both filtered sets are then empty,
            // so the size checks above pass, and this check stops an empty share.
            if (validIds.length == 0 || validResourceGroupIds.length == 0){
                return JSONOutputUtils.setErrorStatus(I18NUserUtil.getMsg("java.api.accounts.invalid_id"), APIStatusCodes.INVALID_IDS, Response.Status.OK);
            }
            
            // Returns how many resource groups the bulk action handled successfully, which the
            // next check compares with the request.
            int numberOfGroupsSuccessful = UserSharingUtil.updateBulkShareAction(validResourceGroupIds, filter, requestParams.optString("loggedInUserName"), loggedInUserId, requestParams.optString("IPADDRESS"), validIds, accessType, operationType, "false", true, null, clientType);
            
            // After the earlier size check this list has as many entries as the existing groups.
            // So with 3 groups and 2 successes the call reports a partial failure, even though
            // some sharing was done.
            if (numberOfGroupsSuccessful < validResourceGroupIdsList.size()){
                return JSONOutputUtils.setErrorStatus(I18NUserUtil.getMsg("java.api.resourceGroups.failed_reason", "resource group"), APIStatusCodes.PARTIAL_FAILURE, Response.Status.OK);
            } else {
                String successMessage;
                if (isRevoke){
                    successMessage = I18NUserUtil.getMsg("java.api.resourceGroups.revoke_success");
                }else {
                    successMessage = I18NUserUtil.getMsg("java.api.resourceGroups.share_success");
                }
                return JSONOutputUtils.setSuccessStatus(successMessage, 20001, Response.Status.OK);
            }
        }catch(Exception exception){
            // Any exception, including database errors from the lookups, ends here at FINER level
            // with a generic failure message and no HTTP status argument.
            log.log(Level.FINER, "Exception occurred in sharing resource groups: ", exception);
            return JSONOutputUtils.setErrorStatus(PMPAPIConstants.RESOURCEGROUP_FAILURE_MESSAGE, APIStatusCodes.EXCEPTION);
        }
    }
    
    /**
     * Returns the subset of the given ids that exist as resource groups, as decimal strings so the
     * caller can compare sets with the request ids.
     */
    public static Set<String> getValidResourceGroupIds(String[] validIdsArray) throws DataAccessException {
        
        Set<String> validResourceGroupIds = new HashSet<>();
        SelectQuery selQuery = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));
        selQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceGroup", "GROUPID"));

        // comparator 8: value in the given id list
        Criteria crit = new Criteria(Column.getColumn("Ptrx_ResourceGroup", "GROUPID"), validIdsArray, 8);
        selQuery.setCriteria(crit);

        // Queries with the default persistence, so no explicit organization filter is added here,
        // unlike getValidUserIds.
        DataObject dObj = PersistenceHandler.persistence.get(selQuery);

        // When no row matches, the result may lack the table entirely, so it is checked before
        // iterating and an empty set is returned.
        if (dObj.containsTable("Ptrx_ResourceGroup")) {
            Iterator<Row> itr = dObj.getRows("Ptrx_ResourceGroup");
            while (itr.hasNext()) {
                Row row = itr.next();
                validResourceGroupIds.add(String.valueOf(row.getLong("GROUPID")));
            }
        }
        return validResourceGroupIds;
    }
    
    /**
     * Same pattern as getValidResourceGroupIds, applied to user group ids.
     */
    public static Set<String> getValidUserGroupIds(String[] validIdsArray) throws DataAccessException {
        
        Set<String> validUserGroupIds = new HashSet<>();
        SelectQuery selQuery = new SelectQueryImpl(new Table("Ptrx_UserGroup"));
        selQuery.addSelectColumn(Column.getColumn("Ptrx_UserGroup", "USERGROUPID"));

        // Comparator 8 matches USERGROUPID against any value in the list.
        Criteria crit = new Criteria(Column.getColumn("Ptrx_UserGroup", "USERGROUPID"), validIdsArray, 8);
        selQuery.setCriteria(crit);

        DataObject dObj = PersistenceHandler.persistence.get(selQuery);

        if (dObj.containsTable("Ptrx_UserGroup")) {
            Iterator<Row> itr = dObj.getRows("Ptrx_UserGroup");
            while (itr.hasNext()) {
                Row row = itr.next();
                validUserGroupIds.add(String.valueOf(row.getLong("USERGROUPID")));
            }
        }
        return validUserGroupIds;
    }
    
    /**
     * Keeps only the user ids whose login belongs to the current thread's organization, either by
     * id range or as a managed MSP user.
     */
    public static Set<String> getValidUserIds(String[] validIdsArray) throws Exception {
        // The organization comes from the calling thread, so results depend on the org context set
        // for the current request.
        Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
        Set<String> validUserIds = new HashSet<>();
        SelectQuery selQuery = new SelectQueryImpl(new Table("AaaLogin"));
        selQuery.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
        selQuery.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));

        Long[] idRange = MSPUtil.getIdRangeForOrg(orgId);
        // comparator 14: login id within the organization's id range
        Criteria idRangeCriteria = new Criteria(Column.getColumn("AaaLogin", "LOGIN_ID"), idRange, 14);
        Criteria mspUsersInOrgCriteria = OrganizationUserUtil.getManagedMSPUsersSubQueryCriteria(orgId);
        Criteria validIdCriteria = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), validIdsArray, 8);
        // Evaluates as (id range OR managed MSP user) AND requested id, so a requested user
        // outside both org conditions is left out.
        selQuery.setCriteria(idRangeCriteria.or(mspUsersInOrgCriteria).and(validIdCriteria));

        // Organization scoping here comes only from the criteria built above, since this call is
        // made with the MSP criteria skipped.
        DataObject dObj = PersistenceHandler.getObjectsSkipMSPCriteria(selQuery);

        if (dObj.containsTable("AaaLogin")) {
            Iterator<Row> itr = dObj.getRows("AaaLogin");
            while (itr.hasNext()) {
                Row row = itr.next();
                validUserIds.add(String.valueOf(row.getLong("USER_ID")));
            }
        }
        return validUserIds;
    }
    
    /**
     * Keeps the numeric entries of the array as strings. The set removes duplicates, so ["7","7"]
     * yields one id.
     */
    public static Set<String> getValidIds(JSONArray idsJsonArray){     
        Set<String> validIds = new HashSet<>();
        for (int i = 0; i < idsJsonArray.length(); i++) {
            try {
                // optString turns non-string elements such as the number 12 into "12", so numeric
                // JSON values are accepted too.
                String idString = idsJsonArray.optString(i);
                if (MSPUtil.isNumeric(idString)) {
                    validIds.add(idString);
                }
            } catch (Exception exception) {
                // A failure on one element is logged and skipped, so the other elements are still
                // checked.
                log.log(Level.FINER, "Exception occurred in validating ids", exception);
            }
        }
        return validIds;
    }
}
