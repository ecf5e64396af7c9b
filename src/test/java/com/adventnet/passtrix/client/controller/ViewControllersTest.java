/*
 * Tests controllers through the views that use them. Each test sets up data with
 * PersistenceHandler, FirstStart or direct DataAccess writes. It then calls a .ve, .cc, .do or .ma
 * path and checks the JSON answer, the HTML body or the stored rows. post wraps the ajax form
 * calls, requires a 200 and parses the body as JSON. Names carry a nanoTime suffix, and table
 * requests search by that name, so each test finds only its own rows in the shared database.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.http.HttpResponse;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.agent.AgentUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** Controllers that no view named, attached to the views whose names, forms and models they read. */
class ViewControllersTest {

    /**
     * Prefixes isAjax=true to every form. A non-200 answer fails with the body shown, before any
     * parsing is tried.
     */
    static JSONObject post(String path, String form) throws Exception {
        HttpResponse<String> r = DirectWeb.post(path, "isAjax=true&" + form);
        assertEquals(200, r.statusCode(), r.body());
        return new JSONObject(r.body());
    }

    @Test
    void radiusServerIsSavedThroughItsSettingsView() throws Exception {
        String server = "radius" + System.nanoTime() + ".example";
        // rbutton1=radiussecret is sent with the server's secret. success is read from the JSON
        // answer.
        assertTrue(post("/RadiusSettingsView.ve", "SERVER_NAME=" + server + "&SERVER_PORT=1812&SERVER_PROTOCOL=PAP&RETRIES=3"
            + "&SERVER_SECRET=s3cret&rbutton1=radiussecret").getBoolean("success"));
        // Reads the first Ptrx_AAARadiusConfig row with no criteria, so the save must leave this
        // server as that first row.
        assertEquals(server, PersistenceHandler.persistence.get("Ptrx_AAARadiusConfig", (Criteria) null).getFirstValue("Ptrx_AAARadiusConfig", "SERVER_NAME"));
        // A port that is not a number must be refused with the configuration failure message key.
        JSONObject bad = post("/RadiusSettingsView.ve", "SERVER_NAME=x&SERVER_PORT=port&rbutton1=radiussecret");
        assertEquals("java.radius.ConfigurationFailure", bad.getString("message"));
    }

    /** A bulk auto logon set-up that throws on its resource answers a failure, not success. */
    @Test
    void aBulkAutoLogonThatFailsIsNotReportedAsDone() throws Exception {
        String res = "win" + System.nanoTime();
        try {
            PMPAPIUtils.addResource(res, "administrator", "S3cret-Pass1", "Windows", null, "127.0.0.1", "admin");
        } catch (LinkageError stopAtLicence) {
            // the resource and account are stored before the licence is asked
        }
        JSONObject r = post("/BulkAutoLogonChange_Resource.ve", "RESOURCEID=" + PersistenceHandler.getResourceId(res, null) + "&winUserName=administrator");
        assertFalse(r.getBoolean("success"), r.toString());
    }

    @Test
    void newUserIsListedByTheUserAndBulkShareTables() throws Exception {
        String name = "vc" + System.nanoTime();
        FirstStart.user(name, FirstStart.policy());
        // The same login name search narrows each table to the new user, so contains(name) matches
        // this user's row.
        String search = "&SEARCH_COLUMN=LOGINNAME&SEARCH_VALUE=" + name;
        // resgrp_id=1, RESOURCEID=0 and LANGUAGEID=1 are the fixed parameters these views are
        // called with here. Only the user's presence is checked.
        assertTrue(DirectWeb.get("/UserListTable.cc?viewType=UserListTable&actionType=none&resgrp_id=1" + search).body().contains(name));
        assertTrue(DirectWeb.get("/BulkResourceToUserSharedTable.cc?OPERATIONTYPE=resourceUserShare&RESOURCEID=0" + search).body().contains(name));
        assertTrue(DirectWeb.get("/AccessControlViewList.cc?SELFILTER=ALL&LANGUAGEID=1" + search).body().contains(name));
    }

    /** A first and a last name as two words find the user whose first name is stored as such. */
    @Test
    void aUserIsFoundByFirstAndLastNameInTheBulkShareTable() throws Exception {
        String name = FirstStart.user("fl" + System.nanoTime(), FirstStart.policy());
        DataObject d = PersistenceHandler.getObjects("AaaUser", "USER_ID", PersistenceHandler.getUserId(name));
        Row user = d.getFirstRow("AaaUser");
        // The first name is set to the login name, so the first word of the search matches
        // FIRST_NAME.
        user.set("FIRST_NAME", name);
        d.updateRow(user);
        // The change is written with DataAccess.update before the table is searched.
        DataAccess.update(d);
        // + is the form-encoded space, so the search value is two words: the name, then Last.
        String search = "&SEARCH_COLUMN=LOGINNAME&SEARCH_VALUE=" + name + "+Last";
        assertTrue(DirectWeb.get("/BulkResourceToUserSharedTable.cc?OPERATIONTYPE=resourceUserShare&RESOURCEID=0" + search).body().contains(name + "@example.com"));
    }

    /** A search column the user table does not map, after one it does, leaves the search by the first. */
    @Test
    void userListTableSearchSkipsAColumnItDoesNotMap() throws Exception {
        String name = FirstStart.user("um" + System.nanoTime(), FirstStart.policy());
        // Columns and values pair up by comma position: LOGINNAME gets the name and STATUS gets x.
        // The user must still be listed, so STATUS does not spoil the search.
        String search = "&SEARCH_COLUMN=LOGINNAME,STATUS&SEARCH_VALUE=" + name + ",x";
        assertTrue(DirectWeb.get("/UserListTable.cc?viewType=UserListTable&actionType=none&resgrp_id=1" + search).body().contains(name + "@example.com"));
    }

    @Test
    void userLoginIsDisabledThroughTheUserStatusEvent() throws Exception {
        String name = FirstStart.user("vs" + System.nanoTime(), FirstStart.policy());
        Long id = PersistenceHandler.getUserId(name);
        // DisabledUsers carries the user id. Afterwards the user's Ptrx_UserStatus row must read
        // DISABLED.
        assertTrue(post("/UserStatusAction.ve", "DisabledUsers=" + id).getBoolean("success"));
        assertEquals("DISABLED", PersistenceHandler.getObjects("Ptrx_UserStatus", "USERID", id).getFirstValue("Ptrx_UserStatus", "STATUS"));
    }

    @Test
    void auditsFeedOperationsAreSaved() throws Exception {
        String created = "java.AuditConstants.Query_Report_Created";
        // Turns the query-report-created operation on for the resource audit feed, with a refresh
        // time of 5.
        assertTrue(post("/AuditsFeedConfiguration.ve", "auditType=ResourceAudit&feed_refresh_time=5&RESOURCE_AUDIT=" + created).getBoolean("success"));
        Iterator<Row> rows = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", "OPERATION_TYPE", created).getRows("Ptrx_AuditConfiguration");
        Row resourceAudit = rows.next();
        // The operation has a row per audit type, so rows are walked until the ResourceAudit one.
        // If there is none, next() throws NoSuchElementException and the test fails.
        while (!"ResourceAudit".equals(resourceAudit.get("AUDIT_TYPE"))) {
            resourceAudit = rows.next();
        }
        assertEquals(Boolean.TRUE, resourceAudit.get("ISAUDITSFEED"));
    }

    @Test
    void dashboardListsTheUserAuditsOfItsTimeLineAndOperation() throws Exception {
        String reason = "dash" + System.nanoTime();
        // Writes a user audit whose reason is unique, which is the text the dashboard must show.
        PersistenceHandler.userAudit("admin", "admin", "127.0.0.1", "java.AuditConstants.Access_Forbidden", reason);
        // The + between date and time is the query string's encoded space.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
        long now = System.currentTimeMillis();
        // The window is one minute either side of now, so the audit just written falls inside it.
        // For example, a now of 10:00:00 gives 09:59:00 to 10:01:00.
        String body = DirectWeb.get("/MSPUserAuditDashBoard.cc?OperationType=java.AuditConstants.Access_Forbidden&StartingTime="
            + f.format(new java.util.Date(now - 60000)) + "&EndingTime=" + f.format(new java.util.Date(now + 60000))).body();
        assertTrue(body.contains(reason), body);
    }

    @Test
    void templateViewsAnswerTheirControllersModels() throws Exception {
        // These views answer JSON that names the template to render, and the test reads
        // templateName from it.
        assertEquals("userSessions", new JSONObject(DirectWeb.get("/UserSessions.cc").body()).getString("templateName"));
        assertEquals("securitySetting", new JSONObject(DirectWeb.get("/SecuritySettings.cc").body()).getString("templateName"));
        assertEquals("components/SecurityAdvTemplate", new JSONObject(DirectWeb.get("/SecurityAdvisories.cc").body()).getString("templateName"));
    }

    @Test
    void anAccountSharedToAUserGroupIsListedByTheGroupsAccountShareTable() throws Exception {
        long n = System.nanoTime();
        // Resource and accounts are added through the forms. Each account field is sent twice,
        // first empty and then with its value, as in UserAccount=&UserAccount= followed by the
        // account name.
        DirectWeb.post("/AddResourceDetails.do", "SysName=gr" + n + "&DNSName=127.0.0.1&SysType=Linux&Rule=Strong");
        Long res = PersistenceHandler.getResourceId("gr" + n, null);
        // Two accounts are added, so the table can be checked to list the shared one and not the
        // other.
        for (String account : new String[] {"ga" + n, "gu" + n}) {
            DirectWeb.post("/AddAccount.ma?SysId=" + res + "&Password=&Password=S3cret-Pass1&AccountPolicy=&AccountPolicy=Strong&Notes=&Notes="
                + "&PRIVATEKEYPASS=&SSHPRIVKEYFILENAME=&pviewstatus_r=false&UserAccount=&UserAccount=" + account + "&totpSecret=", "");
        }
        Long acc = PersistenceHandler.getAccountId(res, "ga" + n);
        Long group = PersistenceHandler.addUserGroup("gg" + n, "account share");
        // Shares only the ga account, as admin, with the new group. The last three arguments are
        // null.
        PersistenceHandler.accountGroupShare(acc, PersistenceHandler.getUserId("admin"), new Long[] {group}, null, null, null);
        String table = DirectWeb.get("/UserGrpAccountSharedView.cc?USRGRPID=" + group + "&RID=" + res).body();
        assertTrue(table.contains("ga" + n) && !table.contains("gu" + n), table);
        // The mail and report readers of the same view: its stored SQL.
        Hashtable shared = PMPNotificationUtils.getUserGrpSharedAccounts(group, res);
        // Keys are a field name plus a row index, so ACCNAME0 and ACCTYPE0 describe the first
        // shared account.
        assertEquals("ga" + n, shared.get("ACCNAME0"));
        assertEquals("readonly", shared.get("ACCTYPE0"));
    }

    @Test
    void userGroupListTableNamesTheOriginOfANewUserGroup() throws Exception {
        String name = "ul" + System.nanoTime();
        // The first group is made through the dialog. The second is stored directly with 3 as its
        // last argument, and the table must label it with the other origin key.
        assertEquals(200, DirectWeb.post("/AddUserGroupDialog.ve", "group=" + name + "&desc=local").statusCode());
        PersistenceHandler.addUserGroup(name + "az", "from Azure AD", null, 3);
        String table = DirectWeb.get("/UserGroupListTable.cc?viewType=UserGroupListTable&actionType=none&resgrp_id=1&SEARCH_COLUMN=GROUPNAME&SEARCH_VALUE=" + name).body();
        // Matching name followed by </td> keeps this check from hitting the second group's cell,
        // whose text ends in az.
        assertTrue(table.contains(name + "</td>") && table.contains("usergroupview.PMPuserGroups"), table);
        assertTrue(table.contains(name + "az</td>") && table.contains("usergroupview.AzureADUserGroups"), table);
    }

    @Test
    void aReportScheduleKeepsItsScheduleWhenAnUpdateHasAnUnreadableInterval() throws Exception {
        FirstStart.run();
        String type = "RS" + System.nanoTime();
        DataObject d = DataAccess.constructDataObject();
        // A Schedule row already carries the report's notification name, so the post is checked
        // against a schedule that is already there.
        Row schedule = new Row("Schedule");
        schedule.set("SCHEDULE_NAME", type + "_Schedule_Notification");
        d.addRow(schedule);
        DataAccess.add(d);
        // hourlyInterval=every is not a number. The post must still answer 200, and the schedule
        // must stay available.
        assertEquals(200, DirectWeb.post("/ScheduleReport.ve", "isAjax=true&REPORTTYPE=" + type + "&scheduleType=Hourly&hourlyInterval=every&startTimeH=10&startTimeM=30").statusCode());
        assertTrue(PMPNotificationUtils.isReportScheduleAvailable(type, true));
    }

    @Test
    void aCustomReportScheduleKeepsItsScheduleWhenAnUpdateHasAnUnreadableInterval() throws Exception {
        FirstStart.run();
        long view = System.nanoTime();
        DataObject d = DataAccess.constructDataObject();
        Row schedule = new Row("Schedule");
        // Custom report schedules are named CR_ plus the view id, the same name the check below
        // uses.
        schedule.set("SCHEDULE_NAME", "CR_" + view + "_Schedule_Notification");
        d.addRow(schedule);
        DataAccess.add(d);
        // Sends SUBMODULE_ID=1 with CRVIEWID and the same unreadable interval as the report
        // schedule test.
        assertEquals(200, DirectWeb.post("/ScheduleCustomReport.ve", "isAjax=true&CRVIEWID=" + view + "&SUBMODULE_ID=1&scheduleType=Hourly&hourlyInterval=every&startTimeH=10&startTimeM=30").statusCode());
        assertTrue(PMPNotificationUtils.isReportScheduleAvailable("CR_" + view, true));
    }

    @Test
    void agentListTableShowsAnInstalledAgentAsActive() throws Exception {
        String agent = "ag" + System.nanoTime();
        // What the agent's install call stores once its key is accepted (AgentPasswordResetServlet), owned by the administrator.
        assertTrue(AgentUtil.getInstance().AddAgent(agent, agent, "admin", "Linux", null, false, new PrintWriter(new StringWriter(), true), false, 3, "1.0"));
        // The agent also becomes a resource named after it and owned by admin, which the later id
        // lookup relies on.
        assertTrue(AgentUtil.getInstance().addResource(agent, "Linux", "admin", agent, PersistenceHandler.getUserId("admin")));
        // Schedule time, auth token and owner mapping are stored next. Then the resource's last
        // update time is set, which the Active filter is expected to pick up.
        AgentPasswordResetHandler.addAgentScheduleTime(agent, "24", 0L);
        AgentPasswordResetHandler.addAgentAuthTokenMapping(agent);
        AgentUtil.getInstance().addAgentOwnerMapping(agent, "admin");
        AgentPasswordResetHandler.updateAgentLastUpdateTime(PersistenceHandler.getResourceId(agent, null));
        String search = "&SEARCH_COLUMN=IPADDRESS&SEARCH_VALUE=" + agent;
        // Searching IPADDRESS for the agent's name narrows both lists to this agent. It must
        // appear under Active and not under Inactive.
        assertTrue(DirectWeb.get("/AgentListTable.cc?SELFILTER=Status+Active" + search).body().contains(agent));
        assertFalse(DirectWeb.get("/AgentListTable.cc?SELFILTER=Status+Inactive" + search).body().contains(agent));
    }
}
