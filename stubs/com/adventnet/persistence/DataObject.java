// Stand-in for the framework's data object: rows of several tables, with lookups and the changes made to them.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Rows are kept by table in the order added. addRow, updateRow and deleteRow record operations
 * (getOperations) that Persistence.update/add carry out. Rows of two tables are related through
 * the dictionary's foreign keys between them, else through the joins of the query that read them,
 * else through the second table's primary-key columns.
 */
public class DataObject implements Cloneable, java.io.Serializable {
    LinkedHashMap<String, List<Row>> rows = new LinkedHashMap<>();
    List<ActionInfo> operations = new ArrayList<>();
    List<Join> joins = new ArrayList<>();

    public DataObject() { }

    List<Row> list(String table) {
        List<Row> l = table == null ? null : rows.get(table.toLowerCase());
        return l == null ? new ArrayList<>() : l;
    }

    /** Adds a row read from the database (no operation recorded). */
    void addStoredRow(Row row) {
        row.markStored();
        rows.computeIfAbsent(row.getTableName().toLowerCase(), k -> new ArrayList<>()).add(row);
    }

    public boolean containsTable(String table) { return !list(table).isEmpty(); }

    public boolean isEmpty() {
        for (List<Row> l : rows.values()) if (!l.isEmpty()) return false;
        return true;
    }

    public int size(String table) { return containsTable(table) ? list(table).size() : -1; }

    public List<String> getTableNames() {
        List<String> names = new ArrayList<>();
        for (List<Row> l : rows.values()) if (!l.isEmpty()) names.add(l.get(0).getTableName());
        return names;
    }

    public Iterator<Row> getRows(String table) throws DataAccessException { return iterate(list(table)); }

    public Iterator<Row> getRows(String table, Criteria criteria) throws DataAccessException { return iterate(select(table, criteria)); }

    public Iterator<Row> getRows(String table, Row related) throws DataAccessException { return iterate(related(table, related)); }

    /** Iterates a copy of the rows; remove() deletes the row last returned from this data object. */
    private Iterator<Row> iterate(List<Row> l) {
        Iterator<Row> it = new ArrayList<>(l).iterator();
        return new Iterator<Row>() {
            Row last;
            public boolean hasNext() { return it.hasNext(); }
            public Row next() { return last = it.next(); }
            public void remove() {
                try { deleteRow(last); } catch (DataAccessException e) { throw new IllegalStateException(e); }
            }
        };
    }

    public Stream<Row> getRowsAsStream(String table) throws DataAccessException { return new ArrayList<>(list(table)).stream(); }

    public Stream<Row> getRowsAsStream(String table, Criteria criteria) throws DataAccessException { return select(table, criteria).stream(); }

    public Stream<Row> getRowsAsStream(String table, Row related) throws DataAccessException { return related(table, related).stream(); }

    /** Rows of the table joined (by the join's columns) to a row that the criteria matches. */
    public Iterator<Row> getRows(String table, Criteria criteria, Join join) throws DataAccessException { return iterate(joined(table, criteria, join)); }

    public Row getRow(String table, Criteria criteria, Join join) throws DataAccessException { return first(joined(table, criteria, join)); }

    /** The values of one column in the table's rows. */
    public Iterator<Object> get(String table, String column) throws DataAccessException {
        List<Object> l = new ArrayList<>();
        for (Row r : list(table)) l.add(r.get(column));
        return l.iterator();
    }

    public Row getLastRow(String table) throws DataAccessException {
        List<Row> l = list(table);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private List<Row> joined(String table, Criteria criteria, Join join) {
        boolean base = join.getBaseTable().getTableName().equalsIgnoreCase(table);
        String other = base ? join.getReferencedTable().getTableName() : join.getBaseTable().getTableName();
        String[] mine = base ? join.getBaseTableColumns() : join.getReferencedTableColumns();
        String[] theirs = base ? join.getReferencedTableColumns() : join.getBaseTableColumns();
        String critTable = criteria == null ? null : criteria.getLeaves().get(0).getColumn().getTableAlias();
        boolean onOther = critTable != null && critTable.equalsIgnoreCase(other);
        List<Row> partners = onOther ? select(other, criteria) : list(other);
        List<Row> l = new ArrayList<>();
        for (Row r : onOther ? list(table) : select(table, criteria)) {
            for (Row o : partners) {
                boolean match = true;
                for (int i = 0; mine != null && i < mine.length; i++) match &= Objects.equals(String.valueOf(r.get(mine[i])), String.valueOf(o.get(theirs[i])));
                if (match) { l.add(r); break; }
            }
        }
        return l;
    }

    public Row getRow(String table) throws DataAccessException { return first(list(table)); }

    public Row getRow(String table, Criteria criteria) throws DataAccessException { return first(select(table, criteria)); }

    public Row getRow(String table, Row related) throws DataAccessException { return first(related(table, related)); }

    public Row getFirstRow(String table) throws DataAccessException { return first(list(table)); }

    public Row getFirstRow(String table, Row related) throws DataAccessException { return first(related(table, related)); }

    public Object getFirstValue(String table, String column) throws DataAccessException {
        Row r = getFirstRow(table);
        return r == null ? null : r.get(column);
    }

    public Object getFirstValue(String table, int column) throws DataAccessException {
        Row r = getFirstRow(table);
        return r == null ? null : r.get(column);
    }

    public Object getValue(String table, String column, Criteria criteria) throws DataAccessException {
        Row r = getRow(table, criteria);
        return r == null ? null : r.get(column);
    }

    public Object getValue(String table, String column, Row related) throws DataAccessException {
        Row r = related == null ? getFirstRow(table) : getRow(table, related);
        return r == null ? null : r.get(column);
    }

    public Object getValue(String table, int column, Row related) throws DataAccessException {
        Row r = related == null ? getFirstRow(table) : getRow(table, related);
        return r == null ? null : r.get(column);
    }

    private static Row first(List<Row> l) { return l.isEmpty() ? null : l.get(0); }

    List<Row> select(String table, Criteria criteria) {
        List<Row> l = new ArrayList<>();
        for (Row r : list(table)) if (criteria == null || criteria.matches(r)) l.add(r);
        return l;
    }

    List<Row> related(String table, Row related) {
        List<Row> l = new ArrayList<>();
        if (related == null) return l;
        List<String[]> pairs = relation(table, related.getTableName());
        for (Row r : list(table)) {
            boolean match = !pairs.isEmpty();
            for (String[] p : pairs) {
                Object a = r.get(p[0]), b = related.get(p[1]);
                match &= a != null && (a == b || a.equals(b) || String.valueOf(a).equals(String.valueOf(b)));
            }
            if (match || r == related) l.add(r);
        }
        return l;
    }

    /** Column pairs {column of a, column of b} that relate rows of table a to rows of table b. */
    List<String[]> relation(String a, String b) {
        if (a.equalsIgnoreCase(b)) return new ArrayList<>();
        List<String[]> pairs = foreignKeyPairs(a, b);
        if (!pairs.isEmpty()) return pairs;
        for (Join j : joins) {
            String bt = j.getBaseTable().getTableName(), rt = j.getReferencedTable().getTableName();
            if (j.getBaseTableColumns() == null) continue;
            boolean ab = bt.equalsIgnoreCase(a) && rt.equalsIgnoreCase(b), ba = bt.equalsIgnoreCase(b) && rt.equalsIgnoreCase(a);
            for (int i = 0; (ab || ba) && i < j.getBaseTableColumns().length; i++) {
                pairs.add(ab ? new String[] { j.getBaseTableColumns()[i], j.getReferencedTableColumns()[i] }
                             : new String[] { j.getReferencedTableColumns()[i], j.getBaseTableColumns()[i] });
            }
            if (!pairs.isEmpty()) return pairs;
        }
        TableDefinition ta = definition(a), tb = definition(b);
        if (tb != null && tb.getPrimaryKey() != null && ta != null) {
            for (String c : tb.getPrimaryKey().getColumnList()) if (ta.getColumnDefinitionByName(c) != null) pairs.add(new String[] { c, c });
        }
        return pairs;
    }

    /** The columns of a foreign key between the two tables (either way), as {column of a, column of b}. */
    static List<String[]> foreignKeyPairs(String a, String b) {
        List<String[]> pairs = new ArrayList<>();
        TableDefinition ta = definition(a), tb = definition(b);
        for (ForeignKeyDefinition fk : ta == null ? new ArrayList<ForeignKeyDefinition>() : ta.getForeignKeyList()) {
            if (fk.getMasterTableName().equalsIgnoreCase(b)) {
                for (int i = 0; i < fk.getFkColumns().size(); i++) pairs.add(new String[] { fk.getFkColumns().get(i), fk.getFkRefColumns().get(i) });
                return pairs;
            }
        }
        for (ForeignKeyDefinition fk : tb == null ? new ArrayList<ForeignKeyDefinition>() : tb.getForeignKeyList()) {
            if (fk.getMasterTableName().equalsIgnoreCase(a)) {
                for (int i = 0; i < fk.getFkColumns().size(); i++) pairs.add(new String[] { fk.getFkRefColumns().get(i), fk.getFkColumns().get(i) });
                return pairs;
            }
        }
        return pairs;
    }

    static TableDefinition definition(String table) {
        try {
            return com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(table);
        } catch (Exception e) {
            return null;
        }
    }

    /** The stored row with the same table and primary key (or, without a key, the same values). */
    public Row findRow(Row row) throws DataAccessException {
        for (Row r : list(row.getTableName())) if (r == row || sameKey(r, row)) return r;
        return null;
    }

    static boolean sameKey(Row a, Row b) {
        List<Object> ka = a.getPKValues(), kb = b.getPKValues();
        if (ka != null && kb != null) return Objects.equals(ka.toString(), kb.toString()) && !ka.contains(null);
        for (String c : b.getColumns()) {
            if (b.get(c) != null && !Objects.deepEquals(a.get(c), b.get(c))) return false;
        }
        return true;
    }

    public void addRow(Row row) throws DataAccessException {
        if (row.getTableName() == null) throw new DataAccessException("row without table");
        rows.computeIfAbsent(row.getTableName().toLowerCase(), k -> new ArrayList<>()).add(row);
        operations.add(new ActionInfo(ActionInfo.INSERT, row));
    }

    public void updateRow(Row row) throws DataAccessException {
        Row stored = findRow(row);
        if (stored == null) {
            rows.computeIfAbsent(row.getTableName().toLowerCase(), k -> new ArrayList<>()).add(row);
            stored = row;
        }
        if (stored != row) {
            for (String c : row.getColumns()) stored.set(c, row.get(c));
        }
        for (ActionInfo a : operations) if (a.value == stored && a.operation != ActionInfo.DELETE) return;
        operations.add(new ActionInfo(ActionInfo.UPDATE, stored));
    }

    public void deleteRow(Row row) throws DataAccessException {
        Row stored = findRow(row);
        if (stored == null) return;
        list(row.getTableName()).remove(stored);
        boolean inserted = operations.removeIf(a -> a.value == stored && a.operation == ActionInfo.INSERT);
        operations.removeIf(a -> a.value == stored && a.operation == ActionInfo.UPDATE);
        if (!inserted) operations.add(new ActionInfo(ActionInfo.DELETE, stored));
    }

    public void deleteRows(String table, Criteria criteria) throws DataAccessException {
        for (Row r : select(table, criteria)) deleteRow(r);
    }

    public void deleteRows(String table, Row related) throws DataAccessException {
        for (Row r : related(table, related)) deleteRow(r);
    }

    /** Sets the column in every row of the table. */
    public void set(String table, String column, Object value) throws DataAccessException {
        for (Row r : new ArrayList<>(list(table))) {
            r.set(column, value);
            updateRow(r);
        }
    }

    /** Sets the column (by its place in the table) in every row of the table. */
    public void set(String table, int column, Object value) throws DataAccessException {
        for (Row r : new ArrayList<>(list(table))) {
            r.set(column, value);
            updateRow(r);
        }
    }

    public List<ActionInfo> getOperations() { return new ArrayList<>(operations); }

    /** Rows added (not yet stored) to the table. */
    public Iterator<Row> getAddedRows(String table) {
        List<Row> l = new ArrayList<>();
        for (ActionInfo a : operations) if (a.operation == ActionInfo.INSERT && a.value.getTableName().equalsIgnoreCase(table)) l.add(a.value);
        return l.iterator();
    }

    public Iterator<Row> getUpdatedRows(String table) {
        List<Row> l = new ArrayList<>();
        for (ActionInfo a : operations) if (a.operation == ActionInfo.UPDATE && a.value.getTableName().equalsIgnoreCase(table)) l.add(a.value);
        return l.iterator();
    }

    public Iterator<Row> getDeletedRows(String table) {
        List<Row> l = new ArrayList<>();
        for (ActionInfo a : operations) if (a.operation == ActionInfo.DELETE && a.value.getTableName().equalsIgnoreCase(table)) l.add(a.value);
        return l.iterator();
    }

    /** Takes in the other object's rows and operations. */
    public void merge(DataObject other) throws DataAccessException {
        for (Map.Entry<String, List<Row>> e : other.rows.entrySet()) {
            for (Row r : e.getValue()) if (findRow(r) == null) rows.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(r);
        }
        operations.addAll(other.operations);
        joins.addAll(other.joins);
    }

    /**
     * The changes that turn this object's rows into the other's: rows matched by primary key,
     * missing ones deleted, new ones inserted, differing ones updated.
     */
    public DataObject diff(DataObject target) throws DataAccessException {
        WritableDataObject d = new WritableDataObject();
        List<String> tables = new ArrayList<>(getTableNames());
        for (String t : target.getTableNames()) if (!containsTable(t)) tables.add(t);
        for (String t : tables) {
            for (Row n : target.list(t)) {
                Row o = findRow(n);
                if (o == null) {
                    d.addRow(n);
                } else {
                    Row u = (Row) o.clone();
                    boolean changed = false;
                    for (String c : n.getColumns()) {
                        if (!Objects.deepEquals(o.get(c), n.get(c))) { u.set(c, n.get(c)); changed = true; }
                    }
                    d.rows.computeIfAbsent(t.toLowerCase(), k -> new ArrayList<>()).add(u);
                    if (changed) d.operations.add(new ActionInfo(ActionInfo.UPDATE, u));
                }
            }
            for (Row o : list(t)) {
                if (target.findRow(o) == null) d.operations.add(new ActionInfo(ActionInfo.DELETE, o));
            }
        }
        return d;
    }

    /** A data object with the given row and its related rows of the given tables. */
    public DataObject getDataObject(List tables, Row row) throws DataAccessException {
        WritableDataObject d = new WritableDataObject();
        d.joins.addAll(joins);
        d.addStoredRow((Row) row.clone());
        for (Object t : tables) {
            if (String.valueOf(t).equalsIgnoreCase(row.getTableName())) continue;
            for (Row r : related(String.valueOf(t), row)) d.addStoredRow((Row) r.clone());
        }
        return d;
    }

    /** A data object with the rows of the table that match the criteria (all its rows when the criteria is null). */
    public DataObject getDataObject(String table, Criteria criteria) throws DataAccessException {
        WritableDataObject d = new WritableDataObject();
        d.joins.addAll(joins);
        for (Row r : select(table, criteria)) d.addStoredRow((Row) r.clone());
        return d;
    }

    /** After the operations were carried out: every row counts as stored. */
    void operationsDone() {
        operations.clear();
        for (List<Row> l : rows.values()) for (Row r : l) r.markStored();
    }

    public Object clone() {
        try {
            DataObject d = (DataObject) super.clone();
            d.rows = new LinkedHashMap<>();
            Map<Row, Row> copies = new java.util.IdentityHashMap<>();
            for (Map.Entry<String, List<Row>> e : rows.entrySet()) {
                List<Row> l = new ArrayList<>();
                for (Row r : e.getValue()) { Row c = (Row) r.clone(); copies.put(r, c); l.add(c); }
                d.rows.put(e.getKey(), l);
            }
            d.operations = new ArrayList<>();
            for (ActionInfo a : operations) d.operations.add(new ActionInfo(a.operation, copies.getOrDefault(a.value, a.value)));
            d.joins = new ArrayList<>(joins);
            return d;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("<DataObject>");
        for (List<Row> l : rows.values()) for (Row r : l) sb.append("\n  ").append(r);
        return sb.append("\n</DataObject>").toString();
    }
}
