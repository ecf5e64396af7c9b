// Stand-in for the SQL parser library's parsed SELECT query; toString renders it back to SQL.
package com.adventnet.swissqlapi.sql.statement.select;

import com.adventnet.swissqlapi.sql.statement.SwisSQLStatement;

public class SelectQueryStatement implements SwisSQLStatement {

    private WithStatement withStatement;
    private SelectStatement selectStatement;
    private FromClause fromClause;
    private WhereExpression whereExpression;
    private GroupByStatement groupByStatement;
    private HavingStatement havingStatement;
    private SetOperatorClause setOperatorClause;
    private OrderByStatement orderByStatement;
    private String limitClause;

    public WithStatement getWithStatement() {
        return withStatement;
    }

    public SelectStatement getSelectStatement() {
        return selectStatement;
    }

    public void setSelectStatement(SelectStatement selectStatement) {
        this.selectStatement = selectStatement;
    }

    public FromClause getFromClause() {
        return fromClause;
    }

    public void setFromClause(FromClause fromClause) {
        this.fromClause = fromClause;
    }

    public WhereExpression getWhereExpression() {
        return whereExpression;
    }

    public void setWhereExpression(WhereExpression whereExpression) {
        this.whereExpression = whereExpression;
    }

    public GroupByStatement getGroupByStatement() {
        return groupByStatement;
    }

    public void setGroupByStatement(GroupByStatement groupByStatement) {
        this.groupByStatement = groupByStatement;
    }

    public HavingStatement getHavingStatement() {
        return havingStatement;
    }

    public void setHavingStatement(HavingStatement havingStatement) {
        this.havingStatement = havingStatement;
    }

    public SetOperatorClause getSetOperatorClause() {
        return setOperatorClause;
    }

    public void setSetOperatorClause(SetOperatorClause setOperatorClause) {
        this.setOperatorClause = setOperatorClause;
    }

    public OrderByStatement getOrderByStatement() {
        return orderByStatement;
    }

    public void setOrderByStatement(OrderByStatement orderByStatement) {
        this.orderByStatement = orderByStatement;
    }

    public void setLimitClause(String limitClause) {
        this.limitClause = limitClause;
    }

    public String toString() {
        StringBuilder sql = new StringBuilder(selectStatement.toString());
        if (fromClause != null) {
            sql.append(' ').append(fromClause);
        }
        if (whereExpression != null) {
            sql.append(" WHERE ").append(whereExpression);
        }
        if (groupByStatement != null) {
            sql.append(' ').append(groupByStatement);
        }
        if (havingStatement != null) {
            sql.append(' ').append(havingStatement);
        }
        if (setOperatorClause != null) {
            sql.append(' ').append(setOperatorClause);
        }
        if (orderByStatement != null) {
            sql.append(' ').append(orderByStatement);
        }
        if (limitClause != null) {
            sql.append(' ').append(limitClause);
        }
        return sql.toString();
    }
}
