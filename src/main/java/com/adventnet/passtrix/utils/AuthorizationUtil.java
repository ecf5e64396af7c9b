package com.adventnet.passtrix.utils;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MultiMap;

/**
 * Utility for Authorization Related Tasks.
 */
public class AuthorizationUtil {
    
    /**
     * Object declaration of Logger to get a better insight of the exceptions.
     */
    private static final Logger LOG=Logger.getLogger(AuthorizationUtil.class.getName()); 

    /**
     * Referencing keys of the Authorization Result. This Keys has to be injected into the request objects during Authorization.
     * This Enum Will be used to maintain HashTable of the Authorization Results.
     */
    public static enum EntityName{
        /**
        * Instance member representing the parameter name which holds resource id. This constant is used by authorization filter to
        * read resource id in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
        RESOURCE_ID("resource-id"),

       /**
        * Instance member representing the parameter name which holds account id. This constant is used by authorization filter to
        * read account id in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       ACCOUNT_ID("account-id"),

       /**
        * Instance member representing the parameter name which holds password id. This constant is used by authorization filter to
        * read password id in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       PASSWORD_ID("password-id"),

       /**
        * Instance member representing the parameter name which holds password history id. This constant is used by authorization filter to
        * read password history id in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       PASSWORD_HISTORY_ID("password-history-id"),

       /**
        * Instance member representing the parameter name which holds resource group id. This constant is used by authorization filter to
        * read resource group id in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       RESOURCE_GROUP_ID("resource-group-id"),

       /**
        * Instance member representing the parameter name which holds organization id. This constant is used by authorization filter to
        * read organization id in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       ORGANIZATION_ID("organization-id"),

       /**
        * Instance member representing the parameter name which holds user id. This constant is used by authorization filter to
        * read user id in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       USER_ID("user-id"),

       /**
        * Instance member representing the parameter name which holds user group id. This constant is used by authorization filter to
        * read user group id in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       USER_GROUP_ID("user-group-id"),

       /**
        * Instance member representing the parameter name which holds resource name. This constant is used by authorization filter to
        * read resource name in request. Resource name and account name will be extracted from request and concatenated to form
        * a unique identifier.NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       RESOURCE_NAME("resource-name"),

       /**
        * Instance member representing the parameter name which holds account name. This constant is used by authorization filter to
        * read account name in request. Resource name and account name will be extracted from request and concatenated to form
        * a unique identifier.NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       ACCOUNT_NAME("account-name"),

       /**
        * Instance member representing the parameter name which holds resource group name. This constant is used by authorization filter to
        * read resource group name in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       RESOURCE_GROUP_NAME("resource-group-name"),

       /**
        * Instance member representing the parameter name which holds organization name. This constant is used by authorization filter to
        * read organization name in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       ORGANIZATION_NAME("organization-name"),

       /**
        * Instance member representing the parameter name which holds user name. This constant is used by authorization filter to
        * read user name in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       USER_NAME("user-name"),

       /**
        * Instance member representing the parameter name which holds usergroup name. This constant is used by authorization filter to
        * read usergroup name in request. NOTE: Apart from this added name, multiple is also added automatically during validation.
        * This keyword is reserved when using this filter.
        */
       USER_GROUP_NAME("user-group-name"),

       /**
        * Constant to represent the Map that has assets being used for inspection during as key. To use this key, the object has to be a HashMap<EntityName,Long[]> object.
        */
       ASSETS_UNDER_INSPEECTION("assets-under-inspection"),

       /**
        * Instance member representing of the comma separated code of validation levels to be included during Authorization procedure.
        * Only the Validation Levels Mentioned here will be included from DefaultAuthorizationFilterHandler.classLevelDefaultValidationsToInclude.
        * The values which can be given here corresponds to {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#ROLE_BASED_AUTHORIZATION},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#SUPER_ADMIN_AUTHORIZATION},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#HELPDESK_AUTHORIZATION},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#MSP_ONLY_URL_CHECK},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#RESOURCE_ACCESS_CONTROL},
        * 
        */
       CHECKS_TO_INCLUDE("checks-to-include"),

       /**
        * Instance member representing of the comma separated code of validation levels to be excluded during Authorization procedure.
        * The Validation Levels Mentioned here will be excluded from DefaultAuthorizationFilterHandler.classLevelDefaultValidationsToInclude.
        * The values which can be given here corresponds to {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#ROLE_BASED_AUTHORIZATION},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#SUPER_ADMIN_AUTHORIZATION},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#HELPDESK_AUTHORIZATION},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#MSP_ONLY_URL_CHECK},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#RESOURCE_ACCESS_CONTROL},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#MUST_NOT_CONTAIN_LOGGED_IN_USER},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#ACCESS_CONTROL_SUPER_ADMIN_AUTHORIZATION},
        * {@link com.adventnet.passtrix.utils.AuthorizationFilterConstants#ACCESS_CONTROL_HELPDESK_AUTHORIZATION}.
        * 
        */
       CHECKS_TO_EXCLUDE("checks-to-exclude"),

       /**
        * Instance member representing the name of the parameter through which the access permission is sent. NOTE: Apart from this
        * given name, one is also added automatically during validation No need to prefix/suffix resource request number.
        * As this is reserved only when using this filter.
        */
       ACCESS_PERMISSION_LEVEL("access-permission-level"),

       /**
        * Instance member representing the name of the parameter through which the request objective will be sent. NOTE: Apart from this
        * given name, one is also added automatically during validation No need to prefix/suffix resource request number.
        * As this is default to URL check and reserved only when using this filter. The Request Objective differentiates the nation of request into one,
        * which can be fired directly by user using request or link, another by some ajax call or through some flow.
        */
       URL_OBJECTIVE("url-objective"),

       /**
        * Instance member representing the name of the parameter through which the access check type will be sent. NOTE: Apart from this
        * given name, one is also added automatically during validation No need to prefix/suffix resource request number.
        * As this is default to URL check and reserved only when using this filter. The Access Check Type in request will determine if org access check to be done or not.
        */
       ORG_ACCESS_CHECK("org-access-check"),

       /**
        * Instance member representing the name of the parameter through which the information about nullability of the account/resource id
        * sent across the request. This is reserved when using this filter. If it is not nullable, then the extracted id expected from this
        * filter will be a non-null value. There will be no interception if the value is not recieved. Also this can be used to set the request attribute
        * {@link #RESOURCE_ID},{@link #ACCOUNT_ID},{@link #RESOURCE_GROUP_ID},{@link #ORGANIZATION_ID},{@link #USER_ID},{@link #USER_GROUP_ID},{@link #PASSWORD_ID}.
        */
       NULLABLE("nullable"),

       /**
        * The key for validation results. It is used as a key to get access permission level of the given id.
        * Further One can compare the expected access permission level and the retrieved one out of this to take decision.
        * This can be casted to {@link Byte}.
        */
       RESOURCE("RESOURCE"),

       /**
        * The key for validation results. The value corresponding to this key denotes the numerical value of higher
        * access permission level expected from the resource group obtained from {@link #RESOURCE_ID} or given {@link #ACCOUNT_ID} or {@link #PASSWORD_ID}.
        * This can be casted to {@link Byte}.
        */
       ACCOUNT("ACCOUNT"),

       /**
        * The key for validation results. The value corresponding to this key denotes the numerical value of higher
        * access permission level expected from the resource group obtained from {@link #RESOURCE_GROUP_ID}.
        * This can be casted to {@link Byte}.
        */
       RESOURCEGROUP("RESOURCEGROUP"),

       /**
        * The key for validation results. The value corresponding to this key denotes the numerical value of higher
        * access permission level expected from the resource group obtained from {@link #ORGANIZATION_ID}.
        * This can be casted to {@link Byte}.
        */
       ORGANIZATION("ORGANIZATION"),

       /**
        * The key for validation results. The value corresponding to this key denotes the numerical value of higher
        * access permission level expected from the resource group obtained from {@link #USER_ID}.
        * This can be casted to {@link Byte}.
        */
       USER("USER"),

       /**
        * The key for validation results. The value corresponding to this key denotes the numerical value of higher
        * access permission level expected from the resource group obtained from {@link #USER_GROUP_ID}.
        * This can be casted to {@link Byte}.
        */
       USERGROUP("USERGROUP"),

       /**
        * The key for validation results. The value corresponding to this key denotes the state of current user. It is super administrator
        * when the user is logged in as super admin and null otherwise.
        */
       SUPERADMIN("SUPERADMIN"),

       /**
        * The constant of validation results to notify about the lack of support of the authorization mechanism for the given
        * request. The support can be provided through class level by giving the code of level (Short) of default validation mechanisms
        * as value for the key {@link com.adventnet.passtrix.utils.AuthorizationUtil.EntityName#CHECKS_TO_INCLUDE}.
        */
       NOT_SUPPORTED("NOTSUPPORTED"),

       /**
        * Non-instance member denoting the key 'ROLE' as key. Used in Validation Results to store retrieved Role.
        */
       ROLE("ROLE"),

       /**
        * Non-instance member denoting the key 'AUTHORIZED_PARAMS' as key. Used to mark request attributes which are
        * authorized. The value has to be a Set object which can hold names of the parameters which are authorized.
        */
       AUTHORIZED_PARAMS("AUTHORIZED_PARAMS"),

       /**
        * Non-instance member to represent entity name for access control authorization. The request has to hold the return object of type {@link HashMap<String,Byte>}
        * whenever the key is used and value for this key must be a key which is used for the internal {@link HashMap<String,Byte>}.
        * The expected value for each key in internal {@link HashMap<String,Byte>} (for Each Entity ID which is assigned to for example {@link EntityName#ACCOUNT_ID})
        * is one of the State Identification Numbers in {@link com.adventnet.passtrix.AccessControlUtils.AccessControlState}
        */
       ACCESS_CONTROL_AUTHORIZATION("access-control-authorization"),

       /**
        * Non-instance member to represent entity name for access control authorization. The request has to hold the return object of type {@link HashMap<String,Byte>}
        * whenever the key is used and value for this key must be a key which is used for the internal {@link HashMap<String,Byte>}.
        * The expected value for each key in internal {@link HashMap<String,Byte>} (for Each Entity ID which is assigned to for example {@link EntityName#ACCOUNT_ID})
        * is one of the values 0 -false, 1-true
        */
       ACCESS_CONTROL_AUTHORIZED_ADMIN("is-access-control-authorized-admin"),

       /**
        * Non-instance member to represent entity name for helpdesk authorization. The request has to hold the return object of type {@link HashMap<String,Byte>}
        * whenever the key is used and value for this key must be a key which is used for the internal {@link HashMap<String,Byte>}.
        * The expected value for each key in internal {@link HashMap<String,Byte>} (for Each Entity ID which is assigned to for example {@link EntityName#ACCOUNT_ID})
        * is one of the validation levels in {@link com.adventnet.passtrix.utils.HelpDeskUtil.HelpDeskEntities}
        */
       HELPDESK_AUTHORIZATION("helpdesk-authorization"),

       /**
        * Its string "isSuperAdmin" does not follow the hyphenated form of the other names and must
        * be matched exactly.
        */
       SUPER_ADMIN_AUTHORIZATION("isSuperAdmin"),

       /**
        * If this key is assigned to the request object with value as TRUE, indicates that the URL is accessible only in MSP build.
        */
       MSP_ONLY_URL("URL-allowed-only-in-MSP"),

       /**
        * If this key is assigned to the request object with value as TRUE, indicates that must neither containe the userName of loggedInUser nor
        * GlobalIdentification number for Global ID generation. If logged in user is super admin, the identification can be anyone of the groupUser related to resource or one or more users from request.
        * In either case, if these identifications consist of loggedInUser name or logged In user cannot be derived out of these identifications, the request will be intercepted.
        */
       MUST_NOT_CONTAIN_LOGGED_IN_USER("must-not-contain-logged-in-user"),

       /**
        * If this key is assigned to the request object with value as TRUE, indicate if any datum is null, then it is not asset unauthorized. Can be combined with fields of primary keys mentioned in entity.
        */
       BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL("bypass-asset-check-if-data-null"),

       /**
        * If this key is assigned to the request object with value as TRUE, indicate if any resource id is null, then it is not asset unauthorized
        */
       BYPASS_RESOURCE_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL("bypass-resource-asset-check-if-data-null"),

       /**
        * If this key is assigned to the request object with value as TRUE, indicate if any account id is null, then it is not asset unauthorized
        */
       BYPASS_ACCOUNT_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL("bypass-account-asset-check-if-data-null"),

       /**
        * If this key is assigned to the request object with value as TRUE, indicate if any resource group id is null, then it is not asset unauthorized
        */
       BYPASS_RESOURCEGROUP_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL("bypass-resourcegroup-asset-check-if-data-null"),

       /**
        * If this key is assigned to the request object with value as TRUE, indicate if any organization is null, then it is not asset unauthorized
        */
       BYPASS_ORGANIZATION_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL("bypass-organization-asset-check-if-data-null"),

       /**
        * If this key is assigned to the request object with value as TRUE, indicate if any user id is null, then it is not asset unauthorized
        */
       BYPASS_USER_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL("bypass-user-asset-check-if-data-null"),

       /**
        * If this key is assigned to the request object with value as TRUE, indicate if any user group id is null, then it is not asset unauthorized
        */
       BYPASS_USERGROUP_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL("bypass-usergroup-asset-check-if-data-null"),

       /*
        * Entities of the certificate, agent and connection group screens, checked by PMPSecurityProvider.
        */
       CERTIFICATE_ID("certificate-id"),
       CERTIFICATE_VERSION_ID("certificate-version-id"),
       AGENT_ID("agent-id"),
       CONNECTION_GROUP_ID("connection-group-id"),
       CERTIFICATE("CERTIFICATE"),
       AGENT("AGENT"),
       CONNECTIONGROUP("CONNECTIONGROUP"),
       BYPASS_AGENT_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL("bypass-agent-asset-check-if-data-null");

       /*
        * Different instance members
        */
       public final String name;

       /**
        * The field name, not Enum.name(), holds the request attribute or parameter string, and
        * every lookup in this class compares against the field. The two can differ, e.g.
        * NOT_SUPPORTED uses "NOTSUPPORTED".
        */
       private EntityName(String entityName){
            this.name=entityName;
        }
    }

    /**
     * Method to return result of validations intended to apply to specific set of accountIds
     * @param loggedInUserId logged in user id on ehose behalf access check should be executed
     * @param accessPermission the minimum access permission which is required
     * @param accountIds Array of account ids that whose accessibility to be checked
     * @return the {@link HashMap<String,Long[]>} object where key authorized denotes accounts with authorization and unauthorized denotes unauthorized accounts.
     */
    public static HashMap<String, Long[]> isAccountAccessible(Long loggedInUserId, String accessPermission ,Long[] accountIds)
    {
       HashMap<String, Long[]> result = new HashMap(2);
       Set<Long> remainingInputAccountIds = new HashSet<>();
       Set<Long> authorizedAccountIdsFromTheGivenList = new HashSet<>();

       // Null or empty input returns null rather than a map with two empty arrays, so callers must
       // null-check before reading "AUTHORIZED".
       if(accountIds==null || accountIds.length==0)
       {
           return null;
       }

       // A missing or blank permission is treated as "owned".
       if(accessPermission==null || accessPermission.trim().equals(""))
       {
           accessPermission = "owned";
       }

       try
        {
             // The permission string goes through unchanged, so "owned" and any other value also
             // use the nested-group lookup here, unlike isResourceAccessible.
             MultiMap allAccessibleResources = NestedGroupUtils.getAllResourcesForUserUptoAccessPermissionLevel(loggedInUserId,accessPermission);
             for(Long accountId : accountIds)
             {
                 // Account ids are searched among the multimap values, not its keys, and are
                 // compared in their string form.
                 if (allAccessibleResources.containsValue(accountId.toString()))
                 {
                     authorizedAccountIdsFromTheGivenList.add(accountId);
                 }
                 else
                 {
                    remainingInputAccountIds.add(accountId);
                 }
             }
        }
        catch(Exception e)
        {
            // A failure is only logged and a map is still returned. Ids not yet reached are in
            // neither array, and a null element throws on toString and stops the loop there.
            LOG.log(Level.INFO, "Exception while auditing Unauthorized Access.", e);
        }

        // The arrays come from HashSets, so duplicate ids are collapsed and input order is not
        // kept.
        result.put("AUTHORIZED",authorizedAccountIdsFromTheGivenList.toArray(new Long[authorizedAccountIdsFromTheGivenList.size()]));
        result.put("UNAUTHORIZED",remainingInputAccountIds.toArray(new Long[remainingInputAccountIds.size()]));
        return result;
    }

    /**
     * Method to return result of validations intended to apply to specific set of resourceIds
     * @param loggedInUserId logged in user id on ehose behalf access check should be executed
     * @param accessPermission the minimum access permission which is required
     * @param resourceIds Array of resource ids that whose accessibility to be checked
     * @param request the servlet request
     * @return the {@link HashMap<String,Long[]>} object where key authorized denotes resources with authorization and unauthorized denotes unauthorized resources.
     */
    public static HashMap<String, Long[]> isResourceAccessible(Long loggedInUserId, String accessPermission ,Long[] resourceIds,HttpServletRequest request)
    {
       HashMap<String, Long[]> result = new HashMap(2);
       Set<Long> remainingInputResourceIds = new HashSet<>();
       Set<Long> authorizedResourceIdsFromTheGivenList = new HashSet<>();

       // Null or empty input returns null, not a map of empty arrays.
       if(resourceIds==null || resourceIds.length==0)
       {
           return null;
       }

       // A missing or blank permission becomes "owned", which falls to the default branch below.
       if(accessPermission==null || accessPermission.trim().equals(""))
       {
           accessPermission = "owned";
       }

       try
        {

            switch(accessPermission)
            {
                case "readonly" :
                case "readwrite" :
                    {
                      MultiMap allAccessibleResources = NestedGroupUtils.getAllResourcesForUserUptoAccessPermissionLevel(loggedInUserId,accessPermission);
                      for(Long accountId : resourceIds)
                      {
                          // In this branch resource ids are looked up among the keys of the
                          // multimap, whereas isAccountAccessible looks account ids up among its
                          // values. The comparison is on the string form, so the Long is converted
                          // first.
                          if (allAccessibleResources.containsKey(accountId.toString()))
                          {
                             authorizedResourceIdsFromTheGivenList.add(accountId);
                          }
                          else
                          {
                             remainingInputResourceIds.add(accountId);
                          }
                      }
                      break;
                    }
                // Any permission other than "readonly" or "readwrite", including the "owned"
                // default set above, lands here. It is checked against getManagedOwnedResourceIds
                // rather than the nested-group lookup.
                default :
                {
                     ArrayList<Long> resourceIdsList = ResourceUtils.getManagedOwnedResourceIds(loggedInUserId, request);

                       for(Long accountId : resourceIds)
                      {
                          if(resourceIdsList.contains(accountId))
                          {
                             authorizedResourceIdsFromTheGivenList.add(accountId);
                          }
                          else
                          {
                             remainingInputResourceIds.add(accountId);
                          }
                      }
                      break;
                 }
            }
        }
        catch(Exception e)
        {
            // If the lookup or a null element throws, the exception is only logged and a map is
            // still returned. Ids already classified keep their place, and ids not yet reached
            // appear in neither array, so the two arrays together need not cover the input.
            LOG.log(Level.INFO, "Exception while auditing Unauthorized Access.", e);
        }

        result.put("AUTHORIZED",authorizedResourceIdsFromTheGivenList.toArray(new Long[authorizedResourceIdsFromTheGivenList.size()]));
        result.put("UNAUTHORIZED",remainingInputResourceIds.toArray(new Long[remainingInputResourceIds.size()]));
        return result;
    }

    /**
     * Single account form: true when the account is among the authorized ones for the permission.
     */
    public static boolean isAccountAccessible(Long loggedInUserId, String accessPermission, Long accountId)
    {
        return isAuthorized(isAccountAccessible(loggedInUserId, accessPermission, new Long[] { accountId }), accountId);
    }

    /**
     * Resource check without a request (REST and internal callers).
     */
    public static HashMap<String, Long[]> isResourceAccessible(Long loggedInUserId, String accessPermission, Long[] resourceIds)
    {
        return isResourceAccessible(loggedInUserId, accessPermission, resourceIds, null);
    }

    /**
     * Single resource form: true when the resource is among the authorized ones for the permission.
     */
    public static boolean isResourceAccessible(Long loggedInUserId, String accessPermission, Long resourceId)
    {
        return isAuthorized(isResourceAccessible(loggedInUserId, accessPermission, new Long[] { resourceId }, null), resourceId);
    }

    private static boolean isAuthorized(HashMap<String, Long[]> result, Long id)
    {
        if (result == null || id == null || result.get("AUTHORIZED") == null)
        {
            return false;
        }
        for (Long authorized : result.get("AUTHORIZED"))
        {
            if (id.equals(authorized))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A resource group is accessible when the user manages it ("complete", "owned", "manage") or,
     * for "readonly" and "readwrite", when it is among the groups shared to the user.
     */
    public static boolean isResourceGroupAccessible(Long loggedInUserId, String accessPermission, Long groupId)
    {
        if (loggedInUserId == null || groupId == null)
        {
            return false;
        }
        try
        {
            ArrayList groupIds = NestedGroupUtils.getManageGroupIds(loggedInUserId);
            if (containsId(groupIds, groupId))
            {
                return true;
            }
            if ("readonly".equals(accessPermission) || "readwrite".equals(accessPermission))
            {
                return containsId(NestedGroupUtils.getAccessibleGroups(loggedInUserId), groupId);
            }
        }
        catch (Exception e)
        {
            LOG.log(Level.INFO, "Exception while checking resource group access.", e);
        }
        return false;
    }

    private static boolean containsId(java.util.Collection ids, Long id)
    {
        if (ids == null)
        {
            return false;
        }
        for (Object each : ids)
        {
            if (each != null && each.toString().equals(id.toString()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * An organization is accessible to a user who manages it (MSP account managers and the users
     * the organization is shared to).
     */
    public static boolean isOrganizationAccessible(Long loggedInUserId, Long orgId)
    {
        try
        {
            return com.adventnet.passtrix.organization.OrganizationUtil.isOrganizationAccessible(loggedInUserId, orgId);
        }
        catch (Exception e)
        {
            LOG.log(Level.INFO, "Exception while checking organization access.", e);
            return false;
        }
    }

    /**
     * Returns the accounts among the given ones whose password the user may use now: accounts under
     * no active access control, and accounts whose request for this user has been released.
     */
    public static java.util.List<Long> isAccessControlAuthorized(Long loggedInUserId, Long[] accountIds)
    {
        java.util.List<Long> authorized = new ArrayList<>();
        if (accountIds == null)
        {
            return authorized;
        }
        for (Long accountId : accountIds)
        {
            try
            {
                Long accessControlId = AccessControlUtils.getAccessControlId(accountId, true);
                if (accessControlId == null || accessControlId == 0L)
                {
                    authorized.add(accountId);
                    continue;
                }
                Long passwdId = PersistenceHandler.getPasswordId(accountId);
                if (passwdId != null && AccessControlUtils.getRequestStatus(passwdId, loggedInUserId) == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber)
                {
                    authorized.add(accountId);
                }
            }
            catch (Exception e)
            {
                LOG.log(Level.INFO, "Exception while checking access control of account " + accountId, e);
            }
        }
        return authorized;
    }

    /**
     * Audits a forbidden access for the request's user and client address. Any failure is
     * swallowed so that the caller's response path continues.
     */
    public static void unauthorizedAccessAudit(HttpServletRequest request)
    {
        try
        {
            // A request without a principal throws here; the catch below then writes no audit
            // entry.
            String userName = request.getUserPrincipal().getName();
            String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
            String reqType = request.getParameter("RequestType");

            if(AuthorizationUtil.isValid(reqType)) {
                    LOG.info("Ajax Request Type : "+reqType);
            }
            // The ajax request type is only logged and is not part of the audit record.
            AuthorizationUtil.unauthorizedAccessAudit(userName, ipAddress);
        }
        catch(Exception e)
        {
            // The full stack trace is logged only at FINEST level.
            LOG.log(Level.INFO, "Exception while auditing Unauthorized Access....");
            LOG.log(Level.FINEST,"Exception while auditing Unauthorized Access.",e);
        }
    }

    /**
     * Writes one access-forbidden audit record for the given user and address. Failures are logged
     * and never thrown to the caller.
     */
    public static void unauthorizedAccessAudit(String userName, String ipAddress)
    {
        try
        {
            // The resource field receives the localised not-applicable text, as the record is not
            // tied to a single resource.
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddress, AuditConstants.accessForbidden, com.adventnet.passtrix.utils.I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            Thread.dumpStack();
        }
        catch(Exception e)
        {
            LOG.log(Level.INFO, "Exception while auditing Unauthorized Access.", e);
        }
    }

    /**
     * Rejects null, blank, and the literal text "null" after trimming, so "  null " is also
     * invalid. The comparison is case-sensitive, so "Null" passes.
     */
    public static boolean isValid(String value)
    {
        return ((value!=null) && (!value.trim().equals("null") ) && (!value.trim().equals("")));
    }

    /**
     * Method to extract the Byte Values from the given request object and return the validation status of the given id.
     * Currently this method finds the given Entity name only if it account id or password id or unique account name generated by the return value of {@link #getUniqueStringIdentifierFromGivenStrings(String,String)}.
     * @param request
     * @param accountId
     * @param passwordId
     * @param accountName
     * @param resourceName
     * @return validation level of the given account, or null if the authorization result holds no entry for it
     */
    public static Byte retrievingHelpdeskAuthorizationResult(HttpServletRequest request, String accountId, String passwordId, String accountName, String resourceName)
    {

           // Without an account id, a password id, or both names, no lookup key can be formed.
           // Validation is then reported as mandatory before the request attribute is read.
           if(accountId == null && passwordId == null && (accountName == null || resourceName==null))
           {
                return HelpDeskUtil.HelpDeskEntities.HELPDESK_REQUIRED_VALIDATION_MANDATORY.validationLevel;
           }

          AbstractMap.SimpleEntry<String,HashMap<String,Byte>> helpDeskAuthorizationResult = parseHelpdeskAuthorizationResult(request);
          String entityToBeUsed = null;

          if(helpDeskAuthorizationResult != null && (entityToBeUsed = helpDeskAuthorizationResult.getKey())!=null )
          {
              // Super admin and unsupported results both map to "not configured", since the parsed
              // entry carries no status map for them.
              if(entityToBeUsed.equals(AuthorizationUtil.EntityName.SUPERADMIN.name) || entityToBeUsed.equals(AuthorizationUtil.EntityName.NOT_SUPPORTED.name))
              {
                  return HelpDeskUtil.HelpDeskEntities.HELPDESK_NOT_CONFIGURED.validationLevel;
              }
              else
              {
                  HashMap<String,Byte> helpdeskStatus = helpDeskAuthorizationResult.getValue();

                  String[] authorizeParameter = new String[1];
                  if(entityToBeUsed != null)
                  {
                      if(entityToBeUsed.equals(AuthorizationUtil.EntityName.ACCOUNT_ID.name))
                      {
                           authorizeParameter[0] = accountId;
                      }
                      else if(entityToBeUsed.equals(AuthorizationUtil.EntityName.ACCOUNT_NAME.name))
                      {
                          authorizeParameter[0] = getUniqueStringIdentifierFromGivenStrings(accountName, resourceName);
                      }
                      else if(entityToBeUsed.equals(AuthorizationUtil.EntityName.PASSWORD_ID.name))
                      {
                          authorizeParameter[0] = passwordId;
                      }

                      //the reason for this is the assertion we made at start of this logic
                      Byte helpdeskStatusValue = helpdeskStatus.get(authorizeParameter[0]);
                      // Returns null when the status map has no entry for the chosen key. This
                      // includes the case where the caller's identifier for the chosen entity is
                      // null, and it does not fall back to the mandatory level below.
                      return helpdeskStatusValue;
                  }
              }
          }

         // Reached when the attribute is missing, is not a HashMap, or holds none of the
         // recognised keys.
         return HelpDeskUtil.HelpDeskEntities.HELPDESK_REQUIRED_VALIDATION_MANDATORY.validationLevel;
    }


    /**
     * Method to extract the Byte Values from the given request object and return the access control state of the given id.
     * Currently this method finds the given Entity name only if it account id or password id or unique account name generated by the return value of {@link #getUniqueStringIdentifierFromGivenStrings(String,String)}.
     * @param request
     * @param accountId
     * @param passwordId
     * @param accountName
     * @param resourceName
     * @return access control state of the given account, or null if the authorization result holds no entry for it
     */
    public static Byte retrievingAccessControlAuthorizationResult(HttpServletRequest request, String accountId, String passwordId, String accountName, String resourceName)
    {
           // Without an account id, a password id, or both names, no lookup key can be formed, so
           // a request must be raised.
           if(accountId == null && passwordId == null && (accountName == null || resourceName==null))
           {
                 return AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber;
           }

          AbstractMap.SimpleEntry<String,HashMap<String,Byte>> accessControlAuthorizationResult =   parseAccessControlAuthorizationResult(request);
          String entityToBeUsed = null;

          if(accessControlAuthorizationResult != null && (entityToBeUsed = accessControlAuthorizationResult.getKey())!=null )
          {
              // Unlike the helpdesk lookup, there is no super admin shortcut here, and an
              // unsupported result means the password can be used.
              if(entityToBeUsed.equals(AuthorizationUtil.EntityName.NOT_SUPPORTED.name))
              {
                  return AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
              }
              else
              {
                  HashMap<String,Byte> accessControlStatus = accessControlAuthorizationResult.getValue();

                  String[] authorizeParameter = new String[1];
                  if(entityToBeUsed != null)
                  {
                      if(entityToBeUsed.equals(AuthorizationUtil.EntityName.ACCOUNT_ID.name))
                      {
                           authorizeParameter[0] = accountId;
                      }
                      else if(entityToBeUsed.equals(AuthorizationUtil.EntityName.ACCOUNT_NAME.name))
                      {
                          authorizeParameter[0] = getUniqueStringIdentifierFromGivenStrings(accountName, resourceName);
                      }
                      else if(entityToBeUsed.equals(AuthorizationUtil.EntityName.PASSWORD_ID.name))
                      {
                          authorizeParameter[0] = passwordId;
                      }

                      //the reason for this is the assertion we made at start of this logic
                      Byte accessControlStatusValue = accessControlStatus.get(authorizeParameter[0]);
                      // Returns null when the status map has no entry for the chosen key,
                      // including when the caller's identifier for that entity is null. It does
                      // not fall back to RAISE_REQUEST.
                      return accessControlStatusValue;
                  }
              }
          }

           // Reached when the attribute is missing, is not a HashMap, or holds none of the
           // recognised keys.
           return AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber;

    }

    /**
     * Reduces the helpdesk attribute to one entry: the entity key that was used, plus its per-id
     * status map. Returns null when the attribute is absent or not a HashMap, or when it contains
     * none of the known keys.
     */
    private static AbstractMap.SimpleEntry<String,HashMap<String,Byte>> parseHelpdeskAuthorizationResult(HttpServletRequest request)
    {
       AbstractMap.SimpleEntry<String,HashMap<String,Byte>> entry = null;
       String entityProcessed = null;
       Object helpDeskAuthorizationResult = request.getAttribute(AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name);
       HashMap<String,Byte> helpdeskStatus = null;

       if(helpDeskAuthorizationResult instanceof HashMap)
       {
           // Precedence: SUPERADMIN wins over NOT_SUPPORTED, which wins over every entity key.
           // Both markers carry a null map.
           if(((HashMap) helpDeskAuthorizationResult).containsKey(AuthorizationUtil.EntityName.SUPERADMIN.name))
           {
               entry = new AbstractMap.SimpleEntry<>(AuthorizationUtil.EntityName.SUPERADMIN.name,null);
           }
           else if(((HashMap) helpDeskAuthorizationResult).containsKey(AuthorizationUtil.EntityName.NOT_SUPPORTED.name))
           {
               entry = new AbstractMap.SimpleEntry<>(EntityName.NOT_SUPPORTED.name,null);
           }
           else
           {
               // The array order is the priority. If several entity keys are present, only the
               // first found is used: account id, then account name, then password id.
               String[] entitiesUsedByHelpdeskAuthorizer = {AuthorizationUtil.EntityName.ACCOUNT_ID.name,AuthorizationUtil.EntityName.ACCOUNT_NAME.name,AuthorizationUtil.EntityName.PASSWORD_ID.name};

               for(String entityUsedByHelpdeskAuthorizer : entitiesUsedByHelpdeskAuthorizer)
               {
                  if(((HashMap) helpDeskAuthorizationResult).containsKey(entityUsedByHelpdeskAuthorizer))
                  {
                      entityProcessed = entityUsedByHelpdeskAuthorizer;
                      // The inner value must be a HashMap, otherwise the cast throws
                      // ClassCastException, which this method does not catch.
                      helpdeskStatus = (HashMap) ((HashMap) helpDeskAuthorizationResult).get(entityUsedByHelpdeskAuthorizer);
                      entry = new AbstractMap.SimpleEntry<>(entityProcessed,helpdeskStatus);
                      break;
                  }
               }
           }
       }

       return entry;
    }

    /**
     * Same reduction as the helpdesk parser, but without a super admin marker. Returns null when
     * the attribute is absent, not a HashMap, or has no known key.
     */
    private static AbstractMap.SimpleEntry<String,HashMap<String,Byte>> parseAccessControlAuthorizationResult(HttpServletRequest request)
    {
       AbstractMap.SimpleEntry<String,HashMap<String,Byte>> entry = null;
       String entityProcessed = null;
       Object accessControlAuthorizationResult = request.getAttribute(AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name);
       HashMap<String,Byte> accessControlStatus = null;

       if(accessControlAuthorizationResult instanceof HashMap)
       {
           // NOT_SUPPORTED is the only marker checked before the entity keys, and it carries a
           // null map.
           if(((HashMap) accessControlAuthorizationResult).containsKey(EntityName.NOT_SUPPORTED.name))
           {
               entry = new AbstractMap.SimpleEntry<>(EntityName.NOT_SUPPORTED.name,null);
           }
           else
           {
               // The array order is the priority when several entity keys are present: account id,
               // then account name, then password id.
               String[] entitiesUsedByAccessControlAuthorizer = {AuthorizationUtil.EntityName.ACCOUNT_ID.name,AuthorizationUtil.EntityName.ACCOUNT_NAME.name,AuthorizationUtil.EntityName.PASSWORD_ID.name};

               for(String entityUsedByAccessControlkAuthorizer : entitiesUsedByAccessControlAuthorizer)
               {
                  if(((HashMap) accessControlAuthorizationResult).containsKey(entityUsedByAccessControlkAuthorizer))
                  {
                      entityProcessed = entityUsedByAccessControlkAuthorizer;
                      // The inner value must be a HashMap, or the cast throws ClassCastException
                      // to the caller.
                      accessControlStatus = (HashMap) ((HashMap) accessControlAuthorizationResult).get(entityUsedByAccessControlkAuthorizer);
                      entry = new AbstractMap.SimpleEntry<>(entityProcessed,accessControlStatus);
                      break;
                  }
               }
           }
       }

       return entry;
    }

    /**
     * method to produce a unique Id from the given names. The implementation decides how it has to be done which can be known (only) by referencing the source code.
     * @param string1 the first name
     * @param string2 the second name
     * @return a unique string or null if the names are null
     */
    public static String getUniqueStringIdentifierFromGivenStrings(String string1,String string2)
    {
        if(string1!=null && string2!=null)
        {
            // Both hash codes are embedded, so the key depends on the two inputs and their order.
            // For "a" and "b" it yields "a_97@b_98", while swapping the arguments yields
            // "b_98@a_97". Both retrieval methods here pass the account name first and the
            // resource name second, so keys stored for lookup by account name must be built in
            // that same order.
            return string1+"_"+string1.hashCode()+"@"+string2+"_"+string2.hashCode();
        }

        return null;
    }

    /**
     * method which gets parameter values from the given servlet request object which is subject to authorization. For authorized parameters the values are read from the request attribute of the same name.
     * @see javax.servlet.ServletRequest#getParameterValues(java.lang.String)
     * @param request the Servlet Request
     * @param paramName Name of the parameter
     * @return the parameter values you want to get
     */
    public static String[] getParameterValues(ServletRequest request,String paramName)
    {
        try
        {
            Set<String> authorizedParams = (Set) request.getAttribute(EntityName.AUTHORIZED_PARAMS.name);
            // When no authorized set exists, or the name is not in it, the value comes straight
            // from the request as the client sent it.
            if(authorizedParams == null || !authorizedParams.contains(paramName))
            {
                return request.getParameterValues(paramName);
            }
            else
            {
               // An authorized parameter is read only from the attribute of the same name, which
               // must be a String[]. A missing attribute yields null even if the client sent the
               // parameter.
               return (String[]) request.getAttribute(paramName);
            }
        }
        catch(ClassCastException cce)
        {
           // A wrong type for either the authorized set or the attribute value lands here, and the
           // method returns null.
           LOG.log(Level.INFO,cce.getMessage());
        }

        return null;
    }

    /**
     * method which gets parameter map from the given servlet request object and returns the new map which is subject to authorization. For authorized parameters the values are read from the request attribute of the same name.
     * @see javax.servlet.ServletRequest#getParameterMap() 
     * @param request the Servlet Request
     * @return the parameter map you want to get
     */
    public static Map<String, String[]> getParameterMap(ServletRequest request)
    {
         Set<String> authorizedParams = null;

         try
        {
            authorizedParams = (Set) request.getAttribute(EntityName.AUTHORIZED_PARAMS.name);
        }
        catch(ClassCastException cce)
        {
           // If the authorized-set attribute is not a Set, no map is returned at all.
           LOG.log(Level.INFO,cce.getMessage());
           return null;
        }

        // Without an authorized set, the container's own map is returned as is, which the Servlet
        // API defines as immutable.
        if(authorizedParams==null)
        {
           return request.getParameterMap();
        }
        else
        {
             // The result keys are only the names the client sent. An authorized attribute whose
             // name was not sent as a parameter is left out.
             Map paramMap = request.getParameterMap();
             HashMap<String,String[]> returnParamMap = new HashMap(paramMap.size());
             
             for(Iterator it = paramMap.keySet().iterator();it.hasNext();)
             {
               String paramName = (String) it.next();
               String[] paramValues = null;

               try
               {
                  if(authorizedParams.contains(paramName))
                  {
                      paramValues = (String[]) request.getAttribute(paramName);
                  }
                  else
                  {
                     paramValues = request.getParameterValues(paramName);
                  }
               }
               catch(ClassCastException cce)
               {
                   LOG.log(Level.INFO,cce.getMessage());
                   // A single mistyped attribute discards the whole result: null is returned
                   // rather than a partial map.
                   return null;
               }

               // An authorized name whose attribute is missing is still put, with a null value.
               returnParamMap.put(paramName, paramValues);
             }

             return returnParamMap;
        }
    }
}
