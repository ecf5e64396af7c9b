/*
 * Resets a device account password by running a BeanShell script stored for the resource's OS
 * type, and checks reachability and login through a plain socket and a CLI session.
 * changeRemotePassword loads the script and the resource's sync row, binds the request properties
 * and new password into an interpreter, and reads back the variables the script sets. Most
 * failures are written to the errorMessage field, which getErrorMessage returns afterwards, so it
 * has to be read on the same instance after the operation. verifyRemotePassword delegates to
 * isAccountSync, which logs in with the stored account name and decrypted password and counts any
 * reply to "show version" as success. isDeviceAvailable only tests that a TCP connection to the
 * configured SSH/Telnet port opens.
 */
package com.adventnet.passtrix.remote.netscreen;

import bsh.Interpreter;
import bsh.TargetError;

import com.adventnet.cli.CLISession;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Implementation of RemotePasswordReset API for NetScreen device to reset the remote password
 */
public class NetScreenPasswordReset implements RemotePasswordReset {
    private static Logger log = Logger.getLogger(NetScreenPasswordReset.class.getName());
    /**
     * Instance state: isAccountSync overwrites it with the OS type of the account's resource on
     * every call.
     */
    String resourceType = "NETSCREEN";
    /**
     * Holds the last failure reason. It starts with a generic message, so getErrorMessage still
     * returns text on the paths that return false without setting it: a blank script or a
     * non-script exception.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.HPProcurvePasswordReset.Error_occurred_while_trying_to");    

    @Override
    public boolean changeRemotePassword(Properties prop) throws Exception {
        boolean isResetDone = false;
        String osType = (String) prop.get("OSTYPE");        
        // OS type name is mapped to an id and then to the stored BeanShell script. A null or blank
        // script makes the method return false at the check below, with errorMessage left
        // unchanged.
        Long osId = PersistenceHandler.getOsId(osType);
        String bshCode = PasswordResetUtil.getBeanShellCode(osId);
        Long resourceId = (Long) prop.get("RESOURCEID");
        Long accountId = (Long) prop.get("ACCOUNTID");
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        // No sync row means no credentials are configured for remote reset. This check runs before
        // the script is inspected, so it takes priority over the blank-script case.
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            return false;
        }

        String changepassword = (String) prop.get("NEWPASSWORD");
        if (bshCode == null || bshCode.trim().equals("")) {
            return isResetDone;
        }

        try {
            //customized implementation for Netscreen
            boolean outofsync = false;
            Interpreter inter = new Interpreter();
            // These bindings are what the script can see: the whole property map as resetMap, both
            // ids, the new password, and an outofsync flag that is always false here.
            inter.set("resetMap", prop);
            inter.set("resourceId", resourceId);
            inter.set("accountId", accountId);
            inter.set("changepassword", changepassword);
            inter.set("outofsync", outofsync);

            log.log(Level.INFO, "Going to invoke bsh script for the ostype {0}", osType);

            // The script runs in this thread and reports back through two string variables. Only
            // ISRESETDONE equal to exactly "TRUE" counts, so "true" or a missing value fails, and
            // RESULT (possibly null) becomes the error message.
            inter.eval(bshCode);
            String result = (String) inter.get("RESULT");
            String isReset = (String) inter.get("ISRESETDONE");
            if (isReset != null && isReset.equals("TRUE")) {
                isResetDone = true;
            } else {
                errorMessage = result;
            }
        } catch (TargetError err) {
            // A TargetError wraps an exception thrown inside the script. When that exception's
            // message is null or the literal text "null", the user gets the joined four-part
            // connection troubleshooting message; otherwise the raw message is shown.
            if (err.getTarget() != null) {
                String message = err.getTarget().getMessage();
                log.log(Level.INFO, "Error occurred while executing the bsh {0}", message);
                if (message == null || message.trim().equals("null") ) {
                    errorMessage = I18NUserUtil.getMsg("java.HPProcurvePasswordReset.Error_connecting_to_the_device")+
                            I18NUserUtil.getMsg("java.CiscoPasswordReset.br1Check_whether_the_device_is") +
                            I18NUserUtil.getMsg("java.HPProcurvePasswordReset.br2Check_whether_the_SSHTelnet_is")+
                            I18NUserUtil.getMsg("java.HPProcurvePasswordReset.br3Check_remote_sync_details_are");
                } else {
                    errorMessage = message;
                }
            }
        } catch (Exception ex) {
            // Any other exception, such as a script parse error, is only logged: errorMessage
            // keeps its previous value and the method returns false.
            log.log(Level.INFO, "Error occurred while executing bsh code : {0}", ex.getMessage());
        }        
        return isResetDone;
    }

    @Override
    public String getErrorMessage() throws Exception {
        return errorMessage;
    }
    
    /**
     * The resourceId argument is only used for the port and sync lookups; it is then replaced by
     * the RESOURCEID stored on the account row.
     */
    public boolean isAccountSync(Long resourceId, Long accountId, String osType) throws Exception {
        boolean isAccountSync = false;        
        //get remote sync details
        Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
                
        //get account details
        DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
        log.log(Level.FINEST, "Account Details : {0}", accData);
        
         CLISession cliSession = null;
        try {
            // credName, suUserName and suPasswd stay null and are passed to openCLISession as
            // null.
            String hostAddr = null;
            String credName = null;
            String userName = null;
            String password = null;
            String suUserName = null;
            String suPasswd = null;            
            int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
            String prompts = null;            
            boolean telnet = false;            
            // This default is replaced below by the USERSYNCMODE sync property, which is null if
            // that property is absent.
            String userSyncMode = "100";
            
            if (accData.containsTable("Ptrx_Account")) {                
                Row accRow = accData.getFirstRow("Ptrx_Account");
                userName = (String) accRow.get("LOGINNAME");
                resourceId = (Long) accRow.get("RESOURCEID");
                resourceType = PersistenceHandler.getOSType(resourceId);
            }
            if (accData.containsTable("Ptrx_PassBasedAuthen")) {
                Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                password = (String) passRow.get("PASSWORD");
                // The stored password is encrypted and must be decrypted before login. Without a
                // password row it stays null.
                password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
            }
            boolean sshOpen = false;

            userSyncMode = syncProps.getProperty("USERSYNCMODE");
            hostAddr = syncProps.getProperty("IPADDRESS");
            String protocol = syncProps.getProperty("PROTOCOL");
            prompts = syncProps.getProperty("PROMPTS");
            // Protocol is matched by substring, so a value containing both words sets both flags.
            if(protocol != null && protocol.indexOf("telnet") != -1)
            {
                telnet = true;
            }
            if(protocol != null && protocol.indexOf("ssh") != -1)
            {
                sshOpen = true;
            }
            cliSession = PasswordResetUtil.openCLISession(hostAddr, credName, userName, password, suUserName, suPasswd, port, prompts, telnet, userSyncMode, osType, resourceId, accountId);
            log.log(Level.INFO,"Clisession after openCLISession >> {0} ",cliSession);
            if (cliSession != null) {
                // The configured prompt is used when present; otherwise "#" is taken as the end of
                // each command's output.
                if(prompts != null){
                    cliSession.setCLIPrompt(prompts);
                }else {
                    cliSession.setCLIPrompt("#");
                }

                // Any non-null output counts as a successful login. The version text itself is not
                // examined.
                String result = PasswordResetUtil.executeCommand(cliSession, "show version", false);
                log.log(Level.INFO, "Got the show version result >> {0}", result);
                if (result != null) {
                    isAccountSync = true;
                }
            } else {
                isAccountSync = false;
            }
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception occurred while opening cliSession. Error message : {0}", ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
            isAccountSync = false;
            return isAccountSync;
        } finally {
            PasswordResetUtil.closeCLISession(cliSession);
        }
        return isAccountSync;
    }    

    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception {
        boolean isDeviceAvailable = false;        
        
        String dnsName = (String) props.get("DNSNAME");
        Long resourceId = (Long) props.get("RESOURCEID");
        int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());        
        
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
        log.log(Level.FINEST, "DataObject : {0}", dataObj);
        if (dataObj.containsTable("Ptrx_ResourceSync")) {
            String firstValue = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "PROTOCOL");
        }

        //check if the device is available and the service is up and running
        Socket sock = null;
        try {
            log.log(Level.FINEST, "Going to connect the device {0}", dnsName);
            // The connect blocks until it succeeds or fails, because no explicit timeout is set.
            sock = new Socket(InetAddress.getByName(dnsName), port);
            log.log(Level.FINEST, "Successfully connect the device {0}", dnsName);
            isDeviceAvailable = true;
        } catch (Exception ex) {
            log.log(Level.INFO, "Error connecting the device : {0}", ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
        } finally {
            // The socket is closed as soon as the connect succeeds. An IOException from close
            // propagates, since the method declares Exception.
            if (sock != null) {
                sock.close();
            }
        }
        log.log(Level.FINEST, "isDeviceAvailable : {0}", isDeviceAvailable);
        return isDeviceAvailable;
    }

    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception {
        boolean isPasswordSync = false;
        
        // isAccountSync does its sync and account lookups before its own try. Exceptions from
        // those lookups are caught here and turn into false.
        try {
            Long rId = (Long) props.get("RESOURCEID");
            Long accountId = (Long) props.get("ACCOUNTID"); 
            String resType = (String) props.get("OSTYPE");
            isPasswordSync = isAccountSync(rId, accountId, resType);
        } catch (Exception ex) {
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());            
        }
        return isPasswordSync;
    }

    @Override
    public Pattern getDbNamePattern() {
        return null;
    }    
}
