// Stand-in for the framework's RADIUS login module; the program configures its own (PassTrixRadiusAuthenticator) in its place.
package com.adventnet.authentication.radius;

import com.adventnet.authentication.lm.Authenticator;
import javax.security.auth.login.LoginException;

public class RadiusAuthenticator extends Authenticator {
    /** The framework's module has no RADIUS server of its own to ask, so it authenticates no one. */
    public boolean authenticate() throws LoginException {
        throw new LoginException("No RADIUS server is configured for the framework's RADIUS module");
    }
}
