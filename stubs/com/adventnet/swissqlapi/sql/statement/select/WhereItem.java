// Stand-in for the SQL parser library's single condition: left expression, operator, and right expression or subquery.
package com.adventnet.swissqlapi.sql.statement.select;

public class WhereItem {

    private WhereColumn leftWhereExp;
    private String operator;
    private WhereColumn rightWhereExp;
    private SelectQueryStatement rightWhereSubQuery;
    private WhereColumn rightWhereSubQueryExp;
    private WhereExpression whereExpForLNNVL;
    private CaseStatement caseStatementForLNNVLFunc;

    public WhereColumn getLeftWhereExp() {
        return leftWhereExp;
    }

    public void setLeftWhereExp(WhereColumn leftWhereExp) {
        this.leftWhereExp = leftWhereExp;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public WhereColumn getRightWhereExp() {
        return rightWhereExp;
    }

    public void setRightWhereExp(WhereColumn rightWhereExp) {
        this.rightWhereExp = rightWhereExp;
    }

    public SelectQueryStatement getRightWhereSubQuery() {
        return rightWhereSubQuery;
    }

    public void setRightWhereSubQuery(SelectQueryStatement rightWhereSubQuery) {
        this.rightWhereSubQuery = rightWhereSubQuery;
    }

    /** Not produced by the parser stand-in (no ANY/ALL subquery comparisons); always null. */
    public WhereColumn getRightWhereSubQueryExp() {
        return rightWhereSubQueryExp;
    }

    /** Not produced by the parser stand-in (no LNNVL); always null. */
    public WhereExpression getWhereExpForLNNVL() {
        return whereExpForLNNVL;
    }

    /** Not produced by the parser stand-in (no LNNVL); always null. */
    public CaseStatement getCaseStatementForLNNVLFunc() {
        return caseStatementForLNNVLFunc;
    }

    public String toString() {
        StringBuilder sql = new StringBuilder();
        if (leftWhereExp != null) {
            sql.append(leftWhereExp);
        }
        if (operator != null) {
            sql.append(sql.length() > 0 ? " " : "").append(operator);
        }
        if (rightWhereSubQuery != null) {
            sql.append(" (").append(rightWhereSubQuery).append(')');
        } else if (rightWhereExp != null) {
            sql.append(' ').append(rightWhereExp);
        }
        return sql.toString();
    }
}
