/*
 * Checks that the resource audit purge removes old entries only for operation types whose audit
 * configuration has ISPURGE set. The test creates a purge setting if none exists and adds two
 * throwaway ResourceAudit operation types, one marked for purge and one not. It writes one
 * 40-day-old entry for each, sets retention to 30 days, runs the purge, then restores the setting
 * and deletes the operation types in a finally block. The assertions count Ptrx_UserAudit rows by
 * the two unique resource names.
 */
package com.adventnet.passtrix.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class ResourceAuditPurgeTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    /**
     * Inserts a ResourceAudit configuration row under a name made unique with System.nanoTime, so
     * repeated runs never clash with existing operation types. Only ISPURGE differs between
     * callers, and the test deletes both rows afterwards.
     */
    private static String operation(Boolean isPurge) throws Exception {
        String name = "test.op." + System.nanoTime();
        DataObject d = DataAccess.constructDataObject();
        Row conf = new Row("Ptrx_AuditConfiguration");
        conf.set("OPERATION_TYPE", name);
        conf.set("AUDIT_TYPE", "ResourceAudit");
        conf.set("ISAUDIT", Boolean.TRUE);
        conf.set("ISNOTIFY", Boolean.FALSE);
        conf.set("NOTIFYADMIN", Boolean.FALSE);
        conf.set("NOTIFYAUDITOR", Boolean.FALSE);
        conf.set("ISPURGE", isPurge);
        d.addRow(conf);
        DataAccess.add(d);
        return name;
    }

    @Test
    void theResourceAuditPurgeKeepsOldEntriesOfOperationsNotChosenForPurge() throws Exception {
        // setAuditPurge needs this configuration row to exist. On a fresh database it may be
        // missing, so it is inserted with "-1" only in that case, never twice.
        if (PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "RESOURCE_AUDIT_PURGE").isEmpty()) {
            DataObject d = DataAccess.constructDataObject();
            Row conf = new Row("Ptrx_Configuration");
            conf.set("CONFKEY", "RESOURCE_AUDIT_PURGE");
            conf.set("CONFVALUE", "-1");
            d.addRow(conf);
            DataAccess.add(d);
        }
        String kept = "kept" + System.nanoTime();
        String purged = "purged" + System.nanoTime();
        // 40 × 86400000 ms = 3456000000 ms before now, which is older than the 30 days kept below.
        Long old = Long.valueOf(System.currentTimeMillis() - 40 * 86400000L);
        String keptOp = operation(Boolean.FALSE);
        String purgedOp = operation(Boolean.TRUE);
        PersistenceHandler.resourceAudit(kept, "acc", "admin", "127.0.0.1", keptOp, "test", old);
        PersistenceHandler.resourceAudit(purged, "acc", "admin", "127.0.0.1", purgedOp, "test", old);

        String before = AuditUtils.getAuditPurge("ResourceAudit");
        // The earlier value is saved in before so that the finally block restores it even when the
        // purge throws.
        AuditUtils.setAuditPurge("ResourceAudit", "30");
        try {
            AuditUtils.resourceAuditPurge();
        } finally {
            AuditUtils.setAuditPurge("ResourceAudit", before);
            DataAccess.delete(new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), new String[] {keptOp, purgedOp}, QueryConstants.IN));
        }
        // Only the entry whose operation type has ISPURGE false survives; the other is gone even
        // though both are equally old.
        assertEquals(1, PersistenceHandler.getRowCount("Ptrx_UserAudit", "RESOURCENAME", kept));
        assertEquals(0, PersistenceHandler.getRowCount("Ptrx_UserAudit", "RESOURCENAME", purged));
    }
}
