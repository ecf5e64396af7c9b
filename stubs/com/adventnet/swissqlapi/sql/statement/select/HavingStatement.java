// Stand-in for the SQL parser library's HAVING clause (its condition is one WhereExpression).
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class HavingStatement {

    private final Vector havingItems = new Vector();

    public Vector getHavingItems() {
        return havingItems;
    }

    public String toString() {
        return "HAVING " + SelectColumn.join(havingItems, " ");
    }
}
