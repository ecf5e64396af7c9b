// Stand-in for the framework's table metadata (columns, keys, template flag).
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class TableDefinition {
    public String tableName;
    public String moduleName;
    public boolean template;
    public List<ColumnDefinition> columns = new ArrayList<>();
    public PrimaryKeyDefinition primaryKey;
    public List<ForeignKeyDefinition> foreignKeys = new ArrayList<>();
    public List<String> uniqueKeyNames = new ArrayList<>();
    public List<List<String>> uniqueKeys = new ArrayList<>();

    public String getTableName() { return tableName; }
    public String getModuleName() { return moduleName; }
    public boolean isTemplate() { return template; }
    public List<ColumnDefinition> getColumnList() { return columns; }
    public PrimaryKeyDefinition getPrimaryKey() { return primaryKey; }
    public List<ForeignKeyDefinition> getForeignKeyList() { return foreignKeys; }
    public List<String> getUniqueKeyNames() { return uniqueKeyNames; }
    public List<List<String>> getUniqueKeys() { return uniqueKeys; }

    public List<String> getColumnNames() {
        List<String> names = new ArrayList<>();
        for (ColumnDefinition cd : columns) names.add(cd.columnName);
        return names;
    }

    /** Case-insensitive, as the database folds unquoted names. */
    public ColumnDefinition getColumnDefinitionByName(String name) {
        for (ColumnDefinition cd : columns) {
            if (cd.columnName.equalsIgnoreCase(name)) return cd;
        }
        return null;
    }

    public String toString() { return "TableDefinition " + tableName + " " + columns; }
}
