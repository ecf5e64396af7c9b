/*
 * Supplies the audit and session views with substituted view variables, a per-database SQL string
 * and a LIKE-based search filter, building on PMPFilterSqlViewController and deferring to it for
 * anything it does not handle. getVariableValue answers placeholders such as table names,
 * managed-group lists and server ID ranges. getSQLString rewrites the parent's column references
 * into each database's quoting style and appends an ordering. getSearchCriteria turns the
 * comma-separated SEARCH_COLUMN and SEARCH_VALUE parameters into a WHERE fragment and writes them
 * back into the view state.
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

/*
 * Controller that supplies view variables, the SQL string and the
 * search criteria for the audit views.
 *
 */

public class AuditTableControllerOldClient extends PMPFilterSqlViewController { 

	/**
	 * Shared by all instances; used only to record a failed attempt to audit a rejected search
	 * column.
	 */
	private static Logger logger= Logger.getLogger(AuditTableControllerOldClient.class.getName());
    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();

    /**
     * Method to get that Value for the variable in View.cfg
     * @param viewCtx, variableName
     * @return String
     */
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName)
    {
	    // Checks run in order and the first match returns, so a name not handled here reaches the
	    // parent at the end. MANAGEDGROUPS is answered only for UserCreatedScheduleListView; for
	    // other views it also goes to the parent.
	    String viewName = viewCtx.getModel().getViewName();
	    if(viewName.equals("UserCreatedScheduleListView")) {
		      HttpServletRequest request=viewCtx.getRequest();
		      Long userID = PMPUtils.getUserIdFromSession(request);
		      
		      if ( variableName != null ) {
					if ( variableName.equals("MANAGEDGROUPS") ) {
						//user logged in so its assumed that user and userprincipal has been populated					
						int l = 0;
						// The user ID comes from the session, and the IDs are joined into an SQL
						// IN list. For example, IDs 4, 7 and 9 give "(4,7,9)", and an empty list
						// gives "()".
						ArrayList groupIds = NestedGroupUtils.getManageGroupIds(userID);
						String criteriaManagedGroups = "(";
						Iterator it = groupIds.iterator(); 
						int length = groupIds.size();
						while(it.hasNext()) {
							criteriaManagedGroups += ""+it.next();
							// Adds a comma after every element except the last, using the running
							// index l against the size read before the loop.
							if(l!=length-1){
								criteriaManagedGroups += ",";
							}
							l++;

						}
						criteriaManagedGroups += ")";
						return criteriaManagedGroups;
					}
	    	  }
	    }
	    
        if ( variableName != null ) {
            if ( variableName.equals("KEY") ) {
                return PMPUtils.getEnterpriseInfo();
            }
        }
        if ( variableName != null ) {
            if ( variableName.equals("AUDITTABLENAME") ) {
                return MSPUtil.getAuditTableName();
            }
        }
        if ( variableName != null ) {
            if ( variableName.equals("RECSESSIONTABLENAME") ) {
                return MSPUtil.getRecordedSessionTableName();
            }
        }
        if ( variableName != null ) {
            if ( variableName.equals("LANGUAGEID") ) {
            	// Falls back to an empty user name when the request has no authenticated
            	// principal.
            	String userName = "";
            	HttpServletRequest request=viewCtx.getRequest();
            	if(request.getUserPrincipal() != null){
            		userName = request.getUserPrincipal().getName();
            	}
                return I18NUtil.getLanguageId(userName);
            }
        }
        if ( variableName!=null && variableName.startsWith("MSPCRITERIA_")) {
               // Any name with this prefix is delegated whole, prefix included, to
               // AddUserGroupController.
               return AddUserGroupController.getMSPCriteria(variableName);
           }
        if ( variableName!=null && variableName.startsWith("SERVERCRITERIA")) {
            Long startValue = new Long(0) ;
            HttpServletRequest request=viewCtx.getRequest();
            String server = request.getParameter("server");
            // With no server parameter, returns an always-true predicate, so the view is not
            // filtered by ID range.
            if (server == null)
                return "(1=1)";
            // Splits the ID space into halves: a primary range from 0 to half the maximum plus
            // one, and a secondary range from half the maximum to the maximum. With a maximum of
            // 10 and integer division, primary is 0 to 6 and secondary is 5 to 10.
            Long endValue = PMPConstants.PMP_MAX_VALUE/2 + 1 ;
            MSPUtil.getAuditTableName();
            if(server.equals("secondary"))
            {
                startValue = PMPConstants.PMP_MAX_VALUE/2 ;
                endValue = PMPConstants.PMP_MAX_VALUE ;
            }
            
            String serverCriteria = "";
            if(viewName.equals("MSPResourceAudit")){
                serverCriteria = "(\"AUDITID\" BETWEEN '" + startValue + "' AND '" + endValue + "')" ;
            }else{
                serverCriteria = "(AUDITID BETWEEN '" + startValue + "' AND '" + endValue + "')" ;
            }
            if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL ){
                serverCriteria = "(AUDITID BETWEEN '" + startValue + "' AND '" + endValue + "')";
            }
            return serverCriteria;
        }

        return super.getVariableValue(viewCtx, variableName);
    }
    
    /**
     * Method to get that SQL String for this view
     * @param viewCtx
     * @return String
     * @throws Exception
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception{
        // Starts from the parent's SQL. For the five audit and session views it rewrites
        // table-qualified columns of Ptrx_UserAudit and Ptrx_RecordedSessionInfo into the bare
        // form each database accepts for those views.
        String sqlString = super.getSQLString(viewCtx);
        final String viewName = viewCtx.getModel().getViewName();
        if((viewName!=null) && (viewName.equals("MSPResourceAudit") || viewName.equals("ACRecordedSession") || 
                viewName.equals("ACActiveRemoteSession") || viewName.equals("ACActiveRemoteSession_old") || viewName.equals("ACActiveRemoteSessionInMainDashBoard")))
        {
            // SQL Server input arrives double-quoted and qualified and is reduced to bare names.
            // PostgreSQL input arrives unquoted and qualified and becomes a double-quoted bare
            // name. Any other database receives backtick-quoted qualified names and they are
            // reduced to bare names. replaceAll treats each first argument as a regular
            // expression.
            if(PersistenceHandler.isMSSQL) {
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
            } else if(PersistenceHandler.isPGSQL){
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
            }else{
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
            // Runs for every view, outside the rewrite block above. Ordering by AUDITID when a
            // server parameter is given matches the AUDITID range that SERVERCRITERIA adds;
            // otherwise the newest access time comes first.
            if (viewName.equals("MSPResourceAudit")
            		|| viewName.equals("MSPUserAudit")) {
                    HttpServletRequest request=viewCtx.getRequest();
                    String server = request.getParameter("server");
                    if (server != null) {
            		sqlString = sqlString+(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL? " ORDER BY AUDITID DESC" : " ORDER BY \"AUDITID\" DESC");
                    } else {
            		sqlString = sqlString+(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL? " ORDER BY LASTACCESSEDTIME DESC" : " ORDER BY \"LASTACCESSEDTIME\" DESC");
            	}
            }

        return sqlString;
    }
    
    /**
     * Default method to get that search Criteria in String format for the View .
     * 
     * @param viewCtx
     * @return String
     */
    public String getSearchCriteria(ViewContext viewCtx){
        // Each parameter is read from URL state first and from the raw request only when absent. A
        // search therefore persists across requests once the values are stored back at the end.
        String viewName = viewCtx.getModel().getViewName();
        String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if(searchColumns==null)
        {
             searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
        if(searchValues==null)
        {
             searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }

        if (searchColumns != null && searchValues != null) {
            // Columns and values are paired by position. With SEARCH_COLUMN "LOGINNAME,REASON" and
            // SEARCH_VALUE "bob", REASON has no value and gets the pattern "%%", which matches any
            // non-null value.
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");
            int colSize = columnNames.length;
            StringBuilder criteriaString = new StringBuilder();

            for (int count = 0; count < colSize; count++) {
                // Column names are put into the SQL unquoted, so only letters, digits, underscore
                // and dot are allowed. Any other name is left out of the criteria and recorded as
                // a harmful-content audit entry.
                if(!columnNames[count].matches("^[A-Za-z0-9_.]+$"))
            	{
            		try{
	            	   	HttpServletRequest request=viewCtx.getRequest();
			           	String ipAddress = ClientUtil.getRemoteHost(request);
	            	   	String userName = AuthUtil.getUserCredential().getLoginName();
	            	   	PersistenceHandler.userAudit(userName,"N/A", ipAddress,
	            	   			AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
            	   	}
            	   	catch(Exception e)
            	   	{
            	   		// If writing the audit entry throws, for example when no user credential
            	   		// is available, the rejected name is logged at INFO instead and processing
            	   		// continues with the next column.
            	   		logger.log(Level.INFO,"Tried to do Unauthorized Access in columnname: {0}",new Object[]{columnNames[count]});
            	   	}
                }
                else {
                    String columnValue = count < columnValues.length ? columnValues[count] : "";
                    String valueMatch = "%" + columnValue + "%";
                    // Joins terms with " && " on databases other than SQL Server and PostgreSQL,
                    // and with " AND " on those two. No connector goes before the first accepted
                    // term.
                    if (criteriaString.length() > 0) {
                        if(!(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)){
                        criteriaString.append(" && ");
                        }else{
                        criteriaString.append(" AND ");
                        }
                    }
                    // The value is wrapped in % before both escaping steps, so the wildcards
                    // themselves pass through ClientUtil and TemplateAPI escaping.
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    if(PersistenceHandler.isMSSQL){
                         criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch)
                        .append('\'');
                    }
                    else if(PersistenceHandler.isPGSQL)
                    {
                    	// On PostgreSQL the column form depends on the view. The rewritten audit
                    	// and session views use a double-quoted bare name, as getSQLString
                    	// produces. The user and schedule list views use the name unchanged. All
                    	// remaining views qualify it with Ptrx_UserAudit.
                    	if("MSPResourceAudit".equals(viewName) || "ACRecordedSession".equals(viewName) || "ACActiveRemoteSession".equals(viewName) ||
                              "ACActiveRemoteSession_old".equals(viewName) || "ACActiveRemoteSessionInMainDashBoard".equals(viewName))
                    	{
                        criteriaString.append("\"").append(columnNames[count]).append("\"")
                                .append(" LIKE '").append(valueMatch)
                                .append('\'');
                    	}else if("UserActivityUserList".equals(viewName) || "UserAccessReportUserList".equals(viewName) || "UserAccessReportUserListDummyISO".equals(viewName) || "SystemScheduleListView".equals(viewName) || "UserCreatedScheduleListView".equals(viewName) || "SuperAdminUserCreatedScheduleListView".equals(viewName)){
                    		criteriaString.append(columnNames[count])
                            .append(" LIKE '").append(valueMatch)
                            .append('\'');
                    	}else{
                    		criteriaString.append("Ptrx_UserAudit").append(".")
                            .append(columnNames[count]).append(" LIKE '").append(valueMatch)
                            .append('\'');

                    	}
                    }
                    else
                    {
                         // Other databases compare the column cast to CHAR, so numeric or date
                         // columns can also be matched with LIKE.
                         criteriaString.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE '").append(valueMatch)
                        .append('\'');

                    }
                }
            }
            // Stores the raw parameter strings, not the built criteria, in both state and URL
            // state so later requests rebuild the same filter.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
            // If every column was rejected, this returns an empty string rather than the
            // always-true predicate.
            return criteriaString.toString();
        }
         // Returned when either parameter is missing, so the view stays unfiltered.
         return "(1 = 1)";
    }

}
