/*
 * Checks query report category views. Categories are added through the AJAX endpoint, and report
 * rows are written straight into Ptrx_CRViewCreated. category returns the id that is later used as
 * SUBMODULE_ID and in view names, and report writes one saved report under it. Tests then read the
 * category list, move a report with ChangeReportCategory.ve and read its stored category back, and
 * check the failure answer for an unknown category.
 */
package com.adventnet.passtrix.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** A query report category's list view, made when the category is added, and the views that act on its reports and share a group. */
class QueryReportCategoryViewsTest {

    /**
     * Posts the add request without checking its answer, then looks up the category's id by name;
     * each call needs a new name, hence the nanoTime suffixes at the callers.
     */
    static Long category(String name) throws Exception {
        DirectWeb.post("/jsp/xmlhttp/AjaxResponse.jsp", "RequestType=addQueryReportCategory&categoryname=" + name);
        return CustomReportUtils.getCRSubModuleID(name);
    }

    /**
     * Writes one saved query report row directly. The id must not be used by any other row, and
     * category may be null, as ReportTabPagesTest passes for a report outside any category.
     */
    static void report(long id, String name, Long category, int privacy, String owner) throws Exception {
        DataObject d = DataAccess.constructDataObject();
        Row r = new Row("Ptrx_CRViewCreated");
        r.set("CRVIEWID", id);
        r.set("CRREPORTNAME", name);
        r.set("CRVIEWNAME", "QR_" + id);
        r.set("SUBMODULE_ID", category);
        r.set("ISCRSAVED", Boolean.TRUE);
        r.set("REPORTTYPE", 2L);
        r.set("PRIVACY", privacy);
        r.set("CREATEDBY", owner);
        d.addRow(r);
        DataAccess.add(d);
    }

    @Test
    void aCategoryListsTheReportsTheUserMaySeeAndItsReportsMoveToAnotherCategory() throws Exception {
        // n is below one million, so 7000000 + n and 8000000 + n fall in separate ranges: n =
        // 123456 gives ids 7123456 and 8123456.
        long n = System.nanoTime() % 1000000;
        Long from = category("qa" + n);
        Long to = category("qb" + n);
        report(7000000 + n, "shared" + n, from, 1, "someone");
        // Both reports are created by 'someone', not by the requesting user; the privacy 1 report
        // is expected on the list and the privacy 2 report is expected to be hidden.
        report(8000000 + n, "private" + n, from, 2, "someone");

        HttpResponse<String> list = DirectWeb.get("/QueryReportRightView.cc?subModuleId=" + from);
        assertEquals(200, list.statusCode(), list.body());
        assertTrue(list.body().contains("shared" + n));
        assertFalse(list.body().contains("private" + n));

        // Moves the shared report from category qa to the qb category id; the answer is not
        // checked, only the stored SUBMODULE_ID below.
        DirectWeb.post("/ChangeReportCategory.ve", "currentSubModName=qa" + n + "&New_Category=" + to + "&CRVIEWID=" + (7000000 + n) + "&isAjax=true");
        assertEquals(to, PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWID", 7000000 + n).getFirstValue("Ptrx_CRViewCreated", "SUBMODULE_ID"));
    }

    @Test
    void theMovePageCollectsTheIdsFromItsOwnTable() throws Exception {
        // A category's list view is named QueryReportLV_ followed by the category's id.
        String view = "QueryReportLV_" + category("qc" + System.nanoTime() % 1000000);
        HttpResponse<String> r = DirectWeb.get("/ChangeReportCategory.cc?viewName=" + view);
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains("getTableModel(\"" + view + "\")"), r.body());
    }

    @Test
    void aMoveToACategoryThatIsMissingIsAnsweredAsFailed() throws Exception {
        HttpResponse<String> r = DirectWeb.post("/ChangeReportCategory.ve", "currentSubModName=none&New_Category=-1&CRVIEWID=-1&isAjax=true");
        // The answer body must parse as JSON with a false success flag; a body that is not JSON
        // fails the test.
        assertFalse(new JSONObject(r.body()).getBoolean("success"), r.body());
    }

    @Test
    void aResourceGroupsUserGroupShareTableListsTheUserGroups() throws Exception {
        String group = "ug" + System.nanoTime();
        PersistenceHandler.addUserGroup(group, "share table");
        // RESOURCEGROUPID is fixed at 1, and the new user group, shared with nothing, is expected
        // in that group's table.
        HttpResponse<String> r = DirectWeb.get("/ResourceGroupToUserGroupSharedFilterTable.cc?OPERATIONTYPE=groupUserGroupShare&RESOURCEGROUPID=1");
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains(group));
    }
}
