/*
 * Fixed set of headings a bell notification is filed under, returned by
 * AbstractBellCommon.getBellCategory.
 */
package com.adventnet.passtrix.notification.enums;

/** The group a bell notification is listed under. */
public enum BellNotificationCategory {
	ORGANIZATION_ALERTS,
	PASSWORD_ALERTS
}
