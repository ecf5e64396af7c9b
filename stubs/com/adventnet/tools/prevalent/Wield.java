// Stand-in for the framework's licence holder: it grants nothing (no licence is read or made), so every licence value is absent.
package com.adventnet.tools.prevalent;

import java.util.Properties;

public class Wield {
    private static final Wield INSTANCE = new Wield();

    public static Wield getInstance() { return INSTANCE; }

    /** Loads no licence: there is none to load. */
    public boolean validateInvoke(String product) { return false; }

    public boolean validateInvoke(String product, String homeDir, boolean gui, String libDir, boolean silent) { return false; }

    /** Changes to no trial edition: no trial licence is made. */
    public boolean changeTrialEdition(String licenseFileName) { return false; }

    /** No licensed module, so no module properties. */
    public Properties getModuleProperties(String module) { return null; }

    public boolean isModulePresent(String module) { return false; }

    /** No licence type ("T" trial, "F" free, "R" registered): none. */
    public String getUserType() { return null; }

    public String getProductCategoryString() { return null; }

    public String getEvaluationExpiryDate() { return null; }

    /** Days left: none. */
    public int getEvaluationDays() { return 0; }

    public String getAMSExpiry() { return null; }

    public String getUserName() { return null; }

    public String getCompanyName() { return null; }

    public String getProductName() { return null; }
}
