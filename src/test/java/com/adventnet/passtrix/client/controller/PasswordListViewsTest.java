/*
 * Tests for the password list views. They build accounts through the same HTTP forms a user posts,
 * mark them favourite or recent, then read the list pages and the CSV export. Pages that run into
 * the licence check are expected to fail with a 500 carrying one of two known messages.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.PasswordUtils;

/** The views that the password list, search, quick link, custom report and resource group controllers answer by name. */
class PasswordListViewsTest {

    /** An account of a new resource of the administrator's, added as the resource and account forms post them. */
    static Long account(String res) throws Exception {
        // The resource must exist before the account form can name it by SysId, so the resource is
        // posted first and its id is looked up by name.
        DirectWeb.post("/AddResourceDetails.do", "isAjax=true&SysName=" + res + "&DNSName=127.0.0.1&SysType=Linux&Rule=Strong");
        Long resourceId = PersistenceHandler.getResourceId(res, null);
        // Each account field is sent twice, empty first, as the form posts it; the second value is
        // the one under test.
        DirectWeb.post("/AddAccount.ma?SysId=" + resourceId + "&Password=&Password=S3cret-Pass1&AccountPolicy=&AccountPolicy=Strong"
            + "&Notes=&Notes=&PRIVATEKEYPASS=&SSHPRIVKEYFILENAME=&pviewstatus_r=false&UserAccount=&UserAccount=root&totpSecret=", "");
        // The account is found again by resource id and the login name root, because the form's
        // answer is not read.
        return PersistenceHandler.getAccountId(resourceId, "root");
    }

    /**
     * The product model class fails in its static setup. The first request sees the original
     * "Product Model" error; every later one gets the JVM's "Could not initialize class" error.
     * Either message counts, so test order does not matter.
     */
    static void assertLicenceStop(String path) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("Product Model") || r.body().contains("Could not initialize class com.adventnet.passtrix."), r.body());
    }

    @Test
    void aFavouriteAndARecentPasswordAreListedAndExportedAndThePasswordSheetsStopAtTheLicence() throws Exception {
        // The nanoTime suffix keeps names unique when tests share one database.
        String fav = "fav" + System.nanoTime();
        Long favId = account(fav);
        // The Ajax endpoint marks the account as a favourite.
        DirectWeb.get("/jsp/xmlhttp/AjaxResponse.jsp?RequestType=setFavouritePassword&IS_SET=true&ACCID=" + favId);
        String recent = "rec" + System.nanoTime();
        // The recent password is recorded for the admin's user id directly rather than through a
        // page.
        PasswordUtils.setRecentPassword(account(recent), PersistenceHandler.getUserId("admin"));
        String favourites = DirectWeb.get("/FavouritePasswords.cc").body();
        // Each name must appear as link text, and each list must leave out the other's account.
        assertTrue(favourites.contains(fav + "</a>") && !favourites.contains(recent), favourites);
        String recents = DirectWeb.get("/RecentPasswords.cc").body();
        assertTrue(recents.contains(recent + "</a>") && !recents.contains(fav), recents);
        // The export writes quoted CSV fields, with the resource name followed by the account
        // name.
        assertTrue(DirectWeb.get("/ExportFavouritePasswords.csv").body().contains("\"" + fav + "\",\"root\""));
        assertLicenceStop("/XlsUsersPasswordList.cc");
    }

    @Test
    void theAdvancedSearchResultStopsAtTheLicenceBeforeItsQuery() throws Exception {
        assertLicenceStop("/AdvancedSearchResult.cc?SEARCH_COLUMN=PTRX_RNAME&SEARCH_VALUE=x");
    }

    @Test
    void theResourceExportLinkAnswersItsModel() throws Exception {
        HttpResponse<String> r = DirectWeb.get("/ExportResource.cc");
        assertEquals(200, r.statusCode(), r.body());
        assertEquals("ExportResource", new JSONObject(r.body()).getString("viewName"));
    }

    @Test
    void theResourceGroupPasswordSheetStopsAtTheLicence() throws Exception {
        assertLicenceStop("/XlsResGrpUsersPasswordList.cc?RESGRPID=1");
    }

    @Test
    void theResourceGroupAssociationStopsAtTheLicenceInItsQuery() throws Exception {
        assertLicenceStop("/ResGrpAssociationView.cc?GROUPID=1&TYPE=associated");
    }
}
