// Stand-in for the web client's row tag (com.adventnet.client.components.table.web.RowTag): repeats its body once per row of the table view.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.ViewContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class RowTag extends BodyTagSupport
{
    private ViewContext viewContext;
    private boolean javaScriptRow;
    private TableIterator rows;

    public void setViewContext(ViewContext viewContext) { this.viewContext = viewContext; }
    public void setJavaScriptRow(boolean javaScriptRow) { this.javaScriptRow = javaScriptRow; }
    TableViewModel getModel() { return (TableViewModel) viewContext.getViewModel(); }

    @Override
    public int doStartTag()
    {
        rows = getModel().getNewTableIterator();
        if (!rows.hasNext()) {
            return SKIP_BODY;
        }
        rows.next();
        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doAfterBody()
    {
        if (rows.hasNext()) {
            rows.next();
            return EVAL_BODY_AGAIN;
        }
        return SKIP_BODY;
    }

    @Override
    public int doEndTag()
    {
        rows = null;
        return EVAL_PAGE;
    }
}
