// Stand-in for the web client's view tag (com.adventnet.client.view.web.ShowViewTag): renders a view, with its parameters, inside the page.
package com.adventnet.client.view.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ShowViewTag extends TagSupport
{
    private String viewName;
    private String viewParams;

    public void setViewName(String viewName) { this.viewName = viewName; }
    public void setViewParams(String viewParams) { this.viewParams = viewParams; }

    @Override
    public int doStartTag()
    {
        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException
    {
        try {
            pageContext.getOut().flush();
            show(viewName, viewParams, (HttpServletRequest) pageContext.getRequest(), (HttpServletResponse) pageContext.getResponse());
        } catch (Exception e) {
            throw new JspException("Cannot show view " + viewName, e);
        }
        return EVAL_PAGE;
    }

    /**
     * Renders the view as a child of the page's view; "a=1&b=2" parameters become its URL state parameters, and the
     * request parameters of the view's request (as a view URL's query would), over the page's own.
     */
    static void show(String viewName, String params, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        ViewContext parent = (ViewContext) request.getAttribute("VIEW_CTX");
        java.util.Map<String, String> values = new java.util.HashMap<>();
        if (params != null) {
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        HttpServletRequest viewRequest = values.isEmpty() ? request : new javax.servlet.http.HttpServletRequestWrapper(request) {
            @Override
            public String getParameter(String name)
            {
                return values.containsKey(name) ? values.get(name) : super.getParameter(name);
            }
        };
        ViewContext vc = ViewContext.getViewContext(viewName, viewName, viewRequest);
        vc.setParentContext(parent);
        for (java.util.Map.Entry<String, String> e : values.entrySet()) {
            vc.setURLStateParameter(e.getKey(), e.getValue());
        }
        ViewRequestServlet.render(vc, viewRequest, response, "/" + viewName + ".cc");
    }
}
