// Stand-in for the framework's column metadata (one column of a data-dictionary table).
package com.adventnet.db.persistence.metadata;

public class ColumnDefinition implements Cloneable {
    public String tableName;
    public String columnName;
    public String dataType = "CHAR";
    public int maxLength = -1;
    public boolean nullable = true;
    public String defaultValue;
    public boolean uniqueValueGeneration;

    public String getTableName() { return tableName; }
    public String getColumnName() { return columnName; }
    public String getDataType() { return dataType; }
    public int getMaxLength() { return maxLength; }
    public boolean isNullable() { return nullable; }
    public String getDefaultValue() { return defaultValue; }
    public boolean isUniqueValueGeneration() { return uniqueValueGeneration; }

    /** BLOB, SCHAR and SBLOB columns hold values encrypted with the product key. */
    public boolean isEncrypted() {
        return "BLOB".equals(dataType) || "SCHAR".equals(dataType) || "SBLOB".equals(dataType);
    }

    public Object clone() {
        try { return super.clone(); } catch (CloneNotSupportedException e) { throw new RuntimeException(e); }
    }

    public String toString() { return tableName + "." + columnName + " " + dataType; }
}
