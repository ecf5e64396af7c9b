/*
 * Pushes live updates for one audited session to one browser script session: a joined-users
 * update, new chat messages, and a terminate call when the recorded session ends. The constructor
 * stores the script session and audit id, then calls initialize. initialize subscribes this
 * listener to data-model notifications for three tables and records the audit id in two static
 * maps. For each notification, onMessage reads its audit id back from the static map and checks
 * the three tables in turn. It pushes only when a table's first row carries that audit id. Errors
 * from the constructor and from onMessage are logged, never thrown.
 */
package com.adventnet.passtrix.dwr;

import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.utils.ChatUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.directwebremoting.ScriptSession;
import org.json.JSONObject;

/*This is a Message Listener Class. For the audit id of one online session it
 * 1) updates the joined users panel when someone joins or leaves the session
 * 2) pushes new chat messages of the session
 * 3) terminates the client session when the recorded session is no longer alive.*/

public class DBListener implements MessageListener {
	private static Logger log = Logger.getLogger(DBListener.class.getName());
	private static DBListener listener = null;
	/**
	 * Keyed by this listener's default toString text, so each instance finds its own audit id;
	 * onMessage reads the id from here rather than from the auditId field.
	 */
	private static HashMap<String, Long> auditIdMap = new HashMap<String, Long>();
	/**
	 * Keyed by audit id, so a later listener for the same audit id replaces the script session an
	 * earlier one stored.
	 */
	private static HashMap<Long, ScriptSession> sessionIdMap = new HashMap<Long, ScriptSession>();
	private String scriptSessionId = null;
	private Long auditId = null;
	private ScriptSession scriptSession = null;
	private Collection sessiondb = null;

	public ScriptSession getScriptSession() {
		return this.scriptSession;
	}

	public Long getAuditId() {
		return auditId;
	}

	public DBListener(String scrptSessId, ScriptSession scrptSess, String adtId, Collection sessions) {
		this.scriptSession = scrptSess;
		this.scriptSessionId = scrptSessId;
		this.sessiondb = sessions;
		// Parsed outside the try, so a null or non-numeric id makes the constructor throw
		// NumberFormatException before any subscription is made.
		this.auditId = Long.valueOf(adtId);
		try {
			// Any failure while subscribing is logged at INFO and swallowed, so the object is
			// still constructed.
			initialize(scrptSessId);
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
		}
	}

	public void initialize(String ssId) throws Exception {
		log.log(Level.INFO, "INIT MESSAGE LISTNER CALLED");
		DataObjectFilter filter = new DataObjectFilter();
		List tableList = new ArrayList();
		String recordedSessionTable = MSPUtil.getRecordedSessionTableName();
		tableList.add("Ptrx_JoinSessionInfo");
		tableList.add("Ptrx_SshMessage");
		tableList.add(recordedSessionTable);
		filter.setTableList(tableList);

		Messenger.subscribe("DataModelTopic", this, true, filter);
		auditIdMap.put(this.toString(), getAuditId());
		sessionIdMap.put(getAuditId(), getScriptSession());
	}

	public void onMessage(Object message) {
		try {
			log.log(Level.FINE, "ONMESSAGECALLED");
			OperationInfo info = (OperationInfo) message;
			DataObject dobj = info.getDataObject();
			log.log(Level.FINE, "DataModel notification received: {0}", dobj);
			// If this listener has no entry, auditID is null and the first compareTo below throws;
			// the catch only logs it.
			Long auditID = auditIdMap.get(this.toString());
			String recTable = MSPUtil.getRecordedSessionTableName();
			if (dobj == null) {
				log.info("DataObject is null. returning.");
				return;
			}

			// Only the first row of each table is compared. The three checks are separate ifs, so
			// one notification can cause up to three pushes, in this order.
			if (dobj.containsTable("Ptrx_JoinSessionInfo")) {
				String jsinfo = "Ptrx_JoinSessionInfo";
				Row rw = dobj.getFirstRow(jsinfo);
				Long audId = (Long) rw.get("AUDITID");
				if (audId.compareTo(auditID) == 0) {
					ScriptSession ss = getScriptSession();
					JSONObject jsonObj1 = ChatUtils.sshSessionJoinedName(dobj, auditID);
					boolean isUserAvail = ChatUtils.isSessionJoined(auditID);
					Properties treeProps = new Properties();
					treeProps.put("json", jsonObj1.toString());
					treeProps.put("availability", Boolean.valueOf(isUserAvail));
					DWRChat.clientOnlineUpdate(ss, treeProps);
				}

			}

			if (dobj.containsTable("Ptrx_SshMessage")) {
				String sshmsg = "Ptrx_SshMessage";
				Row rw = dobj.getFirstRow(sshmsg);
				Long audId = (Long) rw.get("AUDITID");
				if (audId.compareTo(auditID) == 0) {
					ScriptSession ss = getScriptSession();
					JSONObject jsonObj2 = ChatUtils.sshMsgDisplay(auditID, true);

					Properties treeProps = new Properties();
					treeProps.put("json", jsonObj2.toString());
					DWRChat.clientUpdate(ss, treeProps);
				}

			}

			if (dobj.containsTable(recTable)) {
				Row rw = dobj.getFirstRow(recTable);
				Long audId = (Long) rw.get("AUDITID");
				boolean isAlive = ((Boolean) rw.get("ISALIVE")).booleanValue();
				// A null ISALIVE throws on unboxing and is logged. The client is told to terminate
				// only when the row is not alive and belongs to this audit id.
				if ((!isAlive) && (audId.compareTo(auditID) == 0)) {
					ScriptSession ss = getScriptSession();
					Properties treeProps = new Properties();
					DWRChat.clientTerminateSession(ss, treeProps);
				}

			}

		} catch (Exception ex) {
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
}
