/*
 * Holds the display strings for zero-trust policy conditions, the protocol and feature keys, and a
 * product URL placeholder, along with two message lookups that fall back to the raw key. The
 * placeholder is chosen once, when the class loads, by the edition check in the static block.
 */
package com.adventnet.passtrix.zerotrust;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ZeroTrustConstants
{
    private static Logger logger = Logger.getLogger(ZeroTrustConstants.class.getName());
	/**
	 * Not final: the static block replaces it with the PAM360 placeholder when
	 * FeatureEditionMapper.isPAM() returns true, and code outside this class can also reassign it.
	 */
	public static String productUrl = "%PMP_URL%";
	//metadata-conditions
    public static final String INVALIDSIGNINATTEMPTS = "Invalid Sign-in Attempts"; 
    public static final String TWOFACTORAUTH = "Two Factor Authentication";
    public static final String SIGNINHOUR = "Non-Office Hour Sign-in";
    public static final String ALLOWEDLOGGEDINLOCATION = "Allowed Logged-in Location";
    public static final String ALLOWEDIP = "Accessing from allowed IPs";
    public static final String ALLOWEDDEVICE = "Accessing from allowed devices";
    public static final String PRIVILEGEDUSERGROUP = "User part of privileged group";
    
    //device conditions
    public static final String DEVICEPASSWORDPROTECT = "Device protected by password";
   	public static final String ALLOWEDOS = "Allowed OS Version";
   	public static final String ALLOWEDBROWSERPLUGIN = "Allowed Browser Plugins/Addons";
   	public static final String ALLOWEDAPPLICATION = "Allowed Applications/Packages";
   	public static final String ALLOWEDPROCESS = "Allowed Process/Services";
   	public static final String ANTIVIRUSENABLED = "Antivirus SW is installed and running";
   	public static final String FIREWALLENABLED = "Firewall Enabled";
   	public static final String ALLOWEDPORTS = "No unwanted ports opened";
   	public static final String SECUREBOOTENABLED = "Secure boot enabled";
   	public static final String DRIVERINTEGRITYVERIFY = "Driver Integrity Verification Available";
    public static final String PRIVILEGEAGENT = "Privilege Elevation Agent Installed";	
    public static final String SESSIONRECORDING = "Session Recording Enabled";
    
    //resource conditions
    public static final String PRIVILEGEDRESOURCEGROUP = "Device is a part of the privileged group";

    //protocol keys
    public static final String RDP = "RDP";
    public static final String REMOTEAPP = "REMOTEAPP";
    public static final String SQL = "SQL";
    public static final String SQLPASSWORDS = "SQLPasswords";
    public static final String SSH = "SSH";
    public static final String WINDOWSREMOTEDESKTOP = "Windows Remote Desktop";
    public static final String TELNET = "Telnet";
    public static final String LANDINGSERVER = "LANDINGSERVER";
    
    public static final String RDP_SSH_SQL = "RDP_SSH_SQL";
    public static final String PASSWORDRESET = "PASSWORDRESET";
    public static final String PRIVILEGEELEVATION = "PRIVILEGEELEVATION";

    public static final String SSPELIN = "SSPELINUX";
	public static final String SSPEWIN = "SSPEWINDOWS";
    
	static {
		if(FeatureEditionMapper.isPAM()) {
			productUrl = "%PAM360_URL%";
		}
	}

	/**
	 * Resolves a message through I18NUtil. If the lookup throws, only the exception message is
	 * logged at SEVERE, with no stack trace, and the key itself is returned, so a lookup failure
	 * never reaches the caller.
	 */
	public static String getI18NMsg(String key) {
		try{
    		return I18NUtil.getMsg(key);
    	}
    	catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage());
		}
    	return key;
	}
	
	/**
	 * Uses the same fallback as the single-argument form, but resolves through I18NUserUtil with
	 * params filled in. On failure it returns the bare key with none of the params applied.
	 */
	public static String getI18NMsg(String key, Object[] params) {
		try{
    		return I18NUserUtil.getMsg(key,params);
    	}
    	catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage());
		}
    	return key;
	}
}
