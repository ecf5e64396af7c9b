/*
 * Declares connection-handling operations: connection types and their roles, private connections,
 * shared remote apps, gateway settings and command control. Every method has a default body that
 * does nothing or returns a neutral value, so an implementing class overrides only what it
 * supports. Some defaults return null (for example getConnectionAdvSettingsJSON,
 * getRemoteAppDetails and getManageResourceIds), while others return empty collections or an empty
 * JSONObject, so callers must handle both. The three audit message constants are shared by all
 * implementers.
 */
package com.adventnet.passtrix.discovery;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.toremote.gateway.client.SessionInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public interface AMPAccessInterface {
	
	/**
	 * Interface fields are implicitly public static final, so each message is looked up through
	 * I18NUtil.getMsg once, when the interface is initialized, and never again.
	 */
	static final String CONNECTION_MODIFIED = I18NUtil.getMsg("java.AuditConstants.amp_Connection_Modified");
	static final String CONNECTION_ADDED = I18NUtil.getMsg("java.AuditConstants.amp_Connection_Added");
	static final String IMPORT_CONNECTION_FAILED = I18NUtil.getMsg("amp.audit_operation_type.importConnectionFailed");
	
	default void updateConnectionDetails(Long resID, String conType) throws Exception{};
	default void connectionAudit(String ipAddress, String userName, String accType, String UserIP, String operationType, String logFilePath) throws Exception{};
	default void addConnectionTypeUserMapSelectQuery(SelectQuery query, Long userID, String connectionName, String connectionKey) throws Exception{};
	/**
	 * The default is a new empty Properties rather than null, so a caller can call getProperty
	 * without a null check and gets null for any key.
	 */
	default Properties getGateWaySettingsRestApi() throws Exception {
		return new Properties();
	}
	/**
	 * This default returns null, unlike the remote-app JSON getters below, which return an empty
	 * JSONObject; callers must null-check the result.
	 */
	default JSONObject getConnectionAdvSettingsJSON(Long resourceID, String connectionType)throws Exception {
		return null;
	}

	default Map<String, String> getRemoteAppDetails(Long resID)throws Exception{
		return null;
	}

	default boolean addConnectionTypeForUser(String[] strings,long attrs)throws Exception{
		return false;
	}

	/**
	 * The default is null rather than an empty list, so iterating over the result without a check
	 * throws NullPointerException.
	 */
	default ArrayList<String> getUserBasedConnectionTypesNames(Long accessId, boolean isChoosed)throws Exception {
		return null;
	}

	default void removeNotification(Long accountId)throws Exception {
	}

	default Long getConnectionTypeId(String connectionName) { return null; };

	/**
	 * The default of true means the connection-count check passes whenever no implementation
	 * enforces a limit.
	 */
	default boolean isVaildConnCount() throws Exception { return true; };

	/**
	 * The raw LinkedHashMap is an unchecked conversion; the map keeps insertion order for entries
	 * an implementation adds.
	 */
	default LinkedHashMap<String, Integer> getConnectionTypeMap() throws Exception { return new LinkedHashMap(); }

	default void updatePrivateConnectionDetails(Long prevaccountID, Long resourceID) throws Exception {}

	default void deletePrivateConnectionDetails(Long prevaccountID, Long resourceID) throws Exception {}

	default List<Long> getManageResourceIds() throws Exception { return null; };

	/**
	 * The return type is a boxed Boolean; the default false autoboxes, but an override returning
	 * null would throw NullPointerException where callers unbox it.
	 */
	default Boolean isPrivateConnection(Long accountID) throws Exception{
		return false;
	}

	default Boolean isPrivateConnectionForUser(Long accountID, Long userID) throws Exception{
		return false;
	};

	default void revokeSharePermission() throws Exception { };

	default HashMap<String, Long[]> isConnectionGroupAccesible(Long userId, Long[] connectiongroupId){
		return null;
	};

	default void replicateOwnerPrivateConn() throws Exception { return; }

	default void addConnectionDetails(Long accId, String accType) throws Exception { return; }

	/**
	 * This overload and the next differ only by array type, so a call with a bare null argument is
	 * ambiguous and does not compile.
	 */
	default Long addSharedRemoteAppList(String[] remoteString) throws Exception {return null; }

	default Long addSharedRemoteAppList(Long[] sharedRemoteAppListId) throws Exception {return null; }

	/**
	 * The local variable is never assigned, so this default returns null.
	 */
	default JSONObject getRemoteAppMappingTableDetails(String sharedRemoteAppList) {
		JSONObject remoteAppMappingJSON = null;
		return remoteAppMappingJSON;
	}

	default JSONObject getRemoteAppModelForResource(Long resourceID) throws Exception {
		return new JSONObject();
	}

	default boolean isRemoteAppListExist(Long aLong) {
		return false;
	}

	default JSONObject getSharedRemoteApp(Long sharedRemoteAppListID, Long operatorUserId) throws Exception {
		return new JSONObject();
	}

	default JSONObject getSharedRemoteApp(Long userId, Long operatorUserId, String accType) throws Exception {
		return new JSONObject();
	}

	/**
	 * By default zero users are allowed connections.
	 */
	default Long getAllowedConnectionUserCount() {
		return 0L;
	}

	default HashMap<Long, Boolean> isConnectionTypeRoleMap() {
		return new HashMap();
	}

	default boolean isConnectionTypeRole(Long ConnectionTypeRoleID) {
		return false;
	}

	default JSONObject getSharedRemoteAppForDomainAuthentication(Long domainId, Long loginUserId) throws Exception {
		return new JSONObject();
	}

	default JSONObject getSharedRemoteAppForDomainAuthentication(Long accountID, Long loginParamUserId, String accType) throws Exception {
		return new JSONObject();
	}

	default boolean isFileTransferAllowed(Long accountId) {
		return false;
	}

	default boolean isAdvancedSettingAllowed(Long accountId) {
		return false;
	}

	default boolean isRemoteAppAllowed(Long accountId) {
			return false;
	}

	default void removeRemoteAppShareForUser(Long accountID) {
		return;
	}

	default boolean isRemoteAppAllowedForRole(Long connTypeRoleId) {
		return false;
	}

	default void removeRemoteAppShareForRoleUsers(Long connTypeRoleId) {
		return;
	}

	/**
	 * Returns an empty array rather than null, so loops over the result simply do nothing.
	 */
	default String[] getConnectionTypeRoleCategoryName() {
		String[] connTypeCategoryName = {};
		return connTypeCategoryName;
	}

	default boolean isRemoteAppFeatureUsed() throws Exception {
		return false;
	};

	default void updateGatewayAttr(Map<String, String> attrMap)throws Exception{};

	default boolean doesCommandsGroupExist() {
		return false;
	}

	default JSONObject getCommandsForHandshakeParam(Long accountID, Long resourceID, String userName){
		return new JSONObject();
	};

	default JSONObject getLevelComputedCommands(Long commandGrpId, Long levelId, String levelName){
		return new JSONObject();
	};

	/**
	 * A default of false reports that command control is not configured for any account, resource
	 * or user.
	 */
	default boolean isCommandControlConfigured(Long accountID, long resourceId, String userName){
		return false;
	};

	default ArrayList<String> getCommandGroupsForAccountAsStringArray(Long accountID) {
		 return new ArrayList<>();
	}

	/**
	 * The default does nothing: the passed Row and DataObject are left unchanged.
	 */
	default void updateCommandGroupIdsForAccountInDO(ArrayList<String> commandGroupIds, Row account, DataObject data) {
	}

	default ArrayList<String> getCommandGroupsForResourceAsStringArray(Long resourceID) {
		return new ArrayList();
	}

	default void updateCommandGroupIdsForResourceInDO(ArrayList<String> commandGroupIdsForResource, Row accountRow, DataObject doAcc) {
		
	}

	default void PrepopulateAMPTables() throws Exception{
		
	}

	/**
	 * With no override, this returns false for any command and session.
	 */
	default boolean isCommandAllowed(String commandToBeExecuted, SessionInformation sessionInformation) {
		return false;
	}

}
