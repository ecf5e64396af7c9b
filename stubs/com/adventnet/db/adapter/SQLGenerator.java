// Stand-in for the framework's SQL generator: turns query objects into PostgreSQL with ? parameters.
package com.adventnet.db.adapter;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.DerivedTable;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every value becomes a ? parameter; the values are collected for the current thread in the
 * order of the ?s and taken with takeParams(). Identifiers are quoted in lower case, which is
 * how PostgreSQL folds the unquoted names of the program's own SQL, so both name the same
 * tables. Encrypted columns (BLOB, SCHAR, SBLOB) are written through
 * getDBSpecificEncryptionString and read through getDBSpecificDecryptionString, which a
 * subclass may override; here they use the key in the db.key system property, and store the
 * plain value's UTF-8 bytes when it is not set.
 */
public class SQLGenerator {
    private static final ThreadLocal<List<Object>> PARAMS = ThreadLocal.withInitial(ArrayList::new);
    private static final ThreadLocal<List<Column>> SELECTED = new ThreadLocal<>();
    private final ThreadLocal<Integer> depth = ThreadLocal.withInitial(() -> 0);

    /** The parameter values of the SQL made last on this thread; clears them. */
    public static List<Object> takeParams() {
        List<Object> l = new ArrayList<>(PARAMS.get());
        PARAMS.get().clear();
        return l;
    }

    public static void clearParams() { PARAMS.get().clear(); SELECTED.remove(); }

    /** The columns of the outermost SELECT made last on this thread, "*" expanded, each with its definition. */
    public static List<Column> takeSelectedColumns() {
        List<Column> l = SELECTED.get();
        SELECTED.remove();
        return l;
    }

    public static String quote(String identifier) { return "\"" + identifier.toLowerCase().replace("\"", "") + "\""; }

    static TableDefinition definition(String table) {
        try { return table == null ? null : MetaDataUtil.getTableDefinitionByName(table); } catch (Exception e) { return null; }
    }

    protected String param(Object value, ColumnDefinition cd) {
        PARAMS.get().add(bindable(value, cd));
        return "?";
    }

    /** The value as it is bound for a column of the given definition (null: as it is). */
    public static Object bindable(Object v, ColumnDefinition cd) {
        if (v instanceof UniqueValueHolder) v = ((UniqueValueHolder) v).getValue();
        if (v instanceof Enum) v = ((Enum<?>) v).name();
        if (v instanceof Character) v = v.toString();
        if (v instanceof java.io.InputStream) v = bytes((java.io.InputStream) v);
        if (cd != null && v != null) {
            String t = cd.getDataType();
            if (t.equals("SBLOB") || (t.equals("BLOB") && !cd.isEncrypted())) return v instanceof String ? ((String) v).getBytes(java.nio.charset.StandardCharsets.UTF_8) : v;
            if (cd.isEncrypted()) return v instanceof byte[] ? new String((byte[]) v, java.nio.charset.StandardCharsets.UTF_8) : v.toString();
            v = com.adventnet.persistence.Row.convertTo(t, v);
        }
        if (v instanceof java.util.Date && !(v instanceof java.sql.Timestamp) && !(v instanceof java.sql.Date) && !(v instanceof java.sql.Time)) {
            v = new java.sql.Timestamp(((java.util.Date) v).getTime());
        }
        return v;
    }

    /** A stream's bytes; a stream that can be reset is left where it was, so that it can be read again. */
    private static byte[] bytes(java.io.InputStream in) {
        try {
            in.mark(Integer.MAX_VALUE);
            byte[] b = in.readAllBytes();
            if (in.markSupported()) in.reset();
            return b;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    protected String getDBSpecificEncryptionString(Column column, String value) {
        String key = System.getProperty("db.key");
        if (!column.isEncrypted() || column.getDefinition().getDataType().equals("SBLOB") && key == null) return value;
        if (key == null) return "convert_to(" + value + ", 'UTF8')";
        return (column.getDefinition().getDataType().equals("SBLOB") ? "pgp_sym_encrypt_bytea(" : "aes_encrypt(") + value + ", '" + key.replace("'", "''") + "')";
    }

    protected String getDBSpecificDecryptionString(Column column, String value) {
        String key = System.getProperty("db.key");
        if (!column.isEncrypted() || column.getDefinition().getDataType().equals("SBLOB") && key == null) return value;
        if (key == null) return "convert_from(" + value + ", 'UTF8')";
        return (column.getDefinition().getDataType().equals("SBLOB") ? "decryptsblob(" : "decryptschar(") + value + ", '" + key.replace("'", "''") + "')";
    }

    // ---- SELECT

    public String getSQLForSelect(Query query) throws QueryConstructionException {
        return select((SelectQuery) query, new HashMap<>());
    }

    public String getSQLForSelect(Query query, Range range) throws QueryConstructionException {
        return formSelectSQLWithRange(getSQLForSelect(query), range);
    }

    /** Template values for the id ranges reserved for user data; this stand-in reserves none, so nothing is added. */
    public void fillUserDataRange(Map templateValues) {
    }

    public String formSelectSQLWithRange(String sql, Range range) {
        if (range == null) return sql;
        StringBuilder sb = new StringBuilder(sql);
        if (range.getNumberOfObjects() > 0) sb.append(" LIMIT ").append(range.getNumberOfObjects());
        if (range.getStartIndex() > 1) sb.append(" OFFSET ").append(range.getStartIndex() - 1);
        return sb.toString();
    }

    protected String select(SelectQuery q, Map<String, String> outer) throws QueryConstructionException {
        Map<String, String> aliases = new HashMap<>(outer);
        List<Table> tables = new ArrayList<>();
        for (Object t : q.getTableList()) {
            tables.add((Table) t);
            aliases.put(((Table) t).getTableAlias().toLowerCase(), ((Table) t).getTableName());
        }
        int d = depth.get();
        depth.set(d + 1);
        try {
            List<Column> selected = new ArrayList<>();
            for (Object o : q.getSelectColumns()) {
                Column c = (Column) o;
                if ("*".equals(c.getColumnName()) && c.getFunction() == null) {
                    for (Table t : tables) {
                        if (c.getTableAlias() != null && !c.getTableAlias().equalsIgnoreCase(t.getTableAlias())) continue;
                        TableDefinition td = t instanceof DerivedTable ? null : definition(t.getTableName());
                        if (td == null) { selected.add(c.getTableAlias() == null ? Column.getColumn(t.getTableAlias(), "*") : c); continue; }
                        for (ColumnDefinition cd : td.getColumnList()) {
                            Column x = Column.getColumn(t.getTableAlias(), cd.getColumnName());
                            x.setDefinition(cd);
                            selected.add(x);
                        }
                    }
                } else {
                    selected.add(resolve(c, aliases));
                }
            }
            if (selected.isEmpty()) throw new QueryConstructionException("no select columns in " + q);
            StringBuilder sb = new StringBuilder("SELECT ");
            if (q.isDistinct()) sb.append("DISTINCT ");
            for (int i = 0; i < selected.size(); i++) {
                Column c = selected.get(i);
                if (i > 0) sb.append(", ");
                sb.append(expr(c, aliases, true));
                String label = c.getColumnAlias() != null ? c.getColumnAlias() : c.getFunction() == null ? c.getColumnName() : null;
                if (label != null && !"*".equals(label)) sb.append(" AS ").append(quote(label));
            }
            sb.append(" FROM ").append(tableRef(tables.get(0), aliases));
            List<String> present = new ArrayList<>();
            present.add(tables.get(0).getTableAlias().toLowerCase());
            for (Object o : q.getJoins()) {
                Join j = (Join) o;
                boolean flip = present.contains(j.getReferencedTableAlias().toLowerCase()) && !present.contains(j.getBaseTableAlias().toLowerCase());
                Table other = flip ? j.getBaseTable() : j.getReferencedTable();
                present.add(other.getTableAlias().toLowerCase());
                sb.append(j.getJoinType() == Join.LEFT_JOIN ? " LEFT JOIN " : " INNER JOIN ").append(tableRef(other, aliases)).append(" ON ");
                if (j.getCriteria() != null) {
                    sb.append(criteria(j.getCriteria(), aliases));
                } else {
                    String[] bc = j.getBaseTableColumns(), rc = j.getReferencedTableColumns();
                    for (int i = 0; i < bc.length; i++) {
                        if (i > 0) sb.append(" AND ");
                        sb.append(quote(j.getBaseTableAlias())).append('.').append(quote(bc[i])).append(" = ")
                          .append(quote(j.getReferencedTableAlias())).append('.').append(quote(rc[i]));
                    }
                }
            }
            if (q.getCriteria() != null) sb.append(" WHERE ").append(criteria(q.getCriteria(), aliases));
            GroupByClause g = q.getGroupByClause();
            if (g != null && !g.getGroupByColumns().isEmpty()) {
                sb.append(" GROUP BY ");
                for (int i = 0; i < g.getGroupByColumns().size(); i++) {
                    Object o = g.getGroupByColumns().get(i);
                    Column c = o instanceof GroupByColumn ? ((GroupByColumn) o).getColumn() : (Column) o;
                    sb.append(i > 0 ? ", " : "").append(expr(resolve(c, aliases), aliases, true));
                }
                if (g.getCriteriaForHavingClause() != null) sb.append(" HAVING ").append(criteria(g.getCriteriaForHavingClause(), aliases));
            }
            if (!q.getSortColumns().isEmpty()) {
                sb.append(" ORDER BY ");
                for (int i = 0; i < q.getSortColumns().size(); i++) {
                    SortColumn s = (SortColumn) q.getSortColumns().get(i);
                    String e = expr(resolve(s.getColumn(), aliases), aliases, true);
                    if (!s.isCaseSensitive()) e = "LOWER(CAST(" + e + " AS TEXT))";
                    sb.append(i > 0 ? ", " : "").append(e).append(s.isAscending() ? " ASC" : " DESC");
                }
            }
            if (d == 0) SELECTED.set(selected);
            return formSelectSQLWithRange(sb.toString(), q.getRange());
        } finally {
            depth.set(d);
        }
    }

    private String tableRef(Table t, Map<String, String> aliases) throws QueryConstructionException {
        if (t instanceof DerivedTable) return "(" + select((SelectQuery) ((DerivedTable) t).getSubQuery(), aliases) + ") " + quote(t.getTableAlias());
        return t.getTableName().equalsIgnoreCase(t.getTableAlias()) ? quote(t.getTableName()) : quote(t.getTableName()) + " " + quote(t.getTableAlias());
    }

    /** A copy of the column with its definition and, for a column given by position, its name. */
    protected Column resolve(Column c, Map<String, String> aliases) {
        if (c.getFunction() != null || c instanceof DerivedColumn || c.getTableAlias() == null) return c;
        String table = aliases.getOrDefault(c.getTableAlias().toLowerCase(), c.getTableAlias());
        TableDefinition td = definition(table);
        if (td == null) return c;
        Column r = (Column) c.clone();
        ColumnDefinition cd = c.getColumnIndex() > 0 ? td.getColumnList().get(c.getColumnIndex() - 1) : td.getColumnDefinitionByName(c.getColumnName());
        if (cd != null) {
            r.setColumnName(cd.getColumnName());
            r.setDefinition(cd);
        }
        return r;
    }

    protected String expr(Column c, Map<String, String> aliases, boolean decrypt) throws QueryConstructionException {
        if (c instanceof DerivedColumn) return "(" + select((SelectQuery) ((DerivedColumn) c).getSubQuery(), aliases) + ")";
        String fn = c.getFunction();
        if (fn != null) {
            Object[] args = c.getFunctionArgs() == null ? new Object[0] : c.getFunctionArgs();
            if (fn.equals("DUMMY_COL")) {
                String cast = sqlType(c.getType());
                String p = param(args.length == 0 ? null : args[0], null);
                return cast == null ? p : "CAST(" + p + " AS " + cast + ")";
            }
            StringBuilder sb = new StringBuilder();
            for (Object a : args) {
                if (sb.length() > 0) sb.append(", ");
                if (a instanceof Column) {
                    Column ac = (Column) a;
                    sb.append("*".equals(ac.getColumnName()) && ac.getFunction() == null ? (ac.getTableAlias() == null ? "*" : quote(ac.getTableAlias()) + ".*")
                        : expr(resolve(ac, aliases), aliases, decrypt));
                } else {
                    sb.append(param(a, null));
                }
            }
            return fn.equals("DISTINCT") ? "DISTINCT " + sb : fn + "(" + sb + ")";
        }
        if ("*".equals(c.getColumnName())) return c.getTableAlias() == null ? "*" : quote(c.getTableAlias()) + ".*";
        String name = c.getColumnName() != null ? c.getColumnName() : String.valueOf(c.getColumnIndex());
        String s = c.getTableAlias() == null ? quote(name) : quote(c.getTableAlias()) + "." + quote(name);
        return decrypt && c.isEncrypted() ? getDBSpecificDecryptionString(c, s) : s;
    }

    private static String sqlType(int type) {
        switch (type) {
            case java.sql.Types.CHAR: case java.sql.Types.VARCHAR: case java.sql.Types.NVARCHAR: return "VARCHAR";
            case java.sql.Types.BOOLEAN: case java.sql.Types.BIT: return "BOOLEAN";
            case java.sql.Types.INTEGER: return "INTEGER";
            case java.sql.Types.BIGINT: return "BIGINT";
            case java.sql.Types.TIMESTAMP: return "TIMESTAMP";
            default: return null;
        }
    }

    // ---- WHERE

    public String criteria(Criteria c, Map<String, String> aliases) throws QueryConstructionException {
        String s;
        if (c.isEmpty()) {
            s = "1 = 1";
        } else if (c.getOperator() != null) {
            s = "(" + criteria(c.getLeftCriteria(), aliases) + ") " + c.getOperator() + " (" + criteria(c.getRightCriteria(), aliases) + ")";
        } else {
            s = leaf(c, aliases);
        }
        return c.isNegate() ? "NOT (" + s + ")" : s;
    }

    private String leaf(Criteria c, Map<String, String> aliases) throws QueryConstructionException {
        Column col = resolve(c.getColumn(), aliases);
        ColumnDefinition cd = col.isEncrypted() ? null : col.getDefinition();
        String lhs = expr(col, aliases, true);
        Object v = c.getValue();
        int op = c.getComparator();
        boolean lower = !c.isCaseSensitive() && !(v instanceof Number) && !(v instanceof Boolean);
        if (lower) lhs = "LOWER(CAST(" + lhs + " AS TEXT))";
        if (v instanceof Column && !(v instanceof DerivedColumn)) {
            String rhs = expr(resolve((Column) v, aliases), aliases, true);
            if (lower) rhs = "LOWER(CAST(" + rhs + " AS TEXT))";
            return lhs + " " + sqlOp(op) + " " + rhs;
        }
        if (v instanceof DerivedColumn) {
            String sub = "(" + select((SelectQuery) ((DerivedColumn) v).getSubQuery(), aliases) + ")";
            return lhs + " " + (op == QueryConstants.IN ? "IN" : op == QueryConstants.NOT_IN ? "NOT IN" : sqlOp(op)) + " " + sub;
        }
        switch (op) {
            case QueryConstants.IN: case QueryConstants.NOT_IN: {
                List<Object> vals = Criteria.values(v);
                vals.removeIf(x -> x == null);
                if (vals.isEmpty()) return op == QueryConstants.IN ? "1 = 0" : "1 = 1";
                StringBuilder sb = new StringBuilder(lhs).append(op == QueryConstants.IN ? " IN (" : " NOT IN (");
                for (int i = 0; i < vals.size(); i++) sb.append(i > 0 ? ", " : "").append(value(vals.get(i), cd, lower));
                return sb.append(')').toString();
            }
            case QueryConstants.BETWEEN: case QueryConstants.NOT_BETWEEN: {
                List<Object> vals = Criteria.values(v);
                if (vals.size() != 2) throw new QueryConstructionException("BETWEEN needs two values: " + c);
                return lhs + (op == QueryConstants.BETWEEN ? " BETWEEN " : " NOT BETWEEN ") + value(vals.get(0), cd, lower) + " AND " + value(vals.get(1), cd, lower);
            }
            case QueryConstants.EQUAL:
                return v == null ? lhs + " IS NULL" : lhs + " = " + value(v, cd, lower);
            case QueryConstants.NOT_EQUAL:
                return v == null ? lhs + " IS NOT NULL" : lhs + " <> " + value(v, cd, lower);
            case QueryConstants.GREATER_EQUAL: case QueryConstants.GREATER_THAN: case QueryConstants.LESS_EQUAL: case QueryConstants.LESS_THAN:
                return lhs + " " + sqlOp(op) + " " + value(v, cd, lower);
            default:
                break;
        }
        if (v == null) return op == QueryConstants.NOT_LIKE || op == QueryConstants.NOT_CONTAINS ? "1 = 1" : "1 = 0";
        if (!lower) lhs = "CAST(" + lhs + " AS TEXT)";
        String s = String.valueOf(v);
        String pattern;
        switch (op) {
            case QueryConstants.LIKE: case QueryConstants.NOT_LIKE: pattern = wildcards(s); break;
            case QueryConstants.STARTS_WITH: pattern = escape(s) + "%"; break;
            case QueryConstants.ENDS_WITH: pattern = "%" + escape(s); break;
            case QueryConstants.CONTAINS: case QueryConstants.NOT_CONTAINS: case 22: pattern = "%" + escape(s) + "%"; break;
            default: throw new QueryConstructionException("unknown comparator " + op + " in " + c);
        }
        boolean not = op == QueryConstants.NOT_LIKE || op == QueryConstants.NOT_CONTAINS;
        return lhs + (not ? " NOT LIKE " : " LIKE ") + param(lower ? pattern.toLowerCase() : pattern, null);
    }

    private String value(Object v, ColumnDefinition cd, boolean lower) {
        return lower && v instanceof String ? param(((String) v).toLowerCase(), null) : param(v, cd);
    }

    private static String sqlOp(int op) {
        switch (op) {
            case QueryConstants.EQUAL: return "=";
            case QueryConstants.NOT_EQUAL: return "<>";
            case QueryConstants.GREATER_EQUAL: return ">=";
            case QueryConstants.GREATER_THAN: return ">";
            case QueryConstants.LESS_EQUAL: return "<=";
            case QueryConstants.LESS_THAN: return "<";
            default: return "=";
        }
    }

    private static String escape(String s) { return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"); }

    private static String wildcards(String s) { return escape(s).replace('*', '%').replace('?', '_'); }

    // ---- INSERT, UPDATE, DELETE

    public String getSQLForInsert(String tableName, Map values) throws QueryConstructionException {
        TableDefinition td = definition(tableName);
        StringBuilder cols = new StringBuilder(), vals = new StringBuilder();
        for (Object o : values.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            String name = String.valueOf(e.getKey());
            if (cols.length() > 0) { cols.append(", "); vals.append(", "); }
            cols.append(quote(name));
            vals.append(setValue(tableName, td, name, e.getValue()));
        }
        return "INSERT INTO " + quote(tableName) + " (" + cols + ") VALUES (" + vals + ")";
    }

    private String setValue(String tableName, TableDefinition td, String name, Object v) throws QueryConstructionException {
        if (v instanceof Column) return expr(resolve((Column) v, new HashMap<>()), new HashMap<>(), true);
        ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(name);
        Column c = Column.getColumn(tableName, name);
        c.setDefinition(cd);
        return getDBSpecificEncryptionString(c, param(v, cd));
    }

    public String getSQLForUpdate(String tableName, Map newValues, Criteria criteria) throws QueryConstructionException {
        TableDefinition td = definition(tableName);
        StringBuilder sb = new StringBuilder("UPDATE ").append(quote(tableName)).append(" SET ");
        boolean first = true;
        for (Object o : newValues.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            sb.append(first ? "" : ", ").append(quote(String.valueOf(e.getKey()))).append(" = ").append(setValue(tableName, td, String.valueOf(e.getKey()), e.getValue()));
            first = false;
        }
        if (criteria != null) sb.append(" WHERE ").append(criteria(criteria, new HashMap<>()));
        return sb.toString();
    }

    /** With joins, the rows to change are those whose ctid the joined SELECT finds. */
    public String getSQLForUpdate(UpdateQuery q) throws QueryConstructionException {
        if (q.getJoins().isEmpty()) return getSQLForUpdate(q.getTableName(), q.getUpdateColumns(), q.getCriteria());
        String sql = getSQLForUpdate(q.getTableName(), q.getUpdateColumns(), null);
        return sql + " WHERE ctid IN (" + ctidSelect(q.getTableName(), q.getJoins(), q.getCriteria()) + ")";
    }

    public String getSQLForDelete(String tableName, Criteria criteria) throws QueryConstructionException {
        return "DELETE FROM " + quote(tableName) + (criteria == null ? "" : " WHERE " + criteria(criteria, new HashMap<>()));
    }

    public String getSQLForDelete(DeleteQuery q) throws QueryConstructionException {
        if (q.getJoins().isEmpty()) return getSQLForDelete(q.getTableName(), q.getCriteria());
        return "DELETE FROM " + quote(q.getTableName()) + " WHERE ctid IN (" + ctidSelect(q.getTableName(), q.getJoins(), q.getCriteria()) + ")";
    }

    private String ctidSelect(String tableName, List joins, Criteria criteria) throws QueryConstructionException {
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(Column.createFunction("CTID_OF", new Object[0]));
        for (Object j : joins) sq.addJoin((Join) j);
        sq.setCriteria(criteria);
        int d = depth.get();
        depth.set(d + 1);
        try {
            return select(sq, new HashMap<>()).replaceFirst("CTID_OF\\(\\)", quote(tableName) + ".ctid");
        } finally {
            depth.set(d);
        }
    }

    // ---- CREATE TABLE

    public String getSQLForCreateTable(TableDefinition td) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(td.getTableName())).append(" (");
        for (int i = 0; i < td.getColumnList().size(); i++) {
            ColumnDefinition cd = td.getColumnList().get(i);
            sb.append(i > 0 ? ", " : "").append(quote(cd.getColumnName())).append(' ').append(columnType(cd));
            if (!cd.isNullable()) sb.append(" NOT NULL");
            String def = defaultLiteral(cd);
            if (def != null) sb.append(" DEFAULT ").append(def);
        }
        if (td.getPrimaryKey() != null && !td.getPrimaryKey().getColumnList().isEmpty()) sb.append(", PRIMARY KEY (").append(names(td.getPrimaryKey().getColumnList())).append(')');
        for (List<String> uk : td.getUniqueKeys()) sb.append(", UNIQUE (").append(names(uk)).append(')');
        return sb.append(')').toString();
    }

    public List<String> getSQLForAlterTable(com.adventnet.ds.query.AlterTableQuery q) {
        List<String> l = new ArrayList<>();
        for (ColumnDefinition cd : q.getAddedColumns()) {
            String def = defaultLiteral(cd);
            l.add("ALTER TABLE " + quote(q.getTableName()) + " ADD COLUMN IF NOT EXISTS " + quote(cd.getColumnName()) + " " + columnType(cd)
                + (def != null ? " DEFAULT " + def : "") + (!cd.isNullable() && def != null ? " NOT NULL" : ""));
        }
        for (String c : q.getDroppedColumns()) l.add("ALTER TABLE " + quote(q.getTableName()) + " DROP COLUMN IF EXISTS " + quote(c));
        return l;
    }

    public List<String> getSQLForForeignKeys(TableDefinition td) {
        List<String> l = new ArrayList<>();
        for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
            String c = fk.getConstraints() == null ? "" : fk.getConstraints().toUpperCase();
            String on = c.contains("CASCADE") ? " ON DELETE CASCADE" : c.contains("SET-NULL") ? " ON DELETE SET NULL" : "";
            l.add("ALTER TABLE " + quote(td.getTableName()) + " ADD FOREIGN KEY (" + names(fk.getFkColumns()) + ") REFERENCES "
                + quote(fk.getMasterTableName()) + " (" + names(fk.getFkRefColumns()) + ")" + on);
        }
        return l;
    }

    private static String names(List<String> cols) {
        StringBuilder sb = new StringBuilder();
        for (String c : cols) sb.append(sb.length() > 0 ? ", " : "").append(quote(c));
        return sb.toString();
    }

    protected String columnType(ColumnDefinition cd) {
        switch (cd.getDataType()) {
            case "INTEGER": return "INTEGER";
            case "TINYINT": return "SMALLINT";
            case "BIGINT": return "BIGINT";
            case "BOOLEAN": return "BOOLEAN";
            case "DOUBLE": return "DOUBLE PRECISION";
            case "FLOAT": return "REAL";
            case "DECIMAL": return "NUMERIC";
            case "DATE": return "DATE";
            case "TIME": return "TIME";
            case "DATETIME": case "TIMESTAMP": return "TIMESTAMP";
            case "BLOB": case "SBLOB": case "SCHAR": return "BYTEA";
            case "CHAR": case "NCHAR": return cd.getMaxLength() > 0 ? "VARCHAR(" + cd.getMaxLength() + ")" : "TEXT";
            default: return "TEXT";
        }
    }

    private static String defaultLiteral(ColumnDefinition cd) {
        String v = cd.getDefaultValue();
        if (v == null) return null;
        switch (cd.getDataType()) {
            case "INTEGER": case "TINYINT": case "BIGINT": case "DOUBLE": case "FLOAT": case "DECIMAL":
                return v.trim().matches("-?[0-9.]+") ? v.trim() : null;
            case "BOOLEAN": return v.trim().equalsIgnoreCase("true") || v.trim().equals("1") ? "TRUE" : "FALSE";
            case "CHAR": case "NCHAR": return "'" + v.replace("'", "''") + "'";
            default: return null;
        }
    }
}
