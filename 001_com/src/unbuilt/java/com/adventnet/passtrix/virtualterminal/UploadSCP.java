/*
 * Runs browser-driven SFTP sessions against stored resources. getRemoteDirectory reads an
 * account's login name and decrypted password, audits the retrieval and opens an SSH2 connection.
 * It stores the SftpClient, SshClient and account name in three shared synchronized maps under a
 * key of the form resourceId_PMP_timestamp, and returns that key. Later calls pass the key back to
 * list, change directory, upload, download, or copy files between two sessions, staging data in a
 * temporary directory under server.dir. removeSSHObj drops the key from all three maps and closes
 * the session, so a key must come from getRemoteDirectory and not yet be removed when the other
 * calls use it.
 */
package com.adventnet.passtrix.virtualterminal;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.pki.action.ImportSSHKey;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.maverick.sftp.SftpFile;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh1.Ssh1Client;
import com.maverick.ssh2.Ssh2Client;
import com.maverick.ssh2.Ssh2Context;
import com.sshtools.net.SocketTransport;
import com.sshtools.sftp.SftpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class UploadSCP {
    private static Logger log = Logger.getLogger(ImportSSHKey.class.getName());
    /**
     * The three session tables share the key returned by getRemoteDirectory: sshObj holds the
     * SftpClient, sshClientMap the SshClient beneath it, and accNameMap the account login name
     * used in audits. The synchronized wrappers make each single get, put or remove atomic, not
     * sequences of them.
     */
    private static java.util.Map sshObj = Collections.synchronizedMap(new HashMap<>());
    private static java.util.Map accNameMap = Collections.synchronizedMap(new HashMap<>());
    private static java.util.Map<String, SshClient> sshClientMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Copies each file posted as UPLOAD into the staging directory, sends it through the session
     * named by the sshObj parameter, audits it and deletes the staged copy. Any error becomes a
     * response with IS_SUCCESS false and the upload-failed message.
     */
    public static JSONObject uploadLocalFiles(HttpServletRequest request) throws Exception {
        JSONObject response = new JSONObject();
        try {
            String userName = request.getUserPrincipal().getName();
            String ipAddress = ClientUtil.getRemoteHost(request);
            String key = request.getParameter("sshObj");
            // The resource ID is the text before _PMP_ in the key; for example, key 42_PMP_123
            // gives rId 42. A key without _PMP_ makes indexOf return -1 and substring throw, and
            // the catch turns that into a failure response.
            Long rId = Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
            String resourceName = PersistenceHandler.getResourceName(rId);
            String fileName = "";
            String filePath = System.getProperty("server.dir") + File.separator + "file_copy_temp_dir";
            File importPath = new File(filePath);
            // With no multipart attribute nothing is uploaded, and the returned JSON stays empty,
            // without an IS_SUCCESS key.
            if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
                for (UploadedFileItem uploadedFileItem : filesList) {
                    File f = uploadedFileItem.getUploadedFile();
                    String fieldName = uploadedFileItem.getFieldName();
                    fileName = uploadedFileItem.getFileName(); 
                    String finalFilepath = filePath + File.separator + fileName;
                    if ("UPLOAD".equals(fieldName)) {
                        // The destination path is built from the client-supplied file name, so
                        // PMPCodeViolationCheck tests it against the staging directory before
                        // anything is written. A refusal is audited as forbidden access and
                        // thrown.
                        if (PMPCodeViolationCheck.isFileAccessAllowed(filePath, finalFilepath, false)) {
                            FileChannel sourceChannel = null;
                            FileChannel destChannel = null;
                            try {
                                sourceChannel = new FileInputStream(f).getChannel();
                                destChannel = new FileOutputStream(finalFilepath).getChannel();
                                // transferFrom copies sourceChannel.size() bytes into the new
                                // file, starting at position 0.
                                destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
                            } finally {
                                sourceChannel.close();
                                destChannel.close();
                            }
                            SftpClient sftp = (SftpClient) sshObj.get(key);
                            // put sends the staged file, under its own name, to the session's
                            // current remote directory, which cdUp and cdBack change.
                            sftp.put(finalFilepath);
                            // When several UPLOAD items are posted, each success writes the same
                            // two keys again, so the reply reflects the last file.
                            response.put("IS_SUCCESS", true);
                            response.put("MESSAGE", I18NUtil.getMsg("amp.sftp.upload.file.success"));
                            PersistenceHandler.resourceAudit(resourceName, accNameMap.get(key) + "", userName, ipAddress, AuditConstants.uploadSFTP, fileName + " File Uploaded");

                            File tempFile = new File(finalFilepath);
                            // The staged copy is removed once the put and the audit have
                            // completed.
                            tempFile.delete();
                        } else {
                            PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized file while uploading file "+finalFilepath);
                            throw new Exception("Tried to access unauthorized file while uploading file "+finalFilepath);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.SEVERE, "Exception in Uploading local files ", e);
            
            response.put("IS_SUCCESS", false);
            response.put("MESSAGE", I18NUtil.getMsg("amp.sftp.upload.file.failed"));
        }
        return response;
    }

    /**
     * Opens a session for the resource and account and returns the first directory listing. The
     * response starts with isConnected and IS_SUCCESS false and a connection-failed message, and
     * only successful authentication overwrites these.
     */
    public static JSONObject getRemoteDirectory(Long rId, Long accntId) {
        JSONObject response = new JSONObject();
        response.put("isConnected", false);
        response.put("IS_SUCCESS", false);
        response.put("MESSAGE", I18NUtil.getMsg("java.ReportUtil.Connection_Failed"));
        long id = System.currentTimeMillis();
        Credential userCred = AuthUtil.getUserCredential();
        try {
            ArrayList accId = new ArrayList();
            // With no account ID given, the resource's account list is fetched and its first entry
            // is used; an empty list makes get(0) throw, and the catch below handles it.
            if (accntId == null) {
                accId = PersistenceHandler.getAccountId(rId);
            } else {
                accId.add(accntId);
            }
            // When command control is configured for this account and user, the method returns
            // before any password is read, with commandControlConfigured true and the failure
            // defaults still in place.
            boolean isCommandControlConfigured = AMPConnector.ampAccess.isCommandControlConfigured((Long) accId.get(0), rId, userCred.getLoginName());
            if (isCommandControlConfigured) {
                response.put("commandControlConfigured", true);
                return response;
            } else {
                response.put("commandControlConfigured", false);
            }
            String account = null;
            String password = null;
            // The login name and password come from separate tables in one DataObject, and each
            // stays null if its table is absent. The stored password is decrypted before use.
            DataObject accData = PersistenceHandler.getPassWordDetails((Long) accId.get(0));
            if (accData.containsTable("Ptrx_Account")) {
                Row accDataRow = accData.getFirstRow("Ptrx_Account");
                account = (String) accDataRow.get("LOGINNAME");
            }
            if (accData.containsTable("Ptrx_PassBasedAuthen")) {
                Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                password = (String) passRow.get("PASSWORD");
                password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
            }
            String dnsName = PersistenceHandler.getDNSName(rId);
            String resName = PersistenceHandler.getResourceName(rId);
            Long userId = userCred.getUserId();
            // The password access is recorded and audited before the connection is attempted, so
            // it is logged even if connecting then fails.
            PersistenceHandler.PasswordAccessed(resName, account, userId);
            PasswordUtils.setRecentPassword((Long) accId.get(0), userId);
            String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[]{"SFTP", I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + dnsName});
            PersistenceHandler.resourceAudit(resName, account, userCred.getLoginName(), userCred.getHostName(), AuditConstants.passwordRetrieved, pwdRetReason);
            String hostname = dnsName;
            // dnsName may carry a port after a colon: host:2222 gives hostname host and port 2222,
            // and without a colon the SSH default port 22 is used. A non-numeric port throws
            // NumberFormatException.
            int idx = hostname.indexOf(':');
            int port = 22;
            if (idx > -1) {
                port = Integer.parseInt(hostname.substring(idx + 1));
                hostname = hostname.substring(0, idx);
            }
            String username = account;
            if (username != null && "".equals(username.trim())) {
            }
            SshConnector con = SshConnector.createInstance();
            ((Ssh2Context) con.getContext(2)).disableETM();
            Ssh2Context ssh2Context = ((Ssh2Context) con.getContext(2));
            ssh2Context.setPreferredPublicKey("ssh-dss");
            SocketTransport t;
            t = new SocketTransport(hostname, port);
            t.setTcpNoDelay(true);
            SshClient ssh = con.connect(t, username);
            // An SSH1 server is disconnected, and the cast to Ssh2Client below then throws
            // ClassCastException, which the catch logs, leaving the failure defaults in the
            // response.
            if (ssh instanceof Ssh1Client) {
                log.log(Level.SEVERE, "{0} is an SSH1 server!! SFTP is not supported", hostname);
                ssh.disconnect();
            } else {
                log.log(Level.FINEST, "{0} is an SSH2 server", hostname);
            }
            Ssh2Client ssh2 = (Ssh2Client) ssh;
            PasswordAuthentication pwd = new PasswordAuthentication();
            // Authentication is attempted with the same password until authenticate returns 1 or
            // the connection closes; isAuthenticated below decides the outcome.
            do {
                pwd.setPassword(password);
                int rtCode = ssh2.authenticate(pwd);
                if (rtCode == 1) {
                    break;
                }
            } while (ssh.isConnected());
            // Only an authenticated session is stored. The three maps receive the same key, and
            // that key is returned as sshObj for the later calls.
            if (ssh.isAuthenticated()) {
                SftpClient sftp = new SftpClient(ssh2);
                String key = rId + "_PMP_" + id;
                sshObj.put(key, sftp);
                sshClientMap.put(key, ssh);
                accNameMap.put(key, account);
                // The first listing is of the SFTP default directory, which is also reported as
                // defaultDir.
                JSONObject[] nameDir = listFiles(sftp);
                response.put("nameDirPair", nameDir);
                response.put("defaultDir", sftp.getDefaultDirectory());
                response.put("isConnected", true);
                response.put("sshObj", key);
                response.put("IS_SUCCESS", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.SEVERE, "Exception in getting remote directotry contents ", e);
        }
        return response;
    }

    /**
     * Lists the current remote directory as JSON entries, folders first and then files, with each
     * group sorted by String natural order, which is case-sensitive and puts uppercase before
     * lowercase. The . and .. entries are left out, and any outer failure returns an empty array.
     */
    public static JSONObject[] listFiles(SftpClient sftp) {
        try {
            ArrayList<JSONObject> fileArray = new ArrayList<JSONObject>();
            SftpFile[] ls = sftp.ls();
            int id = 1;
            List<String> folderName = new ArrayList<String>();
            List<String> otherFileName = new ArrayList<String>();
            for (int i = 0; i < ls.length; i++) {
                boolean isDirectory = ls[i].isDirectory();
                String fileName = ls[i].getFilename();
                if (!".".equals(fileName) && !"..".equals(fileName)) {
                    if (isDirectory) {
                        folderName.add(fileName);
                    } else {
                        otherFileName.add(fileName);
                    }
                }
            }
            Collections.sort(folderName);
            Collections.sort(otherFileName);
            // Each folder is probed by entering and listing it: a folder that can be entered gets
            // permission true, and one that throws gets permission false.
            for (int i = 0; i < folderName.size(); i++) {
                JSONObject nameDirPair = new JSONObject();
                try {
                    sftp.cd(folderName.get(i));
                    sftp.ls();
                    nameDirPair.put("permission", true);
                    sftp.cdup();
                } catch (Exception e) {
                    e.printStackTrace();
                    log.log(Level.SEVERE, "Exception in traversal and listing files and directories", e);
                    nameDirPair.put("permission", false);
                    sftp.cdup();
                }
                nameDirPair.put("directory", true);
                nameDirPair.put("name", folderName.get(i));
                fileArray.add(nameDirPair);
            }
            // Files always get permission true and ids from a counter. The first file gets id
            // remoteFile1 and idDesc remoteFileDESC2, because id is incremented after the first
            // put and before the second.
            for (int i = 0; i < otherFileName.size(); i++) {
                JSONObject nameDirPair = new JSONObject();
                nameDirPair.put("directory", false);
                nameDirPair.put("name", otherFileName.get(i));
                nameDirPair.put("permission", true);
                nameDirPair.put("id", "remoteFile" + id++);
                nameDirPair.put("idDesc", "remoteFileDESC" + id);
                fileArray.add(nameDirPair);
            }
            JSONObject[] fileArrayJSON = fileArray.toArray(new JSONObject[0]);
            return fileArrayJSON;
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in traversal and listing files and directories", e);
            e.printStackTrace();
        }
        return new JSONObject[0];
    }

    /**
     * Moves into dirName as the server resolves it and returns the new listing along with the path
     * worked out by getDirectory. Errors leave the response empty, without isConnected.
     */
    public static JSONObject cdUp(String dirName, final String key) {
        JSONObject response = new JSONObject();
        try {
            SftpClient sftp = (SftpClient) sshObj.get(key);
            sftp.cd(dirName);
            JSONObject[] nameDir = listFiles(sftp);
            response.put("nameDirPair", nameDir);
            response.put("defaultDir", getDirectory(sftp, dirName));
            response.put("isConnected", true);
            response.put("sshObj", key);
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.SEVERE, "Exception in traversal cdUp", e);
        }
        return response;
    }

    /**
     * Works out the current absolute path from the listing. The parent of any real entry gives the
     * path, and since every entry shares that parent, the last one read wins. In an empty
     * directory the parent P of the . entry is used as P + "/" + dirName, so P /home with dirName
     * docs gives /home/docs. If neither is found, the result is "/".
     */
    public static String getDirectory(SftpClient sftp, String dirName) {
        try {
            String path = "", beforePath = "";
            SftpFile[] ls = sftp.ls();
            for (int i = 0; i < ls.length; i++) {
                String fileName = ls[i].getFilename();
                if (!".".equals(fileName) && !"..".equals(fileName)) {
                    try {
                        SftpFile p = ls[i].getParent();
                        path = p.getAbsolutePath();
                    } catch (Exception e) {
                        log.log(Level.SEVERE, "Exception in getting path", e);
                        e.printStackTrace();
                        path = "";
                    }
                }
                if (".".equals(fileName)) {
                    try {
                        SftpFile p = ls[i].getParent();
                        beforePath = p.getAbsolutePath();

                    } catch (Exception e) {
                        log.log(Level.SEVERE, "Exception in getting path", e);
                        e.printStackTrace();
                        beforePath = "";
                    }
                }
            }
            if ("".equals(path) && !"".equals(beforePath)) {
                path = beforePath + "/" + dirName;
            }
            if ("".equals(path) && "".equals(beforePath)) {
                path = "/";
            }
            return path;
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in listing folder contents", e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Moves to the parent directory and relists it. getDirectory receives an empty dirName, so
     * when it falls back to the . entry the path ends with a slash.
     */
    public static JSONObject cdBack(final String key) {
        JSONObject response = new JSONObject();
        try {
            SftpClient sftp = (SftpClient) sshObj.get(key);
            sftp.cdup();
            JSONObject[] nameDir = listFiles(sftp);
            response.put("nameDirPair", nameDir);
            response.put("defaultDir", getDirectory(sftp, ""));
            response.put("isConnected", true);
            response.put("sshObj", key);
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.SEVERE, "Exception in going back a directory", e);
        }
        return response;
    }

    /**
     * The key is removed from all three maps before anything is closed, so the entry is gone even
     * if quit or disconnect throws, and each close is tried on its own. An unknown key simply
     * returns isConnected false.
     */
    public static JSONObject removeSSHObj(String key) {
        SftpClient sftp = (SftpClient) sshObj.remove(key);
        SshClient ssh = sshClientMap.remove(key);
        accNameMap.remove(key);
        try {
            if (sftp != null) {
                sftp.quit();
            }
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in closing sftp client", e);
        }
        try {
            if (ssh != null) {
                ssh.disconnect();
            }
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in closing ssh connection", e);
        }
        JSONObject response = new JSONObject();
        response.put("isConnected", false);
        return response;
    }

    /**
     * Fetches dir/name through the session into the staging directory and returns its bytes, or
     * null on any failure. The local path is checked against the staging directory before the get.
     * The audit is written only when both ipAddress and userName are given.
     */
    public static byte[] downloadFilesRemotely(String name, String dir, final String key,String ipAddress,String userName) {
        try {
            SftpClient sftp = (SftpClient) sshObj.get(key);
            String filePath = System.getProperty("server.dir") + File.separator + "file_copy_temp_dir";
            String localFilePath = filePath + File.separator + name;
            if (!PMPCodeViolationCheck.isFileAccessAllowed(filePath, localFilePath, false)) {
                throw new Exception("Tried to access unauthorized file while downloading file " + localFilePath);
            }
            sftp.get(dir + "/" + name, localFilePath);
            File fileData = new File(filePath, name);
            Long rId = Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
            String resourceName = PersistenceHandler.getResourceName(rId);
            if(ipAddress!=null && userName!=null){
               PersistenceHandler.resourceAudit(resourceName, accNameMap.get(key) + "", userName, ipAddress, AuditConstants.downloadSFTP, name + " File Downloaded");
            }
            return FileUtils.readFileToByteArray(fileData);
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.SEVERE, "Exception in download files remotely", e);
        }
        return null;
    }

    /**
     * Zips the named files from homeDir into resultFileName in the same directory, deleting each
     * source once it has been added. Names with no existing file are skipped. Errors are logged
     * rather than thrown, except for an IOException from the closes in the finally block.
     */
    public static void writeFilesToZip(String homeDir, String[] fileNames, String resultFileName) throws IOException  {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {            
            fos = new FileOutputStream(homeDir + File.separator + resultFileName);
            ZipOutputStream zos = new ZipOutputStream(fos);
            for (String fName : fileNames) {
                File srcFile=new File(homeDir + File.separator + fName);
                if(srcFile.exists())
                {
                    fis = new FileInputStream(srcFile);
                    zos.putNextEntry(new ZipEntry(fName));
                    // Copies in 1024-byte chunks until read returns -1 at the end of the file.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, length);
                    }
                    zos.closeEntry();
                    fis.close();
                    srcFile.delete();
                }
            }
            // Closing zos finishes the archive by writing the zip central directory, and it also
            // closes fos beneath it.
            zos.close();
        } catch (Exception exe) {
            log.log(Level.SEVERE, "Exception in zip file creation on download files remotely", exe);
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Writes bytes already fetched through one session (keyDESC) into the staging directory and
     * uploads them through another session (key). The copy is audited on the destination resource
     * and names both accounts. Returns a success JSON, or null on any failure.
     */
    public static JSONObject transfersFiles(byte[] data, String fileName, String key,String keyDESC,String ipAddress,String userName) {
        try {
            String filePath = System.getProperty("server.dir") + File.separator + "file_copy_temp_dir";
            String finalFilepath = filePath + File.separator + fileName;
            if (!PMPCodeViolationCheck.isFileAccessAllowed(filePath, finalFilepath, false)) {
                throw new Exception("Tried to access unauthorized file while transferring file " + finalFilepath);
            }
            OutputStream out = new FileOutputStream(finalFilepath);
            out.write(data);
            out.close();
            SftpClient sftp = (SftpClient) sshObj.get(key);
            sftp.put(finalFilepath);
            JSONObject response = new JSONObject();
            response.put("isConnected", false);
            // Both keys are parsed for their resource IDs as in uploadLocalFiles; for example,
            // keys 5_PMP_1 and 9_PMP_2 name resources 5 and 9.
            Long rId = Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
            String resourceName = PersistenceHandler.getResourceName(rId);
            Long rIdDESC = Long.parseLong(keyDESC.substring(0, keyDESC.indexOf("_PMP_")));
            String resourceNameDESC = PersistenceHandler.getResourceName(rIdDESC);
            // accNameMap.get returns null for an unknown key, and string concatenation writes that
            // as the text null.
            String reason = fileName + " successfully copied from " + resourceNameDESC + " resource " + accNameMap.get(keyDESC) + " account to " + resourceName + " resource " + accNameMap.get(key) + " account";
            PersistenceHandler.resourceAudit(resourceName, "N/A", userName, ipAddress, AuditConstants.transferSFTP, reason);
            response.put("IS_SUCCESS", true);
            response.put("MESSAGE", reason);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.SEVERE, "Exception in transfering files to remote machine", e);
        }
        return null;
    }
}
