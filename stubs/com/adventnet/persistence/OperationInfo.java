// Stand-in for the framework's data-change notice: what the persistence layer publishes on "DataModelTopic" after it writes a data object.
package com.adventnet.persistence;

/** The data object as written, with its operations (added, updated and deleted rows) still on it. */
public class OperationInfo implements java.io.Serializable {
    public static final String TOPIC = "DataModelTopic";

    private final DataObject dataObject;

    public OperationInfo(DataObject dataObject) { this.dataObject = dataObject; }

    public DataObject getDataObject() { return dataObject; }

    public String toString() { return "OperationInfo " + dataObject.getOperations(); }
}
