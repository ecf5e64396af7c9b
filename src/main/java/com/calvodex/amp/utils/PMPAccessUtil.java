/*
 * Implements AMPAccessInterface as a lazily created single instance whose methods mostly forward
 * each call, with the same arguments, to static helpers in AMPUtils, ConnectionUtils, SessionUtil,
 * AMPAuditUtils, AMPRequestUtils, ConnectionsAdvSettingsUtils and AMPNotificationUtils. The class
 * keeps no state besides the instance itself, so callers fetch getInstance and call through it.
 * Only removeNotification and getConnectionTypeId add logic of their own. getConnectionTypeId also
 * catches its exceptions and falls back to a default instead of throwing.
 */
package com.calvodex.amp.utils;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.discovery.AMPAccessInterface;
import com.calvodex.amp.AMPRequestUtils;
import com.calvodex.amp.AMPUtils;
import com.calvodex.amp.ConnectionUtils;
import com.calvodex.amp.SessionUtil;
import com.calvodex.amp.audit.AMPAuditUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PMPAccessUtil implements AMPAccessInterface {

    /**
     * Private, so instances come only from getInstance.
     */
    private PMPAccessUtil() {
    }

    private static PMPAccessUtil instance = null;
    private static Logger logger = Logger.getLogger(PMPAccessUtil.class.getName());

    /**
     * Creates the instance on the first call and returns that same one afterwards; the null check
     * and assignment are not synchronized.
     */
    public static PMPAccessUtil getInstance() {
        if (instance == null) {
            instance = new PMPAccessUtil();
        }
        return instance;
    }

    /**
     * Forwards unchanged; this and the following overrides let code that knows only
     * AMPAccessInterface reach the static helpers.
     */
    @Override
    public void updateConnectionDetails(Long resId, String connectionType) throws Exception {
        AMPRequestUtils.updateConnectionDetails(resId, connectionType);
    }

    @Override
    public void connectionAudit(String sysName, String accName, String userName, String userIPAddress, String auditMessage, String reason) throws Exception {
        AMPAuditUtils.connectionAudit(sysName, accName, userName, userIPAddress, auditMessage, reason);
    }

    @Override
    public void addConnectionTypeUserMapSelectQuery(SelectQuery selectQuery, Long userID, String tableName, String columnName) throws Exception {
        ConnectionUtils.addConnectionTypeUserMapSelectQuery(selectQuery, userID, tableName, columnName);
    }

    /**
     * Static and not an interface override, so it is called on the class rather than through the
     * instance.
     */
    public static Properties getGatewaySettingsFromDB() throws Exception {
        return AMPUtils.getGateWaySettingsRestApi();
    }

    @Override
    public JSONObject getConnectionAdvSettingsJSON(Long resourceId, String connectionType) throws Exception {
        return ConnectionsAdvSettingsUtils.getConnectionAdvSettingsJSON(resourceId, connectionType);
    }

    @Override
    public Map<String, String> getRemoteAppDetails(Long applicationId) throws Exception {
        return AMPUtils.getRemoteAppDetails(applicationId);
    }

    @Override
    public boolean addConnectionTypeForUser(String[] connectionType, long userId) throws Exception {
        return AMPUtils.addConnectionTypeForUser(connectionType, userId);
    }

    @Override
    public ArrayList<String> getUserBasedConnectionTypesNames(Long userId, boolean isName) throws Exception {
        return AMPUtils.getUserBasedConnectionTypesNames(userId, isName);
    }

    /**
     * Wraps the single user id in a list because notifyUser takes a list of recipients. It sends
     * an object carrying only NOTIFICATION_TYPE 10, and nothing is deleted here directly.
     */
    @Override
    public void removeNotification(Long userId) throws Exception {
        List<Long> userIdAsList = new ArrayList<>();
        userIdAsList.add(userId);
        JSONObject notificationObject = new JSONObject();
        notificationObject.put("NOTIFICATION_TYPE", 10);
        AMPNotificationUtils.notifyUser(userIdAsList, notificationObject);
    }

    @Override
    public String getConnectionType(Long resourceId) throws Exception {
        return AMPUtils.getConnectionType(resourceId);
    }

   
    /**
     * Starts from 1 and replaces it with a looked-up id when the search term matches. For rdp, vnc
     * and ssh, the test is whether the literal contains the argument, so partial terms such as
     * "sh" or "rd" also match, while https needs an exact match. The rdp branch passes the
     * caller's term itself, so "rd" is looked up as "rd"; the others pass their fixed literal. A
     * null term makes contains throw, and the result stays 1.
     */
    @Override
    public Long getConnectionTypeId(String connTypeSearch) {
        Long connType = 1L;
        try {
            if ("rdp".contains(connTypeSearch)) {
                connType = AMPUtils.getConnectionTypeId(connTypeSearch);
            }
            if ("vnc".contains(connTypeSearch)) {
                connType = AMPUtils.getConnectionTypeId("vnc");
            }
            if ("ssh".contains(connTypeSearch)) {
                connType = AMPUtils.getConnectionTypeId("ssh");
            }
            if ("https".equals(connTypeSearch)) {
                connType = AMPUtils.getConnectionTypeId("https");
            }
        } catch (Exception e) {
            // A lookup failure is logged and the method returns the value connType held before
            // that lookup, which is 1 unless an earlier branch succeeded.
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return connType;
    }

    @Override
    public String getConnectionTypeName(Long connectionTypeId) throws Exception {
        return AMPUtils.getConnectionTypeName(connectionTypeId);
    }

    @Override
    public boolean isVaildConnCount() throws Exception {
        return AMPUtils.isVaildConnCount();
    }

    @Override
    public LinkedHashMap<String, Integer> getConnectionTypeMap() throws Exception {
        return AMPUtils.getConnectionTypeMap();
    }

    /**
     * Adding and deleting private connections, and the three checks below, forward to AMPUtils
     * with their ids unchanged.
     */
    @Override
    public void updatePrivateConnectionDetails(Long resId, Long userId) throws Exception {
        AMPUtils.updatePrivateConnectionDetails(resId, userId);

    }

    @Override
    public void deletePrivateConnectionDetails(Long resId, Long userId) throws Exception {
        AMPUtils.deletePrivateConnectionDetails(resId, userId);
    }

    @Override
    public List<Long> getManageResourceIds() throws Exception {
        return AMPUtils.getManageResourceIds();
    }

    @Override
    public Boolean isPrivateConnection(Long resourceId) throws Exception {
        return AMPUtils.isPrivateConnection(resourceId);
    }
    
    @Override
    public Boolean isOwnedConnection(Long resourceId) throws Exception {
        return AMPUtils.isOwnedConnection(resourceId);
    }

    @Override
    public Boolean isPrivateConnectionForUser(Long resourceId, Long userId) throws Exception {
        return AMPUtils.isPrivateConnectionForUser(resourceId, userId);
    }

    @Override
    public void revokeSharePermission() throws Exception {
        // Takes no user or resource, so its scope is whatever AMPUtils.deleteSharepermissions
        // applies.
        AMPUtils.deleteSharepermissions();
    }

    /**
     * Declares no checked exception, which compiles only because the AMPUtils method it calls
     * declares none either.
     */
    @Override
    public HashMap<String, Long[]> isConnectionGroupAccesible(Long loginId, Long[] connGrpIdArr) {
        return AMPUtils.isConnectionGroupAccesible(loginId,connGrpIdArr);
    }

    @Override
    public void replicateOwnerPrivateConn() throws Exception {
        AMPUtils.replicateOwnerPrivateConn();
    }

    @Override
    public JSONObject getAMPConnectionTypes() throws Exception {
        return ConnectionUtils.getAMPConnectionTypes();
    }

    @Override
    public String getConnectionProtocol(Long resourceId) throws Exception {
        return ConnectionUtils.getProtocol(resourceId, true);
    }
    
    @Override
    public List<Long> getPublicResourceIds() throws Exception {
        return ConnectionUtils.getPublicResourceIds();
    }

    /**
     * Playback and join permissions are answered by SessionUtil for the given login name, account
     * and resource.
     */
    @Override
    public boolean isPlaybackAllowedForUser(String loginUser, Long accountId, Long resourceId) throws Exception {
        return SessionUtil.isPlaybackAllowedForUser(loginUser, accountId, resourceId);
    }

    @Override
    public boolean isJoinAllowedForUser(String loginUser, Long accountId, Long resourceId) throws Exception {
        return SessionUtil.isJoinAllowedForUser(loginUser, accountId, resourceId);
    }
    
    /**
     * Like isConnectionGroupAccesible, declares no checked exception, so the boolean comes
     * straight from AMPUtils with any failure handling inside that helper.
     */
    @Override
    public boolean updateUsedOtherAccountId(Long resourceId, Long otherCredAccId, Long userId) {
        return AMPUtils.updateUsedOtherAccountId(resourceId, otherCredAccId, userId);
    }
   
}
