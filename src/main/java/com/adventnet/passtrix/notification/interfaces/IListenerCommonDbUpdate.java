/*
 * Contract for a listener that computes one count change and applies it to every notified user's
 * stored count, as a delta or as a replacement.
 */
package com.adventnet.passtrix.notification.interfaces;

import java.util.List;

import com.adventnet.persistence.Row;

/** One stored count change, the same for every notified user. */
public interface IListenerCommonDbUpdate extends INotificationListenerPlaySound {

	long getNotificationCountForAction(Row row, int action, List<Row> affectedRows) throws Exception;

	/** true: the count is added to the stored count; false: it replaces it. */
	default boolean isUpdate(Row row, int action) {
		return true;
	}
}
