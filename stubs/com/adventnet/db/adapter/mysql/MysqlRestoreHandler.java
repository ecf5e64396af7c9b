// Stand-in for the framework's MySQL restore handler: no MySQL server is run, so it restores like the PostgreSQL handler.
package com.adventnet.db.adapter.mysql;

import com.adventnet.db.adapter.RestoreHandler;

public class MysqlRestoreHandler extends RestoreHandler {
}
