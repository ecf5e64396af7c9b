// Stand-in for the SQL parser library's WHEN ... THEN ... pair of a CASE expression.
package com.adventnet.swissqlapi.sql.statement.select;

public class WhenStatement {

    private final WhereExpression whenCondition;
    private final SelectColumn thenStatement;

    public WhenStatement(WhereExpression whenCondition, SelectColumn thenStatement) {
        this.whenCondition = whenCondition;
        this.thenStatement = thenStatement;
    }

    public WhereExpression getWhenCondition() {
        return whenCondition;
    }

    public SelectColumn getThenStatement() {
        return thenStatement;
    }

    public String toString() {
        return "WHEN " + whenCondition + " THEN " + thenStatement;
    }
}
