/*
 * Builds the SQL behind user-list views tied to user groups. getSQLString starts from the
 * superclass query and adds three AND-joined parts: a search part from getSearchCriteria, an
 * organization part from getMSPCriteria, and a group-membership filter chosen by the TYPE request
 * parameter. For the view BulkAccessControlViewList it discards the base query and builds a full
 * SELECT of its own. getSearchCriteria reads comma-separated search columns and values from URL
 * state or view state, turns them into LIKE terms in the dialect picked by the PersistenceHandler
 * flags, and writes the raw strings back into both state maps. Both helpers fall back to "(1 =
 * 1)", so their result can always be joined with AND.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class UserGroupAssociationController extends SqlViewController {

    public UserGroupAssociationController() {
    }

    /**
     * Returns a SQL boolean expression for the search box. It returns "(1 = 1)" when either
     * parameter is absent, or when splitting leaves no pairs. For example, SEARCH_VALUE "," splits
     * into zero elements, so the builder stays empty.
     */
    public String getSearchCriteria(ViewContext viewCtx) {

        // A value in URL state takes precedence. Stored view state is the fallback, so a search
        // made on an earlier request keeps applying.
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");

        if (searchColumns == null) {
            searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
        }

        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");

        if (searchValues == null) {
            searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
        }

        if (searchColumns != null && searchValues != null) {
            // String.split drops trailing empty strings. For example, columns "NAME,EMAILID" with
            // values "bob," give arrays of length 2 and 1.
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");

            // Extra columns or extra values are ignored. In the example above colSize is 1, so
            // only NAME is searched, as AaaLogin.NAME LIKE '%bob%'.
            int colSize = Math.min(columnNames.length, columnValues.length);

            StringBuilder criteriaString = new StringBuilder();

            // Each column takes the value at the same position. A column without a value matches
            // any value.
            for (int count = 0; count < colSize; count++) {
                // The % wildcards are added before the two escaping calls below, so those calls
                // see the wrapped text, not the bare value.
                String valueMatch = "%" + columnValues[count] + "%";

                // A separator goes before every term except the first. MSSQL and PostgreSQL get
                // AND; every other database gets &&.
                if (count > 0) {
                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                        criteriaString.append(" AND ");
                    } else {
                        criteriaString.append(" && ");
                    }
                }
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                // MSSQL and PostgreSQL terms use single-quoted literals and OR. The other branch
                // builds the same terms with double quotes and ||.
                if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                    // A USERID search matches the middle name or the last name, not the numeric
                    // id. The two columns are unqualified, so they must be unambiguous in the
                    // joined tables.
                    if (columnNames[count].equals("USERID")) {
                        criteriaString.append(" ( ");
                        criteriaString.append("  MIDDLE_NAME ").append(" LIKE '").append(valueMatch).append('\'');
                        criteriaString.append(" OR ");
                        criteriaString.append("  LAST_NAME ").append(" LIKE '").append(valueMatch).append('\'');
                        criteriaString.append(" ) ");
                    } else if (columnNames[count].equals("NAME")) {
                        criteriaString.append(" AaaLogin.NAME ").append(" LIKE '").append(valueMatch).append('\'');
                    } else if (columnNames[count].equals("ROLE")) {
                        criteriaString.append(" AaaRole.NAME ").append(" LIKE '").append(valueMatch).append('\'');
                    } 
                    else if (columnNames[count].equals("TRANSLATEDLANGUAGE")) {
                        criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE '").append(valueMatch).append('\'');
                    }
                    else if (columnNames[count].equals("EMAILID")) {
                        criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE '").append(valueMatch).append('\'');
                    }
                    else {
                        // An unrecognised column name adds an always-true term, which keeps the
                        // AND chain well formed.
                        criteriaString.append(" (1 = 1) ");
                    }
                } else {
                    if (columnNames[count].equals("USERID")) {
                        criteriaString.append(" ( ");
                        criteriaString.append("  MIDDLE_NAME ").append(" LIKE \"").append(valueMatch).append('\"');
                        criteriaString.append(" || ");
                        criteriaString.append("  LAST_NAME ").append(" LIKE \"").append(valueMatch).append('\"');
                        criteriaString.append(" ) ");
                    } else if (columnNames[count].equals("NAME")) {
                        criteriaString.append(" AaaLogin.NAME ").append(" LIKE \"").append(valueMatch).append('\"');
                    } else if (columnNames[count].equals("ROLE")) {
                        criteriaString.append(" AaaRole.NAME ").append(" LIKE \"").append(valueMatch).append('\"');
                    }
                    else if (columnNames[count].equals("TRANSLATEDLANGUAGE")) {
                        criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE \"").append(valueMatch).append('\"');
                    }
                    else if (columnNames[count].equals("EMAILID")) {
                        criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE \"").append(valueMatch).append('\"');
                    }
                    else {
                        criteriaString.append(" (1 = 1) ");
                    }
                }
            }
            // The raw strings are stored in both state maps, so the next call finds them even when
            // the URL no longer carries the parameters.
            viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateParameter("SEARCH_VALUE", searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
            return criteriaString.length() > 0 ? criteriaString.toString() : "(1 = 1)";
        }
        return "(1 = 1)";
    }

    /**
     * For UserGroupAssociateView the appended text begins with AND, so the superclass query must
     * already end inside a WHERE clause. Views other than the two named here get the base query
     * unchanged.
     */
    public String getSQLString(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        // An id rejected by the check below, or an absent one, is concatenated into the SQL as the
        // text null.
        String groupId = request.getParameter("GROUPID");
        // only numeric ids may be placed into the query
        if (groupId != null && !groupId.matches("-?\\d+")) {
            groupId = null;
        }
        String type = request.getParameter("TYPE");
        String view = viewCtx.getModel().getViewName();
        String sqlQuery = super.getSQLString(viewCtx);
        String searchCriteria = getSearchCriteria(viewCtx);
        // The organization range is computed once, then reused by every branch below.
        String mspCriteria = getMSPCriteria("MSPCRITERIA_USERLOGEDIN");
        Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
        // Users returned for this org id are also allowed. For example, the list {5, 9} turns the
        // criteria into "((range) OR (AaaUser.USER_ID IN (5,9)))".
        long[] mspUserList = MSPUtil.getMSPUserListArray(orgId);//msp users list
        if (mspUserList != null) {
            // The primitive array is boxed and converted to Object[], so StringUtils.join can
            // produce the comma-separated text.
            Long longObjects[] = ArrayUtils.toObject(mspUserList);
            List<Long> longList = Arrays.asList(longObjects);
            Object objList[] = longList.toArray(new Object[longList.size()]);
            String mspUserListStr = StringUtils.join(objList, ",");
            mspCriteria = "(" + mspCriteria + " OR (AaaUser.USER_ID IN (" + mspUserListStr + ")))";
        }
        if (view != null && "UserGroupAssociateView".equals(view)) {
            if (PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL) {
                // "associated" keeps only members of the group, with no GROUP BY. "dissociated"
                // keeps users with no membership at all, or users not in this group. Any other
                // TYPE lists everyone.
                if ("associated".equals(type)) {
                    sqlQuery = sqlQuery + " AND " + searchCriteria + " AND " + mspCriteria + " AND Ptrx_UserGroupMembers.USERGROUPID=" + groupId;
                } else if ("dissociated".equals(type)) {
                    // MSSQL and PostgreSQL group by every selected column. The other-database
                    // branch groups by AaaLogin.USER_ID alone.
                    sqlQuery = sqlQuery + " AND " + searchCriteria + " AND (Ptrx_UserGroupMembers.USERGROUPID IS NULL OR Ptrx_UserGroupMembers.USERID NOT IN (select USERID FROM Ptrx_UserGroupMembers inner join AaaLogin on Ptrx_UserGroupMembers.USERID=AaaLogin.USER_ID WHERE USERGROUPID=" + groupId + "))"
                            + " AND " + mspCriteria
                            + " GROUP BY AaaLogin.USER_ID, AaaLogin.NAME, AaaRole.NAME, Ptrx_UserDetails.LOCATION,Ptrx_UserDetails.DEPT, AaaUser.MIDDLE_NAME, AaaUser.LAST_NAME";
                } else {
                    sqlQuery = sqlQuery + " AND " + searchCriteria + " AND " + mspCriteria
                            + " GROUP BY AaaLogin.USER_ID, AaaLogin.NAME, AaaRole.NAME, Ptrx_UserDetails.LOCATION,Ptrx_UserDetails.DEPT, AaaUser.MIDDLE_NAME, AaaUser.LAST_NAME ";
                }
            } else {
                if ("associated".equals(type)) {
                    sqlQuery = sqlQuery + " AND " + searchCriteria + " AND " + mspCriteria + " AND Ptrx_UserGroupMembers.USERGROUPID=" + groupId;
                } else if ("dissociated".equals(type)) {
                    sqlQuery = sqlQuery + " AND " + searchCriteria + " AND (Ptrx_UserGroupMembers.USERGROUPID IS NULL OR Ptrx_UserGroupMembers.USERID NOT IN (select USERID FROM Ptrx_UserGroupMembers inner join AaaLogin on Ptrx_UserGroupMembers.USERID=AaaLogin.USER_ID WHERE USERGROUPID=" + groupId + "))"
                            + " AND " + mspCriteria + " GROUP BY AaaLogin.USER_ID";
                } else {
                    sqlQuery = sqlQuery + " AND " + searchCriteria + " AND " + mspCriteria + " GROUP BY AaaLogin.USER_ID";
                }
            }
        } else if ("BulkAccessControlViewList".equals(view)) {
            // The requesting user is excluded from the list through the USER_ID != clause below.
            long userId = PersistenceHandler.getUserId(request);
            String languageId = viewCtx.getRequest().getParameter("LANGUAGEID");
            // only numeric ids may be placed into the query
            if (languageId != null && !languageId.matches("-?\\d+")) {
                languageId = null;
            }
            // The three variants share the same joins and filters. The PostgreSQL one also
            // left-joins Ptrx_AccessControlUsers and quotes its aliases. Only the last variant
            // groups by USER_ID alone.
            if (PersistenceHandler.isMSSQL) {
                sqlQuery = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID FROM AaaLogin "
                        + "INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
                        + "INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID "
                        + "INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "
                        + "INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "
                        + "WHERE " + searchCriteria + " AND Ptrx_LanguageMapping.LANGUAGEID=" + languageId + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) AND " + mspCriteria + " AND AaaLogin.USER_ID != " + userId
                        + " GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID";
            } else if (PersistenceHandler.isPGSQL){
				// PostgreSQL folds unquoted identifiers to lower case. The quoted aliases keep the
				// upper-case column names the view reads.
				sqlQuery = "SELECT AaaLogin.USER_ID AS \"USER_ID\", AaaLogin.LOGIN_ID, AaaLogin.NAME AS \"NAME\", Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS \"TRANSLATEDLANGUAGE\", AaaContactInfo.EMAILID AS \"EMAILID\" FROM AaaLogin "
                    + "INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
                    + "INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID "
                    + "INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "
                    + "INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "
					+ "LEFT JOIN Ptrx_AccessControlUsers ON AaaLogin.USER_ID=Ptrx_AccessControlUsers.USER_ID "
                    + "WHERE " + searchCriteria + " AND Ptrx_LanguageMapping.LANGUAGEID=" + languageId + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) "
					+ " AND " + mspCriteria + " AND AaaLogin.USER_ID != " + userId
                    + " GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID";
			}
			 else {
                sqlQuery = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID FROM AaaLogin "
                    + "INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
                    + "INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID "
                    + "INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "
                    + "INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "
                    + "WHERE " + searchCriteria + " AND Ptrx_LanguageMapping.LANGUAGEID=" + languageId + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL)" + " AND " + mspCriteria + " AND AaaLogin.USER_ID != " + userId
                    + " GROUP BY AaaLogin.USER_ID";
            }
        }
        return sqlQuery;
    }

    /**
     * Returns "(1 = 1)" unless three things hold: the name starts with MSPCRITERIA_, MSP is
     * enabled, and the criteria map has the key. The local table starts empty, so the map is
     * fetched from MSPUtil on every call.
     */
    private String getMSPCriteria(String variableName) {
        Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();
        String mspCriteria = "(1 = 1)";
        if ((variableName != null) && (variableName.startsWith("MSPCRITERIA_"))) {

            if ((mspCriteriaDetails == null) || (mspCriteriaDetails.isEmpty()) || (mspCriteriaDetails.size() == 0)) {
                mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
            }
            if ((MSPUtil.isMSPEnabled) && (mspCriteriaDetails.containsKey(variableName))) {
                String tableColumn = mspCriteriaDetails.get(variableName);
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                // The current org id must have an entry in the range map. A missing entry leaves
                // idRange null, and the array access then throws.
                Long[] idRange = orgIdRangeMap.get(orgId);

                Long startId = idRange[0];
                Long endId = idRange[1];
                // For a range {1000, 1999} this yields "(column BETWEEN '1000' AND '1999')", with
                // the bounds written as quoted literals.
                mspCriteria = "(" + tableColumn + " BETWEEN '" + startId + "' AND '" + endId + "')";
            }
        }
        return mspCriteria;
    }
}
