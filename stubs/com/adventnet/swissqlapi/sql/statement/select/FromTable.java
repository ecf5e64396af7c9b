// Stand-in for the SQL parser library's FROM item: a table name or a subquery, its alias, and how it is joined (join kind and ON condition).
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class FromTable {

    private Object tableName;
    private String aliasName;
    private String joinClause;
    private Vector joinExpression;
    private WhereExpression crossJoinExpression;
    private SelectQueryStatement crossJoinSelectQuery;

    /** A table name (String) or a subquery (SelectQueryStatement). */
    public Object getTableName() {
        return tableName;
    }

    public void setTableName(Object tableName) {
        this.tableName = tableName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    /** "JOIN", "INNER JOIN", "LEFT JOIN", "RIGHT JOIN", "FULL JOIN" or "CROSS JOIN"; null for the first item and items after a comma. */
    public String getJoinClause() {
        return joinClause;
    }

    public void setJoinClause(String joinClause) {
        this.joinClause = joinClause;
    }

    /** The ON condition (one WhereExpression), or null. */
    public Vector getJoinExpression() {
        return joinExpression;
    }

    public void setJoinExpression(Vector joinExpression) {
        this.joinExpression = joinExpression;
    }

    /** Not produced by the parser stand-in; always null. */
    public WhereExpression getCrossJoinExpression() {
        return crossJoinExpression;
    }

    /** Not produced by the parser stand-in; always null. */
    public SelectQueryStatement getCrossJoinSelectQuery() {
        return crossJoinSelectQuery;
    }

    public String toString() {
        String table = tableName instanceof SelectQueryStatement ? "(" + tableName + ")" : String.valueOf(tableName);
        return aliasName == null ? table : table + " " + aliasName;
    }
}
