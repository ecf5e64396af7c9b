/*
 * Handles SAML SSO settings posts, branching on OPERATIONTYPE. "ssosettings" either imports
 * identity-provider metadata from the uploaded metaImport part, or saves the login URL, logout
 * URL, binding and issuer typed into the form. For an import, the file is copied to
 * idpmetadata.xml in the SAML base directory, parsed by SAMLUtil.saveMetadataProperties and then
 * deleted. "certupload" stores a certificate taken either from a stored account's encrypted record
 * or from an uploaded certImport part that first passes SAMLUtil.isValidCertificate. Any other
 * operation forwards to the root view URL.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SSOConfigAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String uploadType = request.getParameter("uploadType");
        String operationType =request.getParameter("OPERATIONTYPE");
        String cert_select = request.getParameter("cert_select");
       
		// This check comes before every branch, so with MSP enabled and no org bound to the
		// thread, even the fallback forward is refused.
		if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
			
        return WebViewAPI.sendResponse(request, response, false, I18N
				.getMsg("jsp.login.forgotgauthpassword.operation_not_allowed")
				, null);
		}
        
        if(operationType != null && operationType.equals("ssosettings")){
        	if(uploadType != null && uploadType.equals("file")){
        	InputStream fileContents = null;
        	if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
        		// Uploaded parts come from the MULTIPART_FORM_REQUEST attribute; if several parts
        		// are named metaImport, the stream of the last one is used.
        		ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
        	Iterator it = filesList.iterator();
        		while (it.hasNext()) {
        			  UploadedFileItem  uploadedFileItem= (UploadedFileItem) it.next();
                    File f = uploadedFileItem.getUploadedFile();
                    String fieldName = uploadedFileItem.getFieldName();
                    
                    if ("metaImport".equals(fieldName)) {
                    	fileContents = new FileInputStream(f);
                    	
                    }
           }
        	}
        	 // The limit is 16*1024*1024 = 16777216 bytes, measured with available(), which for a
        	 // FileInputStream reports the bytes left in the file.
        	 if (fileContents != null && fileContents.available() > (16*1024*1024)) {
                 fileContents.close();
                 return WebViewAPI.sendResponse(request, response, false, I18N
         				.getMsg("java.AddResourceAction.Resource_addition_failed_16mb")
         				, null);
             }
        	 if (fileContents == null) {
                 return WebViewAPI.sendResponse(request, response, false, I18N
         				.getMsg("java.saml.Invalid_metadata_file"), null);
             }
        	

	        String filePath = SAMLUtil.getSAMLBaseDir()+File.separator+"idpmetadata.xml";
        	File file = new File(filePath);
        	if (!file.exists()) {
        		file.createNewFile();
        		
        	}
        	// FileOutputStream truncates any existing idpmetadata.xml, so earlier metadata at that
        	// path is overwritten.
        	FileOutputStream fos = new FileOutputStream(file);
        	
        	try {
        		int data=0;
    			// Copies one byte at a time; write(int) keeps only the low 8 bits, so the char
    			// cast leaves each byte unchanged.
    			while ((data = fileContents.read()) != -1) {
    				char c = (char)data;
    				fos.write(c);
    			}
    			
    			fos.flush();
    			fos.close();
    		} catch (Exception e) {
    			// A copy error is only printed, and processing continues to the length check.
    			e.printStackTrace();
    		} finally {
    			fos.close();
    		}
        	
        	fileContents.close();
        	// The imported metadata is always passed with status DISABLED.
        	String status = "DISABLED";
        	// An empty upload produces a zero-length file and is rejected as invalid metadata.
        	if(file.length() <= 0 )
               	{
        		return WebViewAPI.sendResponse(request, response, false, I18N
        				.getMsg("java.saml.Invalid_metadata_file"), null);
                		
        		
                	}
        	boolean isSuccess= SAMLUtil.saveMetadataProperties(filePath, status, userName, ipAddress);
        	// The copy is deleted after parsing whatever the outcome, so only what
        	// saveMetadataProperties stored remains.
        	if(file.exists())
        	{
        		file.delete();
        		
        	}
        	if(!isSuccess)
        	{
        		return WebViewAPI.sendResponse(request, response, false, I18N
        				.getMsg("java.saml.Invalid_metadata_file"), null);
        	}
        	
        	}
        	else{
        		
        		// Typed-in mode needs no file; the four fields go straight to updateSAMLSSODtails,
        		// and the reply is success in every case.
        		String loginUrl = request.getParameter("loginURL");
        	    String logoutUrl = request.getParameter("logoutURL");
        		String protocol = request.getParameter("protocolBinding");
        		String issuer = request.getParameter("issuer");
        		SAMLUtil.updateSAMLSSODtails(issuer, loginUrl, protocol, logoutUrl, userName, ipAddress);
        	}
        	return WebViewAPI.sendResponse(request, response, true, I18N
    				.getMsg("java.saml.saved_SAML_SSO_settings"), null);
    		}
        else if(operationType != null && operationType.equals("certupload")){
        	InputStream byteArrayInputStream = null;
        	 String certName = request.getParameter("certName");
        	 String certFile = request.getParameter("accName");
        	 // Account mode needs accName set to a non-zero id and cert_select equal to
        	 // "cert_pmp"; otherwise the upload branch runs and both form values are discarded.
        	 if(certFile != null && !certFile.equals("0") && "cert_pmp".equals(cert_select)){
        		 String passwdId = PersistenceHandler.getPasswordId(Long.parseLong(certFile)).toString();
        		 SelectQuery certQuery = new SelectQueryImpl(new Table("Ptrx_CertBasedAuthen"));
                 Column certColumn1 = new Column("Ptrx_CertBasedAuthen", "PASSWDID");
                 Column certColumn2 = new Column("Ptrx_CertBasedAuthen", "CERTIFICATE");

                 ArrayList certColList = new ArrayList();
                 certColList.add(certColumn1);
                 certColList.add(certColumn2);
                 certQuery.addSelectColumns(certColList);

                 // comparator 0: equal
                 Criteria crit2 = new Criteria(certColumn1, passwdId, 0);

                 certQuery.setCriteria(crit2);
                 
                 // The query fetches the certificate rows for the account's password id. With
                 // several rows, the last one's decrypted stream is kept; with none, null is
                 // passed on.
                 DataObject certGroupDO = PersistenceHandler.persistence.get(certQuery);
                 Iterator it2 = certGroupDO.getRows("Ptrx_CertBasedAuthen");
                 while (it2.hasNext()) {
                     Row rw = (Row) it2.next();
                     InputStream byteArrayInputStream1 = (InputStream) rw.get("CERTIFICATE");
                     // The CERTIFICATE column is decrypted through the PMPED instance before it is
                     // handed to SAMLUtil.
                     byteArrayInputStream = PMPAPI.getInstance().getPMPED().decryptInputStream(byteArrayInputStream1);

                 
                 }
                 // Both certName and accName are parsed as Long, and true is passed, where the
                 // upload path passes 0, 0 and false.
                 SAMLUtil.updateSAMLCertDetails(byteArrayInputStream, new Long(certName), new Long(certFile),true);
        	 }
        	 else{
        		 // Upload mode discards the account fields and takes the certificate from the
        		 // certImport part.
        		 certName =null;
        		 certFile = null;
        		 InputStream certFileContents = null;
        		 if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
             		ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
             	Iterator it = filesList.iterator();
             		while (it.hasNext()) {
             			  UploadedFileItem  uploadedFileItem= (UploadedFileItem) it.next();
                         File f = uploadedFileItem.getUploadedFile();
                         String fieldName = uploadedFileItem.getFieldName();
                         
                         if ("certImport".equals(fieldName)) {
                        	 certFileContents = new FileInputStream(f);            	
                         }
                }
             	}
        		
        		 if (certFileContents != null && certFileContents.available() > (16*1024*1024)) {
                     certFileContents.close();
                     return WebViewAPI.sendResponse(request, response, false, I18N
             				.getMsg("java.AddResourceAction.Resource_addition_failed_16mb")
             				, null);
                 }
        		 if (certFileContents == null) {
                     return WebViewAPI.sendResponse(request, response, false, I18N
             				.getMsg("java.saml.Invalid_Certificate"), null);
                 }
        		// The whole file is read into one array sized by available().
        		int available = certFileContents.available();
        		if (available > 0) {
        			byte[] b = new byte[available];

        			certFileContents.read(b);
        			// Two streams wrap the same bytes: validation consumes one, and the other
        			// stays unread for storage, because a stream can be read only once.
        			byteArrayInputStream = new ByteArrayInputStream(b);
        			
        			
        			boolean isValidCert = false;
        			try{
        				// A parse exception is printed and leaves isValidCert false, so it is
        				// reported as an invalid certificate.
        				isValidCert = SAMLUtil.isValidCertificate(new ByteArrayInputStream(b));
        			}catch (Exception e) {
        				e.printStackTrace();
					}
        			finally{
        				
        				if(certFileContents!=null)
        				certFileContents.close();
        			}
        			if(!isValidCert)
                	{
        				
        				return WebViewAPI.sendResponse(request, response, false, I18N
                  				.getMsg("java.saml.Invalid_Certificate")
                  				, null);
                  		
                  		
                  	}
        			SAMLUtil.updateSAMLCertDetails(byteArrayInputStream, new Long(0), new Long(0),false);
        		}
        		
        	 }
        	 return WebViewAPI.sendResponse(request, response, true, I18N
    				.getMsg("java.saml.updated_saml_cert_details"), null);
        
        }
        else{
        	// Requests without a recognised OPERATIONTYPE are forwarded to the root view instead
        	// of receiving a success or failure response.
        	String rootUrl = WebViewAPI.getRootViewURL(request);
        	
            return new ActionForward(rootUrl);	
        }
        

    }
}
