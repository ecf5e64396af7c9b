/*
 * Checks that a shipped resource type works on a fresh database without further setup. After
 * FirstStart.run, a "MySQL Server" resource is stored through PersistenceHandler.addResource. Its
 * type is read back by resource id, and that same string must select MySQLPasswordReset from
 * PasswordResetUtil.
 */
package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.remote.mysql.MySQLPasswordReset;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.utils.ResourceDetails;

/** The resource types of the first data (passtrix-data.xml): a fresh database can take resources of them at once. */
class ShippedResourceTypesTest {

    @Test
    void aResourceOfAShippedTypeIsAddedAndResetByItsTypesMethod() throws Exception {
        FirstStart.run();
        ResourceDetails rd = new ResourceDetails();
        // The nanoTime suffix keeps the name unique, so repeated runs on one database never add a
        // second resource of the same name.
        rd.setResourceName("db" + System.nanoTime());
        rd.setDnsName("db.example.com");
        rd.setResourceType("MySQL Server");
        rd.setLoginUser("admin");
        rd.setIpAddress("127.0.0.1");
        assertEquals(PersistenceHandler.SUCCESS, PersistenceHandler.addResource(rd));

        // The id is read from rd after addResource returns, so the test relies on addResource
        // setting it on the object passed in.
        String type = PersistenceHandler.getOSType(rd.getResourceId());
        assertEquals("MySQL Server", type);
        assertInstanceOf(MySQLPasswordReset.class, PasswordResetUtil.getPasswordResetHandler(type));
    }
}
