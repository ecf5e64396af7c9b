// Stand-in for the framework's INSERT query: rows of values for the given columns of one table.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InsertQueryImpl {
    private final String tableName;
    private final List<String> columns;
    private final List<Object[]> rows;

    /** rowCount: the number of rows expected (room is made for them). */
    public InsertQueryImpl(String tableName, int rowCount, String[] columns) {
        this.tableName = tableName;
        this.columns = Arrays.asList(columns);
        this.rows = new ArrayList<>(Math.max(rowCount, 1));
    }

    /** One row: a value for each column, in the order of the columns. */
    public void addValues(Object[] values) {
        if (values.length != columns.size()) throw new IllegalArgumentException(values.length + " values for " + columns.size() + " columns");
        rows.add(values.clone());
    }

    public String getTableName() { return tableName; }

    public List<String> getColumns() { return columns; }

    public List<Object[]> getValues() { return rows; }
}
