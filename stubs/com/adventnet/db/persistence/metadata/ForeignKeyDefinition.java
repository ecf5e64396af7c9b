// Stand-in for the framework's foreign-key metadata.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class ForeignKeyDefinition {
    public String name;
    public String slaveTableName;
    public String masterTableName;
    public List<String> fkColumns = new ArrayList<>();
    public List<String> fkRefColumns = new ArrayList<>();
    public String constraints;

    public String getName() { return name; }
    public String getSlaveTableName() { return slaveTableName; }
    public String getMasterTableName() { return masterTableName; }
    /** Local column names, in the order of getFkRefColumns(). */
    public List<String> getFkColumns() { return fkColumns; }
    public List<String> getFkRefColumns() { return fkRefColumns; }
    /** ON-DELETE-CASCADE, ON-DELETE-SET-NULL, ON-DELETE-RESTRICT or null. */
    public String getConstraints() { return constraints; }
}
