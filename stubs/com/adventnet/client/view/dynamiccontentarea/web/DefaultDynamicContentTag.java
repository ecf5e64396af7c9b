// Stand-in for the web client's default content tag (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag): a tab's page puts its default view into the main area, else shows the named tile's view.
package com.adventnet.client.view.dynamiccontentarea.web;

import com.adventnet.client.view.web.ShowTileTag;
import com.adventnet.client.view.web.ViewContext;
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
     * The tab whose page this is names the default view of the tile (its feature of the tile's name): the main area shows
     * it, unless a view was put there during this request; the page then shows the main area's view. Without such a
     * feature, the tile's view is shown here.
     */
    @Override
    public int doEndTag() throws JspException
    {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        ViewContext tab = (ViewContext) request.getAttribute("VIEW_CTX");
        String view = tab == null ? null : tab.getModel().getFeatureValue(tileName);
        if (view == null) {
            return super.doEndTag();
        }
        ViewContext current = DynamicContentAreaAPI.getViewCtxForCurrentContent(request, null);
        if (current == null || current.getRequest() != request) {
            DynamicContentAreaAPI.updateDynamicContentArea(request, view, null, null, null, false, false);
        }
        return EVAL_PAGE;
    }
}
