/*
 * Builds MySQL SQL in which select and update statements are limited to the current organization's
 * rows. Limits apply only when the thread is marked as a client call and the skip-organization
 * flag is not "true". A static table-to-column map decides which tables are scoped. For such a
 * table, a criterion compares the mapped column with the id range of the thread's organization and
 * is AND-ed onto the statement's criteria. Encrypted column values pass through
 * PersistenceHandler.getSecureKey, and plain ones are returned unchanged.
 */
package com.adventnet.passtrix.db.adapter;

import com.adventnet.db.adapter.mysql.MysqlSQLGenerator;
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

public class PMPMysqlSQLGenerator extends MysqlSQLGenerator
{
    private static final Logger LOG = Logger.getLogger(PMPMysqlSQLGenerator.class.getName());
    /**
     * Shared by every instance and thread; maps a table name to the column holding its
     * organization id. Both SQL methods load it from MSPUtil when it is null or empty and reuse it
     * afterwards.
     */
    private static Hashtable<String, String> tabNameVsId = null;

    /**
     * Encrypted columns get the value converted by getSecureKey in mode 1, which the decryption
     * method pairs with mode 2; other columns return the value untouched.
     */
    protected String getDBSpecificEncryptionString(Column column, String value) {
        return column.isEncrypted() ? PersistenceHandler.getSecureKey(value, 1) : value;
    }

    protected String getDBSpecificDecryptionString(Column column, String value) {
        return column.isEncrypted() ? PersistenceHandler.getSecureKey(value, 2) : value;      
    }

    /**
     * initialised MysqlSQLGenerator Adapter
     * overrides getSQLForSelect(Query query)
     * for appending organization criteria to overallcriteria
     */
    public PMPMysqlSQLGenerator ()
    {
    	super();
    }

    /**
     * used overrided method getSQLForSelect(Query query)
     * for appending organization criteria to overallcriteria
     */
    @Override
    public String getSQLForSelect (Query query) throws QueryConstructionException {
        // Set only when a scoped table is found; the criteria are rewritten only then, so queries
        // without scoped tables reach the parent generator unchanged.
        boolean isOrgBasedScope = false;
        try
        {
            // A null client-call marker means the select is not running for a client request, so
            // it is generated without any organization filter.
            String isClientCall = PMPThreadLocal.getIsClientCall();
            if (isClientCall == null) {
                return super.getSQLForSelect(query);
            }

            String skipOrgFilter = PMPThreadLocal.getSkipOrganizationFilter();
            if (skipOrgFilter != null && skipOrgFilter.equals("true")) {
                return super.getSQLForSelect(query);
            }

            if ( (tabNameVsId == null) || ( tabNameVsId.isEmpty() ) || ( tabNameVsId.size() == 0 ) ) {
            	tabNameVsId = MSPUtil.getInstance().getSegregatedTableNameVsId();
            }

            // Only a SelectQuery exposes its table list and criteria here; any other Query type
            // skips scoping and goes to the parent generator as is.
            if (query instanceof SelectQuery)
            {
                Long orgId = null;
                Criteria orgBasedCrit = null;
                String tableName;
                String tableAlias;
                SelectQuery sq = (SelectQuery)query;
                List tableList = sq.getTableList();
                Iterator itr= tableList.iterator();
                // Tables are checked in list order and the loop stops at the first mapped one, so
                // at most one scoped table gets the filter. For a join of mapped tables A and B,
                // only A's column is constrained.
                while (itr.hasNext())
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
                    // The column is bound to the table alias rather than the name, so the filter
                    // refers to the table as it appears in this query.
                    Column column = Column.getColumn(tableAlias,colName);

                    sq.getSelectColumns();
                    // The range map is keyed by organization id; the current organization's id
                    // array is compared with the column using criteria operator code 14.
                    HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] id = (Long[])orgIdRangeMap.get(orgId);
                    orgBasedCrit = new Criteria ( column , id , 14 );
                    break;
                }

                if ( isOrgBasedScope )
                {
                    // When the caller's criteria text contains the marker expression, the
                    // organization filter is OR-ed with MSPUtil's user-list criteria for this
                    // organization before being AND-ed in. Rows matching either one then pass, and
                    // SQL is generated immediately.
                    Criteria overallCrit = sq.getCriteria();
                    // bypass marker: organization criteria OR the ACView user list criteria
                    if(overallCrit != null && overallCrit.toString().trim().contains("AaaUser.DESCRIPTION != 'BYEPASSOVERALLCRITERIA'"))
                    {
                      Criteria cri= MSPUtil.getCriteriaForACViewUserList(orgId);
                      overallCrit = overallCrit.and ( orgBasedCrit.or(cri) );
                      sq.setCriteria(overallCrit);
                      return super.getSQLForSelect(query);
                    }
                    else if (overallCrit != null)
                    {
                        // Otherwise the organization filter is AND-ed onto the caller's criteria,
                        // or becomes the whole criteria when none was set.
                        overallCrit = overallCrit.and ( orgBasedCrit );
                    }
                    else
                    {
                        overallCrit = orgBasedCrit;
                    }
                    // The criteria are set on the same object the caller passed, so its query
                    // keeps the organization filter after this call returns.
                    sq.setCriteria(overallCrit);
                }
            }
        } catch(Exception ex){
            LOG.finest("Exception in MySql getSQLForSelect :::" + ex);
            ex.printStackTrace();
            // Every failure here, including the map and range lookups, is logged at FINEST,
            // printed and rethrown wrapped in a QueryConstructionException.
            throw new QueryConstructionException("EXCEPTION IN PassTrixMysqlSQLGenerator - getSQLForSelect()",ex);
        }
        return super.getSQLForSelect(query);
    }

    @Override
    public String getSQLForUpdate(String tableName, Map newValues, Criteria criteria) throws QueryConstructionException
    {
        // An update names one table and has no alias, so scoping is a single map lookup, and the
        // column is built on the table name itself.
        boolean isOrgBasedScope = false;
        try {
            String isClientCall = PMPThreadLocal.getIsClientCall();
            String skipOrgFilter = PMPThreadLocal.getSkipOrganizationFilter();
            if ((isClientCall == null) || ((skipOrgFilter != null) && (skipOrgFilter.equals("true")))) {
                return super.getSQLForUpdate(tableName, newValues, criteria);
            }

            if ( (tabNameVsId == null) || ( tabNameVsId.isEmpty() ) || ( tabNameVsId.size() == 0 ) ) {
                tabNameVsId = MSPUtil.getInstance().getSegregatedTableNameVsId();
            }
            Criteria orgBasedCrit = null;
            // getting table name against which column to compare is organization id
                if(tabNameVsId.containsKey(tableName))
                {
                    isOrgBasedScope = true;
                    Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
                    String colName = tabNameVsId.get(tableName);
                    Column column = new Column(tableName, colName);
                    HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] id = (Long[])orgIdRangeMap.get(orgId);
                    orgBasedCrit = new Criteria ( column , id , 14 );
                }
            if ( isOrgBasedScope )
            {
                if (criteria != null)
                {
                    // The scoped criteria go to the parent generator, so the UPDATE changes only
                    // rows that match both the caller's condition and the organization range.
                    criteria = criteria.and ( orgBasedCrit );
                }
                else
                {
                    criteria = orgBasedCrit;
                }
            }
        } catch (Exception ex) {
            LOG.finest("Exception in MySql getSQLForUpdate() :::" + ex);
            ex.printStackTrace();
            throw new QueryConstructionException("",ex);
        }
        return super.getSQLForUpdate(tableName, newValues, criteria);
    }

}
