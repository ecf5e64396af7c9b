/*
 * String identifiers that OAuthAppUtils switches on to choose product and app redirect segments.
 */
package com.adventnet.passtrix.oauthexternal;

public class OAuthConstants {

	public static final String MICROSOFTEO = "MicrosoftEO";
	
	public static final String PAM360 = "PAM360";
	
	public static final String PMP = "PMP";

	public static final String BOX = "BOX";
}
