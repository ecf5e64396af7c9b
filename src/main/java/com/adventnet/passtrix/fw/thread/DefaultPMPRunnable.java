/*
 * Subclasses implement run and read their inputs from properties.
 */
package com.adventnet.passtrix.fw.thread;

import com.calvodex.passtrix.framework.Threads.PMPJSON;

/** A background job that reads its inputs from the properties it was posted with. */
public abstract class DefaultPMPRunnable implements Runnable {

	protected PMPJSON properties;

	public DefaultPMPRunnable(PMPJSON properties) {
		// A null argument becomes an empty PMPJSON, so subclasses never need a null check.
		this.properties = properties == null ? new PMPJSON() : properties;
	}

	public PMPJSON getProperties() {
		return properties;
	}
}
