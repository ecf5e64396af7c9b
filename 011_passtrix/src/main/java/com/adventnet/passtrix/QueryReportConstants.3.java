package com.adventnet.passtrix;

import com.adventnet.passtrix.reports.CustomReportUtils;

/**
* Holds report query strings for user access, user audit events, resources,
* service accounts, user groups and password reports.
*/
public class QueryReportConstants
{
	/**
	 * %FULLNAMECONCAT% is a token that has to be replaced before the query can run. LANGUAGEID=1
	 * keeps one translated role name per role, so users are not repeated once per language. Every
	 * join is inner, so a user without a mobile access row, a role mapping or contact details is
	 * left out.
	 */
	public static String usersMobAccessDisabledMssql = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\","
		+ "Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" "
		+ "from AaaUser inner join "
		+ "Ptrx_UsersMobileAccessDetails on AaaUser.USER_ID=Ptrx_UsersMobileAccessDetails.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join "
		+ " AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on "
		+ "AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on "
		+ "AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where  "
		+ "Ptrx_LanguageMapping.LANGUAGEID=1 AND Ptrx_UsersMobileAccessDetails.ENABLED=0 ORDER BY AaaLogin.NAME";
	public static String usersOfflineAccessEnabled = "";
	public static String usersofflineAccessDisabled = "";
	/**
	 * The string ends at "OPERATINGSYSTEM=", so the caller must append the type value, including
	 * any quotes. Nothing follows it, so rows come back in no fixed order.
	 */
	public static String loResBasedOnResType = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from Ptrx_Resource inner join Ptrx_ResourceSystemMembers "
		+ "on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID where  Ptrx_ResourceSystem.OPERATINGSYSTEM=";
	/**
	 * The left join leaves remoteresid NULL for resources without a Ptrx_ResourceSync row. The
	 * filter keeps only those resources, which are the ones with no remote sync set up.
	 */
	public static String loResRemoteSyncNotConfig = "select " 
		+ "Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from   "
		+ "(select Ptrx_Resource.RESOURCEID as resid,Ptrx_ResourceSync.RESOURCEID as remoteresid from Ptrx_Resource left join Ptrx_ResourceSync on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSync.RESOURCEID) as t inner join "
		+ "Ptrx_Resource on t.resid=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID"
		+ " inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID where t.remoteresid is NULL ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * The three loServiceAccounts variants must return the same column aliases, since only the
	 * form of the concatenation differs between them. This text is identical to the MSSQL one.
	 */
	public static String loServiceAccountsPgsql = "select CONCAT (Ptrx_Resource.RESOURCENAME, ' / ', Ptrx_Account.LOGINNAME) as \"Resource Name / Account Name\""
		+ " ,Ptrx_Resource.DOMAINNAME as \"Dns Name\", Ptrx_ServiceAccountMapping.SERVICENAME as \"Service Name\" from Ptrx_ServiceAccountMapping inner join Ptrx_Resource on "
		+ "Ptrx_Resource.RESOURCEID=Ptrx_ServiceAccountMapping.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ServiceAccountMapping.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	public static String loServiceAccountsMssql = "select CONCAT (Ptrx_Resource.RESOURCENAME, ' / ', Ptrx_Account.LOGINNAME) as \"Resource Name / Account Name\""
		+ " ,Ptrx_Resource.DOMAINNAME as \"Dns Name\", Ptrx_ServiceAccountMapping.SERVICENAME as \"Service Name\" from Ptrx_ServiceAccountMapping inner join Ptrx_Resource on "
		+ "Ptrx_Resource.RESOURCEID=Ptrx_ServiceAccountMapping.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ServiceAccountMapping.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * Nested two-argument CONCAT calls give the same "resource / account" text as the
	 * three-argument form.
	 */
	public static String loServiceAccountsMysql = "select CONCAT(CONCAT(Ptrx_Resource.RESOURCENAME,' / '),Ptrx_Account.LOGINNAME) as \"Resource Name / Account Name\""
		+ " ,Ptrx_Resource.DOMAINNAME as \"Dns Name\", Ptrx_ServiceAccountMapping.SERVICENAME as \"Service Name\" from Ptrx_ServiceAccountMapping inner join Ptrx_Resource on "
		+ "Ptrx_Resource.RESOURCEID=Ptrx_ServiceAccountMapping.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ServiceAccountMapping.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	public static String loIisAppPoolAccounts = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\" , Ptrx_AppPoolAccountMapping.APPPOOLNAME as "
		+ "\"AppPoolName\" from Ptrx_AppPoolAccountMapping  inner join Ptrx_Resource on Ptrx_AppPoolAccountMapping .RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on "
		+ "Ptrx_AppPoolAccountMapping.ACCOUNTID=Ptrx_Account.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * Rows come only from Ptrx_IISWebsite entries whose resource and account both exist.
	 */
	public static String loIISWebsiteAccounts = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_IISWebsite.IISWEBSITENAME as "
		+ "\"IIS Websites\",Ptrx_IISWebsite.WEBCONFPATH as \"IIS web.config Path\",Ptrx_IISWebsite.WEBCONFLINE as \"IIS web.config Line\",Ptrx_IISWebsite.TIMESTAMP as \"Timestamp\" from Ptrx_IISWebsite  "
		+ "inner join Ptrx_Resource on Ptrx_IISWebsite .RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_IISWebsite.ACCOUNTID=Ptrx_Account.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	public static String loScheduledTasks = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\" , Ptrx_Account.LOGINNAME as \"Account Name\","
		+ "Ptrx_SchTasksDetails.SCHTASKNAME as \"Task Name\" ,Ptrx_SchTasksDetails.TIMESTAMP as \"TimeStamp\",Ptrx_SchTasksDetails.STATUS as \"Status\" from Ptrx_SchTasksDetails "
		+ "inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_SchTasksDetails.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_SchTasksDetails.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * The inner query collects each group's members into arrays. The outer query groups by the
	 * name array, so groups whose arrays are equal element by element fall into one row.
	 * %GREATERTHAN% is a token that must be replaced before running, and the row is kept only when
	 * more than one group shares the array.
	 */
	public static String userGrpsWithSameUsersPgsql = "select array_to_string(t1.usergroupid,' , ') as \"Group Name\",array_to_string(t1.usernames,' , ') as \"User Name\" "
		+ "from (select array_agg(Ptrx_UserGroup.groupname) as usergroupid,t.usernames as usernames from (SELECT ptrx_usergroupmembers.usergroupid as usergroupid,"
		+ "array_agg(ptrx_usergroupmembers.userid) as userid,array_agg(aaalogin.name) as usernames FROM ptrx_usergroupmembers inner join aaalogin on "
		+ "ptrx_usergroupmembers.userid=aaalogin.user_id GROUP BY usergroupid) as t inner join ptrx_usergroup on ptrx_usergroup.usergroupid=t.usergroupid group by t.usernames ) "
		+ "as t1 where array_length(t1.usergroupid,1) %GREATERTHAN% 1";
	/**
	 * The names are ordered by USER_ID so that two groups with the same members produce the same
	 * string and can be grouped together. The final LIKE '% , %' relies on the ' , ' separator to
	 * detect that at least two group names were joined.
	 */
	public static String userGrpsWithSameUsersMysql = "select  t1.usergroupid as \"Group Name\",t1.usernames as \"User Name\" from (select GROUP_CONCAT(Ptrx_UserGroup.GROUPNAME SEPARATOR "
		+ " ' , ') as usergroupid,t.usernames as usernames from (select GROUP_CONCAT(AaaLogin.NAME ORDER BY AaaLogin.USER_ID SEPARATOR ' , ') as usernames,Ptrx_UserGroupMembers.USERGROUPID "
		+ "from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID GROUP BY Ptrx_UserGroupMembers.USERGROUPID) as t inner join Ptrx_UserGroup on "
		+ "Ptrx_UserGroup.USERGROUPID=t.usergroupid group by t.usernames) as t1 where t1.usergroupid LIKE '% , %' ORDER BY t1.usergroupid";
	/**
	 * Each STUFF(... for xml path(''), 1, 1, '') builds a comma list such as ",ann,bob" and
	 * removes the first character, giving "ann,bob". The CAST to NVARCHAR(1000) cuts off anything
	 * longer. The like '%,%' filter keeps only rows whose list joins at least two group names.
	 */
	public static String userGrpsWithSameUsersMssql = "select CAST (t4.usergroupnames AS NVARCHAR(1000)) as \"Group Name\",CAST (t4.usernames AS NVARCHAR(1000))  "
		+ "as \"User Name\" from (select  t2.usernames as usernames,STUFF((select CONCAT (',' , groupname) from (select usergroupid as usergroupid , STUFF((select CONCAT (',' , name) "
		+ "from Ptrx_usergroupmembers t1 inner join aaalogin on aaalogin.user_id=t1.userid  where t.usergroupid= t1.usergroupid for xml path('')), 1, 1, '') as usernames "
		+ "from Ptrx_usergroupmembers t group by t.usergroupid ) as t3 inner join ptrx_usergroup on t3.usergroupid=Ptrx_UserGroup.usergroupid  where t3.usernames= t2.usernames "
		+ "for xml path('')), 1, 1, '') as usergroupnames from (select usergroupid as usergroupid , STUFF((select CONCAT (',' , name) from Ptrx_usergroupmembers t1 inner join aaalogin "
		+ "on aaalogin.user_id=t1.userid  where t.usergroupid= t1.usergroupid for xml path('')), 1, 1, '') as usernames from Ptrx_usergroupmembers t "
		+ "group by t.usergroupid )  t2 group by t2.usernames ) as t4 where t4.usergroupnames like '%,%' ORDER BY t4.usernames"; // NO I18N
	/**
	 * The getI18nMsg calls run once, when this class is first initialised, so the localized
	 * operation texts are fixed into the string from then on. In the import patterns, '%' between
	 * the two messages matches any text between them. The two date tokens must be replaced before
	 * execution. MAX with GROUP BY turns repeated events into one row per name, reason, user and
	 * operation, showing the latest time.
	 */
	public static String usersAdded = "select NAME as \"NAME\",USERNAME as \"USERNAME\",MAX(LASTACCESSEDTIME) AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\" "
		+ "from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE AS OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where ( Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ImportUsersAction.User_Added", null)+"' " //No I18N
		+ "OR Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Imported", null)+"%"+CustomReportUtils.getI18nMsg(false, "java.PciReportUtil.Active_Directory", null)+"' " //No I18N
		+ "OR Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Imported", null)+"%"+CustomReportUtils.getI18nMsg(false, "java.PciReportUtil.LDAP", null)+"' " //NO i18N
		+ "OR Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Imported", null)+"%"+CustomReportUtils.getI18nMsg(false, "java.PciReportUtil.Azure_AD", null)+"') AND " + "LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY NAME Asc"; // NO I18N
	/**
	 * This has the same shape as usersAdded, with only the operation filter changed, so the column
	 * aliases must stay identical across the four audit reports.
	 */
	public static String usersDeleted = "select NAME as \"NAME\",USERNAME as \"USERNAME\",MAX(LASTACCESSEDTIME) AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\" "
		+ "from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE AS OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Deleted", null)+"' AND " // NO I18N
		+ "LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY NAME Asc"; // NO I18N
	/**
	 * This is the same layout as usersDeleted, filtered on the password-change message.
	 */
	public static String usersPwdChanged = "select NAME as \"NAME\",USERNAME as \"USERNAME\",MAX(LASTACCESSEDTIME) AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\" "
		+ "from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE AS OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"' AND " //No I18N
		+ "LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY NAME Asc"; // NO I18N
	/**
	 * This is the same layout as usersDeleted, filtered on the authentication-failure message.
	 */
	public static String usersAuthFailed = "select NAME as \"NAME\",USERNAME as \"USERNAME\",MAX(LASTACCESSEDTIME) AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\"  "
		+ "from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE As OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.AuditConstants.User_Authentication_Failed", null)+"' AND " //NO i18N
		+ "LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY NAME Asc"; // NO I18N
	/**
	 * %LESSTHAN% is a token to be replaced with the comparison operator. Because the joins are
	 * inner, resources without a password rule never show up in this report.
	 */
	public static String pwdsNotWithHistoryFour = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from Ptrx_PasswordRule inner join Ptrx_Resource on Ptrx_PasswordRule.PASSWDRULEID = Ptrx_Resource.PASSWDRULEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where  Ptrx_PasswordRule.OLDPASSWDNUM %LESSTHAN% 4 ) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
	/**
	 * PostgreSQL needs the boolean literals here. The MSSQL variant compares the same columns with
	 * 0 and 1. RID is selected in the subquery but not returned. Resources flagged as certificates
	 * are excluded.
	 */
	public static String nonAlphaNumericPwdsPgsql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=false and Ptrx_ResourceSystem.ISCERTIFICATE=false) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
	public static String nonAlphaNumericPwdsMssql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=0 and Ptrx_ResourceSystem.ISCERTIFICATE=0) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
	/**
	 * This must stay in step with nonAlphaNumericPwdsPgsql: only ISALPHANUMERIC changes from false
	 * to true.
	 */
	public static String alphaNumericPwdsPgsql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=true and Ptrx_ResourceSystem.ISCERTIFICATE=false) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
	/**
	 * This is the 0/1 form of alphaNumericPwdsPgsql, in step with nonAlphaNumericPwdsMssql except
	 * for ISALPHANUMERIC.
	 */
	public static String alphaNumericPwdsMssql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=1 and Ptrx_ResourceSystem.ISCERTIFICATE=0) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
	
}
