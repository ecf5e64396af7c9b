/*
 * Drives the service desk OAuth callback servlet and the on-premise ticket check while no server
 * answers. Requests, responses and sessions are dynamic proxies that share this instance's session
 * map and redirect slot, so whatever the servlet stores or redirects to can be read back after
 * doGet. Both tests rely on FirstStart.run having prepared the database.
 */
package com.adventnet.passtrix.helpdesk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.BeforeAll;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

class SDPODOAuthServletTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    /**
     * Stands in for every session the proxies hand out; it is cleared between callbacks that must
     * not see earlier results.
     */
    final Map<String, Object> session = new HashMap<>();
    /**
     * Holds the last URL passed to sendRedirect.
     */
    final String[] redirect = new String[1];

    @SuppressWarnings("unchecked")
    <T> T proxy(Class<T> type, Map<String, String> parameters) {
        // One handler serves request, response and session alike. It answers each call by method
        // name alone, so any method not listed returns null, and each getSession call returns a
        // new proxy over the same map.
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

    /** The service desk's authorization page sends the user back here; the result is shown on the ticketing settings page. */
    void callBack(Map<String, String> parameters) throws Exception {
        new SDPODOAuthServlet().doGet(proxy(HttpServletRequest.class, parameters), proxy(HttpServletResponse.class, parameters));
        // Whatever the outcome, the servlet must send the user back to the ticketing settings
        // page.
        assertEquals(PersistenceHandler.getAccessURL() + "/PassTrixMain.cc#/admin/TicketingSystemMainView/nonJSP", redirect[0]);
        assertEquals("SDPOD", session.get("appName"));
    }

    @Test
    void anAuthorizationIsNotSavedWhenTheAccountsServerCannotBeReached() throws Exception {
        // The accounts server of the user's data centre comes with the call; here it is an address of this machine where nothing answers.
        callBack(Map.of("code", "1000.grant", "accounts-server", "https%3A%2F%2F127.0.0.1%3A1"));
        assertEquals(false, session.get("isSuccess"));
        // After the failed exchange, no access token is stored on the SDPOD row.
        assertNull(PersistenceHandler.getObjects("Ptrx_HelpDeskApps", "APP_NAME", "SDPOD").getFirstValue("Ptrx_HelpDeskApps", "ACCESS_TOKEN"));

        session.clear();
        // A refused authorization, with an error parameter and no code, must also end with
        // isSuccess false.
        callBack(Map.of("error", "access_denied"));
        assertEquals(false, session.get("isSuccess"));
    }

    @Test
    void anOnPremiseTicketCheckOverHttpsLeavesTheProcessWideHostNameCheckAsItWas() throws Exception {
        HostnameVerifier before = HttpsURLConnection.getDefaultHostnameVerifier();
        Properties credentials = new Properties();
        // an https address of this machine where nothing answers
        credentials.setProperty("TICKETINGSYSTEMURL", "https://127.0.0.1:1");
        credentials.setProperty("AUTHTOKEN", "key");
        JSONObject criteria = new JSONObject();
        criteria.put("ISPMPTICKETCRITERIA", false);
        criteria.put("ISTICKETVALUECRITERIA", false);
        // The check must fail with IOException against the unreachable host.
        assertThrows(IOException.class, () -> new ServiceDeskPlusOnPremiseImpl().checkViewHelpDeskRequest("1", new Properties(), credentials, criteria));
        // The default hostname verifier must be the very same object afterwards, so the check's
        // HTTPS handling leaves it unchanged for the rest of the process.
        assertSame(before, HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
