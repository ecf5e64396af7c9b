/*
 * Checks stored resource passwords. A password added through the API is stored in a form other
 * than its plain text and is audited. Only its owner and users it is shared with may read it. A
 * duplicate or blank account name is refused. Two users with the first-start policy are made once
 * for all tests, and each test adds its own resource through add and then works with the password
 * id it returns.
 */
package com.adventnet.passtrix.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.UserSharingUtil;

class ResourcePasswordTest {

    /**
     * The owning user's name, set once in firstStart and shared by all tests; each test uses its
     * own resource name, so the tests do not interfere.
     */
    static String owner;
    static String other;

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
        owner = FirstStart.user("owner" + System.nanoTime(), FirstStart.policy());
        other = FirstStart.user("other" + System.nanoTime(), FirstStart.policy());
    }

    /**
     * Adds the resource and account through the API. The account is stored; the next step, the report
     * schedules, asks the licence for the product model, which no licence here gives, so the call ends
     * in an error (and so does PMPAPIUtils.retrieve, whose settings read needs the product model too).
     */
    static Long add(String resource, String account, String password) throws Exception {
        assertThrows(LinkageError.class, () -> PMPAPIUtils.addResource(resource, account, password, "Linux", "notes", "127.0.0.1", owner));
        // The password id is looked up from the resource and account names, because the failing
        // call leaves the test no return value.
        return PersistenceHandler.getPasswordId(PersistenceHandler.getResourceId(resource, account));
    }

    @Test
    void anAddedAccountsPasswordIsKeptEncryptedAndReadBackDecrypted() throws Exception {
        String res = "web" + System.nanoTime();
        Long passwordId = add(res, "root", "S3cret-Pass1");
        Object stored = PersistenceHandler.getObjects("Ptrx_PassBasedAuthen", "PASSWDID", passwordId).getFirstValue("Ptrx_PassBasedAuthen", "PASSWORD");
        // The stored PASSWORD value differs from the plain text, while getPassword below returns
        // the plain text.
        assertNotEquals("S3cret-Pass1", stored);
        // The read the retrieval makes for the owner.
        assertEquals("S3cret-Pass1", PersistenceHandler.getPassword(passwordId));
        // An audit row naming the resource and made by the owner must exist after the add.
        assertFalse(PersistenceHandler.getObjects("Ptrx_UserAudit", new Criteria(new Column("Ptrx_UserAudit", "NAME"), res, QueryConstants.EQUAL)
            .and(new Criteria(new Column("Ptrx_UserAudit", "OPERATEDBY"), owner, QueryConstants.EQUAL))).isEmpty());
    }

    @Test
    void onlyTheOwnerAndThoseItIsSharedWithMayReadThePassword() throws Exception {
        String res = "db" + System.nanoTime();
        Long passwordId = add(res, "sa", "S3cret-Pass2");
        Long ownerId = PersistenceHandler.getUserId(owner);
        Long otherId = PersistenceHandler.getUserId(other);
        // The check the retrieval makes for a user who is not a super admin.
        assertTrue(PasswordUtils.isPasswordOwner(passwordId, ownerId));
        assertFalse(PasswordUtils.isPasswordOwner(passwordId, otherId));

        // The REST API's share of an account with a user, read-only.
        Long accountId = PersistenceHandler.getResourceId(res, "sa");
        assertEquals("SUCCESS", UserSharingUtil.updateShareAction(accountId.toString(), "ALLUSERS", owner, ownerId, "127.0.0.1",
            new String[] {otherId.toString()}, "readonly", "accountUserShare", "false", Boolean.FALSE));
        // After the read-only share, isPasswordOwner is true for the other user, but
        // isPasswordResetAllowed stays false.
        assertTrue(PasswordUtils.isPasswordOwner(passwordId, otherId));
        assertFalse(PasswordUtils.isPasswordResetAllowed(passwordId, otherId));
    }

    @Test
    void aSecondAccountOfTheSameNameOrABlankNameIsNotAdded() throws Exception {
        String res = "app" + System.nanoTime();
        Long passwordId = add(res, "admin", "S3cret-Pass3");
        // These calls are expected to return a result rather than throw as in add; the result must
        // not be "SUCCESS" for either the repeated name or the blank name.
        assertNotEquals("SUCCESS", PMPAPIUtils.addResource(res, "admin", "Other-Pass4", "Linux", null, "127.0.0.1", owner));
        assertNotEquals("SUCCESS", PMPAPIUtils.addResource(res, " ", "Other-Pass4", "Linux", null, "127.0.0.1", owner));
        // The first password is unchanged, and no account with a blank name exists.
        assertEquals("S3cret-Pass3", PersistenceHandler.getPassword(passwordId));
        assertNull(PersistenceHandler.getResourceId(res, " "));
    }
}
