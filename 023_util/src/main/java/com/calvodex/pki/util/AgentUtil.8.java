package com.calvodex.pki.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.pki.api.impl.AuditAPI;
import com.calvodex.pki.report.PKIReports;
import com.calvodex.pki.ssl.IISBindingInfo;
import com.calvodex.pki.ssl.PKIAgentSSLDeploymentParams;
import com.calvodex.pki.ssl.PKIDeployCertificate;
import com.calvodex.pki.ssl.PKISSLDeploymentParams;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentUtil {
    private static Logger logger = Logger.getLogger(AgentUtil.class.getName());

    /**
     * Builds deployment params for a job. With a null agentId, the agent id, name and deploy type
     * are resolved from the job row and its joined agent row. Otherwise the caller's values are
     * used as given. Returns null for an unknown job, a missing ID1, or an IIS binding job without
     * binding ids.
     */
    public PKIAgentSSLDeploymentParams getAgentSSLDeploymentParams(String jobId, Long agentId, String agentName, String deployType)throws Exception{
    	DataObject dobj = null;
    	if(agentId == null) {
    		SelectQuery sq = new SelectQueryImpl(new Table("PKI_KMPJobQueue"));
            sq.addJoin(new Join("PKI_KMPJobQueue", "PKI_KMPAgentsInfo", new String[]{"AGENT_ID"}, new String[]{"AGENT_ID"}, 2));
            sq.setCriteria(new Criteria(new Column("PKI_KMPJobQueue", "JOB_ID"), jobId, 0));
            sq.addSelectColumn(new Column("PKI_KMPJobQueue", "*"));
            sq.addSelectColumn(new Column("PKI_KMPAgentsInfo", "AGENT_ID"));
            sq.addSelectColumn(new Column("PKI_KMPAgentsInfo", "AGENT_NAME"));
            dobj = PKILookupUtil.getPersistence().get(sq);
            Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
            agentId = (Long) row.get("AGENT_ID");
            agentName = (String) row.get("AGENT_NAME");
            row = dobj.getFirstRow("PKI_KMPJobQueue");
            String operation = (String)row.get("OPERATION");
            // Any operation not listed here falls back to Agent_Windows.
            deployType = operation.equalsIgnoreCase("AGENT_DEPLOY_MSSTORE")? "Agent_MSStore" : operation.equalsIgnoreCase("AGENT_DEPLOY_IIS")? "Agent_IIS" :operation.equalsIgnoreCase("AGENT_DEPLOY_IISBINDING")? "Agent_IISBinding":"Agent_Windows";
            logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT:::: operation::"+operation+" deployType set is:"+deployType);
    	}else {
    		dobj = PKILookupUtil.getPersistence().get("PKI_KMPJobQueue", new Criteria(new Column("PKI_KMPJobQueue", "JOB_ID"), jobId, 0));
    	}
    	if(dobj!= null && !dobj.isEmpty()) {
    		Row row = dobj.getFirstRow("PKI_KMPJobQueue");
            // ID1 holds the comma-separated deployment ids.
            String deployIds = (String)row.get("ID1");
            Long[] bindInfoIds = null;
            if(deployIds == null) {
            	logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT:::::NO_DEPLOY_INFO_FOUND"+deployIds);
            	return null;
            }
            Long[] bindInfoIdArr = null;
            String bindInfoIdsValue = (String)row.get("ID2");
            // Binding ids in ID2 are read only for IIS binding. Other types pass null. A
            // non-numeric id throws NumberFormatException to the caller.
            if("Agent_IISBinding".equals(deployType)) {
            	if(bindInfoIdsValue == null || bindInfoIdsValue.equals("NA")) {
            		logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT:::::NO_IISBINDING_INFO_FOUND"+deployIds);
                	return null;
            	}
            	String[] bindInfoIdsStr = bindInfoIdsValue.split(",");
            	bindInfoIdArr = new Long[bindInfoIdsStr.length];
            	for (int i=0;i<bindInfoIdsStr.length;i++)
            	{
            		bindInfoIdArr[i] = Long.valueOf(bindInfoIdsStr[i]);
            	}
            }
            return new PKIAgentSSLDeploymentParams(deployIds.split(","), agentId, agentName,deployType,bindInfoIdArr);
    	}else {
			logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT:::::INVALID_JOB_ID::"+jobId);
    		return null;
    	}
	}
    
    /**
     * Audits one agent deployment job. deployStatusStr is "certId:status" pairs joined by commas,
     * or "TIMEOUT". With an output writer, the job is also closed, or for IIS binding the binding
     * commands are streamed back.
     */
    public void updateAgentDeployAudit(String jobId, String deployStatusStr, Long agentId, String agentName, String deployType, PrintWriter out) {
		HashMap<Long, ArrayList<Integer>> deployStatusMap = new HashMap();
		PKIAgentSSLDeploymentParams agentSSLDeployParams  = null;
		boolean atleastOneSuccess = false ;
		boolean isTimedout = false;
		if(deployStatusStr != null && !deployStatusStr.equals("")) {
			if(deployStatusStr.equals("TIMEOUT")) {
				isTimedout = true;
			}else {
				String[] deployStatusArr = deployStatusStr.split(",");
				for(int i =0; i<deployStatusArr.length;i++) {
					String certIdAndStatus = deployStatusArr[i];
					String[] valArr = certIdAndStatus.split(":");
					// Each entry must be certId:status with numeric parts. This parsing runs
					// outside the try below, so a malformed entry propagates to the caller.
					Long certId = Long.valueOf(""+valArr[0]);
	                // A cert id may repeat, so its statuses accumulate. For example
	                // "101:1,101:-3,202:2" gives {101=[1, -3], 202=[2]}.
	                ArrayList list = deployStatusMap.containsKey(certId)?deployStatusMap.get(certId):new ArrayList<Integer>();
	                String status = valArr[1];
					list.add(Integer.valueOf(status));
					deployStatusMap.put(certId, list);
				}
			}
		}else {
			logger.log(Level.INFO,"AGENT_DEPLOY_AUDIT:::::Cannot update status of jobId as the deployStatus receevived is:"+deployStatusStr);
		}
		try {
			logger.log(Level.INFO,"Going to remove jobId:"+jobId+"  with deployType:"+deployType+"  from agentDeployTimerTaskMap:"+PKIAgentSSLDeploymentParams.agentDeployTimerTaskMap+" and deployStatusMap:"+deployStatusMap);
			// The timer task map is keyed by the numeric job id. A non-numeric jobId throws here
			// and falls to the catch, so no audit is written.
			PKIAgentSSLDeploymentParams.agentDeployTimerTaskMap.remove(Long.valueOf(jobId));
			agentSSLDeployParams = this.getAgentSSLDeploymentParams(jobId,agentId,agentName,deployType);
			// Without a caller-supplied agent, the agent and deploy type come from the job row.
			// deployType must be set before the completion and binding checks after the try.
			if(agentId == null) {
				agentId  = agentSSLDeployParams.agentId;
				agentName = agentSSLDeployParams.agentName;
				deployType = agentSSLDeployParams.deployType;
			}
			HashMap deployParamsMap = agentSSLDeployParams.deployParamsMap;
			ArrayList<HashMap> auditList = new ArrayList<>();
			for(Iterator it = deployParamsMap.keySet().iterator(); it.hasNext();) {
				Long deployId = (Long) it.next();
				PKISSLDeploymentParams param = (PKISSLDeploymentParams)deployParamsMap.get(deployId);
        		Long sslIdFromParam = param.sslResourceId;
        		String cNameForAudit = param.commonName;
        		// For IIS binding, or whenever bindings exist, the reported status is keyed by the
        		// first binding's cert id, not by the deployment's own cert id.
        		if(param.deployType.equals("Agent_IISBinding") || ((param.bindingInfoList !=null) && (param.bindingInfoList.size() > 0))) {
        			sslIdFromParam = ((IISBindingInfo) param.bindingInfoList.get(0)).certId;
        			cNameForAudit = ((IISBindingInfo) param.bindingInfoList.get(0)).commonName;
        		}
        		ArrayList<Integer> list = deployStatusMap.get(sslIdFromParam);
        		if(isTimedout) {
        			// a timed-out job is audited once per deployment with the timeout status
        			list = new ArrayList<>();
        			list.add(-13);
        		}
        		for(Iterator<Integer> listIt = list.iterator();listIt.hasNext();) {
        			int statusInt = listIt.next().intValue();
					String key_params = agentName +"::"+ cNameForAudit.replace(" ", "-") +" of format ";
					String deployTypeDisplay = param.deployType.equals("Agent_Windows")?"Windows":((param.deployType.equals("Agent_IIS") || param.deployType.equals("Agent_IISBinding"))?"IIS":"MSStore");
	        		key_params = PKIDeployCertificate.getInstance().getAuditKeyParams(statusInt,key_params,param.certExportType, param.keyExportType,agentName,cNameForAudit);
	        		key_params ="Agent "+ key_params +"::"+ deployTypeDisplay;
	        		String reason = PKIDeployCertificate.getInstance().getDeployAuditMessage(statusInt);
	        		HashMap auditMap = param.getNewAuditInfoMap();
		    		auditMap.put("depType", param.getDeployTypeDisplay());
		    		auditMap.put("commonName", param.commonName);
		    		auditMap.put("cert_id", param.sslResourceId);
		    		auditMap.put("cert_owner_id", param.sslResourceOwnerId);
		    		auditMap.put("reason", reason);
		    		auditMap.put("key_params", key_params);
		    		// Only positive codes count as success, so zero is audited as a failure.
		    		auditMap.put("status", statusInt>0?"SUCCESS":"FAILURE");
		    		if(param.deployType.equals("Agent_MSStore")) {
	        			int agentValue = 0;
	        			if(agentId != null) {
	        				try {
	        				String agentVersion =getInstance().getAgentColumnVal(agentId.longValue(), "VERSION");
	        				agentValue = Integer.parseInt(agentVersion.replace(".", ""));
	        				}catch(Exception e) {
	        					logger.log(Level.INFO,"Error in getting Agent Version Check",e);
	        				}
	        			}
	        			boolean isToAppendKeyExportAttr = param.enablePrivKeyExport;
	        			// Codes ±14, ±16, ±34 and ±36 map to the computer account, ±24 and ±26 to
	        			// the user account, and anything else defaults to computer.
	        			String accountString = (statusInt == 16 || statusInt == 14 || statusInt == 36 || statusInt == 34 
	        					|| (-statusInt == 16 || -statusInt == 14 || -statusInt == 36 || -statusInt == 34))?"computer":((statusInt == 26 || statusInt == 24 || (-statusInt == 26) || (-statusInt == 24))?"user":"computer");
	        			String fileTypeInAudit = cNameForAudit.replace(" ", "-") +" of format "+param.certExportType+" and "+ param.keyExportType;
	        			isToAppendKeyExportAttr = false;
	        			// For MSStore this replaces the key_params stored above with the
	        			// store-specific text.
	        			this.setMSStoreAuditKeyParams(agentName,accountString,isToAppendKeyExportAttr,fileTypeInAudit,auditMap,"MY");
	        		}
	        		auditList.add(auditMap);
	        		atleastOneSuccess = atleastOneSuccess || statusInt > 0;
	        		// A non-positive deploy status means the bindings will not run, so each
	        		// binding also gets its own FAILURE row.
	        		if(param.deployType.equals("Agent_IISBinding") && statusInt <= 0) {
						for(int i=0;i<param.bindingInfoList.size();i++) {
							IISBindingInfo info = (IISBindingInfo) param.bindingInfoList.get(i);
							HashMap bindAuditMap = param.getNewAuditInfoMap();
			        		bindAuditMap.put("commonName", param.commonName);
			        		bindAuditMap.put("cert_id", param.sslResourceId);
			        		bindAuditMap.put("cert_owner_id", param.sslResourceOwnerId);
			        		bindAuditMap.put("reason", "pki.deploy.iisbind.failed");
			        		String bindStr = info.bindIpAddress+":"+info.bindPort+":"+info.bindHost;
							// Here statusInt is at most 0, so only -1 yields "add" and every other
							// value yields "update".
							String operationName = statusInt == 1?"added":(statusInt == -1?"add":((statusInt == 2)?"updated":"update"));
							key_params =  bindStr+"::"+operationName+"::"+info.siteName+"::"+info.commonName+"::"+param.serverName;
							bindAuditMap.put("key_params", key_params);
							bindAuditMap.put("status", "FAILURE");
							auditList.add(bindAuditMap);
						}
		    		}
        		}
			}
			// The same list feeds both the deployment report and the audit trail.
			PKIReports.getInstance().populateBulkCertDeploymentReport(auditList);
			AuditAPI.getInstance().populateBulkPKIAudit(auditList);
			// IIS binding jobs stay open here. They are completed by updateAgentIISBindingAudit
			// once binding results arrive.
			if(out != null && !deployType.equals("Agent_IISBinding")) {
				setJobComplete(jobId);
			}
		}catch(Exception e) {
			logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT:::::ERROR in creating PKIAgentSSLDeploymentParams and adding audit of agent deploy");
			e.printStackTrace();
		}
		logger.log(Level.INFO, "atleastOneSuccess:::"+atleastOneSuccess+" and deployType::"+deployType);
		// Binding commands are sent only when at least one certificate deployed. The agent reads a
		// start marker, then alternating id and command lines, then the end marker.
		if(out != null && atleastOneSuccess && "Agent_IISBinding".equals(deployType)) {
			logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT::::: COMPLETED PKIAgentSSLDeploymentParams audit for jobId:"+jobId+"GOING to start iisbinding");
    		out.println("START_BINDING_COMMANDS");
    		HashMap iisBindingParams = agentSSLDeployParams.getAllBindingCommands();
    		logger.log(Level.INFO, "AGENT_DEPLOY_IISBINDING:: Starting IISBinding  certificate deployment in IISBinding msstore");
    		for(Iterator it = iisBindingParams.keySet().iterator(); it.hasNext();) {
    			Long bindInfoId = (Long) it.next();
    			String command = (String)iisBindingParams.get(bindInfoId);
    			out.println(bindInfoId);
    			out.println(command);
    		}
    		out.println("IISBINDING_DEPLOY_PARAMS_SENT");
		}
	}
    
    
    
    /**
     * Produces key_params such as "computer account MY store of Agent A1::file::MSStore", with "
     * with Private Key Exportable" after the agent name when the flag is set.
     */
    private void setMSStoreAuditKeyParams(String agentName, String accountType, boolean enablePrivKeyExport, String key_params, HashMap auditMap, String storeName) {
		String agentNameInAudit = accountType+" account "+storeName+" store of Agent ";
		agentNameInAudit = agentNameInAudit + (enablePrivKeyExport?agentName+" with Private Key Exportable":agentName);
    	key_params = agentNameInAudit +"::"+key_params+"::MSStore";
    	auditMap.put("key_params", key_params);
	}
    
    /**
     * Streams binding commands per deployment: the job id line first, then an id line and a
     * command line for each binding. Failures are only logged.
     */
    public void doIISBinding(String jobId, Long agentId, String agentName, PrintWriter out) {
    	try {
			PKIAgentSSLDeploymentParams agentSSLDeployParams  = this.getAgentSSLDeploymentParams(jobId,agentId,agentName,"Agent_IISBinding");
	    	HashMap deployParamsMap = agentSSLDeployParams.deployParamsMap;
	    	for(Iterator it = deployParamsMap.keySet().iterator(); it.hasNext();) {
				Long deployId = (Long) it.next();
				HashMap<Long,String> commandMap = agentSSLDeployParams.getBindingCommands(deployId);
				out.println(jobId);
				for(Iterator it1 = commandMap.keySet().iterator(); it1.hasNext();) {
	    			Long bindInfoId = (Long) it1.next();
	    			String command = commandMap.get(bindInfoId);
	    			logger.log(Level.INFO, "Going to send command:"+command);
	    			out.println(bindInfoId);
	    			out.println(command);
	    		}
	    	}
    	}catch(Exception e) {
    		logger.log(Level.INFO, "AGENT_IIS_BINDING:::: Error in updating iisbinding jobId::"+jobId);
    		e.printStackTrace();
    	}
	}
    
    /**
     * result is "bindId:status" pairs joined by commas. A repeated bindId keeps its last status.
     * Bindings with no reported status get no audit row.
     */
    public void updateAgentIISBindingAudit(String jobId, String bindingId, String result, Long agentId, String agentName) {
		HashMap<Long, Integer> bindingStatusMap = new HashMap();
		if(result != null && !result.equals("")) {
				String[] bindingStatusArr = result.split(",");
				for(int i =0; i<bindingStatusArr.length;i++) {
					String bindIdAndStatus = bindingStatusArr[i];
					String[] valArr = bindIdAndStatus.split(":");
	                String bindId = valArr[0];
	                String status = valArr[1];
					bindingStatusMap.put(Long.valueOf(bindId), Integer.valueOf(status));
				}
		}else {
			logger.log(Level.INFO," Cannot update status of jobId as the deployStatus receevived is:"+result);
		}
		try {
			ArrayList<HashMap> auditList = new ArrayList<>();
			PKIAgentSSLDeploymentParams agentSSLDeployParams  = this.getAgentSSLDeploymentParams(jobId,agentId,agentName,"Agent_IISBinding");
			HashMap deployParamsMap = agentSSLDeployParams.deployParamsMap;
			for(Iterator it = deployParamsMap.keySet().iterator(); it.hasNext();) {
					Long deployId = (Long) it.next();
					PKISSLDeploymentParams param = (PKISSLDeploymentParams)deployParamsMap.get(deployId);
					for(int i=0;i<param.bindingInfoList.size();i++) {
						IISBindingInfo info = (IISBindingInfo) param.bindingInfoList.get(i);
						Long bindInfoId = info.bindInfoId;
						if(bindingStatusMap.containsKey(bindInfoId)) {
							int statusInt = bindingStatusMap.get(bindInfoId).intValue();
							HashMap iisAuditMap = param.getIISBindingAuditInfoMap(info);
							// Unlike the deploy audit, zero counts as success here. Only negative
							// codes fail.
							iisAuditMap.put("reason", statusInt<0?"pki.deploy.agent.iisbind.failed":"pki.deploy.agent.iisbind.success");
				    		String bindStr = info.bindIpAddress+":"+info.bindPort+":"+info.bindHost;
				    		// 1 gives "added", -1 gives "add", 2 gives "updated", and any other
				    		// value gives "update".
				    		String operationName = statusInt == 1?"added":(statusInt == -1?"add":((statusInt == 2)?"updated":"update"));
				    		String key_params = bindStr+"::"+operationName+"::"+info.siteName+"::"+info.commonName+"::"+param.serverName;
							iisAuditMap.put("key_params", key_params);
							String status = statusInt<0?"FAILURE":"SUCCESS";
				    		iisAuditMap.put("status", status);
				    		iisAuditMap.put("commonName", info.commonName);
				    		iisAuditMap.put("cert_id", info.certId);
				    		iisAuditMap.put("cert_owner_id", param.sslResourceOwnerId);
				    		iisAuditMap.put("depType", param.getDeployTypeDisplay());
				    		auditList.add(iisAuditMap);
				    		if(info.restart) {
				    			HashMap iisRestartAuditMap = param.getIISBindingAuditInfoMap(info);
				    			// The restart reason reads success only for status 2 or more,
				    			// while the row status follows the sign. For example, status 1
				    			// gives restartFailed with SUCCESS.
				    			iisRestartAuditMap.put("reason", statusInt<2?"pki.deploy.iisbind.restartFailed":"pki.deploy.iisbind.restartSuccess");
				    			String key_params_1 = info.siteName+"::"+param.serverName;
				    			iisRestartAuditMap.put("key_params",key_params_1 );
								status = statusInt<0?"FAILURE":"SUCCESS";
								iisRestartAuditMap.put("status", status);
								iisRestartAuditMap.put("commonName", info.commonName);
								iisRestartAuditMap.put("cert_id", info.certId);
								iisRestartAuditMap.put("cert_owner_id", param.sslResourceOwnerId);
								iisRestartAuditMap.put("depType", param.getDeployTypeDisplay());
				    			auditList.add(iisRestartAuditMap);
				    		}
						}
					}
			}
			PKIReports.getInstance().populateBulkCertDeploymentReport(auditList);
			AuditAPI.getInstance().populateBulkPKIAudit(auditList);
			// The job is completed even if no binding matched. It is skipped only when an
			// exception occurs.
			setJobComplete(jobId);
		}catch(Exception e) {
			logger.log(Level.INFO, " Exception in Auditing Agent IISBinding ");
    		e.printStackTrace();
		}
	}
    
    /**
     * Returns the job row joined with its agent's id and name, the same query used when no agent
     * is supplied.
     */
    public DataObject getJobDO(Long jobId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("PKI_KMPJobQueue"));
        sq.addJoin(new Join("PKI_KMPJobQueue", "PKI_KMPAgentsInfo", new String[] { "AGENT_ID" }, new String[] { "AGENT_ID" }, 2));
        sq.setCriteria(new Criteria(new Column("PKI_KMPJobQueue", "JOB_ID"), jobId, 0));
        sq.addSelectColumn(new Column("PKI_KMPJobQueue", "*"));
        sq.addSelectColumn(new Column("PKI_KMPAgentsInfo", "AGENT_ID"));
        sq.addSelectColumn(new Column("PKI_KMPAgentsInfo", "AGENT_NAME"));
        DataObject dobj = PKILookupUtil.getPersistence().get(sq);
        return dobj;
	}
}
