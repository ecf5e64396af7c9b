/*
 * Turns the nine fixed error-code strings into Properties holding SEVERITY, STATUS_MESSAGE and
 * ERROR_CODE, for the framework's REST API error handling. Every known code maps to SEVERE
 * severity and echoes the code itself.
 */
package com.calvodex.pmp.adsf;

import com.calvodex.ads.fw.api.RestAPIErrorHandler;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * RestAPIErrorHandler, creates the status properties based on the error code.
 */
public class PMPAPIErrorHandler implements RestAPIErrorHandler {

    private static Logger out = Logger.getLogger("ADSLogger");
    /**
     * Codes are eight-digit, zero-padded strings compared by exact string equality.
     */
    public static final String NO_PRODUCT_CONFIGURED 			= "00000001";
    public static final String SERVICE_UNAVILABLE 			= "00000002";
    public static final String HSKEY_AUTH_FAILED 			= "00000003";
    public static final String NO_USER_FOUND 				= "00000004";
    public static final String NO_DOMAIN_ACCESS              ="00000005";
    public static final String API_NOT_FOUND               	 ="00000006";
    public static final String INVALID_PARAMS                ="00000007";
    public static final String ORG_NOT_FOUND            		= "00000008";
    public static final String ORG_NOT_INITIALIZED      		= "00000009";


    /**
     * Wraps the three values in a new Properties object under the fixed keys, storing them as
     * given.
     */
    private Properties getFormattedStatus(String severity, String statusMsg, String errorCode){
        Properties props = new Properties();
        try {
        	props.put("SEVERITY", severity);
            props.put("STATUS_MESSAGE", statusMsg);
            props.put("ERROR_CODE", errorCode);      
        } catch (Exception e) {
            e.printStackTrace();
        }
        return props;
    }

    @Override
    public Properties getErrorProperties(String errorCode) {
        // The single-argument form delegates with no extra params.
        return getErrorProperties(errorCode, null);
    }
    @Override
    public Properties getErrorProperties(String errorCode, Properties params) {

        // errorCode must be non-null, since equals is called on it. Example: '00000004' yields
        // SEVERITY=SEVERE, STATUS_MESSAGE='User account not found' and ERROR_CODE='00000004'.
        if(errorCode.equals(NO_PRODUCT_CONFIGURED)){
            return getFormattedStatus("SEVERE", "Product to product connection not configured.", "00000001");
        }
        else if(errorCode.equals(SERVICE_UNAVILABLE)){
            return getFormattedStatus("SEVERE", "Server Temporarily Unavailable.", "00000002");
        }
        else if(errorCode.equals(HSKEY_AUTH_FAILED)){
            return getFormattedStatus("SEVERE", "Product to product authentication failed.", "00000003");
        }
        else if(errorCode.equals(NO_USER_FOUND)){
            return getFormattedStatus("SEVERE", "User account not found", "00000004");
        }
        else if(errorCode.equals(NO_DOMAIN_ACCESS)){
            return getFormattedStatus("SEVERE", "Users have no permission to manage a certain domain.", "00000005");
        }
        else if(errorCode.equals(API_NOT_FOUND)){
            return getFormattedStatus("SEVERE", "Requested API is not found.", "00000006");
        }
        else if(errorCode.equals(INVALID_PARAMS)){
            return getFormattedStatus("SEVERE", "Mandatory attributes needed for user creation are missing.", "00000007");
        }
        else if (errorCode.equals(ORG_NOT_FOUND)) {
            // For the organization codes the status message is a resource key rather than display
            // text.
            return getFormattedStatus("SEVERE", "ads.error.organization.not.configured", "00000008");
        }
        else if(errorCode.equals(ORG_NOT_INITIALIZED)) {
            return getFormattedStatus("SEVERE", "ads.error.organization.not.initialized", "00000009");
        }
        // Any unrecognized code returns null rather than a default status, so callers must check
        // for it.
        return null;
    }
}
