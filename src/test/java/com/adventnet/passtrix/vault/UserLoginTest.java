package com.adventnet.passtrix.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.security.auth.login.FailedLoginException;

import org.junit.jupiter.api.Test;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.callback.LoginCallbackHandler;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class UserLoginTest {

    @Test
    void anAddedUserLogsInWithItsPasswordOnly() throws Exception {
        // The default roles come from the licensed product model (RoleTree), which no licence here gives.
        if (PersistenceHandler.getObjects("AaaRole", "NAME", "Password User").isEmpty()) {
            DataObject d = DataAccess.constructDataObject();
            Row role = new Row("AaaRole");
            role.set("NAME", "Password User");
            d.addRow(role);
            DataAccess.add(d);
        }
        String name = "user" + System.nanoTime();
        // The form of the AddUser action's call: login domain null, then the user's details.
        assertEquals("SUCCESS", PersistenceHandler.addNewUser(name, null, name, name + "@example.com", "Us3r-Pass!", null,
            "Password User", "IT", "HQ", Integer.valueOf(7272), "First", "Last", false, null, null));

        WritableCredential c = PAM.login("Authenticator", new LoginCallbackHandler(name, "Us3r-Pass!", "System", null, null));
        assertEquals(PersistenceHandler.getUserId(name), c.getUserId());
        assertThrows(FailedLoginException.class,
            () -> PAM.login("Authenticator", new LoginCallbackHandler(name, "wrong-Pass1", "System", null, null)));
    }
}
