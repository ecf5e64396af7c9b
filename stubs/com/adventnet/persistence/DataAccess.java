// Stand-in for the framework's static data-access entry point (the shared persistence and transaction manager).
package com.adventnet.persistence;

import com.adventnet.db.api.JdbcTransactionManager;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import javax.transaction.TransactionManager;

public class DataAccess {
    private static final PersistenceBean PERSISTENCE = new PersistenceBean();
    private static final TransactionManager TRANSACTION_MANAGER = new JdbcTransactionManager();

    private DataAccess() { }

    /** The shared Persistence (what a lookup of the "Persistence" bean hands out). */
    public static Persistence getPersistence() { return PERSISTENCE; }

    public static TransactionManager getTransactionManager() { return TRANSACTION_MANAGER; }

    public static DataObject constructDataObject() { return PERSISTENCE.constructDataObject(); }
    public static DataObject get(SelectQuery query) throws DataAccessException { return PERSISTENCE.get(query); }
    public static DataObject get(String tableName, Criteria criteria) throws DataAccessException { return PERSISTENCE.get(tableName, criteria); }
    public static DataObject get(String tableName, Row row) throws DataAccessException { return PERSISTENCE.get(tableName, row); }
    public static DataObject add(DataObject dataObject) throws DataAccessException { return PERSISTENCE.add(dataObject); }
    public static DataObject update(DataObject dataObject) throws DataAccessException { return PERSISTENCE.update(dataObject); }
    public static int update(UpdateQuery query) throws DataAccessException { return PERSISTENCE.update(query); }
    public static int delete(Criteria criteria) throws DataAccessException { return PERSISTENCE.delete(criteria); }
    public static int delete(String tableName, Criteria criteria) throws DataAccessException {
        return PERSISTENCE.delete(new com.adventnet.ds.query.DeleteQueryImpl(tableName) {{ setCriteria(criteria); }});
    }
    public static int delete(Row row) throws DataAccessException { return PERSISTENCE.delete(row); }
    public static int delete(DeleteQuery query) throws DataAccessException { return PERSISTENCE.delete(query); }

    /** Creates the table templateName_instanceId with the template's definition. */
    public static void createTableInstance(String templateName, String instanceId) throws DataAccessException {
        try {
            TableDefinition td = MetaDataUtil.getTableDefinitionByName(templateName);
            if (td == null) throw new DataAccessException("no table template " + templateName);
            RelationalAPI.getInstance().createTable(td, templateName + "_" + instanceId);
        } catch (DataAccessException e) {
            throw e;
        } catch (Exception e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    public static void createTableInstance(String templateName, String instanceId, Object unused) throws DataAccessException {
        createTableInstance(templateName, instanceId);
    }

    public static void dropTableInstance(String templateName, String instanceId) throws DataAccessException {
        try {
            RelationalAPI.getInstance().dropTable(templateName + "_" + instanceId, true, null);
        } catch (Exception e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
