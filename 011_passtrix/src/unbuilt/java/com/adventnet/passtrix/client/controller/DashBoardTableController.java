/*
 * Supplies SQL fragments and final query text for the audit and recorded-session dashboard views.
 * The view framework calls getVariableValue for each named placeholder in a view's SQL template.
 * It answers with table names, a language id, AUDITID ranges, time-window conditions and
 * operation-type conditions, and hands any other name to the parent controller. getSQLString takes
 * the parent's assembled SQL, strips table qualifiers from known columns for four views and
 * appends an ORDER BY for three views. getSearchCriteria turns comma-separated search columns and
 * values into LIKE conditions and saves them back into view state. In every part the quoting
 * depends on PersistenceHandler.isPGSQL and isMSSQL, with a separate branch for any other
 * database.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.DashBoardUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Reuses the parent SQL view controller's query building and overrides only placeholder values,
 * the final SQL string and the search filter.
 */
public class DashBoardTableController extends PMPSqlViewController {

	private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
	private static Logger logger = Logger.getLogger(DashBoardTableController.class.getName());

	@Override
	public String getVariableValue(ViewContext viewCtx, String variableName) {
		// Read once because several branches pick column quoting by view name.
		String viewName = viewCtx.getModel().getViewName();
		if ((variableName != null) && (variableName.equals("KEY"))) {
			return PMPUtils.getEnterpriseInfo();
		}
		if ((variableName != null) && (variableName.equals("AUDITTABLENAME"))) {
			String auditTableName = MSPUtil.getAuditTableName();
			return auditTableName;
		}
		if ((variableName != null) && (variableName.equals("RECSESSIONTABLENAME"))) {
			String auditTableName = MSPUtil.getRecordedSessionTableName();
			return auditTableName;
		}
		if ((variableName != null) && (variableName.equals("LANGUAGEID"))) {
			// Starts empty so a request without a logged-in principal still asks getLanguageId for
			// a value, passing an empty name.
			String userName = "";
			HttpServletRequest request = viewCtx.getRequest();
			if (request.getUserPrincipal() != null) {
				userName = request.getUserPrincipal().getName();
			}
			String langId = I18NUtil.getLanguageId(userName);
			return langId;
		}
		if ((variableName != null) && (variableName.startsWith("MSPCRITERIA_"))) {
			// Any name with this prefix is answered by AddUserGroupController, which receives the
			// full name including the prefix.
			return AddUserGroupController.getMSPCriteria(variableName);
		}
		// Splits the AUDITID space into two halves selected by the "server" request parameter.
		// With a PMP_MAX_VALUE of 100, the default range is 0 to 51 and "secondary" gives 50 to
		// 100.
		if ((variableName != null) && (variableName.startsWith("SERVERCRITERIA"))) {
			Long startValue = new Long(0);
			HttpServletRequest request = viewCtx.getRequest();
			String server = request.getParameter("server");
			if (server == null) {
				// A condition that is always true keeps the template valid when no server is
				// chosen, so no rows are filtered.
				return "(1=1)";
			}
			Long endValue = PMPConstants.PMP_MAX_VALUE / 2 + 1;
			MSPUtil.getAuditTableName();
			if (server.equals("secondary")) {
				startValue = PMPConstants.PMP_MAX_VALUE / 2;
				endValue = PMPConstants.PMP_MAX_VALUE;
			}
			// Only the two MSP audit views get a double-quoted column name, and only on PostgreSQL
			// or MSSQL, because the next check replaces it with the bare form on other databases.
			String serverCriteria = (!"MSPResourceAuditDashBoard".equals(viewName)) && (!"MSPConnectionAuditDashBoard".equals(viewName)) ? "(AUDITID BETWEEN '" + startValue + "' AND '" + endValue + "')" : "(\"AUDITID\" BETWEEN '" + startValue + "' AND '" + endValue + "')";

			if ((!PersistenceHandler.isPGSQL) && (!PersistenceHandler.isMSSQL)) {
				serverCriteria = "(AUDITID BETWEEN '" + startValue + "' AND '" + endValue + "')";
			}
			return serverCriteria;
		}

		if ((variableName != null) && (variableName.startsWith("TIMELINECRITERIA"))) {

			HttpServletRequest request = viewCtx.getRequest();
			String startTime = request.getParameter("StartingTime");
			String endTime = request.getParameter("EndingTime");
			// The "+" to space change is made only when both bounds are present. Both bounds are
			// escaped either way before they are put inside quotes.
			if ((endTime != null) && (startTime != null)) {
				endTime = endTime.replace("+", " ");
				startTime = startTime.replace("+", " ");
			}
			startTime = ClientUtil.escapeSpecialCharacters(startTime);
			startTime = TemplateAPI.getEscapedSearchString(startTime);
			endTime = ClientUtil.escapeSpecialCharacters(endTime);
			endTime = TemplateAPI.getEscapedSearchString(endTime);

			String timeLineCriteria = "";

			// The four session and audit views use a double-quoted column. The user audit view
			// uses the bare name on PostgreSQL and the quoted name on MSSQL. On other databases
			// the bare form always wins because that check runs last. A view that matches none of
			// these on PostgreSQL or MSSQL gets an empty string.
			if ("MSPResourceAuditDashBoard".equals(viewName) || ("ACRecordedSessionDashBoard".equals(viewName)) || ("MSPConnectionAuditDashBoard".equals(viewName)) || ("ACRecordedConnectionDashBoard".equals(viewName))) {
				timeLineCriteria = "\"LASTACCESSEDTIME\" BETWEEN '" + startTime + "' AND '" + endTime + "'";
			}

			if (viewName.equals("MSPUserAuditDashBoard")) {
				if (PersistenceHandler.isPGSQL) {
					timeLineCriteria = "LASTACCESSEDTIME BETWEEN '" + startTime + "' AND '" + endTime + "'";
				}
				if (PersistenceHandler.isMSSQL) {
					timeLineCriteria = "\"LASTACCESSEDTIME\" BETWEEN '" + startTime + "' AND '" + endTime + "'";
				}
			}
			if ((!PersistenceHandler.isPGSQL) && (!PersistenceHandler.isMSSQL)) {
				timeLineCriteria = "LASTACCESSEDTIME BETWEEN '" + startTime + "' AND '" + endTime + "'";
			}

			return timeLineCriteria;

		}

		if ((variableName != null) && (variableName.startsWith("OPERATIONTYPECRITERIA"))) {
			HttpServletRequest request = viewCtx.getRequest();
			// The criteria is built here from the operation type; a condition the request names is not taken as SQL
			String operationTypeCriteria = null;
			if (operationTypeCriteria == null) {
				// The parameter gets the same "+" to space change as the timeline bounds and is
				// escaped before it is used in any comparison or SQL.
				String operationType = request.getParameter("OperationType");
				operationType = operationType.replace("+", " ");
				operationType = ClientUtil.checkAndEscapeSQLValueString(operationType);
				if ("MSPResourceAuditDashBoard".equals(viewName) || ("ACRecordedSessionDashBoard".equals(viewName)) || ("MSPConnectionAuditDashBoard".equals(viewName)) || ("ACRecordedConnectionDashBoard".equals(viewName))) {
					try {
						// When the value is the localized "Password Retrievals" label, it is
						// swapped for the user's translation of passwordRetrieved. The language id
						// comes from a recursive call to the LANGUAGEID branch. If that call or
						// the lookup fails, the exception is printed and the value stays as it
						// was.
						if (operationType.equals(I18NUserUtil.getMsg("java.DashBoardUtils.Password_Retrievals"))) {
							Long languageId = Long.valueOf(getVariableValue(viewCtx, "LANGUAGEID"));
							operationType = getOperationType(languageId, AuditConstants.passwordRetrieved);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					ArrayList<Long> recSessionAuditIds = null;
					String recSesIdsInclude = "";
					// Only a value equal to passwordRetrieved collects recorded-session audit ids.
					// They are joined into a parenthesised list, so ids 7 and 9 become "(7,9)".
					if (operationType.equals(AuditConstants.passwordRetrieved)) {
						try {
							recSessionAuditIds = DashBoardUtils.getRecordedSessionAuditIds();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						int recSessionAuditIdsSize = 0;
						if (recSessionAuditIds != null) {
							recSessionAuditIdsSize = recSessionAuditIds.size();
							recSesIdsInclude = "(";
							for (int i = 0; i < recSessionAuditIdsSize; i++) {
								recSesIdsInclude = recSesIdsInclude + recSessionAuditIds.get(i);
								if (i == recSessionAuditIdsSize - 1) {
									recSesIdsInclude = recSesIdsInclude + ")";
								} else {
									recSesIdsInclude = recSesIdsInclude + ",";
								}
							}
						}
					}
					// The operation type is used as the LIKE pattern with no wildcards added
					// around it.
					operationTypeCriteria = "\"FILTEROPERATIONTYPE\" LIKE '" + operationType + "'";
					if ((!PersistenceHandler.isPGSQL) && (!PersistenceHandler.isMSSQL)) {
						operationTypeCriteria = "FILTEROPERATIONTYPE LIKE '" + operationType + "'";
					}
					String recSessionCriteria = "";
					// When there are recorded-session ids, they are excluded with NOT IN. The
					// check for an empty list matters because an empty list would leave
					// recSesIdsInclude as a bare "(".
					if (recSessionAuditIds != null && !recSessionAuditIds.isEmpty()) {
						recSessionCriteria = "\"AUDITID\" NOT IN " + recSesIdsInclude + "";
						if ((!PersistenceHandler.isPGSQL) && (!PersistenceHandler.isMSSQL)) {
							recSessionCriteria = "AUDITID NOT IN " + recSesIdsInclude + "";
						}
						operationTypeCriteria = operationTypeCriteria + " AND " + recSessionCriteria;
					}
				}
				if (viewName.equals("MSPUserAuditDashBoard")) {
					try {
						// The localized login and logout labels are mapped back to their audit
						// constants before they are compared with userLoggedin below.
						if (operationType.equals(I18NUserUtil.getMsg("java.DashBoardUtils.User_Logins"))) {
							operationType = AuditConstants.userLoggedin;
						} else if (operationType.equals(I18NUserUtil.getMsg("java.DashBoardUtils.User_Logouts"))) {
							operationType = AuditConstants.userLoggedout;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (PersistenceHandler.isMSSQL) {
						if (operationType.equals(AuditConstants.userLoggedin)) {
							// A login request matches any of the six login variants (PMP, AD,
							// LDAP, Radius, smart card, SAML), joined with OR.
							operationTypeCriteria = "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinPMP + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinAD + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinLDAP + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinRadius + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinSmartCard + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinSAML + "'";
						} else {
							operationTypeCriteria = "\"FILTEROPERATIONTYPE\" LIKE '" + operationType + "'";
						}
					} else if (operationType.equals(AuditConstants.userLoggedin)) {
						operationTypeCriteria = "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinPMP + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinAD + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinLDAP + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinRadius + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinSmartCard + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinSAML + "'";
					} else {
						operationTypeCriteria = "FILTEROPERATIONTYPE LIKE '" + operationType + "'";
					}
				}
			} else {
				operationTypeCriteria = ClientUtil.checkAndEscapeSQLValueString(operationTypeCriteria);
			}
			// For a view in neither group, this returns null.
			return operationTypeCriteria;
		}
		return super.getVariableValue(viewCtx, variableName);
	}

	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception {
		String sqlString = super.getSQLString(viewCtx);

		String viewName = viewCtx.getModel().getViewName();
		// For the four session and audit views, table-qualified column references are rewritten to
		// unqualified names. MSSQL and other databases get bare names, and PostgreSQL gets
		// double-quoted names. This matches the unqualified columns that getVariableValue and
		// getSearchCriteria write for these views.
		if ((viewName != null) && ("MSPResourceAuditDashBoard".equals(viewName) || ("ACRecordedSessionDashBoard".equals(viewName)) || ("MSPConnectionAuditDashBoard".equals(viewName)) || ("ACRecordedConnectionDashBoard".equals(viewName)))) {

			if (PersistenceHandler.isMSSQL) {
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"RESOURCENAME\"", "RESOURCENAME");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"LOGINNAME\"", "LOGINNAME");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATEDBY\"", "OPERATEDBY");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"IPADDRESS\"", "IPADDRESS");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"LASTACCESSEDTIME\"", "LASTACCESSEDTIME");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATIONTYPE\"", "OPERATIONTYPE");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"REASON\"", "REASON");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"HELPDESKREQUESTID\"", "HELPDESKREQUESTID");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"FILTEROPERATIONTYPE\"", "FILTEROPERATIONTYPE");

				sqlString = sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"LENGTH\"", "LENGTH");
				sqlString = sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"TYPE\"", "TYPE");

			} else if (PersistenceHandler.isPGSQL) {
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.RESOURCENAME", "\"RESOURCENAME\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.LOGINNAME", "\"LOGINNAME\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.OPERATEDBY", "\"OPERATEDBY\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.IPADDRESS", "\"IPADDRESS\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.LASTACCESSEDTIME", "\"LASTACCESSEDTIME\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.OPERATIONTYPE", "\"OPERATIONTYPE\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.REASON", "\"REASON\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.HELPDESKREQUESTID", "\"HELPDESKREQUESTID\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.FILTEROPERATIONTYPE", "\"FILTEROPERATIONTYPE\"");
				sqlString = sqlString.replaceAll("Ptrx_RecordedSessionInfo.LENGTH", "\"LENGTH\"");
				sqlString = sqlString.replaceAll("Ptrx_RecordedSessionInfo.TYPE", "\"TYPE\"");
			} else {
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`RESOURCENAME`", "RESOURCENAME");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LOGINNAME`", "LOGINNAME");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATEDBY`", "OPERATEDBY");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`IPADDRESS`", "IPADDRESS");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LASTACCESSEDTIME`", "LASTACCESSEDTIME");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATIONTYPE`", "OPERATIONTYPE");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`REASON`", "REASON");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`HELPDESKREQUESTID`", "HELPDESKREQUESTID");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`FILTEROPERATIONTYPE`", "FILTEROPERATIONTYPE");
				sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`LENGTH`", "LENGTH");
				sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`TYPE`", "TYPE");
			}

		}
		// The ORDER BY is appended to the end of the SQL for the three MSP audit views. When a
		// server is chosen, rows are sorted by AUDITID descending; otherwise they are sorted by
		// access time descending.
		if (("MSPResourceAuditDashBoard".equals(viewName)) || ("MSPUserAuditDashBoard".equals(viewName)) || ("MSPConnectionAuditDashBoard".equals(viewName))) {
			HttpServletRequest request = viewCtx.getRequest();
			String server = request.getParameter("server");
			if (server != null) {
				sqlString = sqlString + ((!PersistenceHandler.isPGSQL) && (!PersistenceHandler.isMSSQL) ? " ORDER BY AUDITID DESC" : " ORDER BY \"AUDITID\" DESC");
			} else {
				sqlString = sqlString + ((!PersistenceHandler.isPGSQL) && (!PersistenceHandler.isMSSQL) ? " ORDER BY LASTACCESSEDTIME DESC" : " ORDER BY \"LASTACCESSEDTIME\" DESC");
			}
		}
		return sqlString;
	}

	@Override
	public String getSearchCriteria(ViewContext viewCtx) {

		String viewName = viewCtx.getModel().getViewName();

		String searchColumns = (String) viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN");
		if (searchColumns == null) {
			searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
		}

		String searchValues = (String) viewCtx.getStateOrURLStateParameter("SEARCH_VALUE");
		if (searchValues == null) {
			searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
		}

		if ((searchColumns != null) && (searchValues != null)) {
			String[] columnNames = searchColumns.split(",");
			String[] columnValues = searchValues.split(",");
			// Column names and values are paired by position, and any extra entries are ignored.
			// For example, columns "LOGINNAME,IPADDRESS" with the value "admin" produce a single
			// LOGINNAME condition.
			int colSize = Math.min(columnNames.length, columnValues.length);

			StringBuilder criteriaString = new StringBuilder();
			for (int count = 0; count < colSize; count++) {

				// Only names made of letters, digits, underscore and dot, with optional
				// surrounding spaces, are used. Any other name is left out of the criteria and
				// recorded as a harmful-content user audit. If that audit fails, for example
				// because there is no user credential, the name is logged at INFO level instead.
				if (!columnNames[count].matches("^ *[A-Za-z0-9_.]+ *$")) {
					try {
						HttpServletRequest request = viewCtx.getRequest();
						String ipAddress = ClientUtil.getRemoteHost(request);
						String userName = AuthUtil.getUserCredential().getLoginName();

						PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
					} catch (Exception e) {
						logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[] { columnNames[count] });
					}
				} else {
					// The value is wrapped in % so LIKE matches it anywhere in the column: "admin"
					// becomes "%admin%". The wildcards are added before escaping, so the escaping
					// also sees them.
					String valueMatch = "%" + (count < columnValues.length ? columnValues[count] : "") + "%";

					// PostgreSQL and MSSQL join conditions with AND, and other databases use &&.
					// The joiner is added only after the first accepted condition.
					if (criteriaString.length() > 0) {
						if ((PersistenceHandler.isMSSQL) || (PersistenceHandler.isPGSQL)) {
							criteriaString.append(" AND ");
						} else {
							criteriaString.append(" && ");
						}
					}
					valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
					valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
					if (PersistenceHandler.isMSSQL) {
						criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
					} else if (PersistenceHandler.isPGSQL) {
						// On PostgreSQL the four session and audit views use a quoted bare column,
						// matching the rewrite in getSQLString. Other views prefix the name with
						// Ptrx_UserAudit.
						if (("MSPResourceAuditDashBoard".equals(viewName)) || ("ACRecordedSessionDashBoard".equals(viewName)) || ("MSPConnectionAuditDashBoard".equals(viewName)) || ("ACRecordedConnectionDashBoard".equals(viewName))) {
							criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');
						} else {
							criteriaString.append("Ptrx_UserAudit.").append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
						}
					} else {
						// Other databases cast the column to CHAR so that LIKE works on non-text
						// columns, and the value goes inside double quotes.
						criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
					}
				}
			}

			// Search terms are written back to state and to URL state so later requests find them
			// through getStateOrURLStateParameter. If every column is rejected, the result is an
			// empty string.
			viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
			viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
			viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
			viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
			return criteriaString.toString();
		}
		// With no search terms, an always-true condition leaves the query unfiltered.
		return "(1 = 1)";
	}

	/**
	 * Returns the TRANSLATEDLANGUAGE value of the first Ptrx_LanguageMapping row that matches both
	 * the language id and the base text. Any exception goes to the caller, which catches it and
	 * keeps the original operation type.
	 */
	private String getOperationType(Long languageId, String translatedLanguage) throws Exception {
		Criteria criteria = new Criteria(new Column("Ptrx_LanguageMapping", "LANGUAGEID"), languageId, 0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_LanguageMapping", "BASELANGUAGE"), translatedLanguage, 0));
		DataObject dobj = PersistenceHandler.persistence.get("Ptrx_LanguageMapping", criteria);

		String operationType = (String) dobj.getFirstValue("Ptrx_LanguageMapping", "TRANSLATEDLANGUAGE");
		return operationType;
	}
}
