/*
 * Holds the shared fixture and the group tests of the remote access module. firstStart runs
 * FirstStart, installs PMPAccessUtil as AMPConnector.ampAccess and creates a fresh owner. It keeps
 * the owner's name and id in static fields, which AMPWebApiServletTest also reads. request and
 * addGroup build proxy requests that call ManageConnections directly, with no servlet in between.
 * The tests check connection membership and the group tree through ConnectionGroupUtils.
 */
package com.calvodex.amp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.calvodex.amp.utils.PMPAccessUtil;

class ConnectionGroupTest {

    /**
     * Set once by firstStart and null until then, so every helper here requires that it has run.
     */
    static String owner;
    static Long ownerId;

    @BeforeAll
    static void firstStart() throws Exception {
        // FirstStart.run comes first, since the hook and the user created next depend on the setup
        // it performs.
        FirstStart.run();
        // The remote access module's hooks as AmpService's start sets them.
        AMPConnector.ampAccess = PMPAccessUtil.getInstance();
        owner = FirstStart.user("amp" + System.nanoTime(), FirstStart.policy());
        ownerId = PersistenceHandler.getUserId(owner);
    }

    /** The request the connection screens send: the given parameters, from the logged-in owner. */
    static HttpServletRequest request(Map<String, String> parameters) {
        // Only getParameter and getUserPrincipal answer; everything else returns null, so the code
        // under test gets no session, URI or remote address.
        return (HttpServletRequest) Proxy.newProxyInstance(ConnectionGroupTest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
            (proxy, method, args) -> switch (method.getName()) {
                case "getParameter" -> parameters.get(args[0]);
                case "getUserPrincipal" -> (java.security.Principal) () -> owner;
                default -> null;
            });
    }

    static Long addGroup(String name, Long parentId) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("GROUP_NAME", name);
        // A null parent is sent as "0", the same top-level value the servlet tests post as
        // PARENT_ID=0.
        p.put("PARENT_ID", parentId == null ? "0" : parentId.toString());
        JSONObject added = ManageConnections.addConnectionGroup(request(p));
        // Asserting success here means each caller can use the returned GROUP_ID without checking
        // it again.
        assertTrue(added.getBoolean("IS_SUCCESS"), added.toString());
        return added.getLong("GROUP_ID");
    }

    @Test
    void anAddedConnectionIsListedInItsGroup() throws Exception {
        String name = "web" + System.nanoTime();
        // As the CSV import adds an SSH row: the connection, then its type (its id is looked up in
        // AMP_CONNECTION_TYPE_DETAILS, filled from the first data).
        JSONObject added = AMPIntegUtil.addSSHConnection(owner, "127.0.0.1", name, "root", "S3cret-Pass1", "127.0.0.1", null, 22L, false,
            "Linux", new HashMap<>(), new HashMap<>(), "", "", false);
        assertTrue(added.getBoolean("status"), added.toString());
        Long resourceId = PersistenceHandler.getResourceId(name, null);
        // Runs after the add because it needs the resource id that the add created.
        AMPRequestUtils.updateConnectionDetails(resourceId, "ssh");
        Long accountId = PersistenceHandler.getAccountId(resourceId, "root");
        assertEquals("S3cret-Pass1", PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId)));

        // The owner's connection tiles read settings through the licensed product model, which no licence here gives.
        assertThrows(LinkageError.class, () -> ConnectionUtils.getOwnedConnections(ownerId));

        Long group = addGroup("servers" + System.nanoTime(), null);
        // Membership is kept per account, so the association takes both the resource id and the
        // account id.
        assertTrue(ManageConnections.associateConnectionToGroup(group, resourceId, accountId, ownerId).getBoolean("IS_SUCCESS"));
        JSONArray inGroup = ConnectionGroupUtils.getApplicableConnectionsForGroup(group, ownerId).getJSONArray("CONNECTIONS");
        // The new group holds only this connection, so the list has exactly one entry.
        assertEquals(1, inGroup.length());
        assertEquals(accountId.longValue(), inGroup.getJSONObject(0).getLong("ACCOUNT_ID"));
        assertEquals(name, inGroup.getJSONObject(0).getString("RESOURCE_NAME"));
        assertEquals(resourceId.longValue(), inGroup.getJSONObject(0).getLong("RESOURCE_ID"));
    }

    @Test
    void aGroupIsNotMovedUnderItsOwnSubgroupNorNamedAsAnother() throws Exception {
        String name = "dc" + System.nanoTime();
        Long parent = addGroup(name, null);
        Long child = addGroup("racks" + System.nanoTime(), parent);
        Long grandchild = addGroup("rack1" + System.nanoTime(), child);

        // Moving the top-level parent (from 0) under its own grandchild is refused, and so is
        // moving it under itself on the next line.
        JSONObject moved = ConnectionGroupUtils.moveGroup(parent, 0L, grandchild);
        assertFalse(moved.getBoolean("IS_SUCCESS"));
        assertFalse(ConnectionGroupUtils.moveGroup(parent, 0L, parent).getBoolean("IS_SUCCESS"));
        // A top-level group's PARENT_ID reads back as null rather than 0, which shows that neither
        // refused move changed it.
        assertEquals(null, ConnectionGroupUtils.getConnectionGroupDetails(parent).get("PARENT_ID"));
        // Three nested levels give a path of three entries.
        assertEquals(3, ConnectionGroupUtils.getPath(grandchild).length());

        Map<String, String> p = new HashMap<>();
        // The first group's name, uppercased and padded with spaces, must still be refused as a
        // duplicate.
        p.put("GROUP_NAME", " " + name.toUpperCase() + " ");
        assertFalse(ManageConnections.addConnectionGroup(request(p)).getBoolean("IS_SUCCESS"));

        // Moving a subgroup up to the top level is allowed.
        assertTrue(ConnectionGroupUtils.moveGroup(grandchild, child, 0L).getBoolean("IS_SUCCESS"));
        // Once the group is moved to the top level, its path holds only itself.
        assertEquals(1, ConnectionGroupUtils.getPath(grandchild).length());
    }
}
