/*
 * Opens its connection lazily on the first execute and shares it across every query. It tracks
 * each returned data set so that close can release them all.
 */
package com.adventnet.passtrix.fw.query;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs select queries on one database connection and closes that connection and every data set
 * it handed out when it is closed (use it in try-with-resources).
 */
public class SelectQueryUtil implements AutoCloseable {
    private static final Logger LOGGER = Logger.getLogger(SelectQueryUtil.class.getName());

    private Connection connection;
    private final List<DataSet> dataSets = new ArrayList<>();

    public DataSet execute(SelectQuery query) throws Exception {
        // The connection opens on first use, so an instance that runs no query never takes one.
        if (connection == null) {
            connection = RelationalAPI.getInstance().getConnection();
        }
        DataSet dataSet = RelationalAPI.getInstance().executeQuery(query, connection);
        // Kept so that close can release it; a data set should not be used after close.
        dataSets.add(dataSet);
        return dataSet;
    }

    @Override
    public void close() {
        // Data sets close before the connection they read from; a failing close is logged at FINE
        // and the rest still close.
        for (DataSet dataSet : dataSets) {
            try {
                dataSet.close();
            } catch (Exception ex) {
                LOGGER.log(Level.FINE, "Exception while closing a data set", ex);
            }
        }
        dataSets.clear();
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception ex) {
                LOGGER.log(Level.FINE, "Exception while closing the connection", ex);
            }
            // Nulling the field makes a second close a no-op and lets a later execute open a new
            // connection.
            connection = null;
        }
    }
}
