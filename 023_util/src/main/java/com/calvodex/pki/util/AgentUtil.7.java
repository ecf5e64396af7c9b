package com.calvodex.pki.util;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.calvodex.pki.api.PKIApiAuthentication;
import com.calvodex.pki.ssl.PKIAgentSSLDeploymentParams;
import com.calvodex.pki.ssl.PKIDeployCertificate;
import com.calvodex.pki.ssl.PKIKeyStoreConversionUtil;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.x509.AlgorithmId;

public class AgentUtil {

	private static Logger logger = Logger.getLogger(AgentUtil.class.getName());
	private static Persistence persistence;

	
	/**
	 * The file is overwritten on each call. Any exception makes the method return false instead of
	 * propagating.
	 */
	public boolean createConfFile(String serverName, int serverPort, String userName) {
		String SERVER_HOME = System.getProperty("server.dir");
		String scheduleInterval = "60";
		String orgId = MSPUtil.getOrgIdFromThreadLocal();
		// The agent key is resolved for the organisation bound to the current thread.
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
			// The JSON always carries a fixed interval of "60" and LogLevel 0, whatever the system
			// properties say.
			jsonObject.put("ScheduleInterval", scheduleInterval);
			jsonObject.put("UserName", userName);
			jsonObject.put("OrgAgentKey", agentKey);
			jsonObject.put("LogLevel", 0);
			jsonObject.put("Version", version);
			jsonObject.put("TLSversion", "1.2");
			JSONObject meagentstruct = new JSONObject();
			JSONObject configJson = new JSONObject();
			configJson.put("configuration", jsonObject);
			// The resulting shape is {"meagent":{"configuration":{...}}}.
			meagentstruct.put("meagent", configJson);
			out.write(meagentstruct.toString());
			out.close();
			return true;
		} catch (Exception ex) {
			logger.log(Level.INFO, "Exception in AgentUtil createConfFile:", ex);
			return false;
		}
	}

	public void updateAgentVersionAndIpAddress(Long agentId, String agentVersion, String newIpAddr) {
		String existingVersion = null;
		String ipAddress = null;
		boolean isChanged = false;
		DataObject dobj;

		try {
			dobj = persistence.get("PKI_KMPAgentsInfo",
					new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_ID"), agentId, 0));
			// Only the first matching agent row is read and updated.
			if (!dobj.isEmpty()) {
				Row row = dobj.getFirstRow("PKI_KMPAgentsInfo");
				existingVersion = (String) row.get("VERSION");
				ipAddress = (String) row.get("IPADDRESS");
				// A stored null version or IP is never filled in; only an existing, differing
				// value is replaced.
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

				// One update call covers both the version and the IP change, and the database is
				// touched only when something differs.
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
			// A version with non-digit characters throws NumberFormatException, which the catch
			// turns into false.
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
		if (agentVersionFromDB < 3000 || agentVersionFromDB > 5000) {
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
	
	public String getAgentColumnVal(Long agentId, String columnName) throws Exception
	{
		String agentName="-";
		DataObject dobj = persistence.get("PKI_KMPAgentsInfo",
						new Criteria(new Column("PKI_KMPAgentsInfo", "AGENT_ID"), agentId, 0));
		if(!dobj.isEmpty())
		{
			// Returns "-" when no agent row matches, but null when the row exists and the column
			// is empty. Callers must handle both.
			agentName = dobj.getFirstValue("PKI_KMPAgentsInfo", columnName)!=null?dobj.getFirstValue("PKI_KMPAgentsInfo", columnName ).toString():null;
		}
		return agentName;
	}
	
	
	public String getAgentDiscoveryAuditId(Long jobId) throws Exception {
		Row pkRow1 = new Row("PKI_KMPJobQueue");
		pkRow1.set("JOB_ID", jobId);
		// The job is looked up by its JOB_ID key through a keyed row rather than a Criteria.
		DataObject dobj = persistence.get("PKI_KMPJobQueue", pkRow1);
		return (String) dobj.getFirstValue("PKI_KMPJobQueue", "ID1");
	}

	public HashMap getAllAgentsList(String userName, String osType) throws Exception {
		return getAllAgentsList(userName, osType, false);
	}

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
					// In the name-to-id map, agents sharing a name collapse into one entry, and
					// the last row read wins.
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
		Criteria cri = new Criteria(new Column("PKI_KMPAgentsInfo", "AUTH_TOKEN"), null, 1);
		if (!PKIClientUtil.isKMP) {
			// if loggedin user is not admin only return list of this user's agent
			String userName = PKIApiAuthentication.getInstance().getLoginName();
			Criteria cri1 = new Criteria(new Column("PKI_KMPAgentsInfo", "USER_NAME"), userName, 0);
			// The user "admin", compared without case, sees every agent; everyone else sees only
			// their own.
			cri = userName.equalsIgnoreCase("admin") ? cri : cri.and(cri1);
		}
		DataObject dobj = persistence.get("PKI_KMPAgentsInfo", cri);
		return !dobj.isEmpty();
	}

	public void updateAgentPingStatusTable(Long agentId, String message) {

		// The comparison unboxes agentId, so a null agentId throws NullPointerException here,
		// outside the try.
		if (agentId == -1L) {
			logger.log(Level.FINEST, "AGENT_PING_STATUS:cannot update agent ping status for agentId:" + agentId);
			return;
		}

		try {
			Criteria cri = new Criteria(new Column("PKI_KMPAgentsStatusInfo", "AGENT_ID"), agentId, 0);
			DataObject dobj = persistence.get("PKI_KMPAgentsStatusInfo", cri);
			// The first ping inserts the status row and later pings update it, so each agent keeps
			// at most one status row.
			if (dobj.isEmpty()) {
				logger.log(Level.FINEST,
						"AGENT_PING_STATUS:Adding new Agent information in agentpingstatus table for agentId:"
								+ agentId);
				dobj = new WritableDataObject();
				Row row = new Row("PKI_KMPAgentsStatusInfo");
				row.set("AGENT_ID", agentId);
				row.set("LAST_PING_TIME", new Timestamp(new Date().getTime()));
				// A null message leaves any earlier MESSAGE unchanged rather than clearing it.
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

	public void deployFileToAgent(String jobId, String certId, boolean isKeyStore, String certFileType,
			String keyFileType, String deployType, HttpServletResponse response, String userName, String agentName) {
		InputStream is = null;
		byte[] data = null;
		try {
			// A null certId is only logged, and the lookup below still runs with it.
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
							// Only a JKS store is converted to PKCS#12 for the Windows store;
							// other keystore types are sent as stored.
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
							// Without a keyFileType the stored keystore is sent unchanged.
							if (keyFileType != null && !keyFileType.isEmpty()) {
								exportStream = PKIDeployCertificate.getInstance().convertKeyFile(keyStoreType, keyFileType, certContent, is,
										password);
								is = exportStream;
							}
						}
						// For any deployType other than the two handled above, is stays null, so
						// this call throws and the catch below only logs it.
						data = IOUtils.toByteArray(is);
						// The length header has to be set before the body is written, because
						// writing can commit the response.
						response.setContentLength(data.length);
						logger.log(Level.INFO, "WRITING file in agent response:::DER=CERTYPE::" + data.length);
						response.getOutputStream().write(data);
					} else {
						logger.log(Level.INFO, "AGENT_DEPLOY_WINDOWS::: CertId:" + certId
								+ " Keystore not found for jobId:" + jobId + " in agentName:" + agentName);
					}
				} else {
					// A null certFileType falls back to the stored certificate bytes.
					if ((certFileType == null) || ("CER".equals(certFileType)) || ("CRT".equals(certFileType))) {

						is = PKIServerUtil.decryptInputStream((InputStream) row.get("CURRENT_CERTIFICATE"));
						data = IOUtils.toByteArray(is);
						response.setContentLength(data.length);
						logger.log(Level.INFO, "WRITING file in agent response:::CER=CERTYPE::" + data.length);
						response.getOutputStream().write(data);
					} else if ("DER".equals(certFileType)) {
						// Only the first certificate of the decoded chain is re-encoded as DER.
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
						// A certs-only PKCS#7 with no signers and no algorithms carries just the
						// chain, which is the usual P7B layout.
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
		
		// All remaining arguments are passed as null.
		return getAgentSSLDeploymentParams(jobId, null, null, null);
	}

}
