/*
 * Checks UDFColumnConfiguration against stored view rows. The template is the stored view of a
 * built-in query report, which is created first. A new view is built from that template with two
 * columns, then updated to hold one. columns reads a view's ACColumnConfiguration rows through its
 * ACColumnConfigurationList number and renders each row as a string, sorted, so whole column sets
 * compare with one assertEquals.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * A custom category's table view as stored views: made from a stored template view with the category's columns,
 * then given other columns (UDFColumnConfiguration); the template here is a built-in query report's stored view.
 */
class UDFColumnConfigurationTest {

    @BeforeAll
    static void firstStart() throws Exception {
        // Runs once for the class, before any test reads or creates stored views.
        FirstStart.run();
    }

    static List<String> columns(String view) throws Exception {
        // The NAME_NO of the list named after the view is the CONFIGNAME that its column rows
        // carry.
        Object list = PersistenceHandler.getObjects("ACColumnConfigurationList", "NAME", view).getFirstValue("ACColumnConfigurationList", "NAME_NO");
        DataObject d = PersistenceHandler.getObjects("ACColumnConfiguration", "CONFIGNAME", list);
        List<String> l = new ArrayList<>();
        for (Iterator<Row> it = d.getRows("ACColumnConfiguration"); it.hasNext();) {
            Row r = it.next();
            // Joins index, alias, menu, icon and transformer with spaces. A null field prints as
            // "null", which the expected strings rely on.
            l.add(r.get("COLUMNINDEX") + " " + r.get("COLUMNALIAS") + " " + r.get("MENUID") + " " + r.get("ICON") + " " + r.get("TRANSFORMER"));
        }
        // Sorts in natural string order, which matches column order for single-digit indexes. From
        // ten columns on, "10 ..." would sort before "2 ...".
        l.sort(null);
        return l;
    }

    @Test
    void aCategoryViewIsMadeFromTheTemplateWithItsColumnsAndTheyAreReplaced() throws Exception {
        CustomReportUtils.createDefaultQueryReports(false);
        // The template view is found through the report's localized name in Ptrx_CRViewCreated.
        String template = (String) PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRREPORTNAME",
            CustomReportUtils.getI18nMsg(false, "java.CustomReportUtil.list_of_static_resgrp", null)).getFirstValue("Ptrx_CRViewCreated", "CRVIEWNAME");
        List<String> templateColumns = columns(template);
        String view = "UDFAccDetails_" + System.nanoTime(), tr = "com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer";

        // Aliases and labels are parallel arrays. The expected rows show each alias gets its own
        // menu and the given transformer, with indexes counting from 1.
        UDFColumnConfiguration.createACTableViewFromTemplate(template, view, new String[] { "IS_FAVOURITE", "UDF_CHAR1" }, new String[] { "Favourite", "Bank" }, tr);
        Row vc = PersistenceHandler.getObjects("ViewConfiguration", "VIEWNAME", view).getFirstRow("ViewConfiguration");
        Row tv = PersistenceHandler.getObjects("ACTableViewConfig", "NAME", vc.get("VIEWNAME_NO")).getFirstRow("ACTableViewConfig");
        assertEquals(PersistenceHandler.getObjects("ACColumnConfigurationList", "NAME", view).getFirstValue("ACColumnConfigurationList", "NAME_NO"), tv.get("COLUMNCONFIGLIST"));
        assertEquals(List.of("1 IS_FAVOURITE IsFavouriteMenu null " + tr, "2 UDF_CHAR1 UDFCharMenu null " + tr), columns(view));

        // Replaces the view's columns rather than adding to them: only UDF_LONG1 remains, at index
        // 1.
        UDFColumnConfiguration.updateACTableView(view, new String[] { "UDF_LONG1" }, new String[] { "Account number" }, tr);
        assertEquals(List.of("1 UDF_LONG1 CopyMenu add_copy_icon " + tr), columns(view));
        // The template's columns must be unchanged, which shows the new view got a column list of
        // its own.
        assertEquals(templateColumns, columns(template));
    }
}
