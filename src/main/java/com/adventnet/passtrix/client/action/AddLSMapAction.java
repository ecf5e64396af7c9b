/*
 * Adds or edits a landing server map, which is a named custom map with an optional uploaded image
 * stored under the theme's images directory. The built-in maps cannot be edited, new names must be
 * unique, and names flagged by the list checks are rejected and audited. An uploaded image is
 * screened by reported type, extension and size, then written as mapName_orgId.ext. On an edit
 * that renames the map without a new image, the existing file is renamed to that pattern.
 * updateMapDetails then updates or inserts the Ptrx_LSCustomMap row, the change is audited, and
 * the browser is forwarded to the map view with a result flag.
 */
package com.adventnet.passtrix.client.action;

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
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddLSMapAction extends DefaultViewController implements WebConstants{

	private static Logger logger = Logger.getLogger(AddLSMapAction.class.getName());

	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request,
			HttpServletResponse response, String eventType) throws Exception {
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String contentType = request.getContentType();
		
		// Only the exact string "true" selects edit mode; anything else, including absence, is
		// treated as an add.
		String edit = request.getParameter("isEdit");
		boolean isEdit = false;
		if ("true".equals(edit)) {
			isEdit = true;
		}
		String oldMapName = request.getParameter("OLDMAPNAME");
		String oldFileName = request.getParameter("OLDFILENAME");
		String mapName = "";
		String fileName = "";
		ArrayList<String> defaultMapNames = new ArrayList<String>(Arrays.asList("United States of America", "Europe", "World"));
		// The three built-in maps are protected: an edit targeting one is audited as forbidden and
		// redirected with a failure flag before any file or database work.
		if (isEdit && defaultMapNames.contains(oldMapName)) {
			
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			return new ActionForward("/LandingServerMapView.cc?ADDMAPRESULT=Failure&ISEDIT=true");
		}
		
		// Without a mapName parameter, the whole name and image branch is skipped, and the old
		// name and file name are written back (see the else branch).
		if (request.getParameter("mapName") != null) {
			mapName = request.getParameter("mapName");
			// The name is converted with ClientUtil.getUTFString before the uniqueness and content
			// checks, so those checks see the same string that is later stored.
			mapName = ClientUtil.getUTFString(mapName);
			if (!isEdit) {
				// Uniqueness is checked only for new maps; an edit may keep or change its name
				// without this check.
				if (LandingServerUtils.isLSMapNameExists(mapName)) {
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					return new ActionForward("/LandingServerMapView.cc?ADDMAPRESULT=Failure");
				}
			}
			
			logger.log(Level.FINEST, "Map Name : {0}", mapName);

			boolean xssWhiteListError = false, xssBlackListError = false;
			if (mapName != null) {
				xssWhiteListError = ClientUtil.isWhiteListed(mapName);
				xssBlackListError = ClientUtil.isBlackListed(mapName);
			}
			// A true result from either list check counts as harmful content: it is audited
			// together with the name and answered with a failure reply.
			if (xssWhiteListError || xssBlackListError) {
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + mapName);
				return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
			}
			
			String imageContentType = "";
			String imageFileName = "";
			InputStream imageContents = null;
			String imageExtension = "";
			boolean isErrorImg = false;
			
			// Uploaded files arrive in the MULTIPART_FORM_REQUEST attribute. Each loop pass
			// overwrites the variables, so with several uploads only the last file's stream, name,
			// type and error flag are used.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				for (UploadedFileItem uploadedFileItem : filesList) {
					File f = uploadedFileItem.getUploadedFile();
					imageContents = new FileInputStream(f);
					imageFileName = uploadedFileItem.getFileName();
					imageContentType = uploadedFileItem.getRequestContentType();
					isErrorImg = uploadedFileItem.hasErrors();
				}
			}
			
			byte[] b = null;
			// An upload with errors or without a file name leaves b null, and control falls
			// through to the rename or no-image path.
			if (!isErrorImg && (imageFileName != null && !"".equals(imageFileName))) {
				// The extension keeps its dot; for example, "Map.PNG" gives ".PNG". It is
				// lowercased only for the allow-list comparison and kept as is in the stored file
				// name.
				imageExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
				// The check uses the content type reported with the upload and the file
				// extension, not the bytes themselves.
				if (!imageContentType.contains("image") || !Arrays.asList(".png", ".jpg", ".jpeg", ".gif", ".bmp").contains(imageExtension.toLowerCase(Locale.ENGLISH))) {
					if (imageContents != null) {
						imageContents.close();
					}
					return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
				}
				
				if (imageContents != null) {
					// The buffer is sized from available() on the upload stream. Anything over 8 *
					// 1024 * 1024 = 8,388,608 bytes is refused before reading.
					b = new byte[imageContents.available()];
					if (b.length > 8 * 1024 * 1024) {
						imageContents.close();
						return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
					} else {
						imageContents.read(b);
					}
				}
			}
			
			// The organization id from the thread local becomes part of the file name, so equal
			// map names in different organizations map to different files.
			Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			
			FileOutputStream imageFos = null;
			
			String home = System.getProperty("server.dir");

			// The css.path system property wins; otherwise the request's THEME_DIR attribute is
			// used as a string.
			String csspath = System.getProperty("css.path", ""+(String) request.getAttribute("THEME_DIR"));

			// The path ends with a separator, so a file name can be appended directly:
			// server.dir/webapps/<home>/<css path>/images/.
			String filePath = home + File.separator + "webapps" + File.separator +
			ProductUtil.getHomeDirectory() + File.separator + csspath + File.separator + "images" + File.separator;
			
			if (b != null && b.length != 0) {
				// For example, map "Asia", org 3 and ".png" give "Asia_3.png".
				fileName = mapName + "_" + orgId + imageExtension;
				File imagefile = new File(filePath + fileName);
				// The containment check runs only before creating a missing file, while the access
				// check below applies in both cases; either failure is audited and aborts with an
				// exception.
				if (!imagefile.exists()) {
					if (!PMPCodeViolationCheck.isFileInsideHomeDir(filePath, imagefile.getPath())) {
						PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden, "Tried to create file " + imagefile.getPath() + "under unauthorized directory" + filePath + "while configuring Landing Server Map.");
						throw new Exception("Tried to create file " + imagefile.getPath() + "under unauthorized directory" + filePath + "while configuring Landing Server Map.");
					}
					imagefile.createNewFile();
				}

				if (!PMPCodeViolationCheck.isFileAccessAllowed(filePath, imagefile.getPath(), false)) {
					PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized file " + imagefile.getPath() + "while configuring Landing Server Map.");
					throw new Exception("Tried to access unauthorized file " + imagefile.getPath() + " while configuring Landing Server Map.");
				}
				
				// The stream is opened only after both checks pass. FileOutputStream truncates an
				// existing file, so re-uploading replaces the image.
				imageFos = new FileOutputStream(imagefile);
				try {
					imageFos.write(b);
					imageFos.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					imageFos.close();
				}
				
			} else if(isEdit && !mapName.equalsIgnoreCase(oldMapName)){
				// This is an edit with no new image but a name that differs case-insensitively.
				// The stored file is renamed to mapName_orgId plus the old extension, after both
				// the old and new paths pass the access check.
				imageExtension = oldFileName.substring(oldFileName.lastIndexOf("."));
				fileName = mapName + "_" + orgId + imageExtension;
				File newFile = new File(filePath + fileName);
				File oldFile = new File(filePath + oldFileName);

				if (!PMPCodeViolationCheck.isFileAccessAllowed(filePath, newFile.getPath(), false)) {
					PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized file " + newFile.getPath() + "while configuring Landing Server Map.");
					throw new Exception("Tried to access unauthorized file " + newFile.getPath() + " while configuring Landing Server Map.");
				}

				if (!PMPCodeViolationCheck.isFileAccessAllowed(filePath, oldFile.getPath(), false)) {
					PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized file " + oldFile.getPath() + "while configuring Landing Server Map.");
					throw new Exception("Tried to access unauthorized file " + oldFile.getPath() + " while configuring Landing Server Map.");
				}

				oldFile.renameTo(newFile);
			}
			if (imageContents != null) {
				imageContents.close();
			}
		} else {
			// With no posted name, updateMapDetails rewrites the existing row with its current
			// values.
			mapName = oldMapName;
			fileName = oldFileName;
		}
		// fileName is still "" when a name was posted but no image was saved and no rename
		// happened.
		updateMapDetails(mapName, fileName, oldMapName);
		String rootUrl = "";
		// Add and edit differ only in the audit event and the ISEDIT flag on the forward URL.
		if (isEdit) {
			PersistenceHandler.resourceAudit(mapName + " - ("+I18NUserUtil.getMsg("java.AddLSMapAction.Landing_Server_Map")+")",
					I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.landingServerMapModified);
			rootUrl = "/LandingServerMapView.cc?ADDMAPRESULT=Success&ISEDIT=true";
		} else {
			PersistenceHandler.resourceAudit(mapName + " - ("+I18NUserUtil.getMsg("java.AddLSMapAction.Landing_Server_Map")+")",
					I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.landingServerMapAdded);
			rootUrl = "/LandingServerMapView.cc?ADDMAPRESULT=Success";
		}
		return new ActionForward(rootUrl);
	}

	/**
	 * Looks up the row by oldMapName. A match gets the new name and, when needed, a new file name;
	 * otherwise a fresh row is added. A single persistence.update call writes either change.
	 */
	private void updateMapDetails(String mapName, String fileName, String oldMapName) throws Exception{
	    Criteria cr = new Criteria(new Column("Ptrx_LSCustomMap", "MAPNAME"), oldMapName, 2);
	    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSCustomMap", cr);
	    if (dObj.containsTable("Ptrx_LSCustomMap")) {
	    	Row r = dObj.getFirstRow("Ptrx_LSCustomMap");
	    	r.set("MAPNAME", mapName);
			// For example, an unchanged name with fileName "" keeps the stored FILENAME, while a
			// rename or a new upload overwrites it.
			if (!oldMapName.equalsIgnoreCase(mapName) || !"".equals(fileName)) {
				r.set("FILENAME", fileName);
			}
	    	dObj.updateRow(r);
		} else {
			Row r = new Row("Ptrx_LSCustomMap");
	    	r.set("MAPNAME", mapName);
	    	r.set("FILENAME", fileName);
			dObj.addRow(r);
		}
	    PersistenceHandler.persistence.update(dObj);
	}
}
