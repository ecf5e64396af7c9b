// Stand-in for the framework's select query (tables, joins, columns, criteria, sort, group-by, range).
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery extends Query {
    void addSelectColumn(Column column);
    void addSelectColumns(List columns);
    List getSelectColumns();
    Column getSelectColumn(int index);
    void removeSelectColumn(Column column);
    void setCriteria(Criteria criteria);
    Criteria getCriteria();
    void addJoin(Join join);
    List getJoins();
    void addSortColumn(SortColumn sortColumn);
    void addSortColumns(List sortColumns);
    List getSortColumns();
    void removeSortColumn(SortColumn sortColumn);
    void setGroupByClause(GroupByClause groupByClause);
    GroupByClause getGroupByClause();
    void setRange(Range range);
    Range getRange();
    void setDistinct(boolean distinct);
    boolean isDistinct();
    /** The base table first, then each joined table. */
    List getTableList();
}
