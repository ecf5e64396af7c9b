// Stand-in for the web client's cell tag (com.adventnet.client.components.table.web.CellTag): renders the current header or cell through its column's transformer.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.ViewContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CellTag extends BodyTagSupport
{
    private ViewContext viewContext;
    private String type = "Cell";

    public void setViewContext(ViewContext viewContext) { this.viewContext = viewContext; }
    public void setType(String type) { this.type = type; }

    @Override
    public int doStartTag() throws JspException
    {
        if (!(getParent() instanceof ColumnTag)) {
            throw new JspException("A cell tag must sit inside a column tag");
        }
        try {
            ((ColumnTag) getParent()).getColumns().initTransCtxForCurrentCell(type);
        } catch (Exception e) {
            throw new JspException(e);
        }
        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doAfterBody()
    {
        return SKIP_BODY;
    }

    @Override
    public int doEndTag()
    {
        type = "Cell";
        return EVAL_PAGE;
    }
}
