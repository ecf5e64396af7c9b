/*
 * Keeps a per-user bell count of access policy requests by listening to rows of the
 * PTRX_AccessPolicyAdmins table. A row with action 1 adds one and action 3 removes one, while
 * getTotalCount reloads the full figure from AccessPolicyUtil. The user id in column 3 of the row
 * is the only recipient, and the redirect opens the subAdminHtmlView router on the AccessPolicy
 * view.
 */
package com.adventnet.passtrix.notification.types.bellnotification;

import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.notification.enums.BellNotificationCategory;
import com.adventnet.passtrix.notification.enums.NotificationActionType;
import com.adventnet.passtrix.notification.enums.PushNotificationCategory;
import com.adventnet.passtrix.notification.types.core.AbstractBellCommon;
import com.adventnet.passtrix.notification.util.PushNotificationUtil;
import com.adventnet.persistence.Row;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccessPolicyRequest extends AbstractBellCommon {
    public AccessPolicyRequest(String type) {
        super(Collections.singletonList("PTRX_AccessPolicyAdmins"), type, PushNotificationCategory.BELL_NOTIFICATIONS, BellNotificationCategory.ORGANIZATION_ALERTS, NotificationActionType.SET_QUICK_LINKS, new String[]{"AccessPolicy_Authorize"}, "icon-access-policy-requests"); // No I18N
        // Column 3 must hold the user id that getUsersToNotify reads as the single recipient.
        userColInRow = 3;
        levelClass = "notification-level-blue"; // No I18N
    }

    @Override
    public long getTotalCount(Long userId) throws Exception {
        return AccessPolicyUtil.getAdminAccessPolicyCount(userId);
    }

    @Override
    public Set<Long> getUsersToNotify(int action, Row row, List<Row> affectedRows) {
        // The cast needs a Long in column 3; a null value still yields a one-element set holding
        // null.
        Long userIdInRow = (Long) row.get(userColInRow);
        return Collections.singleton(userIdInRow);
    }

    @Override
    public long getNotificationCountForAction(Row row, int action, List<Row> affectedRows) throws Exception {
        // Action 2 falls through to 0, so updating a row never moves this count.
        switch (action) {
            case 1:
                return 1;
            case 3:
                return -1;
        }
        return 0;
    }

    @Override
    public String getDescription(long count) throws Exception {
        // Counts of 2 or more take the plural key; 0 and 1 take the singular key.
        return I18NUserUtil.getMsg((count >= 2) ? ".index.notification.AccessPolicy_Request_are_pending" : ".index.notification.AccessPolicy_Request_is_pending", count); // No I18N
    }

    @Override
    public Map<String, String> getRedirectParams(Long userId, long count) throws Exception {
        return PushNotificationUtil.mapOf(
                "viewName", "AccessPolicy/nonJSP",
                "router", "subAdminHtmlView"); // No I18N
    }

    @Override
    public boolean isPlaySound(Row row, int action) {
        // Rings only on action 1, the action that adds to the count.
        return action == 1;
    }
}
