// Stand-in for the framework's update query implementation.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdateQueryImpl implements UpdateQuery {
    String tableName;
    Map<String, Object> updateColumns = new LinkedHashMap<>();
    Criteria criteria;
    List<Join> joins = new ArrayList<>();

    public UpdateQueryImpl(String tableName) { this.tableName = tableName; }

    public String getTableName() { return tableName; }
    /** The value may be a constant or a Column (SET a = b). */
    public void setUpdateColumn(String columnName, Object value) { updateColumns.put(columnName, value); }
    public Map getUpdateColumns() { return updateColumns; }
    public void setCriteria(Criteria criteria) { this.criteria = criteria; }
    public Criteria getCriteria() { return criteria; }
    public void addJoin(Join join) { joins.add(join); }
    public List getJoins() { return joins; }

    public Object clone() {
        try {
            UpdateQueryImpl q = (UpdateQueryImpl) super.clone();
            q.updateColumns = new LinkedHashMap<>(updateColumns);
            q.joins = new ArrayList<>(joins);
            return q;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
