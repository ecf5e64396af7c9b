// Stand-in for the framework's persistence helpers (row counts, key placeholders, criteria tables).
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.sql.Connection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PersistenceUtil {
    private PersistenceUtil() { }

    public static Persistence getPersistence() { return DataAccess.getPersistence(); }

    /** The number of rows the query finds (its columns, sort and range left out). */
    public static long getRowCount(SelectQuery query) throws Exception {
        SelectQuery q = (SelectQuery) query.clone();
        for (Object c : new java.util.ArrayList<Object>(q.getSelectColumns())) q.removeSelectColumn((Column) c);
        for (Object s : new java.util.ArrayList<Object>(q.getSortColumns())) q.removeSortColumn((com.adventnet.ds.query.SortColumn) s);
        q.addSelectColumn(Column.getColumn(null, "*").count());
        q.setRange(null);
        try (Connection c = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(q, c)) {
            return ds.next() ? ds.getAsLong(1) : 0;
        }
    }

    /**
     * A copy of the rows as new rows to add: each generated key gets a new placeholder, and a column that
     * refers to a copied row's generated key (by foreign key or the joins that read them) gets the same one.
     */
    public static DataObject constructDO(DataObject from) throws DataAccessException {
        java.util.Map<Row, Row> copies = new java.util.LinkedHashMap<>();
        for (List<Row> l : from.rows.values()) {
            for (Row r : l) {
                Row c = new Row(r.getTableName());
                for (String col : r.getColumns()) if (!(c.get(col) instanceof UniqueValueHolder)) c.set(col, r.get(col));
                copies.put(r, c);
            }
        }
        for (String a : from.getTableNames()) {
            for (String b : from.getTableNames()) {
                for (String[] p : from.relation(a, b)) {
                    for (Row rb : from.list(b)) {
                        if (!(copies.get(rb).get(p[1]) instanceof UniqueValueHolder)) continue;
                        for (Row ra : from.list(a)) {
                            if (ra.get(p[0]) != null && String.valueOf(ra.get(p[0])).equals(String.valueOf(rb.get(p[1])))) copies.get(ra).set(p[0], copies.get(rb).get(p[1]));
                        }
                    }
                }
            }
        }
        WritableDataObject d = new WritableDataObject();
        d.joins.addAll(from.joins);
        for (Row c : copies.values()) d.addRow(c);
        return d;
    }

    /** A new placeholder for a generated key of the column; it gets its value when its row is added. */
    public static UniqueValueHolder getUVHValueForColumn(String tableName, String columnName) {
        return new UniqueValueHolder(tableName, columnName);
    }

    /** The table names or aliases that the criteria's columns name. */
    public static Set<String> getTableAliasesUsedInCriteria(Criteria criteria) {
        Set<String> s = new LinkedHashSet<>();
        if (criteria == null) return s;
        List<Criteria> leaves = criteria.getLeaves();
        for (Criteria c : leaves) {
            if (c.getColumn().getTableAlias() != null) s.add(c.getColumn().getTableAlias());
            if (c.getValue() instanceof Column && ((Column) c.getValue()).getTableAlias() != null) s.add(((Column) c.getValue()).getTableAlias());
        }
        return s;
    }

    /** Sends the root logger's records (also) to the given file, appending; its folder is made when missing. */
    public static void initLog(String logFile) throws java.io.IOException {
        java.io.File f = new java.io.File(logFile);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        java.util.logging.FileHandler h = new java.util.logging.FileHandler(f.getPath(), true);
        h.setFormatter(new java.util.logging.SimpleFormatter());
        java.util.logging.Logger.getLogger("").addHandler(h);
    }

    /** Writes password=encryptedPassword into the database settings file, in place of its password line (appended when it has none). */
    public static void updatePasswordInDBConf(String encryptedPassword) throws java.io.IOException {
        java.nio.file.Path p = java.nio.file.Paths.get(PersistenceInitializer.getDBParamsFilePath());
        List<String> lines = new java.util.ArrayList<>(java.nio.file.Files.readAllLines(p));
        boolean found = false;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).trim().matches("password\\s*[=:].*")) {
                lines.set(i, "password=" + encryptedPassword);
                found = true;
            }
        }
        if (!found) lines.add("password=" + encryptedPassword);
        java.nio.file.Files.write(p, lines);
    }

    /** The port of a JDBC URL (jdbc:xxx://host:port/db...), -1 when it names none. */
    public static int getPort(String url) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("//[^/:;?]*:(\\d+)").matcher(url == null ? "" : url);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    public static void truncateTable(String tableName) throws Exception {
        RelationalAPI.getInstance().execute("DELETE FROM " + com.adventnet.db.adapter.SQLGenerator.quote(tableName));
    }
}
