// Stand-in for the framework's query column: a table column, a function over columns, or "*".
package com.adventnet.ds.query;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import java.util.Arrays;
import java.util.Objects;

public class Column implements Cloneable, java.io.Serializable {
    String tableAlias;
    String columnName;
    int columnIndex = -1;
    String columnAlias;
    /** COUNT, MAX, MIN, SUM, DISTINCT or a function created by createFunction; null for a plain column. */
    String function;
    Object[] functionArgs;
    int type = java.sql.Types.OTHER;
    ColumnDefinition definition;

    protected Column() { }

    public Column(String tableAlias, String columnName) {
        this.tableAlias = tableAlias;
        this.columnName = columnName;
    }

    public Column(String tableAlias, String columnName, String columnAlias) {
        this(tableAlias, columnName);
        this.columnAlias = columnAlias;
    }

    /** A column by its 1-based position in the table's definition, resolved when SQL is made. */
    public Column(String tableAlias, int columnIndex) {
        this.tableAlias = tableAlias;
        this.columnIndex = columnIndex;
    }

    public static Column getColumn(String tableAlias, String columnName) { return new Column(tableAlias, columnName); }

    public static Column getColumn(String tableAlias, String columnName, String columnAlias) {
        return new Column(tableAlias, columnName, columnAlias);
    }

    /** A function of the given arguments (columns or values); DUMMY_COL is its single value. */
    public static Column createFunction(String name, Object[] args) {
        Column c = new Column();
        c.function = name;
        c.columnName = name;
        c.functionArgs = args;
        return c;
    }

    private Column wrap(String fn) {
        Column c = new Column();
        c.function = fn;
        c.functionArgs = new Object[] { this };
        c.tableAlias = tableAlias;
        c.columnName = columnName;
        c.definition = definition;
        return c;
    }

    public Column count() { return wrap("COUNT"); }
    public Column distinct() { return wrap("DISTINCT"); }
    public Column maximum() { return wrap("MAX"); }
    public Column minimum() { return wrap("MIN"); }
    public Column summation() { return wrap("SUM"); }

    public String getTableAlias() { return tableAlias; }
    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }
    public int getColumnIndex() { return columnIndex; }
    public String getColumnAlias() { return columnAlias; }
    public void setColumnAlias(String columnAlias) { this.columnAlias = columnAlias; }
    public String getFunction() { return function; }
    public Object[] getFunctionArgs() { return functionArgs; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public ColumnDefinition getDefinition() { return definition; }
    public void setDefinition(ColumnDefinition definition) { this.definition = definition; }
    public boolean isEncrypted() { return function == null && definition != null && definition.isEncrypted(); }

    public Object clone() {
        try { return super.clone(); } catch (CloneNotSupportedException e) { throw new RuntimeException(e); }
    }

    /** Equal when table, column, alias and function agree (a function's argument values are not compared). */
    public boolean equals(Object o) {
        if (!(o instanceof Column)) return false;
        Column c = (Column) o;
        return eq(tableAlias, c.tableAlias) && eq(columnName, c.columnName) && columnIndex == c.columnIndex
            && Objects.equals(columnAlias, c.columnAlias) && Objects.equals(function, c.function);
    }

    private static boolean eq(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }

    public int hashCode() {
        return Objects.hash(tableAlias == null ? null : tableAlias.toLowerCase(), columnName == null ? null : columnName.toLowerCase(), columnIndex, function);
    }

    public String toString() {
        String s = function != null && functionArgs != null && !(functionArgs.length == 1 && functionArgs[0] instanceof Column)
            ? function + Arrays.toString(functionArgs)
            : (tableAlias == null ? "" : tableAlias + ".") + (columnName != null ? columnName : String.valueOf(columnIndex));
        if (function != null && functionArgs != null && functionArgs.length == 1 && functionArgs[0] instanceof Column) s = function + "(" + s + ")";
        return columnAlias == null ? s : s + " AS " + columnAlias;
    }
}
