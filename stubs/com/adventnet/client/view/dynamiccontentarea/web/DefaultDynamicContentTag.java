// Stand-in for the web client's default content tag (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag): a tab's page puts its default view into the main area, else shows the named tile's view.
package com.adventnet.client.view.dynamiccontentarea.web;

import com.adventnet.client.view.web.ShowTileTag;
import com.adventnet.client.view.web.ViewContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class DefaultDynamicContentTag extends ShowTileTag
{
    private String tileName;

    @Override
    public void setTileName(String tileName)
    {
        super.setTileName(tileName);
        this.tileName = tileName;
    }

    /**
     * A view put into the main area during this request (by the tab's controller) stays there; else the tab whose page this
     * is names the tile's default view (its feature of the tile's name), which the main area then shows; the page goes on to
     * show the main area's view (or this default, where the main area's view is the page itself). Without either, the tile's view is shown here.
     */
    @Override
    public int doEndTag() throws JspException
    {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        ViewContext tab = (ViewContext) request.getAttribute("VIEW_CTX");
        String view = tab == null ? null : tab.getModel().getFeatureValue(tileName);
        request.setAttribute("DEFAULT_CONTENT", view);
        ViewContext current = DynamicContentAreaAPI.getViewCtxForCurrentContent(request, null);
        for (ServletRequest r = request; current != null; r = ((ServletRequestWrapper) r).getRequest()) {
            if (r == current.getRequest()) {
                return EVAL_PAGE;
            }
            if (!(r instanceof ServletRequestWrapper)) {
                break;
            }
        }
        if (view == null) {
            return super.doEndTag();
        }
        DynamicContentAreaAPI.updateDynamicContentArea(request, view, null, null, null, false, false);
        return EVAL_PAGE;
    }
}
