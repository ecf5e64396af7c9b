/*
 * Supplies the values a SQL-backed view substitutes for named template variables, and adjusts the
 * SQL generated for several audit and session views. getVariableValue turns each variable name
 * into a SQL fragment or a plain value, and hands any name it does not handle to the parent class.
 * getSQLString takes the parent's query, rewrites table-qualified column references for the active
 * database, and appends a descending ORDER BY for two views. getSearchCriteria turns the
 * comma-separated SEARCH_COLUMN and SEARCH_VALUE state into a LIKE or ILIKE condition. The static
 * mspCriteriaDetails map is shared by every instance and is filled lazily the first time an
 * MSPCRITERIA_ variable is asked for.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.sqlfilter.web.FilterSqlViewController;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class AuditTableController extends FilterSqlViewController {

    /**
     * Maps each MSPCRITERIA_ variable name to the column it restricts. Because the map is static,
     * it is loaded once and then shared by all views and threads; it is reloaded only while it is
     * empty.
     */
    private static Hashtable<String,String> mspCriteriaDetails = new Hashtable<String, String>();

    /**
     * The checks run in a fixed order and the first match returns. MANAGEDGROUPS is resolved only
     * for UserCreatedScheduleListView; for any other view that name falls through to the parent. A
     * null variableName fails every check and also goes to the parent.
     */
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        String viewName = viewCtx.getModel().getViewName();
        if(viewName.equals("UserCreatedScheduleListView")) {
            HttpServletRequest request = viewCtx.getRequest();
            Long userID = PMPUtils.getUserIdFromSession(request);
            if(variableName != null && variableName.equals("MANAGEDGROUPS")) {
                // Builds a parenthesised comma list for an IN clause; for example, ids 4, 7 and 9
                // give "(4,7,9)". groupIndex tracks the position so that no comma follows the last
                // id, and an empty list yields "()".
                int groupIndex = 0;
                ArrayList groupIds = NestedGroupUtils.getManageGroupIds(userID);
                String criteriaManagedGroups = "(";
                for (Iterator it = groupIds.iterator(); it.hasNext(); ) {
                    criteriaManagedGroups = criteriaManagedGroups+""+it.next();
                    if(groupIndex != groupIds.size()-1) {
                        criteriaManagedGroups = criteriaManagedGroups + ",";
                    }
                    groupIndex++;
                }
                criteriaManagedGroups = criteriaManagedGroups+")";
                return criteriaManagedGroups;
            }
        }
        // Each of the next three variables returns a value computed elsewhere, unchanged.
        if (variableName!=null && variableName.equals("KEY")){
            return PMPUtils.getEnterpriseInfo();
        }
        if(variableName != null && variableName.equals("AUDITTABLENAME")) {
            String auditTableName = MSPUtil.getAuditTableName();
            return auditTableName;
        }
        if(variableName != null && variableName.equals("RECSESSIONTABLENAME")) {
            String auditTableName = MSPUtil.getRecordedSessionTableName();
            return auditTableName;
        }
        // Looks up the language for the logged-in user; when there is no principal, the empty user
        // name is passed to the lookup.
        if(variableName != null && variableName.equals("LANGUAGEID")) {
            String userName="";
            HttpServletRequest request = viewCtx.getRequest();
            if(request.getUserPrincipal()!=null){
                userName = request.getUserPrincipal().getName();
            }
            String langId=I18NUtil.getLanguageId(userName);
            return langId;
        }
        if(variableName != null && variableName.startsWith("MSPCRITERIA_")) {
            // Loads the criteria map on first use; while it holds entries, later calls reuse the
            // cached copy.
            if(mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0){
                mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
            }
            // The default is an always-true condition, so the variable filters nothing when
            // MSPUtil.isMSPEnabled is off or the name has no mapped column.
            String mspCriteria = "(1 = 1)";
            if (MSPUtil.isMSPEnabled) {
                if (mspCriteriaDetails.containsKey(variableName)) {
                    // restrict the column to the id range of the current organization
                    String tableColumn = mspCriteriaDetails.get(variableName);
                    Long orgId = null;
                    // The org id is read from the current thread, so this has to run on a thread
                    // where it has been set. The range map gives [start, end] for that org; for
                    // example, column X with range 1000 to 1999 yields "(X BETWEEN '1000' AND
                    // '1999')".
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] idRange = orgIdRangeMap.get(orgId);
                    Long startId = idRange[0];
                    Long endId = idRange[1];
                    mspCriteria = "(" + tableColumn + " BETWEEN '" + startId + "' AND '" + endId + "')";
                }
            }
            return mspCriteria;
        }
        // With no server parameter the criterion is always true. Otherwise primary covers 0 to
        // MAX/2+1 and secondary covers MAX/2 to MAX; with a MAX of 100, primary is 0 to 51 and
        // secondary is 50 to 100, and BETWEEN includes both ends.
        if(variableName !=null && variableName.startsWith("SERVERCRITERIA")) {
            Long startValue = new Long(0);
            HttpServletRequest request = viewCtx.getRequest();
            String server = request.getParameter("server");
            if(server == null) return "(1=1)";
            // primary server uses the lower half of the id range, secondary the upper half
            Long endValue = PMPConstants.PMP_MAX_VALUE/2+1;
            MSPUtil.getAuditTableName();
            if(server.equals("secondary")){
                startValue = PMPConstants.PMP_MAX_VALUE/2;
                endValue = PMPConstants.PMP_MAX_VALUE;
            }
            // Only MSPResourceAudit gets the quoted "AUDITID". On any database other than
            // PostgreSQL or SQL Server, the next step switches every view back to the unquoted
            // form.
            String serverCriteria = viewName.equals("MSPResourceAudit") ? "(\"AUDITID\" BETWEEN '" + startValue + "' AND '"+ endValue + "')" : "(AUDITID BETWEEN '" + startValue + "' AND '"
                    + endValue + "')";
            if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL){
                serverCriteria = "(AUDITID BETWEEN '" + startValue + "' AND '" + endValue + "')";
            }
            return serverCriteria;
        }
        // Any variable not matched above is resolved by the parent class.
        return super.getVariableValue(viewCtx, variableName);
    }


    /**
     * Starts from the parent's SQL text and changes it only through literal text replacements, so
     * a column reference written in any other form is left as it is.
     */
    public String getSQLString(ViewContext viewCtx) throws Exception {
        String sqlString = super.getSQLString(viewCtx);
        String viewName = viewCtx.getModel().getViewName();
        // strip the table qualifiers from the column references for these views
        if(viewName != null && (viewName.equals("MSPResourceAudit") || viewName.equals("ACRecordedSession") || viewName.equals("ACActiveRemoteSession"))) {
            // Each branch matches the quoting that database uses: double-quoted qualified names on
            // SQL Server and backticked ones on other non-PostgreSQL databases both become bare
            // names. replaceAll treats its first argument as a regex.
            if(PersistenceHandler.isMSSQL) {
                sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"RESOURCENAME\"","RESOURCENAME");
                sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"LOGINNAME\"","LOGINNAME");
                sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATEDBY\"","OPERATEDBY");
                sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"IPADDRESS\"","IPADDRESS");
                sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"LASTACCESSEDTIME\"","LASTACCESSEDTIME");
                sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATIONTYPE\"","OPERATIONTYPE");
                sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"REASON\"","REASON");
                sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"HELPDESKREQUESTID\"","HELPDESKREQUESTID");
                sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"FILTEROPERATIONTYPE\"","FILTEROPERATIONTYPE");
                sqlString = sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"LENGTH\"","LENGTH");
                sqlString = sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"TYPE\"","TYPE");
            }
            else if (PersistenceHandler.isPGSQL){
                // On PostgreSQL the unquoted qualified name becomes a quoted bare name, and the
                // unescaped dot in each pattern matches any character.
                sqlString = sqlString.replaceAll("Ptrx_UserAudit.RESOURCENAME","\"RESOURCENAME\"");
                sqlString = sqlString.replaceAll("Ptrx_UserAudit.LOGINNAME","\"LOGINNAME\"");
                sqlString = sqlString.replaceAll("Ptrx_UserAudit.OPERATEDBY","\"OPERATEDBY\"");
                sqlString = sqlString.replaceAll("Ptrx_UserAudit.IPADDRESS","\"IPADDRESS\"");
                sqlString = sqlString.replaceAll("Ptrx_UserAudit.LASTACCESSEDTIME","\"LASTACCESSEDTIME\"");
                sqlString = sqlString.replaceAll("Ptrx_UserAudit.OPERATIONTYPE","\"OPERATIONTYPE\"");
                sqlString = sqlString.replaceAll("Ptrx_UserAudit.REASON","\"REASON\"");
                sqlString = sqlString.replaceAll("Ptrx_UserAudit.HELPDESKREQUESTID","\"HELPDESKREQUESTID\"");
                sqlString = sqlString.replaceAll("Ptrx_UserAudit.FILTEROPERATIONTYPE","\"FILTEROPERATIONTYPE\"");
                sqlString = sqlString.replaceAll("Ptrx_RecordedSessionInfo.LENGTH","\"LENGTH\"");
                sqlString = sqlString.replaceAll("Ptrx_RecordedSessionInfo.TYPE","\"TYPE\"");
            }
            else {
                sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`RESOURCENAME`","RESOURCENAME");
                sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LOGINNAME`","LOGINNAME");
                sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATEDBY`","OPERATEDBY");
                sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`IPADDRESS`","IPADDRESS");
                sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LASTACCESSEDTIME`","LASTACCESSEDTIME");
                sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATIONTYPE`","OPERATIONTYPE");
                sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`REASON`","REASON");
                sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`HELPDESKREQUESTID`","HELPDESKREQUESTID");
                sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`FILTEROPERATIONTYPE`","FILTEROPERATIONTYPE");
                sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`LENGTH`","LENGTH");
                sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`TYPE`","TYPE");
            }
        }

        // Two views get a descending sort. With a server parameter they sort by AUDITID, which
        // matches the id-range split in SERVERCRITERIA; without one they sort by LASTACCESSEDTIME.
        // Only PostgreSQL and SQL Server quote the column.
        if(viewName.equals("MSPResourceAudit") || viewName.equals("MSPUserAudit")) {
            HttpServletRequest request = viewCtx.getRequest();
            String server = request.getParameter("server");
            if(server != null) {
               sqlString = sqlString + (PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL ? " ORDER BY \"AUDITID\" DESC" : " ORDER BY AUDITID DESC");
            }
            else {
                sqlString = sqlString + (PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL ? " ORDER BY \"LASTACCESSEDTIME\" DESC" : " ORDER BY LASTACCESSEDTIME DESC");
            }
        }
        return sqlString;
    }

    /**
     * Reads the search columns and values from the URL state first and from the saved view state
     * second. After building the criteria, it writes the raw inputs back to both places so the
     * search persists. It returns "(1 = 1)" when either input is missing or when any column name
     * fails the pattern check.
     */
    public String getSearchCriteria(ViewContext viewCtx){
        String viewName = viewCtx.getModel().getViewName();

        String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if(searchColumns == null){
           searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
        }

        String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
        if(searchValues == null){
            searchValues = (String)viewCtx.getStateParameter("SEARCH_VALUE");
        }

        if(searchColumns != null &&  searchValues != null){
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");
            // Pairs columns and values by position and drops any extras; for example, "A,B,C" with
            // "x,y" searches only A and B.
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();

            int count = 0;
            while( count < colSize ){
                // Column names go into the SQL as they are, so a single name containing anything
                // other than letters, digits, underscore or dot abandons the whole search.
                if(!columnNames[count].matches("[A-Za-z0-9_.]+")){
                    return "(1 = 1)";
                }
                // Wraps the value for a substring match; for example, "adm" becomes "%adm%" before
                // it is escaped.
                String valueMatch =  "%"+columnValues[count]+"%";

                // Conditions after the first are joined with AND on SQL Server and PostgreSQL, and
                // with && on other databases.
                if(count > 0){
                    if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
                        criteriaString.append(" AND ");
                    }
                    else{
                        criteriaString.append(" && ");
                    }
                }
                // Escaping runs after the % wrappers are added, and always passes through both
                // helpers in this order.
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);

                if(PersistenceHandler.isMSSQL){
                    criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                }
                else if(PersistenceHandler.isPGSQL){

                    // PostgreSQL uses case-insensitive ILIKE. The column is quoted for the three
                    // views whose qualifiers getSQLString strips, left bare for the listed user
                    // and schedule views, and qualified with Ptrx_UserAudit for every other view.
                    if ("MSPResourceAudit".equals(viewName) || "ACRecordedSession".equals(viewName) || "ACActiveRemoteSession".equals(viewName)) {
                        criteriaString.append("\"").append(columnNames[count]).append("\"").append(" ILIKE '").append(valueMatch).append('\'');
                    } else if ("UserActivityUserList".equals(viewName) || "UserAccessReportUserList".equals(viewName) || "UserAccessReportUserListDummyISO".equals(viewName) ||
                            "SystemScheduleListView".equals(viewName) || "UserCreatedScheduleListView".equals(viewName) || "SuperAdminUserCreatedScheduleListView".equals(viewName)) {
                        criteriaString.append(columnNames[count]).append(" ILIKE '").append(valueMatch).append('\'');
                    } else{
                        criteriaString.append("Ptrx_UserAudit.").append(columnNames[count]).append(" ILIKE '").append(valueMatch).append('\'');
                    }
                }
                else{
                    // Other databases cast the column to CHAR so that numeric and date columns can
                    // be matched with LIKE, and put the pattern in double quotes.
                    criteriaString.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                }

                count++;
            }
            viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns );
            viewCtx.setStateParameter("SEARCH_VALUE", searchValues );

            viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);

            return criteriaString.toString();
        }
        else{
            return "(1 = 1)";
        }
    }
}
