// Stand-in for the SQL parser library's PARTITION BY list of a window (OVER) clause.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class QueryPartitionClause {

    private final Vector selectColumnList = new Vector();

    public Vector getSelectColumnList() {
        return selectColumnList;
    }

    public String toString() {
        return "PARTITION BY " + SelectColumn.join(selectColumnList, ", ");
    }
}
