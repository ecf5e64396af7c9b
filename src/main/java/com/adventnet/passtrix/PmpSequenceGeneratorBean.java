/*
 * Hands out blocks of sequence numbers for each organization and sequence name, and keeps the last
 * number handed out as the batch end in the MSPSeqGenState table. getNextBatch reads the stored
 * end and asks getNextValue for the next range. getNextValue also records the range in a
 * PmpLongSequenceGenerator shared by all instances. getNextBatch then writes the new end back and
 * copies it into Ptrx_SeqGenState, tagged with whether this server is a standby. Each public
 * method that touches the database points DBThreadLocal at "default" while multi-data-source mode
 * is on. The database-type and standby flags are static, so every instance shares them, and
 * serverStatus sets them from a config file.
 */
package com.adventnet.passtrix;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.ds.adapter.mds.DBThreadLocal;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is a bean class for the PMPSequence Generator.
 *
 */

public class PmpSequenceGeneratorBean {

    private static final int BATCHEND = 1 ; //Batch end
    private static final int CURBATCHNUM = 0 ; //Current batch number

	/**
	 * PmpLongSequenceGenerator object
	 */
	private static PmpLongSequenceGenerator mspSeqObj = new PmpLongSequenceGenerator();

    private static final Logger LOGGER = Logger.getLogger(PmpSequenceGeneratorBean.class.getName());

    /**
     * Set only to true, in getNextBatch from the DBName setting, and never reset; serverStatus
     * reads them to decide which standby flag to raise.
     */
    private static boolean isMSSQL = false;
    private static boolean isPGSQL = false;
    /**
     * isSlave is raised for a slave state on other databases, isMSSQLSlave for a slave on mssql or
     * postgres; either one marks Ptrx_SeqGenState rows as standby rows.
     */
    private static boolean isSlave = false;
    private static boolean isMSSQLSlave = false;


    /**
     * Reads the server state as soon as the bean is created. If no earlier getNextBatch has set
     * the database flags, a slave state here raises isSlave.
     */
    public PmpSequenceGeneratorBean()
    {
        serverStatus();
    }

	/**
	 * Refer {@link com.adventnet.db.persistence.SequenceGenerator}
	 */
    public Long[] getNextBatch(Long orgId, SequenceGenerator seqGen) throws DataAccessException, IllegalStateException {

    	// Sets the database flags before serverStatus runs, so that a slave state is filed under
    	// the right flag.
    	String dbType = PersistenceInitializer.getConfigurationValue("DBName");
         if(dbType != null && dbType.trim().equals("mssql")){
         	isMSSQL = true;
         }else if(dbType != null && dbType.trim().equals("postgres")){
             isPGSQL = true;
         }
         // Re-reads the state file on every batch request. Flags raised earlier stay raised, even
         // if the file now says master.
         serverStatus();
        Object oldThreadLocal = null;
        // Under multi-data-source mode the sequence tables are read from the "default" source; the
        // previous value is put back in the finally block.
        if (PersistenceInitializer.isMDS()) {
            oldThreadLocal = DBThreadLocal.get();
            DBThreadLocal.set("default");
        }
        try {
            LOGGER.log(Level.FINER,"getNextBatch called for sequence name [{0}]",seqGen.getName());

            Row r = new Row("MSPSeqGenState");
            r.set(2, seqGen.getName());
            r.set("ORGANIZATIONID", orgId);

            // The row is matched on both organization and sequence name, so each organization
            // keeps its own counter for the same sequence.
            Criteria cri1 = new Criteria(Column.getColumn("MSPSeqGenState", "ORGANIZATIONID"), orgId, 0);
            Criteria cri2 = new Criteria(Column.getColumn("MSPSeqGenState", "SEQNAME"), seqGen.getName(), 0);
            Criteria criteria = cri1.and(cri2);
            DataObject seqNumDo = DataAccess.get("MSPSeqGenState", criteria);
            LOGGER.finest("MSPSEQGENSTATE ::: - DO is " + seqNumDo);
            Long[] retValue = null;
            if (!seqNumDo.isEmpty()) {
                LOGGER.log(Level.FINER,"Entry already present for sequence {0} ",orgId + " and " + seqGen.getName());
                r = seqNumDo.getFirstRow("MSPSeqGenState");
                // Column 3 is read as the current batch end, and the new end is written back to
                // the same column below.
                Long curBatchEnd = (Long) r.get(3);
                LOGGER.log(Level.FINER,"Current batch end for  sequence {0} is {1}",new Object[]{seqGen.getName(),curBatchEnd});
                retValue = getNextValue(curBatchEnd, seqGen, orgId, false);
    			r.set(3, retValue[1]);
    		    seqNumDo.updateRow(r);
    			DataAccess.update(seqNumDo);
            } else {
                LOGGER.log(Level.FINER,"No Entry present for sequence [{0}]",seqGen.getName());
                seqNumDo = DataAccess.constructDataObject();
                // For a new sequence the start value counts as the previous end, so the first
                // batch begins one above it: start 0 with batch size 50 gives 1..50.
                retValue = getNextValue(Long.parseLong(seqGen.getStartValue().toString()), seqGen, orgId, true);
                r.set(3, retValue[1]);
                seqNumDo.addRow(r);
                DataAccess.add(seqNumDo);
            }
            // Runs only after the main table has been updated or added; it catches its own
            // exceptions, so a failure here still returns the batch.
            insertPtrxseqGenState(seqGen.getName(), retValue[1], orgId);
            LOGGER.log(Level.FINER,
                "The new batch start for sequence [{0}] is  {1} and end is {2}", new Object[]{seqGen.getName(),retValue[0],retValue[1]});
            return retValue;
        }
        finally
        {
            // The previous value is restored only when it was non-null; otherwise "default" stays
            // set on this thread.
            if (oldThreadLocal != null) {
            DBThreadLocal.set((HashMap) oldThreadLocal);
            }
        }
    }

	/**
	 *
	 * @param orgId
	 * @param seqName
	 * @param val
	 */
	public void setBatchEnd(Long orgId, String seqName, Long val) throws DataAccessException {
        Object oldThreadLocal = null;
        if (PersistenceInitializer.isMDS()) {
            oldThreadLocal = DBThreadLocal.get();
            DBThreadLocal.set("default");
        }
        try {
			UpdateQuery uq = new UpdateQueryImpl("MSPSeqGenState");
			uq.setUpdateColumn("CURRENTBATCHEND", val);
			Criteria criteria1 = new Criteria(Column.getColumn("MSPSeqGenState", "SEQNAME"), seqName, 0);
			Criteria criteria2 = new Criteria(Column.getColumn("MSPSeqGenState", "ORGANIZATIONID"), orgId, 0);
			Criteria criteria = criteria1.and(criteria2);
			uq.setCriteria(criteria);
			DataAccess.update(uq);
        }finally {
            if (oldThreadLocal != null) {
                DBThreadLocal.set((HashMap) oldThreadLocal);
            }
        }
    }

    /**
     * The next batch runs from curBatchEnd + 1 to curBatchEnd + batch size, cut short at the max
     * value. Example: end 100, batch 50, max 1000 gives 101..150.
     */
    private Long[] getNextValue(long curBatchEnd, SequenceGenerator seqGen,Long orgId,boolean isAdd) {
        long maxValue = Long.parseLong(seqGen.getMaxValue().toString());
        long nextBatchEnd = curBatchEnd + seqGen.getBatchSize();
        long nextBatchStart = curBatchEnd + 1;
        // Example: end 100, batch 50, max 120: 120 - 50 = 70 is below 100, so the batch is cut to
        // 101..120. The next call starts from end 120, the cut end equals it, and the call throws.
        if (maxValue - seqGen.getBatchSize() < curBatchEnd)
        {
            /*
             * A full batch no longer fits; the batch ends at the max value.
             */
            nextBatchEnd = maxValue;
            if (nextBatchEnd == curBatchEnd)
            {
                throw new IllegalStateException("Max value exceeded for " + seqGen.getName());
            }
        }
        // Records the range in the shared static generator before returning; this happens before
        // the caller has written the new end to the table.
        mspSeqObj.add(orgId, nextBatchStart);
    	mspSeqObj.addBatchEnd(orgId, nextBatchEnd);
    	return new Long[] { new Long(nextBatchStart), new Long(nextBatchEnd) };
    }

    /**
     * Refer {@link com.adventnet.db.persistence.SequenceGenerator}
     */
    public void removeSequence(SequenceGenerator seqGen, Long orgId) throws DataAccessException, IllegalStateException {
        Object oldThreadLocal = null;
        if (PersistenceInitializer.isMDS()) {
            oldThreadLocal = DBThreadLocal.get();
            DBThreadLocal.set("default");
        }
        try {
            LOGGER.log(Level.FINER,
                "removeSequence called for sequence name [{0}]", seqGen.getName());

            Row r = new Row("MSPSeqGenState");
            r.set(2, seqGen.getName());
            r.set("ORGANIZATIONID", orgId);
            DataAccess.delete(r);
            LOGGER.log(Level.FINER,
                "removeSequence completed for sequence name [{0}]", seqGen.getName()+" orgId "+orgId);
        }finally {
            if (oldThreadLocal != null) {
                DBThreadLocal.set((HashMap) oldThreadLocal);
            }
        }
    }

    public void remove() {
    }
    /**
     * Replaces rather than updates: any row with the same name, organization and standby flag is
     * deleted, then a fresh one is added. Master and standby therefore each keep their own row for
     * the same sequence.
     */
    public void insertPtrxseqGenState(String name,Long currBatchEnd,Long orgId){

        try {
        	boolean isStandby=false;
			if(isSlave || isMSSQLSlave){
				isStandby=true;
			}
        	Criteria cri=new Criteria(new Column("Ptrx_SeqGenState", "SEQNAME"),name,0);
        	Criteria cri1 =cri.and(new Criteria(new Column("Ptrx_SeqGenState", "ORGANIZATIONID"),orgId,0));
        	Criteria cri2 =cri1.and(new Criteria(new Column("Ptrx_SeqGenState", "ISSLAVE"),isStandby,0));

    		DataObject ptrxSeqDo=DataAccess.get("Ptrx_SeqGenState", cri2);
    		// Deletes only when the fetch returned matching rows; an empty result skips straight
    		// to the add.
    		if(ptrxSeqDo.containsTable("Ptrx_SeqGenState")){
    		 ptrxSeqDo.deleteRows("Ptrx_SeqGenState", cri2);
    		 DataAccess.update(ptrxSeqDo);
    		 }
    		DataObject ptrxSeqDo1 = DataAccess.constructDataObject();
    		Row r1=new Row("Ptrx_SeqGenState");
        	r1.set("SEQNAME", name);
        	r1.set("ORGANIZATIONID", orgId);
        	r1.set("CURRENTBATCHEND", currBatchEnd);
        	r1.set("ISSLAVE", isStandby);
        	ptrxSeqDo1.addRow(r1);
        	DataAccess.add(ptrxSeqDo1);
		} catch (Exception e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Exception occured while updating Ptrx_SeqGenState ",e.getMessage());
        }
    }

    /**
     * Reads server.home/conf/serverstate.conf, where the last line wins. A missing file leaves the
     * state as "master". Returns the state, or null if reading fails; only the flags it sets are
     * used by the shown callers.
     */
    private static String serverStatus(){
		String home = System.getProperty("server.home");
		String fileName = home + File.separator + "conf" + File.separator + "serverstate.conf";
		File f = new File(fileName);
		 DataInputStream dis = null;
		 FileInputStream fis = null;
		 BufferedInputStream bis = null;
		 String record = null;
		 String serverState  ="master";
        try
        {
            if(f.exists())
            {
            	fis = new FileInputStream(f);
            	bis = new BufferedInputStream(fis);
            	dis = new DataInputStream(bis);

            	while ((record = dis.readLine()) != null)
            	{
            		serverState = record;
            	}
            }
            // The exact text "slave" is the only value that raises a standby flag; any other last
            // line is treated like master.
            if(serverState.equals("slave"))
            {
            	if(isMSSQL || isPGSQL){
            		isMSSQLSlave = true;
            	}else{
            		isSlave =true;
            	}
            }
          return serverState;
        }
        catch(Exception e) {
        	return null;
        }
		finally {
            try {
            	if (dis != null) { dis.close(); }
            	if (fis != null) { fis.close(); }
            	if (bis != null) { bis.close(); }
            }
            catch (Exception e) { }
        }

}

}
