package com.adventnet.passtrix.sqlPasswords;

/**
 * Shared checks of the database (SQL) password resets.
 */
public class SqlPasswords {

    /**
     * A host name, IPv4 or IPv6 address, optionally with a named instance (host\instance) or a
     * port (host:port or host,port); nothing that could carry a connection string option.
     */
    public static final String hostNameRegex = "^[a-zA-Z0-9._\\-\\[\\]:]+(\\\\[a-zA-Z0-9_$\\-]+)?([,:][0-9]{1,5})?$";
}
