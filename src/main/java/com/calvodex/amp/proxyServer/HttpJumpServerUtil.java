/*
 * Runs and manages two local Membrane proxy routers, one HTTPS and one HTTP, whose settings are
 * stored in the PTRX_JUMP_SERVER_CONFIGURATION table with one row per IS_SECURE value. Public
 * start, stop and update calls read that table and build or replace a router. They keep the live
 * router in proxyRouterMap under "HTTPS" or "HTTP" and set a static running flag for each
 * protocol. updateJumpServerConfig validates the request, writes the row, then restarts that
 * protocol through startJumpServer. createHttpsKeyStore and
 * populateJumpServerConfigWithDefaultValue prepare the default self-signed keystore and default
 * rows that the secure path falls back to.
 */
package com.calvodex.amp.proxyServer;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.calvodex.amp.ConnectionUtils;
import com.calvodex.amp.audit.AMPAuditConstants;
import com.calvodex.amp.audit.AMPAuditUtils;
import com.predic8.membrane.core.HttpRouter;
import com.predic8.membrane.core.RuleManager;
import com.predic8.membrane.core.config.Path;
import com.predic8.membrane.core.config.security.KeyStore;
import com.predic8.membrane.core.config.security.SSLParser;
import com.predic8.membrane.core.rules.AbstractServiceProxy;
import com.predic8.membrane.core.rules.ServiceProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;

public class HttpJumpServerUtil 
{

	private static Logger logger = Logger.getLogger(HttpJumpServerUtil.class.getName());
	/**
	 * Lazily created by getInstance; the instance holds no state of its own, since all router
	 * state lives in the static fields below.
	 */
	private static HttpJumpServerUtil self = null;
	/**
	 * Holds at most one router per protocol, keyed "HTTPS" or "HTTP". A stopped router stays in
	 * the map until a later start replaces it, so the running flags, not map presence, tell
	 * whether it is live.
	 */
	private static HashMap<String,HttpRouter> proxyRouterMap = new HashMap<String,HttpRouter>();
	/**
	 * Set true only after a router starts and set false on shutdown; getJumpServerConfig and
	 * isJumpServerRunning report status from these flags.
	 */
	private static boolean isHttpsServerRunning = false;
	private static boolean isHttpServerRunning = false;
	
	private HttpJumpServerUtil() {}
	
	public static HttpJumpServerUtil getInstance()
	{
		if(self==null)
		{
			self = new HttpJumpServerUtil();
		}
		return self;
	}
	
	/**
	 * Builds and starts one router from a configuration row. It accepts every method and any path
	 * on the row's PORT and targets ClientUtil.getServerName() on that same port. It adds an HTTPS
	 * or HTTP target interceptor depending on IS_SECURE. Any exception escapes to the public
	 * startJumpServer, which turns it into an error response; in that case the map and flag are
	 * left untouched.
	 */
	private static void startJumpServer(Row jumpServerConfigRow) throws Exception
	{
		Long jumpServerPort = (Long) jumpServerConfigRow.get("PORT");
		boolean isSecure = (Boolean) jumpServerConfigRow.get("IS_SECURE");
		
		// Keystore fields are read only for the secure row; an HTTP row never carries them.
		String keyStoreLocation = isSecure ? (String) jumpServerConfigRow.get("KEYSTORE_PATH") : null;
		String keyStorePassword = isSecure ? (String) jumpServerConfigRow.get("KEYSTORE_PASSWORD") : null;
		
		if(isSecure && keyStoreLocation==null)
		{
			//Keystore details is null means using the default keystore specifications.
			keyStoreLocation = getDefaultKeyStorePath();
			keyStorePassword = getDefaultKeyStorePassword();
		}
		
		ServiceProxy serviceProxy = new ServiceProxy();
		serviceProxy.setPort(jumpServerPort.intValue());
		serviceProxy.setMethod("*");
		serviceProxy.setPath(new Path(true,".*"));
		// The target port is the listening port itself, so requests are sent to the local server
		// name on the same port number the proxy listens on.
		AbstractServiceProxy.Target target = new AbstractServiceProxy.Target(ClientUtil.getServerName(), jumpServerPort.intValue());
		serviceProxy.setTarget(target);
		if(isSecure)
		{
			SSLParser parser = new SSLParser();
			parser.setKeyStore(new KeyStore());
			parser.getKeyStore().setLocation(keyStoreLocation);
			parser.getKeyStore().setKeyPassword(keyStorePassword);
			serviceProxy.setSslInboundParser(parser);
			HttpsTargetInterceptor httpsInterceptor = new HttpsTargetInterceptor();
			serviceProxy.getInterceptors().add(httpsInterceptor);
		}
		else
		{
			HttpTargetInterceptor httpInterceptor = new HttpTargetInterceptor();
			serviceProxy.getInterceptors().add(httpInterceptor);
		}

		HttpRouter router = new HttpRouter();
		router.getRuleManager().addProxy(serviceProxy, RuleManager.RuleDefinitionSource.MANUAL);
		// Hot deploy is off, so the single manually added rule is the router's whole
		// configuration.
		router.setHotDeploy(false);
		router.start();
		
		// Registration happens only after start() returns, so a router that fails to start is
		// never stored or flagged as running.
		if(isSecure)
		{
			proxyRouterMap.put("HTTPS", router);
			isHttpsServerRunning = true;
		}
		else
		{
			proxyRouterMap.put("HTTP", router);
			isHttpServerRunning = true;
		}
	}
	
	/**
	 * Restarts the jump server for one protocol and reports the outcome as JSON with isSuccess,
	 * isRunning, serverStatus and message. Any running router for that protocol is shut down
	 * first, so that the new one can bind the port, and then the single matching configuration row
	 * is loaded and started.
	 */
	public JSONObject startJumpServer(boolean isSecure)
	{
		JSONObject response = new JSONObject();
		response.put("isSuccess", false);
		response.put("isRunning", false);
		
		try 
		{
			HttpRouter router = getProxyServerRouter(isSecure);
			
			if(router!=null && router.isRunning())
			{
				//Shut down the existing proxy server.
				shutDownProxyServer(isSecure);
			}
			
			// Only the row whose IS_SECURE equals the argument is fetched; with a duplicate,
			// getFirstRow below takes the first.
			DataObject proxyServerConfDO = PersistenceHandler.getObjects("PTRX_JUMP_SERVER_CONFIGURATION", new Criteria(Column.getColumn("PTRX_JUMP_SERVER_CONFIGURATION", "IS_SECURE"), isSecure, 0));

			if(proxyServerConfDO!=null && proxyServerConfDO.containsTable("PTRX_JUMP_SERVER_CONFIGURATION"))
			{
				Row jumpServerConfigRow = proxyServerConfDO.getFirstRow("PTRX_JUMP_SERVER_CONFIGURATION");
				//start the proxy server now
				startJumpServer(jumpServerConfigRow);
			}
			response.put("isSuccess", true);
			response.put("serverStatus",I18NUtil.getMsg("admin.jump_server.status_running"));
			response.put("isRunning", true);
			response.put("message",I18NUtil.getMsg("jump_server.start_success"));
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			response.put("message", e.getMessage());
			// On failure the status reflects whatever router is still registered, for example the
			// old router if the shutdown above was never reached.
			HttpRouter router = getProxyServerRouter(isSecure);
			if(router!=null && router.isRunning())
			{
				response.put("serverStatus",I18NUtil.getMsg("admin.jump_server.status_running"));
				response.put("isRunning", true);
			}
			else
			{
				response.put("serverStatus",I18NUtil.getMsg("admin.jump_server.status_not_running"));
				response.put("isRunning", false);
			}
		}
		return response;
	}

	/**
	 * Shuts down the router registered for the protocol and clears its flag. The router object is
	 * not removed from proxyRouterMap. With no router registered it still reports success and not
	 * running.
	 */
	public JSONObject stopJumpServer(boolean isSecure)
	{
		JSONObject response = new JSONObject();
		response.put("isSuccess", false);
		response.put("isRunning", false);
		
		try 
		{
			// Look in the map and stop the server based  on the property
			HttpRouter router = getProxyServerRouter(isSecure);
			
			if(router!=null)
			{
				router.shutdown();
				if(isSecure)
				{
					isHttpsServerRunning = false;
				}
				else
				{
					isHttpServerRunning = false;
				}
			}
			response.put("isSuccess", true);
			response.put("serverStatus",I18NUtil.getMsg("admin.jump_server.status_not_running"));
			response.put("isRunning", false);
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			response.put("message", e.getMessage());
			HttpRouter router = getProxyServerRouter(isSecure);
			if(router!=null && router.isRunning())
			{
				response.put("serverStatus",I18NUtil.getMsg("admin.jump_server.status_running"));
				response.put("isRunning", true);
			}
			else
			{
				response.put("serverStatus",I18NUtil.getMsg("admin.jump_server.status_not_running"));
				response.put("isRunning", false);
			}
		}
		
		return response;
	}

	/**
	 * Internal variant used before a restart: an IOException from shutdown is logged and
	 * swallowed, so the caller goes on to start a new router; in that case the flag stays set.
	 */
	private static void shutDownProxyServer(boolean isSecure) 
	{
		HttpRouter router = getProxyServerRouter(isSecure);
		if(router!=null)
		{
			try 
			{
				router.shutdown();
				if(isSecure)
				{
					isHttpsServerRunning = false;
				}
				else
				{
					isHttpServerRunning = false;
				}
			} 
			catch (IOException e) 
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Returns the router stored under "HTTPS" or "HTTP", or null when that protocol was never
	 * started.
	 */
	private static HttpRouter getProxyServerRouter(boolean isSecure)
	{
		HttpRouter router = null;
		if(proxyRouterMap!=null)
		{
			router =  ( isSecure ? (proxyRouterMap.containsKey("HTTPS") ? proxyRouterMap.get("HTTPS") : null) : (proxyRouterMap.containsKey("HTTP") ? proxyRouterMap.get("HTTP") : null) );  
		}
		return router;
	}
	
	/**
	 * Merges all configuration rows into one JSON for the admin view. A secure row fills isHttps,
	 * httpsKeyStorePath and httpsPort, and a plain row fills isHttp and httpPort. Running state
	 * then comes from the static flags, and defaults to false and not running when no router is
	 * registered.
	 */
	public JSONObject getJumpServerConfig() throws Exception
	{		
		JSONObject jumpServerDetails = new JSONObject();
		DataObject jumpServerDetailsDO = PersistenceHandler.getObjects("PTRX_JUMP_SERVER_CONFIGURATION", (Criteria)null);

		if(jumpServerDetailsDO!=null && jumpServerDetailsDO.containsTable("PTRX_JUMP_SERVER_CONFIGURATION"))
		{
			Iterator<Row> rowItr = jumpServerDetailsDO.getRows("PTRX_JUMP_SERVER_CONFIGURATION");
			while(rowItr.hasNext())
			{
				Row jumpServerConfigRow = rowItr.next();
				// If two rows share an IS_SECURE value, the later row overwrites the earlier one's
				// keys.
				boolean isHttps = (Boolean) jumpServerConfigRow.get("IS_SECURE");
				if(isHttps)
				{
					jumpServerDetails.put("isHttps", true);
					jumpServerDetails.put("httpsKeyStorePath", (String) jumpServerConfigRow.get("KEYSTORE_PATH"));
					jumpServerDetails.put("httpsPort", (Long) jumpServerConfigRow.get("PORT"));
				}
				else
				{
					jumpServerDetails.put("isHttp", true);
					jumpServerDetails.put("httpPort", (Long) jumpServerConfigRow.get("PORT"));
				}
			}	
		}
		
		jumpServerDetails.put("isHttpsServerRunning", false);
		jumpServerDetails.put("isHttpServerRunning", false);
		
		if(proxyRouterMap!=null)
		{
			if(proxyRouterMap.containsKey("HTTPS"))
			{
				if(isHttpsServerRunning)
				{
					jumpServerDetails.put("httpsServerStatus",I18NUtil.getMsg("admin.jump_server.status_running"));
					jumpServerDetails.put("isHttpsServerRunning", true);
				}
				else
				{
					jumpServerDetails.put("httpsServerStatus",I18NUtil.getMsg("admin.jump_server.status_not_running"));
				}
			}
			else
			{
				jumpServerDetails.put("httpsServerStatus",I18NUtil.getMsg("admin.jump_server.status_not_running"));
			}
			if(proxyRouterMap.containsKey("HTTP"))
			{
				if(isHttpServerRunning)
				{
					jumpServerDetails.put("httpServerStatus",I18NUtil.getMsg("admin.jump_server.status_running"));
					jumpServerDetails.put("isHttpServerRunning", true);
				}
				else
				{
					jumpServerDetails.put("httpServerStatus",I18NUtil.getMsg("admin.jump_server.status_not_running"));
				}
			}
			else
			{
				jumpServerDetails.put("httpServerStatus",I18NUtil.getMsg("admin.jump_server.status_not_running"));
			}
		}
		jumpServerDetails.put("isDemo", ClientUtil.isDemo);
		return jumpServerDetails;
	}
	
	/**
	 * Saves new settings for one protocol and restarts it. Validation runs in order: the port must
	 * differ from the other protocol's stored port, and for HTTPS the keystore must load with the
	 * given password. Only then is the row updated in place or inserted. Each outcome is audited
	 * with the caller's login name and remote address. A missing or non-numeric port parameter
	 * makes Long.parseLong throw, and the exception goes to the caller.
	 */
	public static JSONObject updateJumpServerConfig(HttpServletRequest request) throws Exception 
	{
		//Validate the request first (https - port, keystore path and password; http - port)
		//Then make changes to the configuration table
		JSONObject response = new JSONObject();
		response.put("isSuccess", false);
		JSONObject serverStatus = new JSONObject();
		
		boolean isHttps = Boolean.valueOf(request.getParameter("isHttps"));

		// All rows are loaded once so that both the row for the requested protocol and the other
		// protocol's port are available for the clash check.
		DataObject jumpServerDO = PersistenceHandler.getObjects("PTRX_JUMP_SERVER_CONFIGURATION", (Criteria) null);
		Criteria httpsCriteria = new Criteria(Column.getColumn("PTRX_JUMP_SERVER_CONFIGURATION", "IS_SECURE"), true, 0);
		Criteria httpCriteria = new Criteria(Column.getColumn("PTRX_JUMP_SERVER_CONFIGURATION", "IS_SECURE"), false, 0);
		
		Row httpsRow = null;
		Row httpRow = null;
		Long httpsPort = null;
		Long httpPort = null;

		if (jumpServerDO != null && jumpServerDO.containsTable("PTRX_JUMP_SERVER_CONFIGURATION")){
			httpsRow = jumpServerDO.getRow("PTRX_JUMP_SERVER_CONFIGURATION", httpsCriteria);
			httpRow = jumpServerDO.getRow("PTRX_JUMP_SERVER_CONFIGURATION", httpCriteria);
			httpsPort = httpsRow != null ? (Long) httpsRow.get("PORT") : null;
			httpPort = httpRow != null ? (Long) httpRow.get("PORT") : null;
		}
		
		String loginUserName = request.getUserPrincipal().getName();
		String userIPAddress = ClientUtil.getRemoteHost(request);

		if (isHttps) {
			Long port = Long.parseLong(request.getParameter("port"));

			// Example: with stored HTTP port 9296, an HTTPS request for port 9296 is rejected here
			// before anything is written; a request for 9295 continues.
			if (port != null && port.equals(httpPort)) {
				AMPAuditUtils.connectionAudit(I18NUtil.getMsg("amp.jump_server_audit.https_server"), "N/A", loginUserName, userIPAddress, AMPAuditConstants.JUMP_SERVER_UPDATE_FAILED, I18NUtil.getMsg("amp.jump_server_audit.port_empty"));
				response.put("message", I18NUtil.getMsg("jump_server.update_failed.port_cannot_be_same")); 
				return response;
			}

			String keyStorePath = request.getParameter("keyStorePath");
			String keyStorePassword = request.getParameter("keyStorePassword");

			// Opening the keystore with the supplied password is the only check on the path and
			// password; nothing is written if it fails.
			if (!isValidKeyStore(keyStorePath, keyStorePassword)) {
				AMPAuditUtils.connectionAudit(I18NUtil.getMsg("amp.jump_server_audit.https_server"), "N/A", loginUserName, userIPAddress, AMPAuditConstants.JUMP_SERVER_UPDATE_FAILED, I18NUtil.getMsg("amp.jump_server_audit.invalid_keyStrore_path_orPassword"));
				response.put("message", I18NUtil.getMsg("amp.jump_server_audit.invalid_keyStrore_path_orPassword"));
				return response;
			}

			// An existing HTTPS row is updated through the criteria rather than the fetched Row,
			// so every row with IS_SECURE true receives the new values.
			if (httpsRow != null) {
				UpdateQuery update = new UpdateQueryImpl("PTRX_JUMP_SERVER_CONFIGURATION");
				update.setCriteria(httpsCriteria);
				update.setUpdateColumn("KEYSTORE_PATH", keyStorePath);
				update.setUpdateColumn("KEYSTORE_PASSWORD", keyStorePassword);
				update.setUpdateColumn("PORT", port);
				update.setUpdateColumn("IS_SECURE", true);
				PersistenceHandler.persistence.update(update);
			} else {
				DataObject insertDO = PersistenceHandler.getNewDO();
				Row jumpServerConfigRow = new Row("PTRX_JUMP_SERVER_CONFIGURATION");
				jumpServerConfigRow.set("PORT", port);
				jumpServerConfigRow.set("KEYSTORE_PASSWORD", keyStorePassword);
				jumpServerConfigRow.set("KEYSTORE_PATH", keyStorePath);
				jumpServerConfigRow.set("IS_SECURE", true);
				insertDO.addRow(jumpServerConfigRow);
				PersistenceHandler.persistence.add(insertDO);
			}
			// startJumpServer shuts down the current HTTPS router before starting one from the row
			// just written, so the new port and keystore take effect at once.
			serverStatus = getInstance().startJumpServer(true);
			response.put("isSuccess", true);
			response.put("message", I18NUtil.getMsg("jump_server.update_success"));
			String sysName = I18NUtil.getMsg("amp.jump_server_audit.https_server");
			String operationType = AMPAuditConstants.JUMP_SERVER_UPDATED;
			AMPAuditUtils.connectionAudit(sysName, "N/A", loginUserName, userIPAddress, operationType);
		} else {
			Long port = Long.parseLong(request.getParameter("port"));

			if (port != null && port.equals(httpsPort)) {
				AMPAuditUtils.connectionAudit(I18NUtil.getMsg("amp.jump_server_audit.http_server"), "N/A", loginUserName, userIPAddress, AMPAuditConstants.JUMP_SERVER_UPDATE_FAILED, I18NUtil.getMsg("amp.jump_server_audit.port_empty"));
				response.put("message", I18NUtil.getMsg("jump_server.update_failed.port_cannot_be_same")); 
				return response;
			}

			// The HTTP update touches only PORT and IS_SECURE; keystore columns are never set for
			// the plain row.
			if (httpRow != null) {
				UpdateQuery update = new UpdateQueryImpl("PTRX_JUMP_SERVER_CONFIGURATION");
				update.setCriteria(httpCriteria);
				update.setUpdateColumn("PORT", port);
				update.setUpdateColumn("IS_SECURE", false);
				PersistenceHandler.persistence.update(update);
			} else {
				DataObject insertDO = PersistenceHandler.getNewDO();
				Row jumpServerConfigRow = new Row("PTRX_JUMP_SERVER_CONFIGURATION");
				jumpServerConfigRow.set("PORT", port);
				jumpServerConfigRow.set("IS_SECURE", false);
				insertDO.addRow(jumpServerConfigRow);
				PersistenceHandler.persistence.add(insertDO);
			}
			serverStatus = getInstance().startJumpServer(false);
			response.put("isSuccess", true);
			response.put("message", I18NUtil.getMsg("jump_server.update_success"));
			String sysName = I18NUtil.getMsg("amp.jump_server_audit.http_server");
			String operationType = AMPAuditConstants.JUMP_SERVER_UPDATED;
			AMPAuditUtils.connectionAudit(sysName, "N/A", loginUserName, userIPAddress, operationType);
		}
		// Both branches of startJumpServer always set serverStatus and isRunning, so these reads
		// always find the keys.
		response.put("serverStatus", serverStatus.getString("serverStatus"));
		response.put("isRunning", serverStatus.getBoolean("isRunning"));
		return response;
	}
	
	/**
	 * Starts only the HTTPS jump server; the HTTP router is started only through
	 * startJumpServer(false) or an HTTP update.
	 */
	public void initJumpServers()
	{
		startJumpServer(true);
	}
	
	/**
	 * Returns the PORT of the first row for the requested protocol, or null when no such row
	 * exists.
	 */
	public static Long getJumpServerPort(boolean isSecure) throws Exception {
		DataObject jumpServerDO = PersistenceHandler.getObjects("PTRX_JUMP_SERVER_CONFIGURATION", new Criteria(Column.getColumn("PTRX_JUMP_SERVER_CONFIGURATION", "IS_SECURE"), isSecure, 0));

		if (jumpServerDO != null && jumpServerDO.containsTable("PTRX_JUMP_SERVER_CONFIGURATION")) {
			return (Long) jumpServerDO.getFirstValue("PTRX_JUMP_SERVER_CONFIGURATION", "PORT");
		}
		return null;
	}
	/**
	 * This method will return the server.dir(if present) or the server.home
	 * @return The resultant path.
	 */
	public static String getServerPath(){
		String homeDir = System.getProperty("server.dir");
		return (homeDir == null) ? System.getProperty("server.home") : homeDir;
	}
	
	/**
	 * Resolves the base directory the same way as getServerPath. For example, with server.dir
	 * unset and server.home set to /srv/app, the result is /srv/app/conf/httpsCerts.keystore.
	 * createHttpsKeyStore writes here, and startJumpServer falls back to it when a secure row has
	 * no KEYSTORE_PATH.
	 */
	public static String getDefaultKeyStorePath(){
		String homeDir = System.getProperty("server.dir");
		String serverHome = (homeDir == null) ? System.getProperty("server.home") : homeDir;
		return serverHome + File.separator + "conf" + File.separator + "httpsCerts.keystore";
	}
	
	/**
	 * This single value protects the generated keystore and its key entry, is stored in the
	 * default HTTPS row, and is used to reopen the file in isDefaultCertificateExpired; all of
	 * these must agree.
	 */
	public static String getDefaultKeyStorePassword(){
		return "<default-keystore-password>";
	}
	
	/**
	 * Returns whether the HTTPS or HTTP jump server is running.
	 */
	public static boolean isJumpServerRunning(boolean isSecure)
	{
		if(isSecure)
		{
			return isHttpsServerRunning;
		}
		return isHttpServerRunning;
	}
	
	/**
	 * HTTPS defaults to 9295 and HTTP to 9296, so the two defaults never clash under the
	 * equal-port check in updateJumpServerConfig.
	 */
	public static int getDefaultJumpServerPort(boolean isSecure)
	{
		return isSecure ? 9295 : 9296;
	}
	/**
	 * This method creates self signed HTTPS Keystore.
	 * @throws Exception
	 */
	public static void createHttpsKeyStore() throws Exception {
		String serverPath = getServerPath();
		File keystoreFile = new File(getDefaultKeyStorePath());
		String hostName = AuthUtil.getLocalHostName();
		if (keystoreFile != null && (!keystoreFile.exists() || isDefaultCertificateExpired(keystoreFile))) {
			java.security.KeyStore httpsKeystore = null;
			httpsKeystore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
			String caCertsPath = serverPath + File.separator + "jre" + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts";
			// The new keystore starts as a copy of the bundled JRE cacerts store, so the written
			// file holds those trusted entries plus the new key entry.
			httpsKeystore.load(new FileInputStream(caCertsPath), "changeit".toCharArray());

			KeyPair keypair = null;
			int algorithm_len = 2048;
			String algorithm = "RSA";
			String password = getDefaultKeyStorePassword();
			String certficateName = "accessmanagerplus";
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance(algorithm);
			keyGen.initialize(algorithm_len);
			keypair = keyGen.generateKeyPair();
			PrivateKey privateKey = keypair.getPrivate();
			Provider bcProvider = new BouncyCastleProvider();
			Security.addProvider(bcProvider);

			long currentTime = System.currentTimeMillis();
			Date startDate = new Date(currentTime);
			String dName = "CN=" + hostName + ", OU=Example Gateway Unit, O=Example Org, L=Springfield, ST=XX, C=US";

			X500Name dnName = new X500Name(dName);
			// The serial number is the current time in milliseconds, so two keystores generated at
			// different moments get different serials.
			BigInteger certSerialNumber = new BigInteger(Long.toString(currentTime));
			Date today = new Date();
			int validity = 10;
			// The validity is measured in days: 10 * 24 * 60 * 60 * 1000 = 864,000,000 ms, which
			// fits in an int, so the certificate ends ten days after creation.
			long ltime = today.getTime() + (validity * 24 * 60 * 60 * 1000);
			Date endDate = new Date(ltime);
			ContentSigner contentSigner = new JcaContentSignerBuilder("SHA256withRSA").build(keypair.getPrivate());
			// Subject and issuer are the same name, and the certificate is signed with its own
			// private key, which makes it self-signed.
			JcaX509v3CertificateBuilder certBuilder = new JcaX509v3CertificateBuilder(dnName, certSerialNumber, startDate, endDate, dnName, keypair.getPublic());
			X509Certificate certificate = new JcaX509CertificateConverter().setProvider(bcProvider).getCertificate(certBuilder.build(contentSigner));
			// The alias here must match the one isDefaultCertificateExpired reads, or the expiry
			// check never finds the certificate.
			httpsKeystore.setKeyEntry(certficateName, privateKey, password.toCharArray(), new Certificate[] { certificate });
			httpsKeystore.store(new FileOutputStream(keystoreFile), password.toCharArray());
		}
	}
	
	/**
	 * Returns true only when the stored certificate is past its end date. A file that cannot be
	 * opened, a wrong password, a missing alias or a not-yet-valid certificate all return false.
	 * Those cases are logged at FINER, so createHttpsKeyStore then leaves the file alone.
	 */
	private static boolean isDefaultCertificateExpired(File keystoreFile) {
		try (FileInputStream in = new FileInputStream(keystoreFile)) {
			java.security.KeyStore keystore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
			keystore.load(in, getDefaultKeyStorePassword().toCharArray());
			Certificate cert = keystore.getCertificate("accessmanagerplus");
			if (cert instanceof X509Certificate) {
				((X509Certificate) cert).checkValidity();
			}
		} catch (CertificateExpiredException e) {
			return true;
		} catch (Exception e) {
			logger.log(Level.FINER, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * This method populates the Jump Server Configuration DataObject with default values
	 * @throws Exception
	 */
	public static void populateJumpServerConfigWithDefaultValue() throws Exception
	{
		// Runs only on a cold start, so existing rows are never duplicated or overwritten on later
		// starts. It inserts one HTTPS row with the default port, keystore path and password, and
		// one HTTP row with just the default port.
		if(PersistenceInitializer.isColdStart())
		{
			DataObject jumpServerDO = PersistenceHandler.getNewDO();
			Row jumpServerRow = new Row("PTRX_JUMP_SERVER_CONFIGURATION");
			jumpServerRow.set("IS_SECURE", true);
			jumpServerRow.set("PORT", getDefaultJumpServerPort(true));
			jumpServerRow.set("KEYSTORE_PATH", getDefaultKeyStorePath());
			jumpServerRow.set("KEYSTORE_PASSWORD", getDefaultKeyStorePassword());
			jumpServerDO.addRow(jumpServerRow);
			
			jumpServerRow = new Row("PTRX_JUMP_SERVER_CONFIGURATION");
			jumpServerRow.set("IS_SECURE", false);
			jumpServerRow.set("PORT", getDefaultJumpServerPort(false));
			jumpServerDO.addRow(jumpServerRow);
			
			PersistenceHandler.persistence.add(jumpServerDO);
		}
	}

	/**
	 * Audits a proxy connection access: the user comes from the current credential and the
	 * connection name from the resource id; the remote address is supplied by the caller.
	 */
	public static void addAudit(Long resourceId, String ipAddress) throws Exception
	{
		String userName = AuthUtil.getUserCredential().getLoginName();
		String connectionName = PersistenceHandler.getResourceName(resourceId);
		String operation = AMPAuditConstants.PROXY_CONNECTION_ACCESSED;
		AMPAuditUtils.connectionAudit(connectionName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, operation);
	}
	
	/**
	 * Returns whether the connection is accessible together with the RESOURCE_ID resolved from
	 * ACCOUNT_ID. The resource id is filled in even when access is denied. A missing ACCOUNT_ID
	 * makes parseLong throw.
	 */
	public static JSONObject getHttpsConnectionModel(HttpServletRequest request) throws Exception 
	{
		JSONObject httpsModel = new JSONObject();
		if(!ConnectionUtils.isConnectionAccessable(request))
		{
			httpsModel.put("is_accessable", false);
		}
		else
		{
			httpsModel.put("is_accessable", true);
		}
		Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
		Long resourceId = ResourceUtils.getResourceIdFromAccountId(accountId);
		httpsModel.put("RESOURCE_ID", resourceId);
		return httpsModel;
	}

	/**
	 * Returns true only if the file opens as the default keystore type with the given password. A
	 * missing file, wrong password or null argument makes load throw, and that yields false,
	 * logged at FINER.
	 */
	private static boolean isValidKeyStore(String keyStorePath,String keyStorePass)
	{
		java.security.KeyStore httpsKeystore = null;
		boolean result = true;
		try 
		{
			httpsKeystore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
			httpsKeystore.load(new FileInputStream(keyStorePath), keyStorePass.toCharArray());
		}
		catch (Exception exe) 
		{
			logger.log(Level.FINER, exe.getMessage(), exe);
			result = false;
		}	
		return result;
	}
}
