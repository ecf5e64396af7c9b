/*
 * Handles plain-text GET requests from password agents and picks the action from the requestType
 * parameter. InstallAgent and ReInstallAgent install the agent, check the org agent key, and
 * register the resource, port and schedule time. Every other request type is first authenticated
 * and checked against the org agent key, and only then dispatched: job polling, reporting reset
 * and verify results, account sync, and privileged password access. Results are written as lines
 * to the response writer. The finally block clears the per-thread client settings when MSP is
 * enabled, and it runs on every path, including early returns.
 */
package com.adventnet.passtrix.agent;

import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import com.adventnet.passtrix.utils.I18NUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;

public class AgentPasswordResetServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(AgentPasswordResetServlet.class.getName());
	
	/**
	 * Exceptions are logged and never turned into an error status, so a failed request gives a
	 * normal response with whatever had been written before the failure. A null requestType makes
	 * the string switch throw a NullPointerException, which the outer catch logs, and nothing is
	 * written.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			String requestType = request.getParameter("requestType");
			String agentName = request.getParameter("agentname");
			// The agent name also serves as the IP address, so the same value is passed in both
			// positions of the calls below.
			String ipAddress = agentName;
			String userName = request.getParameter("username");
			String osType = request.getParameter("os");
			String installKey = request.getParameter("installKey");
			String agentID = request.getParameter("agentTypeId");
			String agentPort = request.getParameter("agentport");
			String scheduleTime = request.getParameter("scheduletime");
			String orgAgentKey = request.getParameter("orgAgentKey");
			String authToken = request.getParameter("authToken");
			String rscName = request.getParameter("resourceName");
			String valueParam = request.getParameter("value");
			String idParam = request.getParameter("id");
			String resName = request.getParameter("resourceName");
			String userNames = request.getParameter("usernames");
			String restartStatus = request.getParameter("restartStatus");
			String userAccount = request.getParameter("userAccount");
			String userSchTimeParam = request.getParameter("userScheduleTime");
			String serviceName = request.getParameter("serviceName");
			String reason = request.getParameter("reason");
			String loggedinuser = request.getParameter("loggedinuser");
			String filename = request.getParameter("filename");
			// The JSON array is parsed only to validate the input and the result is discarded;
			// malformed JSON throws, and the outer catch ends the request before any action runs.
			if(userNames != null && !"".equals(userNames)){
				new org.json.JSONArray(userNames);
			}
			
			// Whatever the scheduletime parameter held is replaced with "24", and that value is
			// what addAgentScheduleTime receives.
			scheduleTime = "24";
			switch(requestType){
			case "InstallAgent":
			case "ReInstallAgent": { // NO I18N
				if(agentID != null){
					if("2".equals(agentID)){	 // NO I18N
						LOGGER.log(Level.INFO, I18NUtil.getMsg("java.admin.installation.csharp"));
					} else if("3".equals(agentID)){
						LOGGER.log(Level.INFO, I18NUtil.getMsg("java.admin.installation.go")); // NO OUTPUTSTRING
					} else{	
						LOGGER.log(Level.INFO, I18NUtil.getMsg("java.admin.installation.old")); // NO OUTPUTSTRING
					}
				} else{
					LOGGER.log(Level.INFO, I18NUtil.getMsg("java.admin.installation.old")); // NO OUTPUTSTRING
				}
				// calling installAgent() in AgentUtil with parameter agenttypeid = 1(Java Agent)
				int agentTypeID = 1;
				// The switch matches case-sensitively, but the reinstall flag is derived
				// case-insensitively. The writer is passed in so that installAgent can write its
				// own output. The agent type is fixed at 1 whatever agentTypeId says.
				boolean isAgentInstalled = AgentUtil.getInstance().installAgent(agentName, ipAddress, userName, osType, installKey, "ReInstallAgent".equalsIgnoreCase(requestType), out,agentTypeID);
				if(isAgentInstalled){
					// userScheduleTime is parsed only after the install succeeds, so a missing or
					// non-numeric value throws at this point and the resource is never added even
					// though the agent is installed.
					Long usrSchTime = Long.parseLong(userSchTimeParam);
					Map<String, Object> isValidOrgAgentKey = AgentUtil.getInstance().setMSPConfigurationsIfEnabled(orgAgentKey);
					if(!(Boolean)isValidOrgAgentKey.get("status")){
						response.getWriter().println(isValidOrgAgentKey.get("message"));
						return;
					}
					// Port and schedule time are stored whether or not the resource was newly
					// added; the audit entry and auth token mapping are created only when it was.
					boolean isResourceAdded = AgentUtil.getInstance().addResource(agentName, osType, userName, ipAddress);
					if(agentPort != null){
						PersistenceHandler.addAgentPort(agentName, agentPort);
					}
					AgentPasswordResetHandler.addAgentScheduleTime(agentName, scheduleTime, usrSchTime);
					if(isResourceAdded){
						String auditReason = I18NUtil.getMsg("java.PersistenceHandler.Added_By_Agent");
						PersistenceHandler.resourceAudit(agentName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceAdded, auditReason);
						AgentPasswordResetHandler.addAgentAuthTokenMapping(agentName);
					}
				}
				break;
				}
			default :
				// Every type except install reaches this branch, including unknown ones, which are
				// authenticated and key-checked but write nothing. resourceName takes precedence
				// over agentName for both the authentication and the new-agent check.
				String authResponseStr = AgentUtil.getInstance().AuthAgent(ipAddress, rscName != null ? rscName : agentName, userName, authToken);
				boolean isNewAgentRequest = AgentPasswordResetHandler.isNewAgentRequest(rscName!=null ? rscName : agentName);
				// Only a new agent is rejected on a failed authentication. An already known agent
				// continues to the actions even when authResponseStr is not the success value.
				if(isNewAgentRequest && !AgentUtil.agentAuthentication_Success.equals(authResponseStr)){
					LOGGER.log(Level.INFO,"WARNING::: AUTHENTICATION FAILED:: from "+ipAddress+" userName="+userName);
					out.println(AgentUtil.agentAuthentication_Fail);
					return;
				}
				Map<String, Object> isValidOrgAgentKey = AgentUtil.getInstance().setMSPConfigurationsIfEnabled(orgAgentKey);
				if(!(Boolean)isValidOrgAgentKey.get("status")){
					LOGGER.info("Invalid Org-AgentKey. Try again with the new Agent Downloaded from the WebClient");
					out.println(isValidOrgAgentKey.get("message"));
					return;
				}
				// Both settings are read once here and passed to the account handlers below.
				final boolean isAgentAccAdd = PMPUtils.isSettingEnabled("AGENT_ACCOUNT_ADD");
				final boolean isAgentAccDelete = PMPUtils.isSettingEnabled("AGENT_ACCOUNT_DELETE");
				switch(requestType){
				case "AuthenticateAgent": // NO I18N
					out.println(authResponseStr);
					break;
				case "FetchJob": // NO I18N
					// In editions without the PasswordAgent feature, polling always gets NO_JOBS,
					// and neither notifications nor jobs are processed.
					if (!Roles.FeatureRole.get("PasswordAgent").isEditionSupported()) {
						out.println("NO_JOBS"); // NO OUTPUTSTRING
						break;
					}
					// The resource id looked up by name is overridden by the id mapped to the
					// agent id whenever that mapping exists.
					Long resourceId = PersistenceHandler.getResourceId(agentName, null);
					String  agentRescId = AgentPasswordResetHandler.getResourceIDFromAgentName(AgentUtil.getInstance().getAgentId(ipAddress,agentName));
					if(agentRescId != null){
						resourceId = Long.parseLong(agentRescId);
					}
					// A failure in the notification step is only logged, so job polling still goes
					// ahead.
					try {
						long startTime = System.currentTimeMillis();
						PasswordActionNotify.performNotifyAction();
						long endTime = System.currentTimeMillis();
						LOGGER.finest(" #### performNotifyAction - Time taken is  #### "+(endTime - startTime)+" milliseconds"); // NO I18N
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception occured while executing notification action", ex); // NO I18N
					}
					// With no resource id found, nothing is written and the agent gets an empty
					// response. endTime is taken before checkDBForJob, so the logged time covers
					// only the last-update write.
					if(resourceId != null){
						long startTime = System.currentTimeMillis();
						AgentPasswordResetHandler.updateAgentLastUpdateTime(resourceId);
						long endTime = System.currentTimeMillis();
						checkDBForJob(response, resourceId, request);
						LOGGER.finest(" #### checkDBForJob - Time taken is #### "+(endTime - startTime)+" milliseconds"); // NO I18N
					}
					return;
				case "CompleteResetJob": // NO I18N
					// A value of 0 means success. For example, value=0 and id=7 call
					// resetPasswordCompletion(7, true) and only log its exceptions. Any other
					// value passes false, and an exception there reaches the outer catch.
					int value = Integer.parseInt(valueParam);
					Long accId = Long.parseLong(idParam);
					AgentPasswordResetHandler passwordResetHandler = new AgentPasswordResetHandler();
					if(value == 0){
						try {
							passwordResetHandler.resetPasswordCompletion(accId,true);
						} catch (Exception ex) {
							LOGGER.log(Level.SEVERE, "Exception occured in completePasswordOperation ", ex);
						}
					}else{
						passwordResetHandler.resetPasswordCompletion(accId,false);
					}
					break;
				case "CompleteVerifyJob": // NO I18N
					// Same convention as CompleteResetJob: 0 completes the verification as in
					// sync, and any other code is logged as out of sync and passed on as false.
					int verifyValue = Integer.parseInt(valueParam);
					Long verifyAccId = Long.parseLong(idParam);
					if(verifyValue == 0){
						try {
							AgentPasswordResetHandler.verifyPasswordCompletion(verifyAccId, true);
						} catch (Exception ex) {
							LOGGER.log(Level.SEVERE, "Exception occured in completeVerifyOperation ", ex);
						}
					}else{
						LOGGER.log(Level.INFO,"Password verified via Agent. Password not in sync. Error code : "+verifyValue);
						AgentPasswordResetHandler.verifyPasswordCompletion(verifyAccId, false);
					}
					break;
				case "CompleteSAResetJob": // NO I18N
					AgentPasswordResetHandler.completeSAResetJob(Long.parseLong(idParam), ipAddress, resName, serviceName, valueParam, restartStatus);
					break;
				case "AddUserAccount":
					AgentPasswordResetHandler.addUserAccount(ipAddress, resName, isAgentAccAdd, userName, userAccount, isAgentAccDelete);
					break;
				case "UpdateUserAddTime":
					AgentPasswordResetHandler.updateUserAddTime(ipAddress, resName, userName, isAgentAccDelete, Long.parseLong(userSchTimeParam));
					break;
				case "GetPassword":
					// print rather than println is used, so the password is sent without a
					// trailing line separator.
					out.print(PAMConnector.pamAccess.getPrivilegeAccPassword(ipAddress, agentName, reason, userName, loggedinuser, filename));
					break;
				case "UpdateApplicationElevationStatus":
					PAMConnector.pamAccess.updateApplicationElevationStatus(ipAddress, agentName, reason, userName, loggedinuser, userAccount, filename, valueParam);
					break;
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occured in doGet ", ex); // NO I18N
		} finally {
			if (MSPUtil.isMSPEnabled) {
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}
	/**
	 * Reports at most one kind of job per poll, in this priority order: pending password
	 * operations, then service account operations, then a scheduled add-user-account, and NO_JOBS
	 * when none apply. Both operation lists are fetched before the writer is obtained.
	 */
	private void checkDBForJob(HttpServletResponse response, Long resourceId,HttpServletRequest request) throws ServletException {
		PrintWriter out = null;
		try {
		ArrayList operDet = null; // checking for password reset operations
		operDet = AgentPasswordResetHandler.getAgentOperationDetails(resourceId);
		ArrayList<String> saOperDet = AgentPasswordResetHandler.getAgentSAOperationDetails(resourceId);
		out = response.getWriter();
		if (operDet != null && operDet.size()!=0) {
			for (int i = 0; i < operDet.size(); i++) {
				String str = (String) operDet.get(i);
				out.println(str);
			}
		} else if(saOperDet != null && saOperDet.size()!= 0){ // service account reset checks
			for (int i = 0; i < saOperDet.size(); i++) {
				String str = saOperDet.get(i);
				out.println(str);
			}
		} else if(AgentPasswordResetHandler.isAddUserAccScheduled(resourceId)){
			out.println("ADD_USER_ACCOUNT");
		} else {
				out.println("NO_JOBS");
		}
		} catch (Exception e) {
			// the writer is still unset if fetching the job details failed
			if (out != null) {
				out.println("NO_JOBS");
			}
			LOGGER.log(Level.SEVERE, "Exception occured in checkDBForJob ", e);
		}
	}
}
