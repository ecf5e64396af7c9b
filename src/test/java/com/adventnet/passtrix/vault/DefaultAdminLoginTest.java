/*
 * Checks logins through the "Authenticator" rule. The first-start admin logs in with its password,
 * holds the Administrator role, and is refused with a wrong password. The rule is then switched to
 * PMPAuthenticator, whose login is expected to stop with an Error in the settings check. It is
 * switched back in a finally block, and a last login shows the framework module works again.
 */
package com.adventnet.passtrix.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.security.auth.login.FailedLoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.callback.LoginCallbackHandler;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.passtrix.PersistenceHandler;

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

    @Test
    void theProgramsAuthenticatorThatTheStartRegistersRunsTheLogin() throws Exception {
        // Dynamic proxies supply a request and session without a servlet container. Every session
        // method returns null; the request returns the session from getSession and null from
        // everything else.
        HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpSession.class}, (p, m, a) -> null);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> "getSession".equals(m.getName()) ? session : null);
        // As PassTrixService registers it at the start; the framework's module is put back after, whatever happens.
        PersistenceHandler.updateAuthConfig("Authenticator", "com.adventnet.passtrix.utils.PMPAuthenticator");
        // Error.class also matches subclasses, so an initialisation failure in the licence check
        // is caught whichever Error type it arrives as.
        try {
            // PMPAuthenticator's rules ask the settings (PMPUtils.isSettingEnabled), which stop at the licence check.
            Throwable stop = assertThrows(Error.class,
                () -> PAM.login("Authenticator", new LoginCallbackHandler("admin", "admin", "System", request, null)));
            StringWriter trace = new StringWriter();
            stop.printStackTrace(new PrintWriter(trace));
            // The printed trace includes causes, so one string holds both frames and the failure
            // text. "Could not initialize class" is the text NoClassDefFoundError carries after a
            // class's static initialisation has already failed, which covers a repeated failure as
            // well as the first.
            assertTrue(trace.toString().contains("PMPAuthenticator.authenticate") && trace.toString().contains("PMPUtils.isSettingEnabled")
                && (trace.toString().contains("Product Model") || trace.toString().contains("Could not initialize class com.adventnet.passtrix.")),
                trace.toString());
        } finally {
            PersistenceHandler.updateAuthConfig("Authenticator", "com.adventnet.authentication.lm.Authenticator");
        }
        // With the framework module restored, the same request logs in again.
        assertEquals("admin", PAM.login("Authenticator", new LoginCallbackHandler("admin", "admin", "System", request, null)).getLoginName());
    }
}
