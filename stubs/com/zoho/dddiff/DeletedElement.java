// Stand-in for the framework's data dictionary comparison: a table that the newer version drops.
package com.zoho.dddiff;

public class DeletedElement {
    private final String tableName;

    public DeletedElement(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public String toString() {
        return tableName;
    }
}
