package com.calvodex.pki.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.calvodex.pki.admin.usermgmt.UserManagementUtil;
import com.calvodex.pki.agent.ssl.discovery.AgentSSLDiscoveryUtil;
import com.calvodex.pki.api.impl.AddNewCertifiacte;
import com.calvodex.pki.api.impl.AuditAPI;
import com.calvodex.pki.api.impl.CertRequest;
import com.calvodex.pki.api.impl.InventoryAPI;
import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.discovery.PKIWinCertStoreDiscovery;
import com.calvodex.pki.discovery.SSLDiscovery;
import com.calvodex.pki.ssl.PKICertificateRenewalUtil;
import com.calvodex.pki.ssl.PKICertificateSharing;
import com.calvodex.pki.ssl.PKIDeployCertificate;
import com.calvodex.pki.ssl.PKIMSCACertificateSign;
import com.calvodex.pki.ssl.impl.ExistingSSL;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles results that agents report back for MSCA certificate renewal jobs and sync status
 * checks.
 */
public class AgentUtil
{
    private static Logger logger = Logger.getLogger(AgentUtil.class.getName());
    private static Persistence persistence;
    /**
     * Keyed by job id as a String. Each value holds "KEYPASS" and "KEYSTORE", used when renewal
     * needs a new key or no keystore is stored. The entry is removed once the job's result has
     * been handled.
     */
    public static HashMap<String, HashMap> renewalJobIdKSInfoMap;

    
    /**
     * Processes an agent's reply to an MSCA renewal job. renewedCert is either certificate text or
     * the agent's error text.
     */
    public void updateMSCARenewalStatus(Long jobId, String caName, String renewedCert)
    {
    	try {
    		PKIMSCACertificateSign.agentCARenewalTimerTaskMap.remove(jobId);
    		HashMap auditMap = new HashMap();
    		auditMap.put("operation", PKIOperations.AuditTypes.MSCA_RENEWAL);
    		auditMap.put("reason", "java.ssl.msca.sign.certificate.failed");
    		String message="jjava.ssl.msca.renewal.certificate.failed";
    		DataObject dobj = getJobDO(jobId);
    		Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
    		Long agentId = (Long)row.get("AGENT_ID");
    		String agentName = (String)row.get("AGENT_NAME");
    		row = dobj.getFirstRow("PKI_KMPJobQueue");
    		String operationName = (String)row.get("OPERATION");
    		// Never set to false, so deployment and setAutoRenewed below run after every reply,
    		// including failed ones.
    		boolean isAutoRenewal = true;
    		String templateName = (String)row.get("ID1");
    		String certIdStr = (String)row.get("ID2");
    		boolean isNewKey = false;
    		String userName = (String)row.get("USER_NAME");
    		userName = userName ==null?"System": userName;
    		auditMap.put("userName", userName);
    		// A null or non-numeric ID2 throws here, so nothing is audited or updated for this
    		// job.
    		Long certId = Long.valueOf(certIdStr);
    		logger.log(Level.INFO, "Going to get ExistingSSL Object for certificateid:"+certIdStr);
    		ExistingSSL ssl = new ExistingSSL(certId);
    		String status="FAILURE"; 	
    		HashMap resMap = new HashMap();
    		InputStream keyStoreStream =null;
    		String templateDisplayName = templateName;
    		Long renewedCertId = null;
    		if(ssl != null)
    		{
    			InputStream ins =null;
    			InputStream ksStream =null;
    			KeyStore ks = null;
    			String keyPass = null;
    			// An ID3 of "true" or "false" in the job row overrides the certificate's own
    			// isNewKey flag. A null value or "NA" falls back to the flag.
    			isNewKey = (row.get("ID3") != null && !"NA".equals(row.get("ID3")))? "true".equalsIgnoreCase((String)row.get("ID3")): ssl.isNewKey;
    			auditMap.put("key_params", ssl.getCertCommonName());
    			ArrayList sendList = PKIClientUtil.getInstance().parseCertString(renewedCert);
    			// Stores without a keystore are treated as JKS.
    			String storeType = ssl.getIsKeyStoreAvailable()?ssl.getKeyStoreType():"JKS";
    			keyPass = ssl.getKeyPass();
    			// An empty parse result means the agent sent error text instead of a certificate.
    			// Only the first certificate parsed is used.
    			if(!sendList.isEmpty())
    			{
    				String pcCert = (String)sendList.get(0);
    				InputStream certIs = new ByteArrayInputStream(pcCert.getBytes());
    				DataObject dobj1 = PKILookupUtil.getPersistence().get("PKI_SSLCertificateDetails", new Criteria(new Column("PKI_SSLCertificateDetails","SSL_RESOURCEID"),ssl.getSSLResourceId(),0));
    				InputStream content = (InputStream)dobj1.getFirstValue("PKI_SSLCertificateDetails", "KEYSTORE_CONTENT");
    				ksStream =PKIServerUtil.decryptInputStream(content);
    				// Read before addCertificate, so it names the version being replaced.
    				// setRenewedFrom uses it to link the old and new certificates.
    				Long olderVersionId = InventoryAPI.getInstance().getLatestCertVersionID(ssl.getSSLResourceId());
    				// For a new key, or a certificate with no stored keystore, the key material
    				// comes from renewalJobIdKSInfoMap. A missing entry makes ksInfoMap null, and
    				// the outer catch then skips the audit and status update.
    				if(isNewKey || !ssl.getIsKeyStoreAvailable())
    				{
    					HashMap ksInfoMap = renewalJobIdKSInfoMap.get(String.valueOf(jobId));
    					keyPass = (String)ksInfoMap.get("KEYPASS");
    					ks = (KeyStore)ksInfoMap.get("KEYSTORE");
    				}
    				// The renewed certificate is merged into the keystore only for non-"key"
    				// stores that have a keystore. Otherwise the stored keystore content is passed
    				// as it is.
    				if(!ssl.getKeyStoreType().equalsIgnoreCase("key") && ks!= null)
    				{
    					ins = CertRequest.loadCertificateIntoPrivateKey(ks, certIs, keyPass, ssl.getCertCommonName(), storeType);	
    				}
    				// Display name fallback order: the agent's template display name first. Next,
    				// TEMPLATE_NAME from the core certificate data if its template matches. Last,
    				// the raw templateName.
    				templateDisplayName = AgentSSLDiscoveryUtil.getInstance().getMSCATemplateDisplayName(agentId, templateName);
    				if(templateDisplayName == null || templateDisplayName.equals(""))
    				{
    					DataObject coreCertDO = PKILookupUtil.getPersistence().get("PKI_SSLCoreCertData", new Criteria(new Column("PKI_SSLCoreCertData","SSL_RESOURCEID"),ssl.getSSLResourceId(),0));
    					String coreCertTemplate = (String)coreCertDO.getFirstValue("PKI_SSLCoreCertData","CERTIFICATE_TEMPLATE");
    					if(coreCertTemplate != null && templateName.equals(coreCertTemplate))
    					{
    						templateDisplayName = (String) coreCertDO.getFirstValue("PKI_SSLCoreCertData", "TEMPLATE_NAME");
    					}
    				}
    				templateDisplayName = (templateDisplayName != null && !templateDisplayName.equals(""))?templateDisplayName:templateName;
    				HashMap updateVersionMap = null;
    				updateVersionMap = new HashMap();
    				// These entries make addCertificate record the result as a new version of the
    				// existing resource, identified by its old serial number.
    				updateVersionMap.put("UpdateExisting", true);
    				updateVersionMap.put("SSLResourceIdToUpdate", ssl.getSSLResourceId());
    				updateVersionMap.put("ResourceIdToUpdate", ssl.getResourceId());
    				updateVersionMap.put("UserNameToUpdate", userName);
    				updateVersionMap.put("OlderSerialNumber", ssl.getSerialNumber());
    				resMap = AddNewCertifiacte.getInstance().addCertificate(PKIClientUtil.getInstance().getCertificate(pcCert), 443, ins != null? ins:ksStream, keyPass, storeType, false, agentName,
    						"MSCA_SSL", templateName, templateDisplayName, ssl.createdBy, null, updateVersionMap);
    				if(resMap.get("status").equals("Success"))
    				{
    					PKIWinCertStoreDiscovery.getInstance().updateMSCertStoreInfo(agentName, null, null, null, caName, templateName, true, String.valueOf(agentId));
    					message ="pki.certificate.renewal.success";
    					status ="SUCCESS";
    					renewedCertId =  (Long)resMap.get("res_id");
    					Long templateInfoId = AgentSSLDiscoveryUtil.getInstance().addMSCATemplateInfo(agentId, templateName, null, false,false, null, null);
    					logger.log(Level.INFO,"AGENT_MSCA_RENEWAL:: templateInfoId is::"+templateInfoId);
    					if(templateInfoId != null)
    					{
    						ArrayList list = new ArrayList();
    						list.add(renewedCertId);
    						AgentSSLDiscoveryUtil.getInstance().addCertMapping(list, "AGENT_TEMPLATE_ID", templateInfoId, null);
    					}
    					HashMap renewedFromDetails = new HashMap();
    					renewedFromDetails.put(certId, olderVersionId);
    					PKICertificateRenewalUtil.getInstance().setRenewedFrom(renewedFromDetails, isAutoRenewal);

    				}
    				else
    				{
    					status ="FAILURE";
    					message =(String)resMap.get("msg");
    				}
    			}
    			else
    			{
    				status ="FAILURE";
    				// The failure reason is picked from substrings in the agent's error text, and
    				// the first match wins.
    				if(renewedCert.contains("Failed Request Submit - [800706ba]"))
    				{
    					message = "java.ssl.msca.sign.certificate.failed.servernotreachable";
    				}
    				else if(renewedCert.contains("Failed Request Submit - [80070057]"))
    				{
    					message = "java.ssl.msca.sign.certificate.failed.incorrectparameter";
    				}
    				else if(renewedCert.contains("disposition = 2"))
    				{
    					message = "java.ssl.msca.sign.certificate.failed.checktemplate";
    				}
    				else
    				{
    					message = "java.ssl.msca.sign.certificate.failed";
    				} 				
    			}
    		}
    		// Removed whatever the outcome, so the key password and keystore are not held after
    		// the job is handled.
    		renewalJobIdKSInfoMap.remove(String.valueOf(jobId));

    		auditMap.put("Status", status);
    		auditMap.put("Message", message);
    		auditMap.put("reason", message);
    		AuditAPI.getInstance().populatePKIAudit(auditMap);
    		// A "System" user or an unknown login name maps to user id -999.
    		Long userId = "System".equalsIgnoreCase(userName)? Long.valueOf(-999L): UserManagementUtil.getInstance().getLoginID(userName);
    		if(userId == null)
    		{
    			userId= -999L;
    			userName ="System";
    		}
    		PKIMSCACertificateSign.updateMSCARenewalStatus(ssl.getSSLResourceId(), 3, ssl.getCertCommonName(), agentName, caName, templateDisplayName, status, String.valueOf(agentId), userId, userName);
    		if(isAutoRenewal)
    		{
    			logger.log(Level.INFO, "MSCA_RENEWAL eith agent successful..Going to start deployment for all the servers of  certId:"+ssl.getSSLResourceId()+" with renewedCertId:"+renewedCertId);
    			PKIDeployCertificate.getInstance().deployCertificateToWildcardServers(String.valueOf(ssl.getSSLResourceId()), renewedCertId != null ? (renewedCertId+""):null,null,false, true, ssl.getDnsName());
    			PKICertificateRenewalUtil.getInstance().setAutoRenewed(new Long[]{ssl.getSSLResourceId()});
    		}
    		// Shared users are moved to the new certificate only when renewal produced one.
    		if(renewedCertId != null)
    		{
    			HashMap existingVsRenewedCertId = new HashMap();
    			existingVsRenewedCertId.put(certId, renewedCertId);
    			PKICertificateSharing.getInstance().setRenewedCertIdToSharedUsers(existingVsRenewedCertId,userName);
    		}
    	}catch(Exception e) {
    		logger.log(Level.ALL, " Exception in MSCA REnewal ::"+e.getMessage());
    		e.printStackTrace();
    	}
    }
  
    /**
     * Called when an MSCA renewal job gets no reply in time. It always records FAILURE, with "NA"
     * as the CA name.
     */
    public void updateMSCARenewalTimeoutStatus(Long jobId, Long certId)
    {
    	try {
    		HashMap auditMap = new HashMap();
    		auditMap.put("operation", PKIOperations.AuditTypes.MSCA_RENEWAL);
    		String certName =  PKIClientUtil.getInstance().getSSLResourceName(certId);
    		DataObject dobj = getJobDO(jobId);
    		Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
    		Long agentId = (Long)row.get("AGENT_ID");
    		String agentName = (String)row.get("AGENT_NAME");
    		row = dobj.getFirstRow("PKI_KMPJobQueue");
    		String templateName = (String)row.get("ID1");
    		String userName = (String)row.get("USER_NAME");
    		userName = userName ==null?"System": userName;
    		auditMap.put("userName", userName);
    		auditMap.put("key_params", certName);
    		auditMap.put("reason", "java.ssl.msca.sign.certificate.failed");
    		AuditAPI.getInstance().populatePKIAudit(auditMap);
    		Long userId = "System".equalsIgnoreCase(userName)? Long.valueOf(-999L): UserManagementUtil.getInstance().getLoginID(userName);
    		if(userId == null)
    		{
    			userId= -999L;
    			userName ="System";
    		}
    		String templateDisplayName = AgentSSLDiscoveryUtil.getInstance().getMSCATemplateDisplayName(agentId, templateName);
    		PKIMSCACertificateSign.updateMSCARenewalStatus(certId, 3, certName, agentName, "NA", templateDisplayName, "FAILURE", String.valueOf(agentId), userId, userName);
    	}catch(Exception e) {
    		logger.log(Level.INFO, "AGENT_MSCA_RENEWAL:::: Oprtaion timerout audit- Error occured could not update", e);
    		e.printStackTrace();
    	}
    }
    
    /**
     * Applies sync check results from an agent to the wildcard mappings listed, comma-separated,
     * in the job's ID1.
     */
    public void updateSyncStatus(Long jobId, Long agentId, String outputString)
    {
    	try {
    		SSLDiscovery.syncStatusAgentTimerMap.remove(jobId);
    		Criteria cri = new Criteria( new Column("PKI_KMPJobQueue","JOB_ID"), jobId, QueryConstants.EQUAL);
    	    DataObject dobj = persistence.get("PKI_KMPJobQueue", cri);
    	    String mappingIdsFromJob = (String)dobj.getFirstValue("PKI_KMPJobQueue", "ID1");
    	    String boolValues = (String)dobj.getFirstValue("PKI_KMPJobQueue", "ID2");
    	    String schIdStr = (String)dobj.getFirstValue("PKI_KMPJobQueue", "ID3");
    	    String invokedBy = (String)dobj.getFirstValue("PKI_KMPJobQueue", "USER_NAME");
    	    String agentName = getAgentName(agentId);
    	    boolean isOnlyForNonSync = false;
    	    boolean toDeleteIfNonSync = false;
    	    ArrayList<HashMap> deletedAuditList = new ArrayList<HashMap>();
    	    ArrayList<HashMap> auditList = new ArrayList<HashMap>();
    	    ArrayList<Long> deleteIdsList = new ArrayList<Long>();
    	    ArrayList<Long> sslIdsList = new ArrayList<Long>();
    	    // ID2 holds "isOnlyForNonSync,toDeleteIfNonSync". Without a comma, both flags stay
    	    // false.
    	    if(boolValues != null && boolValues.contains(",")) {
    	        isOnlyForNonSync = Boolean.valueOf(boolValues.split(",")[0]);
    	        toDeleteIfNonSync = Boolean.valueOf(boolValues.split(",")[1]);
    	    }
    	    boolean isSyncStatusSchedule = schIdStr != null && !schIdStr.equalsIgnoreCase("") && !schIdStr.equals("-1")?true:false;
    	    // Every mapping id from the job is queried at once, so the loop below can read all
    	    // rows from one DataObject.
    	    Criteria wcCri = new Criteria(new Column("PKI_SSLWildcardMapping", "MAPPINGID"), mappingIdsFromJob.split(","), QueryConstants.IN);
    	    SelectQuery wildCardSQ = SSLDiscovery.getInstance().getSSLWildCardSQ();
    	    if(isOnlyForNonSync) {
    	        wcCri = wcCri.and(new Criteria(new Column("PKI_SSLWildcardMapping", "SYNC_STATUS"), "NON_SYNC", QueryConstants.EQUAL));
    	    }
    	    wildCardSQ.setCriteria(wcCri);
    	    DataObject wcDO = PKILookupUtil.getPersistence().get(wildCardSQ);
    	    
    	    // Empty output audits every mapping id in the job with -3 and updates no rows.
    	    if(outputString == null || outputString.isEmpty()) 
    	    {
    	    	logger.log(Level.INFO, "AGENT_SYNC_STATUS_UPDATE::::Empty output received..");
    	    	SSLDiscovery.getInstance().updateSyncCheckAudit(mappingIdsFromJob.split(","),-3, agentName, invokedBy);
    	    	return;
    	    }
    	    // Agent output is a series of blocks, each ending with this separator line. Each block
    	    // is a mapping id line, then a URL line, then the agent's raw output for that address.
    	    // The split limit of 3 keeps newlines inside a certificate. A block with fewer than
    	    // three lines throws, and the whole update is abandoned, including the save below.
    	    String seperator = "###############END###############\n";
    	    String[] syncCheckArr = outputString.split(seperator);
    	    for(int i =0;i<syncCheckArr.length;i++)
    	    {
    	    	String syncCheck = syncCheckArr[i];
    	    	String[] fields = syncCheck.split("\n",3);
    	    	String mappingId = fields[0];
    	    	String url = fields[1];
    	    	String output = fields[2];
    	    	Criteria mappingCri = new Criteria( new Column("PKI_SSLWildcardMapping","MAPPINGID"), mappingId, QueryConstants.EQUAL);
    	    	Row mappingRow = wcDO.getRow("PKI_SSLWildcardMapping", mappingCri);
    	    	Long sslId =  (Long)mappingRow.get("SSL_RESOURCEID");
    	    	String domain = (String)mappingRow.get("DOMAIN_NAME");
    	    	int port = (Integer)mappingRow.get("PORT");
    	    	String ip = (String)mappingRow.get("IPADDRESS");
    	    	Row coreCertRow = wcDO.getRow("PKI_SSLCoreCertData", new Criteria( new Column("PKI_SSLCoreCertData","SSL_RESOURCEID"), sslId, QueryConstants.EQUAL));
    	    	String cName = (String)coreCertRow.get("CERT_DOMAIN_NAME");
    	    	String managedSerialNumber = (String)wcDO.getValue("PKI_SSLCertificateDetails", "SERIALNUMBER", new Criteria( new Column("PKI_SSLCertificateDetails","SSL_RESOURCEID"), sslId, QueryConstants.EQUAL));

    			HashMap syncChkMap = new HashMap();
    			boolean isSuccess=false;
    			if(output!= null && output.startsWith(PKIClientUtil.certificate_Header)) 
    			{
    				X509Certificate[] certificate =PKIClientUtil.getInstance().getCertificate(output);
    				if(certificate != null && certificate.length > 0)
    				{
    					X509Certificate mainCert = certificate[0];
    					// The issuer's CN, not the subject's, is what gets stored as CommonName.
    					String commonName = SSLDiscovery.getInstance().getCommonName(mainCert.getIssuerX500Principal().getName());
    					// The serial number becomes lower-case hex; for example, 4095 becomes
    					// "fff".
    					BigInteger bi = new BigInteger(mainCert.getSerialNumber().toString());
    					String serialNumber = bi.toString(16);
    					syncChkMap.put("CommonName", commonName);
    					syncChkMap.put("Serial", serialNumber);	
    					isSuccess=true;
    				}
    				
    			}
    			else
    			{
    				logger.log(Level.INFO, "AGENT_SYNC_STATUS_UPDATE:::: output for:: mappingId:"+mappingId+" for addr:"+url+" is::"+output);	
    			} 				
    			syncChkMap.put("isSuccess", isSuccess);
    			Row updatedRow = SSLDiscovery.getInstance().updateSyncDetailsInRow(mappingRow, managedSerialNumber, syncChkMap, "System");
    	    	boolean is_nonsync = "NON_SYNC".equals(updatedRow.get("SYNC_STATUS"));
    	    	// Non-synced rows marked for deletion are left unchanged in wcDO rather than
    	    	// updated, and are then deleted in bulk.
    	    	if(toDeleteIfNonSync && is_nonsync) {
    	    		HashMap deleteAuditMap = SSLDiscovery.getInstance().getDeleteDeloyedServerAuditMap(url, true, "System");
    	    		deletedAuditList.add(deleteAuditMap);
    	    		deleteIdsList.add(Long.valueOf(mappingId));
    	    		sslIdsList.add(sslId);
    	    	}
    	    	else {
    	    		wcDO.updateRow(updatedRow);
    	    	}
    	    	HashMap agentAuditMap = SSLDiscovery.getInstance().getSyncStatusCheckWithAgentAuditMap(cName, "https://"+ domain+ ":" + port, agentName, isSuccess? 3:4, invokedBy);
    	    	auditList.add(agentAuditMap);
    	    }
    		// All surviving rows are saved in one update after the loop. Deletion of non-synced
    		// mappings runs only after this save.
    		persistence.update(wcDO);
    		if(toDeleteIfNonSync && !deletedAuditList.isEmpty()) {
    			SSLDiscovery.getInstance().deleteNonSyncMappingId(deleteIdsList, sslIdsList,deletedAuditList);
    		}	
    		AuditAPI.getInstance().populateBulkPKIAudit(auditList);
    	    logger.log(Level.INFO, "Updated the SyncResults for"+mappingIdsFromJob);
    	    
    	}
        catch(Exception ex) {
            logger.log(Level.INFO, "Exception in updating received result ", ex);
        }
    }
 
}
