package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMPAPIUtils {


    private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());

    /**
     * Fills hashOutput with the groups the user can see. A super admin sees all groups, anyone
     * else only the accessible ones. The search, type and ownership criteria are ANDed in when not
     * null.
     */
    @SuppressWarnings({"rawtypes", "unused"})
    public static void getSharedResourceGroups(Long userId, int startIndex, int limit, Criteria searchCriteria, Criteria typeCriteria, Criteria ownershipCriteria, Map hashOutput) throws Exception {

        Map hash = new LinkedHashMap();
        Long totalRows = 0L;
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
        List<String> groupIds = new ArrayList<>();
        hashOutput.put("OPERATIONSTATUS", "Success");
        hashOutput.put("MESSAGE", PMPAPIConstants.RESOURCEGROUP_SUCCESS_MESSAGE);

        try {
            if (isSuperAdmin) {
                groupIds = ResourceUtils.getAllGroupIds(userId);
            } else {
                groupIds = NestedGroupUtils.getAccessibleGroups(userId);
            }
            SelectQuery dataFetchQuery = new SelectQueryImpl(Table.getTable("Ptrx_ResourceGroup"));
            dataFetchQuery.addSelectColumn(new Column("Ptrx_ResourceGroup", "*"));
            Column column = new Column("Ptrx_CriteriaGroup", "GROUPID");
            dataFetchQuery.addSelectColumn(column);
            column = new Column("Ptrx_CriteriaGroup", "CRITERIAID");
            dataFetchQuery.addSelectColumn(column);
            // The join brings in Ptrx_CriteriaGroup rows. A group with such a row is reported as
            // dynamic below.
            Join join = new Join("Ptrx_ResourceGroup", "Ptrx_CriteriaGroup", new String[]{"GROUPID"}, new String[]{"GROUPID"}, 1);
            dataFetchQuery.addJoin(join);
            Criteria dataFetchCriteria = new Criteria(Column.getColumn("Ptrx_ResourceGroup", "GROUPID"), groupIds.toArray(), 8, false);
            dataFetchQuery.setCriteria(dataFetchCriteria);
            if (searchCriteria != null) {
                dataFetchCriteria = dataFetchCriteria.and(searchCriteria);
                dataFetchQuery.setCriteria(dataFetchCriteria);
            }
            if (ownershipCriteria != null) {
                dataFetchCriteria = dataFetchCriteria.and(ownershipCriteria);
                dataFetchQuery.setCriteria(dataFetchCriteria);
            }
            if (typeCriteria != null) {
                dataFetchCriteria = dataFetchCriteria.and(typeCriteria);
                dataFetchQuery.setCriteria(dataFetchCriteria);
            }
            // This first fetch is unpaged so that totalRows counts every matching group. The paged
            // fetch below reuses the same query with a range added.
            DataObject dObj = PersistenceHandler.persistence.get(dataFetchQuery);
            if (dObj.isEmpty()) {
                hash.put("totalRows", 0L);
            } else {
                totalRows = (long)dObj.size("Ptrx_ResourceGroup");
                hash.put("totalRows", totalRows);
            }
            if (limit != 0) {
                // Range start is one-based, so a zero-based startIndex is shifted. For example,
                // startIndex 20 with limit 10 fetches rows 21 to 30. A limit of 0 skips paging and
                // keeps the full result.
                Range queryRange = new Range(startIndex + 1, limit);
                dataFetchQuery.setRange(queryRange);
                dObj = PersistenceHandler.persistence.get(dataFetchQuery);
            }
            if (!dObj.isEmpty()) {
                Iterator<Row> itr = dObj.getRows("Ptrx_ResourceGroup");
                List<String> tableList = dObj.getTableNames();
                while (itr.hasNext()) {
                    Long resourceGroupId = null;
                    String subGroupOf = null;
                    String resourceGroupName = null;
                    String resourceGroupDescription = null;
                    Long ownerId = null;
                    Long criteriaId = null;
                    Date timeCreated = null;
                    Boolean isowner = null;
                    Row currentResourceTypeRow = itr.next();
                    // Each group row is walked together with its related rows from every fetched
                    // table. Only the resource group and criteria group tables feed the output.
                    for (final String tableName : tableList) {
                        final Iterator<Row> tableIterator = dObj.getRows(tableName, currentResourceTypeRow);
                        while (tableIterator.hasNext()) {
                            final Row temp = tableIterator.next();
                            if (tableName.equals("Ptrx_ResourceGroup")) {
                                resourceGroupId = (Long) temp.get("GROUPID");
                                // A PARENT_ID of 0 is reported as an empty subGroupOf.
                                subGroupOf = "0".equals(temp.get("PARENT_ID").toString()) ? "" : temp.get("PARENT_ID").toString();
                                resourceGroupName = (String) temp.get("GROUPNAME");
                                resourceGroupDescription = (String) temp.get("GROUPDESC");
                                ownerId = (Long) temp.get("USERID");
                                timeCreated = (Date) temp.get("TIMESTAMP");
                                isowner = userId.equals(ownerId);
                            } else {
                                if (tableName.equals("Ptrx_CriteriaGroup")) {
                                    criteriaId = (Long) temp.get("CRITERIAID");
                                }
                            }
                        }
                    }
                    // A group is dynamic if at least one criteria row joined to it, and static
                    // otherwise.
                    String resourceGroupType = (criteriaId == null) ? "static" : "dynamic";
                    HashMap resourceIDHash = new HashMap();
                    // Stored access names are renamed for the API. Values other than these three
                    // pass through unchanged.
                    String accessType = PMPUtils.getAccessType(resourceGroupId, userId);
                    if (accessType.equalsIgnoreCase("readwrite")) {
                        accessType = "modify";
                    } else if (accessType.equalsIgnoreCase("readonly")) {
                        accessType = "view";
                    }  else if (accessType.equalsIgnoreCase("complete")) {
                        accessType = "fullaccess";
                    }
                    resourceIDHash.put("resourceGroupId", resourceGroupId);
                    resourceIDHash.put("subGroupOf", subGroupOf);
                    resourceIDHash.put("resourceGroupName", resourceGroupName);
                    resourceIDHash.put("resourceGroupDescription", resourceGroupDescription);
                    resourceIDHash.put("ownerId", ownerId);
                    resourceIDHash.put("accessType", accessType);
                    resourceIDHash.put("isOwner",isowner);
                    resourceIDHash.put("resourceGroupType",resourceGroupType);
                    resourceIDHash.put("timeCreated",timeCreated);
                    // Groups are keyed by their id string in the same map as OPERATIONSTATUS,
                    // MESSAGE and ROWCOUNT.
                    hashOutput.put(resourceGroupId.toString(), resourceIDHash);
                }
            }
            HashMap rowCountMap = new HashMap();
            rowCountMap.put("ALLRESOURCECOUNT", totalRows);
            hashOutput.put("ROWCOUNT", rowCountMap);
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
        }
    }

    /**
     * "all" ORs the name match, the description match and, for numeric values, the owner id match.
     * A column name that matches nothing returns an empty Criteria. So does ownerId with a
     * non-numeric value.
     */
    public static Criteria getResourceGroupSearchCriteria(String searchColumn, String searchValue) throws Exception {

        Criteria searchCriteria = new Criteria();
        String searchField;
        if ("resourceGroupName".equalsIgnoreCase(searchColumn) || "all".equalsIgnoreCase(searchColumn)) {
            searchField = "GROUPNAME";
            // The value is wrapped in asterisks on both sides.
            searchCriteria = new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), "*" + searchValue + "*", 2, false);
        }
        if ("resourceGroupDescription".equalsIgnoreCase(searchColumn) || "all".equalsIgnoreCase(searchColumn)) {
            searchField = "GROUPDESC";
            searchCriteria = ("all".equalsIgnoreCase(searchColumn)) ? searchCriteria.or(new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), "*" + searchValue + "*", 2, false)) : new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), "*" + searchValue + "*", 2, false);
        }
        if (MSPUtil.isNumeric(searchValue)) {
            if ("ownerId".equalsIgnoreCase(searchColumn) || "all".equalsIgnoreCase(searchColumn)) {
                searchField = "USERID";
                searchCriteria = ("all".equalsIgnoreCase(searchColumn)) ? searchCriteria.or(new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), searchValue, 0, false)) : new Criteria(Column.getColumn("Ptrx_ResourceGroup", searchField), searchValue, 0, false);
            }
        }
        return searchCriteria;
    }


    public static boolean isUserExists(Long userId) throws Exception {

        boolean isExists = false;
        int rowCount = PersistenceHandler.getRowCount("AaaLogin", "USER_ID", userId, false);
        if (rowCount > 0) {
            isExists = true;
        }
        return isExists;
    }

    public static void getAllResourcesOfUser(Long userId, Map hashOutput, String viewType, int startIndex, int limit, String searchCriteria) throws Exception {
        hashOutput.put("OPERATIONSTATUS", "Success");
        hashOutput.put("MESSAGE", PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE);


        Map resDetails = getSharedResourcesforApi(userId, viewType, startIndex, limit, searchCriteria);
        // totalRows is taken out first so it is not counted in the six-per-resource division
        // below.
        Long totalRows = (Long) resDetails.get("totalRows");
        resDetails.remove("totalRows");

        HashMap rowCountMap = new HashMap();
        rowCountMap.put("ALLRESOURCECOUNT", totalRows);
        hashOutput.put("ROWCOUNT", rowCountMap);

        // After totalRows is removed, each resource takes six entries in resDetails. For example,
        // 12 entries give 2 resources, read from resId0/resName0 and resId1/resName1. Only the id
        // and name are copied out.
        int resDetailsSize = resDetails.size() / 6;
        for (int i = 0; i < resDetailsSize; i++) {
            HashMap resourceIDHash = new HashMap();
            String key1 = "resId" + i;
            String key2 = "resName" + i;
            Long resID = (Long) resDetails.get(key1);
            resourceIDHash.put("resourceId", resID);
            resourceIDHash.put("resourceName", resDetails.get(key2));
            hashOutput.put(resID.toString(), resourceIDHash);
        }
    }

    /**
     * Returns error 40010 when userGroupIds is absent. Otherwise ids whose name lookup gives an
     * empty string are reported as not found, keyed by the numeric id. Entries that fail to parse
     * are logged and left out of the result. "status" stays false unless the delete output
     * replaces it.
     */
    public static JSONObject deleteUserGroup(JSONObject detailsJson) throws Exception {
        String loginUserName = detailsJson.getString("loggedInUserName");
        String ipAddress = detailsJson.getString("ipAddress");
        int clientType = detailsJson.getInt("clientType");
        ArrayList<String> validUserGroupIdsList = new ArrayList<>();
        HashMap userGroupDeleteMap = new HashMap();
        userGroupDeleteMap.put("status", false);
        if (!detailsJson.has("userGroupIds")) {
            return JSONOutputUtils.setErrorStatus(I18NUtil.getMsg("java.api.organization.mandatoryParam", new String[]{"userGroupIds"}), 40010);
        }
        JSONArray jsonArray = detailsJson.getJSONArray("userGroupIds");
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                Long userGroupId = jsonArray.getLong(index);
                if (!"".equals(AccessControlUtils.getUserGroupName(userGroupId))) {
                    validUserGroupIdsList.add(String.valueOf(userGroupId));
                } else {
                    userGroupDeleteMap.put(userGroupId, RestAPIUtils.setResponseStatus(I18NUtil.getMsg("java.api.userGroupId_notFound"), 46000, false));
                }
            } catch (Exception e) {
                log.log(Level.INFO, e.getMessage(), e);
            }
        }
        if (!validUserGroupIdsList.isEmpty()) {
            String[] validUserGroupIds = validUserGroupIdsList.toArray(new String[validUserGroupIdsList.size()]);
            // Only ids that resolved to a name reach the delete call, and it is skipped when none
            // did.
            HashMap deleteUserGroupOutputMap = PersistenceHandler.deleteUserGroupAndReturnStatus(validUserGroupIds, loginUserName, ipAddress, clientType);
            userGroupDeleteMap.putAll(deleteUserGroupOutputMap);
        }
        JSONObject outputDetailsJson = new JSONObject(userGroupDeleteMap);
        return outputDetailsJson;
    }



    /**
     * Compares the given name, case-insensitively, with the names of the command sets listed for
     * the OS. A null list or any exception counts as not valid.
     */
    public static boolean isValidCmdSetIdForOs(String cmsSetName, Long osId) {
        try {
            String[] validCommandSetsForOsId = CLICommandsUtil.getCmdSetsByOsId(osId);
            if (validCommandSetsForOsId == null) {
                return false;
            }
            for (String cmdSet : validCommandSetsForOsId) {
                if (CLICommandsUtil.getCmdSetName(Long.valueOf(cmdSet)).equalsIgnoreCase(cmsSetName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps each custom field label in ACCOUNTCUSTOMFIELD to its user-defined column and stores the
     * value under that column. Labels with no defined column are ignored. A repeated label keeps
     * the value of whichever entry is iterated last.
     */
    public static HashMap getAccountAdditionalFieldColumns(JSONObject detailsObj, Long accId) throws Exception {
        HashMap accountAdditionalFieldMap = new HashMap<>();
        ConcurrentHashMap<String, String> userDefinedColumnNames = UserDefinedFields.getCustomFieldUserDefinedColumnName("Ptrx_AccountCustomAttribute", false, accId);
        if (detailsObj.has("ACCOUNTCUSTOMFIELD")) {
            HashMap<String, HashMap> customFieldMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj, "ACCOUNTCUSTOMFIELD");
            Set<Map.Entry<String, HashMap>> entries = customFieldMap.entrySet();
            for (Map.Entry<String, HashMap> entry : entries) {
                HashMap customFieldValuesMap = entry.getValue();
                // The containsValue check skips the column search for unknown labels. The loop
                // then takes the first column whose label matches.
                if (userDefinedColumnNames.containsValue(customFieldValuesMap.get("CUSTOMLABEL"))) {
                    for (Map.Entry<String, String> columnName : userDefinedColumnNames.entrySet()) {
                        if (columnName.getValue().equals(customFieldValuesMap.get("CUSTOMLABEL"))) {
                            String requiredColumnName = columnName.getKey();
                            accountAdditionalFieldMap.put(requiredColumnName, customFieldValuesMap.get("CUSTOMVALUE"));
                            break;
                        }
                    }
                }
            }
        }
        return accountAdditionalFieldMap;
    }

    /**
     * A null passphrase is returned as null. A value that cannot be URL-decoded also gives null.
     * URLDecoder turns '+' into a space, so a literal plus has to arrive as %2B.
     */
    public static String decodePassphrase(String passphrase) {
        if (passphrase != null) {
            try {
                passphrase = URLDecoder.decode(passphrase, StandardCharsets.UTF_8.toString());
            } catch (Exception e) {
                return null;
            }
        }
        return passphrase;
    }

}
