/*
 * Builds a one-entry KDBX file in a temp file and hands it to KeepassImportAction.execute inside a
 * proxy servlet request, the way an upload arrives after the security filter. upload makes the
 * file and the form parameters, and request wraps both with a map-backed session and the logged-in
 * owner. The @BeforeAll start must run first, because every request's principal and the audit
 * count read the static owner it sets. The two tests differ only in the posted MASTER_KEY: one
 * matches the key the file was saved with and one does not.
 */
package com.adventnet.passtrix.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.linguafranca.pwdb.kdbx.KdbxCreds;
import org.linguafranca.pwdb.kdbx.dom.DomDatabaseWrapper;
import org.linguafranca.pwdb.kdbx.dom.DomEntryWrapper;

import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.I18NUtil;

/**
 * The KeePass import screen's upload (KeepassImportAction) with a KDBX file made by KeePassJava2. Each entry and group
 * is checked against settings that need the licensed product model, which no licence here gives, so a readable file
 * ends there; a wrong master key is refused before.
 */
class KeepassImportActionTest {

    /**
     * Name of the user that every proxy request reports as logged in and that the audit count
     * filters on; it stays null until firstStart has run.
     */
    static String owner;

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
        // The nanoTime suffix gives each run a new user, so audit rows left by earlier runs cannot
        // raise the count checked in aWrongMasterKeyIsRefusedAndAudited.
        owner = FirstStart.user("kp" + System.nanoTime(), null);
    }

    /** A KDBX file with one entry. */
    static File keepassFile(String masterKey, String title) throws Exception {
        // The database is built in memory and only reaches disk through save, which encrypts it
        // with credentials made from the master key.
        DomDatabaseWrapper db = new DomDatabaseWrapper();
        DomEntryWrapper entry = db.newEntry();
        entry.setTitle(title);
        entry.setUsername("root");
        entry.setPassword("Kee-Pass-1");
        db.getRootGroup().addEntry(entry);
        // Each call makes a new temp file with a .kdbx suffix, so repeated uploads never share a
        // file.
        File f = Files.createTempFile("import", ".kdbx").toFile();
        try (OutputStream out = new FileOutputStream(f)) {
            // getBytes() uses the platform charset, so the key bytes match any reader that turns
            // the same ASCII key into bytes.
            db.save(new KdbxCreds(masterKey.getBytes()), out);
        }
        return f;
    }

    /** The upload request as the security filter hands it on: the file in MULTIPART_FORM_REQUEST, the owner logged in. */
    static HttpServletRequest request(Map<String, String> parameters, File file) {
        // The action finds the upload in this list under the request attribute
        // MULTIPART_FORM_REQUEST, with KEEPASS_FILE as the field name.
        List<UploadedFileItem> files = new ArrayList<>();
        files.add(new UploadedFileItem("KEEPASS_FILE", file.getName(), file, "application/octet-stream", false));
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("MULTIPART_FORM_REQUEST", files);
        Map<String, Object> sessionAttributes = new HashMap<>();
        // A dynamic proxy with a map behind it; any method not listed returns null, and a method
        // with a primitive return type would throw NullPointerException on that null.
        HttpSession session = (HttpSession) Proxy.newProxyInstance(KeepassImportActionTest.class.getClassLoader(), new Class<?>[] {HttpSession.class},
            (proxy, method, args) -> switch (method.getName()) {
                case "getAttribute" -> sessionAttributes.get(args[0]);
                case "setAttribute" -> sessionAttributes.put((String) args[0], args[1]);
                default -> null;
            });
        // Same pattern for the request: parameters come from the given map, attributes from a
        // mutable map so the action's STATUS_* results can be read back, and unlisted calls return
        // null.
        return (HttpServletRequest) Proxy.newProxyInstance(KeepassImportActionTest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
            (proxy, method, args) -> switch (method.getName()) {
                case "getParameter" -> parameters.get(args[0]);
                case "getAttribute" -> attributes.get(args[0]);
                case "setAttribute" -> attributes.put((String) args[0], args[1]);
                // Principal has only getName left abstract, so a lambda returning the current
                // owner serves as the user principal.
                case "getUserPrincipal" -> (java.security.Principal) () -> owner;
                case "getRemoteAddr" -> "127.0.0.1";
                case "getSession" -> session;
                default -> null;
            });
    }

    static HttpServletRequest upload(String masterKey, String version) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("MASTER_KEY", masterKey);
        p.put("version", version);
        // The file is always saved with Master-Key-1, whatever key is posted, so
        // upload("not-the-key", ...) produces a mismatch; the entry title is unique for each call.
        return request(p, keepassFile("Master-Key-1", "kp" + System.nanoTime()));
    }

    @Test
    void theFileOpensWithItsMasterKeyAndTheImportGoesOnToItsEntries() throws Exception {
        // The posted key matches the key in keepassFile, so the file opens.
        HttpServletRequest request = upload("Master-Key-1", "2");
        // Opened and read: the entry's check for harmful content reads settings through the licensed product model.
        assertThrows(LinkageError.class, () -> new KeepassImportAction().execute(null, request, null));
        // The action throws before it records a status, so STATUS_SUCCESS is never set.
        assertNull(request.getAttribute("STATUS_SUCCESS"));
    }

    @Test
    void aWrongMasterKeyIsRefusedAndAudited() throws Exception {
        // The posted key differs from Master-Key-1, so opening the file fails.
        HttpServletRequest request = upload("not-the-key", "2");
        new KeepassImportAction().execute(null, request, null);
        assertEquals(Boolean.FALSE, request.getAttribute("STATUS_SUCCESS"));
        assertEquals(I18NUtil.getMsg("java.ImportResourcesAction.Import_Resource_failed"), request.getAttribute("STATUS_MESSAGE"));
        // Exactly one audit row for this run's owner: the refused import is audited once.
        assertEquals(1, PersistenceHandler.getRowCount("Ptrx_UserAudit", "OPERATEDBY", owner));
    }
}
