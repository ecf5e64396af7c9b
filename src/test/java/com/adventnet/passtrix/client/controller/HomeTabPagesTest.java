/*
 * Checks the home and guest tab pages for each role by fetching them as new users with Basic
 * credentials, or as admin when no user is given. get sends each request through the caller's
 * HttpClient, so a client built with a CookieManager keeps one session over several pages.
 * mainArea finds that session inside DirectWeb's Tomcat through reflection and asks
 * DynamicContentAreaAPI which view fills the main area. Markers are counted by splitting the page,
 * so a home view rendered twice fails the check.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.reports.UsersReportTest;

/** The home and guest tabs (server/conf/client-views.xml): the roles' home views, their tab pages and the home's quick view. */
class HomeTabPagesTest {

    /** A new user of the role, with the password Us3r-Pass!. */
    static String user(String role) throws Exception {
        DirectWeb.url("/");
        // UsersReportTest.addUser gives the user the password that get sends, and the nanoTime
        // suffix keeps names unique.
        return UsersReportTest.addUser("ht" + System.nanoTime(), "First", role);
    }

    /** The page, for the user (admin where null) in the client's session. */
    static String get(HttpClient client, String user, String path) throws Exception {
        // No Authorization header is sent when user is null, and the request then runs as admin.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(DirectWeb.url(path)));
        if (user != null) {
            b.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":Us3r-Pass!").getBytes("UTF-8")));
        }
        return client.send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** The view that the session's main area holds, as the tab pages read it (DynamicContentAreaAPI.getViewCtxForCurrentContent). */
    static String mainArea(HttpClient client) throws Exception {
        // The client must have been built with a CookieManager and already hold a JSESSIONID;
        // otherwise get() on the Optional throws NoSuchElementException.
        String id = ((CookieManager) client.cookieHandler().get()).getCookieStore().getCookies().stream()
            .filter(c -> "JSESSIONID".equals(c.getName())).map(HttpCookie::getValue).findFirst().get();
        Field f = DirectWeb.class.getDeclaredField("tomcat");
        f.setAccessible(true);
        // The web application is the root context "", and the session is looked up by the cookie's
        // id.
        HttpSession session = ((Context) ((Tomcat) f.get(null)).getHost().findChild("")).getManager().findSession(id).getSession();
        // The API only needs getSession from the request, so every other method on this proxy
        // returns null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
            new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> "getSession".equals(m.getName()) ? session : null);
        return DynamicContentAreaAPI.getViewCtxForCurrentContent(request, null).getViewName();
    }

    @Test
    void theGuestHomeTabShowsTheHomesQuickLinksThenItsArea() throws Exception {
        String page = get(HttpClient.newHttpClient(), user("Password User"), "/GuestHome.cc");
        // the tab page's title band, then its default content: the home view's quick links, its settings and its area HomeDAC (which nothing fills)
        assertTrue(page.contains("<div class=\"quicklinks\" id=\"PassTrixGuestQuickView\"><a href=\"PasswordFullView.cc\">PasswordFullView</a> "
            + "<a href=\"AutoLogonFullView.cc\">AutoLogonFullView</a> </div>"), page);
        assertTrue(page.contains("jsp.home.HomeView.Make_Default") && page.trim().endsWith("</table>"), page);
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of markers: one marker gives two pieces.
        assertEquals(1, page.split("id=\"contxt_help\"", -1).length - 1, page);
    }

    @Test
    void theSupervisorAndAuditorHomeTabsShowTheHomeViewOnceEach() throws Exception {
        for (String view : new String[] { "SupervisorHome", "AuditorPassword" }) {
            String page = get(HttpClient.newHttpClient(), null, "/" + view + ".cc");
            assertEquals(1, page.split("id=\"contxt_help\"", -1).length - 1, page);
            assertEquals(1, page.split("id=\"PassTrixGuestQuickView\"", -1).length - 1, page);
            assertTrue(page.trim().endsWith("</table>"), page);
        }
    }

    /** The search, the advanced search and the login password change put the user's role's home view in the main area. */
    @Test
    void eachRolesSearchPutsItsHomeViewInTheMainArea() throws Exception {
        // Each pair is a user and the home view expected for it; null stands for admin, whose view
        // is PassTrixAdmin.
        String[][] roles = { { null, "PassTrixAdmin" }, { user("Password Administrator"), "SupervisorHome" },
            { user("Password Auditor"), "AuditorPassword" }, { user("Password User"), "GuestHome" } };
        for (String[] role : roles) {
            for (String view : new String[] { "/SearchResult.cc", "/AdvanceSearch.cc", "/ChangeLoginPassword.cc" }) {
                // A new client with its own cookies for each page starts a new session, so the
                // main area holds only what that page put there.
                HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
                get(client, role[0], view);
                assertEquals(role[1], mainArea(client), view);
                // the title band of the tab pages reads that view's title, description and icon, and renders to its end
                assertTrue(get(client, role[0], "/jsp/home/PasstrixTitle.jsp").contains("setClientOS()"), view);
            }
        }
    }
}
