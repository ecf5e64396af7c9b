/*
 * Saves the setting that limits which roles are offered when adding a user, and audits the change.
 * The request's checkbox sets the new on/off value, and the submitted role ids plus the user
 * default role become the selected set. When the setting is enabled, the previously selected role
 * names are read before the update so the audit can show the old and new lists. When it is
 * disabled, the Ptrx_Role rows are marked selected again. Any exception is logged and turned into
 * a failure response, so the caller always gets a WebViewAPI.sendResponse result with a success
 * flag and message.
 */
package com.adventnet.passtrix.role.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoleFilter extends DefaultViewController implements WebConstants{

    private static Logger logger = Logger.getLogger(RoleFilter.class.getName());
    
    public ActionForward processViewEvent(ViewContext viewCtx,HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception{
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        String message = "";
        boolean isSuccess = true;
        String settingType = "ISROLEFILTER";
        try {
           	String isSelected = request.getParameter("isSelectiveRole");
            boolean isRoleFilterEnabled = false;
            // The stored value is read before it is overwritten below, because it decides between
            // the "changed" and "enabled" audit paths.
            boolean isRoleFilterEnabledInDB = MSPUtil.getMSPConfiguration(settingType);
            // Only the exact value "on", ignoring surrounding spaces, enables the filter; a
            // missing parameter or any other value disables it.
            if(isSelected!=null && isSelected.trim().equals("on")) {
            	isRoleFilterEnabled = true;
            }
            // The flag is written before the role list and the audits are handled.
            MSPUtil.addUpdateConfigValue(settingType,isRoleFilterEnabled,"option to list selective roles in Add User UI");
            String[] roleIdArray = AuthorizationUtil.getParameterValues(request,"rRole");
            // A missing or empty rRole parameter gives an empty list that can still grow. The
            // ArrayList copy is needed because the fixed-size list from Arrays.asList would reject
            // the add below.
            ArrayList<String> roleIdList = (roleIdArray == null || roleIdArray.length == 0)   ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(roleIdArray));
            String defaultRoleId = String.valueOf(RoleUtil.getUserDefaultRoleId());
            // The user default role is always appended, so it stays in the filter even when the
            // submitter did not tick it; for example ids {"3","7"} with default 2 give
            // ["3","7","2"].
            roleIdList.add( defaultRoleId );
            
            if(isRoleFilterEnabled) {
                List<Map<Long,String> > roles = null;
            	// The old selection must be fetched before updateRoleFilter rewrites it, otherwise
            	// the audit would show the new roles as the previous ones.
            	if(isRoleFilterEnabledInDB) {
                    roles = RoleUtil.getUserRoleNamesFiltered(true)[1];
            	}
            	RoleUtil.updateRoleFilter(roleIdList.toArray());
            	
            	String reason = "";
                if(roleIdList.size()>0)    {
                    // Names are looked up from the submitted ids only, so the default role
                    // appended above appears in the audit only if it was also submitted. The
                    // values of the first returned map become a comma-separated list.
                    List<Map<Long, String>> roleNames = RoleUtil.getUserRoleDisplayNames(PMPUtils.getValidLongArrayFromStringArray(roleIdArray));
                    for (String roleName : roleNames.get(0).values()) {
                        reason = new StringBuilder(reason).append(roleName).append(",").toString();  
                    }
                    // Drops the trailing comma; for names A and B the loop builds "A,B," and this
                    // yields "A,B".
                    reason = reason.length() == 0 ? reason : reason.substring(0, reason.length() - 1);
                }
                
                if(isRoleFilterEnabledInDB) {
                	String previousRoles = "";
                	// Names from the first and second maps of the earlier lookup are joined into
                	// one comma list, then trimmed the same way.
                	for (String roleName : roles.get(0).values()) {
                        previousRoles = new StringBuilder(previousRoles).append(roleName).append(",").toString();  
                    }
                	for (String roleName : roles.get(1).values()) {
                        previousRoles = new StringBuilder(previousRoles).append(roleName).append(",").toString();  
                    }
                	previousRoles = previousRoles.length() == 0 ? previousRoles : previousRoles.substring(0, previousRoles.length() - 1);
                	
                	reason = I18NUtil.getMsg("java.role.audit.reason.role_filter_changed",new String[]{previousRoles,reason});
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.roleFilterChanged,reason);
            	}
            	else {
            		reason = I18NUtil.getMsg("java.role.audit.reason.Enabled_for_the_roles",new String[]{reason});
            		PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.roleFilterEnabled,reason);
                }
            }
            else {
            	// No criteria is added to this update, so it is not limited to particular roles;
            	// turning the filter off marks the roles selectable again.
            	UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Role");
            	updateQuery.setUpdateColumn("ISSELECTED",true);
            	PersistenceHandler.persistence.update(updateQuery);
            	// The disable audit uses the same constant as both the operation and the reason
            	// text.
            	PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.roleFilterDisabled,AuditConstants.roleFilterDisabled);
            }
            message = I18NUserUtil.getMsg("java.role.role_filter_updated_successfully");        
        }
        catch (Exception ex) {
            // Every failure, including one after the flag was saved, is reported to the client as
            // a save error rather than rethrown.
            logger.log(Level.SEVERE, "Exception while saving selective roles", ex);
            message = I18NUserUtil.getMsg("java.role.role_filter.Error_while_saving");
            isSuccess = false;        
        }
        return WebViewAPI.sendResponse(request, response,isSuccess ,message, null);
	}
}
