// Stand-in for the SSHTools library: the web application listener that tracks live web terminal sessions
package com.sshtools.terminal.web;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class WebContextListener implements ServletContextListener {

    static volatile WebContextListener current;

    private final Map<AbstractWebTerminalSession, Long> lastSeen = new ConcurrentHashMap<>();

    public void contextInitialized(ServletContextEvent sce) {
        current = this;
    }

    public void contextDestroyed(ServletContextEvent sce) {
        for (AbstractWebTerminalSession s : lastSeen.keySet()) {
            s.close();
        }
        current = null;
    }

    /** Called each time the session is served. */
    public void seen(AbstractWebTerminalSession session) {
        lastSeen.put(session, System.currentTimeMillis());
    }

    /** Called once when the session has ended. */
    public void close(AbstractWebTerminalSession session) {
        lastSeen.remove(session);
    }

    public Long getLastSeen(AbstractWebTerminalSession session) {
        return lastSeen.get(session);
    }
}
