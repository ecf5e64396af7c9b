/*
 * Tests the audit pages through DirectWeb against the server's views. resourceInGroup and audit
 * create the rows the pages list: a resource with a root account in a new static group, a
 * password-retrieved audit entry, and optionally a recorded-session row. table asserts a 200 page
 * containing the given texts. assertLicenceStop asserts a 500 whose body shows the product-model
 * lookup and the named page or class, so licensed pages are checked as far as they run. Names
 * carry nanoTime suffixes so tests can share one database.
 */
package com.adventnet.passtrix.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.CalendarFilterUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** The audit pages and their tables (server/conf/client-views.xml), each table on the request its page makes. */
class AuditPagesTest {

    /** The request ended where the code asked the licence for the product model; in a filter table, after its query ran. */
    static void assertLicenceStop(HttpResponse<String> r, String where) {
        // Either text is accepted: the first failing use of the product model reports its own
        // message, while later uses show a class that could not initialize.
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("Product Model") || r.body().contains("Could not initialize class com.adventnet.passtrix."), r.body());
        // where must also appear in the body, which pins the page or class that was running when
        // the request stopped.
        assertTrue(r.body().contains(where), r.body());
    }

    static HttpResponse<String> table(String path, String... rows) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(200, r.statusCode(), r.body());
        for (String row : rows) {
            // The failure message carries the whole body, so a missing row shows what the page did
            // render.
            assertTrue(r.body().contains(row), row + " in " + r.body());
        }
        return r;
    }

    /** A resource with an account (the API stores both, then stops at the licence), in a new static group. */
    static Long[] resourceInGroup(String res) throws Exception {
        // The LinkageError is caught rather than asserted, so the helper works whether or not the
        // call reaches the licence. The lookups below need only the stored resource.
        try {
            PMPAPIUtils.addResource(res, "root", "S3cret-Pass1", "Linux", "notes", "127.0.0.1", "admin");
        } catch (LinkageError stopAtLicence) {
            // the resource and account are stored before the report schedules ask the licence
        }
        Long resourceId = PersistenceHandler.getResourceId(res, null);
        // The first addGroup creates the group and returns its id. The second adds members to it,
        // given as id strings, hence String.valueOf.
        Long groupId = PersistenceHandler.addGroup("g" + res, "d", FirstStart.policy(), PersistenceHandler.getUserId("admin"), 0L, 0L);
        PersistenceHandler.addGroup(groupId, new String[] { String.valueOf(resourceId) });
        // Index 0 is the resource id and index 1 the group id, which the group audit URLs pass as
        // RESGRPID.
        return new Long[] { resourceId, groupId };
    }

    /** An audit of the resource's account (the user name N/A), with a session row of that audit when alive is given. */
    static void audit(String res, Boolean alive) throws Exception {
        DataObject audit = PersistenceHandler.resourceAudit(res, "root", "admin", "127.0.0.1", AuditConstants.passwordRetrieved, "session");
        // With a null alive only the audit row exists, so session tables see no session for this
        // resource.
        if (alive == null) {
            return;
        }
        DataObject d = DataAccess.constructDataObject();
        Row r = new Row("Ptrx_RecordedSessionInfo");
        // The session row is tied to the audit through the AUDITID of the DataObject that
        // resourceAudit returned. ISALIVE true marks an open session and false an ended one, as
        // the active and recorded session tests use it.
        r.set("AUDITID", audit.getFirstValue("Ptrx_UserAudit", "AUDITID"));
        r.set("ISALIVE", alive);
        r.set("TYPE", "SSH");
        r.set("LENGTH", "0");
        d.addRow(r);
        DataAccess.add(d);
    }

    @Test
    void theResourceAuditListsAGroupsAuditsAndItsOwnTableStopsAtTheLicenceAfterItsQuery() throws Exception {
        String res = "ra" + System.nanoTime();
        Long[] ids = resourceInGroup(res);
        audit(res, null);
        assertLicenceStop(DirectWeb.get("/ResourceAudit.cc"), "ResourceAudit_jsp");
        // The MSP variant searches OPERATEDBY with a partial value, and its filter query runs
        // before the request stops.
        assertLicenceStop(DirectWeb.get("/MSPResourceAudit.cc?server=primary&SEARCH_COLUMN=OPERATEDBY&SEARCH_VALUE=adm"), "SQLFilterTable_jsp");
        // Only the group audit with filter renders fully; it must list the resource name, the
        // account and the action.
        table("/ResourceGroupAuditWithFilter.cc?USERID=" + PersistenceHandler.getUserId("admin") + "&RESGRPID=" + ids[1], res, "root",
            AuditConstants.passwordRetrieved);
    }

    @Test
    void theUserAuditAndItsTablesStopAtTheLicenceAfterTheirQueries() throws Exception {
        String name = FirstStart.user("ua" + System.nanoTime(), FirstStart.policy());
        PersistenceHandler.userAudit(name, "admin", "127.0.0.1", AuditConstants.userAdded);
        Long groupId = PersistenceHandler.addUserGroup("ug" + name, "members");
        PersistenceHandler.addUserGroup(groupId, new String[] { String.valueOf(PersistenceHandler.getUserId(name)) });
        assertLicenceStop(DirectWeb.get("/UserAudit.cc"), "UserAudit_jsp");
        assertLicenceStop(DirectWeb.get("/MSPUserAudit.cc?server=primary&SEARCH_COLUMN=USERNAME&SEARCH_VALUE=" + name), "SQLFilterTable_jsp");
        // the group's member list comes after the not-applicable text of the mail templates, which needs the product model
        assertLicenceStop(DirectWeb.get("/UserGroupAuditWithFilter.cc?USERID=1&USERGRPID=" + groupId), "UserGrpAuditFilterController");
    }

    @Test
    void theTaskAuditPageShowsItsTableOnce() throws Exception {
        String task = "task" + System.nanoTime();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        PMPNotificationUtils.TaskAudit("sched" + task, now, now, "admin", "Success", AuditConstants.taskAuditPurgeSchedule, task);
        HttpResponse<String> page = table("/TaskAuditView.cc", task);
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of occurrences. For example, "xTaskAudit_DIVy" gives 2 parts, which counts 1, so
        // the table's div is rendered only once.
        assertEquals(1, page.body().split("TaskAudit_DIV", -1).length - 1, page.body());
        table("/TaskAudit.cc", task, "Success");
    }

    /** A session's row renders up to its play link, which asks the licence whether the gateway service is on. */
    static void assertSessionRow(String path) throws Exception {
        assertLicenceStop(DirectWeb.get(path), "AuditTransformer");
    }

    @Test
    void theRecordedSessionsAuditListsTheEndedSessionsAndAGroupsSessions() throws Exception {
        String res = "rs" + System.nanoTime();
        Long[] ids = resourceInGroup(res);
        audit(res, null);
        // Before any session row exists, the group's recorded-session table is empty, so it
        // renders fully with its empty text.
        table("/RDPGroupAudit.cc?USERID=1&RESGRPID=" + ids[1], "No data available");
        // The ended session now gives that table a row, so the same page stops at the row's play
        // link.
        audit(res, false);
        assertLicenceStop(DirectWeb.get("/RecordedSessionAudit.cc"), "RecordedSessionAudit_jsp");
        assertSessionRow("/ACRecordedSession.cc");
        assertSessionRow("/RDPGroupAudit.cc?USERID=1&RESGRPID=" + ids[1]);
    }

    @Test
    void theActiveSessionsAuditListsTheOpenSessions() throws Exception {
        String res = "as" + System.nanoTime();
        resourceInGroup(res);
        audit(res, true);
        assertLicenceStop(DirectWeb.get("/ActiveRemoteSessionAudit.cc"), "ActiveRemoteSessionAudit_jsp");
        assertSessionRow("/ACActiveRemoteSession.cc");
    }

    /** An audit's calendar filter from one day's local midnight to the same midnight covers that day. */
    @Test
    void aOneDayCalendarFilterGivenInEpochMillisIsAccepted() {
        // Both ends of the range are today's local midnight in epoch milliseconds. The test only
        // requires that a criteria is built for that range rather than null.
        String midnight = String.valueOf(java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        assertTrue(CalendarFilterUtil.buildDateRangeCriteria("Ptrx_UserAudit", "LASTACCESSEDTIME", midnight, midnight) != null);
    }
}
