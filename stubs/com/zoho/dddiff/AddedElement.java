// Stand-in for the framework's data dictionary comparison: a table that the newer version adds.
package com.zoho.dddiff;

public class AddedElement {
    private final String tableName;

    public AddedElement(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public String toString() {
        return tableName;
    }
}
