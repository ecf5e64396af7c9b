/*
 * Verifies at startup that installed security configuration files are unchanged. It hashes each
 * file with MD5 and compares the hex digest against constants. doSecurityChecks is the public
 * entry point and runs the per-file checks in a fixed order. The first mismatch or unreadable file
 * throws an Exception that skips the remaining checks. Each check finds the install root from the
 * server.dir system property, falling back to server.home, and closes its streams in a finally
 * block through the safeClose helpers.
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

	//security.xml
	private static final String MD5SUM_DIRECTBUILD_SECURITY_XML 	= "8ee78ba324d021a704f0caf6ecd96203"; //org.apache.commons.codec.digest.DigestUtils.md5Hex 
	private static final String MD5SUM_PPMBUILD_SECURITY_XML 	= "233a41f8b1f4865ce2eeda1ec501bf0e";	 //org.apache.commons.codec.digest.DigestUtils.md5Hex 
	//security-pki.xml
	private static final String MD5SUM_DIRECTBUILD_SECURITY_PKI_XML = "b368f431661bef0a1e68f0d5d698d5ca"; //org.apache.commons.codec.digest.DigestUtils.md5Hex
	private static final String MD5SUM_PPMBUILD_SECURITY_PKI_XML = "4e70ccd1e16820238c26bd16c70b0925";	 //org.apache.commons.codec.digest.DigestUtils.md5Hex
	//web-fragment.xml
	private static final String MD5SUM_WEB_FRAGMENT_XML = "5f7d0934f7760d0c0c051d0beba84b95";
	//security-api.xml
	private static final String MD5SUM_DIRECTBUILD_SECURITY_API_XML = "78d00d52fa4c4ae1323971386f506b1f";
	private static final String MD5SUM_PPMBUILD_SECURITY_API_XML 	= "092cec1867355c67e40784035e96598e";

    //security-amp.xml
	private static final String MD5SUM_DIRECTBUILD_SECURITY_AMP_XML = "bccd722143d20712478821081d999cc2";
	private static final String MD5SUM_PPMBUILD_SECURITY_AMP_XML 	= "8e98270fe02e32db4bd0699b9fc2d28e";
	
	
	/**
	 * Maps the module to its file under the conf folder and its two accepted digests, one per
	 * build variant: PMP to security.xml, PKI to security-pki.xml and AMP to security-amp.xml. Any
	 * other module leaves the file name empty and both digests null. The call then ends in an
	 * exception, either from opening the bare conf path or from the comparison.
	 */
	private static void doSecurityXMLMD5SumCheck(String module) throws Exception{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String fileName = ""; 
		String md5sum_DirecBuild = null;
		String md5sum_PPMBuild = null;
		if("PMP".equals(module)) {
			fileName = "security.xml";
			md5sum_DirecBuild = MD5SUM_DIRECTBUILD_SECURITY_XML;
			md5sum_PPMBuild = MD5SUM_PPMBUILD_SECURITY_XML;
		} else if("PKI".equals(module)){
			fileName = "security-pki.xml";
			md5sum_DirecBuild = MD5SUM_DIRECTBUILD_SECURITY_PKI_XML;
			md5sum_PPMBuild = MD5SUM_PPMBUILD_SECURITY_PKI_XML;
		} else if("AMP".equals(module)) {
		    fileName = "security-amp.xml";
		    md5sum_DirecBuild = MD5SUM_DIRECTBUILD_SECURITY_AMP_XML;
		    md5sum_PPMBuild = MD5SUM_PPMBUILD_SECURITY_AMP_XML;
		}
		String securityXMLPath = homeDir + File.separator + "conf" + File.separator + fileName;
		InputStream fis = null;
		try {
			fis = new FileInputStream(securityXMLPath);
			//compare the md5sum of the file in the installation folder against the known build md5sums
			String secmd5 = DigestUtils.md5Hex(fis);			
			// md5Hex yields lowercase hex, matching the constants. Exact equality means a file
			// passes when it equals either build's digest and fails on any one-byte change.
			if(!((secmd5.equals(md5sum_DirecBuild)) ||
				(secmd5.equals(md5sum_PPMBuild))) ){
				String errMsg = I18N.getMsg("java.PMPSecurityUtil.security_configuration_modified"); //No I18N
				log.log(Level.SEVERE, errMsg);
				ConsoleOut.println(errMsg);
				// This is not an IOException, so it bypasses the catch below and reaches the
				// caller after finally closes the stream.
				throw new Exception(errMsg);
			}
		} catch (IOException e) {
			ConsoleOut.println(fileName+" file not available in " + securityXMLPath);
			e.printStackTrace();
			throw new Exception(fileName+" file not available in " + securityXMLPath);
		} finally{
			safeClose(fis);
		}
		
	}
	
	/**
	 * Checks security-pki.xml alone against its two accepted digests. The outcome is the same as
	 * doSecurityXMLMD5SumCheck with PKI.
	 */
	private static void doSecurityPKIXMLMD5SumCheck() throws Exception{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pki.xml";
		InputStream fis = null;
		try {
			fis = new FileInputStream(securityXMLPath);
			//compare the md5sum of security-pki.xml in the installation folder against the known build md5sums
			String secmd5 = DigestUtils.md5Hex(fis);			
			if(!((secmd5.equals(MD5SUM_DIRECTBUILD_SECURITY_PKI_XML)) ||
				(secmd5.equals(MD5SUM_PPMBUILD_SECURITY_PKI_XML))) ){
				String errMsg = I18N.getMsg("java.PMPSecurityUtil.security_configuration_modified"); //No I18N
				log.log(Level.SEVERE, errMsg);
				ConsoleOut.println(errMsg);
				throw new Exception(errMsg);
			}
		} catch (IOException e) {
			ConsoleOut.println("security-pki.xml file not available in " + securityXMLPath);
			e.printStackTrace();
			throw new Exception("security-pki.xml file not available in " + securityXMLPath);
		} finally{
			safeClose(fis);
		}
		
	}
	
	/**
	 * Opens PMPWebFragment.jar under webapps/Amp/WEB-INF/lib and checks every entry whose name
	 * ends with web-fragment.xml against the single expected digest. If no entry has that suffix,
	 * the method returns without throwing.
	 */
	private static void doWebFragmentXMLMD5SumCheck() throws Exception{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String jarFile = homeDir +  File.separator + "webapps" + File.separator + "Amp" + File.separator + "WEB-INF" + File.separator + "lib" +  File.separator + "PMPWebFragment.jar";
		JarFile jar = null;
		InputStream fis = null;
		try{
			jar = new JarFile(jarFile);
			Enumeration<JarEntry> enumEntries = jar.entries();
		    while (enumEntries.hasMoreElements()) {
		        JarEntry file = enumEntries.nextElement();
		        if(file.getName().endsWith("web-fragment.xml")){
					fis = jar.getInputStream(file);
					//compare the md5sum of web-fragment.xml inside the installed jar against the known build md5sum
					String webfragmd5 = DigestUtils.md5Hex(fis);			
					if(!webfragmd5.equals(MD5SUM_WEB_FRAGMENT_XML)){
						String errMsg = I18N.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified"); //No I18N
						log.log(Level.SEVERE, errMsg);
						ConsoleOut.println(errMsg);
						throw new Exception(errMsg);
					}
		        }
		    }
		} catch (IOException e) {
			ConsoleOut.println("PMPWebFragment.jar file not available in " + jarFile);
			e.printStackTrace();
			throw new Exception("PMPWebFragment.jar file not available in " + jarFile);
		} finally {
			safeClose(fis);
			safeClose(jar);
		}
	}
	
	/**
	 * Close failures are printed and swallowed, so an IOException on close does not replace an
	 * exception already leaving the try block.
	 */
	private static void safeClose(InputStream fis) {
		try {
			if(fis != null) fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void safeClose(JarFile jar) {
		try {
			if(jar != null) jar.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Checks security.xml, web-fragment.xml, security-pki.xml, then security-amp.xml. Nothing is
	 * caught here, so the first failure propagates and later files go unchecked.
	 */
	public static void doSecurityChecks() throws Exception {
		doSecurityXMLMD5SumCheck("PMP");
		doWebFragmentXMLMD5SumCheck();
		doSecurityXMLMD5SumCheck("PKI");		
		doSecurityXMLMD5SumCheck("AMP");
	}
}
