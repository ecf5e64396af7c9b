/*
 * Builds the SQL for the user-group sharing table of a resource, account or resource group.
 * getSQLString fills a placeholder template in stages. The OPERATIONTYPE request parameter picks
 * the share table and the entity id, getMSPCriteria supplies an organization id range, and
 * getSearchCriteria supplies the search text. The SELFILTER state parameter then picks the join
 * type and any extra conditions. Some replacements insert further placeholders, so the order of
 * the replaceAll calls matters. getSearchCriteria clears the search state it reads, so a search
 * applies to a single query build.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

public class UserGroupShareController extends PMPEmberFilterSqlViewController {

	private static Logger log = Logger.getLogger(UserSharedFilterController.class.getName());

    /**
     * Template whose ${...} placeholders getSQLString replaces; it ends with a dangling AND so the
     * search criteria appended later complete the WHERE clause. ${pgsqlQuote} becomes a double
     * quote on PostgreSQL, which keeps the upper-case aliases from being folded to lower case, and
     * becomes nothing on other databases.
     */
    private static String allUsersQuery = "SELECT DISTINCT Ptrx_UserGroup.USERGROUPID AS ${pgsqlQuote}USERGROUPID${pgsqlQuote}, Ptrx_UserGroup.GROUPNAME AS ${pgsqlQuote}GROUPNAME${pgsqlQuote}, Ptrx_UserGroup.GROUPDESC AS ${pgsqlQuote}GROUPDESC${pgsqlQuote}, ${ACCESSTYPECOLUMN} AS ${pgsqlQuote}ACCESSTYPE${pgsqlQuote} FROM Ptrx_UserGroup ${JOINBASEDONFILTER} ${SHARETABLE} ON Ptrx_UserGroup.USERGROUPID = ${SHARETABLESHAREDUSERGROUPID} ${SHAREENTITYIDFORALLGROUP} WHERE ${SHAREENTITYIDCRITERIABASEDONFILTER} ${MSPCRITERIA_USERGROUPID}  AND ";

	@Override
	public String getSearchCriteria(ViewContext viewCtx) {
		String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
		if (searchColumns == null) {
			searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
		}
		String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
		if (searchValues == null) {
			searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
		}
		if (searchColumns != null && searchValues != null) {
			String[] columnNames = searchColumns.split(",");
			// Columns without a value at the same position are skipped.
			String[] columnValues = searchValues.split(",");
			int colSize = Math.min(columnNames.length, columnValues.length);
			StringBuilder criteriaString = new StringBuilder();
			for (int count = 0; count < colSize; count++) {
				String valueMatch = "%" + columnValues[count] + "%";
				if (count > 0) {
					if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
						criteriaString.append(" AND ");
					}
					else {
						criteriaString.append(" && ");
					}
				}
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
				valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
				String quoteBasedOnDB = "";
				if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL) {
					quoteBasedOnDB = "'";
				}
				else {
					quoteBasedOnDB = "\"";
				}
				if (columnNames[count].equals("GROUPNAME")) {
					criteriaString.append(" Ptrx_UserGroup.GROUPNAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch)
					        .append(quoteBasedOnDB);
				}
				else if(columnNames[count].equals("GROUPDESC")){
					criteriaString.append(" Ptrx_UserGroup.GROUPDESC ").append(" LIKE " + quoteBasedOnDB).append(valueMatch)
					.append(quoteBasedOnDB);
				}
				else {
					criteriaString.append(" (1 = 1) ");
				}
				
			}
			// The search is consumed here, so a later build without SEARCH_* URL parameters falls
			// back to (1 = 1).
			viewCtx.setStateParameter("SEARCH_COLUMN", null);
			viewCtx.setStateParameter("SEARCH_VALUE", null);
			return criteriaString.length() > 0 ? criteriaString.toString() : "(1 = 1)";
		}
		return "(1 = 1)";
	}

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        String sqlString = super.getSQLString(viewCtx);
        if(PersistenceHandler.isPGSQL) {
			sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "\"");
		}
		else {
			sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "");
		}
        		
				String searchCriteria = getSearchCriteria(viewCtx);
				String resourceId = viewCtx.getRequest().getParameter("RESOURCEID");
				String oprType = viewCtx.getRequest().getParameter("OPERATIONTYPE");
				String view = viewCtx.getModel().getViewName();
				String filterName = (String) viewCtx.getStateOrURLStateParameter("SELFILTER");
				// Appended before any placeholder replacement, so its ${SHARETABLE...},
				// ${SHARETABLEENTITYID} and ${ENTITYID} placeholders are filled together with the
				// template's; its trailing AND joins it to the search criteria.
				if (filterName.equals("UNSHAREDUSERGROUPS")) {
					sqlString += " Ptrx_UserGroup.USERGROUPID NOT IN(SELECT ${SHARETABLESHAREDUSERGROUPID} FROM ${SHARETABLE} WHERE ${SHARETABLEENTITYID} = ${ENTITYID}) AND";
				}
				if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE")
				        || filterName.equals("SHAREDUSERGROUPS")) {
					// The replacement escapes $, so literal placeholders are inserted and the
					// share-table branches below resolve them. For shared filters the entity
					// condition sits in WHERE, so only rows shared on that entity survive the
					// RIGHT JOIN.
					sqlString = sqlString.replaceAll("\\$\\{SHAREENTITYIDCRITERIABASEDONFILTER\\}", " \\$\\{SHARETABLEENTITYID\\} = \\$\\{ENTITYID\\} AND ");
				}
				else {
					sqlString = sqlString.replaceAll("\\$\\{SHAREENTITYIDCRITERIABASEDONFILTER\\}", " ");
				}

				if (filterName.equals("ALLUSERGROUPS") || filterName.equals("UNSHAREDUSERGROUPS")) {
					// For the all and unshared filters the entity condition goes into the ON
					// clause instead. The LEFT JOIN then keeps every group, and ACCESSTYPE is null
					// where the group has no share on this entity.
					sqlString = sqlString.replaceAll("\\$\\{SHAREENTITYIDFORALLGROUP\\}", " AND \\$\\{SHARETABLEENTITYID\\} = \\$\\{ENTITYID\\} ");
				}
				else {
					sqlString = sqlString.replaceAll("\\$\\{SHAREENTITYIDFORALLGROUP\\}", " ");
				}

				// Each operation type maps the placeholders to its own share table and id column,
				// and reads the entity id from its own request parameter: RESOURCEID, ACCOUNTID or
				// RESOURCEGROUPID.
				if ("ResourceToUserGroupSharedFilterTable".equals(view) || "ResourceGroupToUserGroupSharedFilterTable".equals(view)
				        || "AccountToUserGroupSharedFilterTable".equals(view)) {
					if ("resourceUserGroupShare".equals(oprType)) {
						resourceId = viewCtx.getRequest().getParameter("RESOURCEID");
						sqlString = sqlString.replaceAll("\\$\\{ACCESSTYPECOLUMN\\}", "Ptrx_ResUserGroup.ACCESSTYPE");
				        sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResUserGroup");
				        sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERGROUPID\\}", "Ptrx_ResUserGroup.USERGROUPID");
				        sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResUserGroup.RESOURCEID");
				        sqlString = sqlString.replaceAll("\\$\\{ENTITYID\\}", toNumericId(resourceId));
				        sqlString = sqlString.replaceAll("\\$\\{MSPCRITERIA_USERGROUPID\\}",getMSPCriteria("MSPCRITERIA_USERGROUPID"));
				        // Search criteria follow the template's trailing AND; any access type
				        // condition below is appended after them.
				        sqlString += " " + searchCriteria;

				        if (filterName.equals("ALLUSERGROUPS")) {
							sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");
						}
						else if (filterName.equals("UNSHAREDUSERGROUPS")) {
							sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");

						}
						else if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE")
						        || filterName.equals("SHAREDUSERGROUPS")) {
							// RIGHT JOIN lets the share entries drive the rows. ROSHARE, RWSHARE
							// and COMSHARE narrow them to one access type, while SHAREDUSERGROUPS
							// adds no access filter.
							sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "RIGHT JOIN");
							if (filterName.equals("ROSHARE")) {
							    sqlString += " AND (Ptrx_ResUserGroup.ACCESSTYPE like 'readonly') ";
							}
							else if (filterName.equals("RWSHARE")) {
							    sqlString += " AND (Ptrx_ResUserGroup.ACCESSTYPE like 'readwrite') ";
							}
							else if (filterName.equals("COMSHARE")) {
							    sqlString += " AND (Ptrx_ResUserGroup.ACCESSTYPE like 'complete') ";
							}
						}
					}
					else if ("accountUserGroupShare".equals(oprType)) {

						resourceId = viewCtx.getRequest().getParameter("ACCOUNTID");
						sqlString = sqlString.replaceAll("\\$\\{ACCESSTYPECOLUMN\\}", "Ptrx_AccountUserGroup.ACCESSTYPE");
						sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_AccountUserGroup");
				        sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERGROUPID\\}", "Ptrx_AccountUserGroup.USERGROUPID");
				        sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_AccountUserGroup.ACCOUNTID");
				        sqlString = sqlString.replaceAll("\\$\\{ENTITYID\\}", toNumericId(resourceId));
				        sqlString = sqlString.replaceAll("\\$\\{MSPCRITERIA_USERGROUPID\\}",getMSPCriteria("MSPCRITERIA_USERGROUPID"));

				        sqlString += " " + searchCriteria;

				        if (filterName.equals("ALLUSERGROUPS")) {
							sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");
						}
						else if (filterName.equals("UNSHAREDUSERGROUPS")) {
							sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");

						}
						else if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE")
								||filterName.equals("SHAREDUSERGROUPS")) {
							sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "RIGHT JOIN");
							if (filterName.equals("ROSHARE")) {
							    sqlString += " AND (Ptrx_AccountUserGroup.ACCESSTYPE like 'readonly') ";
							}
							else if (filterName.equals("RWSHARE")) {
							    sqlString += " AND (Ptrx_AccountUserGroup.ACCESSTYPE like 'readwrite') ";
							}
							else if (filterName.equals("COMSHARE")) {
							    sqlString += " AND (Ptrx_AccountUserGroup.ACCESSTYPE like 'complete') ";
							}
						}
					}
					else if ("groupUserGroupShare".equals(oprType)) {

						resourceId = viewCtx.getRequest().getParameter("RESOURCEGROUPID");
						sqlString = sqlString.replaceAll("\\$\\{ACCESSTYPECOLUMN\\}", "Ptrx_ResGrpUserGroup.ACCESSTYPE");
						sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResGrpUserGroup");
				        sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERGROUPID\\}", "Ptrx_ResGrpUserGroup.USERGROUPID");
				        sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResGrpUserGroup.GROUPID");
				        sqlString = sqlString.replaceAll("\\$\\{ENTITYID\\}", toNumericId(resourceId));
				        sqlString = sqlString.replaceAll("\\$\\{MSPCRITERIA_USERGROUPID\\}",getMSPCriteria("MSPCRITERIA_USERGROUPID"));
				        sqlString += " " + searchCriteria;

				        if (filterName.equals("ALLUSERGROUPS")) {
							sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");
						}
						else if (filterName.equals("UNSHAREDUSERGROUPS")) {
							sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");

						}
						else if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE")
								||filterName.equals("SHAREDUSERGROUPS")) {
							sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "RIGHT JOIN");
							if (filterName.equals("ROSHARE")) {
							    sqlString += " AND (Ptrx_ResGrpUserGroup.ACCESSTYPE like 'readonly') ";
							}
							else if (filterName.equals("RWSHARE")) {
							    sqlString += " AND (Ptrx_ResGrpUserGroup.ACCESSTYPE like 'readwrite') ";
							}
							else if (filterName.equals("COMSHARE")) {
							    sqlString += " AND (Ptrx_ResGrpUserGroup.ACCESSTYPE like 'complete') ";
							}
						}
					}
				}
        return sqlString;
    }

    // Entity ids go straight into the SQL text, so only their numeric form is accepted
    private static String toNumericId(String id) {
		// Null or empty ids pass through unchanged. Anything else must parse as a long or
		// NumberFormatException is thrown, and the parsed value is re-rendered, so "007" becomes
		// "7".
		if (id == null || id.isEmpty()) {
			return id;
		}
		return String.valueOf(Long.parseLong(id));
	}
    
    /**
     * Returns a BETWEEN condition that limits the column mapped to variableName to the id range of
     * the current thread's organization when MSP is enabled; otherwise it returns (1 = 1). A range
     * of 1000 to 1999 gives (column BETWEEN '1000' AND '1999').
     */
    private String getMSPCriteria(String variableName) {
		Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();
		String mspCriteria = "(1 = 1)";
		if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
			// The table was just created empty, so the criteria map is fetched from MSPUtil on
			// every call.
			if (mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0) {
				mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
			}
			if (MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)) {
				String tableColumn = mspCriteriaDetails.get(variableName);
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
	            // Index 0 holds the start of the range and index 1 the end.
	            Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];

				mspCriteria = "(" + tableColumn + " BETWEEN '"+startId+"' AND '"+endId+"')";
			}
		}

		return mspCriteria;
	}
}
