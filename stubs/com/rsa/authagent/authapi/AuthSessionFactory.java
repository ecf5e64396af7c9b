// Stand-in for the RSA authentication agent's session factory; its Authentication Manager is a remote host that cannot be reached.
package com.rsa.authagent.authapi;

public class AuthSessionFactory {
    public static AuthSessionFactory getInstance() throws AuthAgentException {
        return new AuthSessionFactory();
    }

    public AuthSession createUserSession() throws AuthAgentException {
        return new AuthSession();
    }

    public void shutdown() throws AuthAgentException { }
}
