// Stand-in for the SQL parser library's expression on one side of a condition: its parts in order.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class WhereColumn {

    private Vector columnExpression = new Vector();

    public WhereColumn() {
    }

    public WhereColumn(Vector columnExpression) {
        this.columnExpression = columnExpression;
    }

    public Vector getColumnExpression() {
        return columnExpression;
    }

    public void setColumnExpression(Vector columnExpression) {
        this.columnExpression = columnExpression;
    }

    public String toString() {
        return SelectColumn.render(columnExpression);
    }
}
