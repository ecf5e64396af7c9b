// Stand-in for the framework's default sequence generator of long values.
package com.adventnet.db.persistence;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.PersistenceException;

public class LongSequenceGenerator implements SequenceGenerator {
    private final SequenceGeneratorBean store = new SequenceGeneratorBean();
    private String name;
    private long current;
    private long batchEnd;

    public void init(String name) throws PersistenceException {
        if (name == null || name.trim().isEmpty()) throw new IllegalArgumentException("sequence name is empty");
        this.name = name;
    }

    public synchronized Object nextValue() {
        if (current >= batchEnd) {
            try {
                Long[] b = store.getNextBatch(this);
                current = b[0] - 1;
                batchEnd = b[1];
            } catch (DataAccessException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return ++current;
    }

    /** Moves the sequence past the value. */
    public synchronized Object setValue(Object value) throws DataAccessException {
        long v = ((Number) value).longValue();
        if (v > batchEnd) {
            batchEnd = v;
            store.setBatchEnd(name, v);
        }
        if (current < v) current = v;
        return current;
    }

    public Object getCurrentValue() { return current; }
    public void cleanup() { }
    public void remove() throws PersistenceException { store.removeSequence(this); }
    public String getName() { return name; }
    public int getBatchSize() { return 100; }
    public Object getStartValue() { return 0L; }
    public Object getMaxValue() { return Long.MAX_VALUE; }
}
