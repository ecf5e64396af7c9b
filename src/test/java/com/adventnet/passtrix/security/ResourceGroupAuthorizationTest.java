/*
 * Checks the authorization of resource groups shared read-only, and the SQL criteria built for a
 * user's shared criteria groups. Every test makes fresh users. Groups are shared with
 * resourceGroupUser, and a criteria group also gets a Ptrx_CriteriaGroup and a
 * Ptrx_CriteriaGroupLogic row. The later tests share two criteria groups to one reader, the first
 * owned by a super admin, and check that the generated query still limits the second group to its
 * own owner.
 */
package com.adventnet.passtrix.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class ResourceGroupAuthorizationTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    /**
     * Each call makes a new user through FirstStart.user, with nanoTime keeping the names
     * distinct.
     */
    private static Long newUser() throws Exception {
        return PersistenceHandler.getUserId(FirstStart.user("rga" + System.nanoTime(), null));
    }

    @Test
    void aGroupSharedReadOnlyToTheUserIsNotAuthorizedForWrite() throws Exception {
        Long owner = newUser();
        Long reader = newUser();
        // Only the returned id is used afterwards.
        Long group = PersistenceHandler.addGroup("Servers", "", null, owner, Long.valueOf(0), Long.valueOf(0));
        // Shares the group to the reader only; the nulls leave the other share lists empty, and
        // the test expects this to give read-only access.
        PersistenceHandler.resourceGroupUser(group.toString(), owner, new String[] {reader.toString()}, null, null, null, null, null);

        // isResourceGroupAccessible returns a map that splits the given ids into AUTHORIZED and
        // UNAUTHORIZED arrays for the asked level, so the same group passes for read-only and
        // fails for read-write.
        assertArrayEquals(new Long[] {group}, AuthUtil.isResourceGroupAccessible(reader, "readonly", new Long[] {group}).get("AUTHORIZED"));
        assertArrayEquals(new Long[] {group}, AuthUtil.isResourceGroupAccessible(reader, "readwrite", new Long[] {group}).get("UNAUTHORIZED"));
    }

    private static Long criteriaGroupSharedReadOnly(Long owner, Long reader) throws Exception {
        Long group = PersistenceHandler.addGroup("Criteria" + System.nanoTime(), "", null, owner, Long.valueOf(0), Long.valueOf(0));
        DataObject d = DataAccess.constructDataObject();
        Row criteria = new Row("Ptrx_CriteriaGroup");
        criteria.set("GROUPID", group);
        criteria.set("CRITERIAID", Long.valueOf(1));
        // The rule matches resources whose description equals web; TABLENAME names the table and
        // the column joined by @.
        criteria.set("TABLENAME", "Ptrx_Resource@RESOURCEDESC");
        criteria.set("CRITERIA", "EQUAL");
        criteria.set("CRITERIAVALUE", "web");
        d.addRow(criteria);
        Row logic = new Row("Ptrx_CriteriaGroupLogic");
        logic.set("GROUPID", group);
        // The logic row joins the group's criteria with AND.
        logic.set("LOGICVALUE", "AND");
        d.addRow(logic);
        DataAccess.add(d);
        // Shared the same way as the plain group, so the reader gets the criteria group read-only.
        PersistenceHandler.resourceGroupUser(group.toString(), owner, new String[] {reader.toString()}, null, null, null, null, null);
        return group;
    }

    @Test
    void aCriteriaGroupSharedAfterASuperAdminsOneKeepsItsOwnerLimit() throws Exception {
        Long superAdmin = newUser();
        Long owner = newUser();
        Long reader = newUser();
        criteriaGroupSharedReadOnly(superAdmin, reader);
        criteriaGroupSharedReadOnly(owner, reader);

        // The super admin goes in the first list and the reader in the second. The returned SQL
        // must still carry the owner's id in the Ptrx_Owner.USERID IN clause, so the second group
        // stays limited to its owner's resources.
        String criteria = ResourceTabHandler.getResGrpUserQuery(reader, new ArrayList(Arrays.asList(superAdmin)), new ArrayList(Arrays.asList(reader)), "readonly");
        assertTrue(criteria.contains("Ptrx_Owner.USERID IN (" + owner), criteria);
    }

    @Test
    void theResourceTabKeepsTheOwnerLimitOfACriteriaGroupSharedAfterASuperAdminsOne() throws Exception {
        Long superAdmin = newUser();
        Long owner = newUser();
        Long reader = newUser();
        // Unlike the previous test, superAdmin is registered as a super admin here, and the
        // finally block deletes its Ptrx_SuperAdmin row so later tests do not see it.
        ResourceUtils.addSuperAdmin(superAdmin, true);
        try {
            criteriaGroupSharedReadOnly(superAdmin, reader);
            Long group = criteriaGroupSharedReadOnly(owner, reader);

            String criteria = PasswordViewHandler.getResGrpUserQuery(reader, true, false);
            // The owner limit must come directly before the opening of the criteria clause, and
            // the query must name the second group's id.
            assertTrue(criteria.contains("PTRXUSERID IN (" + owner + ") AND (") && criteria.contains("GROUPID=" + group), criteria);
        } finally {
            PersistenceHandler.delete("Ptrx_SuperAdmin", "USERID", superAdmin);
        }
    }
}
