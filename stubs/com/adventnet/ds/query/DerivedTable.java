// Stand-in for the framework's derived table (a sub-query in FROM, under an alias).
package com.adventnet.ds.query;

public class DerivedTable extends Table {
    Query subQuery;

    public DerivedTable(String tableAlias, Query subQuery) {
        super(tableAlias, tableAlias);
        this.subQuery = subQuery;
    }

    public Query getSubQuery() { return subQuery; }
}
