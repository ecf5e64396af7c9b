/*
 * Builds the text of a SQL query that lists the users who can reach one resource, giving each
 * user's login name, email and role. A single static method unions many SELECTs, one per sharing
 * path: direct resource shares, user-group shares, resource-group shares, account-level shares,
 * criteria-based resource groups found through PMPNotificationUtils, and an optional super-admin
 * query. The pieces are joined with UNION ALL in a fixed order. The result is then wrapped in an
 * outer SELECT whose quoting depends on PersistenceHandler.isPGSQL. The caller gets only the text;
 * the query is not run here.
 */
package com.adventnet.passtrix;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no state; the class only groups the static query builder.
 */
public class SQLResourceUserSharedHandler
{
	/**
	 * Returns the full query text, or null when any step throws. resourceId must be a decimal
	 * long, because it is parsed at the criteria step and also pasted into the SQL in place of
	 * each ${RESOURCEID} marker.
	 */
	public static String getSQLQuery(HttpServletRequest request, String resourceId) throws Exception
	{
		// Reused later to hold the super-admin fragment returned by PMPNotificationUtils.
		String sqlQuery="";
		String selectQuery = "";
		
		try {
			// This is the first of four segments filtered to 'complete' access (this one also
			// accepts 'group'). Together they cover the direct share, the user-group share, the
			// resource-group user share and the resource-group user-group share of the resource.
			// Each column is aliased PTUSER, ATYPE, MAILID or ROLE because a UNION takes its
			// column names from its first SELECT, and the outer wrapper selects by those names.
			selectQuery = "select AaaLogin.Name AS PTUSER,Ptrx_ResourceUser.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_ResourceUser on AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID inner join Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceUser.RESOURCEID=${RESOURCEID} AND (Ptrx_ResourceUser.ACCESSTYPE='complete' OR Ptrx_ResourceUser.ACCESSTYPE='group') UNION ALL ";
			// Substituting right after each append fills only the marker just added, since earlier
			// markers are already replaced. replaceAll treats the id as a regex replacement
			// string, where '$' and '\' have special meaning; a plain number such as 42 goes in
			// unchanged.
			selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
			// Reaches users who belong to a user group the resource is shared with, keeping only
			// 'complete' grants.
			selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResUserGroup.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_ResUserGroup.RESOURCEID = ${RESOURCEID} AND Ptrx_ResUserGroup.ACCESSTYPE='complete' UNION ALL ";
			selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
			// Reaches users shared directly on any resource group that contains this resource.
			selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID inner join Ptrx_ResourceGroupMembers on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_Resource.RESOURCEID = ${RESOURCEID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete' UNION ALL ";
			selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
			// Reaches members of user groups shared on a resource group that contains this
			// resource. Its trailing UNION ALL expects another segment, so the string is not yet
			// valid SQL at this point.
			selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_Resource.RESOURCEID=${RESOURCEID} AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' UNION ALL ";
			selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
			//Criteria based Resource Query
			ArrayList resAccountId = new ArrayList();
			ArrayList resCriteriaGrpId = new ArrayList();
			String gId="";
			String groupOwner="";
			// Looks up the resource's account ids, then the criteria-based resource group ids
			// matched by those accounts; both lists are cast to Long. A non-numeric resourceId
			// throws here and ends in the catch block.
			resAccountId = PMPNotificationUtils.getResAccountIds(Long.parseLong(resourceId));
			resCriteriaGrpId = PMPNotificationUtils.getResCriteriaGrpId(resAccountId); 
			// Joins the group ids into a comma list for SQL IN clauses: ids 5 and 9 give "5,9".
			// With no ids, gId stays empty, which is why each use of it is guarded by the size
			// check.
			for(int i=0; i<resCriteriaGrpId.size();i++)
			{
				if(i==0)
				{
					gId = ((Long)resCriteriaGrpId.get(i)).toString();
				}
				else
				{
					gId = gId+","+((Long)resCriteriaGrpId.get(i)).toString();
				}
			}
			if(resCriteriaGrpId.size()>0)
			{
				// Owners of the matched resource groups get a fixed 'complete' access type. This
				// fragment is only stored here. It is appended near the end, after the segment
				// that has no trailing UNION ALL, so it needs a " UNION ALL " prefix there.
				groupOwner =  "select AaaLogin.Name AS PTUSER,'complete' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from AaaLogin inner join Ptrx_ResourceGroup on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceGroup.GROUPID IN ("+gId+") UNION ALL ";
				// Adds 'complete' shares on the matched groups, both to user groups and to single
				// users. Each of these ends in UNION ALL and flows into the account segments
				// below.
				selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID   inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResGrpUserGroup.GROUPID IN ("+gId+") AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' UNION ALL ";
				selectQuery = selectQuery + "select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_ResGrpUser.GROUPID IN ("+gId+") AND Ptrx_ResGrpUser.ACCESSTYPE='complete' UNION ALL ";
			}
			
			// Seeding with "0" keeps the IN list non-empty when the resource has no accounts: an
			// empty list yields IN (0), and ids 11 and 12 yield "0,11,12".
			String accId ="0";
			for(int i=0; i<resAccountId.size();i++)
			{
				if(!accId.equals(""))
				{
					accId = (accId +"," + ((Long)resAccountId.get(i)).toString());
				}
				else
				{
					accId = ((Long)resAccountId.get(i)).toString();
				}
			}
			
			
			// Users shared on individual accounts of the resource, at any access type, followed by
			// members of user groups shared on those accounts.
			selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_AccountUser.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_AccountUser on AaaLogin.USER_ID=Ptrx_AccountUser.SHAREDUSERID inner join Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_AccountUser.ACCOUNTID IN ("+ accId +") UNION ALL ";
			selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_AccountUserGroup.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_AccountUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_AccountUserGroup.ACCOUNTID IN ("+accId+") UNION ALL ";
			
			// A second pass over the four resource and resource-group paths, this time without an
			// access type filter. A user with a 'complete' grant therefore comes out of both
			// passes, and UNION ALL keeps those duplicate rows.
			selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResourceUser.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_ResourceUser on AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID inner join Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceUser.RESOURCEID=${RESOURCEID} UNION ALL ";
			selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
			selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResUserGroup.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID   inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResUserGroup.RESOURCEID = ${RESOURCEID} UNION ALL ";
			selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
			selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID inner join Ptrx_ResourceGroupMembers on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_Resource.RESOURCEID=${RESOURCEID} UNION ALL ";
			selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
			// This last fixed segment has no trailing UNION ALL, so the string is a complete query
			// here. Anything appended later must start with " UNION ALL ".
			selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_Resource.RESOURCEID=${RESOURCEID}";
			selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
			// Same check as before: the criteria segments are added only when gId holds at least
			// one id.
			if(resCriteriaGrpId.size()>0)
			{
				// groupOwner carries its own trailing UNION ALL, so the next two segments chain
				// onto it, and the final one ends without a joiner. These repeat the earlier
				// criteria-group shares, but at any access type.
				selectQuery = selectQuery + " UNION ALL " +groupOwner;
				selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID   inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResGrpUser.GROUPID IN ("+gId+") UNION ALL ";
				selectQuery = selectQuery +"select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_ResGrpUserGroup.GROUPID IN ("+gId+")";
			}
			
			// The super-admin query is added as one more branch only when the helper returns text;
			// an empty string leaves the union as built.
			sqlQuery = PMPNotificationUtils.getSuperAdminUserQuery();
			if(!sqlQuery.equals("") && sqlQuery != null)
			{
				selectQuery = selectQuery + " UNION ALL " +sqlQuery; 
			}
			// The wrapper keeps only PTUSER, MAILID and ROLE and drops ATYPE. On PostgreSQL the
			// aliases are quoted because unquoted identifiers are folded to lower case there.
			// Quoting keeps the result labels upper case, as on other databases.
			if(PersistenceHandler.isPGSQL)
			{
				selectQuery =  "select PTUSER AS \"PTUSER\", MAILID AS \"MAILID\", ROLE AS \"ROLE\" from ( "+selectQuery+" ) as Ptrx_ResourceUserShared";
			}
			else
			{
				selectQuery = "select PTUSER, MAILID, ROLE from ( "+selectQuery+" ) as Ptrx_ResourceUserShared";
			}
			return selectQuery;
		}
		catch(Exception exc)
		{
			// Any failure, from parsing the id to the helper lookups, is printed and turned into a
			// null return, so callers must check for null before running the text.
			exc.printStackTrace();
			return null;
		}
		
	}

}
