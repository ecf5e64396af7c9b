/*
 * Checks the resource, user, dashboard, unshared password, landing server, listener, user access
 * and access control reports against what each test makes. Resources and accounts are added
 * through the web forms with resource and account, and pages are fetched through show. XLS exports
 * are rebuilt with export and read as '|'-joined cell text. Where a form stops at the licence
 * check, the test writes the rows that step would store straight into the tables before it reads
 * the page. PERIOD bounds the audit tables to the ten days up to today.
 */
package com.adventnet.passtrix.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.junit.jupiter.api.Test;

import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.xls.PMPExportAsExcel;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * The resource, user, user dashboard, unshared password, landing server, listener and access control reports: each
 * report page's tables, shown as the page shows them, list what the program's own actions made.
 */
class ResourceUserReportsTest {

    /** The audit period the report pages give their audit tables: the last ten days. */
    static final String PERIOD = "&START_DATE=" + LocalDate.now().minusDays(10) + "&END_DATE=" + LocalDate.now();

    /**
     * Posts the add-resource form with the Linux type and the Strong rule, which must answer 200;
     * the id is then looked up by name, so each name must be unique.
     */
    static Long resource(String name) throws Exception {
        assertEquals(200, DirectWeb.post("/AddResourceDetails.do", "SysName=" + name + "&DNSName=127.0.0.1&SysType=Linux&Rule=Strong").statusCode());
        return PersistenceHandler.getResourceId(name, null);
    }

    static Long account(Long resourceId, String name) throws Exception {
        // All form fields travel in the query string with an empty body, each paired field sent
        // first empty and then filled. The answer is not checked; the account is found afterwards
        // by resource id and name.
        DirectWeb.post("/AddAccount.ma?SysId=" + resourceId + "&Password=&Password=S3cret-Pass1&AccountPolicy=&AccountPolicy=Strong"
            + "&Notes=&Notes=&PRIVATEKEYPASS=&SSHPRIVKEYFILENAME=&pviewstatus_r=false&UserAccount=&UserAccount=" + name + "&totpSecret=", "");
        return PersistenceHandler.getAccountId(resourceId, name);
    }

    /**
     * Any status but 200 fails the test with the body as its message.
     */
    static String show(String path) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(200, r.statusCode(), r.body());
        return r.body();
    }

    /** The text of a sheet of the report's XLS export, made as the scheduled report makes it (PMPExportAsExcel over the export's views). */
    static String export(String xlsView, String sheet, HashMap params) throws Exception {
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        // params become the request parameters of the wrapper; its second map is left empty.
        new PMPExportAsExcel().generateXLS(xlsView, new HttpReqWrapper("/", params, new HashMap()), xls);
        StringBuilder text = new StringBuilder();
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(xls.toByteArray()))) {
            // Every cell of the named sheet is read as a string and followed by '|', row after
            // row.
            wb.getSheet(MSPUtil.getSheetName(sheet)).forEach(row -> row.forEach(cell -> text.append(cell.getStringCellValue()).append('|')));
        }
        return text.toString();
    }

    /**
     * The unshared passwords report (PMPNotificationUtils.getPmpUnsharedAccIds) walks the shared resource groups of all
     * users, whoever asks with whatever role; a shared group without static members (other tests leave some) takes it to
     * the query setting that stops at the licence check. Those shares go first, so the report reads what the test made.
     */
    static void unshareGroupsWithoutMembers() throws Exception {
        // For every shared resource group that has no resources of its own, the user share rows
        // and the user group share rows of that group are deleted.
        for (Object group : PMPNotificationUtils.getPmpSharedResGrpIds()) {
            if (PMPNotificationUtils.getResIdsOfGroups((Long) group).isEmpty()) {
                for (String table : new String[] {"Ptrx_ResGrpUser", "Ptrx_ResGrpUserGroup"}) {
                    // Deletes every row of the table whose GROUPID equals the group's id.
                    DataAccess.delete(table, new Criteria(new Column(table, "GROUPID"), group, QueryConstants.EQUAL));
                }
            }
        }
    }

    @Test
    void resourceReportListsTheUsersAndUserGroupsItIsSharedToAndItsAudit() throws Exception {
        long n = System.nanoTime();
        Long res = resource("rr" + n);
        String user = UsersReportTest.addUser("ru" + n, "Ria" + n, "Password User");
        Long group = PersistenceHandler.addUserGroup("rg" + n, "report");
        Long admin = PersistenceHandler.getUserId("admin");
        // Shares the resource from admin to the new user only; the nulls and empty arrays add no
        // other shares.
        PersistenceHandler.resourceUserShare(res.toString(), admin, new String[] {PersistenceHandler.getUserId(user).toString()}, null, null,
            new String[0], new String[0], new String[0]);
        // Also shares the resource to the new user group.
        PersistenceHandler.resourceUserGroupShare(res, admin, null, new Long[] {group}, null, new Long[0], new Long[0], new Long[0]);

        // PERIOD adds START_DATE and END_DATE as yyyy-MM-dd, from ten days ago to today, so the
        // audit of today's add falls inside the period.
        String audit = show("/ResourceAuditForReport.cc?RESOURCEID=" + res + PERIOD);
        assertTrue(audit.contains("Resource_Added") && audit.contains("rr" + n), audit);
        assertTrue(show("/ResourceSharedUsers.cc?RESOURCEID=" + res).contains(user));
        // A second resource, never shared, must not list the user.
        assertFalse(show("/ResourceSharedUsers.cc?RESOURCEID=" + resource("ro" + n)).contains(user));
        assertTrue(show("/ResSharedUserGrpList.cc?RESOURCEID=" + res).contains("rg" + n));
    }

    @Test
    void userReportListsTheResourceOperationsAndTheUserAuditOfTheUser() throws Exception {
        long n = System.nanoTime();
        resource("ur" + n);
        String user = UsersReportTest.addUser("ua" + n, "Uma" + n, "Password User");
        // Writes the user-added audit by hand, with admin as the actor.
        PersistenceHandler.userAudit(user, "admin", "127.0.0.1", AuditConstants.userAdded);

        // The resource was added by admin through the form, so admin's resource audit holds it.
        assertTrue(show("/UsersResourceAuditForReport.cc?USERID=" + PersistenceHandler.getUserId("admin") + PERIOD).contains("ur" + n));
        String audit = show("/UserAuditForReport.cc?USERID=" + PersistenceHandler.getUserId(user) + PERIOD);
        assertTrue(audit.contains("User_Added") && audit.contains(user), audit);
    }

    @Test
    void userDashboardListsTheUsersOfARole() throws Exception {
        long n = System.nanoTime();
        UsersReportTest.addUser("ud" + n, "Dia" + n, "Password Auditor");
        // Full names appear as the first name plus ' Report', and _PL=100000 puts all rows on one
        // page.
        String page = show("/UserDashbrdReport.cc?ViewName=RoleBasedUserList&UserRole=Password+Auditor&_PL=100000");
        assertTrue(page.contains("Dia" + n + " Report"), page);
        // The same user must not appear under the Password User role.
        assertFalse(show("/UserDashbrdReport.cc?ViewName=RoleBasedUserList&UserRole=Password+User&_PL=100000").contains("Dia" + n + " Report"));
    }

    @Test
    void passwordNotSharedListsAnAccountUntilItIsShared() throws Exception {
        long n = System.nanoTime();
        Long res = resource("pn" + n);
        Long acc = account(res, "an" + n);
        // Must run before the first read of the report below.
        unshareGroupsWithoutMembers();
        String path = "/PasswordNotShared.cc?ViewName=PasswordNotShared&ISDASHBOARD=false&_PL=100000";
        assertTrue(show(path).contains("an" + n));
        HashMap params = new HashMap();
        params.put("VIEWNAME", "PasswordNotShared");
        params.put("_PL", "100000");
        // The export is given the same view name and page length as the page, as parameters.
        assertTrue(export("XlsPassDashBrdUnsharedDetails", "XlsPassDashBrdUnsharedDetails", params).contains("an" + n));
        String user = UsersReportTest.addUser("pu" + n, "Pia" + n, "Password User");
        // Sharing the account with one user must drop it from the list on the next read.
        PersistenceHandler.accountUserShare(acc.toString(), PersistenceHandler.getUserId("admin"), new String[] {PersistenceHandler.getUserId(user).toString()},
            null, new String[0], new String[0]);
        assertFalse(show(path).contains("an" + n));
    }

    @Test
    void landingServerReportListsTheResourcesThatUseIt() throws Exception {
        long n = System.nanoTime();
        Long hop = resource("lh" + n);
        Long hopAccount = account(hop, "root");
        Long behind = resource("lb" + n);
        // Adding a landing server (LandingServerUtils.setLandingServerDetails) stops at the licence check: its rows as that method writes them.
        long id = 9000000 + n % 1000000;
        DataObject d = DataAccess.constructDataObject();
        Row ls = new Row("Ptrx_LandingServers");
        ls.set("LANDINGSERVERID", id);
        ls.set("LANDINGSERVERNAME", "ls" + n);
        ls.set("USERID", PersistenceHandler.getUserId("admin"));
        d.addRow(ls);
        Row order = new Row("Ptrx_LandingServerOrder");
        order.set("LANDINGSERVERID", id);
        order.set("RESOURCEID", hop);
        order.set("ACCOUNTID", hopAccount);
        // The hop's account comes first in this landing server's failover order, and behind is the
        // resource associated with the landing server.
        order.set("FAILOVER_ORDER", 1);
        d.addRow(order);
        Row uses = new Row("Ptrx_LSResAssociation");
        uses.set("LANDINGSERVERID", id);
        uses.set("RESOURCEID", behind);
        d.addRow(uses);
        // All three rows go into the database in one add.
        DataAccess.add(d);

        String page = show("/LandingServerReport.cc?LANDINGSERVERID=" + id);
        // The page must render through </html> and list the associated resource.
        assertTrue(page.contains("lb" + n) && page.contains("</html>"), page);
        HashMap params = new HashMap();
        params.put("LANDINGSERVERID", String.valueOf(id));
        // The export has one sheet for the hop resources and another for the associated resources,
        // and each sheet is checked for its own name.
        assertTrue(export("XlsLandingServerReport", "XlsLSReportResources", params).contains("lh" + n));
        assertTrue(export("XlsLandingServerReport", "XlsLSReportResAssociation", params).contains("lb" + n));
    }

    @Test
    void landingServerMapEndsWhenTwoLandingServersHopThroughEachOther() throws Exception {
        long n = System.nanoTime();
        Long hopA = resource("ha" + n);
        Long hopB = resource("hb" + n);
        // The two ids are a and a + 1, built on a base of 8000000 + n % 1000000.
        long a = 8000000 + n % 1000000;
        DataObject d = DataAccess.constructDataObject();
        // For a, the hop hopA is associated with a + 1; for a + 1, the hop hopB is associated with
        // a. Each server's hop therefore lies behind the other server, and the chain loops.
        for (long id : new long[] {a, a + 1}) {
            Row ls = new Row("Ptrx_LandingServers");
            ls.set("LANDINGSERVERID", id);
            ls.set("LANDINGSERVERNAME", "ls" + n + "_" + id);
            ls.set("USERID", PersistenceHandler.getUserId("admin"));
            d.addRow(ls);
            // Each landing server's hop stands behind the other landing server.
            Row order = new Row("Ptrx_LandingServerOrder");
            order.set("LANDINGSERVERID", id);
            order.set("RESOURCEID", id == a ? hopA : hopB);
            order.set("FAILOVER_ORDER", 1);
            d.addRow(order);
            Row uses = new Row("Ptrx_LSResAssociation");
            uses.set("LANDINGSERVERID", id == a ? a + 1 : a);
            uses.set("RESOURCEID", id == a ? hopA : hopB);
            d.addRow(uses);
        }
        DataAccess.add(d);

        // The test passes only if the map call returns and its text names both landing servers.
        String map = LandingServerUtils.getLandingServerSequenceForTree(0L, null, null, null, null).toString();
        assertTrue(map.contains("ls" + n + "_" + a) && map.contains("ls" + n + "_" + (a + 1)), map);
    }

    @Test
    void listenerDetailsListsAnAddedListener() throws Exception {
        String name = "listener" + System.nanoTime() + ".sh";
        // The listener form's controller stops at the licence check (Roles.FeatureRole) before it stores the listener with PMPUtils.addListener.
        PMPUtils.addListener("", PersistenceHandler.getUserId("admin"), "sh", name, null, "", new ArrayList<>(), false, "", 1, 1L, 2L);
        assertTrue(show("/ListenerDetailsView.cc").contains(name));
    }

    @Test
    void userAccessReportListsTheUserGroupsAdded() throws Exception {
        String group = "ua" + System.nanoTime();
        // The answer of the dialog post is not checked, only whether the group appears in the
        // view.
        DirectWeb.post("/AddUserGroupDialog.ve", "group=" + group + "&desc=access&isAjax=true");
        assertTrue(show("/UserAccessUserGroupView.cc?_PL=100000").contains(group));
    }

    @Test
    void accessControlReportListsThePasswordRequestsOfItsPeriod() throws Exception {
        long n = System.nanoTime();
        resource("ac" + n);
        // The request is recorded as an audit with account N/A rather than through the request
        // flow.
        PersistenceHandler.resourceAudit("ac" + n, "N/A", "admin", "127.0.0.1", AuditConstants.passwordRequested, "need it");
        assertTrue(show("/AccessRequests.cc?_PL=100000" + PERIOD).contains("ac" + n));
        // A request that has no denial must not appear among the denied ones.
        assertFalse(show("/AccessRequestsDenied.cc?_PL=100000" + PERIOD).contains("ac" + n));
    }
}
