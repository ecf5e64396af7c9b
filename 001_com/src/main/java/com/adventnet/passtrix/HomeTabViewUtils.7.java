package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Helper methods that build resource, account, password and favourite data for
// the home tab views, as JSON or display strings, querying the persistence layer as needed.
public class HomeTabViewUtils {
    private static Logger logger = Logger.getLogger(HomeTabViewUtils.class.getName());

    public static JSONArray getListOfResourceNames(Long groupId) throws Exception {
        JSONArray resName = new JSONArray();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));

        selectQuery.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
        selectQuery.addSelectColumn(new Column("Ptrx_ResourceGroupMembers", "GROUPID"));
        selectQuery.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));

        selectQuery.addJoin(new Join("Ptrx_Resource", "Ptrx_ResourceGroupMembers",
                new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));

        selectQuery.setCriteria(new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), groupId, 0));
        selectQuery.addSortColumn(new SortColumn(new Column("Ptrx_Resource", "RESOURCENAME"), true));
        DataObject resourceDO = PersistenceHandler.persistence.get(selectQuery);
        if (resourceDO != null && resourceDO.containsTable("Ptrx_Resource")) {
            Iterator it = resourceDO.getRows("Ptrx_Resource");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                String resourceName = (String) rw.get("RESOURCENAME");
                resName.put(IAMEncoder.encodeHTML(resourceName));
            }
        }
        return resName;
    }

    public static JSONArray getListOfAccounts(Long resourceId) throws Exception {
        JSONArray accountResourceNameList = new JSONArray();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
        sq.addSelectColumn(new Column("Ptrx_Account", "ACCOUNTID"));
        sq.addSelectColumn(new Column("Ptrx_Account", "LOGINNAME"));
        sq.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
        sq.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));
        sq.addJoin(new Join("Ptrx_Account", "Ptrx_Resource",
                new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
        Criteria cr = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, 0);
        sq.setCriteria(cr);
        Column sortCol1 = new Column("Ptrx_Resource", "RESOURCENAME");
        Column sortCol2 = new Column("Ptrx_Account", "LOGINNAME");
        SortColumn srtCol = new SortColumn(sortCol1, true);
        SortColumn srtCol2 = new SortColumn(sortCol2, true);
        ArrayList<SortColumn> sortColList = new ArrayList<SortColumn>();
        sortColList.add(srtCol);
        sortColList.add(srtCol2);
        sq.addSortColumns(sortColList);
        DataObject dObj = PersistenceHandler.persistence.get(sq);
        if (dObj == null || !dObj.containsTable("Ptrx_Account")) {
            return accountResourceNameList;
        }
        Iterator it = dObj.getRows("Ptrx_Account");
        String accountName = null;
        while (it.hasNext()) {
            Row accountRow = (Row) it.next();
            accountName = (String) accountRow.get("LOGINNAME");
            accountResourceNameList.put(IAMEncoder.encodeHTML(accountName));
        }
        return accountResourceNameList;
    }

    public static ArrayList<String> getAccountResourceNameList(ArrayList<Long> idList) throws Exception {
        ArrayList<String> accountResourceNameList = new ArrayList<String>();
        Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
        sq.addSelectColumn(new Column("Ptrx_Account", "*"));
        sq.addSelectColumn(new Column("Ptrx_Resource", "*"));
        sq.addJoin(new Join("Ptrx_Account", "Ptrx_Resource",
                new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        Criteria cr = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), idList.toArray(), 8);
        sq.setCriteria(cr);
        Column sortCol1 = new Column("Ptrx_Resource", "RESOURCENAME");
        Column sortCol2 = new Column("Ptrx_Account", "LOGINNAME");
        SortColumn srtCol = new SortColumn(sortCol1, true);
        SortColumn srtCol2 = new SortColumn(sortCol2, true);
        ArrayList<SortColumn> sortColList = new ArrayList<SortColumn>();
        sortColList.add(srtCol);
        sortColList.add(srtCol2);
        sq.addSortColumns(sortColList);
        DataObject dObj = pers.get(sq);
        if (dObj == null || !dObj.containsTable("Ptrx_Account")) {
            return accountResourceNameList;
        }
        Iterator it = dObj.getRows("Ptrx_Account");
        String accountName = null, resourceName = null, accountResourceName = null;
        while (it.hasNext()) {
            Row accountRow = (Row) it.next();
            Row resourceRow = dObj.getRow("Ptrx_Resource", accountRow);
            accountName = (String) accountRow.get("LOGINNAME");
            resourceName = (String) resourceRow.get("RESOURCENAME");
            accountResourceName = accountName + '@' + resourceName;
            accountResourceNameList.add(accountResourceName);
        }
        return accountResourceNameList;
    }

    public static JSONObject getPasswordStatus(HttpServletRequest request) {
        JSONObject passwordStatusDetails = new JSONObject();
        try {
            Long userId = PersistenceHandler.getUserId(request);
            Long accountId = Long.parseLong(request.getParameter("accountId"));
            String lastAccessedTime = I18NUserUtil.getMsg("jsp.passwordDetails.Not_yet_accessed");
            Criteria accessedTimeCriteria = new Criteria(new Column("Ptrx_AccessedTime", "ACCOUNTID"), accountId, 0);
            accessedTimeCriteria = accessedTimeCriteria.and(new Criteria(new Column("Ptrx_AccessedTime", "USERID"), userId, 0));
            DataObject accessedTimeDO = PersistenceHandler.getObjects("Ptrx_AccessedTime", accessedTimeCriteria);

            if (accessedTimeDO.containsTable("Ptrx_AccessedTime")) {
                Row accessedTimeRow = accessedTimeDO.getFirstRow("Ptrx_AccessedTime");
                lastAccessedTime = ViewScheduleDetails.getScheduleExecutionTime((Timestamp) accessedTimeRow.get("TIMESTAMP"));
            }

            boolean isExpired = ResourceUtils.isExpired(accountId);
            String expiryDate = ViewScheduleDetails.getDateText(ResourceUtils.getExpiryDate(accountId));
            expiryDate = !"-".equals(expiryDate) ? expiryDate : I18NUserUtil.getMsg("jsp.expiryDate.Will_not_expire");

            Long passwdId = PersistenceHandler.getPasswordId(accountId);
            boolean isCompliant = PMPUtils.isPasswordCompliant(passwdId);
            String passwordClass = isExpired ? "redtext" : "greentext";
            String expiryTitle = isExpired ? I18NUserUtil.getMsg("jsp.passwordDetails.Expired_on") : I18NUserUtil.getMsg("jsp.passwordDetails.Will_expire_on");
            String complianceClass = isCompliant ? "greentext" : "redtext";
            String complianceText = isCompliant ? I18NUserUtil.getMsg("java.PersistenceHandler.Compliant") : I18NUserUtil.getMsg("java.PciReportTransformer.Non_Compliant");
            String lastAccessedTimeText = I18NUserUtil.getMsg("pmp.acd.Last_Accessed_Time");
            String complianceStatusText = I18NUserUtil.getMsg("java.ReportUtil.Compliance_Status");
            passwordStatusDetails.put("expiryStatus", isExpired);
            passwordStatusDetails.put("passwordClass", passwordClass);
            passwordStatusDetails.put("complianceClass", complianceClass);
            passwordStatusDetails.put("expiryDate", expiryDate);
            passwordStatusDetails.put("expiryTitle", expiryTitle);
            passwordStatusDetails.put("complianceText", complianceText);
            passwordStatusDetails.put("lastAccessedTimeValue", lastAccessedTime);
            passwordStatusDetails.put("lastAccessedTimeText", lastAccessedTimeText);
            passwordStatusDetails.put("complianceStatusText", complianceStatusText);
            return passwordStatusDetails;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;

    }

    public static String getPasswordFieldValue(HttpServletRequest request) throws Exception {
        String colValue = "";
        String accountIdString = request.getParameter("PTRX_AID");
        if(!ViewScheduleDetails.isValidId(accountIdString)){
            return I18NUserUtil.getMsg("java.AddAccountAction.NA");
        }
        Long accountId = Long.parseLong(accountIdString);
        Long resourceId = Long.parseLong(request.getParameter("PTRX_RID"));
        Long rowIdx = Long.parseLong(request.getParameter("rowIdx"));
        String osType = request.getParameter("PTRX_OSTYPE");
        osType = (osType == null) ? PersistenceHandler.getOSType(resourceId) : osType;
        String resourceURL = request.getParameter("PTRX_RURL");
        if (resourceURL == null) {
            Row row = PersistenceHandler.getValueFromTable("Ptrx_Resource", "RESOURCEID", resourceId, null);
            resourceURL = (String) row.get("RESOURCEURL");
        }
        String sysName = request.getParameter("PTRX_RNAME");
        String accountName = request.getParameter("PTRX_LNAME");
        Long userID = PersistenceHandler.getUserId(request);
        boolean isX509Certificate = ResourceUtils.isX509Certificate(accountId);
        String iconTxt = "";
        boolean retrievalReason = PMPUtils.isUserOptionEnabled(userID, "RETRIEVALREASON");
        String viewCertificate = "<a href=\"javascript:;\" onClick=\"UnTip(this);viewCertificate(" + resourceId + "," + accountId + "," + retrievalReason + ");\">";
        viewCertificate = viewCertificate + "<img src=\"/themes/passtrix/images/certificate-icon.png\" onmouseover=\"Tip('" + I18NUserUtil.getMsg("pmp.vct.View_Certificate_Details") + "',this)\" onmouseout=\"customUnTip(this)\">";
        viewCertificate = viewCertificate + "</a>";
        ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType, request);
        boolean isUserCheck = !PMPUserUtil.isUserWithAdminTypeRole(userID) && ((autoLogon != null && autoLogon.size() > 0) || ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL));
        colValue = AccessControlUtils.getAccessControlStatus(userID.longValue(), resourceId.longValue(), accountId.longValue(), rowIdx.longValue(), sysName, accountName, osType, isUserCheck, false, request);
        colValue = "<span id=\"PasswordRetreival_" + rowIdx + "\">" + colValue + "</span>";
        if (isX509Certificate) {
            colValue = iconTxt + viewCertificate + colValue;
        } else {
            colValue = iconTxt + colValue;
        }
        return colValue;
    }

    public static String getFavouriteColumnValue(HttpServletRequest request) {
        try {
            Long userID = PersistenceHandler.getUserId(request);
            Long rowIdx = Long.parseLong(request.getParameter("rowIdx"));
            String accountIdString = request.getParameter("ACCOUNTID");
            if(!ViewScheduleDetails.isValidId(accountIdString)){
                return "<div id=\"fav_pass_id_" + rowIdx + "\" class=\"hand iconlf icon-favorite disable\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.favoutrites.NoAccount_available")+"',this);\" onmouseout=\"UnTip(this)\"  ></div>";
            }
            Long accountId = Long.parseLong(accountIdString);
            String colValue = null;
            boolean isFavourite = PasswordUtils.isFavouritePassword(accountId, userID);
            if (isFavourite) {
                colValue = "<div id=\"fav_pass_id_" + rowIdx + "\" class=\"hand iconlf icon-icon-favorite filled\"  onClick=\"setFavouritePassword(" + accountId + "," + userID + "," + rowIdx + ",false);\" customTitle=\"" + I18NUserUtil.getMsg("java.GeneralTransformer.Remove_from_favourites") + "\" onMouseOver=\"customTip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Remove_from_favourites") + "',this);\" onmouseout=\"customUnTip(this)\" ></div>";
            } else {
                colValue = "<div id=\"fav_pass_id_" + rowIdx + "\" class=\"hand iconlf icon-favorite\" onClick=\"setFavouritePassword(" + accountId + "," + userID + "," + rowIdx + ",true);\" customTitle=\"" + I18NUserUtil.getMsg("java.GeneralTransformer.Mark_as_favourite") + "\"  onMouseOver=\"customTip('" + I18NUserUtil.getMsg("java.GeneralTransformer.Mark_as_favourite") + "',this);\" onmouseout=\"customUnTip(this)\" ></div>";
            }
            return colValue;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Excetption occured while getting favourite password column");
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getUserPerfDialogJson(String title) throws JSONException {
        JSONObject dialogConfig = new JSONObject();
        dialogConfig.put("title", title);
        dialogConfig.put("modal", true);
        dialogConfig.put("width", 1320);
        dialogConfig.put("minHeight", 560);
        dialogConfig.put("appendTo", "#PassTrixMain_CT");
        return dialogConfig;
    }

    public static JSONObject getUserGroupPerfDialogJson(String title) throws JSONException {
        JSONObject dialogConfig = new JSONObject();
        dialogConfig.put("title", title);
        dialogConfig.put("modal", true);
        dialogConfig.put("width", 1100);
        dialogConfig.put("minHeight", 560);
        dialogConfig.put("appendTo", "#PassTrixMain_CT");
        return dialogConfig;
    }

    public static boolean isUserWithFeatureRole(Long userId, String featureRoleName) {
        try {
            // Subquery selecting the id of the role with the given name
            SelectQuery aaaCrit = new SelectQueryImpl(Table.getTable("AaaRole"));
            aaaCrit.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
            aaaCrit.setCriteria(new Criteria(Column.getColumn("AaaRole", "NAME"), featureRoleName, 0));

            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaRole"));

            Join join1 = new Join("AaaRole", "AaaAuthorizedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2);
            Join join2 = new Join("AaaAuthorizedRole", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2);
            Join join3 = new Join("AaaAccount", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2);
            Join join4 = new Join("AaaRole", "AaaImpliedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2);

            Criteria crit = (new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, 0)).and(new Criteria(Column.getColumn("AaaImpliedRole", "IMPLIEDROLE_ID"), new DerivedColumn("ROLE_ID", aaaCrit), 0));

            sq.addJoin(join1);
            sq.addJoin(join2);
            sq.addJoin(join3);
            sq.addJoin(join4);
            sq.setCriteria(crit);
            sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
            DataObject roleDO = PersistenceHandler.getObjectsSkipMSPCriteria(sq);
            return roleDO.size("AaaRole") != -1 ? true : false;
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
        }
        return false;
    }


    public static Long getNoOfaccountsInResource(Long resourceId) {

        String getCountQuery = "Select COUNT(*) from Ptrx_Account  "
                + "WHERE RESOURCEID=" + resourceId
                + MSPUtil.getMSPCriteriaString("RESOURCEID", false);
        ResultSet dataSet = null;
        Long count = new Long(0);
        QueryUtil quObj = new QueryUtil();
        try {
            dataSet = quObj.executeQuery(getCountQuery);
            if (dataSet.next()) {
                count = dataSet.getLong(1);
            }
        } catch (Exception exc) {
            logger.log(Level.FINEST, exc.getMessage(), exc);
            return count;
        } finally {
            quObj.safeClose(dataSet);
        }
        return count;
    }


    public static JSONObject getAccountListNames(Long resourceId) throws JSONException, Exception {
        JSONObject resourceDetails = new JSONObject();
        resourceDetails.put("header", I18NUserUtil.getMsg("jsp.Resource_contains_followingList", PersistenceHandler.getResourceName(resourceId)));
        ArrayList accountArrayList = new ArrayList();
        String getCountQuery = "Select LOGINNAME from Ptrx_Account  "
                + "WHERE RESOURCEID=" + resourceId
                + MSPUtil.getMSPCriteriaString("RESOURCEID", false);
        ResultSet dataSet = null;
        QueryUtil quObj = new QueryUtil();
        try {
            dataSet = quObj.executeQuery(getCountQuery);
            while (dataSet.next()) {
                accountArrayList.add(IAMEncoder.encodeHTML(dataSet.getString(1)));
            }
        } catch (Exception exc) {
            logger.log(Level.FINEST, exc.getMessage(), exc);
        } finally {
            quObj.safeClose(dataSet);
        }
        SortUtil.sortArrayList(accountArrayList);
        JSONArray accountList = new JSONArray(accountArrayList);
        resourceDetails.put("accountList", accountList);
        return resourceDetails;
    }
}
