/*
 * Holds the AMP access hook, which other code can replace at run time.
 */
package com.adventnet.passtrix.discovery;

/**
 * Hooks of the remote access (AMP) module. AmpService sets PMPAccessUtil at start; until then every
 * action is the interface's default.
 */
public class AMPConnector {

	public static AMPAccessInterface ampAccess = new AMPAccessInterface() { };
}
