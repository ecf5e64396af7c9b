/*
 * Builds the database SelectQuery objects behind the user audit views. The base query reads the
 * audit table under the fixed alias Ptrx_UserAudit and joins audit configuration, language mapping
 * and server info. It keeps rows in the requested language whose RESOURCENAME is "N/A" and sorts
 * on LASTACCESSEDTIME. It then narrows the rows by server, by the view's own filter criteria and
 * by an optional date range, in that order. getUserTaskAuditDetailsQuery reuses this base query
 * and further limits it to audit rows recorded under one parent audit entry. Any exception while
 * building is logged and yields null instead of a query.
 */
package com.adventnet.passtrix.entity.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.client.controller.CSRTableQueryController;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.CalendarFilterUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UserAuditQuery
{
    private static final Logger LOGGER = Logger.getLogger(UserAuditQuery.class.getName());
    /**
     * Narrows the base audit query to the children of one parent record by comparing
     * PARENT_AUDIT_ID with correspondingTableId and PARENT_AUDIT_TABLE_ID with a table ID chosen
     * from parentViewName.
     */
    public static SelectQuery getUserTaskAuditDetailsQuery(ViewContext viewContext,Long loginID,String serverName, Long correspondingTableId,String parentViewName)
    {
        SelectQuery query = getMSPUserAuditViewSQLQuery(viewContext,loginID,serverName);
        // Stays 0 when parentViewName is none of TaskAudit, MSPUserAudit or MSPResourceAudit, so
        // the parent-table criterion is then built with 0.
        Long tableId = Long.valueOf(0);
        if ("TaskAudit".equals(parentViewName))
        {
            tableId = AuditUtils.AuditTableId.PTRX_TASKAUDIT.getTableId();
        }
        else if ("MSPUserAudit".equals(parentViewName) || "MSPResourceAudit".equals(parentViewName))
        {
            tableId = AuditUtils.AuditTableId.PTRX_USERAUDIT.getTableId();
        }
        // Must equal the alias given to the audit table in getMSPUserAuditViewSQLQuery, or these
        // column references would not point at that table.
        String tableAlias = "Ptrx_UserAudit";
        Criteria criteria = new Criteria(Column.getColumn(tableAlias, "PARENT_AUDIT_ID"), correspondingTableId, 0);
        criteria = criteria.and(new Criteria(Column.getColumn(tableAlias, "PARENT_AUDIT_TABLE_ID"), tableId, 0));
        // The parent criteria go in front of the base query's criteria with AND, so the language,
        // server, view-filter and date conditions still apply.
        query.setCriteria(criteria.and(query.getCriteria()));
        return query;
    }
    /**
     * Passes null start and end dates to the full builder.
     */
    public static SelectQuery getMSPUserAuditViewSQLQuery(ViewContext vc,Long langId,String serverName) {
        return getMSPUserAuditViewSQLQuery(vc,langId,serverName,null,null);
    }
    public static SelectQuery getMSPUserAuditViewSQLQuery(ViewContext vc,Long langID,String serverName, String startDate, String endDate)
    {
        String userAuditTableName = MSPUtil.getAuditTableName();
        String auditConfigAliasName = "Ptrx_TaskAudit";
        try{
        // The physical table name comes from MSPUtil, but it is always aliased Ptrx_UserAudit, so
        // every column reference below uses that alias.
        SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table(userAuditTableName, "Ptrx_UserAudit"));
        sq.addJoin(new Join(new Table(userAuditTableName, "Ptrx_UserAudit"), new Table("Ptrx_AuditConfiguration", auditConfigAliasName), new Criteria(Column.getColumn(auditConfigAliasName, "CONF_ID"), Column.getColumn("Ptrx_UserAudit", "OPERATIONTYPE"), 0), 2));
        // The join condition refers to the Ptrx_TaskAudit alias, so this join relies on the
        // configuration join above being added first.
        sq.addJoin(new Join(new Table(userAuditTableName, "Ptrx_UserAudit"), new Table("Ptrx_LanguageMapping", "Ptrx_LanguageMapping"), new Criteria(Column.getColumn(auditConfigAliasName, "OPERATION_TYPE"), Column.getColumn("Ptrx_LanguageMapping", "BASELANGUAGE"), 0), 2));
        sq.addJoin(new Join(new Table(userAuditTableName, "Ptrx_UserAudit"), new Table("Ptrx_ServerInfo", "Ptrx_ServerInfo"), new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), Column.getColumn("Ptrx_UserAudit", "SERVER_ID"), 0), 1));
        sq.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "AUDITID", "AUDITID"));
        sq.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "USERNAME", "USERNAME"));
        sq.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "OPERATEDBY", "OPERATEDBY"));
        sq.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "IPADDRESS", "IPADDRESS"));
        sq.addSelectColumn(Column.getColumn("Ptrx_LanguageMapping", "TRANSLATEDLANGUAGE", "TRANSLATEDLANGUAGE"));
        // TRANSLATEDLANGUAGE is selected a second time under the alias OPERATIONTYPE, so the
        // view's operation type shows the translated name; the untranslated name is kept below as
        // FILTEROPERATIONTYPE.
        sq.addSelectColumn(Column.getColumn("Ptrx_LanguageMapping", "TRANSLATEDLANGUAGE", "OPERATIONTYPE"));
        sq.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "LASTACCESSEDTIME", "LASTACCESSEDTIME"));
        sq.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "REASON", "REASON"));
        sq.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "LUSER", "LUSER"));
        sq.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "CLIENTTYPE", "CLIENTTYPE"));
        sq.addSelectColumn(Column.getColumn(auditConfigAliasName, "OPERATION_TYPE", "FILTEROPERATIONTYPE"));
        sq.addSelectColumn(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS", "SERVER_DNS"));
        // Keeps only mapping rows for the requested language, and only audit entries whose
        // RESOURCENAME is the literal "N/A".
        Criteria cri = (new Criteria(Column.getColumn("Ptrx_LanguageMapping", "LANGUAGEID"), langID, 0)).and(new Criteria(Column.getColumn("Ptrx_UserAudit", "RESOURCENAME"), "N/A", 0));
        sq.setCriteria(cri);
        sq.addSortColumn(new SortColumn(Column.getColumn("Ptrx_UserAudit", "LASTACCESSEDTIME", "LASTACCESSEDTIME"), false, false, null));
        Criteria serverCriteria = sq.getCriteria();
        Criteria cri1;
        // In single-DB multi-server mode rows are picked by server ID: "primary" maps to the
        // primary server's ID, and any other name is looked up with getServerId.
        if (ServerUtil.isSingleDBMultiServerEnabled()) {
           Long serverId = "primary".equals(serverName) ? SingleDBMultiServer.getPrimaryServerId() : SingleDBMultiServer.getServerId(serverName);
           cri1 = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), serverId, 0);
        } else {
            if ("ro".equals(serverName)) {
               // For the "ro" name, SERVERID is compared against a subquery that returns the IDs
               // of all servers whose SERVER_TYPE is roserver.
               SelectQuery subquery = new SelectQueryImpl(new Table("Ptrx_ServerInfo", "Ptrx_ServerInfo"));
               subquery.addSelectColumn(Column.getColumn("Ptrx_ServerInfo", "SERVERID"));
               subquery.setCriteria(new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), "roserver", 0));
               DerivedColumn subQueryColumn = new DerivedColumn("DerivedColAlias", subquery);
               cri1 = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), (Object) subQueryColumn, 8);
            } else {
               // Otherwise rows are split by AUDITID bounds. With PMP_MAX_VALUE at, say, 101,
               // integer division gives the default bounds {0, 51} and the "secondary" bounds {50,
               // 101}, so the two pairs share the values around the midpoint.
               long minId = 0L;
               long maxId = PMPConstants.PMP_MAX_VALUE/2 + 1;
               if ("secondary".equals(serverName)) {
                   minId = PMPConstants.PMP_MAX_VALUE/2;
                   maxId = PMPConstants.PMP_MAX_VALUE;
               }
               cri1 = new Criteria(Column.getColumn("Ptrx_UserAudit", "AUDITID"), new long[] {minId, maxId}, 14);
           }
        }
        // For "allAudit" the server criterion is still built above but is not applied, so rows
        // from every server are returned.
        if (!"allAudit".equals(serverName)) {
           serverCriteria = serverCriteria.and(cri1);
        }
        // The view's filter criteria, if any, are added after the server criterion with AND; with
        // no earlier criteria the view's filter becomes the whole condition.
        Criteria selectCri = CSRTableQueryController.getFilterCriteria(vc);
        if (serverCriteria != null) {
           if (selectCri != null) {
               serverCriteria = serverCriteria.and(selectCri);
           }
        } else {
           serverCriteria = selectCri;
        }
        // The calendar range on LASTACCESSEDTIME is added only when buildDateRangeCriteria returns
        // a criterion.
        Criteria calendarCriteria = CalendarFilterUtil.buildDateRangeCriteria("Ptrx_UserAudit", "LASTACCESSEDTIME", startDate, endDate);
        if (calendarCriteria != null) {
            serverCriteria = serverCriteria != null ? serverCriteria.and(calendarCriteria) : calendarCriteria;
        }
        sq.setCriteria(serverCriteria);
        return sq;
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception occurred at getMSPUserAuditViewSQLQuery(): ",e.getMessage());
        }
        return null;
    }
}
