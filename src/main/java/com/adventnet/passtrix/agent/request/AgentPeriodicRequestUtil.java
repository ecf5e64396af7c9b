/*
 * Builds the responses for two requests an agent sends after it is set up: a periodic poll for
 * pending jobs and an upload of accounts. fetchJob loads the agent's jobs from the database. In
 * the PAM edition, and only when ZeroTrustUtil says the agent's osquery timestamp calls for it,
 * fetchJob also adds the server's query timestamp and a query JSON chosen by agent kind and OS.
 * addAccounts passes the raw input to a Resources object bound to the current servlet request.
 * Both methods return HTTP 200 with the built entity.
 */
package com.adventnet.passtrix.agent.request;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.agent.entity.Agent;
import com.adventnet.passtrix.agent.utils.AgentDBUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.restapi.Resources;
import com.adventnet.passtrix.zerotrust.ZeroTrustUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.json.JSONObject;

public class AgentPeriodicRequestUtil {
    private static final Logger LOGGER = Logger.getLogger(AgentPeriodicRequestUtil.class.getName());
    public static Response fetchJob(Agent agent,String osQueryUpdatedTime) throws Exception {
        String operationName = "fetch-job";
        String message = I18NUserUtil.getMsg("agent.fetchjob.success");
        HashMap<String,Object> details = new HashMap<String,Object>();
        ArrayList<Map<String,Object>> jobarray = AgentDBUtil.fetchJobs(agent);
        details.put("jobs",jobarray);
        LOGGER.log(Level.INFO,"Fetchjob Agent");

        
        if(FeatureEditionMapper.isPAM()){
        		if(ZeroTrustUtil.checkToAddOsQueryJson(osQueryUpdatedTime)) {
        		// The lookup key is an optional "USER" prefix followed by the upper-cased OS type.
        		// For example, a user agent reporting "linux" gives "USERLINUX", and a non-user
        		// agent gives "LINUX".
        		String type = "";
        		
                if(agent.isUserAgent()) {
                		type = "USER";
                }
                
                String osType = agent.getOsType().toUpperCase();
				type = type + osType;
				JSONObject zeroTrustJson = ZeroTrustUtil.getOSQueryJSOn(type);
				Timestamp osqueryTime = ZeroTrustUtil.getOSQueryTimeStampJSOn();	
				// "_" is sent when the server has no query timestamp, so the key is always present
				// once this branch runs.
				details.put("jsonUpdatedTime", osqueryTime==null?"_":osqueryTime.toString());
				if ( zeroTrustJson.has("queryJson")) {
					details.put("queryJson", zeroTrustJson.get("queryJson"));
				}else {
					
					 // Fallback when the stored JSON has no "queryJson" key. A built-in query set
					 // is chosen first by user versus non-user agent, then by Linux versus any
					 // other OS, which takes the Windows set.
					 if (agent.isUserAgent()) {
					 	if (agent.isLinuxAgent()) {
				                details.put("queryJson", ZeroTrustUtil.constructAgentOSQueryUserLinJSON());
				            } else {
				                details.put("queryJson", ZeroTrustUtil.constructAgentOSQueryUserWinJSON());
				            }
					 }else {
						 
						 if (agent.isLinuxAgent()) {
				                details.put("queryJson", ZeroTrustUtil.constructAgentOSQueryLinJSON());
				            } else {
				                details.put("queryJson", ZeroTrustUtil.constructAgentOSQueryWinJSON());
				            }
					 }
					
				}
        		}
        }
        Object output = PMPAPIUtil.getInstance().getResponse(true, operationName, details, "", message);
        return Response.status(Response.Status.OK).entity(output).build();
    }
    
    public static Response addAccounts(Agent agent, String inputData, HttpServletRequest request) throws Exception{
        Resources object = new Resources();
        // The servlet request is attached before createAccounts runs. The input is given as
        // "json", and the agent's resource id is passed as the target for the accounts.
        object.setRequest(request);
        String output = object.createAccounts("json", inputData, agent.getResourceId());
        return Response.status(Response.Status.OK).entity(output).build();
    }
}
