// Stand-in for the web client's column tag (com.adventnet.client.components.table.web.ColumnTag): repeats its body once per visible column.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.ViewContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ColumnTag extends BodyTagSupport
{
    private ViewContext viewContext;
    private TableIterator columns;

    public void setViewContext(ViewContext viewContext) { this.viewContext = viewContext; }
    TableIterator getColumns() { return columns; }

    @Override
    public int doStartTag()
    {
        TableViewModel model = (TableViewModel) viewContext.getViewModel();
        columns = model.getNewTableIterator();
        return columns.nextColumn() ? EVAL_BODY_INCLUDE : SKIP_BODY;
    }

    @Override
    public int doAfterBody()
    {
        return columns.nextColumn() ? EVAL_BODY_AGAIN : SKIP_BODY;
    }

    @Override
    public int doEndTag()
    {
        columns = null;
        return EVAL_PAGE;
    }
}
