/*
 * Drives the home and personal tab pages as real users. as sends requests with a Basic
 * authorization header for a user made by UsersReportTest.addUser, so lists that follow the
 * logged-in user show only that user's resources. assertLicenceStop checks pages expected to fail
 * with 500 once they reach the licence lookup. Resources added as the user through
 * AddResourceDetails.do then appear in that user's bookmarklet and connection views. The other
 * tests check that personal web accounts stay with their owner and that share and membership
 * tables list only rows linked to the user.
 */
package com.adventnet.passtrix.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PersistenceHandler;

/**
 * The home tab's and the personal tab's pages (server/conf/client-views.xml), the personal web accounts, and the
 * report tables of an account's users and of a user's user groups, on what the program's own actions made.
 */
class HomePersonalPagesTest {

    /** The page ran until it asked the licence for the product model (PMPUtils.isSettingEnabled, MSPConstants). */
    static void assertLicenceStop(String path, String page) throws Exception {
        // Both the licence class name and the page's compiled JSP name must be in the error body,
        // so a 500 from some other page or cause fails.
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("MSPConstants") && r.body().contains(page), r.body());
    }

    /** The answer to the user's request (Basic header): a form post when a form is given, else a get. */
    static HttpResponse<String> as(String user, String path, String form) throws Exception {
        // Every user is logged in with the same fixed password, so only users created with it can
        // be used here.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(DirectWeb.url(path)))
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":Us3r-Pass!").getBytes()));
        // With form null a plain GET is sent. Otherwise the form string is posted as a URL-encoded
        // body.
        return DirectWeb.send(form == null ? b.build()
            : b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build());
    }

    @Test
    void homeAndPersonalTabsRunToTheLicenceCheckAndTheConnectionListsShowTheResources() throws Exception {
        long n = System.nanoTime();
        // The lists show one page of the logged-in user's resources: a new user's, who owns only the one added here.
        String user = UsersReportTest.addUser("hu" + n, "Hal" + n, "Password Administrator");
        // The resource is added as the new user, which makes it that user's only resource.
        // resourceURL gives the bookmarklet view a URL to list.
        assertEquals(200, as(user, "/AddResourceDetails.do", "SysName=hr" + n + "&DNSName=127.0.0.1&SysType=Linux&Rule=Strong"
            + "&resourceURL=https://hr" + n + ".example").statusCode());
        ResourceUserReportsTest.account(PersistenceHandler.getResourceId("hr" + n, null), "ha" + n);
        // GROUPID is sent as the literal text null, as the views are called without a group.
        String bookmarklet = as(user, "/BookmarkletView.cc?USERID=" + PersistenceHandler.getUserId(user) + "&GROUPID=null", null).body();
        assertTrue(bookmarklet.contains("hr" + n + ".example"), bookmarklet);
        String connections = as(user, "/AutoLogonPasswords.cc?VIEW_NAME=RESOURCEHOMEVIEW&GROUPID=null", null).body();
        assertTrue(connections.contains("hr" + n), connections);
        // These three pages are expected to stop at the licence check, not to render.
        assertLicenceStop("/PasswordFullView.cc", "PasswordFullView_jsp");
        assertLicenceStop("/AutoLogonTab.cc", "AutoLogonView_jsp");
        assertLicenceStop("/PersonalTabView.cc?VIEWNAME=MailAccount", "PersonalTabView_jsp");
    }

    /** A connections search whose last field is left empty (so the value list is one short) still lists the match. */
    @Test
    void aConnectionsSearchWithItsLastFieldEmptyListsTheResource() throws Exception {
        long n = System.nanoTime();
        String user = UsersReportTest.addUser("hs" + n, "Hes" + n, "Password Administrator");
        assertEquals(200, as(user, "/AddResourceDetails.do", "SysName=hs" + n + "&DNSName=127.0.0.1&SysType=Linux&Rule=Strong").statusCode());
        ResourceUserReportsTest.account(PersistenceHandler.getResourceId("hs" + n, null), "hsa" + n);
        // Two search columns are paired with one value and a trailing comma, so the value list is
        // one short. The name hs<n> still has to match the resource's name.
        HttpResponse<String> r = as(user, "/AutoLogonPasswords.cc?VIEW_NAME=RESOURCEHOMEVIEW&GROUPID=null&SEARCH_COLUMN=PTRX_RNAME,PTRX_DNSN&SEARCH_VALUE=hs" + n + ",", null);
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains("hs" + n), r.body());
    }

    @Test
    void personalWebAccountsListOnlyTheOwnersAccounts() throws Exception {
        long n = System.nanoTime();
        String user = UsersReportTest.addUser("wu" + n, "Wes" + n, "Password User");
        // This post is sent without as, so the web account is made by DirectWeb's own session and
        // not by the new user.
        assertEquals(200, DirectWeb.post("/AddMail.ve?isAjax=true", "service=ws" + n + "&serviceUrlInCreateMail=http://ws.example&loginname=wl" + n
            + "&password=S3cret-Pass1&tags=&totpSecret=").statusCode());
        for (String name : new String[] {"admin", user}) {
            // PassKey is set the same way for both users before either personal page is read.
            PersistenceHandler.personalSetting(PersistenceHandler.getUserId(name), "PassKey", "");
        }
        String page = ResourceUserReportsTest.show("/OtherOrgPersonalView.cc");
        assertTrue(page.contains("ws" + n) && page.contains("wl" + n), page);
        // The new user's own web account page must answer 200 and still leave out the other user's
        // login name.
        HttpResponse<String> other = as(user, "/WebAccount.cc", null);
        assertEquals(200, other.statusCode(), other.body());
        assertFalse(other.body().contains("wl" + n), other.body());
    }

    @Test
    void accountUsersAndUserGroupsOfAUserListTheirRows() throws Exception {
        long n = System.nanoTime();
        Long res = ResourceUserReportsTest.resource("sr" + n);
        Long acc = ResourceUserReportsTest.account(res, "sa" + n);
        String user = UsersReportTest.addUser("su" + n, "Sue" + n, "Password User");
        Long userId = PersistenceHandler.getUserId(user);
        // Only the account on sr<n> is shared with the new user, and the remaining arguments are
        // null or empty arrays.
        PersistenceHandler.accountUserShare(acc.toString(), PersistenceHandler.getUserId("admin"), new String[] {userId.toString()}, null,
            new String[0], new String[0]);
        String users = ResourceUserReportsTest.show("/AccountListUserView.cc?RESOURCEID=" + res);
        assertTrue(users.contains("sa" + n) && users.contains(user), users);
        // A second fresh resource has no share, so the user must not appear in its list.
        assertFalse(ResourceUserReportsTest.show("/AccountListUserView.cc?RESOURCEID=" + ResourceUserReportsTest.resource("so" + n)).contains(user));

        Long group = PersistenceHandler.addUserGroup("sg" + n, "d");
        PersistenceHandler.addUserGroup(group, new String[] {userId.toString()});
        // sn<n> is a group the user never joins. It is the control for the user's group list.
        PersistenceHandler.addUserGroup("sn" + n, "d");
        String groups = ResourceUserReportsTest.show("/UserGroupListOfUser.cc?USERID=" + userId);
        assertTrue(groups.contains("sg" + n) && !groups.contains("sn" + n), groups);
    }
}
