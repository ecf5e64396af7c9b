/*
 * Counts pending chat-log delete requests for the bell, listening on every recorded-session table
 * under the PASSWORD_ALERTS category. A row counts while its column 13 value equals "Pending".
 * getNotificationCountForAction turns each row change into +1, -1 or 0, and getTotalCount
 * re-queries the current recorded-session table for the full figure. preNotificationActions passes
 * the row to getAndSetOrgIdFromTemplateTable first.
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
public class DeleteChatRequestCount extends AbstractBellCommon {
    public DeleteChatRequestCount(String type) {
        super(MSPUtil.getAllRecSessionTableNames(), type, PushNotificationCategory.BELL_NOTIFICATIONS, BellNotificationCategory.PASSWORD_ALERTS, NotificationActionType.SHOW_TABLE_IN_DIALOG, new String[]{"RemoteSessionRecording_Delete"}, "icon-delete-chat-request"); // No I18N
        // Column 13 holds the status compared with "Pending"; column 14 is set as the base class
        // user column.
        columnIndexForUpdate = 13;
        userColInRow = 14;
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
    public String getDescription(long count) throws Exception {
        return I18NUserUtil.getMsg((count > 1) ? ".index.notification.chat_delete_requests_are_pending" : ".index.notification.chat_delete_requests_is_pending", count); // No I18N
    }

    @Override
    public Map<String, String> getRedirectParams(Long userId, long count) throws Exception {
        return PushNotificationUtil.getShowTableInDialogParams(
                "DeleteChatRecordedSession", 1400, I18NUserUtil.getMsg("jsp.admin.access_review.Delete_Recorded_Chat_Log")
        );
    }

    @Override
    public long getTotalCount(Long userId) throws Exception {
        String recSessTableName = MSPUtil.getRecordedSessionTableName();
        // Only the table from getRecordedSessionTableName is queried, although notifications
        // listen on all tables from getAllRecSessionTableNames.
        SelectQuery query = new SelectQueryImpl(Table.getTable(recSessTableName));
        // pending requests raised by other users
        query.setCriteria(
                new Criteria(
                        Column.getColumn(recSessTableName, "CHATSTATUS"), "Pending", 0
                ).and(new Criteria(
                        Column.getColumn(recSessTableName, "DELETECHATREQUESTUSERID"), userId, 1
                ))
        );

        // The total comes from stored rows, not from the running +1/-1 deltas, so it corrects any
        // drift in them.
        return PersistenceUtil.getRowCount(query);
    }

    @Override
    public long getNotificationCountForAction(Row row, int action, List<Row> affectedRows) throws Exception {
        // playStatus holds the column 13 value; a null is not pending, since equals is called on
        // the literal.
        String playStatus = (String) row.get(columnIndexForUpdate);

        switch (action) {
            case 1:
                return "Pending".equals(playStatus) ? 1 : 0;

            case 2:
                boolean isColumnUpdate = PushNotificationUtil.isColumnUpdate(row, columnIndexForUpdate);
                String oldValue = (String) row.getOriginalValue(columnIndexForUpdate);
                // Only a changed column counts: a new value of Pending gives +1; otherwise an old
                // value of Pending gives -1, as in Pending to any other value; other changes give
                // 0.
                return isColumnUpdate ? "Pending".equals(playStatus) ? 1 : "Pending".equals(oldValue) ? -1 : 0 : 0;

            case 3:
                // A removed row takes one away only if it was still pending.
                return "Pending".equals(playStatus) ? -1 : 0;
        }
        return 0;
    }

    @Override
    public boolean isPlaySound(Row row, int action) {
        switch (action) {
            case 2:
                // Only action 2 rings, when column 13 changed and is now Pending; a row added
                // already pending raises the count without sound.
                return PushNotificationUtil.isColumnUpdate(row, columnIndexForUpdate) && "Pending".equals(row.get(columnIndexForUpdate));
        }
        return false;
    }
}
