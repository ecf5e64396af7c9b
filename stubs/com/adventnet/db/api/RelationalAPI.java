// Stand-in for the framework's relational API: connections to PostgreSQL, the schema, and running SQL and queries.
package com.adventnet.db.api;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.adapter.Jdbc20DBAdapter;
import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings (system properties): db.url, else jdbc:postgresql://db.host:db.port/db.name
 * (defaults 127.0.0.1, 5432, passtrix); db.user (postgres), db.password; db.schema (passtrix),
 * the schema that holds the tables, searched before public. The first connection creates the
 * database when it is missing, pgcrypto, the SQL functions aes_encrypt/aes_decrypt (MySQL's
 * names, over pgp_sym_encrypt/pgp_sym_decrypt), decryptschar/decryptsblob and ifnull, and
 * every table of the data dictionaries that does not exist yet (then, for a module whose tables
 * it created, the rows of conf/<Module>/<module>-data.xml). SQL given as text, on any
 * connection handed out here, first goes through translate().
 */
public class RelationalAPI {
    private static final Logger LOG = Logger.getLogger(RelationalAPI.class.getName());
    private static final RelationalAPI INSTANCE = new RelationalAPI();
    private static final Map<String, String> PLACEHOLDERS = new ConcurrentHashMap<>();
    private final DBAdapter adapter = new Jdbc20DBAdapter();
    private volatile boolean initialized;
    private volatile boolean coldStart;

    public static RelationalAPI getInstance() { return INSTANCE; }

    public DBAdapter getDBAdapter() { return adapter; }

    public SQLGenerator getSQLGenerator() { return adapter.getSQLGenerator(); }

    private volatile String dbCrashHandlerClassName;

    /** The program's class to be told of a database crash; the name is kept for the server. */
    public void setDBCrashHandlerClassName(String className) { dbCrashHandlerClassName = className; }

    public static String getSchema() { return System.getProperty("db.schema", "passtrix"); }

    public static String getURL() {
        String url = System.getProperty("db.url");
        return url != null ? url : "jdbc:postgresql://" + System.getProperty("db.host", "127.0.0.1") + ":"
            + System.getProperty("db.port", "5432") + "/" + System.getProperty("db.name", "passtrix");
    }

    private static Connection connect(String url) throws SQLException {
        Properties p = new Properties();
        p.setProperty("user", System.getProperty("db.user", "postgres"));
        if (System.getProperty("db.password") != null) p.setProperty("password", System.getProperty("db.password"));
        p.setProperty("stringtype", "unspecified");
        p.setProperty("currentSchema", getSchema() + ",public");
        return DriverManager.getConnection(url, p);
    }

    /** A new connection of its own (auto-commit), whatever transaction is active. */
    public Connection openConnection() throws SQLException {
        if (!initialized) initialize();
        return wrap(connect(getURL()), false);
    }

    /** The active transaction's connection (closing it does nothing), else a new connection. */
    public Connection getConnection() throws SQLException {
        Connection tx = JdbcTransactionManager.currentConnection();
        return tx != null ? wrap(tx, true) : openConnection();
    }

    // ---- given SQL

    /** Sets the text that replaces ${name} in SQL given as text. */
    public static void setPlaceholder(String name, String value) { PLACEHOLDERS.put(name, value); }

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([A-Za-z0-9_:.]+)\\}");

    /**
     * Does for the program's SQL what the framework's PostgreSQL layer did: ${pgsqlQuote}
     * becomes a double quote, ${name} set by setPlaceholder its value, and MySQL's
     * CAST(x AS CHAR) / AS UNSIGNED become VARCHAR / BIGINT.
     */
    public static String translate(String sql) {
        if (sql == null) return null;
        String s = sql.replace("${pgsqlQuote}", "\"");
        if (s.contains("${")) {
            Matcher m = PLACEHOLDER.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String v = PLACEHOLDERS.get(m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
            }
            m.appendTail(sb);
            s = sb.toString();
        }
        s = s.replaceAll("(?i)\\bas\\s+char\\s*\\)", "AS VARCHAR)");
        return s.replaceAll("(?i)\\bas\\s+unsigned(\\s+integer)?\\b", "AS BIGINT");
    }

    private static Connection wrap(Connection c, boolean keepOpen) {
        return (Connection) Proxy.newProxyInstance(RelationalAPI.class.getClassLoader(), new Class<?>[] { Connection.class },
            new Translating(c, keepOpen));
    }

    private static class Translating implements InvocationHandler {
        private final Object target;
        private final boolean keepOpen;

        Translating(Object target, boolean keepOpen) {
            this.target = target;
            this.keepOpen = keepOpen;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (keepOpen && name.equals("close")) return null;
            if (keepOpen && name.equals("isClosed")) return false;
            if (name.equals("unwrap") && args[0] == Connection.class) return target;
            if (args != null && args.length > 0 && args[0] instanceof String
                && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL"))) {
                args[0] = translate((String) args[0]);
            }
            try {
                Object r = m.invoke(target, args);
                if (r instanceof Statement && !(r instanceof PreparedStatement)) {
                    return Proxy.newProxyInstance(RelationalAPI.class.getClassLoader(), new Class<?>[] { Statement.class }, new Translating(r, false));
                }
                return r;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    // ---- running SQL

    public String getSelectSQL(Query query) throws QueryConstructionException {
        try {
            return getSQLGenerator().getSQLForSelect(query);
        } finally {
            SQLGenerator.clearParams();
        }
    }

    public DataSet executeQuery(Query query, Connection connection) throws QueryConstructionException, SQLException {
        SQLGenerator.clearParams();
        String sql = getSQLGenerator().getSQLForSelect(query);
        List<Object> params = SQLGenerator.takeParams();
        SQLGenerator.takeSelectedColumns();
        return executeQuery(sql, params, connection);
    }

    public DataSet executeQuery(String sql, Connection connection) throws SQLException {
        return executeQuery(sql, new ArrayList<>(), connection);
    }

    public DataSet executeQuery(String sql, List<Object> params, Connection connection) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        try {
            bind(ps, params);
            return new DataSet(ps.executeQuery(), ps);
        } catch (SQLException e) {
            ps.close();
            throw new SQLException(e.getMessage() + " [" + sql + "]", e.getSQLState(), e);
        }
    }

    /** Runs SQL and returns the number of rows changed (-1 for a statement with a result). */
    public int execute(Connection connection, String sql, List<Object> params) throws SQLException {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            bind(ps, params);
            return ps.execute() ? -1 : ps.getUpdateCount();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage() + " [" + sql + "]", e.getSQLState(), e);
        }
    }

    public int execute(Connection connection, String sql) throws SQLException { return execute(connection, sql, new ArrayList<>()); }

    public int execute(String sql) throws SQLException {
        try (Connection c = getConnection()) {
            return execute(c, sql);
        }
    }

    public static void bind(PreparedStatement ps, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            Object v = params.get(i);
            if (v == null) ps.setNull(i + 1, java.sql.Types.NULL);
            else if (v instanceof byte[]) ps.setBytes(i + 1, (byte[]) v);
            else ps.setObject(i + 1, v);
        }
    }

    // ---- schema

    private static final String[] FUNCTIONS = {
        "CREATE OR REPLACE FUNCTION public.aes_encrypt(data text, key text) RETURNS bytea AS $$"
            + " SELECT pgp_sym_encrypt(data, key, 's2k-mode=1,cipher-algo=aes256') $$ LANGUAGE sql",
        "CREATE OR REPLACE FUNCTION public.aes_encrypt(data bytea, key text) RETURNS bytea AS $$"
            + " SELECT pgp_sym_encrypt_bytea(data, key, 's2k-mode=1,cipher-algo=aes256') $$ LANGUAGE sql",
        "CREATE OR REPLACE FUNCTION public.aes_decrypt(data bytea, key text) RETURNS text AS $$"
            + " BEGIN RETURN pgp_sym_decrypt(data, key); EXCEPTION WHEN OTHERS THEN RETURN NULL; END $$ LANGUAGE plpgsql IMMUTABLE",
        "CREATE OR REPLACE FUNCTION public.decryptschar(data bytea, key text) RETURNS text AS $$"
            + " BEGIN RETURN pgp_sym_decrypt(data, key); EXCEPTION WHEN OTHERS THEN RETURN NULL; END $$ LANGUAGE plpgsql IMMUTABLE",
        "CREATE OR REPLACE FUNCTION public.decryptsblob(data bytea, key text) RETURNS bytea AS $$"
            + " BEGIN RETURN pgp_sym_decrypt_bytea(data, key); EXCEPTION WHEN OTHERS THEN RETURN NULL; END $$ LANGUAGE plpgsql IMMUTABLE",
        "CREATE OR REPLACE FUNCTION public.ifnull(a anyelement, b anyelement) RETURNS anyelement AS $$"
            + " SELECT COALESCE(a, b) $$ LANGUAGE sql IMMUTABLE",
    };

    private synchronized void initialize() throws SQLException {
        if (initialized) return;
        Connection c;
        try {
            c = connect(getURL());
        } catch (SQLException e) {
            if (!"3D000".equals(e.getSQLState())) throw e;
            String url = getURL();
            String db = url.replaceAll("^.*/([^/?]+)(\\?.*)?$", "$1");
            try (Connection admin = connect(url.replaceAll("/[^/?]+(\\?.*)?$", "/postgres$1")); Statement s = admin.createStatement()) {
                s.execute("CREATE DATABASE \"" + db.replace("\"", "") + "\"");
            }
            LOG.info("created database " + db);
            c = connect(url);
        }
        try (Connection conn = c; Statement s = conn.createStatement()) {
            s.execute("SELECT pg_advisory_lock(74110)");
            try {
                // db.fresh (the tests' setting): start from an empty schema, made anew from the dictionaries.
                if (Boolean.getBoolean("db.fresh")) s.execute("DROP SCHEMA IF EXISTS " + SQLGenerator.quote(getSchema()) + " CASCADE");
                s.execute("CREATE SCHEMA IF NOT EXISTS " + SQLGenerator.quote(getSchema()));
                // The program's own JDBC connections (database_params.conf's url) find the tables too.
                s.execute("ALTER DATABASE " + SQLGenerator.quote(conn.getCatalog()) + " SET search_path = " + SQLGenerator.quote(getSchema()) + ", public");
                s.execute("CREATE EXTENSION IF NOT EXISTS pgcrypto WITH SCHEMA public");
                for (String f : FUNCTIONS) s.execute(f);
                createTables(conn);
            } finally {
                s.execute("SELECT pg_advisory_unlock(74110)");
            }
        }
        initialized = true;
        for (String module : newModules) loadModuleData(module);
        newModules.clear();
        // Opened without PersistenceInitializer.initialize (no db.url given): the program's own connections
        // (databaseparams.file, else conf/database_params.conf) are pointed at this run's database too.
        if (System.getProperty("db.url") != null) return;
        try {
            com.adventnet.persistence.PersistenceInitializer.initialize(new java.io.File(System.getProperty("server.home", System.getProperty("server.dir", ".")), "conf").getPath());
        } catch (Exception e) {
            throw new SQLException("database settings not taken: " + e.getMessage(), e);
        }
    }

    /** The modules of which this start created every table: their data files are added once the layer is up. */
    private final List<String> newModules = new ArrayList<>();

    /** Adds the rows of the module's data file, conf/<Module>/<module>-data.xml (the program's data at the first start). */
    private static void loadModuleData(String module) throws SQLException {
        java.io.File f = new java.io.File(new java.io.File(System.getProperty("server.home", System.getProperty("server.dir", ".")), "conf" + java.io.File.separator + module), module.toLowerCase() + "-data.xml");
        if (!f.isFile()) return;
        try {
            com.adventnet.persistence.DataAccess.add(com.adventnet.persistence.xml.Xml2DoConverter.transform(f));
        } catch (Exception e) {
            throw new SQLException("data of " + f + " not added: " + e.getMessage(), e);
        }
        LOG.info("added the data of " + f);
    }

    /** Creates the dictionaries' missing tables, then the foreign keys of the tables it created. */
    private void createTables(Connection conn) throws SQLException {
        List<TableDefinition> created = new ArrayList<>();
        int tables = 0;
        try {
            for (DataDictionary dd : MetaDataUtil.getDataDictionaries()) {
                int before = tables, made = created.size();
                for (TableDefinition td : dd.getTableDefinitions()) {
                    if (td.isTemplate()) continue;
                    tables++;
                    if (!tableExists(conn, td.getTableName())) {
                        execute(conn, getSQLGenerator().getSQLForCreateTable(td));
                        created.add(td);
                    }
                }
                if (!initialized && tables > before && created.size() - made == tables - before) newModules.add(dd.getName());
            }
        } catch (MetaDataException e) {
            throw new SQLException(e.getMessage(), e);
        }
        for (TableDefinition td : created) {
            for (String fk : getSQLGenerator().getSQLForForeignKeys(td)) {
                try {
                    execute(conn, fk);
                } catch (SQLException e) {
                    LOG.warning("foreign key of " + td.getTableName() + " not made: " + e.getMessage());
                }
            }
        }
        if (!created.isEmpty()) LOG.info("created " + created.size() + " tables in schema " + getSchema());
        if (!initialized && !created.isEmpty() && created.size() == tables) coldStart = true;
    }

    /** Whether the first connection of this run found none of the dictionaries' tables and created them all. */
    public boolean isColdStart() throws SQLException {
        if (!initialized) initialize();
        return coldStart;
    }

    /** Creates the dictionaries' tables (of one added since the start, for example) and columns that do not exist yet. */
    public void createMissingTables() throws SQLException {
        try (Connection c = getConnection()) {
            createTables(c);
            for (DataDictionary dd : MetaDataUtil.getDataDictionaries()) {
                for (TableDefinition td : dd.getTableDefinitions()) {
                    if (td.isTemplate()) continue;
                    java.util.Set<String> have = new java.util.HashSet<>();
                    try (PreparedStatement ps = c.prepareStatement("SELECT column_name FROM information_schema.columns WHERE table_schema = ? AND table_name = ?")) {
                        ps.setString(1, getSchema().toLowerCase());
                        ps.setString(2, td.getTableName().toLowerCase());
                        try (ResultSet rs = ps.executeQuery()) {
                            while (rs.next()) have.add(rs.getString(1).toLowerCase());
                        }
                    }
                    com.adventnet.ds.query.AlterTableQuery q = new com.adventnet.ds.query.AlterTableQuery(td.getTableName());
                    for (com.adventnet.db.persistence.metadata.ColumnDefinition cd : td.getColumnList()) {
                        if (!have.contains(cd.getColumnName().toLowerCase())) q.addColumn(cd);
                    }
                    for (String sql : getSQLGenerator().getSQLForAlterTable(q)) execute(c, sql);
                }
            }
        } catch (MetaDataException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /** Adds and drops the query's columns. */
    public void alterTable(com.adventnet.ds.query.AlterTableQuery query) throws SQLException {
        try (Connection c = getConnection()) {
            for (String sql : getSQLGenerator().getSQLForAlterTable(query)) execute(c, sql);
        }
    }

    private static boolean tableExists(Connection conn, String table) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM information_schema.tables WHERE table_schema = ? AND table_name = ?")) {
            ps.setString(1, getSchema().toLowerCase());
            ps.setString(2, table.toLowerCase());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    /** Creates a table from its definition (a template instance, for example) if it does not exist. */
    public void createTable(TableDefinition td, String tableName) throws SQLException {
        try (Connection c = getConnection()) {
            if (tableExists(c, tableName)) return;
            TableDefinition copy = new TableDefinition();
            copy.tableName = tableName;
            copy.columns = td.columns;
            copy.primaryKey = td.primaryKey;
            copy.uniqueKeys = td.uniqueKeys;
            execute(c, getSQLGenerator().getSQLForCreateTable(copy));
        }
    }

    public void dropTable(String tableName, boolean cascade, List<Object> unused) throws SQLException {
        try (Connection c = getConnection()) {
            execute(c, "DROP TABLE IF EXISTS " + SQLGenerator.quote(tableName) + (cascade ? " CASCADE" : ""));
        }
    }
}
