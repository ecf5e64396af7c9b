package com.calvodex.pki.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.calvodex.pki.CreateCert.GenerateCSR;
import com.calvodex.pki.CreateCert.PKICreateCert;
import com.calvodex.pki.acme.ACMEIntegration;
import com.calvodex.pki.api.impl.AuditAPI;
import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.importusers.PasswordGenerator;
import com.calvodex.pki.letsencrypt.LetsEncryptImpl;
import com.calvodex.pki.report.PKIReports;
import com.calvodex.pki.ssl.PKICertificateRenewalUtil;
import com.calvodex.pki.ssl.impl.ExistingSSL;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.json.JSONObject;

public class AgentUtil {

    private static Logger logger = Logger.getLogger(AgentUtil.class.getName());
    private static Persistence persistence;
    public static HashMap<String, HashMap> renewalJobIdKSInfoMap;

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
        HashMap deployMap = new HashMap<>();
        auditMap.put("userName", userName);
        auditMap.put("operation", PKIOperations.AuditTypes.AGENT);
        String key_params = "";

        criteria = new Criteria(new Column("PKI_SSLCertVersion", "CERT_DOMAIN_NAME"), commonName, 0);
        criteria = criteria.and(new Criteria(new Column("PKI_SSLCertVersion", "SERIALNUMBER"), certSerial, 0));

        dobj = persistence.get("PKI_SSLCertVersion", criteria);
        row = dobj.getFirstRow("PKI_SSLCertVersion");

        String password = null;
        if (row.get("KEYSTORE_CONTENT") != null && !row.get("KEYSTORE_CONTENT").equals("")) {
            password = PKIServerUtil.decryptPassword(row.get("KEYSTORE_PASS").toString());
            is = (InputStream) row.get("KEYSTORE_CONTENT");
            is = PKIServerUtil.decryptInputStream(is);
        }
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
            byte[] data = IOUtils.toByteArray(is);
            response.setContentLength(data.length);
            response.getOutputStream().write(data);
        }
    }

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
                    DataObject dobj = getJobDO(Long.valueOf(jobId));
                    Row row = dobj.getFirstRow("PKI_KMPJobQueue");

                    boolean isNewKey = (row.get("ID3") != null && !"NA".equals(row.get("ID3"))) ? "true".equalsIgnoreCase((String) row.get("ID3")) : ssl.isNewKey;//Jobs without ID3 fall back to ExistingSSL.isNewKey
                    auditMap.put("key_params", ssl.getCertCommonName());
                    // if a keystore exists then use that for renewal, else create a new keypair
                    if (isNewKey || ssl.getIsKeyStoreAvailable()) {
                        String keyPass = null;
                        if (ssl.getIsKeyStoreAvailable()) {
                            keyPass = ssl.getKeyPass();
                        } else {
                            keyPass = PasswordGenerator.generatePassword();
                            logger.log(Level.INFO, "Setting Renwal password for jobId in HashMap:::" + jobId + "  for cert:" + ssl.getCertCommonName());
                        }
                        HashMap map = PKICertificateRenewalUtil.getInstance().getCSRForMSCARenewal(ssl, keyPass, isNewKey);
                        csr = (String) map.get("CSR");
                        KeyStore ks = (KeyStore) map.get("KEYSTORE");
                        if (isNewKey) {
                            newKeyStoreInfoMap.put("KEYPASS", keyPass);
                            newKeyStoreInfoMap.put("KEYSTORE", ks);
                            renewalJobIdKSInfoMap.put(jobId, newKeyStoreInfoMap);
                        }
                    } else {
                        auditMap.put("reason", "java.ssl.msca.renewal.newKey");
                        status = "FAILURE";
                    }
                    if (csr != null) {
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
                    AuditAPI.getInstance().populatePKIAudit(auditMap);
                    logger.log(Level.INFO, "Error in getting ssl values from db for certid:" + csrReqId);
                    e.printStackTrace();
                }
            } else {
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

    public HashMap getCSRForMSCARenewal(ExistingSSL ssl, String keyPass, boolean isNewKey) throws Exception {
        String cName = ssl.getCertCommonName();
        String dName = ssl.getSubjectDN();
        String keyAlg = ssl.getKeyAlgorithm();
        String sigAlg = ssl.getSignatureAlgorithm();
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
                Certificate xcert = ks.getCertificate(ks.aliases().nextElement());
                pubKey = xcert.getPublicKey();
                pair = new KeyPair(pubKey, privKey);
            } else {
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

    public void fetchKeyStore(String jobId, String req_id, HttpServletResponse response, String userName, String agentName)
        throws IOException {
        try {

            InputStream is = null;
            if (req_id.equals("-1")) {
                sslStoreFetchKeyStore(jobId, response, userName, agentName);
                return;
            }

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
            key_params = (domains + "::" + agentName + "::" + ACMEIntegration.getInstance().getACMEServerNameFromServerId(acmeServerId));
            auditMap.put("key_params", key_params);
            if (operation.equalsIgnoreCase("fetchKeyStore")) {
                is = PKIServerUtil.decryptInputStream((InputStream) row.get("KEYSTORE_CONTENT"));
                auditMap.put("reason", "pki.agent.pullkeystore");
                deployMap.put("reason", "pki.agent.pullkeystore");
            } else if (operation.equalsIgnoreCase("fetchFullChain")) {
                String certContent = PKIServerUtil.decryptkey(row.get("CERTIFICATE"));
                String interId = row.get("INTERMEDIATE_ID").toString();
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

}
