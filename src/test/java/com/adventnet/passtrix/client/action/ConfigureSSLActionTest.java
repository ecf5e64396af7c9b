/*
 * Builds a private server home in a temp directory that holds copies of server.xml and
 * gateway.conf, points the server.home and server.dir properties at it, and starts an embedded
 * Tomcat. Tomcat runs the Struts ActionServlet on *.do behind BASIC authentication through
 * PAMRealm. One test posts to ConfigureSSL.do over HTTP as a freshly created user. The other calls
 * the helpers the action calls, in the action's order, on key stores made with keytool, then reads
 * the files and PKI tables back. serve runs before the tests, and stop shuts the server down and
 * puts back the properties serve replaced.
 */
package com.adventnet.passtrix.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.apache.catalina.Context;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.startup.Tomcat;
import org.apache.struts.action.ActionServlet;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.authentication.PAMRealm;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.pki.util.PKIClientUtil;

/**
 * The SSL settings (ConfigureSSL.do) on a throw-away server home. The request saves the MANAGECERT choice, then asks
 * for its settings through MSPConstants, which needs the licensed product model that no licence here gives; behind that
 * check the action's steps for a new key store run as it runs them: server.xml, the key manager, gateway.conf.
 */
class ConfigureSSLActionTest {

    /**
     * Shared by serve, the tests and stop: the running server, the created user's name, the temp
     * home, and the property values stop puts back.
     */
    static Tomcat tomcat;
    static String admin;
    static Path home;
    static String oldHome, oldDir;

    @BeforeAll
    static void serve() throws Exception {
        FirstStart.run();
        admin = FirstStart.user("ssl" + System.nanoTime(), FirstStart.policy());
        // The repository's home is read before the property is replaced, so its conf files and
        // webapp can still be found afterwards.
        File repoHome = new File(System.getProperty("server.home"));
        home = Files.createTempDirectory("home");
        Files.createDirectories(home.resolve("conf"));
        for (String f : new String[] {"server.xml", "gateway.conf"}) {
            Files.copy(repoHome.toPath().resolve("conf").resolve(f), home.resolve("conf").resolve(f));
        }
        // setProperty returns the previous value, which is kept here for stop.
        oldHome = System.setProperty("server.home", home.toString());
        oldDir = System.setProperty("server.dir", home.toString());

        tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        // Port 0 lets the system pick a free port, which the test reads back through
        // getConnector().getLocalPort(); getConnector() also creates the default connector before
        // start.
        tomcat.setPort(0);
        tomcat.getConnector();
        // The context serves the webapp from the repository's home, not the temp home, so
        // struts-config.xml and the pages come from there while the conf files written are the
        // temp copies.
        Context ctx = tomcat.addContext("", new File(repoHome, "webapps/PassTrix").getPath());
        Tomcat.addServlet(ctx, "action", new ActionServlet()).addInitParameter("config", "/WEB-INF/struts-config.xml");
        ctx.addServletMappingDecoded("*.do", "action");
        ctx.setRealm(new PAMRealm());
        LoginConfig login = new LoginConfig();
        login.setAuthMethod("BASIC");
        ctx.setLoginConfig(login);
        // PAMRealm checks the BASIC credentials, and preemptive authentication makes the context
        // authenticate every request that carries an Authorization header, even with no security
        // constraint.
        ctx.setPreemptiveAuthentication(true);
        tomcat.start();
        ctx.getPipeline().addValve(new BasicAuthenticator());
    }

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
        System.setProperty("server.home", oldHome);
        System.setProperty("server.dir", oldDir);
    }

    /** A PKCS#12 key store made by keytool in the home's conf, with the key and self-signed certificate of the common name. */
    static String keystore(String commonName) throws Exception {
        File f = home.resolve("conf").resolve(commonName + ".p12").toFile();
        // An old store of the same name is deleted first because keytool -genkeypair refuses an
        // alias that already exists; the fresh key each time is what the renewal check relies on.
        f.delete();
        // keytool from this JVM's java.home makes an RSA key pair and a self-signed certificate
        // with subject CN=commonName under alias pmp. inheritIO shows its output in the test log,
        // and a non-zero exit fails the test. Only the file name is returned, e.g.
        // vault1.example.com.p12.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", f.getPath(), "-storetype", "PKCS12",
            "-storepass", "Store-Pass1", "-alias", "pmp", "-keyalg", "RSA", "-dname", "CN=" + commonName).inheritIO().start();
        assertEquals(0, p.waitFor());
        return f.getName();
    }

    static Object manageCert() throws Exception {
        return PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "MANAGECERT").getFirstValue("Ptrx_Configuration", "CONFVALUE");
    }

    static void setManageCert(boolean on) throws Exception {
        // Updates the existing MANAGECERT row in place, storing on as the text true or false.
        DataObject d = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "MANAGECERT");
        Row row = d.getFirstRow("Ptrx_Configuration");
        row.set("CONFVALUE", String.valueOf(on));
        d.updateRow(row);
        PersistenceHandler.update(d);
    }

    /** After a valid upload of the key store file: what ConfigureSSLAction does with it, in its order. */
    static void configure(String fileName, boolean manage) throws Exception {
        setManageCert(manage);
        // server.xml and the PKI call take the path relative to the home (conf/ plus the file
        // name); gateway.conf takes the bare file name and is expected to store it as ../conf/
        // plus the name.
        PMPUtils.updateServerXml("conf/" + fileName, "Store-Pass1", "PKCS12", null);
        // This call stores the server certificate as owned by the created user. Whether it stores
        // anything when MANAGECERT is false is what the last part of the second test checks.
        PKIDataIntegrationUtil.sendServerCertificateToPKI("conf/" + fileName, "Store-Pass1", "PKCS12", null, admin);
        ConfigureSSLAction.updateGatewayConf(fileName, "Store-Pass1", "PKCS12");
    }

    static Row cert(String commonName) throws Exception {
        // Returns the certificate row for the common name, or null when none exists; the last
        // check relies on that null.
        return PersistenceHandler.getObjects("PKI_SSLCoreCertData", "CERT_DOMAIN_NAME", commonName).getFirstRow("PKI_SSLCoreCertData");
    }

    @Test
    void theRequestSavesTheManageCertChoiceThenStopsAtTheLicence() throws Exception {
        // MANAGECERT is set false first, so reading true afterwards shows the request stored the
        // choice.
        setManageCert(false);
        // server.xml is read before the request to show that the action stops at the licence
        // before touching it.
        String serverXml = Files.readString(home.resolve("conf/server.xml"));
        // The request authenticates as the user made in serve. X-Requested-With marks it as an
        // Ajax call. The body turns on MANAGECERT and the gateway service for a PKCS12 store and
        // sends no file.
        HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/ConfigureSSL.do"))
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((admin + ":Us3r-Pass!").getBytes()))
            .header("X-Requested-With", "XMLHttpRequest").header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("MANAGECERT=on&KeystoreType=PKCS12&gatewayservice=on")).build();
        HttpResponse<String> r = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
        assertEquals(500, r.statusCode());
        // The product model's failure, or (once it failed in this JVM) the class it left uninitialised.
        assertTrue(r.body().contains("MSPConstants"), r.body());
        assertEquals("true", manageCert());
        assertEquals(serverXml, Files.readString(home.resolve("conf/server.xml")));
    }

    @Test
    void behindTheLicenceANewKeyStoreIsConfiguredAndItsCertificateManagedWhenChosen() throws Exception {
        // A nanoTime host name keeps this run's certificate apart from rows left under other
        // domain names.
        String cn = "vault" + System.nanoTime() + ".example.com";
        String file = keystore(cn);
        configure(file, true);
        assertTrue(Files.readString(home.resolve("conf/server.xml")).contains("keystoreFile=\"conf/" + file + "\""));
        String gateway = Files.readString(home.resolve("conf/gateway.conf"));
        assertTrue(gateway.contains("keyStore=../conf/" + file + "\n") && gateway.contains("keyStoreType=PKCS12\n"), gateway);

        // The key manager's readers find it: its name, its owner, its current certificate.
        Row core = cert(cn);
        // SSL_RESOURCEID links the core row to the resource name and to the certificate details.
        // LOGIN_ID is the owner, expected to be the user made in serve with exactly one owned
        // certificate.
        Long id = (Long) core.get("SSL_RESOURCEID");
        assertEquals(cn, PKIClientUtil.getInstance().getSSLResourceName(id));
        assertEquals(1, PKIDataIntegrationUtil.getOwnedCertsCount((Long) core.get("LOGIN_ID")));
        assertEquals(admin, PersistenceHandler.getObjects("AaaLogin", "LOGIN_ID", core.get("LOGIN_ID")).getFirstValue("AaaLogin", "NAME"));
        String pem = (String) PersistenceHandler.getObjects("PKI_SSLCertificateDetails", "SSL_RESOURCEID", id).getFirstValue("PKI_SSLCertificateDetails", "CURRENT_CERTIFICATE");
        // The stored PEM is parsed back, and its subject must be CN= plus the common name, so it
        // is the certificate keytool made.
        assertEquals("CN=" + cn, PKIClientUtil.getInstance().getCertificate(pem)[0].getSubjectX500Principal().getName());

        // A new key store of the same name renews the certificate in place.
        configure(keystore(cn), true);
        // Still one details row for the same SSL_RESOURCEID, but with a different current PEM,
        // because keytool made a new key pair.
        assertEquals(1, PersistenceHandler.getRowCount("PKI_SSLCertificateDetails", "SSL_RESOURCEID", id));
        assertFalse(pem.equals(PersistenceHandler.getObjects("PKI_SSLCertificateDetails", "SSL_RESOURCEID", id).getFirstValue("PKI_SSLCertificateDetails", "CURRENT_CERTIFICATE")));

        // Not chosen: the server uses it, the key manager does not get it.
        String other = "other" + System.nanoTime() + ".example.com";
        configure(keystore(other), false);
        assertTrue(Files.readString(home.resolve("conf/server.xml")).contains("keystoreFile=\"conf/" + other + ".p12\""));
        assertNull(cert(other));
    }
}
