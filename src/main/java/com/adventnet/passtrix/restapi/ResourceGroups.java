/*
 * Exposes a REST endpoint group for resource groups: create a static or criteria-based group, look
 * up a group id by name, delete a group, add or remove member resources, list the caller's groups
 * and share groups. Every handler first reads the caller's id from the LOGGEDINUSERID request
 * attribute and resolves the user name and remote host for auditing. The writing handlers then
 * follow one order: refuse on a slave node, screen the raw input for harmful content, parse it as
 * JSON, check the feature role, then check access to the specific group, writing an
 * access-forbidden audit entry when a check fails. The older handlers return the response body as
 * a String. The list and share handlers hand checks and work to RestAPIUtils and other helpers and
 * return a JAX-RS Response that carries an HTTP status.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.restapi.utils.PMPAPIResourceGroupUtil;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.UserSharingUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

@Path("/{outputformat}/v1/resourcegroup")
public class ResourceGroups {
  /**
   * Injected per request by JAX-RS. Every handler reads LOGGEDINUSERID from it, so the attribute
   * must be present and numeric, or Long.parseLong throws before any response is built.
   */
  @Context
  HttpServletRequest request;
  /**
   * Failures caught below are logged only at FINER, so they stay invisible at default log levels.
   */
  Logger logger = Logger.getLogger(this.getClass().getName());
  
  /**
   * Creates a resource group from INPUT_DATA JSON whose Details section is flattened into
   * Properties. All validation, including duplicate name, policy, parent access and every dynamic
   * criterion, runs before the single insert at addGroup. The criteria, audit entry, help-desk
   * flag and MSP replication follow only after that insert.
   */
  @POST
  public String createGroup(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData)
    throws PMPAPIException, Exception
  {
    String operationName = "CREATE RESOURCE GROUP";
    
    // A missing or non-numeric attribute throws NumberFormatException. This call sits outside any
    // try, so the exception leaves the method.
    Long userId = Long.parseLong((String)this.request.getAttribute("LOGGEDINUSERID"));
    String ipAddress = ClientUtil.getRemoteHost(this.request);
    this.request.getHeader("requestFrom");
    // The raw client type is refined with the requestFrom header, and the resulting clientType is
    // recorded in the audit entries written later.
    int client = PMPAPIUtil.getClientType(this.request);
    int clientType = PMPAPIUtil.getClientType(client, this.request.getHeader("requestFrom"));
    String userName = PMPUtils.getUserName(userId);
    
    Properties detailsProp = new Properties();
    Element inputXML = null;
    JSONObject jsonObj = null;
    
    boolean isSlave = ClientUtil.isSlave();
    boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
    
    // Writes are refused on replica nodes before the input is even looked at, so nothing is
    // validated or stored there.
    if (isSlave || isMSSQLSlave) {
      return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
    }
    
    // A null body leaves jsonObj null, and the check after the properties step then rejects it
    // with a format error.
    if (inputData != null) {
      try {
        PMPAPIUtil.getInstance();
        // The harmful-content check runs on the raw string before parsing, so flagged input never
        // reaches the JSON parser.
        boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, userName, ipAddress);
        if (isXssInput) {
          return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
        }
        // Surrounding whitespace is trimmed before parsing. Any parse exception falls into the
        // catch and becomes the same generic format error.
        jsonObj = new JSONObject(inputData.trim());
      } catch (Exception ex) {
        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
      }
    }
    
    if ((jsonObj != null) || (inputXML != null)) {
      // Flattens the Details section into string properties. Every value read below, numbers and
      // flags included, is parsed from these strings.
      detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
    }
    
    if (jsonObj == null)
    {
      return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
    }
    
    boolean isJson = false;
    // isJson is true only when the path segment is exactly "json" after trimming. Several error
    // paths below still pass true no matter what it is.
    if ("json".equals(outputFormat.trim())) {
      isJson = true;
    }
    
    // Callers without the add feature role skip the whole block and reach the forbidden audit at
    // the end of the method.
    if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ResourceGroup_Add").roleName))
    {
      try {
        String groupName = detailsProp.getProperty("GROUPNAME");
        
        // Null, empty and whitespace-only names are all rejected by isBlank.
        if (StringUtils.isBlank(groupName)) {
          String message = I18NUserUtil.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Invalid_group_name");
          return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
        
        // The duplicate check is scoped by name and the calling user, and it runs before any
        // insert, so a clash creates nothing.
        boolean isGroupExists = PersistenceHandler.ResourceGroupCheck(groupName, userId);
        if (isGroupExists) {
          String message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Resource_group_addition_failed") + " - " + I18NUserUtil.getMsg("java.AddUserGroup.Group__sysName_already_exists", groupName);
          
          return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
        
        String groupDesc = detailsProp.getProperty("DESCRIPTION", "");
        // When POLICY is omitted the default rule's name is used. An explicit policy still has to
        // exist, as checked next.
        String policy = detailsProp.getProperty("POLICY", PersistenceHandler.getDefaultRule());
        boolean isPolicyExists = PersistenceHandler.isPolicyExists(policy);
        
        if (!isPolicyExists) {
          String message = I18NUtil.getMsg("java.PMPAPIConstants.No_Specified_Policy");
          return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
        
        // A parent id of 0 (the default) means a top-level group. A non-numeric value throws, is
        // caught at the end of the try, and yields the generic create failure.
        long parentId = Long.parseLong(detailsProp.getProperty("PARENTGROUPID", "0"));
        long level = 0L;
        // A non-zero parent must resolve to a name and must grant the caller readwrite access.
        // Otherwise the request stops with not-found or not-permitted.
        if (parentId != 0L) {
          String parentGroupName = UserSharingUtil.getResourceGroupName(parentId);
          if (parentGroupName == null) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCEGROUP_NOT_FOUND, false);
          }
          if (!AuthorizationUtil.isResourceGroupAccessible(userId, "readwrite", Long.valueOf(parentId))) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.USER_NOT_PERMITTED, false);
          }
        }
        
        // parseBoolean gives true only for "true" in any case. Any other value, such as "yes",
        // leaves help-desk retrieval enabled.
        boolean noHelpDeskRetrieval = Boolean.parseBoolean(detailsProp.getProperty("NOHELPDESKRETRIEVAL", "false"));
        String groupType = detailsProp.getProperty("GROUPTYPE", "STATIC");
        // The comparison is case-sensitive: only exactly "DYNAMIC" builds criteria, and "dynamic"
        // silently produces a static group.
        boolean isDynamicGroup = "DYNAMIC".equals(groupType);
        
        String andor = null;
        // These three lists run in parallel: entry k of each holds the prefixed column, the
        // operator and the value of the k-th accepted criterion. They stay null for static groups
        // and are passed on that way.
        ArrayList tableName = null;
        ArrayList criteria = null;
        ArrayList criteriaValue = null;
        if (isDynamicGroup) {
          // Criteria are numbered from 1 to NOOFCRITERIA. For example, 2 means CONDITION_1 and
          // CONDITION_2 are read along with their OPERATOR_ and VALUEFIELD_ partners. A
          // non-numeric count throws into the generic failure.
          Long noOfCriteria = new Long(detailsProp.getProperty("NOOFCRITERIA", "0"));
          // ANDOR defaults to "or" and is stored once for the whole criteria set, not per
          // criterion.
          andor = detailsProp.getProperty("ANDOR", "or");
          tableName = new ArrayList();
          criteria = new ArrayList();
          criteriaValue = new ArrayList();
          
          Hashtable customFields = null;
          int rowCount = 0;
          
          for (int i = 1; i <= noOfCriteria.longValue(); i++) {
            String condition = detailsProp.getProperty("CONDITION_" + i);
            String operator = detailsProp.getProperty("OPERATOR_" + i);
            String custom = detailsProp.getProperty("CUSTOMTYPE_" + i);
            String value = detailsProp.getProperty("VALUEFIELD_" + i);
            String table = null;
            
            // All three parts must be non-blank. The first incomplete criterion aborts the entire
            // request and names its index in the message.
            if ((condition == null) || ("".equals(condition.trim())) || (operator == null) || ("".equals(operator.trim())) || (value == null) || ("".equals(value.trim())))
            {
              String message = I18NUtil.getMsg("java.api.organization.mandatoryParam", new String[] { "CONDITION_" + i + " or OPERATOR_" + i + " or VALUEFIELD_" + i });
              
              return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
            }
            // A custom type of resource or account selects which custom-field table supplies the
            // column. The condition is then treated as that field's display name.
            if ((custom != null) && ("resource".equalsIgnoreCase(custom.trim()))) {
              customFields = CustomReportUtils.getResourceCustomFields();
              table = "Ptrx_Resource@";
            } else if ((custom != null) && ("account".equalsIgnoreCase(custom.trim()))) {
              customFields = CustomReportUtils.getAccountCustomFields();
              table = "Ptrx_Account@";
            } else if ("OPERATINGSYSTEM".equalsIgnoreCase(condition)) {
              table = "Ptrx_ResourceSystem@";
            } else {
              // Other built-in conditions are upper-cased first. LOGINNAME maps to the account
              // table and everything else must be one of the listed resource columns. For example,
              // "location" becomes "LOCATION" and passes, while "OWNER" is rejected.
              condition = condition.toUpperCase();
              table = "LOGINNAME".equals(condition) ? "Ptrx_Account@" : "Ptrx_Resource@";
              if ("Ptrx_Resource@".equals(table)) {
                String[] defaultConditions = { "RESOURCENAME", "IPADDRESS", "RESOURCEDESC", "DEPARTMENT", "LOCATION", "DOMAINNAME" };
                
                if (!ArrayUtils.contains(defaultConditions, condition)) {
                  String message = I18NUtil.getMsg("jsp.personal.CustomizeWebAccounts.Invalid_Criteria");
                  return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
              }
            }
            
            // The presence of the CUSTOMTYPE key, not its value, triggers the mapping, and the
            // condition must equal one of the custom fields' display values.
            if (detailsProp.containsKey("CUSTOMTYPE_" + i)) {
              if (!customFields.containsValue(condition)) {
                String message = I18NUtil.getMsg("jsp.personal.CustomizeWebAccounts.Invalid_Criteria");
                return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
              }
              
              // Map the custom field's display name back to its column key
              String columnName = null;
              // A linear scan takes the first entry whose value equals the display name. Its key
              // carries the column's index.
              Set<Map.Entry<String, String>> entries = customFields.entrySet();
              for (Map.Entry<String, String> entry : entries) {
                if (entry.getValue().equals(condition)) {
                  columnName = entry.getKey();
                  break;
                }
              }
              
              // The index is the second underscore-separated segment of the key. For example, a
              // key "X_3" gives "3", the lookup key becomes "COLUMNNAME_3", and the condition is
              // replaced by the value stored under that key.
              String columnNumber = columnName.split("_")[1];
              String column = "COLUMNNAME_" + columnNumber;
              condition = (String)customFields.get(column);
            }
            
            // The table marker is prepended, so "LOCATION" becomes "Ptrx_Resource@LOCATION". The
            // same combined string is what gets stored.
            condition = table + condition;
            // The operator is replaced by whatever isValidOperatorValue returns for it.
            operator = PMPUtils.isValidOperatorValue(operator);
            
            // The three lists are appended together under this one guard, which keeps their
            // indexes aligned.
            if ((condition != null) && (!"CHOOSE".equals(condition.toUpperCase())) && (value != null))
            {
              tableName.add(condition);
              criteria.add(operator);
              // Custom columns whose name starts with COLUMN_LONG take numbers. A non-numeric
              // value is stored as an empty string rather than rejected.
              if (((condition.startsWith("Ptrx_Resource@COLUMN_LONG")) || (condition.startsWith("Ptrx_Account@COLUMN_LONG"))) && (!MSPUtil.isNumeric(value)))
              {
                value = "";
              }
              criteriaValue.add(value);
            }
          }
          // At least one criterion is required. A missing or zero NOOFCRITERIA skips the loop,
          // leaves the lists empty, and yields a format error.
          if ((tableName.isEmpty()) || (criteria.isEmpty())) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.INPUT_FORMAT_ERROR, false);
          }
        }
        
        // This is the only insert. It returns the new id, which the criteria and the help-desk
        // setting both need.
        long groupId = PersistenceHandler.addGroup(groupName, groupDesc, policy, userId, Long.valueOf(parentId), Long.valueOf(level));
        
        if (isDynamicGroup) {
          // Criteria are written after the group exists because they are keyed by the new groupId.
          PersistenceHandler.addGroupByCriteria(groupId, tableName, criteria, criteriaValue, andor);
        }
        PersistenceHandler.resourceAudit(groupName + I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupAdded, "REASON_TBC", null, null, MSPUtil.getAuditTableName(), clientType, null);
        
        // Stores the help-desk retrieval flag for the new group, with the caller's name and IP
        // recorded.
        HelpDeskUtil.updateResGroupHelpDeskDisable(Long.valueOf(groupId), noHelpDeskRetrieval, false, false, userName, ipAddress);
        
        // In multi-tenant mode with an organisation bound to the current thread, the same
        // arguments, including the criteria lists, are replayed to the client organisations.
        if ((MSPUtil.isMSPEnabled) && (MSPUtil.isMSPOrgInThread())) {
          MSPReplicator.getInstance().addResourceGroupInClients(groupName, groupDesc, policy, userId, parentId, level, isDynamicGroup, tableName, criteria, criteriaValue, andor);
        }
        String message = I18NUserUtil.getMsg("java.AddUserGroup.Group__sysName_has_been", groupName);
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, true);
      } catch (Exception e) {
        this.logger.log(Level.FINER, e.getMessage(), e);
        return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("resourceGroup.createupdate.fail", "."), false);
      }
    }
    
    // Reached only when the caller lacks the add role. The forbidden access is audited with the
    // client type before the response is built.
    String message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, MSPUtil.getAuditTableName(), clientType);
    
    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
  }
  
  /**
   * Returns the id of the group with the RESOURCEGROUPNAME query parameter, looked up for the user
   * given in the USERID parameter rather than for the logged-in caller.
   */
  @GET
  @Path("/getResourceGroupId")
  public String getResourceGroupId(@PathParam("outputformat") String outputFormat) throws PMPAPIException, Exception {
    String operationName = "GET RESOURCE GROUP ID";
    String requestUrl = "";
    
    Long ownerId = Long.parseLong((String)this.request.getAttribute("LOGGEDINUSERID"));
    PMPUtils.getUserName(ownerId);
    ClientUtil.getRemoteHost(this.request);
    String resourceGroupName = this.request.getParameter("RESOURCEGROUPNAME");
    String userId = this.request.getParameter("USERID");
    
    Map outputDataHash = null;
    boolean isJson = false;
    if ("json".equals(outputFormat.trim())) {
      isJson = true;
    }
    
    String message = I18N.getMsg("java.PMPAPIConstants.Fetchresourcegroupid_success", new Object[0]);
    
    // Both parameters must pass MSPUtil.isValid before any lookup is made, and each failure has
    // its own message.
    if (!MSPUtil.isValid(resourceGroupName)) {
      message = I18N.getMsg("java.PMPAPI.InvalidResGrpName", new Object[0]);
      return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
    }
    if (!MSPUtil.isValid(userId)) {
      message = I18N.getMsg("java.PMPAPI.InvalidUserId", new Object[0]);
      return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
    }
    
    try
    {
      Long resourceGroupId = null;
      outputDataHash = new LinkedHashMap();
      
      // USERID is parsed inside the try, so a non-numeric value reaches the catch and returns the
      // failure message instead of propagating.
      resourceGroupId = MSPUtil.getResourceGroupId(resourceGroupName, Long.valueOf(Long.parseLong(userId)));
      
      // A null id means no match. That returns the failure response rather than an empty map.
      if (resourceGroupId != null) {
        outputDataHash.put("REOURCEGROUPID", resourceGroupId);
      } else {
        message = I18N.getMsg("java.PMPAPIConstants.Fetchresourcegroupid_failure", new Object[0]);
        
        return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
      }
      
      // On success the one-entry map is rendered as the JSON body, together with the success
      // message set at the top.
      return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
    }
    catch (Exception e)
    {
      message = I18N.getMsg("java.PMPAPIConstants.Fetchresourcegroupid_failure", new Object[0]);
    }
    
    return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
  }
  
  /**
   * Deletes the single group named by the RESOURCEGROUPID query parameter. This requires the
   * delete feature role and complete access to that group, and the caller's default group is
   * refused.
   */
  @DELETE
  public String deleteResourceGroup(@PathParam("outputformat") String outputFormat) throws PMPAPIException, Exception
  {
    String operationName = "DELETE RESOURCE GROUP";
    String requestUrl = "";
    
    Long ownerId = Long.parseLong((String)this.request.getAttribute("LOGGEDINUSERID"));
    String ownerName = PMPUtils.getUserName(ownerId);
    String ipAddress = ClientUtil.getRemoteHost(this.request);
    String resourceGroupId = this.request.getParameter("RESOURCEGROUPID");
    String auditTableName = MSPUtil.getAuditTableName();
    
    boolean isJson = false;
    if ("json".equals(outputFormat.trim())) {
      isJson = true;
    }
    
    boolean status = true;
    
    String message = I18N.getMsg("java.PMPAPI.Delete_ResourceGroup_Success", new Object[0]);
    
    // The id has to pass isValid before it is parsed.
    if (!MSPUtil.isValid(resourceGroupId)) {
      message = I18N.getMsg("java.PMPAPI.InvalidResGrpId", new Object[0]);
      return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
    }
    // This parse sits outside any try, so a valid-looking but non-numeric id propagates as
    // NumberFormatException.
    String resourceGroupName = UserSharingUtil.getResourceGroupName(Long.parseLong(resourceGroupId));
    if (!MSPUtil.isValid(resourceGroupName)) {
      // An id that resolves to no name is reported as not found before any permission check.
      return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCEGROUP_NOT_FOUND, false);
    }
    
    // Both the feature role and complete access on this specific group are required. A denial is
    // audited against the group name, with client type fixed at 3.
    if ((!PMPUserUtil.isUserWithFeatureRole(ownerId, Roles.FeatureRole.get("ResourceGroup_Delete").roleName)) || (!AuthorizationUtil.isResourceGroupAccessible(ownerId, "complete", Long.valueOf(Long.parseLong(resourceGroupId)))))
    {
      message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[] { ownerName }) + " " + I18NUtil.getMsg("pmp.vct.emp.Operation_performed") + " : " + I18NUtil.getMsg("java.role.language.category.SHARE_RESOURCES");
      PersistenceHandler.resourceAudit(resourceGroupName, null, ownerName, ipAddress, AuditConstants.accessForbidden, message, null, null, auditTableName, 3);
      
      return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.USER_NOT_PERMITTED, false);
    }
    
    Long defGrpId = PersistenceHandler.getDefaultGroupId(ownerId);
    // The caller's default group is protected by comparing its id as a string, and so is any group
    // literally named "Default Group".
    if ((resourceGroupId.equals(defGrpId.toString())) || (resourceGroupName.equals("Default Group"))) {
      return PMPAPIUtil.getInstance().getResponse(isJson, operationName, I18N.getMsg("java.DeleteGroupAction.Delete_operation_is_not_allowed", new Object[0]), false);
    }
    
    ArrayList<String> groupIds = new ArrayList();
    // deleteGroup takes a list of ids, so the single id is wrapped in a one-element list.
    groupIds.add(resourceGroupId);
    
    status = PersistenceHandler.deleteGroup(groupIds, ipAddress, ownerName, true);
    
    // The success message set at the top is kept only if deleteGroup reports true. Otherwise it is
    // replaced by the failure text.
    message = status ? message : I18N.getMsg("java.PMPAPI.Delete_ResourceGroup_Failure", new Object[0]);
    return PMPAPIUtil.getInstance().getResponse(true, operationName, message, status);
  }
  
  /**
   * Adds the resources listed in the JSON body to the group in the path. It checks input, the edit
   * role, that the group exists and is not the default or a criteria group, and readwrite access,
   * then reports per-resource messages from PMPAPIUtils.
   */
  @POST
  @Path("{groupId}/associateResources")
  public String associateResourcesToResourceGroup(@PathParam("outputformat") String outputFormat, @PathParam("groupId") long groupId, @FormParam("INPUT_DATA") String inputData)
    throws PMPAPIException, Exception
  {
    String operationName = "ASSOCIATE RESOURCES";
    String requestUrl = "";
    
    Long userId = Long.parseLong((String)this.request.getAttribute("LOGGEDINUSERID"));
    String ipAddress = ClientUtil.getRemoteHost(this.request);
    String userName = PMPUtils.getUserName(userId);
    
    boolean isSlave = ClientUtil.isSlave();
    boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
    
    if (isSlave || isMSSQLSlave) {
      return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
    }
    String message;
    // Unlike createGroup, a missing body is rejected immediately here.
    JSONObject jsonObj; if (inputData != null) {
      try {
        PMPAPIUtil.getInstance();
        boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, userName, ipAddress);
        if (isXssInput) {
          return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
        }
        jsonObj = new JSONObject(inputData.trim());
      } catch (Exception ex) {
        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
      }
    } else {
      return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
    }
    
    // The edit feature role is checked after parsing but before the body's structure is examined.
    if (!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ResourceGroup_Edit").roleName))
    {
      message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
      PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
      
      return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
    }
    long[] resourceIds;
    
    try
    {
      // The expected shape is {"operation":{"Details":{"RESOURCEIDS":[...]}}}. A missing operation
      // or Details object throws and becomes the generic format error.
      JSONObject operationObj = jsonObj.getJSONObject("operation");
      JSONObject detailsObj = operationObj.getJSONObject("Details");
      if (!detailsObj.has("RESOURCEIDS")) {
        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUserUtil.getMsg("java.restapi.resourceGroups.provideValidIds"), false);
      }
      JSONArray inputJsonArray = detailsObj.getJSONArray("RESOURCEIDS");
      // An empty id array is rejected the same way as a missing one.
      if (inputJsonArray.length() == 0) {
        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUserUtil.getMsg("java.restapi.resourceGroups.provideValidIds"), false);
      }
      resourceIds = new long[inputJsonArray.length()];
      for (int i = 0; i < inputJsonArray.length(); i++) {
        // getLong accepts numbers and numeric strings. Any other element throws, so one bad id
        // rejects the whole request.
        resourceIds[i] = inputJsonArray.getLong(i);
      }
    } catch (Exception e) {
      return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
    }
    try {
      String resourceGroupName = UserSharingUtil.getResourceGroupName(groupId);
      if (resourceGroupName == null) {
        return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCEGROUP_NOT_FOUND, false);
      }
      
      // The default group and criteria-based groups take no manual members, since a criteria
      // group's membership comes from its stored criteria.
      if (("Default Group".equals(resourceGroupName)) || (PersistenceHandler.isCriteriaGroup(groupId))) {
        return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.restapi.resourceGroups.cannot_associate_to_default"), false);
      }
      
      // Readwrite access on this group is required, and a denial is audited against the group name
      // with client type 3.
      boolean isGroupAccessibleByUser = AuthorizationUtil.isResourceGroupAccessible(userId, "readwrite", Long.valueOf(groupId));
      if (!isGroupAccessibleByUser) {
        message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[] { userName });
        PersistenceHandler.resourceAudit(resourceGroupName, null, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, MSPUtil.getAuditTableName(), 3);
        
        return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.USER_NOT_PERMITTED, false);
      }
      
      boolean isSuccess = false;
      // The result carries isSuccess, a messages object with per-resource details, and validCount,
      // the number of resources that were accepted.
      JSONObject result = PMPAPIUtils.associateResourcesToGroup(resourceIds, groupId, userId, ipAddress, this.request);
      isSuccess = result.getBoolean("isSuccess");
      JSONObject messages = result.getJSONObject("messages");
      
      JSONObject resultObj = null;
      // An empty messages object is treated as a failure even if isSuccess is true, and it falls
      // through to the generic error.
      if (messages.length() > 0) {
        if (isSuccess) {
          int successCount = result.getInt("validCount");
          // A partial result is reported when fewer resources succeeded than were sent. For
          // example, 3 ids with validCount 2 give the partial message.
          String resultMessage = successCount < resourceIds.length ? I18NUserUtil.getMsg("java.restapi.resourceGroups.associateGroups_partialResult") : I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ResourceAddedSuccessfully", resourceGroupName);
          
          resultObj = PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Success", resultMessage);
        } else {
          resultObj = PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Failed", I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileAddingResource"));
        }
        
        // The per-resource messages are attached under Details so the caller can see which ids
        // failed.
        resultObj.put("Details", messages);
        PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj);
        return PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj).toString();
      }
      
      return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileAddingResource"), false);
    }
    catch (Exception e)
    {
      // Exceptions from the lookups or the association are logged at FINER and answered with the
      // generic add error below.
      this.logger.log(Level.FINER, e.getMessage(), e);
    }
    return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileAddingResource"), false);
  }
  
  /**
   * Removes the listed resources from the group in the path, using the same input shape, role,
   * group and access checks as association.
   */
  @POST
  @Path("{groupId}/disassociateResources")
  public String disassociateResourcesFromResourceGroup(@PathParam("outputformat") String outputFormat, @PathParam("groupId") long groupId, @FormParam("INPUT_DATA") String inputData)
    throws PMPAPIException, Exception
  {
    String operationName = "DISASSOCIATE RESOURCES";
    String requestUrl = "";
    
    Long userId = Long.parseLong((String)this.request.getAttribute("LOGGEDINUSERID"));
    String ipAddress = ClientUtil.getRemoteHost(this.request);
    String userName = PMPUtils.getUserName(userId);
    
    boolean isSlave = ClientUtil.isSlave();
    boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
    
    if (isSlave || isMSSQLSlave) {
      return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
    }
    String message;
    // A missing body is rejected immediately with the input-format error.
    JSONObject jsonObj; if (inputData != null) {
      try {
        PMPAPIUtil.getInstance();
        boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, userName, ipAddress);
        if (isXssInput) {
          return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
        }
        jsonObj = new JSONObject(inputData.trim());
      } catch (Exception ex) {
        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
      }
    } else {
      return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
    }
    
    // Removal requires the same edit feature role as association.
    if (!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ResourceGroup_Edit").roleName))
    {
      message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
      PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
      
      return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
    }
    long[] resourceIds;
    
    try
    {
      // The same nested operation, Details and RESOURCEIDS structure is required here.
      JSONObject operationObj = jsonObj.getJSONObject("operation");
      
      JSONObject detailsObj = operationObj.getJSONObject("Details");
      if (!detailsObj.has("RESOURCEIDS")) {
        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUserUtil.getMsg("java.restapi.resourceGroups.provideValidIds"), false);
      }
      
      JSONArray inputJsonArray = detailsObj.getJSONArray("RESOURCEIDS");
      if (inputJsonArray.length() == 0) {
        return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUserUtil.getMsg("java.restapi.resourceGroups.provideValidIds"), false);
      }
      
      resourceIds = new long[inputJsonArray.length()];
      for (int i = 0; i < inputJsonArray.length(); i++) {
        // A single non-numeric element aborts the whole request before anything is removed.
        resourceIds[i] = inputJsonArray.getLong(i);
      }
    } catch (Exception e) {
      // Here the operation name is kept and INPUT_FORMAT_ERROR is sent as the message, whereas
      // association sends the error code as the operation name.
      return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.INPUT_FORMAT_ERROR, false);
    }
    try {
      String resourceGroupName = UserSharingUtil.getResourceGroupName(groupId);
      if (resourceGroupName == null) {
        return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCEGROUP_NOT_FOUND, false);
      }
      
      // The name is trimmed before comparing, so a stored name with extra spaces around "Default
      // Group" is still refused here.
      if (("Default Group".equals(resourceGroupName.trim())) || (PersistenceHandler.isCriteriaGroup(groupId))) {
        return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.restapi.resourceGroups.cannot_disassociate_from_default"), false);
      }
      
      boolean isGroupAccessibleByUser = AuthorizationUtil.isResourceGroupAccessible(userId, "readwrite", Long.valueOf(groupId));
      // Readwrite access on the group is required, and a denial is audited against the group name
      // with client type 3.
      if (!isGroupAccessibleByUser) {
        message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[] { userName });
        PersistenceHandler.resourceAudit(resourceGroupName, null, userName, ipAddress, AuditConstants.accessForbidden, message, null, null, MSPUtil.getAuditTableName(), 3);
        
        return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.USER_NOT_PERMITTED, false);
      }
      
      // Returns the same isSuccess, messages and validCount structure as association.
      JSONObject result = PMPAPIUtils.disassociateResourcesFromGroup(resourceIds, groupId, userId, ipAddress, this.request);
      boolean isSuccess = result.getBoolean("isSuccess");
      JSONObject messages = result.getJSONObject("messages");
      
      JSONObject resultObj = null;
      if (messages.length() > 0) {
        if (isSuccess) {
          int successCount = result.getInt("validCount");
          // For example, 4 ids with validCount 4 give the full-success message, and validCount 1
          // gives the partial message.
          String resultMessage = successCount < resourceIds.length ? I18NUserUtil.getMsg("java.restapi.resourceGroups.disassociateGroups_partialResult") : I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ResourceRemovedFromResourceGroupSuccessfully", resourceGroupName);
          
          resultObj = PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Success", resultMessage);
        } else {
          resultObj = PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Failed", I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileRemovingResource"));
        }
        
        // The per-resource messages are attached under Details before the result is wrapped in the
        // operation envelope.
        resultObj.put("Details", messages);
        PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj);
        return PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj).toString();
      }
      
      return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileRemovingResource"), false);
    }
    catch (Exception e)
    {
      // Exceptions are logged at FINER and answered with the generic removal error.
      this.logger.log(Level.FINER, e.getMessage(), e);
    }
    return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.UserSharingUtil.addResourceToResourceGroup.ErrorOccurredWhileRemovingResource"), false);
  }
  
  /**
   * Lists the caller's resource groups. RestAPIUtils runs the shared pre-checks on a parameter
   * bundle, and the same bundle, converted to a Map, is passed to the fetch.
   */
  @GET
  public Response fetchAllResourceGroups(@PathParam("outputformat") String outputFormat, @QueryParam("INPUT_DATA") String inputData)
    throws Exception
  {
    String operationName = "GET_RESOURCE_GROUPS";
    Long loggedInUserId = Long.parseLong((String)this.request.getAttribute("LOGGEDINUSERID"));
    String message = I18NUtil.getMsg("java.PMPAPIConstants.Failed_fetch_resourcegroup");
    String requestUrl = "fetchAllResourceGroups";
    boolean status = false;
    String ipAddress = ClientUtil.getRemoteHost(this.request);
    String loggedInUserName = PMPUtils.getUserName(loggedInUserId);
    JSONObject requestParams = new JSONObject();
    try
    {
      // These keys form the contract between this handler, preValidationChecks and
      // fetchAllResourceGroupsOfUser, so changing a key name changes what those helpers read.
      requestParams.put("LOGGEDINUSERID", loggedInUserId);
      requestParams.put("loggedInUserName", loggedInUserName);
      requestParams.put("inputData", inputData);
      requestParams.put("ipAddress", ipAddress);
      requestParams.put("clientType", PMPAPIUtil.getClientType(this.request));
      // Names the feature role that preValidationChecks verifies for this call.
      requestParams.put("featureRoleName", "ResourceGroup");
      JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
      // A failed pre-check result is rendered as it stands, so its own status and message reach
      // the client.
      if (!result.getBoolean("status")) {
        return JSONOutputUtils.getResponse(result, operationName);
      }
      Map outputDataHash = PMPAPIUtils.fetchAllResourceGroupsOfUser(requestParams.toMap());
      // A null map means no data and returns 404 with DATA_NOT_AVAILABLE. Otherwise the map is
      // rendered with status 200.
      if (outputDataHash != null) {
        String output = PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, PMPAPIConstants.RESOURCEGROUP_SUCCESS_MESSAGE, false, APIStatusCodes.SUCCESS);
        
        return Response.status(Response.Status.OK).entity(output).build(); }
      String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false, APIStatusCodes.DATA_NOT_AVAILABLE);
      
      return Response.status(Response.Status.NOT_FOUND).entity(output).build();
    }
    catch (Exception exception)
    {
      // Any exception produces a 500 carrying the generic fetch failure message and the EXCEPTION
      // status code.
      this.logger.log(Level.FINER, message, exception);
      String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, status, APIStatusCodes.EXCEPTION);
      return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
    }
  }
  
  /**
   * Shares resource groups described in INPUT_DATA. The shared pre-checks run with input marked
   * mandatory, then the share-role test, and the work itself is delegated to
   * PMPAPIResourceGroupUtil.
   */
  @PUT
  @Path("/share")
  public Response shareResourceGroups(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData)
    throws Exception
  {
    String operationName = "SHARE_RESOURCEGROUP(S)";
    String message = PMPAPIConstants.SHARE_RESOURCEGROUPS_FAILURE_MESSAGE;
    try
    {
      JSONObject requestParams = new JSONObject();
      Long loggedInUserId = Long.parseLong((String)this.request.getAttribute("LOGGEDINUSERID"));
      String loggedInUserName = PMPUtils.getUserName(loggedInUserId);
      String ipAddress = ClientUtil.getRemoteHost(this.request);
      int client = PMPAPIUtil.getClientType(this.request);
      // The client type is refined with the requestFrom header, and the resulting value is what
      // goes into the parameter bundle.
      int clientType = PMPAPIUtil.getClientType(client, this.request.getHeader("requestFrom"));
      requestParams.put("LOGGEDINUSERID", loggedInUserId);
      requestParams.put("loggedInUserName", loggedInUserName);
      requestParams.put("ipAddress", ipAddress);
      requestParams.put("clientType", clientType);
      requestParams.put("inputData", inputData);
      // This makes preValidationChecks reject a request that has no INPUT_DATA.
      requestParams.put("isInputDataMandatory", true);
      requestParams.put("featureRoleName", "ResourceGroup");
      JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
      if (!result.getBoolean("status")) {
        return JSONOutputUtils.getResponse(result, operationName);
      }
      
      // Sharing is allowed if the user may share with either users or user groups
      JSONObject userRoleCheck = RestAPIUtils.checkUserRoleForAPI(loggedInUserId, Roles.FeatureRole.get("ResourceGroup_Share_WithUser").roleName);
      
      // Both share roles are checked, and holding either one is enough to continue.
      JSONObject userGroupRoleCheck = RestAPIUtils.checkUserRoleForAPI(loggedInUserId, Roles.FeatureRole.get("ResourceGroup_Share_WithUserGroup").roleName);
      if ((!userRoleCheck.getBoolean("status")) && (!userGroupRoleCheck.getBoolean("status"))) {
        // When both checks fail, only the user-group check's result is returned to the client.
        return JSONOutputUtils.getResponse(userGroupRoleCheck, operationName);
      }
      // The helper's result, success or failure, is rendered directly with its own status.
      result = PMPAPIResourceGroupUtil.shareResourceGroups(requestParams);
      return JSONOutputUtils.getResponse(result, operationName);
    }
    catch (Exception exception)
    {
      // Any exception becomes a 500 carrying the generic share failure message.
      this.logger.log(Level.FINER, "Exception occurred in sharing resource Groups: ", exception);
      String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false, APIStatusCodes.EXCEPTION);
      return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
    }
  }
}
