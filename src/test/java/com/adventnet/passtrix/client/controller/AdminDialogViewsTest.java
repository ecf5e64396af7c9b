/*
 * Stores rows directly with DataAccess and then fetches the admin pages for help desk, AD, LDAP
 * and resource types through DirectWeb, checking that the stored values or links appear in the
 * markup. The help desk test also posts the dialog's .ve form and reads the saved flag back
 * through HelpDeskUtil.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** The admin dialogs and lists of the help desk, AD, LDAP and resource type pages, below the filters. */
class AdminDialogViewsTest {

    /**
     * Arguments alternate column name and value; an odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String in a name slot throws ClassCastException.
     */
    static void add(String table, Object... columnsAndValues) throws Exception {
        DataObject d = DataAccess.constructDataObject();
        Row r = new Row(table);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            r.set((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        d.addRow(r);
        DataAccess.add(d);
    }

    @Test
    void helpDeskColumnFilterIsSavedThroughItsDialogAndReadBack() throws Exception {
        // One nanoTime value serves as both the application name suffix and APP_ID.
        long n = System.nanoTime();
        String app = "hd" + n;
        // The row starts with ISCOLUMNFILTER false, so the true read at the end comes from the
        // posted dialog.
        add("Ptrx_HelpDeskApps", "APP_NAME", app, "APP_ID", n, "ISCONF", false, "ISCOLUMNFILTER", false);
        HttpResponse<String> dialog = DirectWeb.get("/SelectHelpDeskColumn.cc?appName=" + app);
        assertEquals(200, dialog.statusCode(), dialog.body());
        // The dialog page is checked for the .ve target that its form posts to.
        assertTrue(dialog.body().contains("SelectHelpDeskColumn.ve"), dialog.body());

        // The selected column list is empty, and isSelectiveColumns=true still turns the column
        // filter on.
        HttpResponse<String> saved = DirectWeb.post("/SelectHelpDeskColumn.ve", "isAjax=true&appName=" + app + "&isSelectiveColumns=true&selectedColumnIds=");
        assertTrue(new JSONObject(saved.body()).getBoolean("success"), saved.body());
        assertTrue(HelpDeskUtil.isHelpDeskColumnFilterEnabled(app));
    }

    @Test
    void adAndLdapServerListsShowAStoredServer() throws Exception {
        String n = String.valueOf(System.nanoTime());
        // The server names carry the nanoTime suffix, so the lists can only contain them because
        // of these rows.
        add("ActiveDirectoryInfo", "SERVERNAME", "dc" + n + ".example", "DEFAULTDOMAIN", "example.local", "USERNAME", "administrator");
        add("AaaLDAPAdapter", "PROVIDER_URL", "ldap://ldap" + n + ".example:389", "SEARCH_SUB_CONTEXT", "dc=example");
        HttpResponse<String> ad = DirectWeb.get("/ADListView.cc?_PL=1000");
        assertEquals(200, ad.statusCode(), ad.body());
        assertTrue(ad.body().contains("dc" + n + ".example"));
        HttpResponse<String> ldap = DirectWeb.get("/LDAPSyncScheduleView.cc?_PL=1000");
        assertEquals(200, ldap.statusCode(), ldap.body());
        assertTrue(ldap.body().contains("ldap" + n + ".example:389"));
    }

    @Test
    void resourceTypeListShowsTheTypesWithTheirEditLinks() throws Exception {
        HttpResponse<String> r = DirectWeb.get("/ResourceType.cc?_PL=1000");
        assertEquals(200, r.statusCode(), r.body());
        // The list must render an edit link for each type, keyed by TYPEID.
        assertTrue(r.body().contains("AddResourceType.cc?TYPEID="), r.body());
    }
}
