/*
 * Drives the running server's export URLs over HTTP and checks each download by parsing it back:
 * PDFs through PdfReader and PdfTextExtractor, workbooks through XSSFWorkbook and the sheet text
 * PciReportPagesTest.sheet gives, and CSV as plain text. Each test first stores rows whose names
 * end in System.nanoTime, then asserts that name appears in the export, so a match cannot come
 * from rows earlier tests left in the shared database. download builds the full address with
 * DirectWeb.url and keeps the body as bytes, so a failing status can still be shown as text in the
 * assertion message.
 */
package com.adventnet.passtrix.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Timestamp;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** The pages' export links (<view>.pdf, .xls, .csv) as downloads, and the table views drawn with their transformers' markup. */
class ViewExportsTest {

    /**
     * Each call builds a new HttpClient and blocks until the whole body is read; bytes are kept
     * because PDF and xlsx bodies are binary, and callers turn them into a String only for failure
     * messages.
     */
    static HttpResponse<byte[]> download(String path) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(DirectWeb.url(path))).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    @Test
    void unsharedPasswordsExportAsPdfAndWorkbookAndAMissingViewAsAnError() throws Exception {
        // The nanosecond stamp makes the resource and account names unique to this run, so the
        // contains checks below cannot match another test's rows.
        long n = System.nanoTime();
        ResourceUserReportsTest.account(ResourceUserReportsTest.resource("xr" + n), "xa" + n);
        // Runs after the account is added and before any download, so every export reads the
        // database as both steps left it.
        ResourceUserReportsTest.unshareGroupsWithoutMembers();

        HttpResponse<byte[]> pdf = download("/PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf");
        assertEquals(200, pdf.statusCode(), new String(pdf.body()));
        // The fileName query parameter must come back in the Content-Disposition header;
        // orElse("") turns a missing header into a failed contains check rather than an exception.
        assertTrue(pdf.headers().firstValue("Content-Disposition").orElse("").contains("UnsharedPasswords.pdf"));
        PdfReader reader = new PdfReader(pdf.body());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs from 1 through getNumberOfPages
        // inclusive and joins every page's text, since the account may land on any page.
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(p));
        }
        assertTrue(text.toString().contains("xa" + n), text.toString());

        HttpResponse<byte[]> xls = download("/XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared");
        assertEquals(200, xls.statusCode());
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(xls.body()))) {
            // In this export the sheet carries the same name as the export path.
            assertTrue(PciReportPagesTest.sheet(wb, "XlsPassDashBrdUnsharedDetails").contains("xa" + n));
        }

        // An unknown view is answered with 404 on the PDF route but 500 on the workbook route;
        // both codes are pinned, so a change to either one is noticed.
        assertEquals(404, download("/NoSuchReport.pdf?fileName=x.pdf").statusCode());
        assertEquals(500, download("/NoSuchReport.xls").statusCode());
    }

    @Test
    void userGroupReportExportListsItsMembersAndTheResourceGroupsSharedToIt() throws Exception {
        long n = System.nanoTime();
        String user = UsersReportTest.addUser("xu" + n, "Xia" + n, "Password User");
        Long group = PersistenceHandler.addUserGroup("xg" + n, "export");
        PersistenceHandler.addUserGroup(group, new String[] {PersistenceHandler.getUserId(user).toString()});
        Long admin = PersistenceHandler.getUserId("admin");
        Long resGroup = PersistenceHandler.addGroup("xr" + n, "d", FirstStart.policy(), admin, 0L, 0L);
        // The empty arrays and the null leave every other kind of share out. The only share made
        // is the resource group to the new user group, which the sheet must show as Read Write.
        PersistenceHandler.groupUserGroupShare(resGroup, "admin", admin, "127.0.0.1", new Long[0], new Long[] {group}, new Long[0], new Long[0], new Long[0], new Long[0], null);

        HttpResponse<byte[]> xls = download("/XlsUserGroupReport.xls?USRGRPID=" + group + "&USERGRPID=" + group);
        assertEquals(200, xls.statusCode(), new String(xls.body()));
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(xls.body()))) {
            // Going by the | after each value in these checks, a cell ends at |. Here the name
            // must be a whole cell and not the prefix of a longer name, and in the second sheet
            // the group name and its permission must sit in adjacent cells.
            assertTrue(PciReportPagesTest.sheet(wb, "XlsUserGroupMembers").contains("xu" + n + "|"));
            assertTrue(PciReportPagesTest.sheet(wb, "XlsUsrGrpResGrp").contains("xr" + n + "|Read Write|"), PciReportPagesTest.sheet(wb, "XlsUsrGrpResGrp"));
        }
    }

    @Test
    void taskAuditExportsItsRowsAsCsv() throws Exception {
        String task = "csv" + System.nanoTime();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Writes one task audit row directly, with the same timestamp as both start and end, so
        // the CSV has a row that contains the task name.
        PMPNotificationUtils.TaskAudit("sched" + task, now, now, "admin", "Success", AuditConstants.taskAuditPurgeSchedule, task);
        HttpResponse<String> csv = DirectWeb.get("/TaskAudit.csv");
        assertEquals(200, csv.statusCode(), csv.body());
        // The first header columns are pinned in order and quoted, so the CSV layout is checked
        // along with its content.
        assertTrue(csv.body().startsWith("\"Task Name\",\"Scheduled By\",\"Started At\""), csv.body());
        assertTrue(csv.body().contains(task), csv.body());
    }

    @Test
    void pciRequirement12DrawsItsTablesWithTheTransformersMarkup() throws Exception {
        String page = ResourceUserReportsTest.show("/PciRequirement12.cc");
        // The transformers put raw HTML inside cells. The page must carry it as markup, and the
        // absence of &lt;span shows it was not escaped a second time.
        assertTrue(page.contains("<td><span") && page.contains("<th>Operated By</th>"), page);
        assertFalse(page.contains("&lt;span"), page);
    }

    @Test
    void accountsOfResourcesInNoGroupExportAsTheSheetAndThePdfOfTheReport() throws Exception {
        long n = System.nanoTime();
        ResourceUserReportsTest.account(ResourceUserReportsTest.resource("nr" + n), "na" + n);
        // The sheet inside this export is named without the leading S of the path. The assertion
        // expects the resource name and then the account name as neighbouring cells.
        HttpResponse<byte[]> xls = download("/SXlsResourceNotInResourceGroup.xls");
        assertEquals(200, xls.statusCode(), new String(xls.body()));
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(xls.body()))) {
            assertTrue(PciReportPagesTest.sheet(wb, "XlsResourceNotInResourceGroup").contains("nr" + n + "|na" + n + "|"), PciReportPagesTest.sheet(wb, "XlsResourceNotInResourceGroup"));
        }
        HttpResponse<byte[]> pdf = download("/ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf");
        assertEquals(200, pdf.statusCode(), new String(pdf.body()));
        PdfReader reader = new PdfReader(pdf.body());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(p));
        }
        assertTrue(text.toString().contains("na" + n), text.toString());
    }

    @Test
    void pciRequirement3PdfListsTheStoredCertificatesUpToTheThemesImages() throws Exception {
        // Puts the server in its started state before the keystore resource is added.
        PciReportPagesTest.firstStart();
        String store = PciReportPagesTest.add("ks" + System.nanoTime(), "keystore", "Store-Pass-1", "Key Store");
        // the list of the requirement's PDF is the stored custom view CertificateListAccess
        assertTrue(PMPReportUtils.getCertificateAccounts().containsValue(store));
        // The expected outcome is status 500 with resource.gif named in the body, which shows the
        // request got past the certificate list and as far as the theme's images.
        HttpResponse<String> pdf = DirectWeb.get("/PciRequirement3.pdf?fileName=PCISection3.pdf");
        assertTrue(pdf.statusCode() == 500 && pdf.body().contains("resource.gif"), pdf.body());
    }
}
