/*
 * Builds the table query for the active and recorded unmanaged session views, then leaves out rows
 * whose Ptrx_UserAudit TYPE is one of the managed session types. The session-recording helper
 * supplies the base query, including the calendar range from request parameters. The recorded view
 * also passes the logged-in user's id.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.table.CSRTableController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.entity.sessionrecording.SessionRecordingViewQuery;
import com.adventnet.passtrix.sessionrecording.constants.SessionRecordingConstants;

import javax.servlet.http.HttpServletRequest;

public class UnManagedQueryController extends CSRTableController {
    @Override
    protected SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        String viewName = viewCtx.getModel().getViewName();
        long loginUserId = AuthUtil.getUserCredential().getUserId();
        HttpServletRequest request = viewCtx.getRequest();
        String calendarStartDate = request.getParameter("calendarStartDate");
        String calendarEndDate = request.getParameter("calendarEndDate");
        SelectQuery query = null;
        if ("ACUnmanagedActiveSession".equals(viewName)) {
            query = SessionRecordingViewQuery.getActiveSessionRecordingViewSQLQuery(viewCtx , calendarStartDate, calendarEndDate);
        } else if ("ACUnmanagedRecordedSession".equals(viewName)) {
            query = SessionRecordingViewQuery.getSessionRecordingViewSQLQuery(loginUserId, viewCtx , calendarStartDate, calendarEndDate);
        }
        // Any other view name leaves query null, so the call fails here with NullPointerException;
        // the same happens if a helper returns null.
        if (query == null) {
            throw new NullPointerException("query is null");
        }

        // Exclude every managed session type
        Column typeColumn = Column.getColumn("Ptrx_UserAudit", "TYPE");
        // Builds one criterion per managed type and chains them with AND, so types A and B yield
        // (TYPE, A) AND (TYPE, B); get() throws NoSuchElementException if the type collection is
        // empty.
        Criteria criteria = SessionRecordingConstants.MANAGED_SESSION_TYPES.stream()
                .map(type -> new Criteria(typeColumn, type, 1))
                .reduce(Criteria::and)
                .get();

        // Criteria already set by the helper, such as the date range, are kept by ANDing the
        // exclusions onto them instead of replacing them.
        Criteria parentCriteria = query.getCriteria();
        if (parentCriteria != null) {
            criteria = parentCriteria.and(criteria);
        }

        query.setCriteria(criteria);
        return query;
    }
}
