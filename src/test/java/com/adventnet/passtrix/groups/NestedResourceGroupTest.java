/*
 * Exercises nested resource groups against the database that FirstStart.run prepares. Groups are
 * added the way the add action adds them, and then their parent ids, levels, tree listing and
 * accessible group ids are checked. Each test makes a fresh owner with a nanoTime-based name, so
 * the tests share one database without seeing each other's groups. getNestedGroups gives a list of
 * strings: a root entry for the owner, then one SEP-joined entry per group, with each parent
 * listed before its children.
 */
package com.adventnet.passtrix.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PersistenceHandler;

class NestedResourceGroupTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    /**
     * Separator inside each tree entry, for example
     * Linux__P_M_P__<owner>__P_M_P__<id>__P_M_P__<parent>.
     */
    private static final String SEP = "__P_M_P__";

    private static Long newUser() throws Exception {
        return PersistenceHandler.getUserId(FirstStart.user("grp" + System.nanoTime(), null));
    }

    // The steps of the AddResourceGroup action's "add" operation: name check, the parent's level, the new group.
    private static Long addGroup(String name, Long owner, long parent) throws Exception {
        // The name check comes first, as in the action, and must report the name as free for this
        // owner.
        assertFalse(PersistenceHandler.ResourceGroupCheck(name, owner));
        // A top-level group (parent 0) is stored with level 0 and no lookup. Under a parent, the
        // level passed is whatever getParentLevel gives for that parent.
        long level = parent != 0 ? NestedGroupUtils.getParentLevel(parent) : 0;
        return PersistenceHandler.addGroup(name, "", null, owner, Long.valueOf(parent), Long.valueOf(level));
    }

    /**
     * Builds the entry that getNestedGroups is expected to give for a group: name, owner, id and
     * parent id joined by SEP, with 0 as the parent of a top-level group.
     */
    private static String entry(String name, Long owner, Long id, long parent) {
        return name + SEP + owner + SEP + id + SEP + parent;
    }

    @Test
    void aSubGroupAddedUnderAGroupSitsBelowItInTheOwnersTree() throws Exception {
        Long owner = newUser();
        Long servers = addGroup("Servers", owner, 0);
        Long linux = addGroup("Linux", owner, servers);
        Long web = addGroup("Web", owner, linux);

        assertEquals(servers.longValue(), NestedGroupUtils.getParentId(linux));
        // 2 is what getParentLevel must give for a group that sits one below a top-level group.
        assertEquals(2L, NestedGroupUtils.getParentLevel(linux));
        assertEquals(Arrays.asList("USER_ROOT_NODE" + SEP + owner, entry("Servers", owner, servers, 0),
            entry("Linux", owner, linux, servers), entry("Web", owner, web, linux)), NestedGroupUtils.getNestedGroups(owner));
        assertTrue(NestedGroupUtils.getAccessibleGroups(owner).containsAll(Arrays.asList(servers, linux, web)));
    }

    @Test
    void aGroupNameIsTakenPerOwnerOnly() throws Exception {
        Long owner = newUser();
        addGroup("Databases", owner, 0);
        assertTrue(PersistenceHandler.ResourceGroupCheck("Databases", owner));
        // The check ignores case, so DATABASES counts as taken once Databases exists for the same
        // owner.
        assertTrue(PersistenceHandler.ResourceGroupCheck("DATABASES", owner));
        // A different owner may use the same name.
        assertFalse(PersistenceHandler.ResourceGroupCheck("Databases", newUser()));
    }

    @Test
    void aSharedSubGroupShowsAtTheTopOfItsOwnersTreeWithoutItsParent() throws Exception {
        Long owner = newUser();
        Long other = newUser();
        Long servers = addGroup("Servers", owner, 0);
        Long linux = addGroup("Linux", owner, servers);
        // Only Linux is shared with the other user; its parent Servers is not.
        PersistenceHandler.resourceGroupUser(linux.toString(), owner, new String[] {other.toString()}, null, null, null, null, null);

        ArrayList seen = NestedGroupUtils.getAccessibleGroups(other);
        assertTrue(seen.contains(linux));
        assertFalse(seen.contains(servers));
        // The share gives no management of the group: it is missing from the ids the other user
        // can manage.
        assertFalse(NestedGroupUtils.getManageGroupIds(other).contains(linux));
        List<String> tree = NestedGroupUtils.getNestedGroups(other);
        // In the other user's tree the shared group hangs straight off the owner's root with
        // parent 0, because its real parent is not shared with them.
        assertEquals(Arrays.asList("USER_ROOT_NODE" + SEP + owner, entry("Linux", owner, linux, 0)), tree);
    }

    @Test
    void deletingAGroupWithItsSubGroupsRemovesTheWholeBranch() throws Exception {
        Long owner = newUser();
        Long servers = addGroup("Servers", owner, 0);
        Long linux = addGroup("Linux", owner, servers);
        Long web = addGroup("Web", owner, linux);
        Long windows = addGroup("Windows", owner, servers);

        // The final true also deletes sub-groups, so Web goes with Linux, while Windows, a sibling
        // under Servers, stays.
        PersistenceHandler.deleteGroup(new ArrayList<String>(Arrays.asList(linux.toString())), "127.0.0.1", "admin", true);
        ArrayList left = PersistenceHandler.getResGroupId(owner);
        assertFalse(left.contains(linux));
        assertFalse(left.contains(web));
        assertEquals(Arrays.asList("USER_ROOT_NODE" + SEP + owner, entry("Servers", owner, servers, 0),
            entry("Windows", owner, windows, servers)), NestedGroupUtils.getNestedGroups(owner));
    }
}
