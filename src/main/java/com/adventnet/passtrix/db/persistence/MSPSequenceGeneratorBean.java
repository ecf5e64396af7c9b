/*
 * Keeps the persisted per-organization state of segregated sequences in the MSPSeqGenState table,
 * one row per sequence name and organization ID, holding the current block end.
 * MSPSequenceGenerator calls getNextBatch to reserve a block, setBatchEnd to move the stored end
 * and removeSequence to delete the row, each inside a transaction it opens. Every one of these
 * operations switches DBThreadLocal to "default" when PersistenceInitializer reports MDS, and
 * restores the earlier value afterward.
 */
package com.adventnet.passtrix.db.persistence;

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

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPSequenceGeneratorBean 
{

  private static final int BATCHEND = 1;
  private static final int CURBATCHNUM = 0;
  private static final Logger LOGGER = Logger.getLogger(MSPSequenceGeneratorBean.class.getName());
  /**
   * A static generator instance of its own, separate from the seqGen passed in; getNextValue
   * records each computed block in its maps.
   */
  private static MSPSequenceGenerator mspSeqObj = new MSPSequenceGenerator();

  public MSPSequenceGeneratorBean() {
  }

  /**
   * Returns the start and end of the new block. An existing row supplies the previous end; with no
   * row, the block comes from the sequence start value and the organization's ID range, and a new
   * row is added.
   */
  public Long[] getNextBatch(Long orgId, SequenceGenerator seqGen) throws DataAccessException, IllegalStateException {
	  
	Object oldThreadLocal = null;
	// Switched only when MDS is on; the finally block restores it only if a previous value
	// existed.
	if (PersistenceInitializer.isMDS()) {
		oldThreadLocal = DBThreadLocal.get();
		DBThreadLocal.set("default");
	}	  	
	  	
    try {
      LOGGER.log(Level.FINER, "getNextBatch called for sequence name [{0}]", seqGen.getName());  

      Row r = new Row("MSPSeqGenState");
      // Index 2 takes the sequence name; index 3 is read and written below as the stored block
      // end.
      r.set(2, seqGen.getName());
      r.set("ORGANIZATIONID" , orgId);
      Criteria cri1 = new Criteria(Column.getColumn("MSPSeqGenState", "ORGANIZATIONID"), orgId, 0);
      Criteria cri2 = new Criteria(Column.getColumn("MSPSeqGenState", "SEQNAME"), seqGen.getName(), 0);
      Criteria criteria = cri1.and(cri2);
      

      DataObject seqNumDo = DataAccess.get("MSPSeqGenState", criteria);
      LOGGER.finest("MSPSEQGENSTATE ::: - DO is " + seqNumDo);  
      Long[] retValue = null;
      if (!seqNumDo.isEmpty()) {
        LOGGER.log(Level.FINER, "Entry already present for sequence {0} ", orgId+" and "+seqGen.getName());
        r = seqNumDo.getFirstRow("MSPSeqGenState");
        Long curBatchEnd = (Long) r.get(3);
        LOGGER.log(Level.FINER, "Current batch end for  sequence {0} is {1}", new Object[]{seqGen.getName(), curBatchEnd});
        retValue = getNextValue(curBatchEnd, seqGen,orgId,false);
        // The new end is written back so the next call continues after it: stored end 600 with
        // batch size 300 gives the block 601 to 900 and stores 900.
        r.set(3, retValue[1]);
        seqNumDo.updateRow(r);
        DataAccess.update(seqNumDo);
      } else {
        LOGGER.log(Level.FINER, "No Entry present for sequence [{0}]", seqGen.getName());
        seqNumDo = DataAccess.constructDataObject();
        retValue = getNextValue(Long.parseLong(seqGen.getStartValue().toString()), seqGen,orgId,true);
        r.set(3, retValue[1]);
        seqNumDo.addRow(r);
        DataAccess.add(seqNumDo);
      }
      LOGGER.log(Level.FINER, "The new batch start for sequence [{0}] is  {1} and end is {2}", new Object[]{seqGen.getName(), retValue[0], retValue[1]});
      return retValue;
    }
	finally {
		if (oldThreadLocal != null) {
			DBThreadLocal.set((HashMap) oldThreadLocal);
		}
	}
  }

  /**
   * Overwrites the stored block end for one sequence and organization with an update query; no row
   * is added when none matches.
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
	} finally {
		if (oldThreadLocal != null) {
			DBThreadLocal.set((HashMap) oldThreadLocal);
		}
	}
	  
    }

	/**
	 * Normally start is curBatchEnd + 1 and end is curBatchEnd plus the batch size. For a new
	 * organization with start value 0, batch size 300 and ID range start 5000, the block is 5000
	 * to 5299.
	 */
	private Long[] getNextValue(long curBatchEnd, SequenceGenerator seqGen,Long orgId,boolean isAdd) {
		      long maxValue = Long.parseLong(seqGen.getMaxValue().toString());
		      long nextBatchEnd = curBatchEnd + seqGen.getBatchSize();
		      long nextBatchStart = curBatchEnd + 1L;
		      // A new organization's first batch starts at that organization's ID range
		      if (isAdd) {
			    long orgIdStart = this.getStartIdRangeForOrg(orgId);
			    nextBatchStart = orgIdStart;
			    nextBatchEnd = orgIdStart - 1L + nextBatchEnd;
		        }
		      // Near the top of the range the end is clamped to maxValue; once the previous end
		      // already equals maxValue no values remain, and IllegalStateException is thrown.
		      if ((maxValue - (long) seqGen.getBatchSize()) < curBatchEnd) {
			    nextBatchEnd = maxValue;
			    if (nextBatchEnd == curBatchEnd) {
				  throw new IllegalStateException("Max value exceeded for " + seqGen.getName());
		          }
		       }

		      mspSeqObj.add(orgId, nextBatchStart);
		      mspSeqObj.addBatchEnd(orgId, nextBatchEnd);
		      return new Long[]{new Long(nextBatchStart), new Long(nextBatchEnd)};
	    } 

  public void remove() {
  }

  /**
   * Deletes the single row identified by sequence name and organization ID.
   */
  public void removeSequence(SequenceGenerator seqGen,Long orgId) throws DataAccessException, IllegalStateException {
	  Object oldThreadLocal = null;
	  if (PersistenceInitializer.isMDS()) {
		oldThreadLocal = DBThreadLocal.get();
		DBThreadLocal.set("default");
	  }
	  	
	  try {
	      LOGGER.log(Level.FINER, "removeSequence called for sequence name [{0}]", seqGen.getName());
	
	      Row r = new Row("MSPSeqGenState");
	      r.set(2, seqGen.getName());
	      r.set("ORGANIZATIONID", orgId);
	      DataAccess.delete(r);
	      LOGGER.log(Level.FINER, "removeSequence completed for sequence name [{0}]", seqGen.getName()+" orgId "+orgId);
	  } finally {
		  if (oldThreadLocal != null) {
			  DBThreadLocal.set((HashMap) oldThreadLocal);
		  }
	  }
  }
  /**
   * Reads IDRANGESTART for the organization from Ptrx_OrganizationDetails; on any exception it
   * prints the trace and returns null.
   */
  private Long getStartIdRangeForOrg(Long orgnId)
  {
      Long startId = null;
      try
      {
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_OrganizationDetails","ORGANIZATIONID"), orgnId, 0);
        DataObject dataObj = DataAccess.get("Ptrx_OrganizationDetails", criteria);
        Row orgRow = dataObj.getFirstRow("Ptrx_OrganizationDetails");
        startId = ((Long)orgRow.get("IDRANGESTART")).longValue();
      }
      catch(Exception e)
      {
          e.printStackTrace();
      }
      return startId;
  }
 
}
