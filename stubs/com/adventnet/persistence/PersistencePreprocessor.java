// Stand-in for the framework's hook that runs before the persistence layer starts.
package com.adventnet.persistence;

public interface PersistencePreprocessor {
    void initialize() throws PersistenceException;
}
