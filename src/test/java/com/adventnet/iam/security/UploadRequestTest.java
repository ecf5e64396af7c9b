package com.adventnet.iam.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.linguafranca.pwdb.kdbx.KdbxCreds;
import org.linguafranca.pwdb.kdbx.dom.DomDatabaseWrapper;
import org.linguafranca.pwdb.kdbx.dom.DomEntryWrapper;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PersistenceHandler;

/**
 * The KeePass import screen's upload to KeepassImport.do below the program's filters: the request security step saves the
 * file for the action. The action checks each entry against settings that need the licensed product model, which no
 * licence here gives, so a file that opens ends there; a wrong master key, or no file, gets the action's own message.
 */
class UploadRequestTest {

    /** The import form as a browser posts it, with a KDBX file of two entries (master key Master-Key-1) or no file. */
    static HttpResponse<String> upload(String masterKey, boolean withFile) throws Exception {
        byte[] file = new byte[0];
        if (withFile) {
            DomDatabaseWrapper db = new DomDatabaseWrapper();
            for (String title : new String[] {"kp-a" + System.nanoTime(), "kp-b" + System.nanoTime()}) {
                DomEntryWrapper entry = db.newEntry();
                entry.setTitle(title);
                entry.setUsername("root");
                entry.setPassword("Kee-Pass-1");
                db.getRootGroup().addEntry(entry);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            db.save(new KdbxCreds("Master-Key-1".getBytes()), out);
            file = out.toByteArray();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--b\r\nContent-Disposition: form-data; name=\"MASTER_KEY\"\r\n\r\n" + masterKey + "\r\n--b\r\nContent-Disposition: form-data; "
            + "name=\"version\"\r\n\r\n2\r\n--b\r\nContent-Disposition: form-data; name=\"KEEPASS_FILE\"; filename=\"" + (withFile ? "a.kdbx" : "")
            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
        body.write(file);
        body.write("\r\n--b--\r\n".getBytes());
        return DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/KeepassImport.do"))).header("X-Requested-With", "XMLHttpRequest")
            .header("Content-Type", "multipart/form-data; boundary=b").POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build());
    }

    @Test
    void theUploadedFileReachesTheImport() throws Exception {
        assertEquals("java.ImportResourcesAction.No_resources_added_Check_resource", new JSONObject(upload("", false).body()).getString("message"));
        assertEquals("java.ImportResourcesAction.Import_Resource_failed", new JSONObject(upload("not-the-key", true).body()).getString("message"));
        HttpResponse<String> opened = upload("Master-Key-1", true);
        assertEquals(500, opened.statusCode());
        assertTrue(opened.body().contains("KeepassImportAction.addResourcesAndGroups"), opened.body());
    }

    /**
     * The import page's first step at CustomImportResources.do (importStep=one, the CSV as IMPORT_RESOURCES): the action
     * reads the saved file and screens its first line for harmful content, a setting that needs the product model
     * (MSPConstants), which no licence gives; the second step (the column mapping) screens each cell the same way.
     */
    @Test
    void aCustomCsvImportReadsTheFileUpToTheLicenceCheck() throws Exception {
        String n = "ci" + System.nanoTime();
        String body = "--b\r\nContent-Disposition: form-data; name=\"importStep\"\r\n\r\none\r\n--b\r\nContent-Disposition: form-data; name=\"tabSeparated\""
            + "\r\n\r\nfalse\r\n--b\r\nContent-Disposition: form-data; name=\"IMPORT_RESOURCES\"; filename=\"r.csv\"\r\nContent-Type: text/csv\r\n\r\n"
            + n + "a,Linux,root,S3cret-Pass1\n" + n + "b,Linux,root,S3cret-Pass2\n\r\n--b--\r\n";
        HttpResponse<String> one = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/CustomImportResources.do")))
            .header("Content-Type", "multipart/form-data; boundary=b").POST(HttpRequest.BodyPublishers.ofString(body)).build());
        assertEquals(500, one.statusCode());
        assertTrue(one.body().contains("ClientUtil.isWhiteListed") && one.body().contains("MSPConstants"), one.body());
        assertFalse(PersistenceHandler.isResourceExists(n + "a") || PersistenceHandler.isResourceExists(n + "b"));
    }
}
