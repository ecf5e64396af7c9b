// Stand-in for the framework's sequence generator type (the program implements its own).
package com.adventnet.db.persistence;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.PersistenceException;

/** A named sequence ("Table.COLUMN" for a generated key) handing out values from reserved batches. */
public interface SequenceGenerator {
    void init(String name) throws PersistenceException;
    Object nextValue() throws RuntimeException;
    Object setValue(Object value) throws DataAccessException;
    Object getCurrentValue();
    void cleanup() throws PersistenceException;
    void remove() throws PersistenceException;
    String getName();
    int getBatchSize();
    Object getStartValue();
    Object getMaxValue();
}
