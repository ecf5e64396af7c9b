package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * Helpers that filter one-way agent accounts, schedule and update agent notification
 * tasks, build account id lists for resource groups, and check whether a resource is
 * shared with a user.
 */
public class PMPNotificationUtils
{


    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());


public static ArrayList getIsOneWayAgentRGrpAccId(ArrayList resGrpAccountId) throws Exception
{
    try
    {
        ArrayList resIdsOfGroups = new ArrayList();
        int i = 0;
        int resGrpAccountIdSize = resGrpAccountId.size();
        for(i=0;i<resGrpAccountIdSize;i++)
        {
            boolean isOneWayAgent = PMPReportUtils.isAccountOneWayAgent((Long)resGrpAccountId.get(i));
            if(isOneWayAgent){
                resIdsOfGroups.add(resGrpAccountId.get(i));
            }
        }
        return resIdsOfGroups;
    }
    catch(Exception e)
    {
        log.log(Level.INFO, e.getMessage());
        log.log(Level.FINEST, e.getMessage(),e);
        return null;
    }
}
public static void insertNotifyAgentScheduleTask(Long scheduleId,String taskType,ArrayList oneWayAgentAccId)throws Exception
{
        int oneWayAgentAccIdSize = oneWayAgentAccId.size();
        DataObject dobj=PersistenceHandler.getNewDO();
        Row row=PersistenceHandler.getValueFromTable("Task_Input","INSTANCE_ID",scheduleId,null);
        Timestamp temp=(Timestamp)row.get("SCHEDULE_TIME");
        Long currentTime=System.currentTimeMillis();
        Timestamp st=new Timestamp(currentTime.longValue());
        String column="SCHEDULE_ID";
        Row actionRow=new Row("Ptrx_PMPAgentScheduleTask");
        actionRow.set(column,scheduleId);
        actionRow.set("SCHEDULE_TIME",temp);
        actionRow.set("SCHEDULE_START_TIME",st);
        dobj.addRow(actionRow);
        PersistenceHandler.persistence.update(dobj);
        for(int i=0;i<oneWayAgentAccIdSize;i++){
            Long accId = (Long)oneWayAgentAccId.get(i);
            Long rId = getResourceId((Long)oneWayAgentAccId.get(i));
            boolean isAgentActive = AgentPasswordResetHandler.isAgentActive(rId);                                            //To check the agent is installed on the system
            Row actionRow1=new Row("Ptrx_PMPAgentScheduleStatus");
            actionRow1.set("AGENT_SCHEDULE_ID",actionRow.get("AGENT_SCHEDULE_ID"));
            actionRow1.set("ACCOUNTID",accId);
            if(!isAgentActive && taskType.equals("OUTOFSYNC")){                                                                             // checks if agent is installed or not
                actionRow1.set("SCHEDULE_STATUS","NOCONNECTION");
            }
            if(taskType.equals("PASSWORDCHANGE")){
                actionRow1.set("SCHEDULE_STATUS","NOTCHANGED");
            }
            dobj.addRow(actionRow1);
            PersistenceHandler.persistence.update(dobj);
        }
}
public static void initiateNotifyAgentOperation(ArrayList oneWayAgentAccId)throws Exception
{
    int oneWayAgentAccIdSize = oneWayAgentAccId.size();
    String account =null,pass=null;
    for(int i=0;i<oneWayAgentAccIdSize;i++){
        Long accountId = (Long)oneWayAgentAccId.get(i);
        DataObject accData = PersistenceHandler.getPassWordDetails(accountId);  //To get the account and other related information
        if(accData.containsTable("Ptrx_Account")){
            Row accDataRow = accData.getFirstRow("Ptrx_Account");
            account = (String)accDataRow.get("LOGINNAME");
        }
        if(accData.containsTable("Ptrx_PassBasedAuthen")){
            Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
            pass = (String)passRow.get("PASSWORD");
            pass = PMPAPI.getInstance().getPMPED().decryptPassword(pass);
        }
        Long rId = getResourceId(accountId);
        String dnsName = PersistenceHandler.getDNSName(rId);
        Properties props=new Properties();
        props.setProperty("Account",account);
        props.setProperty("HostName",dnsName);
        props.setProperty("LoginName","SYSTEM");
        props.setProperty("IpAddress","localhost");
        PersistenceHandler.initiateAgentOperation(accountId, pass, props, "VERIFYPASSWORD", true);
    }
}
public static void updateNotifyAgentScheduleTask(Long agentScheduleId,String type,ArrayList oneWayAgentAccId) throws Exception
{
    int oneWayAgentAccIdSize = oneWayAgentAccId.size();
    PersistenceHandler.getNewDO();
    Criteria crit=new Criteria(new Column("Ptrx_PMPAgentScheduleStatus","AGENT_SCHEDULE_ID"),agentScheduleId,0);
    DataObject dObj=PersistenceHandler.getObjects("Ptrx_PMPAgentScheduleStatus",crit);
    if(dObj.containsTable("Ptrx_PMPAgentScheduleStatus")){
        for(int i=0;i<oneWayAgentAccIdSize;i++){
            Long accId = (Long)oneWayAgentAccId.get(i);
            Long rId = getResourceId((Long)oneWayAgentAccId.get(i));
            boolean isAgentActive = AgentPasswordResetHandler.isAgentActive(rId);                                            //To check the agent is installed on the system
            if(!isAgentActive){
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_PMPAgentScheduleStatus");
                Criteria crit2=crit.and(new Criteria(new Column("Ptrx_PMPAgentScheduleStatus","ACCOUNTID"),accId,0));
                query.setCriteria(crit2);
                if(type.equals("OUTOFSYNC")){
                    query.setUpdateColumn("SCHEDULE_STATUS", "NOCONNECTION");
                }
                else{
                    query.setUpdateColumn("SCHEDULE_STATUS", "FAILED");
                }

                PersistenceHandler.persistence.update(query);
                Criteria cr = new Criteria(new Column("Ptrx_AgentOperation","ACCOUNTID"),accId,0);
                PersistenceHandler.delete(cr);
            }
        }
    }
}
public static String  getAccIdsOfGrpIds(String resGrpId) throws Exception{
    String accNames =null;
    if (resGrpId==null)
    {
    resGrpId ="-1";
    }
    String[] resGrpIdArr = resGrpId.split(",");
    ArrayList accIds = ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
    int accIdsSize = accIds.size();
    for(int i=0;i<accIdsSize;i++){
        Long acId = (Long)accIds.get(i);
        if(i==0){
            accNames = acId.toString();
        }else{
            accNames = accNames+","+acId.toString();
        }
    }
    if(accNames!=null){
        accNames="'"+accNames+"'";
    }else{
        accNames="null";
    }
    return accNames;
}

public static boolean isResourceSharedToUser(Long userId,Long resourceId,String criteria) throws Exception
{
    boolean isResourceSharedToUser = false;
    try{
        PMPUtils.getUserName(userId);
        String query = "";
        QueryUtil quObj=new QueryUtil();
        ArrayList<Object> params = new ArrayList<Object>();
        ResultSet dataSet=null;
        new ArrayList();
        int i=0;
        String scriteria="1=1";
        if(criteria!=null && !criteria.trim().equals(""))
        {
            // quotes are doubled so the value stays inside its SQL literal
            String escapedCriteria = criteria.replace("'", "''");
            scriteria="PTRX_OSTYPE='"+criteria.replace("\\", "\\\\").replace("'", "''")+"'";//For Ostype based search
            if (PersistenceHandler.isMSSQL)
            {
                // the condition is nested in a quoted query string, so quotes are doubled once more
                scriteria = "PTRX_OSTYPE=__"+escapedCriteria.replace("'", "''")+"__";
            }
            else if (PersistenceHandler.isPGSQL)
            {
                scriteria = "\"PTRX_OSTYPE\"='"+escapedCriteria+"'";
            }
        }
        String rdpCriteria = "";
        String mspCriteria ="1=1";
        if (MSPUtil.isMSPEnabled )
        {
            Long orgId = null;
            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            Long[] idRange = orgIdRangeMap.get(orgId);
            Long startId = idRange[0];
            Long endId = idRange[1];
            mspCriteria ="PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
            if (PersistenceHandler.isPGSQL)
            {
                mspCriteria =" \"PTRX_RID\" BETWEEN "+startId+" AND "+endId+" ";
            }
        }
        try
        {
            String optimizedQuery = null;

            String groupBy = null;
            if (PersistenceHandler.isPGSQL)
            {
               groupBy =   " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\","
                        +"\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
            }
            else if (PersistenceHandler.isMSSQL)
            {
                groupBy =   " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
            }
            else
            {
                groupBy = " GROUP BY PTRX_RID,PTRX_AID";
            }
            if(ResourceTabHandler.isOptimizedQueryChangeAllowed())
            {
                optimizedQuery = PasswordHandler.getComputedQuery(userId, true);
                if (criteria!=null && !criteria.trim().equals(""))
                {
                    if (PersistenceHandler.isPGSQL)
                    {
                        scriteria = "\"PTRX_OSTYPE\"=?";
                    }
                    else
                    {
                        scriteria = "PTRX_OSTYPE=?";
                    }
                    params.add(criteria);
                }
                query ="select PTRX_RID from ( "+optimizedQuery+" WHERE "+scriteria+" AND "+mspCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY PTRX_RID";
                if (PersistenceHandler.isPGSQL)
                {
                    query ="SELECT \"PTRX_RID\" from ("+optimizedQuery+" WHERE "+scriteria+" AND "+mspCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY \"PTRX_RID\"";
                }
            }
            else
            {
                if (PersistenceHandler.isMSSQL)
                {
                    String groupby = " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE";
                    query ="EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID from #GroupPasswords where "+scriteria+" "+groupby+" ORDER BY PTRX_RNAME ASC',null,"+MSPUtil.getOrgIdFromThreadLocal();
                }
                else if (PersistenceHandler.isPGSQL)
                {
                    String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,"
                        + "PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,"
                        + "PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,"
                        + "PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,"
                        + "PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,"
                        + "PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,"
                        + "PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,"
                        + "PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,"
                        + "PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,"
                        + "PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,"
                        + "PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,"
                        + "PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,"
                        + "PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,"
                        + "PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,"
                        + "PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,"
                        + "PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,"
                        + "PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,"
                        + "PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,"

                        + "PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS "
                        + "GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,"
                        + "PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,"
                        + "PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,"
                        + "PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,"
                        + "PTRX_DUMMYPASSWORDS.C6,"
                        + "PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,"
                        + "PTRX_DUMMYPASSWORDS.C9,"
                        + "PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,"
                        + "PTRX_DUMMYPASSWORDS.C12,"
                        + "PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,"
                        + "PTRX_DUMMYPASSWORDS.C15,"
                        + "PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,"
                        + "PTRX_DUMMYPASSWORDS.C18,"
                        + "PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,"
                        + "PTRX_DUMMYPASSWORDS.C21,"
                        + "PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,"
                        + "PTRX_DUMMYPASSWORDS.C24,"
                        + "PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,"
                        + "PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,"
                        + "PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,"
                        + "PTRX_DUMMYPASSWORDS.A7,"
                        + "PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,"
                        + "PTRX_DUMMYPASSWORDS.A10,"
                        + "PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,"
                        + "PTRX_DUMMYPASSWORDS.A13,"
                        + "PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,"
                        + "PTRX_DUMMYPASSWORDS.A16,"
                        + "PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,"
                        + "PTRX_DUMMYPASSWORDS.A19,"
                        + "PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,"
                        + "PTRX_DUMMYPASSWORDS.A22,"
                        + "PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_NOTES";
                    query = "SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" from AllGroupPasswordsProc ( '"+userId+"' , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" )  GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC" ;
                }
                else
                {
                    quObj.setConnection(PasswordViewHandler.insertTempQuery(userId,MSPUtil.getViewName("PasswordView")));
                    quObj.doTempTableDeleteOnClose();
                    query = PersistenceHandler.getSQLQueryForCV("PasswordView");
                }
                query = query.replaceAll("\\"+"$\\{USER\\:USER_ID\\}",userId.toString());
                query = query.replaceAll("\\"+"$\\{SCRITERIA\\}",Matcher.quoteReplacement(scriteria));
                query = query.replaceAll("\\"+"$\\{RDPCRITERIA\\}",rdpCriteria);
                query = query.replaceAll("\\"+"$\\{MSPCRITERIA\\}",mspCriteria);
              }
            dataSet = quObj.executeQuery(query,params);
            while(dataSet.next())
            {
                Long resId = null;
                resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
                if(resId.equals(resourceId)){
                    isResourceSharedToUser = true;
                    break;
                }
            }
        }
        catch(Exception exc)
        {
            log.log(Level.INFO, exc.getMessage());
            log.log(Level.FINEST, exc.getMessage(),exc);
        }
        finally
        {
            quObj.safeClose(dataSet);
        }
        return isResourceSharedToUser;
    }catch(Exception e){
        log.log(Level.INFO, e.getMessage());
        log.log(Level.FINEST, e.getMessage(),e);
    }
     return isResourceSharedToUser;
}

}
