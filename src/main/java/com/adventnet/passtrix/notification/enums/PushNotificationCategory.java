/*
 * Fixed set of client areas a push targets; the constant's name is sent in each push as CATEGORY.
 */
package com.adventnet.passtrix.notification.enums;

/** Where a pushed notification shows in the web client. */
public enum PushNotificationCategory {
	BELL_NOTIFICATIONS,
	LIVE_UPDATES
}
