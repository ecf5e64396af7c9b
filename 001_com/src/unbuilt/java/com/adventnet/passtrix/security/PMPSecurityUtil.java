/*
 * Verifies, when doSecurityChecks is called, that security configuration files match known
 * content. It hashes each file with SHA-256 and compares the hex digest to fixed constants. Each
 * private check takes the server home from the server.dir property, falling back to server.home,
 * then reads either a file under conf or the web-fragment.xml entry inside PMPWebFragment.jar. On
 * a mismatch a check logs a SEVERE message, prints it to the console and throws Exception with a
 * localized text; an IOException becomes an Exception naming the path. doSecurityChecks runs the
 * checks in a fixed order chosen by edition and stops at the first failure.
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
	//hex of Sha256 checksum for security related configuration files
	private static final String SHA256SUM_DIRECTBUILD_SECURITY_XML = "e857e7b6c2c1045c712c794023284470fd1ce54d3826f6cae5f677469cc068a8",SHA256SUM_PPMBUILD_SECURITY_XML = "08373c097e0a3dab68f902d25741b52e8c78e247dcc5dde0bd68b9b52c9d873f";
    /**
     * Each conf file has two accepted digests, one per build variant, and passes if it matches
     * either; the two web fragment digests are single values chosen by edition.
     */
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML = "76193375407d632d25140a2ac0fd6ef2bda942139e8e6afffaea62bc85d84426",SHA256SUM_PPMBUILD_SECURITY_PKI_XML = "daaa7b0e4c574d6133c0eab97f1ae4d33550e7691244e05f3a6710d57f8f3747";
    private static final String SHA256SUM_WEB_FRAGMENT_XML = "25cf5b9246bd23d8343690c60ee6086fbada43ef2277a4af9571d09b69623355";
    private static final String SHA256SUM_WEB_FRAGMENT_PAM_XML = "82a404d902cafe7067b50704995efa3679a9f91e2c768e6ec47bf30ac201914b";
	private static final String SHA256SUM_DIRECTBUILD_SECURITY_API_XML = "5581147106b63d8eec623dd45515d16904705dfbdc59bb2f0361a24cebb3cc63"; //No I18N
	private static final String SHA256SUM_PPMBUILD_SECURITY_API_XML = "536b338504b37a628af3a18367f3f0e5a83e11bb8ad83cc38237e09d6dbc5ac8"; //No I18N
	private static final String SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML = "6a9d96a8dae5838492ea6f2a8488502b4685377668947a9359ab2c187a189b4e"; //No I18N
	private static final String SHA256SUM_PPMBUILD_SECURITY_PAM_XML = "4c1e64980ffa577606b4744d190a10ffd986a1ed9eeff32842cc36ffff1bacb2"; //No I18N
	private static final String SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML = "d73b12efd234492b7b1c89884da93a6be86cc15037ca422a3cfc27960a37f180"; //No I18N
	private static final String SHA256SUM_PPMBUILD_SECURITY_AMP_XML = "913de5cc6c0e2feb0b751bf4b10bbce9ceb1be41355260ee7b786dd67c0ac1de"; //No I18N
	private static final String SHA256SUM_DIRECTBUILD_SECURITY_API_TEMPLATES_XML = "8752f17df8a3e528ab1cc1fc2716e613cad618e9c3347e7dc5158f0396d9c6a2"; //No I18N
	private static final String SHA256SUM_PPMBUILD_SECURITY_API_TEMPLATES_XML = "75d5c133fcb1e6076be25d47590db8c316ff9a3fbdf42788cde6e0c2c6d1c6da"; //No I18N

	/**
	 * If neither property is set, homeDir is null and concatenation yields a path beginning with
	 * "null". That path fails to open and surfaces as the not-available Exception.
	 */
	private static void doSecurityXMLMD5SumCheck() throws Exception {
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir+File.separator+"conf"+File.separator+"security.xml";
		InputStream fis = null;
		try {
			fis = new FileInputStream(securityXMLPath);
			// sha256Hex reads the whole stream and returns lowercase hex, and String.equals is
			// case-sensitive, so the constants must stay in lowercase.
			String secmd5 = DigestUtils.sha256Hex(fis);
            if(!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_XML))) {
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",new String[]{"Security.xml"});
                log.log(Level.SEVERE, errMsg);
				ConsoleOut.println(errMsg);
				// This Exception is not an IOException, so it passes the catch below unchanged
				// while finally still closes the stream.
				throw new Exception(errMsg);
            }
        } catch (IOException e) {
			ConsoleOut.println("security.xml file not available in "+securityXMLPath);
			e.printStackTrace();
			throw new Exception("security.xml file not available in "+securityXMLPath);
        }
		finally{
			safeClose(fis);
		}
    }

	/**
	 * Same flow as the security.xml check, for conf/security-api.xml against its own pair of
	 * digests.
	 */
	private static void doSecurityAPIXMLMD5SumCheck() throws Exception
	{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-api.xml";
		InputStream fis = null;
		try
		{
			fis = new FileInputStream(securityXMLPath);
			String secmd5 = DigestUtils.sha256Hex(fis);
			if(!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_API_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_API_XML)))
			{
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified", new String[]{"Security-api.xml"});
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
     * Same flow for conf/security-pki.xml and its pair of digests.
     */
    private static void doSecurityPKIXMLMD5SumCheck() throws Exception{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir+File.separator+"conf"+File.separator+"security-pki.xml";
		InputStream fis = null;
		try {
			fis = new FileInputStream(securityXMLPath);
			String secmd5 = DigestUtils.sha256Hex(fis);
            if(!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_PKI_XML))){
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",new String[]{"Security-pki.xml"});
				log.log(Level.SEVERE,errMsg);
				ConsoleOut.println(errMsg);
				throw new Exception(errMsg);
            }
        } catch (IOException e) {
			ConsoleOut.println("security-pki.xml file not available in " + securityXMLPath);
			e.printStackTrace();
			throw new Exception("security-pki.xml file not available in "+securityXMLPath);
        }
		finally{
			safeClose(fis);
		}
    }

    /**
     * The jar lives under webapps, in the folder named by ProductUtil.getHomeDirectory(), then
     * WEB-INF/lib. Every entry whose name ends in web-fragment.xml must match the single non-PAM
     * digest; a jar with no such entry lets the method return without error.
     */
    private static void doWebFragmentXMLMD5SumCheck() throws Exception{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String jarFile = homeDir+File.separator+"webapps"+File.separator+ProductUtil.getHomeDirectory()+File.separator+"WEB-INF"+File.separator+"lib"+File.separator+"PMPWebFragment.jar";
		JarFile jar=null;
		InputStream fis = null;
		try {
			jar = new JarFile(jarFile);
			Enumeration<JarEntry> enumEntries=jar.entries();
			JarEntry file;
			while(enumEntries.hasMoreElements())
			{
				file = enumEntries.nextElement();
				if(file.getName().endsWith("web-fragment.xml"))
				{
					// Each matching entry is hashed as soon as it is found, so a mismatch throws
					// before later entries are examined.
					fis = jar.getInputStream(file);
					String webfragmd5 = DigestUtils.sha256Hex(fis);
					if(!webfragmd5.equals(SHA256SUM_WEB_FRAGMENT_XML)) {
						String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified");
						log.log(Level.SEVERE,errMsg);
						ConsoleOut.println(errMsg);
						throw new Exception(errMsg);
					}
				}
			}
        } catch (IOException e) {
			ConsoleOut.println("PMPWebFragment.jar file not available in " + jarFile);
			e.printStackTrace();
			throw new Exception("PMPWebFragment.jar file not available in "+jarFile);
        }
		finally{
			// The entry stream is closed before the jar that produced it.
			safeClose(fis);
			safeClose(jar);
		}
    }
	/**
	 * Same flow for conf/security-pam360.xml and its pair of digests.
	 */
	private static void doSecurityPAMXMLMD5SumCheck() throws Exception{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir+File.separator+"conf"+File.separator+"security-pam360.xml";
		InputStream fis = null;
		try {
			fis = new FileInputStream(securityXMLPath);
			String secmd5 = DigestUtils.sha256Hex(fis);
            if(!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_PAM_XML))){
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",new String[]{"Security-pam360.xml"});
				log.log(Level.SEVERE,errMsg);
				ConsoleOut.println(errMsg);
				throw new Exception(errMsg);
            }
        } catch (IOException e) {
			ConsoleOut.println("security-pam360.xml file not available in " + securityXMLPath);
			e.printStackTrace();
			throw new Exception("security-pam360.xml file not available in "+securityXMLPath);
        }
		finally{
			safeClose(fis);
		}
	}
	/**
	 * Same flow for conf/security-amp.xml; doSecurityChecks reaches it for the PAM edition and for
	 * the RAM-only edition.
	 */
	private static void doSecurityAMPXMLMD5SumCheck() throws Exception{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir+File.separator+"conf"+File.separator+"security-amp.xml";
		InputStream fis = null;
		try {
			fis = new FileInputStream(securityXMLPath);
			String secmd5 = DigestUtils.sha256Hex(fis);
            if(!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_AMP_XML))){
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",new String[]{"Security-amp.xml"});
				log.log(Level.SEVERE,errMsg);
				ConsoleOut.println(errMsg);
				throw new Exception(errMsg);
            }
        } catch (IOException e) {
			ConsoleOut.println("security-amp.xml file not available in " + securityXMLPath);
			e.printStackTrace();
			throw new Exception("security-amp.xml file not available in "+securityXMLPath);
        }
		finally{
			safeClose(fis);
		}
	}

	/**
	 * Reads the same jar path as the non-PAM fragment check but compares against the PAM digest,
	 * so a given jar passes only the check that matches its edition.
	 */
	private static void doPAMWebFragmentXMLSHA256SumCheck() throws Exception{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String jarFile = homeDir+File.separator+"webapps"+File.separator+ProductUtil.getHomeDirectory()+File.separator+"WEB-INF"+File.separator+"lib"+File.separator+"PMPWebFragment.jar";
		JarFile jar=null;
		InputStream fis = null;
		try {
			jar = new JarFile(jarFile);
			Enumeration<JarEntry> enumEntries=jar.entries();
			JarEntry file;
			while(enumEntries.hasMoreElements())
			{
				file = enumEntries.nextElement();
				if(file.getName().endsWith("web-fragment.xml"))
				{
					fis = jar.getInputStream(file);
					String webfragmd5 = DigestUtils.sha256Hex(fis);
					if(!webfragmd5.equals(SHA256SUM_WEB_FRAGMENT_PAM_XML)) {
						String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified");
						log.log(Level.SEVERE,errMsg);
						ConsoleOut.println(errMsg);
						throw new Exception(errMsg);
					}
				}
			}
		} catch (IOException e) {
			ConsoleOut.println("PMPWebFragment.jar file not available in " + jarFile);
			e.printStackTrace();
			throw new Exception("PMPWebFragment.jar file not available in "+jarFile);
		}
		finally{
			safeClose(fis);
			safeClose(jar);
		}
	}

	/**
	 * Same flow for conf/security-api-templates.xml and its pair of digests.
	 */
	private static void doSecurityAPITEMPLATESXMLMD5SumCheck() throws Exception
	{
		String homeDir = System.getProperty("server.dir");
		homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
		String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-api-templates.xml";
		InputStream fis = null;
		try
		{
			fis = new FileInputStream(securityXMLPath);
			String secmd5 = DigestUtils.sha256Hex(fis);
			if(!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_API_TEMPLATES_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_API_TEMPLATES_XML)))
			{
				String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified", new String[]{"Security-api-templates.xml"});
				log.log(Level.SEVERE, errMsg);
				ConsoleOut.println(errMsg);
				throw new Exception(errMsg);
			}
		}
		catch(IOException e)
		{
			ConsoleOut.println("security-api-templates.xml file not available in " + securityXMLPath);
			e.printStackTrace();
			throw new Exception("security-api-templates.xml file not available in " + securityXMLPath);
		}
		finally
		{
			safeClose(fis);
		}
	}

	/**
	 * Swallows and prints close failures, so an error while closing in a finally block never
	 * replaces the exception a check is already throwing.
	 */
	private static void safeClose(InputStream fis) {
		try {
			if(fis != null) {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * JarFile counterpart of the stream close above, with the same null check and swallowed error.
	 */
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
	 * Runs the security.xml check first, then the non-PAM web fragment check, then the pki, api
	 * and api-templates checks for every edition. PAM adds its own fragment, pam360 and amp
	 * checks, and RAM-only adds amp. The first failing check throws, so later checks do not run
	 * and the caller receives that Exception.
	 */
	public static void doSecurityChecks() throws Exception{
		doSecurityXMLMD5SumCheck();
		if(!FeatureEditionMapper.isPAM()){
			doWebFragmentXMLMD5SumCheck();
		}
		doSecurityPKIXMLMD5SumCheck();
		doSecurityAPIXMLMD5SumCheck();
		doSecurityAPITEMPLATESXMLMD5SumCheck();
		if(FeatureEditionMapper.isPAM()){
			doPAMWebFragmentXMLSHA256SumCheck();
			doSecurityPAMXMLMD5SumCheck();
			doSecurityAMPXMLMD5SumCheck();
		}
		// This test does not depend on isPAM, so it adds the amp check even when the PAM block
		// above did not run.
		if(FeatureEditionMapper.isRAMOnly()){
			doSecurityAMPXMLMD5SumCheck();
		}
	}
}
