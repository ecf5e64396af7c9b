/*
 * Static pass-throughs to PersistenceHandler.resourceAudit. connectionAudit and resourceAudit
 * forward the same arguments, and each has an overload with a reason. They hold no state and add
 * nothing before forwarding.
 */
package com.calvodex.amp.audit;

import com.adventnet.passtrix.PersistenceHandler;

/**
 * Audits of remote connections: an entry in the resource audit, the connection (resource) name
 * and account name with who did it, from where, the operation and an optional reason.
 */
public class AMPAuditUtils {

    /**
     * The connection name goes into the resource name argument, so connection audits show up
     * alongside other resource audits.
     */
    public static void connectionAudit(String connectionName, String accountName, String userName, String ipAddress, String operation) {
        PersistenceHandler.resourceAudit(connectionName, accountName, userName, ipAddress, operation);
    }

    public static void connectionAudit(String connectionName, String accountName, String userName, String ipAddress, String operation, String reason) {
        PersistenceHandler.resourceAudit(connectionName, accountName, userName, ipAddress, operation, reason);
    }

    public static void resourceAudit(String resourceName, String accountName, String userName, String ipAddress, String operation) {
        PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, operation);
    }

    public static void resourceAudit(String resourceName, String accountName, String userName, String ipAddress, String operation, String reason) {
        PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, operation, reason);
    }
}
