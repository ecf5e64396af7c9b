/*
 * Checks the audit and report tab views: each must render the shared audit link bar exactly once,
 * and before its area's content. page asserts a 200 response and returns its body, and count
 * counts literal occurrences. For tabs that stop at the licence, DirectWeb.sentBeforeTheStop gives
 * what the view sent before stopping. submodule and report create a custom report category and
 * Ptrx_CRViewCreated rows, so the custom report list can be checked for its filtering by submodule
 * and report type.
 */
package com.adventnet.passtrix.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** The audit and report tabs (server/conf/client-views.xml): the tab views show the tab's links, then their area's content. */
class AuditTabPagesTest {

    /**
     * The expected link bar as rendered, with message keys left unresolved. It ends at the last
     * link's opening tag, so the match does not depend on that link's text.
     */
    static final String AUDIT_LINKS = "<a href=\"AuditTabView.cc\">java.ReportUtil.Resource_Audit</a> <a href=\"AuditUserTabView.cc\">"
        + "java.PciReportUtil.User_Audit</a> <a href=\"TaskAuditTabView.cc\">java.ReportUtil.Task_Audit</a> <a href=\"AuditReportTabView.cc\">";

    static String page(String path) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(200, r.statusCode(), r.body());
        return r.body();
    }

    static int count(String page, String text) {
        // Pattern.quote makes the HTML a literal pattern, and limit -1 keeps trailing parts so an
        // occurrence at the very end still counts. For example, "ab" in "abab" gives 3 parts,
        // which counts 2.
        return page.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    void theAuditTabViewsShowTheAuditLinksThenTheirAreasAudit() throws Exception {
        // the resource and user audits (Audit, UserAudit in AuditDAC) stop at the licence check after the links
        for (String tab : new String[] {"/AuditTabView.cc", "/AuditUserTabView.cc"}) {
            String sent = DirectWeb.sentBeforeTheStop(tab);
            assertEquals(1, count(sent, "<div class=\"quicklinks\" id=\"AuditUserQuickView\">" + AUDIT_LINKS), sent);
            // The comparison uses the last occurrence of the script variable, so the gear's end
            // must come before the last one written.
            assertTrue(sent.indexOf("Settings Gear End") < sent.lastIndexOf("isPGSQLSlave_JS_VAR"), sent);
        }
        String task = "tat" + System.nanoTime();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        PMPNotificationUtils.TaskAudit("sched" + task, now, now, "admin", "Success", AuditConstants.taskAuditPurgeSchedule, task);
        String tasks = page("/TaskAuditTabView.cc");
        assertEquals(1, count(tasks, "<div class=\"quicklinks\" id=\"TaskAuditQuickView\">" + AUDIT_LINKS), tasks);
        // The task row must follow the quick view, and the task table's div must appear only once.
        assertTrue(tasks.indexOf("TaskAuditQuickView") < tasks.indexOf(task) && count(tasks, "TaskAudit_DIV") == 1, tasks);
        // the audit tab's reports (Reports): the password inventory report, and the report its own links open there
        String reports = page("/AuditReportTabView.cc");
        assertEquals(1, count(reports, "id=\"AuditUserQuickView\">" + AUDIT_LINKS), reports);
        assertTrue(reports.indexOf("AuditUserQuickView") < reports.indexOf("MailReport.cc?VIEWNAME=PasswordDistributionReport"), reports);
        // The report page's own links must carry this report's view name followed by further
        // parameters.
        assertTrue(page("/Reports.cc?VIEWNAME=PasswordExpiryReport").contains("VIEWNAME=PasswordExpiryReport&"));
    }

    @Test
    void theAuditAndReportTabPagesShowTheirDefaultTabs() throws Exception {
        // the audit tab's page (either role's main view) shows the resource audit tab once, which stops at the licence check
        for (String main : new String[] {"/PassTrixReport.cc"}) {
            String sent = DirectWeb.sentBeforeTheStop(main);
            assertTrue(sent.indexOf("setClientOS()") < sent.indexOf("id=\"AuditUserQuickView\">" + AUDIT_LINKS), sent);
            assertEquals(1, count(sent, "AuditUserQuickView"), sent);
        }
        // the report tab's page runs to its default, the reports' main page, which asks the licence
        assertTrue(DirectWeb.sentBeforeTheStop("/PassTrixMainReport.cc").contains("setClientOS()"));
        // the audit tab of the left pane: the audit links
        String pane = page("/AuditQuickView.cc");
        // endsWith("</table>") checks that the pane was rendered to its end rather than cut off.
        assertTrue(pane.contains("<div class=\"quicklinks\" id=\"PassTrixAuditNavigBar\">" + AUDIT_LINKS) && pane.trim().endsWith("</table>"), pane);
    }

    @Test
    void theReportViewsGoPastTheReportLinksAndTheCustomReportListShowsASubmodulesSavedCustomReports() throws Exception {
        String view = page("/PasswdReportView.cc");
        assertTrue(view.contains("<div class=\"quicklinks\" id=\"ReportQuickView\"><a href=\"PasswdReportView.cc\">PasswdReportView</a> ")
            && view.contains("<a href=\"CustomReportListView.cc\">") && view.trim().endsWith("</table>"), view);

        // The modulo keeps n below one million. Within one test the same n gives ids 100000 apart,
        // for example n = 42 gives 6100042, 6200042 and 6300042.
        long n = System.nanoTime() % 1000000;
        Long module = submodule("cm" + n);
        Long other = submodule("co" + n);
        report(6100000 + n, "cr" + n, module, 1L);
        // qr is a query report (type 2) in the same submodule, so the list must leave it out.
        report(6200000 + n, "qr" + n, module, 2L);
        report(6300000 + n, "other" + n, other, 1L);
        String list = page("/CustomReportListView.cc?SUBMODULE_ID=" + module + "&subModuleName=cm" + n);
        // The submodule's list shows only its custom report: both the query report and the other
        // submodule's report are absent.
        assertTrue(list.contains("cr" + n) && !list.contains("qr" + n) && !list.contains("other" + n), list);
        // report stores CRVIEWNAME as "CR_" plus the name's digits, so "cr" + n becomes "CR_" + n
        // in the report link.
        assertTrue(list.contains("CRVIEWID=" + (6100000 + n) + "&subModuleName=cm" + n) && list.contains("CustomReportIndex.cc?VIEWNAME=CR_" + n)
            && list.contains("ScheduleCustomReport','ScheduleCustomReport'"), list);
        String all = page("/CustomReportListView.cc");
        // Without SUBMODULE_ID the list holds custom reports of every submodule, but still no
        // query report.
        assertTrue(all.contains("cr" + n) && all.contains("other" + n) && !all.contains("qr" + n), all);
        assertFalse(all.contains("No data available"), all);
    }

    @Test
    void aSavedCustomReportWithoutADescriptionOpensForEditingWithAnEmptyDescription() throws Exception {
        long n = System.nanoTime() % 1000000;
        report(6400000 + n, "ed" + n, submodule("ce" + n), 1L);
        String page = page("/EditCustomAuditFilter.cc?CRVIEWID=" + (6400000 + n) + "&subModuleName=ce" + n);
        // The row was stored without a description, and the form must show the description field
        // empty.
        assertTrue(page.contains("id=\"reportdesc\" name=\"reportdesc\" size='31' /></textarea>"), page);
    }

    static Long submodule(String name) throws Exception {
        // The category is created through the AJAX page, as the web client does. Its id is then
        // looked up by name, so callers pass a name made unique with n.
        DirectWeb.post("/jsp/xmlhttp/AjaxResponse.jsp", "RequestType=addQueryReportCategory&categoryname=" + name);
        return CustomReportUtils.getCRSubModuleID(name);
    }

    /** A saved report of the submodule: a custom report (type 1) or a query report (type 2). */
    static void report(long id, String name, Long submodule, long type) throws Exception {
        DataObject d = DataAccess.constructDataObject();
        Row r = new Row("Ptrx_CRViewCreated");
        r.set("CRVIEWID", id);
        r.set("CRREPORTNAME", name);
        // \D matches non-digits, so only the digits remain: "cr123" becomes "CR_123".
        r.set("CRVIEWNAME", "CR_" + name.replaceAll("\\D", ""));
        r.set("SUBMODULE_ID", submodule);
        r.set("ISCRSAVED", Boolean.TRUE);
        r.set("REPORTTYPE", type);
        r.set("PRIVACY", 1);
        r.set("CREATEDBY", "admin");
        d.addRow(r);
        DataAccess.add(d);
    }
}
