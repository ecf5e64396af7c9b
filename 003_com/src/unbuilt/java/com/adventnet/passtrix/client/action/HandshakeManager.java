/*
 * Connects password-manager records to a remote desktop gateway through plugins that are created
 * on first request and kept in static fields. The handshake plugin checks the start key and fills
 * the connection map with host, port, user or domain, keyboard and a sessionRecord flag. The
 * session plugin keeps each live session in sessionIdMap from creation to termination and reports
 * the recording file at both ends. The player plugin serves recordings after a key check, and the
 * shadowing plugin sets join modes through the writer given to setSessionManager. Handshake,
 * player and session callbacks set thread-local organization context and clear it in finally.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.toremote.gateway.Config;
import com.toremote.gateway.client.ClientException;
import com.toremote.gateway.client.SessionInformation;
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
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.protocol.mcs.AbstractChannel;

import org.apache.commons.io.IOUtils;

public class HandshakeManager implements ManagerInterface {

    /**
     * Live sessions keyed by gateway session id, and every access locks the map itself. It belongs
     * to the instance while the SessionPlugin using it is held statically, so the plugin works on
     * the map of whichever HandshakeManager first created it.
     */
    private HashMap<String, SessionInformation> sessionIdMap = new HashMap<String, SessionInformation>();

    /**
     * Plugin singletons, created by the matching get...Plugin method on first call and shared by
     * all instances of this class.
     */
    private static SimpleHandshakePlugin handshake;
    private static ShadowingPlugin shadowplug;
    private static Logger logger;
    private static PlayerInterface player;
    /**
     * Set by setSessionManager and used by ShadowingPlugin to look sessions up, so it has to be
     * set before any shadowing handshake arrives.
     */
    public static SessionWriterInterface manager;
    private static SessionPlugin session;

    /*
     * Maps Java locale names to the RDP keyboard layout ids sent to the
     * client.
     */

    public static HashMap<String, String> localeMap = new HashMap<String, String>();

    static {
        // getLocaleId looks keys up with Locale.toString(), so each key must use the
        // language_COUNTRY or language_COUNTRY_variant form, as no_NO_NY does.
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

        logger = Logger.getLogger(HandshakeManager.class.getName());
    }

    /**
     * Remote-app support and channel lists are not provided; the gateway gets null for both.
     */
    public RemoteAppInterface getRemoteAppPlugin() {
        return null;
    }

    public AbstractChannel[] getChannels(String id) {
        return null;
    }

    public PlayerInterface getPlayerPlugin() {
        if (player == null) {
            player = new MyPlayer();
        }
        return player;
    }
    
    public ShadowingInterface getShadowingPlugin(){
    	if (shadowplug == null){
    		shadowplug = new ShadowingPlugin();
    	}
    	return shadowplug;
    }

    /**
     * Serves recorded sessions for playback: getInputStream checks the caller's player key and
     * then delegates to getRecordedFileInfo.
     */
    class MyPlayer implements PlayerInterface {
        /**
         * Builds stream info from the recording row: database CONTENT, when present, is decrypted
         * into memory; otherwise the file at the name built from TYPE and auditId is opened.
         * Exceptions are only logged, so the result is null if the row lookup fails before info is
         * created, and may lack input if a later step fails.
         */
        public StreamInfoExt getRecordedFileInfo(String auditId) {
            StreamInfoExt info = null;
            try {

                Row r = RecordingAutoLogonUtil.getRecordedFileRow(auditId);
                String type = r.get("TYPE").toString();
                ByteArrayInputStream bais = null;
                info = new StreamInfoExt();
                info.reentrantable = false;
                info.length = (Long) r.get("LENGTH");
                info.name = auditId + "_Name";
                String constructedFileName = PMPUtils.constructFileName(type, auditId, true);
                InputStream is = (InputStream) r.get("CONTENT");
                if (is != null) {
                    logger.log(Level.FINEST, "Reading recorded contents from DB");
                    // The decrypted stream is read fully into a byte array so the same bytes can
                    // be handed to Merger.fix and wrapped as the playback stream.
                    bais = PMPAPI.getInstance().getPMPED().decryptInputStream(is);
                    byte[] bytearray = IOUtils.toByteArray(bais);
                    info.input = new ByteArrayInputStream(bytearray);
                    Boolean status = Merger.fix(bytearray);
                    if (status) {
                        logger.log(Level.FINEST, "***RDP Merger invoked***");
                        info.input = new ByteArrayInputStream(bytearray);
                    }
                } else {
                    logger.log(Level.FINEST, "Recorded file is not present in DB. So looking in external location");
                    File recordedFile = new File(constructedFileName);
                    if (!recordedFile.exists()) {
                        logger.log(Level.SEVERE, "Recorded file is not present in the specified location : "+constructedFileName);
                        // A missing file leaves input null while length and name are already set,
                        // so the caller gets info without a stream rather than null.
                        info.input = null;
                    } else {
                        logger.log(Level.FINEST, "Reading recorded contents from external location : "+constructedFileName);
                        is = new FileInputStream(recordedFile);
                        info.input = is;
                    }
                }
            } catch (Exception exc) {
                logger.log(Level.INFO, exc.getMessage());
                logger.log(Level.FINEST, exc.getMessage(), exc);	//No I18N
            }
            return info;
        }

        @Override
        public StreamInfoExt getInputStream(Map<String, String> map) {
            String auditId = map.get("auditId");
            String orgId = OrganizationUtil.getOrgIdForAgentKey(map.get("orgId"));
            try {
                PMPThreadLocal.setOrganization(orgId);
                String pmpRandomKey = map.get("PMPRDPIDENTIFIER");
                // A key that fails validation ends in an autologonDenied audit entry and a null
                // result; resource and account names fall back to N/A when no audit row exists for
                // auditId.
                if (!SessionTracker.validateRDPSessionPlayerKey(pmpRandomKey)) {
                    try {
                        String pwdRetReason = I18NUtil.getMsg("java.AuditConstants.unAuthorizedAccessRDPPlay");
                        Row r = this.getAuditRow(auditId);
                        String resourceName = "N/A";
                        String accountName = "N/A";
                        Long accountId = null;
                        if (r != null) {
                            resourceName = (String) r.get("RESOURCENAME");
                            accountId = (Long) r.get("ACCOUNTID");
                            accountName = PMPUtils.getAccountName(accountId);
                        }
                        logger.log(Level.SEVERE, "AutoLogon Random Access Key doesn''t match to play recorded session of the device {0}", resourceName);
                        PersistenceHandler.resourceAudit(resourceName, accountName, I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.autologonDenied, pwdRetReason);   //No I18N
                        return null;
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception occurred while adding audit", e);	//No I18N
                        return null;
                    }
                }
                logger.log(Level.FINEST, "Player called with auditid {0}", auditId);
                return getRecordedFileInfo(auditId);
            } finally {
                PMPThreadLocal.clearClientThreadSettings();
            }
        }


        /**
         * Fetches the row for auditId from the audit table named by MSPUtil; any error is logged
         * and yields null, which getInputStream treats like a missing row.
         */
        private Row getAuditRow(String auditId) {
            try {
                String auditTable = MSPUtil.getAuditTableName();
                SelectQuery query = new SelectQueryImpl(new Table(auditTable));
                query.addSelectColumn(new Column(auditTable, "*"));
                Criteria cri = new Criteria(new Column(auditTable, "AUDITID"), auditId, 0);
                query.setCriteria(cri);

                DataObject dob = PersistenceHandler.persistence.get(query);
                return dob.getRow(auditTable);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception occurred while retrieving audit row ", e);	//No I18N
                return null;
            }
        }
    }

    /**
     * Stores the gateway's session writer in the static manager field, replacing any earlier one,
     * for ShadowingPlugin's session lookups.
     */
    public void setSessionManager(SessionWriterInterface swi) {
        manager = swi;
    }

    /**
     * Completes the connection parameters: it validates the start key, then adds server, port,
     * user or domain, keyboard and sessionRecord to the incoming map and returns that same map;
     * every failure path returns null instead.
     */
    class SimpleHandshakePlugin implements HandshakeInterface {

        public final Map<String, String> onHandshake(Map<String, String> map) throws ClientException {

            try {
                String pmpRandomKey = map.get("PMPRDPIDENTIFIER");
                String resourceId = map.get("resourceId");
                String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
                String accountId = map.get("accountId");
                // Any protocol value other than exactly VNC, including a missing one, is treated
                // as RDP.
                String protocol = (map.get("protocol") != null && map.get("protocol").equals("VNC")) ? "VNC" : "RDP";
                String orgId = OrganizationUtil.getOrgIdForAgentKey(map.get("orgId"));
                String isMSPAdmin = map.get("isMSPAdmin");

                // Context is set before any validation and cleared in finally, so even the early
                // returns leave the thread without organization settings.
                PMPThreadLocal.setOrganization(orgId);
                PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                // accountId must be present before the account and DNS lookups; a missing value
                // returns null without an audit entry.
                if (resourceId == null || accountId == null) {
                    logger.log(Level.WARNING, "One of the required parameters is null. ResourceId {0} AccountId {1}", new Object[]{resourceId, accountId});
                    return null;
                }
                String accountName = PMPUtils.getAccountName(new Long(accountId));
                String dnsName = ResourceUtils.getDNSName(new Long(resourceId));

                // A failed start-key check writes an autologonDenied audit naming the DNS name and
                // returns null; if writing the audit fails, the result is still null.
                if (!SessionTracker.validateRDPSessionStartKey(pmpRandomKey)) {
                    logger.log(Level.SEVERE, "AutoLogon Random Access Key doesn't match to connect the device " + dnsName + " using remote desktop protocol");
                    try {
                        String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AuditConstants.unAuthorizedAccessRDPConnect", new String[]{dnsName});
                        PersistenceHandler.resourceAudit(resourceName, accountName, I18NUtil.getMsg("java.AddAccountAction.NA"),
											I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.autologonDenied, pwdRetReason);   //No I18N
                        return null;
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception occurred while adding audit", e);	//No I18N
                        return null;
                    }
                }

                String domainname = null;
                // accountId -1 takes domain and user name from the request map; any other id reads
                // the domain via getDomainName and keeps the stored account name.
                if (!("-1").equals(accountId)) {
                    domainname = getDomainName(new Long(resourceId), new Long(accountId));
                } else {
                    domainname = map.get("domainname");
                    accountName = map.get("username");
                }
                String id = map.get("auditId");			//No I18N
                if (domainname == null || domainname.equals("")) {
                    // Check if DNS name is IP address; rdp.dnsname
                    // configured
                    String IPADDRESS_PATTERN = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}"
                            + "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$"; // No
                    // I18N
                    Pattern ipPattern = Pattern.compile(IPADDRESS_PATTERN);
                    Matcher m = ipPattern.matcher(dnsName);
                    if (!m.matches() && "true".equals(System.getProperty("rdp.dnsname")) && accountName != null) {	//No I18N
                        accountName = dnsName + "\\" + accountName;				//No I18N
                    }
                } else {
                    map.put("domain", domainname);
                }
                map.put("server", dnsName);
                // VNC gets only a port, falling back to 5900 when the stored port fails
                // MSPUtil.isValid; RDP also gets the user, a port falling back to 3389 and, when
                // locale.set is true in any case after trimming, a keyboard id.
                if ("VNC".equals(protocol)) {
                    String vncPort = PMPUtils.getVNCPort(resourceId) + "";
                    String port = MSPUtil.isValid(vncPort) ? vncPort : "5900";
                    map.put("port", port);
                } else {
                    map.put("user", accountName);
                    String resPort = PMPUtils.getResourcePort(resourceId) + "";
                    String port = MSPUtil.isValid(resPort) ? resPort : "3389";
                    map.put("port", port);
                    if ("true".equalsIgnoreCase(System.getProperty("locale.set", "false").trim())) {
                        String keyboardLayout = getLocaleId();
                        if (keyboardLayout != null) {
                            //Now while sending the Toremote Client paramters, it asks for parameter "keyboard" and this is what it is
                            map.put("keyboard", keyboardLayout);
                        }
                    }
                }
                map.put("auditId", id);
                boolean recordEnabled = false;
                try {

                    // Id -1 always records, id -2 over VNC follows the RECORDVNCSESSION setting,
                    // and any other id follows the account's RDP recording setting; the edition
                    // feature check can then force it off. An exception leaves recordEnabled as it
                    // stood, false if the first lookup threw.
                    if (!"-1".equals(accountId)) {
                        if ("-2".equals(accountId) && "VNC".equals(protocol)) {
                            recordEnabled = PMPUtils.isSettingEnabled("RECORDVNCSESSION");
                        } else {
                            recordEnabled = PMPUtils.isRDPRecordingEnabled(new Long(accountId));
                        }
                    } else {
                        recordEnabled = true;
                    }
                    if (!FeatureEditionMapper.featureEnabled((byte) 28)) {
                        recordEnabled = false;
                    }
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "exception in connection ", ex);
                }

                // SessionPlugin reads the same sessionRecord key from the session properties and
                // registers or closes a recording only when it is 1.
                String rec = (recordEnabled) ? "1" : "0";
                map.put("sessionRecord", rec);
                return map;
            } catch (Exception e) {
                logger.log(Level.SEVERE, "exception occured in connection ", e);
                return null;
            } finally {
                PMPThreadLocal.clearClientThreadSettings();
            }

        }

        /**
         * Uses the server JVM's default locale, not the client's: fr_CA gives 3084, and a locale
         * missing from localeMap, such as pt_BR, falls back to 1033, so the result is never null.
         */
        public String getLocaleId() {
            String localeDefault = Locale.getDefault().toString();
            String localeId = "1033";
            if (localeMap.containsKey(localeDefault)) {
                localeId = localeMap.get(localeDefault);
            }
            return localeId;
        }

        /**
         * Joins Ptrx_Account to Ptrx_Resource on RESOURCEID, filters by accountId alone and takes
         * DOMAINNAME from the resource row. A windows sync type, a missing DOMAINNAME or a
         * DataAccessException yields an empty string; other runtime errors reach onHandshake's
         * outer catch and end in null.
         */
        public String getDomainName(Long resourceId, Long accountId) {
            String domainName = "";
            try {
                Table baseTable = new Table("Ptrx_Account");										//No I18N
                SelectQuery query = new SelectQueryImpl(baseTable);
                query.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));		//No I18N
                query.addSelectColumn(new Column("Ptrx_Account", "*"));									//No I18N
                query.addSelectColumn(new Column("Ptrx_Resource", "*"));								//No I18N

                Criteria cri = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountId, 0);	//No I18N
                query.setCriteria(cri);

                DataObject dob = PersistenceHandler.persistence.get(query);
                Row row = dob.getFirstRow("Ptrx_Resource");												//No I18N
                String syncType = "";
                // A failed sync-type lookup is logged and treated as not windows, so the domain is
                // still read.
                try {
                    syncType = PersistenceHandler.getSyncType((Long) row.get("RESOURCEID"));
                } catch (Exception e) {
                    logger.log(Level.SEVERE, e.getMessage());											//No I18N
                }
                if (syncType.equals("windows")) {					//No I18N
                    return "";
                }
                domainName = (row.get("DOMAINNAME") != null) ? (String) row.get("DOMAINNAME") : "";		//No I18N
            } catch (DataAccessException ex) {
                logger.log(Level.SEVERE, "Exception while adding account", ex);			//No I18N
            }
            return domainName;
        }
    }

    public HandshakeInterface getHandshakePlugin() {
        if (handshake == null) {
            handshake = new SimpleHandshakePlugin();
        }
        return handshake;
    }


    public SessionInterface getSessionPlugin() {
        if (session == null) {
            session = new SessionPlugin();
        }
        return session;
    }

    /**
     * Tracks gateway sessions between creation and termination and tells recording storage when a
     * recorded session's file starts and ends.
     */
    class SessionPlugin implements SessionInterface {

        /**
         * The file extension picks the protocol (.vncv means VNC, anything else RDP), and the file
         * name is copied into the properties as FILENAME because onSessionTerminated receives only
         * the session id.
         */
        public void onSessionCreated(String string, SessionInformation sessionInformation, SessionReaderInterface sessionReaderInterface) {
        	logger.finest("Session Plugin OnSessionCreated "+string+" Session information "+ sessionInformation + " SessionReaderInterface "+sessionReaderInterface);	//No I18N
            try {
                String protocol = "RDP";        //No I18N
                String orgId = OrganizationUtil.getOrgIdForAgentKey(sessionInformation.getProperties().get("orgId"));
                String isMSPAdmin = sessionInformation.getProperties().get("isMSPAdmin");
                PMPThreadLocal.setOrganization(orgId);
                PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                int numericId = sessionInformation.getNumericId();
                String sessionID = sessionInformation.getSessionId();
                String fileName = sessionInformation.getRecordingFile();
                if (fileName.endsWith(".vncv")) {
                    protocol = "VNC";
                }
                String auditId = sessionInformation.getProperties().get("auditId");
                sessionInformation.getProperties().put("FILENAME", fileName);
                // The entry is added before the recording check, so a failure there still leaves
                // the session available to onSessionTerminated.
                synchronized (sessionIdMap) {
                    sessionIdMap.put(sessionInformation.getSessionId(), sessionInformation);
                }
                // Recording is registered only when an auditId exists and sessionRecord is 1; a
                // missing sessionRecord throws and is only logged.
                if (auditId != null && sessionInformation.getProperties().get("sessionRecord").equals("1")) {
                    RecordingAutoLogonUtil.recordFileOnSessionCreation(Long.valueOf(Long.parseLong(auditId)), fileName, protocol, numericId, sessionID);
                }
            } catch (Exception exc) {
                logger.log(Level.INFO, exc.getMessage());
                logger.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                PMPThreadLocal.clearClientThreadSettings();
            }
        }

        public void onSessionLogin(String sessionId, SessionInformation si) {
        }


        /**
         * Looks up the information stored at creation, closes the recording when sessionRecord is
         * 1, then drops the entry. An unknown session id makes s null, and the resulting exception
         * is only logged.
         */
        public void onSessionTerminated(String string, SessionReaderInterface sessionReaderInterface) {

            try {
            	logger.finest(" In RDPSession plugin OnSessionterminated "+ string + " sessionReaderInterface "+sessionReaderInterface);
                String protocol = "RDP";
                SessionInformation s;
                synchronized (sessionIdMap) {
                    s = sessionIdMap.get(string);
                }
                String orgId = OrganizationUtil.getOrgIdForAgentKey((String) s.getProperties().get("orgId"));
                String isMSPAdmin = (String) s.getProperties().get("isMSPAdmin");
                PMPThreadLocal.setOrganization(orgId);
                PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);

                String f = s.getProperties().get("FILENAME");
                if (f.endsWith(".vncv")) {
                    protocol = "VNC";
                }

                String auditId = s.getProperties().get("auditId");
                logger.log(Level.FINEST, "auditId " + auditId + " and fileName " + f + " in onsessionterminated method");
                if (s.getProperties().get("sessionRecord").equals("1")) {
                    RecordingAutoLogonUtil.recordFileOnSessionClose(Long.parseLong(auditId), f, protocol);
                }

                // Removal runs only after every earlier step succeeded, so sessions whose
                // termination failed stay in the map; the warning above 500 entries reports that
                // growth.
                synchronized (sessionIdMap) {
                    sessionIdMap.remove(string);
                    if (sessionIdMap.size() > 500) {
                        logger.severe("SessionIdMap size is  " + sessionIdMap.size() + " which is really critical.. check the system for errors");
                    }
                }

            } catch (Exception exc) {
                logger.log(Level.INFO, exc.getMessage());
                logger.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                PMPThreadLocal.clearClientThreadSettings();
            }
        }

    }

    public UserListInterface getUsersPlugin() {
        return null;
    }

    public ServerListInterface getServersPlugin() {
        return null;
    }
    
    
    /**
     * Nothing is read from the gateway configuration.
     */
    public void initialize(Config config)
    {}
    
    
    
    /**
     * Sets how a user joins another user's session when shadowing; only onHandshake acts, while
     * onExit and onJoin do nothing.
     */
    class ShadowingPlugin implements ShadowingInterface{

		public void onHandshake(Map<String, String> properties) {
			String sessionId = properties.get("id");
			// A nine-character id is looked up as a numeric session id
			SessionInformation si = null;
			if (sessionId.length() == 9) {
				// Nine digits always fit in an int (at most 999,999,999), so parseInt cannot
				// overflow; a nine-character id containing non-digits throws NumberFormatException
				// to the caller.
				si=manager.getSessionInfo(Integer.parseInt(sessionId));
			} else {
				si=manager.getSessionInfo(sessionId);
			}
			// The user id parse and both lookups sit outside the try, so their exceptions reach
			// the caller; only the role check and setJoinMode are guarded.
			Long userId=Long.parseLong(properties.get("userId"));
			String userRole=PersistenceHandler.getRoleName(userId);
			logger.finest("Session  ID "+sessionId +" Information "+ si);
			try{
				// Only roles whose name contains Administrator get a join mode, 0 when shadow.edit
				// is true and 1 otherwise; other users leave the session's join mode unchanged.
				if (userRole.contains("Administrator")) {
					if ("true".equals(System.getProperty("shadow.edit"))) {//No I18n
						si.setJoinMode(0);
					} else {
						si.setJoinMode(1);
					}
				} 
			}catch (IOException ex) {
    			logger.log(Level.SEVERE, "IO Exception", ex);
    		} catch (AccessException ex) {
    			logger.log(Level.SEVERE, "Access Exception", ex);
    		} catch (Exception e) {
                logger.log(Level.SEVERE, "exception in onHandShake ", e);
            }

			
		}

		public void onExit(SessionInformation si) {
			
		}

		public void onJoin(SessionInformation si) {
			
		}
    	
    }

}
