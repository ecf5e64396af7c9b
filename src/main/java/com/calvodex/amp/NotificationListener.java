/*
 * Turns database change events on six tables into JSON notifications for users and connected
 * endpoints of the remote-access front end. initialize subscribes the listener to the data model
 * topic. onMessage then sorts each event's rows into inserts, updates and deletes and routes each
 * row by table name to pushNotificationToUser, updateUserNotification or deleteUserNotification.
 * Those methods look up requesters, access-control admins and role reviewers through the query
 * helpers at the bottom and hand the payloads to AMPNotificationUtils. getNotificationModel is a
 * separate static entry point that builds the full snapshot a user needs when the client first
 * loads.
 */
package com.calvodex.amp;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.calvodex.amp.utils.AMPNotificationUtils;
import com.calvodex.pki.admin.usermgmt.UserManagementUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listener for data model changes. It keeps no per-instance state, so every handler call depends
 * only on the event row, the current credential and fresh database queries.
 */
public class NotificationListener implements MessageListener {
	static Logger log = Logger.getLogger(NotificationListener.class.getName());

	/**
	 * Must run before any event is delivered. Until the subscription is made, onMessage is never
	 * called for this instance.
	 */
	public void initialize() throws Exception {
		log.info("Initializing NotificationListener");
		// The filter limits delivery to the six tables below. A table that every switch in the
		// handlers ignores would only add traffic, and a table that is missing here never reaches
		// the handlers at all.
		DataObjectFilter doFilter = new DataObjectFilter();
		List<String> tableList = new ArrayList<String>();
		tableList.add("Ptrx_RequestRelease");
		tableList.add("Ptrx_RecordedSessionInfo");
		tableList.add("AMP_REMOTE_APPLICATIONS_MAPPING");
		tableList.add("Ptrx_Role");
		tableList.add("Ptrx_RoleApprovalMech");
		tableList.add("Ptrx_RequestDomainDetails");
		doFilter.setTableList(tableList);

		// Registers this object as the callback for DataModelTopic, with the table filter built
		// above.
		Messenger.subscribe("DataModelTopic", this, true, doFilter);
	}
	
	/**
	 * Entry point for each delivered event. Inserts are handled first, then updates, then deletes.
	 * Each row gets its own try block, so one failing row is logged and the remaining rows are
	 * still processed.
	 */
	public void onMessage(Object message) {
		log.fine("In NotificationListener.onMessage");
		// The cast assumes the topic only carries OperationInfo; any other payload type throws
		// ClassCastException before the null check below.
		OperationInfo info = (OperationInfo)message;
		DataObject dobj = info.getDataObject();
		log.finest(String.valueOf(dobj));
		if (dobj != null) {
			// getUpdatedRows always puts all three lists, possibly empty, so the size() calls and
			// loops below cannot hit a null list.
			Map<String, List<Row>> newRows = getUpdatedRows(dobj);
			List<Row> insertedRows = newRows.get("INSERTED_ROWS");
			List<Row> updatedRows = newRows.get("UPDATED_ROWS");
			List<Row> deletedRows = newRows.get("DELETED_ROWS");
			try{
				// When an insert event carries Ptrx_RequestDomainDetails rows, the whole event
				// goes to the domain-detail notification and no inserted row is pushed on its own,
				// even rows from other tables in the same event.
				if(insertedRows.size() >0 && dobj.containsTable("Ptrx_RequestDomainDetails")){
					updateRequestDomainDetails(dobj);
				}else if(insertedRows.size() >0){
					// Each inserted row is dispatched by its table name inside
					// pushNotificationToUser.
					for (Row insertRow : insertedRows) {
						try{
							pushNotificationToUser(insertRow);
						}catch(Exception e){
							log.log(Level.SEVERE, e.getMessage(),e);
						}
					}
				}
			}catch(Exception exception){
				log.log(Level.SEVERE, exception.getMessage(), exception);
			}

			// Updates are handled even when the insert branch above threw, because that failure
			// was caught and logged.
			for (Row updateRow : updatedRows) {
				try{
					updateUserNotification(updateRow);
				}catch(Exception e){
					log.log(Level.SEVERE, e.getMessage(),e);
				}
			}

			// Deleted rows carry the values they had before removal, and the delete handlers read
			// their columns from them.
			for (Row deleteRow : deletedRows) {
				try{
					deleteUserNotification(deleteRow);
				}catch(Exception e){
					log.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		} else {
			log.log(Level.INFO, "NotificationListener.onMessage dataObject null");
		}
	}
	
	/**
	 * Splits the operations recorded on the DataObject into three lists by operation code, keeping
	 * the order of the operations. Codes other than 1, 2 and 3 are dropped.
	 */
	private Map<String, List<Row>> getUpdatedRows(DataObject dobj){
		Map<String,List<Row>> newRows = new HashMap<String,List<Row>>();
		List<Row> insertedRows = new ArrayList<Row>();
		List<Row> updatedRows = new ArrayList<Row>();
		List<Row> deletedRows = new ArrayList<Row>();
		List<ActionInfo> operationList = dobj.getOperations();
		// A DataObject with no recorded operations gives three empty lists rather than null.
		if(operationList != null){
			for(ActionInfo action : operationList){
				Row row = action.getValue();
				// 1 = insert, 2 = update, 3 = delete
				if(1 == action.getOperation()){
					insertedRows.add(row);
				}
				else if(2 == action.getOperation()){
					updatedRows.add(row);
				}
				else if(3 == action.getOperation()){
					deletedRows.add(row);
				}
			}
		}
		// The map keys are the string constants that onMessage reads back, so both sides must
		// change together.
		newRows.put("INSERTED_ROWS", insertedRows);
		newRows.put("UPDATED_ROWS", updatedRows);
		newRows.put("DELETED_ROWS", deletedRows);
		return newRows;
	}
	
	/**
	 * Returns true when Ptrx_RequestRelease has at least one row for this PASSWDID that also meets
	 * the STATUS condition against 1. A null or empty result counts as not in use.
	 */
	private static boolean isPasswordInUse(Long passwordId) throws Exception{
		Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwordId,0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease","STATUS"),1L,1));
		DataObject passwordRequestDO = PersistenceHandler.persistence.get("Ptrx_RequestRelease",criteria);
		if(passwordRequestDO != null && passwordRequestDO.size("Ptrx_RequestRelease") >0){
			return true;
		}
		return false;
	}

	/**
	 * Builds and sends the notifications for one inserted row, chosen by its table. Tables without
	 * a case are ignored silently.
	 */
	private void pushNotificationToUser(Row row) throws Exception{
		String tableName = row.getTableName();
		JSONObject notificationObject = new JSONObject();
		switch (tableName) {
		case "Ptrx_RequestRelease":
			Long requestingUserId = (Long)row.get("USER_ID");
			// The current credential is the user whose action caused the event, not necessarily
			// the requester stored in USER_ID.
			Long loginUserId = AuthUtil.getUserCredential().getUserId();
			String userName = getUserNameFromUserId(requestingUserId);
			Long passwordId = (Long)row.get("PASSWDID");
			Long status = 0L;
			// STATUS may come back as a Long or as an Integer. If the Long cast fails, the catch
			// unboxes it as int and widens it, so status 2 stored as an Integer still becomes 2L.
			try{
				status = (Long)row.get("STATUS");
			}catch(Exception e){
				int status_int = (int)row.get("STATUS");
				status = new Long(status_int);
			}
			// Admin recipients are AaaAccount ACCOUNT_IDs of the access-control admins of the
			// resource that holds this password. The list is empty when none are found.
			List<Long> adminUserIds = getAdminUserAccountIds(passwordId);
			// The request key joins requester and password ids, so user 7 requesting password 42
			// gives "7_42". The client matches this key with UPDATE_KEYS and with the key list
			// from getNotificationModel.
			String key = requestingUserId + "_" +passwordId;
			Long accountId = ResourceUtils.getAccountId(passwordId);
			Long resourceId = ResourceUtils.getResourceIdFromAccountId(accountId);
			String connectionName = ResourceUtils.getResourceName(accountId);
			String reason = (String)row.get("REASON");
			Timestamp timeStamp = (Timestamp)row.get("TIMESTAMP");
			// Display time in the form of an abbreviated month, the day, then 12-hour time with an
			// AM/PM marker, using the JVM default locale and time zone.
			SimpleDateFormat date = new SimpleDateFormat("MMM d, hh:mm aaa");
			String notificationTime = date.format(timeStamp);
			// This single-element list holds the requester. The branches below pass it as the
			// target list or the exclude list of the AMPNotificationUtils calls.
			List<Long> userIds = new ArrayList<Long>();
			userIds.add(requestingUserId);
			// Status 1: admins receive a type 0 notification with the full request model. Then the
			// connection tile for the account is republished with a waiting style through
			// requestForCurrentModelExcludeUser.
			if(status.equals(1L)) {
				JSONObject passwordRequestModel = new JSONObject();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss" );
				notificationObject.put("KEY", key);
				notificationObject.put("NOTIFICATION_TYPE",0);
				JSONObject passwordRequestKeyObject = new JSONObject();
				passwordRequestKeyObject.put("KEY", key);
				// The in-use flag is computed at send time, so a request for a password that
				// already has a matching release row arrives already flagged.
				boolean isPasswordInUse = isPasswordInUse(passwordId);
				passwordRequestKeyObject.put("is_password_in_use", isPasswordInUse);
				notificationObject.put("PASSWORD_REQUEST_KEY_LIST", passwordRequestKeyObject);
				passwordRequestModel.put("ACCOUNT_ID", accountId);
				passwordRequestModel.put("RESOURCE_ID", resourceId);
				passwordRequestModel.put("CONNECTION_NAME", connectionName);
				passwordRequestModel.put("LOGIN_USER_ID", loginUserId);
				passwordRequestModel.put("USER_NAME", userName);
				passwordRequestModel.put("STATUS",status);
				passwordRequestModel.put("REASON", reason);
				passwordRequestModel.put("PASSWORD_ID",passwordId);
				passwordRequestModel.put("TIME_STAMP", notificationTime);
				passwordRequestModel.put("REQUESTING_USER_ID", requestingUserId);
				Timestamp startTime = (Timestamp)row.get("STARTTIME");
				Timestamp endTime = (Timestamp)row.get("ENDTIME");
				// Start and end times are sent only when both are set, in day/month/year 24-hour
				// format. A request with only one bound carries neither.
				if(startTime!=null && endTime!=null) {
					passwordRequestModel.put("START_TIME", simpleDateFormat.format(startTime));
					passwordRequestModel.put("END_TIME", simpleDateFormat.format(endTime));
				}
				JSONObject passwordRequestKeyValue = new JSONObject();
				passwordRequestKeyValue.put(key, passwordRequestModel);
				notificationObject.put("PASSWORD_REQUEST_MODEL", passwordRequestModel);
				// PASSWORD_REQUEST_KEY_LIST here is a single object, while getNotificationModel
				// sends an array of such objects under the same key.
				AMPNotificationUtils.notifyUser(adminUserIds,notificationObject);
				JSONObject connectionStatusObject = new JSONObject();
				connectionStatusObject.put("ACCOUNT_ID", accountId);
				connectionStatusObject.put("RESOURCE_ID", resourceId);
				connectionStatusObject.put("CONNECTION_NAME", connectionName);
				connectionStatusObject.put("REQUESTING_USER_ID", requestingUserId);
				connectionStatusObject.put("STATUS", status);
				connectionStatusObject.put("CONNECTION_STATUS_STYLE", "amp_inprogress_style status_waiting");
				connectionStatusObject.put("CONNECTION_STATUS", I18NUtil.getMsg("amp.connection.status_waiting"));
				// The tile status name comes from ConnectionUtils for this status value and is
				// sent as the only true flag in access_control_state.
				String statusString = ConnectionUtils.getConnectionTileStatus(status);
				JSONObject accessControlStateObject = new JSONObject();
				accessControlStateObject.put(statusString, true);
				connectionStatusObject.put("access_control_state", accessControlStateObject);
				AMPNotificationUtils.requestForCurrentModelExcludeUser(userIds, connectionStatusObject);
			}else if(status.equals(2L)){
				// Status 2: admins first get a type 4 update for all matching requests of this
				// password, then a type 2 notification with this key. The requester's tile
				// switches to the checked-out style, and notifyRequester sends the requester a
				// type 8 message.
				updateRequestStatus(row,4);
				notificationObject.put("NOTIFICATION_TYPE",2);
				notificationObject.put("KEY",key); 
				AMPNotificationUtils.notifyUser(adminUserIds,notificationObject);
				JSONObject connectionStatusObject = new JSONObject();
				connectionStatusObject.put("CONNECTION_STATUS_STYLE", "amp_checkout_style status_check_out");
				connectionStatusObject.put("CONNECTION_STATUS", I18NUtil.getMsg("amp.connection.status_check_out"));
				connectionStatusObject.put("ACCOUNT_ID", accountId);
				connectionStatusObject.put("LOGIN_USER_ID",loginUserId );
				connectionStatusObject.put("REQUESTING_USER_ID", requestingUserId);
				connectionStatusObject.put("CONNECTION_NAME", connectionName);
				connectionStatusObject.put("STATUS", status);
				String statusString = ConnectionUtils.getConnectionTileStatus(status);
				JSONObject accessControlState = new JSONObject();
				accessControlState.put(statusString, true);
				connectionStatusObject.put("access_control_state", accessControlState);
				AMPNotificationUtils.updateConnectionStatusForUser(userIds,connectionStatusObject);	
				notifyRequester(requestingUserId,accountId);
			}else {
				// Any other status, including a null STATUS fallback path that reaches here, sends
				// the type 4 admin update and marks the requester's tile as check_in.
				updateRequestStatus(row,4);
				String statusString = "check_in";
				JSONObject accessControlState = new JSONObject();
				accessControlState.put(statusString, true);
				JSONObject connectionStatusObject = new JSONObject();
				connectionStatusObject.put("ACCOUNT_ID", accountId);
				connectionStatusObject.put("LOGIN_USER_ID",loginUserId );
				connectionStatusObject.put("REQUESTING_USER_ID", requestingUserId);
				connectionStatusObject.put("STATUS", status);
				connectionStatusObject.put("access_control_state", accessControlState);
				AMPNotificationUtils.updateConnectionStatusForUser(userIds,connectionStatusObject);
				JSONObject requestModel = new JSONObject();
				requestModel.put("ACCOUNT_ID", accountId);
				// Only ACCOUNT_ID is sent in this model, so the receiver has to fetch the rest of
				// the tile state itself.
				AMPNotificationUtils.requestForCurrentModelExcludeUser(userIds, requestModel);
			}
			break;
		// A new recorded session sends its audit id and live flag as a type 1 notification to the
		// endpoint, not to a user list.
		case "Ptrx_RecordedSessionInfo":
			Long auditId = (Long)row.get("AUDITID");
			boolean isAlive = (Boolean)row.get("ISALIVE");
			notificationObject.put("NOTIFICATION_TYPE",1);
			notificationObject.put("AUDIT_ID",auditId);
			notificationObject.put("IS_ALIVE",isAlive);
			AMPNotificationUtils.notifyEndpoint(notificationObject);
			break;
		// A new application mapping republishes the tile model of the mapped account.
		case "AMP_REMOTE_APPLICATIONS_MAPPING":
			updateConnectionModel(row,true);
			break;
		// A new role sends type 11 to every holder of the RoleCustomization feature role except
		// the user who caused the change.
		case "Ptrx_Role":
			Long loginUserId_role = AuthUtil.getUserCredential().getUserId();
			Long loginid_role = UserManagementUtil.getInstance().getLoginID(loginUserId_role);
			Map<Long,String[]> admin_users = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("RoleCustomization").roleName);
			// Recipients start as user ids from the role lookup. They are then replaced by their
			// login ids, so that removing the current user's login id below compares like with
			// like.
			ArrayList<Long> userList = new ArrayList();
			userList.addAll(admin_users.keySet());
			Collection<Long> login_ids = PMPUserUtil.getLoginIdforUserId(userList).values();
			userList.clear();
			userList.addAll(login_ids);
			// Because the argument is a Long object, ArrayList.remove(Object) runs, not
			// remove(int). Only the first equal login id is removed, and the list is left
			// unchanged when no entry matches.
			userList.remove(loginid_role);
			notificationObject.put("NOTIFICATION_TYPE",11);
			AMPNotificationUtils.notifyUser(userList, notificationObject);
			break;
		// Same recipient rule as the role insert, but the approval-mechanism change is sent as
		// type 13.
		case "Ptrx_RoleApprovalMech":
			Long loginUserId_app = AuthUtil.getUserCredential().getUserId();
			Long loginid_app = UserManagementUtil.getInstance().getLoginID(loginUserId_app);
			Map<Long,String[]> admin_users_ = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("RoleCustomization").roleName);
			ArrayList<Long> userList_= new ArrayList();
			userList_.addAll(admin_users_.keySet());
			Collection<Long> login_ids_ = PMPUserUtil.getLoginIdforUserId(userList_).values();
			userList_.clear();
			userList_.addAll(login_ids_);
			userList_.remove(loginid_app);
			notificationObject.put("NOTIFICATION_TYPE",13);
			AMPNotificationUtils.notifyUser(userList_, notificationObject);
			break;
		}
	}
	
	/**
	 * Sends a type 8 notification with the account id and resource name to the requester only.
	 */
	private void notifyRequester(Long requestingUserId,Long accountId) throws Exception{
		JSONObject model = new JSONObject();
		List<Long> userIdList = new ArrayList<Long>();
		userIdList.add(requestingUserId);
		model.put("NOTIFICATION_TYPE", 8);
		model.put("ACCOUNT_ID", accountId);
		model.put("CONNECTION_NAME", ResourceUtils.getResourceName(accountId));
		AMPNotificationUtils.notifyUser(userIdList, model);
	}
	
	/**
	 * Handles one updated row by table. Tables without a case fall to default and send nothing.
	 */
	private void updateUserNotification(Row updateRow)throws Exception{
		String tableName = updateRow.getTableName();
		JSONObject notificationObject = new JSONObject();
		switch (tableName) {
		case "Ptrx_RecordedSessionInfo":
			boolean isAlive = (Boolean)updateRow.get("ISALIVE");
			// Only a session that turned not-alive is reported (type 3). Updates that keep ISALIVE
			// true send nothing.
			if(!isAlive){
				notificationObject.put("NOTIFICATION_TYPE", 3);
				AMPNotificationUtils.notifyEndpoint(notificationObject);
			}
			break;
		// Recipients are the RoleCustomization holders minus the login of the user named in
		// MODIFIEDBY. The pending counts, however, exclude the current credential's user, so the
		// two exclusions can refer to different people.
		case "Ptrx_Role":
			Long loginUserId = AuthUtil.getUserCredential().getUserId();
			String modified_by = (String)updateRow.get("MODIFIEDBY");
			Long user_id = PersistenceHandler.getUserId(modified_by);
			Long loginid = UserManagementUtil.getInstance().getLoginID(user_id);
			Map<Long,String[]> admin_users = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("RoleCustomization").roleName);
			ArrayList<Long> userList = new ArrayList();
			userList.addAll(admin_users.keySet());
			Collection<Long> login_ids = PMPUserUtil.getLoginIdforUserId(userList).values();
			userList.clear();
			userList.addAll(login_ids);
			// As in the insert path, remove(Object) drops one matching login id, or nothing when
			// there is no match.
			userList.remove(loginid);
			Long noOfRoleRequests = RoleUtil.getRoleModificationRequestCountExcludeUser(loginUserId);
			Long noOfRoleCreateRequests = RoleUtil.getRoleCreationRequestCountExcludeUser(loginUserId);
			notificationObject.put("EDIT_ROLE_REQUEST_COUNT",noOfRoleRequests);
			notificationObject.put("ADD_ROLE_REQUEST_COUNT", noOfRoleCreateRequests);
			notificationObject.put("NOTIFICATION_TYPE",12);
			AMPNotificationUtils.notifyUser(userList, notificationObject);
			break;
		// Here the excluded recipient is the REQUESTER of the approval row, and the counts also
		// exclude that requester's user id.
		case "Ptrx_RoleApprovalMech":
			Long loginUserId_app = AuthUtil.getUserCredential().getUserId();
			String modified_by_app = (String)updateRow.get("REQUESTER");
			Long user_id_app = PersistenceHandler.getUserId(modified_by_app);
			Long loginid_app = UserManagementUtil.getInstance().getLoginID(user_id_app);
			Map<Long,String[]> admin_users_ = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("RoleCustomization").roleName);
			ArrayList<Long> userList_= new ArrayList();
			userList_.addAll(admin_users_.keySet());
			Collection<Long> login_ids_= PMPUserUtil.getLoginIdforUserId(userList_).values();
			userList_.clear();
			userList_.addAll(login_ids_);
			userList_.remove(loginid_app);
			Long noOfRoleRequests_app = RoleUtil.getRoleModificationRequestCountExcludeUser(user_id_app);
			Long noOfRoleCreateRequests_app = RoleUtil.getRoleCreationRequestCountExcludeUser(user_id_app); 
			notificationObject.put("EDIT_ROLE_REQUEST_COUNT",noOfRoleRequests_app);
			notificationObject.put("ADD_ROLE_REQUEST_COUNT", noOfRoleCreateRequests_app);
			notificationObject.put("NOTIFICATION_TYPE",12);
			AMPNotificationUtils.notifyUser(userList_, notificationObject);
			break;
		// An updated release row is handled exactly like a deleted one, using the row's new values
		// to pick the branch.
		case "Ptrx_RequestRelease":
			deleteUserNotification(updateRow);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles a removed row, or an updated release row passed on from updateUserNotification.
	 * Tables without a case send nothing.
	 */
	private void deleteUserNotification(Row deletedRow) throws Exception{
		String tableName = deletedRow.getTableName();
		JSONObject notificationObject = new JSONObject();
		switch (tableName) {
		case "Ptrx_RequestRelease":
			Long requestingUserId = (Long)deletedRow.get("USER_ID");
			Long passwordId = (Long)deletedRow.get("PASSWDID");
			Long accountId = ResourceUtils.getAccountId(passwordId);
			Long status = 0L;
			try{
				status = (Long)deletedRow.get("STATUS");
			}catch(Exception e){
				int status_int = (int)deletedRow.get("STATUS");
				status = new Long(status_int);
			}
			String key = requestingUserId + "_" + passwordId;
			List<Long> userIdList = new ArrayList<Long>();
			userIdList.add(requestingUserId);
			// The returned list is a new ArrayList, so adding the current user below does not
			// change any shared state.
			List<Long> adminUserIds = getAdminUserAccountIds(passwordId);
			JSONObject requestModel = new JSONObject();
			requestModel.put("ACCOUNT_ID", accountId);
			// Status 1: the current user is added to the admin recipients, and all of them get
			// type 2 for this key so the pending entry can be removed. Then the account tile is
			// refreshed for everyone.
			if(status.equals(1L)) {
				Long loginUserId = AuthUtil.getUserCredential().getUserId();
				adminUserIds.add(loginUserId);
				notificationObject.put("KEY",key); 
				notificationObject.put("NOTIFICATION_TYPE",2);
				AMPNotificationUtils.notifyUser(adminUserIds,notificationObject);
				AMPNotificationUtils.requestForCurrentModel(requestModel);
			}else if(status.equals(2L)) {
				// Status 2: admins get the type 5 update only when isPasswordInUse finds no
				// matching release row left. The tile refresh is sent either way.
				if(!isPasswordInUse(passwordId)){
					updateRequestStatus(deletedRow,5);
				}
				AMPNotificationUtils.requestForCurrentModel(requestModel);
			}else{
				if(!isPasswordInUse(passwordId)){
					updateRequestStatus(deletedRow,5);
				}
				AMPNotificationUtils.requestForCurrentModel(requestModel);
			}
			break;
		// Removing a mapping republishes the account's tile, which is now rebuilt without the
		// mapping.
		case "AMP_REMOTE_APPLICATIONS_MAPPING":
			updateConnectionModel(deletedRow,false);
			break;
		// Same recipient and count rules as the Ptrx_Role update path, using MODIFIEDBY from the
		// deleted row.
		case "Ptrx_Role":
			Long loginUserId = AuthUtil.getUserCredential().getUserId();
			String modified_by = (String)deletedRow.get("MODIFIEDBY");
			Long user_id = PersistenceHandler.getUserId(modified_by);
			Long loginid = UserManagementUtil.getInstance().getLoginID(user_id);
			Map<Long,String[]> admin_users = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("RoleCustomization").roleName);
			ArrayList<Long> userList = new ArrayList();
			userList.addAll(admin_users.keySet());
			Collection<Long> login_ids = PMPUserUtil.getLoginIdforUserId(userList).values();
			userList.clear();
			userList.addAll(login_ids);
			userList.remove(loginid);
			Long noOfRoleRequests = RoleUtil.getRoleModificationRequestCountExcludeUser(loginUserId);
			Long noOfRoleCreateRequests = RoleUtil.getRoleCreationRequestCountExcludeUser(loginUserId); 
			notificationObject.put("EDIT_ROLE_REQUEST_COUNT",noOfRoleRequests);
			notificationObject.put("ADD_ROLE_REQUEST_COUNT", noOfRoleCreateRequests);
			notificationObject.put("NOTIFICATION_TYPE",12);
			AMPNotificationUtils.notifyUser(userList, notificationObject);
			break;
		// Recipients exclude the REQUESTER's login, but unlike the update path, the counts exclude
		// the current credential's user.
		case "Ptrx_RoleApprovalMech":
			Long loginUserId_app = AuthUtil.getUserCredential().getUserId();
			String modified_by_app = (String)deletedRow.get("REQUESTER");
			Long user_id_app = PersistenceHandler.getUserId(modified_by_app);
			Long loginid_app = UserManagementUtil.getInstance().getLoginID(user_id_app);
			Map<Long,String[]> admin_users_ = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("RoleCustomization").roleName);
			ArrayList<Long> userList_= new ArrayList();
			userList_.addAll(admin_users_.keySet());
			Collection<Long> login_ids_ = PMPUserUtil.getLoginIdforUserId(userList_).values();
			userList_.clear();
			userList_.addAll(login_ids_);
			userList_.remove(loginid_app);
			Long noOfRoleRequests_app = RoleUtil.getRoleModificationRequestCountExcludeUser(loginUserId_app);
			Long noOfRoleCreateRequests_app = RoleUtil.getRoleCreationRequestCountExcludeUser(loginUserId_app);
			notificationObject.put("EDIT_ROLE_REQUEST_COUNT",noOfRoleRequests_app);
			notificationObject.put("ADD_ROLE_REQUEST_COUNT",noOfRoleCreateRequests_app);
			notificationObject.put("NOTIFICATION_TYPE",12);
			AMPNotificationUtils.notifyUser(userList_, notificationObject);
			break;
		}
	
	}
	
	/**
	 * Builds the initial notification state for one user from three sources: the live
	 * recorded-session count, the pending release requests this user can approve, and the role
	 * request counts. Any exception is logged, and the partly filled model is returned instead of
	 * an error.
	 */
	public static JSONObject getNotificationModel(Long loginUserId){
		JSONObject notificationModel = new JSONObject();
		try{
			SelectQuery select = new SelectQueryImpl(new Table("Ptrx_RecordedSessionInfo"));
			select.addSelectColumn(new Column("Ptrx_RecordedSessionInfo","AUDITID"));
			// Only sessions with ISALIVE true are selected, and only their count is returned.
			select.setCriteria(new Criteria(new Column("Ptrx_RecordedSessionInfo","ISALIVE"),true,0));
			DataObject recSessionDO = PersistenceHandler.persistence.get(select);
			if(recSessionDO != null && recSessionDO.containsTable("Ptrx_RecordedSessionInfo")){
				Long activeSessionCount = (long) recSessionDO.size("Ptrx_RecordedSessionInfo");
				notificationModel.put("RECORDED_SESSION_INFO",activeSessionCount);
				log.info("In NotificationListener Added PTRX_RECORDEDSESSIONINFO table rows");
			}
			// The release request query is limited to requests with STATUS 1 on resources whose
			// access control lists this user among its admins.
			select = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
			select.addSelectColumn(new Column("Ptrx_RequestRelease","*"));
			select.addSelectColumn(new Column("Ptrx_Account","*"));
			select.addSelectColumn(new Column("Ptrx_Resource","*"));
			select.addSelectColumn(new Column("Ptrx_ResourceAccessControl","*"));
			select.addSelectColumn(new Column("Ptrx_AccessControlAdmin","*"));
			Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease","STATUS"),1,0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin","USER_ID"),loginUserId,0));
			select.setCriteria(criteria);
			// The join chain runs from request to account, to resource and to access control, then
			// to the admin entries. The criterion on Ptrx_AccessControlAdmin only works because of
			// these joins.
			select.addJoin(new Join("Ptrx_RequestRelease","Ptrx_Account",new String[]{"PASSWDID"},new String[]{"PASSWDID"},2));
			select.addJoin(new Join("Ptrx_Account","Ptrx_Resource",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},2));
			select.addJoin(new Join("Ptrx_Account","Ptrx_ResourceAccessControl",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},2));
			select.addJoin(new Join("Ptrx_ResourceAccessControl","Ptrx_AccessControlAdmin",new String[]{"ACCESSCONTROL_ID"},new String[]{"ACCESSCONTROL_ID"},2));
			// Sorted on request TIMESTAMP with the ascending flag set to false, and the key list
			// keeps that order.
			select.addSortColumn(new SortColumn(new Column("Ptrx_RequestRelease","TIMESTAMP"),false));
			DataObject requestReleseDO = PersistenceHandler.persistence.get(select);
			if(requestReleseDO != null && requestReleseDO.containsTable("Ptrx_RequestRelease")){
				Iterator<Row> it = requestReleseDO.getRows("Ptrx_RequestRelease");
				JSONArray reqReleaseRows = new JSONArray();
				JSONObject passwordRequestKeyValue = new JSONObject();
				while(it.hasNext()){
					Row requestReleaseRow = it.next();
					// The account row and the resource row are found through the request row's
					// joined rows in the same DataObject. A request without them would fail on the
					// get calls below and abort the rest of the model.
					Row accountRow = requestReleseDO.getRow("Ptrx_Account", requestReleaseRow);
					Row resourceRow = requestReleseDO.getRow("Ptrx_Resource",accountRow);
					Long requestingUserId = (Long)requestReleaseRow.get("USER_ID");
					Timestamp timeStamp = (Timestamp)requestReleaseRow.get("TIMESTAMP");
					SimpleDateFormat date = new SimpleDateFormat("MMM d, hh:mm aaa");
					String notificationTime = date.format(timeStamp);
					String userName = getUserNameFromUserId(requestingUserId);
					Long status = 0L;
					try{
						status = (Long)requestReleaseRow.get("STATUS");
					}catch(Exception e){
						int status_int = (int)requestReleaseRow.get("STATUS");
						status = new Long(status_int);
					}
					String connectionName = (String)resourceRow.get("RESOURCENAME");
					String reason = (String)requestReleaseRow.get("REASON");
					Long passwordId = (Long)requestReleaseRow.get("PASSWDID");
					Long accountId = (Long)accountRow.get("ACCOUNTID");
					Long resourceId = ResourceUtils.getResourceId(passwordId);
					// Same key format as pushNotificationToUser, so live updates and this snapshot
					// address the same entries.
					String key = requestingUserId + "_" +passwordId;
					boolean isPasswordInUse = isPasswordInUse(passwordId);
					JSONObject requestReleseObject = new JSONObject();
					requestReleseObject.put("REQUESTING_USER_ID", requestingUserId);
					requestReleseObject.put("LOGIN_USER_ID", loginUserId);
					requestReleseObject.put("USER_NAME", userName);
					requestReleseObject.put("STATUS", status);
					requestReleseObject.put("ACCOUNT_ID",accountId);
					requestReleseObject.put("RESOURCE_ID", resourceId);
					requestReleseObject.put("PASSWORD_ID", passwordId);
					requestReleseObject.put("CONNECTION_NAME",connectionName);
					requestReleseObject.put("TIME_STAMP",notificationTime);
					requestReleseObject.put("REASON",reason);
					// Entries are keyed by request key, so two requests for the same user and
					// password keep only the later row's details. The key list still gets both
					// entries.
					passwordRequestKeyValue.put(key,requestReleseObject);
					JSONObject passwordRequestKeyObject = new JSONObject();
					passwordRequestKeyObject.put("KEY", key);
					passwordRequestKeyObject.put("is_password_in_use",isPasswordInUse);
					reqReleaseRows.put(passwordRequestKeyObject);
				}
				// Both request entries are added only when the query returned the table. Otherwise
				// the model has no request keys at all, not empty ones.
				notificationModel.put("PASSWORD_REQUEST_MODEL",passwordRequestKeyValue);
				notificationModel.put("PASSWORD_REQUEST_KEY_LIST",reqReleaseRows);
				log.info("In NotificationListener Added PTRX_REQUESTRELEASE table rows");
			}
			Long noOfRoleRequests = 0L;
			Long noOfRoleCreateRequests = 0L;
			String roleName = PMPUserUtil.getUserRole(loginUserId);
			// Role request counts are computed only for users whose role passes isAdminRole. Other
			// users get 0 for both.
			if(RoleUtil.isAdminRole(roleName)){
				noOfRoleRequests = RoleUtil.getRoleModificationRequestCountExcludeUser(loginUserId);
				noOfRoleCreateRequests = RoleUtil.getRoleCreationRequestCountExcludeUser(loginUserId);
			}
			notificationModel.put("EDIT_ROLE_REQUEST_COUNT", noOfRoleRequests);
			notificationModel.put("ADD_ROLE_REQUEST_COUNT",noOfRoleCreateRequests);
		}catch(Exception e){
			log.log(Level.SEVERE, e.getMessage(),e);
		}
		return notificationModel;
	}

	/**
	 * Reads the mapped account id and pushes a freshly built connection tile model for that
	 * account.
	 */
	private static void updateConnectionModel(Row row,boolean isAdded) throws Exception {
		Long accountId = 0L;
		// ACCOUNT_ID may be a Long or a String. A String that is not a number makes the fallback
		// throw NumberFormatException to the caller.
		try{
			accountId = (Long) row.get("ACCOUNT_ID");
		}catch(Exception e){
			String accountId_string = (String)row.get("ACCOUNT_ID");
			accountId = new Long(accountId_string);
		}
		JSONObject updateModelObject = ConnectionUtils.getConnectionTileModelForAccount(accountId);
		AMPNotificationUtils.updateConnectionModel(updateModelObject);
	}
	

	/**
	 * Finds the other release requests for the same password, using PASSWDID plus a USER_ID
	 * condition on the requester. Their keys go to the password's admins as type 4 when operation
	 * is 4, and as type 5 for any other value.
	 */
	private void updateRequestStatus(Row row,int operation)throws Exception{
		Long passwordId = (Long)row.get("PASSWDID");
		Long requestingUserId = (Long)row.get("USER_ID");
		SelectQuery select = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
		select.addSelectColumn(new Column("Ptrx_RequestRelease","*"));
		Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwordId,0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),requestingUserId,1));
		select.setCriteria(criteria);
		DataObject updateObject = PersistenceHandler.persistence.get(select);
		// When the query returns no rows, no notification is sent, not even an empty key list.
		if(updateObject != null && updateObject.containsTable("Ptrx_RequestRelease")){
			JSONArray updateIds = new JSONArray();
			Iterator<Row> iterator = updateObject.getRows("Ptrx_RequestRelease");
			while(iterator.hasNext()){
				Row newRow = iterator.next();
				Long requestedUserId = (Long) newRow.get("USER_ID");
				// Keys use the same user_password format, for example "9_42" for user 9 on
				// password 42.
				updateIds.put(requestedUserId + "_" + passwordId);
			}
			List<Long> adminUserIds = getAdminUserAccountIds(passwordId);
			JSONObject notificationObject = new JSONObject();
			notificationObject.put("UPDATE_KEYS", updateIds);
			if(4 == operation){
				notificationObject.put("NOTIFICATION_TYPE",4);
				AMPNotificationUtils.notifyUser(adminUserIds,notificationObject);
			}else{
				notificationObject.put("NOTIFICATION_TYPE",5);
				AMPNotificationUtils.notifyUser(adminUserIds,notificationObject);
			}

			
		}	
	}
	
	/**
	 * Returns the AaaAccount ACCOUNT_IDs of every access-control admin on the resource that holds
	 * this password. The list is empty when the password, its access control or its admins are
	 * missing.
	 */
	private static List<Long> getAdminUserAccountIds(Long passwordId) throws Exception{
		List<Long> adminUserIds = new ArrayList<Long>();
		SelectQuery select = new SelectQueryImpl(new Table("Ptrx_Account"));
		select.addSelectColumn(new Column("Ptrx_Account","*"));
		select.addSelectColumn(new Column("Ptrx_ResourceAccessControl","*"));
		select.addSelectColumn(new Column("Ptrx_AccessControlAdmin","*"));
		select.addSelectColumn(new Column("AaaLogin","*"));
		select.addSelectColumn(new Column("AaaAccount","*"));
		// The joins go from account to resource access control, to admin entries, to login and
		// then to account, so that admin USER_IDs resolve to AaaAccount ids.
		select.addJoin(new Join("Ptrx_Account","Ptrx_ResourceAccessControl",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},2));
		select.addJoin(new Join("Ptrx_ResourceAccessControl","Ptrx_AccessControlAdmin",new String[]{"ACCESSCONTROL_ID"},new String[]{"ACCESSCONTROL_ID"},2));
		select.addJoin(new Join("Ptrx_AccessControlAdmin","AaaLogin",new String[]{"USER_ID"},new String[]{"USER_ID"},2));
		select.addJoin(new Join("AaaLogin","AaaAccount",new String[]{"LOGIN_ID"},new String[]{"LOGIN_ID"},2));
		select.setCriteria(new Criteria(new Column("Ptrx_Account","PASSWDID"),passwordId,0));
		DataObject approvalAdminDO = PersistenceHandler.persistence.get(select);
		if(approvalAdminDO != null && approvalAdminDO.containsTable("Ptrx_Account")){
			// Only the first account row and its access-control row are used. Admins reachable
			// only through other matched rows are not collected.
			Row accountRow = approvalAdminDO.getFirstRow("Ptrx_Account");
			Row resourceAccesscontrolRow = approvalAdminDO.getRow("Ptrx_ResourceAccessControl",accountRow);
			Iterator<Row> approverItr = approvalAdminDO.getRows("Ptrx_AccessControlAdmin", resourceAccesscontrolRow);
			while(approverItr.hasNext()){
				Row approvalAdminRow = approverItr.next();
				Row aaaLoginRow = approvalAdminDO.getRow("AaaLogin", approvalAdminRow);
				Row aaaAccountRow = approvalAdminDO.getRow("AaaAccount", aaaLoginRow);
				adminUserIds.add((Long)aaaAccountRow.get("ACCOUNT_ID"));
			}
		}
		return adminUserIds;
	}
	
	/**
	 * Returns the NAME of the first AaaLogin row for the user, or null when no login row exists.
	 */
	private static String getUserNameFromUserId(Long userId) throws Exception{
		SelectQuery select = new SelectQueryImpl(new Table("AaaLogin"));
	    select.addSelectColumn(new Column("AaaLogin","*"));
	    select.setCriteria(new Criteria(new Column("AaaLogin","USER_ID"),userId,0));
	    DataObject dobj = PersistenceHandler.persistence.get(select);
	    String userName = null;
	    if(dobj != null && dobj.containsTable("AaaLogin")){
	    	userName = (String)dobj.getFirstValue("AaaLogin","NAME");
		}
	    return userName;
	}
	/**
	 * Sends one type 14 endpoint notification describing the domain accounts chosen for a release
	 * request. Any failure is logged and swallowed, so onMessage never sees it.
	 */
	private static void updateRequestDomainDetails(DataObject dataObject) {
		JSONObject notificationObject = new JSONObject();
		try{
			// The request id and DOMAINOPTION are taken from the first domain-detail row only. The
			// other rows add only their target ids.
			Row domainDetailRow = dataObject.getFirstRow("Ptrx_RequestDomainDetails");
			Long passwordReqId = domainDetailRow.getLong("REQUESTID");
			Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "REQUESTID"), passwordReqId,
			0);
			DataObject passwordRequestDO = PersistenceHandler.persistence.get("Ptrx_RequestRelease",criteria);
			String keyStr="";
			// If the request row no longer exists, KEY is sent as an empty string.
			if(passwordRequestDO.containsTable("Ptrx_RequestRelease")){
				Row requestRow = passwordRequestDO.getRow("Ptrx_RequestRelease");
				keyStr=requestRow.getLong("USER_ID")+"_"+requestRow.getLong("PASSWDID");
			}
			String selectedIds = "";
			Iterator<Row> domainRows = dataObject.getRows("Ptrx_RequestDomainDetails");
			// The target ids are joined with a trailing comma, so targets 10 and 12 give "10,12,".
			// With no rows the result is empty.
			while(domainRows.hasNext()){
				selectedIds+=domainRows.next().get("TARGETRESOURCEID")+",";
			}
			notificationObject.put("KEY",keyStr);
			notificationObject.put("DOMAINACCOPTION", domainDetailRow.get("DOMAINOPTION"));
			notificationObject.put("DOMAINACCRESIDS",selectedIds);
			notificationObject.put("NOTIFICATION_TYPE",14);
			AMPNotificationUtils.notifyEndpoint(notificationObject);
		}catch(Exception exception){
			log.log(Level.SEVERE,exception.getMessage(),exception);
		}
	}
}
