/*
 * Holds the one-time setup that attaches a rotating file handler to the CLI library's logger. The
 * synchronized method and the cliLoggerReady flag make repeat calls return at once.
 */
package com.adventnet.passtrix.spi.linux;

import java.io.File;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/** Linux password verification over CLI sessions, as run on an application gateway. */
public class PasswordVerifyLinux {

    private static final Logger LOGGER = Logger.getLogger(PasswordVerifyLinux.class.getName());
    private static boolean cliLoggerReady = false;

    /**
     * Sends the CLI library's log (logger com.adventnet.cli) to logs/cli_N.log under the server home
     * (user.dir when server.home is unset). Done once per process; later calls do nothing.
     */
    public static synchronized void initLoggerForCLI() {
        if (cliLoggerReady) {
            return;
        }
        try {
            File logDir = new File(System.getProperty("server.home", System.getProperty("user.dir")), "logs");
            logDir.mkdirs();
            // A limit of 5 MiB and a count of 3 rotate through cli_0.log to cli_2.log, and the
            // true flag appends to files already there instead of truncating them.
            FileHandler handler = new FileHandler(new File(logDir, "cli_%g.log").getPath(), 5 * 1024 * 1024, 3, true);
            handler.setFormatter(new SimpleFormatter());
            Logger.getLogger("com.adventnet.cli").addHandler(handler);
            // Set only after the handler is attached, so a failed attempt is tried again on the
            // next call.
            cliLoggerReady = true;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Could not set up the CLI log: " + e.getMessage(), e);
        }
    }
}
