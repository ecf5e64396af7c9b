/*
 * Decides whether an authenticated HTTP request may proceed, using the PMPActionRule configured
 * for its URL, as a subclass of the framework's DefaultSecurityProvider. authorize builds one
 * AuthorizationInputData per request, and authorizationWorkFlow runs scope, role, parameter-level
 * and asset checks on it in a fixed order. Every denial audits the attempt, usually sends a 400
 * error, and throws PMPSecurityException, which stops the remaining checks. Parameter checks copy
 * each entity's values into the shared maps that the asset inspectors read later. A multi-value
 * check that partly fails narrows the parameter to its authorized values in a same-named request
 * attribute. The names of those narrowed parameters are finally published so downstream code reads
 * them from attributes instead of raw parameters.
 */
package com.adventnet.passtrix.security;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultSecurityProvider;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityProvider;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.RoleConstants;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AuthKeyLoginUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.pki.admin.usermgmt.UserManagementUtil;
import com.calvodex.pki.pmp.PKIIntegrationUtil;
import com.calvodex.pki.security.PKIAuthorizationEntityUtil;
import com.calvodex.pki.util.PKIClientUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

public class PMPSecurityProvider extends DefaultSecurityProvider
{

    /**
     * One logger shared by every instance; printLog prefixes its messages with the rule's path and
     * operation.
     */
    private static final Logger                     LOG                                       = Logger.getLogger(PMPSecurityProvider.class.getName());

    private static SimpleDateFormat                 performanceDateFormat                     = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss.SSS");

    /**
     * Parameter-level operations that paramLevelValidation tries for every parameter present in
     * the request. directingParamBasedAuthOperation only recognises ORG_ACCESS_CHECK, so a new
     * name here does nothing unless that method learns to handle it.
     */
    private static String[]                         paramBasedAuthOperations                  = { AuthorizationUtil.EntityName.ORG_ACCESS_CHECK.name };

    /**
     * Feature roles that roleAuthorization refuses when MSP is enabled but the current thread is
     * not in the MSP organization. It starts as an empty list and is replaced once by the static
     * block, so if that block fails no role is refused on this ground.
     */
    private static List<String>                     restrictedClientFeatureRoles              = new ArrayList();

    /**
     * Feature roles that roleAuthorization refuses outright when MSP is not enabled. Like the list
     * above, it stays empty if the static block fails.
     */
    private static List<String>                     restrictedMSPFeatureRolesForNonMSPBuild   = new ArrayList();

    /**
     * Runs once when the class loads. Any exception is logged at INFO and swallowed, so the class
     * still loads, with both restriction lists left empty.
     */
    static
    {
        // Both lists are filled in one try, so a failure on the first leaves the second unfilled
        // too.
        try
        {
            // Helper feature roles are removed from the category roles, so rules that list only
            // helper roles are not refused by this restriction. Wrapping the list as unmodifiable
            // stops later code from changing the shared list.
            restrictedClientFeatureRoles = Collections.unmodifiableList(RoleUtil.removeHelperFeatureRolesFromList(RoleUtil.getFeatureRolesMappedToGivenCategories(RoleConstants.CATEGORIES_DISABLED_IN_CLIENT_ORG)));
            restrictedMSPFeatureRolesForNonMSPBuild = Collections.unmodifiableList(RoleUtil.removeHelperFeatureRolesFromList(RoleUtil.getFeatureRolesMappedToGivenCategories(RoleConstants.CATEGORIES_DISABLED_IN_NON_MSP_BUILD)));
        }
        catch (Exception e)
        {
            LOG.log(Level.INFO, "Exception in static block : " + e.getMessage());
        }
    }

    /**
     * Per-request state passed to every check. authorize creates a new instance for each request,
     * so nothing carries over between requests or threads. Inspectors both read and rewrite its
     * maps, which is why the order of checks in authorizationWorkFlow matters.
     */
    private static class AuthorizationInputData
    {
        /**
         * The rule matched for the request; printLog and the audit use its path, operation and URL
         * objective.
         */
        PMPActionRule                    rule                             = null;
        /**
         * Taken from PersistenceHandler, or else from the LOGGEDINUSERID request attribute. It may
         * still be null, and then the super-admin lookup is not attempted.
         */
        Long                             loggedInUserId                   = null;
        String                           loggedInUserName                 = null;
        /**
         * Keyed by the rule parameter's "entity-name" attribute, for example RESOURCE_ID. The
         * value is the parameter's values, or its already narrowed attribute values. Name-based
         * inspectors overwrite the matching ID entry with resolved IDs so later inspectors see
         * IDs.
         */
        Map<String, String[]>            entityParamValues                = null;
        /**
         * Maps each entity name to the request parameter that supplied it. When a check narrows
         * values, setAuthorizedAttribute uses this to name the request attribute.
         */
        Map<String, String>              entityParamNames                 = null;
        /**
         * Holds at most one key, "Type", copied from a parameter's "entity-type" attribute. Only
         * the certificate check reads it.
         */
        Map<String, String>              entityTypeValues                 = null;
        HttpServletRequest               currentRequest                   = null;
        HttpServletResponse              currentResponse                  = null;
        /**
         * Caches the super-admin lookup. It is null until isUserASuperAdmin first runs, and stays
         * null if that lookup cannot be made.
         */
        Boolean                          isUserASuperAdmin                = null;
        /**
         * Names of parameters whose authorized subset was written to a request attribute of the
         * same name. retrievingEntityData reads such parameters from the attribute, and
         * authorizationWorkFlow publishes the set at the end.
         */
        final Set<String>                alteredParamHavingAuthorizedValue = new HashSet<String>(1);
    }

    /**
     * Prefixes messages with the rule context. For a rule with path "/x" and operation "del" the
     * output is "[/x][del]message". With no operation value it is just "[/x]message".
     */
    private static void printLog(PMPActionRule rule, Level level, String message)
    {
        String operationValue = rule.getOperationValue();
        if (operationValue != null)
        {
            LOG.log(level, "[" + rule.getPath() + "][" + operationValue + "]" + message);
        }
        else
        {
            LOG.log(level, "[" + rule.getPath() + "]" + message);
        }
    }

    /**
     * Looks up whether the logged-in user is a super admin once per request and caches the answer
     * on authInput, so the several inspectors that ask trigger only one ResourceUtils call.
     */
    private boolean isUserASuperAdmin(AuthorizationInputData authInput)
    {
        if (authInput.isUserASuperAdmin == null)
        {
            try
            {
                // Without a user id no lookup is made and the cache keeps its null.
                if (authInput.loggedInUserId != null)
                {
                    authInput.isUserASuperAdmin = ResourceUtils.isSuperAdmin(authInput.loggedInUserId);
                }
            }
            catch (Exception e)
            {
                // The failure is only logged at FINEST, and the cache stays null.
                printLog(authInput.rule, Level.FINEST, "Cannot retrieve info whether user is a Super admin or not. (Probable cause : Request doesn't have user principal (eg., request like API calls))");
            }
        }
        return authInput.isUserASuperAdmin;
    }

    /**
     * Adds nothing to the parent's initialisation; it exists so the override point is explicit.
     */
    @Override
    public void init(SecurityProvider securityprovider)
    {
        super.init(securityprovider);
    }

    /**
     * Entry point called for each request matched by a rule. The casts to PMPActionRule hold
     * because getActionRule builds every rule this provider receives. Checks signal denial by
     * throwing PMPSecurityException out of this method, after the response has usually been given
     * a 400 error.
     */
    public void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule)
    {
        // This path gets only the auth-key scope check. It runs before the principal test and
        // without any AuthorizationInputData, so no role, parameter or asset check applies to it.
        if (rule.getPath().equals("/api/json/request"))
        {
            scopeAuthorization(null, request, response, (PMPActionRule) rule);
            return;
        }
        // Requests without a user principal return here before any role, parameter or asset check
        // runs.
        if (request.getUserPrincipal() == null)
        {
            return;
        }

        AuthorizationInputData authInput = new AuthorizationInputData();

        authInput.currentRequest = request;

        authInput.currentResponse = response;

        authInput.rule = (PMPActionRule) rule;

        // The stored user id is preferred. The LOGGEDINUSERID attribute is a fallback when
        // PersistenceHandler finds none, and may also be null.
        authInput.loggedInUserId = PersistenceHandler.getUserId(request);

        if (authInput.loggedInUserId == null)
        {
            authInput.loggedInUserId = (Long) request.getAttribute("LOGGEDINUSERID");
        }

        // New maps for each request, filled by paramLevelValidation and read and rewritten by the
        // asset inspectors.
        authInput.entityParamValues = new HashMap<String, String[]>();
        authInput.entityParamNames = new HashMap<String, String>();
        authInput.entityTypeValues = new HashMap<String, String>();
        // The principal name is used in log lines and as the user in audit records and denial
        // messages.
        authInput.loggedInUserName = request.getUserPrincipal().getName();

        authorizationWorkFlow(authInput);
    }

    /**
     * Factory hook the framework calls while parsing the security configuration. Returning
     * PMPActionRule here is what makes the casts in authorize valid.
     */
    public ActionRule getActionRule(SecurityFilterProperties filterProperties, Element el)
    {
        return new PMPActionRule(filterProperties, el);
    }

    /**
     * The rule's roles are alternatives, tried in their configured order, and the first decisive
     * role ends the loop. A null role list means no role restriction. An empty array leaves allow
     * false and so denies.
     */
    private void roleAuthorization(AuthorizationInputData authInput) throws PMPSecurityException
    {
        PMPActionRule rule = authInput.rule;

        HttpServletRequest request = authInput.currentRequest;

        String[] roles = rule.getRoles();

        if (roles != null)
        {
            boolean allow = false;

            // Order matters. With roles {A, B}, if A is restricted in a client organization, the
            // loop stops with a denial at A even when the user holds B. If A is held and B is
            // restricted, the request passes.
            for (String role : roles)
            {
                // In an MSP build, a client organization's session may not use feature roles whose
                // categories are disabled for client organizations.
                if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread() && restrictedClientFeatureRoles.contains(role))
                {
                    allow = false;
                    break;
                }

                // In a non-MSP build, roles belonging to MSP-only categories are always refused.
                if (!MSPUtil.isMSPEnabled && restrictedMSPFeatureRolesForNonMSPBuild.contains(role))
                {
                    allow = false;
                    break;
                }

                if (request.isUserInRole(role))
                {
                    allow = true;
                    break;
                }
            }

            // A denial goes through securityProviderUnauthorizedAccess with the ROLE module, which
            // audits, sends a 400 error and picks the role-specific message.
            if (!allow)
            {
                printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + authInput.loggedInUserId + " doesn't have role permission");

                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ROLE.name);

                throw new PMPSecurityException();
            }
        }
    }

    /**
     * Handles two callers. The "/api/json/request" path passes the request, response and rule
     * directly with a null authInput. authorizationWorkFlow passes authInput with nulls, and the
     * fields are taken from it. The check only applies to sessions flagged IS_AUTH_KEY_LOGIN, or
     * to requests whose auth token validates; any other request passes untouched.
     */
    private void scopeAuthorization(AuthorizationInputData authInput, HttpServletRequest request, HttpServletResponse response, PMPActionRule rule) throws PMPSecurityException
    {

        if (authInput != null)
        {
            request = authInput.currentRequest;
            response = authInput.currentResponse;
            rule = authInput.rule;
        }

        Set<String> scopes = rule.getScope();
        // getSession() with no argument creates a session if none exists, so this test may start a
        // session.
        if (request.getSession().getAttribute("IS_AUTH_KEY_LOGIN") != null || AuthKeyLoginUtil.validateSecurityAuthorizationAuthToken(request))
        {
            boolean allow = false;

            if (scopes != null)
            {

                // Passes if any configured scope equals the session's AUTH_KEY_LOGIN_SCOPE. A rule
                // with no scopes therefore refuses every auth-key request. Scopes {"read","write"}
                // with a session scope of "write" pass.
                for (String scope : scopes)
                {
                    if (scope.equals(request.getSession().getAttribute("AUTH_KEY_LOGIN_SCOPE")))
                    {
                        allow = true;
                    }

                }
            }

            if (!allow)
            {
                LOG.log(Level.INFO, "Exception in scope authorization for  : " + rule.getPath() + rule.getOperationType() + rule.getOperationValue());
                // Scope denials use their own error handler, which sends a 400 error but writes no
                // audit record.
                securityProviderScopeUnauthorizedAccess(request, response, rule);
                throw new PMPSecurityException();
            }
        }
    }

    /**
     * Fixed order of checks. Scope and role come first because they need no parameter data.
     * paramLevelValidation must run before assestAccessibility because the inspectors read the
     * entity maps it fills, and the org check's narrowed values reach those maps through
     * retrievingEntityData. Any check that throws stops the rest.
     */
    private void authorizationWorkFlow(AuthorizationInputData authInput) throws PMPSecurityException
    {
        scopeAuthorization(authInput, null, null, null);
        roleAuthorization(authInput);
        paramLevelValidation(authInput);
        assestAccessibility(authInput);
        // Reached only when every check passed. Downstream code uses this set to know which
        // parameters to read from request attributes instead of raw parameters.
        authInput.currentRequest.setAttribute(AuthorizationUtil.EntityName.AUTHORIZED_PARAMS.name, authInput.alteredParamHavingAuthorizedValue);
    }

    /**
     * A parameter is nullable only when its NULLABLE custom attribute is exactly "true". A missing
     * attribute or "TRUE" counts as not nullable.
     */
    private boolean isParamNullable(ParameterRule param)
    {
        return "true".equals(param.getCustomAttribute(AuthorizationUtil.EntityName.NULLABLE.name)) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Replaces a parameter's values for downstream code by storing the authorized subset as a
     * request attribute of the same name, and records the name so retrievingEntityData and later
     * readers use the attribute.
     */
    private void setAuthorizedAttribute(AuthorizationInputData authInput, String paramName, String[] authorizedData)
    {
        // paramName is null when entityParamNames has no parameter for the entity. The narrowing
        // is then dropped silently and the raw parameter stays as the client sent it.
        if (paramName == null)
        {
            return;
        }

        authInput.alteredParamHavingAuthorizedValue.add(paramName);
        // A later call for the same parameter replaces the earlier subset.
        authInput.currentRequest.setAttribute(paramName, authorizedData);
    }

    /**
     * Checks that the IDs in one parameter belong to the current organization; it only applies in
     * MSP builds. With one ID, that ID must be authorized. With several, at least one must be, and
     * the parameter is narrowed to the authorized ones.
     */
    private void orgAccessCheck(AuthorizationInputData authInput, ParameterRule param) throws PMPSecurityException
    {
        if (!MSPUtil.isMSPEnabled)
        {
            return;
        }

        HttpServletRequest request = authInput.currentRequest;
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        String paramName = param.getParamName();

        if ((paramName == null) || (paramName.trim().equals("")))
        {
            return;
        }

        printLog(rule, Level.FINEST, "Performing Org Access Check ...");

        // Values are read through AuthorizationUtil rather than getParameterValues directly.
        // Non-numeric entries are dropped by getValidLongArrayFromStringArray before the count is
        // taken.
        String[] paramValuesString = AuthorizationUtil.getParameterValues(request, paramName);

        Long[] paramValues = getValidLongArrayFromStringArray(authInput, paramValuesString);

        // A parameter with no numeric values passes only when marked nullable. Otherwise the
        // exception is thrown without an audit record or error page, unlike the other denials.
        if ((paramValues == null) || (paramValues.length <= 0))
        {
            if (isParamNullable(param))
            {
                return;
            }
            printLog(rule, Level.SEVERE, "Data cannot be empty while performing Org Access Check for the param " + paramName);
            throw new PMPSecurityException();
        }

        HashMap<String, Long[]> authorizedResult = null;

        try
        {
            // Returns ID arrays under the keys "AUTHORIZED" and "UNAUTHORIZED"; the code below
            // relies on those two keys.
            authorizedResult = AuthUtil.isIdsBoundedToCurrentOrg(authInput.loggedInUserId, paramValues);
        }
        catch (Exception e)
        {
            printLog(rule, Level.SEVERE, "Exception while performing Org Access Check :" + e.getMessage());
            throw new PMPSecurityException();
        }

        // A failed lookup or empty result is a full denial.
        if ((authorizedResult == null) || (authorizedResult.size() == 0))
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the ids");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORG_ACCESS_CHECK.name);
            throw new PMPSecurityException();
        }

        Long[] authorizedIds = authorizedResult.get("AUTHORIZED");

        Long[] unAuthorizedIds = authorizedResult.get("UNAUTHORIZED");

        // The switch counts parsed values, not raw ones. Values ["5","x"] parse to one ID and
        // follow the single-ID rule.
        switch (paramValues.length)
        {
            // A single ID is all-or-nothing: if it is not authorized, the request is refused.
            case 1:
                if ((authorizedIds == null) || (authorizedIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the id " + paramValues[0]);
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORG_ACCESS_CHECK.name);
                    throw new PMPSecurityException();
                }
                break;

            // Several IDs allow partial success. With ids 5, 6 and 7 where only 5 and 7 are
            // authorized, the parameter becomes ["5","7"] and the request continues.
            default:
                if ((authorizedIds == null) || (authorizedIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the ids :" + Arrays.toString(unAuthorizedIds));
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORG_ACCESS_CHECK.name);
                    throw new PMPSecurityException();
                }
                if (authorizedIds != null)
                {
                    setAuthorizedAttribute(authInput, paramName, getStringArrayFromLongArray(authorizedIds));
                    if ((unAuthorizedIds != null) && (unAuthorizedIds.length > 0))
                    {
                        // The refused IDs are audited with throw400ErrorPage false, so a record is
                        // written but no error page is sent and the request proceeds with the
                        // narrowed values.
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORG_ACCESS_CHECK.name, false);
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the ids :" + Arrays.toString(unAuthorizedIds));
                    }
                }

        }
    }

    /**
     * Routes one parameter-level operation name to its check. The org check runs only when the
     * parameter's custom attribute of the same name is exactly "true"; the earlier null and blank
     * tests add nothing once that equality holds.
     */
    private void directingParamBasedAuthOperation(AuthorizationInputData authInput, String paramBasedAuthOperation, ParameterRule param) throws PMPSecurityException
    {
        if (paramBasedAuthOperation.equals(AuthorizationUtil.EntityName.ORG_ACCESS_CHECK.name))
        {
            String orgAccessCheck = param.getCustomAttribute(paramBasedAuthOperation);
            if ((orgAccessCheck != null) && !orgAccessCheck.trim().equals("") && orgAccessCheck.equals("true"))
            {
                orgAccessCheck(authInput, param);
            }
        }
    }

    /**
     * Copies one parameter's values into the entity maps that the asset inspectors read.
     * Parameters without an "entity-name" attribute contribute only their "entity-type".
     */
    private void retrievingEntityData(AuthorizationInputData authInput, ParameterRule param) throws PMPSecurityException
    {
        Set<String> paramLevelAuthorizedData = authInput.alteredParamHavingAuthorizedValue;

        HttpServletRequest request = authInput.currentRequest;

        String entityName = param.getCustomAttribute("entity-name");
        String entityType = param.getCustomAttribute("entity-type");

        // The type is stored before the entity-name test, so a parameter without an entity name
        // can still set it. A later parameter with a type overwrites an earlier one.
        if (entityType != null && !"".equals(entityType.trim()))
        {
            authInput.entityTypeValues.put("Type", entityType);
        }

        if ((entityName == null) || (entityName.trim().equals("")))
        {
            return;
        }

        String paramName = param.getParamName();

        if ((paramName == null) || (paramName.trim().equals("")))
        {
            return;
        }

        String[] paramValues = null;

        // If this parameter was already narrowed, here by the org check earlier in the same loop
        // pass, the authorized attribute values are used so asset checks see only the permitted
        // subset.
        if ((paramLevelAuthorizedData != null) && paramLevelAuthorizedData.contains(paramName))
        {
            paramValues = (String[]) request.getAttribute(paramName);
        }
        else
        {
            paramValues = request.getParameterValues(paramName);
        }

        // Empty or absent values are stored only when the entity has no values yet, so they never
        // overwrite data from another parameter. If "resId" gave [3] and a later "ids" parameter
        // mapped to the same entity is empty, the entity keeps [3] with parameter name "resId".
        if ((paramValues == null) || (paramValues.length == 0))
        {
            String[] paramValuesAlreadtPresent = authInput.entityParamValues.get(entityName);
            if ((paramValuesAlreadtPresent == null) || (paramValuesAlreadtPresent.length == 0))
            {
                authInput.entityParamValues.put(entityName, paramValues);
                authInput.entityParamNames.put(entityName, paramName);
            }
        }
        else
        {
            // Non-empty values always win, so when two parameters map to the same entity the later
            // non-empty one replaces the earlier values and parameter name.
            authInput.entityParamValues.put(entityName, paramValues);
            authInput.entityParamNames.put(entityName, paramName);
        }
    }

    /**
     * Walks the rule's parameter rules in their map order. For each one present in the request it
     * runs the parameter-level operations and then records its entity data. Parameters missing
     * from the request leave no entry, which the asset inspectors later treat as missing data.
     */
    private void paramLevelValidation(AuthorizationInputData authInput) throws PMPSecurityException
    {
        PMPActionRule rule = authInput.rule;

        HttpServletRequest request = authInput.currentRequest;

        Collection<ParameterRule> params = rule.getParameterRules().values();

        Map map = request.getParameterMap();

        for (ParameterRule param : params)
        {
            // Only presence is tested; a parameter sent with an empty value is still processed.
            if (!map.containsKey(param.getParamName()))
            {
                continue;
            }
            for (String paramBasedAuthOperation : paramBasedAuthOperations)
            {
                directingParamBasedAuthOperation(authInput, paramBasedAuthOperation, param);
            }

            retrievingEntityData(authInput, param);
        }
    }

    /**
     * Runs the rule's asset checks and then its extra checks. Each name selects one inspector, and
     * names with no match are ignored. A rule with neither set skips this stage entirely.
     */
    private void assestAccessibility(AuthorizationInputData authInput) throws PMPSecurityException
    {
        PMPActionRule rule = authInput.rule;

        Set<String> assetsUnderInspection = rule.getAssetsUnderInspection();

        Set<String> checksToInclude = rule.getChecksToInclude();

        if ((assetsUnderInspection == null) && (checksToInclude == null))
        {
            return;
        }

        if (assetsUnderInspection != null)
        {
            printLog(rule, Level.FINEST, "Performing Asset check ...");

            // Sets iterate in their own order, so when two inspectors write the same entity map or
            // parameter attribute the result follows that order, not the configuration order.
            for (String assetUnderInspection : assetsUnderInspection)
            {
                if (AuthorizationUtil.EntityName.RESOURCE.name.equals(assetUnderInspection))
                {
                    resourceAssetInspector(authInput);
                }

                else if (AuthorizationUtil.EntityName.ACCOUNT.name.equals(assetUnderInspection))
                {
                    accountAssetInspector(authInput);
                }

                else if (AuthorizationUtil.EntityName.RESOURCEGROUP.name.equals(assetUnderInspection))
                {
                    resourceGroupAssetInspector(authInput);
                }

                else if (AuthorizationUtil.EntityName.ORGANIZATION.name.equals(assetUnderInspection))
                {
                    organizationAssetInspector(authInput);
                }

                else if (AuthorizationUtil.EntityName.CERTIFICATE.name.equals(assetUnderInspection))
                {
                    certificateAssetInspector(authInput);
                }

                else if (AuthorizationUtil.EntityName.AGENT.name.equals(assetUnderInspection))
                {
                    agentAssetInspector(authInput);
                }

                else if (AuthorizationUtil.EntityName.CONNECTIONGROUP.name.equals(assetUnderInspection) && FeatureEditionMapper.isRAMOnly())
                {
                    connectionGroupAssetInspector(authInput);
                }

                // The KMP names are tested outside the else-if chain, so they are only considered
                // in KMP mode, and a single asset name can reach both an inspector above and one
                // of these.
                if (PKIClientUtil.isKMP)
                {
                    // kmpResourceAssetInspector ends by running the resource-user check itself, so
                    // that check also applies whenever KMP_RESOURCE is listed.
                    if (PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE.name.equals(assetUnderInspection))
                    {
                        kmpResourceAssetInspector(authInput);
                    }
                    if (PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_USER.name.equals(assetUnderInspection))
                    {
                        kmpResourceUserAssetInspector(authInput);
                    }
                }
            }
        }

        // Unlike the asset inspectors, access control and helpdesk checks mostly produce per-item
        // status maps as request attributes, rather than only allowing or refusing.
        if (checksToInclude != null)
        {
            for (String checkToInclude : checksToInclude)
            {
                if (AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name.equals(checkToInclude))
                {
                    accessControlAuthorization(authInput);
                }

                else if (AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZED_ADMIN.name.equals(checkToInclude))
                {
                    accessControlAuthorizedAdmin(authInput);
                }

                else if (AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name.equals(checkToInclude))
                {
                    helpdeskAuthorization(authInput);
                }

                else if (AuthorizationUtil.EntityName.SUPER_ADMIN_AUTHORIZATION.name.equals(checkToInclude))
                {
                    superAdminAuthorization(authInput);
                }

                else if (AuthorizationUtil.EntityName.MSP_ONLY_URL.name.equals(checkToInclude))
                {
                    urlAccessOnlyAllowedInMSPOrgAuthorization(authInput);
                }

                else if (AuthorizationUtil.EntityName.MUST_NOT_CONTAIN_LOGGED_IN_USER.name.equals(checkToInclude))
                {
                    // Not an access check: it makes sure the logged-in user is not among the
                    // target users and removes them from a bulk list.
                    removeLoggedInUserFromRequest(authInput);
                }
            }
        }
    }

    /**
     * Thin delegate, kept so each asset name maps to its own inspector method.
     */
    private void resourceAssetInspector(AuthorizationInputData authInput) throws PMPSecurityException
    {
        resourceAccessibility(authInput);
    }

    private void accountAssetInspector(AuthorizationInputData authInput) throws PMPSecurityException
    {
        accountAccessibility(authInput);
    }

    private void resourceGroupAssetInspector(AuthorizationInputData authInput) throws PMPSecurityException
    {
        resourceGroupAccessibility(authInput);
    }

    private void agentAssetInspector(AuthorizationInputData authInput) throws PMPSecurityException
    {
        agentAccessibility(authInput);
    }

    /**
     * Organization assets only exist in MSP builds. Elsewhere any rule inspecting them is refused,
     * audited with the ROLE module so the role message is shown.
     */
    private void organizationAssetInspector(AuthorizationInputData authInput) throws PMPSecurityException
    {
        PMPActionRule rule = authInput.rule;
        if (!MSPUtil.isMSPEnabled)
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + authInput.loggedInUserId + " is not allowed to perform MSP related operations in a non MSP environement");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ROLE.name);
            throw new PMPSecurityException();
        }
        organizationAccessibility(authInput);
    }

    /**
     * Checks the KMP resource IDs found under KMP_RESOURCE_ID, then always continues with the
     * resource-user check. Users in the Administrator role skip both checks. No resource IDs at
     * all means no resource check, not a denial.
     */
    public void kmpResourceAssetInspector(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        if (PKIClientUtil.isKMP)
        {
            if (authInput.currentRequest.isUserInRole("Administrator"))
            {
                return;
            }

            printLog(rule, Level.FINEST, "Performing KMP Resource Accessibility check ...");

            Long[] resIdArr;
            String[] resIdsStr = authInput.entityParamValues.get(PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_ID.name);
            Map<String, Long[]> authorizedResult;
            String initialEntityGiven;
            int initialSizeOfAssests;

            resIdArr = null;
            authorizedResult = null;
            initialEntityGiven = PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_ID.name;
            initialSizeOfAssests = -1;

            // The PKI integration checks use a login ID, not the user ID, so the user ID is
            // converted first. A failed conversion is a denial without an audit record.
            long loginId = 0L;

            try
            {
                loginId = UserManagementUtil.getInstance().getLoginID(loggedInUserId);
            }
            catch (Exception ex)
            {
                printLog(rule, Level.SEVERE, "Exception in getting login id from userid");
                throw new PMPSecurityException();
            }

            if ((resIdsStr != null) && (resIdsStr.length > 0))
            {
                // The count comes from the raw strings, before non-numeric values are dropped.
                // With ["11","abc"] the count is 2, the multi-value branch runs, and only 11 is
                // checked.
                initialSizeOfAssests = resIdsStr.length;
                resIdArr = getValidLongArrayFromStringArray(authInput, resIdsStr);
                try
                {
                    PKIIntegrationUtil.getInstance();
                    authorizedResult = PKIIntegrationUtil.isKMPResourceAccessible(loginId, resIdArr, authInput.currentRequest);
                }
                catch (Exception e)
                {
                    // A failing PKI lookup leaves the result null and is treated below as no
                    // access.
                    e.printStackTrace();
                }
                if ((authorizedResult == null) || (authorizedResult.size() == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource ids");
                    securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE.name);
                    throw new PMPSecurityException();
                }
                // Same AUTHORIZED and UNAUTHORIZED result shape as the other access lookups.
                Long[] authorizedIds = authorizedResult.get("AUTHORIZED");
                Long[] unAuthorizedIds = authorizedResult.get("UNAUTHORIZED");

                switch (initialSizeOfAssests)
                {

                    case 0:
                        printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - KMP_RESOURCE");
                        securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE.name);
                        throw new PMPSecurityException();

                    case 1:
                        if ((authorizedIds == null) || (authorizedIds.length == 0))
                        {
                            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the resource id " + resIdArr[0]);
                            securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE.name);
                            throw new PMPSecurityException();
                        }
                        break;

                    default:
                        if ((authorizedIds == null) || (authorizedIds.length == 0))
                        {
                            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource ids :" + Arrays.toString(unAuthorizedIds));
                            securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE.name);
                            throw new PMPSecurityException();
                        }
                        if (authorizedIds != null)
                        {
                            // The attribute is named after whichever parameter supplied
                            // KMP_RESOURCE_ID. If none is recorded, setAuthorizedAttribute skips
                            // the narrowing.
                            setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedIds));
                            if ((unAuthorizedIds != null) && (unAuthorizedIds.length > 0))
                            {
                                securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE.name, false);
                                printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource ids :" + Arrays.toString(unAuthorizedIds));
                            }
                        }
                        break;
                }
            }
            // Runs even when no resource IDs were given, so resource-user IDs are still checked in
            // that case.
            this.kmpResourceUserAssetInspector(authInput);
        }
    }

    /**
     * Checks KMP resource-user IDs under KMP_RESOURCE_USER_ID in the same way as the resource
     * check. It also passes the login name to the PKI lookup. No IDs means the check passes
     * quietly, and Administrator role holders skip it.
     */
    public void kmpResourceUserAssetInspector(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        String loginUserName = authInput.loggedInUserName;
        PMPActionRule rule = authInput.rule;

        if (PKIClientUtil.isKMP)
        {
            if (authInput.currentRequest.isUserInRole("Administrator"))
            {
                return;
            }

            printLog(rule, Level.FINEST, "Performing KMP Resource User Accessibility check ...");

            Long[] resUserIdArr;
            String[] resUserIdsStr = authInput.entityParamValues.get(PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_USER_ID.name);
            Map<String, Long[]> authorizedResult;
            String initialEntityGiven;
            int initialSizeOfAssests;

            resUserIdArr = null;
            authorizedResult = null;
            initialEntityGiven = PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_USER_ID.name;
            initialSizeOfAssests = -1;

            long loginId = 0L;

            try
            {
                loginId = UserManagementUtil.getInstance().getLoginID(loggedInUserId);
            }
            catch (Exception ex)
            {
                printLog(rule, Level.SEVERE, "Exception in getting login id from userid");
                throw new PMPSecurityException();
            }

            if ((resUserIdsStr != null) && (resUserIdsStr.length > 0))
            {
                // As with resources, the count is taken before invalid values are dropped, and it
                // decides between the single and multi-value rules.
                initialSizeOfAssests = resUserIdsStr.length;
                resUserIdArr = getValidLongArrayFromStringArray(authInput, resUserIdsStr);
                try
                {
                    PKIIntegrationUtil.getInstance();
                    authorizedResult = PKIIntegrationUtil.isKMPResourceUserAccessible(loginId, loginUserName, resUserIdArr, authInput.currentRequest);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // An empty or failed lookup refuses the whole request.
                if ((authorizedResult == null) || (authorizedResult.size() == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the kmp resource user ids");
                    securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_USER.name);
                    throw new PMPSecurityException();
                }
                Long[] authorizedIds = authorizedResult.get("AUTHORIZED");
                Long[] unAuthorizedIds = authorizedResult.get("UNAUTHORIZED");

                switch (initialSizeOfAssests)
                {

                    case 0:
                        printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - KMP_RESOURCE_USER");
                        securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_USER.name);
                        throw new PMPSecurityException();

                    case 1:
                        if ((authorizedIds == null) || (authorizedIds.length == 0))
                        {
                            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the resource user id " + resUserIdArr[0]);
                            securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_USER.name);
                            throw new PMPSecurityException();
                        }
                        break;

                    default:
                        if ((authorizedIds == null) || (authorizedIds.length == 0))
                        {
                            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource user ids :" + Arrays.toString(unAuthorizedIds));
                            securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_USER.name);
                            throw new PMPSecurityException();
                        }
                        if (authorizedIds != null)
                        {
                            // Narrows the parameter that supplied the resource-user IDs to the
                            // permitted ones; refused IDs are audited below without an error page.
                            setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedIds));
                            if ((unAuthorizedIds != null) && (unAuthorizedIds.length > 0))
                            {
                                securityProviderUnauthorizedAccess(authInput, PKIAuthorizationEntityUtil.EntityName.KMP_RESOURCE_USER.name, false);
                                printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource user ids :" + Arrays.toString(unAuthorizedIds));
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Decides who needs a certificate check, then checks certificate IDs, or certificate version
     * IDs when no certificate IDs were given. In non-KMP mode super admins always pass, and
     * Administrators and Privileged Administrators pass unless certificates are admin-specific. In
     * KMP mode only the Administrator role skips the check. When neither kind of ID is present the
     * method returns without refusing.
     */
    public void certificateAssetInspector(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        Long[] certIdArr;
        String[] certIdsStr;
        Map<String, Long[]> authorizedResult;
        String initialEntityGiven;
        int initialSizeOfAssests;

        if (!PKIClientUtil.isKMP)
        {
            if (isUserASuperAdmin(authInput))
            {
                return;
            }

            if (authInput.currentRequest.isUserInRole("Administrator") || authInput.currentRequest.isUserInRole("Privileged Administrator"))
            {
                boolean isCertAdminSpecific;
                try {
                    // A failed lookup becomes a denial that carries the lookup's message but has
                    // no audit record.
                    isCertAdminSpecific = PKIIntegrationUtil.getInstance().isCertificatesAdminSpecific();
                } catch (Exception e) {
                    throw new PMPSecurityException(e.getMessage());
                }
                if (!isCertAdminSpecific)
                {
                    return;
                }
            }
        }
        else
        {
            if (authInput.currentRequest.isUserInRole("Administrator"))
            {
                return;
            }
        }

        printLog(rule, Level.FINEST, "Performing certificate Accessibility check ...");

        certIdArr = null;
        certIdsStr = authInput.entityParamValues.get(AuthorizationUtil.EntityName.CERTIFICATE_ID.name);
        authorizedResult = null;
        initialEntityGiven = AuthorizationUtil.EntityName.CERTIFICATE_ID.name;
        initialSizeOfAssests = -1;

        long loginId = 0L;

        try
        {
            // Conversion to a login ID happens before the IDs are examined, so a failure here
            // refuses even requests that carry no certificate data.
            loginId = UserManagementUtil.getInstance().getLoginID(loggedInUserId);
        }
        catch (Exception ex)
        {
            printLog(rule, Level.SEVERE, "Exception in getting login id from userid");
            throw new PMPSecurityException();
        }

        if ((certIdsStr != null) && (certIdsStr.length > 0))
        {
            initialSizeOfAssests = certIdsStr.length;
            certIdArr = getValidLongArrayFromStringArray(authInput, certIdsStr);
            try
            {
                PKIIntegrationUtil.getInstance();
                // The entity type map is created as a HashMap in authorize, so this cast holds. It
                // carries the optional "Type" value from the parameter rules.
                authorizedResult = PKIIntegrationUtil.isCertificateAccessible(loginId, certIdArr, authInput.currentRequest, (HashMap) authInput.entityTypeValues);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if ((authorizedResult == null) || (authorizedResult.size() == 0))
            {
                printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the certificate ids");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name);
                throw new PMPSecurityException();
            }
            // Certificate ID results use the same single and multi-value rules as the other
            // inspectors.
            Long[] authorizedCertIds = authorizedResult.get("AUTHORIZED");
            Long[] unAuthorizedCertIds = authorizedResult.get("UNAUTHORIZED");

            switch (initialSizeOfAssests)
            {

                case 0:
                    printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - CERTIFICATE");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name);
                    throw new PMPSecurityException();

                case 1:
                    if ((authorizedCertIds == null) || (authorizedCertIds.length == 0))
                    {
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the certificate id " + certIdArr[0]);
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name);
                        throw new PMPSecurityException();
                    }
                    break;

                default:
                    if ((authorizedCertIds == null) || (authorizedCertIds.length == 0))
                    {
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the certificate ids :" + Arrays.toString(unAuthorizedCertIds));
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name);
                        throw new PMPSecurityException();
                    }
                    if (authorizedCertIds != null)
                    {
                        // Narrows the parameter recorded for CERTIFICATE_ID to the permitted
                        // certificate IDs.
                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedCertIds));
                        if ((unAuthorizedCertIds != null) && (unAuthorizedCertIds.length > 0))
                        {
                            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name, false);
                            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the certificate ids :" + Arrays.toString(unAuthorizedCertIds));
                        }
                    }
                    break;
            }
        }
        else
        {
            // Version IDs are used only when no certificate IDs were given. They are checked with
            // a separate PKI call, but failures are still reported under the CERTIFICATE module.
            Long[] certVerIdArr;
            String[] certVerIdsStr = authInput.entityParamValues.get(AuthorizationUtil.EntityName.CERTIFICATE_VERSION_ID.name);
            authorizedResult = null;
            initialEntityGiven = AuthorizationUtil.EntityName.CERTIFICATE_VERSION_ID.name;
            initialSizeOfAssests = -1;

            certVerIdArr = null;
            if ((certVerIdsStr != null) && (certVerIdsStr.length > 0))
            {
                initialSizeOfAssests = certVerIdsStr.length;
                certVerIdArr = getValidLongArrayFromStringArray(authInput, certVerIdsStr);
                try
                {
                    PKIIntegrationUtil.getInstance();
                    authorizedResult = PKIIntegrationUtil.isCertificateVersionAccessible(loginId, certVerIdArr, authInput.currentRequest);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if ((authorizedResult == null) || (authorizedResult.size() == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the certificate version ids");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name);
                    throw new PMPSecurityException();
                }
                Long[] authorizedCertIds = authorizedResult.get("AUTHORIZED");
                Long[] unAuthorizedCertIds = authorizedResult.get("UNAUTHORIZED");

                switch (initialSizeOfAssests)
                {

                    case 0:
                        printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - CERTIFICATE");
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name);
                        throw new PMPSecurityException();

                    case 1:
                        if ((authorizedCertIds == null) || (authorizedCertIds.length == 0))
                        {
                            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the certificate id " + certVerIdArr[0]);
                            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name);
                            throw new PMPSecurityException();
                        }
                        break;

                    default:
                        if ((authorizedCertIds == null) || (authorizedCertIds.length == 0))
                        {
                            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the certificate ids :" + Arrays.toString(unAuthorizedCertIds));
                            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name);
                            throw new PMPSecurityException();
                        }
                        if (authorizedCertIds != null)
                        {
                            // Narrows the parameter recorded for CERTIFICATE_VERSION_ID, not the
                            // certificate ID parameter.
                            setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedCertIds));
                            if ((unAuthorizedCertIds != null) && (unAuthorizedCertIds.length > 0))
                            {
                                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CERTIFICATE.name, false);
                                printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the certificate ids :" + Arrays.toString(unAuthorizedCertIds));
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Checks connection group IDs with AMPPMPIntegUtil using the user ID, with no super-admin or
     * role bypass. This method declares no throws clause yet throws PMPSecurityException, so that
     * exception type must be unchecked.
     */
    private void connectionGroupAssetInspector(AuthorizationInputData authInput)
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;
        printLog(rule, Level.FINEST, "Performing connecion group Accessibility check ...");
        Long[] connGrpIdArr;
        String[] connGrpIdsStr = authInput.entityParamValues.get(AuthorizationUtil.EntityName.CONNECTION_GROUP_ID.name);
        HashMap<String, Long[]> authorizedResult;
        String initialEntityGiven;
        int initialSizeOfAssests;

        connGrpIdArr = null;
        authorizedResult = null;
        initialEntityGiven = AuthorizationUtil.EntityName.CONNECTION_GROUP_ID.name;
        initialSizeOfAssests = -1;

        long loginId = 0L;

        if ((connGrpIdsStr != null) && (connGrpIdsStr.length > 0))
        {
            // As elsewhere, the raw string count chooses between the single and multi-value rules.
            initialSizeOfAssests = connGrpIdsStr.length;
            connGrpIdArr = getValidLongArrayFromStringArray(authInput, connGrpIdsStr);
            try
            {
                authorizedResult = AMPPMPIntegUtil.isConnectionGroupAccesible(loggedInUserId, connGrpIdArr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if ((authorizedResult == null) || (authorizedResult.size() == 0))
            {
                printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the certificate version ids");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CONNECTIONGROUP.name);
                throw new PMPSecurityException();
            }
            Long[] authorizedConnGrpIds = authorizedResult.get("AUTHORIZED");
            Long[] unAuthorizedConnGrpIds = authorizedResult.get("UNAUTHORIZED");

            switch (initialSizeOfAssests)
            {

                case 0:
                    printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - CONNECTIONGROUP");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CONNECTIONGROUP.name);
                    throw new PMPSecurityException();

                case 1:
                    if ((authorizedConnGrpIds == null) || (authorizedConnGrpIds.length == 0))
                    {
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the Connection Group id " + connGrpIdArr[0]);
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CONNECTIONGROUP.name);
                        throw new PMPSecurityException();
                    }
                    break;

                default:
                    if ((authorizedConnGrpIds == null) || (authorizedConnGrpIds.length == 0))
                    {
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the Connection Group ids :" + Arrays.toString(unAuthorizedConnGrpIds));
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CONNECTIONGROUP.name);
                        throw new PMPSecurityException();
                    }
                    if (authorizedConnGrpIds != null)
                    {
                        // Narrows the parameter recorded for CONNECTION_GROUP_ID to the permitted
                        // groups.
                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedConnGrpIds));
                        if ((unAuthorizedConnGrpIds != null) && (unAuthorizedConnGrpIds.length > 0))
                        {
                            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CONNECTIONGROUP.name, false);
                            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the Connection Group ids :" + Arrays.toString(unAuthorizedConnGrpIds));
                        }
                    }
                    break;
            }

        }
        else
        {
            // With no IDs the request is refused unless the rule excludes the generic bypass or
            // the resource-group bypass name; this check reuses the resource-group one.
            Set<String> checksToExclude = rule.getChecksToExclude();
            if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_RESOURCEGROUP_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
            {
                printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                return;
            }

            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Connection Group");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.CONNECTIONGROUP.name);
            throw new PMPSecurityException();
        }
    }

    /**
     * Resolves resource names to IDs with one query on Ptrx_Resource and returns an id-to-name
     * map. The map is used later to turn authorized IDs back into names. Names with no matching
     * row just produce no entry, so ["a","b"] with only "a" existing gives a one-entry map.
     */
    private Map<Long, String> getResourceIds(AuthorizationInputData authInput, String[] resourceNames)
    {

        PMPActionRule rule = authInput.rule;

        // Null for no input; callers treat null and empty maps the same way.
        if ((resourceNames == null) || (resourceNames.length == 0))
        {
            return null;
        }

        DataObject dobj = null;

        Map<Long, String> resourceIdsMap = new HashMap<Long, String>(resourceNames.length);

        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_Resource"));
        query.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
        query.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));

        Criteria criteria = new Criteria(new Column("Ptrx_Resource", "RESOURCENAME"), resourceNames, 8, false);
        query.setCriteria(criteria);

        try
        {
            dobj = PersistenceHandler.persistence.get(query);

            // A result without the table means no name matched.
            if (!dobj.containsTable("Ptrx_Resource"))
            {
                return null;
            }

            Iterator<Row> it = dobj.getRows("Ptrx_Resource");

            while (it.hasNext())
            {
                Row rw = it.next();
                resourceIdsMap.put((Long) rw.get("RESOURCEID"), (String) rw.get("RESOURCENAME"));
            }

        }
        catch (DataAccessException e)
        {
            // A query failure is logged and the map is returned still empty, which callers handle
            // like no match.
            printLog(rule, Level.SEVERE, e.getMessage());
        }
        return resourceIdsMap;
    }

    /**
     * Resolves account names on named resources to account IDs and returns accountId to
     * {loginName, resourceName}. Both name lists are needed, and either one empty gives null.
     */
    private Map<Long, String[]> getAccountIds(AuthorizationInputData authInput, String[] resourceNames, String[] accountNames)
    {

        PMPActionRule rule = authInput.rule;

        if ((resourceNames == null) || (resourceNames.length == 0))
        {
            return null;
        }

        if ((accountNames == null) || (accountNames.length == 0))
        {
            return null;
        }

        Map<Long, String[]> accountIdsMap = new HashMap<Long, String[]>(accountNames.length);

        DataObject dobj;

        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_Account"));

        Column column = new Column("Ptrx_Account", "ACCOUNTID");
        query.addSelectColumn(column);

        column = new Column("Ptrx_Account", "ACCOUNTID");
        query.addSelectColumn(column);

        column = new Column("Ptrx_Account", "RESOURCEID");
        query.addSelectColumn(column);

        Column accountNameCol = new Column("Ptrx_Account", "LOGINNAME");
        query.addSelectColumn(accountNameCol);

        column = new Column("Ptrx_Resource", "RESOURCEID");
        query.addSelectColumn(column);

        Column resourceNameCol = new Column("Ptrx_Resource", "RESOURCENAME");
        query.addSelectColumn(resourceNameCol);

        // Joining Ptrx_Resource lets the criteria filter on resource name and brings the resource
        // rows into the same DataObject, which the loop reads back.
        Join join = new Join("Ptrx_Account", "Ptrx_Resource", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
        query.addJoin(join);

        Criteria crit = new Criteria(accountNameCol, accountNames, 8);

        // The two filters are independent, so any listed account on any listed resource matches.
        // Accounts ["root","admin"] with resources ["srv1","srv2"] return every one of the four
        // pairs that exists, not just the pairs in matching positions.
        crit = crit.and(new Criteria(resourceNameCol, resourceNames, 8));

        query.setCriteria(crit);

        try
        {
            dobj = PersistenceHandler.persistence.get(query);

            if (!dobj.containsTable("Ptrx_Account"))
            {
                return null;
            }

            Iterator<Row> it = dobj.getRows("Ptrx_Account");

            while (it.hasNext())
            {
                Row rw = it.next();
                // Finds the account's resource name among the joined resource rows by its
                // RESOURCEID, so each entry knows which resource it belongs to.
                String resourceName = (String) dobj.getValue("Ptrx_Resource", "RESOURCENAME", new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), (Long) rw.get("RESOURCEID"), 0));

                accountIdsMap.put((Long) rw.get("ACCOUNTID"), new String[] { (String) rw.get("LOGINNAME"), resourceName });
            }

        }
        catch (DataAccessException e)
        {
            printLog(rule, Level.SEVERE, e.getMessage());
            // Unlike getResourceIds, a query failure here returns null.
            return null;
        }
        return accountIdsMap;
    }

    /**
     * Resolves resource group names to IDs with a query on Ptrx_ResourceGroup, giving a map from
     * group ID to name. Unknown names are missing from the map, and a query failure returns null.
     */
    private Map<Long, String> getResourceGroupIds(AuthorizationInputData authInput, String[] resourceGroupNames)
    {

        DataObject dobj = null;

        PMPActionRule rule = authInput.rule;

        if ((resourceGroupNames == null) || (resourceGroupNames.length == 0))
        {
            return null;
        }

        Map<Long, String> resourceGroupIdsMap = new HashMap<Long, String>(resourceGroupNames.length);

        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));
        query.addSelectColumn(new Column("Ptrx_ResourceGroup", "GROUPID"));
        query.addSelectColumn(new Column("Ptrx_ResourceGroup", "GROUPNAME"));

        Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), resourceGroupNames, 8, false);
        query.setCriteria(criteria);

        try
        {
            dobj = PersistenceHandler.persistence.get(query);
            if (!dobj.containsTable("Ptrx_ResourceGroup"))
            {
                return null;
            }

            Iterator<Row> it = dobj.getRows("Ptrx_ResourceGroup");

            while (it.hasNext())
            {
                Row rw = it.next();
                resourceGroupIdsMap.put((Long) rw.get("GROUPID"), (String) rw.get("GROUPNAME"));
            }

        }
        catch (DataAccessException e)
        {
            printLog(rule, Level.SEVERE, e.getMessage());
            return null;
        }

        return resourceGroupIdsMap;
    }

    /**
     * Loads the RESOURCEID, PASSWDID and ACCOUNTID rows of Ptrx_Account for the given password IDs
     * or, failing that, account IDs. Password IDs take precedence, so account IDs are ignored
     * whenever any password ID is given. Returns null when both lists are empty or the query
     * fails.
     */
    private DataObject getPasswdIdsAccountIdsResourceIdsDataObject(AuthorizationInputData authInput, String[] passwdIds, String[] accountIds)
    {

        PMPActionRule rule = authInput.rule;

        Criteria inCriteria = null;

        if ((passwdIds != null) && (passwdIds.length > 0))
        {
            inCriteria = new Criteria(new Column("Ptrx_Account", "PASSWDID"), passwdIds, 8);
        }
        else if ((accountIds != null) && (accountIds.length > 0))
        {
            inCriteria = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountIds, 8);
        }
        else
        {
            return null;
        }

        DataObject dobj;
        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_Account"));

        query.addSelectColumn(new Column("Ptrx_Account", "RESOURCEID"));
        query.addSelectColumn(new Column("Ptrx_Account", "PASSWDID"));
        query.addSelectColumn(new Column("Ptrx_Account", "ACCOUNTID"));

        // Rows come back in ascending PASSWDID order, which decides which row wins when the map
        // builders below overwrite keys.
        query.addSortColumn(new SortColumn(new Column("Ptrx_Account", "PASSWDID"), true));

        query.setCriteria(inCriteria);

        dobj = null;

        try
        {
            dobj = PersistenceHandler.persistence.get(query);
        }
        catch (DataAccessException e)
        {
            printLog(rule, Level.SEVERE, e.getMessage());
        }

        return dobj;
    }

    /**
     * Builds accountId to passwdId from the account rows. Because rows are sorted by password ID
     * and later puts replace earlier ones, an account with passwords 4 and 6 maps to 6. Returns
     * null when no rows match.
     */
    private Map<Long, Long> getAccountIdsPasswdIdsMap(AuthorizationInputData authInput, String[] passwdIds, String[] accountIds)
    {

        PMPActionRule rule = authInput.rule;

        int size;
        DataObject dobj = getPasswdIdsAccountIdsResourceIdsDataObject(authInput, passwdIds, accountIds);

        // The data object is used without a null test; accountAccessibility reaches here only with
        // non-empty password IDs.
        size = dobj.size("Ptrx_Account");

        Map<Long, Long> accountIdsPasswdIdsMap = null;

        if (size > 0)
        {
            accountIdsPasswdIdsMap = new HashMap<Long, Long>(size);
            Iterator<Row> it = null;
            try
            {
                it = dobj.getRows("Ptrx_Account");
            }
            catch (DataAccessException e)
            {
                printLog(rule, Level.SEVERE, e.getMessage());
                return null;
            }
            while (it.hasNext())
            {
                Row rw = it.next();
                accountIdsPasswdIdsMap.put((Long) rw.get("ACCOUNTID"), (Long) rw.get("PASSWDID"));
            }
        }
        return accountIdsPasswdIdsMap;
    }

    /**
     * Builds accountId to history passwdId from Ptrx_PasswordHistory for the given history IDs.
     * Rows are sorted by PASSWDID, so each account keeps its highest listed history ID. Null for
     * no input, a failed query or no rows.
     */
    private Map<Long, Long> getAccountIdsPasswdHistoryIdsMap(AuthorizationInputData authInput, String[] passwdHistroyIds, String[] accountIds)
    {

        PMPActionRule rule = authInput.rule;

        if ((passwdHistroyIds == null) || (passwdHistroyIds.length <= 0))
        {
            return null;
        }

        Criteria inCriteria = new Criteria(new Column("Ptrx_PasswordHistory", "PASSWDID"), passwdHistroyIds, 8);

        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_PasswordHistory"));

        query.addSelectColumn(new Column("Ptrx_PasswordHistory", "RESOURCEID"));
        query.addSelectColumn(new Column("Ptrx_PasswordHistory", "PASSWDID"));
        query.addSelectColumn(new Column("Ptrx_PasswordHistory", "ACCOUNTID"));

        query.addSortColumn(new SortColumn(new Column("Ptrx_PasswordHistory", "PASSWDID"), true));

        query.setCriteria(inCriteria);

        DataObject dobj = null;

        try
        {
            dobj = PersistenceHandler.persistence.get(query);
        }
        catch (DataAccessException e)
        {
            printLog(rule, Level.SEVERE, e.getMessage());
        }

        if (dobj == null)
        {
            return null;
        }

        int size = dobj.size("Ptrx_PasswordHistory");

        Map<Long, Long> accountIdsPasswdHistoryIdsMap = null;

        if (size > 0)
        {
            accountIdsPasswdHistoryIdsMap = new HashMap<Long, Long>(size);
            Iterator<Row> it = null;
            try
            {
                it = dobj.getRows("Ptrx_PasswordHistory");
            }
            catch (DataAccessException e)
            {
                printLog(rule, Level.SEVERE, e.getMessage());
                return null;
            }
            while (it.hasNext())
            {
                Row rw = it.next();

                accountIdsPasswdHistoryIdsMap.put((Long) rw.get("ACCOUNTID"), (Long) rw.get("PASSWDID"));
            }
        }
        return accountIdsPasswdHistoryIdsMap;
    }

    /**
     * Returns a two-element list: index 0 maps passwdId to resourceId, index 1 maps passwdId to
     * accountId. Both maps are null when no rows match, yet the list itself is still returned.
     * Only a failure reading the rows makes the whole result null.
     */
    private ArrayList<Map<Long, Long>> getPasswdIdsAccountIdsResourceIdsMap(AuthorizationInputData authInput, String[] passwdIds, String[] accountIds)
    {

        PMPActionRule rule = authInput.rule;
        DataObject dobj;
        int size;

        dobj = getPasswdIdsAccountIdsResourceIdsDataObject(authInput, passwdIds, accountIds);

        size = dobj.size("Ptrx_Account");

        ArrayList<Map<Long, Long>> result = new ArrayList<Map<Long, Long>>(2);

        Map<Long, Long> passwdIdsResourceIdsMap = null;
        Map<Long, Long> passwdIdsAccountIdsMap = null;

        if (size > 0)
        {
            passwdIdsResourceIdsMap = new HashMap<Long, Long>(size);
            passwdIdsAccountIdsMap = new HashMap<Long, Long>(size);
            Iterator<Row> it = null;
            try
            {
                it = dobj.getRows("Ptrx_Account");
            }
            catch (DataAccessException e)
            {
                printLog(rule, Level.SEVERE, e.getMessage());
                return null;
            }

            while (it.hasNext())
            {
                Row rw = it.next();
                Long passwdId = (Long) rw.get("PASSWDID");

                passwdIdsResourceIdsMap.put(passwdId, (Long) rw.get("RESOURCEID"));
                passwdIdsAccountIdsMap.put(passwdId, (Long) rw.get("ACCOUNTID"));
            }
        }

        // The fixed positions are part of the contract; callers read get(0) and get(1).
        result.add(passwdIdsResourceIdsMap);
        result.add(passwdIdsAccountIdsMap);

        return result;
    }

    /**
     * Resolves user names one at a time through PersistenceHandler and returns userId to name.
     * Names with no ID or an ID of 0 are dropped, and names resolving to the same ID collapse into
     * one entry.
     */
    private Map<Long, String> getUserIds(AuthorizationInputData authInput, String[] userNames)
    {

        if ((userNames == null) || (userNames.length == 0))
        {
            return null;
        }

        Map<Long, String> userIdsMap = new HashMap<Long, String>(userNames.length);

        for (String userName : userNames)
        {
            Long userId = PersistenceHandler.getUserId(userName);

            if ((userId != null) && (userId != 0L))
            {
                userIdsMap.put(userId, userName);
            }
        }
        return userIdsMap;
    }

    /**
     * Parses each string to a Long and drops any that fail, logging only at FINEST. Null input
     * gives null, and all-invalid input gives an empty array. With ["12"," 7","x"], only 12
     * survives, because Long.parseLong rejects the leading space and null entries also raise
     * NumberFormatException.
     */
    private Long[] getValidLongArrayFromStringArray(AuthorizationInputData authInput, String[] inputs)
    {
        PMPActionRule rule = authInput.rule;

        if (inputs == null)
        {
            return null;
        }

        ArrayList<Long> output = new ArrayList<Long>(inputs.length);

        for (String input : inputs)
        {
            try
            {
                output.add(Long.parseLong(input));
            }
            catch (NumberFormatException nfe)
            {
                printLog(rule, Level.FINEST, "Invalid Number data ");
            }
        }

        return output.toArray(new Long[output.size()]);
    }

    /**
     * Converts IDs back to strings for request attributes and the entity map; null elements become
     * empty strings rather than "null".
     */
    private String[] getStringArrayFromLongArray(Long[] inputs)
    {
        String[] output = new String[inputs.length];

        int i = 0;

        for (Long input : inputs)
        {
            output[i++] = (input == null) ? "" : (input + "");
        }

        return output;
    }

    /**
     * Checks resource access for the user at the rule's access permission level. Super admins
     * pass. Resource IDs are preferred; otherwise resource names are resolved to IDs and written
     * back under RESOURCE_ID so later checks see IDs. Each missing-data stage refuses unless the
     * rule excludes the generic or resource-specific bypass name.
     */
    private void resourceAccessibility(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        if (isUserASuperAdmin(authInput))
        {
            return;
        }

        printLog(rule, Level.FINEST, "Performing Resorce Accessibility check ...");

        String[] resourceIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.RESOURCE_ID.name);

        Long[] resourceIds = null;

        String[] resourceNames = null;

        Map<Long, String> resourceIdsMap = null;

        String initialEntityGiven = AuthorizationUtil.EntityName.RESOURCE_ID.name;
        int initialSizeOfAssests = -1;

        if ((resourceIdsString == null) || (resourceIdsString.length == 0))
        {
            resourceNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.RESOURCE_NAME.name);
            initialEntityGiven = AuthorizationUtil.EntityName.RESOURCE_NAME.name;

            if ((resourceNames == null) || (resourceNames.length == 0))
            {

                // The same bypass test guards three stages: no data given, names that match
                // nothing, and IDs that are all invalid.
                Set<String> checksToExclude = rule.getChecksToExclude();
                if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_RESOURCE_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                {
                    printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                    return;
                }

                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Resource");

                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCE.name);

                throw new PMPSecurityException();
            }

            // The count is the number of names given, not the number resolved. ["a","b"] where
            // only "a" exists still counts as 2 and takes the multi-value branch, allowing partial
            // success.
            initialSizeOfAssests = resourceNames.length;

            resourceIdsMap = getResourceIds(authInput, resourceNames);

            if ((resourceIdsMap == null) || resourceIdsMap.isEmpty())
            {

                Set<String> checksToExclude = rule.getChecksToExclude();
                if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_RESOURCE_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                {
                    printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                    return;
                }

                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Resource");

                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCE.name);

                throw new PMPSecurityException();
            }
            resourceIds = resourceIdsMap.keySet().toArray(new Long[resourceIdsMap.size()]);
            // Writing resolved IDs back lets later inspectors in this request, such as an account
            // check, work from IDs instead of repeating the name lookup.
            authInput.entityParamValues.put(AuthorizationUtil.EntityName.RESOURCE_ID.name, getStringArrayFromLongArray(resourceIds));
        }
        else
        {
            initialSizeOfAssests = resourceIdsString.length;
            resourceIds = getValidLongArrayFromStringArray(authInput, resourceIdsString);
        }

        if ((resourceIds == null) || (resourceIds.length <= 0))
        {
            Set<String> checksToExclude = rule.getChecksToExclude();
            if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_RESOURCE_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
            {
                printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                return;
            }

            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Resource");

            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCE.name);

            throw new PMPSecurityException();
        }

        String accessPermission = rule.getAccessPermissionLevel();

        Map<String, Long[]> authorizedResult = null;

        try
        {
            // Returns AUTHORIZED and UNAUTHORIZED ID arrays. An exception is printed and ends up
            // as a denial through the null result.
            authorizedResult = AuthUtil.isResourceAccessible(loggedInUserId, accessPermission, resourceIds);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if ((authorizedResult == null) || (authorizedResult.size() == 0))
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource ids");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCE.name);
            throw new PMPSecurityException();
        }

        Long[] authorizedResourceIds = authorizedResult.get("AUTHORIZED");
        Long[] unAuthorizedResourceIds = authorizedResult.get("UNAUTHORIZED");

        switch (initialSizeOfAssests)
        {

            case 0:
                printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - Resource");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCE.name);
                throw new PMPSecurityException();

            case 1:
                if ((authorizedResourceIds == null) || (authorizedResourceIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the resource id " + resourceIds[0]);
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCE.name);
                    throw new PMPSecurityException();
                }
                break;

            default:
                if ((authorizedResourceIds == null) || (authorizedResourceIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource ids :" + Arrays.toString(unAuthorizedResourceIds));
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCE.name);
                    throw new PMPSecurityException();
                }
                if (authorizedResourceIds != null)
                {
                    // When names were given, the narrowed attribute must hold names again, so
                    // authorized IDs are mapped back through resourceIdsMap. An ID missing from
                    // that map would give a null entry.
                    if ((AuthorizationUtil.EntityName.RESOURCE_NAME.name).equals(initialEntityGiven))
                    {
                        String[] authorizedResourceNames = new String[authorizedResourceIds.length];
                        int index = 0;
                        for (Long authorizedResourceId : authorizedResourceIds)
                        {
                            authorizedResourceNames[index++] = resourceIdsMap.get(authorizedResourceId);
                        }

                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), authorizedResourceNames);
                    }
                    else
                    {
                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedResourceIds));
                    }
                    if ((unAuthorizedResourceIds != null) && (unAuthorizedResourceIds.length > 0))
                    {
                        // Refused resources in a bulk request are audited without an error page,
                        // and the request continues with the narrowed parameter.
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCE.name, false);
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource ids :" + Arrays.toString(unAuthorizedResourceIds));
                    }
                }
        }
    }

    /**
     * Checks account access at the rule's permission level. Super admins pass. Inputs are tried in
     * order: account IDs, then account names with resource names, then password IDs, then password
     * history IDs. Whichever was given is resolved to account IDs, written back under ACCOUNT_ID,
     * and narrowed in its own form.
     */
    private void accountAccessibility(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        if (isUserASuperAdmin(authInput))
        {
            return;
        }

        printLog(rule, Level.FINEST, "Performing Account Accessibility check ...");

        String[] accountIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ACCOUNT_ID.name);
        Long[] accountIds = null;
        String[] accountNames = null;
        String[] resourceNames = null;
        String[] passwdIdsString = null;
        String[] passwdHistoryIdsString = null;
        Map<Long, String[]> accountIdsMap = null;
        Map<Long, Long> accountIdsPasswdIdsMap = null;
        Map<Long, Long> accountIdsPasswdHistoryIdsMap = null;

        String initialEntityGiven = AuthorizationUtil.EntityName.ACCOUNT_ID.name;
        int initialSizeOfAssests = -1;

        if ((accountIdsString == null) || (accountIdsString.length == 0))
        {
            accountNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ACCOUNT_NAME.name);
            resourceNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.RESOURCE_NAME.name);
            initialEntityGiven = AuthorizationUtil.EntityName.ACCOUNT_NAME.name;

            // Names alone are not enough; both account names and resource names are needed,
            // because getAccountIds matches the account on the named resources.
            if ((accountNames != null) && (accountNames.length != 0) && (resourceNames != null) && (resourceNames.length != 0))
            {
                // The count is the number of account names given, so the single-value rule applies
                // only when exactly one name was sent.
                initialSizeOfAssests = accountNames.length;
                accountIdsMap = getAccountIds(authInput, resourceNames, accountNames);

                if ((accountIdsMap == null) || accountIdsMap.isEmpty())
                {
                    Set<String> checksToExclude = rule.getChecksToExclude();
                    if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ACCOUNT_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                    {
                        printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                        return;
                    }

                    printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name);
                    throw new PMPSecurityException();
                }
                accountIds = accountIdsMap.keySet().toArray(new Long[accountIdsMap.size()]);
                authInput.entityParamValues.put(AuthorizationUtil.EntityName.ACCOUNT_ID.name, getStringArrayFromLongArray(accountIds));
            }
            else
            {
                passwdIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.PASSWORD_ID.name);
                initialEntityGiven = AuthorizationUtil.EntityName.PASSWORD_ID.name;
                if ((passwdIdsString != null) && (passwdIdsString.length != 0))
                {
                    initialSizeOfAssests = passwdIdsString.length;
                    // Password IDs become account IDs through the account rows. Several passwords
                    // of one account collapse into a single entry.
                    accountIdsPasswdIdsMap = getAccountIdsPasswdIdsMap(authInput, passwdIdsString, accountIdsString);
                    if ((accountIdsPasswdIdsMap == null) || accountIdsPasswdIdsMap.isEmpty())
                    {
                        Set<String> checksToExclude = rule.getChecksToExclude();
                        if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ACCOUNT_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                        {
                            printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                            return;
                        }

                        printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account");
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name);
                        throw new PMPSecurityException();
                    }
                    accountIds = accountIdsPasswdIdsMap.keySet().toArray(new Long[accountIdsPasswdIdsMap.size()]);
                    authInput.entityParamValues.put(AuthorizationUtil.EntityName.ACCOUNT_ID.name, getStringArrayFromLongArray(accountIds));

                }
                else
                {
                    passwdHistoryIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.PASSWORD_HISTORY_ID.name);
                    initialEntityGiven = AuthorizationUtil.EntityName.PASSWORD_HISTORY_ID.name;
                    if ((passwdHistoryIdsString != null) && (passwdHistoryIdsString.length != 0))
                    {
                        initialSizeOfAssests = passwdHistoryIdsString.length;
                        // History IDs are mapped to their accounts the same way, from
                        // Ptrx_PasswordHistory.
                        accountIdsPasswdHistoryIdsMap = getAccountIdsPasswdHistoryIdsMap(authInput, passwdHistoryIdsString, accountIdsString);

                        if ((accountIdsPasswdHistoryIdsMap == null) || accountIdsPasswdHistoryIdsMap.isEmpty())
                        {
                            Set<String> checksToExclude = rule.getChecksToExclude();
                            if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ACCOUNT_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                            {
                                printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                                return;
                            }

                            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account");
                            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name);
                            throw new PMPSecurityException();
                        }
                        accountIds = accountIdsPasswdHistoryIdsMap.keySet().toArray(new Long[accountIdsPasswdHistoryIdsMap.size()]);
                        authInput.entityParamValues.put(AuthorizationUtil.EntityName.ACCOUNT_ID.name, getStringArrayFromLongArray(accountIds));
                    }
                    else
                    {
                        // None of the four inputs was present: refuse unless the rule excludes a
                        // bypass name for accounts.
                        Set<String> checksToExclude = rule.getChecksToExclude();
                        if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ACCOUNT_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                        {
                            printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                            return;
                        }

                        printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account");

                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name);

                        throw new PMPSecurityException();
                    }
                }
            }
        }
        else
        {
            initialSizeOfAssests = accountIdsString.length;
            accountIds = getValidLongArrayFromStringArray(authInput, accountIdsString);
        }

        if ((accountIds == null) || (accountIds.length <= 0))
        {
            Set<String> checksToExclude = rule.getChecksToExclude();
            if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ACCOUNT_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
            {
                printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                return;
            }

            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account");

            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name);

            throw new PMPSecurityException();
        }

        String accessPermission = rule.getAccessPermissionLevel();

        Map<String, Long[]> authorizedResult = null;

        try
        {
            // Returns AUTHORIZED and UNAUTHORIZED account ID arrays; an exception leaves the
            // result null and refuses the request.
            authorizedResult = AuthUtil.isAccountAccessible(loggedInUserId, accessPermission, accountIds);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if ((authorizedResult == null) || (authorizedResult.size() == 0))
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the account ids");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name);
            throw new PMPSecurityException();
        }

        Long[] authorizedAccountIds = authorizedResult.get("AUTHORIZED");
        Long[] unAuthorizedAccountIds = authorizedResult.get("UNAUTHORIZED");

        switch (initialSizeOfAssests)
        {

            case 0:
                printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - Account");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name);
                throw new PMPSecurityException();

            case 1:
                if ((authorizedAccountIds == null) || (authorizedAccountIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the account id " + accountIds[0]);
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name);
                    throw new PMPSecurityException();
                }
                break;

            default:
                if ((authorizedAccountIds == null) || (authorizedAccountIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the account ids :" + Arrays.toString(unAuthorizedAccountIds));
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name);
                    throw new PMPSecurityException();
                }
                if (authorizedAccountIds != null)
                {
                    // For names, the narrowed attribute holds the identifier that
                    // AuthorizationUtil builds from the login name and resource name, not the
                    // plain account names. Downstream readers must expect that combined form.
                    if ((AuthorizationUtil.EntityName.ACCOUNT_NAME.name).equals(initialEntityGiven))
                    {
                        String[] authorizedAccountNames = new String[authorizedAccountIds.length];
                        int index = 0;
                        for (Long authorizedAccountId : authorizedAccountIds)
                        {
                            String[] accountResourceName = accountIdsMap.get(authorizedAccountId);
                            authorizedAccountNames[index++] = AuthorizationUtil.getUniqueStringIdentifierFromGivenStrings(accountResourceName[0], accountResourceName[1]);
                        }

                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), authorizedAccountNames);
                    }
                    else if ((AuthorizationUtil.EntityName.PASSWORD_ID.name).equals(initialEntityGiven))
                    {
                        // For password IDs, each authorized account maps back to the password ID
                        // kept for it. An account missing from the map gives a null entry.
                        String[] authorizedPasswdIds = new String[authorizedAccountIds.length];
                        int index = 0;
                        for (Long authorizedAccountId : authorizedAccountIds)
                        {
                            Long authorizedPasswdId = accountIdsPasswdIdsMap.get(authorizedAccountId);
                            authorizedPasswdIds[index++] = (authorizedPasswdId == null) ? null : authorizedPasswdId + "";
                        }

                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), authorizedPasswdIds);

                    }
                    else if ((AuthorizationUtil.EntityName.PASSWORD_HISTORY_ID.name).equals(initialEntityGiven))
                    {
                        // History IDs are restored the same way from the history map.
                        String[] authorizedHistoryPasswdIds = new String[authorizedAccountIds.length];
                        int index = 0;
                        for (Long authorizedAccountId : authorizedAccountIds)
                        {
                            Long authorizedPasswdId = accountIdsPasswdHistoryIdsMap.get(authorizedAccountId);
                            authorizedHistoryPasswdIds[index++] = (authorizedPasswdId == null) ? null : authorizedPasswdId + "";
                        }

                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), authorizedHistoryPasswdIds);

                    }
                    else
                    {
                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedAccountIds));
                    }
                    if ((unAuthorizedAccountIds != null) && (unAuthorizedAccountIds.length > 0))
                    {
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCOUNT.name, false);

                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the account ids :" + Arrays.toString(unAuthorizedAccountIds));
                    }
                }
        }
    }

    /**
     * Checks resource group access at the rule's permission level, in the same way as the resource
     * check. Group IDs are preferred; otherwise group names are resolved and written back under
     * RESOURCE_GROUP_ID. Super admins pass, and the missing-data stages honour the generic or
     * resource-group bypass.
     */
    private void resourceGroupAccessibility(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        if (isUserASuperAdmin(authInput))
        {
            return;
        }

        printLog(rule, Level.FINEST, "Performing Resorce Group Accessibility check ...");

        String[] resourceGroupIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.RESOURCE_GROUP_ID.name);

        Long[] resourceGroupIds = null;

        String[] resourceGroupNames = null;

        Map<Long, String> resourceGroupIdsMap = null;

        String initialEntityGiven = AuthorizationUtil.EntityName.RESOURCE_GROUP_ID.name;
        int initialSizeOfAssests = -1;

        if ((resourceGroupIdsString == null) || (resourceGroupIdsString.length == 0))
        {
            resourceGroupNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.RESOURCE_GROUP_NAME.name);
            initialEntityGiven = AuthorizationUtil.EntityName.RESOURCE_GROUP_NAME.name;

            if ((resourceGroupNames == null) || (resourceGroupNames.length == 0))
            {
                Set<String> checksToExclude = rule.getChecksToExclude();
                if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_RESOURCEGROUP_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                {
                    printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                    return;
                }

                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Resource Group");

                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCEGROUP.name);

                throw new PMPSecurityException();
            }

            // Counting the names given rather than the groups resolved decides the single or
            // multi-value rule.
            initialSizeOfAssests = resourceGroupNames.length;

            resourceGroupIdsMap = getResourceGroupIds(authInput, resourceGroupNames);
            if ((resourceGroupIdsMap == null) || resourceGroupIdsMap.isEmpty())
            {
                Set<String> checksToExclude = rule.getChecksToExclude();
                if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_RESOURCEGROUP_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                {
                    printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                    return;
                }

                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Resource Group");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCEGROUP.name);
                throw new PMPSecurityException();
            }
            resourceGroupIds = resourceGroupIdsMap.keySet().toArray(new Long[resourceGroupIdsMap.size()]);
            authInput.entityParamValues.put(AuthorizationUtil.EntityName.RESOURCE_GROUP_ID.name, getStringArrayFromLongArray(resourceGroupIds));
        }
        else
        {
            initialSizeOfAssests = resourceGroupIdsString.length;
            resourceGroupIds = getValidLongArrayFromStringArray(authInput, resourceGroupIdsString);
        }

        if ((resourceGroupIds == null) || (resourceGroupIds.length <= 0))
        {
            Set<String> checksToExclude = rule.getChecksToExclude();
            if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_RESOURCEGROUP_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
            {
                printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                return;
            }

            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Resource Group");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCEGROUP.name);
            throw new PMPSecurityException();
        }

        String accessPermission = rule.getAccessPermissionLevel();

        Map<String, Long[]> authorizedResult = null;

        try
        {
            // Returns AUTHORIZED and UNAUTHORIZED group ID arrays; an exception is printed and
            // treated as no access.
            authorizedResult = AuthUtil.isResourceGroupAccessible(loggedInUserId, accessPermission, resourceGroupIds);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if ((authorizedResult == null) || (authorizedResult.size() == 0))
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource group ids");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCEGROUP.name);
            throw new PMPSecurityException();
        }

        Long[] authorizedResourceGroupIds = authorizedResult.get("AUTHORIZED");
        Long[] unAuthorizedResourceGroupIds = authorizedResult.get("UNAUTHORIZED");

        switch (initialSizeOfAssests)
        {

            case 0:
                printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - Resource Group");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCEGROUP.name);
                throw new PMPSecurityException();

            case 1:
                if ((authorizedResourceGroupIds == null) || (authorizedResourceGroupIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the resource group id " + resourceGroupIds[0]);
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCEGROUP.name);
                    throw new PMPSecurityException();
                }
                break;

            default:
                if ((authorizedResourceGroupIds == null) || (authorizedResourceGroupIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource group ids :" + Arrays.toString(unAuthorizedResourceGroupIds));
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCEGROUP.name);
                    throw new PMPSecurityException();
                }
                if (authorizedResourceGroupIds != null)
                {
                    // When names were given, authorized group IDs are mapped back to names so the
                    // narrowed attribute keeps the form the client used.
                    if ((AuthorizationUtil.EntityName.RESOURCE_GROUP_NAME.name).equals(initialEntityGiven))
                    {
                        String[] authorizedResourceGroupNames = new String[authorizedResourceGroupIds.length];
                        int index = 0;
                        for (Long authorizedResourceGroupId : authorizedResourceGroupIds)
                        {
                            authorizedResourceGroupNames[index++] = resourceGroupIdsMap.get(authorizedResourceGroupId);
                        }

                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), authorizedResourceGroupNames);
                    }
                    else
                    {
                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedResourceGroupIds));
                    }
                    if ((unAuthorizedResourceGroupIds != null) && (unAuthorizedResourceGroupIds.length > 0))
                    {
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.RESOURCEGROUP.name, false);
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the resource group ids :" + Arrays.toString(unAuthorizedResourceGroupIds));
                    }
                }
        }
    }

    /**
     * Checks agent IDs only; there is no name-based lookup. Super admins pass. Missing or
     * all-invalid IDs refuse unless the rule excludes the agent-specific or generic bypass.
     */
    private void agentAccessibility(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        if (isUserASuperAdmin(authInput))
        {
            return;
        }

        printLog(rule, Level.FINEST, "Performing Agent Accessibility check ...");

        String[] agentIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.AGENT_ID.name);
        Long[] agentIds = null;
        String initialEntityGiven = AuthorizationUtil.EntityName.AGENT_ID.name;
        int initialSizeOfAssests = -1;

        if ((agentIdsString != null) && (agentIdsString.length != 0))
        {
            initialSizeOfAssests = agentIdsString.length;
            agentIds = getValidLongArrayFromStringArray(authInput, agentIdsString);
            // The entity map entry is replaced with the parsed IDs before the empty test, so later
            // readers see only valid numbers, possibly an empty array.
            authInput.entityParamValues.put(AuthorizationUtil.EntityName.AGENT_ID.name, getStringArrayFromLongArray(agentIds));

            if ((agentIds == null) || (agentIds.length <= 0))
            {
                Set<String> checksToExclude = rule.getChecksToExclude();
                if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_AGENT_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                {
                    printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                    return;
                }

                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Agent");

                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.AGENT.name);

                throw new PMPSecurityException();
            }

            String accessPermission = rule.getAccessPermissionLevel();

            HashMap<String, Long[]> authorizedResult = null;

            try
            {
                // The result is declared as a HashMap here, unlike the other inspectors; a failure
                // is logged and treated as no access.
                authorizedResult = AuthUtil.isAgentAccessible(loggedInUserId, accessPermission, agentIds);
            }
            catch (Exception e)
            {
                LOG.log(Level.SEVERE, e.getMessage());
            }

            if ((authorizedResult == null) || (authorizedResult.size() == 0))
            {
                printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the agent ids");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.AGENT.name);
                throw new PMPSecurityException();
            }

            Long[] authorizedAgentIds = authorizedResult.get("AUTHORIZED");
            Long[] unAuthorizedAgentIds = authorizedResult.get("UNAUTHORIZED");

            switch (initialSizeOfAssests)
            {

                case 0:
                    printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - Account");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.AGENT.name);
                    throw new PMPSecurityException();

                case 1:
                    if ((authorizedAgentIds == null) || (authorizedAgentIds.length == 0))
                    {
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the agent id " + agentIds[0]);
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.AGENT.name);
                        throw new PMPSecurityException();
                    }
                    break;

                default:
                    if ((authorizedAgentIds == null) || (authorizedAgentIds.length == 0))
                    {
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the agent ids :" + Arrays.toString(unAuthorizedAgentIds));
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.AGENT.name);
                        throw new PMPSecurityException();
                    }
                    if (authorizedAgentIds != null)
                    {
                        // Narrows the parameter recorded for AGENT_ID to the permitted agents.
                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedAgentIds));
                        if ((unAuthorizedAgentIds != null) && (unAuthorizedAgentIds.length > 0))
                        {
                            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.AGENT.name, false);
                            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the agent ids :" + Arrays.toString(unAuthorizedAgentIds));
                        }
                    }
                    break;
            }
        }
        else
        {
            Set<String> checksToExclude = rule.getChecksToExclude();
            if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_AGENT_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
            {
                printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                return;
            }
            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - AGENT");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.AGENT.name);
            throw new PMPSecurityException();
        }
    }

    /**
     * Checks organization access with no super-admin bypass or permission level. It is reached
     * only through organizationAssetInspector, which already requires MSP. Organization names are
     * resolved through OrganizationUtil and written back under ORGANIZATION_ID.
     */
    private void organizationAccessibility(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        printLog(rule, Level.FINEST, "Performing Organization Accessibility check ...");

        String[] organizationIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ORGANIZATION_ID.name);
        Long[] organizationIds = null;
        String[] organizationNames = null;
        Map<Long, String> organizationIdsMap = null;

        String initialEntityGiven = AuthorizationUtil.EntityName.ORGANIZATION_ID.name;
        int initialSizeOfAssests = -1;

        if ((organizationIdsString == null) || (organizationIdsString.length == 0))
        {
            organizationNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ORGANIZATION_NAME.name);
            initialEntityGiven = AuthorizationUtil.EntityName.ORGANIZATION_NAME.name;
            if ((organizationNames == null) || (organizationNames.length == 0))
            {
                Set<String> checksToExclude = rule.getChecksToExclude();
                if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ORGANIZATION_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                {
                    printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                    return;
                }
                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Organization");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORGANIZATION.name);
                throw new PMPSecurityException();
            }
            // The names given, not those resolved, set the count used for the single or
            // multi-value rule.
            initialSizeOfAssests = organizationNames.length;
            organizationIdsMap = OrganizationUtil.getInstance().getOrganizationIdsFromOrgNames(organizationNames);
            if ((organizationIdsMap == null) || organizationIdsMap.isEmpty())
            {
                Set<String> checksToExclude = rule.getChecksToExclude();
                if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ORGANIZATION_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                {
                    printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                    return;
                }

                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Organization");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORGANIZATION.name);
                throw new PMPSecurityException();
            }

            organizationIds = organizationIdsMap.keySet().toArray(new Long[organizationIdsMap.size()]);
            authInput.entityParamValues.put(AuthorizationUtil.EntityName.ORGANIZATION_ID.name, getStringArrayFromLongArray(organizationIds));
        }
        else
        {
            initialSizeOfAssests = organizationIdsString.length;
            organizationIds = getValidLongArrayFromStringArray(authInput, organizationIdsString);
        }

        if ((organizationIds == null) || (organizationIds.length <= 0))
        {
            Set<String> checksToExclude = rule.getChecksToExclude();
            if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ORGANIZATION_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
            {
                printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                return;
            }

            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Organization");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORGANIZATION.name);
            throw new PMPSecurityException();
        }

        Map<String, Long[]> authorizedResult = null;

        try
        {
            // Returns AUTHORIZED and UNAUTHORIZED organization ID arrays; an exception is printed
            // and ends as a denial.
            authorizedResult = AuthUtil.isOrganizationAccessible(loggedInUserId, organizationIds);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if ((authorizedResult == null) || (authorizedResult.size() == 0))
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the organization ids");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORGANIZATION.name);
            throw new PMPSecurityException();
        }

        Long[] authorizedOrganizationIds = authorizedResult.get("AUTHORIZED");
        Long[] unAuthorizedOrganizationIds = authorizedResult.get("UNAUTHORIZED");

        switch (initialSizeOfAssests)
        {

            case 0:
                printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - Resource");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORGANIZATION.name);
                throw new PMPSecurityException();

            case 1:
                if ((authorizedOrganizationIds == null) || (authorizedOrganizationIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the organization id " + organizationIds[0]);
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORGANIZATION.name);
                    throw new PMPSecurityException();
                }
                break;

            default:
                if ((authorizedOrganizationIds == null) || (authorizedOrganizationIds.length == 0))
                {
                    printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the organization ids :" + Arrays.toString(unAuthorizedOrganizationIds));
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORGANIZATION.name);
                    throw new PMPSecurityException();
                }
                if (authorizedOrganizationIds != null)
                {
                    // Authorized IDs are turned back into names when names were sent, so the
                    // narrowed parameter keeps its original form.
                    if ((AuthorizationUtil.EntityName.ORGANIZATION_NAME.name).equals(initialEntityGiven))
                    {
                        String[] authorizedOrganizationNames = new String[authorizedOrganizationIds.length];
                        int index = 0;
                        for (Long authorizedOrganizationId : authorizedOrganizationIds)
                        {
                            authorizedOrganizationNames[index++] = organizationIdsMap.get(authorizedOrganizationId);
                        }

                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), authorizedOrganizationNames);
                    }
                    else
                    {
                        setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(authorizedOrganizationIds));
                    }
                    if ((unAuthorizedOrganizationIds != null) && (unAuthorizedOrganizationIds.length > 0))
                    {
                        securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ORGANIZATION.name, false);
                        printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the organization ids :" + Arrays.toString(unAuthorizedOrganizationIds));
                    }
                }
        }
    }

    /**
     * Makes sure the logged-in user is not a target of the action. User IDs are preferred;
     * otherwise user names are resolved and written back under USER_ID. A single target equal to
     * the caller is refused. In a bulk request the caller is removed and the rest continue.
     */
    private void removeLoggedInUserFromRequest(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        printLog(rule, Level.FINEST, "Performing Must Not Contain Logged In User Check ...");

        String[] userIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.USER_ID.name);
        Long[] userIds = null;
        String[] userNames = null;
        Map<Long, String> userIdsMap = null;
        String initialEntityGiven = AuthorizationUtil.EntityName.USER_ID.name;
        int initialSizeOfAssests = -1;

        if ((userIdsString == null) || (userIdsString.length == 0))
        {
            userNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.USER_NAME.name);
            initialEntityGiven = AuthorizationUtil.EntityName.USER_NAME.name;
            if ((userNames == null) || (userNames.length == 0))
            {
                Set<String> checksToExclude = rule.getChecksToExclude();
                if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_USER_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                {
                    printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                    return;
                }
                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - User");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.MUST_NOT_CONTAIN_LOGGED_IN_USER.name);
                throw new PMPSecurityException();
            }
            // The count is the number of names given. Two names resolving to one ID still take the
            // bulk path.
            initialSizeOfAssests = userNames.length;
            userIdsMap = getUserIds(authInput, userNames);

            if ((userIdsMap == null) || userIdsMap.isEmpty())
            {
                Set<String> checksToExclude = rule.getChecksToExclude();
                if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_USER_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
                {
                    printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                    return;
                }
                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - User");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.MUST_NOT_CONTAIN_LOGGED_IN_USER.name);
                throw new PMPSecurityException();
            }
            userIds = userIdsMap.keySet().toArray(new Long[userIdsMap.size()]);
            authInput.entityParamValues.put(AuthorizationUtil.EntityName.USER_ID.name, getStringArrayFromLongArray(userIds));
        }
        else
        {
            initialSizeOfAssests = userIdsString.length;
            userIds = getValidLongArrayFromStringArray(authInput, userIdsString);
        }

        if ((userIds == null) || (userIds.length <= 0))
        {
            Set<String> checksToExclude = rule.getChecksToExclude();
            if ((checksToExclude != null) && (checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name) || checksToExclude.contains(AuthorizationUtil.EntityName.BYPASS_USER_ASSET_AUTHORIZATION_IF_DATUM_IS_NULL.name)))
            {
                printLog(rule, Level.FINEST, "URL is configured to Bypass asset check if data are NULL - Here the Data are NUll");
                return;
            }
            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - User");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.MUST_NOT_CONTAIN_LOGGED_IN_USER.name);
            throw new PMPSecurityException();
        }

        switch (initialSizeOfAssests)
        {

            case 0:
                printLog(rule, Level.SEVERE, "Invalid case - No data provided : Entity - User");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.MUST_NOT_CONTAIN_LOGGED_IN_USER.name);
                throw new PMPSecurityException();

            case 1:
                // Long.equals compares values, so the caller is recognised by ID whichever lookup
                // produced it.
                if (userIds[0].equals(loggedInUserId))
                {
                    printLog(rule, Level.SEVERE, "Logged In User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " cannot perform the authorization action which was meant to authorize him.");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.MUST_NOT_CONTAIN_LOGGED_IN_USER.name);
                    throw new PMPSecurityException();
                }
                break;

            default:
                // A set also removes duplicate IDs. With IDs [4, 9, 9] and the caller 4, the
                // narrowed parameter becomes ["9"]. Set order is not input order, so the narrowed
                // values may be reordered.
                Set<Long> bulkUserIds = new HashSet<Long>(userIds.length);
                Collections.addAll(bulkUserIds, userIds);
                bulkUserIds.remove(loggedInUserId);
                // If the caller was the only distinct target, nothing is left to act on and the
                // request is refused.
                if ((bulkUserIds == null) || (bulkUserIds.size() == 0))
                {
                    printLog(rule, Level.SEVERE, "Logged In User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " cannot perform the authorization action which was meant to authorize him.");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.MUST_NOT_CONTAIN_LOGGED_IN_USER.name);
                    throw new PMPSecurityException();
                }
                // For names, the remaining IDs are mapped back to the names that produced them.
                if ((AuthorizationUtil.EntityName.USER_NAME.name).equals(initialEntityGiven))
                {
                    String[] authorizedUserNames = new String[bulkUserIds.size()];
                    int index = 0;
                    for (Long authorizedUserId : bulkUserIds)
                    {
                        authorizedUserNames[index++] = userIdsMap.get(authorizedUserId);
                    }

                    // Removing the caller from a bulk list is neither audited nor logged; only the
                    // narrowed attribute shows it.
                    setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), authorizedUserNames);
                }
                else
                {
                    setAuthorizedAttribute(authInput, authInput.entityParamNames.get(initialEntityGiven), getStringArrayFromLongArray(bulkUserIds.toArray(new Long[bulkUserIds.size()])));
                }
        }
    }

    /**
     * Refuses anyone who is not a super admin, using the per-request cached lookup.
     */
    private void superAdminAuthorization(AuthorizationInputData authInput) throws PMPSecurityException
    {
        PMPActionRule rule = authInput.rule;

        if (!isUserASuperAdmin(authInput))
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + authInput.loggedInUserId + " is not allowed to perform Super admin operations");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.SUPER_ADMIN_AUTHORIZATION.name);
            throw new PMPSecurityException();
        }
    }

    /**
     * Allows the URL only while the current thread is in the MSP organization. It does not test
     * whether MSP is enabled.
     */
    private void urlAccessOnlyAllowedInMSPOrgAuthorization(AuthorizationInputData authInput) throws PMPSecurityException
    {
        PMPActionRule rule = authInput.rule;

        if (!MSPUtil.isMSPOrgInThread())
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + authInput.loggedInUserId + " is not allowed to perform MSP operations in non MSP Org session");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.MSP_ONLY_URL.name);
            throw new PMPSecurityException();
        }

    }

    /**
     * Computes access-control status per password rather than refusing by default, and publishes
     * it as a request attribute. The attribute maps the kind of input given to a map from each
     * item's string key to its status byte. An edition without the feature gets a NOT_SUPPORTED
     * marker and no denial.
     */
    private void accessControlAuthorization(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;
        HttpServletRequest request = authInput.currentRequest;

        printLog(rule, Level.FINEST, "Performing Access Control Authorization check ...");

        if (!Roles.FeatureRole.get("AccessControl").isEditionSupported())
        {
            Map<String, Map<String, Byte>> notSupported = new HashMap<String, Map<String, Byte>>(1);
            notSupported.put(AuthorizationUtil.EntityName.NOT_SUPPORTED.name, new HashMap<String, Byte>(1));
            request.setAttribute(AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name, notSupported);
            return;
        }

        String[] passwdIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.PASSWORD_ID.name);
        String[] accountIdsString = null;
        Long[] passwdIds = null;
        String[] accountNames = null;
        String[] resourceNames = null;
        Map<Long, String[]> accountIdsMap = null;
        Map<Long, Long> passwdIdsResourceIdsMap = null;
        Map<Long, Long> passwdIdsAccounIdsMap = null;

        String initialEntityGiven = AuthorizationUtil.EntityName.PASSWORD_ID.name;

        // Inputs are tried in this order: password IDs, then account IDs, then account names with
        // resource names. Everything is turned into password IDs through the account rows.
        if ((passwdIdsString == null) || (passwdIdsString.length == 0))
        {
            accountIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ACCOUNT_ID.name);
            initialEntityGiven = AuthorizationUtil.EntityName.ACCOUNT_ID.name;
            if ((accountIdsString == null) || (accountIdsString.length == 0))
            {
                accountNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ACCOUNT_NAME.name);
                resourceNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.RESOURCE_NAME.name);
                initialEntityGiven = AuthorizationUtil.EntityName.ACCOUNT_NAME.name;
                // Account names need resource names too. If either is missing, no item can be
                // identified and the request is refused.
                if ((accountNames == null) || (accountNames.length == 0) || (resourceNames == null) || (resourceNames.length == 0))
                {
                    printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Password -Access Control");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name);
                    throw new PMPSecurityException();
                }
                accountIdsMap = getAccountIds(authInput, resourceNames, accountNames);
                accountIdsString = getStringArrayFromLongArray(accountIdsMap.keySet().toArray(new Long[accountIdsMap.size()]));
            }
            // Account IDs are used here to find their passwords, so an account with several
            // passwords contributes several password IDs.
            ArrayList<Map<Long, Long>> result = getPasswdIdsAccountIdsResourceIdsMap(authInput, passwdIdsString, accountIdsString);
            passwdIdsResourceIdsMap = result.get(0);
            passwdIdsAccounIdsMap = result.get(1);

            if ((passwdIdsResourceIdsMap == null) || passwdIdsResourceIdsMap.isEmpty())
            {
                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Password -Access Control");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name);
                throw new PMPSecurityException();
            }
            passwdIds = passwdIdsResourceIdsMap.keySet().toArray(new Long[passwdIdsResourceIdsMap.size()]);
            // The resolved password IDs are written back under PASSWORD_ID for any later check.
            authInput.entityParamValues.put(AuthorizationUtil.EntityName.PASSWORD_ID.name, getStringArrayFromLongArray(passwdIds));
        }
        else
        {
            // Passwords given directly are still looked up, so IDs with no account row drop out of
            // passwdIds.
            ArrayList<Map<Long, Long>> result = getPasswdIdsAccountIdsResourceIdsMap(authInput, passwdIdsString, accountIdsString);
            passwdIdsResourceIdsMap = result.get(0);
            passwdIdsAccounIdsMap = result.get(1);
            passwdIds = passwdIdsResourceIdsMap.keySet().toArray(new Long[passwdIdsResourceIdsMap.size()]);
        }

        if ((passwdIds == null) || (passwdIds.length <= 0))
        {
            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Password");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name);
            throw new PMPSecurityException();
        }

        Map<Long, Byte> passwdIdsAccessControlStatus = null;
        Map<String, Byte> accountIdsAccessControlStatus = null;

        try
        {
            // Status is looked up per password ID, with the password-to-account map passed along.
            passwdIdsAccessControlStatus = AuthUtil.isAccessControlAuthorized(loggedInUserId, passwdIdsAccounIdsMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if ((passwdIdsAccessControlStatus == null) || (passwdIdsAccessControlStatus.size() == 0))
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the passwd ids");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name);
            throw new PMPSecurityException();
        }

        Map<String, Map<String, Byte>> accessControlAuthorizationResult = new HashMap<String, Map<String, Byte>>();

        // The published keys follow the caller's input: password IDs as strings, the owning
        // account IDs as strings, or the combined account-and-resource identifier for names. If
        // two passwords share an account, the later entry replaces the earlier one under that
        // account's key.
        if (initialEntityGiven.equals(AuthorizationUtil.EntityName.PASSWORD_ID.name))
        {
            accountIdsAccessControlStatus = new HashMap<String, Byte>();
            Iterator<Map.Entry<Long, Byte>> it = passwdIdsAccessControlStatus.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Long, Byte> entry = it.next();

                accountIdsAccessControlStatus.put(entry.getKey() + "", entry.getValue());
            }
            accessControlAuthorizationResult.put(initialEntityGiven, accountIdsAccessControlStatus);
        }
        else if (initialEntityGiven.equals(AuthorizationUtil.EntityName.ACCOUNT_ID.name))
        {
            accountIdsAccessControlStatus = new HashMap<String, Byte>();
            Iterator<Map.Entry<Long, Byte>> it = passwdIdsAccessControlStatus.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Long, Byte> entry = it.next();

                accountIdsAccessControlStatus.put(passwdIdsAccounIdsMap.get(entry.getKey()) + "", entry.getValue());
            }
            accessControlAuthorizationResult.put(initialEntityGiven, accountIdsAccessControlStatus);
        }
        else if (initialEntityGiven.equals(AuthorizationUtil.EntityName.ACCOUNT_NAME.name))
        {
            accountIdsAccessControlStatus = new HashMap<String, Byte>();
            if (accountIdsMap != null)
            {
                Iterator<Map.Entry<Long, Byte>> it = passwdIdsAccessControlStatus.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<Long, Byte> entry = it.next();

                    Long accountId = passwdIdsAccounIdsMap.get(entry.getKey());

                    String[] accountNameAndResourceName = accountIdsMap.get(accountId);

                    String accountResourceHashcodeMixKey = AuthorizationUtil.getUniqueStringIdentifierFromGivenStrings(accountNameAndResourceName[0], accountNameAndResourceName[1]);

                    accountIdsAccessControlStatus.put(accountResourceHashcodeMixKey, entry.getValue());
                }
            }
            accessControlAuthorizationResult.put(initialEntityGiven, accountIdsAccessControlStatus);
        }
        request.setAttribute(AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name, accessControlAuthorizationResult);
    }

    /**
     * Computes helpdesk status per account and publishes it as a request attribute, keyed by the
     * kind of input given. An edition without the feature gets a NOT_SUPPORTED marker. A super
     * admin gets a SUPERADMIN marker instead of per-item status. Neither marker case refuses the
     * request.
     */
    private void helpdeskAuthorization(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;
        HttpServletRequest request = authInput.currentRequest;

        printLog(rule, Level.FINEST, "Performing HelpDesk Authorization check ...");

        if (!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported())
        {
            Map<String, Map<String, Byte>> notSupported = new HashMap<String, Map<String, Byte>>(1);
            notSupported.put(AuthorizationUtil.EntityName.NOT_SUPPORTED.name, new HashMap<String, Byte>(1));
            request.setAttribute(AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name, notSupported);
            return;
        }

        if (isUserASuperAdmin(authInput))
        {
            Map<String, Map<String, Byte>> superAdmin = new HashMap<String, Map<String, Byte>>(1);
            superAdmin.put(AuthorizationUtil.EntityName.SUPERADMIN.name, new HashMap<String, Byte>(1));
            request.setAttribute(AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name, superAdmin);
            return;
        }

        String[] accountIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ACCOUNT_ID.name);
        String[] passwdIdsString = null;
        Long[] accountIds = null;
        String[] accountNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ACCOUNT_NAME.name);
        String[] resourceNames = null;
        Map<Long, String[]> accountIdsMap = null;
        Map<Long, Long> passwdIdsAccounIdsMap = null;

        String initialEntityGiven = AuthorizationUtil.EntityName.ACCOUNT_ID.name;

        // Account IDs are used only when no ACCOUNT_NAME entry exists at all, so names win when
        // both were sent.
        if ((accountIdsString != null) && (accountIdsString.length != 0) && (accountNames == null))
        {
            accountIds = getValidLongArrayFromStringArray(authInput, accountIdsString);
        }
        else
        {
            resourceNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.RESOURCE_NAME.name);
            initialEntityGiven = AuthorizationUtil.EntityName.ACCOUNT_NAME.name;

            // Names need matching resource names; without them the method falls back to password
            // IDs.
            if ((accountNames != null) && (accountNames.length != 0) && (resourceNames != null) && (resourceNames.length != 0))
            {
                accountIdsMap = getAccountIds(authInput, resourceNames, accountNames);

                if ((accountIdsMap == null) || (accountIdsMap.size() == 0))
                {
                    printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account - HelpDesk");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name);
                    throw new PMPSecurityException();
                }

                accountIds = accountIdsMap.keySet().toArray(new Long[accountIdsMap.size()]);
            }
            else
            {
                passwdIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.PASSWORD_ID.name);
                initialEntityGiven = AuthorizationUtil.EntityName.PASSWORD_ID.name;

                if ((passwdIdsString == null) || (passwdIdsString.length == 0))
                {
                    printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account - HelpDesk");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name);
                    throw new PMPSecurityException();
                }

                // Password IDs are mapped to their accounts; the accountIdsString argument is
                // ignored whenever password IDs are given.
                ArrayList<Map<Long, Long>> result = getPasswdIdsAccountIdsResourceIdsMap(authInput, passwdIdsString, accountIdsString);
                if ((result == null) || (result.size() == 0))
                {
                    printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account - HelpDesk");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name);
                    throw new PMPSecurityException();
                }

                passwdIdsAccounIdsMap = result.get(1);
                if ((passwdIdsAccounIdsMap == null) || (passwdIdsAccounIdsMap.size() == 0))
                {
                    printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account - HelpDesk");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name);
                    throw new PMPSecurityException();
                }

                // Helpdesk status is kept per account, so password input is reduced to its
                // accounts here and mapped back per password below.
                accountIds = passwdIdsAccounIdsMap.values().toArray(new Long[passwdIdsAccounIdsMap.size()]);
            }
        }

        if ((accountIds == null) || (accountIds.length <= 0))
        {
            printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Account - Helpdesk");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name);
            throw new PMPSecurityException();
        }

        Map<Long, Byte> accounIdsHelpdeskStatus = null;
        Map<String, Byte> accountIdsAccessControlStatus = null;
        try
        {
            // Returns a status byte per account ID; a failure is printed and then refused by the
            // empty-result test.
            accounIdsHelpdeskStatus = AuthUtil.isHelpdeskAuthorized(loggedInUserId, accountIds);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if ((accounIdsHelpdeskStatus == null) || (accounIdsHelpdeskStatus.size() == 0))
        {
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access to the any of the passwd ids");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name);
            throw new PMPSecurityException();
        }

        Map<String, Map<String, Byte>> helpdeskAuthorizationResult = new HashMap<String, Map<String, Byte>>();

        if (initialEntityGiven.equals(AuthorizationUtil.EntityName.ACCOUNT_ID.name))
        {
            accountIdsAccessControlStatus = new HashMap<String, Byte>();
            Iterator<Map.Entry<Long, Byte>> it = accounIdsHelpdeskStatus.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Long, Byte> entry = it.next();

                accountIdsAccessControlStatus.put(entry.getKey() + "", entry.getValue());
            }
            helpdeskAuthorizationResult.put(initialEntityGiven, accountIdsAccessControlStatus);
        }
        else if (initialEntityGiven.equals(AuthorizationUtil.EntityName.ACCOUNT_NAME.name))
        {
            accountIdsAccessControlStatus = new HashMap<String, Byte>();
            if (accountIdsMap != null)
            {
                Iterator<Map.Entry<Long, Byte>> it = accounIdsHelpdeskStatus.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<Long, Byte> entry = it.next();

                    // Each status account ID is looked up in accountIdsMap to rebuild the combined
                    // account-and-resource key used for name input.
                    String[] accountNameAndResourceName = accountIdsMap.get(entry.getKey());

                    String accountResourceHashcodeMixKey = AuthorizationUtil.getUniqueStringIdentifierFromGivenStrings(accountNameAndResourceName[0], accountNameAndResourceName[1]);

                    accountIdsAccessControlStatus.put(accountResourceHashcodeMixKey, entry.getValue());
                }
            }
            helpdeskAuthorizationResult.put(initialEntityGiven, accountIdsAccessControlStatus);
        }
        else if (initialEntityGiven.equals(AuthorizationUtil.EntityName.PASSWORD_ID.name))
        {
            accountIdsAccessControlStatus = new HashMap<String, Byte>();
            if (passwdIdsAccounIdsMap != null)
            {
                // Each password takes its account's status. Passwords whose account got no status
                // are left out of the published map.
                Iterator<Map.Entry<Long, Long>> it = passwdIdsAccounIdsMap.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<Long, Long> entry = it.next();

                    Long accountId = entry.getValue();

                    Byte accountStatus = accounIdsHelpdeskStatus.get(accountId);

                    if (accountStatus != null)
                    {
                        accountIdsAccessControlStatus.put(entry.getKey() + "", accountStatus);
                    }
                }

                helpdeskAuthorizationResult.put(initialEntityGiven, accountIdsAccessControlStatus);
            }
        }
        request.setAttribute(AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name, helpdeskAuthorizationResult);
    }

    /**
     * Allows the action only if the user administers the access control of exactly one password's
     * account, directly or through a group. Unlike accessControlAuthorization, an edition without
     * the feature is refused here. Inputs follow the same order: password IDs, account IDs, then
     * account names with resource names.
     */
    private void accessControlAuthorizedAdmin(AuthorizationInputData authInput) throws PMPSecurityException
    {
        Long loggedInUserId = authInput.loggedInUserId;
        PMPActionRule rule = authInput.rule;

        printLog(rule, Level.FINEST, "Performing Access Control Authorized Admin check ...");

        if (!Roles.FeatureRole.get("AccessControl").isEditionSupported())
        {
            printLog(rule, Level.SEVERE, "Feature Not available : Access Control - Access Control Admin Check");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name);
            throw new PMPSecurityException();
        }

        String[] passwdIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.PASSWORD_ID.name);
        String[] accountIdsString = null;
        Long[] passwdIds = null;
        String[] accountNames = null;
        String[] resourceNames = null;
        Map<Long, String[]> accountIdsMap = null;
        Map<Long, Long> passwdIdsResourceIdsMap = null;
        Map<Long, Long> passwdIdsAccountIdsMap = null;

        if ((passwdIdsString == null) || (passwdIdsString.length == 0))
        {
            accountIdsString = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ACCOUNT_ID.name);
            if ((accountIdsString == null) || (accountIdsString.length == 0))
            {
                accountNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.ACCOUNT_NAME.name);
                resourceNames = authInput.entityParamValues.get(AuthorizationUtil.EntityName.RESOURCE_NAME.name);
                if ((accountNames == null) || (accountNames.length == 0) || (resourceNames == null) || (resourceNames.length == 0))
                {
                    printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Password -Access Control - Admin Check");
                    securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZED_ADMIN.name);
                    throw new PMPSecurityException();
                }
                accountIdsMap = getAccountIds(authInput, resourceNames, accountNames);
                accountIdsString = getStringArrayFromLongArray(accountIdsMap.keySet().toArray(new Long[accountIdsMap.size()]));
            }
            // Bulk is refused before the lookup: more than one account ID here, or more than one
            // password ID in the other branch.
            if (accountIdsString.length > 1)
            {
                printLog(rule, Level.SEVERE, "Bulk operation is not supported : Entity - Password -Access Control - Admin Check");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZED_ADMIN.name);
                throw new PMPSecurityException();
            }

            ArrayList<Map<Long, Long>> result = getPasswdIdsAccountIdsResourceIdsMap(authInput, passwdIdsString, accountIdsString);
            passwdIdsResourceIdsMap = result.get(0);
            passwdIdsAccountIdsMap = result.get(1);
            if ((passwdIdsResourceIdsMap == null) || passwdIdsResourceIdsMap.isEmpty())
            {
                printLog(rule, Level.SEVERE, "Error Insufficient data : Entity - Password -Access Control - Admin check");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZED_ADMIN.name);
                throw new PMPSecurityException();
            }

            passwdIds = passwdIdsResourceIdsMap.keySet().toArray(new Long[passwdIdsResourceIdsMap.size()]);
            authInput.entityParamValues.put(AuthorizationUtil.EntityName.PASSWORD_ID.name, getStringArrayFromLongArray(passwdIds));
        }
        else
        {
            if (passwdIdsString.length > 1)
            {
                printLog(rule, Level.SEVERE, "Bulk operation is not supported : Entity - Password -Access Control - Admin Check");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZED_ADMIN.name);
                throw new PMPSecurityException();
            }
            ArrayList<Map<Long, Long>> result = getPasswdIdsAccountIdsResourceIdsMap(authInput, passwdIdsString, accountIdsString);
            passwdIdsResourceIdsMap = result.get(0);
            passwdIdsAccountIdsMap = result.get(1);
            passwdIds = passwdIdsResourceIdsMap.keySet().toArray(new Long[passwdIdsResourceIdsMap.size()]);
        }

        // Even a single account can own several passwords, so the resolved set must hold exactly
        // one password ID.
        if ((passwdIds == null) || (passwdIds.length != 1))
        {
            printLog(rule, Level.SEVERE, "Error Insufficient data /Bulk operation not supported : Entity - Password");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZED_ADMIN.name);
            throw new PMPSecurityException();
        }

        Long accountId = passwdIdsAccountIdsMap.get(passwdIds[0]);

        Long resourceId = passwdIdsResourceIdsMap.get(passwdIds[0]);

        try
        {
            // The permission is checked on the access control attached to the password's account.
            long accessControlId = AccessControlUtils.getAccessControlId(accountId);
            // Either direct admin rights or group admin rights on that access control are enough.
            if (!AuthUtil.isAccessControlAuthorizedAdmin(loggedInUserId, accessControlId) && !AuthUtil.isAccessControlAuthorizedGroupAdmin(loggedInUserId, accessControlId))
            {
                printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access control authorization over the assets");
                securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZED_ADMIN.name);
                throw new PMPSecurityException();
            }
        }
        catch (Exception e1)
        {
            // Any exception from the lookups is treated as a denial.
            printLog(rule, Level.SEVERE, "User " + authInput.loggedInUserName + " with user id :" + loggedInUserId + " doesn't have access control authorization over the assets - Exception occurred");
            securityProviderUnauthorizedAccess(authInput, AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZED_ADMIN.name);
            throw new PMPSecurityException();
        }
    }

    /**
     * Full denial: audits the attempt and sends a 400 error page.
     */
    private static void securityProviderUnauthorizedAccess(AuthorizationInputData authInput, String authorizationModule)
    {
        securityProviderUnauthorizedAccess(authInput, authorizationModule, true);
    }

    /**
     * Builds the denial message and audits it. throw400ErrorPage false is used for partly
     * authorized bulk requests, which are audited but still allowed to continue.
     */
    private static void securityProviderUnauthorizedAccess(AuthorizationInputData authInput, String authorizationModule, boolean throw400ErrorPage)
    {
        HttpServletRequest request = authInput.currentRequest;
        HttpServletResponse response = authInput.currentResponse;
        PMPActionRule rule = authInput.rule;

        String userName = authInput.loggedInUserName;
        String urlObjective = rule.getURLObjective();
        // The rule's URL objective is a message key; its translation is added to both messages.
        urlObjective = I18NUtil.getMsg(urlObjective);

        String i18nMessage = null;
        String i18NUtilMessage = null;

        // Two messages are built from the same key. The I18NUtil one goes into the audit record
        // and the 400 response. The I18NUserUtil one goes into the AUTHORIZATION_ERROR request
        // attribute.
        try
        {
            String ipAddress = ClientUtil.getRemoteHost(request);

            // Module names pick a specific message. Asset modules such as RESOURCE, ACCOUNT or
            // CERTIFICATE, and any unknown name, fall through to the generic message.
            if (AuthorizationUtil.EntityName.ROLE.name.equals(authorizationModule))
            {
                i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.unauthorized_role_message", new String[] { userName });
                i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.unauthorized_role_message", userName);
            }

            else if (AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZATION.name.equals(authorizationModule))
            {
                i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.unauthorized_access_control_message", new String[] { userName });
                i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.unauthorized_access_control_message", userName);
            }

            else if (AuthorizationUtil.EntityName.ACCESS_CONTROL_AUTHORIZED_ADMIN.name.equals(authorizationModule))
            {
                i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.unauthorized_access_control_admin_message", new String[] { userName });
                i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.unauthorized_access_control_admin_message", userName);
            }

            else if (AuthorizationUtil.EntityName.HELPDESK_AUTHORIZATION.name.equals(authorizationModule))
            {
                i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.unauthorized_helpdesk_message", new String[] { userName });
                i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.unauthorized_helpdesk_message", userName);
            }

            else if (AuthorizationUtil.EntityName.MSP_ONLY_URL.name.equals(authorizationModule))
            {
                i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.unauthorized_msp_only_message", new String[] { userName });
                i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.unauthorized_msp_only_message", userName);
            }

            else if (AuthorizationUtil.EntityName.MUST_NOT_CONTAIN_LOGGED_IN_USER.name.equals(authorizationModule))
            {
                i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.unauthorized_must_not_be_logged_in_user_message", new String[] { userName });
                i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.unauthorized_must_not_be_logged_in_user_message", userName);
            }

            else if (AuthorizationUtil.EntityName.SUPER_ADMIN_AUTHORIZATION.name.equals(authorizationModule))
            {
                i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.unauthorized_superadmin_message", new String[] { userName });
                i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.unauthorized_superadmin_message", userName);
            }

            else if (AuthorizationUtil.EntityName.ORG_ACCESS_CHECK.name.equals(authorizationModule))
            {
                i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.unauthorized_org_access_check_message", new String[] { userName });
                i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.unauthorized_org_access_check_message", userName);
            }

            else
            {
                i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.unauthorized_message", new String[] { userName });
                i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.unauthorized_message", userName);
            }

            i18nMessage += I18NUserUtil.getMsg("pmpsecurityprovider.operation_performed", urlObjective);

            i18NUtilMessage += I18NUtil.getMsg("pmpsecurityprovider.operation_performed", new String[] { urlObjective });

            // The audit record is written whether or not an error page is sent.
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, i18NUtilMessage);

            if (throw400ErrorPage)
            {
                request.setAttribute("AUTHORIZATION_ERROR", i18nMessage);
                // sendError commits the response, so later writes to it by the request handler
                // would fail.
                response.sendError(400, i18NUtilMessage);
            }

        }
        catch (Exception e)
        {
            // Audit or send failures are only logged; the caller still throws PMPSecurityException
            // afterwards.
            printLog(rule, Level.SEVERE, "Exception while auditing Unauthorized Access." + e.getMessage());
        }

    }

    /**
     * Reports a scope denial for an auth-key session, naming the session's auth-key user and
     * scope. Unlike securityProviderUnauthorizedAccess, it writes no audit record and always sends
     * the 400 error.
     */
    private static void securityProviderScopeUnauthorizedAccess(HttpServletRequest request, HttpServletResponse response, PMPActionRule rule)
    {
        try
        {

            String userName = (String) request.getSession().getAttribute("AUTH_KEY_LOGIN_USERNAME");
            String scope = (String) request.getSession().getAttribute("AUTH_KEY_LOGIN_SCOPE");
            String i18nMessage = I18NUserUtil.getMsg("pmpsecurityprovider.scope_unauthorized_message", userName, scope);
            String i18NUtilMessage = I18NUtil.getMsg("pmpsecurityprovider.scope_unauthorized_message", new String[] { userName, scope });

            // Stored under its own attribute name so the error page can tell scope denials from
            // other authorization errors.
            request.setAttribute("SCOPE_AUTHORIZATION_ERROR", i18nMessage);
            response.sendError(400, i18NUtilMessage);
        }
        catch (Exception e)
        {
            printLog(rule, Level.SEVERE, "Exception in securityProviderScopeUnauthorizedAccess " + e.getMessage());
        }
    }
}
