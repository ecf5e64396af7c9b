// Stand-in for the framework's record of one change in a data object (insert, update or delete of a row).
package com.adventnet.persistence;

public class ActionInfo implements java.io.Serializable {
    public static final int INSERT = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;

    int operation;
    Row value;

    public ActionInfo(int operation, Row value) {
        this.operation = operation;
        this.value = value;
    }

    /** 1 insert, 2 update, 3 delete. */
    public int getOperation() { return operation; }
    public Row getValue() { return value; }

    public String toString() { return (operation == INSERT ? "INSERT " : operation == UPDATE ? "UPDATE " : "DELETE ") + value; }
}
