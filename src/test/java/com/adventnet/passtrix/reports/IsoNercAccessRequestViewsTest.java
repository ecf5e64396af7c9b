/*
 * Records a password-request audit and a check-out audit on two fresh resources. It then checks
 * that the ISO copy of the access request table lists only the requested resource and the NERC
 * copy of the check-out table lists only the checked-out one. The account name N/A is passed as
 * is. _PL=100000 with ResourceUserReportsTest.PERIOD keeps the new rows on one page within the
 * period shown.
 */
package com.adventnet.passtrix.reports;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;

/** The ISO 27001 and NERC copies of the access request and check-out tables (client-views.xml). */
class IsoNercAccessRequestViewsTest {

    @Test
    void eachCopyListsTheOperationOfItsName() throws Exception {
        long n = System.nanoTime();
        ResourceUserReportsTest.resource("in" + n);
        PersistenceHandler.resourceAudit("in" + n, "N/A", "admin", "127.0.0.1", AuditConstants.passwordRequested, "need it");
        ResourceUserReportsTest.resource("out" + n);
        PersistenceHandler.resourceAudit("out" + n, "N/A", "admin", "127.0.0.1", AuditConstants.passwordCheckedOut, "took it");
        String requests = ResourceUserReportsTest.show("/AccessRequestsDummyISO.cc?_PL=100000" + ResourceUserReportsTest.PERIOD);
        assertTrue(requests.contains("in" + n), requests);
        assertFalse(requests.contains("out" + n), requests);
        String checkedOut = ResourceUserReportsTest.show("/PasswordsCheckedOutDummyNERC.cc?_PL=100000" + ResourceUserReportsTest.PERIOD);
        assertTrue(checkedOut.contains("out" + n), checkedOut);
        assertFalse(checkedOut.contains("in" + n), checkedOut);
    }
}
