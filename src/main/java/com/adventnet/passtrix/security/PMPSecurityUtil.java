/*
 * Verifies at startup that shipped configuration files are unmodified by hashing each one with
 * SHA-256 and comparing the hex digest to fixed expected values. The public doSecurityChecks calls
 * the private per-file checks in a fixed order and uses FeatureEditionMapper to pick the
 * edition-specific ones. The first check that fails throws, so later files are not examined. Each
 * check resolves the server home from the "server.dir" system property, falling back to
 * "server.home", then reads either a file under conf or the web-fragment.xml entries inside
 * PMPWebFragment.jar. A digest mismatch is logged at SEVERE, printed to the console and thrown,
 * while a read failure is reported as the file being unavailable.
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
 * This utility class is used to do security related checks on the shipped configuration files.
 */

public class PMPSecurityUtil {
    /**
     * Shared logger, used only for the SEVERE mismatch messages; read failures go to the console
     * and a printed stack trace instead.
     */
    private static Logger   log      = Logger.getLogger(PMPSecurityUtil.class.getName());

	/*
	 * Expected SHA-256 sums of the configuration files shipped with the build.
	 * If a configuration file is changed, its sum has to be updated here.
	 *
	 * SHA256SUM_WEB_FRAGMENT_XML -->sha256hex sum of the web-fragment.xml file
	 * inside PMPWebFragment.jar ships with build
	 */

    private static final String SHA256SUM_DIRECTBUILD_SECURITY_XML             = "73fb550bd325c5287ecd109cec18027518853477c596d6eac697f19db4023665";

    /**
     * Second accepted digest for security.xml; the check passes when the file matches either this
     * value or the direct-build value above.
     */
    private static final String SHA256SUM_PPMBUILD_SECURITY_XML                = "c76dcfa42503fe57134212c56174d90331401b8229252ed299d93210982e6516";

    /**
     * Accepted pair for conf/security-pki.xml, compared in doSecurityPKIXMLMD5SumCheck.
     */
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML         = "76193375407d632d25140a2ac0fd6ef2bda942139e8e6afffaea62bc85d84426";

    private static final String SHA256SUM_PPMBUILD_SECURITY_PKI_XML            = "daaa7b0e4c574d6133c0eab97f1ae4d33550e7691244e05f3a6710d57f8f3747";

    /**
     * Sole accepted digest for the web-fragment.xml entries when the edition is not PAM; unlike
     * the conf files, there is no second build variant.
     */
    private static final String SHA256SUM_WEB_FRAGMENT_XML                     = "25cf5b9246bd23d8343690c60ee6086fbada43ef2277a4af9571d09b69623355";	// PMP
	
    /**
     * Digest that the same jar entries must match instead when FeatureEditionMapper reports a PAM
     * edition.
     */
    private static final String SHA256SUM_WEB_FRAGMENT_PAM_XML                 = "82a404d902cafe7067b50704995efa3679a9f91e2c768e6ec47bf30ac201914b";	// PAM
    
    /**
     * Accepted pair for conf/security-api.xml.
     */
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_API_XML         = "5581147106b63d8eec623dd45515d16904705dfbdc59bb2f0361a24cebb3cc63";

    private static final String SHA256SUM_PPMBUILD_SECURITY_API_XML            = "536b338504b37a628af3a18367f3f0e5a83e11bb8ad83cc38237e09d6dbc5ac8";
    
    /**
     * Accepted pair for conf/security-pam360.xml, which is only checked in PAM editions.
     */
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML         = "6a9d96a8dae5838492ea6f2a8488502b4685377668947a9359ab2c187a189b4e";

    private static final String SHA256SUM_PPMBUILD_SECURITY_PAM_XML            = "4c1e64980ffa577606b4744d190a10ffd986a1ed9eeff32842cc36ffff1bacb2";
    
    /**
     * Accepted pair for conf/security-amp.xml, checked in PAM editions and in RAM-only editions.
     */
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML         = "d73b12efd234492b7b1c89884da93a6be86cc15037ca422a3cfc27960a37f180";

    private static final String SHA256SUM_PPMBUILD_SECURITY_AMP_XML            = "913de5cc6c0e2feb0b751bf4b10bbce9ceb1be41355260ee7b786dd67c0ac1de";

    /**
     * Accepted pair for conf/security-api-templates.xml, checked in every edition.
     */
    private static final String SHA256SUM_DIRECTBUILD_SECURITY_API_TEMPLATES_XML         = "8752f17df8a3e528ab1cc1fc2716e613cad618e9c3347e7dc5158f0396d9c6a2";

    private static final String SHA256SUM_PPMBUILD_SECURITY_API_TEMPLATES_XML            = "75d5c133fcb1e6076be25d47590db8c316ff9a3fbdf42788cde6e0c2c6d1c6da";		
    

    /**
     * Hashes conf/security.xml and throws unless the digest equals one of the two build values;
     * the nested ifs reach the throw only when both comparisons fail.
     */
    private static void doSecurityXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        // If both properties are unset, homeDir stays null and string concatenation yields a path
        // beginning with "null", so the open below is expected to fail and be reported as
        // unavailable.
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        final String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security.xml";
        InputStream fis = null;
        try {
            fis = new FileInputStream(securityXMLPath);
            // sha256Hex reads the stream to its end and returns lowercase hex; equals is
            // case-sensitive, so the expected constants must stay lowercase.
            String secmd5 = DigestUtils.sha256Hex(fis);
            if (!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_XML))) {
                if (!(secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_XML))) {
                    // The message key is shared by all conf-file checks, with the file name passed
                    // as its argument.
                    String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",
                                                new String[] { "Security.xml" });
                    log.log(Level.SEVERE, errMsg);
                    ConsoleOut.println(errMsg);
                    // This is a plain Exception, not an IOException, so it bypasses the catch
                    // below and reaches the caller unchanged.
                    throw new Exception(errMsg);
                }
            }
        } catch (final IOException e) {
            // Both a failed open and a failed read end here and are rethrown as a generic
            // Exception naming the path; the original IOException is only printed, not attached as
            // the cause.
            ConsoleOut.println("security.xml file not available in " + securityXMLPath);
            e.printStackTrace();
            throw new Exception("security.xml file not available in " + securityXMLPath);
        } finally {
            // Runs on success, on mismatch and on read failure; fis is still null if the open
            // failed, which safeClose tolerates.
            safeClose(fis); 
        }

    }

    /**
     * Same pattern as the security.xml check, with both accepted digests folded into one
     * condition.
     */
    private static void doSecurityAPIXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        final String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-api.xml";
        InputStream fis = null;
        try {
            fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.sha256Hex(fis);
            // Example: if the file hashes to the PPM-build value, the first equals is false and
            // the second is true, so the OR is true, its negation is false, and nothing is thrown.
            if (!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_API_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_API_XML))) {
                    String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",
                                                new String[] { "Security-api.xml" });
                    log.log(Level.SEVERE, errMsg);
                    ConsoleOut.println(errMsg);
                    throw new Exception(errMsg);
            }
        } catch (final IOException e) {
            ConsoleOut.println("security-api.xml file not available in " + securityXMLPath);
            e.printStackTrace();
            throw new Exception("security-api.xml file not available in " + securityXMLPath);
        } finally {
            safeClose(fis); 
        }

    }

    /**
     * Same hash-and-compare pattern applied to conf/security-pki.xml.
     */
    private static void doSecurityPKIXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        final String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pki.xml";
        InputStream fis = null;
        try {
            fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.sha256Hex(fis);
            if (!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PKI_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_PKI_XML))) {
                    String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",
                                                new String[] { "Security-pki.xml" });
                    log.log(Level.SEVERE, errMsg);
                    ConsoleOut.println(errMsg);
                    throw new Exception(errMsg);
            }
        } catch (final IOException e) {
            ConsoleOut.println("security-pki.xml file not available in " + securityXMLPath);
            e.printStackTrace();
            throw new Exception("security-pki.xml file not available in " + securityXMLPath);
        } finally {
            safeClose(fis); 
        }
    }

    /**
     * Opens PMPWebFragment.jar under webapps/<product home directory>/WEB-INF/lib and hashes each
     * entry whose name ends in web-fragment.xml against the single non-PAM digest.
     */
    private static void doWebFragmentXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        // The webapp folder name comes from ProductUtil.getHomeDirectory(), so the jar path
        // depends on that call as well as on the server home.
        final String jarFile = homeDir + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
                    + File.separator + "WEB-INF" + File.separator + "lib" + File.separator + "PMPWebFragment.jar";
        JarFile jar = null;
        InputStream fis = null;
        try {
            jar = new JarFile(jarFile);
            Enumeration<JarEntry> enumEntries = jar.entries();
            while (enumEntries.hasMoreElements()) {
                JarEntry file = enumEntries.nextElement();
                // Matching by suffix selects any entry ending in web-fragment.xml, whether at the
                // jar root or under a directory such as META-INF; every such entry must match the
                // same digest.
                if (file.getName().endsWith("web-fragment.xml")) {
                    fis = jar.getInputStream(file);
                    String webfragmd5 = DigestUtils.sha256Hex(fis);
                    if (!(webfragmd5.equals(SHA256SUM_WEB_FRAGMENT_XML))) {
                        String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified");
                        log.log(Level.SEVERE, errMsg);
                        ConsoleOut.println(errMsg);
                        // Thrown from inside the loop, so no further entries are hashed once one
                        // mismatches.
                        throw new Exception(errMsg);
                    }

                }
            }
        } catch (final IOException e) {
            // Covers a missing jar, a file that cannot be opened as a jar, and a failed entry
            // read; all are reported with the same "not available" message.
            ConsoleOut.println("PMPWebFragment.jar file not available in " + jarFile);
            e.printStackTrace();
            throw new Exception("PMPWebFragment.jar file not available in " + jarFile);
        } finally {
            // The entry stream is closed before the JarFile that produced it; both calls skip
            // null, covering an open that failed before either was assigned.
            safeClose(fis);  
            safeClose(jar);
        }

    }
    
    /**
     * Same pattern for conf/security-pam360.xml; doSecurityChecks calls it only when the edition
     * is PAM.
     */
    private static void doSecurityPAMXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        final String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-pam360.xml";
        InputStream fis = null;
        try {
            fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.sha256Hex(fis);
            if (!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_PAM_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_PAM_XML))) {
                    String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",
                                                new String[] { "Security-pam360.xml" });
                    log.log(Level.SEVERE, errMsg);
                    ConsoleOut.println(errMsg);
                    throw new Exception(errMsg);
            }
        } catch (final IOException e) {
            ConsoleOut.println("security-pam360.xml file not available in " + securityXMLPath);
            e.printStackTrace();
            throw new Exception("security-pam360.xml file not available in " + securityXMLPath);
        } finally {
            safeClose(fis); 
        }
    }
    
    /**
     * Same pattern for conf/security-amp.xml; doSecurityChecks reaches it from both the PAM branch
     * and the RAM-only branch.
     */
    private static void doSecurityAMPXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        final String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-amp.xml";
        InputStream fis = null;
        try {
            fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.sha256Hex(fis);
            if (!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_AMP_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_AMP_XML))) {
                    String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",
                                                new String[] { "Security-amp.xml" });
                    log.log(Level.SEVERE, errMsg);
                    ConsoleOut.println(errMsg);
                    throw new Exception(errMsg);
            }
        } catch (final IOException e) {
            ConsoleOut.println("security-amp.xml file not available in " + securityXMLPath);
            e.printStackTrace();
            throw new Exception("security-amp.xml file not available in " + securityXMLPath);
        } finally {
            safeClose(fis); 
        }
    }
    
    /**
     * Identical jar path and entry selection to doWebFragmentXMLMD5SumCheck, but the entries must
     * match the PAM digest, so the edition decides which digest the same file is held to.
     */
    private static void doPAMWebFragmentXMLSHA256SumCheck() throws Exception{
    	String homeDir = System.getProperty("server.dir");
    	homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
    	final String jarFile = homeDir + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
    	+ File.separator + "WEB-INF" + File.separator + "lib" + File.separator + "PMPWebFragment.jar";
    	JarFile jar = null;
    	InputStream fis = null;
    	try {
    		jar = new JarFile(jarFile);
    		Enumeration<JarEntry> enumEntries = jar.entries();
    		while (enumEntries.hasMoreElements()) {
    			JarEntry file = enumEntries.nextElement();
    			if (file.getName().endsWith("web-fragment.xml")) {
    				fis = jar.getInputStream(file);
    				String webfragmd5 = DigestUtils.sha256Hex(fis);
    				if (!(webfragmd5.equals(SHA256SUM_WEB_FRAGMENT_PAM_XML))) {
    					String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.webfragmentxml_configuration_modified");
    					log.log(Level.SEVERE, errMsg);
    					ConsoleOut.println(errMsg);
    					throw new Exception(errMsg);
    				}
    				
    			}
    		}
    	} catch (final IOException e) {
    		ConsoleOut.println("PMPWebFragment.jar file not available in " + jarFile);
    		e.printStackTrace();
    		throw new Exception("PMPWebFragment.jar file not available in " + jarFile);
    	} finally {
    		safeClose(fis); 
    		safeClose(jar);
    	}
    	
    }
    
    /**
     * Same pattern for conf/security-api-templates.xml, run for every edition.
     */
    private static void doSecurityAPITEMPLATESXMLMD5SumCheck() throws Exception {
        String homeDir = System.getProperty("server.dir");
        homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
        final String securityXMLPath = homeDir + File.separator + "conf" + File.separator + "security-api-templates.xml";
        InputStream fis = null;
        try {
            fis = new FileInputStream(securityXMLPath);
            String secmd5 = DigestUtils.sha256Hex(fis);
            if (!(secmd5.equals(SHA256SUM_DIRECTBUILD_SECURITY_API_TEMPLATES_XML) || secmd5.equals(SHA256SUM_PPMBUILD_SECURITY_API_TEMPLATES_XML))) {
                    String errMsg = I18NUserUtil.getMsg("java.PMPSecurityUtil.security_configuration_modified",
                                                new String[] { "Security-api-templates.xml" });
                    log.log(Level.SEVERE, errMsg);
                    ConsoleOut.println(errMsg);
                    throw new Exception(errMsg);
            }
        } catch (final IOException e) {
            ConsoleOut.println("security-api-templates.xml file not available in " + securityXMLPath);
            e.printStackTrace();
            throw new Exception("security-api-templates.xml file not available in " + securityXMLPath);
        } finally {
            safeClose(fis); 
        }

    }
    
    /**
     * Close failures are printed and swallowed so they cannot replace an exception already thrown
     * from the calling try block.
     */
    private static void safeClose(final InputStream fis) {
        try {
            if(fis!=null){
            	fis.close();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * JarFile counterpart of the stream overload, with the same null check and swallowed
     * IOException.
     */
    private static void safeClose(final JarFile jar) {
        try {
            if(jar!=null){
            	jar.close();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs security.xml first, then the non-PAM web-fragment check, then the PKI, API and
     * API-templates checks, and finally the edition-specific checks; any failure throws out and
     * skips every remaining check.
     */
    public static void doSecurityChecks() throws Exception {
        
        doSecurityXMLMD5SumCheck();
        
        // The non-PAM jar check is gated on the negation of isPAM, and the PAM jar check below is
        // gated on isPAM itself, so the jar is held to the PMP digest or the PAM digest depending
        // on that result.
        if (!FeatureEditionMapper.isPAM()){
            doWebFragmentXMLMD5SumCheck();
        }       	
        
        doSecurityPKIXMLMD5SumCheck();
        
        doSecurityAPIXMLMD5SumCheck();
        
        doSecurityAPITEMPLATESXMLMD5SumCheck();
        
        // In PAM editions, the jar is checked against the PAM digest first, then
        // security-pam360.xml, then security-amp.xml.
        if(FeatureEditionMapper.isPAM())
        {
        	doPAMWebFragmentXMLSHA256SumCheck();	
        	doSecurityPAMXMLMD5SumCheck();
        	doSecurityAMPXMLMD5SumCheck();
        }
        // Separate test from the PAM branch; a RAM-only edition adds only the security-amp.xml
        // check to the common ones.
        if(FeatureEditionMapper.isRAMOnly())
        {
        	doSecurityAMPXMLMD5SumCheck();
        }
    }
        
}
