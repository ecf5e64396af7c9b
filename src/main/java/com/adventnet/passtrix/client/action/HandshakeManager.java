/*
 * Acts as both the manager and the command filter of a remote session gateway. It turns a one-time
 * session key into connection parameters at handshake, audits session start and end, stores
 * recordings and serves them for playback, opens SSH tunnels through landing servers and decides
 * who may join a live session. Plugins are created lazily into static fields and share two static
 * maps: sessionIdMap, filled at creation and login and emptied at termination, and
 * landserVsPortClientHashmap, filled when a tunnel opens and emptied when its session ends. Each
 * callback sets the organisation on PMPThreadLocal from session properties and clears it in
 * finally.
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
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnPremiseImpl;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.restapi.AuditAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshClientConnector;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh.SshException;
import com.maverick.ssh2.Ssh2Context;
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
import com.toremote.gateway.plugin.CommandFilterInterface;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.protocol.mcs.AbstractChannel;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HandshakeManager implements ManagerInterface, CommandFilterInterface {

	/**
	 * Maps Java default-locale strings to the keyboard layout identifiers sent to the gateway;
	 * getLocaleId falls back to 1033 for any locale not listed.
	 */
	static public HashMap <String, String> localeMap = new HashMap <String, String>();
	/**
	 * Open landing server tunnels, keyed by landing server DNS name and then by local forwarding
	 * port; establishSSHTunnel adds entries, onSessionTerminated disconnects and removes them, and
	 * these plain HashMaps are used without locking.
	 */
	public static HashMap <String, HashMap<Integer, SshClient>> landserVsPortClientHashmap = new HashMap <String, HashMap<Integer, SshClient>>();
	private static SimpleHandshakePlugin handshake = null;
	private static ShadowingPlugin shadowplug = null;
	private static Logger logger = Logger.getLogger(HandshakeManager.class.getName());
	/**
	 * Live sessions keyed by gateway session ID; every access except the size check in
	 * onSessionTerminated is synchronized on the map itself.
	 */
	private static HashMap<String, SessionInformation> sessionIdMap = new HashMap<String, SessionInformation>();
	private static PlayerInterface player = null;
	/**
	 * Set by the gateway through setSessionManager and used by the shadowing plugin to find the
	 * session being joined.
	 */
	public static SessionWriterInterface manager = null;
	private static SessionPlugin session = null;
	/**
	 * Runs the recording-close work that onSessionTerminated schedules five seconds after a
	 * session ends, on a pool of five threads.
	 */
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(5);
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

    /**
     * No RemoteApp, channel, user list or server list plugin is supplied; these hooks return null.
     */
    public RemoteAppInterface getRemoteAppPlugin()
    {
        return null;
    }

    public AbstractChannel[] getChannels(String name)
    {
        return null;
    }

    public PlayerInterface getPlayerPlugin()
    {
        if(player == null)
        {
            player = new MyPlayer();
        }
        return player;
    }

    public ShadowingInterface getShadowingPlugin()
    {
        if(shadowplug == null)
        {
            shadowplug = new ShadowingPlugin();
        }
        return shadowplug;
    }

    /**
     * A command passes only if the gateway allowed it and AMPConnector.ampAccess agrees, and a
     * command the gateway already refused is never sent to that check. Each refused command is
     * written to the resource audit with its text, using the resourceId and accountId session
     * properties, which must be numeric strings.
     */
    public boolean onCommand(String command, boolean isAllowed, SessionInformation sessionInformation) {
    	if(isAllowed){
    		isAllowed = AMPConnector.ampAccess.isCommandAllowed(command, sessionInformation);
    	}
		if (!isAllowed) {
			String resourceName = PersistenceHandler.getResourceName(Long.parseLong((String) sessionInformation.getProperties().get("resourceId")));
			String accountName = PMPUtils.getAccountName(Long.parseLong((String) sessionInformation.getProperties().get("accountId")));
			try {
				PersistenceHandler.resourceAudit(resourceName, accountName, I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.unauthorizedCommandExecution, I18NUtil.getMsg("command_control.audit.reason.unauthorized_command_executed", new String[] {command}));
			} catch (Exception e) {
				// An audit failure is only logged, so the allow or deny decision is still
				// returned.
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return isAllowed;
	}

    /**
     * Supplies recorded sessions to the gateway's player once the player key has been checked.
     */
    class MyPlayer implements PlayerInterface
    {
    	 /**
    	  * Builds stream info for one recording, with its length from the row, a name of auditId
    	  * plus _Name, and its input from the CONTENT column or else from a file on disk. A
    	  * missing file yields info with null input, and a failure after the info object exists
    	  * returns it partly filled.
    	  */
    	 public StreamInfoExt getRecordedFileInfo(String auditId)
         {
             StreamInfoExt info=null;
             try
             {
                 Row r = RecordingAutoLogonUtil.getRecordedFileRow(auditId);
                 String type = r.get("TYPE").toString();
                 ByteArrayInputStream bais = null;
                 info = new StreamInfoExt();
                 info.reentrantable = false;
                 info.length = (Long) r.get("LENGTH");
                 info.name = auditId+"_Name";
                 // The path is tried first in the plain naming form and, if no file exists there,
                 // in the detailed form; the chosen path is only used when the database holds no
                 // content.
                 String constructedFileName = PMPUtils.constructFileName(type, auditId, true);
                 File checkFile = new File(constructedFileName);
                 if(!checkFile.exists()) {
                	 constructedFileName = PMPUtils.constructFileNameWithDetails(type, auditId, true, false);
                 }
                 InputStream is = (InputStream)r.get("CONTENT");
                 if(is != null)
                 {
                    logger.log(Level.FINEST, "Reading recorded contents from DB");
                    // Stored content is decrypted and fully buffered; Merger.fix receives the
                    // buffered bytes, and when it reports true a fresh stream over the same array
                    // replaces the first.
                    bais = PMPAPI.getInstance().getPMPED().decryptInputStream(is);
					byte[] bytearray = IOUtils.toByteArray(bais);
					info.input = new ByteArrayInputStream(bytearray);
					Boolean status = Merger.fix(bytearray);
					if (status) {
						logger.log(Level.FINEST, "***RDP Merger invoked***");
						info.input = new ByteArrayInputStream(bytearray);
					}
                 }
                 else
                 {
                     logger.log(Level.FINEST, "Recorded file is not present in DB. So looking in external location");
                     File recordedFile = new File(constructedFileName);
                     if(!recordedFile.exists())
                     {
                         logger.log(Level.SEVERE, "Recorded file is not present in the specified location : "+constructedFileName);
                         info.input = null;
                     }
                     else
                     {
                         logger.log(Level.FINEST, "Reading recorded contents from external location : "+constructedFileName);
                         is = new FileInputStream(recordedFile);
                         info.input = is;
                     }
                 }
             }
             catch(Exception exc)
             {
                 logger.log(Level.SEVERE, exc.getMessage(), exc);
             }
             return info;
         }

        /**
         * Playback entry point: the orgId property is an agent key resolved to an organisation for
         * this thread. When PMPRDPIDENTIFIER fails the player-key check, playback is refused with
         * null and audited as autologon denied, using the resource and account from the audit row
         * or N/A when no row is found.
         */
        public StreamInfoExt getInputStream(Map<String,String> properties)
        {
            String auditId = properties.get("auditId");
            String orgId = OrganizationUtil.getOrgIdForAgentKey(properties.get("orgId"));
            try {
				PMPThreadLocal.setOrganization(orgId);
            	String pmpRandomKey = properties.get("PMPRDPIDENTIFIER");
                if (!SessionTracker.validateRDPSessionPlayerKey(pmpRandomKey))
                {
                	try
 					{
                		String pwdRetReason = I18NUtil.getMsg("java.AuditConstants.unAuthorizedAccessRDPPlay");
                		Row r = getAuditRow(auditId);
                		String resourceName = "N/A";
                		String accountName = "N/A";
                		Long accountId = null;
                		if(r != null){
                			resourceName = (String) r.get("RESOURCENAME");
                			accountId = (Long) r.get("ACCOUNTID");
                			accountName = PMPUtils.getAccountName(accountId);
                		}
    					logger.log(Level.SEVERE, "AutoLogon Random Access Key doesn''t match to play recorded session of the device {0}", resourceName);
    					PersistenceHandler.resourceAudit(resourceName, accountName,I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.autologonDenied, pwdRetReason);
 					}
 					catch (Exception e)
 					{
 						logger.log(Level.SEVERE, "Exception occurred while adding audit", e);
 					}
                    return null;
                }
                logger.log(Level.FINEST, "Player called with auditid {0}", auditId);
                return getRecordedFileInfo(auditId);

            } finally {
            	// Runs on every return, so the organisation set above never remains on this thread
            	// after the call.
            	PMPThreadLocal.clearClientThreadSettings();
            }
        }
        /**
         * Fetches the audit row with this AUDITID from the organisation's audit table; any failure
         * is logged and yields null.
         */
        private Row getAuditRow(String auditId)
        {
        	try{
                String auditTable = MSPUtil.getAuditTableName();
                SelectQuery query = new SelectQueryImpl(new Table(auditTable));
                query.addSelectColumn(new Column(auditTable,"*"));
                Criteria cri = new Criteria(new Column(auditTable, "AUDITID"),auditId,0);
                query.setCriteria(cri);
                DataObject dob = PersistenceHandler.persistence.get(query);
                return dob.getRow(auditTable);
        	}
        	catch(Exception e){
        		logger.log(Level.SEVERE, "Exception occurred while retrieving audit row ", e);
        	}
        	return null;
        }
    }

    /**
     * The gateway configuration passed in is not used.
     */
    public void initialize(Config paramConfig)
    {
    }
    public void setSessionManager(SessionWriterInterface swi) {
        manager = swi;
    }
    /**
     * Turns the key a browser presents when connecting into the parameter map the gateway uses to
     * open the remote session.
     */
    class SimpleHandshakePlugin implements HandshakeInterface
    {

        /**
         * Reads the session details stored under PMPRDPIDENTIFIER and copies them into paramMap.
         * It then adds protocol options, target host, credentials, port, optional landing server
         * routing and the recording flag, and returns the same map. Returning null refuses the
         * connection, and any exception is logged and also ends in null. The start key is
         * validated after the details are read but before any landing server lookup.
         */
        public final Map<String, String> onHandshake(Map<String, String> paramMap) throws ClientException
        {
        	try
        	{
        		String pmpRandomKey = paramMap.get("PMPRDPIDENTIFIER");
				JSONObject sessionDetails = SessionTracker.getSessionDetails(pmpRandomKey);

				// Missing or empty details raise an exception that the outer catch turns into a
				// null return.
				if(sessionDetails == null || sessionDetails.isEmpty()){
					throw new Exception("Session details not found for the given session key");
				}

				// An accountId of -1 marks a session with no stored account, where the password
				// sent by the client is used and account-specific settings are skipped.
				String resourceId = sessionDetails.optString("resourceId", null);
				String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
				String accountId = sessionDetails.optString("accountId", null);
				String protocol = sessionDetails.optString("protocol", "RDP");
				String secDnsName = sessionDetails.optString("secDnsName", null);
				Object auditId = sessionDetails.get("auditId");
				String operatedBy = sessionDetails.optString("operatedBy");
				String orgIdAgentKey = sessionDetails.optString("orgId", null);
				String orgId = OrganizationUtil.getOrgIdForAgentKey(orgIdAgentKey);
				String isMSPAdmin = sessionDetails.optString("isMSPAdmin", null);
				String ipAddress = sessionDetails.optString("ipAddress", null);
				String accountName = sessionDetails.optString("accountname", null);
				String domainname = sessionDetails.optString("domainname", null);
				String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
				// A valid secondary DNS name from the session details replaces the resource's own
				// DNS name as the connection target.
				if (MSPUtil.isValid(secDnsName)) {
					dnsName = secDnsName;
				}
				String lastAccessedTime = sessionDetails.optString("lastAccessedTime", null);
				String loadBalanceInfo = sessionDetails.optString("loadBalanceInfo", null);

				paramMap.put("resourceId", resourceId);
				paramMap.put("accountId", accountId);
				paramMap.put("protocol", protocol);
				paramMap.put("auditId", String.valueOf(auditId));
				paramMap.put("operatedBy", operatedBy);
				// orgId is passed on as the agent key rather than the resolved ID, so later
				// callbacks resolve it again through OrganizationUtil.
				paramMap.put("orgId", orgIdAgentKey);
				paramMap.put("isMSPAdmin", isMSPAdmin);
				paramMap.put("secDnsName", secDnsName);
				paramMap.put("ipAddress", ipAddress);
				paramMap.put("accountname", accountName);
				paramMap.put("domainname", domainname);
				paramMap.put("resourceName", resourceName);
				paramMap.put("dnsName", dnsName);
				paramMap.put("lastAccessedTime", lastAccessedTime);
				paramMap.put("loadBalanceInfo", loadBalanceInfo);

				PMPThreadLocal.setOrganization(orgId);
				PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
				String clientType = sessionDetails.optString("clientType", null);
				if(clientType != null)
					paramMap.put("clientType", clientType);
				// The locale.id system property sets the keyboard for RDP and SSH. Advanced
				// settings from the session details are copied as-is for SSH always, for RDP only
				// with a RAM licence and a stored account, and for VNC only with a stored account.
				switch(protocol){
					case "RDP":
					String keyboardLayout = System.getProperty("locale.id");
					if(keyboardLayout != null && !keyboardLayout.isEmpty())
						paramMap.put("keyboard", keyboardLayout);
						if (FeatureEditionMapper.isRAMLicensed() && !("-1".equals(accountId))) {
							JSONObject advanceSettingsMap = sessionDetails.optJSONObject("advanceSettingsMap", new JSONObject());
							for(String key : advanceSettingsMap.keySet()){
								paramMap.put(key, advanceSettingsMap.getString(key));
							}
						} else if (FeatureEditionMapper.isPMPOnly()) {
							if(Roles.FeatureRole.get("RemoteSession_FileTransfer").isEditionSupported() &&
							!"false".equals(System.getProperty("rdp.file_transfer", "true"))) {
								paramMap.put("mapDisk", "on");
							}
							paramMap.put("mapClipboard", "on");
						}
						// Accountless RDP sessions map the clipboard unless
						// rdp.logged_in_account.map_clipboard is set to something other than on,
						// in which case any earlier mapClipboard value is left as it was.
						if ("-1".equals(accountId)) {
							String copyClipboard = System.getProperty("rdp.logged_in_account.map_clipboard", "on");
							if ("on".equals(copyClipboard)) {
								paramMap.put("mapClipboard", copyClipboard);
							}
						}
					break;

					case "SSH":
					keyboardLayout = System.getProperty("locale.id");
					if(keyboardLayout != null && !keyboardLayout.isEmpty())
						paramMap.put("keyboard", keyboardLayout);
					JSONObject advanceSettingsMap = sessionDetails.optJSONObject("advanceSettingsMap", new JSONObject());
					for(String key : advanceSettingsMap.keySet()){
						paramMap.put(key, advanceSettingsMap.getString(key));
					}
					break;

					case "VNC":
					paramMap.put("mapClipboard", "on");
					if (!("-1".equals(accountId))) {
						advanceSettingsMap = sessionDetails.optJSONObject("advanceSettingsMap", new JSONObject());
						for(String key : advanceSettingsMap.keySet()){
							paramMap.put(key, advanceSettingsMap.getString(key));
						}
					} else {
						paramMap.put("encoding","ZRLE");
						paramMap.put("quality","5");
						paramMap.put("compression","6");
						paramMap.put("UseCopyRect","on");
						paramMap.put("color","32");
						paramMap.put("share","on");
					}
					break;
				}

				// Both IDs are required; if either is missing, the connection is refused after a
				// warning.
				if ((resourceId == null) || (accountId == null)) {
					logger.log(Level.WARNING, "One of the required parameters is null. ResourceId {0} AccountId {1}", new Object[] {resourceId, accountId});
					return null;
				}

				if (accountName == null) {
					accountName = I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable");
				}
				// For a stored account, the name, domain and password are re-read from the
				// database, overriding the session details; for accountless sessions the client's
				// password parameter is kept.
				String password = paramMap.get("password");
				if (! "-1".equals(accountId)) {
					accountName = PMPUtils.getAccountName(new Long(accountId));
					domainname = getDomainName(new Long(resourceId),new Long(accountId));
					password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accountId)));
				}
				// A failed start-key check is audited as autologon denied, with the target DNS
				// name in the reason, and the connection is refused.
				if (!SessionTracker.validateRDPSessionStartKey(pmpRandomKey))
				{
					logger.log(Level.SEVERE, "AutoLogon Random Access Key doesn't match to connect the device " + dnsName + " using remote desktop protocol");
					try
					{
						String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AuditConstants.unAuthorizedAccessRDPConnect", new String[]{dnsName});
						PersistenceHandler.resourceAudit(resourceName, accountName,I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.autologonDenied, pwdRetReason);
					}
					catch (Exception e)
					{
						logger.log(Level.SEVERE, "Exception occurred while adding audit",e);
          	}
					return null;
				}

				// Landing server routing applies only in the PAM edition, to RDP sessions whose
				// resource is associated with a supported landing server. The first entry of the
				// landing server sequence gives its resource and account. Its OS type picks
				// RemoteApp for windows or windowsdomain and an SSH tunnel for linux; any other
				// type refuses the connection.
				boolean isLandingServerConfigured = false;
				boolean isLandingServerViaSSHTunnel = false;
				boolean isLandingServerViaRemoteApp = false;
				if(FeatureEditionMapper.isPAM()){
					try{
						isLandingServerConfigured = (LandingServerUtils.isResourceAssociatedForLandingServer(new Long(resourceId)) && Roles.FeatureRole.get("LandingServer").isEditionSupported() && "RDP".equals(protocol));
						if(isLandingServerConfigured){
							Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(new Long(resourceId));
							JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(new Long(resourceId), new Long(accountId), landingServerId, null, null);
							JSONObject jsonObj = jsonArr.getJSONObject(0);
							Long landingServerResourceId = -5l,landingServerAccountId = -5l;
							// If either ID cannot be read as a Long, the flags are reset and the
							// exception is rethrown, so the outer catch refuses the connection.
							try{
								landingServerResourceId = (Long)jsonObj.get("RESOURCEID1");
								landingServerAccountId = (Long)jsonObj.get("ACCOUNTID1");
							}
							catch(Exception e){
								logger.log(Level.FINER, "Exception occurred while getting landing server resourceId and accountId",e);
								isLandingServerViaRemoteApp = false;
								isLandingServerViaSSHTunnel = false;
								isLandingServerConfigured = false;
								throw e;
							}
							String landingServerConnType = PersistenceHandler.getOSType(landingServerResourceId).toLowerCase();
							String landingServerProtocol = "RDP";

							String landingServerDomainName = getDomainName(new Long(landingServerResourceId),new Long(landingServerAccountId));
							String landingServerPort = "3389";

							String landingServerResourceName = PersistenceHandler.getResourceName(landingServerResourceId);
							String landingServerAccountName = PMPUtils.getAccountName(new Long(landingServerAccountId));
							String landingServerDNSName = ResourceUtils.getDNSName(new Long(landingServerResourceId));
							String landingServerPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(landingServerAccountId)));

							// Retrieving the landing server password is audited as password
							// retrieved under the operating user whenever operatedBy is known.
							String pwdRetrivalReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0",new String[]{landingServerProtocol,I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine")+landingServerDNSName});

							switch(landingServerConnType){
								case "windowsdomain":
								case "windows":
									isLandingServerViaRemoteApp = true;
									landingServerProtocol = "RDP";
									break;
									case "linux":
									isLandingServerViaSSHTunnel = true;
									landingServerProtocol = "SSH";
									break;
									default:
									isLandingServerViaRemoteApp = false;
									isLandingServerViaSSHTunnel = false;
									isLandingServerConfigured = false;
									return null;
							}

							String userName = I18NUtil.getMsg("java.AddAccountAction.NA");
							if (operatedBy != null) {
								userName = PMPUtils.getUserName(Long.parseLong(operatedBy));
								PersistenceHandler.resourceAudit(landingServerResourceName, landingServerAccountName, userName.replace("\\\\", "\\"), ipAddress, AuditConstants.passwordRetrieved, pwdRetrivalReason);
							}

							String targetTunnelPort = System.getProperty("rdp.landingserver.sshtunnel.startport","10000").trim();
							// Through RemoteApp the gateway logs on to the landing server with the
							// landing server account, password and port 3389. It launches the
							// application aliased by remoteapp.landingserver.customappname,
							// default AMP_REMOTEAPP, passing the target DNS name, domain, account
							// and password as four quoted arguments.
							if(isLandingServerViaRemoteApp){
								if (landingServerDomainName != null && !"".equals(landingServerDomainName)) {
									paramMap.put("domain", landingServerDomainName);
								} else {
									String ipRegEx = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
									Pattern ipPattern = Pattern.compile(ipRegEx);
									Matcher matcher = ipPattern.matcher(landingServerDNSName);//check if dns name is ipaddress
									//qualify username with dnsname only when domain name is not there and account is local
									if (!matcher.matches() && "true".equals(System.getProperty("rdp.dnsname")) && accountName != null) {
										landingServerAccountName = landingServerDNSName + "\\" + landingServerAccountName;
									}
								}
								paramMap.put("user", landingServerAccountName);
								paramMap.put("server", landingServerDNSName);
								paramMap.put("pwd", landingServerPassword);
								paramMap.put("port", landingServerPort);
								paramMap.put("LandingServerMethod", "REMOTEAPP");
								String exeAliasName = System.getProperty("remoteapp.landingserver.customappname", "AMP_REMOTEAPP").trim();
								paramMap.put("startProgram", "app");
								paramMap.put("exe", "||"+exeAliasName);
								paramMap.put("args", "\"" + dnsName + "\" \"" + domainname + "\" \"" + accountName + "\" \"" + password+"\"");
							}
							// Through a tunnel the gateway connects to localhost on the forwarded
							// port, and LandingServerMethod TUNNEL with LandingServerDNSNAME stays
							// in the session so onSessionTerminated can close that tunnel.
							if(isLandingServerViaSSHTunnel){
								try{
									targetTunnelPort = (HandshakeManager.this).establishSSHTunnel(landingServerDNSName, PMPUtils.getSSHPort(landingServerResourceId.toString()),landingServerAccountName , landingServerPassword, dnsName, PMPUtils.getResourcePort(resourceId));	
								}
								catch(Exception ex){
									logger.log(Level.SEVERE, "Exception occurred while establishing ssh tunnel", ex);
									return null;
								}
								paramMap.put("server", "localhost");
								paramMap.put("port", targetTunnelPort);
								paramMap.put("LandingServerDNSNAME", landingServerDNSName);
								paramMap.put("LandingServerMethod", "TUNNEL");
							}
						}
					}
					catch(Exception ex){
						logger.log(Level.SEVERE, "Exception occurred while getting landing server details associated for resource id : "+resourceId, ex);
						return null;
					}
				}
				// Outside RemoteApp routing, the domain is the target's DNS name for accounts
				// flagged islocal on, otherwise the account's domain; with no domain, the same
				// IPv4 and rdp.dnsname rule prefixes the account with the host name.
				if (!isLandingServerViaRemoteApp) {
					if (domainname != null && !domainname.equals("")) {
						String isLocal = sessionDetails.optString("islocal", null);
						if (isLocal != null && "on".equals(isLocal)) {
							paramMap.put("domain", dnsName);
						} else {
							paramMap.put("domain", domainname);
						}
					} else {
						String ipRegEx = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
						Pattern ipPattern = Pattern.compile(ipRegEx);
						Matcher m = ipPattern.matcher(dnsName);//check if dns name is ipaddress
						//qualify username with dnsname only when domain name is not there and account is local
						if (!m.matches() && "true".equals(System.getProperty("rdp.dnsname")) && accountName != null) {
							accountName = dnsName + "\\" + accountName;
						}
					}
				}
				// Without a landing server the gateway connects straight to the target; with one,
				// server was already set to the landing server or to localhost.
				if (!isLandingServerConfigured) {
					paramMap.put("server", dnsName);
				}
				// The target password and any published remote application are sent directly only
				// outside RemoteApp routing, where they travel inside args instead.
				if (!isLandingServerViaRemoteApp) {
					paramMap.put("pwd", password);
					String remoteAppId = sessionDetails.optString("remoteAppId", null);
					if (remoteAppId != null && FeatureEditionMapper.isRAMLicensed()) {
						Map<String, String> remoteAppData = new HashMap<>();
						remoteAppData = AMPConnector.ampAccess.getRemoteAppDetails(Long.parseLong(remoteAppId));
						String appName = remoteAppData.get("appName");
						String params = remoteAppData.get("params");
						paramMap.put("startProgram", "app");
						paramMap.put("exe", "||" + appName);
						paramMap.put("args", params);
					}

				}
				// Ports fall back to 5900 for VNC, 22 for SSH and 3389 otherwise when the stored
				// port is not valid, and a landing server keeps the port set above.
				if ("VNC".equals(protocol)) {
					String vncPort = PMPUtils.getVNCPort(resourceId)+"";
					String port = MSPUtil.isValid(vncPort) ? vncPort : "5900";
					paramMap.put("port", port);
					paramMap.put("user", accountName);
				} else if ("SSH".equals(protocol)) {
					//For Domain account should not prefix the domain name if ssh skip domain name is true
					if ( !"true".equals(System.getProperty("ssh.skipDomainName")) && domainname != null && !"".equals(domainname)) {
						accountName = domainname + "\\" + accountName;
					}
					paramMap.put("user", accountName);
					String sshPort = PMPUtils.getSSHPort(resourceId)+"";
					String port = MSPUtil.isValid(sshPort) ?  sshPort : "22";
					paramMap.put("port", port);
					// A private key is sent only when the account has one visible with view
					// permission and it is enabled; the first key name returned selects the key,
					// and its passphrase is added only when non-empty.
					boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(Long.valueOf(accountId));
					boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(Long.valueOf(accountId));
					if(isPrivateKeyAvailable && isPrivateKeyEnabled){
						String[] keyNamesForUser = PKIDataIntegrationUtil.getKeyNamesForPMPuserAcc(Long.valueOf(accountId), "readonly");
						HashMap keyContent = (HashMap) PKIDataIntegrationUtil.getKeyforPMPUserAccKey(Long.valueOf(accountId), "readonly").get(keyNamesForUser[0]);
						String passphrase = (String) keyContent.get("passPhrase");
						String privateKey = (String) keyContent.get("privateKey");
						paramMap.put("keyfile",privateKey);
						if(passphrase != null && !"".equals(passphrase)) {
							paramMap.put("keyfilePwd",passphrase);
						}
					}
					// Users holding the CommandControlUser feature role get a cmdList for the
					// gateway's filter, made of the AMP commands for this account and resource
					// followed by any SSP commands on new lines.
					String userName = PMPUtils.getUserName(Long.parseLong(sessionDetails.getString("operatedBy")));
					Long userId = PersistenceHandler.getUserId(userName);
					if(PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("CommandControlUser").roleName)) {
						JSONObject commandsObj = AMPConnector.ampAccess.getCommandsForHandshakeParam(Long.parseLong(accountId), Long.parseLong(resourceId), userName);
						if(commandsObj != null && !commandsObj.isEmpty()) {
							String commands = commandsObj.getString("COMMANDS");
							String commandForSSP = PAMConnector.pamAccess.getSSPCommands(Long.parseLong(accountId), Long.parseLong(resourceId), userName);
							if (commandForSSP != null && !commandForSSP.isEmpty()) {
								commands = commands + "\n" + commandForSSP;
							}
							paramMap.put("cmdList", commands);
						}
					}
				} else {
					if (!isLandingServerViaRemoteApp) {
						paramMap.put("user", accountName);
					}
					String resPort = PMPUtils.getResourcePort(resourceId)+"";
					String port = MSPUtil.isValid(resPort) ? resPort : "3389";
					if(!isLandingServerConfigured){
						paramMap.put("port", port);
					}
					// When locale.set is true, the keyboard layout comes from the JVM default
					// locale through localeMap and replaces any value taken from locale.id.
					if("true".equalsIgnoreCase(System.getProperty("locale.set", "false").trim())) {
						String keyboardLayout = getLocaleId();
						if(keyboardLayout != null){
							paramMap.put("keyboard", keyboardLayout);
						}
					}
				}
				if("true".equals(System.getProperty("rdp.background.enable","false").trim())){
					paramMap.put("background", "on");
				}

				// Recording follows the per-protocol account setting, or RECORDRDPSESSION for
				// accountless sessions. In the RAMOnly edition without RECORDOWNEDSESSION it is
				// turned off unless GLOBAL_SHARE_AMP is on and the connection is not private. It
				// is always off when the edition lacks Windows session recording. If an error
				// interrupts this, the value reached so far is kept.
				boolean recordEnabled = false;
				try {
					if (!("-1".equals(accountId))) {
						if ("VNC".equals(protocol)) {
							recordEnabled = PMPUtils.isVNCRecordingEnabled(new Long(accountId));
						} else if ("SSH".equals(protocol)) {
							recordEnabled = PMPUtils.isCLIRecordingEnabled(new Long(accountId));
						} else {
							recordEnabled = PMPUtils.isRDPRecordingEnabled(new Long(accountId));
						}
					} else {
						recordEnabled = PMPUtils.isSettingEnabled("RECORDRDPSESSION");
					}
					if (FeatureEditionMapper.isRAMOnly() && !(PMPUtils.isSettingEnabled("RECORDOWNEDSESSION")) && recordEnabled) {
						Long resId = com.adventnet.passtrix.ResourceUtils.getResourceIdFromAccountId(Long.parseLong(accountId));
						if (!PMPUtils.isSettingEnabled("GLOBAL_SHARE_AMP") || AMPPMPIntegUtil.isPrivateConnection(resId)) {
							recordEnabled = false;
						}
					}
					if (!Roles.FeatureRole.get("RemoteSessionRecording_Windows").isEditionSupported()) {
						recordEnabled = false;
					}
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "exception in connection ", ex);
				}
				String rec = recordEnabled ? "1" : "0" ;
				// onSessionCreated and onSessionTerminated read this 1 or 0 back to decide whether
				// to create and close the recording record.
				paramMap.put("sessionRecord",rec);
				// With spark.handshake.debug true, every parameter is logged at WARNING with
				// passwords, keys, arguments, organisation and session identifiers masked,
				// followed by the ports of each open landing server tunnel.
				if (Boolean.valueOf(System.getProperty("spark.handshake.debug", "false").trim()).booleanValue()) {
					logger.log(Level.WARNING, "---");
					Set<Map.Entry<String, String>> hashSet = paramMap.entrySet();
					for (Map.Entry entry : hashSet) {
						if (!("pwd".equals((String) entry.getKey())) && !("__httpHeader".equals((String) entry.getKey())) &&
						!("args".equals(entry.getKey()))&& !("orgId".equals(entry.getKey()))&& !("sessionIdFromSSO".equals(entry.getKey()))
						&& !("_PARAM_SESSION_ID".equals(entry.getKey())) && !("_PARAM_NUMERIC_ID".equals(entry.getKey())) && !("keyfile".equals(entry.getKey())) && !("keyfilePwd".equals(entry.getKey()))&& !("password".equals(entry.getKey()))) {
							logger.log(Level.WARNING, "Key=" + entry.getKey() + ", Value=" + entry.getValue());
						} else {
							logger.log(Level.WARNING, "Key=" + entry.getKey() + ", Value=" + "********");
						}
					}
					logger.log(Level.WARNING, "---");

					for (String lsDnsName : landserVsPortClientHashmap.keySet()) {
						logger.log(Level.WARNING, "---");
						logger.log(Level.WARNING, "Printing landing server tunnels - hashmap values for testing");
						logger.log(Level.WARNING, "Landing server : " + lsDnsName);
						HashMap<Integer, SshClient> tempPortVsConn = landserVsPortClientHashmap.get(lsDnsName);
						for (int tempPort : tempPortVsConn.keySet()) {
							logger.log(Level.WARNING, "Port : " + tempPort);
						}
						logger.log(Level.WARNING, "---");
					}

				}

                // The SSO session ID is looked up by the auditId object from the session details;
                // login and termination later set it on PassTrixFilter.sessionIDSSOFromCookie
                // before writing their audits.
                paramMap.put("sessionIdFromSSO",RDPAction.sessionIdFromSSOMap.get(auditId));

                return paramMap;
            } catch (Exception e) {
				logger.log(Level.SEVERE, "exception occured in connection ", e);
            } finally {
            	// Runs on every return, including the successful one, so the organisation and MSP
            	// admin settings never outlive the handshake.
            	PMPThreadLocal.clearClientThreadSettings();
            }
            return null;

        }

        /**
         * Returns the layout listed for the JVM default locale, e.g. de_DE gives 1031, and 1033
         * for any locale not in localeMap.
         */
        public String getLocaleId()
		{
		    String   localeDefault = java.util.Locale.getDefault().toString();
		    String   localeId      = "1033";
		    if(localeMap.containsKey(localeDefault))
		    {
		    	localeId      = localeMap.get(localeDefault);
		    }

		    return localeId;
		}

		/**
		 * Returns the DOMAINNAME of the account's resource, or an empty string when that
		 * resource's sync type is windows, the column is null or the query raises a
		 * DataAccessException; failing to read the sync type is only logged and the domain is
		 * still returned.
		 */
		public String getDomainName(Long resourceId,Long accountId)
		{
			String domainName="";
			try{
                Table baseTable=new Table("Ptrx_Account");
                SelectQuery query=new SelectQueryImpl(baseTable);
                query.addJoin(new Join("Ptrx_Account","Ptrx_Resource",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},1));
                query.addSelectColumn(new Column("Ptrx_Account","*"));
                query.addSelectColumn(new Column("Ptrx_Resource","*"));
                Criteria cri=new Criteria(new Column("Ptrx_Account","ACCOUNTID"),accountId,0);
                query.setCriteria(cri);
                DataObject dob=PersistenceHandler.persistence.get(query);
                Row row=dob.getFirstRow("Ptrx_Resource");
				String syncType="";
				try{
					syncType=PersistenceHandler.getSyncType((Long)row.get("RESOURCEID"));
				}
				catch(Exception e){
					logger.log(Level.SEVERE, e.getMessage());
				}
				if("windows".equals(syncType))
				{
					return "";
				}
                domainName=(row.get("DOMAINNAME")!=null)?(String)row.get("DOMAINNAME"):"";
			}catch(DataAccessException ex){
				logger.log(Level.SEVERE,"Exception while adding account",ex);
			}
			return domainName;
		}
    }

    /**
     * Creates the handshake plugin on first use and returns that same instance afterwards.
     */
    public HandshakeInterface getHandshakePlugin()
    {
        if(handshake == null)
        {
            handshake = new SimpleHandshakePlugin();
        }
        return(handshake);
    }

    /**
     * Forwards a local port on localhost to targetDnsName:targetPort through an SSH connection to
     * the landing server, and returns that port as a string. The search starts at
     * sshtunnel.landingserver.start_port, with 50100 used when the property is absent or not a
     * number, and skips ports already recorded for this landing server. A blank argument, failed
     * password authentication or any forwarding error other than a bind failure ends in an
     * exception.
     */
    public String establishSSHTunnel(String landserDnsName, int landserPort, String landserAccName, String landserPwd, String targetDnsName, int targetPort) throws Exception{
		HashMap<Integer, SshClient> portVsConn = new HashMap<Integer, SshClient>();
		if(!(StringUtil.isValid(landserDnsName) && StringUtil.isValid(landserAccName) && StringUtil.isValid(landserPwd) && StringUtil.isValid(targetDnsName))){
			logger.log(Level.SEVERE, "Incorrect parameters passed");
			throw new Exception();
		}

		int port=50100;
		try{
			port = Integer.parseInt(System.getProperty("sshtunnel.landingserver.start_port","50100").trim());
		}
		catch(Exception e){
			port = 50100;
		}
		SshClient ssh;

		// The per-server port map is created once and then reused, so ports held by other sessions
		// on the same landing server are skipped; e.g. with 50100 and 50101 recorded, the search
		// begins at 50102.
		if(!landserVsPortClientHashmap.containsKey(landserDnsName)){
			landserVsPortClientHashmap.put(landserDnsName, new HashMap<Integer,SshClient>());
		}
		portVsConn = landserVsPortClientHashmap.get(landserDnsName);
		while(portVsConn.containsKey(port)){
			logger.log(Level.FINER,"Port: "+ port + " already in use");
			port++;
		}

		SshClientConnector con = SshConnector.createInstance();
		((Ssh2Context)((SshConnector) con).getContext(2)).disableETM();
		ssh = con.connect(new SocketTransport(landserDnsName, landserPort),landserAccName);
		PasswordAuthentication pwd = new PasswordAuthentication();
		pwd.setPassword(landserPwd);
		ssh.authenticate(pwd);
		if(ssh.isAuthenticated()) {
			logger.log(Level.FINER,"Trying with port: "+port);
			ForwardingClient fwd = new ForwardingClient(ssh);
			// Retries until forwarding succeeds; only a message containing failed to local
			// forwarding server is treated as a busy port, and each retry moves at least one port
			// up to the next unrecorded one.
			while(true) {
				try {
					fwd.startLocalForwarding("localhost",port,targetDnsName, targetPort);
					// The SSH client is stored under its port so that ending the session can
					// disconnect exactly this connection and free the port.
					portVsConn.put(port, ssh);
					landserVsPortClientHashmap.put(landserDnsName, portVsConn);
					logger.log(Level.FINER, "Local port forwarding SUCCESS : Dnsname : "+ landserDnsName + " : Port : "+port + " : ");
					return port+"";
				}
				catch (SshException e) {
					logger.log(Level.FINER, "EXCEPTION ",e);
					logger.log(Level.FINER, "MESSAGE "+e.getMessage());
					if (e.getMessage().toLowerCase().contains("failed to local forwarding server")) { // check for failed bind error only
						logger.log(Level.FINER,"CAPTURED Bind error. Incrementing port to: "+ ++port);
						while(portVsConn.containsKey(port)){
							logger.log(Level.FINER,"Port: " + port+" already in use!");
							port++;
						}
					} else{
						logger.log(Level.SEVERE, "Error in local port forwarding",e);
						throw new Exception();
					}
				}
			}
		}
		else{
			//Connection Authentication failed
			logger.log(Level.SEVERE, "Authentication failure for landing server");
			throw new Exception();
		}
	}

    public SessionInterface getSessionPlugin()
    {
        if(session == null)
        {
            session = new SessionPlugin();
        }
        return session;
    }

    /**
     * Follows a gateway session from creation through login to termination, keeping sessionIdMap
     * current and writing the recording records and the start and end audits.
     */
    class SessionPlugin implements SessionInterface
    {

        /**
         * The protocol is taken from the recording file's extension, .vncv for VNC and .sshv for
         * SSH, otherwise RDP. The file name is kept as FILENAME for termination and the session is
         * added to sessionIdMap. A recording record is created only when an auditId exists and
         * sessionRecord is 1. The listener registered afterwards only logs events, and errors here
         * are logged without being rethrown.
         */
        public void onSessionCreated(String sessionId,final SessionInformation si, SessionReaderInterface reader)
        {
        	logger.finest("Session Plugin OnSessionCreated");
        	try
            {
				String protocol = "RDP";
				String orgId = OrganizationUtil.getOrgIdForAgentKey((String) si.getProperties().get("orgId"));
				String isMSPAdmin = (String) si.getProperties().get("isMSPAdmin");
				PMPThreadLocal.setOrganization(orgId);
				PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
				final int numericId = si.getNumericId();
				final String sessionID = si.getSessionId();
				String fileName = si.getRecordingFile();
				if(fileName != null && fileName.endsWith(".vncv")){
					protocol = "VNC";
				}
				if(fileName != null && fileName.endsWith(".sshv")){
					protocol = "SSH";
				}
				Object auditId = si.getProperties().get("auditId");
				si.getProperties().put("FILENAME",fileName);
				synchronized (sessionIdMap) {
					sessionIdMap.put(si.getSessionId(), si);
				}
				if (auditId != null && ((String)si.getProperties().get("sessionRecord")).equals("1"))
				{
					RecordingAutoLogonUtil.recordFileOnSessionCreation(auditId, fileName, protocol, numericId, sessionID);
				}
				si.setListener(
						new SessionListenerExt()  {
							public void onClientDisconnected(SessionInformation paramSessionInformation) {
								logger.log(Level.FINEST, "onClientDisconnected");

							}
							public void onClose(SessionInformation paramSessionInformation) {
								logger.log(Level.FINEST, "onClose");

							}
							public void onCreate(SessionInformation paramSessionInformation) {
								logger.log(Level.FINEST, "onCreate");

							}
							public void onGiveControl(SessionInformation paramSessionInformation) {
								logger.log(Level.FINEST, "onGiveControl");

							}
							public void onJoinCloseModeChange(int paramInt) {
								logger.log(Level.FINEST, "onJoinCloseModeChange");

							}
							public void onJoinModeChange(int paramInt) {
								logger.log(Level.FINEST, "onJoinModeChange");

							}
							public void onLoggedin(SessionInformation paramSessionInformation) {
								logger.log(Level.FINEST, "onLoggedin");

							}
							public void onRefuseControl(SessionInformation paramSessionInformation) {
								logger.log(Level.FINEST, "onRefuseControl");

							}
							public void onRequestControl(SessionInformation paramSessionInformation1, SessionInformation paramSessionInformation2) {
								logger.log(Level.FINEST, "onRequestControl");

							}
							public void onRequestJoin(SessionInformation paramSessionInformation1, SessionInformation paramSessionInformation2) {
								logger.log(Level.FINEST, "onRequestJoin");

							}
							public void onSessionPaused(SessionInformation paramSessionInformation) {
								logger.log(Level.FINEST, "onSessionPaused");

							}
							public void onTakeBackControl(SessionInformation paramSessionInformation) {
								logger.log(Level.FINEST, "onTakeBackControl");

							}

						}
						);
            }
            catch(Exception exc)
            {
                logger.log(Level.SEVERE, exc.getMessage());
                logger.log(Level.FINEST, exc.getMessage(),exc);
            } finally {
            	PMPThreadLocal.clearClientThreadSettings();
            }
        }

        /**
         * Depends on the session being in sessionIdMap; if it is absent, reading its properties
         * throws, the catch logs at INFO and none of the cleanup below runs.
         */
        public void onSessionTerminated(String sessionId, SessionReaderInterface reader)
        {
            try
            {
            	logger.finest(" In RDPSession plugin OnSessionterminated");
				String protocol = "RDP";
				SessionInformation s;
				synchronized (sessionIdMap) {
					s = sessionIdMap.get(sessionId);
				}
				String orgId = OrganizationUtil.getOrgIdForAgentKey((String) s.getProperties().get("orgId"));
				String isMSPAdmin = (String) s.getProperties().get("isMSPAdmin");
				String f = (String)s.getProperties().get("FILENAME");
				if((f)!=null && f.endsWith(".vncv")){
					protocol = "VNC";
				}
					if((f)!=null && f.endsWith(".sshv")){
					protocol = "SSH";
				}
				String auditId = (String)s.getProperties().get("auditId");
				final String fileName = f;
				final int numericId = s.getNumericId();
				final String sessionID = s.getSessionId();
					logger.log(Level.FINEST, "auditId "+auditId+" and fileName "+fileName+" in onsessionterminated method");
				// With recording on, closing the recording is deferred five seconds on SCHEDULER.
				// The task copies the values it needs into finals and sets the organisation on its
				// own thread, because this method's finally clears the current thread's settings
				// first.
				if (((String)s.getProperties().get("sessionRecord")).equals("1"))
                	{
                    	final String ipAddress = (String) s.getProperties().get("ipAddress");
						final String operatedBy = (String) s.getProperties().get("operatedBy");
						final String userName = (operatedBy != null) ? PMPUtils.getUserName(Long.valueOf(Long.parseLong(operatedBy))) : I18NUtil.getMsg("java.AddAccountAction.NA");
						final String resourceName = (String) s.getProperties().get("resourceName");
						final String dnsName = (String) s.getProperties().get("dnsName");
						final String lastAccessedTime = (String) s.getProperties().get("lastAccessedTime");
						SCHEDULER.schedule(new Runnable()
						{
							public void run()
							{
								try
								{
									String protocol = "RDP";
									if((fileName)!=null && fileName.endsWith(".vncv")){
										protocol = "VNC";
									}
									if((fileName)!=null && fileName.endsWith(".sshv")){
										protocol = "SSH";
									}
									PMPThreadLocal.setOrganization(orgId);
									PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
									// On an RO server the close call also receives the resource
									// name, DNS name, last access time and the session's numeric
									// and string IDs.
									if(ClientUtil.isROServer) {
										RecordingAutoLogonUtil.recordFileOnSessionClose(auditId, fileName, protocol, userName, ipAddress, resourceName, dnsName, lastAccessedTime, numericId, sessionID);
									} else {
										RecordingAutoLogonUtil.recordFileOnSessionClose(auditId, fileName, protocol, userName, ipAddress);
									}
								}
								catch (Exception e)
								{
									logger.log(Level.SEVERE, "Exception occurred while running recordFileOnSessionClose in a thread", e);
								}
							}
						}, 5, TimeUnit.SECONDS);
                	}
					// A session routed through a landing server tunnel disconnects the SSH client
					// stored under its landing server and port, then removes that port so a later
					// tunnel can reuse it.
					if(FeatureEditionMapper.isPAM() && ("TUNNEL").equals(s.getProperties().get("LandingServerMethod"))){
							String dnsName = (String) s.getProperties().get("LandingServerDNSNAME");
							int port = Integer.parseInt((String) s.getProperties().get("port"));
							SshClient sshClient;
							HashMap<Integer, SshClient> portVsConn = new HashMap<Integer, SshClient>();
							portVsConn = landserVsPortClientHashmap.get(dnsName);
							if (portVsConn != null) {
								sshClient = portVsConn.get(port);
									if (sshClient != null) {
									sshClient.disconnect();
										logger.log(Level.FINER, "Closed the landing server tunnel successfully");
										portVsConn.remove(port);
										logger.log(Level.FINER, "Removed the mapping for the port for reuse");
								} else {
										logger.log(Level.FINER, "Unable to get the sshclient with the designated port");
								}
								} else {
								logger.log(Level.FINER, "Unable to get the port client hashmap with the landing server dns");
						}
					}
				// The end audit and help desk update run only for sessions that reached
				// onSessionLogin, which sets ISCORRECTSESSION.
				String isValidSession = (String)s.getProperties().get("ISCORRECTSESSION");
				if(isValidSession !=null)
				{
					PMPThreadLocal.setOrganization(orgId);
					PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
    				String resourceName = PersistenceHandler.getResourceName(Long.parseLong((String) s.getProperties().get("resourceId")));
    				String accountName = (String) s.getProperties().get("user");
					String dnsName = (String) s.getProperties().get("server");
					String sessionIdFromSSO = (String) s.getProperties().get("sessionIdFromSSO");
					PassTrixFilter.sessionIDSSOFromCookie.set(sessionIdFromSSO);
    				String ipAddress = (String) s.getProperties().get("ipAddress");
    				String operatedBy = (String) s.getProperties().get("operatedBy");
    				String auditTableName = MSPUtil.getAuditTableName();
                    String clientTypeStr = (String) s.getProperties().get("clientType");
                    // clientType defaults to 1 when the property is missing or empty and must
                    // otherwise be an integer.
                    int clientType = 1;
                    if (clientTypeStr != null && !"".equals(clientTypeStr))
                    {
                            clientType = Integer.parseInt(clientTypeStr);
                    }
     				String userName = I18NUtil.getMsg("java.AddAccountAction.NA");
					if (operatedBy != null) {
	    				userName = PMPUtils.getUserName(Long.parseLong(operatedBy));
						String proto = (String) s.getProperties().get("protocol");
						proto = (proto == null) ? "RDP" : proto;
    					PersistenceHandler.resourceAudit(resourceName, accountName, userName.replace("\\\\", "\\"), ipAddress, AuditConstants.autoLogonSessionEnd, I18NUtil.getMsg("java.AuditConstants.AutoLogon_Session_End_Reason", new String[]{proto, dnsName}),null, null, auditTableName,clientType, null, null, sessionId, null);
					}
					// When the SDPOP help desk is configured with recording enabled and the audit
					// carries a valid change ID, that change is updated with this session's type
					// and its existing description.
					String changeId = AuditAPIUtil.getHelpDeskRequestId(auditId);
					String type= AuditAPIUtil.getSessionType(auditId);
					if(HelpDeskUtil.isHelpDeskSettingsConfigured("SDPOP") && HelpDeskUtil.isRDPRecordEnabledforApp("SDPOP") && MSPUtil.isValid(changeId))
					{
						String description = ServiceDeskPlusOnPremiseImpl.getChangeDescription(changeId);
						ServiceDeskPlusOnPremiseImpl.invokeUpdateChangeSDPAPI(auditId,changeId,type,description);
					}
				}


 				// Unless an earlier step threw, the session leaves sessionIdMap and its auditId
 				// leaves the SSO map, as a String on RO servers and parsed to a Long otherwise.
 				synchronized (sessionIdMap) {
 					sessionIdMap.remove(sessionId);
 				}
				if(ClientUtil.isROServer) {
					RDPAction.sessionIdFromSSOMap.remove(auditId);
				}else {
					RDPAction.sessionIdFromSSOMap.remove(Long.parseLong(auditId));
				}
				// More than 500 sessions remaining after removal is logged as severe.
				if(sessionIdMap.size() > 500){
					logger.severe("SessionIdMap size is " + " " + sessionIdMap.size() + " which is really critical.. check the system for errors");
				}
            }
            catch(Exception exc)
            {
                logger.log(Level.INFO, exc.getMessage());
                logger.log(Level.FINEST, exc.getMessage(),exc);
			} finally {
				PMPThreadLocal.clearClientThreadSettings();
			}

        }
        /**
         * Runs once the remote logon completes. It marks the session with ISCORRECTSESSION so
         * termination writes the end audit and registers it again in sessionIdMap. When operatedBy
         * is known, it writes the session-start audit with the protocol, defaulting to RDP, and
         * the target server.
         */
        public void onSessionLogin(String sessionKey, SessionInformation si)
        {
        	si.getProperties().put("ISCORRECTSESSION", "true");
			String sessionId = si.getSessionId();
			synchronized (sessionIdMap) {
				sessionIdMap.put(si.getSessionId(), si);
			}
			String resourceName = PersistenceHandler.getResourceName(Long.parseLong((String) si.getProperties().get("resourceId")));
    		String accountName = (String) si.getProperties().get("user");
			String dnsName = (String) si.getProperties().get("server");
			String sessionIdFromSSO = (String) si.getProperties().get("sessionIdFromSSO");
			PassTrixFilter.sessionIDSSOFromCookie.set(sessionIdFromSSO);
    		String ipAddress = (String) si.getProperties().get("ipAddress");
			String orgId = OrganizationUtil.getOrgIdForAgentKey((String) si.getProperties().get("orgId"));
			String isMSPAdmin = (String) si.getProperties().get("isMSPAdmin");
			PMPThreadLocal.setOrganization(orgId);
			PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
            try
            {
            	String operatedBy = (String) si.getProperties().get("operatedBy");
				String auditTableName = MSPUtil.getAuditTableName();
                        String clientTypeStr = (String) si.getProperties().get("clientType");
                        // clientType defaults to 1 when the property is missing or empty.
                        int clientType = 1;
                        if (clientTypeStr != null && !"".equals(clientTypeStr))
                        {
                                clientType = Integer.parseInt(clientTypeStr);
                        }
     				String userName = I18NUtil.getMsg("java.AddAccountAction.NA");
					if (operatedBy != null) {
	    				userName = PMPUtils.getUserName(Long.parseLong(operatedBy));
						String protocol = (String) si.getProperties().get("protocol");
						protocol = (protocol == null)?"RDP":protocol;
    					PersistenceHandler.resourceAudit(resourceName, accountName, userName.replace("\\\\", "\\"), ipAddress, AuditConstants.autoLogonSessionStart, I18NUtil.getMsg("java.AuditConstants.AutoLogon_Session_Start_Reason", new String[] {protocol, dnsName}), null, null, auditTableName, clientType, null, null, sessionId, null);
					}
            }
            catch(Exception exc)
            {
                logger.log(Level.SEVERE,exc.getMessage(), exc);
            }
            finally
            {
                // Both thread-local values set above are cleared even when the audit fails.
                PassTrixFilter.sessionIDSSOFromCookie.set(null);
                PMPThreadLocal.clearClientThreadSettings();
            }
        }
    }

    public UserListInterface getUsersPlugin()
    {
        return null;
    }

    public ServerListInterface getServersPlugin()
    {
        return null;
    }
    /**
     * Decides whether a user may watch or join an existing live session and in which join mode.
     */
    class ShadowingPlugin implements ShadowingInterface {

        public void onExit(SessionInformation si)
        {
            logger.finest("On Exit called in shadow plugin");
        }

        /**
         * A 9-character id is parsed as the numeric session ID; any other length is used as the
         * string ID. The user's role must contain RemoteSessionJoin, and with a RAM licence
         * isJoinOrCollaborateAllowed must also pass, where IS_COLLABORATE true selects join mode 0
         * instead of 1. Join mode 1 is set before any check, and every refusal or error is
         * rethrown as a ClientException.
         */
        public void onHandshake(Map<String, String> properties) throws ClientException
        {
    		logger.finest("onHandshake called in shadow plugin");
    		String sessionId = properties.get("id");
    		SessionInformation si = null;
    		if (sessionId.length() == 9) {
    			si = manager.getSessionInfo(Integer.parseInt(sessionId));
    		} else {
    			si = manager.getSessionInfo(sessionId);
    		}
    		Long userId = Long.parseLong(properties.get("userId"));
    		String userRole = null;
    		try {
    			userRole =PMPUserUtil.getUserRole(userId);
    		} catch (Exception e1) {
    			logger.log(Level.SEVERE, "Exception in getting userRole", e1);
    		}
    		try {
    			si.setJoinMode(1);
    			if (PMPRoleUtil.doesRoleContainFeatureRole(userRole,Roles.FeatureRole.get("RemoteSessionJoin").roleName)) {
    				boolean isCollaborate = Boolean.valueOf(properties.get("IS_COLLABORATE")).booleanValue();
    				if (FeatureEditionMapper.isRAMLicensed()) {
							if (!isJoinOrCollaborateAllowed(userId, si.getSessionId())) {
								throw new Exception("Join / Collaborate is not allowed for user id : " + userId);
							}
							if (isCollaborate) {
								si.setJoinMode(0);
							} else {
								si.setJoinMode(1);
							}
						} else {
    						si.setJoinMode(1);
						}
					} else {
						throw new Exception("Join / Collaborate is not allowed for user id : " + userId);
					}
			} catch (IOException ex) {
				logger.log(Level.SEVERE, "IO Exception", ex);
				throw new ClientException(ex);
			} catch (AccessException ex) {
				logger.log(Level.SEVERE, "Access Exception", ex);
				throw new ClientException(ex);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "exception in onHandShake ", e);
				throw new ClientException(e);
			}
    	}
		/**
		 * Allows the join only when the audit row for this session ID has an account whose access
		 * control status for the user is -1. Outside RAMOnly the status is taken as -1, so any
		 * session with an audit row passes. Missing data or an exception means refusal.
		 */
		private boolean isJoinOrCollaborateAllowed(Long userId, String sessionId) {
			try{
				SessionInformation sessionInfo;
				synchronized (sessionIdMap) {
					sessionInfo = sessionIdMap.get(sessionId);
				}
				String orgId = OrganizationUtil.getOrgIdForAgentKey((String) sessionInfo.getProperties().get("orgId"));
				PMPThreadLocal.setOrganization(orgId);
				DataObject dataObject = getUserAuditDataObject(sessionId);
				String tableName = MSPUtil.getAuditTableName();
				if(dataObject != null && dataObject.containsTable(tableName)) {
					Long accountId = (Long) dataObject.getFirstValue(tableName, "ACCOUNTID");
					Long accessControlStatus = FeatureEditionMapper.isRAMOnly()?ResourceUtils.getResourceAccessControlStatus(accountId, userId).longValue():-1L;
					if(accessControlStatus != null && accessControlStatus.equals(-1L)) {
						return true;
					}
				}
			}catch(Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}finally {
				PMPThreadLocal.clearClientThreadSettings();
			}
			return false;
		}

    	/**
    	 * Joins the recorded-session table to the audit table on AUDITID and selects the row whose
    	 * SESSIONID matches; returns null when the query fails.
    	 */
    	private DataObject getUserAuditDataObject(String sessionId) {
    		DataObject dataObject = null;
    		try
    		{
				String auditTableName = MSPUtil.getAuditTableName();
    			String recordedSessionTableName = MSPUtil.getRecordedSessionTableName();
    			SelectQuery select = new SelectQueryImpl(Table.getTable(recordedSessionTableName));
    			select.addSelectColumn(Column.getColumn(recordedSessionTableName, "AUDITID"));
    			select.addSelectColumn(Column.getColumn(recordedSessionTableName, "SESSIONID"));
    			select.addSelectColumn(Column.getColumn(auditTableName, "AUDITID"));
    			select.addSelectColumn(Column.getColumn(auditTableName, "RESOURCEID"));
    			select.addSelectColumn(Column.getColumn(auditTableName, "ACCOUNTID"));
    			select.addJoin(new Join(recordedSessionTableName, auditTableName, new String[] { "AUDITID" }, new String[] { "AUDITID" }, 2));
    			select.setCriteria(new Criteria(Column.getColumn(recordedSessionTableName, "SESSIONID"), sessionId, 0));
    			dataObject = PersistenceHandler.persistence.get(select);
    		}
    		catch (Exception e) {
    			logger.log(Level.SEVERE, e.getMessage(), e);
    		}
    		return dataObject;
    	}

        public void onJoin(final SessionInformation si) {
			logger.finest("OnJoin of shadow plugin ");
		}
    }

	/**
	 * Looks up a resource's domain, returning an empty string when the lookup throws.
	 */
	public static String getDomainName(Long resourceId) {
		String domainName = "";
		try{
			domainName = PersistenceHandler.getResourceDomain(resourceId);
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception while getting domain name",ex);
		}
		return domainName;
	}

	/**
	 * Pauses the live session found in sessionIdMap. An unknown session ID is ignored, and a
	 * failure from the session is logged and rethrown wrapped in a new Exception.
	 */
	public static void pauseSession(String sessionId) throws Exception {
		SessionInformation session;
		synchronized (sessionIdMap) {
			session = sessionIdMap.get(sessionId);
		}
		
		try {
			if(session!=null) {
				session.pauseSession(true);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
			throw new Exception(e);
		}
	}
	
	/**
	 * Resumes a session found in sessionIdMap by calling pauseSession(false); unknown IDs and
	 * errors are handled as in pauseSession.
	 */
	public static void resumeSession(String sessionId) throws Exception {
		SessionInformation session;
		synchronized (sessionIdMap) {
			session = sessionIdMap.get(sessionId);
		}
		
		try {
			
			if(session!=null) {
				session.pauseSession(false);	
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
			throw new Exception(e);
		}
	}
}
