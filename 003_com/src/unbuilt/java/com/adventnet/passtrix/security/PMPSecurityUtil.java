/*
 * Checks at startup that three deployed configuration files still match fixed MD5 digests:
 * security.xml, web.xml, and the web-fragment.xml entry inside PMPWebFragment.jar.
 * doSecurityChecks runs the checks in that order. The first digest mismatch or unreadable file
 * logs a message, prints it to the console and throws, so later checks are skipped. Each check
 * finds the install directory from the server.dir system property and falls back to server.home.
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
    
    //security.xml MD5Sum values
    private static final String MD5SUM_DIRECTBUILD_SECURITY_XML = "05f00274582f1334295f56d0ddf31a47";
    /**
     * Each file has two accepted digests, one per build variant; any other digest fails the check.
     */
    private static final String MD5SUM_PPMBUILD_SECURITY_XML = "9c2f3b286b76a643270b1a90f3a4d104";
    //web.xml MD5Sum values
    private static final String MD5SUM_DIRECTBUILD_WEB_XML = "676576b4d4faba2860d1fdb158408186";
    private static final String MD5SUM_PPMBUILD_WEB_XML = "552c7af2599ce0e82cdcf964d4390937";
    //web-fragment.xml MD5Sum value: same for both directbuild and ppmbuild
    private static final String MD5SUM_WEB_FRAGMENT_XML = "2efe914a97314c99bcd0ebd562eb69db";
    
    private static void doSecurityXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        // If neither property is set, the path starts with the literal text "null" and the open
        // fails as an IOException.
        homeDir = homeDir == null ? System.getProperty("server.home"):homeDir;
        final String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security.xml";
        InputStream fis = null;
        try {
            fis = new FileInputStream(securityXMLPath);
            // md5Hex reads the whole stream and returns lowercase hex, so the constants must stay
            // lowercase to compare equal.
            String secmd5 = DigestUtils.md5Hex(fis);
            if (!(secmd5.equals(MD5SUM_DIRECTBUILD_SECURITY_XML) || secmd5.equals(MD5SUM_PPMBUILD_SECURITY_XML)))
            {
              String errMsg = I18N.getMsg("java.PMPSecurityUtil.security_configuration_modified");
              log.log(Level.SEVERE,errMsg);
              ConsoleOut.println(errMsg);
              // This Exception is not an IOException, so it skips the catch below and reaches the
              // caller; the finally block still closes the stream.
              throw new Exception(errMsg);
            }
        } 
        catch (IOException e) {
            // Any IOException, including a read failure after a successful open, is reported as
            // the file being unavailable.
            ConsoleOut.println("security.xml file not available in " + securityXMLPath);
            e.printStackTrace();
            throw new Exception("security.xml file not available in " + securityXMLPath);  
        } 
        finally {
            safeClose(fis);
        }
    }
    
    private static void doWebXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home"):homeDir;
        final String webXMLPath = homeDir + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + "WEB-INF" + File.separator + "web.xml";
        InputStream fis = null;
        try {
            fis = new FileInputStream(webXMLPath);
            String webmd5 = DigestUtils.md5Hex(fis);
            if (!(webmd5.equals(MD5SUM_DIRECTBUILD_WEB_XML) || webmd5.equals(MD5SUM_PPMBUILD_WEB_XML)))
            {
              String errMsg = I18N.getMsg("java.PMPSecurityUtil.webxml_configuration_modified");
              log.log(Level.SEVERE,errMsg);
              ConsoleOut.println(errMsg);
              throw new Exception(errMsg);
            }
        } 
        catch (IOException e) {
            ConsoleOut.println("web.xml file not available in " + webXMLPath);
            e.printStackTrace();
            throw new Exception("web.xml file not available in " + webXMLPath);  
        } 
        finally {
            safeClose(fis);
        }
    }
    
    private static void doWebFragmentXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home"):homeDir;
        final String jarFile = homeDir + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + "WEB-INF" + File.separator + "lib" + File.separator + "PMPWebFragment.jar";
        JarFile jar = null;
        InputStream fis = null;
        try {
            jar = new JarFile(jarFile);
            Enumeration<JarEntry> enumEntries = jar.entries();
            JarEntry file;
            while (enumEntries.hasMoreElements()) {
                file = (JarEntry) enumEntries.nextElement();
                // Every entry whose name ends with "web-fragment.xml" is checked. If the jar holds
                // no such entry, the loop ends and the check passes.
                if (file.getName().endsWith("web-fragment.xml")) {
                  fis = jar.getInputStream(file);
                  String webfragmd5 = DigestUtils.md5Hex(fis);
                  if (!webfragmd5.equals(MD5SUM_WEB_FRAGMENT_XML))
                  {
                    String errMsg = I18N.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified");
                    log.log(Level.SEVERE,errMsg);
                    ConsoleOut.println(errMsg);
                    throw new Exception(errMsg);
                  }
                }
            }
        } 
        catch (IOException e) {
            ConsoleOut.println("PMPWebFragment.jar file not available in " + jarFile);
            e.printStackTrace();
            throw new Exception("PMPWebFragment.jar file not available in " + jarFile);  
        }
        finally {
            // Closes the stream before the jar that produced it.
            safeClose(fis);
            safeClose(jar);
        }
    }    
    
    /**
     * Swallows close failures, so a failing close inside a finally block cannot replace the
     * exception already being thrown.
     */
    private static void safeClose(InputStream fis) {
      try {
          if (fis != null) fis.close();
      } catch (IOException e) {
            e.printStackTrace();
      }
    }
    
    private static void safeClose(JarFile jar) {
      try {
          if (jar != null) jar.close();
      } catch (IOException e) {
            e.printStackTrace();
      }
    }   
    
    /**
     * Entry point; it throws on the first failed check in the order security.xml, web.xml,
     * web-fragment.xml.
     */
    public static void doSecurityChecks() throws Exception 
    {
      doSecurityXMLMD5SumCheck();
      doWebXMLMD5SumCheck();
      doWebFragmentXMLMD5SumCheck();        
    }
    
}
