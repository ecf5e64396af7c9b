/*
 * Lets the signed-in user change their own login password, replace their stored user certificate,
 * or do both in one request. Every uploaded file is first checked as a non-empty X.509
 * certificate, so a bad file ends the request before anything changes. The password is then
 * changed if both password fields are non-blank, and each file is encrypted into the user's
 * existing Ptrx_UserCert row. Two flags choose the reply code, and any exception becomes the
 * failure message. The thread-local organization-filter flag is saved before the password step and
 * restored in the finally block.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.security.cert.X509Certificate;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangeLoginPassword extends Action
{
	private static Logger log = Logger.getLogger(ChangeLoginPassword.class.getName());
	@Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        String oldPassword = request.getParameter("oldPassword");
        String newPassword = request.getParameter("newPassword");

        String serviceName = "System";
        
        
        // Generic input error, returned only when neither update happened and no exception
        // replaced this message.
        String message = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Error_Please_check_your_Inputs", new Object[0]);
        String loginName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        Long userId = PersistenceHandler.getUserId(loginName);
        boolean isPasswordChanged = false;
        boolean isUserCertUpdated = false;
        String oldSkipFlagValue = null;
        InputStream fileContents = null;
		try
		{
			// Validation pass: it must run before the password change so that an unreadable or
			// empty certificate rejects the whole request with nothing modified.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) 
			{
				ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				for (Iterator itr = filesList.iterator(); itr.hasNext();) 
				{
					UploadedFileItem uploadedFileItem = (UploadedFileItem)itr.next();
					File f = uploadedFileItem.getUploadedFile();
					fileContents = new FileInputStream(f);
					if (fileContents != null)
					{
						// The array is only used to read the stream's available() length; no bytes
						// are read into it.
						byte fileData[] = new byte[fileContents.available()];
						// certificate files are limited to 16 MB
						if (fileData.length > 16777216)
						{
							fileContents.close();
							return WebViewAPI.sendResponse(request, response, false, I18N
									.getMsg("java.AddResourceAction.Resource_addition_failed_16mb", new Object[0]), null);
						}
					}
					// A zero-byte upload gets the same invalid-certificate reply as a file that
					// fails to parse.
					if (uploadedFileItem.getFileSize() != 0L) 
					{
						try 
						{
							// The parsed certificate is discarded; only a thrown exception matters
							// here.
							X509Certificate.getInstance(fileContents);
						} catch (Exception e) 
						{
							return WebViewAPI.sendResponse(request, response, false, I18N.getMsg(
								"java.ChangeLoginPassword.Invalid_user_certificate", new Object[0]), null);
						} finally 
						{
							if (fileContents != null) 
							{
								fileContents.close();
							}  
						}
					} 
					else 
					{
						return WebViewAPI.sendResponse(request, response, false, I18N.getMsg(
								"java.ChangeLoginPassword.Invalid_user_certificate", new Object[0]), null);
					}
				}
			}
			// Stays null when no user id is found for the login name.
			String domainName = null;
			if(userId != null)
			{
				domainName = ResourceUtils.getUserDomainName(userId);
			}
			// Both fields must be non-blank; otherwise the password step is skipped and only a
			// certificate update can make the request succeed.
			if (oldPassword != null && !oldPassword.trim().equals("") && newPassword != null && !newPassword.trim().equals("")) 
			{
				oldSkipFlagValue= PMPThreadLocal.getSkipOrganizationFilter();
				// The organization filter is bypassed only for the password change and the
				// compulsory-change removal, then turned back off.
				PMPThreadLocal.setSkipOrganizationFilter("true");
				AuthUtil.changePassword(loginName, serviceName, oldPassword, newPassword, domainName);
				ResourceUtils.removeCompulsoryPassChange(userId);
				PMPThreadLocal.setSkipOrganizationFilter("false");
				String auditTableName = MSPUtil.getAuditTableName();
				// An MSP admin working in another organization is audited into that organization's
				// table.
				if(MSPUtil.isMSPEnabled && MSPUtil.isMSPAdminOnOtherOrg()){
					auditTableName = MSPUtil.getMSPOrgAuditTableName();
				}
				PersistenceHandler.userAudit(loginName, loginName, ipAddress,
						AuditConstants.passwordChanged, "REASON_TBC", null, auditTableName,1);
				isPasswordChanged = true;
			}
			// Second pass opens each uploaded file again and passes the stream to encryptCert.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) 
			{
				ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				for (Iterator itr = filesList.iterator(); itr.hasNext();) 
				{
					UploadedFileItem uploadedFileItem = (UploadedFileItem) itr.next();
					File f = uploadedFileItem.getUploadedFile();
					fileContents = new FileInputStream(f);
					Column col = new Column("Ptrx_UserCert", "USERID");
					// 0 = equality comparison
					Criteria criteria = new Criteria(col, new Long(userId), 0);
					DataObject dObj = PersistenceHandler.getObjects("Ptrx_UserCert", criteria);
					// Only an existing certificate row is updated; if the user has none, nothing
					// is inserted and isUserCertUpdated stays false.
					if (dObj.containsTable("Ptrx_UserCert")) 
					{
						Row userCertRow = dObj.getFirstRow("Ptrx_UserCert");
						userCertRow.set("USERCERT", PMPAPI.getInstance().getPMPED().encryptCert(fileContents));
						dObj.updateRow(userCertRow); 
						PersistenceHandler.persistence.update(dObj);
						isUserCertUpdated = true;
					} 
				} 
			} 
		}catch (Exception e) 
		{
			// Flags set before the exception still count: if the password changed and the
			// certificate save then threw, the reply is PWDSUCCESS.
			message = e.getMessage();
		}
		finally 
		{
			if (fileContents != null) 
			{
				fileContents.close();
			}
			// When the password step never ran, the saved value is null, so null is written back.
			PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
		} 
		if (isPasswordChanged && isUserCertUpdated) 
		{
			return WebViewAPI.sendResponse(request, response, true, "CERTPASSSUCCESS",null);
		}
		else if (isPasswordChanged)
		{
			return WebViewAPI.sendResponse(request, response, true, "PWDSUCCESS",null);
		}
		else if (isUserCertUpdated)
		{
			return WebViewAPI.sendResponse(request, response, true, "CERTSUCCESS",null);
		}
		return WebViewAPI.sendResponse(request, response, false, message,null);
    }
  }
