// Stand-in for the framework's query table (a table name with an optional alias).
package com.adventnet.ds.query;

import java.util.Objects;

public class Table implements Cloneable, java.io.Serializable {
    String tableName;
    String tableAlias;

    public Table(String tableName) { this(tableName, tableName); }

    public Table(String tableName, String tableAlias) {
        this.tableName = tableName;
        this.tableAlias = tableAlias == null ? tableName : tableAlias;
    }

    public static Table getTable(String tableName) { return new Table(tableName); }
    public static Table getTable(String tableName, String tableAlias) { return new Table(tableName, tableAlias); }

    public String getTableName() { return tableName; }
    public String getTableAlias() { return tableAlias; }

    public Object clone() {
        try { return super.clone(); } catch (CloneNotSupportedException e) { throw new RuntimeException(e); }
    }

    public boolean equals(Object o) {
        return o instanceof Table && tableName.equalsIgnoreCase(((Table) o).tableName) && tableAlias.equalsIgnoreCase(((Table) o).tableAlias);
    }

    public int hashCode() { return Objects.hash(tableName.toLowerCase(), tableAlias.toLowerCase()); }

    public String toString() { return tableName.equals(tableAlias) ? tableName : tableName + " " + tableAlias; }
}
