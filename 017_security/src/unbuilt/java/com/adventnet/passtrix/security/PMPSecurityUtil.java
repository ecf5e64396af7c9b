/*
 * Checks that shipped configuration files are unaltered by computing the MD5 hex digest of each
 * and comparing it with fixed expected values. doSecurityChecks is the entry point and runs the
 * per-file checks in turn. Each check finds the server home from system properties, hashes the
 * file or jar entry with DigestUtils, and throws an Exception with a localized message on a
 * mismatch. A missing or unreadable file becomes an Exception naming the path, and streams are
 * closed through the safeClose overloads in finally blocks.
 */
package com.adventnet.passtrix.security;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.I18NUserUtil;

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
	/**
	 * Mismatches are logged at SEVERE here and also printed to the console.
	 */
	private static Logger log = Logger.getLogger(PMPSecurityUtil.class.getName());

	// PPMBUILD and Directbuild md5sum of security.xml
	private static final String MD5SUM_DIRECTBUILD_SECURITY_XML = "654cb966528f359111391cda18eb9ce3";
	/**
	 * Each file has two accepted digests, and a file passes if its hash equals either one.
	 */
	private static final String MD5SUM_PPMBUILD_SECURITY_XML = "411d00aed0c243efe12ab6aa0ef205be";

	// PPMBUILD and Directbuild md5sum of security-pki.xml
	private static final String MD5SUM_DIRECTBUILD_SECURITY_PKI_XML = "97d8079065568a30557856300b25ff23";
	private static final String MD5SUM_PPMBUILD_SECURITY_PKI_XML = "c183f4b08cdb065389d3d42784e2f69e";

	// md5sum of web-fragment.xml inside PMPWebFragment.jar
	private static final String MD5SUM_WEB_FRAGMENT_XML = "5f7d0934f7760d0c0c051d0beba84b95";

	// PPMBUILD and Directbuild md5sum of security-api.xml
	private static final String MD5SUM_DIRECTBUILD_SECURITY_API_XML = "1643ab6b3403085a8b7e83aa1a679941";
	private static final String MD5SUM_PPMBUILD_SECURITY_API_XML = "f097ec1871f2e03344e34a690f8a8477";

	// PPMBUILD and Directbuild md5sum of security-amp.xml
	private static final String MD5SUM_DIRECTBUILD_SECURITY_AMP_XML = "110bbe80ea54fd8928cf1ddcc3f25710";
	private static final String MD5SUM_PPMBUILD_SECURITY_AMP_XML = "a3156a11045963aaab321df72cf592c5";

	/**
	 * Maps the module key to a file under conf and its pair of accepted digests; for example,
	 * "PKI" checks conf/security-pki.xml against the two PKI constants.
	 */
	private static void doSecurityXMLMD5SumCheck(String module) throws Exception {
		FileInputStream fis = null;
		String fileName = "";
		String md5sum_DirecBuild = null;
		String md5sum_PPMBuild = null;
		String homeDir = System.getProperty("server.dir");
		// server.dir takes precedence and server.home is the fallback. If both are unset, the path
		// begins with "null", opening fails, and the failure is reported as file not available.
		homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
		if ("PMP".equals(module)) {
			fileName = "security.xml";
			md5sum_DirecBuild = PMPSecurityUtil.MD5SUM_DIRECTBUILD_SECURITY_XML;
			md5sum_PPMBuild = PMPSecurityUtil.MD5SUM_PPMBUILD_SECURITY_XML;
		} else if ("PKI".equals(module)) {
			fileName = "security-pki.xml";
			md5sum_DirecBuild = PMPSecurityUtil.MD5SUM_DIRECTBUILD_SECURITY_PKI_XML;
			md5sum_PPMBuild = PMPSecurityUtil.MD5SUM_PPMBUILD_SECURITY_PKI_XML;
		} else if ("AMP".equals(module)) {
			fileName = "security-amp.xml";
			md5sum_DirecBuild = PMPSecurityUtil.MD5SUM_DIRECTBUILD_SECURITY_AMP_XML;
			md5sum_PPMBuild = PMPSecurityUtil.MD5SUM_PPMBUILD_SECURITY_AMP_XML;
		}
		String securityXMLPath = homeDir + File.separator + "conf" + File.separator + fileName;
		try {
			fis = new FileInputStream(securityXMLPath);
			// md5Hex reads the stream to its end and returns lowercase hex, which is compared by
			// exact string equality with the constants.
			String secmd5 = DigestUtils.md5Hex(fis);
			if (!((secmd5.equals(md5sum_DirecBuild)) || (secmd5.equals(md5sum_PPMBuild)))) {
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
				log.log(Level.SEVERE, errMsg);
				ConsoleOut.println(errMsg);

				// This plain Exception is not an IOException, so it escapes the catch below
				// unchanged and the caller sees the localized message.
				throw new Exception(errMsg);
			}
		} catch (IOException e) {
			ConsoleOut.println(fileName + " file not available in " + securityXMLPath);
			e.printStackTrace();
			throw new Exception(fileName + " file not available in " + securityXMLPath);
		} finally {
			PMPSecurityUtil.safeClose(fis);
		}
	}

	/**
	 * Performs the same comparison as the "PKI" branch of doSecurityXMLMD5SumCheck, with the file
	 * name and digests fixed.
	 */
	private static void doSecurityPKIXMLMD5SumCheck() throws Exception {
		FileInputStream fis = null;
		String homeDir = System.getProperty("server.dir");
		homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pki.xml";
		try {
			fis = new FileInputStream(securityXMLPath);
			String secmd5 = DigestUtils.md5Hex(fis);
			if (!((secmd5.equals(PMPSecurityUtil.MD5SUM_DIRECTBUILD_SECURITY_PKI_XML))
					|| (secmd5.equals(PMPSecurityUtil.MD5SUM_PPMBUILD_SECURITY_PKI_XML)))) {
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
				log.log(Level.SEVERE, errMsg);
				ConsoleOut.println(errMsg);

				throw new Exception(errMsg);
			}
		} catch (IOException e) {
			ConsoleOut.println("security-pki.xml file not available in " + securityXMLPath);
			e.printStackTrace();
			throw new Exception("security-pki.xml file not available in " + securityXMLPath);
		} finally {
			PMPSecurityUtil.safeClose(fis);
		}
	}

	/**
	 * Scans PMPWebFragment.jar under webapps/Amp/WEB-INF/lib. Every entry whose name ends with
	 * web-fragment.xml must match the single expected digest, which has no alternative.
	 */
	private static void doWebFragmentXMLMD5SumCheck() throws Exception {
		String homeDir = System.getProperty("server.dir");
		homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
		String jarFile = homeDir + File.separator + "webapps" + File.separator + "Amp" + File.separator + "WEB-INF"
				+ File.separator + "lib" + File.separator + "PMPWebFragment.jar";
		JarFile jar = null;
		InputStream fis = null;
		try {
			jar = new JarFile(jarFile);
			Enumeration<JarEntry> enumEntries = jar.entries();
			while (enumEntries.hasMoreElements()) {
				JarEntry file = enumEntries.nextElement();
				if (file.getName().endsWith("web-fragment.xml")) {
					fis = jar.getInputStream(file);
					String webfragmd5 = DigestUtils.md5Hex(fis);
					if (!(webfragmd5.equals(PMPSecurityUtil.MD5SUM_WEB_FRAGMENT_XML))) {
						String errMsg = I18NUserUtil
								.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified");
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
			// The entry stream is closed before the jar that owns it.
			PMPSecurityUtil.safeClose(fis);
			PMPSecurityUtil.safeClose(jar);
		}
	}

	/**
	 * Close failures are printed and swallowed so they do not replace an exception thrown from the
	 * try block.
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
	 * Runs the checks in a fixed order. The first failure throws and skips the checks after it, so
	 * a call reports at most one problem.
	 */
	public static void doSecurityChecks() throws Exception {
		PMPSecurityUtil.doSecurityXMLMD5SumCheck("PMP");
		PMPSecurityUtil.doWebFragmentXMLMD5SumCheck();
		PMPSecurityUtil.doSecurityXMLMD5SumCheck("PKI");
		PMPSecurityUtil.doSecurityXMLMD5SumCheck("AMP");
	}
}
