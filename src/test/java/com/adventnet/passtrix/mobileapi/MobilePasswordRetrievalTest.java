/*
 * Sets up one owner, one other user and one account on a new resource. It then checks that API
 * password retrieval refuses the other user, both by ids and by names, and audits the refusal. It
 * also checks that the mobile login key authenticates its user and that the one-time remote access
 * token works only once. Every test reads the static names and ids that the @BeforeAll setup fills
 * in, so that setup must run first.
 */
package com.adventnet.passtrix.mobileapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.AuthKeyLoginUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

/**
 * The retrieval behind the mobile API's password operations (PMPAPIServlet) and the REST password call:
 * PMPAPIPasswordUtil.getAccountPasswordMap with the ids the servlet puts in. The servlet itself first
 * asks FeatureEditionMapper for the product model, which no licence here gives; so does a granted
 * retrieval (PMPUtils.isSettingEnabled loads MSPConstants, whose website URL needs the product model),
 * so only the refusals run here.
 */
class MobilePasswordRetrievalTest {

    /**
     * Filled once in firstStart and shared by all tests; the nanoTime suffixes keep repeated runs
     * from clashing.
     */
    static String owner;
    static String other;
    static Long passwdId;
    static String resource;

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
        // Both users get the policy from FirstStart.policy; only the owner adds the account, so
        // other has no share in it.
        owner = FirstStart.user("mowner" + System.nanoTime(), FirstStart.policy());
        other = FirstStart.user("mother" + System.nanoTime(), FirstStart.policy());
        resource = "mobile" + System.nanoTime();
        // The account is stored; the report schedules that follow need the licensed product model.
        assertThrows(LinkageError.class, () -> PMPAPIUtils.addResource(resource, "root", "M0bile-Pass1", "Linux", "notes", "127.0.0.1", owner));
        // The password id is reached through the account id, with the account named by the
        // resource and the login root.
        passwdId = PersistenceHandler.getPasswordId(PersistenceHandler.getResourceId(resource, "root"));
    }

    /** The retrieval's audit entry for the user on the resource, by its reason. */
    static boolean audited(String user, String reason) throws Exception {
        // True when at least one audit row matches resource name, operator and reason together.
        // Rows from earlier runs cannot match, because the resource name is new each run.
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
        // A null account name gives the resource's own id, where root gives the account's id.
        details.setProperty("RESOURCEID", PersistenceHandler.getResourceId(resource, null).toString());
        Map answer = PMPAPIPasswordUtil.getInstance().getAccountPasswordMap(details, null);
        // A refusal still returns a map: the password slot holds the ACCESS DENIED text, and the
        // password id is still filled in.
        assertEquals("ACCESS DENIED", answer.get("PASSWORD"));
        assertEquals(passwdId, answer.get("PASSWDID"));
        // The expected reason comes from I18NUtil, so the check holds whatever the message text is
        // in the current locale.
        assertTrue(audited(other, I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized")));
    }

    @Test
    void theGetPasswordOperationByNamesRefusesAnUnknownAccountAndAnUnsharedOne() throws Exception {
        // get_password: the account named by RESOURCENAME and ACCOUNTNAME.
        Properties details = new Properties();
        details.setProperty("LOGGEDINUSERID", PersistenceHandler.getUserId(other).toString());
        details.setProperty("RESOURCENAME", resource);
        // The resource has no account called nobody, and that lookup must be refused the same way.
        details.setProperty("ACCOUNTNAME", "nobody");
        assertEquals("ACCESS DENIED", PMPAPIPasswordUtil.getInstance().getPasswordMap(details, null).get("PASSWORD"));
        details.setProperty("ACCOUNTNAME", "root");
        Map answer = PMPAPIPasswordUtil.getInstance().getPasswordMap(details, null);
        assertEquals("ACCESS DENIED", answer.get("PASSWORD"));
        // The real but unshared account is found, since its password id comes back, but its
        // password is withheld.
        assertEquals(passwdId, answer.get("PASSWDID"));
    }

    @Test
    void theKeyGivenAtMobileLoginAuthenticatesTheAppsCalls() throws Exception {
        // The servlet's login gives the app this key; the app sends it with requestFrom pmpmobilenative.
        Long userId = PersistenceHandler.getUserId(owner);
        // The key is issued for this user under the PMP_MOBILE_API scope.
        String authToken = PMPAPIUtil.getInstance().getMobileApiAuthToken(userId, "PMP_MOBILE_API");
        // Authentication returns a data object whose AaaLogin row must name the same user.
        assertEquals(userId, PMPAPIUtil.getInstance().authenticateMobileAuthToken(authToken, "pmpmobilenative").getFirstValue("AaaLogin", "USER_ID"));
    }

    @Test
    void theOneTimeRemoteAccessTokenOpensTheLinkOnce() throws Exception {
        // The token the servlet gives an app for a remote session; the link carries it as RDPTOKEN.
        Long userId = PersistenceHandler.getUserId(owner);
        // The token is issued to the owner for the root account and its resource.
        String token = AuthKeyLoginUtil.addOneTimeRemoteToken(PersistenceHandler.getResourceId(resource, "root"), PersistenceHandler.getResourceId(resource, null), userId, "app", null, null);
        Map<String, String> params = Map.of("RDPTOKEN", token, "APP_USERNAME", owner, "APP_SCOPE", "PMP_REMOTE_ACCESS");
        // A session on which every method returns null.
        HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpSession.class}, (p, m, a) -> null);
        // The request answers getParameter from params and getSession with that session;
        // validating it uses the token up.
        AuthKeyLoginUtil.validateRequest((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpServletRequest.class},
            (p, m, a) -> "getParameter".equals(m.getName()) ? params.get(a[0]) : "getSession".equals(m.getName()) ? session : null));
        // After validation the same token no longer yields its record, and the lookup throws
        // PMPAPIException.
        assertThrows(PMPAPIException.class, () -> AuthKeyLoginUtil.getOneTimeRemoteDO(token, userId));
    }
}
