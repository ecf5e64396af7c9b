// Stand-in for the framework's primary-key metadata.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class PrimaryKeyDefinition {
    public String name;
    public List<String> columnList = new ArrayList<>();

    public String getName() { return name; }
    public List<String> getColumnList() { return columnList; }
}
