/*
 * Contract for a listener that computes a separate count change for each notified user, given the
 * user's id, and applies it as a delta or as a replacement.
 */
package com.adventnet.passtrix.notification.interfaces;

import java.util.List;

import com.adventnet.persistence.Row;

/** A stored count change worked out for each notified user. */
public interface IListenerIndividualDbUpdate extends INotificationListenerPlaySound {

	long getNotificationCountForAction(Row row, int action, Long userId, List<Row> affectedRows) throws Exception;

	/** true: the count is added to the stored count; false: it replaces it. */
	default boolean isUpdate(Row row, int action) {
		return true;
	}
}
