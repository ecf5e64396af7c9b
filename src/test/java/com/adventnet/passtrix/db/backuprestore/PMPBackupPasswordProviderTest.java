/*
 * Checks how PMPBackupPasswordProvider picks an archive password from its context. A backup gets
 * the product key unless it carries a password of its own. A restore gets the ENCRYPTIONKEY value
 * from the key file whose path is given as its archive password. A null context or a context of
 * another type throws PasswordException with a message.
 */
package com.adventnet.passtrix.db.backuprestore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.adventnet.db.adapter.BackupDBParams;
import com.adventnet.db.adapter.RestoreDBParams;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.ed.PMPAPI;
import com.zoho.mickey.exception.PasswordException;

class PMPBackupPasswordProviderTest {

    @Test
    void backupsAreLockedWithTheProductKeyAndRestoresWithTheKeyFileGiven() throws Exception {
        FirstStart.run();
        Path dir = Files.createTempDirectory("bk");
        // The product key must exist, or the default backup check would prove nothing.
        String productKey = PMPAPI.getInstance().getPMPED().getPmp32BitKey();
        assertFalse(productKey == null || productKey.isEmpty());

        PMPBackupPasswordProvider provider = new PMPBackupPasswordProvider();
        // A backup with no archive password gets the product key.
        assertEquals(productKey, provider.getPassword(new BackupDBParams()));
        BackupDBParams withPassword = new BackupDBParams();
        withPassword.archivePassword = "zip-Pass1";
        assertEquals("zip-Pass1", provider.getPassword(withPassword));

        RestoreDBParams restore = new RestoreDBParams(dir.resolve("backup.ezip").toString());
        // writeString returns the path it wrote, and that path becomes the restore's archive
        // password. The value after ENCRYPTIONKEY= is what the provider must return.
        restore.setArchivePassword(Files.writeString(dir.resolve("pmp_key.key"), "ENCRYPTIONKEY=0123456789abcdef0123456789abcdef\n").toString());
        assertEquals("0123456789abcdef0123456789abcdef", provider.getPassword(restore));
    }

    @Test
    void aMissingKeyFileGivesNoPasswordAndOtherContextsAreRefused() throws Exception {
        PMPBackupPasswordProvider provider = new PMPBackupPasswordProvider();
        RestoreDBParams restore = new RestoreDBParams("backup.ezip");
        // A path that does not exist gives an empty string rather than an exception.
        restore.setArchivePassword("/nonexistent/pmp_key.key");
        assertEquals("", provider.getPassword(restore));
        // A null context and a String context each throw, with different messages.
        assertEquals("Context should not be empty", assertThrows(PasswordException.class, () -> provider.getPassword(null)).getMessage());
        assertEquals("Unknown content [class java.lang.String] provided",
            assertThrows(PasswordException.class, () -> provider.getPassword("backup")).getMessage());
    }
}
