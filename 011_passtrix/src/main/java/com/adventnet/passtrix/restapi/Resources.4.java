package com.adventnet.passtrix.restapi;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import org.json.JSONObject;
import org.w3c.dom.Element;

@Path("/{outputformat}/v1/resources")
public class Resources
{
    @Context
    HttpServletRequest request;

    @DELETE
    @Path("/{resourceid}")
    public String deleteResource(@PathParam("outputformat")String format,@PathParam("resourceid")Long resId) throws PMPAPIException,Exception{
        String operationName="DELETE RESOURCE";
        String ipaddress = ClientUtil.getRemoteHost(request);
        Long resourceID = resId;
        // The LOGGEDINUSERID request attribute must hold a numeric string; if it is missing or not
        // a number, parseLong throws before any response is built.
        Long userId= Long.parseLong((String)request.getAttribute("LOGGEDINUSERID")) ;
        String loginUser = PMPUtils.getUserName(userId);
        String resName = PersistenceHandler.getResourceName(resourceID);
        // An unknown resource ID is reported as not found before any role or ownership check.
        if(resName==null){
            return PMPAPIUtil.getInstance().getResponse(true, operationName,PMPAPIConstants.RESOURCENOTFOUND_MESSAGE,false);
        }
        ArrayList manageOwnedResourceIds = ResourceUtils.getManagedOwnedResourceIds(userId,request);
        boolean isForbiddenAccess = false;
        boolean isLandingServerResource = false;
        boolean isDeleteSuccess = false;
        String message = I18NUserUtil.getMsg("java.DeleteResourceAction.Resources_deleted_successfully");
        String auditTableName = com.adventnet.passtrix.MSPUtil.getAuditTableName();
        if(PMPUserUtil.isUserWithFeatureRole(userId, com.adventnet.passtrix.role.Roles.FeatureRole.get("Resource_Delete").roleName)) {
            isLandingServerResource = LandingServerUtils.isLandingServerResource(resourceID);
            // A non-null, non-empty map means the resource is used by a setting, and its MESSAGE
            // entry is sent back as the refusal text.
            HashMap isResourceUsedForSetting = ResourceUtils.isResourceUsedForSettings(resourceID);
            if(!manageOwnedResourceIds.contains(resourceID)) {
                isForbiddenAccess = true;
            }
            // The checks run in a fixed order: ownership, then use in settings, then
            // landing-server use. Only when all three pass is the delete attempted.
            if(isForbiddenAccess) {

                message = PMPAPIConstants.RESOURCE_DELETION_FAILURE_REASON;
                return PMPAPIUtil.getInstance().getResponse(true, operationName,message,false);

            } else if(isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()) {
                message = (String)isResourceUsedForSetting.get("MESSAGE");
                return PMPAPIUtil.getInstance().getResponse(true, operationName,message,false);
            } else if(isLandingServerResource) {

                return PMPAPIUtil.getInstance().getResponse(true, operationName,I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Resource(s)_used_by_landing_server"),false);
            } else {
                isDeleteSuccess = PersistenceHandler.deleteResource(new Long[]{resourceID}, ipaddress, loginUser, 3);
                if(!isDeleteSuccess){
                    message = PMPAPIConstants.RESOURCEDELETION_FAILURE_MESSAGE;
                }

                return PMPAPIUtil.getInstance().getResponse(true, operationName,message,isDeleteSuccess);
            }
        } else {
            message=PMPAPIConstants.USER_NOT_PERMITTED+" - "+I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipaddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, 3);
            return PMPAPIUtil.getInstance().getResponse(true, operationName,message,false);
        }
    }

    @GET
    @Path("/websiteurls")
    public String getWebisteUrls(@PathParam("outputformat")String format,@QueryParam("INPUT_DATA")String inputData) throws Exception{
        String operationName="GET WEBSITE URLS";
        String requestUrl="";
        Properties detailsProp=new Properties();
        // Nothing assigns inputXML, so only JSON input is parsed.
        Element  inputXML=null;
        JSONObject inputJSON=null;
        // When INPUT_DATA is absent, detailsProp stays empty apart from the fields set below.
        if(inputData!=null){
            try{
                inputJSON=new JSONObject(inputData.trim());
            }catch(Exception ex){
                // On a parse failure, the input-format error constant is passed where other calls
                // pass the operation name.
                return PMPAPIUtil.getInstance().getResponse(true,PMPAPIConstants.INPUT_FORMAT_ERROR,PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE,false);
            }
        }
        if(inputJSON!=null||inputXML!=null){
            detailsProp=PMPAPIUtil.getInstance().getAsProperties(true, inputJSON, inputXML, "Details");
        }
        // This overwrites any VIEWTYPE from INPUT_DATA, so the view-type check below always passes
        // and only the all-passwords view is served.
        detailsProp.setProperty("VIEWTYPE", "ALLMYPASSWORD");

        String message=PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE;
        String viewType=detailsProp.getProperty("VIEWTYPE");

        if(viewType!=null&&!viewType.equalsIgnoreCase("ALLMYPASSWORD")&& !viewType.equalsIgnoreCase("FAVOURITEPASSWORD")&& !viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD")&& !viewType.equalsIgnoreCase("RECENTPASSWORD")){
            message= PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
            return PMPAPIUtil.getInstance().getResponse(true, "GET WEBSITE URLS",message,false);
        }
        detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
        Map outputDataHash=PMPAPIPasswordUtil.getInstance().getAllResourceURL(detailsProp);
        // A null map from the lookup is reported with the generic resource failure message.
        if(outputDataHash!=null){
            return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName,outputDataHash,requestUrl,message);
        }else{
            message=PMPAPIConstants.RESOURCE_FAILURE_MESSAGE;
            return PMPAPIUtil.getInstance().getResponse(true, operationName,message,false);
        }
    }

}
