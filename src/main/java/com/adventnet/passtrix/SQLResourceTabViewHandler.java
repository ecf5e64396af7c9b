/*
 * Builds resource-tab SQL; the request form delegates to ResourceTabHandler. The name form either
 * asks for one group's query or builds the "all resources" query from a template, appends MSP
 * criteria and fills its placeholders. The base-query methods delegate to SQLPasswordViewHandler.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.client.util.ClientUtil;
import javax.servlet.http.HttpServletRequest;

/** The complete SQL of the resource tab (the resources a user reaches), for PostgreSQL and SQL Server. */
public class SQLResourceTabViewHandler
{
    public static String getSQLString(HttpServletRequest request) throws Exception
    {
        return ResourceTabHandler.getComputedQuery(request);
    }

    /** The resources of the named user: all he reaches ("all resources"), or those of one resource group. */
    public static String getSQLString(String userName, String groupId) throws Exception
    {
        Long userId = PersistenceHandler.getUserId(userName);
        // Only a trimmed all-digit id picks one group: " 12 " gives group 12, while null, "" or
        // "-1" fall through to every resource the user reaches.
        if (groupId != null && groupId.trim().matches("[0-9]+")) {
            return ResourceTabHandler.getComputedQuery(userId, Long.valueOf(groupId.trim()));
        }
        String query;
        if (ResourceUtils.isSuperAdmin(userId.longValue())) {
            query = PMPConstants.getSuperResourceQuery() + MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID");
        }
        else {
            // ${CRITERIA} is emptied when isCriGrpNotExists holds and is otherwise filled with the
            // user's escaped criteria; ${CRITERIA1} is always cleared.
            String criteria = ResourceTabHandler.isCriGrpNotExists() ? "" : ResourceTabHandler.constructResGrpUserIdsHashCriteria(userId);
            query = SPMPConstants.getResQueryWithOutCriGrp().replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria)).replaceAll("\\$\\{CRITERIA1\\}", "");
            query += MSPUtil.getMSPCriteriaString(PersistenceHandler.isPGSQL ? "\"RESOURCEID\"" : "RESOURCEID", true);
        }
        // Placeholders are replaced after the MSP criteria is appended, so any in either part are
        // filled.
        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
        return query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
    }

    /** Criteria-group shares of the users (comma-separated ids), as in the password view. */
    public static String getBaseQuery(String userId, boolean isPasswordView, Long passwdid) throws Exception
    {
        return SQLPasswordViewHandler.getBaseQuery(userId, isPasswordView, passwdid);
    }

    public static String getResGrpUserGroupQuery(String userId, boolean isPasswordView, Long passwdid) throws Exception
    {
        return SQLPasswordViewHandler.getResGrpUserGroupQuery(userId, isPasswordView, passwdid);
    }
}
