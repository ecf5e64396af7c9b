/*
 * getLogger builds a fresh, unregistered logger on every call, whose parent is the JDK logger of
 * that name.
 */
package com.adventnet.passtrix.fw.logging;

/**
 * The program's logger: a java.util.logging logger whose records go to the JDK logger of the same
 * name, so they follow that logger's level and handlers.
 */
public class Logger extends java.util.logging.Logger {

	protected Logger(String name) {
		// No resource bundle, and a null level, so the effective level is the parent's.
		super(name, null);
	}

	public static Logger getLogger(String name) {
		Logger logger = new Logger(name);
		logger.setParent(java.util.logging.Logger.getLogger(name));
		logger.setUseParentHandlers(true);
		return logger;
	}
}
