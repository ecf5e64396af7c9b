/*
 * Builds the JSON model for a "change role" menu covering one or more selected users: a heading,
 * one entry per administrator role, a separator, a second heading, then one entry per user role.
 * Each role entry carries a ChangeRole request URL listing every selected user id, plus a tooltip
 * and an enabled or disabled state. Administrator entries are disabled when the available admin
 * count is below the number of selected users not already counted as admins. When exactly one user
 * is selected, each entry is also checked for constraint violations against that user's current
 * role and for a mapped AAA role. Demo mode disables every entry.
 */
package com.adventnet.passtrix.role.util;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleClientUtil {
	
	/**
	 * Returns the menu array; any exception is printed and swallowed, so callers get whatever
	 * entries were added before the failure, for example an empty array when userIds is null.
	 */
	public static JSONArray getChangeRolesRoleListMenu(String[] userIds){
		JSONArray rolesArray = new JSONArray();
		JSONObject rolesObject = new JSONObject();
		try{
			boolean canUpdate = true;
			String url = "";
			String tooltip = "";
			List<Map<Long, String[]>> roles = RoleUtil.getUserRoleNames();
			
			Long maxAdmins = (long)MSPUtil.getAvailableAdminCount();
			Long[] userIdsLong = PMPUtils.getValidLongArrayFromStringArray(userIds);
			Long currentAdmins = (long)PMPUserUtil.getAdminCount(userIdsLong);
			// Number of selected users who would newly become admins: with 5 ids of which 2 are
			// counted as admins, this is 3.
			Long additionalAdmins = userIds.length - currentAdmins;
			
			rolesObject = new JSONObject();
			rolesObject.put("roleType",I18N.getMsg("java.role.type.administrator"));
			rolesArray.put(rolesObject);
			// The admin-count check below does not depend on the role, so every administrator
			// entry gets the same verdict from it; canUpdate is reassigned on both branches, so no
			// state carries over between iterations.
			for(Map.Entry<Long, String[]> role :roles.get(1).entrySet()){//Role.ADMINISTRATOR 
				rolesObject = new JSONObject();
				rolesObject.put("title",role.getValue()[0]);
				rolesObject.put("roleKey",role.getKey());
				// With 2 available and 3 additional, 2 < 3 disables the entry and the tooltip
				// shows the available count instead of the role name.
				if(maxAdmins < additionalAdmins){
					canUpdate = false;
					tooltip = I18N.getMsg("java.role.ChangeRoles.Not_enough_admins",new Object[] {maxAdmins});
				}
				else{
					canUpdate = true;
					tooltip = role.getValue()[0];
				}
				url = "/jsp/xmlhttp/AjaxResponse.jsp?RequestType=ChangeRole&userRoles="+role.getKey();
				
				Long ptrx_RoleId = role.getKey();		
		    	String newRoleName = RoleUtil.getUserRoleDisplayName(ptrx_RoleId);
		
				// Each selected id is appended as a repeated parameter, e.g. role 7 with ids 3 and
				// 4 gives "...userRoles=7&USER_ID=3&USER_ID=4".
				for(String userId : userIds){
					url += "&USER_ID="+userId;
				}
				if(userIds.length == 1) { // Only single user selected
					String userId = userIds[0];
					// A non-numeric id throws NumberFormatException here, which ends the whole
					// method in the catch block with a partial array.
					Long userIdLong = new Long(userId);
					Map.Entry<Long, String[]> oldRoleData = PMPUserUtil.getUserRoleProperties(userIdLong);
					String oldRole = oldRoleData.getValue()[0]; //No I18N
					// Looks up the id of the user's current role by its name; -1 is used when the
					// name has no id, so the violation check below still gets a non-null value.
					Long oldPtrx_RoleId = RoleUtil.getUserRoleIds(Arrays.asList(new String[] {oldRole})).get(oldRole);
					if (oldPtrx_RoleId == null) {
					    oldPtrx_RoleId = -1L;
					}
					
					List<String> violatedFeatureRoles = PMPRoleUtil.violatedPMPContraintFeatureRole(oldPtrx_RoleId,userIdLong);
					if (!violatedFeatureRoles.isEmpty()) {
						boolean avoidsCollision = PMPRoleUtil.doesRoleContainFeatureRoleGivenPtrxRoleId(ptrx_RoleId, violatedFeatureRoles.
								toArray(new String[violatedFeatureRoles.size()]),true);
						if (!avoidsCollision) { // The new role violates PMP-CONSTRAINT and new role is not a subset of all violated feature-roles
							// Only the first violated feature role decides which extra reason text
							// is appended; if it matches none of the four feature roles below, the
							// base message is used alone.
							String featureRole = violatedFeatureRoles.get(0);  // if new role is not a subset of one feature role , it is not a superset of all violated feature-roles
							String violateReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation",new String[] {newRoleName});
							if(Roles.FeatureRole.get("Resource").roleName.equals(featureRole)) {
								violateReason = violateReason+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation_Resource");
							} else if(Roles.FeatureRole.get("AccessControl_Authorize").roleName.equals(featureRole)) {
								violateReason = violateReason+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation_Access_Control");
							} else if(Roles.FeatureRole.get("MSPOrg").roleName.equals(featureRole)) {
								violateReason = violateReason+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation_MSP");
							} else if(Roles.FeatureRole.get("SSHKey_Manage").roleName.equals(featureRole)) {
								violateReason = violateReason+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation_Key");
							}
							// This overrides the admin-count verdict, so a violation disables the
							// entry even when enough admins are available.
							canUpdate = false;
							tooltip = violateReason;
						}
					}
					
					// Runs after the violation check, so a missing AAA mapping replaces any
					// violation reason in the tooltip.
					Long aaaRoleId = RoleUtil.getMappedAAARoleId(ptrx_RoleId);
					if(aaaRoleId == null) { // No roles can be mapped to this
						canUpdate = false;
						tooltip = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used");
					}
				}
				// In demo mode the entry is disabled but keeps the tooltip computed above.
				if((!(ClientUtil.isDemo)) && canUpdate) {
					rolesObject.put("action", "invokeMenuAction");
					rolesObject.put("emberAction", "getUrlAndExecuteWithLoading");
					rolesObject.put("cssClass", "roltype"); //No I18N 
				}else{
					// Disabled entries keep their URL; only the action names are blanked and the
					// CSS class gains "disable".
					rolesObject.put("cssClass","roltype disable");
					rolesObject.put("action","");
					rolesObject.put("emberAction","");
				}
				rolesObject.put("url",url);
				// Escape the tooltip so it stays inside the quoted JS string
				rolesObject.put("onMouseOverMethod","Tip('"+String.valueOf(tooltip).replace("\\","\\\\").replace("'","\\'")+"',this);");
				rolesObject.put("onMouseOutMethod","UnTip(this);");
				rolesObject.put("loadingComponentName","changeRoles");//No i18N
				rolesObject.put("loadingText",I18N.getMsg("java.RoleClientUtil.changeroles.Changing_Role"));//No i18N
				rolesArray.put(rolesObject);
			}
			
			//Separator
			rolesObject = new JSONObject();
			// The separator entry carries only this flag, with no title, URL or action.
			rolesObject.put("isSeperator",true);
			rolesArray.put(rolesObject);
			
			rolesObject = new JSONObject();
			rolesObject.put("roleType",I18N.getMsg("java.role.type.user"));
			rolesArray.put(rolesObject);
			// Mirrors the administrator loop but without the admin-count check, so a user role can
			// only be disabled by demo mode or the single-user checks.
			for(Map.Entry<Long, String[]> role :roles.get(0).entrySet()){// Role.USER
				rolesObject = new JSONObject();
				rolesObject.put("title",role.getValue()[0]);
				rolesObject.put("roleKey",role.getKey());
				rolesObject.put("cssClass","roltype");
				// Reset per entry so a previous role's disabled state or reason does not leak into
				// this one.
				canUpdate = true;
				tooltip = role.getValue()[0];
				url = "/jsp/xmlhttp/AjaxResponse.jsp?RequestType=ChangeRole&userRoles="+role.getKey();
				
				Long ptrx_RoleId = role.getKey();		
		    	String newRoleName = RoleUtil.getUserRoleDisplayName(ptrx_RoleId);
		
				for(String userId : userIds){
					url += "&USER_ID="+userId;
				}
				if(userIds.length == 1) { // Only single user selected
					String userId = userIds[0];
					Long userIdLong = new Long(userId);
					Map.Entry<Long, String[]> oldRoleData = PMPUserUtil.getUserRoleProperties(userIdLong);
					String oldRole = oldRoleData.getValue()[0]; //No I18N
					Long oldPtrx_RoleId = RoleUtil.getUserRoleIds(Arrays.asList(new String[] {oldRole})).get(oldRole);
					if (oldPtrx_RoleId == null) {
					    oldPtrx_RoleId = -1L;
					}
					
					List<String> violatedFeatureRoles = PMPRoleUtil.violatedPMPContraintFeatureRole(oldPtrx_RoleId,userIdLong);
					if (!violatedFeatureRoles.isEmpty()) {
						boolean avoidsCollision = PMPRoleUtil.doesRoleContainFeatureRoleGivenPtrxRoleId(ptrx_RoleId, violatedFeatureRoles.
								toArray(new String[violatedFeatureRoles.size()]),true);
						if (!avoidsCollision) { // The new role violates PMP-CONSTRAINT and new role is not a subset of all violated feature-roles
							String featureRole = violatedFeatureRoles.get(0);  // if new role is not a subset of one feature role , it is not a superset of all violated feature-roles
							String violateReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation",new String[] {newRoleName});
							if(Roles.FeatureRole.get("Resource").roleName.equals(featureRole)) {
								violateReason = violateReason+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation_Resource");
							} else if(Roles.FeatureRole.get("AccessControl_Authorize").roleName.equals(featureRole)) {
								violateReason = violateReason+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation_Access_Control");
							} else if(Roles.FeatureRole.get("MSPOrg").roleName.equals(featureRole)) {
								violateReason = violateReason+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation_MSP");
							} else if(Roles.FeatureRole.get("SSHKey_Manage").roleName.equals(featureRole)) {
								violateReason = violateReason+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used_pmp_violation_Key");
							}
							canUpdate = false;
							tooltip = violateReason;
						}
					}
					
					Long aaaRoleId = RoleUtil.getMappedAAARoleId(ptrx_RoleId);
					if(aaaRoleId == null) { // No roles can be mapped to this
						canUpdate = false;
						tooltip = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.role.audit.reason.Role_change_failed_new_role_cannot_used");
					}
				}
				if((!(ClientUtil.isDemo)) && canUpdate) {
					rolesObject.put("action", "invokeMenuAction");
					rolesObject.put("emberAction", "getUrlAndExecuteWithLoading");
					rolesObject.put("cssClass", "roltype"); //No I18N
					// Enabled entries always show the plain role name as their tooltip.
					tooltip = role.getValue()[0];
				}else{
					rolesObject.put("cssClass","roltype disable");
					rolesObject.put("action","");
					rolesObject.put("emberAction","");
				}
				rolesObject.put("url",url);
				rolesObject.put("loadingComponentName","changeRoles");//No i18N
				rolesObject.put("loadingText",I18N.getMsg("java.RoleClientUtil.changeroles.Changing_Role"));//No i18N
				// Escape the tooltip so it stays inside the quoted JS string
				rolesObject.put("onMouseOverMethod","Tip('"+String.valueOf(tooltip).replace("\\","\\\\").replace("'","\\'")+"',this);");
				rolesObject.put("onMouseOutMethod","UnTip(this);");
				rolesArray.put(rolesObject);
			}
		
		}catch(Exception ex){
			// The exception is only printed, so the caller cannot tell a failed build from a short
			// menu.
			ex.printStackTrace();
		}
		return rolesArray;
	}
}
