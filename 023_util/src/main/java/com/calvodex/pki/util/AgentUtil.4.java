package com.calvodex.pki.util;
import com.adventnet.i18n.I18N;
import com.calvodex.pki.agent.ssl.discovery.AgentJobsTimerTask;
import com.calvodex.pki.agent.ssl.discovery.AgentSSLDiscovery;
import com.calvodex.pki.agent.ssl.discovery.AgentSSLDiscoveryUtil;
import com.calvodex.pki.agent.ssl.discovery.AgentWindowsFsSSLDiscovery;
import com.calvodex.pki.api.impl.AuditAPI;
import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.discovery.SSLDiscovery;
import com.calvodex.pki.letsencrypt.LetsEncryptImpl;
import com.calvodex.pki.schedule.ScheduleAudit;
import com.calvodex.pki.ssl.PKIAgentSSLDeploymentParams;
import com.calvodex.pki.ssl.PKICertificateRediscoveryUtil;
import com.calvodex.pki.ssl.PKIMSCACertificateSign;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Turns the job queue of one agent into the lines that agent reads from its pull connection.
 * Nothing here is per-instance state; only the logger is a field.
 */
public class AgentUtil
{
	private static Logger logger=Logger.getLogger(AgentUtil.class.getName());

	/**
	 * Reads the queued jobs of the agent, writes each job's instructions to the agent's output stream
	 * and schedules follow-up timer tasks where needed.
	 */
    public void getJobs(String agentName, String ipAddress, String userName, String osType, PrintWriter out)
	{
		logger.log(Level.INFO,"Agent "+agentName+" ( "+ipAddress+" ) pulling jobs");
		// Each job writes one or more lines to out. Most jobs write one JSON object, but some
		// write plain lines, or a plain line before the JSON. An agent not yet registered gets
		// only "Agent_Not_Added". An exception stops the remaining jobs; it is logged and nothing
		// more is written, so the agent may get partial output and no "No_Jobs".
		try
		{
			String agentId = getAgentId(ipAddress,agentName);
			if(agentId == null)
			{
				out.println("Agent_Not_Added");
				return;
			}
			boolean job=false;
			List jobList = getJobsFromQueue(agentId,true);
			if(jobList.size() > 0) {
				for(int i=0;i<jobList.size();i++)
				{
					JSONObject jobj = (JSONObject)jobList.get(i);
					String operation = jobj.get("operation").toString();
					String jobId = jobj.get("jobId").toString();

					if(operation.equalsIgnoreCase(AgentSSLDiscoveryUtil.agentMSCASIGN_JOBNAME))
					{
						logger.log(Level.INFO,"MSCASigning::::::");
						String templateName=jobj.get("id1").toString();
						String csrId=jobj.get("id2").toString();
						JSONObject jsonObject=new JSONObject();
						jsonObject.put("jobName",operation);
						jsonObject.put("jobId",jobId);
						jsonObject.put("template",templateName);
						jsonObject.put("csrId",csrId);
						out.println(jsonObject.toString());
						job=true;
					}
					// This is a plain if, not else-if, so it starts a new chain after the signing
					// check. Both renewal variants are sent to the agent under
					// agentMSCARENEWAL_JOBNAME.
					if(operation.equalsIgnoreCase(AgentSSLDiscoveryUtil.agentMSCARENEWAL_JOBNAME) || operation.equalsIgnoreCase(AgentSSLDiscoveryUtil.agentMSCARENEWAL_AUTO_JOBNAME))
					{
						logger.log(Level.INFO,"MSCASigningRenewal::::::");
						String templateName = jobj.get("id1").toString();
						String certId = jobj.get("id2").toString();
						logger.log(Level.INFO,"MSCASigningRenewal:::::: for certId:"+certId);
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName", AgentSSLDiscoveryUtil.agentMSCARENEWAL_JOBNAME);
						jsonObject.put("jobId",jobId);
						jsonObject.put("template", templateName);
						jsonObject.put("csrId",certId);
						out.println(jsonObject.toString());
						job = true;
						Long jobIdLong = Long.valueOf(jobId);
						Timer timer = new Timer();
						// The timeout constant is in seconds; times 1000 gives the milliseconds
						// Timer expects. Each new Timer starts its own background thread.
						timer.schedule(new AgentJobsTimerTask(jobIdLong, certId), AgentSSLDiscoveryUtil.agent_SSL_DEPLOYMENT_DEFAULT_TIMEOUT*1000);
						logger.log(Level.INFO,"AGENT_MSCA_RENEWAL_JOB::::TimerTask Created  for job:"+operation+" jobId:"+jobId+ "and certId:"+certId);
						// The timer is stored under the job id so it can be looked up again by
						// that id.
						PKIMSCACertificateSign.agentCARenewalTimerTaskMap.put(jobIdLong, timer);
					} else if(operation.equalsIgnoreCase("AGENT_MSCA_CERT_REVOKE"))
					{
						logger.log(Level.INFO,"MSCARevokingCertificate::::::");
						String certValue=jobj.get("id1").toString();
						JSONObject jsonObject=new JSONObject();
						jsonObject.put("jobName",operation);
						jsonObject.put("jobId",jobId);
						jsonObject.put("cmdargs",certValue);
						out.println(jsonObject.toString());
						// id2 holds "::"-separated audit data; only the first part is used as the
						// audit id.
						String[] auditInfo = jobj.get("id2").toString().split("::");
						AuditAPI.getInstance().setAuditReason(auditInfo[0],"pki.agentDiscovery.requestSent",null);
						job=true;
					} else if(operation.equalsIgnoreCase("AGENT_MSCA_CERT_DELETE"))
					{
						logger.log(Level.INFO,"MSCADeletingCertificate::::::");
						String certValue=jobj.get("id1").toString();
						JSONObject jsonObject=new JSONObject();
						jsonObject.put("jobName",operation);
						jsonObject.put("jobId",jobId);
						jsonObject.put("cmdargs",certValue);
						out.println(jsonObject.toString());
						String[] auditInfo = jobj.get("id2").toString().split("::");
						AuditAPI.getInstance().setAuditReason(auditInfo[0],"pki.agentDiscovery.requestSent",null);
						job=true;
					}
					else if(operation.equalsIgnoreCase("AGENT_DEPLOY_WINDOWS"))
					{
						logger.log(Level.INFO,"Windows Path deployment job");
		
						String deployIdStr = jobj.get("id1").toString();
		
						if(deployIdStr != null)
						{
							// id1 holds the deployment ids separated by commas.
							String[] depIds = deployIdStr.split(",");
		
							PKIAgentSSLDeploymentParams param = new PKIAgentSSLDeploymentParams(depIds,Long.valueOf(agentId),agentName,"Agent_Windows");
							ArrayList deployParamsList = param.getDeployParamsAsString(agentId);
							logger.log(Level.INFO,"AGENT_DEPLOY_WINDOWS:: Starting Windows certificate deployment");
		
		
							JSONObject jsonobj = new JSONObject();
							jsonobj.put("jobName","AGENT_DEPLOY_WINDOWS");
							jsonobj.put("jobId",jobId);
							
		
							String outputparams = "";
							String[] arr = null;
		
							for(int index=0; index<deployParamsList.size(); index++)
							{
								outputparams = deployParamsList.get(index).toString();
								// Fields in order: cert id, path, X509 flag, JKS flag, cert file
								// type, cert name, and optionally keystore file type and keystore
								// name. Empty fields are left out of the JSON.
								arr = outputparams.split(",");
		
								JSONObject deployobj = new JSONObject();
								if(arr[0] != null && !arr[0].equals(""))
									deployobj.put("certid",arr[0]);						//certificate ID
								if(arr[1] != null && !arr[1].equals(""))
									deployobj.put("path",arr[1]);						//Deploying certificate in a Path
								if(arr[2] != null && !arr[2].equals(""))
									deployobj.put("isX509",arr[2]);						//Deploy only X509 files
								if(arr[3] != null && !arr[3].equals(""))
									deployobj.put("isJKS",arr[3]);						//Deploy as JKS
								if(arr[4] != null && !arr[4].equals(""))
									deployobj.put("certfiletype",arr[4]);				//Certificate file types
								if(arr[5] != null && !arr[5].equals(""))
									deployobj.put("certname",arr[5]);					//Certificate file Name
								// More than six fields means the keystore fields were supplied.
								if(arr.length > 6)												//Keystore details are present
								{
									if(arr[6] != null && !arr[6].equals(""))
										deployobj.put("keystorefiletype",arr[6]);		//Keystore file type
									if(arr[7] != null && !arr[7].equals(""))
										deployobj.put("keystorename",arr[7]);				//keystore File name
								}
		
								// Each deployment gets its own key "deployment0", "deployment1"
								// and so on, in list order.
								jsonobj.put("deployment"+index,deployobj);
		
							}
		
							out.println(jsonobj.toString());
		
							logger.log(Level.INFO,"AGENT_DEPLOY_WINDOWS:: Completed PATH certificate deployment in agent:"+agentName);
							job=true;
		
							Long jobIdLong = Long.valueOf(jobId);
							java.util.Timer timer = new java.util.Timer();
							timer.schedule(new AgentJobsTimerTask(jobIdLong,deployIdStr,null), AgentSSLDiscoveryUtil.agent_SSL_DEPLOYMENT_DEFAULT_TIMEOUT*1000);
							logger.log(Level.INFO,"AGENT_DEPLOY_WINDOWS::::TimerTask Created  for job:"+operation+" jobId:"+jobId+ "and deploymentIds:"+deployIdStr);
							PKIAgentSSLDeploymentParams.agentDeployTimerTaskMap.put(jobIdLong,timer);
						}
						job=true;
					}
					else if(operation.equalsIgnoreCase("LIST_IIS_SITES") || operation.equalsIgnoreCase("LIST_IIS_BINDINGS_OF_SITE") || operation.equalsIgnoreCase("LIST_ALL_SITES_AND_BINDING"))
					{						
						logger.log(Level.INFO,"IIS Command  job");
						
						String command=jobj.get("id1").toString();
						
						// An empty command ends the whole pull. "No_Jobs" is written and later
						// jobs in this list are not processed, even if earlier jobs already wrote
						// output.
						if(command == null || command.equals(""))
						{
							logger.log(Level.INFO,operation+":::: Cannot execute command as the command is:"+command);
							out.println("No_Jobs");
							return;
						}							
							
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("jobName",operation);
						jsonobj.put("jobId",jobId);
						jsonobj.put("command",command);
						out.println(jsonobj.toString());

						job=true;						
					}
					else if(operation.equalsIgnoreCase("AGENT_DEPLOY_IISBINDING"))		
					{
						logger.log(Level.INFO," IIS Binding Job");
		
						String deployInfoIdsStr = jobj.get("id1").toString();
						String iisBindingIdsStr = jobj.get("id2").toString();

						if(iisBindingIdsStr != null && deployInfoIdsStr != null)
						{
							// id2 holds the IIS binding ids and id1 the deployment ids, both
							// comma-separated. A non-numeric binding id makes parseLong throw,
							// which ends the pull.
							String[] bindIds = iisBindingIdsStr.split(",");
							String[] depIds = deployInfoIdsStr.split(",");
							ArrayList bindList = new ArrayList();
							for(int indx=0; indx<bindIds.length; indx++)
							{
								bindList.add(Long.parseLong(bindIds[indx]));
							}
							Long[] bindInfoArr = (Long[])bindList.toArray(new Long[bindList.size()]);
							PKIAgentSSLDeploymentParams param = new PKIAgentSSLDeploymentParams(depIds,Long.valueOf(agentId),agentName,"Agent_IISBinding",bindInfoArr);
							logger.log(Level.INFO,"AGENT_DEPLOY_IISBINDING:::Going to deploy in MSStore for IISBinding::");

							ArrayList deployParamsList = param.getDeployParamsAsString();
							logger.log(Level.INFO,"AGENT_DEPLOY_IISBINDING:: Starting MSStore certificate deployment for IISBinding");
		
							String[] arr=null;
		
							JSONObject jsonobj = new JSONObject();
							jsonobj.put("jobName",operation);
							jsonobj.put("jobId",jobId);
							
							for(int index=0; index<deployParamsList.size(); index++)
							{
								// Fields in order: cert id, keystore flag, keystore password,
								// account type, private key exportability.
								arr= deployParamsList.get(index).toString().split(",");
								
								JSONObject deployobj = new JSONObject();
								deployobj.put("certid",arr[0]);						//certificate ID
								deployobj.put("iskeyStore",arr[1]);						//Deploying certificate in a KeyStoer
								deployobj.put("keypass",arr[2]);							//Keystore password
								deployobj.put("accType",arr[3]);							//Computer account
								deployobj.put("enableExportPrivKey",arr[4]);			//Key Exportability
		
								jsonobj.put("deployment"+index,deployobj);
							}
		
							out.println(jsonobj.toString());
							job=true;
						}
						java.util.Timer timer = new java.util.Timer();
						timer.schedule(new AgentJobsTimerTask(Long.valueOf(jobId),deployInfoIdsStr,iisBindingIdsStr), AgentSSLDiscoveryUtil.agent_SSL_DEPLOYMENT_DEFAULT_TIMEOUT*1000);
						logger.log(Level.INFO,"AGENT_DEPLOY_IISBINDING::::TimerTask Created  for job:"+operation+" jobId:"+jobId+ "and deploymentIds:"+deployInfoIdsStr);
						PKIAgentSSLDeploymentParams.agentDeployTimerTaskMap.put(Long.valueOf(jobId),timer);	

					}
					else if(operation.equalsIgnoreCase("AGENT_DEPLOY_MSSTORE") || operation.equalsIgnoreCase("AGENT_DEPLOY_IIS"))
					{
						logger.log(Level.INFO,"MSSTORE deployment job");

						String deployIdStr = jobj.get("id1").toString();

						if(deployIdStr != null)
						{
							String[] depIds = deployIdStr.split(",");
							
							String depType = operation.equalsIgnoreCase("AGENT_DEPLOY_IIS")? "Agent_IIS" : "Agent_MSStore";
							PKIAgentSSLDeploymentParams param = new PKIAgentSSLDeploymentParams(depIds,Long.valueOf(agentId),agentName,depType);
							ArrayList deployParamsList = param.getDeployParamsAsString(param.agentId+"");
							logger.log(Level.INFO,operation+":: Starting MSStore certificate deployment");

							JSONObject jsonobj = new JSONObject();
							jsonobj.put("jobName",operation);
							jsonobj.put("jobId",jobId);

							for(int index=0; index<deployParamsList.size(); index++)
							{
								JSONObject deployobj = new JSONObject();

								String[] arr = deployParamsList.get(index).toString().split(",");

								deployobj.put("certid",arr[0]);				//certificate ID
								deployobj.put("isKeyStore",arr[1]);				//Deploying certificate in a KeyStoer
								deployobj.put("keyPass",arr[2]);					//Keystore password
								// IIS deployments always send "2" as the account value. MSStore
								// deployments use the fourth field.
								deployobj.put("ComputerAcc",operation.equalsIgnoreCase("AGENT_DEPLOY_IIS") ? "2" : arr[3]);			//Computer account, fixed to "2" for IIS
								deployobj.put("enableExportPrivKey",arr[4]);	//Key Exportability
								// StoreName is sent only when a sixth field is present.
								if(arr.length > 5)
									deployobj.put("StoreName",arr[5]);		//StoreName
	
								jsonobj.put("deployment"+index,deployobj);
							}

							// paramsType tells the agent which parameter set this message carries.
							if(operation.equalsIgnoreCase("AGENT_DEPLOY_IIS"))
							{
								jsonobj.put("paramsType","IIS_DEPLOY_PARAMS_SENT");
							}
							else
							{
								jsonobj.put("paramsType","MSSTORE_DEPLOY_PARAMS_SENT");							
							}
							out.println(jsonobj.toString());
	
							logger.log(Level.INFO,"AGENT_DEPLOY_MSSTORE/IIS:: Completed MSStore/IIS certificate deployment");

							java.util.Timer timer = new java.util.Timer();
							timer.schedule(new AgentJobsTimerTask(Long.valueOf(jobId),deployIdStr,null), AgentSSLDiscoveryUtil.agent_SSL_DEPLOYMENT_DEFAULT_TIMEOUT*1000);
							logger.log(Level.INFO,"TimerTask Created  for job:"+operation+" jobId:"+jobId+ "and deploymentIds:"+deployIdStr);
							PKIAgentSSLDeploymentParams.agentDeployTimerTaskMap.put(Long.valueOf(jobId),timer);
						}
						job=true;
					}
					else if(operation.equalsIgnoreCase("challenge"))
					{
						logger.log(Level.INFO,"Challenge job");
						String domain = null,filename = null,content = null,path = null;
						String validationFolder = "acme-challenge";

						// A null id1 marks a file-based validation: Domain, FileName and
						// FileContent come from the JSON in id3 and go under "pki-validation".
						// Otherwise id1 is a challenge id, and its data goes under
						// "acme-challenge".
						if(jobj.isNull("id1"))
						{
							validationFolder = "pki-validation";
							JSONObject fileObj = new JSONObject(jobj.getString("id3"));
							domain = fileObj.getString("Domain");
							filename = fileObj.getString("FileName");
							content = fileObj.getString("FileContent");
							path = getWebRootPath(domain,agentId);
						} 
						else
						{
							String challengeId = jobj.get("id1").toString();
							HashMap<String,String> challenge = LetsEncryptImpl.getInstance().parsedChallengeForAgent(challengeId);
							//Challenges that are no longer pending are completed without being sent
							if(challenge.get("status") == null || !challenge.get("status").equalsIgnoreCase("pending"))
							{
								setJobComplete(jobId);
								// A skipped challenge writes nothing and leaves job unchanged, so
								// it counts toward "No_Jobs" like an empty queue.
								continue;
							}
							domain = challenge.get("domain");
							filename = challenge.get("token");
							content = challenge.get("challengeContent");

							path = getWebRootPath(domain,agentId);
						} 
						
						JSONObject challengeObj = new JSONObject();
						challengeObj.put("jobName",operation);
						challengeObj.put("jobId",jobId);

						// On Linux the whole shell command goes as one plain line, then the JSON
						// with only jobName and jobId. Example: path /srv, token t gives mkdir -p
						// '/srv/.well-known/acme-challenge';echo '<content>' >
						// '/srv/.well-known/acme-challenge/t'. Any other osType gets the two steps
						// as task1 and task2 inside the JSON.
						if(osType.equalsIgnoreCase("Linux"))
						{
							String directory = "mkdir -p "+quoteShellArg(path+"/.well-known/"+validationFolder);
							// content is reused here to hold the full echo command, not the raw
							// challenge text.
							content = "echo "+quoteShellArg(content)+" > "+ quoteShellArg(path +"/.well-known/"+validationFolder+"/"+filename);
							out.println(directory+";"+content);
						}
						else
						{
							String directory = "mkdir "+quoteWindowsArg(path+"\\.well-known\\"+validationFolder);
							// There is no space before ">" so that cmd's echo does not write a
							// trailing space into the file. A trailing space would change the
							// validation content.
							content = "echo "+escapeWindowsEcho(content)+">"+ quoteWindowsArg(path +"\\.well-known\\"+validationFolder+"\\"+filename);
							challengeObj.put("task1",directory);
							challengeObj.put("task2",content);
						}
						
						out.println(challengeObj.toString());
						job = true;
					}
					else if(operation.equalsIgnoreCase("deleteChallenge"))
					{
						logger.log(Level.INFO,"Delete Challenge job");

						String filename = jobj.get("id1").toString();
						String domain = jobj.get("id2").toString();

						String path = getWebRootPath(domain,agentId);

						String removeFile;
						if(osType.equalsIgnoreCase("Linux"))
						{
							// Deletion always targets the acme-challenge folder, never
							// pki-validation. id1 is the file name and id2 the domain.
							removeFile = "rm "+quoteShellArg(path+"/.well-known/acme-challenge/"+filename);
						}
						else
						{
							removeFile = "del "+quoteWindowsArg(path+"\\.well-known\\acme-challenge\\"+filename);
						}

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName",operation);
						jsonObject.put("jobId",jobId);
						jsonObject.put("cmdargs",removeFile);

						job = true;
					}
					else if(operation.equalsIgnoreCase("fetchKeyStore"))
					{
						logger.log(Level.INFO,"Fetch Key Store");

						String req_id = null, fileName = null, path = null;
						
						// A null id1 means the file name and certPath come from the JSON in id3,
						// and reqid is sent as "-1". Otherwise id1 is the request id, id2 the file
						// name and id3 the path. The other fetch jobs below follow the same layout
						// and differ only in the id3 key for the file name.
						if(jobj.isNull("id1"))
						{
							req_id = "-1";
							JSONObject fileObj = new JSONObject(jobj.getString("id3"));
							fileName = fileObj.getString("storeFileName");
							path = fileObj.getString("certPath");	
						} 
						else
						{
							req_id = jobj.get("id1").toString();
							fileName = jobj.get("id2").toString();
							path = jobj.get("id3").toString();
						}	
						
						

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName","fetchKeyStore");
						jsonObject.put("jobId",jobId);

						jsonObject.put("reqid",req_id);
						// On Linux the full file path goes as a plain line before the JSON. On
						// other systems the JSON carries a mkdir command for the folder and the
						// full path.
						if(osType.equalsIgnoreCase("Linux"))
						{
							out.println(path+"/"+fileName);
						}
						else
						{
							String directory = "mkdir "+quoteWindowsArg(path);
							jsonObject.put("directory",directory);
							jsonObject.put("path",path+"\\"+fileName);
						}	

						out.println(jsonObject.toString());
						job = true;
					}
					else if(operation.equalsIgnoreCase("fetchCertificate"))
					{
						logger.log(Level.INFO,"Fetch Certificate");

						String req_id = null, fileName = null, path = null;
						
						if(jobj.isNull("id1"))
						{
							req_id = "-1";
							JSONObject fileObj = new JSONObject(jobj.getString("id3"));
							fileName = fileObj.getString("certFileName");
							path = fileObj.getString("certPath");	
						} 
						else
						{
							req_id = jobj.get("id1").toString();
							fileName = jobj.get("id2").toString();
							path = jobj.get("id3").toString();
						}	
						

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName","fetchCertificate");
						jsonObject.put("jobId",jobId);

						jsonObject.put("reqid",req_id);
						if(osType.equalsIgnoreCase("Linux"))
						{
							out.println(path+"/"+fileName);
						}
						else
						{
							String directory = "mkdir "+quoteWindowsArg(path);
							jsonObject.put("directory",directory);
							jsonObject.put("path",path+"\\"+fileName);
						}	

						out.println(jsonObject.toString());
						job = true;
					}
					else if(operation.equalsIgnoreCase("fetchPrivateKey"))
					{
						logger.log(Level.INFO,"Fetch Private Key");

						String req_id = null, fileName = null, path = null;
						
						if(jobj.isNull("id1"))
						{
							req_id = "-1";
							JSONObject fileObj = new JSONObject(jobj.getString("id3"));
							fileName = fileObj.getString("keyFileName");
							path = fileObj.getString("certPath");	
						} 
						else
						{
							req_id = jobj.get("id1").toString();
							fileName = jobj.get("id2").toString();
							path = jobj.get("id3").toString();
						}	
						

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName","fetchPrivateKey");
						jsonObject.put("jobId",jobId);

						jsonObject.put("reqid",req_id);
						if(osType.equalsIgnoreCase("Linux"))
						{
							out.println(path+"/"+fileName);
						}
						else
						{
							String directory = "mkdir "+quoteWindowsArg(path);
							jsonObject.put("directory",directory);
							jsonObject.put("path",path+"\\"+fileName);
						}	

						out.println(jsonObject.toString());
						job = true;
					}
					else if(operation.equalsIgnoreCase("fetchFullChain"))
					{
						logger.log(Level.INFO,"Fetch full chain certificate");

						String req_id = null, fileName = null, path = null;
						
						if(jobj.isNull("id1"))
						{
							req_id = "-1";
							JSONObject fileObj = new JSONObject(jobj.getString("id3"));
							fileName = fileObj.getString("fullChainFileName");
							path = fileObj.getString("certPath");	
						} 
						else
						{
							req_id = jobj.get("id1").toString();
							fileName = jobj.get("id2").toString();
							path = jobj.get("id3").toString();
						}	
						

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName","fetchFullChain");
						jsonObject.put("jobId",jobId);

						jsonObject.put("reqid",req_id);
						if(osType.equalsIgnoreCase("Linux"))
						{
							out.println(path+"/"+fileName);
						}
						else
						{
							String directory = "mkdir "+quoteWindowsArg(path);
							jsonObject.put("directory",directory);
							jsonObject.put("path",path+"\\"+fileName);
						}	

						out.println(jsonObject.toString());
						job = true;
					}
					else if(AgentSSLDiscoveryUtil.agentDomainSSLDISCOVERY_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent Discovery job");
				
						String agentDiscoveryAuditId = jobj.get("id1").toString();
				
						HashMap map = AgentSSLDiscoveryUtil.getInstance().getAgentDiscoveryDetails_Domain(agentDiscoveryAuditId);
				
						// timeout is in seconds and may be absent, in which case the default is
						// used.
						Integer timeout = (Integer)map.get("timeout");
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("jobName","DomainSSLDiscovery");
						jsonobj.put("jobId",jobId);
						jsonobj.put("fromIP",map.get("fromIP"));
						jsonobj.put("toIP",map.get("toIP"));
						jsonobj.put("ports",map.get("ports"));
						jsonobj.put("timeout",timeout);
						out.println(jsonobj.toString());
						
						job=true;
				
						logger.log(Level.INFO,"Domain DiscoveryAudit status going to be changed");
						AgentSSLDiscoveryUtil.getInstance();
						AgentSSLDiscovery discoveryObj = AgentSSLDiscoveryUtil.getAgentSSLDiscovery(Long.valueOf(jobId));
						discoveryObj.setStatus(I18N.getMsg(AgentSSLDiscoveryUtil.agentDiscoveryStatus_SENT));

						// Only scheduled discoveries have a schedule audit to mark as started.
						if(discoveryObj.scheduleId != null)
						{
							logger.log(Level.INFO,"Associated ScheduleId for this agentDiscovery with jobId:"+jobId+" is:"+discoveryObj.scheduleId);
							ScheduleAudit.getInstance().setPKIScheduleAuditStatus("JOB_STARTED",discoveryObj.scheduleAuditId);
						}
						
						// A rediscovery always uses the fixed rediscovery timeout, whatever
						// timeout was configured.
						timeout = discoveryObj.isRediscovery ? PKICertificateRediscoveryUtil.agent_TIMEOUT_REDISC_DOMAIN : (timeout != null ? timeout : AgentSSLDiscoveryUtil.agent_SSL_DISCOVERY_DEFAULT_TIMEOUT);
						Long discoveryAuditId = (Long)map.get("discoveryAuditId");
						Long jobIdLong = Long.valueOf(jobId);
						java.util.Timer timer = new java.util.Timer();
						timer.schedule(new AgentJobsTimerTask(jobIdLong,discoveryAuditId), timeout*1000);
						logger.log(Level.INFO,"TimerTask Created  for job:"+AgentSSLDiscoveryUtil.agentDomainSSLDISCOVERY_JOBNAME+" jobId:"+jobId+ " and discoveryAuditId:"+discoveryAuditId+"with timeout:"+timeout);
					}
					else if(AgentSSLDiscoveryUtil.agentGetStoresList_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent StoreList fetch job");
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("jobName",AgentSSLDiscoveryUtil.agentGetStoresList_JOBNAME);
						jsonobj.put("jobId",jobId);
						out.println(jsonobj.toString());

						job=true;
						Long auditId = AuditAPI.getInstance().addPKIAudit(userName,PKIOperations.AuditTypes.AGENT_GET_STORESLIST,"pki.agent.audit.storesListRetrieval",agentName);
						logger.log(Level.INFO,"!!!!!!!!!!!!! Agent StoreList fetch job !!!!!!!!!"+auditId);
					}
					else if(AgentSSLDiscoveryUtil.agentGetFilesList_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent FilesList fetch job");
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("jobName",AgentSSLDiscoveryUtil.agentGetFilesList_JOBNAME);
						jsonobj.put("jobId",jobId);

						String path = jobj.get("id1").toString();
						jsonobj.put("path",path);

						out.println(jsonobj.toString());

						job=true;
						logger.log(Level.INFO,"!!!!!!!!!!!!! Agent FilesList fetch job !!!!!!!!!");
					}
					else if(AgentSSLDiscoveryUtil.agentGetSharedFilesList_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent FilesList fetch job");
						// This job is sent as three plain lines: job name, job id, path. It is not
						// JSON.
						out.println(AgentSSLDiscoveryUtil.agentGetSharedFilesList_JOBNAME);
						out.println(jobId);
						String path = jobj.get("id1").toString();
						out.println(path);
						job=true;
						Long auditId = AuditAPI.getInstance().addPKIAudit(userName,PKIOperations.AuditTypes.AGENT_GET_STORESLIST,"pki.agent.audit.storesListRetrieval",agentName);
						logger.log(Level.INFO,"!!!!!!!!!!!!! Agent StoreList fetch job !!!!!!!!!"+auditId);
					}
					else if(AgentSSLDiscoveryUtil.agentWindowsFSDiscovery_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent FilesList fetch job");
						AgentWindowsFsSSLDiscovery disc = (AgentWindowsFsSSLDiscovery)AgentSSLDiscoveryUtil.getInstance().getAgentSSLDiscovery(Long.valueOf(jobId));
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("jobName",AgentSSLDiscoveryUtil.agentWindowsFSDiscovery_JOBNAME);
						jsonobj.put("jobId",jobId);
						jsonobj.put("path",disc.path);
						out.println(jsonobj.toString());
						job=true;
						disc.setStatus(I18N.getMsg(AgentSSLDiscoveryUtil.agentDiscoveryStatus_SENT));
						Long jobIdLong = Long.valueOf(jobId);
						java.util.Timer timer = new java.util.Timer();
						timer.schedule(new AgentJobsTimerTask(jobIdLong,disc.discoveryAuditId),disc.timeout*1000);
						logger.log(Level.INFO,"TimerTask Created  for job:"+AgentSSLDiscoveryUtil.agentStoreSSLDISCOVERY_JOBNAME+" jobId:"+jobId+ "and discoveryAuditId:"+disc.discoveryAuditId+"with timeout:"+disc.timeout);
					}
					else if(AgentSSLDiscoveryUtil.agentWindowsFSSelectedDiscovery_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent FilesList fetch job");
						JSONObject jsonObject = new JSONObject();
						// The selected-files job is announced under the plain Windows FS discovery
						// job name. The files are keyed "0", "1", ... and the message field
						// separates it from the full discovery.
						jsonObject.put("jobName",AgentSSLDiscoveryUtil.agentWindowsFSDiscovery_JOBNAME);
						jsonObject.put("jobId",jobId);
						AgentWindowsFsSSLDiscovery disc = (AgentWindowsFsSSLDiscovery)AgentSSLDiscoveryUtil.getInstance().getAgentSSLDiscovery(Long.valueOf(jobId));
						jsonObject.put("path",disc.path);
						ArrayList<String> list = disc.selectedFiles;
						JSONObject deployObj = new JSONObject();
						for(int listInd=0; listInd<list.size(); listInd++)
						{
							deployObj.put(String.valueOf(listInd),list.get(listInd));
						}
						jsonObject.put("files",deployObj);
						jsonObject.put("message","LIST_OF_FILES_SENT");
						out.println(jsonObject.toString());
						job=true;
						disc.setStatus(I18N.getMsg(AgentSSLDiscoveryUtil.agentDiscoveryStatus_SENT));
						Long jobIdLong = Long.valueOf(jobId);
						java.util.Timer timer = new java.util.Timer();
						// This timeout is fixed at 50000 ms (50 s) and does not use disc.timeout.
						timer.schedule(new AgentJobsTimerTask(jobIdLong,disc.discoveryAuditId), 50000);
						logger.log(Level.INFO,"TimerTask Created  for job:"+AgentSSLDiscoveryUtil.agentStoreSSLDISCOVERY_JOBNAME+" jobId:"+jobId+ "and discoveryAuditId:"+disc.discoveryAuditId+"with timeout:"+disc.timeout);
					}
					else if(AgentSSLDiscoveryUtil.agentWindowsRemoteFSDiscovery_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent FilesList fetch job");
						// The agent receives the same three-line message as the shared files list
						// job.
						out.println(AgentSSLDiscoveryUtil.agentGetSharedFilesList_JOBNAME);
						out.println(jobId);
						String path = jobj.get("id1").toString();
						out.println(path);
						job=true;
						Long auditId = AuditAPI.getInstance().addPKIAudit(userName,PKIOperations.AuditTypes.AGENT_GET_STORESLIST,"pki.agent.audit.storesListRetrieval",agentName);
						logger.log(Level.INFO,"!!!!!!!!!!!!! Agent StoreList fetch job !!!!!!!!!"+auditId);
					}
					else if(AgentSSLDiscoveryUtil.agentStoreSSLDISCOVERY_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent CertStores certificate fetch job");
				
						String agentDiscoveryAuditId = jobj.get("id1").toString();
				
						HashMap map = AgentSSLDiscoveryUtil.getInstance().getAgentDiscoveryDetails_CertStore(agentDiscoveryAuditId);
				
						Integer timeout = (Integer)map.get("timeout");
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("jobName",AgentSSLDiscoveryUtil.agentStoreSSLDISCOVERY_JOBNAME);
						jsonobj.put("jobId",jobId);
						jsonobj.put("StoreName",map.get("StoreName"));
						out.println(jsonobj.toString());

						String cName = (String)map.get("cNameToRedisc");

						// The line after the JSON carries the common name to rediscover. Without
						// one, only line breaks are written, so the agent still reads an empty
						// line there.
						if(cName != null)
						{
							logger.log(Level.INFO,"Agent_CertStore_Rediscovery:::"+cName);
							out.println(cName);
						}
						else
						{
							out.println("\n");
						}
						job=true;
				
						logger.log(Level.INFO,"CertStore DiscoveryAudit status going to be changed");
						AgentSSLDiscoveryUtil.getInstance();
						AgentSSLDiscovery discoveryObj = AgentSSLDiscoveryUtil.getAgentSSLDiscovery(Long.valueOf(jobId));
						discoveryObj.setStatus(I18N.getMsg(AgentSSLDiscoveryUtil.agentDiscoveryStatus_SENT));
						// timeout is in seconds; an absent value falls back to the default.
						timeout = timeout != null ? timeout : AgentSSLDiscoveryUtil.agent_SSL_DISCOVERY_DEFAULT_TIMEOUT;
						Long discoveryAuditId = (Long)map.get("discoveryAuditId");
						Long jobIdLong = Long.valueOf(jobId);
						java.util.Timer timer = new java.util.Timer();
						timer.schedule(new AgentJobsTimerTask(jobIdLong,discoveryAuditId), timeout*1000);
						logger.log(Level.INFO,"TimerTask Created  for job:"+AgentSSLDiscoveryUtil.agentStoreSSLDISCOVERY_JOBNAME+" jobId:"+jobId+ "and discoveryAuditId:"+discoveryAuditId+"with timeout:"+timeout);
					}
					else if(AgentSSLDiscoveryUtil.agentGetTemplatesList_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent MSCA TemplatesList fetch job");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName",AgentSSLDiscoveryUtil.agentGetTemplatesList_JOBNAME);
						jsonObject.put("jobId",jobId);
						out.println(jsonObject.toString());
						job=true;
						logger.log(Level.INFO,"!!!!!!!!!!!!! Agent TemplatesList fetch job !!!!!!!!!");
					}
					else if(AgentSSLDiscoveryUtil.agentMSCASSLDISCOVERY_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent MSCA certificate fetch job");
						String agentDiscoveryAuditId = jobj.get("id1").toString();
						HashMap map = AgentSSLDiscoveryUtil.getInstance().getAgentDiscoveryDetails_MSCA(agentDiscoveryAuditId);
						Integer timeout = (Integer)map.get("timeout");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName",AgentSSLDiscoveryUtil.agentMSCASSLDISCOVERY_JOBNAME);
						jsonObject.put("jobId",jobId);
						jsonObject.put("CmdArgs",map.get("CmdArgs"));
						out.println(jsonObject.toString());
						job=true;
						logger.log(Level.INFO,"MSCA DiscoveryAudit status going to be changed");
						AgentSSLDiscoveryUtil.getInstance();
						AgentSSLDiscovery discoveryObj = AgentSSLDiscoveryUtil.getAgentSSLDiscovery(Long.valueOf(jobId));
						discoveryObj.setStatus(I18N.getMsg(AgentSSLDiscoveryUtil.agentDiscoveryStatus_SENT));

						if(discoveryObj.scheduleId != null)
						{
							logger.log(Level.INFO,"Associated ScheduleId for this agentDiscovery with jobId:"+jobId+" is:"+discoveryObj.scheduleId);
							ScheduleAudit.getInstance().setPKIScheduleAuditStatus("JOB_STARTED",discoveryObj.scheduleAuditId);
						}

						timeout = (timeout != null ? timeout : AgentSSLDiscoveryUtil.agent_SSL_DISCOVERY_DEFAULT_TIMEOUT);
						Long discoveryAuditId = (Long)map.get("discoveryAuditId");
						Long jobIdLong = Long.valueOf(jobId);
						java.util.Timer timer = new java.util.Timer();
						timer.schedule(new AgentJobsTimerTask(jobIdLong,discoveryAuditId), timeout*1000);
						logger.log(Level.INFO,"TimerTask Created  for job:"+AgentSSLDiscoveryUtil.agentMSCASSLDISCOVERY_JOBNAME+" jobId:"+jobId+ "and discoveryAuditId:"+discoveryAuditId+"with timeout:"+timeout);
					}
					else if(AgentSSLDiscoveryUtil.agentSYNC_STATUS_CHECK_JOBNAME.equalsIgnoreCase(operation)){
						logger.log(Level.INFO,"AGent:: SyncStatusCheck :operation:::");
						String mappingIds = jobj.get("id1").toString();
						HashMap map = SSLDiscovery.getInstance().getAgentParamsAsString(mappingIds);
						ArrayList paramsList = (ArrayList)map.get("paramsList");
						Integer timeout = (Integer)map.get("totalTimeout");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName","SyncStatusCheck");
						jsonObject.put("jobId",jobId);
						// Each parameter string is sent under its own key "check0", "check1" and
						// so on.
						for(int in = 0; in<paramsList.size(); in++){
							JSONObject depObj = new JSONObject();
							depObj.put("paramsValue",paramsList.get(in));
							jsonObject.put("check" + in,depObj);
						}
						out.println(jsonObject.toString());
						job = true;
						AgentJobsTimerTask timertask = new AgentJobsTimerTask(agentName,Long.valueOf(jobId),jobj.getString("jobUser"),mappingIds.split(","));
						timertask.jobType = AgentSSLDiscoveryUtil.agentSYNC_STATUS_CHECK_JOBNAME;
						java.util.Timer timer = new java.util.Timer();
						// totalTimeout is in seconds. It is unboxed here, so a missing value
						// throws and ends the pull.
						timer.schedule(timertask,timeout*1000);
						// The timer is stored under the job id, separately from the deployment
						// timers.
						SSLDiscovery.syncStatusAgentTimerMap.put(Long.valueOf(jobId),timer);
						logger.log(Level.INFO,"TimerTask Created  for job:"+AgentSSLDiscoveryUtil.agentMSCASSLDISCOVERY_JOBNAME+" jobId:"+jobId+ "and  with timeout:"+timeout);
					}
				}
				logger.log(Level.INFO,"Job pull complete");

				// "No_Jobs" is written only when no job in the list produced output.
				if(!job)
				{
					out.println("No_Jobs");
				}
			}else{
				out.println("No_Jobs");
			}

		}
		catch(Exception ex)
		{
			logger.log(Level.INFO,"Exception in AgentUtil getJobs:"+ex.getMessage());
			ex.printStackTrace();
		}
	}

	private static String quoteShellArg(String value)
	{
		// Wraps the value in single quotes for a POSIX shell. Each embedded single quote becomes
		// '\'' (close, escaped quote, reopen), so the value stays one word. Example: it's becomes
		// 'it'\''s'. A null value becomes the text 'null'.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	private static String quoteWindowsArg(String value)
	{
		// Wraps the value in double quotes for cmd. Embedded double quotes are removed, not
		// escaped, so they cannot end the quoted span early. Example: a"b becomes "ab". A null
		// value becomes "null".
		return "\"" + String.valueOf(value).replace("\"", "") + "\"";
	}

	private static String escapeWindowsEcho(String value)
	{
		StringBuilder sb = new StringBuilder();
		for(char c : String.valueOf(value).toCharArray())
		{
			// Puts a caret before each cmd metacharacter ^ & | < > ( ) % and the double quote, so
			// echo prints the value literally. Example: a&b(1) becomes a^&b^(1^).
			if("^&|<>()%\"".indexOf(c) >= 0)
			{
				sb.append('^');
			}
			sb.append(c);
		}
		return sb.toString();
	}

}
