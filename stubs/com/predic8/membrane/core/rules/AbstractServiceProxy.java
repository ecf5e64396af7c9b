// Stand-in for the Membrane HTTP router's proxy rule base: listening port, method, path, target and interceptors.
package com.predic8.membrane.core.rules;

import com.predic8.membrane.core.config.Path;
import com.predic8.membrane.core.config.security.SSLParser;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractServiceProxy {

    private int port;
    private String method = "*";
    private Path path;
    private Target target;
    private SSLParser sslInboundParser;
    private final List<Object> interceptors = new ArrayList<Object>();

    public static class Target {

        private final String host;
        private final int port;

        public Target(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public SSLParser getSslInboundParser() {
        return sslInboundParser;
    }

    public void setSslInboundParser(SSLParser sslInboundParser) {
        this.sslInboundParser = sslInboundParser;
    }

    public List<Object> getInterceptors() {
        return interceptors;
    }
}
