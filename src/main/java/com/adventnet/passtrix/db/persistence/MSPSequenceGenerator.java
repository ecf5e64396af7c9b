/*
 * Hands out sequence values in batches reserved from persisted sequence state. Ordinary sequences
 * share one counter per instance, while sequences whose name appears among the segregated table
 * ids keep a separate counter and batch end for each organization, taken from the calling thread.
 * init must run first. It reads the batch size and start value from configuration, creates the
 * shared helper beans and loads the segregated-table map. For segregated sequences it also seeds
 * every stored organization's state and reserves a batch for the calling thread's organization.
 * nextValue, setValue and remove pick their path by checking whether the name is in that map.
 * Every reservation or batch-end change runs in its own transaction after suspending the caller's
 * transaction, which is resumed afterwards.
 */
package com.adventnet.passtrix.db.persistence;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.db.persistence.SequenceGeneratorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mickey3.np.seqgen.SeqGenerator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceException;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

/**
 * This class acts as a tuple manager, which grabs tuples in batches.
 * <p>
 * Note that the transaction gets active only when a tuple is grabbed.
 * </p>
 */
public class MSPSequenceGenerator implements SequenceGenerator, SeqGenerator {

    private static Logger out = Logger.getLogger(MSPSequenceGenerator.class.getName());

    /**
     * Batch state for non-segregated sequences. currVal is the last value handed out and batchEnd
     * the last reserved one, so nextValue reserves a new batch once currVal reaches batchEnd.
     */
    protected long batchEnd;
    protected long currVal;
    /**
     * Defaults to 300 unless init finds SeqGenBatchSize in the configuration. setValue also uses
     * it to round new batch ends up to a multiple.
     */
    protected int batchSize = 300;
    /**
     * Defaults to 0 unless init finds SeqGenStartValue in the configuration.
     */
    protected long startValue = 0;
    protected String name;
    /**
     * Both helper beans are static and shared by every instance. init creates them only when they
     * are still null.
     */
    private static SequenceGeneratorBean seqApi;
    private static MSPSequenceGeneratorBean mspSeqApi;
    /**
     * Per-organization counterparts of batchEnd and currVal, keyed by the organization id from the
     * thread-local. Entries are written only through addBatchEnd and add.
     */
    protected HashMap<Long, Long> orgVsBatchEnd = new HashMap<Long, Long>();
    protected HashMap<Long, Long> orgVsCurrId = new HashMap<Long, Long>();
    /**
     * Static and shared by every instance. Only its values are consulted, through containsValue
     * against the sequence name.
     */
    private static Hashtable<String, String> mspTableNameVsFullId = new Hashtable<String, String>();

    /**
     * This method is responsible to initialize the api.
     *
     * @throws PersistenceException if underlying sequence call fails
     */
    private static void initSeqApi() throws PersistenceException {
        seqApi = new SequenceGeneratorBean();
    }

    /**
     * This method is responsible to initialize the api.
     *
     * @throws PersistenceException if underlying sequence call fails
     */
    private static void initMSPSeqApi() throws PersistenceException {
        mspSeqApi = new MSPSequenceGeneratorBean();
    }

    /**
     * This method is responsible to initialize the sequence.
     * The following are read from the configuration. Otherwise defaults
     * are taken.
     * <ul>
     * <li>BatchSize</li>
     * <li>StartValue</li>
     * </ul>
     *
     * @param seqName name of the sequence
     * @throws PersistenceException if underlying sequence call fails
     * @throws IllegalArgumentException if the sequence name is wrong
     * or if the startValue is > maxvalue
     *
     */
    public void init(String seqName) throws PersistenceException {
        name = seqName;
        if (seqName == null || seqName.trim().length() == 0) {
            throw new IllegalArgumentException("SeqName cannot be null or empty");
        }
        // A missing configuration value keeps the field default. A non-numeric value makes the
        // parse calls throw NumberFormatException.
        String seqGenBatchSize = PersistenceInitializer.getConfigurationValue("SeqGenBatchSize");
        String seqGenStartValue = PersistenceInitializer.getConfigurationValue("SeqGenStartValue");
        if (seqGenBatchSize != null) {
            this.batchSize = Integer.parseInt(seqGenBatchSize);
        }
        if (seqGenStartValue != null) {
            this.startValue = Long.parseLong(seqGenStartValue);
        }
        //Check that startValue is not more than max value
        long sv = (Long) getStartValue();
        long mv = (Long) getMaxValue();
        if (sv > mv) {
            throw new IllegalArgumentException("startValue :: [" + sv + "] cannot be more than maxValue :: [" + mv + "] in the sequence generator :: [" + seqName + "]");
        }

        if (seqApi == null) {
            initSeqApi();
        }
        // The field starts as an empty table, so the first init always fills it from MSPUtil.
        // Later instances reuse the same map.
        if (mspTableNameVsFullId == null || mspTableNameVsFullId.size() == 0) {
            mspTableNameVsFullId = MSPUtil.getInstance().getSegregatedTableNameVsFullId();
        }
        if (mspSeqApi == null) {
            initMSPSeqApi();
        }
        // This checks the map's values, not its table-name keys, so the sequence name must match a
        // full id.
        if (mspTableNameVsFullId.containsValue(seqName)) {
            //table is a segregated table
            loadOrgIdVsSeqGenValues(seqName);
            this.getNextBatchMSP();
        } else {
            getNextBatch();
        }
        out.log(Level.FINEST, "{0} : after init", this);
    }

    /**
     * This method is responsible to return the next value in the sequence.
     *
     * @return Object the next value in the sequence
     * @throws RuntimeException if underlying sequence call fails
     */
    public synchronized Object nextValue() throws RuntimeException {
        // Every segregated lookup below uses this thread's organization, so the same instance
        // serves several organizations.
        Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
        if (mspTableNameVsFullId.containsValue(this.name)) {
            Long currId = orgVsCurrId.get(orgId);
            Long mspBatchEnd = orgVsBatchEnd.get(orgId);
            // This organization has no state yet, for example one not present when init loaded the
            // stored rows, so a batch is reserved for it first.
            if (currId == null) {
                try {
                    getNextBatchMSP();
                    currId = orgVsCurrId.get(orgId);
                } catch (PersistenceException pe) {
                    pe.printStackTrace();
                    throw new RuntimeException(pe.getMessage(), pe);
                }
            } else if (mspBatchEnd <= currId) {
                try {
                    getNextBatchMSP();
                    currId = orgVsCurrId.get(orgId);
                } catch (PersistenceException pe) {
                    throw new RuntimeException(pe.getMessage(), pe);
                }
            }
            Long l = currId;
            // The incremented value is stored as the new last value before it is returned. For
            // example, a fresh batch starting at 601 stores 600, so this call returns 601 and
            // records 601.
            currId = currId + 1;
            add(orgId, currId);
            return (Object) currId;
        } else {
            // Example: after getNextBatch sets currVal to 300 and batchEnd to 600, successive
            // calls return 301 through 600, and the call after that reserves again.
            if (batchEnd <= currVal) {
                try {
                    getNextBatch();
                } catch (PersistenceException pe) {
                    throw new RuntimeException(pe.getMessage(), pe);
                }
            }
            currVal += 1;
            out.log(Level.FINE, "{0} :  RETURNING {1}", new Object[]{this, currVal});
            return currVal;
        }
    }

    /**
     * This method sets the current batch parameters.
     *
     * @throws PersistenceException if operation fails
     */
    private void getNextBatch() throws PersistenceException {
        out.log(Level.FINEST, "{0} Inside getNextBatch...", this);
        Long[] newState = null;
        Transaction oldTransaction = null;
        try {
            // Suspending the caller's transaction lets the reservation commit on its own, so a
            // later rollback by the caller cannot undo it.
            oldTransaction = suspendTransaction();
            try {
                DataAccess.getTransactionManager().begin();
                newState = seqApi.getNextBatch(this);

                //Commit the transaction
                DataAccess.getTransactionManager().commit();
            } catch (Exception ex) {
                // Rollback is attempted only while a transaction is still associated. A failing
                // rollback is only logged, and the original exception is what gets rethrown.
                try {
                    if (DataAccess.getTransactionManager().getTransaction() != null) {
                        DataAccess.getTransactionManager().rollback();
                    }
                } catch (Exception e) {
                    out.log(Level.INFO, "Error while rollback : ", e);
                }
                throw new PersistenceException(ex.getMessage(), ex);
            }
        } finally {
            // The suspended transaction is resumed on success and failure alike.
            resumeTransaction(oldTransaction);
        }
        // The code treats newState[0] as the first value of the batch and newState[1] as its end.
        // Setting currVal one below the first value makes the next nextValue return newState[0].
        batchEnd = newState[1];
        currVal = newState[0] - 1;
        out.log(Level.FINEST, "{0} Returning from getNextBatch...", this);
    }

    /**
     * This method sets the current batch parameters.
     *
     * @throws PersistenceException if operation fails
     */
    private void getNextBatchMSP() throws PersistenceException {
        out.log(Level.FINEST, "{0} Inside getNextBatchMSP...", this);
        Long[] newState = null;
        Transaction oldTransaction = null;
        // The reserved batch is recorded under the organization of the thread that triggered the
        // reservation.
        Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
        try {
            oldTransaction = suspendTransaction();
            try {
                DataAccess.getTransactionManager().begin();
                newState = mspSeqApi.getNextBatch(orgId, this);

                //Commit the transaction
                DataAccess.getTransactionManager().commit();
            } catch (Exception ex) {
                try {
                    if (DataAccess.getTransactionManager().getTransaction() != null) {
                        DataAccess.getTransactionManager().rollback();
                    }
                } catch (Exception e) {
                    out.log(Level.INFO, "Error while rollback : ", e);
                }
                throw new PersistenceException(ex.getMessage(), ex);
            }
        } finally {
            resumeTransaction(oldTransaction);
        }
        // As in getNextBatch, the stored last value is one below the batch start, so the next
        // nextValue returns newState[0].
        this.add(orgId, newState[0] - 1);
        this.addBatchEnd(orgId, newState[1]);
        out.log(Level.FINEST, "{0} Returning from getNextBatch...", this);
    }

    /**
     * See {@link SequenceGenerator#setValue(Object)}
     *
     * @param val the new value
     * @return Object the new value
     * @throws DataAccessException if there's some problem
     */
    public synchronized Object setValue(Object val) throws com.adventnet.persistence.DataAccessException {
        Object retValue = null;
        // The routing mirrors nextValue: segregated names update the caller's organization state,
        // others update currVal and batchEnd.
        if (mspTableNameVsFullId.containsValue(this.name)) {
            retValue = setValueForMSPTables(val);
        } else {
            retValue = setValueForNormalTables(val);
        }
        return retValue;
    }

    public synchronized Object setValueForNormalTables(Object val) throws com.adventnet.persistence.DataAccessException {
        out.log(Level.FINE, " Current Val {0} Set Val {1}", new Object[]{new Long(currVal), val});
        Long longVal = (Long) val;
        long plongVal = longVal.longValue();
        // Persisted state changes only when the requested value lies beyond the reserved batch.
        // Otherwise only the in-memory currVal may move.
        if (batchEnd < plongVal) {

            out.log(Level.FINER, "{0} Incoming value {1} is greater than"
                        + " the batchEnd. So recalculating the batchEnd",
                    new Object[]{this, Long.valueOf(plongVal)});
            Transaction oldTransaction = null;
            try {
                oldTransaction = suspendTransaction();
                try {
                    DataAccess.getTransactionManager().begin();

                    // This rounds up to the next multiple of the batch size strictly above the
                    // value. With a batch size of 300, 650 gives 650/300 = 2, plus 1 = 3, so the
                    // batch end becomes 900. A value of exactly 600 also yields 900.
                    long multiplier = plongVal / getBatchSize();
                    multiplier += 1;
                    long newBatchEnd = new Long(getBatchSize() * multiplier);

                    out.log(Level.FINER, "{0} BatchEnd calculated as {1}",
                            new Object[]{this, Long.valueOf(newBatchEnd)});
                    seqApi.setBatchEnd(name, newBatchEnd);

                    //Commit the transaction
                    DataAccess.getTransactionManager().commit();
                    // The in-memory batchEnd changes only after the commit succeeds, so a failure
                    // leaves it at its earlier value.
                    batchEnd = newBatchEnd;
                } catch (Exception ex) {
                    try {
                        if (DataAccess.getTransactionManager().getTransaction() != null) {
                            DataAccess.getTransactionManager().rollback();
                        }
                    } catch (Exception e) {
                        out.log(Level.INFO, "Error while rollback : ", e);
                    }
                    throw new PersistenceException(ex.getMessage(), ex);
                }
            } catch (PersistenceException pe) {
                // Persistence failures are rewrapped as DataAccessException to match the method's
                // declared exception.
                throw new DataAccessException(pe.getMessage(), pe);
            } finally {
                try {
                    resumeTransaction(oldTransaction);
                } catch (PersistenceException e) {
                    throw new DataAccessException(e.getMessage(), e);
                }
            }
        }

        // currVal never moves backwards. With currVal 310 and a value of 650, currVal becomes 651
        // and is returned, and the next nextValue returns 652. A value at or below currVal returns
        // currVal unchanged.
        currVal = (currVal < plongVal) ? (plongVal + 1) : currVal;
        out.log(Level.FINEST, " Assigned Current Val is {0}",
                Long.valueOf(currVal));
        return Long.valueOf(currVal);
    }

    public synchronized Object setValueForMSPTables(Object val) throws com.adventnet.persistence.DataAccessException {
        Long longVal = (Long) val;
        long plongVal = longVal.longValue();
        Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
        // An org without state first grabs its batch, as nextValue does, so both lookups find an
        // entry.
        if (orgVsCurrId.get(orgId) == null) {
            try {
                getNextBatchMSP();
            } catch (PersistenceException pe) {
                throw new DataAccessException(pe.getMessage(), pe);
            }
        }
        long currentId = orgVsCurrId.get(orgId).longValue();
        long orgBasedBatchEnd = orgVsBatchEnd.get(orgId).longValue();
        out.log(Level.FINE, " Current Val {0} Set Val {1}", new Object[]{Long.valueOf(currentId), val});
        // This is the same rounding as the non-segregated path, applied to this organization's
        // batch end and persisted through the segregated bean.
        if (orgBasedBatchEnd < plongVal) {
            out.log(Level.FINER, "{0} Incoming value {1} is greater than"
                        + " the batchEnd. So recalculating the batchEnd",
                    new Object[]{this, Long.valueOf(plongVal)});
            Transaction oldTransaction = null;
            try {
                oldTransaction = suspendTransaction();
                try {
                    DataAccess.getTransactionManager().begin();
                    long multiplier = plongVal / getBatchSize();
                    multiplier += 1;
                    long mspBatchEnd = new Long(getBatchSize() * multiplier);
                    mspSeqApi.setBatchEnd(orgId, name, mspBatchEnd);

                    //Commit the transaction
                    DataAccess.getTransactionManager().commit();
                    // This organization's batch end is updated in memory only after the commit
                    // succeeds.
                    addBatchEnd(orgId, mspBatchEnd);
                } catch (Exception ex) {
                    try {
                        if (DataAccess.getTransactionManager().getTransaction() != null) {
                            DataAccess.getTransactionManager().rollback();
                        }
                    } catch (Exception e) {
                        out.log(Level.INFO, "Error while rollback : ", e);
                    }
                    throw new PersistenceException(ex.getMessage(), ex);
                }
            } catch (PersistenceException pe) {
                throw new DataAccessException(pe.getMessage(), pe);
            } finally {
                try {
                    resumeTransaction(oldTransaction);
                } catch (PersistenceException e) {
                    throw new DataAccessException(e.getMessage(), e);
                }
            }
        }

        // The result is stored as this organization's last value, so nextValue continues from it.
        currentId = (currentId < plongVal) ? (plongVal + 1) : currentId;
        add(orgId, currentId);
        out.log(Level.FINEST, " Assigned Current Val is {0}", Long.valueOf(currentId));
        return Long.valueOf(currentId);
    }

    /**
     * Currently only logs the call.
     *
     * @throws PersistenceException if the methods fails
     */
    public void cleanup() throws PersistenceException {
        out.log(Level.FINEST, "{0} : cleanup called.", this);
    }

    /**
     * See {@link SequenceGenerator#remove()}
     *
     * @throws PersistenceException if there's a problem
     */
    public void remove() throws PersistenceException {
        out.log(Level.FINEST, "{0} : remove called.", this);

        // For segregated sequences only the calling thread's organization is passed to the bean,
        // while other sequences remove their single shared state.
        Transaction oldTransaction = null;
        Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
        try {
            oldTransaction = suspendTransaction();
            try {
                DataAccess.getTransactionManager().begin();
                if (mspTableNameVsFullId.containsValue(this.name)) {
                    mspSeqApi.removeSequence(this, orgId);
                } else {
                    seqApi.removeSequence(this);
                }
                //Commit the transaction
                DataAccess.getTransactionManager().commit();
            } catch (Exception ex) {
                try {
                    if (DataAccess.getTransactionManager().getTransaction() != null) {
                        DataAccess.getTransactionManager().rollback();
                    }
                } catch (Exception exc) {
                    out.log(Level.INFO, "Error while rollback : ", exc);
                }
                throw new PersistenceException(ex.getMessage(), ex);
            }
            out.log(Level.FINEST, "{0} : Successfully removed sequence", this);
        } catch (Exception e) {
            throw new PersistenceException("Exception when removing sequence", e);
        } finally {
            resumeTransaction(oldTransaction);
        }
    }

    /**
     * @return String returns a readable description
     */
    @Override
    public String toString() {
        // Only the non-segregated counter and batch end appear here. Per-organization state is not
        // shown.
        return "<" + super.toString() + " NAME=\"" + name + "\" CURRENT_VALUE=\"" + currVal
                + "\" BATCH_END=\"" + batchEnd + "\" />";
    }

    /**
     * Returns the current value of the non-segregated sequence.
     *
     * @return the current value
     */
    public Object getCurrentValue() {
        // Segregated sequences keep their values in orgVsCurrId, which this method does not read.
        return (Object) currVal;
    }

    /**
     * This method returns the configured batch size.
     *
     * @return int the batchsize
     */
    @Override
    public int getBatchSize() {
        return batchSize;
    }

    /**
     * This method returns the configured startvalue.
     *
     * @return Object the startvalue
     */
    @Override
    public Object getStartValue() {
        return (Object) startValue;
    }

    /**
     * This method returns the configured maxvalue.
     *
     * @return Object the maxvalue
     */
    @Override
    public Object getMaxValue() {
        // The maximum is fixed and is not read from the configuration.
        return (Object) Long.MAX_VALUE;
    }

    /**
     * This method returns the name of the sequence.
     *
     * @return String the name of the sequence
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns null when no transaction is active, which makes resumeTransaction a no-op. Failures
     * are logged and rethrown as PersistenceException carrying only the message.
     */
    private static Transaction suspendTransaction() throws PersistenceException {
        try {
            Transaction tx = DataAccess.getTransactionManager().getTransaction();
            if (tx == null) {
                return null;
            }
            return DataAccess.getTransactionManager().suspend();
        } catch (Exception exc) {
            out.log(Level.WARNING, exc.getMessage(), exc);
            throw new PersistenceException(exc.getMessage());
        }
    }

    /**
     * A null transaction means nothing was suspended, so there is nothing to resume.
     */
    private static void resumeTransaction(Transaction oldTransaction) throws PersistenceException {
        if (oldTransaction != null) {
            try {
                DataAccess.getTransactionManager().resume(oldTransaction);
            } catch (Exception exc) {
                out.log(Level.WARNING, exc.getMessage(), exc);
                throw new PersistenceException(exc.getMessage());
            }
        }
    }

    /**
     * Reads every MSPSeqGenState row for this sequence, ordered by organization id. Any exception
     * is printed and swallowed, so init continues with whatever state was already loaded.
     */
    private void loadOrgIdVsSeqGenValues(String seqName) {
        try {
            DataObject orgVsIdDO = getDO("MSPSeqGenState", seqName, "ORGANIZATIONID");
            if (orgVsIdDO != null) {
                Iterator itr = orgVsIdDO.getRows("MSPSeqGenState");
                while (itr.hasNext()) {
                    Row row = (Row) itr.next();
                    Long orgId = (Long) row.get("ORGANIZATIONID");
                    Long currBatchEnd = (Long) row.get("CURRENTBATCHEND");
                    // The last value is set to one past the stored batch end. For example, a
                    // stored end of 600 gives 601, so the first nextValue for that organization
                    // sees 600 <= 601 and reserves a fresh batch rather than reusing values.
                    Long curId = currBatchEnd + 1;
                    add(orgId, curId);
                    addBatchEnd(orgId, currBatchEnd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes share the instance lock with nextValue and setValue, so map updates do not interleave
     * with them.
     */
    public synchronized void add(Long orgnId, Long currentId) {
        orgVsCurrId.put(orgnId, currentId);
    }

    public synchronized void addBatchEnd(Long orgnId, Long batchEnd) {
        orgVsBatchEnd.put(orgnId, batchEnd);
    }

    /**
     * The criteria always filter on the SEQNAME column of MSPSeqGenState, whatever tableName is
     * passed. A non-null colName adds an ascending sort on that column.
     */
    private DataObject getDO(String tableName, String seqName, String colName) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        Criteria crit = new Criteria(Column.getColumn("MSPSeqGenState", "SEQNAME"), seqName, 0);
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn(tableName, "*"));
        if (colName != null) {
            sq.addSortColumn(new SortColumn(Column.getColumn(tableName, colName), true));
        }
        return DataAccess.get(sq);
    }
}
