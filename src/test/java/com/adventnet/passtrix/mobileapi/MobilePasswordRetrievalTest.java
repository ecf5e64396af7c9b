package com.adventnet.passtrix.mobileapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;
import java.util.Map;
import java.util.Properties;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * The retrieval behind the mobile API's password operations (PMPAPIServlet) and the REST password call:
 * PMPAPIPasswordUtil.getAccountPasswordMap with the ids the servlet puts in. The servlet itself first
 * asks FeatureEditionMapper for the product model, which no licence here gives; so does a granted
 * retrieval (PMPUtils.isSettingEnabled loads MSPConstants, whose website URL needs the product model),
 * so only the refusals run here.
 */
class MobilePasswordRetrievalTest {

    static String owner;
    static String other;
    static Long passwdId;
    static String resource;

    @BeforeAll
    static void firstStart() throws Exception {
        // As the server's start: BouncyCastle, the database opened, then the product's cryptography.
        Security.addProvider(new BouncyCastleProvider());
        RelationalAPI.getInstance().getConnection().close();
        Path params = Files.createTempDirectory("pmp").resolve("database_params.conf");
        Files.writeString(params, "url=" + RelationalAPI.getURL() + "\nusername=postgres\npassword=\ndrivername=org.postgresql.Driver\n");
        System.setProperty("databaseparams.file", params.toString());
        PMPAPI.initializePMPED();
        // The default roles come from the licensed product model (RoleTree), which no licence here gives.
        if (PersistenceHandler.getObjects("AaaRole", "NAME", "Password User").isEmpty()) {
            DataObject d = DataAccess.constructDataObject();
            Row role = new Row("AaaRole");
            role.set("NAME", "Password User");
            d.addRow(role);
            DataAccess.add(d);
        }
        if (PersistenceHandler.getDefaultRule() == null) {
            PersistenceHandler.addNewRule("Strong", "strong", 8, 64, "true", 1, 1, 1, 1, "", "false", "false", 0, 0, "true", "");
        }
        owner = addUser("mowner");
        other = addUser("mother");
        resource = "mobile" + System.nanoTime();
        // The account is stored; the report schedules that follow need the licensed product model.
        assertThrows(LinkageError.class, () -> PMPAPIUtils.addResource(resource, "root", "M0bile-Pass1", "Linux", "notes", "127.0.0.1", owner));
        passwdId = PersistenceHandler.getPasswordId(PersistenceHandler.getResourceId(resource, "root"));
    }

    static String addUser(String prefix) throws Exception {
        String name = prefix + System.nanoTime();
        assertEquals("SUCCESS", PersistenceHandler.addNewUser(name, null, name, name + "@example.com", "Us3r-Pass!", PersistenceHandler.getDefaultRule(),
            "Password User", "IT", "HQ", Integer.valueOf(7272), "First", "Last", false, null, null));
        return name;
    }

    /** The retrieval's audit entry for the user on the resource, by its reason. */
    static boolean audited(String user, String reason) throws Exception {
        return !PersistenceHandler.getObjects("Ptrx_UserAudit", new Criteria(new Column("Ptrx_UserAudit", "NAME"), resource, QueryConstants.EQUAL)
            .and(new Criteria(new Column("Ptrx_UserAudit", "OPERATEDBY"), user, QueryConstants.EQUAL))
            .and(new Criteria(new Column("Ptrx_UserAudit", "REASON"), reason, QueryConstants.EQUAL))).isEmpty();
    }

    @Test
    void aUserTheAccountIsNotSharedWithIsDeniedItsPasswordAndTheAttemptAudited() throws Exception {
        // The ids the servlet's password operation sets before it asks (no request: the address is N/A).
        Properties details = new Properties();
        details.setProperty("LOGGEDINUSERID", PersistenceHandler.getUserId(other).toString());
        details.setProperty("PASSWDID", passwdId.toString());
        details.setProperty("ACCOUNTID", PersistenceHandler.getResourceId(resource, "root").toString());
        details.setProperty("RESOURCEID", PersistenceHandler.getResourceId(resource, null).toString());
        Map answer = PMPAPIPasswordUtil.getInstance().getAccountPasswordMap(details, null);
        assertEquals("ACCESS DENIED", answer.get("PASSWORD"));
        assertEquals(passwdId, answer.get("PASSWDID"));
        assertTrue(audited(other, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized")));
    }

    @Test
    void theGetPasswordOperationByNamesRefusesAnUnknownAccountAndAnUnsharedOne() throws Exception {
        // get_password: the account named by RESOURCENAME and ACCOUNTNAME.
        Properties details = new Properties();
        details.setProperty("LOGGEDINUSERID", PersistenceHandler.getUserId(other).toString());
        details.setProperty("RESOURCENAME", resource);
        details.setProperty("ACCOUNTNAME", "nobody");
        assertEquals("ACCESS DENIED", PMPAPIPasswordUtil.getInstance().getPasswordMap(details, null).get("PASSWORD"));
        details.setProperty("ACCOUNTNAME", "root");
        Map answer = PMPAPIPasswordUtil.getInstance().getPasswordMap(details, null);
        assertEquals("ACCESS DENIED", answer.get("PASSWORD"));
        assertEquals(passwdId, answer.get("PASSWDID"));
    }
}
