/*
 * Verifies that a set of configuration files has not changed. Each file is hashed with SHA-256 and
 * its hex digest is compared against fixed expected values. doSecurityChecks is the only public
 * entry point: it runs the private per-file checks in a fixed order and adds one or two more
 * depending on what FeatureEditionMapper reports. Each check resolves the server home from system
 * properties, reads its file, and throws a plain Exception with a localized message on a mismatch,
 * so the first failing check stops all later ones. An unreadable file also ends in an Exception
 * after its path is printed to the console.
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

public class PMPSecurityUtil {

  private static Logger log = Logger.getLogger(PMPSecurityUtil.class.getName());

  /**
   * The expected digests are lowercase hex because sha256Hex returns lowercase and the comparison
   * uses case-sensitive equals. Each XML file accepts either member of a pair of digests, while
   * the web fragment has only one.
   */
  private static final String SHA256SUM_DIRECTBUILD_SECURITY_XML = "e9af23e1a638994e04fccbdbf94b55c1bfabaf15761d0dc88e414a3f79c97782";

  private static final String SHA256SUM_PPMBUILD_SECURITY_XML = "33494ed611bc90c75d0818dd7a02dfc6a4e309a879d1be8e6ca38868ec692c7b";

  private static final String SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML = "137b250decec1fbac5e1d15d883c3f0fac4fc5558f4871a57e3d117fffc05494";

  private static final String SHA256SUM_PPMBUILD_SECURITY_PKI_XML = "49d6861fa4690ecca25edd6720687e9b84548221302ffe05d1703729eff15d94";

  private static final String SHA256SUM_WEB_FRAGMENT_XML = "047da53b258a5bbb6d2b0daa4297e52f921ba99678df451e599ebd4c570a47bd";
  
  private static final String SHA256SUM_DIRECTBUILD_SECURITY_API_XML = "5d14b0cc448c361fe6d85bec59b9153246800d9dcb630a5d4148ba999aa68abf";

  private static final String SHA256SUM_PPMBUILD_SECURITY_API_XML = "0e54ba12b9ad8b5680ac853e4d6ef204cdd6982e5deaeacbdfcef013fdde7870";
  
  private static final String SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML = "00c6b9b1caa7975d01755e1bf56e7af946402900d4ea856ac7f3e4abd4805668";
  private static final String SHA256SUM_PPMBUILD_SECURITY_PAM_XML = "00343f089a5554b628f5f68f0870aa962558d10c4dc18a30605438812385a3db";
  
  private static final String SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML = "a15c97b5251177a3484fb5ef52b806236872ddf36103ae841a24f7eb48fdbef1";
  private static final String SHA256SUM_PPMBUILD_SECURITY_AMP_XML = "ed7237969884694b0c1b9102a46e244ea6faeea69e092a4bbe65a0102ba6777a";

  /**
   * Computes a SHA-256 digest of conf/security.xml under the server home, not an MD5 sum, and
   * compares it with the two accepted values.
   */
  private static void doSecurityXMLMD5SumCheck() throws Exception {
    String homeDir = System.getProperty("server.dir");
    // server.dir takes precedence, and server.home is read only when server.dir is unset.
    homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
    String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security.xml";
    InputStream fis = null;
    try
    {
      fis = new FileInputStream(securityXMLPath);
      // sha256Hex reads the stream to its end and returns 64 hex characters, so the whole file
      // content determines the result.
      String secmd5 = DigestUtils.sha256Hex(fis);
      // The file passes if its digest equals either constant. Any other content, even a single
      // changed byte, gives a different digest and fails.
      if (!((secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_XML)) || (secmd5
        .equals(SHA256SUM_PPMBUILD_SECURITY_XML))))
      {
        String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
        log.log(Level.SEVERE, errMsg);
        ConsoleOut.println(errMsg);
        // This Exception is not an IOException, so the catch below does not intercept it and it
        // reaches the caller, while the finally block still closes the stream.
        throw new Exception(errMsg);
      }
    } catch (IOException e) {
      // A missing or unreadable file becomes a plain Exception naming the path, so callers see the
      // same exception type as for a mismatch. The IOException is printed but not attached as the
      // cause.
      ConsoleOut.println("security.xml file not available in "+ securityXMLPath);
      e.printStackTrace();
      throw new Exception("security.xml file not available in "+ securityXMLPath);
    } finally {
      safeClose(fis);
    }
  }
  /**
   * Follows the same steps as the security.xml check, applied to conf/security-api.xml with its
   * own pair of accepted digests.
   */
  private static void doSecurityAPIXMLMD5SumCheck() throws Exception {
    String homeDir = System.getProperty("server.dir");
    homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
    String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-api.xml";
    InputStream fis = null;
    try
    {
      fis = new FileInputStream(securityXMLPath);
      String secmd5 = DigestUtils.sha256Hex(fis);
      if (!((secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_API_XML)) || (secmd5
        .equals(SHA256SUM_PPMBUILD_SECURITY_API_XML))))
      {
        String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
        log.log(Level.SEVERE, errMsg);
        ConsoleOut.println(errMsg);
        throw new Exception(errMsg);
      }
    } catch (IOException e) {
      ConsoleOut.println("security-api.xml file not available in "+ securityXMLPath);
      e.printStackTrace();
      throw new Exception("security-api.xml file not available in "+ securityXMLPath);
    } finally {
      safeClose(fis);
    }
  }

  /**
   * Follows the same steps as the security.xml check, applied to conf/security-pki.xml with its
   * own pair of accepted digests.
   */
  private static void doSecurityPKIXMLMD5SumCheck() throws Exception {
    String homeDir = System.getProperty("server.dir");
    homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
    String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pki.xml";
    InputStream fis = null;
    try
    {
      fis = new FileInputStream(securityXMLPath);
      String secmd5 = DigestUtils.sha256Hex(fis);

      if (!((secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML)) || (secmd5
        .equals(SHA256SUM_PPMBUILD_SECURITY_PKI_XML))))
      {
        String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
        log.log(Level.SEVERE, errMsg);
        ConsoleOut.println(errMsg);
        throw new Exception(errMsg);
      }
    } catch (IOException e) {
      ConsoleOut.println("security-pki.xml file not available in "+ securityXMLPath);
      e.printStackTrace();
      throw new Exception("security-pki.xml file not available in "+ securityXMLPath);
    } finally {
      safeClose(fis);
    }
  }

  /**
   * Hashes the web-fragment.xml entry inside a jar under the web application's lib folder instead
   * of a file under conf.
   */
  private static void doWebFragmentXMLMD5SumCheck() throws Exception {
    String homeDir = System.getProperty("server.dir");
    homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
    // The jar path is built from the server home, the webapps folder, the directory name returned
    // by ProductUtil.getHomeDirectory(), and WEB-INF/lib.
    String jarFile = homeDir + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "WEB-INF" + File.separator + "lib" + File.separator + "PMPWebFragment.jar";
    JarFile jar = null;
    InputStream fis = null;
    try {
      jar = new JarFile(jarFile);
      Enumeration<JarEntry> enumEntries = jar.entries();
      while (enumEntries.hasMoreElements()) {
        JarEntry file = enumEntries.nextElement();
        // Matching uses endsWith, so an entry ending in web-fragment.xml at any depth is hashed,
        // and every matching entry must equal the single expected digest.
        if (file.getName().endsWith("web-fragment.xml")) {
          fis = jar.getInputStream(file);
          String webfragmd5 = DigestUtils.sha256Hex(fis);
          if (!(webfragmd5.equals(SHA256SUM_WEB_FRAGMENT_XML))) {
            String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified");
            log.log(Level.SEVERE, errMsg);
            ConsoleOut.println(errMsg);
            throw new Exception(errMsg);
          }
        }
      }
    } catch (IOException e) {
      // An IOException from opening the jar or reading an entry is reported as the jar being
      // unavailable and is rethrown as a plain Exception.
      ConsoleOut.println("PMPWebFragment.jar file not available in "+ jarFile);
      e.printStackTrace();
      throw new Exception("PMPWebFragment.jar file not available in "+ jarFile);
    } finally {
      // The entry stream is closed before the jar that produced it.
      safeClose(fis);
      safeClose(jar);
    }
  }

  
  /**
   * Follows the same steps as the security.xml check, for conf/security-pam360.xml. It runs only
   * from the isPAM branch of doSecurityChecks.
   */
  private static void doSecurityPAMXMLMD5SumCheck() throws Exception {
	    String homeDir = System.getProperty("server.dir");
	    homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
	    String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pam360.xml";
	    InputStream fis = null;
	    try
	    {
	      fis = new FileInputStream(securityXMLPath);
	      String secmd5 = DigestUtils.sha256Hex(fis);
	      if (!((secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML)) || (secmd5
	        .equals(SHA256SUM_PPMBUILD_SECURITY_PAM_XML))))
	      {
	        String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
	        log.log(Level.SEVERE, errMsg);
	        ConsoleOut.println(errMsg);
	        throw new Exception(errMsg);
	      }
	    } catch (IOException e) {
	      ConsoleOut.println("security-pam360.xml file not available in "+ securityXMLPath);
	      e.printStackTrace();
	      throw new Exception("security-pam360.xml file not available in "+ securityXMLPath);
	    } finally {
	      safeClose(fis);
	    }
	  }


  /**
   * Follows the same steps as the security.xml check, for conf/security-amp.xml. It runs when
   * either isPAM or isRAMOnly is true.
   */
  private static void doSecurityAMPXMLMD5SumCheck() throws Exception {
	    String homeDir = System.getProperty("server.dir");
	    homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
	    String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-amp.xml";
	    InputStream fis = null;
	    try
	    {
	      fis = new FileInputStream(securityXMLPath);
	      String secmd5 = DigestUtils.sha256Hex(fis);
	      if (!((secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML)) || (secmd5
	        .equals(SHA256SUM_PPMBUILD_SECURITY_AMP_XML))))
	      {
	        String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
	        log.log(Level.SEVERE, errMsg);
	        ConsoleOut.println(errMsg);
	        throw new Exception(errMsg);
	      }
	    } catch (IOException e) {
	      ConsoleOut.println("security-amp.xml file not available in "+ securityXMLPath);
	      e.printStackTrace();
	      throw new Exception("security-amp.xml file not available in "+ securityXMLPath);
	    } finally {
	      safeClose(fis);
	    }
	  }

  
  /**
   * Close failures are printed rather than thrown, so an error while closing in a finally block
   * cannot replace the exception raised by a check.
   */
  private static void safeClose(InputStream fis) {
    try {
      if (fis != null)
        fis.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static void safeClose(JarFile jar) {
    try {
      if (jar != null)
        jar.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns normally only if every applicable check passes. security.xml, the web fragment,
   * security-pki.xml and security-api.xml are always checked, in that order. isPAM adds the pam360
   * and amp files, and isRAMOnly adds the amp file.
   */
  public static void doSecurityChecks() throws Exception {
    doSecurityXMLMD5SumCheck();
    doWebFragmentXMLMD5SumCheck();
    doSecurityPKIXMLMD5SumCheck();
    doSecurityAPIXMLMD5SumCheck();
    if(FeatureEditionMapper.isPAM()){
      doSecurityPAMXMLMD5SumCheck();
      doSecurityAMPXMLMD5SumCheck();
    }
    if(FeatureEditionMapper.isRAMOnly()){
    	doSecurityAMPXMLMD5SumCheck();
    }
  }
}
