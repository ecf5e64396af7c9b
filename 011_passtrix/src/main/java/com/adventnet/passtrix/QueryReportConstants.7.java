package com.adventnet.passtrix;

import com.adventnet.passtrix.reports.CustomReportUtils;

/**
 * Holds report SQL as string constants. Tokens wrapped in percent signs are not SQL, so they have
 * to be replaced with dialect-specific text before a statement can run.
 */
public class QueryReportConstants {
    public static final String COMMANDGROUPASSOCIATEDWITHRESORCES = "SELECT DISTINCT PTRX_RESOURCE.RESOURCENAME AS \"Resource Name\", PTRX_ACCOUNT.LOGINNAME AS \"Run As\", AMP_SSH_COMMANDS.COMMAND_NAME AS \"Command Name\", AMP_SSH_COMMANDS.COMMAND AS \"Command\", AMP_SSH_COMMANDS.DESCRIPTION AS \"Description\" FROM PTRX_RESOURCE INNER JOIN PAM_SSPEResourceCommandGroup ON PTRX_RESOURCE.RESOURCEID = PAM_SSPEResourceCommandGroup.RESOURCE_ID INNER JOIN PAM_RESELEVATIONACCOUNTS ON PAM_SSPEResourceCommandGroup.RESOURCE_ID = PAM_RESELEVATIONACCOUNTS.RESOURCEID  INNER JOIN PTRX_ACCOUNT ON PTRX_ACCOUNT.ACCOUNTID = PAM_RESELEVATIONACCOUNTS.ACCOUNTID INNER JOIN AMP_COMMANDS_GROUP_MEMBERS ON PAM_SSPEResourceCommandGroup.COMMAND_GROUP_ID = AMP_COMMANDS_GROUP_MEMBERS.COMMAND_GROUP_ID INNER JOIN AMP_SSH_COMMANDS ON AMP_COMMANDS_GROUP_MEMBERS.COMMAND_ID = AMP_SSH_COMMANDS.COMMAND_ID";
    /**
     * The localized message is read once, when the class initializes, and sits inside single
     * quotes in the LIKE. A quote character in that text would end the literal early. Rows are
     * limited to the span between five days before the current date and the current date.
     */
    public static final String UNAUTHORIZEDCOMMANDEXECUTION = "select RESOURCENAME as \"RESOURCENAME\",LOGINNAME as \"ACCOUNTNAME\",IPADDRESS as \"IPADDRESS\",LASTACCESSEDTIME AS \"LASTACCESSEDTIME\",OPERATIONTYPE as \"OPERATIONTYPE\",REASON as \"REASON\" from ( select RESOURCENAME,REASON,LOGINNAME,IPADDRESS,LASTACCESSEDTIME,Ptrx_AuditConfiguration.OPERATION_TYPE AS OPERATIONTYPE from Ptrx_UserAudit INNER JOIN Ptrx_AuditConfiguration on  Ptrx_AuditConfiguration.CONF_ID=Ptrx_UserAudit.OPERATIONTYPE where Ptrx_AuditConfiguration.OPERATION_TYPE like '" + CustomReportUtils.getI18nMsg(false, "java.AuditConstants.unauthorizedCommandExecuted", null) + "' AND LASTACCESSEDTIME between %CURRENTDATE-5CONCAT% AND %CURRENTDATECONCAT% ) as Audit ORDER BY LASTACCESSEDTIME Desc";
    /**
     * Without DISTINCT, an account appears once for each matching row in ptrx_totp_details.
     */
    public static String accountsWithTOTPConfigured = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\", ptrx_resource.resourceurl as \"Resource URL\" from ptrx_account "
            + "inner join ptrx_totp_details on ptrx_account.accountid = ptrx_totp_details.accountid "
            + "inner join ptrx_resource on ptrx_resource.resourceid = ptrx_account.resourceid "
            + "order by ptrx_resource.resourcename,ptrx_account.loginname";

    /**
     * This returns one row per account and resource pair, with the violation count and the most
     * recent violation time from the last 30 days.
     */
    public static final String COUNT_ZT_VIOLATION_MADE_ON_USER_ACCOUNT_30DAYS = "select DISTINCT Ptrx_UserAudit.LOGINNAME  as \"Account Name\",Ptrx_UserAudit.RESOURCENAME  as \"Resource Name\" , count(Ptrx_UserAudit.LOGINNAME) as \"Count\"  ,max(Ptrx_UserAudit.LASTACCESSEDTIME) as \"Recently Violated On\" from Ptrx_UserAudit inner join  Ptrx_AuditConfiguration on Ptrx_AuditConfiguration.CONF_ID = Ptrx_UserAudit.OPERATIONTYPE WHERE Ptrx_AuditConfiguration.OPERATION_TYPE like '" + CustomReportUtils.getI18nMsg(false, "java.AuditConstants.ZeroTrustViolation", null) + "' and (Ptrx_UserAudit.LASTACCESSEDTIME %GREATERTHAN%  %CURRENTDATE-30CONCAT%) GROUP by Ptrx_UserAudit.LOGINNAME, Ptrx_UserAudit.RESOURCENAME ";
    /**
     * SCHEDULETIME is in seconds and LASTUPDATETIME is in epoch milliseconds. A schedule above
     * 1800 s counts the agent as Active if its last ping is within twice the schedule. For
     * example, 3600 s gives a window of 7,200,000 ms. A schedule of 1800 s or less uses a fixed
     * 30-minute window of 1,800,000 ms. A null SCHEDULETIME fails both tests and falls to the
     * outer ELSE, which gives 'Inactive'.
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
     * This is the SQL Server form of the PostgreSQL query above, and the two must apply the same
     * status rules. DATEDIFF_BIG is needed because milliseconds since 1970 exceed the int range of
     * DATEDIFF. SYSUTCDATETIME keeps the current time in UTC, matching the epoch stored in
     * LASTUPDATETIME.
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
     * Dividing by 1000 turns the millisecond ping time into seconds for to_timestamp. Only
     * agent_type 3 is shown as Linux, and every other value, null included, is shown as Windows.
     * There is no join to the agent port table, so agents without a schedule row are still listed.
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
     * DATEADD takes an int, and epoch milliseconds overflow it, so the value is split into whole
     * minutes plus the leftover milliseconds. For example, 1,700,000,000,000 ms becomes 28,333,333
     * minutes plus 20,000 ms, counted from midnight on 1 January 1970. The same expression appears
     * in the select list and the filter, so change both together.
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
     * The LEFT JOIN keeps agents whose auth token row points to no resource, and their resource
     * name comes back null. The bare boolean test on is_zt_enabled suits PostgreSQL, and the SQL
     * Server variant compares it with 1 instead. Status uses the same 1800-second rule as the user
     * agent query, taken from the resource agent port schedule.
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
     * SQL Server needs is_zt_enabled=1 because it has no bare boolean predicate. Unlike the
     * PostgreSQL variant, this one orders rows by agent IP address.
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
     * BETWEEN includes both ends, so the bands 0-30, 31-60 and 61-100 cover every whole score from
     * 0 to 100 without overlap. A null score, or one outside that span, appears in no band.
     */
    public static final String USER_TRUST_SCORE_RANGE_31_60 = "select aaalogin.name as \"User Name\", ptrx_usertrustscore.score as \"Score\", ptrx_usertrustscore.last_update_time as \"Last Updated Time\" from ptrx_usertrustscore "
            + "inner join aaalogin on aaalogin.user_id =ptrx_usertrustscore.user_id where ptrx_usertrustscore.score  between  31 and 60";

    public static final String USER_TRUST_SCORE_RANGE_61_100 = "select aaalogin.name as \"User Name\", ptrx_usertrustscore.score as \"Score\", ptrx_usertrustscore.last_update_time as \"Last Updated Time\" from ptrx_usertrustscore "
            + "inner join aaalogin on aaalogin.user_id =ptrx_usertrustscore.user_id where ptrx_usertrustscore.score  between  61 and 100";

    // QUERIES for Resource Trust Score ranges
    public static final String RESOURCE_TRUST_SCORE_RANGE_0_30 = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_devicetrustscore.score as \"Score\", ptrx_devicetrustscore.last_update_time as \"Last Updated Time\" from ptrx_devicetrustscore "
            + "inner join ptrx_resource on ptrx_resource.resourceid  =ptrx_devicetrustscore.resource_id  where ptrx_devicetrustscore.score  between  0 and 30";

    /**
     * The same inclusive bands apply here as in the user score queries, so the boundaries must
     * stay in step with them.
     */
    public static final String RESOURCE_TRUST_SCORE_RANGE_31_60 = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_devicetrustscore.score as \"Score\", ptrx_devicetrustscore.last_update_time as \"Last Updated Time\" from ptrx_devicetrustscore "
            + "inner join ptrx_resource on ptrx_resource.resourceid  =ptrx_devicetrustscore.resource_id  where ptrx_devicetrustscore.score  between  31 and 60";

    public static final String RESOURCE_TRUST_SCORE_RANGE_61_100 = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_devicetrustscore.score as \"Score\", ptrx_devicetrustscore.last_update_time as \"Last Updated Time\" from ptrx_devicetrustscore "
            + "inner join ptrx_resource on ptrx_resource.resourceid  =ptrx_devicetrustscore.resource_id  where ptrx_devicetrustscore.score  between  61 and 100";
    /**
     * Only requests with laststatus of 2 or more and a non-null admin_reason are included. The
     * inner joins through the contact info tables drop any requester who has no contact info rows.
     */
    public static final String AUTO_APPROVED_PASSWORD_REQUESTS_LAST_30_DAYS = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\","
            + "AAALOGIN.NAME AS \"Username\", %FULLNAMECONCAT% AS \"Full Name\", ptrx_requestreleaseaudit.reason as \"Reason\","
            + "ptrx_requestreleaseaudit.starttime  as \"Start Time\",ptrx_requestreleaseaudit.endtime as \"End Time\",ptrx_requestreleaseaudit.admin_reason as \"Auto-Approval Reason\", ptrx_requestreleaseaudit.createdtime as \"Request Created Time\" "
            + "from ptrx_account inner join ptrx_requestreleaseaudit on ptrx_requestreleaseaudit.passwdid=ptrx_account.passwdid inner join  ptrx_resource on ptrx_account.resourceid = ptrx_resource.resourceid "
            + "inner join AAALOGIN on AAALOGIN.user_id =ptrx_requestreleaseaudit.user_id  INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID "
            + " WHERE ptrx_requestreleaseaudit.laststatus %GREATERTHANEQUAL% 2 and ptrx_requestreleaseaudit.admin_reason is not null and (ptrx_requestreleaseaudit.createdtime %GREATERTHANEQUAL% (%CURRENTDATE-30CONCAT%) ) ORDER BY ptrx_resource.resourcename;";
    /**
     * The subquery returns a null "Force Checked-In By" when no login matches admincheckin_userid,
     * while the row itself is still kept. %BOOLEAN_TRUE% stands in for the dialect's true literal.
     */
    public static final String FORCED_CHECKED_IN_PASSWORD_REQUESTS_LAST_30_DAYS = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\","
            + "AAALOGIN.NAME AS \"Requester Username\", %FULLNAMECONCAT% AS \"Requester Full Name\", ptrx_requestreleaseaudit.reason as \"Request Reason\","
            + "ptrx_requestreleaseaudit.starttime as \"Start Time\", ptrx_requestreleaseaudit.endtime as \"End Time\",(select Aaalogin.\"name\" from Aaalogin where aaalogin.user_id =ptrx_requestreleaseaudit.admincheckin_userid)as \"Force Checked-In By\", ptrx_requestreleaseaudit.completedtime as \"Performed Time\" "
            + "from ptrx_account inner join ptrx_requestreleaseaudit on ptrx_requestreleaseaudit.passwdid=ptrx_account.passwdid inner join  ptrx_resource on ptrx_account.resourceid = ptrx_resource.resourceid "
            + "inner join AAALOGIN on AAALOGIN.user_id =ptrx_requestreleaseaudit.user_id  INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID "
            + "where ptrx_requestreleaseaudit.laststatus %GREATERTHANEQUAL% 2 and ptrx_requestreleaseaudit.isadmincheckin = %BOOLEAN_TRUE% and (ptrx_requestreleaseaudit.createdtime %GREATERTHANEQUAL% (%CURRENTDATE-30CONCAT%) ) ORDER BY ptrx_resource.resourcename;";

    /**
     * Rows are selected by status 7 rather than laststatus. The joins stop at AAAUSER, so
     * requesters without contact info rows still appear here, unlike in the two queries above.
     */
    public static final String CANCELED_PASSWORD_REQUESTS_LAST_30_DAYS = "select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\","
            + "AAALOGIN.NAME as \"Username\", %FULLNAMECONCAT% as \"Full Name\", ptrx_requestreleaseaudit.reason as \"Reason\","
            + "ptrx_requestreleaseaudit.starttime as \"Start Time\", ptrx_requestreleaseaudit.endtime as \"End Time\",ptrx_requestreleaseaudit.completedtime as \"Canceled Time\", ptrx_requestreleaseaudit.createdtime as \"Request Created Time\" "
            + "from ptrx_account inner join ptrx_requestreleaseaudit on ptrx_requestreleaseaudit.passwdid=ptrx_account.passwdid inner join  ptrx_resource on ptrx_account.resourceid = ptrx_resource.resourceid "
            + "inner join AAALOGIN on AAALOGIN.user_id =ptrx_requestreleaseaudit.user_id  INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID "
            + "WHERE ptrx_requestreleaseaudit.status=7 and (ptrx_requestreleaseaudit.createdtime %GREATERTHANEQUAL% (%CURRENTDATE-30CONCAT%) ) ORDER BY ptrx_resource.resourcename;";
}
