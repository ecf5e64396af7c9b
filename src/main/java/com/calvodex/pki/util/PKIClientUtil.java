/*
 * Collects key manager helpers on one shared instance: database look-ups that read the first
 * matching row through PersistenceHandler, key store loading that tries PKCS12 and then JKS on the
 * same bytes, X.509 parsing from text, PEM writing of private keys, and a mapping from signature
 * algorithm to digest name. The scheduled executor and the SecureRandom are static or singleton
 * state shared by every caller. isKMP is a mutable static flag, not a constant.
 */
package com.calvodex.pki.util;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;

/**
 * Helpers of the key and certificate manager: its look-ups of resources, users and keys by name,
 * certificate and key store parsing, and the thread pool its background jobs run on.
 */
public class PKIClientUtil
{
    private static final PKIClientUtil INSTANCE = new PKIClientUtil();

    public static final SecureRandom pki_SECURE_RANDOM = new SecureRandom();

    public static final String certificate_Header = "-----BEGIN CERTIFICATE-----";

    /** Whether this is the stand-alone key manager product; here it runs inside the vault. */
    public static boolean isKMP = false;

    /**
     * The core pool holds four threads, so at most four scheduled jobs run at the same time and
     * any others wait in its queue.
     */
    private final ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(4);

    public static PKIClientUtil getInstance()
    {
        return INSTANCE;
    }

    public ScheduledThreadPoolExecutor getScheduledExecutor()
    {
        return scheduledExecutor;
    }

    /** The id of the key manager user userName of resource resourceId, 0 when there is none. */
    public Long getResourceUserId(String userName, Long resourceId) throws Exception
    {
        // A row matches only when both the user name and the resource id are equal, so the same
        // user name on another resource is not found.
        Criteria c = new Criteria(new Column("PKI_SSHResourceUsers", "USERNAME"), userName, QueryConstants.EQUAL)
                .and(new Criteria(new Column("PKI_SSHResourceUsers", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
        Object id = PersistenceHandler.getObjects("PKI_SSHResourceUsers", c).getFirstValue("PKI_SSHResourceUsers", "USERID");
        // When no row matches, the missing value becomes 0L instead of null, so callers compare
        // with 0 rather than check for null.
        return id == null ? 0L : (Long) id;
    }

    public String getResourceName(Long resourceId) throws Exception
    {
        return (String) PersistenceHandler.getObjects("PKI_SSHResources", "RESOURCEID", resourceId).getFirstValue("PKI_SSHResources", "RESOURCENAME");
    }

    /** The id of the SSH key named keyName, null when there is none. */
    public Long getKeyId(String keyName) throws Exception
    {
        return (Long) PersistenceHandler.getObjects("PKI_SSHPrivPubKeys", "KEYNAME", keyName).getFirstValue("PKI_SSHPrivPubKeys", "PRIVATEKEYID");
    }

    /** The common name of certificate certId. */
    public String getSSLResourceName(Long certId) throws Exception
    {
        return (String) PersistenceHandler.getObjects("PKI_SSLCoreCertData", "SSL_RESOURCEID", certId).getFirstValue("PKI_SSLCoreCertData", "CERT_DOMAIN_NAME");
    }

    /** Loads a PKCS#12 or JKS key store; the stream is left marked at its start. */
    public KeyStore getKeyStore(InputStream is, String password) throws Exception
    {
        // The whole stream is read once so that each key store type gets its own fresh
        // ByteArrayInputStream over the same bytes; a failed attempt would otherwise leave the
        // stream consumed.
        byte[] data = is.readAllBytes();
        // With a null password KeyStore.load skips the integrity check instead of failing.
        char[] pass = password == null ? null : password.toCharArray();
        Exception failure = null;
        // PKCS12 is tried first and JKS second, and the first type that loads is returned.
        for (String type : new String[] {"PKCS12", "JKS"}) {
            try {
                KeyStore ks = KeyStore.getInstance(type);
                ks.load(new ByteArrayInputStream(data), pass);
                return ks;
            } catch (Exception e) {
                failure = e;
            }
        }
        // This is reached only if both types fail, and it rethrows the JKS failure; the PKCS12
        // exception is dropped.
        throw failure;
    }

    /** The certificates of a PEM (or DER) text, in their order. */
    public X509Certificate[] getCertificate(String certContent) throws Exception
    {
        // generateCertificates reads every certificate in the stream, not just the first. trim
        // removes whitespace around the text before it is parsed.
        Collection<? extends java.security.cert.Certificate> certs = CertificateFactory.getInstance("X.509")
                .generateCertificates(new ByteArrayInputStream(certContent.trim().getBytes(StandardCharsets.UTF_8)));
        return certs.toArray(new X509Certificate[0]);
    }

    /** Each PEM certificate block of the text, header and footer included. */
    public ArrayList parseCertString(String certContent)
    {
        ArrayList<String> certs = new ArrayList<String>();
        String footer = "-----END CERTIFICATE-----";
        // A null text starts at -1, so the loop is skipped and an empty list is returned.
        int start = certContent == null ? -1 : certContent.indexOf(certificate_Header);
        while (start >= 0) {
            int end = certContent.indexOf(footer, start);
            // A header without a matching footer ends the scan, and that trailing partial block is
            // left out.
            if (end < 0) {
                break;
            }
            certs.add(certContent.substring(start, end + footer.length()));
            // The search for the next header resumes from the footer just found. With two complete
            // blocks the result has two entries, and any text before or between the blocks is
            // dropped.
            start = certContent.indexOf(certificate_Header, end);
        }
        return certs;
    }

    /** The private key in PEM. */
    public static String savePrivateKey(PrivateKey privateKey) throws Exception
    {
        StringWriter pem = new StringWriter();
        // try-with-resources closes the writer, which flushes it before the text is read, so the
        // PEM is complete.
        try (JcaPEMWriter writer = new JcaPEMWriter(pem)) {
            writer.writeObject(privateKey);
        }
        return pem.toString();
    }

    /** The digest of a signature algorithm name: SHA256withRSA, sha256RSA and SHA-256 all give SHA256. */
    public static String parseSignatureAlgorithm(String sigAlg)
    {
        // Upper-casing and removing dashes normalises the name, so "sha256RSA" becomes "SHA256RSA"
        // and "SHA-256" becomes "SHA256".
        String alg = sigAlg.toUpperCase().replace("-", "");
        int with = alg.indexOf("WITH");
        // WITH must come after at least one character, so "SHA256WITHRSA" cuts at index 6 and
        // gives "SHA256".
        if (with > 0) {
            return alg.substring(0, with);
        }
        // ECDSA is checked before DSA because "SHA1ECDSA" also ends with DSA; this order gives
        // "SHA1" rather than "SHA1EC".
        for (String suffix : new String[] {"ECDSA", "RSA", "DSA"}) {
            if (alg.endsWith(suffix)) {
                return alg.substring(0, alg.length() - suffix.length());
            }
        }
        return alg;
    }
}
