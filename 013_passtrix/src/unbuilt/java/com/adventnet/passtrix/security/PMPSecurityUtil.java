/*
 * Checks that security configuration files under the server's conf directory, and the
 * web-fragment.xml inside a bundled jar, still have one of a fixed set of MD5 digests.
 * doSecurityChecks runs the checks in a fixed order, and the first mismatch or unreadable file
 * ends the run with an Exception whose message is also printed to the console. Each check finds
 * the home directory from the server.dir system property, falling back to server.home, and closes
 * its streams through the safeClose helpers in a finally block.
 */
package com.adventnet.passtrix.security;

import com.adventnet.i18n.I18N;
import com.adventnet.mfw.ConsoleOut;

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

public class PMPSecurityUtil {
    
    private static Logger log = Logger.getLogger(PMPSecurityUtil.class.getName());
    
    // These MD5 sum corresponds to security.xml file present in different build (DirecBuild / Respective PPMBuild)
    private static final String MD5SUM_DIRECTBUILD_SECURITY_XML = "e69892538f8bbdba5ccdabf277f5e018";
    private static final String MD5SUM_PPMBUILD_SECURITY_XML = "de4097e43d1a7f57b36399bdc15bdbf4";
    
    // These MD5 sum corresponds to security-pki.xml file present in different build (DirecBuild / Respective PPMBuild)
    private static final String MD5SUM_DIRECTBUILD_SECURITY_PKI_XML = "b368f431661bef0a1e68f0d5d698d5ca";
    private static final String MD5SUM_PPMBUILD_SECURITY_PKI_XML = "4e70ccd1e16820238c26bd16c70b0925";
    
    // This MD5 sum corresponds to web-fragment.xml file
    private static final String MD5SUM_WEB_FRAGMENT_XML = "5f7d0934f7760d0c0c051d0beba84b95";
    
    // These MD5 sum corresponds to security-api.xml file present in different build (DirecBuild / Respective PPMBuild)
    private static final String MD5SUM_DIRECTBUILD_SECURITY_API_XML = "78d00d52fa4c4ae1323971386f506b1f";
    private static final String MD5SUM_PPMBUILD_SECURITY_API_XML = "092cec1867355c67e40784035e96598e";

    // These MD5 sum corresponds to security-amp.xml file present in different build (DirecBuild / Respective PPMBuild)
    private static final String MD5SUM_DIRECTBUILD_SECURITY_AMP_XML = "00f257e674ff7c6d94d0341a81d38c8e";
    private static final String MD5SUM_PPMBUILD_SECURITY_AMP_XML = "a910024e3a05ed6581c2a636eeb04bae";

    /**
     * Maps the module to one file name and two accepted digests, and the file passes if its hex
     * digest equals either one. Any module other than PMP, PKI or AMP leaves fileName empty and
     * both digests null, so the path names the conf directory itself and the check cannot pass.
     */
    private static void doSecurityXMLMD5SumCheck(String module) throws Exception {
        String homeDir = System.getProperty("server.dir");
        // If both properties are unset, string concatenation turns the null into the text "null"
        // at the start of the path.
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        String fileName = "";
        String md5sum_DirecBuild = null;
        String md5sum_PPMBuild = null;
        if("PMP".equals(module)){
        	fileName = "security.xml";
        	md5sum_DirecBuild = MD5SUM_DIRECTBUILD_SECURITY_XML;
            md5sum_PPMBuild = MD5SUM_PPMBUILD_SECURITY_XML;
        }
        else if("PKI".equals(module))
        {
        	fileName = "security-pki.xml";
        	md5sum_DirecBuild = MD5SUM_DIRECTBUILD_SECURITY_PKI_XML;
            md5sum_PPMBuild = MD5SUM_PPMBUILD_SECURITY_PKI_XML;
        }
        else if("AMP".equals(module)){
        	fileName = "security-amp.xml";
        	md5sum_DirecBuild = MD5SUM_DIRECTBUILD_SECURITY_AMP_XML;
            md5sum_PPMBuild = MD5SUM_PPMBUILD_SECURITY_AMP_XML;
        }
        String securityXMLPath = homeDir + File.separator + "conf" + File.separator + fileName;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(securityXMLPath);
            // md5Hex reads the whole stream and returns 32 lowercase hex characters, so the
            // expected constants must be lowercase for equals to match.
            String secmd5 = DigestUtils.md5Hex(fis);
            // A null expected digest never equals the computed one, so a file passes only by
            // matching a real constant.
            if (!secmd5.equals(md5sum_DirecBuild) && !secmd5.equals(md5sum_PPMBuild)) {
                String errMsg = I18N.getMsg("java.PMPSecurityUtil.security_configuration_modified");
                log.log(Level.SEVERE, errMsg);
                ConsoleOut.println(errMsg);
                throw new Exception(errMsg);
            }
        } 
        catch (IOException e) {
            ConsoleOut.println(fileName + " file not available in " + securityXMLPath);
            e.printStackTrace();
            throw new Exception(fileName + " file not available in " + securityXMLPath);
        }finally{
        	// This runs on both success and failure; when the open itself failed, fis is still
        	// null and safeClose skips it.
        	safeClose(fis);
        }
    }

    /**
     * Performs the same comparison as doSecurityXMLMD5SumCheck("PKI"), with the path and both
     * digests fixed in the method.
     */
    private static void doSecurityPKIXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pki.xml";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.md5Hex(fis);
            if (!secmd5.equals(MD5SUM_DIRECTBUILD_SECURITY_PKI_XML) && !secmd5.equals(MD5SUM_PPMBUILD_SECURITY_PKI_XML)) {
                String errMsg = I18N.getMsg("java.PMPSecurityUtil.security_configuration_modified");
                log.log(Level.SEVERE, errMsg);
                ConsoleOut.println(errMsg);
                throw new Exception(errMsg);
            }
        } 
        catch (IOException e) {
            ConsoleOut.println("security-pki.xml file not available in " + securityXMLPath);
            e.printStackTrace();
            throw new Exception("security-pki.xml file not available in " + securityXMLPath);
        }finally{
        	safeClose(fis);
        }
    }

    /**
     * Opens PMPWebFragment.jar under webapps/Amp/WEB-INF/lib and hashes every entry whose name
     * ends with web-fragment.xml against the single expected digest. If no entry has such a name,
     * the loop finds nothing and the check passes.
     */
    private static void doWebFragmentXMLMD5SumCheck() throws Exception {
    	
    	String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        String jarFile = homeDir + File.separator + "webapps" + File.separator + "Amp" + File.separator + "WEB-INF" + File.separator + "lib" + File.separator + "PMPWebFragment.jar";
        JarFile jar = null;
        InputStream fis = null;
        try
        {
        	jar = new JarFile(jarFile);
        	Enumeration<JarEntry> enumEntries = jar.entries();
        	while (enumEntries.hasMoreElements()) 
    		{
    			JarEntry file = enumEntries.nextElement();
    			if(file.getName().endsWith("web-fragment.xml"))
    			{
    				fis = jar.getInputStream(file);
    				String webfragmd5 = DigestUtils.md5Hex(fis);
    				if(!webfragmd5.equals(MD5SUM_WEB_FRAGMENT_XML))
    				{
    					String errMsg = I18N.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified");
    					log.log(Level.SEVERE, errMsg);
    	                ConsoleOut.println(errMsg);
    	                throw new Exception(errMsg);
    				}
    			}
    		}
        }
        catch(IOException e)
        {
        	ConsoleOut.println("PMPWebFragment.jar file not available in " + jarFile);
            e.printStackTrace();
            throw new Exception("PMPWebFragment.jar file not available in " + jarFile);
        }
        finally
        {
        	// The entry stream is read from the open jar, so it is closed before the jar.
        	safeClose(fis);
        	safeClose(jar);
        }
    }

	/**
	 * A close failure is only printed, so it never replaces the check's own result or exception.
	 */
	private static void safeClose(InputStream fis) {
		try{
        	if(fis != null){
        		fis.close();
        	}
        }
        catch(IOException e){
        	e.printStackTrace();
        }
	}

	private static void safeClose(JarFile jar) {
		try {
			if(jar != null){
				jar.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The checks run in sequence and the first one that throws stops the rest, so callers must
	 * treat any Exception as a failed check.
	 */
	public static void doSecurityChecks() throws Exception {
		doSecurityXMLMD5SumCheck("PMP"); // check security.xml
		doWebFragmentXMLMD5SumCheck(); //check web-fragment.xml
		doSecurityXMLMD5SumCheck("PKI"); // check security-pki.xml
		doSecurityXMLMD5SumCheck("AMP"); // check security-amp.xml
	}
}
