/*
 * Creates or edits a resource type from a form post. It screens the submitted name, reads an
 * optional uploaded icon, checks the icon's type, content and size, and writes it under the theme
 * imports folder. It then stores the type with its sync mode, certificate flag and blocked labels,
 * and records an audit entry. processEvent does all of this in one pass and calls isImageContent
 * only to confirm that the uploaded bytes parse as PNG, JPEG, GIF or BMP. Apart from the
 * harmful-name forward and the duplicate-name responses, every path ends in the final sendResponse
 * with isSuccess and message; the catch block sets both to failure on any exception.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;

import java.io.ByteArrayInputStream;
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
import org.devlib.schmidt.imageinfo.ImageInfo;

/**
 * Adds or updates a resource type, with an optional uploaded icon
 * and the labels to be shown for it.
 */
public class AddType extends DefaultViewController implements WebConstants{

	private static Logger logger = Logger.getLogger(AddType.class.getName());
	public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request,HttpServletResponse response,String eventType) throws Exception
	{
		String name = null;
		Long osId = null;
		FileOutputStream fos = null;
		//stream object
		FileInputStream imageFileContent = null;
		byte[] imageBytes = null;
		String message = "";
		boolean isSuccess = true;
		try {
			AuthorizationUtil.getParameterMap( request );
			// The names are captured here but only walked later, in the label-collecting loop.
			Enumeration reqParamNames = request.getParameterNames();
			// This starts as the whole request's content type and is replaced by an uploaded
			// item's own content type when an upload is present.
			String contentType = request.getContentType();
			name = ClientUtil.getUTFString(request.getParameter("resourceType"));

			String userName = request.getUserPrincipal().getName();
			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);

			boolean xssWhiteListError = false;
			boolean xssBlackListError = false;
			// A null name skips both checks, so only a non-null name can take the harmful-content
			// branch.
			if(name != null){
				xssWhiteListError = ClientUtil.isWhiteListed(name);
				xssBlackListError = ClientUtil.isBlackListed(name);
			}
			if(xssWhiteListError || xssBlackListError){
				// The audit entry records the rejected name, and the user is forwarded to an error
				// page instead of getting the usual response.
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + name);
				 ActionForward acFW = new ActionForward("/jsp/CSSError.jsp");	
				 return acFW;
			}
			// A null name reaches this point unscreened; trim then throws, and the outer catch
			// reports the invalid-image message.
			name = name.trim();
			String typeId=request.getParameter("TYPEID");
			// A missing or blank TYPEID means a new type (osId stays null); a non-numeric value
			// throws and ends in the outer catch.
			if(typeId!=null && !typeId.trim().equals(""))
				osId=new Long(typeId);
			// The stored icon gets a random name with a .gif suffix whatever its actual format, so
			// repeated uploads do not collide.
			String filename = PasswordGenerator.generatePassword(16,16,true,false,0,true,true)+".gif";
			String icon = null;
			String certFileName = null;		
			byte[] uploadedFileContents = null;
			boolean isErrorImg = false;
			// Each pass overwrites the stream, file name, content type and error flag, so the last
			// item in the list decides what is checked.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null)
			{
				ArrayList <UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				for (UploadedFileItem uploadedFileItem : filesList) {
					File uploadedFile = uploadedFileItem.getUploadedFile();
					String certName = uploadedFileItem.getFieldName();
					imageFileContent = new FileInputStream(uploadedFile);
					certFileName = uploadedFileItem.getFileName();
					contentType = uploadedFileItem.getRequestContentType();
					isErrorImg = uploadedFileItem.hasErrors();
				}
			}
       // The array is sized by available() and filled by one read; with no upload, imageBytes
       // stays null.
       if(imageFileContent!=null){
			imageBytes = new byte[imageFileContent.available()];
			imageFileContent.read(imageBytes);
       }
			// Accepted uploads are those with a PNG, JPEG, GIF or BMP content type whose bytes are
			// empty or pass isImageContent. A request with no file read at all (imageBytes null)
			// also passes. Anything else falls to the final else and is reported as an invalid
			// image.
			if (isErrorImg && imageBytes != null) { 
				message = I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving");						
				isSuccess = false;
			}
			else if	(contentType != null && (contentType.equalsIgnoreCase("image/png")		
					|| contentType.equalsIgnoreCase("image/jpeg") 	|| contentType.equalsIgnoreCase("image/gif")
					|| contentType.equalsIgnoreCase("image/bmp")) && (imageBytes == null || imageBytes.length == 0 || isImageContent(imageBytes))  || imageBytes == null){			
				// The limit is 50 * 1024 = 51200 bytes, so a 51,199-byte icon is saved and a
				// 51,200-byte one is rejected.
				if (imageBytes != null && (imageBytes == null || imageBytes.length >= (50 * 1024))) {
					message = I18N.getMsg("java.AddType.Image_size_should_not_exceed");	
				 	isSuccess = false;
				} else {
					//write the image to the specified directory
					if (imageBytes != null && imageBytes.length != 0) {
						// The file goes under server.dir/webapps/PassTrix/themes/passtrix/imports,
						// and icon holds the matching web path. With no bytes, icon stays null
						// when passed to addType.
						String home=System.getProperty("server.dir");
						File file = new File(home+File.separator+"webapps"+File.separator+"PassTrix"+File.separator+"themes"+File.separator+"passtrix"+File.separator+"imports"+File.separator+filename);
						fos = new FileOutputStream(file);
						fos.write(imageBytes);
						icon="/themes/passtrix/imports/"+filename;
					}
					request.setAttribute("message",I18N.getMsg("java.Rebrand.Successfully_updated_the_changes"));
					
					// Only the exact value "none" makes the sync type come from remotemode; every
					// other value, including a missing one, gives "none".
					String remoteSync = request.getParameter("remotesync");
					String syncType=null;
					boolean isSync=false;
					if(remoteSync!=null && !remoteSync.trim().equals("") && remoteSync.equals("none")){
						syncType=request.getParameter("remotemode");
						isSync=true;
					}
					else if(remoteSync!=null && !remoteSync.trim().equals("") && remoteSync.equals("true")){
						syncType = "none";
					}
					else
						syncType="none";
					
					String isCert=request.getParameter("certificate");
	
					// The flag is parsed only when MSPUtil.isValid accepts the parameter;
					// otherwise it is false.
					boolean isCertificate = MSPUtil.isValid(isCert)?Boolean.valueOf(isCert).booleanValue():false;
					String reqName=null;
					ArrayList al = new ArrayList();
					// The collected values are those of parameters whose names contain
					// "LabChkName" or "label"; they are the labels the user kept.
					while (reqParamNames.hasMoreElements()) {
						reqName = (String)reqParamNames.nextElement();
						String checkBoxValue=request.getParameter(reqName);
						if(reqName.contains("LabChkName") || reqName.contains("label")){
							String labels = request.getParameter(reqName);
							al.add(labels);
						}
					}
					// Every known resource or account label not submitted is blocked. For example,
					// with resource labels [A, B] and only A submitted, B is blocked.
					ArrayList blockedLabels = new ArrayList();
					ArrayList resourceLabels = ResourceUtils.getResourceLabels(true);
					ArrayList accountLabels = ResourceUtils.getResourceLabels(false);
					if(resourceLabels != null){
						for(int i = 0; i < resourceLabels.size(); i++){
							if(!al.contains(resourceLabels.get(i)))
								blockedLabels.add(resourceLabels.get(i));
						}
					}
					if(accountLabels != null){
						for(int i = 0; i < accountLabels.size(); i++){
							if(!al.contains(accountLabels.get(i)))
								blockedLabels.add(accountLabels.get(i));
						}
					}
					// A new type whose name already exists is refused. An edit is refused only
					// when the name exists and differs from the type's current name, so saving
					// under an unchanged name is allowed.
					boolean isTypeExist = PersistenceHandler.isTypeExist(name);
					if(osId==null){
						message = I18N.getMsg("java.AddType.Resource_type_added",new Object[] {name});
						if(isTypeExist){
							return WebViewAPI.sendResponse(request,response,false, I18N.getMsg("java.AddType.Resource_type___name",new Object[]{name}), null);
						}
					}
					else{
						message = I18N.getMsg("java.AddType.Resource_type___name_0",new Object[] {name});
						if(isTypeExist){
							String osType = PMPUtils.getOSName(osId);
							if(osType != null && !osType.equals(name)){
								return WebViewAPI.sendResponse(request,response,false, I18N.getMsg("java.AddType.Resource_type___name",new Object[]{name}), null);
							}
						}
					}
					// This is captured before osId is overwritten below, so it still tells whether
					// the request created the type.
					boolean newType = (osId == null);
					PersistenceHandler.addType(osId,name,icon,syncType,isCertificate);
					// The id is read back by name because a new type has no osId until addType
					// stores it, and addTypeLabels needs it.
					osId = PersistenceHandler.getOsId(name);	
					ResourceUtils.addTypeLabels(osId,blockedLabels);
					// A failing audit is only logged at INFO and does not change the response.
					try{
						if(newType)
							PersistenceHandler.resourceAudit(I18N.getMsg("java.ReportUtil.Resource_Type") + " : " + name, I18N.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceTypeAdded, I18NUtil.getMsg("java.AuditConstants.ResourceType_Added"));
						else
							PersistenceHandler.resourceAudit(I18N.getMsg("java.ReportUtil.Resource_Type") + " : " + name, I18N.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceTypeModified, I18NUtil.getMsg("java.AuditConstants.ResourceType_Modified"));
					}catch(Exception e){logger.log(Level.INFO, e.getMessage());}	
				}
			} 
			else {
			// This is reached for an unaccepted content type or for bytes that do not parse as one
			// of the four formats.
			message = I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving");
			isSuccess = false;
			}
		}
		catch (Exception ex) {
			// Any exception in the steps above, including persistence or number parsing, is
			// reported with the same invalid-image message.
			logger.log(Level.SEVERE,"Exception while saving image file",ex);
			message = I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving");	
			isSuccess = false;
		}
		finally {
			// Both streams are closed here so that every path, including early returns, releases
			// them.
			if (imageFileContent != null) {
				imageFileContent.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
					return WebViewAPI.sendResponse(request,response,isSuccess, message, null);
	}

	/**
	 * ImageInfo parses the header; bytes it cannot recognise, or a format other than the four
	 * listed, give false.
	 */
	private static boolean isImageContent(byte[] bytes) {
		ImageInfo imgInfo = new ImageInfo();
		imgInfo.setInput(new ByteArrayInputStream(bytes));
		if (!imgInfo.check()) {
			return false;
		}
		String format = imgInfo.getFormatName();
		return format != null && (format.equalsIgnoreCase("png") || format.equalsIgnoreCase("jpeg")
				|| format.equalsIgnoreCase("gif") || format.equalsIgnoreCase("bmp"));
	}
}
