/*
 * Immutable holder of an authorization code and its grant type for a token exchange; getCode and
 * getAuthCodeValue both return the same field.
 */
package com.adventnet.passtrix.oauthexternal;

/** An authorization code returned to the redirect URL, with its grant type. */
public class MSGraphAuthCodeDetails
{
    private final String code;
    private final String grantType;

    public MSGraphAuthCodeDetails(String code, String grantType)
    {
        this.code = code;
        this.grantType = grantType;
    }

    public String getCode()
    {
        return code;
    }

    /** The code itself, as sent in the token request. */
    public String getAuthCodeValue()
    {
        return code;
    }

    public String getGrantType()
    {
        return grantType;
    }
}
