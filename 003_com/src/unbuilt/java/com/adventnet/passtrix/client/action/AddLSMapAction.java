/*
 * Adds or edits a landing server map from a form that may carry an image upload. The submitted map
 * name goes through the XSS white-list and black-list checks first. An accepted image is written
 * into the theme's images directory as mapName_orgId.ext. When an edit changes only the name, the
 * old image file is renamed instead. updateMapDetails then stores the name and file name in
 * Ptrx_LSCustomMap, and a resource audit entry is written before forwarding to the map view with a
 * success flag. isInDirectory guards every write and rename so the resolved path stays inside the
 * images directory.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AddLSMapAction extends DefaultViewController implements WebConstants {

	private static Logger logger = Logger.getLogger(AddLSMapAction.class
			.getName());

	@Override
	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {

		// The principal's name is used only for the audit entries, so this assumes an
		// authenticated request.
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),
				request);

		String isFileReq = request.getContentType();
		String edit  = request.getParameter("isEdit");
		boolean isEdit = false;
		// Only the exact string "true" turns on edit mode; a missing or different value means a
		// new map is being added.
		if("true".equals(edit)){
			isEdit = true;
		}

	    // In edit mode these identify the existing row and its stored image; they are also reused
	    // unchanged when no mapName is posted.
	    String oldMapName = request.getParameter("OLDMAPNAME");
	    String oldFileName = request.getParameter("OLDFILENAME");

		String mapName = "";
		String fileName = "";
		if(request.getParameter("mapName") != null){
			mapName = request.getParameter("mapName");
			mapName = ClientUtil.getUTFString(mapName);
			logger.log(Level.FINEST, "Map Name : {0}", mapName);

			boolean xssWhiteListError = false;
			boolean xssBlackListError = false;
			if (mapName != null) {
				xssWhiteListError = ClientUtil.isWhiteListed(mapName);
				xssBlackListError = ClientUtil.isBlackListed(mapName);
			}

			// If either list check flags the name, the attempt is audited and the request ends
			// here, before anything touches disk or the database.
			if (xssWhiteListError || xssBlackListError) {
				PersistenceHandler
						.userAudit(
								I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
								userName,
								ipAddress,
								AuditConstants.harmfulContentEntered,
								I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")
										+ mapName);
				return WebViewAPI
						.sendResponse(
								request,
								response,
								false,
								I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"),
								null);
			}

			String imageContentType="";
			String imageFileName = "";
			InputStream imageContents = null;
			String imageExtension = "";

			boolean isErrorImg =false;
			// When several files are uploaded, each pass overwrites these variables, so only the
			// last item's stream, name, content type and error flag are used.
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
				@SuppressWarnings("unchecked")
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				for(UploadedFileItem uploadedFileItem : filesList){
					File f = uploadedFileItem.getUploadedFile();
					imageContents = new FileInputStream(f);
					imageFileName =  uploadedFileItem.getFileName();
					imageContentType = uploadedFileItem.getRequestContentType();
					isErrorImg = uploadedFileItem.hasErrors();
				}
			}
			byte[] b = null;
			// The extension runs from the last dot, so "Floor.v2.PNG" gives ".PNG", which is
			// lowercased to ".png" for the list check.
			if (!isErrorImg && imageFileName!=null && !"".equals(imageFileName)) {
				imageExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
				// The content type sent with the upload must contain "image" and the extension
				// must be an image one.
				if (!imageContentType.contains("image") || !Arrays.asList(".png", ".jpg", ".jpeg", ".gif", ".bmp").contains(imageExtension.toLowerCase(Locale.ENGLISH))) {
					return WebViewAPI.sendResponse(request, response, false,
							I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"),
							null);

				}
				if (imageContents!= null) {
					// b stays null when nothing was uploaded, and that sends the flow to the
					// rename branch or leaves the file untouched.
					b = new byte[imageContents.available()];
					// reject images larger than 8 MB (8388608 bytes)
					if(b.length>8388608){
						imageContents.close();
						return WebViewAPI.sendResponse(request, response, false,
								I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"),null);
					}
					imageContents.read(b);
				}
			}
			Long orgId=MSPUtil.getOrgIdLongFromThreadLocal();
			String home = System.getProperty("server.dir");
			// A css.path system property overrides the request's THEME_DIR attribute; with neither
			// set, string concatenation makes the segment "null".
			String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
			String filePath = home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + csspath + File.separator + "images" + File.separator;
			if (b != null && b.length !=  0){
				// For example, mapName "Floor1", orgId 5 and ".png" give "Floor1_5.png", so each
				// organisation gets its own file for the same map name.
				fileName = mapName+"_"+orgId+imageExtension;
				File imagefile = new File(filePath+fileName);
				// mapName comes straight from the request, so a name containing path parts is
				// refused here if the target would resolve outside the images directory.
				if(!isInDirectory(new File(filePath), imagefile)){
					if(imageContents!=null){
						imageContents.close();
					}
					return WebViewAPI.sendResponse(request, response, false,
							I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"),
							null);
				}
				if(!imagefile.exists()){
					imagefile.createNewFile() ;
				}
				// FileOutputStream truncates an existing file, so uploading again under the same
				// name replaces the old image.
				FileOutputStream imageFos = new FileOutputStream(imagefile);
				try{
					imageFos.write(b);
					imageFos.close();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				finally{
					imageFos.close();
				}
			}
			else if(isEdit && !mapName.equalsIgnoreCase(oldMapName)){
				imageExtension = oldFileName.substring(oldFileName.lastIndexOf("."));
				fileName = mapName+"_"+orgId+imageExtension;
				File newFile =new File(filePath+fileName);
				File oldFile =new File(filePath+oldFileName);
				File imageDir = new File(filePath);
				// Both paths are checked because OLDFILENAME also comes from the request.
				if(!isInDirectory(imageDir, newFile) || !isInDirectory(imageDir, oldFile)){
					if(imageContents!=null){
						imageContents.close();
					}
					return WebViewAPI.sendResponse(request, response, false,
							I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"),
							null);
				}
				oldFile.renameTo(newFile);
			}
			if(imageContents!=null){
				imageContents.close();
			}
		}
		else{
			// Without a mapName parameter, the row is written back with its old values.
			mapName = oldMapName;
			fileName = oldFileName;
		}

		updateMapDetails(mapName,fileName, oldMapName);

		String rootUrl = "";
		if(isEdit){
			PersistenceHandler.resourceAudit(
					mapName
							+ " - ("
							+ I18N.getMsg("java.AddLSMapAction.Landing_Server_Map")
							+ ")",
					I18NUtil.getMsg("java.AddAccountAction.NA"), userName,
					ipAddress, AuditConstants.landingServerMapModified);
			rootUrl="/LandingServerMapView.cc?ADDMAPRESULT=Success&ISEDIT=true";
		}
		else{
			PersistenceHandler.resourceAudit(
					mapName
							+ " - ("
							+ I18N.getMsg("java.AddLSMapAction.Landing_Server_Map")
							+ ")",
					I18NUtil.getMsg("java.AddAccountAction.NA"), userName,
					ipAddress, AuditConstants.landingServerMapAdded);
			rootUrl = "/LandingServerMapView.cc?ADDMAPRESULT=Success";
		}

		return new ActionForward(rootUrl);

	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling such
	 * as ".../images2/x" from matching a base of ".../images".
	 */
	private static boolean isInDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Looks up the row by the old map name: if one is found it is renamed in place, otherwise a
	 * new row is inserted.
	 */
	private void updateMapDetails(String mapName, String fileName, String oldMapName) throws Exception {


		Criteria cr = new Criteria(new Column("Ptrx_LSCustomMap", "MAPNAME"), oldMapName, 2);
		DataObject dObj = PersistenceHandler.getObjects(
				"Ptrx_LSCustomMap", cr);

		if (dObj.containsTable("Ptrx_LSCustomMap")) {

			Row r = dObj.getFirstRow("Ptrx_LSCustomMap");

			r.set("MAPNAME", mapName);
			// FILENAME is kept when the name is unchanged and no file was produced; for example,
			// an edit with the same name and no upload leaves fileName "" and keeps the stored
			// image.
			if(!oldMapName.equalsIgnoreCase(mapName) || !"".equals(fileName)){
				r.set("FILENAME", fileName);
			}

			dObj.updateRow(r);

		}
		else{
			Row r = new Row("Ptrx_LSCustomMap");
			r.set("MAPNAME", mapName);
			r.set("FILENAME", fileName);
			dObj.addRow(r);

		}
		// One update call persists either the modified row or the added one.
		PersistenceHandler.persistence.update(dObj);

	}
}
