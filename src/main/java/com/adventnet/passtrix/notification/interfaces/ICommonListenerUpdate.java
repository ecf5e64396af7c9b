/*
 * Contract for a table listener that computes one live message, sends it to all notified users,
 * and writes nothing to the count store.
 */
package com.adventnet.passtrix.notification.interfaces;

import java.util.List;

import com.adventnet.persistence.Row;

/** A live message, the same for every notified user, with no stored count. */
public interface ICommonListenerUpdate extends INotificationListenerPlaySound {

	Object getNotificationCountForAction(Row row, int action, List<Row> affectedRows) throws Exception;
}
