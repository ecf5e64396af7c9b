package com.adventnet.passtrix.remote.windows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.ProcessUtil;

/**
 * Commands run as the password reset and its listeners run them: the output comes back once the command ends.
 */
class ProcessCommandUtilTest {

    @Test
    void aCommandWritingMuchToItsErrorStreamStillEnds() throws Exception {
        // 200 kB on the error stream, more than a pipe holds, then one line of output.
        String script = "head -c 200000 /dev/zero | tr '\\0' e >&2; echo done";
        File file = File.createTempFile("errors", ".sh");
        file.deleteOnExit();
        Files.writeString(file.toPath(), script + "\n");
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
            assertEquals("done\n", ProcessCommandUtil.execProcess(null, new String[] {"sh", "-c", script}, false, false, false, null));
            assertEquals("done\n", ProcessCommandUtil.execProcess(null, "sh " + file.getPath(), false));
            assertEquals("done\n", ProcessUtil.execProcess(null, "sh " + file.getPath(), false));
            assertEquals(200000, ProcessCommandUtil.execProcess(null, "sh " + file.getPath(), true).length());
        });
    }

    @Test
    void aCommandWritingToAFileIsReadOnceItEnds() throws Exception {
        // The file is there before the command writes to it; a file in a missing folder is never made.
        File script = File.createTempFile("write", ".sh");
        script.deleteOnExit();
        Files.writeString(script.toPath(), "sleep 1; echo done > $1\n");
        File out = File.createTempFile("result", ".txt");
        String missing = out.getPath() + ".missing/result.txt";
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
            out.createNewFile();
            assertEquals("done\n", ProcessCommandUtil.execProcess(null, new String[] {"sh", script.getPath(), out.getPath()}, false, false, false, out.getPath()));
            out.createNewFile();
            assertEquals("done\n", ProcessCommandUtil.execProcess(null, "sh " + script.getPath() + " " + out.getPath(), false, false, false, out.getPath()));
            out.createNewFile();
            assertEquals("done\n", ProcessUtil.execProcess(null, "sh " + script.getPath() + " " + out.getPath(), false, false, false, out.getPath()));
            assertEquals("NA", ProcessCommandUtil.execProcess(null, new String[] {"sh", script.getPath(), missing}, false, false, false, missing));
            assertEquals("NA", ProcessCommandUtil.execProcess(null, "sh " + script.getPath() + " " + missing, false, false, false, missing));
            assertEquals("NA", ProcessUtil.execProcess(null, "sh " + script.getPath() + " " + missing, false, false, false, missing));
        });
    }
}
