/*
 * Copies JDBC property rows and database configuration rows from the MSP organization into client
 * organizations. Each public method reads the MSP data once through the MSP org id. It replaces
 * the primary keys with UniqueValueHolder placeholders and clears the pending operations. Then,
 * once per client org, it clones that data and swaps placeholders for the ids of matching client
 * rows. It diffs the client's current rows against the result, persists that diff, and audits it
 * when non-empty. Database configuration replication runs only when the MSP setting
 * REPLICATE_RESOURCETYPE_DBATTR is on.
 */
package com.adventnet.passtrix.dbconf.util;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersistenceUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.UniqueValueHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class ReplicationUtil {
    private static Logger log = Logger.getLogger(ReplicationUtil.class.getName());

    /**
     * Ptrx_JDBCProperties rows are matched between orgs by KEY, DEFAULT_VALUE and PROPERTY_TYPE
     * together, not by PROPERTY_ID. A row differing in any of the three has no client match.
     */
    public static class JDBCPropertyReplication {

        /**
         * The MSP rows are read and stripped once, before the loop. Each org then works on its own
         * clone, so ids written for one org do not carry into the next. An empty array only
         * performs the read.
         */
        public static void replicateJDBCPropertiesToClientOrgs(Long[] clientOrgIds) throws Exception {
            DataObject strippedDataObject = stripPKFromJDBCPropertyDO(getOrgJDBCPropertiesDetails());

            for (Long clientOrgId : clientOrgIds) {
                // The lambda's result is ignored, so it returns null.
                OrganizationUtil.doThisForGivenOrg(_unused -> {
                    updateProcessedJDBCPropertyDO(strippedDataObject);
                    return null;
                }, clientOrgId);
            }
        }

        public static void replicateJDBCPropertiesToAllClientOrgs() throws Exception {
            DataObject strippedDataObject = stripPKFromJDBCPropertyDO(getOrgJDBCPropertiesDetails());

            OrganizationUtil.doThisForAllClientOrg(_unused -> {
                updateProcessedJDBCPropertyDO(strippedDataObject);
                return null;
            });
        }

        /**
         * This works in place, since stripped is the same object as original. Each PROPERTY_ID
         * becomes a fresh UniqueValueHolder, and clearOperations drops the change records those
         * sets produced.
         */
        private static DataObject stripPKFromJDBCPropertyDO(DataObject original) throws DataAccessException, MetaDataException {
            DataObject stripped = original;
            Iterator<Row> itr = stripped.getRows("Ptrx_JDBCProperties");
            Row currentResourceTypeRow = null;
            UniqueValueHolder uvh = null;
            while (itr.hasNext()) {
                currentResourceTypeRow = itr.next();
                uvh = PersistenceUtil.getUVHValueForColumn("Ptrx_JDBCProperties", "PROPERTY_ID");
                currentResourceTypeRow.set("PROPERTY_ID", uvh);
            }
            ((WritableDataObject) stripped).clearOperations();
            return stripped;
        }

        private static void updateProcessedJDBCPropertyDO(DataObject strippedOriginal) throws Exception {
            // The clone is needed because strippedOriginal is shared by every org's call and the
            // next step overwrites its PROPERTY_IDs.
            DataObject strippedDataObject = (DataObject) strippedOriginal.clone();
            DataObject clientsJDBCPropertiesDO = PersistenceHandler.getObjects("Ptrx_JDBCProperties", null);

            // With no MSP DO, each row is matched by its own key triple. With the flag false,
            // unmatched rows keep their placeholder id instead of being removed.
            pushRetrievedPKIntoJDBCPropertyDO("Ptrx_JDBCProperties", strippedDataObject, null, clientsJDBCPropertiesDO, false);

            ((WritableDataObject) strippedDataObject).clearOperations();

            // The diff runs from the client's current rows to the processed MSP rows, and that
            // diff is what gets persisted. The audit runs only when the diff has content.
            DataObject clonedDO = clientsJDBCPropertiesDO.diff(strippedDataObject);
            PersistenceUtil.persistence.update(clonedDO);
            if (!clonedDO.isEmpty()) {
                auditReplicatedJDBCProperties(clonedDO);
            }

        }

        /**
         * Each row in tableName gets the PROPERTY_ID of the client property with the same KEY,
         * DEFAULT_VALUE and PROPERTY_TYPE. For mapping rows with an MSP DO, the triple comes from
         * the MSP property the row still points at. For example, a mapping row with PROPERTY_ID 5
         * finds MSP property 5; if its triple matches client property 12, the row's PROPERTY_ID
         * becomes 12.
         */
        private static DataObject pushRetrievedPKIntoJDBCPropertyDO(String tableName, DataObject toBeUpdatedStrippedJDBCPropertyDO, DataObject mspJdbcPropertyDO, DataObject clientJdbcPropertyDO, boolean isDeleteRowNotInClientOrg) throws Exception {
            Iterator<Row> itr = toBeUpdatedStrippedJDBCPropertyDO.getRows(tableName);
            Row propertyRow = null, client_row = null, msp_row = null;
            Criteria propertyCriteria = null;
            // With no client DO passed, Ptrx_JDBCProperties is read here, without criteria, in
            // whatever org context the caller runs in.
            if (null == clientJdbcPropertyDO) {
                clientJdbcPropertyDO = PersistenceHandler.getObjects("Ptrx_JDBCProperties", null);
            }
            while (itr.hasNext()) {
                propertyRow = itr.next();
                if (null != mspJdbcPropertyDO && "Ptrx_DatabasePropertiesMapping".equals(tableName)) {
                    msp_row = mspJdbcPropertyDO.getRow("Ptrx_JDBCProperties", new Criteria(
                            Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_ID"), propertyRow.getLong("PROPERTY_ID"), QueryConstants.EQUAL));
                } else {
                    msp_row = propertyRow;
                }
                propertyCriteria = new Criteria(
                        Column.getColumn("Ptrx_JDBCProperties", "KEY"), msp_row.get("KEY"), QueryConstants.EQUAL);
                propertyCriteria = propertyCriteria.and(new Criteria(
                                Column.getColumn("Ptrx_JDBCProperties", "DEFAULT_VALUE"), msp_row.get("DEFAULT_VALUE"),
                                QueryConstants.EQUAL));
                propertyCriteria = propertyCriteria.and(new Criteria(
                                Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_TYPE"), msp_row.get("PROPERTY_TYPE"),
                                QueryConstants.EQUAL));
                client_row = clientJdbcPropertyDO.getRow("Ptrx_JDBCProperties", propertyCriteria);

                // A row with no client match keeps its id unless the delete flag is set.
                if (client_row != null) {
                    propertyRow.set("PROPERTY_ID", client_row.getLong("PROPERTY_ID"));
                } else if (isDeleteRowNotInClientOrg) {
                    // the flag is only set when replicating database configurations, not plain JDBC properties
                    itr.remove();// removes propertyRow from toBeUpdatedStrippedJDBCPropertyDO's iteration
                    toBeUpdatedStrippedJDBCPropertyDO.deleteRow(propertyRow);
                }
            }
            return toBeUpdatedStrippedJDBCPropertyDO;
        }

        private static void auditReplicatedJDBCProperties(DataObject clonedDO) throws Exception {
            // The two nulls and the replication message are passed unchanged to
            // DBConfigurationUtil.auditUpdatedJDBCProperties.
            DBConfigurationUtil.auditUpdatedJDBCProperties(clonedDO, null, null, I18NUtil.getMsg("java.dbConf.Jdbc_Property_Added_Replication"));
        }

        private static DataObject getOrgJDBCPropertiesDetails() throws Exception {
            return getOrgJDBCPropertiesDetails(null);
        }

        private static DataObject getOrgJDBCPropertiesDetails(Long orgId) throws Exception {
            // A null orgId means the MSP org, so the no-argument overload always reads MSP data.
            if (orgId == null) {
                orgId = MSPUtil.getMSPOrgId();
            }
            return (DataObject) OrganizationUtil.doThisForGivenOrg(_unused -> getJDBCPropertiesDetails(), orgId);
        }

        private static DataObject getJDBCPropertiesDetails() throws Exception {
            return getJDBCPropertiesDetails(null);
        }

        private static DataObject getJDBCPropertiesDetails(Criteria crit) throws Exception {
            DataObject retObj = null;
            retObj = PersistenceHandler.getObjects("Ptrx_JDBCProperties", crit);
            return retObj;
        }

    }

    /**
     * Replicates Ptrx_DatabaseConf rows with their Ptrx_DatabasePropertiesMapping child rows.
     * Resource types are matched across orgs by OPERATINGSYSTEM name, because OSIDs may differ
     * between orgs.
     */
    public static class DBAttributeReplication {
        public static boolean isDBConfReplicateAcrossOrgSettingsEnabled() {
            return MSPUtil.getMSPConfiguration("REPLICATE_RESOURCETYPE_DBATTR");
        }

        public static void replicateDBConfToClientOrgs(Long[] clientOrgIds) throws Exception {
            // When the MSP setting is off, nothing is read or written.
            if (!isDBConfReplicateAcrossOrgSettingsEnabled()) {
                return;
            }
            DataObject strippedDataObject = stripPKFromDBConfDO(getOrgDBConfDetails(null));
            // The MSP JDBC properties let mapping rows be matched by property key triple. The MSP
            // resource types let each conf's TYPEID be turned into an OS name.
            DataObject mspJDBCProperties = JDBCPropertyReplication.getOrgJDBCPropertiesDetails(null);
            DataObject mspDBResourceTypes = getDBResourceTypes();

            for (Long clientOrgId : clientOrgIds) {
                OrganizationUtil.doThisForGivenOrg(_unused -> {
                    updateProcessedDBConfDO(strippedDataObject, mspJDBCProperties, mspDBResourceTypes);
                    return null;
                }, clientOrgId);
            }
        }

        public static void replicateDBConfToAllClientOrgs() throws Exception {
            if (!isDBConfReplicateAcrossOrgSettingsEnabled()) {
                return;
            }
            DataObject strippedDataObject = stripPKFromDBConfDO(getOrgDBConfDetails(null));
            DataObject mspJDBCProperties = JDBCPropertyReplication.getOrgJDBCPropertiesDetails(null);
            DataObject mspDBResourceTypes = getDBResourceTypes();

            OrganizationUtil.doThisForAllClientOrg(_unused -> {
                updateProcessedDBConfDO(strippedDataObject, mspJDBCProperties, mspDBResourceTypes);
                return null;
            });

            // JDBC properties are replicated after the configurations, and only in this all-orgs
            // variant. Mapping rows are matched against each client's properties as they were
            // before this call. A mapping whose property the client lacked at that point has
            // already been dropped.
            JDBCPropertyReplication.replicateJDBCPropertiesToAllClientOrgs();
        }

        /**
         * Works in place on original. For each conf row, one CONF_ID placeholder is shared by the
         * conf row and each of its mapping rows, so the parent-child link holds. Each mapping row
         * also gets its own PROPERTY_MAP_ID placeholder. The mapping rows' PROPERTY_ID stays as
         * the MSP id, which the property matching later needs.
         */
        private static DataObject stripPKFromDBConfDO(DataObject original) throws DataAccessException, MetaDataException {
            DataObject stripped = original;
            Iterator<Row> itr = stripped.getRows("Ptrx_DatabaseConf");
            List<String> tableList = stripped.getTableNames();
            Row currentDBConfRow = null, temp = null;
            UniqueValueHolder uvh = null, uvhForMap = null;
            while (itr.hasNext()) {
                currentDBConfRow = itr.next();
                uvh = PersistenceUtil.getUVHValueForColumn("Ptrx_DatabaseConf", "CONF_ID");
                for (String tableName : tableList) {
                    Iterator<Row> tableIterator = stripped.getRows(tableName, currentDBConfRow);
                    while (tableIterator.hasNext()) {
                        temp = tableIterator.next();
                        if (tableName.equals("Ptrx_DatabasePropertiesMapping")) {
                            uvhForMap = PersistenceUtil.getUVHValueForColumn("Ptrx_DatabasePropertiesMapping",
                                    "PROPERTY_MAP_ID");
                            temp.set("PROPERTY_MAP_ID", uvhForMap);
                            temp.set("CONF_ID", uvh);
                        }
                    }
                }
                // The conf row's own CONF_ID is set only after its related rows have been fetched
                // through it.
                currentDBConfRow.set("CONF_ID", uvh);
            }
            ((WritableDataObject) stripped).clearOperations();
            return stripped;
        }

        private static void updateProcessedDBConfDO(DataObject stippedOriginal, DataObject mspJDBCProperties, DataObject mspDBResourceTypes) throws Exception {
            // The clone keeps the shared stripped data unchanged for the next client org.
            DataObject strippedDataObject = (DataObject) stippedOriginal.clone();
            DataObject clientsDBConfDO = getDBConfDetails();
            // The processed result is the clone itself, changed in place, so the return value is
            // not needed.
            pushRetrievedPKIntoDBConfDO(strippedDataObject, mspDBResourceTypes, mspJDBCProperties, clientsDBConfDO);

            ((WritableDataObject) strippedDataObject).clearOperations();

            // The diff runs from the client's current configurations to the processed MSP ones,
            // and that diff is persisted. Rows are audited only when it is non-empty.
            DataObject clonedDO = clientsDBConfDO.diff(strippedDataObject);
            PersistenceUtil.persistence.update(clonedDO);
            if (!clonedDO.isEmpty()) {
                auditReplicatedDBConf(clonedDO);
            }
        }

        /**
         * First, mapping rows get client PROPERTY_IDs, and mappings whose property the client
         * lacks are deleted. Then each conf's TYPEID is translated by OS name. For example, MSP
         * TYPEID 7 may name an OS that has OSID 9 in the client, so TYPEID becomes 9. A conf whose
         * OS the client lacks is deleted. When the client already has a conf for that type, the
         * conf and its mappings take the client's CONF_ID. Otherwise the placeholders stay.
         */
        private static DataObject pushRetrievedPKIntoDBConfDO(DataObject toBeUpdatedStrippedDBConfDO, DataObject mspDBResourceTypes, DataObject mspJDBCProperties, DataObject clientDBConfDO) throws Exception {
            Iterator<Row> itr = toBeUpdatedStrippedDBConfDO.getRows("Ptrx_DatabaseConf");
            List<String> tableList = toBeUpdatedStrippedDBConfDO.getTableNames();
            // This read runs inside the client org's call, so it gives the client's resource
            // types, unlike the MSP ones passed in.
            DataObject clientDBResourceTypes = getDBResourceTypes();
            String mspOsName = null;
            Long clientOsId = 0L, clientConfId = null;
            Row currentConfRow = null, temp = null, clientRow = null;
            Criteria propertyMapCriteria = null;
            // The return value is ignored because the rows are changed in place in
            // toBeUpdatedStrippedDBConfDO.
            JDBCPropertyReplication.pushRetrievedPKIntoJDBCPropertyDO("Ptrx_DatabasePropertiesMapping", toBeUpdatedStrippedDBConfDO, mspJDBCProperties, null, true);

            while (itr.hasNext()) {
                currentConfRow = itr.next();
                mspOsName = mspDBResourceTypes.getRow("Ptrx_ResourceSystem",
                        new Criteria(Column.getColumn("Ptrx_ResourceSystem", "OSID"), currentConfRow.get("TYPEID"),
                                QueryConstants.EQUAL)).getString("OPERATINGSYSTEM");
                clientRow = clientDBResourceTypes.getRow("Ptrx_ResourceSystem",
                        new Criteria(Column.getColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), mspOsName,
                                QueryConstants.EQUAL));
                if (clientRow == null) {
                    // The continue skips the child-row processing for this conf.
                    toBeUpdatedStrippedDBConfDO.deleteRow(currentConfRow);
                    continue;
                } else {
                    clientOsId = clientRow.getLong("OSID");
                    currentConfRow.set("TYPEID", clientOsId);
                    // clientRow is reused here to hold the client's conf row for this TYPEID.
                    // Below, a non-null value means the client already has a conf for this type.
                    clientRow = clientDBConfDO.getRow("Ptrx_DatabaseConf",
                            new Criteria(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"), clientOsId, QueryConstants.EQUAL));
                    // clientConfId is null when the client has no conf for this type. The updates
                    // below run only when clientRow is non-null, so they never write that null.
                    clientConfId = null != clientRow ? clientRow.getLong("CONF_ID") : null;
                }

                // Conf rows are collected here and given CONF_ID only after every table's related
                // rows have been fetched through currentConfRow.
                List<Row> storingRowsReferences = new ArrayList<>(tableList.size());
                for (String tableName : tableList) {
                    Iterator<Row> tableIterator = toBeUpdatedStrippedDBConfDO.getRows(tableName, currentConfRow);
                    while (tableIterator.hasNext()) {
                        temp = tableIterator.next();
                        // With no client conf for this type, mapping rows keep the CONF_ID
                        // placeholder they share with their conf row.
                        if ("Ptrx_DatabasePropertiesMapping".equals(tableName) && clientRow != null) {
                            temp.set("CONF_ID", clientConfId);
                            propertyMapCriteria = new Criteria(Column.getColumn("Ptrx_DatabasePropertiesMapping", "PROPERTY_ID"), temp.getLong("PROPERTY_ID"), QueryConstants.EQUAL);
                            propertyMapCriteria = propertyMapCriteria.and(new Criteria(Column.getColumn("Ptrx_DatabasePropertiesMapping", "CONF_ID"), clientConfId, QueryConstants.EQUAL));
                            // When the client conf already maps this PROPERTY_ID, the client's
                            // PROPERTY_MAP_ID is reused instead of the placeholder.
                            Row clientMapRow = clientDBConfDO.getRow("Ptrx_DatabasePropertiesMapping", propertyMapCriteria);
                            if (clientMapRow != null) {
                                temp.set("PROPERTY_MAP_ID", clientMapRow.getLong("PROPERTY_MAP_ID"));
                            }
                        } else if ("Ptrx_DatabaseConf".equals(tableName) && clientRow != null) {
                            storingRowsReferences.add(temp);
                        }
                    }
                }
                for (Row rowReference : storingRowsReferences) {
                    rowReference.set("CONF_ID", clientConfId);
                }
            }
            return toBeUpdatedStrippedDBConfDO;
        }

        /**
         * Writes one audit entry per Ptrx_DatabaseConf row in the diff, named after the OS of
         * its TYPEID and attributed to "System" on localhost.
         */
        private static void auditReplicatedDBConf(DataObject dbConfDO) throws Exception {
            Iterator<Row> propItr = dbConfDO.getRows("Ptrx_DatabaseConf");
            while (propItr.hasNext()) {
                Long osId = propItr.next().getLong("TYPEID");
                PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type") + " : " + PMPUtils.getOSName(osId),
                        I18NUserUtil.getMsg("java.AddAccountAction.NA"), "System", "localhost",
                        AuditConstants.resourceTypeDBConfigurationModified,
                        I18NUserUtil.getMsg("java.dbConf.Database_Properties_Added_Replication"));
            }
        }

        private static DataObject getOrgDBConfDetails(Long orgId) throws Exception {
            if (orgId == null) {
                orgId = MSPUtil.getMSPOrgId();
            }
            return (DataObject) OrganizationUtil.doThisForGivenOrg(_unused -> getDBConfDetails(), orgId);
        }

        private static DataObject getDBConfDetails() throws Exception {
            return getDBConfDetails(null);
        }

        /**
         * The left join brings each conf row together with its mapping rows. Only conf rows whose
         * RESOURCEID is matched against null are read, and a passed criteria is ANDed with that
         * condition.
         */
        private static DataObject getDBConfDetails(Criteria crit) throws Exception {
            DataObject retObj = null;
            SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_DatabaseConf"));
            query.addSelectColumn(Column.getColumn(null, "*"));
            query.addJoin(new Join("Ptrx_DatabaseConf", "Ptrx_DatabasePropertiesMapping", new String[] {"CONF_ID"}, new String[] {"CONF_ID"}, Join.LEFT_JOIN));
            if (crit == null) {
                crit = new Criteria(Column.getColumn("Ptrx_DatabaseConf", "RESOURCEID"), null, QueryConstants.EQUAL);
            } else {
                crit = crit.and(new Criteria(Column.getColumn("Ptrx_DatabaseConf", "RESOURCEID"), null, QueryConstants.EQUAL));
            }
            query.setCriteria(crit);
            retObj = PersistenceHandler.persistence.get(query);

            return retObj;
        }

        private static DataObject getDBResourceTypes() throws Exception {
            // Rows with CATEGORY "database" are read in whichever org the caller runs in. It is
            // called once for the MSP before the loops and once per client inside
            // pushRetrievedPKIntoDBConfDO.
            Criteria crit = new Criteria(Column.getColumn("Ptrx_ResourceSystem", "CATEGORY"), "database",
                    QueryConstants.EQUAL);
            DataObject retObj = null;
            retObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", crit);
            return retObj;
        }

    }
}
