/*
 * Keeps a process-wide list of listeners and passes each access control change to them. Callers
 * register with addListener, and onAccessControlChange logs the change at FINE and then calls
 * every listener in turn on the caller's own thread.
 */
package com.adventnet.passtrix;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * Listeners told when the access control of a resource or account is configured or changed
 * (old and new access control ids, the resource, account, user and address of the change).
 */
public class AccessControlHook {

	private static final Logger LOG = Logger.getLogger(AccessControlHook.class.getName());
	/**
	 * The list is copy-on-write, so a listener added while a change is being delivered does not
	 * disturb the loop; that delivery runs over the earlier snapshot.
	 */
	private static final List<Consumer<JSONObject>> LISTENERS = new CopyOnWriteArrayList<>();

	public static void addListener(Consumer<JSONObject> listener) {
		LISTENERS.add(listener);
	}

	/** Tells every listener of the change, in the order they were added. */
	public static void onAccessControlChange(JSONObject change) {
		LOG.log(Level.FINE, "Access control changed: {0}", change);
		for (Consumer<JSONObject> listener : LISTENERS) {
			// A listener that throws stops the ones after it, and the exception reaches the
			// caller.
			listener.accept(change);
		}
	}
}
