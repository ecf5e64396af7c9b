/*
 * Reads, saves and compares the JDBC settings for database resource types and for single
 * resources: the driver class, the driver jar, the account discovery and password change queries,
 * and the property rows mapped to each configuration. These settings live in three tables:
 * Ptrx_DatabaseConf, Ptrx_DatabasePropertiesMapping and Ptrx_JDBCProperties. Reads go through
 * getJDBCAttributesDO and then fill one DBAttributes in a fixed order: the chosen configuration
 * row, its mapped properties, and then a connection URL fallback. Writes go through
 * saveDatabaseAttributes, which only edits a DataObject in memory and hands it back for the caller
 * to persist, as approveEditDBAttributes does. The class also manages the driver jar folder under
 * server.home, loads drivers, builds connection strings, and runs the approval flow, whose mail
 * and request creation are queued on the shared SCHEDULER to run one second later.
 */
package com.adventnet.passtrix.dbconf.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.DBAttributes;
import com.adventnet.passtrix.dbconf.DBConfigurationConstants;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.workflow.approval.impl.DataBaseResourceTypeConfRequest;
import com.adventnet.passtrix.workflow.approval.util.RequestTypeUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class DBConfigurationUtil {
    private static Logger logger = Logger.getLogger(DBConfigurationUtil.class.getName());
    
    /**
     * A shared pool of ten threads; sendMail and sendRequests put their work on it with a one
     * second delay, so the calling request thread never waits for mail delivery or request
     * creation.
     */
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    /**
     * The system property naming the server home directory; every driver jar path in this class is
     * resolved beneath it, as lib/DBDrivers/<jar>.
     */
    private static final String SERVER_HOME_STR = "server.home";

    /**
     * Makes sure the driver jar folder exists; mkdirs also creates any missing parent directories,
     * and an existing folder is left untouched.
     */
    public static void createDBDriverFolder() {
        String serverhome = System.getProperty(SERVER_HOME_STR);
        String location = serverhome + File.separator + "lib" + File.separator + "DBDrivers";
        File directory = new File(location);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Lists the jar files in the driver folder as JSON objects. Each object holds the raw name
     * plus copies encoded for an HTML attribute, HTML text and JavaScript, so a page can use
     * whichever fits where it places the name. If the folder is missing, the list is empty.
     */
    public static List<JSONObject> getDriverJarFiles() {
        List<JSONObject> fileNames = new ArrayList<JSONObject>();
        String serverhome = System.getProperty(SERVER_HOME_STR);
        String location = serverhome + File.separator + "lib" + File.separator + "DBDrivers";
        File directory = new File(location);
        if (directory.exists()) {
            // The filter matches the exact lowercase ".jar" suffix, so a file such as "driver.JAR"
            // is not listed; the isFile check below then drops directories whose names end in
            // ".jar".
            File[] files = new File(location).listFiles((dir, name) -> name.endsWith(".jar"));
            for (File file : files) {
                if (file.isFile()) {
                    JSONObject jarJSON = new JSONObject();
                    jarJSON.put("attrEncodedName", IAMEncoder.encodeHTMLAttribute(file.getName()));
                    jarJSON.put("htmlEncodedName", IAMEncoder.encodeHTML(file.getName()));
                    jarJSON.put("jsEncodedName", IAMEncoder.encodeJavaScript(file.getName()));
                    jarJSON.put("jarName", file.getName());
                    fileNames.add(jarJSON);
                }
            }
        }
        return fileNames;
    }

    /**
     * Fetches, in one query, every configuration row that could apply to a resource, each joined
     * to its property mappings and property rows. getJDBCConfiguration later picks one of these
     * rows by priority. On failure the error is logged and null is returned, which
     * getJDBCAttributes treats as "nothing configured".
     */
    private static DataObject getJDBCAttributesDO(Long resourceId, Long osId, Long parent_osId) {
        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_DatabaseConf"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "CONF_ID"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "RESOURCEID"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "CLASSNAME"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "JARFILE"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "CHANGE_PWD_QUERY"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "DISCOVERYQUERY"));
        query.addSelectColumn(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_ID"));
        query.addSelectColumn(Column.getColumn("Ptrx_JDBCProperties", "KEY"));
        query.addSelectColumn(Column.getColumn("Ptrx_JDBCProperties", "DEFAULT_VALUE"));
        query.addSelectColumn(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_TYPE"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabasePropertiesMapping", "PROPERTY_MAP_ID"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabasePropertiesMapping", "PROPERTY_ID"));
        query.addSelectColumn(Column.getColumn("Ptrx_DatabasePropertiesMapping", "CONF_ID"));

        // The resource's own row is matched by RESOURCEID, and the type-level rows by TYPEID
        // against both the type and its parent type. For example, resource 5 of type 12 with
        // parent type 3 fetches RESOURCEID 5 or TYPEID 12 or 3.
        Criteria crit = new Criteria(Column.getColumn("Ptrx_DatabaseConf", "RESOURCEID"), resourceId, 0);
        crit = crit.or(new Criteria(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"), new Long[] { osId, parent_osId }, 8));
        query.setCriteria(crit);

        // The join chain runs configuration to mapping to property, so each mapping row in the
        // result can be resolved to its property row with getRow, as getAddedJDBCProperties does.
        query.addJoin(new Join("Ptrx_DatabaseConf", "Ptrx_DatabasePropertiesMapping", new String[] { "CONF_ID" }, new String[] { "CONF_ID" }, 1));
        query.addJoin(new Join("Ptrx_DatabasePropertiesMapping", "Ptrx_JDBCProperties", new String[] { "PROPERTY_ID" }, new String[] { "PROPERTY_ID" }, 1));

        DataObject dataObj = null;
        try {
            dataObj = PersistenceHandler.persistence.get(query);
        }
        catch (Exception exception) {
            logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
        return dataObj;
    }

    /**
     * Resolves the effective JDBC settings for a resource, or for a type alone when resourceId is
     * -1. If either id is null, or any step throws, the result stays empty or only partly filled;
     * the error is logged and nothing is thrown to the caller. The steps must run in this order,
     * because the property and URL steps rely on the confId chosen in the first step.
     */
    public static DBAttributes getJDBCAttributes(Long resourceId, Long osId) {

        DBAttributes jdbcAttributes = new DBAttributes();
        if (resourceId != null && osId != null) {
            try {
                // With resourceId -1 there is no resource to ask, so the sync type is read from
                // the type id instead.
                String syncType = Long.valueOf(-1L).equals(resourceId) ? ResourceUtils.getSyncType(osId) : PersistenceHandler.getSyncType(resourceId);
                // The parent type id lets a type with no configuration of its own fall back to the
                // configuration stored for the type that matches its sync type.
                Long parent_osId = PasswordResetUtil.getOsIdforGivenSyncType(syncType);
                DataObject dataObj = getJDBCAttributesDO(resourceId, osId, parent_osId);
                if (null != dataObj) {
                    getJDBCConfiguration(resourceId, osId, parent_osId, dataObj, jdbcAttributes);
                    getAddedJDBCProperties(jdbcAttributes.getConfId(), dataObj, jdbcAttributes);
                    // A resource-level configuration may have no URL mapped. In that case the URL
                    // mapped to the type's own configuration is used. This fallback is skipped for
                    // type-level lookups (resourceId -1), since the type row has already been
                    // read.
                    if (jdbcAttributes.getConnectionURLId() == null && !Long.valueOf(-1L).equals(resourceId)) {
                        getConnectionURL(osId, dataObj, jdbcAttributes);
                    }
                }
            }
            catch (Exception exception) {
                logger.log(Level.SEVERE, exception.getMessage(), exception);
            }
        }
        return jdbcAttributes;
    }

    /**
     * Picks one configuration row by priority: the resource's own row first, then the type's row,
     * then the parent type's row. If none of them match, row stays null and the first getter call
     * throws. getJDBCAttributes then logs the error and returns an empty DBAttributes.
     */
    private static void getJDBCConfiguration(Long resourceId, Long osId, Long parent_osId, DataObject dataObj, DBAttributes resultObj) throws DataAccessException {

        if (dataObj.containsTable("Ptrx_DatabaseConf")) {
            Row row = dataObj.getRow("Ptrx_DatabaseConf", new Criteria(Column.getColumn("Ptrx_DatabaseConf", "RESOURCEID"), resourceId, 0));
            if (row == null) {
                row = dataObj.getRow("Ptrx_DatabaseConf", new Criteria(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"), osId, 0));
                if (row == null) {
                    row = dataObj.getRow("Ptrx_DatabaseConf", new Criteria(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"), parent_osId, 0));
                }
            }
            resultObj.setConfId(row.getLong("CONF_ID"));
            resultObj.setDriverClassName(row.getString("CLASSNAME"));
            resultObj.setAccDiscoveryQuery(row.getString("DISCOVERYQUERY"));
            resultObj.setChangePwdQuery(row.getString("CHANGE_PWD_QUERY"));
            resultObj.setDriverJarName(row.getString("JARFILE"));
        }
    }

    /**
     * Splits the property rows mapped to confId into three groups by PROPERTY_TYPE: 0 goes to the
     * connection properties, 1 to the system properties, and 2 sets the connection URL and its id.
     * If several type-2 rows are mapped, the last one read wins, and any other type value is
     * ignored. Ids are kept as strings in lists parallel to the Properties.
     */
    private static void getAddedJDBCProperties(Long confId, DataObject dataObject, DBAttributes resultObj) throws DataAccessException {
        Properties connectionProperties = new Properties();
        Properties systemProperties = new Properties();
        List<String> connectionPropertyIds = new ArrayList<String>();
        List<String> systemPropertyIds = new ArrayList<String>();

        if (dataObject.containsTable("Ptrx_DatabasePropertiesMapping")) {
            Iterator<Row> iterator = dataObject.getRows("Ptrx_DatabasePropertiesMapping", new Criteria(Column.getColumn("Ptrx_DatabasePropertiesMapping", "CONF_ID"), confId, 0));
            while (iterator.hasNext()) {
                Row property_map_row = iterator.next();
                // Using the mapping row itself as the lookup key resolves the property row it was
                // joined to in getJDBCAttributesDO.
                Row property_row = dataObject.getRow("Ptrx_JDBCProperties", property_map_row);
                if (property_row.getLong("PROPERTY_TYPE").longValue() == 0) {
                    connectionProperties.put(property_row.get("KEY"), property_row.get("DEFAULT_VALUE"));
                    connectionPropertyIds.add(property_row.getLong("PROPERTY_ID").toString());
                }
                else if (property_row.getLong("PROPERTY_TYPE").longValue() == 1) {
                    systemProperties.put(property_row.get("KEY"), property_row.get("DEFAULT_VALUE"));
                    systemPropertyIds.add(property_row.getLong("PROPERTY_ID").toString());
                }
                else if (property_row.getLong("PROPERTY_TYPE").longValue() == 2) {
                    resultObj.setConnectionURL(property_row.getString("DEFAULT_VALUE"));
                    resultObj.setConnectionURLId(property_row.getLong("PROPERTY_ID"));
                }
            }
        }
        // Each group is stored only when it is not empty, so a configuration with no properties of
        // a group leaves that group's fields on DBAttributes unset rather than set to empty.
        if (!connectionProperties.isEmpty()) {
            resultObj.setConnectionProperties(connectionProperties);
            resultObj.setConnectionPropertyIds(connectionPropertyIds.toArray(new String[0]));
        }
        if (!systemProperties.isEmpty()) {
            resultObj.setSystemProperties(systemProperties);
            resultObj.setSystemPropertyIds(systemPropertyIds.toArray(new String[0]));
        }
    }

    /**
     * The fallback URL lookup. It finds the configuration row of the type itself (not the parent
     * type), then scans every type-2 property row in the DataObject and keeps one only if a
     * mapping ties it to that configuration. The DataObject may hold URL rows joined through the
     * resource's own configuration as well, which is why the mapping check is needed. If several
     * match, the last one wins. An error on one row is logged and the scan moves on.
     */
    private static void getConnectionURL(Long osId, DataObject dataObj, DBAttributes resultObj) {
        try {
            if (dataObj.containsTable("Ptrx_DatabaseConf")) {
                Row confRow = dataObj.getRow("Ptrx_DatabaseConf", new Criteria(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"), osId, 0));
                if (null != confRow) {
                    Iterator<Row> propertyIte = dataObj.getRows("Ptrx_JDBCProperties", new Criteria(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_TYPE"), Long.valueOf(2L), 0));

                    propertyIte.forEachRemaining((row) -> {

                        try {
                            Criteria criteria = new Criteria(Column.getColumn("Ptrx_DatabasePropertiesMapping", "PROPERTY_ID"), row.getLong("PROPERTY_ID"), 0);
                            criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_DatabasePropertiesMapping", "CONF_ID"), confRow.getLong("CONF_ID"), 0));
                            Row propertyMapRow = dataObj.getRow("Ptrx_DatabasePropertiesMapping", criteria);
                            if (propertyMapRow != null) {
                                resultObj.setConnectionURLId(row.getLong("PROPERTY_ID"));
                                resultObj.setConnectionURL(row.getString("DEFAULT_VALUE"));

                            }
                        }
                        catch (Exception exception1) {
                            logger.log(Level.SEVERE, exception1.getMessage(), exception1);
                        }
                    });
                }
            }
        }
        catch (Exception exception) {
            logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }

    /**
     * Merges the chosen ids into one list of strings for building mapping rows. remove("-1") drops
     * only the first "-1" at each step. For example, connection ids {"4","-1"}, system ids {"-1"}
     * and URL id 9 give ["4","-1"] then ["4"], then ["4","-1"] then ["4"], and finally ["4","9"].
     * Empty strings stay in the list and are skipped later by addPropertiesRow.
     */
    private static List<String> getPropertyIdsList(String[] connectionPropertyIds, String[] systemPropertyIds, Long connectionURLID) {

        List<String> propertyIds = new ArrayList<String>();

        if (connectionPropertyIds != null) {
            propertyIds.addAll(Arrays.asList(connectionPropertyIds));
            propertyIds.remove("-1");
        }
        if (systemPropertyIds != null) {
            propertyIds.addAll(Arrays.asList(systemPropertyIds));
            propertyIds.remove("-1");
        }
        if (connectionURLID != null) {
            propertyIds.add(connectionURLID + "");
        }
        return propertyIds;
    }

    /**
     * Applies one set of attributes to many configurations at once: resource rows when isResource
     * is set, and type rows otherwise. The existing rows, with their mappings and properties, are
     * loaded in one query. Each asset's row is then updated or created, and its mappings are
     * pruned and added, all inside the same DataObject. Nothing is written to the database here;
     * the caller must persist the returned DataObject. Any exception returns null.
     */
    public static DataObject saveDatabaseAttributes(Long[] assetIds, boolean isResource, Long modifiedByUserID, Long approvedByUserId, boolean isEditAllowed_Resource, DBAttributes dbAttributes) {
        try {
            Criteria criteria;
            if (isResource) {
                criteria = new Criteria(Column.getColumn("Ptrx_DatabaseConf", "RESOURCEID"), assetIds, 8);
            }
            else {
                criteria = new Criteria(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"), assetIds, 8);
            }
            SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_DatabaseConf"));
            query.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "*"));
            query.addSelectColumn(Column.getColumn("Ptrx_DatabasePropertiesMapping", "*"));
            query.addSelectColumn(Column.getColumn("Ptrx_JDBCProperties", "*"));
            query.setCriteria(criteria);
            query.addJoin(new Join("Ptrx_DatabaseConf", "Ptrx_DatabasePropertiesMapping", new String[] { "CONF_ID" }, new String[] { "CONF_ID" }, 1));
            query.addJoin(new Join("Ptrx_DatabasePropertiesMapping", "Ptrx_JDBCProperties", new String[] { "PROPERTY_ID" }, new String[] { "PROPERTY_ID" }, 1));
            Row confRow;

            // The property selection is the same for every asset, so the id list is built once
            // before the loop.
            List<String> propertyIds = getPropertyIdsList(dbAttributes.getConnectionPropertyIds(), dbAttributes.getSystemPropertyIds(), dbAttributes.getConnectionURLId());

            DataObject dataObj = PersistenceHandler.persistence.get(query);
            // isUpdate marks whether the current asset already had a row. It is reset at the end
            // of each iteration, so the next asset starts again as a possible insert.
            boolean isUpdate = false;
            for (Long assetId : assetIds) {
                if (isResource) {
                    confRow = dataObj.getRow("Ptrx_DatabaseConf", new Criteria(Column.getColumn("Ptrx_DatabaseConf", "RESOURCEID"), assetId, 0));
                }
                else {
                    confRow = dataObj.getRow("Ptrx_DatabaseConf", new Criteria(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"), assetId, 0));
                }
                if (confRow == null) {
                    confRow = new Row("Ptrx_DatabaseConf");
                }
                else {
                    isUpdate = true;
                }

                // The flag that allows editing at resource level exists only on type-level rows,
                // so resource saves never touch it.
                if (!isResource) {
                    confRow.set("ALLOW_EDIT_DB_ATTRIBUTES_AT_RESOURCE", Boolean.valueOf(isEditAllowed_Resource));
                }
                // A new row gets every column. An existing row gets a column written only when the
                // incoming value differs from the stored one.
                if (!isUpdate || !confRow.getString("CLASSNAME").equals(dbAttributes.getDriverClassName())) {
                    confRow.set("CLASSNAME", dbAttributes.getDriverClassName());
                }
                if (!isUpdate || !confRow.getString("DISCOVERYQUERY").equals(dbAttributes.getAccDiscoveryQuery())) {
                    confRow.set("DISCOVERYQUERY", dbAttributes.getAccDiscoveryQuery());
                }
                if (!isUpdate || !confRow.getString("CHANGE_PWD_QUERY").equals(dbAttributes.getChangePwdQuery())) {
                    confRow.set("CHANGE_PWD_QUERY", dbAttributes.getChangePwdQuery());
                }
                // Because && binds tighter than ||, this reads as "new row, or (jar name not empty
                // and different)". So on an update, an empty jar name keeps the stored jar: stored
                // "x.jar" with incoming "" stays "x.jar".
                if (!isUpdate || !"".equals(dbAttributes.getDriverJarName()) && !confRow.getString("JARFILE").equals(dbAttributes.getDriverJarName())) {
                    confRow.set("JARFILE", dbAttributes.getDriverJarName());
                }
                confRow.set("MODIFIED_BY", modifiedByUserID);
                confRow.set("APPROVED_BY", approvedByUserId);
                // Type-level saves stamp the approval time as now; resource-level saves clear it.
                if (!isResource) {
                    confRow.set("APPROVED_TIME", new Timestamp(System.currentTimeMillis()));
                }
                else {
                    confRow.set("APPROVED_TIME", null);
                }
                if (isUpdate) {
                    dataObj.updateRow(confRow);
                }
                else {
                    // The key column is set only on a new row, since an existing row was found by
                    // that same column.
                    if (isResource) {
                        confRow.set("RESOURCEID", assetId);
                    }
                    else {
                        confRow.set("TYPEID", assetId);
                    }
                    dataObj.addRow(confRow);
                }
                // A new row has no numeric CONF_ID yet. Its CONF_ID holds a UniqueValueHolder, and
                // mapping rows for that new configuration are keyed by the holder instead of by a
                // number.
                Long confId = null;
                UniqueValueHolder confUvh = null;

                if (!isUpdate) {
                    confUvh = (UniqueValueHolder) confRow.get("CONF_ID");
                }
                else {
                    confId = confRow.getLong("CONF_ID");
                }

                // Only existing configurations can have stale mappings. For each property type,
                // mappings not in the new selection are removed, and passing null removes every
                // mapping of that type. The URL mapping is pruned only for type-level saves.
                if (isUpdate) {

                    if (dbAttributes.getConnectionPropertyIds() != null) {
                        deleteNotChoosedPropertyMappings(dataObj, (byte) 0, Arrays.asList(dbAttributes.getConnectionPropertyIds()));

                    }
                    else if (dataObj.containsTable("Ptrx_DatabasePropertiesMapping")) {
                        deleteNotChoosedPropertyMappings(dataObj, (byte) 0, null);
                    }

                    if (dbAttributes.getSystemPropertyIds() != null) {
                        deleteNotChoosedPropertyMappings(dataObj, (byte) 1, Arrays.asList(dbAttributes.getSystemPropertyIds()));
                    }
                    else if (dataObj.containsTable("Ptrx_DatabasePropertiesMapping")) {
                        deleteNotChoosedPropertyMappings(dataObj, (byte) 1, null);
                    }

                    if (!isResource) {
                        deleteNotChoosedPropertyMappings(dataObj, (byte) 2, Arrays.asList(new Long[] { dbAttributes.getConnectionURLId() }));
                    }
                }
                // Adds a mapping row for each selected id not already mapped. This runs for new
                // and updated rows alike.
                if (!propertyIds.isEmpty()) {
                    addPropertiesRow(dataObj, confId, confUvh, propertyIds);
                }
                isUpdate = false;
            }
            return dataObj;

        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Deletes the mapping rows for properties of the given type whose PROPERTY_ID is not in
     * propertyIds, or of every such property when propertyIds is null. The mapping is looked up by
     * PROPERTY_ID alone within the DataObject. A failure on one row is logged and the scan
     * continues.
     */
    private static void deleteNotChoosedPropertyMappings(DataObject confDO, byte propertyType, List propertyIds) {
        try {
            confDO.getRowsAsStream("Ptrx_JDBCProperties").forEach((row) -> {

                if (row.getLong("PROPERTY_TYPE").longValue() == propertyType && (null == propertyIds || !propertyIds.contains(row.getLong("PROPERTY_ID")))) {
                    try {
                        confDO.deleteRow(confDO.getRow("Ptrx_DatabasePropertiesMapping", new Criteria(Column.getColumn("Ptrx_DatabasePropertiesMapping", "PROPERTY_ID"), row.getLong("PROPERTY_ID"), 0)));
                    }
                    catch (Exception exception1) {
                        logger.log(Level.SEVERE, exception1.getMessage(), exception1);
                    }
                }
            });
        }
        catch (Exception exception) {
            logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }

    /**
     * Ensures one mapping row exists for each non-empty id under this configuration. The
     * configuration is matched by the numeric conf_id when there is one, and by the
     * UniqueValueHolder of a not-yet-saved row otherwise. A non-numeric id makes Long.valueOf
     * throw, and the exception goes up to saveDatabaseAttributes, which returns null.
     */
    private static void addPropertiesRow(DataObject dataObj, Long conf_id, UniqueValueHolder confUvh, List<String> propertyIds) throws Exception {
        if (!propertyIds.isEmpty()) {
            Row row = null;
            for (String propId : propertyIds) {
                if (!"".equals(propId)) {
                    Criteria mapCriteria = new Criteria(Column.getColumn("Ptrx_DatabasePropertiesMapping", "PROPERTY_ID"), Long.valueOf(propId), 0);
                    mapCriteria = mapCriteria.and(new Criteria(Column.getColumn("Ptrx_DatabasePropertiesMapping", "CONF_ID"), conf_id != null ? conf_id : confUvh, 0));
                    row = dataObj.getRow("Ptrx_DatabasePropertiesMapping", mapCriteria);
                    if (row == null) {
                        row = new Row("Ptrx_DatabasePropertiesMapping");
                        if (conf_id != null) {
                            row.set("CONF_ID", conf_id);
                        }
                        else {
                            row.set("CONF_ID", confUvh);
                        }
                        row.set("PROPERTY_ID", Long.valueOf(propId));
                        dataObj.addRow(row);
                    }
                }

            }
        }
    }

    public static String constructConnectionString(String syncType, String url, String hostName, String port, String database, String instanceName, String domainName, boolean isSSL) {
        String cString = url;

        cString = cString.replace("%HOSTNAME%", hostName);
        // A port of "0" means no explicit port, so the colon is removed together with the
        // placeholder and the driver uses its default port.
        if (!"0".equals(port)) {
            cString = cString.replace("%DB_PORT%", port);
        }
        else {
            cString = cString.replace(":%DB_PORT%", "");
        }

        // Sync types other than the three cases below get only the placeholder substitution.
        switch (syncType) {
            case "mssql":
                // The two driver URL forms spell the same options differently, so the kind of URL
                // is checked before any options are appended.
                boolean isJTDS = cString.contains("jdbc:jtds:sqlserver://");
                if (domainName != null && !"".equals(domainName)) {
                    cString = cString + ";Domain=" + domainName;
                }

                // NTLMv2 is switched on server-wide by a system property, not by a per-call
                // argument.
                if ("true".equals(System.getProperty("remote.mssql.useNtlm2", "false"))) {
                    cString = cString + ";useNTLMv2=true";
                }

                // Integrated security is added only for the non-jtds URL form, and only when a
                // valid domain is given or the integratedSecurity system property is "true".
                if (!isJTDS && (MSPUtil.isValid(domainName) || "true".equals(System.getProperty("remote.mssql.integratedSecurity", "false")))) {
                    cString = cString + ";integratedSecurity=true";
                }

                if (isSSL) {
                    if (!isJTDS) {
                        cString = cString + ";encrypt=true";
                    }
                    else {
                        cString = cString + ";ssl=authenticate";
                    }
                }
                // An empty database name falls back to "master" for mssql and "postgres" for
                // postgresql. For mysql an empty name is left as it is.
                database = "".equals(database) ? "master" : database;
                break;
            case "postgresql":
                database = "".equals(database) ? "postgres" : database;
                cString = isSSL ? cString + "?ssl=true" : cString;
                break;
            case "mysql":
                // For example, with SSL off the mysql suffix becomes
                // "?useSSL=false&allowMultiQueries=true"; with SSL on it becomes
                // "?useSSL=true&requireSSL=true&allowMultiQueries=true".
                cString = cString + (isSSL ? "?useSSL=true&requireSSL=true" : "?useSSL=false") + "&allowMultiQueries=true";
                break;
        }
        // The database placeholder is replaced last, so the defaults chosen in the switch take
        // effect.
        cString = cString.replace("%DB_NAME%", database);
        return cString;
    }

    /**
     * Creates a driver instance. The name "default" loads the class from the application's own
     * class path. Any other name loads it from that jar in the driver folder, through a
     * URLClassLoader whose parent is null, so the class and its dependencies resolve only from the
     * jar and the bootstrap loader. A missing jar or a load failure returns null; load errors are
     * logged rather than thrown.
     */
    public static Driver loadDriverJar(String jar_file_name, String class_name) throws Exception {
        URLClassLoader class_loader = null;
        Driver driver = null;
        try {
            if ("default".equals(jar_file_name)) {
                driver = (Driver) Class.forName(class_name).newInstance();
            }
            else {

                String serverhome = System.getProperty(SERVER_HOME_STR);
                String location = serverhome + File.separator + "lib" + File.separator + "DBDrivers" + File.separator + jar_file_name;
                File driverJar = new File(location);

                if (driverJar.exists()) {
                    class_loader = new URLClassLoader(new URL[] { driverJar.toURI().toURL() }, null);
                    String errMsg = "New Jar location :" + location;
                    logger.log(Level.INFO, errMsg);
                    driver = (Driver) Class.forName(class_name, true, class_loader).newInstance();
                }

            }
        }
        catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception occurred while loading driver jar : " + exp.getMessage(), exp);
        }
        return driver;
    }

    /**
     * Tells whether the type allows database attributes to be edited at resource level. It is
     * false when the type has no configuration row, or when reading the flag fails; for example, a
     * null flag fails to unbox and the error is logged.
     */
    public static boolean isEditAttrEnabled(Long osId) {
        boolean isAllowed = false;
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"), osId, 0);
        try {
            DataObject resource_obj = PersistenceHandler.getObjects("Ptrx_DatabaseConf", criteria);
            if (resource_obj.containsTable("Ptrx_DatabaseConf")) {
                isAllowed = (Boolean) resource_obj.getFirstValue("Ptrx_DatabaseConf", "ALLOW_EDIT_DB_ATTRIBUTES_AT_RESOURCE");
            }
        }
        catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception occurred checking permission to edit database attributes" + exp.getMessage(), exp);
        }
        return isAllowed;
    }

    /**
     * Returns the approver recorded on the type's configuration row, or null when there is no row
     * or the read fails.
     */
    public static Long getApprovedBy(Long type_id) {
        Long approvedByUserId = null;
        Criteria crit = new Criteria(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"), type_id, 0);
        try {
            DataObject dataObj = PersistenceHandler.persistence.get("Ptrx_DatabaseConf", crit);
            if (dataObj.containsTable("Ptrx_DatabaseConf")) {
                Row row = dataObj.getFirstRow("Ptrx_DatabaseConf");
                approvedByUserId = row.getLong("APPROVED_BY");
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return approvedByUserId;
    }

    /**
     * Deletes every request definition whose additional-table LONG_COLUMN holds one of the given
     * type ids, removing all pending requests for those types in one delete. It returns false,
     * after logging, if the delete throws.
     */
    public static boolean deleteRequestsOfType(String[] type_ids) {
        DeleteQuery query = new DeleteQueryImpl("Ptrx_RequestDefinition");
        Join join_table = new Join("Ptrx_RequestDefinition", "Ptrx_RequestDefinition_AdditionalTable", new String[] { "REQUESTID" }, new String[] { "REQUESTID" }, 2);
        query.addJoin(join_table);
        query.setCriteria(new Criteria(Column.getColumn("Ptrx_RequestDefinition_AdditionalTable", "LONG_COLUMN"), type_ids, 8));
        try {
            PersistenceHandler.persistence.delete(query);
            return true;
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Returns the given ids that have at least one request row, in the order they were passed in.
     * The query narrows the rows first, and each id is then checked against the fetched rows.
     */
    public static List<String> getRequestedOsIds(String[] type_ids) {
        List<String> requestedIds = new ArrayList<String>();
        SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_RequestDefinition_AdditionalTable"));
        query.addSelectColumn(Column.getColumn("Ptrx_RequestDefinition_AdditionalTable", "REQUESTID"));
        query.addSelectColumn(Column.getColumn("Ptrx_RequestDefinition_AdditionalTable", "LONG_COLUMN"));
        query.setCriteria(new Criteria(Column.getColumn("Ptrx_RequestDefinition_AdditionalTable", "LONG_COLUMN"), type_ids, 8));
        try {
            DataObject result_obj = PersistenceHandler.persistence.get(query);
            if (result_obj.containsTable("Ptrx_RequestDefinition_AdditionalTable")) {
                Row additional_table_row = null;
                for (String osId : type_ids) {
                    additional_table_row = result_obj.getRow("Ptrx_RequestDefinition_AdditionalTable", new Criteria(Column.getColumn("Ptrx_RequestDefinition_AdditionalTable", "LONG_COLUMN"), osId, 0));
                    if (additional_table_row != null) {
                        requestedIds.add(osId);
                    }
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return requestedIds;
    }

    /**
     * Loads property rows by id. With null ids the criteria stays null, and
     * getAllowedJDBCPropertiesJSON(null) relies on this form. Errors are logged and give null.
     */
    public static DataObject getAllowedJDBCPropertiesDO(String[] propIds) {
        DataObject result_obj = null;

        Criteria criteria = null;
        try {
            if (propIds != null) {
                criteria = new Criteria(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_ID"), propIds, 8);
            }
            result_obj = PersistenceHandler.getObjects("Ptrx_JDBCProperties", criteria);
        }
        catch (Exception exe) {
            logger.log(Level.SEVERE, exe.getMessage(), exe);
        }
        return result_obj;
    }

    /**
     * Groups the properties under three display keys, for types 0, 1 and 2, each mapping id to
     * "key = value". getPropertiesString reads these groups by id. The result is an empty object
     * when there are no rows or a read fails.
     */
    public static JSONObject getAllowedJDBCPropertiesJSON(String[] propIds) {

        JSONObject properties = new JSONObject();
        try {
            DataObject result_obj = getAllowedJDBCPropertiesDO(propIds);
            if (result_obj != null && result_obj.containsTable("Ptrx_JDBCProperties")) {
                properties.put("Connection Properties", getPropertiesJSON(result_obj, Long.valueOf(0L)));
                properties.put("System Properties", getPropertiesJSON(result_obj, Long.valueOf(1L)));
                properties.put("Connection URL", getPropertiesJSON(result_obj, Long.valueOf(2L)));
            }

        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }

        return properties;
    }

    /**
     * Builds one JSON object per property, with the key and value HTML-encoded and the id and type
     * left raw. Rows flagged as default properties are skipped unless isGetDefaultProp is set. On
     * an error, the objects built so far are still returned.
     */
    public static JSONObject[] getAllowedJDBCProperties(String[] propIds, boolean isGetDefaultProp) {
        JSONObject propertyObject;
        Row resultRow;
        ArrayList<JSONObject> propertyArray = new ArrayList<JSONObject>();
        try {
            DataObject result_obj = getAllowedJDBCPropertiesDO(propIds);
            if (result_obj != null && result_obj.containsTable("Ptrx_JDBCProperties")) {
                Iterator<Row> itr = result_obj.getRows("Ptrx_JDBCProperties");
                while (itr.hasNext()) {
                    resultRow = itr.next();

                    if (!isGetDefaultProp && resultRow.getBoolean("ISDEFAULTPROPERTY")) {
                        continue;
                    }
                    propertyObject = new JSONObject();
                    propertyObject.put("PROPERTY_ID", resultRow.get("PROPERTY_ID"));
                    propertyObject.put("PROPERTY_KEY", IAMEncoder.encodeHTML((String) resultRow.get("KEY")));
                    propertyObject.put("PROPERTY_VALUE", IAMEncoder.encodeHTML((String) resultRow.get("DEFAULT_VALUE")));
                    propertyObject.put("PROPERTY_TYPE", resultRow.get("PROPERTY_TYPE"));
                    propertyArray.add(propertyObject);
                }
            }
            return propertyArray.toArray(new JSONObject[0]);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return propertyArray.toArray(new JSONObject[0]);
    }

    /**
     * Maps each property of one type from id to "key = value". For example, id 7 with key ssl and
     * value true gives {"7": "ssl = true"}.
     */
    private static JSONObject getPropertiesJSON(DataObject dObj, Long propertyType) throws DataAccessException {
        JSONObject properties = new JSONObject();
        Row property_row;

        Iterator<Row> iterator = dObj.getRows("Ptrx_JDBCProperties", new Criteria(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_TYPE"), propertyType, 0));
        while (iterator.hasNext()) {
            property_row = iterator.next();
            properties.put(property_row.get("PROPERTY_ID") + "", (String) property_row.get("KEY") + " = " + (String) property_row.get("DEFAULT_VALUE"));
        }
        return properties;
    }

    /**
     * Adds new property rows of one type. Each map value is a "key,value" string, and the map keys
     * are not used. Only the first two comma-separated pieces are kept, so "a,b,c" stores key a
     * and value b, while a value with no comma throws and returns false before anything is added.
     * A null map returns true without doing anything.
     */
    public static boolean addJDBCProperties(HashMap<Integer, String> properties, Long propertyType, Long addedByUserId, String ipAddress) {
        if (properties != null) {
            Row row = null;

            try {
                DataObject property_dataobj = PersistenceHandler.getNewDO();
                String[] tempArr;
                for (Map.Entry<Integer, String> entry : properties.entrySet()) {

                    tempArr = entry.getValue().split(",");
                    row = new Row("Ptrx_JDBCProperties");
                    row.set("KEY", tempArr[0]);
                    row.set("DEFAULT_VALUE", tempArr[1]);
                    row.set("MODIFIEDBY", addedByUserId);
                    row.set("PROPERTY_TYPE", propertyType);
                    property_dataobj.addRow(row);

                }
                // All rows go in with one add call, and only then are they audited. If the audit
                // throws, the method returns false even though the rows were already added.
                PersistenceHandler.persistence.add(property_dataobj);
                auditUpdatedJDBCProperties(property_dataobj, PMPUtils.getUserName(addedByUserId), ipAddress, I18NUtil.getMsg("java.admin.Allowed_Connection_Properties_Updated_successfully"));
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                return false;
            }
        }
        return true;
    }

    /**
     * Overwrites the key, value, type and modifier of one property row. Every map entry writes to
     * that same row, so if the map has more than one entry, the last one in iteration order is
     * what gets stored. An unknown id leaves row null; the exception is logged and false is
     * returned.
     */
    public static boolean updateJDBCProperties(Long propertyId, HashMap<String, String> properties, Long propertyType, Long modifiedByUserId, String ipAddress) {
        if (properties != null) {
            Row row = null;
            String key = null;
            Criteria criteria = new Criteria(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_ID"), propertyId, 0);
            try {
                DataObject property_dataobj = PersistenceHandler.getObjects("Ptrx_JDBCProperties", criteria);
                for (Map.Entry<String, String> entry : properties.entrySet()) {

                    key = entry.getKey();
                    row = property_dataobj.getRow("Ptrx_JDBCProperties", new Criteria(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_ID"), propertyId, 0));
                    row.set("KEY", key);
                    row.set("DEFAULT_VALUE", entry.getValue());
                    row.set("MODIFIEDBY", modifiedByUserId);
                    row.set("PROPERTY_TYPE", propertyType);
                    property_dataobj.updateRow(row);
                }
                PersistenceHandler.persistence.update(property_dataobj);
                auditUpdatedJDBCProperties(property_dataobj, PMPUtils.getUserName(modifiedByUserId), ipAddress, I18NUtil.getMsg("java.admin.Allowed_Connection_Properties_Updated_successfully"));
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                return false;
            }

        }
        return true;
    }

    /**
     * Deletes the given property ids, except rows flagged as default properties, which the extra
     * criteria keeps. Failures are logged and return false instead of being thrown.
     */
    public static boolean deleteJDBCProperties(String[] property_ids) throws Exception {

        try {
            Criteria criteria = new Criteria(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_ID"), property_ids, 8);
            criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_JDBCProperties", "ISDEFAULTPROPERTY"), Boolean.valueOf(false), 0));
            PersistenceHandler.delete(criteria);
            return true;
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Joins the display strings for the chosen ids, skipping "" and "-1". For example, ids
     * {"7","-1","9"} give "ssl = true, x = y" after the trailing ", " is cut. If nothing is
     * appended, the length test yields "-". An id missing from propertiesJson makes getString
     * throw.
     */
    public static String getPropertiesString(JSONObject propertiesJson, String[] propertyIds) {
        StringBuilder result = new StringBuilder();
        if (propertyIds != null) {
            for (String propId : propertyIds) {
                if (!"".equals(propId) && !"-1".equals(propId)) {
                    result.append(propertiesJson.getString(propId) + ", ");
                }
            }
        }
        return result.length() < 2 ? "-" : result.substring(0, result.length() - 2);
    }

    /**
     * Fills a view of a pending edit request. The requested values come from the request's JSON
     * column. Each is-modified flag is true only when isEdit is set and the stored audit reason
     * text contains the matching field label. Property ids are shown as display strings taken from
     * the full property list.
     */
    public static void getUpdatedConnectionProperties(Long requestId, Long typeId, Boolean isEdit, JSONObject resultJSON) {
        // A typeId of -1 means the caller has only the request id. The additional values are then
        // looked up by request, and the type id is taken from LONG_COLUMN. For example, typeId -1
        // with requestId 40 reads request 40 and takes its stored type.
        HashMap<String, Object> additional_values = RequestTypeUtil.getAdditionalTableValues(typeId.longValue() == -1L ? requestId : typeId, typeId.longValue() == -1L);
        typeId = typeId.longValue() == -1L ? (Long) additional_values.get("LONG_COLUMN") : typeId;
        org.json.simple.JSONObject updated_attributes = (org.json.simple.JSONObject) additional_values.get("JSON_COLUMN");
        String[] connPropIds = updated_attributes.get("Connection Properties String") != null ? updated_attributes.get("Connection Properties String").toString().split(",") : null;
        String[] sysPropIds = updated_attributes.get("System Properties String") != null ? updated_attributes.get("System Properties String").toString().split(",") : null;
        JSONObject propertiesJSON = DBConfigurationUtil.getAllowedJDBCPropertiesJSON(null);
        String osType = "";
        String jar = (String) updated_attributes.get("Driver JAR");
        try {
            osType = ResourceUtils.getOsTypeFromSyncType(ResourceUtils.getSyncType(typeId));
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        String auditReason = (String) updated_attributes.get("auditReason");
        resultJSON.put("requestId", requestId);
        resultJSON.put("typeId", typeId);
        resultJSON.put("resourceType", IAMEncoder.encodeHTML((String) additional_values.get("CHAR_COLUMN")));
        resultJSON.put("syncType", IAMEncoder.encodeHTML(osType));
        resultJSON.put("isEdit", isEdit);
        resultJSON.put("Requested_By", IAMEncoder.encodeHTML((String) additional_values.get("REQUESTED_BY")));
        resultJSON.put("isClassNameModified", isEdit && auditReason.contains("Driver Class Name"));
        resultJSON.put("className", IAMEncoder.encodeHTML((String) updated_attributes.get("Driver Class Name")));
        resultJSON.put("isJarModified", isEdit && auditReason.contains("Driver JAR"));
        resultJSON.put("driverJar", IAMEncoder.encodeHTML(jar));
        resultJSON.put("isUrlEdited", isEdit && auditReason.contains("Connection URL"));
        resultJSON.put("connectionUrl", IAMEncoder.encodeHTML(getConnectionURLOfId((Long) updated_attributes.get("Connection URL ID"))));
        resultJSON.put("isChangePwdQueryModified", isEdit && auditReason.contains("Change Account Password Query"));
        resultJSON.put("changePwdQuery", IAMEncoder.encodeHTML((String) updated_attributes.get("Change Account Password Query")));
        resultJSON.put("isDiscoveryQueryModified", isEdit && auditReason.contains("Accounts Discovery Query"));
        resultJSON.put("discoveryQuery", IAMEncoder.encodeHTML((String) updated_attributes.get("Accounts Discovery Query")));
        resultJSON.put("isConnectionPropertiesUpdated", isEdit && auditReason.contains("Connection Properties"));
        resultJSON.put("isSystemPropertiesUpdated", isEdit && auditReason.contains("System Properties"));
        resultJSON.put("connectionProperties", IAMEncoder.encodeHTML(getPropertiesString(propertiesJSON.getJSONObject("Connection Properties"), connPropIds)));
        resultJSON.put("systemProperties", IAMEncoder.encodeHTML(getPropertiesString(propertiesJSON.getJSONObject("System Properties"), sysPropIds)));
        resultJSON.put("isPermissionChanged", isEdit && auditReason.contains("Resource Level Edit Permission"));
        resultJSON.put("IS_RESOURCE_LEVEL_EDIT_ALLOWED", updated_attributes.get("IS_RESOURCE_LEVEL_EDIT_ALLOWED"));
    }

    /**
     * Fills the edit form for one resource. It resolves the resource's type, loads its effective
     * attributes and the available jars, and marks the properties it already uses as selected.
     * isSlave is set even when loading fails, so the page always receives it.
     */
    public static void getEditDBPropertiesDetails(Long resourceId, JSONObject resultJSON) {
        try {
            String osName = PersistenceHandler.getOSType(resourceId);
            Long typeId = PersistenceHandler.getOsId(osName);

            DBAttributes connAttributes = getJDBCAttributes(resourceId, typeId);
            List<JSONObject> jarFiles = getDriverJarFiles();
            resultJSON.put("className", IAMEncoder.encodeHTMLAttribute(connAttributes.getDriverClassName()));
            resultJSON.put("CONF_ID", connAttributes.getConfId());
            resultJSON.put("jarFiles", jarFiles);
            List connectionProperties = null;
            List systemProperties = null;
            if (connAttributes.getConnectionPropertyIds() != null) {
                connectionProperties = Arrays.asList(connAttributes.getConnectionPropertyIds());
            }

            if (connAttributes.getSystemPropertyIds() != null) {
                systemProperties = Arrays.asList(connAttributes.getSystemPropertyIds());
            }
            getJDBCPropertiesJSON(connectionProperties, systemProperties, resultJSON);
            resultJSON.put("discoveryQuery", IAMEncoder.encodeHTMLAttribute(connAttributes.getAccDiscoveryQuery()));
            resultJSON.put("changePwdQuery", IAMEncoder.encodeHTMLAttribute(connAttributes.getChangePwdQuery()));
            resultJSON.put("jarSelected", connAttributes.getDriverJarName());
            resultJSON.put("connectionURL", IAMEncoder.encodeHTMLAttribute(connAttributes.getConnectionURL()));
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        resultJSON.put("isSlave", ClientUtil.isSlave());
    }

    /**
     * Fills the bulk edit form with every property, default ones included, split into connection
     * (type 0) and system (type 1) lists. Type-2 URL entries appear in neither list. It also adds
     * the built-in default attributes for each sync type.
     */
    public static void getBulkEditDBPropertiesDetails(JSONObject resultJSON) {
        JSONObject[] allowed_properties = getAllowedJDBCProperties(null, true);
        List connection_properties = Arrays.stream(allowed_properties).filter(property -> (((Long) property.get("PROPERTY_TYPE")).equals(0L))).collect(Collectors.toList());
        List system_properties = Arrays.stream(allowed_properties).filter(property -> (property.get("PROPERTY_TYPE").equals(1L))).collect(Collectors.toList());
        List<JSONObject> jarFiles = getDriverJarFiles();
        resultJSON.put("jarFiles", jarFiles);
        resultJSON.put("connection_properties", connection_properties);
        resultJSON.put("system_properties", system_properties);
        resultJSON.put("defDBSyncType", DBConfigurationConstants.defDBTypesJDBCAttr.keySet());
        resultJSON.put("defaultDBAttributes", DBConfigurationConstants.defDBTypesJDBCAttr);
    }

    /**
     * Approves a pending type-level edit. It rebuilds DBAttributes from the request's JSON, saves
     * it through saveDatabaseAttributes, persists the result and writes two audits: the approval,
     * and the modification with its reason. It then deletes this request and every other pending
     * request for the type, and queues a mail to the requester. If nothing was saved, a failure
     * audit is written instead, and IS_SUCCESS reports the outcome.
     */
    public static JSONObject approveEditDBAttributes(Long requestId, Long approvedUserId, String ipAddress) {
        JSONObject json = new JSONObject();
        Long typeId;
        Long modifiedByUserId;
        String modifiedUserName,
        typeName,
        approverName;
        modifiedByUserId = RequestTypeUtil.getModifiedByUserID(requestId);
        // A user cannot approve their own request; this returns failure before anything is read or
        // audited.
        if (modifiedByUserId.equals(approvedUserId)) {
            json.put("IS_SUCCESS", false);
            return json;
        }
        HashMap<String, Object> additionalValues = RequestTypeUtil.getAdditionalTableValues(requestId, true);
        org.json.simple.JSONObject updatedAttributes = (org.json.simple.JSONObject) additionalValues.get("JSON_COLUMN");
        typeId = (Long) additionalValues.get("LONG_COLUMN");
        typeName = (String) additionalValues.get("CHAR_COLUMN");

        try {
            modifiedUserName = PersistenceHandler.getUserName(modifiedByUserId);
            DBAttributes dbAttributes = new DBAttributes();
            dbAttributes.setDriverClassName((String) updatedAttributes.get("Driver Class Name"));
            dbAttributes.setDriverJarName((String) updatedAttributes.get("Driver JAR"));
            dbAttributes.setAccDiscoveryQuery((String) updatedAttributes.get("Accounts Discovery Query"));
            dbAttributes.setChangePwdQuery((String) updatedAttributes.get("Change Account Password Query"));
            String auditReason = (String) updatedAttributes.get("auditReason");

            dbAttributes.setConnectionURLId((Long) updatedAttributes.get("Connection URL ID"));
            // Ids are stored as comma-joined strings. "4,7" becomes ["4","7"], and an empty string
            // becomes [""], which addPropertiesRow skips.
            dbAttributes.setConnectionPropertyIds(((String) updatedAttributes.get("Connection Properties String")).split(","));
            dbAttributes.setSystemPropertyIds(((String) updatedAttributes.get("System Properties String")).split(","));

            DataObject confDataObject = DBConfigurationUtil.saveDatabaseAttributes(new Long[] { typeId }, false, modifiedByUserId, approvedUserId, (Boolean) updatedAttributes.get("IS_RESOURCE_LEVEL_EDIT_ALLOWED"), dbAttributes);
            approverName = PMPUtils.getUserName(approvedUserId);
            // saveDatabaseAttributes returns null on an error, and an empty DataObject means
            // nothing was changed; both take the failure branch.
            if (null != confDataObject && !confDataObject.isEmpty()) {
                PersistenceHandler.update(confDataObject);
                PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type") + " : " + typeName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), approverName, ipAddress, AuditConstants.resourceTypeDBConfigurationApproved, AuditConstants.resourceTypeDBConfigurationApproved);
                PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type") + " : " + typeName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), approverName, ipAddress, AuditConstants.resourceTypeDBConfigurationModified, auditReason);
                RequestTypeUtil.deleteRequest(requestId);
                // Once the type is updated, any other pending requests for the same type are
                // removed too.
                DBConfigurationUtil.deleteRequestsOfType(new String[] { Long.toString(typeId.longValue()) });
                json.put("IS_SUCCESS", true);
                String mailSubject = I18NUserUtil.getMsg("java.ResourceType.UpdateJDBC_Attributes_Request__Approved");
                String toAddress = PersistenceHandler.getEmail(modifiedByUserId);
                String mailMessage = I18NUserUtil.getMsg("java.ResourceType.Hi_USERNAMEBRBRYour_request_for_Edit_JDBC_Attributes_approved");
                mailMessage = mailMessage.replace("%USERNAME%", modifiedUserName);
                mailMessage = mailMessage.replace("%RES_TYPE%", typeName);
                mailMessage = mailMessage.replace("%APPROVER_NAME%", approverName);
                sendMail(toAddress, mailSubject, mailMessage);

            }
            else {
                PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type") + " : " + typeName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), approverName, ipAddress, AuditConstants.resourceTypeDBConfigurationModifyFailed, I18NUtil.getMsg("java.AuditConstants.Configuration_For_DB_ResourceType_Modification_Failed"));
                json.put("IS_SUCCESS", false);
            }
        }
        catch (Exception exe) {
            logger.log(Level.SEVERE, exe.getMessage(), exe);
            json.put("IS_SUCCESS", false);
        }
        return json;
    }

    /**
     * Queues the mail to go out one second later on SCHEDULER and returns at once. A send failure
     * is only logged, so the caller never learns about it.
     */
    public static void sendMail(String toAddress, String mailSubject, String mailMessage) {
        SCHEDULER.schedule(() -> {
            logger.log(Level.INFO, "Going to send database resource type configuration request status mail....");
            try {
                ClientUtil.sendMail(new String[] { toAddress }, mailSubject, mailMessage, null, "text/html;charset=utf-8");
            }
            catch (Exception exe) {
                logger.log(Level.SEVERE, exe.getMessage(), exe);
            }
        }, 1L, TimeUnit.SECONDS);
    }

    /**
     * Creates an approval request asynchronously. The organization and MSP flags live in
     * thread-locals of the calling thread, so they are read here, before scheduling, and set again
     * on the pool thread when MSP is enabled, before the request is created one second later.
     */
    public static void sendRequests(Long osId, String name, org.json.simple.JSONObject updatedAttributes, Long userId, String ipAddress) {

        String organizationId = MSPUtil.getOrgIdFromThreadLocal();
        String isMSPUser = PMPThreadLocal.getIsMSPUser();
        String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();

        SCHEDULER.schedule(() -> {
            logger.log(Level.INFO, "Going to send edit database attributes request alerts....");
            try {
                if (MSPUtil.isMSPEnabled) {
                    PMPThreadLocal.setIsClientCall("true");
                    PMPThreadLocal.setSkipOrganizationFilter("false");
                    PMPThreadLocal.setOrganization(organizationId);
                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                }
                new DataBaseResourceTypeConfRequest(osId, name, updatedAttributes, userId, ipAddress).createRequest();
            }
            catch (Exception exe) {
                logger.log(Level.SEVERE, exe.getMessage(), exe);
            }
        }, 1L, TimeUnit.SECONDS);

    }

    /**
     * Undoes system properties that were applied for a connection. For each key applied, the
     * earlier value is restored if previousProps had one; otherwise the key is removed. For
     * example, with a="1" in previousProps, a goes back to "1", while a key b missing from
     * previousProps is cleared. previousProps must not be null when systemProperties has entries,
     * and the change affects the whole JVM.
     */
    public static void removeJDBCSystemProperties(Properties systemProperties, Properties previousProps) {
        if (systemProperties != null && !systemProperties.isEmpty()) {
            Properties prop = System.getProperties();
            for (String key : systemProperties.stringPropertyNames()) {
                if (previousProps.containsKey(key)) {
                    prop.setProperty(key, previousProps.getProperty(key));
                }
                else {
                    prop.remove(key);
                }
            }
            System.setProperties(prop);
        }
    }

    /**
     * Returns the stored URL value for a property id. It returns "" when the id has no row or the
     * read fails.
     */
    public static String getConnectionURLOfId(Long propertyId) {
        String connUrl = "";
        DataObject propObj = null;
        try {
            propObj = PersistenceHandler.getObjects("Ptrx_JDBCProperties", new Criteria(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_ID"), propertyId, 0));
            if (propObj.containsTable("Ptrx_JDBCProperties")) {
                connUrl = propObj.getRow("Ptrx_JDBCProperties").getString("DEFAULT_VALUE");
            }
        }
        catch (Exception exe) {
            logger.log(Level.SEVERE, exe.getMessage(), exe);
        }
        return connUrl;
    }

    /**
     * Reports whether a property row is flagged as default. It is false when the row is missing or
     * the read fails.
     */
    public static boolean isDefaultJDBCProperty(Long propertyId) {
        boolean isDefaultProperty = false;
        DataObject propObj = null;
        try {
            propObj = PersistenceHandler.getObjects("Ptrx_JDBCProperties", new Criteria(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_ID"), propertyId, 0));
            if (propObj.containsTable("Ptrx_JDBCProperties")) {
                isDefaultProperty = propObj.getRow("Ptrx_JDBCProperties").getBoolean("ISDEFAULTPROPERTY");
            }
        }
        catch (Exception exe) {
            logger.log(Level.SEVERE, exe.getMessage(), exe);
        }
        return isDefaultProperty;
    }

    /**
     * Writes one audit entry for each property row, labelled with its key and a localized type
     * name. Types 0 and 1 get their own labels, and any other type is labelled as the connection
     * URL. A null user is recorded as "System" and a null address as "localhost".
     */
    public static void auditUpdatedJDBCProperties(DataObject propertyDO, String loginUser, String ipAddress, String auditReason) throws Exception {
        loginUser = loginUser == null ? "System" : loginUser;
        ipAddress = ipAddress == null ? "localhost" : ipAddress;
        Iterator<Row> propItr = propertyDO.getRows("Ptrx_JDBCProperties");
        Row propRow = null;
        String propType = null;
        while (propItr.hasNext()) {
            propRow = propItr.next();
            if (0L == ((Long) propRow.get("PROPERTY_TYPE")).longValue()) {
                propType = I18NUtil.getMsg("java.audit.sysName.JDBC_connection_properties");
            }
            else if (1L == ((Long) propRow.get("PROPERTY_TYPE")).longValue()) {
                propType = I18NUtil.getMsg("java.audit.sysName.JDBC_system_properties");
            }
            else {
                propType = I18NUtil.getMsg("java.audit.sysName.JDBC_connection_url");
            }
            PersistenceHandler.resourceAudit(propRow.get("KEY") + "(" + propType + ")", I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.allowedConnectedPropertiesUpdated, auditReason);
        }
    }

    /**
     * Builds the option lists for the property pickers. Rows are read with a filter comparing
     * PROPERTY_TYPE to 2. Rows of type 0 go to the connection list and all others to the system
     * list. Ids are compared as strings, so the lists passed in must hold string ids, as
     * getEditDBPropertiesDetails supplies.
     */
    public static void getJDBCPropertiesJSON(List connectionPropertyIds, List systemPropertyIds, JSONObject resultJson) {
        JSONObject propertyJSON = new JSONObject();
        List<JSONObject> connPropertiesArray = new ArrayList<JSONObject>();
        List<JSONObject> sysPropertiesArray = new ArrayList<JSONObject>();
        try {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_JDBCProperties", new Criteria(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_TYPE"), Integer.valueOf(2), 1));
            if (dataObj.containsTable("Ptrx_JDBCProperties")) {
                Row dataRow = null;

                Iterator<Row> iterator = dataObj.getRows("Ptrx_JDBCProperties");
                while (iterator.hasNext()) {
                    dataRow = iterator.next();
                    String property = dataRow.get("KEY") + "=" + dataRow.get("DEFAULT_VALUE");
                    propertyJSON.put("property", IAMEncoder.encodeHTML(property));
                    propertyJSON.put("propertyId", IAMEncoder.encodeHTMLAttribute(String.valueOf(dataRow.getLong("PROPERTY_ID"))));

                    // An id found in either selection list marks the option selected, whatever its
                    // own type.
                    if ((connectionPropertyIds != null && connectionPropertyIds.contains(dataRow.getLong("PROPERTY_ID").toString())) || (systemPropertyIds != null && systemPropertyIds.contains(dataRow.getLong("PROPERTY_ID").toString()))) {
                        propertyJSON.put("isSelected", "selected");
                    }
                    if (0L == dataRow.getLong("PROPERTY_TYPE").longValue()) {
                        connPropertiesArray.add(propertyJSON);
                    }
                    else {
                        sysPropertiesArray.add(propertyJSON);
                    }
                    // A fresh object is made for each row, because the previous one is now held in
                    // one of the lists.
                    propertyJSON = new JSONObject();
                }
            }
        }
        catch (Exception exe) {
            logger.log(Level.SEVERE, exe.getMessage(), exe);
        }
        resultJson.put("connectionProperties", connPropertiesArray);
        resultJson.put("systemProperties", sysPropertiesArray);
    }

    /**
     * Tells whether a property id selection changed. That is true when only one side is null, when
     * the lengths differ, or when a new id is not among the old ones. Order does not matter:
     * {"4","7"} against {"7","4"} is unchanged.
     */
    private static boolean isPropertyUpdated(String[] oldProperties, String[] newProperties) {

        if ((oldProperties == null && newProperties != null) || (oldProperties != null && newProperties == null)) {
            return true;
        }
        if (oldProperties != null && newProperties != null) {
            if (oldProperties.length != newProperties.length) {
                return true;
            }
            List existingProperties = Arrays.asList(oldProperties);
            for (String propertyId : newProperties) {
                if (!existingProperties.contains(propertyId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null on either side counts as unchanged. For example, old null and new "x" gives false, so
     * a missing value never appears in the audit reason.
     */
    private static boolean isAttributeUpdated(String oldData, String newData) {
        return oldData != null && newData != null && !oldData.equals(newData);
    }

    /**
     * Builds the comma-separated list of localized labels for the fields that differ. They are
     * checked in a fixed order: class, jar, URL, connection properties, system properties,
     * discovery query, and password query. The URL is compared by id. With no existing attributes,
     * all seven labels are listed. When nothing differs, the result is an empty string.
     */
    public static String getAuditReason(DBAttributes existingAttributes, DBAttributes newAttributes) throws Exception {
        String auditReason = "";
        if (existingAttributes == null) {
            auditReason = I18NUserUtil.getMsg("java.Edit_database_Attributes.auditReason.driver_class_name") + ", " + I18NUserUtil.getMsg("java.ReportUtil.driver_jar") + ", " + I18NUserUtil.getMsg("java.ReportUtil.connection_url") + ", " + I18NUserUtil.getMsg("jsp.resource.connection_properties") + ", " + I18NUserUtil.getMsg("jsp.adminTab.JDBC_System_properties") + ", " + I18NUserUtil.getMsg("java.ReportUtil.account_discovery_query") + ", " + I18NUserUtil.getMsg("java.Edit_database_Attributes.auditReason.change_account_password_query");
        }
        else {
            if (isAttributeUpdated(existingAttributes.getDriverClassName(), newAttributes.getDriverClassName())) {
                auditReason += I18NUserUtil.getMsg("java.Edit_database_Attributes.auditReason.driver_class_name");
            }
            if (isAttributeUpdated(existingAttributes.getDriverJarName(), newAttributes.getDriverJarName())) {
                auditReason += "".equals(auditReason) ? I18NUserUtil.getMsg("java.ReportUtil.driver_jar") : ", " + I18NUserUtil.getMsg("java.ReportUtil.driver_jar");
            }
            if (existingAttributes.getConnectionURLId() != null && newAttributes.getConnectionURLId() != null && !existingAttributes.getConnectionURLId().equals(newAttributes.getConnectionURLId())) {
                auditReason += "".equals(auditReason) ? I18NUserUtil.getMsg("java.ReportUtil.connection_url") : ", " + I18NUserUtil.getMsg("java.ReportUtil.connection_url");
            }
            if (isPropertyUpdated(existingAttributes.getConnectionPropertyIds(), newAttributes.getConnectionPropertyIds())) {
                auditReason += "".equals(auditReason) ? I18NUserUtil.getMsg("jsp.resource.connection_properties") : ", " + I18NUserUtil.getMsg("jsp.resource.connection_properties");
            }
            if (isPropertyUpdated(existingAttributes.getSystemPropertyIds(), newAttributes.getSystemPropertyIds())) {
                auditReason += "".equals(auditReason) ? I18NUserUtil.getMsg("jsp.adminTab.JDBC_System_properties") : ", " + I18NUserUtil.getMsg("jsp.adminTab.JDBC_System_properties");
            }
            if (isAttributeUpdated(existingAttributes.getAccDiscoveryQuery(), newAttributes.getAccDiscoveryQuery())) {
                auditReason += "".equals(auditReason) ? I18NUserUtil.getMsg("java.ReportUtil.account_discovery_query") : ", " + I18NUserUtil.getMsg("java.ReportUtil.account_discovery_query");
            }
            if (isAttributeUpdated(existingAttributes.getChangePwdQuery(), newAttributes.getChangePwdQuery())) {
                auditReason += "".equals(auditReason) ? I18NUserUtil.getMsg("java.Edit_database_Attributes.auditReason.change_account_password_query") : ", " + I18NUserUtil.getMsg("java.Edit_database_Attributes.auditReason.change_account_password_query");
            }
        }
        return auditReason;
    }

    /**
     * Groups the given resource ids by sync type, keeping only resources whose type configuration
     * allows resource-level editing. The query joins each resource through its membership row to
     * its type and the type's configuration. The membership rows matching each type's sync type
     * then give that key's list. If two type rows share a sync type, the later one replaces the
     * earlier list.
     */
    public static HashMap<String, List<Long>> getResIdsWithResourceEditDBAccess(List assetIds) {
        HashMap<String, List<Long>> resIdsSyncTypeMap = new HashMap<String, List<Long>>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceSystemMembers", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceSystemMembers", "OSID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OSID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "SYNCTYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "CONF_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "ALLOW_EDIT_DB_ATTRIBUTES_AT_RESOURCE"));
        selectQuery.addJoin(new Join("Ptrx_Resource", "Ptrx_ResourceSystemMembers", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2));
        selectQuery.addJoin(new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", new String[] { "OSID" }, new String[] { "OSID" }, 2));
        selectQuery.addJoin(new Join("Ptrx_ResourceSystem", "Ptrx_DatabaseConf", new String[] { "OSID" }, new String[] { "TYPEID" }, 2));

        Criteria criteria = new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCEID"), assetIds.toArray(), 8);
        criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_DatabaseConf", "ALLOW_EDIT_DB_ATTRIBUTES_AT_RESOURCE"), Boolean.valueOf(true), 0));
        selectQuery.setCriteria(criteria);
        try {
            DataObject resDetails = PersistenceHandler.persistence.get(selectQuery);
            resDetails.getRowsAsStream("Ptrx_ResourceSystem").distinct().forEach(resSysRow -> {
                try {
                    List<Long> resIdsList = (List<Long>) resDetails.getRowsAsStream("Ptrx_ResourceSystemMembers", new Criteria(Column.getColumn("Ptrx_ResourceSystem", "SYNCTYPE"), resSysRow.getString("SYNCTYPE"), 0)).map(resMemberRow -> resMemberRow.getLong("RESOURCEID")).collect(Collectors.toList());
                    resIdsSyncTypeMap.put(resSysRow.getString("SYNCTYPE"), resIdsList);
                }
                catch (Exception exception1) {
                    logger.log(Level.SEVERE, exception1.getMessage(), exception1);
                }
            });
        }
        catch (Exception exception) {
            logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
        return resIdsSyncTypeMap;
    }

    /**
     * Builds default DBAttributes for each built-in database type named in defDBResTypes, keyed by
     * sync type. Each holds the driver class, jar, both queries, the connection and system
     * property ids, the URL id and the type name. An error on one type is logged and that type is
     * left out of the map.
     */
    public static HashMap<String, DBAttributes> getDefaultDBTypesAttributes() {
        HashMap<String, DBAttributes> defJDBCAttr = new HashMap<String, DBAttributes>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_ResourceSystem"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OSID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "SYNCTYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "CONF_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "TYPEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "JARFILE"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "DISCOVERYQUERY"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "CHANGE_PWD_QUERY"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabaseConf", "CLASSNAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabasePropertiesMapping", "CONF_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabasePropertiesMapping", "PROPERTY_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_DatabasePropertiesMapping", "PROPERTY_MAP_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_JDBCProperties", "PROPERTY_TYPE"));
        selectQuery.addJoin(new Join("Ptrx_ResourceSystem", "Ptrx_DatabaseConf", new String[] { "OSID" }, new String[] { "TYPEID" }, 2));
        selectQuery.addJoin(new Join("Ptrx_DatabaseConf", "Ptrx_DatabasePropertiesMapping", new String[] { "CONF_ID" }, new String[] { "CONF_ID" }, 2));
        selectQuery.addJoin(new Join("Ptrx_DatabasePropertiesMapping", "Ptrx_JDBCProperties", new String[] { "PROPERTY_ID" }, new String[] { "PROPERTY_ID" }, 2));

        Criteria criteria = new Criteria(Column.getColumn("Ptrx_ResourceSystem", "CATEGORY"), "database", 0);
        criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_ResourceSystem", "ISPMPDEFAULTSUPPORTEDOSTYPE"), Boolean.valueOf(true), 0));
        criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), DBConfigurationConstants.defDBResTypes.toArray(), 8));
        selectQuery.setCriteria(criteria);
        try {
            DataObject resDetails = PersistenceHandler.persistence.get(selectQuery);
            resDetails.getRowsAsStream("Ptrx_ResourceSystem").forEach(resSysRow -> {
                try {
                    DBAttributes dbAttributes = new DBAttributes();
                    // Using the type row as the lookup key resolves the configuration row joined
                    // to it by OSID to TYPEID. That row is then used to find its mapping rows.
                    Row dbConfRow = resDetails.getRow("Ptrx_DatabaseConf", resSysRow);
                    if (null != dbConfRow) {
                        dbAttributes.setDriverClassName(dbConfRow.getString("CLASSNAME"));
                        dbAttributes.setDriverJarName(dbConfRow.getString("JARFILE"));
                        dbAttributes.setChangePwdQuery(dbConfRow.getString("CHANGE_PWD_QUERY"));
                        dbAttributes.setAccDiscoveryQuery(dbConfRow.getString("DISCOVERYQUERY"));
                    }
                    List<String> connPropertyIds = new ArrayList<String>();
                    List<String> sysPropertyIds = new ArrayList<String>();
                    resDetails.getRowsAsStream("Ptrx_DatabasePropertiesMapping", dbConfRow).forEach(propertyMapRow -> {
                        if (null != propertyMapRow) {
                            try {

                                Row propertyRow = resDetails.getRow("Ptrx_JDBCProperties", propertyMapRow);
                                // Type 0 ids go to connection properties and type 1 ids to system
                                // properties. Any other type sets the URL id, so if several are
                                // mapped, the last one read wins.
                                if (0L == propertyRow.getLong("PROPERTY_TYPE").longValue()) {
                                    connPropertyIds.add(propertyRow.getLong("PROPERTY_ID") + "");

                                }
                                else if (1L == propertyRow.getLong("PROPERTY_TYPE").longValue()) {
                                    sysPropertyIds.add(propertyRow.getLong("PROPERTY_ID") + "");
                                }
                                else {
                                    dbAttributes.setConnectionURLId(propertyRow.getLong("PROPERTY_ID"));
                                }
                            }
                            catch (Exception exception2) {
                                logger.log(Level.SEVERE, exception2.getMessage(), exception2);
                            }
                        }
                    });
                    dbAttributes.setConnectionPropertyIds(connPropertyIds.toArray(new String[0]));
                    dbAttributes.setSystemPropertyIds(sysPropertyIds.toArray(new String[0]));
                    dbAttributes.setOsName(resSysRow.getString("OPERATINGSYSTEM"));
                    defJDBCAttr.put(resSysRow.getString("SYNCTYPE"), dbAttributes);
                }
                catch (Exception exception1) {
                    logger.log(Level.SEVERE, exception1.getMessage(), exception1);
                }
            });
        }
        catch (Exception exception) {
            logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
        return defJDBCAttr;
    }

    /**
     * Validates a password change query and returns "SUCCESS" or a localized message for the first
     * rule broken. The rules are checked in order: not null, no semicolon, contains %USERNAME%,
     * contains %NEWPASSWORD%. For example, "ALTER USER %USERNAME%" fails on the missing
     * %NEWPASSWORD% placeholder.
     */
    public static String isValidChangePwdQuery(String query) {
        String result = "SUCCESS";
        if (query == null) {
            return I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Invalid_discovery_query");
        }
        if (query.contains(";")) {
            return I18NUtil.getMsg("java.general.Field_should_not_contain_semicolon");
        }
        if (!query.contains("%USERNAME%")) {
            return I18NUtil.getMsg("java.general.Please_enter_a_change_pwd_query_with_username");
        }
        if (!query.contains("%NEWPASSWORD%")) {
            return I18NUtil.getMsg("java.general.Please_enter_a_change_pwd_query_with_newpassword");
        }
        return result;
    }

    /**
     * Validates a discovery query with the same first two rules, not null and no semicolon. No
     * placeholder is required, and "SUCCESS" is returned otherwise.
     */
    public static String isValidDiscoveryQuery(String query) {
        String result = "SUCCESS";
        if (query == null) {
            return I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Invalid_change_pwd_query");
        }
        if (query.contains(";")) {
            return I18NUtil.getMsg("java.general.Field_should_not_contain_semicolon");
        }
        return result;
    }
}
