/*
 * Declares the audited operation kinds with their numeric ids, plus the two id lists AuditAPI
 * checks to decide which operations skip per-operation notification.
 */
package com.calvodex.pki.audit;

import java.util.ArrayList;
import java.util.List;

/** The operations the key and certificate manager audits, and which of them send no notification. */
public class PKIOperations
{
    /** Each operation with its id (PKI audit OPERATION_ID). */
    public enum AuditTypes
    {
        ASSOCIATION(1L), CREATE_SSH_KEY(2L), AGENT(3L), AGENT_GET_STORESLIST(4L),
        LETSENCRYPT_PUSHCHALLLENGE_FILE(5L), LETSENCRYPT_PUSHCERTIFICATE_FILE(6L), MSCA_RENEWAL(7L);

        /**
         * The lists are matched with List.contains, which uses Long.equals, so ids match by value
         * and not by identity.
         */
        public final Long operationId;

        AuditTypes(Long operationId)
        {
            this.operationId = operationId;
        }
    }

    /** Operations logged without notification: the agent's own polling. */
    public static List<Long> getSkipAuditNotifyList()
    {
        // A new list is built on every call, so a caller may change it without affecting later
        // calls.
        List<Long> ids = new ArrayList<Long>();
        ids.add(AuditTypes.AGENT.operationId);
        ids.add(AuditTypes.AGENT_GET_STORESLIST.operationId);
        return ids;
    }

    /** Operations notified once for a whole group of them rather than one by one. */
    public static List<Long> auditoperationsGroupNotifyList()
    {
        // Operations in this list are still saved as audit rows by AuditAPI but are not notified
        // one at a time.
        List<Long> ids = new ArrayList<Long>();
        ids.add(AuditTypes.LETSENCRYPT_PUSHCHALLLENGE_FILE.operationId);
        ids.add(AuditTypes.LETSENCRYPT_PUSHCERTIFICATE_FILE.operationId);
        return ids;
    }
}
