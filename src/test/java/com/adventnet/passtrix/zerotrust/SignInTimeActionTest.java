package com.adventnet.passtrix.zerotrust;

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
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * The web client's request actions as the web application joins them (web.xml: *.ma and the pages' .do forms to the
 * action servlet, WEB-INF/mickey-actions.properties), on the server home's web application in an embedded Tomcat, after
 * the form login of a user.
 */
class SignInTimeActionTest {

    static Tomcat tomcat;
    static HttpClient client;
    static String user;

    @BeforeAll
    static void start() throws Exception {
        // The default roles come from the licensed product model (RoleTree), which no licence here gives.
        if (PersistenceHandler.getObjects("AaaRole", "NAME", "Password User").isEmpty()) {
            DataObject d = DataAccess.constructDataObject();
            Row role = new Row("AaaRole");
            role.set("NAME", "Password User");
            d.addRow(role);
            DataAccess.add(d);
        }
        user = "zt" + System.nanoTime();
        assertEquals("SUCCESS", PersistenceHandler.addNewUser(user, null, user, user + "@example.com", "Us3r-Pass!", null,
            "Password User", "IT", "HQ", Integer.valueOf(7272), "First", "Last", false, null, null));

        // As the start serves the web application (Starter), without the compiled pages.
        tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(0);
        tomcat.getConnector();
        Context ctx = tomcat.addWebapp("", new File("server/webapps/PassTrix").getAbsolutePath());
        StandardJarScanner scanner = new StandardJarScanner();
        scanner.setScanClassPath(false);
        ctx.setJarScanner(scanner);
        ctx.setRealm(new PAMRealm());
        // The filters of web.xml first ask FeatureEditionMapper for the product model, which no licence here gives:
        // the requests go behind them, straight to the servlets.
        ctx.addLifecycleListener(event -> {
            if (Lifecycle.CONFIGURE_START_EVENT.equals(event.getType())) {
                for (FilterMap map : ctx.findFilterMaps()) {
                    ctx.removeFilterMap(map);
                }
            }
        });
        tomcat.start();

        client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        post("/MainLayout.cc", "");
        // The login page is one of the compiled pages left out here; the form login takes the credentials all the same.
        assertEquals(303, post("/j_security_check", "j_username=" + user + "&j_password=Us3r-Pass!").statusCode());
    }

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    static HttpResponse<String> post(String path, String form) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + path))
            .header("Content-Type", "application/x-www-form-urlencoded").header("X-Requested-With", "XMLHttpRequest")
            .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    }

    static Long addSignInTime(Long groupId) throws Exception {
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row("Ptrx_LogonTimeConfig");
        r.set("USERGROUP_ID", groupId);
        r.set("ENABLED", Boolean.TRUE);
        r.set("LOGONTIME", "09:00-17:00");
        r.set("LAST_UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
        d.addRow(r);
        DataAccess.add(d);
        return (Long) d.getFirstValue("Ptrx_LogonTimeConfig", "CONFIG_ID");
    }

    @Test
    void anAdministratorDeletesAGroupsSignInTimeAndTheDeletionIsAudited() throws Exception {
        Long groupId = PersistenceHandler.addUserGroup("ztgroup" + System.nanoTime(), "sign-in hours");
        Long configId = addSignInTime(groupId);

        HttpResponse<String> answer = post("/DeleteSigninTime.ma", "CONFIG_ID=" + configId);
        assertEquals(200, answer.statusCode(), answer.body());
        assertTrue(new JSONObject(answer.body()).getBoolean("success"));
        assertTrue(PersistenceHandler.getObjects("Ptrx_LogonTimeConfig", "CONFIG_ID", configId).isEmpty());
        assertFalse(PersistenceHandler.getObjects("Ptrx_UserAudit", "OPERATEDBY", user).isEmpty());
    }
}
