// Stand-in for the framework's ORDER BY column.
package com.adventnet.ds.query;

public class SortColumn implements java.io.Serializable {
    Column column;
    boolean ascending;
    boolean caseSensitive = true;

    public SortColumn(Column column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    public SortColumn(Column column, boolean ascending, boolean caseSensitive) {
        this(column, ascending);
        this.caseSensitive = caseSensitive;
    }

    /** nullsOrder: not used on PostgreSQL's default (nulls last ascending, first descending). */
    public SortColumn(Column column, boolean ascending, boolean caseSensitive, Object nullsOrder) {
        this(column, ascending, caseSensitive);
    }

    public SortColumn(String tableAlias, String columnName, boolean ascending, boolean caseSensitive) {
        this(new Column(tableAlias, columnName), ascending, caseSensitive);
    }

    public SortColumn(String tableAlias, String columnName, boolean ascending) {
        this(new Column(tableAlias, columnName), ascending);
    }

    public Column getColumn() { return column; }
    public boolean isAscending() { return ascending; }
    public boolean isCaseSensitive() { return caseSensitive; }

    public boolean equals(Object o) { return o instanceof SortColumn && column.equals(((SortColumn) o).column); }
    public int hashCode() { return column.hashCode(); }
}
