/*
 * Checks the rows of the users report built by PMPReportUtils.getPMPUserWithRole, as users are
 * added and deleted. addUser, which the other report tests also use, first makes the role row when
 * it is missing, then adds a user whose full name is the first name plus ' Report'. reportRows
 * turns the numbered USERNAME and ROLE keys into a map from full name to role.
 */
package com.adventnet.passtrix.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * The rows of the "Users added in Password Manager - All users" report (ReportUtil's PMPUserAdded
 * section reads them from PMPReportUtils.getPMPUserWithRole): each user's full name with its role.
 */
public class UsersReportTest {

    /**
     * Runs the program's first start once, before this class's tests.
     */
    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    public static String addUser(String name, String first, String role) throws Exception {
        // A role row is added only when no AaaRole row has that name, so two calls with the same
        // role create it once.
        if (PersistenceHandler.getObjects("AaaRole", "NAME", role).isEmpty()) {
            DataObject d = DataAccess.constructDataObject();
            Row r = new Row("AaaRole");
            r.set("NAME", role);
            d.addRow(r);
            DataAccess.add(d);
        }
        // The add must answer SUCCESS; the last name is always Report, and the password,
        // department and location are fixed.
        assertEquals("SUCCESS", PersistenceHandler.addNewUser(name, null, name, name + "@example.com", "Us3r-Pass!", null,
            role, "IT", "HQ", Integer.valueOf(7272), first, "Report", false, null, null));
        return name;
    }

    /** The report's USERNAMEi / ROLEi pairs as full name to role. */
    static Map<Object, Object> reportRows() throws Exception {
        // The table holds USERNAME0, ROLE0, USERNAME1, ROLE1 and so on.
        Hashtable report = PMPReportUtils.getPMPUserWithRole();
        Map<Object, Object> rows = new HashMap<>();
        int i = 0;
        // Stops at the first index with no USERNAME key: with USERNAME0 and USERNAME1 present, i
        // ends at 2.
        for (; report.containsKey("USERNAME" + i); i++) {
            rows.put(report.get("USERNAME" + i), report.get("ROLE" + i));
        }
        // Numbered without gaps: the PDF section counts its users as half the entries.
        assertEquals(report.size(), 2 * i);
        return rows;
    }

    @Test
    void theReportListsEachAddedUserWithItsRole() throws Exception {
        String first = "Ann" + System.nanoTime();
        String second = "Bob" + System.nanoTime();
        addUser("rep" + System.nanoTime(), first, "Password User");
        addUser("rep" + System.nanoTime(), second, "Password Auditor");
        Map<Object, Object> rows = reportRows();
        assertEquals("Password User", rows.get(first + " Report"));
        assertEquals("Password Auditor", rows.get(second + " Report"));
    }

    @Test
    void aDeletedUserIsNoLongerInTheReport() throws Exception {
        String first = "Cid" + System.nanoTime();
        String name = addUser("rep" + System.nanoTime(), first, "Password User");
        assertEquals("Password User", reportRows().get(first + " Report"));
        // Deletes the user by id, with admin as the actor.
        PersistenceHandler.deleteUser(new String[] {PersistenceHandler.getUserId(name).toString()}, "127.0.0.1", "admin");
        assertFalse(reportRows().containsKey(first + " Report"));
    }
}
