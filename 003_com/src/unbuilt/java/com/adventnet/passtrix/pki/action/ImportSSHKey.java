/*
 * Handles an upload of an SSH private key for one account on one resource. It reads the account
 * and resource from request parameters, takes the file uploaded under the PRIVATEKEY field, and
 * passes its stream, the file name and the passphrase to the PKI integration utility. Only when
 * that utility answers "Success" does it write a resource audit entry and send a localized success
 * message; any other answer is sent back as the failure message.
 */
package com.adventnet.passtrix.pki.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportSSHKey extends Action
{
    private static Logger log = Logger.getLogger(ImportSSHKey.class.getName());

    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String accountName = request.getParameter("accountName");
        String resourceId  = request.getParameter("resourceId");
        // A missing or non-numeric resourceId makes Long.parseLong throw here, before any upload
        // is read.
        String sysName = PersistenceHandler.getResourceName(Long.parseLong(resourceId));
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        InputStream pkStream = null;
        
        if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null)
        {
            ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");

            // If several items carry the PRIVATEKEY field, the stream from the last one is kept;
            // without a multipart attribute, pkStream stays null when passed on.
            for(UploadedFileItem uploadedFileItem:filesList)
            {
                File f = uploadedFileItem.getUploadedFile();
                String fieldName = uploadedFileItem.getFieldName();
                if("PRIVATEKEY".equals(fieldName))
                {
                    pkStream = new FileInputStream(f);
                }
    
            }
        }
        String privateKeyPass = request.getParameter("PRIVATEKEYPASS");
        String fileName  = request.getParameter("PRIVATEKEYNAME");
        String addPriKeyInPki = PKIDataIntegrationUtil.addSSHPrivateKeyInPki(fileName,pkStream,privateKeyPass,Long.valueOf(resourceId),accountName);
        // The utility's return string serves as both status and error text, so only an exact
        // "Success" match counts as success.
        if("Success".equals(addPriKeyInPki)){
            PersistenceHandler.resourceAudit(sysName, accountName, userName, ipAddress, AuditConstants.privateKeyAdded);
            return WebViewAPI.sendResponse(request, response, true,I18N.getMsg("java.SSHPrivateKey_Addedd_successfully"), null);
        }
        return WebViewAPI.sendResponse(request, response, false, addPriKeyInPki, null);
    }
}
