// Stand-in for the web client's template table output (com.adventnet.client.components.table.template.GetModelGiveoutput): a table view's rows as HTML table rows.
package com.adventnet.client.components.table.template;

import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
import javax.servlet.jsp.PageContext;

public class GetModelGiveoutput
{
    /** Header row (when withHeader) and one <tr> per row, each cell rendered by its transformer. */
    public static String produceFilledHtmlOutput(TableViewModel model, ViewContext vc, PageContext pc, String templateViewName, boolean withHeader) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        TableIterator cols = model.getNewTableIterator();
        if (withHeader) {
            sb.append("<tr>");
            while (cols.nextColumn()) {
                cols.initTransCtxForCurrentCell("Header");
                sb.append("<th>").append(CellRenderer.getHTML(model.getTableTransformerContext().getRenderedAttributes(), model)).append("</th>");
            }
            sb.append("</tr>");
        }
        TableIterator rows = model.getNewTableIterator();
        while (rows.hasNext()) {
            rows.next();
            cols.reset();
            sb.append("<tr rowidx=\"").append(model.getTableTransformerContext().getRowIndex()).append("\">");
            while (cols.nextColumn()) {
                cols.initTransCtxForCurrentCell("Cell");
                sb.append("<td>").append(CellRenderer.getHTML(model.getTableTransformerContext().getRenderedAttributes(), model)).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.toString();
    }
}
