// Stand-in for the database scanner's settings: the data source and the checks (postgres.scanners of conf/dbScanner.conf) to run.
package com.zoho.db.scanner;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.sql.DataSource;

public class DBCheckConfig {
    static final String[] DEFAULT_SCANNERS = {
        "com.zoho.postgres.scanner.table.BTreeIndexScanner", "com.zoho.postgres.scanner.primarykey.DuplicateValueScanner",
        "com.zoho.postgres.scanner.uniquekey.DuplicateValueScanner", "com.zoho.postgres.scanner.column.CtrlZScanner",
        "com.zoho.postgres.scanner.column.NotNullScanner", "com.zoho.postgres.scanner.foreignkey.OrphanRowScanner"};

    final DataSource dataSource;
    final List<String> scanners = new ArrayList<>();
    final Map<String, String> handlers = new LinkedHashMap<>();

    private DBCheckConfig(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(new DBCheckConfig(dataSource));
    }

    public static class Builder {
        private final DBCheckConfig config;
        private Config file;

        Builder(DBCheckConfig config) {
            this.config = config;
        }

        public Builder fromFile(File f) {
            file = ConfigFactory.parseFile(f);
            return this;
        }

        /** The checks named in the file's postgres.scanners, or all known checks when the file names none. */
        public Builder registerDefaultScanners() {
            if (file != null && file.hasPath("postgres.scanners")) {
                config.scanners.addAll(file.getStringList("postgres.scanners"));
            } else {
                config.scanners.addAll(List.of(DEFAULT_SCANNERS));
            }
            return this;
        }

        public Builder registerDefaultHandlers() {
            if (file != null && file.hasPath("postgres.handlers")) {
                file.getObject("postgres.handlers").unwrapped().forEach((k, v) -> config.handlers.put(k, String.valueOf(v)));
            }
            return this;
        }

        public DBCheckConfig build() {
            return config;
        }
    }
}
