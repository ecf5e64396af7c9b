// Stand-in for the framework's update query: SET columns on the rows of a table that match a criteria.
package com.adventnet.ds.query;

import java.util.List;
import java.util.Map;

public interface UpdateQuery extends Query {
    String getTableName();
    void setUpdateColumn(String columnName, Object value);
    Map getUpdateColumns();
    void setCriteria(Criteria criteria);
    Criteria getCriteria();
    void addJoin(Join join);
    List getJoins();
}
