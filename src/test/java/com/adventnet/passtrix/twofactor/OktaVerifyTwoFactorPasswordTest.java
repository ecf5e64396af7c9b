/*
 * Checks OktaVerifyTwoFactorPassword.checkTOTPCode with a code made for the current time. The
 * check time is shifted by whole 30-second steps to probe which steps the window accepts, and the
 * static window size is set back to 3 in a finally block.
 */
package com.adventnet.passtrix.twofactor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OktaVerifyTwoFactorPasswordTest {

    // The login's check (validate) first reads the window setting, which needs the licensed product
    // model; no licence here gives it, so the check of the code itself is tried below it.
    @Test
    void aCodeIsAcceptedOnlyWithinTheWindowOfTimeSteps() throws Exception {
        String secret = "JBMRJ6EKCWZR0FQOGWITP2VPTILP1DCI";
        long now;
        String code;
        // Regenerates until the clock is in the same 30-second step before and after generation,
        // so now and the code belong to one step even if a boundary passes mid-call.
        do {
            now = System.currentTimeMillis();
            code = TOTPGenerator.generateTOTP(secret, "HmacSHA1", 30, 6);
        } while (now / 30000 != System.currentTimeMillis() / 30000);
        OktaVerifyTwoFactorPassword check = new OktaVerifyTwoFactorPassword();
        long c = Long.parseLong(code);
        OktaVerifyTwoFactorPassword.setWindowSize(18); // out of 1..17: kept at 3
        assertTrue(check.checkTOTPCode(secret, c, now - 3 * 30000));
        assertTrue(check.checkTOTPCode(secret, c, now + 3 * 30000));
        // Four steps ahead is outside a window of 3, so the same code is refused.
        assertFalse(check.checkTOTPCode(secret, c, now + 4 * 30000));
        OktaVerifyTwoFactorPassword.setWindowSize(1);
        try {
            // With a window of 1, a code two steps away is already refused.
            assertFalse(check.checkTOTPCode(secret, c, now + 2 * 30000));
        } finally {
            OktaVerifyTwoFactorPassword.setWindowSize(3);
        }
    }
}
