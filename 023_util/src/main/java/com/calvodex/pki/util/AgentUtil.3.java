package com.calvodex.pki.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.calvodex.pki.letsencrypt.LetsEncryptImpl;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentUtil {
    private static Logger logger = java.util.logging.Logger.getLogger(AgentUtil.class.getName());

    private static Persistence persistence;

    /**
     * Reads the OS type of the first matching agent row. Errors propagate to the caller.
     */
    public String agentOsType(final String agentId) throws Exception {
        String osType = "";

        final Criteria criteria = new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_ID"), (Object) agentId, 0);
        final DataObject dobj = AgentUtil.persistence.get("PKI_KMPAgentsInfo", criteria);
        osType = dobj.getFirstValue("PKI_KMPAgentsInfo", "OSTYPE").toString();

        return osType;
    }

    /**
     * Returns the ids of all agents mapped to the domain as one comma-joined string, e.g. "3,7".
     * Returns null when there are none or the query fails.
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
     * Web root path of the single mapping for this agent and domain pair.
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
     * Runnable that queues or pushes the issued certificate files for every agent mapped to the
     * given domains. It runs on the shared scheduled executor, not on the request thread.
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
            // Thread-local request state is captured here, on the caller's thread, because run()
            // executes on a pool thread where these values are not set.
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
            // Any exception ends the whole run, so mapping rows not yet handled are skipped.
            try {
                // The captured organization and user flags are put back on the worker thread
                // before any query, so queries run with the caller's scope.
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
                d_array = this.domains.split(",");
                // One stamp (month, day, hour, minute, second, no year) is shared by every
                // generated name in this run, so all files of one run carry the same suffix.
                final SimpleDateFormat df = new SimpleDateFormat("MM_dd_HH_mm_ss");
                final String date = df.format(new Date());
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("PKI_KMPAgentDomainMapping"));
                queryImpl.addSelectColumn(new Column("PKI_KMPAgentDomainMapping", "*"));
                queryImpl.addSelectColumn(new Column("PKI_KMPAgentsInfo", "*"));

                queryImpl.addJoin(new Join("PKI_KMPAgentDomainMapping", "PKI_KMPAgentsInfo", new String[] { "AGENT_ID" },
                        new String[] { "AGENT_ID" }, 1));

                // The array value matches rows whose domain is any of the comma-separated names
                // passed in.
                Criteria criteria = new Criteria(new Column("PKI_KMPAgentDomainMapping", "DOMAIN"),
                        (Object) d_array, 8);

                queryImpl.setCriteria(criteria);

                final DataObject dobj = AgentUtil.persistence.get(queryImpl);
                if (!dobj.isEmpty()) {
                    final Iterator itr = dobj.getRows("PKI_KMPAgentDomainMapping");
                    while (itr.hasNext()) {
                        final Row row = (Row) itr.next();
                        final boolean deployCert = (boolean) row.get("DEPLOY_CERTIFICATE");
                        if (deployCert) {
                            final String domain = row.get("DOMAIN").toString();
                            String certPath = row.get("KEYSTORE_PATH").toString();
                            final String agentId = row.get("AGENT_ID").toString();

                            // The criteria is reused to pick this row's agent from the joined rows
                            // in the same DataObject. The server name, login, password and port
                            // lookups below rely on it.
                            criteria = new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_ID"), (Object) agentId, 0);
                            final String osType = dobj.getValue("PKI_KMPAgentsInfo", "OSTYPE", criteria).toString();
                            // An empty keystore path means there is no target location, so the row
                            // is skipped.
                            if (!certPath.equals("")) {
                                String certFileName = row.get("CERT_FILE_NAME").toString();
                                String fullChainFileName = "no";
                                boolean pushCertFile = false;
                                boolean pushKeyFile = false;
                                boolean pushStoreFile = false;
                                // File name rule: "no" means do not send the file, an empty name
                                // means generate one, and any other value is used as given. The
                                // full-chain name stays "no" unless the certificate is sent.
                                if (!certFileName.equals("no")) {
                                    pushCertFile = true;
                                    if (certFileName.equals("")) {
                                        // "*" is stripped so wildcard domains give usable names,
                                        // e.g. "*.example.com" becomes ".example.com_<stamp>.cer".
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
                                        // The request's store type picks the extension: "pkcs12"
                                        // in any case gives .pfx, and anything else gives
                                        // .keystore.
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
                                    // The property must be set. When it is "yes", the files go
                                    // into a per-domain, per-run subfolder joined with a Windows
                                    // backslash.
                                    if (System.getProperty("lets.pushcertificate.folder").equals("yes")) {
                                        certPath = certPath + "\\" + domain.replace("*", "") + "_" + date;
                                    }
                                    if (pushCertFile) {
                                        // The full chain is always queued together with the
                                        // certificate. The request id goes in ID1, the file name
                                        // in ID2 and the target folder in ID3.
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
                                    final String password = PKIServerUtil
                                            .decryptPassword(dobj.getValue("PKI_KMPAgentsInfo", "PASSWORD", criteria).toString());

                                    final int port = Integer
                                            .parseInt(dobj.getValue("PKI_KMPAgentsInfo", "PORT", criteria).toString());

                                    // Non-Windows agents receive all names, including "no"
                                    // entries, and are reached directly with the stored login,
                                    // decrypted password and port.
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

    public void addFetchKeyStoreJobs(final String domains, final String req_id, final String userName) throws Exception {
        // Work runs asynchronously, so this returns before any job exists. Failures are only
        // logged inside the thread and never reach the caller.
        final addFetchKeyStoreJobsThread obj = new addFetchKeyStoreJobsThread(domains, req_id, userName);
        final ScheduledThreadPoolExecutor scheduledExecutor = PKIClientUtil.getInstance().getScheduledExecutor();
        scheduledExecutor.execute(obj);
    }

    public String getCertificatePath(final String domain, final String agentId) throws Exception {
        String path = null;
        Criteria criteria = new Criteria(new Column("PKI_KMPAgentDomainMapping", "AGENT_ID"), (Object) agentId, 0);
        final Criteria c1 = new Criteria(new Column("PKI_KMPAgentDomainMapping", "DOMAIN"), (Object) domain, 0);
        criteria = criteria.and(c1);
        final DataObject dobj = AgentUtil.persistence.get("PKI_KMPAgentDomainMapping", criteria);
        path = dobj.getFirstValue("PKI_KMPAgentDomainMapping", "KEYSTORE_PATH").toString();
        // An empty stored path is returned as null, so callers test for null only.
        if (path.equals("")) {
            path = null;
        }
        return path;
    }

    /**
     * Inserts one job row for the agent to pick up. A null ID2 or ID3 is stored as "NA". Returns
     * null if the insert fails.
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
            // JOB_ID is read from the row after update(), when the persisted row carries its
            // generated key.
            jobId = (Long) dobj.getValue("PKI_KMPJobQueue", "JOB_ID", row);
        } catch (final Exception ex) {
            AgentUtil.logger.log(Level.INFO, "Exception in AgentUtil addAgentJob:" + ex.getMessage());
            ex.printStackTrace();
        }

        return jobId;
    }

    public String getAgentId(final String ipAddress) {

        // An empty name means the lookup relies on the IP address alone.
        return getAgentId(ipAddress, "");
    }

    /**
     * An agent counts as alive only if its last ping is strictly newer than SCHEDULE_INTERVAL
     * seconds ago. With an interval of 300, a ping 299 s ago gives true and one 300 s ago gives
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

            // No agent row, no status row, no ping time or any exception all count as not alive.
            if (dobj.isEmpty()) {
                return false;
            }
            final Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
            final int scheduleInterval = (int) row.get("SCHEDULE_INTERVAL");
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
            // Seconds are converted to milliseconds in int arithmetic, so intervals above 2147483
            // seconds overflow.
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
     * Matches on IP address or agent name and returns the first match's id, or null when nothing
     * matches or the query fails.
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
}
