package com.adventnet.passtrix;

import com.adventnet.passtrix.reports.CustomReportUtils;

// Static SQL report query strings for password, user, user group and resource group reports.
public class QueryReportConstants
{
    //----------------------------------------------
    //-----------Password related Constants---------
    //----------------------------------------------
    public static String pwdsBelowLength7Pgsql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (" +
                                "select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME," +
                                "Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE " +
                                "from  Ptrx_Account  " +
                                "inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
                                "inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
                                "inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
                                "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
                                "where Ptrx_Password.PASSWDLENGTH %LESSTHAN% 7 " +
                                "and Ptrx_ResourceSystem.ISCERTIFICATE=false) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
    /**
     * SQL Server variant of the query above. The only change is ISCERTIFICATE=0 instead of false,
     * since SQL Server has no boolean literal, so any other edit must be made in both. Tokens such
     * as %LESSTHAN% are not valid SQL and must be replaced before the string is run.
     */
    public static String pwdsBelowLength7Mssql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (" +
                                "select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME," +
                                "Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE " +
                                "from  Ptrx_Account  " +
                                "inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
                                "inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
                                "inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
                                "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
                                "where Ptrx_Password.PASSWDLENGTH %LESSTHAN% 7 " +
                                "and Ptrx_ResourceSystem.ISCERTIFICATE=0) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
    //end

    //----------------------------------------------
    //------------User Login related Constants-------
    //----------------------------------------------
    public static String inactiveUsersFor5days = "select NAME AS \"Name\",ROLE AS \"Role\",FULLNAME as \"Full Name\" from (select AaaLogin.NAME as NAME,Ptrx_LanguageMapping.TRANSLATEDLANGUAGE As ROLE,%FULLNAMECONCAT% as FULLNAME," +
                                 "AaaLogin.USER_ID as USERID,max(Ptrx_UserAudit.LASTACCESSEDTIME) as time " +
                                 "from AaaLogin " +
                                 "inner join  Ptrx_UserAudit on AaaLogin.NAME =Ptrx_UserAudit.USERNAME " +
                                 "inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID " +
                                 "inner join  AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID " +
                                 "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID " +
                                 "inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
                                 "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
                                 "WHERE  Ptrx_LanguageMapping.LANGUAGEID=1 " +
                                 "group by AaaLogin.NAME,ROLE,USERID,FULLNAME) as Ptrx_PasswordList " +
                                 "where Ptrx_PasswordList.time %LESSTHAN% %CURRENTDATE-5CONCAT% ORDER BY Ptrx_PasswordList.NAME";
    /**
     * SQL Server variant: it groups by the full column expressions because SQL Server does not
     * accept select-list aliases in GROUP BY. Unlike inactiveUsersFor5days, it has no Full Name
     * column. In both versions a user counts as inactive only when their latest audit time is past
     * the cutoff. Users with no Ptrx_UserAudit rows drop out at the inner join.
     */
    public static String inactiveUsersFor5daysMssql = "select NAME AS \"Name\",ROLE AS \"Role\" from (select AaaLogin.NAME as NAME,Ptrx_LanguageMapping.TRANSLATEDLANGUAGE As ROLE,AaaLogin.USER_ID as USERID,max(Ptrx_UserAudit.LASTACCESSEDTIME) as time " +
                                 "from AaaLogin " +
                                 "inner join  Ptrx_UserAudit on AaaLogin.NAME =Ptrx_UserAudit.USERNAME " +
                                 "inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID " +
                                 "inner join  AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID " +
                                 "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID " +
                                 "inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
                                 "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
                                 "WHERE Ptrx_LanguageMapping.LANGUAGEID=1 " +
                                 "GROUP BY AaaLogin.NAME,Ptrx_LanguageMapping.TRANSLATEDLANGUAGE,AaaLogin.USER_ID) as Ptrx_PasswordList " +
                                 "where Ptrx_PasswordList.time %LESSTHAN% %CURRENTDATE-5CONCAT% ORDER BY Ptrx_PasswordList.NAME";
    //end

    //----------------------------------------------
    //------------Resource Group related Constants-------
    //----------------------------------------------
    public static String staticResGroups = "select Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",Ptrx_ResourceGroup.GROUPDESC as \"Group Desc\",AaaLogin.NAME as \"Owner\" " +
                                    "from Ptrx_ResourceGroup " +
                                    "inner join AaaLogin on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID " +
                                    "where Ptrx_ResourceGroup.GROUPID NOT IN (select Ptrx_ResourceGroup.GROUPID from Ptrx_ResourceGroup inner join Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID) ORDER BY Ptrx_ResourceGroup.GROUPNAME";

    /**
     * A group counts as dynamic when it has at least one Ptrx_CriteriaGroup row, which is the
     * complement of staticResGroups. GROUP BY collapses the repeats caused by several criteria
     * rows. Groups whose USERID has no AaaLogin row appear in neither report.
     */
    public static String dynamicResGroups = "select Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",Ptrx_ResourceGroup.GROUPDESC as \"Group Desc\",AaaLogin.NAME as \"Owner\" " +
                                     "from Ptrx_ResourceGroup " +
                                     "inner join Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID " +
                                     "inner join AaaLogin on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID " +
                                     "GROUP BY Ptrx_ResourceGroup.GROUPNAME,Ptrx_ResourceGroup.GROUPDESC,AaaLogin.NAME ORDER BY Ptrx_ResourceGroup.GROUPNAME";

    /**
     * Users reach a share either directly through Ptrx_ResGrpUser or through membership in a
     * shared user group. UNION removes pairs found both ways, and the outer GROUP BY keeps one row
     * per user and group name. Both branches are limited to GROUPID=1. LIKE with no wildcard acts
     * as an exact match on ACCESSTYPE.
     */
    public static String resGrpWithReadShare = "select AaaLogin.Name as \"User Name\",Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",'Read Only' as \"Access Type\" from(" +
                "(select Ptrx_ResGrpUser.SHAREDUSERID as userid,Ptrx_ResGrpUser.GROUPID as groupid " +
                "from Ptrx_ResGrpUser inner join Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroup.GROUPID where ACCESSTYPE like 'readonly' AND Ptrx_ResourceGroup.GROUPID=1) " +
                "UNION " +
                "( select Ptrx_UserGroupMembers.USERID as userid,Ptrx_ResGrpUserGroup.GROUPID as groupid " +
                "from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroup.GROUPID " +
                "inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where ACCESSTYPE like 'readonly' AND Ptrx_ResourceGroup.GROUPID=1)" +
                ") as t " +
                "inner join Ptrx_ResourceGroup on t.groupid=Ptrx_ResourceGroup.GROUPID " +
                "inner join AaaLogin on AaaLogin.USER_ID=t.userid GROUP BY AaaLogin.NAME,Ptrx_ResourceGroup.GROUPNAME ORDER BY AaaLogin.NAME";
    /**
     * Same shape as resGrpWithReadShare, with 'readwrite' in both branches. Keep the three share
     * queries in step.
     */
    public static String resGrpWithReadWriteShare = "select AaaLogin.Name as \"User Name\",Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",'Read Write' as \"Access Type\" from(" +
                "(select Ptrx_ResGrpUser.SHAREDUSERID as userid,Ptrx_ResGrpUser.GROUPID as groupid " +
                "from Ptrx_ResGrpUser inner join Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroup.GROUPID where ACCESSTYPE like 'readwrite' AND Ptrx_ResourceGroup.GROUPID=1 ) " +
                "UNION " +
                "( select Ptrx_UserGroupMembers.USERID as userid,Ptrx_ResGrpUserGroup.GROUPID as groupid " +
                "from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroup.GROUPID " +
                "inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID " +
                "where ACCESSTYPE like 'readwrite' AND Ptrx_ResourceGroup.GROUPID=1)" +
                ") as t " +
                "inner join Ptrx_ResourceGroup on t.groupid=Ptrx_ResourceGroup.GROUPID " +
                "inner join AaaLogin on AaaLogin.USER_ID=t.userid GROUP BY AaaLogin.NAME,Ptrx_ResourceGroup.GROUPNAME ORDER BY AaaLogin.NAME";

    /**
     * Same shape as the other share queries, matching ACCESSTYPE 'complete' in both branches.
     */
    public static String resGrpWithCompleteShare = "select AaaLogin.Name as \"User Name\",Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",'Read Only' as \"Access Type\" from(" +
                "(select Ptrx_ResGrpUser.SHAREDUSERID as userid,Ptrx_ResGrpUser.GROUPID as groupid " +
                "from Ptrx_ResGrpUser inner join Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroup.GROUPID where ACCESSTYPE like 'complete' AND Ptrx_ResourceGroup.GROUPID=1 ) " +
                "UNION " +
                "( select Ptrx_UserGroupMembers.USERID as userid,Ptrx_ResGrpUserGroup.GROUPID as groupid " +
                "from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroup.GROUPID " +
                "inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID " +
                "where ACCESSTYPE like 'complete' AND Ptrx_ResourceGroup.GROUPID=1)" +
                ") as t " +
                "inner join Ptrx_ResourceGroup on t.groupid=Ptrx_ResourceGroup.GROUPID " +
                "inner join AaaLogin on AaaLogin.USER_ID=t.userid " +
                "GROUP BY AaaLogin.NAME,Ptrx_ResourceGroup.GROUPNAME ORDER BY AaaLogin.NAME";
    //end

    //----------------------------------------------
    //------------User Group related Constants-------
    //----------------------------------------------
    public static String usersInMoreThanOneUserGrpPgsql = "select AaaLogin.NAME as \"User Name\",array_to_string(t.groupname,' , ') as \"Group Names\" from ("+
                "select USER_ID as userid,array_agg(Ptrx_UserGroup.GROUPNAME) as groupname "+
                "from AaaUser "+
                "inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERID=AaaUser.USER_ID "+
                "inner join Ptrx_UserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID "+
                "GROUP BY USER_ID) as t "+
                "inner join AaaLogin on t.userid=AaaLogin.USER_ID "+
                "where array_length(t.groupname,1) %GREATERTHAN% 1";
    /**
     * SQL Server variant: FOR XML PATH('') joins each group name with a leading comma, and
     * STUFF(...,1,1,' ') swaps the first comma for a space. For groups A and B this gives ",A,B",
     * which becomes " A,B". A user with one group gets " A", with no comma, so the outer LIKE
     * '%,%' keeps only users in two or more groups. A user with no groups gets NULL and fails the
     * LIKE.
     */
    public static String usersInMoreThanOneUserGrpMssql = "select NAME as \"User Name\",t2.groupname as \"Group Names\" from("+
                "select USER_ID as userid,STUFF((select CONCAT (',' , GROUPNAME) from AaaUser t "+
                "inner join Ptrx_UserGroupMembers on user_id=Ptrx_UserGroupMembers.userid "+
                " inner join Ptrx_UserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID "+
                "where t.user_id= AaaUser.user_id for xml path('')), 1, 1, ' ') as groupname from  AaaUser  GROUP BY USER_ID "+
                ") as t2 inner join AaaLogin on AaaLogin.USER_ID=t2.userid where t2.groupname like '%,%' ORDER BY NAME";
    /**
     * MySQL variant: the outer LIKE '% , %' matches the GROUP_CONCAT separator ' , ', so changing
     * one without the other breaks the more-than-one test. For groups A and B the value is "A ,
     * B". GROUP_CONCAT output is cut at the server's group_concat_max_len.
     */
    public static String usersInMoreThanOneUserGrpMysql = "select AaaLogin.NAME as \"User Name\",t.groupname as \"Group Names\" from ("+
                "select USER_ID as userid,GROUP_CONCAT(Ptrx_UserGroup.GROUPNAME ORDER BY Ptrx_UserGroup.USERGROUPID SEPARATOR ' , ') as groupname "+
                "from AaaUser "+
                "inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERID=AaaUser.USER_ID "+
                "inner join Ptrx_UserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID "+
                "GROUP BY USER_ID) as t "+
                "inner join AaaLogin on t.userid=AaaLogin.USER_ID "+
                "where t.groupname LIKE '% , %' ORDER BY AaaLogin.NAME";
                
    /**
     * NOT IN means a group with no EXPORTPERSONALPASSWORD option row is still listed. Only an
     * explicit string 'false' excludes a group.
     */
    public static String userGrpWithExportPersonalPwds = "select GROUPNAME as \"Group Name\",GROUPDESC as \"Group Desc\",TIMESTAMP as \"Created Time\" from Ptrx_UserGroup where USERGROUPID NOT IN "+
                "(select Ptrx_UserGroup.USERGROUPID from Ptrx_UserGroup inner join Ptrx_UserGroupOption on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupOption.USERGROUPID "+
                "where CONFKEY='EXPORTPERSONALPASSWORD' AND CONFVALUE='false') ORDER BY GROUPNAME";

    /**
     * This one uses IN, so a group is listed only when it has a CRITERIAADMIN row whose value is
     * the string 'false'. Groups with no such row are left out.
     */
    public static String userGrpWithManageCriGroup = "select GROUPNAME as \"Group Name\",GROUPDESC as \"Group Desc\",TIMESTAMP as \"Created Time\" from Ptrx_UserGroup where USERGROUPID IN "+
                "(select Ptrx_UserGroup.USERGROUPID from Ptrx_UserGroup inner join Ptrx_UserGroupOption on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupOption.USERGROUPID "+
                "where CONFKEY='CRITERIAADMIN' AND CONFVALUE='false') ORDER BY GROUPNAME";

    /**
     * The operation-type label is read through getI18nMsg once, when this class is initialized,
     * and is baked into the string from then on. If that call throws, class initialization fails
     * and every constant here becomes unusable. The BETWEEN window includes both the
     * five-days-back bound and the current-date bound.
     */
    public static String userGroupModified = "select NAME as \"Group Name\",OPERATEDBY as \"Modified By\",LASTACCESSEDTIME as \"Modified Time\",Ptrx_AuditConfiguration.OPERATION_TYPE as \"Operation Type\" "+
            "from Ptrx_UserAudit " +
            "INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE " +
            "WHERE Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.AuditConstants.User_Group_Modified", null)+"' " +
            "and LASTACCESSEDTIME BETWEEN %CURRENTDATE-5CONCAT% and %CURRENTDATECONCAT% ORDER BY Ptrx_UserAudit.LASTACCESSEDTIME ";
    //end

    //----------------------------------------------
    //------------User Status related Constants-------
    //----------------------------------------------
    public static String loInactiveUsers = "Select username as \"User Name\",role as \"Role\",mailid as \"MailId\",landlineno as \"Landline No\",AaaLogin.NAME as \"Locked By\" from ("+
                                          "select AaaLogin.NAME as username,Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as role,AaaContactInfo.EMAILID as mailid,AaaContactInfo.LANDLINE as landlineno,"+
                                          "Ptrx_UserStatus.UPDATEDUSER as updateduser from AaaLogin " +
                                          "inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
                                          "inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID " +
                                          "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
                                          "inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "+
                                          "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
                                          "INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.LOGIN_ID " +
                                          "inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID " +
                                          "inner join Ptrx_UserStatus on Ptrx_UserStatus.USERID = AaaUser.USER_ID " +
                                          "where  Ptrx_LanguageMapping.LANGUAGEID=1 AND Ptrx_UserStatus.STATUS='DISABLED' " +
                                          ") as Ptrx_LockedTable INNER JOIN AaaLogin ON Ptrx_LockedTable.updateduser=AaaLogin.USER_ID ORDER BY AaaLogin.NAME";

    /**
     * Only users whose status row was last updated by user id 1 are listed. Users with no contact
     * info or no status row drop out at the inner joins.
     */
    public static String loUsersDeactivatedByAdmin = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\","+
                                          "AaaContactInfo.LANDLINE as \"Landline No\" from AaaLogin " +
                                          "inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
                                          "inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID " +
                                          "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
                                          "inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
                                          "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
                                          "INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.LOGIN_ID " +
                                          "inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID " +
                                          "inner join Ptrx_UserStatus on Ptrx_UserStatus.USERID = AaaUser.USER_ID " +
                                          "where  Ptrx_LanguageMapping.LANGUAGEID=1 AND Ptrx_UserStatus.STATUS='DISABLED' AND Ptrx_UserStatus.UPDATEDUSER=1 ORDER BY AaaLogin.NAME";

    /**
     * Same as loInactiveUsers, plus an UPDATEDTIME window over the last five days, inclusive at
     * both ends. The outer join back to AaaLogin turns UPDATEDUSER into the "Locked By" name, so a
     * row whose updater has no login is dropped.
     */
    public static String loDisabledUsersInPast5Days = "Select username as \"User Name\",role as \"Role\",mailid as \"MailId\",landlineno as \"Landline No\",AaaLogin.NAME as \"Locked By\" from ( "+
                                          "select AaaLogin.NAME as username,Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as role,AaaContactInfo.EMAILID as mailid,AaaContactInfo.LANDLINE as landlineno,"+
                                          "Ptrx_UserStatus.UPDATEDUSER as updateduser from AaaLogin " +
                                          "inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
                                          "inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID " +
                                          "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
                                          "inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
                                          "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
                                          "INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.LOGIN_ID " +
                                          "inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID " +
                                          "inner join Ptrx_UserStatus on Ptrx_UserStatus.USERID = AaaUser.USER_ID " +
                                          "where  Ptrx_LanguageMapping.LANGUAGEID=1 AND Ptrx_UserStatus.STATUS='DISABLED' " +
                                          "AND Ptrx_UserStatus.UPDATEDTIME BETWEEN %CURRENTDATE-5CONCAT% AND  %CURRENTDATECONCAT% " +
                                          ") as Ptrx_LockedTable INNER JOIN AaaLogin ON Ptrx_LockedTable.updateduser=AaaLogin.USER_ID ORDER BY AaaLogin.NAME";

    /**
     * NOT IN means a user with no Ptrx_UsersAddonAccessDetails row is reported as enabled. Only an
     * explicit ENABLED=false row excludes a user, which is why the column can be the constant
     * 'Enabled'.
     */
    public static String usersAddOnAccessEnabled = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",'Enabled' as \"Browser Extension Access\","+
                                          "AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaUser " +
                                          "inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID " +
                                          "inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
                                          "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
                                          "inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
                                          "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
                                          "INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID " +
                                          "inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID " +
                                          "where AaaUser.USER_ID not in (select Ptrx_UsersAddonAccessDetails.USER_ID from Ptrx_UsersAddonAccessDetails  where Ptrx_UsersAddonAccessDetails.ENABLED=false ) " +
                                          "AND Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME ";
}
