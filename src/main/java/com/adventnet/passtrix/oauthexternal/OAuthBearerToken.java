/*
 * Contract for getting and renewing an app's OAuth access token; the type parameters let each
 * provider use its own code, token, refresh and response types.
 */
package com.adventnet.passtrix.oauthexternal;

/**
 * An OAuth bearer token of a mail provider's app: C the authorization code, T what the code
 * exchange returns, R what a refresh takes and S what it returns.
 */
public interface OAuthBearerToken<C, T, R, S>
{
    /** The current access token, fetched or refreshed as needed. */
    TokenDetails getAccessToken() throws Exception;

    T getAccessTokenFromCode(C authCode) throws Exception;

    S refreshAccessToken(R refreshInput) throws Exception;
}
