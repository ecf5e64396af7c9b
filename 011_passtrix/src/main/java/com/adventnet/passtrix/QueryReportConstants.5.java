package com.adventnet.passtrix;

import com.adventnet.passtrix.reports.CustomReportUtils;

/**
 * Report SQL kept as public static fields, evaluated once at class load. %FULLNAMECONCAT% is not
 * SQL and must be replaced before a query runs. Column aliases are double-quoted so their spaces
 * and case survive as column names. Every join is an INNER JOIN, so a user or resource missing a
 * row in any joined table, such as contact info or a LANGUAGEID=1 mapping, is left out rather than
 * shown with blanks.
 */
public class QueryReportConstants {



    //---------------------------------PassTrix USER REPORT QUERIES---------------------------------//

    public static String usersAddOnAccessEnabledMssql = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE" +
            " as \"Role\",'Enabled' as \"Browser Extension Access\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaUser "+
            "inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on " +
            "AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=" +
            "AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "+
            "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN " +
            "AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on "+
            "AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where  Ptrx_LanguageMapping.LANGUAGEID=1"+
            " AND AaaUser.USER_ID not in (select Ptrx_UsersAddonAccessDetails.USER_ID from Ptrx_UsersAddonAccessDetails "+
            " where Ptrx_UsersAddonAccessDetails.ENABLED=0) ORDER BY AaaLogin.NAME ";

    /**
     * ENABLED is compared with the boolean literal false. The MSSQL variant below uses 0 instead.
     * Rows come only from users with a Ptrx_UsersAddonAccessDetails entry. A user without one
     * counts as enabled in the enabled query, which uses NOT IN.
     */
    public static String usersAddOnAccessDisabled = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"Browser Extension Access\","
                                        +"Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" " +
                                        "from AaaUser inner join Ptrx_UsersAddonAccessDetails on AaaUser.USER_ID=Ptrx_UsersAddonAccessDetails.USER_ID inner join AaaLogin on " +
                                        "AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on " +
                                        "AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
                                        "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on " +
                                        "AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where " +
                                        " Ptrx_LanguageMapping.LANGUAGEID=1  AND Ptrx_UsersAddonAccessDetails.ENABLED=false ORDER BY AaaLogin.NAME";

    /**
     * SQL Server has no boolean literal, so the flag is compared with 0. Apart from that this
     * matches usersAddOnAccessDisabled, and the two must be changed together.
     */
    public static String usersAddOnAccessDisabledMssql = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"Browser Extension Access\","
            +"Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" " +
            "from AaaUser inner join Ptrx_UsersAddonAccessDetails on AaaUser.USER_ID=Ptrx_UsersAddonAccessDetails.USER_ID inner join AaaLogin on " +
            "AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on " +
            "AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
            "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on " +
            "AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where " +
            " Ptrx_LanguageMapping.LANGUAGEID=1 AND Ptrx_UsersAddonAccessDetails.ENABLED=0 ORDER BY AaaLogin.NAME";

    //---------------------------------PassTrix RESOURCE REPORT QUERIES---------------------------------//

    public static String resourcesWithTypes = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\", Ptrx_Resource.RESOURCEDESC as \"Descrption\", " +
            "Ptrx_Resource.LOCATION as \"Location\", Ptrx_Resource.DEPARTMENT as \"Department\", Ptrx_Resource.IPADDRESS as \"IP Address/DNS Name\", " +
            "Ptrx_Resource.RESOURCEURL as \"URL\", Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Resource Type\" FROM Ptrx_Resource JOIN Ptrx_ResourceSystemMembers " +
            "ON Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID INNER JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID = " +
            "Ptrx_ResourceSystem.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

    //---------------------------------PassTrix ACCOUNTS REPORT QUERIES---------------------------------//

    public static String resourceWithAccounts = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\"," +
            "Ptrx_PASSWORD.DESCRIPTION as \"Notes\", Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\"," +
            "Ptrx_Resource.RESOURCEDESC as \"Description\", AaaLogin.NAME as \"Owner\" from " +
            "Ptrx_Account inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " +
            "inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID " +
            "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID "+
            "inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
            "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID "+
            "inner join AaaLogin on Ptrx_Owner.USERID=AaaLogin.USER_ID ORDER BY Ptrx_Resource.RESOURCENAME";


    /**
     * A resource is dropped if it belongs to any group other than 'Default Group'. Resources in no
     * group, or only in the default one, are listed once per account. The match is on the literal
     * group name, so renaming that group in the data changes the result.
     */
    public static String passwordsWithoutGroups = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\", Ptrx_Account.LOGINNAME as \"Account Name\" from Ptrx_Resource " +
            "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID = Ptrx_Account.RESOURCEID where Ptrx_Resource.RESOURCEID NOT IN (select Ptrx_Resource.RESOURCEID from "+
            "Ptrx_Resource inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceGroup on "+
            "Ptrx_ResourceGroupMembers.GROUPID = Ptrx_ResourceGroup.GROUPID where Ptrx_ResourceGroup.GROUPNAME != 'Default Group') order by Ptrx_Resource.RESOURCENAME";

    //---------------------------------PassTrix ADMIN REPORT QUERIES---------------------------------//


    public static String sspeConfiguration = "SELECT TARGETRES AS \"Target Resource\", ALLOWEDFILES AS \"Allowed Apps/Files\", PTRX_RESOURCE.RESOURCENAME AS \"Resource\"," +
            "ACCOUNTNAME AS \"Account\",'Domain Account' as \"Account Type\", LASTPING AS \"Last Elevation Time\" FROM (SELECT PTRX_RESOURCE.RESOURCENAME AS TARGETRES, PAM_RESELEVATIONACCOUNTS.DOMAINRESOURCEID" +
            " AS DOMAINRESOURCEID, PTRX_ACCOUNT.LOGINNAME AS ACCOUNTNAME, PAM_RESELEVATIONACCOUNTS.ACCOUNTTYPE AS ACCOUNTTYPE, PAM_SSPEAPPLIST.APPNAME as ALLOWEDFILES, " +
            "PAM_RESELEVATIONACCOUNTS.SSPELASTPINGTIME AS LASTPING FROM PAM_RESELEVATIONACCOUNTS INNER JOIN PTRX_RESOURCE ON PAM_RESELEVATIONACCOUNTS.RESOURCEID = " +
            "PTRX_RESOURCE.RESOURCEID INNER JOIN PTRX_ACCOUNT ON PAM_RESELEVATIONACCOUNTS.ACCOUNTID = PTRX_ACCOUNT.ACCOUNTID INNER JOIN PAM_RESOURCEAPPMAPPING ON " +
            "PAM_RESELEVATIONACCOUNTS.RESOURCEID = PAM_RESOURCEAPPMAPPING.RESOURCEID INNER JOIN PAM_SSPEAPPLIST ON PAM_RESOURCEAPPMAPPING.APPID = PAM_SSPEAPPLIST.APPID " +
            "where PAM_RESELEVATIONACCOUNTS.ACCOUNTTYPE = 'DOMAIN') AS SSPE INNER JOIN PTRX_RESOURCE ON SSPE.DOMAINRESOURCEID = PTRX_RESOURCE.RESOURCEID UNION " +
            "SELECT PTRX_RESOURCE.RESOURCENAME AS \"Target Resource\", PAM_SSPEAPPLIST.APPNAME AS \"Allowed Apps/Files\", PTRX_RESOURCE.RESOURCENAME" +
            " AS \"Resource\",PTRX_ACCOUNT.LOGINNAME AS \"Account\",'Local Account' as \"Account Type\", PAM_RESELEVATIONACCOUNTS.SSPELASTPINGTIME AS \"Last Elevation Time\" FROM PAM_RESELEVATIONACCOUNTS " +
            "INNER JOIN PTRX_RESOURCE ON PAM_RESELEVATIONACCOUNTS.RESOURCEID = PTRX_RESOURCE.RESOURCEID INNER JOIN PTRX_ACCOUNT ON PAM_RESELEVATIONACCOUNTS.ACCOUNTID = PTRX_ACCOUNT.ACCOUNTID INNER JOIN PAM_RESOURCEAPPMAPPING " +
            "ON PAM_RESELEVATIONACCOUNTS.RESOURCEID = PAM_RESOURCEAPPMAPPING.RESOURCEID INNER JOIN PAM_SSPEAPPLIST ON PAM_RESOURCEAPPMAPPING.APPID = PAM_SSPEAPPLIST.APPID " +
            "where PAM_RESELEVATIONACCOUNTS.ACCOUNTTYPE = 'LOCAL' ORDER BY \"Target Resource\"";

    /**
     * Identical to sspeConfiguration, so an edit to one must be copied to the other unless the two
     * dialects are meant to differ.
     */
    public static String sspeConfigurationMssql = "SELECT TARGETRES AS \"Target Resource\", ALLOWEDFILES AS \"Allowed Apps/Files\", PTRX_RESOURCE.RESOURCENAME AS \"Resource\"," +
            "ACCOUNTNAME AS \"Account\",'Domain Account' as \"Account Type\", LASTPING AS \"Last Elevation Time\" FROM (SELECT PTRX_RESOURCE.RESOURCENAME AS TARGETRES, PAM_RESELEVATIONACCOUNTS.DOMAINRESOURCEID" +
            " AS DOMAINRESOURCEID, PTRX_ACCOUNT.LOGINNAME AS ACCOUNTNAME, PAM_RESELEVATIONACCOUNTS.ACCOUNTTYPE AS ACCOUNTTYPE, PAM_SSPEAPPLIST.APPNAME as ALLOWEDFILES, " +
            "PAM_RESELEVATIONACCOUNTS.SSPELASTPINGTIME AS LASTPING FROM PAM_RESELEVATIONACCOUNTS INNER JOIN PTRX_RESOURCE ON PAM_RESELEVATIONACCOUNTS.RESOURCEID = " +
            "PTRX_RESOURCE.RESOURCEID INNER JOIN PTRX_ACCOUNT ON PAM_RESELEVATIONACCOUNTS.ACCOUNTID = PTRX_ACCOUNT.ACCOUNTID INNER JOIN PAM_RESOURCEAPPMAPPING ON " +
            "PAM_RESELEVATIONACCOUNTS.RESOURCEID = PAM_RESOURCEAPPMAPPING.RESOURCEID INNER JOIN PAM_SSPEAPPLIST ON PAM_RESOURCEAPPMAPPING.APPID = PAM_SSPEAPPLIST.APPID " +
            "where PAM_RESELEVATIONACCOUNTS.ACCOUNTTYPE = 'DOMAIN') AS SSPE INNER JOIN PTRX_RESOURCE ON SSPE.DOMAINRESOURCEID = PTRX_RESOURCE.RESOURCEID UNION " +
            "SELECT PTRX_RESOURCE.RESOURCENAME AS \"Target Resource\", PAM_SSPEAPPLIST.APPNAME AS \"Allowed Apps/Files\", PTRX_RESOURCE.RESOURCENAME" +
            " AS \"Resource\",PTRX_ACCOUNT.LOGINNAME AS \"Account\",'Local Account' as \"Account Type\", PAM_RESELEVATIONACCOUNTS.SSPELASTPINGTIME AS \"Last Elevation Time\" FROM PAM_RESELEVATIONACCOUNTS " +
            "INNER JOIN PTRX_RESOURCE ON PAM_RESELEVATIONACCOUNTS.RESOURCEID = PTRX_RESOURCE.RESOURCEID INNER JOIN PTRX_ACCOUNT ON PAM_RESELEVATIONACCOUNTS.ACCOUNTID = PTRX_ACCOUNT.ACCOUNTID INNER JOIN PAM_RESOURCEAPPMAPPING " +
            "ON PAM_RESELEVATIONACCOUNTS.RESOURCEID = PAM_RESOURCEAPPMAPPING.RESOURCEID INNER JOIN PAM_SSPEAPPLIST ON PAM_RESOURCEAPPMAPPING.APPID = PAM_SSPEAPPLIST.APPID " +
            "where PAM_RESELEVATIONACCOUNTS.ACCOUNTTYPE = 'LOCAL' ORDER BY \"Target Resource\"";

    /**
     * The CASE turns a NULL LAST_NAME into '' because some databases return NULL from CONCAT when
     * any argument is NULL. Only roles whose Ptrx_Role.ROLETYPE is 0 qualify. A user holding
     * several such roles appears once per role.
     */
    public static String allAdminUsers = "SELECT AAALOGIN.NAME AS \"Username\", CONCAT ( AAAUSER.MIDDLE_NAME, ' ', (CASE WHEN AAAUSER.LAST_NAME IS NULL THEN '' " +
            "ELSE  AAAUSER.LAST_NAME END) )  AS \"Full Name\",PTRX_LANGUAGEMAPPING.TRANSLATEDLANGUAGE AS \"Role\",AAACONTACTINFO.EMAILID AS \"EMail\",AAACONTACTINFO.LANDLINE AS \"Landline No\" " +
            "FROM AAALOGIN INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN " +
            "AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAAUTHORIZEDROLE ON AAAACCOUNT.ACCOUNT_ID=AAAAUTHORIZEDROLE.ACCOUNT_ID INNER JOIN " +
            "AAAROLE ON AAAAUTHORIZEDROLE.ROLE_ID=AAAROLE.ROLE_ID INNER JOIN PTRX_LANGUAGEMAPPING ON AAAROLE.NAME=PTRX_LANGUAGEMAPPING.BASELANGUAGE " +
            "INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID INNER JOIN " +
            "PTRX_ROLE ON AAAROLE.ROLE_ID = PTRX_ROLE.AAAROLE_ROLEID WHERE PTRX_ROLE.ROLETYPE = 0 AND PTRX_LANGUAGEMAPPING.LANGUAGEID=1 ORDER BY AAALOGIN.NAME";

    /**
     * SQL Server's CONCAT treats NULL as an empty string, so LAST_NAME is passed without the CASE
     * guard used in allAdminUsers.
     */
    public static String allAdminUsersMssql = "SELECT AAALOGIN.NAME AS \"Username\", CONCAT(AaaUser.MIDDLE_NAME,' ',AaaUser.LAST_NAME)  AS \"Full Name\",PTRX_LANGUAGEMAPPING.TRANSLATEDLANGUAGE AS \"Role\",AAACONTACTINFO.EMAILID AS \"EMail\",AAACONTACTINFO.LANDLINE AS \"Landline No\" " +
            "FROM AAALOGIN INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN " +
            "AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAAUTHORIZEDROLE ON AAAACCOUNT.ACCOUNT_ID=AAAAUTHORIZEDROLE.ACCOUNT_ID INNER JOIN " +
            "AAAROLE ON AAAAUTHORIZEDROLE.ROLE_ID=AAAROLE.ROLE_ID INNER JOIN PTRX_LANGUAGEMAPPING ON AAAROLE.NAME=PTRX_LANGUAGEMAPPING.BASELANGUAGE " +
            "INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID INNER JOIN " +
            "PTRX_ROLE ON AAAROLE.ROLE_ID = PTRX_ROLE.AAAROLE_ROLEID WHERE PTRX_ROLE.ROLETYPE = 0 AND PTRX_LANGUAGEMAPPING.LANGUAGEID=1 ORDER BY AAALOGIN.NAME";

    /**
     * These labels are fetched once, when the class loads, and pasted into single-quoted SQL
     * literals. A message holding an apostrophe would end the literal early, and an exception from
     * getI18nMsg makes the whole class fail to initialise. Any STORAGETYPE other than the two
     * listed, NULL included, gets the third label. There is no ORDER BY, so row order is left to
     * the database.
     */
    public static String personalPassEncType = "SELECT AAALOGIN.NAME AS \"Username\", CONCAT ( AaaUser.MIDDLE_NAME, ' ', (CASE WHEN AaaUser.LAST_NAME is null THEN '' " +
            "ELSE  AaaUser.LAST_NAME END) )  AS \"Full Name\", CASE WHEN PTRX_PERSONALSETTINGS.STORAGETYPE = 'OwnKey' THEN '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Own_key_without_storage", null)+"' " +
            "WHEN PTRX_PERSONALSETTINGS.STORAGETYPE = 'OwnKeyStore' THEN '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Own_key_storage", null)+"' ELSE '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Uses_product_key", null)+"' END AS \"Encryption Type\" FROM PTRX_PERSONALSETTINGS INNER JOIN AAAUSER ON PTRX_PERSONALSETTINGS.USERID = " +
            "AAAUSER.USER_ID INNER JOIN AAALOGIN ON AAAUSER.USER_ID = AAALOGIN.USER_ID";

    /**
     * The same label and apostrophe rules apply here as in personalPassEncType. Only the Full Name
     * expression differs, relying on SQL Server's CONCAT treating NULL as empty.
     */
    public static String personalPassEncTypeMssql = "SELECT AAALOGIN.NAME AS \"Username\", CONCAT(AaaUser.MIDDLE_NAME,' ',AaaUser.LAST_NAME)  AS \"Full Name\", CASE WHEN PTRX_PERSONALSETTINGS.STORAGETYPE = 'OwnKey' THEN '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Own_key_without_storage", null)+"' " +
            "WHEN PTRX_PERSONALSETTINGS.STORAGETYPE = 'OwnKeyStore' THEN '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Own_key_storage", null)+"' ELSE '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Uses_product_key", null)+"' END AS \"Encryption Type\" FROM PTRX_PERSONALSETTINGS INNER JOIN AAAUSER ON PTRX_PERSONALSETTINGS.USERID = " +
            "AAAUSER.USER_ID INNER JOIN AAALOGIN ON AAAUSER.USER_ID = AAALOGIN.USER_ID";

    /**
     * Only the group name is sorted on, so the order of resources within a group is not fixed.
     */
    public static String staticResourceGroupMembers = "select Ptrx_ResourceGroup.GROUPNAME as \"Group Name\", Ptrx_Resource.RESOURCENAME as \"Resource\" from Ptrx_Resource" +
            " inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID =" +
            " Ptrx_ResourceGroup.GROUPID where Ptrx_ResourceGroup.GROUPNAME != 'Default Group' order by Ptrx_ResourceGroup.GROUPNAME";

    /**
     * A user in several groups appears once per group. A user in no group does not appear.
     */
    public static String userGroupMembers = "select AaaLogin.NAME as \"Username\", %FULLNAMECONCAT% as \"Full Name\",AAACONTACTINFO.EMAILID AS \"EMail\", Ptrx_UserGroup.GROUPNAME as \"Group Name\" from AaaLogin " +
            "inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID = Ptrx_UserGroupMembers.USERID inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID "+
            "= Ptrx_UserGroup.USERGROUPID INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on " +
            "AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID order by AaaLogin.NAME";

}
