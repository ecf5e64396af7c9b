/*
 * Fixed set of click behaviours a bell notification carries, returned by
 * AbstractBellCommon.getActionType.
 */
package com.adventnet.passtrix.notification.enums;

/** What the web client does when a bell notification is clicked. */
public enum NotificationActionType {
	SHOW_TABLE_IN_DIALOG,
	SHOW_IN_DIALOG,
	SET_QUICK_LINKS
}
