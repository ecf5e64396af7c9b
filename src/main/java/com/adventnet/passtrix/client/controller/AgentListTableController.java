/*
 * Builds the SQL behind a list of agents. The query has a fixed SELECT of agent, owner and
 * resource columns, a computed STATUS column saying whether the agent is live, and a WHERE clause.
 * The WHERE clause combines search terms, an owner restriction for non-super-admins, an
 * organization id range and an optional SELFILTER narrowing. getSQLString drives the work: it
 * calls getSearchCriteria for LIKE conditions, which toSqlLiteral quotes, and getMSPCriteria for
 * the id range, then fills the ${pgsqlQuote} and ${TIME} placeholders last. The static quote and
 * connector strings fix the SQL dialect once, from the PersistenceHandler database flags, when the
 * class loads.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.agent.AgentUtil;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AgentListTableController extends PMPEmberFilterSqlViewController{
    private static Logger log = Logger.getLogger(AgentListTableController.class.getName());
    /**
     * Databases other than PostgreSQL and SQL Server get double-quoted string literals and && as
     * the connector, while those two get single quotes and AND; toSqlLiteral and the OsType filter
     * both rely on this choice.
     */
    private static String quoteBasedOnDB = !PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL ? "\"" : "'";
    private static String dbAnd = (!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL) ? " && " : " AND ";
    /**
     * Each alias carries ${pgsqlQuote} so that on PostgreSQL it is double-quoted and keeps its
     * upper-case name, and elsewhere it is left bare; getSQLString replaces the placeholder.
     */
    private static String allAgentsQuery = "SELECT Ptrx_AgentInfo.AGENT_ID AS ${pgsqlQuote}AGENT_ID${pgsqlQuote}," +
            "Ptrx_Resource.RESOURCENAME AS ${pgsqlQuote}RESOURCENAME${pgsqlQuote} ,Ptrx_AgentInfo.IPADDRESS AS ${pgsqlQuote}IPADDRESS${pgsqlQuote},Ptrx_AgentInfo.AGENT_NAME AS ${pgsqlQuote}AGENT_NAME${pgsqlQuote}," +
            "AAALOGIN.NAME  AS ${pgsqlQuote}USER_NAME${pgsqlQuote},Ptrx_AgentInfo.LOGINNAME AS ${pgsqlQuote}LOGINNAME${pgsqlQuote}, Ptrx_AgentInfo.AGENT_VERSION AS ${pgsqlQuote}VERSION${pgsqlQuote}," +
            "Ptrx_AgentInfo.AGENT_TYPE AS ${pgsqlQuote}AGENT_TYPE${pgsqlQuote},PTRX_AGENTINFO.IS_ZT_ENABLED AS ${pgsqlQuote}IS_ZT_ENABLED${pgsqlQuote},PTRX_AGENTINFO.IS_SSPE_ENABLED AS ${pgsqlQuote}IS_SSPE_ENABLED${pgsqlQuote},PTRX_AGENTINFO.IS_PASSWORD_RESET_ENABLED AS ${pgsqlQuote}IS_PASSWORD_RESET_ENABLED${pgsqlQuote}" +
            ",Ptrx_AgentInfo.OSTYPE AS ${pgsqlQuote}OSTYPE${pgsqlQuote},Ptrx_AgentInfo.TIME AS ${pgsqlQuote}TIME${pgsqlQuote},Ptrx_AgentAuthTokenMapping.RESOURCEID AS ${pgsqlQuote}RESOURCEID${pgsqlQuote}," +
            "Ptrx_AgentPingStatus.LASTUPDATETIME AS ${pgsqlQuote}LASTUPDATETIME${pgsqlQuote},Ptrx_AgentInfo.IS_DISASSOCIATED AS ${pgsqlQuote}IS_DISASSOCIATED${pgsqlQuote} ";
    /**
     * STATUS is 1 while the last ping is recent enough: agents with a schedule over 1800 seconds
     * get twice their schedule, all others a fixed 30 minutes. E.g. SCHEDULETIME 3600 allows
     * 7,200,000 ms since LASTUPDATETIME, while SCHEDULETIME 600 allows 1,800,000 ms; this form
     * takes the current time from the database via NOW().
     */
    private static String statusQueryPgsql = "CASE WHEN Ptrx_ResourceAgentPort.SCHEDULETIME > 1800 THEN CASE WHEN ((EXTRACT(EPOCH FROM (SELECT " +
            "NOW())) * 1000)-Ptrx_AgentPingStatus.LASTUPDATETIME) < Ptrx_ResourceAgentPort.SCHEDULETIME*2*1000 THEN 1 ELSE 0 END WHEN Ptrx_ResourceAgentPort.SCHEDULETIME <= 1800 THEN CASE WHEN ((EXTRACT(EPOCH FROM (SELECT " +
            "NOW())) * 1000)-Ptrx_AgentPingStatus.LASTUPDATETIME) < 30*60*1000 THEN 1 ELSE 0 END ELSE 0 END AS ${pgsqlQuote}STATUS${pgsqlQuote}";
    /**
     * Same rule for every other database, but the current time comes from ${TIME}, which
     * getSQLString fills with the application server's clock in milliseconds; the alias has no
     * placeholder, so it is never quoted.
     */
    private static String statusQueryMssql = "CASE WHEN Ptrx_ResourceAgentPort.SCHEDULETIME > 1800 THEN CASE WHEN (${TIME}-Ptrx_AgentPingStatus.LASTUPDATETIME)" +
            " < Ptrx_ResourceAgentPort.SCHEDULETIME*2*1000 THEN 1 ELSE 0 END WHEN Ptrx_ResourceAgentPort.SCHEDULETIME <= 1800 THEN CASE WHEN (${TIME}-Ptrx_AgentPingStatus.LASTUPDATETIME) < 30*60*1000 THEN " +
            "1 ELSE 0 END ELSE 0 END AS STATUS";
    /**
     * Inner joins drop any agent lacking an owner mapping, auth token mapping, ping status or
     * agent port row; only the resource join is outer, so RESOURCENAME can be null when no
     * resource is linked.
     */
    private static String tableCriteria = "FROM Ptrx_AgentOwnerMapping INNER JOIN Ptrx_AgentInfo ON Ptrx_AgentOwnerMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID " +
            "INNER JOIN Ptrx_AgentAuthTokenMapping ON Ptrx_AgentAuthTokenMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID " +
            "INNER JOIN Ptrx_AgentPingStatus ON Ptrx_AgentPingStatus.AGENT_ID=Ptrx_AgentInfo.AGENT_ID INNER JOIN Ptrx_ResourceAgentPort ON Ptrx_ResourceAgentPort.AGENT_ID=Ptrx_AgentInfo.AGENT_ID INNER JOIN AAALOGIN ON AAALOGIN.USER_ID = " +
            "Ptrx_AgentOwnerMapping.USERID " +
            "LEFT JOIN Ptrx_Resource ON Ptrx_Resource.RESOURCEID=Ptrx_AgentAuthTokenMapping.RESOURCEID ";

    /**
     * Turns the comma-separated SEARCH_COLUMN and SEARCH_VALUE lists, read from URL state and
     * otherwise from the request, into LIKE conditions joined by the dialect connector. Returns
     * the always-true (1 = 1) when either list is missing or nothing was built, so the caller can
     * always append the result after WHERE.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx) {
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if(searchColumns == null){
            searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if(searchValues == null){
            searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }

        if(searchColumns == null || searchValues == null){
            return "(1 = 1)";
        }
        String columnNames[] = searchColumns.split(",");
        String columnValues[] = searchValues.split(",");
        // Pairs match by position and extras on the longer list are dropped; values cannot
        // themselves contain commas. E.g. columns RESOURCENAME,OSTYPE with values web pairs only
        // RESOURCENAME with web.
        int colSize = Math.min(columnNames.length, columnValues.length);

        StringBuilder criteriaString = new StringBuilder();
        for(int count = 0; count < colSize; count++){
            // A column name with any other character is audited as harmful input under the current
            // login and client address and adds no condition; if auditing throws, the attempt is
            // only logged.
            if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")){
                try {
                    HttpServletRequest request = viewCtx.getRequest();
                    String ipAddress = ClientUtil.getRemoteHost(request);
                    String userName = AuthUtil.getUserCredential().getLoginName();
                    PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
                } catch (Exception exp) {
                    log.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                }
            }
            else {
                // The value is wrapped for a contains match before both escaping calls, so on
                // PostgreSQL a value web becomes the literal '%web%' unless those calls alter it.
                String valueMatch = "%" + columnValues[count] + "%";
                if (criteriaString.length() > 0) {
                    if ((PersistenceHandler.isMSSQL) || (PersistenceHandler.isPGSQL))
                        criteriaString.append(" AND ");
                    else
                        criteriaString.append(" && ");
                }
                String colName = columnNames[count];
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                // Only these four names add a condition, each against a fixed qualified column, so
                // the column text from the request is never copied into the SQL.
                if ("RESOURCENAME".equals(colName)) {
                    criteriaString.append(" Ptrx_Resource.RESOURCENAME ").append(" LIKE ").append(toSqlLiteral(valueMatch));
                }
                if ("USER_NAME".equals(colName)) {
                    criteriaString.append(" Ptrx_AgentInfo.USER_NAME ").append(" LIKE ").append(toSqlLiteral(valueMatch));
                }
                if ("IPADDRESS".equals(colName)) {
                    criteriaString.append(" Ptrx_AgentInfo.IPADDRESS ").append(" LIKE ").append(toSqlLiteral(valueMatch));
                }
                if ("OSTYPE".equals(colName)) {
                    criteriaString.append(" Ptrx_AgentInfo.OSTYPE ").append(" LIKE ").append(toSqlLiteral(valueMatch));
                }
            }
        }
        // Both state parameters are set to null once read; the request parameters are not changed
        // by this.
        viewCtx.setStateParameter("SEARCH_COLUMN", null);
        viewCtx.setStateParameter("SEARCH_VALUE", null);
        return criteriaString.length() == 0 ? "(1 = 1)" : criteriaString.toString();
    }
    /**
     * Assembles the whole query in order: the fixed SELECT with the dialect's status column and
     * joins, then WHERE with the search, owner, organization and SELFILTER parts, and finally
     * placeholder substitution.
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        String sqlString = super.getSQLString(viewCtx);
        String searchCriteria = getSearchCriteria(viewCtx);
        viewCtx.getModel().getViewName();
        String mspCriteria = getMSPCriteria("MSPCRITERIA_PTRXAGENTID");
        Long userId=PersistenceHandler.getUserId(request);
        //mssql or pgsql check
        if(PersistenceHandler.isPGSQL) {
            sqlString = allAgentsQuery + "," + statusQueryPgsql + " " + tableCriteria;
        }
        else sqlString = allAgentsQuery + "," + statusQueryMssql + " "+ tableCriteria;
        // Runs before any criteria are appended, so it only touches the fixed SELECT, CASE and
        // FROM text.
        sqlString = sqlString.replace("AND",dbAnd);
        // SELFILTER is read as a space-separated column and value; the default ALLAGENT is a
        // single token and adds no filter.
        String filterName =  request.getParameter("SELFILTER") == null ? "ALLAGENT" : request.getParameter("SELFILTER");
        sqlString = sqlString + " WHERE "+ searchCriteria;
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
        if(!isSuperAdmin) {
            // Non-super-admins see only agents whose owner mapping holds their own user id; super
            // admins get no owner restriction.
            sqlString += dbAnd + "(Ptrx_AgentOwnerMapping.USERID = " + userId + " )";
        }
        // Always appended; outside MSP it is the always-true (1 = 1).
        sqlString += dbAnd + mspCriteria;

        if(filterName != null){
            String[] filterList = filterName.split(" ");
            if(filterList.length > 1) {
                String filterCol = filterList[0];
                String filterVal = filterList[1];
                String queryForFilter = "";
                switch (filterCol) {
                    case "Status":
                        String statusValue = "Active".equals(filterVal) ? "1" : "0";
                         // STATUS is a computed alias, which the same SELECT's WHERE cannot
                         // reference, so the query is wrapped in a derived table. Active selects 1
                         // and any other value, e.g. Status Inactive, selects 0; the placeholders
                         // added here are resolved by the substitution below.
                         sqlString = "SELECT * FROM ( " + sqlString + " ) AS ${pgsqlQuote}DUMMY_SEL${pgsqlQuote} WHERE ${pgsqlQuote}STATUS${pgsqlQuote}=" + statusValue;
                        break;
                    case "OsType":
                        filterVal = "";
                        // Three tokens pick sync type 1, OsType linux picks type 2, and any other
                        // two-token value picks type 0. The chosen value is compared with LIKE,
                        // without wildcards, inside the dialect's quotes.
                        if(filterList.length == 3){
                            filterVal = AgentUtil.agentSupportedSyncTypes[1];
                        }else{
                            if("linux".equalsIgnoreCase(filterList[1])){
                                filterVal = AgentUtil.agentSupportedSyncTypes[2];

                            }else
                                filterVal = AgentUtil.agentSupportedSyncTypes[0];
                        }
                        sqlString += dbAnd+"(" + "Ptrx_AgentInfo.OSTYPE LIKE " + quoteBasedOnDB + filterVal + quoteBasedOnDB +")";
                        break;
                    case "Module":
                        filterVal = filterList[1];
                        queryForFilter = "";
                        // SSPE and ZeroTrust choose their own flags and any other value chooses
                        // the password reset flag.
                        if("SSPE".equalsIgnoreCase(filterVal)) queryForFilter = "(Ptrx_AgentInfo.IS_SSPE_ENABLED";
                        else if("ZeroTrust".equalsIgnoreCase(filterVal)) queryForFilter = "(Ptrx_AgentInfo.IS_ZT_ENABLED";
                        else queryForFilter = "(Ptrx_AgentInfo.IS_PASSWORD_RESET_ENABLED";
                        // On PostgreSQL the flag column is used directly as a boolean; elsewhere
                        // it is compared with 1.
                        if (PersistenceHandler.isPGSQL)
                            queryForFilter += ")";
                        else queryForFilter += "=1)";
                        sqlString += dbAnd+queryForFilter;
                        break;
                    default:
                        break;
                }
            }
        }
        //must do this at end
        if(PersistenceHandler.isPGSQL)
            sqlString = sqlString.replaceAll("\\$\\{pgsqlQuote\\}","\"");
        else sqlString = sqlString.replaceAll("\\$\\{pgsqlQuote\\}","");

        // ${TIME} appears only in the non-PostgreSQL status column, and its value is taken here,
        // so STATUS reflects the moment this string was built.
        String time = Long.toString(System.currentTimeMillis());
        sqlString = sqlString.replaceAll("\\$\\{TIME\\}",time);
        return sqlString;
    }
    /**
     * Quotes a value in the dialect's quote character, doubling embedded quotes, and a quote
     * already followed by another is taken as escaped and emitted as one pair. On PostgreSQL both
     * a'b and a''b give 'a''b'. In double-quote mode a backslash and the character after it are
     * copied as one unit, so an escaped quote stays as is, and a lone trailing backslash is
     * doubled: ab\ gives "ab\\".
     */
    private static String toSqlLiteral(String value) {
        char quote = quoteBasedOnDB.charAt(0);
        boolean backslashEscapes = quote == '"';
        StringBuilder literal = new StringBuilder(value.length() + 2).append(quote);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (backslashEscapes && c == '\\') {
                literal.append(c).append(i + 1 < value.length() ? value.charAt(++i) : '\\');
            } else if (c == quote) {
                literal.append(quote).append(quote);
                if (i + 1 < value.length() && value.charAt(i + 1) == quote) {
                    i++;
                }
            } else {
                literal.append(c);
            }
        }
        return literal.append(quote).toString();
    }
    /**
     * Returns a BETWEEN condition limiting the column mapped to variableName to the current
     * organization's id range, or (1 = 1) when the name lacks the MSPCRITERIA_ prefix, MSP is off,
     * or no column is mapped. E.g. a range of 1000 to 1999 gives (column BETWEEN '1000' AND
     * '1999').
     */
    private String getMSPCriteria(String variableName) {
        Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();
        String mspCriteria = "(1 = 1)";

        if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
            // The map is created empty just above, so this branch always runs and the map is
            // always fetched from MSPUtil.
            if (mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0) {
                mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
            }
            if (MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)) {
                String tableColumn = mspCriteriaDetails.get(variableName);
                Long orgId = null;
                // The thread must carry an organization id that has an entry in the range map;
                // with no entry idRange is null and indexing it throws.
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                // BETWEEN needs the keyword AND itself, so dbAnd is not used; this text is
                // appended after the AND replacement in getSQLString and is left untouched by it.
                mspCriteria = "(" + tableColumn + " BETWEEN '" + startId + "' AND '" + endId + "')";
            }
        }
        return mspCriteria;
    }
}
