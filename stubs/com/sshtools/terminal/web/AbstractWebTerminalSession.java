// Stand-in for the SSHTools library: one web terminal session with its attributes and terminal
package com.sshtools.terminal.web;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractWebTerminalSession {

    private final Map<String, Object> attributes = new ConcurrentHashMap<>();
    private WebVirtualTerminal virtualTerminal;
    private volatile boolean disconnected;
    private volatile boolean closed;

    /** Connects the terminal to its remote host; called once by start(). */
    public abstract void connect(WebVirtualTerminal virtualTerminal);

    public synchronized void start() {
        if (virtualTerminal == null) {
            virtualTerminal = new WebVirtualTerminal(this);
            connect(virtualTerminal);
        }
    }

    public WebVirtualTerminal getVirtualTerminal() {
        return virtualTerminal;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /** A null value removes the attribute. */
    public void setAttribute(String name, Object value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public void doDisconnected() {
        disconnected = true;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (virtualTerminal != null) {
            virtualTerminal.disconnect(true, null);
        } else {
            doDisconnected();
        }
        WebContextListener listener = WebContextListener.current;
        if (listener != null) {
            listener.close(this);
        }
    }
}
