/*
 * Ties each notification type to the class that handles it, and builds that handler lazily, once
 * per type, by calling the class's one-String constructor with the constant's name.
 * PushNotificationUtil asks for the handler on every push. AbstractBellCommon maps its type name
 * back to a constant here to derive a numeric type id from the constant's position.
 */
package com.adventnet.passtrix.notification.enums;

import com.adventnet.passtrix.notification.interfaces.IPushNotificationType;
import com.adventnet.passtrix.notification.types.bellnotification.AccessPolicyRequest;
import com.adventnet.passtrix.notification.types.bellnotification.CurrentSessionCount;
import com.adventnet.passtrix.notification.types.bellnotification.DeleteChatRequestCount;
import com.adventnet.passtrix.notification.types.bellnotification.DeletePlayRequestCount;
import com.adventnet.passtrix.notification.types.bellnotification.HelpDeskRequestCount;
import com.adventnet.passtrix.notification.types.bellnotification.OrgManageRequestCount;
import com.adventnet.passtrix.notification.types.bellnotification.OrgManageRequestsUGCount;
import com.adventnet.passtrix.notification.types.sftp.SFTPLiveNotification;

/**
 * The notification types; each is handled by one instance of its class, made on first use with the
 * type's name.
 */
public enum PushNotificationType {
	/**
	 * Order matters: AbstractBellCommon.getTypeId is the ordinal plus 1, so ACCESS_POLICY_REQUEST
	 * has id 1, and inserting a constant shifts the ids of every constant after it.
	 */
	ACCESS_POLICY_REQUEST(AccessPolicyRequest.class),
	CURRENT_SESSION_COUNT(CurrentSessionCount.class),
	DELETE_CHAT_REQUEST_COUNT(DeleteChatRequestCount.class),
	DELETE_PLAY_REQUEST_COUNT(DeletePlayRequestCount.class),
	HELPDESK_REQUEST_COUNT(HelpDeskRequestCount.class),
	ORG_MANAGE_REQUEST_COUNT(OrgManageRequestCount.class),
	ORG_MANAGE_REQUESTS_UG_COUNT(OrgManageRequestsUGCount.class),
	SFTP_TRANSFERS_LIST(SFTPLiveNotification.class);

	/**
	 * The class needs a public constructor taking one String; otherwise getImplClass fails with a
	 * reflection exception.
	 */
	private final Class<? extends IPushNotificationType> implClass;
	/**
	 * Together with the synchronized getter, this volatile field is written once, and every thread
	 * then gets the same instance.
	 */
	private volatile IPushNotificationType impl;

	PushNotificationType(Class<? extends IPushNotificationType> implClass) {
		this.implClass = implClass;
	}

	public synchronized IPushNotificationType getImplClass() throws Exception {
		if (impl == null) {
			// A failing constructor throws to the caller and leaves impl null, so the next call
			// tries to build the handler again.
			impl = implClass.getConstructor(String.class).newInstance(name());
		}
		return impl;
	}
}
