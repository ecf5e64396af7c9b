/*
 * Coordinates remote certificate agents from the server side. It registers and authenticates
 * agents, queues jobs for them in PKI_KMPJobQueue, answers each poll with one instruction, serves
 * the certificate, key, keystore or CSR bytes a job asks for, and records the results agents
 * report back. A job row is inserted by addAgentJob, handed out oldest first and marked pulled by
 * getJobsFromQueue, and closed by setJobStatus. Many getJobs branches also start a java.util.Timer
 * that handles the job if no reply arrives; the timer is parked in a shared static map that the
 * matching result handler removes. Linux hosts without an installed agent are reached over SSH/SCP
 * with credentials stored on the agent row, and credentials of several DNS providers are stored,
 * each keyed by its own identifying fields. Reads mostly go through the static persistence field
 * and writes through PKILookupUtil.
 */
package com.calvodex.pki.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.calvodex.pki.api.impl.AuditAPI;
import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.letsencrypt.LetsEncryptImpl;
import com.calvodex.pki.security.PKISecurityImpl;
import com.calvodex.pki.security.PKISecurityUtil;
import com.calvodex.pki.ssh.util.SSHConnectionUtil;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshSession;
import com.sshtools.scp.ScpClient;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;
import com.adventnet.ds.query.SelectQuery;
import com.calvodex.pki.acme.ACMEIntegration;
import com.calvodex.pki.api.ApiRequestParams;
import com.calvodex.pki.report.PKIReports;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.client.PassTrixFilter;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import com.adventnet.i18n.I18N;
import com.calvodex.pki.agent.ssl.discovery.AgentJobsTimerTask;
import com.calvodex.pki.agent.ssl.discovery.AgentSSLDiscovery;
import com.calvodex.pki.agent.ssl.discovery.AgentSSLDiscoveryUtil;
import com.calvodex.pki.agent.ssl.discovery.AgentWindowsFsSSLDiscovery;
import com.calvodex.pki.discovery.SSLDiscovery;
import com.calvodex.pki.schedule.ScheduleAudit;
import com.calvodex.pki.ssl.PKIAgentSSLDeploymentParams;
import com.calvodex.pki.ssl.PKICertificateRediscoveryUtil;
import com.calvodex.pki.ssl.PKIMSCACertificateSign;
import java.util.List;
import java.util.Timer;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.SortColumn;
import com.calvodex.pki.api.PKIApiAuthentication;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.ServletOutputStream;
import org.apache.commons.lang.StringUtils;
import com.calvodex.pki.CreateCert.GenerateCSR;
import com.calvodex.pki.CreateCert.PKICreateCert;
import com.calvodex.pki.importusers.PasswordGenerator;
import com.calvodex.pki.ssl.PKICertificateRenewalUtil;
import com.calvodex.pki.ssl.impl.ExistingSSL;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.IOUtils;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataAccessException;
import com.calvodex.pki.ssl.PKIDeployCertificate;
import com.calvodex.pki.ssl.PKIKeyStoreConversionUtil;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.net.InetAddress;
import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.x509.AlgorithmId;
import com.calvodex.pki.ssl.IISBindingInfo;
import com.calvodex.pki.ssl.PKISSLDeploymentParams;
import com.calvodex.pki.admin.usermgmt.UserManagementUtil;
import com.calvodex.pki.api.impl.AddNewCertifiacte;
import com.calvodex.pki.api.impl.CertRequest;
import com.calvodex.pki.api.impl.InventoryAPI;
import com.calvodex.pki.discovery.PKIWinCertStoreDiscovery;
import com.calvodex.pki.ssl.PKICertificateSharing;

public class AgentUtil {

    private static Logger logger = Logger.getLogger(AgentUtil.class.getName());
    /**
     * Shared persistence handle, set once by the static initializer below; most reads in the class
     * go through it, so if that lookup fails it stays null and those reads fail when called.
     */
    private static Persistence persistence=null;
    /**
     * While this is null, getInstance builds a fresh AgentUtil on each call; the class keeps no
     * per-instance state of its own, so separate instances behave the same.
     */
    public static AgentUtil inst = null;
    /**
     * Values of the job table's STATUS column: getJobsFromQueue only picks up rows whose status is
     * new and marks them pulled, and setJobComplete writes completed.
     */
    public static String jobStatus_NEW="new";
    public static String jobStatus_PULLED="pulled";
    public static String jobStatus_COMPLETED="completed";
    public static String jobStatus_TimedOut="timedout";
    /**
     * Results returned by AuthAgent; OLD_AGENT means the agent's row matched but has no AUTH_TOKEN
     * stored yet.
     */
    public static String agentAuthentication_Success="AUTHENTICATED";
    public static String agentAuthentication_Fail="AUTHENTICATION_FAILED";
    public static String agentAuthentication_old="OLD_AGENT";
    /**
     * These are I18N message keys rather than text; updateAgentPingStatusTable resolves whatever
     * key it receives through I18N.getMsg before storing it as the agent's last message.
     */
    public static String agentStatusMsg_ADDED="pki.agentstatus.add";
    public static String agentStatusMsg_AUTHFAILURE="pki.agentstatus.authfail";
    public static String agentStatusMsg_AUTHSUCCESS="pki.agentstatus.authsuccess";
    public static String agentStatusMsg_JOBFETCHED="pki.agentstatus.jobfetch";
    public static String agentStatusMsg_JOBCOMPLETED="pki.agentstatus.jobcompleted";
    public static String agentStatusMsg_SSL_DEPLOYMENT="pki.agentstatus.sslDeployed";
    public static String agentStatusMsg_SSL_DEPLOYMENT_AUDIT="pki.agentstatus.sslDeployAudit";
    public static String agentStatusMsg_IISBINDING_AUDIT="pki.agentstatus.iisbindAudit";
    public static String agentStatusMsg_KEYSTOREFETCH="pki.agentstatus.keystorefetch";
    public static String agentStatusMsg_STORESLIST_RECEIVED="pki.agentstatus.storelistreceive";
    public static String agentStatusMsg_TEMPLATESLIST_RECEIVED="pki.agentstatus.templatelistreceive";
    public static String agentStatusMsg_RESPONSE_DomainSSLDiscovery="pki.agentstatus.domainssldiscovery.response";
    public static String agentStatusMsg_RESPONSE_StoreSSLDiscovery="pki.agentstatus.storessldiscovery.response";
    public static String agentStatusMsg_RESPONSE_MSCASSLDiscovery="pki.agentstatus.mscassldiscovery.response";
    public static String agentStatusMsg_RESPONSE_WindowsFSSSLDiscovery="pki.agentstatus.winpathssldiscovery.response";
    public static String agentStatusMsg_FILESLIST_RECEIVED="pki.agentStatus.filesList.received";
    public static String agentStatusMsg_SyncStatus_RECEIVED="pki.agentStatus.syncstatus.received";
    /**
     * Keystore and password generated for a new-key MSCA renewal, keyed by the job id as a string.
     * fetchSigningKeyStore puts the entry when it sends the CSR, and updateMSCARenewalStatus reads
     * it to pair the signed certificate with its private key and then removes it.
     */
    public static HashMap<String,HashMap> renewalJobIdKSInfoMap = new HashMap<String,HashMap>();
      

    static {
        // Resolved once at class load; a failure is only logged, leaving the field null for every
        // later call.
        try {
            persistence = PKILookupUtil.getPersistence();
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception Initializing persistence");
        }
    }
    
       
    public static AgentUtil getInstance()
    {
        // inst is never assigned in this class, so this branch runs on every call and returns a
        // new object.
        if(inst==null){
            return new AgentUtil();
        }
        return inst;
    }
    

    /**
     * Registers an agent whose install key installAgent has already validated, answering on out
     * with a JSON object carrying a new auth token, with ALREADY_AVAILABLE, or with Failed. An
     * existing row is matched by IP address or by agent name. No match and no reinstall flag
     * inserts a new row; the reinstall flag rotates the token on the matched row; a match without
     * the flag is refused with -1. The install key is revoked on both success paths, so one key
     * registers one agent.
     */
    public Long AddAgent(String agentName,String ipAddress,String userName,String osType,Long installKeyId,boolean isReInstall,String versionNo,String agentPath, int schInterval,PrintWriter out)
    {
       try{
            Criteria cri =  new Criteria(new Column("PKI_KMPAgentsInfo", "IPADDRESS"),ipAddress,QueryConstants.EQUAL).or(new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_NAME"),agentName,QueryConstants.EQUAL));
            DataObject dobj = PKILookupUtil.getPersistence().get("PKI_KMPAgentsInfo",cri);
            Timestamp timestamp = new Timestamp(new Date().getTime());
             
            if(dobj.isEmpty()&& !isReInstall )//first time agent creation
            {
                 
                 Row row = new Row("PKI_KMPAgentsInfo");
                 row.set("AGENT_NAME", agentName);
                 row.set("IPADDRESS", ipAddress);
                 row.set("USER_NAME", userName);
                 row.set("OSTYPE",osType);
                 row.set("TIME", timestamp);
                 // Login name and password stay empty for installed agents; only AddLinuxAgent
                 // fills them, for SSH access to agentless Linux hosts.
                 row.set("LOGINNAME", "");
                 row.set("PASSWORD", "");
                 row.set("VERSION", versionNo);
                 row.set("AGENT_PATH", agentPath);
                 row.set("SCHEDULE_INTERVAL", schInterval);
            
                 // BigInteger(64, random) gives a value from 0 to 2^64-1, and toString(16) renders
                 // it as up to 16 lowercase hex digits, fewer when the top bits happen to be zero.
                 String authToken = new BigInteger(64, PKIClientUtil.pki_SECURE_RANDOM).toString(16);
                 row.set("AUTH_TOKEN", authToken);
                 
                 dobj=new WritableDataObject();
                 dobj.addRow(row);
                 PKILookupUtil.getPersistence().update(dobj); 
                 JSONObject jsonObj=new JSONObject(); 
                 jsonObj.put("authToken",authToken);//auth Token
                 out.println(jsonObj.toString());
                 // AGENT_ID is read from the same data object after update has run, where the
                 // generated key of the new row is available.
                 Long agentId = (Long) dobj.getFirstValue("PKI_KMPAgentsInfo", "AGENT_ID");
                 logger.log(Level.INFO, "Agent " + agentName + " ( " + ipAddress + " ) added with agentId=" + agentId);        
                 revokeInstallKey(installKeyId);
                 
                 return agentId;  //New Agent will be created for first time.
            }
            
            // Reached when a row matched, or when a reinstall was requested.
            Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
            // A reinstall keeps the agent id, IP and name but issues a new token, so the token the
            // agent held before stops matching in AuthAgent.
            if(isReInstall)
            {
                
                    Long agentId = (Long)row.get("AGENT_ID");
                    String authToken = new BigInteger(64, PKIClientUtil.pki_SECURE_RANDOM).toString(16);
                    row.set("AUTH_TOKEN", authToken);
                    row.set("VERSION", versionNo);
                    row.set("USER_NAME", userName);
                    row.set("AGENT_PATH", agentPath);
                    row.set("SCHEDULE_INTERVAL", schInterval);
                    dobj.updateRow(row);
                    PKILookupUtil.getPersistence().update(dobj); 
                    logger.log(Level.INFO, "Agent " + agentName + " ( " + ipAddress + " )  updated with authToken");        
                    revokeInstallKey(installKeyId);
                    JSONObject jsonObj=new JSONObject(); 
                    jsonObj.put("authToken",authToken);//auth Token
                    out.println(jsonObj.toString());
                    return agentId;
            }
             // A known agent without the reinstall flag is refused; -1 is also the value
             // updateAgentPingStatusTable ignores as no agent.
             logger.log(Level.INFO, "Agent " + agentName + " ( " + ipAddress + " )  already available.Cannot install again. Try Reinstall with new installkey");              
             out.println("ALREADY_AVAILABLE");
             return -1L;
        }catch(Exception ex)
        {
            // Any failure, including a failed insert or update, answers Failed on the stream and
            // returns -1.
            logger.log(Level.INFO, "Exception in AgentUtil AddAgent:",ex);              
            ex.printStackTrace();
            out.println("Failed");
            return -1L;
        }
      
    }

    /**
     * Checks an agent's token. Returns AUTHENTICATED when a row matched by IP or name, and by
     * user, carries this token; OLD_AGENT when such a row exists but its token is null;
     * AUTHENTICATION_FAILED for an unknown agent or a wrong token; SERVER_PROBLEM when any
     * exception occurs.
     */
    public String AuthAgent(String agentName,String ipAddress,String userName,String authToken){
        try{
               String agentIdStr=getAgentId(ipAddress,agentName);
               if(agentIdStr==null){
                   logger.log(Level.INFO, "WARNING:: UNKNOWN AGENT Call from ip:"+ipAddress);      
                   return AgentUtil.agentAuthentication_Fail;
               }
               
               // A null user name is replaced by the USER_NAME stored for the agent, so the user
               // filter below then matches the agent's own row.
               userName=(userName==null)?AgentUtil.getInstance().getAgentColumnVal(Long.valueOf(agentIdStr),"USER_NAME"):userName;
               
               Criteria cri =  new Criteria(new Column("PKI_KMPAgentsInfo", "IPADDRESS"),ipAddress,QueryConstants.EQUAL).or(new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_NAME"),agentName,QueryConstants.EQUAL));
               // Combined filter: (IPADDRESS = ip OR AGENT_NAME = name) AND USER_NAME = userName.
               cri=cri.and(new Criteria(new Column("PKI_KMPAgentsInfo", "USER_NAME"),userName,QueryConstants.EQUAL));
               DataObject dobj = PKILookupUtil.getPersistence().get("PKI_KMPAgentsInfo",cri);
               
               Criteria authCri =  new Criteria(new Column("PKI_KMPAgentsInfo", "AUTH_TOKEN"),authToken,QueryConstants.EQUAL);
               // The token comparison runs in memory over the rows fetched above rather than in
               // the query.
               String responseStr= (dobj.getRow("PKI_KMPAgentsInfo",authCri)==null)?AgentUtil.agentAuthentication_Fail:AgentUtil.agentAuthentication_Success;
               
               if(AgentUtil.agentAuthentication_Fail.equalsIgnoreCase(responseStr))
               {
                  // Second chance for rows whose token column is null: these report OLD_AGENT
                  // instead of a plain failure.
                  Criteria nullCri =  new Criteria(new Column("PKI_KMPAgentsInfo", "AUTH_TOKEN"),null,QueryConstants.EQUAL);
                  responseStr= (dobj.getRow("PKI_KMPAgentsInfo",nullCri)==null)?AgentUtil.agentAuthentication_Fail:AgentUtil.agentAuthentication_old;
                    
                  logger.log(Level.INFO,"Auth REsponse is:"+responseStr +"  for agentName="+agentName+ " and username="+userName);        
               }          
            
               return responseStr;
            }catch(Exception e){
                logger.log(Level.INFO," Agent Authentication Error:: "+e);  
                return "SERVER_PROBLEM";
            }
      }

    
    
   /**
    * Places an ACME HTTP-01 challenge file on a Linux host over SSH: creates
    * .well-known/acme-challenge under the domain's web root, writes the challenge content to a
    * local file, copies it with SCP and deletes the local copy. Returns true only when that whole
    * path completes; connection or authentication failures, a rejected command, and exceptions
    * give false. An audit entry carrying the outcome reason and domain::server::ACME-server key is
    * written after the try block.
    */
   public boolean pushChallengeFile(String challengeId,String agentId,String userName) throws Exception{
        boolean status = false;
        FileOutputStream fileout = null;
        HashMap auditMap = new HashMap();
        auditMap.put("userName", userName);
        String key_params ="";
        String reason = "acmeca.pushchallengefile.fail";
        PKIOperations.AuditTypes operation = PKIOperations.AuditTypes.LETSENCRYPT_PUSHCHALLLENGE_FILE;
        // Temporary name handed to the SCP client; the finally block deletes it whatever the
        // outcome.
        String scptemp = SSHConnectionUtil.getFileNameForSCP("");
        try{
            HashMap<String,String> challenge = LetsEncryptImpl.getInstance().parsedChallengeForAgent(challengeId);
            String domain = challenge.get("domain");
            String filename = challenge.get("token");
            String content = challenge.get("challengeContent");
            long acmeServerId = Long.parseLong(challenge.get("acmeServerId"));
            String path = getWebRootPath(domain,agentId);
            // The web root passes through checkMatchesRCEPatternLinux before being placed in the
            // command; -p makes the call succeed when the folders already exist.
            String directory = "mkdir -p "+PKISecurityImpl.checkMatchesRCEPatternLinux(path)+"/.well-known/acme-challenge";
            ArrayList credentialList = getAgentCredentialList(agentId);
            // getAgentCredentialList always returns exactly one entry, whose serverName and port
            // also serve as the SSH target.
            HashMap map = (HashMap) credentialList.get(0);
            String serverName = map.get("serverName").toString();
            int port = Integer.parseInt(map.get("port").toString());
            key_params = domain+"::"+serverName+"::"+LetsEncryptImpl.getInstance().getACMEServerName(acmeServerId);
            SshClient ssh = SSHConnectionUtil.getInstance().getSSHClientWithAuthentication(serverName, port, credentialList, false);
            if (ssh.isAuthenticated()&& ssh.isConnected()) {
                logger.log(Level.INFO, "Authentication completed for :" + serverName);
                SshSession session = ssh.openSessionChannel();
                logger.log(Level.INFO, "Comand Execution at a time of pushChallengeFile :" + directory);
                // The command is sent only when it contains none of < > ' " & | % $ ; or :, so a
                // web root holding any of these, such as a drive-letter path, leaves status false
                // with the default failure reason.
                if (!directory.contains("<") && !directory.contains(">") && !directory.contains("'") && !directory.contains("\"") && !directory.contains("&") && !directory.contains("|") && !directory.contains("%") && !directory.contains("$") && !directory.contains(";") && !directory.contains(":")) {
                    session.executeCommand(directory);
                    // The file is staged under the server's Reports folder and named after the
                    // challenge token before the copy.
                    File fileHome = new File(PKIServerUtil.server_home + PKIServerUtil.FS + "Reports");
                    if (!fileHome.exists()) {
                        fileHome.mkdirs();
                    }
                    String fileName = fileHome.getAbsolutePath() + PKIServerUtil.FS + filename;
                    File file = new File(fileName);
                    fileout = PKISecurityUtil.getFileOutputStream_PKISecured(file, false);
                    // A trailing newline is appended to the content before it is written.
                    content = content + "\n";
                    byte[] contentInBytes = content.getBytes();
                    fileout.write(contentInBytes);
                    fileout.close();
                    InputStream is = new FileInputStream(file);
                    ScpClient scp = new ScpClient(ssh);
                    // Remote target is <webroot>/.well-known/acme-challenge/<token>, with both
                    // variable parts passed through checkMatchesRCEPatternLinux.
                    scp.put(is, file.length(), scptemp, PKISecurityImpl.checkMatchesRCEPatternLinux(path) + "/.well-known/acme-challenge/" + PKISecurityImpl.checkMatchesRCEPatternLinux(filename));
                    file.delete();
                    session.close();
                    ssh.disconnect();
                    reason = "acmeca.pushchallengefile.success";
                    status = true;
                } else {
                    logger.log(Level.INFO, "PUSH_CHALLANGE_FILE::: INSECURED COMMAND EXECUTION.. Change the directoryname");
                }
            } else {
                // A dropped connection takes precedence as the reason; otherwise the client is
                // connected but not authenticated.
                if (!ssh.isConnected()) {
                    reason = "acmeca.pushchallengefile.connectionfail";
                } else {
                    reason = "acmeca.pushchallengefile.authenticationfail";
                }
                status = false;
            }
        }catch(Exception ex){
            logger.log(Level.INFO, "Exception in AgentUtil pushChallengeFIle:"+ex.getMessage());              
            ex.printStackTrace();
            status = false;
        }
        finally{
            // Closed again here in case writing failed midway; closing an already closed
            // FileOutputStream has no effect.
            if(fileout!=null) fileout.close();
            PKIServerUtil.deleteFileIfExists(scptemp);
        }
        auditMap.put("reason", reason);
        auditMap.put("key_params", key_params);
        auditMap.put("operation", operation);
        AuditAPI.getInstance().populatePKIAudit(auditMap);
        return status;
    }



    /**
     * Copies the issued ACME certificate material for request req_id to a Linux host with password
     * SSH login. The request is read with the logged-in user's criteria (admins excepted), so
     * another user's request yields no row and the push fails in the catch. A file name of "no"
     * skips that file, and the certificate name also governs the full-chain file. The outcome goes
     * to both the audit and the deployment report, with status FAILURE unless every step ran.
     */
    public void pushCertificateFile(String domain,String serverName, String loginName, String password, int port, String userName, String req_id, String certPath, String certFileName,String keyFileName, String storeFileName,String fullChainFileName) throws Exception
    {
        HashMap auditMap = new HashMap();
        HashMap deployMap = new HashMap();
        deployMap.put("commonName", domain);
        deployMap.put("cert_id", -1L);
        deployMap.put("cert_owner_id", -1L);
        deployMap.put("serverName", serverName);
        deployMap.put("loginName",loginName);
        deployMap.put("path",certPath);
        auditMap.put("userName", userName);
        deployMap.put("depType","Linux");
        deployMap.put("userName", userName);
        deployMap.put("port", port);
        String key_params = "";
        
        String status = "FAILURE";
        String reason = "acmeca.pushcertificatefile.fail";
        PKIOperations.AuditTypes operation = PKIOperations.AuditTypes.LETSENCRYPT_PUSHCERTIFICATE_FILE;
        try
        {
            Criteria criteria = new Criteria(new Column("PKI_LetsEncryptRequests", "REQUEST_ID"), req_id, 0);
            criteria = AuditAPI.getInstance().getLoggedInUserCriteriaForPMP_KMPExceptAdmin(criteria, new Column("PKI_LetsEncryptRequests", "REQUESTER_ID"));
            SelectQuery query = ACMEIntegration.getInstance().getRequestServerMappingQuery();
            query.setCriteria(criteria);
            DataObject dobj = PKILookupUtil.getPersistence().get(query);
            Row row = dobj.getFirstRow("PKI_LetsEncryptRequests");
            // Keystore, certificate and key columns are stored encrypted and are decrypted before
            // transfer.
            InputStream keystorestream = PKIServerUtil.decryptInputStream((InputStream)row.get("KEYSTORE_CONTENT"));
            String certContent = PKIServerUtil.decryptkey(row.get("CERTIFICATE"));
            InputStream certStream = new ByteArrayInputStream(certContent.getBytes());
            String keyContent = PKIServerUtil.decryptkey(row.get("KEY_CONTENT"));
            InputStream keyStream = new ByteArrayInputStream(keyContent.getBytes());
            String interId =  row.get("INTERMEDIATE_ID").toString();
            String interCert = LetsEncryptImpl.getInstance().getIntermediateCertificate(interId);
            // The full chain is the leaf PEM text directly followed by the intermediate PEM text,
            // with no separator added between them.
            String fullChain = certContent+interCert;
            InputStream chainStream = new ByteArrayInputStream(fullChain.getBytes());
            long acmeServerId = (Long)dobj.getFirstValue("PKI_ACME_SERVER_REQUEST_MAPPPING", "ACME_SERVER_ID");
            // Audit key parameters have the form domain::server::ACME server name.
            key_params = domain +"::"+serverName+"::"+ACMEIntegration.getInstance().getACMEServerNameFromServerId(acmeServerId);
            ArrayList credentialList = new ArrayList();
            HashMap hashmap = new HashMap();
            hashmap.put("userName",loginName);
            hashmap.put("password",password);
            hashmap.put("isKey",false);
            credentialList.add(hashmap);
            SshClient ssh = SSHConnectionUtil.getInstance().getSSHClientWithAuthentication(serverName, port, credentialList, false);
            if(ssh.isAuthenticated() && ssh.isConnected())
            {
                logger.log(java.util.logging.Level.INFO,"Authentication completed for :"+serverName);
                ScpClient scp = new ScpClient(ssh);
                SshSession session = ssh.openSessionChannel();
                // Five two-digit fields, month_day_hour_minute_second, with no year.
                SimpleDateFormat df = new SimpleDateFormat("MM_dd_HH_mm_ss");
                String date = df.format(new Date());
                // The stamp is prefixed with the domain, and the folder name below adds the domain
                // again, so /etc/ssl with domain a.com gives /etc/ssl/a.com_a.com_<stamp>.
                date = domain+"_"+date;
                // A per-push subfolder is used only when the system property
                // lets.pushcertificate.folder equals yes.
                if(System.getProperty("lets.pushcertificate.folder").equals("yes"))
                {
                    certPath = certPath + "/"+domain+"_"+date;
                }
                // Plain mkdir without -p; its outcome is not inspected before the files are
                // copied.
                String command = "mkdir "+ PKISecurityImpl.checkMatchesRCEPatternLinux(certPath);
                session.executeCommand(command);
                if(!certFileName.equals("no"))
                {
                    // available() on a ByteArrayInputStream is its full remaining length, so it
                    // serves as the exact transfer size for the certificate, chain and key
                    // streams.
                    SSHConnectionUtil.getInstance().deployFileToRemoteUser(scp, certStream.available(), certStream,certPath+"/"+certFileName);
                    SSHConnectionUtil.getInstance().deployFileToRemoteUser(scp, chainStream.available(), chainStream,certPath+"/"+fullChainFileName);
                }
                if(!keyFileName.equals("no"))
                {
                    SSHConnectionUtil.getInstance().deployFileToRemoteUser(scp, keyStream.available(), keyStream,certPath+"/"+keyFileName);
                }
                if(!storeFileName.equals("no"))
                {
                    SSHConnectionUtil.getInstance().deployFileToRemoteUser(scp, keystorestream.available(), keystorestream,certPath+"/"+storeFileName);
                }
                status = "SUCCESS";
                reason = "acmeca.pushcetificatefile.success";
            }
            else
            {
                // The order is the reverse of pushChallengeFile: a client that is not
                // authenticated is reported as an authentication failure first.
                if(!ssh.isAuthenticated())
                {
                    reason = "acmeca.pushcertificatefile.authenticationfail";
                    logger.log(java.util.logging.Level.INFO,"Authentication failed for:"+serverName);
                }
                else
                {
                    reason = "acmeca.pushcertificatefile.connectionfail";
                    logger.log(java.util.logging.Level.INFO,"Connection failed for:"+serverName);
                }
            }
        }
        catch(Exception ex)
        {
            logger.log(java.util.logging.Level.INFO,"Exception in AgentUtil pushCertificateFile:"+ex.getMessage());
            ex.printStackTrace();
        }
        deployMap.put("reason",reason);
        deployMap.put("status",status);
        deployMap.put("key_params",key_params);
        auditMap.put("reason", reason);
        auditMap.put("key_params",key_params);
        auditMap.put("operation", operation);
        AuditAPI.getInstance().populatePKIAudit(auditMap);
        PKIReports.getInstance().populateCertDeploymentReport(deployMap);
    }

    /**
     * Builds the one-element credential list the SSH helper expects, from the agent row:
     * LOGINNAME, decrypted PASSWORD, AGENT_NAME as the host, PORT, and isKey false for password
     * login. pushChallengeFile uses this list both to connect and to find the target host.
     */
    public ArrayList getAgentCredentialList(String agentId) throws Exception
    {
        ArrayList list = new ArrayList();
        Criteria criteria = new Criteria(new Column("PKI_KMPAgentsInfo","AGENT_ID"),agentId,0);
        DataObject dobj = PKILookupUtil.getPersistence().get("PKI_KMPAgentsInfo",criteria);
        Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
        HashMap map = new HashMap();
        map.put("userName",row.get("LOGINNAME"));
        map.put("password",PKIServerUtil.decryptPassword(row.get("PASSWORD").toString()));
        map.put("serverName",row.get("AGENT_NAME"));
        map.put("port",row.get("PORT"));
        map.put("isKey",false);
        list.add(map);
        return list;

    }



    /**
     * Dispatches on the provider key azure, cloudflare, route53, rfc2136, godaddy or cloudns to
     * the matching save method and returns the stored row's DNS_ID as text; any other key stores
     * nothing and returns null.
     */
    public String saveDNSServer(ApiRequestParams params, String dns_server) throws Exception
    {
        String dns_id = null;
        if(dns_server.equals("azure"))
        {
            dns_id = this.saveAzureDNS(params);
        }
        else if(dns_server.equals("cloudflare"))
        {
            dns_id = this.saveCloudflareDNS(params);
        }
        else if(dns_server.equals("route53"))
        {
            dns_id = this.saveRoute53DNS(params);
        }
        else if(dns_server.equals("rfc2136"))
        {
            dns_id = this.saveRFC2136DNS(params);
        }
        else if(dns_server.equals("godaddy"))
        {
            dns_id = this.saveGoDaddyDNS(params);
        }
        else if(dns_server.equals("cloudns"))
        {
            dns_id = this.saveClouDNS(params);
        }
        return dns_id;
    }
    
    /**
     * Upserts a record matched on both label and auth key, so changing either one inserts a new
     * row instead of updating the old one. DNS_ID is read from the row after update, so a new row
     * returns its generated id.
     */
    public String saveClouDNS(ApiRequestParams params) throws Exception
    {
        String dns_id = null;
        String label = params.request.getParameter("cloudns_label");
        String auth = params.request.getParameter("cloudns_auth");
        String password = params.request.getParameter("cloudns_password");
        Criteria criteria = new Criteria(new Column("PKI_CLOUDNSINFO","LABEL"),label,0);
        criteria = criteria.and(new Criteria(new Column("PKI_CLOUDNSINFO","KEY"),auth,0));
        DataObject dobj = PKILookupUtil.getPersistence().get("PKI_CLOUDNSINFO",criteria);
        Row row = null;
        if(!dobj.isEmpty())
        {
            row = dobj.getFirstRow("PKI_CLOUDNSINFO");
            row.set("LABEL",label);
            row.set("KEY",auth);
            row.set("SECRET",password);
            dobj.updateRow(row);
        }
        else
        {
            dobj = new WritableDataObject();
            row = new Row("PKI_CLOUDNSINFO");
            row.set("LABEL",label);
            row.set("KEY",auth);
            row.set("SECRET",password);
            dobj.addRow(row);
        }
        PKILookupUtil.getPersistence().update(dobj);
        dns_id = row.get("DNS_ID").toString();
            return dns_id;
    }
    
    /**
     * Upserts a dynamic-update record. The match always uses the key name, adds the DNS IP only
     * when one is given, and handles the zone as commented below; for example key k1 with no IP
     * and no zone matches any k1 row whose zone is empty or null, whatever its IP. The key content
     * is stored encrypted, and the found row is then overwritten with every submitted value.
     */
    public String saveRFC2136DNS(ApiRequestParams params) throws Exception
    {
        String dns_id = null;
        String dns_ip = params.request.getParameter("rfc2136_dns");
        String key_name = params.request.getParameter("rfc2136_keyname");
        String zone_name = params.request.getParameter("rfc2136_zonename");
        String key_content = params.request.getParameter("rfc2136_keycontent");
        String key_alg = params.request.getParameter("rfc2136_algorithm");
        Criteria criteria = new Criteria(new Column("PKI_RFC2136UPDATEINFO","KEY_NAME"),key_name,0);
        if(dns_ip != null && !dns_ip.equals(""))
        {
            criteria = criteria.and(new Criteria(new Column("PKI_RFC2136UPDATEINFO","DNS_IP"),dns_ip,0));
        }
        
        if(zone_name != null && !zone_name.equals(""))
        {
            criteria = criteria.and(new Criteria(new Column("PKI_RFC2136UPDATEINFO","ZONE_NAME"),zone_name,0));
        }
        else
        {
            // No zone given: match rows whose zone is empty or unset
            Criteria zoneCriteria = new Criteria(new Column("PKI_RFC2136UPDATEINFO","ZONE_NAME"),"",0);
            zoneCriteria = zoneCriteria.or(new Criteria(new Column("PKI_RFC2136UPDATEINFO","ZONE_NAME"),null,0));
            criteria = criteria.and(zoneCriteria);
        }
        DataObject dobj = PKILookupUtil.getPersistence().get("PKI_RFC2136UPDATEINFO",criteria);
        Row row = null;
        if(!dobj.isEmpty())
        {
            row = dobj.getFirstRow("PKI_RFC2136UPDATEINFO");
            row.set("DNS_IP",dns_ip);
            row.set("KEY_NAME",key_name);
            row.set("KEY_FILE",PKIServerUtil.getEncryptedKeyStream(key_content));
            row.set("ALGORITHM",key_alg);
            row.set("ZONE_NAME",zone_name);
            dobj.updateRow(row);
        }
        else
        {
            dobj = new WritableDataObject();
            row = new Row("PKI_RFC2136UPDATEINFO");
            row.set("DNS_IP",dns_ip);
            row.set("KEY_NAME",key_name);
            row.set("KEY_FILE",PKIServerUtil.getEncryptedKeyStream(key_content));
            row.set("ALGORITHM",key_alg);
            row.set("ZONE_NAME",zone_name);
            dobj.addRow(row);
        }
        PKILookupUtil.getPersistence().update(dobj);
        dns_id = row.get("DNS_ID").toString();
        return dns_id;
    }
    
    /**
     * Upserts by API key alone: an existing key has its secret replaced, otherwise a new row is
     * inserted. The lookup reads through the shared field and the write goes through
     * PKILookupUtil.
     */
    public String saveGoDaddyDNS(ApiRequestParams params) throws Exception
    {
        String dns_id = null;
        String key = params.request.getParameter("godaddy_key");
        String secret = params.request.getParameter("godaddy_secret");
        Criteria criteria = new Criteria(new Column("PKI_GODADDYDNSINFO","KEY"),key,0);
        DataObject dobj = persistence.get("PKI_GODADDYDNSINFO",criteria);
        if(!dobj.isEmpty())
        {
            Row row = dobj.getFirstRow("PKI_GODADDYDNSINFO");
            row.set("SECRET",secret);
            dns_id = row.get("DNS_ID").toString();
            dobj.updateRow(row);
            PKILookupUtil.getPersistence().update(dobj);
        }
        else
        {
            dobj = new WritableDataObject();
            Row row = new Row("PKI_GODADDYDNSINFO");
            row.set("KEY", key);
            row.set("SECRET", secret);
            dobj.addRow(row);
            PKILookupUtil.getPersistence().update(dobj);
            dns_id = row.get("DNS_ID").toString();
        }
        return dns_id;
    }
    
    /**
     * Same upsert pattern as saveGoDaddyDNS on its own table, matched by access key only, so a
     * second secret for the same key replaces the first.
     */
    public String saveRoute53DNS(ApiRequestParams params) throws Exception
    {
        String dns_id = null;
        String key = params.request.getParameter("route53_key");
        String secret = params.request.getParameter("route53_secret");
        Criteria criteria = new Criteria(new Column("PKI_ROUTE53DNSINFO","KEY"),key,0);
        DataObject dobj = persistence.get("PKI_ROUTE53DNSINFO",criteria);
        if(!dobj.isEmpty())
        {
            Row row = dobj.getFirstRow("PKI_ROUTE53DNSINFO");
            row.set("SECRET",secret);
            dns_id = row.get("DNS_ID").toString();
            dobj.updateRow(row);
            PKILookupUtil.getPersistence().update(dobj);
        }
        else
        {
            dobj = new WritableDataObject();
            Row row = new Row("PKI_ROUTE53DNSINFO");
            row.set("KEY", key);
            row.set("SECRET", secret);
            dobj.addRow(row);
            PKILookupUtil.getPersistence().update(dobj);
            dns_id = row.get("DNS_ID").toString();
        }
        return dns_id;
    }
    
    /**
     * Matched by account email only; a new auth key for the same email overwrites the stored one
     * instead of adding a row.
     */
    public String saveCloudflareDNS(ApiRequestParams params) throws Exception
    {
        String dns_id = null;
        String email = params.request.getParameter("cloudflare_email");
        String auth_key = params.request.getParameter("cloudflare_auth_key");
        Criteria criteria = new Criteria(new Column("PKI_CLOUDFLAREDNSINFO","X_AUTH_EMAIL"),email,0);
        DataObject dobj = persistence.get("PKI_CLOUDFLAREDNSINFO",criteria);
        if(!dobj.isEmpty())
        {
            Row row = dobj.getFirstRow("PKI_CLOUDFLAREDNSINFO");
            row.set("X_AUTH_KEY",auth_key);
            row.set("X_AUTH_EMAIL",email);
            dns_id = row.get("DNS_ID").toString();
            dobj.updateRow(row);
            PKILookupUtil.getPersistence().update(dobj);
        }
        else
        {
            dobj = new WritableDataObject();
            Row row = new Row("PKI_CLOUDFLAREDNSINFO");
            row.set("X_AUTH_EMAIL", email);
            row.set("X_AUTH_KEY", auth_key);
            dobj.addRow(row);
            PKILookupUtil.getPersistence().update(dobj);
            dns_id = row.get("DNS_ID").toString();
        }
        return dns_id;
    }
    
    /**
     * Without request params every field stays NA, so repeated calls of that kind keep matching
     * the same NA row. The match covers subscription, client id, secret and resource group but not
     * tenant, so a changed tenant updates the found row instead of adding one.
     */
    public String saveAzureDNS(ApiRequestParams params) throws Exception
    {
        String dns_id = null;
        String sub_id = "NA";
        String tenant_id = "NA";
        String client_id = "NA";
        String secret = "NA";
        String resource_group_name = "NA";
        if(params != null)
        {
            sub_id = params.request.getParameter("azure_subscription_id");
            tenant_id = params.request.getParameter("azure_tenant_id");
            client_id = params.request.getParameter("azure_client_id");
            secret = params.request.getParameter("azure_secret");
            resource_group_name = params.request.getParameter("azure_resource_group");
        }
        Criteria criteria = new Criteria(new Column("PKI_AZUREDNSINFO","SUBSCRIPTIONID"),sub_id,0);
        criteria = criteria.and(new Criteria(new Column("PKI_AZUREDNSINFO","CLIENTID"),client_id,0));
        criteria = criteria.and(new Criteria(new Column("PKI_AZUREDNSINFO","SECRET"),secret,0));
        criteria = criteria.and(new Criteria(new Column("PKI_AZUREDNSINFO","RESOURCEGROUPNAME"),resource_group_name,0));
        DataObject dobj = persistence.get("PKI_AZUREDNSINFO",criteria);
        if(!dobj.isEmpty())
        {
            Row row = dobj.getFirstRow("PKI_AZUREDNSINFO");
            row.set("SUBSCRIPTIONID",sub_id);
            row.set("TENANTID",tenant_id);
            row.set("CLIENTID",client_id);
            row.set("SECRET",secret);
            row.set("RESOURCEGROUPNAME",resource_group_name);
            dns_id = row.get("DNS_ID").toString();
            dobj.updateRow(row);
            PKILookupUtil.getPersistence().update(dobj);
        }
        else
        {
            dobj = new WritableDataObject();
            Row row = new Row("PKI_AZUREDNSINFO");
            row.set("SUBSCRIPTIONID", sub_id);
            row.set("TENANTID", tenant_id);
            row.set("CLIENTID", client_id);
            row.set("SECRET", secret);
            row.set("RESOURCEGROUPNAME", resource_group_name);
            dobj.addRow(row);
            PKILookupUtil.getPersistence().update(dobj);
            dns_id = row.get("DNS_ID").toString();
        }
        return dns_id;
    }

    /**
     * Registers or refreshes an agentless Linux host reached over SSH, keyed by AGENT_NAME equal
     * to the server name. A new row is typed Linux and gets the encrypted password and port; an
     * existing row keeps its OS type but has its IP address cleared to empty, its credentials
     * replaced and its port updated. Returns AGENT_ID as text.
     */
    public String AddLinuxAgent(String serverName,String loginName,String password,String userName,int port) throws Exception
    {
        String agentId = null;
        Criteria criteria = new Criteria(new Column("PKI_KMPAgentsInfo","AGENT_NAME"),serverName,0);
        DataObject dobj = PKILookupUtil.getPersistence().get("PKI_KMPAgentsInfo",criteria);
        Timestamp timestamp = new Timestamp(new Date().getTime());
        if(dobj.isEmpty())
        {
            Row row = new Row("PKI_KMPAgentsInfo");
            row.set("AGENT_NAME", serverName);
            row.set("USER_NAME", userName);
            row.set("LOGINNAME", loginName);
            row.set("PASSWORD", PKIServerUtil.encryptPassword(password).toString());
            row.set("OSTYPE", "Linux");
            row.set("TIME", timestamp);
            row.set("PORT",port);
            dobj = new WritableDataObject();
            dobj.addRow(row);
            PKILookupUtil.getPersistence().update(dobj);
            agentId = row.get("AGENT_ID").toString();
        }
        else
        {
            Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
            row.set("AGENT_NAME", serverName);
            row.set("USER_NAME", userName);
            row.set("LOGINNAME", loginName);
            row.set("PASSWORD", PKIServerUtil.encryptPassword(password));
            row.set("IPADDRESS","");
            row.set("PORT", port);
            dobj.updateRow(row);
            PKILookupUtil.getPersistence().update(dobj);
            agentId = row.get("AGENT_ID").toString();
        }
        return agentId;
    }

    /**
     * Returns the stored OSTYPE text of the agent, which getJobs callers compare against Linux and
     * Windows.
     */
    public String agentOsType(final String agentId) throws Exception {
        String osType = "";

        final Criteria criteria = new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_ID"), (Object) agentId, 0);
        final DataObject dobj = AgentUtil.persistence.get("PKI_KMPAgentsInfo", criteria);
        osType = dobj.getFirstValue("PKI_KMPAgentsInfo", "OSTYPE").toString();

        return osType;
    }

    /**
     * Lists every agent mapped to the domain as a comma-joined id string, for example rows for
     * agents 3 and 7 give "3,7"; returns null when no row matches or the lookup fails.
     */
    public String checkAgentAvailabilty(final String domain) {
        String available = null;
        try {

            final Criteria criteria = new Criteria(new Column("PKI_KMPAgentDomainMapping", "DOMAIN"), (Object) domain,
                    0);

            final DataObject dobj = AgentUtil.persistence.get("PKI_KMPAgentDomainMapping", criteria);

            if (!dobj.isEmpty()) {
                final Iterator itr = dobj.getRows("PKI_KMPAgentDomainMapping");
                while (itr.hasNext()) {
                    final Row row = (Row) itr.next();
                    final String agent = row.get("AGENT_ID").toString();
                    if (available == null) {
                        available = agent;
                    } else {
                        available = available + "," + agent;
                    }
                }
            }
        } catch (final Exception ex) {
            AgentUtil.logger.log(Level.INFO, "Exception in AgentUtil checkAgentAvailability:" + ex.getMessage());
            ex.printStackTrace();
        }

        return available;
    }

    /**
     * Web root stored for this agent and domain pair; it is the base directory of every challenge
     * path built in this class.
     */
    public String getWebRootPath(final String domain, final String agentId) throws Exception {
        String path = null;
        Criteria criteria = new Criteria(new Column("PKI_KMPAgentDomainMapping", "AGENT_ID"), (Object) agentId, 0);
        final Criteria c1 = new Criteria(new Column("PKI_KMPAgentDomainMapping", "DOMAIN"), (Object) domain, 0);
        criteria = criteria.and(c1);
        final DataObject dobj = AgentUtil.persistence.get("PKI_KMPAgentDomainMapping", criteria);
        path = dobj.getFirstValue("PKI_KMPAgentDomainMapping", "WEBROOT_PATH").toString();
        return path;
    }

    /**
     * Runnable that turns a freshly issued ACME certificate into deliveries for each agent mapping
     * of the given domains: queued fetch jobs for Windows agents and a direct SSH push for any
     * other OS type. It runs on an executor thread, so the constructor snapshots request
     * thread-local context that run restores before doing any work.
     */
    public class addFetchKeyStoreJobsThread implements Runnable {
        private String domains;
        private String req_id;
        private String userName;
        private String organizationId;
        private String isMSPUser;
        private String isMSPAdmin;
        private String sessionSSO;

        public addFetchKeyStoreJobsThread(final String domains, final String req_id, final String userName) {
            this.domains = domains;
            this.req_id = req_id;
            this.userName = userName;
            // Thread-local values are read here, on the caller's thread, because the executor
            // thread that later runs this task does not inherit them.
            if (!PKIClientUtil.isKMP && MSPUtil.isMSPEnabled) {
                this.organizationId = MSPUtil.getOrgIdFromThreadLocal();
                this.isMSPUser = PMPThreadLocal.getIsMSPUser();
                this.isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
            }
            if (!PKIClientUtil.isKMP) {
                this.sessionSSO = (String) PassTrixFilter.sessionIDSSOFromCookie.get();
            }
        }

        @Override
        public void run() {
            try {
                // Restores the captured organization, MSP flags and SSO session so the code below
                // sees the same values the request thread had.
                if (!PKIClientUtil.isKMP && MSPUtil.isMSPEnabled) {
                    PMPThreadLocal.setIsClientCall("true");
                    PMPThreadLocal.setSkipOrganizationFilter("false");
                    PMPThreadLocal.setOrganization(this.organizationId);
                    PMPThreadLocal.setIsMSPUser(this.isMSPUser);
                    PMPThreadLocal.setIsMSPAdmin(this.isMSPAdmin);
                }
                if (!PKIClientUtil.isKMP) {
                    PassTrixFilter.sessionIDSSOFromCookie.set(this.sessionSSO);
                }

                String[] d_array = null;
                // domains is comma-separated, for example "a.com,*.b.com" gives two values matched
                // against the DOMAIN column.
                d_array = this.domains.split(",");
                final SimpleDateFormat df = new SimpleDateFormat("MM_dd_HH_mm_ss");
                // One stamp for the whole run, so every default file name created in this pass
                // shares it.
                final String date = df.format(new Date());
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("PKI_KMPAgentDomainMapping"));
                queryImpl.addSelectColumn(new Column("PKI_KMPAgentDomainMapping", "*"));
                queryImpl.addSelectColumn(new Column("PKI_KMPAgentsInfo", "*"));

                queryImpl.addJoin(new Join("PKI_KMPAgentDomainMapping", "PKI_KMPAgentsInfo", new String[] { "AGENT_ID" },
                        new String[] { "AGENT_ID" }, 1));

                Criteria criteria = new Criteria(new Column("PKI_KMPAgentDomainMapping", "DOMAIN"),
                        (Object) d_array, 8);

                queryImpl.setCriteria(criteria);

                final DataObject dobj = AgentUtil.persistence.get(queryImpl);
                if (!dobj.isEmpty()) {
                    final Iterator itr = dobj.getRows("PKI_KMPAgentDomainMapping");
                    while (itr.hasNext()) {
                        final Row row = (Row) itr.next();
                        // Only mappings flagged for deployment and with a non-empty keystore path
                        // are delivered; others are skipped silently.
                        final boolean deployCert = (boolean) row.get("DEPLOY_CERTIFICATE");
                        if (deployCert) {
                            final String domain = row.get("DOMAIN").toString();
                            String certPath = row.get("KEYSTORE_PATH").toString();
                            final String agentId = row.get("AGENT_ID").toString();

                            // The agent's OS type and credentials are picked from the joined rows
                            // by AGENT_ID rather than by a new query.
                            criteria = new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_ID"), (Object) agentId, 0);
                            final String osType = dobj.getValue("PKI_KMPAgentsInfo", "OSTYPE", criteria).toString();
                            if (!certPath.equals("")) {
                                // Name rules for each file: "no" skips it, "" derives a name from
                                // the domain without * plus the stamp, anything else is used as
                                // given. For *.a.com and stamp S this gives .a.com_S.cer and
                                // .a.com_fullchain_S.cer; a given site.cer gives
                                // fullChain_site.cer.
                                String certFileName = row.get("CERT_FILE_NAME").toString();
                                String fullChainFileName = "no";
                                boolean pushCertFile = false;
                                boolean pushKeyFile = false;
                                boolean pushStoreFile = false;
                                if (!certFileName.equals("no")) {
                                    pushCertFile = true;
                                    if (certFileName.equals("")) {
                                        certFileName = domain.replace("*", "") + "_" + date + ".cer";
                                        fullChainFileName = domain.replace("*", "") + "_fullchain_" + date + ".cer";
                                    } else {
                                        fullChainFileName = "fullChain_" + certFileName;
                                    }
                                }
                                String keyFileName = row.get("KEY_FILE_NAME").toString();
                                if (!keyFileName.equals("no")) {
                                    pushKeyFile = true;
                                    if (keyFileName.equals("")) {
                                        keyFileName = domain.replace("*", "") + "_" + date + ".key";
                                    }
                                }
                                String storeFileName = row.get("STORE_FILE_NAME").toString();
                                if (!storeFileName.equals("no")) {
                                    pushStoreFile = true;
                                    if (storeFileName.equals("")) {
                                        // The default keystore extension follows the request's
                                        // store type: .pfx for pkcs12, .keystore for any other
                                        // type.
                                        final String storeType = LetsEncryptImpl.getInstance()
                                                .getStoreType(this.req_id);
                                        if (storeType.equalsIgnoreCase("pkcs12")) {
                                            storeFileName = domain.replace("*", "") + "_" + date + ".pfx";
                                        } else {
                                            storeFileName = domain.replace("*", "") + "_" + date + ".keystore";
                                        }
                                    }
                                }
                                // Windows agents fetch the files through queued jobs; others get them pushed directly
                                if (osType.equalsIgnoreCase("Windows")) {
                                    // Optional per-run subfolder named after the domain without *
                                    // plus the stamp, appended with a backslash, when the system
                                    // property is yes.
                                    if (System.getProperty("lets.pushcertificate.folder").equals("yes")) {
                                        certPath = certPath + "\\" + domain.replace("*", "") + "_" + date;
                                    }
                                    if (pushCertFile) {
                                        // Fetch jobs store ID1 request id, ID2 file name and ID3
                                        // folder; getJobs reads them back in that order for the
                                        // agent.
                                        AgentUtil.this.addAgentJob("fetchCertificate", agentId, this.userName, this.req_id, certFileName, certPath);
                                        AgentUtil.this.addAgentJob("fetchFullChain", agentId, this.userName, this.req_id, fullChainFileName, certPath);
                                    }
                                    if (pushKeyFile) {
                                        AgentUtil.this.addAgentJob("fetchPrivateKey", agentId, this.userName, this.req_id, keyFileName, certPath);
                                    }
                                    if (pushStoreFile) {
                                        AgentUtil.this.addAgentJob("fetchKeyStore", agentId, this.userName, this.req_id, storeFileName, certPath);
                                    }
                                } else {
                                    final String serverName = dobj.getValue("PKI_KMPAgentsInfo", "AGENT_NAME", criteria).toString();
                                    final String loginName = dobj.getValue("PKI_KMPAgentsInfo", "LOGINNAME", criteria).toString();
                                    // The host's stored SSH password is decrypted for the push.
                                    final String password = PKIServerUtil
                                            .decryptPassword(dobj.getValue("PKI_KMPAgentsInfo", "PASSWORD", criteria).toString());

                                    final int port = Integer
                                            .parseInt(dobj.getValue("PKI_KMPAgentsInfo", "PORT", criteria).toString());

                                    // pushCertificateFile checks each name against "no" itself, so
                                    // skipped files are passed through unchanged.
                                    AgentUtil.this.pushCertificateFile(domain, serverName, loginName, password, port, this.userName, this.req_id,
                                            certPath, certFileName, keyFileName, storeFileName, fullChainFileName);
                                }
                            }
                        }
                    }
                }
            } catch (final Exception ex) {
                AgentUtil.logger.log(Level.INFO, "Exception in AgentUtil addFetchKeystorejobsthread:" + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Hands the work to the shared scheduled executor and returns at once; any failure is only
     * logged inside run, never thrown to the caller.
     */
    public void addFetchKeyStoreJobs(final String domains, final String req_id, final String userName) throws Exception {
        final addFetchKeyStoreJobsThread obj = new addFetchKeyStoreJobsThread(domains, req_id, userName);
        final ScheduledThreadPoolExecutor scheduledExecutor = PKIClientUtil.getInstance().getScheduledExecutor();
        scheduledExecutor.execute(obj);
    }

    /**
     * KEYSTORE_PATH for the agent and domain pair, with an empty path reported as null.
     */
    public String getCertificatePath(final String domain, final String agentId) throws Exception {
        String path = null;
        Criteria criteria = new Criteria(new Column("PKI_KMPAgentDomainMapping", "AGENT_ID"), (Object) agentId, 0);
        final Criteria c1 = new Criteria(new Column("PKI_KMPAgentDomainMapping", "DOMAIN"), (Object) domain, 0);
        criteria = criteria.and(c1);
        final DataObject dobj = AgentUtil.persistence.get("PKI_KMPAgentDomainMapping", criteria);
        path = dobj.getFirstValue("PKI_KMPAgentDomainMapping", "KEYSTORE_PATH").toString();
        if (path.equals("")) {
            path = null;
        }
        return path;
    }

    /**
     * Queues one job row and returns its JOB_ID, or null when the insert fails. id1 is stored as
     * given, while a null id2 or id3 becomes NA, which fetchSigningKeyStore,
     * updateMSCARenewalStatus and getAgentSSLDeploymentParams treat as absent. STATUS is not set
     * here, and getJobsFromQueue only hands out rows whose status is new.
     */
    public Long addAgentJob(final String operation, final String agentId, final String userName, final String id1,
                            final String id2, final String id3) {
        AgentUtil.logger.log(Level.INFO, "Adding job to Agent");
        final Timestamp timestamp = new Timestamp(new Date().getTime());
        Long jobId = null;
        try {
            final DataObject dobj = (DataObject) new WritableDataObject();
            final Row row = new Row("PKI_KMPJobQueue");
            row.set("OPERATION", (Object) operation);
            row.set("AGENT_ID", (Object) agentId);
            row.set("START_TIME", (Object) timestamp);
            row.set("USER_NAME", (Object) userName);
            row.set("ID1", (Object) id1);
            if (id2 != null) {
                row.set("ID2", (Object) id2);
            } else {
                row.set("ID2", (Object) "NA");
            }
            if (id3 != null) {
                row.set("ID3", (Object) id3);
            } else {
                row.set("ID3", (Object) "NA");
            }
            dobj.addRow(row);
            PKILookupUtil.getPersistence().update(dobj);
            jobId = (Long) dobj.getValue("PKI_KMPJobQueue", "JOB_ID", row);
        } catch (final Exception ex) {
            AgentUtil.logger.log(Level.INFO, "Exception in AgentUtil addAgentJob:" + ex.getMessage());
            ex.printStackTrace();
        }

        return jobId;
    }

    /**
     * Passes an empty name; since the lookup ORs IP and name, a row whose AGENT_NAME is empty
     * would also match.
     */
    public String getAgentId(final String ipAddress) {

        return getAgentId(ipAddress, "");
    }

    /**
     * An agent counts as alive when its last ping is younger than one schedule interval.
     * SCHEDULE_INTERVAL is in seconds: 60 gives 60000 ms, so a ping 45 s ago is alive and one 61 s
     * ago is not. A missing agent, missing status row, missing ping time or any exception gives
     * false.
     */
    public boolean checkIfAgentAlive(final Long agentId) {
        final SelectQueryImpl sq = new SelectQueryImpl(new Table("PKI_KMPAgentsInfo"));
        sq.addSelectColumn(new Column("PKI_KMPAgentsInfo", "*"));
        sq.addSelectColumn(new Column("PKI_KMPAgentsStatusInfo", "*"));
        sq.addJoin(new Join("PKI_KMPAgentsInfo", "PKI_KMPAgentsStatusInfo", new String[] { "AGENT_ID" },
                new String[] { "AGENT_ID" }, 1));
        sq.setCriteria(new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_ID"), (Object) agentId, 0));
        try {
            final DataObject dobj = AgentUtil.persistence.get(sq);

            if (dobj.isEmpty()) {
                return false;
            }
            final Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
            final int scheduleInterval = (int) row.get("SCHEDULE_INTERVAL");
            // Status row linked to this agent row in the joined result.
            final Row statusRow = dobj.getRow("PKI_KMPAgentsStatusInfo", row);
            if (statusRow == null) {
                return false;
            }
            final Date lastPing = (Date) statusRow.get("LAST_PING_TIME");
            if (lastPing == null) {
                return false;
            }
            final Long lastTime = lastPing.getTime();
            final Long currentTime = new Date().getTime();
            final int interval = scheduleInterval * 1000;
            AgentUtil.logger.log(Level.INFO,
                    " CHECK_AGENT_ALIVE:: lastPing:" + lastTime + " currentTime:" + currentTime + "  interval:" + interval);
            return currentTime - lastTime < interval;
        } catch (final Exception e) {
            AgentUtil.logger.log(Level.ALL, "Exception in finding isAgentAlive::" + e);
        }
        return false;

    }

    /**
     * First AGENT_ID whose IP or name matches, as text; with several matches the first row
     * returned wins. Null when nothing matches or the query fails.
     */
    public String getAgentId(final String ipAddress, final String agentName) {

        final Criteria criteria = new Criteria(new Column("PKI_KMPAgentsInfo", "IPADDRESS"), (Object) ipAddress, 0)
                .or(new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_NAME"), (Object) agentName, 0));
        String agentId = null;
        try {

            final DataObject dobj = AgentUtil.persistence.get("PKI_KMPAgentsInfo", criteria);
            if (!dobj.isEmpty()) {
                agentId = dobj.getFirstValue("PKI_KMPAgentsInfo", "AGENT_ID").toString();
            }
        } catch (Exception e) {
            AgentUtil.logger.log(Level.INFO,
                    "WARNING:: No agent exists in db with ip:" + ipAddress + " and agentname:" + agentName, e);
        }

        return agentId;

    }

	/**
	 * Reads the queued jobs of the agent, writes each job's instructions to the agent's output stream
	 * and schedules follow-up timer tasks where needed.
	 */
    public void getJobs(String agentName, String ipAddress, String userName, String osType, PrintWriter out)
	{
		// Each poll carries at most one job, because getJobsFromQueue returns only the oldest new
		// job and marks it pulled. The agent reads either that job's instruction lines, No_Jobs or
		// Agent_Not_Added. Most branches print one JSON object with jobName and jobId; the
		// branches that print raw lines are noted below.
		logger.log(Level.INFO,"Agent "+agentName+" ( "+ipAddress+" ) pulling jobs");
		try
		{
			String agentId = getAgentId(ipAddress,agentName);
			if(agentId == null)
			{
				out.println("Agent_Not_Added");
				return;
			}
			boolean job=false;
			// Zero or one entry; the job is already marked pulled here, before any instruction has
			// been written.
			List jobList = getJobsFromQueue(agentId,true);
			if(jobList.size() > 0) {
				for(int i=0;i<jobList.size();i++)
				{
					JSONObject jobj = (JSONObject)jobList.get(i);
					String operation = jobj.get("operation").toString();
					String jobId = jobj.get("jobId").toString();

					// This first test is a separate if, not part of the else-if chain that starts
					// with the renewal test below.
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
					// Manual and automatic renewals are both sent under the manual renewal job
					// name; id2 carries the certificate id in the csrId field.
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
						// If no reply arrives within the deployment timeout (seconds times 1000),
						// AgentJobsTimerTask runs for this job and certificate; the timer is kept
						// in agentCARenewalTimerTaskMap, which updateMSCARenewalStatus clears on a
						// reply.
						Timer timer = new Timer();
						timer.schedule(new AgentJobsTimerTask(jobIdLong, certId), AgentSSLDiscoveryUtil.agent_SSL_DEPLOYMENT_DEFAULT_TIMEOUT*1000);
						logger.log(Level.INFO,"AGENT_MSCA_RENEWAL_JOB::::TimerTask Created  for job:"+operation+" jobId:"+jobId+ "and certId:"+certId);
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
						// id2 holds ::-separated audit information whose first part is the audit
						// id marked as request sent.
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
							// id1 is a comma-separated list of deployment ids.
							String[] depIds = deployIdStr.split(",");
		
							PKIAgentSSLDeploymentParams param = new PKIAgentSSLDeploymentParams(depIds,Long.valueOf(agentId),agentName,"Agent_Windows");
							ArrayList deployParamsList = param.getDeployParamsAsString(agentId);
							logger.log(Level.INFO,"AGENT_DEPLOY_WINDOWS:: Starting Windows certificate deployment");
		
		
							JSONObject jsonobj = new JSONObject();
							jsonobj.put("jobName","AGENT_DEPLOY_WINDOWS");
							jsonobj.put("jobId",jobId);
							
		
							String outputparams = "";
							String[] arr = null;
		
							// Each parameter string is comma-separated: certid, path, isX509,
							// isJKS, certfiletype, certname and, when there are more than six
							// fields, keystorefiletype and keystorename. Empty fields are left out
							// of the JSON, so the agent receives only the keys that carry values.
							for(int index=0; index<deployParamsList.size(); index++)
							{
								outputparams = deployParamsList.get(index).toString();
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
								if(arr.length > 6)												//Keystore details are present
								{
									if(arr[6] != null && !arr[6].equals(""))
										deployobj.put("keystorefiletype",arr[6]);		//Keystore file type
									if(arr[7] != null && !arr[7].equals(""))
										deployobj.put("keystorename",arr[7]);				//keystore File name
								}
		
								// Keys deployment0, deployment1 and so on follow list order.
								jsonobj.put("deployment"+index,deployobj);
		
							}
		
							out.println(jsonobj.toString());
		
							logger.log(Level.INFO,"AGENT_DEPLOY_WINDOWS:: Completed PATH certificate deployment in agent:"+agentName);
							job=true;
		
							Long jobIdLong = Long.valueOf(jobId);
							java.util.Timer timer = new java.util.Timer();
							// Timer keyed by job id in agentDeployTimerTaskMap;
							// updateAgentDeployAudit removes the entry when the results come back.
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
						
						// An empty command ends the whole poll with No_Jobs; the job was already
						// marked pulled by getJobsFromQueue.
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
							// Both lists are comma-separated; a binding id that does not parse as
							// a long aborts the whole poll in the catch below.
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
							
							// Binding deployment strings are certid, iskeyStore, keypass, accType,
							// enableExportPrivKey in that order.
							for(int index=0; index<deployParamsList.size(); index++)
							{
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
						// The timeout timer is set up after the block, independent of whether
						// parameters were printed.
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
							
							// IIS and MS store jobs share one parameter format; the deploy type
							// passed here selects how PKIAgentSSLDeploymentParams builds them.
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
								// For IIS the account value is always sent as 2; for MS store it
								// is the fourth parameter field.
								deployobj.put("ComputerAcc",operation.equalsIgnoreCase("AGENT_DEPLOY_IIS") ? "2" : arr[3]);			//Computer account, fixed to "2" for IIS
								deployobj.put("enableExportPrivKey",arr[4]);	//Key Exportability
								if(arr.length > 5)
									deployobj.put("StoreName",arr[5]);		//StoreName
	
								jsonobj.put("deployment"+index,deployobj);
							}

							// The paramsType marker differs between the two operations sharing
							// this branch.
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

						// A null id1 marks a file-validation challenge whose Domain, FileName and
						// FileContent are JSON text in id3, written under
						// .well-known/pki-validation; otherwise id1 is an ACME challenge id.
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

						// Linux agents receive a raw shell line printed before the JSON; for web
						// root /var/www and token t1 it reads mkdir -p
						// '/var/www/.well-known/acme-challenge';echo '<content>' >
						// '/var/www/.well-known/acme-challenge/t1', each piece single-quoted by
						// quoteShellArg.
						if(osType.equalsIgnoreCase("Linux"))
						{
							String directory = "mkdir -p "+quoteShellArg(path+"/.well-known/"+validationFolder);
							content = "echo "+quoteShellArg(content)+" > "+ quoteShellArg(path +"/.well-known/"+validationFolder+"/"+filename);
							out.println(directory+";"+content);
						}
						else
						{
							// Windows agents receive the two commands inside the JSON as task1 and
							// task2; paths are double-quoted and the echoed content has cmd
							// metacharacters prefixed with ^.
							String directory = "mkdir "+quoteWindowsArg(path+"\\.well-known\\"+validationFolder);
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

						// id1 is the file name and id2 the domain, whose web root is looked up for
						// this agent.
						String filename = jobj.get("id1").toString();
						String domain = jobj.get("id2").toString();

						String path = getWebRootPath(domain,agentId);

						String removeFile;
						if(osType.equalsIgnoreCase("Linux"))
						{
							// Only the acme-challenge folder is cleaned; files written under
							// pki-validation are not removed by this job.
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
						out.println(jsonObject.toString());

						job = true;
					}
					else if(operation.equalsIgnoreCase("fetchKeyStore"))
					{
						logger.log(Level.INFO,"Fetch Key Store");

						String req_id = null, fileName = null, path = null;
						
						// A null id1 marks a certificate not tied to an ACME request: request id
						// -1, with file name and folder taken from the JSON in id3. fetchKeyStore
						// later routes request id -1 to sslStoreFetchKeyStore.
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
						// Linux agents receive the full file path as a raw line printed before the
						// JSON; Windows agents get a mkdir command and the backslash-joined path
						// inside the JSON.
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
						
						// Same layout as the keystore branch; the id3 JSON supplies certFileName
						// instead of storeFileName.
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
						
						// Same layout as the keystore branch; the id3 JSON supplies keyFileName.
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
						
						// Same layout as the keystore branch; the id3 JSON supplies
						// fullChainFileName.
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
				
						// The discovery audit id in id1 selects the IP range, ports and timeout
						// sent to the agent.
						HashMap map = AgentSSLDiscoveryUtil.getInstance().getAgentDiscoveryDetails_Domain(agentDiscoveryAuditId);
				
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

						// A scheduled discovery also marks its schedule audit as started once the
						// job is out.
						if(discoveryObj.scheduleId != null)
						{
							logger.log(Level.INFO,"Associated ScheduleId for this agentDiscovery with jobId:"+jobId+" is:"+discoveryObj.scheduleId);
							ScheduleAudit.getInstance().setPKIScheduleAuditStatus("JOB_STARTED",discoveryObj.scheduleAuditId);
						}
						
						// Timer delay in seconds: the fixed rediscovery timeout for rediscoveries,
						// else the configured timeout, else the default; 120 gives 120000 ms. The
						// JSON above carried the raw configured value, which may be null.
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
						// Store list jobs get no timer; an audit entry records the request
						// instead.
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
						// Shared file listing uses three plain lines, job name, job id and path,
						// with no JSON.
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
						// The discovery object registered under this job id supplies the path and
						// timeout.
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
						// This selected-files variant is sent under the full Windows path
						// discovery job name; what sets it apart in the output is the files object
						// and the LIST_OF_FILES_SENT message.
						jsonObject.put("jobName",AgentSSLDiscoveryUtil.agentWindowsFSDiscovery_JOBNAME);
						jsonObject.put("jobId",jobId);
						AgentWindowsFsSSLDiscovery disc = (AgentWindowsFsSSLDiscovery)AgentSSLDiscoveryUtil.getInstance().getAgentSSLDiscovery(Long.valueOf(jobId));
						jsonObject.put("path",disc.path);
						ArrayList<String> list = disc.selectedFiles;
						JSONObject deployObj = new JSONObject();
						// files maps "0", "1" and so on to the selected paths in list order.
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
						// A fixed 50000 ms (50 s) delay here rather than the discovery's own
						// timeout.
						timer.schedule(new AgentJobsTimerTask(jobIdLong,disc.discoveryAuditId), 50000);
						logger.log(Level.INFO,"TimerTask Created  for job:"+AgentSSLDiscoveryUtil.agentStoreSSLDISCOVERY_JOBNAME+" jobId:"+jobId+ "and discoveryAuditId:"+disc.discoveryAuditId+"with timeout:"+disc.timeout);
					}
					else if(AgentSSLDiscoveryUtil.agentWindowsRemoteFSDiscovery_JOBNAME.equalsIgnoreCase(operation))
					{
						logger.log(Level.INFO,"Agent FilesList fetch job");
						// Remote path discovery reuses the shared file listing job name and the
						// same three-line plain format.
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

						// A second line follows the JSON: the common name to rediscover, or a line
						// holding only a line break for a full store scan.
						String cName = (String)map.get("cNameToRedisc");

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
						// A missing configured timeout falls back to the default before the
						// seconds are turned into milliseconds.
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

						// Same timeout rule as the store branch; the CmdArgs text comes from the
						// discovery details unchanged.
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
						// The mapping ids in id1 expand into one parameter string per mapping plus
						// a total timeout for the whole job.
						HashMap map = SSLDiscovery.getInstance().getAgentParamsAsString(mappingIds);
						ArrayList paramsList = (ArrayList)map.get("paramsList");
						Integer timeout = (Integer)map.get("totalTimeout");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("jobName","SyncStatusCheck");
						jsonObject.put("jobId",jobId);
						// check0, check1 and so on each wrap one parameter value.
						for(int in = 0; in<paramsList.size(); in++){
							JSONObject depObj = new JSONObject();
							depObj.put("paramsValue",paramsList.get(in));
							jsonObject.put("check" + in,depObj);
						}
						out.println(jsonObject.toString());
						job = true;
						// Built with the agent name, job user and mapping ids; the timer is kept
						// in syncStatusAgentTimerMap, which updateSyncStatus clears when the
						// output arrives.
						AgentJobsTimerTask timertask = new AgentJobsTimerTask(agentName,Long.valueOf(jobId),jobj.getString("jobUser"),mappingIds.split(","));
						timertask.jobType = AgentSSLDiscoveryUtil.agentSYNC_STATUS_CHECK_JOBNAME;
						java.util.Timer timer = new java.util.Timer();
						timer.schedule(timertask,timeout*1000);
						SSLDiscovery.syncStatusAgentTimerMap.put(Long.valueOf(jobId),timer);
						logger.log(Level.INFO,"TimerTask Created  for job:"+AgentSSLDiscoveryUtil.agentMSCASSLDISCOVERY_JOBNAME+" jobId:"+jobId+ "and  with timeout:"+timeout);
					}
				}
				logger.log(Level.INFO,"Job pull complete");

				// Covers a job with no matching branch and a challenge completed unsent because it
				// was no longer pending.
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

	/**
	 * Wraps the value in single quotes for a POSIX shell, closing and reopening the quote around
	 * each embedded quote: it's becomes 'it'\''s'. A null value becomes the text null.
	 */
	private static String quoteShellArg(String value)
	{
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	/**
	 * Wraps the value in double quotes after deleting any double quotes inside it, so a"b becomes
	 * "ab"; a null value becomes "null".
	 */
	private static String quoteWindowsArg(String value)
	{
		return "\"" + String.valueOf(value).replace("\"", "") + "\"";
	}

	/**
	 * Prefixes each of ^ & | < > ( ) % and the double quote with ^, leaving other characters
	 * alone; a&b(1) becomes a^&b^(1^).
	 */
	private static String escapeWindowsEcho(String value)
	{
		StringBuilder sb = new StringBuilder();
		for(char c : String.valueOf(value).toCharArray())
		{
			if("^&|<>()%\"".indexOf(c) >= 0)
			{
				sb.append('^');
			}
			sb.append(c);
		}
		return sb.toString();
	}

    // Get the oldest new job from the queue

    public List getJobsFromQueue(String agentId, boolean updateStatus) throws Exception {
        // Returns a list with at most the single oldest (ascending START_TIME) job whose status is
        // new, as JSON with operation, jobUser, id1 to id3 and jobId. With updateStatus the row is
        // marked pulled at once, so the next poll does not hand it out again.
        List jobList = new ArrayList();
        Criteria criteria = new Criteria(new Column("PKI_KMPJobQueue", "AGENT_ID"), agentId, 0);
        criteria = criteria.and(new Criteria(new Column("PKI_KMPJobQueue", "STATUS"), AgentUtil.jobStatus_NEW, 0));
        SortColumn sortcolumn = new SortColumn("PKI_KMPJobQueue", "START_TIME", true);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("PKI_KMPJobQueue"));
        sq.addSelectColumn(new Column("PKI_KMPJobQueue", "*"));
        sq.addSortColumn(sortcolumn);
        sq.setCriteria(criteria);
        DataObject dobj = persistence.get(sq);
        if (!dobj.isEmpty()) {
            Row row = dobj.getFirstRow("PKI_KMPJobQueue");
            JSONObject obj = new JSONObject();
            obj.put("operation", row.get("OPERATION"));
            obj.put("jobUser", row.get("USER_NAME"));
            obj.put("id1", row.get("ID1"));
            obj.put("id2", row.get("ID2"));
            obj.put("id3", row.get("ID3"));
            obj.put("jobId", row.get("JOB_ID"));
            jobList.add(obj);

            if (updateStatus) {
                row.set("STATUS", jobStatus_PULLED);
                dobj.updateRow(row);
                PKILookupUtil.getPersistence().update(dobj);
            }

        }
        return jobList;
    }

    public JSONObject setJobComplete(String jobId) throws Exception {
        return setJobStatus(jobId, jobStatus_COMPLETED);
    }

    /**
     * Stamps END_TIME and the given status on the job and returns its operation, ID1 as id and
     * USER_NAME; ID2 and ID3 are added only for challenge jobs, which JobComplete needs for the
     * verification step.
     */
    public JSONObject setJobStatus(String jobId, String status) throws Exception {
        Timestamp timestamp = new Timestamp(new Date().getTime());
        Criteria criteria = new Criteria(new Column("PKI_KMPJobQueue", "JOB_ID"), jobId, 0);
        DataObject dobj = persistence.get("PKI_KMPJobQueue", criteria);
        Row row = dobj.getFirstRow("PKI_KMPJobQueue");
        JSONObject obj = new JSONObject();
        String operation = row.get("OPERATION").toString();
        obj.put("operation", operation);
        obj.put("id", row.get("ID1"));
        if (operation.equalsIgnoreCase("challenge")) {
            obj.put("id2", row.get("ID2"));
            obj.put("id3", row.get("ID3"));
        }
        obj.put("userName", row.get("USER_NAME"));
        row.set("END_TIME", timestamp);
        row.set("STATUS", status);
        dobj.updateRow(row);
        PKILookupUtil.getPersistence().update(dobj);
        return obj;
    }

    /**
     * Handles an agent's completion report: closes the job, writes an audit entry, and for ACME
     * challenge jobs marks the domain deploy status Success and, when ID2 is yes, requests
     * verification of the challenge with Windows given as the OS.
     */
    public void JobComplete(String jobId, String ipAddress, String agentName) {
        logger.log(Level.INFO, "Agent job completed");
        try {
            JSONObject obj = setJobComplete(jobId);
            String operation = obj.get("operation").toString();
            String userName = obj.get("userName").toString();
            String agentId = getAgentId(ipAddress, agentName);

            HashMap auditMap = new HashMap();
            auditMap.put("userName", userName);
            auditMap.put("operation", PKIOperations.AuditTypes.AGENT);
            String commonName = "NA";
            // id3 is present only for challenge jobs; a JSON value contributes its Domain, a
            // string is used whole, and any other job keeps NA.
            Object id3Value = obj.opt("id3");
            if(id3Value instanceof JSONObject) {
            	JSONObject fileObj = (JSONObject) id3Value;
            	commonName = fileObj.has("Domain") ? fileObj.getString("Domain") : "";
            }else if(id3Value instanceof String) {
            	commonName = (String) id3Value;
            }
            
            String key_params = commonName + "::" + agentName;
            auditMap.put("key_params", key_params);
            // The same challenge-push reason is recorded for every operation type.
            auditMap.put("reason", "letsencrypt.pushchallengefile.success");
            AuditAPI.getInstance().populatePKIAudit(auditMap);

            // A null id marks a file-validation challenge, which has no ACME challenge to update
            // or verify.
            if (operation.equalsIgnoreCase("challenge") && !obj.isNull("id")) {
                String verify = obj.get("id2").toString();
                String challengeId = obj.get("id").toString();
                changeDomainDeployStatus(challengeId, agentId, "Success");
                if (verify.equalsIgnoreCase("yes")) {
                    LetsEncryptImpl.getInstance().agentVerifyChallenge(challengeId, userName, agentId, "Windows");
                }
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception in AgentUtil JobComplete:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    // update the status in the domain deploy status table
    public void changeDomainDeployStatus(String challengeId, String agentId, String status) {
        // Updates only the first row for the challenge and agent pair; with no row nothing changes
        // and nothing is reported.
        try {
            Criteria criteria = new Criteria(new Column("PKI_DomainDeployStatus", "CHALLENGE_ID"), challengeId, 0);
            criteria = criteria.and(new Criteria(new Column("PKI_DomainDeployStatus", "AGENT_ID"), agentId, 0));
            DataObject dobj = persistence.get("PKI_DomainDeployStatus", criteria);
            if (!dobj.isEmpty()) {
                Row row = dobj.getFirstRow("PKI_DomainDeployStatus");
                row.set("STATUS", status);
                dobj.updateRow(row);
                PKILookupUtil.getPersistence().update(dobj);
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception in AgentUtil changeDomainDeployStatus:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Writes the agent configuration file, then streams the agent zip. wAgent32 and wAgent64
     * select 32 or 64; any other agentType still rewrites the configuration but sends no zip. The
     * server name is the local host name and the port comes from the current request.
     */
    public void downloadAgent(ApiRequestParams params) throws Exception {
        String agentType = params.request.getParameter("agentType");
        String userName = PKIApiAuthentication.getInstance().getLoginName();

        int serverPort = params.request.getServerPort();
        String serverName = AuthUtil.getLocalHostName();
        String os = "windows";
        int bit = 0;

        if (agentType.equalsIgnoreCase("wAgent32")) {
            bit = 32;
        } else if (agentType.equalsIgnoreCase("wAgent64")) {
            bit = 64;
        }

        boolean success = createConfFile(serverName, serverPort, userName);
        if (success && bit != 0) {
            createAgentZip(os, bit, params);
        }
    }

    /**
     * Issues a fresh install key for the logged-in user. There is one row per user, inserted the
     * first time and later overwritten, un-revoked and re-timestamped, so only the newest key can
     * install. The map carries the key under value; a non-numeric
     * pki.agent.SingleInstallKey.validMin aborts with isSuccess false, and other failures surface
     * as INSTALL_KEY_CREATE_ERROR.
     */
    public HashMap createAndAddAgentInstallKey(ApiRequestParams params) throws Exception {
    	HashMap generatedValue = new HashMap();
        try {
            String installKey = "";
            String loginName = PKIApiAuthentication.getInstance().getLoginName();

            Criteria cri = new Criteria(new Column("PKI_KMPAgentInstallKey", "USERNAME"), loginName, 0);
            DataObject dobj = persistence.get("PKI_KMPAgentInstallKey", cri);
            String validMinStr = System.getProperty("pki.agent.SingleInstallKey.validMin", "0");
            if (!StringUtils.isNumeric(validMinStr)) {
                generatedValue.put("isSuccess", false);
                generatedValue.put("failMsg", I18N.getMsg("pki.agent.SingleInstallKey.failMsg",new Object[0]));                
                return generatedValue;
            }
            int validMin = Integer.parseInt(validMinStr);
            Date keyCreatedAt = null;
            if (dobj.isEmpty()) {
                logger.log(Level.INFO, "Cretaing installkey for the first time for username:" + loginName);
                dobj = new WritableDataObject();
                Row row = new Row("PKI_KMPAgentInstallKey");
                // Same 64-bit random hex form as agent auth tokens.
                installKey = new BigInteger(64, PKIClientUtil.pki_SECURE_RANDOM).toString(16);
                row.set("USERNAME", loginName);
                row.set("IS_REVOKED", false);
                row.set("AGENT_INSTALL_KEY", installKey);
                row.set("CREATED_TIME", (new Timestamp(new Date().getTime())));
                dobj.addRow(row);
                persistence.add(dobj);
            } else {
                logger.log(Level.INFO, "Regenerating installkey  for username:" + loginName);
                Row row = dobj.getFirstRow("PKI_KMPAgentInstallKey");
                installKey = new BigInteger(64, PKIClientUtil.pki_SECURE_RANDOM).toString(16);
                row.set("USERNAME", loginName);
                row.set("IS_REVOKED", false);
                row.set("AGENT_INSTALL_KEY", installKey);
                row.set("CREATED_TIME", (new Timestamp(new Date().getTime())));
                dobj.updateRow(row);
                PKILookupUtil.getPersistence().update(dobj);
            }
            
            generatedValue.put("isSingleKeyAuthenticationEnabled", false);
            generatedValue.put("value", installKey);                
            return generatedValue;
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in creating installkey ofr KmpAgent" + e);
            throw new Exception("INSTALL_KEY_CREATE_ERROR");
        }
    }

    /**
     * Marks the key revoked; failures are logged and swallowed, so registration in AddAgent still
     * succeeds if revocation fails.
     */
    private void revokeInstallKey(Long installKeyId) throws Exception {
        try {
            Criteria cri = new Criteria(new Column("PKI_KMPAgentInstallKey", "AGENT_INSTALL_KEY_ID"), installKeyId, 0);
            DataObject dobj = PKILookupUtil.getPersistence().get("PKI_KMPAgentInstallKey", cri);
            if (!dobj.isEmpty()) {
                dobj.set("PKI_KMPAgentInstallKey", "IS_REVOKED", true);
                PKILookupUtil.getPersistence().update(dobj);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in deleting installkey ofr KmpAgent:" + e);
        }
    }

    /**
     * Entry point for agent installation: the install key must belong to userName and not be
     * revoked. A matching key passes its id to AddAgent, which revokes it; otherwise the agent is
     * told invalid user or installkey and -1 is returned.
     */
    public Long installAgent(String agentName, String ipAddress, String userName, String osType, String installKey, boolean isReInstall, String versionNo, String agentPath, int schInterval, PrintWriter out) {
        try {
            Criteria cri = new Criteria(new Column("PKI_KMPAgentInstallKey", "USERNAME"), userName, 0).and(new Criteria(new Column("PKI_KMPAgentInstallKey", "AGENT_INSTALL_KEY"), installKey, 0)).and(new Criteria(new Column("PKI_KMPAgentInstallKey", "IS_REVOKED"), false, 0));
            DataObject dobj = PKILookupUtil.getPersistence().get("PKI_KMPAgentInstallKey", cri);
            if (!dobj.isEmpty()) {
                Long installKeyId = (Long) dobj.getFirstValue("PKI_KMPAgentInstallKey", "AGENT_INSTALL_KEY_ID");
                return AddAgent(agentName, ipAddress, userName, osType, installKeyId, isReInstall, versionNo, agentPath, schInterval, out);
            } else {
                out.println("invalid user or installkey");
                return -1L;
            }
        } catch (Exception exception) {
            logger.log(Level.INFO, "Cannot install agent from:" + agentName + " ,ipAddress:" + ipAddress + ",userName:" + userName + " Exception is:" + exception);
            out.println("Cannot install. Contact support");
            return -1L;
        }
    }

    /**
     * Builds the agent bundle from files under <server.dir>/KMPAgent, writes it into the Reports
     * folder, streams it as an attachment and deletes it in finally. Only os windows adds files,
     * so any other value yields an empty archive, and the archive is named WindowsAgent64-bit.zip
     * whatever bit holds.
     */
    public void createAgentZip(String os, int bit, ApiRequestParams params) throws java.io.IOException, Exception {
        ZipOutputStream out = null;
        BufferedInputStream zipBuff = null;
        ServletOutputStream servletStream = null;
        String zipFileName=null;
        try {
            ArrayList files = new ArrayList();
            String home = System.getProperty("server.dir");
            String fileName = "WindowsAgent64-bit.zip";

            final int buf = 1024;
            int len;

            if (os.equals("windows")) {
                // KMPData.json is the configuration createConfFile has just rewritten, so each
                // download carries the current server and user values.
                files.add(home + File.separator + "KMPAgent" + File.separator + "KMPData.json");
                files.add(home + File.separator + "KMPAgent" + File.separator + "Agent.dll");
                files.add(home + File.separator + "KMPAgent" + File.separator + "agentDependency_x64.dll");
                files.add(home + File.separator + "KMPAgent" + File.separator + "agentDependency_x86.dll");
                files.add(home + File.separator + "KMPAgent" + File.separator + "CertStoreUtils.dll");
                files.add(home + File.separator + "KMPAgent" + File.separator + "KMPJobsLibrary.dll");
                files.add(home + File.separator + "KMPAgent" + File.separator + "KMPUtility.dll");
                files.add(home + File.separator + "KMPAgent" + File.separator + "Newtonsoft.Json.dll");
                files.add(home + File.separator + "KMPAgent" + File.separator + "Installer.exe");
                files.add(home + File.separator + "KMPAgent" + File.separator + "ONPREMKMPAGENT.exe");


            }
            File fileHome = new File(PKIServerUtil.server_home + PKIServerUtil.FS + "Reports");
            if (!fileHome.exists()) {
                fileHome.mkdirs();
            }
            zipFileName= fileHome.getAbsolutePath() + PKIServerUtil.FS + fileName;
            byte[] buffer = new byte[buf];
            out = new ZipOutputStream(new FileOutputStream(zipFileName));
            int size = files.size();

            for (int i = 0; i < size; i++) {
                FileInputStream in = null;
                try {
                    String file = (String) files.get(i);
                    in = new FileInputStream(file);

                    // Entries sit under a KMPAgent folder; the Linux branch joins with a slash,
                    // the other with the server's File.separator.
                    if ("Linux".equals(os)) {
                        out.putNextEntry(new ZipEntry("KMPAgent/" + file.substring(file.lastIndexOf(File.separator) + 1)));
                    } else {
                        out.putNextEntry(new ZipEntry("KMPAgent" + File.separator + file.substring(file.lastIndexOf(File.separator) + 1)));
                    }
                    // Copied through a 1024-byte buffer until read reports end of file.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }

                    out.closeEntry();
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
            out.close();
            zipBuff = new BufferedInputStream(new FileInputStream(zipFileName));
            params.response.setContentType("application/zip");
            params.response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            servletStream = params.response.getOutputStream();
            int readBytes = 0;


            // Bytes go to the response one at a time, drawn from the buffered stream.
            while ((readBytes = zipBuff.read()) != -1) {
                servletStream.write(readBytes);
            }
            servletStream.flush();
            servletStream.close();
            zipBuff.close();
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception in AgentUtil crateAgentZip:" + ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
            if (servletStream != null) {
                servletStream.close();
            }
            if (zipBuff != null) {
                zipBuff.close();
            }

            if (zipFileName != null) {
                // The temporary zip is removed even when streaming failed.
                PKISecurityUtil.deleteFile_PKISecured(zipFileName);
            }
        }
    }

    /**
     * Serves a file for a job not tied to an ACME request (request id -1). The job's ID3 JSON
     * gives serial and common name, which select the certificate version row, whose keystore and
     * password are decrypted when stored. The operation picks the output: the keystore, the chain
     * as PEM, the certificate, or for any other operation the first private key in PEM. Nothing is
     * written or audited when the needed keystore is missing.
     */
    public void sslStoreFetchKeyStore(String jobId, HttpServletResponse response, String userName, String agentName)
        throws Exception {
        InputStream is = null;

        Criteria criteria = new Criteria(new Column("PKI_KMPJobQueue", "JOB_ID"), jobId, 0);
        DataObject dobj = persistence.get("PKI_KMPJobQueue", criteria);
        Row row = dobj.getFirstRow("PKI_KMPJobQueue");
        String operation = row.get("OPERATION").toString();
        JSONObject fileObj = new JSONObject(row.get("ID3").toString());
        String certSerial = fileObj.getString("Serial");
        String commonName = fileObj.getString("commonName");
        boolean success = false;

        // Audit & Reports
        HashMap auditMap = new HashMap<>();
        // Deployment report entry, filled only when a file is actually served.
        HashMap deployMap = new HashMap<>();
        auditMap.put("userName", userName);
        auditMap.put("operation", PKIOperations.AuditTypes.AGENT);
        String key_params = "";

        // Certificate version is selected by domain name and serial together.
        criteria = new Criteria(new Column("PKI_SSLCertVersion", "CERT_DOMAIN_NAME"), commonName, 0);
        criteria = criteria.and(new Criteria(new Column("PKI_SSLCertVersion", "SERIALNUMBER"), certSerial, 0));

        dobj = persistence.get("PKI_SSLCertVersion", criteria);
        row = dobj.getFirstRow("PKI_SSLCertVersion");

        String password = null;
        // Null or empty KEYSTORE_CONTENT leaves is null, which rules out every branch except
        // fetchCertificate.
        if (row.get("KEYSTORE_CONTENT") != null && !row.get("KEYSTORE_CONTENT").equals("")) {
            password = PKIServerUtil.decryptPassword(row.get("KEYSTORE_PASS").toString());
            is = (InputStream) row.get("KEYSTORE_CONTENT");
            is = PKIServerUtil.decryptInputStream(is);
        }
        // Audit key parameters have the form commonName::agentName.
        key_params = (commonName + "" + "::" + agentName);
        auditMap.put("key_params", key_params);

        if (operation.equalsIgnoreCase("fetchKeyStore") && is != null) {
            success = true;
            auditMap.put("reason", "sslstore.agent.pullkeystore");
            deployMap.put("reason", "sslstore.agent.pullkeystore");
        } else if (operation.equalsIgnoreCase("fetchFullChain") && is != null) {
            success = true;
            KeyStore ks = PKIClientUtil.getInstance().getKeyStore(is, password);
            is.reset();
            String fullChain = null;
            // Chain of the first alias, each certificate PEM-encoded and joined to the previous
            // one with a newline.
            Certificate[] certs = ks.getCertificateChain(ks.aliases().nextElement());
            for (int i = 0; i < certs.length; i++) {
                Certificate cert = certs[i];
                StringWriter sw = new StringWriter();
                JcaPEMWriter writer = new JcaPEMWriter(sw);
                writer.writeObject(cert);
                writer.close();
                if (fullChain == null) {
                    fullChain = sw.getBuffer().toString();
                } else {
                    fullChain = fullChain + "\n" + sw.getBuffer().toString();
                }
            }
            is = new ByteArrayInputStream(fullChain.getBytes());
            auditMap.put("reason", "sslstore.agent.pullfullchain");
            deployMap.put("reason", "sslstore.agent.pullfullchain");
        } else if (operation.equalsIgnoreCase("fetchCertificate")) {
            success = true;
            String certContent = PKIServerUtil.decryptkey(row.get("CERTIFICATE"));
            is = new ByteArrayInputStream(certContent.getBytes());
            auditMap.put("reason", "sslstore.agent.pullcertificate");
            deployMap.put("reason", "sslstore.agent.pullcertificate");
        } else if (is != null) {
            success = true;
            KeyStore ks = PKIClientUtil.getInstance().getKeyStore(is, password);
            is.reset();
            PrivateKey privateKey = null;
            // The first key entry that yields a key wins; certificate-only aliases are skipped.
            Enumeration aliases = ks.aliases();
            while (aliases.hasMoreElements()) {
                String strAlias = (String) aliases.nextElement();
                if (ks.isKeyEntry(strAlias)) {
                    privateKey = (PrivateKey) ks.getKey(strAlias, password.toCharArray());
                    if (privateKey != null)
                        break;
                }
            }
            is = new ByteArrayInputStream(
                PKIClientUtil.savePrivateKey(privateKey).getBytes(StandardCharsets.UTF_8));
            auditMap.put("reason", "sslstore.agent.pullprivatekey");
            deployMap.put("reason", "sslstore.agent.pullprivatekey");
        }
        // Audit, report and response are written only when one branch applied.
        if (success) {
            AuditAPI.getInstance().populatePKIAudit(auditMap);
            deployMap.put("commonName", commonName);
            deployMap.put("cert_id", -1L);
            deployMap.put("cert_owner_id", -1L);
            deployMap.put("serverName", agentName);
            deployMap.put("loginName", userName);
            deployMap.put("path", "");
            deployMap.put("depType", "Windows");
            deployMap.put("userName", userName);
            deployMap.put("port", null);
            deployMap.put("status", "SUCCESS");
            deployMap.put("key_params", key_params);
            PKIReports.getInstance().populateCertDeploymentReport(deployMap);
            // The whole file is read into memory so the exact content length can be set before
            // writing.
            byte[] data = IOUtils.toByteArray(is);
            response.setContentLength(data.length);
            response.getOutputStream().write(data);
        }
    }

    /**
     * Sends a CSR body to an agent for MSCA signing. For a renewal csrReqId is the certificate id
     * and the CSR comes from the existing or a new key; a new key's keystore and password are
     * parked in renewalJobIdKSInfoMap under the job id for updateMSCARenewalStatus. Otherwise
     * csrReqId selects a stored generated CSR. PEM header and footer lines are removed before
     * sending.
     */
    public void fetchSigningKeyStore(String jobId, Long agentId, String csrReqId, HttpServletResponse response, String userName, String agentName, boolean isRenewal) throws IOException {
        try {
            byte[] data = null;
            String csr = null;
            if (isRenewal) {
                String status = "FAILURE";
                //Audit & Reports
                HashMap auditMap = new HashMap<>();
                auditMap.put("userName", "System");
                auditMap.put("operation", PKIOperations.AuditTypes.MSCA_RENEWAL);
                HashMap newKeyStoreInfoMap = new HashMap<>();

                try {
                    Long certId = Long.valueOf(csrReqId);
                    ExistingSSL ssl = new ExistingSSL(certId);
                    // The job row is read to get its ID3 override of the certificate's new-key
                    // setting.
                    DataObject dobj = getJobDO(Long.valueOf(jobId));
                    Row row = dobj.getFirstRow("PKI_KMPJobQueue");

                    boolean isNewKey = (row.get("ID3") != null && !"NA".equals(row.get("ID3"))) ? "true".equalsIgnoreCase((String) row.get("ID3")) : ssl.isNewKey;//Jobs without ID3 fall back to ExistingSSL.isNewKey
                    auditMap.put("key_params", ssl.getCertCommonName());
                    // if a keystore exists then use that for renewal, else create a new keypair
                    if (isNewKey || ssl.getIsKeyStoreAvailable()) {
                        // An available keystore supplies its own password; a new key gets a
                        // generated one.
                        String keyPass = null;
                        if (ssl.getIsKeyStoreAvailable()) {
                            keyPass = ssl.getKeyPass();
                        } else {
                            keyPass = PasswordGenerator.generatePassword();
                            logger.log(Level.INFO, "Setting Renwal password for jobId in HashMap:::" + jobId + "  for cert:" + ssl.getCertCommonName());
                        }
                        // The CSR comes from PKICertificateRenewalUtil's getCSRForMSCARenewal, not
                        // from the method of the same name in this class.
                        HashMap map = PKICertificateRenewalUtil.getInstance().getCSRForMSCARenewal(ssl, keyPass, isNewKey);
                        csr = (String) map.get("CSR");
                        KeyStore ks = (KeyStore) map.get("KEYSTORE");
                        // Only a new key needs parking; an existing keystore is read again from
                        // the certificate record when the signed certificate returns.
                        if (isNewKey) {
                            newKeyStoreInfoMap.put("KEYPASS", keyPass);
                            newKeyStoreInfoMap.put("KEYSTORE", ks);
                            renewalJobIdKSInfoMap.put(jobId, newKeyStoreInfoMap);
                        }
                    } else {
                        // Neither a new key requested nor a keystore to reuse: no CSR is produced
                        // and the response stays empty.
                        auditMap.put("reason", "java.ssl.msca.renewal.newKey");
                        status = "FAILURE";
                    }
                    if (csr != null) {
                        // Both the NEW CERTIFICATE REQUEST and the plain CERTIFICATE REQUEST
                        // header styles are handled; line breaks are kept on this path.
                        if (csr.contains("-----BEGIN NEW CERTIFICATE REQUEST-----")) {
                            csr = csr.replace("-----BEGIN NEW CERTIFICATE REQUEST-----", "");
                            csr = csr.replace("-----END NEW CERTIFICATE REQUEST-----", "");
                        } else {
                            csr = csr.replace("-----BEGIN CERTIFICATE REQUEST-----", "");
                            csr = csr.replace("-----END CERTIFICATE REQUEST-----", "");
                        }

                        data = (csr != null) ? csr.getBytes() : null;
                        response.setContentLength(data.length);
                        response.getOutputStream().write(data);
                        logger.log(Level.INFO, "Sending keystore for Renewal to Agent:: for ceertifcateId:" + csrReqId + "  and jobId:" + jobId);
                    }

                } catch (Exception e) {
                    // The audit entry is written only when this block throws.
                    AuditAPI.getInstance().populatePKIAudit(auditMap);
                    logger.log(Level.INFO, "Error in getting ssl values from db for certid:" + csrReqId);
                    e.printStackTrace();
                }
            } else {
                // Non-renewal: csrReqId is the NEWCERTID of a stored generated CSR, decrypted
                // before use.
                Criteria criteria = new Criteria(new Column("PKIGeneratedCert", "NEWCERTID"), csrReqId, 0);
                DataObject dobj = persistence.get("PKIGeneratedCert", criteria);
                String csrContent = PKIServerUtil.decryptkey(dobj.getFirstValue("PKIGeneratedCert", "GEN_CERTIFICATE"));
                if (csrContent.contains("-----BEGIN NEW CERTIFICATE REQUEST-----")) {
                    csrContent = csrContent.replace("-----BEGIN NEW CERTIFICATE REQUEST-----", "");
                    csrContent = csrContent.replace("-----END NEW CERTIFICATE REQUEST-----", "");
                } else {
                    csrContent = csrContent.replace("-----BEGIN CERTIFICATE REQUEST-----", "");
                    csrContent = csrContent.replace("-----END CERTIFICATE REQUEST-----", "");
                }

                // The stored CSR loses its header, footer and every newline, leaving one base64
                // line.
                csrContent = csrContent.replaceAll("\n", "");
                data = csrContent.getBytes();
                response.setContentLength(data.length);
                response.getOutputStream().write(data);
                logger.log(Level.INFO, "Sending keystore  to Agent:: for csrId:" + csrReqId + "  and jobId:" + jobId);
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception in AgentUtil fetchKeyStore:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Builds a PKCS#10 CSR reusing the certificate's subject, SAN, key algorithm and key size.
     * With a new key, a self-signed certificate and keystore are created and the CSR is signed
     * with their key, stored at the common-name alias. With the existing key, it is loaded from
     * the stored keystore at that alias, or parsed from PEM text when the store type is key, in
     * which case the returned KEYSTORE is null.
     */
    public HashMap getCSRForMSCARenewal(ExistingSSL ssl, String keyPass, boolean isNewKey) throws Exception {
        String cName = ssl.getCertCommonName();
        String dName = ssl.getSubjectDN();
        String keyAlg = ssl.getKeyAlgorithm();
        String sigAlg = ssl.getSignatureAlgorithm();
        // The signature algorithm is the parsed hash name plus the key-type suffix: if parsing
        // yields SHA256 for an RSA key the result is SHA256withRSA; other key types get no suffix.
        sigAlg = PKIClientUtil.parseSignatureAlgorithm(sigAlg);
        if (keyAlg.equalsIgnoreCase("RSA")) {
            sigAlg = sigAlg + "withRSA";
        } else if (keyAlg.equalsIgnoreCase("DSA")) {
            sigAlg = sigAlg + "withDSA";
        } else if (keyAlg.equalsIgnoreCase("EC")) {
            sigAlg = sigAlg + "withECDSA";
        }

        int keyLen = ssl.getKeyStrength();
        String san = ssl.getSanString();
        // Without a stored keystore the type defaults to JKS.
        String storeType = (ssl.getIsKeyStoreAvailable()) ? ssl.getKeyStoreType() : "JKS";
        KeyStore ks = null;
        String csr = null;
        PrivateKey privKey = null;
        HashMap returnMap = new HashMap<>();
        if (isNewKey) {
            storeType = (storeType.equalsIgnoreCase("key")) ? "JKS" : storeType;//if the keyStore Type is KEY ,then keyStore Creation Fails.In such case , create a JKS KeyStore
            HashMap createdCretMap = PKICreateCert.createSelfCertificate(cName, dName, 365L, keyAlg, sigAlg, keyLen, keyPass, san, storeType, false);
            X509Certificate xcert = (X509Certificate) createdCretMap.get("Certificate");
            ks = (KeyStore) createdCretMap.get("KeyStore");
            // The CSR uses the generated key read from the new keystore at the common-name alias
            // and the public key of the self-signed certificate.
            csr = GenerateCSR.generatePKCS10(dName, (PrivateKey) ks.getKey(cName, keyPass.toCharArray()), xcert.getPublicKey(), sigAlg, san, null, null);
            privKey = (PrivateKey) createdCretMap.get("PRIVATE_KEY");
        } else {
            InputStream ksStream = ssl.getKeyStoreStream();
            logger.log(Level.INFO, "CERTIFICATE_RENEWAL::::StoreTYpe :{0}", storeType);
            PublicKey pubKey = null;
            KeyPair pair = null;
            if (!storeType.equalsIgnoreCase("key")) {
                ks = KeyStore.getInstance(storeType);
                ks.load(ksStream, keyPass.toCharArray());
                privKey = (PrivateKey) ks.getKey(cName, keyPass.toCharArray());
                // The public key comes from the first alias while the private key comes from the
                // common-name alias.
                Certificate xcert = ks.getCertificate(ks.aliases().nextElement());
                pubKey = xcert.getPublicKey();
                pair = new KeyPair(pubKey, privKey);
            } else {
                // A key-type store holds PEM key text, decoded with the key password.
                String keyContent = IOUtils.toString(ksStream, StandardCharsets.UTF_8.name());
                pair = LetsEncryptImpl.getInstance().getKeyPair(keyContent, keyPass);
                privKey = pair.getPrivate();
                pubKey = pair.getPublic();
            }

            csr = GenerateCSR.generatePKCS10(dName, privKey, pubKey, sigAlg, san, null, null);
        }

        returnMap.put("CSR", csr);
        returnMap.put("KEYSTORE", ks);
        return returnMap;
    }

    /**
     * Serves the file an agent's fetch job asks for. Request id -1 goes to sslStoreFetchKeyStore;
     * otherwise the ACME request row, read with the logged-in user's criteria unless admin,
     * supplies the decrypted keystore, the certificate, certificate plus intermediate, or for any
     * other operation the private key. An audit entry and a SUCCESS deployment report are written
     * before the bytes are sent.
     */
    public void fetchKeyStore(String jobId, String req_id, HttpServletResponse response, String userName, String agentName)
        throws IOException {
        try {

            InputStream is = null;
            if (req_id.equals("-1")) {
                sslStoreFetchKeyStore(jobId, response, userName, agentName);
                return;
            }

            // The operation recorded on the job decides which file is sent, not anything the agent
            // supplies in this call.
            String operation = getJobOperation(jobId);

            // Audit & Reports
            HashMap auditMap = new HashMap<>();
            HashMap deployMap = new HashMap<>();
            auditMap.put("userName", userName);
            auditMap.put("operation", PKIOperations.AuditTypes.AGENT);
            String key_params ="";
            Criteria cri = new Criteria(new Column("PKI_LetsEncryptRequests", "REQUEST_ID"), req_id, 0);
            cri = AuditAPI.getInstance().getLoggedInUserCriteriaForPMP_KMPExceptAdmin(cri, new Column("PKI_LetsEncryptRequests", "REQUESTER_ID"));
            SelectQuery query = ACMEIntegration.getInstance().getRequestServerMappingQuery();
            query.setCriteria(cri);
            DataObject dobj = persistence.get(query);
            long acmeServerId = (Long) dobj.getFirstValue("PKI_ACME_SERVER_REQUEST_MAPPPING", "ACME_SERVER_ID");
            Row row = dobj.getFirstRow("PKI_LetsEncryptRequests");
            String domains = (dobj.getFirstValue("PKI_LetsEncryptRequests", "DOMAINS")).toString();
            // Audit key parameters have the form domains::agentName::ACME server name.
            key_params = (domains + "::" + agentName + "::" + ACMEIntegration.getInstance().getACMEServerNameFromServerId(acmeServerId));
            auditMap.put("key_params", key_params);
            if (operation.equalsIgnoreCase("fetchKeyStore")) {
                is = PKIServerUtil.decryptInputStream((InputStream) row.get("KEYSTORE_CONTENT"));
                auditMap.put("reason", "pki.agent.pullkeystore");
                deployMap.put("reason", "pki.agent.pullkeystore");
            } else if (operation.equalsIgnoreCase("fetchFullChain")) {
                String certContent = PKIServerUtil.decryptkey(row.get("CERTIFICATE"));
                String interId = row.get("INTERMEDIATE_ID").toString();
                // Full chain is the decrypted certificate followed directly by the intermediate
                // certificate text.
                String interCert = LetsEncryptImpl.getInstance().getIntermediateCertificate(interId);
                certContent = certContent + interCert;
                is = new ByteArrayInputStream(certContent.getBytes());
                auditMap.put("reason", "pki.agent.pullfullchain");
                deployMap.put("reason", "pki.agent.pullfullchain");
            } else if (operation.equalsIgnoreCase("fetchCertificate")) {
                String certContent = PKIServerUtil.decryptkey(row.get("CERTIFICATE"));
                is = new ByteArrayInputStream(certContent.getBytes());
                auditMap.put("reason", "pki.agent.pullcertificate");
                deployMap.put("reason", "pki.agent.pullcertificate");
            } else {
                // Any operation other than the three above, fetchPrivateKey in getJobs, receives
                // the decrypted private key.
                String keyContent = PKIServerUtil.decryptkey(row.get("KEY_CONTENT"));
                is = new ByteArrayInputStream(keyContent.getBytes());
                auditMap.put("reason", "pki.agent.pullprivatekey");
                deployMap.put("reason", "pki.agent.pullprivatekey");
            }
            AuditAPI.getInstance().populatePKIAudit(auditMap);
            deployMap.put("commonName", domains);
            deployMap.put("cert_id", -1L);
            deployMap.put("cert_owner_id", -1L);
            deployMap.put("serverName", agentName);
            deployMap.put("loginName", userName);
            deployMap.put("path", "");
            deployMap.put("depType", "Windows");
            deployMap.put("userName", userName);
            deployMap.put("port", null);
            deployMap.put("status", "SUCCESS");
            deployMap.put("key_params", key_params);
            PKIReports.getInstance().populateCertDeploymentReport(deployMap);
            byte[] data = IOUtils.toByteArray(is);
            response.setContentLength(data.length);
            response.getOutputStream().write(data);
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception in AgentUtil fetchKeyStore:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public String getJobOperation(String jobId) throws Exception {
        Criteria criteria = new Criteria(new Column("PKI_KMPJobQueue", "JOB_ID"), jobId, 0);
        DataObject dobj = persistence.get("PKI_KMPJobQueue", criteria);
        String operation = dobj.getFirstValue("PKI_KMPJobQueue", "OPERATION").toString();
        return operation;
    }

	
	public boolean createConfFile(String serverName, int serverPort, String userName) {
		String SERVER_HOME = System.getProperty("server.dir");
		String scheduleInterval = "60";
		String orgId = MSPUtil.getOrgIdFromThreadLocal();
		// Agent key of the organization found in the calling thread's context.
		String agentKey = OrganizationUtil.getAgentKeyForOrgId(orgId);
		try {
			String fileName = SERVER_HOME + File.separator + "KMPAgent" + File.separator + "KMPData.json";
			String os = "windows";
			InetAddress address = InetAddress.getLocalHost();
			String ipAddress = address.getHostAddress();
			String agentInterval = System.getProperty("pki.default.agentSchinterval", "60");
			String agentLogLevel = System.getProperty("pki.agentLogLevel", "0");
			String version = "9.0.0.0";
			String.format(
					"ServerName=%s\nServerIP=%s\nServerPort=%s\nScheduleInterval=%s\nUserName=%s\nOrgAgentKey=%s\nLogLevel=%s\nVersion=%s\nTLSversion=%s\n",
					AuthUtil.getLocalHostName(), ipAddress, serverPort, agentInterval,
					PKIApiAuthentication.getInstance().getLoginName(), "MSPOO_DEFAULT", agentLogLevel, version, "1.2");

			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));// Writing JSON config file
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ServerName", serverName);
			jsonObject.put("ServerPort", serverPort);
			jsonObject.put("ScheduleInterval", scheduleInterval);
			jsonObject.put("UserName", userName);
			jsonObject.put("OrgAgentKey", agentKey);
			jsonObject.put("LogLevel", 0);
			jsonObject.put("Version", version);
			jsonObject.put("TLSversion", "1.2");
			JSONObject meagentstruct = new JSONObject();
			JSONObject configJson = new JSONObject();
			configJson.put("configuration", jsonObject);
			meagentstruct.put("meagent", configJson);
			out.write(meagentstruct.toString());
			out.close();
			return true;
		} catch (Exception ex) {
			logger.log(Level.INFO, "Exception in AgentUtil createConfFile:", ex);
			return false;
		}
	}

	/**
	 * Refreshes VERSION and IPADDRESS when the stored value is non-null and differs from the
	 * reported one; a null stored value is never filled in here. Both changes go out in one
	 * update, and nothing is written when neither changed.
	 */
	public void updateAgentVersionAndIpAddress(Long agentId, String agentVersion, String newIpAddr) {
		String existingVersion = null;
		String ipAddress = null;
		boolean isChanged = false;
		DataObject dobj;

		try {
			dobj = persistence.get("PKI_KMPAgentsInfo",
					new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_ID"), agentId, 0));
			if (!dobj.isEmpty()) {
				Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
				existingVersion = (String) row.get("VERSION");
				ipAddress = (String) row.get("IPADDRESS");
				if (existingVersion != null && !existingVersion.equals(agentVersion)) {
					row.set("VERSION", agentVersion);
					logger.log(Level.INFO, "AGENTVERSION_UPDATE:: agentversion:" + existingVersion
							+ " and agentversion:" + agentVersion + " are equal. Hence not upating");
					isChanged = true;
				}

				if (ipAddress != null && !ipAddress.equals(newIpAddr)) { // if both are not same then update to db
					row.set("IPADDRESS", newIpAddr);
					isChanged = true;
					logger.log(Level.INFO,
							"WARNING:::::: Agent's ipaddress has been changed. Going to update new Ipaddress::");
				}

				if (isChanged) {
					dobj.updateRow(row);
					PKILookupUtil.getPersistence().update(dobj);
				}

			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in updating version number from existingVersion:" + existingVersion
					+ "  to agentVersion:" + agentVersion + "for agentId:" + agentId);
			e.printStackTrace();
		}
	}

	public boolean checkWithAgentVersion(Long agentId, String supportedVersion) {
		int agentVersionFromDB;
		try {
			String agentVersion = this.getAgentColumnVal(agentId, "VERSION");
			if (agentVersion == null) {
				return false;
			}
			agentVersionFromDB = Integer.parseInt(agentVersion.replace(".", ""));

			int supportedVersionInt = 9000;

			logger.log(Level.INFO, "AGENT_SUPPORTED_VERSION_CHECK:: agentVersionFromDB:" + agentVersionFromDB
					+ " and supportedVersionInt:" + supportedVersionInt);

			if (FeatureEditionMapper.isPAM()) {
				if (agentVersionFromDB != 9000) {
					logger.log(Level.INFO, "AGENT_SUPPORTED_VERSION_CHECK:: agentVersionFromDB:" + agentVersionFromDB
							+ " correcting this version to:6199");
				}
			}
		} catch (Exception ex) {
			logger.log(Level.INFO, "Error in checking older version ", ex);
			return false;
		}
		// check version number from db
		if (agentVersionFromDB < 3000 || agentVersionFromDB > 9000) {
			return false;
		} else {
			return true;
		}
	}

	public Long getJobIdByCriteria(Criteria cri) throws DataAccessException {

		DataObject dobj = persistence.get("PKI_KMPJobQueue", cri);

		return (Long) dobj.getFirstValue("PKI_KMPJobQueue", "JOB_ID");
	}
	
	public String getAgentName(Long agentId) throws Exception
	{
		return getAgentColumnVal(agentId,"AGENT_NAME");
	}
	
	/**
	 * Returns - when no agent row exists, null when the column is null, otherwise the value's
	 * text.
	 */
	public String getAgentColumnVal(Long agentId, String columnName) throws Exception
	{
		String agentName="-";
		DataObject dobj = persistence.get("PKI_KMPAgentsInfo",
						new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_ID"), agentId, 0));
		if(!dobj.isEmpty())
		{
			agentName = dobj.getFirstValue("PKI_KMPAgentsInfo", columnName)!=null?dobj.getFirstValue("PKI_KMPAgentsInfo", columnName ).toString():null;
		}
		return agentName;
	}
	
	
	/**
	 * Looks the job up by a primary-key row and returns ID1, where discovery jobs keep their
	 * discovery audit id.
	 */
	public String getAgentDiscoveryAuditId(Long jobId) throws Exception {
		Row pkRow1 = new Row("PKI_KMPJobQueue");
		pkRow1.set("JOB_ID", jobId);
		DataObject dobj = persistence.get("PKI_KMPJobQueue", pkRow1);
		return (String) dobj.getFirstValue("PKI_KMPJobQueue", "ID1");
	}

	public HashMap getAllAgentsList(String userName, String osType) throws Exception {
		return getAllAgentsList(userName, osType, false);
	}

	/**
	 * Map of agents with the given OS type, also filtered by an AUTH_TOKEN condition: name to id
	 * by default, id to name when isIdToNameMap is set. Outside KMP the userName argument is
	 * replaced by the login name and only that user's agents are returned. In the default
	 * direction two agents with one name collapse to the last row read.
	 */
	public HashMap getAllAgentsList(String userName, String osType, boolean isIdToNameMap) throws Exception {
		HashMap map = new HashMap();

		Criteria cri = new Criteria(new Column("PKI_KMPAgentsInfo", "OSTYPE"), osType, 0)
				.and(new Criteria(new Column("PKI_KMPAgentsInfo", "AUTH_TOKEN"), null, 1));
		if (!PKIClientUtil.isKMP) {
			// only return the logged-in user's agents
			userName = PKIApiAuthentication.getInstance().getLoginName();
			Criteria cri1 = new Criteria(new Column("PKI_KMPAgentsInfo", "USER_NAME"), userName, 0);
			cri = cri.and(cri1);
		}

		DataObject dobj = persistence.get("PKI_KMPAgentsInfo", cri);

		if (!dobj.isEmpty()) {
			Iterator it = dobj.getRows("PKI_KMPAgentsInfo");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				if (isIdToNameMap) {
					map.put((Long) row.get("AGENT_ID"), (String) row.get("AGENT_NAME"));
				} else {
					map.put(row.get("AGENT_NAME"), row.get("AGENT_ID"));
				}
			}

		}
		return map;
	}

	// To find whether any agent is registered for the user
	public boolean isAgentFound() throws Exception {
		// Outside KMP the check is limited to the logged-in user's agents unless that user is
		// admin; in KMP every row meeting the token condition counts.
		Criteria cri = new Criteria(new Column("PKI_KMPAgentsInfo", "AUTH_TOKEN"), null, 1);
		if (!PKIClientUtil.isKMP) {
			// if loggedin user is not admin only return list of this user's agent
			String userName = PKIApiAuthentication.getInstance().getLoginName();
			Criteria cri1 = new Criteria(new Column("PKI_KMPAgentsInfo", "USER_NAME"), userName, 0);
			cri = userName.equalsIgnoreCase("admin") ? cri : cri.and(cri1);
		}
		DataObject dobj = persistence.get("PKI_KMPAgentsInfo", cri);
		return !dobj.isEmpty();
	}

	/**
	 * Records a ping: creates or updates the agent's status row with the current time as
	 * LAST_PING_TIME, which checkIfAgentAlive compares with the schedule interval. The message is
	 * an I18N key stored as resolved text; a null message leaves an earlier message in place.
	 * Agent id -1, the failure value of AddAgent and installAgent, is ignored.
	 */
	public void updateAgentPingStatusTable(Long agentId, String message) {

		if (agentId == -1L) {
			logger.log(Level.FINEST, "AGENT_PING_STATUS:cannot update agent ping status for agentId:" + agentId);
			return;
		}

		try {
			Criteria cri = new Criteria(new Column("PKI_KMPAgentsStatusInfo", "AGENT_ID"), agentId, 0);
			DataObject dobj = persistence.get("PKI_KMPAgentsStatusInfo", cri);
			if (dobj.isEmpty()) {
				logger.log(Level.FINEST,
						"AGENT_PING_STATUS:Adding new Agent information in agentpingstatus table for agentId:"
								+ agentId);
				dobj = new WritableDataObject();
				Row row = new Row("PKI_KMPAgentsStatusInfo");
				row.set("AGENT_ID", agentId);
				row.set("LAST_PING_TIME", new Timestamp(new Date().getTime()));
				if (message != null) {
					row.set("MESSAGE", I18N.getMsg(message));
				}
				dobj.addRow(row);
				persistence.add(dobj);
			} else {
				logger.log(Level.FINEST,
						"AGENT_PING_STATUS:updating Agent information in agentpingstatus table  for agentId:"
								+ agentId);
				Row row = dobj.getFirstRow("PKI_KMPAgentsStatusInfo");
				row.set("LAST_PING_TIME", new Timestamp(new Date().getTime()));
				if (message != null) {
					row.set("MESSAGE", I18N.getMsg(message));
				}
				dobj.updateRow(row);
				PKILookupUtil.getPersistence().update(dobj);
			}

		} catch (Exception e) {
			logger.log(Level.FINEST,
					"Exception in adding ping status for agentId=" + agentId + " for message:" + message);
			e.printStackTrace();
		}
	}

	/**
	 * Streams one certificate or keystore file for a Windows-side deployment. Keystore requests
	 * need stored content and type: MS store deploys send PKCS#12, converting JKS first, and
	 * Windows path deploys convert to keyFileType when one is given. Certificate requests send the
	 * stored certificate for null, CER or CRT, the first certificate's DER encoding for DER, and a
	 * PKCS#7 bundle of the chain for any other type. Missing rows or keystores are only logged and
	 * nothing is sent.
	 */
	public void deployFileToAgent(String jobId, String certId, boolean isKeyStore, String certFileType,
			String keyFileType, String deployType, HttpServletResponse response, String userName, String agentName) {
		InputStream is = null;
		byte[] data = null;
		try {
			// A null certId is only logged; the lookup still runs with it.
			if (certId == null) {
				logger.log(Level.INFO, "AGENT_DEPLOY_WINDOWS::: CertId is null found:: Error in dedploying for jobId:"
						+ jobId + " in agentName:" + agentName);
			}
			logger.log(Level.ALL, "AGENT_DEPLOY_WINDOWS::::Going to deploy in windows path for jobId:" + jobId
					+ " cert Id:" + certId);
			Criteria cri = new Criteria(new Column("PKI_SSLCertificateDetails", "SSL_RESOURCEID"), certId, 0);
			DataObject dobj = PKILookupUtil.getPersistence().get("PKI_SSLCertificateDetails", cri);
			if (dobj.isEmpty()) {
				logger.log(Level.INFO, "AGENT_DEPLOY_WINDOWS::: CertId:" + certId + " not found in DB, Hence jobId:"
						+ jobId + "  failed for agentName:" + agentName);
			} else {
				Row row = dobj.getFirstRow("PKI_SSLCertificateDetails");

				if (isKeyStore) {
					if (row.get("KEYSTORE_CONTENT") != null && row.get("KEYSTORE_TYPE") != null) {
						if (deployType.equalsIgnoreCase("AGENT_MSSTORE_DEPLOY_KEYSTORE")) {// pfx export format is
																							// used for windows
																							// certstore
							is = PKIServerUtil.decryptInputStream((InputStream) row.get("KEYSTORE_CONTENT"));
							String password = PKIServerUtil.decryptPassword((String) row.get("KEYSTORE_PASS"));
							if (row.get("KEYSTORE_TYPE").toString().equalsIgnoreCase("jks")) {
								is = PKIKeyStoreConversionUtil.convertKeyStore(is, password, "jks", "pkcs12");
							}
						} else if (deployType.equalsIgnoreCase("AGENT_WINDOWS_DEPLOY_KEYSTORE")) { // for agent format
																									// conversion in
																									// windows
							String certContent = PKIServerUtil.decryptkey(row.get("CURRENT_CERTIFICATE"));
							is = PKIServerUtil.decryptInputStream((InputStream) row.get("KEYSTORE_CONTENT"));
							String keyStoreType = (String) row.get("KEYSTORE_TYPE");
							String password = PKIServerUtil.decryptPassword((String) row.get("KEYSTORE_PASS"));
							InputStream exportStream = null;
							// Without a requested key file type the decrypted keystore is sent as
							// stored.
							if (keyFileType != null && !keyFileType.isEmpty()) {
								exportStream = PKIDeployCertificate.getInstance().convertKeyFile(keyStoreType, keyFileType, certContent, is,
										password);
								is = exportStream;
							}
						}
						data = IOUtils.toByteArray(is);
						response.setContentLength(data.length);
						logger.log(Level.INFO, "WRITING file in agent response:::DER=CERTYPE::" + data.length);
						response.getOutputStream().write(data);
					} else {
						logger.log(Level.INFO, "AGENT_DEPLOY_WINDOWS::: CertId:" + certId
								+ " Keystore not found for jobId:" + jobId + " in agentName:" + agentName);
					}
				} else {
					if ((certFileType == null) || ("CER".equals(certFileType)) || ("CRT".equals(certFileType))) {

						is = PKIServerUtil.decryptInputStream((InputStream) row.get("CURRENT_CERTIFICATE"));
						data = IOUtils.toByteArray(is);
						response.setContentLength(data.length);
						logger.log(Level.INFO, "WRITING file in agent response:::CER=CERTYPE::" + data.length);
						response.getOutputStream().write(data);
					} else if ("DER".equals(certFileType)) {
						String certContent = PKIServerUtil.decryptkey(row.get("CURRENT_CERTIFICATE"));
						X509Certificate curCert = PKIClientUtil.getInstance()
								.getCertificate(certContent)[0];
						is = new ByteArrayInputStream(curCert.getEncoded());
						data = IOUtils.toByteArray(is);
						response.setContentLength(data.length);
						logger.log(Level.INFO, "WRITING file in agent response:::DER=CERTYPE::" + data.length);
						response.getOutputStream().write(data);
					} else {
						X509Certificate[] newCertChain = PKIDeployCertificate.getInstance()
								.getP7BCertChain(Long.valueOf(certId));
						// Certificates-only PKCS#7: no digest algorithms, no content and no signer
						// infos, only the chain, encoded straight onto the response.
						PKCS7 pkcs7 = new PKCS7(new AlgorithmId[0], new ContentInfo(ContentInfo.DATA_OID, null),
								newCertChain, new SignerInfo[0]);
						pkcs7.encodeSignedData(response.getOutputStream());
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in deploying for jobId:" + jobId + " certId:" + certId
					+ "and isKeyStore:" + isKeyStore + " in agentName:" + agentName, e);
		}
	}

	public PKIAgentSSLDeploymentParams getAgentSSLDeploymentParams(String jobId) throws Exception {
		
		// Resolves agent and deploy type from the job itself.
		return getAgentSSLDeploymentParams(jobId, null, null, null);
	}

    /**
     * Rebuilds the deployment parameters of a deploy job. With a null agentId, agent id and name
     * come from the job's agent row and the deploy type from the operation: MSSTORE, IIS and
     * IISBINDING map to their types and any other operation to Agent_Windows. ID1 holds
     * comma-separated deployment ids, and binding jobs also need binding ids in ID2. Returns null
     * when the job, its ID1, or a binding job's ID2 is missing.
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
            deployType = operation.equalsIgnoreCase("AGENT_DEPLOY_MSSTORE")? "Agent_MSStore" : operation.equalsIgnoreCase("AGENT_DEPLOY_IIS")? "Agent_IIS" :operation.equalsIgnoreCase("AGENT_DEPLOY_IISBINDING")? "Agent_IISBinding":"Agent_Windows";
            logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT:::: operation::"+operation+" deployType set is:"+deployType);
    	}else {
    		dobj = PKILookupUtil.getPersistence().get("PKI_KMPJobQueue", new Criteria(new Column("PKI_KMPJobQueue", "JOB_ID"), jobId, 0));
    	}
    	if(dobj!= null && !dobj.isEmpty()) {
    		Row row = dobj.getFirstRow("PKI_KMPJobQueue");
            String deployIds = (String)row.get("ID1");
            Long[] bindInfoIds = null;
            if(deployIds == null) {
            	logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT:::::NO_DEPLOY_INFO_FOUND"+deployIds);
            	return null;
            }
            Long[] bindInfoIdArr = null;
            String bindInfoIdsValue = (String)row.get("ID2");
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
     * Records an agent's deployment results. deployStatusStr holds certId:status pairs:
     * "101:1,101:-3,205:2" gives 101 to [1,-3] and 205 to [2]; TIMEOUT audits each deployment once
     * with status -13. Positive statuses count as success, and one audit and report entry is made
     * per status per deployment. With an output stream, non-binding jobs are completed, while a
     * binding job with at least one success is answered with its binding commands.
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
					// Pairs are parsed before the try below, so a malformed pair makes the whole
					// call throw.
					Long certId = Long.valueOf(""+valArr[0]);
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
			// The pending timeout timer entry is dropped before the audit is built.
			PKIAgentSSLDeploymentParams.agentDeployTimerTaskMap.remove(Long.valueOf(jobId));
			agentSSLDeployParams = this.getAgentSSLDeploymentParams(jobId,agentId,agentName,deployType);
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
        		// For binding deployments the first binding's certificate and name stand for the
        		// deployment.
        		if(param.deployType.equals("Agent_IISBinding") || ((param.bindingInfoList !=null) && (param.bindingInfoList.size() > 0))) {
        			sslIdFromParam = ((IISBindingInfo) param.bindingInfoList.get(0)).certId;
        			cNameForAudit = ((IISBindingInfo) param.bindingInfoList.get(0)).commonName;
        		}
        		// Statuses are looked up by that certificate id.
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
	        		// PKIDeployCertificate turns the status and export formats into the key text
	        		// and message of the audit entry.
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
		    		auditMap.put("status", statusInt>0?"SUCCESS":"FAILURE");
		    		if(param.deployType.equals("Agent_MSStore")) {
	        			// Account shown in the MS store audit: statuses of 14, 16, 34 or 36 in
	        			// either sign give computer, 24 or 26 give user, and any other value
	        			// computer.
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
	        			String accountString = (statusInt == 16 || statusInt == 14 || statusInt == 36 || statusInt == 34 
	        					|| (-statusInt == 16 || -statusInt == 14 || -statusInt == 36 || -statusInt == 34))?"computer":((statusInt == 26 || statusInt == 24 || (-statusInt == 26) || (-statusInt == 24))?"user":"computer");
	        			String fileTypeInAudit = cNameForAudit.replace(" ", "-") +" of format "+param.certExportType+" and "+ param.keyExportType;
	        			isToAppendKeyExportAttr = false;
	        			this.setMSStoreAuditKeyParams(agentName,accountString,isToAppendKeyExportAttr,fileTypeInAudit,auditMap,"MY");
	        		}
	        		auditList.add(auditMap);
	        		atleastOneSuccess = atleastOneSuccess || statusInt > 0;
	        		// A failed binding deployment also gets one failure entry per binding, since
	        		// those bindings will not be applied.
	        		if(param.deployType.equals("Agent_IISBinding") && statusInt <= 0) {
						for(int i=0;i<param.bindingInfoList.size();i++) {
							IISBindingInfo info = (IISBindingInfo) param.bindingInfoList.get(i);
							HashMap bindAuditMap = param.getNewAuditInfoMap();
			        		bindAuditMap.put("commonName", param.commonName);
			        		bindAuditMap.put("cert_id", param.sslResourceId);
			        		bindAuditMap.put("cert_owner_id", param.sslResourceOwnerId);
			        		bindAuditMap.put("reason", "pki.deploy.iisbind.failed");
			        		String bindStr = info.bindIpAddress+":"+info.bindPort+":"+info.bindHost;
							// 1 reads as added, -1 as add, 2 as updated and anything else as
							// update.
							String operationName = statusInt == 1?"added":(statusInt == -1?"add":((statusInt == 2)?"updated":"update"));
							key_params =  bindStr+"::"+operationName+"::"+info.siteName+"::"+info.commonName+"::"+param.serverName;
							bindAuditMap.put("key_params", key_params);
							bindAuditMap.put("status", "FAILURE");
							auditList.add(bindAuditMap);
						}
		    		}
        		}
			}
			PKIReports.getInstance().populateBulkCertDeploymentReport(auditList);
			AuditAPI.getInstance().populateBulkPKIAudit(auditList);
			// Binding jobs are not completed here; updateAgentIISBindingAudit completes them once
			// the bindings report.
			if(out != null && !deployType.equals("Agent_IISBinding")) {
				setJobComplete(jobId);
			}
		}catch(Exception e) {
			logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT:::::ERROR in creating PKIAgentSSLDeploymentParams and adding audit of agent deploy");
			e.printStackTrace();
		}
		logger.log(Level.INFO, "atleastOneSuccess:::"+atleastOneSuccess+" and deployType::"+deployType);
		if(out != null && atleastOneSuccess && "Agent_IISBinding".equals(deployType)) {
			logger.log(Level.INFO, "AGENT_DEPLOY_AUDIT::::: COMPLETED PKIAgentSSLDeploymentParams audit for jobId:"+jobId+"GOING to start iisbinding");
    		// Reply format: START_BINDING_COMMANDS, then a bindInfoId line and a command line per
    		// binding, then IISBINDING_DEPLOY_PARAMS_SENT.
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
    
    
    
    private void setMSStoreAuditKeyParams(String agentName, String accountType, boolean enablePrivKeyExport, String key_params, HashMap auditMap, String storeName) {
		String agentNameInAudit = accountType+" account "+storeName+" store of Agent ";
		agentNameInAudit = agentNameInAudit + (enablePrivKeyExport?agentName+" with Private Key Exportable":agentName);
    	key_params = agentNameInAudit +"::"+key_params+"::MSStore";
    	auditMap.put("key_params", key_params);
	}
    
    /**
     * Prints, for each deployment of the job, a job id line followed by bindInfoId and command
     * line pairs; errors are only logged.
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
     * result holds bindId:status pairs, for example "7:1,8:-2". Only bindings named in it are
     * audited: a negative status means failure, and 1 or -1 read as add while 2 or -2 read as
     * update. Bindings flagged for restart get a second entry whose reason reports success only
     * for status 2 or more, while its status field follows the sign. The job is completed after
     * the audit.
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
							iisAuditMap.put("reason", statusInt<0?"pki.deploy.agent.iisbind.failed":"pki.deploy.agent.iisbind.success");
				    		String bindStr = info.bindIpAddress+":"+info.bindPort+":"+info.bindHost;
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
			setJobComplete(jobId);
		}catch(Exception e) {
			logger.log(Level.INFO, " Exception in Auditing Agent IISBinding ");
    		e.printStackTrace();
		}
	}
    
    /**
     * The job row joined with its agent's id and name.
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

    
    /**
     * Finishes an MSCA renewal once the agent returns the signed certificate text. The first
     * parsed certificate is joined with the key from the stored keystore, or, for new-key or
     * keystore-less renewals, from renewalJobIdKSInfoMap, and added as a new version of the
     * existing certificate. On success the store info, template mapping and renewed-from link are
     * updated; if no certificate parses, known markers in the agent text pick the failure message.
     * Audit, renewal status, redeployment and sharing follow.
     */
    public void updateMSCARenewalStatus(Long jobId, String caName, String renewedCert)
    {
    	try {
    		// The reply arrived, so the pending timeout timer entry is dropped first.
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
    		// Fixed true here, so every call takes the auto-renewal path and starts redeployment.
    		boolean isAutoRenewal = true;
    		String templateName = (String)row.get("ID1");
    		String certIdStr = (String)row.get("ID2");
    		boolean isNewKey = false;
    		String userName = (String)row.get("USER_NAME");
    		userName = userName ==null?"System": userName;
    		auditMap.put("userName", userName);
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
    			// Job ID3 overrides the certificate's stored new-key choice whenever it holds a
    			// value other than NA.
    			isNewKey = (row.get("ID3") != null && !"NA".equals(row.get("ID3")))? "true".equalsIgnoreCase((String)row.get("ID3")): ssl.isNewKey;
    			auditMap.put("key_params", ssl.getCertCommonName());
    			ArrayList sendList = PKIClientUtil.getInstance().parseCertString(renewedCert);
    			String storeType = ssl.getIsKeyStoreAvailable()?ssl.getKeyStoreType():"JKS";
    			keyPass = ssl.getKeyPass();
    			if(!sendList.isEmpty())
    			{
    				String pcCert = (String)sendList.get(0);
    				InputStream certIs = new ByteArrayInputStream(pcCert.getBytes());
    				DataObject dobj1 = PKILookupUtil.getPersistence().get("PKI_SSLCertificateDetails", new Criteria(new Column("PKI_SSLCertificateDetails","SSL_RESOURCEID"),ssl.getSSLResourceId(),0));
    				InputStream content = (InputStream)dobj1.getFirstValue("PKI_SSLCertificateDetails", "KEYSTORE_CONTENT");
    				ksStream =PKIServerUtil.decryptInputStream(content);
    				Long olderVersionId = InventoryAPI.getInstance().getLatestCertVersionID(ssl.getSSLResourceId());
    				// Keys generated for this job come from the entry fetchSigningKeyStore parked
    				// under its id.
    				if(isNewKey || !ssl.getIsKeyStoreAvailable())
    				{
    					HashMap ksInfoMap = renewalJobIdKSInfoMap.get(String.valueOf(jobId));
    					keyPass = (String)ksInfoMap.get("KEYPASS");
    					ks = (KeyStore)ksInfoMap.get("KEYSTORE");
    				}
    				// The signed certificate is loaded into the parked keystore unless the store
    				// type is key or no keystore was parked; otherwise the original keystore
    				// stream is passed on.
    				if(!ssl.getKeyStoreType().equalsIgnoreCase("key") && ks!= null)
    				{
    					ins = CertRequest.loadCertificateIntoPrivateKey(ks, certIs, keyPass, ssl.getCertCommonName(), storeType);	
    				}
    				// Display name: the agent's template info first, then the core cert data when
    				// its template matches, else the template name itself.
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
    				// Tells addCertificate which existing certificate, resource, user and previous
    				// serial the new version belongs to.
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
    					// Links the renewed certificate to the agent's template record when one is
    					// returned.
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
    				// Failure markers in the agent's text pick a specific message; unrecognized
    				// text keeps the generic failure message.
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
    		// The parked keystore entry is dropped whatever the outcome.
    		renewalJobIdKSInfoMap.remove(String.valueOf(jobId));

    		auditMap.put("Status", status);
    		auditMap.put("Message", message);
    		auditMap.put("reason", message);
    		AuditAPI.getInstance().populatePKIAudit(auditMap);
    		// System, or a user name no longer found, maps to id -999 and user System.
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
    			// Redeploys to the certificate's servers, passing the renewed id when the add
    			// succeeded and null otherwise.
    			PKIDeployCertificate.getInstance().deployCertificateToWildcardServers(String.valueOf(ssl.getSSLResourceId()), renewedCertId != null ? (renewedCertId+""):null,null,false, true, ssl.getDnsName());
    			PKICertificateRenewalUtil.getInstance().setAutoRenewed(new Long[]{ssl.getSSLResourceId()});
    		}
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
     * Timeout counterpart of updateMSCARenewalStatus: records a failed renewal with CA name NA
     * when no signed certificate arrived in time.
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
     * Processes sync-check output. The job's ID1 lists mapping ids, ID2 two flags
     * onlyNonSync,deleteIfNonSync such as "true,false", and ID3 a schedule id. Empty output audits
     * every mapping with status -3. Otherwise each block separated by the END marker holds a
     * mapping id line, a URL line and the served output; a PEM certificate there supplies the
     * issuer common name and hex serial compared with the managed one.
     */
    public void updateSyncStatus(Long jobId, Long agentId, String outputString)
    {
    	try {
    		// The reply arrived, so the job's timeout timer entry is dropped.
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
    	    // Flags are read only when ID2 contains a comma; otherwise both stay false.
    	    if(boolValues != null && boolValues.contains(",")) {
    	        isOnlyForNonSync = Boolean.valueOf(boolValues.split(",")[0]);
    	        toDeleteIfNonSync = Boolean.valueOf(boolValues.split(",")[1]);
    	    }
    	    boolean isSyncStatusSchedule = schIdStr != null && !schIdStr.equalsIgnoreCase("") && !schIdStr.equals("-1")?true:false;
    	    Criteria wcCri = new Criteria(new Column("PKI_SSLWildcardMapping", "MAPPINGID"), mappingIdsFromJob.split(","), QueryConstants.IN);
    	    SelectQuery wildCardSQ = SSLDiscovery.getInstance().getSSLWildCardSQ();
    	    // Restricting to NON_SYNC mappings means mappings already in sync have no row in wcDO.
    	    if(isOnlyForNonSync) {
    	        wcCri = wcCri.and(new Criteria(new Column("PKI_SSLWildcardMapping", "SYNC_STATUS"), "NON_SYNC", QueryConstants.EQUAL));
    	    }
    	    wildCardSQ.setCriteria(wcCri);
    	    DataObject wcDO = PKILookupUtil.getPersistence().get(wildCardSQ);
    	    
    	    if(outputString == null || outputString.isEmpty()) 
    	    {
    	    	logger.log(Level.INFO, "AGENT_SYNC_STATUS_UPDATE::::Empty output received..");
    	    	SSLDiscovery.getInstance().updateSyncCheckAudit(mappingIdsFromJob.split(","),-3, agentName, invokedBy);
    	    	return;
    	    }
    	    String seperator = "###############END###############\n";
    	    String[] syncCheckArr = outputString.split(seperator);
    	    for(int i =0;i<syncCheckArr.length;i++)
    	    {
    	    	String syncCheck = syncCheckArr[i];
    	    	// split with limit 3 keeps any line breaks of the output inside the third field.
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
    					String commonName = SSLDiscovery.getInstance().getCommonName(mainCert.getIssuerX500Principal().getName());
    					// Serial in lowercase hex without leading zeros, for example 255 gives ff.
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
    	    	// Mappings that turned non-sync are queued for deletion when the job asks for it;
    	    	// the rest keep their updated row.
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
    		// All row updates are written once, after the loop.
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
