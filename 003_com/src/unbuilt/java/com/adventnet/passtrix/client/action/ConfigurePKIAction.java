/*
 * Stores an uploaded private key for the selected accounts and reports the outcome. execute takes
 * the privateKey file from the multipart item list that the request carries as an attribute. It
 * refuses the request when no key was uploaded or the key is over 16 MB, then goes through each
 * ACCOUNTID. An account gets the key, passphrase and login flag saved, plus a resource audit
 * entry, only when its resource sync type is linux or esxi and the current user may reset its
 * password. The response is always marked successful, with a message saying whether any account
 * was configured.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.PasswordUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigurePKIAction extends Action {
	
	private static Logger log = Logger.getLogger(ConfigurePKIAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost( request.getRemoteAddr(), request );
 		Long userId = PersistenceHandler.getUserId( request );
		String fileName = null;
		byte[] pkData = null;
		InputStream pkStream = null;
		
		if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
			ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
			
			for(UploadedFileItem uploadedFileItem : filesList) {
				File f = uploadedFileItem.getUploadedFile();
				String fieldName = uploadedFileItem.getFieldName();
				// fileName is taken from every item, not only from privateKey, so after the loop
				// it holds the name of the last uploaded item.
				fileName = uploadedFileItem.getFileName();
				// If several items use the privateKey field, the stream and bytes of the last one
				// are kept.
				if("privateKey".equals(fieldName)) {
					pkStream = new FileInputStream(f);
					pkData = FileUtils.readFileToByteArray(f);
				}
			}
		}
		
		// The stream's available() sets the size for the limit check; the key content itself is in
		// pkData. Without a privateKey upload pkStream is still null, so the request is refused.
		if(pkStream == null) {
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("jsp.resources.CreateResource.Please_choose_private_key_file"), null);
		}
		byte[] b = new byte[pkStream.available()];
		
		// 16 MB upload limit
		if(b.length > 16777216) {
			// The stream opened in the loop is closed before this early return as well.
			pkStream.close();
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
		}
		
		String privateKeyPass = request.getParameter("privateKeyPass");
		String usePKI = request.getParameter("privateKeyLogin");
		
		boolean isPKIForLogin = false;

		// The login checkbox submits "on" when ticked; any other value, or no value, leaves PKI
		// login off.
		if(usePKI != null && "on".equals(usePKI)) {
			isPKIForLogin = true;
		}
		
		boolean isPKConfigured = false;
		String[] accountIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
		for(int i=0;i<accountIds.length;i++) {
			
			Long accountId = Long.valueOf(accountIds[i]);
			// The account's resource decides the sync type, and the account's password id decides
			// whether this user may reset it. Both checks must pass before the key is stored.
			Long resourceId = PMPNotificationUtils.getResourceId(Long.valueOf(accountId));
			String syncType = PersistenceHandler.getSyncType(resourceId);
			Long passwdId = PersistenceHandler.getPasswordId(accountId);
			boolean isResetAllowed = PasswordUtils.isPasswordResetAllowed( passwdId, userId );
			
			if(("linux".equals(syncType) || "esxi".equals(syncType)) && isResetAllowed){
				String accountName = PMPUtils.getAccountName( accountId );
				ResourceUtils.setPrivateKeyForAccounts(accountId, pkData, fileName, privateKeyPass, isPKIForLogin);
				String resourceName = PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accountId));
			    PersistenceHandler.resourceAudit( resourceName, accountName, loginUser, ipAddress, AuditConstants.privateKeyConfiguredForAccount);
			    isPKConfigured = true;
			}
		}
		
		String message = I18N.getMsg("java.ConfigurePKIAction.Private_key_configured_for_account__successfully");
		
		// When no account passes both checks, nothing is stored, yet the response below still
		// reports success, with this explanatory message.
		if(!isPKConfigured) {
			message = I18N.getMsg("java.ConfigurePKIAction.No_matching_accounts_found_Select_a_linux_esxi_account");
		}
		
		// pkStream is always non-null on this path, so this closes the stream opened in the loop.
		if(pkStream != null){
			pkStream.close();
		}
		
		return  WebViewAPI.sendResponse(request, response, true, message, null);
	
	}


}
