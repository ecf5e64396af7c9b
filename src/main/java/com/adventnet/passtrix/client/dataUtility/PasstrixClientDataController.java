/*
 * Builds the JSON data for one named client view from a property map that carries the view name
 * and the servlet request. A single switch on the view name picks the branch. Some branches hand
 * the work to admin, mail or database-configuration data utilities. Others fill the object from
 * request parameters and the current user's feature roles. A view name that matches no case
 * returns an empty JSON object.
 */
package com.adventnet.passtrix.client.dataUtility;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class PasstrixClientDataController {
    
    /**
     * Used only to record failures while the requests-view title is chosen, at FINEST level.
     */
    private static Logger log = Logger.getLogger(PasstrixClientDataController.class.getName());
    
    /**
     * Expects a String under viewName and an HttpServletRequest under requestObject; the casts
     * throw ClassCastException for other types.
     */
    public static JSONObject getViewData(HashMap requestProperties) throws Exception{
        String viewName = (String) requestProperties.get("viewName");
        HttpServletRequest request = (HttpServletRequest) requestProperties.get("requestObject");
        // Some branches replace this object outright, while the database branches pass it to
        // helpers and then add keys to it.
        JSONObject viewDataJSON = new JSONObject();
        // Switching on a null view name throws NullPointerException.
        switch(viewName) {
            case "LogLevel":
                viewDataJSON = AdminViewDataUtil.getLogLevelViewData();
                break;

            case "MailServerSettings":
                viewDataJSON = MailServerDataUtil.getMailSettingsData(request);
                break;

            case "RemoteHost":
    					viewDataJSON = AdminViewDataUtil.getRemoteHostViewData();
                break;

            case "EncryptionKeyType":
                viewDataJSON = AdminViewDataUtil.getEncryptionKeyTypeData();
                break;
                
            case "ViewConfiguredDBTypeProperties":
                

                // Long.valueOf throws NumberFormatException when a parameter is missing or not
                // numeric, and nothing here catches it, so it reaches the caller.
                Long requestId = Long.valueOf(request.getParameter("REQUESTID"));
                Long requesterId = Long.valueOf(request.getParameter("REQUESTERID"));
                Long typeId = Long.valueOf(request.getParameter("TYPEID"));
                // A missing ISEDIT parameter yields false.
                boolean isEdit = Boolean.valueOf(request.getParameter("ISEDIT"));
                Long userId = PersistenceHandler.getUserId(request);
                DBConfigurationUtil.getUpdatedConnectionProperties(requestId, typeId, isEdit, viewDataJSON);
                viewDataJSON.put("IS_RO_SERVER",ClientUtil.isROServer());
                viewDataJSON.put("requesterUserId", requesterId);
                // Uses equals, so Long values are compared by value; a null user id gives false.
                viewDataJSON.put("isRequestedByLoggedInUser", requesterId.equals(userId));
                
            	break;
            case "DBConfiguration_Resource":
              // A missing or non-numeric RESOURCEID throws NumberFormatException to the caller.
              Long resourceId = Long.parseLong(request.getParameter("RESOURCEID"));
              DBConfigurationUtil.getEditDBPropertiesDetails(resourceId, viewDataJSON);
              viewDataJSON.put("resourceId", resourceId);
              viewDataJSON.put("isBulk", false);
              break;
          // Both bulk views share this branch, and the view name decides which id parameter is
          // read and which key name is sent. For example, the ResourceGroup view reads the GROUPID
          // values and sets assetIdName to GROUPID.
          case "BulkEditDBAttributes_Resource":
          case "BulkEditDBAttributes_ResourceGroup":
              String parentViewName = request.getParameter("parentViewName");
              String[] assetIdsStr = "BulkEditDBAttributes_ResourceGroup".equals(viewName) ? AuthorizationUtil.getParameterValues(request, "GROUPID") : AuthorizationUtil.getParameterValues(request, "RESOURCEID"); 
              DBConfigurationUtil.getBulkEditDBPropertiesDetails(viewDataJSON);
              viewDataJSON.put("assetIdName", "BulkEditDBAttributes_ResourceGroup".equals(viewName) ? "GROUPID" : "RESOURCEID");
              viewDataJSON.put("parentView", parentViewName);
              viewDataJSON.put("menuId", request.getParameter("menuId"));
              // A null parent view gives false, as does a name such as ResourceGroupView;
              // ResourceView gives true.
              viewDataJSON.put("isNotGroup", parentViewName != null && !parentViewName.contains("GroupView")); 
              viewDataJSON.put("assetIds", assetIdsStr);
              break;
          case "RequestsView":
                
                // Each flag is true only when the request's user holds the role mapped to that
                // feature name.
                viewDataJSON.put("isAccessControlAutherize", request.isUserInRole(Roles.FeatureRole.get("AccessControl_Authorize").roleName));
                // Because && short-circuits, the role is checked only when MSP is enabled and an
                // MSP organization is set for the current thread.
                boolean isShowOrgRequest = MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && request.isUserInRole(Roles.FeatureRole.get("MSPOrg_Approve").roleName);
                viewDataJSON.put("isMSPOrgApprove", isShowOrgRequest);
                viewDataJSON.put("isRoleCustomize", request.isUserInRole(Roles.FeatureRole.get("RoleCustomization").roleName));
                viewDataJSON.put("isApproveDBTypeConf", request.isUserInRole(Roles.FeatureRole.get("Approve_Edit_DBAttributes_ResourceType").roleName));
                String selectedView = request.getParameter("selectedView");
                String viewParams = "";
                // Any exception while resolving the title is logged and ignored, including the
                // NullPointerException from a null selectedView. This lets the remaining fields
                // below still be set.
                try{
                    switch (selectedView) 
                    {
                    	case "RequestReleaseView":
                                // A RAM-only edition uses a different title key for the same view.
                                if(FeatureEditionMapper.isRAMOnly())
                                {
                                        viewDataJSON.put("viewTitle", I18NUserUtil.getMsg("jsp.amp.admin.Connection_BRAccess_Requests"));
                                }
                                else
                                {
                                        viewDataJSON.put("viewTitle", I18NUserUtil.getMsg("jsp.admin.passwordrequests.RequestReleaseView.Password_Access_Requests"));
                                }
                                break;
                                
                    	case "OrganizationRequestList":
                                viewDataJSON.put("viewTitle", I18NUserUtil.getMsg("jsp.admin.request.manage_Requests"));
                            	break;
                                
                    	case "UserGroupOrganizationRequestList":
                                viewDataJSON.put("viewTitle", I18NUserUtil.getMsg("jsp.admin.request.manage_Requests_ug"));
                                break;
                                
                    	case "CustomRoleRequest":
                                String userName = request.getUserPrincipal().getName();
                                String languageId =I18NUtil.getLanguageId(userName);
                                // This is the only case that sets viewParams; it becomes
                                // LANGUAGEID= followed by the user's language id, and stays empty
                                // otherwise.
                                viewParams = "LANGUAGEID="+languageId;
                                viewDataJSON.put("viewTitle", I18NUserUtil.getMsg("jsp.admin.admin.Role_Requests"));
                                break;
                                
                        case "ViewDBTypeConfRequest" :
                                viewDataJSON.put("viewTitle", I18NUserUtil.getMsg("jsp.admin.resource_config.db_resourcetype_configuration_requests1"));
                                break;
                    } 
                }catch(Exception exe)
                {
                    log.log(Level.FINEST, exe.getMessage(), exe);
                }
                viewDataJSON.put("selectedView", selectedView);
                viewDataJSON.put("viewParams",viewParams);
                // Marks the chosen tab, for example CustomRoleRequest_Class set to
                // template_selected; a null selectedView produces the key null_Class.
                viewDataJSON.put(selectedView+"_Class","template_selected");
                break;
        }
        return viewDataJSON;
    }
}
