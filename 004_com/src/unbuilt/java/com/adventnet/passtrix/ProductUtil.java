package com.adventnet.passtrix;

import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.logging.Logger;

public class ProductUtil 
{
    private static final Logger LOG = Logger.getLogger(ProductUtil.class.getName()); 
    
    //Support mail ID
    public static final String PAM_SUPPORT_MAILID     = "pam360-support@vendor.example";
    public static final String PMP_SUPPORT_MAILID     = "passwordmanagerpro-support@vendor.example";
    public static final String AMP_SUPPORT_MAILID     = "accessmanagerplus-support@vendor.example";
    
    //Short/Full name
    public static final String PAM      = "PAM360";
    public static final String PMP      = "PMP";
    public static final String AMP      = "AMP";
    public static final String PAM_FULLNAME   = "PAM360";
    public static final String PMP_FULLNAME   = "Password Manager Pro";
    public static final String AMP_FULLNAME   = "Access Manager Plus";
    
    //Logfilename
    public static final String PMP_LOG_FILENAME   = "pmp";
    public static final String PAM_LOG_FILENAME   = "pam";
    public static final String AMP_LOG_FILENAME   = "amp";
    
    //Dirname
    public static final String PMP_HOME_DIRECTORY   = "PassTrix";
    public static final String PAM_HOME_DIRECTORY   = "PAM360";
    public static final String AMP_HOME_DIRECTORY   = "Amp";

    //Website
    public static final String PAM_WEBSITE_URL   = "https://www.vendor.example/privileged-access-management";
    public static final String PMP_WEBSITE_URL   = "https://www.vendor.example/products/passwordmanagerpro";
    public static final String AMP_WEBSITE_URL   = "https://www.vendor.example/privileged-session-management/";

    // Eval mail ID
    public static final String PAM_EVAL_EMAIL = "pam360-eval@vendor.example";
    public static final String PMP_EVAL_EMAIL = "pmp-eval@vendor.example";
    public static final String AMP_EVAL_EMAIL = "amp-eval@vendor.example";
    
    //Copy Right Years
    public static final String PAM_COPYRIGHT_YEAR = "2019";
    public static final String PMP_COPYRIGHT_YEAR = "2017";
    public static final String AMP_COPYRIGHT_YEAR = "2019";
    
    
    /**
     * Because isPAM() is checked before isRAMOnly(), a state where both report true yields the PAM
     * value. A state where neither does yields PMP, so this never returns null.
     */
    public static String getProductName()
    {
        if(FeatureEditionMapper.isPAM())
        {
            return ProductUtil.PAM;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return ProductUtil.AMP;            
        }
        else
        {
            return ProductUtil.PMP;
        }
    }
    
    /**
     * Uses the same edition order as getProductName but returns the long display name. For PAM the
     * full-name and short-name constants hold the same text.
     */
    public static String getProductFullName()
    {
        if(FeatureEditionMapper.isPAM())
        {
            return ProductUtil.PAM_FULLNAME;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return ProductUtil.AMP_FULLNAME;
        }
        else
        {
            return ProductUtil.PMP_FULLNAME;
        }
    }
    
    public static String getSupportMailID()
    {
        if(FeatureEditionMapper.isPAM())
        {
            return ProductUtil.PAM_SUPPORT_MAILID;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return ProductUtil.AMP_SUPPORT_MAILID;
        }
        else
        {
            return ProductUtil.PMP_SUPPORT_MAILID;
        }
    }
    
    
    public static String getLogFileName()
    {
        if(FeatureEditionMapper.isPAM())
        {
            return ProductUtil.PAM_LOG_FILENAME;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return ProductUtil.AMP_LOG_FILENAME;
        }
        else
        {
            return ProductUtil.PMP_LOG_FILENAME;
        }
    }
    
    
    /**
     * Returns a bare directory name, not a path. Its letter case differs from getProductName() for
     * the PMP and AMP editions, so the two values are not interchangeable.
     */
    public static String getHomeDirectory()
    {
        if(FeatureEditionMapper.isPAM())
        {
            return ProductUtil.PAM_HOME_DIRECTORY;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return ProductUtil.AMP_HOME_DIRECTORY;
        }
        else
        {
            return ProductUtil.PMP_HOME_DIRECTORY;
        }
    }
    
    public static String getWebsiteURL()
    {
        if(FeatureEditionMapper.isPAM())
        {
            return ProductUtil.PAM_WEBSITE_URL;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return ProductUtil.AMP_WEBSITE_URL;
        }
        else
        {
            return ProductUtil.PMP_WEBSITE_URL;
        }
    }
    
    public static String getEvalMail()
    {
        if(FeatureEditionMapper.isPAM())
        {
            return ProductUtil.PAM_EVAL_EMAIL;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return ProductUtil.AMP_EVAL_EMAIL;
        }
        else
        {
            return ProductUtil.PMP_EVAL_EMAIL;
        }
    }
    
    /**
     * Unlike the other getters, this one fetches its text through I18NUserUtil.getMsg by an
     * edition-specific key rather than returning a constant. Any exception from that lookup
     * propagates as the declared Exception.
     */
    public static String getLoginPageContent() throws Exception
    {
        if(FeatureEditionMapper.isPAM())
        {
            return I18NUserUtil.getMsg("jsp.login.pam360.overview");
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return I18NUserUtil.getMsg("jsp.login.amp.overview");
        }
        else
        {
            return I18NUserUtil.getMsg("jsp.login.passwordmanagerpro.overview");
        }
    }
    
    public static String getCopyRightYear()
    {
        if(FeatureEditionMapper.isPAM())
        {
            return ProductUtil.PAM_COPYRIGHT_YEAR;
        }
        else if(FeatureEditionMapper.isRAMOnly())
        {
            return ProductUtil.AMP_COPYRIGHT_YEAR;
        }
        else
        {
            return ProductUtil.PMP_COPYRIGHT_YEAR;
        }
    }
    
    /**
     * Replaces product details place holder given in @param AAAApplicationProperty.Value with product details
    **/
    public static String getProdDetailsUpdatedProperty(String applicationPropertyValue)
    {
        return ( (applicationPropertyValue == null) ? null : applicationPropertyValue.replaceAll("\\{998\\}",getProductFullName())
        .replaceAll("\\{999\\}",getProductName())
        .replaceAll("\\{997\\}",getSupportMailID())
        .replaceAll("\\{996\\}",getLogFileName())
        .replaceAll("\\{995\\}",getProductName().toLowerCase())
        .replaceAll("\\{994\\}",getWebsiteURL())
        .replaceAll("\\{993\\}",getCopyRightYear()) );
    }
}
