/*
 * Runs DBConfigurationUtil.saveDatabaseAttributes for two new resource ids with one set of
 * attributes. It then checks the DataObject the call returns: one Ptrx_DatabaseConf row per id,
 * each with its own mapping row to property 1.
 */
package com.adventnet.passtrix.dbconf.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.dbconf.DBAttributes;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class DBConfigurationUtilTest {

    @Test
    void aBulkSaveMapsTheChosenPropertiesForEveryResource() throws Exception {
        FirstStart.run();
        // Two resources without a configuration of their own, edited together as the bulk edit does.
        long base = System.nanoTime();
        DBAttributes attributes = new DBAttributes();
        attributes.setDriverClassName("org.postgresql.Driver");
        attributes.setDriverJarName("");
        attributes.setAccDiscoveryQuery("SELECT USENAME FROM pg_user;");
        attributes.setChangePwdQuery("ALTER USER %USERNAME% WITH PASSWORD '%NEWPASSWORD%'");
        attributes.setConnectionURLId(1L);
        // The returned DataObject is inspected rather than the database, so the test checks what
        // the call built.
        DataObject staged = DBConfigurationUtil.saveDatabaseAttributes(new Long[] { base, base + 1 }, true, 1L, null, false, attributes);

        assertEquals(2, staged.size("Ptrx_DatabaseConf"));
        assertEquals(2, staged.size("Ptrx_DatabasePropertiesMapping"));
        Iterator<Row> confs = staged.getRows("Ptrx_DatabaseConf");
        while (confs.hasNext()) {
            Row conf = confs.next();
            // getRows with the conf row returns only the mappings joined to that row, so each
            // resource must have its own mapping.
            Iterator<Row> mappings = staged.getRows("Ptrx_DatabasePropertiesMapping", conf);
            assertTrue(mappings.hasNext(), "resource " + conf.get("RESOURCEID"));
            // PROPERTY_ID is read as a Number, so the check holds whatever numeric type the row
            // stores.
            assertEquals(1L, ((Number) mappings.next().get("PROPERTY_ID")).longValue());
        }
    }
}
