/*
 * Watches application gateways on a background schedule and raises a downtime alert once a gateway
 * has been down longer than a configured number of minutes. startMonitor must be called to start
 * the gateway task monitor and a scheduled executor that runs monitorGateways every five seconds.
 * Each run takes the bulk connected-status map and passes each entry to processGatewayStatus. A
 * down gateway gets a start time in a static map, which is cleared when it reports up again.
 * trackDowntime compares the elapsed time against the limit, and sendDowntimeAlert resolves the
 * owning organization, writes an audit entry, mails the alert and clears expired tasks.
 */
package com.adventnet.passtrix.appgateway.agMonitor;

import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.appgateway.general.AppgatewayUIUtils;
import com.adventnet.passtrix.appgateway.probe.AppGatewayServerUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.appgateway.cli.cache.PamAppGatewayCacheProvider;
import com.calvodex.appgateway.cli.components.task.AgTaskEngine;
import com.calvodex.passtrix.framework.factory.PasstrixAPIFactory;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppGatewayMonitor {
	/**
	 * Read once at class load from the system property, with a default of 30. A non-numeric value
	 * makes Long.valueOf throw, so class initialization fails. The value sets both the downtime
	 * threshold and the minimum gap between repeated alerts.
	 */
	static Long maxDownTime =  Long.valueOf(PasstrixliteUtil.getSystemProperty("appGateway.maxDownTimeAllowed.inMinutes", "30"));

	private static final Duration CHECK_INTERVAL = Duration.ofSeconds(5);
	private static final Duration MAX_DOWNTIME = Duration.ofMinutes(maxDownTime); 
	/**
	 * Maps a gateway id to the time it was first seen down in the current outage. It is static, so
	 * every instance shares it.
	 */
	private static Map<Long, LocalDateTime> downtimeStartMap = new ConcurrentHashMap<>();

	 /**
	  * Maps a gateway id to when its last downtime alert went out. Entries stay when the gateway
	  * comes back up.
	  */
	 private static Map<Long, LocalDateTime> lastMessageSentMap = new ConcurrentHashMap<>();
	    private static final Duration MESSAGE_INTERVAL = Duration.ofMinutes(maxDownTime);

	private static Logger log = Logger.getLogger(AppGatewayMonitor.class.getName());
	private final PamAppGatewayCacheProvider cacheProvider;

	private final ScheduledExecutorService executorService = PasstrixAPIFactory.getThreadsApi().getScheduledExecutor(1,
			"App_Gateway_Monitor_Executor");


	public AppGatewayMonitor(PamAppGatewayCacheProvider cacheProvider) {
		this.cacheProvider = cacheProvider;
	}

	public void startMonitor() {
		AgTaskEngine.startGatewayTaskMonitor();
		// Runs first with no delay, then every CHECK_INTERVAL seconds. Exceptions are caught
		// inside monitorGateways because an exception escaping a fixed-rate task stops all later
		// runs.
		executorService.scheduleAtFixedRate(this::monitorGateways, 0, CHECK_INTERVAL.getSeconds(), TimeUnit.SECONDS);
	}

	private synchronized void monitorGateways() {
		try {
			Map<Long, Boolean> connectedStatus = AppGatewayServerUtils.getAppGatewayConnectedStatus();
			// Each entry maps a serverId to its up flag. The flag, not the per-server query made
			// later, decides whether downtime is tracked.
			connectedStatus.forEach(this::processGatewayStatus);

		} catch (Exception exception) {
			log.log(Level.SEVERE, "Error in application gateway monitoring: {0}", exception);
		}
	}

	private void processGatewayStatus(Long serverId, Boolean isUp) {
		try {
			// This per-server query only decides whether expired tasks for the gateway are cleared
			// from the cache. The isUp argument drives the downtime tracking below.
			boolean isConnected = AppGatewayServerUtils.getAppGatewayConnectedStatus(serverId);

			if (!isConnected) {
				log.log(Level.FINEST, "Application Gateway is not in connected state {0} ", serverId);

				if(cacheProvider != null) {
					cacheProvider.clearTaskAfterExpiryTime(serverId);
				}
			}

			if (isUp) {
				// A gateway seen up ends its outage, so its next down report starts the downtime
				// clock afresh.
				downtimeStartMap.remove(serverId);
			} else {
				trackDowntime(serverId);
			}

		} catch (Exception exception) {
			log.log(Level.SEVERE, "Error in processing appGateway status: {0}", exception);
		}
	}

	private void trackDowntime(Long serverId) throws Exception {
		// computeIfAbsent keeps the first time the gateway was seen down. Later runs therefore
		// measure from the start of the outage, not from now.
		LocalDateTime downtimeStart = downtimeStartMap.computeIfAbsent(serverId, k -> LocalDateTime.now());
		 Duration downtime = Duration.between(downtimeStart, LocalDateTime.now());

		 // The comparison is strictly greater. With the default of 30, a gateway first seen down
		 // at 10:00 is alerted on the first check after 10:30. While it stays down, it is alerted
		 // again only after more than another 30 minutes.
		 if (downtime.compareTo(MAX_DOWNTIME) > 0) {
		        LocalDateTime lastMessageSent = lastMessageSentMap.get(serverId);

		        if (lastMessageSent == null || 
		            Duration.between(lastMessageSent, LocalDateTime.now()).compareTo(MESSAGE_INTERVAL) > 0) {
		            
		            // The send time is recorded before sending, so if sendDowntimeAlert throws,
		            // the next attempt still waits a full MESSAGE_INTERVAL.
		            lastMessageSentMap.put(serverId, LocalDateTime.now());
		            sendDowntimeAlert(serverId);
		        }
		 }
	}

	private void sendDowntimeAlert(Long serverId) throws Exception {
		// The server id is matched against each organization's id range. The result is 0 when no
		// range contains it.
		Long orgId = getOrgIdFromMSPId(serverId);
		// The organization is set on this thread before the name lookup, audit and mail, so these
		// run under it when MSP is enabled.
		setOrgIdInThreadLocal(String.valueOf(orgId));

		String gatewayName = AppgatewayUIUtils.getAppGatewayName(serverId);
		PersistenceHandler.resourceAudit(gatewayName,
				I18NUtil.getMsg("java.AddAccountAction.NA"), 
				I18NUtil.getMsg("java.PMPPDFTheme.System"), 
				"localhost", 
				AuditConstants.appGatewayDownTime,
				I18NUserUtil.getMsg("java.application_gateway.down_mail_content", gatewayName, formatMaxDownTime()));

		AppGatewayServerUtils.sendDownTimeAlertMail(gatewayName);

		cacheProvider.clearTaskAfterExpiryTime(serverId);
	}

	private String formatMaxDownTime() {
		// Whole hours are truncated: 90 gives "1 hour" and 150 gives "2 hours". Below 60, 30 gives
		// "30 minutes" and 1 gives "1 minute".
		if (maxDownTime >= 60) {
			long hours = maxDownTime / 60;
			return hours + " hour" + (hours > 1 ? "s" : "");
		} else {
			return maxDownTime + " minute" + (maxDownTime > 1 ? "s" : "");
		}
	}

	private Long getOrgIdFromMSPId(Long mspId) throws Exception {
		Long invalidOrgId = new Long(0);
		HashMap<Long, Long[]> orgDetails = getOrganizationDetails();
		for (Map.Entry<Long, Long[]> entry : orgDetails.entrySet()) {
			Long orgId = entry.getKey();
			Long[] range = entry.getValue();
			// Both ends of the range are inclusive: with a range of 1000 to 1999, ids 1000, 1500
			// and 1999 all map to that organization. HashMap order is unspecified, so if ranges
			// overlap, the first matching entry found wins.
			if (mspId.compareTo(range[0]) >= 0 && mspId.compareTo(range[1]) <= 0)
				return orgId;
		}
		return invalidOrgId;
	}

	private static HashMap<Long, Long[]> getOrganizationDetails() throws Exception {
		HashMap<Long, Long[]> orgDetailsHash = new HashMap<>();
		Long[] idRange = null;
		// Null criteria fetches every organization row. A null result yields an empty map, and the
		// caller then falls back to org id 0.
		DataObject orgDO = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", (Criteria) null);
		if (orgDO != null) {
			Iterator<?> orgItr = orgDO.getRows("Ptrx_OrganizationDetails");
			while (orgItr.hasNext()) {
				// A fresh array is made for each row because the map stores the array reference
				// itself.
				idRange = new Long[2];
				Row orgRow = (Row) orgItr.next();
				Long orgId = (Long) orgRow.get("ORGANIZATIONID");
				Long startId = (Long) orgRow.get("IDRANGESTART");
				Long endId = (Long) orgRow.get("IDRANGEEND");
				idRange[0] = startId;
				idRange[1] = endId;
				orgDetailsHash.put(orgId, idRange);
			}
		}
		return orgDetailsHash;
	}
	
	private static void setOrgIdInThreadLocal(String orgId) {
		if (orgId != null) {
			// The current MSP user and admin flags are read here and written back unchanged
			// alongside the organization settings.
			String isMSPUser = PMPThreadLocal.getIsMSPUser();
			String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			if (MSPUtil.isMSPEnabled) {
				PMPThreadLocal.setIsClientCall("true");
				PMPThreadLocal.setSkipOrganizationFilter("false");
				PMPThreadLocal.setOrganization(orgId);
				PMPThreadLocal.setIsMSPUser(isMSPUser);
				PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
			}
		}
	}
}
