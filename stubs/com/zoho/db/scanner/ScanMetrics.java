// Stand-in for the database scanner's finding: which check found how many bad rows where.
package com.zoho.db.scanner;

public class ScanMetrics {
    private final String scanner;
    private final String table;
    private final String detail;
    private final long count;

    public ScanMetrics(String scanner, String table, String detail, long count) {
        this.scanner = scanner;
        this.table = table;
        this.detail = detail;
        this.count = count;
    }

    public String getScanner() { return scanner; }
    public String getTable() { return table; }
    public String getDetail() { return detail; }
    public long getCount() { return count; }

    public String toString() {
        return scanner.substring(scanner.lastIndexOf('.') + 1) + " " + table + " " + detail + ": " + count;
    }
}
