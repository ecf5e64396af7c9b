/*
 * Imports an uploaded root CA certificate into the server's truststore. It takes the upload from
 * the CARoot field and rejects it when more than 16 MB are reported available. If the file-access
 * check allows it, the certificate is copied to scripts/tempCert.cer; otherwise the attempt is
 * audited and an exception is thrown. A keytool import command is then built with a random alias
 * and the truststore file and password from the server XML settings. The command runs through
 * ProcessUtil, the temporary file is deleted, and success is judged by the start of keytool's
 * output.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.utils.LDAPImport;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImportRootCert extends Action
{
	private static Logger log = Logger.getLogger(ImportRootCert.class.getName());
	public  void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response)
	throws Exception
	{
		InputStream licenseFileContents    = null;
		if (request.getAttribute("MULTIPART_FORM_REQUEST")!=null) {
			ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
			for(UploadedFileItem uploadedFileItem : filesList){
				File f = uploadedFileItem.getUploadedFile();
				String fieldName  = uploadedFileItem.getFieldName();
				// Only the CARoot field is used; if several items carry it, the last one wins.
				if("CARoot".equals(fieldName)){
					licenseFileContents = new FileInputStream(f);
				}
			}
		}
		if(licenseFileContents !=null){
			// available() serves as the size estimate; the array itself is only used for this
			// check, and 16777216 is 16 × 1024 × 1024 bytes.
			byte[] b = new byte[licenseFileContents.available()];
			if(b.length>16777216){// 16 MB 
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
				return;
			}
		}  
		
		String filename = "tempCert.cer";
		String home = System.getProperty("server.dir");
		String fileNameWithPath = home+File.separator+"scripts"+File.separator+filename;
		
		String scriptsHome = home + File.separator + "scripts";
		File tmpCertFile = new File(home+File.separator+"scripts"+File.separator+filename);
 		FileOutputStream certFos = null;
		// The temporary certificate is written only where PMPCodeViolationCheck allows access to
		// that path inside the scripts folder.
		if(PMPCodeViolationCheck.isFileAccessAllowed(scriptsHome,fileNameWithPath,false)){  
			certFos = new FileOutputStream(fileNameWithPath);
			try {
				int data = 0;
				// Copies one byte at a time; write keeps the low eight bits of the int, so the
				// char cast leaves each byte unchanged.
				while((data = licenseFileContents.read()) != -1) {
					char c = (char) data;
					certFos.write(c);
				}
				certFos.flush();
				certFos.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				certFos.close();
				if(licenseFileContents!=null)
					licenseFileContents.close();
			}
		} else{
			String userName = request.getUserPrincipal().getName();
			String ipAddress = ClientUtil.getRemoteHost(request);
			PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized file "+fileNameWithPath+" while importing root certificate.");
			throw new Exception("Tried to access unauthorized file "+fileNameWithPath+" while importing root certificate.");  //No I18N
		}
		
		// The random alias gives each imported certificate its own keystore entry; nextInt can be
		// negative, such as -123, which keytool takes as part of the alias.
		SecureRandom secureRandom = new SecureRandom();
		
		//call process util to import cer to keystore here
		Hashtable serverXmlHash = LDAPImport.getServerXmlHash();
		String truststoreFile = (String)serverXmlHash.get("truststoreFile");
		String truststorePass = (String)serverXmlHash.get("truststorePass");
		String cmd = "";
		if(ClientUtil.isWindows)
		{
			// On Windows the paths are quoted so directories with spaces survive. The truststore
			// path and passwords are appended only when both settings are present.
			cmd =  '"' +System.getProperty("server.dir")+File.separator+"jre"+File.separator+"bin" +File.separator+"keytool" + '"' + " -import -v -alias " + secureRandom.nextInt()+ " -file " + '"' + tmpCertFile +'"'+ " -keystore ";
			if(truststoreFile != null && truststorePass != null)
			{
				cmd  = cmd + '"' + home +File.separator+ truststoreFile+ '"'  +" -keypass "+ truststorePass +" -storepass " + truststorePass +" -noprompt"; 
			}
		}
		else
		{
			cmd = System.getProperty("server.dir")+File.separator+"jre"+File.separator+"bin" +File.separator+"keytool" + " -import -v -alias " + secureRandom.nextInt() + " -file " + tmpCertFile + " -keystore ";
			// Here the truststore part is appended unconditionally, without quoting.
			cmd = cmd + home +File.separator +truststoreFile+" -keypass "+ truststorePass +" -storepass " + truststorePass +" -noprompt"; 
		}
		 
		// execProcess returns the command's output text, which decides the response below.
		String result = ProcessUtil.execProcess(new Long(12345),cmd);
		// The temporary file is removed whatever the outcome of the import.
		tmpCertFile.delete();
		log.log(Level.INFO,"Certificate Import Result:::  {0}",result);
		// Success is recognised only by this prefix of keytool's output; anything else is reported
		// as a failed import.
		if(result.startsWith("Certificate was added to keystore"))
			WebViewAPI.sendResponse(request, response, true,I18NUserUtil.getMsg("jsp.admin.smartcard.ImportRootCert.Root_Certificate_Imported_Successfully"), null);
		else
		   	WebViewAPI.sendResponse(request, response, false,I18NUserUtil.getMsg("jsp.admin.smartcard.ImportRootCert.Root_Certificate_Import_failed"), null);
			
		return;
		
	}
}
