/*
 * Checks that a user made by FirstStart.user logs in through the "Authenticator" rule with its
 * password, gets a credential carrying its own user id, and is refused with a wrong password.
 */
package com.adventnet.passtrix.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.security.auth.login.FailedLoginException;

import org.junit.jupiter.api.Test;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.callback.LoginCallbackHandler;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

class UserLoginTest {

    @Test
    void anAddedUserLogsInWithItsPasswordOnly() throws Exception {
        String name = FirstStart.user("user" + System.nanoTime(), null);

        // The login succeeds only if this is the password FirstStart.user gives new users; the
        // nanoTime in the name keeps each user new.
        WritableCredential c = PAM.login("Authenticator", new LoginCallbackHandler(name, "Us3r-Pass!", "System", null, null));
        assertEquals(PersistenceHandler.getUserId(name), c.getUserId());
        assertThrows(FailedLoginException.class,
            () -> PAM.login("Authenticator", new LoginCallbackHandler(name, "wrong-Pass1", "System", null, null)));
    }
}
