// Stand-in for an RSA authentication agent session: the Authentication Manager cannot be reached, so every request fails.
package com.rsa.authagent.authapi;

public class AuthSession {
    public int lock(String userName) throws AuthAgentException {
        throw new AuthAgentException("The RSA Authentication Manager cannot be reached");
    }

    public int check(String userName, String passcode) throws AuthAgentException {
        throw new AuthAgentException("The RSA Authentication Manager cannot be reached");
    }

    public void close() throws AuthAgentException { }
}
