/*
 * Extends the Ember filter SQL view controller for audit, recorded-session and schedule list views
 * by filling SQL placeholders, rewriting column references and building search conditions. The
 * view framework calls getVariableValue for each variable in a view's SQL, getSQLString for the
 * full query and getSearchCriteria for the user's column search. Each of these inspects the
 * model's view name to decide which rules apply. Values come from the session user, request
 * parameters, the MSP and multi-server utilities, and the database flags on PersistenceHandler.
 * Those flags select MSSQL, PostgreSQL, or a third dialect that uses backticks and &&.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryScheduleUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class AuditTableController extends PMPEmberFilterSqlViewController
{
    private static Logger logger=Logger.getLogger(AuditTableController.class.getName());

    private static Hashtable<String,String> mspCriteriaDetails=new Hashtable<>();

    /**
     * 
     * @param oViewContext ViewContext instance
     * @param sVariable the variable as specified in the SQL string.
     * @return the variable value if the sVariable parameter is a valid SQL Variable or in other words the presense of them is specified in the 
     * SQL String of the model.
     */
    @Override
    public String getVariableValue(ViewContext oViewContext,String sVariable)
    {
        // Schedule list views handle three variables of their own first. Any variable they do not
        // match, and every variable of other views, falls through to the shared checks below.
        String viewName =  oViewContext.getModel().getViewName();  
        if("UserCreatedScheduleListView".equals(viewName) || "DiscoveryScheduleListView".equals(viewName))
        {
            HttpServletRequest request =  oViewContext.getRequest();
            Long userID=PMPUtils.getUserIdFromSession(request);
            if(sVariable !=null && sVariable.equals("MANAGEDGROUPS"))
            {
                // MANAGEDGROUPS becomes a parenthesized id list with commas only between items:
                // groups 3, 8 and 12 give "(3,8,12)", and a user managing no groups gets "()".
                int index=0;
                ArrayList groupIds=NestedGroupUtils.getManageGroupIds(userID);
                String criteriaManagedGroups="(";
                Iterator it=groupIds.iterator();
                int length = groupIds.size();
                while(it.hasNext())
                {
                	criteriaManagedGroups+=""+it.next();
                	if(index!=length-1)
                		criteriaManagedGroups+=",";
                	index++;
                }
                criteriaManagedGroups+=")";
                return criteriaManagedGroups;
            }

            if(sVariable !=null && "SCHEDULEDTASKS".equals(sVariable))
            {
                return DiscoveryScheduleUtils.getScheduleTaskString();
            }
            
            if(sVariable !=null && "PROFILETYPE".equals(sVariable))
            {
            	String profileType = request.getParameter("profileType");
                // PROFILETYPE is taken straight from the request and returned only if it consists
                // of letters, digits and underscores. Any other value yields null, and a missing
                // parameter yields null as well.
                if(profileType != null && !profileType.matches("^[A-Za-z0-9_]+$"))
                {
                    return null;
                }
                return profileType;
            }
        }

        if(sVariable!=null && sVariable.equals("KEY"))
        {
            return PMPUtils.getEnterpriseInfo();
        }
        /*
         * Name of the audit table.
         */
        if(sVariable!=null && sVariable.equals("AUDITTABLENAME")){
            return MSPUtil.getAuditTableName();
        }
        /*
            In recorded sessions list view, it should not show the records which was added to request play by current user
         */
        if(sVariable!=null && "PLAYUSERID".equals(sVariable))
        {
        	HttpServletRequest request=oViewContext.getRequest();
        	// The session user id is concatenated unquoted into the condition, so the id from the
        	// session must be non-null or toString throws.
        	String userID= PMPUtils.getUserIdFromSession(request).toString();
        	return "Ptrx_RecordedSessionInfo.DELETEPLAYREQUESTUSERID!="+userID;
        }
        /*
            Same as above one, used in "chat request" in "Recorded session list"
         */
        if(sVariable!=null && "CHATUSERID".equals(sVariable))
        {
        	HttpServletRequest request=oViewContext.getRequest();
        	String userID= PMPUtils.getUserIdFromSession(request).toString();
        	return "Ptrx_RecordedSessionInfo.DELETECHATREQUESTUSERID!="+userID;
        }
        /*
         * Name of the recorded session table.
         */
        if(sVariable!=null && sVariable.equals("RECSESSIONTABLENAME")){
            return MSPUtil.getRecordedSessionTableName();
        }
        if(sVariable != null && sVariable.equals("LANGUAGEID")) {
            String userName  = "";
            HttpServletRequest request = oViewContext.getRequest();
            // Without an authenticated principal, the language lookup receives an empty user name.
            if (request.getUserPrincipal() != null) {
                userName = request.getUserPrincipal().getName();
            }
            return I18NUtil.getLanguageId(userName);
        }
        if(sVariable != null && sVariable.startsWith("MSPCRITERIA_")){
            // MSP organization criteria are delegated to AddUserGroupController's static helper
            // rather than computed here.
            return AddUserGroupController.getMSPCriteria(sVariable);
        }
        if(sVariable != null && sVariable.startsWith("SERVERCRITERIA")){
            HttpServletRequest request = oViewContext.getRequest();
            String server = request.getParameter("server");
            Long startValue = new Long(0);
            String serverCriteria = "";
            // A missing server parameter or "allAudit" returns an always-true condition, so no
            // server filter applies.
            if(server == null){
                return "(1=1)";
            }
            if ("allAudit".equals(server)) {
                return "(1=1)";
            }
            // In single-DB multi-server mode, the filter compares server_id with the primary
            // server's id for "primary", and with the id looked up by name for any other value.
            if(ServerUtil.isSingleDBMultiServerEnabled())
            {
                Long serverId;
                if("primary".equals(server))
                {
                    serverId = SingleDBMultiServer.getPrimaryServerId();
                }
                else
                {
                    serverId = SingleDBMultiServer.getServerId(server);
                }
                serverCriteria = "server_id='"+serverId+"'";
            }
            else if("ro".equals(server))
            {
                // Otherwise "ro" selects rows whose server_id belongs to a server registered with
                // type roserver.
                serverCriteria = "(server_id IN (select serverid from ptrx_serverinfo where server_type='roserver'))";
            }
            else
            {
                // Any remaining server value splits the AUDITID space in halves using
                // PMP_MAX_VALUE: "secondary" selects the upper half and every other value the
                // lower. With a maximum of 100 the lower range is 0 to 51 and the upper is 50 to
                // 100; BETWEEN is inclusive, so ids 50 and 51 fall in both.
                Long endValue = (PMPConstants.PMP_MAX_VALUE/2)+1;
                MSPUtil.getAuditTableName();
                if(server.equals("secondary")){
                    startValue = (PMPConstants.PMP_MAX_VALUE / 2);
                    endValue = PMPConstants.PMP_MAX_VALUE;
                }
                serverCriteria = "(AUDITID BETWEEN '"+startValue+"' AND '"+endValue+"')";
            }

            return serverCriteria;
        }
        if( sVariable != null && sVariable.startsWith("OPTYPECRITERIA")){
            // Only in the RAM-only edition are operation types limited to
            // AuditUtils.OPERATION_TYPES_LIST. The joiner quotes each item, so items A and B
            // become 'A','B', and an empty list still yields '' and so IN ('').
            if(FeatureEditionMapper.isRAMOnly())
            {
              ArrayList<String> otList=AuditUtils.OPERATION_TYPES_LIST;
              String otstr=otList.stream().collect(Collectors.joining("','","'","'"));
              return "PTRX_AUDITCONFIGURATION.CONF_ID IN ("+otstr+")";
            }
              return "(1 = 1)";
        }
        return super.getVariableValue(oViewContext,sVariable);
    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception{
        // For five MSP audit and remote-session views, the superclass SQL has its qualified column
        // references rewritten to bare or re-quoted names in the form each dialect writes them.
        // All other views pass through unchanged apart from the ordering step at the end.
        String sqlString=super.getSQLString(viewCtx);
        String viewName=viewCtx.getModel().getViewName();
        HttpServletRequest request=viewCtx.getRequest();
        request.getParameter("server");
        if(viewName!=null && (viewName.equals("MSPResourceAudit") || viewName.equals("MSPUserAudit") || viewName.equals("ACRecordedSession") || viewName.equals("ACActiveRemoteSession") || viewName.equals("ACActiveRemoteSessionInMainDashBoard"))){
            // The patterns passed to replaceAll are regular expressions: double quotes and
            // backticks match literally, but an unescaped dot matches any character.
            if(PersistenceHandler.isMSSQL)
            {
                // For the three MSP audit views the rewrite also maps USERNAME, sends
                // OPERATIONTYPE to TRANSLATEDLANGUAGE, and sends FILTEROPERATIONTYPE to
                // Ptrx_AuditConfiguration.OPERATION_TYPE. The first replacement also covers the
                // unquoted RESOURCENAME form.
                if(viewName.equals("MSPResourceAudit") || viewName.equals("MSPUserAudit") || viewName.equals("ACRecordedSession"))
                {
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.RESOURCENAME","RESOURCENAME");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"RESOURCENAME\"","RESOURCENAME");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"LOGINNAME\"","LOGINNAME");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATEDBY\"","OPERATEDBY");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"USERNAME\"","USERNAME");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"IPADDRESS\"","IPADDRESS");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"LASTACCESSEDTIME\"","LASTACCESSEDTIME");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATIONTYPE\"","TRANSLATEDLANGUAGE");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"REASON\"","REASON");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"HELPDESKREQUESTID\"","HELPDESKREQUESTID");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"FILTEROPERATIONTYPE\"","Ptrx_AuditConfiguration.OPERATION_TYPE");
                    sqlString=sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"LENGTH\"","LENGTH");
                    sqlString=sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"TYPE\"","TYPE");
                }
                else
                {
                    // The two remote-session views keep OPERATIONTYPE and FILTEROPERATIONTYPE as
                    // bare column names and have no USERNAME rewrite.
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"RESOURCENAME\"","RESOURCENAME");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"LOGINNAME\"","LOGINNAME");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATEDBY\"","OPERATEDBY");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"IPADDRESS\"","IPADDRESS");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"LASTACCESSEDTIME\"","LASTACCESSEDTIME");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATIONTYPE\"","OPERATIONTYPE");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"REASON\"","REASON");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"HELPDESKREQUESTID\"","HELPDESKREQUESTID");
                    sqlString=sqlString.replaceAll("\"Ptrx_UserAudit\".\"FILTEROPERATIONTYPE\"","FILTEROPERATIONTYPE");
                    sqlString=sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"LENGTH\"","LENGTH");
                    sqlString=sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"TYPE\"","TYPE");
                }
            }
            else if(PersistenceHandler.isPGSQL)
            {
		        // PostgreSQL SQL here carries unquoted table.column references. The three audit
		        // views get bare names with the same remapping as MSSQL, while the remote-session
		        // views get double-quoted column names.
		        if(viewName.equals("MSPResourceAudit") || viewName.equals("MSPUserAudit") || viewName.equals("ACRecordedSession"))
                {
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.RESOURCENAME","RESOURCENAME");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.LOGINNAME","LOGINNAME");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.OPERATEDBY","OPERATEDBY");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.USERNAME","USERNAME");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.IPADDRESS","IPADDRESS");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.LASTACCESSEDTIME","LASTACCESSEDTIME");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.OPERATIONTYPE","TRANSLATEDLANGUAGE");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.REASON","REASON");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.HELPDESKREQUESTID","HELPDESKREQUESTID");
		            sqlString=sqlString.replaceAll("Ptrx_UserAudit.FILTEROPERATIONTYPE","Ptrx_AuditConfiguration.OPERATION_TYPE");
                    sqlString=sqlString.replaceAll("Ptrx_RecordedSessionInfo.LENGTH","LENGTH");
                    sqlString=sqlString.replaceAll("Ptrx_RecordedSessionInfo.TYPE","TYPE");
                }
                else
                {
		            sqlString=sqlString.replaceAll("Ptrx_UserAudit.RESOURCENAME","\"RESOURCENAME\"");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.LOGINNAME","\"LOGINNAME\"");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.OPERATEDBY","\"OPERATEDBY\"");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.IPADDRESS","\"IPADDRESS\"");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.LASTACCESSEDTIME","\"LASTACCESSEDTIME\"");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.OPERATIONTYPE","\"OPERATIONTYPE\"");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.REASON","\"REASON\"");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.HELPDESKREQUESTID","\"HELPDESKREQUESTID\"");
                    sqlString=sqlString.replaceAll("Ptrx_UserAudit.FILTEROPERATIONTYPE","\"FILTEROPERATIONTYPE\"");
                    sqlString=sqlString.replaceAll("Ptrx_RecordedSessionInfo.LENGTH","\"LENGTH\"");
                    sqlString=sqlString.replaceAll("Ptrx_RecordedSessionInfo.TYPE","\"TYPE\"");		
                }
            }
            else
            {
                // The remaining dialect writes backtick-quoted references. Unlike MSSQL and
                // PostgreSQL, it keeps OPERATIONTYPE as OPERATIONTYPE even for the three audit
                // views.
                if(viewName.equals("MSPResourceAudit") || viewName.equals("MSPUserAudit") || viewName.equals("ACRecordedSession"))
                {
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`RESOURCENAME`","RESOURCENAME");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`LOGINNAME`","LOGINNAME");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATEDBY`","OPERATEDBY");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`USERNAME`","USERNAME");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`IPADDRESS`","IPADDRESS");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`LASTACCESSEDTIME`","LASTACCESSEDTIME");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATIONTYPE`","OPERATIONTYPE");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`REASON`","REASON");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`HELPDESKREQUESTID`","HELPDESKREQUESTID");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`FILTEROPERATIONTYPE`","Ptrx_AuditConfiguration.OPERATION_TYPE");
                    sqlString=sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`LENGTH`","LENGTH");
                    sqlString=sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`TYPE`","TYPE");
                }
                else
                {
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`RESOURCENAME`","RESOURCENAME");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`LOGINNAME`","LOGINNAME");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATEDBY`","OPERATEDBY");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`IPADDRESS`","IPADDRESS");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`LASTACCESSEDTIME`","LASTACCESSEDTIME");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATIONTYPE`","OPERATIONTYPE");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`REASON`","REASON");
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`HELPDESKREQUESTID`","HELPDESKREQUESTID");
                    // For the remote-session views in this dialect, FILTEROPERATIONTYPE is folded
                    // into OPERATIONTYPE.
                    sqlString=sqlString.replaceAll("`Ptrx_UserAudit`.`FILTEROPERATIONTYPE`","OPERATIONTYPE");
                    sqlString=sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`LENGTH`","LENGTH");
                    sqlString=sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`TYPE`","TYPE");
                }
            }
        }
        // Only the two MSP audit views get newest-first ordering. It is appended after the
        // rewrite, so it uses the bare LASTACCESSEDTIME name.
        if(viewName.equals("MSPResourceAudit") || viewName.equals("MSPUserAudit")){
            String orderBystring=" ORDER BY LASTACCESSEDTIME DESC";
            sqlString+=orderBystring;
        }
        return sqlString;
    }

    @Override
    public String getSearchCriteria(ViewContext oViewContext)
    {
        // Column and value lists come from URL state first and fall back to request parameters,
        // not to ordinary view state.
        String viewName = oViewContext.getModel().getViewName();
        String searchColumns = (String) oViewContext.getURLStateParameter("SEARCH_COLUMN");
        if(searchColumns==null)
            searchColumns=oViewContext.getRequest().getParameter("SEARCH_COLUMN");
        String searchValues = (String) oViewContext.getURLStateParameter("SEARCH_VALUE");
        if(searchValues ==null)
            searchValues=oViewContext.getRequest().getParameter("SEARCH_VALUE");
        if((searchColumns!=null)&&(searchValues!=null))
        {
            String columnNames[]=searchColumns.split(",");
            String columnValues[]=searchValues.split(",");
            // Only as many pairs as the shorter list holds are used: columns A,B,C with values x,y
            // search A and B only.
            int colSize=Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for(int count=0;count<colSize;count++) {
                // A column name containing any other character is left out of the condition and
                // recorded in the user audit as harmful content. If writing that audit entry
                // throws, the attempt is only logged at INFO and the loop moves on to the next
                // column.
                if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$"))//Supported characters are A-Z,a-z,0-9,space,_,.
                {
                    try {
                        HttpServletRequest request = oViewContext.getRequest();
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String loginName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(loginName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                    }
                    catch(Exception e) {
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }
                }
                else {
                    String valueMatch="%"+columnValues[count]+"%";
                    // The joiner is added only once a clause exists, so rejected columns never
                    // leave a leading or doubled AND; MSSQL and PostgreSQL use AND, the other
                    // dialect &&. If every column is rejected, the result is an empty string
                    // rather than the always-true fallback.
                    if (criteriaString.length() > 0) {
                        if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                            criteriaString.append(" AND ");
                        }
                        else {
                            criteriaString.append(" && ");
                        }
                    }

                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    // A search on OPERATIONTYPE is redirected to the audit configuration table's
                    // OPERATION_TYPE column, and that rewritten name is what goes into the SQL.
                    if (columnNames[count].equals("OPERATIONTYPE")){
                        columnNames[count] = "Ptrx_AuditConfiguration.OPERATION_TYPE";
                    }
                    // On MSSQL the column is used as given, followed by LIKE and the escaped,
                    // wildcard-wrapped value in single quotes.
                    if(PersistenceHandler.isMSSQL) {
                        criteriaString.append(columnNames[count]).append(" LIKE ").append("'").append(valueMatch).append('\'');
                    }
                    else if(PersistenceHandler.isPGSQL) {
                        // PostgreSQL chooses how to write the column by view. It is bare for the
                        // MSP audit, recorded-session, report user-list and schedule views,
                        // double-quoted for the remote-session views, and prefixed with
                        // Ptrx_UserAudit for every other view.
                        if ("MSPResourceAudit".equals(viewName) || "MSPUserAudit".equals(viewName)) {
                            criteriaString.append(columnNames[count]).append(" LIKE ").append("'").append(valueMatch).append('\'');
                        }
                        else if ("MSPResourceAudit".equals(viewName) || "ACActiveRemoteSession".equals(viewName) || "ACActiveRemoteSessionInMainDashBoard".equals(viewName)) {
                            criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE ").append("'").append(valueMatch).append('\'');
                        }
                        else if ("ACRecordedSession".equals(viewName)) {
                            criteriaString.append(columnNames[count]).append(" LIKE ").append("'").append(valueMatch).append('\'');
                        }
                        // report user lists: the column name is used without a table prefix
                        else if("UserActivityUserList".equals(viewName) || "UserAccessReportUserList".equals(viewName) || "UserAccessReportUserListDummyISO".equals(viewName) ) {
                            criteriaString.append(columnNames[count]).append(" LIKE ").append("'").append(valueMatch).append('\'');
                        }
                        // schedule list views: avoid the ember filter adding a table prefix
                        else if ( "SystemScheduleListView".equals(viewName) || "UserCreatedScheduleListView".equals(viewName) || "SuperAdminUserCreatedScheduleListView".equals(viewName) || "DiscoveryScheduleListView".equals(viewName)) {
                            criteriaString.append(columnNames[count]).append(" LIKE ").append("'").append(valueMatch).append('\'');
                        } else {
                            criteriaString.append("Ptrx_UserAudit.").append(columnNames[count]).append(" LIKE ").append("'").append(valueMatch).append('\'');
                        }
                    }
                    else{
                        // The remaining dialect casts the column to CHAR and compares it with a
                        // double-quoted pattern.
                        criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                    }
                }
            }
            // The raw search strings are stored back into the view context, including any rejected
            // column names, so subsequent calls read the same lists.
            oViewContext.setStateOrURLStateParam("SEARCH_COLUMN",searchColumns);
            oViewContext.setStateOrURLStateParam("SEARCH_VALUE",searchValues);
            oViewContext.setURLStateParameter("SEARCH_COLUMN",searchColumns);
            oViewContext.setURLStateParameter("SEARCH_VALUE",searchValues);
            return criteriaString.toString();
        }
        // With either list missing, an always-true condition is returned and no search restriction
        // applies.
        return "(1 = 1)";
    }
}
