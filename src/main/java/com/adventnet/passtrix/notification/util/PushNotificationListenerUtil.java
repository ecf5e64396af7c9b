/*
 * Runs listener-driven push notifications for a changed database row. The notification object
 * first decides whether to skip, then prepares and names the users to notify. Its interface picks
 * one of four delivery paths. Two paths store per-user counts through the DAO before pushing a
 * live update. The other two push a computed message object without any DAO write. Any exception
 * anywhere in the flow is logged and swallowed, so a failing notification never reaches the
 * listener that called in.
 */
package com.adventnet.passtrix.notification.util;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.notification.dao.PushNotificationDao;
import com.adventnet.passtrix.notification.enums.PushNotificationType;
import com.adventnet.passtrix.notification.interfaces.ICommonListenerUpdate;
import com.adventnet.passtrix.notification.interfaces.IIndividualListenerUpdate;
import com.adventnet.passtrix.notification.interfaces.IListenerCommonDbUpdate;
import com.adventnet.passtrix.notification.interfaces.IListenerIndividualDbUpdate;
import com.adventnet.passtrix.notification.interfaces.IListenerNotification;
import com.adventnet.persistence.Row;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PushNotificationListenerUtil {

	private static final Logger LOG = Logger.getLogger(PushNotificationListenerUtil.class.getName());

	/**
	 * Entry point of the notification service for listener based notification types.
	 * 
	 * @param action = listener action
	 * @param row = Updated/Inserted row
	 * @param affectedRows = affected rows
	 * @param type = Notification Type
	 * @param notification = Notification Listener
	 * @param tableNames = updated tables
	 */
	public static void notificationOperation(
		final int action, Row row, final List<Row> affectedRows,
		final PushNotificationType type, final IListenerNotification notification,
		final Set<String> tableNames
	) {
		try {
			final boolean skip = notification.skipIf(row, tableNames, action);
			if (skip) {
				return;
			}
			
			notification.preNotificationActions(row, action, affectedRows);
			LOG.log(Level.FINEST, "Notification Type: {0}, OrgId {1} ", new Object[]{type, MSPUtil.getOrgIdFromThreadLocal()});
			Set<Long> userIds = notification.getUsersToNotify(action, row, affectedRows);
			
			// The -1 id is dropped before the emptiness check, so a result holding only -1 sends
			// nothing. The returned set must be mutable; otherwise remove throws and the catch
			// below logs it.
			userIds.remove(-1L);
			
			if (!userIds.isEmpty()) {
				// Only the first matching interface is used, checked in this order. If none
				// matches, no update is sent but postNotificationActions still runs. Each branch
				// casts type.getImplClass(), not this notification object, so that class must
				// implement the same interface or a ClassCastException is logged.
				if (notification instanceof IListenerCommonDbUpdate) {
					PushNotificationListenerUtil.commonDbNotification(row, action, affectedRows, userIds, type);
				}
				else if (notification instanceof IListenerIndividualDbUpdate) {
					PushNotificationListenerUtil.individualDbNotification(row, action, affectedRows, userIds, type);
				}
				else if (notification instanceof ICommonListenerUpdate) {
					PushNotificationListenerUtil.commonNotification(row, action, affectedRows, userIds, type);
				}
				else if (notification instanceof IIndividualListenerUpdate) {
					PushNotificationListenerUtil.individualNotification(row, action, affectedRows, userIds, type);
				}
				notification.postNotificationActions(row, action);
			}
		}
		catch (Exception exception) {
			// A failure here also skips postNotificationActions, because it sits inside the same
			// try block.
			LOG.log(Level.SEVERE, exception.getMessage(), exception);
		}
	}

	/**
	 * Stores a separately computed count for each user, then sends one live update covering all
	 * users once every count is written.
	 */
	public static void individualDbNotification(
		Row row, int action, List<Row> affectedRows, Set<Long> userIds, PushNotificationType type
	) throws Exception {
		
		IListenerIndividualDbUpdate iIndividualNotification = (IListenerIndividualDbUpdate) type.getImplClass();
		boolean isUpdate = iIndividualNotification.isUpdate(row, action);
		boolean isPlaySound = PushNotificationUtil.isPlaySoundEnabled();
		// The sound flag is computed once for the whole batch; the global setting must be on and
		// the implementation must agree.
		isPlaySound = isPlaySound && iIndividualNotification.isPlaySound(row, action);
		
		for (Long userId : userIds) {
			long count = iIndividualNotification.getNotificationCountForAction(row, action, userId, affectedRows);
			LOG.log(
				Level.INFO, "Individual Notification Type: {0}, Users: {1},user: {2}, count: {3}, isUpdate: {4}", 
				new Object[]{type, userIds, userId, count, isUpdate}
			);
			// isUpdate is passed through to the DAO for every user, so all users in the batch are
			// written the same way.
			PushNotificationDao.addOrUpdateNotificationCount(userId.longValue(), type, count, isUpdate);
		}
		PushNotificationUtil.updateLiveNotification(userIds, type, isPlaySound);
	}

	/**
	 * Computes a single count from the row and applies it to every user in one DAO call, then
	 * pushes the live update.
	 */
	public static void commonDbNotification(
		Row row, int action, List<Row> affectedRows, Set<Long> userIds, PushNotificationType type
	) throws Exception {
		IListenerCommonDbUpdate iCommonNotification = (IListenerCommonDbUpdate) type.getImplClass();
		
		long count = iCommonNotification.getNotificationCountForAction(row, action, affectedRows);
		boolean isUpdate = iCommonNotification.isUpdate(row, action);
		boolean isPlaySound = PushNotificationUtil.isPlaySoundEnabled() && iCommonNotification.isPlaySound(row, action);
		
		LOG.log(
			Level.INFO, "Common Notification Type: {0}, Users: {1}, count: {2}, isUpdate: {3}", 
			new Object[]{type, userIds, count, isUpdate}
		);
		PushNotificationDao.addOrUpdateNotificationCount(userIds, type, count, isUpdate);
		PushNotificationUtil.updateLiveNotification(userIds, type, isPlaySound);
	}

	/**
	 * Pushes whatever object the implementation returns as the message, with no DAO write, sharing
	 * one sound flag across all users.
	 */
	public static void commonNotification(
		Row row, int action, List<Row> affectedRows, Set<Long> userIds, PushNotificationType type
	) throws Exception {
		ICommonListenerUpdate iCommonNotification = (ICommonListenerUpdate) type.getImplClass();
		Object message = iCommonNotification.getNotificationCountForAction(row, action, affectedRows);
		boolean isPlaySound = PushNotificationUtil.isPlaySoundEnabled() && iCommonNotification.isPlaySound(row, action);
		PushNotificationUtil.updateLiveNotification(userIds, type, message, isPlaySound);
	}

	/**
	 * Sends one live update per user, each carrying that user's own message.
	 */
	public static void individualNotification( 
		Row row, int action, List<Row> affectedRows, Set<Long> userIds, PushNotificationType type
	) throws Exception {
		IIndividualListenerUpdate iIndividualNotification = (IIndividualListenerUpdate) type.getImplClass();
		Object message = null;
		boolean isPlaySound = PushNotificationUtil.isPlaySoundEnabled();
		for (Long userId : userIds) {
			message = iIndividualNotification.getNotificationCountForAction(row, action, userId, affectedRows);
			// The flag is combined with && across iterations, so once any call returns false,
			// every later user in the loop also gets no sound.
			isPlaySound = isPlaySound && iIndividualNotification.isPlaySound(row, action);
			PushNotificationUtil.updateLiveNotification(Collections.singleton(userId), type, message, isPlaySound);
		}
	}
}
