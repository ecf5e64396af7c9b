package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabViewUtils {

    private static Logger logger      = Logger.getLogger(HomeTabViewUtils.class.getName());

    /**
     * Builds the favourite toggle cell for one grid row; the id fav_pass_id_<rowIdx> ties the cell
     * to its row.
     */
    public static String getFavouriteColumnValue(HttpServletRequest request) {
        try {
            Long userID = PersistenceHandler.getUserId(request);
            // A missing or non-numeric rowIdx throws here, so the whole method returns null.
            Long rowIdx = Long.parseLong(request.getParameter("rowIdx"));
            String accountIdString = request.getParameter("ACCOUNTID");
            // A missing or invalid ACCOUNTID gives a disabled icon with no click handler, and this
            // check runs before that value is parsed.
            if (!ViewScheduleDetails.isValidId(accountIdString)) {
                return "<div id=\"fav_pass_id_" + rowIdx
                        + "\" class=\"hand iconlf icon-favorite disable\" onMouseOver=\"Tip('"
                        + I18N.getMsg("java.favoutrites.NoAccount_available") +"',this);\" onmouseout=\"UnTip(this)\"  ></div>";
            }
            Long accountId = Long.parseLong(accountIdString);
            String colValue = null;
            // The current state picks the icon and the flag passed to setFavouritePassword: false
            // removes the favourite and true marks it.
            boolean isFavourite = PasswordUtils.isFavouritePassword(accountId,
                    userID);
            if (isFavourite) {
                colValue = "<div id=\"fav_pass_id_"
                        + rowIdx
                        + "\" class=\"hand iconlf icon-icon-favorite filled\"  onClick=\"setFavouritePassword("
                        + accountId
                        + ","
                        +userID
                        + ","
                        + rowIdx
                        + ",false);\" customTitle=\""
                        + I18N.getMsg("java.GeneralTransformer.Remove_from_favourites") +"\" onMouseOver=\"customTip('"+I18N.getMsg("java.GeneralTransformer.Remove_from_favourites")+"',this);\" onmouseout=\"customUnTip(this)\" ></div>";
            } else {
                colValue = "<div id=\"fav_pass_id_"
                        + rowIdx
                        + "\" class=\"hand iconlf icon-favorite\" onClick=\"setFavouritePassword("
                        + accountId
                        + ","
                        +userID
                        + ","
                        + rowIdx
                        + ",true);\" customTitle=\""
                        + I18N.getMsg("java.GeneralTransformer.Mark_as_favourite")+"\"  onMouseOver=\"customTip('"+I18N.getMsg("java.GeneralTransformer.Mark_as_favourite")+"',this);\" onmouseout=\"customUnTip(this)\" ></div>";
            }
            return colValue;
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Excetption occured while getting favourite password column");
            e.printStackTrace();
            // Callers get null on any failure, not the disabled-icon markup.
            return null;
        }
    }

    /**
     * Only the title varies; the modal flag, size and parent selector are the same for every
     * caller.
     */
    public static JSONObject getUserPerfDialogJson(String title) {
        JSONObject dialogConfig = new JSONObject();
        dialogConfig.put("title", title);
        dialogConfig.put("modal", true);
        dialogConfig.put("width", 1110);
        dialogConfig.put("minHeight", 560);
        dialogConfig.put("appendTo", "#PassTrixMain_CT");
        return dialogConfig;
    }

    public static boolean isUserWithFeatureRole( Long userId, String featureRoleName) {
        try{
            SelectQuery aaaCrit = new SelectQueryImpl(Table.getTable("AaaRole"));
            aaaCrit.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
            aaaCrit.setCriteria(new Criteria(Column.getColumn("AaaRole","NAME"), featureRoleName, 0));

            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaRole"));
            Join join1 = new Join("AaaRole","AaaAuthorizedRole",new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},2);
            Join join2 = new Join("AaaAuthorizedRole","AaaAccount",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);                    
            Join join3 = new Join("AaaAccount","AaaLogin",new String[]{"LOGIN_ID"},new String[]{"LOGIN_ID"},2);
            Join join4 = new Join("AaaRole","AaaImpliedRole",new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},2);
            // Matches only when the user holds a role whose implied role is the one named
            // featureRoleName; the sub-query turns that name into its ROLE_ID.
            Criteria crit = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, 0)
            .and(new Criteria((Column.getColumn("AaaImpliedRole", "IMPLIEDROLE_ID")), new DerivedColumn("ROLE_ID", aaaCrit), 0));

            sq.addJoin(join1);
            sq.addJoin(join2);
            sq.addJoin(join3);
            sq.addJoin(join4);
            sq.setCriteria(crit);
            sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
            DataObject roleDO = PersistenceHandler.getObjectsSkipMSPCriteria(sq);
            return roleDO.size("AaaRole") > 0;
        } catch (Exception e) {
            logger.log(Level.INFO,e.getMessage());
            return false;
        }
    }

    public static Long getNoOfaccountsInResource(Long resourceId) {

        String getCountQuery = "Select COUNT(*) from Ptrx_Account  WHERE RESOURCEID="
                + resourceId + MSPUtil.getMSPCriteriaString("RESOURCEID", false);
        ResultSet dataSet = null;
        // Stays 0 when the query fails or returns no row.
        Long count = new Long(0);
        QueryUtil quObj = new QueryUtil();
        try {
            dataSet = quObj.executeQuery(getCountQuery);
            if (dataSet.next()) {
                count = dataSet.getLong(1);
            }

        } catch (Exception exc) {
            logger.log(Level.FINEST,
                    exc.getMessage(), exc);
            return count;
        } finally {
            // Closes the result set on every path, including the early return from the catch.
            quObj.safeClose(dataSet);
        }

        return count;

    }

    /**
     * Returns a header naming the resource and the sorted login names of its accounts under
     * accountList.
     */
    public static JSONObject getAccountListNames(Long resourceId) throws JSONException,Exception {
        JSONObject resourceDetails = new JSONObject();
        resourceDetails.put("header", I18N.getMsg("jsp.Resource_contains_followingList",new Object[] {PersistenceHandler.getResourceName(resourceId)}));

        ArrayList accountArrayList = new ArrayList();
        String getCountQuery = "Select LOGINNAME from Ptrx_Account  WHERE RESOURCEID="
                + resourceId + MSPUtil.getMSPCriteriaString("RESOURCEID", false);
        ResultSet dataSet = null;
        QueryUtil quObj = new QueryUtil();
        try {
            dataSet = quObj.executeQuery(getCountQuery);
            while (dataSet.next()) {
                accountArrayList.add(dataSet.getString(1));
            }
        } catch (Exception exc) {
            logger.log(Level.FINEST,
                    exc.getMessage(), exc);
        } finally {
            quObj.safeClose(dataSet);
        }
        // Sorted before conversion, so accountList keeps this order.
        SortUtil.sortArrayList(accountArrayList);
        JSONArray accountList = new JSONArray(accountArrayList);
        resourceDetails.put("accountList",accountList);
        return resourceDetails;
    }

}
