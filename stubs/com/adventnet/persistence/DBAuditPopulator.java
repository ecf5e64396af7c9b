// Stand-in for the framework's database populator hook: the start calls preStartProcess() before the services run.
package com.adventnet.persistence;

public class DBAuditPopulator {

    /** Work to do on the database before the services start; nothing by default. */
    public void preStartProcess() throws Exception {
    }
}
