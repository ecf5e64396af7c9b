/*
 * Holds the SQL text of built-in reports as public static strings, one field per report: resources
 * and accounts whose passwords went unchanged, users' two-factor, REST API and mobile access
 * state, role lists, service and app pool mappings, user-group overlaps, recent audit events,
 * password strength and resource group sharing. Many reports come in Pgsql, Mssql and Mysql forms
 * that differ only in date arithmetic, boolean literals, concatenation and list aggregation, so an
 * edit to one form usually belongs in its siblings too. Audit queries splice localized
 * operation-type labels into quoted literals, and tokens such as %GREATERTHAN% or %FULLNAMECONCAT%
 * must be replaced before a query runs.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.reports.CustomReportUtils;

/**
 * Every field is static and not final, and each getI18nMsg call inside a field's initializer runs
 * once, when the class is first initialized. The localized label text is therefore fixed into the
 * query string at that moment, and it changes afterwards only if some code assigns a new string to
 * the field. Any such reassignment is seen by every later reader, since all readers share the one
 * static field. Because the fields are plain strings with no parameters, a caller can change a
 * query only by rewriting the text before running it.
 */
public class QueryReportConstants {

    /**
     * The inner query t1 left joins each resource to its accounts. A resource with no Ptrx_Account
     * row gives one t1 row with accid NULL, and the outer WHERE keeps only those rows. A resource
     * with two accounts gives two rows with non-null accid and is dropped. The inner joins to
     * ResourceSystemMembers and ResourceSystem also drop any resource that has no system type row.
     * The ORDER BY uses the stored RESOURCENAME column rather than the decrypted output, so rows
     * follow the stored values, not the names shown.
     */
    public static String resWithoutAccs = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.RESOURCEDESC as \"Description\",Ptrx_Resource.LOCATION as \"Location\" from (select Ptrx_Resource.RESOURCEID as resid,Ptrx_Account.ACCOUNTID as accid from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID )as t1 inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=t1.resid inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where t1.accid is NULL ORDER BY Ptrx_Resource.RESOURCENAME";

	/**
	 * Subquery t1 takes, for each resource and account, the latest Password_Retrieved audit time
	 * whose REASON contains "auto logon helper reason". Subquery t2 takes each account's latest
	 * Password_Changed time. The left join matches the two only when that change is later than the
	 * retrieval, and t3 keeps the rows where no match was found. For example, a retrieval at 10:00
	 * with a last change at 09:00 is listed, while a change at 11:00 excludes the account. The
	 * "Lastaccessedtime" column shows the retrieval time, not the change time.
	 */
	public static String pwdsNotChngedAftAutoLogon = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",t4.retrivedtime as \"Lastaccessedtime\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from (select accountid,retrivedtime from (select t1.accountid as accountid,t1.t1time as retrivedtime,t2.time as time from (select RESOURCEID,ACCOUNTID,max(LASTACCESSEDTIME) as t1time from Ptrx_UserAudit where OPERATIONTYPE='"+ CustomReportUtils.getI18nMsg(false, "java.PMPUtils.Password_Retrieved", null) +"' and REASON like '%auto logon helper reason%' group by RESOURCEID,ACCOUNTID ) t1 left join ( select ACCOUNTID ,max(LASTACCESSEDTIME) as time from Ptrx_UserAudit where OPERATIONTYPE ='"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' group by ACCOUNTID)  t2 on t1.accountid=t2.accountid and t2.time %GREATERTHAN% t1.t1time ) as t3 where t3.time is NULL ) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";
    
	/**
	 * Selects accounts on resources that are members of the resource group whose GROUPID is '1'.
	 * It then removes every account that has a Password_Changed audit row between current_date-5
	 * and current_date+1. In PostgreSQL, current_date minus an integer yields a date, and a date
	 * compared with a timestamp counts as midnight. Run on the 10th, the window therefore runs
	 * from the 5th at 00:00 to the 11th at 00:00, with both ends inclusive. The final joins fetch
	 * the display columns for each account id that remains.
	 */
	public static String pwdsNotChngedInResGrpPgsql = "select decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.RESOURCEDESC as \"Description\",Ptrx_Resource.LOCATION as \"Location\" from (select ptrx_resourcegroup.groupid as groupid,ptrx_account.accountid as accountid,Ptrx_resource.resourceid as resourceid from ptrx_resourcegroup inner join ptrx_resourcegroupmembers on ptrx_resourcegroup.groupid=ptrx_resourcegroupmembers.groupid inner join ptrx_resource on ptrx_resource.resourceid=ptrx_resourcegroupmembers.resourceid inner join ptrx_account on ptrx_account.resourceid=ptrx_resource.resourceid where ptrx_resourcegroup.groupid='1' and accountid not in ( select accountid from ptrx_useraudit where operationtype like '"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and lastaccessedtime between current_date-5 and current_date+1) ) t4 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t4.accountid inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

   /**
    * In SQL Server, GETDATE()-5 and GETDATE()+1 take five days from and add one day to the current date and time. Run on the 10th at
    * 15:00, the window therefore spans the 5th at 15:00 to the 11th at 15:00, including the time
    * of day.
    */
   public static String pwdsNotChngedInResGrpMssql = "select decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.RESOURCEDESC as \"Description\",Ptrx_Resource.LOCATION as \"Location\" from (select ptrx_resourcegroup.groupid as groupid,ptrx_account.accountid as accountid,Ptrx_resource.resourceid as resourceid from ptrx_resourcegroup inner join ptrx_resourcegroupmembers on ptrx_resourcegroup.groupid=ptrx_resourcegroupmembers.groupid inner join ptrx_resource on ptrx_resource.resourceid=ptrx_resourcegroupmembers.resourceid inner join ptrx_account on ptrx_account.resourceid=ptrx_resource.resourceid where ptrx_resourcegroup.groupid='1' and accountid not in ( select accountid from ptrx_useraudit where operationtype like '"+  CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and lastaccessedtime between GETDATE()-5 and GETDATE()+1) ) t4 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t4.accountid inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

   /**
    * CURDATE() is today at 00:00. Run on the 10th, the window is the 5th at 00:00 to the 11th at
    * 00:00, both ends inclusive.
    */
   public static String pwdsNotChngedInResGrpMysql = "select decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.RESOURCEDESC as \"Description\",Ptrx_Resource.LOCATION as \"Location\" from (select Ptrx_ResourceGroup.GROUPID as groupid,Ptrx_Account.ACCOUNTID as accountid,Ptrx_Resource.RESOURCEID as resourceid from Ptrx_ResourceGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResourceGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_Account on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID where Ptrx_ResourceGroup.GROUPID='1' and accountid not in ( select ACCOUNTID from Ptrx_UserAudit where OPERATIONTYPE like '" + CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and LASTACCESSEDTIME between CURDATE() - INTERVAL 5 DAY and CURDATE() + INTERVAL 1 DAY) ) t4 inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=t4.accountid inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

    //Accounts whose password has not been changed in the last 5 days
    public static String pwdsNotchngedForSpecificTimePgsql = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from  ( select t2.accid as accountid from (select ptrx_account.accountid as accid,t1.acc as acc from ptrx_account left join ( select accountid as acc,max(lastaccessedtime) as time from ptrx_useraudit where operationtype ='"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and lastaccessedtime between current_date-5 and current_date group by accountid) t1 on ptrx_account.accountid=t1.acc) as t2 where acc is NULL ) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

    /**
     * Subquery t1 collects the accounts that have a Password_Changed audit row between GETDATE()-5
     * and GETDATE(). The left join then pairs every account with that set, and only accounts with
     * no match, where acc is NULL, reach the output. GETDATE() carries the time of day, so a run
     * on the 10th at 15:00 checks the 5th at 15:00 through the 10th at 15:00. Unlike the
     * resource-group queries, this one covers all accounts and stops at the present moment. The
     * max(lastaccessedtime) value is computed but never read.
     */
    public static String pwdsNotchngedForSpecificTimeMssql = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from  ( select t2.accid as accountid from (select ptrx_account.accountid as accid,t1.acc as acc from ptrx_account left join ( select accountid as acc,max(lastaccessedtime) as time from ptrx_useraudit where operationtype ='" + CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and lastaccessedtime between GETDATE()-5 and GETDATE() group by accountid) t1 on ptrx_account.accountid=t1.acc) as t2 where acc is NULL ) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

    /**
     * Follows the same left-join test as the Mssql form, but the window is CURDATE() - INTERVAL 5
     * DAY to CURDATE(), and both ends are midnight. Run on the 10th, the window is the 5th at
     * 00:00 to the 10th at 00:00. A change made on the 10th at 09:00 therefore falls outside it,
     * and the account is still listed until the next day's run.
     */
    public static String pwdsNotchngedForSpecificTimeMysql = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from  ( select t2.accid as accountid from (select Ptrx_Account.ACCOUNTID as accid,t1.acc as acc from Ptrx_Account left join ( select ACCOUNTID as acc,max(LASTACCESSEDTIME) as time from Ptrx_UserAudit where OPERATIONTYPE ='" + CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and LASTACCESSEDTIME between CURDATE() - INTERVAL 5 DAY  and CURDATE() group by ACCOUNTID) t1 on Ptrx_Account.ACCOUNTID=t1.acc) as t2 where acc is NULL ) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

    /**
     * Subquery t1 lists the accounts on resources that Ptrx_Owner assigns to USERID '1'. Subquery
     * t2 lists every account with any Password_Changed audit row, with no limit on time. The left
     * join keeps the owned accounts that have no such row at all. For example, an owned account
     * changed once a year ago is excluded, and an owned account that was never changed is listed.
     * No dialect variant exists, because the query uses no date functions or boolean literals.
     */
    public static String userOwnedpwdsNtChnged = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from (select t3.accountid as accountid from  (select * from (select Ptrx_Account.ACCOUNTID as accountid  from Ptrx_Owner inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Owner.USERID='1') t1 left join ( select ACCOUNTID as acc,max(LASTACCESSEDTIME) as time from Ptrx_UserAudit where OPERATIONTYPE ='" + CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' group by ACCOUNTID)  t2 on t1.accountid=t2.acc  ) as t3 where t3.acc is NULL ) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

    /**
     * The first UNION branch left joins every login to its two-factor link and settings, and
     * labels a user 'Disabled' when AUTHENTICATORSTATUS comes back null, whether the link row, the
     * settings row or the value is missing. The second branch labels users whose status is true as
     * 'Enabled'. A user whose only linked status is false matches neither branch and does not
     * appear. The role joins repeat a user once per authorized role. Full Name joins MIDDLE_NAME
     * and LAST_NAME with no separator, and in PostgreSQL || with a null operand gives null.
     */
    public static String twoFactorStatusPgsql = "select AaaLogin.NAME as \"User Name\",AaaUser.MIDDLE_NAME||AaaUser.LAST_NAME as \"Full Name\",AaaRole.NAME as \"Role\",t1.status as \"TwoFactorStatus\" from (select t.userid as userid,'Disabled' as status from (select AaaLogin.USER_ID as userid,Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS as status from AaaLogin left join Ptrx_UsersTwoFactorAuth on AaaLogin.USER_ID=Ptrx_UsersTwoFactorAuth.USER_ID left join Ptrx_TwoFactorAuth on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID ) as t where t.status is null UNION  select Ptrx_UsersTwoFactorAuth.USER_ID,'Enabled' as status from Ptrx_UsersTwoFactorAuth inner join Ptrx_TwoFactorAuth on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID where Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS=true ) as t1 inner join AaaLogin on AaaLogin.USER_ID=t1.userid inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID ORDER BY AaaLogin.NAME";

    /**
     * Has the same two-branch status logic as the Pgsql form. MySQL CONCAT is used for the full
     * name, and it returns NULL if either part is NULL. The status test compares against 1 instead
     * of true. UNION still merges duplicate (userid, status) pairs, so a user with two enabled
     * links appears once per role.
     */
    public static String twoFactorStatusMysql = "select AaaLogin.NAME as \"User Name\",CONCAT(AaaUser.MIDDLE_NAME,AaaUser.LAST_NAME)  as \"Full Name\",AaaRole.NAME as \"Role\",t1.status as \"TwoFactorStatus\" from (select t.userid as userid,'Disabled' as status from (select AaaLogin.USER_ID as userid,Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS as status from AaaLogin left join Ptrx_UsersTwoFactorAuth on AaaLogin.USER_ID=Ptrx_UsersTwoFactorAuth.USER_ID left join Ptrx_TwoFactorAuth on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID ) as t where t.status is null UNION  select Ptrx_UsersTwoFactorAuth.USER_ID,'Enabled' as status from Ptrx_UsersTwoFactorAuth inner join Ptrx_TwoFactorAuth on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID where Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS=1 ) as t1 inner join AaaLogin on AaaLogin.USER_ID=t1.userid inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID ORDER BY AaaLogin.NAME";

    /**
     * Has the same logic again. In SQL Server, + concatenates the name parts, and under the
     * default CONCAT_NULL_YIELDS_NULL setting a null part gives a null full name.
     * AUTHENTICATORSTATUS is compared to 1, because T-SQL has no true literal.
     */
    public static String twoFactorStatusMssql = "select AaaLogin.NAME as \"User Name\",AaaUser.MIDDLE_NAME+AaaUser.LAST_NAME as \"Full Name\",AaaRole.NAME as \"Role\",t1.status as \"TwoFactorStatus\" from (select t.userid as userid,'Disabled' as status from (select AaaLogin.USER_ID as userid,Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS as status from AaaLogin left join Ptrx_UsersTwoFactorAuth on AaaLogin.USER_ID=Ptrx_UsersTwoFactorAuth.USER_ID left join Ptrx_TwoFactorAuth on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID ) as t where t.status is null UNION  select Ptrx_UsersTwoFactorAuth.USER_ID,'Enabled' as status from Ptrx_UsersTwoFactorAuth inner join Ptrx_TwoFactorAuth on Ptrx_UsersTwoFactorAuth.TWOFACTORID=Ptrx_TwoFactorAuth.TWOFACTORID where Ptrx_TwoFactorAuth.AUTHENTICATORSTATUS=1 ) as t1 inner join AaaLogin on AaaLogin.USER_ID=t1.userid inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID ORDER BY AaaLogin.NAME";

    /**
     * Builds, for each account, the set of Password_Changed rows that fall after an Account_Added
     * row for that account and no later than the added date plus 5 days. Accounts in that set are
     * excluded. The cast to date drops the time first, so an account added on the 10th at 15:00
     * has an upper bound of the 15th at 00:00. The WHERE needs values from both sides of the full
     * outer join, so unmatched rows drop out and the join acts like an inner join. An account with
     * no Account_Added row is never in the set, so it is listed.
     */
    public static String pwdsNtChngdAftCreatinPgsql = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from  ( select ptrx_account.accountid as accountid,ptrx_resource.resourceid from ptrx_account  inner join ptrx_resource on ptrx_resource.resourceid=ptrx_account.resourceid  where accountid not in(select ptrx_useraudit.accountid from ptrx_useraudit full outer join (select accountid,lastaccessedtime  from ptrx_useraudit where operationtype like '" + CustomReportUtils.getI18nMsg(false, "java.AddResourceAction.Account_Added", null)  + "') as t on ptrx_useraudit.accountid=t.accountid and ptrx_useraudit.lastaccessedtime %GREATERTHAN% t.lastaccessedtime where ptrx_useraudit.operationtype like '" + CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and ptrx_useraudit.lastaccessedtime between t.lastaccessedtime and (t.lastaccessedtime::timestamp::date)+interval '5' day ) ) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

    /**
     * Uses the same exclusion set as the Pgsql form, built with an inner join. For a datetime
     * value, SQL Server adds an integer as whole days, so t.lastaccessedtime + 5 keeps the time of
     * day. An account added on the 10th at 15:00 is therefore covered until the 15th at 15:00, not
     * until midnight.
     */
    public static String pwdsNtChngdAftCreatinMssql = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from ( select ptrx_account.accountid as accountid,ptrx_resource.resourceid from ptrx_account  inner join ptrx_resource on ptrx_resource.resourceid=ptrx_account.resourceid  where accountid not in (select ptrx_useraudit.accountid as accountid from ptrx_useraudit  inner join (select accountid,lastaccessedtime  from ptrx_useraudit where operationtype like '" + CustomReportUtils.getI18nMsg(false, "java.AddResourceAction.Account_Added", null)  + "') as t on ptrx_useraudit.accountid=t.accountid and ptrx_useraudit.lastaccessedtime %GREATERTHAN% t.lastaccessedtime where ptrx_useraudit.operationtype like '" + CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and ptrx_useraudit.lastaccessedtime between t.lastaccessedtime and (t.lastaccessedtime+ CONVERT(INT,'5')) )) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

    /**
     * DATE_ADD with INTERVAL '5' DAY also keeps the time of day. An account added on the 10th at
     * 15:00 counts as changed in time only if a Password_Changed row lies between that moment and
     * the 15th at 15:00.
     */
    public static String pwdsNtChngdAftCreatinMysql = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from (select Ptrx_Account.ACCOUNTID as accountid,Ptrx_Resource.RESOURCEID from Ptrx_Account  inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  where ACCOUNTID not in  (select Ptrx_UserAudit.ACCOUNTID from Ptrx_UserAudit  inner join (select ACCOUNTID,LASTACCESSEDTIME  from Ptrx_UserAudit where OPERATIONTYPE like '" + CustomReportUtils.getI18nMsg(false, "java.AddResourceAction.Account_Added", null)  + "') as t on Ptrx_UserAudit.ACCOUNTID=t.accountid and Ptrx_UserAudit.LASTACCESSEDTIME %GREATERTHAN% t.lastaccessedtime where Ptrx_UserAudit.OPERATIONTYPE like '" + CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' and Ptrx_UserAudit.LASTACCESSEDTIME between t.lastaccessedtime and (DATE_ADD(t.lastaccessedtime, INTERVAL '5' DAY)) )) as t4 inner join Ptrx_Account on t4.accountid=Ptrx_Account.ACCOUNTID inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID ORDER BY Ptrx_Resource.RESOURCENAME";

    /**
     * Joins each login through AaaAccount and AaaAuthorizedRole to AaaRole, and keeps rows whose
     * role name equals 'Administrator'. Contact details are matched by comparing AaaUser.USER_ID
     * directly with CONTACTINFO_ID, and the inner join drops users with no contact row under that
     * id. %FULLNAMECONCAT% stands where the dialect-specific name concatenation has to be
     * inserted.
     */
    public static String listOfAdmins = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Administrator' ORDER BY AaaLogin.NAME";
    /**
     * Uses the same joins as the Administrator list, with the filter set to the role name
     * 'Password Administrator'. The match is an exact equality, so its case sensitivity follows
     * the database collation.
     */
    public static String listOfPwdAdmins = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Password Administrator' ORDER BY AaaLogin.NAME";
    /**
     * Uses the same template, with the role filter set to 'Password User'. A login that holds more
     * than one role appears only in the lists for the roles it actually holds.
     */
    public static String listOfUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Password User' ORDER BY AaaLogin.NAME";
    /**
     * Uses the same template, with the role filter set to 'Password Auditor'. As with the other
     * role lists, a user with no matching contact row is left out entirely.
     */
    public static String listOfAuditors = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaLogin inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where AaaRole.NAME='Password Auditor' ORDER BY AaaLogin.NAME";
    /**
     * Derived table t labels each Ptrx_CLIUser row 'Enabled' when ISRESTAPIENABLED is true and
     * 'Disabled' when it is false. A null flag matches neither branch, so that user is left out.
     * UNION removes repeated (status, user) pairs, but a user with CLIUser rows holding both
     * values appears twice. The remaining joins add login, role and contact columns, as in the
     * role lists.
     */
    public static String listOfRestApiUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",t.status  as \"RestApiStatus\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from (select 'Enabled' as status,AaaUser.USER_ID as userid from AaaUser inner join Ptrx_CLIUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID where Ptrx_CLIUser.ISRESTAPIENABLED=true UNION select 'Disabled' as status,AaaUser.USER_ID as userid from AaaUser inner join Ptrx_CLIUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID where Ptrx_CLIUser.ISRESTAPIENABLED=false ) as t inner join AaaUser on t.userid=AaaUser.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID ORDER BY AaaLogin.NAME";
    //Users with a certificate stored in the Ptrx_CLIUSER table
    public static String listOfXmlRpcUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from Ptrx_CLIUser inner join AaaUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where decryptschar(Ptrx_CLIUSER.CERTIFICATE,'KEY') is not null";
    //Users with a public key stored in the Ptrx_CLIUSER table
    public static String listOfSshUsers = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from Ptrx_CLIUser inner join AaaUser on AaaUser.USER_ID=Ptrx_CLIUser.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where decryptschar(Ptrx_CLIUSER.PUBLICKEY,'KEY') is not null";

    /**
     * Keeps users with at least one Ptrx_ApiAuthKey row whose VALIDITY equals -1. The 30-day query
     * excludes that value by requiring VALIDITY to be greater than 0. Because the join runs per
     * key, a user with two such keys produces two rows.
     */
    public static String restApiUsersTokenNeverExr = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaUser inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID  inner join Ptrx_ApiAuthKey on Ptrx_ApiAuthKey.USERID=AaaUser.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID  inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where Ptrx_ApiAuthKey.VALIDITY=-1 ORDER BY AaaLogin.NAME";

    /**
     * TO_TIMESTAMP takes seconds since the epoch, so VALIDITY is divided by 1000 and read as
     * milliseconds. The result is formatted as 'YYYY/MM/DD' and cast back to a date, which drops
     * the time and uses the session time zone. Keys are kept when that date is before
     * current_date+30. Run on the 10th, a key ending on the 9th of the next 30-day span qualifies,
     * and so does any key whose date has already passed, since it is also earlier.
     */
    public static String restApiUsersTokenExp30DaysPgsql = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaUser inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID  inner join Ptrx_ApiAuthKey on Ptrx_ApiAuthKey.USERID=AaaUser.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where Ptrx_ApiAuthKey.VALIDITY %GREATERTHAN%0 and TO_CHAR(TO_TIMESTAMP( Ptrx_ApiAuthKey.VALIDITY/ 1000), 'YYYY/MM/DD')::date %LESSTHAN% current_date+30 ORDER BY AaaLogin.NAME";

    public static String restApiUsersTokenExp30DaysMssql = "";

    public static String restApiUsersTokenExp30DaysMysql = "";

    /**
     * Lists every user who has no Ptrx_UsersMobileAccessDetails row with ENABLED false. A user
     * with no details row at all therefore counts as enabled. The 'Enabled' column is a constant
     * and is not read from the table. The false literal suits PostgreSQL and MySQL; the Mssql form
     * below compares with 0.
     */
    public static String usersMobAccessEnabled = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",AaaRole.NAME as \"Role\",'Enabled' as \"MobileAccess\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaUser inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where AaaUser.USER_ID not in (select Ptrx_UsersMobileAccessDetails.USER_ID from Ptrx_UsersMobileAccessDetails  where Ptrx_UsersMobileAccessDetails.ENABLED=false ) ORDER BY AaaLogin.NAME ";

    /**
     * Is the same query as usersMobAccessEnabled, with ENABLED compared to 0. T-SQL has no boolean
     * literals, so bit columns are tested against 0 and 1.
     */
    public static String usersMobAccessEnabledMssql = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",AaaRole.NAME as \"Role\",'Enabled' as \"MobileAccess\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaUser inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where AaaUser.USER_ID not in (select Ptrx_UsersMobileAccessDetails.USER_ID from Ptrx_UsersMobileAccessDetails  where Ptrx_UsersMobileAccessDetails.ENABLED=0) ORDER BY AaaLogin.NAME ";

    /**
     * Inner joins users to their details rows and keeps those with ENABLED false. This is the
     * complement of the enabled list, for users that pass the role and contact joins: a user with
     * no details row appears only in the enabled report.
     */
    public static String usersMobAccessDisabled = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaUser inner join Ptrx_UsersMobileAccessDetails on AaaUser.USER_ID=Ptrx_UsersMobileAccessDetails.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where Ptrx_UsersMobileAccessDetails.ENABLED=false ORDER BY AaaLogin.NAME";

    /**
     * Is the same as usersMobAccessDisabled, with ENABLED compared to 0 for SQL Server.
     */
    public static String usersMobAccessDisabledMssql = "select AaaLogin.NAME as \"User Name\",%FULLNAMECONCAT% as \"Full Name\",'Disabled' as \"MobileAccess\",AaaRole.NAME as \"Role\",AaaContactInfo.EMAILID as \"MailId\",AaaContactInfo.LANDLINE as \"Landline No\" from AaaUser inner join Ptrx_UsersMobileAccessDetails on AaaUser.USER_ID=Ptrx_UsersMobileAccessDetails.USER_ID inner join AaaLogin on AaaUser.USER_ID=AaaLogin.USER_ID inner join  AaaAccount on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaContactInfo on AaaUser.USER_ID=AaaContactInfo.CONTACTINFO_ID where Ptrx_UsersMobileAccessDetails.ENABLED=0 ORDER BY AaaLogin.NAME";
   public static String usersOfflineAccessEnabled = "";
    public static String usersofflineAccessDisabled = "";

     //To get the list of resources based on type
    public static String loResBasedOnResType = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from Ptrx_Resource inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID where  Ptrx_ResourceSystem.OPERATINGSYSTEM=";
    //To get the list of resources which are NOT Configured with Remote Account Sync
    public static String loResRemoteSyncNotConfig = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",Ptrx_ResourceSystem.OPERATINGSYSTEM as \"Type\",Ptrx_Resource.LOCATION as \"Location\",Ptrx_Resource.RESOURCEDESC as \"Description\" from   (select Ptrx_Resource.RESOURCEID as resid,Ptrx_ResourceSync.RESOURCEID as remoteresid from Ptrx_Resource left join Ptrx_ResourceSync on Ptrx_Resource.RESOURCEID=Ptrx_ResourceSync.RESOURCEID) as t inner join Ptrx_Resource on t.resid=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on Ptrx_ResourceSystemMembers.RESOURCEID =Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystem.OSID=Ptrx_ResourceSystemMembers.OSID where t.remoteresid is NULL ORDER BY Ptrx_Resource.RESOURCENAME";
    //To get the service account mapping details
    public static String loServiceAccountsPgsql = "select decrypt(Ptrx_Resource.RESOURCENAME)||' / '||decrypt(Ptrx_Account.LOGINNAME) as \"Resource Name / Account Name\" ,Ptrx_Resource.DOMAINNAME as \"Dns Name\", Ptrx_ServiceAccountMapping.SERVICENAME as \"Service Name\" from Ptrx_ServiceAccountMapping inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_ServiceAccountMapping.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ServiceAccountMapping.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
    /**
     * In SQL Server, + joins the decrypted resource name, ' / ' and the decrypted login name. For
     * example, resource 'srv1' and account 'admin' give 'srv1 / admin'. Under the default null
     * handling, a null on either side makes the whole column null. Rows follow the order of the
     * stored RESOURCENAME values, not the decrypted ones.
     */
    public static String loServiceAccountsMssql = "select decrypt(Ptrx_Resource.RESOURCENAME)+' / '+decrypt(Ptrx_Account.LOGINNAME) as \"Resource Name / Account Name\" ,Ptrx_Resource.DOMAINNAME as \"Dns Name\", Ptrx_ServiceAccountMapping.SERVICENAME as \"Service Name\" from Ptrx_ServiceAccountMapping inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_ServiceAccountMapping.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ServiceAccountMapping.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
  //Need to add \" / \" manually in CONCAT function
    public static String loServiceAccountsMysql = "select CONCAT(CONCAT(decrypt(Ptrx_Resource.RESOURCENAME),' / '),decrypt(Ptrx_Account.LOGINNAME)) as \"Resource Name / Account Name\" ,Ptrx_Resource.DOMAINNAME as \"Dns Name\", Ptrx_ServiceAccountMapping.SERVICENAME as \"Service Name\" from Ptrx_ServiceAccountMapping inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_ServiceAccountMapping.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_ServiceAccountMapping.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
    //To get the iis app pool account map details
    public static String loIisAppPoolAccounts = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\",decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\" , Ptrx_AppPoolAccountMapping.APPPOOLNAME as \"AppPoolName\" from Ptrx_AppPoolAccountMapping  inner join Ptrx_Resource on Ptrx_AppPoolAccountMapping .RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_AppPoolAccountMapping.ACCOUNTID=Ptrx_Account.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
    //Get the list of scheduled tasks
    public static String loScheduledTasks = "select decrypt(Ptrx_Resource.RESOURCENAME) as \"Resource Name\" , decrypt(Ptrx_Account.LOGINNAME) as \"Account Name\",Ptrx_SchTasksDetails.SCHTASKNAME as \"Task Name\" ,Ptrx_SchTasksDetails.TIMESTAMP as \"TimeStamp\",Ptrx_SchTasksDetails.STATUS as \"Status\" from Ptrx_SchTasksDetails inner join Ptrx_Resource on Ptrx_Resource.RESOURCEID=Ptrx_SchTasksDetails.RESOURCEID inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_SchTasksDetails.ACCOUNTID ORDER BY Ptrx_Resource.RESOURCENAME";
    //Get the list of user groups have same users
    public static String userGrpsWithSameUsersPgsql = "select array_to_string(t1.usergroupid,' , ') as \"Group Name\",array_to_string(t1.usernames,' , ') as \"User Name\" from (select array_agg(Ptrx_UserGroup.groupname) as usergroupid,t.usernames as usernames from (SELECT ptrx_usergroupmembers.usergroupid as usergroupid,array_agg(ptrx_usergroupmembers.userid) as userid,array_agg(aaalogin.name ORDER BY aaalogin.user_id) as usernames FROM ptrx_usergroupmembers inner join aaalogin on ptrx_usergroupmembers.userid=aaalogin.user_id GROUP BY usergroupid) as t inner join ptrx_usergroup on ptrx_usergroup.usergroupid=t.usergroupid group by t.usernames ) as t1 where array_length(t1.usergroupid,1) %GREATERTHAN% 1";

    /**
     * Inner table t joins each user group's member names with ' , ', ordered by USER_ID. Groups
     * with the same members therefore produce identical strings. Grouping by that string and
     * joining the group names with GROUP_CONCAT puts such groups on one row. For example, G1
     * {alice (id 2), bob (id 5)} and G2 {bob, alice} both yield 'alice , bob', which gives the row
     * 'G1 , G2'. The LIKE '% , %' test keeps rows where at least two group names were joined.
     */
    public static String userGrpsWithSameUsersMysql = "select  t1.usergroupid as \"Group Name\",t1.usernames as \"User Name\" from (select GROUP_CONCAT(Ptrx_UserGroup.GROUPNAME SEPARATOR  ' , ') as usergroupid,t.usernames as usernames from (select GROUP_CONCAT(AaaLogin.NAME ORDER BY AaaLogin.USER_ID SEPARATOR ' , ') as usernames,Ptrx_UserGroupMembers.USERGROUPID from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID GROUP BY Ptrx_UserGroupMembers.USERGROUPID) as t inner join Ptrx_UserGroup on Ptrx_UserGroup.USERGROUPID=t.usergroupid group by t.usernames) as t1 where t1.usergroupid LIKE '% , %' ORDER BY t1.usergroupid";

    // Stuff function is very useful ,it will convert multiple rows data into single row separated with comma
    public static String userGrpsWithSameUsersMssql = "select CAST (t4.usergroupnames AS NVARCHAR(1000)) as \"Group Name\",CAST (t4.usernames AS NVARCHAR(1000))  as \"User Name\" from (select  t2.usernames as usernames,STUFF((select ',' + [groupname] from (select usergroupid as usergroupid , STUFF((select ',' + [name] from Ptrx_usergroupmembers t1 inner join aaalogin on aaalogin.user_id=t1.userid  where t.usergroupid= t1.usergroupid order by aaalogin.user_id for xml path('')), 1, 1, '') as usernames from Ptrx_usergroupmembers t group by t.usergroupid ) as t3 inner join ptrx_usergroup on t3.usergroupid=Ptrx_UserGroup.usergroupid  where t3.usernames= t2.usernames for xml path('')), 1, 1, '') as usergroupnames from (select usergroupid as usergroupid , STUFF((select ',' + [name] from Ptrx_usergroupmembers t1 inner join aaalogin on aaalogin.user_id=t1.userid  where t.usergroupid= t1.usergroupid order by aaalogin.user_id for xml path('')), 1, 1, '') as usernames from Ptrx_usergroupmembers t group by t.usergroupid )  t2 group by t2.usernames ) as t4 where t4.usergroupnames like '%,%' ORDER BY t4.usernames";
    //To get the users added in the last 5 days
    public static String usersAdded = "select NAME,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME,OPERATIONTYPE,REASON from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,OPERATIONTYPE from Ptrx_UserAudit where ( OPERATIONTYPE like '" + CustomReportUtils.getI18nMsg(false, "java.ImportUsersAction.User_Added", null) +"' OR OPERATIONTYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Imported", null) +"%"+ CustomReportUtils.getI18nMsg(false, "java.PciReportUtil.Active_Directory", null) +"' OR OPERATIONTYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Imported", null) +"%"+ CustomReportUtils.getI18nMsg(false,"java.PciReportUtil.LDAP", null)+"' OR OPERATIONTYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Imported", null) +"%"+ CustomReportUtils.getI18nMsg(false,"java.PciReportUtil.Azure_AD", null) +"') AND LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY LASTACCESSEDTIME Asc";
    //To get the users deleted in the last 5 days
    public static String usersDeleted = "select NAME,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME,OPERATIONTYPE,REASON from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,OPERATIONTYPE from Ptrx_UserAudit where OPERATIONTYPE like '" + CustomReportUtils.getI18nMsg(false, "java.ReportUtil.User_Deleted", null) +"' AND LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY LASTACCESSEDTIME Asc";
    //To get the users password changed in the last 5 days
    public static String usersPwdChanged = "select NAME,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME,OPERATIONTYPE,REASON from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,OPERATIONTYPE from Ptrx_UserAudit where OPERATIONTYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.ReportUtil.Password_Changed", null) +"' AND LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY LASTACCESSEDTIME Asc";
    //To get the users authentication failed in the last 5 days
    public static String usersAuthFailed = "select NAME,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME,OPERATIONTYPE,REASON from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME,OPERATIONTYPE from Ptrx_UserAudit where OPERATIONTYPE like '"+ CustomReportUtils.getI18nMsg(false, "java.AuditConstants.User_Authentication_Failed", null) +"' AND LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit group by NAME,REASON,USERNAME,OPERATIONTYPE ORDER BY LASTACCESSEDTIME Asc";

    //Accounts whose password policy keeps fewer than 4 old passwords
    public static String pwdsNotWithHistoryFour = "select RESOURCENAME AS \"Reosurce Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select decrypt(Ptrx_Resource.RESOURCENAME) as RESOURCENAME,decrypt(Ptrx_Account.LOGINNAME) as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from Ptrx_PasswordRule inner join Ptrx_Resource on Ptrx_PasswordRule.PASSWDRULEID = Ptrx_Resource.PASSWDRULEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where  Ptrx_PasswordRule.OLDPASSWDNUM %LESSTHAN% 4 ) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";

    //Non-Alphanumeric Password List
    public static String nonAlphaNumericPwdsPgsql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,decrypt(Ptrx_Resource.RESOURCENAME) as RESOURCENAME,decrypt(Ptrx_Account.LOGINNAME) as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=false and Ptrx_ResourceSystem.ISCERTIFICATE=false) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
    /**
     * Joins each account to its password row and resource system. It keeps passwords whose
     * ISALPHANUMERIC is 0 on systems whose ISCERTIFICATE is 0, so certificate-type systems are
     * excluded. RID is selected inside the derived table but never shown. Ptrx_PasswordList is
     * only an alias for that derived table.
     */
    public static String nonAlphaNumericPwdsMssql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,decrypt(Ptrx_Resource.RESOURCENAME) as RESOURCENAME,decrypt(Ptrx_Account.LOGINNAME) as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=0 and Ptrx_ResourceSystem.ISCERTIFICATE=0) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";

    //Alphanumeric/Specialchar Password
    public static String alphaNumericPwdsPgsql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,decrypt(Ptrx_Resource.RESOURCENAME) as RESOURCENAME,decrypt(Ptrx_Account.LOGINNAME) as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=true and Ptrx_ResourceSystem.ISCERTIFICATE=false) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
    /**
     * Is the counterpart of nonAlphaNumericPwdsMssql, with ISALPHANUMERIC = 1. Together the two
     * reports split the non-certificate accounts by this flag, and a null flag falls in neither
     * report.
     */
    public static String alphaNumericPwdsMssql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,decrypt(Ptrx_Resource.RESOURCENAME) as RESOURCENAME,decrypt(Ptrx_Account.LOGINNAME) as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.ISALPHANUMERIC=1 and Ptrx_ResourceSystem.ISCERTIFICATE=0) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";

    //Passwords shorter than 7 characters
    public static String pwdsBelowLength7Pgsql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,decrypt(Ptrx_Resource.RESOURCENAME) as RESOURCENAME,decrypt(Ptrx_Account.LOGINNAME) as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account  inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.PASSWDLENGTH %LESSTHAN% 7 and Ptrx_ResourceSystem.ISCERTIFICATE=false) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";
   /**
    * Uses the stored PASSWDLENGTH column rather than measuring the password. Once %LESSTHAN% is
    * substituted, a length of 6 is listed and a length of 7 is not. Certificate systems are
    * excluded with ISCERTIFICATE = 0.
    */
   public static String pwdsBelowLength7Mssql = "select RESOURCENAME AS \"Resource Name\",ANAME AS \"Account Name\",RTYPE AS \"Type\" from (select Ptrx_Resource.RESOURCEID AS RID,decrypt(Ptrx_Resource.RESOURCENAME) as RESOURCENAME,decrypt(Ptrx_Account.LOGINNAME) as ANAME,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE from  Ptrx_Account  inner join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where Ptrx_Password.PASSWDLENGTH %LESSTHAN% 7 and Ptrx_ResourceSystem.ISCERTIFICATE=0) as Ptrx_PasswordList ORDER BY Ptrx_PasswordList.RESOURCENAME";

    //Users with no audited activity in the last five days
    public static String inactiveUsersFor5days = "select NAME AS \"Name\",ROLE AS \"Role\",FULLNAME as \"Full Name\" from (select AaaLogin.NAME as NAME,AaaRole.NAME As ROLE,%FULLNAMECONCAT% as FULLNAME,AaaLogin.USER_ID as USERID,max(Ptrx_UserAudit.LASTACCESSEDTIME) as time from AaaLogin inner join  Ptrx_UserAudit on AaaLogin.NAME =Ptrx_UserAudit.USERNAME inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join  AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID group by AaaLogin.NAME,ROLE,USERID,FULLNAME) as Ptrx_PasswordList where Ptrx_PasswordList.time %LESSTHAN% %CURRENTDATE-5CONCAT% ORDER BY Ptrx_PasswordList.NAME";

    /**
     * Matches audit rows to logins by comparing the user name text, takes each user's latest audit
     * time, and keeps users whose latest time is before the %CURRENTDATE-5CONCAT% bound. A user
     * whose last audit row is on the 3rd is listed on a run on the 10th. A user with no audit rows
     * is dropped by the inner join. Unlike the generic form, there is no Full Name column, and
     * GROUP BY names full columns because SQL Server cannot group by select-list aliases.
     */
    public static String inactiveUsersFor5daysMssql = "select NAME AS \"Name\",ROLE AS \"Role\" from (select AaaLogin.NAME as NAME,AaaRole.NAME As ROLE,AaaLogin.USER_ID as USERID,max(Ptrx_UserAudit.LASTACCESSEDTIME) as time from AaaLogin inner join  Ptrx_UserAudit on AaaLogin.NAME =Ptrx_UserAudit.USERNAME inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID inner join  AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID GROUP BY AaaLogin.NAME,AaaRole.NAME,AaaLogin.USER_ID) as Ptrx_PasswordList where Ptrx_PasswordList.time %LESSTHAN% %CURRENTDATE-5CONCAT% ORDER BY Ptrx_PasswordList.NAME";

    //Static Resource Groups
    public static String staticResGroups = "select Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",Ptrx_ResourceGroup.GROUPDESC as \"Group Desc\",AaaLogin.NAME as \"Owner\" from Ptrx_ResourceGroup inner join AaaLogin on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID where Ptrx_ResourceGroup.GROUPID NOT IN (select Ptrx_ResourceGroup.GROUPID from Ptrx_ResourceGroup inner join Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID) ORDER BY Ptrx_ResourceGroup.GROUPNAME";

    //Dynamic Resource Groups
    public static String dynamicResGroups = "select Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",Ptrx_ResourceGroup.GROUPDESC as \"Group Desc\",AaaLogin.NAME as \"Owner\" from Ptrx_ResourceGroup inner join Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID inner join AaaLogin on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID GROUP BY Ptrx_ResourceGroup.GROUPNAME,Ptrx_ResourceGroup.GROUPDESC,AaaLogin.NAME ORDER BY Ptrx_ResourceGroup.GROUPNAME";

    //Users with read-only share on the resource group, directly or through a user group
    public static String resGrpWithReadShare = "select AaaLogin.Name as \"User Name\",Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",'Read Only' as \"Access Type\" from((select Ptrx_ResGrpUser.USERID as userid,Ptrx_ResGrpUser.GROUPID as groupid from Ptrx_ResGrpUser inner join Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroup.GROUPID where ACCESSTYPE like 'readonly' AND Ptrx_ResourceGroup.GROUPID=1) UNION ( select Ptrx_UserGroupMembers.USERID as userid,Ptrx_ResGrpUserGroup.GROUPID as groupid from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroup.GROUPID inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where ACCESSTYPE like 'readonly' AND Ptrx_ResourceGroup.GROUPID=1)) as t inner join Ptrx_ResourceGroup on t.groupid=Ptrx_ResourceGroup.GROUPID inner join AaaLogin on AaaLogin.USER_ID=t.userid GROUP BY AaaLogin.NAME,Ptrx_ResourceGroup.GROUPNAME ORDER BY AaaLogin.NAME";

    //readwrite
    public static String resGrpWithReadWriteShare = "select AaaLogin.Name as \"User Name\",Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",'Read Write' as \"Access Type\" from((select Ptrx_ResGrpUser.USERID as userid,Ptrx_ResGrpUser.GROUPID as groupid from Ptrx_ResGrpUser inner join Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroup.GROUPID where ACCESSTYPE like 'readwrite' AND Ptrx_ResourceGroup.GROUPID=1 ) UNION ( select Ptrx_UserGroupMembers.USERID as userid,Ptrx_ResGrpUserGroup.GROUPID as groupid from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroup.GROUPID inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where ACCESSTYPE like 'readwrite' AND Ptrx_ResourceGroup.GROUPID=1)) as t inner join Ptrx_ResourceGroup on t.groupid=Ptrx_ResourceGroup.GROUPID inner join AaaLogin on AaaLogin.USER_ID=t.userid GROUP BY AaaLogin.NAME,Ptrx_ResourceGroup.GROUPNAME ORDER BY AaaLogin.NAME";

    //Complete
    public static String resGrpWithCompleteShare = "select AaaLogin.Name as \"User Name\",Ptrx_ResourceGroup.GROUPNAME as \"Group Name\",'Complete' as \"Access Type\" from((select Ptrx_ResGrpUser.USERID as userid,Ptrx_ResGrpUser.GROUPID as groupid from Ptrx_ResGrpUser inner join Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroup.GROUPID where ACCESSTYPE like 'complete' AND Ptrx_ResourceGroup.GROUPID=1 ) UNION ( select Ptrx_UserGroupMembers.USERID as userid,Ptrx_ResGrpUserGroup.GROUPID as groupid from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroup on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroup.GROUPID inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where ACCESSTYPE like 'complete' AND Ptrx_ResourceGroup.GROUPID=1)) as t inner join Ptrx_ResourceGroup on t.groupid=Ptrx_ResourceGroup.GROUPID inner join AaaLogin on AaaLogin.USER_ID=t.userid GROUP BY AaaLogin.NAME,Ptrx_ResourceGroup.GROUPNAME ORDER BY AaaLogin.NAME";

    //Users that belong to more than one user group
    public static String usersInMoreThanOneUserGrpPgsql = "select AaaLogin.NAME as \"User Name\",array_to_string(t.groupname,' , ') as \"Group Names\" from (select USER_ID as userid,array_agg(Ptrx_UserGroup.GROUPNAME) as groupname from AaaUser inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERID=AaaUser.USER_ID inner join Ptrx_UserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID GROUP BY USER_ID) as t inner join AaaLogin on t.userid=AaaLogin.USER_ID where array_length(t.groupname,1) %GREATERTHAN% 1";

    /**
     * For each AaaUser, the FOR XML PATH('') subquery joins the group names as ',Ops,Dev'. STUFF
     * then replaces the first character with a space, giving ' Ops,Dev', so the leading space
     * remains. A user with no group gets NULL and fails the LIKE '%,%' test, while one group
     * yields ' Ops' with no comma. The inner select has no ORDER BY, so the order of the group
     * names is not fixed.
     */
    public static String usersInMoreThanOneUserGrpMssql = "select NAME as \"User Name\",t2.groupname as \"Group Names\" from(select USER_ID as userid,STUFF((select ',' + [GROUPNAME] from AaaUser t inner join Ptrx_UserGroupMembers on user_id=Ptrx_UserGroupMembers.userid  inner join Ptrx_UserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where t.user_id= AaaUser.user_id for xml path('')), 1, 1, ' ') as groupname from  AaaUser  GROUP BY USER_ID ) as t2 inner join AaaLogin on AaaLogin.USER_ID=t2.userid where t2.groupname like '%,%' ORDER BY NAME";

    /**
     * GROUP_CONCAT lists each user's group names ordered by USERGROUPID and separated by ' , '. A
     * user in Ops (id 3) and Dev (id 7) gets 'Ops , Dev', which matches '% , %'. A user in one
     * group has no separator and is dropped. The inner joins keep only users who belong to at
     * least one group.
     */
    public static String usersInMoreThanOneUserGrpMysql = "select AaaLogin.NAME as \"User Name\",t.groupname as \"Group Names\" from (select USER_ID as userid,GROUP_CONCAT(Ptrx_UserGroup.GROUPNAME ORDER BY Ptrx_UserGroup.USERGROUPID SEPARATOR ' , ') as groupname from AaaUser inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERID=AaaUser.USER_ID inner join Ptrx_UserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID GROUP BY USER_ID) as t inner join AaaLogin on t.userid=AaaLogin.USER_ID where t.groupname LIKE '% , %' ORDER BY AaaLogin.NAME";

    //User groups whose EXPORTPERSONALPASSWORD option is not set to false
    public static String userGrpWithExportPersonalPwds = "select GROUPNAME as \"Group Name\",GROUPDESC as \"Group Desc\",TIMESTAMP as \"Created Time\" from Ptrx_UserGroup where USERGROUPID NOT IN (select Ptrx_UserGroup.USERGROUPID from Ptrx_UserGroup inner join Ptrx_UserGroupOption on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupOption.USERGROUPID where CONFKEY='EXPORTPERSONALPASSWORD' AND CONFVALUE='false') ORDER BY GROUPNAME";

    //User groups whose CRITERIAADMIN option is set to false
    public static String userGrpWithManageCriGroup = "select GROUPNAME as \"Group Name\",GROUPDESC as \"Group Desc\",TIMESTAMP as \"Created Time\" from Ptrx_UserGroup where USERGROUPID IN (select Ptrx_UserGroup.USERGROUPID from Ptrx_UserGroup inner join Ptrx_UserGroupOption on Ptrx_UserGroup.USERGROUPID=Ptrx_UserGroupOption.USERGROUPID where CONFKEY='CRITERIAADMIN' AND CONFVALUE='false') ORDER BY GROUPNAME";

    //User groups modified in the last 5 days
    public static String userGroupModified = "select NAME as \"Group Name\",OPERATEDBY as \"Modified By\",LASTACCESSEDTIME as \"Modified Time\",OPERATIONTYPE as \"Operation Type\" from Ptrx_UserAudit where OPERATIONTYPE like '" + CustomReportUtils.getI18nMsg(false, "java.AuditConstants.User_Group_Modified", null) +"' and LASTACCESSEDTIME BETWEEN %CURRENTDATE-5CONCAT% and %CURRENTDATECONCAT% ORDER BY Ptrx_UserAudit.LASTACCESSEDTIME ";


    }
