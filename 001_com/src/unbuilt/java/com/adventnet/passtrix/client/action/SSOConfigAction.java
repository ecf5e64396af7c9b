/*
 * Handles two SAML administration requests, chosen by OPERATIONTYPE. For ssosettings it either
 * imports an identity-provider metadata file or saves the login, logout, binding and issuer values
 * typed into the form. An imported file is copied to a fixed path under the SAML base directory,
 * parsed by SAMLUtil and then deleted. For certupload the certificate comes either from an
 * encrypted certificate already stored for a selected account or from an uploaded file that must
 * pass SAMLUtil validation. Every handled path ends with a WebViewAPI response, and any other
 * operation type forwards to the root view.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SSOConfigAction extends Action {
    public void execute(ActionContext actionContext, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        String uploadType = (String)request.getParameter("uploadType");
        String operationType = (String)request.getParameter("OPERATIONTYPE");
        String cert_select = (String)request.getParameter("cert_select");
        if (operationType != null && operationType.equals("ssosettings")){
            if (uploadType != null && uploadType.equals("file")) {            	
                InputStream fileContents = null;
                // Uploaded files arrive as a list under the MULTIPART_FORM_REQUEST attribute. Only
                // an item posted under the field metaImport is opened, and if several share that
                // name the last one is used.
                if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                    ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
                    for(UploadedFileItem uploadedFileItem : filesList) {
                        File f = uploadedFileItem.getUploadedFile();
                        String fieldName = uploadedFileItem.getFieldName();
                        if("metaImport".equals(fieldName)) 
                        	fileContents = new FileInputStream(f);
                    }
                }
                // A stream whose available() count is over the limit is closed and rejected with
                // the size-limit message before anything is written.
                if(fileContents != null && fileContents.available()>16777216) {
                	fileContents.close();
                    WebViewAPI.sendResponse(request, (HttpServletResponse)response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
                    return;
                }
                // With no metaImport item there is nothing to import, so the request is answered
                // as invalid metadata.
                if(fileContents == null) {
                    WebViewAPI.sendResponse(request, (HttpServletResponse)response, false, I18NUserUtil.getMsg("java.saml.Invalid_metadata_file"), null);
                    return;
                }
                // The metadata is always written to the same idpmetadata.xml path, replacing any
                // earlier copy, because saveMetadataProperties is handed a file path and not the
                // stream.
                String filePath = SAMLUtil.getSAMLBaseDir() + File.separator + "idpmetadata.xml";
                File file = new File(filePath);
                if(!file.exists())
                    file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                     int data = 0;
                     // Copies one byte at a time. Each read value is 0 to 255, the char cast keeps
                     // it, and FileOutputStream.write(int) writes its low eight bits, so every
                     // byte is written unchanged.
                     while((data = fileContents.read()) != -1) {
                         char c = (char)data;
                         fos.write(c);
                     }
                     fos.flush();
                     fos.close();
                 }
                 catch(Exception e) {
                         e.printStackTrace();
                 }
                 finally {
                         fos.close();
                 }
                 fileContents.close();
                // The status passed along with imported metadata is always DISABLED on this path.
                String status = "DISABLED";
                // A written file of zero length means the upload had no content, and it is
                // reported as invalid metadata.
                if (file.length() <= 0) {
                    WebViewAPI.sendResponse(request, (HttpServletResponse)response, false, I18NUserUtil.getMsg("java.saml.Invalid_metadata_file"), null);
                    return;
                }
               boolean isSuccess = SAMLUtil.saveMetadataProperties(filePath, status, userName, ipAddress);
                // The temporary copy is removed after saveMetadataProperties returns, whether or
                // not the save succeeded.
                if(file.exists()){
                    file.delete();
                }
                if(!isSuccess){
                    WebViewAPI.sendResponse(request, (HttpServletResponse)response, false, I18NUserUtil.getMsg("java.saml.Invalid_metadata_file"), null);
                    return;
                }
            }
            else {
                // Manual entry path, taken whenever uploadType is anything but file, including
                // when it is absent; the four form values are handed straight to SAMLUtil.
                String loginUrl = (String)request.getParameter("loginURL");
                String logoutUrl = (String)request.getParameter("logoutURL");
                String protocol = (String)request.getParameter("protocolBinding");
                String issuer = (String)request.getParameter("issuer");
                SAMLUtil.updateSAMLSSODtails(issuer, loginUrl, protocol, logoutUrl, userName, ipAddress);
            }
            WebViewAPI.sendResponse(request, (HttpServletResponse)response, true, I18NUserUtil.getMsg("java.saml.saved_SAML_SSO_settings"), null);
            return;
        } 
        else if(operationType != null && operationType.equals("certupload")){
        	InputStream byteArrayInputStream= null;
        	String certName = (String)request.getParameter("certName");
            String certFile = (String)request.getParameter("accName");
            // The stored-certificate path is taken only when an account ID other than 0 is posted
            // and cert_select is cert_pmp; otherwise the certificate must come from an uploaded
            // file.
            if(certFile!=null && !certFile.equals("0") && "cert_pmp".equals(cert_select)){
            	// accName carries the account ID, and that account's password ID is the key of the
            	// stored certificate row.
            	String passwdId = PersistenceHandler.getPasswordId(Long.parseLong(certFile)).toString();
            	SelectQuery certQuery = new SelectQueryImpl(new Table("Ptrx_CertBasedAuthen"));
            	Column certColumn1 = new Column("Ptrx_CertBasedAuthen","PASSWDID");
            	Column certColumn2 = new Column("Ptrx_CertBasedAuthen","CERTIFICATE");
                ArrayList certColList= new ArrayList();                
                certColList.add(certColumn1);
                certColList.add(certColumn2);
                certQuery.addSelectColumns(certColList);
                // Selects the PASSWDID and CERTIFICATE columns of the rows whose PASSWDID matches
                // this password ID.
                Criteria crit2= new Criteria(certColumn1, passwdId, 0);
                certQuery.setCriteria(crit2);
               DataObject certGroupDO = PersistenceHandler.persistence.get(certQuery);
               Iterator it= certGroupDO.getRows("Ptrx_CertBasedAuthen");
               // Each matching row's encrypted certificate stream is decrypted. If several rows
               // match, the last decrypted stream is passed on; if none match, a null stream is
               // passed.
               while (it.hasNext()) {
            	   Row rw = (Row) it.next();
            	   InputStream byteArrayInputStream1 = (InputStream) rw.get("CERTIFICATE");
            	   byteArrayInputStream = PMPAPI.getInstance().getPMPED().decryptInputStream(byteArrayInputStream1);
           		}
            	// certName and certFile are parsed as Longs, so a non-numeric value throws
            	// NumberFormatException. The last argument is true here and false on the upload
            	// path.
            	SAMLUtil.updateSAMLCertDetails(byteArrayInputStream,new Long(certName) ,new Long(certFile), true);
            }
            else{
            	// The upload path clears the posted name and account values, and the update call
            	// below passes zeros in their place.
            	certName=null;
                certFile=null;
                InputStream certFileContents = null;
                if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                	ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
                	for(UploadedFileItem uploadedFileItem : filesList) {
                		File f= uploadedFileItem.getUploadedFile();
                		String fieldName = uploadedFileItem.getFieldName();
                		if("certImport".equals(fieldName)) {
                			certFileContents = new FileInputStream(f);
                		}
                	}
                }
                if(certFileContents !=null && certFileContents.available()>16777216) {
                	certFileContents.close();
                	WebViewAPI.sendResponse(request, (HttpServletResponse)response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
                	return;
                }
                if(certFileContents == null) {
                	WebViewAPI.sendResponse(request, (HttpServletResponse)response, false, I18NUserUtil.getMsg("java.saml.Invalid_Certificate"), null);
                	return;
                }
                // available() serves as the file length and the file is read into one buffer. Two
                // separate ByteArrayInputStreams are built from that buffer, one to validate and
                // one to store, because validating would use up a single stream.
                int available = certFileContents.available();
                // A zero-length upload skips both validation and storage but still reaches the
                // success response below.
                if (available > 0) {
                    byte[] b = new byte[available];
                    certFileContents.read(b);
                    byteArrayInputStream = new ByteArrayInputStream(b);
                    boolean isValidCert = false;
                    try {
                    	// An exception during validation is printed and leaves isValidCert false,
                    	// so the certificate is rejected; the finally closes the uploaded file
                    	// stream in either case.
                    	isValidCert = SAMLUtil.isValidCertificate(new ByteArrayInputStream(b));
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						if (certFileContents!=null) {
							certFileContents.close();    	
						}						
					}
                    if(!isValidCert){
                    	WebViewAPI.sendResponse(request, (HttpServletResponse)response, false, I18NUserUtil.getMsg("java.saml.Invalid_Certificate"), null);
                        return;
                    }
                    SAMLUtil.updateSAMLCertDetails(byteArrayInputStream,new Long(0),new Long(0), false);
                }           	
            }           
            WebViewAPI.sendResponse(request, (HttpServletResponse)response, true, I18NUserUtil.getMsg("java.saml.updated_saml_cert_details"), null);
            return;
        }
        // A missing or unknown OPERATIONTYPE ends here, with a forward to the root view instead of
        // a response message.
        String rootUrl = WebViewAPI.getRootViewURL(request);
        HttpUtil.forward(rootUrl, request, response);
    }
}
