package com.adventnet.passtrix.helpdesk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** The ticketing settings page starts the Jira authorization; Jira sends the user back to JiraOAuthServlet with a code to exchange. */
class JiraOAuthServletTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    final Map<String, Object> session = new HashMap<>();
    final String[] redirect = new String[1];

    @SuppressWarnings("unchecked")
    <T> T proxy(Class<T> type, Map<String, String> parameters) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (p, m, a) -> switch (m.getName()) {
            case "getParameter" -> parameters.get(a[0]);
            case "getUserPrincipal" -> (java.security.Principal) () -> "admin";
            case "getRemoteAddr" -> "127.0.0.1";
            case "getSession" -> proxy(HttpSession.class, parameters);
            case "setAttribute" -> session.put((String) a[0], a[1]);
            case "getAttribute" -> session.get(a[0]);
            case "sendRedirect" -> redirect[0] = (String) a[0];
            default -> null;
        });
    }

    /** The state of the authorization that the page's Jira button opens in this session. */
    String startAuthorization() throws Exception {
        String call = HelpDeskUtil.getJiraAuthURLCallFunction(proxy(HttpSession.class, Map.of()));
        String state = call.substring(call.indexOf("&state=") + 7);
        return URLDecoder.decode(state.substring(0, state.indexOf('&')), StandardCharsets.UTF_8);
    }

    /**
     * Runs the callback with the server's outgoing connections sent through a proxy on this machine (the proxy settings,
     * put back after), and gives the first line the server sent to it: the code's exchange with Jira, or null when none.
     */
    String sentToJira(Map<String, String> parameters) throws Exception {
        DataObject settings = PersistenceHandler.getTable("Ptrx_ProxySettings");
        Row row = settings.getFirstRow("Ptrx_ProxySettings");
        Object direct = row.get("DIRECT_CONNECTION");
        Object server = row.get("PROXY_SERVER");
        Object port = row.get("PROXY_PORT");
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            row.set("DIRECT_CONNECTION", "false");
            row.set("PROXY_SERVER", "127.0.0.1");
            row.set("PROXY_PORT", proxy.getLocalPort());
            settings.updateRow(row);
            DataAccess.update(settings);
            CompletableFuture<String> first = CompletableFuture.supplyAsync(() -> {
                try (Socket s = proxy.accept()) {
                    return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                } catch (IOException closed) {
                    return null;
                }
            });
            new JiraOAuthServlet().doGet(proxy(HttpServletRequest.class, parameters), proxy(HttpServletResponse.class, parameters));
            proxy.close();
            return first.get(30, TimeUnit.SECONDS);
        } finally {
            row.set("DIRECT_CONNECTION", direct);
            row.set("PROXY_SERVER", server);
            row.set("PROXY_PORT", port);
            settings.updateRow(row);
            DataAccess.update(settings);
        }
    }

    @Test
    void aCodeIsExchangedOnlyWithTheStateOfTheAuthorizationThisSessionStarted() throws Exception {
        String state = startAuthorization();
        // a code that comes back with another state was not asked for by this session: it is not sent to Jira
        assertNull(sentToJira(Map.of("code", "other-code", "state", state + "x")));
        assertEquals(false, session.get("isSuccess"));
        assertEquals(PersistenceHandler.getAccessURL() + "/PassTrixMain.cc#/admin/TicketingSystemMainView/nonJSP", redirect[0]);

        session.remove("isSuccess");
        String sent = sentToJira(Map.of("code", "own-code", "state", state));
        assertTrue(sent != null && sent.startsWith("CONNECT auth.atlassian.com:443"), sent);
        // Jira could not be reached: the integration is not reported as configured
        assertEquals(false, session.get("isSuccess"));
    }
}
