/*
 * Handles the rebranding form: it saves uploaded logo images into the images directory and then
 * stores or removes the legal banner text. Each uploaded file item is checked for errors, an
 * allowed image MIME type and size before being written. In MSP mode, file names carry the current
 * organization id. The outcome of the last processed step sets the message and success flag. These
 * are returned through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.FormDataSource;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class Rebrand extends DefaultViewController implements WebConstants
{
	private static Logger logger = Logger.getLogger(Rebrand.class.getName());
	
	/**
	 * The message and isSuccess start as success, and every failing check overwrites them. The
	 * response is always sent with whatever pair is left at the end, even after an exception.
	 */
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request,HttpServletResponse response, String eventType) throws Exception 
	{
		FileOutputStream fos = null;
		FileInputStream   imageFileContent = null;
		String message = I18N.getMsg("java.Rebrand.Successfully_updated_the_changes");
		boolean isSuccess = true;
		
		try
		{
			String con = request.getContentType();
			FormDataSource fds = new FormDataSource(request.getInputStream(),con);
			new MimeMultipart(fds);
			String filename="ps_logo";
			String mobileFileName="app_logo.png";
			// In MSP mode the org id suffix keeps each organization's logos apart in the shared
			// images directory; for org id 5 the names become "ps_logo_5" and "app_logo_5.png".
			if(MSPUtil.isMSPEnabled)
			{
				String orgId=MSPUtil.getOrgIdFromThreadLocal();
				filename = "ps_logo_"+orgId;
				mobileFileName="app_logo_"+orgId+".png";
			}
			
			boolean isErrorImg = false;
			String contentType = null;
			String icon = null;
			// The uploaded files arrive as a list of UploadedFileItem in this request attribute;
			// when it is absent, only the banner fields below are processed.
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
			{
				ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				for (UploadedFileItem uploadedFileItem : filesList)
				{
					File f = uploadedFileItem.getUploadedFile();
					String fieldName = uploadedFileItem.getFieldName();
					imageFileContent = new FileInputStream(f);
					contentType = uploadedFileItem.getRequestContentType();
					isErrorImg = uploadedFileItem.hasErrors();    
					
					// A file item with no readable bytes is skipped without touching the message
					// or flag.
					if(imageFileContent != null && imageFileContent.available() > 0)
					{
						if(!isErrorImg)
						{
							// Only PNG, JPEG, GIF and BMP content types are accepted; any other
							// type records a failure and moves on to the next item.
							if(!(contentType.equalsIgnoreCase("image/png") || contentType.equalsIgnoreCase("image/jpeg") || contentType.equalsIgnoreCase("image/gif") || contentType.equalsIgnoreCase("image/bmp")))
							{
								System.out.println("Invalid image file format");
								message = I18N.getMsg("java.Rebrand.Invalid_logo_FileError_while_saving");
								isSuccess = false;
								continue;
							}
							else
							{
								// The extension comes from the MIME subtype: "image/jpeg" gives
								// "jpeg", so the main logo is saved as "ps_logo.jpeg".
								String format = contentType.replaceAll("image/", "").toLowerCase();
								if (fieldName.equalsIgnoreCase("logoimage")) {
									filename = filename.concat(".").concat(format);
								} else if (fieldName.equalsIgnoreCase("mobilelogoimage")) {
									// The mobile logo always gets the fixed ".png" name, whatever
									// its actual image type.
									filename = mobileFileName;
								}
								// The buffer is sized from available() and filled by a single
								// read, so b.length is the size checked against the limit below.
								byte[] b = new byte[imageFileContent.available()];
								imageFileContent.read(b);

								// Only images below 50 KB are accepted
								if(b.length < 51200)
								{
									if(b.length != 0)
									{
										File file  = new File(MSPConstants.IMAGES_DIR+filename);
										fos = new FileOutputStream(file);
										fos.write(b);
										if (fieldName.equalsIgnoreCase("logoimage")) {
											// Only the main logo's name is registered through
											// setLogoFileName; the mobile logo is simply written
											// under its fixed name.
											MSPUtil.setLogoFileName(filename);
										}
									}
									// A later successful item overwrites an earlier failure, so
									// the reported result reflects the last file handled.
									message = I18N.getMsg("java.Rebrand.Successfully_updated_the_changes");
									isSuccess = true;
								}
								else
								{
									message = I18N.getMsg("java.AddType.Image_size_should_not_exceed");
									isSuccess = false;
								}
							}
						}
						else
						{
							System.out.println("Invalid image file format");
							message = I18N.getMsg("java.Rebrand.Invalid_logo_FileError_while_saving");
							isSuccess = false;
						}
					}
				}
			}
			String bannerLink = request.getParameter("BANNER_LINK");
			String bannerButton = request.getParameter("BANNER_BUTTON");
			String legalContent = request.getParameter("LEGAL_BANNER");
			// The banner text is encoded as UTF-8. Non-empty text updates the legal banner, while
			// an empty string yields zero available bytes and deletes it.
			ByteArrayInputStream legalBannerStream= new ByteArrayInputStream(legalContent.getBytes("UTF-8"));
			if(legalBannerStream != null && legalBannerStream.available() > 0)
			{
				PMPUtils.updateLegalBannerMessage(bannerLink, null, bannerButton, legalBannerStream, null, null, true, false);
			}
			else 
			{
				PMPUtils.deleteLegalBannerMessage();
			} 			
		}
		catch (Exception ex)
		{
			// Any exception, including one thrown while updating the banner, is reported with the
			// logo-save failure message.
			logger.log(Level.SEVERE, "Exception while saving the logo file" , ex);
			message = I18N.getMsg("java.Rebrand.Invalid_logo_FileError_while_saving");
			isSuccess = false;
		}
		finally
		{
			if (imageFileContent!=null) 
			{
				imageFileContent.close();
			}
			if (fos!=null) 
			{
				fos.close();
			}
		}			
		
		// The success flag and the localized message are sent back to the client.
		return WebViewAPI.sendResponse(request, response,isSuccess, message, null);
	}	
}
