/*
 * Saves edits to an account from a form post, after rejecting the request if any screened
 * parameter value fails the harmful-content checks. It gathers custom field values and attached
 * files and passes them to PersistenceHandler.editUserAccount. Then, for resources whose sync and
 * OS type allow private keys, it either stores an uploaded key or updates the enabled flag and
 * passphrase of the existing one. An exception anywhere in that work is logged and its message
 * becomes the failure response; otherwise a fixed success message is sent.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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

public class EditUserAccount extends Action {
	private static Logger logger = Logger.getLogger(EditUserAccount.class
			.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),
				request);

		// Only Password, ConfirmPass and names ending in prompt are skipped here, so custom field
		// default values such as accountdefaultvalue parameters are screened as well.
		Enumeration reqParamNames = request.getParameterNames();
		while (reqParamNames.hasMoreElements()) {
			String reqName = (String) reqParamNames.nextElement();
			if (reqName != null && !reqName.equals("Password") && !reqName.equals("ConfirmPass") && !reqName.endsWith("prompt")) {

				String[] reqVal = AuthorizationUtil.getParameterValues(request, reqName);
				if (reqVal != null) {
					for (int i = 0; i < reqVal.length; i++) {
						boolean xssWhiteListError = false;
						boolean xssBlackListError = false;
						if (reqVal[i] != null) {
							xssWhiteListError = ClientUtil
									.isWhiteListed(reqVal[i]);
							xssBlackListError = ClientUtil
									.isBlackListed(reqVal[i]);
						}
						// A true result from either check stops the request: the value goes to the
						// user audit and a failure response is returned before any account data is
						// read or written.
						if (xssWhiteListError || xssBlackListError) {

							PersistenceHandler
									.userAudit(
											I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]),
											userName,
											ipAddress,
											AuditConstants.harmfulContentEntered,
											I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")
													+ reqVal[i]);
							return WebViewAPI
									.sendResponse(
											request,
											response,
											false,
											I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in", new Object[0]),
											null);
						}
					}
				}
			}
		}

		boolean isSuccess = true;
		String message = "Successfully updated the useraccount";
		try {
			PersistenceHandler.getUserId(request);
			String accountId = request.getParameter("ACCOUNTID");
			request.getParameter("SysName");
			request.getParameter("AccPolicy");
			request.getParameter("defaultDB");
			request.getUserPrincipal().getName();
			PersistenceHandler.getPasswordId(new Long(
					accountId));
			String result = "Access Denied";
			// Custom field values come from parameters prefixed accountdefaultvalue; a non-empty
			// result list holds the updated field map at index 0 and a map of InputStreams at
			// index 1, while an empty list keeps the original map and an empty file map.
			HashMap udfHash = PersistenceHandler.getCustomFieldHash(request,
					"accountdefaultvalue");
			ArrayList list1 = UserDefinedFields.addAccountAddnlFileContents(request, udfHash);
			HashMap<String,InputStream> accFileHash = new HashMap<String,InputStream>();
			if(!list1.isEmpty()) {
				udfHash = (HashMap) list1.get(0);
				accFileHash = (HashMap) list1.get(1);	
		    }
			result = PersistenceHandler.editUserAccount(request, udfHash, accFileHash);

			// The resource is found from the account ID, and its sync type and OS type decide
			// whether the private key handling below runs at all.
			Long resourceId = PMPNotificationUtils.getResourceId(Long.valueOf(accountId));
            String syncType = PersistenceHandler.getSyncType(resourceId);
            String osType = PersistenceHandler.getOSType(resourceId);
			boolean isPKIEnabledResType = ResourceUtils.isPKIEnabledResType(syncType);

			if (isSuccess && isPKIEnabledResType && ResourceUtils.isPrivateKeyEnabledForResType(osType)) {
				InputStream pkStream = null;
				if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
					ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
					// Every uploaded item is visited, and the passphrase and checkbox are re-read
					// on each pass; the key counts as enabled only when privatekey_checkbox is
					// exactly on.
					for (UploadedFileItem uploadedFileItem : filesList) {
						File f = uploadedFileItem.getUploadedFile();
						String fileName = uploadedFileItem.getFileName();
						String fieldName = uploadedFileItem.getFieldName();
						if ("PRIVATEKEY".equals(fieldName)) {
							pkStream = new FileInputStream(f);
						}
						String privateKeyPass = request.getParameter("PRIVATEKEYPASS");
						String privateKeyEnabled = request.getParameter("privatekey_checkbox");
						boolean isPrivateKeyEnabled = false;
						if ("on".equals(privateKeyEnabled)) {
							isPrivateKeyEnabled = true;
						}
						// A non-empty PRIVATEKEY upload stores a new key with the enabled flag and
						// passphrase. Any other item only updates an existing key: it sets the
						// enabled flag and replaces the passphrase when a non-empty one was
						// entered. If the account has no key, the item is skipped.
						if ("PRIVATEKEY".equals(fieldName) && uploadedFileItem.getFileSize() != 0) {
							ResourceUtils.addPrivateKeyForAccount(resourceId.longValue(), Long.valueOf(accountId), pkStream, fileName, privateKeyPass, isPrivateKeyEnabled);
						} else {
							if (!ResourceUtils.isPrivateKeyAvailableForAccount(Long.valueOf(accountId))) {
								continue;
							}
							ResourceUtils.setPrivateKeyEnabledForAccount(Long.valueOf(accountId), isPrivateKeyEnabled);
							if (privateKeyPass != null && !"".equals(privateKeyPass))
								ResourceUtils.setPrivateKeyPassphrase(Long.valueOf(accountId), privateKeyPass);
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while adding account", ex);
			ex.printStackTrace();
			message = ex.getMessage();
			isSuccess = false;
		}

		return WebViewAPI.sendResponse(request, response, isSuccess,
				message, null);
	}
	
    /**
     * Reads SYNCMODE from the account's Ptrx_ResourceSync row, returning 200 when no such row
     * exists.
     */
    private Long getSyncMode(Long accountId) throws Exception{
    Long syncMode= 200L;
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSync","ACCOUNTID",accountId);
    if(dObj!= null && dObj.containsTable("Ptrx_ResourceSync")){
        Row r = dObj.getRow("Ptrx_ResourceSync");
        syncMode = (Long)r.get("SYNCMODE");
    }
    return syncMode;
    }
}
