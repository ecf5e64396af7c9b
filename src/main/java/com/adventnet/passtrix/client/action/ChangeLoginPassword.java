/*
 * Changes the signed-in user's login password and, when files are uploaded, replaces that user's
 * stored certificate with an encrypted copy. Checks run before any change: the new password
 * against the user's policy, then each uploaded file for size and X.509 parsing. The password
 * change runs with the thread-local organization filter skipped, and the finally block puts the
 * earlier flag value back. For user id 1 or 2 under a compulsory change, the language code and
 * email are also saved. The flags for what succeeded choose the message written to the response,
 * and a success sent from the compulsory-change page redirects to the home page.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.security.cert.X509Certificate;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Changes the login password of the current user
 * and optionally updates the user certificate used for smart card login.
 */

public class ChangeLoginPassword extends Action
{

  private static Logger log = Logger.getLogger(ChangeLoginPassword.class.getName());
  @Override
  public void execute(ActionContext context,HttpServletRequest request,HttpServletResponse response) throws Exception
  {
      // Either parameter may be null or blank, which skips the password change but still lets a
      // certificate upload succeed.
      String oldPassword = request.getParameter("oldPassword");
      String newPassword = request.getParameter("newPassword");
      
      Long userId=PersistenceHandler.getUserId(request);
      String defaultRule=PersistenceHandler.getUserPolicy(userId);
      Boolean isCompulsoryPassChange = ResourceUtils.isCompulsoryPassChange(userId);
      String loginName = request.getUserPrincipal().getName();
      
      // Any status other than "SUCCESS" is sent back as the error text, and nothing is changed.
      String passwordValidationStatus = ClientUtil.validatePassword(newPassword, defaultRule, loginName);
      if (!"SUCCESS".equals(passwordValidationStatus)) {
          WebViewAPI.sendResponse(request, response, false,passwordValidationStatus, null);
          return ;
      }
      
      String serviceName = "System";
      // Kept as the response text only when nothing changed and no exception replaced it.
      String message = I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Error_Please_check_your_Inputs");
      String ipAddress = ClientUtil.getRemoteHost(request);
      boolean isPasswordChanged = false;
      boolean isUserCertUpdated = false;
      // Stays null if the password branch never runs, and null is then what the finally block
      // writes back.
      String oldSkipFlagValue = null;
      String referer = request.getHeader("Referer");
      InputStream fileContents = null;
      try {

          // Validate every uploaded certificate before changing anything
          if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
              ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
              for (UploadedFileItem uploadedFileItem : filesList) {
                  File f = uploadedFileItem.getUploadedFile();
                  fileContents = new FileInputStream(f);
                  if (fileContents != null) {
                      // The array is only used for its length; a file with more than 16 * 1024 *
                      // 1024 = 16,777,216 readable bytes is rejected before parsing.
                      byte[] b = new byte[fileContents.available()];
                      if (b.length > 1024 * 1024 * 16) {
                          fileContents.close();
                          response.setStatus(500);
                          WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
                          return;
                      }
                  }
                  // An empty file and an unparsable one both get the same invalid-certificate
                  // response.
                  if (uploadedFileItem.getFileSize() != 0) {
                      try {
                          // Parsing reads from this stream, which the finally block then closes;
                          // the second loop opens each file again to store it.
                          X509Certificate.getInstance(fileContents);
                      } catch (Exception e) {

                          response.setStatus(500);
                          WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ChangeLoginPassword.Invalid_user_certificate"), null);
                          return;
                      } finally {
                          if (fileContents != null) {
                              fileContents.close();
                          }
                      }
                  } else {

                      response.setStatus(500);
                      WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ChangeLoginPassword.Invalid_user_certificate"), null);
                      return;
                  }
              }
          }
          // Stays null when the request has no user id, and is passed on to changePassword as is.
          String domainName=null;
          if(userId!=null){
           domainName=ResourceUtils.getUserDomainName(userId);
         }
          if (oldPassword != null && !oldPassword.trim().equals("") && newPassword != null && !newPassword.trim().equals("")) {
              oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
              // The filter is skipped only around changePassword and clearing the compulsory flag,
              // then set to "false" so the audit write runs with it on.
              PMPThreadLocal.setSkipOrganizationFilter("true");
              // If this throws, the catch below takes its message and isPasswordChanged stays
              // false.
              AuthUtil.changePassword(loginName, serviceName, oldPassword, newPassword,domainName);
              ResourceUtils.removeCompulsoryPassChange(userId);
              PMPThreadLocal.setSkipOrganizationFilter("false");
              String auditTableName = MSPUtil.getAuditTableName();
              // When MSP is enabled and the admin is acting in another organization, the audit row
              // goes to that organization's table.
              if (MSPUtil.isMSPEnabled && MSPUtil.isMSPAdminOnOtherOrg()) {
                  auditTableName = MSPUtil.getMSPOrgAuditTableName();
              }
              PersistenceHandler.userAudit(loginName, loginName, ipAddress, AuditConstants.passwordChanged, "REASON_TBC", null, auditTableName, 1);
              isPasswordChanged = true;
          }
          // Runs only after every file passed the checks above, so either all files are stored or
          // none.
          if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
              ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
              for (UploadedFileItem uploadedFileItem : filesList) {
                  File f = uploadedFileItem.getUploadedFile();
                  fileContents = new FileInputStream(f);

                  Column col = new Column("Ptrx_UserCert", "USERID");
                  Criteria criteria = new Criteria(col, (new Long(userId)), 0);
                  DataObject dObj = PersistenceHandler.getObjects("Ptrx_UserCert", criteria);
                  // Only an existing Ptrx_UserCert row is updated; with no row, nothing is stored
                  // and isUserCertUpdated stays false. Every file writes the same row, so the last
                  // one in the list is what remains.
                  if (dObj.containsTable("Ptrx_UserCert")) {
                      Row userCertRow = dObj.getFirstRow("Ptrx_UserCert");
                      userCertRow.set("USERCERT", PMPAPI.getInstance().getPMPED().encryptCert(fileContents));
                      dObj.updateRow(userCertRow);
                      PersistenceHandler.persistence.update(dObj);
                      isUserCertUpdated = true;
                  }
              }
          }

          // Applies only to user id 1 or 2 whose compulsory change was pending when the request
          // began.
          if (isCompulsoryPassChange && (userId == 1 || userId == 2)) {
              if (isPasswordChanged || (isPasswordChanged && isUserCertUpdated)) {
                  String oldLangCode = request.getParameter("old_langcode");
                  String langCode = request.getParameter("lang_code");
                  // The language is saved only when the submitted lang_code differs from
                  // old_langcode.
                  if (!oldLangCode.equals(langCode)) {
                      I18NUtil.updateLanguageCode(userId, langCode, true);
                  }
                  if (request.getParameter("Email") != null) {
                      String Email = request.getParameter("Email");
                      // The contact row is looked up by CONTACTINFO_ID equal to the user id.
                      Criteria criteria = new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"), userId, 0);
                      DataObject dataObject = PersistenceHandler.getObjects("AaaContactInfo", criteria);
                      Row row = dataObject.getFirstRow("AaaContactInfo");
                      String dbEmail = row.getString("EMAILID");
                      // The row is written and a userModified audit recorded only when the
                      // submitted email differs from the stored one.
                      if (!Email.equals(dbEmail)) {
                          row.set("EMAILID", Email);
                          dataObject.updateRow(row);
                          PersistenceHandler.update(dataObject);
                          PersistenceHandler.userAudit(loginName, loginName, ipAddress, AuditConstants.userModified);
                      }
                  }
              }
          }
      } catch (Exception e) {

          // Flags set before the throw still decide the final text: if the password changed and
          // the certificate update then throws, the password-changed message replaces this one.
          message = e.getMessage();
      } finally {
          if (fileContents != null) {
              fileContents.close();
          }
          // Runs on every path after the try, including when the password branch was skipped.
          PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
      }
      boolean isFailed = false;
      // For example, a password change with no uploaded files gives the password-changed message,
      // and no change at all leaves the error or exception text.
      if (isPasswordChanged && isUserCertUpdated) {
          message = I18NUserUtil.getMsg("jsp.LoginSuccess.Your_password_and_user_certificate_has_been");
      } else if (isPasswordChanged) {
          message = I18NUserUtil.getMsg("jsp.LoginSuccess.Your_password_has_been_changed");
      } else if (isUserCertUpdated) {
          message = I18NUserUtil.getMsg("jsp.LoginSuccess.Your_user_certificate_used_for_smart_card");
      } else {
          isFailed = true;
      }
      response.getWriter().println(message);
      // Status 500 is set only when neither the password nor the certificate changed.
      if(isFailed){
          response.setStatus(500);
      }
      // Only a success sent from the compulsory-change page clears the session flag and redirects;
      // the RAM-only edition goes to AMPHome.html instead of PassTrixMain.cc.
      if (!isFailed && referer != null && referer.endsWith("/ChangeLoginPassword.cc")) {
          request.getSession().setAttribute("ISCOMPULSORYPASSCHANGENEEDFORUSER", "false");
          if (FeatureEditionMapper.isRAMOnly()){
              response.sendRedirect("/AMPHome.html");
          } else {
              response.sendRedirect("/PassTrixMain.cc");
          }
      } 
  }
}
