/*
 * Renames a user-defined category and can replace its icon with an uploaded image, answering
 * through WebViewAPI.sendResponse with a success flag and message. The new name and then the
 * category id must both pass the whitelist and blacklist checks, and the category must belong to
 * the current user. Each uploaded file is then checked as an image and, if not empty, written
 * under the server's imports/personal folder. Only after every file is accepted does
 * updateCategory store the name together with the icon path, or a null icon when nothing was
 * written.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.devlib.schmidt.imageinfo.ImageInfo;

public class EditUDFCategory extends Action {

    private static Logger logger = Logger.getLogger(EditUDFCategory.class
            .getName());

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Stays null unless a non-empty, accepted image is written, and is passed to
        // updateCategory as it is.
        String icon = null;
        // Both streams are declared outside the try so the finally block can close them on every
        // exit path, including the early returns.
        FileOutputStream fos = null;
        FileInputStream fileContents = null;
        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(userName);
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String accNameOld = request.getParameter("oldACCNAME");
        String accName = request.getParameter("ACCNAME");
        String UdfID = request.getParameter("UDFACCOUNTID");

        boolean xssWhiteListError = false;
        boolean xssBlackListError = false;

        // A missing name skips both checks, so the flags stay false and the request goes on to the
        // id checks.
        if (accName != null) {
            xssWhiteListError = ClientUtil.isWhiteListed(accName);
            xssBlackListError = ClientUtil.isBlackListed(accName);
        }
        // The same two flags are reused for the id, so the outer else branch is reached only when
        // the name itself failed.
        if (!xssWhiteListError && !xssBlackListError) {
            if (UdfID != null) {
                xssWhiteListError = ClientUtil.isWhiteListed(UdfID);
                xssBlackListError = ClientUtil.isBlackListed(UdfID);
            }
            if (!xssWhiteListError && !xssBlackListError) {
                // Ownership is checked before any file is read. On failure the attempt is logged
                // and audited as access forbidden, and nothing is written or updated.
                if (!PMPUtils.isUDFCategoryExists(UdfID, userId)) {
                    logger.log(Level.INFO, "UDF ID : " + UdfID);
                    logger.log(Level.INFO, "UDF Name : " + accNameOld);
                    logger.log(Level.INFO, "User-Name : " + userName);
                    logger.log(Level.INFO, "Tried to do Unauthorized Access");
                    PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null);

                }
                try {
				   // The attribute is present only for multipart uploads. Without it the loop is
				   // skipped and the category is updated with a null icon.
				   if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {

                    ArrayList<UploadedFileItem> filesList = (ArrayList) request
                            .getAttribute("MULTIPART_FORM_REQUEST");
                    for (UploadedFileItem uploadedFileItem : filesList) {
                        File imageFile = uploadedFileItem.getUploadedFile();
                        boolean validImageFile;
                        validImageFile = false;
                        ImageInfo imgInfo = new ImageInfo();
                        fileContents = new FileInputStream(imageFile);
                        // The buffer is sized from available() and filled with one read. Its
                        // length is what the later empty check and size check use.
                        byte[] imageBytes = new byte[fileContents.available()];
                        fileContents.read(imageBytes); // Read the file's bytes
                        // into memory
                        FileInputStream imgStream = new FileInputStream(imageFile);
                        boolean imgTest;
                        try {
                            imgInfo.setInput(imgStream);
                            imgTest = imgInfo.check(); // returns false if
                            // the input is not
                            // a recognised
                            // image
                        } finally {
                            imgStream.close();
                        }
                        // The name is a 16-character generated string plus the user id, and always
                        // ends in .gif whatever the real format is. For user 42 it has the form
                        // "<16 chars>-42.gif".
                        String filename = PasswordGenerator.generatePassword(16, 16, true, false, 0, true, true) + "-" + userId + ".gif";
                        // An empty file passes this test and the format test below, so it counts
                        // as valid but is never written, and icon stays null for it.
                        if ((imgTest) || (imageBytes.length == 0)) {
                            String format = imgInfo.getFormatName();
                            if ((format.equalsIgnoreCase("png"))
                                    || (format.equalsIgnoreCase("jpeg"))
                                    || (format.equalsIgnoreCase("gif"))
                                    || (format.equalsIgnoreCase("bmp"))
                                    || (imageBytes.length == 0)) {
                                validImageFile = true;

                                // 51200 bytes is 50 KiB. A 51200-byte file is rejected, while a
                                // 51199-byte file is accepted.
                                if (imageBytes.length >= 51200) {
                                    logger.log(Level.SEVERE,
                                            "Error while saving image file");
                                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddType.Image_size_should_not_exceed"), null);
                                }
                                if (imageBytes.length != 0) {
                                    String home = System.getProperty("server.dir");
                                    File file = new File(home + File.separator
                                            + "webapps" + File.separator
                                            + "PassTrix" + File.separator
                                            + "themes" + File.separator
                                            + "passtrix" + File.separator
                                            + "imports" + File.separator
                                            + "personal" + File.separator
                                            + filename);
                                    fos = new FileOutputStream(file);
                                    fos.write(imageBytes);
                                    // This is the web-relative path of the file written above. If
                                    // several files are uploaded, the last one written becomes the
                                    // icon.
                                    icon = "/themes/passtrix/imports/personal/" + filename;
                                }
                                request.setAttribute("message", I18N.getMsg("java.Rebrand.Successfully_updated_the_changes"));
                            }
                        }

                        // One unaccepted file ends the whole request before updateCategory runs.
                        // Files earlier in the list have already been written by this point.
                        if (validImageFile == false) {
                            logger.log(Level.SEVERE,
                                    "Error while saving image file");
                            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving"), null);
                        }
                    }
                }
                } catch (Exception e) {
                    logger.log(Level.SEVERE,
                            "Exception while saving image file", e);
                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddType.Invalid_image_FileError_while_saving"), null);
                } finally {
                    if (fileContents != null) {
                        fileContents.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
                // Runs only after every uploaded file was accepted, storing the new name and the
                // icon path or null.
                PMPUtils.updateCategory(new Long(UdfID), userId, accName, icon);

                request.setAttribute("VIEW_NAME", "UDFAccounts");
                return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.EditUDFCategory.Category__accName__has", new Object[]{accName}), null);
            } else {

                // Reached when the id failed the checks; the audit entry has the id appended to
                // its message.
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + UdfID);

                return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
            }

        } else {
            // Reached when the name failed the checks; the audit entry has the name appended, and
            // the id is never checked.
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + accName);

            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
        }

    }
}
