package com.adventnet.passtrix.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Centralizes control- and line-break checks for inputs before they reach CLI commands.
 */
public final class CliInputValidator {

    private static final Logger LOGGER = Logger.getLogger(CliInputValidator.class.getName());

    /**
     * Only these four keys are inspected; other keys in the reset map pass unchecked.
     */
    private static final List<String> CLI_INPUT_KEYS = Collections
            .unmodifiableList(Arrays.asList("ACCOUNTNAME", "OLDPASSWORD", "NEWPASSWORD", "DNSNAME"));

    private CliInputValidator() {
    }

    /**
     * Fail-closed guard for values that will be written to the remote session.
     *
     * @param fieldName
     *            human-readable label for error messages (no secret value in message)
     * @param fieldValue
     *            value to inspect; {@code null} is allowed
     * @throws IllegalArgumentException
     *             if any ISO control character is present
     */
    public static void rejectControlCharacters(String fieldName, String fieldValue) {
        // A null value has nothing to write, so it passes.
        if (fieldValue == null) {
            return;
        }
        for (int idx = 0; idx < fieldValue.length(); idx++) {
            char current = fieldValue.charAt(idx);
            // isISOControl covers U+0000 to U+001F and U+007F to U+009F, so tab, CR, LF and NUL
            // all fail here. This check is stricter than rejectLineBreaks.
            if (Character.isISOControl(current)) {
                // Only the field name is logged and thrown, never the value, since the value may
                // be a password.
                LOGGER.log(Level.SEVERE,
                        "Remote password operation aborted: control character found in field {0}",
                        fieldName);
                throw new IllegalArgumentException(
                        "Invalid characters in " + fieldName + " for remote password operation");
            }
        }
    }

    /**
     * Rejects embedded carriage return, line feed and NUL characters so a single command cannot become
     * multiple commands.
     */
    public static void rejectLineBreaks(String fieldName, String fieldValue) {
        if (fieldValue == null) {
            return;
        }
        // Only CR, LF and NUL are rejected; tab and other control characters pass this check.
        if (fieldValue.indexOf('\r') == -1 && fieldValue.indexOf('\n') == -1 && fieldValue.indexOf('\0') == -1) {
            return;
        }
        LOGGER.log(Level.SEVERE, "Remote password operation aborted: line break found in field {0}", fieldName);
        throw new IllegalArgumentException("Invalid characters in " + fieldName + " for remote password operation");
    }

    /**
     * Validates the string values of the known reset map keys.
     *
     * @param resetMap
     *            reset details; {@code null} is allowed
     * @throws IllegalArgumentException
     *             if a value contains a control character
     */
    public static void validateResetMap(JSONObject resetMap) {
        if (resetMap == null) {
            return;
        }
        for (String mapKey : CLI_INPUT_KEYS) {
            // opt yields null for an absent key, which fails the instanceof test, so missing keys
            // and non-string values are skipped.
            Object mapValue = resetMap.opt(mapKey);
            if (mapValue instanceof String) {
                rejectControlCharacters(mapKey, (String) mapValue);
            }
        }
    }
}
