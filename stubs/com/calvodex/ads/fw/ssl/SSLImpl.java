// Stand-in for the integration framework's SSL settings hook: the keystore a product applies to its web server.
package com.calvodex.ads.fw.ssl;

public abstract class SSLImpl {
    protected String keystoreDir = new java.io.File(System.getProperty("server.home", "."), "conf").getPath();
    protected String keystoreFile;
    protected String keystorePass;
    protected String keystoreType;

    public abstract String getHTTPSPortConnectionSettings();

    public abstract void setSSLConfiguration();
}
