// Stand-in for the framework's MSSQL backup handler: no MSSQL server is run, so it backs up like the PostgreSQL handler.
package com.adventnet.db.adapter.mssql;

import com.adventnet.db.adapter.BackupHandler;

public class MssqlBackupHandler extends BackupHandler {
}
