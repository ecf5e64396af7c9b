// Stand-in for the SQL parser library's function call: name, arguments and optional OVER (PARTITION BY ... ORDER BY ...).
package com.adventnet.swissqlapi.sql.functions;

import com.adventnet.swissqlapi.sql.statement.select.OrderByStatement;
import com.adventnet.swissqlapi.sql.statement.select.QueryPartitionClause;

import java.util.Vector;

public class FunctionCalls {

    private final String functionName;
    private String argumentQualifier;
    private final Vector functionArguments = new Vector();
    private boolean over;
    private QueryPartitionClause partitionByClause;
    private OrderByStatement orderBy;

    public FunctionCalls(String functionName) {
        this.functionName = functionName;
    }

    /** The name as written, qualified by its schema when it was. */
    public String getFunctionNameAsAString() {
        return functionName;
    }

    /** DISTINCT or ALL before the arguments, or null. */
    public void setArgumentQualifier(String argumentQualifier) {
        this.argumentQualifier = argumentQualifier;
    }

    /** Each argument is a SelectColumn. */
    public Vector getFunctionArguments() {
        return functionArguments;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public QueryPartitionClause getPartitionByClause() {
        return partitionByClause;
    }

    public void setPartitionByClause(QueryPartitionClause partitionByClause) {
        this.partitionByClause = partitionByClause;
    }

    public OrderByStatement getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(OrderByStatement orderBy) {
        this.orderBy = orderBy;
    }

    public String toString() {
        StringBuilder sql = new StringBuilder(functionName).append('(');
        if (argumentQualifier != null) {
            sql.append(argumentQualifier).append(' ');
        }
        for (int i = 0; i < functionArguments.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(functionArguments.get(i));
        }
        sql.append(')');
        if (over) {
            sql.append(" OVER (");
            if (partitionByClause != null) {
                sql.append(partitionByClause);
            }
            if (orderBy != null) {
                sql.append(partitionByClause != null ? " " : "").append(orderBy);
            }
            sql.append(')');
        }
        return sql.toString();
    }
}
