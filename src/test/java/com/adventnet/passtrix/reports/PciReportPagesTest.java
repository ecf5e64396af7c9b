package com.adventnet.passtrix.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.util.HashMap;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.xls.PMPExportAsExcel;
import com.adventnet.passtrix.utils.PMPAPIUtils;

/** The PCI DSS requirement pages 2, 3 and 7, ISO 27001 section 9.2, their tables and an XLS export, over resources, accounts and users the program's own calls add. */
class PciReportPagesTest {

    static String owner;

    @BeforeAll
    static void firstStart() throws Exception {
        DirectWeb.url("/");
        owner = FirstStart.user("pci" + System.nanoTime(), FirstStart.policy());
    }

    /** Adds the resource and account through the API, which stores them and then stops at the licence check. */
    static String add(String resource, String account, String password, String type) throws Exception {
        assertThrows(LinkageError.class, () -> PMPAPIUtils.addResource(resource, account, password, type, "notes", "127.0.0.1", owner));
        return resource;
    }

    static String page(String path) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(200, r.statusCode(), r.body());
        return r.body();
    }

    @Test
    void requirement2ListsChangedNeverChangedAndFailedPasswords() throws Exception {
        String never = add("never" + System.nanoTime(), "root", "Short1!", "Linux");
        String changed = add("changed" + System.nanoTime(), "root", "Old-Pass-1", "Linux");
        assertTrue(PersistenceHandler.ChangePassword("root", changed, "Old-Pass-1", "New-Pass-2", "rotated", owner, "127.0.0.1"));
        PersistenceHandler.resourceAudit(never, "root", owner, "127.0.0.1", AuditConstants.passwordChangeFailed, "no route");

        String body = page("/PciRequirement2.cc");
        // the page's last lines read the tables' row counts for its chart
        assertTrue(body.contains("Section2ViolationChart.cc"), body);
        String notChanged = page("/PasswordNotChangedList.cc");
        assertTrue(notChanged.contains(never) && !notChanged.contains(changed), notChanged);
        String once = page("/PasswordOnceChangedList.cc");
        assertTrue(once.contains(changed) && !once.contains(never), once);
        assertTrue(page("/PasswordChangedTried.cc").contains(never));

        // the requirement's XLS export, as the scheduled report makes it: one sheet a table, its rows those of the views
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        new PMPExportAsExcel().generateXLS("XlsRequirement2", new HttpReqWrapper("/", new HashMap(), new HashMap()), xls);
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(xls.toByteArray()))) {
            String sheet = sheet(wb, "XlsPasswordNotChangedList");
            assertTrue(sheet.contains(never) && !sheet.contains(changed), sheet);
        }
    }

    static String sheet(XSSFWorkbook wb, String name) {
        StringBuilder text = new StringBuilder();
        wb.getSheet(MSPUtil.getSheetName(name)).forEach(row -> row.forEach(cell -> text.append(cell.getStringCellValue()).append('|')));
        return text.toString();
    }

    @Test
    void iso27001Section92ListsEachUserWithItsRoleAndTheResourcesWithoutAccessControl() throws Exception {
        String auditor = "aud" + System.nanoTime();
        UsersReportTest.addUser(auditor, "Aud" + auditor, "Password Auditor");
        String open = add("open" + System.nanoTime(), "root", "Open-Pass-1", "Linux");
        String body = page("/ISO27001Requirement9_2.cc");
        assertTrue(body.contains("Aud" + auditor) && body.contains("Password Auditor"), body);
        assertTrue(body.contains(open), body);
        assertTrue(body.contains("report_end"), body);
    }

    @Test
    void requirement3ListsTheStoredCertificates() throws Exception {
        String store = add("keys" + System.nanoTime(), "keystore", "Store-Pass-1", "Key Store");
        String server = add("host" + System.nanoTime(), "root", "Host-Pass-1", "Linux");
        assertTrue(page("/PciRequirement3.cc").contains(store));
        assertFalse(page("/CeritificateListView.cc").contains(server));
    }

    @Test
    void requirement7ListsTheAdministratorsAndTheUsersAdded() throws Exception {
        String admin = "adm" + System.nanoTime();
        UsersReportTest.addUser(admin, "Ada" + admin, "Administrator");
        PersistenceHandler.userAudit(admin, "admin", "127.0.0.1", AuditConstants.userAdded);
        // the page's own tables, as it shows them (the page itself stops at its last table's controller, at the licence check)
        assertTrue(page("/AdminUserList.cc").contains("Ada" + admin));
        assertFalse(page("/SuperAdminUserList.cc").contains("Ada" + admin));
        assertTrue(page("/UserAccessReportUserList.cc").contains("Ada" + admin));
        assertTrue(page("/PciUserDetails.cc?ViewName=UserAdded").contains(admin));
        assertFalse(page("/PciUserDetails.cc?ViewName=UserDeleted").contains(admin));
    }
}
