/*
 * Forwards key manager audit events to the Java log and, when syslog is configured, to syslog
 * through EventLoggingUtils. Both public entry points pass a fixed audit type and their arguments
 * to one private notify, which builds the reason text, logs it at INFO and then sends the syslog
 * message. groupDetails is accepted but never passed on. The single shared instance holds no state
 * besides the logger, and any exception is logged rather than thrown, so an audit failure never
 * reaches the caller.
 */
package com.calvodex.pki.pmp;

import com.adventnet.passtrix.EventLoggingUtils;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Passes key manager audit entries (PKIAudit rows) on to the configured event logging, the way
 * the user and resource audits are passed on.
 */
public class PMPKeysAudit {
    private static final Logger LOGGER = Logger.getLogger(PMPKeysAudit.class.getName());
    private static final PMPKeysAudit INSTANCE = new PMPKeysAudit();

    private PMPKeysAudit() {
    }

    public static PMPKeysAudit getInstance() {
        return INSTANCE;
    }

    /**
     * isGroupNotify with groupDetails and groupCount describe a notification that stands for a
     * group of entries; a single entry passes false, null and 0.
     */
    public void notifyKeysAudit(String userName, Long time, String operationType, Long operationTypeId, String description, boolean isGroupNotify, Object groupDetails, long groupCount) {
        notify("PKIAudit", userName, time, operationType, operationTypeId, description, isGroupNotify, groupCount);
    }

    /** The same for the key manager product's own audit. */
    public void notifyKeysAuditKMP(String userName, Long time, String operationType, Long operationTypeId, String description, boolean isGroupNotify, Object groupDetails, long groupCount) {
        notify("KMPAudit", userName, time, operationType, operationTypeId, description, isGroupNotify, groupCount);
    }

    private void notify(String auditType, String userName, Long time, String operationType, Long operationTypeId, String description, boolean isGroupNotify, long groupCount) {
        try {
            // A group notification appends the count, so "Key rotated" with groupCount 3 becomes
            // "Key rotated (3)"; a single entry keeps its description unchanged.
            String reason = isGroupNotify ? description + " (" + groupCount + ")" : description;
            // The arguments are filled into the placeholders by MessageFormat when the handler
            // formats the record, so an operationTypeId of 1234 appears as "1,234" in an English
            // locale.
            LOGGER.log(Level.INFO, "{0} {1} ({2}) by {3}: {4}", new Object[]{auditType, operationType, operationTypeId, userName, reason});
            if (EventLoggingUtils.isSyslogConfigured()) {
                // A null time falls back to the current time, and Timestamp.toString renders it as
                // yyyy-mm-dd hh:mm:ss.fffffffff.
                String operatedTime = new Timestamp(time == null ? System.currentTimeMillis() : time).toString();
                // Three fixed N/A values fill the slots a key audit has no value for, userName is
                // passed twice, and auditType goes last.
                EventLoggingUtils.sendSyslogMessage(operationType, userName, operatedTime, "N/A", "N/A", "N/A", reason, userName, auditType);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while notifying keys audit", ex);
        }
    }
}
