package com.adventnet.passtrix;

import com.adventnet.passtrix.reports.CustomReportUtils;

/*
 * Static SQL query strings for password-related and user-related reports, some with
 * PostgreSQL, MSSQL and MySQL variants. Some queries embed localized audit operation
 * names fetched through CustomReportUtils.
 */
public class QueryReportConstants
{

/**
 * Static initializer, so both localized operation names are read once, when the class is first
 * loaded, and later locale changes are not seen. The query lists accounts with no "Password
 * Changed" audit row within the window after their "Account Added" row. The window end is cast to
 * a date first, so it starts from midnight: an account added at 18:00 on day D has until 00:00 on
 * day D+5, which is 4 days 6 hours. %GREATERTHAN% is not SQL and has to be replaced before the
 * query runs. Both messages are used as LIKE patterns, so any % or _ in them acts as a wildcard.
 */
public static String pwdsNtChngdAftCreatinPgsql = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\","
      + "Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\","
      + "Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from "
      + " ( select ptrx_account.accountid as accountid,ptrx_resource.resourceid from ptrx_account "
      + " inner join ptrx_resource on ptrx_resource.resourceid=ptrx_account.resourceid "
      + " where accountid not in(select ptrx_useraudit.accountid from ptrx_useraudit full outer join "
      + "(select accountid,lastaccessedtime  from ptrx_useraudit INNER JOIN Ptrx_AuditConfiguration on  "
      + "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE "
      + "like '"+ CustomReportUtils.getI18nMsg(false, "java.AddResourceAction.Account_Added", null) +"') as t on "
      + "ptrx_useraudit.accountid=t.accountid and ptrx_useraudit.lastaccessedtime %GREATERTHAN% t.lastaccessedtime "
      + "INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where "
      + "Ptrx_AuditConfiguration.OPERATION_TYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and "
      + "ptrx_useraudit.lastaccessedtime between t.lastaccessedtime and (t.lastaccessedtime::timestamp::date)+"
      + "interval '5' day ) ) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID "
      + "inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID "
      + "inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID "
      + "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY"
      + " Ptrx_Resource.RESOURCENAME";

/**
 * DATEADD keeps the time of day, so the window here is exactly 5 × 24 hours after the add time,
 * unlike the PostgreSQL variant. Accounts with no "Account Added" audit row cannot appear in the
 * NOT IN set, so they are always listed.
 */
public static String pwdsNtChngdAftCreatinMssql = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account"
		+ " Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\""
		+ " from ( select ptrx_account.accountid as accountid,ptrx_resource.resourceid from ptrx_account  inner join ptrx_resource on"
		+ " ptrx_resource.resourceid=ptrx_account.resourceid  where accountid not in (select ptrx_useraudit.accountid as accountid from ptrx_useraudit"
		+ "  inner join (select accountid,lastaccessedtime  from ptrx_useraudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE WHERE Ptrx_AuditConfiguration.OPERATION_TYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.AddResourceAction.Account_Added", null) +"') as t on "
		+ "ptrx_useraudit.accountid=t.accountid and ptrx_useraudit.lastaccessedtime %GREATERTHAN% t.lastaccessedtime INNER JOIN Ptrx_AuditConfiguration"
		+ " on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"'"
		+" and ptrx_useraudit.lastaccessedtime between t.lastaccessedtime and ( DATEADD ( dd, 5"
		+ " ,t.lastaccessedtime) ) )) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID "
		+ "inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID "
		+ "inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID "
		+ "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY "
		+ "Ptrx_Resource.RESOURCENAME";

/**
 * DATE_ADD keeps the time of day, as in the MSSQL variant. Because the join to
 * ResourceSystemMembers is inner, resources with no system membership are left out, and a resource
 * in several systems gives one row per system.
 */
public static String pwdsNtChngdAftCreatinMysql = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account "
		+ "Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" "
		+ "from (select Ptrx_Account.ACCOUNTID as accountid,Ptrx_Resource.RESOURCEID from Ptrx_Account  inner join Ptrx_Resource on "
		+"Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  where ACCOUNTID not in  (select Ptrx_UserAudit.ACCOUNTID from Ptrx_UserAudit  inner join "
		+ "(select ACCOUNTID,LASTACCESSEDTIME  from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE WHERE Ptrx_AuditConfiguration.OPERATION_TYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.AddResourceAction.Account_Added", null) +"') as t on "
		+ "Ptrx_UserAudit.ACCOUNTID=t.accountid and Ptrx_UserAudit.LASTACCESSEDTIME %GREATERTHAN% t.lastaccessedtime INNER JOIN Ptrx_AuditConfiguration on "
		+ " Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"'"
		+ " and Ptrx_UserAudit.LASTACCESSEDTIME between t.lastaccessedtime and (DATE_ADD(t.lastaccessedtime, INTERVAL '5' DAY)) )) as t4"
		+ " inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID"
		+ " inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID "
		+"ORDER BY Ptrx_Resource.RESOURCENAME";

/**
 * Inner joins drop any mapping whose domain, resource or account row is missing. There is no ORDER
 * BY, so row order is up to the database.
 */
public static String pmpAdsspDomainMapping = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\", "
		+"Ptrx_Account.LOGINNAME as \"Account Name\", Ptrx_ADSSP_DomainDetails.DISPLAY_NAME as \"Domain Name\" "
		+"from Ptrx_ADSSP_PMP_DomainMapping inner join Ptrx_ADSSP_DomainDetails on "
		+"Ptrx_ADSSP_DomainDetails.DOMAIN_ID=Ptrx_ADSSP_PMP_DomainMapping.DOMAIN_ID "
		+"inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_ADSSP_PMP_DomainMapping.RESOURCEID "
		+"inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ADSSP_PMP_DomainMapping.ACCOUNTID";

// User Reports
public static String listOfAdmins = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		 +" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		 +" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
		 +" INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Administrator' AND "
		 +" Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME";

/**
 * %FULLNAMECONCAT% must be replaced with a dialect-specific expression before execution. The role
 * is matched on the untranslated AaaRole.NAME, while the "Role" column shows the translated text.
 * Limiting the mapping to one LANGUAGEID keeps it from multiplying rows per role. Users without a
 * contact-info row are left out.
 */
public static String listOfPwdAdmins = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
         +" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		 +" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
		 +" INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Password Administrator' AND "
		 +" Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME";

/**
 * Same shape as the other role lists; only the role name literal differs.
 */
public static String listOfUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole"
		+" on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID "
		+" inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Password User' AND "
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME";

/**
 * Same shape as the other role lists; only the role name literal differs.
 */
public static String listOfAuditors = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		+" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on"
		+" AaaUserContactInfo.USER_ID=AaaLogin.USER_ID  inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Password Auditor' AND"
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME";

/**
 * The UNION labels each CLI user 'Enabled' or 'Disabled'. A NULL ISRESTAPIENABLED matches neither
 * branch, so that user is not listed. There is no role filter, so a user holding several roles
 * appears once per role.
 */
public static String listOfRestApiUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",t.status  as \"RestApiStatus\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from"
		+" (select 'Enabled' as status,AaaUser.USER_ID as userid from AaaUser inner join Ptrx_CLIUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID where Ptrx_CLIUser.ISRESTAPIENABLED=true UNION select 'Disabled' as status,"
		+"AaaUser.USER_ID as userid from AaaUser inner join Ptrx_CLIUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID where Ptrx_CLIUser.ISRESTAPIENABLED=false ) as t inner join AaaUser on t.userid=AaaUser.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID"
		+" inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID"
		+" inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON"
		+" AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID WHERE"
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME";

/**
 * A row is kept only when decryptschar returns a non-null value for the stored certificate.
 * MobileAccess is a fixed literal here, not read from any table. Without an ORDER BY, row order is
 * unspecified.
 */
public static String listOfXmlRpcUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from"
		+" Ptrx_CLIUser inner join AaaUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID"
		+" inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID"
		+" INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where decryptschar(Ptrx_CLIUSER.CERTIFICATE,'KEY') is not null AND "
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ";

/**
 * Same as the certificate list, but tests the stored public key.
 */
public static String listOfSshUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from"
		+" Ptrx_CLIUser inner join AaaUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID"
		+" inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
		+" INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where decryptschar(Ptrx_CLIUSER.PUBLICKEY,'KEY') is not null AND"
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ";

/**
 * Reads one table with no joins or filter, so every remote application row is returned.
 */
public static String listOfRemoteapps = "select AMP_REMOTE_APPLICATIONS.REMOTE_NAME as \"Name\",AMP_REMOTE_APPLICATIONS.APPLICATION_NAME as \"Application Name\",AMP_REMOTE_APPLICATIONS.PARAMETERS as \"Parameters\" from AMP_REMOTE_APPLICATIONS";

/**
 * Mobile access is enabled by default: only users with an explicit ENABLED=false row are excluded,
 * so users with no row in Ptrx_UsersMobileAccessDetails count as enabled.
 */
public static String usersMobAccessEnabled = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",'Enabled' as \"MobileAccess\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaUser inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		+" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
		+" INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID"
		+" where AaaUser.USER_ID not in (select Ptrx_UsersMobileAccessDetails.USER_ID from Ptrx_UsersMobileAccessDetails  where Ptrx_UsersMobileAccessDetails.ENABLED=false ) AND Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME ";

/**
 * SQL Server has no boolean literal, so the flag is compared with 0 instead of false. Otherwise
 * this matches usersMobAccessEnabled.
 */
public static String usersMobAccessEnabledMssql = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",'Enabled' as \"MobileAccess\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaUser inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		+" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
		+" INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where "
		+" Ptrx_LanguageMapping.LANGUAGEID=1 AND AaaUser.USER_ID not in (select Ptrx_UsersMobileAccessDetails.USER_ID from Ptrx_UsersMobileAccessDetails  where Ptrx_UsersMobileAccessDetails.ENABLED=0) ORDER BY AaaLogin.NAME ";


/**
 * The inner join requires a Ptrx_UsersMobileAccessDetails row, so users with no row never appear
 * here. This matches the enabled lists, which count those users as enabled.
 */
public static String usersMobAccessDisabled = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaUser inner join Ptrx_UsersMobileAccessDetails on AaaUser.USER_ID=Ptrx_UsersMobileAccessDetails.USER_ID"
		+" inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		+" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where "
		+" Ptrx_LanguageMapping.LANGUAGEID=1  AND Ptrx_UsersMobileAccessDetails.ENABLED=false ORDER BY AaaLogin.NAME";



}
