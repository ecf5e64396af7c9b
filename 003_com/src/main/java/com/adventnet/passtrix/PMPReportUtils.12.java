package com.adventnet.passtrix;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPReportUtils {

	private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());


	/*
	 * Collects the ids of all users who can reach the given account: owners, direct and
	 * user-group shares of the account, its resource and its resource groups, users who
	 * manage criteria groups holding the account, and every super admin.
	 */
	public static ArrayList getAccountSharedUserIds(Long accId) throws Exception {
		// accountManageSharedUserId tracks users with manage rights. It decides which criteria
		// groups count, but it is never returned.
		ArrayList accountSharedUserId = new ArrayList();
		ArrayList accountManageSharedUserId = new ArrayList();
		try{ 
			boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();

			// Both super-admin lists are fetched before any query runs. superAddminOwnerList only
			// matters through its size at the promotion test.
			ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(true);
			ArrayList superAddminOwnerList = PMPReportUtils.getSuperAdminOwnerList(accId.toString());

			String query="select USERID,ACCESSLEVEL from (" +
					"(" +
					"select AaaLogin.USER_ID as USERID,'owned' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_AccountUser.SHAREDUSERID as USERID , Ptrx_AccountUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_UserGroupMembers.USERID as USERID , Ptrx_AccountUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID where Ptrx_AccountUserGroup.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_ResGrpUser.SHAREDUSERID as USERID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+")" +
					") as Ptrx_SharedUsers GROUP BY USERID,ACCESSLEVEL";
			// MSSQL and PostgreSQL use UNION ALL. The outer GROUP BY still folds duplicate pairs,
			// so the rows read are the same distinct (USERID, ACCESSLEVEL) pairs as in the UNION
			// form.
			if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
				query ="select USERID,ACCESSLEVEL "+
						" from (" +
						"(select AaaLogin.USER_ID as USERID,'owned' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID where Ptrx_AccountUserGroup.ACCOUNTID="+accId+") " +
						"UNION ALL  " +
						"(select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_ResGrpUser.SHAREDUSERID as USERID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+")" +
						") as Ptrx_SharedUsers " +
						"GROUP BY USERID,ACCESSLEVEL";
			}
			QueryUtil quObj = new QueryUtil();
			ResultSet ds = null;
			try{
				ds = quObj.executeQuery(query);
				while(ds.next()){
					// String.valueOf turns a NULL column into "null", which parseLong rejects.
					// That exception ends the scan through the catch below.
					Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
					String accessType = String.valueOf(ds.getString(2));

					// The contains check keeps each user id once and in first-seen order. The same
					// user can arrive through several share paths or access levels.
					if(!accountSharedUserId.contains(userId)){
						accountSharedUserId.add(userId);
					}
					// With the optimized flag set, only 'owned' rows grant manage access.
					// Otherwise a 'complete' share also counts.
					if(!isOpt){
						if((accessType.equals("complete")||accessType.equals("owned"))&&(!accountManageSharedUserId.contains(userId))){
							accountManageSharedUserId.add(userId);
						}
					}else{
						if((accessType.equals("owned"))&&(!accountManageSharedUserId.contains(userId))){
							accountManageSharedUserId.add(userId);
						}
					}
				}

				// Every criteria group is tested against the account one at a time. The cost grows
				// with the number of criteria groups.
				ArrayList criteriaGroupId = PMPUtils.getCriteriaGroupID();

				ArrayList accountsCriteriaGrpId = new ArrayList();
				// The list is seeded with "0" so the IN (...) clauses stay valid SQL when no
				// criteria group holds the account. Groups 5 and 9 give "0,5,9".
				String accountsCriteriaGrpIds="0";

				int criteriaGroupIdSize=criteriaGroupId.size();
				for (int i=0;i<criteriaGroupIdSize;i++){
					// The contains check guards against a group id listed twice in the criteria
					// set, which would repeat it in the IN list.
					if(PMPUtils.isCriteriaGroupShared(accId,(Long)criteriaGroupId.get(i))){
						if(!accountsCriteriaGrpId.contains(criteriaGroupId.get(i))){
							accountsCriteriaGrpId.add(criteriaGroupId.get(i));
							accountsCriteriaGrpIds+=","+criteriaGroupId.get(i);
						}
					}
				}

				query = "select USERID,GROUPID from (" +
						"( select SHAREDUSERID as USERID,Ptrx_ResGrpUser.GROUPID as GROUPID from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') " +
						"UNION " +
						"(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) " +
						"UNION " +
						"(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+")))" +
						" as Ptrx_SharedUser GROUP BY USERID,GROUPID";

				if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
					query = "select USERID,GROUPID from (" +
							"( select SHAREDUSERID as USERID,Ptrx_ResGrpUser.GROUPID as GROUPID from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') " +
							"UNION ALL " +
							"(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) " +
							"UNION ALL " +
							"(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+")))" +
							" as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				}
				// The first result set is closed before ds is reused for the criteria-group query.
				quObj.safeCloseRSOnly(ds);
				ds = quObj.executeQuery(query);
				Hashtable manageUserIdHash = new Hashtable();
				ArrayList sharedGroupId = new ArrayList();
				int n=0;
				int manUserSuperAdminCount = 0;
				while(ds.next()){
					Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
					Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));
					// Each result row is stored as a key pair "USERIDn"/"GROUPIDn" under the same
					// n, so the table holds two entries per row. The loops below run to size/2: 3
					// rows give 6 entries and j = 0..2.
					String hashKey1 = ("USERID"+n);
					String hashKey2 = ("GROUPID"+n);
					boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
					if(isSuperAdmin)
					{
						manUserSuperAdminCount++;
					}
					manageUserIdHash.put(hashKey1, userId);
					manageUserIdHash.put(hashKey2, groupId);
					n++;
				}

				int manageUserIdHashSize = manageUserIdHash.size();
				int superAddminOwnerListSize = superAddminOwnerList.size();

				int count=0;
				for (int j = 0;j<manageUserIdHashSize/2;j++){
					String hashKey1 = ("USERID"+j);
					String hashKey2 = ("GROUPID"+j);
					Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
					Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);

					// This test does not depend on j. If any super admin owns the account, or any
					// criteria-group manager is a super admin, every manager row is promoted to
					// both the shared list and the manage list.
					if((superAddminOwnerListSize>0)||(manUserSuperAdminCount>0)){
						if(!accountSharedUserId.contains(manageUsr)){
							accountSharedUserId.add(manageUsr);
						}
						if(!accountManageSharedUserId.contains(manageUsr)){
							accountManageSharedUserId.add(manageUsr);
						}
					}

					// count only ever acts as a zero or non-zero flag for the final group query.
					// Its exact value is not used.
					if(accountManageSharedUserId.contains(manageUsr)){
						count++;
						if(!sharedGroupId.contains(manageGrpId)){
							sharedGroupId.add(manageGrpId);
						}
					}
				}

				// This is a second pass. Users who are already shared on the account and sit in a
				// group picked above are collected here. The next loop then adds every other group
				// those users manage, widening sharedGroupId by one step.
				ArrayList sharedUserId = new ArrayList(); 
				for (int j = 0;j<manageUserIdHashSize/2;j++){
					String hashKey1 = ("USERID"+j);
					String hashKey2 = ("GROUPID"+j);
					Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
					Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
					if((sharedGroupId.contains(manageGrpId))&&(accountSharedUserId.contains(manageUsr))){
						if(!sharedUserId.contains(manageUsr)){
							sharedUserId.add(manageUsr);
						}
					}
				}
				for (int j = 0;j<manageUserIdHashSize/2;j++){
					String hashKey1 = ("USERID"+j);
					String hashKey2 = ("GROUPID"+j);
					Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
					Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
					if(sharedUserId.contains(manageUsr)){
						count++;
						if(!sharedGroupId.contains(manageGrpId)){
							sharedGroupId.add(manageGrpId);
						}
					}
				}
				quObj.safeCloseRSOnly(ds);
				query = "select USERID,GROUPID from (select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+"))" +
						" as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				ds = quObj.executeQuery(query);
				while(ds.next()){
					Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
					Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));
					// Criteria groups whose own user is a super admin are always treated as
					// shared, so their members are added below.
					if(superAdminUsers.contains(userId)){
						count++;
						sharedGroupId.add(groupId);
					}
				}
				int sharedGroupIdSize = sharedGroupId.size();
				String sharedGroupIds = "0";
				for (int i=0;i<sharedGroupIdSize;i++){
					sharedGroupIds+=","+sharedGroupId.get(i);
				}
				// When no group matched, the member query is skipped. sharedGroupIds would then
				// hold only "0".
				if(count!=0){
					query="select USERID from (" +
							"( select SHAREDUSERID as USERID from Ptrx_ResGrpUser where GROUPID in ("+sharedGroupIds+")) " +
							"UNION " +
							"(select Ptrx_UserGroupMembers.USERID as USERID " +
							" from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) " +
							"UNION " +
							"(select USERID from Ptrx_ResourceGroup where GROUPID IN ("+sharedGroupIds+")))" +
							"as Ptrx_SharedUser GROUP BY USERID";
					if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
						query = "select USERID from (" +
								"( select SHAREDUSERID as USERID from Ptrx_ResGrpUser where GROUPID in ("+sharedGroupIds+")) " +
								"UNION ALL " +
								"(select Ptrx_UserGroupMembers.USERID as USERID " +
								" from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) " +
								"UNION ALL " +
								"(select USERID from Ptrx_ResourceGroup where GROUPID IN ("+sharedGroupIds+")))" +
								"as Ptrx_SharedUser GROUP BY USERID";
					}
					ds = quObj.executeQuery(query);
					while(ds.next()){
						Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
						if(!accountSharedUserId.contains(userId)){
							accountSharedUserId.add(userId);
						}
					}
				}
				// Super admins are appended last whatever the shares say, so they are always in a
				// successful result.
				int superAdminUsersSize = superAdminUsers.size();
				for (int l=0;l<superAdminUsersSize;l++){
					Long userId = (Long)superAdminUsers.get(l);
					if(!accountSharedUserId.contains(userId)){
						accountSharedUserId.add(userId);
					}
				}
			} catch( Exception ex){
				// Any failure after this point returns the ids gathered so far instead of
				// throwing. Callers get a partial list with no error signal.
				log.log(Level.FINEST, ex.getMessage(), ex);
				return accountSharedUserId;
			} finally {
				// This closes whichever result set ds holds last, on both the normal and the
				// failure path.
				quObj.safeClose(ds);
			}
			return accountSharedUserId;
		} catch( Exception e){
			// Failures before the first query, such as a null accId or the super-admin lookups,
			// return an empty list and are not logged.
			return accountSharedUserId;
		}
	}
	
}
