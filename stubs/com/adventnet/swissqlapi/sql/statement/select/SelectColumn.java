// Stand-in for the SQL parser library's expression (select item, argument, GROUP BY or ORDER BY item): its parts in order, and an alias.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.List;
import java.util.Vector;

public class SelectColumn {

    private Vector columnExpression = new Vector();
    private String aliasName;

    public SelectColumn() {
    }

    public SelectColumn(Vector columnExpression) {
        this.columnExpression = columnExpression;
    }

    public Vector getColumnExpression() {
        return columnExpression;
    }

    public void setColumnExpression(Vector columnExpression) {
        this.columnExpression = columnExpression;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String toString() {
        String sql = render(columnExpression);
        return aliasName == null ? sql : sql + " AS " + aliasName;
    }

    /** The parts of an expression as SQL, separated by spaces; a subquery part is put in parentheses. */
    public static String render(List parts) {
        StringBuilder sql = new StringBuilder();
        for (Object part : parts) {
            if (sql.length() > 0) {
                sql.append(' ');
            }
            sql.append(part instanceof SelectQueryStatement ? "(" + part + ")" : String.valueOf(part));
        }
        return sql.toString();
    }

    static String join(List items, String separator) {
        StringBuilder sql = new StringBuilder();
        for (Object item : items) {
            if (sql.length() > 0) {
                sql.append(separator);
            }
            sql.append(item);
        }
        return sql.toString();
    }
}
