/*
 * Declares remote-access connection operations as default methods, covering connection types,
 * private and shared connections, remote apps, command control, gateway settings and SFTP transfer
 * records. Most defaults do nothing or return false, zero, null or an empty collection, so an
 * implementation overrides only what it supports. Callers of object-returning defaults must cope
 * with both null and empty results. Two defaults compute something: the SFTP transfer id generator
 * and the elapsed-time formatter. The three constants are message texts looked up through
 * I18NUtil.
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

public interface AMPAccessInterface 
{
	/**
	 * These are implicitly public static final, so each lookup runs once when the interface is
	 * initialized, not on every use.
	 */
	static final String CONNECTION_MODIFIED = I18NUtil.getMsg("java.AuditConstants.amp_Connection_Modified");
	static final String CONNECTION_ADDED = I18NUtil.getMsg("java.AuditConstants.amp_Connection_Added");
	static final String IMPORT_CONNECTION_FAILED = I18NUtil.getMsg("amp.audit_operation_type.importConnectionFailed");


	/**
	 * Void defaults like this one return quietly. A caller gets no error when the running
	 * implementation doesn't override them.
	 */
	default void updateConnectionDetails(Long resId, String connectionType)throws Exception
	{}

	public default void connectionAudit(String sysName, String accName, String userName, String userIPAddress, String auditMessage, String reason)throws Exception
	{}
	
	default void addConnectionTypeUserMapSelectQuery(SelectQuery selectQuery, Long userID, String tableName, String columnName)throws Exception
	{}

	/**
	 * A new empty Properties object is returned on each call, never null.
	 */
	default Properties getGateWaySettingsRestApi()throws Exception
	{
		return new Properties();
	}

	/**
	 * Both overloads return null by default, so callers must null-check before reading settings.
	 */
	public default JSONObject getConnectionAdvSettingsJSON(Long resourceId, String connectionType)throws Exception
	{
		return null;
	}

	public default JSONObject getConnectionAdvSettingsJSON(Long resourceId, Long accountId, String connectionType)throws Exception
	{
		return null;
	}
	
	public default Map<String, String> getRemoteAppDetails(Long applicationId)throws Exception
	{
		return null;
	}
	
	/**
	 * Returns false without storing anything, for any input.
	 */
	public default boolean addConnectionTypeForUser(String[] connectionType, long userId)throws Exception
	{
		return false;
	}
	
	public default ArrayList<String> getUserBasedConnectionTypesNames(Long userId,boolean isName) throws Exception
	{
		return null;
	}

	public default void removeNotification(Long userId)throws Exception 
	{}

	public default String getConnectionType(Long resourceId) throws Exception
	{
		return null;
	}

	public default Long getConnectionTypeId(String type)
	{
		return null;
	}

	public default String getConnectionTypeName(Long type)throws Exception
	{
		return null;
	}	

	/**
	 * Returns true with no check, so by default any connection count is accepted.
	 */
	default boolean isVaildConnCount()throws Exception
	{
		return true;
	}
	
	/**
	 * A fresh empty map is built on each call, so one caller filling it never affects another.
	 */
	public default LinkedHashMap<String,Integer> getConnectionTypeMap() throws Exception 
   	{
   		return new LinkedHashMap<String,Integer>();
   	}							

   	default void updatePrivateConnectionDetails(Long resId,Long userId)throws Exception	
	{}
   	
   	default void deletePrivateConnectionDetails(Long resId,Long userId)throws Exception
	{}

   	default List<Long> getManageResourceIds() throws Exception
	{
		return null;
	}
   	/**
   	 * The primitive false is autoboxed, so these Boolean defaults never return null, unlike the
   	 * other object-returning defaults nearby.
   	 */
   	default Boolean isPrivateConnection(Long resourceId) throws Exception
	{
		return false;
	}
   	default Boolean isOwnedConnection(Long resourceId) throws Exception
	{
		return false;
	}
   	default Boolean isPrivateConnectionForUser(Long resourceId,Long userId) throws Exception
	{
		return false;
	}
   	
   	default void revokeSharePermission() throws Exception
	{}
   	
   	/**
   	 * Returns null, not an empty map, and declares no checked exception.
   	 */
   	default HashMap<String, Long[]> isConnectionGroupAccesible(Long loginId, Long[] connGrpIdArr) {
		return null;
	}
   	default void replicateOwnerPrivateConn() throws Exception
	{}
   	default JSONObject getAMPConnectionTypes() throws Exception
	{
		return null;
	}

	public default void addConnectionDetails(Long resourceId, String syncType)throws Exception
	{
	}
	
	
	public default Long addSharedRemoteAppList(String[] validLongArrayFromStringArray) throws Exception {
		return null;
	}

	public default Long addSharedRemoteAppList(Long[] validLongArrayFromStringArray) throws Exception {
		return null;
	}
	
	public default JSONObject getRemoteAppMappingTableDetails(String operationType) {
		return null;
	}
	
	/**
	 * Returns an empty JSONObject rather than null, unlike getConnectionAdvSettingsJSON and
	 * getAMPConnectionTypes.
	 */
	public default JSONObject getRemoteAppModelForResource(Long resourceId) throws Exception {
		return new JSONObject();
	}
	public default boolean isRemoteAppListExist(Long sharedRemoteAppListId) {
		return false;
	}

	public default JSONObject getSharedRemoteApp(Long accountId, Long userId) throws Exception {
		return new JSONObject();
	}
	public default JSONObject getSharedRemoteApp(Long accountId, Long userId, String accessType)
			throws Exception {
		return new JSONObject();
	}
	/**
	 * Zero by default.
	 */
	public default Long getAllowedConnectionUserCount() {
		return 0L;
	}

	public default HashMap<Long, Boolean> isConnectionTypeRoleMap() {
		return new HashMap<>();
	}
	
	public default boolean isConnectionTypeRole(Long roleId) {
		return false;
	}
	
	public default JSONObject getSharedRemoteAppForDomainAuthentication(Long resourceId, Long userId) throws Exception {
		return new JSONObject();
	}
	public default JSONObject getSharedRemoteAppForDomainAuthentication(Long resourceId, Long userId, String calculatedAccessType) throws Exception {
		return new JSONObject();
	}
	public default boolean isFileTransferAllowed(Long resourceId) {
		return false;
	}

	public default boolean isAdvancedSettingAllowed(Long resourceId) {
		return false;
	}
	public default boolean isRemoteAppAllowed(Long userId) {
		return false;
	}
	
	public default void removeRemoteAppShareForUser(Long userId) {
		return;
	}
	
	public default boolean isRemoteAppAllowedForRole(Long roleId) {
		return false;
	}
	
	public default void removeRemoteAppShareForRoleUsers(Long roleId) {
		return;
	}
	
	/**
	 * A new zero-length array, never null.
	 */
	public default String[] getConnectionTypeRoleCategoryName() {
		return new String[] {};
	}
	public default boolean isRemoteAppFeatureUsed() throws Exception {
		return false;
	}

	public default void updateGatewayAttr(Map<String,String> data) throws Exception{
	}

	public default boolean  doesCommandsGroupExist()
	{
		return false;
	}

	public default JSONObject getCommandsForHandshakeParam(Long accountId, Long resourceId, String userName)
	{
		return new JSONObject();
	}

	public default JSONObject getLevelComputedCommands(Long accountId, Long resourceId, String userName)
	{
		return new JSONObject();
	}
	
	public default boolean isCommandControlConfigured(Long accountId, long resourceId, String userName)
	{
		 return false;
	}

	public default ArrayList<String> getCommandGroupsForAccountAsStringArray(Long accountId)
	{
		return new ArrayList<>();
	}

	public default void updateCommandGroupIdsForAccountInDO(ArrayList<String> commandGroupIds, Row accountRow, DataObject dataObject)
	{
	}

	public default ArrayList<String> getCommandGroupsForResourceAsStringArray(Long resourceId)
	{
		return new ArrayList<>();
	}

	public default void updateCommandGroupIdsForResourceInDO(ArrayList<String> commandGroupIdsForResource, Row resource, DataObject dataObj)
	{
	}

	public default void PrepopulateAMPTables()throws Exception
	{
	}
	
	/**
	 * Returns false for every command and session.
	 */
	public default boolean isCommandAllowed(String command, SessionInformation sessionInformation)
	{
		return false;
	}

	public default String getConnectionProtocol(Long resourceId)throws Exception
	{
		return null;
	}

	public default Boolean isHttpsGatewayServerRunning()
	{
		return false;
	}	

	/**
	 * A new mutable empty list on each call.
	 */
	public default List<Long> getPublicResourceIds() throws Exception
	{
		return new ArrayList<>();
	}

	/** With no override no user may play back or join a session. */
	public default boolean isPlaybackAllowedForUser(String loginUser, Long accountId, Long resourceId) throws Exception
	{
		return false;
	}

	public default boolean isJoinAllowedForUser(String loginUser, Long accountId, Long resourceId) throws Exception
	{
		return false;
	}

	public default boolean updateUsedOtherAccountId(Long resourceId, Long otherCredAccId, Long userId)
	{
		return false;
	}

	/** Hands out the ids of SFTP transfers when the remote access module keeps no record of them. */
	static final java.util.concurrent.atomic.AtomicLong SFTP_TRANSFER_IDS = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

	/** Records an SFTP upload, download or transfer (type) that starts; gives its transfer id. By default nothing is recorded and a new id is given. */
	public default Long saveSFPTransferDetails(Long auditId, String sshObjKey, String fromResource, String toResource, String fromFilePath, String toFilePath, String fileName, long fileSize, long startTime, int type)
	{
		// incrementAndGet is atomic, so concurrent callers get distinct ids. The counter is static
		// and shared by every implementation that keeps this default. It starts from the clock
		// reading taken when the interface was initialized: with a seed of 1000, the first id is
		// 1001 and the next 1002.
		return SFTP_TRANSFER_IDS.incrementAndGet();
	}

	/**
	 * All three overloads are no-ops by default. An implementation that wants statuses kept must
	 * override each overload its callers use.
	 */
	public default void updateTransferStatus(Long transferId, int status)
	{}

	public default void updateTransferStatus(Long transferId, int status, int percentage)
	{}

	public default void updateTransferStatus(Long transferId, int status, int percentage, String failureReason)
	{}

	/** Records the files an SFTP delete removed or failed to remove (details: FILE_NAME, FILE_SIZE, times, TRANSFER_STATUS, FAILURE_REASON). */
	public default void updateDeleteTransferDetails(Long auditId, String sshObjKey, String fromResource, String fromFilePath, org.json.JSONArray details)
	{}

	/** The time between two instants (milliseconds), as "1h 2m 3s", "2m 3s" or "3s". */
	public default String getTotalTimeTaken(long startTime, long endTime)
	{
		// A negative span is clamped to zero. Integer division drops leftover milliseconds, so 999
		// ms gives "0s".
		long seconds = Math.max(0L, endTime - startTime) / 1000L;
		long hours = seconds / 3600L;
		long minutes = (seconds % 3600L) / 60L;
		// Example: a span of 3723500 ms gives 3723 s, so hours is 1, minutes is 123/60 = 2 and
		// seconds is 3, which yields "1h 2m 3s".
		String time = (seconds % 60L) + "s";
		// Once there is an hour, minutes are always shown, even when zero: 3605 s gives "1h 0m
		// 5s".
		if (hours > 0) {
			return hours + "h " + minutes + "m " + time;
		}
		// Below an hour, a zero minute count is left out: 59999 ms gives "59s".
		return minutes > 0 ? minutes + "m " + time : time;
	}

}
