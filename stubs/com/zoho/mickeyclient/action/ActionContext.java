// Stand-in for the web client's action context (com.zoho.mickeyclient.action.ActionContext): the matched path and its servlet context.
package com.zoho.mickeyclient.action;

import javax.servlet.ServletContext;

public class ActionContext
{
    private final String path;
    private final ServletContext servletContext;

    public ActionContext(String path, ServletContext servletContext)
    {
        this.path = path;
        this.servletContext = servletContext;
    }

    public String getPath()
    {
        return path;
    }

    public ServletContext getServletContext()
    {
        return servletContext;
    }
}
