/*
 * Creates a resource type or edits one from a submitted form. Names flagged by the XSS white-list
 * or black-list checks are audited and sent to an error page. An optional uploaded icon is checked
 * for errors, content type and size, then written under the themes imports folder. The request
 * parameters then decide the sync type, the blocked labels and, for database types, a set of JDBC
 * attributes. The type is saved and its id is reloaded by name. Command sets, plugin mappings,
 * category and labels are then stored, and the change is audited. For database types a
 * configuration request is sent in place of a direct edit.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.DBAttributes;
import com.adventnet.passtrix.dbconf.DBConfigurationConstants;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;

public class AddType extends DefaultViewController implements WebConstants
{
    /**
     * Sync type stored when command sets are chosen with resetType "cmdSet"; it is also tested
     * later to decide whether command sets are saved.
     */
    private static final String CLI_STRING			=	"CustomCli";
    private static Logger logger = Logger.getLogger(AddType.class.getName());
    

    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request,HttpServletResponse response,String eventType) throws Exception
    {

        // Filled either from the synced OS's command sets in the "resourceType" mode or by
        // splitting the comma-separated selectedCmdSets value.
        String[]        cmdSets                 =       null;
        Long                    id                              =       null;
        String          name                    =       null;  
        Long            osId                    =       null;
        FileOutputStream        fos                     =       null;
        FileInputStream         imageFileContent        =       null;
        String          message                 =   "";
        boolean         isSuccess               =   true;
        // Stays "other" unless resetType is "resourceType", so the database attribute branch is
        // reachable only through that mode.
        String          category                =   "other";
               
        try {           
            AuthorizationUtil.getParameterMap(request);
            // The parameter-name enumeration is read here but only consumed later, when the label
            // parameters are collected.
            Enumeration reqParamNames = request.getParameterNames();
            request.getContentType();

            name = request.getParameter("resourceType");
            String userName = request.getUserPrincipal().getName();
              String ipAddress = ClientUtil.getRemoteHost(request);
            boolean xssWhiteListError = false;
            boolean xssBlackListError = false;
			if(name!=null){
			    xssWhiteListError = ClientUtil.isWhiteListed(name);
			    xssBlackListError = ClientUtil.isBlackListed(name);
		    }
          
            // Either flag stops the request: a harmful-content audit entry records the submitted
            // name, and the request is forwarded to the CSS error page before anything is saved.
            if ( xssWhiteListError || xssBlackListError ) {
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,
                      ipAddress, AuditConstants.harmfulContentEntered,
                      I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+name);
                return new ActionForward("/jsp/CSSError.jsp");
            }
           
            // The trimmed name is the one checked for existence and stored, so " Linux " and
            // "Linux" count as the same type.
            name = name.trim();

            String resetType = request.getParameter("resetType");                  
            String typeId = request.getParameter("TYPEID");     
            // A blank or missing TYPEID leaves osId null, which marks the request as a new type; a
            // value marks an edit. A non-numeric value throws, and the outer catch reports it as a
            // failure.
            if ((typeId != null) && (!typeId.trim().equals(""))) { 
                osId = new Long(typeId);
            }               
            String selectedCmdString = request.getParameter("selectedCmdSets"); 
            boolean isResetPlugin = "plugin".equals(resetType);
            
            // Each upload gets a fresh random file name with a ".gif" suffix, whatever its actual
            // content type.
            String filename=PasswordGenerator.generatePassword( 16, 16, true, false, 0, true, true)+".gif";   
            String icon=null;
            String certFileName=null;
            byte[]  imageBytes              =   null;
            boolean isErrorImg              =   false;
            String contentType              =   null;
            if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
                ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");

                // With several uploaded items, each pass overwrites the stream, name, content type
                // and error flag, so only the last item's values are used below.
                for(UploadedFileItem uploadedFileItem : filesList){
                    File f = uploadedFileItem.getUploadedFile();
                    uploadedFileItem.getFieldName();
                    imageFileContent = new FileInputStream(f);
                    certFileName = uploadedFileItem.getFileName();
                    contentType = uploadedFileItem.getRequestContentType();
                    isErrorImg = uploadedFileItem.hasErrors();
                }

            }
            if(imageFileContent!=null){

                // The buffer is sized from available() on the last uploaded file's stream.
                imageBytes = new byte[imageFileContent.available()];
                imageFileContent.read(imageBytes);
            }
            // The checks apply only when an image was read; with no upload imageBytes stays null
            // and control goes straight to the save branch.
            if(isErrorImg && imageBytes != null)
            {
                message = I18NUserUtil.getMsg("java.AddType.Invalid_image_FileError_while_saving");
                isSuccess = false;
            }else if((contentType==null || (!(contentType.equalsIgnoreCase("image/png") || contentType.equalsIgnoreCase("image/jpeg")
                || contentType.equalsIgnoreCase("image/gif") || contentType.equalsIgnoreCase("image/bmp")))) && imageBytes!=null)
            {
                message = I18NUserUtil.getMsg("java.AddType.Invalid_image_FileError_while_saving");
                isSuccess = false;
            }else if(imageBytes!=null && imageBytes !=null && imageBytes.length >= 51200){
                message = I18NUserUtil.getMsg("java.AddType.Image_size_should_not_exceed");
                isSuccess = false;
            }else{
                // A zero-length upload writes no file and leaves icon null.
                if(imageBytes != null && imageBytes.length != 0){
                    String home = System.getProperty("server.dir"); 
                    // The file goes under server.dir/webapps/<home
                    // directory>/themes/passtrix/imports, and icon keeps the matching web-relative
                    // path for storage.
                    File file = new File(home +File.separator+"webapps"+File.separator+ProductUtil.getHomeDirectory()+File.separator+"themes"+File.separator+"passtrix"+File.separator+"imports"+File.separator+filename);
                    fos = new FileOutputStream(file); 
                    fos.write(imageBytes);
                    icon="/themes/passtrix/imports/"+filename;                   
                }
                String syncType		=	null;
                boolean isSync		=	false;
               request.setAttribute("message", I18NUserUtil.getMsg("java.Rebrand.Successfully_updated_the_changes"));

                // The "resourceType" mode copies the OS name and id from the selected remote mode.
                // It also takes that OS's command sets when the sync type is a custom CLI, and
                // derives the category from the OS name.
                if ("resourceType".equals(resetType)) {
                    syncType		=	request.getParameter("remotemode");
                    JSONObject osDetails = ResourceTypeUtil.getOsDetailsBysyncType(syncType);
                    String selectResType	=	(String)osDetails.get("osName");
                    id			=	(Long)osDetails.get("osId");
                    if (CLICommandsUtil.isCustomCli(syncType)) {	
                        cmdSets	=	CLICommandsUtil.getCmdSetsByOsId(id);
                    }	
                    category	=	ResourceTypeUtil.getCategoryByOsName(selectResType);	
                    isSync	=	true;
                }else{
                    syncType	=	"none";
                }
		    
                // resetType holds one value, so at most one override applies: "cmdSet" with a
                // non-blank selection gives CustomCli, and "plugin" gives ResetPlugin.
                if ("cmdSet".equals(resetType) && (selectedCmdString != null) && !"".equals(selectedCmdString.trim())) {
                    syncType		=	CLI_STRING;
                }
                if (isResetPlugin) {
                    syncType	=	"ResetPlugin";
                }
                String isCert = request.getParameter("certificate");
                // The certificate flag is parsed only when MSPUtil.isValid accepts the raw value;
                // otherwise it is false.
                boolean isCertificate = MSPUtil.isValid(isCert)?Boolean.valueOf(isCert).booleanValue():false;
          
                ArrayList requestLabels        =    new ArrayList();
                // Any parameter whose name contains "LabChkName" or "label" contributes its value
                // as a label the user kept selected.
                while(reqParamNames.hasMoreElements()){
                    String reqName                 =    (String)reqParamNames.nextElement();
                    request.getParameter(reqName);
                    if(!reqName.contains("LabChkName") && !reqName.contains("label"))
                        continue;
                    String labels                  =    request.getParameter(reqName);
                    requestLabels.add(labels);
                }
		    
                // Blocked labels are the existing resource and account labels that were not
                // submitted. For example, with existing labels A, B and C and only A submitted, B
                // and C are blocked.
                ArrayList blockedLabels        =    new ArrayList();
                ArrayList resourceLabels       =    ResourceUtils.getResourceLabels(true);
                ArrayList accountLabels        =    ResourceUtils.getResourceLabels(false);
           
                if(resourceLabels !=null)
                {
                    for(int i=0;i<resourceLabels.size();i++){
                        if(!requestLabels.contains(resourceLabels.get(i))){
                            blockedLabels.add(resourceLabels.get(i));
                        }
                    }
                }
              
                if(accountLabels != null)
                {
                    for(int i=0;i<accountLabels.size();i++) {
                        if(!requestLabels.contains(accountLabels.get(i))){
                            blockedLabels.add(accountLabels.get(i));
                        }
                    }
                }
          
                boolean isTypeExist = PersistenceHandler.isTypeExist(name);
                boolean isRequested = false;
                // isRequested is true only when getRequestedOsIds returns this osId. It disables
                // the attribute branch and, on non-database saves, triggers deletion of those
                // requests.
                if(osId != null) {
                    isRequested = DBConfigurationUtil.getRequestedOsIds(new String[]{Long.toString(osId)}).contains(osId);
                }
                boolean isDBResourceAttrEditAllowed = request.isUserInRole(Roles.FeatureRole.get("Configure_DBAttributes_ResourceType").roleName);
                JSONObject updatedAttributes = new JSONObject();

                boolean isEdit_dbAtt_allowed = false;
                String driver_class_name =  "";
                String discovery_query = "";
                String change_pwd_query = "";
                Long connection_url_id = 0L;
                isEdit_dbAtt_allowed = (request.getParameter("edit_db_attributes_resource") != null)?true:false;
                // The count of users holding the approve role; attribute editing below needs at
                // least two of them.
                long NoOfAdmin = PMPUserUtil.getCountOfUsersContainingFeatureRole(Roles.FeatureRole.get("Approve_Edit_DBAttributes_ResourceType").roleName, false, true);
                String oldResourceType = ( osId == null) ? "" : PMPUtils.getSyncTypeName(osId);
                boolean isDefaultType = ResourceTypeUtil.isPMPDefaultResourceTypes(name);
                DBAttributes newAttributes = new DBAttributes();
                DBAttributes oldAttributes = null;
                // Attributes are collected only for a non-default database type, with at least two
                // approvers, no requested entry for this id, and a user holding the configure
                // role. Otherwise newAttributes stays empty and oldAttributes stays null.
                if("database".equalsIgnoreCase(category) && NoOfAdmin >= 2 && !isRequested && !isDefaultType
                        && isDBResourceAttrEditAllowed)
                { 
                    if(isTypeExist)
                    {
                        // The current attributes of an existing type are kept so that
                        // getAuditReason can compare them with the new ones later.
                        oldAttributes = DBConfigurationUtil.getJDBCAttributes(-1L,osId);
                    }
                    newAttributes.setIsResourceLevelEditAllowed(isEdit_dbAtt_allowed);

                    driver_class_name = request.getParameter("class_name");
                    // A driver class name that is missing or fails the pattern ends the request
                    // with an error before the type is stored.
                    if(driver_class_name == null || !DBConfigurationConstants.DRIVER_CLASS_NAME_PATTERN.matcher(driver_class_name).matches()){
                        logger.log(Level.SEVERE,I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Invalid_driver_class_name"));    
                        return WebViewAPI.sendResponse(request, response, false, I18NUtil.getMsg("java.discoveryutils.driver_class_name_error"), null);
                    }
                    newAttributes.setDriverClassName(driver_class_name);
                    newAttributes.setDriverJarName(request.getParameter("jar_file_name"));

                    String[] selected_properties = AuthorizationUtil.getParameterValues(request,"CONN_PROPERTY_ID");
                    newAttributes.setConnectionPropertyIds(selected_properties);
                    selected_properties = AuthorizationUtil.getParameterValues(request,"SYS_PROPERTY_ID");
                    newAttributes.setSystemPropertyIds(selected_properties);
                    discovery_query = request.getParameter("discover_query");
                    // Each query validator returns "SUCCESS" or an error text, and that text is
                    // returned to the client as is.
                    String result = DBConfigurationUtil.isValidDiscoveryQuery(discovery_query);
                    if(!"SUCCESS".equals(result)){
                        logger.log(Level.SEVERE,result);
                        return WebViewAPI.sendResponse(request, response, false, result, null);
                    }
                    newAttributes.setAccDiscoveryQuery(discovery_query);
                    change_pwd_query = request.getParameter("change_pwd_query");
                    result = DBConfigurationUtil.isValidChangePwdQuery(change_pwd_query);
                    if(!"SUCCESS".equals(result)){
                        logger.log(Level.SEVERE,result);
                        return WebViewAPI.sendResponse(request, response, false, result, null);
                    }
                    newAttributes.setChangePwdQuery(change_pwd_query);
                    // When no connection_url_id is submitted, 0 is kept.
                    connection_url_id = (request.getParameter("connection_url_id") == null) ? connection_url_id : Long.valueOf(request.getParameter("connection_url_id"));      //No I18N
                    newAttributes.setConnectionURLId(connection_url_id);
                }

                // A new type with a name that already exists is rejected. An edit is rejected only
                // when the name exists and differs from the type's current OS name, so saving
                // under its own name passes.
                if(osId == null) {
                    message = I18NUserUtil.getMsg("java.AddType.Resource_type_added",name);
                    if(isTypeExist)
                            return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddType.Resource_type___name",name), null);
                }
                else {
                    message = I18NUserUtil.getMsg("java.AddType.Resource_type___name_0",name);
                    String osType = PMPUtils.getOSName(osId);
                    if(isTypeExist && osType !=null && !osType.equals(name))
                            return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddType.Resource_type___name",name), null);
                }
                boolean newType = (osId == null) ? true : false;

                // A null osId creates the type. The id is then reloaded by name, so every later
                // step uses the stored id for new and edited types alike.
                PersistenceHandler.addType(osId,name,icon,syncType,isCertificate);
                osId = PersistenceHandler.getOsId(name);
                Criteria criteria = null;
                // For an edit without resource-level attribute editing, this selects this type's
                // Ptrx_DatabaseConf rows with a RESOURCEID condition; they are deleted in the
                // audit block below.
                if(!isEdit_dbAtt_allowed && !newType) {
                    criteria = new Criteria(new Column("Ptrx_DatabaseConf", "TYPEID"),osId,0);  //No I18N
                    criteria = criteria.and(new Criteria(new Column("Ptrx_DatabaseConf", "RESOURCEID"), null, 1)); //No I18N
                }

                // Edits of non-default types clear existing command sets and plugin mappings
                // first, so the values saved below replace them rather than add to them.
                if(!newType && !ResourceTypeUtil.isPMPDefaultResourceTypes(PMPUtils.getOSName(osId))){
                    CLICommandsUtil.removeCmdSetsForResourceType(osId);
                    CLICommandsUtil.removePluginMapping(osId);
                }
              
                // The isResetPlugin parameter is separate from resetType "plugin", and each path
                // stores the plugin id through its own call.
                Boolean isResetPluginEnabled        =    Boolean.valueOf(request.getParameter("isResetPlugin"));
                if (isResetPluginEnabled) {
                    String resetPluginId    =    request.getParameter("pluginId");
                    if (resetPluginId != null) {
                        PasswordResetUtil.setResetPluginIdForGivenOsId(osId, Long.valueOf(resetPluginId));
                    }
                }

                // When command sets come from the selection string they are split on commas. When
                // they come from the synced OS, that OS type's resource and account labels are
                // added to the blocked list instead.
                if((CLI_STRING.equals(syncType) || cmdSets != null) && !isDefaultType){	
                    if(cmdSets == null && selectedCmdString != null) {
                        cmdSets = selectedCmdString.split(",");	//No I18N
                    } else {
                        List<String> resLabelList = ResourceUtils.getTypeLabels(id, true);
                        List<String> accLabelList = ResourceUtils.getTypeLabels(id, false);
                        for (String label: resLabelList) {
                            blockedLabels.add(label);
                        }
                        for (String label: accLabelList ) {
                            blockedLabels.add(label);
                        }			
                    }
                    CLICommandsUtil.updateResourceTypeSetIds(cmdSets,osId);		
                }	
                ResourceTypeUtil.setCategoryToOs(osId,category);
                if (isResetPlugin) {
                    String pluginId =	request.getParameter("pluginId");
                    if (pluginId != null) {
                       PasswordResetUtil.saveResourcePluginMapping(osId, pluginId);
                    }	
                 }
            
                // Blocked labels are stored only after every source above has added to the list.
                ResourceUtils.addTypeLabels(osId,blockedLabels);
                if("database".equalsIgnoreCase(category) && !isDefaultType)
                {
                    // The audit reason lists the attribute changes; a new type or a change in
                    // resource-level edit permission adds a further clause.
                    String auditReason = DBConfigurationUtil.getAuditReason(oldAttributes,newAttributes);
                    if(!isTypeExist || (DBConfigurationUtil.isEditAttrEnabled(osId) != isEdit_dbAtt_allowed)){
                        auditReason += ", " + I18NUserUtil.getMsg("java.Edit_database_Attributes.auditReason.resource_level_edit_permission");
                    }
                  //send a configuration request only when the DB attributes changed
                    if(isDBResourceAttrEditAllowed && NoOfAdmin >= 2 && !isRequested && !"".equals(auditReason))
                    {
                        auditReason += " "+I18NUtil.getMsg("jsp.admin.users.TwoFactorUserEdit.updated_success");
                        message = I18NUserUtil.getMsg("java.createResourceType.DatabaseResourceType_Configuration_Request_Sent");
                        updatedAttributes = newAttributes.toJSON();
                        updatedAttributes.put("auditReason",auditReason);		// No I18N
                        DBConfigurationUtil.sendRequests(osId,name,updatedAttributes,PersistenceHandler.getUserId(userName),ipAddress);
                    }
                }
                else {
                   // For edits of a non-database or default type, all of the type's
                   // Ptrx_DatabaseConf rows are selected for deletion, replacing the narrower
                   // criteria, and any requested entries for it are removed.
                   if(!newType){
                        criteria = new Criteria(new Column("Ptrx_DatabaseConf", "TYPEID"),osId,0); 
                        if(isRequested) {
                            DBConfigurationUtil.deleteRequestsOfType(new String[]{Long.toString(osId)});
                        }
                    }
                }
                // Failures in the row deletion or audit writes are only logged at INFO and do not
                // change the response.
                try  {                         
                    if(newType){
                        PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type")+" : "+name,I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName,ipAddress,AuditConstants.resourceTypeAdded,I18NUtil.getMsg("java.AuditConstants.ResourceType_Added"));
                    }else {
                        if(criteria != null) {
                            PersistenceHandler.delete(criteria);
                        }
                         PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type")+" : "+name,I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName,ipAddress,AuditConstants.resourceTypeModified,I18NUtil.getMsg("java.AuditConstants.ResourceType_Modified"));
                    }
                }catch(Exception e)      {
                    logger.log(Level.INFO,e.getMessage());
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while saving image file", ex);      //No I18N            
            message = I18NUserUtil.getMsg("java.AddType.Invalid_image_FileError_while_saving");
            isSuccess = false;
        } finally {
            // Both streams are closed here on every path, including the early returns above.
            if (imageFileContent != null) {imageFileContent.close();}
            if(fos != null){fos.close();}
        }

        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
