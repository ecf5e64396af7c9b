/*
 * Exercises views that depend on the seeded first data and the schema, reaching them through
 * DirectWeb URLs, posts and Basic-authenticated requests. labels builds the full field list a
 * customize page posts, which both custom field tests reuse. The users report is read as a stream
 * so the part rendered before the page breaks off can still be checked. The audit test saves
 * notify settings through a form and then reads both the stored values and the unmapped mail list.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

/** Views whose jobs rest on the first data and the schema: the users report, the user group dialog, custom fields, audit settings, unmapped mail ids. */
class FirstDataViewJobsTest {

    /** The label fields that a customize page posts, the first text field labelled. */
    static String labels(String first) {
        // Every label slot is posted and only the first text slot has a value: labels("Rack")
        // starts with isAjax=true&labelname_char1=Rack&labelname_char2= and ends with the empty
        // schar3 field; the value is not URL-encoded.
        StringBuilder form = new StringBuilder("isAjax=true&labelname_char1=" + first);
        for (int i = 2; i <= 9; i++) form.append("&labelname_char").append(i).append('=');
        for (int i = 1; i <= 4; i++) form.append("&labelname_long").append(i).append("=&labelname_date").append(i).append("=&labelname_file").append(i).append('=');
        for (int i = 1; i <= 3; i++) form.append("&labelname_schar").append(i).append('=');
        return form.toString();
    }

    @Test
    void theUsersReportShowsTheAdministratorsCreatedTimeBeforeItsCharts() throws Exception {
        Long admin = PersistenceHandler.getUserId("admin");
        Long created = (Long) PersistenceHandler.getObjects("AaaUser", "USER_ID", admin).getFirstValue("AaaUser", "CREATEDTIME");
        StringBuilder page = new StringBuilder();
        // An input stream is used instead of a string body so the bytes that arrive before the
        // stream fails are kept.
        InputStream in = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/UserReport.cc?USERID=" + admin))).build(),
            HttpResponse.BodyHandlers.ofInputStream()).body();
        byte[] buffer = new byte[8192];
        try {
            // read returns -1 at the end, which stops the loop; each chunk is decoded separately,
            // which is enough for the ASCII date text being looked for.
            for (int n; (n = in.read(buffer)) > 0;) page.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
        } catch (IOException chartsNotConfigured) {
            // the page ends at the user's user groups, a table that no view serves yet (README)
        }
        // The created time is formatted in the default locale and time zone with the pattern the
        // page is expected to use, and the assertion's message shows the page.
        assertTrue(page.toString().contains(new SimpleDateFormat("MMM d, yyyy hh:mm aaa").format(new Timestamp(created))), page.toString());
    }

    @Test
    void theUserGroupDialogListsTheUsersWithTheirRoles() throws Exception {
        HttpResponse<String> r = DirectWeb.get("/AddUserGroupDialog.cc");
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains("name=\"ROLE\" value=\"Administrator\""), r.body());
    }

    @Test
    void aUsersBankCustomFieldIsSavedThroughItsView() throws Exception {
        String user = FirstStart.user("cf" + System.nanoTime(), FirstStart.policy());
        // The user is sent as Basic credentials with the password that FirstStart.user is given
        // for this user.
        String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":Us3r-Pass!").getBytes(StandardCharsets.UTF_8));
        // what the personal tab does for a user without categories: the default ones and their field slots
        PersistenceHandler.populateCustomDB(user);
        HttpResponse<String> r = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/CustomizeBankAccounts.ve"))).header("Authorization", basic)
            .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(labels("IBAN"))).build());
        assertTrue(r.body().contains("\"success\":true"), r.body());
        // Looks up the user's slot COLUMN_CHAR1, which the posted labelname_char1 fills.
        Criteria slot = new Criteria(new Column("Ptrx_BankCustAtri", "USERID"), PersistenceHandler.getUserId(user), QueryConstants.EQUAL)
            .and(new Criteria(new Column("Ptrx_BankCustAtri", "COLUMNNAME"), "COLUMN_CHAR1", QueryConstants.EQUAL));
        assertEquals("IBAN", PersistenceHandler.getObjects("Ptrx_BankCustAtri", slot).getFirstValue("Ptrx_BankCustAtri", "LABELNAME"));
    }

    @Test
    void aResourceCustomFieldSaveAnswersWithoutFailure() throws Exception {
        // a failed save answers with its failure message
        String reply = DirectWeb.post("/CustomizeResource.ve", labels("Rack")).body();
        // The failure message key is checked as well, because a failed save still answers.
        assertTrue(reply.contains("\"success\":true") && !reply.contains("AddResAdditionalFields_Failure_Message"), reply);
    }

    @Test
    void theResourceAuditNotifySettingsAreSavedAndTheirMailIdListedWhenUnmapped() throws Exception {
        HttpResponse<String> r = DirectWeb.post("/ResourceAuditConf.ve",
            "isAjax=true&notifyAudit=true&digestAudit=true&purge_audit=&shaemailbutton=shaemailid&shamailid=outside%40example.org");
        assertTrue(r.body().contains("\"success\":true"), r.body());
        // The three values are joined into one string: notify true, digest true and purge -1 after
        // the empty purge_audit.
        assertEquals("true true -1", AuditUtils.getAuditNotify("ResourceAudit") + " " + AuditUtils.getAuditDigest("ResourceAudit") + " "
            + AuditUtils.getAuditPurge("ResourceAudit"));
        JSONObject unmapped = new JSONObject(DirectWeb.get("/UnmappedEmail.ec").body());
        // The outside address has no mapped user, so it appears in the unmapped list's schedule
        // array.
        assertTrue(unmapped.getJSONArray("schedule").toString().contains("outside@example.org"), unmapped.toString());
    }
}
