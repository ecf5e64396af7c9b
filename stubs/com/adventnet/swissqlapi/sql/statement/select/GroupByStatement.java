// Stand-in for the SQL parser library's GROUP BY clause.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class GroupByStatement {

    private final Vector groupByItemList = new Vector();

    public Vector getGroupByItemList() {
        return groupByItemList;
    }

    public String toString() {
        return "GROUP BY " + SelectColumn.join(groupByItemList, ", ");
    }
}
