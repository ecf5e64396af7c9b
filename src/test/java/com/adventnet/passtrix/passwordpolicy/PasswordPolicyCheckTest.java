/*
 * Adds password policies in two ways, directly through PersistenceHandler.addNewRule and through
 * the policy form handler with a proxied request. It then checks that ClientUtil.validatePassword
 * applies each stored policy by its id, returning SUCCESS or a refusal message.
 */
package com.adventnet.passtrix.passwordpolicy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

/** A policy added by the policy screen is the one that a new password is checked against. */
class PasswordPolicyCheckTest {

    @Test
    void aPasswordIsCheckedAgainstTheStoredPolicy() throws Exception {
        // Fails the test early if no database connection can be had.
        RelationalAPI.getInstance().getConnection().close();
        // min 10, mixed case, no login name in the password, must begin with a letter
        PersistenceHandler.addNewRule("Checked", "checked", 10, 20, "true", 1, 1, 1, 1, "true", "true", "true", 0, 0, "true", "");
        Long policyId = PMPUtils.getPolicyId("Checked");
        assertEquals(PersistenceHandler.getPolicyId("Checked"), policyId);
        assertEquals("Checked", PMPUtils.getPolicyName(policyId));

        // Pa55word!long has 13 characters, mixed case, starts with a letter and lacks the login
        // name, so it passes.
        assertEquals("SUCCESS", ClientUtil.validatePassword("Pa55word!long", policyId, "alice"));
        // Pa5s! has 5 characters, under the minimum of 10.
        String tooShort = ClientUtil.validatePassword("Pa5s!", policyId, "alice");
        // Refused for holding the login name, even though it appears here capitalised as Alice.
        String withName = ClientUtil.validatePassword("Alice-Pa55word!", policyId, "alice");
        // Meets every rule but the first character, which is a digit.
        String digitFirst = ClientUtil.validatePassword("5Pa55word!long", policyId, "alice");
        for (String refused : new String[] { tooShort, withName, digitFirst }) {
            assertNotEquals("SUCCESS", refused);
        }
        // Distinct messages show that each refusal names its own rule instead of giving one
        // general failure.
        assertNotEquals(tooShort, withName);
        assertNotEquals(withName, digitFirst);
    }

    @Test
    void aPolicyWithoutDigitsAcceptsAPasswordWithASpecialCharacter() throws Exception {
        RelationalAPI.getInstance().getConnection().close();
        // no digits allowed (NUMBERS false), a special character either way (SPLCHAR none)
        PersistenceHandler.addNewRule("NoDigits", "no digits", 8, 20, "false", 0, 0, 0, 0, "false", "none", "false", 0, 0, "false", "");
        Long policyId = PMPUtils.getPolicyId("NoDigits");

        // plain!word has no digit and holds a special character, and it passes.
        assertEquals("SUCCESS", ClientUtil.validatePassword("plain!word", policyId, "alice"));
        // The same letters without the ! are refused.
        assertNotEquals("SUCCESS", ClientUtil.validatePassword("plainword", policyId, "alice"));
    }

    @Test
    void aPolicyAddedOnThePolicyFormIsStored() throws Exception {
        FirstStart.run();
        String name = "Form" + System.nanoTime();
        // Fields missing from the map read as null through the proxy below.
        Map<String, String> form = Map.of("name", name, "minLength", "8", "maxLength", "16", "mixedCase", "true", "noOfLower", "1", "noOfUpper", "1",
            "allowNumber", "true", "noOfNum", "1", "reqSpl", "none", "allowLogin", "true");
        // Only getParameter and getRemoteAddr are answered; every other request method returns
        // null.
        ServletRequest request = (ServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ServletRequest.class },
            (p, m, a) -> "getParameter".equals(m.getName()) ? form.get(a[0]) : "getRemoteAddr".equals(m.getName()) ? "127.0.0.1" : null);

        // The handler reports success through the status flag of the object it returns.
        assertTrue(PasswordPolicyUtil.addPasswordRule(request).getBoolean("status"));
        assertEquals("SUCCESS", ClientUtil.validatePassword("Pa55word", PMPUtils.getPolicyId(name), "alice"));
        // Password has no digit, while the form asked for one, so it must be refused.
        assertNotEquals("SUCCESS", ClientUtil.validatePassword("Password", PMPUtils.getPolicyId(name), "alice"));
    }
}
