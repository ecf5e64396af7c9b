// Stand-in for the RSA authentication agent's error.
package com.rsa.authagent.authapi;

public class AuthAgentException extends Exception {
    public AuthAgentException(String message) {
        super(message);
    }
}
