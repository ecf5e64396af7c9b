// Stand-in for the framework's join: a table joined to another on column pairs or on a criteria.
package com.adventnet.ds.query;

public class Join implements Cloneable, java.io.Serializable {
    public static final int INNER_JOIN = 2;
    public static final int LEFT_JOIN = 1;

    Table baseTable;
    Table referencedTable;
    String[] baseColumns;
    String[] referencedColumns;
    Criteria criteria;
    int joinType;

    public Join(Table baseTable, Table referencedTable, String[] baseColumns, String[] referencedColumns, int joinType) {
        this.baseTable = baseTable;
        this.referencedTable = referencedTable;
        this.baseColumns = baseColumns;
        this.referencedColumns = referencedColumns;
        this.joinType = joinType;
    }

    public Join(String baseTable, String referencedTable, String[] baseColumns, String[] referencedColumns, int joinType) {
        this(new Table(baseTable), new Table(referencedTable), baseColumns, referencedColumns, joinType);
    }

    public Join(String baseTable, String referencedTable, String[] baseColumns, String[] referencedColumns,
                String baseTableAlias, String referencedTableAlias, int joinType) {
        this(new Table(baseTable, baseTableAlias), new Table(referencedTable, referencedTableAlias), baseColumns, referencedColumns, joinType);
    }

    public Join(Table baseTable, Table referencedTable, Criteria criteria, int joinType) {
        this.baseTable = baseTable;
        this.referencedTable = referencedTable;
        this.criteria = criteria;
        this.joinType = joinType;
    }

    public Join(String baseTable, String referencedTable, Criteria criteria, int joinType) {
        this(new Table(baseTable), new Table(referencedTable), criteria, joinType);
    }

    public Table getBaseTable() { return baseTable; }
    public Table getReferencedTable() { return referencedTable; }
    public String getBaseTableAlias() { return baseTable.getTableAlias(); }
    public String getReferencedTableAlias() { return referencedTable.getTableAlias(); }
    public String[] getBaseTableColumns() { return baseColumns; }
    public String[] getReferencedTableColumns() { return referencedColumns; }
    public Criteria getCriteria() { return criteria; }
    public int getJoinType() { return joinType; }

    public Object clone() {
        try { return super.clone(); } catch (CloneNotSupportedException e) { throw new RuntimeException(e); }
    }

    public String toString() {
        return (joinType == LEFT_JOIN ? "LEFT JOIN " : "INNER JOIN ") + baseTable + " -> " + referencedTable;
    }
}
