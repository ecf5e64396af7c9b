package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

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
}
