/*
 * Serves the HTTP GET endpoint that remote agents call, dispatching on the requestType parameter.
 * Install and reinstall requests register the agent and, when installAgent succeeds, create its
 * resource, port, schedule, token, feature and owner records. Every other request must first pass
 * the org agent key check and then authentication before its action runs. An authenticated agent
 * that is disassociated gets only the freeze-agent check in place of its action. FetchJob hands
 * off to checkDBForJob, which writes pending operations as plain text lines, and failures are
 * logged rather than returned to the agent.
 */
package com.adventnet.passtrix.agent;

import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;

public class AgentPasswordResetServlet extends HttpServlet{

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(AgentPasswordResetServlet.class.getName());

    /**
     * Static, so one map is shared by every request this servlet handles.
     */
    private static Map<String, Long> lastAgentPing = new HashMap<>();

    /**
     * A static pool of ten threads, shared across all instances of the servlet class.
     */
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    /**
     * Reads every parameter up front so each branch can use whichever it needs; a missing
     * parameter is null. Results and errors go to the response body or the log, and this method
     * sets no HTTP error status itself.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)

    {

        PrintWriter out= null;

        try

        {
            String requestType = request.getParameter("requestType");

            // The listener download sends a file through the response, so the character writer is
            // not opened for that request type and out stays null for it.
            if (!"DownloadPasswordResetListener".equals(requestType)) {

                out=response.getWriter();
            }
            Long resourceId=null;

            String agentName = request.getParameter("agentname");
            // The agent name also serves as the IP address given to the install, authentication
            // and action calls below.
            String ipAddress = agentName;
            String userName = request.getParameter("username");
            String osType = request.getParameter("os");
            String installKey = request.getParameter("installKey");
            String agentID=request.getParameter("agentTypeId");
            String agentPort=request.getParameter("agentport");
            String scheduleTime = request.getParameter("scheduletime");
            String orgAgentKey = request.getParameter("orgAgentKey");

            // Token lookup order is the authToken header, then the Authtoken header, then an
            // authToken query parameter; the first non-null value wins.
            String authToken =  request.getHeader("authToken");
            authToken = authToken == null ? request.getHeader("Authtoken") : authToken;
            authToken = authToken == null ? request.getParameter("authToken") : authToken;

            String rscName = request.getParameter("resourceName");
            String valueParam = request.getParameter("value");
            String idParam = request.getParameter("id");
            String resName = request.getParameter("resourceName");
            String serviceName = request.getParameter("serviceName");
            String userNames = request.getParameter("usernames");
            String restartStatus = request.getParameter("restartStatus");
            String userAccount = request.getParameter("userAccount");
            String userSchTimeParam = request.getParameter("userScheduleTime");
            boolean isResourceAdded = false;
            boolean isAgentInstalled = false; // this flag is to track the successful installation of Agent.
            String reason = request.getParameter("reason");
            String loggedinuser = request.getParameter("loggedinuser");
            String filename = request.getParameter("filename");
            String hashvalue = request.getParameter("SHA256SUM");

            //Feature status value in AGENT ADD section is just to send the feature enabled status from Agent to PMP Server.
            boolean isPasswordResetenabled = ("true".equalsIgnoreCase(request.getParameter("isPasswordResetenabled"))) ? true : false;
            // Any value other than a case-insensitive "true", including a missing parameter,
            // yields false.
            boolean isSSPEEnabled = ("true".equalsIgnoreCase(request.getParameter("isSSPEEnabled"))) ? true : false;
            boolean isZTEnabled = ("true".equalsIgnoreCase(request.getParameter("isZTEnabled"))) ? true : false;

            String listenerId = request.getParameter("listenerId");
            String listenerName = request.getParameter("listenerName");
            String listenerExecutionDetailsJson = request.getParameter("listenerExecutionDetails");
            String listenerDownloadDetailsJson = request.getParameter("listenerDownloadDetails");
            String agentVersion = request.getParameter("agentVersion");
            String isSuccess = request.getParameter("isSuccess");
            request.getParameter("accountId");
            Long userId = 0l;
            // Only "true" in any case counts as success; a missing isSuccess gives false.
            boolean success = "true".equalsIgnoreCase(isSuccess);

            // parsed only to reject a malformed list; the request is aborted on failure
            if(userNames != null && !"".equals(userNames))
                new JSONArray(userNames);

            String agentHostname = (rscName != null) ? rscName : agentName;
            int agentTypeID = 1; // 2 -> CSharp Agent, 3 -> GO Agent

            // The incoming scheduletime is always replaced with "24"; only the install path reads
            // it, passing it to addAgentScheduleTime together with userScheduleTime.
            scheduleTime = "24";
            // Switching on a null requestType throws NullPointerException; the outer catch logs it
            // and the agent gets an empty body.
            switch (requestType) {
                // Install and reinstall skip the org key and token checks that the default branch
                // applies.
                case "InstallAgent":
                case "ReInstallAgent":
                    if (agentID != null) {
                        if ("2".equals(agentID)) {
                            LOGGER.log(Level.INFO, I18NUtil.getMsg("java.admin.installation.csharp"));

                        } else if ("3".equals(agentID)) {
                            LOGGER.log(Level.INFO, I18NUtil.getMsg("java.admin.installation.go"));
                        } else {
                            LOGGER.log(Level.INFO, I18NUtil.getMsg("java.admin.installation.old"));
                        }
                        // A non-numeric agentTypeId makes parseInt throw before installAgent runs,
                        // ending the request in the outer catch; with no agentTypeId the type
                        // stays 1.
                        agentTypeID = Integer.parseInt(agentID);

                    } else {
                        LOGGER.log(Level.INFO, I18NUtil.getMsg("java.admin.installation.old"));
                    }
                    boolean isReinstall = "ReInstallAgent".equalsIgnoreCase(requestType);
                    // installAgent receives the writer so it can write its own reply; the
                    // registration steps below run only when it reports success.
                    isAgentInstalled = AgentUtil.getInstance().installAgent(agentName, ipAddress, userName, osType, installKey, isReinstall, out, agentTypeID, agentVersion, orgAgentKey);
                    if (isAgentInstalled) {
                        // userScheduleTime must be present and numeric here; otherwise parseLong
                        // throws after the agent is already installed, and none of the records
                        // below are written.
                        Long usrSchTime = Long.parseLong(userSchTimeParam);

                        userId = PersistenceHandler.getUserId(userName);
                        // The returned flag decides only whether an audit entry and association
                        // are recorded; the port, schedule, token, feature and owner mappings are
                        // written whether or not a new resource was created.
                        isResourceAdded = AgentUtil.getInstance().addResource(agentName, osType, userName, ipAddress, userId);
                        if (agentPort != null) {
                            PersistenceHandler.addAgentPort(agentName, agentPort);
                        }

                        AgentPasswordResetHandler.addAgentScheduleTime(agentName, scheduleTime, usrSchTime);
                        AgentPasswordResetHandler.addAgentAuthTokenMapping(agentName);
                        AgentUtil.getInstance().addAgentFeatures(agentName, isPasswordResetenabled, isSSPEEnabled, isZTEnabled);
                        AgentUtil.getInstance().addAgentOwnerMapping(agentName, userName);
                        // Looked up by name after addResource, so a resource created just above
                        // can be found and its last-update time stamped.
                        Long resourceId1 = PersistenceHandler.getResourceId(agentName, null);
                        AgentPasswordResetHandler.updateAgentLastUpdateTime(resourceId1);
                        if (isResourceAdded) {
                            String auditReason = I18NUtil.getMsg("java.PersistenceHandler.Added_By_Agent");
                            PersistenceHandler.resourceAudit(agentName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceAdded, auditReason);
                            AgentUtil.getInstance().associateAgent(agentName);
                        }
                    }
                    break;

                default:

                    // The returned map carries a Boolean under "status" and the reply text under
                    // "message".
                    Map<String, Object> isValidOrgAgentKey = AgentUtil.getInstance().setMSPConfigurationsIfEnabled(orgAgentKey);

                    if (!((Boolean) isValidOrgAgentKey.get("status"))) {
                        LOGGER.log(Level.INFO, "Invalid Org-AgentKey for {0}. Try again with the new Agent Downloaded from the WebClient", new Object[]{ipAddress});
                        // The check's message is the whole reply, and the method returns without
                        // attempting authentication.
                        out.println(isValidOrgAgentKey.get("message"));
                        return;
                    }

                    // Uses the IP, the resolved host name, the user and the token; only a result
                    // equal to agentAuthentication_Success lets the request go further.
                    String authResponseStr = AgentUtil.getInstance().AuthAgent(ipAddress, agentHostname, userName, authToken);

                    // Evaluated before the authentication result is inspected, so it also runs for
                    // attempts that then fail.
                    boolean isAgentDisassociated = AgentUtil.getInstance().isAgentDisassociated(ipAddress, agentName, userName, null);

                    // Given resourceName when supplied, else agentname, matching the host name
                    // used for authentication.
                    AgentPasswordResetHandler.isNewAgentRequest(rscName == null ? agentName : rscName);

                   if(authResponseStr != null && AgentUtil.agentAuthentication_Success.equals(authResponseStr)) {

                        // A disassociated agent gets no action of its own: only the freeze-agent
                        // check runs, and the break leaves the outer switch so the inner dispatch
                        // is skipped.
                        if (isAgentDisassociated) {
                            resourceId = PersistenceHandler.getResourceId(agentName, null);
                            // An id mapped from the agent's id takes precedence over the name
                            // lookup whenever it is non-null.
                            Long agentRescId = AgentPasswordResetHandler.getResourceIDFromAgentName(AgentUtil.getInstance().getAgentId(ipAddress, agentName));
                            if (agentRescId != null) {
                                resourceId = agentRescId;
                            }
                            String resourceName = PersistenceHandler.getResourceName(resourceId);
                            // When no resource name exists for that id, a FREEZEAGENT operation is
                            // queued with the value 30 before the freeze check writes its reply.
                            if (resourceName == null) {
                                AgentResourceOperationHandler.getInstance().initiateAgentOperation(resourceId, "FREEZEAGENT", ipAddress, userName, new Long(30));
                            }
                            AgentPasswordResetHandler.updateAgentLastUpdateTime(resourceId);
                            AgentUtil.getInstance().checkFreezeAgentJob(resourceId, out);
                            break;
                        }

                        // Both settings are read once per authenticated request and passed to the
                        // account add and update handlers.
                        boolean isAgentAccAdd = PMPUtils.isSettingEnabled("AGENT_ACCOUNT_ADD");
                        boolean isAgentAccDelete = PMPUtils.isSettingEnabled("AGENT_ACCOUNT_DELETE");


                        switch (requestType) {
                            case "AuthenticateAgent": {
                                // Echoes the success string, letting an agent confirm its
                                // credentials without any other effect.
                                out.println(authResponseStr);
                                break;
                            }

                            case "FetchJob":
                                // Editions that do not support the PasswordAgent role get NO_JOBS
                                // without any resource lookup.
                                if (!Roles.FeatureRole.get("PasswordAgent").isEditionSupported()) {
                                    out.println("NO_JOBS");
                                    break;
                                }
                                long startTime;
                                long endTime;

                                resourceId = PersistenceHandler.getResourceId(agentName, null);
                                Long agentRescId = AgentPasswordResetHandler.getResourceIDFromAgentName(AgentUtil.getInstance().getAgentId(ipAddress, agentName));
                                if (agentRescId != null) {
                                    resourceId = agentRescId;
                                }

                                try {
                                    startTime = System.currentTimeMillis();
                                    // Pending notification actions run on every poll; a failure
                                    // there is logged and does not stop the job lookup.
                                    PasswordActionNotify.performNotifyAction();
                                    endTime = System.currentTimeMillis();
                                    LOGGER.log(Level.FINEST, "#### performNotifyAction - Time taken is  #### {0} milliseconds", (endTime - startTime));
                                } catch (Exception ex) {
                                    LOGGER.log(Level.SEVERE, "Exception occured while executing notification action", ex);
                                }
                                // Without a resolved resource nothing is written, so the agent
                                // receives an empty body.
                                if (resourceId != null) {
                                    startTime = System.currentTimeMillis();
                                    AgentPasswordResetHandler.updateAgentLastUpdateTime(resourceId);
                                    endTime = System.currentTimeMillis();
                                    checkDBForJob(response, resourceId, request);
                                    LOGGER.log(Level.FINEST, "#### checkDBForJob - Time taken is #### ", (endTime - startTime));
                                }
                                break;
                            case "CompleteResetJob":
                                // value and id must be numeric, or the request ends in the outer
                                // catch with no completion call. A value of 0 is passed as true
                                // and any other value as false.
                                int value = Integer.parseInt(valueParam);
                                Long accId = Long.parseLong(idParam);
                                AgentPasswordResetHandler passwordResetHandler = new AgentPasswordResetHandler();
                                if (value == 0) {
                                    try {
                                        passwordResetHandler.resetPasswordCompletion(accId, true);
                                    } catch (Exception ex) {
                                        LOGGER.log(Level.SEVERE, "Exception occured in completePasswordOperation {0}", ex);
                                    }
                                } else {
                                    // Only the true path is wrapped in its own try; an exception
                                    // from this call reaches the outer catch.
                                    passwordResetHandler.resetPasswordCompletion(accId, false);
                                }
                                break;

                            case "CompleteVerifyJob":
                                // Same mapping as the reset case: 0 passes true, anything else is
                                // logged with its code and passes false.
                                value = Integer.parseInt(valueParam);
                                accId = Long.parseLong(idParam);
                                if (value == 0) {
                                    try {
                                        AgentPasswordResetHandler.verifyPasswordCompletion(accId, true);
                                    } catch (Exception ex) {
                                        LOGGER.log(Level.SEVERE, "Exception occured in completeVerifyOperation {0}", ex);
                                    }
                                } else {
                                    LOGGER.log(Level.INFO, "Password verified via Agent. Password not in sync. Error code : {0}", value);
                                    AgentPasswordResetHandler.verifyPasswordCompletion(accId, false);
                                }
                                break;

                            case "CompleteSAResetJob":

                                // The id is parsed to a Long here, while value is forwarded as the
                                // raw string.
                                AgentPasswordResetHandler.completeSAResetJob(Long.parseLong(idParam), ipAddress, resName, serviceName, valueParam, restartStatus);
                                break;

                            case "AddUserAccount":

                                AgentPasswordResetHandler.addUserAccount(ipAddress, resName, isAgentAccAdd, userName, userAccount, isAgentAccDelete);
                                break;

                            case "UpdateUserAddTime":

                                // Like the install path, this needs a numeric userScheduleTime or
                                // parseLong throws.
                                AgentPasswordResetHandler.updateUserAddTime(ipAddress, resName, userName, isAgentAccDelete, Long.parseLong(userSchTimeParam));
                                break;

                            case "GetPassword":
                                // Starts as satisfied, so outside the PAM edition, or for a
                                // resource whose policy id is 0, the password is always returned.
                                boolean isAccessPolicyStatisfied = true;
                                Long resourceSSPEId = PersistenceHandler.getResourceId(agentName, null);

                                if(FeatureEditionMapper.isPAM())
                                {
                                    Long policyId = AccessPolicyUtil.getResourceAccessPolicyID(resourceSSPEId);
                                    int accessPolicyViolationNumber = 0;
                                    if (policyId != 0) {
                                        // Result 5 sends a mail, audits and blocks the password; 4
                                        // audits and blocks; 1 audits but still allows; any other
                                        // value allows without an audit.
                                        accessPolicyViolationNumber = AccessPolicyConditionUtil.checkAccessPolicyActionForGivenOperation(resourceSSPEId, null, userId, 0l, "SSPEWINDOWS");

                                        if (accessPolicyViolationNumber == 4 || accessPolicyViolationNumber == 5) {
                                                if (accessPolicyViolationNumber == 5) {
                                                    AccessPolicyConditionUtil.performMailActionForAccessPolicy(agentName, "N/A", userId, "SSPEWINDOWS");
                                                }
                                                AccessPolicyConditionUtil.performAuditActionForAccessPolicy(agentName, "N/A", userId, "SSPEWINDOWS");
                                                isAccessPolicyStatisfied = false;
                                        } else if (accessPolicyViolationNumber == 1)
                                            AccessPolicyConditionUtil.performAuditActionForAccessPolicy(agentName, "N/A", userId, "SSPEWINDOWS");
                                    }
                                }
                                // When blocked nothing is written, so the agent receives an empty
                                // body; the trailing -1 is forwarded unchanged.
                                if(isAccessPolicyStatisfied)
                                     out.print(PAMConnector.pamAccess.getPrivilegeAccPassword(ipAddress, agentName, reason, userName, loggedinuser, filename, hashvalue, Long.valueOf("-1")));
                                break;

                            case "UpdateApplicationElevationStatus":
                                PAMConnector.pamAccess.updateApplicationElevationStatus(ipAddress, agentName, reason, userName, loggedinuser, userAccount, filename, valueParam);
                                break;
                            case "CompleteReloadConfJob":
                                AgentResourceOperationHandler.getInstance().removeResourceAgentOperation(idParam, null, agentName, ipAddress, requestType, userName);
                                break;

                            case "DownloadPasswordResetListener":
                                // Both listener fields must be present and the id non-empty;
                                // otherwise nothing is sent and, since no writer was opened, the
                                // body stays empty.
                                if(listenerId != null && listenerName !=null && !listenerId.isEmpty()) {
                                    AgentResourceOperationHandler.getInstance().uploadFileToRemoteMachine(response, "folderName", true, listenerId, listenerName);
                                }
                                break;

                            case "UpdateListenerDownloadStatus" :
                                // The download status is recorded only when the details JSON is
                                // non-empty; success comes from the isSuccess parameter.
                                if(listenerDownloadDetailsJson != null && !listenerDownloadDetailsJson.isEmpty()) {
                                    AgentResourceOperationHandler.getInstance().updateListenerDownloadStatus(idParam, listenerId, success, ipAddress, userName, listenerDownloadDetailsJson);
                                }
                                break;

                            case "UpdateListenerExecutionStatus" :
                                // Same rule for execution status: nothing is recorded unless the
                                // execution details JSON is non-empty.
                                if(listenerExecutionDetailsJson != null && !listenerExecutionDetailsJson.isEmpty()) {
                                    AgentResourceOperationHandler.getInstance().updateListenerExecutionStatus(idParam, listenerId, success, agentName, ipAddress, requestType, userName, listenerExecutionDetailsJson);
                                }
                                break;
                        }
                        // Leaves the outer switch after the inner dispatch; a requestType matching
                        // no inner case arrives here having written nothing.
                        break;
                    } else {
                        LOGGER.log(Level.INFO, "WARNING::: AUTHENTICATION FAILED:: from {0} userName= {1}", new Object[]{ipAddress, userName});
                        // Any result other than success, including null, is answered with the fail
                        // string.
                        out.println(AgentUtil.agentAuthentication_Fail);
                        break;
                    }

            }

        }

        catch (Exception ex)

        {

            LOGGER.log(Level.SEVERE, "Exception occured in doGet ", ex );
        }finally

        {
            // Runs on every exit path, including the early return after a rejected org key, but
            // clears thread-local client settings only when the MSP flag is on.
            if(MSPUtil.isMSPEnabled) {
                PMPThreadLocal.clearClientThreadSettings();
            }
        }
    }

    /**
     * Writes pending operations for the resource in a fixed priority: agent operations, then reset
     * operations, then SA operations, then a scheduled account add, else NO_JOBS. Only the first
     * non-empty category is sent, one line per operation, so lower categories are not sent on this
     * poll.
     */
    private void checkDBForJob(HttpServletResponse response, Long resourceId, HttpServletRequest request) throws ServletException

    {

        PrintWriter out = null;

        try

        {

            // All three lists are fetched before any is checked, so each lookup runs on every poll
            // even though at most one list is printed.
            ArrayList<String> operDet = AgentPasswordResetHandler.getAgentOperationDetails(resourceId);

            ArrayList<String> saOperDet = AgentPasswordResetHandler.getAgentSAOperationDetails(resourceId);

            ArrayList<String> agentOperDet = AgentResourceOperationHandler.getInstance().getAgentAgentOperationDetails(resourceId, null);

            out = response.getWriter();
            if(agentOperDet!= null && !agentOperDet.isEmpty()) {
                for (String operation : agentOperDet)
                    out.println(operation);
            } else if(operDet != null && operDet.size() != 0) {
                for (String operation : operDet)
                    out.println(operation);
            }
            else if (saOperDet != null && saOperDet.size() != 0) {
                for (String operation : saOperDet)
                    out.println(operation);
            } else if (AgentPasswordResetHandler.isAddUserAccScheduled(resourceId)) {
                out.println("ADD_USER_ACCOUNT");

            } else {
                out.println("NO_JOBS");
            }

        }

        catch (Exception e)
        {
            out.println("NO_JOBS");
            LOGGER.log(Level.SEVERE, "Exception occured in checkDBForJob ", e);
        }

    }


}
