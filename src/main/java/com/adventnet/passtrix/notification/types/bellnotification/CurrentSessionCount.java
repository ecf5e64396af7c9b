/*
 * Keeps a bell count of active privileged sessions across every table from
 * getAllRecSessionTableNames. Before counting, preNotificationActions passes the row to
 * getAndSetOrgIdFromTemplateTable. getNotificationCountForAction reads the Boolean flag in column
 * 8 and the FILENAME column to turn a row change into +1, -1 or 0, and getTotalCount reloads the
 * full figure from PMPNotificationUtils. No sound is played for any change.
 */
package com.adventnet.passtrix.notification.types.bellnotification;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.notification.enums.BellNotificationCategory;
import com.adventnet.passtrix.notification.enums.NotificationActionType;
import com.adventnet.passtrix.notification.enums.PushNotificationCategory;
import com.adventnet.passtrix.notification.types.core.AbstractBellCommon;
import com.adventnet.passtrix.notification.util.PushNotificationUtil;
import com.adventnet.persistence.Row;

import java.util.List;
import java.util.Map;

public class CurrentSessionCount extends AbstractBellCommon {
    public CurrentSessionCount(String type) {
        super(MSPUtil.getAllRecSessionTableNames(), type, PushNotificationCategory.BELL_NOTIFICATIONS, BellNotificationCategory.ORGANIZATION_ALERTS, NotificationActionType.SHOW_TABLE_IN_DIALOG, new String[]{"RemoteSessionActive"}, "icon-current-session"); // No I18N
        // Column 8 is read as the Boolean alive flag, and its change under action 2 is what moves
        // the count.
        columnIndexForUpdate = 8;
        levelClass = "notification-level-orange"; // No I18N
    }

    @Override
    public List<String> getParentTable() {
        // Uses the same MSPUtil call as the constructor, so the parent tables match the listened
        // tables.
        return MSPUtil.getAllRecSessionTableNames();
    }

    @Override
    public void preNotificationActions(Row row, int action, List<Row> affectedRows) throws Exception {
        PushNotificationUtil.getAndSetOrgIdFromTemplateTable(row);
    }

    @Override
    public String getDescription(long count) throws Exception {
        return I18NUserUtil.getMsg((count > 1) ? ".index.notification.Active_Privileged_Sessions" : ".index.notification.Active_Privileged_Session", count); // No I18N
    }

    @Override
    public long getTotalCount(Long userId) throws Exception {
        return PMPNotificationUtils.getCurrentSession();
    }

    @Override
    public long getNotificationCountForAction(Row row, int action, List<Row> affectedRows) throws Exception {
        Boolean isAlive = (Boolean) row.get(columnIndexForUpdate);
        String filename = row.getString("FILENAME");

        switch (action) {
            case 1:
                // Action 1 counts a row only if it is alive and has a non-empty FILENAME; an alive
                // row with an empty FILENAME gives 0.
                return (isAlive != null && isAlive) && filename != null && !filename.isEmpty() ? 1 : 0;

            case 2:
                boolean isColumnUpdated = PushNotificationUtil.isColumnUpdate(row, columnIndexForUpdate);
                // Only a changed column 8 counts: a new value of true gives +1 and false gives -1.
                return isColumnUpdated ? isAlive ? 1 : -1 : 0;

            case 3:
                // Removing an alive row gives -1; the FILENAME test from action 1 is not applied
                // here.
                return (isAlive != null && isAlive) ? -1 : 0;
        }
        return 0;
    }

    @Override
    public Map<String, String> getRedirectParams(Long userId, long count) throws Exception {
        return PushNotificationUtil.getShowTableInDialogParams(
                "ACActiveRemoteSession", 1200, I18NUserUtil.getMsg("java.PciReportUtil.Sample_Recorded_Sessions")
        );
    }

    @Override
    public boolean isPlaySound(Row row, int action) {
        // Always false, so session changes update the badge silently.
        return false;
    }
}
