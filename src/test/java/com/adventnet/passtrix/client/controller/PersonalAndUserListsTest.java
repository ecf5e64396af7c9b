package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.Base64;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.xls.PersonalPasswordsAsExcel;
import com.adventnet.passtrix.reports.UsersReportTest;

/** The personal categories' lists and the users' lists of the personal and users tabs; the mail settings page over the user's resources. */
class PersonalAndUserListsTest {

    /** A request as the user (password Us3r-Pass!, or admin's), a form posted when given. */
    static HttpResponse<String> as(String user, String path, String form) throws Exception {
        String password = "admin".equals(user) ? "admin" : "Us3r-Pass!";
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(DirectWeb.url(path)))
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        return DirectWeb.send(form == null ? b.build()
            : b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build());
    }

    @Test
    void aBankEntryAndAContactAreListedForTheirOwnerOnly() throws Exception {
        String other = UsersReportTest.addUser("pers" + System.nanoTime(), "Pia", "Password User");
        String bank = "Bank" + System.nanoTime();
        String contact = "Carl" + System.nanoTime();
        for (String user : new String[] {"admin", other}) {
            // what the personal tab does for a user whose personal passwords are not in use: the key is the product's (PassKey)
            PersistenceHandler.personalSetting(PersistenceHandler.getUserId(user), "PassKey", "");
        }
        assertTrue(as("admin", "/AddBank.ve", "isAjax=true&bank=" + bank + "&accountNo=12345&branch=Main&contact=Ann&phone=555&address=Road&tags=t")
            .body().contains("\"success\":true"));
        assertTrue(as(other, "/AddContact.ve", "isAjax=true&name=" + contact + "&organisation=Org&email=c%40example.com&phone=1&mobile=2&address=Road&tags=t")
            .body().contains("\"success\":true"));

        HttpResponse<String> adminsBanks = as("admin", "/Banking.cc", null);
        assertEquals(200, adminsBanks.statusCode(), adminsBanks.body());
        assertTrue(adminsBanks.body().contains(bank) && adminsBanks.body().contains("12345"), adminsBanks.body());
        assertFalse(as(other, "/Banking.cc", null).body().contains(bank));
        assertTrue(as(other, "/Contacts.cc", null).body().contains(contact));
        assertFalse(as("admin", "/Contacts.cc", null).body().contains(contact));
    }

    @Test
    void aContactsAddressWithACommaIsExportedToItsCellAsWritten() throws Exception {
        String user = UsersReportTest.addUser("xlsp" + System.nanoTime(), "Pia", "Password User");
        PersistenceHandler.personalSetting(PersistenceHandler.getUserId(user), "PassKey", "");
        assertTrue(as(user, "/AddContact.ve", "isAjax=true&name=Carl&organisation=Org&email=c%40example.com&phone=1&mobile=2&address=1+Road%2C+Town&tags=t")
            .body().contains("\"success\":true"));
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        new PersonalPasswordsAsExcel().generateXLS("Contacts", new HttpReqWrapper("/") {
            @Override
            public Principal getUserPrincipal() {
                return () -> user;
            }
        }, xls);
        StringBuilder cells = new StringBuilder();
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(xls.toByteArray()))) {
            wb.getSheetAt(0).forEach(row -> row.forEach(cell -> cells.append(cell.getStringCellValue()).append('|')));
        }
        assertTrue(cells.toString().contains("|1 Road, Town|"), cells.toString());
    }

    @Test
    void aUserGroupsMemberListShowsItsTwoMembers() throws Exception {
        String first = "Mia" + System.nanoTime();
        String second = "Max" + System.nanoTime();
        String a = UsersReportTest.addUser("mem" + System.nanoTime(), first, "Password User");
        String b = UsersReportTest.addUser("mem" + System.nanoTime(), second, "Password Auditor");
        UsersReportTest.addUser("mem" + System.nanoTime(), "Outside" + System.nanoTime(), "Password User");
        Long groupId = PersistenceHandler.addUserGroup("grp" + System.nanoTime(), "d");
        PersistenceHandler.addUserGroup(groupId, new String[] {PersistenceHandler.getUserId(a).toString(), PersistenceHandler.getUserId(b).toString()});

        HttpResponse<String> r = DirectWeb.get("/UserGroupMemberListView.cc?USERGRPID=" + groupId);
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains(first) && r.body().contains(second), r.body());
        assertTrue(r.body().contains(a) && r.body().contains("Password Auditor"), r.body());
        assertFalse(r.body().contains("Outside"), r.body());
    }

    @Test
    void theMailSettingsPageListsTheResourcesLeftAfterTheyWereAddedImportedEditedInBulkAndOneDeleted() throws Exception {
        String n = "mailbulk" + System.nanoTime();
        as("admin", "/AddResourceDetails.do", "isAjax=true&SysName=" + n + "a&DNSName=a.example.com&SysType=Linux&SysDesc=d");
        String csv = "Resource Name,DNS Name,Description,Department,Location,OS Type,Resource URL,######,User Account,Password,Notes\n"
            + n + "b,b.example.com,d,IT,HQ,Linux,http://b,######,root,S3cret-Pass1,n\n" + n + "c,c.example.com,d,IT,HQ,Linux,http://c,######,root,S3cret-Pass2,n\n";
        DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/ImportResources.do"))).header("Content-Type", "multipart/form-data; boundary=B")
            .POST(HttpRequest.BodyPublishers.ofString("--B\r\nContent-Disposition: form-data; name=\"IMPORT_RESOURCES\"; filename=\"r.csv\"\r\n"
                + "Content-Type: text/csv\r\n\r\n" + csv + "\r\n--B--\r\n")).build());
        Long[] ids = new Long[3];
        StringBuilder selected = new StringBuilder("isAjax=true&SysDesc=bulk&department=Ops&resType=!&Rule=!&rdpRecord=!&cliRecord=!&dormantAcc=!");
        for (int i = 0; i < 3; i++) {
            ids[i] = PersistenceHandler.getResourceId(n + (char) ('a' + i), null);
            selected.append("&RESOURCEID=").append(ids[i]);
        }
        // the bulk edit saves the first resource, then its accounts' edit asks for a role of the product model, which no licence gives
        as("admin", "/BulkEditResource.do", selected.toString());
        assertEquals("bulk", PersistenceHandler.getResourceDesc(ids[0]));
        assertTrue(as("admin", "/DeleteResource.do", "isAjax=true&RESOURCEID=" + ids[1]).body().contains("\"success\":true"));

        HttpResponse<String> page = DirectWeb.get("/MailServerSettings.cc");
        assertEquals(200, page.statusCode(), page.body());
        assertTrue(page.body().contains("<option value=\"" + ids[0] + "\" >" + n + "a</option>")
            && page.body().contains("<option value=\"" + ids[2] + "\" >" + n + "c</option>"), page.body());
        assertFalse(page.body().contains(n + "b"), page.body());
    }
}
