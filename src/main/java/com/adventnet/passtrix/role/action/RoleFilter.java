/*
 * Saves the role filter setting that limits which roles are offered when adding a user. The
 * request's checkbox turns the ISROLEFILTER configuration flag on or off. When the filter is on,
 * the chosen role ids plus the default role id are stored through RoleUtil.updateRoleFilter; when
 * it is off, the roles are marked selected again. The old flag and the old filtered role list are
 * read before anything is written, so the audit entry can describe the change. Any exception is
 * logged and reported as a failure response.
 */
package com.adventnet.passtrix.role.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class RoleFilter extends DefaultViewController implements WebConstants {

    private static Logger logger = Logger.getLogger(RoleFilter.class.getName());

    @Override
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        String message = "";
        String settingType = "ISROLEFILTER";
        boolean isSuccess = true;
        UpdateQueryImpl updateQuery;
        try{
             String isSelected = request.getParameter("isSelectiveRole");
             boolean isRoleFilterEnabled = false;
             // Captured before addUpdateConfigValue below overwrites it; it decides between a
             // "filter changed" audit and a "filter enabled" audit.
             boolean isRoleFilterEnabledInDB = MSPUtil.getMSPConfiguration(settingType);
             
             // Only the exact value "on", after trimming, enables the filter; a missing parameter
             // or any other value disables it.
             if(isSelected != null && isSelected.trim().equals("on")){
                 isRoleFilterEnabled = true;
             }
             
             MSPUtil.addUpdateConfigValue(settingType, isRoleFilterEnabled, "option to list selective roles in Add User UI"); 
             
             String[] roleIdArray = AuthorizationUtil.getParameterValues(request, "rRole");
             
             // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the
             // add below would throw UnsupportedOperationException.
             ArrayList<String> roleIdList = ((roleIdArray == null) || (roleIdArray.length == 0)) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(roleIdArray));
            
             String defaultRoleId = String.valueOf(RoleUtil.getUserDefaultRoleId());
             // The default role id is always appended, so the stored filter keeps that role even
             // if it was unchecked; this also means the list is never empty.
             roleIdList.add(defaultRoleId);
             
             if(isRoleFilterEnabled)
             {
                 List<Map<Long,String>> roles = null;
                 
                 if(isRoleFilterEnabledInDB)
                 {
                     // The previously filtered role names must be read before updateRoleFilter
                     // replaces them.
                     roles = RoleUtil.getUserRoleNamesFiltered(true)[1];
                 }
                 
                 RoleUtil.updateRoleFilter(roleIdList.toArray());
                 
                 String reason = "";
                 
                 if(roleIdList.size() > 0)
                 {
                     // The audit text names the roles for the submitted ids in roleIdArray, not
                     // roleIdList, so the appended default role is named only if it was submitted.
                     List<Map<Long,String>> roleNames = RoleUtil.getUserRoleDisplayNames(PMPUtils.getValidLongArrayFromStringArray(roleIdArray));
                     for (String roleName : roleNames.get(0).values())
                     {
                         reason = new StringBuilder(reason).append(roleName).append(",").toString();
                     }
                     // Drops the trailing comma, so "Admin,Auditor," becomes "Admin,Auditor"; an
                     // empty string is left as is.
                     reason = reason.length() == 0 ? reason : reason.substring(0, reason.length() - 1);
                 }
                 
                 if(isRoleFilterEnabledInDB)
                 {
                     String previousRoles = "";
                     
                     // The old list is built from the first two maps of the earlier result, joined
                     // with commas, and then placed together with the new list into the
                     // role_filter_changed message.
                     for (String roleName :roles.get(0).values())
                     {
                         previousRoles = new StringBuilder(previousRoles).append(roleName).append(",").toString();
                     }
                     
                     for (String roleName :roles.get(1).values())
                     {
                         previousRoles = new StringBuilder(previousRoles).append(roleName).append(",").toString();
                     }
                     previousRoles = previousRoles.length() == 0 ? previousRoles : previousRoles.substring(0, previousRoles.length() - 1);
                     reason = I18NUtil.getMsg("java.role.audit.reason.role_filter_changed", new String[]{previousRoles,reason});
                     PersistenceHandler.userAudit(I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.roleFilterChanged,reason);
                 }
                 else
                 {
                     reason = I18NUtil.getMsg("java.role.audit.reason.Enabled_for_the_roles", new String[]{reason});
                     PersistenceHandler.userAudit(I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.roleFilterEnabled,reason);
                 }
            
             }
             else
             {
                 // Disabling the filter sets ISSELECTED to true on Ptrx_Role with no criteria set
                 // on the query.
                 updateQuery = new UpdateQueryImpl("Ptrx_Role");
                 updateQuery.setUpdateColumn("ISSELECTED",true);
                 PersistenceHandler.persistence.update(updateQuery);
                 PersistenceHandler.userAudit(I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.roleFilterDisabled,AuditConstants.roleFilterDisabled);
             }
             
             message = I18N.getMsg("java.role.role_filter_updated_successfully");
            
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while saving selective roles", ex);
            message =  I18N.getMsg("java.role.role_filter.Error_while_saving");
            isSuccess = false;
        }
       
        return WebViewAPI.sendResponse(request, response,isSuccess, message, null);                    
    }
    
}
