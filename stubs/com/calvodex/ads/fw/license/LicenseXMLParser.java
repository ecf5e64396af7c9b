// Stand-in for the integration framework's bundled-licence parser: it accepts no licence file.
package com.calvodex.ads.fw.license;

public class LicenseXMLParser {
    public LicenseXMLParser(String licenseFile) throws Exception {
        throw new Exception("No licence file is accepted: " + licenseFile);
    }

    public boolean isComponentPresent(String component) { return false; }

    public String getComponentLicense(String component) { return null; }
}
