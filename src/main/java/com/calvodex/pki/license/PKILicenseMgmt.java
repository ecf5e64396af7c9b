/*
 * Gives one shared licence checker to callers such as key creation; it refuses every count, so
 * those callers always take their not-allowed branch.
 */
package com.calvodex.pki.license;

/**
 * Licence check of the key and certificate manager. No licence is installed here and none is
 * made, so no count is ever available: doLC grants nothing.
 */
public class PKILicenseMgmt
{
    private static final PKILicenseMgmt INSTANCE = new PKILicenseMgmt();

    public static PKILicenseMgmt getInstance()
    {
        return INSTANCE;
    }

    /** Whether the licence allows count more items; without a licence it never does. */
    public boolean doLC(long count)
    {
        return false;
    }
}
