// Stand-in for the web client's table controller (com.adventnet.client.components.table.web.TableViewController): runs the view's query a page at a time into a TableViewModel.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;

public class TableViewController extends DefaultViewController
{
    public static final int DEFAULT_PAGE_LENGTH = 25;

    /**
     * The view's query: all columns of its ACTableViewConfig TABLENAME, inner joined to the table of each Join row
     * (BASETABLE.BASECOLUMN = REFERENCEDTABLE.REFERENCEDCOLUMN); kept as the view's compiled data.
     */
    protected SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
    {
        SelectQuery q = (SelectQuery) viewCtx.getModel().getCompiledData("SELECTQUERY");
        if (q == null) {
            Object table = viewCtx.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "TABLENAME");
            if (table == null) {
                throw new IllegalStateException("View " + viewCtx.getModel().getViewName() + " names no TABLENAME");
            }
            q = new SelectQueryImpl(Table.getTable(String.valueOf(table)));
            q.addSelectColumn(Column.getColumn(String.valueOf(table), "*"));
            DataObject conf = viewCtx.getModel().getViewConfiguration();
            for (Iterator it = conf.containsTable("Join") ? conf.getRows("Join") : List.of().iterator(); it.hasNext();) {
                Row j = (Row) it.next();
                q.addJoin(new Join(String.valueOf(j.get("BASETABLE")), String.valueOf(j.get("REFERENCEDTABLE")), new String[] {String.valueOf(j.get("BASECOLUMN"))},
                    new String[] {String.valueOf(j.get("REFERENCEDCOLUMN"))}, Join.INNER_JOIN));
            }
            viewCtx.getModel().addCompiledData("SELECTQUERY", q);
        }
        return q;
    }

    /** Hook to narrow the query for this request. */
    public void setCriteria(SelectQuery query, ViewContext viewCtx) throws Exception
    {
    }

    /** The SQL of the view: its SelectQuery with this request's criteria, whose values are kept for the statements (SQL_PARAMS). */
    protected String getBaseSQL(ViewContext viewCtx) throws Exception
    {
        SelectQuery q = fetchAndCacheSelectQuery(viewCtx);
        setCriteria(q, viewCtx);
        SQLGenerator.clearParams();
        String sql = RelationalAPI.getInstance().getSQLGenerator().getSQLForSelect(q);
        viewCtx.setTransientState("SQL_PARAMS", SQLGenerator.takeParams());
        return sql;
    }

    /** The statement of SQL made over the base SQL, with the base SQL's values bound. */
    private static PreparedStatement prepare(Connection con, String sql, ViewContext viewCtx) throws Exception
    {
        PreparedStatement ps = con.prepareStatement(sql);
        Object params = viewCtx.getTransientState("SQL_PARAMS");
        RelationalAPI.bind(ps, params == null ? List.of() : (List<Object>) params);
        return ps;
    }

    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
        handleFetchTableSearch(viewCtx);
        viewCtx.setTransientState("SQL_PARAMS", null);
        String sql = getBaseSQL(viewCtx);
        Range r = getNavigation(viewCtx);
        long total = count(sql, viewCtx);
        String paged = "SELECT * FROM (" + sql + ") AS PAGED" + getSorting(viewCtx) + " LIMIT " + r.getNumberOfObjects() + " OFFSET " + (r.getStartIndex() - 1);
        TableDatasetModel tdm;
        try (Connection con = RelationalAPI.getInstance().getConnection(); PreparedStatement st = prepare(con, paged, viewCtx); ResultSet rs = st.executeQuery()) {
            tdm = TableDatasetModel.fromResultSet(rs, total, r.getNumberOfObjects());
        }
        updateNavigationState(tdm, viewCtx);
        setSortColumn(tdm, viewCtx);
        TableViewModel model = new TableViewModel(viewCtx);
        model.setTableModel(tdm);
        viewCtx.setViewModel(model);
    }

    protected long count(String sql, ViewContext viewCtx) throws Exception
    {
        try (Connection con = RelationalAPI.getInstance().getConnection(); PreparedStatement st = prepare(con, "SELECT COUNT(*) FROM (" + sql + ") AS CNT", viewCtx);
             ResultSet rs = st.executeQuery()) {
            return rs.next() ? rs.getLong(1) : 0L;
        }
    }

    /** Number of rows the view shows in all. */
    public long getCount(ViewContext viewCtx) throws Exception
    {
        viewCtx.setTransientState("SQL_PARAMS", null);
        return count(getBaseSQL(viewCtx), viewCtx);
    }

    /** The page asked for: _FI (1-based first row) and _PL (page length) state parameters. */
    public Range getNavigation(ViewContext viewCtx)
    {
        Object fi = viewCtx.getStateOrURLStateParameter("_FI");
        Object pl = viewCtx.getStateOrURLStateParameter("_PL");
        int from = fi == null ? 1 : Math.max(1, Integer.parseInt(String.valueOf(fi)));
        int len = pl == null ? DEFAULT_PAGE_LENGTH : Math.max(1, Integer.parseInt(String.valueOf(pl)));
        return new Range(from, len);
    }

    /** " ORDER BY <column> ASC|DESC" from the _SB / _SO state parameters; the column must be a plain name. */
    public String getSorting(ViewContext viewCtx)
    {
        Object sb = viewCtx.getStateOrURLStateParameter("_SB");
        if (sb == null || !String.valueOf(sb).matches("[A-Za-z_][A-Za-z0-9_]*")) {
            return "";
        }
        return " ORDER BY " + sb + ("DESC".equals(viewCtx.getStateOrURLStateParameter("_SO")) ? " DESC" : " ASC");
    }

    /** Keeps the page position (_FI, _PL) and total (_TL) as the view's state. */
    public void updateNavigationState(TableDatasetModel tdm, ViewContext viewCtx)
    {
        Range r = getNavigation(viewCtx);
        viewCtx.setStateParameter("_FI", String.valueOf(r.getStartIndex()));
        viewCtx.setStateParameter("_PL", String.valueOf(r.getNumberOfObjects()));
        viewCtx.setStateParameter("_TL", String.valueOf(tdm.getTotalRecordsCount()));
    }

    public void setSortColumn(TableDatasetModel tdm, ViewContext viewCtx)
    {
        Object sb = viewCtx.getStateOrURLStateParameter("_SB");
        if (sb != null) {
            viewCtx.setStateParameter("_SB", sb);
            Object so = viewCtx.getStateOrURLStateParameter("_SO");
            viewCtx.setStateParameter("_SO", so == null ? "ASC" : so);
        }
    }

    /** A search posted with the request (SEARCH_COLUMN / SEARCH_VALUE) becomes the view's state; it starts from the first row. */
    public void handleFetchTableSearch(ViewContext viewCtx)
    {
        Object cols = viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (cols != null) {
            viewCtx.setStateParameter("SEARCH_COLUMN", cols);
            viewCtx.setStateParameter("SEARCH_VALUE", viewCtx.getURLStateParameter("SEARCH_VALUE"));
            viewCtx.setStateParameter("_FI", "1");
        }
    }
}
