/*
 * Runs the password-reset listener code with real scripts under sh. The first test gives
 * PasswordResetListener a task whose Base64 file is SCRIPT, with server.dir pointed at a temp
 * folder. It checks the order of the arguments the script received, that the script file is gone
 * afterwards, and that a file name leading out of the listener folder is refused. The second runs
 * PowerShellListener with sh as its command, checking the positional arguments and that output on
 * standard error fails the call.
 */
package com.adventnet.passtrix.spi.reset.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.listener.PowerShellListener;
import com.adventnet.taskexecutor.AgRunnerTaskData;

class PasswordResetListenerTest {

    // A listener script as an administrator uploads it: it writes the arguments it is given to the file named last.
    private static final String SCRIPT = "#!/bin/sh\nout=\"$6\"\nprintf '%s|' \"$@\" > \"$out\"\n";

    private static JSONObject task(String fileName, String out) {
        // accountId 42 and orgId 1 place the uploaded script under listeners/1/42, where the test
        // later checks that it was removed.
        return new JSONObject().put("accountId", 42L).put("file", Base64.getEncoder().encodeToString(SCRIPT.getBytes()))
            .put("filename", fileName).put("resourcename", "web01").put("accountname", "root").put("dnsname", "web01.example.com")
            .put("oldPassword", "0ld-Pass").put("newPassword", "N3w Pass").put("params", out).put("orgId", 1L);
    }

    @Test
    void theAgentRunsTheUploadedListenerWithTheResetsDetailsAndRemovesIt() throws Exception {
        Path home = Files.createTempDirectory("home");
        Path out = home.resolve("out.txt");
        String serverDir = System.getProperty("server.dir");
        // server.dir is pointed at a temp folder so the listener writes there; the finally block
        // restores the previous value.
        System.setProperty("server.dir", home.toString());
        try {
            AgRunnerTaskData data = new AgRunnerTaskData(task("reset.sh", out.toString()));
            new PasswordResetListener().execute(data);
            assertTrue(data.outputJson().getBoolean("isPwdResetListenerDone"), data.outputJson().toString());
            // The expected order is resource name, DNS name, account name, old password, new
            // password, then params; the space in N3w Pass must survive inside a single argument.
            assertEquals("web01|web01.example.com|root|0ld-Pass|N3w Pass|" + out + "|",
                Files.readString(out));
            // The uploaded script is deleted after it runs.
            assertFalse(Files.exists(home.resolve("listeners/1/42/reset.sh")));

            // A file name that leaves the listener folder is refused before anything is written or run.
            AgRunnerTaskData outside = new AgRunnerTaskData(task("../../evil.sh", out.toString()));
            new PasswordResetListener().execute(outside);
            assertTrue(outside.outputJson().getBoolean("isErrorOrException"));
            assertEquals("Invalid listener file name", outside.outputJson().getString("EXCEPTION_NAME"));
            // Nothing exists at the place the refused name points to.
            assertFalse(Files.exists(home.resolve("listeners/evil.sh")));
        } finally {
            System.setProperty("server.dir", serverDir);
        }
    }

    @Test
    void theCustomListenerRunsItsCommandAndFailsOnErrorOutput() throws Exception {
        Path dir = Files.createTempDirectory("ps");
        // The script writes its first five arguments to a file named args next to itself, which it
        // finds with dirname $0.
        Path script = Files.writeString(dir.resolve("listener.ps1"), "echo \"$1 $2 $3 $4 $5\" > \"$(dirname \"$0\")/args\"\n");
        Properties resource = new Properties();
        // powershellCommand picks the interpreter, here sh, so the .ps1 file runs as a shell
        // script.
        resource.setProperty("powershellCommand", "sh");
        resource.setProperty("RESOURCENAME", "db01");
        resource.setProperty("IPADDRESS", "10.0.0.5");
        Properties user = new Properties();
        user.setProperty("LOGINNAME", "sa");
        user.setProperty("PASSWORD", "N3w-Pass");
        assertEquals("SUCCESS", new PowerShellListener().executeListener(resource, user, script.toString(), "0ld-Pass"));
        // The expected order is resource name, IP address, login name, old password, then the new
        // password from the user's PASSWORD.
        assertEquals("db01 10.0.0.5 sa 0ld-Pass N3w-Pass\n", Files.readString(dir.resolve("args")));

        // Rewriting the script to print only to standard error makes executeListener throw,
        // quoting the error text in its message.
        Files.writeString(script, "echo 'Access is denied' >&2\n");
        Exception e = assertThrows(Exception.class, () -> new PowerShellListener().executeListener(resource, user, script.toString(), "0ld-Pass"));
        assertEquals("The command failed to execute!\n\nResult returned:\nAccess is denied\n", e.getMessage());
    }
}
