/*
 * Builds PostgreSQL SQL with the same organization scoping as the MySQL generator. For client
 * calls that are not flagged to skip filtering, select and update statements on tables found in a
 * static table-to-column map get a criterion. The criterion limits the mapped column to the id
 * range of the thread's current organization. Encrypted columns are wrapped in SQL function calls:
 * pgcrypto symmetric encryption on write and decryptsblob or decryptschar on read. The key for
 * these calls comes from PersistenceHandler.getSecureKey in mode 3.
 */
package com.adventnet.passtrix.db.adapter;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class PMPPGSQLGenerator extends PostgresSQLGenerator
{
    private static final Logger LOG = Logger.getLogger(PMPPGSQLGenerator.class.getName());
    /**
     * Static and shared by all instances and threads: table name to organization-id column. It is
     * loaded lazily from MSPUtil and reloaded only when null or empty.
     */
    private static Hashtable<String, String> tabNameVsId = null;

    /**
     * The value is pasted into the SQL text as given, so it must already be a literal or
     * expression. For a non-SBLOB value v, the result is
     * pgp_sym_encrypt(v,'k','s2k-mode=1,cipher-algo=aes256'), where k is getSecureKey(v,3). SBLOB
     * columns use pgp_sym_encrypt_bytea instead.
     */
    protected String getDBSpecificEncryptionString(Column column, String value){
        if(column.isEncrypted()){
            String dataType = column.getDefinition().getDataType();
            String encryptFunctionName;
            if(dataType.equals("SBLOB"))
                encryptFunctionName = "pgp_sym_encrypt_bytea";
            else
                encryptFunctionName = "pgp_sym_encrypt";

            return encryptFunctionName+"("+value+",'"+PersistenceHandler.getSecureKey(value,3)+"','s2k-mode=1,cipher-algo=aes256')";
        }else{
            return value;
        }
    }

    /**
     * Mirrors encryption by choosing the read function from the column's data type and passing the
     * same mode 3 key. Columns that are not encrypted are returned unchanged.
     */
    protected String getDBSpecificDecryptionString(Column column, String value){

        if(column.isEncrypted()){
            String dataType = column.getDefinition().getDataType();
            String encryptFunctionName;
            if(dataType.equals("SBLOB"))
                encryptFunctionName = "decryptsblob";
            else
                encryptFunctionName = "decryptschar";

            return encryptFunctionName+"("+value+",'"+PersistenceHandler.getSecureKey(value,3)+"')";
        }else{
            return value;
        }
    }

    /**
     * initialised PostgresSQLGenerator Adapter
     * overrides getSQLForSelect(Query query)
     * for appending organization criteria to overallcriteria
     */
    public PMPPGSQLGenerator()
    {
        super();
    }

    /**
     * used overrided method getSQLForSelect(Query query)
     * for appending organization criteria to overallcriteria
     */
    @Override
    public String getSQLForSelect(Query query) throws QueryConstructionException{
        // Stays false unless a mapped table is found; otherwise the query's criteria are left
        // untouched.
        boolean isOrgBasedScope = false;
        try
        {
        	// Without a client-call marker, or with the skip flag set to exactly "true", the
        	// select is generated without an organization filter.
        	String isClientCall = PMPThreadLocal.getIsClientCall();
            if(isClientCall == null){
                return super.getSQLForSelect(query);
            }
            String skipOrgFilter = PMPThreadLocal.getSkipOrganizationFilter();
            if((skipOrgFilter != null) && (skipOrgFilter.equals("true"))){
                return super.getSQLForSelect(query);
            }
            if ( (tabNameVsId == null) || ( tabNameVsId.isEmpty() ) || ( tabNameVsId.size() == 0 ) ) 
            {
            	tabNameVsId = MSPUtil.getInstance().getSegregatedTableNameVsId();
            }

            // Only SelectQuery instances are scoped; any other Query goes straight to the parent
            // generator.
            if(query instanceof SelectQuery){
                Long orgId = null;
                Criteria orgBasedCrit = null;
                String tableName;
                String tableAlias;
                SelectQuery sq = (SelectQuery)query;
                List tableList = sq.getTableList();
                Iterator itr= tableList.iterator();
                // Only the first mapped table in list order is scoped, because the loop breaks
                // after building its criterion. Unmapped tables are skipped with continue.
                while(itr.hasNext())
                {
                    Table tbl = (Table)itr.next();
                    tableName = tbl.getTableName();
                    tableAlias = tbl.getTableAlias();
                    // getting table name against which column to compare is organization id  
                    if( !tabNameVsId.containsKey( tableName) )
                    {
                            continue;
                    }
                    
                    orgId = MSPUtil.getOrgIdLongFromThreadLocal();//this returns the current user organization id
                    isOrgBasedScope = true;
                    String colName = tabNameVsId.get(tableName);
                    // Uses the alias so the filter matches the table as named in this query's FROM
                    // list.
                    Column column = Column.getColumn(tableAlias,colName);
                    sq.getSelectColumns();
                    // Looks up the current organization's id array and compares it with the column
                    // using criteria operator code 14.
                    HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] id = (Long[])orgIdRangeMap.get(orgId);
                    orgBasedCrit = new Criteria ( column , id , 14 );
                    break;
                }

                if ( isOrgBasedScope ){
                    Criteria overallCrit = sq.getCriteria();
                    // bypass marker: organization criteria OR the ACView user list criteria
                    if(overallCrit != null && overallCrit.toString().trim().contains("AaaUser.DESCRIPTION != 'BYEPASSOVERALLCRITERIA'"))
                    {
                    	Criteria cri= MSPUtil.getCriteriaForACViewUserList(orgId);
                    	overallCrit = overallCrit.and ( orgBasedCrit.or(cri) );
                    	sq.setCriteria(overallCrit);
                    	return super.getSQLForSelect(query);
                    }
                    // Otherwise the organization filter is AND-ed onto any existing criteria, or
                    // used alone when the query had none. Either way the passed query object
                    // itself is modified.
                    if ( overallCrit != null ){
                        overallCrit = overallCrit.and ( orgBasedCrit );
                    }else{
                        overallCrit = orgBasedCrit;
                    }
                    sq.setCriteria(overallCrit);
                }
            }
        } catch(Exception ex){
        	LOG.finest("Exception in PgSql getSQLForSelect :::" + ex);
            ex.printStackTrace();
            // Errors are logged at FINEST, printed and rethrown, so callers only ever see
            // QueryConstructionException from this method.
            throw new QueryConstructionException("EXCEPTION IN PassTrixPGSQLGenerator - getSQLForSelect()",ex);
        }
        return super.getSQLForSelect(query);
    }

    @Override
    public String getSQLForUpdate(String tableName, Map newValues, Criteria criteria) throws QueryConstructionException 
    {
        boolean isOrgBasedScope = false;
        try {
            String isClientCall = PMPThreadLocal.getIsClientCall();
            String skipOrgFilter = PMPThreadLocal.getSkipOrganizationFilter();
            // Same gate as select: without a client call, or with the skip flag set, the update is
            // built from the caller's arguments unchanged.
            if ((isClientCall == null) || ((skipOrgFilter != null) && (skipOrgFilter.equals("true")))) {
                return super.getSQLForUpdate(tableName, newValues, criteria);
            }
            
            if ( (tabNameVsId == null) || ( tabNameVsId.isEmpty() ) || ( tabNameVsId.size() == 0 ) ) {
            	tabNameVsId = MSPUtil.getInstance().getSegregatedTableNameVsId();
            }
            
            Criteria orgBasedCrit = null;
            // getting table name against which column to compare is organization id
                if(tabNameVsId.containsKey(tableName)){
                    isOrgBasedScope = true;
                    Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
                    String colName = tabNameVsId.get(tableName);
                    Column column = new Column(tableName, colName);
                    HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] id = (Long[])orgIdRangeMap.get(orgId);
                    orgBasedCrit = new Criteria ( column , id , 14 );
                }
            // The organization filter is AND-ed onto the caller's criteria, or becomes the whole
            // criteria when none was given, limiting the UPDATE to the current organization's
            // rows.
            if ( isOrgBasedScope ){
                if (criteria != null){
                    criteria = criteria.and ( orgBasedCrit );
                }else{
                    criteria = orgBasedCrit;
                }
            }
        } catch (Exception ex) {
        	LOG.finest("Exception in PgSql getSQLForUpdate() :::" + ex);
            ex.printStackTrace();
            throw new QueryConstructionException("",ex);
        }
        return super.getSQLForUpdate(tableName, newValues, criteria);
    }

}
