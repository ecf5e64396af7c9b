// Stand-in for the web client's chart controller (com.adventnet.client.components.chart.web.ChartController): runs a chart view's SQL and hands its rows on as the chart's data set.
package com.adventnet.client.components.chart.web;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.i18n.I18N;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * A chart view: its ACSQLString SQL gives one row per bar or slice, the first column the category (a bar, a slice), the
 * last the number, a column between them the series (a stacked segment); labels that are message keys show as their text.
 */
public class ChartController extends SqlViewController
{
    /** A ${NAME} that is no template parameter of the view comes from the SQL controller of the view's feature SQLCONTROLLER (the program's: its key, its audit table). */
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName)
    {
        String value = super.getVariableValue(viewCtx, variableName);
        String cls = viewCtx.getModel().getFeatureValue("SQLCONTROLLER");
        if (!value.isEmpty() || cls == null || isTemplateParam(viewCtx, variableName)) {
            return value;
        }
        try {
            return ((SqlViewController) Class.forName(cls).getDeclaredConstructor().newInstance()).getVariableValue(viewCtx, variableName);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("View " + viewCtx.getModel().getViewName() + ": no SQL controller " + cls, e);
        }
    }

    private static boolean isTemplateParam(ViewContext viewCtx, String name)
    {
        com.adventnet.persistence.DataObject conf = viewCtx.getModel().getViewConfiguration();
        try {
            return conf.containsTable("TemplateViewParams") && conf.getRow("TemplateViewParams",
                new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("TemplateViewParams", "PARAMNAME"), name, 0)) != null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The rows as a DefaultCategoryDataset in the request attribute OSDATASET (and the view's model); a pie chart (feature
     * CHARTTYPE pie) also as a DefaultPieDataset in COMPLIANCE_GRAPH, which is left empty (null) when there are no rows.
     */
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
        DefaultCategoryDataset bars = new DefaultCategoryDataset();
        DefaultPieDataset pie = new DefaultPieDataset();
        try (Connection con = RelationalAPI.getInstance().getConnection(); Statement st = con.createStatement();
             ResultSet rs = st.executeQuery(getBaseSQL(viewCtx))) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String category = I18N.getMsg(String.valueOf(rs.getObject(1)));
                String series = n > 2 ? I18N.getMsg(String.valueOf(rs.getObject(2))) : rs.getMetaData().getColumnLabel(n);
                double value = rs.getDouble(n);
                if (bars.getColumnKeys().contains(category) && bars.getRowKeys().contains(series) && bars.getValue(series, category) != null) {
                    value += bars.getValue(series, category).doubleValue();
                }
                bars.setValue(value, series, category);
                pie.setValue(category, (pie.getIndex(category) >= 0 ? pie.getValue(category).doubleValue() : 0) + rs.getDouble(n));
            }
        }
        viewCtx.getRequest().setAttribute("OSDATASET", bars);
        if ("pie".equals(viewCtx.getModel().getFeatureValue("CHARTTYPE"))) {
            viewCtx.getRequest().setAttribute("COMPLIANCE_GRAPH", pie.getItemCount() > 0 ? pie : null);
        }
        viewCtx.setViewModel(bars);
    }
}
