/*
 * Builds the JSON model behind a list of recorded remote sessions, works out which actions the
 * current user may take on each one, and deletes a recording or chat transcript. getAllSessions
 * and refreshSessionModel pack their arguments into one parameter object for getSessionModel, so
 * paging back through older rows and polling for newer ones share a single query path.
 * getSessionModel joins recorded-session, audit and resource rows, filters them, and calls the
 * join, terminate and playback checks for each row. deleteRecordedSession calls isDeleteAllowed,
 * which finds the resource through getResourceIdFromAuditId, before it deletes and audits. Every
 * check reads the current user from AuthUtil's credential.
 */
package com.calvodex.amp;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.ChatUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionUtil {

	private static Logger logger = Logger.getLogger(SessionUtil.class.getName());

	/**
	 * Loads one page of at most 100 sessions whose audit ids are below startAuditId. The caller
	 * passes back the RECENT_AUDIT_ID from the previous page to get the next, older page.
	 * IS_REFRESH false is what makes getSessionModel apply the row range.
	 */
	public static JSONObject getAllSessions(Long startAuditId, int sessionType, int connectionType, String searchOption,
			String searchText) {
		JSONObject paramModel = new JSONObject();
		paramModel.put("START_AUIDT_ID", startAuditId);
		paramModel.put("SESSION_TYPE", sessionType);
		paramModel.put("CONNECTION_TYPE", connectionType);
		paramModel.put("SEARCH_OPTION", searchOption);
		paramModel.put("SEARCH_TEXT", searchText);
		paramModel.put("IS_REFRESH", false);
		return getSessionModel(paramModel);
	}

	/**
	 * Fetches every session newer than maxAuditId, with no row limit, for polling. maxAuditId
	 * should be the MAX_AUDIT_ID returned by an earlier call.
	 */
	public static JSONObject refreshSessionModel(Long maxAuditId, int sessionType, int connectionType,
			String searchOption, String searchText) {
		JSONObject paramModel = new JSONObject();
		paramModel.put("IS_REFRESH", true);
		paramModel.put("MAX_AUDIT_ID", maxAuditId);
		paramModel.put("SESSION_TYPE", sessionType);
		paramModel.put("CONNECTION_TYPE", connectionType);
		paramModel.put("SEARCH_OPTION", searchOption);
		paramModel.put("SEARCH_TEXT", searchText);
		return getSessionModel(paramModel);
	}

	/**
	 * Returns SESSION_MODEL, an array of session details newest first, and RECENT_AUDIT_ID, the
	 * audit id of the last row read or else startAuditId or -1. It also returns MAX_AUDIT_ID, the
	 * first and highest audit id read, which is present only when rows came back. Any exception is
	 * printed and the model built so far is still returned.
	 */
	public static JSONObject getSessionModel(JSONObject paramModel) {

		boolean isRefresh = paramModel.getBoolean("IS_REFRESH");

		Long startAuditId = null;
		Long maxAuditId = null;
		Long currentMaxAuditId = null;
		if (isRefresh) {
			maxAuditId = paramModel.getLong("MAX_AUDIT_ID");
			if (maxAuditId == -1L) { // a max audit id of -1 means there is nothing to refresh from
				// Falling back to a non-refresh load also turns on the 100-row range below, so a
				// first poll behaves like an initial load.
				isRefresh = false;
			}
		} else if (paramModel.has("START_AUIDT_ID")) {
			startAuditId = paramModel.getLong("START_AUIDT_ID");
		}
		int sessionType = paramModel.getInt("SESSION_TYPE");
		int connectionType = paramModel.getInt("CONNECTION_TYPE");
		String searchOption = null;
		String searchText = null;
		// Search applies only when both keys are present. An empty search text is ignored further
		// down.
		if (paramModel.has("SEARCH_OPTION") && paramModel.has("SEARCH_TEXT")) {
			searchOption = paramModel.getString("SEARCH_OPTION");
			searchText = paramModel.getString("SEARCH_TEXT");
		}
		int limit = 100;
		JSONObject sessionModel = new JSONObject();
		JSONArray sessionModelArray = new JSONArray();

		// When no rows are read, the caller gets back the start id it sent, or -1, so the paging
		// cursor never jumps past rows it has not seen.
		Long recentAuditId = startAuditId != null ? startAuditId : -1;

		// SESSION_TYPE 0 selects completed sessions (ISALIVE false). Any other value selects live
		// ones.
		boolean isCompletedSession = (sessionType == 0);

		try {
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Ptrx_RecordedSessionInfo"));
			// Descending AUDITID order makes the first row read the newest, and currentMaxAuditId
			// depends on that. With the range below, a page holds the 100 newest rows under
			// startAuditId.
			selectQuery.addSortColumn(new SortColumn(new Column("Ptrx_RecordedSessionInfo", "AUDITID"), false));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_RecordedSessionInfo", "AUDITID",
					"PTRX_RECORDEDSESSIONINFO.AUDITID"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_RecordedSessionInfo", "ISALIVE"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_RecordedSessionInfo", "ISSPARKSSH"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_RecordedSessionInfo", "NUMERICID"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_RecordedSessionInfo", "SESSIONID"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_RecordedSessionInfo", "TYPE"));

			selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "ACCOUNTID"));
			selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "RESOURCEID"));
			selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "AUDITID"));
			selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "IPADDRESS"));
			selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "LASTACCESSEDTIME"));
			selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "RESOURCENAME"));
			selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "LUSER"));
			selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "OPERATEDBY"));
			selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "CLIENTTYPE"));

			selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID", "RES_ID"));
			// Inner joins leave out sessions that have no matching audit row or resource row.
			selectQuery.addJoin(new Join("Ptrx_RecordedSessionInfo", "Ptrx_UserAudit", new String[] { "AUDITID" },
					new String[] { "AUDITID" }, Join.INNER_JOIN));
			selectQuery.addJoin(new Join("Ptrx_UserAudit", "Ptrx_Resource", new String[] { "RESOURCEID" },
					new String[] { "RESOURCEID" }, Join.INNER_JOIN));

			// A refresh reads all newer rows without a limit, so a poll never skips sessions
			// between the old maximum and the newest.
			if (!isRefresh) {
				selectQuery.setRange(new Range(1, limit));
			}

			Criteria criteria = new Criteria(new Column("Ptrx_RecordedSessionInfo", "ISALIVE"),
					(isCompletedSession) ? false : true, QueryConstants.EQUAL);

			// Example: a refresh with MAX_AUDIT_ID 500 selects AUDITID > 500, and paging with
			// START_AUIDT_ID 500 selects AUDITID < 500, so the two directions never both return
			// the boundary row.
			if (isRefresh) {
				criteria = criteria.and(new Criteria(new Column("Ptrx_RecordedSessionInfo", "AUDITID"), maxAuditId,
						QueryConstants.GREATER_THAN));
			} else if (startAuditId != null) {
				criteria = criteria.and(new Criteria(new Column("Ptrx_RecordedSessionInfo", "AUDITID"), startAuditId,
						QueryConstants.LESS_THAN));
			}

			// 0 means all types. Values 1 to 5 map through getConnectionType to lower-case names;
			// for example, 2 gives "ssh".
			if (connectionType != 0) {
				String connectionTypeString = getConnectionType(connectionType);
				criteria = criteria.and(new Criteria(new Column("Ptrx_RecordedSessionInfo", "TYPE"),
						connectionTypeString, QueryConstants.EQUAL));
			}

			if (searchOption != null && searchText != null && !searchText.isEmpty()) {
				// Option 0 matches the resource name and option 1 the operated-by user, both with
				// CONTAINS; other values add no filter. A non-numeric option throws
				// NumberFormatException, which the outer catch absorbs, so an empty model is
				// returned.
				switch (Integer.parseInt(searchOption)) {
					case 0:
						Criteria searchCriteria = new Criteria(new Column("Ptrx_UserAudit", "RESOURCENAME"), searchText,
								QueryConstants.CONTAINS);
						criteria = criteria.and(searchCriteria);
						break;
					case 1:
						searchCriteria = new Criteria(new Column("Ptrx_UserAudit", "OPERATEDBY"), searchText,
								QueryConstants.CONTAINS);
						criteria = criteria.and(searchCriteria);
						break;
					default:
						break;
				}
			}

			// Show only permitted connections for this user
			Long loginUserId = AuthUtil.getUserCredential().getUserId();
			String roleName = PMPUserUtil.getUserRole(loginUserId);
			// Admin roles see every connection type. Other users get an IN filter on the type
			// names AMPUtils returns for them.
			if (!RoleUtil.isAdminRole(roleName)) {
				ArrayList<String> userConnType = AMPUtils.getUserBasedConnectionTypesNames(loginUserId, true);
				String[] userConnTypeStr = userConnType.toArray(new String[0]);
				Criteria userConnTypeCrit = new Criteria(new Column("Ptrx_RecordedSessionInfo", "TYPE"),
						(Object) userConnTypeStr, QueryConstants.IN);
				criteria = criteria.and(userConnTypeCrit);
			}

			selectQuery.setCriteria(criteria);

			logger.finest("Going to execute query - " + RelationalAPI.getInstance().getSelectSQL(selectQuery));

			DataObject dobj = PersistenceHandler.persistence.get(selectQuery);
			logger.finest("isRefresh - " + isRefresh);
			logger.finest(dobj.size("Ptrx_RecordedSessionInfo")
					+ " rows of table PTRX_RECOREDEDSESSIONINFO fetched");
			if (dobj != null && dobj.containsTable("Ptrx_RecordedSessionInfo")) {
				Iterator<Row> rowIteartor = dobj.getRows("Ptrx_RecordedSessionInfo");
				while (rowIteartor.hasNext()) {
					Row recordedSessionRow = rowIteartor.next();
					Row userAuditRow = dobj.getRow("Ptrx_UserAudit", recordedSessionRow);

					// Only the first row sets this value. Because of the descending sort, it is
					// the highest audit id, which the caller sends back as MAX_AUDIT_ID on its
					// next refresh.
					if (currentMaxAuditId == null) {
						currentMaxAuditId = (Long) recordedSessionRow.get("AUDITID");
					}
					// -----------------------BASIC------------------------------
					String connectionName = (String) userAuditRow.get("RESOURCENAME");
					Long connectionId = (Long) userAuditRow.get("RESOURCEID");
					boolean isActive = (Boolean) recordedSessionRow.get("ISALIVE");
					Long auditId = (Long) recordedSessionRow.get("AUDITID");
					String sessionId = (String) recordedSessionRow.get("SESSIONID");
					Long numericId = (Long) recordedSessionRow.get("NUMERICID");
					Long accountId = (Long) userAuditRow.get("ACCOUNTID");
					String loginUser = (String) userAuditRow.get("LUSER");
					String operatedByUser = (String) userAuditRow.get("OPERATEDBY");
					String ipAddress = (String) userAuditRow.get("IPADDRESS");
					String connectionTypeString = (String) recordedSessionRow.get("TYPE");
					boolean isSparkSSH = (Boolean) recordedSessionRow.get("ISSPARKSSH");
					String type = recordedSessionRow.getString("TYPE");
					Long resourceId = connectionId;

					JSONObject sessionDetails = new JSONObject();
					// The cursor is set before the resource-table check below, so even a row that
					// is skipped moves it.
					recentAuditId = auditId;
					//-----------------------TIME_STAMP-----------------------------
					Timestamp timeStamp = (Timestamp) userAuditRow.get("LASTACCESSEDTIME");
					// Uses 12-hour time with an AM/PM marker, formatted in the JVM's default
					// locale and time zone.
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
					String date = dateFormat.format(timeStamp);

					boolean isOwner = false;
					// When the resource table is absent, the row is left out of the array
					// entirely. A resource id of 0 leaves isOwner false and skips the owner
					// lookup.
					if (!dobj.containsTable("Ptrx_Resource")) {
						continue;
					} else if (resourceId != 0) {
						isOwner = PMPUtils.getResourceOwnerId(resourceId).equals(loginUserId);
					}
					
					//------------PUT BASIC SESSION DETAILS-----------------------
					sessionDetails.put("TIME_STAMP", date);
					sessionDetails.put("AUDIT_ID", auditId);
					sessionDetails.put("SESSION_ID", sessionId);
					sessionDetails.put("NUMERIC_ID", numericId);
					sessionDetails.put("CONNECTION_NAME", connectionName);
					// The encoded name is kept beside the raw name so the client can place it
					// inside JavaScript with IAMEncoder's escaping already applied.
					sessionDetails.put("ENCODED_CONNECTION_NAME", IAMEncoder.encodeJavaScript(connectionName));
					sessionDetails.put("OPERATED_BY", operatedByUser);
					sessionDetails.put("IPADDRESS", ipAddress);
					sessionDetails.put("IS_COMPLETE", !isActive);
					sessionDetails.put("CONNECTION_TYPE", connectionTypeString);
					sessionDetails.put("IS_SPARK_SSH", isSparkSSH);

					JSONArray sessionAction = new JSONArray();
					
					Long[] accIds = { new Long(accountId) };

					boolean isConnectionAccessible = true;

					// Owners always have access, and a connection that is private for this user
					// denies it. Otherwise access follows whether AuthorizationUtil returns a
					// non-null result for the account. This value is written out only for
					// completed sessions, as is_accessable.
					if (isOwner) {
						isConnectionAccessible = true;
					} else if (!AMPUtils.isPrivateConnectionForUser(resourceId, loginUserId)) {
						isConnectionAccessible = AuthorizationUtil.isAccessControlAuthorized(loginUserId, accIds)!=null;
					} else {
						isConnectionAccessible = false;
					}

					if (isActive) {
						// The upper-case and lower-case keys carry the same flag, so clients can
						// read either form.
						sessionDetails.put("IS_ACTIVE", true);
						sessionDetails.put("is_active", true);
						JSONObject action = new JSONObject();
						String loginUserName = AuthUtil.getUserCredential().getLoginName();
						// loginUser is the audit LUSER, so this marks sessions started under the
						// current login name.
						if (loginUser.equals(loginUserName)) {
							sessionDetails.put("IS_OWNER_SESSION", true);
						} else {
							sessionDetails.put("IS_OWNER_SESSION", false);
						}

						// SFTP rows get only the flags and no entries in ACTIONS.
						if ("SFTP".equals(type)) {
							sessionDetails.put("IS_JOIN_ALLOWED", false);
							sessionDetails.put("IS_COLLABORATE_ALLOWED", false);
							sessionDetails.put("IS_TERMINATE_ALLOWED", true); // SFTP sessions can't be joined, only
																					// terminated
						} else if (isJoinAllowedForUser(loginUser, accountId, resourceId)) {
							sessionDetails.put("IS_JOIN_ALLOWED", true);
							// Collaboration is off for SSH sessions that are not Spark SSH and for
							// SQL sessions. It is on for every other session the user may join.
							if ((isSparkSSH == false && "SSH".equals(connectionTypeString))
									|| "SQL".equals(connectionTypeString)) {

								sessionDetails.put("IS_COLLABORATE_ALLOWED", false);
							} else {
								sessionDetails.put("IS_COLLABORATE_ALLOWED", true);
							}
							if (isTerminateAllowedForUser(accountId, resourceId)) {
								sessionDetails.put("IS_TERMINATE_ALLOWED", true);
							} else {
								sessionDetails.put("IS_TERMINATE_ALLOWED", false);
							}

							// Action types used here are 0 join, 1 terminate, 2 playback and 3 for
							// a disabled join or terminate entry. ACTION_CLASS tells the client
							// how to style each one.
							action.put("ACTION_TYPE", 0); // join
							action.put("ACTION_DISPLAY_NAME", "amp.connection.join");
							action.put("ACTION_CLASS", "cursor_hand");
							sessionAction.put(action);
							action = new JSONObject();
							action.put("ACTION_TYPE", 1); // terminate
							action.put("ACTION_DISPLAY_NAME", "amp.connection.terminate");
							action.put("ACTION_CLASS", "cursor_hand");
							sessionAction.put(action);
						} else {
							sessionDetails.put("IS_JOIN_ALLOWED", false);
							sessionDetails.put("IS_COLLABORATE_ALLOWED", false);
							// Terminate is checked independently of join, so IS_TERMINATE_ALLOWED
							// can be true even though both listed actions are disabled.
							if (isTerminateAllowedForUser(accountId, resourceId)) {
								sessionDetails.put("IS_TERMINATE_ALLOWED", true);
							} else {
								sessionDetails.put("IS_TERMINATE_ALLOWED", false);
							}

							// Both disabled entries share type 3 and differ only by display name
							// and class.
							action.put("ACTION_TYPE", 3); // join
							action.put("ACTION_DISPLAY_NAME", "amp.connection.join");
							action.put("ACTION_CLASS", "action_join_disabled");
							// join disabled action
							sessionAction.put(action);
							action = new JSONObject();

							action.put("ACTION_TYPE", 3); // terminate
							action.put("ACTION_DISPLAY_NAME", "amp.connection.terminate");
							action.put("ACTION_CLASS", "action_terminate_disabled");

							sessionAction.put(action);
						}
					} else {
						// ADD LOGIN USER WITH OPERATED BY
						String operated_by_tip = I18NUserUtil.getMsg("java.GeneralTransformer.Login_Name_") + loginUser;
						Integer clientType = (Integer) userAuditRow.get("CLIENTTYPE");
						if (clientType != null) {
							operated_by_tip += (", " + I18NUserUtil.getMsg("java.AuditTransformer.accessed_from")
									+ " "
									+ PMPAPIUtil.getClientType(clientType));
						}

						JSONObject action = new JSONObject();
						action.put("ACTION_TYPE", 2); // playback
						action.put("ACTION_DISPLAY_NAME", "amp.connection.playback");
						action.put("ACTION_CLASS", "cursor_hand");
						sessionAction.put(action);
						sessionDetails.put("IS_ACTIVE", false);
						sessionDetails.put("is_active", false);

						// SFTP recordings are never offered for playback.
						boolean isPlayBackAllowed = ("SFTP".equals(type)) ? false
								: isPlaybackAllowedForUser(loginUser, accountId, resourceId);
						sessionDetails.put("IS_PLAYBACK_ALLOWED", isPlayBackAllowed);
						sessionDetails.put("is_playback_allowed", isPlayBackAllowed);
						// The path is built from the upper-case connection type and the audit id.
						// Its existence on disk is reported so the client knows whether playback
						// has a file behind it.
						String constructedFileName = PMPUtils
								.constructFileNameWithDetails(connectionTypeString.toUpperCase(), auditId.toString(),
										true, false);
						File recordedFile = new File(constructedFileName);
						boolean isFileExists = recordedFile.exists();
						// split recordings store the first part with a "_0" suffix
						if (!isFileExists && PMPUtils.isSettingEnabled("ENABLE_SSH_SPLIT")) {
							// The suffix goes before the last dot, so a name of the form "x.ext"
							// becomes "x_0.ext".
							int index = constructedFileName.lastIndexOf(".");
							String[] nameSplit = { constructedFileName.substring(0, index),
									constructedFileName.substring(index) };
							constructedFileName = nameSplit[0] + "_0" + nameSplit[1];
							recordedFile = new File(constructedFileName);
							isFileExists = recordedFile.exists();
						}

						sessionDetails.put("is_accessable", isConnectionAccessible);
						sessionDetails.put("is_recorded_file_exists", isFileExists);
						sessionDetails.put("OPERATED_BY_TIP", operated_by_tip);
					}
					// ------------------PUT SESSION ACTIONS ---------------------------
					sessionDetails.put("ACTIONS", sessionAction);
					sessionModelArray.put(sessionDetails);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// MAX_AUDIT_ID is left out when no rows came back, so the caller keeps its previous
		// maximum.
		if (currentMaxAuditId != null) {
			sessionModel.put("MAX_AUDIT_ID", currentMaxAuditId);
		}
		sessionModel.put("RECENT_AUDIT_ID", recentAuditId);
		sessionModel.put("SESSION_MODEL", sessionModelArray);
		return sessionModel;
	}

	/**
	 * Maps the numeric filter 1 to 5 to the lower-case TYPE strings. Any other value returns null,
	 * which the caller then uses in an equality criterion.
	 */
	private static String getConnectionType(int connectionType) {
		String connectionTypeString = null;
		switch (connectionType) {
			case 1:
				connectionTypeString = "rdp";
				break;
			case 2:
				connectionTypeString = "ssh";
				break;
			case 3:
				connectionTypeString = "vnc";
				break;
			case 4:
				connectionTypeString = "sql";
				break;
			case 5:
				connectionTypeString = "https";
				break;
			default:
				break;
		}
		return connectionTypeString;
	}

	/**
	 * Denies a join, in this order, for the user's own session (same login name), a user without
	 * the RemoteSessionJoin feature role, a connection that is private for the user, or any
	 * access-control status other than -1 for the account. An account id of 0 skips the status
	 * lookup, so only the private check applies.
	 */
	public static boolean isJoinAllowedForUser(String loginUser, Long accountId, Long resourceId) throws Exception {
		boolean isJoinAllowed = true;

		String loginUserName = AuthUtil.getUserCredential().getLoginName();

		if (loginUser != null && loginUser.equals(loginUserName)) {
			return false;
		}

		Long userId = AuthUtil.getUserCredential().getUserId();

		if (!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("RemoteSessionJoin").roleName)) {
			return false;
		}

		Long accessControlStatus = null;
		if (accountId != 0) {
			accessControlStatus = ResourceUtils.getResourceAccessControlStatus(accountId, userId);
		}

		if ((AMPUtils.isPrivateConnectionForUser(resourceId, userId)
				|| (accessControlStatus != null && !accessControlStatus.equals(-1L)))) {
			isJoinAllowed = false;
		}

		return isJoinAllowed;
	}

	/**
	 * The resource owner always gets playback. Otherwise playback is refused only when AMPUtils
	 * reports the connection as private. A resource id of 0 skips the owner lookup.
	 */
	public static boolean isPlaybackAllowedForUser(String loginUser, Long accountId, Long resourceId) throws Exception {
		boolean isPlayBackAllowed = true;
		Long loginUserId = AuthUtil.getUserCredential().getUserId();
		ResourceUtils.getResourceAccessControlStatus(accountId, loginUserId);
		boolean isOwner = false;
		if (resourceId != 0) {
			isOwner = PMPUtils.getResourceOwnerId(resourceId).equals(loginUserId);
		}
		if (isOwner) {
			return true;
		}

		if (AMPUtils.isPrivateConnection(resourceId)) {
			isPlayBackAllowed = false;
		}
		return isPlayBackAllowed;
	}

	/**
	 * Requires the RemoteSessionTermination feature role and a connection that is not private for
	 * the user. Unlike join, it ignores who started the session and the account's access-control
	 * status.
	 */
	public static boolean isTerminateAllowedForUser(Long accountId, Long resourceId) throws Exception {
		boolean isTerminateAllowed = false;

		Long userId = AuthUtil.getUserCredential().getUserId();

		if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("RemoteSessionTermination").roleName)) {
			if (!AMPUtils.isPrivateConnectionForUser(resourceId, userId)) {
				isTerminateAllowed = true;
			}
		}

		return isTerminateAllowed;
	}
	
	/**
	 * Expects AUDIT_ID, IS_CHAT, IS_APPROVE, USER_ID, USER_NAME and IPADDRESS in params, and
	 * getString or getLong throws when one is missing. Permission is checked against the passed
	 * USER_ID before anything is read or deleted. The result holds MESSAGE and IS_SUCCESS.
	 */
	public static JSONObject deleteRecordedSession(JSONObject params) throws Exception{
		JSONObject status = new JSONObject();
		String auditId = params.getString("AUDIT_ID");
		String isChat = params.getString("IS_CHAT");
		String isApprove = params.getString("IS_APPROVE");
		Long userId = params.getLong("USER_ID");
		
		if(!isDeleteAllowed(Long.parseLong(auditId), userId)){
			status.put("MESSAGE",I18NUtil.getMsg("java.Session_Playback.Notdeleted"));
			status.put("IS_SUCCESS",false);
			return status;
		}
		
		boolean resIsChat = false;
		boolean resIsApprove = false;
		
		// Only the exact string "true" sets the flag; "TRUE" or "yes" leave it false.
		if(isChat != null && "true".equals(isChat)) {
			resIsChat = true;
		}
		
		if(isApprove != null && "true".equals(isApprove)) {
			resIsApprove = true;
		}
		
		String auditTableName = MSPUtil.getAuditTableName();
    	Criteria cr = new Criteria(new Column(auditTableName, "AUDITID"), auditId, 0);
    	DataObject dataObj =  PersistenceHandler.getObjects(auditTableName, cr);
    	Iterator<Row> it = dataObj.getRows(auditTableName);
    	String loginUserName = params.getString("USER_NAME");
    	Row rw = null;
    	// Walks every matching audit row and keeps the last one. Its resource name, account login
    	// name and timestamp label the audit entry written below.
    	while(it.hasNext()) {
    		rw = it.next();
    	}
    	String rName = (String)rw.get("RESOURCENAME");
        String accName = (String)rw.get("LOGINNAME");
        long sessionTime = ((java.sql.Timestamp)rw.get("LASTACCESSEDTIME")).getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat ("MMM d, yyyy hh:mm aaa"); 
        String ipAddr = params.getString("IPADDRESS");
        
        boolean isDelete = false;
		// IS_CHAT picks which store is deleted from, and IS_APPROVE is passed on to that delete
		// call. Success and refusal each write their own resource audit entry, under the
		// chat-history or session-playback category, with the user name filled into the message.
		if(resIsChat) {
			isDelete = ChatUtils.deleteChat(auditId, resIsApprove);
			
			if (isDelete) {
				PersistenceHandler.resourceAudit(rName, accName, loginUserName, ipAddr, AuditConstants.chatHistory,
						I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.Chat_history.delete",
								new String[] { loginUserName }));
				status.put("MESSAGE",I18NUtil.getMsg("java.chat_history.deleted"));
				status.put("IS_SUCCESS",true);
			} else {
				PersistenceHandler.resourceAudit(rName, accName, loginUserName, ipAddr, AuditConstants.chatHistory,
						I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.Chat_history.delete.reject",
								new String[] { loginUserName }));
				status.put("MESSAGE",I18NUtil.getMsg("java.chat_history.Notdeleted"));
				status.put("IS_SUCCESS",false);
			}
		} else {
			isDelete = RecordingAutoLogonUtil.deleteRecordedPlay(auditId, resIsApprove);
			
			if(isDelete){
				PersistenceHandler.resourceAudit(rName, accName, loginUserName,
						ipAddr, AuditConstants.sessionPlayback, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
								"java.Session_Playback.delete", new String[] { loginUserName }));
				
				status.put("MESSAGE",I18NUtil.getMsg("java.Session_Playback.deleted"));
				status.put("IS_SUCCESS",true);
			} else {
				PersistenceHandler.resourceAudit(rName, accName, loginUserName,
						ipAddr, AuditConstants.sessionPlayback, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
								"java.Session_Playback.delete.reject", new String[] { loginUserName }));
				
				status.put("MESSAGE",I18NUtil.getMsg("java.Session_Playback.Notdeleted"));
				status.put("IS_SUCCESS",false);
			}
		}
		
		return status;
	}
	
	/**
	 * Reads the audit rows for this audit id from the table MSPUtil names. Returns the first
	 * RESOURCEID, or null when the table has no matching rows.
	 */
	public static Long getResourceIdFromAuditId(Long auditId) throws Exception {
		String auditTableName = MSPUtil.getAuditTableName();
		DataObject dobj =  PersistenceHandler.persistence.get(auditTableName, new Criteria(Column.getColumn(auditTableName, "AUDITID"),auditId,QueryConstants.EQUAL));
		
		Long resourceId = null;
		
		if (dobj != null && dobj.containsTable(auditTableName)) {
			resourceId = (Long) dobj.getFirstValue(auditTableName, "RESOURCEID");
		}
		return resourceId;
	}
	
	/**
	 * Owners may always delete, and non-owners are refused only for private connections. A
	 * resource id of 0 skips the owner lookup, so only the private check decides.
	 */
	public static boolean isDeleteAllowed(Long auditId,Long userId) throws Exception {
		Long resourceId = getResourceIdFromAuditId(auditId);
		
		boolean isOwner = false;
		if(resourceId !=0) {
			isOwner = PMPUtils.getResourceOwnerId(resourceId).equals(userId);
		}
		
		if(!isOwner && AMPUtils.isPrivateConnection(resourceId)) {
			return false;
		}
		return true;
	}

}
