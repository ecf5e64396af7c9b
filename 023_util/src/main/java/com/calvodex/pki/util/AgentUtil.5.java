package com.calvodex.pki.util;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.calvodex.pki.api.ApiRequestParams;
import com.calvodex.pki.api.PKIApiAuthentication;
import com.calvodex.pki.api.impl.AuditAPI;
import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.letsencrypt.LetsEncryptImpl;
import com.calvodex.pki.security.PKISecurityUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Agent support: the per-agent job queue, agent install keys, domain deploy status and building
 * the agent download package.
 */
public class AgentUtil {

    private static Logger logger = Logger.getLogger(AgentUtil.class.getName());
    private static Persistence persistence;
    public static String jobStatus_NEW;
    public static String jobStatus_PULLED;
    public static String jobStatus_COMPLETED;

    // Get the oldest new job from the queue

    public List getJobsFromQueue(String agentId, boolean updateStatus) throws Exception {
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

            // With updateStatus false this only peeks, so the same job is returned again on the
            // next call. Marking it PULLED is what removes it from later results.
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
     * Stamps END_TIME on every status change, not only on completion. id2 and id3 are returned
     * only for "challenge" jobs, so callers must not expect them for other operations.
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

    public void JobComplete(String jobId, String ipAddress, String agentName) {
        logger.log(Level.INFO, "Agent job completed");
        try {
            // The job is marked completed first, so any failure in the audit or challenge steps
            // below is only logged and leaves the job completed.
            JSONObject obj = setJobComplete(jobId);
            String operation = obj.get("operation").toString();
            String userName = obj.get("userName").toString();
            String agentId = getAgentId(ipAddress, agentName);

            HashMap auditMap = new HashMap();
            auditMap.put("userName", userName);
            auditMap.put("operation", PKIOperations.AuditTypes.AGENT);
            String commonName = "NA";
            // id3 may hold challenge file details as a JSON object, whose "Domain" value is used,
            // or a plain string. Anything else leaves "NA", and an object without "Domain" gives
            // an empty name.
            Object id3Value = obj.get("id3");
            if(id3Value instanceof JSONObject) {
            	JSONObject fileObj = (JSONObject) id3Value;
            	commonName = fileObj.has("Domain") ? fileObj.getString("Domain") : "";
            }else if(id3Value instanceof String) {
            	commonName = (String) id3Value;
            }
            
            // For example, "example.com::agent1". This is the audit key naming the domain and the
            // agent.
            String key_params = commonName + "::" + agentName;
            auditMap.put("key_params", key_params);
            auditMap.put("reason", "letsencrypt.pushchallengefile.success");
            AuditAPI.getInstance().populatePKIAudit(auditMap);

            // isNull is true both for a missing key and for a JSON null, which covers a job row
            // with no ID1.
            if (operation.equalsIgnoreCase("challenge") && !obj.isNull("id")) {
                String verify = obj.get("id2").toString();
                String challengeId = obj.get("id").toString();
                // Deploy status is set to Success before verification starts, so it reflects the
                // file push, not the outcome of verification.
                changeDomainDeployStatus(challengeId, agentId, "Success");
                // Only "yes", in any letter case, starts verification. Any other value just
                // records the push.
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

    public void downloadAgent(ApiRequestParams params) throws Exception {
        String agentType = params.request.getParameter("agentType");
        String userName = PKIApiAuthentication.getInstance().getLoginName();

        int serverPort = params.request.getServerPort();
        String serverName = AuthUtil.getLocalHostName();
        String os = "windows";
        int bit = 0;

        // Any agentType other than these two leaves bit at 0, so the conf file is still written
        // but no zip is sent. A missing parameter fails here with a NullPointerException.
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
     * Keeps one key row per user. Regenerating overwrites the key and clears IS_REVOKED, so the
     * previous key stops matching in installAgent.
     */
    public HashMap createAndAddAgentInstallKey(ApiRequestParams params) throws Exception {
    	HashMap generatedValue = new HashMap();
        try {
            String installKey = "";
            String loginName = PKIApiAuthentication.getInstance().getLoginName();

            Criteria cri = new Criteria(new Column("PKI_KMPAgentInstallKey", "USERNAME"), loginName, 0);
            DataObject dobj = persistence.get("PKI_KMPAgentInstallKey", cri);
            String validMinStr = System.getProperty("pki.agent.SingleInstallKey.validMin", "0");
            if (StringUtils.isNumeric(validMinStr)) {
                generatedValue.put("isSuccess", false);
                generatedValue.put("failMsg", I18N.getMsg("pki.agent.SingleInstallKey.failMsg",new Object[0]));                
            }
            int validMin = Integer.parseInt(validMinStr);
            Date keyCreatedAt = null;
            if (dobj.isEmpty()) {
                logger.log(Level.INFO, "Cretaing installkey for the first time for username:" + loginName);
                dobj = new WritableDataObject();
                Row row = new Row("PKI_KMPAgentInstallKey");
                // 64 random bits as hex give at most 16 digits. Leading zeros are dropped, so a
                // value of 0x00ff... yields a shorter string.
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
     * Marks the key revoked rather than deleting the row. Errors are logged and swallowed.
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
     * The key must belong to this user, match exactly and not be revoked. Every failure path
     * writes a message to out and returns -1.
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
     * Builds the package as a file under Reports, streams it to the response, then deletes it in
     * finally, whether or not streaming succeeded.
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

            // Only "windows" adds files. Any other os produces a zip with no entries.
            if (os.equals("windows")) {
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

                    if ("Linux".equals(os)) {
                        // Entries keep only the base file name under a single KMPAgent folder, so
                        // source files must have distinct names.
                        out.putNextEntry(new ZipEntry("KMPAgent/" + file.substring(file.lastIndexOf(File.separator) + 1)));
                    } else {
                        out.putNextEntry(new ZipEntry("KMPAgent" + File.separator + file.substring(file.lastIndexOf(File.separator) + 1)));
                    }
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
            // The zip must be closed before it is read back, because closing writes the central
            // directory. Without it the streamed archive would be incomplete.
            out.close();
            zipBuff = new BufferedInputStream(new FileInputStream(zipFileName));
            params.response.setContentType("application/zip");
            params.response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            servletStream = params.response.getOutputStream();
            int readBytes = 0;


            // Copies one byte per call. The BufferedInputStream keeps this from hitting the file
            // for every byte.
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
                PKISecurityUtil.deleteFile_PKISecured(zipFileName);
            }
        }
    }
  
}
