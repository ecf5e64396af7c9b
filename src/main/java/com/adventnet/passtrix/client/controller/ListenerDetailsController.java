/*
 * Handles the form that adds or updates a password reset listener, either a script listener (type
 * 1) or a custom class listener (type 2). processViewEvent reads the request parameters in a fixed
 * order and screens each free-text value with the ClientUtil white-list and black-list checks,
 * stopping at the first hit with an audit entry and the CSSError page. It then checks the
 * custom-listener role, optionally registers a new custom class, and opens the uploaded file as
 * the listener body. Everything goes to PMPUtils.addListener, followed by an audit record and a
 * mail notification. Any exception yields a failure response; otherwise the added or updated
 * message is returned.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListenerDetailsController extends DefaultViewController implements WebConstants
{
    private static Logger log=Logger.getLogger(ListenerDetailsController.class.getName());

    /**
     * Answers through WebViewAPI.sendResponse with a success flag and message, or forwards to
     * /jsp/CSSError.jsp when a value is rejected. A custom class is registered only after all of
     * its text fields have passed screening. The optional-parameters check that follows cannot
     * trip for custom listeners, because those parameters are read only for script listeners.
     */
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception 
    {
        // Starts as the "added" text. It switches to the "updated" text only when typeid is
        // non-blank, and to the error text in the catch block.
        String message = I18NUserUtil.getMsg("java.ListenerDetailsController.Listener_details_added_successfully");
        String preCommand = null;
        String listenerFile = null;
        String optParams = null;
        FileOutputStream fos = null;
        FileInputStream is = null;
        // This runs before the try block, so a request with no user principal throws out of the
        // method instead of producing the failure response.
        String userName = request.getUserPrincipal().getName();
	Long userId = PersistenceHandler.getUserId(request);
	String ipAddress = ClientUtil.getRemoteHost(request);
        boolean xssWhiteListError = false;
        boolean xssBlackListError = false;
        String className = "";
        
        try
        {
            request.getContentType();
		        preCommand = request.getParameter("precommand");

                        String listenerAgentMode = request.getParameter("agent_listener_option");
                        String listenerExecutionOrder = request.getParameter("listener_execution_order");

                        // A missing agent_listener_option means 1 and a missing
                        // listener_execution_order means 2. A non-numeric value throws
                        // NumberFormatException, which the catch block turns into the failure
                        // response.
                        Long listenerAgentModeValue = listenerAgentMode != null?Long.parseLong(listenerAgentMode):1L;
                        Long listenerExecutionOrderValue = listenerExecutionOrder != null?Long.parseLong(listenerExecutionOrder):2L;

				// Only the decoding depends on this test; the FINEST log line below runs for a
				// null command as well.
				if(preCommand != null)
      				preCommand = ClientUtil.getUTFString(preCommand);       
            			log.log(Level.FINEST, "PreCommand : {0}", preCommand);

				// A hit in either list rejects the value: the attempt is audited as harmful
				// content with the offending text appended, and the user is sent to the CSS error
				// page. The same pattern repeats for every free-text field below.
				if(preCommand != null){
					xssWhiteListError = ClientUtil.isWhiteListed(preCommand);
					xssBlackListError = ClientUtil.isBlackListed(preCommand);
				}
				if( xssWhiteListError || xssBlackListError ){
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+preCommand);
					return new ActionForward("/jsp/CSSError.jsp");
				}
                    
                String typeId = request.getParameter("typeid");
                log.log(Level.FINEST, "TypeId: {0}", typeId);

                // get listener type
                String listenerTypeStr = request.getParameter("listenerType");
                // 1 is a script listener and 2 a custom class listener. Any listenerType other
                // than exactly "custom", including null, stays 1.
                int listenerType = 1;
                
                if(listenerTypeStr != null && "custom".equals(listenerTypeStr)){
                    listenerType = 2;
                }
                                
                // Custom listeners need the PasswordResetListener_Custom feature role. Without it
                // the request fails with the premium-only message before anything is stored;
                // script listeners skip this check.
                if (!request.isUserInRole(Roles.FeatureRole.get("PasswordResetListener_Custom").roleName) && listenerType == 2)
                {
                		return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium"), null);
                }

                log.log(Level.FINEST, "ListenerType: {0}", Integer.valueOf(listenerType));
                
                // A custom listener runs a class, so the already screened pre-command is discarded
                // and addListener receives null for it.
                if(listenerType == 2){
                    className = request.getParameter("ClassName");
                    preCommand = null;
                }
                
				listenerFile = request.getParameter("listenerfile");
				listenerFile = ClientUtil.getUTFString(listenerFile);
				log.log(Level.FINEST, "fileName : {0} ", listenerFile );

				if(listenerFile != null){
					xssWhiteListError = ClientUtil.isWhiteListed(listenerFile);
					xssBlackListError = ClientUtil.isBlackListed(listenerFile);
				}
				if( xssWhiteListError || xssBlackListError ){
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+listenerFile);
					return new ActionForward("/jsp/CSSError.jsp");
				}
                // Both stay empty for script listeners. An empty implementation class on a custom
                // listener is later looked up by ClassName.
                String listenerImplClass = "";
                String listenerDesc= "";
                if(listenerType == 2 ){
                                        listenerImplClass = request.getParameter("NEW_IMPLEMENTATION_CLASS");
                                        log.log(Level.FINEST, "listener implementation class : {0} ", listenerImplClass );

                                        if(listenerImplClass != null){
                                                        xssWhiteListError = ClientUtil.isWhiteListed(listenerImplClass);
                                                        xssBlackListError = ClientUtil.isBlackListed(listenerImplClass);
                                        }
                                        if( xssWhiteListError || xssBlackListError ){
                                                        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg( "java.AddAccountAction.PMP_detected_harmful_content_in") +listenerImplClass);
                                                        return new ActionForward("/jsp/CSSError.jsp");
                                        }
                                        listenerDesc = request.getParameter("NEW_DESCRIPTION");
                                        log.log(Level.FINEST, "listener desc : {0} ", listenerDesc);

                                        if(listenerDesc != null){
                                                        xssWhiteListError = ClientUtil.isWhiteListed(listenerDesc);
                                                        xssBlackListError = ClientUtil.isBlackListed(listenerDesc);
                                        }
                                        if( xssWhiteListError || xssBlackListError ){
                                                        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg( "java.AddAccountAction.PMP_detected_harmful_content_in") +listenerDesc);
                                                        return new ActionForward("/jsp/CSSError.jsp");
                                        }

                                        // A new custom class is registered only when both
                                        // ClassName and NEW_IMPLEMENTATION_CLASS are non-empty;
                                        // otherwise ClassName is used as it stands. A successful
                                        // registration gets its own resource audit, with the host
                                        // recorded as localhost rather than the caller's address.
                                        if(listenerImplClass != null && !"".equals(listenerImplClass) && className != null && !"".equals(className)){
                                                        boolean isSuccess = ListenerUtil.addCustomListenerDetails(className, listenerImplClass, listenerDesc, userId);
                                                        if(isSuccess){
                                                                        PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg( "java.AddAccountAction.NA"), userName, "localhost", AuditConstants.customListenerClassAdded,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),  "java.ListenerUtil.ClassName__has_been_added", new String[]{className}));
                                                        }
                                        }
                }
                // The upload is read only when a non-blank file name was sent. Each uploaded item
                // replaces the stream held in is, so with several items only the last one reaches
                // addListener.
                if((listenerFile != null) && !(listenerFile.trim().equals("")) )
                {
										
					if(request.getAttribute("MULTIPART_FORM_REQUEST")!= null)
					{
						ArrayList<UploadedFileItem> filesList=(ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
						for(UploadedFileItem uploadedFileItem:filesList){
							File f = uploadedFileItem.getUploadedFile();
							is = new FileInputStream(f);
						}
					}
				}
                                
                // Optional parameters belong to script listeners only. For a custom listener
                // optParams stays null, so the screening below is skipped.
                if(listenerType != 2){
                    optParams = request.getParameter("fileparams");
                    optParams = ClientUtil.getUTFString(optParams);
                    log.log(Level.FINEST, "Optional Parameters :: {0} ", optParams);
                }
                if(optParams != null){
                    xssWhiteListError = ClientUtil.isWhiteListed(optParams);
                    xssBlackListError = ClientUtil.isBlackListed(optParams);
                }
                if( xssWhiteListError || xssBlackListError ){
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+optParams);
                    return new ActionForward("/jsp/CSSError.jsp");
                }
                
			String adminName = "";
                        // approval_owner is required: a missing or non-numeric value throws and
                        // ends in the failure response before addListener runs. The parsed id is
                        // passed only to the mail notification.
                        Long uId = Long.parseLong(request.getParameter("approval_owner"));
                        ArrayList<String> resTypeList = new ArrayList<String>();
                        // Custom listeners take their resource types from custom_rResourceType
                        // instead of rResourceType. Each value is UTF-decoded before it joins
                        // resTypeList, which feeds addListener, the audit reason and the mail.
                        String[] resTypeVal = AuthorizationUtil.getParameterValues(request, "rResourceType");
                        if(listenerType == 2){
                            resTypeVal = AuthorizationUtil.getParameterValues(request, "custom_rResourceType");
                        }
                        int resTypeValSize = resTypeVal.length;
                          for(int i=0;i<resTypeValSize;i++) 
                          {
                             String labels = resTypeVal[i];
                             labels = ClientUtil.getUTFString(labels);
                                 resTypeList.add(labels);
                          }
                            // Stores the listener with all collected values; is stays null when no
                            // file was uploaded. If this throws, no audit entry or mail follows
                            // and the user gets the failure response.
                            PMPUtils.addListener(typeId, userId, preCommand, listenerFile, is, optParams, resTypeList, false, className, listenerType, listenerAgentModeValue, listenerExecutionOrderValue);

                            // When a custom listener reuses an existing class, its implementation
                            // class is fetched by ClassName so the notification mail can include
                            // it.
                            if(listenerType == 2 && "".equals(listenerImplClass)){
                                listenerImplClass = ListenerUtil.getCustomListenerImplClass(className);
                            }
                        // The reason is the localized sentence with listenerFile filled in,
                        // followed by the list in its printed form, such as [type1, type2].
                        String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),  "java.ListenerDetailsController.Listener_fileName_is_applicable_for", new String[]{listenerFile})+resTypeList;
                        if(listenerType == 2){
                            reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),  "java.ListenerDetailsController.Custom_Listener_fileName_is_applicable_for", new String[]{listenerFile}) + resTypeList;
                        }
                      // A non-blank typeid means an existing listener was edited, so it is audited
                      // as modified and the message switches to "updated". Otherwise it is audited
                      // as added.
                      if (typeId != null && !typeId.trim().equals("")) {
                          PersistenceHandler.resourceAudit(listenerFile+" "+I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Listener"),I18NUtil.getMsg( "java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.passwordResetListenerModified, reason);
                          message = I18NUserUtil.getMsg("java.ListenerDetailsController.Listener_details_updated_sucessfully");
                      } else {
                          PersistenceHandler.resourceAudit(listenerFile+" "+I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Listener"),I18NUtil.getMsg( "java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.passwordResetListenerAdded, reason);
                      }
                      ListenerUtil.sendMailNotification(userName, listenerFile, resTypeList, uId, listenerType, className, listenerImplClass, listenerAgentModeValue, listenerExecutionOrderValue);
        } catch (Exception ex) {
            ex.printStackTrace();
            message = I18NUserUtil.getMsg("java.ListenerDetailsController.Error_occurred_while_adding_the");
            return WebViewAPI.sendResponse(request, response, false, message, null);
        } finally {
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return WebViewAPI.sendResponse(request, response, true, message, null);
    }
   
    /**
     * Fetches Ptrx_ResourceSystem rows whose OPERATINGSYSTEM equals type. It reports true only
     * when the returned DataObject contains that table.
     */
    private boolean isResourceType(String type) throws Exception {
        boolean isResourceType = false;
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", type);
        if (dataObj.containsTable("Ptrx_ResourceSystem")) {
            isResourceType = true;
        }
        return isResourceType;
        
    }
}
