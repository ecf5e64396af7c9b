// Stand-in for the framework's derived column (a sub-query used as a value, e.g. with IN).
package com.adventnet.ds.query;

public class DerivedColumn extends Column {
    Query subQuery;

    public DerivedColumn(String columnName, Query subQuery) {
        this.columnName = columnName;
        this.subQuery = subQuery;
    }

    public Query getSubQuery() { return subQuery; }
}
