/*
 * Hands out long sequence values from batches reserved in the database, with one counter and batch
 * end for ordinary sequences and one pair per organization for sequences whose name appears as a
 * value in the segregated-table map. init reads database type, batch size, start value and
 * master/slave role, checks start against max, creates the shared sequence beans on first use and
 * reserves the first batch. nextValue issues values from the current batch and reserves a new one
 * once the batch is used up; in multi-server mode each value comes from the column's current
 * maximum instead. Every reservation or batch-end change runs in its own transaction, with any
 * caller transaction suspended and then resumed. setValue moves the counter past a supplied value,
 * raising the stored batch end when that value lies beyond it.
 */
package com.adventnet.passtrix;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.db.persistence.SequenceGeneratorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mickey3.np.seqgen.SeqGenerator;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceException;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

public class PmpLongSequenceGenerator implements SequenceGenerator, SeqGenerator {

    /**
     * Expected as "TABLE.COLUMN": getSeqGenValueFromDB takes the text before the first dot as the
     * table name, and the whole name is matched against the segregated-table map to choose the
     * per-organization path.
     */
    protected String name;
	/**
	 * Overwritten by SeqGenBatchSize when configured; setValue also uses it to round a new batch
	 * end up to a multiple of this size.
	 */
	protected int batchSize = 300;
	protected long startValue = 0;
	/**
	 * For ordinary sequences only: currVal is the last value issued, and a new batch is reserved
	 * once currVal reaches batchEnd.
	 */
	protected long batchEnd;
	protected long currVal;
    /**
     * Role flags are static, so they are shared by every instance; serverStatus only ever sets
     * them to true.
     */
    private static boolean isSlave = false;
    private static boolean isMSSQLSlave = false;
    private static boolean isPGSQLSlave = false;
    private static boolean isMSSQL = false;
    private static boolean isPGSQL = false;
	/**
	 * Shared by all instances and created by init on first use; both must exist before any batch
	 * is reserved.
	 */
	private static   SequenceGeneratorBean seqApi;
	private static PmpSequenceGeneratorBean pmpSeqApi;
	/**
	 * Per-organization state keyed by the organization id read from the thread local, used only
	 * for sequences in the segregated-table map.
	 */
	protected HashMap<Long,Long> orgVsBatchEnd = new HashMap<Long,Long>();
	protected HashMap<Long, Long>  orgVsCurrId = new HashMap<Long,Long>();
	/**
	 * Filled once by init when empty; containsValue(name) on it decides between the
	 * per-organization path and the ordinary path in every public method.
	 */
	private static Hashtable<String, String> mspTableNameVsFullId = new Hashtable<String, String>();
    private static Logger out = Logger.getLogger(PmpLongSequenceGenerator.class.getName());
    /**
     * Read once at class load from the single.db.multiserver system property; defaults to false.
     */
    private static boolean isMultiServer = Boolean.parseBoolean(System.getProperty("single.db.multiserver","false"));


    private static void initSeqApi() throws PersistenceException
	{
	    seqApi = new SequenceGeneratorBean();
	}


    private static void initPmpSeqApi() throws PersistenceException
    {
        pmpSeqApi = new PmpSequenceGeneratorBean();
    }

	public void init(String name) throws PersistenceException
	{
		
		this.name = name;
		if(name == null || (name.trim()).length() == 0)
		{
			throw new IllegalArgumentException("SeqName cannot be null or empty");
		}
		// The database flags must be set before serverStatus runs, because it uses them to pick
		// which slave flag to set.
		String dbType = PersistenceInitializer.getConfigurationValue("DBName");
		if (dbType != null && dbType.trim().equals("mssql")) {
			isMSSQL = true;
		}else if(dbType != null && dbType.trim().equals("postgres")) {
			isPGSQL = true;
		}
                // Must run before getStartValue and getMaxValue, whose results depend on the slave
                // flags.
                serverStatus();
		String seqGenBatchSize = PersistenceInitializer.getConfigurationValue("SeqGenBatchSize");
		String seqGenStartValue = PersistenceInitializer.getConfigurationValue("SeqGenStartValue");

		if (seqGenBatchSize != null)
		{
			batchSize = Integer.parseInt(seqGenBatchSize);
		}

		if (seqGenStartValue != null)
		{
			startValue = Long.parseLong(seqGenStartValue);
		}

		// For an ordinary sequence on a master with default settings this compares 0 with
		// PMP_MAX_VALUE / 2; on a slave it compares PMP_MAX_VALUE / 2 + 1 with PMP_MAX_VALUE.
		long startVal = (Long)getStartValue();
		long maxVal = (Long)getMaxValue();
		if(startVal > maxVal)
		{
			throw new IllegalArgumentException("startValue :: ["+ startVal +"] cannot be more than maxValue :: ["+ maxVal +"] in the sequence generator :: ["+name +"]");
		}

	    if (seqApi == null)
		{
			initSeqApi();
		}        

        if (mspTableNameVsFullId == null || mspTableNameVsFullId.size() == 0){
            mspTableNameVsFullId = MSPUtil.getInstance().getSegregatedTableNameVsFullId();
        }

        if(pmpSeqApi == null)
        {
            initPmpSeqApi();
        }

        // Segregated sequences first load the stored state of every organization, then reserve a
        // batch for the organization of the calling thread.
        if(mspTableNameVsFullId.containsValue(name))
        {
            loadOrgIdVsSeqGenValues(name);
            getNextBatchMSP();
        }else{
		    getNextBatch();
        }
		out.log(Level.FINEST, "{0} : after init", this);
	}


    /**
     * Builds "Select max(NAME) from TABLE", limited to the organization's id range when isMSP is
     * set, and returns the larger of max + 1 and currVal + 1. Example: currVal 10 with max 25
     * gives 26, with max 7 gives 11. A SQL NULL maximum is read by getLong as 0 and gives currVal
     * + 1. On any exception the preset currVal + 1 is returned.
     */
    private synchronized Long getSeqGenValueFromDB(Long currVal,boolean isMSP){

        Long orgId;
        Long returnValue = currVal +1L;
        String tableName = name.substring(0,name.indexOf('.'));
        String query = "Select max("+name+") from "+tableName;
        if (isMSP){
            orgId =Long.valueOf( MSPUtil.getOrgIdFromThreadLocal());
            HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            // idRange holds the organization's first id at index 0 and last id at index 1.
            Long[] idRange = orgIdRangeMap.get(orgId);
            Long startId = idRange[0];
            Long endId = idRange[1];
            query = query +" where "+name +" BETWEEN "+startId+" AND "+endId ;
        }
        QueryUtil queryUtil = new QueryUtil();
        ResultSet rs = null;
        try{
            rs = queryUtil.executeQuery(query);
            while(rs.next()){
                returnValue = rs.getLong(1);
            }
            if (returnValue==null || returnValue.equals(new Long(0)) || returnValue <= currVal )
                returnValue = currVal + 1;
            else
                returnValue++;
        }catch (Exception ex){
            out.log(Level.INFO,"Exception occured in PmpLongSequenceGenerator.getSeqGenValueFromDB : "+ex.getMessage());
            out.log(Level.FINEST,"Exception occured in PmpLongSequenceGenerator.getSeqGenValueFromDB : "+ex.getMessage(),ex);
        }finally{
            queryUtil.safeClose(rs);
        }
        return returnValue;
    }

	public synchronized Object nextValue() throws RuntimeException
	{
        if (mspTableNameVsFullId.containsValue(name)){
            Long orgId = Long.valueOf( MSPUtil.getOrgIdFromThreadLocal());

            // A missing currId means this organization has no loaded or reserved state yet, so a
            // batch is reserved before the first value is issued.
            Long currId = orgVsCurrId.get(orgId);
            Long mspBatchEnd = orgVsBatchEnd.get(orgId);
            if(currId == null)
            {
                try{
                    getNextBatchMSP();
                    currId = orgVsCurrId.get(orgId);
                }catch(PersistenceException pe)
                {
                    pe.printStackTrace();
                    throw new RuntimeException(pe.getMessage(),pe);
                }          
            }
            else if(mspBatchEnd <= currId)
            {
                // The organization's batch is used up, so a new batch is reserved and the counter
                // restarts one below the batch's first value.
                try{
                    getNextBatchMSP();
                    currId = orgVsCurrId.get(orgId);
                }catch(PersistenceException pe)
                {
                    throw new RuntimeException(pe.getMessage(),pe);
                }
            }

            // In multi-server mode the batch counter is only a floor; the value issued comes from
            // the current maximum in the table.
            if (isMultiServer)
                currId = getSeqGenValueFromDB(currId,true);
            else {
                Long prevId = currId;
                currId++;
            }
            // Stores the issued id so the next call for this organization continues from it.
            add(orgId,currId);
            return currId.longValue();
        }
		// Example: batchEnd 300 and currVal 300 trigger a new batch; if it starts at 301, currVal
		// becomes 300 and the increment below returns 301.
		if (batchEnd <= currVal)
		{
			try
			{
				getNextBatch();
			}
			catch(PersistenceException pe)
			{
				throw new RuntimeException(pe.getMessage(),pe);
			}
		}
        if (isMultiServer)
            currVal = getSeqGenValueFromDB(currVal,false);
        else
            ++currVal;
		return currVal;
	}

	private void getNextBatch() throws PersistenceException
	{
		out.log(Level.FINEST, "{0} Inside getNextBatch...", this);
		Long[] newState = null;

		Transaction oldTransaction = null;
		try
		{
			// The caller's transaction is suspended so that the reservation commits on its own,
			// whatever later happens to the caller's work.
			oldTransaction = suspendTransaction();
			try
			{
				DataAccess.getTransactionManager().begin();
				// newState holds the first value of the new batch at index 0 and its batch end at
				// index 1.
				newState = seqApi.getNextBatch(this);
                // Records the new batch end in the PMP sequence state as well, inside the same
                // transaction.
                pmpSeqApi.insertPtrxseqGenState(getName(),newState[1],0L);
				DataAccess.getTransactionManager().commit();
			}
			catch(Exception ex)
			{
				try
				{
					if (DataAccess.getTransactionManager().getTransaction()!= null)
					{
						DataAccess.getTransactionManager().rollback();
					}
				}
				catch(Exception e)
				{
					out.log(Level.INFO, "Error while rollback : ", e);
				}
				// After the rollback the failure is rethrown; the finally block still resumes the
				// caller's transaction.
				throw new PersistenceException(ex.getMessage(),ex);
			}
		}
		finally
		{
			resumeTransaction(oldTransaction);
		}

		batchEnd = newState[1];
		// Set one below the first value so that the next increment in nextValue returns exactly
		// that first value.
		currVal = newState[0] - 1;

		out.log(Level.FINEST, "{0} Returning from getNextBatch...", this);
	}

	private void getNextBatchMSP() throws PersistenceException
	{
		out.log(Level.FINEST, "{0} Inside getNextBatchMSP...", this);
		Long[] newState = null;
		Transaction oldTransaction = null;
        // The batch is reserved for whichever organization is bound to the calling thread, so the
        // caller must set that thread-local first.
        Long orgId = Long.valueOf( MSPUtil.getOrgIdFromThreadLocal());
		try
		{
		    oldTransaction = suspendTransaction();
		    try
		    {
			    DataAccess.getTransactionManager().begin();
			    newState = pmpSeqApi.getNextBatch(orgId,this);
			    DataAccess.getTransactionManager().commit();
		    }
		    catch(Exception ex)
		    {
			    try
			    {
				    if (DataAccess.getTransactionManager().getTransaction()!= null)
				    {
					    DataAccess.getTransactionManager().rollback();
				    }
			    }
			    catch(Exception e)
			    {
				    out.log(Level.INFO, "Error while rollback : ", e);
			    }
			    throw new PersistenceException(ex.getMessage(),ex);
		    }
        }
	    finally
		{
		    resumeTransaction(oldTransaction);
		}

        // As in getNextBatch, the counter is stored one below the batch's first value.
        add(orgId,newState[0]-1);
        addBatchEnd(orgId,newState[1]);

		out.log(Level.FINEST, "{0} Returning from getNextBatch...", this);
	}


	/**
	 * Dispatches on whether the name is in the segregated-table map; both paths return the updated
	 * counter.
	 */
	public synchronized Object setValue(Object val) throws DataAccessException
	{
        Object retValue = null;
        if (mspTableNameVsFullId.containsValue(name)){
            retValue = setValueForMSPTables(val);
        }else
            retValue = setValueForNormalTables(val);
        return retValue;
    }

	/**
	 * Example with batchSize 300 and val 650: 650 / 300 = 2, plus 1 gives 3, so the batch end
	 * becomes 900 and is stored before the field changes. A val of exactly 600 also gives 900,
	 * because the division rounds down before the increment.
	 */
	public synchronized Object setValueForNormalTables(Object val) throws DataAccessException{
		Long longVal = (Long)val;
		long primitiveVal = longVal.longValue();

		if (batchEnd < primitiveVal)
		{
			out.log(Level.FINEST, "{0} Incoming value {1} is greater than the batchEnd. So recalculating the batchEnd", new Object[]{this,primitiveVal});

			Transaction oldTransaction = null;
			try
			{
				oldTransaction = suspendTransaction();
				try
				{
					DataAccess.getTransactionManager().begin();

					//Calculate the batch End
					long multiplier = primitiveVal / getBatchSize();
					multiplier++;
					long newBatchEnd = getBatchSize() * multiplier;

					out.log(Level.FINEST, "{0} BatchEnd calculated as {1}", new Object[]{this,newBatchEnd});

					// The field is updated only after the commit, so a failed write leaves the
					// in-memory batch end unchanged.
					seqApi.setBatchEnd(name, newBatchEnd);
					DataAccess.getTransactionManager().commit();
					batchEnd = newBatchEnd;
				}
				catch(Exception ex)
				{
					try
					{
						if (DataAccess.getTransactionManager().getTransaction()!= null)
						{
							DataAccess.getTransactionManager().rollback();
						}
					}
					catch(Exception e)
					{
						out.log(Level.INFO, "Error while rollback : ", e);
					}
					throw new PersistenceException(ex.getMessage(),ex);
				}
			}
			catch(PersistenceException pe)
			{
				throw new DataAccessException(pe.getMessage(),pe);
			}
			finally
			{
				// A failure to resume the caller's transaction is also reported as a
				// DataAccessException.
				try{resumeTransaction(oldTransaction);}catch(PersistenceException e){throw new DataAccessException(e.getMessage(),e);}
			}
		}
		// Example: currVal 120 and val 650 give 651, so the next nextValue returns 652; a counter
		// already past val is kept.
		currVal = (currVal < primitiveVal) ? primitiveVal+1 : currVal;
		return currVal;
	}

    public synchronized Object setValueForMSPTables(Object val) throws DataAccessException{
        Long longVal = (Long)val;
        long primitiveVal = longVal.longValue();


        Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
        // The organization must already have state here; a missing map entry unboxes to null and
        // throws NullPointerException.
        long currentId = orgVsCurrId.get(orgId);
        long orgBasedBatchEnd = orgVsBatchEnd.get(orgId);

        if (orgBasedBatchEnd < primitiveVal)
        {
            out.log(Level.FINEST, "{0} Incoming value {1} is greater than the batchEnd. So recalculating the batchEnd", new Object[]{this,primitiveVal});

            Transaction oldTransaction = null;
            try
            {
                oldTransaction = suspendTransaction();
                try
                {
                    DataAccess.getTransactionManager().begin();

                    //Calculate the batch End
                    long multiplier = primitiveVal / getBatchSize();
                    multiplier++;
                    // Same rounding as for ordinary tables, applied to this organization's batch
                    // end.
                    long mspBatchEnd = new Long( getBatchSize() * multiplier );

                    pmpSeqApi.setBatchEnd(orgId,name, mspBatchEnd);
                    DataAccess.getTransactionManager().commit();
                    addBatchEnd(orgId,mspBatchEnd);
                }
                catch(Exception ex)
                {
                    try
                    {
                        if (DataAccess.getTransactionManager().getTransaction()!= null)
                        {
                            DataAccess.getTransactionManager().rollback();
                        }
                    }
                    catch(Exception e)
                    {
                        out.log(Level.INFO, "Error while rollback : ", e);
                    }
                    throw new PersistenceException(ex.getMessage(),ex);
                }
            }
            catch(PersistenceException pe)
            {
                throw new DataAccessException(pe.getMessage(),pe);
            }
            finally
            {
                try{resumeTransaction(oldTransaction);}catch(PersistenceException e){throw new DataAccessException(e.getMessage(),e);}
            }
        }
        // The new counter is written back to the map even when it did not change.
        currentId = (currentId < primitiveVal) ? primitiveVal+1 : currentId;

        add(orgId,currentId);
        return currentId;
    }

	/**
	 * Only logs; no state is released.
	 */
	public void cleanup() throws PersistenceException
	{
		out.log(Level.FINEST, "{0} : cleanup called.", this);
	}

	public void renameTo(String newName) throws PersistenceException
	{
		
	}

	public void remove() throws PersistenceException
	{
		out.log(Level.FINEST, "{0} : remove called.", this);

		Transaction oldTransaction = null;
		try
		{
			oldTransaction = suspendTransaction();
			try
			{

				DataAccess.getTransactionManager().begin();
                // The sequence state is removed through the per-organization bean for segregated
                // sequences, using the thread's organization id.
                if(mspTableNameVsFullId.containsValue(name))
                {
                    Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    pmpSeqApi.removeSequence(this,orgId);
                }
                else{
				    seqApi.removeSequence(this);
                }
				DataAccess.getTransactionManager().commit();
			}
			catch(Exception ex)
			{
				try
				{
					if (DataAccess.getTransactionManager().getTransaction()!= null)
					{
						DataAccess.getTransactionManager().rollback();
					}
				}
				catch(Exception exc)
				{
					out.log(Level.INFO, "Error while rollback : ", exc);
				}
				throw new PersistenceException(ex.getMessage(),ex);
			}
			out.log(Level.FINEST, "{0} : Successfully removed sequence", this);
		}
		catch(Exception e)
		{
			// Any failure, including the PersistenceException thrown above, is wrapped again with
			// a generic message.
			throw new  PersistenceException("Exception when removing sequence",e);
		}
		finally
		{
			resumeTransaction(oldTransaction);
		}
	}

	@Override
	public String toString()
	{
		return "<"+super.toString()+" NAME=\""+name+"\" CURRENT_VALUE=\""+currVal+"\" BATCH_END=\""+batchEnd+"\" />";
	}

	/**
	 * Returns null when no transaction is active; resumeTransaction treats null as nothing to
	 * resume.
	 */
	private static Transaction suspendTransaction() throws PersistenceException
	{
		try{
			Transaction tx = DataAccess.getTransactionManager().getTransaction();
			if (tx == null)
				return null;
			else
				return DataAccess.getTransactionManager().suspend();
                
		}catch(Exception exc)
		{
			out.log(Level.WARNING, exc.getMessage(), exc);
			throw new PersistenceException(exc.getMessage());
		}
	}

	private static void resumeTransaction(Transaction oldTransaction) throws PersistenceException
	{
		try{
			if (oldTransaction != null)
			{
				DataAccess.getTransactionManager().resume(oldTransaction);
			}
		}catch(Exception exc)
		{
			out.log(Level.WARNING, exc.getMessage(), exc);
			throw new PersistenceException(exc.getMessage());
		}
	}

    // Loads the per-organization batch state of this sequence
    private void loadOrgIdVsSeqGenValues(String seqName)
    {
        try
        {  //Select on MSPSeqGenState table .
            // Rows are read for this sequence name and sorted by organization id.
            DataObject orgVsIdDO = getDO("MSPSeqGenState",seqName,"ORGANIZATIONID");
            if (orgVsIdDO != null)
            {
                for (Iterator itr = orgVsIdDO.getRows("MSPSeqGenState"); itr.hasNext(); )
                {
                    Row row = (Row) itr.next();
                    Long orgId = (Long) row.get("ORGANIZATIONID");
                    Long currBatchEnd = (Long)row.get("CURRENTBATCHEND");
                    // The counter starts one past the stored batch end, so the first nextValue for
                    // that organization finds mspBatchEnd <= currId and reserves a fresh batch;
                    // with a stored end of 600 the counter is 601.
                    Long curId = currBatchEnd + 1;
                    add(orgId,curId);
                    addBatchEnd(orgId,currBatchEnd);
                }
            }
        }
        catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Synchronized because nextValue, setValue and loading all update these maps.
     */
    public synchronized void add(Long orgnId ,Long currentId)
    {
        orgVsCurrId.put(orgnId, currentId);
    }

    public synchronized void addBatchEnd(Long orgnId ,Long batchEnd)
    {
        orgVsBatchEnd.put(orgnId, batchEnd);
    }

    private  DataObject getDO(String tableName, String seqName, String colName) throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        // The filter column is always taken from MSPSeqGenState, whatever table name is passed in.
        Criteria crit = new Criteria(Column.getColumn("MSPSeqGenState", "SEQNAME"), seqName, 0);
        sq.setCriteria(crit);

        sq.addSelectColumn(Column.getColumn(tableName, "*"));

        if(colName != null)
        {
            sq.addSortColumn(new SortColumn(Column.getColumn(tableName, colName), true));
        }

        return DataAccess.get(sq);
    }

	/**
	 * Returns only the ordinary counter; per-organization counters are not reflected here.
	 */
	public Object getCurrentValue()
	{
		return currVal;
	}

	@Override
	public int getBatchSize()
	{
		return batchSize;
	}

	@Override
	public Object getStartValue()
	{
        // Segregated sequences split the organization's id range: a master starts just below the
        // range start, and a slave starts half of ORG_IDRANGE into the range.
        if (mspTableNameVsFullId.containsValue(name)){
            Long orgnId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            Long orgStartId =  MSPUtil.getStartIdRangeForOrg(orgnId);
            Long orgEndId =  MSPUtil.getEndIdForOrg(orgnId);

            if(!isSlave && !isMSSQLSlave && !isPGSQLSlave) {
            	return new Long(orgStartId - 1);
            }
            else {
                return new Long(orgStartId+(MSPConstants.ORG_IDRANGE/2));
            }
        }

		// Ordinary sequences use the lower half of the range on a master and start just above
		// PMP_MAX_VALUE / 2 on a slave.
		if(!isSlave && !isMSSQLSlave && !isPGSQLSlave) {
			return new Long(startValue);
		}
		else {
			return new Long(((PMPConstants.PMP_MAX_VALUE / 2) + 1));
		}
	}

	@Override
	public Object getMaxValue()
	{
        // A master stops half of ORG_IDRANGE below the organization's end id, while a slave may
        // use the whole range up to the end id.
        if (mspTableNameVsFullId.containsValue(name))
        {
            Long orgnId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            Long orgEndId =  MSPUtil.getEndIdForOrg(orgnId);

            if(!isSlave && !isMSSQLSlave) {
                return new Long(orgEndId - (MSPConstants.ORG_IDRANGE/2));
            }
            return new Long(orgEndId);
        }
		// A master is capped at PMP_MAX_VALUE / 2, leaving the upper half to a slave.
		if(!isSlave && !isMSSQLSlave) {
			return new Long(PMPConstants.PMP_MAX_VALUE / 2);
		}
		return new Long(PMPConstants.PMP_MAX_VALUE);
		 
	}

	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * Reads server.home/conf/serverstate.conf; the last line read wins, and the role defaults to
	 * "master" when the file is missing. Only the exact text "slave" sets a flag, chosen by the
	 * database type. Returns null when reading fails.
	 */
	private static String serverStatus() {

		String home = System.getProperty("server.home");
		String fileName = home+File.separator+"conf"+File.separator+"serverstate.conf";
		File stateFile = new File(fileName);

		DataInputStream dis = null;
		String record = null;
		String serverState = "master";

		try {
			if (stateFile.exists()) {
				FileInputStream fis = null;
				BufferedInputStream bis = null;

				try {
					fis = new FileInputStream(stateFile);
					bis = new BufferedInputStream(fis);
					dis = new DataInputStream(bis);

					while ((record = dis.readLine()) != null) {
						serverState = record;
					}
				} catch(Exception exp) {
					exp.printStackTrace();
					return null;
				} finally {
					if(fis != null) {
						fis.close();
					}
					if(bis != null) {
						bis.close();
					}
				}
			}
			if(serverState.equals("slave")){
				if (isMSSQL){
					isMSSQLSlave =true;
				}else if (isPGSQL){
					isPGSQLSlave =true;
                    // A Postgres slave also sets the MSSQL slave flag, so getMaxValue, which tests
                    // only isSlave and isMSSQLSlave, still treats it as a slave.
                    isMSSQLSlave = true;
				} else {
					isSlave = true;
				}
			}
			return serverState;
    	} catch(Exception e) {
    		e.printStackTrace();
    		return null;
    	} finally {
    		try {
    	 		if(dis != null) {
    				dis.close();
    			}

    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
    	}
	}

}
