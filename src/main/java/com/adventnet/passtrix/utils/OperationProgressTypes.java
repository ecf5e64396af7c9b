package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

/**
 * The progress of long operations that may stop part way, kept so the state an operation reached
 * is known afterwards: one Ptrx_Configuration row per operation and entity, CONFKEY
 * "&lt;operation&gt;_PROGRESS_&lt;id&gt;" with the state name as CONFVALUE.
 */
public class OperationProgressTypes
{
    /** The recorded state of one operation on one entity. */
    public static class OperationProgress
    {
        private final String confKey;
        private String state;

        public OperationProgress(String operation, Long entityId, String state)
        {
            this.confKey = operation + "_PROGRESS_" + entityId;
            this.state = state;
        }

        public String getState()
        {
            return state;
        }

        /** Stores the current state (replacing one stored before). */
        public void recordProgress() throws DataAccessException
        {
            Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), confKey, 0);
            DataObject data = DataAccess.get("Ptrx_Configuration", crit);
            if (data.containsTable("Ptrx_Configuration")) {
                Row row = data.getFirstRow("Ptrx_Configuration");
                row.set("CONFVALUE", state);
                data.updateRow(row);
                DataAccess.update(data);
            } else {
                Row row = new Row("Ptrx_Configuration");
                row.set("CONFKEY", confKey);
                row.set("CONFVALUE", state);
                DataObject added = new WritableDataObject();
                added.addRow(row);
                DataAccess.add(added);
            }
        }

        public void updateProgress(String newState) throws DataAccessException
        {
            this.state = newState;
            recordProgress();
        }
    }

    /** The deletion of an organization, by its state names (DeleteOrganization.DeleteState). */
    public static class DeleteOrganizationOperationProgress extends OperationProgress
    {
        public DeleteOrganizationOperationProgress(Long organizationId, String state)
        {
            super("DELETE_ORGANIZATION", organizationId, state);
        }
    }
}
