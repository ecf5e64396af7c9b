// Stand-in for the database scanner: runs the configured integrity checks on the public schema of PostgreSQL and reports what they find (it repairs nothing).
package com.zoho.db.scanner;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class DBScanner {
    private static final Logger LOG = Logger.getLogger(DBScanner.class.getName());
    private final DBCheckConfig config;

    public DBScanner(DBCheckConfig config) {
        this.config = config;
    }

    public List<ScanMetrics> scan() throws SQLException {
        List<ScanMetrics> found = new ArrayList<>();
        try (Connection c = config.dataSource.getConnection()) {
            for (String scanner : config.scanners) {
                String name = scanner.substring(scanner.lastIndexOf('.') + 1);
                if (scanner.contains(".primarykey.") || scanner.contains(".uniquekey.")) {
                    duplicates(c, scanner, scanner.contains(".primarykey.") ? "p" : "u", found);
                } else if (name.equals("NotNullScanner")) {
                    each(c, scanner, "SELECT table_name, column_name FROM information_schema.columns WHERE table_schema = 'public' AND is_nullable = 'NO'",
                            r -> "SELECT count(*) FROM \"" + r[0] + "\" WHERE \"" + r[1] + "\" IS NULL", found);
                } else if (name.equals("CtrlZScanner")) {
                    each(c, scanner, "SELECT table_name, column_name FROM information_schema.columns WHERE table_schema = 'public' AND data_type IN ('character varying', 'text', 'character')",
                            r -> "SELECT count(*) FROM \"" + r[0] + "\" WHERE position(chr(26) in \"" + r[1] + "\") > 0", found);
                } else if (name.equals("OrphanRowScanner")) {
                    each(c, scanner, "SELECT cl.relname, a.attname, rc.relname, ra.attname FROM pg_constraint k JOIN pg_class cl ON cl.oid = k.conrelid"
                            + " JOIN pg_class rc ON rc.oid = k.confrelid JOIN pg_attribute a ON a.attrelid = k.conrelid AND a.attnum = k.conkey[1]"
                            + " JOIN pg_attribute ra ON ra.attrelid = k.confrelid AND ra.attnum = k.confkey[1]"
                            + " JOIN pg_namespace n ON n.oid = cl.relnamespace WHERE k.contype = 'f' AND n.nspname = 'public' AND array_length(k.conkey, 1) = 1",
                            r -> "SELECT count(*) FROM \"" + r[0] + "\" t WHERE t.\"" + r[1] + "\" IS NOT NULL AND NOT EXISTS (SELECT 1 FROM \"" + r[2] + "\" p WHERE p.\"" + r[3] + "\" = t.\"" + r[1] + "\")", found);
                } else {
                    LOG.info("Check " + name + " is not run by this scanner");
                }
            }
        }
        return found;
    }

    private void duplicates(Connection c, String scanner, String type, List<ScanMetrics> found) throws SQLException {
        each(c, scanner, "SELECT cl.relname, string_agg('\"' || a.attname || '\"', ',') FROM pg_constraint k JOIN pg_class cl ON cl.oid = k.conrelid"
                + " JOIN pg_namespace n ON n.oid = cl.relnamespace JOIN pg_attribute a ON a.attrelid = k.conrelid AND a.attnum = ANY (k.conkey)"
                + " WHERE k.contype = '" + type + "' AND n.nspname = 'public' GROUP BY k.oid, cl.relname",
                r -> "SELECT count(*) FROM (SELECT 1 FROM \"" + r[0] + "\" GROUP BY " + r[1] + " HAVING count(*) > 1) d", found);
    }

    /** For each row of the listing query, runs the count query it gives; a non-zero count is a finding. */
    private void each(Connection c, String scanner, String listing, java.util.function.Function<String[], String> count, List<ScanMetrics> found) throws SQLException {
        List<String[]> rows = new ArrayList<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(listing)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String[] r = new String[n];
                for (int i = 0; i < n; i++) {
                    r[i] = rs.getString(i + 1);
                }
                rows.add(r);
            }
        }
        for (String[] r : rows) {
            try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(count.apply(r))) {
                if (rs.next() && rs.getLong(1) > 0) {
                    found.add(new ScanMetrics(scanner, r[0], r.length > 1 ? r[1] : "", rs.getLong(1)));
                }
            }
        }
    }
}
