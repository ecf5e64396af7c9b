/*
 * Verifies that security configuration files under the server home, and the web-fragment.xml
 * packed in PMPWebFragment.jar, are unaltered. It hashes each with SHA-256 and compares the hex
 * digest to constants fixed in this class. The public doSecurityChecks runs the private per-file
 * checks in a fixed order and adds the PAM and AMP files depending on the edition flags from
 * FeatureEditionMapper. Each check resolves the home directory from system properties and streams
 * the file into DigestUtils. On a mismatch it logs, prints and throws an Exception with a
 * localized message; a missing or unreadable file becomes an Exception naming the path, and the
 * first failing check ends the run.
 */
package com.adventnet.passtrix.security;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * This class is used for the verification of integrity of particular files in the PPM_Home directory.
 */
public class PMPSecurityUtil
{
    /**
     * Shared logger; only digest mismatches are logged at SEVERE, while missing-file errors go to
     * the console and a stack trace only.
     */
    private static Logger log = Logger.getLogger(PMPSecurityUtil.class.getName());
    
    /**
     * Expected SHA-256 digests as lowercase hex, compared with String.equals against
     * DigestUtils.sha256Hex output, so case matters; each conf file check accepts either of its
     * two constants.
     */
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_XML = "9489b040f3d5d92d29cc50e2d4014207655f97e564e017128948598d182b8ebb";
    private static final String SHA256SUM_PPMBUILD_SECURITY_XML = "206a3fc37240ebb969ff07cdca11a16b3f2e39952cee84ba35b300d66aadd98d";
    
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML = "be4d430931063ceca5179d13c39fdc16f65f8d445d8175a64cbc3f173c61b18f";
    private static final String SHA256SUM_PPMBUILD_SECURITY_PKI_XML = "c3502b654fcac0eef4de11a07cd30e98597ffb91d1a16111c4d4b6f908d4c09c";
    
    /**
     * The web-fragment.xml entry has a single accepted digest, unlike the conf files.
     */
    private static final String SHA256SUM_WEB_FRAGMENT_XML = "3175eeabb9a883c54a6ea5d22404d6d94e5a04e05a8299d3de804aa93f7ef509";

    
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_API_XML = "5d14b0cc448c361fe6d85bec59b9153246800d9dcb630a5d4148ba999aa68abf";
    private static final String SHA256SUM_PPMBUILD_SECURITY_API_XML = "0e54ba12b9ad8b5680ac853e4d6ef204cdd6982e5deaeacbdfcef013fdde7870";
    
    // PAM specific
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML = "00c6b9b1caa7975d01755e1bf56e7af946402900d4ea856ac7f3e4abd4805668";
    private static final String SHA256SUM_PPMBUILD_SECURITY_PAM_XML = "00343f089a5554b628f5f68f0870aa962558d10c4dc18a30605438812385a3db";
    
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML = "8e54d9fb37d143527ee111209828b60408d45798af74787900e95184588a91d5";
    private static final String SHA256SUM_PPMBUILD_SECURITY_AMP_XML = "91bbca797834a7b9726bb4a73c0d053ad1570a8dbbab139614cdcccdb19762e9";

    
    /**
     * Hashes conf/security.xml; the digest computed is SHA-256, not MD5.
     */
    private static void doSecurityXMLMD5SumCheck() throws Exception
    {
        /**
         * Perform the checks against the PPM_Home/conf/security.xml
         */

        String homeDir = System.getProperty("server.dir");
        // server.dir takes precedence over server.home; if neither is set, string concatenation
        // yields a path starting with "null", opening fails and the IOException branch reports it.
        homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
        String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security.xml";
        InputStream fis = null;

        try {
        	fis = new FileInputStream(securityXMLPath);

        	// sha256Hex reads the stream to its end, so any byte change, even whitespace or line
        	// endings, produces a different digest.
        	String secmd5 = DigestUtils.sha256Hex(fis);

        	// The file passes if it matches either accepted digest. The Exception thrown here is
        	// not an IOException, so the catch below does not rewrap it and the caller sees the
        	// localized message.
        	if (!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_XML)))
        	{
        		String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
        		log.log(Level.SEVERE, errMsg);
        		ConsoleOut.println(errMsg);
        		throw new Exception(errMsg);
        	}
        }
        catch (IOException e )
        {
        	// Covers FileNotFoundException from the constructor and read errors during hashing;
        	// the original IOException is printed but not chained as the cause of the new
        	// Exception.
        	ConsoleOut.println("security.xml file not available in " + securityXMLPath);
        	e.printStackTrace();
        	throw new Exception("security.xml file not available in " + securityXMLPath);
        }
        finally
        {
        	// Runs on success and failure alike; safeClose tolerates the null left when opening
        	// failed.
        	safeClose(fis);
        }

    }
    
    /**
     * Same flow as the security.xml check, applied to conf/security-api.xml with its own pair of
     * accepted digests.
     */
    private static void doSecurityAPIXMLMD5SumCheck() throws Exception
    {
        /**
         * Perform the checks against the PPM_Home/conf/security-api.xml
         */

        String homeDir = System.getProperty("server.dir");
        homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
        String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-api.xml";
        InputStream fis = null;

        try {
        	fis = new FileInputStream(securityXMLPath);

        	String secmd5 = DigestUtils.sha256Hex(fis);

        	if (!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_API_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_API_XML)))
        	{
        		String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
        		log.log(Level.SEVERE, errMsg);
        		ConsoleOut.println(errMsg);
        		throw new Exception(errMsg);
        	}
        }
        catch (IOException e )
        {
        	ConsoleOut.println("security-api.xml file not available in " + securityXMLPath);
        	e.printStackTrace();
        	throw new Exception("security-api.xml file not available in " + securityXMLPath);
        }
        finally
        {
        	safeClose(fis);
        }

    }

    /**
     * Same flow for conf/security-pki.xml and its two accepted digests.
     */
    private static void doSecurityPKIXMLMD5SumCheck() throws Exception
    {
        /**
         * Perform the checks against the PPM_Home/conf/security-pki.xml
         */

        String homeDir = System.getProperty("server.dir");
        homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
        String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pki.xml";
        InputStream fis = null;

        try {
        	fis = new FileInputStream(securityXMLPath);

        	String secmd5 = DigestUtils.sha256Hex(fis);

        	if (!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_PKI_XML)))
        	{
        		String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
        		log.log(Level.SEVERE, errMsg);
        		ConsoleOut.println(errMsg);
        		throw new Exception(errMsg);
        	}
        }
        catch (IOException e )
        {
        	ConsoleOut.println("security-pki.xml file not available in " + securityXMLPath);
        	e.printStackTrace();
        	throw new Exception("security-pki.xml file not available in " + securityXMLPath);
        }
        finally
        {
        	safeClose(fis);
        }
    }

    /**
     * Reads the jar rather than a loose file: each entry whose name ends with web-fragment.xml, at
     * any folder depth, is hashed and must match the single constant. If the jar holds no such
     * entry, the method returns without error.
     */
    private static void doWebFragmentXMLMD5SumCheck() throws Exception
    {
    	/**
    	 * Perform the checks against the web-fragment.xml in PMPWebFragment.jar
    	 */
    	String homeDir = System.getProperty("server.dir");
    	homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;

    	// The jar sits under webapps, in the folder named by ProductUtil.getHomeDirectory(), then
    	// WEB-INF/lib.
    	String jarFile = homeDir + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() +  File.separator +
    							"WEB-INF" + File.separator + "lib" + File.separator +"PMPWebFragment.jar";
    	
    	JarFile jar = null;
    	InputStream fis = null;
      	
    	try {
    		jar = new JarFile(jarFile);
    		Enumeration<JarEntry> enumEntries = jar.entries();
    		
    		// The loop does not stop after a match, so a second matching entry is also hashed; a
    		// mismatch on any of them throws.
    		while (enumEntries.hasMoreElements()) {
    			JarEntry file = enumEntries.nextElement();
    			if(file.getName().endsWith("web-fragment.xml"))
    			{
    				fis = jar.getInputStream(file);
    				String webfragmd5 = DigestUtils.sha256Hex(fis);
    				if(!webfragmd5.equals(SHA256SUM_WEB_FRAGMENT_XML))
    				{
    					String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified");
    					log.log(Level.SEVERE, errMsg);
    					ConsoleOut.println(errMsg);
    					throw new Exception(errMsg);
    				}
    			}
    		}
    	}
    	catch (IOException e)
    	{
    		// A missing jar and a failed entry read both land here, and the message names the jar
    		// path in either case.
    		ConsoleOut.println("PMPWebFragment.jar file not available in " + jarFile);
    		e.printStackTrace();
    		throw new Exception("PMPWebFragment.jar file not available in " + jarFile);
    	}
    	finally
        {
    		// The entry stream is closed before the jar that produced it.
    		safeClose(fis);
    		safeClose(jar);
        }
    }
    
    /**
     * Same flow for conf/security-pam360.xml; called only when the edition is PAM.
     */
    private static void doSecurityPAMXMLMD5SumCheck() throws Exception {
        /**
         * Perform the checks against the PPM_Home/conf/security-pam360.xml
         */
    	
    	String homeDir = System.getProperty("server.dir");
    	homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
    	String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pam360.xml";
    	InputStream fis = null;
    	
    	 try {
    		 fis = new FileInputStream(securityXMLPath);

    		 String secmd5 = DigestUtils.sha256Hex(fis);
    		 
    		 if(!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_PAM_XML))) {
    			 String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
    			 log.log(Level.SEVERE, errMsg);
    			 ConsoleOut.println(errMsg);
    			 throw new Exception(errMsg);
    		 }
    	 }
    	 catch(IOException e) 
    	 {
    		 ConsoleOut.println("security-pam360.xml file not available in " + securityXMLPath);
    		 e.printStackTrace();
    		 throw new Exception("security-pam360.xml file not available in " + securityXMLPath);
    	 }
    	 finally
         {
    		 safeClose(fis);
         }
    }
    
    /**
     * Same flow for conf/security-amp.xml; called for PAM editions and for the RAM-only edition.
     */
    private static void doSecurityAMPXMLMD5SumCheck() throws Exception {
        /**
         * Perform the checks against the PPM_Home/conf/security-amp.xml
         */
    	
    	String homeDir = System.getProperty("server.dir");
    	homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
    	String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-amp.xml";
    	InputStream fis = null;
    	
    	 try {
    		 fis = new FileInputStream(securityXMLPath);

    		 String secmd5 = DigestUtils.sha256Hex(fis);
    		 
    		 if(!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_AMP_XML))) {
    			 String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
    			 log.log(Level.SEVERE, errMsg);
    			 ConsoleOut.println(errMsg);
    			 throw new Exception(errMsg);
    		 }
    	 }
    	 catch(IOException e) 
    	 {
    		 ConsoleOut.println("security-amp.xml file not available in " + securityXMLPath);
    		 e.printStackTrace();
    		 throw new Exception("security-amp.xml file not available in " + securityXMLPath);
    	 }
    	 finally
         {
    		 safeClose(fis);
         }
    }

	/**
	 * Swallows IOException from close so that a close failure in a finally block cannot replace
	 * the Exception a check is already throwing.
	 */
	private static void safeClose(InputStream fis) {
		try {
			if (fis != null) {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * JarFile counterpart of the stream overload, with the same null tolerance and swallowed close
	 * errors.
	 */
	private static void safeClose(JarFile jar) {
		try {
			if (jar != null) {
				jar.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Returns normally only when every applicable file matches. Nothing is caught here, so the
     * first failure propagates and later files are not examined.
     */
    public static void doSecurityChecks() throws Exception
    {
        // These four checks run for every edition, in this order.
        doSecurityXMLMD5SumCheck();
        doWebFragmentXMLMD5SumCheck();
        doSecurityPKIXMLMD5SumCheck();
        doSecurityAPIXMLMD5SumCheck();
        
        // PAM editions also verify the pam360 and amp files.
        if (FeatureEditionMapper.isPAM()) {
        	doSecurityPAMXMLMD5SumCheck();
        	doSecurityAMPXMLMD5SumCheck();
        }
        // Tested separately from PAM, so if both flags were true the amp file would be hashed
        // twice; the second pass gives the same outcome unless the file changes between reads.
        if (FeatureEditionMapper.isRAMOnly()) {
         doSecurityAMPXMLMD5SumCheck();
        }
    }
}
