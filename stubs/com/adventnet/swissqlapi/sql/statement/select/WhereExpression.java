// Stand-in for the SQL parser library's condition list: conditions (WhereItem or nested WhereExpression) joined by AND/OR, inside optional braces.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class WhereExpression {

    private String openBrace = "";
    private String closeBrace = "";
    private final Vector whereItems = new Vector();
    private final Vector operators = new Vector();

    public void addOpenBrace(String brace) {
        openBrace = openBrace + brace;
    }

    public void setCloseBrace(String brace) {
        closeBrace = brace;
    }

    public void addOperator(String operator) {
        operators.add(operator);
    }

    /** Removes the operator added last, if any. */
    public void removeOperator() {
        if (!operators.isEmpty()) {
            operators.remove(operators.size() - 1);
        }
    }

    public void addWhereItem(WhereItem item) {
        whereItems.add(item);
    }

    public void addWhereExpression(WhereExpression expression) {
        whereItems.add(expression);
    }

    public Vector getWhereItems() {
        return whereItems;
    }

    public String toString() {
        StringBuilder sql = new StringBuilder(openBrace);
        for (int i = 0; i < whereItems.size(); i++) {
            if (i > 0) {
                sql.append(' ');
                if (i - 1 < operators.size()) {
                    sql.append(operators.get(i - 1)).append(' ');
                }
            }
            sql.append(whereItems.get(i));
        }
        return sql.append(closeBrace).toString();
    }
}
