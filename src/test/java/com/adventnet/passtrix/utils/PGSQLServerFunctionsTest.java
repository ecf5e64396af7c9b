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
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** The database functions the start makes in PostgreSQL, which the password listings' procedures call for criteria groups. */
class PGSQLServerFunctionsTest {

    @Test
    void aNotInRuleOnATextColumnLeavesOutTheListedValues() throws Exception {
        FirstStart.run();
        String n = "ni" + System.nanoTime();
        Long admin = PersistenceHandler.getUserId("admin");
        for (String s : List.of("a", "b", "c")) {
            PersistenceHandler.addGroup(n + s, "d", FirstStart.policy(), admin, 0L, 0L);
        }
        try (Connection c = RelationalAPI.getInstance().getConnection(); Statement make = c.createStatement()) {
            // The two functions a rule's condition is made with, as createSQLFunctions makes them.
            for (String sql : List.of(PGSQLServerFunctions.sqlFunctionisNumericCheck, PGSQLServerFunctions.sqlFunctionisNumeric,
                    PGSQLServerFunctions.sqlFunctionGetGCVCheck, PGSQLServerFunctions.sqlFunctionGetGCV)) {
                make.execute(sql);
            }
            PreparedStatement rule = c.prepareStatement("SELECT getCriteriaValue(?, ?, ?, ?)");
            rule.setString(1, "Ptrx_ResourceGroup@GROUPNAME");
            rule.setString(2, "NOT_IN");
            rule.setString(3, n + "a," + n + "b");
            rule.setString(4, "key");
            ResultSet r = rule.executeQuery();
            r.next();
            PreparedStatement groups = c.prepareStatement("SELECT GROUPNAME FROM Ptrx_ResourceGroup WHERE GROUPNAME LIKE ? AND " + r.getString(1));
            groups.setString(1, n + "%");
            ResultSet g = groups.executeQuery();
            List<String> names = new ArrayList<>();
            while (g.next()) {
                names.add(g.getString(1));
            }
            assertEquals(List.of(n + "c"), names);
        }
    }

    private static Long user() throws Exception {
        return PersistenceHandler.getUserId(FirstStart.user("pg" + System.nanoTime(), null));
    }

    /** A criteria group of the owner, shared read-only to the reader. */
    private static Long criteriaGroup(Long owner, Long reader) throws Exception {
        Long group = PersistenceHandler.addGroup("pgc" + System.nanoTime(), "", null, owner, 0L, 0L);
        DataObject d = DataAccess.constructDataObject();
        Row criteria = new Row("Ptrx_CriteriaGroup");
        criteria.set("GROUPID", group);
        criteria.set("CRITERIAID", 1L);
        criteria.set("TABLENAME", "Ptrx_Resource@RESOURCEDESC");
        criteria.set("CRITERIA", "EQUAL");
        criteria.set("CRITERIAVALUE", "web");
        d.addRow(criteria);
        DataAccess.add(d);
        PersistenceHandler.resourceGroupUser(group.toString(), owner, new String[] {reader.toString()}, null, null, null, null, null);
        return group;
    }

    private static ResultSet run(Connection c, String sql, Object... args) throws Exception {
        PreparedStatement p = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            p.setObject(i + 1, args[i]);
        }
        ResultSet r = p.executeQuery();
        r.next();
        return r;
    }

    @Test
    void theAccessTypeOfAGroupSharedReadOnlyIsThirteen() throws Exception {
        FirstStart.run();
        Long owner = user();
        Long reader = user();
        Long group = criteriaGroup(owner, reader);
        try (Connection c = RelationalAPI.getInstance().getConnection(); Statement make = c.createStatement()) {
            make.execute(PGSQLServerFunctions.sqlFunctionGetAccessTypeCheck);
            make.execute(PGSQLServerFunctions.sqlFunctionGetAccessType);
            assertEquals(13, run(c, "SELECT SAT FROM getAccessType(?, ?)", reader, group).getInt(1));
        }
    }

    @Test
    void theSuperAdminPasswordsHoldEachPassOfTheGroupLoopOnce() throws Exception {
        FirstStart.run();
        Long superAdmin = user();
        Long reader = user();
        ResourceUtils.addSuperAdmin(superAdmin, true);
        String res = "pgr" + System.nanoTime();
        try {
            PMPAPIUtils.addResource(res, "root", "S3cret-Pass1", "Linux", "notes", "127.0.0.1", "admin");
        } catch (LinkageError stopAtLicence) {
            // the resource and account are stored before the report schedules ask the licence
        }
        try (Connection c = RelationalAPI.getInstance().getConnection(); Statement make = c.createStatement()) {
            for (String sql : List.of(PGSQLServerFunctions.sqlFunctionGetAccessTypeCheck, PGSQLServerFunctions.sqlFunctionGetAccessType,
                    PGSQLServerFunctions.sqlFunctionGetCriteriaGroupIdsCheck, PGSQLServerFunctions.sqlFunctionGetCriteriaGroupIds,
                    PGSQLServerFunctions.sqlFunctionGetSuperAdminGrpIdCheck, PGSQLServerFunctions.sqlFunctionGetSuperAdminGrpId,
                    PGSQLServerFunctions.sqlFunctionGetSAPCheck, PGSQLServerFunctions.getSuperAdminPasswordFunction())) {
                make.execute(sql);
            }
            String count = "SELECT count(*) FROM (" + PGSQLServerFunctions.getSuperPasswords(reader.toString()) + ") AS p WHERE PTRX_RNAME = ?";
            criteriaGroup(superAdmin, reader);
            int onePass = run(c, count, res).getInt(1);
            criteriaGroup(superAdmin, reader);
            assertEquals(2 * onePass, run(c, count, res).getInt(1));
            assertEquals(1, onePass);
        } finally {
            PersistenceHandler.delete("Ptrx_SuperAdmin", "USERID", superAdmin);
        }
    }
}
