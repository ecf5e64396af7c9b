/*
 * Handles a bulk edit of resource types. It first checks a feature edition, then reads an optional
 * uploaded icon, checks its content type and size, and writes it under the server's themes imports
 * folder. It then takes a sync type and certificate flag from the remotesync parameter. It builds
 * a blocked-label list from every resource and account label the request did not submit. Each
 * selected OS type that exists and is not a default type gets the icon path, sync type and blocked
 * labels, and is audited, with one success flag and message sent back through
 * WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * This class is used to Create/Edit the Resource Type details
 */
public class BulkEditResourceType extends DefaultViewController implements WebConstants
{
 private static Logger logger = Logger.getLogger(AddType.class.getName());
/**
 * The whole edit runs in one try block, so any exception, including a parse failure on an OS id,
 * becomes a failure response with the invalid-image message; types updated before the failure stay
 * updated.
 */
public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request,HttpServletResponse response,String eventType)throws Exception
{
    FileOutputStream fos = null;
    FileInputStream imageFileContent= null;
	String message = "";
	boolean isSuccess = true;
	AuthorizationUtil.getParameterValues(request,"exampleElement");
	// When the feature is off, the method returns at once with isSuccess false and an empty
	// message, before the request's other parameters are read.
	if(!FeatureEditionMapper.featureEnabled((byte) 28)) 
	{
	    isSuccess = false;
	    return WebViewAPI.sendResponse(request,response, isSuccess, message, null);
	}
	try{
	  AuthorizationUtil.getParameterMap(request);
      Enumeration reqParamNames = request.getParameterNames();
      request.getContentType();
      String userName = request.getUserPrincipal().getName();
      String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
      String[] osIds = AuthorizationUtil.getParameterValues(request,"osTypes");
	 
      String certFileName = null;
      byte[] imageBytes = null;
      boolean isErrorImg = false;
      String contentType = null;
      String icon = null;
      // The random 16-character name plus ".gif" is chosen up front but used only if a non-empty
      // image is written, so the stored icon does not depend on the upload's own file name.
      String filename = PasswordGenerator.generatePassword(16, 16,true, false, 0, true, true)+".gif";
      if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
      {
    	  // Each item overwrites the stream, name, content type and error flag, so the steps below
    	  // see the values of the last item in the list.
    	  ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
    	  for(UploadedFileItem uploadedFileItem : filesList){
    		    File imageFile = uploadedFileItem.getUploadedFile();
    	        uploadedFileItem.getFieldName();
    	        imageFileContent = new FileInputStream(imageFile);
    	        certFileName = uploadedFileItem.getFileName();
    	        contentType  = uploadedFileItem.getRequestContentType();
    	        isErrorImg   = uploadedFileItem.hasErrors(); 
				
    	  }
      }
      
      if(imageFileContent != null){
	  	// The buffer is sized from available() and filled by a single read call.
	  	imageBytes = new byte[imageFileContent.available()];
	  	imageFileContent.read(imageBytes);  
	  }
      
      // An upload flagged with errors fails only when image bytes were read; with no upload at all
      // the next branch runs with imageBytes null and no icon.
      if(isErrorImg && imageBytes != null){
    	  message = I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving" );
			isSuccess = false;
		}
		else if ((contentType!=null && (contentType.equalsIgnoreCase("image/png") ||  contentType.equalsIgnoreCase("image/jpeg") || contentType.equalsIgnoreCase("image/gif") || contentType.equalsIgnoreCase("image/bmp"))) || imageBytes == null)
		{
			// The limit is 50*1024 = 51200 bytes, so an image of 51200 bytes is rejected and one
			// of 51199 bytes is accepted.
			if (imageBytes != null && imageBytes.length >= 50*1024)
			{
				message = I18N.getMsg("java.AddType.Image_size_should_not_exceed");
				isSuccess = false;
			}
			else
			{
				if (imageBytes != null && imageBytes.length != 0)
				{
				String home= System.getProperty("server.dir");
				// The path is built from the server.dir system property; the icon stored on the
				// type is the matching web path, not this file path.
				File file= new File(home+File.separator+"webapps"+File.separator+"PassTrix"+File.separator+"themes"+File.separator+"passtrix"+File.separator+"imports"+File.separator+filename);
				fos= new FileOutputStream(file);
				fos.write(imageBytes);
				icon = "/themes/passtrix/imports/"+filename;						
				}

				request.setAttribute("message", I18N.getMsg("java.Rebrand.Successfully_updated_the_changes"));
          
				String remoteSync = request.getParameter("remotesync");
				String syncType = null;
				boolean isCertificate = false;
				boolean isSync =false;
				// A remotesync of "none" takes the sync type from remotemode; "true" sets the
				// certificate flag with sync type "none"; any other value, or no value, gives sync
				// type "none" without the certificate flag.
				if (remoteSync!=null && !remoteSync.trim().equals("") && remoteSync.equals("none"))
				{
					syncType = request.getParameter("remotemode");
					isSync =true;
				}
				else if (remoteSync!=null && !remoteSync.trim().equals("") && remoteSync.equals("true"))
				{
					isCertificate = true;
					syncType ="none";
				} 
				else 
				{
				syncType = "none";
				}        
       
				ArrayList labelList = new ArrayList();
              
				while(reqParamNames.hasMoreElements())
				{
					String reqName =  (String)reqParamNames.nextElement();
					request.getParameter(reqName);
					// Any parameter whose name contains LabChkName or label counts as a checked
					// label, and its value is what gets compared below.
					if ( reqName.contains("LabChkName") || reqName.contains("label"))
					{
						String labels = request.getParameter(reqName);
						labelList.add(labels);
					}
				}
				
				// Labels that were not submitted become blocked. For example, resource labels A
				// and B with only A submitted give a blocked list of B, and account labels are
				// checked the same way.
				ArrayList blockedLabels = new ArrayList();        
				ArrayList resourceLabels = ResourceUtils.getResourceLabels(true);
				ArrayList accountLabels = ResourceUtils.getResourceLabels(false);
				if (resourceLabels != null)
				{
					for (int i=0; i<resourceLabels.size(); i++)
					{
						if (!labelList.contains(resourceLabels.get(i)))
						{
							blockedLabels.add(resourceLabels.get(i));
						}
					}	      
				}
				if (accountLabels != null)
				{
					for (int i=0; i<accountLabels.size(); i++)
					{
						if (!labelList.contains(accountLabels.get(i)))
						{
							blockedLabels.add(accountLabels.get(i));
						}
					}	      
				}
				for(int i=0; i<osIds.length; i++)
				{
					// Empty entries are skipped; a non-numeric id throws from Long.parseLong and
					// ends in the outer catch.
					if(osIds[i] == null || osIds[i].equals(""))
					{
						continue;
					}
					String osName = PMPUtils.getOSName(Long.parseLong(osIds[i]));
					boolean isTypeExist = PersistenceHandler.isTypeExist(osName);
					if (osIds[i] != null && isTypeExist)
					{
						  // Default resource types are left untouched, so their icon, sync type
						  // and labels do not change.
						  if(ResourceUtils.isPMPDefaultResourceTypes(osName)){
							  // default types keep their own icon and sync type
						  }
						  else{
							PersistenceHandler.addType(Long.parseLong(osIds[i]), osName, icon, syncType, isCertificate);
							ResourceUtils.addTypeLabels(Long.parseLong(osIds[i]),blockedLabels);
				            // A failed audit is only logged, so the type update already made still
				            // counts as a success.
				            try
					        {
				              PersistenceHandler.resourceAudit(I18N.getMsg("java.ReportUtil.Resource_Type")+" : "+osName,  I18N.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceTypeModified, I18NUtil.getMsg("java.AuditConstants.ResourceType_Modified"));
							}
							catch(Exception e)
							{
							logger.log(Level.INFO,e.getMessage());
							}
						  }
					}
				}
				message = I18N.getMsg("jsp.resourceTypes.edit_success");
			}
		}
		else
		{
			message =I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving");
			isSuccess = false;
		}
	}
	catch (Exception ex)
	{
	logger.log(Level.SEVERE,"Exception while saving image file",ex);
	message = I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving");
	isSuccess = false;
	}
	finally
	{
	  // Both streams are closed here on every path, including the failure branches.
	  if(imageFileContent != null){
		imageFileContent.close();
	  }
  	  if(fos != null){
		fos.close();
	  }
	}
	return WebViewAPI.sendResponse(request,response, isSuccess, message, null);
}
}
