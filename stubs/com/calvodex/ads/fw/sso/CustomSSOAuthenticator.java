// Stand-in for the integration framework's single sign-on login hook of a product.
package com.calvodex.ads.fw.sso;

import com.adventnet.persistence.DataObject;
import com.calvodex.ads.fw.sso.cookie.Ticket;
import java.util.Properties;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

public interface CustomSSOAuthenticator {
    void init(Ticket ticket);

    void init(Properties ntlmProperties);

    boolean isValidAccount() throws LoginException;

    boolean authenticate() throws LoginException;

    boolean ntlmAuthenticate() throws LoginException;

    DataObject getDataObject();

    void setSessionAttributes(HttpServletRequest request) throws LoginException;
}
