package com.adventnet.passtrix.remote.cisco;

import bsh.Interpreter;
import bsh.TargetError;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.persistence.DataObject;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Cisco IOS remote password reset implementation class
 * Dependent packages--bsh
 * <p>
 * 
 */
public class CiscoPasswordReset implements RemotePasswordReset
{

    private static Logger log = Logger.getLogger(CiscoPasswordReset.class.getName());

    String resourceType = "CISCOIOS";
    /**
     * Default message. It is returned unchanged when the script is blank, when a non-TargetError
     * exception occurs, or when TargetError has no target.
     */
    String errorMessage    = MailTemplateConstants.getI18NMsg("java.HPProcurvePasswordReset.Error_occurred_while_trying_to");

    /**
     * This changeRemotePassword method is used to change the password of Cisco IOS
     * <p>
     * accountProps contains remote account details. <code>ACCOUNTID</code> id, 
     * <code>OSTYPE</code> as cisco IOS type, <code>RESOURCEID</code> resourceID
     * <code>NEWPASSWORD</code> new password for primary password to be changed
     * 
     * @param accountProps - all remote details needed 
     * @return boolean -  if change password is success it will return true otherwise false
     * @throws Exception if exception occurs during change password
     */
    public boolean changeRemotePassword(Properties accountProps) throws Exception
    {
        boolean isResetDone = false;
        String osType = (String)accountProps.get("OSTYPE");
        Long osId = PersistenceHandler.getOsId(osType);
        // The script is looked up through the OS id of OSTYPE. A null or blank script means no
        // reset is tried and false is returned.
        String bshCode = PasswordResetUtil.getBeanShellCode(osId);

        Long resourceId = (Long)accountProps.get("RESOURCEID");
        Long accountId = (Long)accountProps.get("ACCOUNTID");

        // check the remote sync for the resource
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        // A reset requires a Ptrx_ResourceSync row for this resource. Without one, the method
        // returns false before any script runs.
        Criteria crit = new Criteria(col, resourceId, QueryConstants.EQUAL);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);

        if(!dataObj.containsTable("Ptrx_ResourceSync"))
        {
            errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            return false;
        }

        String changepassword = (String)accountProps.get("NEWPASSWORD");

        if(bshCode != null && !bshCode.trim().equals(""))
        {
            try
            {
                boolean outofsync = false;
                Interpreter inter = new Interpreter();

                // The script reads these exact variable names. outofsync false puts the shared
                // script in reset mode rather than sync check mode.
                inter.set("resetMap", accountProps);
                inter.set("resourceId", resourceId);
                inter.set("accountId", accountId);
                inter.set("changepassword", changepassword);
                inter.set("outofsync", outofsync);

                log.log(Level.INFO, "Going to invoke bsh script for the ostype {0}", osType);
                inter.eval(bshCode);
                // The script reports through RESULT and ISRESETDONE. Only the exact string "TRUE"
                // means success. Otherwise RESULT, possibly null, becomes the error message.
                String result = (String)inter.get("RESULT");
                String isReset = (String)inter.get("ISRESETDONE");

                if(isReset != null && isReset.equals("TRUE"))
                {
                    isResetDone = true;
                }
                else
                {
                    errorMessage = result;
                }
            }
            catch(TargetError err)
            {
                // TargetError wraps an exception thrown inside the script. A null message or the
                // literal text "null" is replaced by a generic message built from four I18N parts.
                if(err.getTarget() != null)
                {
                    String message = err.getTarget().getMessage();
                    log.log(Level.INFO, "Error occurred while executing the bsh {0}", message);
                    if(message != null && !message.trim().equals("null"))
                    {
                        errorMessage = message;
                    }
                    else
                    {
                        errorMessage = I18N.getMsg("java.HPProcurvePasswordReset.Error_connecting_to_the_device") +
                                            I18N.getMsg("java.CiscoPasswordReset.br1Check_whether_the_device_is") +
                                            I18N.getMsg("java.HPProcurvePasswordReset.br2Check_whether_the_SSHTelnet_is") +
                                            I18N.getMsg("java.HPProcurvePasswordReset.br3Check_remote_sync_details_are");
                    }
                }
            }
            catch(Exception ex)
            {
                // Other failures, such as script parse errors, are only logged. errorMessage keeps
                // its earlier value and false is returned.
                log.log(Level.INFO, "Error occurred while executing bsh code : {0}", ex.getMessage());
            }
        }
        return isResetDone;
    }

    /**
     *  This getErrorMessage method is used to return the error message generated during change password.
     * @return error message.
     * @throws Exception if exception occurs during change password 
     */
    public String getErrorMessage() throws Exception
    {
        return errorMessage;
    }

    /**
     * <p>This isAccountSync method runs the bsh script in out of sync mode to check whether the account password is in sync</p>
     * 
     * @param props - props having <code>NEWPASSWORD</code> and the other remote details passed to the script
     * @return boolean - <code>true</code> if the script reports the account as in sync, otherwise <code>false</code>
     * @throws Exception  - while checking the sync throws exception
     */
    public boolean isAccountSync(Long resourceId, Long accountId, String osType, Properties props) throws Exception
    {
        boolean isAccountSync = false;
        Long osId = PersistenceHandler.getOsId(osType);
        String bshCode = PasswordResetUtil.getBeanShellCode(osId);
        String changepassword = (String) props.get("NEWPASSWORD");

        if (bshCode != null && !bshCode.trim().equals("")) {
            try {
                // Same script as changeRemotePassword, but with outofsync true, so it checks sync
                // instead of resetting. It answers through ISSYNC rather than ISRESETDONE.
                boolean outofsync = true;
                Interpreter inter = new Interpreter();

                inter.set("resetMap", props);
                inter.set("resourceId", resourceId);
                inter.set("accountId", accountId);
                inter.set("changepassword", changepassword);
                inter.set("outofsync", outofsync);

                log.log(Level.INFO, "Going to invoke bsh script for the ostype {0}", osType);
                inter.eval(bshCode);
                String result = (String) inter.get("RESULT");
                String isReset = (String) inter.get("ISSYNC");

                // Only the exact string "TRUE" in ISSYNC counts as in sync. Script errors caught
                // below are logged only and leave errorMessage unchanged.
                if (isReset != null && isReset.equals("TRUE")) {
                    isAccountSync = true;
                } else {
                    errorMessage = result;
                }
            } catch (TargetError err) {                
                // Print the error as well as where and why it occurred
                log.log(Level.SEVERE,err.getMessage(),err);
                // The target is the exception thrown by the script
                log.log(Level.SEVERE,"Root Cause",err.getTarget());
            } catch (Exception ex) {
                log.log(Level.INFO, "Error occurred while executing bsh code : {0}", ex);
            }
        }
        return isAccountSync;
    }

        /**
     * <p>This isDeviceAvailable method is used to check the device availability for the resource </p>
     *
     * @param props - props having <code>RESOURCEID</code> id, <code>DNSNAME</code>
     * @return boolean - if device is not available it will return <code>false</code> otherwise <code>true</code>
     * @throws Exception  - while checking availability throws exception
     */
    public boolean isDeviceAvailable(Properties props) throws Exception
    {
        boolean isDeviceAvailable = false;
        Long resourceId = (Long)props.get("RESOURCEID");
        Long accountId = (Long)props.get("ACCOUNTID");

        Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
        syncProps.getProperty("PROTOCOL");
        // Availability is a plain TCP connect to the stored SSH/Telnet port of the resource, with
        // no login. A successful connect is enough to return true.
        int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
        Socket sock = null;        
        String dnsName = (String)props.get("DNSNAME");

        try
        {
            log.log(Level.FINEST, "Going to connect the cisco device {0}", dnsName);
            sock = new Socket(InetAddress.getByName(dnsName), port);
            log.log(Level.FINEST, "Successfully connect the cisco device {0}", dnsName);
            isDeviceAvailable = true;
        }
        catch(Exception ex)
        {
            // Failures such as an unknown host or a refused connection are logged and give false
            // instead of an exception.
            log.log(Level.INFO, "Error connecting the cisco device : {0}", ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
        }
        finally
        {
            // The socket is only opened to prove reachability, so it is closed at once.
            if(sock != null)
            {
                sock.close();
            }
        }

        log.log(Level.FINEST, "isDeviceAvailable : {0}",isDeviceAvailable);
        return isDeviceAvailable;
    }

    /**
     *
     * <p>This verifyRemotePassword method checks whether the remote account password is in sync</p>
     *
     * @param props
     */
    public boolean verifyRemotePassword(Properties props) throws Exception
    {
        boolean isPasswordSync = false;
        try{
            Long rId = (Long)props.get("RESOURCEID");
            Long accountId = (Long)props.get("ACCOUNTID");
            String resType = (String)props.get("OSTYPE");
            // Verification is the out of sync script run through isAccountSync. Any exception from
            // it is logged and reported as false.
            isPasswordSync = isAccountSync(rId,accountId,resType,props);
        }catch(Exception ex){
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
        }
        return isPasswordSync;
    }
}
