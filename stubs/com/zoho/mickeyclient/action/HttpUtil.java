// Stand-in for the web client's dispatch helper (com.zoho.mickeyclient.action.HttpUtil): forward to or include another path of the application.
package com.zoho.mickeyclient.action;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpUtil
{
    public static void forward(String path, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        dispatcher(path, request).forward(request, response);
    }

    public static void include(String path, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        dispatcher(path, request).include(request, response);
    }

    private static RequestDispatcher dispatcher(String path, HttpServletRequest request) throws ServletException
    {
        RequestDispatcher rd = request.getRequestDispatcher(path);
        if (rd == null) {
            throw new ServletException("No dispatcher for " + path);
        }
        return rd;
    }
}
