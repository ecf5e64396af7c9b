/*
 * Checks WebSessionListener's handling of web terminal sessions. seen registers a recorded session
 * once in Ptrx_RecordedSessionInfo and drops the recording of a failed session. Closing a session
 * moves its recording under recorded_files and updates the row. Each test builds a Session
 * carrying the attributes the listener reads, with AUDIT_ID taken from a new audit row. The file
 * tests point server.dir at a temporary folder and restore it in finally.
 */
package com.adventnet.passtrix.virtualterminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.sshtools.terminal.web.AbstractWebTerminalSession;
import com.sshtools.terminal.web.WebVirtualTerminal;

class WebSessionListenerTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    /**
     * A minimal session preset with the attributes the listener reads. RECORDED_FILE defaults to a
     * relative name built from the audit id, and connect does nothing since no terminal is
     * attached.
     */
    static class Session extends AbstractWebTerminalSession {
        Session(Long auditId, String success) {
            setAttribute("AUDIT_ID", auditId);
            setAttribute("PROTOCOL", "SSH");
            setAttribute("RECORDED_FILE", "rec/ssh_" + auditId);
            setAttribute("SUCCESS", success);
        }

        @Override
        public void connect(WebVirtualTerminal virtualTerminal) {
        }
    }

    /**
     * Writes a user audit row and returns its AUDITID, giving each session a distinct key for its
     * recording row.
     */
    private static Long audit() throws Exception {
        DataObject d = PersistenceHandler.userAudit("admin", "admin", "127.0.0.1", AuditConstants.auditConfigurationModified, "web terminal");
        return (Long) d.getFirstValue("Ptrx_UserAudit", "AUDITID");
    }

    @Test
    void aRecordedSessionIsRegisteredOnceWhenFirstServed() throws Exception {
        WebSessionListener listener = new WebSessionListener();
        // Given null because no servlet context exists in the test; it is called before any seen.
        listener.contextInitialized(null);
        Long auditId = audit();
        Session session = new Session(auditId, "true");
        // seen runs twice on the same session, yet only one row results, and ADDED_IN_DB marks the
        // session as registered.
        listener.seen(session);
        listener.seen(session);
        DataObject rec = PersistenceHandler.getObjects("Ptrx_RecordedSessionInfo", "AUDITID", auditId);
        assertEquals(1, rec.size("Ptrx_RecordedSessionInfo"));
        assertEquals("rec/ssh_" + auditId, rec.getFirstValue("Ptrx_RecordedSessionInfo", "FILENAME"));
        assertEquals("true", session.getAttribute("ADDED_IN_DB"));

        // A session that failed to connect keeps no recording.
        Long failedId = audit();
        Session failed = new Session(failedId, "false");
        listener.seen(failed);
        // With SUCCESS "false", RECORDED_FILE is cleared and the row has no FILENAME.
        assertNull(failed.getAttribute("RECORDED_FILE"));
        assertNull(PersistenceHandler.getObjects("Ptrx_RecordedSessionInfo", "AUDITID", failedId).getFirstValue("Ptrx_RecordedSessionInfo", "FILENAME"));
    }

    @Test
    void aClosedSessionsRecordingIsMovedIntoTheRecordingsFolder() throws Exception {
        Path home = Files.createTempDirectory("home");
        String serverDir = System.getProperty("server.dir");
        System.setProperty("server.dir", home.toString());
        try {
            WebSessionListener listener = new WebSessionListener();
            listener.contextInitialized(null);
            Long auditId = audit();
            // The recording holds the six characters of "frames", which is why LENGTH is expected
            // to be "6" after the close.
            Path recording = Files.writeString(Files.createDirectories(home.resolve("rec")).resolve("rdp_" + auditId), "frames");
            Session session = new Session(auditId, "true");
            session.setAttribute("PROTOCOL", "RDP");
            session.setAttribute("RECORDED_FILE", recording.toString());
            listener.seen(session);
            // The close does the move: ISALIVE becomes false, FILENAME is cleared, the source file
            // is gone, and exactly one regular file lies under recorded_files.
            session.close();
            Row rec = PersistenceHandler.getObjects("Ptrx_RecordedSessionInfo", "AUDITID", auditId).getFirstRow("Ptrx_RecordedSessionInfo");
            assertEquals(Boolean.FALSE, rec.get("ISALIVE"));
            assertNull(rec.get("FILENAME"));
            assertEquals("6", rec.get("LENGTH"));
            assertFalse(Files.exists(recording));
            try (Stream<Path> kept = Files.walk(home.resolve("recorded_files"))) {
                assertEquals(1, kept.filter(Files::isRegularFile).count());
            }
        } finally {
            System.setProperty("server.dir", serverDir);
        }
    }

    @Test
    void aClosedSshRecordingOfTwoPiecesIsStoredWhole() throws Exception {
        Path home = Files.createTempDirectory("home");
        String serverDir = System.getProperty("server.dir");
        System.setProperty("server.dir", home.toString());
        try {
            WebSessionListener listener = new WebSessionListener();
            listener.contextInitialized(null);
            // A recording session key is made first, since the stored SSH recording is read back
            // below through decryptSSHFile.
            RecordingAutoLogonUtil.generateRecSessKey();
            Long auditId = audit();
            // 1048576 + 10 = 1048586 characters, just past 1048576, so the closed recording is
            // stored in two pieces; the b's fill the second piece.
            String text = "a".repeat(1048576) + "b".repeat(10);
            Path recording = Files.writeString(Files.createDirectories(home.resolve("rec")).resolve("ssh_" + auditId + "_0"), text);
            Session session = new Session(auditId, "true");
            session.setAttribute("RECORDED_FILE", recording.toString());
            listener.seen(session);
            session.close();
            String first;
            try (Stream<Path> kept = Files.walk(home.resolve("recorded_files"))) {
                // The first piece ends in "_0.sshv". Dropping the "_0" gives the name
                // decryptSSHFile reads, and the pieces it returns are joined and compared with the
                // original text.
                first = kept.map(Path::toString).filter(n -> n.endsWith("_0.sshv")).findFirst().get();
            }
            String stored = String.join("", SSHFileSeperator.decryptSSHFile(first.replace("_0.sshv", ".sshv")));
            assertEquals(text, stored);
        } finally {
            System.setProperty("server.dir", serverDir);
        }
    }
}
