/*
 * Checks a post-reset listener end to end. A new resource type with one resource is stored, and a
 * shell script is uploaded as that type's listener and marked approved. executeListener then runs
 * for a reset with server.dir pointed at a temporary folder. The script writes its arguments to
 * the file named by its sixth argument, which the test polls for and compares, and server.dir is
 * restored afterwards.
 */
package com.adventnet.passtrix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class ListenerUtilTest {

    @Test
    void anUploadedResetListenerIsKeptInTheDatabaseAndRunAfterAReset() throws Exception {
        FirstStart.run();
        Path home = Files.createTempDirectory("home");
        // A resource of its own type, as the resource screens add it.
        String osType = "ListenerOS" + System.nanoTime();
        DataObject d = DataAccess.constructDataObject();
        Row os = new Row("Ptrx_ResourceSystem");
        os.set("OPERATINGSYSTEM", osType);
        Row res = new Row("Ptrx_Resource");
        res.set("RESOURCENAME", "web01");
        res.set("IPADDRESS", "web01.example.com");
        Row member = new Row("Ptrx_ResourceSystemMembers");
        // RESOURCEID and OSID are read from the new rows before they are added; the member row
        // links the resource to its type through these values.
        member.set("RESOURCEID", res.get("RESOURCEID"));
        member.set("OSID", os.get("OSID"));
        d.addRow(os);
        d.addRow(res);
        d.addRow(member);
        DataAccess.add(d);

        // The administrator uploads a post-reset listener for the type; another one approves it (as the listener page does).
        Path out = home.resolve("out.txt");
        // printf repeats '%s|' for every argument, so the file lists each argument in order
        // followed by a bar. The quotes in the expected text come with the arguments themselves.
        String script = "#!/bin/sh\nprintf '%s|' \"$@\" > \"$6\"\n";
        List<String> types = new ArrayList<>();
        types.add(osType);
        PMPUtils.addListener(null, 1L, "", "reset" + System.nanoTime() + ".sh", new ByteArrayInputStream(script.getBytes()), out.toString(),
            (ArrayList) types, false, null, 1, 1L, 2L);
        // The listener id is found in Ptrx_ResTypeListener through the new type's OSID, since the
        // test keeps nothing from addListener.
        Long listenerId = (Long) PersistenceHandler.getObjects("Ptrx_ResTypeListener", "OSID", os.get("OSID")).getFirstValue("Ptrx_ResTypeListener", "LISTENERID");
        DataObject listener = PersistenceHandler.getObjects("Ptrx_ListenerDetails", "LISTENERID", listenerId);
        listener.set("Ptrx_ListenerDetails", "ISAPPROVED", Boolean.TRUE);
        PersistenceHandler.persistence.update(listener);

        String serverDir = System.getProperty("server.dir");
        System.setProperty("server.dir", home.toString());
        try {
            // The listeners folder has to exist under the temporary server.dir before
            // executeListener runs.
            Files.createDirectories(home.resolve("listeners"));
            assertTrue(ListenerUtil.executeListener("web01", "root", "N3w-Pass", (Long) res.get("RESOURCEID"), 7L, "admin", "127.0.0.1", "0ld-Pass", false));
            // The script may finish after executeListener returns, so the file is polled up to 100
            // times at 100 ms, about 10 seconds.
            for (int i = 0; i < 100 && !Files.exists(out); i++) {
                Thread.sleep(100);
            }
            // The script read back from the database ran with the reset's details.
            assertEquals("'web01'|'web01.example.com'|'root'|'0ld-Pass'|'N3w-Pass'|" + out + "|", Files.readString(out));
        } finally {
            System.setProperty("server.dir", serverDir);
        }
    }
}
