/*
 * Builds the select queries for the resource audit views. The main builder reads the audit table
 * named by MSPUtil under the alias Ptrx_UserAudit. It joins configuration, language mapping and
 * server info, selects audit fields with the operation type translated into the requested
 * language, and sorts by last access time. It then ANDs in a server choice, an edition-dependent
 * operation filter, the view's filters and an optional date window. The task audit details query
 * reuses this builder without dates and narrows it to the child rows of one parent audit entry.
 */
package com.adventnet.passtrix.entity.resources;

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
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.CalendarFilterUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourceAuditQuery {

    private static final Logger LOGGER = Logger.getLogger(ResourceAuditQuery.class.getName());

    /**
     * viewName picks the parent audit table that parentAuditId belongs to: TaskAudit selects the
     * task audit table id, while MSPUserAudit and MSPResourceAudit select the user audit table id.
     */
    public static SelectQuery getResourceTaskAuditDetailsQuery(final ViewContext viewContext, final Long languageID, final String serverName, final Long parentAuditId, final String viewName) {

        // Both date bounds are passed as null, so any time limit depends on how the calendar
        // helper treats null bounds.
        SelectQuery querynew = getMSPResourceAuditViewSQLQuery(viewContext, languageID, serverName, null, null);

        // Stays 0 for any other view name, so the table id condition then compares against 0.
        Long parentAuditTableId = 0L;
        if ("TaskAudit".equals(viewName)) {
            parentAuditTableId = AuditUtils.AuditTableId.PTRX_TASKAUDIT.getTableId();
        } else if ("MSPUserAudit".equals(viewName) || "MSPResourceAudit".equals(viewName)) {
            parentAuditTableId = AuditUtils.AuditTableId.PTRX_USERAUDIT.getTableId();
        }

        String userAuditTableAlias = "Ptrx_UserAudit";

        // Both conditions use the fixed Ptrx_UserAudit alias the builder gives the audit table, so
        // a row must carry this parent id and this parent table id.
        Criteria criteria = new Criteria(Column.getColumn(userAuditTableAlias, "PARENT_AUDIT_ID"), parentAuditId, 0);
        criteria = criteria.and(new Criteria(Column.getColumn(userAuditTableAlias, "PARENT_AUDIT_TABLE_ID"), parentAuditTableId, 0));

        // The parent conditions come first, and the builder's own criteria are ANDed after them.
        querynew.setCriteria(criteria.and(querynew.getCriteria()));

        return querynew;
    }

    public static SelectQuery getMSPResourceAuditViewSQLQuery(final ViewContext viewContext, final Long languageID, final String serverName) {
        return getMSPResourceAuditViewSQLQuery(viewContext, languageID, serverName, null, null);
    }

    public static SelectQuery getMSPResourceAuditViewSQLQuery(final ViewContext viewContext, final Long languageID, final String serverName, final String startDateTimeString, final String endDateTimeString) {
        // The table name varies, but this method always aliases it as Ptrx_UserAudit, so column
        // references here and in the details query can use that fixed alias.
        String mspAuditTableName = MSPUtil.getAuditTableName();
        final String auditConfigurationTableAlias = "Ptrx_TaskAudit";
        final String userAuditTableAlias = "Ptrx_UserAudit";

        try {
            SelectQuery sq = new SelectQueryImpl(new Table(mspAuditTableName, userAuditTableAlias));
            // Each audit row's OPERATIONTYPE is matched to CONF_ID of Ptrx_AuditConfiguration,
            // which is joined under the alias held in auditConfigurationTableAlias.
            sq.addJoin(new Join(new Table(mspAuditTableName, userAuditTableAlias), new Table("Ptrx_AuditConfiguration", auditConfigurationTableAlias), new Criteria(Column.getColumn(auditConfigurationTableAlias, "CONF_ID"), Column.getColumn(userAuditTableAlias, "OPERATIONTYPE"), 0), 2));
            // The configuration's OPERATION_TYPE is matched to BASELANGUAGE; with the LANGUAGEID
            // condition below, each row picks up the translation of its operation type.
            sq.addJoin(new Join(new Table(mspAuditTableName, userAuditTableAlias), new Table("Ptrx_LanguageMapping", "Ptrx_LanguageMapping"), new Criteria(Column.getColumn(auditConfigurationTableAlias, "OPERATION_TYPE"), Column.getColumn("Ptrx_LanguageMapping", "BASELANGUAGE"), 0), 2));
            // Server info is joined on the row's SERVER_ID and supplies SERVER_DNS and the
            // SERVERID used by the server filters.
            sq.addJoin(new Join(new Table(mspAuditTableName, userAuditTableAlias), new Table("Ptrx_ServerInfo", "Ptrx_ServerInfo"), new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), Column.getColumn(userAuditTableAlias, "SERVER_ID"), 0), 1));

            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "AUDITID", "AUDITID"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "RESOURCENAME", "RESOURCENAME"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "LOGINNAME", "LOGINNAME"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "OPERATEDBY", "OPERATEDBY"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "IPADDRESS", "IPADDRESS"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "LASTACCESSEDTIME", "LASTACCESSEDTIME"));
            // The translated text is returned as OPERATIONTYPE, while the raw code is kept as
            // FILTEROPERATIONTYPE below.
            sq.addSelectColumn(Column.getColumn("Ptrx_LanguageMapping", "TRANSLATEDLANGUAGE", "OPERATIONTYPE"));
            sq.addSelectColumn(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS", "SERVER_DNS"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "OPERATIONTYPE", "FILTEROPERATIONTYPE"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "NAME", "NAME"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "REASON", "REASON"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "CLIENTTYPE", "CLIENTTYPE"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "HELPDESKREQUESTID", "HELPDESKREQUESTID"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "USERNAME", "USERNAME"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "LUSER", "LUSER"));
            sq.addSelectColumn(Column.getColumn(userAuditTableAlias, "DONE_VIA", "DONE_VIA"));

            // These seed the criteria: one language for the translation join, and only rows whose
            // USERNAME is exactly N/A.
            Criteria critOpType = new Criteria(Column.getColumn("Ptrx_LanguageMapping", "LANGUAGEID"), languageID, 0);
            critOpType = critOpType.and(new Criteria(Column.getColumn(userAuditTableAlias, "USERNAME"), "N/A", 0));

            sq.setCriteria(critOpType);
            SortColumn sortColumn = new SortColumn(Column.getColumn(userAuditTableAlias, "LASTACCESSEDTIME", "LASTACCESSEDTIME"), false, false, null);
            sq.addSortColumn(sortColumn);

            Criteria criteria = sq.getCriteria();

            Criteria serverCriteria;
            // When single-server-DB mode is on, a valid name selects by server id, with primary
            // meaning the primary server's id; an invalid name leaves serverCriteria null.
            if (ServerUtil.isSingleDBMultiServerEnabled()) {
                if (StringUtil.isValid(serverName)) {
                    serverCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), "primary".equals(serverName) ? SingleDBMultiServer.getPrimaryServerId() : SingleDBMultiServer.getServerId(serverName), 0);
                } else {
                    serverCriteria = null;
                }
            } else {
                // Otherwise ro matches SERVERID against a subquery of all Ptrx_ServerInfo ids
                // whose SERVER_TYPE is roserver, and any other name filters on AUDITID instead.
                if ("ro".equals(serverName)) {
                    // Servers of type "roserver"
                    SelectQuery availableRServerQuery = new SelectQueryImpl(new Table("Ptrx_ServerInfo", "Ptrx_ServerInfo"));
                    availableRServerQuery.addSelectColumn(Column.getColumn("Ptrx_ServerInfo", "SERVERID"));
                    availableRServerQuery.setCriteria(new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), "roserver", 0));
                    DerivedColumn existingColumns = new DerivedColumn("DerivedColAlias", availableRServerQuery);

                    serverCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), existingColumns, 8);
                } else {
                    // Audit id range of the primary or the secondary server
                    long min = 0l;
                    // Bounds use integer division: for a value of 100, primary gets 0 and 51 and
                    // secondary gets 50 and 100; any name other than secondary gets the primary
                    // bounds.
                    long max = PMPConstants.PMP_MAX_VALUE / 2l + 1l;
                    if ("secondary".equals(serverName)) {
                        min = PMPConstants.PMP_MAX_VALUE / 2l;
                        max = PMPConstants.PMP_MAX_VALUE;
                    }
                    long[] values = new long[]{min, max};
                    serverCriteria = new Criteria(Column.getColumn(userAuditTableAlias, "AUDITID"), values, 14);
                }
            }
            // A null name or allAudit adds no server condition, and the serverCriteria built above
            // then goes unused.
            if (!"allAudit".equals(serverName) && serverName != null) {
                criteria = criteria.and(serverCriteria);
            }
            
            Criteria conditionalCriteria = null;
            
            // CONF_ID is checked against AuditUtils.OPERATION_TYPES_LIST only when
            // FeatureEditionMapper.isRAMOnly() is true; otherwise conditionalCriteria is still
            // null when passed to and below.
            if (FeatureEditionMapper.isRAMOnly()) {
                ArrayList<String> operationList = AuditUtils.OPERATION_TYPES_LIST;

                conditionalCriteria = new Criteria(Column.getColumn(auditConfigurationTableAlias, "CONF_ID"), operationList.toArray(new String[0]), 8);
            }
            
            criteria = criteria.and(conditionalCriteria);

            Criteria filterCriteria = CSRTableQueryController.getFilterCriteria(viewContext);

            criteria = criteria != null ? (filterCriteria != null ? criteria.and(filterCriteria) : criteria) : filterCriteria;

            // The date window applies to LASTACCESSEDTIME; a null result from the helper adds no
            // time bound.
            Criteria calendarCriteria = CalendarFilterUtil.buildDateRangeCriteria(userAuditTableAlias, "LASTACCESSEDTIME", startDateTimeString, endDateTimeString);

            if (calendarCriteria != null) {
                criteria = criteria != null ? (criteria.and(calendarCriteria)) : calendarCriteria;
            }
            sq.setCriteria(criteria);

            return sq;
        } catch (Exception ex) {
            // Only the exception message is passed to the logger, and the method then falls
            // through to return null.
            LOGGER.log(Level.SEVERE, "Exception occurred at getMSPResourceAuditViewSQLQuery(): ", ex.getMessage());
        }
        return null;
    }
}
