package com.adventnet.passtrix.audit;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;

/** The open session tables under the other names their controllers answer, and the scheduled discoveries (client-views.xml). */
class RemoteSessionViewsTest {

    @Test
    void theOtherSessionTablesListTheOpenSessionsOnly() throws Exception {
        DirectWeb.url("/"); // the start first, as the server makes the rows below
        long n = System.nanoTime();
        AuditPagesTest.resourceInGroup("open" + n);
        AuditPagesTest.audit("open" + n, true);
        AuditPagesTest.resourceInGroup("ended" + n);
        AuditPagesTest.audit("ended" + n, false);
        for (String view : new String[] { "/ACActiveRemoteSessionInMainDashBoard.cc", "/ACActiveRemoteSession_old.cc" }) {
            assertFalse(AuditPagesTest.table(view + "?_PL=100000", "open" + n, "SSH").body().contains("ended" + n), view);
        }
        AuditPagesTest.table("/DiscoveryScheduleListView.cc?profileType=4", "No data available");
        AuditPagesTest.table("/DiscoveryScheduleListView.cc?profileType=4&SEARCH_COLUMN=SCHEDULENAME,USERNAME&SEARCH_VALUE=weekly,admin", "No data available");
    }
}
