package com.adventnet.passtrix.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.security.auth.login.FailedLoginException;

import org.junit.jupiter.api.Test;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.callback.LoginCallbackHandler;
import com.adventnet.authentication.internal.WritableCredential;

class DefaultAdminLoginTest {

    @Test
    void theAdministratorOfTheFirstStartLogsIn() throws Exception {
        // The login page's rule and the user it fills in; the user comes from conf/AAA/aaa-data.xml at the first start.
        WritableCredential c = PAM.login("Authenticator", new LoginCallbackHandler("admin", "admin", "System", null, null));
        assertEquals("admin", c.getLoginName());
        assertTrue(c.getRoles().contains("Administrator"), c.getRoles().toString());
        assertThrows(FailedLoginException.class,
            () -> PAM.login("Authenticator", new LoginCallbackHandler("admin", "wrong-Pass1", "System", null, null)));
    }
}
