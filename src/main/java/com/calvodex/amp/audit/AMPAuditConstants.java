/*
 * OPERATION_TYPE strings for remote connection audits; ALL gathers them so AMPAuditOperationTypes
 * can create a Ptrx_AuditConfiguration row for each and look them up with a single IN query.
 */
package com.calvodex.amp.audit;

/** Operation types of the audits of remote connections, sessions, remote apps and jump servers. */
public class AMPAuditConstants {

    /**
     * The text is what gets stored and matched by equality, so changing a value makes the next
     * fetch create a new configuration row, and the row with the old text drops out of the IN
     * lookup; a new constant must also go into ALL, or it is never registered.
     */
    public static final String CONNECTION_ADDED = "Connection Added";
    public static final String CONNECTION_DELETED = "Connection Deleted";
    public static final String CONNECTION_DELETE_FAILED = "Connection Delete Failed";
    public static final String CONNECTION_TYPE_ASSOCIATED = "Connection Type Associated";
    public static final String IMPORT_CONNECTION_FAILED = "Import Connection Failed";
    public static final String PROXY_CONNECTION_ACCESSED = "Proxy Connection Accessed";
    /**
     * Remote app operations, recorded under the same resource audit type as connection operations.
     */
    public static final String REMOTEAPP_ADD = "Remote App Added";
    public static final String REMOTEAPP_ASSOCIATE = "Remote App Associated";
    /**
     * Session life-cycle types come in started/ended/failed groups for each of own, joined and
     * collaborated sessions, plus a terminate failure.
     */
    public static final String SESSION_STARTED = "Connection Session Started";
    public static final String SESSION_ENDED = "Connection Session Ended";
    public static final String SESSION_FAILED = "Connection Session Failed";
    public static final String SESSION_JOINED = "Connection Session Joined";
    public static final String SESSION_JOIN_ENDED = "Connection Session Join Ended";
    public static final String SESSION_JOIN_FAILED = "Connection Session Join Failed";
    public static final String SESSION_COLLABORATED = "Connection Session Collaborated";
    public static final String SESSION_COLLABORATE_ENDED = "Connection Session Collaboration Ended";
    public static final String SESSION_COLLABORATE_FAILED = "Connection Session Collaboration Failed";
    public static final String SESSION_TERMINATE_FAILED = "Connection Session Terminate Failed";
    /**
     * Jump server states and update outcomes, kept in the same list so they are registered along
     * with the connection types.
     */
    public static final String JUMP_SERVER_RUNNING = "Jump Server Running";
    public static final String JUMP_SERVER_STOPPED = "Jump Server Stopped";
    public static final String JUMP_SERVER_UPDATED = "Jump Server Updated";
    public static final String JUMP_SERVER_UPDATE_FAILED = "Jump Server Update Failed";

    /** Every operation type above, in the order they are listed. */
    public static final String[] ALL = {CONNECTION_ADDED, CONNECTION_DELETED, CONNECTION_DELETE_FAILED, CONNECTION_TYPE_ASSOCIATED,
        IMPORT_CONNECTION_FAILED, PROXY_CONNECTION_ACCESSED, REMOTEAPP_ADD, REMOTEAPP_ASSOCIATE, SESSION_STARTED, SESSION_ENDED,
        SESSION_FAILED, SESSION_JOINED, SESSION_JOIN_ENDED, SESSION_JOIN_FAILED, SESSION_COLLABORATED, SESSION_COLLABORATE_ENDED,
        SESSION_COLLABORATE_FAILED, SESSION_TERMINATE_FAILED, JUMP_SERVER_RUNNING, JUMP_SERVER_STOPPED, JUMP_SERVER_UPDATED,
        JUMP_SERVER_UPDATE_FAILED};
}
