package com.adventnet.passtrix;

import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.logging.Logger;

public class ProductUtil {

    private static final Logger LOG = Logger.getLogger(ProductUtil.class.getName());

    /**
     * Constants come in per-edition groups, and each getter returns one member of a group, so a
     * new edition needs an entry in every group and a branch in every getter.
     */
    public static final String PAM_SUPPORT_MAILID = "pam360-support@vendor.example";
    public static final String PMP_SUPPORT_MAILID = "passwordmanagerpro-support@vendor.example";
    public static final String AMP_SUPPORT_MAILID = "accessmanagerplus-support@vendor.example";

    public static final String PAM = "PAM360";
    public static final String PMP = "PMP";
    public static final String AMP = "AMP";

    public static final String PAM_FULLNAME = "PAM360";
    public static final String PMP_FULLNAME = "Password Manager Pro";
    public static final String AMP_FULLNAME = "Access Manager Plus";

    public static final String PMP_LOG_FILENAME = "pmp";
    public static final String PAM_LOG_FILENAME = "pam";
    public static final String AMP_LOG_FILENAME = "amp";

    public static final String PMP_HOME_DIRECTORY = "PassTrix";
    public static final String PAM_HOME_DIRECTORY = "PAM360";
    public static final String AMP_HOME_DIRECTORY = "Amp";

    public static final String PAM_WEBSITE_URL = "https://www.vendor.example/privileged-access-management";
    public static final String PMP_WEBSITE_URL = "https://www.vendor.example/products/passwordmanagerpro";
    public static final String AMP_WEBSITE_URL = "https://www.vendor.example/privileged-session-management/";

    public static final String PAM_EVAL_EMAIL = "pam360-eval@vendor.example";
    public static final String PMP_EVAL_EMAIL = "pmp-eval@vendor.example";
    public static final String AMP_EVAL_EMAIL = "amp-eval@vendor.example";

    public static final String PAM_COPYRIGHT_YEAR = "2019";
    public static final String PMP_COPYRIGHT_YEAR = "2026";
    public static final String AMP_COPYRIGHT_YEAR = "2022";

//	For KMP

    public static final String KMP_SUPPORT_MAILID = "keymanagerplus-support@vendor.example";
    public static final String KMP = "KMP";
    public static final String KMP_FULLNAME = "Key Manager Plus";
    public static final String KMP_LOG_FILENAME = "pki";
    public static final String KMP_HOME_DIRECTORY = "pki";
    public static final String KMP_WEBSITE_URL = "https://www.vendor.example/key-manager";
    public static final String KMP_EVAL_EMAIL = "keymanagerplus-eval@vendor.example";
    public static final String KMP_COPYRIGHT_YEAR = "2019";

//	Metrack product names
    public static final String METRACK_AMP_PRODUCTNAME = "AccessManagerPlus";
    public static final String METRACK_KMP_PRODUCTNAME = "CalvoDex Key Manager Plus";
    public static final String METRACK_PMP_PRODUCTNAME = "SecureCentral PassTrix";

    /**
     * Package-visible and set once by the static block; the getters read it on every call but it
     * is never recomputed.
     */
    static boolean isKMP = false;

    static{
        // Boolean.parseBoolean ignores case, so "TRUE" also enables it; the property is read only
        // at class load, so later changes have no effect.
        if(System.getProperty("kmp.standalone") != null && Boolean.parseBoolean(System.getProperty("kmp.standalone", "false")))
        {
            isKMP = true;
        }
    }

    /**
     * The isKMP test only matters when neither edition check matched; for example PAM with
     * kmp.standalone=true still returns PAM.
     */
    public static String getProductName(){
        if(FeatureEditionMapper.isPAM()){
            return PAM;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return AMP;
        }
        else if(isKMP)
        {
            return KMP;
        }
        else{
            return PMP;
        }
    }

    public static String getProductFullName(){

        if(FeatureEditionMapper.isPAM()){
            return PAM_FULLNAME;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return AMP_FULLNAME;
        }
        else if(isKMP)
        {
            return KMP_FULLNAME;
        }
        else{
            return PMP_FULLNAME;
        }
    }

    public static String getSupportMailID(){
        if(FeatureEditionMapper.isPAM()){
            return PAM_SUPPORT_MAILID;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return AMP_SUPPORT_MAILID;
        }
        else if(isKMP)
        {
            return KMP_SUPPORT_MAILID;
        }
        else{
            return PMP_SUPPORT_MAILID;
        }
    }

    public static String getLogFileName(){
        if(FeatureEditionMapper.isPAM()){
            return PAM_LOG_FILENAME;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return AMP_LOG_FILENAME;
        }
        else if(isKMP)
        {
            return KMP_LOG_FILENAME;
        }
        else{
            return PMP_LOG_FILENAME;
        }
    }

    public static String getHomeDirectory(){
        if(FeatureEditionMapper.isPAM()){
            return PAM_HOME_DIRECTORY;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return AMP_HOME_DIRECTORY;
        }
        else if(isKMP)
        {
            return KMP_HOME_DIRECTORY;
        }
        else{
            return PMP_HOME_DIRECTORY;
        }
    }

    public static String getWebsiteURL(){
        if(FeatureEditionMapper.isPAM()){
            return PAM_WEBSITE_URL;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return AMP_WEBSITE_URL;
        }
        else if(isKMP)
        {
            return KMP_WEBSITE_URL;
        }
        else{
            return PMP_WEBSITE_URL;
        }
    }

    public static String getEvalMail(){
        if(FeatureEditionMapper.isPAM()){
            return PAM_EVAL_EMAIL;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return AMP_EVAL_EMAIL;
        }
        else if(isKMP)
        {
            return KMP_EVAL_EMAIL;
        }
        else{
            return PMP_EVAL_EMAIL;
        }
    }

    /**
     * Has no isKMP branch, so a standalone KMP run gets the passwordmanagerpro overview message;
     * exceptions from I18NUtil.getMsg pass to the caller.
     */
    public static String getLoginPageContent() throws Exception {

        if(FeatureEditionMapper.isPAM()){
            return I18NUtil.getMsg("jsp.login.pam360.overview");
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return I18NUtil.getMsg("jsp.login.amp.overview");
        }
        else{
            return I18NUtil.getMsg("jsp.login.passwordmanagerpro.overview");
        }
    }
    /**
     * Follows the same four-way precedence as getProductName, so the year shown always matches the
     * edition name shown.
     */
    public static String getCopyRightYear(){
        if(FeatureEditionMapper.isPAM()){
            return PAM_COPYRIGHT_YEAR;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return AMP_COPYRIGHT_YEAR;
        }
        else if(isKMP)
        {
            return KMP_COPYRIGHT_YEAR;
        }
        else
        {
            return PMP_COPYRIGHT_YEAR;
        }
    }

    /**
     * Returns null for null input; otherwise each numbered token is replaced in turn, with fresh
     * getter calls per token. For example, "{995}.log" in the fallback case becomes "pmp.log",
     * since {995} takes getProductName() lowercased. replaceAll treats $ and backslash in the
     * substituted values as replacement syntax, so values containing them change what is inserted.
     */
    public static String getProdDetailsUpdatedProperty(String applicationPropertyValue) {
        return applicationPropertyValue == null ? null : applicationPropertyValue.replaceAll("\\{998\\}", getProductFullName())
                .replaceAll("\\{999\\}" , getProductName())
                .replaceAll("\\{997\\}", getSupportMailID())
                .replaceAll("\\{996\\}",getLogFileName())
                .replaceAll("\\{995\\}", getProductName().toLowerCase())
                .replaceAll("\\{994\\}",getWebsiteURL())
                .replaceAll("\\{993\\}", getCopyRightYear());
    }

    /**
     * Has no KMP branch, so KMP falls through to the PMP tracking name, while PAM returns the
     * short PAM code rather than a dedicated tracking constant.
     */
    public static String getMETrackProductName(){
        if(FeatureEditionMapper.isPAM()){
            return PAM;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return METRACK_AMP_PRODUCTNAME;
        }
        else {
            return METRACK_PMP_PRODUCTNAME;
        }

    }
}
