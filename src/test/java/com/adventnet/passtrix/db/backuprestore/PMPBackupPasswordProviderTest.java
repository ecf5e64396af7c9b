package com.adventnet.passtrix.db.backuprestore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.Test;

import com.adventnet.db.adapter.BackupDBParams;
import com.adventnet.db.adapter.RestoreDBParams;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.ed.PMPAPI;
import com.zoho.mickey.exception.PasswordException;

class PMPBackupPasswordProviderTest {

    @Test
    void backupsAreLockedWithTheProductKeyAndRestoresWithTheKeyFileGiven() throws Exception {
        // As the server's start: the database opened, then the product's cryptography.
        Security.addProvider(new BouncyCastleProvider());
        RelationalAPI.getInstance().getConnection().close();
        Path dir = Files.createTempDirectory("bk");
        Files.writeString(dir.resolve("database_params.conf"), "url=" + RelationalAPI.getURL() + "\nusername=postgres\npassword=\ndrivername=org.postgresql.Driver\n");
        System.setProperty("databaseparams.file", dir.resolve("database_params.conf").toString());
        PMPAPI.initializePMPED();
        String productKey = PMPAPI.getInstance().getPMPED().getPmp32BitKey();
        assertFalse(productKey == null || productKey.isEmpty());

        PMPBackupPasswordProvider provider = new PMPBackupPasswordProvider();
        assertEquals(productKey, provider.getPassword(new BackupDBParams()));
        BackupDBParams withPassword = new BackupDBParams();
        withPassword.archivePassword = "zip-Pass1";
        assertEquals("zip-Pass1", provider.getPassword(withPassword));

        RestoreDBParams restore = new RestoreDBParams(dir.resolve("backup.ezip").toString());
        restore.setArchivePassword(Files.writeString(dir.resolve("pmp_key.key"), "ENCRYPTIONKEY=0123456789abcdef0123456789abcdef\n").toString());
        assertEquals("0123456789abcdef0123456789abcdef", provider.getPassword(restore));
    }

    @Test
    void aMissingKeyFileGivesNoPasswordAndOtherContextsAreRefused() throws Exception {
        PMPBackupPasswordProvider provider = new PMPBackupPasswordProvider();
        RestoreDBParams restore = new RestoreDBParams("backup.ezip");
        restore.setArchivePassword("/nonexistent/pmp_key.key");
        assertEquals("", provider.getPassword(restore));
        assertEquals("Context should not be empty", assertThrows(PasswordException.class, () -> provider.getPassword(null)).getMessage());
        assertEquals("Unknown content [class java.lang.String] provided",
            assertThrows(PasswordException.class, () -> provider.getPassword("backup")).getMessage());
    }
}
