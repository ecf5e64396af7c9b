/*
 * Holds, in one shared instance, the login name under which key and certificate calls act, and
 * falls back to "admin" when none has been set.
 */
package com.calvodex.pki.api;

/** The user on whose behalf the key and certificate calls run. */
public class PKIApiAuthentication
{
    private static final PKIApiAuthentication INSTANCE = new PKIApiAuthentication();

    /**
     * Public and volatile, so a value set by any thread is seen by later calls on every thread;
     * because the instance is shared, setting it changes the acting user for all callers.
     */
    public volatile String userName;

    public static PKIApiAuthentication getInstance()
    {
        return INSTANCE;
    }

    public String getLoginName()
    {
        return userName == null ? "admin" : userName;
    }
}
