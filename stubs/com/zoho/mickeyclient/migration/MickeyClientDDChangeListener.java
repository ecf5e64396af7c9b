// Stand-in for the web client's data-dictionary change hook (com.zoho.mickeyclient.migration.MickeyClientDDChangeListener): lets every schema change proceed.
package com.zoho.mickeyclient.migration;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;

public class MickeyClientDDChangeListener
{
    public boolean preInvokeForCreateTable(TableDefinition tableDefinition) throws Exception
    {
        return true;
    }

    public boolean preInvokeForAlterTable(AlterTableQuery alterTableQuery) throws Exception
    {
        return true;
    }

    public boolean preInvokeForDropTable(TableDefinition tableDefinition) throws Exception
    {
        return true;
    }
}
