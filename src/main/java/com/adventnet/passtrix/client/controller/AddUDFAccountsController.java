/*
 * Creates a user defined account category from a form post. It takes an optional uploaded icon,
 * screens every request parameter for harmful content, then stores the account with its custom
 * fields and builds a per-account table view. execute runs these steps in that order, and the icon
 * path found in the upload step is the value passed to addUDFAccounts. The view columns come from
 * UserDefinedFields.getViewColumns, and no account is stored when that list is empty.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.cv.web.cvcreation.CVUtility;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.devlib.schmidt.imageinfo.ImageInfo;

public class AddUDFAccountsController extends Action {

	private static Logger logger = Logger.getLogger(AddUDFAccountsController.class.getName());
	/**
	 * Adds a user defined account, with an optional uploaded icon
	 */

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String icon = null;
		FileOutputStream fos = null;
		FileInputStream imageFileContent = null;
		byte[] imageBytes = null;

		String userName =  request.getUserPrincipal().getName();

		// The user id is looked up before any upload handling because it becomes part of the saved
		// icon's file name.
		Long userId = PersistenceHandler.getUserId(userName);		
		try {	

			// This code is for image upload
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				// Each uploaded item is checked on its own; any invalid item ends the request, and
				// icon keeps the path of the last one saved.
				ArrayList <UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				for (UploadedFileItem uploadedFileItem : filesList) {
					File uploadedFile = uploadedFileItem.getUploadedFile();
					boolean validImageFile = false;
					ImageInfo imgInfo = new ImageInfo();
					imageFileContent = new FileInputStream(uploadedFile);
					// The array is sized by available() and filled by one read of the first
					// stream.
					imageBytes = new byte[imageFileContent.available()];
					imageFileContent.read(imageBytes);
					// A second stream feeds ImageInfo so that the byte read above is unaffected;
					// the finally block closes it even if check throws.
					FileInputStream imgStream = new FileInputStream(uploadedFile);
					boolean imgTest;
					try {
						imgInfo.setInput(imgStream);
						imgTest = imgInfo.check();
					} finally {
						imgStream.close();
					}
					// The user id is appended, so user 42 gets a name like "<random>-42.gif",
					// saved in the personal imports folder.
					String filename = PasswordGenerator.generatePassword(16,16,true,false,0,true,true)+ "-" + userId + ".gif";
					// An empty file is accepted without a format check; it sets validImageFile but
					// writes nothing and leaves icon unchanged.
					if (imgTest || imageBytes.length == 0) {
						String format = imgInfo.getFormatName();
						if (format.equalsIgnoreCase("png") || format.equalsIgnoreCase("jpeg") || 
								format.equalsIgnoreCase("gif") || format.equalsIgnoreCase("bmp") || imageBytes.length == 0) {
							validImageFile = true;

							// The limit is 50 * 1024 = 51200 bytes; at or above it the request
							// ends with the size message.
							if ( imageBytes.length >= (50 * 1024)) {
								logger.log(Level.SEVERE,"Error while saving image file");								
								return WebViewAPI.sendResponse(request,response,false,com.adventnet.i18n.I18N.getMsg("java.AddType.Image_size_should_not_exceed"), null);								
							}
							else
								validImageFile = true;
							if (imageBytes.length != 0) {
								String home=System.getProperty("server.dir");
								File file = new File(home+File.separator+"webapps" 
										+ File.separator+"PassTrix"+File.separator+"themes"+File.separator+"passtrix" + File.separator+
										"imports"+File.separator +
										"personal"+File.separator+filename);
								fos = new FileOutputStream(file);
								fos.write(imageBytes);	
								icon = "/themes/passtrix/imports/personal/" + filename;
							}
							request.setAttribute("message",I18N.getMsg("java.Rebrand.Successfully_updated_the_changes"));
						}
					} if (!validImageFile) {
						logger.log(Level.SEVERE,"Error while saving image file");
						return WebViewAPI.sendResponse(request,response,false,com.adventnet.i18n.I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving"), null);						
					}
				}
			}

		}catch (Exception ex) {
			// Any exception while reading or writing an upload returns the invalid-image failure
			// before anything is persisted.
			logger.log(Level.SEVERE,"Exception while saving image file",ex);
			return WebViewAPI.sendResponse(request,response,false,com.adventnet.i18n.I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving"), null);			
		}
		finally {
			// These close the last opened streams on every path through the upload step.
			if (imageFileContent != null) {
				imageFileContent.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		String accName=request.getParameter("ACCNAME");
		String ipAddress =ClientUtil.getRemoteHost(request.getRemoteAddr(),request);

		Enumeration reqParamNames = request.getParameterNames();

		// Every parameter value is screened, not just the name; the first harmful value is audited
		// and ends the request.
		while (reqParamNames.hasMoreElements()) {
			String reqName = (String) reqParamNames.nextElement();
			if (reqName != null) {
				String reqVal = request.getParameter(reqName);
				boolean xssWhiteListError = false;
				boolean xssBlackListError = false;
				if (reqVal != null) {
					xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
					xssBlackListError = ClientUtil.isBlackListed(reqVal);
				}
				if (xssWhiteListError || xssBlackListError) {
					PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,
							ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")
							+ reqVal);
					return WebViewAPI.sendResponse(request,response,false,com.adventnet.i18n.I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
				}
			}
		}
		boolean isSuccess = true;
		String message = "";
		// Both maps are read from the request: udfHash holds the custom field values, and hash
		// holds the VIEWCOLS and DISPCOLS arrays.
		HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);
		HashMap hash = UserDefinedFields.getViewColumns(request);
		String[] viewCols = (String[]) hash.get("VIEWCOLS");
		String[] dispCols = (String[]) hash.get("DISPCOLS");
		// With no view columns the account is not added, and the response carries the
		// at-least-one-column message.
		if(viewCols!=null && viewCols.length>0){
			PersistenceHandler.addUDFAccounts(accName,icon,userName,udfHash); //No I18N
			// The id is looked up by name and owner after the insert, since addUDFAccounts does
			// not return it.
			Long accountId = PersistenceHandler.getUDFAccountId(accName, userName);//No I18N
			// The view name is derived from the id, for example "UDFAccDetails_17" for account 17.
			String viewName = "UDFAccDetails_"+accountId;
		    CVUtility.createACTableViewFromTemplate("UDFAccDetails", viewName, viewCols, dispCols, "com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer");
			// The column configuration must be read after the view is created above, since it is
			// found by that same view name.
			DataObject dobj = PersistenceHandler.getObjects("ACColumnConfigurationList", new Criteria(new Column("ACColumnConfigurationList","NAME"),viewName,0));
			Long confId = (Long)dobj.getFirstValue("ACColumnConfigurationList","NAME_NO");
			// The TAGS column is made neither searchable nor sortable, and IS_FAVOURITE gets the
			// favourite icon style, in the new view's configuration.
			UserDefinedFields.UpdateACColumnConfigurationSearchAndSort(confId,new String[]{"TAGS"},"false","false");//No I18N
			UserDefinedFields.UpdateACColumnConfigurationCSSAndHeaderInvisible(confId,"IS_FAVOURITE","favourite_personal_icon",false);//No I18N
			// The custom field values are stored against the account id read back above.
			UserDefinedFields.updateCustomFieldTable("Ptrx_UDFAccCustAtri", request,true,accountId);//No I18N	
			message = I18N.getMsg("java.AddUDFAccountsController.Category__accName__has",new Object[]{accName});
			request.setAttribute("ADDUDFACCOUNT", "TRUE");
		}
		else{
			isSuccess = false;
			message = I18N.getMsg("java.AddUDFAccountsController.Aleast_one_column_should_be");	
		}
		// This is set for both outcomes, so the response always refers to the UDFAccounts view.
		request.setAttribute("VIEW_NAME","UDFAccounts");
		return WebViewAPI.sendResponse(request,response,isSuccess,message, null);			
	}
}
