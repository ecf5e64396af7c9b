/*
 * Applies a new second-factor user-name pattern and rebuilds the stored second-factor name for
 * every user or for a chosen set of users. processViewEvent reads the pattern, the case options
 * and the scope from the request and passes them to updateTwoFactorUserName. That method saves the
 * three settings as configuration, loads user rows joined to their login rows, and derives each
 * new name from the login name. It audits each change and writes all rows back in one update. Any
 * exception on that path becomes a failure response with a generic error message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TwoFactorUserEdit extends DefaultViewController implements WebConstants {
    private static Logger logger = Logger.getLogger(TwoFactorUserEdit.class.getName());
    
     /**
      * Every branch returns through WebViewAPI.sendResponse. The success text is built before the
      * update runs and is replaced only if the update throws.
      */
     public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        viewCtx.getModel().getViewName();
        boolean isSuccess = true;
        Map<String, String> twoFactorAuthDetail = TwoFactorAuthUtils.getTwoFactorAuthDetail();
        // An empty detail map refuses the request before any configuration or user row is touched.
        if (twoFactorAuthDetail.isEmpty()) {
            return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jsp.login.forgotgauthpassword.operation_not_allowed"), null);
        }
        String message = twoFactorAuthDetail.get("DISPLAYNAME2") + " "+ I18NUserUtil.getMsg("jsp.admin.users.TwoFactorUserEdit.updated_success");
         String[] userIds = AuthorizationUtil.getParameterValues(request, "USERID");
        String pattern = request.getParameter("name_pattern");
        // The choice "own_pattern" means the pattern is the free text in the ownpattern field. Any
        // other value is used as the pattern itself.
        if ("own_pattern".equals(pattern)) {
            pattern = request.getParameter("ownpattern");
        }
        String allUser = request.getParameter("apply_for");
        String nameCase = request.getParameter("name_case");
        String domainCase = request.getParameter("domain_case");
        try {
            // Only the exact value "all" selects every user. Any other or missing value limits the
            // update to the USERID values sent with the request.
            if ("all".equals(allUser)) {
                updateTwoFactorUserName(loginUser, ipAddress, userIds, pattern, nameCase, domainCase, true, twoFactorAuthDetail);
            } else {
                updateTwoFactorUserName(loginUser, ipAddress, userIds, pattern, nameCase, domainCase, false, twoFactorAuthDetail);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE,"Exception while updating two factor user name", ex);
            isSuccess = false;
            message=I18NUserUtil.getMsg("java.TwoFactorUserEdit.Error_occured_while_updating");
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message,null);
    }
     
    /**
     * Configuration is written before the query runs. If the query or the row update fails later,
     * the new pattern and case settings stay saved while user names keep their old values.
     */
    private static void updateTwoFactorUserName(String loginUser,String ipAddress,String[] userIds, String pattern, String nameCase, String domainCase, boolean allUser, Map<String, String> twoFactorAuthDetail) throws Exception {
        DataObject obj = null;
        // The Ptrx_UserDetails column that receives the derived name comes from the detail map,
        // not from a fixed name here.
        String columnName = twoFactorAuthDetail.get("COLUMNNAME");
        String reason=twoFactorAuthDetail.get("DISPLAYNAME3")+" "+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.admin.users.TwoFactorUserEdit.modified");
        PMPUtils.updateConfiguration("2FACTOR_USERNAME_PATTERN", pattern);
        PMPUtils.updateConfiguration("2FACTOR_NAME_CASE", nameCase);
        PMPUtils.updateConfiguration("2FACTOR_DOMAIN_CASE", domainCase);
        if (allUser) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserDetails"));
            Column col = new Column("Ptrx_UserDetails", "*");
            Column col1 = new Column("AaaLogin", "*");
            Column col2 = new Column("AaaUserTwoFactorDetails", "*");
            ArrayList<Column> colList = new ArrayList<Column>();
            colList.add(col);
            colList.add(col1);
            colList.add(col2);
            queryImpl.addSelectColumns(colList);
            Join join = new Join("Ptrx_UserDetails", "AaaUserTwoFactorDetails", new String[]{"USERID"}, new String[]{"USER_ID"}, 1);
            queryImpl.addJoin(join);
            Join join1 = new Join("Ptrx_UserDetails", "AaaLogin", new String[]{"USERID"}, new String[]{"USER_ID"}, 1);
            queryImpl.addJoin(join1);
            obj = PersistenceHandler.persistence.get(queryImpl);
        } else {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserDetails"));
            Column col = new Column("Ptrx_UserDetails", "*");
            Column col1 = new Column("AaaLogin", "*");
            ArrayList<Column> colList = new ArrayList<Column>();
            colList.add(col);
            colList.add(col1);
            queryImpl.addSelectColumns(colList);
            Join join = new Join("Ptrx_UserDetails", "AaaLogin", new String[]{"USERID"}, new String[]{"USER_ID"}, 1);
            queryImpl.addJoin(join);
            Criteria criteria = new Criteria(new Column("Ptrx_UserDetails", "USERID"), userIds, 8);
            queryImpl.setCriteria(criteria);
            obj = PersistenceHandler.persistence.get(queryImpl);
        }
        // When no user row matches, nothing is updated or audited, but the configuration above has
        // already changed.
        if (obj.containsTable("Ptrx_UserDetails")) {
            Iterator<Row> it = obj.getRows("Ptrx_UserDetails");
            while (it.hasNext()) {
                Row row = it.next();
                // The joined AaaLogin NAME is both the input to the derived name and the name
                // recorded in the audit.
                Row loginRow = obj.getRow("AaaLogin", row);
                String name = (String)loginRow.get("NAME");
                String updatedName = TwoFactorAuthUtils.getTwoFactorName(name, pattern, nameCase, domainCase);
                row.set(columnName, updatedName);
                // Rows are only marked as changed here. The database sees them in the single
                // update after the loop, while each audit entry is written inside the loop before
                // that update.
                obj.updateRow(row);
                PersistenceHandler.userAudit(name, loginUser, ipAddress, AuditConstants.userModified, reason);
            }
            PersistenceHandler.update(obj);
        }
    }
}
