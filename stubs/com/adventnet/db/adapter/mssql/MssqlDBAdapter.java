// Stand-in for the framework's MS SQL Server adapter: reads the parts of a SQL Server connection URL.
package com.adventnet.db.adapter.mssql;

import com.adventnet.db.adapter.Jdbc20DBAdapter;

public class MssqlDBAdapter extends Jdbc20DBAdapter {

    /** Server, Port (Integer, 1433 when absent) and DBName of a jdbc:sqlserver://host[:port];databaseName=name or jdbc:jtds:sqlserver://host[:port]/name URL. */
    public java.util.Map<String, Object> splitConnectionURL(String url) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        java.util.regex.Matcher x = java.util.regex.Pattern.compile("^jdbc:(?:jtds:)?sqlserver://([^:/;\\\\]+)(?:\\\\[^:/;]+)?(?::(\\d+))?(?:/([^;]*))?").matcher(url == null ? "" : url);
        if (x.find()) {
            m.put("Server", x.group(1));
            m.put("Port", x.group(2) == null ? 1433 : Integer.parseInt(x.group(2)));
            if (x.group(3) != null && !x.group(3).isEmpty()) m.put("DBName", x.group(3));
        }
        java.util.regex.Matcher d = java.util.regex.Pattern.compile("(?i);\\s*(?:databaseName|database)=([^;]*)").matcher(url == null ? "" : url);
        if (d.find()) m.put("DBName", d.group(1));
        return m;
    }
}
