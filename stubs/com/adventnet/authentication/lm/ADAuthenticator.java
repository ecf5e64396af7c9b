// Stand-in for the framework's Active Directory login module: the account must exist here, the password is checked by an LDAP bind (JNDI) to the domain.
package com.adventnet.authentication.lm;

import com.adventnet.authentication.PAMException;
import com.adventnet.authentication.util.AuthDBUtil;
import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

public class ADAuthenticator extends Authenticator {
    /** Binds as loginName@domain to the directory at the domain's name (or the server the "ad.server" system property names). */
    public boolean authenticate() throws LoginException {
        try {
            accountDO = AuthDBUtil.getAccountDO(loginName, serviceName, domainName);
        } catch (Exception e) {
            throw new PAMException("Cannot read the account of " + loginName, e);
        }
        if (!accountDO.containsTable("AaaAccount")) {
            throw new FailedLoginException("No such account configured for the user [" + loginName + "]");
        }
        String server = System.getProperty("ad.server", domainName);
        try {
            ADHandler.bind(server, domainName, loginName, password, Boolean.getBoolean("ad.ssl")).close();
            return true;
        } catch (AuthenticationException e) {
            return false;
        } catch (NamingException e) {
            throw new PAMException("The directory " + server + " cannot be reached", e);
        }
    }
}
