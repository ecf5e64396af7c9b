/*
 * Checks that report charts count the data the program stores. The tests add resources, accounts
 * and audit rows, then read counts from chart image alt texts or from a rendered PDF, or fetch the
 * chart image itself. drawn pulls one category's number out of a page, set writes an account
 * column straight into the store, and upTo keeps whatever part of a page arrived before its
 * response broke off. Every name carries System.nanoTime so that rows from other tests never
 * match. Counts are compared before and after, so rows left by earlier tests do not matter.
 */
package com.adventnet.passtrix.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** The chart views: each runs its query into the data set that its page, the report pages that show it and their PDF read. */
class ChartViewsTest {

    /** The number that a chart without a page of its own draws for the category (its image's text), 0 when none. */
    static long drawn(String page, String chartTitle, String category) {
        // The pattern starts at an alt attribute, then the quoted title, then any characters short
        // of a quote, then "; category: digits". For example, alt="T; Linux: 3; Solaris: 2" with
        // category Solaris gives 2. Pattern.quote keeps the dots in title keys literal, and [^\"]*
        // keeps the match inside one attribute.
        Matcher m = Pattern.compile("alt=\"" + Pattern.quote(chartTitle) + "[^\"]*; " + Pattern.quote(category) + ": (\\d+)").matcher(page);
        // A category that is not drawn gives 0, so a count taken before the category has any rows
        // still fits the later +1 check.
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    /**
     * Updates only the Ptrx_Account row whose ACCOUNTID equals accountId, going around the
     * program's actions, and always passes the value as a string.
     */
    static void set(Long accountId, String column, String value) throws Exception {
        UpdateQueryImpl q = new UpdateQueryImpl("Ptrx_Account");
        q.setUpdateColumn(column, value);
        q.setCriteria(new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
        PersistenceHandler.persistence.update(q);
    }

    @Test
    void complianceAndExpiryReportsChartTheViolatingAndExpiredPasswordsUnderTheirResourceType() throws Exception {
        String violations = "java.ReportUtil.Policy_violations_by_resource_type";
        String expiry = "java.ReportUtil.Password_expiry_by_resource_type";
        // The baselines are read before anything is added, so the +1 assertions hold whatever rows
        // already exist.
        long violating = drawn(ResourceUserReportsTest.show("/PasswordComplianceReport.cc"), violations, "Solaris");
        long expired = drawn(ResourceUserReportsTest.show("/PasswordExpiryReport.cc"), expiry, "Linux");
        long n = System.nanoTime();
        // This resource is added through the web action as Solaris, so its non-compliant account
        // is counted under Solaris. The helper-made resource is counted under Linux by the expiry
        // check below.
        assertEquals(200, DirectWeb.post("/AddResourceDetails.do", "SysName=cs" + n + "&DNSName=127.0.0.1&SysType=Solaris&Rule=Strong").statusCode());
        Long weak = ResourceUserReportsTest.account(PersistenceHandler.getResourceId("cs" + n, null), "weak" + n);
        Long old = ResourceUserReportsTest.account(ResourceUserReportsTest.resource("cl" + n), "old" + n);
        // compliance and expiry as the program's policy check writes them (PMPAPIUtils)
        set(weak, "COMPLIANTSTATUS", "Non-Compliant");
        set(old, "EXPIRYSTATUS", "Expired");

        // Each report must grow by exactly one in its own category. That holds only if the status
        // written through set is the value the chart's query counts.
        assertEquals(violating + 1, drawn(ResourceUserReportsTest.show("/PasswordComplianceReport.cc"), violations, "Solaris"));
        assertEquals(expired + 1, drawn(ResourceUserReportsTest.show("/PasswordExpiryReport.cc"), expiry, "Linux"));
        // the report's PDF (ReportPdfViewer) draws the chart where it wrote "No Data" without it
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // The view is rendered into an in-memory PDF, using a bare request at "/" with two empty
        // maps and the view name CompilanceChart spelled as it stands.
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, pdf);
        doc.open();
        PDFUtil.includeView(null, PDFUtil.getViewCtx(new ViewRequest(new HttpReqWrapper("/", new HashMap(), new HashMap()), ""), "CompilanceChart"),
            null, doc, writer, new PMPPDFTheme(), null, true);
        doc.close();
        // Only page 1 is read, because the chart is expected to be the first thing drawn.
        String text = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
        assertTrue(text.contains("Policy_violations_by_resource_type") && !text.contains("No_Data"), text);
    }

    /** The page as far as it renders: a page that stops at a view of no part or at the licence check ends its response there. */
    static String upTo(String path) throws Exception {
        // Reads raw chunks until end of stream. An IOException only ends the reading, and the text
        // received so far is returned, so callers can check content up to where the page stopped.
        StringBuilder page = new StringBuilder();
        InputStream in = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(DirectWeb.url(path))).build(),
            HttpResponse.BodyHandlers.ofInputStream()).body();
        byte[] buffer = new byte[8192];
        try {
            // read returns -1 at end of stream, which ends the loop. Each chunk is decoded as
            // UTF-8 on its own.
            for (int n; (n = in.read(buffer)) > 0;) page.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
        } catch (IOException stopped) {
            // where the page stops (README)
        }
        return page.toString();
    }

    @Test
    void theReportsThatShowChartsRenderPastThem() throws Exception {
        // requirement 10 to its end, its audit purge settings last; the PCI report to requirement 7's licence check
        AuditUtils.setAuditPurge("TaskAudit", "45");
        String pci10 = upTo("/PciRequirement10.cc");
        assertTrue(pci10.contains("alt=\"java.ReportPdfViewer.Violation_Distribution; Audit trails purged within a year: ")
            && pci10.contains("TASK_AUDIT_PURGE</td><td>45</td>") && pci10.trim().endsWith("</div>"), pci10);
        // The PCI page is only expected to reach requirement 2's text after its chart, since it
        // stops later at a licence check.
        String pci = upTo("/PciReport.cc");
        assertTrue(pci.contains("alt=\"java.ReportPdfViewer.User_Type_Distribution; Administrator: ") && pci.contains("Requirement_2__Do_not"), pci);
        // the user report on to the user's groups (UserGroupListOfUser, README), the access control report to its end
        String user = upTo("/UserReport.cc?USERID=" + PersistenceHandler.getUserId("admin"));
        assertTrue(user.contains("alt=\"java.ReportUtil.Resource_Type_Distribution") && user.contains("User_Group_List"), user);
        String access = upTo("/AccessControlReport.cc");
        assertTrue(access.contains("alt=\"java.ReportUtil.Password_inventory_by_resource_type") && access.contains("report_end"), access);
    }

    @Test
    void topPasswordsAccessedChartListsTheRetrievedPasswordAndServesItsImage() throws Exception {
        // The one retrieval audit on a fresh account lets the chart show exactly "ret<n>: 1".
        long n = System.nanoTime();
        Long res = ResourceUserReportsTest.resource("tp" + n);
        ResourceUserReportsTest.account(res, "ret" + n);
        PersistenceHandler.resourceAudit("tp" + n, "ret" + n, "admin", "127.0.0.1", AuditConstants.passwordRetrieved, "to log in");
        // PERIOD is otherwise appended after other parameters. substring(1) drops its first
        // character so that it can follow "?" directly.
        HttpResponse<String> page = DirectWeb.get("/TopPassAccChart.cc?" + ResourceUserReportsTest.PERIOD.substring(1));
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.body().contains("ret" + n + ": 1"), page.body());
        // The image's src is taken from the page by looking for a path containing cewolf.
        Matcher img = Pattern.compile("src=\"([^\"]*cewolf[^\"]*)\"").matcher(page.body());
        assertTrue(img.find(), page.body());
        // The src is HTML attribute text, so &amp; is turned back into &. The image is requested
        // with the page's session cookie, the name=value part before the first semicolon, so both
        // requests run in the same session.
        HttpResponse<byte[]> png = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(DirectWeb.url(img.group(1).replace("&amp;", "&"))))
            .header("Cookie", page.headers().firstValue("Set-Cookie").orElse("").split(";")[0]).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals("image/png", png.headers().firstValue("Content-Type").orElse(""));
        // The body's first byte is checked as well as the header, so the body itself must begin
        // like a PNG file and not only be labelled as one.
        assertEquals((byte) 0x89, png.body()[0]);
    }
}
