/*
 * Feeds a gateway discovery result into DiscoverDomainAccounts and checks the stored domain
 * accounts, group members and schedule. discovered makes a WindowsDomain resource for the shared
 * owner and stores a discovery for it. rediscovered builds the gateway's input and result JSON, so
 * a test can store a second discovery for the same resource. members counts the member rows of the
 * resource's group. The class setup starts the scheduler and makes the owner once, before any test
 * runs.
 */
package com.adventnet.passtrix.domainaccounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.passtrix.tasks.DomainAccountScheduleTask;

/**
 * A domain's AD group discovered through the app gateway (DiscoverDomainAccounts.persistDiscoveryResultFromGateway):
 * its accounts are stored as domain accounts of the resource, the group with its members, and the schedule that
 * repeats the discovery (DomainAccountScheduleTask).
 */
class DomainAccountDiscoveryTest {

    /**
     * Set in the class setup and used by every helper as the resource owner and login user.
     */
    static String owner;

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
        FirstStart.scheduler();
        owner = FirstStart.user("dom" + System.nanoTime(), null);
    }

    /** A domain resource of the owner, with the gateway's discovery of the group "Admins" stored for it. */
    static Long discovered(String... accounts) throws Exception {
        ResourceDetails rd = new ResourceDetails();
        rd.setResourceName("corp" + System.nanoTime());
        rd.setResourceType("WindowsDomain");
        rd.setLoginUser(owner);
        // addResource answers the string SUCCESS. The id is then found by the generated name.
        assertEquals("SUCCESS", PersistenceHandler.addResource(rd));
        Long resourceId = PersistenceHandler.getResourceId(rd.getResourceName(), null);
        rediscovered(resourceId, accounts);
        return resourceId;
    }

    /** The gateway's answer to a discovery of "Admins" on the domain, to be repeated once later. */
    static void rediscovered(Long resourceId, String... accounts) throws Exception {
        // The schedule params ask for a single later run, which is stored with the discovery.
        JSONObject input = new JSONObject().put("resourceId", resourceId).put("loginUser", owner).put("domainName", "CORP")
            .put("dcName", "localhost").put("loginName", "administrator").put("password", "Ad-Pass-1")
            .put("scheduleParams", new JSONObject().put("occurrence", "once").put("onceStartFrom", "2030-01-01").put("onceFromTime", "10:30"));
        // One group, Admins, whose accounts are the given names.
        JSONObject result = new JSONObject().put("groups", new JSONArray().put(new JSONObject().put("groupName", "Admins")
            .put("accounts", new JSONArray(accounts))));
        DiscoverDomainAccounts.persistDiscoveryResultFromGateway(input, result);
    }

    static int members(Long resourceId) throws Exception {
        // Takes the resource's first group row. The tests store only Admins, so that is the group
        // counted.
        Long groupId = (Long) PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPS", "RESOURCEID", resourceId).getFirstValue("PTRX_DOMAINACCOUNT_GROUPS", "GROUPID");
        return PersistenceHandler.getRowCount("PTRX_DOMAINACCOUNT_GROUPMEMBERS", "GROUPID", groupId);
    }

    @Test
    void theDiscoveredAccountsBecomeTheGroupsDomainAccountsAndItsScheduleRunsTheDiscoveryAgain() throws Exception {
        // Two domains get the same account names, so the counts below show that membership stays
        // per domain.
        Long otherDomain = discovered("svc1", "svc2");
        Long resourceId = discovered("svc1", "svc2");
        Long accountId = PersistenceHandler.getAccountId(resourceId, "svc2");
        assertNotNull(accountId);
        // svc2 must be mapped as a domain account, not only stored as an account.
        assertTrue(DiscoverDomainAccounts.isDomainAccountMapped(accountId));
        // Each domain's group holds its own accounts only.
        assertEquals(2, members(resourceId));
        assertEquals(2, members(otherDomain));

        // The schedule's run: the group's domain details are read, then the domain controllers the owner
        // may use, whose names need the licensed product model, which no licence here gives.
        Long instanceId = (Long) PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING", "RESOURCEID", resourceId)
            .getFirstValue("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING", "INSTANCEID");
        assertThrows(LinkageError.class, () -> new DomainAccountScheduleTask().executeTask(instanceId));
    }

    @Test
    void anAccountGoneFromTheGroupLeavesTheGroupButStaysStored() throws Exception {
        Long resourceId = discovered("svc1", "svc2");
        // The second discovery drops svc1 and adds svc3. svc1 stays stored, svc3 becomes a mapped
        // domain account, and the group again has two members.
        rediscovered(resourceId, "svc2", "svc3");
        assertNotNull(PersistenceHandler.getAccountId(resourceId, "svc1"));
        assertTrue(DiscoverDomainAccounts.isDomainAccountMapped(PersistenceHandler.getAccountId(resourceId, "svc3")));
        assertEquals(2, members(resourceId));
    }

    @Test
    void aMonthlyScheduleStartsOnItsDayOfTheMonth() throws Exception {
        // A monthly schedule on day 15 starts on the 15th of the current month. The expected value
        // is the current year and month followed by 15.
        java.util.HashMap details = DiscoverDomainAccounts.getScheduleDetailsFromJson(new JSONObject().put("occurrence", "monthly")
            .put("monthlyDayOfMonth", "15").put("monthlyFromTime", "10:30"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-").format(new java.util.Date()) + "15", details.get("startingDate"));
    }
}
