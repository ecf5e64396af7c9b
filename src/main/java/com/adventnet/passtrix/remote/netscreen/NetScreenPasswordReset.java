/*
 * Resets a device password by running a BeanShell script stored for the device's OS type, and
 * checks the device by TCP connection and CLI login. Callers first fill the shared resetDetails
 * map through setResetDetails. changeRemotePassword then reads OSTYPE, RESOURCEID, ACCOUNTID and
 * NEWPASSWORD from that map and passes the whole map to the script. Failures are not thrown; they
 * are recorded in the errorMessage field, which getErrorMessage returns afterwards, so it is meant
 * to be read after a false result. isDeviceAvailable takes DNSNAME from the same map, while
 * isAccountSync works from the stored sync and account records.
 */
package com.adventnet.passtrix.remote.netscreen;

import bsh.Interpreter;
import bsh.TargetError;

import com.adventnet.cli.CLISession;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetScreenPasswordReset implements RemotePasswordReset {

    private static Logger log = Logger.getLogger(NetScreenPasswordReset.class.getName());
    
    /* Name of resource type */
    String resourceType = "NETSCREEN";
    /* Error message on resetting the password */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.HPProcurvePasswordReset.Error_occurred_while_trying_to");

    /* Hashmap which stores the necessary details for the password reset */
    HashMap<String, Object> resetDetails = new HashMap<String, Object>();

    /* (non-Javadoc)
     * @see com.adventnet.passtrix.api.RemotePasswordReset#changeRemotePassword(java.util.Properties)
     */
    @Override
    public boolean changeRemotePassword(Properties prop) throws Exception {
        boolean isResetDone = false;
        // OSTYPE is mapped to an OS id, which selects the stored script. If the script is null or
        // blank, the script step is skipped, so the method returns false and leaves errorMessage
        // unchanged.
        String osType = (String) resetDetails.get("OSTYPE");
        Long osId = PersistenceHandler.getOsId(osType);
        String bshCode = PasswordResetUtil.getBeanShellCode(osId);
        Long resourceId = (Long) resetDetails.get("RESOURCEID");
        Long accountId = (Long) resetDetails.get("ACCOUNTID");
        // This lookup serves only as a presence check. With no sync row, the method stops with a
        // credentials message before any script runs.
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);

        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);//No I18N
            return false;
        }
        String changepassword = (String) resetDetails.get("NEWPASSWORD");
        if ((bshCode != null) && (!(bshCode.trim()).equals(""))) {
            try {
                boolean outofsync = false;

                // The script receives the reset map and these four values as variables, and is
                // expected to set RESULT and ISRESETDONE. Only the exact string "TRUE" counts as
                // success. Anything else, including an unset value, makes RESULT the error
                // message, which may then be null. outofsync is always passed in as false.
                Interpreter inter = new Interpreter();
                inter.set("resetMap", resetDetails);
                inter.set("resourceId", resourceId);
                inter.set("accountId", accountId);
                inter.set("changepassword", changepassword);
                inter.set("outofsync", outofsync);
                log.log(Level.INFO, "Going to invoke bsh script for the ostype {0}", osType);
                inter.eval(bshCode);
                String result = (String) inter.get("RESULT");
                String isReset = (String) inter.get("ISRESETDONE");
                if ((isReset != null) && (isReset.equals("TRUE"))) {
                    isResetDone = true;
                } else {
                    errorMessage = result;
                }
            } catch (TargetError err) {
                if (err.getTarget() != null) {
                    String message = err.getTarget().getMessage();
                    log.log(Level.INFO, "Error occurred while executing the bsh {0}", message);
                    if ((message != null) && (!message.trim().equals("null"))) {
                        errorMessage = message;
                    } else {
                        errorMessage = I18N.getMsg("java.HPProcurvePasswordReset.Error_connecting_to_the_device", new Object[0]) + I18N.getMsg("java.CiscoPasswordReset.br1Check_whether_the_device_is", new Object[0]) + I18N.getMsg("java.HPProcurvePasswordReset.br2Check_whether_the_SSHTelnet_is", new Object[0]) + I18N.getMsg("java.HPProcurvePasswordReset.br3Check_remote_sync_details_are", new Object[0]);//No I18N//No I18N//No I18N
                    }
                }
            } catch (Exception ex) {
                log.log(Level.INFO, "Error occurred while executing bsh code : {0}", ex.getMessage());//No I18N
            }
        }
        return isResetDone;
    }

    /*
     * (non-Javadoc)
     * @see com.adventnet.passtrix.api.RemotePasswordReset#getErrorMessage()
     */
    @Override
    public String getErrorMessage() throws Exception {
        // Holds whatever the last failing call stored, or the initial message if no call has set
        // one yet.
        return errorMessage;
    }

    /*
     * (non-Javadoc)
     * @see com.adventnet.passtrix.api.RemotePasswordReset#getResetDetails()
     */
    @Override
    public HashMap getResetDetails() throws Exception {
        return resetDetails;
    }

    @Override
    public String getType() {
        return this.resourceType;
    }

    /**
     * Replaces the contents rather than the reference, so the map returned by getResetDetails
     * stays the same object. A null argument leaves the old details in place.
     */
    @Override
    public void setResetDetails(HashMap<String, Object> newDetails) throws Exception {
        if (newDetails != null) {
            resetDetails.clear();
            resetDetails.putAll(newDetails);
        }     
    }

    /**
     * Counts an account as in sync if its stored login name and decrypted password can open a CLI
     * session on the device and "show version" then returns output. When the account row exists,
     * the resourceId argument is replaced by the account's own resource id. resourceType is also
     * overwritten with that resource's OS type, which changes what getType returns afterwards.
     */
    public boolean isAccountSync(Long resourceId, Long accountId, String osType) throws Exception {
        boolean isAccountSync = false;
        Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
        log.log(Level.FINEST, "Sync properties : {0}", syncProps);//No I18N
        DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
        log.log(Level.FINEST, "Account Details : {0}", accData);//No I18N
        CLISession cliSession = null;
        try {
            String hostAddr = null, credName = null, userName = null, password = null, suUserName = null, suPasswd = null;
            int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
            String prompts = null;
            boolean telnet = false;

            String userSyncMode = "100";
            if (accData.containsTable("Ptrx_Account")) {
                Row accRow = accData.getFirstRow("Ptrx_Account");
                userName = (String) accRow.get("LOGINNAME");
                resourceId = (Long) accRow.get("RESOURCEID");
                this.resourceType = PersistenceHandler.getOSType(resourceId);
            }
            if (accData.containsTable("Ptrx_PassBasedAuthen")) {
                Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                password = (String) passRow.get("PASSWORD");
                password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
            }

            boolean sshOpen = false;
            // Host, protocol and prompt come from the resource's sync settings. A protocol string
            // containing "telnet" switches the session to telnet mode. credName and the su user
            // fields stay null when passed on.
            userSyncMode = syncProps.getProperty("USERSYNCMODE");
            hostAddr = syncProps.getProperty("IPADDRESS");
            String protocol = syncProps.getProperty("PROTOCOL");
            prompts = syncProps.getProperty("PROMPTS");
            if ((protocol != null) && (protocol.indexOf("telnet") != -1)) {//No I18N
                telnet = true;
            }
            if ((protocol != null) && (protocol.indexOf("ssh") != -1)) {//No I18N
                sshOpen = true;
            }
            cliSession = PasswordResetUtil.openCLISession(hostAddr, credName, userName, password, suUserName, suPasswd, port, prompts, telnet, userSyncMode, osType, resourceId, accountId);
            log.log(Level.INFO, "Clisession after openCLISession >> {0} ", cliSession);//No I18N

            // The prompt defaults to "#" when none is configured. Any non-null output from "show
            // version" counts as success; its content is not checked.
            if (cliSession != null) {
                if (prompts != null) {
                    cliSession.setCLIPrompt(prompts);
                } else {
                    cliSession.setCLIPrompt("#");//No I18N
                }
                String result = PasswordResetUtil.executeCommand(cliSession, "show version", false);               
                log.log(Level.INFO, "Got the show version result >> {0}", result);//No I18N
                if (result != null) {
                    isAccountSync = true;
                }
            } else {
                isAccountSync = false;
            }
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception occurred while opening cliSession. Error message : {0}", ex.getMessage());//No I18N
            log.log(Level.FINEST, "Exception trace : {0}", ex);//No I18N
            isAccountSync = false;
            return isAccountSync;
        } finally {
            PasswordResetUtil.closeCLISession(cliSession);
        }
        return isAccountSync;
    }


    /**
     * Checks reachability only: it opens a plain TCP socket to the DNSNAME in resetDetails at the
     * resource's SSH/Telnet port, then closes it without logging in. A failed name lookup or a
     * refused connection yields false. If DNSNAME is absent, InetAddress.getByName(null) resolves
     * to the loopback address, so resetDetails should be set first.
     */
    public boolean isDeviceAvailable(Long resourceId, Long accountId) throws Exception {
        boolean isDeviceAvailable = false;
        String dnsName = (String) resetDetails.get("DNSNAME");
        int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
        log.log(Level.FINEST, "DataObject : {0}", dataObj);//No I18N
        String protocol = "";
        if(dataObj.containsTable("Ptrx_ResourceSync")){
            protocol = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "PROTOCOL");
        }
        Socket sock = null;
        try {
            log.log(Level.FINEST, "Going to connect the device {0}", dnsName);//No I18N
            sock = new Socket(InetAddress.getByName(dnsName), port);
            log.log(Level.FINEST, "Successfully connect the device {0}", dnsName);//No I18N
            isDeviceAvailable = true;
        } catch (Exception ex) {
            log.log(Level.INFO, "Error connecting the device : {0}", ex.getMessage());//No I18N
            log.log(Level.FINEST, "Exception trace : {0}", ex);//No I18N           
        } finally {
            if (sock != null) {
                sock.close();
            }
        }
        log.log(Level.FINEST, "isDeviceAvailable : {0}", isDeviceAvailable);//No I18N
        return isDeviceAvailable; 
    }
}
