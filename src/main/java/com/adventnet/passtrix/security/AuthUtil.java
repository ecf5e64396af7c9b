/*
 * Decides which of a caller's ids a user may use and splits them into AUTHORIZED and UNAUTHORIZED
 * arrays, for resources, accounts, resource groups, agents and organization-bound ids; it also
 * works out password checkout states, helpdesk validation levels and access-control admin rights.
 * isResourceAccessible, isAccountAccessible, isResourceGroupAccessible and isAgentAccessible first
 * take out ids the user owns. Then, except for agents, they pass two sets, the ids still remaining
 * and the ids authorized so far, to a shared-access checker that moves ids between them stage by
 * stage. Each stage fills the ${...} placeholders of the SQL templates below with replaceAll and
 * runs the result through getResultantSetIds or getResolvedReadWriteAssetIds.
 */
package com.adventnet.passtrix.security;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUser;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static members and no instance state; the is*Accessible checks are package-private,
 * while isIdsBoundedToCurrentOrg, the helpdesk checks and the access-control admin checks are
 * public.
 */
public class AuthUtil {

    /**
     * Assigned in the static initializer at the end of the class; the query helpers log swallowed
     * exceptions through it at FINEST, so failed lookups are silent at the default INFO level.
     */
    private static final Logger LOG;

	/*Inner join on Ptrx_Account leaves out resources without accounts */
    private static final String CRITERIA_RESOURCEGROUP_QUERY_ACCOUNT = "select distinct(Ptrx_Account.ACCOUNTID) from Ptrx_Owner inner join "
																		+ "Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
																		+ "left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
																		+ "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
																		+ "where ((1!=1) ${CRITERIA} ${CRITERIA1}) ${RESOURCEID_CRITERIA} ${ACCOUNTID_CRITERIA} ${MSP_RANGE_CRITERIA}";
	
	/**
	 * Resource-level form of the criteria-group query: unlike the account form above it left joins
	 * Ptrx_Account, so resources with no accounts can still match. The where clause opens with
	 * (1!=1), which is always false, so with both ${CRITERIA} and ${CRITERIA1} empty no row is
	 * returned; any match has to come from those fragments, and the RESOURCEID, ACCOUNTID and MSP
	 * placeholders then narrow it.
	 */
	private static final String CRITERIA_RESOURCEGROUP_QUERY_RESOURCE = "select distinct(Ptrx_Owner.RESOURCEID) from Ptrx_Owner inner join "
																		+ "Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID left join "
																		+ "Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
																		+ "left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
																		+ "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
																		+ "where ((1!=1) ${CRITERIA} ${CRITERIA1}) ${RESOURCEID_CRITERIA} ${ACCOUNTID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching owned resource
    private static final String RESOURCE_IDS_ACCESSIBLE_OWNED_QUERY = "select distinct(Ptrx_Owner.RESOURCEID) from Ptrx_Owner where (Ptrx_Owner.USERID = ${USER:USER_ID}) ${RESOURCEID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching shared resource[resource->user]
    private static final String RESOURCE_IDS_ACCESSIBLE_RESOURCE_TO_USER_QUERY = "select distinct(Ptrx_ResourceUser.RESOURCEID) from Ptrx_ResourceUser where Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID} ${ACCESSTYPE_CRITERIA} ${RESOURCEID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching shared resource[resource->usergroup]
    private static final String RESOURCE_IDS_ACCESSIBLE_RESOURCE_TO_USERGROUP_QUERY = "select distinct(Ptrx_ResUserGroup.RESOURCEID) from Ptrx_ResUserGroup where Ptrx_ResUserGroup.USERGROUPID IN (${USERGROUP:USERGROUP_ID}) ${ACCESSTYPE_CRITERIA} ${RESOURCEID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching shared resource[resgrp->user]
    private static final String RESOURCE_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USER_QUERY = "select distinct(Ptrx_ResourceGroupMembers.RESOURCEID) from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID where Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} ${ACCESSTYPE_CRITERIA} ${RESOURCEID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching shared resource[resgrp->usergroup]
    private static final String RESOURCE_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERGROUP_QUERY = "select distinct(Ptrx_ResourceGroupMembers.RESOURCEID) from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID  where Ptrx_ResGrpUserGroup.USERGROUPID IN (${USERGROUP:USERGROUP_ID}) ${ACCESSTYPE_CRITERIA} ${RESOURCEID_CRITERIA} ${MSP_RANGE_CRITERIA}";
    /**
     * The WITH_ACCESSTYPE_SELECTED templates return the id in column 1 and the share's ACCESSTYPE
     * in column 2, the exact layout getResolvedReadWriteAssetIds reads; they are only used in
     * readwrite mode, where one id can arrive on several rows with different access types.
     */
    private static final String RESOURCE_IDS_ACCESSIBLE_RESOURCE_TO_USER_QUERY_WITH_ACCESSTYPE_SELECTED = "select Ptrx_ResourceUser.RESOURCEID,Ptrx_ResourceUser.ACCESSTYPE from Ptrx_ResourceUser where Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID} ${ACCESSTYPE_CRITERIA} ${RESOURCEID_CRITERIA} ${MSP_RANGE_CRITERIA}";
    /**
     * The group by keeps one row per resource and access type pair, so a resource shared to
     * several of the user's groups with the same type comes back once per type rather than once
     * per group.
     */
    private static final String RESOURCE_IDS_ACCESSIBLE_RESOURCE_TO_USERGROUP_QUERY_WITH_ACCESSTYPE_SELECTED = "select Ptrx_ResUserGroup.RESOURCEID,Ptrx_ResUserGroup.ACCESSTYPE from Ptrx_ResUserGroup where Ptrx_ResUserGroup.USERGROUPID IN (${USERGROUP:USERGROUP_ID}) ${ACCESSTYPE_CRITERIA} ${RESOURCEID_CRITERIA}  ${MSP_RANGE_CRITERIA} group by Ptrx_ResUserGroup.RESOURCEID,Ptrx_ResUserGroup.ACCESSTYPE";
    /**
     * Same two-column layout for resource-group shares to the user; a resource in two groups both
     * shared readwrite yields a single (RESOURCEID, readwrite) row after grouping.
     */
    private static final String RESOURCE_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USER_QUERY_WITH_ACCESSTYPE_SELECTED = "select Ptrx_ResourceGroupMembers.RESOURCEID,Ptrx_ResGrpUser.ACCESSTYPE from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID where Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} ${ACCESSTYPE_CRITERIA} ${RESOURCEID_CRITERIA}  ${MSP_RANGE_CRITERIA} group by Ptrx_ResourceGroupMembers.RESOURCEID,Ptrx_ResGrpUser.ACCESSTYPE";
    /**
     * Resource-group shares to any of the user's groups, two-column and grouped like the line
     * above; callers fill ${USERGROUP:USERGROUP_ID} only when the user has at least one group,
     * since an empty IN () list would not parse.
     */
    private static final String RESOURCE_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERGROUP_QUERY_WITH_ACCESSTYPE_SELECTED = "select Ptrx_ResourceGroupMembers.RESOURCEID,Ptrx_ResGrpUserGroup.ACCESSTYPE from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID  where Ptrx_ResGrpUserGroup.USERGROUPID IN (${USERGROUP:USERGROUP_ID}) ${ACCESSTYPE_CRITERIA} ${RESOURCEID_CRITERIA} ${MSP_RANGE_CRITERIA} group by Ptrx_ResourceGroupMembers.RESOURCEID,Ptrx_ResGrpUserGroup.ACCESSTYPE";

    // String format for fetching owned account
    private static final String ACCOUNT_IDS_ACCESSIBLE_OWNED_QUERY = "select Ptrx_Account.ACCOUNTID from Ptrx_Owner inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where (Ptrx_Owner.USERID = ${USER:USER_ID}) ${ACCOUNTID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching shared account[Account->user]
    private static final String ACCOUNT_IDS_ACCESSIBLE_ACCOUNT_TO_USER_QUERY = "select distinct(Ptrx_AccountUser.ACCOUNTID) from Ptrx_AccountUser where (Ptrx_AccountUser.SHAREDUSERID = ${USER:USER_ID}) ${ACCESSTYPE_CRITERIA} ${ACCOUNTID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching shared account[Account->usergroup]
    private static final String ACCOUNT_IDS_ACCESSIBLE_ACCOUNT_TO_USERGROUP_QUERY = "select distinct(Ptrx_AccountUserGroup.ACCOUNTID) from Ptrx_AccountUserGroup where Ptrx_AccountUserGroup.USERGROUPID IN (${USERGROUP:USERGROUP_ID}) ${ACCESSTYPE_CRITERIA} ${ACCOUNTID_CRITERIA} ${MSP_RANGE_CRITERIA}";
    /**
     * Account shares to the user with ACCESSTYPE as column 2; there is no group by here, so
     * duplicate rows can reach the resolver, which handles them because it keys its table by id.
     */
    private static final String ACCOUNT_IDS_ACCESSIBLE_ACCOUNT_TO_USER_QUERY_WITH_ACCESSTYPE_SELECTED = "select Ptrx_AccountUser.ACCOUNTID,Ptrx_AccountUser.ACCESSTYPE from Ptrx_AccountUser where (Ptrx_AccountUser.SHAREDUSERID = ${USER:USER_ID}) ${ACCESSTYPE_CRITERIA} ${ACCOUNTID_CRITERIA} ${MSP_RANGE_CRITERIA}";
    /**
     * Account shares to the user's groups with ACCESSTYPE; an account shared to two of those
     * groups as readwrite and as readonly gives two rows, which the resolver merges to readonly.
     */
    private static final String ACCOUNT_IDS_ACCESSIBLE_ACCOUNT_TO_USERGROUP_QUERY_WITH_ACCESSTYPE_SELECTED = "select Ptrx_AccountUserGroup.ACCOUNTID,Ptrx_AccountUserGroup.ACCESSTYPE from Ptrx_AccountUserGroup where Ptrx_AccountUserGroup.USERGROUPID IN (${USERGROUP:USERGROUP_ID}) ${ACCESSTYPE_CRITERIA} ${ACCOUNTID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching owned resource group
    private static final String RESOURCEGROUP_IDS_ACCESSIBLE_OWNED_QUERY = "select Ptrx_ResourceGroup.GROUPID from Ptrx_ResourceGroup where (Ptrx_ResourceGroup.USERID = ${USER:USER_ID}) ${RESOURCEGROUPID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching shared resource group[resgrp->user]
    private static final String RESOURCEGROUP_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERQUERY = "select Ptrx_ResGrpUser.GROUPID from Ptrx_ResGrpUser where Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} ${ACCESSTYPE_CRITERIA} ${RESOURCEGROUPID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching shared resource group[resgrp->usergroup]
    private static final String RESOURCEGROUP_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERGROUP_QUERY = "select distinct(Ptrx_ResGrpUserGroup.GROUPID) from Ptrx_ResGrpUserGroup where Ptrx_ResGrpUserGroup.USERGROUPID IN (${USERGROUP:USERGROUP_ID}) ${ACCESSTYPE_CRITERIA} ${RESOURCEGROUPID_CRITERIA} ${MSP_RANGE_CRITERIA}";
    /**
     * Resource-group shares to the user with ACCESSTYPE selected, read by
     * getResolvedReadWriteAssetIds only in readwrite mode.
     */
    private static final String RESOURCEGROUP_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USER_QUERY_WITH_ACCESSTYPE_SELECTED = "select Ptrx_ResGrpUser.GROUPID,Ptrx_ResGrpUser.ACCESSTYPE from Ptrx_ResGrpUser where Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} ${ACCESSTYPE_CRITERIA} ${RESOURCEGROUPID_CRITERIA} ${MSP_RANGE_CRITERIA}";
    /**
     * Resource-group shares to the user's groups with ACCESSTYPE selected, for the same readwrite
     * resolution as the line above.
     */
    private static final String RESOURCEGROUP_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERGROUP_QUERY_WITH_ACCESSTYPE_SELECTED = "select Ptrx_ResGrpUserGroup.GROUPID,Ptrx_ResGrpUserGroup.ACCESSTYPE from Ptrx_ResGrpUserGroup where Ptrx_ResGrpUserGroup.USERGROUPID IN (${USERGROUP:USERGROUP_ID}) ${ACCESSTYPE_CRITERIA} ${RESOURCEGROUPID_CRITERIA} ${MSP_RANGE_CRITERIA}";

    // String format for fetching owned Agent
    private static final String AGENT_IDS_ACCESSIBLE_OWNED_QUERY = "select Ptrx_AgentOwnerMapping.AGENT_ID from Ptrx_AgentOwnerMapping inner join Ptrx_AgentInfo on Ptrx_AgentOwnerMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID where (Ptrx_AgentOwnerMapping.USERID = ${USER:USER_ID}) ${AGENTID_CRITERIA} ${MSP_RANGE_CRITERIA}";
    
    /**
	 * Returns the set of ids that was resulted from the specified select query
	 * */
    private static Set<Long> getResultantSetIds(final String selectQuery) {
        Set<Long> returnIds = null;

        RelationalAPI relAPI = RelationalAPI.getInstance();

        // Connection, statement and result set are closed by try-with-resources in reverse order
        // whether or not the loop finishes. Any exception is logged at FINEST and turns into a
        // null return, so callers must read null as a failed lookup and an empty set as no
        // matching rows.
        try (Connection conn = relAPI.getConnection();
             PreparedStatement stmt = conn.prepareStatement(selectQuery);
             ResultSet dataSet = stmt.executeQuery()) {
            returnIds = new HashSet<Long>();
            while (dataSet.next()) {
                // Only column 1 is read and boxed into the set, so repeated ids collapse: rows 5,
                // 5, 7 give {5, 7}. Per JDBC getLong, a SQL NULL in that column is read as 0.
                returnIds.add(dataSet.getLong(1));
            }
            return returnIds;
        } catch (Exception exc) {
            LOG.log(Level.FINEST, exc.getMessage(), exc);
        }
        return null;
    }
    
    /**
     * Returns map[Readwrite,ReadOnly] of ids that was resulted from the specified select query
     * Note:Each Map holds only the set of unique ids
     */
    private static HashMap<String,Set<Long>> getResolvedReadWriteAssetIds(final String selectQuery) { 
        Set<Long> readWriteResourceIds = null;
        Set<Long> readOnlyResourceIds = null;
        // On success the map always holds exactly the keys READWRITE and READONLY, each possibly
        // empty; on any exception the method logs at FINEST and returns null instead.
        HashMap<String,Set<Long>> returnMap = new HashMap<String,Set<Long>>(2); 
        // Access type seen so far for each id; the first readonly row pins an id, and later rows
        // only overwrite values that are not readonly.
        Hashtable<Long,String> resourceIdWithResolvedAccessType = new Hashtable<Long,String>();
        RelationalAPI relAPI = RelationalAPI.getInstance();

        try (Connection conn = relAPI.getConnection();
             PreparedStatement stmt = conn.prepareStatement(selectQuery);
             ResultSet dataSet = stmt.executeQuery()) {
            readWriteResourceIds = new HashSet<Long>();
            readOnlyResourceIds  = new HashSet<Long>();
            while (dataSet.next()) {
                // Column 1 is the id and column 2 its access type, matching the
                // WITH_ACCESSTYPE_SELECTED templates.
                Long resourceId = dataSet.getLong(1);
                String resolvedAccessType = resourceIdWithResolvedAccessType.get(resourceId);
                if (!("readonly".equals(resolvedAccessType))) { // once readonly is recorded for an id it is kept
                   resourceIdWithResolvedAccessType.put(resourceId, dataSet.getString(2));
                }
            }
            // Trace with rows (10, readwrite), (10, readonly), (11, complete), (12, readonly),
            // (12, readwrite): 10 ends readonly, 11 keeps complete, 12 stays readonly. Anything
            // other than readonly, including complete or a null type, lands in READWRITE, so the
            // result is READWRITE {11} and READONLY {10, 12}.
            for (Map.Entry<Long, String> resourceIdWithAccessType : resourceIdWithResolvedAccessType.entrySet()) {
                if (!("readonly".equals(resourceIdWithAccessType.getValue()))) {// no readonly share found, so the id is readwrite
                    readWriteResourceIds.add(resourceIdWithAccessType.getKey());
                }
                else {// a readonly share was found, so the id is readonly
                    readOnlyResourceIds.add(resourceIdWithAccessType.getKey());
                }
            }
            returnMap.put("READWRITE", readWriteResourceIds);
            returnMap.put("READONLY", readOnlyResourceIds);
            return returnMap;
        } catch (Exception exc) {
            LOG.log(Level.FINEST, exc.getMessage(), exc);
        }
        return null;
    }

    /**
     * Unquoted form for numeric ids, e.g. {4, 9} becomes 4,9; the order follows the iterable,
     * which for a HashSet is unspecified.
     */
    private static String getCommaSeparatedStringFromInput(final Iterable inputs) {
        return getCommaSeparatedStringFromInput(inputs, false);
    }

    /**
     * Returns null both for a null iterable and for an empty one, since an empty builder leaves
     * nothing to trim; getRangeCriteria then yields an empty filter. With quoting, [readwrite,
     * readonly] becomes 'readwrite','readonly'. Each element is written through its string form.
     */
    private static String getCommaSeparatedStringFromInput(final Iterable inputs, final boolean neededSingleQuotedInputs) {
        if (inputs == null) {
            return null;
        }

        final String quote = neededSingleQuotedInputs ? "'" : "";

        final StringBuilder commaSeparatedOutput = new StringBuilder();
        for (final Object input : inputs) {
            commaSeparatedOutput.append(quote);
            commaSeparatedOutput.append(input);
            commaSeparatedOutput.append(quote);
            commaSeparatedOutput.append(",");
        }

        // Every element adds a trailing comma, so exactly one character is cut from the end when
        // anything was appended.
        return commaSeparatedOutput.length() == 0 ? null : commaSeparatedOutput.substring(0, commaSeparatedOutput.length() - 1);
    }

    /**
     * Builds an IN filter or nothing: (Ptrx_AccountUser.ACCESSTYPE, 'complete', true) gives AND
     * Ptrx_AccountUser.ACCESSTYPE IN ('complete'), while null or empty data gives an empty string,
     * so the placeholder vanishes and that column is not filtered at all.
     */
    private static String getRangeCriteria(final String columnName, final String commaSeparatedData, final boolean prefixAND) {
        String returnString = "";
        if (commaSeparatedData != null && commaSeparatedData.length() > 0) {
            if (prefixAND) {
                returnString = "AND " + columnName + " IN (" + commaSeparatedData + ")";
            } else {
                returnString = columnName + " IN (" + commaSeparatedData + ")";
            }
        }
        return returnString;
    }

    /**
     * Runs the full account chain: every stage, and no stop after the first authorized id.
     */
    private static void accessibleSharedAccountIdsForGivenAccessTypeList(final Set<Long> remainingInputAccountIds, final Set<Long> authorizedAccountIdsFromTheGivenList, final String accessType, final Long userId) throws Exception {
        accessibleSharedAccountIdsForGivenAccessTypeList(remainingInputAccountIds, authorizedAccountIdsFromTheGivenList, accessType, userId, false, false);
    }

    /**
     * Moves account ids from remainingInputAccountIds into authorizedAccountIdsFromTheGivenList
     * through up to four stages: account to user, account to user group, access through the owning
     * resource, and criteria groups. Each stage queries only ids still remaining, so stage order
     * decides which query grants an id. checkAccountLevelsharingOnly skips the resource stage, and
     * returnIfAtleastOneAccountIsAuthorized returns once the remaining set has shrunk below its
     * starting size. Both sets are changed in place and nothing is returned.
     */
    private static void accessibleSharedAccountIdsForGivenAccessTypeList(final Set<Long> remainingInputAccountIds, final Set<Long> authorizedAccountIdsFromTheGivenList, final String accessType, final Long userId, final boolean checkAccountLevelsharingOnly, final boolean returnIfAtleastOneAccountIsAuthorized) throws Exception {
    	Set<Long> readOnlyResolvedAccountIds = new HashSet<Long>();
        // A null or blank access type returns before either set is touched.
        if (accessType == null || accessType.trim().equals("")) {
            return;
        }

        // accessTypeList becomes the ACCESSTYPE filter: readwrite asks for both readwrite and
        // readonly rows so the resolver can see readonly shares and demote those ids; readonly
        // sets it to null, which getRangeCriteria turns into no filter, so a share of any type
        // grants read; any other value, such as complete, matches only itself.
        String[] accessTypeList = { accessType };
        boolean resolveReadWriteShareMode = false;
        if (accessType.equals("readwrite")) {// Read write mode resolved
            resolveReadWriteShareMode = true;
            accessTypeList = new String[] { "readwrite", "readonly" };
        } else if (accessType.equals("readonly")) {
            accessTypeList = null;
        }
        
        // Null or empty input, or no output set, ends the call; remaining is therefore non-empty
        // when the first IN list is built.
        if (remainingInputAccountIds == null || remainingInputAccountIds.isEmpty() || authorizedAccountIdsFromTheGivenList == null) {
            return;
        }
        

        // Starting size for the early-return checks: with 5 inputs, once any stage leaves 4 or
        // fewer remaining and the flag is set, the method returns.
        final int initialInputAccountSize = remainingInputAccountIds.size();
        String selectQuery = "";
        String accountColumnQualifiedName = "";
        Set<Long> temporaryResultantSet = null;
        // For readwrite this is 'readwrite','readonly'; for readonly it is null and the ACCESSTYPE
        // placeholder becomes empty.
        final String commaSeparatedAccessTypeList = (accessTypeList == null) ? null : getCommaSeparatedStringFromInput(Arrays.asList(accessTypeList), true);

        // Direct account sharing is only checked for readonly and readwrite; a complete check goes
        // straight to the resource stage.
        if (accessType.equals("readonly") || accessType.equals("readwrite")) {
            // Account - User based sharing starts here
            accountColumnQualifiedName = "Ptrx_AccountUser.ACCOUNTID";
            if (resolveReadWriteShareMode) {// Read write mode resolved
                selectQuery = ACCOUNT_IDS_ACCESSIBLE_ACCOUNT_TO_USER_QUERY_WITH_ACCESSTYPE_SELECTED;
            } else {
                selectQuery = ACCOUNT_IDS_ACCESSIBLE_ACCOUNT_TO_USER_QUERY;
            }

            // replaceAll treats its first argument as a regex, hence the escaped $, { and }; its
            // replacement text is also parsed, and there $ and backslash have special meaning.
            selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
            selectQuery = selectQuery.replaceAll("\\$\\{ACCESSTYPE_CRITERIA\\}", getRangeCriteria("Ptrx_AccountUser.ACCESSTYPE", commaSeparatedAccessTypeList, true));
            // Restricts the query to accounts still remaining, so ids granted earlier are not
            // asked for again.
            selectQuery = selectQuery.replaceAll("\\$\\{ACCOUNTID_CRITERIA\\}", getRangeCriteria(accountColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputAccountIds), true));
            selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(accountColumnQualifiedName, false));
            
            // Readwrite resolution: accounts with any readonly share are taken out of remaining
            // and parked in readOnlyResolvedAccountIds, so no later stage in this call can grant
            // them; they are put back into remaining at the exits below, which leaves them
            // unauthorized.
            if (resolveReadWriteShareMode) {
            	HashMap<String,Set<Long>> resolvedAccountIds = getResolvedReadWriteAssetIds(selectQuery);
            	readOnlyResolvedAccountIds.addAll(resolvedAccountIds.get("READONLY"));
            	temporaryResultantSet = resolvedAccountIds.get("READWRITE");
            	if (readOnlyResolvedAccountIds!=null && !readOnlyResolvedAccountIds.isEmpty()) {
            		remainingInputAccountIds.removeAll(readOnlyResolvedAccountIds);
            	}
            }
            else {
            	temporaryResultantSet = getResultantSetIds(selectQuery);
            }
        
            // Newly granted accounts move from remaining to authorized; a null set from a failed
            // query grants nothing.
            if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                authorizedAccountIdsFromTheGivenList.addAll(temporaryResultantSet);
                remainingInputAccountIds.removeAll(temporaryResultantSet);
            }

            // Everything is resolved; parked readonly ids are returned to remaining before
            // leaving, so the caller still sees them as unauthorized.
            if (remainingInputAccountIds.isEmpty()) {
            	if (resolveReadWriteShareMode && readOnlyResolvedAccountIds!=null && !readOnlyResolvedAccountIds.isEmpty()) {
            		remainingInputAccountIds.addAll(readOnlyResolvedAccountIds);
            	}
                return;
            }

            // With the flag set, one granted account is enough: with 3 inputs and 1 granted, 2 < 3
            // and the call ends without the group, resource and criteria stages.
            if (returnIfAtleastOneAccountIsAuthorized && (remainingInputAccountIds.size() < initialInputAccountSize)) {
                return;
            }

            // account - usergroup sharing starts here
            ArrayList<Long> userGroupIds = PMPUtils.getUserGroupId(userId);
            boolean isUserGroupIdsExist = (userGroupIds != null) && !userGroupIds.isEmpty();

            if (isUserGroupIdsExist) {
                accountColumnQualifiedName = "Ptrx_AccountUserGroup.ACCOUNTID";
                if (resolveReadWriteShareMode) {// Read write mode resolved
                    selectQuery = ACCOUNT_IDS_ACCESSIBLE_ACCOUNT_TO_USERGROUP_QUERY_WITH_ACCESSTYPE_SELECTED;
                } else {
                    selectQuery = ACCOUNT_IDS_ACCESSIBLE_ACCOUNT_TO_USERGROUP_QUERY;
                }
                // Group ids become the IN list, e.g. [3, 8] gives 3,8; this branch only runs when
                // that list is non-empty.
                selectQuery = selectQuery.replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}", getCommaSeparatedStringFromInput(userGroupIds));
                selectQuery = selectQuery.replaceAll("\\$\\{ACCESSTYPE_CRITERIA\\}", getRangeCriteria("Ptrx_AccountUserGroup.ACCESSTYPE", commaSeparatedAccessTypeList, true));
                selectQuery = selectQuery.replaceAll("\\$\\{ACCOUNTID_CRITERIA\\}", getRangeCriteria(accountColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputAccountIds), true));
                selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(accountColumnQualifiedName, false));
                // Same parking of readonly-resolved ids as in the user stage, added to the same
                // set so the exits restore both stages' ids together.
                if (resolveReadWriteShareMode) {
                	HashMap<String,Set<Long>> resolvedAccountIds = getResolvedReadWriteAssetIds(selectQuery);
                	readOnlyResolvedAccountIds.addAll(resolvedAccountIds.get("READONLY"));
                	temporaryResultantSet = resolvedAccountIds.get("READWRITE");
                	if (readOnlyResolvedAccountIds!=null && !readOnlyResolvedAccountIds.isEmpty()) {
                		remainingInputAccountIds.removeAll(readOnlyResolvedAccountIds);
                	}
                }
                else {
                	temporaryResultantSet = getResultantSetIds(selectQuery);
                }
                
                if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                    authorizedAccountIdsFromTheGivenList.addAll(temporaryResultantSet);
                    remainingInputAccountIds.removeAll(temporaryResultantSet);
                }
                // Same exit handling as after the user stage: restore parked readonly ids, then
                // leave.
                if (remainingInputAccountIds.isEmpty()) {
                	if (resolveReadWriteShareMode && readOnlyResolvedAccountIds!=null && !readOnlyResolvedAccountIds.isEmpty()) {
                		remainingInputAccountIds.addAll(readOnlyResolvedAccountIds);
                	}
                    return;
                }

                if (returnIfAtleastOneAccountIsAuthorized && (remainingInputAccountIds.size() < initialInputAccountSize)) {
                    return;
                }
            }
        }

        // account - resource sharing starts here

        if (!checkAccountLevelsharingOnly) {
            // Maps each resource to its accounts, built only from the remaining account ids, so a
            // resource's list never includes accounts the caller did not ask about or that were
            // already granted.
            final HashMap<Long, ArrayList<Long>> resourceIdAccountIdsMap = getResourceIdAccountIdsMap(null, remainingInputAccountIds.toArray(new Long[remainingInputAccountIds.size()]));
            // A null map from a failed lookup, or an empty one, ends the call here and skips the
            // criteria-group stage too.
            if (resourceIdAccountIdsMap == null || resourceIdAccountIdsMap.isEmpty()) {
                return;
            }

            final Set<Long> resourceIds = resourceIdAccountIdsMap.keySet();
            final Set<Long> remainingInputResourceIds = new HashSet<Long>(resourceIds);
            final Set<Long> authorizedResourceIdsFromTheGivenList = new HashSet<Long>(remainingInputResourceIds.size());

            // Resource access is checked with skipCriteriaGroupValidation and
            // doNotComputeAccessibilityFromImplicitAccountShare both true. The second flag keeps
            // the resource checker from calling back into this method, so the two methods cannot
            // recurse into each other. For readwrite, complete shares are tried first and then
            // readwrite shares, the same order isResourceAccessible uses.
            switch (accessType) {
                case "complete":
                    accessibleSharedResourceIdsForGivenAccessTypeList(remainingInputResourceIds, authorizedResourceIdsFromTheGivenList, "complete", userId, true, true);
                    break;
                case "readonly":
                    // Normal read access resources
                    accessibleSharedResourceIdsForGivenAccessTypeList(remainingInputResourceIds, authorizedResourceIdsFromTheGivenList, "readonly", userId, true, true);
                    break;
                case "readwrite":
                    // edit accessible resources
                    accessibleSharedResourceIdsForGivenAccessTypeList(remainingInputResourceIds, authorizedResourceIdsFromTheGivenList, "complete", userId, true, true);
                    if (remainingInputResourceIds.isEmpty()) {
                        break;
                    }
                    accessibleSharedResourceIdsForGivenAccessTypeList(remainingInputResourceIds, authorizedResourceIdsFromTheGivenList, "readwrite", userId, true, true);
                    if (remainingInputResourceIds.isEmpty()) {
                        break;
                    }
                    break;
            }

            // Each granted resource grants all of its mapped accounts: with {100: [1, 2], 200:
            // [3]} and resource 100 granted, accounts 1 and 2 move to authorized and 3 stays
            // remaining.
            for (final Long authorizedResourceId : authorizedResourceIdsFromTheGivenList) {
                final ArrayList<Long> authorizedAccountIds = resourceIdAccountIdsMap.get(authorizedResourceId);
                if (authorizedAccountIds != null && !authorizedAccountIds.isEmpty()) {
                    authorizedAccountIdsFromTheGivenList.addAll(authorizedAccountIds);
                    remainingInputAccountIds.removeAll(authorizedAccountIds);
                }
            }

            if (remainingInputAccountIds.isEmpty()) {
            	if (resolveReadWriteShareMode && readOnlyResolvedAccountIds!=null && !readOnlyResolvedAccountIds.isEmpty()) {
            		remainingInputAccountIds.addAll(readOnlyResolvedAccountIds);
            	}
                return;
            }

            if (returnIfAtleastOneAccountIsAuthorized && (remainingInputAccountIds.size() < initialInputAccountSize)) {
                return;
            }
        }

        // criteria group sharing starts here
        final boolean isCriGrpNotExists = ResourceTabHandler.isCriGrpNotExists();
        // Criteria groups run unless ResourceTabHandler reports that none exist; technician and
        // super-admin ids are handed to its fragment builders.
        if (!isCriGrpNotExists) {
            final ArrayList<Long> technicians = new ArrayList<Long>(PMPUser.getResourceManagers().keySet());
            final ArrayList<Long> superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
            ArrayList<Long> groupIds = null;
            String criteria = "";
            String criteria1 = "";

            // read write mode resolution starts here
            accountColumnQualifiedName = "Ptrx_Account.ACCOUNTID";
            // Readwrite over criteria groups works by subtraction: run with readwrite fragments,
            // then with readonly fragments limited to that result, and remove the overlap. With
            // readwrite matches {1, 2, 3} and readonly matches {2}, only {1, 3} are granted.
            if (resolveReadWriteShareMode) {

                // obtaining account ids which has readwrite permission
                groupIds = ResourceTabHandler.getSharedResGrpUser(userId, "readwrite");
                criteria = ResourceTabHandler.getResGrpUserQuery(userId, superAdmins, technicians, "readwrite");
                criteria1 = ResourceTabHandler.getResGroupUserGroupQuery(userId, groupIds, superAdmins, technicians, "readwrite");

                selectQuery = CRITERIA_RESOURCEGROUP_QUERY_ACCOUNT;

                selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                // The account query has no resource filter; ACCOUNTID_CRITERIA alone limits it to
                // the remaining accounts.
                selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", "");
                selectQuery = selectQuery.replaceAll("\\$\\{ACCOUNTID_CRITERIA\\}", getRangeCriteria(accountColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputAccountIds), true));
                // The fragments from ResourceTabHandler pass through ClientUtil.escapeString
                // before being used as replacement text.
                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria));
                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteria1));
                selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(accountColumnQualifiedName, false));

                // temporary resultant set holds read write permitted account
                // ids
                temporaryResultantSet = getResultantSetIds(selectQuery);

                // Now obtaining account ids which has readonly permission
                groupIds = ResourceTabHandler.getSharedResGrpUser(userId, "readonly");
                criteria = ResourceTabHandler.getResGrpUserQuery(userId, superAdmins, technicians, "readonly");
                criteria1 = ResourceTabHandler.getResGroupUserGroupQuery(userId, groupIds, superAdmins, technicians, "readonly"); 

                selectQuery = CRITERIA_RESOURCEGROUP_QUERY_ACCOUNT;

                selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", "");
                // The readonly query is narrowed to the readwrite result rather than to remaining,
                // since only the overlap with that set matters for the subtraction.
                selectQuery = selectQuery.replaceAll("\\$\\{ACCOUNTID_CRITERIA\\}", getRangeCriteria(accountColumnQualifiedName, getCommaSeparatedStringFromInput(temporaryResultantSet), true));
                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria));
                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteria1));
                selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(accountColumnQualifiedName, false));

                // readOnlyAccountSet holds read only permitted account ids
                Set<Long> readOnlyAccountSet = getResultantSetIds(selectQuery);

                // eliminating account ids which also have readonly
                // permission from the readwrite list
                // (temporary resultant set readwrite-only)[((readwrite+readonly)-readonly)]
                temporaryResultantSet.removeAll(readOnlyAccountSet);
                // read write mode resolution ends here
            } //read write based criteria sharing ends here
            else {
                // For readonly accessTypeList is null and for complete it is {complete}; the array
                // is handed as is to the fragment builders.
                groupIds = ResourceTabHandler.getSharedResGrpUser(userId, accessTypeList);
                criteria = ResourceTabHandler.getResGrpUserQuery(userId, superAdmins, technicians, accessTypeList);
                criteria1 = ResourceTabHandler.getResGroupUserGroupQuery(userId, groupIds, superAdmins, technicians, accessTypeList);

                selectQuery = CRITERIA_RESOURCEGROUP_QUERY_ACCOUNT;

                selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", "");
                selectQuery = selectQuery.replaceAll("\\$\\{ACCOUNTID_CRITERIA\\}", getRangeCriteria(accountColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputAccountIds), true));
                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria));
                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteria1));
                selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(accountColumnQualifiedName, false));

                temporaryResultantSet = getResultantSetIds(selectQuery); 
            }
            // Criteria-group matches are granted; there is no exit here when remaining becomes
            // empty, so unless the early return below fires, the final restore still runs.
            if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                authorizedAccountIdsFromTheGivenList.addAll(temporaryResultantSet);
                remainingInputAccountIds.removeAll(temporaryResultantSet);
            }

            if (returnIfAtleastOneAccountIsAuthorized && (remainingInputAccountIds.size() < initialInputAccountSize)) {
                return;
            }
        }
        //criteria group based sharing ends here

        if (resolveReadWriteShareMode && readOnlyResolvedAccountIds!=null && !readOnlyResolvedAccountIds.isEmpty()) {
        	// Parked readonly ids go back into remaining at the normal end of the call as well.
        	remainingInputAccountIds.addAll(readOnlyResolvedAccountIds);
        }
    }

    /**
     * Runs every resource stage, including criteria groups and the implicit account share.
     */
    private static void accessibleSharedResourceIdsForGivenAccessTypeList(final Set<Long> remainingInputResourceIds, final Set<Long> authorizedResourceIdsFromTheGivenList, final String accessType, final Long userId) throws Exception {
        accessibleSharedResourceIdsForGivenAccessTypeList(remainingInputResourceIds, authorizedResourceIdsFromTheGivenList, accessType, userId, false, false);
    }

    /**
     * Moves resource ids from remaining to authorized through, in order: resource to user,
     * resource to user group, resource group to user, resource group to user group, criteria
     * groups unless skipCriteriaGroupValidation is set, and, for readonly checks unless
     * doNotComputeAccessibilityFromImplicitAccountShare is set, access through a shared account.
     * In readwrite mode, ids with any readonly share are parked in readOnlyResolvedResourceIds and
     * restored to remaining on exit.
     */
    private static void accessibleSharedResourceIdsForGivenAccessTypeList(final Set<Long> remainingInputResourceIds, final Set<Long> authorizedResourceIdsFromTheGivenList, final String accessType, final Long userId, final boolean skipCriteriaGroupValidation, final boolean doNotComputeAccessibilityFromImplicitAccountShare) throws Exception {
    	Set<Long> readOnlyResolvedResourceIds = new HashSet<Long>(); 
        if (accessType == null || accessType.trim().equals("")) {
            return;
        }

        // Access types are handled as in the account checker: readwrite widens to both types for
        // resolution, readonly drops the filter, and any other value such as complete matches only
        // itself.
        String[] accessTypeList = new String[] { accessType }; // Array of valid accessType gets updated if resolve mode is readwrite.
        // An empty remaining set returns at once; unlike the account checker, the two sets are not
        // checked for null here.
        if (remainingInputResourceIds.isEmpty()) {
            return;
        }

        boolean resolveReadWriteShareMode = false;
        if (accessType.equals("readwrite")) {// Read write mode resolved
            resolveReadWriteShareMode = true;
            accessTypeList = new String[] { "readwrite", "readonly" };
        } else if (accessType.equals("readonly")) {
            accessTypeList = null;
        }

        String selectQuery = "";
        String resourceColumnQualifiedName = "";
        Set<Long> temporaryResultantSet = null;
        final String commaSeparatedAccessTypeList = (accessTypeList == null) ? null : getCommaSeparatedStringFromInput(Arrays.asList(accessTypeList), true);

        //Resource - share starts here
            resourceColumnQualifiedName = "Ptrx_ResourceUser.RESOURCEID";
            // Stage one, direct resource shares to the user, always runs; the template differs
            // only in whether ACCESSTYPE is selected for resolution.
            if (resolveReadWriteShareMode) {// Read write mode resolved
                selectQuery = RESOURCE_IDS_ACCESSIBLE_RESOURCE_TO_USER_QUERY_WITH_ACCESSTYPE_SELECTED;
            } else {
                selectQuery = RESOURCE_IDS_ACCESSIBLE_RESOURCE_TO_USER_QUERY;
            }

            selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
            selectQuery = selectQuery.replaceAll("\\$\\{ACCESSTYPE_CRITERIA\\}", getRangeCriteria("Ptrx_ResourceUser.ACCESSTYPE", commaSeparatedAccessTypeList, true));
            // Limits the query to remaining resources, which is non-empty by the check above.
            selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", getRangeCriteria(resourceColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputResourceIds), true));
            selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceColumnQualifiedName, false));
          
            // Readonly-resolved resources are taken out of remaining so the group and criteria
            // stages cannot grant them in this call.
            if (resolveReadWriteShareMode) {
            	HashMap<String,Set<Long>> resolvedResourceIds = getResolvedReadWriteAssetIds(selectQuery);
            	readOnlyResolvedResourceIds.addAll(resolvedResourceIds.get("READONLY"));
            	temporaryResultantSet = resolvedResourceIds.get("READWRITE");
            	if (readOnlyResolvedResourceIds!=null && !readOnlyResolvedResourceIds.isEmpty()) {
            		remainingInputResourceIds.removeAll(readOnlyResolvedResourceIds);
            	}
            }
            else {
            	temporaryResultantSet = getResultantSetIds(selectQuery);	
            }
            
            if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                authorizedResourceIdsFromTheGivenList.addAll(temporaryResultantSet);
                remainingInputResourceIds.removeAll(temporaryResultantSet);
            }

            // All inputs are decided; parked readonly ids are put back so they report as
            // unauthorized, then the call ends.
            if (remainingInputResourceIds.isEmpty()) {
            	if (resolveReadWriteShareMode && readOnlyResolvedResourceIds!=null && !readOnlyResolvedResourceIds.isEmpty()) {
            		remainingInputResourceIds.addAll(readOnlyResolvedResourceIds);
            	}
                return;
            }

            // resource - usergroup sharing starts here
            ArrayList<Long> userGroupIds = PMPUtils.getUserGroupId(userId);
            boolean isUserGroupIdsExist = (userGroupIds != null) && !userGroupIds.isEmpty();

            if (isUserGroupIdsExist) {
                resourceColumnQualifiedName = "Ptrx_ResUserGroup.RESOURCEID";
                if (resolveReadWriteShareMode) {// Read write mode resolved
                    selectQuery = RESOURCE_IDS_ACCESSIBLE_RESOURCE_TO_USERGROUP_QUERY_WITH_ACCESSTYPE_SELECTED;
                } else {
                    selectQuery = RESOURCE_IDS_ACCESSIBLE_RESOURCE_TO_USERGROUP_QUERY;
                }
                // Filled only inside this branch, so the IN list always has at least one group id.
                selectQuery = selectQuery.replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}", getCommaSeparatedStringFromInput(userGroupIds));
                selectQuery = selectQuery.replaceAll("\\$\\{ACCESSTYPE_CRITERIA\\}", getRangeCriteria("Ptrx_ResUserGroup.ACCESSTYPE", commaSeparatedAccessTypeList, true));
                selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", getRangeCriteria(resourceColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputResourceIds), true));
                selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceColumnQualifiedName, false));
                
                if (resolveReadWriteShareMode) {
                	HashMap<String,Set<Long>> resolvedResourceIds = getResolvedReadWriteAssetIds(selectQuery);
                	readOnlyResolvedResourceIds.addAll(resolvedResourceIds.get("READONLY"));
                	temporaryResultantSet = resolvedResourceIds.get("READWRITE");
                	if (readOnlyResolvedResourceIds!=null && !readOnlyResolvedResourceIds.isEmpty()) {
                		remainingInputResourceIds.removeAll(readOnlyResolvedResourceIds);
                	}                    	
                }
                else {
                	temporaryResultantSet = getResultantSetIds(selectQuery);	
                }
                
                if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                    authorizedResourceIdsFromTheGivenList.addAll(temporaryResultantSet);
                    remainingInputResourceIds.removeAll(temporaryResultantSet);
                }

                if (remainingInputResourceIds.isEmpty()) {
                	if (resolveReadWriteShareMode && readOnlyResolvedResourceIds!=null && !readOnlyResolvedResourceIds.isEmpty()) {
                		remainingInputResourceIds.addAll(readOnlyResolvedResourceIds);
                	}
                    return;
                }
            }

            // resourcegroup - user sharing starts here
            resourceColumnQualifiedName = "Ptrx_ResourceGroupMembers.RESOURCEID";
            // Resource-group stage: a resource is reached through membership in a group shared to
            // the user, so the id filter and MSP range are on
            // Ptrx_ResourceGroupMembers.RESOURCEID.
            if (resolveReadWriteShareMode) {// Read write mode resolved
                selectQuery = RESOURCE_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USER_QUERY_WITH_ACCESSTYPE_SELECTED;
            } else {
                selectQuery = RESOURCE_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USER_QUERY;
            }

            selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
            // The ACCESSTYPE filter applies to the group share in Ptrx_ResGrpUser, not to any
            // share on the resource itself.
            selectQuery = selectQuery.replaceAll("\\$\\{ACCESSTYPE_CRITERIA\\}", getRangeCriteria("Ptrx_ResGrpUser.ACCESSTYPE", commaSeparatedAccessTypeList, true));
            selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", getRangeCriteria(resourceColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputResourceIds), true));
            selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceColumnQualifiedName, false));
            
            if (resolveReadWriteShareMode) {
            	HashMap<String,Set<Long>> resolvedResourceIds = getResolvedReadWriteAssetIds(selectQuery);
            	readOnlyResolvedResourceIds.addAll(resolvedResourceIds.get("READONLY"));
            	temporaryResultantSet = resolvedResourceIds.get("READWRITE");
            	if (readOnlyResolvedResourceIds!=null && !readOnlyResolvedResourceIds.isEmpty()) {
            		remainingInputResourceIds.removeAll(readOnlyResolvedResourceIds);
            	}                    	
            }
            else {
            	temporaryResultantSet = getResultantSetIds(selectQuery);	
            }
            
            if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                authorizedResourceIdsFromTheGivenList.addAll(temporaryResultantSet);
                remainingInputResourceIds.removeAll(temporaryResultantSet);
            }

            // Same exit as the earlier stages: restore parked readonly ids when nothing is left to
            // check.
            if (remainingInputResourceIds.isEmpty()) {
            	if (resolveReadWriteShareMode && readOnlyResolvedResourceIds!=null && !readOnlyResolvedResourceIds.isEmpty()) {
            		remainingInputResourceIds.addAll(readOnlyResolvedResourceIds);
            	}
                return;
            }

            // resourcegroup - usergroup sharing starts here
            if (isUserGroupIdsExist) {
                // Resource-group shares to the user's groups, reusing userGroupIds from the
                // earlier lookup.
                resourceColumnQualifiedName = "Ptrx_ResourceGroupMembers.RESOURCEID";
                if (resolveReadWriteShareMode) {// Read write mode resolved
                    selectQuery = RESOURCE_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERGROUP_QUERY_WITH_ACCESSTYPE_SELECTED;
                } else {
                    selectQuery = RESOURCE_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERGROUP_QUERY;
                }
                selectQuery = selectQuery.replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}", getCommaSeparatedStringFromInput(userGroupIds));
                selectQuery = selectQuery.replaceAll("\\$\\{ACCESSTYPE_CRITERIA\\}", getRangeCriteria("Ptrx_ResGrpUserGroup.ACCESSTYPE", commaSeparatedAccessTypeList, true));
                selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", getRangeCriteria(resourceColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputResourceIds), true));
                selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceColumnQualifiedName, false));
               
                if (resolveReadWriteShareMode) {
                	HashMap<String,Set<Long>> resolvedResourceIds = getResolvedReadWriteAssetIds(selectQuery);
                	readOnlyResolvedResourceIds.addAll(resolvedResourceIds.get("READONLY"));
                	temporaryResultantSet = resolvedResourceIds.get("READWRITE");
                	if (readOnlyResolvedResourceIds!=null && !readOnlyResolvedResourceIds.isEmpty()) {
                		remainingInputResourceIds.removeAll(readOnlyResolvedResourceIds);
                	}                    	
                }
                else {
                	temporaryResultantSet = getResultantSetIds(selectQuery);	
                }
                
                if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                    authorizedResourceIdsFromTheGivenList.addAll(temporaryResultantSet);
                    remainingInputResourceIds.removeAll(temporaryResultantSet);
                }

                if (remainingInputResourceIds.isEmpty()) {
                	if (resolveReadWriteShareMode && readOnlyResolvedResourceIds!=null && !readOnlyResolvedResourceIds.isEmpty()) {
                		remainingInputResourceIds.addAll(readOnlyResolvedResourceIds);
                	}
                    return;
                }
            } //resourcegroup based sharing ends here      

        // criteria group sharing starts here
        if (!skipCriteriaGroupValidation) {
            // Criteria groups are skipped when the caller asks for it or when no criteria groups
            // exist.
            final boolean isCriGrpNotExists = ResourceTabHandler.isCriGrpNotExists();
            if (!isCriGrpNotExists) {
                ArrayList<Long> technicians = new  ArrayList<Long>(PMPUser.getResourceManagers().keySet());
                ArrayList<Long> superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
                ArrayList<Long> groupIds = null;
                String criteria = "";
                String criteria1 = "";

                // read write mode resolution starts here
                resourceColumnQualifiedName = "Ptrx_Resource.RESOURCEID";
                // Readwrite criteria access is readwrite matches minus readonly matches, the same
                // subtraction as in the account checker, using the resource template so resources
                // without accounts can match.
                if (resolveReadWriteShareMode) {

                    // obtaining resource ids which has readwrite permission
                    groupIds = ResourceTabHandler.getSharedResGrpUser(userId, "readwrite");
                    criteria = ResourceTabHandler.getResGrpUserQuery(userId, superAdmins, technicians, "readwrite");
                    criteria1 = ResourceTabHandler.getResGroupUserGroupQuery(userId, groupIds, superAdmins, technicians, "readwrite");

                    selectQuery = CRITERIA_RESOURCEGROUP_QUERY_RESOURCE;

                    selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                    // Here RESOURCEID_CRITERIA carries the remaining resources and
                    // ACCOUNTID_CRITERIA is emptied, the reverse of the account checker.
                    selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", getRangeCriteria(resourceColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputResourceIds), true));
                    selectQuery = selectQuery.replaceAll("\\$\\{ACCOUNTID_CRITERIA\\}", "");
                    selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria));
                    selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteria1));
                    selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceColumnQualifiedName, false));

                    // temporary resultant set holds read write permitted resource
                    // ids
                    temporaryResultantSet = getResultantSetIds(selectQuery);

                    // Now obtaining resource ids which has readonly permission
                    groupIds = ResourceTabHandler.getSharedResGrpUser(userId, "readonly");
                    criteria = ResourceTabHandler.getResGrpUserQuery(userId, superAdmins, technicians, "readonly");
                    criteria1 = ResourceTabHandler.getResGroupUserGroupQuery(userId, groupIds, superAdmins, technicians, "readonly"); 

                    selectQuery = CRITERIA_RESOURCEGROUP_QUERY_RESOURCE;

                    selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                    // The readonly pass is limited to the readwrite result, since only that
                    // overlap is subtracted.
                    selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", getRangeCriteria(resourceColumnQualifiedName, getCommaSeparatedStringFromInput(temporaryResultantSet), true));
                    selectQuery = selectQuery.replaceAll("\\$\\{ACCOUNTID_CRITERIA\\}", "");
                    selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria));
                    selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteria1));
                    selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceColumnQualifiedName, false));

                    // readOnlyResourcestSet holds read only permitted resource ids
                    final Set<Long> readOnlyResourcestSet = getResultantSetIds(selectQuery);

                    // eliminating resource ids which also have readonly
                    // permission from temporary resultant set and finally
                    // readwrite-only obtained (temporary resultant contains
                    // (readwrite+readonly)-readonly=readwrite-only)
                    temporaryResultantSet.removeAll(readOnlyResourcestSet);
                    // read write mode resolution ends here
                } //read write based criteria group sharing ends here
                else {   
                    // Non-readwrite criteria check in one pass, with the access type array handed
                    // to the fragment builders unchanged.
                    groupIds = ResourceTabHandler.getSharedResGrpUser(userId, accessTypeList);
                    criteria = ResourceTabHandler.getResGrpUserQuery(userId, superAdmins, technicians, accessTypeList);
                    criteria1 = ResourceTabHandler.getResGroupUserGroupQuery(userId, groupIds, superAdmins, technicians, accessTypeList);

                    selectQuery = CRITERIA_RESOURCEGROUP_QUERY_RESOURCE;

                    selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                    selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", getRangeCriteria(resourceColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputResourceIds), true));
                    selectQuery = selectQuery.replaceAll("\\$\\{ACCOUNTID_CRITERIA\\}", "");
                    selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria));
                    selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteria1));
                    selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceColumnQualifiedName, false));

                    temporaryResultantSet = getResultantSetIds(selectQuery); 
                }

                // Criteria matches are granted with no exit afterward, so the implicit account
                // stage still sees any ids left.
                if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                    authorizedResourceIdsFromTheGivenList.addAll(temporaryResultantSet);
                    remainingInputResourceIds.removeAll(temporaryResultantSet);
                }
            }          
        } //criteria group based sharing ends here

        // a resource is readonly accessible when one of its accounts is shared with the user
        if (!doNotComputeAccessibilityFromImplicitAccountShare) {
        	if (accessType.equals("readonly")) {//only if readonly access type is explicitly given, account shares grant access to the resource
        		// Accounts of the still-remaining resources, grouped by resource; a resource with
        		// no accounts is absent from the map and cannot be granted this way.
        		final HashMap<Long, ArrayList<Long>> resourceIdAccountIdsMap = getResourceIdAccountIdsMap(remainingInputResourceIds.toArray(new Long[remainingInputResourceIds.size()]), null);
        		if (resourceIdAccountIdsMap == null || resourceIdAccountIdsMap.isEmpty()) { //no accounts are part of remaining input resource ids
        			//then dont compute anything
        		}//else part start: there are accounts for remaining input resource
        		else {
        			final Set<Map.Entry<Long, ArrayList<Long>>> entries = resourceIdAccountIdsMap.entrySet();
        			for(final Map.Entry<Long, ArrayList<Long>> entry: entries) {//each resource.account map entry
        				final Long resourceId = entry.getKey();
        				final ArrayList<Long> remainingAccouuntIdsList = entry.getValue();
        				// A fresh copy per resource, so the account checker can shrink it without
        				// touching the map's list, which the size comparison below needs.
        				final Set<Long> remainingAccouuntIds = new HashSet(remainingAccouuntIdsList);
        				final Set<Long> authorizedAccountIdsFromTheGivenList = new HashSet();
        				// checkAccountLevelsharingOnly skips the resource stage in the account
        				// checker, so it cannot call back into this method; the readonly type
        				// removes the ACCESSTYPE filter so a share of any type counts, and the
        				// last flag stops at the first granted account.
        				accessibleSharedAccountIdsForGivenAccessTypeList(remainingAccouuntIds,authorizedAccountIdsFromTheGivenList,"readonly",userId,true,true);//allowing only readonly access type
        				// Any shrink means at least one account was granted: resource 50 with
        				// accounts [7, 8], where 8 is shared to one of the user's groups, leaves
        				// [7], size 1 below 2, so 50 is granted.
        				if (remainingAccouuntIds.size() <remainingAccouuntIdsList.size() ) {//there are some account which is authorized either by user or usergroup sharing
        					authorizedResourceIdsFromTheGivenList.add(resourceId);//hence authorizing the resource through the implicit account share
        					remainingInputResourceIds.remove(resourceId); //removing this entry from  check filter
        				}
        			}//end of resource.account map entry 
        			
        		}//end of else part start: there are accounts for remaining input resource
        	}
        }
        
        // Final restore of parked readonly ids for the paths that reach the end of the method.
        if (resolveReadWriteShareMode && readOnlyResolvedResourceIds!=null && !readOnlyResolvedResourceIds.isEmpty()) {
        	remainingInputResourceIds.addAll(readOnlyResolvedResourceIds);
        }
    }

    /**
     * Checks resource ids for accessPermission complete, readonly or readwrite and returns
     * AUTHORIZED and UNAUTHORIZED arrays, or null for a null or empty input; duplicate inputs
     * collapse in the sets. Owned resources are granted first and the rest go through the shared
     * checker. accessPermission must be non-null, because a switch on a null String throws
     * NullPointerException; any other value leaves everything not owned unauthorized.
     */
    static HashMap<String, Long[]> isResourceAccessible(Long loggedInUserId, String accessPermission, Long[] resourceIds) throws Exception {
        if (resourceIds == null || resourceIds.length == 0) {
            return null;
        }

        HashMap<String, Long[]> result = new HashMap<String, Long[]>(2);
        Set<Long> remainingInputResourceIds = new HashSet<Long>();
        Collections.addAll(remainingInputResourceIds, resourceIds);
        Set<Long> authorizedResourceIdsFromTheGivenList = new HashSet<Long>(remainingInputResourceIds.size());
        Set<Long> tempResourceIds = null;

        // For owner cases
        tempResourceIds = getOwnedResourceIdsFromInput(resourceIds, loggedInUserId);
        if (tempResourceIds != null && !tempResourceIds.isEmpty()) {
            authorizedResourceIdsFromTheGivenList.addAll(tempResourceIds);
            remainingInputResourceIds.removeAll(tempResourceIds);
        }

        if (!remainingInputResourceIds.isEmpty()) {
            switch (accessPermission) {
                case "complete":
                    accessibleSharedResourceIdsForGivenAccessTypeList(remainingInputResourceIds, authorizedResourceIdsFromTheGivenList, "complete", loggedInUserId);
                    break;
                case "readonly":
                    accessibleSharedResourceIdsForGivenAccessTypeList(remainingInputResourceIds, authorizedResourceIdsFromTheGivenList, "readonly", loggedInUserId);
                    break;
                case "readwrite":
                    // Readwrite is met by a complete share, or by a readwrite share with no
                    // readonly share alongside; the complete pass runs first so those ids are
                    // settled before the resolving pass, which can park and restore readonly ids.
                    accessibleSharedResourceIdsForGivenAccessTypeList(remainingInputResourceIds, authorizedResourceIdsFromTheGivenList, "complete", loggedInUserId);
                    if (remainingInputResourceIds.isEmpty()) {
                        break;
                    } else {
                        accessibleSharedResourceIdsForGivenAccessTypeList(remainingInputResourceIds, authorizedResourceIdsFromTheGivenList, "readwrite", loggedInUserId);
                    }
                    if (remainingInputResourceIds.isEmpty()) {
                        break;
                    }
                    break;
            }
        }

        // Array order comes from HashSet iteration and is unspecified.
        result.put("AUTHORIZED", authorizedResourceIdsFromTheGivenList.toArray(new Long[authorizedResourceIdsFromTheGivenList.size()]));
        result.put("UNAUTHORIZED", remainingInputResourceIds.toArray(new Long[remainingInputResourceIds.size()]));

        return result;
    }

    /**
     * Resource-group version with only two stages, resource group to user and then to the user's
     * groups; there is no criteria-group or implicit stage. Readonly-resolved group ids are parked
     * and restored as in the resource checker.
     */
    private static void accessibleSharedResourceGroupIdsForGivenAccessTypeList(final Set<Long> remainingInputResourceGroupIds, final Set<Long> authorizedResourceGroupIdsFromTheGivenList, final String accessType, final Long userId) throws Exception {
    	Set<Long> readOnlyResolvedResourceGroupIds = new HashSet<Long>(); 
        if (accessType == null || accessType.trim().equals("")) {
            return;
        }

        String[] accessTypeList  = new String[] { accessType }; 
        if (remainingInputResourceGroupIds.isEmpty()) {
            return;
        }
       
      boolean resolveReadWriteShareMode = false;
      if (accessType.equals("readwrite")) {// Read write mode resolved
          resolveReadWriteShareMode = true;
          accessTypeList = new String[] { "readwrite", "readonly" };
      } else if (accessType.equals("readonly")) {
          accessTypeList = null;
      }
        
        String selectQuery = "";
        String resourceGroupColumnQualifiedName = "";
        Set<Long> temporaryResultantSet = null;
        final String commaSeparatedAccessTypeList = (accessTypeList == null) ? null : getCommaSeparatedStringFromInput(Arrays.asList(accessTypeList), true);

        // Groups are looked up before the first stage, though only the second stage uses them.
        ArrayList<Long> userGroupIds = PMPUtils.getUserGroupId(userId);
        boolean isUserGroupIdsExist = (userGroupIds != null) && !userGroupIds.isEmpty();

            resourceGroupColumnQualifiedName = "Ptrx_ResGrpUser.GROUPID";
            if (resolveReadWriteShareMode) {// Read write mode resolved
                selectQuery = RESOURCEGROUP_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USER_QUERY_WITH_ACCESSTYPE_SELECTED;
            } else {
                selectQuery = RESOURCEGROUP_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERQUERY;
            }

            selectQuery = selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
            selectQuery = selectQuery.replaceAll("\\$\\{ACCESSTYPE_CRITERIA\\}", getRangeCriteria("Ptrx_ResGrpUser.ACCESSTYPE", commaSeparatedAccessTypeList, true));
            // Both the ACCESSTYPE and GROUPID filters target Ptrx_ResGrpUser columns in this
            // stage.
            selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEGROUPID_CRITERIA\\}", getRangeCriteria(resourceGroupColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputResourceGroupIds),true));
            selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceGroupColumnQualifiedName, false));
        
            if (resolveReadWriteShareMode) {
            	HashMap<String,Set<Long>> resolvedResourceIds = getResolvedReadWriteAssetIds(selectQuery);
            	readOnlyResolvedResourceGroupIds.addAll(resolvedResourceIds.get("READONLY"));
            	temporaryResultantSet = resolvedResourceIds.get("READWRITE");
            	if (readOnlyResolvedResourceGroupIds!=null && !readOnlyResolvedResourceGroupIds.isEmpty()) {
            		remainingInputResourceGroupIds.removeAll(readOnlyResolvedResourceGroupIds);
            	}
            }
            else {
            	temporaryResultantSet = getResultantSetIds(selectQuery);
            }
            if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                authorizedResourceGroupIdsFromTheGivenList.addAll(temporaryResultantSet);
                remainingInputResourceGroupIds.removeAll(temporaryResultantSet);
            }

            // Every input decided in the user stage; parked readonly groups are put back and the
            // group stage is not run.
            if (remainingInputResourceGroupIds.isEmpty()) {
            	if (resolveReadWriteShareMode && readOnlyResolvedResourceGroupIds!=null && !readOnlyResolvedResourceGroupIds.isEmpty()) {
            		remainingInputResourceGroupIds.addAll(readOnlyResolvedResourceGroupIds);
            	}
                return;
            }

            // resourcegroup - usergroup sharing starts here
            if (isUserGroupIdsExist) {
                resourceGroupColumnQualifiedName = "Ptrx_ResGrpUserGroup.GROUPID";
                if (resolveReadWriteShareMode) {// Read write mode resolved
                    selectQuery = RESOURCEGROUP_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERGROUP_QUERY_WITH_ACCESSTYPE_SELECTED;
                } else {
                    selectQuery = RESOURCEGROUP_IDS_ACCESSIBLE_RESOURCEGROUP_TO_USERGROUP_QUERY;
                }
                selectQuery = selectQuery.replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}", getCommaSeparatedStringFromInput(userGroupIds));
                selectQuery = selectQuery.replaceAll("\\$\\{ACCESSTYPE_CRITERIA\\}", getRangeCriteria("Ptrx_ResGrpUserGroup.ACCESSTYPE", commaSeparatedAccessTypeList, true));
                selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEGROUPID_CRITERIA\\}", getRangeCriteria(resourceGroupColumnQualifiedName, getCommaSeparatedStringFromInput(remainingInputResourceGroupIds), true));
                selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceGroupColumnQualifiedName, false));
               
                if (resolveReadWriteShareMode) {
                	HashMap<String,Set<Long>> resolvedResourceIds = getResolvedReadWriteAssetIds(selectQuery);
                	readOnlyResolvedResourceGroupIds.addAll(resolvedResourceIds.get("READONLY"));
                	temporaryResultantSet = resolvedResourceIds.get("READWRITE");
                	if (readOnlyResolvedResourceGroupIds!=null && !readOnlyResolvedResourceGroupIds.isEmpty()) {
                		remainingInputResourceGroupIds.removeAll(readOnlyResolvedResourceGroupIds);
                	}                    	
                }
                else {
                	temporaryResultantSet = getResultantSetIds(selectQuery);	
                }
                
                if (temporaryResultantSet != null && !temporaryResultantSet.isEmpty()) {
                    authorizedResourceGroupIdsFromTheGivenList.addAll(temporaryResultantSet);
                    remainingInputResourceGroupIds.removeAll(temporaryResultantSet);
                }

                if (remainingInputResourceGroupIds.isEmpty()) {
                	if (resolveReadWriteShareMode && readOnlyResolvedResourceGroupIds!=null && !readOnlyResolvedResourceGroupIds.isEmpty()) {
                		remainingInputResourceGroupIds.addAll(readOnlyResolvedResourceGroupIds);
                	}
                    return;
                }     
            }
            
            // End of both stages: parked readonly groups go back to remaining so they report as
            // unauthorized.
            if (resolveReadWriteShareMode && readOnlyResolvedResourceGroupIds!=null && !readOnlyResolvedResourceGroupIds.isEmpty()) {
            	remainingInputResourceGroupIds.addAll(readOnlyResolvedResourceGroupIds);
            }
    }

    /**
     * Same flow as isResourceAccessible for resource-group ids: owned groups first, then shared
     * checks, with readwrite met by a complete share before a resolved readwrite one; null for a
     * null or empty input.
     */
    static HashMap<String, Long[]> isResourceGroupAccessible(Long loggedInUserId, String accessPermission, Long[] resourceGroupIds) throws Exception {
        if (resourceGroupIds == null || resourceGroupIds.length == 0) {
            return null;
        }

        HashMap<String, Long[]> result = new HashMap<String, Long[]>(2);
        Set<Long> remainingInputResourceGroupIds = new HashSet<Long>();
        Collections.addAll(remainingInputResourceGroupIds, resourceGroupIds);
        Set<Long> authorizedResourceGroupIdsFromTheGivenList = new HashSet<Long>(remainingInputResourceGroupIds.size());
        Set<Long> tempResourceGroupIds = null;

        // For owner cases
        tempResourceGroupIds = getOwnedResourceGroupIdsFromInput(resourceGroupIds, loggedInUserId);
        if (tempResourceGroupIds != null && !tempResourceGroupIds.isEmpty()) {
            authorizedResourceGroupIdsFromTheGivenList.addAll(tempResourceGroupIds);
            remainingInputResourceGroupIds.removeAll(tempResourceGroupIds);
        }

        if (!remainingInputResourceGroupIds.isEmpty()) {
            switch (accessPermission) {
                case "complete":
                    accessibleSharedResourceGroupIdsForGivenAccessTypeList(remainingInputResourceGroupIds, authorizedResourceGroupIdsFromTheGivenList, "complete", loggedInUserId);
                    break;
                case "readonly":
                    accessibleSharedResourceGroupIdsForGivenAccessTypeList(remainingInputResourceGroupIds, authorizedResourceGroupIdsFromTheGivenList, "readonly", loggedInUserId);
                    break;
                case "readwrite":
                    accessibleSharedResourceGroupIdsForGivenAccessTypeList(remainingInputResourceGroupIds, authorizedResourceGroupIdsFromTheGivenList, "complete", loggedInUserId);
                    if (remainingInputResourceGroupIds.isEmpty()) {
                        break;
                    } else {
                        accessibleSharedResourceGroupIdsForGivenAccessTypeList(remainingInputResourceGroupIds, authorizedResourceGroupIdsFromTheGivenList, "readwrite", loggedInUserId);
                    }
                    break;
            }
        }

        result.put("AUTHORIZED", authorizedResourceGroupIdsFromTheGivenList.toArray(new Long[authorizedResourceGroupIdsFromTheGivenList.size()]));
        result.put("UNAUTHORIZED", remainingInputResourceGroupIds.toArray(new Long[remainingInputResourceGroupIds.size()]));

        return result;
    }

    // returns account id list for each resource id
    private static HashMap<Long, ArrayList<Long>> getResourceIdAccountIdsMap(Long[] resourceIds, Long[] accountIds) {
        // Built with the persistence SelectQuery API, not an SQL string. Either array may be null
        // or empty; when both are given the two filters are ANDed, and when neither is given the
        // empty map is returned without a query. A DataAccessException is printed and yields null,
        // as does a result without the Ptrx_Account table, so callers must check for both null and
        // empty.
        final HashMap<Long, ArrayList<Long>> resourceIdAccountIdsMap = new HashMap<Long, ArrayList<Long>>();
        Criteria crit = null;
        final SelectQuery query = new SelectQueryImpl(new Table("Ptrx_Account"));
        Column col = new Column("Ptrx_Account", "RESOURCEID");
        query.addSelectColumn(col);
        // Sorting by resource and then account keeps each resource's list in ascending account
        // order.
        query.addSortColumn(new SortColumn(col, true));
        if (resourceIds != null && resourceIds.length > 0) {
            crit = new Criteria(col, resourceIds, 8);
        }

        col = new Column("Ptrx_Account", "ACCOUNTID");
        query.addSelectColumn(col);
        query.addSortColumn(new SortColumn(col, true));
        if (accountIds != null && accountIds.length > 0) {
            if (crit == null) {
                crit = new Criteria(col, accountIds, 8);
            } else {
                crit = crit.and(new Criteria(col, accountIds, 8));
            }
        }
        if (crit == null) {
            return resourceIdAccountIdsMap;
        }

        query.setCriteria(crit);
        try {
            final DataObject dobj = PersistenceHandler.persistence.get(query);
            if (!dobj.containsTable("Ptrx_Account")) {
                return null;
            }
            final Iterator<Row> it = dobj.getRows("Ptrx_Account");
            while (it.hasNext()) {
                final Row rw = it.next();
                Long resourceId = (Long) rw.get("RESOURCEID");
                // Rows (100, 1), (100, 2), (200, 3) produce {100: [1, 2], 200: [3]}; a list is
                // created the first time a resource is seen and put back after each add.
                ArrayList<Long> accountIdList = resourceIdAccountIdsMap.get(resourceId);
                if (accountIdList == null) {
                    accountIdList = new ArrayList<Long>();
                }
                accountIdList.add((Long) rw.get("ACCOUNTID"));
                resourceIdAccountIdsMap.put(resourceId, accountIdList);
            }
            return resourceIdAccountIdsMap;
        } catch (DataAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Account counterpart of isResourceAccessible: owned accounts first, then the account checker
     * with all its stages. Readwrite tries complete first, then readwrite with readonly
     * resolution. Returns null for a null or empty input; accessPermission must be non-null for
     * the switch.
     */
    static HashMap<String, Long[]> isAccountAccessible(Long loggedInUserId, String accessPermission, Long[] accountIds) throws Exception {
        if (accountIds == null || accountIds.length == 0) {
            return null;
        }

        HashMap<String, Long[]> result = new HashMap<String, Long[]>(2);
        Set<Long> remainingInputAccountIds = new HashSet<Long>();
        Collections.addAll(remainingInputAccountIds, accountIds);
        Set<Long> authorizedAccountIdsFromTheGivenList = new HashSet<Long>(remainingInputAccountIds.size());
        Set<Long> tempAccountIds = null;

        // For owner cases
        tempAccountIds = getOwnedAccountIdsFromInput(accountIds, loggedInUserId);
        if (tempAccountIds != null && !tempAccountIds.isEmpty()) {
            authorizedAccountIdsFromTheGivenList.addAll(tempAccountIds);
            remainingInputAccountIds.removeAll(tempAccountIds);
        }

        if (!remainingInputAccountIds.isEmpty()) {
            switch (accessPermission) {
                case "complete":
                    accessibleSharedAccountIdsForGivenAccessTypeList(remainingInputAccountIds, authorizedAccountIdsFromTheGivenList, "complete", loggedInUserId);
                    break;
                case "readonly":
                    accessibleSharedAccountIdsForGivenAccessTypeList(remainingInputAccountIds, authorizedAccountIdsFromTheGivenList, "readonly", loggedInUserId);
                    break;
                case "readwrite":
                    accessibleSharedAccountIdsForGivenAccessTypeList(remainingInputAccountIds, authorizedAccountIdsFromTheGivenList, "complete", loggedInUserId);
                    if (remainingInputAccountIds.isEmpty()) {
                        break;
                    } else {
                        accessibleSharedAccountIdsForGivenAccessTypeList(remainingInputAccountIds, authorizedAccountIdsFromTheGivenList, "readwrite", loggedInUserId);
                    }
                    if (remainingInputAccountIds.isEmpty()) {
                        break;
                    }
                    break;
            }
        }

        result.put("AUTHORIZED", authorizedAccountIdsFromTheGivenList.toArray(new Long[authorizedAccountIdsFromTheGivenList.size()]));
        result.put("UNAUTHORIZED", remainingInputAccountIds.toArray(new Long[remainingInputAccountIds.size()]));

        return result;
    }

    /**
     * Agents are authorized only by ownership, through Ptrx_AgentOwnerMapping joined to
     * Ptrx_AgentInfo, so an agent id with no Ptrx_AgentInfo row stays unauthorized.
     */
    static HashMap<String, Long[]> isAgentAccessible(Long loggedInUserId, String accessPermission, Long[] agentIds) throws Exception {
        if (agentIds == null || agentIds.length == 0) {
            return null;
        }

        HashMap<String, Long[]> result = new HashMap<String, Long[]>(2);
        Set<Long> remainingInputAgentIds = new HashSet<Long>();
        Collections.addAll(remainingInputAgentIds, agentIds);
        Set<Long> authorizedAgentIdsFromTheGivenList = new HashSet<Long>(remainingInputAgentIds.size());
        Set<Long> tempAgentIds = null;

        tempAgentIds = getOwnedAgentIdsFromInput(agentIds, loggedInUserId);
        if (tempAgentIds != null && !tempAgentIds.isEmpty()) {
            authorizedAgentIdsFromTheGivenList.addAll(tempAgentIds);
            remainingInputAgentIds.removeAll(tempAgentIds);
        }
        result.put("AUTHORIZED", authorizedAgentIdsFromTheGivenList.toArray(new Long[authorizedAgentIdsFromTheGivenList.size()]));
        result.put("UNAUTHORIZED", remainingInputAgentIds.toArray(new Long[remainingInputAgentIds.size()]));

        return result;
    }
    
    /**
     * Returns null for a null or empty id list and otherwise passes straight to OrganizationUtil.
     */
    static Map<String, Long[]> isOrganizationAccessible(Long loggedInUserId, Long[] orgIds) throws Exception {
        if (orgIds == null || orgIds.length == 0) {
                return null;
        }
        return OrganizationUtil.isOrganizationAccessible(loggedInUserId, orgIds);
    }
    
	/**
	 * Splits ids into AUTHORIZED and UNAUTHORIZED by whether they fall in the id range of the
	 * current organization, as taken from the thread-local org id. Each range is a two-element
	 * array read as inclusive lower and upper bounds. If the logged in user is outside the ranges
	 * allowed for the current context, every id is returned unauthorized.
	 */
	public static HashMap<String, Long[]> isIdsBoundedToCurrentOrg(Long loggedInUserId, Long[] boundaryIds) throws Exception {
		if (boundaryIds == null || boundaryIds.length == 0) {
			return null;
		}
		HashMap<String, Long[]> result = new HashMap<String, Long[]>(2);
		Set<Long> invalidBoundaryIds = new HashSet<>();
		Set<Long> validBoundaryIds = new HashSet<>();

		HashMap<Long, Long[]> orgIdRangeHashmap = OrganizationUtil.getInstance().getOrganizationIdRange();
		Long mspOrgId = MSPUtil.getMSPOrgId();
		// The org id comes from the thread-local as a string; Long.parseLong throws
		// NumberFormatException if it is not numeric.
		Long currentOrgId = Long.parseLong(MSPUtil.getOrgIdFromThreadLocal());
		Long mspOrgIdRange[] = orgIdRangeHashmap.get(mspOrgId);
		// Both the MSP and the current organization must have an entry in the range map, since the
		// arrays are indexed without a null check.
		Long currentOrgIdRange[] = orgIdRangeHashmap.get(currentOrgId);
		
		// When the current organization is the MSP organization only the MSP range counts: with
		// range [1, 999], ids 5 and 999 are valid and 1000 is not.
		if (mspOrgId.equals(currentOrgId)) {
			// A logged in user outside the MSP range makes every id invalid.
			if (mspOrgIdRange[0] > loggedInUserId || loggedInUserId > mspOrgIdRange[1]) {
				Collections.addAll(invalidBoundaryIds, boundaryIds);
				result.put("AUTHORIZED", validBoundaryIds.toArray(new Long[validBoundaryIds.size()]));
				result.put("UNAUTHORIZED", invalidBoundaryIds.toArray(new Long[invalidBoundaryIds.size()]));
				return result;
			}

			// Only ids within the MSP range are valid.
			for (Long boundaryId : boundaryIds) {
				if (mspOrgIdRange[0] <= boundaryId && boundaryId <= mspOrgIdRange[1]) {
					validBoundaryIds.add(boundaryId);
				} else {
					invalidBoundaryIds.add(boundaryId);
				}
			}
		} else {
			// Organization specific loggedInUserId.
			if (mspOrgIdRange[0] <= loggedInUserId && loggedInUserId <= mspOrgIdRange[1]) {
				// if the currently logged in user is an MSP user then we need to check whether
				// the user has access to the current organization.
				if (!OrganizationUtil.isOrganizationAccessible(loggedInUserId, currentOrgId.longValue())) {
					// An MSP-range user without access to the current organization gets every id
					// rejected and the loop below is skipped.
					Collections.addAll(invalidBoundaryIds, boundaryIds);
					result.put("AUTHORIZED", validBoundaryIds.toArray(new Long[validBoundaryIds.size()]));
					result.put("UNAUTHORIZED", invalidBoundaryIds.toArray(new Long[invalidBoundaryIds.size()]));
					return result;
				}
			} else if (currentOrgIdRange[0] <= loggedInUserId && loggedInUserId <= currentOrgIdRange[1]) {
				// valid
			} else {
				// A user in neither range gets every id rejected.
				Collections.addAll(invalidBoundaryIds, boundaryIds);
				result.put("AUTHORIZED", validBoundaryIds.toArray(new Long[validBoundaryIds.size()]));
				result.put("UNAUTHORIZED", invalidBoundaryIds.toArray(new Long[invalidBoundaryIds.size()]));
				return result;
			}

			// Per-id check for a non-MSP organization. With the current range [2000, 2999] and MSP
			// range [1, 999]: 2500 is valid, 500 is valid only if OrganizationUtil allows that id
			// into the current organization, and 5000 is invalid.
			for (Long boundaryId : boundaryIds) {
				if (currentOrgIdRange[0] <= boundaryId && boundaryId <= currentOrgIdRange[1]) {
					// belongs to the current organization
					validBoundaryIds.add(boundaryId);
				} else if (mspOrgIdRange[0] <= boundaryId && boundaryId <= mspOrgIdRange[1]) {
					// MSP range id: valid only if it has access to the current organization
					if (OrganizationUtil.isOrganizationAccessible(boundaryId, currentOrgId.longValue())) {
						validBoundaryIds.add(boundaryId);
					} else {
						invalidBoundaryIds.add(boundaryId);
					}
				} else {
					invalidBoundaryIds.add(boundaryId);
				}
			}
		}
		// Both keys are always present; the order within each array is unspecified.
		result.put("AUTHORIZED", validBoundaryIds.toArray(new Long[validBoundaryIds.size()]));
		result.put("UNAUTHORIZED", invalidBoundaryIds.toArray(new Long[invalidBoundaryIds.size()]));
		return result;
	}
    
    /**
     * Returns the input resources whose Ptrx_Owner row names the user; null for an empty input or
     * a failed query. The ids are written into the SQL text as an IN list.
     */
    private static Set<Long> getOwnedResourceIdsFromInput(final Long[] resourceIds, final Long userId) throws Exception {
        if (resourceIds == null || resourceIds.length == 0) {
            return null;
        }

        String resourceColumnQualifiedName = "Ptrx_Owner.RESOURCEID";
        String selectQuery = RESOURCE_IDS_ACCESSIBLE_OWNED_QUERY.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
        selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID_CRITERIA\\}", getRangeCriteria(resourceColumnQualifiedName, getCommaSeparatedStringFromInput(Arrays.asList(resourceIds)), true));
        selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceColumnQualifiedName, false));

        return getResultantSetIds(selectQuery);
    }

    /**
     * Owned accounts are those whose resource is owned by the user, found by joining Ptrx_Owner to
     * Ptrx_Account; the IN filter and MSP range use Ptrx_Account.ACCOUNTID.
     */
    private static Set<Long> getOwnedAccountIdsFromInput(final Long[] accountIds, final Long userId) {
        if (accountIds == null || accountIds.length == 0) {
            return null;
        }

        String accountColumnQualifiedName = "Ptrx_Account.ACCOUNTID";
        String selectQuery = ACCOUNT_IDS_ACCESSIBLE_OWNED_QUERY.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
        selectQuery = selectQuery.replaceAll("\\$\\{ACCOUNTID_CRITERIA\\}", getRangeCriteria(accountColumnQualifiedName, getCommaSeparatedStringFromInput(Arrays.asList(accountIds)), true));
        selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(accountColumnQualifiedName, false));

        return getResultantSetIds(selectQuery);
    }

    /**
     * Owned groups are those whose Ptrx_ResourceGroup.USERID is the user; returns null for an
     * empty input or a failed query.
     */
    private static Set<Long> getOwnedResourceGroupIdsFromInput(final Long[] resourceGroupIds, final Long userId) throws Exception {
        if (resourceGroupIds == null || resourceGroupIds.length == 0) {
            return null;
        }

        String resourceGroupColumnQualifiedName = "Ptrx_ResourceGroup.GROUPID";
        String selectQuery = RESOURCEGROUP_IDS_ACCESSIBLE_OWNED_QUERY.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
        selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEGROUPID_CRITERIA\\}", getRangeCriteria(resourceGroupColumnQualifiedName, getCommaSeparatedStringFromInput(Arrays.asList(resourceGroupIds)), true));
        selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(resourceGroupColumnQualifiedName, false));

        return getResultantSetIds(selectQuery);
    }

    /**
     * Owned agents come from Ptrx_AgentOwnerMapping rows for the user that also have a matching
     * Ptrx_AgentInfo row.
     */
    private static Set<Long> getOwnedAgentIdsFromInput(final Long[] agentIds, final Long userId) {
        if (agentIds == null || agentIds.length == 0) {
            return null;
        }

        String agentColumnQualifiedName = "Ptrx_AgentOwnerMapping.AGENT_ID";
        String selectQuery = AGENT_IDS_ACCESSIBLE_OWNED_QUERY.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
        selectQuery = selectQuery.replaceAll("\\$\\{AGENTID_CRITERIA\\}", getRangeCriteria(agentColumnQualifiedName, getCommaSeparatedStringFromInput(Arrays.asList(agentIds)), true));
        selectQuery = selectQuery.replaceAll("\\$\\{MSP_RANGE_CRITERIA\\}", MSPUtil.getMSPCriteriaString(agentColumnQualifiedName, false));

        return getResultantSetIds(selectQuery);
    }

    /**
     * Gives the set of accounts for which the user still needs to raise a request
     *
     * @param accountIds
     *            which are active access control mapping status
     *
     * @returns Set of account ids that are neither owned by the user nor
     *          excluded for the user or the user's groups; null for super
     *          admins and REST API users
     *
     **/
    private static Set<Long> isRequestRequiredIfAccessControlIsConfigured(Set<Long> accountIds , long userId) throws Exception {

        //PMPAdmin can view password without Access control approval
        if (ResourceUtils.isSuperAdmin(userId)) {
            // A null result tells isAccessControlAuthorized that every pending password can be
            // used without a request.
            return null;
        }
        
        PMPAPIUtil.getInstance();
		int isRestApiUser = PMPAPIUtil.isRestApiUser(userId);
		
        // A result of 1 is treated like a super admin and also returns null.
        if(isRestApiUser == 1)
        {
            return null;
        }

        // Works on a copy so the caller's set is left as is; the removals below each take away
        // accounts that need no request.
        Set<Long> requestRequiredAccountIds = new HashSet<>(accountIds);
        //owned accounts need no request
        Set<Long> ownedAccountIds = getOwnedAccountIdsFromInput(accountIds.toArray(new Long[accountIds.size()]), userId);
        requestRequiredAccountIds.removeAll(ownedAccountIds);

        //getting users excluded from password check out approval
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControlMapping"));
        // User-level exclusions: mappings for the remaining accounts whose access-control user row
        // matches this user with IS_USERGROUP false.
        Column column = new Column("Ptrx_AccessControlUsers","*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlMapping","*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControlMapping","Ptrx_AccessControlUsers", new String[] {"ACCESSCONTROL_ID"}, new String[] {"ACCESSCONTROL_ID"}, 2);
        queryImpl.addJoin(join);
        queryImpl.setCriteria(new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), requestRequiredAccountIds.toArray(new Long[requestRequiredAccountIds.size()]), 8)
                .and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), userId, 0))
                .and(new Criteria(new Column("Ptrx_AccessControlUsers", "IS_USERGROUP"), false, 0)));
        DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
        if (dataObj.containsTable("Ptrx_AccessControlMapping")) {
            Iterator<Row> iterator = dataObj.getRows("Ptrx_AccessControlMapping");

            while (iterator.hasNext()) {
                Row curr_row = iterator.next();
                // Each excluded account is dropped from the request-required set.
                requestRequiredAccountIds.remove(curr_row.get("ACCOUNTID"));
            }
        }

        //getting users group belonging to excluded from password check out approval
        queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControlMapping"));
        column = new Column("Ptrx_AccessControlGroups", "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlMapping", "*");
        queryImpl.addSelectColumn(column);
        join = new Join("Ptrx_AccessControlMapping","Ptrx_AccessControlGroups", new String[] {"ACCESSCONTROL_ID"}, new String[] {"ACCESSCONTROL_ID"}, 2);
        queryImpl.addJoin(join);
        // Group-level exclusions, matched on any of the user's group ids against the accounts
        // still left after the user-level pass.
        ArrayList<Long> userGroup = PMPUtils.getUserGroupId(userId);
        queryImpl.setCriteria(new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), requestRequiredAccountIds.toArray(new Long[requestRequiredAccountIds.size()]), 8)
                .and(new Criteria(new Column("Ptrx_AccessControlGroups", "USERGROUPID"), userGroup.toArray(), 8)));
        dataObj = PersistenceHandler.persistence.get(queryImpl);
        if (dataObj.containsTable("Ptrx_AccessControlMapping")) {
            Iterator<Row> excludeGrpIter = dataObj.getRows("Ptrx_AccessControlMapping");

            while (excludeGrpIter.hasNext()) {
                Row mappingRow = excludeGrpIter.next();
                requestRequiredAccountIds.remove(mappingRow.get("ACCOUNTID"));
            }
        }
        // What is left still needs a request; an empty set means none do.
        return requestRequiredAccountIds;
    }

    /**
     * Returns the subset of the given accounts mapped to an access control whose STATUS is true;
     * an empty result means none of them are under active access control.
     */
    private static Set<Long> getAccessControlActiveAccountIds(Set<Long> accountIds) throws Exception {

        Set<Long> accessControlActiveAccountIds = new HashSet<Long>(accountIds.size());
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControlMapping"));
        Column column = new Column("Ptrx_AccessControl", "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlMapping", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControl", new String[]{"ACCESSCONTROL_ID"}, new String[]{"ACCESSCONTROL_ID"}, 2);
        queryImpl.addJoin(join);
        queryImpl.setCriteria(new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), accountIds.toArray(new Long[accountIds.size()]), 8)
                .and(new Criteria(new Column("Ptrx_AccessControl", "STATUS"), true, 0)));

        DataObject obj = PersistenceHandler.persistence.get(queryImpl);

        if (obj.containsTable("Ptrx_AccessControlMapping")) {
            Iterator<Row> it = obj.getRows("Ptrx_AccessControlMapping");
            while (it.hasNext()) {
                Row rw = it.next();
                accessControlActiveAccountIds.add((Long) rw.get("ACCOUNTID"));
            }
        }
        return accessControlActiveAccountIds;
    }

    /**
     * Maps each password id to an AccessControlState identification number, given a map of
     * password id to account id. Passwords on accounts without active access control are usable at
     * once. The rest are checked for use by another user when the AccessControl setting is off,
     * then against isRequestRequiredIfAccessControlIsConfigured and the user's own request rows. A
     * null or empty map gives an empty map.
     */
    static HashMap<Long, Byte> isAccessControlAuthorized(Long loggedInUserId, Map<Long, Long> passwdIdsAccountIdsMap) throws Exception {

        if (passwdIdsAccountIdsMap == null || passwdIdsAccountIdsMap.isEmpty()) {
            return new HashMap();
        }
        HashMap<Long, Byte> passwdIdAccessControlStatus = new HashMap<Long, Byte>(passwdIdsAccountIdsMap.size());
        /** Getting the given accounts that have active access control **/
        Set<Long> accountIdSet = new HashSet<>(passwdIdsAccountIdsMap.values());
        // Only accounts under an active access control can need anything beyond direct use.
        Set<Long> accessControlActiveAccountIds = getAccessControlActiveAccountIds(accountIdSet);
        // Password ids whose status still has to be resolved
        Set<Long> statusUnconfirmedPasswdIds = new HashSet<>();
        if (accessControlActiveAccountIds.isEmpty()) {
            //if access control does not exist for accounts of the given password then directly password can be used
            for (Long passwdId : passwdIdsAccountIdsMap.keySet()) {
                passwdIdAccessControlStatus.put(passwdId, AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber);
            }
        } else {
            for (Map.Entry<Long, Long> entry : passwdIdsAccountIdsMap.entrySet()) {
                // Passwords on controlled accounts wait in statusUnconfirmedPasswdIds; the others
                // are usable right away.
                if (accessControlActiveAccountIds.contains(entry.getValue())) {
                    statusUnconfirmedPasswdIds.add(entry.getKey());
                } else {
                    //if access control does not exist then directly password can be used
                    passwdIdAccessControlStatus.put(entry.getKey(), AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber);
                }
            }

            //if Access Control setting is disabled, checking on Already in use condition
            if (!PMPUtils.isSettingEnabled("AccessControl")) {

                //a password checked out by another user is shown as PASSWORD_IS_ALREADY_IN_USE
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
                Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
                queryImpl.addSelectColumn(column);
                column = new Column("Ptrx_RequestRelease", "REQUESTID");
                queryImpl.addSelectColumn(column);
                column = new Column("Ptrx_RequestRelease", "USER_ID");
                queryImpl.addSelectColumn(column);
                column = new Column("Ptrx_RequestRelease", "STATUS");
                queryImpl.addSelectColumn(column);
                SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
                queryImpl.addSortColumn(sortcol);
                // Request rows for the pending passwords, filtered on USER_ID against the logged
                // in user and on STATUS against 2 as the criteria set out; each password found is
                // marked in use and dropped from the pending set so later steps do not overwrite
                // it.
                Criteria criteria = new Criteria(
                        new Column("Ptrx_RequestRelease", "PASSWDID"),
                        statusUnconfirmedPasswdIds.toArray(new Long[statusUnconfirmedPasswdIds.size()]),
                        8);
                criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), loggedInUserId, 1));
                criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), 2L, 5));
                queryImpl.setCriteria(criteria);
                // This read goes through cachedPersistence, unlike the other reads in this class.
                DataObject dataObj = PersistenceHandler.cachedPersistence.get(queryImpl);
                if (dataObj.containsTable("Ptrx_RequestRelease")) {
                    Iterator<Row> innerIt = dataObj.getRows("Ptrx_RequestRelease");
                    while (innerIt.hasNext()) {
                        final Row row = innerIt.next();
                        Long passwdIdInUse = (Long) row.get("PASSWDID");
                        passwdIdAccessControlStatus.put(passwdIdInUse, AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber);
                        statusUnconfirmedPasswdIds.remove(passwdIdInUse);
                    }
                }
            }
            
            //If statusUnconfirmedPasswdIds is empty then no need to implement Access Control
            if (!statusUnconfirmedPasswdIds.isEmpty()) {
                // The whole set of controlled accounts is passed, not just those of pending
                // passwords; a null or empty answer means every pending password can be used.
                Set<Long> requestRequiredResourceIds = isRequestRequiredIfAccessControlIsConfigured(accessControlActiveAccountIds, loggedInUserId);
                //if no account needs a request then all of the passwords can be used without any approval.
                if (requestRequiredResourceIds != null && !requestRequiredResourceIds.isEmpty()) {
                    final Iterator<Long> inIt = statusUnconfirmedPasswdIds.iterator();

                    Set<Long> toBeDeleteSet = new HashSet<>();
                    while (inIt.hasNext()) {
                        Long passwdId = inIt.next();
                        // A pending password whose account needs no request becomes usable;
                        // removal waits until after the loop through toBeDeleteSet, because the
                        // set is being iterated.
                        if (!requestRequiredResourceIds.contains(passwdIdsAccountIdsMap.get(passwdId))) {
                            passwdIdAccessControlStatus.put(passwdId, AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber);
                            toBeDeleteSet.add(passwdId);
                        }
                    }
                    statusUnconfirmedPasswdIds.removeAll(toBeDeleteSet);
                    if (!statusUnconfirmedPasswdIds.isEmpty()) {
                        // Fetching the request status of passwords for the logged in user
                        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
                        Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
                        queryImpl.addSelectColumn(column);
                        column = new Column("Ptrx_RequestRelease", "REQUESTID");
                        queryImpl.addSelectColumn(column);
                        column = new Column("Ptrx_RequestRelease", "USER_ID");
                        queryImpl.addSelectColumn(column);
                        column = new Column("Ptrx_RequestRelease", "STATUS");
                        queryImpl.addSelectColumn(column);
                        SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
                        queryImpl.addSortColumn(sortcol);
                        Criteria criteria = new Criteria(
                                new Column("Ptrx_RequestRelease", "PASSWDID"),
                                statusUnconfirmedPasswdIds.toArray(new Long[statusUnconfirmedPasswdIds.size()]),
                                8);
                        // The user's own request rows for the passwords that still need a request.
                        criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), loggedInUserId, 0));
                        queryImpl.setCriteria(criteria);
                        DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
                        if (dataObj.containsTable("Ptrx_RequestRelease")) {
                            final Iterator<Row> statIt = dataObj.getRows("Ptrx_RequestRelease");
                            while (statIt.hasNext()) {
                                final Row rw = statIt.next();
                                // STATUS is read through its string form and mapped 0 to
                                // RAISE_REQUEST, 1 to WAITING_FOR_APPROVAL, 2 to CHECKOUT_PASSWORD
                                // and 3 to PASSWORD_CAN_BE_USED; any other value is stored
                                // unchanged. When a password has several rows the last one read
                                // wins, so the sort on STATUS decides which.
                                Byte status = Byte.parseByte(rw.get("STATUS").toString());
                                if (status == 0) {
                                    status = AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber;
                                } else if (status == 1) {
                                    status = AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber;
                                } else if (status == 2) {
                                    status = AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber;
                                } else if (status == 3) { 
                                    status = AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
                                }
                                passwdIdAccessControlStatus.put((Long) rw.get("PASSWDID"), status);
                            }
                        } else {
                            // With no request rows at all, every pending password needs a request
                            // raised.
                            final Iterator<Long> inItr = statusUnconfirmedPasswdIds.iterator();
                            while (inItr.hasNext()) {
                                passwdIdAccessControlStatus.put(inItr.next(), AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber);
                            }
                            statusUnconfirmedPasswdIds = null;
                        }
                    }

                } else {
                    // No account needs a request, so all pending passwords are usable.
                    final Iterator<Long> inIt = statusUnconfirmedPasswdIds.iterator();
                    while (inIt.hasNext()) {
                        passwdIdAccessControlStatus.put(inIt.next(), AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber);
                    }
                    statusUnconfirmedPasswdIds = null;
                }
            }
        }
        return passwdIdAccessControlStatus;
    }

    /**
     * Returns a helpdesk validation level per account, or null if the user or the id array is null
     * or the array is empty; repeated account ids share one map entry.
     */
    public static HashMap<Long, Byte> isHelpdeskAuthorized(final Long loggedInUserId, final Long[] accountIds) throws Exception {
        if (loggedInUserId == null || accountIds == null || accountIds.length == 0) {
            return null;
        }

        final HashMap<Long, Byte> result = new HashMap<Long, Byte>(accountIds.length);
        for (final Long accountId : accountIds) {
            result.put(accountId, isHelpdeskAuthorized(loggedInUserId, accountId));
        }

        return result;
    }

    /**
     * Checks in order: configured for the user, then waived for this user, then required for this
     * account. With helpdesk configured and not waived, an account that requires it gives
     * HELPDESK_REQUIRED_VALIDATION_MANDATORY and any other gives HELPDESK_NOT_REQUIRED; when not
     * configured the result is HELPDESK_NOT_CONFIGURED. A null user or account is treated as
     * mandatory validation.
     */
    private static byte isHelpdeskAuthorized(final Long userId, final Long accountId) throws Exception {
        if (userId == null || accountId == null) {
            return HelpDeskUtil.HelpDeskEntities.HELPDESK_REQUIRED_VALIDATION_MANDATORY.validationLevel;
        }

        if (HelpDeskUtil.isHelpDeskConfigured(userId)) {
            if (HelpDeskUtil.isHelpDeskNotRequiredForNonSuperUser(userId)) { // Help Desk is not required for Non Super Admin
                return HelpDeskUtil.HelpDeskEntities.HELPDESK_NOT_REQUIRED.validationLevel;
            }

            if (HelpDeskUtil.isHelpDeskRequiredForAccount(accountId)) {
                return HelpDeskUtil.HelpDeskEntities.HELPDESK_REQUIRED_VALIDATION_MANDATORY.validationLevel;
            }
            return HelpDeskUtil.HelpDeskEntities.HELPDESK_NOT_REQUIRED.validationLevel;
        }
        return HelpDeskUtil.HelpDeskEntities.HELPDESK_NOT_CONFIGURED.validationLevel;
    }

    /**
     * True when Ptrx_AccessControlAdmin has a row for this control and user, judged by the table
     * being present in the result.
     */
    public static boolean isAccessControlAuthorizedAdmin(long loogedInUserId, long accessControlId) throws Exception {
        Column col = new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID");
        Criteria crit = new Criteria(col, accessControlId, 0);
        col = new Column("Ptrx_AccessControlAdmin", "USER_ID");
        crit = crit.and(new Criteria(col, loogedInUserId, 0));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin", crit);
        if (dataObj.containsTable("Ptrx_AccessControlAdmin")) {
            return true;
        }
        return false;

    }

    /**
     * True when the user belongs to a user group assigned as admin group of this control and that
     * user's role includes the AccessControl_Authorize feature role.
     */
    public static boolean isAccessControlAuthorizedGroupAdmin(long loogedInUserId, long accessControlId) throws Exception {

        ArrayList userIds = new ArrayList();

        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroupMembers"));
        Column column = new Column("Ptrx_UserGroupMembers", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_UserGroupMembers", "Ptrx_AccessControlAdminGroup", new String[]{"USERGROUPID"}, new String[]{"USERGROUPID"}, 2);
        queryImpl.addJoin(join);
        Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID"), accessControlId, 0);
        queryImpl.setCriteria(cri);
        // The organization filter flag is set to true only around this read and set back to false
        // right after it.
        PMPThreadLocal.setSkipOrganizationFilter("true");
        DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        PMPThreadLocal.setSkipOrganizationFilter("false");

        Iterator it = dob.getRows("Ptrx_UserGroupMembers");
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            // Members whose role is null or lacks the feature role are left out of userIds.
            Long userId = (Long) rw.get("USERID");
            String role = PMPUserUtil.getUserRole(userId);
            if (role != null && PMPRoleUtil.doesRoleContainFeatureRole(role, Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
                userIds.add(userId);
            }
        }
        // The long argument is boxed to Long for contains, which compares by equals.
        if (userIds.contains(loogedInUserId)) {
            return true;
        }
        return false;

    }

    static {
        // Logger named after this class, created when the class is initialized.
        LOG = Logger.getLogger(AuthUtil.class.getName());
    }
}
