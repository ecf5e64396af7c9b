/*
 * Describes a push-notification type that reports a fixed type id of 0, files itself under bell
 * notifications, and always returns an empty, immutable set of users to notify.
 */
package com.adventnet.passtrix.notification.types.sftp;

import com.adventnet.passtrix.notification.enums.PushNotificationCategory;
import com.adventnet.passtrix.notification.interfaces.IPushNotificationType;

import java.util.Collections;
import java.util.Set;

public class SFTPLiveNotification implements IPushNotificationType {

	public SFTPLiveNotification(String type) {
	}

	@Override
	public long getTypeId() {
		return 0;
	}

	@Override
	public PushNotificationCategory getCategory() {
		return PushNotificationCategory.BELL_NOTIFICATIONS;
	}

	@Override
	public Set<Long> getUserToNotify() {
		return Collections.emptySet();
	}
	
}
