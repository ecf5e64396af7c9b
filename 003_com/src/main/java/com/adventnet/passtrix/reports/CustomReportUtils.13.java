package com.adventnet.passtrix.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils
{
    public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());
    public static Hashtable queryReport;
    public static ArrayList allowedTables = constructAllowedTableList();

    public static ArrayList userMspColumns = new ArrayList();
    public static ArrayList resMspTables = new ArrayList();
    public static ArrayList resMspColumns = new ArrayList();
    public static ArrayList resgrpMspTables = new ArrayList();
    public static ArrayList resgrpMspColumns = new ArrayList();
    public static ArrayList usergrpMspTables = new ArrayList();
    public static ArrayList usergrpMspColumns = new ArrayList();
    public static ArrayList userMspTables = new ArrayList();

    private static ArrayList constructAllowedTableList()
    {
        ArrayList allowedTables = new ArrayList();
        allowedTables.add("ptrx_account");
        allowedTables.add("ptrx_resource");
        allowedTables.add("aaalogin");
        allowedTables.add("aaauser");
        allowedTables.add("ptrx_owner");
        allowedTables.add("ptrx_superadmin");
        allowedTables.add("ptrx_accessedtime");
        allowedTables.add("ptrx_accesscontroladmin");
        allowedTables.add("ptrx_accesscontrolusers");
        allowedTables.add("ptrx_accesscontrol");
        allowedTables.add("ptrx_requestrelease");
        allowedTables.add("ptrx_resourcegroup");
        allowedTables.add("ptrx_resourcegroupmembers");
        allowedTables.add("ptrx_usergroup");
        allowedTables.add("ptrx_usergroupmembers");
        allowedTables.add("ptrx_userresgroup");
        allowedTables.add("ptrx_resgrpuser");
        allowedTables.add("ptrx_accountusergroup");
        allowedTables.add("ptrx_accountuser");
        allowedTables.add("ptrx_resusergroup");
        allowedTables.add("ptrx_resgrpusergroup");
        allowedTables.add("ptrx_resourceuser");
        allowedTables.add("ptrx_resourcesystem");
        allowedTables.add("ptrx_resourcesystemmembers");
        allowedTables.add("ptrx_useraudit");
        allowedTables.add("ptrx_taskaudit");
        allowedTables.add("ptrx_criteriagroup");
        allowedTables.add("ptrx_criterigrouplogic");
        allowedTables.add("aaapasswordrule");
        allowedTables.add("aaaauthorizedrole");
        allowedTables.add("aaarole");
        allowedTables.add("aaacontactinfo");
        allowedTables.add("aaaaccount");
        allowedTables.add("ptrx_userstwofactorauth");
        allowedTables.add("ptrx_usersmobileaccessdetails");
        allowedTables.add("ptrx_twofactorauth");
        allowedTables.add("ptrx_resourcesync");
        allowedTables.add("ptrx_serviceaccountmapping");
        allowedTables.add("ptrx_schtasksdetails");
        allowedTables.add("ptrx_apppoolaccountmapping");
        allowedTables.add("ptrx_password");
        allowedTables.add("ptrx_passwordrule");
        allowedTables.add("ptrx_usergroupoption");
        return allowedTables;
    }

    public static boolean checkQuery(String query, String loginUser, String ipAddress) throws Exception
    {
        /* Validating the query for update,delete,insert,drop,alter,grant,revoke,into */
        String checkQuery=query.toLowerCase();
        if ((!checkQuery.startsWith("select ") && !checkQuery.startsWith("show ")) || checkQuery.indexOf(" into ")>=0 || checkQuery.indexOf("revoke ")>=0 || checkQuery.indexOf("grant ")>=0 || checkQuery.indexOf("alter ")>=0 || checkQuery.indexOf("drop ")>=0 || checkQuery.indexOf("create ")>=0 || checkQuery.indexOf("insert ")>=0 || checkQuery.indexOf("update ")>=0 || checkQuery.indexOf("delete ")>=0 || checkQuery.indexOf("truncate ")>=0 ) {
            queryReport.put("QUERYERROR",I18NUtil.getMsg("java.CustomReportUtils.Onlyselectqueries"));
            return false;
        }
        if ((checkQuery.indexOf(";")>=0)) {
            queryReport.put("QUERYERROR",I18NUtil.getMsg("java.CustomReportUtils.OnlyOnequeryIsAllowed"));
            return false;
        }
        if(checkQuery.indexOf("column_schar1")>0||checkQuery.indexOf("column_schar2")>0||checkQuery.indexOf("column_schar3")>0){
            queryReport.put("QUERYERROR",I18NUtil.getMsg("java.CustomReportUtils.restrictedColumn",new String[]{"COLUMN_SCHAR"}));
            return false;
        }
        if(!parser(checkQuery, loginUser, ipAddress))//checking for allowedTables
        {
            return false;
        }
        return true;


    }
    public static boolean parser(String query, String loginUser, String ipAddress) throws Exception
    {
        ArrayList tables = new ArrayList();
        String [] words = query.toLowerCase().split("[\\s;]+");
        for(int i=0;i<words.length;i++){
            if(words[i].equals("from")){
                if(!(i+1<words.length) || words[i + 1].equals("(") || words[i + 1].equals("(select")){
                    continue;
                }
                if(!tables.contains(words[i + 1]))
                {
                    while(words[i + 1].endsWith(")"))
                        {
                            words[i + 1] = words[i + 1].substring(0, words[i + 1].length() - 1);
                        }
                    tables.add(words[i + 1]);
                    if(i+2 < words.length && words[i+2].startsWith(","))
                    {
                        queryReport.put("QUERYERROR",I18N.getMsg("java.CustomReportUtils.errorInQuery", new Object[0]));
                        return false;
                    }
                }
                i++; //skipping Table name
            }
            else if(words[i].equals("join")){
                if(!(i+1<words.length) || words[i + 1].equals("(") || words[i + 1].equals("(select")){
                    continue;
                }
                if(!tables.contains(words[i + 1]))
				{
                    while(words[i + 1].endsWith(")"))
                        {
                            words[i + 1] = words[i + 1].substring(0, words[i + 1].length() - 1);
                        }
				    tables.add(words[i + 1]);
                }
                i++; //skipping Table name
            }
        }
        words = null;
        boolean check = allowedTables.containsAll(tables);
        if(!check){
            queryReport.put("QUERYERROR",I18NUtil.getMsg("java.CustomReportUtils.Unknowntable"));
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AuditConstants.Query_Report_Creation_failed_unknowntable"));
        }
        return check;
    }

    // these functions has been added for adding organization criteria for multi tenancy start
    public static String qrAddMspCriteria(String query, String tableName, String columnName) {
        try {
            Long orgId = MSPUtil.getOrgIdFromThreadLocal();
            HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            Long[] iDRange = orgIdRangeMap.get(orgId);
            Long startId = iDRange[0];
            Long endId = iDRange[1];
            String mspCriteria = " "+columnName+" BETWEEN '"+startId+"' AND '"+endId+"' ";
            String sqlString = query.toLowerCase();
            int index1 = 0,index2,selectIndex,lastIndex,startIndex;
            int index = 0;
            String subQuery1,subQuery2;
            boolean isCriteriaAdded = false,isWhereCri;

            while (true)
            {
                int k=1;
                boolean check=true;
                String word ="";
                index1 = sqlString.indexOf(" "+tableName+" ", index);
                if(index1<0)
                {
                    index1=sqlString.indexOf(" "+tableName, index);
                    while(check && index1 > 0)
                    {
                        if(!(sqlString.charAt(index1+k)==' ') && !(sqlString.charAt(index1+k)==')') )
                        {
                            word=word+sqlString.charAt(index1+k);
                        }
                        else
                        {
                            if(!word.equals(""))
                            {
                                check=false;
                            }
                        }
                        if(index1+k+1 >= sqlString.length())
                        {
                            check=false;
                        }
                        k++;
                    }
                    if(word.equals(tableName))
                    {
                        k=1;
                        check=true;
                        word="";
                    }
                }

                // no further occurrence of the table, stop here
                if(index1<0)
                {
                    if(isCriteriaAdded == true)
                    {
                        return query;
                    }
                    else
                    {
                        return "null";
                    }
                }
                // read the word that precedes the table name
                while(check && index1 > 0) {
                    if(!(sqlString.charAt(index1-k)==' '))
                    {
                        word=sqlString.charAt(index1-k)+word;
                    }
                    else
                    {
                        if(!word.equals("") || index1-k <= 0)
                        {
                            check=false;
                        }
                    }
                    k=k+1;
                }

                index = index1+tableName.length()+1;  // incrementing the index for the next iteration

                // adding the criteria if the table name is not inside the function
                if(index1>0 && (word.equals("from") || word.equals("join")))
                {
                    index2 = index1;
                    ArrayList indices = splitSelectQuery(sqlString, index2);
                    if(indices ==null)
                    {
                        return "null";
                    }
                    selectIndex = (Integer)indices.get(0); lastIndex = (Integer) indices.get(1);
                    boolean isLast = (Boolean) indices.get(2);
                    boolean isSkip = false;
                    if(selectIndex - 10 > 0)
                    {
                        String checkForFunction = sqlString.substring(selectIndex-10,selectIndex);
                        if(checkForFunction.indexOf("stuff")>0 && PersistenceHandler.isMSSQL)
                        {
                            isSkip = true;
                            index = lastIndex;
                        }
                    }

                    subQuery1 = sqlString.substring(selectIndex, lastIndex);
                    subQuery1 = ""; int selIndex = -1,whereIndex = -1;
                    isWhereCri = false;

                    startIndex = selectIndex;
                    subQuery2 = "";
                    subQuery1 = sqlString.substring(0, lastIndex);
                    while(selectIndex != selIndex && subQuery1.indexOf("where",startIndex) > 0)
                    {
                        whereIndex = sqlString.indexOf("where",startIndex);
                        indices = splitSelectQuery(sqlString, whereIndex);
                        selIndex = (Integer)indices.get(0);
                        startIndex = whereIndex+5;
                    }
                    if(whereIndex > 0 && selectIndex == selIndex)
                    {
                        isWhereCri = true;
                        selIndex = subQuery1.lastIndexOf(')');;
                        if(selIndex > 0 && selIndex > whereIndex)
                        {
                            startIndex = selIndex;
                        }
                        else
                        {
                            startIndex = whereIndex;
                        }
                    }
                    else
                    {
                        selIndex = subQuery1.lastIndexOf(')');
                        if(selIndex > 0 && selIndex > selectIndex)
                        {
                            startIndex = selIndex;
                        }
                        else
                        {
                            startIndex = selectIndex;
                        }
                    }
                    indices = new ArrayList();
                    int index3;
                    index3 = subQuery1.indexOf(" group by ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" having ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" order by ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" limit ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" union ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" intersect ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" expect ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }

                    if(!indices.isEmpty())
                    {
                        Collections.sort(indices);
                        lastIndex = (int)indices.get(0);
                    }
                    if(isSkip == true)
                    {
                        startIndex = whereIndex;
                        if(subQuery1.indexOf(" for ",startIndex)>0)
                        {
                            lastIndex = subQuery1.indexOf(" for ",startIndex);
                        }
                    }
                    if(isWhereCri)
                    {
                        subQuery1 = query.substring(0, lastIndex);
                        subQuery2 = query.substring(lastIndex, query.length());
                        query = subQuery1 + " ) AND " + mspCriteria + subQuery2; // closes the bracket opened after where
                        subQuery1 = query.substring(0, whereIndex+5);
                        subQuery2 = query.substring(whereIndex+5, query.length());
                        query = subQuery1 + " ( " + subQuery2; // opens a bracket right after where
                        // setting the index
                        index = lastIndex + mspCriteria.length() + 5;
                    }
                    else
                    {
                        subQuery1 = query.substring(0, lastIndex);
                        subQuery2 = query.substring(lastIndex, query.length());
                        query = subQuery1 + " where " + mspCriteria + subQuery2;
                        // setting the index
                        index = lastIndex + mspCriteria.length()+5;
                    }
                    isCriteriaAdded = true;
                    sqlString = query.toLowerCase();
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception from qrAddMspCriteria", e);
            return "null";
        }
    }

    public static ArrayList splitSelectQuery(String sqlString, int index2)
    {
        ArrayList indices = new ArrayList();
        try {
            boolean isLast = false;
            int selectIndex = 0,cIndex1,cIndex2,cIndex3=0;
            String subQuery1;
            subQuery1 = sqlString.substring(0, index2);
            String subQuery2 = sqlString.substring(index2, sqlString.length());
            // to get the second level select query starts here
            cIndex1 = subQuery1.lastIndexOf("select ");
            selectIndex = cIndex1;
            subQuery2 = subQuery1.substring(0, cIndex1);
            // if there is no select query last select query is considered as parent
            if(subQuery2.lastIndexOf("select ") >= 0)
            {
                while(cIndex3 < index2)
                {
                    cIndex2 = subQuery2.lastIndexOf("(");
                    if(cIndex2 > 0)
                    {
                        selectIndex = cIndex2;
                    }
                    else
                    {
                        cIndex3 = sqlString.length();
                        break;
                    }
                    int count = 1;

                    // to get the closing braces index
                    // before getting the index check where table is inside or "select".
                    if(subQuery2.lastIndexOf("select ") < 0)
                    {
                        count = 0;
                        cIndex3 = sqlString.length();
                        isLast = true;
                        break;
                    }
                    cIndex3 = cIndex2;
                    while(count != 0)
                    {
                        cIndex1 = sqlString.indexOf("(",cIndex3+1);
                        cIndex2 = sqlString.indexOf(")",cIndex3+1);
                        if((cIndex1 < cIndex2 && cIndex1 > 0) || (cIndex1 > cIndex2 && cIndex2 < 0)) {
                            count = count+1;
                            cIndex3 = cIndex1;
                        }
                        else if((cIndex2 < cIndex1 && cIndex2 > 0) || (cIndex2 > cIndex1 && cIndex1 < 0)) {
                            count = count-1;
                            cIndex3 = cIndex2;
                        }
                        else if(cIndex2 < 0 && cIndex1 <0)
                        {
                            queryReport.put("QUERYERROR",I18N.getMsg("java.CustomReportUtils.errorInQuery", new Object[0]));
                            return indices;
                        }
                    }
                    if(cIndex3 < index2 && count == 0)
                    {
                        subQuery1 = subQuery1.substring(0, selectIndex);
                        cIndex1 = subQuery1.lastIndexOf("select ");
                        selectIndex = cIndex1;
                        subQuery2 = subQuery1.substring(0, cIndex1);
                    }
                }
            }
            else
            {
                cIndex3 = sqlString.length();
                isLast = true;
            }

            // select index, end index and whether this is the outermost query
            indices.add(selectIndex);
            indices.add(cIndex3);
            indices.add(isLast);
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception from splitSelectQuery", e);
            return indices;
        }

        return indices;
    }

    public static String qrUnionRelatedMspCheck(String query)
    {
        String qstrings[] = query.split("(?i) union ");
        // getting only the firstpart query excluding all union query starts here
        int selIndex = qstrings[0].toLowerCase().lastIndexOf("select ");
        String query1 = qstrings[0].substring(0,selIndex);
        String query2 = qstrings[0].substring(selIndex, qstrings[0].length());
        query2 = qrCheckforMspCriteriaTable(query2);
        for(int i=1;i<qstrings.length;i++)
        {
            qstrings[i] = qrCheckforMspCriteriaTable(qstrings[i]);
        }

        query = query1+query2;
        for(int i=1;i<qstrings.length;i++)
        {
            query = query + " UNION " + qstrings[i];
        }
        return query;
    }

    private static boolean constructMSPTables()
    {
        userMspTables.add("aaauser");
        userMspTables.add("aaaaccount");
        userMspTables.add("aaalogin");
        userMspTables.add("aaauser");
        userMspTables.add("ptrx_superadmin");
        userMspColumns.add("AaaUser.USER_ID");
        userMspColumns.add("AaaAccount.ACCOUNT_ID");
        userMspColumns.add("AaaLogin.LOGIN_ID");
        userMspColumns.add("AaaUser.USER_ID");
        userMspColumns.add("Ptrx_SuperAdmin.USERID");

        resMspTables.add("ptrx_resource");
        resMspTables.add("ptrx_account");
        resMspTables.add("ptrx_resourcesystem");
        resMspTables.add("ptrx_owner");
        resMspTables.add("ptrx_accountuser");
        resMspTables.add("ptrx_resourceuser");
        resMspTables.add("ptrx_resusergroup");
        resMspColumns.add("Ptrx_Resource.RESOURCEID");
        resMspColumns.add("Ptrx_Account.ACCOUNTID");
        resMspColumns.add("Ptrx_ResourceSystem.OSID");
        resMspColumns.add("Ptrx_Owner.RESOURCEID");
        resMspColumns.add("Ptrx_AccountUser.ACCOUNTID");
        resMspColumns.add("Ptrx_ResourceUser.RESOURCEID");
        resMspColumns.add("Ptrx_ResUserGroup.RESOURCEID");

        resgrpMspTables.add("ptrx_resourcegroup");
        resgrpMspTables.add("ptrx_resgrpusergroup");
        resgrpMspTables.add("ptrx_resgrpuser");
        resgrpMspColumns.add("Ptrx_ResourceGroup.GROUPID");
        resgrpMspColumns.add("Ptrx_ResGrpUserGroup.GROUPID");
        resgrpMspColumns.add("Ptrx_ResGrpUser.GROUPID");

        usergrpMspTables.add("ptrx_usergroup");
        usergrpMspColumns.add("Ptrx_UserGroup.USERGROUPID");
        return true;
    }
    public static String qrCheckforMspCriteriaTable(String query)
    {
        try
        {
            boolean isCriteriaAdded = false;
            String sqlString = query.toLowerCase(), query1;
            for(int i =0;i<userMspTables.size() && isCriteriaAdded == false;i++)
            {
                if(sqlString.contains(" "+userMspTables.get(i).toString()+" ") || sqlString.contains(" "+userMspTables.get(i).toString())) // the second check also matches the table name at the end of the query
                {
                    query1 = qrAddMspCriteria(query, userMspTables.get(i).toString(), userMspColumns.get(i).toString());
                    if(!query1.equals("null"))
                    {
                        isCriteriaAdded = true;
                        query = query1;
                    }
                }
            }
            isCriteriaAdded = false;
            for(int i =0;i<resMspTables.size() && isCriteriaAdded == false;i++)
            {
                if(sqlString.contains(resMspTables.get(i).toString()))
                {
                    query1 = qrAddMspCriteria(query, resMspTables.get(i).toString(), resMspColumns.get(i).toString());
                    if(!query1.equals("null"))
                    {
                        isCriteriaAdded = true;
                        query = query1;
                    }
                }
            }
            isCriteriaAdded = false;
            for(int i =0;i<resgrpMspTables.size() && isCriteriaAdded == false;i++)
            {
                if(sqlString.contains(resgrpMspTables.get(i).toString()))
                {
                    query1 = qrAddMspCriteria(query, resgrpMspTables.get(i).toString(), resgrpMspColumns.get(i).toString());
                    if(!query1.equals("null"))
                    {
                        isCriteriaAdded = true;
                        query = query1;
                    }
                }
            }
            isCriteriaAdded = false;
            for(int i =0;i<usergrpMspTables.size() && isCriteriaAdded == false;i++)
            {
                if(sqlString.contains(usergrpMspTables.get(i).toString()))
                {
                    query1 = qrAddMspCriteria(query, usergrpMspTables.get(i).toString(), usergrpMspColumns.get(i).toString());
                    if(!query1.equals("null"))
                    {
                        isCriteriaAdded = true;
                        query = query1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Exception from qrCheckforMspCriteriaTable", e);
        }
		
        return query;
    }
}
