package com.adventnet.passtrix.agent.utils;

import com.adventnet.passtrix.agent.entity.Agent;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;

import org.json.JSONObject;

/**
 * The zero trust report of an agent (its osquery response): stored for the agent and scored for
 * its device or user.
 */
public class ZeroTrustAgentUtil {
    private static final Logger LOGGER = Logger.getLogger(ZeroTrustAgentUtil.class.getName());

    public static Response updateZeroTrustResultJSON(Agent agent, JSONObject inputData) throws Exception {
        boolean isSuccess = false;
        try {
            isSuccess = AgentDBUtil.updateOSQueryResponse(agent, new Timestamp(System.currentTimeMillis()), inputData);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while storing the zero trust values of agent " + agent.getAgentId(), ex);
        }
        String output = PMPAPIUtil.getInstance().getResponse(true, "update-zerotrust-values", "", isSuccess);
        return Response.status(isSuccess ? Response.Status.OK : Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
    }
}
