/*
 * The part of a notification type that the push code needs: a numeric id, the client area, and the
 * default set of recipients.
 */
package com.adventnet.passtrix.notification.interfaces;

import java.util.Set;

import com.adventnet.passtrix.notification.enums.PushNotificationCategory;

/** A kind of notification pushed to users of the web client. */
public interface IPushNotificationType {

	long getTypeId();

	PushNotificationCategory getCategory();

	Set<Long> getUserToNotify() throws Exception;
}
