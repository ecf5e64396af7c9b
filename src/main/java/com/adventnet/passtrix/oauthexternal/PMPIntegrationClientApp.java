/*
 * Read-only view of an app's registration values, used to build its OAuth requests.
 */
package com.adventnet.passtrix.oauthexternal;

/** An OAuth client app registered with a mail or directory provider (Microsoft Azure AD, Google). */
public interface PMPIntegrationClientApp
{
	String getClientId();

	String getClientSecret();

	String getRedirectURL();

	String getAppName();
}
