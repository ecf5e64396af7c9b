// Stand-in for the SQL parser library's ORDER BY item: expression, direction and NULLS placement.
package com.adventnet.swissqlapi.sql.statement.select;

public class OrderItem {

    private final SelectColumn orderSpecifier;
    private final String order;

    /** order holds what follows the expression, e.g. "DESC" or "ASC NULLS LAST", or null. */
    public OrderItem(SelectColumn orderSpecifier, String order) {
        this.orderSpecifier = orderSpecifier;
        this.order = order;
    }

    public SelectColumn getOrderSpecifier() {
        return orderSpecifier;
    }

    public String toString() {
        return order == null ? orderSpecifier.toString() : orderSpecifier + " " + order;
    }
}
