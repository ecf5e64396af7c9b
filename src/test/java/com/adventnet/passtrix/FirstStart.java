package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.security.Security;
import java.sql.Timestamp;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Scheduler;

/** What the server's start (and its first data) does, for the tests. */
public final class FirstStart {

    /** BouncyCastle among the JCE providers, the database opened (its schema and first data made), then the product's cryptography. */
    public static void run() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        // As the start opens it: the program's own connections get the same database.
        PersistenceInitializer.initialize(new File(System.getProperty("server.home"), "conf").getPath());
        PMPAPI.initializePMPED();
    }

    /** The default password policy (made if there is none yet). */
    public static String policy() throws Exception {
        if (PersistenceHandler.getDefaultRule() == null) {
            PersistenceHandler.addNewRule("Strong", "strong", 8, 64, "true", 1, 1, 1, 1, "", "false", "false", 0, 0, "true", "");
        }
        return PersistenceHandler.getDefaultRule();
    }

    /** A new "Password User" with the password Us3r-Pass! and the policy given (or none). */
    public static String user(String name, String policy) throws Exception {
        // The default roles come from the licensed product model (RoleTree), which no licence here gives.
        if (PersistenceHandler.getObjects("AaaRole", "NAME", "Password User").isEmpty()) {
            DataObject d = DataAccess.constructDataObject();
            Row role = new Row("AaaRole");
            role.set("NAME", "Password User");
            d.addRow(role);
            DataAccess.add(d);
        }
        assertEquals("SUCCESS", PersistenceHandler.addNewUser(name, null, name, name + "@example.com", "Us3r-Pass!", policy,
            "Password User", "IT", "HQ", Integer.valueOf(7272), "First", "Last", false, null, null));
        return name;
    }

    /** The scheduler, registered as the start registers it. */
    public static Scheduler scheduler() throws Exception {
        Scheduler scheduler = Scheduler.getInstance();
        BeanUtil.register("Scheduler", scheduler);
        BeanUtil.register("ScheduleExecutorNT", scheduler);
        return scheduler;
    }

    /** The schedule's run time come: the scheduler, once started, runs it. */
    public static void due(Long scheduleId) throws Exception {
        DataObject input = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", scheduleId);
        Row row = input.getFirstRow("Task_Input");
        row.set("SCHEDULE_TIME", new Timestamp(System.currentTimeMillis() - 1000));
        input.updateRow(row);
        PersistenceHandler.persistence.update(input);
    }
}
