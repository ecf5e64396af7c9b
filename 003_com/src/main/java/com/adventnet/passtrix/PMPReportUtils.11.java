package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.transformer.GeneralTransformer;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

 /**
  * Static helpers that find the users sharing given accounts or resource groups, and clear id
  * links in audit records. Failures in every method are logged at FINEST and not rethrown.
  */
 public class PMPReportUtils{
    private static Logger log= Logger.getLogger(PMPReportUtils.class.getName());

    /**
     * Retrieve USERIDs of the users who share the accounts in accIds along with their access type in a hashtable.
     * The returned hashtable contains the key <b>USERIDX</b>  and a <b>ACCTYPEX</b> key.
     * The X here represents an integer starting at 0.
     * <br>Ex: USERID0,ACCTYPE0
     *
     * @param  accIds accId1,accId2,accId3...
     * @return     Hashtable The resulting hash table
     * @exception  Exception
     */
 
     public static Hashtable getAccountIdsSharedUserHash(String accIds) throws Exception{
         Hashtable userHash = new Hashtable();
         ResultSet dataSet = null;
         QueryUtil quObj = new QueryUtil();
         try
         {
             String mspCriteria ="1=1";
             // With MSP enabled, rows are limited to the PTRX_RID range of the organisation bound
             // to the current thread. If that organisation is missing from the range map, idRange
             // is null and the index access throws, so the result is empty.
             if(MSPUtil.isMSPEnabled)
             {
                 Long orgId = null;
                 orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                 HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                 Long[] idRange = orgIdRangeMap.get(orgId);
                 Long startId = idRange[0];
                 Long endId = idRange[1];
                 mspCriteria =" PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'";
                // On PGSQL the column is qualified with PTRX_DUMMYPASSWORDS, the table the inner
                // query selects from.
                if(PersistenceHandler.isPGSQL)
                {
                 mspCriteria =" PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'";
                }
             }
            // This must run before the id list is spliced into any of the queries below.
            accIds = toIdList(accIds);
            String query = "";
            if(PersistenceHandler.isMSSQL ){
                query = "EXEC dbo.AllGroupPasswordsProc null,'"+PMPUtils.getEnterpriseInfo()+"', 'select USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT from #GroupPasswords where PTRX_AID IN ("+accIds+") GROUP BY USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME',null,"+MSPUtil.getOrgIdFromThreadLocal();
            }else if(PersistenceHandler.isPGSQL){
            	String sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria;
            	query = "SELECT \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",MIN(\"PTRX_ATYPE\") AS \"SAT\" from AllGroupPasswordsProc ( null , '"+PMPUtils.getEnterpriseInfo()+"', '" +sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) WHERE \"PTRX_AID\" IN ("+accIds +") GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\"";
            }else{
                   ArrayList userIdList = getPmpUserIds();
                   // The template reads a temporary table filled on the connection returned here,
                   // so the query has to run on that same connection. The next call ties the
                   // table's deletion to closing this QueryUtil.
                   quObj.setConnection(PasswordViewHandler.insertTempQuery(userIdList,"XlsUsersPasswordList",new Long(0)));
                   quObj.doTempTableDeleteOnClose();
                   query = PersistenceHandler.getSQLQueryForCV("XlsUsersPasswordList");
            }
 
             // These placeholders occur only in the stored XlsUsersPasswordList template. The
             // MSSQL and PGSQL strings contain none, so for them these calls change nothing.
             // replaceAll treats '$' and '\' in the replacement as special, so text inserted here
             // must not contain them.
             query = query.replaceAll("\\$\\{SCRITERIA\\}", "PTRX_AID IN ("+accIds+")");
             query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
             dataSet = quObj.executeQuery(query);
             int i=0;
             while (dataSet.next())
             {
                 // Column 1 is USERID. A NULL value becomes the text "null", whose parse throws;
                 // rows read before it stay in the hashtable.
                 Long userId= Long.parseLong(String.valueOf(dataSet.getString(1)));
                 // Column 7 is SAT, the minimum PTRX_ATYPE per user and account. Only MSSQL and
                 // PGSQL values pass through GeneralTransformer; the template branch stores the
                 // raw text.
                 String accessType = String.valueOf(dataSet.getString(7));
                    if (PersistenceHandler.isMSSQL)
                    {
                       accessType = GeneralTransformer.getAccessType(accessType);
                    }
                    if (PersistenceHandler.isPGSQL)
                    {
                      accessType =String.valueOf(dataSet.getString(7));
                      accessType = GeneralTransformer.getAccessType(accessType);
                    }
                 // Keys are numbered from 0 without gaps, one pair per row. The row count is the
                 // first index whose USERID key is absent.
                 String key1 = "USERID"+i;
                 String key2 = "ACCTYPE"+i;
                 userHash.put(key1,userId);
                 userHash.put(key2,accessType);
                 i++;
             }
 
         }
         catch(Exception exc)
         {
             // Despite the throws clause, the caller gets whatever was collected before the
             // failure, possibly nothing.
             log.log(Level.FINEST,exc.getMessage(),exc);
         }
         finally
         {
             // This runs on both paths; dataSet is still null if the failure came before
             // executeQuery.
             quObj.safeClose(dataSet);
         }
              return userHash;
    }  
    
    /**
     * Retrieve USER TO RESOURCE GROUP MAPPING. 
     * The returned hashtable contains the key <b>GRPIDX</b>,<b>ACCTYPEX</b> and <b>GRPNAMEX</b> key.
     * The X here represents an integer starting at 0.
     * <br>Ex: GRPID0,ACCTYPE0,GRPNAME0
     *
     * @param  userId USERID
     * @return     Hashtable The resulting hash table
     * @exception  Exception
     */
 
     public static Hashtable getUserResourceGroup(Long userId)  throws Exception
     {
         Hashtable  userHash = new Hashtable();
         ResultSet dataSet = null;
         QueryUtil quObj = new QueryUtil();
         
         try 
         {
        	 // A null userId throws here, and the method returns an empty hashtable.
        	 boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
        	 String query = null;

        	 // Super admins read from a different stored query than other users.
        	 if(isSuperAdmin)
        		 query = PersistenceHandler.getSQLQueryForCV("SuperUserResourceGroups");
        	 else
        		 query = PersistenceHandler.getSQLQueryForCV("UsersResourceGroups");
             query = query.replaceAll("\\$\\{USERID\\}", userId.toString());
             query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1"  );
             dataSet = quObj.executeQuery(query);
             int i=0;
          while (dataSet.next())
             {
                 // Column positions follow the stored query: 4 is the group id, 2 the access type,
                 // 1 the group name. String.valueOf turns a NULL name or type into "null", so
                 // Hashtable never receives a null value, which it would reject.
                 Long groupId= Long.parseLong(String.valueOf(dataSet.getString(4)));
                 String accessType =  String.valueOf(dataSet.getString(2));
                 String groupName =  String.valueOf(dataSet.getString(1));
                 String key1 = "GRPID"+i;
                 String key2 = "ACCTYPE"+i;
                 String key3 = "GRPNAME"+i;
 
                 userHash.put(key1,groupId);
                 userHash.put(key2,accessType);
                 userHash.put(key3,groupName);
                 i++;
             }
          
         }
         catch (Exception exc)
         {
             log.log(Level.FINEST,exc.getMessage(),exc);
 
         }
         finally
         {
             quObj.safeClose(dataSet);
         }
         return  userHash;
    }  
   
 
 
    /**
     * Resets RESOURCEID and ACCOUNTID of the audit records of the given resource name.
     *
     * @param  resourceName Resource Name
     * @exception  Exception
     */
 
     public static void updateUserAuditResourceId(String resourceName) throws Exception
     {
        try
        {
             String auditTableName = MSPUtil.getAuditTableName();
             Column column = new Column(auditTableName,"RESOURCENAME");
             Criteria crit = new Criteria(column,resourceName,0);
             DataObject dataObj = PersistenceHandler.getObjects(auditTableName,crit);
             // The update is issued only when at least one audit row matches.
             if(dataObj.containsTable(auditTableName)){
                 UpdateQueryImpl query = new UpdateQueryImpl(auditTableName);
                 query.setCriteria(crit);
                 // The audit rows are kept; only their id links are set to 0, while RESOURCENAME
                 // is left unchanged.
                 query.setUpdateColumn("RESOURCEID",new Long(0));
                 query.setUpdateColumn("ACCOUNTID",new Long(0));
                 PersistenceHandler.persistence.update(query);
             }
         }
        catch(Exception e)
        {
          // The caller cannot tell whether any row was changed.
          log.log(Level.FINEST,e.getMessage(),e);
        }
 
 }
    
    /**
     * Resets RESOURCEID and ACCOUNTID of the audit records of the given resource id.
     *
     * @param  resourceId Resource Id
     * @exception  Exception
     */

     public static void updateUserAuditResourceId(Long resourceId) throws Exception
     {
        try
        {
             String auditTableName = MSPUtil.getAuditTableName();
             Column column = new Column(auditTableName,"RESOURCEID");
             Criteria crit = new Criteria(column,resourceId,0);
             DataObject dataObj = PersistenceHandler.getObjects(auditTableName,crit);
             // As with the name variant, nothing is updated when no audit row carries this id.
             if(dataObj.containsTable(auditTableName)){
                 UpdateQueryImpl query = new UpdateQueryImpl(auditTableName);
                 query.setCriteria(crit);
                 query.setUpdateColumn("RESOURCEID",new Long(0));
                 query.setUpdateColumn("ACCOUNTID",new Long(0));
                 PersistenceHandler.persistence.update(query);
             }
         }
        catch(Exception e)
        {
          log.log(Level.FINEST,e.getMessage(),e);
        }
 
 } 
 
    
    /**
     * Resets ACCOUNTID of the audit records of the given account on the given resource.
     *
     * @param  accountName Account Name
     * @param  resourceName Resource Name
     * @exception  Exception
     */
 
     public static void updateUserAuditAccountId(String accountName, String resourceName) throws Exception
     {
        try
        {
             String auditTableName = MSPUtil.getAuditTableName();
             Column column = new Column(auditTableName,"RESOURCENAME");
             Column column1 = new Column(auditTableName,"LOGINNAME");
             Criteria crit = new Criteria(column,resourceName,0);
             // Both the resource name and the login name must match.
             crit.and(new Criteria(column1,accountName,0));
             DataObject dataObj = PersistenceHandler.getObjects(auditTableName,crit);
             if(dataObj.containsTable(auditTableName)){
                 UpdateQueryImpl query = new UpdateQueryImpl(auditTableName);
                 query.setCriteria(crit);
                 // Only ACCOUNTID is cleared; RESOURCEID stays as it was.
                 query.setUpdateColumn("ACCOUNTID",new Long(0));
                 PersistenceHandler.persistence.update(query);
             }
         }
        catch(Exception e)
        {
          log.log(Level.FINEST,e.getMessage(),e);
        }
 
 } 
 
    /**
     * To get array list of USERID of the users who share the accounts in accountIds.
     *
     * @param  accountIds 
     * @return     ArrayList contains USERID
     */
 
     public static ArrayList getAccountIdsSharedUserIdList(ArrayList accountIds){
         ArrayList  accountSharedUsers = new ArrayList();
         try{
		 String accIds = null;
		 // A null list throws here, and the method returns an empty list.
		 int accountIdSize = accountIds.size();
         if(accountIdSize !=0){
			for(int i=0;i<accountIdSize;i++){
				if(i==0){
					accIds = accountIds.get(i)+"";
				}else{
					accIds = accIds + "," + ""+accountIds.get(i);
				}
			}
		}
		// An empty list yields "0" so the IN clause is never empty. For example, [5, 9] gives
		// "5,9".
		if(accIds == null){
			accIds = "0";
		}
          accountSharedUsers = getAccountIdsSharedUserIdList(accIds);
         }catch(Exception exc){
             log.log(Level.FINEST,exc.getMessage(),exc);
         }
         return accountSharedUsers;
    }         

    /**
     * To get array list of USERID of the users who share the accounts in the specified accIds.
     *
     * @param  accIds accId1,accId2,accId3...
     * @return     arraylist The resulting array list
     * @exception  Exception
     */

     public static ArrayList getAccountIdsSharedUserIdList(String accIds) throws Exception{
         ArrayList  userList = new ArrayList();         
         ResultSet dataSet = null;
         QueryUtil quObj = new QueryUtil();
         try
         {
             String mspCriteria ="1=1";
             if(MSPUtil.isMSPEnabled)
             {
             	Long orgId = null;
             	orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria =" PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'"; 
               if(PersistenceHandler.isPGSQL)
               {
                mspCriteria =" PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'"; 
               }
            }
            accIds = toIdList(accIds);
            String query = "";
            if(PersistenceHandler.isMSSQL ){
                // The inner query groups by user, resource and account, so a user appears once per
                // shared account until the loop below removes duplicates.
                query = "EXEC dbo.AllGroupPasswordsProc null,'"+PMPUtils.getEnterpriseInfo()+"', 'select USERID,PTRX_RID,PTRX_AID from #GroupPasswords where PTRX_AID IN ("+accIds+") GROUP BY USERID,PTRX_RID,PTRX_AID',null,"+MSPUtil.getOrgIdFromThreadLocal();
           }else if(PersistenceHandler.isPGSQL){
               String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria+" GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
               query = "SELECT \"USERID\",\"PTRX_RID\",\"PTRX_AID\" from AllGroupPasswordsProc ( null , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" )  GROUP BY \"USER_ID\",\"PTRX_RID\",\"PTRX_AID\" ORDER BY \"PTRX_RID\" ASC";
           }else{
                   ArrayList userIdList = getPmpUserIds();
                   quObj.setConnection(PasswordViewHandler.insertTempQuery(userIdList,"XlsUsersPasswordList",new Long(0)));
                   quObj.doTempTableDeleteOnClose();
                   query = PersistenceHandler.getSQLQueryForCV("XlsUsersPasswordList");
            }
      
         query = query.replaceAll("\\$\\{SCRITERIA\\}", "PTRX_AID IN ("+accIds+")");
         query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
         dataSet = quObj.executeQuery(query);
 
             while (dataSet.next())
             {
                 Long userId= Long.parseLong(String.valueOf(dataSet.getString(1)));
         
                 // Duplicates are dropped with a linear contains, keeping first-seen order. A
                 // result of n users costs O(n²) comparisons.
                 if(!userList.contains(userId))
                 {
                      userList.add(userId);
                 }
             
             }
         }catch(Exception exc){
             log.log(Level.FINEST,exc.getMessage(),exc);
         }
         finally
         {
             quObj.safeClose(dataSet);
         }
        return userList;
    }
    
    /**
     * Adds each of the shared users that is not yet in notifiedUserId to it.
     *
     * @param  notifiedUserId USERIDs already notified
     * @param  sharedUsers USERIDs to add
     * @return     ArrayList contains USERID, or null on error
     */
    public static ArrayList getNotifiedUserId(ArrayList notifiedUserId,ArrayList sharedUsers) throws Exception{
        try{
            int i=0;
            int sharedUsersSize = sharedUsers.size();
            for(i=0;i<sharedUsersSize;i++){
                    // notifiedUserId is changed in place and the same list is returned. A user
                    // repeated in sharedUsers is added once.
                    if(!notifiedUserId.contains(sharedUsers.get(i))){
                       notifiedUserId.add(sharedUsers.get(i));
                       }
             }
          return notifiedUserId;
        }
        catch(Exception e){
            log.log(Level.FINEST,e.getMessage(),e);
        }
       // Reached only after an exception, such as a null argument, in which case the caller gets
       // null instead of a list.
       return null;
    }

    /**
     * Rebuilds the comma-separated id list from parsed longs, so only digits, minus signs and
     * commas reach the SQL text. For example, " 12, 7" becomes "12,7". An empty string or an empty
     * middle part such as "12,,7" throws NumberFormatException, which the callers catch, so their
     * result is empty.
     */
    private static String toIdList(String accIds) {
        StringBuilder ids = new StringBuilder();
        for (String id : accIds.split(",")) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(Long.parseLong(id.trim()));
        }
        return ids.toString();
    }

}
