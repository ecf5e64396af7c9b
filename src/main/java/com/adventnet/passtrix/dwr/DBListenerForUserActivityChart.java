/*
 * Keeps one browser's user-activity bar chart current. initialize subscribes this listener to
 * data-model notifications for the audit table and stores the user id in a static map keyed by
 * script session. On each notification, onMessage first unsubscribes and drops the map entry if
 * its script session has been invalidated. Otherwise it looks up the name of the audit row's
 * operation type. If that name is one of ten login, logout or access-failure types, it rebuilds
 * the chart JSON for the mapped user and pushes it through DWRUserActivityChart.
 */
package com.adventnet.passtrix.dwr;

import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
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

public class DBListenerForUserActivityChart implements MessageListener {
	private static Logger log = Logger.getLogger(DBListenerForUserActivityChart.class.getName());

	// This is a MessageListener class listens to database changes and updates user
	// activity chart 

	private static DBListenerForUserActivityChart listener = null;
	/**
	 * Separate from the password chart listener's map of the same name. Entries leave only through
	 * the invalidation path in onMessage.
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

	public DBListenerForUserActivityChart(String scrptSessId, ScriptSession scrptSess, Collection sessions, Long userId) {
		this.scriptSession = scrptSess;
		this.scriptSessionId = scrptSessId;
		this.sessiondb = sessions;
		try {
			// Subscription errors are logged at INFO and not rethrown.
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
		tableList.add(userAuditTableName);
		filter.setTableList(tableList);
		// Narrows the filter by an operation type as well as the audit table.
		filter.setOperationType(1);
		Messenger.subscribe("DataModelTopic", this, true, filter);
		userIdSessionMap.put(getScriptSession(), userId);
	}

	public void onMessage(Object message) {
		String userAuditTableNme = MSPUtil.getAuditTableName();
		try {
			log.log(Level.FINE, "ONMESSAGECALLED");
			ScriptSession ownSession = getScriptSession();
			// Cleanup is lazy, on the next notification after invalidation. A null session skips
			// it and processing continues.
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
			// The ten names are compared with the texts from getAuditOperationTypes, so both must
			// match exactly.
			ArrayList operationsTypeList = new ArrayList();
			operationsTypeList.add(AuditConstants.userLoggedin);
			operationsTypeList.add(AuditConstants.userLoggedinPMP);
			operationsTypeList.add(AuditConstants.userLoggedinAD);
			operationsTypeList.add(AuditConstants.userLoggedinLDAP);
			operationsTypeList.add(AuditConstants.userLoggedinRadius);
			operationsTypeList.add(AuditConstants.userLoggedinSmartCard);
			operationsTypeList.add(AuditConstants.userLoggedinSAML);
			operationsTypeList.add(AuditConstants.userLoggedout);
			operationsTypeList.add(AuditConstants.userAuthenticationFailed);
			operationsTypeList.add(AuditConstants.accessForbidden);
			Map<Long, String> operationTypes = AuditUtils.getAuditOperationTypes();
			if (dobj.containsTable(userAuditTableNme)) {
				Row row = dobj.getFirstRow(userAuditTableNme);
				// A non-Long OPERATIONTYPE value finds no name, so contains fails and nothing is
				// pushed.
				String operationType = operationTypes.get(row.get("OPERATIONTYPE"));
				if (operationsTypeList.contains(operationType)) {
					ScriptSession ss = getScriptSession();
					Properties treeProps = new Properties();
					Long userId = getUserId(ss);
					String timeLineParamFromDB = DashBoardUtils.getTimeLineParamFromDB(userId, "TIMELINEPARAMFORCHARTFORUSERS");
					// Only null falls back to DAYS; an empty stored value is passed on as is.
					String timeLineParam =  timeLineParamFromDB!=null ? timeLineParamFromDB : "DAYS";
					JSONObject jsonObj1 = DashBoardUtils.getMainDashBoardJson(timeLineParam, "bar", userId, "USERACTIVITY");
					treeProps.put("json",jsonObj1.toString());
					// An empty JSON result is not pushed, so the client keeps its current chart.
					if(jsonObj1.length()!=0) {
						DWRUserActivityChart.DWRUserActivityChartUpdate(ss, treeProps);
					}
				}
			}
		} catch (Exception ex) {
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
}
