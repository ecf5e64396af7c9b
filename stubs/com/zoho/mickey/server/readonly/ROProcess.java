// Stand-in for the read-only server's process: a read-only replica stands for a cluster host, so initialize only logs.
package com.zoho.mickey.server.readonly;

import java.util.logging.Logger;

public class ROProcess {
    public void initialize() throws Exception {
        Logger.getLogger(ROProcess.class.getName()).info("Read-only server process: no replica in this setup");
    }
}
