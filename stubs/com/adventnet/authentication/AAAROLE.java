// Stand-in for the framework's AaaRole table constants (named by the JSPs' import lists).
package com.adventnet.authentication;

public final class AAAROLE {
    public static final String TABLE = "AaaRole";
    public static final String ROLE_ID = "ROLE_ID";
    public static final String NAME = "NAME";

    private AAAROLE() { }
}
