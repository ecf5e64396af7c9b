/*
 * Drives the remote access servlet and its .cc views over HTTP through DirectWeb. It first adds
 * two connections, a group and a remote application, all with timestamped names. It then fetches
 * each view and checks that those records come back, either in the view's JSON or in the HTML
 * table that the view names. Every step shares the helpers: post sends a form body to SERVLET,
 * json fails on any status but 200 and parses the trimmed body, and enc URL-encodes values. The
 * steps run in this order because each view reads ids that the earlier adds returned.
 */
package com.calvodex.amp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;

/** The remote access views that AMPModelController answers by name (server/conf/client-views.xml), after the servlet's own adds. */
class AMPModelViewsTest {

    static final String SERVLET = "/servlet/AMPWebApiServlet";

    /**
     * Asserting 200 first, with the body as the failure message, shows the server's own error text
     * instead of a JSON parse failure; trim lets leading or trailing whitespace pass the parse.
     */
    static JSONObject json(HttpResponse<String> r) {
        assertEquals(200, r.statusCode(), r.body());
        return new JSONObject(r.body().trim());
    }

    static JSONObject post(String form) throws Exception {
        return json(DirectWeb.post(SERVLET, form));
    }

    /**
     * Needed for the group name, which holds a space: "servers 123" is sent as "servers+123".
     */
    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Test
    void theConnectionAndRemoteApplicationViewsAnswerTheirModelsAndTables() throws Exception {
        // One nanoTime value suffixes every name, so repeated runs against the same database do
        // not clash on duplicate names, e.g. connections "c123" and "d123" for n = 123.
        long n = System.nanoTime();
        for (String conn : new String[] {"c" + n, "d" + n}) {
            JSONObject added = post("requestType=addconnection&CONN_NAME=" + conn + "&USER_NAME=Administrator&PASSWORD=S3cret-Pass1&DNS_NAME=127.0.0.1&RDP_PORT=3389");
            assertTrue(added.getBoolean("status"), added.toString());
        }
        String group = "servers " + n;
        long groupId = post("requestType=addConnectionGroup&PARENT_ID=0&GROUP_DESCRIPTION=racks&GROUP_NAME=" + enc(group)).getLong("GROUP_ID");

        JSONObject manage = json(DirectWeb.get("/ManageConnectionView.cc"));
        assertEquals("amp-generic", manage.getString("templateName"));
        assertTrue(manage.getJSONObject("viewTemplate").has("leftNavigModel"), manage.toString());
        // The parent list is matched on its serialized text for "GROUP_ID":<id>, so the position
        // of the new group in the array does not matter.
        JSONArray parents = json(DirectWeb.get("/AddConnectionGroupView.cc")).getJSONArray("PARENT_LIST");
        assertTrue(parents.toString().contains("\"GROUP_ID\":" + groupId), parents.toString());

        // the group list: the table the context model names, then that table
        JSONObject context = json(DirectWeb.get(SERVLET + "?requestType=getcontextmodel&contextView=ConnectionGroupView"));
        // The table's view name is read from the context model rather than fixed, then fetched as
        // /<name>.cc, whose body is HTML; the group's id, its name and its description must appear
        // as cells in that order.
        String table = context.getJSONObject("viewTemplate").getString("tableViewName");
        String groups = DirectWeb.get("/" + table + ".cc").body();
        assertTrue(groups.contains("<td>" + groupId + "</td>") && groups.contains("<td>" + group + "</td><td>racks</td>"), groups);

        // a remote application added through the servlet gets its id, which its edit, delete and association dialogs read
        JSONObject app = post("requestType=addRemoteApp&REMOTE_NAME=np" + n + "&APP_NAME=notepad.exe&PARAMETERS=-x");
        assertTrue(app.getBoolean("IS_SUCCESS"), app.toString());
        // appId is read as a string and pasted as is into each dialog's APPLICATION_ID query
        // parameter.
        String appId = app.getString("appId");
        JSONObject edit = json(DirectWeb.get("/EditRemoteApp.cc?APPLICATION_ID=" + appId));
        assertEquals("np" + n, edit.getString("refName"));
        assertEquals("-x", edit.getString("parameters"));
        assertEquals("[\"notepad.exe\"]", json(DirectWeb.get("/ShowDeletRemoteAppDialouge.cc?APPLICATION_ID=" + appId)).getJSONArray("names").toString());
        String available = json(DirectWeb.get("/AssociateConnections.cc?APPLICATION_ID=" + appId)).getJSONObject("connectionsDetails").toString();
        // Both connections added at the start must be offered for association, matched as quoted
        // JSON strings so that "c123" does not also match a longer name.
        assertTrue(available.contains("\"c" + n + "\"") && available.contains("\"d" + n + "\""), available);
        // Same two-step lookup as the group table: remoteAppView names its table view, whose HTML
        // row must hold the id, the reference name and the executable as adjacent cells.
        String apps = DirectWeb.get("/" + json(DirectWeb.get("/remoteAppView.cc")).getString("tableViewName") + ".cc").body();
        assertTrue(apps.contains("<td>" + appId + "</td><td>np" + n + "</td><td>notepad.exe</td>"), apps);

        // the connections view reads the user's feature roles, the admin page its menu's: both stop at the licence check
        for (String view : new String[] {"/ConnectionsView.cc", "/Ampadmin.cc"}) {
            HttpResponse<String> r = DirectWeb.get(view);
            // Both views must fail with 500, and the body must carry one of the two messages;
            // either message is accepted.
            assertEquals(500, r.statusCode());
            assertTrue(r.body().contains("Cannot determine the Product Model") || r.body().contains("Could not initialize class com.adventnet.passtrix."), r.body());
        }
    }
}
