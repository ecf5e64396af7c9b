// Stand-in for the Maverick SSH library: password authentication data
package com.maverick.ssh;

public class PasswordAuthentication {

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
