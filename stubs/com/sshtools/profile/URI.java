// Stand-in for the SSHTools library: the URI of a terminal connection
package com.sshtools.profile;

public class URI {

    private String scheme;
    private String host;
    private int port = -1;
    private String userInfo;

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setUserinfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserinfo() {
        return userInfo;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme.toLowerCase()).append("://");
        }
        if (userInfo != null) {
            sb.append(userInfo).append('@');
        }
        if (host != null) {
            sb.append(host);
        }
        if (port >= 0) {
            sb.append(':').append(port);
        }
        return sb.toString();
    }
}
