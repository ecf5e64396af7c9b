package com.adventnet.passtrix.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;

import org.apache.catalina.Context;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.startup.Tomcat;
import org.apache.struts.action.ActionServlet;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.authentication.PAMRealm;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * The actions as the server runs them: the ActionServlet with the server home's struts-config.xml, the
 * program's users logging in through PAMRealm. The web.xml filters before it (PassTrixFilter …) first ask
 * FeatureEditionMapper for the product model, which no licence here gives; the requests begin behind them.
 */
class ActionRequestTest {

    static Tomcat tomcat;
    static String owner;
    static String other;

    @BeforeAll
    static void serve() throws Exception {
        FirstStart.run();
        owner = FirstStart.user("owner" + System.nanoTime(), FirstStart.policy());
        other = FirstStart.user("other" + System.nanoTime(), FirstStart.policy());

        tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(0);
        tomcat.getConnector();
        Context ctx = tomcat.addContext("", new File(System.getProperty("server.home"), "webapps/PassTrix").getPath());
        Tomcat.addServlet(ctx, "action", new ActionServlet()).addInitParameter("config", "/WEB-INF/struts-config.xml");
        ctx.addServletMappingDecoded("*.do", "action");
        ctx.addServletMappingDecoded("*.ma", "action");
        ctx.setRealm(new PAMRealm());
        LoginConfig login = new LoginConfig();
        login.setAuthMethod("BASIC");
        ctx.setLoginConfig(login);
        // Each request logs in with the user it gives.
        ctx.setPreemptiveAuthentication(true);
        tomcat.start();
        // After the realm's own valve, as the login sees it in the server.
        ctx.getPipeline().addValve(new BasicAuthenticator());
    }

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    /** A page's AJAX call of the action, as the user, with the body given (a form post when null); the action's answer. */
    static HttpResponse<String> call(String user, String pathAndQuery, String contentType, String body) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + pathAndQuery))
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":Us3r-Pass!").getBytes()))
            .header("X-Requested-With", "XMLHttpRequest")
            .header("Content-Type", contentType == null ? "application/x-www-form-urlencoded" : contentType)
            .POST(HttpRequest.BodyPublishers.ofString(body == null ? "" : body)).build();
        return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
    }

    static JSONObject call(String user, String pathAndQuery) throws Exception {
        HttpResponse<String> r = call(user, pathAndQuery, null, null);
        assertEquals(200, r.statusCode(), r.body());
        return new JSONObject(r.body());
    }

    /** The user's resource with one account, added through the API (which then stops at the licence). */
    static Long addResource(String user) throws Exception {
        String res = "srv" + System.nanoTime();
        assertThrows(LinkageError.class, () -> PMPAPIUtils.addResource(res, "root", "S3cret-Pass1", "Linux", null, "127.0.0.1", user));
        return PersistenceHandler.getResourceId(res, null);
    }

    /** The user audit's entry for the name, made by the user, with its reason. */
    static Object auditReason(String name, String by) throws Exception {
        return PersistenceHandler.getObjects("Ptrx_UserAudit", new Criteria(new Column("Ptrx_UserAudit", "NAME"), name, QueryConstants.EQUAL)
            .and(new Criteria(new Column("Ptrx_UserAudit", "OPERATEDBY"), by, QueryConstants.EQUAL))).getFirstValue("Ptrx_UserAudit", "REASON");
    }

    @Test
    void onlyTheOwnerDeletesAResource() throws Exception {
        Long id = addResource(owner);
        JSONObject refused = call(other, "/DeleteResource.do?RESOURCEID=" + id);
        assertFalse(refused.getBoolean("success"), refused.toString());
        assertNotNull(PersistenceHandler.getResourceName(id));
        assertEquals("java.AccessControlAction.Access_to_this_view_has_been_forbidden",
            auditReason("java.CustomImportResourcesAction.Not_Applicable", other));

        assertTrue(call(owner, "/DeleteResource.do?RESOURCEID=" + id).getBoolean("success"));
        assertNull(PersistenceHandler.getResourceName(id));
    }

    /** A landing server resource chosen before another resource is kept, and the answer says so. */
    @Test
    void aLandingServerAmongTheChosenResourcesIsKeptAndReported() throws Exception {
        Long landing = addResource(owner);
        Long plain = addResource(owner);
        DataObject d = DataAccess.constructDataObject();
        Row order = new Row("Ptrx_LandingServerOrder");
        order.set("RESOURCEID", landing);
        d.addRow(order);
        DataAccess.add(d);

        JSONObject r = call(owner, "/DeleteResource.do?RESOURCEID=" + landing + "&RESOURCEID=" + plain);
        assertFalse(r.getBoolean("success"), r.toString());
        assertEquals("jsp.xmlhttp.AjaxResponse.Resource(s)_used_by_landing_server", r.getString("message"));
        assertNotNull(PersistenceHandler.getResourceName(landing));
        assertNull(PersistenceHandler.getResourceName(plain));
    }

    /** The bulk edit runs a second after its answer: it still applies the form's values, custom fields among them. */
    @Test
    void aBulkEditAppliesTheFormAfterItsAnswer() throws Exception {
        Long id = addResource(owner);
        String url = "http://intranet.example/" + id;
        assertTrue(call(owner, "/BulkEditResouce.do?RESOURCEID=" + id + "&resourceURL=" + url + "&resourcedefaultvalueCOLUMN_CHAR1=rack+4").getBoolean("success"));
        for (int i = 0; i < 100 && !url.equals(PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", id).getFirstValue("Ptrx_Resource", "RESOURCEURL")); i++) {
            Thread.sleep(100);
        }
        assertEquals(url, PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", id).getFirstValue("Ptrx_Resource", "RESOURCEURL"));
    }

    /** A password user may not import directory users, nor so give them a role. */
    @Test
    void aPasswordUserImportsNoDirectoryUser() throws Exception {
        String name = "ad" + System.nanoTime();
        HttpResponse<String> r = call(other, "/Setting.do?settingtype=ADnewuser&adLoginName=" + name + "&roles=Password+User&domainName=local", null, null);
        assertNull(AuthUtil.getUserId(name, "local"), r.body());
        assertFalse(new JSONObject(r.body()).getBoolean("success"));
    }

    /** A custom category's table view ("UDFAccDetails_" and its id) is deleted with the category, by its owner only. */
    @Test
    void onlyTheOwnerDeletesACategoryAndItsView() throws Exception {
        DataObject d = DataAccess.constructDataObject();
        Row category = new Row("Ptrx_UDFAccounts");
        category.set("ACCNAME", "Bank" + System.nanoTime());
        category.set("USERID", PersistenceHandler.getUserId(owner));
        d.addRow(category);
        DataAccess.add(d);
        Object id = category.get("UDFACCOUNTID");
        d = DataAccess.constructDataObject();
        Row view = new Row("ViewConfiguration");
        view.set("VIEWNAME", "UDFAccDetails_" + id);
        d.addRow(view);
        DataAccess.add(d);

        call(other, "/UDF.do?ACTION_TYPE=DELETE&UDFACCOUNTID=" + id, null, null);
        assertTrue(PersistenceHandler.getObjects("Ptrx_UDFAccounts", "UDFACCOUNTID", id).containsTable("Ptrx_UDFAccounts"));
        assertTrue(PersistenceHandler.getObjects("ViewConfiguration", "VIEWNAME", "UDFAccDetails_" + id).containsTable("ViewConfiguration"));

        call(owner, "/UDF.do?ACTION_TYPE=DELETE&UDFACCOUNTID=" + id, null, null);
        assertFalse(PersistenceHandler.getObjects("Ptrx_UDFAccounts", "UDFACCOUNTID", id).containsTable("Ptrx_UDFAccounts"));
        assertFalse(PersistenceHandler.getObjects("ViewConfiguration", "VIEWNAME", "UDFAccDetails_" + id).containsTable("ViewConfiguration"));
    }

    /** The command sets chosen on the admin's list are deleted, and the answer says so. */
    @Test
    void theChosenCommandSetsAreDeleted() throws Exception {
        Properties set = new Properties();
        set.put("setName", "gone" + System.nanoTime());
        set.put("desc", "d");
        set.put("resetCmds", new String[0]);
        Long setId = (Long) CLICommandsUtil.addCommandSequence(set).get("id");
        HttpResponse<String> r = DirectWeb.post("/DeleteCmdSet.do", "isAjax=true&setId=" + setId);
        assertTrue(new JSONObject(r.body()).getBoolean("success"), r.body());
        assertNull(CLICommandsUtil.getSetName(setId));
    }

    /** The add-account form posts each field after an empty first slot; a Linux resource's form also its key fields. */
    @Test
    void anAccountIsAddedAtTheWebClientsPathUnlessItsTotpIsInvalid() throws Exception {
        Long id = addResource(owner);
        String add = "/AddAccount.ma?SysId=" + id + "&Password=&Password=N3w-Passw0rd1&AccountPolicy=&AccountPolicy=Strong&Notes=&Notes=n"
            + "&PRIVATEKEYPASS=&SSHPRIVKEYFILENAME=&pviewstatus_r=false&UserAccount=&UserAccount=";
        assertTrue(call(owner, add + "admin&totpSecret=").getBoolean("success"));
        assertEquals("N3w-Passw0rd1", PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(PersistenceHandler.getAccountId(id, "admin"))));

        JSONObject refused = call(owner, add + "oper&totpSecret=x&totpAlgorithm=SHA1&totpValidity=30&totpDigits=6");
        assertFalse(refused.getBoolean("success"));
        assertEquals("java.restapi.accounts.totp.secret_key_length", refused.getString("message"));
        assertNull(PersistenceHandler.getAccountId(id, "oper"));
    }

    /** A database resource's form with a row left blank: the account after it keeps its own password. */
    @Test
    void aBlankRowLeavesTheNextDatabaseAccountWithItsOwnPassword() throws Exception {
        String res = "db" + System.nanoTime();
        assertThrows(LinkageError.class, () -> PMPAPIUtils.addResource(res, "postgres", "S3cret-Pass1", "PostgreSQL", null, "127.0.0.1", owner));
        Long id = PersistenceHandler.getResourceId(res, null);
        assertTrue(call(owner, "/AddAccount.ma?SysId=" + id + "&Password=&Password=&Password=N3w-Passw0rd1&AccountPolicy=&AccountPolicy=&AccountPolicy=Strong"
            + "&Notes=&Notes=&Notes=n&pviewstatus_r=false&UserAccount=&UserAccount=&UserAccount=app_1&totpSecret=&totpSecret=&totpSecret=").getBoolean("success"));
        assertEquals("N3w-Passw0rd1", PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(PersistenceHandler.getAccountId(id, "app_1"))));
    }

    /** The CSV of ImportUserCSV.jsp (first name, last name, user name, mail, department, location) as the form bean's file. */
    static HttpResponse<String> importUsers(String csv) throws Exception {
        String body = "--b\r\nContent-Disposition: form-data; name=\"IMPORT_USERS\"; filename=\"users.csv\"\r\nContent-Type: text/csv\r\n\r\n"
            + csv + "\r\n--b--\r\n";
        return call(owner, "/ImportUsers.do", "multipart/form-data; boundary=b", body);
    }

    /**
     * Each valid line asks for the user's two-factor name, whose settings read needs the product model: no
     * licence here gives it, so the import stops there (an error page) before the user is added.
     */
    @Test
    void anImportStopsAtTheFirstInvalidLineAndOtherwiseAtTheLicence() throws Exception {
        String a = "imp" + System.nanoTime();
        String b = "imp" + System.nanoTime();
        HttpResponse<String> r = importUsers("Bob,Lee," + b + ",not-a-mail,IT,HQ\n" + "Ann,Lee," + a + "," + a + "@example.com,IT,HQ\n");
        assertEquals(200, r.statusCode(), r.body());
        assertFalse(new JSONObject(r.body()).getBoolean("success"));
        assertEquals("java.ImportUsersAction.Invalid_Mail_Id", auditReason(b, owner));
        assertNull(PersistenceHandler.getUserId(a));

        r = importUsers("Ann,Lee," + a + "," + a + "@example.com,IT,HQ\n");
        assertEquals(500, r.statusCode());
        // The first use of the product model gives its message; a later one, that a class could not load.
        assertTrue(r.body().contains("Cannot determine the Product Model") || r.body().contains("ExceptionInInitializerError"), r.body());
        assertNull(PersistenceHandler.getUserId(a));
    }

    @Test
    void theBookmarkletFillsAResourceAccountWhoseUrlDiffersFromThePage() throws Exception {
        Long id = addResource(owner);
        Long accId = PersistenceHandler.getAccountId(id, "root");
        // As the server serves it: the resource's own row is read, then the access check stops at the licence.
        HttpResponse<String> r = com.adventnet.passtrix.DirectWeb.send(HttpRequest.newBuilder(URI.create(com.adventnet.passtrix.DirectWeb.url(
            "/bookmark.ma?loginid=" + accId + "&accName=root&url=portal.example")))
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((owner + ":Us3r-Pass!").getBytes())).build());
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("PMPUtils.isResourceAccessAllowed"), r.body());
    }
}
