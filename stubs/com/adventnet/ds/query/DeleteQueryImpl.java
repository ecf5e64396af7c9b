// Stand-in for the framework's delete query implementation.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class DeleteQueryImpl implements DeleteQuery {
    String tableName;
    Criteria criteria;
    List<Join> joins = new ArrayList<>();

    public DeleteQueryImpl(String tableName) { this.tableName = tableName; }

    public String getTableName() { return tableName; }
    public void setCriteria(Criteria criteria) { this.criteria = criteria; }
    public Criteria getCriteria() { return criteria; }
    public void addJoin(Join join) { joins.add(join); }
    public List getJoins() { return joins; }

    public Object clone() {
        try {
            DeleteQueryImpl q = (DeleteQueryImpl) super.clone();
            q.joins = new ArrayList<>(joins);
            return q;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
