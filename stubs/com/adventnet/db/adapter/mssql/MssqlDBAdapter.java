// Stand-in for the framework's MSSQL adapter: no MSSQL server is run, so it is the PostgreSQL adapter with MSSQL's URL form.
package com.adventnet.db.adapter.mssql;

import com.adventnet.db.adapter.BackupHandler;
import com.adventnet.db.adapter.Jdbc20DBAdapter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MssqlDBAdapter extends Jdbc20DBAdapter {
    /** Server, Port (Integer, 1433 by default) and DBName of jdbc:sqlserver://host[:port];databaseName=db or jdbc:jtds:sqlserver://host[:port]/db. */
    public Map<String, Object> splitConnectionURL(String url) {
        Map<String, Object> m = new HashMap<>();
        Matcher x = Pattern.compile("^jdbc:(?:jtds:)?sqlserver://([^:/;\\\\]+)(?:\\\\[^:/;]*)?(?::(\\d+))?(?:/([^;]*))?(.*)$").matcher(url == null ? "" : url);
        if (x.find()) {
            m.put("Server", x.group(1));
            m.put("Port", x.group(2) == null ? 1433 : Integer.parseInt(x.group(2)));
            String db = x.group(3);
            Matcher n = Pattern.compile("(?i);databaseName=([^;]*)").matcher(x.group(4));
            if (n.find()) db = n.group(1);
            if (db != null) m.put("DBName", db);
        }
        return m;
    }

    public BackupHandler getBackupHandler() { return new MssqlBackupHandler(); }
}
