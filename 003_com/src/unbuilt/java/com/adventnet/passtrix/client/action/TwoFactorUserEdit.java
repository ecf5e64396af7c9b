/*
 * Regenerates the two-factor user names for either every user or a chosen set of users, building
 * each one from a name pattern and case settings. processEvent first requires VASCO_AUTH or
 * RSA_AUTH to be enabled, then reads the pattern, the scope and the case options from the request.
 * It hands them to updateTwoFactorUserName, which stores the settings as configuration and queries
 * Ptrx_UserDetails joined with AaaLogin. It then writes the derived name into the RADIUS or RSA
 * column, audits each user and persists every row in one update. Any exception is turned into an
 * error message in the response.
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
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 *
 * @description - This action class is for editing two factor name. 
 * 
 */

public class TwoFactorUserEdit extends DefaultViewController implements WebConstants {

    private static Logger logger = Logger.getLogger(TwoFactorUserEdit.class.getName());


    public TwoFactorUserEdit()
    {	        
    }  

    /**
     * Returns a failure response straight away when neither two-factor type is enabled; otherwise
     * the success flag and message depend only on whether the update threw.
     */
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {

        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

        viewCtx.getModel().getViewName();
        boolean isSuccess = true;

        // The VASCO_AUTH flag drives the RADIUS choice, so when both types are enabled, RADIUS
        // wins here and also in the column chosen by updateTwoFactorUserName.
        boolean isRADIUSChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
        boolean isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");

        if(!isRADIUSChecked && !isRSAAuthChecked){
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("jsp.login.forgotgauthpassword.operation_not_allowed", new Object[0]), null);
        }

        // Success message
        String message = I18N.getMsg("java.TwoFactorUserEdit.RSA_User_Name_updated_successfully", new Object[0]);

        if(isRADIUSChecked){
            // Success message
            message = I18N.getMsg("java.TwoFactorUserEdit.RADIUS_User_Name_updated_successfully", new Object[0]);
        }

        // These IDs are used only when apply_for is not "all"; in the "all" case they are passed
        // along but never read.
        String[] userIds = AuthorizationUtil.getParameterValues(request, "USERID");

        String pattern = request.getParameter("name_pattern");
        // When the selector is "own_pattern", the custom text in ownpattern replaces it, so a
        // missing ownpattern value leaves the pattern null.
        if("own_pattern".equals(pattern)) {
            pattern = request.getParameter("ownpattern");
        }
        String allUser = request.getParameter("apply_for");

        String nameCase = request.getParameter("name_case");
        String domainCase = request.getParameter("domain_case"); 

        try {
            // The two calls differ only in the allUser flag, which decides whether the query
            // ignores userIds.
            if("all".equals(allUser)) {
                updateTwoFactorUserName(loginUser, ipAddress, userIds, pattern, nameCase, domainCase, true, isRADIUSChecked);
            } else {
                updateTwoFactorUserName(loginUser, ipAddress, userIds, pattern, nameCase, domainCase, false, isRADIUSChecked);
            }
        }catch(Exception ex){
            // Any failure, whether in configuration, query, audit or persistence, ends up here,
            // and the client sees only the generic error message.
            logger.log(Level.SEVERE, "Exception while updating two factor user name", ex);
            isSuccess = false;
            // Failure message
            message = I18N.getMsg("java.TwoFactorUserEdit.Error_occured_while_updating", new Object[0]);
        }

        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);

    }

    /**
     * Saves the pattern and case settings, loads the target users, and sets the chosen name column
     * on each row. For example, with RADIUS enabled, each selected user's RADIUSUSERNAME becomes
     * getTwoFactorName of their login NAME. All changed rows are written in a single update at the
     * end.
     */
    private static void updateTwoFactorUserName(String loginUser, String ipAddress, String[] userIds, String pattern, String nameCase, String domainCase, boolean allUser, boolean isRADIUSChecked) throws Exception {
        DataObject obj =null;

        // RSA is the default target; the RADIUS flag swaps both the column and the audit reason
        // together so they always match.
        String columnName = "RSAUSERNAME";
        String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.admin.users.TwoFactorUserEdit.RSA_SecureID_User_Name_modified");

        if(isRADIUSChecked){
            columnName = "RADIUSUSERNAME";
            reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.admin.users.TwoFactorUserEdit.RADIUS_User_Name_modified");
        }

        // Updating the name pattern and cases
        PMPUtils.updateConfiguration("2FACTOR_USERNAME_PATTERN", pattern);
        // The settings are stored before any user is queried, so they are saved even when no user
        // rows match.
        PMPUtils.updateConfiguration("2FACTOR_NAME_CASE", nameCase);
        PMPUtils.updateConfiguration("2FACTOR_DOMAIN_CASE", domainCase);

        if(allUser){
            // With allUser set, no criteria are applied, so every Ptrx_UserDetails row is loaded
            // together with its joined login row.
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserDetails"));

            Column userCol = new Column("Ptrx_UserDetails","*");
            Column loginCol = new Column("AaaLogin","*");
            Column twoFactorCol = new Column("AaaUserTwoFactorDetails","*");

            ArrayList<Column> colList = new ArrayList<Column>();
            colList.add(userCol);
            colList.add(loginCol);
            colList.add(twoFactorCol);

            queryImpl.addSelectColumns(colList);
            Join userJoin = new Join("Ptrx_UserDetails", "AaaUserTwoFactorDetails", new String[] { "USERID" }, new String[] { "USER_ID" }, 1);
            queryImpl.addJoin(userJoin);

            Join loginJoin = new Join("Ptrx_UserDetails", "AaaLogin", new String[] { "USERID" }, new String[] { "USER_ID" }, 1);
            queryImpl.addJoin(loginJoin);

            obj = PersistenceHandler.persistence.get(queryImpl);

        } else {

            // With a specific selection, only the login join is needed; the criteria below
            // restrict the rows to the submitted USERID values.
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserDetails"));

            Column userCol = new Column("Ptrx_UserDetails","*");
            Column loginCol = new Column("AaaLogin","*");

            ArrayList<Column> colList = new ArrayList<Column>();
            colList.add(userCol);
            colList.add(loginCol);
            queryImpl.addSelectColumns(colList);

            Join loginJoin = new Join("Ptrx_UserDetails", "AaaLogin", new String[] { "USERID" }, new String[] { "USER_ID" }, 1);
            queryImpl.addJoin(loginJoin);

            // 8 = IN
            Criteria criteria = new Criteria(new Column("Ptrx_UserDetails", "USERID"), userIds, 8);
            queryImpl.setCriteria(criteria);
            obj = PersistenceHandler.persistence.get(queryImpl);
        }

        // If no user rows came back, nothing is renamed, audited or persisted.
        if(obj.containsTable("Ptrx_UserDetails")) {

            Iterator<Row> it = obj.getRows("Ptrx_UserDetails");

            while(it.hasNext()) {
                Row row = it.next();

                // The AaaLogin row joined to this user supplies the login NAME that the pattern is
                // applied to.
                Row loginRow = obj.getRow("AaaLogin", row);
                String name = (String) loginRow.get("NAME");

                String updatedName = TwoFactorAuthUtils.getTwoFactorName(name, pattern, nameCase, domainCase);
                row.set(columnName, updatedName);
                // Rows are only marked as changed here; nothing reaches storage until the single
                // update after the loop.
                obj.updateRow(row);

                // One audit entry per user is written inside the loop, before the batch update
                // runs.
                PersistenceHandler.userAudit(name, loginUser, ipAddress, AuditConstants.userModified, reason);
            }

            // All modified user rows are persisted together in one call.
            PersistenceHandler.update(obj);
        }

    }
}
