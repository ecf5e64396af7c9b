/*
 * Adds filtering and ordering to the table query for the CloudEntitlementsAudit view, taking the
 * operation filter and the calendar range from request parameters. The parent controller builds
 * the query first. Only for that view, the method then builds an optional OPERATIONTYPE criterion
 * from SELFILTER and an optional date-range criterion on OPERATIONAUDITTIME, joins whichever exist
 * with AND, and adds a sort on the audit time. Queries for any other view are returned as the
 * parent built them.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberTableController;
import com.adventnet.passtrix.utils.CalendarFilterUtil;

import javax.servlet.http.HttpServletRequest;

public class CiemTableController extends PMPEmberTableController {

    @Override
    protected SelectQuery fetchAndCacheSelectQuery(ViewContext viewContext) throws Exception {
        String viewName = viewContext.getModel().getViewName();
        HttpServletRequest httpRequest = viewContext.getRequest();
        String calendarStartDate = httpRequest.getParameter("calendarStartDate");
        String calendarEndDate = httpRequest.getParameter("calendarEndDate");
        SelectQuery query = super.fetchAndCacheSelectQuery(viewContext);


        if("CloudEntitlementsAudit".equals(viewName)){

            String filterName = httpRequest.getParameter("SELFILTER");
            // Stays null when SELFILTER is absent or names none of the six operation types below,
            // so no operation-type filter applies; the names are distinct, so at most one branch
            // assigns it.
            Criteria liveStatusCriteria = null;

            if ("Account Added".equals(filterName)) {
                liveStatusCriteria = new Criteria(Column.getColumn("CIEM_AUDIT", "OPERATIONTYPE"), "Account Added", 0);
            }

            if ("Account Reconfigured".equals(filterName)) {
                liveStatusCriteria = new Criteria(Column.getColumn("CIEM_AUDIT", "OPERATIONTYPE"), "Account Reconfigured", 0);
            }

            if ("Account Synced".equals(filterName)) {
                liveStatusCriteria = new Criteria(Column.getColumn("CIEM_AUDIT", "OPERATIONTYPE"), "Account Synced", 0);
            }

            if ("Account Sync Failed".equals(filterName)) {
                liveStatusCriteria = new Criteria(Column.getColumn("CIEM_AUDIT", "OPERATIONTYPE"), "Account Sync Failed", 0);
            }

            if ("Remediated".equals(filterName)) {
                liveStatusCriteria = new Criteria(Column.getColumn("CIEM_AUDIT", "OPERATIONTYPE"), "Remediated", 0);
            }

            if ("Permissions Reverted".equals(filterName)) {
                liveStatusCriteria = new Criteria(Column.getColumn("CIEM_AUDIT", "OPERATIONTYPE"), "Permissions Reverted", 0);
            }

            // The helper may return null, which the code below treats as no date restriction; both
            // dates are passed on as raw request strings.
            Criteria dateRangeCriteria = CalendarFilterUtil.buildDateRangeCriteria(
                    "CIEM_AUDIT",
                    "OPERATIONAUDITTIME",
                    calendarStartDate,
                    calendarEndDate
            );

            // Example: SELFILTER "Remediated" with a date range gives the type criterion AND the
            // range; with no range, only the type criterion; with an unknown filter, only the
            // range.
            Criteria combined = liveStatusCriteria;
            if(dateRangeCriteria != null) {
                combined = combined != null
                    ? combined.and(dateRangeCriteria)
                    : dateRangeCriteria;

            }
            // When neither criterion exists the query's criteria are left untouched, so the
            // parent's filtering stays.
            if(combined != null){
                query.setCriteria(combined);
            }
            // The sort is added for this view even when no filter applies.
            query.addSortColumn(new SortColumn(Column.getColumn("CIEM_AUDIT","OPERATIONAUDITTIME"), false));
        }
        return query;
    }

}
