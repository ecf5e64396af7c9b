/*
 * Checks that SingleDBStatusUpdater records a node as Online when its Ptrx_ServerInfo row has no
 * STATUS yet and a fresh TIMESTAMP. The test inserts such a row under a unique DNS name, runs the
 * updater once, reads STATUS back, and deletes the row in a finally block.
 */
package com.adventnet.passtrix.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class SingleDBStatusUpdaterTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    @Test
    void aRunningNodeWithNoStoredStatusIsRecordedOnline() throws Exception {
        // A node as ServerUtil.addInitialEntry registers it: no STATUS yet; its heartbeat just written.
        String dns = "node" + System.nanoTime() + ".example.com";
        DataObject d = DataAccess.constructDataObject();
        Row node = new Row("Ptrx_ServerInfo");
        node.set("SERVER_DNS", dns);
        node.set("SERVER_TYPE", "secondary-sdms");
        node.set("OPERATIONS", "enabled");
        // The heartbeat is the current time in milliseconds, matching a node that has just
        // reported in.
        node.set("TIMESTAMP", Long.valueOf(System.currentTimeMillis()));
        d.addRow(node);
        DataAccess.add(d);

        try {
            // run is called directly on the test thread, so STATUS is already written when the
            // assertion reads it, with no waiting.
            new SingleDBStatusUpdater().run();

            assertEquals("Online", PersistenceHandler.getObjects("Ptrx_ServerInfo", "SERVER_DNS", dns).getFirstValue("Ptrx_ServerInfo", "STATUS"));
        } finally {
            // Other tests start the server, which counts the nodes.
            DataAccess.delete("Ptrx_ServerInfo", new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), dns, QueryConstants.EQUAL));
        }
    }
}
