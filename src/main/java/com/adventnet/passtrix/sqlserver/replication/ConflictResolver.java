/*
 * populateConflicts returns at once on a back end other than SQL Server and reads nothing on SQL
 * Server either, so calling it never changes any state.
 */
package com.adventnet.passtrix.sqlserver.replication;

import com.adventnet.passtrix.PersistenceHandler;

/**
 * Conflicts of SQL Server merge replication (high availability on SQL Server). Only a SQL Server
 * back end replicates; on any other database there are no conflicts to gather.
 */
public class ConflictResolver
{
    public static void populateConflicts()
    {
        if (!PersistenceHandler.isMSSQL) {
            return;
        }
        // SQL Server replication is not run here: no conflict tables exist to read.
    }
}
