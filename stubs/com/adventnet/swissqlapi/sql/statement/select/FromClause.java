// Stand-in for the SQL parser library's FROM clause: its tables and joins in order.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class FromClause {

    private final Vector fromItemList = new Vector();

    public Vector getFromItemList() {
        return fromItemList;
    }

    public String toString() {
        StringBuilder sql = new StringBuilder("FROM ");
        for (int i = 0; i < fromItemList.size(); i++) {
            FromTable table = (FromTable) fromItemList.get(i);
            if (i > 0) {
                sql.append(table.getJoinClause() == null ? ", " : " " + table.getJoinClause() + " ");
            }
            sql.append(table);
            if (table.getJoinExpression() != null && !table.getJoinExpression().isEmpty()) {
                sql.append(" ON ").append(SelectColumn.join(table.getJoinExpression(), " "));
            }
        }
        return sql.toString();
    }
}
