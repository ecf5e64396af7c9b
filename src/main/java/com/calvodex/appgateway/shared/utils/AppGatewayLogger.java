/*
 * Each getLogger call wraps the java.util.logging logger of that name; the wrappers keep no state
 * of their own.
 */
package com.calvodex.appgateway.shared.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Logger of the application gateway: java.util.logging under the class's name, with debug and exception shortcuts. */
public class AppGatewayLogger {

    private final Logger logger;

    private AppGatewayLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public static AppGatewayLogger getLogger(String name) {
        return new AppGatewayLogger(name);
    }

    public void debug(String message) {
        // FINE is below the default INFO level, so debug lines are dropped unless the logging
        // configuration lowers the level.
        logger.log(Level.FINE, message);
    }

    public void info(String message) {
        logger.log(Level.INFO, message);
    }

    public void log(Level level, String message) {
        logger.log(level, message);
    }

    public void exception(Throwable throwable) {
        // The record's message is the exception's own message, which may be null.
        logger.log(Level.SEVERE, throwable == null ? null : throwable.getMessage(), throwable);
    }

    public void exception(Throwable throwable, String message) {
        logger.log(Level.SEVERE, message, throwable);
    }
}
