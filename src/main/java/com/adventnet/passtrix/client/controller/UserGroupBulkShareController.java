/*
 * Builds the SQL that lists user groups for the bulk-share dialogs, where one or more resources,
 * accounts or resource groups are selected and shared with user groups. getSQLString fills the
 * placeholders of a fixed template with the share table, its columns and the selected ids for the
 * requested operation type. It then appends the filter that getSearchCriteria builds from
 * SEARCH_COLUMN and SEARCH_VALUE. getCount runs the same generated query wrapped in COUNT(*), so
 * paging and listing always use the same filter.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserGroupBulkShareController extends PMPEmberSqlViewController {

    private static Logger log = Logger.getLogger(UserSharedFilterController.class.getName());

    /**
     * Placeholders are filled by getSQLString; the text ends with "AND " so a search criterion
     * must always be appended, which is why getSearchCriteria falls back to "(1 = 1)" rather than
     * an empty string.
     */
    private static String allUsersQuery = "SELECT DISTINCT Ptrx_UserGroup.USERGROUPID AS ${pgsqlQuote}USERGROUPID${pgsqlQuote}, Ptrx_UserGroup.GROUPNAME AS ${pgsqlQuote}GROUPNAME${pgsqlQuote}, Ptrx_UserGroup.GROUPDESC AS ${pgsqlQuote}GROUPDESC${pgsqlQuote} FROM Ptrx_UserGroup LEFT JOIN ${SHARETABLE} ON Ptrx_UserGroup.USERGROUPID = ${SHARETABLESHAREDUSERGROUPID} AND ${SHARETABLEENTITYID} IN (${ARRAYFORSELECTEDROWS}) WHERE ${MSPCRITERIA_USERGROUPID}  AND ";

    @Override
    public String getSearchCriteria(ViewContext viewCtx) {
	// A value already kept in URL state takes precedence over the raw request parameter.
	String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
	if (searchColumns == null) {
	    searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
	}

	String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
	if (searchValues == null) {
	    searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
	}

	if (searchColumns != null && searchValues != null) {

	    // Columns and values are paired by position after splitting on commas, and only as many
	    // pairs as the shorter list are used; for example "GROUPNAME,GROUPDESC" with "ops" checks
	    // GROUPNAME only.
	    String[] columnNames = searchColumns.split(",");
	    String[] columnValues = searchValues.split(",");
	    int colSize = Math.min(columnNames.length, columnValues.length);
	    StringBuilder criteriaString = new StringBuilder();
	    for (int count = 0; count < colSize; count++) {
		// A column name with any character outside letters, digits, space, underscore and dot adds
		// nothing to the filter and is recorded as a user audit entry; if auditing itself fails,
		// the name is only logged.
		if (!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
		    try {
			HttpServletRequest request = viewCtx.getRequest();
			String ipAddress = ClientUtil.getRemoteHost(request);
			String userName = AuthUtil.getUserCredential().getLoginName();
			PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
		    } catch (Exception e) {
			log.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
		    }
		} else if ("GROUPNAME".equals(columnNames[count]) || "GROUPDESC".equals(columnNames[count])) {
		    String valueMatch = "%" + columnValues[count] + "%";
		    // The joiner goes only between terms, using AND on MSSQL and PostgreSQL and && on
		    // other databases.
		    if (criteriaString.length() > 0) {
			if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
			    criteriaString.append(" AND ");
			} else {
			    criteriaString.append(" && ");
			}
		    }
		    // Escaping runs after the value is wrapped in %, so the wildcards are part of what
		    // gets escaped; "ops" becomes the LIKE pattern "%ops%" on the GROUPNAME column, quoted
		    // as '%ops%' on PostgreSQL.
		    valueMatch= ClientUtil.escapeSpecialCharacters(valueMatch);
						valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                                                // Single quotes on PostgreSQL and MSSQL, double
                                                // quotes on other databases, must match how
                                                // getSQLString's target database reads string
                                                // literals.
                                                String quoteBasedOnDB = "";
                                                if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL) {
                                                    quoteBasedOnDB = "'";
                                                } else {
                                                    quoteBasedOnDB = "\"";
                                                }
                                                if ("GROUPNAME".equals(columnNames[count])) {
                                                    criteriaString.append(" Ptrx_UserGroup.GROUPNAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                                                } else if ("GROUPDESC".equals(columnNames[count])) {
                                                    criteriaString.append(" Ptrx_UserGroup.GROUPDESC ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                                                }
		}
	    }
	    // State is cleared and then the raw strings are put back as URL state, so later calls with
	    // the same view context still see this search.
	    viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", null);
	    viewCtx.setStateOrURLStateParam("SEARCH_VALUE", null);
	    viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
	    viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);

	    return criteriaString.length() > 0 ? criteriaString.toString() : "(1 = 1)";
	}
	return "(1 = 1)";
    }
    
    @Override
	public String getSQLString(ViewContext viewCtx) throws Exception {
		String sqlString = super.getSQLString(viewCtx);
		// PostgreSQL folds unquoted identifiers to lower case, so the aliases are double-quoted
		// there to keep them upper case; on other databases the marker is simply removed.
		if(PersistenceHandler.isPGSQL) {
			sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "\"");
		} else {
			sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "");
		}
		String searchCriteria = getSearchCriteria(viewCtx);
		String oprType = viewCtx.getRequest().getParameter("OPERATIONTYPE");
		String view = viewCtx.getModel().getViewName();
		if("BulkResourceToUserGroupSharedTable".equals(view) || "BulkAccountToUserGroupSharedTable".equals(view) || "BulkResourceGroupToUserGroupSharedTable".equals(view)) {
			// Each operation type picks its share table and entity column: resources use
			// Ptrx_ResUserGroup.RESOURCEID, accounts Ptrx_AccountUserGroup.ACCOUNTID, resource
			// groups Ptrx_ResGrpUserGroup.GROUPID.
			if("resourceUserGroupShare".equals(oprType)) {
				String[] resourceIds = AuthorizationUtil.getParameterValues(viewCtx.getRequest(), "RESOURCEID");
				String resourcesInArray = "";
	    			// The ids go into an unquoted IN list, so only digit-only entries are kept
	    			// before they are joined as CSV.
	    			resourcesInArray = PMPUtils.getCSVString(numericIds(resourceIds));
				sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResUserGroup");
				sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERGROUPID\\}", "Ptrx_ResUserGroup.USERGROUPID");
				sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResUserGroup.RESOURCEID");
				sqlString = sqlString.replaceAll("\\$\\{ARRAYFORSELECTEDROWS\\}", resourcesInArray);
				// The MSP criterion becomes the first WHERE condition, ahead of the appended
				// search criterion.
				sqlString = sqlString.replaceAll("\\$\\{MSPCRITERIA_USERGROUPID\\}", getMSPCriteria("MSPCRITERIA_USERGROUPID"));
				sqlString = sqlString + " " + searchCriteria;
			} else if("accountUserGroupShare".equals(oprType)) {
				String[] resourceIds = AuthorizationUtil.getParameterValues(viewCtx.getRequest(), "ACCOUNTID");	
				String resourcesInArray = "";
	    			resourcesInArray = PMPUtils.getCSVString(numericIds(resourceIds));
				sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_AccountUserGroup");
				sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERGROUPID\\}", "Ptrx_AccountUserGroup.USERGROUPID");
				sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_AccountUserGroup.ACCOUNTID");
				sqlString = sqlString.replaceAll("\\$\\{ARRAYFORSELECTEDROWS\\}", resourcesInArray);
				sqlString = sqlString.replaceAll("\\$\\{MSPCRITERIA_USERGROUPID\\}", getMSPCriteria("MSPCRITERIA_USERGROUPID"));
				sqlString = sqlString + " " + searchCriteria;
			} else if("groupUserGroupShare".equals(oprType)) {
				String[] resourceIds = AuthorizationUtil.getParameterValues(viewCtx.getRequest(), "RESOURCEGROUPID");
				String resourcesInArray = "";
	    			resourcesInArray = PMPUtils.getCSVString(numericIds(resourceIds));
				sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResGrpUserGroup");
				sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERGROUPID\\}", "Ptrx_ResGrpUserGroup.USERGROUPID");
				sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResGrpUserGroup.GROUPID");
				sqlString = sqlString.replaceAll("\\$\\{ARRAYFORSELECTEDROWS\\}", resourcesInArray);
				sqlString = sqlString.replaceAll("\\$\\{MSPCRITERIA_USERGROUPID\\}", getMSPCriteria("MSPCRITERIA_USERGROUPID"));
				sqlString = sqlString + " " + searchCriteria;
			}
		}
		return sqlString;
	}

    private String getMSPCriteria(String variableName) {
	return AddUserGroupController.getMSPCriteria(variableName);
    }

    // Only plain numeric ids may go into the unquoted IN list
    private static String[] numericIds(String[] ids) {
	// A null array is passed through as null; otherwise entries are trimmed and any that are not
	// all digits are dropped, so {" 12", "a7", null, "5"} yields {"12", "5"}.
	if (ids == null) {
	    return null;
	}
	return Arrays.stream(ids).filter(id -> id != null && id.trim().matches("\\d+")).map(String::trim).toArray(String[]::new);
    }
    
    /**
     * Wraps the listing query as a derived table and reads the count from the first column of the
     * first row; query errors are logged rather than thrown.
     */
    public long getCount(ViewContext vc) throws Exception {
        Long rowCount = null;
        String sqlQuery = getSQLString(vc);
        // The derived table needs the alias sqlQuery, since MSSQL, PostgreSQL and MySQL reject an
        // unnamed subquery in FROM.
        String countQuery = "SELECT COUNT(*) from (" + sqlQuery + ") sqlQuery";
        QueryUtil quObj = new QueryUtil();
        ResultSet rs = null;
        try {
            rs = quObj.executeQuery(countQuery);
            if (rs != null) {
                rs.next();
                rowCount = rs.getLong(1);
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            // The result set is closed in finally whether or not the count query succeeded, and a
            // failure to close is logged.
            try {
                if (rs != null) {
                    quObj.safeClose(rs);
                }
            } catch (Exception e1) {
                log.log(Level.SEVERE, "Unable to cleanup db resources", e1);
            }
        }
        return rowCount;
    }
}
