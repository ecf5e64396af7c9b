/*
 * Counts help desk custom-implementation rows still awaiting approval, listening on
 * Ptrx_HelpDeskCustomImplDetails. The Boolean in column 6 decides each +1, -1 or 0 change, and
 * getTotalCount reloads the full figure from HelpDeskUtil. The redirect builds a dialog URL from
 * the user's approval app name. isActionAllowed ties the action to isNonStandardEdition.
 */
package com.adventnet.passtrix.notification.types.bellnotification;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.notification.enums.BellNotificationCategory;
import com.adventnet.passtrix.notification.enums.NotificationActionType;
import com.adventnet.passtrix.notification.enums.PushNotificationCategory;
import com.adventnet.passtrix.notification.types.core.AbstractBellCommon;
import com.adventnet.passtrix.notification.util.PushNotificationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.persistence.Row;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.extern.java.Log;

@Log
public class HelpDeskRequestCount extends AbstractBellCommon {
    public HelpDeskRequestCount(String type) {
        super( Collections.singletonList("Ptrx_HelpDeskCustomImplDetails"), type, PushNotificationCategory.BELL_NOTIFICATIONS, BellNotificationCategory.ORGANIZATION_ALERTS, NotificationActionType.SHOW_IN_DIALOG, new String[]{"HelpDeskIntegration"}, "icon-help-desk-request"); // No I18N
        columnIndexForUpdate = 6;
        userColInRow = 4;
        levelClass = "notification-level-blue"; // No I18N
    }

    @Override
    public long getTotalCount(Long userId) throws Exception {
        return HelpDeskUtil.getAdminHelpDeskAlerts(userId);
    }

    @Override
    public long getNotificationCountForAction(Row row, int action, List<Row> affectedRows) throws Exception {
        // Unboxing means column 6 must be non-null for every action, including ones that return 0.
        boolean isApproved = (Boolean) row.get(columnIndexForUpdate);
        switch (action) {
            case 1:
                // A new row counts only while it is not approved.
                return !isApproved ? 1 : 0;

            case 2:
                boolean isColumnUpdated = PushNotificationUtil.isColumnUpdate(row, columnIndexForUpdate);
                // With column 6 changed, turning false gives +1 and turning true gives -1; an
                // unchanged column gives 0.
                return isColumnUpdated ? !isApproved ? 1 : isApproved ? -1 : 0 : 0;

            case 3:
                // Removing a still unapproved row takes one away.
                return !isApproved ? -1 : 0;
        }
        return 0;
    }

    @Override
    public String getDescription(long count) throws Exception {
        return I18NUserUtil.getMsg((count > 1)? ".index.notification.helpdesk_requests_are_pending" : ".index.notification.helpdesk_request_is_pending", count); // No I18N
    }

    @Override
    public Map<String, String> getRedirectParams(Long userId, long count) throws Exception {
        // The app name from getHelpDeskImplApprovalApp goes both into the APPNAME query parameter
        // and, as a display name, into the localized title.
        String appName = HelpDeskUtil.getHelpDeskImplApprovalApp(userId, false);
        return PushNotificationUtil.getShowInDialogParams(
                "/TicketingSystemCustomImpl.ec?APPNAME=" + appName, 650, I18NUserUtil.getMsg("java.admin.HelpDeskIntegrate.Custom_Impl", HelpDeskUtil.getAppDisplayName(appName)) // No I18N
        );
    }

    @Override
    public boolean isActionAllowed() {
        // Gated by isNonStandardEdition.
        return PushNotificationUtil.isNonStandardEdition();
    }

    @Override
    public boolean isPlaySound(Row row, int action) {
        // Rings only for action 1.
        return action == 1;
    }
}
