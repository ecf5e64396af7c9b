/*
 * Builds the SQL fragments and queries behind two views, "GroupAssociationTableView" and
 * "GroupPasswordsAMP". getVariableValue returns a WHERE-clause piece chosen by view name, variable
 * name and request parameters, falling back to the always-true "(1 = 1)". For GroupPasswordsAMP,
 * getSQLString swaps the parent's query for one from PasswordHandler, then appends the WHERE
 * clause from getSearchCriteria and a GROUP BY spelled for the active database. Other views get
 * "(1 = 1)" from getVariableValue and the parent's query and search criteria.
 */
package com.calvodex.amp;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no state besides the static logger; every input comes from the ViewContext and its
 * request, so all three overrides can be called in any order.
 */
public class AMPController extends PMPEmberFilterSqlViewController {

	private static Logger logger = Logger.getLogger(AMPController.class.getName());

	@Override
	public String getVariableValue(ViewContext viewCtx, String variableName) {
		String viewName = viewCtx.getModel().getViewName();
		// "(1 = 1)" is a tautology, so any variable not matched below leaves the query unfiltered.
		String value = "(1 = 1)";
		HttpServletRequest request = viewCtx.getRequest();
		Long userId = PersistenceHandler.getUserId(request);
		if ("GroupAssociationTableView".equals(viewName)) {
			if ("GROUPCRITERIA".equals(variableName)) {
				String groupId = request.getParameter("CONNECTION_GROUP_ID");
				// only numeric group ids may reach the SQL criteria
				if (groupId != null && !groupId.matches("-?\\d+")) {
					groupId = null;
				}
				// A missing or non-numeric parameter leaves groupId null, giving "GROUP_ID =
				// null"; "12" gives "GROUP_ID = 12".
				value = new StringBuilder("GROUP_ID").append(" = ").append(groupId).toString();
			} else if ("FILTERNAME".equals(variableName)) {
				String filterName = request.getParameter("SELFILTER") == null ? "ALLCONNECTIONS"
						: request.getParameter("SELFILTER");
				// A missing SELFILTER counts as ALLCONNECTIONS, and a filter name not listed here
				// keeps the "(1 = 1)" default.
				switch (filterName) {
					case "ALLCONNECTIONS":
						value = "(1 = 1)";
						break;
					case "MEMBER":
						value = "(ACCOUNT_ID IS NOT NULL)";
						break;
					case "NONMEMBER":
						value = "(ACCOUNT_ID IS NULL)";
						break;
				}
			} else if ("USERCONNECTIONTYPECRITERIA".equals(variableName)) {
				try {
					String roleName = PMPUserUtil.getUserRole(userId);
					// Only non-admin roles in the RAM-only edition get a restricted list; the list
					// from AMPUtils is comma-joined into IN (...). If the role lookup throws,
					// value stays "(1 = 1)".
					if (FeatureEditionMapper.isRAMOnly() && !RoleUtil.isAdminRole(roleName)) {
						String usercri = String
								.join(",", AMPUtils.getUserBasedConnectionTypesNames(userId, false));
						value = "AMP_CONNECTION_DETAILS.CONNECTION_TYPE_ID IN (" + usercri + ")";
					} else {
						value = "(1 = 1)";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("PRIVATECONNECTIONCRITERIA".equals(variableName)) {
				try {
					// Matches rows the user owns or that are shared with them; userId 5 gives "(
					// PTRX_OWNER.USERID = 5 OR PTRX_RESOURCEUSER.SHAREDUSERID = 5 )".
					value = new StringBuilder("( PTRX_OWNER.USERID").append(" = ").append(String.valueOf(userId))
							.append(" OR ").append("PTRX_RESOURCEUSER.SHAREDUSERID").append(" = ")
							.append(String.valueOf(userId)).append(" )").toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("SCRITERIA".equals(variableName)) {
				String searchColumns = request.getParameter("SEARCH_COLUMN");
				if (searchColumns == null) {
					searchColumns = request.getParameter("SEARCH_COLUMN");
				}
				String searchValues = request.getParameter("SEARCH_VALUE");
				if (searchValues == null) {
					searchValues = request.getParameter("SEARCH_VALUE");
				}
				if (searchColumns != null && searchValues != null) {
					String[] columnNames = searchColumns.split(",");
					String[] columnValues = searchValues.split(",");
					StringBuilder searchCriteria = new StringBuilder();
					// Columns without a value are skipped. Only CONNECTION_NAME entries add
					// criteria; other column names are skipped.
					for (int index = 0;index < Math.min(columnNames.length, columnValues.length);index++) {
						// Wildcards are added before both escaping passes, so they are escaped
						// along with the search text.
						String valueMatch = "%" + columnValues[index] + "%";
						valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
						valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
						if ("CONNECTION_NAME".equalsIgnoreCase(columnNames[index])) {
							if (PersistenceHandler.isMSSQL) {
								searchCriteria.append("RESOURCENAME").append(" LIKE '")
										.append(valueMatch).append("'");
							} else if (PersistenceHandler.isPGSQL) {
								searchCriteria.append("RESOURCENAME").append(" LIKE '").append(valueMatch)
										.append("'");
							} else {
								// Databases other than MSSQL and PGSQL quote the pattern with
								// double quotes instead of single quotes.
								searchCriteria.append("RESOURCENAME").append(" LIKE \"")
										.append(valueMatch).append("\"");
							}
						}
					}
					// If no CONNECTION_NAME column was given, this is an empty string rather than
					// "(1 = 1)".
					value = searchCriteria.toString();
				} else {
					value = "(1 = 1)";
				}
			}
		} else if ("GroupPasswordsAMP".equals(viewName)) {
			if ("MSPCRITERIA".equals(variableName)) {
				Long orgId = null;
				String mspCriteria = "(1 = 1)";
				// With MSP enabled, rows are limited to the PTRX_RID range of the organization
				// stored on the current thread.
				if (MSPUtil.isMSPEnabled) {
					orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					Long[] idRange = orgIdRangeMap.get(orgId);
					Long startId = idRange[0];
					Long endId = idRange[1];
					// An organization range {1000, 1999} gives "(PTRX_RID BETWEEN '1000' AND
					// '1999')".
					mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";

					if (PersistenceHandler.isPGSQL) {
						// viewName here is always "GroupPasswordsAMP", which starts with none of
						// these prefixes, so on PGSQL the quoted column form is always used.
						if (!(viewName.startsWith("ResGrpAccountView") || viewName.startsWith("WinRDPPwdGrpView")
								|| viewName.startsWith("PasswordGroupView") || viewName.startsWith("PasswordGroupViewKey"))) {
							mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '"
									+ endId + "')";
						}
					}
				}
				// Returns early, so MSPCRITERIA values skip the fine-level log at the end.
				return mspCriteria;
			} else if ("FILTERNAME".equals(variableName)) {
				String filterName = request.getParameter("SELFILTER") == null ? "ALLCONNECTIONS"
						: request.getParameter("SELFILTER");
				String privateConnQuery = "(SELECT RESOURCE_ID FROM AMP_PRIVATE_CONNECTION_MAPPING)";
				try {
					// The owned set comes from the private-connection mapping unless
					// GLOBAL_SHARE_AMP is off, when it comes from the owner table; if the setting
					// check throws, the mapping table is kept.
					if (!PMPUtils.isSettingEnabled("GLOBAL_SHARE_AMP")) {
						privateConnQuery = "(SELECT RESOURCEID FROM PTRX_OWNER)";
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
				switch (filterName) {
					case "ALLCONNECTIONS":
						value = "(1 = 1)";
						break;
					case "OWNEDCONNECTIONS":
						// Only MSSQL and PGSQL get a fragment; on other databases value stays "(1
						// = 1)" and this filter shows every row.
						if (PersistenceHandler.isMSSQL) {
							value = "( PTRX_RID IN " + privateConnQuery + ")";
						} else if (PersistenceHandler.isPGSQL) {
							value = "( \"PTRX_RID\" IN " + privateConnQuery + ")";
						}
						break;
					case "SHAREDCONNECTIONS":
						if (PersistenceHandler.isMSSQL) {
							// Shared connections are the complement of the owned set chosen above.
							value = "( PTRX_RID NOT IN  " + privateConnQuery + ")";
						} else if (PersistenceHandler.isPGSQL) {
							value = "( \"PTRX_RID\" NOT IN  " + privateConnQuery + ")";
						}
						break;
				}
			} else {
				// Other variables of this view are resolved by the parent controller.
				return super.getVariableValue(viewCtx, variableName);
			}
		}
		logger.fine("com.calvodex.amp.AMPController " + "VARIABLE - (" + variableName + ") VALUE " + value);
		return value;
	}

	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception {
		String viewName = viewCtx.getModel().getViewName();
		// The parent query is kept as-is for GroupAssociationTableView and any other view.
		String sqlQuery = super.getSQLString(viewCtx);
		if ("GroupAssociationTableView".equals(viewName)) {
			
		} else if ("GroupPasswordsAMP".equals(viewName)) {
			HttpServletRequest request = viewCtx.getRequest();
			String resourceId = request.getParameter("RESOURCEID");
			String searchCriteria = " WHERE " + getSearchCriteria(viewCtx);
			// Quoting PTRX_RID for PGSQL happens only when a RESOURCEID parameter is present.
			if (PersistenceHandler.isPGSQL && (resourceId != null)) {
				searchCriteria = searchCriteria.replaceAll("PTRX_RID", "\"PTRX_RID\"");
			}
			boolean isManagedOwned = Boolean.parseBoolean(request.getParameter("isManagedOwned"));
			String groupType = request.getParameter("GROUP_TYPE");
			boolean isDisabledView = groupType != null && groupType.equals("disabled resources"); //No I18N
			// The parent query is discarded; PasswordHandler builds the base query from the
			// request, the disabled-resources flag and the managed-owned flag.
			sqlQuery = PasswordHandler.getComputedQuery(request, false, isDisabledView, isManagedOwned);
			sqlQuery = sqlQuery + " " + searchCriteria;

			// Both lists name the same columns, quoted for PGSQL; other databases get no GROUP BY.
			if (PersistenceHandler.isPGSQL) {
				sqlQuery = sqlQuery
						+ " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\",\"CONNECTION_TYPE\"";
			} else if (PersistenceHandler.isMSSQL) {
				sqlQuery = sqlQuery
						+ " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES,CONNECTION_TYPE";
			}
		}
		return sqlQuery;
	}

	@Override
	public String getSearchCriteria(ViewContext viewCtx) {
		HttpServletRequest request = viewCtx.getRequest();
		String viewName = viewCtx.getModel().getViewName();
		try {
			// Only GroupPasswordsAMP is handled here; other views, or any exception thrown below,
			// fall through to the parent's criteria.
			if ("GroupPasswordsAMP".equals(viewName)) {
				String searchColumns = request.getParameter("SEARCH_COLUMN");
				if (searchColumns == null) {
					searchColumns = request.getParameter("SEARCH_COLUMN");
				}
				String searchValues = request.getParameter("SEARCH_VALUE");
				if (searchValues == null) {
					searchValues = request.getParameter("SEARCH_VALUE");
				}
				// Without both parameters there is nothing to match, so the tautology is returned.
				if ((searchColumns == null) || (searchValues == null)) {
					return "(1 = 1)";
				}
				String[] columnNames = searchColumns.split(",");
				String[] columnValues = searchValues.split(",");
				int colSize = Math.min(columnNames.length, columnValues.length);
				StringBuilder criteriaString = new StringBuilder();
				for (int count = 0;count < colSize;count++) {
					boolean isConnType = false;
					// The search text is replaced by the connection type id from AMPUtils; if the
					// text is part of one of the five database type names, the column becomes
					// PTRX_OSTYPE. "sql" is inside "ms sql server", so it searches PTRX_OSTYPE for
					// the id that "sql" maps to.
					if ("CONNECTION_TYPE".equals(columnNames[count])) {
						String connTypeSearch = columnValues[count].toLowerCase();
						isConnType = true;
						columnValues[count] = AMPUtils.getConnectionTypeId(connTypeSearch).toString();
						if ("ms sql server".contains(connTypeSearch) || "mysql server".contains(connTypeSearch)
								|| "sybase ase".contains(connTypeSearch) || "oracle db server".contains(connTypeSearch)
								|| "postgresql".contains(connTypeSearch)) {
							columnNames[count] = "PTRX_OSTYPE";
							isConnType = false;
						}
					}
					// column names come from the request; keep only identifier characters
					columnNames[count] = columnNames[count].replaceAll("[^A-Za-z0-9_.]", "");
					String valueMatch = "%" + columnValues[count] + "%";
					// Conditions for successive columns are joined with AND on MSSQL and PGSQL,
					// and with "&&" elsewhere.
					if (count > 0) {
						if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
							criteriaString.append("AND");
						}
						else {
							criteriaString.append("&&");
						}
					}
					valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
					valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
					// Every % is removed after escaping so the text can be split on whitespace;
					// "web prod" then becomes "%web%" and "%prod%", and each word must match.
					valueMatch = valueMatch.replaceAll("%","");
					String searchStrings[]=valueMatch.split("\\s+");
					for(int i=0;i<searchStrings.length;i++) {
						valueMatch = "%" + searchStrings[i] + "%";
						if (PersistenceHandler.isMSSQL) {
							criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE '")
							.append(valueMatch).append('\'');
						} else if (PersistenceHandler.isPGSQL) {
							criteriaString.append("\"").append(columnNames[count]).append("\"");
							// The connection type column is compared through a ::text cast because
							// its search value is now a numeric id.
							if(isConnType) {
								criteriaString.append(" ::text LIKE '");
							}
							else {
								criteriaString.append("LIKE '");
							}
							criteriaString.append(valueMatch).append('\'');
						} 
						else {
							criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"")
							.append(valueMatch).append('"');
						}
						// Words inside one column are joined with " AND ", the same as separate
						// columns.
						if(i!=searchStrings.length-1) {
							criteriaString.append(" AND ");
						}
					}
				}
				// The raw request strings, not the rewritten arrays, are saved to view and URL
				// state so the search carries over to later requests.
				viewCtx.updateStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
				viewCtx.updateStateOrURLStateParam("SEARCH_VALUE", searchValues);
				viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
				viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
				return criteriaString.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getSearchCriteria(viewCtx);
	}
}
