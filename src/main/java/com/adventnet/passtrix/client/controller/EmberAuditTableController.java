/*
 * Supplies the template values and SQL behind the audit and recorded-session table views, and
 * turns the request's search columns and values into a WHERE fragment. getVariableValue fills the
 * placeholders it knows and passes every other name to the parent controller. getSQLString takes
 * the SQL built by the parent and, for two view names, removes the table qualifier from a fixed
 * set of audit and session columns in the quoting style of the active database. getSearchCriteria
 * reads SEARCH_COLUMN and SEARCH_VALUE, checks each column name against a character pattern and
 * joins one LIKE term per accepted column.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class EmberAuditTableController extends PMPEmberFilterSqlViewController
{
        private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
        private static Logger logger = Logger.getLogger(EmberAuditTableController.class.getName());
	/**
	 * The branches are checked in order. A null name fails every test and goes to the parent, as
	 * does any name not matched here.
	 */
	public String getVariableValue(ViewContext viewCtx, String variableName)
	{
	  if(variableName != null && variableName.equals("KEY"))
	  {
	    return PMPUtils.getEnterpriseInfo();
	  }
	  else if(variableName != null && variableName.equals("AUDITTABLENAME")) 
	  {
	    return MSPUtil.getAuditTableName();
	  }
	  else if(variableName != null && variableName.equals("RECSESSIONTABLENAME")) 
	  {
	    return MSPUtil.getRecordedSessionTableName();
	  }
	  else if(variableName != null && variableName.equals("LANGUAGEID"))
	  {
	    // The user name stays empty when the request has no principal, so getLanguageId is then
	    // called with "" and never with null.
	    String userName = "";
	    HttpServletRequest request = viewCtx.getRequest();
	    if(request.getUserPrincipal()!=null)
	    {
	      userName = request.getUserPrincipal().getName();
	    }
	    return I18NUtil.getLanguageId(userName);
	  }
	  else if(variableName != null && variableName.startsWith("MSPCRITERIA_"))
	  {
	    // The whole variable name, prefix included, is handed to AddUserGroupController, which
	    // picks the criteria.
	    return AddUserGroupController.getMSPCriteria(variableName);
	  }
	  else{return super.getVariableValue(viewCtx,variableName);}
        }	
        
        /**
         * The rewrite runs only for MSPResourceAudit and ACRecordedSession; other views get the
         * parent's SQL unchanged. replaceAll treats each pattern as a regular expression and
         * replaces every match, so each column is rewritten wherever it appears in the query.
         */
        public String getSQLString(ViewContext vc) throws Exception {
        String sqlString = super.getSQLString(vc);
        String viewName = vc.getModel().getViewName();
        // Drop the table qualifier from column references for these views
        if (viewName != null && (viewName.equals("MSPResourceAudit") || viewName.equals("ACRecordedSession"))) {
            // SQL Server output quotes both names, so "Ptrx_UserAudit"."LOGINNAME" becomes plain
            // LOGINNAME.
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
                sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`LENGTH`", "\"LENGTH\"");
                sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`TYPE`", "\"TYPE\"");
            }
        }
        return sqlString;
    }
	
	/**
	 * Each parameter is read from the URL state first and from the raw request only when it is
	 * absent there. If either one is still null, the method returns "(1 = 1)", a condition that
	 * always holds, so an enclosing WHERE clause stays valid without a search.
	 */
	public String getSearchCriteria(ViewContext viewCtx)
	{
		String viewName = viewCtx.getModel().getViewName();
		String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
		if(searchColumns == null)
		{
			searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
		}
		String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
		if(searchValues == null)
		{
			searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
		}
		if(searchColumns != null && searchValues != null)
		{	
            String[] columnNames = searchColumns.split(",");
            // Columns and values are paired by position after splitting on commas. A comma inside
            // a search value shifts the pairs. Columns without a value are skipped.
            String[] columnValues = searchValues.split(",");
            // Only as many pairs as the shorter list are used. For example, columns
            // "LOGINNAME,REASON" with values "adm" search LOGINNAME only.
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder critArr = new StringBuilder();
            String valueMatch = "";
            for(int count=0 ;count < colSize ; count++ ) {
                // A column name with any character other than a letter, digit, space, underscore
                // or dot adds no term. An audit entry naming the column is written instead, and if
                // writing it throws, the column is logged at INFO level.
                if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")){
                    try {
                        HttpServletRequest request = viewCtx.getRequest();
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit( 
                                userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, 
                                I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }
                } else {
                    // The value is wrapped in % signs so it matches anywhere in the column: "adm"
                    // becomes "%adm%", and the two escaping calls then run on that string.
                    valueMatch = "%"+columnValues[count]+"%";
                    // A joiner is written only after a term already exists, so the result never
                    // starts with an operator, even when earlier columns were rejected. SQL Server
                    // and PostgreSQL get AND; any other database gets &&.
                    if(critArr.length()>0)
                    {
                        if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                        {
                            critArr.append(" AND ");
                        }
                        else
                        {
                            critArr.append(" && ");
                        }
                    }
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
					valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    if(PersistenceHandler.isMSSQL)
                    {
                        critArr.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                    }
                    else if(PersistenceHandler.isPGSQL)
                    {
                        // The PostgreSQL column form depends on the view. The audit and session
                        // views use the quoted bare name that getSQLString leaves in their SQL.
                        // The three user-list views use the bare name, and every other view gets
                        // the Ptrx_UserAudit. prefix.
                        if("MSPResourceAudit".equals(viewName) || "ACRecordedSession".equals(viewName))
                        {
                            critArr.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');
                        }
                        else if("UserActivityUserList".equals(viewName) || "UserAccessReportUserList".equals(viewName) || "UserAccessReportUserListDummyISO".equals(viewName))
                        {

                             critArr.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                        }
                        else
                        {
                            critArr.append("Ptrx_UserAudit.").append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                        }
                    }
                    else{
                        // On other databases the column is cast to CHAR so non-text columns can be
                        // matched, and the pattern is enclosed in double quotes.
                        critArr.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE ").append('"').append(valueMatch).append('"');
                    }
                }
            }

            // The raw column and value strings are saved in both the state and the URL state, so
            // later calls find them in the URL state before checking the request.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN",searchColumns);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE",searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE",searchValues); 

            // If every column was rejected, this returns an empty string rather than "(1 = 1)".
            return critArr.toString();
        }
		else
		{
					return "(1 = 1)";		
			}
	}	

}
