/*
 * Serves the password agent's HTTP GET calls, branching on the requestType parameter. In MSP mode
 * it first turns the organization agent key into an organization id and stores the client and
 * organization settings in PMPThreadLocal for the rest of the request; the finally block clears
 * them. FetchJob runs the notification tasks and then writes the pending jobs for the agent's
 * resource, one per line. The Complete* types pass the agent's results to
 * AgentPasswordResetHandler. AddUserAccount and UpdateUserAddTime handle discovered accounts and
 * the delete sync. Every exception is logged and never rethrown, so a failed call leaves the
 * response empty or partly written.
 */
package com.adventnet.passtrix.agent;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import com.adventnet.passtrix.tasks.PasswordChangeNotify;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgentPasswordResetServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(AgentPasswordResetServlet.class.getName());

	/**
	 * Handles requests from the password agent: fetching pending jobs, acknowledging
	 * completed reset/verify jobs and syncing the accounts discovered by the agent
	 * @param request The http request object
	 * @param response  The http response object to send response
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			// The organization key is only asked for in MSP mode; otherwise every request runs
			// without any organization scoping.
			if(MSPUtil.isMSPEnabled)
			{
				String orgAgentKey = request.getParameter("orgAgentKey");
				if(!MSPUtil.isValid(orgAgentKey))
				{
					out.println("Invalid_Org_AgentKey");
					return;
				}
				//For MSPOOO call, it will be orgAgentKey = MSPOOO_<organization_agent_key>
				//The below steps help in taking and setting the organization agent key value
				if(orgAgentKey.startsWith("MSPOOO_"))
				{
					PMPThreadLocal.setIsMSPUser("true");
					PMPThreadLocal.setIsMSPAdmin("true");
					int x = orgAgentKey.lastIndexOf("_");
					if(x!= -1)
					{
						orgAgentKey = orgAgentKey.substring(x+1);
					}
				}
				// A null id means the key matches no organization; the early return still goes
				// through finally, which clears any MSPOOO flags set above.
				String organizationId = OrganizationUtil.getOrgIdForAgentKey(orgAgentKey);
				if (organizationId == null) 
				{
					log.info("Invalid Org-AgentKey. Try again with the new Agent Downloaded from the WebClient");
					out.println("Invalid_Org_AgentKey");
					return;
				}
				//Mark this as a client call scoped to the organization, with the organization filter applied
				PMPThreadLocal.setIsClientCall("true");
				PMPThreadLocal.setSkipOrganizationFilter("false");
				PMPThreadLocal.setOrganization(organizationId);
			}
			//Check if AGENT ACCOUNT ADD OR DELETE is enabled or not
			boolean isAgentAccAdd = PMPUtils.isSettingEnabled("AGENT_ACCOUNT_ADD");
			boolean isAgentAccDelete = PMPUtils.isSettingEnabled("AGENT_ACCOUNT_DELETE");
			String requestType = request.getParameter("requestType");
			// A missing requestType makes equals throw, and the outer catch only logs it. An
			// unknown type falls through every branch, so the agent gets an empty response.
			if(requestType.equals("FetchJob")) //operation to fetch jobs for the agent
			{
				// check feature availability
				if(!FeatureEditionMapper.featureEnabled((byte) 28)){	
					out.println("NO_JOBS");
					return;
				}
				String agentName = request.getParameter("agentname");
				// The agent's host name is looked up with a null account name to get the resource
				// id. If it is null, the notifications below still run but nothing is written to
				// the agent.
				Long resourceId = PersistenceHandler.getResourceId(agentName, null);
				//Perform Notify Action
				long startTime;
				long endTime;
				try
				{
					startTime = System.currentTimeMillis();
					// Each agent poll also drives the notification tasks. Each one has its own
					// try/catch, so a failing task cannot stop the job check.
					PasswordActionNotify.performNotifyAction();
					endTime = System.currentTimeMillis();
					log.finest(" #### performNotifyAction - Time taken is  #### "+(endTime-startTime)+" milliseconds");
				}
				catch(Exception ex)
				{
					log.log(Level.SEVERE,"Exception occured while executing notification action",ex);
				}
				//PASSWORD ROTATION NOTIFICATION
				if(!"true".equalsIgnoreCase(System.getProperty("agent.passrotnotify.ignore"))) 
				{
					try
					{
						startTime = System.currentTimeMillis();
						PasswordChangeNotify.passwordRotationNotification();
						endTime = System.currentTimeMillis();
						log.finest(" #### passwordRotationNotification - Time taken is  #### "+(endTime-startTime)+" milliseconds");
					}
					catch(Exception ex)
					{
						log.log(Level.SEVERE,"Exception occured while executing password rotation notification action",ex);
					}
				}
				if(resourceId != null){
					startTime = System.currentTimeMillis();
					// The agent's last-contact time is recorded before its jobs are read and
					// written out.
					AgentPasswordResetHandler.updateAgentLastUpdateTime(resourceId);
					endTime = System.currentTimeMillis();
					checkDBForJob(response,resourceId);
					log.finest(" #### checkDBForJob - Time taken is #### "+(endTime-startTime)+" milliseconds");
				}
			}
			else if(requestType.equals("CompleteResetJob")) //get ack of the password reset operation
			{
				// A missing or non-numeric value or id throws before the handler is called, so no
				// acknowledgement is recorded; the outer catch only logs it.
				int value = Integer.parseInt(request.getParameter("value"));
				Long id = Long.parseLong(request.getParameter("id"));
				completePasswordReset(value, id);
			}
			else if(requestType.equals("CompleteVerifyJob")) //get ack of the password verify operation
			{
				int value = Integer.parseInt(request.getParameter("value"));
				Long id = Long.parseLong(request.getParameter("id"));
				completePasswordVerify(value, id);
			}
			else if(requestType.equals("CompleteSAResetJob")) //get ack of SA password reset operation 
			{
				// value and restartStatus stay strings here; completeSAPasswordReset counts only
				// the exact text "SUCCESS" as success.
				String value = request.getParameter("value");
				String restartStatus = request.getParameter("restartStatus");
				Long accId = Long.parseLong(request.getParameter("id"));
				String resName = request.getParameter("resourceName");
				Long resId = PersistenceHandler.getResourceId(resName, null);
				String serviceName = request.getParameter("serviceName");
				completeSAPasswordReset(value,restartStatus,accId,resId,serviceName);
			}
			else if(requestType.equals("AddUserAccount")) //Discover new accounts via Password Agent
			{
				//Get the resource element and the account element
				String resourceName = request.getParameter("resourceName");				
				Long id = PersistenceHandler.getResourceId(resourceName, null);
				String userAccount = request.getParameter("userAccount");
				//PTRX_AUTOACCADDITION
				DataObject agentDO = PersistenceHandler.getObjects("Ptrx_AutoAccAddition","RESOURCEID",id);
				// The account is added when the global AGENT_ACCOUNT_ADD setting is on, or when
				// the resource has no auto-addition row at all.
				if(isAgentAccAdd || !agentDO.containsTable("Ptrx_AutoAccAddition")){
					try
					{
						//Check if account already added or not
						if (id != null) {
						DataObject accDO = PersistenceHandler.getObjects("Ptrx_Account",
								new Criteria(new Column("Ptrx_Account", "RESOURCEID"), id, 0).
								and(new Criteria(new Column("Ptrx_Account", "LOGINNAME"), userAccount, 0)));
						// The add happens only when no account with this resource id and login
						// name exists, so the agent can report the same account on every run
						// without creating duplicates.
						if (!accDO.containsTable("Ptrx_Account")) {
							String loginUser = request.getParameter("userName");
							String ipAddress = request.getRemoteAddr();
							AgentPasswordResetHandler.addAccount(resourceName,userAccount,loginUser,ipAddress, I18N.getMsg("java.PersistenceHandler.Added_By_Agent"));
							// With no auto-addition row, or a null ISPASSWORDRESET flag, the new
							// account keeps its password and no reset happens.
							Row row = agentDO.containsTable("Ptrx_AutoAccAddition") ? agentDO.getFirstRow("Ptrx_AutoAccAddition") : null;
							Boolean isPasswdReset = row == null ? null : (Boolean)row.get("ISPASSWORDRESET");
							if(isPasswdReset != null && isPasswdReset)
							{
								String policy = PersistenceHandler.getResourcePolicy(id);
								// The new password is built from the resource's own policy and
								// then pushed to the remote host through ChangeRemotePassword.
								String newPassword = PasswordGenerator.generatePassword(policy);
								ChangePassword.ChangeRemotePassword(resourceName,userAccount,
										newPassword,I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
							}
						}
						}
					}
					catch(Exception ex)
					{
						// A failure while adding or resetting is only printed, and the sync record
						// below is still written.
						ex.printStackTrace();
					}
				}
				//PTRX_AGENTACCOUNTSYNC
				if(isAgentAccDelete)
				{
					Criteria cr = new Criteria(new Column("Ptrx_AgentAccountSync", "RESOURCEID"), id, 0).
								and(new Criteria(new Column("Ptrx_AgentAccountSync", "ACCOUNTNAME"), userAccount, 0));
					DataObject tempAccDO = PersistenceHandler.getObjects("Ptrx_AgentAccountSync",cr);
					if(!tempAccDO.containsTable("Ptrx_AgentAccountSync"))
					{
						AgentPasswordResetHandler.addTempAccount(id,userAccount);
					}
				}
			}
			else if(requestType.equals("UpdateUserAddTime"))
			{
				String resourceName = request.getParameter("resourceName");
				String loginUser = request.getParameter("username");
				String ipAddress = request.getRemoteAddr();
				// A bad userScheduleTime throws before either handler call, so neither the delete
				// sync nor the schedule change happens.
				long userScheduleTime = Long.parseLong(request.getParameter("userScheduleTime"));
				if(isAgentAccDelete)
				{
					AgentPasswordResetHandler.agentAccountDeleteSync(resourceName,loginUser,ipAddress);
				}
				// The schedule update runs whether or not the delete sync ran.
				AgentPasswordResetHandler.modifyUserAddScheduleTime(resourceName, userScheduleTime, false);
			}
		}
		catch(Exception ex)
		{
			log.log(Level.SEVERE,"Exception occured in doGet ",ex);
		}
		finally
		{
			// The thread-local settings are only set in MSP mode, so they are only cleared then.
			// Container threads are reused, and without this a later request on the same thread
			// would inherit this organization.
			if(MSPUtil.isMSPEnabled)
			{
				
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	/**
	 *
	 * @param value - 0 if the operation succeeded, else the error code reported by the agent
	 * @param id - id of the job
	 */
	private void completePasswordVerify(int value, Long id)
	{
		AgentPasswordResetHandler pwdResetHandler = new AgentPasswordResetHandler();
		// Only 0 counts as in sync. For example, a value of 3 logs error code 3 and records the
		// verify as failed.
		if(value == 0)
		{
			try
			{
				pwdResetHandler.verifyPasswordCompletion(id,true);
			}
			catch(Exception ex)
			{
				log.log(Level.SEVERE,"Exception occured in completeVerifyOperation ",ex);
			}
		}
		else
		{
			log.log(Level.INFO,"Password verified via Agent. Password not in sync. Error code : " + value);
			// This call is outside any try, so an exception here reaches doGet's catch instead of
			// this method's log line.
			pwdResetHandler.verifyPasswordCompletion(id,false);
		}
	}

	/**
	 * Writes the pending jobs of the given resource to the agent
	 * @param response - response object to send the operation details to agent
	 * @param resourceId - The table is checked based on this resourceId to fetch the operation details
	 */
	private void checkDBForJob(HttpServletResponse response,Long resourceId) throws ServletException
	{
		PrintWriter out=null;
		try
		{
			out=response.getWriter();

			ArrayList operDet = null;
			operDet=AgentPasswordResetHandler.getAgentOperationDetails(resourceId); //fetch password reset details
			ArrayList<String> saOperDet = AgentPasswordResetHandler.getAgentSAOperationDetails(resourceId); //fetch SApassword reset details

			// Each poll sends only one kind of work: reset or verify jobs first, SA jobs only when
			// there are none of those, then the add-user signal, and NO_JOBS otherwise.
			if(operDet != null && operDet.size() != 0)
			{
					for(int i=0;i<operDet.size();i++)
					{
						String s=(String)operDet.get(i);
						out.println(s);
					}
			}
			else if(saOperDet != null && saOperDet.size() != 0){
					for(int i=0;i<saOperDet.size();i++)
					{
						String s=saOperDet.get(i);
						out.println(s);
					}
			}
			//AGENTACCOUNTSYNC - Check if New User Add has been scheduled or not
			else if(AgentPasswordResetHandler.isAddUserAccScheduled(resourceId))
			{
				out.println("ADD_USER_ACCOUNT");
			}
			else
			{
					out.println("NO_JOBS");
			}
		}
		catch(Exception e)
		{
			// Lines written before the failure have already gone out, so the agent may see some
			// jobs followed by NO_JOBS.
			if(out != null)
			{
				out.println("NO_JOBS");
			}
			log.log(Level.SEVERE,"Exception occured in checkDBForJob ",e);
		}
	}

	/**
	 *
	 * @param value - 0 if the operation succeeded, else the error code reported by the agent
	 * @param id - id of the job
	 */
	private void completePasswordReset(int value,Long id)
	{
		AgentPasswordResetHandler pwdResetHandler = new AgentPasswordResetHandler();
		// Any nonzero value marks the reset as failed; as in completePasswordVerify, only the
		// success call is wrapped in a try.
		if(value == 0)
		{
			try
			{
				pwdResetHandler.resetPasswordCompletion(id,true);
			}
			catch(Exception ex)
			{
				log.log(Level.SEVERE,"Exception occured in completePasswordOperation ",ex);
			}
		}
		else
		{
			pwdResetHandler.resetPasswordCompletion(id,false);
		}
	}

	/**
	 * @param value - "SUCCESS" if the password reset succeeded
	 * @param restartStatus - "SUCCESS" if the service restart succeeded
	 * @param accId - account Id of the given resource
	 * @param resId - resource Id related to the account
	 * @param serviceName - name of the service corresponding to the accId and resId which needs to be restarted
	 */
	private void completeSAPasswordReset(String value, String restartStatus,Long accId, Long resId, String serviceName)
	{
		//Calling the AgentPasswordResetHandler with passed argument
		AgentPasswordResetHandler pwdResetHandler = new AgentPasswordResetHandler();
		boolean reset = false;
		boolean restart = false;
		// Anything other than "SUCCESS", including null, counts as failure. For example, value
		// "SUCCESS" with restartStatus "FAILED" gives reset true and restart false.
		if("SUCCESS".equals(value)){
			reset = true;
		}
		if("SUCCESS".equals(restartStatus))
		{
			restart = true;
		}
		try
		{
			pwdResetHandler.resetSAPasswordCompletion(resId, accId, reset, restart, serviceName);
		}
		catch(Exception ex)
		{
			log.log(Level.SEVERE,"Exception occured in CompleteSAPasswordOperation ",ex);
		}
	}

}
