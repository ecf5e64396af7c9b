// Stand-in for the framework's data-change message: the data object of one persistence operation, as listeners of "DataModelTopic" receive it.
package com.adventnet.persistence;

public class OperationInfo implements java.io.Serializable {
    private final DataObject dataObject;

    public OperationInfo(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    /** The changed data object; its added, updated and deleted rows are the change. */
    public DataObject getDataObject() { return dataObject; }

    public String toString() { return "OperationInfo " + dataObject; }
}
