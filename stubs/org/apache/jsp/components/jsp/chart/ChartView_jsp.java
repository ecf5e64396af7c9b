// Stand-in for the web client's chart page (components/jsp/chart/ChartView.jsp, served as the compiled pages are): draws the data set of a chart view that has no page of its own, as a PNG image in the page.
package org.apache.jsp.components.jsp.chart;

import com.adventnet.client.view.web.ViewContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/** Included as the page of the view in VIEW_CTX, after its ChartController: a 3D pie (CHARTTYPE pie), stacked bars (several series) or bars; its text (title and numbers) as the image's alt text. */
public final class ChartView_jsp extends HttpServlet
{
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
        DefaultCategoryDataset bars = (DefaultCategoryDataset) request.getAttribute("OSDATASET");
        if (vc == null || bars == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String title;
        try {
            title = vc.getTitle();
        } catch (Exception e) {
            title = vc.getModel().getViewName();
        }
        JFreeChart chart;
        if ("pie".equals(vc.getModel().getFeatureValue("CHARTTYPE"))) {
            DefaultPieDataset pie = (DefaultPieDataset) request.getAttribute("COMPLIANCE_GRAPH");
            chart = ChartFactory.createPieChart3D(null, pie != null ? pie : new DefaultPieDataset(), true, false, false);
        } else if (bars.getRowCount() > 1) {
            chart = ChartFactory.createStackedBarChart3D(null, null, null, bars, PlotOrientation.VERTICAL, true, false, false);
        } else {
            chart = ChartFactory.createBarChart3D(null, null, null, bars, PlotOrientation.VERTICAL, false, false, false);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ChartUtilities.writeChartAsPNG(png, chart, 450, 250);
        StringBuilder text = new StringBuilder(title);
        for (Object series : bars.getRowKeys()) {
            for (Object category : bars.getColumnKeys()) {
                Number v = bars.getValue((Comparable) series, (Comparable) category);
                if (v != null) {
                    text.append(bars.getRowCount() > 1 ? "; " + series + ", " : "; ").append(category).append(": ").append(v.longValue());
                }
            }
        }
        String alt = text.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        response.getWriter().write("<img src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())
            + "\" width=\"450\" height=\"250\" alt=\"" + alt + "\" title=\"" + alt + "\">");
    }
}
