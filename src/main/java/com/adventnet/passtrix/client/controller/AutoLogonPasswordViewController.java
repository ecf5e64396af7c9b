/*
 * Builds the SQL for auto-logon and password list views on top of a SQL view controller. The view
 * framework asks getVariableValue for named template variables, such as an organisation ID range,
 * OS-type criteria, UNION subqueries and export search filters, and asks getSQLString for the
 * final query. getSQLString calls getVariableValue and getSearchCriteria itself to build one WHERE
 * clause, so every fragment they return must fit inside an AND chain. The SQL text changes with
 * the database flags on PersistenceHandler: PostgreSQL gets quoted identifiers, MSSQL gets AND
 * with single-quoted LIKE patterns, and other databases get && with double-quoted patterns. Search
 * filters come from comma-separated SEARCH_COLUMN and SEARCH_VALUE lists that are paired by
 * position.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabViewHandler;
import com.adventnet.passtrix.SQLPasswordViewHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AutoLogonPasswordViewController extends PMPSqlViewController {

	private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
	private static Logger logger = Logger.getLogger(AutoLogonPasswordViewController.class.getName());

	/**
	 * Checks the variable name against each known name in turn and hands unknown names to the
	 * superclass, so a null variableName also ends up there. Most branches catch and print
	 * exceptions and return an empty string, so a failing subquery just leaves nothing to append.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String getVariableValue(final ViewContext viewCtx, final String variableName) {
		final String viewName = viewCtx.getModel().getViewName();
		if(variableName != null && variableName.equals("MSPCRITERIA")) {
			Long orgId = null;
			// "(1 = 1)" is always true, so the fragment still fits after WHERE or AND when MSP is
			// off.
			String mspCriteria = "(1 = 1)";
			if (MSPUtil.isMSPEnabled) {
				orgId = MSPUtil.getOrgIdLongFromThreadLocal();
				// Each organisation owns one contiguous resource ID range. The map must have an
				// entry for the current organisation, or idRange is null and the next line throws.
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				// With the range {1000, 1999} this gives (PTRX_RID BETWEEN '1000' AND '1999').
				mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";
				// On PostgreSQL the unquoted form is replaced by a form with the quoted
				// identifier.
				if(PersistenceHandler.isPGSQL) {
					mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "')";
				}
			}
			return mspCriteria;
		}
		else if(variableName != null && (variableName.startsWith("MSPCRITERIA_"))) {
			// Any name that starts with MSPCRITERIA_ is passed whole to AddUserGroupController,
			// which works out the criteria from the name.
			return AddUserGroupController.getMSPCriteria(variableName);
		}
		
		else if(variableName != null && variableName.equals("QUERY1")) {
			String q = "";
			final HttpServletRequest request = viewCtx.getRequest();

			try {
		      	// The "UNION " prefix lets the template put this query straight after another
		      	// SELECT. A null or empty base query is returned unchanged, so nothing is joined
		      	// on.
		      	q = PasswordViewHandler.getBaseQuery(request);
		      	if(q != null && !q.equals("")) {
		      		q = "UNION "+q;
		      	}
			}
			catch(final Exception ex) {
				ex.printStackTrace();
			}
			return q;
		}
		else if(variableName != null && variableName.equals("RDPCRITERIA")) {
	    	String q = "";
	    	// Only these five views get an OS-type filter. Every other view gets an empty string
	    	// here.
	    	if(viewName != null && ("AutoLogonPasswords".equals(viewName) || "FavAutoLogons".equals(viewName) || "SQLFavAutoLogons".equals(viewName) || "SQLRecentAutoLogons".equals(viewName) ||"RecentAutoLogons".equals(viewName))) {
			    	try {
			    		final HttpServletRequest request = viewCtx.getRequest();
			    		final String groupId = request.getParameter("GROUPID");
			    		// The third argument is true only on PostgreSQL, and only when GROUPID is
			    		// present and is not the literal "null", or when the view is one of the
			    		// two SQL favourite/recent views. In every other case false is passed,
			    		// even on PostgreSQL.
			    		if((groupId != null && !groupId.equals("null")) || "SQLFavAutoLogons".equals(viewName) || "SQLRecentAutoLogons".equals(viewName)) {
				    		if (PersistenceHandler.isPGSQL) {
				    			q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,true);
				    		} else {
			    			q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
				    		}
			    		} else {
			    			q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
			    		}
			    	}
			    	catch(final Exception e) {
			    		e.printStackTrace();
			    	}
	    	}
	    	return q;
	    }
		else if(variableName != null && variableName.equals("QUERY2")) {
			String q1 = "";
			final HttpServletRequest request = viewCtx.getRequest();
			try {
		      	// Works like QUERY1, but uses the resource-group and user-group query from
		      	// PasswordViewHandler.
		      	q1 = PasswordViewHandler.getResGrpUserGroupQuery(request);
		      	if(q1 != null && !q1.equals("")) {
		      		q1 = "UNION "+q1;
		      	}
			}
			catch(final Exception ex) {
				ex.printStackTrace();
			}
			return q1;
		}
		else if(variableName != null && variableName.equals("MAN_QUERY1")) {
			String q1 = "";
			// The MAN_ variants take the logged-in user's login name instead of the request. They
			// pass true and null as the other arguments to ResourceTabViewHandler.
			final String userName = (AuthUtil.getUserCredential()).getLoginName();
			try {
		      	q1 = ResourceTabViewHandler.getBaseQuery(userName, true, null);
		      	if(q1 != null && !q1.equals("")) {
		      		q1 = "UNION "+q1;
		      	}
			}
			catch(final Exception ex) {
				ex.printStackTrace();
			}
			return q1;
		}
		else if(variableName != null && variableName.equals("MAN_QUERY2")) {
			String q1 = "";
			final String userName = (AuthUtil.getUserCredential()).getLoginName();
			try {
		      	q1 = ResourceTabViewHandler.getResGrpUserGroupQuery(userName, true, null);
		      	if(q1 != null && !q1.equals("")) {
		      		q1 = "UNION "+q1;
		      	}
			}
			catch(final Exception ex) {
				ex.printStackTrace();
			}
			return q1;
		}
		else if(variableName != null && variableName.equals("KEY")) {
			return PMPUtils.getEnterpriseInfo();
		}
		else if(variableName != null && variableName.equals("CRITERIA1")) {
			return "";
		}
		else if(variableName != null && variableName.equals("SCRITERIA") && (viewName.startsWith("ExportPasswordView") || viewName.startsWith("XlsAllResources") || viewName.equals("XlsExportFavPasswords") || viewName.equals("XlsExportRecPasswords"))  ) {
			 final HttpServletRequest request = viewCtx.getRequest();
			final String searchColumns = request.getParameter("SEARCH_COLUMN");
			final String searchValues = request.getParameter("SEARCH_VALUE");
			// If either parameter is missing or blank, the filter is always true.
			if(searchColumns == null || searchValues == null || searchColumns.trim().equals("") || searchValues.trim().equals(""))  {
				return "(1 = 1)";
			}
			final String[] columnNames = searchColumns.split(",");
			final String[] columnValues = searchValues.split(",");
			// Columns and values are paired by position, and the extra entries of the longer list
			// are dropped. For example, "A,B,C" with "x,y" gives two pairs. Column names are
			// trimmed but values are not.
			final int colSize = Math.min(columnNames.length, columnValues.length);
			final StringBuilder criteriaString = new StringBuilder();
			for (int count = 0; count < colSize; ++count) {
				columnNames[count] = columnNames[count].trim();
				// A column name may hold only letters, digits, underscores and dots. A name that
				// fails is left out of the criteria and an audit record is written instead. If
				// auditing throws, only a log line records it.
				if (!columnNames[count].matches("^[A-Za-z0-9_.]+$")) {
					try {
						String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
						 String userName = (AuthUtil.getUserCredential()).getLoginName();
						 PersistenceHandler.userAudit(userName, "N/A", ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
						} catch (Exception e) {
							 logger.log(Level.INFO,"Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
						}
					 
				} else {
					// The value is wrapped in % for a substring LIKE, then passed through
					// escapeSpecialCharacters and then getEscapedSearchString, in that order.
					String valueMatch = "%" + columnValues[count] + "%";
					// The joining operator goes in only before the second and later accepted
					// terms, so a rejected column leaves no stray operator. For example, columns
					// "PTRX_RNAME,a b" with values "x,y" give just PTRX_RNAME LIKE '%x%'.
					if (criteriaString.length() > 0) {
						if ((!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)) {
							criteriaString.append(" && ");
						} else {
							criteriaString.append(" AND ");
						}
					}
					valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
					valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
					if (PersistenceHandler.isMSSQL) {
						criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
					}
					else if (PersistenceHandler.isPGSQL) {
						criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
					}else {
						// For other databases the column is cast to CHAR and the pattern is
						// enclosed in double quotes.
						criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('\"');
					}
				}
			}
			// If every column is rejected this returns an empty string, not "(1 = 1)".
			return criteriaString.toString();
		}
		else if(variableName != null && (variableName.startsWith("MSPCRITERIA_"))) {
			return AddUserGroupController.getMSPCriteria(variableName);
		}
		else {
			return super.getVariableValue(viewCtx, variableName);
		}
	}
	/**
	 * Reads the search lists from view or URL state first and falls back to request parameters.
	 * Only null counts as missing here, so an empty SEARCH_COLUMN splits into one empty name,
	 * fails the pattern check and is audited.
	 */
	@Override
	public String getSearchCriteria(final ViewContext viewCtx) {
		String viewName = viewCtx.getModel().getViewName();
		String searchColumns = (String) (viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN"));
		if (searchColumns == null) {
			searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
		}
		String searchValues = (String) (viewCtx.getStateOrURLStateParameter("SEARCH_VALUE"));
		if (searchValues == null) {
			searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
		}
		if (searchColumns == null || searchValues == null) {
			return "(1 = 1)";
		}
		final String[] columnNames = searchColumns.split(",");
		final String[] columnValues = searchValues.split(",");
		final int colSize = Math.min(columnNames.length, columnValues.length);
		final StringBuilder criteriaString = new StringBuilder();
		for (int count = 0; count < colSize; ++count) {
			columnNames[count] = columnNames[count].trim();
			// Follows the same rule as SCRITERIA: a name that fails the pattern is audited and
			// skipped, and no operator is added for it.
			if (!columnNames[count].matches("^[A-Za-z0-9_.]+$")) {
				 
				try {
					HttpServletRequest request = viewCtx.getRequest();
					String ipAddress = ClientUtil.getRemoteHost(request);
					String userName = (AuthUtil.getUserCredential()).getLoginName();
					PersistenceHandler.userAudit(userName, "N/A", ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
					} catch (Exception e) {
						 logger.log(Level.INFO,"Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
					}
			} else {
				String valueMatch = "%" + columnValues[count] + "%";
				if (criteriaString.length() > 0) {
					if ((!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)) {
						criteriaString.append(" && ");
					} else {
						criteriaString.append(" AND ");
					}
				}
				valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
				valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
				if (PersistenceHandler.isMSSQL) {
					criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
				}
				else if (PersistenceHandler.isPGSQL) {
					// On PostgreSQL the SuperGroupView keeps the column name unquoted, while every
					// other view wraps it in double quotes as a quoted identifier.
					if("SuperGroupView".equals(viewName)) {
						criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
					} else {
					criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');
						}
				} else {
					criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('\"');
				}
			}
		}
		// The lists are written back to both state maps, even when the criteria came out empty, so
		// later calls that read getStateOrURLStateParameter first get the same filter.
		viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
		viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
		viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
		viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
		return criteriaString.toString();
	}


	/**
	 * Starts from the superclass query and replaces it for each view named in the long list. Any
	 * other view gets PasswordHandler's computed query plus a GROUP BY chosen by database.
	 */
	@Override
	public String getSQLString(final ViewContext ctx) throws Exception {
		HttpServletRequest request = ctx.getRequest();
		String viewName = ctx.getModel().getViewName();
		long userId = (AuthUtil.getUserCredential()).getUserId();

		String query = super.getSQLString(ctx);
		String groupby = PMPConstants.getGroupByString(true);
		// optGroupBy is used only in the final else branch. PostgreSQL and MSSQL list every
		// non-aggregated column, while other databases group by PTRX_RID and PTRX_AID alone.
		String optGroupBy = null;
		if (PersistenceHandler.isPGSQL) {
			optGroupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
		} else if (PersistenceHandler.isMSSQL) {
			optGroupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
		} else {
			optGroupBy = " GROUP BY PTRX_RID,PTRX_AID";
		}
		// Produces WHERE <MSP range> AND (<OS criteria> <search criteria>), with the two inner
		// parts joined only by a space. When MSP is off, the view has no OS filter and there is no
		// search, this gives " WHERE (1 = 1) AND ( (1 = 1))". Calling getSearchCriteria here also
		// writes the search lists back to view state.
		String searchCriteria = " WHERE " + getVariableValue(ctx, "MSPCRITERIA") + " AND (" + getVariableValue(ctx, "RDPCRITERIA") + " " + getSearchCriteria(ctx) + ")";
		// groupby now starts with the WHERE clause, so putting it after a FROM adds both the
		// filter and the grouping.
		groupby= searchCriteria+" "+groupby;
		if ((viewName.equals("XlsUsersPasswordList")) || viewName.startsWith("XlsInactiveUserList") || (viewName.startsWith("XlsResGrpPasswordList")) || (viewName.equals("XlsResAccessPasswordList")) || viewName.equals("AllUserAccesedResource") || viewName.equals("XlsAllUserAccesedResource") || viewName.equals("FavouritePasswords") || viewName.equals("SQLFavAutoLogons")  || viewName.equals("RecentPasswords") || viewName.equals("FavouritePasswordsInMainDashBoard") || viewName.equals("RecentPasswordsInMainDashBoard") || viewName.equals("SQLRecentAutoLogons") || viewName.equals("FavAutoLogonPwds") || viewName.equals("RecentAutoLogonPwds") || viewName.equals("ExportFavouritePasswords") || viewName.equals("ExportRecentPasswords") || viewName.equals("XlsUserAccessPasswordList")) {
			if (viewName.startsWith("XlsResGrpPasswordList")) {
				request.getParameter("GROUPID");
				query = "select USERID,PTRX_RNAME as RESOURCENAME,PTRX_DESC as RESOURCEDESC,PTRX_LNAME,'' as PTRX_ATYPE,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE as OPERATINGSYSTEM,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords  "+groupby;
				// On PostgreSQL the query built above is thrown away and replaced by a plain
				// select from PTRX_DUMMYPASSWORDS.
				if (PersistenceHandler.isPGSQL) {
					query="SELECT * from PTRX_DUMMYPASSWORDS";
				}
				
			}else if (viewName.startsWith("XlsInactiveUserList")) {
	    		// The window starts 90 days before today at 00:00:00 and ends today at 23:59:59,
	    		// both formatted as yyyy-MM-dd HH:mm:ss.
	    		final Calendar now = Calendar.getInstance();
				final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				final Calendar working = (Calendar)now.clone();
				working.add(Calendar.DAY_OF_YEAR, -90);
				String startDate = formatter.format(working.getTime());
				String endDate = formatter.format(now.getTime());
				startDate = startDate + " 00:00:00";
				endDate = endDate + " 23:59:59";
	    		final ArrayList userIds = PMPReportUtils.getInActiveUserIds(startDate, endDate,true);
	    		// getUserIdCSV always returns at least "0", so the IN list is never empty even
	    		// when no user IDs are returned.
	    		final String userIdCSV = getUserIdCSV(userIds);
	    		query = "select USERID,PTRX_RNAME as RESOURCENAME,PTRX_DESC as RESOURCEDESC,PTRX_LNAME, MIN(PTRX_ATYPE) AS PTRX_ATYPE, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE as OPERATINGSYSTEM,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable "+searchCriteria+" AND USERID IN ("+userIdCSV+") "+PMPConstants.getGroupByString(true);
	    		if (PersistenceHandler.isPGSQL) {
					query="SELECT * from PTRX_DUMMYPASSWORDS";
				}
	    		
	    	}
			else if(viewName.equals("SQLFavAutoLogons") || viewName.equals("SQLRecentAutoLogons")) {
				// Wraps the handler's query as PasswordTable, applies the WHERE clause and groups
				// it with getAutoLogonGroupBy. On non-PostgreSQL databases it also takes the
				// earliest PTRX_TIME for each group.
				query = SQLPasswordViewHandler.getSQLQueryForPwdView(request, viewName);
				if (PersistenceHandler.isPGSQL) {
					query="SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_ATYPE\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( "+query+" ) as PasswordTable "+searchCriteria+" "+PMPConstants.getAutoLogonGroupBy();
				} else {
				query = "select PTRX_RID,PTRX_RNAME,PTRX_DESC,MIN(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_ATYPE,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from ( "+query+" ) as PasswordTable "+searchCriteria+" "+PMPConstants.getAutoLogonGroupBy();
				}
				
			}else if(viewName.equals("FavAutoLogonPwds") || viewName.equals("RecentAutoLogonPwds")) {
				// These views scope the query to the request principal's name and the RESOURCEID
				// parameter.
				final String userName = request.getUserPrincipal().getName();
		        final ArrayList userNameAl = new ArrayList();
		        userNameAl.add(userName);
		        final String resId = request.getParameter("RESOURCEID");
				query = SQLPasswordViewHandler.getSQLQueryForPwdView(userNameAl, viewName,resId);
				if (PersistenceHandler.isPGSQL) {
					// The PostgreSQL form applies no WHERE clause. It groups by USERID and every
					// selected column, and MIN(1) fills SAT with a constant.
					query="SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",MIN(1) AS \"SAT\",\"PTRX_TIME\","
					+"\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_ATYPE\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\","
					+ "\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\","
					+ "\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\","
					+ "\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" from ( "+query+" ) as PasswordTable GROUP BY USERID,\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\","
					+ "\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_ATYPE\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\","
					+ "\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
				} else {
				// MSSQL computes SAT as the smallest PTRX_ATYPE cast to INT, while other databases
				// select PTRX_ATYPE as it is. The text ",PTRX_ATYPE" is appended after the
				// getGroupByString text.
				String aggregateString = (PersistenceHandler.isMSSQL) ? "MIN(CAST(PTRX_ATYPE AS INT)) as SAT" : "PTRX_ATYPE";
				query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, "+aggregateString+", PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_ATYPE,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "+query+" ) as PasswordTable "+groupby+",PTRX_ATYPE";
				}
				
			}else if((viewName.equals("FavouritePasswords")) || (viewName.equals("FavouritePasswordsInMainDashBoard")) || (viewName.equals("RecentPasswordsInMainDashBoard")) || (viewName.startsWith("ExportFavouritePasswords")) || viewName.equals("RecentPasswords") || (viewName.startsWith("ExportRecentPasswords")) ) {
				query = SQLPasswordViewHandler.getSQLQueryForPwdView(request, viewName);
				if (PersistenceHandler.isPGSQL) {
					// Unlike the auto-logon PostgreSQL form, this one applies the WHERE clause and
					// puts MIN(1) in PTRX_ATYPE itself.
					query="SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",MIN(1) AS \"PTRX_ATYPE\",\"PTRX_TIME\","
					+ "\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\","
					+ "\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\","
					+ "\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\","
					+ "\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" from ( "+query+" ) as PasswordTable "+searchCriteria+" GROUP BY USERID,\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\","
					+ "\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\","
					+ "\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
					} else {
				// The non-PostgreSQL form reads from the handler subquery and puts groupby after
				// it, which supplies both the WHERE clause and the GROUP BY.
				String aggregateString = (PersistenceHandler.isMSSQL) ? "MIN(CAST(PTRX_ATYPE AS INT)) as SAT" : "PTRX_ATYPE";
				query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, "+aggregateString+", PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "+query+" ) as PasswordTable "+groupby;
					}
			}else if ((viewName.equals("AllUserAccesedResource")) || (viewName.equals("XlsAllUserAccesedResource")) ) {
				// These views keep the superclass query, except on PostgreSQL.
				if (PersistenceHandler.isPGSQL) {
					query="SELECT * from PTRX_DUMMYPASSWORDS";
				}
			} else {
				if (PersistenceHandler.isPGSQL) {
					searchCriteria=searchCriteria.replaceAll("PTRX_RID=","\"PTRX_RID\"=");
					query="SELECT * FROM PTRX_DUMMYPASSWORDS";
				} else {
				// FULLNAME, NAME, ROLE and CREATEDTIME come back as empty strings, and the real
				// account type is returned as SAT.
				query = "select USERID,'' as FULLNAME,'' as NAME,'' as ROLE,'' as CREATEDTIME,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD,'' AS PTRX_ATYPE, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords "+groupby;
				}
			}
		} else {
		    // Views outside the list use the computed query for the current user ID, followed by
		    // the GROUP BY for the database.
		    query = PasswordHandler.getComputedQuery(userId, false);
		    query = query+optGroupBy;
		}

		return query;
	}


	/**
	 * Starts from "0" and adds ",id" for each entry, so [5, 7] becomes "0,5,7", and a null or
	 * empty list gives "0". Each element must be a Long, or the cast throws.
	 */
	private String getUserIdCSV(ArrayList userIds) {
		String userIdList = "0";
    	if(userIds!= null && !userIds.isEmpty()) {
    		final Iterator iterator = userIds.iterator();
			while (iterator.hasNext()) {
					final Long userId = (Long) iterator.next();
					if(userIdList.equals("null")) {
						userIdList = String.valueOf(userId);
					}
					else {
						userIdList = userIdList+","+String.valueOf(userId);
					}
			}
		}
    	return userIdList;
	}
	
	private String getMSPCriteria(String colName) {
		String mspCriteriaString = "";
		if(MSPUtil.isMSPEnabled) {
			mspCriteriaString = MSPUtil.getMSPCriteriaString(colName);
		}
		return mspCriteriaString;
	}

}
