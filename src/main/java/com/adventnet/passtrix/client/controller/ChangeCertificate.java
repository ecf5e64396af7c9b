/*
 * Replaces an account's certificate file with an uploaded multipart file. Every request parameter
 * is first checked against the whitelist and blacklist helpers, and the first hit is audited and
 * forwarded to an error page. Then the password and resource IDs are looked up from account_id,
 * and the first uploaded file's stream is passed to ResourceUtils.changeCertificate. The success,
 * oversize and exception paths each send a response and return; only a request with no uploaded
 * file reaches the forward to the root view URL, and the finally block closes the stream.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <code>ChangeCertificate</code> handles the server side action of
 * replacing the certificate file of an account.
 */
public class ChangeCertificate extends Action
{
	private static Logger log = Logger.getLogger(ChangeCertificate.class.getName());
     /**
      * <code>execute</code> is executed at eventAction
      *
      * @param request request HttpServletRequest object
      * @param response response HttpServletResponse object
      *
      */
    public void execute( ActionContext context ,HttpServletRequest request,HttpServletResponse response ) throws Exception
    {
    	log.log(Level.INFO,"ChangeCertificate.processEvent()");
    	String name = null;
		String message = I18NUserUtil.getMsg("java.CustomImportResourcesAction.FAILURE");
		InputStream is = null;
                try 
		{
                   String loginName = request.getUserPrincipal().getName();
                   String ipAddress = ClientUtil.getRemoteHost(request);
                   Enumeration reqParamNames = request.getParameterNames();
                   while (reqParamNames.hasMoreElements()) {
                        String reqName = (String) reqParamNames.nextElement();
                        // Each parameter value is checked; a hit on either check stops all further
                        // processing.
                        if (reqName != null) {
                            String reqVal = request.getParameter(reqName);
                            boolean xssWhiteListError = false;
                            boolean xssBlackListError = false;
                            if (reqVal != null) {
                                xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
                                xssBlackListError = ClientUtil.isBlackListed(reqVal);
                            }
                            if (xssWhiteListError || xssBlackListError) {
                               // The audit records the offending value under the harmful-content
                               // event before the request is forwarded to CSSError.jsp.
                               PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+reqVal);
                               HttpUtil.forward("/jsp/CSSError.jsp",request,response);
                               return;
                            }
                        }
                   }
		   name = request.getParameter("account_id");
		   String notes = request.getParameter("notes");
                   // account_id must be numeric; otherwise new Long throws and the catch block
                   // sends the failure message.
                   Long passwdId = PersistenceHandler.getPasswordId(new Long(name));
                   Long resourceId = PMPNotificationUtils.getResourceId(new Long(name));
		   if(request.getAttribute("MULTIPART_FORM_REQUEST")!= null)
		   {
			    // The MULTIPART_FORM_REQUEST attribute holds the list of uploaded files.
			    ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
			    Iterator itr = filesList.iterator();
			   	while(itr.hasNext())
			    {
			    	UploadedFileItem uploadedFileItem = (UploadedFileItem)itr.next();
			    	File f = uploadedFileItem.getUploadedFile();
                                is = new FileInputStream(f);
                                String filename = uploadedFileItem.getFileName();
                                // The size comes from available() on the newly opened file stream,
                                // and this array's length is what the 16 MB check compares.
                                byte[] b = new byte[is.available()];
                                // 16 MB upload limit
                                if(b.length > 16777216) {
                                    // An oversize file gets a failure response; the finally block
                                    // still closes the stream.
                                    WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddType.Image_size_should_not_exceed_16mb"), null);
                                    return;
                                }
                                log.log(Level.INFO,"File Name : "+filename);
			    	// Since is was just assigned, this condition holds for the first file, so only
			    	// the first uploaded item is processed before returning.
			    	if (filename != null || is != null) {
                                    log.log(Level.INFO,"Notes : "+notes);
                                    // The stream is handed to changeCertificate still open and is
                                    // closed afterwards in finally.
                                    ResourceUtils.changeCertificate(passwdId, new Long(name), resourceId,  is, filename,notes, loginName, ipAddress);
                                    message = I18NUserUtil.getMsg("java.ChangeCertificate.Certificate_changed_successfully");
                                    WebViewAPI.sendResponse(request, response, true, message, null);
                                    return;
			    	}
			    		
	         }
		   }
		} catch (Exception ex) {
			// Any exception, including a bad account_id or a failed lookup, produces this same
			// failure message.
			log.log(Level.SEVERE,"Exception while saving image file : {0}",ex.getMessage());
			message = I18NUserUtil.getMsg("java.AddType.Invalid_image_FileError_while_saving");
			WebViewAPI.sendResponse(request, response, false, message, null);
			return;
		} finally {
			// finally runs after every return inside the try, so the stream is closed after the
			// response has been sent.
			if(is != null) {
				is.close();
			}
		}
	
	String url=null;
    // Reached only when the multipart attribute is absent or its list is empty.
    url=WebViewAPI.getRootViewURL(request);
    HttpUtil.forward(url,request,response);
    }
}
