// Stand-in for the framework's writable data object (a data object whose recorded operations can be cleared).
package com.adventnet.persistence;

public class WritableDataObject extends DataObject {
    public WritableDataObject() { }

    /** Forgets the recorded operations: the rows stay and count as stored. */
    public void clearOperations() { operationsDone(); }
}
