/*
 * Serves the server home's web application in an embedded Tomcat started once for the class, logs
 * a new user in through the container's form login, and posts forms to DeleteSigninTime.ma. Each
 * HttpClient keeps its own cookies, so the session from login carries into the later posts on that
 * client. addSignInTime stores a group's sign-in hours directly in the database, and each test
 * then checks whether that row survived the request. The filter maps are removed as the context
 * configures, so requests reach the servlets without going through the web.xml filters.
 */
package com.adventnet.passtrix.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Timestamp;

import org.apache.catalina.Context;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.authentication.PAMRealm;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * The web client's request actions as the web application joins them (web.xml: *.do to the Struts action
 * servlet, *.ma through the web client's menu items to it, struts-config.xml), on the server home's web application in an embedded Tomcat, after
 * the form login of a user.
 */
class RequestActionTest {

    /**
     * Shared by every test; post reads the real HTTP port from its connector.
     */
    static Tomcat tomcat;

    @BeforeAll
    static void start() throws Exception {
        FirstStart.run();
        // As the start serves the web application (Starter), without the compiled pages.
        tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        // Port 0 lets the system pick a free port, and post looks it up for each request.
        tomcat.setPort(0);
        // Creates the default HTTP connector; without this call the server would start with no
        // port to connect to.
        tomcat.getConnector();
        Context ctx = tomcat.addWebapp("", new File("server/webapps/PassTrix").getAbsolutePath());
        StandardJarScanner scanner = new StandardJarScanner();
        // With class-path scanning off, the test class path's jars are not scanned when the
        // context starts.
        scanner.setScanClassPath(false);
        ctx.setJarScanner(scanner);
        // PAMRealm checks the user name and password posted to j_security_check.
        ctx.setRealm(new PAMRealm());
        // The filters of web.xml first ask FeatureEditionMapper for the product model, which no licence here gives:
        // the requests go behind them, straight to the servlets.
        ctx.addLifecycleListener(event -> {
            // At CONFIGURE_START the configuration listener that addWebapp registered first has
            // already read web.xml, so the filter maps exist and can be removed before any request
            // arrives.
            if (Lifecycle.CONFIGURE_START_EVENT.equals(event.getType())) {
                for (FilterMap map : ctx.findFilterMaps()) {
                    ctx.removeFilterMap(map);
                }
            }
        });
        tomcat.start();
    }

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    /** A new user, logged in through the form login: its browser. */
    static HttpClient login(String user) throws Exception {
        // The user is created before the login so the realm can find it, and the login then posts
        // the password Us3r-Pass!.
        FirstStart.user(user, null);
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // The first request opens a session and leaves a pending request for the form login to go
        // back to, and the CookieManager stores the session cookie.
        post(client, "/MainLayout.cc", "");
        // The login page is one of the compiled pages left out here; the form login takes the credentials all the same.
        assertEquals(303, post(client, "/j_security_check", "j_username=" + user + "&j_password=Us3r-Pass!").statusCode());
        return client;
    }

    static HttpResponse<String> post(HttpClient client, String path, String form) throws Exception {
        // The form body goes out as given, with no URL-encoding, so callers pass values that need
        // none; the X-Requested-With header marks the post as an Ajax call.
        return client.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + path))
            .header("Content-Type", "application/x-www-form-urlencoded").header("X-Requested-With", "XMLHttpRequest")
            .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** A group's sign-in hours, as the zero trust screen stores them. */
    static Object addSignInTime() throws Exception {
        // The new user group gives the configuration row a group to refer to, and the nanoTime
        // suffix keeps its name unique.
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row("Ptrx_LogonTimeConfig");
        r.set("USERGROUP_ID", PersistenceHandler.addUserGroup("ztgroup" + System.nanoTime(), "sign-in hours"));
        r.set("ENABLED", Boolean.TRUE);
        r.set("LOGONTIME", "09:00-17:00");
        r.set("LAST_UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
        d.addRow(r);
        DataAccess.add(d);
        // CONFIG_ID is read back from the same DataObject once the add has run, and tests use it
        // as the key to delete and to look up.
        return d.getFirstValue("Ptrx_LogonTimeConfig", "CONFIG_ID");
    }

    @Test
    void anAdministratorDeletesAGroupsSignInTimeAndTheDeletionIsAudited() throws Exception {
        String user = "zt" + System.nanoTime();
        HttpClient client = login(user);
        Object configId = addSignInTime();

        // The form names the row to delete by its CONFIG_ID.
        HttpResponse<String> answer = post(client, "/DeleteSigninTime.ma", "CONFIG_ID=" + configId);
        assertEquals(200, answer.statusCode(), answer.body());
        assertTrue(new JSONObject(answer.body()).getBoolean("success"));
        // The row must be gone, and an audit row must exist for the user who deleted it.
        assertTrue(PersistenceHandler.getObjects("Ptrx_LogonTimeConfig", "CONFIG_ID", configId).isEmpty());
        assertFalse(PersistenceHandler.getObjects("Ptrx_UserAudit", "OPERATEDBY", user).isEmpty());
    }

    @Test
    void withoutAConfigurationIdNothingIsDeletedAndTheRootViewAnswers() throws Exception {
        HttpClient client = login("zt" + System.nanoTime());
        Object configId = addSignInTime();
        // An empty form gives the action no CONFIG_ID.
        HttpResponse<String> answer = post(client, "/DeleteSigninTime.ma", "");
        // The forward reaches the web client's root view (MainLayout.cc), whose page, index.jsp, is one of the compiled
        // pages left out here.
        assertEquals(500, answer.statusCode());
        assertTrue(answer.body().contains("index.jsp"), answer.body());
        // The row added just before is still stored, so nothing was deleted.
        assertFalse(PersistenceHandler.getObjects("Ptrx_LogonTimeConfig", "CONFIG_ID", configId).isEmpty());
    }
}
