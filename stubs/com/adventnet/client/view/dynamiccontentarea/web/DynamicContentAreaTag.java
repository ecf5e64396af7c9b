// Stand-in for the web client's content area tag (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag): renders the view that the named area currently shows, never the page that holds it.
package com.adventnet.client.view.dynamiccontentarea.web;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.ViewRequestServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DynamicContentAreaTag extends TagSupport
{
    private String name;
    private boolean generateBreadCrumb;

    public void setName(String name) { this.name = name; }
    public void setGenerateBreadCrumb(boolean generateBreadCrumb) { this.generateBreadCrumb = generateBreadCrumb; }

    @Override
    public int doStartTag() { return SKIP_BODY; }

    @Override
    public int doEndTag() throws JspException
    {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        ViewContext vc = DynamicContentAreaAPI.getDynamicContentAreaModel(request, name).getCurrentItem();
        if (vc != null && ViewRequestServlet.isShown(request, vc.getViewName())) {
            // never the page that holds the area: a tab page's own area shows the tab's default view instead (DefaultDynamicContentTag)
            Object tile = name == null ? request.getAttribute("DEFAULT_CONTENT") : null;
            vc = tile == null || ViewRequestServlet.isShown(request, (String) tile) ? null : ViewContext.getViewContext((String) tile, (String) tile, request);
        }
        if (vc != null) {
            try {
                pageContext.getOut().flush();
                vc.setRequest(request);
                ViewRequestServlet.render(vc, request, (HttpServletResponse) pageContext.getResponse(), "/" + vc.getViewName() + ".cc");
            } catch (Exception e) {
                throw new JspException(e);
            }
        }
        return EVAL_PAGE;
    }
}
