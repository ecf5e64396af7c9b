// Stand-in for the framework server's message filter: passes a data change only when it touches one of the listed tables.
package com.adventnet.mfw.message;

import com.adventnet.persistence.DataObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DataObjectFilter {
    private List tableList = new ArrayList();
    private int operationType;

    /** Passes only changes that hold an operation of this kind (1 insert, 2 update, 3 delete); 0 any. */
    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setTableList(List tableList) {
        this.tableList = tableList == null ? new ArrayList() : tableList;
    }

    public List getTableList() {
        return tableList;
    }

    /** The message is a DataObject, or carries one through getDataObject() (the persistence operation info). */
    public boolean accept(Object message) {
        if (tableList.isEmpty()) {
            return true;
        }
        DataObject dobj = null;
        if (message instanceof DataObject) {
            dobj = (DataObject) message;
        } else if (message != null) {
            try {
                Method m = message.getClass().getMethod("getDataObject");
                dobj = (DataObject) m.invoke(message);
            } catch (Exception e) {
                return false;
            }
        }
        if (dobj == null) {
            return false;
        }
        if (operationType != 0) {
            boolean found = false;
            for (com.adventnet.persistence.ActionInfo a : dobj.getOperations()) {
                found |= a.getOperation() == operationType;
            }
            if (!found) {
                return false;
            }
        }
        for (Object table : tableList) {
            try {
                if (dobj.containsTable(String.valueOf(table))) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
