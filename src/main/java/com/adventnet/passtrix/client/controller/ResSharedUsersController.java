/*
 * Supplies the values for named placeholders in a SQL-backed table view, choosing each by the
 * variable name asked for. Four branches look up the resource's account ids, then the group ids
 * that `getResCriteriaGrpId` returns for them, and join the group ids into a comma list. They then
 * build `UNION (...)` fragments that list users with a login name, access type, e-mail address and
 * role. Other branches return comma lists of account ids, a report-specific account id list chosen
 * by the `VIEWNAME` request parameter, or a value taken from a utility class. Any other name goes
 * to the superclass. Lookup failures are printed and the branch returns whatever it has built,
 * often an empty string.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.utils.I18NUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class ResSharedUsersController extends SqlViewController{

    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        HttpServletRequest request=viewCtx.getRequest();
        // Default resource id; it stays 1 for the four views listed below, for which `RESOURCEID`
        // is not read.
        Long resId =new Long(1);
        String viewName= viewCtx.getModel().getViewName();
        String userName = "";
        // The principal name is read for every view except the Xls unshared-details view, which
        // keeps `userName` empty; that value is what the `LANGUAGEID` branch passes on.
        if(!viewName.equals("XlsPassDashBrdUnsharedDetails")){
            userName = viewCtx.getRequest().getUserPrincipal().getName();         
        }
        String reportViewType="";
        String accNames="";
        if(!(viewName.equals("UserAuditForReport") ||viewName.equals("PassDashBrdUnsharedDetails") ||viewName.equals("XlsPassDashBrdUnsharedDetails") || viewName.equals("UsersResourceAuditForReport"))){
            // `Long.parseLong` throws `NumberFormatException` when `RESOURCEID` is absent or not
            // numeric. This call is outside any try block, so the exception leaves
            // `getVariableValue` whatever variable was asked for.
            resId =Long.parseLong(request.getParameter("RESOURCEID"));
        }
        ArrayList resAccountId= new ArrayList();
        ArrayList resCriteriaGrpId= new ArrayList();        
        String gId = "";
        String groupOwner="";
        // Shares of the resource's groups with individual users, unioned after the rows for the
        // groups' owners.
        if(variableName != null && variableName.equals("RESGRPUSERSHARE")){
            String q ="";
            try{
                resAccountId=PMPNotificationUtils.getResAccountIds(resId);
                resCriteriaGrpId=PMPNotificationUtils.getResCriteriaGrpId(resAccountId);
                // Joins the group ids into an IN list, for example [4, 7, 9] gives "4,7,9". Each
                // element is cast to `Long`, so any other type throws `ClassCastException`, which
                // the catch below handles.
                for(int i =0;i<resCriteriaGrpId.size();i++){
                    if(i==0){
                        gId=((Long)resCriteriaGrpId.get(i)).toString();
                    }
                    else{
                        gId=gId+","+((Long)resCriteriaGrpId.get(i)).toString();
                    }
                }
                // With no group ids no fragment is built and `q` stays "", so the placeholder
                // expands to nothing instead of an `IN ()` with an empty list.
                if(resCriteriaGrpId.size() > 0){
                    // Owners are found through `Ptrx_ResourceGroup.USERID` and always reported
                    // with the fixed access type 'complete'. The leading `UNION` means the
                    // fragment is appended after a query that the view itself supplies.
                    groupOwner = groupOwner+"UNION (select AaaLogin.Name AS PTUSER,'complete' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from AaaLogin inner join Ptrx_ResourceGroup on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceGroup.GROUPID IN ("+gId+") GROUP BY PTUSER ORDER BY PTUSER ASC)";
                }
                if(resCriteriaGrpId.size() > 0){
                    // Users shared directly on the groups through `Ptrx_ResGrpUser`, carrying
                    // their stored `ACCESSTYPE`.
                    q = groupOwner + " UNION (select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID   inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResGrpUser.GROUPID IN ("+ gId +") GROUP BY PTUSER ORDER BY PTUSER ASC)";
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return q;
        }
        else if(variableName != null && variableName.equals("RESGRPUSERGRPSHARE")){
            String q ="";
            try{
                resAccountId=PMPNotificationUtils.getResAccountIds(resId);
                resCriteriaGrpId=PMPNotificationUtils.getResCriteriaGrpId(resAccountId);
                for(int i =0;i<resCriteriaGrpId.size();i++){
                    if(i==0){
                        gId=((Long)resCriteriaGrpId.get(i)).toString();
                    }
                    else{
                        gId=gId+","+((Long)resCriteriaGrpId.get(i)).toString();
                    }
                }
                if(resCriteriaGrpId.size() > 0){
                    groupOwner = groupOwner+"UNION (select AaaLogin.Name AS PTUSER,'complete' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from AaaLogin inner join Ptrx_ResourceGroup on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceGroup.GROUPID IN ("+gId+") GROUP BY PTUSER ORDER BY PTUSER ASC)";
                }
                if(resCriteriaGrpId.size() > 0){
                    // Reaches users through user-group membership: login to group members, to user
                    // group, to the group's user-group share. Only this fragment is returned here.
                    q = "UNION (select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_ResGrpUserGroup.GROUPID IN ("+ gId +") GROUP BY PTUSER ORDER BY PTUSER ASC)";
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return q;
        }
        else if(variableName != null && variableName.equals("MANRESGRPUSERGRPSHARE")){
            String q ="";
            try{
                resAccountId=PMPNotificationUtils.getResAccountIds(resId);
                resCriteriaGrpId=PMPNotificationUtils.getResCriteriaGrpId(resAccountId);
                for(int i =0;i<resCriteriaGrpId.size();i++){
                    if(i==0){
                        gId=((Long)resCriteriaGrpId.get(i)).toString();
                    }
                    else{
                        gId=gId+","+((Long)resCriteriaGrpId.get(i)).toString();
                    }
                }
                if(resCriteriaGrpId.size() > 0){
                    groupOwner = groupOwner+"UNION (select AaaLogin.Name AS PTUSER,'complete' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from AaaLogin inner join Ptrx_ResourceGroup on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceGroup.GROUPID IN ("+gId+") GROUP BY PTUSER ORDER BY PTUSER ASC)";
                }
                if(resCriteriaGrpId.size() > 0){
                    // Same join path as the `RESGRPUSERGRPSHARE` branch, but only rows whose share
                    // access type is 'complete' are kept.
                    q = " UNION (select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID   inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResGrpUserGroup.GROUPID IN ("+ gId + ") AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' GROUP BY PTUSER ORDER BY PTUSER ASC)";
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return q;
        }
        else if(variableName != null && variableName.equals("MANRESGRPUSERSHARE")){
            String q ="";
            try{
                resAccountId=PMPNotificationUtils.getResAccountIds(resId);
                resCriteriaGrpId=PMPNotificationUtils.getResCriteriaGrpId(resAccountId);
                for(int i =0;i<resCriteriaGrpId.size();i++){
                    if(i==0){
                        gId=((Long)resCriteriaGrpId.get(i)).toString();
                    }
                    else{
                        gId=gId+","+((Long)resCriteriaGrpId.get(i)).toString();
                    }
                }              
                if(resCriteriaGrpId.size() > 0){
                    groupOwner = groupOwner+"UNION (select AaaLogin.Name AS PTUSER,'complete' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from AaaLogin inner join Ptrx_ResourceGroup on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceGroup.GROUPID IN ("+gId+") GROUP BY PTUSER ORDER BY PTUSER ASC)";
                }
                if(resCriteriaGrpId.size() > 0){
                    // Direct user shares as in `RESGRPUSERSHARE`, limited to access type
                    // 'complete'.
                    q = " UNION (select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from AaaLogin inner join Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_ResGrpUser.GROUPID IN ("+ gId + ") AND Ptrx_ResGrpUser.ACCESSTYPE='complete' GROUP BY PTUSER ORDER BY PTUSER ASC)";
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return q;
        }
        else if(variableName != null && variableName.equals("ACCOUNTID")){
            // The list starts at "0", so the result is never empty. For example, accounts [12, 15]
            // give "0,12,15", and no accounts give "0".
            String accId ="0";
            try{
                resAccountId=PMPNotificationUtils.getResAccountIds(resId);
            }catch(Exception ex){
                // On failure `resAccountId` remains the empty list created above, so "0" is
                // returned.
                ex.printStackTrace();
            }
            for(int i=0;i<resAccountId.size();i++){
                if(!accId.equals("")){
                     accId =accId + ","+((Long)resAccountId.get(i)).toString();
                }
                else{
                    accId =((Long)resAccountId.get(i)).toString();
                }                
            }
            return accId;
        }
        else if(variableName != null && variableName.equals("KEY")){
            return PMPUtils.getEnterpriseInfo() ;
        }
        else if(variableName != null && variableName.equals("CRITERIA1")){
            // This variable always expands to an empty string.
            return "";
        }else if(variableName != null && variableName.equals("ACCID")){

                // Only the two unshared-details views compute anything; for any other view
                // `accNames` stays "" and is returned as is.
                if(viewName.equals("PassDashBrdUnsharedDetails") || viewName.equals("XlsPassDashBrdUnsharedDetails")){

                    // Selects the report type. If `VIEWNAME` is missing, the `equals` call at the
                    // first check throws `NullPointerException`, the catch prints it, and "" is
                    // returned.
                    reportViewType = request.getParameter("VIEWNAME");
                    Calendar now = Calendar.getInstance();

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar working = (Calendar) now.clone();
                    working.add(Calendar.DAY_OF_YEAR, -5);
                    String stDate = formatter.format(working.getTime());
                    String enDate = formatter.format(now.getTime());
                    String params = "START_DATE=" + stDate + "&END_DATE=" + enDate;

                    working = (Calendar) now.clone();
                    // The window from thirty days before now up to now, formatted yyyy-MM-dd, is
                    // what `getAuditedAccId` is given below.
                    working.add(Calendar.DAY_OF_YEAR, -30);
                    String startDate = formatter.format(working.getTime());
                    String endDate = formatter.format(now.getTime());
                    ArrayList accIds = new ArrayList();
                    try{
                        if(reportViewType.equals("PasswordNotShared")){
                        ArrayList shareResGrp = PMPNotificationUtils.getPmpSharedResGrpIds();
                        ArrayList shareRes = PMPNotificationUtils.getPmpSharedResIds();
                        ArrayList shareAcc = PMPNotificationUtils.getPmpSharedAccIds();
                        // Unshared accounts are derived from the account, resource and
                        // resource-group ids that are shared.
                        accIds = PMPNotificationUtils.getPmpUnsharedAccIds(shareAcc, shareRes, shareResGrp);

                        }else if(reportViewType.equals("PasswordNotUsed")){
                            // Both the install time and today are formatted or parsed with "MMM d,
                            // yyyy", which drops the time of day so the difference counts whole
                            // days. The stored install time must match this pattern in the default
                            // locale, or `parse` throws and the catch returns "".
                            String installedtime = PMPNotificationUtils.getInstalledTime();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
                            Date date = new Date();
                            String currentDate = dateFormat.format(date);
                            Date installedDate = dateFormat.parse(installedtime);
                            Date curDate = dateFormat.parse(currentDate);
                            long dateDiff = curDate.getTime()-installedDate.getTime();
                            // Milliseconds divided by 86,400,000 give days; for example,
                            // 2,678,400,000 ms becomes 31.
                            dateDiff = (dateDiff / (1000 * 60 * 60 * 24));
                            // Within 30 days of installation `accIds` stays empty, so the result
                            // becomes "0".
                            if (dateDiff >= 30) {
                                ArrayList a1 = PMPNotificationUtils.getPmpAccIds();
                                ArrayList a2 = PMPNotificationUtils.getAuditedAccId(startDate, endDate);
                                // Unused accounts are derived from all accounts and the accounts
                                // audited in the thirty-day window.
                                accIds = PMPNotificationUtils.getUnusedAccIds(a1, a2);
                            }
                        }
                        int accIdsSize = accIds.size();
                        for(int i=0;i< accIdsSize;i++){
                            Long acId=(Long)accIds.get(i);
                            if(i==0){
                                accNames=acId.toString();
                            }else{
                                accNames=accNames+","+acId.toString();
                            }
                        }
                        // An empty match is returned as "0", so the placeholder still gets a
                        // value.
                        if(accNames.equals("")){
                            accNames="0";
                        }

                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                }
            }
            return accNames;
        }
        else if(variableName != null && variableName.equals("SUPERADMINQUERY")){
             String q1 = PMPNotificationUtils.getSuperAdminUserQuery();
             // A non-empty query is wrapped as `UNION (query)`. A null or empty query is returned
             // unchanged, so null can come back.
             if(q1!=null && !q1.equals("")){
                q1 = "UNION ("+q1+")";
             }
             return q1;
        }
        else if(variableName != null && variableName.equals("AUDITTABLENAME")){
            return MSPUtil.getAuditTableName();
        }
        else if(variableName != null && variableName.equals("LANGUAGEID")){
            return I18NUtil.getLanguageId(userName);
        }
        // Any name not handled above is resolved by `SqlViewController`.
        return super.getVariableValue(viewCtx, variableName);
    }

}
