/*
 * Maps the licensed product category to a one-bit edition code and answers whether a feature is
 * available in that edition. Five editions occupy bits 0 to 4 in the same order as the licenses
 * array, so a bit's position doubles as the array index used to turn codes back into names. Each
 * feature constant is a mask that ORs together the editions allowed to use it, and featureEnabled
 * tests a mask with a bitwise AND against the current edition. The current edition is cached in a
 * static byte, resolved at class load and again whenever it reads as zero or has more than one bit
 * set. Resolution also sets the shared MSPUtil.isMSPEnabled flag for MSP-prefixed categories, and
 * that flag decides whether returned names carry the "MSP" prefix.
 */
package com.adventnet.passtrix.edition;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;

/**
 * All members are static, so every caller shares one cached edition and there is no instance
 * state.
 */
public class FeatureEditionMapper {

    // Invariant: No. of licenses should always match the flags set

    //String Representation of the various licenses
    private static String[] licenses = new String[]{"StandardNG", "Standard", "PremiumNG", "Premium",
                                                    "Enterprise"};

    //Current edition
    private static byte currentEdition = 0x00;

    static {
        // Resolves the edition once when the class loads; after that getCurrentEdition repeats the
        // lookup only if the cached value is zero or not a single bit.
        setCurrentEdition();
    }

    /**
     * Reads the product category and stores the matching single-bit code in currentEdition, or 0
     * when nothing matches. It is public and can be called again to pick up a changed category. It
     * only ever sets MSPUtil.isMSPEnabled to true, so once set, the flag stays set unless other
     * code clears it.
     */
    public static void setCurrentEdition() {
        String prodType = PMPLicenseUtil.getProductCategory();

        if(prodType == null) {
            // When the normal lookup returns null, getProductCategoryDuringPMPServerShutdown is
            // tried before giving up.
            prodType = PMPLicenseUtil.getProductCategoryDuringPMPServerShutdown();
            if(prodType == null){
                // Storing 0 and returning here leaves the MSP flag untouched; getCurrentEdition
                // treats 0 as unresolved and retries on its next call.
                currentEdition = 0x00;
                return;
            }
        }
        if(prodType != null && (prodType.equals("MSPEnterprise") || prodType.equals("MSPPremiumNG") || prodType.equals("MSPPremium") || prodType.equals("MSPStandardNG") || prodType.equals("MSPStandard"))){
            // The switch below maps each MSP category to the same bit as its plain counterpart, so
            // this flag is the only record that the category was MSP.
            MSPUtil.isMSPEnabled = true;
        }
        // Each edition gets one bit, from 0x01 for StandardNG up to 0x10 for Enterprise, which
        // equals powerOf2 of that name's index in licenses.
        switch (prodType) {
            case "StandardNG":
            case "MSPStandardNG":
                currentEdition = (byte)0x01;
                break;
                
            case "Standard":
            case "MSPStandard":
                currentEdition = (byte)0x02;
                break;
                
            case "PremiumNG":
            case "MSPPremiumNG":
                currentEdition = (byte)0x04;
                break;

            // "NA" resolves to Premium here. getEditionNumber("NA") returns 0, because "NA" is not
            // in licenses.
            case "NA":
            case "Premium":
            case "MSPPremium":
                currentEdition = (byte)0x08;
                break;
                
            case "Enterprise":
            case "MSPEnterprise":
                currentEdition = (byte)0x10;
                break;
                
            // Any other category, including an empty string, yields 0. With 0, every
            // featureEnabled call returns false and each getCurrentEdition call runs this method
            // again.
            default:
                currentEdition = (byte)0x00;
        }
    }

    /**
     * Equals the length of licenses, 5. getEditionIndexInLicenseArray uses it as the upper bound
     * of its binary search, which assumes bit i belongs to licenses[i].
     */
    public static final byte NO_OF_LICENSES = (byte)(licenses.length);

    //Truth Table: The licenses are arranged in linear order with more power enabled feature validating lesser power edition features
    public static final byte ENTERPRISE_EDITION_NUMBER   = (byte)(0x01 << 4);
    /**
     * Each edition code is 1 shifted by its index in licenses: StandardNG 0x01, Standard 0x02,
     * PremiumNG 0x04, Premium 0x08, Enterprise 0x10.
     */
    public static final byte PREMIUM_EDITION_NUMBER      = (byte)(0x01 << 3);
    public static final byte PREMIUMNG_EDITION_NUMBER      = (byte)(0x01 << 2);
    public static final byte STANDARD_EDITION_NUMBER     = (byte)(0x01 << 1);
    public static final byte STANDARDNG_EDITION_NUMBER     = (byte)(0x01 << 0);

    /**
     * Masks in this group OR all five bits to give 0x1F. featureEnabled returns true for any
     * resolved edition and false only when the current edition is 0.
     */
    public static final byte LOCAL_AUTHENTICATION = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte ACTIVE_DIRECTORY_SUPPORT = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte LDAP_SUPPORT = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte TWO_FACTOR_AUTHENTICATION_EMAIL = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte SHARING_RESOURCES = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte IMPORT_DOMAIN_RESOURCES = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte IMPORT_RESOURCES_FROM_CSV = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte EXPORT_ALL_PASSSWORDS = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte COPY_RESOURCES = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte AUDIT = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte REBRAND = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte PASSWORD_RESET_LISTENER = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte SCHEDULED_DB_BACKUP = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte BOOKMARKLET_FOR_ONE_CLICK_LOGIN = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte MOBILE_APP = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte AUTOLOGON_FOR_WINDOWS = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte AUTOLOGON_USING_SSH_TELNET = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte DROPBOX_INTEGRATION = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;
    public static final byte PROXY_SETTINGS = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER | STANDARDNG_EDITION_NUMBER;

    /**
     * This group omits StandardNG: 0x10|0x08|0x04|0x02 = 0x1E. On a StandardNG install, 0x1E &
     * 0x01 = 0, so the feature is off.
     */
    public static final byte BULK_PASSWORD_POLICY = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte BULK_AUTOLOGON_HELPER = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte BULK_PMP_BOOKMARKLET = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte PASSWORD_RESET_LOCAL = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte BULK_PASSWORD_RESET_LOCAL = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte RESOURCE_GROUP_BULK_CONFIGURATION = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte AUTO_LOGON_HELPER = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    
    /**
     * Mask 0x1C enables PremiumNG, Premium and Enterprise. Standard (0x02) and StandardNG (0x01)
     * both AND to zero.
     */
    public static final byte TFA_RSA = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER; 
    public static final byte TFA_PHONEFACTOR = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte TFA_GOOGLE_AUTH = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte ACCESS_CONTROL_WORKFLOW = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte BULK_ACCESS_CONTROL_WORKFLOW = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte BULK_CONFIGURATION = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte BULK_PASSWORD_RESET_REMOTE = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte PASSWORD_RESET_REMOTE = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte PASSWORD_NOTIFICATIONS = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte SCHEDULED_PASSWORD_RESET = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte REPORTS = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte SESSION_RECORDING_FOR_WINDOWS = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte SESSION_RECORDING_USING_SSH_TELENT = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte API_USER = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;    
    public static final byte HIGH_AVAILABILITY = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte RESOURCE_GROUP_REPORTS = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte PASSWORD_ROTATION = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte VERIFY_PASSWORD = ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    public static final byte WEB_NOTIFICATION_UTILS =ENTERPRISE_EDITION_NUMBER | PREMIUM_EDITION_NUMBER | PREMIUMNG_EDITION_NUMBER;
    
    /**
     * Mask 0x18 enables only Premium and Enterprise. PremiumNG (0x04) is excluded, though it ranks
     * between Standard and Premium.
     */
    public static final byte EMAIL_TEMPLATES = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte LANDING_SERVER_SUPPORT = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte RADIUS_BASED_TFA = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte ACCESS_CONTROL_WITH_HELPDESK_INTEGRATED = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte SCHEDULED_ENCRYPTED_HTML_EXPORT =  PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte CUSTOM_REPORT = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte PCI_REPORT = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte ISO_27001_REPORT = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte NERC_REPORT = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    
    /**
     * Uses the same 0x18 mask as the group above, so PremiumNG and both Standard editions are
     * excluded.
     */
    public static final byte REPORTS_API = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte SESSION_SHADOWING_AND_TERMINATION_FOR_WINDOWS =  PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte SESSION_SHADOWING_AND_TERMINATION_FOR_SSH_TELNET =  PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte SQL_SESSION = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte REST_API_SUPPORT = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;
    public static final byte HELPDESK_INTEGRATION = PREMIUM_EDITION_NUMBER |ENTERPRISE_EDITION_NUMBER;
    public static final byte DISCOVERY = PREMIUM_EDITION_NUMBER |ENTERPRISE_EDITION_NUMBER;
    public static final byte ROTATE_KEY = PREMIUM_EDITION_NUMBER |ENTERPRISE_EDITION_NUMBER;
    public static final byte FAILOVER_SERVICE = PREMIUM_EDITION_NUMBER |ENTERPRISE_EDITION_NUMBER;
    public static final byte CUSTOMENCRYPTDECRYPT = PREMIUM_EDITION_NUMBER |ENTERPRISE_EDITION_NUMBER;
    public static final byte MANAGE_SCHEDULES = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER;

    
    /**
     * Mask 0x1A enables Standard, Premium and Enterprise but not PremiumNG or StandardNG. This
     * group therefore breaks the linear order the other groups follow: for PremiumNG, 0x1A & 0x04
     * = 0.
     */
    public static final byte MS_SQL_SUPPORT = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte SMARTCARD_PKI_AUTHENTICATION = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte SAML_AUTHENTICATION = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte CUSTOM_PASSWORD_RESET_LISTENER = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte MSP_REPLICATION_SETTINGS_ACROSS_CLIENTORG = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte AD_RESOURCE_SYNC = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte LDAP_SYNC_SUPPORT = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte SNMP_INTEGRATION = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    public static final byte SYSLOG_INTEGRATION = PREMIUM_EDITION_NUMBER | ENTERPRISE_EDITION_NUMBER | STANDARD_EDITION_NUMBER;
    
    /**
     * Returns the cached bit and re-resolves it first if it looks invalid. The value is returned
     * even if re-resolution still produces 0.
     */
    public static byte getCurrentEdition() {
        // currentEdition & (~currentEdition + 1) equals x & -x, which keeps only the lowest set
        // bit. For 0x08 it gives 0x08 and the cache is used; for 0x0C it gives 0x04, which
        // differs, so setCurrentEdition runs again.
        if(currentEdition == 0 || (currentEdition & (~currentEdition+1)) != currentEdition) {
            setCurrentEdition();
        }
        return currentEdition;
    }

    //Checks whether the current edition is one of the editions the feature is enabled for
    public static boolean featureEnabled(byte edition) {
        // Example: TFA_RSA is 0x1C. With Standard current (0x02) the AND is 0, so the result is
        // false; with PremiumNG (0x04) it is 0x04, so the result is true.
        return (edition & getCurrentEdition()) != 0;        
    }

    public static String getCurrentEditionString() {
        // Returns null when the current edition is 0, because getEditionString rejects any code
        // that is not exactly one bit.
        return getEditionString(getCurrentEdition());
    }

    /**
     * Converts a license name to its bit and accepts names with or without a leading "MSP". Null,
     * empty or unknown names give 0. Example: "MSPPremium" becomes "Premium", found at index 3,
     * and powerOf2(3) returns 0x08.
     */
    public static byte getEditionNumber(String anEdition) {
        if (anEdition == null || anEdition.equals("")) {
            return 0;
        }
        // Only a leading "MSP" is removed. After that, String.equals matches the name exactly and
        // is case-sensitive.
        anEdition = anEdition.substring(((anEdition.startsWith("MSP")) ? 3 : 0));
        boolean available = false;
        byte index ;
        for (index = 0; index < licenses.length; index++) {
            if (licenses[index].equals(anEdition)) {
                available = true;
                break;
            }
        }
        // When no name matched, index has run to licenses.length. That is why available, not
        // index, chooses between powerOf2 and 0.
        return (available) ? powerOf2(index) : 0;
    }

    //Binary Search relies on the linear order on edition number to it's index
    public static byte getEditionIndexInLicenseArray(byte anEdition) {

        //Invalid edition given
        if (anEdition == 0 || (anEdition & (~anEdition+1)) != anEdition) {
            // Rejects 0 and any value with more than one bit set, using the same lowest-set-bit
            // test as getCurrentEdition.
            return (byte)-1;
        }

        // The bounds cover indices 0 to NO_OF_LICENSES - 1. The search compares anEdition with
        // powerOf2(mid), which rises with the index, so it depends on the array order and bit
        // order staying aligned.
        byte
                lowerIndex = 0,
                upperIndex = (byte) (((byte) NO_OF_LICENSES) - 1),
                midIndex;

        midIndex = (byte) ((lowerIndex + upperIndex) / 2);
        // Trace for 0x08: lower 0, upper 4, mid 2. powerOf2(2) is 0x04, below 0x08, so lower
        // becomes 3 and mid becomes 3. powerOf2(3) is 0x08, so the loop breaks and 3 is returned.
        while(lowerIndex <= upperIndex) {
            if(anEdition == powerOf2(midIndex)) {
                break;
            }
            if(anEdition < powerOf2(midIndex)) {
                upperIndex = (byte) (midIndex - 1);
            } else {
                lowerIndex = (byte) (midIndex + 1);
            }
            midIndex = (byte) ((lowerIndex + upperIndex) / 2);
        }
        return midIndex;  //The index will be same for both the arrays - the license array and the arrangement of the arrays representing the data of the array
    }

    /**
     * Turns a code into its license name through its index in licenses. Example: 0x10 finds index
     * 4 and gives "Enterprise"; a code rejected by the index lookup gives null.
     */
    public static String getEditionString(byte edition) {
        final byte editionIndex = getEditionIndexInLicenseArray(edition);
        if (editionIndex == -1) {
            return null;
        }
        
        // The prefix follows the process-wide flag set in setCurrentEdition, not the argument.
        // Once an MSP category has been resolved, every edition passed in comes back with "MSP"
        // prepended.
        if(MSPUtil.isMSPEnabled){
            return "MSP"+licenses[editionIndex];
        }
        return licenses[editionIndex];
    }

    //2^x can be done by using simple left shift
    private static byte powerOf2(byte x) {

        // Zero and negative exponents both return 1, the StandardNG bit.
        if (x <= 0) {
            return 1;
        }
        // The byte cast keeps the low 8 bits. Indices 1 to 4 give 0x02 to 0x10, the edition codes
        // declared above.
        return (byte) (0x01 << x);
    }

    /**
     * Uses exact equality, unlike featureEnabled's mask test. It is true only when the cached
     * edition is exactly the Enterprise bit, which MSPEnterprise also maps to.
     */
    public static boolean isEnterpriseEdition() {
        return getCurrentEdition() == ENTERPRISE_EDITION_NUMBER;
    }

    public static boolean isPremiumEdition() {
        return getCurrentEdition() == PREMIUM_EDITION_NUMBER;
    }
    
    public static boolean isPremiumNGEdition() {
        return getCurrentEdition() == PREMIUMNG_EDITION_NUMBER;
    }

    /**
     * Standard and StandardNG are separate bits, so this returns false on a StandardNG install.
     * Each is...Edition method matches exactly one bit in the same way.
     */
    public static boolean isStandardEdition() {
        return getCurrentEdition() == STANDARD_EDITION_NUMBER;
    }

    /**
     * Like the other edition checks, this calls getCurrentEdition, so it can trigger a fresh
     * category lookup when the cache is 0.
     */
    public static boolean isStandardNGEdition() {
        return getCurrentEdition() == STANDARDNG_EDITION_NUMBER;
    }
}
