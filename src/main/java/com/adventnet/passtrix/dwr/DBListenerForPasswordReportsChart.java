/*
 * Keeps one browser's password-report bar chart current. initialize subscribes this listener to
 * data-model notifications for the audit table and the recorded-sessions table, and stores the
 * user id in a static map keyed by script session. onMessage first unsubscribes if its script
 * session has been invalidated. Otherwise it rebuilds the chart JSON for the mapped user and
 * pushes it through DWRPasswordReportsChart in two cases: when the audit row's operation type is
 * one of four listed types, or on any recorded-session change. One notification touching both
 * tables pushes twice.
 */
package com.adventnet.passtrix.dwr;

import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.utils.DashBoardUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.directwebremoting.ScriptSession;
import org.json.JSONObject;

public class DBListenerForPasswordReportsChart implements MessageListener {
	private static Logger log = Logger.getLogger(DBListenerForPasswordReportsChart.class.getName());

	// This is a MessageListener class listens to database changes and updates password reports chart
	
	private static DBListenerForPasswordReportsChart listener = null;
	/**
	 * Shared by every instance of this class. A second listener for the same script session
	 * overwrites the user id. Entries are removed only on the invalidation path in onMessage.
	 */
	private static HashMap<ScriptSession, Long> userIdSessionMap = new HashMap<ScriptSession, Long>();
	private String scriptSessionId = null;
	private ScriptSession scriptSession = null;
	private Collection sessiondb = null;

	public ScriptSession getScriptSession() {
		return this.scriptSession;
	}

	public Long getUserId(ScriptSession ss) {
		return userIdSessionMap.get(ss);
	}


	public DBListenerForPasswordReportsChart(String scrptSessId, ScriptSession scrptSess, Collection sessions, Long userId) {
		this.scriptSession = scrptSess;
		this.scriptSessionId = scrptSessId;
		this.sessiondb = sessions;
		try {
			// Failures during subscription are logged at INFO and swallowed, so the object still
			// exists.
			initialize(scrptSessId, userId);
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
		}
	}

	public void initialize(String ssId, Long userId) throws Exception {
		log.log(Level.INFO, "INIT MESSAGE LISTENER CALLED");
		DataObjectFilter filter = new DataObjectFilter();
		List tableList = new ArrayList();
		String userAuditTableName = MSPUtil.getAuditTableName();
		String recSessionsTableName = MSPUtil.getRecordedSessionTableName();
		tableList.add(userAuditTableName);
		tableList.add(recSessionsTableName);
		filter.setTableList(tableList);
		// Narrows the filter by an operation type as well as the two tables.
		filter.setOperationType(1);
		Messenger.subscribe("DataModelTopic", this, true, filter);
		userIdSessionMap.put(getScriptSession(), userId);
	}

	public void onMessage(Object message) {
		String userAuditTableNme = MSPUtil.getAuditTableName();
		String recSessionsTableName = MSPUtil.getRecordedSessionTableName();
		try {
			log.log(Level.FINE, "ONMESSAGECALLED");
			ScriptSession ownSession = getScriptSession();
			// Cleanup happens lazily, on the first notification after invalidation. A null session
			// skips it and processing continues.
			if (ownSession != null && ownSession.isInvalidated()) {
				Messenger.unsubscribe("DataModelTopic", this);
				userIdSessionMap.remove(ownSession);
				return;
			}
			OperationInfo info = (OperationInfo) message;
			DataObject dobj = info.getDataObject();
			log.log(Level.FINE, "DataModel notification received: {0}", dobj);
			if (dobj == null) {
				log.info("DataObject is null. returning.");
				return;
			}
			// Rebuilt on every message. It is matched against names from getAuditOperationTypes,
			// so both sides must use the same texts.
			ArrayList operationsTypeList = new ArrayList();
			operationsTypeList.add(AuditConstants.passwordRetrieved);
			operationsTypeList.add(AuditConstants.passwordChanged);
			operationsTypeList.add(AuditConstants.passwordRequested);
			operationsTypeList.add(I18NUserUtil.getMsg("java.dashboardutils.RemoteConnections"));
			Map<Long, String> operationTypes = AuditUtils.getAuditOperationTypes();
			if (dobj.containsTable(userAuditTableNme)) {
				Row row = dobj.getFirstRow(userAuditTableNme);
				// The lookup only hits when the OPERATIONTYPE value is a Long. Otherwise
				// operationType is null, contains fails and nothing is pushed.
				String operationType = operationTypes.get(row.get("OPERATIONTYPE"));
				if (operationsTypeList.contains(operationType)) {
					ScriptSession ss = getScriptSession();
					Properties treeProps = new Properties();
					Long userId = getUserId(ss);
					String timeLineParamFromDB = DashBoardUtils.getTimeLineParamFromDB(userId, "TIMELINEPARAMFORCHARTFORPASSWORDS");
					// Only null falls back to DAYS here; a blank stored value is passed on
					// unchanged.
					String timeLineParam =  timeLineParamFromDB!=null ? timeLineParamFromDB : "DAYS";
					JSONObject jsonObj1 = DashBoardUtils.getMainDashBoardJson(timeLineParam, "bar", userId, "PASSWORDREPORT");
					treeProps.put("json",jsonObj1.toString());
					// An empty JSON result is not pushed, so the client keeps its last chart.
					if(jsonObj1.length()!=0) {
						DWRPasswordReportsChart.DWRPasswordReportsChartUpdate(ss, treeProps);
					}
				}
			}
			
			// Not filtered by operation type. Unlike the audit branch, a blank stored timeline
			// also falls back to DAYS here.
			if (dobj.containsTable(recSessionsTableName)) {
				ScriptSession ss = getScriptSession();
				Properties treeProps = new Properties();
				Long userId = getUserId(ss);
				String timeLineParamFromDB = DashBoardUtils.getTimeLineParamFromDB(userId, "TIMELINEPARAMFORCHARTFORPASSWORDS");
				String timeLineParam =  timeLineParamFromDB!=null && !timeLineParamFromDB.trim().isEmpty() ? timeLineParamFromDB : "DAYS";
				JSONObject jsonObj1 = DashBoardUtils.getMainDashBoardJson(timeLineParam, "bar", userId, "PASSWORDREPORT");
				treeProps.put("json",jsonObj1.toString());
				if(jsonObj1.length()!=0) {
					DWRPasswordReportsChart.DWRPasswordReportsChartUpdate(ss, treeProps);
				}
			}

		} catch (Exception ex) {
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
}
