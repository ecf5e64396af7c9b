/*
 * Supplies the values of named template variables and the WHERE-clause fragments that a SQL-backed
 * view controller inserts into report and list queries. Any variable or view not handled here goes
 * to the parent PMPSqlViewController. getVariableValue walks a long if/else chain keyed on the
 * variable name, and sometimes the view name. It returns SQL snippets, date strings or
 * comma-separated id lists built from request parameters, custom-report settings and organization
 * id ranges. getSearchCriteria builds LIKE conditions for two organization-access user views, and
 * getSQLString joins those conditions and an organization-manager criterion into the queries for
 * those views and one user-group view. Quoting and operator syntax follow PersistenceHandler's
 * database flags.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportDetails;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.I18NUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class GetVaraibleControllerSql extends PMPSqlViewController {
    /**
     * Single quote on PostgreSQL or SQL Server and double quote elsewhere; getSearchCriteria wraps
     * its LIKE patterns in it. It is computed once when the class loads, so the database flags
     * must already be set by then.
     */
    private static String quoteBasedOnDB = (PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL) ? "'" : "\"";
    private static Logger logger = Logger.getLogger(GetVaraibleControllerSql.class.getName());
    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable();

    /**
     * Resolves one variable by testing the branches in order, and the first match wins. On
     * databases other than SQL Server and PostgreSQL, every variable not matched earlier lands in
     * the search-criteria branch near the end. So on those databases super is never reached, while
     * on SQL Server and PostgreSQL it is reached for every view except ChangeRoleUserList. Several
     * branches return null, "" or "0" rather than throwing, and callers receive these strings as
     * they are.
     */
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        HttpServletRequest request = viewCtx.getRequest();
        // Starting value only; just the CRITERIA2 branch reads it, after overwriting it with the
        // RESOURCEID request parameter.
        Long resId = new Long(1L);
        String viewName = viewCtx.getModel().getViewName();
        if (variableName != null && variableName.equals("KEY")) {
            return PMPUtils.getEnterpriseInfo();
        }
        else if (variableName != null && variableName.equals("MSPRESOURCEIDCRITERIA")) {
            Long orgId = null;
            // An always-true condition, so the variable can go into a WHERE clause unchanged when
            // MSP mode is off.
            String mspCriteria = "(1 = 1)";
            if (MSPUtil.isMSPEnabled) {
                // The organization of the current thread, which must have been stored in the
                // thread-local before the view is rendered.
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                // The range map needs an entry for this organization; element 0 is the first
                // resource id of its block and element 1 the last.
                Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                // For a block from 1000 to 1999 this gives "(RESOURCEID BETWEEN '1000' AND
                // '1999')", with the bounds written as quoted literals.
                mspCriteria = "(RESOURCEID BETWEEN '" + startId + "' AND '" + endId + "')";
                if (PersistenceHandler.isPGSQL) {
                    // Same range, but with the column written as a double-quoted identifier when
                    // the database is PostgreSQL.
                    mspCriteria = "(\"RESOURCEID\" BETWEEN '" + startId + "' AND '" + endId + "')";
                }
            }
            return mspCriteria;
        }
        else if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
            // The full variable name, prefix included, is passed on, so AddUserGroupController
            // decides what each MSPCRITERIA_ suffix means.
            return AddUserGroupController.getMSPCriteria(variableName);
        }
        else if (variableName != null && variableName.equals("AUDITTABLENAME")) {
            return MSPUtil.getAuditTableName();
        }
        else if (viewName != null && ("RoleBasedUserList".equals(viewName) || "RoleBasedUserLoggedIn".equals(viewName)) && variableName != null && "USERROLE".equals(variableName)) {
            String userRole = request.getParameter("USERROLE");
            if (userRole != null) {
                // A '+' from a form-encoded value becomes a space before the value is escaped for
                // use inside a SQL string literal; an absent parameter returns null.
                userRole = ClientUtil.checkAndEscapeSQLValueString(userRole.replace("+", " "));
            }
            return userRole;
        }
        else if (variableName != null && variableName.equals("STARTDATE")) {
            // Derives the start of a custom report's period from its CRDURATIONTYPE setting,
            // formatted as yyyy-MM-dd; working is a copy so now stays today.
            Calendar now = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar working = (Calendar) now.clone();
            String crStartDate = null;
            try {
                Long crViewId = CustomReportUtils.getCRViewID(viewName);
                Hashtable crviewDetails = CustomReportUtils.getCRViewDetails(crViewId);
                String crDurType = (String) crviewDetails.get("CRDURATIONTYPE");
                // This test stands apart from the chain below it, but LAST_7_DAYS matches none of
                // the later tests, so its date is kept.
                if (crDurType.equals("LAST_7_DAYS")) {
                    working.add(Calendar.DAY_OF_YEAR, -7);
                    crStartDate = formatter.format(working.getTime());
                }
                if (crDurType.equals("TODAY")) {
                    crStartDate = formatter.format(now.getTime());
                }
                else if (crDurType.equals("LAST_15_DAYS")) {
                    working.add(Calendar.DAY_OF_YEAR, -15);
                    crStartDate = formatter.format(working.getTime());
                }
                else if (crDurType.equals("LAST_30_DAYS")) {
                    working.add(Calendar.DAY_OF_YEAR, -30);
                    crStartDate = formatter.format(working.getTime());
                }
                else if ("PREVIOUS_MONTH".equals(crDurType)) {
                    // One month back, then day 1, gives the first day of the previous month.
                    // Calendar.add clamps the day, so day 31 in a month that follows a 30-day
                    // month first becomes day 30, and is then reset to 1.
                    working.add(Calendar.MONTH, -1);
                    working.set(Calendar.DAY_OF_MONTH, working.getActualMinimum(Calendar.DAY_OF_MONTH));
                    crStartDate = formatter.format(working.getTime());     
                }
                // Durations the chain does not know fall back to today's date.
                if (crStartDate == null) {
                    crStartDate = formatter.format(now.getTime());
                }
                return crStartDate;
            }
            catch (Exception e) {
                e.printStackTrace();
                // A view with no custom-report id or no duration type also ends here, because
                // equals on a null duration throws; the result is today.
                return formatter.format(now.getTime());
            }
        }
        else if (variableName != null && variableName.equals("ENDDATE")) {
            // End of the custom report's period: today, except for PREVIOUS_MONTH. Paired with
            // STARTDATE, that case covers the whole previous calendar month.
            Calendar now = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String crEndDate = null;
            try {
                Long crViewId = CustomReportUtils.getCRViewID(viewName);
                Hashtable crviewDetails = CustomReportUtils.getCRViewDetails(crViewId);
                String crDurType = (String) crviewDetails.get("CRDURATIONTYPE");
                if("PREVIOUS_MONTH".equals(crDurType)){
                    Calendar endOfMonth = (Calendar) now.clone();
                    endOfMonth.add(Calendar.MONTH, -1);
                    // getActualMaximum gives the real length of that month, from 28 to 31, so the
                    // end date is its last day.
                    endOfMonth.set(Calendar.DAY_OF_MONTH, endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
                    crEndDate = formatter.format(endOfMonth.getTime());
                }
                else{
                  crEndDate = formatter.format(now.getTime());
                }
                return crEndDate;
            }
            catch (Exception e) {
                e.printStackTrace();
                return formatter.format(now.getTime());
            }
        }
        else if (variableName != null && variableName.equals("CRITERIA2")) {
            // Builds an extra OR clause so the report also shows the request's resource when that
            // resource is not already in the report's resource groups; otherwise the result is
            // empty.
            String criteria2 = "";
            // This parse is outside the try, so a missing or non-numeric RESOURCEID throws to the
            // caller instead of yielding "".
            resId = Long.parseLong(request.getParameter("RESOURCEID"));
            // The report id is looked up with the first four characters of the view name removed,
            // while the cached group list below is keyed by the full view name.
            String crViewName = viewName.substring(4);
            // viewCriteriaGroupList maps a view name to a comma-separated list of group ids; when
            // a view has no entry, the ids come from the report definition instead.
            Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
            String regGrpId = (String) regGrpList.get(viewName);
            String[] resGrpIdArr = null;
            if (regGrpId != null) {
                resGrpIdArr = regGrpId.split(",");
            }
            try {
                if (resGrpIdArr == null || resGrpIdArr.length == 0) {

                    Long crViewId = CustomReportUtils.getCRViewID(crViewName);
                    ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
                    int critGroupIdsSize = critGroupIds.size();
                    String[] groupIdArr = new String[critGroupIdsSize];

                    for (int j = 0; j < critGroupIdsSize; j++) {
                        Long grpId = (Long) critGroupIds.get(j);
                        groupIdArr[j] = grpId.toString();
                    }
                    // A report with no criteria groups leaves criteria2 empty.
                    if (critGroupIdsSize != 0) {
                        ArrayList resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
                        if (!resGroupsResourceIds.contains(resId)) {
                            // For resource 42 this yields " OR Ptrx_Account.RESOURCEID=42",
                            // appended after the caller's existing condition.
                            criteria2 = " OR Ptrx_Account.RESOURCEID=" + resId;
                        }
                    }
                }
                else {
                    ArrayList resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(resGrpIdArr);
                    // On the cached path, an empty resource list also leaves criteria2 empty, so
                    // the extra OR is added only when the groups hold other resources.
                    if (resGroupsResourceIds.size() != 0 && !resGroupsResourceIds.contains(resId)) {
                        criteria2 = " OR Ptrx_Account.RESOURCEID=" + resId;

                    }

                }
                return criteria2;
            }
            catch (Exception e) {
                // Failures are only printed; the result is still the empty string, since criteria2
                // is set just before the normal return.
                e.printStackTrace();
            }
            return criteria2;
        }
        else if (variableName != null && variableName.equals("ACCIDS")) {
            // Returns the account ids of the report's resource groups as a comma-separated list.
            String crViewName = viewName;
            // An Xls or Menu prefix is stripped to get the report view name. The name must be at
            // least three characters long, and at least four when it does not start with Xls, or
            // substring throws outside the try.
            if (viewName.substring(0, 3).equals("Xls")) {
                crViewName = viewName.substring(3);
            }
            else if (viewName.substring(0, 4).equals("Menu")) {
                crViewName = viewName.substring(4);
            }
            try {
                Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
                String regGrpId = (String) regGrpList.get(crViewName);
                String[] resGrpIdArr = null;
                StringBuilder accId = new StringBuilder();
                if (regGrpId != null) {
                    resGrpIdArr = regGrpId.split(",");
                }
                else {
                    Long crViewId = CustomReportUtils.getCRViewID(crViewName);
                    ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
                    int critGroupIdsSize = critGroupIds.size();
                    resGrpIdArr = new String[critGroupIdsSize];
                    for (int j = 0; j < critGroupIdsSize; j++) {
                        Long grpId = (Long) critGroupIds.get(j);
                        resGrpIdArr[j] = grpId.toString();
                    }
                }
                // Group ids come from the cached list when the view has an entry, else from the
                // report's criteria groups, converted to strings.
                ArrayList accIdList = ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
                int accIdSize = accIdList.size();
                // Account ids 5, 9 and 12 give "5,9,12". No accounts gives "0", so the result is
                // never an empty list.
                if (accIdSize != 0) {
                    int i = 0;
                    for (i = 0; i < accIdSize; i++) {
                        Long accountId = (Long) accIdList.get(i);
                        if (i == 0) {
                            accId.append(accountId.toString());
                        }
                        else {
                            accId.append(",").append(accountId.toString());
                        }
                    }
                }
                else {
                    accId.append("0");
                }
                return accId.toString();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                // Any failure also yields "0".
                return "0";
            }
        }
        else if (variableName != null && (variableName.equals("USRGRPACCIDS") || variableName.equals("USRGRPUSERIDS"))) {
            // Lists the members of the report's user groups, either as quoted audit names or as
            // numeric user ids. The view-name prefix is stripped as in ACCIDS.
            String crViewName = viewName;
            if (viewName.substring(0, 3).equals("Xls")) {
                crViewName = viewName.substring(3);
            }
            else if (viewName.substring(0, 4).equals("Menu")) {
                crViewName = viewName.substring(4);
            }
            try {
                Long crviewId = CustomReportUtils.getCRViewID(crViewName);
                // The report's sub-module decides below whether names or ids are emitted.
                String subModuleName = CustomReportUtils.getCRSubModuleName(crviewId);
                Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
                String regGrpId = (String) regGrpList.get(crViewName);
                StringBuilder users = new StringBuilder();
                String[] usrGrpIdArr = null;
                if (regGrpId != null) {
                    usrGrpIdArr = regGrpId.split(",");
                }
                else {
                    ArrayList userGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crviewId);
                    int userGroupIdsSize = userGroupIds.size();
                    usrGrpIdArr = new String[userGroupIdsSize];
                    for (int j = 0; j < userGroupIdsSize; j++) {
                        Long grpId = (Long) userGroupIds.get(j);
                        usrGrpIdArr[j] = grpId.toString();
                    }
                }
                ArrayList userList = new ArrayList();
                int groupIdSize = usrGrpIdArr.length;
                for (int i = 0; i < groupIdSize; i++) {
                    // Each group id is parsed as a long, and members of all groups are joined in
                    // order; a user in two groups appears twice.
                    ArrayList userListTemp = ResourceUtils.getUserGroupMembers(Long.parseLong(usrGrpIdArr[i]));
                    userList.addAll(userListTemp);
                }
                int userListSize = userList.size();
                if (userListSize != 0) {
                    int i = 0;
                    for (i = 0; i < userListSize; i++) {
                        Long userId = (Long) userList.get(i);
                        String operatedName = PMPUtils.getUserAuditName(userId);
                        // Single quotes in the audit name are escaped, and TemplateAPI escaping is
                        // applied when the name is appended.
                        operatedName = ClientUtil.escapeChars(operatedName, "'");
                        if (i == 0) {
                            // Resource Audit reports, and User Audit reports asked for
                            // USRGRPACCIDS, get quoted names such as 'a','b'; every other case
                            // gets ids such as 3,7.
                            if (subModuleName.equals("Resource Audit") || (subModuleName.equals("User Audit") && !variableName.equals("USRGRPUSERIDS"))) {
                                users.append("'").append(TemplateAPI.getEscapedSearchString(operatedName)).append("'");
                            }
                            else {
                                users.append(userId.toString());
                            }
                        }
                        else {
                            if (subModuleName.equals("Resource Audit") || (subModuleName.equals("User Audit") && !variableName.equals("USRGRPUSERIDS"))) {
                                users.append(",").append("'").append(TemplateAPI.getEscapedSearchString(operatedName)).append("'");
                            }
                            else {
                                users.append(",").append(userId.toString());
                            }
                        }
                    }
                }
                else {
                    // No members gives "0", matching the fallback returned on failure.
                    users.append("0");
                }
                return users.toString();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return "0";
            }
        }
        else if (variableName != null && variableName.equals("ACREPORTCRITERIA")) {
            // Maps each access-request report view, with its DummyISO, DummyNERC and Xls variants,
            // to an OPERATIONTYPE LIKE condition on one audit operation constant.
            String crit = "OPERATIONTYPE LIKE '";
            if (viewName.equals("AccessRequestsApproved") || viewName.equals("AccessRequestsApprovedDummyISO") || viewName.equals("AccessRequestsApprovedDummyNERC") ||
                    viewName.equals("XlsAccessRequestsApproved")) {
                // The constant is escaped and closed with a quote, giving OPERATIONTYPE LIKE
                // '<escaped constant>' with no wildcards, so LIKE matches the constant as a whole.
                return crit + ClientUtil.checkAndEscapeSQLValueString(AuditConstants.passwordApproved) + "'";
            }
            else if (viewName.equals("AccessRequestsDenied") || viewName.equals("AccessRequestsDeniedDummyISO") || viewName.equals("AccessRequestsDeniedDummyNERC") ||
                    viewName.equals("XlsAccessRequestsDenied")) {
                return crit + ClientUtil.checkAndEscapeSQLValueString(AuditConstants.passwordRejected) + "'";
            }
            else if (viewName.equals("PasswordsCheckedOut") || viewName.equals("PasswordsCheckedOutDummyISO") || viewName.equals("PasswordsCheckedOutDummyNERC") ||
                    viewName.equals("XlsPasswordsCheckedOut")) {
                return crit + ClientUtil.checkAndEscapeSQLValueString(AuditConstants.passwordCheckedOut) + "'";
            }
            else if (viewName.equals("PasswordsCheckedIn") || viewName.equals("PasswordsCheckedInDummyISO") || viewName.equals("PasswordsCheckedInDummyNERC") ||
                    viewName.equals("XlsPasswordsCheckedIn")) {
                return crit + ClientUtil.checkAndEscapeSQLValueString(AuditConstants.passwordCheckedIn) + "'";
            }
            else if (viewName.equals("AccessRequests") || viewName.equals("AccessRequestsDummyISO") || viewName.equals("AccessRequestsDummyNERC") || viewName.equals("XlsAccessRequests") ||
                    viewName.equals("AccessRequestsDummyISO") || viewName.equals("AccessRequestsDummyNERC")) {
                return crit + ClientUtil.checkAndEscapeSQLValueString(AuditConstants.passwordRequested) + "'";
            }
            else {
                // Views outside these groups get an empty string, not a condition.
                return "";
            }
        }
        else if (variableName != null && variableName.equals("LANGUAGEID")) {
            // Without an authenticated principal, the language lookup is made with an empty user
            // name.
            String userName = "";
            if (request.getUserPrincipal() != null) {
                userName = request.getUserPrincipal().getName();
            }
            return I18NUtil.getLanguageId(userName);
        }
        else if (viewName != null && (viewName.equals("XlsPasswordsCheckedIn") || viewName.equals("XlsPasswordsCheckedOut") || viewName.equals("XlsAccessRequestsDenied") ||
                viewName.equals("XlsAccessRequestsApproved") || viewName.equals("XlsAccessRequests")) && variableName.equals("START_DATE")) {
            // START_DATE for the Xls audit exports is today minus N days, formatted yyyy-MM-dd. N
            // comes from a request parameter specific to the view, and each duration defaults to
            // 30.
            int accRequestDur = 30;
            int accRequestsApprovedDur = 30;
            int accRequestsDeniedDur = 30;
            int passCheckedOutDur = 30;
            int passCheckedInDur = 30;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar now = Calendar.getInstance();
            Calendar working = (Calendar) now.clone();
            if (viewName.equals("XlsAccessRequests") && request.getParameter("ACCESSREQUESTS") != null) {
                // ACCESSREQUESTS=7 moves the date seven days back; a non-numeric value makes
                // parseInt throw to the caller.
                accRequestDur = Integer.parseInt(request.getParameter("ACCESSREQUESTS"));
                working.add(Calendar.DAY_OF_YEAR, -accRequestDur);
            }
            else if (viewName.equals("XlsAccessRequestsApproved") && request.getParameter("ACCREQAPPROVED") != null) {
                accRequestsApprovedDur = Integer.parseInt(request.getParameter("ACCREQAPPROVED"));
                working.add(Calendar.DAY_OF_YEAR, -accRequestsApprovedDur);
            }
            else if (viewName.equals("XlsAccessRequestsDenied") && request.getParameter("ACCREQDENIED") != null) {
                accRequestsDeniedDur = Integer.parseInt(request.getParameter("ACCREQDENIED"));
                working.add(Calendar.DAY_OF_YEAR, -accRequestsDeniedDur);
            }
            else if (viewName.equals("XlsPasswordsCheckedOut") && request.getParameter("PASSCHECKEDOUT") != null) {
                passCheckedOutDur = Integer.parseInt(request.getParameter("PASSCHECKEDOUT"));
                working.add(Calendar.DAY_OF_YEAR, -passCheckedOutDur);
            }
            else if (viewName.equals("XlsPasswordsCheckedIn") && request.getParameter("PASSCHECKEDIN") != null) {
                passCheckedInDur = Integer.parseInt(request.getParameter("PASSCHECKEDIN"));
                working.add(Calendar.DAY_OF_YEAR, -passCheckedInDur);
            }
            else {
                // With no matching parameter, every Xls view uses the 30-day default.
                working.add(Calendar.DAY_OF_YEAR, -accRequestDur);
            }
            return dateFormat.format(working.getTime());
        }
        else if (viewName != null && (viewName.equals("XlsPasswordsCheckedIn") || viewName.equals("XlsPasswordsCheckedOut") || viewName.equals("XlsAccessRequestsDenied") ||
                viewName.equals("XlsAccessRequestsApproved") || viewName.equals("XlsAccessRequests")) && variableName.equals("END_DATE")) {
            // END_DATE for the same Xls views is simply today's date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar now = Calendar.getInstance();
            return dateFormat.format(now.getTime());
        }
        else if (viewName != null && viewName.equals("UsersPasswordNotChanged") && variableName.equals("START_DATE")) {
            // 86400000 ms is one day, so this is 90 days (7,776,000,000 ms) before now. It is
            // returned as epoch milliseconds, not as a formatted date.
            Long start_Date = System.currentTimeMillis() - (new Long("86400000") * 90);
            return String.valueOf(start_Date);
        }
        else if (viewName != null && viewName.equals("InactiveUserList") && variableName.equals("START_DATE")) {
            // Ninety days before today, as yyyy-MM-dd followed by midnight.
            Calendar now = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar working = (Calendar) now.clone();
            working.add(Calendar.DAY_OF_YEAR, -90);
            String startDate = formatter.format(working.getTime());
            startDate = startDate + " 00:00:00";
            return startDate;
        }
        else if (variableName != null && variableName.equals("ACCESSMSPRESOURCEIDCRITERIA")) {
            // Same organization range as MSPRESOURCEIDCRITERIA, but on the column qualified as
            // Ptrx_Resource.resourceid and with no PostgreSQL identifier quoting.
            Long orgId = null;
            String mspCriteria = "(1 = 1)";
            if (MSPUtil.isMSPEnabled) {
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "(Ptrx_Resource.resourceid BETWEEN '" + startId + "' AND '" + endId + "')";
            }
            return mspCriteria;
        }
        else if (variableName != null && "USERID".equals(variableName)) {
            String userID = request.getParameter("USERID");
            if (userID != null) {
                // Parsing and re-formatting means only a plain decimal number is returned. A
                // non-numeric value throws NumberFormatException, and an absent parameter returns
                // null.
                userID = String.valueOf(Long.parseLong(userID));
            }
            return userID;
        }
        else if ("ChangeRoleUserList".equals(viewName) ||(!(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL))) {
            // Values saved in the view or URL state are preferred; the raw request parameters are
            // only a fallback.
            String searchColumns = (String) viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN");
            if (searchColumns == null) {
                searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
            }
            String searchValues = (String) viewCtx.getStateOrURLStateParameter("SEARCH_VALUE");
            if (searchValues == null) {
                searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
            }
            if (searchColumns == null || searchValues == null) {
                // With either list missing, the always-true condition is returned and no state is
                // written.
                return "(1 = 1)";
            }
            // Values are split on commas too, so a value containing a comma shifts the pairing.
            // Columns "NAME,DEPT" with the value "x" keep only the NAME pair, because entries
            // beyond the shorter list are dropped.
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");

            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for (int count = 0; count < colSize; count++) {
                // A column name must be letters, digits, underscore or dot once trimmed. Any other
                // name adds no condition and writes a user-audit record with the login name and
                // remote host; if auditing fails, only an INFO log line is left.
                if (!columnNames[count].trim().matches("^[A-Za-z0-9_.]+$")) {
                    try {
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                    }
                    catch (Exception e) {
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}",new Object[]{columnNames[count]});
                    }
                }
                else {
                    // The value is wrapped in % so LIKE matches it anywhere in the column.
                    String valueMatch = "%" + columnValues[count] + "%";
                    if (criteriaString.length() > 0) {
                        // Conditions are joined with AND on SQL Server and PostgreSQL and with &&
                        // on other databases.
                        if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                            criteriaString.append(" AND ");
                        }
                        else {
                            criteriaString.append(" && ");
                        }
                    }
                    // Two escaping passes run on the whole pattern, including the added % signs,
                    // before it goes between quotes.
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    criteriaString.append("(");
                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                        // SQL Server and PostgreSQL get a single-quoted pattern, for example (DEPT
                        // LIKE '%x%').
                        criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                        // For ChangeRoleUserList, a NAME search also matches MIDDLE_NAME5,
                        // LAST_NAME5 and FIRST_NAME5, joined with OR inside the same parentheses.
                        if("ChangeRoleUserList".equals(viewCtx.getModel().getViewName())){
                         if("NAME".equals(columnNames[count])){
                             criteriaString.append(" OR ");
                             criteriaString.append("MIDDLE_NAME5").append(" LIKE '").append(valueMatch).append('\'');
                             criteriaString.append(" OR ");
                             criteriaString.append("LAST_NAME5").append(" LIKE '").append(valueMatch).append('\'');
                             criteriaString.append(" OR ");
                             criteriaString.append("FIRST_NAME5").append(" LIKE '").append(valueMatch).append('\'');
                        }
                        }
                    }
                    else {
                        // Other databases cast the column to CHAR, quote the pattern with double
                        // quotes and use || between the extra name columns.
                        criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                        if ("ChangeRoleUserList".equals(viewCtx.getModel().getViewName())) {
                            if ("NAME".equals(columnNames[count])) {
                                criteriaString.append(" || ");
                                criteriaString.append(" CAST(LAST_NAME5 AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                                criteriaString.append(" || ");
                                criteriaString.append(" CAST(MIDDLE_NAME5 AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                                criteriaString.append(" || ");
                                criteriaString.append(" CAST(FIRST_NAME5 AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                            }
                        }
                    }
                    criteriaString.append(")");
                }
            }

            // Both lists are written back to state and URL state, so later reads through
            // getStateOrURLStateParameter find the same search.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
            return criteriaString.toString();
        }

        // Variables and views not handled above are resolved by the parent controller.
        return super.getVariableValue(viewCtx, variableName);
    }

    /**
     * Custom search handling applies only to the two organization-access user views; every other
     * view uses the parent's criteria.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx) {
        String view = viewCtx.getModel().getViewName();
        if (!"UsersWithOrganizationAccess".equals(view) && !"UsersWithUserLevelOrganizationAccess".equals(view)) {
            return super.getSearchCriteria(viewCtx);
        }
        HttpServletRequest request = viewCtx.getRequest();
        // Unlike getVariableValue, only URL state is consulted before the request parameters.
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (searchColumns == null) {
            searchColumns = request.getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValues == null) {
            searchValues = request.getParameter("SEARCH_VALUE");
        }
        if (searchColumns == null || searchValues == null) {
            return "(1 = 1)";
        }
        String[] columnNames = searchColumns.split(",");
        String[] columnValues = searchValues.split(",");
        int colSize = Math.min(columnNames.length, columnValues.length);
        StringBuilder criteriaString = new StringBuilder();
        for (int count = 0; count < colSize; count++) {
            // This pattern also allows spaces in column names, unlike the one in getVariableValue;
            // names that fail it are audited and skipped in the same way.
            if (!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
                try {
                    String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
                    String userName = AuthUtil.getUserCredential().getLoginName();
                    PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                }
                catch (Exception e) {
                    logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}",new Object[]{columnNames[count]});
                }
            }
            else {
                String valueMatch = "%" + columnValues[count] + "%";
                if (criteriaString.length() > 0) {
                    // Conditions are always joined with AND here, whatever the database.
                    criteriaString.append(" AND ");
                }
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                // For the name-like columns, the wildcards are removed again and the value is
                // split on whitespace, so each word becomes its own pattern.
                if("LOGINNAME".equals(columnNames[count]) || "FIRST_NAME".equals(columnNames[count]) || "NAME".equals(columnNames[count])) {
                    valueMatch = valueMatch.replaceAll("%", "");
                String[] searchStrings = valueMatch.split("\\s+");//split with whitespace
                String firstname = "";
                String lastname = "";
                // The test passes only for exactly two words, since split never returns an empty
                // array here. An empty value gives one empty word, and so the always-matching '%%'
                // in the loop below.
                if(searchStrings.length != 1 && searchStrings.length <= 2){
                    if(searchStrings.length == 2){
                                firstname = "%" + searchStrings[0] + "%";
                                lastname = "%" + searchStrings[1] + "%";
                                criteriaString.append(" ( ");
                                // With two words, "jo smith" gives COALESCE(MIDDLE_NAME,
                                // FIRST_NAME) LIKE '%jo%' AND LAST_NAME LIKE '%smith%'. The middle
                                // name is tried first and the first name used only when the middle
                                // name is null.
                                criteriaString.append("  COALESCE(AaaUser.MIDDLE_NAME, AaaUser.FIRST_NAME) ").append(" LIKE " + quoteBasedOnDB).append(firstname).append(quoteBasedOnDB);
                                criteriaString.append(" AND ");
                                criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE " + quoteBasedOnDB).append(lastname).append(quoteBasedOnDB);
                                criteriaString.append(" ) ");
                    }
                }else{
                    // With one word or three or more, every word must match the first, middle,
                    // last or login name; the words are ANDed together.
                    for(int i=0;i<searchStrings.length;i++){
                                valueMatch = "%" + searchStrings[i] + "%";
                                criteriaString.append(" ( ");
                                criteriaString.append("  AaaUser.FIRST_NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                                criteriaString.append(" OR ");
                                criteriaString.append("  AaaUser.MIDDLE_NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                                criteriaString.append(" OR ");
                                criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                                criteriaString.append(" OR ");
                                criteriaString.append(" AaaLogin.NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                                criteriaString.append(" ) ");

                                if (i != searchStrings.length - 1) {
                                    criteriaString.append(" AND ");
                                }
                    }
                }
            }
                else if("TRANSLATEDLANGUAGE".equals(columnNames[count])) {
                                // The other supported columns map to their qualified table
                                // columns. A column that passes the pattern but is not listed adds
                                // no condition.
                                criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            }
                            else if("EMAILID".equals(columnNames[count])) {
                                criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            }
                            else if("DESCRIPTION".equals(columnNames[count])) {
                                criteriaString.append(" AaaUser.DESCRIPTION ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            }
                            else if("ROLENAME".equals(columnNames[count])) {
                                criteriaString.append(" AaaRole.NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            }
                            else if("ROLEDISPLAYNAME".equals(columnNames[count])) {
                                // The role display name is searched through the same
                                // translated-language column as TRANSLATEDLANGUAGE.
                                criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            }
                            else if("DEPT".equals(columnNames[count])) {
                                criteriaString.append(" Ptrx_UserDetails.DEPT ").append(" LIKE "+ quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            }
                            else if("LOCATION".equals(columnNames[count])) {
                                criteriaString.append(" Ptrx_UserDetails.LOCATION  ").append(" LIKE "+ quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            }
            }
        }
        // The plain view-state copies are cleared after use; the URL state and request parameters
        // read above are left as they are.
        viewCtx.setStateParameter("SEARCH_COLUMN", null);
        viewCtx.setStateParameter("SEARCH_VALUE", null);

        return criteriaString.toString();
    }
    
    /**
     * Builds the whole query for the organization-access user and user-group views and defers to
     * the parent for all others. Search criteria are computed first for every view.
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        String view = viewCtx.getModel().getViewName();
        HttpServletRequest request = viewCtx.getRequest();
        String searchCriteria = getSearchCriteria(viewCtx);
        String userName = "";
        if (request.getUserPrincipal() != null) {
            userName = request.getUserPrincipal().getName();
        }
        // Language id of the signed-in user, or of the empty name when there is no principal. Only
        // the user-view query substitutes it.
        String langId = I18NUtil.getLanguageId(userName);
        if ("UsersWithOrganizationAccess".equals(view) || "UsersWithUserLevelOrganizationAccess".equals(view)) {
            // The base query from buildQuery is followed by the search criteria, " AND " and the
            // organization-manager condition, so the base must end where a condition can follow.
            String sqlString = AddUserGroupController.buildQuery(view);
            String orgIdStr = request.getParameter("ID");
            // A missing or non-numeric ID parameter makes parseLong throw out of this method.
            Long orgId = Long.parseLong(orgIdStr);
            sqlString = sqlString + " " + searchCriteria + " AND ";
            // The plain organization-access view uses the organization-manager criterion, and the
            // user-level view uses the user-level variant.
            sqlString = sqlString + ("UsersWithOrganizationAccess".equals(view) ? AddUserGroupController.getOrgManagerCriteria(orgId) : AddUserGroupController.getOrgManagerCriteriaWithUserLevel(orgId));
            // langId is used as a regex replacement string, where $ and backslash have special
            // meaning.
            sqlString = sqlString.replaceAll("\\$\\{LANGUAGEID\\}", langId);
            return sqlString;
        }
        if ("UserGroupsWithOrganizationAccess".equals(view)) {
            // Column aliases carry a ${pgsqlQuote} placeholder, and ALL_USER_GROUP_QUERY_CRIT
            // supplies the rest of the query after the select list.
            String sqlString = "SELECT DISTINCT  PTRX_USERGROUP.USERGROUPID AS ${pgsqlQuote}USER_GROUPID${pgsqlQuote},PTRX_USERGROUP.GROUPNAME AS ${pgsqlQuote}GROUPNAME${pgsqlQuote}, PTRX_USERGROUP.GROUPDESC AS ${pgsqlQuote}GROUPDESC${pgsqlQuote}, PTRX_USERGROUP.GROUPORIGINTYPE AS ${pgsqlQuote}GROUPORIGINTYPE${pgsqlQuote} " + UserGroupListTableController.ALL_USER_GROUP_QUERY_CRIT;
            // PostgreSQL gets double-quoted aliases; other databases get bare aliases.
            sqlString = sqlString.replaceAll("\\$\\{pgsqlQuote\\}", PersistenceHandler.isPGSQL ? "\"" : "");
            String orgIdStr = request.getParameter("ID");
            Long orgId = Long.parseLong(orgIdStr);
            // Here searchCriteria comes from the parent's getSearchCriteria, since this view is
            // not one of the two handled locally. It is appended with no leading space, followed
            // by " AND " and the user-group criterion.
            sqlString = sqlString + searchCriteria + " AND ";
            sqlString = sqlString + AddUserGroupController.getOrgManagerUserGroupCriteria(orgId);
            return sqlString;
        }
        return super.getSQLString(viewCtx);
    }
    
}
