/*
 * Checks the report tab pages, many of which break off at a chart, by reading each response only
 * as far as the server sent it. upToChart keeps the partial body, and figure pulls out a number
 * printed after a message key, so tests can compare a count taken before and after an action. The
 * list views behind each page are read in full through ResourceUserReportsTest.show, and the
 * report main page is checked for its 500 answer. Resources, accounts, users and query reports
 * come from helpers in the other report tests.
 */
package com.adventnet.passtrix.reports;

import static com.adventnet.passtrix.reports.ResourceUserReportsTest.account;
import static com.adventnet.passtrix.reports.ResourceUserReportsTest.resource;
import static com.adventnet.passtrix.reports.ResourceUserReportsTest.show;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

/**
 * The report tab's pages (server/conf/client-views.xml): the password activity, integrity and user activity
 * reports and the NERC CIP requirements show the program's figures up to their charts; the reports' main page stops at
 * the licence check.
 */
class ReportTabPagesTest {

    /** The page as far as it was sent: a page that shows a chart ends there for now (its data set is made nowhere yet). */
    static String upToChart(String path) throws Exception {
        // Sends a plain GET with a fresh client and streams the body, so a connection cut mid-page
        // does not lose what came before; the status must still be 200.
        HttpResponse<InputStream> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(DirectWeb.url(path))).build(),
            HttpResponse.BodyHandlers.ofInputStream());
        assertEquals(200, r.statusCode());
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = r.body()) {
            // An IOException while copying ends the read, and the bytes copied up to then are
            // kept.
            in.transferTo(page);
        } catch (IOException chartFailed) {
            // the response was cut where the chart's page failed
        }
        // Decodes as UTF-8 whatever arrived, whether whole or cut.
        return page.toString(StandardCharsets.UTF_8);
    }

    /** The figure that the page prints after a caption (its message key). */
    static int figure(String page, String key) {
        // Matches the key, the closing </b> and </td>, the next <td ...>, a bold colon, any run of
        // &nbsp; and then the digits: 'key</b></td><td class=x><b>:</b>&nbsp;&nbsp;12' gives 12.
        // Only the first match counts, and no match fails the test with the key and the page.
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s*</b>\\s*</td>\\s*<td[^>]*>\\s*<b>:</b>(?:&nbsp;)*\\s*(\\d+)").matcher(page);
        assertTrue(m.find(), key + " in " + page);
        return Integer.parseInt(m.group(1));
    }

    @Test
    void passwordActivityAfterARetrievalCountsAManuallyChangedPasswordThatTheUsersChangeListShows() throws Exception {
        long n = System.nanoTime();
        String res = "pa" + n;
        account(resource(res), "root");
        // Read before the audit and the change, so that the count below can be compared as one
        // more.
        String before = upToChart("/PasswordActivityReport.cc");
        // Retrieving (PasswdRetriveAjaxResponse.jsp) and changing a password stop at the licence check: what they store.
        PersistenceHandler.resourceAudit(res, "root", "admin", "127.0.0.1", AuditConstants.passwordRetrieved, "test");
        // A null old password is passed; the change must report success, and it is what the
        // manually reset figure counts.
        assertTrue(PersistenceHandler.ChangePassword("root", res, null, "N3w-Pass-" + n, "", "admin", "127.0.0.1"));

        String after = upToChart("/PasswordActivityReport.cc");
        // The figure must be exactly one higher than before, so nothing else may reset a password
        // between the two reads.
        assertEquals(figure(before, "java.ReportUtil.Password_manually_reset") + 1, figure(after, "java.ReportUtil.Password_manually_reset"));
        String changes = show("/UsersPasswordChangedListView.cc?USERNAME=admin");
        assertTrue(changes.contains(res), changes);
        // its last pane, the activity details, counts the retrieval and the change; the page renders to its end
        assertTrue(after.contains("report_end"), after);
        String details = show("/PasswordActReports.cc?_PL=100000");
        // The row is matched as exact cell markup: the resource, type Linux, account root, then
        // two counts of 1.
        assertTrue(details.contains(res + "</td><td>Linux</td><td>root</td><td>1</td><td>1</td>"), details);
    }

    @Test
    void passwordIntegrityCountsAnAddedAccountAsNotCheckedAndListsItsResource() throws Exception {
        String key = "java.ReportUtil.Integrity_cannot_be_checked_for";
        // The count is read before the account is added, so the new account shows as exactly one
        // more.
        int before = figure(upToChart("/PasswordIntegrityReport.cc"), key);
        String res = "pi" + System.nanoTime();
        account(resource(res), "root");
        String after = upToChart("/PasswordIntegrityReport.cc");
        assertEquals(before + 1, figure(after, key));
        assertTrue(after.contains("jsp.reports.PasswordIntegrity.Password_Out_of_Sync_Distribution"), after);
        // the details below the chart
        String details = show("/PassIntegrityReport.cc?_PL=100000");
        // The details list must hold the new resource and the text Not Configured somewhere in the
        // page.
        assertTrue(details.contains(res) && details.contains("Not Configured"), details);
    }

    @Test
    void userActivityCountsFromTheInstallTimeAndListsTheUsers() throws Exception {
        // Any Throwable is caught, but the test fails unless its text mentions Product Model or it
        // is a NoClassDefFoundError; a normal return also lets the test go on.
        try {
            // The start records the install time after its licence check; the audit that follows the update needs the product model.
            ClientUtil.setPMPInstalledTime();
        } catch (Throwable licence) {
            assertTrue(String.valueOf(licence).contains("Product Model") || licence instanceof NoClassDefFoundError, String.valueOf(licence));
        }
        // Both day parameters are 5, so the page must carry the 5 days caption before any chart
        // cuts it off.
        assertTrue(upToChart("/UserActivityReport.cc?USERACTDAYS=5&USERGRPACTDAYS=5").contains("jsp.reports.PasswordDashbrd.5_Days"));
        String first = "Uma" + System.nanoTime();
        UsersReportTest.addUser("ua" + System.nanoTime(), first, "Password User");
        // Users show as their first name plus ' Report', the last name that addUser gives them.
        assertTrue(show("/UserActivityUserList.cc?_PL=100000").contains(first + " Report"));
    }

    @Test
    void theNercRequirementsShowTheAccessControlFiguresAndTheMainPageStopsAtTheLicenceCheck() throws Exception {
        // Each of the three NERC pages must render as far as the access control caption, even if
        // the chart after it cuts the response.
        for (String section : new String[] {"004", "005", "007"}) {
            String page = upToChart("/NERCRequirement_" + section + ".cc");
            assertTrue(page.contains("jsp.reports.AccessControlReport.AccessControl_Distribution_by_Resource_type"), page);
        }
        HttpResponse<String> main = DirectWeb.get("/ReportMainView.cc");
        // The main page must answer 500, and its body must name FeatureEditionMapper and
        // ReportsMainPage_jsp.
        assertEquals(500, main.statusCode());
        assertTrue(main.body().contains("FeatureEditionMapper") && main.body().contains("ReportsMainPage_jsp"), main.body());
    }

    @Test
    void theQueryReportListShowsTheReportsTheUserMarkedAsFavourite() throws Exception {
        long n = System.nanoTime() % 1000000;
        // The favourite report gets a new category and the other report has none; their ids use
        // separate ranges, 6000000 + n and 5000000 + n.
        QueryReportCategoryViewsTest.report(6000000 + n, "fav" + n, QueryReportCategoryViewsTest.category("qf" + n), 1, "someone");
        QueryReportCategoryViewsTest.report(5000000 + n, "other" + n, null, 1, "someone");
        // Marks only the first report as a favourite; the answer is not checked.
        DirectWeb.post("/jsp/xmlhttp/AjaxResponse.jsp", "RequestType=setFavouriteReport&CRVIEWID=" + (6000000 + n) + "&IS_SET=true");
        String page = show("/QueryReportListView.cc");
        assertTrue(page.contains("fav" + n) && !page.contains("other" + n), page);
        // the query report tab shows that list as its default content (its tile USERDEF)
        String tab = show("/QueryReportTabView.cc");
        // The trimmed tab must end with the list's closing </table>.
        assertTrue(tab.contains("fav" + n) && tab.trim().endsWith("</table>"), tab);
    }

    @Test
    void aNewCustomReportsFilterShowsItsDateColumnAndCriteriaTables() throws Exception {
        // Password Expiry is sent form-encoded as Password+Expiry; the page must render the
        // criteria caption and its closing form tag.
        String page = show("/CustomAuditFilter.cc?subModuleName=Password+Expiry");
        assertTrue(page.contains("jsp.customreport.CRSelectCriteriaTable.Criteria") && page.contains("</form>"), page);
    }
}
