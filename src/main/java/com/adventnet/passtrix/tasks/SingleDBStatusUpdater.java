/*
 * Refreshes this server's heartbeat on each run and records status changes for every application
 * node that shares the database. Each run updates this server's timestamp, rebuilds the node
 * status map, and compares it with the map from the previous run; before the first run, that
 * baseline is the stored statuses read when the task was created. For each node whose status
 * differs from both the previous run and the database, it stores the new status and writes an
 * audit entry. The current map then becomes the baseline for the next run.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleDBStatusUpdater extends TimerTask{

	/**
	 * Baseline kept across runs. It starts as the stored statuses read when the task is created
	 * and is replaced at the end of each successful run.
	 */
	JSONObject initserverDet = SingleDBMultiServer.getAllAppNodeStatus();
	private Logger log = Logger.getLogger(SingleDBStatusUpdater.class.getName());

	@Override
	public void run() {
		final String serverDNS = ClientUtil.getServerName();
		SingleDBMultiServer.updateTimeStamp(serverDNS);
		try{
			final JSONObject statusObject = SingleDBMultiServer.updateNodeStatusMap();
			final JSONObject DBstatusObject = SingleDBMultiServer.getAllAppNodeStatus();

			// If the whole map is unchanged since the last run, no node needs checking.
			if (!statusObject.equals(initserverDet)) {
				JSONArray allServerIds = statusObject.names();
				for (int i = 0; i < allServerIds.length(); i++) {
					Long serverId = Long.valueOf(allServerIds.getString(i));
					String currStatus = statusObject.getString(String.valueOf(serverId));
					// A server id missing from either map (no status stored yet) counts as no status.
					final String prevStatus = initserverDet.optString(String.valueOf(serverId), null);
					final String statusOnDb = DBstatusObject.optString(String.valueOf(serverId), null);
					// Both differences are required, so a status the database already holds is not
					// written or audited again. For example, previous Online, current Offline and
					// database Offline gives no update.
					if (!(currStatus.equals(prevStatus)) && !(currStatus.equals(statusOnDb))) {
						// Any status other than "Online" is recorded as Offline and audited as a
						// node failure.
						if ("Online".equals(currStatus)) {
							final String message = "Node Online";
							SingleDBMultiServer.updateServerStatus(serverId, "Online");
							PersistenceHandler.resourceAudit(SingleDBMultiServer.getNodeDNS(serverId), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.sdbmsNodeOnline, message, null, null, MSPUtil.getAuditTableName(), 1, null, null, null, serverId);
						} else {
							final String message = "Node Offline";
							SingleDBMultiServer.updateServerStatus(serverId, "Offline");
							PersistenceHandler.resourceAudit(SingleDBMultiServer.getNodeDNS(serverId), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.sdbmsNodeFailed, message, null, null, MSPUtil.getAuditTableName(), 1, null, null, null, serverId);
						}
					}
				}
			}
			// This is reached only if nothing above threw, so after a failure the next run still
			// compares against the older baseline.
			initserverDet = statusObject;
		}
		catch(Exception ex){
			// Failures are logged only at FINEST, so they appear only when fine-grained logging is
			// enabled.
			log.log(Level.FINEST,"Expection while running SDMS updater thread",ex);
		}
	}
}
