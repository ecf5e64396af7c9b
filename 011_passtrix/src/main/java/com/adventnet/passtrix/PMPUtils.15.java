package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.HttpCookie;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.tools.prevalent.ConsoleOut;
import com.me.tools.zcutil.METrack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PMPUtils {
	private static Logger log = Logger.getLogger(PMPUtils.class.getName());
	private static METrack meTrack = null;
	

	/**
	 * Each Connector's keystorePass is encrypted once and flagged with
	 * keystorePassEncrypted="true", so running this again leaves already encrypted values
	 * untouched.
	 */
	public static void encryptKeyStorePass() throws Exception {
		FileInputStream fis = null;
		BufferedWriter writer = null;
		try {
			String homeDir = System.getProperty("server.dir");
			String serverHome = homeDir == null ? System.getProperty("server.home") : homeDir;

			String filename = serverHome + File.separator + "conf" + File.separator + "server.xml";
			File file = new File(filename);
			fis = new FileInputStream(file);
			Document doc = SecurityUtil.getDocumentBuilder().parse(fis);
			Element root = doc.getDocumentElement();

			NodeList connList = root.getElementsByTagName("Connector");
			int connLength = connList.getLength();

			for (int i = 0; i < connLength; i++) {
				Element connectorEle = (Element) connList.item(i);
				String clientAuth = connectorEle.getAttribute("keystorePass");
				String keystorePassEncrypted = connectorEle.getAttribute("keystorePassEncrypted");
				// getAttribute gives an empty string for a missing attribute, so Connectors with
				// no keystorePass are skipped.
				if (clientAuth != null && !"".equals(clientAuth) && !"true".equals(keystorePassEncrypted)) {
					connectorEle.setAttribute("keystorePass", PMPAPI.getInstance().getPMPED().encryptPassword(clientAuth));
					connectorEle.setAttribute("keystorePassEncrypted", "true");
				}
			}

			// The writer is opened only after the whole file has been parsed into the DOM.
			// FileWriter empties server.xml as soon as it opens, so opening it before the parse
			// would lose the content.
			writer = new BufferedWriter(new FileWriter(filename));
			String encoding = "ISO-8859-1";

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(root);
			StreamResult result = new StreamResult(writer);
			Properties prop = new Properties();
			prop.put(OutputKeys.INDENT, "yes");
			prop.put(OutputKeys.ENCODING, encoding);
			prop.put(OutputKeys.METHOD, "xml");
			transformer.setOutputProperties(prop);
			transformer.transform(source, result);

			// This runs only after server.xml has been rewritten.
			ClientUtil.loadKeyStorePasswordState();
		} catch (Exception e) {
			log.info("Exception occured while encrypting keystorepass in server.xml : " + e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Checks that every Connector with both keystoreFile and keystorePass can open its keystore.
	 * The first one that cannot load stops startup with an exception.
	 */
	public static void validateServerCertificate() throws Exception {
		FileInputStream fis = null;
		BufferedWriter writer = null;
		try {
			String homeDir = System.getProperty("server.dir");
			String serverHome = homeDir == null ? System.getProperty("server.home") : homeDir;

			
			String filename = serverHome + File.separator + "conf" + File.separator + "server.xml";
			
			File file = new File(filename);
			fis = new FileInputStream(file);
			Document doc = SecurityUtil.getDocumentBuilder().parse(fis);
			Element root = doc.getDocumentElement();

			NodeList connList = root.getElementsByTagName("Connector");
			int connLength = connList.getLength();
			 // The keystore path is resolved against server.dir only, while server.xml above falls
			 // back to server.home.
			 String home = System.getProperty("server.dir");
			for (int i = 0; i < connLength; i++) {
				Element connectorEle = (Element) connList.item(i);
				String keystorePass = connectorEle.getAttribute("keystorePass");
				String keystoreFile = connectorEle.getAttribute("keystoreFile");
				String keystoreType = connectorEle.getAttribute("keystoreType");
				boolean isKeystorePassEncrypted = false;
				
				// An absent or empty keystorePassEncrypted counts as plain text. Only a value that
				// parses as true triggers decryption.
				if(connectorEle.getAttribute("keystorePassEncrypted") !=null && !"".equals(connectorEle.getAttribute("keystorePassEncrypted")))
					
					isKeystorePassEncrypted =  Boolean.parseBoolean(connectorEle.getAttribute("keystorePassEncrypted"));
					
				if (keystoreFile != null && !"".equals(keystoreFile) && keystorePass != null && !"".equals(keystorePass)) {
					
					String keystoreFilePath = keystoreFile;
					File origKeyStore = new File(home+ java.io.File.separator +keystoreFilePath);
					 InputStream keystoreFileContents = new FileInputStream(origKeyStore);
					KeyStore keystore = null;
					// An empty keystoreType means JKS.
					if (keystoreType != null && !keystoreType.isEmpty()) {
						keystore = KeyStore.getInstance(keystoreType);
					}
					else {
						keystore = KeyStore.getInstance("JKS");
					}
					
					if (isKeystorePassEncrypted) {
						keystorePass = PMPAPI.getInstance().getPMPED().decryptPassword(keystorePass);
					}
					try {
						// A wrong password or a wrong keystore type fails here. The failure is
						// rethrown with "Unable to start server" in front of the cause's message.
						keystore.load(keystoreFileContents, keystorePass.toCharArray());
					} catch (Exception e) {
						e.printStackTrace();
						ConsoleOut.println("Update your server configuration with proper keystore");
						throw new Exception("Unable to start server"+e.getMessage());
					}
					
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Logs each entry as key=value, one call per entry, leaving out keys in keysToSkip. Any level
	 * other than INFO, null included, logs at FINEST.
	 */
	public static void skipKeysAndLogMap(final Logger log, final Level logLevel, final Map<String, Object> rawValueMap, final List<String> keysToSkip) {

		// @formatter:off
		final Consumer<String> logMethod = Level.INFO.equals(logLevel) ? log::info : log::finest;

		rawValueMap.entrySet().stream()
				.filter((entry) -> !keysToSkip.contains(entry.getKey()))
				.map((entry) -> entry.toString())
				.forEach(logMethod);
		// @formatter:on
	}

	/**
	 * Returns null for a null or unrecognised field.
	 */
	public static String getReason(String field) {
		String reason = null;
		if (field != null) {
			if (field.equals("URL")) {
				reason = PrivacySettingUtil.url;
			} else if (field.equals("DNS")) {
				reason = PrivacySettingUtil.dnsName;
			} else if (field.equals("EMAIL")) {
				reason = PrivacySettingUtil.email;
			} else if (field.equals("AZURECLIENTID")) {
				reason = PrivacySettingUtil.azureClientId;
			} else if (field.equals("SAMLISSUER")) {
				reason = PrivacySettingUtil.samlIssuer;
			} else if (field.equals("SAMLLOGINURL")) {
				reason = PrivacySettingUtil.samlLoginUrl;
			} else if (field.equals("SAMLLOGOUTURL")) {
				reason = PrivacySettingUtil.samlLogoutUrl;
			} else if (field.equals("RADIUSSERVERNAME")) {
				reason = PrivacySettingUtil.radiusServerName;
			} else if (field.equals("PROXYSERVER")) {
				reason = PrivacySettingUtil.proxyServerName;
			} else if (field.equals("MAILACCESSURL")) {
				reason = PrivacySettingUtil.mailAccessUrl;
			} else if (field.equals("PFAS_URL")) {
				reason = PrivacySettingUtil.phoneFactorUrl;
			} else if (field.equals("RS_DNS")) {
				reason = PrivacySettingUtil.radiusServerDnsName;
			} else if (field.equals("SNMPRHOST")) {
				reason = PrivacySettingUtil.snmpReceiverHostName;
			} else if (field.equals("SNMPCHOST")) {
				reason = PrivacySettingUtil.snmpCollectorHostName;
			} else if (field.equals("SDPOD_URL")) {
				reason = PrivacySettingUtil.serviceDeskPlusODUrl;
			} else if (field.equals("SDPMSP_URL")) {
				reason = PrivacySettingUtil.serviceDeskPlusMSPUrl;
			} else if (field.equals("SDPOP_URL")) {
				reason = PrivacySettingUtil.serviceDeskPlusUrl;
			} else if (field.equals("SN_URL")) {
				reason = PrivacySettingUtil.serviceNowUrl;
			} else if (field.equals("JSD_URL")) {
				reason = PrivacySettingUtil.jiraSeviceDeskUrl;
			} else if (field.equals("BOXCLIENTID")) {
				reason = PrivacySettingUtil.boxClientId;
			} else if (field.equals("APIHOSTNAME")) {
				reason = PrivacySettingUtil.apiHostName;
			} else if (field.equals("MAILSERVERMAILID")) {
				reason = PrivacySettingUtil.mailServerMailId;
			} else if (field.equals("BMC_URL")) {
				reason=PrivacySettingUtil.bmcHelpdeskUrl;
			}else if (field.equals("REDIRECT_URL")) {
				reason = PrivacySettingUtil.helpdeskRedirectUrl;
			}
		}
		return reason;
	}
	
	/**
	 * Only LSP_DNS and LSS_DNS are recognised, and name is filled into the message. Any other
	 * field returns null.
	 */
	public static String getReason(String field,String name) throws Exception{

		String reason=null;

		if("LSP_DNS".equals(field)){
			reason=I18NUserUtil.getMsg("java.resourceAudit.landing_server_primary_dns_name_seen", name);
		}else if("LSS_DNS".equals(field)){
			reason=I18NUserUtil.getMsg("java.resourceAudit.landing_server_secondary_dns_name_seen", name);
		}

		return reason;
	}
	
	/**
	 * True when some OLD_BUILD_VERSION row holds a value that is neither null nor the literal text
	 * "null". No such row gives false.
	 */
	public static Boolean isPPMBuild() throws Exception{
		Boolean isPPMBuild = false;
		Table table = new Table ("Ptrx_Configuration");
		SelectQuery isPPMbuildQuery = new SelectQueryImpl(table);
		Column confId = new Column("Ptrx_Configuration" , "CONFID");
		isPPMbuildQuery.addSelectColumn(confId);				
		Column confKey = new Column("Ptrx_Configuration" , "CONFKEY");
		isPPMbuildQuery.addSelectColumn(confKey);
		Column confValue = new Column ("Ptrx_Configuration", "CONFVALUE");
		isPPMbuildQuery.addSelectColumn(confValue);
		Criteria previousBuildCriteria = new Criteria(confKey, "OLD_BUILD_VERSION", 0 );
		isPPMbuildQuery.setCriteria(previousBuildCriteria);
		DataObject isPPMDO = PersistenceHandler.persistence.get(isPPMbuildQuery);
		Iterator rows = isPPMDO.getRows("Ptrx_Configuration");
		while(rows.hasNext()){
		  Row r = (Row)rows.next();
		  String oldBuildNumber = (String)r.get("CONFVALUE");
		  if(oldBuildNumber!=null  && !"null".equals(oldBuildNumber)){
			  isPPMBuild = true;
		  }
		}
		
		return isPPMBuild;
		
	}
	
	/**
	 * Logs out the current user and returns the organisation login URL to redirect to. It returns
	 * "" when MSP is off or there is no organisation cookie.
	 */
	public static String invalidateSession(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		final boolean isFeatureEnabled = Roles.FeatureRole.get("AutoLogon_SQL").isEditionSupported();

	    request.getSession().removeAttribute("ORGNAMEFORIPRESTRICTION");

		
		if(isFeatureEnabled)
		{
			try
			{
				// If ending SQL sessions fails, the error is printed and logout still goes on.
				final ArrayList<String> sqlSession = (ArrayList)request.getSession().getAttribute("SQLSESSIONS");
				final HashMap<String,String> sqlSessHashMap = (HashMap<String,String>)request.getSession().getAttribute("SQLSESSMAP");

				if (sqlSession != null && sqlSessHashMap != null )
				{
					SQLPasswordUtil.terminateWhileLogOut(sqlSession, sqlSessHashMap) ;
				}
		    }
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		String resultUrl = "";
		String orgName = "";
		String orgIdStr = "";
		String userSessionsTableName = MSPUtil.getUserSessionsTableName(true);
		if(MSPUtil.isMSPEnabled)
		{
			orgIdStr = MSPWebClientUtil.getOrganizationFromCookie(request);
			if(orgIdStr != null && !"".equals(orgIdStr))
			{
				String isMSPUser = MSPWebClientUtil.getIsMSPUserFromCookie(request);
				if("true".equals(isMSPUser))
				{
					orgName = MSPUtil.getMSPOrgLoginUrl();
				}
				else
				{
					// Throws NumberFormatException if the organisation cookie is not numeric.
					Long orgId = new Long(orgIdStr);
					orgName = OrganizationUtil.getInstance().getOrgLoginUrl(orgId);
				}
				resultUrl = orgName;
			}
		}
			
		Long sessionId = AuditUtils.getSessionId(request);
		
	    Long userId = null;
	    Boolean isManagingOrg = false;

	    if (MSPUtil.isMSPEnabled) {
	        userId = getUserIdFromSession(request);
	        isManagingOrg = OrganizationUtil.isUserManagingAnyOrg(userId);
	    }
	    
		// Everything read from the session has to be read before invalidate() below. After that,
		// the servlet API throws IllegalStateException on attribute access.
		String ssoFromCookie = (String)request.getSession().getAttribute("JSESSIONIDSSO");
		Object sessionID =  AuditUtils.getSessionIdFromSSOForROServer(ssoFromCookie);	
	    
	    String userName = getUserName(userId);
	    String ipAddress = ClientUtil.getRemoteHost(request);
		SecurityUtil.removeCSRFCookie(request, response);
		clearAuthKeyCookie(request,response);
		request.getSession().invalidate();
		// RO servers close the session found by the SSO id and write a logout audit entry. Other
		// servers close it by the audit session id.
		if(ClientUtil.isROServer()){
			AuditUtils.updateLogoutUserSession(sessionID,userSessionsTableName);
			PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedout, "N/A");
		}else{
			AuditUtils.updateUserSession(sessionId,userSessionsTableName);
		}
	    
	    // isManagingOrg stays false unless MSP is enabled.
	    if (isManagingOrg) {
	        if(ClientUtil.isROServer()){
	        	AuditUtils.closeOrgManagerUserSessionsForRO(sessionID);
		    }else
	        AuditUtils.closeOrgManagerUserSessions(sessionId);
	    }
		return resultUrl;
	}
	
	/**
	 * An empty value with max age 0 tells the browser to drop the cookie. The path must match the
	 * one the cookie was set with, or it stays.
	 */
	public static void clearAuthKeyCookie(HttpServletRequest request, HttpServletResponse response) throws Exception{
		HttpCookie authCookie = new HttpCookie("AUTHKEY", "");
		authCookie.setPath("/");
		authCookie.setMaxAge(0);
		response.addHeader("Set-Cookie", authCookie.generateCookie());
	}
	
	
	public static String getSyncTypeName(Long osId)throws Exception{
		DataObject dobj= PersistenceHandler.persistence.get("Ptrx_ResourceSystem",new Criteria(Column.getColumn("Ptrx_ResourceSystem","OSID"),osId,0));
		return (String)dobj.getFirstValue("Ptrx_ResourceSystem", "SYNCTYPE");
	}
	
	public static boolean isSparkSSHTerminal() {
		// False when the property is unset or is anything other than "true" in any letter case.
		boolean isSparkSSHTerminal = Boolean.valueOf(System.getProperty("ssh.newterminal.enable"));
		return isSparkSSHTerminal;
	}
	
	/**
	 * Runs only on the head server. meTrack is kept in a static field. A startup failure is logged
	 * at FINER and does not stop the caller.
	 */
	public static void startMETrackThread() {
		try {
			if (ServerUtil.performThisOnlyOnHeadServer()) {
				String confDir = System.getProperty("server.home") + File.separator + "conf";
				Properties meTrackProp = PMPUtils.getMETrackProxyProp();
				meTrack = new METrack(confDir, System.getProperty("server.home"), "mickeylite", null, null, true, meTrackProp, ProductUtil.getMETrackProductName());
				Thread meThread = new Thread(meTrack);
				meThread.start();
				log.log(Level.FINER, "Starting METracker .. ");
			}
		} catch (Exception exp) {
			log.log(Level.FINER, "Exception occured while starting METracker ");
		}
	}
	
	public static void doTempFilesDeleteOfFileUploads() {
		try {
			// leftover upload temp files are kept in the logs directory
			String homeDir = System.getProperty("server.dir");
			homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
			String tempDirPath = homeDir + File.separator + "logs";
			
			File fPath = new File(tempDirPath);
			// The name must start with "upload" and end with "tmp". listFiles returns null when
			// the directory does not exist, and that case ends in the catch below.
			File[] filesList = fPath.listFiles(
	                (dir, name) -> name.startsWith("upload") && name.endsWith("tmp")
	            );
			for (File file : filesList) {
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		} catch (Exception exp) {
			log.log(Level.FINER, "Exception occured while starting METracker " + exp.getMessage(), exp);
		}
	}
	
	public static void addRemaindedEmailInContactInfo() {
		try {
			
			// These ids are left out of the backfill.
			Long[] defaultids =  {new Long(-1), new Long(-2)};
			List<Long> userIds = new ArrayList<Long>();
			// users, other than the default ones, that have no contact info row
			SelectQuery subSubQuery = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));
			subSubQuery.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
			Criteria cri = new Criteria(new Column("AaaUser", "USER_ID"), new DerivedColumn("USER_ID", subSubQuery), 9);
			Criteria cri1 = cri.and(new Criteria(new Column("AaaUser", "USER_ID"), defaultids, 9));
			
			DataObject dojUserId = PersistenceHandler.getObjects("AaaUser", cri1);
			
			if (dojUserId.containsTable("AaaUser")) {
				
				Iterator<Row> osRowItr = dojUserId.getRows("AaaUser");
				while(osRowItr.hasNext()){
					Row row = osRowItr.next();
					userIds.add((Long)row.get("USER_ID"));
				}
			}
			log.log(Level.FINEST," Missed userIds in AAAUSERCONTACTINFO=" + userIds);
			if(userIds.size() != 0){
				
				DataObject dobj = PersistenceHandler.getNewDO();
				
				for(Long userId : userIds){
					Row rowUserContact = new Row("AaaUserContactInfo");
					Row rowContact = new Row("AaaContactInfo");
					
					rowUserContact.set("USER_ID", userId);
					
					// The same holder goes on both rows, so the pair shares one generated
					// CONTACTINFO_ID. A new holder is taken per user.
					UniqueValueHolder uvh=PersistenceUtil.getUVHValueForColumn("AaaContactInfo","CONTACTINFO_ID");
					rowUserContact.set("CONTACTINFO_ID", uvh);
					rowContact.set("CONTACTINFO_ID", uvh);
					// The backfilled contact gets an empty email rather than none.
					rowContact.set("EMAILID", "");
					
					dobj.addRow(rowUserContact);
					dobj.addRow(rowContact);
				}
				
				// All pairs are written in one call. Any failure is logged at INFO and not
				// rethrown.
				PersistenceHandler.addDOInPersistence(dobj);
			}
		}catch(Exception exp) {
			log.info("Exception occured while updating aaauser missing aaausercontactinfo");
			log.log(Level.INFO,exp.getMessage(),exp);
		}
	}
	
	/**
	 * Inserts the SUPER_ADMIN_SCOPE row only if none exists, so repeated calls add nothing. The
	 * value is kept encrypted in CONFENCVALUE.
	 */
	public static void createSuperAdminScopeConfig() throws Exception {
		if (ServerUtil.performThisOnlyOnHeadServer()) {
			Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "SUPER_ADMIN_SCOPE", 2);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
			if (!dataObj.containsTable("Ptrx_Configuration")) {
				Row row = new Row("Ptrx_Configuration");
				row.set("CONFKEY", "SUPER_ADMIN_SCOPE");
				row.set("USERID", new Long(1));
				row.set("CONFENCVALUE", PMPAPI.getInstance().getPMPED().encryptPassword("ENABLED"));
				dataObj.addRow(row);
				PersistenceHandler.update(dataObj);
			}
		}
	}
	
	/**
	 * Under MSP, keys listed in mspConfKeys are stored per organisation when no MSP org is set in
	 * the thread. For example, KEY with org 5 becomes KEY_5. getMessage must apply the same rule
	 * to find the row.
	 */
	public static void updateMessage(String key, String value){
		List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
		if (MSPUtil.isMSPEnabled && confKeysList.contains(key) && !MSPUtil.isMSPOrgInThread()) {
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			key = key + "_" + orgId;
		}
		try {
			final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_UserMessageStrings");
			final Column column = new Column("Ptrx_UserMessageStrings", "STRING_KEY");
			final Criteria crit = new Criteria(column, key, 0);
			query.setCriteria(crit);
			query.setUpdateColumn("VALUE", value);
			// If no row matches the key, nothing is updated. Errors are logged only at FINEST.
			PersistenceHandler.persistence.update(query);
		}catch(Exception e){
			log.log(Level.FINEST, e.getMessage(),e);
		}
	}
	
	/**
	 * Returns "" when no row matches or the read fails. A stored null VALUE is returned as null.
	 */
	public static String getMessage(String key) {
		List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
		if (MSPUtil.isMSPEnabled && confKeysList.contains(key) && !MSPUtil.isMSPOrgInThread()) {
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			key = key + "_" + orgId;
		}
		String value = "";
		Column column = new Column("Ptrx_UserMessageStrings", "STRING_KEY");
		Criteria crit = new Criteria(column, key, 0);
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserMessageStrings", crit);
			if (dataObj.containsTable("Ptrx_UserMessageStrings")) {
				Row row = dataObj.getFirstRow("Ptrx_UserMessageStrings");
				value = (String) row.get("VALUE");
			}
			return value;
		} catch (Exception ex) {
			log.log(Level.SEVERE, "Exception while reading message value for key : " + key, ex);
		}
		return "";
	}
	
	/**
	 * For example, buildString(", ", "a", "b") gives "a, b", and no values give "".
	 */
	public static String buildString(String seperator, String... arr) {
		return Arrays.stream(arr).collect(Collectors.joining(seperator));
	}
}
