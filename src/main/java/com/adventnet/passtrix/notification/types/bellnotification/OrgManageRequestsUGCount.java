/*
 * Counts pending organization manage requests made through user groups, listening on
 * Ptrx_OrgUserGroup. A row counts while its Boolean auto-approve flag in column 4 is false, and
 * getNotificationCountForAction turns each change into +1, -1 or 0. getTotalCount reloads the
 * figure from AccessControlUtils, and preNotificationActions calls setOrganizationInThreadLocal
 * first. The single recipient is the id in column 5.
 */
package com.adventnet.passtrix.notification.types.bellnotification;

import com.adventnet.passtrix.AccessControlUtils;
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

public class OrgManageRequestsUGCount extends AbstractBellCommon {
    public OrgManageRequestsUGCount(String type) {
        super(Collections.singletonList("Ptrx_OrgUserGroup"), type, PushNotificationCategory.BELL_NOTIFICATIONS, BellNotificationCategory.ORGANIZATION_ALERTS, NotificationActionType.SHOW_TABLE_IN_DIALOG, new String[]{"MSPOrg_Approve"}, "icon-org-manage-requests-ug"); // No I18N
        // Column 4 holds the auto-approve flag; column 5 holds the user to notify.
        columnIndexForUpdate = 4;
        userColInRow = 5;
        levelClass = "notification-level-blue"; // No I18N
    }

    @Override
    public void preNotificationActions(Row row, int action, List<Row> affectedRows) throws Exception {
        PushNotificationUtil.setOrganizationInThreadLocal();
    }

    @Override
    public long getTotalCount(Long userId) throws Exception {
        return AccessControlUtils.getUserGroupOrganizationRequestsForAdmin(userId);
    }

    @Override
    public Set<Long> getUsersToNotify(int action, Row row, List<Row> affectedRows) {
        // The cast needs a Long in column 5; the set always has exactly one element.
        return Collections.singleton((Long) row.get(userColInRow));
    }

    @Override
    public long getNotificationCountForAction(Row row, int action, List<Row> affectedRows) throws Exception {
        // The flag is unboxed, so column 4 must be non-null for every action.
        boolean autoApprove = (Boolean) row.get(columnIndexForUpdate);
        switch (action) {
            case 1:
                // A new row counts only when auto-approve is off.
                return !autoApprove ? 1 : 0;

            case 2:
                boolean isColumnUpdate = PushNotificationUtil.isColumnUpdate(row, columnIndexForUpdate);
                // When the flag changed, turning auto-approve on gives -1; turning it off gives +1,
                // as the row becomes a pending request again.
                return isColumnUpdate ? autoApprove ? -1 : 1 : 0;

            case 3:
                // Removing a row without auto-approve takes one away.
                return !autoApprove ? -1 : 0;
        }
        return 0;
    }

    @Override
    public String getDescription(long count) throws Exception {
        // Uses >= 1, so a count of 1 already takes the ..._are_pending_UG key; only 0 or below
        // takes the singular key.
        return I18NUserUtil.getMsg((count >= 1) ? ".index.notification.org.manage_requests_are_pending_UG" : ".index.notification.org.manage_request_is_pending_UG", count); // No I18N
    }

    @Override
    public Map<String, String> getRedirectParams(Long userId, long count) throws Exception {
        return PushNotificationUtil.getShowTableInDialogParams(
                "UserGroupOrganizationRequestList", 1200, I18NUserUtil.getMsg("jsp.admin.organizations.PendingOrgManageRequests_UG") // No I18N
        );
    }

    @Override
    public boolean isActionAllowed() {
        // Gated by isNonStandardEdition.
        return PushNotificationUtil.isNonStandardEdition();
    }

    @Override
    public boolean isPlaySound(Row row, int action) {
        // Sound only for action 1, when a new request row is added.
        return action == 1;
    }
}
