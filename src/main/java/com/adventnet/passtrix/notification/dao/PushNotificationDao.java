/*
 * Keeps, in memory only, a count for each user and notification type, which the push helpers read
 * when they send a user's stored count. Each write is a single merge on one user's map, so a
 * concurrent add and replace for the same user and type each apply whole. The set overload repeats
 * the single-user write for each id, and a read returns null when nothing is stored.
 */
package com.adventnet.passtrix.notification.dao;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.adventnet.passtrix.notification.enums.PushNotificationType;

/**
 * The notification count of each user and type since the server started. A count never goes
 * below zero.
 */
public class PushNotificationDao {

	/**
	 * The outer map is keyed by user id. Each inner map is made on a user's first write and is
	 * never removed, so entries last until the server stops.
	 */
	private static final Map<Long, Map<PushNotificationType, Long>> COUNTS = new ConcurrentHashMap<Long, Map<PushNotificationType, Long>>();

	/** isUpdate: count is added to the stored count; otherwise it replaces it. */
	public static void addOrUpdateNotificationCount(long userId, PushNotificationType type, long count, boolean isUpdate) {
		// computeIfAbsent creates the user's map atomically, so two first writes for one user end
		// up in one shared inner map.
		Map<PushNotificationType, Long> userCounts = COUNTS.computeIfAbsent(userId, k -> new ConcurrentHashMap<PushNotificationType, Long>());
		// A new entry stores the count clamped at zero. For an existing entry with isUpdate, a
		// stored 3 plus -5 gives -2, which is stored as 0. Without isUpdate, a negative count
		// replaces the stored value with 0.
		userCounts.merge(type, Math.max(0L, count), (old, c) -> isUpdate ? Math.max(0L, old + count) : Math.max(0L, count));
	}

	public static void addOrUpdateNotificationCount(Set<Long> userIds, PushNotificationType type, long count, boolean isUpdate) {
		for (Long userId : userIds) {
			addOrUpdateNotificationCount(userId.longValue(), type, count, isUpdate);
		}
	}

	/** The stored count of userId for type, or null when none is stored. */
	public static Long getNotificationCount(long userId, PushNotificationType type) {
		Map<PushNotificationType, Long> userCounts = COUNTS.get(userId);
		return userCounts == null ? null : userCounts.get(type);
	}
}
