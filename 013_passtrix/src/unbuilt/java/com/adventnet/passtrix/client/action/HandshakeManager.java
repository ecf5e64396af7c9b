/*
 * Connects the application to a remote-session gateway by implementing its manager interface and
 * handing out plugin objects for handshake, session lifecycle, playback and shadowing, each
 * created on first request and then reused. The handshake plugin checks a one-time key, fills in
 * the target host, credentials and port, optionally reroutes through a landing server (a Windows
 * host reached directly, or a Linux host through an SSH local forward), and decides whether the
 * session is recorded. The session plugin keeps each SessionInformation in a shared map from
 * creation or login until termination. At termination it reads the entry back to finish the
 * recording, close any tunnel client and update a help desk change. Every callback sets
 * organization thread-local state and clears it in a finally block, so gateway threads carry
 * nothing between calls.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnPremiseImpl;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.restapi.AuditAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshClientConnector;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh.SshException;
import com.sshtools.net.ForwardingClient;
import com.sshtools.net.SocketTransport;
import com.toremote.gateway.Config;
import com.toremote.gateway.client.ClientException;
import com.toremote.gateway.client.SessionInformation;
import com.toremote.gateway.client.SessionListenerExt;
import com.toremote.gateway.client.SessionReaderInterface;
import com.toremote.gateway.client.SessionWriterInterface;
import com.toremote.gateway.connection.ServerListInterface;
import com.toremote.gateway.connection.UserListInterface;
import com.toremote.gateway.plugin.HandshakeInterface;
import com.toremote.gateway.plugin.ManagerInterface;
import com.toremote.gateway.plugin.PlayerInterface;
import com.toremote.gateway.plugin.RemoteAppInterface;
import com.toremote.gateway.plugin.SessionInterface;
import com.toremote.gateway.plugin.ShadowingInterface;
import com.toremote.gateway.plugin.StreamInfoExt;
import com.toremote.recording.Merger;
import com.toremote.websocket.handler.AccessException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.protocol.mcs.AbstractChannel;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HandshakeManager implements ManagerInterface
{
	/**
	 * Maps locale tags to numeric codes, stored as strings. It is filled once by the static
	 * initializer below and is public and mutable.
	 */
	public static HashMap<String, String> localeMap = new HashMap<String, String>();
	/**
	 * Maps a landing server DNS name to a map from local forwarded port to the SshClient that
	 * holds that forward. establishSSHTunnel adds entries, and onSessionTerminated removes them
	 * when a session's LandingServerMethod is TUNNEL. Removing an entry is what lets a later
	 * tunnel to the same landing server reuse that port number.
	 */
	public static HashMap<String, HashMap<Integer, SshClient>> landserVsPortClientHashmap = new HashMap<String, HashMap<Integer, SshClient>>();

	
	/**
	 * Plugin instances shared by all callers; each is created by its getter on the first call.
	 */
	private static SimpleHandshakePlugin handshake;
	private static ShadowingPlugin shadowplug;
	private static Logger logger = Logger.getLogger(HandshakeManager.class.getName());
	/**
	 * Maps a gateway session id to its SessionInformation. onSessionCreated and onSessionLogin
	 * write it, onSessionTerminated and pauseSession/resumeSession read it, and termination
	 * removes the entry. Every access locks the map itself.
	 */
	private static HashMap<String, SessionInformation> sessionIdMap =new HashMap<String, SessionInformation>();
	
	
	static
	{
		localeMap.put("en_US", "1033");
		localeMap.put("en_GB", "2057");
		localeMap.put("fr_BE", "2060");
		localeMap.put("fr_CA", "3084");
		localeMap.put("en_CA", "4105");
		localeMap.put("fr_FR", "1036");
		localeMap.put("fr_CH", "4108");
		localeMap.put("de_DE", "1031");
		localeMap.put("de_CH", "2055");
		localeMap.put("it_IT", "1040");
		localeMap.put("ja_JP", "3758162961");
		localeMap.put("ko_KR", "3758162962");
		localeMap.put("no_NO", "1044");
		localeMap.put("no_NO_NY", "2068");
		localeMap.put("ru_RU", "1049");
		localeMap.put("es_MX", "2058");
		localeMap.put("es_ES", "1034");
		localeMap.put("sv_SE", "1053");
		
	}
	@Override
	public RemoteAppInterface getRemoteAppPlugin()
	{
		return null;
	}
	@Override
	public AbstractChannel[] getChannels(String name)
	{
		
		return null;
	}
	
	/**
	 * Created by getPlayerPlugin on its first call and returned on every later call.
	 */
	private static PlayerInterface player;
	@Override
	public PlayerInterface getPlayerPlugin()
	{
		if(player == null)
		{
			player = new MyPlayer();
		}
		return player;
		
	}
	class MyPlayer implements PlayerInterface 
	{

		/**
		 * Builds the playback stream for one audit id. LENGTH and TYPE come from the recorded-file
		 * row, and the name is the audit id plus "_Name". An encrypted CONTENT blob in the row
		 * takes priority and is decrypted fully into memory. Without a blob, the file on disk is
		 * opened instead. Any exception is logged and whatever info exists is returned: null if
		 * the row lookup failed, otherwise a possibly half-filled object.
		 */
		public StreamInfoExt getRecordedFileInfo(String auditId)
		{
			StreamInfoExt info = null;
			try
			{
				Row r = null;
				
				r = RecordingAutoLogonUtil.getRecordedFileRow(auditId);
				
				String type =r.get("TYPE").toString();
				InputStream is;
				ByteArrayInputStream bais = null;
				info = new StreamInfoExt();
				info.reentrantable = false;
				info.length = (Long) r.get("LENGTH");
				info.name = auditId + "_Name";
				// The plain constructed name is tried first. When no file exists there, the
				// detailed name form is used instead. The result only matters on the disk branch
				// below.
				String constructedFileName = PMPUtils.constructFileName(type, auditId, true);
				File checkFile = new File(constructedFileName);
				if(!checkFile.exists())
				{
					constructedFileName = PMPUtils.constructFileNameWithDetails(type, auditId, true, false);					
				}
				is = (InputStream) r.get("CONTENT");
				if (is != null)
				{
					logger.log(Level.FINEST, "Reading recorded contents from DB");
					// the content is an encrypted blob from db
					bais = PMPAPI.getInstance().getPMPED().decryptInputStream(is);
					// The whole decrypted recording is buffered because Merger.fix works on a byte
					// array rather than a stream.
					byte[] bytearray = IOUtils.toByteArray(bais);
					info.input = new ByteArrayInputStream(bytearray);
					Boolean status = Merger.fix(bytearray);
					if(status)
					{
						logger.log(Level.FINEST, "***RDP Merger invoked***");
						// When Merger.fix reports true, a fresh stream over the same array
						// replaces the first one, so playback starts at offset zero of the array
						// as it stands after the call.
						info.input = new ByteArrayInputStream(bytearray);
					}
				}
				else
				{
					logger.log(Level.FINEST, "Recorded file is not present in DB. So looking in external location");
					File recordedFile = new File(constructedFileName);
					if(!recordedFile.exists())
					{
						logger.log(Level.SEVERE,"Recorded file is not present in the specified location : "+constructedFileName);
						// The caller still gets length and name metadata, but no stream.
						info.input = null;
					}
					else
					{
						logger.log(Level.FINEST,"Reading recorded contents from external location : "+constructedFileName);
						is = new FileInputStream(recordedFile);
						info.input = is;
					}
				}

			}
			catch (Exception exc)
			{
				logger.log(Level.SEVERE, exc.getMessage(), exc);
			}
			return info;
		}
		
		/**
		 * Serves playback only when PMPRDPIDENTIFIER passes
		 * SessionTracker.validateRDPSessionPlayerKey. The organization is resolved from the orgId
		 * agent key and set on the thread first, because the audit and file lookups read it. A
		 * failed key writes a denial audit and returns null. The finally block clears the
		 * thread-local on every path, including the early return.
		 */
		public StreamInfoExt getInputStream(Map<String, String> properties)
		{
			String auditId = properties.get("auditId");
			String orgId = OrganizationUtil.getOrgIdForAgentKey(properties.get("orgId"));
			try
			{
				PMPThreadLocal.setOrganization(orgId);
				StreamInfoExt info = null;
				String pmpRandomKey = properties.get("PMPRDPIDENTIFIER");
				if(SessionTracker.validateRDPSessionPlayerKey(pmpRandomKey))
				{
					logger.log(Level.FINEST, "Player called with auditid {0}", auditId);
					info = getRecordedFileInfo(auditId);
					return info;
				}
				else
				{
					try
					{
						String pwdRetReason = I18NUtil.getMsg("java.AuditConstants.unAuthorizedAccessRDPPlay");
						Row r = getAuditRow(auditId);
						// "N/A" stays in the audit when the audit row can't be found, since
						// getAuditRow returns null on failure.
						String resourceName = "N/A";
						String accountName = "N/A";
						Long accountId = null;
						if(r != null)
						{
							resourceName = (String) r.get("RESOURCENAME");
							accountId = (Long) r.get("ACCOUNTID");
							accountName = PMPUtils.getAccountName(accountId);
						}
						// The doubled apostrophe is needed because a log call with parameters is
						// formatted with MessageFormat, which treats a single quote as a quoting
						// character; the doubled form prints one apostrophe.
						logger.log(Level.SEVERE, "AutoLogon Random Access Key doesn''t match to play recorded session of the device {0}", resourceName);
						PersistenceHandler.resourceAudit(resourceName, accountName, I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.autologonDenied, pwdRetReason );
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE, "Exception occurred while adding audit", e);
					}
				}
				return null;
			}
			finally
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
			
		}
		/**
		 * Selects every column of the audit table for the current organization, filtered on
		 * AUDITID equal to the given id. Any failure is logged and returns null, which the caller
		 * treats as unknown resource and account.
		 */
		private Row getAuditRow(String auditId)
		{
			try
			{
				String auditTable = MSPUtil.getAuditTableName();
				SelectQuery query = new SelectQueryImpl(new Table(auditTable));
				query.addSelectColumn(new Column(auditTable, "*"));
				Criteria cri = new Criteria(new Column(auditTable,"AUDITID"), auditId, 0);
				query.setCriteria(cri);
				DataObject dob = PersistenceHandler.persistence.get(query);
				return dob.getRow(auditTable);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception occurred while retrieving audit row ", e);
			}
			return null;
		}
	}
	
	@Override
	public UserListInterface getUsersPlugin()
	{
		return null;
	}
	
	/**
	 * Created lazily by getSessionPlugin and shared by all sessions.
	 */
	private static SessionPlugin session;
	@Override
	public SessionInterface getSessionPlugin()
	{
		if(session == null)
		{
			session = new SessionPlugin();
		}
		return session;
	}
	class SessionPlugin implements SessionInterface
	{
		/**
		 * Called by the gateway when a session starts. The protocol is inferred from the recording
		 * file name: ".vncv" gives VNC, ".sshv" gives SSH, and anything else, including a null
		 * name, gives RDP. FILENAME is copied into the properties because onSessionTerminated
		 * reads it from there, not from si.getRecordingFile(). The session is registered in
		 * sessionIdMap before recording begins, so pause and resume can find it.
		 */
		public void onSessionCreated(String sessionId, SessionInformation si, SessionReaderInterface  reader)
		{
			logger.finest("Session Plugin OnSessionCreated " + sessionId+" Session information "+si+ " SessionReaderInterface "+ reader);
			try
			{
				String protocol;
				String orgId = OrganizationUtil.getOrgIdForAgentKey((String) si.getProperties().get("orgId"));
				String isMSPAdmin = (String) si.getProperties().get("isMSPAdmin");
				PMPThreadLocal.setOrganization(orgId);
				PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
				protocol = "RDP";
				int numericId = si.getNumericId();
				String sessionID = si.getSessionId();
				final String fileName = si.getRecordingFile();
				if(fileName != null && fileName.endsWith(".vncv"))
				{
					protocol = "VNC";
				}
				if(fileName != null && fileName.endsWith(".sshv"))
				{
					protocol = "SSH";
				}
				String auditId = (String) si.getProperties().get("auditId");
				final String f = fileName;
				si.getProperties().put("FILENAME", fileName);
				synchronized (sessionIdMap) { sessionIdMap.put(si.getSessionId(), si); }
				
				if(auditId!=null)
				{
					// sessionRecord is set to "1" or "0" by onHandshake. If it is missing, equals
					// on null throws; the catch below logs it, and the listener is then never
					// attached.
					if(((String)si.getProperties().get("sessionRecord")).equals("1"))
					{
						RecordingAutoLogonUtil.recordFileOnSessionCreation(Long.valueOf(Long.parseLong(auditId)), f, protocol, numericId, sessionID);	
					}
				}
				
				
				
				// Every listener callback only logs at FINEST; none of them changes state.
				si.setListener(new SessionListenerExt() {
					
					@Override
					public void onSessionPaused(SessionInformation arg0) {
						logger.log(Level.FINEST, "onSessionPaused");
					}
					
					@Override
					public void onRequestJoin(SessionInformation arg0, SessionInformation arg1) {
						logger.log(Level.FINEST, "onRequestJoin");
					}
					
					@Override
					public void onRequestControl(SessionInformation arg0, SessionInformation arg1) {
						logger.log(Level.FINEST, "onRequestControl");
					}
					
					@Override
					public void onRefuseControl(SessionInformation arg0) {
						logger.log(Level.FINEST, "onRefuseControl");
					}
					
					@Override
					public void onLoggedin(SessionInformation si) {
						logger.log(Level.FINEST, "onLoggedin");
					}
					
					@Override
					public void onJoinModeChange(int arg0) {
						logger.log(Level.FINEST, "onJoinModeChange");
					}
					
					@Override
					public void onJoinCloseModeChange(int arg0) {
						logger.log(Level.FINEST, "onJoinCloseModeChange");
					}
					
					@Override
					public void onGiveControl(SessionInformation arg0) {
						logger.log(Level.FINEST, "onGiveControl");
					}
					
					@Override
					public void onCreate(SessionInformation arg0) {
						logger.log(Level.FINEST, "onCreate");
					}
					
					@Override
					public void onClose(SessionInformation arg0) {
						logger.log(Level.FINEST, "onClose");
					}
					
					@Override
					public void onClientDisconnected(SessionInformation arg0) {
						logger.log(Level.FINEST, "onClientDisconnected");
					}
					
					@Override
					public void onTakeBackControl(SessionInformation arg0) {
						logger.log(Level.FINEST, "onTakeBackControl");
					}
				});
			}
			catch (Exception exc)
			{
				logger.log(Level.SEVERE, exc.getMessage());
				logger.log(Level.FINEST, exc.getMessage(), exc);
			}
			finally
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
		
		/**
		 * Looks up the SessionInformation stored at creation or login. If there is no entry, the
		 * first property read throws and the catch only logs at INFO, so none of the cleanup steps
		 * below run and nothing is removed from the map.
		 */
		public void onSessionTerminated(String sessionId, SessionReaderInterface reader)
		{
			try
			{
				logger.finest(" In RDPSession plugin OnSessionterminated " + sessionId +" sessionReaderInterface " + reader);
				
					// Values are copied into finals so the background thread can use them after
					// this method's finally has cleared the thread-local. The thread then sets the
					// organization again for itself.
					final SessionInformation s;
					synchronized (sessionIdMap) { s = sessionIdMap.get(sessionId); }
					final String orgId = OrganizationUtil.getOrgIdForAgentKey((String) s.getProperties().get("orgId"));
					final String isMSPAdmin = (String) s.getProperties().get("isMSPAdmin");
					final String f = (String) s.getProperties().get("FILENAME");
					final String auditId  = (String) s.getProperties().get("auditId");
					logger.log(Level.FINEST, "auditId "+auditId+" and fileName "+f+" in onsessionterminated method");
					
					if(((String)s.getProperties().get("sessionRecord")).equals("1"))
					{	
						// Recording finalization runs on a new thread that waits 5000 ms before
						// calling recordFileOnSessionClose. This callback therefore returns at
						// once, and a failure there is only logged.
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									String protocol = "RDP";
									if (f != null && f.endsWith(".vncv"))
									{
										protocol = "VNC";
									}
									if (f != null && f.endsWith(".sshv"))
									{
										protocol = "SSH";
									}
									PMPThreadLocal.setOrganization(orgId);
									PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
									Thread.sleep(5000);
									RecordingAutoLogonUtil.recordFileOnSessionClose(Long.parseLong(auditId), f, protocol);
								}
								catch (Exception e)
								{
									logger.log(Level.SEVERE, "Exception occurred while running recordFileOnSessionClose in a thread", e);
								}
							}
						}).start();
					}
					
					// For tunnelled sessions, "port" holds the local forwarded port that
					// onHandshake put in, not the target port. For example, a session forwarded on
					// 50101 through landing server ls1 disconnects that client and removes ls1 →
					// 50101, so the next tunnel to ls1 can bind 50101 again.
					if("TUNNEL".equals(s.getProperties().get("LandingServerMethod")))
					{
						String dnsName = (String) s.getProperties().get("LandingServerDNSNAME");
						int port = Integer.parseInt((String) s.getProperties().get("port"));
						HashMap<Integer,SshClient> portVsConn = new HashMap<Integer,SshClient>();
						portVsConn = landserVsPortClientHashmap.get(dnsName);
						if(portVsConn != null)
						{
							SshClient sshClient = portVsConn.get(port);
							if(sshClient != null)
							{
								sshClient.disconnect();
								logger.log(Level.FINER, "Closed the landing server tunnel successfully");
								//After closing the landing server tunnel the port mapping is removed so the port can be reused
								portVsConn.remove(port);
								logger.log(Level.FINER, "Removed the mapping for the port for reuse");
							}
							else
							{
								logger.log(Level.FINER, "Unable to get the sshclient with the designated port");
							}
						}
						else
						{
							logger.log(Level.FINER, "Unable to get the port client hashmap with the landing server dns");
						}
						
					}
					
					// ISCORRECTSESSION is only set by onSessionLogin, so the help desk update runs
					// only for sessions that reached login.
					String isValidSession  = (String) s.getProperties().get("ISCORRECTSESSION");
					if(isValidSession != null)
					{
						PMPThreadLocal.setOrganization(orgId);
						PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
						String resourceName = PersistenceHandler.getResourceName(Long.parseLong((String)s.getProperties().get("resourceId")));
						String accountName = (String)s.getProperties().get("user");
						String dnsName = (String)s.getProperties().get("server");
						String sessionIdFromSSO = (String)s.getProperties().get("sessionIdFromSSO");
						// The SSO session id is placed in the filter's holder so the help desk
						// calls below run with it; it is not cleared in this method's finally.
						PassTrixFilter.sessionIDSSOFromCookie.set(sessionIdFromSSO);
						
						String ipAddress = (String)s.getProperties().get("ipAddress");
						String userName = (String)s.getProperties().get("operatedBy");
						String changeId = AuditAPIUtil.getHelpDeskRequestId(auditId);
						String type = AuditAPIUtil.getSessionType(auditId);

						// The change is updated only when the "SDPOP" help desk is configured,
						// session recording is enabled for it, and the audit has a valid change
						// request id.
						if (HelpDeskUtil.isHelpDeskSettingsConfigured("SDPOP")) {
							if(HelpDeskUtil.isRDPRecordEnabledforApp("SDPOP") && MSPUtil.isValid(changeId))
							{
								String description = ServiceDeskPlusOnPremiseImpl.getChangeDescription(changeId);
								ServiceDeskPlusOnPremiseImpl.invokeUpdateChangeSDPAPI(auditId,changeId,type,description);
							}
						}
					}
					synchronized (sessionIdMap)
					{
						sessionIdMap.remove(sessionId);
						// The entry is removed after all cleanup so pause/resume can still reach
						// the session until then. A size over 500 after removal is logged as
						// severe, since entries should not outlive their sessions.
						if(sessionIdMap.size()>500)
						{
							logger.severe("SessionIdMap size is  " + sessionIdMap.size() +" which is really critical.. check the system for errors");
						}
					}
				
			}
			catch (Exception exc)
			{
				logger.log(Level.INFO, exc.getMessage());
				logger.log(Level.FINEST, exc.getMessage(), exc);
			}
			finally
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
		/**
		 * Marks the session as logged in for onSessionTerminated and stores it again under the
		 * gateway's id; the sessionId argument is replaced by si.getSessionId(). There is no catch
		 * block, so a missing or non-numeric resourceId throws from Long.parseLong straight to the
		 * gateway. The finally still clears both the SSO holder and the thread-local.
		 */
		public void onSessionLogin(String sessionId, SessionInformation si)
		{
			si.getProperties().put("ISCORRECTSESSION", "true");
			sessionId = si.getSessionId();
			synchronized (sessionIdMap) { sessionIdMap.put(si.getSessionId(), si); }
			try
			{
				String resourceName = PersistenceHandler.getResourceName(Long.parseLong((String)si.getProperties().get("resourceId")));
				String accountName = (String)si.getProperties().get("user");
				String dnsName = (String)si.getProperties().get("server");
				
				String sessionIdFromSSO = (String)si.getProperties().get("sessionIdFromSSO");
				PassTrixFilter.sessionIDSSOFromCookie.set(sessionIdFromSSO);
				
				String ipAddress = (String)si.getProperties().get("ipAddress");
				String userName = (String)si.getProperties().get("operatedBy");
				String orgId = OrganizationUtil.getOrgIdForAgentKey((String) si.getProperties().get("orgId"));
				String isMSPAdmin = (String) si.getProperties().get("isMSPAdmin");
				PMPThreadLocal.setOrganization(orgId);
				PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
			}
			finally
			{
				PassTrixFilter.sessionIDSSOFromCookie.set(null);
				PMPThreadLocal.clearClientThreadSettings();
			}
			
			
		}
	}
	
	@Override
	public ServerListInterface getServersPlugin()
	{
		return null;
	}
	
	
	/**
	 * No configuration is read; the Config is ignored.
	 */
	@Override
	public void initialize(Config config)
	{
		
		
				
	}
	
	@Override
	public HandshakeInterface getHandshakePlugin()
	{
		if(handshake == null)
		{
			handshake = new SimpleHandshakePlugin();
		}
		return handshake;
	}
	class SimpleHandshakePlugin implements HandshakeInterface
	{
		/**
		 * Returns the completed parameter map to let the connection proceed, or null to refuse it.
		 * A null or non-numeric resourceId already throws at the getResourceName call, before the
		 * null check further down, and ends in the catch with null. After the start key validates,
		 * keyValidated makes any later exception return paramMap as filled so far rather than
		 * null.
		 */
		@Override
		public final Map<String, String> onHandshake(Map<String, String> paramMap) throws ClientException
		{
			boolean keyValidated = false;
			try
			{
				String pmpRandomKey = paramMap.get("PMPRDPIDENTIFIER");
				String resourceId = paramMap.get("resourceId");
				String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
				String accountId  = paramMap.get("accountId");
				String protocol = "RDP";
				if(paramMap.get("protocol") != null)
				{
					protocol = paramMap.get("protocol");
				}
				
				String secDnsName  = paramMap.get("secDnsName");
				String orgId = OrganizationUtil.getOrgIdForAgentKey((String) paramMap.get("orgId"));
				String isMSPAdmin = (String) paramMap.get("isMSPAdmin");
				PMPThreadLocal.setOrganization(orgId);
				PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
				
				if(resourceId != null && accountId !=null)
				{
					String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
					
					// A valid secDnsName replaces the resource's stored DNS name as the connection
					// target.
					if(MSPUtil.isValid(secDnsName))
					{
						dnsName = secDnsName;
					}
					String ipAddress = paramMap.get("ipAddress");
					String userName = paramMap.get("operatedBy");
					String accountName = paramMap.get("username");
					if(accountName == null)
					{
						accountName = I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable");
					}
					String domainname = paramMap.get("domainname");
					String password = paramMap.get("password");
					// For any accountId other than "-1", the caller-supplied username, domainname
					// and password are replaced with the stored account name, resource domain and
					// stored password. For "-1", the request values are used as given.
					if (!"-1".equals(accountId))
					{
						accountName = PMPUtils.getAccountName(new Long(accountId));
						domainname = getDomainName(new Long(resourceId));
						password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accountId)));
					}
					String pwdRetReason;
					// A key that fails SessionTracker.validateRDPSessionStartKey is audited as a
					// denied autologon and refused. A failure while writing the audit is logged
					// but does not change the refusal.
					if(!SessionTracker.validateRDPSessionStartKey(pmpRandomKey))
					{
						logger.log(Level.SEVERE, "AutoLogon Random Access Key doesn't match to connect the device " + dnsName + " using remote desktop protocol");
						try
						{
							
							pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AuditConstants.unAuthorizedAccessRDPConnect", new String[]{dnsName});
							PersistenceHandler.resourceAudit(resourceName, accountName, I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.autologonDenied, pwdRetReason );
						}
						catch(Exception e)
						{
							logger.log(Level.SEVERE, "Exception occurred while adding audit", e);
						}
						return null;
					}
					keyValidated = true;
					boolean isLandingServerConfigured = false;
					boolean isLandingServerViaSSHTunnel = false;
					boolean isLandingServerViaRemoteApp = false;
					try{
						//Checking if landing server applies to this session
						isLandingServerConfigured = LandingServerUtils.isResourceAssociatedForLandingServer(new Long(resourceId)) 
								&& Roles.FeatureRole.get("LandingServer").isEditionSupported() && "RDP".equals(protocol);
						
						// A landing server applies only when the resource is associated with one,
						// the edition supports the LandingServer feature, and the protocol is RDP.
						// Any exception in this block refuses the handshake through the catch
						// below.
						if(isLandingServerConfigured)
						{
								//Getting Landing server details associated for resource id specified for this session
								Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(new Long(resourceId));
								
								JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(new Long(resourceId), new Long(accountId), landingServerId,null,null);
								// Only the first hop of the landing server sequence is used: its
								// RESOURCEID1 and ACCOUNTID1. A missing or non-Long value clears
								// the flags and rethrows, so the outer catch returns null.
								JSONObject jsonObj = jsonArr.getJSONObject(0);
								Long landingServerResourceId = -5L;
								Long landingServerAccountId = -5L;
								try
								{
									landingServerResourceId = (Long) jsonObj.get("RESOURCEID1");
									landingServerAccountId = (Long) jsonObj.get("ACCOUNTID1");
								}catch(Exception e)
								{
									logger.log(Level.FINER, "Exception occurred while getting landing server resourceId and accountId", e);
									isLandingServerConfigured = isLandingServerViaRemoteApp = isLandingServerViaSSHTunnel = false;
									throw e;
								}
								
								
								String landingServerConnType =PersistenceHandler.getOSType(landingServerResourceId).toLowerCase();
								String landingServerProtocol = "RDP";
								
								String landingServerDomainName = getDomainName(new Long(landingServerResourceId.longValue()));
								
								String landingServerPort = "3389";
								
								String landingServerResourceName = PersistenceHandler.getResourceName(landingServerResourceId);
								String landingServerAccountName = PMPUtils.getAccountName(new Long(landingServerAccountId.longValue()));
								String landingServerDNSName = ResourceUtils.getDNSName(new Long(landingServerResourceId.longValue()));
								String landingServerPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(landingServerAccountId.longValue())));
								String pwdRetrivalReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto_0",
										new String[]{landingServerProtocol,I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine")+ landingServerDNSName});
								
								
								// The landing server's OS type chooses the route. "windows" and
								// "windowsdomain" connect RDP straight to the landing server,
								// "linux" forwards the target port over SSH, and any other type
								// refuses the connection.
								switch (landingServerConnType)
								{
								case "windowsdomain":
								case "windows":
									isLandingServerViaRemoteApp = true;
									landingServerProtocol= "RDP";
									
									break;
								case "linux":
									isLandingServerViaSSHTunnel = true;
									landingServerProtocol= "SSH";
									break;
								default:
									isLandingServerViaRemoteApp = isLandingServerViaSSHTunnel = isLandingServerConfigured = false;
									return null;
								}
								
								// The literal "\\\\" is two backslashes, so a doubled backslash in
								// operatedBy collapses to one before auditing. If operatedBy is
								// absent, this throws and the outer catch refuses the handshake.
								PersistenceHandler.resourceAudit(landingServerResourceName, landingServerAccountName,userName.replace("\\\\", "\\"), ipAddress, AuditConstants.passwordRetrieved,pwdRetrivalReason);
								// This default is overwritten by establishSSHTunnel on the tunnel
								// path; the remote-app path never reads it.
								String targetTunnelPort = System.getProperty("rdp.landingserver.sshtunnel.startport", "10000").trim();

								if(isLandingServerViaRemoteApp)
								{
									
									if(landingServerDomainName != null && !"".equals(landingServerDomainName))
									{
										paramMap.put("domain", landingServerDomainName);
									}
									else
									{
										// Matches a dotted-quad IPv4 address whose four octets are
										// each 0 to 255.
										String ipRegEx = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
										Pattern p = Pattern.compile(ipRegEx);
										Matcher m = p.matcher(landingServerDNSName);

										if ((m.matches() == false)
												&& "true".equals(System
														.getProperty("rdp.dnsname"))
												&& accountName != null) {
											landingServerAccountName = landingServerDNSName
													+ "\\"
													+ landingServerAccountName;
										}
									}
									
									// These values point the gateway at the landing server on port
									// 3389. The target's own user, pwd, port and server are then
									// skipped below through the isLandingServerViaRemoteApp and
									// isLandingServerConfigured checks, so these stay in place.
									paramMap.put("user", landingServerAccountName);
									paramMap.put("server", landingServerDNSName);
									paramMap.put("pwd", landingServerPassword);
									paramMap.put("port", landingServerPort);
									paramMap.put("LandingServerMethod", "REMOTEAPP"); 
								}
								
								if(isLandingServerViaSSHTunnel)
								{  //Establishing an SSH tunnel to the target through the landing server
									
									try
									{
										// The tunnel connects to the landing server on its SSH
										// port and forwards a local port to the target's resource
										// port. Any failure refuses the handshake.
										targetTunnelPort = establishSSHTunnel(landingServerDNSName,PMPUtils.getSSHPort(landingServerResourceId.toString()), landingServerAccountName, landingServerPassword, dnsName,PMPUtils.getResourcePort(resourceId));
									}
									catch(Exception ex)
									{
										logger.log(Level.SEVERE, "Exception occurred while establishing ssh tunnel", ex);
										
										return null;
									}
									
									// The gateway connects to localhost on the forwarded port.
									// LandingServerDNSNAME and LandingServerMethod let
									// onSessionTerminated find and close this tunnel's SshClient.
									paramMap.put("server", "localhost");
									paramMap.put("port", targetTunnelPort);
									paramMap.put("LandingServerDNSNAME", landingServerDNSName);
									paramMap.put("LandingServerMethod", "TUNNEL");
								}
								
									
						}
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, "Exception occurred while getting landing server details associated for resource id : "+resourceId, ex);
						return null;
					}
					
					// The remote-app route already set the landing server's domain and user, so
					// the target's domain handling is skipped.
					if(isLandingServerViaRemoteApp)
					{
						
					}
					else
					{//Setting the tsclient domain name to use when connecting to target rdp
						
						
						if(domainname!=null && !domainname.equals(""))
						{
							// With islocal set to "on", the target's DNS name is sent as the
							// domain in place of its directory domain.
							String isLocal = (String) paramMap.get("islocal");
							if(isLocal!=null && "on".equals(isLocal))
							{
								paramMap.put("domain", dnsName);
							}
							else
							{
								paramMap.put("domain", domainname);
							}
						}
						else
						{
							String ipRegEx = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
							
							Pattern p = Pattern.compile(ipRegEx);  
							Matcher m = p.matcher(dnsName);
		
							// Same host-qualification rule as the landing server branch, applied
							// to the target: for example, target "srv1.corp" with account "bob"
							// gives "srv1.corp\bob".
							if((m.matches() == false) && ("true".equals(System.getProperty("rdp.dnsname"))) 
									&& (accountName != null))
							{
								accountName = dnsName+"\\"+accountName;
								
							}
						}
					}
					// Both landing server routes have already set server, to the landing server or
					// to localhost, so only the direct case sets the target here.
					if(!isLandingServerConfigured)
					{
						paramMap.put("server", dnsName);
					}
						// VNC always uses the resource's stored VNC password. Other protocols use
						// the account password, except on the remote-app route, which already put
						// the landing server's password in.
						if("VNC".equals(protocol))
						{
							paramMap.put("pwd", PMPUtils.getVNCPassword(resourceId));
						}
						else
						{
							if (!isLandingServerViaRemoteApp)
								paramMap.put("pwd", password);
						}
						if("VNC".equals(protocol))
						{
							// The VNC port falls back to 5900 when MSPUtil.isValid rejects the
							// stored value; the SSH and RDP branches below do the same with 22 and
							// 3389.
							String vncPort = PMPUtils.getVNCPort(resourceId)+"";
							String port = MSPUtil.isValid(vncPort)?vncPort:"5900" ;
							paramMap.put("port", port);
						}
						else
						{
							if("SSH".equals(protocol))
							{
								// For SSH, a non-empty domain is prefixed as domain\account in the
								// user value.
								if(domainname != null && !"".equals(domainname))
								{
									accountName = domainname+"\\"+accountName;
								}
								paramMap.put("user", accountName);
								String sshPort = PMPUtils.getSSHPort(resourceId)+"";
								String port = MSPUtil.isValid(sshPort)?sshPort:"22";
								paramMap.put("port", port);
							}
							else
							{
								if (!isLandingServerViaRemoteApp)
									paramMap.put("user", accountName);
								String resPort = PMPUtils.getResourcePort(resourceId)+"";
								String port = MSPUtil.isValid(resPort)?resPort:"3389";
								// On either landing server route, "port" already holds 3389 or the
								// forwarded port and must not be overwritten with the target's
								// port.
								if(!isLandingServerConfigured)
									paramMap.put("port", port);
							}
						}
						// Recording is decided in three steps. First a per-account setting:
						// accountId "-1" always records, "-2" with VNC follows RECORDVNCSESSION,
						// SSH follows the CLI recording setting, and everything else follows the
						// RDP setting. Next, a RAM-only edition without RECORDOWNEDSESSION drops
						// recording unless GLOBAL_SHARE_AMP is on and the connection is not
						// private. Finally, an edition lacking RemoteSessionRecording_Windows
						// disables it. An exception keeps whatever value had been reached at that
						// point.
						boolean recordEnabled = false;
						try
						{
							Long resId = ResourceUtils.getResourceIdFromAccountId(Long.parseLong(accountId));
							if(!"-1".equals(accountId))
							{
								if(("-2".equals(accountId)) &&("VNC".equals(protocol)))
								{
									recordEnabled = PMPUtils.isSettingEnabled("RECORDVNCSESSION");
								}
								else
								{
									if("SSH".equals(protocol))
									{
										recordEnabled = PMPUtils.isCLIRecordingEnabled(new Long(accountId));
									}
									else
									{
										recordEnabled = PMPUtils.isRDPRecordingEnabled(new Long(accountId));
									}
									
								}
							}
							else
							{
								recordEnabled = true;
							}
	
							if(FeatureEditionMapper.isRAMOnly() && !PMPUtils.isSettingEnabled("RECORDOWNEDSESSION") && recordEnabled)
							{
								if(!PMPUtils.isSettingEnabled("GLOBAL_SHARE_AMP") || AMPPMPIntegUtil.isPrivateConnection(resId)){
									recordEnabled = false;
								}
								
							}
							if(!Roles.FeatureRole.get("RemoteSessionRecording_Windows").isEditionSupported())
							{
								recordEnabled = false;
							}
						}
						catch(Exception ex)
						{
							logger.log(Level.SEVERE, "exception in connection ", ex);
						}
						String rec = null;
						if (recordEnabled)		
						{
							rec="1";
						}
						else
						{
							rec= "0";
						}
						// sessionRecord is read back by onSessionCreated and onSessionTerminated
						// to decide whether to register and finalize the recording file.
						paramMap.put("sessionRecord", rec);
						

					
							// The debug dump is enabled by spark.handshake.debug. It masks pwd,
							// password and __httpHeader values and prints every other parameter.
							if (Boolean.parseBoolean(System.getProperty("spark.handshake.debug", "false").trim())) {
								logger.log(Level.WARNING, "---");
								Set<Map.Entry<String, String>> hashSet = paramMap.entrySet();
								for (Map.Entry entry : hashSet) {
									if ("pwd".equals((String) entry.getKey())
											|| "password".equals((String) entry.getKey())
											|| "__httpHeader".equals((String) entry.getKey())) {
										logger.log(Level.WARNING,
												"Key=" + entry.getKey() + ", Value=" + "********");
									} else {
										logger.log(Level.WARNING,
												"Key=" + entry.getKey() + ", Value=" + entry.getValue());
									}
								}
								logger.log(Level.WARNING, "---");
							}
							// This listing of every landing server and its forwarded ports runs on
							// every successful handshake, whatever the debug property says.
							for (String lsDnsName : landserVsPortClientHashmap.keySet()) {
								logger.log(Level.WARNING, "---");
								logger.log(Level.WARNING, "Printing landing server tunnels - hashmap values for testing");
								logger.log(Level.WARNING, "Landing server : " + lsDnsName);
								HashMap<Integer, SshClient> tempPortVsConn = landserVsPortClientHashmap.get(lsDnsName);
								for (Integer tempPort : tempPortVsConn.keySet()) {
									logger.log(Level.WARNING, "Port : " + tempPort);
								}
								logger.log(Level.WARNING, "---");
						}

						return paramMap;
						
					}
				else
				{
					// Reached when resourceId or accountId is missing; the handshake is refused.
					logger.log(Level.WARNING, "One of the required parameters is null. ResourceId {0} AccountId {1}",new Object[]{resourceId, accountId});
				}
				return null;
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "exception occured in connection ", e);
				// Before key validation the handshake is refused. After it, the partly built map
				// is returned so the connection can still go ahead.
				return keyValidated ? paramMap : null;
			}
			finally
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}
	
	/**
	 * Opens a new authenticated SSH connection to the landing server and a local forward from
	 * localhost to the target, and returns the local port as a string. The first port comes from
	 * sshtunnel.landingserver.start_port, defaulting to 50100 when it is absent or unparseable.
	 * Ports already mapped for this landing server are skipped. For example, with 50100 and 50101
	 * mapped it tries 50102. Invalid arguments, failed authentication, or a forwarding error other
	 * than a bind failure throw a plain Exception.
	 */
	public String establishSSHTunnel(String landserDnsName, int landserPort, String landserAccName, String landserPwd, String targetDnsName, int targetPort) throws Exception
	{
		HashMap<Integer,SshClient> portVsConn = new HashMap<Integer,SshClient>();
		
		if(ClientUtil.isValid(landserDnsName) && ClientUtil.isValid(landserPort) && ClientUtil.isValid(landserAccName) && ClientUtil.isValid(landserPwd) && ClientUtil.isValid(targetDnsName) && ClientUtil.isValid(targetPort))
		{
			int port = 50100;
			
			try
			{
				port = Integer.parseInt(System.getProperty("sshtunnel.landingserver.start_port", "50100").trim());
			}catch(Exception e)
			{
				port = 50100;
			}
			
			if(!landserVsPortClientHashmap.containsKey(landserDnsName))
			{
				// Creates the per-landing-server port map on first use, so the lookup below never
				// returns null.
				landserVsPortClientHashmap.put(landserDnsName, new  HashMap<Integer,SshClient>());
			}
			
			portVsConn = landserVsPortClientHashmap.get(landserDnsName);
	          
			//For a particular landing server check for ports in use
			//and move onto the next port while the current one is taken
			while(portVsConn.containsKey(port))
          	{
				logger.log(Level.FINER, "Port: "+port+" already in use");
				port++;
          	}
			
		    SshClientConnector con = SshConnector.createInstance();
			SshClient ssh = con.connect( new SocketTransport(landserDnsName, landserPort), landserAccName);
			                
			PasswordAuthentication pwd = new PasswordAuthentication();
			pwd.setPassword(landserPwd);
			ssh.authenticate( pwd );
			if(ssh.isAuthenticated())
			{
				logger.log(Level.FINER,"Trying with port: "+port);
				ForwardingClient fwd = new ForwardingClient( ssh );
				// Retries until a forward starts. A port that is free in the map can still be
				// taken by another process, so a bind failure moves to the next port that is not
				// mapped. The SshClient is recorded under the port only after the forward
				// succeeds.
				while(true)
				{
					try
					{
						fwd.startLocalForwarding("localhost", port, targetDnsName, targetPort);
						portVsConn.put(port, ssh);
						landserVsPortClientHashmap.put(landserDnsName,portVsConn);
						logger.log(Level.FINER, "Local port forwarding SUCCESS : Dnsname : " + landserDnsName + " : Port : " + port + " : ");
						return port + "";
					}
					catch(SshException e)
					{
						logger.log(Level.FINER,"EXCEPTION ",e);
						
						logger.log(Level.FINER,"MESSAGE "+e.getMessage());
						if(e.getMessage().toLowerCase().contains("failed to local forwarding server"))
						{
							//CAPTURED Bind error
							logger.log(Level.FINER,"CAPTURED Bind error. Incrementing port to: "+(++port));
							while(portVsConn.containsKey(port))
							  	{
									logger.log(Level.FINER, "Port: "+port+" already in use!");
									port++;
							  	}
						}
						else
						{
							logger.log(Level.SEVERE, "Error in local port forwarding",e);
							throw new Exception();
						}
					}
				}
			}
			else
			{
				logger.log(Level.SEVERE, "Authentication failure for landing server");
				throw new Exception();
			}
		}else
		{
			logger.log(Level.SEVERE, "Incorrect parameters passed");
			throw new Exception();
		}
		
	}
	
	/**
	 * Authorizes a user joining an existing session and sets its join mode. It relies on the
	 * static manager, which setSessionManager must have set first. All failures are logged and the
	 * method returns normally.
	 */
	class ShadowingPlugin implements ShadowingInterface {

		@Override
		public void onHandshake(Map<String, String> properties) {
			String sessionId = properties.get("id");
			SessionInformation si = null;
			// A nine-character id is parsed as the gateway's numeric session id; any other length
			// is looked up as a string id.
			if (sessionId.length() == 9) {
				int id = Integer.parseInt(sessionId);
				si = manager.getSessionInfo(id);
			} else {
				si = manager.getSessionInfo(sessionId);
			}
			Long userId = Long.parseLong(properties.get("userId"));
			String userRole = null;
			try
			{
				userRole = PMPUserUtil.getUserRole(userId);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			logger.finest("Session  ID " + sessionId + " Information " + si);
			try
			{
				// Only users whose role has the RemoteSessionJoin feature reach the permission
				// check. Others get no join mode set. If the role lookup failed, userRole stays
				// null.
				if (PMPRoleUtil.doesRoleContainFeatureRole(userRole, Roles.FeatureRole.get("RemoteSessionJoin").roleName))
				{
					boolean isCollaborate = Boolean.valueOf(properties.get("IS_COLLABORATE")).booleanValue();
					if (!isJoinOrCollaborateAllowed(userId, si.getSessionId()))
					{
						throw new Exception("Join / Collaborate is not allowed for user id : " + userId);
					}
					// IS_COLLABORATE "true" sets join mode 0; any other value, including absent,
					// sets join mode 1.
					if (isCollaborate)
						si.setJoinMode(0);
					else
					{
						si.setJoinMode(1);
					}
				}
			}
			catch (IOException ex)
			{
				logger.log(Level.SEVERE, "IO Exception", ex);
			}
			catch (AccessException ex)
			{
				logger.log(Level.SEVERE, "Access Exception", ex);
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, "exception in onHandShake ", e);
			}
		}

		/**
		 * Allows joining only when the session's audit row can be found through its
		 * recorded-session record and the user's access control status for that account is exactly
		 * -1. A missing row, a null status or any exception gives false.
		 */
		private boolean isJoinOrCollaborateAllowed(Long userId, String sessionId)
		{
			DataObject dataObject = getUserAuditDataObject(sessionId);
			try
			{
				if ((dataObject == null) || (!dataObject.containsTable("Ptrx_UserAudit")))
				{
					return false;
				}
				Long accountId = (Long)dataObject.getFirstValue("Ptrx_UserAudit", "ACCOUNTID");
				Long accessControlStatus = ResourceUtils.getResourceAccessControlStatus(accountId, userId);
				if ((accessControlStatus == null) || (!accessControlStatus.equals(Long.valueOf(-1L))))
				{
					return false;
				}
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
				return false;
			}
			return true;
		}

		/**
		 * Joins Ptrx_RecordedSessionInfo to Ptrx_UserAudit on AUDITID and filters by the gateway
		 * session id. Returns null if the query fails.
		 */
		private DataObject getUserAuditDataObject(String sessionId)
		{
			DataObject dataObject = null;
			try
			{
				SelectQuery select = new SelectQueryImpl(Table.getTable("Ptrx_RecordedSessionInfo"));
				select.addSelectColumn(Column.getColumn("Ptrx_RecordedSessionInfo", "AUDITID"));
				select.addSelectColumn(Column.getColumn("Ptrx_RecordedSessionInfo", "SESSIONID"));
				select.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "AUDITID"));
				select.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "RESOURCEID"));
				select.addSelectColumn(Column.getColumn("Ptrx_UserAudit", "ACCOUNTID"));
				select.addJoin(new Join("Ptrx_RecordedSessionInfo", "Ptrx_UserAudit", new String[] { "AUDITID" },
						new String[] { "AUDITID" }, 2));
				select.setCriteria(new Criteria(Column.getColumn("Ptrx_RecordedSessionInfo", "SESSIONID"), sessionId, 0));
				dataObject = PersistenceHandler.persistence.get(select);
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			return dataObject;
		}

		/**
		 * No action on exit or join.
		 */
		@Override
		public void onExit(SessionInformation arg0)
		{
			
			
		}

		@Override
		public void onJoin(SessionInformation arg0)
		{
			
			
		}
		
	}

	@Override
	public ShadowingInterface getShadowingPlugin()
	{
		if(shadowplug == null)
		{
			shadowplug = new ShadowingPlugin();
		}
		return shadowplug;
	}
	/**
	 * The gateway's session manager, stored by setSessionManager. It stays null until that call,
	 * and the shadowing plugin dereferences it.
	 */
	public static SessionWriterInterface manager;
	@Override
	public void setSessionManager(SessionWriterInterface swi)
	{
		manager = swi;
		
	}
	/**
	 * Pauses a registered session. An id that is not in sessionIdMap is silently ignored, and a
	 * failure from the gateway is logged and rethrown wrapped.
	 */
	public static void pauseSession(String sessionId) throws Exception
	{
		SessionInformation session;
		synchronized (sessionIdMap) { session = sessionIdMap.get(sessionId); }
		try
		{
			if(session!=null)
			{
				session.pauseSession(true);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage());
			throw new Exception(e);
		}
		
	}
	/**
	 * Same lookup and error handling as pauseSession, passing false to resume the session.
	 */
	public static void resumeSession(String sessionId) throws Exception
	{
		SessionInformation session;
		synchronized (sessionIdMap) { session = sessionIdMap.get(sessionId); }
		try
		{
			if(session!=null)
			{
				session.pauseSession(false);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage());
			throw new Exception(e);
		}
		
	}
	
	/**
	 * Returns "" when the lookup throws. Callers check both null and "" before using the domain,
	 * so either one means no domain.
	 */
	public static String getDomainName(Long resourceId)
	{
		String domainName = "";
		try
		{
			domainName = PersistenceHandler.getResourceDomain(resourceId);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Exception while getting domain name", ex);
		}
		return domainName;
	}
}
