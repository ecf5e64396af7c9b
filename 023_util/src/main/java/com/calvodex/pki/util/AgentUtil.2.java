package com.calvodex.pki.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.calvodex.pki.acme.ACMEIntegration;
import com.calvodex.pki.api.ApiRequestParams;
import com.calvodex.pki.api.impl.AuditAPI;
import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.letsencrypt.LetsEncryptImpl;
import com.calvodex.pki.report.PKIReports;
import com.calvodex.pki.security.PKISecurityImpl;
import com.calvodex.pki.ssh.util.SSHConnectionUtil;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshSession;
import com.sshtools.scp.ScpClient;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentUtil
{
	private static Logger logger = Logger.getLogger(AgentUtil.class.getName());
	private static Persistence persistence;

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
            InputStream keystorestream = PKIServerUtil.decryptInputStream((InputStream)row.get("KEYSTORE_CONTENT"));
            String certContent = PKIServerUtil.decryptkey(row.get("CERTIFICATE"));
            InputStream certStream = new ByteArrayInputStream(certContent.getBytes());
            String keyContent = PKIServerUtil.decryptkey(row.get("KEY_CONTENT"));
            InputStream keyStream = new ByteArrayInputStream(keyContent.getBytes());
            String interId =  row.get("INTERMEDIATE_ID").toString();
            String interCert = LetsEncryptImpl.getInstance().getIntermediateCertificate(interId);
            String fullChain = certContent+interCert;
            InputStream chainStream = new ByteArrayInputStream(fullChain.getBytes());
            long acmeServerId = (Long)dobj.getFirstValue("PKI_ACME_SERVER_REQUEST_MAPPPING", "ACME_SERVER_ID");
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
                SimpleDateFormat df = new SimpleDateFormat("MM_dd_HH_mm_ss");
                String date = df.format(new Date());
                date = domain+"_"+date;
                if(System.getProperty("lets.pushcertificate.folder").equals("yes"))
                {
                    certPath = certPath + "/"+domain+"_"+date;
                }
                String command = "mkdir "+ PKISecurityImpl.checkMatchesRCEPatternLinux(certPath);
                session.executeCommand(command);
                if(!certFileName.equals("no"))
                {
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

}
