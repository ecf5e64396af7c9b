package org.apache.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Properties;

import javax.security.auth.login.LoginException;
import javax.servlet.ServletException;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.valves.ValveBase;
import org.apache.catalina.startup.Tomcat;
import org.apache.jasper.servlet.JasperInitializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.callback.LoginCallbackHandler;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ViewRequestServlet;
import com.adventnet.mfw.Starter;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** The compiled pages in the web application as the start serves it (web.xml, its filters, each page at its .jsp path). */
class CompiledPagesTest {

    static Tomcat tomcat;
    static int port;

    @BeforeAll
    static void startWebApplication() throws Exception {
        FirstStart.run();
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("http.port", String.valueOf(port));
        Properties startup = new Properties();
        try (InputStream in = new FileInputStream(new File(System.getProperty("server.home"), "conf/startup.conf"))) {
            startup.load(in);
        }
        Method start = Starter.class.getDeclaredMethod("startTomcat", File.class, Properties.class);
        start.setAccessible(true);
        start.invoke(null, new File(System.getProperty("server.home")), startup);
        Field f = Starter.class.getDeclaredField("tomcat");
        f.setAccessible(true);
        tomcat = (Tomcat) f.get(null);
        // Beside it, below its filters (where the licence check stops every request), the same pages and views
        // under /direct, for the administrator logged in by the program's login rule.
        Context direct = tomcat.addContext("/direct", new File(System.getProperty("server.home"), "webapps/PassTrix").getPath());
        direct.addServletContainerInitializer(new JasperInitializer(), null);
        Method pages = Starter.class.getDeclaredMethod("addPages", Context.class);
        pages.setAccessible(true);
        pages.invoke(null, direct);
        Tomcat.addServlet(direct, "views", new ViewRequestServlet());
        direct.addServletMappingDecoded("*.cc", "views");
        direct.getPipeline().addValve(new ValveBase() {
            @Override
            public void invoke(Request req, Response resp) throws IOException, ServletException {
                try {
                    WritableCredential c = PAM.login("Authenticator", new LoginCallbackHandler("admin", "admin", "System", null, null));
                    req.setUserPrincipal(new GenericPrincipal(c.getLoginName(), null, c.getRoles()));
                    AuthUtil.setUserCredential(c);
                    getNext().invoke(req, resp);
                } catch (LoginException e) {
                    throw new ServletException(e);
                } finally {
                    AuthUtil.flushCredentials();
                }
            }
        });
    }

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    static HttpURLConnection get(String path, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setInstanceFollowRedirects(false);
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        return c;
    }

    static String body(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        return in == null ? "" : new String(in.readAllBytes(), "UTF-8");
    }

    @Test
    void theLoginPageStopsAtTheLicenceCheck() throws Exception {
        // Every request passes the URL rewrite filter, which asks for the organization's login URL; its
        // constants need the product model, which no licence gives.
        HttpURLConnection c = get("/login/login.jsp");
        assertEquals(500, c.getResponseCode());
        String page = body(c);
        assertTrue(page.contains("MSPConstants") && page.contains("PassTrixUrlRewriteFilter"), page);
    }

    @Test
    void theMailServerScreenShowsTheStoredServer() throws Exception {
        // One settings row, updated in place once stored, as the program's save keeps it (ClientUtil.mailServerSettings).
        DataObject d = PersistenceHandler.getTable("Ptrx_MailSettings");
        boolean stored = d.containsTable("Ptrx_MailSettings");
        Row r = stored ? d.getFirstRow("Ptrx_MailSettings") : new Row("Ptrx_MailSettings");
        r.set("MAILSERVER", "smtp.vault.example");
        r.set("MAILPORT", "2525");
        r.set("SENDERMAIL", "vault@vault.example");
        r.set("USERNAME", "");
        r.set("TLS", "false");
        r.set("TLSIFAVAIL", "false");
        r.set("SSL", "true");
        if (stored) {
            d.updateRow(r);
        } else {
            d.addRow(r);
        }
        DataAccess.update(d);
        HttpURLConnection c = get("/direct/MailServerSettings.cc");
        String page = body(c);
        assertEquals(200, c.getResponseCode(), page);
        assertTrue(page.contains("name=\"serverName\" value=\"smtp.vault.example\""), page);
        assertTrue(page.contains("name=\"port\" value=\"2525\""), page);
        // The connection type comes from the settings row: SSL is the one checked.
        assertTrue(page.contains("name=\"rbutton\" checked  value=\"ssl\""), page);
    }

    @Test
    void theOrganizationScreenOffersTheOtherAdministratorsForNotice() throws Exception {
        String name = "adm" + System.nanoTime();
        assertEquals("SUCCESS", PersistenceHandler.addNewUser(name, null, name, name + "@vault.example", "Adm1n-Pass!", null,
            "Administrator", "IT", "HQ", Integer.valueOf(7272), "Second", "Admin", false, null, null));
        HttpURLConnection c = get("/direct/ManageOrganization.cc");
        String page = body(c);
        assertEquals(200, c.getResponseCode(), page);
        String notify = page.substring(page.indexOf("name=\"NotifyAdmin\""));
        assertTrue(notify.contains("<option value=\"" + PersistenceHandler.getUserId(name) + "\">"), notify);
        // The logged-in administrator is left out.
        assertFalse(notify.contains("<option value=\"" + PersistenceHandler.getUserId("admin") + "\">"), notify);
    }

    @Test
    void theEventLoggingScreenEncodesTheHostsAndCommunityItSends() throws Exception {
        // A host name or community string holding & or # would otherwise be cut short in the saving request.
        HttpURLConnection c = get("/direct/EventLoggingConfig.cc");
        String page = body(c);
        assertEquals(200, c.getResponseCode(), page);
        assertTrue(page.contains("\"&collectorname=\"+encodeURIComponent(collectorname);"), page);
        assertTrue(page.contains("\"&receivername=\"+encodeURIComponent(receivername)+"), page);
        assertTrue(page.contains("\"&community=\"+encodeURIComponent(community);"), page);
    }

    @Test
    void theHarmfulInputPageAnswersWhereActionsForwardTo() throws Exception {
        // Actions forward here when the input holds script: the error page, with the way back to this server's home.
        HttpURLConnection c = get("/direct/jsp/CSSError.jsp");
        String page = body(c);
        assertEquals(200, c.getResponseCode(), page);
        assertTrue(page.contains("location.href='https://127.0.0.1:" + port + "'"), page);
        assertFalse(page.contains("location.replace"), page);
        // An AJAX request gets only the script that reloads the page as a whole.
        page = body(get("/direct/jsp/CSSError.jsp", "X-Requested-With", "XMLHttpRequest"));
        assertTrue(page.contains("location.replace(\"/jsp/CSSError.jsp\")"), page);
        assertFalse(page.contains("location.href="), page);
    }
}
