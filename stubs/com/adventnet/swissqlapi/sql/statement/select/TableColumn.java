// Stand-in for the SQL parser library's column reference, qualified by a table or alias when given.
package com.adventnet.swissqlapi.sql.statement.select;

public class TableColumn {

    private String tableName;
    private String columnName;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String toString() {
        return tableName == null ? columnName : tableName + "." + columnName;
    }
}
