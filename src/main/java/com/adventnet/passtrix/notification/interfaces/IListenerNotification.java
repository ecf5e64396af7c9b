/*
 * Hooks a listener provides for one row change: which tables it watches, whether to skip the
 * change, work to do before and after, and which users to tell. Only the table list and the
 * recipient set must be written; the other hooks default to doing nothing and skipping nothing.
 */
package com.adventnet.passtrix.notification.interfaces;

import java.util.List;
import java.util.Set;

import com.adventnet.persistence.Row;

/**
 * A notification raised by a change of a table row. action is 1 for an insert, 2 for an update
 * and 3 for a delete.
 */
public interface IListenerNotification {

	/** The tables whose changes raise this notification. */
	List<String> getParentTable();

	default boolean skipIf(Row row, Set<String> tables, int action) throws Exception {
		return false;
	}

	default void preNotificationActions(Row row, int action, List<Row> affectedRows) throws Exception {
	}

	Set<Long> getUsersToNotify(int action, Row row, List<Row> affectedRows);

	default void postNotificationActions(Row row, int action) throws Exception {
	}
}
