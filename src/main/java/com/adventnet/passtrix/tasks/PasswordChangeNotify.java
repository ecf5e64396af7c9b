/*
 * A static helper called with the details of a rotation. It asks which of the rotated accounts use
 * a one-way agent and, if any do, records them under the schedule instance with the PASSWORDCHANGE
 * type.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.PMPNotificationUtils;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Notification of a group's password rotation whose accounts are reset through one-way agents:
 * the agents change those passwords later, so the rotation is recorded for them instead of being
 * reported at once.
 */
public class PasswordChangeNotify
{
	private static final Logger LOG = Logger.getLogger(PasswordChangeNotify.class.getName());

	/**
	 * Records the rotated accounts of groupId that go through a one-way agent under the schedule
	 * instance, each NOTCHANGED until its agent reports the change.
	 */
	public static void addRotationNotifyAccounts(PasswordRotationDetails pwdDetails, Long groupId, boolean isCriteriaGroup, Long instanceId) throws Exception
	{
		ArrayList oneWayAgentAccIds = PMPNotificationUtils.getIsOneWayAgentRGrpAccId(pwdDetails.totalPasswords);
		// A null or empty result means no account waits for an agent, so nothing is written.
		if (oneWayAgentAccIds == null || oneWayAgentAccIds.isEmpty()) {
			return;
		}
		// isCriteriaGroup only changes the word in this log line.
		LOG.log(Level.FINE, "Rotation of {0} group {1}: {2} accounts wait for their agents", new Object[] {isCriteriaGroup ? "criteria" : "resource", groupId, oneWayAgentAccIds.size()});
		PMPNotificationUtils.insertNotifyAgentScheduleTask(instanceId, "PASSWORDCHANGE", oneWayAgentAccIds);
	}
}
