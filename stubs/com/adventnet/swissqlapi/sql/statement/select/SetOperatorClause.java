// Stand-in for the SQL parser library's set operation (UNION, INTERSECT, EXCEPT, MINUS) with the query that follows it.
package com.adventnet.swissqlapi.sql.statement.select;

public class SetOperatorClause {

    private final String setClause;
    private SelectQueryStatement selectQueryStatement;

    public SetOperatorClause(String setClause, SelectQueryStatement selectQueryStatement) {
        this.setClause = setClause;
        this.selectQueryStatement = selectQueryStatement;
    }

    public SelectQueryStatement getSelectQueryStatement() {
        return selectQueryStatement;
    }

    public void setSelectQueryStatement(SelectQueryStatement selectQueryStatement) {
        this.selectQueryStatement = selectQueryStatement;
    }

    public String toString() {
        return setClause + " " + selectQueryStatement;
    }
}
