package com.adventnet.passtrix.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

class ResourceGroupAuthorizationTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    private static Long newUser() throws Exception {
        return PersistenceHandler.getUserId(FirstStart.user("rga" + System.nanoTime(), null));
    }

    @Test
    void aGroupSharedReadOnlyToTheUserIsNotAuthorizedForWrite() throws Exception {
        Long owner = newUser();
        Long reader = newUser();
        Long group = PersistenceHandler.addGroup("Servers", "", null, owner, Long.valueOf(0), Long.valueOf(0));
        PersistenceHandler.resourceGroupUser(group.toString(), owner, new String[] {reader.toString()}, null, null, null, null, null);

        assertArrayEquals(new Long[] {group}, AuthUtil.isResourceGroupAccessible(reader, "readonly", new Long[] {group}).get("AUTHORIZED"));
        assertArrayEquals(new Long[] {group}, AuthUtil.isResourceGroupAccessible(reader, "readwrite", new Long[] {group}).get("UNAUTHORIZED"));
    }
}
