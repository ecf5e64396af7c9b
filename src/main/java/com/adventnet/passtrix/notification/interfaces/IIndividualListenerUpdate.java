/*
 * Contract for a table listener that computes a separate live message for each notified user, from
 * that user's id, without touching the count store.
 */
package com.adventnet.passtrix.notification.interfaces;

import java.util.List;

import com.adventnet.persistence.Row;

/** A live message worked out for each notified user, with no stored count. */
public interface IIndividualListenerUpdate extends INotificationListenerPlaySound {

	Object getNotificationCountForAction(Row row, int action, Long userId, List<Row> affectedRows) throws Exception;
}
