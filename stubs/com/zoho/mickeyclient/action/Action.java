// Stand-in for the web client's action API (com.zoho.mickeyclient.action.Action): a request handler run by the ActionServlet at its struts-config path (<path>.do, <path>.ma).
package com.zoho.mickeyclient.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public abstract class Action extends org.apache.struts.action.Action
{
    public abstract void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception;

    /** The action answers the request itself (or forwards it): no Struts forward follows. */
    @Override
    public org.apache.struts.action.ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        execute(new ActionContext(mapping.getPath(), getServlet().getServletContext()), request, response);
        return null;
    }
}
