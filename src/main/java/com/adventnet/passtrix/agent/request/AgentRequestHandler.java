/*
 * Routes agent HTTP calls. parseAndVerifyRequest reads the path segments and keeps the request
 * type and agent id only if each passes its check, so callers must test for missing keys.
 * handleInstallationRequests and handleAgentIdBasedRequests then switch on that type. Each case
 * that carries data looks for INPUT_DATA first in the raw body, then in a request parameter, then
 * in a request attribute. The value is screened with validateXSSInput, parsed as JSON and passed
 * to the installation, periodic, on-demand or zero-trust helper. Failures become 400 responses,
 * while unknown types or absent input give a null Response.
 */
package com.adventnet.passtrix.agent.request;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.agent.entity.Agent;
import com.adventnet.passtrix.agent.utils.ZeroTrustAgentUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;

import java.util.HashMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.json.JSONObject;

public class AgentRequestHandler {
    
    /**
     * Returns a map with at most the keys "requestType" and "agentId". Each key is added only when
     * its value passes its own check, so the map can be empty, partial or complete.
     */
    public static HashMap<String, String> parseAndVerifyRequest(String[] request) {
        
        HashMap<String,String> result = new HashMap<>();
        String requestType = "";
        
        // Only arrays of length 3 and 4 are handled; any other length returns an empty map. For
        // example, a 4-element array whose index 2 is an existing agent id and index 3 is
        // "fetch-job" gives both keys.
        switch(request.length) {
            
            case 3: // Installation requests
                requestType = request[2];
                if(AgentRequestTypes.installationRequests.contains(requestType)) {
                    result.put("requestType",requestType);
                }
               break;

               
            case 4: // Agent uses his own Id to access these requests
                String agentId = request[2];
                requestType = request[3];
                // The id and the type are checked on their own. An unknown id with a valid type
                // still gives a map holding only "requestType".
                if(Agent.isAgentIdExists(agentId)) { 
                    result.put("agentId", agentId);
                }
                if(AgentRequestTypes.agentIdBasedRequests.contains(requestType)) {
                    result.put("requestType",requestType);
                }
                
                break;
    }

        return result;   
    }
    
    
    /**
     * Handles installation requests: register, register-device / request-security-token and get-policy.
     */
    public static Response handleInstallationRequests(HttpServletRequest request, String requestType, Long organizationId, Long userId,
    		Long associatedUserId) throws Exception {
        // Stays null when requestType matches no case, or when register-device or
        // request-security-token finds no input in any of the three sources.
        Response result = null;
        String ipAddress = ClientUtil.getRemoteHost(request);
        String installationKey = request.getHeader("installationKey");
        String username = request.getParameter("username");
        String loginUser = username;
        String output = "";
        
        switch(requestType) {
            case "register":
                result = AgentInstallationRequestUtil.register(installationKey, username, organizationId, userId);
                break;
                
            case "register-device":
            case "request-security-token":
            	// The whole body is read through the reader and its lines are joined with no
            	// separator.
            	String requestBody = request.getReader().lines().collect(Collectors.joining());
                String inputData = null;
                if (requestBody == null || requestBody.length() == 0) {
                		inputData = request.getParameter("INPUT_DATA");
                }
                else {
                		// Any non-empty body is taken to start with "INPUT_DATA=". Its first 11
                		// characters, the length of that prefix, are cut off, and the rest is the
                		// input.
                		inputData = requestBody.substring("INPUT_DATA=".length());
                }
                // Last source: a request attribute named INPUT_DATA, converted with toString.
                if (inputData == null) {
            			inputData=request.getAttribute("INPUT_DATA")!=null?request.getAttribute("INPUT_DATA").toString():null;
            		}
                if(inputData != null) {
                    try {
                        PMPAPIUtil.getInstance();
                        // A true result means harmful content was found, so the JSON is parsed and
                        // the device registered only when the check returns false.
                        boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, loginUser, ipAddress);
                        if (!isXssInput) {
                        		JSONObject inputDataAsJson = new JSONObject(inputData.trim());
                        		// The final flag is true only for request-security-token. Both
                        		// request types therefore share this parsing and the same
                        		// registerDevice call, but that method can tell them apart.
                        		result = AgentInstallationRequestUtil.registerDevice(installationKey, username, organizationId, userId,
                        				associatedUserId, inputDataAsJson, ipAddress, "request-security-token".equals(requestType));
                        }else {
                        		output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
                        		return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
                        }
                    }
                    catch(Exception ex) {
                        // Any exception from parsing the JSON or from registerDevice ends here as
                        // the same generic input-format error with status 400.
                        output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            		  		return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
                    }
        		
                }
                break;
                
            case "get-policy":
                result = AgentInstallationRequestUtil.getPolicyURL(installationKey, username, organizationId, userId);
                break;
        }
        return result;
    }
    
    public static Response handleAgentIdBasedRequests(HttpServletRequest request, HttpServletResponse httpResponse, String requestType, Agent agent) throws Exception {
    	
        // Stays null for an unknown type, when no INPUT_DATA is found, or when a PAM-only case
        // runs outside PAM. download-file returns its own response directly.
        Response result = null;
        String ipAddress = ClientUtil.getRemoteHost(request);
        String username = request.getParameter("username");
        // Optional timestamp from the agent, passed unchanged to fetchJob, where ZeroTrustUtil
        // decides whether to send the query JSON.
        String osqueryUpdatedTime = request.getParameter("osQueryUpdateTime");
        String loginUser = username;
        PersistenceHandler.getUserId(username);
        String output = "";
       
        switch(requestType) {
        /**
         * Agent will send this periodic request to server to fetch it's pending tasks
         */
            case "fetch-job":
                result = AgentPeriodicRequestUtil.fetchJob(agent,osqueryUpdatedTime);
                break;
                
            case "add-accounts":
                String requestBody = request.getReader().lines().collect(Collectors.joining());
                String inputData = null;
                // The body is used only if it contains "INPUT_DATA=" somewhere; otherwise the
                // request parameter is tried. The cut is still the first 11 characters, so the
                // prefix is expected at the very start of the body.
                if (requestBody == null || requestBody.length() == 0 || !requestBody.contains("INPUT_DATA=")) {
                		inputData = request.getParameter("INPUT_DATA");
                }
                else {
                		inputData = requestBody.substring("INPUT_DATA=".length());
                }
                if (inputData == null) {
            			inputData=request.getAttribute("INPUT_DATA")!=null?request.getAttribute("INPUT_DATA").toString():null;
            		}
                if(inputData != null) {
                    try {
                    		PMPAPIUtil.getInstance();
                    		boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, loginUser, ipAddress);
                    		// Harmful input is rejected with 400 before any account is created.
                    		if (isXssInput) {
                    			output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
                    			return Response.status(Response.Status.BAD_REQUEST).entity(output).build(); 
                    		}
                    		// This inner catch reports a failure in addAccounts under the
                    		// operation name "add-accounts". A failure in the XSS check instead
                    		// reaches the outer catch as an input-format error.
                    		try {
                    			result = AgentPeriodicRequestUtil.addAccounts(agent, inputData, request);
                    		}
                    		catch(Exception ex) {
                    			output = PMPAPIUtil.getInstance().getResponse(true, "add-accounts", "", false);
                    			return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
                    		}
                    }
                    catch(Exception ex) {
                        output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR,PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE , false);
           		  		return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
                    	
                    }
                }
                break;
            case "update-zerotrust-values":
            		// requestBody and inputData were declared in the add-accounts case and share
            		// the switch's scope. They are not initialized when this case is entered
            		// directly, so each case assigns them first.
            		requestBody = request.getReader().lines().collect(Collectors.joining());
                inputData =null;
                if (requestBody == null || requestBody.length() == 0 || !requestBody.contains("INPUT_DATA=")) {
            			inputData=request.getParameter("INPUT_DATA");
                }
                else {
            			inputData=requestBody.substring("INPUT_DATA=".length());
            		}
                if (inputData == null) {
            			inputData=request.getAttribute("INPUT_DATA")!=null?request.getAttribute("INPUT_DATA").toString():null;
            		}
                if(inputData != null) {
                    try {
	                    	PMPAPIUtil.getInstance();
	                    	boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, loginUser, ipAddress);
	                    	if (isXssInput) {
	                    		output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
	                    		return Response.status(Response.Status.BAD_REQUEST).entity(output).build(); 
	                    	}
	                    	try {
	                        // Outside the PAM edition the input is screened but nothing is
	                        // updated, and result stays null.
	                        if(FeatureEditionMapper.isPAM()){
	                            JSONObject inputDataAsJson = (new JSONObject(inputData.trim()));
	                            // A malformed JSON body throws here, and the inner catch turns it
	                            // into a 400 named "update-zerotrust-values".
	                            result = ZeroTrustAgentUtil.updateZeroTrustResultJSON(agent, inputDataAsJson);
	                        }
	                    	}
	                    	catch(Exception ex) {
	                    		output = PMPAPIUtil.getInstance().getResponse(true, "update-zerotrust-values", "", false);
	                    		return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
	                    	}
                    }
                    catch(Exception ex) {
                        output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
           		  		return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
                    	
                    }
                }
                break; 
                
               	case "get-sspe-configuration":
               		requestBody = request.getReader().lines().collect(Collectors.joining());
               		inputData =null;
               		if (requestBody == null || requestBody.length() == 0 || !requestBody.contains("INPUT_DATA=")) {
               			inputData=request.getParameter("INPUT_DATA");
            		}
            		else {
            			inputData=requestBody.substring("INPUT_DATA=".length());
            		}
            		if (inputData == null) {
            			inputData=request.getAttribute("INPUT_DATA")!=null?request.getAttribute("INPUT_DATA").toString():null;
            		}
            		if(inputData != null) {
            			try{
            				PMPAPIUtil.getInstance();
            				boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, loginUser, ipAddress);
            				if (isXssInput) {
            					output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
            					return Response.status(Response.Status.BAD_REQUEST).entity(output).build(); 
            				}
            				try {
            				// Like update-zerotrust-values, this runs only in PAM; in other
            				// editions result stays null.
            				if(FeatureEditionMapper.isPAM()){
		                    		// A disassociated agent is turned away with a localized
		                    		// message and status 400 before its input is parsed.
		                    		if(agent.isDisassociated()) {            				
		                    			String msg = I18NUserUtil.getMsg("agent.operation.cannot_be_performed.disassociated");
		                    			output=PMPAPIUtil.getInstance().getResponse(true, "get-sspe-configuration", msg, false);
		                    			return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
		                    		}
		                        JSONObject inputDataAsJson = (new JSONObject(inputData.trim()));
		                        // The client IP and the username from the request parameter are
		                        // passed along with the parsed JSON, so the helper gets the
		                        // caller's details.
		                        result = AgentOnDemandRequestUtil.getSSPEConfiguration(agent, inputDataAsJson, ipAddress, username);
                   		}
            				}
            				catch(Exception ex) {
            					output = PMPAPIUtil.getInstance().getResponse(true, "get-sspe-configuration", "", false);
            					return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
            				}
            			}
            			catch(Exception ex) {
                        output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
           		  		return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
                    	
                    }
            		}
            		break;
            		
            		case "update-job-status":
                		requestBody = request.getReader().lines().collect(Collectors.joining());
                		inputData =null;
                		if (requestBody == null || requestBody.length() == 0 || !requestBody.contains("INPUT_DATA=")) {
                			inputData=request.getParameter("INPUT_DATA");
             		}
             		else {
             			inputData=requestBody.substring("INPUT_DATA=".length());
             		}
             		if (inputData == null) {
             			inputData=request.getAttribute("INPUT_DATA")!=null?request.getAttribute("INPUT_DATA").toString():null;
             		}
             		if(inputData != null) {
             			try{
             				PMPAPIUtil.getInstance();
             				boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, loginUser, ipAddress);
             				if (isXssInput) {
             					output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
             					return Response.status(Response.Status.BAD_REQUEST).entity(output).build(); 
             				}
             				try {
                         JSONObject inputDataAsJson = (new JSONObject(inputData.trim()));
                         // operationType comes from a request parameter, not from the JSON body,
                         // and may be null.
                         String operationType = request.getParameter("operationType");
                         // This is not limited to PAM; it runs in every edition.
                         result = AgentOnDemandRequestUtil.updateJobStatus(agent, inputDataAsJson, ipAddress, username, operationType);
             				}
             				catch(Exception ex) {
             					output = PMPAPIUtil.getInstance().getResponse(true, "add-accounts", "", false);
             					return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
             				}
                    }
             			catch(Exception ex) {
                         output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
            		  		return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
                     	
                     }
             		}
             		break;
            		
            		case "download-file":
            			requestBody = request.getReader().lines().collect(Collectors.joining());
            			inputData =null;
            			if (requestBody == null || requestBody.length() == 0 || !requestBody.contains("INPUT_DATA=")) {
                 			inputData=request.getParameter("INPUT_DATA");
              		}
              		else {
              			inputData=requestBody.substring("INPUT_DATA=".length());
              		}
              		if (inputData == null) {
              			inputData=request.getAttribute("INPUT_DATA")!=null?request.getAttribute("INPUT_DATA").toString():null;
              		}
              		if(inputData != null) {
              			try{
              				PMPAPIUtil.getInstance();
              				boolean isXssInput = PMPAPIUtil.validateXSSInput(inputData, loginUser, ipAddress);
              				if (isXssInput) {
              					output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
              					return Response.status(Response.Status.BAD_REQUEST).entity(output).build(); 
              				}
              				try {
                          // Parsing happens inside the inner try, so malformed JSON gives a 400
                          // here rather than reaching the outer catch.
                          JSONObject inputDataAsJson = (new JSONObject(inputData.trim()));
                          String fileType = request.getParameter("fileType");
                          // The helper's response is returned at once, and the raw
                          // HttpServletResponse is passed to it along with the fileType parameter.
                          return AgentOnDemandRequestUtil.downloadFile(agent, inputDataAsJson, ipAddress, username, fileType, 
                        		  httpResponse);
              				}
              				catch(Exception ex) {
              					output = PMPAPIUtil.getInstance().getResponse(true, "add-accounts", "", false);
              					return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
              				}
                     }
              			catch(Exception ex) {
                          output = PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
             		  		return Response.status(Response.Status.BAD_REQUEST).entity(output).build();
                      	
                      }
              		}
              		break;
        }
        
        // Holds the helper's Response, or null in the cases listed at the top of this method.
        return result;
    }
    
    

}
