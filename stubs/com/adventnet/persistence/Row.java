// Stand-in for the framework's row: the column values of one table row, keyed by column name.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Column names are matched without regard to case and kept as the data dictionary writes them.
 * A new Row of a known table holds the columns' default values, and a UniqueValueHolder in each
 * generated-key column until the row is added.
 */
public class Row implements Cloneable, java.io.Serializable {
    String tableName;
    transient TableDefinition definition;
    LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    /** Values as read from the database, null for a row not read from it. */
    LinkedHashMap<String, Object> originalValues;

    public Row() { }

    public Row(String tableName) {
        this.tableName = tableName;
        TableDefinition td = definition();
        if (td != null) {
            for (ColumnDefinition cd : td.getColumnList()) {
                Object v = cd.isUniqueValueGeneration() ? new UniqueValueHolder(td.getTableName(), cd.getColumnName())
                    : cd.getDefaultValue() == null ? null : convert(cd, cd.getDefaultValue());
                values.put(cd.getColumnName(), v);
            }
        }
    }

    /** A row read from the database: only the values that are read. */
    static Row read(String tableName) {
        Row r = new Row();
        r.tableName = tableName;
        return r;
    }

    TableDefinition definition() {
        if (definition == null && tableName != null) {
            try { definition = MetaDataUtil.getTableDefinitionByName(tableName); } catch (MetaDataException e) { throw new RuntimeException(e); }
        }
        return definition;
    }

    public String getTableName() { return tableName; }

    String key(String column) {
        for (String k : values.keySet()) if (k.equalsIgnoreCase(column)) return k;
        TableDefinition td = definition();
        ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(column);
        return cd == null ? column : cd.getColumnName();
    }

    String key(int index) {
        TableDefinition td = definition();
        if (td != null) return td.getColumnList().get(index - 1).getColumnName();
        return new ArrayList<>(values.keySet()).get(index - 1);
    }

    ColumnDefinition columnDefinition(String column) {
        TableDefinition td = definition();
        return td == null ? null : td.getColumnDefinitionByName(column);
    }

    public void set(String column, Object value) {
        ColumnDefinition cd = columnDefinition(column);
        values.put(key(column), cd == null ? value : convert(cd, value));
    }

    public void set(int index, Object value) { set(key(index), value); }

    public void setAll(Map map) {
        for (Object e : map.entrySet()) set(String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue());
    }

    /** Sets the values in the table's column order (1, 2, ...). */
    public void setAll(List values) {
        for (int i = 0; i < values.size(); i++) set(i + 1, values.get(i));
    }

    public Object get(String column) {
        Object v = values.get(key(column));
        return v instanceof UniqueValueHolder && ((UniqueValueHolder) v).getValue() != null ? ((UniqueValueHolder) v).getValue() : v;
    }

    public Object get(int index) { return get(key(index)); }

    public String getString(String column) { Object v = get(column); return v == null ? null : v.toString(); }
    public Long getLong(String column) { Object v = get(column); return v == null ? null : v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString()); }
    public String getString(int index) { return getString(key(index)); }
    public Long getLong(int index) { return getLong(key(index)); }
    public Integer getInt(String column) { Object v = get(column); return v == null ? null : v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString()); }
    public Boolean getBoolean(String column) { Object v = get(column); return v == null ? null : v instanceof Boolean ? (Boolean) v : Boolean.valueOf(v.toString()); }
    public Timestamp getTimestamp(String column) { return (Timestamp) convertTo("TIMESTAMP", get(column)); }

    public boolean hasColumn(String column) { return values.containsKey(key(column)); }

    /** Column names in the order of the row's values. */
    public List<String> getColumns() { return new ArrayList<>(values.keySet()); }

    /** The row's values keyed by the column names in lower case (a null as JSON null). */
    public org.json.JSONObject getAsJSON() {
        org.json.JSONObject o = new org.json.JSONObject();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue() instanceof UniqueValueHolder ? ((UniqueValueHolder) e.getValue()).getValue() : e.getValue();
            o.put(e.getKey().toLowerCase(), v == null ? org.json.JSONObject.NULL : v);
        }
        return o;
    }

    public List<Object> getValues() { return new ArrayList<>(values.values()); }

    /** The values as read from the database (the current values for a row not read from it), in getColumns() order. */
    public List<Object> getOriginalValues() {
        List<Object> l = new ArrayList<>();
        for (String k : values.keySet()) l.add(getOriginalValue(k));
        return l;
    }

    public Object getOriginalValue(String column) {
        return originalValues == null ? get(column) : originalValues.get(key(column));
    }

    public Object getOriginalValue(int index) { return getOriginalValue(key(index)); }

    /** The column's data type in the dictionary (CHAR, BIGINT, SCHAR ...), or null. */
    public String getColumnType(String column) {
        ColumnDefinition cd = columnDefinition(column);
        return cd == null ? null : cd.getDataType();
    }

    public List<String> getPKColumns() {
        TableDefinition td = definition();
        return td == null || td.getPrimaryKey() == null ? new ArrayList<>() : td.getPrimaryKey().getColumnList();
    }

    /** The primary-key values, or null when the table has no primary key. */
    public List<Object> getPKValues() {
        List<String> pk = getPKColumns();
        if (pk.isEmpty()) return null;
        List<Object> l = new ArrayList<>();
        for (String c : pk) l.add(get(c));
        return l;
    }

    /** Marks the current values as the stored ones. */
    void markStored() { originalValues = new LinkedHashMap<>(values); }

    /** Columns whose value differs from the stored one (the non-null columns for a row not read). */
    List<String> changedColumns() {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (originalValues == null ? e.getValue() != null : !java.util.Objects.deepEquals(e.getValue(), originalValues.get(e.getKey()))) l.add(e.getKey());
        }
        return l;
    }

    public Object clone() {
        try {
            Row r = (Row) super.clone();
            r.values = new LinkedHashMap<>(values);
            r.originalValues = originalValues == null ? null : new LinkedHashMap<>(originalValues);
            return r;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A value as the column's Java type: Long for BIGINT, Integer for INTEGER, Boolean, Timestamp ... */
    static Object convert(ColumnDefinition cd, Object v) {
        return convertTo(cd.getDataType(), v);
    }

    public static Object convertTo(String type, Object v) {
        if (v == null || v instanceof UniqueValueHolder) return v;
        try {
            switch (type) {
                case "BIGINT": return v instanceof Long ? v : v instanceof Number ? (Object) ((Number) v).longValue() : v instanceof String ? (Object) Long.valueOf(((String) v).trim()) : v;
                case "INTEGER": case "TINYINT": return v instanceof Integer ? v : v instanceof Number ? (Object) ((Number) v).intValue() : v instanceof String ? (Object) Integer.valueOf(((String) v).trim()) : v;
                case "BOOLEAN": return v instanceof Boolean ? v : v instanceof Number ? (Object) (((Number) v).intValue() != 0) : (Object) Boolean.valueOf(v.toString().trim());
                case "DOUBLE": case "DECIMAL": return v instanceof Number ? (Object) ((Number) v).doubleValue() : v instanceof String ? (Object) Double.valueOf(((String) v).trim()) : v;
                case "FLOAT": return v instanceof Number ? (Object) ((Number) v).floatValue() : v instanceof String ? (Object) Float.valueOf(((String) v).trim()) : v;
                case "DATETIME": case "TIMESTAMP":
                    if (v instanceof Timestamp) return v;
                    if (v instanceof java.util.Date) return new Timestamp(((java.util.Date) v).getTime());
                    if (v instanceof Number) return new Timestamp(((Number) v).longValue());
                    return v instanceof String ? (Object) Timestamp.valueOf(((String) v).trim()) : v;
                case "DATE":
                    if (v instanceof java.sql.Date) return v;
                    if (v instanceof java.util.Date) return new java.sql.Date(((java.util.Date) v).getTime());
                    if (v instanceof Number) return new java.sql.Date(((Number) v).longValue());
                    return v instanceof String ? (Object) java.sql.Date.valueOf(((String) v).trim()) : v;
                case "CHAR": case "NCHAR": case "SCHAR": return v instanceof byte[] ? new String((byte[]) v, java.nio.charset.StandardCharsets.UTF_8) : v.toString();
                default: return v;
            }
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    public String toString() { return "<Row " + tableName + " " + values + ">"; }
}
