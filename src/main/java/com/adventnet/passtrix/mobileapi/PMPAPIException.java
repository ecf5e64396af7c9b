/*
 * Checked exception that is built from a message alone; no cause is kept.
 */
package com.adventnet.passtrix.mobileapi;

/**
 * A failure of a mobile / REST API request; its message goes back to the client.
 */
public class PMPAPIException extends Exception {

	public PMPAPIException(String message) {
		super(message);
	}
}
