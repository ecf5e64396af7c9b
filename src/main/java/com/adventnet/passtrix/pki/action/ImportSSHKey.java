/*
 * Handles an upload of an SSH private key for one account on one resource. It reads the key file
 * from the multipart request and passes it with its passphrase to
 * PKIDataIntegrationUtil.addSSHPrivateKeyInPki. On success it writes a resource audit and answers
 * through WebViewAPI.sendResponse. If the add fails but the request carries
 * private_key_force_association, it maps the key id and user ids from the add result instead and
 * writes a PKI association audit.
 */
package com.adventnet.passtrix.pki.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.calvodex.pki.api.impl.AuditAPI;
import com.calvodex.pki.audit.PKIOperations;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImportSSHKey extends Action {

	private static Logger log = Logger.getLogger(ImportSSHKey.class.getName());

	@Override
	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String accountName = request.getParameter("accountName");
		String resourceId = request.getParameter("resourceId");
		// resourceId must be a numeric string, because Long.parseLong throws NumberFormatException
		// on a missing or non-numeric value before any upload is read.
		String sysName = PersistenceHandler.getResourceName(Long.parseLong(resourceId));
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		InputStream pkStream = null;

		if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
			ArrayList<UploadedFileItem> list ;
			list = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");

			// If several items use the PRIVATEKEY field, the last one's stream is kept. With none,
			// pkStream stays null and is passed on as null.
			for (UploadedFileItem uploadedFileItem : list) {
				File f = uploadedFileItem.getUploadedFile();
				String fieldName = uploadedFileItem.getFieldName();
				if ("PRIVATEKEY".equals(fieldName)) {
					pkStream = new FileInputStream(f);
				}
			}
		}

		String privateKeyPass = request.getParameter("PRIVATEKEYPASS");
		String fileName = request.getParameter("PRIVATEKEYNAME");
		String forceAssociation = request.getParameter("private_key_force_association");
		HashMap<?,?> addPriKeyInPkiMap = PKIDataIntegrationUtil.addSSHPrivateKeyInPki(fileName, pkStream, privateKeyPass,Long.valueOf(resourceId),accountName);
		// Only the exact msg value "Success" counts as added, and any other message or a missing
		// msg key takes the failure branch.
		if (addPriKeyInPkiMap != null && addPriKeyInPkiMap.containsKey("msg") && "Success".equals((String)addPriKeyInPkiMap.get("msg"))) {
			PersistenceHandler.resourceAudit(sysName, accountName,
					userName, ipAddress, AuditConstants.privateKeyAdded);
		} else {
			// Only the presence of the force parameter matters, not its value. Without it, the add
			// result's message becomes the failure text.
			if(forceAssociation == null) {
				WebViewAPI.sendResponse(request, response, false, (String)addPriKeyInPkiMap.get("msg"), null);
				return;
			}else {
				// The keyId and userIdsList passed here come from the unsuccessful add result, not
				// from a new lookup.
				HashMap<?,?> addPriKeyInPki = PKIDataIntegrationUtil.mapSSHPrivateKeyInPkikey((Long)addPriKeyInPkiMap.get("keyId"),(ArrayList)addPriKeyInPkiMap.get("userIdsList"));
				if("Success".equals(addPriKeyInPki.get("msg"))) {
					HashMap  auditMap = new HashMap<>();
					auditMap.put("reason", I18NUserUtil.getMsg("jsp.resources.useraccount.EditUserAccounts.Use_private_key_WithOutlogin_to_this_account"));
					auditMap.put("userName",userName);
					auditMap.put("operation",PKIOperations.AuditTypes.ASSOCIATION);
					AuditAPI.getInstance().populatePKIAudit(auditMap);
				} else {
					WebViewAPI.sendResponse(request, response, false, (String)addPriKeyInPki.get("msg"), null);
					return;
				}
			}
		}
        // Reached after the resource audit or a successful forced mapping, because both failure
        // paths return before this line.
        WebViewAPI.sendResponse(request, response, true, I18NUserUtil.getMsg("java.SSHPrivateKey_Addedd_successfully"), null);
	}
}
