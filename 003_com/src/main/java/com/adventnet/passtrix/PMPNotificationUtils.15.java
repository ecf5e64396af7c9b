package com.adventnet.passtrix;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.transformer.GeneralTransformer;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers that gather account, audit and login data for notifications.
 */
public class PMPNotificationUtils {

    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

    /**
     * Returns the login names and access types of one resource's accounts, as seen by the given
     * user.
     */
    public static Hashtable getSharedResAccDetails(Long userId, Long resourceId, HttpServletRequest request) throws Exception {
        try {
           
            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
            String resId = resourceId.toString();
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            Hashtable hash = new Hashtable();
            int i = 0;
            try {

                // "1=1" keeps the WHERE clause valid and unfiltered when MSP is off, so it can
                // always be spliced in after AND.
                String mspCriteria = "1=1";
                String mspCriteria_accountid = "1=1";
                boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
                if (MSPUtil.isMSPEnabled) {
                    Long orgId = null;
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] idRange = orgIdRangeMap.get(orgId);
                    Long startId = idRange[0];
                    Long endId = idRange[1];
                    // Limits rows to the organization's id range taken from the thread-local org
                    // id, e.g. range {1000, 1999} gives "PTRX_RID BETWEEN 1000 AND 1999".
                    mspCriteria = "PTRX_RID" + " BETWEEN " + startId + " AND " + endId + " ";
                    // Postgres needs the quoted identifier in the computed query and the
                    // table-qualified name in the view query.
                    if (PersistenceHandler.isPGSQL) {
                        if (isOptimizedQueryChangeAllowed) {
                            mspCriteria = " \"" + "PTRX_RID" + "\" BETWEEN " + startId + " AND " + endId + " ";
                        } else {
                            mspCriteria = "PTRX_DUMMYPASSWORDS" + "." + "PTRX_RID" + " BETWEEN " + startId + " AND " + endId + " ";
                        }
                    }
                    mspCriteria_accountid = "Ptrx_Account" + "." + "ACCOUNTID" + " BETWEEN " + startId + " AND " + endId + " ";
                }
                // Query to get the accounts of the resource.
                String query = "";
                String optimizedQuery = null;
                String groupBy = null;
                if (PersistenceHandler.isPGSQL) {
                    // Every non-aggregated column of the computed query is listed so the inner
                    // GROUP BY is accepted here; the other databases group only by resource and
                    // account id.
                    groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                } else if (PersistenceHandler.isMSSQL) {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                } else {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID";
                }
                if (isOptimizedQueryChangeAllowed) {
                    optimizedQuery = PasswordHandler.getComputedQuery(userId, false);
                    // The inner query collapses duplicate rows for the resource, and the outer
                    // GROUP BY leaves one row per distinct login name and access type, sorted by
                    // name.
                    query = "select PTRX_LNAME,PTRX_ATYPE from ( " + optimizedQuery + " WHERE PTRX_RID=" + resourceId + " AND " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY PTRX_LNAME,PTRX_ATYPE ORDER BY PTRX_LNAME ASC";
                    if (PersistenceHandler.isPGSQL) {
                        query = "SELECT " + "\"PTRX_LNAME\"" + ", " + "\"PTRX_ATYPE\"" + "  from (" + optimizedQuery + " WHERE " + "\"PTRX_RID\"" + "=" + resourceId + " AND " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY " + "\"PTRX_LNAME\"" + "," + "\"PTRX_ATYPE\"" + " ORDER BY " + "\"PTRX_LNAME\"" + " ASC";
                    }
                } else if (PersistenceHandler.isMSSQL) {
                    String groupby = " GROUP BY PTRX_LNAME";
                    // The procedure returns one row per login name, with the smallest access type
                    // as SAT; the cast keeps MIN numeric.
                    query = "EXEC dbo.AllGroupPasswordsProc '" + userId + "', '" + PMPUtils.getEnterpriseInfo() + "', 'select PTRX_LNAME, MIN(CAST(PTRX_ATYPE AS INT)) as SAT from #GroupPasswords where PTRX_RID=" + resourceId + " " + groupby + " ORDER BY PTRX_LNAME ASC',null," + MSPUtil.getOrgIdFromThreadLocal();
                } else if (PersistenceHandler.isPGSQL) {
                    String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE PTRX_DUMMYPASSWORDS.PTRX_RID="
                            + resourceId
                            + " GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
                    // Same shape as the MSSQL branch: one row per login name with the lowest
                    // access type, ordered by name.
                    query = "SELECT " + "\"PTRX_LNAME\"" + ", MIN(" + "\"PTRX_ATYPE\"" + ") as SAT from AllGroupPasswordsProc ( '" + userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery + "',null," + MSPUtil.getOrgIdFromThreadLocal() + " )  GROUP BY " + "\"PTRX_LNAME\"" + " ORDER BY " + "\"PTRX_LNAME\"" + " ASC";
                } else if (!isSuperAdmin) {
                    // Non-super-admins read through temporary rows built for this user and
                    // resource; they are removed when quObj is closed.
                    quObj.setConnection(ResourceViewHandler.insertTempQuery(userId, resourceId));
                    quObj.doTempTableDeleteOnClose();
                    query = PersistenceHandler.getSQLQueryForCV("PasswordHomeView");
                    query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
                    query = query.replaceAll("\\$\\{REQUEST:RESOURCEID:0\\}", resId);
                    query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
                } else {
                    query = PersistenceHandler.getSQLQueryForCV("SuperPasswordSharedView");

                    query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                    query = query.replaceAll("\\$\\{USERID\\}", userId.toString());
                    query = query.replaceAll("\\$\\{RESOURCEID\\}", resId);
                    query = query.replaceAll("\\$\\{MSPCRITERIA_ACCOUNTID\\}", mspCriteria_accountid);
                    query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
                }
                dataSet = quObj.executeQuery(query);
                while (dataSet.next()) {
                    String accName = "";
                    String accType = "";

                    // The view-based queries put the login name in column 6 and the access type in
                    // column 8, while every other query returns exactly those two columns first.
                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL || isOptimizedQueryChangeAllowed) {
                        accName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)));
                        accType = String.valueOf(dataSet.getString(2));
                    } else {
                        accName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(6)));
                        accType = String.valueOf(dataSet.getString(8));
                    }
                    // Only the non-optimized results are passed through the transformer; the
                    // optimized value is kept as returned.
                    if (!isOptimizedQueryChangeAllowed) {
                        accType = GeneralTransformer.getAccessType(accType);
                    }
                    // On the optimized path, the resource owner always sees "owned", whatever type
                    // the query returned.
                    if (isOptimizedQueryChangeAllowed) {
                        Long ownerId = PMPUtils.getResourceOwnerId(resourceId);
                        if (ownerId != null && userId != null && ownerId.longValue() == new Long(userId.longValue()).longValue()) {
                            accType = "owned";
                        }
                    }
                    // Results are stored as numbered pairs, so callers read accName0/accType0,
                    // accName1/accType1 and so on until a key is absent.
                    String key1 = "accName" + i;
                    String key2 = "accType" + i;

                    hash.put(key1, accName);
                    hash.put(key2, accType);
                    i++;
                }
            } catch (Exception exc) {
                log.log(Level.INFO, exc.getMessage());
                log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                // Closes only the result set; the temporary-table cleanup is tied to quObj.
                quObj.safeClose(dataSet);
            }
            return hash;
        } catch (Exception e) {
               log.log(Level.INFO, e.getMessage());
                   log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the formatted time of the resource-added audit entry, or null when there is none.
     */
    public static String getResourceCreatedTime(Long resId) throws Exception {
        String time = null;
        String auditTableName = MSPUtil.getAuditTableName();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
        Column column = new Column(auditTableName, "*");
        queryImpl.addSelectColumn(column);

        Join join = null;
        join = new Join(auditTableName, "Ptrx_Resource", new String[]{"RESOURCENAME"}, new String[]{"RESOURCENAME"}, 2);
        Criteria criteria = null;
        criteria = new Criteria(new Column(auditTableName, "RESOURCEID"), resId, 0);
        criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditConstants.resourceAdded, 0));
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable(auditTableName)) {
            Iterator it = obj.getRows(auditTableName);
            // If several audit rows match, the last one iterated decides the returned time.
            while (it.hasNext()) {
                Row row = (Row) it.next();
                Timestamp st = (Timestamp) row.get("LASTACCESSEDTIME");
                // The pattern gives an abbreviated month name, an unpadded day, and a 12-hour
                // clock with an AM/PM marker.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                time = dateFormat.format(st);
            }
        }
        return time;
    }

    /**
     * Both arguments must be "yyyy-MM-dd". The day times are appended so the range covers both
     * whole days inclusively. A parse failure returns null.
     */
    public static ArrayList getUserNotActive(String stDate, String enDate) throws Exception {
        try {
            stDate = stDate + " 00:00:00";
            enDate = enDate + " 23:59:59";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date startDate = dateFormat.parse(stDate);
            Date endDate = dateFormat.parse(enDate);
            Date[] datArr = new Date[2];
            datArr[0] = startDate;
            datArr[1] = endDate;
            Long time = 0L;
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
            Column col = new Column("AaaLogin", "USER_ID");
            queryImpl.addSelectColumn(col);
            String auditTableName = MSPUtil.getAuditTableName();
            Join join = new Join("AaaLogin", auditTableName, new String[]{"NAME"}, new String[]{"USERNAME"}, 2);
            queryImpl.addJoin(join);
            // Audit rows count only when their operation type matches the logged-in constant and
            // their time falls between the two dates.
            Criteria criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), "*"+AuditConstants.userLoggedin+"*", 2);
            criteria = criteria.and(new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), datArr, 14));
            List colList = new ArrayList();
            colList.add(col);
            // Grouping by USER_ID gives each user who logged in at most once in al.
            GroupByClause grpByClause = new GroupByClause(colList);
            queryImpl.setCriteria(criteria);
            queryImpl.setGroupByClause(grpByClause);

            DataSet ds = null;
            ArrayList al = new ArrayList();
            ArrayList allUserId = new ArrayList();
            ArrayList nActiveUser = new ArrayList();


            RelationalAPI relapi = RelationalAPI.getInstance();
            Connection conn = null;
            ds = null;
            Long userId = null;
            Hashtable h = new Hashtable();
            try {
                conn = relapi.getConnection();
                ds = relapi.executeQuery(queryImpl, conn);
                while (ds.next()) {

                    userId = Long.parseLong(String.valueOf(ds.getString(1)));
                    al.add(userId);

                }
                // The complete user list and the users who logged in are handed on together; the
                // result of that call is what this method returns.
                allUserId = getPmpUserIds();
                nActiveUser = getFilterdArrayList(allUserId, al);

            } catch (Exception ex) {
                log.log(Level.INFO, ex.getMessage());
                   log.log(Level.FINEST, ex.getMessage(), ex);
            } finally {
                closeDataSet(ds);
                closeConnection(conn);
            }
            // If the query fails, the exception is logged and an empty list is returned, not null.
            return nActiveUser;
        } catch (Exception e) {
           log.log(Level.INFO, e.getMessage());
                   log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the distinct USER_ID values of all login rows, or null if reading them fails.
     */
    public static ArrayList getPmpUserIds() throws Exception {
        try {
            DataObject dataObj;
            Row rw1;
            Iterator it1;
            ArrayList al1 = new ArrayList();
            Column col1 = new Column("AaaLogin", "USER_ID");
            dataObj = PersistenceHandler.getObjects("AaaLogin", null);
            it1 = dataObj.getRows("AaaLogin");
            while (it1.hasNext()) {
                rw1 = (Row) it1.next();
                Long userId = (Long) rw1.get("USER_ID");
                // The contains check keeps each id once, in first-seen order.
                if (!al1.contains(userId)) {
                    al1.add(userId);
                }
            }
            return al1;
        } catch (Exception e) {
                      log.log(Level.INFO, e.getMessage());
                   log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Delegates to the one-argument overload with null.
     */
    public static void passwordSyncUpdate() throws Exception {
        passwordSyncUpdate(null);
    }

}
