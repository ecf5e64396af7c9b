// Stand-in for the framework's query criteria: column-operator-value leaves joined by AND/OR, negatable.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A leaf compares a column with a value (a constant, an array or collection for IN and BETWEEN,
 * another Column, or a DerivedColumn sub-query) using a QueryConstants comparator; a node joins
 * two criteria with AND or OR. and(), or() and negate() return new criteria.
 */
public class Criteria implements QueryConstants, Cloneable, java.io.Serializable {
    Column column;
    Object value;
    int comparator;
    boolean caseSensitive = true;
    Criteria left;
    Criteria right;
    String operator;
    boolean negated;

    /** An empty criteria: and/or with it give the other criteria; it matches every row. */
    public Criteria() { }

    public boolean isEmpty() { return column == null && operator == null; }

    public Criteria(Column column, Object value, int comparator) {
        this.column = column;
        this.value = value;
        this.comparator = comparator;
    }

    public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
        this(column, value, comparator);
        this.caseSensitive = caseSensitive;
    }

    private Criteria(Criteria left, String operator, Criteria right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Criteria and(Criteria c) { return c == null || c.isEmpty() ? this : isEmpty() ? c : new Criteria(this, "AND", c); }
    public Criteria or(Criteria c) { return c == null || c.isEmpty() ? this : isEmpty() ? c : new Criteria(this, "OR", c); }

    public Criteria and(Column column, Object value, int comparator) { return and(new Criteria(column, value, comparator)); }
    public Criteria or(Column column, Object value, int comparator) { return or(new Criteria(column, value, comparator)); }

    public Criteria negate() {
        Criteria c = (Criteria) clone();
        c.negated = !negated;
        return c;
    }

    public Object clone() {
        try { return super.clone(); } catch (CloneNotSupportedException e) { throw new RuntimeException(e); }
    }

    public Column getColumn() { return column; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public int getComparator() { return comparator; }
    public boolean isCaseSensitive() { return caseSensitive; }
    public boolean isNegate() { return negated; }
    public Criteria getLeftCriteria() { return left; }
    public Criteria getRightCriteria() { return right; }
    /** "AND" or "OR" for a node, null for a leaf. */
    public String getOperator() { return operator; }

    /** Every leaf, left to right. */
    public List<Criteria> getLeaves() {
        List<Criteria> l = new ArrayList<>();
        if (operator == null) { if (!isEmpty()) l.add(this); }
        else { l.addAll(left.getLeaves()); l.addAll(right.getLeaves()); }
        return l;
    }

    /** The value as a list: an array or collection element by element, anything else as one element. */
    public static List<Object> values(Object v) {
        List<Object> l = new ArrayList<>();
        if (v == null) return l;
        if (v instanceof Collection) l.addAll((Collection<?>) v);
        else if (v.getClass().isArray()) for (int i = 0; i < Array.getLength(v); i++) l.add(Array.get(v, i));
        else l.add(v);
        return l;
    }

    /** Evaluates the criteria on a row in memory (used by DataObject's lookups). */
    public boolean matches(Row row) {
        boolean r;
        if (isEmpty()) {
            r = true;
        } else if (operator != null) {
            r = "AND".equals(operator) ? left.matches(row) && right.matches(row) : left.matches(row) || right.matches(row);
        } else {
            Object v = value instanceof Column ? row.get(((Column) value).columnName) : value;
            r = compare(row.get(column.columnName), v);
        }
        return negated != r;
    }

    private boolean compare(Object a, Object v) {
        switch (comparator) {
            case IN: case NOT_IN: {
                boolean in = false;
                for (Object x : values(v)) in |= same(a, x);
                return (comparator == IN) == in;
            }
            case BETWEEN: case NOT_BETWEEN: {
                List<Object> b = values(v);
                boolean in = a != null && b.size() == 2 && order(a, b.get(0)) >= 0 && order(a, b.get(1)) <= 0;
                return (comparator == BETWEEN) == in;
            }
            case EQUAL: return v == null ? a == null : same(a, v);
            case NOT_EQUAL: return v == null ? a != null : a != null && !same(a, v);
            default: break;
        }
        if (a == null || v == null) return false;
        switch (comparator) {
            case GREATER_EQUAL: return order(a, v) >= 0;
            case GREATER_THAN: return order(a, v) > 0;
            case LESS_EQUAL: return order(a, v) <= 0;
            case LESS_THAN: return order(a, v) < 0;
            default: break;
        }
        String s = caseSensitive ? String.valueOf(a) : String.valueOf(a).toLowerCase();
        String p = caseSensitive ? String.valueOf(v) : String.valueOf(v).toLowerCase();
        switch (comparator) {
            case LIKE: return like(s, p);
            case NOT_LIKE: return !like(s, p);
            case STARTS_WITH: return s.startsWith(p);
            case ENDS_WITH: return s.endsWith(p);
            case CONTAINS: case 22: return s.contains(p);
            case NOT_CONTAINS: return !s.contains(p);
            default: throw new IllegalArgumentException("comparator " + comparator);
        }
    }

    private static boolean like(String s, String pattern) {
        StringBuilder re = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == '*') re.append(".*");
            else if (ch == '?') re.append('.');
            else re.append(Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(s).matches();
    }

    private boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        if (a instanceof Number || b instanceof Number || a instanceof Boolean || b instanceof Boolean) return String.valueOf(a).equalsIgnoreCase(String.valueOf(b));
        return caseSensitive ? String.valueOf(a).equals(String.valueOf(b)) : String.valueOf(a).equalsIgnoreCase(String.valueOf(b));
    }

    @SuppressWarnings("unchecked")
    private static int order(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof java.util.Date && b instanceof java.util.Date) return ((java.util.Date) a).compareTo((java.util.Date) b);
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable<Object>) a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static final String[] OPS = { "=", "!=", "LIKE", "NOT LIKE", ">=", ">", "<=", "<", "IN", "NOT IN",
        "STARTS WITH", "ENDS WITH", "CONTAINS", "NOT CONTAINS", "BETWEEN", "NOT BETWEEN" };

    /** Readable form, e.g. (Ptrx_Resource.RESOURCENAME = 'x') AND (AaaUser.DESCRIPTION != 'y'). */
    public String toString() {
        String s;
        if (isEmpty()) {
            s = "";
        } else if (operator != null) {
            s = "(" + left + ") " + operator + " (" + right + ")";
        } else {
            String op = comparator >= 0 && comparator < OPS.length ? OPS[comparator] : "CONTAINS";
            StringBuilder v = new StringBuilder();
            if (value instanceof Column) v.append(value);
            else if (value != null && (value.getClass().isArray() || value instanceof Collection)) {
                v.append('(');
                for (Object x : values(value)) v.append(v.length() > 1 ? "," : "").append(literal(x));
                v.append(')');
            } else v.append(literal(value));
            s = column + " " + op + " " + v;
        }
        return negated ? "NOT (" + s + ")" : s;
    }

    private static String literal(Object x) {
        return x instanceof String ? "'" + x + "'" : String.valueOf(x);
    }

    public boolean equals(Object o) { return o instanceof Criteria && toString().equals(o.toString()); }
    public int hashCode() { return toString().hashCode(); }
}
