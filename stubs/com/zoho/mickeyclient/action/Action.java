// Stand-in for the web client's action API (com.zoho.mickeyclient.action.Action): a request handler run by ActionServlet-like dispatch.
package com.zoho.mickeyclient.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class Action
{
    public abstract void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception;
}
