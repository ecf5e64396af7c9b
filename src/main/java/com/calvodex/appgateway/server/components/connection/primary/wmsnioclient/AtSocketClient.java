/*
 * Keeps this gateway's outbound WebSocket links to the remote server: one main command socket, a
 * map of per-host PSM sockets, and a Netty session/spark channel pair per session. All fields are
 * static, so every instance shares the same sockets and lifecycle state. Loading the class sets up
 * the NIO thread pools, selector pool and SSL once. init() then starts the embedded SparkGateway
 * on its own thread, after making sure a self-signed keystore exists. connect() tries the
 * configured primary hosts and then the secondary hosts for the main socket, then opens PSM
 * sockets; checkPSMSockets later repairs those. Session channels trust a server chain if the
 * platform accepts it or its leaf is the local keystore certificate, and the CN must then match a
 * known host name.
 */
package com.calvodex.appgateway.server.components.connection.primary.wmsnioclient;

import com.adventnet.wms.nioclient.NioConfManager;
import com.adventnet.wms.nioclient.SSLManager;
import com.adventnet.wms.nioclient.exception.NIOException;
import com.adventnet.wms.nioclient.http.EventDispatcher;
import com.adventnet.wms.nioclient.http.HttpRequestEventListener;
import com.adventnet.wms.nioclient.http.NetworkEventProcessor;
import com.adventnet.wms.nioclient.http.SelectorPoolFactory;
import com.adventnet.wms.nioclient.rtsp.NIONetDataProcessor;
import com.adventnet.wms.nioclient.websocket.WebSocketRequest;
import com.calvodex.appgateway.server.admin.AgProps;
import com.calvodex.appgateway.server.admin.CommandServerDetails;
import com.calvodex.appgateway.server.admin.versioning.AgServerVersioning;
import com.calvodex.appgateway.server.components.cache.AgCacheProvider;
import com.calvodex.appgateway.server.components.connection.primary.listener.AtWsClientListener;
import com.calvodex.appgateway.server.components.connection.primary.listener.PAMAGSparkSocketListener;
import com.calvodex.appgateway.server.components.connection.primary.listener.SessionNettyClientListener;
import com.calvodex.appgateway.server.components.connection.primary.listener.SocketListenerManager;
import com.calvodex.appgateway.server.components.connection.primary.listener.SparkNettyClientListener;
import com.calvodex.appgateway.server.components.secure.AgAuthProvider;
import com.calvodex.appgateway.server.connector.PAMHTTPSConnector;
import com.calvodex.appgateway.server.resources.ApplicationProperty;
import com.calvodex.appgateway.server.resources.ConfigurationProperties;
import com.calvodex.appgateway.server.resources.dto.ServerDetails;
import com.calvodex.appgateway.server.resources.interfaces.cache.AppGatewayCache;
import com.calvodex.appgateway.server.resources.interfaces.socket.AgSocketClient;
import com.calvodex.appgateway.shared.constants.AppState;
import com.calvodex.appgateway.shared.dataobjects.SocketTransportObject;
import com.calvodex.appgateway.shared.exceptions.AppGatewayInitException;
import com.calvodex.appgateway.shared.exceptions.AppGatewayRuntimeException;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;
import com.calvodex.appgateway.shared.utils.Helpers;
import com.calvodex.appgateway.shared.utils.Validators;
import com.calvodex.appgateway.shared.utils.inout.ConsoleOut;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketClientCompressionHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.util.InsecureTrustManagerFactory;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.stream.Collectors;



public class AtSocketClient implements AgSocketClient  {

	private static final AppGatewayLogger LOGGER = AppGatewayLogger.getLogger(AtSocketClient.class.getName());

	/**
	 * Single-flight guard for connect(). Only the caller whose compareAndSet flips it from false
	 * to true runs a connection attempt; concurrent callers return at once without waiting.
	 */
	private static final AtomicBoolean IN_PROGRESS = new AtomicBoolean(false);

	/**
	 * Lifecycle marker. initialize() only does work while this is NEW; pool setup moves it to
	 * CREATE and initialize() to LOADED, so later calls (for example init() after the static
	 * block) skip setup.
	 */
	private static AppState state = AppState.NEW;

	/**
	 * Main command socket, replaced by establishWssConnection and changeToPrimary. The send,
	 * isClosed and isWSUpgraded methods dereference it directly, so a connect attempt must have
	 * assigned it first.
	 */
	private static WebSocketRequest wsRequest = null;

	/**
	 * Makes the recording file move run only after the first PSM socket that connects, whether
	 * that socket is on a primary or a fallback host.
	 */
	private static boolean isFirstTime = true;

	// Map to store PSM sockets for each hostname
	private static final ConcurrentHashMap<String, WebSocketRequest> AG_PAM_SPARK_SOCKETS = new ConcurrentHashMap<>();
	// Store the hostname used for the current PSM connection (for session validation)
	private static volatile String psmHostname = null;
	// Secondary AppGateway hosts - loaded from ag.pam.secondary_hosts property (comma-separated)
	private static final String SECONDARY_HOSTS_STRING = ApplicationProperty.getString("ag.pam.secondary_hosts");

	/**
	 * Parsed once at class load. For example, " a, ,b " becomes [a, b], because blank segments are
	 * dropped. A null or blank property leaves the list empty, and connectPSMToSecondary then does
	 * nothing.
	 */
	private static final List<String> SECONDARY_HOSTS = new ArrayList<>();
	static {
		if (SECONDARY_HOSTS_STRING != null && !SECONDARY_HOSTS_STRING.trim().isEmpty()) {
			for (String host : SECONDARY_HOSTS_STRING.split(",")) {
				String trimmed = host.trim();
				if (!trimmed.isEmpty()) {
					SECONDARY_HOSTS.add(trimmed);
				}
			}
			LOGGER.log(Level.INFO, "[AtSocketClient]: Secondary hosts from property: " + SECONDARY_HOSTS);
		}
	}
	/**
	 * Passed verbatim as the licenseFile property when the Spark gateway is initialized.
	 */
	private static final String LICENSE = "AAAALjAsAhRVoZrM9aN6WxBoLbFWH+rkMCQCJTJVyap/o8wjCu9ypApQ3CqBshQVJ8bXCNY+EMcmh2gpVVBmktNpagX6sH9lYOK8vL9hLKGdEyDQHcIam4ZtDEFqMIWqTFHxbkQpOBWGXo15aTQZURZwiAqdQVDBnh4ENYMIKHEZVTUAQHCWYFGFPIFMCRSALXVIDAOGHZMBBhrkS3Vpu4HwnPLAKRC7XMYpAQD5JCIbTTJ9RWA9AvPrOKchWYA4EIA2MbEkCByrwcSbk8HxzG2dlKMWRuHpTF5mUT1wQKGEsgEmg1ktgyHBOL3PFFXCCakZAY==";
	public static AppGatewayCache cache = AgCacheProvider.get("ufrmbxb");

	/**
	 * Port of the local session socket endpoint, set from outside through setNettyPort and
	 * concatenated into the SessionSocket URL. It is checked for null only when
	 * PAMHTTPSConnector.isNettyPortFetched is true.
	 */
	private static String nettyPort;

	// Shared EventLoopGroup for all session/spark socket connections
	private static final EventLoopGroup SHARED_EVENT_LOOP_GROUP =
	    new NioEventLoopGroup(Math.max(2, Runtime.getRuntime().availableProcessors() / 2));

	static {
	    // Ensure the shared EventLoopGroup is gracefully shut down on application exit
	    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
	        // Releases the shared group's threads at JVM exit. The group is sized max(2, cores/2):
	        // 8 cores give 4 loop threads, and 3 cores give max(2, 1) = 2.
	        if (!SHARED_EVENT_LOOP_GROUP.isShutdown()) {
	            SHARED_EVENT_LOOP_GROUP.shutdownGracefully();
	        }
	    }));
		// Runs the one-time setup when the class is first used. An IOException becomes a
		// RuntimeException, which makes class initialization itself fail.
		try {
			AtSocketClient.initialize();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// Multi-host: Check if PSM socket is connected for a specific hostname
	public static boolean isAGPSMConnected(String hostname) {
		// Counts as connected only if the host has a map entry that is not closed and reports an
		// open connection. An unknown host gives false.
		WebSocketRequest socket = AG_PAM_SPARK_SOCKETS.get(hostname);
		return Objects.nonNull(socket) && !socket.isClosed() && socket.isConnectionOpen();
	}
	
	// Check that the host is reachable and the main socket is open
	private static boolean getIsWSRequestOpen(String host, int port) {
		// The TCP probe runs first and can take up to 5 seconds. Only if the host answers is the
		// main socket's own state checked.
		return checkSocketConnection(host, port) && Objects.nonNull(wsRequest) && !wsRequest.isClosed() && wsRequest.isConnectionOpen();
	}

	private static boolean checkSocketConnection(String host, int port) {
		// Opens a plain TCP connection and closes it again, without TLS. A refused connection, an
		// unresolvable host or the 5000 ms timeout all raise IOException, which is logged and
		// turned into false.
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), 5000); // 5-second timeout
			return true;
		} catch (IOException e) {
			LOGGER.info("CLOSED " + host + ":" + port + " (" + e.getClass().getSimpleName() + ": " + e.getMessage() + ")");
			return false;
		}
	}
	
	// Multi-host: Get PSM socket for a specific hostname
	public static WebSocketRequest getAGPAMSocket(String hostname) {
		// Returns null for a host that has no PSM socket registered.
		return AG_PAM_SPARK_SOCKETS.get(hostname);
	}

	
	public static void setNettyPort(String port) {
		// Needed before session sockets open while the connector's fetched flag is set; otherwise
		// createSessionSocketConnection throws.
		nettyPort = port;
	}
	
	@Override
	public void init() throws InstantiationException {
		try {
			// Usually a no-op, because the static block has already moved state past NEW. The
			// gateway starts on a separate thread, so init() returns without waiting, and gateway
			// failures are only logged there.
			AtSocketClient.initialize();
			Thread gatewayThread = new Thread(AtSocketClient::startSparkGateway);
			gatewayThread.start();

		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void startSparkGateway(){
		try {
			// Creates the keystore before the gateway is configured. loadGatewayCertificate later
			// reads the same file to recognise this gateway's own certificate.
			createKeyStoreIfNotExists();
			LOGGER.log(Level.INFO,"Starting Gateway Service from a new thread ...");
			java.util.Properties props = new java.util.Properties();
			// The path is relative to the process working directory. A missing file throws here
			// and is handled by the catch below, so the gateway does not start.
			props.load(new java.io.FileInputStream("../conf/gateway.conf"));
			// These settings always override any values the configuration file gave for the same
			// keys.
			props.setProperty("console", "true");
			props.setProperty("logHttpHeader", "false");
			props.setProperty("httpCookie", "false");
			props.setProperty("ssh", "true");
			props.setProperty("file.viewable", "false");
			props.setProperty("licenseFile",LICENSE);
			props.setProperty("trustLocal", "false");
			// Ensure SSH ETM property exists
			if(!props.containsKey("ssh.etm")) {
				// Unlike the fixed overrides above, ssh.etm keeps any value from the file and is
				// only defaulted to false.
				props.setProperty("ssh.etm", "false");
			}
			String tmpDirFilePath = "../file_copy_temp_dir";
			java.io.File tempDir = new java.io.File(tmpDirFilePath);
			// mkdir returns false both when the folder already exists and when creation fails. The
			// exists() check tells these apart, so only a real failure is logged, and startup
			// continues either way.
			if(!tempDir.mkdir() && !tempDir.exists()){ // RDP file copy folder is not created
				LOGGER.log(Level.SEVERE, "RDP FILE TRANSFER - TEMP DIRECTORY NOT PRESENT - Cannot create temp directory for file transfer in RDP sessions");
			}
			// init must receive the assembled properties before start is called.
			com.toremote.gateway.SparkGateway.init(props);
			com.toremote.gateway.SparkGateway.start();
			LOGGER.log(Level.INFO,"Gateway Server started");




		} catch (Exception e) {
			// The failure is reported on the console and in the log but not rethrown, so only this
			// background thread ends and the socket client keeps working.
			ConsoleOut.println("GATEWAY CANNOT BE STARTED...");
			LOGGER.log(Level.SEVERE,"Exception while starting Spark Gateway Service");
			LOGGER.exception(e,e.getMessage());

		}
	}
	private static void createKeyStoreIfNotExists() throws Exception {
		String keystorePath = "../conf/spark.keystore";
		java.io.File keystoreFile = new java.io.File(keystorePath);
		// An existing keystore is reused as it is, whatever its certificate's validity dates; a
		// new one is generated only when the file is absent.
		if (!keystoreFile.exists()) {

			String certficateName = "sparkkeystore";

			// The same password and the alias below are hard-coded again in
			// loadGatewayCertificate, so both places must change together.
			char[] password = "changeit".toCharArray();

			java.security.KeyStore sparkKeystore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
			sparkKeystore.load(null, null);

			java.security.KeyPair keypair = null;

			int algorithm_len = 4096;
			String algorithm = "RSA";

			java.security.KeyPairGenerator keyGen = java.security.KeyPairGenerator.getInstance(algorithm);
			keyGen.initialize(algorithm_len);
			// Generating a 4096-bit RSA key pair can take noticeable time, and it happens on the
			// gateway thread before startup continues.
			keypair = keyGen.generateKeyPair();
			java.security.PrivateKey privateKey = keypair.getPrivate();

			java.security.Provider bcProvider = new org.bouncycastle.jce.provider.BouncyCastleProvider();
			// Registers BouncyCastle process-wide. Security.addProvider returns -1 when the
			// provider is already installed, so running this again adds nothing.
			java.security.Security.addProvider(bcProvider);

			long currentTime = System.currentTimeMillis();
			java.util.Date startDate = new java.util.Date(currentTime);

			String hostname = java.net.InetAddress.getLocalHost().getHostName();
			// Subject and issuer are the same name, which makes the certificate self-signed. The
			// CN is the local host name, and checkServerTrusted compares the CN against the valid
			// domains list.
			String dName = "CN=" + hostname + ", OU=Sample Gateway, O=Sample Org, L=Sampletown, ST=XX, C=XX";

			org.bouncycastle.asn1.x500.X500Name dnName = new org.bouncycastle.asn1.x500.X500Name(dName);
			// The serial number is the creation time in milliseconds, so two keystores made in the
			// same millisecond would share it.
			java.math.BigInteger certSerialNumber = new java.math.BigInteger(Long.toString(currentTime));

			java.util.Date today = new java.util.Date();
			int vaildity = 60;
			java.util.Date endDate;
			// 60 days is 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms, which exceeds the int range.
			// The 24L forces long arithmetic so the product does not overflow.
			long ltime = today.getTime() + vaildity * 24L * 60 * 60 * 1000;
			endDate = new java.util.Date(ltime);

			org.bouncycastle.operator.ContentSigner contentSigner = new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(keypair.getPrivate());
			org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder certBuilder = new org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder(dnName, certSerialNumber, startDate, endDate, dnName, keypair.getPublic());

			org.bouncycastle.asn1.x509.GeneralName sanName = new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.GeneralName.dNSName, hostname);
			org.bouncycastle.asn1.x509.GeneralNames subjectAltNames = new org.bouncycastle.asn1.x509.GeneralNames(sanName);
			// Adds the host name as a non-critical DNS subject alternative name, alongside the CN.
			certBuilder.addExtension(org.bouncycastle.asn1.x509.Extension.subjectAlternativeName, false, subjectAltNames);
			java.security.cert.X509Certificate certificate = new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().setProvider(bcProvider).getCertificate(certBuilder.build(contentSigner));

			// The alias "sparkkeystore" is the one loadGatewayCertificate reads back.
			sparkKeystore.setKeyEntry(certficateName, privateKey, password, new java.security.cert.Certificate[]{certificate});
			sparkKeystore.store(new java.io.FileOutputStream(keystoreFile), password);
		}
	}
	private static void RecFileMovementOnStartup() {
			PAMHTTPSConnector.moveFilesOnStartup();
    }
	private static void initialize() throws IOException {
		// The server details are fetched on every call, even when state is past NEW and all setup
		// is skipped.
		ServerDetails primaryServer = CommandServerDetails.getRemoteServerDetails();
		if (AppState.NEW == state) {
			// Order matters: the NIO reader, event and dispatcher pools exist before the selector
			// pool is created, and SSL is configured last.
			initializeSocketThreadPools();

			// The selector pool is bound to the primary server's WSS port and sized by the
			// listener count.
			SelectorPoolFactory.init(primaryServer.wssPort(), AgProps.SOCKET_LISTENERS_COUNT);
			initSSL();
			state = AppState.LOADED;
		}
	}

	private static void initializeSocketThreadPools() {
		try {
			// SOCKET_TRANSPORT_READER_COUNT is passed as both arguments.
			NIONetDataProcessor.initialize(AgProps.SOCKET_TRANSPORT_READER_COUNT,AgProps.SOCKET_TRANSPORT_READER_COUNT);
			NetworkEventProcessor.initialize(AgProps.SOCKET_EVENT_PROCESSOR_COUNT);
			EventDispatcher.initialize(AgProps.SOCKET_EVENT_DISPATCHER_COUNT);
			NioConfManager.setDispatcherThreadSafe(true);
			state = AppState.CREATE;
			LOGGER.info("Websockets threadpool initialized.");
		} catch (Exception exception) {
			// The wrapper must be unchecked, since neither this method nor initialize declares it.
			// state is set only after success, so a failure leaves it at NEW, not CREATE.
			throw new AppGatewayInitException(exception);
		}
	}

	private static void initSSL(){
		try {
			// The valid domains are every known server host name, joined with commas.
			SSLManager.setValidDomains(Helpers.Strings.build(CommandServerDetails.getAllHostNames(), ","));
			SSLManager.setAllowAllDomains(AgProps.SSL_ALLOW_ALL_DOMAINS);
			SSLManager.addSSLVersionIgnoreList(getSSLIgnoreList(AgProps.SSL_VERSION_IGNORE_LIST));
			SSLManager.addToIgnoreSSLVerDomainList(getSSLIgnoreList(AgProps.SSL_VERSION_IGNORE_DOMAIN_LIST));
			SSLManager.setAllowAllDomains(AgProps.ALLOW_ALL_HOSTS);
			// The client manager is initialized only after all domain and version settings above
			// have been applied.
			SSLManager.initializeClientManager();
		}catch (Exception exception){
			throw new AppGatewayInitException(exception);
		}
	}
	private static ArrayList<String> getSSLIgnoreList(String listString) {
		// A null or empty setting gives a fresh empty list. Otherwise the list is whatever
		// splitCSVString returns for it, copied into a mutable ArrayList.
		if (Validators.isNonEmptyString.test(listString)) {
			return new ArrayList<>(Arrays.asList(Helpers.Strings.splitCSVString(listString)));
		}
		return new ArrayList<>();
	}


	@Override
	public void connect() throws ConnectException {
		// Records whether this call owns the IN_PROGRESS flag, so the finally block clears only a
		// flag this call set.
		boolean acquired = false;
		try {
			// Returns early when already connected, which skips the compareAndSet entirely. Note
			// that isConnected runs changeToPrimary and may reconnect as a side effect.
			if(isConnected() || !(acquired = IN_PROGRESS.compareAndSet(false, true))) return;
			// Re-checks after taking the flag; this check runs changeToPrimary a second time.
			if(!isWSRequestOpen()){
				LOGGER.log(Level.INFO, "[AtSocketClient]: establishWssConnection()");
				establishConnections();
			}        
		} catch (Exception exception) {
			LOGGER.log(Level.INFO, exception.getMessage());
			// Every failure, including the ConnectException from establishWssConnection, is
			// rethrown as a new ConnectException carrying only the message, without the original
			// cause.
			throw new java.net.ConnectException(exception.getMessage());
		} finally {
			if (acquired) {
				IN_PROGRESS.set(false);
			}
		}
	}
	
	// Multi-host: Disconnect PSM socket for a specific hostname
	public static void disconnectPSMSocketForHost(String hostname) {
		// The entry is removed before the socket is closed, so lookups never find a socket that is
		// closing. An unknown host closes nothing. hostname must be non-null, because of the
		// equals call below.
		WebSocketRequest socket = AG_PAM_SPARK_SOCKETS.remove(hostname);
		if (socket != null && !socket.isClosed()) {
			socket.close();
			LOGGER.log(Level.INFO, "[AtSocketClient]: Closed PSM socket for host: " + hostname);
		}
		// Clear psmHostname if it matches
		if (hostname.equals(psmHostname)) {
			// Clearing the tracked host makes the next checkPSMSockets treat the primary PSM
			// socket as down and reconnect it.
			psmHostname = null;
		}
	}
	
	// Multi-host: Close all PSM sockets
	private static void closeAllPsmSockets() {
		// Each close has its own try block, so one failing socket does not stop the others. The
		// map and psmHostname are cleared afterwards in every case.
		AG_PAM_SPARK_SOCKETS.forEach((host, socket) -> {
			try {
				if (socket != null && !socket.isClosed()) {
					socket.close();
					LOGGER.log(Level.INFO, "[AtSocketClient]: Closed PSM socket for host: " + host);
				}
			} catch (Exception e) {
				LOGGER.exception(e);
			}
		});
		AG_PAM_SPARK_SOCKETS.clear();
		psmHostname = null;
	}

	// ========== Multi-host connection helpers ==========

	/**
	 * Get list of primary hostnames (supports comma-separated list)
	 */
	private static List<String> getPrimaryHostNamesAsList(String hostNames) {
		// Trims each entry but keeps blank ones: "a, ,b" gives ["a", "", "b"]. A null argument
		// throws NullPointerException.
		return Arrays.stream(hostNames.split(","))
				.map(String::trim)
				.collect(Collectors.toList());
	}

	private static void establishConnections() throws Exception {
		// If the main socket cannot be opened, the ConnectException propagates and no PSM sockets
		// are attempted.
		establishWssConnection();
		establishPSMSocket();
	}
	private static void establishWssConnection() throws ConnectException {
		ServerDetails primaryServer = CommandServerDetails.getRemoteServerDetails();
		// A missing primary host setting throws NullPointerException, which connect() reports as a
		// ConnectException with a null message.
		String primaryHostNames = (String) Optional.ofNullable(ConfigurationProperties.get("remote.server.primary.hostname"))
				.orElseThrow(NullPointerException::new);
		List<String> hostNames = getPrimaryHostNamesAsList(primaryHostNames);
		// Try each primary hostname
		for (String primaryHost : hostNames) {
			// Every attempt overwrites wsRequest, so after total failure the field holds the last
			// attempt's result, which may be null.
			wsRequest = wsRequestConnect(CommandServerDetails.wssProtocol() + primaryHost, primaryServer.wssPort(),
					AgProps.SOCKET_SERVLET_PATH, new AtWsClientListener(), null);
			// The host name is written into the details object before the open check, so it names
			// the host tried most recently, whether or not that attempt succeeded.
			primaryServer.setHostName(primaryHost);
			// Success requires both a fresh TCP probe to the host and an open WebSocket. The first
			// host passing both becomes the active server.
			if (getIsWSRequestOpen(primaryHost, primaryServer.wssPort())) {
				CommandServerDetails.setActiveServerDetails(primaryServer);
				return;
			}
		}

		// If primary hosts fail, try secondary
		for (ServerDetails serverData : CommandServerDetails.getSecondaryHosts()) {
			// Secondary hosts are tried only after every primary host has failed, and each uses
			// its own WSS port rather than the primary's.
			wsRequest = wsRequestConnect(CommandServerDetails.wssProtocol() + serverData.hostname(),
					serverData.wssPort(), AgProps.SOCKET_SERVLET_PATH, new AtWsClientListener(), null);
			if (getIsWSRequestOpen(serverData.hostname(), serverData.wssPort())) {
				CommandServerDetails.setActiveServerDetails(serverData);
				return;
			}
		}
		throw new java.net.ConnectException("Unable to establish a socket connection to remote.");
	}
	public static void establishPSMSocket() {
		LOGGER.log(Level.INFO,
				"[AtSocketClient]: Establishing AGSpark socket(s) for primary and secondary hosts");
		// Both steps always run, so PSM sockets to the property-listed hosts are kept even when
		// the primary PSM socket connected.
		connectPSMToPrimary();
		connectPSMToSecondary();

		LOGGER.log(Level.INFO,
				"[AtSocketClient]: Total PSM sockets connected: " + AG_PAM_SPARK_SOCKETS.size());
	}
	/**
	 * Connect PSM socket to primary hostname(s).
	 * Tries each primary hostname and connects to the first successful one.
	 */
	private static void connectPSMToPrimary() {
		// The host name here may be a comma-separated list; it is split the same way as the
		// configuration property.
		ServerDetails primaryServer = CommandServerDetails.getRemoteServerDetails();
		String primaryHostNames = primaryServer.hostname();
		List<String> hostNames = getPrimaryHostNamesAsList(primaryHostNames);
		boolean primaryConnected = false;

		// Try each primary hostname
		for (String hostName : hostNames) {
			try {
				// An already open socket on any primary host counts as success and ends the search
				// without opening anything new.
				if (isAGPSMConnected(hostName)) {
					LOGGER.log(Level.INFO,
							"[AtSocketClient]: PSM socket already connected for primary host: " + hostName);
					primaryConnected = true;
					break;
				}
				// Close existing socket if any
				disconnectPSMSocketForHost(hostName);
				// Any stale socket for this host has just been closed and removed. The PSM socket
				// uses the AG_SPARK_SOCKET path and a listener bound to this host.
				WebSocketRequest sparkSocket = wsRequestConnect(
						CommandServerDetails.wssProtocol() + hostName,
						primaryServer.wssPort(),
						AgProps.AG_SPARK_SOCKET,
						new PAMAGSparkSocketListener(hostName),
						null);
				// Only verified open sockets are stored. A null from wsRequestConnect or a closed
				// socket is dropped, and the loop moves to the next host.
				if (sparkSocket != null && !sparkSocket.isClosed() && sparkSocket.isConnectionOpen()) {
					AG_PAM_SPARK_SOCKETS.put(hostName, sparkSocket);
					// checkPSMSockets later uses this host as its quick test of whether the
					// primary PSM socket is still up.
					psmHostname = hostName;  // Track which hostname was used for session validation
					primaryConnected = true;
					LOGGER.log(Level.INFO,
							"[AtSocketClient]: PSM socket connected to primary host: " + hostName);
					// The file move runs on its own thread, so a slow move does not hold up the
					// connection sequence.
					if(isFirstTime){
						isFirstTime = false;
						Thread recFileMovementThread = new Thread(AtSocketClient::RecFileMovementOnStartup);
						recFileMovementThread.start();
					}
					break; // Primary connected, no need to fallback
				}
			} catch (Exception e) {
				LOGGER.exception(e);
			}
		}

		// If no primary host is connected, fall back to secondary
		if (!primaryConnected) {
			// Unlike the primary loop, an already connected secondary does not count as success.
			// The loop continues until it opens a new socket or runs out of hosts.
			for (ServerDetails serverData : CommandServerDetails.getSecondaryHosts()) {
				String secondaryHost = serverData.hostname();
				try {
					if (isAGPSMConnected(secondaryHost)) {
						LOGGER.log(Level.INFO,
								"[AtSocketClient]: PSM socket already connected for secondary host: " + secondaryHost);
						continue;
					}
					disconnectPSMSocketForHost(secondaryHost);
					WebSocketRequest sparkSocket = wsRequestConnect(
							CommandServerDetails.wssProtocol() + secondaryHost,
							serverData.wssPort(),
							AgProps.AG_SPARK_SOCKET,
							new PAMAGSparkSocketListener(secondaryHost),
							null);
					if (sparkSocket != null && !sparkSocket.isClosed() && sparkSocket.isConnectionOpen()) {
						AG_PAM_SPARK_SOCKETS.put(secondaryHost, sparkSocket);
						// Once psmHostname names a secondary, checkPSMSockets keeps accepting that
						// socket while it stays open and does not retry the primary hosts.
						psmHostname = secondaryHost;
						LOGGER.log(Level.INFO,
								"[AtSocketClient]: PSM socket connected to secondary host: " + secondaryHost);
						if(isFirstTime){
							isFirstTime = false;
							Thread recFileMovementThread = new Thread(AtSocketClient::RecFileMovementOnStartup);
							recFileMovementThread.start();
						}
						break; // Connected to secondary, stop trying
					}
				} catch (Exception e) {
					LOGGER.exception(e);
				}
			}
		}
	}

	/**
	 * Connect PSM socket to secondary AppGateway hosts.
	 * Reads from ag.pam.secondary_hosts property (comma-separated).
	 */
	private static void connectPSMToSecondary() {
		// Every property-listed host is reached on the primary server's WSS port.
		int wssPort = CommandServerDetails.getRemoteServerDetails().wssPort();

		// Unlike the primary case, every listed host gets its own socket, and psmHostname is never
		// changed here.
		for (String secondaryHost : SECONDARY_HOSTS) {
			if (isAGPSMConnected(secondaryHost)) {
				LOGGER.log(Level.INFO,
						"[AtSocketClient]: PSM socket already connected for secondary host from property: " + secondaryHost);
				continue;
			}
			disconnectPSMSocketForHost(secondaryHost);
			WebSocketRequest sparkSocket = wsRequestConnect(
					CommandServerDetails.wssProtocol() + secondaryHost,
					wssPort,
					AgProps.AG_SPARK_SOCKET,
					new PAMAGSparkSocketListener(secondaryHost),
					null);
			// A failed host is skipped silently here; wsRequestConnect has already logged the
			// cause and returned null.
			if (sparkSocket != null && !sparkSocket.isClosed() && sparkSocket.isConnectionOpen()) {
				AG_PAM_SPARK_SOCKETS.put(secondaryHost, sparkSocket);
				LOGGER.log(Level.INFO,
						"[AtSocketClient]: PSM socket connected to secondary host from property: " + secondaryHost);
			}
		}
	}

	/**
	 * Returns null on any failure, after logging it. A non-null result may still not be open, so
	 * every caller checks isClosed and isConnectionOpen itself.
	 */
	private static WebSocketRequest wsRequestConnect(String wssUrl, int port, String servletPath,
                                                     HttpRequestEventListener listener, String uri)  {
		try {
			WebSocketRequest requestObject = buildWebSocketRequest(wssUrl, port, servletPath, listener, uri);
            setSecurityHeaders(requestObject);
			requestObject.setResponseChunkQueueLimit(AgProps.SOCKET_INNCOMMING_QUEUE_LIMIT);
			// The headers, queue limit, heartbeat and ping settings are all applied to the request
			// before connect() is called.
			requestObject.setHeartBeatInterval(5*60*1000+2); //300002
			requestObject.setPingInterval(20);
			requestObject.connect();
			// Fixed pause after connect so that the callers' open checks see the result. It blocks
			// the calling thread, including connect() while it holds IN_PROGRESS.
			Thread.sleep(AgProps.SOCKET_CONNECT_WAIT_DUR);
			return requestObject;
		}catch (Exception exception){
			LOGGER.exception(exception);
			return null;
		}
	}
    private static void setSecurityHeaders(WebSocketRequest requestObject) {
        // A null header map adds nothing. A header that fails is logged alone, and the remaining
        // headers are still added.
        HashMap<String, String> additionalSecurityHeaders = AgAuthProvider.getInstance().getAdditionalSecurityHeaders();
        if (null != additionalSecurityHeaders) {
            additionalSecurityHeaders.forEach((head, value) -> {
                try {
                    requestObject.addHeader(head, value);
                } catch (IOException ioException) {
                    LOGGER.exception(ioException);
                }
            });
        }
    }


    private static WebSocketRequest buildWebSocketRequest(String wssUrl, int port, String servletPath, HttpRequestEventListener listener, String uri) throws Exception {
        // This local variable hides the static field. The new request is only returned and is
        // never stored here.
        WebSocketRequest wsRequest = new WebSocketRequest(wssUrl, port, listener);

        // Every main and PSM socket carries the auth token and the four version headers.
        wsRequest.addHeader("appgateway-secret", AgAuthProvider.getInstance().getAuthToken());


        wsRequest.addHeader("agcomponentversion",String.valueOf(AgServerVersioning.getVersion()));
        wsRequest.addHeader("agimplproductversion",String.valueOf(AgServerVersioning.getImplVersion()));
        wsRequest.addHeader("agcomponentname", AgServerVersioning.getName());
        wsRequest.addHeader("agimplproductname", AgServerVersioning.getProductName());

        // A non-empty uri becomes the query string: servlet path "/ws" with uri "a=1" gives
        // "/ws?a=1". Every caller in this class passes null.
        if(uri!=null && !uri.isEmpty()){
            servletPath+="?"+uri;
        }
        wsRequest.setRequestURI(servletPath);
        return wsRequest;
    }


	@Override
	public void disConnect() {
		try {
			// Closes the main socket first and then every PSM socket. Both run inside one try
			// block, and any exception is only logged.
			if (wsRequest != null && !wsRequest.isClosed()) {
				wsRequest.close();
			}
			// Multi-host: Close all PSM sockets
			closeAllPsmSockets();
		} catch (Exception exception) {
			LOGGER.exception(exception);
		}
	}

	@Override
	public boolean isConnected() {
		
		// Not a pure query: it first runs changeToPrimary, which may replace the main socket.
		return isWSRequestOpen();
	}

	private boolean isWSRequestOpen() {
		changeToPrimary();
			return Objects.nonNull(wsRequest) && !wsRequest.isClosed() && wsRequest.isConnectionOpen();
		}


	/**
	 * Only the first configured primary host is considered. Nothing happens while wsRequest is
	 * null, because the first connection is left to establishWssConnection. With hosts "a,b" and
	 * the socket on b, every call tries a again.
	 */
	private void changeToPrimary() throws AppGatewayInitException  {
		ServerDetails remoteServerDetails = CommandServerDetails.getRemoteServerDetails();
		String primaryHostNames = (String) Optional.ofNullable(ConfigurationProperties.get("remote.server.primary.hostname"))
				.orElseThrow(NullPointerException::new);
		List<String> hostNames = getPrimaryHostNamesAsList(primaryHostNames);
		Iterator<String> it = hostNames.iterator();
		if(it.hasNext()) {
			String next = it.next();
			try {
				if (wsRequest != null && !next.equals(wsRequest.getHost())) {
					final WebSocketRequest webSocketRequestWsRequestConnect = wsRequestConnect(CommandServerDetails.wssProtocol() + next, remoteServerDetails.wssPort(),
							AgProps.SOCKET_SERVLET_PATH, new AtWsClientListener(), null);
					LOGGER.info("Primary server: "+next+" is connected");
					// The swap happens only if the new socket is open and a TCP probe also
					// succeeds. Only then is the old socket closed and host a made the active
					// server.
					if (webSocketRequestWsRequestConnect != null && !webSocketRequestWsRequestConnect.isClosed() && webSocketRequestWsRequestConnect.isConnectionOpen() && checkSocketConnection(next, remoteServerDetails.wssPort())) {
						if (wsRequest != null) {
							wsRequest.close();
						}
						wsRequest = webSocketRequestWsRequestConnect;
						remoteServerDetails.setHostName(next);
						CommandServerDetails.setActiveServerDetails(remoteServerDetails);
					}
				}
			}catch (Exception e){
				LOGGER.exception(e);
			}
		}
	}
	
	@Override
	public boolean isWSUpgraded() {
		// Throws NullPointerException if no connect attempt has assigned wsRequest yet.
		return wsRequest.isWSUpgraded();
	}
	@Override
	public void checkPSMSockets() {
		// Multi-host: Check primary PSM socket using stored hostname (fast path)
		if (psmHostname == null || !isAGPSMConnected(psmHostname)) {
			// Reconnects when no host is tracked or the tracked host's socket is down. The
			// property-listed secondaries are maintained on every call regardless.
			LOGGER.log(Level.WARNING, "[AtSocketClient]: Primary PSM socket is not open. Hostname: " + psmHostname + ". Trying to reconnect");
			connectPSMToPrimary();
		}
		
		// Maintain secondary PSM sockets
		connectPSMToSecondary();
	}
	
	// Multi-host: Check if PAM AG WS is upgraded for a specific hostname
	public static boolean isPAMAGWSUpgrade(String hostname) {
		WebSocketRequest socket = getAGPAMSocket(hostname);
		// False for hosts without a socket, instead of throwing.
		return socket != null && socket.isWSUpgraded();
	}

	@Override
	public void sendMessage(SocketTransportObject message) {
		try {
			// Sends the message's toString() as Base64 of its UTF-8 bytes, so "hi" goes out as
			// "aGk=". Write failures are rethrown unchecked, whereas the byte[] overload only logs
			// them.
			wsRequest.write(Base64.getEncoder().encodeToString(message.toString().getBytes(StandardCharsets.UTF_8)));
		} catch (IOException | NIOException exception) {
			throw new AppGatewayRuntimeException(exception);
		}
	}

	@Override
	public void sendNormalMessage(String socketMessage) {
	}
	@Override
	public void sendMessage(String message) {
		try {
			// The text is written as is, with no Base64 step, unlike the SocketTransportObject
			// overload.
			wsRequest.write(message);
		} catch (IOException | NIOException exception) {
			throw new AppGatewayRuntimeException(exception);
		}
	}

	@Override
	public void sendMessage(byte[] message) {
		try {
			// Every exception is only logged here, so callers cannot tell that a send failed.
			wsRequest.write(message);
		} catch (Exception exception) {
			LOGGER.exception(exception);
		}
	}

	@Override
	public boolean isClosed() {
		// Throws NullPointerException if wsRequest has never been assigned.
		return wsRequest.isClosed();
	}

	public static void newRemoteConnection(String sessionId,String params,String hostName) throws Exception {
        createNettyClientConnection(sessionId,params,hostName);

    }


		/**
		 * The session channel must open and be registered before the spark channel is attempted.
		 * Any failure removes every channel already registered for the session, so a half-built
		 * pair is never left behind.
		 */
		private static void createNettyClientConnection(String sessionId,String params,String hostName){

			try {

				// Create SSL context for secure websocket connections
				SslContext sslCtx = createNettySSLContext();

				// CLIENT 1: Session socket client
				CountDownLatch sessionLatch = new CountDownLatch(1);
				// Each listener gets its own latch, and this method never awaits either latch.
				SessionNettyClientListener sessionListener = new SessionNettyClientListener(null, sessionId, sessionLatch,hostName);

				// CLIENT 2: Spark socket client
				CountDownLatch sparkLatch = new CountDownLatch(1);
				SparkNettyClientListener sparkListener = new SparkNettyClientListener(null, sessionId, sparkLatch, hostName);

				// Create Session Socket Connection
				Channel sessionChannel = createSessionSocketConnection(sessionId, sessionListener,sslCtx, hostName);


				// An open or active channel is accepted; anything else, including null, aborts the
				// pairing and triggers the cleanup below.
				if (sessionChannel != null && (sessionChannel.isOpen() || sessionChannel.isActive())) {
					SocketListenerManager.getInstance().addSessionChannel(sessionId, sessionChannel);
				} else {
					throw new Exception("Socket connection cannot be initiated for session id: "+ sessionId);
				}

				// Create Spark Socket Connection
				Channel sparkChannel = createSparkSocketConnection(params, sparkListener, sslCtx);
				// The spark channel is registered without an open check. A connection failure
				// throws inside connectWebSocketWithListener and reaches the cleanup instead.
				SocketListenerManager.getInstance().addSparkChannel(sessionId, sparkChannel);

				LOGGER.log(Level.INFO, "Successfully created and paired channels for session: " + sessionId);
			} catch (Exception e) {
				// Errors are logged and swallowed, so newRemoteConnection's callers never see
				// them.
				LOGGER.exception(e);
				// Cleanup any partially created channels
				SocketListenerManager.getInstance().removeAllChannelsForSession(sessionId);
			}
		}

		private static Channel createSessionSocketConnection(String sessionId, SessionNettyClientListener sessionListener, SslContext sslCtx,String hostName) throws Exception {
			
			// nettyPort is required only when the connector's fetched flag is set. Otherwise the
			// URL is built with whatever nettyPort holds, and string concatenation turns a null
			// into the text "null".
			if(PAMHTTPSConnector.isNettyPortFetched){
				PAMHTTPSConnector.getNettyServerPort();
				if(nettyPort == null){
					LOGGER.log(Level.SEVERE, "Netty port is not initialized yet.");
					throw new Exception("Netty port is not initialized yet.");
				}
			}
			// Use shared EventLoopGroup
			return connectWebSocketWithListener(
					CommandServerDetails.wssProtocol() + hostName + ":" + nettyPort + "/" + "SessionSocket" + "?sessionId=" + sessionId,
					sslCtx,
					SHARED_EVENT_LOOP_GROUP,
					sessionListener
			);
		}

		private static Channel createSparkSocketConnection(String params, SparkNettyClientListener sparkListener, SslContext sslCtx) throws Exception {
			// Spark socket port from configuration
			ServerDetails sparkServer = CommandServerDetails.getSparkServerDetails();
			// The spark URL uses the spark server's host and port, with params appended after the
			// slash as path and query. For example, params "x?y=1" gives ".../x?y=1".
			int sparkPort = sparkServer.wssPort();
			
			return connectWebSocketWithListener(
					CommandServerDetails.wssProtocol() + sparkServer.hostname() + ":" + sparkPort + "/" + params,
					sslCtx,
					SHARED_EVENT_LOOP_GROUP,
					sparkListener
			);
		}

		/**
		 * Replaces only the session channel; the session's spark channel is left untouched. The
		 * new channel is registered without an open check, and errors are only logged.
		 */
		public static void reconnectSessionSocket(String sessionId,String hostName){
			try {
				SslContext sslCtx = createNettySSLContext();

				// CLIENT 1: Session socket client
				CountDownLatch sessionLatch = new CountDownLatch(1);
				SessionNettyClientListener sessionListener = new SessionNettyClientListener(null, sessionId, sessionLatch, hostName);
				// Create Session Socket Connection
				Channel sessionChannel = createSessionSocketConnection(sessionId, sessionListener, sslCtx, hostName);
				SocketListenerManager.getInstance().addSessionChannel(sessionId, sessionChannel);
			} catch (Exception e) {
				LOGGER.exception(e);
			}
		}

		public static void closeConnection(String sessionId){
			SocketListenerManager.getInstance().removeAllChannelsForSession(sessionId);
		}

		private static Channel connectWebSocketWithListener(String url, SslContext sslCtx,
															EventLoopGroup group,
															SimpleChannelInboundHandler<Object> listener) throws Exception {
			// URI.getPort returns -1 when the URL has no port, which is why both URL builders
			// always include an explicit port.
			java.net.URI uri = new java.net.URI(url);
			final String host = uri.getHost();
			final int port = uri.getPort();

			// Create WebSocket handshake with custom headers
            io.netty.handler.codec.http.DefaultHttpHeaders headers = new io.netty.handler.codec.http.DefaultHttpHeaders();
              // Only session sockets get the auth and version headers, each form-URL-encoded with
              // UTF-8: "a b+c" is sent as "a+b%2Bc". Spark sockets get no custom headers.
              if(listener instanceof SessionNettyClientListener ) {
                  headers.add("appgateway-secret", java.net.URLEncoder.encode(AgAuthProvider.getInstance().getAuthToken(), "UTF-8"));
                  headers.add("agcomponentversion", java.net.URLEncoder.encode(String.valueOf(AgServerVersioning.getVersion()), "UTF-8"));
                  headers.add("agimplproductversion", java.net.URLEncoder.encode(String.valueOf(AgServerVersioning.getImplVersion()), "UTF-8"));
                  headers.add("agcomponentname", java.net.URLEncoder.encode(AgServerVersioning.getName(), "UTF-8"));
                  headers.add("agimplproductname", java.net.URLEncoder.encode(AgServerVersioning.getProductName(), "UTF-8"));

                  // Add additional security headers
                  java.util.HashMap<String, String> additionalSecurityHeaders = AgAuthProvider.getInstance().getAdditionalSecurityHeaders();
                  if (null != additionalSecurityHeaders) {
                      additionalSecurityHeaders.forEach((head, value) -> {
                          try {
                              headers.add(head, java.net.URLEncoder.encode(value, "UTF-8"));
                          } catch (java.io.UnsupportedEncodingException e) {
                              // Not reached in practice, because every Java runtime is required to
                              // support UTF-8.
                              throw new RuntimeException(e);
                          }
                      });
                  }
              }

            // Create handshake completion latch to wait for WebSocket upgrade
            CountDownLatch handshakeLatch = new CountDownLatch(1);
			
			// Uses WebSocket version 13 with no subprotocol, extensions allowed, the custom
			// headers, and a maximum frame payload of 5 × 1024 × 1024 = 5,242,880 bytes.
			WebSocketClientHandshaker handshaker = WebSocketClientHandshakerFactory.newHandshaker(
					uri, WebSocketVersion.V13, null, true, headers, 5 * 1024 * 1024);
			// The listener receives the handshaker and the latch. This method never counts the
			// latch down itself, so the await below depends on the listener doing it.
			if(listener instanceof SessionNettyClientListener) {
				((SessionNettyClientListener) listener).setHandshaker(handshaker);
                ((SessionNettyClientListener) listener).setHandshakeLatch(handshakeLatch);
			} else if(listener instanceof SparkNettyClientListener) {
				((SparkNettyClientListener) listener).setHandshaker(handshaker);
                ((SparkNettyClientListener) listener).setHandshakeLatch(handshakeLatch);
			}

			// Connections run on the group passed in, which every caller here sets to the shared
			// event loop group.
			Bootstrap bootstrap = new Bootstrap();
			bootstrap.group(group)
					.channel(NioSocketChannel.class)
					.handler(new ChannelInitializer<Channel>() {
						@Override
						protected void initChannel(Channel ch) {
							// Handler order matters for inbound data: TLS decrypts first, the HTTP
							// codec and aggregator turn the upgrade response into one full
							// message, and the WebSocket handlers come before the listener.
							ChannelPipeline p = ch.pipeline();

							// Add SSL handler for secure connection
							p.addLast(sslCtx.newHandler(ch.alloc(), host, port));

							// HTTP codec for the initial WebSocket handshake
							p.addLast(new HttpClientCodec());
							// The same 5 MiB limit applies to the aggregated handshake response
							// and to aggregated WebSocket messages.
							p.addLast(new HttpObjectAggregator(5 * 1024 * 1024));

							// Add WebSocket compression extension
							p.addLast(WebSocketClientCompressionHandler.INSTANCE);

							// Add WebSocket frame aggregator
							p.addLast(new WebSocketFrameAggregator(5 * 1024 * 1024));

							// Add the listener directly - no WebSocket protocol handler
							p.addLast(listener);
						}
					});

			// sync() blocks until the TCP connect finishes or throws. The handshake await that
			// follows has no timeout, so the caller blocks until the listener releases the latch.
			Channel channel = bootstrap.connect(host, port).sync().channel();
			
			// Perform WebSocket handshake over the SSL channel
            handshaker.handshake(channel);
			
			// Wait for WebSocket handshake to complete before returning
			handshakeLatch.await();

			return channel;
        }

		/**
		 * Create SSL context for Netty client connections with custom certificate validation
		 * Uses the allow-all settings from AgProps and the known server host names to check the server certificate hostname
		 */
		private static SslContext createNettySSLContext() throws Exception {
			// Get SSL configuration
			String validDomains = Helpers.Strings.build(CommandServerDetails.getAllHostNames(), ",");
			// Either flag is enough to switch to accept-all mode.
			boolean allowAllDomains = AgProps.SSL_ALLOW_ALL_DOMAINS || AgProps.ALLOW_ALL_HOSTS; // from AgProps
			ArrayList<String> sslVersionIgnoreList = getSSLIgnoreList(AgProps.SSL_VERSION_IGNORE_LIST);
			getSSLIgnoreList(AgProps.SSL_VERSION_IGNORE_DOMAIN_LIST);

			// Platform trust manager for certificate chain validation
			javax.net.ssl.TrustManagerFactory trustManagerFactory = javax.net.ssl.TrustManagerFactory.getInstance(
					javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
			// A null keystore makes the factory use the platform's default trust store.
			trustManagerFactory.init((java.security.KeyStore) null);
			javax.net.ssl.X509TrustManager platformTrustManager = null;
			// The first X509TrustManager the factory offers is used.
			for (javax.net.ssl.TrustManager tm : trustManagerFactory.getTrustManagers()) {
				if (tm instanceof javax.net.ssl.X509TrustManager) {
					platformTrustManager = (javax.net.ssl.X509TrustManager) tm;
					break;
				}
			}
			if (platformTrustManager == null) {
				throw new IllegalStateException("No X509TrustManager available");
			}
			// The gateway's own certificate is loaded only when hostname checks apply; in
			// accept-all mode it stays null and is never used.
			final javax.net.ssl.X509TrustManager defaultTrustManager = platformTrustManager;
			// Certificate of the local gateway keystore
			final java.security.cert.X509Certificate gatewayCertificate = allowAllDomains ? null : loadGatewayCertificate();

			// Create custom trust manager that validates hostnames from certificates
			javax.net.ssl.X509TrustManager customTrustManager = new javax.net.ssl.X509TrustManager() {
				// Only server certificates are checked on this client side, so this method accepts
				// everything.
				@Override
				public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
						throws java.security.cert.CertificateException {
					// Client certificates not typically used in this context
				}

				// Checks in three stages: return early in accept-all mode, validate the chain with
				// the platform or accept the local keystore certificate as the leaf, then match
				// the leaf's CN against the valid domains.
				@Override
				public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
						throws java.security.cert.CertificateException {

					// If allowAllDomains is true, accept all certificates
					if (allowAllDomains) {
						// Matches the accept-all trust factory chosen below for the same flag.
						return;
					}

					// Validate the certificate chain against the platform trust store
					try {
						// If platform validation fails, the chain is still accepted when its leaf
						// equals the local keystore certificate; X509Certificate.equals compares
						// the encoded bytes. Otherwise the original exception is rethrown.
						defaultTrustManager.checkServerTrusted(chain, authType);
					} catch (java.security.cert.CertificateException e) {
						if (gatewayCertificate == null || chain == null || chain.length == 0
								|| !gatewayCertificate.equals(chain[0])) {
							throw e;
						}
					}

					// Get the server certificate (first in chain)
					if (chain != null && chain.length > 0) {
						java.security.cert.X509Certificate serverCert = chain[0];

						// Extract hostname from certificate's Common Name (CN)
						String certSubject = serverCert.getSubjectDN().getName();
						// Takes the first CN, so a subject of "CN=gw1, OU=x" gives "gw1".
						String certHostname = extractHostnameFromCert(certSubject);

						// Check if the certificate hostname is in the valid domains list
						if (validDomains != null && !validDomains.isEmpty()) {
							java.util.List<String> validDomainsList = java.util.Arrays.asList(validDomains.split(","));
							// The comparison is case-insensitive and trims each entry. An empty
							// domain list skips this check, so any CN passes once the chain has
							// been accepted.
							boolean isValidDomain = validDomainsList.stream()
									.anyMatch(domain -> domain.trim().equalsIgnoreCase(certHostname));

							if (!isValidDomain) {
								throw new java.security.cert.CertificateException(
										"Server certificate hostname not in valid domains list");
							}
						}
					}
				}

				@Override
				public java.security.cert.X509Certificate[] getAcceptedIssuers() {
					// Reports the platform trust store's issuers, even though the keystore
					// fallback can accept a certificate outside them.
					return defaultTrustManager.getAcceptedIssuers();
				}

				// Splits the distinguished name on commas and returns the text after the first
				// "CN=". A subject without a CN gives an empty string.
				private String extractHostnameFromCert(String subject) {
					// Extract CN from certificate subject string
					// Format: CN=hostname.domain.com
					String[] parts = subject.split(",");
					for (String part : parts) {
						part = part.trim();
						if (part.startsWith("CN=")) {
							return part.substring(3);
						}
					}
					return ""; // Return empty if CN not found
				}
			};

			// Build SSL context
			io.netty.handler.ssl.SslContextBuilder sslContextBuilder = io.netty.handler.ssl.SslContextBuilder.forClient();

			// Use custom trust manager if not allowing all domains, otherwise use insecure
			if (allowAllDomains) {
				// Netty's InsecureTrustManagerFactory accepts any server certificate, so the
				// custom trust manager is not used in this mode.
				sslContextBuilder.trustManager(InsecureTrustManagerFactory.INSTANCE);
			} else {
				sslContextBuilder.trustManager(customTrustManager);
			}

			// Set SSL protocols based on ignore lists
			if (!sslVersionIgnoreList.isEmpty()) {
				// Build list of enabled protocols, excluding ignored ones
				java.util.List<String> supportedProtocols = Arrays.asList("TLSv1.2", "TLSv1.3");
				// Removes ignored versions from TLSv1.2 and TLSv1.3; ignoring "TLSv1.3" leaves
				// only TLSv1.2.
				java.util.List<String> enabledProtocols = supportedProtocols.stream()
						.filter(protocol -> !sslVersionIgnoreList.contains(protocol))
						.collect(java.util.stream.Collectors.toList());
				if (!enabledProtocols.isEmpty()) {
					// If both versions are ignored, the list is empty, no protocols are set, and
					// the builder's defaults apply, as they do when the ignore list is empty.
					sslContextBuilder.protocols(enabledProtocols.toArray(new String[0]));
				}
			}

			// Set cipher suites - use all supported cipher suites for maximum compatibility
			sslContextBuilder.ciphers(null, io.netty.handler.ssl.SupportedCipherSuiteFilter.INSTANCE);

			// Build and return SSL context
			return sslContextBuilder.build();
		}

		/**
		 * Returns null when the keystore is missing or unreadable. The chain must then pass
		 * platform validation, because the keystore fallback in checkServerTrusted needs this
		 * certificate.
		 */
		private static java.security.cert.X509Certificate loadGatewayCertificate() {
			java.io.File keystoreFile = new java.io.File("../conf/spark.keystore");
			if (!keystoreFile.exists()) {
				return null;
			}
			try (java.io.FileInputStream in = new java.io.FileInputStream(keystoreFile)) {
				java.security.KeyStore keyStore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
				// The password and alias must match those used by createKeyStoreIfNotExists.
				keyStore.load(in, "changeit".toCharArray());
				java.security.cert.Certificate cert = keyStore.getCertificate("sparkkeystore");
				// Any non-X.509 entry, or a missing alias, gives null rather than an exception.
				return cert instanceof java.security.cert.X509Certificate ? (java.security.cert.X509Certificate) cert : null;
			} catch (Exception e) {
				LOGGER.exception(e);
				return null;
			}
		}
}
