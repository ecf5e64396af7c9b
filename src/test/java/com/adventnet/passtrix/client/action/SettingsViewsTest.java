package com.adventnet.passtrix.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.Xml2DoConverter;

/** Settings saved through their views' forms (posted to the view, as the pages post them), and the dashboard's layout. */
class SettingsViewsTest {

    static JSONObject post(String path, String form) throws Exception {
        var r = DirectWeb.post(path, "isAjax=true&" + form);
        assertEquals(200, r.statusCode(), r.body());
        return new JSONObject(r.body());
    }

    @Test
    void proxySettingsAreSavedThroughTheirView() throws Exception {
        JSONObject r = post("/ProxySettingsView.ve", "DIRECT_CONNECTION_TO_INTERNET=false&PROXY_HOST=proxy.example&PROXY_PORT=3128"
            + "&rbutton1=true&PROXY_USERNAME=squid&PROXY_PASSWORD=********");
        assertTrue(r.getBoolean("success"), r.toString());
        DataObject d = PersistenceHandler.getObjects("Ptrx_ProxySettings", "PROXY_SERVER", "proxy.example");
        assertEquals(3128L, ((Number) d.getFirstValue("Ptrx_ProxySettings", "PROXY_PORT")).longValue());
        assertEquals("squid", d.getFirstValue("Ptrx_ProxySettings", "USERNAME"));
    }

    @Test
    void aDirectConnectionIsSavedWithItsPortLeftEmpty() throws Exception {
        assertTrue(post("/ProxySettingsView.ve", "DIRECT_CONNECTION_TO_INTERNET=true&PROXY_HOST=&PROXY_PORT=").getBoolean("success"));
        assertEquals("true", String.valueOf(PersistenceHandler.getTable("Ptrx_ProxySettings").getFirstValue("Ptrx_ProxySettings", "DIRECT_CONNECTION")));
    }

    @Test
    void theProxyPageOfTheFirstDataRunsToItsLicenceCheck() throws Exception {
        DirectWeb.url("/");
        // The settings of a new database (the first data's row), in place of those another test saved.
        DataObject d = PersistenceHandler.getTable("Ptrx_ProxySettings");
        for (Iterator<Row> rows = PersistenceHandler.getTable("Ptrx_ProxySettings").getRows("Ptrx_ProxySettings"); rows.hasNext();) {
            d.deleteRow(rows.next());
        }
        PersistenceHandler.persistence.update(d);
        d.addRow(Xml2DoConverter.transform(new File(System.getProperty("server.home"), "conf/PassTrix/passtrix-data.xml")).getFirstRow("Ptrx_ProxySettings"));
        PersistenceHandler.persistence.update(d);
        // The page reads the row's values, then asks for the resources shared with the user, which stops at the licence check.
        var r = DirectWeb.get("/ProxySettingsView.cc");
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("PMPNotificationUtils.getSharedResourceName")
            && (r.body().contains("Product Model") || r.body().contains("Could not initialize class com.adventnet.passtrix.")), r.body());
    }

    /** ISAUDIT of the operation in the audit configuration of that audit type. */
    static Object audited(String auditType, String operation) throws Exception {
        Iterator<Row> rows = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", "OPERATION_TYPE", operation).getRows("Ptrx_AuditConfiguration");
        while (rows.hasNext()) {
            Row r = rows.next();
            if (auditType.equals(r.get("AUDIT_TYPE"))) {
                return r.get("ISAUDIT");
            }
        }
        return null;
    }

    @Test
    void auditConfigurationOfResourcesAndUsersIsSaved() throws Exception {
        String created = "java.AuditConstants.Query_Report_Created";
        assertTrue(post("/ResourceAuditConf.ve", "RESOURCE_AUDIT=" + created + "&purge_audit=").getBoolean("success"));
        assertEquals(Boolean.TRUE, audited("ResourceAudit", created));
        assertEquals(Boolean.FALSE, audited("ResourceAudit", "java.AuditConstants.Account_Modification_Failed"));
        String template = "java.AuditConstants.AccessControl_Template_Modified";
        assertTrue(post("/UserAuditConf.ve", "USER_AUDIT=" + template + "&purge_audit=").getBoolean("success"));
        assertEquals(Boolean.TRUE, audited("UserAudit", template));
        assertEquals(Boolean.FALSE, audited("UserAudit", "java.BulkAccessControlAction.Access_Control_Approver_Changed"));
    }

    @Test
    void offlineAccessSettingsAreSaved() throws Exception {
        String policy = FirstStart.policy();
        assertTrue(post("/ConfigureOffline.ve", "IS_XLS=on&IS_CERT=on&LOGOUT_TIME=30&PASSWD_RULE=" + URLEncoder.encode(policy, "UTF-8"))
            .getBoolean("success"));
        Hashtable settings = PMPOfflineUtils.getOfflineSettings();
        assertEquals(Boolean.TRUE, settings.get("IS_CERT"));
        assertEquals(30L, ((Number) settings.get("AUTO_LOGOUT")).longValue());
    }

    @Test
    void aUsersCertificateSettingIsAuditedAsSuch() throws Exception {
        String user = FirstStart.user("offline" + System.nanoTime(), FirstStart.policy());
        // Every other setting as the defaults give it, so the certificate export is the one change.
        assertTrue(post("/OfflineUserSettings.ve", "USER_ID=" + PersistenceHandler.getUserId(user) + "&IS_XLS=true&IS_PASSWORD=true&IS_HTML=true"
            + "&IS_SYNC=true&IS_REASON=false&IS_CERT=on&IS_RESET=false&IS_DELETE=false&IS_RESET_SYNC=false").getBoolean("success"));
        assertEquals(" " + I18NUserUtil.getMsg("java.client.action.ConfigureOffline_Export_Files_XLS"),
            PersistenceHandler.getObjects("Ptrx_UserAudit", "NAME", user).getFirstValue("Ptrx_UserAudit", "REASON"));
    }

    @Test
    void discoveryProfileIsAddedThroughItsView() throws Exception {
        assertTrue(post("/AddDiscoveryProfile.ve", "PROF_NAME=lan-snmp&PROF_DESC=switches&profileType=2&snmp_version=1&snmp_port=161"
            + "&snmp_readcommunity=public&snmp_writecommunity=private").getBoolean("success"));
        assertNotNull(DiscoveryUtils.getDiscoveryId("lan-snmp", Long.valueOf(2)));
    }

    @Test
    void discoveryProfileWithoutDescriptionIsListed() throws Exception {
        DirectWeb.url("/");
        String name = "nodesc" + System.nanoTime();
        DataObject d = PersistenceHandler.getNewDO();
        Row profile = new Row("Ptrx_DiscoveryProfiles"); // a VMware profile saved without a description
        profile.set("PROFILEID", System.nanoTime());
        profile.set("NAME", name);
        profile.set("PROFILETYPE", "3");
        d.addRow(profile);
        PersistenceHandler.update(d);
        assertTrue(DiscoveryUtils.listProfiles(3).contains(name));
    }

    @Test
    void dashboardShowsItsLayoutsContainersAndTheirComponents() throws Exception {
        String params = URLEncoder.encode("{\"userId\":1}", "UTF-8");
        JSONArray rows = new JSONObject(DirectWeb.get("/GetDashboard.do?method=loadContainers&params=" + params).body()).getJSONArray("DATA");
        assertEquals(3, rows.length());
        assertEquals("PASSWORD_DISTRIBUTION", rows.getJSONArray(0).getJSONObject(0).getString("COMPONENT_ID"));
        long container = rows.getJSONArray(2).getJSONObject(1).getLong("CONTAINER_ID");
        String component = DirectWeb.get("/GetDashboard.do?method=loadComponent&userName=admin&params="
            + URLEncoder.encode("{\"containerId\":" + container + "}", "UTF-8")).body();
        assertEquals("MOST_ACTIVE_USERS", new JSONObject(component).getString("COMPONENT_ID"));
    }

    @Test
    void queryReportIsSavedAndOpensAsItsView() throws Exception {
        Properties start = new Properties(); // the start's query timeout (system_properties.conf)
        start.load(new FileReader(new File(System.getProperty("server.home"), "conf/system_properties.conf")));
        System.getProperties().putIfAbsent("queryExecution.timeout", start.getProperty("queryExecution.timeout"));
        String saved = DirectWeb.post("/jsp/xmlhttp/AjaxResponse.jsp", "RequestType=newAddCustomReportView&groupname=New+group&newgrpname=Ops"
            + "&submodulename=Ops&reportname=Roles&reportdesc=roles&PRIVACY=1&reportsavetype=Save&query="
            + URLEncoder.encode("select NAME from AaaRole where NAME = 'Administrator'", "UTF-8")).body().trim();
        String view = saved.substring(0, saved.indexOf(','));
        var r = DirectWeb.get("/" + view + ".cc");
        assertEquals(200, r.statusCode());
        assertTrue(r.body().contains("<td>Administrator</td>"), r.body());
    }
}
