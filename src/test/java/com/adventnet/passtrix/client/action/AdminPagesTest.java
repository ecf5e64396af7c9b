/*
 * Drives the web client's admin, schedule, support and organization pages through DirectWeb and
 * checks each response by substrings of its body. Pages behind the licence are expected to end at
 * the product-model check, which AdminViewJobsTest.assertLicenceStop recognises, after rendering
 * as far as a named page. The other pages must answer 200 and contain every given text. Two tests
 * first store their own rows (a user group with a member, AD sync rows) so the list pages have
 * something to show. They use System.nanoTime() suffixes so that names differ from run to run.
 */
package com.adventnet.passtrix.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** The admin, schedule, organization, user and support pages (server/conf/client-views.xml), under the names the program opens them by. */
class AdminPagesTest {

    /**
     * Passes when the request ends at the licence check and its body still names the page that was
     * running when it stopped, e.g. CreateUser_jsp for AddUser.cc.
     */
    static void assertStopIn(String path, String page) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        AdminViewJobsTest.assertLicenceStop(r);
        assertTrue(r.body().contains(page), r.body());
    }

    /**
     * Requires a 200 answer and every text in the body. A failure message carries the whole body,
     * so a missing text shows what was rendered instead. A closing marker such as </table>,
     * </form> or </html> among the texts shows that the page ran to its end rather than stopping
     * partway.
     */
    static void assertForm(String path, String... texts) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(200, r.statusCode(), r.body());
        for (String text : texts) {
            assertTrue(r.body().contains(text), text + " in " + r.body());
        }
    }

    @Test
    void theTabsAndTheAdminPagesLinksStopAtTheLicence() throws Exception {
        // the admin tab's page runs to its content area, where its default view, the admin settings page, asks (its answer under way)
        assertTrue(DirectWeb.sentBeforeTheStop("/PassTrixAdmin.cc").contains("setClientOS()"));
        // Each path maps to a view whose page starts rendering before the licence is asked; the
        // second argument is the page name expected in the stopped response.
        assertStopIn("/AddUser.cc", "CreateUser_jsp");
        assertStopIn("/SystemScheduleTabView.cc", "SystemScheduleView_jsp");
        assertStopIn("/UserCreatedTabView.cc", "ViewSchedules_jsp");
        assertStopIn("/SQLConflictDetails.cc", "SQLConflictDetails_jsp");
        assertStopIn("/FailoverServiceError.cc", "FailoverServiceError_jsp");
        assertStopIn("/AddAzureADServer.cc?VIEWNAME=AzureAD", "AddAzureADServer_jsp");
        assertStopIn("/SqlPasswordsTerminal.cc?resourceId=1&accountId=1&PORT=1433", "SqlPasswords_jsp");
        // the backup form's controller needs the product model when it loads
        assertStopIn("/DBBackUpView.cc?isFromViewSch=false", "DBBackUpView");
    }

    @Test
    void theSupportTabShowsTheBuildAndThisServersSystemInformation() throws Exception {
        // The build number is read from PersistenceHandler and the Java version from this JVM, and
        // both are matched inside their table cells, so the page must report the same values the
        // test process sees.
        assertForm("/SupportInfoView.cc", "jsp.admin.SupportView.Support_Information", "<td>Build Number</td><td>" + PersistenceHandler.getProductBuildNumber()
            + "</td>", "<td>Java Version</td><td>" + System.getProperty("java.version") + "</td>", "Used Memory", "</table>");
    }

    @Test
    void theFormsAndPagesWithoutALicenceCheckRenderToTheirEnd() throws Exception {
        // Each page is checked for the target its form or link posts to (.do, .ve, .cc) and, where
        // given, a closing marker, which shows that it rendered past the form.
        assertForm("/ImportOrganization.ec", "ImportOrganizations.do", "<!-- OUTER TABLE -->");
        assertForm("/CreateUserGroup.cc", "CreateUserGroup.ve", "</form>");
        assertForm("/BulkConfigurePrivateKeyMenu.ma", "BulkConfigurePrivateKey.do");
        assertForm("/AzureAD.cc", "AddAzureADServer.cc", "<!--End of Enabling Azure AD authentication Part-->");
        assertForm("/PMP_Feature.cc", "</html>");
    }

    @Test
    void importingOrganizationsFromAFileShowsItsColumnsToMap() throws Exception {
        // The header row supplies the column names the mapping step lists. The nanoTime suffix
        // keeps the organization name new on every run.
        String csv = "Organization,Display Name\nacme" + System.nanoTime() + ",Acme\n";
        // A hand-built multipart body with boundary B holds one part named file, with the CSV as
        // its content, closed by --B--. The CRLF line ends are part of the multipart format.
        HttpResponse<String> r = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/ImportOrganizations.do?importStep=one")))
            .header("Content-Type", "multipart/form-data; boundary=B").POST(HttpRequest.BodyPublishers.ofString("--B\r\nContent-Disposition: form-data; "
                + "name=\"file\"; filename=\"o.csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--B--\r\n")).build());
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains("Display Name ("), r.body());
    }

    @Test
    void aPasswordAdministratorsUserGroupListsItsUsers() throws Exception {
        // addUserGroup is called twice: once with a name and description to create the group and
        // return its id, then with the id and the user's id as a string to add the member.
        String name = FirstStart.user("pg" + System.nanoTime(), FirstStart.policy());
        Long groupId = PersistenceHandler.addUserGroup("ug" + name, "members");
        PersistenceHandler.addUserGroup(groupId, new String[] { String.valueOf(PersistenceHandler.getUserId(name)) });
        assertForm("/PadminUserGroupsListView.cc?GROUPID=" + groupId, name, "</div>");
    }

    @Test
    void theADSyncSchedulesListTheSyncedGroupsWithTheirDomainsSchedule() throws Exception {
        // The domain id links the schedule row to the group row below, and the nanoTime values
        // keep this run's OU and domain apart from rows left by earlier runs.
        String ou = "OU" + System.nanoTime();
        long domain = System.nanoTime();
        DataObject d = DataAccess.constructDataObject();
        Row sync = new Row("Ptrx_ADSyncDetails");
        sync.set("DOMAIN_ID", domain);
        // The interval is 0 days, 2 hours, 5 minutes, stored as Long values; USERID is the admin,
        // whose name the page shows beside the OU.
        sync.set("DAYS", 0L);
        sync.set("HOURS", 2L);
        sync.set("MINS", 5L);
        sync.set("USERID", PersistenceHandler.getUserId("admin"));
        d.addRow(sync);
        Row group = new Row("Ptrx_ADGroupSyncDetails");
        group.set("ADSPATH", "LDAP://dc/CN=Admins,OU=" + ou + ",DC=corp");
        group.set("GROUP_ID", "g1");
        group.set("DOMAIN_ID", domain);
        group.set("GROUPNAME", "Admins");
        d.addRow(group);
        // Both rows go into one DataAccess.add, so the schedule and its group are stored together
        // before the page is read.
        DataAccess.add(d);
        // the OU column shows the path's organizational unit, the user who set the schedule beside it, then the delete link
        assertForm("/ADUserSync.cc", "value=\"" + ou + "\"", "admin</td>", "deleteADSync");
    }
}
