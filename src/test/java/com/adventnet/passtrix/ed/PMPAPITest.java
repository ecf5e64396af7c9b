package com.adventnet.passtrix.ed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.db.PMPDBPasswordGenerator;
import com.adventnet.passtrix.remote.RemotePasswordResetTest;
import com.adventnet.persistence.PersistenceInitializer;

/** The key and database settings of PMPAPI, on the run's database params file and this machine's PostgreSQL. */
class PMPAPITest {

    @Test
    void thePostgresSuperusersNewPasswordIsGeneratedAndKeptWhereTheProgramReadsIt() throws Exception {
        FirstStart.run();
        File params = new File(PersistenceInitializer.getDBParamsFilePath());
        byte[] given = Files.readAllBytes(params.toPath());
        // the key of the database passwords, made at its first use
        File key = new File(System.getProperty("server.home"), "conf" + File.separator + "dbpassword.key");
        boolean keyGiven = key.exists();
        Properties run = new Properties();
        run.load(new FileInputStream(params));
        try (Connection pg = DriverManager.getConnection(run.getProperty("url"), "postgres", "")) {
            ResultSet rs = pg.createStatement().executeQuery("SELECT rolpassword FROM pg_authid WHERE rolname = 'postgres'");
            rs.next();
            String verifier = rs.getString(1);
            try {
                // the superuser's password as the change of database server keeps it
                PMPAPI.updatekeyindatabaseparams("superuser_pass", "");
                PMPAPI.getDBProps(true);

                PMPAPI.changePasswordForPostgresuser();

                Properties kept = new Properties();
                kept.load(new FileInputStream(params));
                assertFalse(kept.containsKey("superuser_pass"), kept.toString());
                // kept encrypted with the database password's key
                String password = PMPAPI.getInstance(true).getPMPEDDefault().decryptPassword(kept.getProperty("new_superuser_pass"), PMPDBPasswordGenerator.getVariableValue());
                assertTrue(password.matches("[A-Za-z0-9]{32}"), password);
                assertTrue(RemotePasswordResetTest.pgPasswordIs(pg, "postgres", password));
            } finally {
                pg.createStatement().execute(verifier == null ? "ALTER ROLE postgres PASSWORD NULL" : "ALTER ROLE postgres PASSWORD '" + verifier + "'");
                Files.write(params.toPath(), given);
                if (!keyGiven) {
                    key.delete();
                }
                PMPAPI.getDBProps().remove("superuser_pass");
                PMPAPI.getDBProps().remove("new_superuser_pass");
            }
        }
    }
}
