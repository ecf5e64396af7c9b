/*
 * Wraps the shared Persistence object with helpers that delete all rows of a table and run an
 * update while the organization filter is skipped, plus three pass-throughs to the framework's own
 * utility class. Both writers set the thread's skip flag to "true" only when MSP is enabled and
 * reset it in a finally block, so the flag is put back even when the write throws.
 */
package com.adventnet.passtrix;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersistenceUtil {
	
	public static Persistence persistence =null;
	private static Logger log = Logger.getLogger(PersistenceUtil.class.getName());
	
	static{
		// Copied once when the class is initialized; a later change to
		// PersistenceHandler.persistence is not seen here.
		persistence = PersistenceHandler.persistence;
	}
	
	public static boolean truncateTable (String tableName) {
		try {
			// Returns false without touching the database for a null or empty name, a table with
			// no primary-key columns, or any metadata or data-access exception; true means the
			// delete ran.
			if ((tableName == null) || ("".equals(tableName))) {
				return false;
			}

			TableDefinition tableDef =  MetaDataUtil.getTableDefinitionByName(tableName); 
			PrimaryKeyDefinition pkDef = tableDef.getPrimaryKey();
			List<String> primarykeyColumns = pkDef.getColumnList();
			if (primarykeyColumns.isEmpty()) {
				return false;
			}
			Criteria pkCrirteria = null;
			Iterator pkColumns = primarykeyColumns.iterator();
			// The first primary-key column starts the criteria and each further one is joined with
			// and, so a key of columns A and B yields crit(A) and crit(B), one criterion per
			// column.
			if (pkColumns.hasNext()) {
				pkCrirteria = new Criteria(new Column(tableName, (String) pkColumns.next()), null, 1);
			}
			while (pkColumns.hasNext()) {
				pkCrirteria = pkCrirteria.and(new Criteria(new Column(tableName, (String) pkColumns.next()), null, 1));
			}
			
			try {
			    // The earlier flag value is read before any change so the finally block can
			    // restore exactly it.
			    String oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
			    try{
			        if(MSPUtil.isMSPEnabled){
			            PMPThreadLocal.setSkipOrganizationFilter("true");
			        }
			         persistence.delete(pkCrirteria);
			    } finally {
			        PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
			    }
				return true;
			} catch (DataAccessException de) {
				log.log(Level.INFO,de.getMessage());
				return false;
			}
		} catch (MetaDataException e) {
			log.log(Level.INFO,e.getMessage());
			return false;
		}
	}
	
	public static void updateSkipMSPCriteria(final UpdateQueryImpl updateQuery) throws Exception{
	    String oldSkipFlagValue = null;
	    try{
	        if(MSPUtil.isMSPEnabled){
	            oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
	            PMPThreadLocal.setSkipOrganizationFilter("true");
	        }
	        persistence.update(updateQuery);
	    }
	    finally {
	        PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
	    }
	}

	/** The number of rows the query finds: the framework's count. */
	public static long getRowCount(com.adventnet.ds.query.SelectQuery query) throws Exception {
		return com.adventnet.persistence.PersistenceUtil.getRowCount(query);
	}

	/** A placeholder for the column's generated key, filled when its row is added. */
	public static com.adventnet.persistence.internal.UniqueValueHolder getUVHValueForColumn(String tableName, String columnName) {
		return com.adventnet.persistence.PersistenceUtil.getUVHValueForColumn(tableName, columnName);
	}

	/** The table names or aliases that the criteria's columns name. */
	public static java.util.Set<String> getTableAliasesUsedInCriteria(Criteria criteria) {
		return com.adventnet.persistence.PersistenceUtil.getTableAliasesUsedInCriteria(criteria);
	}
}
