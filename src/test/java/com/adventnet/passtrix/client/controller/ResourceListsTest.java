/*
 * Tests for the resource group membership table, an account's password history and the share table
 * of a resource. Resources come from ResourceViewsTest.addResource and accounts from the account
 * form; each page is then fetched and checked by counting cells, finding a stored reason, or
 * expecting the licence stop.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

/** The home, resources and resource group lists (server/conf/client-views.xml) and the share table of a resource. */
class ResourceListsTest {

    @Test
    void aResourceGroupsResourceTableMarksItsTwoMembers() throws Exception {
        String n = "rg" + System.nanoTime();
        Long a = ResourceViewsTest.addResource(n + "a");
        Long b = ResourceViewsTest.addResource(n + "b");
        ResourceViewsTest.addResource(n + "c");
        // The group is owned by admin and uses the policy FirstStart provides.
        Long groupId = PersistenceHandler.addGroup(n, "d", FirstStart.policy(), PersistenceHandler.getUserId("admin"), 0L, 0L);
        // Only "a" and "b" join the group; "c" must be listed without the member cell.
        PersistenceHandler.addGroup(groupId, new String[] {a.toString(), b.toString()});
        // _PL sets the page length, so the whole table arrives in one response.
        HttpResponse<String> r = DirectWeb.get("/AddResourceToResourceGroup.ec?RESOURCEGROUPID=" + groupId + "&operation=edit&_PL=100000");
        assertEquals(200, r.statusCode(), r.body());
        // every resource on one page; each member row's cell once
        assertEquals(2, r.body().split("UserGroup\\.Member</td>", -1).length - 1, r.body());
    }

    @Test
    void anAccountsHistoryListsItsPasswordChange() throws Exception {
        String n = "vh" + System.nanoTime();
        Long id = ResourceViewsTest.addResource(n);
        DirectWeb.post("/AddAccount.ma?SysId=" + id + "&Password=&Password=S3cret-Pass1&AccountPolicy=&AccountPolicy=Strong"
            + "&Notes=&Notes=&PRIVATEKEYPASS=&SSHPRIVKEYFILENAME=&pviewstatus_r=false&UserAccount=&UserAccount=root&totpSecret=", "");
        Long accountId = PersistenceHandler.getAccountId(id, "root");
        // The change is recorded with the reason "rotated" plus the suffix, which the history page
        // must show.
        PersistenceHandler.ChangePassword("root", n, "S3cret-Pass1", "N3w-Passw0rd1", "rotated" + n, "admin", "127.0.0.1");
        HttpResponse<String> r = DirectWeb.get("/ViewHistoryView.cc?ACCOUNTID=" + accountId + "&ACCOUNTNAME=root&RESOURCENAME=" + n);
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains("rotated" + n), r.body());
    }

    /** The search result's share menu item opens the users' table with its share type: the table's query is filled and runs up to the licence check. */
    @Test
    void theShareMenuItemGivesTheUsersTableItsShareType() throws Exception {
        Long id = ResourceViewsTest.addResource("sh" + System.nanoTime());
        HttpResponse<String> r = DirectWeb.get("/ShareToUser.ma?RESOURCEID=" + id);
        // The share type must reach the table's query without breaking its SQL, so a syntax error
        // fails the test before the status is checked.
        assertFalse(r.body().contains("syntax error"), r.body());
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("Cannot determine the Product Model") || r.body().contains("Could not initialize class com.adventnet.passtrix."), r.body());
    }
}
