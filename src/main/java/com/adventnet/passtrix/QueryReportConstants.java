/*
 * Holds the SQL text of the built-in reports as static String fields covering accounts, passwords,
 * users, groups, agents, listeners, SSH commands, trust scores and password requests. Many reports
 * come in forms whose syntax marks the dialect: array_agg and ::date for PostgreSQL, DATEADD and
 * FOR XML PATH for SQL Server, CURDATE and GROUP_CONCAT for MySQL. Several strings splice in
 * translated audit operation names from CustomReportUtils.getI18nMsg while the class initializes.
 * Many also hold %...% placeholders such as %GREATERTHAN%, %FULLNAMECONCAT%, %BOOLEAN_TRUE% and
 * %CURRENTDATE-5CONCAT% where SQL syntax is required, so these must be substituted before the text
 * can run.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.reports.CustomReportUtils;

/**
 * Every member is a static String set by a field initializer, so each getI18nMsg call runs once,
 * when the JVM initializes the class. The translated operation names built into the SQL then stay
 * as they were at that moment for as long as the class is loaded. An exception thrown from one of
 * those calls surfaces as an ExceptionInInitializerError, and every later use of the class then
 * fails with NoClassDefFoundError. Most fields are not final; the final ones begin at the
 * Kubernetes mapping query.
 */
public class QueryReportConstants {
    
     //Resources which have no accounts.
    public static String resWithoutAccs="select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.RESOURCEDESC as \"Description\",Ptrx_Resource.LOCATION as \"Location\" "
                                         +"from (select Ptrx_Resource.RESOURCEID as resid,Ptrx_Account.ACCOUNTID as accid from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID )as t1 " 
                                         +"inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=t1.resid "
                                         +"inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Resource.RESOURCEID " 
                                         +"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
                                         +"where t1.accid is NULL ORDER BY Ptrx_Resource.RESOURCENAME";
                                         
     //passwords which are not changed after auto log on retrieval
     public static String  pwdsNotChngedAftAutoLogon="select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\","
                                         +"t4.retrivedtime as \"Lastaccessedtime\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\","
                                         +"Ptrx_Resource.RESOURCEDESC as \"Description\" from (select accountid,retrivedtime from " 
                                         +"(select t1.accountid as accountid,t1.t1time as retrivedtime,t2.time as time from " 
                                         +"(select RESOURCEID,ACCOUNTID,"
                                         + "max(LASTACCESSEDTIME) as t1time from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE "
                                         + "where Ptrx_AuditConfiguration.OPERATION_TYPE='"+CustomReportUtils.getI18nMsg(false, "java.PMPUtils.Password_Retrieved", null)+"' and REASON like '%auto logon helper reason%' group by RESOURCEID,ACCOUNTID ) t1 left join " 
                                         + "( select ACCOUNTID ,max(LASTACCESSEDTIME) as time from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE ='"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"' group by ACCOUNTID)  " 
                                         + "t2 on t1.accountid=t2.accountid and t2.time %GREATERTHAN% t1.t1time ) as t3 where t3.time is NULL ) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";        
                                         
    //Accounts of resource group 1 whose passwords are not changed recently.
    public static String pwdsNotChngedInResGrpPgsql="select Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.RESOURCEDESC as \"Description\",Ptrx_Resource.LOCATION as \"Location\" from "
                                         +"(select ptrx_resourcegroup.groupid as groupid,ptrx_account.accountid as accountid,Ptrx_resource.resourceid as resourceid from " 
                                         +"ptrx_resourcegroup inner join ptrx_resourcegroupmembers on ptrx_resourcegroup.groupid=ptrx_resourcegroupmembers.groupid "
                                         +"inner join ptrx_resource on ptrx_resource.resourceid=ptrx_resourcegroupmembers.resourceid "
                                         +"inner join ptrx_account on ptrx_account.resourceid=ptrx_resource.resourceid where ptrx_resourcegroup.groupid='1' and "
                                         +"accountid not in ( select accountid from ptrx_useraudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"' "
                                         +"and lastaccessedtime between current_date-5 and current_date+1) ) t4 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t4.accountid "
                                         +"inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID "
                                         +"inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID " 
                                         +"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";      

    /**
     * SQL Server variant for accounts in resource group '1' that have no Password_Changed audit
     * entry in the window. Here the window runs from five days before GETDATE() to one day later, and both ends
     * carry the current time of day. For example, run at 09:15 on day D, it covers D-5 09:15 through
     * D+1 09:15. The translated name is matched with LIKE, so any % or _ in it acts as a wildcard.
     * This version uses NOT IN, so a NULL accountid from the subquery makes the condition true for
     * no row, and the report then comes back empty. The group id is compared as the string literal
     * '1'.
     */
    public static String pwdsNotChngedInResGrpMssql="select Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.RESOURCEDESC as \"Description\",Ptrx_Resource.LOCATION as \"Location\" from "
                                         +"(select ptrx_resourcegroup.groupid as groupid,ptrx_account.accountid as accountid,Ptrx_resource.resourceid as resourceid from " 
                                         +"ptrx_resourcegroup inner join ptrx_resourcegroupmembers on ptrx_resourcegroup.groupid=ptrx_resourcegroupmembers.groupid "
                                         +"inner join ptrx_resource on ptrx_resource.resourceid=ptrx_resourcegroupmembers.resourceid "
                                         +"inner join ptrx_account on ptrx_account.resourceid=ptrx_resource.resourceid where ptrx_resourcegroup.groupid='1' and "
                                         +"accountid not in ( select accountid from ptrx_useraudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"' "
                                         +"and lastaccessedtime between DATEADD (dd, -5, GETDATE()) and DATEADD (dd, 1, GETDATE())) ) t4 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t4.accountid "
                                         +"inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID "
                                         +"inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID " 
                                         +"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";   
    
    /**
     * MySQL variant of the group '1' report. Its window is CURDATE() - INTERVAL 5 DAY through CURDATE() + INTERVAL
     * 1 DAY, so on day D it covers D-5 00:00 through D+1 00:00, with both ends inclusive. As in the
     * other group variants, the operation name goes through LIKE and the account filter is NOT IN.
     * The t4 subquery selects only account ids. The outer query then joins back to Ptrx_Account
     * and Ptrx_Resource to fetch the names, so a change to the output columns belongs in the outer
     * select.
     */
    public static String pwdsNotChngedInResGrpMysql="select Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.RESOURCEDESC as \"Description\",Ptrx_Resource.LOCATION as \"Location\" from "
                                         +"(select Ptrx_ResourceGroup.GROUPID as groupid,Ptrx_Account.ACCOUNTID as accountid,Ptrx_Resource.RESOURCEID as resourceid from " 
                                         +"Ptrx_ResourceGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResourceGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
                                         +"inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
                                         +"inner join Ptrx_Account on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID where Ptrx_ResourceGroup.GROUPID='1' and "
                                         +"accountid not in ( select ACCOUNTID from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"' "
                                         +"and LASTACCESSEDTIME between CURDATE() - INTERVAL 5 DAY and CURDATE() + INTERVAL 1 DAY) ) t4 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t4.accountid "
                                         +"inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
                                         +"inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID " 
                                         +"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";
 
    //Passwords which are not changed in last 5 days
    
     public static String pwdsNotchngedForSpecificTimePgsql="select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\","
                                                + "Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\""
                                                + " from "
                                                + " ( select t2.accid as accountid from (select ptrx_account.accountid as accid,t1.acc as acc from ptrx_account"
                                                + " left join ( select accountid as acc,max(lastaccessedtime) as time from ptrx_useraudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE ='"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"'"
                                                + " and lastaccessedtime between"
                                                + " current_date-5 and current_date group by accountid) t1 on ptrx_account.accountid=t1.acc) as t2 where acc is NULL )"
                                                + " as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID "
                                                + "inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID "
                                                + "inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID "
                                                + "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

     /**
      * Finds accounts with no Password_Changed audit entry in the window. It left joins every
      * account to a per-account aggregate of such entries and keeps the rows where the joined acc
      * is NULL. The operation name is compared with =, so it must match the stored text exactly.
      * The window is DATEADD(dd, -5, GETDATE()) through GETDATE(), and both ends carry the current
      * time of day: run at 09:15 on day D, it covers D-5 09:15 to D 09:15. The max(...) column is
      * computed, but only whether a row exists matters. Accounts whose resource lacks a
      * resource-system row drop out at the final inner joins.
      */
     public static String pwdsNotchngedForSpecificTimeMssql="select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\","
                                                + "Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\""
                                                + " from "
                                                + " ( select t2.accid as accountid from (select ptrx_account.accountid as accid,t1.acc as acc from ptrx_account"
                                                + " left join ( select accountid as acc,max(lastaccessedtime) as time from ptrx_useraudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE ='"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"'"
                                                + " and lastaccessedtime between"
                                                + " DATEADD (dd, -5, GETDATE()) and GETDATE()"
                                                + " group by accountid) t1 on ptrx_account.accountid=t1.acc) as t2 where acc is NULL )"
                                                + " as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID "
                                                + "inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID "
                                                + "inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID "
                                                + "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

     /**
      * MySQL form of the five-day report, using the same left-join-and-IS-NULL anti-join over
      * Ptrx_Account. The window is CURDATE() - INTERVAL 5 DAY through CURDATE(). CURDATE() carries
      * no time, so on day D the bounds are D-5 00:00 and D 00:00, both inclusive, whatever the
      * hour of the run. Grouping by ACCOUNTID inside t1 gives at most one joined row per account,
      * so the outer result has one row per account and resource-type pair.
      */
     public static String pwdsNotchngedForSpecificTimeMysql="select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\","
                                                + "Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\""
                                                + " from "
                                                + " ( select t2.accid as accountid from (select Ptrx_Account.ACCOUNTID as accid,t1.acc as acc from Ptrx_Account"
                                                + " left join ( select ACCOUNTID as acc,max(LASTACCESSEDTIME) as time from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE ='"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"'"
                                                + " and LASTACCESSEDTIME between"
                                                + " CURDATE() - INTERVAL 5 DAY  and CURDATE() group by ACCOUNTID) t1 on Ptrx_Account.ACCOUNTID=t1.acc) as t2 where acc is NULL )"
                                                + " as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID "
                                                + "inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
                                                + "inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID "
                                                + "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";
     
     //User owned passwords which have never been changed.
    public static String userOwnedpwdsNtChnged = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\"," 
        +"Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\""
        +" from "
        +"(select t3.accountid as accountid from "
        +" (select * from (select Ptrx_Account.ACCOUNTID as accountid  from Ptrx_Owner inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Owner.USERID='1') t1" 
        +" left join ( select ACCOUNTID as acc,max(LASTACCESSEDTIME) as time from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE ='"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"'"
        +" group by ACCOUNTID)  t2 on t1.accountid=t2.acc  ) as t3 where t3.acc is NULL ) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID"
        +" inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID" 
        +" inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";
    
   
    //Report to get users with Two Factor Login for PostgreSQL.
    public static String twoFactorStatusPgsql="select AaaLogin.NAME as \"User Name\", CONCAT (AaaUser.MIDDLE_NAME, ' ', AaaUser.LAST_NAME) as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",t1.status as \"TwoFactorStatus\" from (select t.userid as userid,'Disabled'"
                                               + " as status from (select AaaLogin.USER_ID as userid,Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS as status from AaaLogin"
                                               + " left join Ptrx_UsersTwoFactorAuth on AaaLogin.USER_ID=Ptrx_UsersTwoFactorAuth.USER_ID left join Ptrx_TwoFactorAuth on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID ) as t where t.status is null UNION "
                                               + " select Ptrx_UsersTwoFactorAuth.USER_ID,'Enabled' as status from Ptrx_UsersTwoFactorAuth inner join Ptrx_TwoFactorAuth"
                                               + " on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID where Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS=true ) as t1"
                                               + " inner join AaaLogin on AaaLogin.USER_ID=t1.userid inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID "
                                               +"inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID "
                                               +"inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
                                               +"inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "
                                               +"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "
                                               +"WHERE Ptrx_LanguageMapping.LANGUAGEID=1 "
                                               +"ORDER BY AaaLogin.NAME";


    //Report to get users with Two Factor Login for MYSQL.
   public static String twoFactorStatusMysql= "select AaaLogin.NAME as \"User Name\",CONCAT(AaaUser.MIDDLE_NAME,AaaUser.LAST_NAME)  as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",t1.status as \"TwoFactorStatus\" from (select t.userid as userid,'Disabled'"
                                               + " as status from (select AaaLogin.USER_ID as userid,Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS as status from AaaLogin"
                                               + " left join Ptrx_UsersTwoFactorAuth on AaaLogin.USER_ID=Ptrx_UsersTwoFactorAuth.USER_ID left join Ptrx_TwoFactorAuth on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID ) as t where t.status is null UNION "
                                               + " select Ptrx_UsersTwoFactorAuth.USER_ID,'Enabled' as status from Ptrx_UsersTwoFactorAuth inner join Ptrx_TwoFactorAuth"
                                               + " on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID where Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS=1 ) as t1"
                                               + " inner join AaaLogin on AaaLogin.USER_ID=t1.userid inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID "
                                               +"inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID "
                                               +"inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
                                               +"inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "
                                               +"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "
                                               +"WHERE Ptrx_LanguageMapping.LANGUAGEID=1 "
                                               +"ORDER BY AaaLogin.NAME";
   //Report to get users with Two Factor Login for MSSQL.
   public static String twoFactorStatusMssql="select AaaLogin.NAME as \"User Name\",CONCAT (AaaUser.MIDDLE_NAME, ' ', AaaUser.LAST_NAME) as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",t1.status as \"TwoFactorStatus\" from (select t.userid as userid,'Disabled'"
                                               + " as status from (select AaaLogin.USER_ID as userid,Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS as status from AaaLogin"
                                               + " left join Ptrx_UsersTwoFactorAuth on AaaLogin.USER_ID=Ptrx_UsersTwoFactorAuth.USER_ID left join Ptrx_TwoFactorAuth on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID ) as t where t.status is null UNION "
                                               + " select Ptrx_UsersTwoFactorAuth.USER_ID,'Enabled' as status from Ptrx_UsersTwoFactorAuth inner join Ptrx_TwoFactorAuth"
                                               + " on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID where Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS=1 ) as t1"
                                               + " inner join AaaLogin on AaaLogin.USER_ID=t1.userid inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID "
                                               +"inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID "
                                               +"inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
                                               +"inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "
                                               +"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "
                                               +"WHERE Ptrx_LanguageMapping.LANGUAGEID=1 "
                                               +"ORDER BY AaaLogin.NAME";
    
    


/**
 * Lists accounts that got no Password_Changed entry within five days of their Account_Added entry.
 * The NOT IN subquery pairs each audit row with the Account_Added rows t of the same account,
 * comparing their times through the %GREATERTHAN% placeholder. It keeps only pairs whose own
 * operation is Password_Changed and whose change time lies between t.lastaccessedtime and the date
 * part of t.lastaccessedtime plus five days. For an account added at 14:30 on day D, the window
 * runs from D 14:30 to D+5 00:00, because ::timestamp::date drops the time before interval '5' day
 * is added. Both translated names go through LIKE.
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
 * SQL Server form of the after-creation report. It pairs audit rows with the account's
 * Account_Added rows t through an inner join and the %GREATERTHAN% placeholder. It then keeps
 * Password_Changed rows whose time lies between t.lastaccessedtime and DATEADD(dd, 5,
 * t.lastaccessedtime). DATEADD keeps the time of day, so an account added at 14:30 on day D has a
 * window of D 14:30 through D+5 14:30, both ends inclusive. An account with several Account_Added
 * rows is excluded if any one of them has a qualifying change after it.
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
 * MySQL form of the after-creation report. The change window is t.LASTACCESSEDTIME through
 * DATE_ADD(t.LASTACCESSEDTIME, INTERVAL '5' DAY), which keeps the time of day as the SQL Server
 * form does; MySQL accepts the quoted '5' as the interval amount. The derived table t exposes
 * ACCOUNTID and LASTACCESSEDTIME but is referenced as t.accountid and t.lastaccessedtime, which
 * resolve because MySQL column names are not case-sensitive. An account with no Account_Added row
 * has nothing to pair with, so the subquery never returns it and the NOT IN does not exclude it on
 * that basis.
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
 * Lists each row of Ptrx_ADSSP_PMP_DomainMapping as the resource name, the account name and the
 * DISPLAY_NAME of its domain. The three inner joins drop any mapping whose domain, resource or
 * account row is missing. A domain with several mappings repeats once per mapping. There is no
 * ORDER BY, so rows come back in whatever order the database returns.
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
 * Uses the same join chain as the Administrator list: AaaLogin to AaaAccount, AaaAuthorizedRole
 * and AaaRole, then Ptrx_LanguageMapping with LANGUAGEID=1 for the displayed role, then the
 * contact tables for mail and landline. The role is matched on the untranslated AaaRole.NAME, here
 * 'Password Administrator', while the Role column shows TRANSLATEDLANGUAGE. Every join is inner,
 * so a user lacking a contact-info row is missing from the list, and a user with two contact rows
 * appears twice. %FULLNAMECONCAT% must be substituted before the query runs.
 */
public static String listOfPwdAdmins = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
         +" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		 +" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
		 +" INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Password Administrator' AND "
		 +" Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME";

/**
 * Role list for AaaRole.NAME 'Password User', built on the same joins and the same
 * %FULLNAMECONCAT% placeholder as the administrator lists. A user holding several roles reaches
 * this list only through the authorized-role row for Password User, so the Role column here shows
 * that role's language-1 translation. Rows are sorted by login name.
 */
public static String listOfUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole"
		+" on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID "
		+" inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Password User' AND "
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME";

/**
 * Role list for AaaRole.NAME 'Password Auditor'. The role match and the language filter are joined
 * by AND, so both must hold. The ORDER BY sorts on AaaLogin.NAME, the login name, not on the full
 * name produced by %FULLNAMECONCAT%.
 */
public static String listOfAuditors = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		+" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on"
		+" AaaUserContactInfo.USER_ID=AaaLogin.USER_ID  inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Password Auditor' AND"
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME";

/**
 * Reports the REST API flag of users that have a Ptrx_CLIUser row. The derived table t is a UNION
 * of two branches: one tags ISRESTAPIENABLED=true rows as 'Enabled', the other tags =false rows as
 * 'Disabled'. A user whose flag is NULL falls into neither branch and is absent. UNION drops
 * duplicate (status, userid) pairs, so two identical CLI rows for one user give one row. There is
 * no role filter, so users of every role are listed, once per role through the authorized-role
 * join.
 */
public static String listOfRestApiUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",t.status  as \"RestApiStatus\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from"
		+" (select 'Enabled' as status,AaaUser.USER_ID as userid from AaaUser inner join Ptrx_CLIUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID where Ptrx_CLIUser.ISRESTAPIENABLED=true UNION select 'Disabled' as status,"
		+"AaaUser.USER_ID as userid from AaaUser inner join Ptrx_CLIUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID where Ptrx_CLIUser.ISRESTAPIENABLED=false ) as t inner join AaaUser on t.userid=AaaUser.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID"
		+" inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID"
		+" inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON"
		+" AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID WHERE"
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME";

/**
 * Lists users whose Ptrx_CLIUser row has a CERTIFICATE for which the database function
 * decryptschar returns a non-NULL value. The MobileAccess column is the constant 'Disabled' and is
 * not read from any table. No ORDER BY is given, so rows come back in database order.
 */
public static String listOfXmlRpcUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from"
		+" Ptrx_CLIUser inner join AaaUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID"
		+" inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID"
		+" INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where decryptschar(Ptrx_CLIUSER.CERTIFICATE,'KEY') is not null AND "
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ";

/**
 * Works like the certificate list, but the filter applies decryptschar to Ptrx_CLIUSER.PUBLICKEY,
 * so it lists users with a stored public key. The constant 'Disabled' column and the lack of an
 * ORDER BY behave as in that list.
 */
public static String listOfSshUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from"
		+" Ptrx_CLIUser inner join AaaUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID"
		+" inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
		+" INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where decryptschar(Ptrx_CLIUSER.PUBLICKEY,'KEY') is not null AND"
		+" Ptrx_LanguageMapping.LANGUAGEID=1 ";

/**
 * Returns every row of AMP_REMOTE_APPLICATIONS with its remote name, application name and
 * parameters. The rows are not filtered, not joined and not sorted.
 */
public static String listOfRemoteapps = "select AMP_REMOTE_APPLICATIONS.REMOTE_NAME as \"Name\",AMP_REMOTE_APPLICATIONS.APPLICATION_NAME as \"Application Name\",AMP_REMOTE_APPLICATIONS.PARAMETERS as \"Parameters\" from AMP_REMOTE_APPLICATIONS";

/**
 * Counts a user as enabled unless Ptrx_UsersMobileAccessDetails holds a row for them with
 * ENABLED=false; the NOT IN subquery collects those user ids. A user with no details row therefore
 * appears here with the constant 'Enabled'. For example, user 7 with no row and user 9 with
 * ENABLED=true both appear, while user 11 with ENABLED=false does not. The boolean literal false
 * is what separates this text from the SQL Server form, which compares with 0.
 */
public static String usersMobAccessEnabled = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",'Enabled' as \"MobileAccess\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaUser inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		+" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
		+" INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID"
		+" where AaaUser.USER_ID not in (select Ptrx_UsersMobileAccessDetails.USER_ID from Ptrx_UsersMobileAccessDetails  where Ptrx_UsersMobileAccessDetails.ENABLED=false ) AND Ptrx_LanguageMapping.LANGUAGEID=1 ORDER BY AaaLogin.NAME ";

/**
 * SQL Server form of the mobile-enabled list. ENABLED is compared with 0 because SQL Server has no
 * false literal. The language filter is written before the NOT IN, but the two are joined by AND,
 * so their order does not change the result.
 */
public static String usersMobAccessEnabledMssql = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",'Enabled' as \"MobileAccess\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaUser inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		+" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
		+" INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where "
		+" Ptrx_LanguageMapping.LANGUAGEID=1 AND AaaUser.USER_ID not in (select Ptrx_UsersMobileAccessDetails.USER_ID from Ptrx_UsersMobileAccessDetails  where Ptrx_UsersMobileAccessDetails.ENABLED=0) ORDER BY AaaLogin.NAME ";


/**
 * Lists only users that have an explicit Ptrx_UsersMobileAccessDetails row with ENABLED=false; the
 * inner join drops everyone without a row. Taken with the enabled list, a user with no row or with
 * ENABLED=true lands there and a user with ENABLED=false lands here. A user with one details row
 * set to true or false therefore shows in one list, not both.
 */
public static String usersMobAccessDisabled = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\""
		+" from AaaUser inner join Ptrx_UsersMobileAccessDetails on AaaUser.USER_ID=Ptrx_UsersMobileAccessDetails.USER_ID"
		+" inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID"
		+" inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID where "
		+" Ptrx_LanguageMapping.LANGUAGEID=1  AND Ptrx_UsersMobileAccessDetails.ENABLED=false ORDER BY AaaLogin.NAME";
	/**
	 * SQL Server form of the mobile-disabled list, comparing ENABLED with 0 instead of false. The
	 * join chain, the constant 'Disabled' column and the ordering by login name match the other
	 * form.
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
	 * Lists resources of one type, but the text stops right after OPERATINGSYSTEM=, so it is not a
	 * whole query until a value for the type is appended. Because nothing follows that comparison,
	 * any ORDER BY must also come from the appended text.
	 */
	public static String loResBasedOnResType = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from Ptrx_Resource inner join Ptrx_ResourceSystemMembers "
		+ "on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID where  Ptrx_ResourceSystem.OPERATINGSYSTEM=";
	/**
	 * Finds resources with no Ptrx_ResourceSync row. The derived table t left joins every resource
	 * to the sync table, and the outer WHERE keeps rows whose joined RESOURCEID, aliased
	 * remoteresid, is NULL. A resource with one or more sync rows never yields that NULL, so it is
	 * left out. The result then joins back to Ptrx_Resource and the resource-system tables for
	 * name, type, location and description.
	 */
	public static String loResRemoteSyncNotConfig = "select " 
		+ "Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from   "
		+ "(select Ptrx_Resource.RESOURCEID as resid,Ptrx_ResourceSync.RESOURCEID as remoteresid from Ptrx_Resource left join Ptrx_ResourceSync on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSync.RESOURCEID) as t inner join "
		+ "Ptrx_Resource on t.resid=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID"
		+ " inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID where t.remoteresid is NULL ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * Lists each service mapping with the resource and account combined into one column by CONCAT
	 * with a ' / ' separator; for example, 'web01' and 'svcsql' give 'web01 / svcsql'.
	 * PostgreSQL's CONCAT skips NULL arguments, so a NULL login name yields 'web01 / '. Rows are
	 * sorted by resource name; the account order within one resource is not fixed.
	 */
	public static String loServiceAccountsPgsql = "select CONCAT (Ptrx_Resource.RESOURCENAME, ' / ', Ptrx_Account.LOGINNAME) as \"Resource Name / Account Name\""
		+ " ,Ptrx_Resource.DOMAINNAME as \"Dns Name\", Ptrx_ServiceAccountMapping.SERVICENAME as \"Service Name\" from Ptrx_ServiceAccountMapping inner join Ptrx_Resource on "
		+ "Ptrx_Resource.RESOURCEID=Ptrx_ServiceAccountMapping.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ServiceAccountMapping.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * SQL Server form of the service-account list. SQL Server's CONCAT also turns NULL arguments
	 * into empty strings, so a NULL login name gives the same 'web01 / ' result here.
	 */
	public static String loServiceAccountsMssql = "select CONCAT (Ptrx_Resource.RESOURCENAME, ' / ', Ptrx_Account.LOGINNAME) as \"Resource Name / Account Name\""
		+ " ,Ptrx_Resource.DOMAINNAME as \"Dns Name\", Ptrx_ServiceAccountMapping.SERVICENAME as \"Service Name\" from Ptrx_ServiceAccountMapping inner join Ptrx_Resource on "
		+ "Ptrx_Resource.RESOURCEID=Ptrx_ServiceAccountMapping.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ServiceAccountMapping.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * MySQL form, which adds the separator with a nested CONCAT(CONCAT(name, ' / '), login).
	 * MySQL's CONCAT returns NULL if any argument is NULL, so a NULL login name or resource name
	 * makes the combined column NULL.
	 */
	public static String loServiceAccountsMysql = "select CONCAT(CONCAT(Ptrx_Resource.RESOURCENAME,' / '),Ptrx_Account.LOGINNAME) as \"Resource Name / Account Name\""
		+ " ,Ptrx_Resource.DOMAINNAME as \"Dns Name\", Ptrx_ServiceAccountMapping.SERVICENAME as \"Service Name\" from Ptrx_ServiceAccountMapping inner join Ptrx_Resource on "
		+ "Ptrx_Resource.RESOURCEID=Ptrx_ServiceAccountMapping.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ServiceAccountMapping.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * Gives one row per Ptrx_AppPoolAccountMapping entry, with resource name, account name and
	 * APPPOOLNAME. The mapping table drives the query, so resources and accounts with no mapping
	 * never appear. The inner joins also drop mappings whose resource or account row is gone. Rows
	 * are sorted by resource name.
	 */
	public static String loIisAppPoolAccounts = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\" , Ptrx_AppPoolAccountMapping.APPPOOLNAME as "
		+ "\"AppPoolName\" from Ptrx_AppPoolAccountMapping  inner join Ptrx_Resource on Ptrx_AppPoolAccountMapping .RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on "
		+ "Ptrx_AppPoolAccountMapping.ACCOUNTID=Ptrx_Account.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * Gives one row per Ptrx_IISWebsite entry: the website name, the web.config path and line, and
	 * the entry's TIMESTAMP, next to the resource and account names. Entries whose resource or
	 * account row is missing are dropped by the inner joins. Rows are sorted by resource name.
	 */
	public static String loIISWebsiteAccounts = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\",Ptrx_Account.LOGINNAME as \"Account Name\",Ptrx_IISWebsite.IISWEBSITENAME as "
		+ "\"IIS Websites\",Ptrx_IISWebsite.WEBCONFPATH as \"IIS web.config Path\",Ptrx_IISWebsite.WEBCONFLINE as \"IIS web.config Line\",Ptrx_IISWebsite.TIMESTAMP as \"Timestamp\" from Ptrx_IISWebsite  "
		+ "inner join Ptrx_Resource on Ptrx_IISWebsite .RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_IISWebsite.ACCOUNTID=Ptrx_Account.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * Gives one row per Ptrx_SchTasksDetails entry: the task name, its TIMESTAMP and STATUS, next
	 * to the resource and account it is mapped to. The details table drives the query through
	 * inner joins, so only tasks tied to an existing resource and account are listed.
	 */
	public static String loScheduledTasks = "select Ptrx_Resource.RESOURCENAME as \"Resource Name\" , Ptrx_Account.LOGINNAME as \"Account Name\","
		+ "Ptrx_SchTasksDetails.SCHTASKNAME as \"Task Name\" ,Ptrx_SchTasksDetails.TIMESTAMP as \"TimeStamp\",Ptrx_SchTasksDetails.STATUS as \"Status\" from Ptrx_SchTasksDetails "
		+ "inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_SchTasksDetails.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_SchTasksDetails.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
	/**
	 * The inner query collects each group's members into arrays, the names in user id order. The outer query groups by the
	 * name array, so groups whose arrays are equal element by element fall into one row.
	 * %GREATERTHAN% is a token that must be replaced before running, and the row is kept only when
	 * more than one group shares the array.
	 */
	public static String userGrpsWithSameUsersPgsql = "select array_to_string(t1.usergroupid,' , ') as \"Group Name\",array_to_string(t1.usernames,' , ') as \"User Name\" "
		+ "from (select array_agg(Ptrx_UserGroup.groupname) as usergroupid,t.usernames as usernames from (SELECT ptrx_usergroupmembers.usergroupid as usergroupid,"
		+ "array_agg(ptrx_usergroupmembers.userid) as userid,array_agg(aaalogin.name ORDER BY aaalogin.user_id) as usernames FROM ptrx_usergroupmembers inner join aaalogin on "
		+ "ptrx_usergroupmembers.userid=aaalogin.user_id GROUP BY usergroupid) as t inner join ptrx_usergroup on ptrx_usergroup.usergroupid=t.usergroupid group by t.usernames ) "
		+ "as t1 where array_length(t1.usergroupid,1) %GREATERTHAN% 1";
	/**
	 * MySQL form of the same-members report. For each user group, the inner query builds one
	 * string of member login names in user id order, joined with ' , '. The outer query groups the
	 * groups by that string and joins their GROUPNAMEs the same way. LIKE '% , %' keeps rows where
	 * at least two group names were joined. For example, if Ops and Dev both hold ann (id 2) and
	 * bob (id 5), each gets 'ann , bob', and the row reads 'Ops , Dev' / 'ann , bob'. The outer
	 * GROUP_CONCAT has no ORDER BY, so the order of group names is not fixed.
	 */
	public static String userGrpsWithSameUsersMysql = "select  t1.usergroupid as \"Group Name\",t1.usernames as \"User Name\" from (select GROUP_CONCAT(Ptrx_UserGroup.GROUPNAME SEPARATOR "
		+ " ' , ') as usergroupid,t.usernames as usernames from (select GROUP_CONCAT(AaaLogin.NAME ORDER BY AaaLogin.USER_ID SEPARATOR ' , ') as usernames,Ptrx_UserGroupMembers.USERGROUPID "
		+ "from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID GROUP BY Ptrx_UserGroupMembers.USERGROUPID) as t inner join Ptrx_UserGroup on "
		+ "Ptrx_UserGroup.USERGROUPID=t.usergroupid group by t.usernames) as t1 where t1.usergroupid LIKE '% , %' ORDER BY t1.usergroupid";
	/**
	 * Each STUFF(... for xml path(''), 1, 1, '') builds a comma list such as ",ann,bob" (member names in user id order) and
	 * removes the first character, giving "ann,bob". The CAST to NVARCHAR(1000) cuts off anything
	 * longer. The like '%,%' filter keeps only rows whose list joins at least two group names.
	 */
	public static String userGrpsWithSameUsersMssql = "select CAST (t4.usergroupnames AS NVARCHAR(1000)) as \"Group Name\",CAST (t4.usernames AS NVARCHAR(1000))  "
		+ "as \"User Name\" from (select  t2.usernames as usernames,STUFF((select CONCAT (',' , groupname) from (select usergroupid as usergroupid , STUFF((select CONCAT (',' , name) "
		+ "from Ptrx_usergroupmembers t1 inner join aaalogin on aaalogin.user_id=t1.userid  where t.usergroupid= t1.usergroupid order by aaalogin.user_id for xml path('')), 1, 1, '') as usernames "
		+ "from Ptrx_usergroupmembers t group by t.usergroupid ) as t3 inner join ptrx_usergroup on t3.usergroupid=Ptrx_UserGroup.usergroupid  where t3.usernames= t2.usernames "
		+ "for xml path('')), 1, 1, '') as usergroupnames from (select usergroupid as usergroupid , STUFF((select CONCAT (',' , name) from Ptrx_usergroupmembers t1 inner join aaalogin "
		+ "on aaalogin.user_id=t1.userid  where t.usergroupid= t1.usergroupid order by aaalogin.user_id for xml path('')), 1, 1, '') as usernames from Ptrx_usergroupmembers t "
		+ "group by t.usergroupid )  t2 group by t2.usernames ) as t4 where t4.usergroupnames like '%,%' ORDER BY t4.usernames"; // NO I18N
	/**
	 * Collects user add and import events from the window and keeps the latest LASTACCESSEDTIME
	 * for each NAME, REASON, USERNAME and OPERATIONTYPE combination. The OR chain matches the
	 * User_Added text, or a value that starts with the User_Imported text and ends with the Active
	 * Directory, LDAP or Azure AD text. The '%' between the two translations matches whatever text
	 * lies between them. The ORs are wrapped in parentheses because AND binds tighter than OR;
	 * without them, the date filter would apply only to the Azure alternative.
	 */
	public static String usersAdded = "select NAME as \"NAME\",USERNAME as \"USERNAME\",MAX(LASTACCESSEDTIME) AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\" "
		+ "from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE AS OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where ( Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ImportUsersAction.User_Added", null)+"' " //No I18N
		+ "OR Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Imported", null)+"%"+CustomReportUtils.getI18nMsg(false, "java.PciReportUtil.Active_Directory", null)+"' " //No I18N
		+ "OR Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Imported", null)+"%"+CustomReportUtils.getI18nMsg(false, "java.PciReportUtil.LDAP", null)+"' " //NO i18N
		+ "OR Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Imported", null)+"%"+CustomReportUtils.getI18nMsg(false, "java.PciReportUtil.Azure_AD", null)+"') AND " + "LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY NAME Asc"; // NO I18N
	/**
	 * Has the same shape as the user-added report, for the User_Deleted operation. Grouping
	 * collapses repeats: three deletions of the same NAME by the same USERNAME with one REASON
	 * become one row showing the latest time. A fourth deletion with a different REASON becomes a
	 * separate row.
	 */
	public static String usersDeleted = "select NAME as \"NAME\",USERNAME as \"USERNAME\",MAX(LASTACCESSEDTIME) AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\" "
		+ "from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE AS OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Deleted", null)+"' AND " // NO I18N
		+ "LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY NAME Asc"; // NO I18N
	/**
	 * Lists Password_Changed entries in the window, one row per NAME, REASON, USERNAME and
	 * OPERATIONTYPE, each with the latest time. Results are ordered by NAME ascending, so several
	 * rows for one NAME sit together, in no fixed order among themselves.
	 */
	public static String usersPwdChanged = "select NAME as \"NAME\",USERNAME as \"USERNAME\",MAX(LASTACCESSEDTIME) AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\" "
		+ "from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE AS OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null)+"' AND " //No I18N
		+ "LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY NAME Asc"; // NO I18N
	/**
	 * Lists User_Authentication_Failed audit entries within the window, reduced to the latest time
	 * per NAME, REASON, USERNAME and OPERATIONTYPE. Because REASON is part of the grouping key,
	 * one user's failures with different reasons stay as separate rows. A user with no failure in
	 * the window does not appear.
	 */
	public static String usersAuthFailed = "select NAME as \"NAME\",USERNAME as \"USERNAME\",MAX(LASTACCESSEDTIME) AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\"  "
		+ "from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE As OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  "
		+ "Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '"+CustomReportUtils.getI18nMsg(false, "java.AuditConstants.User_Authentication_Failed", null)+"' AND " //NO i18N
		+ "LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY NAME Asc"; // NO I18N
	/**
	 * Lists accounts on resources whose password rule has OLDPASSWDNUM compared with 4 through the
	 * %LESSTHAN% placeholder. Resources are reached from Ptrx_PasswordRule by PASSWDRULEID, so a
	 * resource with no rule is never listed, and each account of a matching resource gives one
	 * row. The derived table Ptrx_PasswordList exposes the renamed columns so the outer query can
	 * show them under display headers and sort on RESOURCENAME.
	 */
	public static String pwdsNotWithHistoryFour = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from Ptrx_PasswordRule inner join Ptrx_Resource on Ptrx_PasswordRule.PASSWDRULEID = Ptrx_Resource.PASSWDRULEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where  Ptrx_PasswordRule.OLDPASSWDNUM %LESSTHAN% 4 ) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
	/**
	 * Lists accounts whose Ptrx_Password row has ISALPHANUMERIC=false, leaving out resource types
	 * flagged ISCERTIFICATE. The derived table also selects RESOURCEID as RID, which the outer
	 * select does not output. Only the stored flag is read; no password value is examined.
	 */
	public static String nonAlphaNumericPwdsPgsql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=false and Ptrx_ResourceSystem.ISCERTIFICATE=false) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
	/**
	 * SQL Server form of the non-alphanumeric list. ISALPHANUMERIC and ISCERTIFICATE are compared
	 * with 0 because SQL Server has no boolean literals. An account whose flag is NULL matches
	 * neither this query nor the alphanumeric one.
	 */
	public static String nonAlphaNumericPwdsMssql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=0 and Ptrx_ResourceSystem.ISCERTIFICATE=0) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
	/**
	 * Counterpart of the non-alphanumeric list, keeping rows with ISALPHANUMERIC=true on
	 * non-certificate types. An account whose flag is set lands in this list or in that one.
	 */
	public static String alphaNumericPwdsPgsql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=true and Ptrx_ResourceSystem.ISCERTIFICATE=false) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
	/**
	 * SQL Server form of the alphanumeric list, comparing ISALPHANUMERIC with 1 and ISCERTIFICATE
	 * with 0.
	 */
	public static String alphaNumericPwdsMssql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,Ptrx_Resource.RESOURCENAME as RESOURCENAME,Ptrx_Account.LOGINNAME as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=1 and Ptrx_ResourceSystem.ISCERTIFICATE=0) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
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
     * SQL Server form of the short-password list. It compares the stored PASSWDLENGTH column with
     * 7 through the %LESSTHAN% placeholder, so the length is whatever was recorded in
     * Ptrx_Password. ISCERTIFICATE=0 leaves out certificate types. There is one row per account,
     * sorted by resource name through the Ptrx_PasswordList derived table.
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
     * SQL Server form of the inactive-users report. The inner join to Ptrx_UserAudit on login name
     * means users with no audit rows never reach the result. For the rest, the
     * max(LASTACCESSEDTIME) per group is compared with the %CURRENTDATE-5CONCAT% value through
     * %LESSTHAN%. GROUP BY repeats the full column expressions because SQL Server does not accept
     * select-list aliases there. The translated role is part of the grouping, so a user with two
     * roles gives two rows. This form has no Full Name column.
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
     * Lists resource groups that have at least one Ptrx_CriteriaGroup row, the complement of the
     * static-group list, which uses NOT IN on the same table. The inner join to the criteria table
     * yields one row per criteria row. GROUP BY on name, description and owner then folds those
     * back to one row per group.
     */
    public static String dynamicResGroups = "select Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",Ptrx_ResourceGroup.GROUPDESC as \"Group Desc\",AaaLogin.NAME as \"Owner\" " +
                                     "from Ptrx_ResourceGroup " +
                                     "inner join Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID " +
                                     "inner join AaaLogin on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID " +
                                     "GROUP BY Ptrx_ResourceGroup.GROUPNAME,Ptrx_ResourceGroup.GROUPDESC,AaaLogin.NAME ORDER BY Ptrx_ResourceGroup.GROUPNAME";

    /**
     * Lists users who can read resource group GROUPID=1, either through a direct share in
     * Ptrx_ResGrpUser or through membership in a user group shared in Ptrx_ResGrpUserGroup.
     * ACCESSTYPE like 'readonly' has no wildcard, so it acts as an equality test. The UNION merges
     * identical (userid, groupid) pairs, and the outer GROUP BY on login name and group name
     * leaves one row per user even when both paths grant access. 'Read Only' is a constant, not
     * read from the data.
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
     * Read-write counterpart of the previous query: it uses the same two share paths for resource
     * group 1, with ACCESSTYPE like 'readwrite'. A user shared directly and also through two user
     * groups still gives one row, because UNION and the GROUP BY remove the repeats.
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
     * Has the same structure, matching ACCESSTYPE like 'complete' on both the direct and the
     * user-group share paths for resource group 1. The GROUP BY leaves one row per user.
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
     * SQL Server form of the multi-group report. For each user, the correlated subquery
     * concatenates ',' + GROUPNAME over that user's memberships with FOR XML PATH(''). STUFF(...,
     * 1, 1, ' ') then replaces the first character with a space, so ',Ops,Dev' becomes ' Ops,Dev'.
     * A user in one group gets ' Ops', which has no comma, and a user in none gets NULL, so like
     * '%,%' keeps only users in two or more groups. The subquery has no ORDER BY, so the group
     * order inside the list is not fixed.
     */
    public static String usersInMoreThanOneUserGrpMssql = "select NAME as \"User Name\",t2.groupname as \"Group Names\" from("+
                "select USER_ID as userid,STUFF((select CONCAT (',' , GROUPNAME) from AaaUser t "+
                "inner join Ptrx_UserGroupMembers on user_id=Ptrx_UserGroupMembers.userid "+
                " inner join Ptrx_UserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID "+
                "where t.user_id= AaaUser.user_id for xml path('')), 1, 1, ' ') as groupname from  AaaUser  GROUP BY USER_ID "+
                ") as t2 inner join AaaLogin on AaaLogin.USER_ID=t2.userid where t2.groupname like '%,%' ORDER BY NAME";
    /**
     * MySQL form of the multi-group report. GROUP_CONCAT joins a user's group names in USERGROUPID
     * order with ' , ', so groups 3 'Dev' and 8 'Ops' give 'Dev , Ops'. The inner join to
     * Ptrx_UserGroupMembers removes users in no group. LIKE '% , %' removes users in exactly one
     * group, since a single name has no separator.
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
     * Lists user groups that have no Ptrx_UserGroupOption row with CONFKEY
     * 'EXPORTPERSONALPASSWORD' and CONFVALUE 'false'. A group with no such option row is therefore
     * listed, as is one whose value is anything other than the string 'false'. Rows are sorted by
     * group name.
     */
    public static String userGrpWithExportPersonalPwds = "select GROUPNAME as \"Group Name\",GROUPDESC as \"Group Desc\",TIMESTAMP as \"Created Time\" from Ptrx_UserGroup where USERGROUPID NOT IN "+
                "(select Ptrx_UserGroup.USERGROUPID from Ptrx_UserGroup inner join Ptrx_UserGroupOption on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupOption.USERGROUPID "+
                "where CONFKEY='EXPORTPERSONALPASSWORD' AND CONFVALUE='false') ORDER BY GROUPNAME";

    /**
     * Lists user groups that do have a Ptrx_UserGroupOption row with CONFKEY 'CRITERIAADMIN' and
     * CONFVALUE equal to the string 'false'. Groups without that row are left out, the opposite
     * default from the export query above.
     */
    public static String userGrpWithManageCriGroup = "select GROUPNAME as \"Group Name\",GROUPDESC as \"Group Desc\",TIMESTAMP as \"Created Time\" from Ptrx_UserGroup where USERGROUPID IN "+
                "(select Ptrx_UserGroup.USERGROUPID from Ptrx_UserGroup inner join Ptrx_UserGroupOption on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupOption.USERGROUPID "+
                "where CONFKEY='CRITERIAADMIN' AND CONFVALUE='false') ORDER BY GROUPNAME";

    /**
     * Lists User_Group_Modified audit entries inside the window given by the two date
     * placeholders, one row per entry with no grouping, oldest first. The Group Name column is the
     * NAME column of Ptrx_UserAudit, and OPERATEDBY is shown under Modified By.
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
                                          "INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID " +
                                          "inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID " +
                                          "inner join Ptrx_UserStatus on Ptrx_UserStatus.USERID = AaaUser.USER_ID " +
                                          "where  Ptrx_LanguageMapping.LANGUAGEID=1 AND Ptrx_UserStatus.STATUS='DISABLED' " +
                                          ") as Ptrx_LockedTable INNER JOIN AaaLogin ON Ptrx_LockedTable.updateduser=AaaLogin.USER_ID ORDER BY AaaLogin.NAME";

    /**
     * Lists users whose Ptrx_UserStatus row has STATUS 'DISABLED' and UPDATEDUSER equal to 1.
     * Unlike the other disabled-user queries, it makes no second join to AaaLogin for the
     * updater's name, so it produces no Locked By column. The Full Name column comes from the
     * %FULLNAMECONCAT% placeholder.
     */
    public static String loUsersDeactivatedByAdmin = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as \"Role\",AaaContactInfo.EMAILID as \"MailId\","+
                                          "AaaContactInfo.LANDLINE as \"Landline No\" from AaaLogin " +
                                          "inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
                                          "inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID " +
                                          "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
                                          "inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
                                          "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
                                          "INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID " +
                                          "inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID " +
                                          "inner join Ptrx_UserStatus on Ptrx_UserStatus.USERID = AaaUser.USER_ID " +
                                          "where  Ptrx_LanguageMapping.LANGUAGEID=1 AND Ptrx_UserStatus.STATUS='DISABLED' AND Ptrx_UserStatus.UPDATEDUSER=1 ORDER BY AaaLogin.NAME";

    /**
     * Works like the locked-users list, but keeps only rows whose UPDATEDTIME lies between the two
     * date placeholders. The inner select renames the login name to username so the outer query
     * can join AaaLogin a second time, on UPDATEDUSER, and take that login's NAME as Locked By
     * without a column clash. A user whose UPDATEDUSER matches no AaaLogin row is dropped by that
     * outer inner join.
     */
    public static String loDisabledUsersInPast5Days = "Select username as \"User Name\",role as \"Role\",mailid as \"MailId\",landlineno as \"Landline No\",AaaLogin.NAME as \"Locked By\" from ( "+
                                          "select AaaLogin.NAME as username,Ptrx_LanguageMapping.TRANSLATEDLANGUAGE as role,AaaContactInfo.EMAILID as mailid,AaaContactInfo.LANDLINE as landlineno,"+
                                          "Ptrx_UserStatus.UPDATEDUSER as updateduser from AaaLogin " +
                                          "inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
                                          "inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID " +
                                          "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
                                          "inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
                                          "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
                                          "INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID " +
                                          "inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID " +
                                          "inner join Ptrx_UserStatus on Ptrx_UserStatus.USERID = AaaUser.USER_ID " +
                                          "where  Ptrx_LanguageMapping.LANGUAGEID=1 AND Ptrx_UserStatus.STATUS='DISABLED' " +
                                          "AND Ptrx_UserStatus.UPDATEDTIME BETWEEN %CURRENTDATE-5CONCAT% AND  %CURRENTDATECONCAT% " +
                                          ") as Ptrx_LockedTable INNER JOIN AaaLogin ON Ptrx_LockedTable.updateduser=AaaLogin.USER_ID ORDER BY AaaLogin.NAME";

    /**
     * Browser-extension counterpart of the mobile-enabled list. A user counts as enabled unless
     * Ptrx_UsersAddonAccessDetails holds a row for them with ENABLED=false, so users with no row
     * are listed with the constant 'Enabled'. Rows are sorted by login name.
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
     * Lists users with an explicit Ptrx_UsersAddonAccessDetails row whose ENABLED is false. The
     * inner join leaves out users without a row, who appear in the enabled list instead.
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
     * SQL Server form of the add-on disabled list, comparing ENABLED with 0. The joins, constant
     * column and ordering are otherwise the same.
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
     * Lists accounts of resources that belong to no resource group other than 'Default Group'. The
     * NOT IN subquery collects every resource that is in some group whose name differs from
     * 'Default Group'. For example, a resource only in Default Group, or in no group, is listed,
     * while one in both Default Group and 'Web' is not. Resources with no accounts never appear,
     * because the outer query starts from the resource-account join.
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
     * SQL Server form of the self-service elevation report. The first branch handles DOMAIN rows:
     * its derived table SSPE carries the target resource name and DOMAINRESOURCEID, and a second
     * join to PTRX_RESOURCE turns that id into the Resource column. The LOCAL branch shows the
     * target resource's own name in both columns. Each row is one allowed app, so a resource with
     * three apps and one account yields three rows. UNION removes duplicates, and the final ORDER
     * BY sorts the combined result by the first branch's Target Resource alias.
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
     * Lists users whose role has a PTRX_ROLE row with ROLETYPE 0, joining PTRX_ROLE on
     * AAAROLE_ROLEID. The full name is the CONCAT of MIDDLE_NAME, a space and LAST_NAME, with the
     * CASE first turning a NULL LAST_NAME into ''. For example, MIDDLE_NAME 'Ann' with no last
     * name gives 'Ann '. The contact-info and language-1 joins are inner, so users missing either
     * are not listed.
     */
    public static String allAdminUsers = "SELECT AAALOGIN.NAME AS \"Username\", CONCAT ( AAAUSER.MIDDLE_NAME, ' ', (CASE WHEN AAAUSER.LAST_NAME IS NULL THEN '' " +
            "ELSE  AAAUSER.LAST_NAME END) )  AS \"Full Name\",PTRX_LANGUAGEMAPPING.TRANSLATEDLANGUAGE AS \"Role\",AAACONTACTINFO.EMAILID AS \"EMail\",AAACONTACTINFO.LANDLINE AS \"Landline No\" " +
            "FROM AAALOGIN INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN " +
            "AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAAUTHORIZEDROLE ON AAAACCOUNT.ACCOUNT_ID=AAAAUTHORIZEDROLE.ACCOUNT_ID INNER JOIN " +
            "AAAROLE ON AAAAUTHORIZEDROLE.ROLE_ID=AAAROLE.ROLE_ID INNER JOIN PTRX_LANGUAGEMAPPING ON AAAROLE.NAME=PTRX_LANGUAGEMAPPING.BASELANGUAGE " +
            "INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID INNER JOIN " +
            "PTRX_ROLE ON AAAROLE.ROLE_ID = PTRX_ROLE.AAAROLE_ROLEID WHERE PTRX_ROLE.ROLETYPE = 0 AND PTRX_LANGUAGEMAPPING.LANGUAGEID=1 ORDER BY AAALOGIN.NAME";

    /**
     * SQL Server form of the role-type-0 list. It has no CASE around LAST_NAME because SQL
     * Server's CONCAT already treats NULL arguments as empty strings, so 'Ann', ' ' and NULL still
     * give 'Ann '. The joins and filters are otherwise the same.
     */
    public static String allAdminUsersMssql = "SELECT AAALOGIN.NAME AS \"Username\", CONCAT(AaaUser.MIDDLE_NAME,' ',AaaUser.LAST_NAME)  AS \"Full Name\",PTRX_LANGUAGEMAPPING.TRANSLATEDLANGUAGE AS \"Role\",AAACONTACTINFO.EMAILID AS \"EMail\",AAACONTACTINFO.LANDLINE AS \"Landline No\" " +
            "FROM AAALOGIN INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN " +
            "AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAAUTHORIZEDROLE ON AAAACCOUNT.ACCOUNT_ID=AAAAUTHORIZEDROLE.ACCOUNT_ID INNER JOIN " +
            "AAAROLE ON AAAAUTHORIZEDROLE.ROLE_ID=AAAROLE.ROLE_ID INNER JOIN PTRX_LANGUAGEMAPPING ON AAAROLE.NAME=PTRX_LANGUAGEMAPPING.BASELANGUAGE " +
            "INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID INNER JOIN " +
            "PTRX_ROLE ON AAAROLE.ROLE_ID = PTRX_ROLE.AAAROLE_ROLEID WHERE PTRX_ROLE.ROLETYPE = 0 AND PTRX_LANGUAGEMAPPING.LANGUAGEID=1 ORDER BY AAALOGIN.NAME";

    /**
     * Maps each Ptrx_PersonalSettings row to a translated encryption label. STORAGETYPE 'OwnKey'
     * and 'OwnKeyStore' each get their own message, and any other value, NULL included, falls
     * through ELSE to the Uses_product_key message. The labels are fetched once at class
     * initialization and spliced in as string literals. Only users with both a personal-settings
     * row and an AaaLogin row are listed, and there is no ORDER BY.
     */
    public static String personalPassEncType = "SELECT AAALOGIN.NAME AS \"Username\", CONCAT ( AaaUser.MIDDLE_NAME, ' ', (CASE WHEN AaaUser.LAST_NAME is null THEN '' " +
            "ELSE  AaaUser.LAST_NAME END) )  AS \"Full Name\", CASE WHEN PTRX_PERSONALSETTINGS.STORAGETYPE = 'OwnKey' THEN '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Own_key_without_storage", null)+"' " +
            "WHEN PTRX_PERSONALSETTINGS.STORAGETYPE = 'OwnKeyStore' THEN '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Own_key_storage", null)+"' ELSE '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Uses_product_key", null)+"' END AS \"Encryption Type\" FROM PTRX_PERSONALSETTINGS INNER JOIN AAAUSER ON PTRX_PERSONALSETTINGS.USERID = " +
            "AAAUSER.USER_ID INNER JOIN AAALOGIN ON AAAUSER.USER_ID = AAALOGIN.USER_ID";

    /**
     * SQL Server form of the encryption-type report. The CASE and the translated labels match the
     * other form. The full name uses plain CONCAT, which in SQL Server treats a NULL LAST_NAME as
     * an empty string.
     */
    public static String personalPassEncTypeMssql = "SELECT AAALOGIN.NAME AS \"Username\", CONCAT(AaaUser.MIDDLE_NAME,' ',AaaUser.LAST_NAME)  AS \"Full Name\", CASE WHEN PTRX_PERSONALSETTINGS.STORAGETYPE = 'OwnKey' THEN '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Own_key_without_storage", null)+"' " +
            "WHEN PTRX_PERSONALSETTINGS.STORAGETYPE = 'OwnKeyStore' THEN '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Own_key_storage", null)+"' ELSE '"+CustomReportUtils.getI18nMsg(false, "java.QueryReportConstants.Uses_product_key", null)+"' END AS \"Encryption Type\" FROM PTRX_PERSONALSETTINGS INNER JOIN AAAUSER ON PTRX_PERSONALSETTINGS.USERID = " +
            "AAAUSER.USER_ID INNER JOIN AAALOGIN ON AAAUSER.USER_ID = AAALOGIN.USER_ID";

    /**
     * Gives one row per membership of a resource in a group, excluding the group named 'Default
     * Group', so a resource in two other groups appears twice. Groups without members produce no
     * rows, since the query starts from Ptrx_Resource and uses inner joins. Rows are sorted by
     * group name only, so the order of resources within a group is not fixed.
     */
    public static String staticResourceGroupMembers = "select Ptrx_ResourceGroup.GROUPNAME as \"Group Name\", Ptrx_Resource.RESOURCENAME as \"Resource\" from Ptrx_Resource" +
            " inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID =" +
            " Ptrx_ResourceGroup.GROUPID where Ptrx_ResourceGroup.GROUPNAME != 'Default Group' order by Ptrx_ResourceGroup.GROUPNAME";

    /**
     * Gives one row per user-group membership, with the login name, the %FULLNAMECONCAT% full
     * name, the mail address and the group name. A user in three groups appears three times, and a
     * user in none is absent. Users without an AaaUserContactInfo row are dropped by the inner
     * joins.
     */
    public static String userGroupMembers = "select AaaLogin.NAME as \"Username\", %FULLNAMECONCAT% as \"Full Name\",AAACONTACTINFO.EMAILID AS \"EMail\", Ptrx_UserGroup.GROUPNAME as \"Group Name\" from AaaLogin " +
            "inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID = Ptrx_UserGroupMembers.USERID inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID "+
            "= Ptrx_UserGroup.USERGROUPID INNER JOIN AaaUserContactInfo on AaaUserContactInfo.USER_ID=AaaLogin.USER_ID inner join AaaContactInfo on " +
            "AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID order by AaaLogin.NAME";

	//Agent Reports
	public static String getAllInstalledAgentsPgsql = "SELECT Ptrx_Resource.RESOURCENAME AS \"Resource Name\" ,Ptrx_AgentInfo.IPADDRESS AS \"DNS Name / IP Address\",Ptrx_AgentInfo.USER_NAME AS \"Installed By\",Ptrx_AgentInfo.ostype  AS \"OS Type\",case when ptrx_agentinfo.is_disassociated = %BOOLEAN_TRUE% then  \'Disassociated\'  else \'Associated\' end as \"Info\" , case when ptrx_agentinfo.agent_type=2 then  \'C# Agent\' when ptrx_agentinfo.agent_type=3 then  \'Go Agent\' else \'C/C++ Agent\' end as \"Agent Type\" ,CASE WHEN Ptrx_ResourceAgentPort.SCHEDULETIME %GREATERTHAN% 1800 THEN CASE WHEN ((EXTRACT(EPOCH FROM NOW()) * 1000)-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% Ptrx_ResourceAgentPort.SCHEDULETIME*2*1000 THEN \'Active\' ELSE \'Inactive\' end WHEN Ptrx_ResourceAgentPort.SCHEDULETIME %LESSTHANEQUAL% 1800 then CASE WHEN ((EXTRACT(EPOCH FROM NOW()) * 1000)-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% 30*60*1000 THEN \'Active\' ELSE \'Inactive\' END ELSE \'Inactive\' END AS \"Status\" FROM Ptrx_AgentOwnerMapping INNER JOIN Ptrx_AgentInfo ON Ptrx_AgentOwnerMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  INNER JOIN Ptrx_AgentAuthTokenMapping ON Ptrx_AgentAuthTokenMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  INNER JOIN Ptrx_AgentPingStatus ON Ptrx_AgentPingStatus.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  INNER JOIN Ptrx_ResourceAgentPort ON Ptrx_ResourceAgentPort.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  LEFT JOIN Ptrx_Resource ON Ptrx_Resource.RESOURCEID=Ptrx_AgentAuthTokenMapping.RESOURCEID";
	/**
	 * SQL Server agent list. Status compares now minus Ptrx_AgentPingStatus.LASTUPDATETIME in
	 * milliseconds, with now from DATEDIFF_BIG(MILLISECOND, 1970-01-01, SYSUTCDATETIME()). The
	 * outer CASE splits on SCHEDULETIME against 1800 through placeholders. One branch's limit is
	 * SCHEDULETIME*2*1000, so 3600 gives 7,200,000 ms; the other's is 30*60*1000 = 1,800,000 ms. A
	 * NULL SCHEDULETIME matches neither branch and falls to the final 'Inactive'. agent_type 2 and
	 * 3 get their own labels, and any other value gets the C/Cpp label. Ptrx_Resource is left
	 * joined, so an agent with no resource still appears with a NULL name.
	 */
	public static String getAllInstalledAgentsMssql = "select Ptrx_Resource.RESOURCENAME as 'Resource Name' ,Ptrx_AgentInfo.IPADDRESS AS 'DNS Name / IP Address', Ptrx_AgentInfo.USER_NAME AS 'Installed By',Ptrx_AgentInfo.ostype  AS 'OS Type',case when ptrx_agentinfo.is_disassociated=1 then  'Disassociated'  else 'Associated' end as 'Info' , case when ptrx_agentinfo.agent_type=2 then  'C# Agent' when ptrx_agentinfo.agent_type=3 then  'Go Agent' else 'C/Cpp Agent' end as 'Agent Type',CASE    WHEN Ptrx_ResourceAgentPort.SCHEDULETIME %GREATERTHAN% 1800 THEN CASE WHEN (DATEDIFF_BIG(MILLISECOND,'1970-01-01 00:00:00.000',SYSUTCDATETIME())-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% Ptrx_ResourceAgentPort.SCHEDULETIME*2*1000 THEN 'Active' ELSE 'Inactive' END WHEN Ptrx_ResourceAgentPort.SCHEDULETIME %LESSTHANEQUAL% 1800 THEN CASE WHEN (DATEDIFF_BIG(MILLISECOND,'1970-01-01 00:00:00.000',SYSUTCDATETIME())-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% 30*60*1000 THEN 'Active' ELSE 'Inactive' END ELSE 'Inactive' END AS STATUS FROM Ptrx_AgentOwnerMapping INNER JOIN Ptrx_AgentInfo ON Ptrx_AgentOwnerMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  INNER JOIN Ptrx_AgentAuthTokenMapping ON Ptrx_AgentAuthTokenMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  INNER JOIN Ptrx_AgentPingStatus ON Ptrx_AgentPingStatus.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  INNER JOIN Ptrx_ResourceAgentPort ON Ptrx_ResourceAgentPort.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  LEFT JOIN Ptrx_Resource ON Ptrx_Resource.RESOURCEID=Ptrx_AgentAuthTokenMapping.RESOURCEID order by Ptrx_Resource.RESOURCENAME";

	//listener Reports
	public static String allListenerDetails = "select subquery.resourcename as \"Resource Name\",subquery.operatingsystem as \"Resource Type\",subquery.listenername as \"Listener Name\",subquery.name as \"Owner\",subquery.status as \"Status\",subquery.mode as \"Execution Mode\",subquery.executionorder as \"Execution Order\",case when Aaalogin.name=subquery.name then 'N/A' else Aaalogin.name end as \"Approved By\"  from (select ptrx_resource.resourcename,Ptrx_ResourceSystem.operatingsystem ,Ptrx_ListenerDetails.listenername,AaaLogin.name,case when ptrx_listenerdetails.ISAPPROVED = %BOOLEAN_TRUE% then 'Approved' else 'Not Approved' end as status ,Ptrx_ListenerDetails.approvedby,case when ptrx_listenerdetails.listenermode=1 then 'Agentless'  when ptrx_listenerdetails.listenermode=2 then 'Agent' when ptrx_listenerdetails.listenermode=3 then 'Agentless & Agent' else 'Agentless' end as mode,case when ptrx_listenerdetails.LISTENEREXECUTIONORDER=1 then 'Pre reset'  when ptrx_listenerdetails.LISTENEREXECUTIONORDER=2 then 'Post Reset' else 'Post Reset' end as executionorder from Ptrx_ListenerDetails inner join  Ptrx_ResTypeListener on Ptrx_ResTypeListener.listenerid =Ptrx_ListenerDetails.listenerid inner join PTRX_RESOURCESYSTEMMEMBERS on Ptrx_ResTypeListener.osid=PTRX_RESOURCESYSTEMMEMBERS.osid inner join ptrx_resource on ptrx_resource.resourceid = PTRX_RESOURCESYSTEMMEMBERS.resourceid inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.osid =PTRX_RESOURCESYSTEMMEMBERS.osid inner join AaaLogin on AaaLogin.user_id =Ptrx_ListenerDetails.owner) as subquery inner  join AaaLogin on AaaLogin.user_id=subquery.approvedby";
	/**
	 * SQL Server listener report. The inner select gives one row per resource whose type has the
	 * listener attached through Ptrx_ResTypeListener, with the owner's login name and ISAPPROVED
	 * shown as 'Approved' or 'Not Approved'. listenermode 1, 2 and 3 map to labels, and any other
	 * value shows as 'Agentless'; LISTENEREXECUTIONORDER 1 is 'Pre reset' and anything else is
	 * 'Post Reset'. The outer query joins AaaLogin again on approvedby and prints 'N/A' when the
	 * approver's name equals the owner's. A listener whose approvedby matches no login, NULL
	 * included, is dropped.
	 */
	public static String allListenerDetailsMssql = "select subquery.resourcename as \"Resource Name\",subquery.operatingsystem as \"Resource Type\",subquery.listenername as \"Listener Name\",subquery.name as \"Owner\",subquery.status as \"Status\",subquery.mode as \"Execution Mode\",subquery.executionorder as \"Execution Order\",case when Aaalogin.name=subquery.name then 'N/A' else Aaalogin.name end as \"Approved By\"  from (select ptrx_resource.resourcename,Ptrx_ResourceSystem.operatingsystem ,Ptrx_ListenerDetails.listenername,AaaLogin.name,case when ptrx_listenerdetails.ISAPPROVED=1 then 'Approved' else 'Not Approved' end as status ,Ptrx_ListenerDetails.approvedby,case when ptrx_listenerdetails.listenermode=1 then 'Agentless'  when ptrx_listenerdetails.listenermode=2 then 'Agent' when ptrx_listenerdetails.listenermode=3 then 'Agentless & Agent' else 'Agentless' end as mode,case when ptrx_listenerdetails.LISTENEREXECUTIONORDER=1 then 'Pre reset'  when ptrx_listenerdetails.LISTENEREXECUTIONORDER=2 then 'Post Reset' else 'Post Reset' end as executionorder from Ptrx_ListenerDetails inner join  Ptrx_ResTypeListener on Ptrx_ResTypeListener.listenerid =Ptrx_ListenerDetails.listenerid inner join PTRX_RESOURCESYSTEMMEMBERS on Ptrx_ResTypeListener.osid=PTRX_RESOURCESYSTEMMEMBERS.osid inner join ptrx_resource on ptrx_resource.resourceid = PTRX_RESOURCESYSTEMMEMBERS.resourceid inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.osid =PTRX_RESOURCESYSTEMMEMBERS.osid inner join AaaLogin on AaaLogin.user_id =Ptrx_ListenerDetails.owner) as subquery inner  join AaaLogin on AaaLogin.user_id=subquery.approvedby";

	//User Reports
	public static String userwithreclogin = "select ptrx_useraudit.username as \"Username\" ,%FULLNAMECONCAT% as \"Fullname\",max(ptrx_useraudit.lastaccessedtime) as \"Logintime\" ,ptrx_auditconfiguration.operation_type as \"Logintype\", aaacontactinfo.emailid as \"EMailId\" ,ptrx_userdetails.dept as \"Department\",ptrx_userdetails.location as \"Location\", aaarole.name as \"Role\" from ptrx_useraudit inner join ptrx_auditconfiguration on ptrx_useraudit.operationtype  = ptrx_auditconfiguration.conf_id inner join aaalogin on ptrx_useraudit.username = aaalogin.name inner join aaauser on aaalogin.user_id = aaauser.user_id inner join AaaUserContactInfo on aaalogin.user_id  = AaaUserContactInfo.user_id inner join aaacontactinfo on AaaUserContactInfo.contactinfo_id = aaacontactinfo.contactinfo_id inner join ptrx_userdetails on ptrx_userdetails.userid = aaalogin.user_id inner join AaaAccount on AaaAccount.login_id = aaalogin.login_id inner join AaaAuthorizedRole on AaaAuthorizedRole.account_id = AaaAccount.account_id inner join aaarole on aaarole.role_id = AaaAuthorizedRole.role_id where ptrx_auditconfiguration.operation_type like '%logged in%' group by ptrx_useraudit.username,ptrx_auditconfiguration.operation_type ,aaacontactinfo.emailid,ptrx_userdetails.dept,ptrx_userdetails.location,aaarole.name,aaauser.middle_name,aaauser.last_name";
	/**
	 * For resource groups other than GROUPID 1, lists the latest audit time whose operation text
	 * contains 'password changed', per account login name, operation, group and resource. The
	 * pattern is a fixed English phrase, not a translated message. PostgreSQL's LIKE is
	 * case-sensitive, so there the stored text must contain the phrase in exactly that case. The
	 * query has no ORDER BY.
	 */
	public static String resgrprecpasschange = "select ptrx_resourcegroup.groupname as \"Groupname\",ptrx_resource.resourcename as \"Resoucrename\", ptrx_account.loginname as \"Accountname\", max(ptrx_useraudit.lastaccessedtime) as \"Timestamp\" , ptrx_auditconfiguration.operation_type as \"Operation\" from ptrx_auditconfiguration inner join ptrx_useraudit on ptrx_useraudit.operationtype = ptrx_auditconfiguration.conf_id inner join ptrx_resourcegroupmembers on ptrx_resourcegroupmembers.resourceid = ptrx_useraudit.resourceid inner join ptrx_resourcegroup on ptrx_resourcegroupmembers.groupid = ptrx_resourcegroup.groupid inner join ptrx_resource on ptrx_resourcegroupmembers.resourceid = ptrx_resource.resourceid inner join ptrx_account on ptrx_resourcegroupmembers.resourceid=ptrx_account.resourceid where ptrx_auditconfiguration.operation_type like '%password changed%' and ptrx_resourcegroupmembers.groupid != 1  group by ptrx_account.loginname, ptrx_auditconfiguration.operation_type,ptrx_resourcegroup.groupname,ptrx_resource.resourcename";
	/**
	 * Lists users who have no share of any kind. The NOT IN list combines, with UNION ALL, the
	 * SHAREDUSERID values of resource, account and resource-group shares, plus the members of
	 * every user group found in any of the three user-group share tables. An inner UNION removes
	 * repeated user-group ids first. A user shared one resource, or who is only a member of a user
	 * group with a shared account, is excluded. The remaining users are joined to names, mail and
	 * Ptrx_UserDetails, so users without a details row are left out.
	 */
	public static String userwithnoshare = "select  t.name as \"Username\",%FULLNAMECONCAT% as \"Fullname\"  , aaacontactinfo.emailid as \"EMailId\" ,ptrx_userdetails.dept as \"Department\" ,ptrx_userdetails.location as \"Location\", t.rolename as \"Role\" from ( select aaalogin.name , aaarole.name as rolename , aaalogin.user_id  from aaalogin inner join AaaAccount on AaaAccount.login_id = aaalogin.login_id inner join AaaAuthorizedRole on AaaAuthorizedRole.account_id = AaaAccount.account_id inner join aaarole on aaarole.role_id = AaaAuthorizedRole.role_id where user_id not in ( select shareduserid from ( select ptrx_resourceuser.shareduserid from ptrx_resourceuser union all select ptrx_accountuser.shareduserid from ptrx_accountuser union all select ptrx_resgrpuser.shareduserid from ptrx_resgrpuser union all select ptrx_usergroupmembers.userid  from ( select ptrx_resusergroup.usergroupid from ptrx_resusergroup union select ptrx_accountusergroup.usergroupid from ptrx_accountusergroup union select ptrx_resgrpusergroup.usergroupid  from ptrx_resgrpusergroup) as foo inner join ptrx_usergroupmembers on ptrx_usergroupmembers.usergroupid  = foo.usergroupid) as sharedusers)) as t inner join aaauser on t.user_id = aaauser.user_id inner join AaaUserContactInfo on t.user_id  = AaaUserContactInfo.user_id inner join aaacontactinfo on AaaUserContactInfo.contactinfo_id = aaacontactinfo.contactinfo_id inner join ptrx_userdetails on ptrx_userdetails.userid = t.user_id";

	//Cloud Related Reports
	public static final String K8S_MAPPING="select resourcename as \"Resource Name\",loginname as \"Account Name\",KUBEBASE.KRES as \"Kubernetes Resource Name\", KUBEBASE.KACC as \"Kubernetes Account Name\",KUBEBASE.secret_key_name as \"Mapped Kubernetes Secret Key\" from ( select resourcename as KRES,loginname as KACC,secret_name, secret_key_name, pam_kube_secrets_mapping.resource_id, pam_kube_secrets_mapping.account_id from pam_kube_secrets_mapping inner join pam_kube_secrets on pam_kube_secrets.secret_id=pam_kube_secrets_mapping.secret_id inner join pam_kube_secret_keys on pam_kube_secret_keys.secret_keys_id=pam_kube_secrets_mapping.secret_keys_id inner join ptrx_resource on ptrx_resource.resourceid=pam_kube_secrets_mapping.kube_res_resource_id inner join ptrx_account on ptrx_account.accountid=pam_kube_secrets_mapping.kube_res_account_id) as KUBEBASE inner join ptrx_resource on ptrx_resource.resourceid=KUBEBASE.resource_id inner join ptrx_account on ptrx_account.accountid=KUBEBASE.account_id";

	//SSH Command Reports
	public static final String ALL_SSH_COMMANDS = "SELECT COMMAND_NAME AS \"Command Name\", COMMAND AS \"Command\", DESCRIPTION AS \"Description\" FROM AMP_SSH_COMMANDS";
	/**
	 * Returns every command group's name and description from AMP_COMMANDS_GROUP, unfiltered and
	 * in database order.
	 */
	public static final String ALL_COMMAND_GROUPS = "SELECT COMMAND_GROUP_NAME AS \"Command Group Name\", DESCRIPTION AS \"Description\" FROM AMP_COMMANDS_GROUP";
	/**
	 * Lists the member commands of the command group whose name is exactly 'File System', one row
	 * per membership. If that group is renamed, this report returns no rows.
	 */
	public static final String FILE_SYSTEM_COMMAND_GROUP = "SELECT AMP_COMMANDS_GROUP.COMMAND_GROUP_NAME AS \"Command Group Name\", AMP_SSH_COMMANDS.COMMAND_NAME AS \"Command Name\", AMP_SSH_COMMANDS.COMMAND AS \"Command\", AMP_SSH_COMMANDS.DESCRIPTION AS \"Description\" FROM AMP_SSH_COMMANDS INNER JOIN AMP_COMMANDS_GROUP_MEMBERS ON AMP_SSH_COMMANDS.COMMAND_ID = AMP_COMMANDS_GROUP_MEMBERS.COMMAND_ID INNER JOIN AMP_COMMANDS_GROUP ON AMP_COMMANDS_GROUP_MEMBERS.COMMAND_GROUP_ID = AMP_COMMANDS_GROUP.COMMAND_GROUP_ID WHERE AMP_COMMANDS_GROUP.COMMAND_GROUP_NAME = 'File System'";
	/**
	 * Lists the commands an account reaches through AMP_ACCOUNT_COMMAND_GROUP_MAPPING and group
	 * membership. DISTINCT removes the repeats that arise when one command belongs to two groups
	 * mapped to the same account; without it, that command would show twice for the account.
	 * Accounts with no mapped group do not appear.
	 */
	public static final String COMMANDS_ASSOCIATED_WITH_ACCOUNTS = "SELECT DISTINCT PTRX_RESOURCE.RESOURCENAME AS \"Resource Name\", PTRX_ACCOUNT.LOGINNAME AS \"Account Name\", AMP_SSH_COMMANDS.COMMAND_NAME AS \"Command Name\", AMP_SSH_COMMANDS.COMMAND AS \"Command\", AMP_SSH_COMMANDS.DESCRIPTION AS \"Description\" FROM PTRX_ACCOUNT INNER JOIN PTRX_RESOURCE ON PTRX_ACCOUNT.RESOURCEID = PTRX_RESOURCE.RESOURCEID INNER JOIN AMP_ACCOUNT_COMMAND_GROUP_MAPPING ON PTRX_ACCOUNT.ACCOUNTID = AMP_ACCOUNT_COMMAND_GROUP_MAPPING.ACCOUNT_ID INNER JOIN AMP_COMMANDS_GROUP_MEMBERS ON AMP_ACCOUNT_COMMAND_GROUP_MAPPING.COMMAND_GROUP_ID = AMP_COMMANDS_GROUP_MEMBERS.COMMAND_GROUP_ID INNER JOIN AMP_SSH_COMMANDS ON AMP_COMMANDS_GROUP_MEMBERS.COMMAND_ID = AMP_SSH_COMMANDS.COMMAND_ID";
	/**
	 * Resource-level version of the account command list: it goes from the resource to
	 * AMP_RESOURCE_COMMAND_GROUP_MAPPING, to the group members, to the commands. DISTINCT folds
	 * commands that reach one resource through several groups.
	 */
	public static final String COMMANDS_ASSOCIATED_WITH_RESOURCES = "SELECT DISTINCT PTRX_RESOURCE.RESOURCENAME AS \"Resource Name\", AMP_SSH_COMMANDS.COMMAND_NAME AS \"Command Name\", AMP_SSH_COMMANDS.COMMAND AS \"Command\", AMP_SSH_COMMANDS.DESCRIPTION AS \"Description\" FROM PTRX_RESOURCE INNER JOIN AMP_RESOURCE_COMMAND_GROUP_MAPPING ON PTRX_RESOURCE.RESOURCEID = AMP_RESOURCE_COMMAND_GROUP_MAPPING.RESOURCE_ID INNER JOIN AMP_COMMANDS_GROUP_MEMBERS ON AMP_RESOURCE_COMMAND_GROUP_MAPPING.COMMAND_GROUP_ID = AMP_COMMANDS_GROUP_MEMBERS.COMMAND_GROUP_ID INNER JOIN AMP_SSH_COMMANDS ON AMP_COMMANDS_GROUP_MEMBERS.COMMAND_ID = AMP_SSH_COMMANDS.COMMAND_ID";
	/**
	 * Resource-group version: it joins Ptrx_ResourceGroup through
	 * AMP_RES_GROUP_COMMAND_GROUP_MAPPING to the member commands and lists them by group name.
	 * DISTINCT removes repeats from overlapping command groups.
	 */
	public static final String COMMANDS_ASSOCIATED_WITH_RESOURCE_GROUPS = "SELECT DISTINCT PTRX_RESOURCEGROUP.GROUPNAME AS \"Resource Group Name\", AMP_SSH_COMMANDS.COMMAND_NAME AS \"Command Name\", AMP_SSH_COMMANDS.COMMAND AS \"Command\", AMP_SSH_COMMANDS.DESCRIPTION AS \"Description\" FROM PTRX_RESOURCEGROUP INNER JOIN AMP_RES_GROUP_COMMAND_GROUP_MAPPING ON PTRX_RESOURCEGROUP.GROUPID = AMP_RES_GROUP_COMMAND_GROUP_MAPPING.GROUP_ID INNER JOIN AMP_COMMANDS_GROUP_MEMBERS ON AMP_RES_GROUP_COMMAND_GROUP_MAPPING.COMMAND_GROUP_ID = AMP_COMMANDS_GROUP_MEMBERS.COMMAND_GROUP_ID INNER JOIN AMP_SSH_COMMANDS ON AMP_COMMANDS_GROUP_MEMBERS.COMMAND_ID = AMP_SSH_COMMANDS.COMMAND_ID";
	/**
	 * Uses the same joins as the account command list, restricted to accounts whose LOGINNAME is
	 * exactly 'root'. Each resource with such an account contributes its own rows.
	 */
	public static final String COMMAND_ASSOCIATED_WITH_ACCOUNT_NAME_ROOT = "SELECT DISTINCT PTRX_RESOURCE.RESOURCENAME AS \"Resource Name\", PTRX_ACCOUNT.LOGINNAME AS \"Account Name\", AMP_SSH_COMMANDS.COMMAND_NAME AS \"Command Name\", AMP_SSH_COMMANDS.COMMAND AS \"Command\", AMP_SSH_COMMANDS.DESCRIPTION AS \"Description\" FROM PTRX_ACCOUNT INNER JOIN PTRX_RESOURCE ON PTRX_ACCOUNT.RESOURCEID = PTRX_RESOURCE.RESOURCEID INNER JOIN AMP_ACCOUNT_COMMAND_GROUP_MAPPING ON PTRX_ACCOUNT.ACCOUNTID = AMP_ACCOUNT_COMMAND_GROUP_MAPPING.ACCOUNT_ID INNER JOIN AMP_COMMANDS_GROUP_MEMBERS ON AMP_ACCOUNT_COMMAND_GROUP_MAPPING.COMMAND_GROUP_ID = AMP_COMMANDS_GROUP_MEMBERS.COMMAND_GROUP_ID INNER JOIN AMP_SSH_COMMANDS ON AMP_COMMANDS_GROUP_MEMBERS.COMMAND_ID = AMP_SSH_COMMANDS.COMMAND_ID WHERE PTRX_ACCOUNT.LOGINNAME = 'root'";
	/**
	 * Lists the commands allowed for elevation, per local account. The derived table starts from
	 * PAM_SSPEAccountElevationAccount, takes the command groups mapped to accountid_local in
	 * PAM_SSPEAccountCommandGroup, expands them to commands, and joins PTRX_ACCOUNT on
	 * accountid_privileged to get the Run As login name. The outer query joins PTRX_ACCOUNT a
	 * second time, on accountid_local, for the account and resource names. That second join is why
	 * the Run As name is carried as a column of the derived table. DISTINCT removes repeats from
	 * overlapping groups.
	 */
	public static final String COMMANDGROUPASSOCIATEDWITHACCOUNTS = "SELECT DISTINCT PTRX_RESOURCE.RESOURCENAME AS \"Resource Name\", PTRX_ACCOUNT.LOGINNAME AS \"Account Name\", accountelevation.loginname as \"Run As\", accountelevation.COMMAND_NAME AS \"Command Name\", accountelevation.COMMAND AS \"Command\", accountelevation.DESCRIPTION AS \"Description\" from (select PAM_SSPEAccountElevationAccount.accountid_local, AMP_SSH_COMMANDS.command_name, AMP_SSH_COMMANDS.command, ptrx_account.loginname, AMP_SSH_COMMANDS.description from PAM_SSPEAccountElevationAccount inner join PAM_SSPEAccountCommandGroup on PAM_SSPEAccountCommandGroup.account_id=PAM_SSPEAccountElevationAccount.accountid_local inner join AMP_COMMANDS_GROUP_MEMBERS on AMP_COMMANDS_GROUP_MEMBERS.command_group_id=PAM_SSPEAccountCommandGroup.command_group_id inner join AMP_SSH_COMMANDS on AMP_SSH_COMMANDS.command_id=AMP_COMMANDS_GROUP_MEMBERS.command_id inner join ptrx_account on PAM_SSPEAccountElevationAccount.accountid_privileged=PTRX_ACCOUNT.ACCOUNTID) as accountelevation inner join PTRX_ACCOUNT on accountelevation.accountid_local=PTRX_ACCOUNT.ACCOUNTID inner join PTRX_RESOURCE on PTRX_RESOURCE.RESOURCEID=PTRX_ACCOUNT.RESOURCEID";
    /**
     * Lists the commands from the command groups mapped to a resource in
     * PAM_SSPEResourceCommandGroup, paired with each elevation account of that resource from
     * PAM_RESELEVATIONACCOUNTS as Run As. A resource with two elevation accounts and five commands
     * gives ten rows; DISTINCT folds only rows that match on every column.
     */
    public static final String COMMANDGROUPASSOCIATEDWITHRESORCES = "SELECT DISTINCT PTRX_RESOURCE.RESOURCENAME AS \"Resource Name\", PTRX_ACCOUNT.LOGINNAME AS \"Run As\", AMP_SSH_COMMANDS.COMMAND_NAME AS \"Command Name\", AMP_SSH_COMMANDS.COMMAND AS \"Command\", AMP_SSH_COMMANDS.DESCRIPTION AS \"Description\" FROM PTRX_RESOURCE INNER JOIN PAM_SSPEResourceCommandGroup ON PTRX_RESOURCE.RESOURCEID = PAM_SSPEResourceCommandGroup.RESOURCE_ID INNER JOIN PAM_RESELEVATIONACCOUNTS ON PAM_SSPEResourceCommandGroup.RESOURCE_ID = PAM_RESELEVATIONACCOUNTS.RESOURCEID  INNER JOIN PTRX_ACCOUNT ON PTRX_ACCOUNT.ACCOUNTID = PAM_RESELEVATIONACCOUNTS.ACCOUNTID INNER JOIN AMP_COMMANDS_GROUP_MEMBERS ON PAM_SSPEResourceCommandGroup.COMMAND_GROUP_ID = AMP_COMMANDS_GROUP_MEMBERS.COMMAND_GROUP_ID INNER JOIN AMP_SSH_COMMANDS ON AMP_COMMANDS_GROUP_MEMBERS.COMMAND_ID = AMP_SSH_COMMANDS.COMMAND_ID";
    /**
     * Lists each unauthorizedCommandExecuted audit entry in the window between the two date
     * placeholders, without grouping, newest first. The derived table Audit renames OPERATION_TYPE
     * to OPERATIONTYPE so the outer select can label it.
     */
    public static final String UNAUTHORIZEDCOMMANDEXECUTION = "select RESOURCENAME as \"RESOURCENAME\",LOGINNAME as \"ACCOUNTNAME\",IPADDRESS as \"IPADDRESS\",LASTACCESSEDTIME AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\" from ( select RESOURCENAME,REASON,LOGINNAME,IPADDRESS,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE AS OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '" + CustomReportUtils.getI18nMsg(false, "java.AuditConstants.unauthorizedCommandExecuted", null) + "' AND LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit ORDER BY LASTACCESSEDTIME Desc";
    /**
     * Lists accounts that have a Ptrx_TOTP_Details row, with the resource name and URL, sorted by
     * resource name and then account name. There is no DISTINCT, so an account with several detail
     * rows is listed once per row.
     */
    public static String accountsWithTOTPConfigured = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\", ptrx_resource.resourceurl as \"Resource URL\" from ptrx_account "
            + "inner join ptrx_totp_details on ptrx_account.accountid = ptrx_totp_details.accountid "
            + "inner join ptrx_resource on ptrx_resource.resourceid = ptrx_account.resourceid "
            + "order by ptrx_resource.resourcename,ptrx_account.loginname";

    /**
     * Counts zero-trust violation audit entries since the %CURRENTDATE-30CONCAT% bound, grouped by
     * the LOGINNAME and RESOURCENAME stored on the audit rows rather than by ids. For example,
     * four entries for one account name on one resource name give a Count of 4 and the latest of
     * their four times.
     */
    public static final String COUNT_ZT_VIOLATION_MADE_ON_USER_ACCOUNT_30DAYS = "select DISTINCT Ptrx_UserAudit.LOGINNAME  as \"Account Name\",Ptrx_UserAudit.RESOURCENAME  as \"Resource Name\" , count(Ptrx_UserAudit.LOGINNAME) as \"Count\"  ,max(Ptrx_UserAudit.LASTACCESSEDTIME) as \"Recently Violated On\" from Ptrx_UserAudit inner join  Ptrx_AuditConfiguration on Ptrx_AuditConfiguration.CONF_ID = Ptrx_UserAudit.OPERATIONTYPE WHERE Ptrx_AuditConfiguration.OPERATION_TYPE like '" + CustomReportUtils.getI18nMsg(false, "java.AuditConstants.ZeroTrustViolation", null) + "' and (Ptrx_UserAudit.LASTACCESSEDTIME %GREATERTHAN%  %CURRENTDATE-30CONCAT%) GROUP by Ptrx_UserAudit.LOGINNAME, Ptrx_UserAudit.RESOURCENAME ";
    /**
     * PostgreSQL list of users with a zero-trust agent, their trust score and an agent status. Now
     * is EXTRACT(EPOCH FROM NOW()) * 1000, in milliseconds, and the agent's age is that value
     * minus LASTUPDATETIME. SCHEDULETIME comes from Ptrx_UserAgentPort for the user. With 3600,
     * one branch's limit is 3600*2*1000 = 7,200,000 ms; the other branch uses 30*60*1000 =
     * 1,800,000 ms. The split between the branches is set by the %GREATERTHAN% and %LESSTHANEQUAL%
     * placeholders against 1800. A NULL SCHEDULETIME ends in 'Inactive'. Users without a
     * trust-score or port row are left out.
     */
    public static final String USERS_WITH_ZT_AGENTS_PGSQL = "select aaalogin.name as \"User Name\", "
            + "ptrx_agentinfo.agent_name  as \"Agent Name\","
            + "PTRX_USERTRUSTSCORE.score as \"Score\","
            + "CASE "
            + "WHEN Ptrx_UserAgentPort.SCHEDULETIME %GREATERTHAN% 1800 "
            + "THEN "
            + "CASE "
            + "WHEN ((EXTRACT(EPOCH FROM NOW()) * 1000)-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% Ptrx_UserAgentPort.SCHEDULETIME*2*1000 "
            + "THEN 'Active' "
            + "ELSE 'Inactive' "
            + "end "
            + "WHEN Ptrx_UserAgentPort.SCHEDULETIME %LESSTHANEQUAL% 1800 "
            + "then "
            + "CASE "
            + "WHEN ((EXTRACT(EPOCH FROM NOW()) * 1000)-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% 30*60*1000 "
            + "THEN 'Active' ELSE 'Inactive' "
            + "END "
            + "ELSE 'Inactive' "
            + "END AS \"Status\"  "
            + "FROM Ptrx_AgentInfo "
            + "inner join ptrx_useragentauthtokenmapping on ptrx_useragentauthtokenmapping.agent_id = ptrx_agentinfo.agent_id "
            + "inner join aaalogin on  aaalogin.user_id= ptrx_useragentauthtokenmapping.user_id "
            + "inner join PTRX_USERTRUSTSCORE on PTRX_USERTRUSTSCORE.user_id  = ptrx_useragentauthtokenmapping.user_id  "
            + "inner join ptrx_agentpingstatus on ptrx_agentpingstatus.agent_id =Ptrx_agentinfo.agent_id  "
            + "inner join ptrx_useragentport on ptrx_useragentport.userid =ptrx_useragentauthtokenmapping.user_id "
            + "order by aaalogin.name";

    /**
     * SQL Server form of the user agent list. Now comes from DATEDIFF_BIG(MILLISECOND, '1970-01-01
     * 00:00:00.000', SYSUTCDATETIME()), which gives epoch milliseconds in UTC. DATEDIFF_BIG is
     * needed because that count exceeds the int range that DATEDIFF returns. The status thresholds
     * and joins match the PostgreSQL form, and the status column is named STATUS without quotes.
     */
    public static final String USERS_WITH_ZT_AGENTS_MSSQL = "select aaalogin.name as \"User Name\", "
            + "ptrx_agentinfo.agent_name  as \"Agent Name\",PTRX_USERTRUSTSCORE.score as \"Score\", "
            + "CASE WHEN Ptrx_UserAgentPort.SCHEDULETIME %GREATERTHAN% 1800 "
            + "THEN CASE WHEN (DATEDIFF_BIG(MILLISECOND,'1970-01-01 00:00:00.000',SYSUTCDATETIME())-Ptrx_AgentPingStatus.LASTUPDATETIME) "
            + "%LESSTHAN% Ptrx_UserAgentPort.SCHEDULETIME*2*1000 THEN 'Active' ELSE 'Inactive' END "
            + "WHEN Ptrx_UserAgentPort.SCHEDULETIME %LESSTHANEQUAL% 1800 THEN "
            + "CASE WHEN (DATEDIFF_BIG(MILLISECOND,'1970-01-01 00:00:00.000',SYSUTCDATETIME())-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% 30*60*1000 THEN 'Active' ELSE 'Inactive' END "
            + "ELSE 'Inactive' END AS STATUS "
            + "FROM Ptrx_AgentInfo "
            + "inner join ptrx_useragentauthtokenmapping on ptrx_useragentauthtokenmapping.agent_id = ptrx_agentinfo.agent_id "
            + "inner join aaalogin on  aaalogin.user_id= ptrx_useragentauthtokenmapping.user_id "
            + "inner join PTRX_USERTRUSTSCORE on PTRX_USERTRUSTSCORE.user_id  = ptrx_useragentauthtokenmapping.user_id  "
            + "inner join ptrx_agentpingstatus on ptrx_agentpingstatus.agent_id =Ptrx_agentinfo.agent_id  "
            + "inner join ptrx_useragentport on ptrx_useragentport.userid =ptrx_useragentauthtokenmapping.user_id "
            + "order by aaalogin.name";

    /**
     * PostgreSQL list of zero-trust user agents whose last ping is older than the
     * %CURRENTDATE-30CONCAT% bound. to_timestamp takes seconds, so the epoch-millisecond
     * LASTUPDATETIME is divided by 1000. For example, 1,700,000,123,456 becomes 1,700,000,123 when
     * the column is an integer type, which drops the milliseconds. agent_type 3 is shown as
     * 'Linux' and any other value as 'Windows'.
     */
    public static final String USERS_WITH_ZT_AGENT_NOT_ACCESSED_IN_30DAYS_PGSQL ="select aaalogin.name as \"User Name\" , "
            + "ptrx_agentinfo.agent_name as \"Agent Name\", "
            + "to_timestamp(ptrx_agentpingstatus.lastupdatetime/1000) as \"Last Updated Time\",PTRX_USERTRUSTSCORE.score as \"Score\","
            + "case when ptrx_agentinfo.agent_type=3 then  'Linux' else 'Windows' end as \"OS Type\"  from ptrx_agentinfo "
            + "inner join ptrx_agentpingstatus  on ptrx_agentpingstatus.agent_id =ptrx_agentinfo.agent_id "
            + "inner join ptrx_useragentauthtokenmapping on ptrx_useragentauthtokenmapping.agent_id = ptrx_agentinfo.agent_id "
            + "inner join aaalogin on  aaalogin.user_id= ptrx_useragentauthtokenmapping.user_id  "
            + "inner join PTRX_USERTRUSTSCORE on PTRX_USERTRUSTSCORE.user_id  = ptrx_useragentauthtokenmapping.user_id  "
            + "where  (to_timestamp(lastupdatetime/1000) %LESSTHAN% %CURRENTDATE-30CONCAT% ) "
            + "order by aaalogin.name ";

    /**
     * SQL Server form. DATEADD takes an int amount, which is too small for epoch milliseconds, so
     * the value is split in two. LASTUPDATETIME / 60000 whole minutes are added to '19700101',
     * then the remainder % 60000 is added as milliseconds. For 1,700,000,123,456 that is
     * 28,333,335 minutes plus 23,456 ms. The expression is repeated in the WHERE clause because a
     * select alias cannot be used there.
     */
    public static final String USERS_WITH_ZT_AGENT_NOT_ACCESSED_IN_30DAYS_MSSQL = "select aaalogin.name as \"User Name\", "
            + "ptrx_agentinfo.agent_name as \"Agent Name\", "
            + "DATEADD(MILLISECOND, Ptrx_AgentPingStatus.LASTUPDATETIME % 60000, DATEADD(MINUTE, Ptrx_AgentPingStatus.LASTUPDATETIME / 60000, '19700101')) as \"Last updated Time\",PTRX_USERTRUSTSCORE.score as \"Score\","
            + "case when ptrx_agentinfo.agent_type=3 then  'Linux' else 'Windows' end as 'OS Type'  from ptrx_agentinfo "
            + "inner join ptrx_agentpingstatus  on ptrx_agentpingstatus.agent_id =ptrx_agentinfo.agent_id "
            + "inner join ptrx_useragentauthtokenmapping on ptrx_useragentauthtokenmapping.agent_id = ptrx_agentinfo.agent_id "
            + "inner join aaalogin on  aaalogin.user_id= ptrx_useragentauthtokenmapping.user_id  "
            + "inner join PTRX_USERTRUSTSCORE on PTRX_USERTRUSTSCORE.user_id  = ptrx_useragentauthtokenmapping.user_id  "
            + "where (DATEADD(MILLISECOND, Ptrx_AgentPingStatus.LASTUPDATETIME % 60000, DATEADD(MINUTE, Ptrx_AgentPingStatus.LASTUPDATETIME / 60000, '19700101')) %LESSTHAN% %CURRENTDATE-30CONCAT% )  "
            + "order by aaalogin.name";

    /**
     * PostgreSQL list of resource agents flagged is_zt_enabled. It uses the same Active/Inactive
     * rule as the installed-agent report, based on Ptrx_ResourceAgentPort.SCHEDULETIME. The bare
     * boolean column serves as the WHERE condition in PostgreSQL, and a NULL flag counts as not
     * true, so that row is dropped. Ptrx_Resource is left joined, so an agent with no resource
     * appears with a NULL name. There is no ORDER BY.
     */
    public static final String RESOURCES_WITH_ZT_AGENT_CONFIGURED_PGSQL ="SELECT Ptrx_Resource.RESOURCENAME AS \"Resource Name\" ,"
            +"Ptrx_AgentInfo.IPADDRESS AS \"DNS Name / IP Address\","
            + "Ptrx_AgentInfo.ostype  AS \"OS Type\","
            +  "CASE "
            + "WHEN Ptrx_ResourceAgentPort.SCHEDULETIME %GREATERTHAN% 1800 "
            + "THEN "
            + "CASE "
            + "WHEN ((EXTRACT(EPOCH FROM NOW()) * 1000)-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% Ptrx_ResourceAgentPort.SCHEDULETIME*2*1000 "
            + "THEN 'Active' "
            + "ELSE 'Inactive' "
            + "end "
            + "WHEN Ptrx_ResourceAgentPort.SCHEDULETIME %LESSTHANEQUAL% 1800 "
            + "then "
            + "CASE "
            + "WHEN ((EXTRACT(EPOCH FROM NOW()) * 1000)-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% 30*60*1000 "
            + "THEN 'Active' ELSE 'Inactive' "
            + "END "
            + "ELSE 'Inactive' "
            + "END AS \"Status\" "
            +"FROM Ptrx_AgentOwnerMapping "
            +"INNER JOIN Ptrx_AgentInfo ON Ptrx_AgentOwnerMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  "
            +"INNER JOIN Ptrx_AgentAuthTokenMapping ON Ptrx_AgentAuthTokenMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  "
            +"INNER JOIN Ptrx_AgentPingStatus ON Ptrx_AgentPingStatus.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  "
            +"INNER JOIN Ptrx_ResourceAgentPort ON Ptrx_ResourceAgentPort.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  "
            +"LEFT JOIN Ptrx_Resource ON Ptrx_Resource.RESOURCEID=Ptrx_AgentAuthTokenMapping.RESOURCEID "
            +"where Ptrx_AgentInfo.is_zt_enabled";

    /**
     * SQL Server form. is_zt_enabled is compared with 1, since SQL Server does not accept a bare
     * column as a condition, and rows are sorted by the agent's IP address. Status uses the same
     * epoch-millisecond arithmetic and thresholds as the other SQL Server agent queries.
     */
    public static final String RESOURCES_WITH_ZT_AGENT_CONFIGURED_MSSQL ="SELECT Ptrx_Resource.RESOURCENAME AS \"Resource Name\" ,Ptrx_AgentInfo.IPADDRESS AS 'DNS Name / IP Address',Ptrx_AgentInfo.ostype  AS \"OS Type\","
            + "CASE "
            + "   WHEN Ptrx_ResourceAgentPort.SCHEDULETIME %GREATERTHAN% 1800 "
            + "THEN CASE WHEN (DATEDIFF_BIG(MILLISECOND,'1970-01-01 00:00:00.000',SYSUTCDATETIME())-Ptrx_AgentPingStatus.LASTUPDATETIME) "
            + "%LESSTHAN% Ptrx_ResourceAgentPort.SCHEDULETIME*2*1000 THEN 'Active' ELSE 'Inactive' END "
            + "WHEN Ptrx_ResourceAgentPort.SCHEDULETIME %LESSTHANEQUAL% 1800 THEN "
            + "CASE WHEN (DATEDIFF_BIG(MILLISECOND,'1970-01-01 00:00:00.000',SYSUTCDATETIME())-Ptrx_AgentPingStatus.LASTUPDATETIME) %LESSTHAN% 30*60*1000 THEN 'Active' ELSE 'Inactive' END "
            + "ELSE 'Inactive' END AS STATUS "
            + " FROM Ptrx_AgentOwnerMapping INNER JOIN Ptrx_AgentInfo ON Ptrx_AgentOwnerMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  "
            + "INNER JOIN Ptrx_AgentAuthTokenMapping ON Ptrx_AgentAuthTokenMapping.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  "
            + "INNER JOIN Ptrx_AgentPingStatus ON Ptrx_AgentPingStatus.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  "
            + "INNER JOIN Ptrx_ResourceAgentPort ON Ptrx_ResourceAgentPort.AGENT_ID=Ptrx_AgentInfo.AGENT_ID  "
            + "LEFT JOIN Ptrx_Resource ON Ptrx_Resource.RESOURCEID=Ptrx_AgentAuthTokenMapping.RESOURCEID "
            + "where Ptrx_AgentInfo.is_zt_enabled=1 "
            + "order by Ptrx_AgentInfo.IPADDRESS";

    // QUERIES for User Trust Score ranges

    public static final String USER_TRUST_SCORE_RANGE_0_30 = "select aaalogin.name as \"User Name\", ptrx_usertrustscore.score as \"Score\", ptrx_usertrustscore.last_update_time as \"Last Updated Time\" from ptrx_usertrustscore "
            + "inner join aaalogin on aaalogin.user_id =ptrx_usertrustscore.user_id where ptrx_usertrustscore.score  between  0 and 30";

    /**
     * Users with a trust score from 31 to 60 inclusive. BETWEEN includes both ends, so with the
     * 0–30 and 61–100 bands, each whole-number score from 0 to 100 lands in exactly one band.
     * Scores outside 0–100 appear in none.
     */
    public static final String USER_TRUST_SCORE_RANGE_31_60 = "select aaalogin.name as \"User Name\", ptrx_usertrustscore.score as \"Score\", ptrx_usertrustscore.last_update_time as \"Last Updated Time\" from ptrx_usertrustscore "
            + "inner join aaalogin on aaalogin.user_id =ptrx_usertrustscore.user_id where ptrx_usertrustscore.score  between  31 and 60";

    /**
     * Users with a trust score from 61 to 100 inclusive, joined to AaaLogin for the name. A score
     * row whose user_id has no login row is dropped.
     */
    public static final String USER_TRUST_SCORE_RANGE_61_100 = "select aaalogin.name as \"User Name\", ptrx_usertrustscore.score as \"Score\", ptrx_usertrustscore.last_update_time as \"Last Updated Time\" from ptrx_usertrustscore "
            + "inner join aaalogin on aaalogin.user_id =ptrx_usertrustscore.user_id where ptrx_usertrustscore.score  between  61 and 100";

    // QUERIES for Resource Trust Score ranges
    public static final String RESOURCE_TRUST_SCORE_RANGE_0_30 = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_devicetrustscore.score as \"Score\", ptrx_devicetrustscore.last_update_time as \"Last Updated Time\" from ptrx_devicetrustscore "
            + "inner join ptrx_resource on ptrx_resource.resourceid  =ptrx_devicetrustscore.resource_id  where ptrx_devicetrustscore.score  between  0 and 30";

    /**
     * Resources with a device trust score from 31 to 60 inclusive, taken from
     * ptrx_devicetrustscore joined on resource_id. The band boundaries match the user-score bands.
     */
    public static final String RESOURCE_TRUST_SCORE_RANGE_31_60 = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_devicetrustscore.score as \"Score\", ptrx_devicetrustscore.last_update_time as \"Last Updated Time\" from ptrx_devicetrustscore "
            + "inner join ptrx_resource on ptrx_resource.resourceid  =ptrx_devicetrustscore.resource_id  where ptrx_devicetrustscore.score  between  31 and 60";

    /**
     * Resources scoring 61 to 100 inclusive. None of the trust-score queries has an ORDER BY, so
     * rows come back in whatever order the database returns.
     */
    public static final String RESOURCE_TRUST_SCORE_RANGE_61_100 = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_devicetrustscore.score as \"Score\", ptrx_devicetrustscore.last_update_time as \"Last Updated Time\" from ptrx_devicetrustscore "
            + "inner join ptrx_resource on ptrx_resource.resourceid  =ptrx_devicetrustscore.resource_id  where ptrx_devicetrustscore.score  between  61 and 100";
    /**
     * Lists password requests created since the %CURRENTDATE-30CONCAT% bound whose laststatus
     * compares with 2 through %GREATERTHANEQUAL% and whose admin_reason is not NULL. The admin
     * reason is shown as the auto-approval reason. Requests join to accounts by passwdid and to
     * requesters through AaaLogin, AaaAccount, AaaUser and the contact tables. All of these joins
     * are inner, so a requester without contact info is left out even though no contact column is
     * shown. Rows are sorted by resource name only.
     */
    public static final String AUTO_APPROVED_PASSWORD_REQUESTS_LAST_30_DAYS = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\","
            + "AAALOGIN.NAME AS \"Username\", %FULLNAMECONCAT% AS \"Full Name\", ptrx_requestreleaseaudit.reason as \"Reason\","
            + "ptrx_requestreleaseaudit.starttime  as \"Start Time\",ptrx_requestreleaseaudit.endtime as \"End Time\",ptrx_requestreleaseaudit.admin_reason as \"Auto-Approval Reason\", ptrx_requestreleaseaudit.createdtime as \"Request Created Time\" "
            + "from ptrx_account inner join ptrx_requestreleaseaudit on ptrx_requestreleaseaudit.passwdid=ptrx_account.passwdid inner join  ptrx_resource on ptrx_account.resourceid = ptrx_resource.resourceid "
            + "inner join AAALOGIN on AAALOGIN.user_id =ptrx_requestreleaseaudit.user_id  INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID "
            + " WHERE ptrx_requestreleaseaudit.laststatus %GREATERTHANEQUAL% 2 and ptrx_requestreleaseaudit.admin_reason is not null and (ptrx_requestreleaseaudit.createdtime %GREATERTHANEQUAL% (%CURRENTDATE-30CONCAT%) ) ORDER BY ptrx_resource.resourcename;";
    /**
     * Lists force check-ins: requests whose isadmincheckin equals the %BOOLEAN_TRUE% placeholder,
     * created since the 30-day bound. The name of whoever forced the check-in comes from a scalar
     * subquery on admincheckin_userid rather than a join. A missing login therefore gives NULL in
     * that column instead of dropping the row, and the subquery must return at most one row per
     * request. Aaalogin."name" is a quoted identifier, which PostgreSQL treats as the lowercase
     * column name.
     */
    public static final String FORCED_CHECKED_IN_PASSWORD_REQUESTS_LAST_30_DAYS = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\","
            + "AAALOGIN.NAME AS \"Requester Username\", %FULLNAMECONCAT% AS \"Requester Full Name\", ptrx_requestreleaseaudit.reason as \"Request Reason\","
            + "ptrx_requestreleaseaudit.starttime as \"Start Time\", ptrx_requestreleaseaudit.endtime as \"End Time\",(select Aaalogin.\"name\" from Aaalogin where aaalogin.user_id =ptrx_requestreleaseaudit.admincheckin_userid)as \"Force Checked-In By\", ptrx_requestreleaseaudit.completedtime as \"Performed Time\" "
            + "from ptrx_account inner join ptrx_requestreleaseaudit on ptrx_requestreleaseaudit.passwdid=ptrx_account.passwdid inner join  ptrx_resource on ptrx_account.resourceid = ptrx_resource.resourceid "
            + "inner join AAALOGIN on AAALOGIN.user_id =ptrx_requestreleaseaudit.user_id  INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID "
            + "where ptrx_requestreleaseaudit.laststatus %GREATERTHANEQUAL% 2 and ptrx_requestreleaseaudit.isadmincheckin = %BOOLEAN_TRUE% and (ptrx_requestreleaseaudit.createdtime %GREATERTHANEQUAL% (%CURRENTDATE-30CONCAT%) ) ORDER BY ptrx_resource.resourcename;";

    /**
     * Lists canceled requests: rows whose status equals 7, created since the 30-day bound, with
     * completedtime shown as the canceled time. Unlike the two queries above, this one stops at
     * AaaUser and skips the contact tables, so requesters without contact info are still listed.
     */
    public static final String CANCELED_PASSWORD_REQUESTS_LAST_30_DAYS = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\","
            + "AAALOGIN.NAME as \"Username\", %FULLNAMECONCAT% as \"Full Name\", ptrx_requestreleaseaudit.reason as \"Reason\","
            + "ptrx_requestreleaseaudit.starttime as \"Start Time\", ptrx_requestreleaseaudit.endtime as \"End Time\",ptrx_requestreleaseaudit.completedtime as \"Canceled Time\", ptrx_requestreleaseaudit.createdtime as \"Request Created Time\" "
            + "from ptrx_account inner join ptrx_requestreleaseaudit on ptrx_requestreleaseaudit.passwdid=ptrx_account.passwdid inner join  ptrx_resource on ptrx_account.resourceid = ptrx_resource.resourceid "
            + "inner join AAALOGIN on AAALOGIN.user_id =ptrx_requestreleaseaudit.user_id  INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID "
            + "WHERE ptrx_requestreleaseaudit.status=7 and (ptrx_requestreleaseaudit.createdtime %GREATERTHANEQUAL% (%CURRENTDATE-30CONCAT%) ) ORDER BY ptrx_resource.resourcename;";
}
