package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPReportUtils {
	
	private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());

	/**
	 * @description Get the ids of users who have privileges to access AccountIds
	 * @return ArrayList - The Ids of users who can access the accounts of AccountIds
	*/
	public static ArrayList getAccountSharedUserIds(ArrayList accIdsArr) throws Exception {
		ArrayList accountSharedUserId = new ArrayList();
		ArrayList accountManageSharedUserId = new ArrayList();
		try {
			boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();
			ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(true);
			int accIdsArrSize = accIdsArr.size();
			// The list starts with "0" so the IN clauses always have at least one value. For
			// example, accounts [12, 15] give "0,12,15", and an empty list gives just "0".
			String accId = "0";
			for(int i=0; i<accIdsArrSize; i++) {
				accId = accId+","+accIdsArr.get(i);
			}
			// Only the size of this list is used, to decide the promotion below.
			ArrayList superAddminOwnerList = getSuperAdminOwnerList(accId);
			String query ="select USERID,ACCESSLEVEL from ((select AaaLogin.USER_ID as USERID,"
					+ "'owned' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID "
					+ "inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
					+ "UNION (select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_AccountUser "
					+ "where Ptrx_AccountUser.ACCOUNTID IN (" + accId + ")) UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE AS ACCESSLEVEL "
					+ "from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID "
					+ "where Ptrx_AccountUserGroup.ACCOUNTID IN (" + accId + ")) UNION (select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE AS ACCESSLEVEL "
					+ "from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
					+ "UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers "
					+ "inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "
					+ "inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID "
					+ "where Ptrx_Account.ACCOUNTID IN (" + accId + ")) UNION (select Ptrx_ResGrpUser.SHAREDUSERID as USERID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSLEVEL "
					+ "from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
					+ "inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
					+ "UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join "
					+ "Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers "
					+ "on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID "
					+ "where Ptrx_Account.ACCOUNTID IN (" + accId + ")) UNION (select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSLEVEL from "
					+ "Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
					+ "inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
					+ "UNION (select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSLEVEL "
					+ "from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
					+ "inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + "))) "
					+ "as Ptrx_SharedUsers GROUP BY USERID,ACCESSLEVEL";
			
			// On MSSQL and PostgreSQL the branches are joined with union all. The outer GROUP BY
			// USERID,ACCESSLEVEL still folds repeated pairs into one row.
			if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
				query="select USERID,ACCESSLEVEL from ((select AaaLogin.USER_ID as USERID,"
						+ "'owned' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID "
						+ "inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all "
						+ "(select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID IN (" + accId + ")) union all "
						+ "(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers "
						+ "inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID "
						+ "where Ptrx_AccountUserGroup.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE "
						+ "AS ACCESSLEVEL from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID "
						+ "where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE "
						+ "AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "
						+ "inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
						+ "union all (select Ptrx_ResGrpUser.SHAREDUSERID as USERID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResGrpUser inner join "
						+ "Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID="
						+ "Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE "
						+ "AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
						+ "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID="
						+ "Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUser "
						+ "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID="
						+ "Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUserGroup "
						+ "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID="
						+ "Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + "))) as Ptrx_SharedUsers GROUP BY USERID,ACCESSLEVEL";
			}
			
			QueryUtil quObj = new QueryUtil();
			ResultSet ds = null;
			try{
				ds = quObj.executeQuery(query);
				while (ds.next()) {
			  	  // Ids are read as text and parsed. A non-numeric value throws here and ends the
			  	  // whole scan.
			  	  Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
			  	  String accessType = String.valueOf(ds.getString(2)); 
			  	  if (!accountSharedUserId.contains(userId))
      				accountSharedUserId.add(userId);
			  	  // When the optimized mode is off, both 'complete' and 'owned' rows count as
			  	  // managing access. When it is on, only 'owned' rows do.
			  	  if (!isOpt) {
			  		  if (accessType.equals("complete") || accessType.equals("owned")) {
			  			  if (!accountManageSharedUserId.contains(userId))
			  				  accountManageSharedUserId.add(userId);
			  		  }
			  	  }
			  	  else {
			  		  if (accessType.equals("owned")) { 
			  			  if (!accountManageSharedUserId.contains(userId))
			  				accountManageSharedUserId.add(userId);
				  	  }
			  	  }
			    }
				
				ArrayList criteriaGroupId = PMPUtils.getCriteriaGroupID();
				ArrayList accountsCriteriaGrpId = new ArrayList();
				String accountsCriteriaGrpIds="0";
				int criteriaGroupIdSize = criteriaGroupId.size();
				for(int i=0; i< criteriaGroupIdSize; i++) {
					for(int j=0; j<accIdsArrSize ; j++) {
						// isCriteriaGroupShared is evaluated before the contains check, so it runs
						// for every group/account pair. For example, 3 groups and 4 accounts make
						// 12 calls.
						if(PMPUtils.isCriteriaGroupShared((Long)accIdsArr.get(j),(Long)criteriaGroupId.get(i)) && !accountsCriteriaGrpId.contains(criteriaGroupId.get(i))) {
							accountsCriteriaGrpId.add(criteriaGroupId.get(i));
							accountsCriteriaGrpIds = accountsCriteriaGrpIds + "," +criteriaGroupId.get(i);
						}
					}
				}
				query = "select USERID,GROUPID from (( select SHAREDUSERID as USERID,Ptrx_ResGrpUser.GROUPID as GROUPID"
						+ " from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') UNION "
						+ "(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID"
						+ " from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID"
						+ " where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) UNION "
						+ "(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+"))) as Ptrx_SharedUser GROUP BY USERID,GROUPID";

				if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
					query = "select USERID,GROUPID from (( select SHAREDUSERID as USERID,Ptrx_ResGrpUser.GROUPID as GROUPID"
							+ " from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') UNION ALL "
							+ "(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID"
							+ " from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID"
							+ " where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) UNION ALL "
							+ "(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+"))) as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				}
				// The first result set is closed before ds is reused for the next query. The
				// finally block closes only the last one.
				quObj.safeCloseRSOnly(ds);
				ds = quObj.executeQuery(query);
				Hashtable manageUserIdHash = new Hashtable();

				ArrayList sharedGroupId = new ArrayList();
				int n =0,manUserSuperAdminCount=0;
				while (ds.next()) {
				   Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
				   Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));  
				   // Each row stores two entries, keyed by row index, so the table size is twice
				   // the row count. For example, 3 rows give 6 entries, and the loops below run j
				   // = 0..2 over size/2.
				   String hashKey1 = "USERID"+n;
				   String hashKey2 = "GROUPID"+n;
				   boolean isSuperAdmin  = ResourceUtils.isSuperAdmin(userId);
				  	if(isSuperAdmin)
				  	manUserSuperAdminCount=manUserSuperAdminCount+1;

					manageUserIdHash.put(hashKey1,userId);
					manageUserIdHash.put(hashKey2,groupId);
				    n=n+1;
				}
				int count=0;
			    int manageUserIdHashSize = manageUserIdHash.size();
			    int superAddminOwnerListSize = superAddminOwnerList.size();
			    for(int j=0; j< manageUserIdHashSize/2; j++){
				   String hashKey1 = "USERID"+j;
				   String hashKey2 = "GROUPID"+j;
				   Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
				   Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
				   // This test does not depend on j. If any super-admin owner or any super-admin
				   // managing user was found, every user in these group rows is added to both the
				   // shared and the managing lists.
				   if(superAddminOwnerListSize >0 || manUserSuperAdminCount > 0){ 
					   if(!accountSharedUserId.contains(manageUsr))
						   accountSharedUserId.add(manageUsr);
					   if(!accountManageSharedUserId.contains(manageUsr))
					  	   accountManageSharedUserId.add(manageUsr);
				}
			    if(accountManageSharedUserId.contains(manageUsr)){
				 	   count+=1;
					    if(!sharedGroupId.contains(manageGrpId)) {
					  	 	sharedGroupId.add(manageGrpId);
					}
				 }
			}
			 ArrayList sharedUserId = new ArrayList();
			  
			 // This second pass keeps users who appear in an already collected group and already
			 // have access to the accounts.
			 for(int j=0; j< manageUserIdHashSize/2; j++){
				   String hashKey1 = "USERID"+j;
				   String hashKey2 = "GROUPID"+j;
				   Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
				   Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
				   if(sharedGroupId.contains(manageGrpId)){
					   if(accountSharedUserId.contains(manageUsr) ){
					   		if(!sharedUserId.contains(manageUsr)){
					   	 		sharedUserId.add(manageUsr);
					   		}
					   }    
				  }
			 }

			 // This third pass widens the group set to every group that holds a user found in the
			 // second pass. Each match also raises count, which gates the final group-user query.
			 for(int j=0; j< manageUserIdHashSize/2; j++){
			   String hashKey1 = "USERID"+j;
			   String hashKey2 = "GROUPID"+j;
			   Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
			   Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
			   if(sharedUserId.contains(manageUsr)) {
				   count+=1;
				   if(!sharedGroupId.contains(manageGrpId)) {
				    	sharedGroupId.add(manageGrpId);
				   }
			}       
		}
			quObj.safeCloseRSOnly(ds);
			// Groups owned by a super admin are added without a duplicate check. A repeated id
			// only repeats inside the IN list.
			query = "select USERID,GROUPID from (select USERID,GROUPID from Ptrx_ResourceGroup "
					+ "where GROUPID IN ("+accountsCriteriaGrpIds+")) as Ptrx_SharedUser GROUP BY USERID,GROUPID";
			ds = quObj.executeQuery(query);
			while (ds.next()) {
				Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
				Long groupId = Long.parseLong(String.valueOf(ds.getString(2))); 
				if(superAdminUsers.contains(userId)){
					count+=1;
					sharedGroupId.add(groupId);
				}
		}
			int sharedGroupIdSize = sharedGroupId.size();
		
			// The "0" prefix keeps the IN list valid when no group was collected.
			String sharedGroupIds="0";

			for(int i=0;i<sharedGroupIdSize; i++){
			   sharedGroupIds = sharedGroupIds+","+sharedGroupId.get(i);
			}
			
			// count stays zero when no group matched in the passes above, and then the group-user
			// query is skipped.
			if(count!=0){
				query ="select USERID from (( select SHAREDUSERID as USERID from Ptrx_ResGrpUser where "
					+ "GROUPID in ("+sharedGroupIds+")) UNION (select Ptrx_UserGroupMembers.USERID as USERID "
					+ " from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID"
					+ " where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) UNION (select USERID from Ptrx_ResourceGroup where GROUPID IN "
					+ "("+sharedGroupIds+")))as Ptrx_SharedUser GROUP BY USERID";
				
				if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
					query ="select USERID from (( select SHAREDUSERID as USERID from Ptrx_ResGrpUser where "
							+ "GROUPID in ("+sharedGroupIds+")) UNION ALL (select Ptrx_UserGroupMembers.USERID as USERID "
							+ " from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID"
							+ " where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) UNION ALL (select USERID from Ptrx_ResourceGroup where GROUPID IN "
							+ "("+sharedGroupIds+")))as Ptrx_SharedUser GROUP BY USERID";
			
				quObj.safeCloseRSOnly(ds);
				ds = quObj.executeQuery(query);
				while (ds.next()) {
					Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
					if (!accountSharedUserId.contains(userId))
						accountSharedUserId.add(userId);
				}
			}
			int superAdminUsersSize = superAdminUsers.size();
			// Super admins are appended last, so they are always in the result unless an earlier
			// step threw.
			for(int l=0; l< superAdminUsersSize; l++){
				Long userId = (Long)superAdminUsers.get(l);
				if(!accountSharedUserId.contains(userId)){
					accountSharedUserId.add(userId);
				}
			}
			}catch (Exception ex) {
				log.log(Level.FINEST,ex.getMessage(),ex);
			}
			finally {
				quObj.safeClose(ds);
			}
		} catch (Exception e) { }
		return accountSharedUserId;
	}
	
	/**
	 * @description Checks if Integrity Check report is enabled or not
	 * @return boolean - Whether the Integrity Check report is enabled or not
	*/
	public static boolean isIntegrityCheckEnabled() throws Exception {
		// The default is enabled. It stays true when the lookup throws.
		boolean integCheckStatus = true;
		try{
			Long taskId = getReportIdFromTask("OUTOFSYNCREPORT");
	  		Column column = new Column("Task_Input", "INSTANCE_ID");
	  		Column column2 = new Column("Task_Input", "ADMIN_STATUS");
	  		Criteria crit = new Criteria(column, taskId, 0);
	  		crit = crit.and(new Criteria(column2, new Integer(3), 0));
	  		DataObject dataObj = PersistenceHandler.getObjects("Task_Input", crit);
	  		// The status becomes false only when no Task_Input row matches both the task id and
	  		// ADMIN_STATUS 3.
	  		if (!dataObj.containsTable("Task_Input"))
	  			integCheckStatus = false;
		}catch (Exception e) { log.log(Level.FINEST,e.getMessage(),e);}
		return integCheckStatus;
	}

}
