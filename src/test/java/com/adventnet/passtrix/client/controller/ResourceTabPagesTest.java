/*
 * Tests for the resource tab's pages. Some pages stream part of their HTML before failing, so
 * sentAndStoppedPage reads the stream until the server breaks it off and captures the failing JSP
 * class from the server's log. This checks both what reached the browser and where the page
 * stopped. Separate tests cover a user's group table and the add group pick form.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

/** The resource tab (server/conf/client-views.xml): its tab page, its quick-link pages and its two lists. */
class ResourceTabPagesTest {

    /**
     * The exact quick-link markup, with the link texts as the page sends them.
     */
    private static final String LINKS = "<div class=\"quicklinks\" id=\"ResourceQuickView\"><a href=\"ResourceTabView.cc\">.index.Resources</a> "
        + "<a href=\"ResourceGroupView.cc\">jsp.audit.AuditScope.Resource_Groups</a> </div>";

    /** What the page sent before it stopped (its answer under way), then the compiled page that stopped, as the server logs it. */
    private static String[] sentAndStoppedPage(String path) throws Exception {
        // The handler is called on the server's threads while the test reads, so the list must
        // allow concurrent adds.
        List<String> failed = new CopyOnWriteArrayList<>();
        Handler h = new Handler() {
            @Override
            public void publish(LogRecord r) {
                String m = String.valueOf(r.getMessage());
                // Only the container's servlet failure messages are kept. The JSP class name is
                // cut from between the first brackets: "Servlet.service() for servlet
                // [org.apache.jsp.jsp.resources.ResourceView_jsp] ..." gives
                // "org.apache.jsp.jsp.resources.ResourceView_jsp".
                if (m.startsWith("Servlet.service() for servlet [org.apache.jsp.")) {
                    failed.add(m.substring(m.indexOf('[') + 1, m.indexOf(']')));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is added to the root logger, so it sees the server's records, and is removed
        // in finally so later tests are unaffected.
        Logger.getLogger("").addHandler(h);
        try {
            // The body is taken as a stream, so the bytes that arrived before the failure can
            // still be read.
            InputStream in = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(DirectWeb.url(path))).build(),
                HttpResponse.BodyHandlers.ofInputStream()).body();
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            // The response is cut off part way, so reading must end in an IOException; a response
            // that completes normally fails the test.
            assertThrows(IOException.class, () -> {
                for (int b = in.read(); b >= 0; b = in.read()) {
                    sent.write(b);
                }
            });
            // Returns the received HTML as UTF-8, plus the first failing JSP class, or null if
            // none was logged.
            return new String[] {sent.toString(StandardCharsets.UTF_8), failed.isEmpty() ? null : failed.get(0)};
        } finally {
            Logger.getLogger("").removeHandler(h);
        }
    }

    @Test
    void theTabViewsShowTheTabsLinksThenTheirListWhichStopsAtTheLicence() throws Exception {
        String[] resources = sentAndStoppedPage("/ResourceTabView.cc");
        // Both tab views must send the quick links before their list fails, and the failing class
        // is the list's JSP.
        assertTrue(resources[0].contains(LINKS), resources[0]);
        assertEquals("org.apache.jsp.jsp.resources.ResourceView_jsp", resources[1]);
        String[] groups = sentAndStoppedPage("/ResourceGroupView.cc");
        assertTrue(groups[0].contains(LINKS), groups[0]);
        assertEquals("org.apache.jsp.jsp.resources.resourcegroups.GroupView_jsp", groups[1]);
        // the quick-link page holds neither itself nor the tab page
        for (String sent : new String[] {resources[0], groups[0]}) {
            // Counts occurrences with split limit -1; exactly one quick-link block means the page
            // did not include itself.
            assertEquals(1, sent.split("id=\"ResourceQuickView\"", -1).length - 1, sent);
            assertFalse(sent.contains("setClientOS()"), sent);
        }
        // the lists by their own names
        for (String[] list : new String[][] {{"/resources.cc", "ResourceView_jsp"}, {"/Groups.cc", "GroupView_jsp"}}) {
            HttpResponse<String> r = DirectWeb.get(list[0]);
            assertEquals(500, r.statusCode());
            // Fetched directly, each list fails with the class initialisation error and names its
            // own JSP.
            assertTrue(r.body().contains("Could not initialize class com.adventnet.passtrix.") && r.body().contains(list[1]), r.body());
        }
    }

    @Test
    void aUsersGroupTableListsTheGroupsHeOwnsOnly() throws Exception {
        long n = System.nanoTime();
        Long admin = PersistenceHandler.getUserId("admin");
        // A second user owns one group and admin owns the other, so the table must filter by
        // owner.
        Long other = PersistenceHandler.getUserId(FirstStart.user("go" + n, FirstStart.policy()));
        PersistenceHandler.addGroup("own" + n, "", null, admin, Long.valueOf(0), Long.valueOf(1));
        PersistenceHandler.addGroup("others" + n, "", null, other, Long.valueOf(0), Long.valueOf(1));
        // USERNAME selects whose groups are shown, and _PL=1000 keeps them on one page.
        HttpResponse<String> r = DirectWeb.get("/GroupView.cc?USERNAME=admin&_PL=1000");
        assertEquals(200, r.statusCode(), r.body());
        // The table must include admin's group and leave out the other user's.
        assertTrue(r.body().contains("GroupView_TABLE") && r.body().contains("own" + n) && !r.body().contains("others" + n), r.body());
    }

    /** The licence check's stop: the product model's class (or the licensed constants after it) could not be made (the first time, its own error). */
    static final java.util.regex.Pattern LICENCE = java.util.regex.Pattern.compile("Cannot determine the Product Model|initialize class com\\.adventnet\\.passtrix\\.(edition\\.FeatureEditionMapper|MSPConstants)");

    @Test
    void theAddGroupPagesPickFormIsTheViewAddGroup() throws Exception {
        // AddGroup is the pick form (CreateGroup.jsp) that the add group page shows, not that page: it runs to its licence check
        HttpResponse<String> r = DirectWeb.get("/AddGroup.cc");
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("CreateGroup_jsp") && !r.body().contains("AddGroup_jsp") && LICENCE.matcher(r.body()).find(), r.body());
        // the add group page itself is CreateGroup, which the group tab's AddGroupMenu opens: it runs to its own licence check
        HttpResponse<String> page = DirectWeb.get("/AddGroupMenu.ma");
        // The menu's page stops inside AddGroup_jsp, which the stack trace shows as its
        // _jspService frame.
        assertTrue(page.body().contains("AddGroup_jsp._jspService") && LICENCE.matcher(page.body()).find(), page.body());
    }

    @Test
    void theTabPageShowsItsDefaultContentTheQuickLinkPageOnce() throws Exception {
        // The loop holds a single tab path, so more tabs can be added to the array.
        for (String tab : new String[] {"/PassTrixResource.cc"}) {
            String[] page = sentAndStoppedPage(tab);
            String sent = page[0];
            // The tab page's setClientOS() call is sent before its default content, the quick
            // links.
            assertTrue(sent.indexOf("setClientOS()") >= 0 && sent.indexOf("setClientOS()") < sent.indexOf(LINKS), sent);
            // The context help block and the quick links each appear once, so the tab page did not
            // nest a second copy of either.
            assertEquals(1, sent.split("id=\"contxt_help\"", -1).length - 1, sent);
            assertEquals(1, sent.split("id=\"ResourceQuickView\"", -1).length - 1, sent);
            // The default content stops where the resource list's JSP fails.
            assertEquals("org.apache.jsp.jsp.resources.ResourceView_jsp", page[1]);
        }
    }
}
