/*
 * Deletes one or more organizations by running each one through a resumable sequence of states,
 * and records the state reached after each step so that a partial failure leaves a trace. The
 * outer method builds one DeleteOrganizationInstance per id. Its constructor refuses the MSP org
 * and records the starting state. performDelete then enters a fall-through switch at that state
 * and runs the remaining steps in order: it clears the org's id range from every table listed in
 * Ptrx_MSPSeggregatedTables, drops or HA-handles the org's template table instances, removes its
 * configuration keys and finally deletes its row in Ptrx_OrganizationDetails. Results are gathered
 * into a JSON object of succeeded and failed org names.
 */
package com.adventnet.passtrix.organization;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.OperationProgressTypes;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * This calss provides utility methods to delete an organization and the other tables linked to it
 *
 */
public class DeleteOrganization {
    public static final Logger LOG = Logger.getLogger(DeleteOrganization.class.getName());

    /**
     * This corresponds to the states of deletion process.
     *
     */
    public static enum DeleteState {
        /**
         * This state can be used when a new delete process is started.
         */
        QUEUED,
        /**
         * Constants are declared in the order performDelete runs its steps, and each name is
         * stored as the progress value once that step completes, so reordering them changes what a
         * resumed deletion runs.
         */
        STARTED,
        TEMPLATE_TABLES_PARTITION_DATA_DELETE,
        TEMPLATE_TABLES_SEPARATE_TABLE_DELETE,
        REMOVE_CONFIGURATION_SETTINGS,
        ENDED;
    }

    /**
     * This method can be used to delete an organization. The operation of deleting an org ranges
     * from deleting the org data in the seggregated tables, dropping the org's template table instances,
     * deleting the org's entries in PTRX_CONFIGURATION and finally deleting the org details in PTRX_ORGANIZATIONDETAILS.<br/>
     * As many tables are involved, the deletion may fail part way. The progress of each state is recorded
     * so that the state a deletion has reached is known.
     * @param orgIdToBeDeleted
     * @return the success and failure org names in JSON format.
     */
    public static JSONObject deleteOrganization(Long orgIdToBeDeleted) {
        // A null id returns null rather than a JSON object with empty lists.
        if (orgIdToBeDeleted == null) {
            return null;
        }
        return deleteOrganization(new Long[]{orgIdToBeDeleted});
    }



    public static JSONObject deleteOrganization(Long[] orgIdsToBeDeleted) {
        if (orgIdsToBeDeleted == null) {
            return null;
        }
        // Names are fetched once, before any org row is removed; an id missing from this map adds
        // a null entry to the result lists.
        Map<Long, String> orgNames = OrganizationUtil.getInstance().getOrganizationNames();
        JSONObject json = new JSONObject();
        List<String> successOrg = new ArrayList(2);
        List<String> failureOrg = new ArrayList(2);
        for (Long orgId : orgIdsToBeDeleted) {
            try {
                // Each id gets a fresh instance starting at QUEUED; false means a step threw and
                // was logged inside performDelete.
                if (new DeleteOrganizationInstance(orgId).performDelete()) {
                    successOrg.add(orgNames.get(orgId));
                } else {
                    failureOrg.add(orgNames.get(orgId));
                }
            } catch (IllegalArgumentException iae) {
                LOG.severe(iae.getMessage());
                failureOrg.add(orgNames.get(orgId));
            }

        }
        // Example: deleting ids 5 and 7 where 7 fails gives SUCCESS holding the name of 5 and
        // FAILURE holding the name of 7.
        json.put("SUCCESS", successOrg);
        json.put("FAILURE", failureOrg);
        return json;
    }

    /**
     * Holds one org's deletion: the id, the state to start from, and the progress record that each
     * completed step updates.
     */
    final static class DeleteOrganizationInstance {

        public static final Logger LOG = Logger.getLogger(DeleteOrganizationInstance.class.getName());
        /**
         * The toDeleteOrgId
         */
        private final long organizationId;
        private DeleteState deleteState;
        /**
         * Created in the constructor and updated after every step; write failures are logged at
         * INFO and never stop the deletion.
         */
        private OperationProgressTypes.DeleteOrganizationOperationProgress progress;

        private void initState() {

        }

        private DeleteOrganizationInstance() {
            this.organizationId = -1;
        }

        /**
         * @param organizationId
         * @throws IllegalArgumentException if organizationId is the MSP org
         */
        public DeleteOrganizationInstance(long organizationId) throws IllegalArgumentException {
            this(organizationId, DeleteState.QUEUED);
        }

        /**
         * Refuses the MSP org before any progress is recorded, then records the given state as the
         * starting progress; a failure to record is only logged, so construction still succeeds.
         */
        public DeleteOrganizationInstance(long organizationId, DeleteState deleteState) throws IllegalArgumentException {
            if (MSPUtil.getMSPOrgId().equals(organizationId)) {
                LOG.severe("OrganizationId speciifed is : " + organizationId + ". You cannot delete default (MSP) org");
                throw new IllegalArgumentException("Default (MSP) org cannot be deleted");
            }
            this.organizationId = organizationId;
            this.deleteState = deleteState;
            this.progress = new OperationProgressTypes.DeleteOrganizationOperationProgress(Long.valueOf(organizationId), deleteState.name());
            try {
                this.progress.recordProgress();
            } catch (DataAccessException e) {
                LOG.log(Level.INFO, "Cannot record deletion progress :" + e.getMessage(), e);
            }
            LOG.finest("organizationId : " + organizationId);
            LOG.finest("deleteState : " + deleteState);
        }

        /**
         * Entering the switch at the given state skips earlier steps and falls through the rest,
         * with QUEUED landing on default. Example: starting at
         * TEMPLATE_TABLES_SEPARATE_TABLE_DELETE drops template tables, removes conf entries, then
         * deletes the details row. Any exception stops at the failing step, leaves the name of the
         * last completed step as the recorded progress, and returns false.
         */
        public boolean performDelete() {
            try {
                // each state falls through to the remaining states
                switch (this.deleteState) {
                    default:
                        this.recordOperationProgress(DeleteState.QUEUED.name());
                    case STARTED:
                        this.recordOperationProgress(DeleteState.STARTED.name());
                    case TEMPLATE_TABLES_PARTITION_DATA_DELETE: {
                        this.deleteOrgDataInSeggregatedTables();
                        this.recordOperationProgress(DeleteState.TEMPLATE_TABLES_PARTITION_DATA_DELETE.name());
                    }
                    case TEMPLATE_TABLES_SEPARATE_TABLE_DELETE:
                        this.dropOrgTemplateTables();
                        this.recordOperationProgress(DeleteState.TEMPLATE_TABLES_SEPARATE_TABLE_DELETE.name());
                    case REMOVE_CONFIGURATION_SETTINGS:
                        this.removeConfEntriesForOrg();
                        this.recordOperationProgress(DeleteState.REMOVE_CONFIGURATION_SETTINGS.name());
                        break;
                    // ENDED skips every step method, but the details row below is still deleted
                    // and ENDED recorded again.
                    case ENDED:
                        break;
                }
                // Runs for every starting state and after the configuration keys are removed, so
                // the org row goes last.
                this.deleteOrgDetails();
                this.recordOperationProgress(DeleteState.ENDED.name());
                return true;
            } catch (Exception e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
            return false;
        }

        private void recordOperationProgress(String deleteState) {
            try {
                this.progress.updateProgress(deleteState);
            } catch (DataAccessException e) {
                LOG.log(Level.INFO, "Cannot record deletion progress :" + e.getMessage(), e);
            }
        }

        private void deleteOrgDataInSeggregatedTables() throws DataAccessException {
            // The org's id range gives the pair of bounds for the between criteria built below.
            Long[] orgIdRange = MSPUtil.getIdRangeForOrg(this.organizationId);
            LOG.finest("orgIdRange : " + orgIdRange);
            // A null criteria fetches every row; each row names a table and the column whose ids
            // are filtered.
            DataObject seggregatedTablesData = PersistenceHandler.persistence.get("Ptrx_MSPSeggregatedTables", (Criteria) null);
            if (seggregatedTablesData.containsTable("Ptrx_MSPSeggregatedTables")) {
                LOG.finest("seggregatedTablesData has PTRX_MSPSEGGREGATEDTABLES data");
                Iterator<Row> itr = seggregatedTablesData.getRows("Ptrx_MSPSeggregatedTables");
                while (itr.hasNext()) {
                    Row row = itr.next();
                    String tableName = (String) row.get("TABLENAME");
                    String colName = (String) row.get("COLUMNNAME");
                    LOG.finest("tableName, colName : " + tableName + ", " + colName);
                    // 14: between the bounds of the org's id range
                    Criteria crit = new Criteria(Column.getColumn(tableName, colName), orgIdRange, 14);
                    LOG.finest("delete criteria : " + crit);
                    // The delete is handed to OrganizationUtil.doThisForGivenOrg along with this
                    // org's id; the lambda ignores its arguments and returns null.
                    OrganizationUtil.doThisForGivenOrg(varArgs -> {
                        PersistenceHandler.persistence.delete(crit);
                        return null;
                    }, this.organizationId);
                    LOG.finest("data deleted based on criteria");
                }
            }
        }

        private void dropOrgTemplateTables() throws DataAccessException, SQLException {
            // Without a published database, each template table's instance named by the org id
            // string is dropped directly; otherwise the work goes to
            // HAUtils.maintainHAForTemplateTables with false.
            if (!HAUtils.isPMPDatabasePublished()) {
                LOG.finest("isPMPDatabasePublished is false");
                LOG.finest("TEMPLATE_TABLE_HAVING_INDIVIDUAL_INSTANCES : " + MSPConstants.TEMPLATE_TABLE_HAVING_INDIVIDUAL_INSTANCES.toString());
                for (String templateTable : MSPConstants.TEMPLATE_TABLE_HAVING_INDIVIDUAL_INSTANCES) {
                    DataAccess.dropTableInstance(templateTable, String.valueOf(this.organizationId));
                    LOG.finest("Drop table instance completed for " + templateTable);
                }
            } else {
                LOG.finest("isPMPDatabasePublished is true");
                HAUtils.maintainHAForTemplateTables(this.organizationId, false);
            }

        }

        private void removeConfEntriesForOrg() throws DataAccessException {
            // Derives this org's keys from the MSP configuration key list, then deletes
            // Ptrx_Configuration rows by CONFKEY against that key array.
            String[] orgConfKeys = OrganizationUtil.getOrgConfKeys(MSPConstants.mspConfKeys, this.organizationId);
            PersistenceHandler.persistence.delete(new Criteria(Column.getColumn("Ptrx_Configuration", "CONFKEY"), orgConfKeys, 8));
            LOG.finest("configuration values deleted for the following org conf keys " + orgConfKeys);
        }

        private void deleteOrgDetails() throws DataAccessException {
            // Deletes the org's row by ORGANIZATIONID; performDelete calls this after all other
            // steps.
            PersistenceHandler.persistence.delete(new Criteria(Column.getColumn("Ptrx_OrganizationDetails", "ORGANIZATIONID"), Long.valueOf(this.organizationId), 0));
            LOG.finest("Organization details deleted from PTRX_ORGANIZATIONDETAILS table");
        }

    }
}
