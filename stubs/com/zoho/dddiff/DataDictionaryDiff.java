// Stand-in for the framework's data dictionary comparison: tables added, changed and dropped between two versions.
package com.zoho.dddiff;

import java.util.ArrayList;
import java.util.List;

public class DataDictionaryDiff {
    final List<AddedElement> newTables = new ArrayList<>();
    final List<String> modifiedTableNames = new ArrayList<>();
    final List<DeletedElement> droppedTables = new ArrayList<>();

    public List<AddedElement> getNewTables() {
        return newTables;
    }

    public List<String> getModifiedTableNames() {
        return modifiedTableNames;
    }

    public List<DeletedElement> getDroppedTables() {
        return droppedTables;
    }
}
