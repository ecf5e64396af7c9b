// Stand-in for the framework's persistence start-up: the database settings and the first start of the layer.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Settings come from system properties "persistence.<Name>" (e.g. persistence.SeqGenBatchSize);
 * DBName is the kind of database of the connection URL (postgres, mysql or mssql), StartDBServer
 * is false (the database is a server of its own). The params file is conf/database_params.conf.
 */
public class PersistenceInitializer {
    private PersistenceInitializer() { }

    public static String getConfigurationValue(String name) {
        String v = System.getProperty("persistence." + name);
        if (v != null) return v;
        if ("DBName".equals(name)) {
            String url = RelationalAPI.getURL();
            return url.startsWith("jdbc:mysql") ? "mysql" : url.startsWith("jdbc:sqlserver") || url.startsWith("jdbc:jtds") ? "mssql" : "postgres";
        }
        if ("StartDBServer".equals(name)) return "false";
        return null;
    }

    /** The settings of one database kind ("persistence.<db>.<key>" system properties), without the prefix. */
    public static Properties getConfigurationProps(String db) {
        Properties p = new Properties();
        String prefix = "persistence." + db + ".";
        for (String k : System.getProperties().stringPropertyNames()) {
            if (k.startsWith(prefix)) p.setProperty(k.substring(prefix.length()), System.getProperty(k));
        }
        return p;
    }

    public static String getDBParamsFilePath() {
        String custom = System.getProperty("databaseparams.file");
        if (custom != null && !custom.trim().isEmpty() && !"null".equals(custom)) return custom;
        return serverHome() + File.separator + "conf" + File.separator + "database_params.conf";
    }

    public static Properties getDBProps(String paramsFile) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(paramsFile)) {
            p.load(in);
        }
        return p;
    }

    /**
     * Opens the one database of the run and starts the layer (creating the database and missing tables): the settings
     * db.url (else db.host, db.port, db.name), db.user and db.password where given, else those of the params file
     * (databaseparams.file, else conf/database_params.conf in the folder). When the settings change the file's
     * database, the program's own connections (databaseparams.file) are pointed at a copy of the file that names it.
     */
    public static void initialize(String confFolder) throws Exception {
        if (System.getProperty("server.home") == null) System.setProperty("server.home", new File(confFolder).getAbsoluteFile().getParent());
        // The server's settings (conf/system_properties.conf: the program's SQL generator …) where not given, as the start takes them.
        File system = new File(confFolder, "system_properties.conf");
        if (system.isFile()) getDBProps(system.getPath()).forEach((k, v) -> System.getProperties().putIfAbsent(k, v));
        String given = System.getProperty("databaseparams.file");
        String file = given != null && !given.trim().isEmpty() && !"null".equals(given) ? given : new File(confFolder, "database_params.conf").getPath();
        Properties params = new File(file).isFile() ? getDBProps(file) : new Properties();
        Properties used = (Properties) params.clone();
        Map<String, Object> at = new com.adventnet.db.adapter.Jdbc20DBAdapter().splitConnectionURL(params.getProperty("url"));
        String url = System.getProperty("db.url", params.getProperty("url"));
        if (System.getProperty("db.url") == null && (url == null || System.getProperty("db.host") != null || System.getProperty("db.port") != null || System.getProperty("db.name") != null)) {
            url = "jdbc:postgresql://" + System.getProperty("db.host", (String) at.getOrDefault("Server", "127.0.0.1")) + ":" + System.getProperty("db.port", String.valueOf(at.getOrDefault("Port", 5432)))
                + "/" + System.getProperty("db.name", (String) at.getOrDefault("DBName", "passtrix"));
        }
        used.setProperty("url", url);
        used.setProperty("username", System.getProperty("db.user", params.getProperty("username", "postgres")));
        used.setProperty("password", System.getProperty("db.password", params.getProperty("password", "")));
        used.putIfAbsent("drivername", "org.postgresql.Driver");
        RelationalAPI.getInstance().getDBAdapter().initialize(used);
        if (!used.equals(params)) {
            File copy = File.createTempFile("database_params", ".conf");
            copy.deleteOnExit();
            try (OutputStream out = new FileOutputStream(copy)) {
                used.store(out, "The database of this run: " + file + " with the db.* settings");
            }
            System.setProperty("databaseparams.file", copy.getPath());
        }
        RelationalAPI.getInstance().getConnection().close();
    }

    /** Reads the module's data dictionary (conf/<module>/data-dictionary.xml), if it has one, and creates its missing tables. */
    public static void loadModule(String moduleName) throws Exception {
        File dd = new File(serverHome() + File.separator + "conf" + File.separator + moduleName, "data-dictionary.xml");
        if (!dd.isFile()) return;
        com.adventnet.db.persistence.metadata.DataDictionary d = MetaDataUtil.parse(dd);
        if (MetaDataUtil.getDataDictionaries().stream().noneMatch(x -> x.getName() != null && x.getName().equals(d.getName()))) {
            MetaDataUtil.addDataDictionary(d);
            RelationalAPI.getInstance().createMissingTables();
        }
    }

    /** The database is a server of its own, which this layer does not start or stop. */
    public static void stopDB() { }

    /** One data source only. */
    public static boolean isMDS() { return false; }

    /** Whether this start created the database's tables (the first start). */
    public static boolean isColdStart() throws PersistenceException {
        try { return RelationalAPI.getInstance().isColdStart(); } catch (java.sql.SQLException e) { throw new PersistenceException(e.getMessage(), e); }
    }

    static String serverHome() {
        return System.getProperty("server.home", System.getProperty("server.dir", "."));
    }
}
