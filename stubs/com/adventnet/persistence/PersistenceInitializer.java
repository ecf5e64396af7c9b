// Stand-in for the framework's persistence start-up settings (com.adventnet.persistence.PersistenceInitializer): where the database settings file is.
package com.adventnet.persistence;

import java.io.File;

public class PersistenceInitializer {
    private PersistenceInitializer() { }

    /** conf/database_params.conf under the server home. */
    public static String getDBParamsFilePath() {
        return System.getProperty("server.home") + File.separator + "conf" + File.separator + "database_params.conf";
    }
}
