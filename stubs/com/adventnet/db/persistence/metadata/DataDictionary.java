// Stand-in for the framework's data dictionary (the tables of one module).
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataDictionary {
    String name;
    private final Map<String, TableDefinition> tables = new LinkedHashMap<>();

    public DataDictionary(String name) { this.name = name; }

    public String getName() { return name; }

    public void addTableDefinition(TableDefinition td) {
        td.moduleName = name;
        tables.put(td.tableName.toLowerCase(), td);
    }

    public TableDefinition getTableDefinitionByName(String tableName) {
        return tableName == null ? null : tables.get(tableName.toLowerCase());
    }

    public List<TableDefinition> getTableDefinitions() { return new ArrayList<>(tables.values()); }
}
