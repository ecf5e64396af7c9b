// Stand-in for the framework's stand-alone persistence (the layer used by a tool outside the server).
package com.adventnet.persistence;

import java.io.File;

public class StandAlonePersistence {
    /** Starts the layer on the server's database: the settings of conf/database_params.conf, then the missing tables. */
    public void startServer() throws Exception {
        PersistenceInitializer.initialize(PersistenceInitializer.serverHome() + File.separator + "conf");
    }
}
