package com.adventnet.passtrix;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils {
    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

    /**
     * This method iterates through all the resources whose URL matches the given
     * one and returns only those accounts to which a particular user has access,
     * mapped from account id to account name.
     */
    public static HashMap getSharedResources(Long userId, String url)
            throws Exception {
        try {
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<Object>();
            ResultSet dataSet = null;
            HashMap hash = new HashMap();
            String mspCriteria = "(1=1)";

            boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil
                        .getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "PTRX_RID BETWEEN '" + startId + "' AND '"
                        + endId + "'";
                if (PersistenceHandler.isPGSQL) {
                    if (isOptimizedQueryChangeAllowed) {
                        mspCriteria = " \"PTRX_RID\" BETWEEN " + startId
                                + " AND " + endId + " ";
                    } else {
                        mspCriteria = " PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN "
                                + startId + " AND " + endId + " ";
                    }
                }
            }

            int i = 0;
            try {
                url = ClientUtil.checkAndEscapeSQLValueString(url);

                String query = "";
                String optimizedQuery = null;
                String groupBy = null;
                if (PersistenceHandler.isPGSQL) {
                    groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                } else if (PersistenceHandler.isMSSQL) {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                } else {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID";
                }

                if (isOptimizedQueryChangeAllowed) {
                    optimizedQuery = PasswordHandler.getComputedQuery(userId,
                            false);
                    query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD from ( "
                            + optimizedQuery
                            + " WHERE PTRX_RURL LIKE ? AND "
                            + mspCriteria
                            + groupBy
                            + ")  AS GROUPPASSWORDS ORDER BY PTRX_RNAME ASC";
                    if (PersistenceHandler.isPGSQL) {
                        query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\"  from ("
                                + optimizedQuery
                                + " WHERE \"PTRX_RURL\" LIKE ? AND "
                                + mspCriteria
                                + groupBy
                                + " ) AS GROUPPASSWORDS ORDER BY \"PTRX_RNAME\" ASC";
                    }
                    String value = '%' + url + '%';
                    params.add(value);
                } else {
                    if (PersistenceHandler.isMSSQL) {
                        query = "EXEC dbo.AllGroupPasswordsProc '"
                                + userId
                                + "', '"
                                + PMPUtils.getEnterpriseInfo()
                                + "', 'select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT from #GroupPasswords WHERE PTRX_RURL LIKE __%"
                                + url
                                + "%__ GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_PWD ORDER BY PTRX_RNAME ASC',null,"
                                + MSPUtil.getOrgIdFromThreadLocal();
                    } else if (PersistenceHandler.isPGSQL) {
                        String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
                        query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\", MIN(\"PTRX_ATYPE\") as SAT from AllGroupPasswordsProc ( '"
                                + userId
                                + "' , '"
                                + PMPUtils.getEnterpriseInfo()
                                + "', '"
                                + sqlQuery
                                + "',null,"
                                + MSPUtil.getOrgIdFromThreadLocal()
                                + " )   WHERE \"PTRX_RURL\" LIKE '%"
                                + url
                                + "%'  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\" ORDER BY \"PTRX_RNAME\" ASC";
                    } else {
                        quObj.setConnection(PasswordViewHandler
                                .insertTempQuery(userId, "PasswordView"));
                        quObj.doTempTableDeleteOnClose();
                        query = PersistenceHandler
                                .getSQLQueryForCV("PasswordView");
                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}",
                                userId.toString());
                        query = query.replaceAll("\\$\\{SCRITERIA\\}",
                                "PTRX_RURL LIKE '%" + url + "%'");
                        query = query.replaceAll("\\$\\{RDPCRITERIA\\}", "");
                        query = query.replaceAll("\\$\\{MSPCRITERIA\\}",
                                mspCriteria);
                    }
                }

                dataSet = quObj.executeQuery(query, params);

                while (dataSet.next()) {
                    Long resourceId = Long.parseLong(String.valueOf(dataSet
                            .getString(1)));
                    Long accountId = Long.parseLong(String.valueOf(dataSet
                            .getString(2)));

                    String resourceName = String
                            .valueOf(QueryUtil
                                    .getStringValueOfBinaryStream(dataSet
                                            .getBinaryStream(3)));
                    String accName = String.valueOf(QueryUtil
                            .getStringValueOfBinaryStream(dataSet
                                    .getBinaryStream(5)));

                    boolean isAllowed = PMPUtils.isResourceAccessAllowed(
                            accountId, resourceId, userId);

                    if (isAllowed) {
                        hash.put(accountId, accName);
                    }
                    i++;
                }
            } catch (Exception exc) {
                log.log(Level.INFO, exc.getMessage());
                log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                quObj.safeClose(dataSet);
            }
            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }
}
