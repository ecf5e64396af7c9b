/*
 * Reads the connections tab a user pinned from Ptrx_Connection_Tab_Preference and falls back to
 * DEFAULT_TAB whenever no usable value is found.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The connections tab that a user pinned (ConnectionTabController.updateTabPin): local, domain or
 * loggedin.
 */
public class ConnectionTabUtils {
    private static final Logger LOGGER = Logger.getLogger(ConnectionTabUtils.class.getName());

    /** The tab shown when the user pinned none. */
    public static final String DEFAULT_TAB = "local";

    /**
     * Looks up the user's DEFAULT_TAB row. A missing row, an empty value or any exception all give
     * "local", so callers always get a non-null tab name, and errors are logged instead of thrown.
     */
    public static String getConnectionsDefaultTabName(Long userId) {
        try {
            Criteria criteria = new Criteria(Column.getColumn("Ptrx_Connection_Tab_Preference", "CONFIGURATION_KEY"), "DEFAULT_TAB", 0)
                    .and(new Criteria(Column.getColumn("Ptrx_Connection_Tab_Preference", "USER_ID"), userId, 0));
            DataObject dataObject = PersistenceHandler.persistence.get("Ptrx_Connection_Tab_Preference", criteria);
            if (dataObject != null && dataObject.containsTable("Ptrx_Connection_Tab_Preference")) {
                Object value = dataObject.getFirstValue("Ptrx_Connection_Tab_Preference", "CONFIGURATION_VALUE");
                // An empty stored value counts as no pin.
                if (value != null && !"".equals(value.toString())) {
                    return value.toString();
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while reading the pinned connections tab", ex);
        }
        return DEFAULT_TAB;
    }
}
