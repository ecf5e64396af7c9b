/*
 * Supplies the SQL text and template variables for the resource home and shared-resource views.
 * updateViewMode goes straight to the base model update on MSSQL and PostgreSQL; on any other
 * database it fills a temporary table inside a transaction, builds the model, and then drops the
 * table. getVariableValue answers placeholders such as MSPCRITERIA, the UNION subqueries QUERY1,
 * QUERY2, MAN_QUERY1 and MAN_QUERY2, KEY and USERID. getSearchCriteria turns the SEARCH_COLUMN and
 * SEARCH_VALUE state into a LIKE filter, and getSQLString joins that filter with the organization
 * id range to produce the final, database-specific query.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceHomeHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceTabViewHandler;
import com.adventnet.passtrix.SQLResourceHomeHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ResourceHomeController extends SPViewController
{
	public void updateViewMode(ViewContext viewCtx)throws Exception
	{
		if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
		{
			super.updateViewModel(viewCtx);
		}
		else
		{
			updateMySQLViewModel(viewCtx);
		}
	}

	/**
	 * Errors are printed and swallowed: a failure rolls back the transaction and the method
	 * returns normally, so callers never see an exception from here.
	 */
	public void updateMySQLViewModel(ViewContext viewCtx)throws Exception
	{
		try
		{
			Connection conn = null;
			Statement stmt = null;

			try
			{
				// The temporary rows written by insertTempQuery and the model built by
				// updateViewModel share one transaction. The returned connection is kept so that
				// the temporary table can be dropped on the same session that created it.
				DataAccess.getTransactionManager().begin();
				HttpServletRequest request = viewCtx.getRequest();
				String viewName = viewCtx.getModel().getViewName();
				if (viewName.startsWith("UserResourceShared"))
				{
					conn = ResourceHomeHandler.insertTempQuery(request, viewName);
				}
				else
				{
					conn = ResourceHomeHandler.insertTempQuery(request);
				}

				super.updateViewModel(viewCtx);
				DataAccess.getTransactionManager().commit();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				DataAccess.getTransactionManager().rollback();
			}
			finally
			{
				// The drop runs in finally, so the temporary table is removed after both commit
				// and rollback. A connection that was never obtained or is already closed is
				// skipped, and errors during cleanup are only printed.
				if (conn != null && !conn.isClosed())
				{
					try
					{
						stmt = conn.createStatement();
						stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");

						if (stmt != null)
						{
							stmt.close();
						}
						conn.close();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each recognized variable name returns early, and any other name falls through to the base
	 * controller. In the query variables, an exception is printed and leaves the value as an empty
	 * string, so the placeholder expands to nothing.
	 */
	@Override
	public String getVariableValue(ViewContext viewCtx, String variableName)
	{
		String viewName = viewCtx.getModel().getViewName();
		if (variableName != null && variableName.equals("MSPCRITERIA"))
		{
			Long orgId = null;
			// (1 = 1) is an always-true filter, so the placeholder can still be ANDed into a query
			// when MSP is off.
			String mspCriteria = "(1 = 1)";
			if (MSPUtil.isMSPEnabled)
			{
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();

				// The map is looked up by organization id, and index 0 and index 1 of the array
				// are used as the BETWEEN bounds as quoted literals. For example, {1000, 1999}
				// gives (PTRX_RID BETWEEN '1000' AND '1999').
				Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);

				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";

				if (PersistenceHandler.isPGSQL) {
					mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "')";
				}
			}
			return mspCriteria;

		}
		if (variableName != null && variableName.equals("QUERY1"))
		{
			String q = "";
			HttpServletRequest request = viewCtx.getRequest();

			try
			{
				if (viewName.startsWith("UserResourceShared"))
				{
					// USERID must parse as a long here; a missing or non-numeric value makes
					// parseLong throw, and the catch below turns that into an empty result.
					Long usrId = Long.parseLong(request.getParameter("USERID"));
					String userName = PMPUtils.getUserName(usrId);
					String resourceId = request.getParameter("RESOURCEID");
					q = ResourceHomeHandler.getBaseQuery(userName, resourceId);
				}
				else
				{
					q = ResourceHomeHandler.getBaseQuery(request);
				}

				// A non-empty subquery is prefixed with UNION so the template can append it after
				// its own SELECT. The QUERY2 and MAN_ branches below follow the same rule.
				if (q != null && !q.equals(""))
				{
					q = "UNION " + q;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return q;
		}
		else if (variableName != null && variableName.equals("QUERY2"))
		{
			String q1 = "";
			HttpServletRequest request = viewCtx.getRequest();

			try
			{
				if (viewName.startsWith("UserResourceShared"))
				{
					Long usrId = Long.parseLong(request.getParameter("USERID"));
					String userName = PMPUtils.getUserName(usrId);
					String resourceId = request.getParameter("RESOURCEID");
					q1 = ResourceHomeHandler.getResGrpUserGroupQuery(userName, resourceId);
				}
				else
				{
					q1 = ResourceHomeHandler.getResGrpUserGroupQuery(request);
				}

				if (q1 != null && !q1.equals(""))
				{
					q1 = "UNION " + q1;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return q1;
		}
		else if (variableName != null && variableName.equals("MAN_QUERY1"))
		{
			String q1 = "";
			HttpServletRequest request = viewCtx.getRequest();
			// The MAN_ queries default to the logged-in user; shared views replace that user with
			// the one named by USERID. Both branches pass lookup as true and the same Long 1.
			String userName = AuthUtil.getUserCredential().getLoginName();
			try
			{
				boolean isLookup = true;
				if (viewName.startsWith("UserResourceShared"))
				{
					Long usrId = Long.parseLong(request.getParameter("USERID"));
					userName = PMPUtils.getUserName(usrId);
					q1 = ResourceTabViewHandler.getBaseQuery(userName, isLookup, new Long(1));
				}
				else
				{
					q1 = ResourceTabViewHandler.getBaseQuery(userName, isLookup , new Long(1));
				}

				if (q1 != null && !q1.equals(""))
				{
					q1 = "UNION " + q1;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return q1;
		}
		else if (variableName != null && variableName.equals("MAN_QUERY2"))
		{
			String q1 = "";
			String userName = AuthUtil.getUserCredential().getLoginName();
			HttpServletRequest request = viewCtx.getRequest();

			try
			{
				boolean isLookup = true;
				if (viewName.startsWith("UserResourceShared"))
				{
					Long usrId = Long.parseLong(request.getParameter("USERID"));
					userName = PMPUtils.getUserName(usrId);
					q1 = ResourceTabViewHandler.getResGrpUserGroupQuery(userName, isLookup, new Long(1));
				}
				else
				{
					q1 = ResourceTabViewHandler.getResGrpUserGroupQuery(userName, isLookup, new Long(1));
				}
				if (q1 != null && !q1.equals(""))
				{
					q1 = "UNION " + q1;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return q1;
		}
		else if (variableName != null && variableName.equals("KEY"))
		{
			return PMPUtils.getEnterpriseInfo();
		}
		else if (variableName != null && variableName.equals("CRITERIA1"))
		{
			return "";
		}
		else if (variableName != null && variableName.equals("USERID"))
		{
			HttpServletRequest request = viewCtx.getRequest();
			String userId = request.getParameter("USERID");
			// A missing USERID returns null and a digits-only value is returned unchanged;
			// anything else becomes the text null. For example, 42 gives 42, while -5 or 4a give
			// null.
			return userId == null || userId.matches("\\d+") ? userId : "null";
		}

		return super.getVariableValue(viewCtx, variableName);
	}

	@Override
	public String getSearchCriteria(ViewContext viewCtx)
	{
		// URL state parameters take precedence over the stored view state.
		String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");

		if (searchColumns == null)
		{
			searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
		}

		String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");

		if (searchValues == null)
		{
			searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
		}

		if (searchColumns != null && searchValues != null)
		{
			String[] columnNames = searchColumns.split(",");
			String[] columnValues = searchValues.split(",");

			for (String columnName : columnNames)
			{
				// If any single column name fails the identifier check, the whole search is
				// dropped and the always-true filter is returned.
				if (!isColumnIdentifier(columnName))
				{
					return "(1 = 1)";
				}
			}

			// A column without a value (split drops trailing empty values, so "a," yields one
			// value) matches any text. Extra values are ignored.
			int colSize = columnNames.length;
			StringBuilder criteriaString = new StringBuilder();
			for (int count = 0; count < colSize; count++)
			{
				// Example: columns NAME,DESC with values web give NAME LIKE '%web%' AND DESC LIKE
				// '%%' on MSSQL.
				String valueMatch = "%" + (count < columnValues.length ? columnValues[count] : "") + "%";
				if (count > 0)
				{
					if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
					{
						criteriaString.append(" AND ");
					}
					else
					{
						// Databases other than MSSQL and PostgreSQL join the conditions with &&
						// instead of AND.
						criteriaString.append(" && ");
					}
				}
				// Both escaping helpers run after the % wrappers have been added, so the wrappers
				// are part of what they receive.
				valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
				valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
				if (PersistenceHandler.isMSSQL)
				{
					criteriaString.append("" + columnNames[count] + "").append(" LIKE '").append(valueMatch).append('\'');
				}
				else if (PersistenceHandler.isPGSQL)
				{
					// PostgreSQL double-quotes the column name and uses ILIKE; the fallback casts
					// the column to CHAR and wraps the pattern in double quotes.
					criteriaString.append("\"" + columnNames[count] + "\"").append(" ILIKE '").append(valueMatch).append('\'');
				}
				else
				{
					criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
				}
			}

			// A valid search is written back to both the URL state and the view state, so later
			// requests that carry neither parameter still find it.
			viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns);
			viewCtx.setStateParameter("SEARCH_VALUE", searchValues);
			viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
			viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);

			return criteriaString.toString();
		}
		else
		{
			return "(1 = 1)";
		}
	}

	private static boolean isColumnIdentifier(String columnName)
	{
		// The + quantifier rejects an empty name, and the dot allows table-qualified names such as
		// T.NAME.
		return columnName != null && columnName.matches("[A-Za-z0-9_.]+");
	}

	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception
	{
		String viewName = viewCtx.getModel().getViewName();
		String sqlQuery = super.getSQLString(viewCtx);
		// This string always starts with where and never has an empty condition, because
		// getSearchCriteria falls back to (1 = 1). Later steps append AND clauses to it.
		String searchCriteria = " where " + getSearchCriteria(viewCtx);
		String mspCriteria = "(1 = 1)";
		if (MSPUtil.isMSPEnabled)
		{
			Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
			Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
			Long startId = idRange[0];
			Long endId = idRange[1];
			mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";

			if (PersistenceHandler.isPGSQL) {
				mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "')";
			}
		}
		// There are three outcomes. Shared views with the optimized change allowed use the
		// precomputed query. Other databases than MSSQL and PostgreSQL get the base query
		// unchanged. MSSQL and PostgreSQL get their own forms.
		if (ResourceTabHandler.isOptimizedQueryChangeAllowed() && viewName != null && (viewName.startsWith("UserResourceShared") || viewName.startsWith("SuperResSharedView")))
		{
			String optimizedQuery = null;
			String groupBy = null;

			HttpServletRequest request = viewCtx.getRequest();

			if (PersistenceHandler.isPGSQL)
			{
				groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			}
			else if (PersistenceHandler.isMSSQL)
			{
				groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
			}
			else
			{
				groupBy = " GROUP BY PTRX_RID,PTRX_AID";
			}

			// A missing or non-numeric USERID throws NumberFormatException here, and it propagates
			// because this method declares Exception.
			Long userId = Long.parseLong(request.getParameter("USERID"));
			optimizedQuery = PasswordHandler.getComputedQuery(userId, true);
			// The inner query filters the computed rows and groups them by the columns in groupBy;
			// the outer query collapses them to one row per resource, ordered by name. For
			// example, with no search and MSP off, the inner query reads ... where (1 = 1) AND (1
			// = 1) GROUP BY PTRX_RID,PTRX_AID.
			sqlQuery = "select PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE from ( " + optimizedQuery + searchCriteria + " AND " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE ORDER BY PTRX_RNAME ASC";

			// PostgreSQL replaces the whole string with a version that uses quoted identifiers.
			if (PersistenceHandler.isPGSQL) {
				sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\"  from (" + optimizedQuery + searchCriteria + " AND " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC";
			}

			return sqlQuery;
		}
		else if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)
		{
			return sqlQuery;
		}
		else
		{
			HttpServletRequest request = viewCtx.getRequest();

			if (viewName != null && (viewName.startsWith("UserResourceShared") || viewName.startsWith("SuperResSharedView")))
			{
				// quotes in the user id are doubled so it stays one SQL literal
				String userIdParam = request.getParameter("USERID");
				// userIds is an inherited field. Quotes in the value are doubled, so a'b becomes
				// 'a''b', and a missing parameter becomes 'null'.
				userIds = "'" + (userIdParam == null ? null : userIdParam.replace("'", "''")) + "'";
				searchCriteria += " AND " + mspCriteria;
				// This form reads from the #GroupPasswords temporary table and returns the
				// smallest PTRX_ATYPE per group as SAT.
				sqlQuery = "select PTRX_RID,PTRX_RNAME,PTRX_DESC,MIN(CAST(PTRX_ATYPE AS INT)) as SAT,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20 from #GroupPasswords " + searchCriteria + " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20";

				if (PersistenceHandler.isPGSQL) {

					// For PostgreSQL, the select list and the GROUP BY clause (which carries the
					// search and MSP criteria) are stored in inherited fields, and isSelectColumns
					// is set. The returned query is then just a SELECT * from PTRX_DUMMYPASSWORDS.
					selectColumns = "\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\", MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
					groupByColumns = " " + searchCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
					isSelectColumns = true;
					sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";

				}

			}
			else
			{
				// On this branch the query comes only from the request; the search and MSP strings
				// built above are not used.
				sqlQuery = SQLResourceHomeHandler.getSQLQuery(request);
			}
			return sqlQuery;
		}
	}
}
