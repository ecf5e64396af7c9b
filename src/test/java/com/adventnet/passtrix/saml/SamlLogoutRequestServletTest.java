/*
 * Drives SamlLogoutRequestServlet.doGet with dynamic proxies for the request, response and
 * session, all backed by this instance's map, writer and redirect slot. Each test saves an
 * identity provider row through SAMLUtil.saveSSORow, puts saml.nameID in the session, calls the
 * servlet and decodes the Base64 SAMLRequest from the posted HTML form. The first test covers a
 * missing logout address, the signed request, and the redirect for a request with no signed-in
 * user. The second checks that a name with a backslash and a dollar sign reaches the request
 * unchanged, then removes the logout address again.
 */
package com.adventnet.passtrix.saml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;

class SamlLogoutRequestServletTest {

    /**
     * Session attributes for one test; JUnit makes a new instance for each test, so every test
     * starts with an empty map.
     */
    final Map<String, Object> session = new HashMap<>();
    /**
     * Collects everything the servlet writes through getWriter, across all calls within one test.
     */
    final StringWriter page = new StringWriter();
    /**
     * A one-element array, so the proxy's lambda can record the sendRedirect target.
     */
    final String[] redirect = new String[1];

    @SuppressWarnings("unchecked")
    <T> T proxy(Class<T> type, String user) {
        // One handler serves every interface. getSession returns another proxy that shares the
        // same map, so attributes set on the request and on the session land in one place, and any
        // method not listed returns null.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (p, m, a) -> switch (m.getName()) {
            // A null user makes getUserPrincipal return null, which the servlet must treat as
            // nobody signed in.
            case "getUserPrincipal" -> user == null ? null : (java.security.Principal) () -> user;
            case "getRequestURL" -> new StringBuffer("http://localhost:7272/servlet/SamlLogoutRequestServlet");
            case "getContextPath" -> "";
            case "getSession" -> proxy(HttpSession.class, user);
            case "setAttribute" -> session.put((String) a[0], a[1]);
            case "getAttribute" -> session.get(a[0]);
            case "getWriter" -> new PrintWriter(page);
            // The assignment yields the string, which the handler returns even though sendRedirect
            // returns nothing.
            case "sendRedirect" -> redirect[0] = (String) a[0];
            default -> null;
        });
    }

    void logOut(String user) throws Exception {
        new SamlLogoutRequestServlet().doGet(proxy(HttpServletRequest.class, user), proxy(HttpServletResponse.class, user));
    }

    @Test
    void aSignedInUserIsSentToTheIdentityProvidersLogoutWithASignedRequest() throws Exception {
        // As the server's start: the database opened, then the product's cryptography (the provider's signing key is kept encrypted).
        FirstStart.run();
        Map<String, Object> idp = new HashMap<>();
        idp.put("ISSUER", "https://idp.example.com/entity");
        idp.put("LOGIN_URL", "https://idp.example.com/sso");
        idp.put("STATUS", "ENABLED");
        SAMLUtil.saveSSORow(idp);
        // Until the provider's logout address is known there is nowhere to log out.
        session.put("saml.nameID", "jdoe@example.com");
        // With no LOGOUT_URL saved, the servlet throws a ServletException whose message ends with
        // the not-configured text.
        assertTrue(assertThrows(ServletException.class, () -> logOut("jdoe")).getMessage().endsWith("Logout URL of IDP is not configured."));

        idp.put("LOGOUT_URL", "https://idp.example.com/slo");
        SAMLUtil.saveSSORow(idp);
        logOut("jdoe");
        // The form in the page is HTML-escaped, so it is unescaped before the pattern picks out
        // the action and the Base64 request.
        String html = StringEscapeUtils.unescapeHtml(page.toString());
        Matcher form = Pattern.compile("action='([^']*)' method='post'><input type='hidden' name='SAMLRequest' value='([^']*)'").matcher(html);
        assertTrue(form.find(), html);
        assertEquals("https://idp.example.com/slo", form.group(1));
        String request = new String(Base64.getDecoder().decode(form.group(2)), StandardCharsets.UTF_8);
        // The request's ID must equal the AuthID the servlet stored in the session.
        assertTrue(request.contains("ID=\"" + session.get("AuthID") + "\""), request);
        assertTrue(request.contains("Destination=\"https://idp.example.com/slo\""), request);
        assertTrue(request.contains(">jdoe@example.com</saml:NameID>"), request);
        // A SignatureValue element shows the request was signed.
        assertTrue(request.contains("SignatureValue"), request);

        // Nobody signed in: back to the start page.
        logOut(null);
        // The expected redirect is /, given the empty context path the proxy reports.
        assertEquals("/", redirect[0]);
    }

    @Test
    void aDomainServiceAccountsNameIsSentAsItIs() throws Exception {
        FirstStart.run();
        Map<String, Object> idp = new HashMap<>();
        idp.put("ISSUER", "https://idp.example.com/entity");
        idp.put("LOGIN_URL", "https://idp.example.com/sso");
        idp.put("LOGOUT_URL", "https://idp.example.com/slo");
        idp.put("STATUS", "ENABLED");
        SAMLUtil.saveSSORow(idp);
        try {
            // In Java source this is CORP, one backslash and svc$, and it must reach the NameID
            // without escaping.
            session.put("saml.nameID", "CORP\\svc$");
            logOut("svc$");
            Matcher form = Pattern.compile("name='SAMLRequest' value='([^']*)'").matcher(StringEscapeUtils.unescapeHtml(page.toString()));
            assertTrue(form.find(), page.toString());
            String request = new String(Base64.getDecoder().decode(form.group(1)), StandardCharsets.UTF_8);
            assertTrue(request.contains(">CORP\\svc$</saml:NameID>"), request);
        } finally {
            // The finally block saves the row again without a logout address, so later tests start
            // from the not-configured state.
            idp.put("LOGOUT_URL", null);
            SAMLUtil.saveSSORow(idp);
        }
    }
}
