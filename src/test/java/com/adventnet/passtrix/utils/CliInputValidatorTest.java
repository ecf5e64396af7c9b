/*
 * Checks CliInputValidator. rejectLineBreaks refuses carriage return, line feed and NUL in a
 * command but lets tabs through. validateResetMap checks only the text values of the fields it
 * knows, and there a tab is refused as well.
 */
package com.adventnet.passtrix.utils;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class CliInputValidatorTest {

    @Test
    void aCommandSentToTheSshSessionMayHoldTabsButNeverASecondLine() {
        assertDoesNotThrow(() -> CliInputValidator.rejectLineBreaks("command", "printf 'a\tb'"));
        // Each input could start a second command after the first. The error message names the
        // field passed as the first argument.
        for (String cmd : new String[] {"passwd root\rreboot", "passwd root\nreboot", "passwd root\0"}) {
            assertEquals("Invalid characters in command for remote password operation",
                assertThrows(IllegalArgumentException.class, () -> CliInputValidator.rejectLineBreaks("command", cmd)).getMessage());
        }
    }

    @Test
    void onlyTheTextOfTheFourKnownResetFieldsIsChecked() {
        // A NOTES value with a line break, a numeric DNSNAME and a JSON null OLDPASSWORD all pass,
        // so non-text values and NOTES are not checked.
        assertDoesNotThrow(() -> CliInputValidator.validateResetMap(new JSONObject()
            .put("ACCOUNTNAME", "root").put("NOTES", "line1\nline2").put("DNSNAME", 42).put("OLDPASSWORD", JSONObject.NULL)));
        // A tab in a text DNSNAME is refused, unlike the tab allowed in a command.
        assertEquals("Invalid characters in DNSNAME for remote password operation", assertThrows(IllegalArgumentException.class,
            () -> CliInputValidator.validateResetMap(new JSONObject().put("DNSNAME", "web01\texample.com"))).getMessage());
    }
}
