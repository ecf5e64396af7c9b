/*
 * Counts pending delete requests for recorded play sessions, listening on every recorded-session
 * table under the PASSWORD_ALERTS category. A row counts while its column 12 value equals
 * "Pending". getNotificationCountForAction gives +1, -1 or 0 per row change, and getTotalCount
 * re-queries the current recorded-session table by PLAYSTATUS. Rows are first passed to
 * getAndSetOrgIdFromTemplateTable, and sound plays whenever a row becomes or arrives pending.
 */
package com.adventnet.passtrix.notification.types.bellnotification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceUtil;
import com.adventnet.passtrix.notification.enums.BellNotificationCategory;
import com.adventnet.passtrix.notification.enums.NotificationActionType;
import com.adventnet.passtrix.notification.enums.PushNotificationCategory;
import com.adventnet.passtrix.notification.types.core.AbstractBellCommon;
import com.adventnet.passtrix.notification.util.PushNotificationUtil;
import com.adventnet.persistence.Row;

import java.util.List;
import java.util.Map;

import lombok.extern.java.Log;

@Log
public class DeletePlayRequestCount extends AbstractBellCommon {
    public DeletePlayRequestCount(String type) {
        super(MSPUtil.getAllRecSessionTableNames(), type, PushNotificationCategory.BELL_NOTIFICATIONS, BellNotificationCategory.PASSWORD_ALERTS, NotificationActionType.SHOW_TABLE_IN_DIALOG, new String[]{"RemoteSessionRecording_Delete"}, "icon-delete-play-request"); // No I18N
        // Column 12 holds the play status compared with "Pending"; column 15 is set as the base
        // class user column.
        columnIndexForUpdate = 12;
        userColInRow = 15;
        levelClass = "notification-level-blue"; // No I18N
    }

    @Override
    public List<String> getParentTable() {
        return MSPUtil.getAllRecSessionTableNames();
    }

    @Override
    public void preNotificationActions(Row row, int action, List<Row> affectedRows) throws Exception {
        PushNotificationUtil.getAndSetOrgIdFromTemplateTable(row);
    }

    @Override
    public long getTotalCount(Long userId) throws Exception {
        String recSessTableName = MSPUtil.getRecordedSessionTableName();
        // Queries only the table from getRecordedSessionTableName, while listening covers all
        // recorded-session tables.
        SelectQuery query = new SelectQueryImpl(Table.getTable(recSessTableName));
        // pending requests raised by other users
        query.setCriteria(
                new Criteria(
                        Column.getColumn(recSessTableName, "PLAYSTATUS"), "Pending", 0
                ).and(new Criteria(
                        Column.getColumn(recSessTableName, "DELETEPLAYREQUESTUSERID"), userId, 1
                ))
        );

        // The stored-row count resets the badge regardless of earlier deltas.
        return PersistenceUtil.getRowCount(query);
    }

    @Override
    public long getNotificationCountForAction(Row row, int action, List<Row> affectedRows) throws Exception {
        // A null status counts as not pending because equals is called on the "Pending" literal.
        String playStatus = (String) row.get(columnIndexForUpdate);

        switch (action) {
            case 1:
                return "Pending".equals(playStatus) ? 1 : 0;

            case 2:
                boolean isColumnUpdate = PushNotificationUtil.isColumnUpdate(row, columnIndexForUpdate);
                String oldValue = (String) row.getOriginalValue(columnIndexForUpdate);
                // With column 12 changed, a new Pending value gives +1, an old Pending value gives
                // -1, and anything else gives 0; an unchanged column always gives 0.
                return isColumnUpdate? "Pending".equals(playStatus) ? 1 : "Pending".equals(oldValue) ? -1 : 0 : 0;

            case 3:
                // A removed row takes one away only while it is pending.
                return "Pending".equals(playStatus) ? -1 : 0;
        }
        return 0;
    }

    @Override
    public String getDescription(long count) throws Exception {
        return I18NUserUtil.getMsg((count > 1) ? ".index.notification.play_delete_requests_are_pending" : ".index.notification.play_delete_requests_is_pending", count); // No I18N
    }

    @Override
    public Map<String, String> getRedirectParams(Long userId, long count) throws Exception {
        return PushNotificationUtil.getShowTableInDialogParams(
                "DeletePlayRecordedSession", 1400, I18NUserUtil.getMsg("jsp.admin.access_review.Delete_Recorded_Play_Session")
        );
    }

    @Override
    public boolean isPlaySound(Row row, int action) {
        switch (action) {
            case 1:
                // Action 1 rings when the new row is already pending, matching the +1 in
                // getNotificationCountForAction.
                return "Pending".equals(row.get(columnIndexForUpdate));
            case 2:
                // Action 2 rings only when column 12 changed to Pending, the same case that gives
                // +1.
                return PushNotificationUtil.isColumnUpdate(row, columnIndexForUpdate) && "Pending".equals(row.get(columnIndexForUpdate));
        }
        return false;
    }
}
