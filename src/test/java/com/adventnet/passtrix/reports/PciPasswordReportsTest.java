/*
 * Creates resources with three accounts whose passwords differ in length and in mix of characters.
 * It then checks that the PCI requirement 8, 10 and 12 tables and the compliance and expiry
 * reports put each account in the right place. resource posts the web actions that add a Linux
 * resource and its accounts under a policy with no constraints, so the weak passwords are
 * accepted. view fetches a page and requires status 200. One test reads the short-password sheet
 * of the Excel export with Apache POI, and another reads the inactive users CSV.
 */
package com.adventnet.passtrix.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.xls.PMPExportAsExcel;

/** The PCI DSS requirement, password compliance and expiry reports' tables, computed from resources and accounts added through the program's own actions. */
class PciPasswordReportsTest {

    /**
     * Sent as each account's policy and also expected as text in the expiry report, so it must
     * name an existing policy.
     */
    static final String POLICY = "Password with no constraints";

    /** A new Linux resource with accounts short (password ab1), long (LongPassw0rd99) and letters (abcdefgh); its name. */
    static String resource() throws Exception {
        String name = "pci" + System.nanoTime();
        assertEquals(200, DirectWeb.post("/AddResourceDetails.do", "SysName=" + name + "&DNSName=127.0.0.1&SysType=Linux").statusCode());
        Long id = PersistenceHandler.getResourceId(name, null);
        // Each account name carries the resource's name, so the "contains" checks cannot match
        // accounts from other runs.
        for (String[] a : new String[][] {{"short" + name, "ab1"}, {"long" + name, "LongPassw0rd99"}, {"letters" + name, "abcdefgh"}}) {
            // The fields go in the query string, each twice with the empty copy first, and the
            // body is empty. Success is judged from the JSON flag, since an ajax reply can report
            // failure even with status 200.
            HttpResponse<String> r = DirectWeb.post("/AddAccount.ma?isAjax=true&SysId=" + id + "&Password=&Password=" + a[1] + "&AccountPolicy=&AccountPolicy="
                + URLEncoder.encode(POLICY, StandardCharsets.UTF_8) + "&Notes=&Notes=&PRIVATEKEYPASS=&SSHPRIVKEYFILENAME=&pviewstatus_r=false&UserAccount=&UserAccount="
                + a[0] + "&totpSecret=", "");
            assertTrue(r.body().contains("\"success\":true"), r.body());
        }
        return name;
    }

    static String view(String path) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(200, r.statusCode(), r.body());
        return r.body();
    }

    @Test
    void requirement8ListsEachPasswordUnderItsLengthAndCharacters() throws Exception {
        String name = resource();
        String user = UsersReportTest.addUser("pci" + System.nanoTime(), "Pat", "Password User");
        // The page shows its first table (8.1, every user) and stops at 8.2, whose authentication states need the product model.
        assertTrue(view("/PciUserDetaiList.cc?_PL=100000").contains(user));
        // ab1 falls below the table's length limit and LongPassw0rd99 above it, and each must
        // appear only in its own table. _PL=1000 keeps both on the first page.
        String below = view("/PciPasswordLengthBelowLimit.cc?_PL=1000");
        assertTrue(below.contains("short" + name));
        assertFalse(below.contains("long" + name));
        String more = view("/PciPasswordLengthMoreLimit.cc?_PL=1000");
        assertTrue(more.contains("long" + name));
        assertFalse(more.contains("short" + name));
        // Only the all-letters password is expected here, and the one with letters and digits is
        // not.
        String nonAlphaNumeric = view("/NonAlphaNumericPasswords.cc?_PL=1000");
        assertTrue(nonAlphaNumeric.contains("letters" + name));
        assertFalse(nonAlphaNumeric.contains("long" + name));
    }

    @Test
    void requirement8XlsExportHasASheetOfTheShortPasswords() throws Exception {
        String name = resource();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The sheet of short passwords as the scheduled PCI requirement 8 report makes it (PMPReportScheduleTask), page after page;
        // the whole report (XlsRequirement8) stops at its inactive users' sheet, whose inventory export needs the product model.
        new PMPExportAsExcel().generateXLS("XlsPasswordLengthBelowLimit", new HttpReqWrapper("/", new HashMap(), new HashMap()), out);
        // Each cell's displayed text is joined with '|'. The check for "name|short<name>|" then
        // proves the resource and the account sit in adjacent cells in that order.
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
            Sheet sheet = wb.getSheet("XlsPasswordLengthBelowLimit");
            StringBuilder cells = new StringBuilder();
            for (Row row : sheet) {
                row.forEach(c -> cells.append(new DataFormatter().formatCellValue(c)).append('|'));
            }
            assertTrue(cells.toString().contains(name + "|short" + name + "|"), cells.toString());
            assertFalse(cells.toString().contains("long" + name));
        }
    }

    @Test
    void requirement8InactiveUsersExportNamesEachRowsOwnUser() throws Exception {
        String user = UsersReportTest.addUser("idle" + System.nanoTime(), "Ida", "Password User");
        // the export's User column is the row's user (its audit name, the login name here), not the user viewing it
        assertTrue(view("/InactiveUserList.csv?_PL=100000").contains("\"" + user + "\",\"" + user + "\",\"Password User\""));
    }

    @Test
    void requirement10ListsTheUsersWhoMayViewTheAudits() throws Exception {
        String auditor = "aud" + System.nanoTime();
        UsersReportTest.addUser(auditor, "Audrey", "Password Auditor");
        String user = "usr" + System.nanoTime();
        UsersReportTest.addUser(user, "Ursula", "Password User");
        // Only the auditor role is expected to be listed as able to view audits, not the plain
        // user.
        String list = view("/AuditUserList.cc?_PL=1000");
        assertTrue(list.contains(auditor));
        assertFalse(list.contains(user));
    }

    @Test
    void requirement12ListsTheAccountsAddedAndThePasswordsChangedInTheWeek() throws Exception {
        String name = resource();
        // Adding accounts through resource() writes Account Added audits, and this table lists
        // them filtered by OPRTYPE.
        assertTrue(view("/PasswordAuditForPci.cc?OPRTYPE=Account%20Added&_PL=1000").contains("short" + name));
        // ChangePassword must return true, with the old password matching the one LongPassw0rd99
        // was created with.
        assertTrue(PersistenceHandler.ChangePassword("long" + name, name, "LongPassw0rd99", "N3wer-Passw0rd", "", "admin", "127.0.0.1"));
        // The window runs from midnight seven days ago to 23:59:59 today, with %20 standing for
        // the space before the time.
        String week = "START_DATE=" + java.time.LocalDate.now().minusDays(7) + "%2000:00:00&END_DATE=" + java.time.LocalDate.now() + "%2023:59:59";
        // Only the changed account is expected here. The short account was added but never
        // changed.
        String changed = view("/PasswordChangedForDays.cc?_PL=1000&" + week);
        assertTrue(changed.contains("long" + name));
        assertFalse(changed.contains("short" + name));
    }

    @Test
    void complianceAndExpiryReportsListEachPasswordWithItsPolicy() throws Exception {
        String name = resource();
        // Each weak password made by resource() shows up in the compliance table.
        assertTrue(view("/PolicyCompilance.cc?_PL=1000").contains("short" + name));
        String expiry = view("/PolicyExpiry.cc?_PL=1000");
        assertTrue(expiry.contains("long" + name));
        // The expiry report lists each password with its policy name, so the policy given at
        // creation must appear.
        assertTrue(expiry.contains(POLICY));
    }
}
