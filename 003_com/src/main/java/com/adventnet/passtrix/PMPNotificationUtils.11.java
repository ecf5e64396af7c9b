package com.adventnet.passtrix;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.transformer.GeneralTransformer;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils {

    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

    /**
     * Returns resources visible to the user as a flat table with keys accId{i}, resName{i} and
     * accType{i}. If the query fails, the table holds the rows read so far. If setup before the
     * query fails, null is returned.
     */
    public static Hashtable getSharedResources(Long userId) throws Exception {

        try {

            ArrayList alist = new ArrayList();

            PMPUtils.getUserName(userId);
            QueryUtil quObj     =   new QueryUtil();
            ResultSet dataSet   =   null;
            String query        =   null;
            Hashtable hash      =   new Hashtable();

            int i=0;

            try {
                String mspCriteria = "1=1";
                if (MSPUtil.isMSPEnabled) {
                    Long orgId = null;
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    // If the organization has no entry in the range map, idRange is null. The
                    // failure is caught below, and an empty table is returned.
                    Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
                    Long startId = idRange[0];
                    Long endId = idRange[1];
                    // Limits rows to the current organization's inclusive PTRX_RID range. For
                    // example, a range of [1000, 1999] keeps ids 1000 through 1999.
                    mspCriteria = "PTRX_RID BETWEEN " + startId + " AND " + endId + " ";
                    if(PersistenceHandler.isPGSQL)
                    {
                       // In PostgreSQL this criteria is placed inside a query on
                       // PTRX_DUMMYPASSWORDS, so the column is qualified with that table name.
                       mspCriteria = " PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN " + startId + " AND " + endId + " "; 
                    }

                }

                query ="";
                if(PersistenceHandler.isMSSQL)
                {
                     // The procedure is handed the inner SELECT as a quoted string and runs it
                     // against #GroupPasswords. That SELECT yields seven columns, and the loop
                     // below relies on that order: account id at 2, resource name at 3, access
                     // type (SAT) at 7. The access type is cast to INT so that MIN compares
                     // numbers.
                     query ="EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT from #GroupPasswords WHERE "+mspCriteria+" GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_PWD ORDER BY PTRX_RNAME ASC',null,"+MSPUtil.getOrgIdFromThreadLocal();
                }
                else if (PersistenceHandler.isPGSQL)
                {
                     String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria ;
                     sqlQuery += " GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES" ;
                     // The inner query is embedded in single quotes inside the function call, so
                     // it must not contain a single quote of its own. The outer SELECT keeps the
                     // same seven-column order as the MSSQL branch, with SAT at column 7.
                     query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\", MIN(\"PTRX_ATYPE\") as SAT from AllGroupPasswordsProc ( '"+userId+"' , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" )  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\" ORDER BY \"PTRX_RNAME\" ASC";
                }
                else
                {

                    // The temp data is filled on the connection returned here, so the view query
                    // has to run through this same QueryUtil connection.
                    quObj.setConnection(PasswordViewHandler.insertTempQuery(userId,"PasswordView"));
                    quObj.doTempTableDeleteOnClose();
                    query = PersistenceHandler.getSQLQueryForCV("PasswordView");

                    // replaceAll treats the pattern as a regex, which is why the placeholder
                    // characters are escaped. It also treats the replacement specially, so a
                    // replacement must not contain '$' or '\'.
                    query = query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
                    query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
                    query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);
                    // RDPCRITERIA is removed entirely rather than being set to a true condition.
                    query = query.replaceAll("\\$\\{RDPCRITERIA\\}","");
                }
                dataSet = quObj.executeQuery(query);
                while(dataSet.next())
                {
                    // A null account id becomes the string "null", and parsing it throws. The
                    // catch then returns only the rows read before that row.
                    Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
                    String resName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(3)));
                    String accType1 = String.valueOf(dataSet.getString(7));

                    // Only the procedure and function results carry the raw MIN access type, which
                    // needs converting. For the view query, column 7 is used as it is.
                    if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                    {
                        accType1 = GeneralTransformer.getAccessType(accType1);
                    }

                    // All three keys share index i, so each row's values stay together. Indices
                    // run from 0 to n-1 with no gaps, in the query's sort order.
                    String key1 = "accId"+i;
                    String key2 = "resName"+i;
                    String key3 = "accType"+i;


                    hash.put(key1, accId);
                    hash.put(key2, resName);
                    hash.put(key3, accType1);

                    i++;
                }


            } catch (Exception exc) {
                log.log(Level.INFO, exc.getMessage());
                log.log(Level.FINEST, exc.getMessage(), exc);
                return hash;
            } finally {

                   // The result set is closed on both the success path and the failure path.
                   quObj.safeClose(dataSet);
            }
            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);

            return null;
        }
    }

    /**
     * Returns the names of resource groups shared with the user at the given access type. Returns
     * null if the query fails.
     */
    public static ArrayList getUsersResGrp(Long userId, String accType) throws Exception {

        try {
            int k = 0;
            ArrayList al = new ArrayList();

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));
            Column column = new Column("Ptrx_ResourceGroup","*");
            queryImpl.addSelectColumn(column);

            Join join = null;
            join = new Join("Ptrx_ResourceGroup","Ptrx_ResGrpUser",new String[]{"GROUPID"} ,new String[]{"GROUPID"}, 2);
            queryImpl.addJoin(join);

            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),userId,0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"), accType, 0));
            queryImpl.setCriteria(criteria);

            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            for (Iterator it =obj.getRows("Ptrx_ResourceGroup");it.hasNext();) {
               Row rw = (Row)it.next();
               String grpName =(String) rw.get("GROUPNAME");
               al.add(grpName);
            }

            return al;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);

            return null;
        }
    }

    /**
     * Returns all rows, with no limit and isAsc set to true.
     */
    public static Hashtable getLogActiveUsers(String operationType) throws Exception
    {
        int limit = 0;
        return getLogActiveUsers(operationType, false, true, limit);
    }
    public static Hashtable getLogActiveUsers(String operationType, boolean isLimit, boolean isAsc, int limit) throws Exception 
    {
        try {
            String opType = operationType;
            String colVal = "OPERATEDBY";

                // Login entries record the user in USERNAME, while other operations record it in
                // OPERATEDBY. The grouping below must use the same column as this select, or the
                // grouped query is invalid.
                if (operationType.equals(AuditConstants.userLoggedin)) 
                {
                    colVal = "USERNAME";
                }
            // The value is wrapped in '*' for the pattern match. Later checks compare against this
            // wrapped form, not the raw argument.
            operationType = "*" + operationType + "*";
            String auditTableName = MSPUtil.getAuditTableName();

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
            Column col = new Column(auditTableName, "AUDITID");
            col = col.count();
            queryImpl.addSelectColumn(col);

            Column col2 = new Column(auditTableName, colVal);
            queryImpl.addSelectColumn(col2);

            Criteria criteria = null;

                criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), operationType, 2);
                // A password-change count also includes certificate, key, file and license
                // changes. The RESOURCENAME condition is ANDed onto the whole combined pattern
                // set.
                if (operationType.equals("*Password Changed*")) {
                    criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Certificate Changed*", 2);
                    criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Key Changed*", 2);
                    criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*File Changed*", 2);
                    criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*License Changed*", 2);
                    criteria = criteria.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), "N/A", 1));
                }
                queryImpl.setCriteria(criteria);

                List groupList = new ArrayList();
                if (operationType.equals("*" + AuditConstants.userLoggedin + "*")) 
                {
                    groupList.add(new Column(auditTableName, "USERNAME"));
                } 
                else 
                {
                    groupList.add(new Column(auditTableName, "OPERATEDBY"));
                }

            GroupByClause gr = new GroupByClause(groupList);
            queryImpl.setGroupByClause(gr);

            SortColumn sc ;
            if(isAsc)
            {
                   sc = new SortColumn(col, false);
            }
            else
            {
                   sc = new SortColumn(col, true);
            }
            queryImpl.addSortColumn(sc);

            RelationalAPI relapi = RelationalAPI.getInstance();
            Connection conn = null;
            DataSet ds = null;
            Hashtable hash = new Hashtable();
            int i = 0;

            try 
            {
                conn = relapi.getConnection();
                ds = relapi.executeQuery(queryImpl, conn);

                while (ds.next()) {
                    // Column 1 is the AUDITID count and column 2 is the user column chosen above.
                    Long loginCount = Long.parseLong(String.valueOf(ds.getString(1)));
                    String userName = String.valueOf(ds.getString(2));

                    // When isLimit is true, rows past the limit are still read but dropped. A
                    // limit of 0 gives an empty table.
                    if(isLimit)
                    {
                      if(i < limit)
                      {
                          String key1 = "COUNT" + i;
                          String key2 = "USRNAME" + i;

                          hash.put(key1, loginCount);
                          hash.put(key2, userName);

                          i++;
                      }
                    }
                    else 
                    {
                         String key1 = "COUNT" + i;
                         String key2 = "USRNAME" + i;

                         hash.put(key1, loginCount);
                         hash.put(key2, userName);

                         i++;
                    }
                 }
            } catch (Exception ex) 
              {
                   log.log(Level.INFO, ex.getMessage());
                   log.log(Level.FINEST, ex.getMessage(), ex);
                   // On a query failure, the rows collected so far are returned.
                   return hash;
              } 
              finally 
              {
                  // The data set is closed before the connection it was read from.
                  closeDataSet(ds);
                  closeConnection(conn);
              }
            return hash;
        } 
        catch (Exception e) 
        {
               // Setup failures give null, for example a null operationType.
               return null;
        }
    }

    public static Hashtable getResTypeActUsers(String operationType, String stDate, String enDate) throws Exception {

        try {

            // This has to run before stDate and enDate are reassigned below, because it expects
            // the plain date strings.
            Object[] topUsers = getTopFiveAccUsers(operationType, stDate, enDate);

            // Extends the range to cover whole days, from midnight of the start date to 23:59:59
            // of the end date. Both inputs must be in yyyy-MM-dd format, otherwise parsing throws
            // and null is returned.
            stDate = stDate + " 00:00:00";
            enDate = enDate + " 23:59:59";

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = dateFormat.parse(stDate);
            Date endDate = dateFormat.parse(enDate);

            Date[] datArr = new Date[2];
            datArr[0] = startDate;
            datArr[1] = endDate;

            operationType = "*"+operationType+"*";

            String auditTableName = MSPUtil.getAuditTableName();

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
            Column col1  = new Column(auditTableName, "AUDITID","COUNT");
            col1 = col1.count();

            Column col2 = new Column(auditTableName, "OPERATEDBY");
            Column col3 = new Column(auditTableName, "OSTYPE");
            ArrayList colList  = new ArrayList();
            colList.add(col1);
            colList.add(col2);
            colList.add(col3);

            queryImpl.addSelectColumns(colList);

            Criteria criteria =null;

            criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
            // The broad "*Password*" pattern is widened to include the other secret types, and the
            // Password Policy condition is ANDed onto the combined set.
            if(operationType.equals("*Password*")){
                criteria = criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Certificate*",2);
                criteria = criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Key*",2);
                criteria = criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*File*",2);
                criteria = criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*License*",2);
                criteria = criteria.and(new Column(auditTableName,"OPERATIONTYPE"),"*Password Policy*",3);
            }
            criteria = criteria.and( new Criteria(new Column(auditTableName,"LASTACCESSEDTIME"), datArr, 14));
            // Restricts counting to the users returned by getTopFiveAccUsers for the same date
            // range.
            criteria = criteria.and( new Criteria(new Column(auditTableName,"OPERATEDBY"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(topUsers), 8 ));

            criteria = criteria.and(  new Criteria(new Column(auditTableName,"USERNAME"),"N/A",0 ) );
            queryImpl.setCriteria(criteria);

            List groupList = new ArrayList();
            groupList.add(new Column(auditTableName,"OPERATEDBY"));
            groupList.add(new Column(auditTableName,"OSTYPE"));

            GroupByClause gr = new GroupByClause(groupList);
            queryImpl.setGroupByClause(gr);

            SortColumn sc = new SortColumn(col1, false);
            queryImpl.addSortColumn(sc);

            RelationalAPI relapi = RelationalAPI.getInstance();
            Connection conn = null;
            DataSet ds = null;

            Hashtable hash = new Hashtable();
            int i = 0;

            try{
                conn = relapi.getConnection();
                ds = relapi.executeQuery(queryImpl, conn);

                while(ds.next()){
                     // Columns are the count, the operator and OSTYPE. A user appears once for
                     // each OS type, so the same USRNAME can repeat under different indices.
                     Long count = Long.parseLong(String.valueOf(ds.getString(1)));
                     String userName = String.valueOf(ds.getString(2));
                     String resType = String.valueOf(ds.getString(3));

                     String key1 = "COUNT"+i;
                     String key2 = "USRNAME"+i;
                     String key3 = "OSTYPE"+i;

                     hash.put(key1, count);
                     hash.put(key2, userName);
                     hash.put(key3, resType);

                     i++;
                }
            } catch (Exception ex) {
                log.log(Level.INFO, ex.getMessage());
                log.log(Level.FINEST, ex.getMessage(), ex);
                return hash;

            } finally {
                closeDataSet(ds);
                closeConnection(conn);
            }
            return hash;
        } catch (Exception e) {

            // Setup failures such as a date parse error give null, not an empty table.
            return null;
        }
    }

}
