// Stand-in for the framework's persistence bean: the JDBC implementation of Persistence on PostgreSQL.
package com.adventnet.persistence;

import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.SequenceGeneratorBean;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads fill a data object with one row per table per result row (rows with the same primary
 * key once; a left-joined table with no match none). Writes carry out a data object's
 * operations in one transaction (the active one, if any): inserts (parents first, generated
 * keys taken from the sequences), then updates, then deletes.
 */
public class PersistenceBean implements Persistence {
    private final RelationalAPI api = RelationalAPI.getInstance();

    public DataObject constructDataObject() { return new WritableDataObject(); }

    public DataObject get(SelectQuery query) throws DataAccessException {
        SQLGenerator.clearParams();
        try (Connection c = api.getConnection()) {
            String sql = api.getSQLGenerator().getSQLForSelect(query);
            List<Object> params = SQLGenerator.takeParams();
            List<Column> columns = SQLGenerator.takeSelectedColumns();
            Map<String, String> aliases = new HashMap<>();
            for (Object t : query.getTableList()) aliases.put(((Table) t).getTableAlias().toLowerCase(), ((Table) t).getTableName());
            WritableDataObject d = new WritableDataObject();
            d.joins.addAll(query.getJoins());
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                RelationalAPI.bind(ps, params);
                try (ResultSet rs = ps.executeQuery()) {
                    fill(d, rs, columns, aliases);
                }
            } catch (SQLException e) {
                throw new DataAccessException(e.getMessage() + " [" + sql + "]", e);
            }
            return d;
        } catch (DataAccessException e) {
            throw e;
        } catch (Exception e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    private static void fill(WritableDataObject d, ResultSet rs, List<Column> columns, Map<String, String> aliases) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Map<String, Set<String>> seen = new HashMap<>();
        while (rs.next()) {
            Map<String, Row> rows = new LinkedHashMap<>();
            int index = 1;
            for (Column c : columns) {
                if ("*".equals(c.getColumnName()) && c.getFunction() == null) {
                    // a table that no dictionary defines: its columns under the database's names
                    String table = aliases.getOrDefault(c.getTableAlias().toLowerCase(), c.getTableAlias());
                    Row r = rows.computeIfAbsent(c.getTableAlias().toLowerCase(), k -> Row.read(table));
                    String prefix = index <= md.getColumnCount() ? md.getTableName(index) : null;
                    while (index <= md.getColumnCount() && (prefix == null || prefix.equals(md.getTableName(index)))) {
                        r.values.put(md.getColumnLabel(index).toUpperCase(), rs.getObject(index));
                        index++;
                    }
                    continue;
                }
                Object v = rs.getObject(index++);
                if (c.getFunction() != null || c.getTableAlias() == null) continue;
                String table = aliases.getOrDefault(c.getTableAlias().toLowerCase(), c.getTableAlias());
                Row r = rows.computeIfAbsent(c.getTableAlias().toLowerCase(), k -> Row.read(table));
                ColumnDefinition cd = c.getDefinition();
                r.values.put(cd != null ? cd.getColumnName() : c.getColumnName(), cd != null ? fromDB(cd, v) : v);
            }
            for (Row r : rows.values()) {
                List<Object> key = r.getPKValues();
                if (key == null) key = new ArrayList<>(r.values.values());
                boolean allNull = true;
                for (Object k : key) allNull &= k == null;
                if (allNull) continue;
                if (!seen.computeIfAbsent(r.getTableName().toLowerCase(), k -> new HashSet<>()).add(key.toString())) continue;
                d.addStoredRow(r);
            }
        }
    }

    private static Object fromDB(ColumnDefinition cd, Object v) {
        if (v == null) return null;
        if (cd.getDataType().equals("SBLOB")) return v instanceof byte[] ? new java.io.ByteArrayInputStream((byte[]) v) : v;
        if (v instanceof byte[] && (cd.isEncrypted())) return new String((byte[]) v, java.nio.charset.StandardCharsets.UTF_8);
        return Row.convertTo(cd.getDataType(), v);
    }

    public DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        SelectQuery q = new SelectQueryImpl(new Table(tableName));
        q.addSelectColumn(new Column(tableName, "*"));
        // another table the criteria names is joined by the foreign key between the two
        Set<String> named = new HashSet<>();
        named.add(tableName.toLowerCase());
        for (Criteria leaf : criteria == null ? new ArrayList<Criteria>() : criteria.getLeaves()) {
            String t = leaf.getColumn() == null ? null : leaf.getColumn().getTableAlias();
            if (t == null || !named.add(t.toLowerCase())) continue;
            List<String[]> pairs = DataObject.foreignKeyPairs(tableName, t);
            if (pairs.isEmpty()) continue;
            String[] a = new String[pairs.size()], b = new String[pairs.size()];
            for (int p = 0; p < pairs.size(); p++) { a[p] = pairs.get(p)[0]; b[p] = pairs.get(p)[1]; }
            q.addJoin(new Join(tableName, t, a, b, Join.INNER_JOIN));
        }
        q.setCriteria(criteria);
        return get(q);
    }

    /** The rows of the table whose values equal the row's non-null values. */
    public DataObject get(String tableName, Row row) throws DataAccessException {
        return get(tableName, rowCriteria(tableName, row));
    }

    public DataObject get(List tableNames, Criteria criteria) throws DataAccessException { return get(tableNames, null, criteria); }

    public DataObject get(List tableNames, Row row) throws DataAccessException {
        return get(tableNames, null, row == null ? null : rowCriteria(row.getTableName(), row));
    }

    public DataObject getForPersonalities(List tableNames, List optionalTableNames, Row row) throws DataAccessException {
        return get(tableNames, optionalTableNames, row == null ? null : rowCriteria(row.getTableName(), row));
    }

    public DataObject get(List tableNames, List optionalTableNames, Criteria criteria) throws DataAccessException {
        List<String> tables = new ArrayList<>();
        for (Object t : tableNames) tables.add(String.valueOf(t));
        SelectQuery q = new SelectQueryImpl(new Table(tables.get(0)));
        q.addSelectColumn(new Column(tables.get(0), "*"));
        for (int i = 1; i < tables.size(); i++) {
            String t = tables.get(i);
            boolean optional = optionalTableNames != null && optionalTableNames.contains(t);
            for (int k = 0; k < i; k++) {
                List<String[]> pairs = DataObject.foreignKeyPairs(tables.get(k), t);
                if (pairs.isEmpty()) continue;
                String[] a = new String[pairs.size()], b = new String[pairs.size()];
                for (int p = 0; p < pairs.size(); p++) { a[p] = pairs.get(p)[0]; b[p] = pairs.get(p)[1]; }
                q.addJoin(new Join(tables.get(k), t, a, b, optional ? Join.LEFT_JOIN : Join.INNER_JOIN));
                q.addSelectColumn(new Column(t, "*"));
                break;
            }
        }
        q.setCriteria(criteria);
        return get(q);
    }

    private static Criteria rowCriteria(String tableName, Row row) {
        Criteria c = null;
        for (String col : row.getColumns()) {
            Object v = row.get(col);
            if (v == null || v instanceof UniqueValueHolder) continue;
            Criteria x = new Criteria(new Column(tableName, col), v, QueryConstants.EQUAL);
            c = c == null ? x : c.and(x);
        }
        return c;
    }

    public DataObject add(DataObject dataObject) throws DataAccessException { return update(dataObject); }

    public DataObject fillGeneratedValues(DataObject d) throws DataAccessException {
        List<Row> rows = new ArrayList<>();
        for (List<Row> l : d.rows.values()) rows.addAll(l);
        generateKeys(rows, d);
        return d;
    }

    public DataObject update(DataObject d) throws DataAccessException {
        List<ActionInfo> ops = d.getOperations();
        if (ops.isEmpty()) return d;
        List<Row> inserts = new ArrayList<>();
        for (ActionInfo a : ops) if (a.operation == ActionInfo.INSERT) inserts.add(a.value);
        generateKeys(inserts, d);
        List<Row> ordered = parentsFirst(inserts);
        run(c -> {
            for (Row r : ordered) insert(c, r);
            for (ActionInfo a : ops) if (a.operation == ActionInfo.UPDATE) updateRow(c, a.value);
            for (int i = ops.size() - 1; i >= 0; i--) if (ops.get(i).operation == ActionInfo.DELETE) deleteRow(c, ops.get(i).value);
            return 0;
        });
        DataObject written = (DataObject) d.clone();
        d.operationsDone();
        com.adventnet.mfw.message.Messenger.publish(OperationInfo.TOPIC, new OperationInfo(written));
        return d;
    }

    /** Inserts the query's rows; returns their number. */
    public int add(com.adventnet.ds.query.InsertQueryImpl query) throws DataAccessException {
        return run(c -> {
            for (Object[] values : query.getValues()) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (int i = 0; i < values.length; i++) m.put(query.getColumns().get(i), values[i]);
                SQLGenerator.clearParams();
                exec(c, api.getSQLGenerator().getSQLForInsert(query.getTableName(), m));
            }
            return query.getValues().size();
        });
    }

    /** Gives each generated-key placeholder of the rows its value, and puts values in place of placeholders. */
    private static void generateKeys(List<Row> rows, DataObject d) throws DataAccessException {
        List<Row> all = new ArrayList<>(rows);
        for (List<Row> l : d.rows.values()) for (Row r : l) if (!all.contains(r)) all.add(r);
        for (Row r : rows) {
            TableDefinition td = r.definition();
            if (td == null) continue;
            for (ColumnDefinition cd : td.getColumnList()) {
                if (!cd.isUniqueValueGeneration()) continue;
                Object v = r.values.get(cd.getColumnName());
                if (v instanceof UniqueValueHolder && ((UniqueValueHolder) v).getValue() == null) {
                    ((UniqueValueHolder) v).setValue(SequenceGeneratorBean.nextValue(td.getTableName() + "." + cd.getColumnName()));
                } else if (v == null) {
                    r.values.put(cd.getColumnName(), SequenceGeneratorBean.nextValue(td.getTableName() + "." + cd.getColumnName()));
                }
            }
        }
        for (Row r : all) {
            for (Map.Entry<String, Object> e : r.values.entrySet()) {
                if (e.getValue() instanceof UniqueValueHolder) {
                    Object v = ((UniqueValueHolder) e.getValue()).getValue();
                    if (v == null && rows.contains(r)) throw new DataAccessException("no value for " + e.getValue() + " in " + r);
                    if (v != null) e.setValue(v);
                }
            }
        }
    }

    /** Rows of a table that others of the list reference come before those. */
    private static List<Row> parentsFirst(List<Row> rows) {
        List<String> order = new ArrayList<>();
        for (Row r : rows) visit(r.getTableName(), rows, order, new HashSet<>());
        List<Row> sorted = new ArrayList<>();
        for (String t : order) for (Row r : rows) if (r.getTableName().equalsIgnoreCase(t)) sorted.add(r);
        return sorted;
    }

    private static void visit(String table, List<Row> rows, List<String> order, Set<String> path) {
        for (String t : order) if (t.equalsIgnoreCase(table)) return;
        if (!path.add(table.toLowerCase())) return;
        TableDefinition td = DataObject.definition(table);
        if (td != null) {
            for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
                for (Row r : rows) if (r.getTableName().equalsIgnoreCase(fk.getMasterTableName())) { visit(r.getTableName(), rows, order, path); break; }
            }
        }
        order.add(table);
    }

    private void insert(Connection c, Row r) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : r.values.entrySet()) if (e.getValue() != null) values.put(e.getKey(), e.getValue());
        exec(c, api.getSQLGenerator().getSQLForInsert(r.getTableName(), values));
    }

    private void updateRow(Connection c, Row r) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        List<String> pk = r.getPKColumns();
        for (String col : r.changedColumns()) if (!(r.originalValues == null && pk.contains(col))) values.put(col, r.values.get(col));
        if (values.isEmpty()) return;
        exec(c, api.getSQLGenerator().getSQLForUpdate(r.getTableName(), values, keyCriteria(r)));
    }

    private void deleteRow(Connection c, Row r) throws Exception {
        exec(c, api.getSQLGenerator().getSQLForDelete(r.getTableName(), keyCriteria(r)));
    }

    /** The row's primary key as stored (all its stored values for a table without a key). */
    private static Criteria keyCriteria(Row r) throws DataAccessException {
        List<String> cols = r.getPKColumns().isEmpty() ? r.getColumns() : r.getPKColumns();
        Criteria c = null;
        for (String col : cols) {
            Object v = r.getOriginalValue(col);
            if (v instanceof UniqueValueHolder) v = ((UniqueValueHolder) v).getValue();
            if (v == null && !r.getPKColumns().isEmpty()) throw new DataAccessException("no primary key value in " + r);
            Criteria x = new Criteria(new Column(r.getTableName(), col), v, QueryConstants.EQUAL);
            c = c == null ? x : c.and(x);
        }
        return c;
    }

    private int exec(Connection c, String sql) throws SQLException {
        return api.execute(c, sql, SQLGenerator.takeParams());
    }

    public int update(UpdateQuery query) throws DataAccessException {
        return run(c -> { SQLGenerator.clearParams(); return exec(c, api.getSQLGenerator().getSQLForUpdate(query)); });
    }

    public int delete(Criteria criteria) throws DataAccessException {
        String table = criteria.getLeaves().get(0).getColumn().getTableAlias();
        return run(c -> { SQLGenerator.clearParams(); return exec(c, api.getSQLGenerator().getSQLForDelete(table, criteria)); });
    }

    public int delete(Row row) throws DataAccessException {
        return run(c -> {
            SQLGenerator.clearParams();
            Criteria k = keyCriteria(row.originalValues == null ? stored(row) : row);
            return exec(c, api.getSQLGenerator().getSQLForDelete(row.getTableName(), k));
        });
    }

    private static Row stored(Row row) {
        Row r = (Row) row.clone();
        r.markStored();
        return r;
    }

    public int delete(DeleteQuery query) throws DataAccessException {
        return run(c -> { SQLGenerator.clearParams(); return exec(c, api.getSQLGenerator().getSQLForDelete(query)); });
    }

    interface Work { int run(Connection c) throws Exception; }

    /** Runs the work in the active transaction, else in a transaction of its own. */
    private int run(Work w) throws DataAccessException {
        try (Connection c = api.getConnection()) {
            boolean own = c.getAutoCommit();
            if (own) c.setAutoCommit(false);
            try {
                int n = w.run(c);
                if (own) c.commit();
                return n;
            } catch (Exception e) {
                if (own) c.rollback();
                throw e;
            }
        } catch (DataAccessException e) {
            throw e;
        } catch (Exception e) {
            throw new DataAccessException(e.getMessage(), e);
        } finally {
            SQLGenerator.clearParams();
        }
    }
}
