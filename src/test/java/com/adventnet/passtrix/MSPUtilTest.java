package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MSPUtilTest {

    @Test
    void aTableIsFoundByItsNameInTheSchema() throws Exception {
        FirstStart.run();
        // PostgreSQL lists the tables under lower-case names.
        assertTrue(MSPUtil.isTableExists("ptrx_configuration"));
        assertFalse(MSPUtil.isTableExists("ptrx_no_such_table"));
    }
}
