/*
 * Uploads a support file already generated on the server to a fixed support upload URL, together
 * with the sender address, a user message and the product's support mail ID. The path of the file
 * comes from the request and is checked before anything is sent. Every outcome, success or
 * failure, is reported as a localized string in the request attribute "message". The request is
 * then always forwarded to the root view URL, so this handler itself never throws from a failed
 * upload.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.systeminfo.web.SupportZipUtil;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.ProductUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SendSupportFile extends DefaultViewController  {
	
    private static Logger logger = Logger.getLogger(SendSupportFile.class.getName());
	
	 /**
	  * Reads the parameters uploadfile, fromAddress and userMessage.
	  */
	 public ActionForward processViewEvent(ViewContext viewctx, HttpServletRequest request, HttpServletResponse response, String viewurl) throws Exception {
		 
		 String url="https://support-upload.example/upload/index.jsp";
		 try{
			 	String supportFile=request.getParameter("uploadfile");
			 	String fromAddress=request.getParameter("fromAddress");
			 	String userMessage=request.getParameter("userMessage");
			 	// A missing message is replaced by a localized placeholder, so the upload always
			 	// carries some message text.
			 	if(userMessage==null){
			 		userMessage=I18NUserUtil.getMsg("java.SendSupportFile.NONE");
			 	}
			 	String toAddress=ProductUtil.getSupportMailID();
			 	File fi= new File(supportFile);
			 	// Resolved against the server.dir system property, giving
			 	// server.dir/webapps/PassTrix/logs/supportlogs.
			 	File supportDir= new File(System.getProperty("server.dir"), "webapps" + File.separator + "PassTrix" + File.separator + "logs" + File.separator + "supportlogs");
			 	//Validate supportFile (a file made in the support file folder) and fromAddress
			 	if(((!fi.exists())|| ((fromAddress == null)|| fromAddress.trim().equals("")))||((supportFile==null)|| supportFile.trim().equals("")) || !(fi.isFile()) || !fi.getCanonicalPath().startsWith(supportDir.getCanonicalPath() + File.separator)) {
			 		// Reached when the file is absent or not a regular file, the sender is blank,
			 		// or the canonical path lies outside the supportlogs folder. The separator
			 		// added before startsWith means a sibling such as supportlogs-old/a.zip is
			 		// rejected, and canonicalizing first means "../" segments cannot leave the
			 		// folder.
			 		throw new Exception("Uploaded File or From Address is not valid");			 		
			 	}
			 	
			 	String proxyHost="";
				String proxyPort="";
				String proxyUser="";
				String proxyPass="";
			 	SupportZipUtil.uploadFile(url,supportFile,fromAddress,userMessage,toAddress,proxyHost,proxyPort,proxyUser,proxyPass);
			 	request.setAttribute("message", I18NUserUtil.getMsg("java.SendSupportFile.Support_file_uploaded_successfully_Password"));
		 }
		 catch(IOException ex)
		 {
						
				ex.printStackTrace();
				String msg=ex.getMessage();
				
				// An I/O message containing "413" is taken as the server refusing the file as too
				// large; any other I/O failure is reported as a possible proxy problem.
				if(msg.indexOf("413")!= -1)
					request.setAttribute("message",I18NUserUtil.getMsg("java.SendSupportFile.Upload_failed_Support_file_is"));
				else{
					request.setAttribute("message",I18NUserUtil.getMsg("java.SendSupportFile.Upload_failed_Check_the_Proxy"));
					logger.log(Level.SEVERE, "The problem could be due to proxy configuration.");
				}
            
		 }
		 catch(Exception e) {
				
				 // Covers the validation failure above, so its text is appended after the
				 // localized prefix.
				 request.setAttribute("message",I18NUserUtil.getMsg("java.SendSupportFile.Upload_failed_Error_while_uploading")+e.getMessage());
	        	 logger.log(Level.SEVERE,"SupportFileUploader -> Problem occurred in doUpload "+e.toString());
				 e.printStackTrace();
	        	
	     }
		 String furl = WebViewAPI.getRootViewURL(request);
	     return new ActionForward(furl);
		 
		 
	 }
	 

}
