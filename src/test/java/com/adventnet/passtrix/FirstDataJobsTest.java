package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Scheduler;
import com.calvodex.amp.AMPRequestUtils;
import com.calvodex.amp.AMPWebApiServlet;

/** Jobs of the first data's administrator, as its pages send them (below the filters). */
class FirstDataJobsTest {

    @BeforeAll
    static void start() throws Exception {
        DirectWeb.url("/");
    }

    /** A request as the user with that password. */
    static HttpResponse<String> as(String user, String password, String path, String form) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(DirectWeb.url(path)))
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8")));
        return DirectWeb.send(form == null ? b.build()
            : b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build());
    }

    @Test
    void theAdministratorChangesItsOwnPasswordUnderItsDefaultGroupsPolicyAndLogsInWithTheNewOne() throws Exception {
        String check = "/jsp/xmlhttp/AjaxResponse.jsp?RequestType=MailConfigured";
        HttpResponse<String> changed = DirectWeb.post("/PasswordChangeForm.do", "oldPassword=admin&newPassword=N3w-Admin1");
        try {
            assertEquals(200, as("admin", "N3w-Admin1", check, null).statusCode(), changed.body());
            assertEquals(401, as("admin", "admin", check, null).statusCode());
        } finally {
            as("admin", "N3w-Admin1", "/PasswordChangeForm.do", "oldPassword=N3w-Admin1&newPassword=admin");
        }
        assertEquals(200, DirectWeb.get("/ChangeLoginPassword.cc").statusCode());
    }

    /** Names a custom field: the label of the table's slot for the column (the first data's, else a new one). */
    static void label(String table, String label, String column) throws Exception {
        DataObject d = PersistenceHandler.getObjects(table, "COLUMNNAME", column);
        boolean slot = d.containsTable(table);
        Row r = slot ? d.getFirstRow(table) : new Row(table);
        r.set("LABELNAME", label);
        r.set("COLUMNNAME", column);
        if (slot) {
            d.updateRow(r);
        } else {
            d.addRow(r);
        }
        PersistenceHandler.persistence.update(d);
    }

    @Test
    void anImportedCsvOfTwoResourcesKeepsTheirUrlsAndCustomFields() throws Exception {
        String n = "imp" + System.nanoTime();
        label("Ptrx_ResCustAtri", "Rack" + n, "COLUMN_CHAR9");
        label("Ptrx_AccountCustomAttribute", "Team" + n, "COLUMN_CHAR9");
        String csv = "Resource Name,DNS Name,Description,Department,Location,OS Type,Resource URL,Rack" + n + ",######,User Account,Password,Notes,Team" + n + "\n"
            + n + "a,a.example.com,d,IT,HQ,Linux,http://a.example.com,R1,######,root,S3cret-Pass1,n,T1\n"
            + n + "b,b.example.com,d,IT,HQ,Linux,http://b.example.com,R2,######,root,S3cret-Pass2,n,T2\n";
        String body = "--B\r\nContent-Disposition: form-data; name=\"IMPORT_RESOURCES\"; filename=\"r.csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--B--\r\n";
        HttpResponse<String> r = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/ImportResources.do")))
            .header("Content-Type", "multipart/form-data; boundary=B").POST(HttpRequest.BodyPublishers.ofString(body)).build());
        for (String x : new String[] {"a", "b"}) {
            Long resourceId = PersistenceHandler.getResourceId(n + x, null);
            Row res = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", resourceId).getFirstRow("Ptrx_Resource");
            assertEquals("http://" + x + ".example.com", res.get("RESOURCEURL"), r.body());
            assertEquals(x.equals("a") ? "R1" : "R2", res.get("COLUMN_CHAR9"));
            Long accountId = PersistenceHandler.getAccountId(resourceId, "root");
            assertEquals(x.equals("a") ? "T1" : "T2", PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", accountId).getFirstValue("Ptrx_Account", "COLUMN_CHAR9"));
        }
    }

    @Test
    void theConnectionsListReadsTheAdministratorsConnectionsUpToTheLicenceCheck() throws Exception {
        String name = "conn" + System.nanoTime();
        assertEquals("SUCCESS", PersistenceHandler.importResource(name, "127.0.0.1", "", "", "", "Linux", "root", "S3cret-Pass1", name, "", "admin", "127.0.0.1"));
        AMPRequestUtils.updateConnectionDetails(PersistenceHandler.getResourceId(name, null), "ssh");
        // The list's queries (the accounts with their connections, their remote applications) run; its settings read then
        // asks for the product model (MSPConstants), which no licence gives: that error passes the servlet's catch, which
        // logs a failed query.
        try (Log log = new Log(AMPWebApiServlet.class)) {
            DirectWeb.get("/servlet/AMPWebApiServlet?requestType=GET_CONNECTIONS");
            assertEquals(List.of(), log.messages);
        }
    }

    @Test
    void aScheduledRotationOfAGroupReachesTheResetOfItsAccounts() throws Exception {
        String n = "rot" + System.nanoTime();
        String[] resources = {n + "a", n + "b"};
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            assertEquals("SUCCESS", PersistenceHandler.importResource(resources[i], "127.0.0.1", "", "", "", "Linux", "root", "S3cret-Pass1", resources[i], "",
                "admin", "127.0.0.1"));
            ids[i] = PersistenceHandler.getResourceId(resources[i], null).toString();
        }
        Long groupId = PersistenceHandler.addGroup(n, "", PersistenceHandler.getDefaultRule(), PersistenceHandler.getUserId("admin"), 0L, 0L);
        PersistenceHandler.addGroup(groupId, ids);
        Scheduler scheduler = FirstStart.scheduler();
        HttpResponse<String> r = DirectWeb.post("/PasswordRotation.ve", "GROUPID=" + groupId + "&GROUPNAME=" + n + "&scheduleType=Once&once_now=now"
            + "&startTimeH=0&startTimeM=0&day=0&hour=0&mins=0&passwd_to_use=1&isAjax=true");
        FirstStart.due(ScheduleUtil.getScheduleId("Group_" + groupId + "_Schedule_Rotation"));
        // The rotation reads the group's notification settings, then resets its accounts one by one; the reset's
        // access check asks for the product model (MSPConstants), which no licence gives, so it stops at the first.
        try (Log log = new Log(ChangePassword.class)) {
            scheduler.start();
            for (int i = 0; i < 150 && !log.messages.contains("Going to change password reset"); i++) {
                Thread.sleep(200);
            }
            assertTrue(log.messages.contains("Going to change password reset"), r.body());
        } finally {
            scheduler.stop();
        }
    }

    /** The messages of a class's logger while it is open. */
    static final class Log extends StreamHandler implements AutoCloseable {
        final List<String> messages = new CopyOnWriteArrayList<>();
        final Logger logger;

        Log(Class<?> c) {
            logger = Logger.getLogger(c.getName());
            logger.addHandler(this);
        }

        @Override
        public void publish(LogRecord record) {
            messages.add(record.getMessage());
        }

        @Override
        public void close() {
            logger.removeHandler(this);
        }
    }
}
