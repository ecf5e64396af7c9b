package com.adventnet.passtrix;

import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.logging.Logger;

/**
 * <code>ProductUtil</code> holds all the product variants and product operations.
 */
public class ProductUtil {
    private static final Logger LOG = Logger.getLogger(ProductUtil.class.getName());

    public static final String PAM_SUPPORT_MAILID = "pam-support@vendor.example";
    public static final String PMP_SUPPORT_MAILID = "pmp-support@vendor.example";

    /**
     * Short product name; getProdDetailsUpdatedProperty also uses it lowercased for the {995}
     * placeholder.
     */
    public static final String PAM = "PAM360";
    public static final String PMP = "PMP";
    
    public static final String PAM_FULLNAME = "PAM360";
    public static final String PMP_FULLNAME = "Password Manager Pro";

    /**
     * Holds only a bare name, with no directory or extension.
     */
    public static final String PMP_LOG_FILENAME = "pmp";
    public static final String PAM_LOG_FILENAME = "pam";

    public static final String PMP_HOME_DIRECTORY = "PassTrix";
    public static final String PAM_HOME_DIRECTORY = "PAM360";

    public static final String PAM_WEBSITE_URL = "https://www.vendor.example/privileged-access-management";
    public static final String PMP_WEBSITE_URL = "https://www.vendor.example/products/passwordmanagerpro";
    
    public static final String PAM_EVAL_EMAIL = "pam-eval@vendor.example";
    public static final String PMP_EVAL_EMAIL = "pmp-eval@vendor.example";
    
    public static final String PAM_COPYRIGHT_YEAR = "2019";
    public static final String PMP_COPYRIGHT_YEAR = "2017";

    /**
     * Same shape as every getter below: when isPAM() is true the first variant's constant is
     * returned, otherwise the second, so the second variant is the default.
     */
    public static String getProductName() {
        if (FeatureEditionMapper.isPAM()) {
            return PAM;
        }
        return PMP;
    }
    
    public static String getProductFullName() {
        if (FeatureEditionMapper.isPAM()) {
            return PAM_FULLNAME;
        }
        return PMP_FULLNAME;
    }

    public static String getSupportMailID() {
        if (FeatureEditionMapper.isPAM()) {
            return PAM_SUPPORT_MAILID;
        }
        return PMP_SUPPORT_MAILID;
    }

    public static String getLogFileName() {
        if (FeatureEditionMapper.isPAM()) {
            return PAM_LOG_FILENAME;
        }
        return PMP_LOG_FILENAME;
    }
    
    public static String getHomeDirectory(){
        if(FeatureEditionMapper.isPAM()){
            return PAM_HOME_DIRECTORY;
        }
        return PMP_HOME_DIRECTORY;
    }
    
    public static String getWebsiteURL() {
        if(FeatureEditionMapper.isPAM()){
            return PAM_WEBSITE_URL;
        }
        return PMP_WEBSITE_URL;
    }
    
    public static String getEvalMail(){
        if(FeatureEditionMapper.isPAM()){
            return PAM_EVAL_EMAIL;
        }
        return PMP_EVAL_EMAIL;
    }
    
    /**
     * Unlike the other getters this returns localized text looked up by key, and any exception
     * from I18NUserUtil.getMsg passes to the caller.
     */
    public static String getLoginPageContent() throws Exception {
        if(FeatureEditionMapper.isPAM()){
            return I18NUserUtil.getMsg("jsp.login.pam360.overview");
        }
        return I18NUserUtil.getMsg("jsp.login.passwordmanagerpro.overview");
    }
    
    public static String getCopyRightYear(){
        if(FeatureEditionMapper.isPAM()) {
            return PAM_COPYRIGHT_YEAR;
        }
        return PMP_COPYRIGHT_YEAR;
    }

    /**
     * A null input returns null. Otherwise every occurrence of each token is replaced, e.g. "Mail
     * {997} about {999}" becomes "Mail " + getSupportMailID() + " about " + getProductName().
     * Tokens outside {993} to {999} are left as they are.
     */
    public static String getProdDetailsUpdatedProperty(String applicationPropertyValue) {
        if(applicationPropertyValue == null) {
            return null;
        }
        // Braces are escaped because replaceAll treats its first argument as a regular expression.
        // The order of the calls does not change the result, since none of the substituted
        // constants contains one of these tokens.
        return applicationPropertyValue
                .replaceAll("\\{998\\}",getProductFullName())
                .replaceAll("\\{999\\}",getProductName())
                .replaceAll("\\{997\\}",getSupportMailID())
                .replaceAll("\\{996\\}",getLogFileName())
                .replaceAll("\\{995\\}",getProductName().toLowerCase())
                .replaceAll("\\{994\\}",getWebsiteURL())
                .replaceAll("\\{993\\}",getCopyRightYear());
    }

}
