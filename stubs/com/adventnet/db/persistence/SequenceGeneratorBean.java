// Stand-in for the framework's sequence store: batch ends kept in the SeqGenState table, and the generators of generated keys.
package com.adventnet.db.persistence;

import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.PersistenceException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Batches are reserved on a connection of their own, committed at once, so that a rolled-back
 * transaction never hands a value out twice. The first batch of "Table.COLUMN" starts past the
 * column's largest value. Generated keys use the class named by the db.sequence.generator
 * system property, else LongSequenceGenerator.
 */
public class SequenceGeneratorBean {
    private static final Map<String, SequenceGenerator> GENERATORS = new ConcurrentHashMap<>();

    public SequenceGeneratorBean() { }

    /** The next value of the sequence of that name, its generator made and initialised on first use. */
    public static Object nextValue(String name) throws DataAccessException {
        SequenceGenerator g = GENERATORS.get(name);
        if (g == null) {
            synchronized (GENERATORS) {
                g = GENERATORS.get(name);
                if (g == null) {
                    String cls = System.getProperty("db.sequence.generator");
                    try {
                        g = cls == null ? new LongSequenceGenerator() : (SequenceGenerator) Class.forName(cls).getDeclaredConstructor().newInstance();
                        g.init(name);
                    } catch (ReflectiveOperationException | PersistenceException e) {
                        throw new DataAccessException("cannot start sequence " + name + ": " + e.getMessage(), e);
                    }
                    GENERATORS.put(name, g);
                }
            }
        }
        try {
            return g.nextValue();
        } catch (RuntimeException e) {
            throw new DataAccessException("sequence " + name + ": " + e.getMessage(), e);
        }
    }

    /** Reserves the next batch: {first value, last value}. */
    public Long[] getNextBatch(SequenceGenerator gen) throws DataAccessException {
        long batch = gen.getBatchSize();
        long max = ((Number) gen.getMaxValue()).longValue();
        try (Connection c = RelationalAPI.getInstance().openConnection()) {
            c.setAutoCommit(false);
            try {
                Long end = batchEnd(c, gen.getName(), true);
                long start;
                if (end == null) {
                    start = Math.max(((Number) gen.getStartValue()).longValue(), columnMax(c, gen.getName())) + 1;
                    insert(c, gen.getName(), start + batch - 1);
                } else {
                    start = end + 1;
                    update(c, gen.getName(), start + batch - 1);
                }
                if (start + batch - 1 > max) throw new IllegalStateException("sequence " + gen.getName() + " passed its maximum " + max);
                c.commit();
                return new Long[] { start, start + batch - 1 };
            } catch (SQLException | RuntimeException e) {
                c.rollback();
                throw e;
            }
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    public void setBatchEnd(String name, long batchEnd) throws DataAccessException {
        try (Connection c = RelationalAPI.getInstance().openConnection()) {
            if (batchEnd(c, name, false) == null) insert(c, name, batchEnd); else update(c, name, batchEnd);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    public void removeSequence(SequenceGenerator gen) throws DataAccessException {
        try (Connection c = RelationalAPI.getInstance().openConnection();
             PreparedStatement ps = c.prepareStatement("DELETE FROM \"seqgenstate\" WHERE \"seqname\" = ?")) {
            ps.setString(1, gen.getName());
            ps.executeUpdate();
            GENERATORS.remove(gen.getName());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    private static Long batchEnd(Connection c, String name, boolean lock) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("SELECT \"currentbatchend\" FROM \"seqgenstate\" WHERE \"seqname\" = ?" + (lock ? " FOR UPDATE" : ""))) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getLong(1) : null;
            }
        }
    }

    private static void insert(Connection c, String name, long end) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO \"seqgenstate\" (\"seqname\", \"currentbatchend\") VALUES (?, ?)")) {
            ps.setString(1, name);
            ps.setLong(2, end);
            ps.executeUpdate();
        }
    }

    private static void update(Connection c, String name, long end) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("UPDATE \"seqgenstate\" SET \"currentbatchend\" = ? WHERE \"seqname\" = ?")) {
            ps.setLong(1, end);
            ps.setString(2, name);
            ps.executeUpdate();
        }
    }

    /** The largest value in the column named "Table.COLUMN" (0 when empty or not a defined column). */
    private static long columnMax(Connection c, String name) throws SQLException {
        int dot = name.indexOf('.');
        try {
            if (dot < 0 || MetaDataUtil.getTableDefinitionByName(name.substring(0, dot)) == null) return 0;
        } catch (Exception e) {
            return 0;
        }
        try (Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT MAX(" + SQLGenerator.quote(name.substring(dot + 1)) + ") FROM " + SQLGenerator.quote(name.substring(0, dot)))) {
            return rs.next() ? rs.getLong(1) : 0;
        }
    }
}
