/*
 * Holds the OAuth client settings for a Google Workspace integration and supplies them through the
 * PMPIntegrationClientApp getters; the redirect URL is derived once, at construction, from the
 * server's access URL.
 */
package com.adventnet.passtrix.googleworkspace;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.oauthexternal.PMPIntegrationClientApp;

public final class GoogleApp implements PMPIntegrationClientApp
{
    private String clientId;
    private String clientSecret;
    private String redirectURL;
    private String appName;
        
    /**
     * Leaves every field null, including the redirect URL.
     */
    public GoogleApp() {}

    public GoogleApp(final String clientId, final String clientSecret, final String appName) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.appName = appName;
        String accessURL = PersistenceHandler.getAccessURL();
        if (MSPUtil.isMSPEnabled) {
            // In MSP mode the last path segment is dropped, so an access URL ending in /a/b
            // becomes one ending in /a before the redirect path is added.
            accessURL = accessURL.substring(0, accessURL.lastIndexOf('/'));
        }
        // The redirect path depends on the edition: pam360redirect for PAM, pmpredirect otherwise.
        if (FeatureEditionMapper.isPAM()) {
            accessURL += "/pam360redirect/GoogleOAuth";
        }
        else {
            accessURL += "/pmpredirect/GoogleOAuth";
        }
        this.redirectURL = accessURL;
    }
    
    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public String getRedirectURL() {
        return redirectURL;
    }

    @Override
    public String getAppName() {
        return this.appName;
    }
    
}
