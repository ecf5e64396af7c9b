/*
 * Handles a server settings form: it checks the requested web server port and remote desktop
 * gateway port against ports already in use, switches three feature flags (auditing each change),
 * and optionally validates an uploaded keystore and copies it into the conf folder. It then
 * rewrites server.xml, the wrapper conf file, the stored access URL and the gateway port property,
 * and answers with a localized message. The flag updates run before the gateway port check and the
 * keystore validation, so they stay saved even when a later step returns an error. getAuditMessage
 * and updateGatewayConf are the helpers used on the success path.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigureSSLAction extends Action {
    
    /**
     * Only updateGatewayConf writes to this logger.
     */
    private static Logger log = Logger.getLogger(ConfigureSSLAction.class.getName());
    /**
     * Expects an authenticated request, because both userName and loginName are read from the user
     * principal without a null check. Each early return sends a failure response and skips every
     * later file and database update.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        String userName  = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
        String keystoreType = request.getParameter("KeystoreType");
        String keystorePass = request.getParameter("KeystorePass");
        // The existing gateway port is only ever compared as text, through Long.toString.
        Long existingGatewayPort = PMPUtils.getGatewayPort();
        String loginName = request.getUserPrincipal().getName();
        boolean sparkGateway = PMPUtils.isSettingEnabled("GATEWAYSERVICE");
        boolean isSSHAutoLogonEnabled = PMPUtils.isSettingEnabled("SSHAUTOLOGON");
        boolean isSQLAutoLogonEnabled = PMPUtils.isSettingEnabled("SQLAUTOLOGON");
        String serverName = ClientUtil.getServerName();
        String serverPort = ClientUtil.getServerPort();
        
        // A blank password counts as absent; null later decides the audit wording and whether the
        // keystore type is cleared.
        if(keystorePass !=null){
            if(keystorePass.trim().equals("")){  
                keystorePass = null;
            }
        }
        // A blank Port means no change to the web server port was requested.
        String port = request.getParameter("Port");
        if(port!=null){
            if(port.trim().equals("")){  
                port = null;
            }
        }		
        if(port != null){
            // A non-numeric port makes parseInt throw, and the exception leaves execute. A port
            // that isMasterAlive reports true for is rejected only when it differs from the
            // current server port: with server port "7272", asking for "7272" passes and "8443"
            // fails.
            boolean isPortAvailable  =  ClientUtil.isMasterAlive(serverName,Integer.parseInt(port));
            if(isPortAvailable){
                if(!(port.equals(serverPort))){	
                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ConfigureSSLAction.Port_already_in_use"), null);
                }
            }
        }
        String gatewayPort = request.getParameter("gatewayPort");
        
        // Checkbox semantics: the parameter's presence, with any value, means enabled.
        boolean gatewayservice = request.getParameter("gatewayservice") != null;
        
        // The flag is written and audited only when the submitted state differs from the stored
        // one.
        if(sparkGateway != gatewayservice){
            PMPUtils.setConfigEnabled("GATEWAYSERVICE", gatewayservice);
            if(gatewayservice){
                PersistenceHandler.userAudit(userName, loginName, ipAddress, AuditConstants.generalsettingchanged, AuditConstants.gatewayServiceEnabled);   
            }
            else{
                PersistenceHandler.userAudit(userName, loginName, ipAddress, AuditConstants.generalsettingchanged, AuditConstants.gatewayServiceDisabled);
            }
        }
        
        boolean sshAutoLogon = request.getParameter("sshAutoLogon")!=null ;
        if(isSSHAutoLogonEnabled != sshAutoLogon ) {
            PMPUtils.setConfigEnabled("SSHAUTOLOGON", sshAutoLogon);
            if(sshAutoLogon){
                PersistenceHandler.userAudit(userName, loginName, ipAddress, AuditConstants.generalsettingchanged, AuditConstants.sshAutoLogonEnabled );
            }
            else{
                PersistenceHandler.userAudit(userName, loginName, ipAddress, AuditConstants.generalsettingchanged, AuditConstants.sshAutoLogonDisabled );
            }
        }
        
        boolean sqlAutoLogon = request.getParameter("sqlAutoLogon")!=null ;
        if(isSQLAutoLogonEnabled != sqlAutoLogon ) {
            PMPUtils.setConfigEnabled("SQLAUTOLOGON", sqlAutoLogon);
            if(sqlAutoLogon){
                PersistenceHandler.userAudit(userName, loginName, ipAddress, AuditConstants.generalsettingchanged, AuditConstants.sqlAutoLogonEnabled);
            }
            else{
                PersistenceHandler.userAudit(userName, loginName, ipAddress, AuditConstants.generalsettingchanged, AuditConstants.sqlAutoLogonDisabled);
            }
        }
        
        if(gatewayPort != null){
            
            // The gateway port may be busy if the listener is this server or the current gateway:
            // with existing gateway 9443, submitting "9443" passes.
            boolean isPortAvailable  = ClientUtil.isMasterAlive(serverName,Integer.parseInt(gatewayPort));
            
            if(isPortAvailable){
                if(!(gatewayPort.equals(serverPort))&&!(gatewayPort.equals(Long.toString(existingGatewayPort.longValue())))){	
                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ConfigureSSLAction.Remote_Desktop_Gateway_Port_already_in_use"), null);
                }
            }
        }
        boolean isGatewayPortChanged = false;
        boolean isServerPortChanged = false;
        // The change flags compare text, so "08443" against a current "8443" counts as a change.
        if(port != null && !(port.equals(serverPort))){	
            isServerPortChanged = true;
        }     
        if(gatewayPort != null && !(gatewayPort.equals(Long.toString(existingGatewayPort.longValue())))){	
            isGatewayPortChanged = true;
        }
        
        int auditFlag = 0;
        InputStream keystoreFileContents = null;
        String keystoreFileName = null;
        String keystoreFilePath = null;
        File uploadedFile = null;
        // When several files are uploaded, keystoreFileName ends as the name of the last item in
        // any field, while the stream comes from the last item in the KeystoreFile field.
        if(request.getAttribute("MULTIPART_FORM_REQUEST") !=null){
            ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
            for(UploadedFileItem uploadedFileItem:filesList){
                uploadedFile = uploadedFileItem.getUploadedFile();
                String fieldName = uploadedFileItem.getFieldName();
                keystoreFileName = uploadedFileItem.getFileName();
                if("KeystoreFile".equals(fieldName)){
                    keystoreFileContents  = new FileInputStream(uploadedFile);
                }
            }	
        }
        String auditMessage ="";
        boolean isValidKeystore = false;
        // available() serves as the file size here; a missing or empty upload skips keystore
        // handling entirely.
        if(keystoreFileContents != null && keystoreFileContents.available() != 0){
            byte[] keystoreBytes = new byte[keystoreFileContents.available()];
            // The limit is 16 × 1024 × 1024 = 16,777,216 bytes; the stream is closed before
            // returning.
            if(keystoreBytes.length > (16*1024*1024)) { 
                keystoreFileContents.close();
                return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
            }
            // An unknown keystore type throws here, outside the try, so it does not produce the
            // invalid keystore message.
            KeyStore keystore = KeyStore.getInstance(keystoreType);
            try {
                // load checks the file against the password. A failure anywhere in this try (load,
                // name check or backup) returns the invalid keystore/password message.
                keystore.load(keystoreFileContents, keystorePass.toCharArray());
                
                if(!(keystoreFileName.trim().equals(""))){
                    String home = System.getProperty("server.dir");
                    File confDir = new File(home+File.separator+"conf");
                    // Rejects names whose canonical path leaves conf, such as "../x.keystore".
                    if(!isInsideFolder(confDir, new File(confDir, keystoreFileName))){
                        throw new IOException("Invalid keystore file name");
                    }
                    keystoreFilePath = "conf/"+keystoreFileName;
                    File origKeyStore = new File(home+File.separator+"conf"+File.separator+"server_orig.keystore");
                    // The original keystore and server.xml are backed up only once, when the first
                    // custom keystore is installed; later uploads keep that first backup.
                    if(!origKeyStore.exists()){
                        copyFiles((new File(home+File.separator+"conf"+File.separator+"server.keystore")), (new File(home+File.separator+"conf"+File.separator+"server_orig.keystore")), false);
                        copyFiles((new File(home+File.separator+"conf"+File.separator+"server.xml")), (new File(home+File.separator+"conf"+File.separator+"server_orig.xml")), false);
                    }
                    
                    
                     File confKeyStoreFile = new File(home+File.separator+"conf"+File.separator+keystoreFileName);
                     FileOutputStream keystoreFos = new FileOutputStream(confKeyStoreFile);
                    
                    // load has consumed the first stream, so the file is reopened for copying;
                    // this second stream is the one closed at the end of execute.
                    keystoreFileContents  = new FileInputStream(uploadedFile);
                    
                    // Copy errors are only printed, so isValidKeystore still becomes true after a
                    // failed copy.
                    try {
                        int data = 0;
                        while((data=keystoreFileContents.read()) != -1){
                            char c = (char)data;
                            
                            keystoreFos.write(c);
                        }
                        
                        keystoreFos.flush();
                        keystoreFos.close();
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        keystoreFos.close();
                    }
                    
                }
                
                isValidKeystore = true;
                auditMessage = getAuditMessage(isValidKeystore,keystorePass,port,gatewayPort,isServerPortChanged,isGatewayPortChanged);
            }
            catch(Exception e){
                e.printStackTrace();
                return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ConfigureSSLAction.Invalid_keystore_file_password"), null);
            }
        }
        else{
            auditMessage = getAuditMessage(isValidKeystore,keystorePass,port,gatewayPort,isServerPortChanged,isGatewayPortChanged);
        }
        
        // A JKS type is passed on as null to updateServerXml.
        if(keystoreType != null) {
            if(keystoreType.equals("JKS")){
                keystoreType=null;
            }
        }
        
        
        
        
        // With no file, no password and no upload, the type is dropped as well, so only the port,
        // if any, reaches updateServerXml.
        if(keystoreFilePath == null && keystorePass==null && keystoreFileContents == null){
            keystoreType = null;
        }
        
        // Called on every successful request, even when only flags changed, with null for each
        // part left unchanged.
        PMPUtils.updateServerXml(keystoreFilePath, keystorePass, keystoreType, port);
        // The wrapper conf is rewritten only when a keystore file was stored in conf.
        if(keystoreFilePath != null){
            updateGatewayConf(keystoreFileName,keystorePass);
        }
        
        
        
        // To update the port in the database accessURL table
        
        if(isServerPortChanged){
            String accessUrl = PersistenceHandler.getAccessURL();
            accessUrl= accessUrl.replace(serverPort,port);
            ClientUtil.updateAccessUrl(accessUrl);
        }
        if(gatewayPort!=null && isGatewayPortChanged){
            PMPUtils.setGatewayPortProperty(gatewayPort);
        }
        
        // trigger audit event
        if(auditMessage != null && !auditMessage.equals("")){
            // Here the localized "not applicable" text is passed first and userName second, unlike
            // the feature flag audits above.
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.generalsettingchanged, auditMessage);	
        }
        else{
            auditMessage = I18N.getMsg("java.ConfigureSSLAction.Server_settings_updated_successfully");
        }
        if(keystoreFileContents != null){
            keystoreFileContents.close();
        }

        return WebViewAPI.sendResponse(request, response, true, auditMessage, null);   
        
    }
    
    /**
     * Compares canonical paths, so ".." segments are resolved before the check: "conf/../x"
     * resolves outside conf and returns false.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Appending the separator stops a sibling like "conf2" from matching "conf", and the base
        // folder itself returns false.
        return filePath.startsWith(basePath + File.separator);
    }
    
    /**
     * Copies byte by byte and deletes the source only when asked. execute always passes false, so
     * the originals stay in place.
     */
    public static void copyFiles(File src,File dst,boolean isSourceToBeDeleted) throws Exception {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(dst);
        
        try {
            int data = 0;
            while((data=in.read()) != -1){
                // write(int) keeps only the low 8 bits, so the char cast leaves each byte
                // unchanged.
                char c = (char)data;
                out.write(c);
            }
            if(isSourceToBeDeleted){
                src.delete();
            }
            in.close();
            out.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            in.close();
            out.close();
        }
    }
    
    /**
     * Picks one localized message from the first matching condition, so order matters: with a
     * valid keystore, a password, port "8443" and no gateway port, the first branch wins whether
     * or not the port changed.
     */
    public static String getAuditMessage(boolean isValidKeystore, String keystorePass,String port,String gatewayPort,boolean isServerPortChanged,
            boolean isGatewayPortChanged) throws Exception{
        String auditMessage = "";
        // Keystore branch: any combination that is not matched falls back to the plain certificate
        // message, so this branch never returns empty.
        if(isValidKeystore && keystorePass != null){
            if(port!=null && gatewayPort==null){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.SSL_certificate_and_PMP_server_port_configured_successfully");
            }
            else if(port==null && gatewayPort!=null && isGatewayPortChanged){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.SSL_certificate_and_remote_desktop_gateway_port_configured_successfully");
            }
            else if(port!=null && gatewayPort!=null && isGatewayPortChanged && isServerPortChanged){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.SSL_cert_and_port_configured_successfully");
            }
            else if(port!=null && gatewayPort!=null && isGatewayPortChanged){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.SSL_certificate_and_remote_desktop_gateway_port_configured_successfully");   		
            }
            else  if(port!=null && gatewayPort!=null && isServerPortChanged){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.SSL_certificate_and_PMP_server_port_configured_successfully");
            }
            else{
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.SSL_cert_configured_successfully");
            }
        }
        else{
            // Unlike the keystore branch, this one checks isServerPortChanged even with no gateway
            // port. When nothing changed, it returns the empty string.
            if(port!=null && gatewayPort==null && isServerPortChanged){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.PMP_server_port_changed_successfully");
            }
            else if(port==null && gatewayPort!=null && isGatewayPortChanged){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.Remote_Desktop_Gateway_port_configured_successfully");
            }
            else if(port!=null && gatewayPort!=null && isGatewayPortChanged && isServerPortChanged){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.Server_port_and_Remote_Desktop_Gateway_port_configured_successfully");   
            }
            else if(port!=null && gatewayPort!=null && isGatewayPortChanged){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.Remote_Desktop_Gateway_port_configured_successfully");
            }
            else if(port!=null && gatewayPort!=null && isServerPortChanged){
                auditMessage = I18N.getMsg("java.ConfigureSSLAction.PMP_server_port_changed_successfully");
            }
            
        }
        return auditMessage;
    }
    
    
    /**
     * Rewrites the two JVM option lines that set the keystore file and password, using the
     * server.home property. Any failure is logged and rethrown after server.xml has already been
     * updated.
     */
    public static void updateGatewayConf(String fileName,String password)throws Exception{
        log.log(Level.INFO ,"Going to update wrapper.conf - certificate updation");
        String filePath = System.getProperty("server.home") + File.separator + "conf" + File.separator+"wrapper.conf";
        boolean isWindows = false;
        String osname = System.getProperty("os.name").toLowerCase();
        // The os.name check ignores case; any name that does not contain "windows" selects
        // wrapper_lin.conf.
        isWindows = osname.indexOf("windows") != -1 ? true : isWindows;
        if(!isWindows){
            filePath = System.getProperty("server.home") + File.separator + "conf" + File.separator+"wrapper_lin.conf";
        }
        BufferedReader br = null;
        BufferedWriter bw = null;
        try{
        br = new BufferedReader(new FileReader(filePath));
        String line = null;          
        StringBuilder sb = new StringBuilder();
        String toBeReplaced = "wrapper.java.additional.22";
        String text = "wrapper.java.additional.22=-Djavax.net.ssl.keyStorePassword="+password;
        String toBeReplaced1 = "wrapper.java.additional.21";
        String text1 = "wrapper.java.additional.21=-Djavax.net.ssl.keyStore=../conf/"+fileName;
        while ((line = br.readLine()) != null) {
            // Both prefix checks run on every line, and a matching line is replaced as a whole.
            // Lines that match neither are copied unchanged.
            if(line.startsWith(toBeReplaced1)){
                line = text1;
            }
            if(line.startsWith(toBeReplaced)){
                line = text;
            }
            // Every line is rewritten with "\n" endings, whatever the platform.
            sb = sb.append(line+"\n");
        }
        br.close();
        String content = sb.toString();
        // FileWriter truncates the file, so the whole content is read first and then written back
        // in one call.
        bw = new BufferedWriter(new FileWriter(filePath));
        bw.write(content,0,content.length());
        }
        catch(Exception e){
            e.printStackTrace();
            log.info("Exception occured while editing wrapper conf file");
            throw e;
        }
        finally{
            // Close failures are ignored so they cannot hide the original exception.
            if(br != null){
                try{
                br.close();
                }catch(Exception e){
                    
                }
            }
            
            if(bw != null){
                try{
                bw.close();
                }catch(Exception e){
                    
                }
            }
        }
        
    }
}
