/*
 * Turns inserted and deleted connection-tab rows into JSON notifications and pushes them over the
 * "ConnectionSocket" endpoint. onInsert and onDelete build the payload from a Row and look up the
 * account id from the row's PASSWDID. notify later receives that payload with the same row and
 * dispatches on the change type. Updates produce no payload and no push.
 */
package com.adventnet.passtrix.websocket.subscribers;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.ConnectionTabController;
import com.adventnet.passtrix.websocket.utils.PMPWebSocketSubscriberInterface;
import com.adventnet.passtrix.websocket.utils.PMPWebSocketUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.client.websocket.PushNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectionTabSubscriber implements PMPWebSocketSubscriberInterface {
	
	static Logger log = Logger.getLogger(ConnectionTabSubscriber.class.getName());
	
	@Override
	public JSONObject onInsert(Row data_row) {
		Integer status = (Integer) data_row.get("STATUS");
		JSONObject notificationObject = new JSONObject();
		notificationObject.put("refreshview", false);
		// The looked-up account id is 0 when no account matches the PASSWDID.
		notificationObject.put("accountid", this.getAccountIbbyPasswdId((Long)data_row.get("PASSWDID")));
		notificationObject.put("is_connection_allowed", false);
		// Status 1 and 2 pass through unchanged, while 3 is reported as access level 4. Any other
		// status leaves both access-control keys out of the payload.
		if(status == 1 || status == 2){
			notificationObject.put("access_control_status", status);
			notificationObject.put("access_control_displaytext", ConnectionTabController.AccessLevel.getI18nValueForAccessLevel(status));
		}else if(status == 3){
			notificationObject.put("access_control_status", 4);
			notificationObject.put("access_control_displaytext", ConnectionTabController.AccessLevel.getI18nValueForAccessLevel(Integer.valueOf(4)));
		}
		
		return notificationObject;
	}

	@Override
	public JSONObject onUpdate(Row data_row) {
		return null;
	}

	@Override
	public JSONObject onDelete(Row data_row) {
		JSONObject notificationObject = new JSONObject();
		notificationObject.put("refreshview", true);
	    notificationObject.put("accountid", this.getAccountIbbyPasswdId((Long)data_row.get("PASSWDID")));
		return notificationObject;
	}

	@Override
	public void notify(Row modifiedRow,String tableName,JSONObject notifyObject,String type) {
		// Types other than INSERT and DELETE fall through the switch, so nothing is pushed for
		// them.
		switch(type){
			case "INSERT" : { this.pushOnInsertAction(notifyObject,modifiedRow); break; }
			case "DELETE" : { this.pushOnDeleteAction(notifyObject); break; }
		}
	}
	
	private void pushOnInsertAction(JSONObject notificationObject,Row data_row){
		try {
			Integer status = (Integer) data_row.get("STATUS");
			// The row's single USER_ID goes into a mutable list. It is the recipient list for
			// status 1 and 2 and the exclusion list for status 3.
			List<Long> pushUserIds = new ArrayList<Long>(Arrays.asList((Long) data_row.get("USER_ID")));
			if (status == 1 || status == 2) {
				PushNotifier pushNotifier = new PushNotifier("ConnectionSocket", pushUserIds, new ArrayList<Long>(), true);
				pushNotifier.notifyUser(notificationObject);
			} else if (status == 3) {
				// Notify every other active user first, then the requesting user with the connect state
				PushNotifier pushNotifier = new PushNotifier("ConnectionSocket",
						PMPWebSocketUtils.getActiveUseridsExcludeIds(pushUserIds, "ConnectionSocket"), new ArrayList<Long>(),
						true);
				pushNotifier.notifyUser(notificationObject);
				// This call must come after the broadcast because it overwrites keys in the same
				// JSON object. If the order were reversed, the other users would receive
				// is_connection_allowed true and status -1.
				this.handlePushForRequestedUserConnectState(notificationObject, pushUserIds);
			}

		} catch (Exception e) {
			// Push failures are logged and swallowed, so notify never throws for them.
			log.log(Level.WARNING, e.getMessage(), e);
		}
	}
	
	/**
	 * Mutates the caller's object in place rather than copying it, so the insert payload is left
	 * in this connect state afterwards.
	 */
	private void handlePushForRequestedUserConnectState(JSONObject notificationObject, List<Long> pushUserIds) throws Exception{
		notificationObject.put("is_connection_allowed", true);
		notificationObject.put("statusCheckIn", true);
		notificationObject.put("access_control_status", -1);
		notificationObject.put("access_control_displaytext", ConnectionTabController.AccessLevel.getI18nValueForAccessLevel(Integer.valueOf(-1)));
		PushNotifier pushNotifier = new PushNotifier("ConnectionSocket", pushUserIds, new ArrayList<Long>(), true);
		pushNotifier.notifyUser(notificationObject);
	}
	
	private void pushOnDeleteAction(JSONObject notifyObject){
		try {
			// Deletes go through notifyEndpoint with no recipient list, unlike inserts, which name
			// their users.
			PushNotifier pushNotifier = new PushNotifier("ConnectionSocket", true);
			pushNotifier.notifyEndpoint(notifyObject);
		} catch (Exception e) {
			log.log(Level.WARNING, e.getMessage(), e);
		}
	}
	
	private Long getAccountIbbyPasswdId(Long pass_id){
		// Stays 0 when no Ptrx_Account row has this PASSWDID or the lookup throws, so callers get
		// 0 rather than null. With several matches, only the first row is used.
		Long accId = 0L;
		try {
			DataObject dob = PersistenceHandler.getObjects("Ptrx_Account", "PASSWDID", pass_id);
			if (!dob.isEmpty()) {
				Row rx = dob.getFirstRow("Ptrx_Account");
				accId = (Long) rx.get("ACCOUNTID");
			}
		} catch (Exception e) {
			log.log(Level.WARNING, e.getMessage(), e);
		}
		return accId;
	}

}
