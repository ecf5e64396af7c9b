package com.adventnet.passtrix.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.remote.mysql.MySQLPasswordReset;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Scheduler;

/**
 * The remote reset of an account (ChangePassword.ChangeRemotePassword with the reset handler of the
 * resource's type), against the database servers of this machine: PostgreSQL at test.pgsql.host:
 * test.pgsql.port, MariaDB at test.mysql.host:test.mysql.port (root, no password); and an IBM i host
 * that is not there.
 */
public class RemotePasswordResetTest {

    static final String PG_HOST = System.getProperty("test.pgsql.host", "127.0.0.1");
    static final String PG_PORT = System.getProperty("test.pgsql.port", "5432");
    static final String MY_HOST = System.getProperty("test.mysql.host", "127.0.0.1");
    static final String MY_PORT = System.getProperty("test.mysql.port", "3306");
    static String owner;

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
        owner = FirstStart.user("dbown" + System.nanoTime(), FirstStart.policy());
    }

    static Row row(String table, Object... columnValues) {
        Row r = new Row(table);
        for (int i = 0; i < columnValues.length; i += 2) {
            r.set((String) columnValues[i], columnValues[i + 1]);
        }
        return r;
    }

    static DataObject add(Row... rows) throws Exception {
        DataObject d = DataAccess.constructDataObject();
        for (Row r : rows) {
            d.addRow(r);
        }
        return DataAccess.add(d);
    }

    /**
     * A resource of the type at the host with the server's admin account (the remote sync account, as the
     * resource's remote-sync form saves it) and the managed account; returns the resource name.
     */
    static String addResource(String type, String syncType, String host, String port, String admin, String adminPassword,
            String account, String password) throws Exception {
        if (PersistenceHandler.getOsId(type) == null) {
            PersistenceHandler.addType(null, type, type + ".png", syncType, false);
        }
        String name = syncType + System.nanoTime();
        String policy = PersistenceHandler.getDefaultRule();
        ResourceDetails rd = new ResourceDetails(null, name, host, "", policy, "", "", type, null, null,
            new String[] {admin, account}, new String[] {adminPassword, password}, new String[] {policy, policy}, null, null,
            owner, "127.0.0.1", "true", "JDBC", null, admin, null, null, null, "", Boolean.FALSE, null, null, null, null);
        rd.setPort(Long.valueOf(port));
        assertEquals("SUCCESS", PersistenceHandler.addResource(rd));
        PersistenceHandler.updateResourceSyncDetails(rd);
        Long adminId = PersistenceHandler.getAccountId(rd.getResourceId(), admin);
        add(row("Ptrx_AccDefaultDatabase", "ACCOUNTID", adminId, "DEFAULTDATABASE", "mysql".equals(syncType) ? "test" : "postgres"));
        return name;
    }

    /** The remote reset as the password screens ask for it: "SUCCESS" or the reset's message. */
    static String reset(String resource, String account, String newPassword) throws Exception {
        return ChangePassword.ChangeRemotePassword(resource, account, newPassword, "rotation", "remote", "System", "127.0.0.1");
    }

    /** Whether PostgreSQL stores the role's password as the SCRAM-SHA-256 verifier of this password. */
    public static boolean pgPasswordIs(Connection pg, String role, String password) throws Exception {
        PreparedStatement ps = pg.prepareStatement("SELECT rolpassword FROM pg_authid WHERE rolname = ?");
        ps.setString(1, role);
        ResultSet rs = ps.executeQuery();
        rs.next();
        // SCRAM-SHA-256$<iterations>:<salt>$<StoredKey>:<ServerKey>
        String[] parts = rs.getString(1).split("[$:]");
        byte[] salted = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(),
            Base64.getDecoder().decode(parts[2]), Integer.parseInt(parts[1]), 256)).getEncoded();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(salted, "HmacSHA256"));
        byte[] clientKey = mac.doFinal("Client Key".getBytes(StandardCharsets.UTF_8));
        return Arrays.equals(MessageDigest.getInstance("SHA-256").digest(clientKey), Base64.getDecoder().decode(parts[3]));
    }

    /** The PostgreSQL type's driver settings, as the database-configuration screen keeps them. */
    static void postgreSQLDriverSettings() throws Exception {
        Long osId = PersistenceHandler.getOsId("PostgreSQL");
        if (osId == null || PersistenceHandler.getObjects("Ptrx_DatabaseConf", "TYPEID", osId).isEmpty()) {
            PersistenceHandler.addType(null, "PostgreSQL", "PostgreSQL.png", "postgresql", false);
            osId = PersistenceHandler.getOsId("PostgreSQL");
            DataObject conf = add(row("Ptrx_DatabaseConf", "TYPEID", osId, "CLASSNAME", "org.postgresql.Driver", "JARFILE", "default",
                "CHANGE_PWD_QUERY", "ALTER USER %USERNAME% WITH PASSWORD '%NEWPASSWORD%'"),
                row("Ptrx_JDBCProperties", "KEY", "Connection URL", "DEFAULT_VALUE", "jdbc:postgresql://%HOSTNAME%:%DB_PORT%/%DB_NAME%", "PROPERTY_TYPE", 2L));
            add(row("Ptrx_DatabasePropertiesMapping", "CONF_ID", conf.getFirstValue("Ptrx_DatabaseConf", "CONF_ID"),
                "PROPERTY_ID", conf.getFirstValue("Ptrx_JDBCProperties", "PROPERTY_ID")));
        }
    }

    @Test
    void aPostgreSQLRoleGetsTheNewPasswordOnTheServerAndInTheVault() throws Exception {
        postgreSQLDriverSettings();
        String role = "pmprole" + System.nanoTime();
        try (Connection pg = DriverManager.getConnection("jdbc:postgresql://" + PG_HOST + ":" + PG_PORT + "/postgres", "postgres", "")) {
            pg.createStatement().execute("CREATE ROLE " + role + " LOGIN PASSWORD 'Old-Passw0rd1'");
            try {
                String resource = addResource("PostgreSQL", "postgresql", PG_HOST, PG_PORT, "postgres", "Adm1n-Passw0rd", role, "Old-Passw0rd1");
                assertTrue(pgPasswordIs(pg, role, "Old-Passw0rd1"));

                assertEquals("SUCCESS", reset(resource, role, "N3w-Passw0rd1"));
                assertTrue(pgPasswordIs(pg, role, "N3w-Passw0rd1"));
                assertEquals("N3w-Passw0rd1", PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(PersistenceHandler.getResourceId(resource, role))));
            } finally {
                pg.createStatement().execute("DROP ROLE " + role);
            }
        }
    }

    @Test
    void aRoleNameAndAPasswordWithQuotesReachThePostgreSQLServerAsTheyAre() throws Exception {
        postgreSQLDriverSettings();
        // The change query's %USERNAME% stands bare and '%NEWPASSWORD%' in quotes: each value is quoted there.
        String role = "pmp-role" + System.nanoTime();
        try (Connection pg = DriverManager.getConnection("jdbc:postgresql://" + PG_HOST + ":" + PG_PORT + "/postgres", "postgres", "")) {
            pg.createStatement().execute("CREATE ROLE \"" + role + "\" LOGIN PASSWORD 'Old-Passw0rd1'");
            try {
                String resource = addResource("PostgreSQL", "postgresql", PG_HOST, PG_PORT, "postgres", "Adm1n-Passw0rd", role, "Old-Passw0rd1");

                assertEquals("SUCCESS", reset(resource, role, "N3w-Pass'w0rd1"));
                assertTrue(pgPasswordIs(pg, role, "N3w-Pass'w0rd1"));
            } finally {
                pg.createStatement().execute("DROP ROLE \"" + role + "\"");
            }
        }
    }

    @Test
    void aMySQLUsersResetReachesTheServerWhichRefusesItAndTheSyncCheckFollowsTheServer() throws Exception {
        String user = "pmpuser" + System.nanoTime() % 100000000;
        try (Connection my = DriverManager.getConnection("jdbc:mysql://" + MY_HOST + ":" + MY_PORT + "/test?useSSL=false", "root", "")) {
            my.createStatement().execute("CREATE USER '" + user + "'@'%' IDENTIFIED BY 'Old-Passw0rd1'");
            // The sync check logs in to the mysql database.
            my.createStatement().execute("GRANT SELECT ON mysql.* TO '" + user + "'@'%'");
            try {
                String resource = addResource("MySQL", "mysql", MY_HOST, MY_PORT, "root", "", user, "Old-Passw0rd1");
                Long resourceId = PersistenceHandler.getResourceId(resource, null);
                Long accountId = PersistenceHandler.getResourceId(resource, user);

                // The handler logs in with the sync account and runs its UPDATE of mysql.user, which MariaDB
                // (where mysql.user is a view) refuses: any SQL error is reported as this message.
                assertEquals("Unable to connect the mysql server running in <b>" + MY_HOST + "</b><br>Please check the remote sync details.",
                    reset(resource, user, "N3w-Passw0rd1"));
                MySQLPasswordReset check = new MySQLPasswordReset();
                assertTrue(check.isAccountSync(resourceId, accountId, "MySQL"));
                my.createStatement().execute("ALTER USER '" + user + "'@'%' IDENTIFIED BY 'Changed-Elsewhere1'");
                assertFalse(check.isAccountSync(resourceId, accountId, "MySQL"));
            } finally {
                my.createStatement().execute("DROP USER '" + user + "'@'%'");
            }
        }
    }

    static Object syncStatus(String resource, String account) throws Exception {
        return PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", PersistenceHandler.getResourceId(resource, account))
            .getFirstValue("Ptrx_Account", "PASSWRDSYNCSTATUS");
    }

    @Test
    void theScheduledIntegrityCheckMarksEachAccountByWhatItsServerAcceptsForTheReport() throws Exception {
        String kept = "pmpkept" + System.nanoTime() % 100000000;
        String moved = "pmpmoved" + System.nanoTime() % 100000000;
        try (Connection my = DriverManager.getConnection("jdbc:mysql://" + MY_HOST + ":" + MY_PORT + "/test?useSSL=false", "root", "")) {
            for (String user : new String[] {kept, moved}) {
                my.createStatement().execute("CREATE USER '" + user + "'@'%' IDENTIFIED BY 'Old-Passw0rd1'");
                my.createStatement().execute("GRANT SELECT ON mysql.* TO '" + user + "'@'%'");
            }
            try {
                String resource = addResource("MySQL", "mysql", MY_HOST, MY_PORT, "root", "", kept, "Old-Passw0rd1");
                String policy = PersistenceHandler.getDefaultRule();
                PersistenceHandler.addAccounts(PersistenceHandler.getResourceId(resource, null).toString(), resource, null, new String[] {moved},
                    new String[] {"Old-Passw0rd1"}, new String[] {policy}, null, null, null, owner, "127.0.0.1");
                my.createStatement().execute("ALTER USER '" + moved + "'@'%' IDENTIFIED BY 'Changed-Elsewhere1'");

                // What the start registers; the integrity check asked for by the logged-in user; its run's time comes.
                Scheduler scheduler = FirstStart.scheduler();
                WritableCredential user = new WritableCredential();
                user.setUserId(PersistenceHandler.getUserId(owner));
                user.setLoginName(owner);
                AuthUtil.setUserCredential(user);
                PMPReportUtils.setIntegrityCheck(true);
                Long scheduleId = (Long) PersistenceHandler.getObjects("Schedule", new Criteria(new Column("Schedule", "SCHEDULE_NAME"),
                    "IntegrityCheck_*", QueryConstants.LIKE)).getFirstValue("Schedule", "SCHEDULE_ID");
                FirstStart.due(scheduleId);

                scheduler.start();
                try {
                    // The accounts found out of sync are marked first, those in sync after them.
                    for (int i = 0; i < 300 && "NotChecked".equals(syncStatus(resource, kept)); i++) {
                        Thread.sleep(200);
                    }
                } finally {
                    scheduler.stop();
                }
                assertEquals("Valid", syncStatus(resource, kept));
                assertEquals("InValid", syncStatus(resource, moved));

                // The password integrity report's row for the resource.
                Long resourceId = PersistenceHandler.getResourceId(resource, null);
                assertEquals(1, PMPReportUtils.getOutOfSyncPasswords(resourceId));
                assertEquals(List.of(moved), PMPReportUtils.getOutOfSyncAccountName(resourceId));
                assertEquals("Remote Mode", PMPNotificationUtils.getPassIntegrityDetailForRes(resourceId, "MySQL").get("CONMODE"));
            } finally {
                for (String user : new String[] {kept, moved}) {
                    my.createStatement().execute("DROP USER '" + user + "'@'%'");
                }
            }
        }
    }

    @Test
    void anAS400ResetReportsTheHostsRefusal() throws Exception {
        // No IBM i system listens on this machine: its sign-on port refuses the connection.
        String resource = addResource("IBM AS400", "as400", System.getProperty("test.as400.host", "127.0.0.1"), "0",
            "QSECOFR", "Adm1n-Passw0rd", "qpgmr", "Old-Passw0rd1");
        assertEquals("Connection refused", reset(resource, "qpgmr", "N3w-Passw0rd1"));
    }

    @Test
    void anAS400HostThatIsNotThereIsReportedUnreachable() throws Exception {
        // The connection check behind the password integrity report, for the same absent IBM i system.
        String resource = addResource("IBM AS400", "as400", System.getProperty("test.as400.host", "127.0.0.1"), "0",
            "QSECOFR", "Adm1n-Passw0rd", "qsysopr", "Old-Passw0rd1");
        assertFalse(PMPReportUtils.isAccountConnectedRemotely(PersistenceHandler.getResourceId(resource, "qsysopr")));
    }
}
