/*
 * Records key and certificate manager operations through one shared instance. populatePKIAudit and
 * populateBulkPKIAudit unpack audit maps into addPKIAudit, which saves a PKIAudit row. For
 * operations on neither PKIOperations list, addPKIAudit then builds a localized description and
 * forwards it to PMPKeysAudit. setAuditReason edits a saved row by its id, and
 * getLoggedInUserCriteriaForPMP_KMPExceptAdmin narrows a query to the logged-in user's own rows.
 */
package com.calvodex.pki.api.impl;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.pmp.PMPKeysAudit;
import com.calvodex.pki.util.PKIClientUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The key and certificate manager's audit trail: one PKIAudit row per operation (its user, the
 * operation, the reason as an i18n key and the key_params it applies to), passed on to the event
 * logging unless the operation is one notified only in groups or never.
 */
public class AuditAPI
{
    private static final AuditAPI INSTANCE = new AuditAPI();

    public static AuditAPI getInstance()
    {
        return INSTANCE;
    }

    /** Audits auditMap's userName, operation (PKIOperations.AuditTypes), reason and key_params. */
    public void populatePKIAudit(HashMap auditMap) throws Exception
    {
        // Missing map entries become nulls; an operation entry that is not an AuditTypes value
        // makes the cast throw ClassCastException.
        addPKIAudit((String) auditMap.get("userName"), (PKIOperations.AuditTypes) auditMap.get("operation"), (String) auditMap.get("reason"), (String) auditMap.get("key_params"));
    }

    public void populateBulkPKIAudit(List<HashMap> auditList) throws Exception
    {
        // Maps are audited in list order; an exception stops the loop, and rows already saved for
        // earlier maps stay.
        for (HashMap auditMap : auditList) {
            populatePKIAudit(auditMap);
        }
    }

    /** Writes one audit row and returns its id. */
    public Long addPKIAudit(String userName, PKIOperations.AuditTypes operation, String reason, String keyParams) throws Exception
    {
        // One timestamp is used for both the stored row and the notification, so both carry the
        // same time.
        long time = System.currentTimeMillis();
        Row row = new Row("PKIAudit");
        row.set("USERNAME", userName);
        // A null operation still saves a row with empty operation columns, but it skips the
        // notification below.
        row.set("OPERATION_ID", operation == null ? null : operation.operationId);
        row.set("OPERATIONTYPE", operation == null ? null : operation.name());
        row.set("REASON", reason);
        row.set("KEY_PARAMS", keyParams);
        row.set("OPERATIONAUDITTIME", time);
        DataObject dobj = PersistenceHandler.getNewDO();
        dobj.addRow(row);
        // The row is saved before any notification is tried, so a failing notification still
        // leaves the audit row in place.
        PersistenceHandler.update(dobj);
        // AGENT and AGENT_GET_STORESLIST are never notified here, and neither are the two Let's
        // Encrypt push operations; both exclusions come from the PKIOperations lists.
        if (operation != null && !PKIOperations.getSkipAuditNotifyList().contains(operation.operationId) && !PKIOperations.auditoperationsGroupNotifyList().contains(operation.operationId)) {
            // reason is an i18n key and keyParams holds its arguments joined by "::"; for example,
            // keyParams "web1::root" gives the arguments {"web1", "root"}. Without a reason the
            // description is empty.
            String description = reason == null ? "" : I18N.getMsg(reason, keyParams == null ? new Object[0] : (Object[]) keyParams.split("::"));
            // PKIClientUtil.isKMP decides which PMPKeysAudit entry point receives the same values.
            if (PKIClientUtil.isKMP) {
                PMPKeysAudit.getInstance().notifyKeysAuditKMP(userName, time, operation.name(), operation.operationId, description, false, null, 0L);
            } else {
                PMPKeysAudit.getInstance().notifyKeysAudit(userName, time, operation.name(), operation.operationId, description, false, null, 0L);
            }
        }
        // The id is read from the row after the row has been saved.
        return (Long) row.get("AUDITID");
    }

    /** Sets the reason (and, when given, the key_params) of audit row auditId. */
    public void setAuditReason(String auditId, String reason, String keyParams) throws Exception
    {
        // auditId is trimmed before parsing, so " 42 " works; text that is not a number throws
        // NumberFormatException.
        DataObject dobj = PersistenceHandler.getObjects("PKIAudit", "AUDITID", Long.valueOf(auditId.trim()));
        Row row = dobj.getFirstRow("PKIAudit");
        if (row == null) {
            return;
        }
        row.set("REASON", reason);
        // A null keyParams keeps the stored parameters, but reason is always replaced, even with
        // null.
        if (keyParams != null) {
            row.set("KEY_PARAMS", keyParams);
        }
        dobj.updateRow(row);
        PersistenceHandler.update(dobj);
    }

    /**
     * The criteria limited to rows of the logged-in user (userColumn holds a user id), unless the
     * user is an administrator, who sees every row.
     */
    public Criteria getLoggedInUserCriteriaForPMP_KMPExceptAdmin(Criteria criteria, Column userColumn)
    {
        Credential credential = AuthUtil.getUserCredential();
        // An administrator gets the caller's criteria back unchanged, which may be null.
        if (credential != null && credential.getRoles().contains("Administrator")) {
            return criteria;
        }
        // Without a credential the filter uses user id -1; when the caller gives criteria, they
        // are ANDed with this user filter, otherwise the user filter is used alone.
        Criteria own = new Criteria(userColumn, credential == null ? -1L : credential.getUserId(), QueryConstants.EQUAL);
        return criteria == null ? own : criteria.and(own);
    }
}
