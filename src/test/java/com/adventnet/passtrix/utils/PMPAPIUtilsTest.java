/*
 * Checks two PMPAPIUtils paths. A reset requested by a user who does not exist returns resultCode
 * 2 with a message. A resource added by a user and put into the group named by the localised
 * default group label ends up in a group whose USERID is that same user.
 */
package com.adventnet.passtrix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;

class PMPAPIUtilsTest {

    @Test
    void aResetByAnUnknownUserIsAnsweredAsFailed() throws Exception {
        FirstStart.run();
        // Both the resource name and the user name carry System.nanoTime, so neither exists in the
        // database.
        Map result = PMPAPIUtils.reset("web" + System.nanoTime(), "root", "Secret#123", "rotation", "nouser" + System.nanoTime(), "127.0.0.1", false, null);
        assertEquals(2, result.get("resultCode"));
        assertNotNull(result.get("message"));
    }

    @Test
    void aResourceGoesIntoTheDefaultGroupOfTheUserWhoAddsIt() throws Exception {
        FirstStart.run();
        // Two rounds with two new users check that each resource lands in its own user's default
        // group, not in a group left from an earlier user.
        for (int i = 0; i < 2; i++) {
            String user = FirstStart.user("dg" + System.nanoTime(), null);
            Long userId = PersistenceHandler.getUserId(user);
            ResourceDetails rd = new ResourceDetails();
            rd.setResourceName("dg" + System.nanoTime());
            rd.setResourceType("Linux");
            rd.setLoginUser(user);
            assertEquals("SUCCESS", PersistenceHandler.addResource(rd));
            assertEquals("SUCCESS", PMPAPIUtils.addResourceToStaticResourceGroup(rd.getResourceName(), userId,
                I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Default_Group"), user, "127.0.0.1"));
            // The resource's group is found through Ptrx_ResourceGroupMembers by RESOURCEID; that
            // group's USERID is then compared with the adding user's id.
            Object groupId = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", "RESOURCEID", PersistenceHandler.getResourceId(rd.getResourceName(), null))
                .getFirstValue("Ptrx_ResourceGroupMembers", "GROUPID");
            assertEquals(userId, PersistenceHandler.getObjects("Ptrx_ResourceGroup", "GROUPID", groupId).getFirstValue("Ptrx_ResourceGroup", "USERID"));
        }
    }
}
