/*
 * Checks over HTTP that a .ma menu item URL renders the view it opens and that an unknown item
 * gives 404.
 */
package com.adventnet.client.action.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;

/** Menu items (X.ma) below the filters: the view an item opens (client-views.xml), or a view of its own name. */
class MenuItemTest {

    @Test
    void aMenuItemShowsTheViewItOpens() throws Exception {
        HttpResponse<String> shown = DirectWeb.get("/BulkPolicyGroupMenu.ma?GROUPID=1");
        // The body must contain the form that posts to BulkGroupPasswordPolicy.ve; the body itself
        // is the failure message.
        assertTrue(shown.body().contains("action=\"BulkGroupPasswordPolicy.ve\""), shown.body());

        HttpResponse<String> none = DirectWeb.get("/NoSuchMenuItem.ma");
        assertEquals(404, none.statusCode());
        // The 404 page must name the item that was not found.
        assertTrue(none.body().contains("NoSuchMenuItem"), none.body());
    }
}
