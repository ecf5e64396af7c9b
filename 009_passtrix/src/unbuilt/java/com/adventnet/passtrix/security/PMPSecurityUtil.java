/*
 * Compares SHA-256 digests of fixed configuration files under the server home directory, and of
 * the web-fragment.xml entry inside a webapp jar, against hard-coded hex digests. Each check finds
 * the home directory from the server.dir system property, falling back to server.home, and streams
 * the file through DigestUtils. On a mismatch it logs, prints to the console and throws. A missing
 * or unreadable file becomes a plain Exception naming its path. doSecurityChecks is the only
 * public entry. It runs the checks in a fixed order and adds edition-dependent ones, and the first
 * failure stops the rest.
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

public class PMPSecurityUtil
{
    private static Logger log = Logger.getLogger(PMPSecurityUtil.class.getName());
    
	/**
	 * Expected lowercase hex SHA-256 digests, compared with case-sensitive equals against
	 * DigestUtils.sha256Hex output. Most files accept either a DIRECTBUILD or a PPMBUILD value, so
	 * any edit to a listed file needs the matching constant changed here.
	 */
	private static final String SHA256SUM_DIRECTBUILD_SECURITY_XML = "0f12c2d45193a9fe7d875baf8350e3eee8c364324b5b3839f8fa11e7fd568e8e";
	private static final String SHA256SUM_PPMBUILD_SECURITY_XML = "6644fda8fcc6d34a17e170bd209eb4a223fa981e8acf8327bd25aa7c9ed9baeb";
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML = "be4d430931063ceca5179d13c39fdc16f65f8d445d8175a64cbc3f173c61b18f";
    private static final String SHA256SUM_PPMBUILD_SECURITY_PKI_XML = "c3502b654fcac0eef4de11a07cd30e98597ffb91d1a16111c4d4b6f908d4c09c";
	/**
	 * The only file with a single accepted digest; the web-fragment check has no second
	 * alternative.
	 */
	private static final String SHA256SUM_WEB_FRAGMENT_XML = "3175eeabb9a883c54a6ea5d22404d6d94e5a04e05a8299d3de804aa93f7ef509";
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_API_XML = "5d14b0cc448c361fe6d85bec59b9153246800d9dcb630a5d4148ba999aa68abf";
    private static final String SHA256SUM_PPMBUILD_SECURITY_API_XML = "0e54ba12b9ad8b5680ac853e4d6ef204cdd6982e5deaeacbdfcef013fdde7870";
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML = "00c6b9b1caa7975d01755e1bf56e7af946402900d4ea856ac7f3e4abd4805668";
    private static final String SHA256SUM_PPMBUILD_SECURITY_PAM_XML = "00343f089a5554b628f5f68f0870aa962558d10c4dc18a30605438812385a3db";
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML = "509844b8f99502bf5271a7f1d5c0a67553359eea077d4a355b124fb9c89e0b29";
    private static final String SHA256SUM_PPMBUILD_SECURITY_AMP_XML = "3fdb737e6b74636ab9ce5c77896fdaa57e4fc5ad981db176d792dbf33a97be07";

    /**
     * Passes only if conf/security.xml hashes to one of its two accepted values. One changed byte,
     * including whitespace or line endings, makes it fail.
     */
    private static void doSecurityXMLMD5SumCheck() throws Exception
    {
        String homeDir = System.getProperty("server.dir");
		// If neither property is set, homeDir stays null and concatenation builds a path beginning
		// with "null"; that path fails to open and surfaces through the not-available branch
		// below.
		homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security.xml";
		InputStream fis = null;
		try
		{
			// A missing file throws FileNotFoundException, an IOException, so it is handled by the
			// catch below rather than escaping.
			fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.sha256Hex(fis);
			// Fails only when the digest matches neither accepted value; matching either one is
			// enough.
			if( !(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_XML)) && !(secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_XML)) )
			{
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
				log.log(Level.SEVERE, errMsg);
				ConsoleOut.println(errMsg);
                // This Exception is not an IOException, so it passes the catch unchanged, while
                // finally still closes the stream.
                throw new Exception(errMsg);
			}
		}
		catch(IOException e)
		{
			ConsoleOut.println("security.xml file not available in " + securityXMLPath);
			e.printStackTrace();
            // The IOException is only printed, not chained, so callers see just the path message.
            throw new Exception("security.xml file not available in " + securityXMLPath);
		}
		finally
		{
			// Runs on every exit path; fis may still be null if the open failed, which safeClose
			// tolerates.
			safeClose(fis);
		}
	}

    /**
     * Same pattern as the security.xml check, applied to conf/security-api.xml with its own pair
     * of accepted digests.
     */
    private static void doSecurityAPIXMLMD5SumCheck() throws Exception
    {
        String homeDir = System.getProperty("server.dir");
		homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-api.xml";
		InputStream fis = null;
		try
		{
			fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.sha256Hex(fis);
			if( !(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_API_XML)) && !(secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_API_XML)) )
			{
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
				log.log(Level.SEVERE, errMsg);
				ConsoleOut.println(errMsg);
                throw new Exception(errMsg);
			}
		}
		catch(IOException e)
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
      * Same pattern, applied to conf/security-pki.xml.
      */
     private static void doSecurityPKIXMLMD5SumCheck() throws Exception
    {
        String homeDir = System.getProperty("server.dir");
		homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pki.xml";
		InputStream fis = null;
		try
		{
			fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.sha256Hex(fis);
			if( !(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML)) && !(secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_PKI_XML)) )
			{
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified");
				log.log(Level.SEVERE, errMsg);
				ConsoleOut.println(errMsg);
                throw new Exception(errMsg);
			}
		}
		catch(IOException e)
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
	 * Opens PMPWebFragment.jar under webapps/<product home directory>/WEB-INF/lib and hashes each
	 * entry whose name ends in web-fragment.xml against the single accepted digest. If the jar
	 * holds no such entry, the loop ends without any comparison and the method returns normally.
	 */
	private static void doWebFragmentXMLMD5SumCheck() throws Exception
	{
		String homeDir = System.getProperty("server.dir");
		homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
		// ProductUtil.getHomeDirectory() supplies the webapp folder name between webapps and
		// WEB-INF.
		String jarFile = homeDir + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "WEB-INF" + File.separator + "lib" + File.separator + "PMPWebFragment.jar";
		JarFile jar = null;
		InputStream fis = null;

        try
        {
            jar = new JarFile(jarFile);
            Enumeration<JarEntry> enumEntries = jar.entries();
            while (enumEntries.hasMoreElements()) 
            {
                JarEntry file = (JarEntry) enumEntries.nextElement();
                // endsWith matches the entry at any depth, e.g. both web-fragment.xml and
                // META-INF/web-fragment.xml.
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
		catch(IOException e)
		{
			// Covers both a missing or unreadable jar (from the JarFile constructor) and read
			// errors while hashing an entry.
			ConsoleOut.println("PMPWebFragment.jar file not available in " + jarFile);
			e.printStackTrace();
            throw new Exception("PMPWebFragment.jar file not available in " + jarFile);
		}
		
		finally
		{
            safeClose(fis);
            // The entry stream is closed before the jar that owns it.
            safeClose(jar);
        }
    }

     /**
      * Same pattern as security.xml, applied to conf/security-pam360.xml; it is called only when
      * FeatureEditionMapper.isPAM() is true.
      */
     private static void doSecurityPAMXMLMD5SumCheck() throws Exception
    {
        String homeDir = System.getProperty("server.dir");
		 homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
		 String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pam360.xml";
		 InputStream fis = null;
		 try
		 {
			 fis = new FileInputStream(securityXMLPath);
			 String secmd5 = DigestUtils.sha256Hex(fis);
			 if( !(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML)) && !(secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_PAM_XML)) )
			 {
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
     * Same pattern, applied to conf/security-amp.xml; it is reached from either edition branch in
     * doSecurityChecks.
     */
    private static void doSecurityAMPXMLMD5SumCheck() throws Exception
    {
        String homeDir = System.getProperty("server.dir");
        homeDir = (homeDir == null) ? System.getProperty("server.home") : homeDir;
        String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-amp.xml";
        InputStream fis = null;
        try
        {
            fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.sha256Hex(fis);
            if( !(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML)) && !(secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_AMP_XML)) )
            {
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
      * Swallows close errors after printing them, so a failing close in a finally block never
      * replaces the check's own exception.
      */
     private static void safeClose(InputStream fis) 
     {
        try
        {
            if(fis != null)
            {
                fis.close();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * JarFile counterpart of the stream overload, with the same null check and swallowed close
     * error.
     */
    private static void safeClose(JarFile jar)
    {
        try
        {
            if(jar != null)
            {
                jar.close();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs the four common checks in sequence, then the edition-specific ones, and propagates the
     * first exception, so later checks are skipped. The two edition tests are independent ifs: if
     * both return true, the AMP check runs twice.
     */
    public static void doSecurityChecks() throws Exception
    {
        doSecurityXMLMD5SumCheck();
        doWebFragmentXMLMD5SumCheck();
        doSecurityPKIXMLMD5SumCheck();
        doSecurityAPIXMLMD5SumCheck();
        // This edition adds the pam360 check as well as the AMP check.
        if(FeatureEditionMapper.isPAM())
        {
			doSecurityPAMXMLMD5SumCheck();
            doSecurityAMPXMLMD5SumCheck();
        }
        // This edition adds only the AMP check.
        if(FeatureEditionMapper.isRAMOnly())
        {
            doSecurityAMPXMLMD5SumCheck();
        }
    }
}
