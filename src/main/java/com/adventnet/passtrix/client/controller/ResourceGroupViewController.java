/*
 * Supplies template variables, an access check and search conditions for resource group views
 * built on the Ember filter SQL view controller. getVariableValue answers MSPCRITERIA_ names
 * through AddUserGroupController, the user's language ID, and a LOGINID request parameter escaped
 * for use inside a string literal; other names go to the base class. getSQLString returns the base
 * query but refuses SuperGroupView to users who are not super admins. getSearchCriteria builds its
 * own LIKE conditions only when the database is neither SQL Server nor PostgreSQL.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ResourceGroupViewController extends PMPEmberFilterSqlViewController{

    private static Logger logger = Logger.getLogger(ResourceGroupViewController.class.getName());
    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();

    @Override
    public String getVariableValue(ViewContext viewCtx , String variableName)
    {
        HttpServletRequest request = viewCtx.getRequest();
        Long orgId = new Long(1);
        String viewName = viewCtx.getModel().getViewName();

        
        // The full variable name, prefix included, is passed on.
        if(variableName != null && variableName.startsWith("MSPCRITERIA_"))
        {
           return AddUserGroupController.getMSPCriteria(variableName);
        }
        else if(variableName != null && variableName.equals("LANGUAGEID")){
            String userName = "";
             // Without a user principal, the language ID is looked up for an empty user name.
             if(request.getUserPrincipal() != null)
            {
                userName = request.getUserPrincipal().getName();
            }
            return I18NUtil.getLanguageId(userName);
        }else if(variableName != null && "LOGINID".equals(variableName))
        {
             String loginID = request.getParameter(variableName);
             // The raw request parameter is escaped so it can sit inside a quoted SQL literal; a
             // missing parameter is returned as null.
             return escapeStringLiteral(loginID);
        }
        
        return super.getVariableValue(viewCtx, variableName);
    }

    /**
     * On SQL Server and PostgreSQL only single quotes are doubled, so O'Brien becomes O''Brien.
     * Otherwise backslashes are escaped first, so the backslashes added for quotes are not doubled
     * again: O'Brien becomes O\'Brien and a\b becomes a\\b.
     */
    private static String escapeStringLiteral(String value)
    {
        if(value == null)
        {
            return null;
        }
        if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
        {
            return value.replace("'", "''");
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception{
        HttpServletRequest request = viewCtx.getRequest();
        String viewName = viewCtx.getModel().getViewName();
        long userId = AuthUtil.getUserCredential().getUserId();
        String sqlQuery = super.getSQLString(viewCtx);
        // A false result and any exception from isSuperAdmin both end in the same exception, so
        // the caller cannot tell them apart. The base query is returned only if this check passes.
        if (viewName!= null && viewName.equals("SuperGroupView"))
        {
            boolean isSuperAdmin=false;
            try {
                isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
                if(!isSuperAdmin) throw new Exception("User does not have permission to view this page");
            } catch (Exception ex) {
                throw new Exception("User does not have permission to view this page");
            }
        }
        return sqlQuery;
    }
    @Override
    public String getSearchCriteria (ViewContext viewCtx)
    {
        String searchColumns = "";
        String searchValues = "";
        // SQL Server and PostgreSQL use the base class's search criteria unchanged.
        if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
            return super.getSearchCriteria(viewCtx);
        }else{
            // Only URL state is checked before the request parameters, not view state.
            searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
            if(searchColumns == null)
            {
                 searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
            }

            searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
            if(searchValues == null)
            {
                searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
            }

            if (searchColumns != null && searchValues != null)
            {
                String columnNames [] = searchColumns.split(",");
                // This split has no limit, so trailing empty values are dropped. Columns "A,B"
                // with values "x," give a single value, and only column A is searched.
                String columnValues [] = searchValues.split(",");
                int colSize = Math.min(columnNames.length, columnValues.length);
                StringBuilder criteriaString = new StringBuilder();
                for(int cnt = 0;cnt< colSize;cnt++)
                {
                    // Column names failing the character check are skipped and audited, exactly as
                    // in ResourceGroupSqlController.
                    if(!columnNames[cnt].matches("^[A-Za-z0-9 _.]+$")){
                    try{
                        HttpServletRequest request = viewCtx.getRequest();
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[cnt]);
                    }catch(Exception e){
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[cnt]});
                    }
                }else{
                    String valueMatch = "%" + columnValues[cnt] + "%";
                    if (criteriaString.length() > 0)
                    {
                        criteriaString.append(" && ");
                    }

                    valueMatch =  ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    criteriaString.append(" CAST("+ columnNames[cnt] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                }
            }
            // The raw strings are written back to state and URL state even when every column was
            // rejected.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);

            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
            return criteriaString.toString();
        }
        // With no search, the always-true condition is returned.
        return "(1 = 1)";
  }
}
}
