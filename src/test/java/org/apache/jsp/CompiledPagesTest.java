package org.apache.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Properties;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.jasper.servlet.JasperInitializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.mfw.Starter;

/** The compiled pages in the web application as the start serves it (web.xml, its filters, each page at its .jsp path). */
class CompiledPagesTest {

    static Tomcat tomcat;
    static int port;

    @BeforeAll
    static void startWebApplication() throws Exception {
        RelationalAPI.getInstance().getConnection().close();
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("http.port", String.valueOf(port));
        Properties startup = new Properties();
        try (InputStream in = new java.io.FileInputStream(new File(System.getProperty("server.home"), "conf/startup.conf"))) {
            startup.load(in);
        }
        Method start = Starter.class.getDeclaredMethod("startTomcat", File.class, Properties.class);
        start.setAccessible(true);
        start.invoke(null, new File(System.getProperty("server.home")), startup);
        Field f = Starter.class.getDeclaredField("tomcat");
        f.setAccessible(true);
        tomcat = (Tomcat) f.get(null);
        // Beside it, the pages that the program forwards to, below its filters, each at its path under /direct.
        Context direct = tomcat.addContext("/direct", new File(System.getProperty("server.home"), "webapps/PassTrix").getPath());
        direct.addServletContainerInitializer(new JasperInitializer(), null);
        for (String page : new String[] {"/jsp/CSSError.jsp"}) {
            Tomcat.addServlet(direct, page, "org.apache.jsp" + page.replace('/', '.').replaceAll("\\.jsp$", "_jsp"));
            direct.addServletMappingDecoded(page, page);
        }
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
