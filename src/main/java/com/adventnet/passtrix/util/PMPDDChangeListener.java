/*
 * Vetoes table alter, create and drop operations on MSSQL when this server is not the head server,
 * by returning false instead of consulting the superclass. In every other case, including other
 * databases, each hook defers to MickeyClientDDChangeListener unchanged.
 */
package com.adventnet.passtrix.util;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.zoho.mickeyclient.migration.MickeyClientDDChangeListener;

import java.util.logging.Logger;

public class PMPDDChangeListener extends MickeyClientDDChangeListener{

    
    private static Logger log = Logger.getLogger(PMPDDChangeListener.class.getName());
    
    @Override
    public boolean preInvokeForAlterTable(AlterTableQuery alterTableQuery) throws Exception
      {
      String dbName = PMPSPUtil.getDBName();
      // equalsIgnoreCase on the literal means a null database name falls through to the
      // superclass.
      if("mssql".equalsIgnoreCase(dbName)    && !ServerUtil.isHeadServer())
      {
           return false;
      }
      return super.preInvokeForAlterTable(alterTableQuery);
      }
    
    
    @Override
	public boolean preInvokeForCreateTable(TableDefinition paramTableDefinition) throws Exception 
	{
		String dbName = PMPSPUtil.getDBName();
		// Same rule as for alter: an MSSQL non-head server returns false.
		if ("mssql".equalsIgnoreCase(dbName) && !ServerUtil.isHeadServer()) {
			return false;
		}
		return super.preInvokeForCreateTable(paramTableDefinition);
	}
    
    @Override
	public boolean preInvokeForDropTable(TableDefinition tableDefinition) throws Exception 
	{
		String dbName = PMPSPUtil.getDBName();
		// Same rule applies to drops.
		if ("mssql".equalsIgnoreCase(dbName) && !ServerUtil.isHeadServer()) {
			return false;
		}
		return super.preInvokeForDropTable(tableDefinition);
	}
    
}
