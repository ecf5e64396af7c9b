/*
 * Handles a submitted server-settings form. It stores the manage-certificate flag and turns the
 * gateway service, SSH auto-logon and SQL auto-logon settings on or off, writing an audit entry
 * for each setting that changes. It refuses server or gateway ports that are already taken. It
 * checks an uploaded keystore by loading it with the given password, then copies it into the conf
 * directory. Once that passes, it rewrites the server and gateway configuration, sends certificate
 * details to PKI, updates the access URL and gateway port, and audits a summary built by
 * getAuditMessage. Every failure path sends a false response and returns early, but settings saved
 * before that point stay saved.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.toremote.tools.AES;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfigureSSLAction extends Action{
	private static Logger log = Logger.getLogger(ConfigureSSLAction.class.getName());

	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String userName = request.getUserPrincipal().getName();
		String ipAddress = com.adventnet.passtrix.client.util.ClientUtil.getRemoteHost(request);
		String keystoreType = request.getParameter("KeystoreType"); // No I18N
		
		//UPDATING MANAGE CERT OPTION
		String managecert = request.getParameter("MANAGECERT");
		// Fetches the configuration row whose CONFKEY is MANAGECERT; getRow expects that row to
		// exist.
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "MANAGECERT", 0));
		boolean managecert_Boolean =false;
		// Only the exact value "on" enables the flag, so a missing checkbox parameter stores
		// false. The flag is saved here, before any later check, so it stays saved even when a
		// port or keystore check fails afterwards.
		if(managecert!=null && "on".equals(managecert))
			managecert_Boolean=true;
		Row row = dObj.getRow("Ptrx_Configuration");
		row.set("CONFVALUE", managecert_Boolean);
		dObj.updateRow(row);
		PersistenceHandler.update(dObj);
		
		String keystorePass = request.getParameter("KeystorePass");
		
		// Used only to tell whether the submitted gateway port differs from the current one.
		Long existingGatewayPort = PMPUtils.getGatewayPort();
		
		String loginName = request.getUserPrincipal().getName();		
		boolean sparkGateway = PMPUtils.isSettingEnabled("GATEWAYSERVICE");
		boolean isSSHAutoLogonEnabled = PMPUtils.isSettingEnabled("SSHAUTOLOGON");
		boolean isSQLAutoLogonEnabled = PMPUtils.isSettingEnabled("SQLAUTOLOGON");
		ClientUtil.getServerName();
		String serverPort = ClientUtil.getServerPort();
		
		// A blank password is turned into null, so the steps below treat it the same as no
		// password supplied.
		if( keystorePass != null && keystorePass.trim().equals(""))
		{
			keystorePass = null;
		}
		String port = request.getParameter("Port");
		if(port!=null&&port.trim().equals(""))
			port=null;
		String gatewayPort=request.getParameter("gatewayPort");
		if(gatewayPort!=null && "".equals(gatewayPort.trim()))
			gatewayPort=null;
		
		boolean isGatewayPortChanged = false;
		boolean isServerPortChanged = false;
		
		// The change test compares strings, e.g. a submitted "8443" against a current server port
		// of "7272" marks the server port as changed.
		if(port!=null&&!port.equals(serverPort))
			isServerPortChanged = true;
		// The stored Long is turned into its decimal text, e.g. 8443L becomes "8443", so it can be
		// compared with the form value.
		if(gatewayPort!=null&&!gatewayPort.equals(Long.toString(existingGatewayPort.longValue())))
			isGatewayPortChanged = true;
		
		// Availability is checked only for a new port. A busy port ends the request here, before
		// any of the toggles below are applied.
		if(port!=null&&isServerPortChanged)
		{
			boolean isPortAvailable = ClientUtil.isConnectionAvailable(Integer.parseInt(port));
			if(!isPortAvailable)
			{
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ConfigureSSLAction.Port_already_in_use"), null);
				return;
			}
		}
		// The checkbox counts as on whenever the parameter is present. The setting is written and
		// audited only when it differs from the stored state.
		boolean gatewayservice = request.getParameter("gatewayservice") != null;
		if(sparkGateway != gatewayservice)
		{
			PMPUtils.setConfigEnabled("GATEWAYSERVICE", gatewayservice);
			if(gatewayservice) {
				PersistenceHandler.userAudit(userName,loginName, ipAddress,com.adventnet.passtrix.AuditConstants.generalsettingchanged,com.adventnet.passtrix.AuditConstants.gatewayServiceEnabled);
			} else {
				PersistenceHandler.userAudit(userName,loginName, ipAddress,com.adventnet.passtrix.AuditConstants.generalsettingchanged,com.adventnet.passtrix.AuditConstants.gatewayServiceDisabled);
			}
		}
		boolean sshAutoLogon = request.getParameter("sshAutoLogon") != null;
		if(isSSHAutoLogonEnabled != sshAutoLogon)
		{
			PMPUtils.setConfigEnabled("SSHAUTOLOGON", sshAutoLogon);
			if(sshAutoLogon) {
				PersistenceHandler.userAudit(userName,loginName, ipAddress,AuditConstants.generalsettingchanged,AuditConstants.sshAutoLogonEnabled);
			} else {
				PersistenceHandler.userAudit(userName,loginName, ipAddress,AuditConstants.generalsettingchanged,AuditConstants.sshAutoLogonDisabled);
			}
		}
		boolean sqlAutoLogon = request.getParameter("sqlAutoLogon") != null;
		if(isSQLAutoLogonEnabled != sqlAutoLogon)
		{
			PMPUtils.setConfigEnabled("SQLAUTOLOGON", sqlAutoLogon);
			if(sqlAutoLogon) {
				PersistenceHandler.userAudit(userName,loginName, ipAddress,AuditConstants.generalsettingchanged,AuditConstants.sqlAutoLogonEnabled);
			} else {
				PersistenceHandler.userAudit(userName,loginName, ipAddress,AuditConstants.generalsettingchanged,AuditConstants.sqlAutoLogonDisabled);
			}
		}
		// This check runs after the three toggles, so toggle changes are already stored when the
		// gateway port turns out to be busy.
		if(gatewayPort!=null&&isGatewayPortChanged)
		{
			boolean isPortAvailable = ClientUtil.isConnectionAvailable(Integer.parseInt(gatewayPort));
			if(!isPortAvailable)
			{
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ConfigureSSLAction.Remote_Desktop_Gateway_Port_already_in_use"), null);
				return;
			}
		}
			
		
		int auditFlag = 0;
		InputStream keystoreFileContents = null;
		String keystoreFileName = null;
		
		String keystoreFilePath = null;
		File f = null;
		// Each uploaded item overwrites f and keystoreFileName, so after the loop they hold the
		// last item's values. Only the KeystoreFile field opens keystoreFileContents.
		if( request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
			ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
			String fieldName = null;
			for(UploadedFileItem uploadedFileItem : filesList) {
				f = uploadedFileItem.getUploadedFile();
				fieldName = uploadedFileItem.getFieldName();
				keystoreFileName = uploadedFileItem.getFileName();
				if("KeystoreFile".equals(fieldName)) {
					keystoreFileContents = new FileInputStream(f);
				}
			}
		}
		
		String auditMessage = "";
		boolean isValidKeystore = false;
		// available() stands in for the upload size, so an empty upload skips the keystore branch
		// entirely.
		if( keystoreFileContents != null  && keystoreFileContents.available() !=0)
		{
			byte b[] = new byte[keystoreFileContents.available()];
			
			
			// 16777216 bytes is 16 x 1024 x 1024, the 16 MB upload limit.
			if( b.length > 16777216)
			{
				keystoreFileContents.close();
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"),null);
				return;
			}
			

			KeyStore keystore = KeyStore.getInstance( keystoreType );
			
			try
			{
				// load checks the keystore against the password. A wrong password, a null password
				// or a bad file throws here, and the catch below turns that into the invalid
				// keystore/password response.
				keystore.load(keystoreFileContents, keystorePass.toCharArray());
				
				if(!keystoreFileName.trim().equals(""))
				{
					keystoreFilePath = "conf/"+keystoreFileName;
					String home = System.getProperty("server.dir");
					// The first custom keystore saves the shipped server.keystore and server.xml
					// as *_orig copies. Later uploads find the backup already present and leave it
					// untouched.
					File origKeyStore = new File(home + File.separator +"conf" + File.separator + "server_orig.keystore");
					if(!origKeyStore.exists())
					{
						copyFiles(new File(home + File.separator + "conf" + File.separator +"server.keystore"), new File(home + File.separator + "conf" + File.separator+  "server_orig.keystore"), false);
						copyFiles(new File(home + File.separator + "conf" + File.separator +"server.xml"), new File(home + File.separator + "conf" + File.separator+  "server_orig.xml"), false);
					}
					String confDirPath = home + File.separator + "conf";
					String keystoreOutFilePath = confDirPath + File.separator + keystoreFileName;
					
					boolean isCodeVulnerable = false;
					
					// isFileAccessAllowed decides whether keystoreOutFilePath may be written under
					// confDirPath. A refusal writes an access-forbidden audit entry and throws,
					// which the outer catch reports as an invalid keystore.
					isCodeVulnerable = !PMPCodeViolationCheck.isFileAccessAllowed(confDirPath, keystoreOutFilePath, false);
					if(isCodeVulnerable) {
						PersistenceHandler.userAudit("System",userName, ipAddress,AuditConstants.accessForbidden,"Tried to access unauthorized file "+keystoreOutFilePath+" while updating Server Settings.");
						throw new Exception("Incorrect path or correct access permission for file absent");
					}
					
					File confKeyStoreFile = new File(keystoreOutFilePath);
					FileOutputStream keystoreFos = new FileOutputStream(confKeyStoreFile);
					
					// The first stream was consumed by keystore.load, so the uploaded file is
					// opened again to copy its bytes.
					keystoreFileContents = new FileInputStream(f);
				
					
					try{
				       int data = 0;
				       // read returns 0 to 255, so the char cast keeps the value. write(int)
				       // stores the low byte, so the copy is byte-for-byte.
				       while( (data = keystoreFileContents.read()) != -1) {
				          char c = (char) data;
				          keystoreFos.write(c);
				       }
				       keystoreFos.flush();
				     	 keystoreFos.close();
				     }
				     catch(Exception e){
				        e.printStackTrace();
				        throw e;
				     }
				     finally {
				    keystoreFos.close();
				 }
				}
	
				// Set only after the keystore loaded and, when it has a name, was copied into
				// conf.
				isValidKeystore = true;
				auditMessage = getAuditMessage(isValidKeystore, keystorePass, port, gatewayPort, isServerPortChanged, isGatewayPortChanged);
				
			} catch (Exception e)
			{
				e.printStackTrace();
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ConfigureSSLAction.Invalid_keystore_file_password"),null);
				return;
			} 		
		}
		else
		{
			auditMessage = getAuditMessage(isValidKeystore, keystorePass, port, gatewayPort, isServerPortChanged, isGatewayPortChanged);
		}
		
		// With no upload and no password, the keystore type is cleared too, so every keystore
		// argument passed below is null.
		if(keystoreFilePath == null && keystorePass == null && keystoreFileContents == null)
		{
			keystoreType = null;
		}
		
		// All three updates get the same values, except that the gateway receives the bare file
		// name, while the others get the "conf/"-prefixed path.
		PMPUtils.updateServerXml(keystoreFilePath, keystorePass, keystoreType, port);
		PKIDataIntegrationUtil.sendServerCertificateToPKI(keystoreFilePath, keystorePass, keystoreType, port, loginName);
		updateGatewayConf(keystoreFileName, keystorePass, keystoreType);
		
		if(isServerPortChanged)
		{
			String accessUrl = PersistenceHandler.getAccessURLWithOutOrg();
			accessUrl = accessUrl.replace(serverPort, port); 
			ClientUtil.updateAccessUrl(accessUrl);
		}
		
		if(gatewayPort!=null&&isGatewayPortChanged)
		{
			PMPUtils.setGatewayPortProperty(gatewayPort);
			// The new gateway port is saved as a property and also passed on in a map under the
			// key "port".
			Map<String, String> data = new HashMap<String, String>();
			data.put("port", gatewayPort);
			AMPPMPIntegUtil.updateGatewayAttr(data);
		}
		
		// An empty message means no keystore or port change worth auditing. The user then gets a
		// generic success text and no audit entry is written.
		if(auditMessage != null && !auditMessage.equals(""))
		{
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName, ipAddress,AuditConstants.generalsettingchanged,auditMessage);
		}
		else
		{
			auditMessage=  I18NUserUtil.getMsg("java.ConfigureSSLAction.Server_settings_updated_successfully");
		}
		
		// On the keystore path this closes the stream reopened for copying.
		if( keystoreFileContents != null)
			keystoreFileContents.close();
     WebViewAPI.sendResponse(request, response, true, auditMessage,null);
     
	}
	
	/**
	 * Copies src to dst one byte at a time and can delete src afterwards. If src is missing, the
	 * FileInputStream constructor throws before the try. Errors during the copy are printed and
	 * swallowed, so callers such as the backup step carry on.
	 */
	public static void copyFiles(File src, File dst, boolean isSourceToBeDeleted) throws Exception
	{
		FileInputStream in = new FileInputStream(src);
	      FileOutputStream out = new FileOutputStream(dst);
	      
	      try{
	        int data = 0;
	        while( (data = in.read()) != -1) {
	          char c = (char) data;
	          out.write(c);
	        }
	        if (isSourceToBeDeleted) {
	          src.delete(); 
	        }
	      	in.close();
	    	out.close();
	      }
	      catch(Exception e){
	        e.printStackTrace();
	      }
	      finally {
	    	in.close();
	    	out.close();
	      }
	}
	
	/**
	 * Picks the summary text for the audit entry and response. A valid keystore with a password
	 * always gets one of the SSL certificate messages. Without one, only changed ports produce a
	 * message, and otherwise "" is returned. Example: valid keystore, port "8443" unchanged,
	 * gateway "9443" changed, giving the fourth branch and the certificate-and-gateway-port
	 * message. Without a keystore, port unchanged and gateway null, no branch matches and the
	 * result is "".
	 */
	public static String getAuditMessage(boolean isValidKeystore,String keystorePass,String port,String gatewayPort,boolean isServerPortChanged,boolean isGatewayPortChanged) throws Exception
	{
		String auditMessage="";
		if(isValidKeystore&&keystorePass!=null)
		{
			if(port!=null&&gatewayPort==null)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.SSL_certificate_and_PMP_server_port_configured_successfully");
			else if(port==null&&gatewayPort!=null&&isGatewayPortChanged)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.SSL_certificate_and_remote_desktop_gateway_port_configured_successfully");
			else if(port!=null&&gatewayPort!=null&&isGatewayPortChanged&&isServerPortChanged)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.SSL_cert_and_port_configured_successfully");
			else if(port!=null&&gatewayPort!=null&&isGatewayPortChanged)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.SSL_certificate_and_remote_desktop_gateway_port_configured_successfully");
			else if(port!=null&&gatewayPort!=null&&isServerPortChanged)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.SSL_certificate_and_PMP_server_port_configured_successfully");
			else
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.SSL_cert_configured_successfully");
		}
		else
		{
			if(port!=null&&gatewayPort==null&&isServerPortChanged)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.PMP_server_port_changed_successfully");
			else if(port==null&&gatewayPort!=null&&isGatewayPortChanged)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.Remote_Desktop_Gateway_port_configured_successfully");
			else if(port!=null&&gatewayPort!=null&&isGatewayPortChanged&&isServerPortChanged)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.Server_port_and_Remote_Desktop_Gateway_port_configured_successfully");
			else if(port!=null&&gatewayPort!=null&&isGatewayPortChanged)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.Remote_Desktop_Gateway_port_configured_successfully");
			else if(port!=null&&gatewayPort!=null&&isServerPortChanged)
				auditMessage = I18NUserUtil.getMsg("java.ConfigureSSLAction.PMP_server_port_changed_successfully");
		}
		return auditMessage;
	}
	
	public static void updateGatewayConf(String fileName,String password, String keystoreType) throws Exception
	{
		String homeDir = System.getProperty("server.dir");
		// Prefers server.dir and falls back to server.home, while execute builds its keystore
		// paths from server.dir alone.
		String serverHome = homeDir != null ? homeDir : System.getProperty("server.home");
		BufferedReader br = null;
		BufferedWriter bw = null;
		try
		{
			// Reads the whole of gateway.conf into memory. Any line starting with one of the three
			// keys is replaced only when the matching argument is non-null, and every other line
			// is kept as it is.
			br = new BufferedReader(new FileReader(serverHome+File.separator+"conf"+File.separator+"gateway.conf"));
			String line = null;
			StringBuilder sb = new StringBuilder();
			while((line=br.readLine())!=null)
			{
				if(line.startsWith("keyStore=") && fileName!=null)
					line = "keyStore=../conf/"+fileName; //No I18N
				else if(line.startsWith("keyStorePassword=") && password!=null)
					line ="keyStorePassword=\""+AES.encrypt(password)+"\"";
				else if(line.startsWith("keyStoreType=") && keystoreType!=null)
					line ="keyStoreType="+keystoreType; //No I18N
				// Each line gets a trailing "\n" appended, so the rewritten file always ends with
				// a newline.
				sb= sb.append(line+"\n"); //No I18N
			}
			// The reader is closed before FileWriter opens the same path, because FileWriter
			// truncates the file and the buffered text is all that remains.
			br.close();
			String str = sb.toString();
			bw = new BufferedWriter(new FileWriter(serverHome+File.separator+"conf"+File.separator+"gateway.conf"));
			bw.write(str, 0, str.length());
		}
		catch (Exception e)
		{
			// The error is rethrown after printing. By this point execute has already updated
			// server.xml and sent data to PKI.
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if(br!=null)
			{
				try
				{br.close();}
				catch(Exception e){}
			}
			if(bw != null)
			{
				try
				{bw.close();}
				catch(Exception e){}
			}
		}
	}
}
