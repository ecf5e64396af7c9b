/*
 * Registers the remote connection audit types and republishes their ids in a single pass. First it
 * collects a Ptrx_AuditConfiguration row for each AMPAuditConstants.ALL value that has no
 * ResourceAudit row yet and inserts them together. Then it reloads every row with those operation
 * types and replaces the contents of AuditUtils.OPERATION_TYPES_LIST with their CONF_IDs. Running
 * it again adds nothing new and rebuilds the same list.
 */
package com.calvodex.amp.audit;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** Makes sure each remote connection operation type is an audited resource audit type in the audit configuration, and lists their CONF_IDs in AuditUtils.OPERATION_TYPES_LIST. */
public class AMPAuditOperationTypes {

    public static void fetchAMPOperationTypes() throws Exception {
        DataObject toAdd = PersistenceHandler.getNewDO();
        for (String operation : AMPAuditConstants.ALL) {
            Criteria criteria = new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), operation, QueryConstants.EQUAL)
                    .and(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), "ResourceAudit", QueryConstants.EQUAL));
            // containsTable on the result serves as the "a matching row exists" test.
            if (PersistenceHandler.getObjects("Ptrx_AuditConfiguration", criteria).containsTable("Ptrx_AuditConfiguration")) {
                continue;
            }
            Row row = new Row("Ptrx_AuditConfiguration");
            row.set("OPERATION_TYPE", operation);
            row.set("AUDIT_TYPE", "ResourceAudit");
            // New types are audited but start with every notification channel turned off.
            row.set("ISAUDIT", Boolean.TRUE);
            row.set("ISNOTIFY", Boolean.FALSE);
            row.set("ISSYSLOGNOTIFY", Boolean.FALSE);
            row.set("ISSNMPTRAPNOTIFY", Boolean.FALSE);
            row.set("ISMSPAUDITTYPE", Boolean.FALSE);
            toAdd.addRow(row);
        }
        // The insert is skipped when every type already exists, so an empty add never runs.
        if (toAdd.containsTable("Ptrx_AuditConfiguration")) {
            PersistenceHandler.persistence.add(toAdd);
        }
        // This lookup matches OPERATION_TYPE only, so rows of these types under any audit type are
        // listed.
        DataObject confs = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), AMPAuditConstants.ALL, QueryConstants.IN));
        synchronized (AuditUtils.OPERATION_TYPES_LIST) {
            // The list is emptied and refilled under its own lock, so code that locks the same
            // list never sees it half built; anything else it held is dropped, and CONF_IDs are
            // stored as strings.
            AuditUtils.OPERATION_TYPES_LIST.clear();
            if (confs.containsTable("Ptrx_AuditConfiguration")) {
                java.util.Iterator<Row> rows = confs.getRows("Ptrx_AuditConfiguration");
                while (rows.hasNext()) {
                    AuditUtils.OPERATION_TYPES_LIST.add(String.valueOf(rows.next().get("CONF_ID")));
                }
            }
        }
    }
}
