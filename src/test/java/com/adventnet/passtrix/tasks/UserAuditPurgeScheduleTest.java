/*
 * Checks the scheduled user audit purge end to end: entries older than the kept days are deleted
 * and newer ones stay. Two audit rows are written 40 and 20 days back, and the User_Audit_Purge
 * schedule is registered for "keep 30 days" and marked due. The scheduler is then started and the
 * old row is polled for until it disappears. The scheduler is stopped in a finally block so no
 * worker outlives the test.
 */
package com.adventnet.passtrix.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Scheduler;

class UserAuditPurgeScheduleTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    /**
     * Counts Ptrx_UserAudit rows for one user name; names carry System.nanoTime, so only this
     * test's rows are counted.
     */
    private static int auditRows(String userName) throws Exception {
        return PersistenceHandler.getRowCount("Ptrx_UserAudit", "USERNAME", userName);
    }

    @Test
    void theUserAuditPurgeScheduleRemovesOnlyEntriesOlderThanTheKeptDays() throws Exception {
        // The purge setting is first-start data; the UserAuditConfiguration action only updates it.
        if (PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "USER_AUDIT_PURGE").isEmpty()) {
            DataObject d = DataAccess.constructDataObject();
            Row conf = new Row("Ptrx_Configuration");
            conf.set("CONFKEY", "USER_AUDIT_PURGE");
            conf.set("CONFVALUE", "-1");
            d.addRow(conf);
            DataAccess.add(d);
        }
        String oldUser = "old" + System.nanoTime();
        String newUser = "new" + System.nanoTime();
        // Milliseconds in a day. The old entry lies 40 days back, outside the 30 kept; the new one
        // lies 20 days back, inside.
        long day = 86400000L;
        PersistenceHandler.userAudit(oldUser, "admin", "127.0.0.1", AuditConstants.auditConfigurationModified, "test",
            Long.valueOf(System.currentTimeMillis() - 40 * day));
        PersistenceHandler.userAudit(newUser, "admin", "127.0.0.1", AuditConstants.auditConfigurationModified, "test",
            Long.valueOf(System.currentTimeMillis() - 20 * day));

        // What the start registers, then the UserAuditConfiguration action's steps for "keep 30 days".
        Scheduler scheduler = FirstStart.scheduler();
        AuditUtils.setAuditPurge("UserAudit", "30");
        // Removing any earlier schedule of this name first leaves a single User_Audit_Purge, so
        // getScheduleId below finds the one just started.
        ScheduleUtil.deletePrevSchedule("User_Audit_Purge");
        ScheduleUtil scheduleUtil = new ScheduleUtil();
        ScheduleContext context = scheduleUtil.constructSystemScheduleContext("Audit_Purge");
        context.setScheduleName("User_Audit_Purge");
        context.setWorkFlowName("User_Audit_Purge");
        scheduleUtil.setScheduleContext(context);
        scheduleUtil.startSchedule(scheduleUtil.getAuditTask());

        // The daily run's time comes.
        FirstStart.due(ScheduleUtil.getScheduleId("User_Audit_Purge"));

        // The scheduler starts only after the schedule is marked due, so its first pass finds the
        // purge ready to run.
        scheduler.start();
        try {
            // Waits at most 100 × 200 ms, about 20 seconds, and stops early once the old row is
            // gone. The assertions after the loop decide the outcome either way.
            for (int i = 0; i < 100 && auditRows(oldUser) > 0; i++) {
                Thread.sleep(200);
            }
        } finally {
            scheduler.stop();
        }
        assertEquals(0, auditRows(oldUser));
        assertEquals(1, auditRows(newUser));
    }
}
