/*
 * Routes three chat events through one helper, push, which skips a missing script session and
 * otherwise queues a call to the page function of the same name on that session.
 */
package com.adventnet.passtrix.dwr;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;

/**
 * Reverse-ajax pushes of the session player's chat (DWR): DBListener calls these when a user joins
 * the watched session, a chat message is stored, or the session ends; each one calls the JavaScript
 * function of the same name in the player page, with the given properties as its argument.
 */
public class DWRChat {

    private static Logger log = Logger.getLogger(DWRChat.class.getName());

    /** "json": the users joined to the session; "availability": whether anyone has joined. */
    public static void clientOnlineUpdate(ScriptSession ss, Properties props) {
        push(ss, "clientOnlineUpdate", props);
    }

    /** "json": the session's chat messages. */
    public static void clientUpdate(ScriptSession ss, Properties props) {
        push(ss, "clientUpdate", props);
    }

    /** The watched session is no longer alive. */
    public static void clientTerminateSession(ScriptSession ss, Properties props) {
        push(ss, "clientTerminateSession", props);
    }

    /**
     * A null session is logged at FINE and dropped, so callers need not check for it themselves.
     */
    private static void push(ScriptSession ss, String function, Properties props) {
        if (ss == null) {
            log.log(Level.FINE, "No script session to push {0} to", function);
            return;
        }
        // appendCall turns props into a JavaScript argument through DWR's converters, and
        // addScript queues the script for that one browser page.
        ScriptBuffer script = new ScriptBuffer();
        script.appendCall(function, props);
        ss.addScript(script);
    }
}
