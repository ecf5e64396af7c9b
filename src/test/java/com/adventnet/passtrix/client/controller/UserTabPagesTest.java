/*
 * Fetches the user tab views as whole pages and checks the order of their content. assertLinksThen
 * fails unless the quick links block comes first, with the user link before the user group link,
 * and each given text follows the one before. It returns the body so a test can check more.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

/** The user tab (Users.jsp): its links, then the area UserDAC that PtrxQuickLinksController fills (server/conf/client-views.xml). */
class UserTabPagesTest {

    /** The tab view's page: the tab's links first, then its area's content, each text after the one before. */
    static String assertLinksThen(String tabView, String... content) throws Exception {
        HttpResponse<String> r = DirectWeb.get("/" + tabView + ".cc");
        assertEquals(200, r.statusCode(), r.body());
        String body = r.body();
        // at starts at the links block, so every content search begins after it.
        int at = body.indexOf("<div class=\"quicklinks\" id=\"UserQuickView\"><a href=\"UserTabView.cc\">");
        assertTrue(at >= 0 && body.indexOf("<a href=\"UserGroupTabView.cc\">", at) > at, body);
        for (String text : content) {
            // Each search starts from the previous match. A text that appears only earlier in the
            // page, or out of order, gives -1 and fails.
            at = body.indexOf(text, at);
            assertTrue(at >= 0, text + " in " + body);
        }
        return body;
    }

    @Test
    void theUserTabListsTheUsers() throws Exception {
        // the users by login name, 25 a page: this one sorts before the others the tests make
        String name = FirstStart.user("a0" + System.nanoTime(), FirstStart.policy());
        // The page must show the login name, then the row's fixed cells: the Password User text,
        // the example.com mail, IT and HQ.
        assertLinksThen("UserTabView", "UserView_TABLE", "<td>" + name + "</td>", "<td>Password User</td><td>" + name + "@example.com</td><td>IT</td><td>HQ</td>");
    }

    @Test
    void theUserGroupTabListsTheUserGroupsOnTheirPage() throws Exception {
        String group = "ug" + System.nanoTime();
        Long groupId = PersistenceHandler.addUserGroup(group, "the tab's group");
        // UserGroupView.jsp, its table under the name the transformer lays out for it (the inline edit of this page), then the page's end
        String body = assertLinksThen("UserGroupTabView", "id=\"usertabpreference\"", "UserGroupView_TABLE", "&nbsp;" + group,
            "loadingEditView('EditUserGroups','GROUPDESC=desc&GROUPID=" + groupId + "&", "showHideDefaultTabSetting('false','USERTABVIEW')");
        // The first and last index are equal only when the quick links block appears once in the
        // group page.
        assertEquals(body.indexOf("id=\"UserQuickView\""), body.lastIndexOf("id=\"UserQuickView\""), body);
    }
}
