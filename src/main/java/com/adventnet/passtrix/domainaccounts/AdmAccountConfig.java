package com.adventnet.passtrix.domainaccounts;

import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.util.logging.Logger;

/**
 * Holds the ADM Account Management configuration properties.
 * Loaded lazily on first access; exposes convenience getters used by the
 * ADM account sharing flow.
 */
public final class AdmAccountConfig {

    /**
     * Initialization-on-demand holder: the JVM builds CONFIG once, when getInstance first touches
     * Holder, and class-initialization locking makes that thread-safe without explicit
     * synchronization.
     */
    private static final class Holder {
        private static final AdmAccountConfig CONFIG = new AdmAccountConfig();
    }

    private static AdmAccountConfig getInstance() {
        return Holder.CONFIG;
    }

    private final Logger log = Logger.getLogger(AdmAccountConfig.class.getName());

    /**
     * Immutable container for all ADM configuration properties.
     * Published atomically via a {@code volatile} reference - readers
     * always see a fully consistent set of values.
     */
    private static final class ConfigADMSnapshot {
        /** Format template for admin accounts (e.g. {@code admin_<login_name>}) */
        final String admAccountFormat;
        /** Format template for workstation user accounts (e.g. {@code <login_name>}) */
        final String userAccFormat;
        /** Share access setting for ADM accounts (e.g. {@code view} or {@code modify}) */
        final String admAccountShareFormat;
        /** Derived user-facing access type token (e.g. {@code readonly}, {@code readwrite}) */
        final String userAccessType;
        /** Whether ad.admin.account.trash is enabled */
        final boolean admAccountDeleteEnabled;

        ConfigADMSnapshot(String admAccountFormat, String userAccFormat,
                          String admAccountShareFormat, String userAccessType,
                          boolean admAccountDeleteEnabled) {
            this.admAccountFormat       = admAccountFormat;
            this.userAccFormat          = userAccFormat;
            this.admAccountShareFormat  = admAccountShareFormat;
            this.userAccessType         = userAccessType;
            this.admAccountDeleteEnabled = admAccountDeleteEnabled;
        }

        /** Uninitialized sentinel - triggers lazy reload on first access. */
        static ConfigADMSnapshot empty() {
            // getSnapshot checks for a null admin format, so this sentinel forces doReload on the
            // first accessor call. userAccessType starts as an empty string, not null.
            return new ConfigADMSnapshot(null, null, null, "", false);
        }

        /**
         * A blank but non-null format counts as unconfigured here. It still does not trigger a
         * reload in getSnapshot, which tests only for null.
         */
        boolean isAdminFormatConfigured() {
            return admAccountFormat != null && !admAccountFormat.trim().isEmpty();
        }

        boolean isUserFormatConfigured() {
            return userAccFormat != null && !userAccFormat.trim().isEmpty();
        }
    }

    /** Always replaced atomically - never mutated. */
    private volatile ConfigADMSnapshot snapshot = ConfigADMSnapshot.empty();

    private AdmAccountConfig() { }

    /**
     * Loads / reloads the ADM configuration from PasstrixliteUtil properties.
     */
    public synchronized void doReload() {
        String adminAccFormat           = PasstrixliteUtil.getSystemProperty("ad.admin.account.format");
        String userAccFormat            = PasstrixliteUtil.getSystemProperty("ad.user.account.format");
        String shareFormat              = PasstrixliteUtil.getSystemProperty("ad.admin.account.share");

        // ad.admin.account.format and ad.user.account.format accept only a single template string.
        // If a comma is present it is a misconfiguration - take the first value and warn.
        if (adminAccFormat != null && adminAccFormat.contains(",")) {
            // Keeps the text before the first comma, trimmed: "admin_<login_name>, x" becomes
            // "admin_<login_name>".
            adminAccFormat = adminAccFormat.substring(0, adminAccFormat.indexOf(",")).trim();
            log.warning("ad.admin.account.format contains multiple comma-separated values. "
                + "Only a single format template is supported. Using first value: \"" + adminAccFormat + "\"");
        }
        if (userAccFormat != null && userAccFormat.contains(",")) {
            userAccFormat = userAccFormat.substring(0, userAccFormat.indexOf(",")).trim();
            log.warning("ad.user.account.format contains multiple comma-separated values. "
                + "Only a single format template is supported. Using first value: \"" + userAccFormat + "\"");
        }

        String deleteFlag               = PasstrixliteUtil.getSystemProperty("ad.admin.account.trash", "false");
        // Only "true", in any letter case, enables deletion. Any other value, including an unset
        // property, leaves it off.
        boolean deleteEnabled           = deleteFlag != null && "true".equalsIgnoreCase(deleteFlag);
        // getUserAccessType switches on its argument and would throw on null, so it runs only when
        // all three formats are present. Otherwise the token is an empty string.
        String accessType               = (adminAccFormat != null && shareFormat != null && userAccFormat != null)
                ? AdmAccountShareHelper.getUserAccessType(shareFormat)
                : "";

        // All values are computed first and then published with one volatile write, so readers see
        // either the old snapshot or the complete new one.
        snapshot = new ConfigADMSnapshot(adminAccFormat, userAccFormat, shareFormat, accessType, deleteEnabled);
        log.fine("ADM account config loaded: format=" + adminAccFormat
            + ", userAccFormat=" + userAccFormat
            + ", shareFormat=" + shareFormat);
    }

    // -----------------------------------------------------------------------
    // Internal snapshot accessor - reloads while no admin format is loaded
    // -----------------------------------------------------------------------

    private ConfigADMSnapshot getSnapshot() {
        // While ad.admin.account.format is unset, every accessor call re-reads all properties. Two
        // threads may both see null here; doReload is synchronized, so their reloads run one after
        // another.
        if (snapshot.admAccountFormat == null) {
            doReload();
        }
        return snapshot;
    }

    // -----------------------------------------------------------------------
    // Static convenience accessors
    // -----------------------------------------------------------------------

    /** Re-loads all ADM configuration from the system properties. */
    public static void reload()                             { getInstance().doReload(); }

    /** Returns the ADM account name template (e.g. {@code "admin_<login_name>"}). */
    public static String  getAdmAccountFormat()             { return getInstance().getSnapshot().admAccountFormat; }

    /** Returns the workstation user account template (e.g. {@code "<login_name>"}). */
    public static String  getAdmUserAccountFormat()         { return getInstance().getSnapshot().userAccFormat; }

    /** Returns the raw share setting (e.g. {@code "view"} or {@code "modify"}). */
    public static String  getAdmAccountShareFormat()        { return getInstance().getSnapshot().admAccountShareFormat; }

    /** Returns the derived user-facing access token ({@code "readonly"} / {@code "readwrite"}). */
    public static String  getUserAccessType()               { return getInstance().getSnapshot().userAccessType; }

    /** Returns {@code true} when ad.admin.account.trash is set to true. */
    public static boolean isAdmAccountDeleteEnabled()       { return getInstance().getSnapshot().admAccountDeleteEnabled; }

    /** Returns {@code true} when ad.admin.account.format is set and not blank. */
    public static boolean isAdminFormatConfigured()         { return getInstance().getSnapshot().isAdminFormatConfigured(); }

    /** Returns {@code true} when ad.user.account.format is set and not blank. */
    public static boolean isUserFormatConfigured()          { return getInstance().getSnapshot().isUserFormatConfigured(); }
}
