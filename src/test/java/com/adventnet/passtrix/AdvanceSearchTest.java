package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AdvanceSearchTest {

    /** On MySQL the search reads the temporary table, where a resource's first short-text field is C18. */
    @Test
    void aShortTextResourceFieldIsSearchedInItsColumnOnMySQL() {
        boolean wasPGSQL = PersistenceHandler.isPGSQL;
        PersistenceHandler.isPGSQL = false;
        try {
            assertEquals("upper(C18)", AdvanceSearch.getTableName("Ptrx_Resource@COLUMN_SCHAR1"));
        } finally {
            PersistenceHandler.isPGSQL = wasPGSQL;
        }
    }
}
