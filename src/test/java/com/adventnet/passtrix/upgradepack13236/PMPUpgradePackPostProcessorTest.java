/*
 * Checks that updateGAPPSResourceType renames resource types from the old name to the new one, and
 * that a second run changes nothing more. The test adds one row with the old name, notes how many
 * rows already carry the new name, and compares counts after each run.
 */
package com.adventnet.passtrix.upgradepack13236;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class PMPUpgradePackPostProcessorTest {

    /**
     * Counts Ptrx_ResourceSystem rows with the given OPERATINGSYSTEM. The assertions expect -1
     * when no row matches, so size yields -1 when the table is absent from the result.
     */
    private static int types(String name) throws Exception {
        return PersistenceHandler.getObjects("Ptrx_ResourceSystem", new Criteria(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), name, QueryConstants.EQUAL))
            .size("Ptrx_ResourceSystem");
    }

    @Test
    void theUpgradeRenamesTheGoogleAppsResourceType() throws Exception {
        DataObject d = DataAccess.constructDataObject();
        Row type = new Row("Ptrx_ResourceSystem");
        type.set("OPERATINGSYSTEM", "Google Apps");
        type.set("CATEGORY", "Cloud");
        d.addRow(type);
        DataAccess.add(d);
        // Math.max turns that -1 into 0, so the expected sum stays right: with no existing rows,
        // workspaces is 0 and 1 is expected after the rename.
        int workspaces = Math.max(0, types("Google Workspace"));

        PMPUpgradePackPostProcessor.updateGAPPSResourceType();
        assertEquals(-1, types("Google Apps"));
        assertEquals(workspaces + 1, types("Google Workspace"));
        // A second run finds nothing to rename.
        PMPUpgradePackPostProcessor.updateGAPPSResourceType();
        assertEquals(workspaces + 1, types("Google Workspace"));
    }
}
