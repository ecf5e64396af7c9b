/*
 * Replaces the certificate stored for an account using a file uploaded in a multipart request.
 * Every request parameter is screened with the ClientUtil whitelist and blacklist checks first.
 * Any flagged value is audited and sends the user to an error JSP. Otherwise the account_id
 * parameter is resolved to a password id and a resource id, and the first uploaded file is
 * streamed to ResourceUtils.changeCertificate. The outcome is sent back through
 * WebViewAPI.sendResponse. When no upload is present, the request is forwarded to the root view
 * URL.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangeCertificate extends Action {

    private static Logger log = Logger.getLogger(ChangeCertificate.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, final HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
    	log.log(Level.INFO, "ChangeCertificate.processEvent()");
        
        String name = null;
        // Starts as the failure text and is replaced only on success or in the catch block.
        String message = I18N.getMsg("java.CustomImportResourcesAction.FAILURE", new Object[0]);
        // Declared outside the try block so the finally block can close it.
        InputStream is = null ;
        try{
        String loginName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
        Enumeration reqParamNames = request.getParameterNames();
        // Every parameter is screened, not only account_id and notes. The first value flagged by
        // either check ends the request before any id lookup or certificate change.
        while(reqParamNames.hasMoreElements()){
            String reqName   = (String) reqParamNames.nextElement();
            if(reqName != null){
                String reqVal    = request.getParameter(reqName);
                boolean  xssWhiteListError     = false;
                boolean  xssBlackListError     = false;
                if(reqVal != null){
                    xssWhiteListError     = ClientUtil.isWhiteListed(reqVal);
                    xssBlackListError     = ClientUtil.isBlackListed(reqVal);
                }
                if(xssWhiteListError || xssBlackListError){
                    // The audit entry records the login name, the client address and the offending
                    // value appended to the warning text.
                    PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]),loginName,ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+reqVal);
                    ActionForward acFW = new ActionForward("/jsp/CSSError.jsp");
                    return acFW;
                }
            }
        } 
        name = request.getParameter("account_id");
        String notes = request.getParameter("notes");
        // new Long(name) throws NumberFormatException when account_id is missing or not numeric.
        // The catch turns that into a failure response.
        Long passwdId = PersistenceHandler.getPasswordId(new Long(name));
        Long resourceId = PMPNotificationUtils.getResourceId(new Long(name));
        // When this attribute is absent, nothing is changed and control falls through to the root
        // view forward.
        if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
            ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
            for (UploadedFileItem uploadedFileItem : filesList) {
               File f =uploadedFileItem.getUploadedFile();
                is=new FileInputStream(f);;
                String filename=uploadedFileItem.getFileName();
                // Only the length of this buffer is used, as the size of the upload.
                byte[] b=new byte[is.available()];
                // 16777216 is 16 × 1024 × 1024, so a 20,000,000-byte file is rejected before any
                // change is made.
                if (b.length > 16777216) {
                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddType.Image_size_should_not_exceed_16mb", new Object[0]), null);
                }
                log.log(Level.INFO,"File Name : "+filename);
                if(filename==null&&is==null){
                    continue;
                }
                log.log(Level.INFO,"Notes : "+notes);
                ResourceUtils.changeCertificate(passwdId,new Long(name),resourceId, is, filename,notes,loginName,ipAddress);
                    message = I18N.getMsg("java.ChangeCertificate.Certificate_changed_successfully", new Object[0]) ;
                    // Returning here means only the first uploaded file is ever applied.
                    return WebViewAPI.sendResponse(request, response, true, message, null);
            }
        }
    }catch (Exception ex) {
            // Any exception from parsing, lookup or changeCertificate is logged and reported to
            // the client as a failed save.
            log.log(Level.SEVERE,"Exception while saving image file : {0}", ex.getMessage());
            message = I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving", new Object[0]);
            return WebViewAPI.sendResponse(request, response, false, message, null);
            
        }finally{
	    // Runs even after the returns inside the try block, so the open stream is released.
	    if(is!=null){
		is.close();
	    	}
	}
        // Reached only when there is no multipart attribute or its list is empty.
        String url = null;
        url = WebViewAPI.getRootViewURL(request);
        ActionForward acFW = new ActionForward(url);
        return acFW;
    }
}
