package com.adventnet.passtrix;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPReportUtils {
	private static Logger log	= Logger.getLogger(PMPReportUtils.class.getName());	

	/**
	 * Returns a flat table of rows keyed "USERID<i>", "ACCTYPE<i>" and "ACCLEVEL<i>" for i from 0
	 * upward, listing everyone with access to the given accounts. The same user can appear under
	 * several indexes. Any exception returns whatever rows were collected up to that point.
	 */
	public static java.util.Hashtable getAccountSharedUserIdsWithAccess(java.util.ArrayList accIdsArr) throws Exception
		{
		Hashtable accountSharedUserIdHash= new Hashtable();
		ArrayList accountManageSharedUserId=new ArrayList();
		try{

			boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();
			ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(true);

			int accIdsArrSize = accIdsArr.size();
			// The leading "0" keeps each IN list valid when no ids are passed; for ids [5, 9] this
			// builds "0,5,9".
			String accId="0";
			for(int i=0;i<accIdsArrSize;i++)
			{
				 accId=accId+","+accIdsArr.get(i);
			}
			ArrayList superAddminOwnerList= getSuperAdminOwnerList(accId);

			//Get Distinct Shared UserId For Accounts
			String query="select USERID,ACCESSTYPE,ACCESSLEVEL from ("+
						 "(select AaaLogin.USER_ID as USERID,'owned' as ACCESSTYPE,'created' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE as ACCESSTYPE,'account' as ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE as ACCESSTYPE,'account' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID where Ptrx_AccountUserGroup.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE as ACCESSTYPE,'resource' as ACCESSLEVEL from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE as ACCESSTYPE,'resource' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_ResGrpUser.SHAREDUSERID as USERID, Ptrx_ResGrpUser.ACCESSTYPE as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION " +
						 "(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION " +
						 "(select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION " +
						 "(select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+"))"+
						 ")"+
						 " as Ptrx_SharedUsers GROUP BY USERID,ACCESSTYPE,ACCESSLEVEL";
			QueryUtil quObj=new QueryUtil();
			ResultSet ds=null;
			int m=0;
			try{
				ds=quObj.executeQuery(query);
				while(ds.next()){

					// A null column becomes the text "null", so parseLong throws and the method
					// returns only the rows gathered so far.
					Long userId=Long.parseLong(String.valueOf(ds.getString(1)));
					String accessType=String.valueOf(ds.getString(2));
					String accessLevel=String.valueOf(ds.getString(3));
					// The three keys of a row share index m, and m keeps counting through every
					// later section so appended rows never overwrite earlier ones.
					String KEY1 = "USERID"+m;
					String KEY2 = "ACCTYPE"+m;
					String KEY3 = "ACCLEVEL"+m;
					accountSharedUserIdHash.put(KEY1,userId);
					accountSharedUserIdHash.put(KEY2,accessType);
					accountSharedUserIdHash.put(KEY3,accessLevel);

					// Without the optimized mode, both 'complete' and 'owned' access count as
					// managing the account; with it, only 'owned' does.
					if(!isOpt){
						if ((accessType.equals("complete") || accessType.equals("owned")) && !accountManageSharedUserId.contains(userId)) {
							accountManageSharedUserId.add(userId);
						}
					}
					else{
						if (accessType.equals("owned") && !accountManageSharedUserId.contains(userId)) {
							accountManageSharedUserId.add(userId);
						}
					}
					m++;
				}

				ArrayList criteriaGroupId=PMPUtils.getCriteriaGroupID();
				ArrayList accountsCriteriaGrpId = new ArrayList();
				String accountsCriteriaGrpIds ="0";

				int criteriaGroupIdSize = criteriaGroupId.size();

				for(int i=0;i<criteriaGroupIdSize;i++)
				{
					for(int j=0; j<accIdsArrSize;j++)
					{
						// The account ids must be Long values here; any other type throws
						// ClassCastException, which ends the method with a partial result.
						if(PMPUtils.isCriteriaGroupShared((Long) accIdsArr.get(j),(Long) criteriaGroupId.get(i)))
						{
							if (!accountsCriteriaGrpId.contains(criteriaGroupId.get(i))) 
							{
								accountsCriteriaGrpId.add(criteriaGroupId.get(i));
                                				accountsCriteriaGrpIds=accountsCriteriaGrpIds+","+criteriaGroupId.get(i);
							}
						}
					}
				}
				// The first result set is closed before ds is reused for the next query.
				quObj.safeCloseRSOnly(ds);

				//Get SharedUserIds with groupid for Shared group
				query="select USERID,GROUPID from (( " +
					"select SHAREDUSERID as USERID,GROUPID from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') " +
					"UNION " +
					"(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) " +
					"UNION " +
					"(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+"))" +
					") as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				ds=quObj.executeQuery(query);

				// Each row adds exactly two keys, so size/2 is the row count; 3 rows give 6
				// entries, which is 3 iterations.
				Hashtable manageUserIdHash= new Hashtable();//stores the manage users and the ids of their corresponding groups
				ArrayList sharedGroupId=new ArrayList();
				int n=0;
				int manUserSuperAdminCount=0;
				while(ds.next()){
					Long userId=Long.parseLong(String.valueOf(ds.getString(1)));
					Long groupId=Long.parseLong(String.valueOf(ds.getString(2)));
					String hashKey1="USERID"+n;
					String hashKey2="GROUPID"+n;

					boolean isSuperAdmin=ResourceUtils.isSuperAdmin(userId.longValue());
					if(isSuperAdmin){
						manUserSuperAdminCount++;
					}
					manageUserIdHash.put(hashKey1,userId);
					manageUserIdHash.put(hashKey2,groupId);
					n++;
				}

				int manageUserIdHashSize = manageUserIdHash.size();
				int superAddminOwnerListSize=superAddminOwnerList.size();


				//Get Distinct GroupId from userIds
				int count=0;
				for(int j=0;j<(manageUserIdHashSize/2);j++)
				{
					String hashKey1="USERID"+j;
					String hashKey2="GROUPID"+j;
					Long manageUsr=(Long) manageUserIdHash.get(hashKey1);
					Long manageGrpId=(Long) manageUserIdHash.get(hashKey2);

					// This test does not depend on j. If any super admin owns one of the accounts
					// or manages one of these groups, every manager row is added as
					// complete/resgroup.
					if(superAddminOwnerListSize > 0 || manUserSuperAdminCount > 0){
						String KEY1 = "USERID"+m;
						String KEY2 = "ACCTYPE"+m;
						String KEY3 = "ACCLEVEL"+m;
						accountSharedUserIdHash.put(KEY1,manageUsr);
						accountSharedUserIdHash.put(KEY2,"complete");
						accountSharedUserIdHash.put(KEY3,"resgroup");
						m++;
					}


					// The group of a manager who already manages one of the accounts becomes a
					// shared group.
					if(accountManageSharedUserId.contains(manageUserIdHash.get(hashKey1)))
					{
						count++;
						if(sharedGroupId.contains(manageGrpId)==false)
						{
							sharedGroupId.add(manageGrpId);
						}
					}
				}


				//Exact match
				ArrayList sharedUserId = new ArrayList();
				// This pass collects managers of an already shared group who are also in the
				// result. The next loop then adds all of their other groups.
				for(int j=0;j<(manageUserIdHashSize/2);j++){
					String hashKey1="USERID"+j;
					String hashKey2="GROUPID"+j;
					Long manageUsr=(Long) manageUserIdHash.get(hashKey1);
					Long manageGrpId=(Long) manageUserIdHash.get(hashKey2);
					// containsValue scans every value, but a Long only matches the Long user ids,
					// never the access strings.
					if(sharedGroupId.contains(manageGrpId)&&accountSharedUserIdHash.containsValue(manageUsr)&&sharedUserId.contains(manageUsr)==false){
						sharedUserId.add(manageUsr);
						}
				}


				for(int j=0;j<manageUserIdHashSize/2;j++)
				{
					String hashKey1="USERID"+j;
					String hashKey2="GROUPID"+j;
					Long manageUsr=(Long) manageUserIdHash.get(hashKey1);
					Long manageGrpId =(Long) manageUserIdHash.get(hashKey2);
					if(sharedUserId.contains(manageUsr))
					{
						count++;
						if(sharedGroupId.contains(manageGrpId)==false)
						{
							sharedGroupId.add(manageGrpId);
						}
					}
				}

				quObj.safeCloseRSOnly(ds);
				//Add the shared criteria groups owned by super admins
				query="select USERID,GROUPID from (select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+")) as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				ds=quObj.executeQuery(query);

				// Groups owned by super admins count as shared. No duplicate check is made here,
				// so a group id may repeat in the IN list.
				while(ds.next()){

					Long userId=Long.parseLong(String.valueOf(ds.getString(1)));
					Long groupId=Long.parseLong(String.valueOf(ds.getString(2)));
					if(superAdminUsers.contains(userId))
					{
						count++;
						sharedGroupId.add(groupId);
					}
				}

				int sharedGroupIdSize=sharedGroupId.size();
				//String to accept the primary group id of the Criteria Group
				String sharedGroupIds="0";
				for(int i=0;i<sharedGroupIdSize;i++)
				{
					sharedGroupIds=sharedGroupIds+","+sharedGroupId.get(i);
				}

				// A zero count means no group qualified, so the group member query is skipped.
				if(count!=0){
					quObj.safeCloseRSOnly(ds);
					query="select USERID,ACCESSTYPE from (( select SHAREDUSERID as USERID,ACCESSTYPE from Ptrx_ResGrpUser where GROUPID in ("+sharedGroupIds+") ) UNION " +
						"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE as ACCESSTYPE  from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) " +
						"UNION (select USERID,'complete' as ACCESSTYPE from Ptrx_ResourceGroup where GROUPID IN ("+sharedGroupIds+"))"+
						")as Ptrx_SharedUser GROUP BY USERID,ACCESSTYPE";
					ds=quObj.executeQuery(query);

					while(ds.next()){
						Long userId=Long.parseLong(String.valueOf(ds.getString(1)));
						String accessType=String.valueOf(ds.getString(2));
						String KEY1 = "USERID"+m;
						String KEY2 = "ACCTYPE"+m;
						String KEY3 = "ACCLEVEL"+m;
						accountSharedUserIdHash.put(KEY1,userId);
						accountSharedUserIdHash.put(KEY2,accessType);
						accountSharedUserIdHash.put(KEY3,"resgroup");
						m++;
					}
				}
				// Every super admin is appended with level 'superadmin', whatever the accounts
				// are.
				int superAdminUsersSize = superAdminUsers.size();
				for(int l=0;l<superAdminUsersSize;l++){
					Long userId = (Long) superAdminUsers.get(l);
					String KEY1 = "USERID"+m;
					String KEY2 = "ACCTYPE"+m;
					String KEY3 = "ACCLEVEL"+m;
					accountSharedUserIdHash.put(KEY1,userId);
					accountSharedUserIdHash.put(KEY2,"complete");
					accountSharedUserIdHash.put(KEY3,"superadmin");
					m++;
				}
			}
			catch(Exception ex)
			{
				// Failures are logged only at FINEST, and the partial table is returned instead of
				// the error being raised.
				log.log(Level.FINEST, ex.getMessage(), ex);
				return accountSharedUserIdHash;
			}
			finally{
				// This closes the last result set opened, including the one left open when the
				// count was zero.
				quObj.safeClose(ds);
			}
			return accountSharedUserIdHash;
		}
		catch(Exception e){
			return accountSharedUserIdHash;
		}
	}
}
