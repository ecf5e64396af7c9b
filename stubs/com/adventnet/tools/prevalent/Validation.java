// Stand-in for the framework's licence file validator: it accepts no licence file.
package com.adventnet.tools.prevalent;

public class Validation {
    private static final Validation INSTANCE = new Validation();

    public static Validation getInstance() { return INSTANCE; }

    public boolean doValidation(String existingLicenseDir, String user, String newLicenseFile, boolean gui) { return false; }

    /** Copies nothing: no licence file is accepted. */
    public void copyLicenseFile(String existingLicenseDir, String newLicenseFile) { }
}
