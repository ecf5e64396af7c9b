package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PMPAPIUtils {

    static private Logger log =Logger.getLogger(PMPAPIUtils.class.getName());
    private static ThreadLocal username = new ThreadLocal();
    private static ThreadLocal ipAddress = new ThreadLocal();
    private static ThreadLocal errorMessage= new ThreadLocal();

    public static int getSecSSHDServerPort() throws Exception{
        int port = 0;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECSSHDSERVERPORT", 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null));
        return port;
    }

    public static void setSecSSHDServerPort(String port) throws Exception {
        if(FeatureEditionMapper.featureEnabled((byte)28))
        {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, "SECSSHDSERVERPORT", 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", port);
            PersistenceHandler.persistence.update(query);  
        }
    }

    public static int getSecXMLRPCServerPort() throws Exception{
        int port = 0;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECXMLRPCSERVERPORT", 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null));
        return port;
    }

    public static void setSecXMLRPCServerPort(String port) throws Exception {
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECXMLRPCSERVERPORT", 0);
        query.setCriteria(crit);
        query.setUpdateColumn("CONFVALUE", port);
        PersistenceHandler.persistence.update(query);  
    }

    public static String getSecSSHDServerStatus() throws Exception{

        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECSSHDSERVERSTATUS", 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        String status = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        return status;

    }

    public static void setSecSSHDServerStatus(String status) throws Exception {

        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "SECSSHDSERVERSTATUS", 0);
        query.setCriteria(crit);
        query.setUpdateColumn("CONFVALUE", status);
        PersistenceHandler.persistence.update(query);  
    }

    public static void updateServerXml(String port) {

        String home = System.getProperty("server.dir");
        if(home == null){
            home = System.getProperty("server.home");
        }

        String fileName = home + File.separator + "conf" + File.separator + "server.xml";
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileName));
            String line = null;
            String authPort = null;
            StringBuilder sb = new StringBuilder();

            while ((line = br.readLine()) != null)
            {
                String mes[] = null;
                if(line.contains("clientAuth=\"true\"")){
                    mes = line.split("port=\"");
                    if(mes != null){
                        String Port[] = mes[1].split("\"");
                        if(Port != null){
                            authPort = Port[0];
                        }
                    }
                    line = mes[1].replace(authPort, port);
                    line = mes[0] + "port=\"" + line;
                    sb = sb.append(line);
                    sb = sb.append("\n");
                }
                else{
                    sb = sb.append(line);
                    sb = sb.append("\n");
                }
            }
            br.close();
            String str = sb.toString();
            BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
            bw.write(str);
            bw.close();
            if(ClientUtil.isSlave){
                setSecXMLRPCServerPort(port);
            }
            else{
                setXMLRPCServerPort(port);
            }
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
    }

    public static boolean CreateJavaWrapperConf(String port) throws Exception
    {
        String serverName = AuthUtil.getLocalHostName();
        String home = System.getProperty("server.dir");
        String secName = null;
        try {
            String fileName = home + File.separator + "agent" + File.separator + "JAVA_API.conf";
            if(!(PersistenceHandler.isMSSQL)){
                    secName = HAUtils.getMasterName();
            }
            else{
                ArrayList al = HAUtils.getMSSQLServerDetails(false);
                if (al != null && !al.isEmpty()) {
                    secName = (String)al.get(0);
                }
            }
            if(secName == null){
                secName="";
            }

            BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
            out.write("ServerName=" + serverName);
            out.write("\n\r");
            out.write("ServerPort=" + port);
            out.write("\n\r");
            out.write("SecondaryServerName=" + secName);
            out.write("\n\r");
            out.write("SecondaryServerPort=7070");
            out.write("\n\r");
            out.write("KeyStorePath=");
            out.write("\n\r");
            out.write("KeyStorePassword=");
            out.write("\n\r");
            out.close();

            return true;

        } catch (IOException e) {
            //Catch exception if any
            System.out.println("IOException:");
            log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }

    public static String CreateJavaWrapperZip() throws Exception
    {
        ZipOutputStream out = null;
        try {
            String home = System.getProperty("server.dir");
            String zipFileName = null;
            String fileName = "JavaWrapper.zip";
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "commons-logging-1.1.jar", home + File.separator + "agent" + File.separator + "commons-logging-1.1.jar");
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "PasswordManagerPro.jar", home + File.separator + "agent" + File.separator + "PasswordManagerPro.jar");
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "ws-commons-util-1.0.2.jar", home + File.separator + "agent" + File.separator + "ws-commons-util-1.0.2.jar");
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "xmlrpc-client-3.1.3.jar", home + File.separator + "agent" + File.separator + "xmlrpc-client-3.1.3.jar");
            PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "xmlrpc-common-3.1.3.jar", home + File.separator + "agent" + File.separator + "xmlrpc-common-3.1.3.jar");
            
            ArrayList files = new ArrayList();

            zipFileName = home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + fileName;

            files.add(home + File.separator + "agent" + File.separator + "JAVA_API.conf");
            files.add(home + File.separator + "agent" + File.separator + "PMPAPIExample.java");
            files.add(home + File.separator + "agent" + File.separator + "PMPAPIExample.class");
            files.add(home + File.separator + "agent" + File.separator + "commons-logging-1.1.jar");
            files.add(home + File.separator + "agent" + File.separator + "PasswordManagerPro.jar");
            files.add(home + File.separator + "agent" + File.separator + "ws-commons-util-1.0.2.jar");
            files.add(home + File.separator + "agent" + File.separator + "xmlrpc-client-3.1.3.jar");
            files.add(home + File.separator + "agent" + File.separator + "xmlrpc-common-3.1.3.jar");
            
            // Create a buffer for reading the files
            byte[] buf = new byte[1024];
            // Create the ZIP file
            out = new ZipOutputStream(new FileOutputStream(zipFileName));
            // Compress the files
            int size = files.size();
            for (int i = 0; i < size; i++) {
                FileInputStream in = null;
                try {
                    // Add ZIP entry to output stream.
                    String file = (String)files.get(i);
                    in = new FileInputStream(file);
                    out.putNextEntry(new ZipEntry("JavaWrapper"+File.separator+"lib"+File.separator+file.substring(file.lastIndexOf(File.separator)+1)));

                    // Transfer bytes from the file to the ZIP file
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
            out = zipDirectory(home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator+"help"+File.separator+"javadocs"+File.separator,out);
            
            String file = home + File.separator + "agent" + File.separator + "API_README.txt";
            FileInputStream in = new FileInputStream(file);
            try {
                out.putNextEntry(new ZipEntry("JavaWrapper"+File.separator+"API_README.txt"));
                // Transfer bytes from the file to the ZIP file
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // Complete the entry
                out.closeEntry();
            } finally {
             in.close();
            }
            
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return "FAILURE";
        } finally {
            if (out != null) {
                out.close();
            }
        }

        return "JavaWrapper.zip";
    }

    public static ZipOutputStream zipDirectory(String sourceDir,ZipOutputStream zos){
        try {
            
            File zipDir = new File(sourceDir);
            String[] dirList = zipDir.list();
            byte[] readBuffer = new byte[2156];
            int bytesIn = 0;
            for(int i=0; i<dirList.length; i++) {
                File f = new File(zipDir, dirList[i]);
                if(f.isDirectory()) {
                    String filePath = f.getPath();
                    zipDirectory(filePath,zos);
                    continue;
                }
                String file = f.toString();
                FileInputStream fis = new FileInputStream(f);
                try {
                    ZipEntry anEntry = new ZipEntry("JavaWrapper"+File.separator+file.substring(file.lastIndexOf("javadocs"+File.separator)));
                    zos.putNextEntry(anEntry);
                    while((bytesIn = fis.read(readBuffer)) != -1) {
                        zos.write(readBuffer, 0, bytesIn);
                    }
                } finally {
                    if (fis != null)
                        fis.close();
                }
            }
            return zos;
        }
        catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
    }

    public static void copyfile(String srcFile,String destFile) {
        try {
            
            File f1 = new File(srcFile);
            File f2 = new File(destFile);
            InputStream in = new FileInputStream(f1);

            //For Overwrite the file.
            OutputStream out = new FileOutputStream(f2);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (FileNotFoundException ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
        } catch (IOException e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    public static String getIpAddress() {
        return (String)ipAddress.get();
    }

    public static void setIpAddress(String ipAdd) {
        ipAddress.set(ipAdd);
    }

    public static String getUsername() {
        return (String) username.get();
    }

    public static void setUsername(String uname) {
        username.set(uname);
    }

    public static String getErrorMessage() {
        return (String) errorMessage.get();
    }

    public static void setErrorMessage(String errMessage) {
        errorMessage.set(errMessage);
    }

    public static ArrayList getProxyServerDetails() throws Exception{
        ArrayList arrayList = new ArrayList();
        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_ProxySettings"));
        query.addSelectColumn(new Column("Ptrx_ProxySettings", "*"));
        DataObject dataObj = PersistenceHandler.persistence.get(query);
        if(dataObj.containsTable("Ptrx_ProxySettings")){
            Iterator it = dataObj.getRows("Ptrx_ProxySettings");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                arrayList.add(row.get("DIRECT_CONNECTION").toString());
                arrayList.add(row.get("PROXY_SERVER"));
                arrayList.add(row.get("PROXY_PORT").toString());
                arrayList.add(row.get("USERNAME"));
                arrayList.add(PMPAPI.getInstance().getPMPED().decryptPassword((String)row.get("PASSWORD")));
            }
        }
        return arrayList;
    }

    public static String ocspValidate(X509Certificate certificate) {
        try {
            ArrayList proxyDetails = PMPAPIUtils.getProxyServerDetails();
            boolean isDirectConnectionToInternet = Boolean.valueOf(proxyDetails.get(0).toString());

            String proxyHost = "";
            String proxyPort= "";
            String proxyUsername = "";
            String proxyPassword = "";

            proxyHost = proxyDetails.get(1).toString();
            if(!(proxyDetails.get(2).toString().equals("0"))){
                proxyPort = proxyDetails.get(2).toString();
            }
            proxyUsername = proxyDetails.get(3).toString();
            if(proxyDetails.get(4) != null) { proxyPassword = proxyDetails.get(4).toString(); }

            boolean isPMPAccount = PMPReportUtils.isPMPAccountForMail(new Long(5));
            Hashtable credetialDetails = PMPReportUtils.getMailSettingCredential(new Long(5));
            if (isPMPAccount) {
                int credetialDetailsSize = credetialDetails.size();
                Long accId = new Long(0);
                if (credetialDetailsSize != 0) {
                    accId = (Long) credetialDetails.get("ACCOUNTID");
                }
                proxyUsername = PMPUtils.getAccountName(new Long(accId.longValue()));
                proxyPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accId.longValue()))); 
            }
            
            if(!isDirectConnectionToInternet){
                System.setProperty("http.proxyHost", proxyHost);
                System.setProperty("http.proxyPort", proxyPort);
                if(!(proxyUsername.equals("")) && !(proxyPassword.equals(""))){
                    System.setProperty("http.proxyUser",proxyUsername);
                    System.setProperty("http.proxyPassword",proxyPassword);   
                }
            }
                // certificate is the X509 certificate to be validated
            
                Security.setProperty("ocsp.enable", "true");

                CertPath cp = null;
                Vector certs = new Vector();
                certs.add(certificate);
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                cp = cf.generateCertPath(certs);
                
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                String password = ClientUtil.getTrustStorePassword();
                String home = System.getProperty("server.dir");
                if (home == null) {
                    home = System.getProperty("server.home");
                }
                String trustStoreFile = home + File.separator + ClientUtil.getTrustStore();
                FileInputStream fis = new FileInputStream(trustStoreFile);
                keyStore.load(fis, password.toCharArray());
                fis.close();
                PKIXParameters params = new PKIXParameters(keyStore);

                params.setRevocationEnabled(true);
                CertPathValidator pathValidator =
                CertPathValidator.getInstance("PKIX");
                PKIXCertPathValidatorResult cpv_result = (PKIXCertPathValidatorResult)
                                                         pathValidator.validate(cp, params);
                return "SUCCESS";

        } catch (CertPathValidatorException e) {
            String errMessage = e.getMessage();
            if ((errMessage != null) && (errMessage.equals("Must specify the location of an OCSP Responder")
            || errMessage.equals("Cannot find the location of the OCSP Responder")
            || errMessage.endsWith("Certificate does not specify OCSP responder")))
            {
                    return "SUCCESS";
            }
            log.log(Level.FINEST, e.getMessage(), e);
            return e.getMessage();
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return e.getMessage();
        }
    }

    public static void updateClientAuth(String clientAuthVal) {

        String home = System.getProperty("server.dir");
        if(home == null){
            home = System.getProperty("server.home");
        }

        String fileName = home + File.separator + "conf" + File.separator + "server.xml";
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileName));
            String line = null;
            String auth = null;
            StringBuilder sb = new StringBuilder();

            while ((line = br.readLine()) != null)
            {
                String mes[] = null;
                if(line.contains("clientAuth=\"false\"") || line.contains("clientAuth=\"want\"")){
                    mes = line.split("clientAuth=\"");
                    if(mes != null){
                        String Port[] = mes[1].split("\"");
                        if(Port != null){
                            auth = Port[0];
                        }
                    }
                    line = mes[1].replace(auth, clientAuthVal);
                    line = mes[0] + "clientAuth=\"" + line;
                    sb = sb.append(line);
                    sb = sb.append("\n");
                }
                else{
                    sb = sb.append(line);
                    sb = sb.append("\n");
                }
            }
            br.close();
            String str = sb.toString();
            BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
            bw.write(str);
            bw.close();
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
    }

    public static String getCertCN(String subject) throws Exception{
        String cn = "";
        int index = subject.indexOf("CN=");
        subject = subject.substring(index);
        index = subject.indexOf(",");
        if(index < 0){
            cn = subject.substring(3);
        }
        else{
            cn = subject.substring(3, index);
        }
        return cn;
    }

    public static boolean isBookmarkletHelpHidden(String userIdString) throws Exception{

        boolean hidden = true;
        Long userID = Long.parseLong(userIdString);
        Column column = new Column("Ptrx_TabPreference", "USERID");
        Criteria crit = new Criteria(column, userID, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
        if(!dataObj.isEmpty()){
            hidden = (Boolean)dataObj.getValue("Ptrx_TabPreference", "HIDEBOOKMARKLETHELP", crit);
        }

        return hidden;
    }
}
