// Stand-in for the framework's persistence service: reads and writes data objects and rows.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.UpdateQuery;

public interface Persistence extends ReadOnlyPersistence {
    DataObject add(DataObject dataObject) throws DataAccessException;
    int add(com.adventnet.ds.query.InsertQueryImpl query) throws DataAccessException;
    DataObject update(DataObject dataObject) throws DataAccessException;
    int update(UpdateQuery query) throws DataAccessException;
    int delete(Criteria criteria) throws DataAccessException;
    int delete(Row row) throws DataAccessException;
    int delete(DeleteQuery query) throws DataAccessException;
    /** Gives the generated-key columns of the data object's rows their values, without writing them. */
    DataObject fillGeneratedValues(DataObject dataObject) throws DataAccessException;
}
