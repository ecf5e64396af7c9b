// Stand-in for the web client's menu item URL handler (serves <MenuItemId>.ma): the Struts action of that path where one is mapped, else the view the item opens.
package com.adventnet.client.action.web;

import java.io.IOException;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts.Globals;
import org.apache.struts.config.ModuleConfig;

public class MenuActionServlet extends HttpServlet
{
    /** The Struts servlet (web.xml's "action") gets the request as it came, so it reads the action's path from the .ma URL. */
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        String included = (String) request.getAttribute("javax.servlet.include.servlet_path");
        String path = included != null ? included : request.getServletPath();
        String menuItemId = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        ModuleConfig struts = (ModuleConfig) getServletContext().getAttribute(Globals.MODULE_KEY);
        RequestDispatcher target;
        if (struts == null || struts.findActionConfig("/" + menuItemId) != null) {
            target = getServletContext().getNamedDispatcher("action");
        } else {
            try {
                // "View?A=1": the view with the item's own parameters beside the request's
                String[] view = MenuVariablesGenerator.getMenuItemView(menuItemId).split("\\?", 2);
                target = request.getRequestDispatcher("/" + view[0] + ".cc" + (view.length > 1 ? "?" + view[1] : ""));
            } catch (Exception e) {
                throw new ServletException("Menu item " + menuItemId + " failed", e);
            }
        }
        if (included != null) {
            target.include(request, response);
        } else {
            target.forward(request, response);
        }
    }
}
