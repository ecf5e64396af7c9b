/*
 * Program entry: adds a hook that prints a stop message when the JVM ends, then starts the
 * modules, whose non-daemon monitor keeps the process alive.
 */
package com.calvodex.appgateway.server.admin;

/** Start of the application gateway server as its own program. */
public class AppGatewayStarter {

    /** Set when the server's window (the About window) has been opened. */
    public static volatile boolean fromInstallerUI = false;

    public static void main(String[] args) throws Exception {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("Application gateway server stopped")));
        AgControlPanel.startServer();
    }
}
