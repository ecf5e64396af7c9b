// Stand-in for the SQL parser library's ORDER BY clause.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class OrderByStatement {

    private final Vector orderItemList = new Vector();

    public Vector getOrderItemList() {
        return orderItemList;
    }

    public String toString() {
        return "ORDER BY " + SelectColumn.join(orderItemList, ", ");
    }
}
