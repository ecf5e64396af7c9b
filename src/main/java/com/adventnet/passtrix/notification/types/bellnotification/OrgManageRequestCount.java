/*
 * Counts pending organization manage requests for a single admin, listening on
 * Ptrx_OrganizationAdmin. skipIf drops rows whose approver and managed admin match; otherwise the
 * column 5 access type decides the +1, -1 or 0 change, and getTotalCount reloads the figure from
 * AccessControlUtils. preNotificationActions calls setOrganizationInThreadLocal before counting.
 * The recipient comes from column 6.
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

import lombok.extern.java.Log;

@Log
public class OrgManageRequestCount extends AbstractBellCommon {
    public OrgManageRequestCount(String type) {
        super(Collections.singletonList("Ptrx_OrganizationAdmin"), type, PushNotificationCategory.BELL_NOTIFICATIONS, BellNotificationCategory.ORGANIZATION_ALERTS, NotificationActionType.SHOW_TABLE_IN_DIALOG, new String[]{"MSPOrg_Approve"}, "icon-org-manage-requests"); // No I18N
        // Column 5 holds the access type string compared with "REQUEST"; column 6 holds the user
        // to notify.
        columnIndexForUpdate = 5;
        userColInRow = 6;
        levelClass = "notification-level-blue"; // No I18N
    }

    @Override
    public void preNotificationActions(Row row, int action, List<Row> affectedRows) throws Exception {
        PushNotificationUtil.setOrganizationInThreadLocal();
    }

    @Override
    public boolean skipIf(Row row, Set<String> tables, int action) throws Exception {
        // A row with APPROVEDBY and MANAGEDADMINID both 5 returns true and is skipped; with 5 and
        // 7 it proceeds.
        long approveBy = row.getLong("APPROVEDBY"); // No I18N
        long manageAdmin = row.getLong("MANAGEDADMINID"); // No I18N
        if (approveBy == manageAdmin) {
            return true;
        }

        return false;
    }

    @Override
    public long getTotalCount(Long userId) throws Exception {
        return AccessControlUtils.getOrganizationRequestsForAdmin(userId);
    }

    @Override
    public Set<Long> getUsersToNotify(int action, Row row, List<Row> affectedRows) {
        // The only recipient is the id in column 6.
        return Collections.singleton(row.getLong(userColInRow));
    }

    @Override
    public long getNotificationCountForAction(Row row, int action, List<Row> affectedRows) throws Exception {
        // equals is called on the value itself, so column 5 must be non-null for every action.
        String accessType = row.getString(columnIndexForUpdate);
        boolean condition = accessType.equals("REQUEST"); // No I18N
        switch (action) {
            case 1:
                return condition ? 1 : 0;

            case 2:
                boolean isColumnUpdate = PushNotificationUtil.isColumnUpdate(row, columnIndexForUpdate);
                String oldValue = (String) row.getOriginalValue(columnIndexForUpdate);
                // With column 5 changed, a new REQUEST gives +1, an old REQUEST gives -1, e.g.
                // REQUEST to another type; the old value must then be non-null.
                return isColumnUpdate ? condition ? 1 : oldValue.equals("REQUEST") ? -1 : 0 : 0; // No I18N

            case 3:
                // Removing a row still in REQUEST state takes one away.
                return condition ? -1 : 0;
        }
        return 0;
    }

    @Override
    public String getDescription(long count) throws Exception {
        return I18NUserUtil.getMsg((count > 1) ? ".index.notification.org.manage_requests_are_pending" : ".index.notification.org.manage_request_is_pending", count); // No I18N
    }

    @Override
    public Map<String, String> getRedirectParams(Long userId, long count) throws Exception {
        return PushNotificationUtil.getShowTableInDialogParams(
                "OrganizationRequestList", 1200, I18NUserUtil.getMsg("jsp.admin.organizations.PendingOrgManageRequests") // No I18N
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
