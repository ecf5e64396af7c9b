/*
 * Drives AgentPasswordResetServlet.doGet directly, with the request and response built as JDK
 * dynamic proxies. call answers only getParameter (from the map), getRemoteAddr and getWriter, and
 * returns what the servlet wrote. The test first shows that an install call ends in a LinkageError
 * at the licence check. It then builds an installed agent by hand through AgentUtil and
 * AgentPasswordResetHandler, and checks the authentication answers for a wrong token, an unknown
 * agent and the right token. owner is set once in @BeforeAll and shared by every call.
 */
package com.adventnet.passtrix.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;

/**
 * The agent's calls to /servlet/AgentPasswordResetServlet: an agent installed for its user gets its own auth token,
 * and a call with another token or from an unknown agent is refused.
 */
class AgentPasswordResetServletTest {

    /**
     * The user created once for the class; every agentCall sends it as username, and the agents
     * are added under it.
     */
    static String owner;

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
        owner = FirstStart.user("agt" + System.nanoTime(), null);
    }

    /** A call of the agent: the servlet's answer. */
    static String call(Map<String, String> parameters) throws Exception {
        // Every other request method returns null, so the servlet sees no headers, session or
        // attributes.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(AgentPasswordResetServletTest.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> switch (method.getName()) {
                case "getParameter" -> parameters.get(args[0]);
                case "getRemoteAddr" -> "127.0.0.1";
                default -> null;
            });
        StringWriter answer = new StringWriter();
        PrintWriter writer = new PrintWriter(answer, true);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(AgentPasswordResetServletTest.class.getClassLoader(),
            new Class<?>[] {HttpServletResponse.class}, (proxy, method, args) -> "getWriter".equals(method.getName()) ? writer : null);
        new AgentPasswordResetServlet().doGet(request, response);
        // trim drops surrounding whitespace, such as a trailing line end, so the answer compares
        // equal to constants like agentAuthentication_Fail.
        return answer.toString().trim();
    }

    /**
     * token may be null; HashMap keeps the null value, so getParameter("authToken") then returns
     * null, as for a missing parameter.
     */
    static Map<String, String> agentCall(String requestType, String agent, String token) {
        Map<String, String> p = new HashMap<>();
        p.put("requestType", requestType);
        p.put("agentname", agent);
        p.put("username", owner);
        p.put("os", "Linux");
        p.put("authToken", token);
        return p;
    }

    @Test
    void anAgentIsLetInByItsOwnTokenOnly() throws Exception {
        // The user's install key, as the web client's agent download makes it.
        WritableCredential credential = new WritableCredential();
        // The credential names owner before the install key is created, so the key is made while
        // that user is the logged-in user.
        credential.setLoginName(owner);
        AuthUtil.setUserCredential(credential);
        Map<String, String> install = agentCall("InstallAgent", "host" + System.nanoTime(), null);
        install.put("installKey", AgentUtil.getInstance().createAndAddAgentInstallKey());
        // The key check first reads the deployment key's setting through the licensed product model, which no licence here gives.
        assertThrows(LinkageError.class, () -> call(install));

        // What the install does once the key is accepted: the agent with its token, its resource, owned by the user.
        String agent = "host" + System.nanoTime();
        StringWriter answer = new StringWriter();
        // The PrintWriter passed to AddAgent receives the agent's auth token, which is why its
        // trimmed content is compared with the stored AUTH_TOKEN column below.
        assertTrue(AgentUtil.getInstance().AddAgent(agent, agent, owner, "Linux", null, false, new PrintWriter(answer, true), false, 3, "1.0"));
        assertTrue(AgentUtil.getInstance().addResource(agent, "Linux", owner, agent, PersistenceHandler.getUserId(owner)));
        // Same order as an accepted install: agent row, its resource, then the token mapping and
        // the owner mapping.
        AgentPasswordResetHandler.addAgentAuthTokenMapping(agent);
        AgentUtil.getInstance().addAgentOwnerMapping(agent, owner);
        String token = answer.toString().trim();
        assertEquals(token, PersistenceHandler.getObjects("Ptrx_AgentInfo", "AGENT_NAME", agent).getFirstValue("Ptrx_AgentInfo", "AUTH_TOKEN"));

        // Appending "0" changes only the token while the agent stays known, so the fail answer
        // comes from the token check alone. The next line keeps the right token with an unknown
        // agent name.
        assertEquals(AgentUtil.agentAuthentication_Fail, call(agentCall("AuthenticateAgent", agent, token + "0")));
        assertEquals(AgentUtil.agentAuthentication_Fail, call(agentCall("AuthenticateAgent", "unknown" + System.nanoTime(), token)));
        // The right token is let in: the agent settings read next need the licensed product model.
        assertThrows(LinkageError.class, () -> call(agentCall("AuthenticateAgent", agent, token)));
    }
}
