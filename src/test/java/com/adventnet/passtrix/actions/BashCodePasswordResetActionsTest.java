/*
 * Runs a stored reset script through BashCodePasswordResetActions. data builds the JSON the
 * actions read: ids, new password, script, OS type and a reset map with the account name. The
 * instance methods changePassword and verifyPassword, and the static resetPasswordWithBashCode and
 * verifyPasswordWithBashCode, all run that script. A control character in the account name or the
 * password ends the call with a RuntimeException.
 */
package com.adventnet.passtrix.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class BashCodePasswordResetActionsTest {

    // A reset script as stored for an OS type: it sees the reset map and the new password.
    private static final String SCRIPT =
        "ok = resetMap.getString(\"ACCOUNTNAME\").equals(\"root\") && changepassword.length() >= 8;"
        + " ISRESETDONE = ok && !outofsync ? \"TRUE\" : \"FALSE\"; ISSYNC = ok ? \"TRUE\" : \"FALSE\";"
        + " RESULT = ok ? \"done\" : \"refused by target\";";

    private static JSONObject data(String account, String newPassword) {
        return new JSONObject().put("resourceId", 1L).put("accountId", 2L).put("newPassword", newPassword)
            .put("bshCode", SCRIPT).put("osType", "Linux").put("resetMap", new JSONObject().put("ACCOUNTNAME", account));
    }

    @Test
    void resetAndVerifyRunTheScriptOfTheOsType() {
        assertTrue(new BashCodePasswordResetActions(data("root", "N3w-Passw0rd")).changePassword());
        // verifyPassword gives 1 when the script reports the account in sync and 2 when it
        // refuses, as the admin case below shows.
        assertEquals(1, new BashCodePasswordResetActions(data("root", "N3w-Passw0rd")).verifyPassword());

        // Worked case: account admin makes ok false, so ISRESETDONE is FALSE and the RESULT text
        // comes back as errorMessage.
        JSONObject refused = BashCodePasswordResetActions.resetPasswordWithBashCode(data("admin", "N3w-Passw0rd"));
        assertFalse(refused.getBoolean("isResetDone"));
        assertEquals("refused by target", refused.getString("errorMessage"));
        assertEquals(2, new BashCodePasswordResetActions(data("admin", "N3w-Passw0rd")).verifyPassword());
    }

    @Test
    void controlCharactersNeverReachTheTarget() {
        RuntimeException e = assertThrows(RuntimeException.class,
            () -> BashCodePasswordResetActions.resetPasswordWithBashCode(data("root\nreboot", "N3w-Passw0rd")));
        assertEquals("Invalid characters in ACCOUNTNAME for remote password operation", e.getMessage());
        assertThrows(RuntimeException.class,
            () -> BashCodePasswordResetActions.verifyPasswordWithBashCode(data("root", "N3w\tPassw0rd")));
    }
}
