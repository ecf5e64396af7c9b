package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.discovery.DiscoveryScheduleClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryScheduleUtils;
import com.adventnet.passtrix.discovery.DiscoveryTaskDetails;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.reports.UsersReportTest;
import com.adventnet.passtrix.tasks.ScheduleAccountDiscoveryTask;
import com.adventnet.passtrix.utils.ServiceAccountReset;
import com.adventnet.passtrix.utils.ServiceAccountUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * The resource pages of server/conf/client-views.xml: the delete dialog, a discovery task's status, a group's edit page, an account's services and
 * application pools, and the download of a resource's and an account's custom field files.
 */
class ResourcePagesTest {

    static Long addResource(String name, String dns, String desc) throws Exception {
        DirectWeb.post("/AddResourceDetails.do", "isAjax=true&SysType=Linux&DNSName=" + dns + "&SysDesc=" + desc + "&SysName=" + name);
        return PersistenceHandler.getResourceId(name, null);
    }

    static String show(String path) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(200, r.statusCode(), r.body());
        return r.body();
    }

    @Test
    void deleteResourcesShowsTheChosenResources() throws Exception {
        String n = "dr" + System.nanoTime();
        Long a = ResourceViewsTest.addResource(n + "a");
        Long b = ResourceViewsTest.addResource(n + "b");
        String page = show("/DeleteResources.cc?RESOURCEID=" + a + "&RESOURCEID=" + b);
        assertTrue(page.contains("&nbsp;&nbsp;" + n + "a") && page.contains("&nbsp;&nbsp;" + n + "b"), page);
    }

    @Test
    void deleteResourcesShowsANameWithAnAmpersandAsWritten() throws Exception {
        String n = "R&D" + System.nanoTime();
        addResource(n.replace("&", "%26"), "10.0.0.1", "first");
        String page = show("/DeleteResources.cc?RESOURCEID=" + PersistenceHandler.getResourceId(n, null));
        assertTrue(page.contains("&nbsp;&nbsp;" + n.replace("&", "&amp;")), page);
    }

    /** A discovery task as the discovery stores it: its table lists the host, its status page reads it up to the licence check. */
    @Test
    void aDiscoveryTasksTableListsItsHostAndItsPageReadsItUpToTheLicenceCheck() throws Exception {
        String host = "h" + System.nanoTime();
        long now = System.currentTimeMillis();
        long taskId = DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(host, now, 2, 5, 1, 23, 1);
        DiscoveryUtils.addDiscoveryDetails(taskId, now, host, null, 2, 5, 1, 23, (byte) 1);
        assertTrue(show("/ResourceDiscoveryStatus.cc?TASKID=" + taskId).contains(host));
        HttpResponse<String> r = DirectWeb.get("/ResDiscoveryStatusView.cc?TASKID=" + taskId);
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("Cannot determine the Product Model") || r.body().contains("Could not initialize class com.adventnet.passtrix."), r.body());
    }

    /** Hosts imported into a schedule that the schedule form made give it the discovery's type and profiles, which its run reads; the form's criteria choice stays. */
    @Test
    void aScheduleKeepsTheSettingsOfTheDiscoveryImportedIntoIt() throws Exception {
        DirectWeb.url("/");
        HashMap<String, Object> form = new HashMap<>();
        form.put("user", "admin");
        form.put("criteriaChoice", "or");
        form.put("criteria", new String[] {"Linux"});
        Long schTaskId = DiscoveryScheduleClientUtil.addDiscoveryScheduleDetails(form);
        DiscoveryTaskDetails discovery = new DiscoveryTaskDetails();
        discovery.discoveryType = 2;
        discovery.profiles = new String[] {"7"};
        String host = "sh" + System.nanoTime();
        DiscoveryUtils.addDiscoveryDetails(new ByteArrayInputStream(host.getBytes()), discovery, true, true, host, null, schTaskId);
        DiscoveryTaskDetails run = new ScheduleAccountDiscoveryTask().getScheduleTaskDetails(schTaskId);
        assertEquals(2, run.discoveryType);
        assertArrayEquals(new String[] {"7"}, run.profiles);
        assertEquals(3, DiscoveryScheduleUtils.getScheduleDetails(schTaskId).get("IMPORT_CONDITION"));
    }

    /** The group's edit page reads its resources (ResourceUtils.getGroupResources with RESOURCENAME, DESC, DNS, OS), then stops at the licence check. */
    @Test
    void editGroupReadsItsResourcesDescriptionsAndDnsNamesUpToTheLicenceCheck() throws Exception {
        String n = "eg" + System.nanoTime();
        Long a = addResource(n + "a", n + "a.example.com", "first" + n);
        Long b = addResource(n + "b", n + "b.example.com", "second" + n);
        Long groupId = PersistenceHandler.addGroup(n, "d", FirstStart.policy(), PersistenceHandler.getUserId("admin"), 0L, 0L);
        PersistenceHandler.addGroup(groupId, new String[] {a.toString(), b.toString()});
        String g = groupId.toString();
        assertEquals(Set.of(n + "a", n + "b"), new HashSet<>(ResourceUtils.getGroupResources("RESOURCENAME", g)));
        assertEquals(Set.of("first" + n, "second" + n), new HashSet<>(ResourceUtils.getGroupResources("DESC", g)));
        assertEquals(Set.of(n + "a.example.com", n + "b.example.com"), new HashSet<>(ResourceUtils.getGroupResources("DNS", g)));
        assertEquals(List.of("Linux", "Linux"), ResourceUtils.getGroupResources("OS", g));
        HttpResponse<String> r = DirectWeb.get("/EditGroups.cc?GROUPID=" + g);
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("Cannot determine the Product Model") || r.body().contains("Could not initialize class com.adventnet.passtrix."), r.body());
    }

    /** An account's services and application pools, stored as the program's readers of the Windows hosts store them, in its menu items' pages. */
    @Test
    void serviceAccountAndAppPoolPagesListWhatIsStoredForTheAccount() throws Exception {
        String n = "sa" + System.nanoTime();
        Long res = ResourceViewsTest.addResource(n);
        DirectWeb.post("/AddAccount.ma?SysId=" + res + "&Password=&Password=S3cret-Pass1&AccountPolicy=&AccountPolicy=Strong"
            + "&Notes=&Notes=&PRIVATEKEYPASS=&SSHPRIVKEYFILENAME=&pviewstatus_r=false&UserAccount=&UserAccount=svcuser&totpSecret=", "");
        Long acc = PersistenceHandler.getAccountId(res, "svcuser");
        ServiceAccountUtils.addServiceAccountMapping("admin", "127.0.0.1", n, "SERVICE_NAME: run" + n + "\nSERVICE_ACCOUNT_NAME: CORP\\svcuser", n, "CORP");
        ServiceAccountReset.addServiceDetails(res, acc, "reset" + n, null, null);
        ServiceAccountReset.addLocalServiceDetails(res, acc, "local" + n, null, null);
        // the pools running under the account are read from the Windows host (fetchAndUpdateAppPoolAccount): its row as that method writes it
        DataObject d = DataAccess.constructDataObject();
        Row pool = new Row("Ptrx_AppPoolAccountMapping");
        pool.set("APPPOOLNAME", "pool" + n);
        pool.set("RESOURCEID", res);
        pool.set("ACCOUNTID", acc);
        d.addRow(pool);
        DataAccess.add(d);
        HashMap<String, String> result = new HashMap<>();
        result.put("RESET", "SUCCESS");
        ServiceAccountUtils.updateAppPoolResetStatus(res, result, acc, "reset" + n, false, "admin", "127.0.0.1", n);

        String query = "?RESOURCEID=" + res + "&ACCOUNTID=" + acc;
        String services = show("/SupportedSAMenu.ma" + query);
        assertTrue(services.contains("run" + n) && services.contains("reset" + n), services);
        String local = show("/SupportedLAMenu.ma" + query);
        assertTrue(local.contains("local" + n), local);
        String pools = show("/IISAppPoolMenu.ma" + query);
        assertTrue(pools.contains("pool" + n) && pools.contains("reset" + n) && pools.contains("Password changed"), pools);
        String details = show("/ServicesDetailList.cc?ACCOUNTID=" + acc);
        assertTrue(details.contains("run" + n) && details.contains("pool" + n), details);
    }

    @Test
    void serviceAccountPagesWithoutAnAccountShowEmptyLists() throws Exception {
        Long res = ResourceViewsTest.addResource("sn" + System.nanoTime());
        show("/SupportedSAMenu.ma?RESOURCEID=" + res);
        show("/SupportedLAMenu.ma?RESOURCEID=" + res);
    }

    /** A resource's and an account's custom field files download for their owner, and not for a user that neither is shared with. */
    @Test
    void customFieldFilesDownloadOnlyForAUserWhoMaySeeTheirResourceOrAccount() throws Exception {
        String n = "cf" + System.nanoTime();
        Long acc = PasswordListViewsTest.account(n);
        Long res = PersistenceHandler.getResourceId(n, null);
        HashMap<String, InputStream> resFile = new HashMap<>();
        resFile.put("COLUMN_FILE1", new ByteArrayInputStream(("res-" + n).getBytes()));
        UserDefinedFields.addResAddnlFileColumnData(res, resFile);
        HashMap<String, InputStream> accFile = new HashMap<>();
        accFile.put("ACOLUMN_FILE1", new ByteArrayInputStream(("acc-" + n).getBytes()));
        UserDefinedFields.addAccAddnlFileColumnData(acc, accFile, false, null);
        String resPath = "/jsp/xmlhttp/DownloadCertificate.jsp?RequestType=UDF_FILE&COLNAME=UDF_FILE1&FILENAME=r.txt&RESOURCEID=" + res;
        String accPath = "/jsp/xmlhttp/DownloadCertificate.jsp?RequestType=AUDF_FILE&COLNAME=UDF_FILE1&FILENAME=a.txt&ACCOUNTID=" + acc;
        assertEquals("res-" + n, show(resPath));
        assertEquals("acc-" + n, show(accPath));

        String user = UsersReportTest.addUser("cu" + System.nanoTime(), "Cal", "Password User");
        for (String path : new String[] { resPath, accPath }) {
            HttpResponse<String> r = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url(path)))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":Us3r-Pass!").getBytes())).build());
            assertFalse(r.body().contains("-" + n), r.body());
        }
    }
}
