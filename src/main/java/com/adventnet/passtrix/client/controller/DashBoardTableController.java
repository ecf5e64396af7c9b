/*
 * Supplies the dashboard SQL views with database-specific SQL text. getVariableValue answers each
 * template variable with a table name, a language id or a WHERE fragment built from request
 * parameters. getSearchCriteria turns the table's search filter into LIKE clauses, and
 * getSQLString rewrites the finished query's qualified column names and adds ordering. Each method
 * branches on the view name and on PersistenceHandler.isPGSQL / isMSSQL, with all other databases
 * taking the MySQL branch, because each quotes identifiers differently. Request values placed
 * inside quotes go through escapeSqlLiteral, and the MSP organization criteria come from a map
 * cached in a static field that all instances share.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.DashBoardUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * Controller for the dashboard SQL views; fills in the query variables and search criteria.
 * 
 */
public class DashBoardTableController extends PMPSqlViewController {

  /**
   * Maps each MSPCRITERIA_ variable name to the table column it restricts. It is static, so one
   * map serves every view, and it is loaded from MSPUtil whenever it is found empty.
   */
  private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
  
  @Override
  public String getVariableValue(ViewContext viewCtx, String variableName) {
    final String viewName = viewCtx.getModel().getViewName();
    // Exact names are matched first, then prefixes; any other variable goes to the parent
    // controller at the end.
    if (variableName != null && variableName.equals("KEY")) {
      return PMPUtils.getEnterpriseInfo();
    }
    // audit table name for the query
    else if (variableName != null && variableName.equals("AUDITTABLENAME")) {
      return MSPUtil.getAuditTableName();
    }
     // recorded session table name for the query
     else if (variableName != null && variableName.equals("RECSESSIONTABLENAME")) {
      return MSPUtil.getRecordedSessionTableName();
    }
    else if (variableName != null && variableName.equals("LANGUAGEID")) {
      String userName = "" ;
      HttpServletRequest request = viewCtx.getRequest();
      // Without a logged-in principal, the language id is looked up for an empty user name.
      if(request.getUserPrincipal() != null) {
          userName = request.getUserPrincipal().getName();
      }
      return I18NUtil.getLanguageId(userName);
    }
     // In MSP mode, restricts rows to the id range of the current organization
     else if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
      // "(1 = 1)" is always true, so outside MSP mode, or for a variable missing from the map, the
      // query is left unrestricted.
      String mspCriteria = "(1 = 1)";
      // The map is reloaded only while it is empty; once filled, it is not refreshed here.
      if(mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0){
          mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
            }
      if (MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)) {
        String tableColumn = mspCriteriaDetails.get(variableName);
        Long orgId = null;
        // The organization comes from the current thread and its [start, end] id range from
        // OrganizationUtil. For a column T.ID and range {1000, 1999}, the result is (T.ID BETWEEN
        // '1000' AND '1999').
        orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
        HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        Long[] idRange = orgIdRangeMap.get(orgId);
        Long startId = idRange[0];
        Long endId = idRange[1];
        mspCriteria= "("+tableColumn + " BETWEEN '" + startId + "' AND '"+ endId + "')";
      }
      return mspCriteria;
    }
    else if (variableName != null && variableName.startsWith("SERVERCRITERIA")) {
      Long startValue = new Long(0);
      HttpServletRequest request = viewCtx.getRequest();
      String server = request.getParameter("server");
      // Without a server parameter, audit rows are not limited to either server's AUDITID range.
      if(server == null) {
          return "(1=1)";
      }
      // The primary server covers 0 to MAX/2+1 and the secondary covers MAX/2 to MAX, using
      // integer division. With a max of 10, that is 0–6 and 5–10.
      Long endValue = (PMPConstants.PMP_MAX_VALUE / 2) + 1;
      String auditTableName = MSPUtil.getAuditTableName();
      if(server.equals("secondary")) {
          startValue = PMPConstants.PMP_MAX_VALUE / 2;
          endValue = PMPConstants.PMP_MAX_VALUE;
      }
      // Only the resource audit view quotes AUDITID, and the check below drops the quotes again on
      // MySQL.
      String serverCriteria = viewName.equals("MSPResourceAuditDashBoard") ? "(\"AUDITID\" BETWEEN '" + startValue + "' AND '" + endValue + "')" : "(AUDITID BETWEEN '" + startValue + "' AND '" + endValue + "')";
      if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL){
    	  serverCriteria = "(AUDITID BETWEEN '" + startValue + "' AND '" + endValue + "')";
      }
      return serverCriteria;
    }
    // Time line criteria from the request parameters
    else if (variableName != null && variableName.startsWith("TIMELINECRITERIA")) {
      HttpServletRequest request = viewCtx.getRequest();
      // The times are inserted as sent, with only quotes (and, on MySQL, backslashes) escaped.
      String startTime = escapeSqlLiteral(request.getParameter("StartingTime"));
      String endTime = escapeSqlLiteral(request.getParameter("EndingTime"));
      String timeLineCriteria = "";
      // The resource audit and recorded session views always quote the column, and the user audit
      // view quotes it only on SQL Server. On MySQL, the last assignment replaces either form with
      // the bare column.
      if(viewName.equals("MSPResourceAuditDashBoard") || viewName.equals("ACRecordedSessionDashBoard")){
       timeLineCriteria = "\"LASTACCESSEDTIME\" BETWEEN '" + startTime + "' AND '" + endTime + "'";
      }
      if(viewName.equals("MSPUserAuditDashBoard")){
        if(PersistenceHandler.isPGSQL){
          timeLineCriteria = "LASTACCESSEDTIME BETWEEN '" + startTime + "' AND '" + endTime + "'";
        }
        if(PersistenceHandler.isMSSQL){
          timeLineCriteria = "\"LASTACCESSEDTIME\" BETWEEN '" + startTime + "' AND '" + endTime + "'";
        }
      }
      if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL){
    	  timeLineCriteria = "LASTACCESSEDTIME BETWEEN '" + startTime + "' AND '" + endTime + "'";
      }
      return timeLineCriteria;
    }
     // Operation type criteria from the request parameters
       else if (variableName != null && variableName.startsWith("OPERATIONTYPECRITERIA")) {
      HttpServletRequest request = viewCtx.getRequest();
      String operationTypeCriteria = null;
      if(operationTypeCriteria == null){
      String operationType = request.getParameter("OperationType");
          if(viewName.equals("MSPResourceAuditDashBoard") || viewName.equals("ACRecordedSessionDashBoard")){
            try{
                // A localized "Password Retrievals" label is replaced by the text mapped for the
                // user's language in Ptrx_LanguageMapping. If that fails, the error is printed and
                // the label is kept.
                if( operationType.equals(I18N.getMsg("java.DashBoardUtils.Password_Retrievals")) ) {
                  Long languageId = Long.valueOf(getVariableValue(viewCtx, "LANGUAGEID")) ;
                  operationType = getOperationType(languageId, AuditConstants.passwordRetrieved ) ;
                }
            }catch(Exception ex) {
                    ex.printStackTrace();
                }
            ArrayList<Long> recSessionAuditIds = null;
            String recSesIdsInclude = "";
           // Only password retrievals get the recorded-session exclusion. For example, ids [5, 9]
           // build "(5,9)" and add AUDITID NOT IN (5,9), dropping those audit rows from the
           // result.
           if( operationType.equals(AuditConstants.passwordRetrieved) ) {
                try{      
                    recSessionAuditIds = DashBoardUtils.getRecordedSessionAuditIds();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                int recSessionAuditIdsSize = 0;
                if( recSessionAuditIds != null ) {
                    recSessionAuditIdsSize = recSessionAuditIds.size();
                    // For an empty list the string stays "(" alone, but it is not used, because
                    // the NOT IN part is added only for a non-empty list.
                    recSesIdsInclude = "(";
                     for( int i = 0; i < recSessionAuditIdsSize; i++ ) {
                            recSesIdsInclude = recSesIdsInclude + recSessionAuditIds.get(i);
                            if( i == recSessionAuditIdsSize - 1 ) {
                                recSesIdsInclude = recSesIdsInclude + ")";
                            } else {
                                recSesIdsInclude = recSesIdsInclude + ",";
                            }
                        }
                }               
            }        
         // No % wildcards are added, so the operation type must match the whole stored value
         // unless it contains wildcards itself.
         operationTypeCriteria = "\"FILTEROPERATIONTYPE\" LIKE '" + escapeSqlLiteral(operationType) + "'";
         if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL){
        	 operationTypeCriteria = "FILTEROPERATIONTYPE LIKE '" + escapeSqlLiteral(operationType) + "'";
         }
         String recSessionCriteria="";
          if( recSessionAuditIds != null && !recSessionAuditIds.isEmpty()){
        	  recSessionCriteria="\"AUDITID\" NOT IN "+recSesIdsInclude+"";
        	  if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL){
        		  recSessionCriteria="AUDITID NOT IN "+recSesIdsInclude+"";
    		  }
            operationTypeCriteria = operationTypeCriteria + " AND " + recSessionCriteria;
          }
        }
         if(viewName.equals("MSPUserAuditDashBoard")){
            try{
              // The user audit view first maps its localized login and logout labels to the audit
              // constants.
              if (operationType.equals(I18N.getMsg("java.DashBoardUtils.User_Logins"))) {
                operationType = AuditConstants.userLoggedin;
              }
              else if (operationType.equals(I18N.getMsg("java.DashBoardUtils.User_Logouts"))) {
                operationType = AuditConstants.userLoggedout;
              }
            }catch(Exception ex){
              ex.printStackTrace();
            }
            if(PersistenceHandler.isMSSQL){
            // A login filter expands to an OR over the seven login kinds (PMP, AD, LDAP, Radius,
            // NTLM, smart card, SAML). These constants are inserted without escaping; any other
            // type is escaped.
            if (operationType.equals(AuditConstants.userLoggedin)) {
              operationTypeCriteria = "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinPMP + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinAD + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinLDAP + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinRadius + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinNTLM + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinSmartCard + "' OR " + "\"FILTEROPERATIONTYPE\" LIKE '" + AuditConstants.userLoggedinSAML + "'";
            }
            else {
              operationTypeCriteria = "\"FILTEROPERATIONTYPE\" LIKE '" + escapeSqlLiteral(operationType) + "'";
            }
          } else {
          // This is the same expansion with unquoted column names, used for PostgreSQL and MySQL.
          if (operationType.equals(AuditConstants.userLoggedin)) {
              operationTypeCriteria = "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinPMP + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinAD + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinLDAP + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinRadius + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinNTLM + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinSmartCard + "' OR " + "FILTEROPERATIONTYPE LIKE '" + AuditConstants.userLoggedinSAML + "'";
            }
            else {
              operationTypeCriteria = "FILTEROPERATIONTYPE LIKE '" + escapeSqlLiteral(operationType) + "'";
            }
          }
         }
    }
      // The result stays null for views other than the three audit dashboards handled above.
      return operationTypeCriteria;
    }
    else {
      return super.getVariableValue(viewCtx, variableName);
    }
  }

  
  @Override
  public String getSQLString(ViewContext viewCtx)throws Exception{
    // The parent builds the SQL with the variables and search criteria already filled in; this
    // method only rewrites and extends it.
    String sqlString = super.getSQLString(viewCtx);
    final String viewName = viewCtx.getModel().getViewName();
    // For these two views, table-qualified references to the audit and recorded-session columns
    // are cut down to bare names in each database's quoting style. For example, on PostgreSQL
    // Ptrx_UserAudit.LOGINNAME becomes "LOGINNAME". replaceAll treats each pattern as a regular
    // expression.
    if (viewName != null && (viewName.equals("MSPResourceAuditDashBoard") || viewName.equals("ACRecordedSessionDashBoard"))) {
        if(PersistenceHandler.isMSSQL){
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
        }
        else if(PersistenceHandler.isPGSQL){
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
        }
        else{ // MySQL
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
    // The audit dashboards are sorted newest first: by AUDITID when a server is chosen, otherwise
    // by LASTACCESSEDTIME.
    if(viewName.equals("MSPResourceAuditDashBoard")  || viewName.equals("MSPUserAuditDashBoard") ) {
        HttpServletRequest request = viewCtx.getRequest();
      String server = request.getParameter("server");
      if(server != null) {
          sqlString = sqlString + (!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL ?" ORDER BY AUDITID DESC":" ORDER BY \"AUDITID\" DESC");
      }
      else { 
          sqlString = sqlString + (!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL ?" ORDER BY LASTACCESSEDTIME DESC":" ORDER BY \"LASTACCESSEDTIME\" DESC");
          }
      }
    return sqlString;
  }

  

  @Override
  public String getSearchCriteria(ViewContext viewCtx) {
    final String viewName = viewCtx.getModel().getViewName();
    // For both parameters, the URL state wins over the stored state.
    String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
    if (searchColumns == null ) {
      searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
    }
    String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
    if (searchValues == null ) {
      searchValues  = (String)viewCtx.getStateParameter("SEARCH_VALUE");
    }

    // Column names go into the SQL unquoted, so they may contain only letters, digits, _, . and
    // commas. Anything else, or a missing parameter, gives "(1 = 1)", which means no filter.
    if(searchColumns == null || searchValues == null || !searchColumns.matches("[A-Za-z0-9_.,]+")) {
      return "(1 = 1)";
    }    
    String columnNames[] = searchColumns.split(",");
    // split drops trailing empty values and pairing stops at the shorter list. For example,
    // "LOGINNAME,IPADDRESS" with "adm" filters on LOGINNAME only.
    String columnValues[] = searchValues.split(",");

    int colSize = Math.min(columnNames.length, columnValues.length);
    StringBuilder criteriaString = new StringBuilder();
    for (int count = 0; count < colSize; count++) {    
        // Each value becomes a contains-match (adm becomes %adm%) and is then escaped by
        // ClientUtil and TemplateAPI before being quoted.
        final String  valueMatch = "%" + (count < columnValues.length ? columnValues[count] : "") + "%";
        if (count > 0) {
          // MySQL joins the conditions with &&, the other databases with AND.
          if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
            criteriaString.append(" && ");
          }
          else {
            criteriaString.append(" AND ");
          }
        }

        String  exp = ClientUtil.escapeSpecialCharacters(valueMatch);
        exp = TemplateAPI.getEscapedSearchString(exp);
        if (PersistenceHandler.isMSSQL) {
          criteriaString.append(columnNames[count]).append(" LIKE '").append(exp).append('\'');
        } 
        else if (PersistenceHandler.isPGSQL) {
            // PostgreSQL uses the quoted bare column for these two views and the
            // Ptrx_UserAudit-qualified column otherwise. For MSPUserAuditDashBoard,
            // "LOGINNAME,IPADDRESS" with "adm,10" gives Ptrx_UserAudit.LOGINNAME LIKE '%adm%' AND
            // Ptrx_UserAudit.IPADDRESS LIKE '%10%', provided the escaping leaves those values
            // unchanged.
            if("MSPResourceAuditDashBoard".equals(viewName) || "ACRecordedSessionDashBoard".equals(viewName)){
              criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(exp).append('\'');
            }
            else
              criteriaString.append("Ptrx_UserAudit.").append(columnNames[count]).append(" LIKE '").append(exp).append('\'');
         }
        else {
          // MySQL casts the column to CHAR so that non-text columns can be compared with LIKE, and
          // the pattern is written in double quotes.
          criteriaString.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE \"").append(exp).append('"');
        }
    }
    // The accepted filter is saved to both the state and the URL state so that later requests for
    // the view keep it.
    viewCtx.setStateParameter("SEARCH_COLUMN",searchColumns);
    viewCtx.setStateParameter("SEARCH_VALUE",searchValues);
    viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns);
    viewCtx.setURLStateParameter("SEARCH_VALUE",searchValues);
    return criteriaString.toString();
  }
  
  private String getOperationType( Long languageId, String translatedLanguage ) throws Exception {
      // Filters Ptrx_LanguageMapping on the given LANGUAGEID and BASELANGUAGE and returns the
      // first TRANSLATEDLANGUAGE found.
      Criteria criteria = new Criteria(new Column("Ptrx_LanguageMapping","LANGUAGEID"),languageId,0 ) ; 
        criteria = criteria.and(new Criteria(new Column("Ptrx_LanguageMapping","BASELANGUAGE"),translatedLanguage,0));
        DataObject dobj = PersistenceHandler.persistence.get("Ptrx_LanguageMapping",criteria);
        return (String) dobj.getFirstValue("Ptrx_LanguageMapping", "TRANSLATEDLANGUAGE");
    }

  // Escapes a value placed inside a single-quoted SQL literal; null stays null.
  private static String escapeSqlLiteral(String value) {
      if (value == null) {
          return null;
      }
      String escaped = value;
      // Backslashes are doubled only on MySQL, where a backslash escapes in string literals, and
      // this happens before quotes are doubled. O'Brien becomes O''Brien, and on MySQL a\b becomes
      // a\\b.
      if (!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL) {
          escaped = escaped.replace("\\", "\\\\");
      }
      return escaped.replace("'", "''");
  }
 }
