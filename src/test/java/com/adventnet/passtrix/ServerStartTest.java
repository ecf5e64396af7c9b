package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.adventnet.mfw.Starter;
import com.adventnet.passtrix.ed.PMPAPI;

/**
 * The server started as the README starts it (its own JVM, working directory server/bin) on a database of a new name
 * given as a setting: the program's own connections (its key, PMPAPI) use the database that the start opens.
 */
class ServerStartTest {

    /** In the server's JVM: the start, a resource stored before anything loaded the product's key and its name read back, then below the filters (DirectWeb) an account added to a resource and its password read back. */
    public static void main(String[] args) throws Exception {
        Thread start = new Thread(() -> {
            try {
                Starter.main(args);
            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(2);
            }
        }, "start");
        start.setDaemon(true);
        start.start();
        for (boolean up = false; !up; Thread.sleep(500)) {
            try (Socket s = new Socket("127.0.0.1", Integer.getInteger("http.port"))) {
                up = true;
            } catch (java.io.IOException e) {
                // not serving yet
            }
        }
        try {
            // The start loads no key (its service stops at its own check first): a name stored now is read back once the key is loaded.
            com.adventnet.passtrix.utils.ResourceDetails first = new com.adventnet.passtrix.utils.ResourceDetails();
            first.setResourceName("first");
            first.setResourceType("Linux");
            first.setLoginUser("admin");
            assertEquals("SUCCESS", PersistenceHandler.addResource(first));
            PMPAPI.getInstance();
            System.out.println("RESOURCE " + PersistenceHandler.getResourceName(PersistenceHandler.getResourceId("first", null)));
            assertEquals(200, DirectWeb.post("/AddResourceDetails.do", "SysName=web&DNSName=127.0.0.1&SysType=Linux&Rule=Strong").statusCode());
            Long resourceId = PersistenceHandler.getResourceId("web", null);
            DirectWeb.post("/AddAccount.ma?SysId=" + resourceId + "&Password=&Password=S3cret-Pass1&AccountPolicy=&AccountPolicy=Strong"
                + "&Notes=&Notes=&PRIVATEKEYPASS=&SSHPRIVKEYFILENAME=&pviewstatus_r=false&UserAccount=&UserAccount=root&totpSecret=", "");
            Long passwordId = PersistenceHandler.getPasswordId(PersistenceHandler.getAccountId(resourceId, "root"));
            assertNotEquals("S3cret-Pass1", PersistenceHandler.getObjects("Ptrx_PassBasedAuthen", "PASSWDID", passwordId).getFirstValue("Ptrx_PassBasedAuthen", "PASSWORD"));
            System.out.println("PASSWORD " + PersistenceHandler.getPassword(passwordId));
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    @Test
    void theStartsDatabaseIsTheOneThePasswordsAreEncryptedIn() throws Exception {
        String db = System.getProperty("db.name") + "_start";
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "")) {
            c.createStatement().execute("DROP DATABASE IF EXISTS " + db);
        }
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Path home = Path.of(System.getProperty("server.home"));
        File log = File.createTempFile("start", ".log");
        log.deleteOnExit();
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dserver.home=" + home,
            "-Ddb.name=" + db, "-Dhttp.port=" + port, "-cp", System.getProperty("java.class.path"), ServerStartTest.class.getName())
            .directory(home.resolve("bin").toFile()).redirectErrorStream(true).redirectOutput(log).start();
        boolean ended = p.waitFor(300, TimeUnit.SECONDS);
        p.destroyForcibly();
        String out = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);
        assertTrue(ended && p.exitValue() == 0 && out.contains("PASSWORD S3cret-Pass1\n") && out.contains("RESOURCE first\n"), out);
    }
}
