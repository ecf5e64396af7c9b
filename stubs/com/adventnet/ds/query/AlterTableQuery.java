// Stand-in for the framework's ALTER TABLE query: columns to add to and drop from one table.
package com.adventnet.ds.query;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import java.util.ArrayList;
import java.util.List;

public class AlterTableQuery {
    private final String tableName;
    private final List<ColumnDefinition> addedColumns = new ArrayList<>();
    private final List<String> droppedColumns = new ArrayList<>();

    public AlterTableQuery(String tableName) { this.tableName = tableName; }

    public String getTableName() { return tableName; }

    public void addColumn(ColumnDefinition column) { addedColumns.add(column); }

    public void removeColumn(String columnName) { droppedColumns.add(columnName); }

    public List<ColumnDefinition> getAddedColumns() { return addedColumns; }

    public List<String> getDroppedColumns() { return droppedColumns; }

    /** The same changes for another table. */
    public AlterTableQuery copyFor(String otherTable) {
        AlterTableQuery q = new AlterTableQuery(otherTable);
        q.addedColumns.addAll(addedColumns);
        q.droppedColumns.addAll(droppedColumns);
        return q;
    }

    public String toString() { return "AlterTableQuery[" + tableName + ", add=" + addedColumns + ", drop=" + droppedColumns + "]"; }
}
