/*
 * Defines a contract for changing, verifying and probing a password on a remote target, with
 * arguments passed as Properties. Only changeRemotePassword and getErrorMessage must be
 * implemented. Every other default throws UnsupportedOperationException, except getDbNamePattern,
 * which returns null.
 */
package com.adventnet.passtrix.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public interface RemotePasswordReset {
	/**
	 * Unless overridden, this throws with the message "<implementing class>.getType", so the
	 * failure names which implementation lacks the method; the other defaults follow the same
	 * pattern.
	 */
	public default String getType() { throw new UnsupportedOperationException(getClass().getName() + ".getType"); }
	public boolean changeRemotePassword(Properties args) throws Exception;
	public String getErrorMessage() throws Exception;
	public default void setResetDetails(HashMap<String,Object> resetDetails) throws Exception { throw new UnsupportedOperationException(getClass().getName() + ".setResetDetails"); }
	public default Map getResetDetails() throws Exception { throw new UnsupportedOperationException(getClass().getName() + ".getResetDetails"); }
	public default boolean isDeviceAvailable(Properties props) throws Exception { throw new UnsupportedOperationException(getClass().getName() + ".isDeviceAvailable"); }
	public default boolean verifyRemotePassword(Properties props) throws Exception { throw new UnsupportedOperationException(getClass().getName() + ".verifyRemotePassword"); }
	/** The pattern a database name of the target must match; null for a target that is no database. */
	public default java.util.regex.Pattern getDbNamePattern() { return null; }
}
