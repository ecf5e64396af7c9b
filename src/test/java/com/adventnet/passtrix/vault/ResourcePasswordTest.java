package com.adventnet.passtrix.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class ResourcePasswordTest {

    static String owner;
    static String other;

    @BeforeAll
    static void firstStart() throws Exception {
        // As the server's start: BouncyCastle among the JCE providers, the database opened (its schema and
        // first data made), then the product's cryptography.
        Security.addProvider(new BouncyCastleProvider());
        RelationalAPI.getInstance().getConnection().close();
        Path params = Files.createTempDirectory("pmp").resolve("database_params.conf");
        Files.writeString(params, "url=" + RelationalAPI.getURL() + "\nusername=postgres\npassword=\ndrivername=org.postgresql.Driver\n");
        System.setProperty("databaseparams.file", params.toString());
        PMPAPI.initializePMPED();
        // The default roles come from the licensed product model (RoleTree), which no licence here gives.
        if (PersistenceHandler.getObjects("AaaRole", "NAME", "Password User").isEmpty()) {
            DataObject d = DataAccess.constructDataObject();
            Row role = new Row("AaaRole");
            role.set("NAME", "Password User");
            d.addRow(role);
            DataAccess.add(d);
        }
        if (PersistenceHandler.getDefaultRule() == null) {
            PersistenceHandler.addNewRule("Strong", "strong", 8, 64, "true", 1, 1, 1, 1, "", "false", "false", 0, 0, "true", "");
        }
        owner = addUser("owner");
        other = addUser("other");
    }

    static String addUser(String prefix) throws Exception {
        String name = prefix + System.nanoTime();
        assertEquals("SUCCESS", PersistenceHandler.addNewUser(name, null, name, name + "@example.com", "Us3r-Pass!", PersistenceHandler.getDefaultRule(),
            "Password User", "IT", "HQ", Integer.valueOf(7272), "First", "Last", false, null, null));
        return name;
    }

    /**
     * Adds the resource and account through the API. The account is stored; the next step, the report
     * schedules, asks the licence for the product model, which no licence here gives, so the call ends
     * in an error (and so does PMPAPIUtils.retrieve, whose settings read needs the product model too).
     */
    static Long add(String resource, String account, String password) throws Exception {
        assertThrows(LinkageError.class, () -> PMPAPIUtils.addResource(resource, account, password, "Linux", "notes", "127.0.0.1", owner));
        return PersistenceHandler.getPasswordId(PersistenceHandler.getResourceId(resource, account));
    }

    @Test
    void anAddedAccountsPasswordIsKeptEncryptedAndReadBackDecrypted() throws Exception {
        String res = "web" + System.nanoTime();
        Long passwordId = add(res, "root", "S3cret-Pass1");
        Object stored = PersistenceHandler.getObjects("Ptrx_PassBasedAuthen", "PASSWDID", passwordId).getFirstValue("Ptrx_PassBasedAuthen", "PASSWORD");
        assertNotEquals("S3cret-Pass1", stored);
        // The read the retrieval makes for the owner.
        assertEquals("S3cret-Pass1", PersistenceHandler.getPassword(passwordId));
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
        assertTrue(PasswordUtils.isPasswordOwner(passwordId, otherId));
        assertFalse(PasswordUtils.isPasswordResetAllowed(passwordId, otherId));
    }

    @Test
    void aSecondAccountOfTheSameNameOrABlankNameIsNotAdded() throws Exception {
        String res = "app" + System.nanoTime();
        Long passwordId = add(res, "admin", "S3cret-Pass3");
        assertNotEquals("SUCCESS", PMPAPIUtils.addResource(res, "admin", "Other-Pass4", "Linux", null, "127.0.0.1", owner));
        assertNotEquals("SUCCESS", PMPAPIUtils.addResource(res, " ", "Other-Pass4", "Linux", null, "127.0.0.1", owner));
        assertEquals("S3cret-Pass3", PersistenceHandler.getPassword(passwordId));
        assertNull(PersistenceHandler.getResourceId(res, " "));
    }
}
