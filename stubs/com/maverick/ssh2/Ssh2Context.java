// Stand-in for the Maverick SSH library: settings of SSH2 connections
package com.maverick.ssh2;

public class Ssh2Context {

    private boolean etmEnabled = true;

    /** Turns off the encrypt-then-MAC algorithms. */
    public void disableETM() {
        etmEnabled = false;
    }

    public boolean isETMEnabled() {
        return etmEnabled;
    }
}
