/*
 * Fills a shared static map of adapters, which callers read after getNetworkAdapters has run. It
 * also offers a value check and a server-running check for the failover screens.
 */
package com.adventnet.passtrix.fos;

import com.adventnet.passtrix.utils.StandAloneUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the failover settings screens share: the network adapters of this machine (their display
 * names, offered for the public interface of fos.conf, each with its interface name) and the
 * checks done before the failover settings are changed.
 */
public class PMPFOSSettingsGUI {

	/** Display name of each adapter that is up and not the loopback, to its interface name. */
	public static Map<String, String> nwAdapters = new LinkedHashMap<String, String>();

	/**
	 * Rejects null, the literal text null and the empty string; whitespace-only text passes.
	 */
	static boolean isValid(String value) {
		return value != null && !value.equals("null") && !value.equals("");
	}

	public static void getNetworkAdapters() throws Exception {
		// Clearing first drops adapters that went down since the last call; the map is shared and
		// not synchronized.
		nwAdapters.clear();
		for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (nif.isUp() && !nif.isLoopback()) {
				// Keyed by display name, falling back to the interface name; when two adapters
				// share a display name, only the later one is kept.
				nwAdapters.put(nif.getDisplayName() != null ? nif.getDisplayName() : nif.getName(), nif.getName());
			}
		}
	}

	/** The failover settings may change only while the server is stopped. */
	public static boolean checkServerRunning() throws Exception {
		return StandAloneUtils.checkServerRunning();
	}
}
