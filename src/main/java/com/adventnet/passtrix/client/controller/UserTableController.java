/*
 * Supplies view-specific SQL fragments and query text for a family of table views (user schedules,
 * audits, recorded and active sessions, user reports). The view framework asks getVariableValue
 * for template placeholders, getSQLString for the final query and getSearchCriteria for the filter
 * clause, each keyed by the view name held in the ViewContext. Every fragment is shaped for the
 * active database, chosen by the PersistenceHandler.isPGSQL and isMSSQL flags, with a third form
 * used when neither is set. Search column and value strings are read from view state or the
 * request and written back to view state after use.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Extends the filter-aware SQL view controller and defers to it for any placeholder or query part
 * it does not handle itself.
 */
public class UserTableController extends PMPFilterSqlViewController
{

	 private static java.util.logging.Logger logger = Logger
			.getLogger(UserTableController.class.getName());

    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();


	/**
	 * Resolves one template placeholder by its name; a null name skips every local case and goes
	 * to the superclass, and a name matching no case also falls through to super.
	 */
	@Override
	public String getVariableValue(ViewContext viewCtx, String variableName) {
		String viewName = viewCtx.getModel().getViewName();

		// MANAGEDGROUPS is answered only for this view; for any other view that name drops to the
		// later checks and then to the superclass.
		if(viewName.equals("UserCreatedScheduleListView")){
			HttpServletRequest request = viewCtx.getRequest();
			Long userID = PMPUtils.getUserIdFromSession(request);
			if (variableName != null && variableName.equals("MANAGEDGROUPS")) {
				// Joins the managed group ids into a parenthesised list, adding a comma after
				// every id but the last, e.g. ids 3 and 7 give "(3,7)" and no ids give "()".
				int l=0;
				ArrayList groupIds = NestedGroupUtils.getManageGroupIds(userID);
				String criteriaManagedGroups = "(";
				Iterator it = groupIds.iterator();
				int length = groupIds.size();
				while (it.hasNext()) {
					criteriaManagedGroups = criteriaManagedGroups + ""
							+ it.next();


					if(l!=length-1) {
						criteriaManagedGroups = criteriaManagedGroups + ",";
					}
					l++;
				}

				criteriaManagedGroups = criteriaManagedGroups + ")";
				return criteriaManagedGroups;
			}
		}

		if (variableName != null && variableName.equals("KEY")) {
			return PMPUtils.getEnterpriseInfo();
		}
		if (variableName != null && variableName.equals("AUDITTABLENAME")) {
			return MSPUtil.getAuditTableName();
		}
		if (variableName != null && variableName.equals("RECSESSIONTABLENAME")) {
			return MSPUtil.getRecordedSessionTableName();
		}
		if (variableName != null && variableName.equals("LANGUAGEID")) {
			String userName = "";
			HttpServletRequest request = viewCtx.getRequest();
			if (request.getUserPrincipal() != null) {
				userName = request.getUserPrincipal().getName();
			}
			return I18NUtil.getLanguageId(userName);
		}
		// Prefix match, so every MSPCRITERIA_ name, whatever follows the underscore, goes through
		// AddUserGroupController.getMSPCriteria.
		if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
			return AddUserGroupController.getMSPCriteria(variableName);
		}
		// Builds an AUDITID range filter from the request's "server" parameter; this is a prefix
		// match, so any name starting with SERVERCRITERIA lands here.
		if (variableName != null && variableName.startsWith("SERVERCRITERIA")) {
			Long startValue=new Long(0);
			HttpServletRequest request = viewCtx.getRequest();
			String server = request.getParameter("server");
			String serverCriteria="";
			// With no server parameter the filter is the always-true "(1=1)", so no rows are
			// excluded.
			if(server==null){
				serverCriteria = "(1=1)";
				return serverCriteria;
			}
			Long endValue=(PMPConstants.PMP_MAX_VALUE / 2) + 1; //If value is not secondary add primary criteria.
			String auditTableName=MSPUtil.getAuditTableName();
			// Only the exact value "secondary" selects the upper range, from PMP_MAX_VALUE / 2 to
			// PMP_MAX_VALUE; any other value keeps the lower range from 0 to PMP_MAX_VALUE / 2 +
			// 1.
			if(server.equals("secondary")){
				startValue=(PMPConstants.PMP_MAX_VALUE / 2);
				endValue=PMPConstants.PMP_MAX_VALUE;
			}
			// MSPResourceAudit gets the column name in double quotes; other views get it bare.
			if(viewName.equals("MSPResourceAudit")){
		 serverCriteria = "(\"AUDITID\" BETWEEN '"+startValue+"' AND '"	+endValue	+"')";
		}else{
					 serverCriteria = "(AUDITID BETWEEN '"+startValue+"' AND '"	+endValue	+"')";
				}
			if (PersistenceHandler.isPGSQL ||PersistenceHandler.isMSSQL) {

			} else {
				// When the database is neither PostgreSQL nor SQL Server, the unquoted form is
				// rebuilt here, replacing the quoted one chosen above for MSPResourceAudit.
				serverCriteria = "(AUDITID BETWEEN '"+startValue+"' AND '"
      			+endValue
      			+"')";
			}


		return serverCriteria;
		}
		return super.getVariableValue(viewCtx, variableName);
	}

	/**
	 * Takes the query built by the superclass and post-processes it with string replacement, so
	 * its output depends on the exact quoting the superclass produced.
	 */
	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception
	{

		String sqlString = (String) super.getSQLString(viewCtx);
		String viewName = viewCtx.getModel().getViewName();
		// For the audit and session views, table-qualified column references are rewritten to bare
		// column names in the quoting the current database uses.
		if( viewName != null && ( (viewName.equals("MSPResourceAudit")) || (viewName.equals("ACRecordedSession"))
						|| (viewName.equals("ACActiveRemoteSession")) || (viewName.equals("ACActiveRemoteSessionInMainDashBoard")) ) )
		{
			// SQL Server branch: removes the double-quoted table qualifier and the quotes, leaving
			// the bare column name.
			if(PersistenceHandler.isMSSQL){
			sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"RESOURCENAME\"","RESOURCENAME");
			sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"LOGINNAME\"","LOGINNAME");
			sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATEDBY\"","OPERATEDBY");
			sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"IPADDRESS\"", "IPADDRESS");
			sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"LASTACCESSEDTIME\"", "LASTACCESSEDTIME");
			sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATIONTYPE\"", "OPERATIONTYPE");
			sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"REASON\"", "REASON");
			sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"HELPDESKREQUESTID\"", "HELPDESKREQUESTID");
			sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"FILTEROPERATIONTYPE\"", "FILTEROPERATIONTYPE");
			sqlString = sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"LENGTH\"", "LENGTH");
			sqlString = sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"TYPE\"", "TYPE");

			}else if(PersistenceHandler.isPGSQL)
			{
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.RESOURCENAME","\"RESOURCENAME\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.LOGINNAME","\"LOGINNAME\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.OPERATEDBY","\"OPERATEDBY\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.IPADDRESS", "\"IPADDRESS\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.LASTACCESSEDTIME", "\"LASTACCESSEDTIME\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.OPERATIONTYPE", "\"OPERATIONTYPE\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.REASON", "\"REASON\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.HELPDESKREQUESTID", "\"HELPDESKREQUESTID\"");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.FILTEROPERATIONTYPE", "\"FILTEROPERATIONTYPE\"");
				sqlString = sqlString.replaceAll("Ptrx_RecordedSessionInfo.LENGTH", "\"LENGTH\"");
				sqlString = sqlString.replaceAll("Ptrx_RecordedSessionInfo.TYPE", "\"TYPE\"");

			}else
			{
			sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`RESOURCENAME`","RESOURCENAME");
			sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LOGINNAME`","LOGINNAME");
			sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATEDBY`","OPERATEDBY");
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
		// The two MSP audit views always end with an ORDER BY, so this suffix relies on the
		// superclass query not already ending in one.
		if(viewName.equals("MSPResourceAudit")||viewName.equals("MSPUserAudit")) {
			HttpServletRequest request = viewCtx.getRequest();
			String server = request.getParameter("server");
	// With a server parameter rows are ordered by AUDITID, matching the SERVERCRITERIA range;
	// without it they are ordered by LASTACCESSEDTIME, both newest first, and quoted on PostgreSQL
	// and SQL Server.
	if(server!=null){
				sqlString =sqlString + (!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL? " ORDER BY AUDITID DESC":" ORDER BY \"AUDITID\" DESC");
	}else{
				sqlString =sqlString + (!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL ? " ORDER BY LASTACCESSEDTIME DESC" : " ORDER BY \"LASTACCESSEDTIME\" DESC");
			}
		}
		return sqlString;
	}

	/**
	 * Builds a LIKE filter from comma-separated column and value lists, with no parameters giving
	 * "(1 = 1)".
	 */
	public String getSearchCriteria(ViewContext viewCtx)
	{
		String viewName = viewCtx.getModel().getViewName();

		// View state or URL state is read first; the request parameter is only a fallback when
		// state holds nothing.
		String searchColumns = (String) viewCtx
				.getStateOrURLStateParameter("SEARCH_COLUMN");
		if (searchColumns == null)
		{
			searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
		}
		String searchValues = (String) viewCtx
				.getStateOrURLStateParameter("SEARCH_VALUE");
		if (searchValues == null)
		{
			searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
		}

		if (searchColumns != null && searchValues != null)
		{
			String[] columnNames = searchColumns.split(",");
			String[] columnValues = searchValues.split(",");
			// Columns and values are paired by position up to the shorter list, e.g. columns
			// "A,B,C" with values "x,y" yield two pairs and C is ignored.
			int colSize = Math.min(columnNames.length, columnValues.length);
			StringBuilder criteriaString = new StringBuilder();
			for (int count = 0; count < colSize; count++)
			{
				//If searchColumns matches with the regex then only it will be searched further.
				if (!(columnNames[count].matches("^[A-Za-z0-9 _.]+$")))
				{
					// A column failing the pattern adds no clause and no joiner; an audit entry
					// naming it is written instead, and a failure while writing that entry is only
					// logged at INFO.
					try
					{
						HttpServletRequest request = viewCtx.getRequest();
						String ipAddress = ClientUtil.getRemoteHost(request);
						String userName = AuthUtil.getUserCredential()
								.getLoginName();
						PersistenceHandler.userAudit(userName, "N/A", ipAddress,
								AuditConstants.harmfulContentEntered, I18NUtil.getMsg(
								"java.AddAccountAction.PMP_detected_harmful_content_in")
								+ columnNames[count]);

					} catch (Exception e)
					{
						logger
								.log(
										Level.INFO,
										"Tried to do Unauthorized Access in columnname: {0}",
										new Object[]
										{ columnNames[count] });

					}

				} else
				{
					// The value is wrapped in % wildcards for a contains match before both
					// escaping steps run; if every column is rejected an empty string is returned,
					// not "(1 = 1)".
					String valueMatch = "%" + columnValues[count] + "%";
					// A joiner is added only before the second and later clauses, so the first
					// accepted column never starts with one.
					if (criteriaString.length() > 0)
					{

						if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
						{

							criteriaString.append(" AND ");
						} else
						{

							criteriaString.append(" && ");
						}

					}

					valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
					valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);

					if (PersistenceHandler.isMSSQL)
					{
						criteriaString.append(columnNames[count]).append(" LIKE '")
								.append(valueMatch).append('\'');

					}

					else if (PersistenceHandler.isPGSQL)
						{
							if ("MSPResourceAudit".equals(viewName)
									|| "ACRecordedSession".equals(viewName)
									|| "ACActiveRemoteSession".equals(viewName)
									|| "ACActiveRemoteSessionInMainDashBoard"
											.equals(viewName))
							{
								criteriaString.append("\"").append(
										columnNames[count]).append("\"").append(
										" LIKE '").append(valueMatch).append('\'');
							} else if ("UserActivityUserList".equals(viewName))
							{

								criteriaString.append(columnNames[count]).append(" LIKE '")
										.append(valueMatch).append('\'');

							} else if ("UserAccessReportUserList".equals(viewName) || "UserAccessReportUserListDummyISO".equals(viewName))
							{
								criteriaString.append(columnNames[count]).append(" LIKE '")
										.append(valueMatch).append('\'');

							} else if ("SystemScheduleListView".equals(viewName))
							{
								criteriaString.append(columnNames[count]).append(" LIKE '")
										.append(valueMatch).append('\'');

							} else if ("UserCreatedScheduleListView".equals(viewName) || "SuperAdminUserCreatedScheduleListView".equals(viewName))
							{
								criteriaString.append(columnNames[count]).append(" LIKE '")
										.append(valueMatch).append('\'');

							} else
							{

								criteriaString.append("Ptrx_UserAudit.").append(
										columnNames[count]).append(" LIKE '").append(
										valueMatch).append('\'');
							}
						} else
						{
							criteriaString.append(" CAST(" + columnNames[count]
									+ " AS CHAR) ").append(" LIKE \"").append(
									valueMatch).append('"');
						}
				}
			}

			// Both raw strings are stored back into state and URL state, so a later call can read
			// them there without request parameters.
			viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
			viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
			viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
			viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
			return criteriaString.toString();
		}
		return "(1 = 1)";
	}

}
