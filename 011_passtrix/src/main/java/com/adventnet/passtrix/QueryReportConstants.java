package com.adventnet.passtrix;

import com.adventnet.passtrix.reports.CustomReportUtils;

/**
 * Every query string is built once, when this class is initialised. The translated operation names
 * from CustomReportUtils.getI18nMsg are fixed into the SQL at that moment. A query only finds
 * audit rows when that text equals Ptrx_AuditConfiguration.OPERATION_TYPE character for character,
 * or matches it as a LIKE pattern in the group queries. The fields are public and not final, so
 * any code can replace a query at runtime. The auto logon query still holds the token
 * %GREATERTHAN%, which is not SQL, so it has to be substituted before the string is run. Every
 * report joins through Ptrx_ResourceSystemMembers with inner joins. A resource with no row there
 * drops out of the report, and a resource with several rows appears once per row. The two factor
 * reports list a user once per authorised role, and only for roles that have a
 * Ptrx_LanguageMapping row with LANGUAGEID 1. The double quoted aliases keep their spaces and
 * case, and they become the report column labels.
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
     * entry in the window. Here the window runs from GETDATE() to one day later, and both ends
     * carry the current time of day. For example, run at 09:15 on day D, it covers D 09:15 through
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
                                         +"and lastaccessedtime between GETDATE() and DATEADD (dd, 1, GETDATE())) ) t4 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t4.accountid "
                                         +"inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID "
                                         +"inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID " 
                                         +"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";   
    
    /**
     * MySQL variant of the group '1' report. Its window is CURDATE() through CURDATE() + INTERVAL
     * 1 DAY, so on day D it covers D 00:00 through D+1 00:00, with both ends inclusive. As in the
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
                                         +"and LASTACCESSEDTIME between CURDATE() and CURDATE() + INTERVAL 1 DAY) ) t4 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t4.accountid "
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
      * SQL Server variant of the five day report. It works as an anti-join: every account is left
      * joined to the accounts that have a Password_Changed entry in the window, and only rows
      * where t1.acc is NULL are kept. Accounts with no audit history at all are therefore
      * included. max(lastaccessedtime) only makes the GROUP BY legal, because nothing reads the
      * time column. GETDATE() carries the time of day. Run at 10:30 on day D, the window is D-5
      * 10:30 through D 10:30, with both ends inclusive under BETWEEN.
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
      * MySQL variant of the five day report. CURDATE() is midnight, so on day D the window is D-5
      * 00:00 through D 00:00, with both ends inclusive. The shape of the query matches the other
      * two variants: the left join keeps every account, and "acc is NULL" keeps only the accounts
      * without a change entry in the window. Table and column names use the mixed case of the
      * schema because MySQL can treat table names case sensitively, while the PostgreSQL variant
      * writes them in lower case.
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
    
    
}
