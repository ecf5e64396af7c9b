/*
 * The contract for listener classes run after a password change. LOG is a logger shared by
 * implementations, and exceptions thrown by executeListener reach its caller.
 */
package com.adventnet.passtrix.listener;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * A custom listener class run after a password change: it gets the resource's and the account's
 * properties, the listener file's path and the old password, and returns its result message.
 */
public interface PMPListenerInterface {

    Logger LOG = Logger.getLogger(PMPListenerInterface.class.getName());

    String executeListener(Properties resource, Properties user, String filepath, String oldPassword) throws Exception;
}
