package com.adventnet.passtrix.reports.queryreports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.reports.CustomReportUsingJasper;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.reports.UsersReportTest;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * The query reports: the built-in ones as the licensed start creates them (CustomReportUtils.createDefaultQueryReports,
 * reached through LicenseController once the edition is known), run as the scheduled and mailed reports run them
 * (CustomReportUsingJasper.generateSQLReport); and a user's report that the checks or the database refuse.
 */
class QueryReportTest {

    static final String HOME = System.getProperty("server.home");

    static String dir = System.getProperty("user.dir");

    @BeforeAll
    static void asTheStart() throws Exception {
        FirstStart.run();
        // The start's setting of the query timeout (system_properties.conf) and its working directory (server/bin).
        Properties p = new Properties();
        p.load(new FileReader(new File(HOME, "conf/system_properties.conf")));
        System.getProperties().putIfAbsent("queryExecution.timeout", p.getProperty("queryExecution.timeout"));
        System.setProperty("user.dir", new File(HOME, "bin").getPath());
    }

    @AfterAll
    static void back() {
        System.setProperty("user.dir", dir);
    }

    static Object saved(String reportName) throws Exception {
        return PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRREPORTNAME", reportName).getFirstValue("Ptrx_CRViewCreated", "CRVIEWNAME");
    }

    @Test
    void theBuiltInStaticGroupsReportListsTheStaticGroupsOnly() throws Exception {
        Long admin = PersistenceHandler.getUserId("admin");
        String fixed = "fixed" + System.nanoTime(), dynamic = "dyn" + System.nanoTime();
        PersistenceHandler.addGroup(fixed, "", null, admin, 0L, 0L);
        Long dynamicId = PersistenceHandler.addGroup(dynamic, "", null, admin, 0L, 0L);
        DataObject d = DataAccess.constructDataObject();
        Row criteria = new Row("Ptrx_CriteriaGroup");
        criteria.set("GROUPID", dynamicId);
        criteria.set("CRITERIAID", 1L);
        d.addRow(criteria);
        DataAccess.add(d);

        CustomReportUtils.createDefaultQueryReports(false);
        Object view = saved(CustomReportUtils.getI18nMsg(false, "java.CustomReportUtil.list_of_static_resgrp", null));
        File out = File.createTempFile("queryreport", ".html");
        CustomReportUsingJasper.generateSQLReport((String) view, null, "HTML", null, "Static groups", true, out);
        String html = Files.readString(out.toPath());
        assertTrue(html.contains(fixed) && html.contains("admin"), html);
        assertFalse(html.contains(dynamic));
    }

    @Test
    void theBuiltInSameMembersReportJoinsGroupsWhoseMembersWereAddedInAnotherOrder() throws Exception {
        long n = System.nanoTime();
        String a = PersistenceHandler.getUserId(UsersReportTest.addUser("sa" + n, "Sia" + n, "Password User")).toString();
        String b = PersistenceHandler.getUserId(UsersReportTest.addUser("sb" + n, "Sib" + n, "Password User")).toString();
        PersistenceHandler.addUserGroup(PersistenceHandler.addUserGroup("sg" + n, ""), new String[] {a, b});
        PersistenceHandler.addUserGroup(PersistenceHandler.addUserGroup("sh" + n, ""), new String[] {b, a});
        // the statistics that the database gathers on its own in use, with which it reads the members in their stored order
        try (Connection c = RelationalAPI.getInstance().getConnection()) {
            c.createStatement().execute("ANALYZE Ptrx_UserGroupMembers, AaaLogin");
        }

        CustomReportUtils.createDefaultQueryReports(false);
        Object view = saved(CustomReportUtils.getI18nMsg(false, "java.CustomReportUtils.userGrpsWithSameUsers", null));
        File out = File.createTempFile("queryreport", ".html");
        CustomReportUsingJasper.generateSQLReport((String) view, null, "HTML", null, "Same members", true, out);
        String html = Files.readString(out.toPath());
        assertTrue(html.contains("sg" + n) && html.contains("sh" + n), html);
    }

    @Test
    void aUsersReportOfAnUnlistedTableOrWrongSqlIsRefusedAndNotSaved() throws Exception {
        String[][] cases = {
            {"select PASSWORD from Ptrx_PassBasedAuthen", CustomReportUtils.getI18nMsg(false, "java.CustomReportUtils.Unknowntable", null)},
            {"select NOSUCHCOLUMN from Ptrx_Resource", "SQLERROR"},
        };
        for (String[] c : cases) {
            String name = "qr" + System.nanoTime();
            CustomReportUtils.queryReportCreateMickeyView(
                CustomReportUtils.qrCreateCustomReportDetails(c[0], "Resources", name, name, null), true, true, false, false);
            assertTrue(String.valueOf(CustomReportUtils.queryReport.get("QUERYERROR")).startsWith(c[1]), c[0]);
            assertEquals(null, saved(name));
        }
    }
}
