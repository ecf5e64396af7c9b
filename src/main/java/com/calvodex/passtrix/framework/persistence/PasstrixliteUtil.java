/*
 * Static shortcuts that read the caller's context from three sources: JVM system properties, the
 * servlet request and its session, and the credential AuthUtil holds for the current thread. No
 * method keeps state, and the credential-based ones return null when the thread carries no
 * credential. HTML and JavaScript encoding go to IAMEncoder unchanged.
 */
package com.calvodex.passtrix.framework.persistence;

import javax.servlet.http.HttpServletRequest;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.calvodex.passtrix.framework.Threads.ThreadsAPI;

/**
 * Small accessors the program's newer code goes through: system settings, the logged-in user of a
 * request or of the current thread, session attributes, output encoding and the thread pools.
 */
public class PasstrixliteUtil {

	public static String getSystemProperty(String key) {
		return System.getProperty(key);
	}

	public static String getSystemProperty(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	/** The login name of the request's user, or null when the request has none. */
	public static String getUserName(HttpServletRequest request) {
		// A request with no principal gives null instead of throwing.
		return request.getUserPrincipal() == null ? null : request.getUserPrincipal().getName();
	}

	/** Whether the current thread runs for a logged-in user. */
	public static boolean isCredentialAvailable() {
		// Same check that getLoginName and getHostName make before reading the credential.
		return AuthUtil.getUserCredential() != null;
	}

	/** The login name of the current thread's user. */
	public static String getLoginName() {
		Credential credential = AuthUtil.getUserCredential();
		// A thread without a credential yields null instead of an exception.
		return credential == null ? null : credential.getLoginName();
	}

	/** The host the current thread's user logged in from. */
	public static String getHostName() {
		Credential credential = AuthUtil.getUserCredential();
		return credential == null ? null : credential.getHostName();
	}

	public static String getServerName() {
		return ClientUtil.getServerName();
	}

	public static Object getSessionDataTypeAttribute(HttpServletRequest request, String name) {
		// getSession() creates a session when the request has none, so even reading or removing an
		// attribute can start one.
		return request.getSession().getAttribute(name);
	}

	public static void setSessionDataTypeAttribute(HttpServletRequest request, String name, Object value) {
		request.getSession().setAttribute(name, value);
	}

	public static void removeSessionDataTypeAttribute(HttpServletRequest request, String name) {
		request.getSession().removeAttribute(name);
	}

	/**
	 * HTML text and JavaScript strings need different escaping, so pick the method that matches
	 * where the value is written.
	 */
	public static String encodeHTML(String value) {
		return IAMEncoder.encodeHTML(value);
	}

	public static String encodeJavaScript(String value) {
		return IAMEncoder.encodeJavaScript(value);
	}

	public static ThreadsAPI getThreadsApi() {
		return ThreadsAPI.getInstance();
	}
}
