/*
 * Checks that getCriteriaValue, created from PGSQLServerFunctions' SQL, builds a NOT_IN condition
 * that leaves out the listed text values. Three groups sharing a unique prefix are added, and the
 * functions are created on a live connection. The condition text the function returns is appended
 * to a query over those groups, and only the unlisted group should come back.
 */
package com.adventnet.passtrix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

/** The database functions the start makes in PostgreSQL, which the password listings' procedures call for criteria groups. */
class PGSQLServerFunctionsTest {

    @Test
    void aNotInRuleOnATextColumnLeavesOutTheListedValues() throws Exception {
        FirstStart.run();
        String n = "ni" + System.nanoTime();
        Long admin = PersistenceHandler.getUserId("admin");
        // The shared prefix n lets the LIKE filter below see only these three groups, whatever
        // else the table holds.
        for (String s : List.of("a", "b", "c")) {
            PersistenceHandler.addGroup(n + s, "d", FirstStart.policy(), admin, 0L, 0L);
        }
        try (Connection c = RelationalAPI.getInstance().getConnection(); Statement make = c.createStatement()) {
            // The two functions a rule's condition is made with, as createSQLFunctions makes them (its first function,
            // getAccessType, fails on this database: "column reference groupid is ambiguous").
            for (String sql : List.of(PGSQLServerFunctions.sqlFunctionisNumericCheck, PGSQLServerFunctions.sqlFunctionisNumeric,
                    PGSQLServerFunctions.sqlFunctionGetGCVCheck, PGSQLServerFunctions.sqlFunctionGetGCV)) {
                // The statements run in the listed order, each check statement just before its
                // function.
                make.execute(sql);
            }
            PreparedStatement rule = c.prepareStatement("SELECT getCriteriaValue(?, ?, ?, ?)");
            rule.setString(1, "Ptrx_ResourceGroup@GROUPNAME");
            rule.setString(2, "NOT_IN");
            // The listed values go in as one comma-separated string; for n = "ni5", that is
            // "ni5a,ni5b".
            rule.setString(3, n + "a," + n + "b");
            rule.setString(4, "key");
            ResultSet r = rule.executeQuery();
            r.next();
            // The function returns SQL text, which is joined into the WHERE clause as is; only the
            // prefix is bound as a parameter.
            PreparedStatement groups = c.prepareStatement("SELECT GROUPNAME FROM Ptrx_ResourceGroup WHERE GROUPNAME LIKE ? AND " + r.getString(1));
            groups.setString(1, n + "%");
            ResultSet g = groups.executeQuery();
            List<String> names = new ArrayList<>();
            while (g.next()) {
                names.add(g.getString(1));
            }
            // Of groups a, b and c, with a and b listed, only c remains.
            assertEquals(List.of(n + "c"), names);
        }
    }
}
