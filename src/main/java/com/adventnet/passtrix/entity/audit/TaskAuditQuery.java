/*
 * Builds the select query for the task audit view: Ptrx_TaskAudit columns aliased under TaskAudit
 * names, newest start time first, narrowed by server, the view's filters and an optional date
 * window on SCHEDULE_START_TIME. Each merge step keeps whichever side is non-null, so a filter
 * source that yields null is simply left out. Any exception is logged and gives a null result.
 */
package com.adventnet.passtrix.entity.audit;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.controller.CSRTableQueryController;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.utils.CalendarFilterUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskAuditQuery {

    private static final Logger LOGGER = Logger.getLogger(TaskAuditQuery.class.getName());

    /**
     * serverName is turned into a server id, while startDate and endDate go unchanged to the
     * calendar helper, which decides how missing bounds are handled; callers must handle a null
     * return.
     */
    public static SelectQuery getTaskAuditViewSQLQuery(final ViewContext viewCtx, final String serverName, final String startDate, final String endDate) {
        String auditTableName = "Ptrx_TaskAudit";
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table(auditTableName));
            // Result rows are keyed by these TaskAudit.* aliases rather than by the table name.
            selectQuery.addSelectColumn(Column.getColumn(auditTableName, "TASKAUDITID", "TaskAudit.TASKAUDITID"));
            selectQuery.addSelectColumn(Column.getColumn(auditTableName, "TASKNAME", "TaskAudit.TASKNAME"));
            selectQuery.addSelectColumn(Column.getColumn(auditTableName, "SCHEDULENAME", "TaskAudit.SCHEDULENAME"));
            selectQuery.addSelectColumn(Column.getColumn(auditTableName, "CREATEDBY", "TaskAudit.CREATEDBY"));
            selectQuery.addSelectColumn(Column.getColumn(auditTableName, "SCHEDULE_START_TIME", "TaskAudit.SCHEDULE_START_TIME"));
            selectQuery.addSelectColumn(Column.getColumn(auditTableName, "SCHEDULE_FINISH_TIME", "TaskAudit.SCHEDULE_FINISH_TIME"));
            selectQuery.addSelectColumn(Column.getColumn(auditTableName, "STATUS", "TaskAudit.STATUS"));
            SortColumn sortColumn = new SortColumn(
                    Column.getColumn(auditTableName, "SCHEDULE_START_TIME", "TaskAudit.SCHEDULE_START_TIME"), false, false, null);
            selectQuery.addSortColumn(sortColumn);                      // Sorting the results from last by default

            Criteria criteria = selectQuery.getCriteria();
            // 0: equal comparison
            Criteria serverCriteria = new Criteria(Column.getColumn("Ptrx_TaskAudit", "SERVERID"), SingleDBMultiServer.getServerId(serverName), 0);

            // If the query had no criteria yet, the server criteria becomes the whole condition;
            // otherwise it is added with AND.
            criteria = criteria != null ? (serverCriteria != null ? criteria.and(serverCriteria) : criteria) : serverCriteria;

            // Filters held by the view context; null means none, and the merge below keeps the
            // criteria as it is.
            Criteria filterCriteria = CSRTableQueryController.getFilterCriteria(viewCtx);

            criteria = criteria != null ? (filterCriteria != null ? criteria.and(filterCriteria) : criteria) : filterCriteria;

            Criteria calendarCriteria = CalendarFilterUtil.buildDateRangeCriteria(auditTableName, "SCHEDULE_START_TIME", startDate, endDate);

            // When the helper returns null, no time bound is added and matching rows of any date
            // stay in.
            if (calendarCriteria != null) {
                criteria = criteria != null ? (criteria.and(calendarCriteria)) : calendarCriteria;
            }

            selectQuery.setCriteria(criteria);
            return selectQuery;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred at getTaskAuditViewSQLQuery(): ", ex);
        }
        return null;
    }
}
