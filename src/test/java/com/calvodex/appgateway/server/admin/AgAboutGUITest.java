/*
 * Checks that the gateway's About window, started in a separate JVM under xvfb-run, shows the
 * primary server and ports from a temporary appgateway.conf. The JUnit test writes that file and
 * launches this class's main in a child process, with ag.conf.dir and server.home pointing at the
 * temporary directory, and reads its combined output. The child's main opens the window through
 * AgAboutGUI.main and polls the event queue for a showing AgAboutGUI frame. When it finds one, it
 * prints "SHOWING" and every label's text in component order, then exits 0. If no window shows, it
 * exits 1.
 */
package com.calvodex.appgateway.server.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The gateway's About window, opened by its own main on a display (Debian's xvfb-run, which .ci/run
 * installs), shows the primary server and ports of the gateway's appgateway.conf.
 */
class AgAboutGUITest {

    /** Run under the display: opens the window through AgAboutGUI.main and prints what it shows. */
    public static void main(String[] args) throws Exception {
        AgAboutGUI.main(args);
        // 100 polls of 100 ms give the window about ten seconds to appear, well inside the test's
        // 60 second wait.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            StringBuilder shown = new StringBuilder();
            // Frames and components are read on the event dispatch thread. invokeAndWait blocks
            // until the scan is done, so shown is complete when it is checked below.
            EventQueue.invokeAndWait(() -> {
                for (Frame frame : Frame.getFrames()) {
                    if (frame instanceof AgAboutGUI && frame.isShowing()) {
                        labels(frame, shown.append("SHOWING\n"));
                    }
                }
            });
            if (shown.length() > 0) {
                System.out.print(shown);
                // The exit is explicit because an open AWT window keeps the JVM running after main
                // returns.
                System.exit(0);
            }
        }
        System.exit(1);
    }

    /**
     * Walks depth first and appends each non-null label text on its own line, in getComponents
     * order. The test's multi-line contains checks depend on that order, e.g. "WSS Port:" directly
     * followed by "9443".
     */
    static void labels(Container container, StringBuilder shown) {
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel && ((JLabel) c).getText() != null) {
                shown.append(((JLabel) c).getText()).append('\n');
            }
            if (c instanceof Container) {
                labels((Container) c, shown);
            }
        }
    }

    @Test
    void theWindowShowsTheConfiguredServerAndPorts() throws Exception {
        Path conf = Files.createTempDirectory("agconf");
        Files.writeString(conf.resolve("appgateway.conf"), "remote.server.primary.hostname=vault.example.test\n"
                + "remote.server.primary.port.wss=9443\nremote.server.primary.port.http=8443\n");
        // The child uses the same java binary and classpath as the test JVM. -a lets xvfb-run
        // choose a free display number. Merging stderr into stdout puts any stack trace into the
        // assertion messages.
        Process p = new ProcessBuilder("xvfb-run", "-a", Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dag.conf.dir=" + conf, "-Dserver.home=" + conf, "-cp", System.getProperty("java.class.path"), AgAboutGUITest.class.getName())
                .redirectErrorStream(true).start();
        // waitFor returns false when the child is still running after 60 seconds.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), "the window did not open");
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.exitValue(), out);
        assertTrue(out.contains("SHOWING\nCalvoDex PAM360 ApplicationGateway\n"), out);
        assertTrue(out.contains("Server Name:\nvault.example.test\nWSS Port:\n9443\nHTTPS Port:\n8443\n"), out);
    }
}
