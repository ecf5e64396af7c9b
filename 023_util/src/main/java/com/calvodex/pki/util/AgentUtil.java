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

public class AgentUtil {

    private static Logger logger = Logger.getLogger(AgentUtil.class.getName());
    private static Persistence persistence=null;
    public static AgentUtil inst = null;
    public static String jobStatus_NEW="new";
    public static String jobStatus_PULLED="pulled";
    public static String jobStatus_COMPLETED="completed";
    public static String jobStatus_TimedOut="timedout";
    public static String agentAuthentication_Success="AUTHENTICATED";
    public static String agentAuthentication_Fail="AUTHENTICATION_FAILED";
    public static String agentAuthentication_old="OLD_AGENT";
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
    public static HashMap<String,HashMap> renewalJobIdKSInfoMap = new HashMap<String,HashMap>();
      

    static {
        try {
            persistence = PKILookupUtil.getPersistence();
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception Initializing persistence");
        }
    }
    
       
    public static AgentUtil getInstance()
    {
        if(inst==null){
            return new AgentUtil();
        }
        return inst;
    }
    

    public Long AddAgent(String agentName,String ipAddress,String userName,String osType,Long installKeyId,boolean isReInstall,String versionNo,String agentPath, int schInterval,PrintWriter out)
    {
       try{
            Criteria cri =  new Criteria(new Column("PKI_KMPAgentsInfo", "IPADDRESS"),ipAddress,QueryConstants.EQUAL).or(new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_NAME"),agentName,QueryConstants.EQUAL));
            DataObject dobj = PKILookupUtil.getPersistence().get("PKI_KMPAgentsInfo",cri);
            Timestamp timestamp = new Timestamp(new Date().getTime());
             
            // A new row is created only when no agent matches by IP or by name and this is not a
            // reinstall. Any match without reinstall answers ALREADY_AVAILABLE.
            if(dobj.isEmpty()&& !isReInstall )//first time agent creation
            {
                 
                 Row row = new Row("PKI_KMPAgentsInfo");
                 row.set("AGENT_NAME", agentName);
                 row.set("IPADDRESS", ipAddress);
                 row.set("USER_NAME", userName);
                 row.set("OSTYPE",osType);
                 row.set("TIME", timestamp);
                 row.set("LOGINNAME", "");
                 row.set("PASSWORD", "");
                 row.set("VERSION", versionNo);
                 row.set("AGENT_PATH", agentPath);
                 row.set("SCHEDULE_INTERVAL", schInterval);
            
                 // A 64-bit random value is written in hex without leading zeros, so the token has
                 // at most 16 characters. For example, a value of 255 gives "ff".
                 String authToken = new BigInteger(64, PKIClientUtil.pki_SECURE_RANDOM).toString(16);
                 row.set("AUTH_TOKEN", authToken);
                 
                 dobj=new WritableDataObject();
                 dobj.addRow(row);
                 PKILookupUtil.getPersistence().update(dobj); 
                 JSONObject jsonObj=new JSONObject(); 
                 jsonObj.put("authToken",authToken);//auth Token
                 out.println(jsonObj.toString());
                 // The agent id is read only after update has stored the row.
                 Long agentId = (Long) dobj.getFirstValue("PKI_KMPAgentsInfo", "AGENT_ID");
                 logger.log(Level.INFO, "Agent " + agentName + " ( " + ipAddress + " ) added with agentId=" + agentId);        
                 // The install key is revoked only after the row is stored, so a failed add leaves
                 // the key usable.
                 revokeInstallKey(installKeyId);
                 
                 return agentId;  //New Agent will be created for first time.
            }
            
            Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
            // A reinstall rotates the token on the first row matched by IP or name. With no
            // matching row, the call ends in the catch block and answers Failed.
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
             logger.log(Level.INFO, "Agent " + agentName + " ( " + ipAddress + " )  already available.Cannot install again. Try Reinstall with new installkey");              
             // The caller gets one of three replies on out: JSON holding authToken,
             // ALREADY_AVAILABLE, or Failed. Both non-JSON replies return -1.
             out.println("ALREADY_AVAILABLE");
             return -1L;
        }catch(Exception ex)
        {
            logger.log(Level.INFO, "Exception in AgentUtil AddAgent:",ex);              
            ex.printStackTrace();
            out.println("Failed");
            return -1L;
        }
      
    }

    public String AuthAgent(String agentName,String ipAddress,String userName,String authToken){
        try{
               String agentIdStr=getAgentId(ipAddress,agentName);
               if(agentIdStr==null){
                   logger.log(Level.INFO, "WARNING:: UNKNOWN AGENT Call from ip:"+ipAddress);      
                   return AgentUtil.agentAuthentication_Fail;
               }
               
               // With no user name given, the stored USER_NAME is used, which makes that part of
               // the check always match for the found agent.
               userName=(userName==null)?AgentUtil.getInstance().getAgentColumnVal(Long.valueOf(agentIdStr),"USER_NAME"):userName;
               
               Criteria cri =  new Criteria(new Column("PKI_KMPAgentsInfo", "IPADDRESS"),ipAddress,QueryConstants.EQUAL).or(new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_NAME"),agentName,QueryConstants.EQUAL));
               // The user name is added to the IP-or-name match, so a correct token under a
               // different user name still fails.
               cri=cri.and(new Criteria(new Column("PKI_KMPAgentsInfo", "USER_NAME"),userName,QueryConstants.EQUAL));
               DataObject dobj = PKILookupUtil.getPersistence().get("PKI_KMPAgentsInfo",cri);
               
               Criteria authCri =  new Criteria(new Column("PKI_KMPAgentsInfo", "AUTH_TOKEN"),authToken,QueryConstants.EQUAL);
               String responseStr= (dobj.getRow("PKI_KMPAgentsInfo",authCri)==null)?AgentUtil.agentAuthentication_Fail:AgentUtil.agentAuthentication_Success;
               
               if(AgentUtil.agentAuthentication_Fail.equalsIgnoreCase(responseStr))
               {
                  Criteria nullCri =  new Criteria(new Column("PKI_KMPAgentsInfo", "AUTH_TOKEN"),null,QueryConstants.EQUAL);
                  // A matching row whose AUTH_TOKEN is null counts as an older agent that never
                  // got a token, so it returns OLD_AGENT rather than a plain failure. Only when
                  // neither the token nor a null token matches is the result
                  // AUTHENTICATION_FAILED.
                  responseStr= (dobj.getRow("PKI_KMPAgentsInfo",nullCri)==null)?AgentUtil.agentAuthentication_Fail:AgentUtil.agentAuthentication_old;
                    
                  logger.log(Level.INFO,"Auth REsponse is:"+responseStr +"  for agentName="+agentName+ " and username="+userName);        
               }          
            
               return responseStr;
            }catch(Exception e){
                logger.log(Level.INFO," Agent Authentication Error:: "+e);  
                // Exceptions are reported apart from a failed authentication so that callers can
                // tell the two cases apart.
                return "SERVER_PROBLEM";
            }
      }

    
    
   public boolean pushChallengeFile(String challengeId,String agentId,String userName) throws Exception{
        boolean status = false;
        FileOutputStream fileout = null;
        HashMap auditMap = new HashMap();
        auditMap.put("userName", userName);
        String key_params ="";
        String reason = "acmeca.pushchallengefile.fail";
        PKIOperations.AuditTypes operation = PKIOperations.AuditTypes.LETSENCRYPT_PUSHCHALLLENGE_FILE;
        // The temp name is taken before the try block so that finally can always delete it.
        String scptemp = SSHConnectionUtil.getFileNameForSCP("");
        try{
            HashMap<String,String> challenge = LetsEncryptImpl.getInstance().parsedChallengeForAgent(challengeId);
            String domain = challenge.get("domain");
            String filename = challenge.get("token");
            String content = challenge.get("challengeContent");
            long acmeServerId = Long.parseLong(challenge.get("acmeServerId"));
            String path = getWebRootPath(domain,agentId);
            String directory = "mkdir -p "+PKISecurityImpl.checkMatchesRCEPatternLinux(path)+"/.well-known/acme-challenge";
            ArrayList credentialList = getAgentCredentialList(agentId);
            // Only the first credential entry supplies the server name and port.
            HashMap map = (HashMap) credentialList.get(0);
            String serverName = map.get("serverName").toString();
            int port = Integer.parseInt(map.get("port").toString());
            key_params = domain+"::"+serverName+"::"+LetsEncryptImpl.getInstance().getACMEServerName(acmeServerId);
            SshClient ssh = SSHConnectionUtil.getInstance().getSSHClientWithAuthentication(serverName, port, credentialList, false);
            // A session is opened only when the client is both connected and authenticated.
            if (ssh.isAuthenticated()&& ssh.isConnected()) {
                logger.log(Level.INFO, "Authentication completed for :" + serverName);
                SshSession session = ssh.openSessionChannel();
                logger.log(Level.INFO, "Comand Execution at a time of pushChallengeFile :" + directory);
                // The whole mkdir command is rejected if it holds any shell metacharacter, quote
                // or colon. In that case nothing is executed or copied, and the audit records the
                // default failure reason.
                if (!directory.contains("<") && !directory.contains(">") && !directory.contains("'") && !directory.contains("\"") && !directory.contains("&") && !directory.contains("|") && !directory.contains("%") && !directory.contains("$") && !directory.contains(";") && !directory.contains(":")) {
                    session.executeCommand(directory);
                    File fileHome = new File(PKIServerUtil.server_home + PKIServerUtil.FS + "Reports");
                    if (!fileHome.exists()) {
                        fileHome.mkdirs();
                    }
                    String fileName = fileHome.getAbsolutePath() + PKIServerUtil.FS + filename;
                    File file = new File(fileName);
                    fileout = PKISecurityUtil.getFileOutputStream_PKISecured(file, false);
                    // The challenge body is sent with one trailing newline; for example, content
                    // "abc" becomes 4 bytes.
                    content = content + "\n";
                    byte[] contentInBytes = content.getBytes();
                    fileout.write(contentInBytes);
                    fileout.close();
                    InputStream is = new FileInputStream(file);
                    ScpClient scp = new ScpClient(ssh);
                    // The size passed to scp is read after the stream was closed at the write
                    // step, so it covers every byte written, including the added newline.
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
                // A lost connection is reported before an authentication failure, since
                // authentication cannot be judged without a connection.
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
            // On the success path the stream has already been closed, so this close only matters
            // when the write failed. It can throw, which is why the method declares Exception.
            if(fileout!=null) fileout.close();
            PKIServerUtil.deleteFileIfExists(scptemp);
        }
        // The audit is always written, including after an exception. In that case the reason stays
        // at the failure default, and key_params stays empty if the error came before it was
        // built.
        auditMap.put("reason", reason);
        auditMap.put("key_params", key_params);
        auditMap.put("operation", operation);
        AuditAPI.getInstance().populatePKIAudit(auditMap);
        return status;
    }

}
