/*
 * Typed reads of application.properties through one shared Settings, where a system property with
 * the same key overrides the file; each getter that takes a default returns it when the key is
 * absent.
 */
package com.calvodex.appgateway.server.resources;

/** The gateway's tuning settings from application.properties. */
public class ApplicationProperty {

    private static final Settings SETTINGS = new Settings("application.properties");

    public static String getString(String key) {
        return SETTINGS.get(key);
    }

    public static String getString(String key, String defaultValue) {
        String value = SETTINGS.get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = SETTINGS.get(key);
        // Blank text counts as unset; any other text except "true" in any letter case parses as
        // false, e.g. "yes" gives false.
        return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static int getInt(String key, int defaultValue) {
        String value = SETTINGS.get(key);
        // Text that is not a whole number throws NumberFormatException instead of returning the
        // default.
        return value == null || value.trim().isEmpty() ? defaultValue : Integer.parseInt(value.trim());
    }
}
