// Stand-in for the framework's MySQL adapter: no MySQL server is run, so it is the PostgreSQL adapter with a MySQL server starter that starts nothing.
package com.adventnet.db.adapter.mysql;

import com.adventnet.db.adapter.Jdbc20DBAdapter;

public class MysqlDBAdapter extends Jdbc20DBAdapter {
    private final MySqlDBInitializer initializer = new MySqlDBInitializer();

    public MySqlDBInitializer getDBInitializer() { return initializer; }

    /** The database server is not one this program starts. */
    public void startDB(String url, String user, String password) throws Exception {
        throw new UnsupportedOperationException("no MySQL server to start for " + url);
    }
}
