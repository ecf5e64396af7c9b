/*
 * Builds resource groups, user groups and role members through the program's store methods, then
 * checks that each group report and its sub-tables list the members added. Each test also adds one
 * control item outside the group, which must not appear. untilChart reads report pages that end
 * early, while show from ResourceUserReportsTest reads the tables that render fully. Names carry
 * System.nanoTime, and the "does not contain" checks depend on that uniqueness.
 */
package com.adventnet.passtrix.reports;

import static com.adventnet.passtrix.reports.ResourceUserReportsTest.resource;
import static com.adventnet.passtrix.reports.ResourceUserReportsTest.show;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

/**
 * The resource group, user group, role, ungrouped resources and ungrouped users reports: each page, and its tables as the
 * page shows them, list what the program's store methods made (adding a group through its dialog stops at the licence check).
 */
class GroupReportsTest {

    /** The page as far as it is sent: the group reports end at their first chart, which no page draws yet (README). */
    static String untilChart(String path) throws Exception {
        // The stream is closed by try-with-resources. An IOException in the middle of the body
        // keeps what was read, so callers check only text that comes before the chart.
        StringBuilder page = new StringBuilder();
        try (InputStream in = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(DirectWeb.url(path))).build(),
                HttpResponse.BodyHandlers.ofInputStream()).body()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) page.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
        } catch (IOException chartNotConfigured) {
            // the response breaks off where the chart's view fails
        }
        return page.toString();
    }

    @Test
    void resourceGroupReportListsItsResourcesAndSharedUsersAndTheResourcesInNoGroup() throws Exception {
        long n = System.nanoTime();
        Long admin = PersistenceHandler.getUserId("admin");
        // The group is created owned by admin with the FirstStart policy. The two 0L arguments are
        // passed as they stand.
        Long group = PersistenceHandler.addGroup("gr" + n, "report", FirstStart.policy(), admin, 0L, 0L);
        // The overload that takes the group id adds ga and gb by their ids as strings. gc is made
        // afterwards and belongs to no group, so it is the control for both the group's list and
        // the ungrouped report.
        PersistenceHandler.addGroup(group, new String[] {resource("ga" + n).toString(), resource("gb" + n).toString()});
        resource("gc" + n);
        String user = UsersReportTest.addUser("gu" + n, "Gus" + n, "Password User");
        // The group is shared with the new user alone, and the trailing arguments are empty
        // arrays. That sharing is what puts Gus<n> on the report and the shared users list.
        PersistenceHandler.resourceGroupUser(group.toString(), admin, new String[] {PersistenceHandler.getUserId(user).toString()}, null, null,
            new String[0], new String[0], new String[0]);

        String report = untilChart("/ResGrpReport.cc?RESGRPID=" + group);
        assertTrue(report.contains("gr" + n) && report.contains("ga" + n) && report.contains("gb" + n) && report.contains("Gus" + n), report);
        String resources = show("/ResOfResourceGroup.cc?GROUPID=" + group);
        assertTrue(resources.contains("ga" + n) && resources.contains("gb" + n) && !resources.contains("gc" + n), resources);
        String users = show("/ResGrpSharedUsersList.cc?RESGRPID=" + group);
        // The shared users list is expected to show the first name followed by " Report".
        assertTrue(users.contains("Gus" + n + " Report"), users);
        // _PL=100000 sets the page length, so a new row is never pushed to a later page. </html>
        // proves this report renders fully.
        String ungrouped = show("/ResourceNotInGroupReport.cc?_PL=100000");
        assertTrue(ungrouped.contains("gc" + n) && !ungrouped.contains("ga" + n) && ungrouped.contains("</html>"), ungrouped);
    }

    @Test
    void userGroupReportListsItsMembersAndTheResourcesSharedToItAndTheUsersInNoGroup() throws Exception {
        long n = System.nanoTime();
        // Mia and Ned join the user group. Ole is created but stays out of every group, so Ole is
        // the control for the member list and the ungrouped list.
        Long group = PersistenceHandler.addUserGroup("ug" + n, "report");
        String first = UsersReportTest.addUser("um" + n, "Mia" + n, "Password User");
        String second = UsersReportTest.addUser("un" + n, "Ned" + n, "Password User");
        UsersReportTest.addUser("uo" + n, "Ole" + n, "Password User");
        PersistenceHandler.addUserGroup(group, new String[] {PersistenceHandler.getUserId(first).toString(), PersistenceHandler.getUserId(second).toString()});
        Long admin = PersistenceHandler.getUserId("admin");
        Long resGroup = PersistenceHandler.addGroup("ur" + n, "report", FirstStart.policy(), admin, 0L, 0L);
        PersistenceHandler.addGroup(resGroup, new String[] {resource("us" + n).toString()});
        // Sharing the resource group with the user group is what makes us<n> appear in the user
        // group's shared resources view.
        PersistenceHandler.groupUserGroupShare(resGroup, "admin", admin, "127.0.0.1", new Long[] {group}, null, null, new Long[0], new Long[0], new Long[0], null);

        String report = untilChart("/UserGrpReport.cc?USERGRPID=" + group);
        assertTrue(report.contains("ug" + n) && report.contains("Mia" + n) && report.contains("Ned" + n), report);
        String members = show("/UserGroupMemberList.cc?USERGRPID=" + group);
        assertTrue(members.contains("Mia" + n) && members.contains("Ned" + n) && !members.contains("Ole" + n), members);
        assertTrue(show("/UserGrpResSharedView.cc?USRGRPID=" + group).contains("us" + n));
        String ungrouped = show("/UsersNotInAnyUserGroup.cc?_PL=100000");
        assertTrue(ungrouped.contains("Ole" + n) && !ungrouped.contains("Mia" + n) && ungrouped.contains("</html>"), ungrouped);
    }

    @Test
    void roleReportListsTheUsersOfTheRoleAndThePageStopsAtTheLicenceCheck() throws Exception {
        long n = System.nanoTime();
        String user = UsersReportTest.addUser("ra" + n, "Rae" + n, "Password Auditor");
        // The role id is looked up by role name, the same name addUser was given, so the user must
        // appear under that id.
        Object role = PersistenceHandler.getObjects("AaaRole", "NAME", "Password Auditor").getFirstValue("AaaRole", "ROLE_ID");
        assertTrue(show("/UserListForRole.cc?ROLEID=" + role).contains(user));
        // The Administrator role's list must not include the auditor, which shows the table is
        // filtered by ROLEID.
        assertFalse(show("/UserListForRole.cc?ROLEID=" + PersistenceHandler.getObjects("AaaRole", "NAME", "Administrator")
            .getFirstValue("AaaRole", "ROLE_ID")).contains(user));
        // the role's feature roles (RoleUtil.getUserRole) need the product model
        assertEquals(500, DirectWeb.get("/RoleReport.cc?ROLEID=" + role).statusCode());
    }
}
