package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;

/** The shared query texts, run on the tests' database (PostgreSQL). */
class PMPConstantsTest {

    @Test
    void theSuperGroupFilterKeepsAGroupThatASuperAdminOwns() throws Exception {
        FirstStart.run();
        Long superAdmin = PersistenceHandler.getUserId(FirstStart.user("sg" + System.nanoTime(), null));
        Long owned = PersistenceHandler.addGroup("sg" + System.nanoTime(), "", null, superAdmin, 0L, 0L);
        Long other = PersistenceHandler.addGroup("sg" + System.nanoTime(), "", null, PersistenceHandler.getUserId("admin"), 0L, 0L);
        ResourceUtils.addSuperAdmin(superAdmin, true);
        try (Connection c = RelationalAPI.getInstance().getConnection()) {
            ResultSet r = c.createStatement().executeQuery(PMPConstants.getSuperGroup().replace("${GROUPID}", owned + "," + other));
            List<Long> ids = new ArrayList<>();
            while (r.next()) {
                ids.add(r.getLong("GROUPID"));
            }
            assertEquals(List.of(owned), ids);
        } finally {
            PersistenceHandler.delete("Ptrx_SuperAdmin", "USERID", superAdmin);
        }
    }

    @Test
    void thePostgreSQLGroupingsNameEachColumnOfThePasswordSelects() throws Exception {
        FirstStart.run();
        List<String> columns = new ArrayList<>(List.of("USERID", "PTRX_RID", "PTRX_AID", "PTRX_RNAME", "PTRX_DESC", "PTRX_LNAME",
                "PTRX_DNSN", "PTRX_DEPT", "PTRX_LOTN", "PTRX_OSTYPE", "PTRX_RURL", "PTRX_NOTES"));
        for (int i = 1; i <= 24; i++) {
            columns.add("C" + i);
            columns.add("A" + i);
        }
        String select = columns.stream().map(n -> "'x' AS \"" + n + "\"").collect(Collectors.joining(","));
        try (Connection c = RelationalAPI.getInstance().getConnection()) {
            for (boolean withUserId : new boolean[] {true, false}) {
                ResultSet r = c.createStatement().executeQuery("SELECT count(*) FROM (SELECT " + select + ") AS p"
                        + PMPConstants.getPGSQLGroupByString(withUserId));
                r.next();
                assertEquals(1, r.getInt(1));
            }
        }
    }
}
