// Stand-in for the framework's data set: the open result of a query, read row by row.
package com.adventnet.ds.query;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/** Closing it closes its statement; the connection stays with the caller. Indexes are 1-based. */
public class DataSet implements AutoCloseable {
    private final ResultSet rs;
    private final Statement stmt;

    public DataSet(ResultSet rs, Statement stmt) {
        this.rs = rs;
        this.stmt = stmt;
    }

    public ResultSet getResultSet() { return rs; }

    public boolean next() throws SQLException { return rs.next(); }
    public int getColumnCount() throws SQLException { return rs.getMetaData().getColumnCount(); }
    public String getColumnName(int index) throws SQLException { return rs.getMetaData().getColumnLabel(index); }

    public Object getValue(int index) throws SQLException { return rs.getObject(index); }
    public Object getValue(String name) throws SQLException { return rs.getObject(name); }
    public String getString(int index) throws SQLException { return rs.getString(index); }
    public String getString(String name) throws SQLException { return rs.getString(name); }
    public String getAsString(int index) throws SQLException { return rs.getString(index); }
    public String getAsString(String name) throws SQLException { return rs.getString(name); }
    public Long getAsLong(int index) throws SQLException { return toLong(rs.getObject(index)); }
    public Long getAsLong(String name) throws SQLException { return toLong(rs.getObject(name)); }
    public long getLong(int index) throws SQLException { return rs.getLong(index); }
    public long getLong(String name) throws SQLException { return rs.getLong(name); }
    public Integer getInt(int index) throws SQLException { Object o = rs.getObject(index); return o == null ? null : ((Number) o).intValue(); }
    public Integer getInt(String name) throws SQLException { Object o = rs.getObject(name); return o == null ? null : ((Number) o).intValue(); }
    public boolean getBoolean(int index) throws SQLException { return rs.getBoolean(index); }
    public boolean getBoolean(String name) throws SQLException { return rs.getBoolean(name); }
    public Timestamp getTimestamp(int index) throws SQLException { return rs.getTimestamp(index); }
    public Timestamp getTimestamp(String name) throws SQLException { return rs.getTimestamp(name); }
    public InputStream getBinaryStream(int index) throws SQLException { return rs.getBinaryStream(index); }
    public InputStream getBinaryStream(String name) throws SQLException { return rs.getBinaryStream(name); }
    public byte[] getBytes(int index) throws SQLException { return rs.getBytes(index); }
    public byte[] getBytes(String name) throws SQLException { return rs.getBytes(name); }

    private static Long toLong(Object o) {
        if (o == null) return null;
        return o instanceof Number ? ((Number) o).longValue() : Long.valueOf(o.toString().trim());
    }

    public void close() throws SQLException {
        try { rs.close(); } finally { if (stmt != null) stmt.close(); }
    }
}
