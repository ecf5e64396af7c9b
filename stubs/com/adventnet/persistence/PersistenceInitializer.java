// Stand-in for the framework's persistence start-up: the database settings and the first start of the layer.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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

    /** Takes the connection settings of conf/database_params.conf in the folder and starts the layer (creating missing tables). */
    public static void initialize(String confFolder) throws Exception {
        File params = new File(confFolder, "database_params.conf");
        if (params.isFile()) RelationalAPI.getInstance().getDBAdapter().initialize(getDBProps(params.getPath()));
        if (System.getProperty("server.home") == null) System.setProperty("server.home", new File(confFolder).getAbsoluteFile().getParent());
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
