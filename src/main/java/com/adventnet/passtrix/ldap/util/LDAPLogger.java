/*
 * A thin java.util.logging wrapper that logs info messages, and severe messages with their
 * throwable, under the given logger name.
 */
package com.adventnet.passtrix.ldap.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger of the directory server code.
 */
public class LDAPLogger
{
	private final Logger logger;

	public LDAPLogger(String name)
	{
		logger = Logger.getLogger(name);
	}

	public void info(String message)
	{
		logger.log(Level.INFO, message);
	}

	public void severe(String message, Throwable ex)
	{
		logger.log(Level.SEVERE, message, ex);
	}
}
