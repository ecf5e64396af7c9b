// Stand-in for the web client's action dispatch (com.zoho.mickeyclient.action.ActionServlet): runs the Action mapped to the request's path.
package com.zoho.mickeyclient.action;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The init parameter "config" names a properties file of the web application (default /WEB-INF/mickey-actions.properties),
 * one line a path: {@code /<path>=<Action class>}. A request's servlet path without its extension (/DeleteSigninTime.ma
 * gives /DeleteSigninTime) picks the action; one instance of each class serves every request, as Struts does.
 */
public class ActionServlet extends HttpServlet
{
    private final Properties mappings = new Properties();
    private final Map<String, Action> actions = new ConcurrentHashMap<>();

    @Override
    public void init() throws ServletException
    {
        String config = getInitParameter("config") != null ? getInitParameter("config") : "/WEB-INF/mickey-actions.properties";
        try (InputStream in = getServletContext().getResourceAsStream(config)) {
            if (in == null) {
                throw new ServletException("No action mapping file " + config);
            }
            mappings.load(in);
        } catch (IOException e) {
            throw new ServletException(e);
        }
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        String servletPath = request.getServletPath();
        int dot = servletPath.lastIndexOf('.');
        String path = dot > servletPath.lastIndexOf('/') ? servletPath.substring(0, dot) : servletPath;
        String className = mappings.getProperty(path);
        if (className == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, path);
            return;
        }
        try {
            Action action = actions.get(className);
            if (action == null) {
                action = (Action) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
                actions.put(className, action);
            }
            action.execute(new ActionContext(path, getServletContext()), request, response);
        } catch (IOException | ServletException e) {
            throw e;
        } catch (Exception e) {
            throw new ServletException("Action " + path + " failed", e);
        }
    }
}
