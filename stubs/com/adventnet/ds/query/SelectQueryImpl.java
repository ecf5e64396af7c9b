// Stand-in for the framework's select query implementation.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {
    Table baseTable;
    List<Column> selectColumns = new ArrayList<>();
    List<Join> joins = new ArrayList<>();
    List<SortColumn> sortColumns = new ArrayList<>();
    Criteria criteria;
    GroupByClause groupByClause;
    Range range;
    boolean distinct;

    public SelectQueryImpl(Table baseTable) { this.baseTable = baseTable; }

    public Table getBaseTable() { return baseTable; }

    public void addSelectColumn(Column column) { selectColumns.add(column); }
    public void addSelectColumns(List columns) { for (Object c : columns) selectColumns.add((Column) c); }
    public List getSelectColumns() { return selectColumns; }
    /** 1-based, like JDBC. */
    public Column getSelectColumn(int index) { return selectColumns.get(index - 1); }
    public void removeSelectColumn(Column column) { selectColumns.remove(column); }
    public void setCriteria(Criteria criteria) { this.criteria = criteria; }
    public Criteria getCriteria() { return criteria; }
    public void addJoin(Join join) { joins.add(join); }
    public List getJoins() { return joins; }
    public void addSortColumn(SortColumn sortColumn) { sortColumns.add(sortColumn); }
    public void addSortColumns(List list) { for (Object s : list) sortColumns.add((SortColumn) s); }
    public List getSortColumns() { return sortColumns; }
    public void removeSortColumn(SortColumn sortColumn) { sortColumns.remove(sortColumn); }
    public void setGroupByClause(GroupByClause groupByClause) { this.groupByClause = groupByClause; }
    public GroupByClause getGroupByClause() { return groupByClause; }
    public void setRange(Range range) { this.range = range; }
    public Range getRange() { return range; }
    public void setDistinct(boolean distinct) { this.distinct = distinct; }
    public boolean isDistinct() { return distinct; }

    public List getTableList() {
        List<Table> tables = new ArrayList<>();
        tables.add(baseTable);
        for (Join j : joins) {
            if (!tables.contains(j.baseTable)) tables.add(j.baseTable);
            if (!tables.contains(j.referencedTable)) tables.add(j.referencedTable);
        }
        return tables;
    }

    public Object clone() {
        try {
            SelectQueryImpl q = (SelectQueryImpl) super.clone();
            q.selectColumns = new ArrayList<>(selectColumns);
            q.joins = new ArrayList<>(joins);
            q.sortColumns = new ArrayList<>(sortColumns);
            return q;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public String toString() {
        return "SelectQuery[" + baseTable + ", columns=" + selectColumns + ", joins=" + joins + ", criteria=" + criteria
            + ", sort=" + sortColumns.size() + ", range=" + range + "]";
    }
}
