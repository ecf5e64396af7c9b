package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.reports.UsersReportTest;
import com.sun.net.httpserver.HttpServer;

/** The administrator's settings jobs, as the settings pages send them (below the filters). */
class AdminSettingsJobsTest {

    @BeforeAll
    static void start() throws Exception {
        DirectWeb.url("/");
    }

    @Test
    void anInstantBackupWritesItsFileNamedWithTheBuildNumberInTheBackupFolder() throws Exception {
        File dir = Files.createTempDirectory("backup").toFile();
        HttpResponse<String> r = DirectWeb.post("/jsp/xmlhttp/AjaxResponse.jsp",
            "RequestType=InstantDBBackup&backUpDur=5&backupPath=" + URLEncoder.encode(dir.getPath(), StandardCharsets.UTF_8));
        assertEquals("success", r.body().trim());
        // The backup runs on its own thread; its dump is removed once zipped.
        for (int i = 0; i < 300 && (dir.list().length != 1 || !dir.list()[0].endsWith(".ezip")); i++) {
            Thread.sleep(200);
        }
        String[] files = dir.list();
        assertEquals(1, files.length, String.join(",", files));
        assertTrue(files[0].matches("InstantBackup_\\d{14}_8600\\.ezip"), files[0]);
    }

    @Test
    void mailSettingsAreSavedAndTheirPageListsTheAdministratorsResources() throws Exception {
        String a = "mailres" + System.nanoTime();
        String b = "mailres" + System.nanoTime();
        for (String res : new String[] {a, b}) {
            assertEquals("SUCCESS", PersistenceHandler.importResource(res, res + ".example.com", "", "", "", "Linux", "smtp", "S3cret-Pass1", res, "",
                "admin", "127.0.0.1"));
        }
        // The server's row is stored; the access URL's update then asks for the product model (MSPConstants), which no licence gives.
        HttpResponse<String> saved = DirectWeb.post("/jsp/xmlhttp/AjaxResponse.jsp", "RequestType=MailServerSettings&serverName=mail.example.com&port=25"
            + "&defaultFrom=admin%40example.com&accessUrl=https%3A%2F%2Flocalhost%3A7272&sconnectype=never");
        assertTrue(saved.body().contains("MSPConstants"), saved.body());
        assertEquals("mail.example.com", PersistenceHandler.getTable("Ptrx_MailSettings").getFirstValue("Ptrx_MailSettings", "MAILSERVER"));

        HttpResponse<String> page = DirectWeb.get("/MailServerSettings.cc");
        assertEquals(200, page.statusCode(), page.body());
        for (String res : new String[] {a, b}) {
            assertTrue(page.body().contains("<option value=\"" + PersistenceHandler.getResourceId(res, null) + "\" >" + res + "</option>"), page.body());
        }
    }

    @Test
    void theAgentTestSendsAStoredPasswordOnlyForAUserWhoMaySeeTheAccount() throws Exception {
        String res = "agentres" + System.nanoTime();
        assertEquals("SUCCESS", PersistenceHandler.importResource(res, res + ".example.com", "", "", "", "Linux", "agent", "S3cret-Pass1", res, "",
            "admin", "127.0.0.1"));
        Long resourceId = PersistenceHandler.getResourceId(res, null);
        Long accountId = PersistenceHandler.getAccountId(resourceId, "agent");
        String other = UsersReportTest.addUser("agentuser" + System.nanoTime(), "Ada", "Password User");
        // The agent: it answers every request and keeps the Basic credentials each one carried.
        List<String> sent = new CopyOnWriteArrayList<>();
        HttpServer agent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        agent.createContext("/", x -> {
            String auth = x.getRequestHeaders().getFirst("Authorization");
            sent.add(auth == null ? "" : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8));
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        agent.start();
        try {
            String form = "RequestType=PhoneFactorAgentTest&resourceId=" + resourceId + "&accountId=" + accountId + "&resourceURL="
                + URLEncoder.encode("http://127.0.0.1:" + agent.getAddress().getPort() + "/", StandardCharsets.UTF_8);
            // The owner's test logs in to the agent with the account's stored password.
            assertEquals(200, DirectWeb.post("/jsp/xmlhttp/AjaxResponse.jsp", form).statusCode());
            assertEquals(List.of(res + ".example.com\\agent:S3cret-Pass1"), sent);
            // A user who may not see the account: the agent is not sent its password.
            sent.clear();
            HttpResponse<String> r = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/jsp/xmlhttp/AjaxResponse.jsp")))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((other + ":Us3r-Pass!").getBytes(StandardCharsets.UTF_8)))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build());
            assertEquals(200, r.statusCode(), r.body());
            assertEquals(1, sent.size(), sent.toString());
            assertFalse(sent.get(0).contains("S3cret-Pass1"), sent.get(0));
        } finally {
            agent.stop(0);
        }
    }
}
