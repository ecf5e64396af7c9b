// Stand-in for the framework's hook on the rows of a data XML file: each row's column values pass through it as they are read.
package com.adventnet.persistence.xml;

import java.util.Map;

public class DefaultRowTransformer {
    /** May change the values (column name to value) of a row of the table; by default keeps them. */
    public void setColumnNames(String tableName, Map map) { }
}
