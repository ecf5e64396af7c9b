// Stand-in for the SSHTools library: the servlet that serves web terminals (typed keys in, screen text out)
package com.sshtools.terminal.web;

import com.sshtools.profile.AuthenticationException;
import com.sshtools.profile.ProfileException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractWebTerminalController extends HttpServlet {

    public void init() throws ServletException {
        doInit();
    }

    protected void doInit() throws ServletException {
    }

    protected abstract AbstractWebTerminalSession getWebSession(HttpServletRequest request) throws IOException, ProfileException, AuthenticationException;

    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        AbstractWebTerminalSession session;
        try {
            session = getWebSession(request);
        } catch (ProfileException | AuthenticationException e) {
            sendResponse(request, response, escape(e.getMessage()).getBytes(StandardCharsets.UTF_8), HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        if (session == null) {
            sendResponse(request, response, new byte[0], HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        handleKeyStrokes(request, session);
        WebContextListener listener = WebContextListener.current;
        if (listener != null) {
            listener.seen(session);
        }
        WebVirtualTerminal vt = session.getVirtualTerminal();
        String screen = vt == null ? "" : vt.getEmulation().getText();
        byte[] page = ("<pre>" + escape(screen) + "</pre>").getBytes(StandardCharsets.UTF_8);
        sendResponse(request, response, page, HttpServletResponse.SC_OK);
        if (session.isDisconnected()) {
            session.close();
        }
    }

    /** Passes the request's "keys" parameter to the terminal's keyboard. */
    protected boolean handleKeyStrokes(HttpServletRequest request, AbstractWebTerminalSession session) {
        String keys = request.getParameter("keys");
        WebVirtualTerminal vt = session.getVirtualTerminal();
        if (keys == null || vt == null || session.isDisconnected()) {
            return false;
        }
        vt.getEmulation().type(keys);
        return true;
    }

    protected void sendResponse(HttpServletRequest request, HttpServletResponse response, byte[] data, int code) throws IOException {
        response.setStatus(code);
        response.setContentType("text/html; charset=UTF-8");
        response.setContentLength(data.length);
        response.getOutputStream().write(data);
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
