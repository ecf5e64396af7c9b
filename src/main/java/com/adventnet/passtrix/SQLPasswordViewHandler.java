/*
 * Builds SQL Server query text for password list views by joining stored query templates,
 * criteria-group filters and UNION ALL arms, then filling the ${USER:USER_ID} and ${KEY}
 * placeholders. The request and user-name overloads each resolve one user name and pass it to the
 * ArrayList builder, which picks a branch by view name. Criteria-group sharing is read through
 * persistence SelectQuery objects from getSelectQuery and getResGrpUserGroupSelectQuery. Each
 * group's stored conditions become SQL text through constructCriteriaGroupCriteria and
 * getSQLColumnName. Other helpers return group-id lists or OR-joined fragments for other callers.
 * All methods are static and share no mutable state.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.passtrix.utils.SQLServerFunctions;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds only static builders and a logger, so callers need no instance and no state carries from
 * one call to the next. Each result is rebuilt from the arguments, the request or fresh
 * persistence reads.
 */
public class SQLPasswordViewHandler {
    private static Logger log = Logger.getLogger(SQLPasswordViewHandler.class.getName());

    /**
     * Takes the logged-in user from the request principal and wraps the name in a one-element
     * list. It then delegates with the view name that MSPUtil maps from ResourceHomeView, and
     * passes resGrpId as null. getUserPrincipal() returns null for an unauthenticated request, so
     * without a login this throws NullPointerException before any SQL is built.
     */
    public static String getSQLQueryForPwdView(HttpServletRequest request) throws Exception{
        String userName = request.getUserPrincipal().getName();
        ArrayList userNameAl = new ArrayList();
        userNameAl.add(userName);
        return getSQLQueryForPwdView(userNameAl, MSPUtil.getViewName("ResourceHomeView"),null);
    }

    /**
     * For callers that already know the user name and have no request. The name is passed on
     * unchanged as the only list entry, with the same ResourceHomeView mapping and null resGrpId
     * as the request overload.
     */
    public static String getSQLQueryForPwdView(String userName) throws Exception{
        ArrayList userNameAl = new ArrayList();
        userNameAl.add(userName);
        return getSQLQueryForPwdView(userNameAl, MSPUtil.getViewName("ResourceHomeView"),null);
    }

    /**
     * Decides whose passwords to list. Views whose names begin with UserResourceShared read the
     * target user from the USERID request parameter; all other views use the principal. viewName
     * must be non-null because startsWith is called on it directly.
     */
    public static String getSQLQueryForPwdView(HttpServletRequest request, String viewName) throws Exception{
        String userName = "";
        Long userId = null;
        if(viewName.startsWith("UserResourceShared")){
            // Long.parseLong throws NumberFormatException when USERID is missing or not a plain
            // decimal number, so a malformed request fails here. Example: USERID=42 resolves to
            // the name PMPUtils.getUserName returns for id 42.
            userId = Long.parseLong(request.getParameter("USERID"));
            userName = PMPUtils.getUserName(userId);
        }else{
            userName = request.getUserPrincipal().getName();
        }
        ArrayList userNameAl = new ArrayList();
        userNameAl.add(userName);
        // Only the name is passed on, and the builder looks the id up again from it. resGrpId
        // stays null, so an XlsResGrpPasswordList view is filtered by group -1. Views that fill
        // ${RESOURCEID} need the ArrayList overload with a non-null resGrpId.
        return getSQLQueryForPwdView(userNameAl, viewName,null);
    }

    /**
     * Resolves the user in priority order. A non-null userId argument wins; otherwise the
     * principal is used, unless the view begins with UserResourceShared, in which case the USERID
     * request parameter replaces it. With an explicit userId the request is never touched, so it
     * may then be null.
     */
    public static String getSQLQueryForPwdView(HttpServletRequest request, String viewName,Long userId) throws Exception{
        String userName = "";
        if(userId != null){
            userName = PMPUtils.getUserName(userId);
        }else{
            userName = request.getUserPrincipal().getName();
             userId = PersistenceHandler.getUserId(request);
            if(viewName.startsWith("UserResourceShared")){
                // Same parsing rule as the two-argument overload: a missing or non-numeric USERID
                // throws NumberFormatException here, even though a principal was already found.
                userId = Long.parseLong(request.getParameter("USERID"));
                userName = PMPUtils.getUserName(userId);
            }
        }
        ArrayList userNameAl = new ArrayList();
        userNameAl.add(userName);
        // As in the other overloads, only the resolved name is forwarded and resGrpId is null. The
        // id worked out above serves only to get that name.
        return getSQLQueryForPwdView(userNameAl, viewName,null);
    }

    /**
     * Central builder. The view name chooses among early-return branches for favourite, recent and
     * auto-logon views, a single-super-admin branch, and a general path. The general path unions
     * stored template arms, criteria-group sharing queries and super-admin pieces. resGrpId is a
     * comma list of resource groups for XlsResGrpPasswordList views and a resource id for the
     * auto-logon views; other views ignore it. userNameAl must hold Strings and be non-null past
     * the early returns.
     */
    public static String getSQLQueryForPwdView(ArrayList userNameAl, String viewName,String resGrpId) throws Exception{
        // Starts at -1 so that every generated IN (...) list has at least one entry even when the
        // account lookup finds nothing. The value is spliced into SQL only for
        // XlsResGrpPasswordList views.
        String accNames = "-1";
        if(viewName.startsWith("XlsResGrpPasswordList")){
            // A null group list becomes the single id -1 before splitting, so the lookup below
            // always gets at least one element.
            if(resGrpId==null){
                resGrpId="-1";
            }
            // Splits on bare commas with no trimming. For example 3,8 becomes the two ids 3 and 8,
            // which ResourceGroupReportUtils uses to collect the account ids of those groups.
            String resGrpIdArr[] = resGrpId.split(",");
            ArrayList accIds = ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
            int accIdsSize = accIds.size();
            // Joins the account ids into a comma list; the first element overwrites the -1
            // default. Example: ids 101 and 205 give 101,205. With no ids the loop never runs and
            // -1 remains.
            for(int i=0;i<accIdsSize;i++){
                Long acId = (Long)accIds.get(i);
                if(i==0){
                    accNames = acId.toString();
                }else{
                accNames = accNames+","+acId.toString();
                }
            }
            if(accNames.equals("")) {
                accNames = "-1";
            }
        }
        String sqlQuery = "";
        // Favourite views ignore userNameAl and take the id from the current AuthUtil credential,
        // so they always show the caller's own favourites. Both placeholders in the stored
        // template are filled and the query returns at once, with no account-id filter and no
        // sharing pieces.
        if(viewName.equals("FavouritePasswords") || viewName.equals("SQLFavAutoLogons") || viewName.startsWith("ExportFavouritePasswords")){
            Long userID = AuthUtil.getUserCredential().getUserId();
            // The pattern escapes the dollar sign, braces and colon because replaceAll reads its
            // first argument as a regular expression. The same escaped patterns recur throughout
            // the class.
            sqlQuery = PMPConstants.getFavouritePasswords().replaceAll("\\$\\{USER\\:USER_ID\\}",userID.toString());
            sqlQuery = sqlQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
            return sqlQuery;
        }
        // Recent views follow the favourite branch step for step with the recent-passwords
        // template: credential id, placeholder fill, immediate return.
        if(viewName.equals("RecentPasswords")|| viewName.equals("SQLRecentAutoLogons") || viewName.startsWith("ExportRecentPasswords")){
            Long userID = AuthUtil.getUserCredential().getUserId();
            sqlQuery = PMPConstants.getRecentPasswords().replaceAll("\\$\\{USER\\:USER_ID\\}",userID.toString());
            sqlQuery = sqlQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
            return sqlQuery;
        }
        // Auto-logon favourites also fill ${RESOURCEID} from resGrpId, which here carries a
        // resource id rather than a group list. resGrpId must be non-null because toString is
        // called on it; the -1 default above applies only to XlsResGrpPasswordList views.
        if(viewName.equals("FavAutoLogonPwds")){
                Long userID = AuthUtil.getUserCredential().getUserId();
                sqlQuery = PMPConstants.getFavAutoLogonPasswords().replaceAll("\\$\\{USER\\:USER_ID\\}",userID.toString());
                sqlQuery = sqlQuery.replaceAll("\\$\\{RESOURCEID\\}",resGrpId.toString());
                sqlQuery = sqlQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
           return sqlQuery;
        }
        // Same as the favourite auto-logon branch but with the recent auto-logon template.
        // resGrpId again supplies ${RESOURCEID} and must be non-null.
        if(viewName.equals("RecentAutoLogonPwds")){
                Long userID = AuthUtil.getUserCredential().getUserId();
                sqlQuery = PMPConstants.getRecentAutoLogonPasswords().replaceAll("\\$\\{USER\\:USER_ID\\}",userID.toString());
                sqlQuery = sqlQuery.replaceAll("\\$\\{RESOURCEID\\}",resGrpId.toString());
                sqlQuery = sqlQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
           return sqlQuery;
        }
        String userName = "";
        // From here on userNameAl is read. An empty list leaves both id strings empty and falls
        // through to the general path.
        int arraySize = userNameAl.size();
        String userId = "";
        String superUserId = "";

        // Splits the users into two comma lists by super-admin status, resolving each name to its
        // id. Example: the names for ids 12 and 1, where only 1 is a super admin, give userId 12
        // and superUserId 1. A null id from the lookup would throw at longValue().
        for(int l=0;l<arraySize;l++){
            userName = (String)userNameAl.get(l);
            Long uId = PersistenceHandler.getUserId(userName);
            if(!ResourceUtils.isSuperAdmin(uId.longValue())){
                if(!userId.equals("")){
                    userId = userId +","+uId;
                }else{
                    userId = uId.toString();
                }
            }else{
                if(!superUserId.equals("")){
                    superUserId = superUserId+","+uId;
                }else{
                    superUserId = uId.toString();
                }
            }
        }

        boolean isSuperAdmin = false;
        // The dedicated super-admin branch runs only when exactly one user was given and that user
        // is a super admin. A list that mixes roles takes the general path and gets the
        // super-admin templates appended at the end.
        if(arraySize == 1 && !superUserId.equals("")){
            isSuperAdmin = ResourceUtils.isSuperAdmin(new Long(superUserId).longValue());
        }

        String sCriteria="";
        // Criteria text for super-admin-owned groups shared with the user. It is empty when userId
        // holds more than one id, because getCriteriaGroupsShared handles only a single id.
        sCriteria = checkSuperAdminShared(userId);

        // Single super admin: the two super-password templates are joined by UNION ALL, and the id
        // is filled in as a bare number rather than the parenthesised list the general path uses.
        if(isSuperAdmin){
        	sqlQuery = PMPConstants.getSuperPasswordQuery1();
        	 // For XlsResGrpPasswordList views the account filter goes after the first template,
        	 // before the UNION, and again after the second, so both arms are restricted. The
        	 // second one is added after the placeholders are filled; this is harmless because
        	 // accNames holds only digits, commas and minus signs.
        	 if(viewName.startsWith("XlsResGrpPasswordList")){
        		 sqlQuery = sqlQuery + " AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
        	 }
        	 sqlQuery = sqlQuery + " UNION ALL " + PMPConstants.getSuperPasswordQuery2();
        	 sqlQuery = sqlQuery.replaceAll("\\$\\{USER\\:USER_ID\\}",superUserId.toString());
        	 sqlQuery = sqlQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
        	 if(viewName.startsWith("XlsResGrpPasswordList")){
        		 sqlQuery = sqlQuery + " AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
        	 }
            return sqlQuery;
        }
        // Sharing query for criteria-based resource groups shared directly with the user; an empty
        // result means no such sharing and adds no arm. The account filter names PTRX_AID because
        // the returned text is an outer select whose derived table exposes that alias, and the
        // added AND extends its final WHERE.
        String query1 = SQLPasswordViewHandler.getBaseQuery(userId,true,null);
        if(query1!=null && !query1.equals("")){
            if(viewName.startsWith("XlsResGrpPasswordList")){
                query1 = query1+"  AND PTRX_AID IN ("+accNames+")";
            }
            // The UNION ALL prefix lets the piece be appended after the template arms later
            // without further glue.
            query1 = "UNION ALL " + query1;
        }
        String query2 = "";
        // Same treatment for criteria groups shared through user groups, with
        // getResGrpUserGroupQuery called in password-view mode.
        query2 = SQLPasswordViewHandler.getResGrpUserGroupQuery(userId,true,null);
        if(query2!=null && !query2.equals("")){
            if(viewName.startsWith("XlsResGrpPasswordList")){
            query2 = query2+" AND PTRX_AID IN ("+accNames+")";
            }
            query2 = "UNION ALL " + query2;
        }

        String manq1 = "";
        // Pieces from SQLResourceTabViewHandler's builders of the same names get the same prefix
        // and filter. A null or empty result adds nothing.
        manq1 = SQLResourceTabViewHandler.getBaseQuery(userId,true,null);
        if(manq1!=null && !manq1.equals("")){
            if(viewName.startsWith("XlsResGrpPasswordList")){
                manq1 = manq1+" AND PTRX_AID IN ("+accNames+")";
            }
            manq1 = "UNION ALL " + manq1;
        }
        String manq2 = "";
        manq2 = SQLResourceTabViewHandler.getResGrpUserGroupQuery(userId,true,null);
        if(manq2!=null && !manq2.equals("")){
            if(viewName.startsWith("XlsResGrpPasswordList")){
                manq2 = manq2+" AND PTRX_AID IN ("+accNames+")";
            }
         manq2 = "UNION ALL " + manq2;
        }

        // sqlQuery is still empty here, so this starts the string with mssqlPwdQuery1;
        // mssqlPwdQuery6 through mssqlPwdQuery11 are then chained with UNION ALL. For
        // XlsResGrpPasswordList views each arm gets its own Ptrx_Account.ACCOUNTID filter right
        // after it. That needs every template to end inside a WHERE clause, so the AND joins that
        // arm's condition.
        sqlQuery += PMPConstants.mssqlPwdQuery1;
        if(viewName.startsWith("XlsResGrpPasswordList")){
            sqlQuery = sqlQuery+" AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
        }
        sqlQuery = sqlQuery +" UNION ALL "+PMPConstants.mssqlPwdQuery6;
        if(viewName.startsWith("XlsResGrpPasswordList")){
            sqlQuery = sqlQuery+" AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
        }
        sqlQuery = sqlQuery +" UNION ALL "+PMPConstants.mssqlPwdQuery7;
        if(viewName.startsWith("XlsResGrpPasswordList")){
            sqlQuery = sqlQuery+" AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
        }
        sqlQuery = sqlQuery +" UNION ALL " + PMPConstants.mssqlPwdQuery8;
        if(viewName.startsWith("XlsResGrpPasswordList")){
            sqlQuery = sqlQuery+" AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
        }
        sqlQuery = sqlQuery + " UNION ALL " + PMPConstants.mssqlPwdQuery9;
        if(viewName.startsWith("XlsResGrpPasswordList")){
            sqlQuery = sqlQuery+" AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
        }
        sqlQuery = sqlQuery +" UNION ALL " + PMPConstants.mssqlPwdQuery10;
        if(viewName.startsWith("XlsResGrpPasswordList")){
            sqlQuery = sqlQuery+" AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
        }
        sqlQuery = sqlQuery +" UNION ALL " + PMPConstants.mssqlPwdQuery11;
        if(viewName.startsWith("XlsResGrpPasswordList")){
            sqlQuery = sqlQuery+" AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
        }

        // Adds rows from super-admin-owned criteria groups. SQLServerFunctions builds the select
        // for the user ids, and the OR-joined group criteria become its WHERE clause. Skipped when
        // no such group is shared.
        if(!sCriteria.equals("")) {
        	sqlQuery += " UNION ALL " + SQLServerFunctions.getSuperPasswords(userId)+" WHERE "+sCriteria;
        }

        // Appended in a fixed order: the resource-tab pieces, then this class's password pieces.
        // Each already begins with UNION ALL, so only a space is added, and the trim check skips
        // results that are only whitespace.
        if(!manq1.trim().equals(""))
        sqlQuery = sqlQuery +" "+manq1;
        if(!manq2.trim().equals(""))
        sqlQuery = sqlQuery +" "+manq2;

        if(!query1.trim().equals(""))
        sqlQuery = sqlQuery +" "+query1;
        if(!query2.trim().equals(""))
        sqlQuery = sqlQuery +" "+query2;

        // The placeholders are filled only after every piece is appended, so the ${KEY} and
        // ${USER:USER_ID} markers inside pieces built by other methods are replaced too. The user
        // list is wrapped in parentheses here: for userId 4,7 the marker becomes (4,7).
        sqlQuery = sqlQuery.replaceAll("\\$\\{USER\\:USER_ID\\}","("+userId+")");
        sqlQuery = sqlQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
        // For mixed lists, super-admin users get their own two templates, filtered and filled
        // separately with the bare superUserId list. Example: ids 12 and 1, with 1 a super admin,
        // give the general query for 12 plus the super templates for 1.
        if(!superUserId.equals("")){
            String superSqlQuery = PMPConstants.getSuperPasswordQuery1();
            if(viewName.startsWith("XlsResGrpPasswordList")){
                superSqlQuery = superSqlQuery + " AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
            }
            superSqlQuery = superSqlQuery +" UNION ALL "+PMPConstants.getSuperPasswordQuery2();
            if(viewName.startsWith("XlsResGrpPasswordList")){
                superSqlQuery = superSqlQuery+" AND Ptrx_Account.ACCOUNTID IN ("+accNames+")";
            }
            superSqlQuery = superSqlQuery.replaceAll("\\$\\{USER\\:USER_ID\\}",superUserId.toString());
            superSqlQuery = superSqlQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
            // The super part is attached only after the general substitution has run, so that
            // replacement never touches it and it keeps its own bare-id form.
            sqlQuery = sqlQuery + " UNION ALL " + superSqlQuery;
        }
        return sqlQuery;
    }


    /**
     * Returns the criteria-group ids that the database function dbo.getCriteriaGroupIDs yields for
     * one user id. A comma in userId means several users, and then an empty list is returned
     * without any query.
     */
    private static ArrayList getCriteriaGroupsShared(String userId) throws Exception{
        String criteria = "";
        ArrayList<Long> groupIdList = new ArrayList<Long>();
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<Object>();
        ResultSet rs = null;
        try {
             if(userId.indexOf(",")!=-1) return groupIdList;
             // The id is bound as a parameter through QueryUtil rather than spliced into the text.
             // A non-numeric userId throws in new Long and lands in the catch below.
             String query = "SELECT GROUPID from dbo.getCriteriaGroupIDs(?)";
             params.add(new Long(userId));
             rs = quObj.executeQuery(query, params);
             Long groupId = null;
             // JDBC getLong returns 0 for SQL NULL, so a null group id in the result would enter
             // the list as 0.
             while(rs.next()){
                  groupId = rs.getLong(1);
                  groupIdList.add(groupId);
             }
         }
        catch(Exception ex) {
                ex.printStackTrace();
            }
        finally{
            // Runs on every exit path, including the early return for multi-user input, so the
            // result set from executeQuery is always released when one was opened.
            quObj.safeClose(rs);
        }
        return groupIdList;
    }

    /**
     * Turns one criteria group into SQL condition text. It reads the group's combining logic from
     * Ptrx_CriteriaGroupLogic, fetches its rows from Ptrx_CriteriaGroup, and passes both to
     * constructCriteriaGroupCriteria. A null groupId gives an empty string.
     */
    private static String getCriteriaForGroup(Long groupId) throws Exception{
        if(groupId == null) return "";

       // The group must have a logic row; if the lookup returns null, reading LOGICVALUE throws
       // NullPointerException.
       Row row = PersistenceHandler.getValueFromTable("Ptrx_CriteriaGroupLogic", "GROUPID", groupId, null);
        String logic = (String)row.get("LOGICVALUE");

        Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"),groupId, 0);
        // The same Criteria is used first to fetch the rows and then to pick them out of the
        // returned DataObject.
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CriteriaGroup",crit);
        Iterator itr = dataObj.getRows("Ptrx_CriteriaGroup",crit);
        return constructCriteriaGroupCriteria(itr,logic);
    }


    /**
     * Builds an OR of the criteria of every group that is both shared with the user and returned
     * by the stored super-group query. The result serves as a WHERE clause on the super-admin
     * password select. It is an empty string when nothing is shared, when the input has several
     * users, or when the query fails.
     */
    private static String checkSuperAdminShared(String userId) throws Exception {

        String criteria="";
        QueryUtil quObj = new QueryUtil();
        ResultSet rs = null;
        boolean isSuperAdminShared = false;
        ArrayList<Long> criteriaGroupOwners = new ArrayList<Long>();
        String query = null;
        ArrayList groupIdList = getCriteriaGroupsShared(userId);
        String groupIdStr = "";
        // Joins the shared group ids with commas, e.g. 3 and 8 give 3,8, to fill ${GROUPID} in the
        // super-group query.
        for(int i=0;i<groupIdList.size();i++){
            Long groupId = (Long)groupIdList.get(i);
            if(groupIdStr.equals("")) groupIdStr = String.valueOf(groupId);
            else groupIdStr += ","+groupId ;
        }
        query = PMPConstants.getSuperGroup();
        // With no shared groups the query is skipped entirely, so SQL with an unfilled ${GROUPID}
        // marker is never run.
        if (!groupIdList.isEmpty()) {
            try {
                query = query.replaceAll("\\$\\{GROUPID\\}", groupIdStr);
                rs = quObj.executeQuery(query);

                while (rs.next()) {
                    // Reads by the column label GROUPID, so the stored super-group query must
                    // return a column of that name.
                    Long grpId = rs.getLong("GROUPID");
                    String scriteria = getCriteriaForGroup(grpId);
                    // Each returned group adds its own parenthesised criteria. Groups 3 and 8 with
                    // condition texts c3 and c8 give (c3) OR ( c8 ).
                    if (criteria.equals("")) criteria = "(" + scriteria + ") ";
                    else criteria += " OR ( " + scriteria+" ) ";
                }

            }
              catch (Exception ex) {
                // As in getCriteriaGroupsShared, errors are printed and the criteria built so far
                // is returned, so a failure part-way gives a shorter OR list.
                ex.printStackTrace();
            }
            finally {
                quObj.safeClose(rs);
            }
        }
        return criteria;
    }


    /**
     * Convenience overload: resolves the principal's id and builds the password-view form with no
     * password id.
     */
    public static String getBaseQuery(HttpServletRequest request) throws Exception{
        String userName = request.getUserPrincipal().getName();
        return getBaseQuery(PersistenceHandler.getUserId(userName).toString(),true,null);
    }



    /**
     * Builds the SQL for criteria groups shared directly with the given user ids. In password-view
     * mode each group adds a condition of the form ( USERID=x AND (criteria) ); otherwise it adds
     * a block of per-user selects. A non-empty result becomes the WHERE clause of a select over
     * the five-arm derived table PTRX_MYPASSWORDS1. Nothing shared gives an empty string, and the
     * ${KEY} markers are left for the caller to replace.
     */
    public static String getBaseQuery(String userId, boolean isPasswordView,Long passwdid) throws Exception {

        int count=0;
        SelectQuery selectQuery = getSelectQuery(userId);
        // One persistence read loads the resource groups, their user shares, criteria rows and
        // logic rows for the ids. Everything below works on this DataObject in memory.
        DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);
        String totalQuery = "";
        // Without any Ptrx_ResGrpUser row there is no direct sharing, and the method returns an
        // empty string.
        if(dataObj.containsTable("Ptrx_ResGrpUser")){
            // Logic rows drive the loop, so a group is handled once for each logic row loaded for
            // it.
            Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while(it.hasNext()){
                Row row       = (Row) it.next();
                Long grpId      = (Long)row.get("GROUPID");
                String logic    = (String)row.get("LOGICVALUE");

                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser", "GROUPID"),grpId, 0);
                // Reads the group's share row to learn who it is shared with and with what access.
                // A group with no matching Ptrx_ResGrpUser row would throw NullPointerException
                // here.
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUser",crit1);
                Long sharedUserId = (Long)accessTypeRow.get("SHAREDUSERID");
                String accessType = (String)accessTypeRow.get("ACCESSTYPE");

                // Converts the stored access name into the code string written to PTRX_ATYPE in
                // the per-user selects below: readonly becomes 13, readwrite 15, complete 3. These
                // match the CASE the outer query applies to Ptrx_ResGrpUser.ACCESSTYPE. Other
                // values pass through unchanged.
                if(accessType != null){
                   if(accessType.equals("readonly")) {
                       accessType = "13";
                   }else if(accessType.equals("readwrite")) {
                       accessType = "15";
                   }else if(accessType.equals("complete")) {
                       accessType = "3";
                   }
                }
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"),grpId, 0);
                Iterator itr  =  dataObj.getRows("Ptrx_CriteriaGroup",crit);
                String criteriaQuery = constructCriteriaGroupCriteria(itr,logic);

                // Password-view mode collects conditions only. Example: a group shared with user 4
                // whose criteria text is c gives ( USERID=4 AND (c )), and further groups are
                // joined with OR.
                if(isPasswordView){
                    if(!totalQuery.equals("")){
                        totalQuery += " OR ";
                    }
                    if(!criteriaQuery.equals("")){
                        totalQuery += " ( USERID="+sharedUserId+" AND ("+criteriaQuery+" )) ";
                    }
                }else{
                    // Otherwise one five-arm select is built per group: owned resources, direct
                    // resource shares, user-group resource shares, resource-group shares and
                    // user-group resource-group shares. Each arm is limited to the shared user and
                    // the group criteria and grouped by every resource column.
                    String query1 ="select Ptrx_Owner.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,'" +
                                    accessType +
                                    "' AS PTRX_ATYPE,"+
                                    "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
                                    "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,"+
                                    "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "+
                                    "from Ptrx_Resource inner JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "+
                                    "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID where Ptrx_Owner.USERID  = "+
                                    sharedUserId+" AND (" +
                                    criteriaQuery+
                                    ") "+
                                    " GROUP BY Ptrx_Resource.RESOURCEID,Ptrx_Resource.RESOURCENAME,Ptrx_Resource.RESOURCEURL,Ptrx_Resource.RESOURCEDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM,Ptrx_Resource.IPADDRESS,Ptrx_Resource.DEPARTMENT,Ptrx_Resource.LOCATION,Ptrx_Resource.COLUMN_CHAR1,Ptrx_Resource.COLUMN_CHAR2,Ptrx_Resource.COLUMN_CHAR3,Ptrx_Resource.COLUMN_CHAR4,Ptrx_Resource.COLUMN_CHAR5,Ptrx_Resource.COLUMN_CHAR6,Ptrx_Resource.COLUMN_CHAR7,Ptrx_Resource.COLUMN_CHAR8,Ptrx_Resource.COLUMN_CHAR9,Ptrx_Resource.COLUMN_LONG1,Ptrx_Resource.COLUMN_LONG2,Ptrx_Resource.COLUMN_LONG3,Ptrx_Resource.COLUMN_LONG4,Ptrx_Resource.COLUMN_DATE1,Ptrx_Resource.COLUMN_DATE2,Ptrx_Resource.COLUMN_DATE3,Ptrx_Resource.COLUMN_DATE4,Ptrx_Resource.COLUMN_SCHAR1,Ptrx_Resource.COLUMN_SCHAR2,Ptrx_Resource.COLUMN_SCHAR3,Ptrx_Resource.COLUMN_FILE1,Ptrx_Resource.COLUMN_FILE2,Ptrx_Resource.COLUMN_FILE3,Ptrx_Resource.COLUMN_FILE4 "+
                                    "UNION ALL "+
                                    "select Ptrx_ResourceUser.SHAREDUSERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,'"+
                                    accessType+
                                    "' AS PTRX_ATYPE," +
                                    "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
                                    "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,"+
                                    "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 " +
                                    "from Ptrx_Resource INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID where Ptrx_ResourceUser.SHAREDUSERID = "+
                                    sharedUserId+" AND (" +
                                    criteriaQuery+") "+
                                    " GROUP BY Ptrx_Resource.RESOURCEID,Ptrx_Resource.RESOURCENAME,Ptrx_Resource.RESOURCEURL,Ptrx_Resource.RESOURCEDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM,Ptrx_Resource.IPADDRESS,Ptrx_Resource.DEPARTMENT,Ptrx_Resource.LOCATION,Ptrx_Resource.COLUMN_CHAR1,Ptrx_Resource.COLUMN_CHAR2,Ptrx_Resource.COLUMN_CHAR3,Ptrx_Resource.COLUMN_CHAR4,Ptrx_Resource.COLUMN_CHAR5,Ptrx_Resource.COLUMN_CHAR6,Ptrx_Resource.COLUMN_CHAR7,Ptrx_Resource.COLUMN_CHAR8,Ptrx_Resource.COLUMN_CHAR9,Ptrx_Resource.COLUMN_LONG1,Ptrx_Resource.COLUMN_LONG2,Ptrx_Resource.COLUMN_LONG3,Ptrx_Resource.COLUMN_LONG4,Ptrx_Resource.COLUMN_DATE1,Ptrx_Resource.COLUMN_DATE2,Ptrx_Resource.COLUMN_DATE3,Ptrx_Resource.COLUMN_DATE4,Ptrx_Resource.COLUMN_SCHAR1,Ptrx_Resource.COLUMN_SCHAR2,Ptrx_Resource.COLUMN_SCHAR3,Ptrx_Resource.COLUMN_FILE1,Ptrx_Resource.COLUMN_FILE2,Ptrx_Resource.COLUMN_FILE3,Ptrx_Resource.COLUMN_FILE4 " +
                                    "UNION ALL "+
                                    "select Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,'"+
                                    accessType+
                                    "' AS PTRX_ATYPE," +
                                    "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
                                    "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20," +
                                    "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 " +
                                    "from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  "+
                                    "INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where Ptrx_UserGroupMembers.USERID = "+
                                    sharedUserId+" AND (" +
                                    criteriaQuery+") "+
                                    " GROUP BY Ptrx_Resource.RESOURCEID,Ptrx_Resource.RESOURCENAME,Ptrx_Resource.RESOURCEURL,Ptrx_Resource.RESOURCEDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM,Ptrx_Resource.IPADDRESS,Ptrx_Resource.DEPARTMENT,Ptrx_Resource.LOCATION,Ptrx_Resource.COLUMN_CHAR1,Ptrx_Resource.COLUMN_CHAR2,Ptrx_Resource.COLUMN_CHAR3,Ptrx_Resource.COLUMN_CHAR4,Ptrx_Resource.COLUMN_CHAR5,Ptrx_Resource.COLUMN_CHAR6,Ptrx_Resource.COLUMN_CHAR7,Ptrx_Resource.COLUMN_CHAR8,Ptrx_Resource.COLUMN_CHAR9,Ptrx_Resource.COLUMN_LONG1,Ptrx_Resource.COLUMN_LONG2,Ptrx_Resource.COLUMN_LONG3,Ptrx_Resource.COLUMN_LONG4,Ptrx_Resource.COLUMN_DATE1,Ptrx_Resource.COLUMN_DATE2,Ptrx_Resource.COLUMN_DATE3,Ptrx_Resource.COLUMN_DATE4,Ptrx_Resource.COLUMN_SCHAR1,Ptrx_Resource.COLUMN_SCHAR2,Ptrx_Resource.COLUMN_SCHAR3,Ptrx_Resource.COLUMN_FILE1,Ptrx_Resource.COLUMN_FILE2,Ptrx_Resource.COLUMN_FILE3,Ptrx_Resource.COLUMN_FILE4 " +
                                    "UNION ALL "+
                                    "select Ptrx_ResGrpUser.SHAREDUSERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,'"+
                                    accessType+
                                    "' AS PTRX_ATYPE," +
                                    "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
                                    "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,"+
                                    "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "+
                                    "from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "+
                                    "INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where Ptrx_ResGrpUser.SHAREDUSERID = "+
                                    sharedUserId+" AND (" +
                                    criteriaQuery+") "+
                                    " GROUP BY Ptrx_Resource.RESOURCEID,Ptrx_Resource.RESOURCENAME,Ptrx_Resource.RESOURCEURL,Ptrx_Resource.RESOURCEDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM,Ptrx_Resource.IPADDRESS,Ptrx_Resource.DEPARTMENT,Ptrx_Resource.LOCATION,Ptrx_Resource.COLUMN_CHAR1,Ptrx_Resource.COLUMN_CHAR2,Ptrx_Resource.COLUMN_CHAR3,Ptrx_Resource.COLUMN_CHAR4,Ptrx_Resource.COLUMN_CHAR5,Ptrx_Resource.COLUMN_CHAR6,Ptrx_Resource.COLUMN_CHAR7,Ptrx_Resource.COLUMN_CHAR8,Ptrx_Resource.COLUMN_CHAR9,Ptrx_Resource.COLUMN_LONG1,Ptrx_Resource.COLUMN_LONG2,Ptrx_Resource.COLUMN_LONG3,Ptrx_Resource.COLUMN_LONG4,Ptrx_Resource.COLUMN_DATE1,Ptrx_Resource.COLUMN_DATE2,Ptrx_Resource.COLUMN_DATE3,Ptrx_Resource.COLUMN_DATE4,Ptrx_Resource.COLUMN_SCHAR1,Ptrx_Resource.COLUMN_SCHAR2,Ptrx_Resource.COLUMN_SCHAR3,Ptrx_Resource.COLUMN_FILE1,Ptrx_Resource.COLUMN_FILE2,Ptrx_Resource.COLUMN_FILE3,Ptrx_Resource.COLUMN_FILE4 " +
                                    "UNION ALL "+
                                    "select Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,'"+
                                    accessType+
                                    "' AS PTRX_ATYPE," +
                                    "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
                                    "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20," +
                                    "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 " +
                                    "from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where Ptrx_UserGroupMembers.USERID  = "+
                                    sharedUserId+" AND (" +
                                    criteriaQuery+") "+
                                    " GROUP BY Ptrx_Resource.RESOURCEID,Ptrx_Resource.RESOURCENAME,Ptrx_Resource.RESOURCEURL,Ptrx_Resource.RESOURCEDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM,Ptrx_Resource.IPADDRESS,Ptrx_Resource.DEPARTMENT,Ptrx_Resource.LOCATION,Ptrx_Resource.COLUMN_CHAR1,Ptrx_Resource.COLUMN_CHAR2,Ptrx_Resource.COLUMN_CHAR3,Ptrx_Resource.COLUMN_CHAR4,Ptrx_Resource.COLUMN_CHAR5,Ptrx_Resource.COLUMN_CHAR6,Ptrx_Resource.COLUMN_CHAR7,Ptrx_Resource.COLUMN_CHAR8,Ptrx_Resource.COLUMN_CHAR9,Ptrx_Resource.COLUMN_LONG1,Ptrx_Resource.COLUMN_LONG2,Ptrx_Resource.COLUMN_LONG3,Ptrx_Resource.COLUMN_LONG4,Ptrx_Resource.COLUMN_DATE1,Ptrx_Resource.COLUMN_DATE2,Ptrx_Resource.COLUMN_DATE3,Ptrx_Resource.COLUMN_DATE4,Ptrx_Resource.COLUMN_SCHAR1,Ptrx_Resource.COLUMN_SCHAR2,Ptrx_Resource.COLUMN_SCHAR3,Ptrx_Resource.COLUMN_FILE1,Ptrx_Resource.COLUMN_FILE2,Ptrx_Resource.COLUMN_FILE3,Ptrx_Resource.COLUMN_FILE4";
                         // Each group's block is parenthesised and joined to earlier blocks with
                         // UNION ALL.
                         if(!totalQuery.equals("")){
                            totalQuery = totalQuery + " UNION ALL";
                        }
                        totalQuery = totalQuery + " ( "+ query1+" ) ";
                }
            }
        }
            // Any non-empty result becomes the WHERE clause over a derived table covering all five
            // sharing paths. Names and extra columns are decrypted there with the ${KEY}
            // certificate, and each path maps access names to its own codes: 9/11/1 for resource
            // users, 10/12/2 for resource user groups, 13/15/3 for group users, 14/16/4 for group
            // user groups.
            if(totalQuery!=null && !totalQuery.equals("")){
                totalQuery = "select USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_RURL,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_OSTYPE,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,PTRX_NOTES "+
                            "from ( "+
                            "select Ptrx_ResGrpUser.SHAREDUSERID AS USERID,Ptrx_ResGrpUser.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
                            +"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
                            +"from Ptrx_Resource inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID  inner JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID left join Ptrx_ResGrpUser on Ptrx_Owner.USERID=Ptrx_ResGrpUser.USERID AND Ptrx_ResGrpUser.SHAREDUSERID IN ("+
                                    userId+")"+
                            " UNION ALL "
                            +"select Ptrx_ResourceUser.SHAREDUSERID AS USERID,Ptrx_ResourceUser.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 9 WHEN 'readwrite' THEN 11 WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24," +
                            "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
                            "from Ptrx_Resource INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "
                            +"UNION ALL "+
                            "select Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_UserGroupMembers.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 10 WHEN 'readwrite' THEN 12 WHEN 'complete' THEN 2 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24," +
                            "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
                            "from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
                            +"UNION ALL "+
                            "select Ptrx_ResGrpUser.SHAREDUSERID AS USERID,Ptrx_ResGrpUser.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,"+
                            "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
                            +"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
                            "from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "+
                            "INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
                            +"UNION ALL "+
                            "select Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_UserGroupMembers.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24," +
                            "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES " +
                            "from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
                            ") AS PTRX_MYPASSWORDS1 where ("+totalQuery+")";
            }
        return totalQuery;
    }

    /**
     * Reports whether any id in userIds is also in superAdmins, returning on the first match. It
     * is false when either list is null or nothing matches. contains uses equals, so both lists
     * must hold the same boxed type.
     */
    private static boolean isSuperAdminShared(ArrayList userIds,ArrayList superAdmins) throws Exception{
        boolean isSuperAdminShared = false;
        if(userIds!=null && superAdmins!=null){
            int size = userIds.size();
            for(int i=0;i<size;i++){
                if(superAdmins.contains(userIds.get(i))){
                    isSuperAdminShared = true;
                    return isSuperAdminShared;
                }
            }
        }else{
                return isSuperAdminShared;
        }
        return isSuperAdminShared;
    }

    /**
     * Summarises one user's direct criteria-group shares, either for filtering or for listing.
     * With isCriteria it returns group conditions joined by ||; otherwise a comma list of group
     * ids. isManageShare keeps only groups held with complete access, and without it only
     * non-complete groups remain. List mode is the exception: it includes every super-admin-owned
     * group.
     */
    public static String getResGrpUserQuery(Long userId,boolean isCriteria,boolean isManageShare) throws Exception {
        SelectQuery selectQuery = getSelectQuery(userId.toString());
        DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);
        String  totalQuery = "";
        int count=0;
        boolean isSuperAdminShared = false;
        ArrayList userIds =null;
        // Super-admin ids are fetched once per call and compared with each group's owners.
        ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
        if(dataObj.containsTable("Ptrx_ResGrpUser")){
            Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while(it.hasNext()){
                Row row       = (Row) it.next();
                Long grpId      = (Long)row.get("GROUPID");
                String logic    = (String)row.get("LOGICVALUE");
                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser", "GROUPID"),grpId, 0);
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUser",crit1);
                String accessType = (String)accessTypeRow.get("ACCESSTYPE");
                // Owning the group counts as complete access whatever the stored share type, so an
                // owner's groups move into the isManageShare result. A null owner id would throw
                // at longValue().
                Long ownerId = PMPUtils.getGroupOwnerID(grpId);
                if(ownerId.longValue() == userId.longValue()){
                    accessType = "complete";
                }
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"),grpId, 0);
                // Collects the group's owners into a comma list for PTRXUSERID IN (...) and
                // records whether any of them is a super admin. Example: owners 4 and 7 give
                // userIn 4, 7. The flag is reset for each group.
                userIds   = ResourceUtils.getCriteriaGroupOwners(grpId);
                isSuperAdminShared = false;
                String userIn = "";
                for(int i=0;i<userIds.size();i++){
                    if(superAdmins.contains(userIds.get(i))){
                        isSuperAdminShared = true;
                    }
                    if(userIn.equals("")){
                        userIn += userIds.get(i);
                    }
                    else{
                        userIn += ", "+userIds.get(i);
                    }
                }

                Iterator itr  =  dataObj.getRows("Ptrx_CriteriaGroup",crit);
                String criteriaQuery = constructCriteriaGroupCriteria(itr,logic);
                if(isCriteria){
                   // In criteria mode, groups whose criteria produce no text are left out; in list
                   // mode they still count.
                   if(!criteriaQuery.equals("")){
                       // A super-admin-owned group is not limited to its owners' resources, so its
                       // fragment has no PTRXUSERID test.
                       if(isSuperAdminShared){
                          if(isManageShare){
                              if(accessType != null && accessType.equals("complete") ){
                                  if(count!=0){
                                    totalQuery+= " || ";
                                  }
                                // Fragment shape: ( (criteria ) AND Ptrx_ResGrpUser.GROUPID=g AND
                                // Ptrx_ResGrpUser.ACCESSTYPE='complete'). count, not the string,
                                // decides whether a separator is needed.
                                totalQuery+=" ( ("+criteriaQuery+" ) AND Ptrx_ResGrpUser.GROUPID="+grpId+" AND Ptrx_ResGrpUser.ACCESSTYPE='"+accessType+"')   ";
                                count++;
                              }

                          }else{
                              if(accessType != null && !accessType.equals("complete")){
                                  if(count!=0){
                                    totalQuery+= " || ";
                                  }
                                  totalQuery+=" ( ("+criteriaQuery+" ) AND Ptrx_ResGrpUser.GROUPID="+grpId+" AND Ptrx_ResGrpUser.ACCESSTYPE='"+accessType+"')   ";
                                  count++;
                              }
                          }

                      }else{
                          if(isManageShare){
                              if(accessType != null && accessType.equals("complete") ){
                                if(count!=0){
                                  totalQuery+= " || ";
                                }
                                // Groups not owned by a super admin also limit rows to their
                                // owners' resources. For readonly group 5 owned by 4 and 7, the
                                // matching fragment reads ( PTRXUSERID IN (4, 7) AND (c ) AND
                                // Ptrx_ResGrpUser.GROUPID=5 AND
                                // Ptrx_ResGrpUser.ACCESSTYPE='readonly').
                                totalQuery+=" ( PTRXUSERID IN ("+userIn+") AND ("+criteriaQuery+" ) AND Ptrx_ResGrpUser.GROUPID="+grpId+" AND Ptrx_ResGrpUser.ACCESSTYPE='complete') ";
                                count++;
                              }
                          }else{
                              if(accessType != null && !accessType.equals("complete")){
                                if(count!=0){
                                  totalQuery+= " || ";
                                }
                                totalQuery+=" ( PTRXUSERID IN ("+userIn+") AND ("+criteriaQuery+" ) AND Ptrx_ResGrpUser.GROUPID="+grpId+" AND Ptrx_ResGrpUser.ACCESSTYPE='"+accessType+"') ";
                                count++;
                              }
                          }

                       }
                   }
                }else{
                   // List mode lists super-admin-owned groups whatever the access type and
                   // isManageShare; other groups follow the same complete versus non-complete
                   // split as criteria mode. Example: readonly group 5 and complete group 7,
                   // neither owned by a super admin, give 5 without isManageShare and 7 with it.
                   if(isSuperAdminShared){
                          if(count!=0){
                            totalQuery+=" , ";
                          }
                        totalQuery+=grpId;
                        count++;
                      }else{
                   if(isManageShare){
                       if(accessType != null && accessType.equals("complete") ){
                          if(count!=0){
                            totalQuery+=" , ";
                          }
                        totalQuery+=grpId;
                        count++;
                       }
                   }else{
                       if(accessType != null && !accessType.equals("complete")){
                          if(count!=0){
                            totalQuery+=" , ";
                          }
                        totalQuery+=grpId;
                        count++;
                       }
                   }
                   }
                }
            }
        }
        // Empty when the user has no direct shares or none pass the filters.
        return totalQuery;
    }

    /**
     * Request overload: uses the principal's id, password-view mode and no password id.
     */
    public static String getResGrpUserGroupQuery(HttpServletRequest request) throws Exception{
        String userName = request.getUserPrincipal().getName();
        return getResGrpUserGroupQuery(PersistenceHandler.getUserId(userName).toString(),true,null);
    }

    /**
     * Loads shares made to user groups containing the ids, plus groups the ids own, and passes
     * that DataObject to getUnionQuery.
     */
    public static String getResGrpUserGroupQuery(String userId,boolean isPasswordView,Long passwdid) throws Exception {
        SelectQuery q2 = getResGrpUserGroupSelectQuery(userId);
        DataObject dataObj1 = PersistenceHandler.persistence.get(q2);
        return getUnionQuery(dataObj1,isPasswordView,passwdid,userId);
    }

    /**
     * Builds the SQL for criteria groups shared through user groups. Every Ptrx_ResGrpUserGroup
     * row adds its group id to groupIds and a membership test to subCriteria. It then adds either
     * a USERID-plus-criteria condition (password view) or an ACCOUNTID select for passwdid
     * (otherwise). A non-empty result becomes the WHERE clause over the five-arm derived table
     * PTRX_MYPASSWORDS, whose first arm is limited by userId, groupIds and subCriteria.
     */
    public static String getUnionQuery(DataObject dataObj,boolean isPasswordView,Long passwdid,String userId) throws Exception{
        String totalQuery = "";
        int count = 0;
        String userGroupId = "";
        String groupIds = "";
        String subCriteria = "";
        if(dataObj.containsTable("Ptrx_ResGrpUserGroup")){
            // Share rows drive this loop, unlike the direct-share builders, which loop over logic
            // rows. A group shared to two user groups is therefore handled twice.
            Iterator it = dataObj.getRows("Ptrx_ResGrpUserGroup");
            while(it.hasNext()){

                Row row       = (Row) it.next();
                Long grpId      = (Long)row.get("GROUPID");
                Long sharedUserId = (Long)row.get("USERID");
                Long userGId = (Long)row.get("USERGROUPID");
                // Collects the group ids with commas, e.g. 5 then 9 give 5,9, for the GROUPID IN
                // list of the first derived-table arm. A repeated group appears twice in the list,
                // which IN accepts.
                if(groupIds.equals("")){
                    groupIds = ""+grpId;
                }else{
                    groupIds += ","+grpId;
                }
                if(userGroupId.equals("")){
                    userGroupId = ""+userGId;
                }else{
                    userGroupId += ","+userGId;
                }
                // Each row adds a test that the group and user group match that row and that the
                // member belongs to that user group. Tests from different rows are joined with OR.
                if(subCriteria.equals("")){
                    subCriteria = "(Ptrx_ResGrpUserGroup.GROUPID="+grpId+" AND Ptrx_ResGrpUserGroup.USERGROUPID="+userGId+" AND Ptrx_UserGroupMembers.USERID IN ((select Ptrx_UserGroupMembers.USERID from Ptrx_UserGroup inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID where Ptrx_UserGroup.USERGROUPID="+userGId+")))";
                }else{
                subCriteria += " OR "+"(Ptrx_ResGrpUserGroup.GROUPID="+grpId+" AND Ptrx_ResGrpUserGroup.USERGROUPID="+userGId+" AND Ptrx_UserGroupMembers.USERID IN ((select Ptrx_UserGroupMembers.USERID from Ptrx_UserGroup inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID where Ptrx_UserGroup.USERGROUPID="+userGId+")))"+" ";
                }
                // The group's logic row must be in the DataObject; otherwise logicRow is null and
                // LOGICVALUE cannot be read.
                Criteria crit1 = new Criteria(new Column("Ptrx_CriteriaGroupLogic", "GROUPID"),grpId, 0);
                Row logicRow = dataObj.getRow("Ptrx_CriteriaGroupLogic",crit1);
                String logic    = (String)logicRow.get("LOGICVALUE");
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"),grpId, 0);
                Iterator itr  =  dataObj.getRows("Ptrx_CriteriaGroup",crit);
                String criteriaQuery = constructCriteriaGroupCriteria(itr,logic);
                // Password view example: a row shared by user 4 with criteria text c gives (
                // USERID=4 AND (c )), and rows are joined with OR.
                if(isPasswordView){
                        if(!totalQuery.equals("")){
                            totalQuery += " OR ";
                        }
                        if(!criteriaQuery.equals("")){
                            totalQuery += " ( USERID="+sharedUserId+" AND ("+criteriaQuery+" )) ";
                        }
                }
                else{
                    // Otherwise this selects the account ids of password passwdid that meet the
                    // criteria. passwdid is concatenated as text, so a null becomes the word null
                    // in the SQL. Blocks are joined with UNION from the second one on.
                    String query1 = "select Ptrx_Account.ACCOUNTID from PassTrix.`Ptrx_Resource` left join PassTrix.`Ptrx_Account` ON `Ptrx_Resource`.`RESOURCEID`=`Ptrx_Account`.`RESOURCEID` left join PassTrix.`Ptrx_PassBasedAuthen` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_PassBasedAuthen`.`PASSWDID` left join PassTrix.`Ptrx_ResourceSystemMembers` ON `Ptrx_Resource`.`RESOURCEID`=`Ptrx_ResourceSystemMembers`.`RESOURCEID` left join PassTrix.`Ptrx_ResourceSystem` ON `Ptrx_ResourceSystemMembers`.`OSID`=`Ptrx_ResourceSystem`.`OSID` left join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID left join PassTrix.AaaLogin on Ptrx_Owner.USERID=AaaLogin.USER_ID left join PassTrix.Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID left join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID WHERE  Ptrx_Account.PASSWDID="+passwdid+" AND  ("+criteriaQuery+")";
                            if(!totalQuery.equals("")){
                                if(count!=0){
                                    totalQuery+= " UNION ";
                            }
                            }
                            count++;
                    totalQuery = totalQuery + " ( "+ query1+" ) ";
                }
            }
            // The whole set of conditions is parenthesised so it binds as one term after the where
            // keyword added below.
            if(totalQuery!=null && !totalQuery.equals("")){
                totalQuery = "("+totalQuery+")";
                // The first arm pairs every resource with members among the given user ids and
                // share rows among groupIds, keeping only pairs that pass subCriteria. The other
                // four arms repeat getBaseQuery's sharing paths, with their ${KEY} markers left
                // for the caller.
                totalQuery = "select USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_RURL,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_OSTYPE, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,PTRX_NOTES "+
"from ((select Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_Owner.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('ZOHO_CERT'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('ZOHO_CERT'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('ZOHO_CERT'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('ZOHO_CERT'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('ZOHO_CERT'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
+"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('ZOHO_CERT'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('ZOHO_CERT'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('ZOHO_CERT'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
"from Ptrx_Resource inner JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID inner join Ptrx_UserGroupMembers on Ptrx_UserGroupMembers.USERID IN ("+ userId+") "+
"left join Ptrx_ResGrpUserGroup on Ptrx_ResGrpUserGroup.GROUPID IN ("+groupIds+") where ("+subCriteria+")) "+
"UNION ALL "+
"(select Ptrx_ResourceUser.SHAREDUSERID AS USERID,Ptrx_ResourceUser.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 9 WHEN 'readwrite' THEN 11 WHEN 'complete' THEN 1 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,"+
"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
+"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
+" from Ptrx_Resource INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID)"
            + " UNION ALL "
+"(select Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_UserGroupMembers.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 10 WHEN 'readwrite' THEN 12 WHEN 'complete' THEN 2 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"+
"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
+ "from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID)"
            + " UNION ALL "
            +"(select Ptrx_ResGrpUser.SHAREDUSERID AS USERID,Ptrx_ResGrpUser.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,"+
"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
+"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
+"from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
                        + "INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID)"
            +" UNION ALL "
            + "(select Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_UserGroupMembers.USERID AS OWNERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"
+"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
+"from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID)) AS PTRX_MYPASSWORDS where "+totalQuery;
            }
            }
        // Empty when the DataObject has no Ptrx_ResGrpUserGroup rows or none produced a condition.
        return totalQuery;
    }

    /**
     * User-group counterpart of getResGrpUserQuery, with the same output forms and access filters
     * but reading Ptrx_ResGrpUserGroup instead of Ptrx_ResGrpUser. Owning the group again forces
     * complete access.
     */
    public static String getResGroupUserGroupQuery(Long userId,boolean isCriteria,boolean isManageShare) throws Exception {
        SelectQuery q2 = getResGrpUserGroupSelectQuery(userId.toString());
        DataObject dataObj = PersistenceHandler.persistence.get(q2);
        String totalQuery = "";
        int count = 0;
        boolean isSuperAdminShared = false;
        ArrayList userIds =null;
        if(dataObj.containsTable("Ptrx_ResGrpUserGroup")){
            Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while(it.hasNext()){
                Row row       = (Row) it.next();
                Long grpId      = (Long)row.get("GROUPID");

                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUserGroup", "GROUPID"),grpId, 0);
                // A group that has a logic row but no matching Ptrx_ResGrpUserGroup row would
                // throw NullPointerException when the access type is read.
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUserGroup",crit1);
                String accessType = (String)accessTypeRow.get("ACCESSTYPE");
                Long ownerId = PMPUtils.getGroupOwnerID(grpId);
                if(ownerId.longValue() == userId.longValue()){
                    accessType = "complete";
                }
                String logic    = (String)row.get("LOGICVALUE");
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"),grpId, 0);

                userIds   = ResourceUtils.getCriteriaGroupOwners(grpId);
                // Compared with each group's owners: any super-admin owner drops the PTRXUSERID
                // limit in criteria mode and lists the group regardless of access type in list
                // mode.
                ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
                isSuperAdminShared = false;
                String userIn = "";
                for(int i=0;i<userIds.size();i++){
                    if(superAdmins.contains(userIds.get(i))){
                        isSuperAdminShared = true;
                    }
                    if(userIn.equals("")){
                        userIn += userIds.get(i);
                    }
                    else{
                        userIn += ", " + userIds.get(i);
                    }
                }

                Iterator itr  =  dataObj.getRows("Ptrx_CriteriaGroup",crit);
                String criteriaQuery = constructCriteriaGroupCriteria(itr,logic);
                if(isCriteria){
                   if(!criteriaQuery.equals("")){
                       if(isSuperAdminShared){
                          if(isManageShare){
                              if(accessType != null && accessType.equals("complete") ){
                                if(count!=0){
                                  totalQuery+= " || ";
                                }
                              // The fragments name Ptrx_ResGrpUserGroup columns, so any query that
                              // uses them must join that table under this name.
                              totalQuery+= " ( ("+criteriaQuery+" ) AND Ptrx_ResGrpUserGroup.GROUPID="+grpId+" AND Ptrx_ResGrpUserGroup.ACCESSTYPE='"+accessType+"')   ";
                              count++;
                              }
                          }else{
                              if(accessType != null && !accessType.equals("complete")){
                                if(count!=0){
                                  totalQuery+= " || ";
                                }
                              totalQuery+= " ( ("+criteriaQuery+" ) AND Ptrx_ResGrpUserGroup.GROUPID="+grpId+" AND Ptrx_ResGrpUserGroup.ACCESSTYPE='"+accessType+"')   ";
                              count++;
                              }
                          }

                      }else{
                          if(isManageShare){
                              if(accessType != null && accessType.equals("complete") ){
                                if(count!=0){
                                  totalQuery+= " || ";
                                }
                                totalQuery+= " ( PTRXUSERID IN ("+userIn+") AND ("+criteriaQuery+" ) AND Ptrx_ResGrpUserGroup.GROUPID="+grpId+" AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete') ";
                                count++;
                              }
                          }else{
                              if(accessType != null && !accessType.equals("complete")){
                                if(count!=0){
                                  totalQuery+= " || ";
                                }
                                totalQuery+= " ( PTRXUSERID IN ("+userIn+") AND ("+criteriaQuery+" ) AND Ptrx_ResGrpUserGroup.GROUPID="+grpId+" AND Ptrx_ResGrpUserGroup.ACCESSTYPE='"+accessType+"') ";
                                count++;
                              }
                          }

                       }
                   }
                }else{
                   // List mode mirrors getResGrpUserQuery. Super-admin-owned groups are always
                   // listed; other groups are split into complete and non-complete by
                   // isManageShare. Ids are joined by space-comma-space.
                   if(isSuperAdminShared){
                          if(count!=0){
                            totalQuery+=" , ";
                          }
                        totalQuery+=grpId;
                        count++;
                   }else{
                       if(isManageShare){
                           if(accessType != null && accessType.equals("complete") ){
                              if(count!=0){
                                totalQuery+=" , ";
                              }
                            totalQuery+=grpId;
                            count++;
                           }
                       }else{
                           if(accessType != null && !accessType.equals("complete")){
                              if(count!=0){
                                totalQuery+=" , ";
                              }
                            totalQuery+=grpId;
                            count++;
                           }
                       }
                   }
                }
            }
        }
        // Empty when nothing is shared through user groups or nothing passes the filters.
        return totalQuery;
    }

     /**
      * Describes, without running it, a select rooted at Ptrx_ResourceGroup that joins share,
      * criteria and logic rows on GROUPID and keeps groups shared with, or owned by, any of the
      * ids. The ids are split on commas without trimming: 4,7 gives 4 and 7, but 4, 7 would leave
      * a leading space on the second id.
      */
     public static SelectQuery getSelectQuery(String userIds) throws Exception{
         String userId[] = userIds.split(",");
         Table baseTable = new Table("Ptrx_ResourceGroup");
         SelectQuery query = new SelectQueryImpl(baseTable);
         Column col = new Column("Ptrx_ResourceGroup","*");
         query.addSelectColumn(col);
         col = new Column("Ptrx_ResGrpUser","*");
         query.addSelectColumn(col);
         String grpId[] = {"GROUPID"};
         String grpId1[] = {"GROUPID"};
         Column col3 = new Column("Ptrx_CriteriaGroup","*");
         query.addSelectColumn(col3);
         query.addJoin(new Join("Ptrx_ResourceGroup","Ptrx_ResGrpUser",grpId,grpId1,1));
         String grpId2[] = {"GROUPID"};
         col3 = new Column("Ptrx_CriteriaGroup","*");
         query.addSelectColumn(col3);
         // Each join builds on the previous one: Ptrx_CriteriaGroup is reached through
         // Ptrx_ResGrpUser, and the logic table through Ptrx_CriteriaGroup.
         query.addJoin(new Join("Ptrx_ResGrpUser","Ptrx_CriteriaGroup",grpId1,grpId2,2));
         String grpId3[] = {"GROUPID"};
         Column col2 = new Column("Ptrx_CriteriaGroupLogic","*");
         query.addSelectColumn(col2);
         query.addJoin(new Join("Ptrx_CriteriaGroup","Ptrx_CriteriaGroupLogic",grpId2,grpId3,2));
         Column col1 = new Column("Ptrx_ResGrpUser","SHAREDUSERID");
         // The user test covers both sides: share rows whose SHAREDUSERID is one of the ids, or
         // groups whose owner USERID is one of them. Owners therefore see their own groups too.
         Criteria crit=new Criteria(col1, userId, 8);
         crit=crit.or(new Criteria(new Column("Ptrx_ResourceGroup","USERID"), userId,8));
         query.setCriteria(crit);
         return query;
    }

     /**
      * Same shape as getSelectQuery but for user-group shares. Ptrx_ResGrpUserGroup replaces
      * Ptrx_ResGrpUser, and Ptrx_UserGroupMembers is joined on USERGROUPID so membership can be
      * matched against the ids.
      */
     public static SelectQuery getResGrpUserGroupSelectQuery(String userIds) throws Exception{
         String userId[] = userIds.split(",");
         Table baseTable = new Table("Ptrx_ResourceGroup");
         SelectQuery query = new SelectQueryImpl(baseTable);
         Column col = new Column("Ptrx_ResourceGroup","*");
         query.addSelectColumn(col);
         col = new Column("Ptrx_ResGrpUserGroup","*");
         query.addSelectColumn(col);
         String grpId[] = {"GROUPID"};
         String grpId1[] = {"GROUPID"};
         query.addJoin(new Join("Ptrx_ResourceGroup","Ptrx_ResGrpUserGroup",grpId,grpId1,1));
         String grpId2[] = {"GROUPID"};
         String grpId3[] = {"GROUPID"};
         Column col3 = new Column("Ptrx_CriteriaGroup","*");
         query.addSelectColumn(col3);
         query.addJoin(new Join("Ptrx_ResGrpUserGroup","Ptrx_CriteriaGroup",grpId1,grpId2,2));
         Column userCol = new Column("Ptrx_UserGroupMembers","*");
         query.addSelectColumn(userCol);
         String userGrpId[] = {"USERGROUPID"};
         String userGrpId1[] = {"USERGROUPID"};
         // Joining members on USERGROUPID gives one row per member, so the DataObject may hold
         // several member rows for the same share.
         query.addJoin(new Join("Ptrx_ResGrpUserGroup","Ptrx_UserGroupMembers",userGrpId,userGrpId1,2));
         Column col2 = new Column("Ptrx_CriteriaGroupLogic","*");
         query.addSelectColumn(col2);
         query.addJoin(new Join("Ptrx_CriteriaGroup","Ptrx_CriteriaGroupLogic",grpId2,grpId3,2));
         Column col1 = new Column("Ptrx_UserGroupMembers","USERID");
         // Keeps groups whose user group has one of the ids as a member, or whose owner is one of
         // them.
         Criteria crit=new Criteria(col1, userId, 8);
         crit=crit.or(new Criteria(new Column("Ptrx_ResourceGroup","USERID"), userId,8));
         query.setCriteria(crit);
         return query;
    }

    /**
     * Maps a stored table@column reference to the column alias used by the password derived
     * tables. Named text columns and custom text columns are wrapped in upper(); numeric and date
     * custom columns are not. Example: Ptrx_Account@LOGINNAME gives upper(PTRX_LNAME).
     */
    public static String getSQLColumnName(String condition){
        String column = getColumnName(condition);
        String tableName = getTableName(condition);
        if (column.equals("RESOURCENAME")){
            column = "upper(PTRX_RNAME)";
        } else if (column.equals("IPADDRESS")){
            column = "upper(PTRX_DNSN)";
        } else if (column.equals("LOGINNAME")){
            column = "upper(PTRX_LNAME)";
        } else if (column.equals("OPERATINGSYSTEM")){
            column = "upper(PTRX_OSTYPE)";
        } else if (column.equals("RESOURCEDESC")){
            column = "upper(PTRX_DESC)";
        } else if (column.equals("DEPARTMENT")){
            column = "upper(PTRX_DEPT)";
        } else if (column.equals("LOCATION")){
            column = "upper(PTRX_LOTN)";
        } else if (column.equals("DOMAINNAME")){
            column = "upper(DOMAINNAME)";
        } else if (column.startsWith("COLUMN_CHAR")){
            int val = Integer.parseInt(column.substring(11));
            if(tableName.contains("Ptrx_Resource")){
                column = "upper(C"+val+")";
            }else if(tableName.contains("Ptrx_Account")){
                column = "upper(A"+val+")";
            }
        } else if (column.startsWith("COLUMN_LONG")){
            // In the alias numbering, long columns come after the nine text columns, hence +9:
            // COLUMN_LONG2 becomes C11 or A11, matching COLUMN_LONG2 AS C11 in the selects.
            int val = Integer.parseInt(column.substring(11));
            val = val + 9;
            if(tableName.contains("Ptrx_Resource")){
                 column = "C"+val;
            }else if(tableName.contains("Ptrx_Account")){
                column = "A"+val;
            }
        } else if (column.startsWith("COLUMN_DATE")){
            // Date columns come after the four long columns, hence +13: COLUMN_DATE1 becomes C14
            // or A14.
            int val = Integer.parseInt(column.substring(11));
            val = val + 13;
            if(tableName.contains("Ptrx_Resource")){
                column = "C"+val;
            }else if(tableName.contains("Ptrx_Account")){
                column = "A"+val;
            }
        }
        // Column names not listed above, and custom columns of tables that match neither prefix,
        // are returned as the raw column name.
        return column;
    }

    /**
     * Returns everything before the first @; a reference with no @ returns the whole string.
     */
    private static String getTableName(String condition){
        String value[] = condition.split("@");
        return value[0];
    }

    /**
     * Returns the part between the first @ and any second one; a reference with no @ throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String getColumnName(String condition){
        String value[] = condition.split("@");
        return value[1];
    }

    /**
     * Translates a stored operator name to its SQL operator. The substring-style operators all
     * become LIKE or NOT LIKE, and no wildcards are added here. Unrecognised names and null give
     * an empty string.
     */
    public static String getQueryConstantValue(String operator){
        if("EQUAL".equals(operator)){
            return "=";
        }else if("CONTAINS".equals(operator)){
            return "LIKE";
        }else if("DATE_CONTAINS".equals(operator)){
            return "LIKE";
        }else if("ENDS_WITH".equals(operator)){
            return "LIKE";
        }else if("GREATER_THAN".equals(operator)){
            return ">";
        }else if("GREATER_THAN_EQUAL".equals(operator)){
            return ">=";
        }else if("IN".equals(operator)){
            return "IN";
        }else if("LESS_THAN".equals(operator)){
            return "<";
        }else if("LESS_THAN_EQUAL".equals(operator)){
            return "<=";
        }else if("LIKE".equals(operator)){
            return "LIKE";
        }else if("NOT_CONTAINS".equals(operator)){
            return "NOT LIKE";
        }else if("DATE_NOT_CONTAINS".equals(operator)){
            return "NOT LIKE";
        }else if("NOT_EQUAL".equals(operator)){
            return "!=";
        }else if("NOT_IN".equals(operator)){
            return "";
        }else if("NOT_LIKE".equals(operator)){
            return "NOT LIKE";
        }else if("STARTS_WITH".equals(operator)){
            return "LIKE";
        }
        return "";
    }

    /**
     * Collects the resource group ids of every owner of each criteria group shared with the user,
     * first through direct shares and then through user-group shares, into one comma-space list.
     * Duplicates are kept, so an owner reached through two groups adds its ids twice. Nothing
     * shared gives an empty string.
     */
    public static String getResourceGroupIds(Long userId) throws Exception{

        SelectQuery selectQuery = getSelectQuery(userId.toString());
        DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);
        String groupIds = "";
        int count=0;
        boolean isSuperAdminShared = false;
        ArrayList userIds =null;
        // The first pass covers direct shares, looping over the logic rows of the loaded groups.
        if(dataObj.containsTable("Ptrx_ResGrpUser")){
            Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while(it.hasNext()){
                Row row       = (Row) it.next();
                Long grpId      = (Long)row.get("GROUPID");
                String logic    = (String)row.get("LOGICVALUE");
                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser", "GROUPID"),grpId, 0);
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUser",crit1);
                String accessType = (String)accessTypeRow.get("ACCESSTYPE");
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"),grpId, 0);
                dataObj.getRows("Ptrx_CriteriaGroup",crit);
                userIds   = ResourceUtils.getCriteriaGroupOwners(grpId);
                for(int i=0;i<userIds.size();i++){
                    // Example: owners 4 and 7, with resource groups 2 and 5, 6 respectively,
                    // append 2, 5, 6 to the list.
                    ArrayList groups = PersistenceHandler.getResGroupId((Long)userIds.get(i));
                    for(int j=0;j<groups.size();j++){
                        if(groupIds.equals("")){
                           groupIds+=groups.get(j);
                        }else{
                           groupIds+=", "+groups.get(j);
                        }
                    }
                }
            }
        }
        // The second pass, over user-group shares, appends to the same string, so ids from both
        // passes end up in one list.
        SelectQuery q2 = getResGrpUserGroupSelectQuery(userId.toString());
        dataObj = PersistenceHandler.persistence.get(q2);
        count=0;
        isSuperAdminShared = false;
        if(dataObj.containsTable("Ptrx_ResGrpUserGroup")){
            Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while(it.hasNext()){
                Row row       = (Row) it.next();
                Long grpId      = (Long)row.get("GROUPID");
                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUserGroup", "GROUPID"),grpId, 0);
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUserGroup",crit1);
                String accessType = (String)accessTypeRow.get("ACCESSTYPE");
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"),grpId, 0);
                dataObj.getRows("Ptrx_CriteriaGroup",crit);
                userIds   = ResourceUtils.getCriteriaGroupOwners(grpId);
                for(int i=0;i<userIds.size();i++){
                    ArrayList groups = PersistenceHandler.getResGroupId((Long)userIds.get(i));
                    for(int j=0;j<groups.size();j++){
                        if(groupIds.equals("")){
                           groupIds+=groups.get(j);
                        }else{
                           groupIds+=", "+groups.get(j);
                        }
                    }
                }
            }
        }
        return groupIds;
    }

    /**
     * Folds the criteria rows of one group into a condition string. No rows give an empty string,
     * and the iterator is used up in the process.
     */
    public static String constructCriteriaGroupCriteria(Iterator<?> criGrpTabEntries, String logic) throws Exception {
        String criteriaQuery = "";
        while(criGrpTabEntries.hasNext()){
            Row row1 = (Row) criGrpTabEntries.next();
            String operator  = (String)row1.get("CRITERIA");
            // TABLENAME holds the full table@column pair, not just a table. getSQLColumnName turns
            // it into an alias, and the raw pair is also passed on to CriteriaGroup.
            String field     = (String)row1.get("TABLENAME");
            String fieldName = getSQLColumnName(field);
            String fieldValue = (String) row1.get("CRITERIAVALUE");

            // The text built so far is passed back in on each row, so how conditions are combined
            // with the group logic is decided entirely by CriteriaGroup. Row order follows the
            // iterator.
            criteriaQuery = CriteriaGroup.constructCriteriaGroupCriteria(criteriaQuery, logic, operator, field, fieldName, fieldValue);
        }
        return criteriaQuery;
    }
}
