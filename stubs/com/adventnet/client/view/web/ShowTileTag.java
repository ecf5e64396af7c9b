// Stand-in for the web client's tile tag (com.adventnet.client.view.web.ShowTileTag): renders the view placed in a named tile (request attribute TILE_<name>, else the view of that name).
package com.adventnet.client.view.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ShowTileTag extends TagSupport
{
    private String tileName;

    public void setTileName(String tileName) { this.tileName = tileName; }

    @Override
    public int doStartTag()
    {
        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException
    {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        Object view = request.getAttribute("TILE_" + tileName);
        try {
            pageContext.getOut().flush();
            ShowViewTag.show(view != null ? String.valueOf(view) : tileName, null, request, (HttpServletResponse) pageContext.getResponse());
        } catch (Exception e) {
            throw new JspException("Cannot show tile " + tileName, e);
        }
        return EVAL_PAGE;
    }
}
