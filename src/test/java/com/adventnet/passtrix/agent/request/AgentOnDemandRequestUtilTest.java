package com.adventnet.passtrix.agent.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.ws.rs.core.Response;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.agent.AgentResourceOperationHandler;
import com.adventnet.passtrix.agent.entity.Agent;

/**
 * An agent's job reports, as the agent REST call hands them to AgentOnDemandRequestUtil.updateJobStatus.
 */
class AgentOnDemandRequestUtilTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    @Test
    void aListenerRunReportEndsItsOperation() throws Exception {
        long resourceId = System.nanoTime();
        AgentResourceOperationHandler.getInstance().initiateAgentOperation(resourceId, 1L, 1L, "EXECUTELISTENER", "127.0.0.1", "admin", null);
        Object operationId = PersistenceHandler.getObjects("Ptrx_ResourceAgentOperation", "RESOURCEID", resourceId).getFirstValue("Ptrx_ResourceAgentOperation", "OPERATION_ID");
        // The agent whose resource the operation is queued for.
        Agent agent = new Agent("127.0.0.1", "host" + resourceId, "admin", "admin", "Linux", null, null, null, null, "1.0") {
            @Override
            public long getResourceId() {
                return resourceId;
            }
        };
        JSONObject details = new JSONObject().put("operationId", operationId).put("listenerId", 1L).put("accountId", 1L).put("value", "0");
        Response response = AgentOnDemandRequestUtil.updateJobStatus(agent, new JSONObject().put("operation", new JSONObject().put("Details", details)),
            "127.0.0.1", "admin", "updateListenerExecutionStatus");

        assertEquals(200, response.getStatus());
        // The run is over: its operation is no longer queued for the agent.
        assertTrue(PersistenceHandler.getObjects("Ptrx_ResourceAgentOperation", "RESOURCEID", resourceId).isEmpty());
    }
}
