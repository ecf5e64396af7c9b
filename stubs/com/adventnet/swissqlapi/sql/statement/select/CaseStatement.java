// Stand-in for the SQL parser library's CASE expression: optional operand, WHEN/THEN pairs and ELSE.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class CaseStatement {

    private WhereExpression caseCondition;
    private final Vector whenClauseList = new Vector();
    private SelectColumn elseStatement;
    private SelectQueryStatement subQuery;

    /** The operand of a simple CASE (CASE x WHEN ...), or null. */
    public WhereExpression getCaseCondition() {
        return caseCondition;
    }

    public void setCaseCondition(WhereExpression caseCondition) {
        this.caseCondition = caseCondition;
    }

    public Vector getWhenClauseList() {
        return whenClauseList;
    }

    public SelectColumn getElseStatement() {
        return elseStatement;
    }

    public void setElseStatement(SelectColumn elseStatement) {
        this.elseStatement = elseStatement;
    }

    /** Not produced by the parser stand-in; always null. */
    public SelectQueryStatement getSubQuery() {
        return subQuery;
    }

    public String toString() {
        StringBuilder sql = new StringBuilder("CASE");
        if (caseCondition != null) {
            sql.append(' ').append(caseCondition);
        }
        for (Object when : whenClauseList) {
            sql.append(' ').append(when);
        }
        if (elseStatement != null) {
            sql.append(" ELSE ").append(elseStatement);
        }
        return sql.append(" END").toString();
    }
}
