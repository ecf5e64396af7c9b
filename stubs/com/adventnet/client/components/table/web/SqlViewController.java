// Stand-in for the web client's SQL table controller (com.adventnet.client.components.table.web.SqlViewController): the view's SQL with ${VARIABLE}s filled by the controller.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.ViewContext;

public class SqlViewController extends TableViewController
{
    /** The view's SQL (ACSQLString SQL) with each ${NAME} replaced by getVariableValue. */
    public String getSQLString(ViewContext viewCtx) throws Exception
    {
        return com.adventnet.client.components.sql.SQLQueryAPI.getSQLString(null, this, viewCtx);
    }

    /** CRITERIA and SCRITERIA are the search criteria (1=1 when none); a template parameter of the view (TemplateViewParams) is the view's parameter of that name, its quotes doubled; other names have no default value. */
    public String getVariableValue(ViewContext viewCtx, String variableName)
    {
        if ("CRITERIA".equals(variableName) || "SCRITERIA".equals(variableName)) {
            String c = getSearchCriteria(viewCtx);
            return c == null || c.isEmpty() ? "(1=1)" : c;
        }
        try {
            com.adventnet.persistence.DataObject conf = viewCtx.getModel().getViewConfiguration();
            if (conf.containsTable("TemplateViewParams") && conf.getRow("TemplateViewParams",
                    new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("TemplateViewParams", "PARAMNAME"), variableName, 0)) != null) {
                Object v = viewCtx.getStateOrURLStateParameter(variableName);
                return v == null ? "" : String.valueOf(v).replace("'", "''");
            }
        } catch (Exception e) {
            throw new IllegalStateException("View " + viewCtx.getModel().getViewName() + ": template parameter " + variableName, e);
        }
        return "";
    }

    public String getSearchCriteria(ViewContext viewCtx)
    {
        return "";
    }

    @Override
    protected String getBaseSQL(ViewContext viewCtx) throws Exception
    {
        String sql = getSQLString(viewCtx);
        if (sql == null) {
            throw new IllegalStateException("View " + viewCtx.getModel().getViewName() + " has no SQL");
        }
        return sql;
    }

    /** SELECT SUM(col) AS col ... over the view's SQL, for the comma separated SUMCOLS feature. */
    public String getSumSQL(ViewContext viewCtx, String sql)
    {
        String cols = viewCtx.getModel().getFeatureValue("SUMCOLS");
        if (cols == null) {
            return null;
        }
        StringBuilder s = new StringBuilder("SELECT ");
        String[] c = cols.split(",");
        for (int i = 0; i < c.length; i++) {
            String col = c[i].trim();
            if (!col.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                throw new IllegalArgumentException("Bad SUMCOLS column " + col);
            }
            s.append(i > 0 ? ", " : "").append("SUM(").append(col).append(") AS ").append(col);
        }
        return s.append(" FROM (").append(sql).append(") AS SUMSEL").toString();
    }
}
