package com.adventnet.passtrix.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;
import java.util.Base64;

import org.apache.catalina.Context;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.startup.Tomcat;
import org.apache.struts.action.ActionServlet;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.authentication.PAMRealm;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * The actions as the server runs them: the ActionServlet with the server home's struts-config.xml, the
 * program's users logging in through PAMRealm. The web.xml filters before it (PassTrixFilter …) first ask
 * FeatureEditionMapper for the product model, which no licence here gives; the requests begin behind them.
 */
class ActionRequestTest {

    static Tomcat tomcat;
    static String owner;
    static String other;

    @BeforeAll
    static void serve() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        RelationalAPI.getInstance().getConnection().close();
        Path params = Files.createTempDirectory("pmp").resolve("database_params.conf");
        Files.writeString(params, "url=" + RelationalAPI.getURL() + "\nusername=postgres\npassword=\ndrivername=org.postgresql.Driver\n");
        System.setProperty("databaseparams.file", params.toString());
        PMPAPI.initializePMPED();
        // The default roles come from the licensed product model (RoleTree), which no licence here gives.
        if (PersistenceHandler.getObjects("AaaRole", "NAME", "Password User").isEmpty()) {
            DataObject d = DataAccess.constructDataObject();
            Row role = new Row("AaaRole");
            role.set("NAME", "Password User");
            d.addRow(role);
            DataAccess.add(d);
        }
        if (PersistenceHandler.getDefaultRule() == null) {
            PersistenceHandler.addNewRule("Strong", "strong", 8, 64, "true", 1, 1, 1, 1, "", "false", "false", 0, 0, "true", "");
        }
        owner = addUser("owner");
        other = addUser("other");

        tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(0);
        tomcat.getConnector();
        Context ctx = tomcat.addContext("", new File(System.getProperty("server.home"), "webapps/PassTrix").getPath());
        Tomcat.addServlet(ctx, "action", new ActionServlet()).addInitParameter("config", "/WEB-INF/struts-config.xml");
        ctx.addServletMappingDecoded("*.do", "action");
        ctx.addServletMappingDecoded("*.ma", "action");
        ctx.setRealm(new PAMRealm());
        LoginConfig login = new LoginConfig();
        login.setAuthMethod("BASIC");
        ctx.setLoginConfig(login);
        // Each request logs in with the user it gives.
        ctx.setPreemptiveAuthentication(true);
        tomcat.start();
        // After the realm's own valve, as the login sees it in the server.
        ctx.getPipeline().addValve(new BasicAuthenticator());
    }

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    static String addUser(String prefix) throws Exception {
        String name = prefix + System.nanoTime();
        assertEquals("SUCCESS", PersistenceHandler.addNewUser(name, null, name, name + "@example.com", "Us3r-Pass!", PersistenceHandler.getDefaultRule(),
            "Password User", "IT", "HQ", Integer.valueOf(7272), "First", "Last", false, null, null));
        return name;
    }

    /** A page's AJAX call of the action, as the user; the action's JSON answer. */
    static HttpResponse<String> call(String user, String pathAndQuery) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + pathAndQuery))
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":Us3r-Pass!").getBytes()))
            .header("X-Requested-With", "XMLHttpRequest").POST(HttpRequest.BodyPublishers.noBody()).build();
        return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
    }

    /** The user's resource with one account, added through the API (which then stops at the licence). */
    static Long addResource(String user) throws Exception {
        String res = "srv" + System.nanoTime();
        assertThrows(LinkageError.class, () -> PMPAPIUtils.addResource(res, "root", "S3cret-Pass1", "Linux", null, "127.0.0.1", user));
        return PersistenceHandler.getResourceId(res, null);
    }

    @Test
    void theOwnerDeletesAResource() throws Exception {
        Long id = addResource(owner);
        HttpResponse<String> r = call(owner, "/DeleteResource.do?RESOURCEID=" + id);
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(new JSONObject(r.body()).getBoolean("success"), r.body());
        assertNull(PersistenceHandler.getResourceName(id));
    }
}
