// Stand-in for the framework's GROUP BY column.
package com.adventnet.ds.query;

public class GroupByColumn implements java.io.Serializable {
    Column column;
    boolean caseSensitive;

    public GroupByColumn(Column column, boolean caseSensitive) {
        this.column = column;
        this.caseSensitive = caseSensitive;
    }

    public Column getColumn() { return column; }
    public boolean isCaseSensitive() { return caseSensitive; }
}
