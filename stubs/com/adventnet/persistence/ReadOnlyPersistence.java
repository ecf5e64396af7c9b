// Stand-in for the framework's read-only persistence service.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;

public interface ReadOnlyPersistence {
    DataObject get(SelectQuery query) throws DataAccessException;
    DataObject get(String tableName, Criteria criteria) throws DataAccessException;
    DataObject get(String tableName, Row row) throws DataAccessException;
    /** All columns of the tables, each joined by its foreign key to one before it, the first the base. */
    DataObject get(java.util.List tableNames, Criteria criteria) throws DataAccessException;
    DataObject get(java.util.List tableNames, Row row) throws DataAccessException;
    /** As get(List, Criteria), the optional tables left-joined. */
    DataObject get(java.util.List tableNames, java.util.List optionalTableNames, Criteria criteria) throws DataAccessException;
    DataObject getForPersonalities(java.util.List tableNames, java.util.List optionalTableNames, Row row) throws DataAccessException;
    DataObject constructDataObject() throws DataAccessException;
}
