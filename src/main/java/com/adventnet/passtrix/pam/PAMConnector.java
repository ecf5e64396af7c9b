/*
 * Two shared static hooks that other code reads and may replace; the anonymous class overrides
 * nothing, so every call gets the interface's default.
 */
package com.adventnet.passtrix.pam;

import com.adventnet.passtrix.HomeTabViewUtils;

/**
 * Hooks of the privileged access features. The PAM module sets its own implementation at start;
 * until then every action is the interface's default (nothing to do).
 */
public class PAMConnector {

	public static PAMAccessInterface pamAccess = new PAMAccessInterface() { };

	public static HomeTabViewUtils homeTab = new HomeTabViewUtils();
}
