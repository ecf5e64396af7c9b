// Stand-in for the integration framework's licence manager: it grants nothing; no licence is accepted, applied or written.
package com.calvodex.ads.fw.license;

public class LicenseManager {
    public LicenseManager(String productName, String licenseContent) throws Exception {
        throw new Exception("No licence is accepted for " + productName);
    }

    public boolean isValidateLicense() { return false; }

    public void applyLicense() throws Exception {
        throw new Exception("No licence is accepted");
    }

    public String getLicenseFileLocation() { return null; }

    /** The code of the applied licence: none. */
    public static String getLicenseCode() { return null; }
}
