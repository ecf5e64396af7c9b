// Stand-in for the read-only server's data updater: a read-only replica stands for a cluster host, so there is nothing to update.
package com.zoho.mickey.server.readonly;

public class DataUpdater {
    public DataUpdater() {
    }
}
