package com.calvodex.amp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** The connection form posted to the remote access servlet: /servlet/AMPWebApiServlet/addconnection, editconnection. */
class AMPWebApiServletTest {

    @BeforeAll
    static void firstStart() throws Exception {
        ConnectionGroupTest.firstStart();
    }

    /** A POST of the logged-in owner from 127.0.0.1 to the servlet's path ending in the operation; the answer's JSON. */
    static JSONObject post(String operation, Map<String, String> parameters) throws Exception {
        Map<String, Object> session = new HashMap<>();
        HttpSession httpSession = (HttpSession) Proxy.newProxyInstance(AMPWebApiServletTest.class.getClassLoader(), new Class<?>[] {HttpSession.class},
            (proxy, method, args) -> switch (method.getName()) {
                case "getAttribute" -> session.get(args[0]);
                case "setAttribute" -> session.put((String) args[0], args[1]);
                default -> null;
            });
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(AMPWebApiServletTest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
            (proxy, method, args) -> switch (method.getName()) {
                case "getRequestURI" -> "/servlet/AMPWebApiServlet/" + operation;
                case "getParameter" -> parameters.get(args[0]);
                case "getUserPrincipal" -> (java.security.Principal) () -> ConnectionGroupTest.owner;
                case "getSession" -> httpSession;
                case "getRemoteAddr" -> "127.0.0.1";
                default -> null;
            });
        StringWriter body = new StringWriter();
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(AMPWebApiServletTest.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class},
            (proxy, method, args) -> "getWriter".equals(method.getName()) ? new PrintWriter(body) : null);
        new AMPWebApiServlet().doPost(request, response);
        return new JSONObject(body.toString().trim());
    }

    static Map<String, String> form(String name, String dnsName) {
        Map<String, String> p = new HashMap<>();
        p.put("CONN_NAME", name);
        p.put("USER_NAME", "Administrator");
        p.put("PASSWORD", "S3cret-Pass1");
        p.put("DNS_NAME", dnsName);
        p.put("RDP_PORT", "3389");
        return p;
    }

    @Test
    void aRemoteDesktopWithItsOwnCredentialLogsIntoItsConnectionsDomain() throws Exception {
        Map<String, String> form = form("rdp" + System.nanoTime(), "127.0.0.1");
        form.put("DOMAIN_NAME", "corp");
        JSONObject added = post("addconnection", form);
        assertTrue(added.getBoolean("status"), added.toString());
        // no other credential chosen (-1): the domain is the connection's own
        assertEquals("corp", RAIL.getRDPDetails(added.getLong("account ID"), -1L, null).getString("domainName"));
    }

    @Test
    void theConnectionsListShowsTheAddedConnectionsWithTheirTypes() throws Exception {
        // an RDP and an SSH connection added through the servlet, then the connections view's table (ConnectionsView names it) as the owner
        String basic = "Basic " + Base64.getEncoder().encodeToString((ConnectionGroupTest.owner + ":Us3r-Pass!").getBytes(StandardCharsets.UTF_8));
        String rdp = "rdp" + System.nanoTime(), ssh = "ssh" + System.nanoTime();
        for (String form : new String[] {"CONN_NAME=" + rdp + "&RDP_PORT=3389", "CONN_NAME=" + ssh + "&SSH_PORT=22"}) {
            HttpResponse<String> added = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/servlet/AMPWebApiServlet?requestType=addconnection")))
                .header("Authorization", basic).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form + "&USER_NAME=Administrator&PASSWORD=S3cret-Pass1&DNS_NAME=127.0.0.1")).build());
            assertTrue(new JSONObject(added.body()).getBoolean("status"), added.body());
        }
        HttpResponse<String> list = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url(
            "/GroupPasswordsAMP.cc?USERID=1&VIEW_NAME=PasswordTab&GROUP_TYPE=All%20My%20Password&_PL=1000"))).header("Authorization", basic).build());
        assertEquals(200, list.statusCode(), list.body());
        // each row ends with its connection type, named by AMPViewTransformer from its id (CONNECTION_TYPE)
        for (String[] row : new String[][] {{rdp, "rdp"}, {ssh, "ssh"}}) {
            String from = list.body().substring(list.body().indexOf("<td>" + row[0] + "</td>"));
            assertTrue(from.substring(0, from.indexOf("</tr>")).endsWith("<td>" + row[1].toUpperCase() + "</td>"), list.body());
        }
    }

    @Test
    void anEmptyConnectionsCsvIsRefusedAtItsUpload() throws Exception {
        String basic = "Basic " + Base64.getEncoder().encodeToString((ConnectionGroupTest.owner + ":Us3r-Pass!").getBytes(StandardCharsets.UTF_8));
        HttpResponse<String> upload = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/servlet/AMPWebApiServlet?requestType=csv_conn_import&phase=ONE")))
            .header("Authorization", basic).header("Content-Type", "multipart/form-data; boundary=b")
            .POST(HttpRequest.BodyPublishers.ofString("--b\r\nContent-Disposition: form-data; name=\"CSV_FILE\"; filename=\"c.csv\"\r\nContent-Type: text/csv\r\n\r\n\r\n--b--\r\n")).build());
        assertEquals(343, new JSONObject(upload.body()).getInt("status"), upload.body());
    }

    @Test
    void theSessionListRefreshesAfterItsNewestSessionThoughAnOlderOneWasAccessedLater() throws Exception {
        String name = "rdp" + System.nanoTime();
        assertTrue(post("addconnection", form(name, "127.0.0.1")).getBoolean("status"));
        Long[] auditIds = new Long[2];
        for (int i = 0; i < 2; i++) {
            Row audit = PersistenceHandler.resourceAudit(name, "Administrator", "admin", "127.0.0.1", AuditConstants.passwordRetrieved, "session").getFirstRow("Ptrx_UserAudit");
            auditIds[i] = (Long) audit.get("AUDITID");
            DataObject d = DataAccess.constructDataObject();
            Row session = new Row("Ptrx_RecordedSessionInfo");
            session.set("AUDITID", auditIds[i]);
            session.set("ISALIVE", true);
            session.set("TYPE", "RDP");
            session.set("LENGTH", "0");
            d.addRow(session);
            DataAccess.add(d);
        }
        // the older session was accessed last
        DataObject first = DataAccess.get("Ptrx_UserAudit", new Criteria(Column.getColumn("Ptrx_UserAudit", "AUDITID"), auditIds[0], QueryConstants.EQUAL));
        Row firstAudit = first.getFirstRow("Ptrx_UserAudit");
        firstAudit.set("LASTACCESSEDTIME", new Timestamp(System.currentTimeMillis() + 3600000L));
        first.updateRow(firstAudit);
        DataAccess.update(first);
        HttpResponse<String> list = DirectWeb.get("/servlet/AMPWebApiServlet?requestType=GET_SESSION&SESSION_TYPE=1&CONNECTION_TYPE=0&SEARCH_OPTION=0&SEARCH_TEXT=" + name);
        assertEquals(auditIds[1].longValue(), new JSONObject(list.body()).getLong("MAX_AUDIT_ID"), list.body());
    }

    @Test
    void aConnectionAddedThroughTheFormIsKeptWithItsTypeAndCanBeEdited() throws Exception {
        String name = "rdp" + System.nanoTime();
        JSONObject added = post("addconnection", form(name, "127.0.0.1"));
        assertTrue(added.getBoolean("status"), added.toString());
        Long resourceId = PersistenceHandler.getResourceId(name, null);
        Long accountId = PersistenceHandler.getAccountId(resourceId, "Administrator");
        assertEquals(added.getLong("account ID"), accountId.longValue());
        assertEquals("S3cret-Pass1", PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId)));
        assertEquals("rdp", ConnectionUtils.getProtocol(resourceId, true).toLowerCase());

        // The same name again is refused; an edit of the account's connection renames it.
        JSONObject again = post("addconnection", form(name, "127.0.0.2"));
        assertFalse(again.getBoolean("status"), again.toString());
        Map<String, String> edit = form(name + "-b", "127.0.0.1");
        edit.put("ACCOUNT_ID", accountId.toString());
        edit.remove("PASSWORD");
        JSONObject edited = post("editconnection", edit);
        assertTrue(edited.getBoolean("status"), edited.toString());
        assertEquals(resourceId, PersistenceHandler.getResourceId(name + "-b", null));
        assertEquals("S3cret-Pass1", PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId)));
    }

    @Test
    void anAppSavedWithTwoAccountsOfOneConnectionIsMappedToBothAndUnmappedFromBoth() throws Exception {
        String name = "app" + System.nanoTime();
        assertTrue(post("addconnection", form(name, "127.0.0.1")).getBoolean("status"));
        Long resourceId = PersistenceHandler.getResourceId(name, null);
        assertEquals("SUCCESS", PersistenceHandler.addAccounts(resourceId.toString(), name, null, new String[] {"guest"}, new String[] {"S3cret-Pass2"},
            null, null, null, null, ConnectionGroupTest.owner, "127.0.0.1"));
        String appId = post("addRemoteApp", new HashMap<>(Map.of("REMOTE_NAME", name, "APP_NAME", "notepad.exe", "PARAMETERS", ""))).getString("appId");
        Criteria ofApp = new Criteria(new Column("AMP_REMOTE_APPLICATIONS_MAPPING", "APPLICATION_ID"), Long.valueOf(appId), QueryConstants.EQUAL);
        // the app's connections dialog saves both accounts of the connection, then none (no row left: size -1)
        String basic = "Basic " + Base64.getEncoder().encodeToString((ConnectionGroupTest.owner + ":Us3r-Pass!").getBytes(StandardCharsets.UTF_8));
        for (String accounts : new String[] {"&ACCOUNT_ID=" + PersistenceHandler.getAccountId(resourceId, "Administrator")
                + "&ACCOUNT_ID=" + PersistenceHandler.getAccountId(resourceId, "guest"), ""}) {
            HttpResponse<String> saved = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/servlet/AMPWebApiServlet")))
                .header("Authorization", basic).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("requestType=associateConnectionsToApp&APPLICATION_ID=" + appId + accounts)).build());
            assertTrue(new JSONObject(saved.body()).getBoolean("IS_SUCCESS"), saved.body());
            assertEquals(accounts.isEmpty() ? -1 : 2, PersistenceHandler.getObjects("AMP_REMOTE_APPLICATIONS_MAPPING", ofApp).size("AMP_REMOTE_APPLICATIONS_MAPPING"));
        }
    }

    @Test
    void anAccessControlSetWithAutoCheckInKeepsItAndItsTime() throws Exception {
        String name = "rdp" + System.nanoTime();
        assertTrue(post("addconnection", form(name, "127.0.0.1")).getBoolean("status"));
        Long resourceId = PersistenceHandler.getResourceId(name, null);
        HttpResponse<String> enabled = DirectWeb.post("/servlet/AMPWebApiServlet", "requestType=enableAccessControl&RESOURCEID=" + resourceId
            + "&CHECKOUT_TIMEOUT=30&GRACE_TIME=10&AUTO_CHECKIN=on&CHECKIN_TIME=45");
        assertTrue(new JSONObject(enabled.body()).optBoolean("IS_SUCCESS"), enabled.body());
        // as the access control view reads them back (its page itself stops at the licence check here)
        Long accessControlId = AccessControlUtils.getResourceAccessControlId(resourceId);
        assertTrue(AccessControlUtils.autoCheckinEnabled(accessControlId));
        assertEquals(45, AccessControlUtils.getAutoCheckInTime(accessControlId));
    }

    @Test
    void aDiscoveredAppThatIsNotAddedIsNamedAsText() throws Exception {
        String name = "rdp" + System.nanoTime();
        assertTrue(post("addconnection", form(name, "127.0.0.1")).getBoolean("status"));
        Long resourceId = PersistenceHandler.getResourceId(name, null);
        // an app of the same reference name exists already, so the listed one is not added
        assertTrue(post("addRemoteApp", new HashMap<>(Map.of("REMOTE_NAME", PMPUtils.getDomainName(resourceId) + "_" + name, "APP_NAME", "a.exe", "PARAMETERS", ""))).getBoolean("IS_SUCCESS"));
        JSONObject listed = post("addDiscoveredRemoteAppList", Map.of("RESOURCEID", resourceId.toString(),
            "REMOTEAPPLIST", "[{\"appname\":\"R&D tools\",\"parameter\":\"\",\"aliasname\":\"" + name + "\"}]"));
        assertEquals("R&amp;D tools ", listed.getString("notAdded"));
    }

    @Test
    void theBreadcrumbsOfAGroupAreItsPathAsJson() throws Exception {
        Long group = ConnectionGroupTest.addGroup("サーバー" + System.nanoTime(), null);
        HttpResponse<String> crumbs = DirectWeb.get("/servlet/AMPWebApiServlet?requestType=getBreadCrumbs&GROUP_ID=" + group);
        assertEquals(ConnectionGroupUtils.getPath(group).toString(), crumbs.body().trim());
    }
}
