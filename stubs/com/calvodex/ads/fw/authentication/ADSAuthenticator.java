// Stand-in for the integration framework's authenticator constants.
package com.calvodex.ads.fw.authentication;

public class ADSAuthenticator {
    /** The domain name that marks a login of the product's own users (not a directory domain). */
    public static final String ADS_AUTHENTICATION = "ADSAuthentication";
}
