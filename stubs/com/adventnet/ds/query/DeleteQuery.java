// Stand-in for the framework's delete query: the rows of a table that match a criteria.
package com.adventnet.ds.query;

import java.util.List;

public interface DeleteQuery extends Query {
    String getTableName();
    void setCriteria(Criteria criteria);
    Criteria getCriteria();
    void addJoin(Join join);
    List getJoins();
}
