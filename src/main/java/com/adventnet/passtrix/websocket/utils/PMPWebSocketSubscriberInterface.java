/*
 * Declares the hooks of one table's change subscriber: an on... method turns an inserted, updated
 * or deleted Row into a JSON object or null, and notify takes that object with the row, table name
 * and change type.
 */
package com.adventnet.passtrix.websocket.utils;

import com.adventnet.persistence.Row;

import org.json.JSONObject;

/**
 * A listener of row changes in a table that pushes what changed to the browsers over the web
 * socket: the on... methods build the notification for a changed row (null for none), notify
 * sends it; type is INSERT, UPDATE or DELETE.
 */
public interface PMPWebSocketSubscriberInterface {

    JSONObject onInsert(Row row);

    JSONObject onUpdate(Row row);

    JSONObject onDelete(Row row);

    void notify(Row modifiedRow, String tableName, JSONObject notifyObject, String type);
}
