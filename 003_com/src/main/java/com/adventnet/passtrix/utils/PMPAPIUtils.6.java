package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPAPIUtils {

    private static Logger log      = Logger.getLogger(PMPAPIUtils.class.getName());
    
    /**
     * Builds a paged list of shared resources for a user, choosing the query form by
     * database type and view, and returns the results as a map.
     */
     public static Map<String, Object> getSharedResourcesforApi(Long userId, String viewType, int startIndex, int limit, String searchCriteria) throws Exception {
        try {
            new ArrayList<>();
            PMPUtils.getUserName(userId);
            String query = null;
            StringBuffer countQuery = null;
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            Map hash = new LinkedHashMap();
            int i = 0;

            String queryLimit = "";
            String queryCriteria = "";
            String mspCriteria = "1=1";
            String rdpCriteria="1=1 AND ";
            boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();
            if (viewType.equals("WINDOWSRDPPASSWORD") || viewType.equals("LINUXSSHPASSWORD")) {               
                if(viewType.equals("WINDOWSRDPPASSWORD")) {
                    rdpCriteria=AutoLogonHelperUtil.getOSTypeCriteriaForView("WindowsRDP", false, false);
                } else {
                    rdpCriteria=AutoLogonHelperUtil.getOSTypeCriteriaForView("LinuxSSH", false,false);
                }
            }
            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                orgId = new Long(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "'";
                if (PersistenceHandler.isPGSQL) {
                    mspCriteria = "\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "'";
                }
            }

            if (limit != 0) {

                if (PersistenceHandler.isMSSQL) {
                    int endIndex = startIndex + limit;
                    queryLimit = " WHERE ALLROWTABLE.ROWNUMBER between " + startIndex + " and " + endIndex;
                }

                else if (PersistenceHandler.isPGSQL) {
                    queryLimit = " LIMIT " + limit + " OFFSET " + startIndex;
                }

                else {
                    queryLimit = " LIMIT " + startIndex + "," + limit;
                }

            }
            if (searchCriteria != null) {
                queryCriteria = "where " + searchCriteria + " and "+rdpCriteria+""+mspCriteria;
            }

            if (queryCriteria != null && queryCriteria.equals("")) {
                queryCriteria = "where "+rdpCriteria+""+mspCriteria;
            }

            try {
                query = "";
                countQuery = new StringBuffer();
                if (PersistenceHandler.isMSSQL) {

                    if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")
                            || viewType.equals("LINUXSSHPASSWORD")) {
                        if(isOpt) {
                            query = PasswordHandler.getComputedQuery(userId,false);
                            query += " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                            countQuery.append("SELECT COUNT(DISTINCT(PTRX_RID)) AS count from ( " + query + ") as Resourcetable " + queryCriteria);
                            query = "SELECT PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (SELECT PTRX_RID,COUNT(DISTINCT(PTRX_AID)) AS count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from (" + query + ") as Resourcetable "
                                        + queryCriteria + " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_RNAME ASC";
                        }
                        else {
                        queryCriteria = queryCriteria.replaceAll("'", "__");
                        countQuery.append("EXEC dbo.AllGroupPasswordsProc '" + userId + "', '" + PMPUtils.getEnterpriseInfo() + "', 'select COUNT(DISTINCT(PTRX_RID)) AS count from #GroupPasswords " + queryCriteria + "',null,"+MSPUtil.getOrgIdFromThreadLocal());
                        query = "EXEC dbo.AllGroupPasswordsProc '" + userId + "', '" + PMPUtils.getEnterpriseInfo()
                                + "', 'select PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (select PTRX_RID,COUNT(DISTINCT(PTRX_AID)) AS count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from #GroupPasswords " + queryCriteria
                                + " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_RNAME ASC',null,"+MSPUtil.getOrgIdFromThreadLocal();
                    }}
                     
                    else if (viewType.equals("FAVOURITEPASSWORD")) {

                        query = PMPConstants.getFavouritePasswords();

                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                        query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

                        countQuery.append("select COUNT(DISTINCT(PTRX_RID)) AS count from ( " + query + " ) as PasswordTable " + queryCriteria);

                        query = "select PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (select PTRX_RID,COUNT(DISTINCT(PTRX_AID)) as count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER  from ( " + query
                                + " ) as PasswordTable " + queryCriteria + " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_RNAME ASC";

                    } else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {

                        query = PMPConstants.getRecentPasswords();

                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                        query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

                        countQuery.append("select COUNT(DISTINCT(PTRX_RID)) AS count from ( " + query + " ) as PasswordTable " + queryCriteria);

                        query = "select PTRX_RID,count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (select PTRX_RID,COUNT(DISTINCT(PTRX_AID)) as count,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from ( " + query
                                + " ) as PasswordTable " + queryCriteria + " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_RNAME ASC";
                    }
                }

                else if (PersistenceHandler.isPGSQL) {

                    if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")
                            || viewType.equals("LINUXSSHPASSWORD")) {
                        if(isOpt) {
                        query = PasswordHandler.getComputedQuery(userId,false);
                        query += " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                        countQuery.append("SELECT COUNT(DISTINCT(\"PTRX_RID\")) AS count from ( " + query + ") AS ResourceTable " + queryCriteria);
                        query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from (SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from ( " 
                                + query + ") AS ResourceTable " + queryCriteria + " GROUP BY " + "\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_AID\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ) as PTRX_DUMMYTABLE GROUP BY " + "\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" " + "ORDER BY \"PTRX_RNAME\" ASC "
                                + queryLimit;
                        }
                        else {
                        String sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
                        countQuery.append("SELECT COUNT(DISTINCT(\"PTRX_RID\")) AS count from AllGroupPasswordsProc ( '" + userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery + "',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) " + queryCriteria);
                        query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from (SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from AllGroupPasswordsProc ( '" + userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery + "',null," + MSPUtil.getOrgIdFromThreadLocal() + " ) " + queryCriteria + " GROUP BY " + "\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_AID\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ) as PTRX_DUMMYTABLE GROUP BY " + "\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" " + "ORDER BY \"PTRX_RNAME\" ASC"
                                + queryLimit;
                        }
                    }
                     else if (viewType.equals("FAVOURITEPASSWORD")) {

                        query = PMPConstants.getFavouritePasswords();
                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                        query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

                        countQuery.append("select COUNT(DISTINCT(\"PTRX_RID\")) AS count from ( " + query + " ) as PasswordTable " + queryCriteria);

                        query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from ( " + query + " ) as PasswordTable " + queryCriteria
                                + " GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ORDER BY \"PTRX_RNAME\" ASC" + queryLimit;

                    } else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {

                        query = PMPConstants.getRecentPasswords();
                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                        query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());

                        countQuery.append("select COUNT(DISTINCT(\"PTRX_RID\")) AS count from ( " + query + " ) as PasswordTable " + queryCriteria);

                        query = "SELECT \"PTRX_RID\",COUNT(\"PTRX_AID\"),\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" from ( " + query + " ) as PasswordTable " + queryCriteria
                                + " GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\",\"PTRX_RURL\" ORDER BY \"PTRX_RNAME\" ASC" + queryLimit;

                    }
                }

                else {

                    if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD")
                            || viewType.equals("LINUXSSHPASSWORD")) {
                         if(isOpt) {
                        query = PasswordHandler.getComputedQuery(userId,false);                      
                        }
                        else {
                            quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, MSPUtil.getViewName("PasswordView")));                            
                            quObj.doTempTableDeleteOnClose();
                        }
                    }
                     else if (viewType.equals("FAVOURITEPASSWORD")) {
                        quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "FavouritePasswords"));
                        quObj.doTempTableDeleteOnClose();

                    } else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
                        quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "RecentPasswords"));
                        quObj.doTempTableDeleteOnClose();

                    }

                    if (!queryCriteria.equals("")) {
                        if (searchCriteria == null) {
                            searchCriteria = "1=1";
                        }
                        queryCriteria = "AND " + searchCriteria + " and "+rdpCriteria+""+mspCriteria;
                    }

                    if (isOpt && !viewType.equals("FAVOURITEPASSWORD") && !viewType.equals("RECENTLYACCESSEDPASSWORD")
                            && !viewType.equals("RECENTPASSWORD"))
                    {
                        countQuery.append("select COUNT(DISTINCT(PTRX_RID)) from (" + query + " WHERE USERID=" + userId + " " + queryCriteria + " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE) AS ABC");
                        query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from (" + query + " WHERE USERID=" + userId + " " + queryCriteria + " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL ORDER BY PTRX_RNAME ASC" + queryLimit + ") as ABC";}
                    else {
                        countQuery.append("select COUNT(DISTINCT(PTRX_RID)) from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID=" + userId + " " + queryCriteria);
                        query = "select PTRX_RID,COUNT(PTRX_AID),PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID=" + userId + " " + queryCriteria
                                + " GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE,PTRX_RURL ORDER BY PTRX_RNAME ASC" + queryLimit;
                    }

                }
                Long totalCount = null;
               

                dataSet = quObj.executeQuery(countQuery.toString());
                while (dataSet.next()) {
                    totalCount =Long.parseLong(String.valueOf(dataSet.getString(1)));
                    hash.put("totalRows", totalCount);
                }
                // all rows fit on one page, so the paging clause is dropped
                if(totalCount!=null && Integer.parseInt(totalCount.toString())<limit){
                    query = query.replace(queryLimit, "");
                }
                quObj.safeCloseRSOnly(dataSet);
               
                dataSet = quObj.executeQuery(query);
                while (dataSet.next()) {
                    Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
                    Long noOfAccounts = Long.parseLong(String.valueOf(dataSet.getString(2)));
                    String resName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(3)));
                    String resDesc = String.valueOf(dataSet.getString(4));
                    String osType = String.valueOf(dataSet.getString(5));
                    String resUrl = String.valueOf(dataSet.getString(6));
                    String key1 = "resId" + i;
                    String key2 = "noOfAccounts" + i;
                    String key3 = "resName" + i;
                    String key4 = "resDesc" + i;
                    String key5 = "resType" + i;
                    String key6 = "resUrl" + i;
                    hash.put(key1, resId);
                    hash.put(key2, noOfAccounts);
                    hash.put(key3, resName);
                    hash.put(key4, resDesc);
                    hash.put(key5, osType);
                    hash.put(key6, resUrl);
                    i++;

                }
            } catch (Exception exc) {
                log.log(Level.INFO, exc.getMessage());
                log.log(Level.FINEST, exc.getMessage(), exc);
                return hash;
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
