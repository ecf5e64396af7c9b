/*
 * Hands out increasing long IDs for a named sequence by reserving a block of values in the
 * database and counting through it in memory, then reserving another block when the first is used
 * up. If the name is among the segregated-table map's values, state is kept per organization,
 * keyed by the organization ID from MSPUtil's thread-local, and blocks come from
 * MSPSequenceGeneratorBean; otherwise one currVal/batchEnd pair is fed by SequenceGeneratorBean.
 * init must run before nextValue and setValue. Each reservation or batch-end change runs in its
 * own transaction with the caller's suspended, so it commits independently of the caller.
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

public class MSPSequenceGenerator implements SequenceGenerator, SeqGenerator 
{
    private static Logger out = Logger.getLogger(MSPSequenceGenerator.class.getName());
	/**
	 * Last value of the current block for sequences that are not segregated; nextValue reserves a
	 * new block once currVal reaches it.
	 */
	protected long batchEnd;
    /**
     * Last value handed out, or one below the block start right after a reservation, so the next
     * call returns currVal + 1.
     */
    protected long currVal;
	/**
	 * Default block size, replaced in init by the SeqGenBatchSize setting when present; it is also
	 * the rounding unit used by both setValue methods.
	 */
	protected int batchSize = 300;
	protected long startValue = 0;
    protected String name;
    /**
     * Shared by all instances and created lazily in init, like mspSeqApi below.
     */
    private static SequenceGeneratorBean seqApi;
    private static MSPSequenceGeneratorBean mspSeqApi;
    
    /**
     * Per-organization block end and last issued value for segregated sequences; getNextBatchMSP
     * and the loader always write both maps for an organization.
     */
    protected HashMap<Long,Long> orgVsBatchEnd = new HashMap<>();
    protected HashMap<Long,Long> orgVsCurrId = new HashMap<>();
    /**
     * Static map whose values are sequence names of organization-segregated tables; finding this
     * name among the values selects the per-organization path in init, nextValue, setValue and
     * remove. It is fetched from MSPUtil only while null or empty.
     */
    private static Hashtable<String, String> mspTableNameVsFullId = new Hashtable<>();
    
    private static void initSeqApi() throws PersistenceException
    {
        seqApi=new SequenceGeneratorBean();
    }
    private static void initMSPSeqApi() throws PersistenceException
    {
        mspSeqApi = new MSPSequenceGeneratorBean();
    }
    
    public void init(String name)throws PersistenceException 
    {
		this.name = name;
        if (name == null || name.trim().length() == 0)
        {
            throw new IllegalArgumentException ("SeqName cannot be null or empty");
        }
        // Both settings are optional, and when absent the field defaults of 300 and 0 stay; a
        // non-numeric value makes parseInt or parseLong throw NumberFormatException out of init.
        String seqGenBatchSize = PersistenceInitializer.getConfigurationValue("SeqGenBatchSize");
        String seqGenStartValue = PersistenceInitializer.getConfigurationValue("SeqGenStartValue");
        if(seqGenBatchSize != null)
            {
                batchSize = Integer.parseInt(seqGenBatchSize);
            }
        if(seqGenStartValue != null)
            {
                startValue = Long.parseLong(seqGenStartValue);
            }
        // getMaxValue returns Long.MAX_VALUE here, so this check fails only if a subclass
        // overrides it.
        long sv = ((Long)getStartValue()).longValue();
        long  mv = ((Long)getMaxValue()).longValue();
        if(sv>mv) {
            throw new IllegalArgumentException("startValue :: ["+sv+"] cannot be more than maxValue :: ["+mv+"] in the sequence generator :: ["+name+"]");
        }

        if(this.seqApi == null) {
            this.initSeqApi();
        }
        if((mspTableNameVsFullId == null) || (mspTableNameVsFullId.size() == 0))
        {
            mspTableNameVsFullId = MSPUtil.getInstance().getSegregatedTableNameVsFullId();
        }
        if(this.mspSeqApi ==null)
        {
            this.initMSPSeqApi();
        }
        // Organization-segregated tables keep one sequence state per organization
        if(mspTableNameVsFullId.containsValue(this.name))
        {
            // Loading marks every stored organization's block as used up, then a fresh block is
            // reserved for the calling thread's organization so it is ready for its first
            // nextValue.
            this.loadOrgIdVsSeqGenValues(name);
            this.getNextBatchMSP();
        }
        else
        {
            this.getNextBatch();
        }

        out.log(Level.FINEST, "{0} : after init", this);
    }
    
    public synchronized Object nextValue()throws RuntimeException {
        Long currId =0L;
        // The organization comes from the calling thread, so one instance serves different
        // organizations depending on which thread calls it.
        Long orgId = MSPUtil.getOrgIdFromThreadLocal();
        
        if(mspTableNameVsFullId.containsValue(this.name)) {
            currId= this.orgVsCurrId.get(orgId);
            Long mspBatchEnd = (Long)this.orgVsBatchEnd.get(orgId);
           // No state for this organization yet: reserve its first block, which also fills its
           // entries in both maps.
           if(currId == null)
            {
                try {
                    this.getNextBatchMSP();
                    currId = this.orgVsCurrId.get(orgId);
                } catch (PersistenceException pe) {
                    pe.printStackTrace();
                    throw new RuntimeException(pe.getMessage(), pe);
                }
            }
            else if(mspBatchEnd <= currId)
            {
               try {
                this.getNextBatchMSP();
                currId = this.orgVsCurrId.get(orgId);
                } catch (PersistenceException pe) {
                   throw new RuntimeException(pe.getMessage(), pe);
                }
            }
            // Example: a reservation with start 601 stores 600 as the last value, so this call
            // returns 601 and records it.
            currId=currId+1;
            this.add(orgId,currId);
            return currId.longValue();
        }
        // Non-segregated path, using the same scheme with the scalar fields: with batchEnd 300 and
        // currVal 300 a new block is fetched, and its start value is returned.
        if(batchEnd <= currVal) {
            try {
                getNextBatch();
            } catch (PersistenceException pe) {
                throw new RuntimeException(pe.getMessage(), pe);
            }
        }
        ++currVal;
        out.log(Level.FINE, "{0} :  RETURNING {1}", new Object[]{this, currVal});
        return currVal;
    }
    
    private void getNextBatch() throws PersistenceException{
        out.log(Level.FINEST, "{0} Inside getNextBatch...", this);
        Long [] newState = null;
        Transaction oldTransaction = null;
        try{
            // The caller's transaction, if any, is suspended so the reservation commits on its own
            // and is not rolled back with the caller's work; the finally block resumes it even
            // when reservation fails.
            oldTransaction = this.suspendTransaction();
            try {
                DataAccess.getTransactionManager().begin();
                // Returns a two-element array: index 0 is the first value of the new block and
                // index 1 its last.
                newState = this.seqApi.getNextBatch((SequenceGenerator) this);
                DataAccess.getTransactionManager().commit();
            }
            catch (Exception ex) {
                // Rollback is attempted only while a transaction is still associated; a rollback
                // failure is only logged, so the original exception is the one rethrown.
                try {
                    if(DataAccess.getTransactionManager().getTransaction() != null) {
                        DataAccess.getTransactionManager().rollback();
                    }
                } catch (Exception e) {
                    out.log(Level.INFO, "Error while rollback : ", e);
                }
                throw new PersistenceException(ex.getMessage(), ex);
            }
        }
        finally{
            this.resumeTransaction(oldTransaction);
        }
        // The fields change only after a successful commit; currVal is set one below the start so
        // the next increment yields the start value.
        this.batchEnd = newState[1].longValue();
		this.currVal  = newState[0].longValue()-1;
        out.log(Level.FINEST, "{0} Returning from getNextBatch...", this);
    }
    
    private void getNextBatchMSP() throws PersistenceException{
        out.log(Level.FINEST, "{0} Inside getNextBatchMSP...", this);
        Long [] newState = null;
        Transaction oldTransaction = null;
        // The block is reserved for whichever organization is bound to the calling thread at this
        // moment.
        Long orgId = MSPUtil.getOrgIdFromThreadLocal();
        try{
            oldTransaction = this.suspendTransaction();
            try {
                DataAccess.getTransactionManager().begin();
                newState = this.mspSeqApi.getNextBatch(orgId,(SequenceGenerator) this);
                DataAccess.getTransactionManager().commit();
            }
            catch (Exception ex) {
                try {
                    if(DataAccess.getTransactionManager().getTransaction() != null) {
                        DataAccess.getTransactionManager().rollback();
                    }
                } catch (Exception e) {
                    out.log(Level.INFO, "Error while rollback : ", e);
                }
                throw new PersistenceException(ex.getMessage(), ex);
            }
        }
        finally{
            this.resumeTransaction(oldTransaction);
        }
        // Stores start minus one as the organization's last issued value, mirroring getNextBatch.
        this.add(orgId,newState[0].longValue()-1);
        this.addBatchEnd(orgId, newState[1].longValue());
        out.log(Level.FINEST, "{0} Returning from getNextBatch...", this);
    }
    
    public synchronized Object setValue(Object val) throws DataAccessException {
        Object retValue = null;
        // Both branches move the stored position so later nextValue calls return values above val;
        // when val is lower, position and block end stay as they were.
        if(mspTableNameVsFullId.containsValue(this.name))
        {
            retValue = this.setValueForMSPTables(val);
        }
        else
        {
            retValue = this.setValueForNormalTables(val);
        }
        return retValue;
    }
    public synchronized Object setValueForNormalTables(Object val) throws DataAccessException {
        out.log(Level.FINE, " Current Val {0} Set Val {1}", new Object[]{new Long(currVal),val});
        // val must be a Long; any other type fails the cast with ClassCastException.
        Long longVal = (Long)val;
        long plongVal = longVal.longValue();
        // The persisted block end moves only when val lies past the reserved block; otherwise the
        // block already covers it.
        if(this.batchEnd < plongVal)
        {
            out.log(Level.FINER, "{0} Incoming value {1} is greater than the batchEnd. So recalculating the batchEnd", new Object[]{this, plongVal});
            Transaction oldTransaction = null;
            try {
                oldTransaction = this.suspendTransaction();
                try {
                    DataAccess.getTransactionManager().begin();
                    // Rounds up to the next multiple of the batch size strictly above val: with
                    // batch size 300 and val 650, 650/300 is 2, plus one gives 3, so the new end
                    // is 900; val 600 also gives 900.
                    long multiplier = (plongVal / this.getBatchSize());
                    multiplier++;
                    long newBatchEnd = new Long(this.getBatchSize()*multiplier);
                    out.log(Level.FINER, "{0} BatchEnd calculated as {1}", new Object[]{this, newBatchEnd});
                    this.seqApi.setBatchEnd(this.name,newBatchEnd);
                    DataAccess.getTransactionManager().commit();
                    // Updated only after the commit succeeds, so a failure leaves the in-memory
                    // block end unchanged.
                    this.batchEnd = newBatchEnd;
                }
                catch (Exception ex) {
                    try {
                        if(DataAccess.getTransactionManager().getTransaction() != null) {
                            DataAccess.getTransactionManager().rollback();
                        }
                    } catch (Exception e) {
                        out.log(Level.INFO, "Error while rollback : ", e);
                    }
                    throw new PersistenceException(ex.getMessage(), ex);
                }
            }
            catch(PersistenceException pe) {
                throw new DataAccessException(pe.getMessage(), pe);
            }
            finally{
                try {
                    this.resumeTransaction(oldTransaction);
                } catch(PersistenceException e) {
                    throw new DataAccessException(e.getMessage(), e);
                }
            }
        }
        // If val is ahead, the position jumps to val + 1, so the next nextValue returns val + 2:
        // currVal 10 and val 650 give 651, then 652.
        this.currVal = (this.currVal < plongVal) ? plongVal+1 : this.currVal;
        out.log(Level.FINEST, " Assigned Current Val is {0}", this.currVal);
        return this.currVal;
    }
    public synchronized Object setValueForMSPTables(Object val) throws DataAccessException {
        Long longVal = (Long)val;
        long plongVal = longVal.longValue();
        
        Long orgId = MSPUtil.getOrgIdFromThreadLocal();
        // An organization without state first reserves its batch, as nextValue does, so both
        // lookups below find an entry.
        if(orgVsCurrId.get(orgId) == null)
        {
            try {
                this.getNextBatchMSP();
            } catch (PersistenceException pe) {
                throw new DataAccessException(pe.getMessage(), pe);
            }
        }
        long currentId = orgVsCurrId.get(orgId);
        long orgBasedBatchEnd = orgVsBatchEnd.get(orgId);
        out.log(Level.FINE, " Current Val {0} Set Val {1}", new Object[]{new Long(currentId),val});
        // Same rule as for normal tables, but compared with this organization's block end and
        // persisted in its MSPSeqGenState row.
        if((orgBasedBatchEnd) < plongVal)
        {
            out.log(Level.FINER, "{0} Incoming value {1} is greater than the batchEnd. So recalculating the batchEnd", new Object[]{this, plongVal});
            Transaction oldTransaction = null;
            try {
                oldTransaction = this.suspendTransaction();
                try {
                    DataAccess.getTransactionManager().begin();
                    // Round the batch end up to the next multiple of the batch size
                    long multiplier = (plongVal / this.getBatchSize());
                    multiplier++;
                    long mspBatchEnd =new Long(this.getBatchSize()*multiplier);
                    this.mspSeqApi.setBatchEnd(orgId, this.name,mspBatchEnd);
                    DataAccess.getTransactionManager().commit();
                    // The organization's in-memory block end follows only after the commit.
                    this.addBatchEnd(orgId,mspBatchEnd);
                }
                catch (Exception ex) {
                    try {
                        if(DataAccess.getTransactionManager().getTransaction() != null) {
                            DataAccess.getTransactionManager().rollback();
                        }
                    } catch (Exception e) {
                        out.log(Level.INFO, "Error while rollback : ", e);
                    }
                    throw new PersistenceException(ex.getMessage(), ex);
                }
            }
            catch(PersistenceException pe) {
                throw new DataAccessException(pe.getMessage(), pe);
            }
            finally{
                try {
                    this.resumeTransaction(oldTransaction);
                } catch(PersistenceException e) {
                    throw new DataAccessException(e.getMessage(), e);
                }
            }
        }
        // Same jump as for normal tables, written back to this organization's entry.
        currentId = (currentId < plongVal) ? plongVal+1 : currentId;
        this.add(orgId, currentId);
        out.log(Level.FINEST, " Assigned Current Val is {0}", currentId);
        return currentId;
    }
    
    public void cleanup()throws PersistenceException {
        out.log(Level.FINEST, "{0} : cleanup called.", this);
    }
    
    /**
     * Deletes the persisted state for this sequence inside its own transaction; for segregated
     * sequences only the calling thread's organization's row is removed. In-memory maps and fields
     * are left untouched.
     */
    public void remove() throws PersistenceException {
        out.log(Level.FINEST, "{0} : remove called.", this);
        Transaction oldTransaction = null;
        Long orgId = MSPUtil.getOrgIdFromThreadLocal();
        try {
			oldTransaction = this.suspendTransaction();
            try {
				DataAccess.getTransactionManager().begin();
                if(mspTableNameVsFullId.containsValue(this.name))
                {
                    this.mspSeqApi.removeSequence((SequenceGenerator) this,orgId);
                }
				else
                {
                    this.seqApi.removeSequence((SequenceGenerator) this);
                }
                
				DataAccess.getTransactionManager().commit();
			}
           catch (Exception ex) {
                try {
					if(DataAccess.getTransactionManager().getTransaction() != null) {
						DataAccess.getTransactionManager().rollback();
					}
				} catch (Exception exc) {
					out.log(Level.INFO, "Error while rollback : ", exc);
				}
                throw new PersistenceException(ex.getMessage(), ex);
			}
            out.log(Level.FINEST, "{0} : Successfully removed sequence", this);
		} 
        catch (Exception e) {
			throw new PersistenceException("Exception when removing sequence", e);
		} finally {
			this.resumeTransaction(oldTransaction);
		}
    }
    
    public void renameTo(String newName) throws PersistenceException {
		
    }
    
    @Override
    public String toString() {
        return "<"+super.toString()+" NAME=\""+this.name+"\" CURRENT_VALUE=\""+this.currVal+"\" BATCH_END=\""+this.batchEnd+"\" />";
    }
    
	/**
	 * Returns null when no transaction is bound, so resumeTransaction then does nothing; otherwise
	 * it detaches the current transaction and returns it.
	 */
	private static Transaction suspendTransaction() throws PersistenceException {
		try {
			javax.transaction.Transaction tx = DataAccess.getTransactionManager().getTransaction();
			if(tx == null) {
				return null;
			}
			return DataAccess.getTransactionManager().suspend();
		} 
        catch (Exception exc) {
			out.log(Level.WARNING, exc.getMessage(), exc);
			throw new PersistenceException(exc.getMessage());
		}
	}
    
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
     * Each stored organization gets its block end from its MSPSeqGenState row and a last value one
     * above it, so nextValue treats the block as used up and reserves a fresh one before issuing.
     * Exceptions are printed and the maps keep what was added so far.
     */
    private void  loadOrgIdVsSeqGenValues(String seqName)
    {
        try{
            DataObject orgVsIdDO = this.getDO("MSPSeqGenState",seqName,"ORGANIZATIONID");
            if(orgVsIdDO != null)
            {
                Iterator itr = orgVsIdDO.getRows("MSPSeqGenState");
                while(itr.hasNext())
                {
                    Row row = (Row) itr.next();
                    Long orgId = (Long) row.get("ORGANIZATIONID");
                    Long currBatchEnd = (Long)row.get("CURRENTBATCHEND");
                    Long curId = currBatchEnd+1;
                    this.add(orgId,curId);
                    this.addBatchEnd(orgId, currBatchEnd);
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Overwrites any earlier entry for the organization; synchronized on the same instance lock as
     * nextValue and setValue.
     */
    public synchronized void add(Long orgnId,Long currentId)
    {
        this.orgVsCurrId.put(orgnId,currentId);
    }
    public synchronized void addBatchEnd(Long orgnId,Long batchEnd)
    {
        this.orgVsBatchEnd.put(orgnId,batchEnd);
    }
    
    /**
     * Builds a select of all columns of tableName filtered on MSPSeqGenState.SEQNAME, sorted by
     * colName when given, and returns the fetched DataObject.
     */
    private DataObject getDO(String tableName, String seqName,String colName) throws Exception 
    {
                 SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));   
                 Criteria crit = new Criteria(Column.getColumn("MSPSeqGenState", "SEQNAME"), seqName , 0  );       
                 sq.setCriteria(crit);
                 sq.addSelectColumn(Column.getColumn(tableName, "*"));
                 if(colName != null)
                 {
                    sq.addSortColumn(new SortColumn(Column.getColumn(tableName, colName), true)); 
                 }
                 
                 DataObject dobj = DataAccess.get(sq);
                 return dobj;
    }
    /**
     * Returns the scalar currVal only; per-organization positions are not reflected.
     */
    public Object getCurrentValue() {
    	return currVal;
    }
    @Override
    public int getBatchSize() {
        return batchSize;
    } 
    @Override
    public Object getStartValue() {
    	return startValue;
    }
    @Override
    public Object getMaxValue() {
    	return Long.MAX_VALUE;
    }
    @Override
	public String getName() {
        return name;
    }
}
