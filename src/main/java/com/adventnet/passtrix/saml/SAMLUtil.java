/*
 * Keeps the identity provider's SAML settings in one Ptrx_SSOAuth row per server role, which
 * ssoCriteria selects by AUTH_TYPE and the isMaster flag. Rows are written only through
 * saveSSORow, so the hand-entered form, the metadata import, the certificate upload and the status
 * switch each merge their own columns into that same row. getSAMLSSODetails reads the row back as
 * a map, and generateAuthnRequest and getEndpoint take that map to build the outgoing request. The
 * service provider's key pair and self-signed certificate are made on first use, kept in
 * Ptrx_Configuration and read back on every call, for signing, for the credential and for the
 * published metadata. The remaining helpers parse, serialize, sign and encode request XML;
 * OpenSAML builders need bootstrap first, and build calls it itself.
 */
package com.adventnet.passtrix.saml;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Inflater;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.joda.time.DateTime;
import org.opensaml.DefaultBootstrap;
import org.opensaml.common.SAMLVersion;
import org.opensaml.common.xml.SAMLConstants;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.NameIDPolicy;
import org.opensaml.saml2.metadata.Endpoint;
import org.opensaml.saml2.metadata.SingleSignOnService;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.security.x509.BasicX509Credential;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * SAML 2.0 single sign-on with the product as service provider: the identity provider's settings
 * (Ptrx_SSOAuth, by hand or from its metadata, with its signing certificate), the service
 * provider's own identity, key and metadata, and the authentication and logout requests sent to
 * the identity provider.
 */
public class SAMLUtil
{
    private static Logger log = Logger.getLogger(SAMLUtil.class.getName());

    /** Whether this server is the master of a high-availability pair; each keeps its own SSO row. */
    public static boolean isMaster = true;

    /**
     * Every query and every new SSO row carries AUTH_TYPE SAML, so rows of the table with another
     * AUTH_TYPE are not read or written here.
     */
    static final String TABLE = "Ptrx_SSOAuth";
    static final String AUTH_TYPE = "SAML";
    /**
     * Matched through getElementsByTagNameNS, which works only because secureFactory makes the
     * parser namespace aware; MD_NS and DS_NS are also written into the service provider metadata.
     */
    static final String MD_NS = "urn:oasis:names:tc:SAML:2.0:metadata";
    static final String DS_NS = "http://www.w3.org/2000/09/xmldsig#";
    static final String ASSERTION_NS = "urn:oasis:names:tc:SAML:2.0:assertion";
    /**
     * Ptrx_Configuration keys of the service provider's base64 DER certificate and of its
     * encrypted base64 PKCS#8 private key; spKeyAndCertificate creates both when either one is
     * missing.
     */
    static final String SP_CERT_KEY = "SAML_SP_CERTIFICATE";
    static final String SP_KEY_KEY = "SAML_SP_PRIVATEKEY";

    /**
     * One instance, shared by every caller through getSpStateManager.
     */
    private static final SPStateManager STATE_MANAGER = new SPStateManager();
    /**
     * One generator shared by getSecureId, so relay states and request ids come from the same
     * source.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Set only after DefaultBootstrap succeeds, so a failed start is attempted again on the next
     * call; it is read and written only inside the synchronized bootstrap.
     */
    private static boolean bootstrapped = false;

    // ---------------------------------------------------------------- the identity provider's settings

    static Criteria ssoCriteria()
    {
        // Selects the SAML row for this server's role: when isMaster is false, reads and writes go
        // to the row whose ISMASTER is false, and the master's row is left alone.
        return new Criteria(new Column(TABLE, "AUTH_TYPE"), AUTH_TYPE, QueryConstants.EQUAL)
                .and(new Criteria(new Column(TABLE, "ISMASTER"), Boolean.valueOf(isMaster), QueryConstants.EQUAL));
    }

    static Row ssoRow() throws Exception
    {
        DataObject d = PersistenceHandler.getObjects(TABLE, ssoCriteria());
        // Null when no row matches; if several match, the first is used, which is the same row
        // saveSSORow would update.
        return d.containsTable(TABLE) ? d.getFirstRow(TABLE) : null;
    }

    /** Writes the columns into the SSO row, adding the row when there is none. */
    static void saveSSORow(Map<String, Object> values) throws Exception
    {
        DataObject d = PersistenceHandler.getObjects(TABLE, ssoCriteria());
        boolean exists = d.containsTable(TABLE);
        Row r = exists ? d.getFirstRow(TABLE) : new Row(TABLE);
        // A new row starts as DISABLED, so saving settings never turns sign-on on by itself. The
        // defaults are set before the caller's values, so a STATUS in values, as
        // saveMetadataProperties passes on a first import, overrides them.
        if (!exists) {
            r.set("AUTH_TYPE", AUTH_TYPE);
            r.set("ISMASTER", Boolean.valueOf(isMaster));
            r.set("STATUS", "DISABLED");
        }
        // Each entry overwrites its column, null values included, and any column absent from
        // values keeps what the row already had.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            r.set(e.getKey(), e.getValue());
        }
        // An existing row is updated in place and a missing one is added, which keeps a single row
        // per role as long as every write goes through here.
        if (exists) {
            d.updateRow(r);
            PersistenceHandler.update(d);
        } else {
            d.addRow(r);
            PersistenceHandler.addDOInPersistence(d);
        }
    }

    /**
     * The identity provider's settings: ISSUER, LOGIN_URL, LOGOUT_URL, PROTOCOL (POST or REDIRECT),
     * STATUS, ISMETADATAUPLOAD, CERTNAME_RESOURCEID, CERTFILE_ACCOUNTID and CERTIFICATE (the DER
     * bytes of its signing certificate); empty when SAML is not configured.
     */
    public static Map getSAMLSSODetails()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Row r = ssoRow();
            // A row without ISSUER counts as unconfigured. For example, updateSAMLCertDetails
            // alone can create a row that holds only CERTIFICATE, and this method still returns an
            // empty map for it.
            if (r == null || r.get("ISSUER") == null) {
                return map;
            }
            String[] columns = {"ISSUER", "LOGIN_URL", "LOGOUT_URL", "PROTOCOL", "STATUS", "CERTNAME_RESOURCEID", "CERTFILE_ACCOUNTID"};
            for (String c : columns) {
                // Null columns are left out of the map; LOGOUT_URL, for instance, is absent when
                // the imported metadata had no logout service.
                if (r.get(c) != null) {
                    map.put(c, r.get(c));
                }
            }
            // This key is always present, and a missing or null column reads as false.
            map.put("ISMETADATAUPLOAD", Boolean.valueOf(Boolean.TRUE.equals(r.get("ISMETADATAUPLOAD"))));
            String cert = (String) r.get("CERTIFICATE");
            if (cert != null && cert.length() > 0) {
                // The column holds base64 text; the MIME decoder skips any line breaks, and the
                // map receives the DER bytes that getCurrentCertificateDetails parses.
                map.put("CERTIFICATE", Base64.getMimeDecoder().decode(cert));
            }
        } catch (Exception ex) {
            // On a database failure the error is logged and whatever was gathered so far, possibly
            // nothing, is returned.
            log.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return map;
    }

    public static boolean isSAMLSSOEnabled()
    {
        try {
            Row r = ssoRow();
            // Only the exact text ENABLED counts; no row, any other status or a read failure gives
            // false.
            return r != null && "ENABLED".equals(r.get("STATUS"));
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
    }

    /** Enables or disables SAML sign-on (ENABLED or DISABLED) and audits it. */
    public static boolean updateSSOStatus(String status, String userName, String ipAddress)
    {
        try {
            // Will not create a row just to hold a status, so the identity provider has to be
            // configured before sign-on can be switched.
            if (ssoRow() == null) {
                return false;
            }
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("STATUS", status);
            saveSSORow(values);
            // Any status other than ENABLED is audited as a disable; for example, DISABLED or an
            // unknown word is stored exactly as given and logged as disabled.
            String operation = "ENABLED".equals(status) ? AuditConstants.enabledSamlSSOAuthentication : AuditConstants.disabledSamlSSOAuthentication;
            PersistenceHandler.userAudit(userName, userName, ipAddress, operation);
            return true;
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
    }

    /** The identity provider's settings entered by hand. */
    public static void updateSAMLSSODtails(String issuer, String loginUrl, String protocol, String logoutUrl, String userName, String ipAddress)
            throws Exception
    {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("ISSUER", issuer);
        values.put("LOGIN_URL", loginUrl);
        values.put("PROTOCOL", protocol);
        values.put("LOGOUT_URL", logoutUrl);
        // Marks the settings as hand-entered. CERTIFICATE and the vault ids are not in values, so
        // a certificate saved earlier stays in place.
        values.put("ISMETADATAUPLOAD", Boolean.FALSE);
        saveSSORow(values);
        // The user and address only go to the log here, whereas updateSSOStatus also writes a user
        // audit.
        log.log(Level.INFO, "SAML SSO settings updated by {0} from {1}", new Object[] {userName, ipAddress});
    }

    /**
     * Reads the identity provider's metadata file: its entity id, single sign-on service (and
     * binding), single logout service and signing certificate. False when the file is not such
     * metadata.
     */
    public static boolean saveMetadataProperties(String filePath, String status, String userName, String ipAddress)
    {
        try {
            // The factory is namespace aware, which getLocalName and the NS lookups below depend
            // on. It also refuses any DOCTYPE, so such a file ends in the catch and returns false.
            DocumentBuilderFactory f = secureFactory();
            Document doc = f.newDocumentBuilder().parse(new File(filePath));
            Element entity = doc.getDocumentElement();
            // The root may be an EntitiesDescriptor wrapping several entities; in that case the
            // first EntityDescriptor in the metadata namespace is used and the rest are ignored.
            if (!"EntityDescriptor".equals(entity.getLocalName())) {
                NodeList entities = doc.getElementsByTagNameNS(MD_NS, "EntityDescriptor");
                entity = entities.getLength() > 0 ? (Element) entities.item(0) : null;
            }
            // getAttribute returns an empty string for a missing entityID, so an absent id and an
            // empty one are both rejected.
            if (entity == null || entity.getAttribute("entityID").length() == 0) {
                return false;
            }
            Element sso = pick(entity.getElementsByTagNameNS(MD_NS, "SingleSignOnService"));
            // Without a single sign-on service the import fails and nothing is written.
            if (sso == null) {
                return false;
            }
            Element slo = pick(entity.getElementsByTagNameNS(MD_NS, "SingleLogoutService"));
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("ISSUER", entity.getAttribute("entityID"));
            values.put("LOGIN_URL", sso.getAttribute("Location"));
            // Because pick prefers POST, REDIRECT is stored only when no POST endpoint exists. For
            // example, services with HTTP-Redirect and HTTP-POST bindings give PROTOCOL POST and
            // the POST location. A missing Binding also gives POST.
            values.put("PROTOCOL", sso.getAttribute("Binding").endsWith("HTTP-Redirect") ? "REDIRECT" : "POST");
            // Written as null when there is no logout service, which clears any logout URL saved
            // earlier.
            values.put("LOGOUT_URL", slo == null ? null : slo.getAttribute("Location"));
            values.put("ISMETADATAUPLOAD", Boolean.TRUE);
            // The given status applies only when the row is created; a re-import keeps the current
            // enabled or disabled state.
            if (ssoRow() == null) {
                values.put("STATUS", status);
            }
            String cert = signingCertificate(entity);
            // When the metadata has no usable certificate these columns are left out, so an
            // earlier certificate is kept. When it has one, the vault ids are reset to 0, as
            // updateSAMLCertDetails does for an uploaded file.
            if (cert != null) {
                values.put("CERTIFICATE", cert);
                values.put("CERTNAME_RESOURCEID", Long.valueOf(0));
                values.put("CERTFILE_ACCOUNTID", Long.valueOf(0));
            }
            saveSSORow(values);
            log.log(Level.INFO, "SAML SSO metadata imported by {0} from {1}", new Object[] {userName, ipAddress});
            return true;
        } catch (Exception ex) {
            // Any parse, lookup or database error ends here and returns false.
            log.log(Level.SEVERE, "Invalid SAML metadata: " + ex.getMessage(), ex);
            return false;
        }
    }

    /** The POST binding endpoint when the metadata offers it, else the first one. */
    static Element pick(NodeList services)
    {
        // Returns null for an empty list. The Binding test is a suffix match on the attribute,
        // which is an empty string when the attribute is missing.
        Element first = null;
        for (int i = 0; i < services.getLength(); i++) {
            Element e = (Element) services.item(i);
            if (first == null) {
                first = e;
            }
            if (e.getAttribute("Binding").endsWith("HTTP-POST")) {
                return e;
            }
        }
        return first;
    }

    /** The base64 certificate of the identity provider's signing key (a key with no use attribute serves both). */
    static String signingCertificate(Element entity)
    {
        // Walks every KeyDescriptor under the entity in document order and returns the first
        // certificate whose key is marked for signing or has no use. Encryption-only keys are
        // skipped, and null means nothing was found.
        NodeList keys = entity.getElementsByTagNameNS(MD_NS, "KeyDescriptor");
        for (int i = 0; i < keys.getLength(); i++) {
            Element key = (Element) keys.item(i);
            String use = key.getAttribute("use");
            if (use.length() == 0 || "signing".equals(use)) {
                NodeList certs = key.getElementsByTagNameNS(DS_NS, "X509Certificate");
                if (certs.getLength() > 0) {
                    // Metadata often wraps the base64 across lines, so all whitespace is removed
                    // to store one unbroken value.
                    return certs.item(0).getTextContent().replaceAll("\\s", "");
                }
            }
        }
        return null;
    }

    /** Stores the identity provider's signing certificate: one kept in the vault (resource and account) or uploaded. */
    public static void updateSAMLCertDetails(InputStream certificate, Long certNameResourceId, Long certFileAccountId, boolean fromVault)
            throws Exception
    {
        // The whole stream is read into memory before parsing.
        byte[] bytes = readAll(certificate);
        // The X.509 factory accepts DER or PEM, and storing cert.getEncoded() turns either into
        // the same base64 DER form the metadata import stores. Input that is not a certificate
        // throws to the caller, and nothing is saved.
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("CERTIFICATE", Base64.getEncoder().encodeToString(cert.getEncoded()));
        // Vault ids are kept only for a certificate taken from the vault; an uploaded file stores
        // 0 in both columns.
        values.put("CERTNAME_RESOURCEID", fromVault ? certNameResourceId : Long.valueOf(0));
        values.put("CERTFILE_ACCOUNTID", fromVault ? certFileAccountId : Long.valueOf(0));
        // No ISSUER is written, so on a server with no row yet this creates a row that
        // getSAMLSSODetails still reports as unconfigured.
        saveSSORow(values);
    }

    /** True for an X.509 certificate that is valid now. */
    public static boolean isValidCertificate(InputStream in) throws Exception
    {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        // checkValidity throws when the certificate has expired or is not yet valid, so this
        // method never returns false: every failure reaches the caller as an exception.
        cert.checkValidity();
        return true;
    }

    /** ISSUER, SUBJECT and SERIALNUMBER of the identity provider's certificate in the settings; empty without one. */
    public static Properties getCurrentCertificateDetails(Map details)
    {
        Properties props = new Properties();
        try {
            // Expects the map from getSAMLSSODetails, where CERTIFICATE is already DER bytes
            // rather than the stored base64 text. A null map or a missing certificate gives empty
            // properties.
            byte[] bytes = details == null ? null : (byte[]) details.get("CERTIFICATE");
            if (bytes != null) {
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));
                props.setProperty("ISSUER", cert.getIssuerX500Principal().getName());
                props.setProperty("SUBJECT", cert.getSubjectX500Principal().getName());
                // Written in hex without leading zeros; for example, serial 255 becomes ff.
                props.setProperty("SERIALNUMBER", cert.getSerialNumber().toString(16));
            }
        } catch (Exception ex) {
            // A certificate that does not parse fails before any property is set, so the
            // properties come back empty.
            log.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return props;
    }

    public static String getIdPEntityID(Map map)
    {
        // ISSUER holds the identity provider's entity id, as written by both the form and the
        // metadata import.
        return map == null ? null : (String) map.get("ISSUER");
    }

    // ---------------------------------------------------------------- the service provider

    /** Where the uploaded metadata and SAML files are kept: conf/saml under the server home. */
    public static String getSAMLBaseDir()
    {
        // server.home falls back to the working directory. mkdirs runs on every call, and an
        // existing directory is left as it is.
        File dir = new File(System.getProperty("server.home", "."), "conf" + File.separator + "saml");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The service provider's entity id: the product's access URL. */
    public static String getSPEntityId()
    {
        // Both the entity id and the consumer URL follow the access URL, so changing that URL
        // changes the identity the identity provider sees. The certificate's CN keeps the host it
        // had when the certificate was generated.
        return PersistenceHandler.getAccessURLWithOutOrg();
    }

    /** The assertion consumer service, served by SAMLServlet under /saml/. */
    public static String getConsumerUrl()
    {
        return PersistenceHandler.getAccessURLWithOutOrg() + "/saml/SSO";
    }

    /**
     * OpenSAML's builder factory holds no builders until DefaultBootstrap runs; the method is
     * synchronized so that concurrent first callers bootstrap only once.
     */
    static synchronized void bootstrap()
    {
        if (!bootstrapped) {
            try {
                DefaultBootstrap.bootstrap();
                bootstrapped = true;
            } catch (Exception ex) {
                throw new IllegalStateException("OpenSAML could not be initialised: " + ex.getMessage(), ex);
            }
        }
    }

    static <T extends XMLObject> T build(javax.xml.namespace.QName name)
    {
        bootstrap();
        // Unchecked cast: the caller's T must match the type built for the element name, or a
        // ClassCastException surfaces at the caller's assignment.
        return (T) Configuration.getBuilderFactory().getBuilder(name).buildObject(name);
    }

    /** An authentication request to the identity provider, answered at the consumer URL. */
    public static AuthnRequest generateAuthnRequest(Map map)
    {
        AuthnRequest request = build(AuthnRequest.DEFAULT_ELEMENT_NAME);
        // Each call gets a fresh random id from generateUniqueID.
        request.setID(generateUniqueID());
        request.setVersion(SAMLVersion.VERSION_20);
        request.setIssueInstant(new DateTime());
        // map is the settings map from getSAMLSSODetails; a missing LOGIN_URL leaves the
        // destination null.
        request.setDestination((String) map.get("LOGIN_URL"));
        // The response is always requested over POST at the consumer URL, whatever PROTOCOL says;
        // PROTOCOL only decides how the request itself travels, through getEndpoint.
        request.setProtocolBinding(SAMLConstants.SAML2_POST_BINDING_URI);
        request.setAssertionConsumerServiceURL(getConsumerUrl());
        Issuer issuer = build(Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(getSPEntityId());
        request.setIssuer(issuer);
        NameIDPolicy policy = build(NameIDPolicy.DEFAULT_ELEMENT_NAME);
        // Allows the identity provider to create a name identifier for a user that has none yet.
        policy.setAllowCreate(Boolean.TRUE);
        request.setNameIDPolicy(policy);
        // The request is returned without a signature.
        return request;
    }

    /** The identity provider's single sign-on endpoint, with the binding of the settings. */
    public static Endpoint getEndpoint(Map map)
    {
        SingleSignOnService endpoint = build(SingleSignOnService.DEFAULT_ELEMENT_NAME);
        endpoint.setLocation((String) map.get("LOGIN_URL"));
        // Any PROTOCOL other than exactly REDIRECT, null included, gives the POST binding.
        endpoint.setBinding("REDIRECT".equals(map.get("PROTOCOL")) ? SAMLConstants.SAML2_REDIRECT_BINDING_URI : SAMLConstants.SAML2_POST_BINDING_URI);
        return endpoint;
    }

    public static SPStateManager getSpStateManager()
    {
        return STATE_MANAGER;
    }

    /** A random relay state. */
    public static String getSecureId()
    {
        // 20 bytes give 160 random bits, and BigInteger with signum 1 reads them as a positive
        // number. Its hex form drops leading zeros, so the text has at most 40 digits and fewer
        // when the first bytes are small; for example, a first byte of 0x0a gives 39.
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        return new BigInteger(1, b).toString(16);
    }

    /** A request id: an XML name (it starts with an underscore) of random hex digits. */
    public static String generateUniqueID()
    {
        // XML ids may not begin with a digit, and the hex can, so the underscore makes every id a
        // valid name.
        return "_" + getSecureId();
    }

    /** A value kept in the settings table (Ptrx_Configuration) by key. */
    static String conf(String key) throws Exception
    {
        // Null when the key is absent; if several rows share a key, the first value is used,
        // although setConf keeps only one.
        DataObject d = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", key);
        return d.containsTable("Ptrx_Configuration") ? (String) d.getFirstValue("Ptrx_Configuration", "CONFVALUE") : null;
    }

    static void setConf(String key, String value) throws Exception
    {
        // Deleting first keeps one row per key; the new row is always stored under USERID 1.
        PersistenceHandler.delete("Ptrx_Configuration", "CONFKEY", key);
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row("Ptrx_Configuration");
        r.set("USERID", Long.valueOf(1));
        r.set("CONFKEY", key);
        r.set("CONFVALUE", value);
        d.addRow(r);
        PersistenceHandler.addDOInPersistence(d);
    }

    /** The service provider's key and certificate, made once and kept in the settings (the key encrypted). */
    static synchronized Object[] spKeyAndCertificate() throws Exception
    {
        String cert = conf(SP_CERT_KEY);
        String key = conf(SP_KEY_KEY);
        // If either value is missing, both are made anew, so a certificate or key left on its own
        // is replaced and the identity provider then needs the new certificate. The method is
        // synchronized so that concurrent first calls on this server make only one pair.
        if (cert == null || key == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            KeyPair pair = g.generateKeyPair();
            // Self-signed: subject and issuer are both a CN set to the host of the access URL,
            // which must parse as a URL or this throws.
            X500Name name = new X500Name("CN=" + new java.net.URL(getSPEntityId()).getHost());
            long now = System.currentTimeMillis();
            // The serial is the current time in milliseconds. Validity starts one day back and
            // runs 3650 days forward, which is 315,360,000,000 ms.
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 86400000L),
                    new Date(now + 10 * 365 * 86400000L), name, pair.getPublic());
            X509Certificate x509 = new JcaX509CertificateConverter()
                    .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
            cert = Base64.getEncoder().encodeToString(x509.getEncoded());
            // The PKCS#8 DER key is stored as base64 passed through encryptPassword, while the
            // certificate is kept as plain base64.
            key = PMPAPI.getInstance().getPMPED().encryptPassword(Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
            setConf(SP_CERT_KEY, cert);
            setConf(SP_KEY_KEY, key);
        }
        // Even right after generation, both values are read back from their stored text. So every
        // call parses the certificate and decrypts the key, and callers that ask for the key and
        // the certificate separately, such as getSigningCredential and addSign, do this twice.
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert)));
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PMPAPI.getInstance().getPMPED().decryptPassword(key))));
        // Index 0 is the PrivateKey and index 1 the X509Certificate; getPrivateKey and
        // getCertificate depend on that order.
        return new Object[] {privateKey, x509};
    }

    public static PrivateKey getPrivateKey()
    {
        // Checked failures of the store or the crypto become IllegalStateException, so callers
        // such as getSigningCredential need no throws clause.
        try {
            return (PrivateKey) spKeyAndCertificate()[0];
        } catch (Exception ex) {
            throw new IllegalStateException("SAML service provider key unavailable: " + ex.getMessage(), ex);
        }
    }

    static X509Certificate getCertificate()
    {
        try {
            return (X509Certificate) spKeyAndCertificate()[1];
        } catch (Exception ex) {
            throw new IllegalStateException("SAML service provider certificate unavailable: " + ex.getMessage(), ex);
        }
    }

    /** The credential the authentication requests are signed with. */
    public static BasicX509Credential getSigningCredential()
    {
        BasicX509Credential credential = new BasicX509Credential();
        credential.setEntityCertificate(getCertificate());
        credential.setPrivateKey(getPrivateKey());
        return credential;
    }

    /** The service provider's certificate in PEM form, for the identity provider. */
    public static String getCertAsString() throws Exception
    {
        // The MIME encoder writes 64-character lines separated by newlines, placed between the
        // BEGIN and END lines in the PEM layout.
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(getCertificate().getEncoded())
                + "\n-----END CERTIFICATE-----\n";
    }

    /** The service provider's metadata: entity id, signing certificate and assertion consumer (POST). */
    public static String createSPMetaData() throws Exception
    {
        // The base64 certificate needs no escaping; the URLs go through xml because they land
        // inside quoted attributes.
        String cert = Base64.getEncoder().encodeToString(getCertificate().getEncoded());
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<md:EntityDescriptor xmlns:md=\"").append(MD_NS).append("\" entityID=\"").append(xml(getSPEntityId())).append("\">\n");
        // Declares that requests are signed and that signed assertions are wanted; the key listed
        // below is the same one addSign signs with.
        sb.append("  <md:SPSSODescriptor AuthnRequestsSigned=\"true\" WantAssertionsSigned=\"true\" protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\">\n");
        sb.append("    <md:KeyDescriptor use=\"signing\"><ds:KeyInfo xmlns:ds=\"").append(DS_NS).append("\"><ds:X509Data><ds:X509Certificate>")
                .append(cert).append("</ds:X509Certificate></ds:X509Data></ds:KeyInfo></md:KeyDescriptor>\n");
        // Logout requests are expected by POST at /servlet/SamlLogoutRequestServlet under the
        // access URL, a separate address from the consumer URL.
        sb.append("    <md:SingleLogoutService Binding=\"").append(SAMLConstants.SAML2_POST_BINDING_URI).append("\" Location=\"")
                .append(xml(PersistenceHandler.getAccessURLWithOutOrg() + "/servlet/SamlLogoutRequestServlet")).append("\"/>\n");
        // The only consumer, with index 0 and marked default, matching the URL that
        // generateAuthnRequest puts in each request.
        sb.append("    <md:AssertionConsumerService Binding=\"").append(SAMLConstants.SAML2_POST_BINDING_URI).append("\" Location=\"")
                .append(xml(getConsumerUrl())).append("\" index=\"0\" isDefault=\"true\"/>\n");
        sb.append("  </md:SPSSODescriptor>\n</md:EntityDescriptor>\n");
        return sb.toString();
    }

    static String xml(String s)
    {
        // The ampersand is replaced first, so the entities created by the later replacements are
        // not escaped again: a&b<c becomes a&amp;b&lt;c. Null becomes an empty string.
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- XML of the logout requests

    static DocumentBuilderFactory secureFactory() throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required: without it getLocalName returns null and the NS lookups
        // find nothing.
        f.setNamespaceAware(true);
        // A document with any DOCTYPE declaration fails to parse, and entity references are left
        // unexpanded.
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setExpandEntityReferences(false);
        return f;
    }

    public static Document convertStringToDocument(String xml) throws IOException
    {
        try {
            return secureFactory().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (IOException ex) {
            // Read errors pass through unchanged, while parser and configuration errors are
            // wrapped so that callers handle a single IOException type.
            throw ex;
        } catch (Exception ex) {
            throw new IOException("Not an XML document: " + ex.getMessage(), ex);
        }
    }

    /** The document of the XML text; null when it is not XML. */
    public static Document loadXML(String xml)
    {
        try {
            return convertStringToDocument(xml);
        } catch (IOException ex) {
            // Logged only at FINE; the caller sees nothing but null.
            log.log(Level.FINE, ex.getMessage(), ex);
            return null;
        }
    }

    public static String convertDocumentToString(Document doc) throws Exception
    {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // The output starts at the root element, without an XML declaration, and the default
        // transformer copies the tree unchanged.
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    /** Signs the request (enveloped, RSA-SHA256, the signature right after its Issuer) with the service provider's key. */
    public static String addSign(Document doc) throws XMLSecurityException, IOException, javax.xml.xpath.XPathExpressionException
    {
        // Init must run before any XMLSignature is built, and it is called on every signing.
        org.apache.xml.security.Init.init();
        Element root = doc.getDocumentElement();
        // Registers the root's ID attribute as an XML id so that the reference to "#" plus ID
        // below can be resolved; without it the signed element cannot be found.
        root.setIdAttributeNS(null, "ID", true);
        XMLSignature signature = new XMLSignature(doc, null, XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256,
                org.apache.xml.security.c14n.Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
        NodeList issuers = root.getElementsByTagNameNS(ASSERTION_NS, "Issuer");
        // The signature goes right after the first Issuer, or first under the root when there is
        // no Issuer; if the root has no children, insertBefore with null appends. The first Issuer
        // must be a direct child of the root, or insertBefore rejects it.
        Node after = issuers.getLength() > 0 ? issuers.item(0).getNextSibling() : root.getFirstChild();
        root.insertBefore(signature.getElement(), after);
        Transforms transforms = new Transforms(doc);
        // The enveloped transform leaves the signature element out of the digest it sits inside,
        // and exclusive canonicalization then fixes the bytes that are digested.
        transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
        transforms.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
        signature.addDocument("#" + root.getAttribute("ID"), transforms, org.apache.xml.security.algorithms.MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA256);
        // KeyInfo carries the service provider certificate, the same one published by
        // createSPMetaData.
        signature.addKeyInfo(getCertificate());
        // Signing comes last, because the reference and the key info must be in place before the
        // digest and signature values are computed.
        signature.sign(getPrivateKey());
        try {
            return convertDocumentToString(doc);
        } catch (Exception ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    /** A SAMLRequest parameter: base64, deflated in the redirect binding and plain in the POST binding. */
    public static String base64decodedInflated(String encoded) throws IOException
    {
        // The MIME decoder skips line breaks in the parameter.
        byte[] decoded = Base64.getMimeDecoder().decode(encoded);
        try {
            // nowrap set to true reads raw deflate data without the zlib header, which is the form
            // the redirect binding uses.
            Inflater inflater = new Inflater(true);
            inflater.setInput(decoded);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // When output stalls while more input or a dictionary is wanted, the data ended
                // before the deflate stream did; throwing sends it to the plain-text fallback
                // instead of looping forever.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new java.util.zip.DataFormatException("truncated");
                }
                out.write(buf, 0, n);
            }
            inflater.end();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.util.zip.DataFormatException ex) {
            // Data that is not deflate, such as a POST-bound request, comes back as the decoded
            // bytes read as UTF-8.
            return new String(decoded, StandardCharsets.UTF_8);
        }
    }

    public static String base64encoder(String text) throws IOException
    {
        // Plain base64 of the UTF-8 bytes, with no deflate and no line breaks, which is the form
        // the POST binding carries.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads to the end of the stream in 4096-byte chunks; an empty stream gives an empty
        // array.
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
