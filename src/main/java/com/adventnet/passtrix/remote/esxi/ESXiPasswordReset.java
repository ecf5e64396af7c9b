/*
 * Resets, verifies and discovers local user accounts on ESXi hosts, choosing for each resource
 * between the VMware vSphere API and the generic remote sync path. Every entry point first reads
 * the resource's Ptrx_ResourceSync row and branches on its PROTOCOL value. The value "api" opens a
 * ServiceInstance against the URL built by getVmwareESXAPIURL, and any other value hands the work
 * to RemotePasswordSync. The instance field errorMessage keeps the last failure text from
 * changeRemotePassword or fetchVMUserAccounts, so getErrorMessage is meaningful only after one of
 * those calls on the same object. isDeviceAvailable and verifyRemotePassword both reach the host
 * through isAccountSync.
 */
package com.adventnet.passtrix.remote.esxi;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.RemotePasswordSync;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;
import com.vmware.vim25.HostAccountSpec;
import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.NoPermission;
import com.vmware.vim25.UserSearchResult;
import com.vmware.vim25.mo.HostLocalAccountManager;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Callers pass a Properties bag keyed by upper-case names such as RESOURCEID, ACCOUNTID,
 * ACCOUNTNAME and DNSNAME, and the Long and String casts below require those exact value types.
 */
public class ESXiPasswordReset implements RemotePasswordReset{
    /**
     * Starts as a generic localized failure text and is overwritten only on failure paths; a
     * successful call does not clear it.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.WindowsDomainPasswordReset.Error_Occurred");
    private static Logger log = Logger.getLogger(ESXiPasswordReset.class.getName());

    /**
     * Returns true only when the result string equals "success", ignoring case. The api path sets
     * that string itself, while the sync path passes on whatever RemotePasswordSync.execute
     * returns, so "SUCCESS" also counts and any other text becomes errorMessage.
     */
    @Override
    public boolean changeRemotePassword(Properties prop) throws Exception {
        boolean isResetDone=false;
        Long resourceId = (Long)prop.get("RESOURCEID");
        Long accountId = (Long)prop.get("ACCOUNTID");
        String newPassword = (String)prop.get("NEWPASSWORD");
        
        Column col = new Column("Ptrx_ResourceSync","RESOURCEID");
        Criteria crit = new Criteria(col,resourceId,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        // Without a sync row there are no credentials to act with, so the method fails with the
        // credentials message before contacting the host.
        if(!dataObj.containsTable("Ptrx_ResourceSync")){
            errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            return false;
        }
        String protocol = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "PROTOCOL");
        String result = "";
        // The comparison is case-sensitive; any other protocol, including null, takes the
        // RemotePasswordSync branch.
        if("api".equals(protocol)){
            Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
            String serverName = (String) prop.get("DNSNAME");
            String url = getVmwareESXAPIURL(serverName);
            String username = syncProps.getProperty("suLOGINNAME");
            // The suLOGINNAME and suPASSWORD values log in to the host, and the target account is
            // then changed through that session.
            String password = syncProps.getProperty("suPASSWORD");
            String accountName = (String) prop.get("ACCOUNTNAME");
            String accountPassword = (String) prop.get("NEWPASSWORD");
            try  {
                ServiceInstance si = new ServiceInstance(new URL(url), username, password, false);
                HostLocalAccountManager hLocalAccMgr = si.getAccountManager();
                HostAccountSpec hlSpec = new HostAccountSpec();
                hlSpec.id = accountName;
                hlSpec.password = accountPassword;
                // Only id and password are set on the spec, so the update changes just that local
                // account's password. Any exception message, which may be null, becomes
                // errorMessage through the check below.
                hLocalAccMgr.updateUser(hlSpec);
                result = "success";
            }catch(InvalidLogin loginEx){
                isResetDone = false;
                result = loginEx.getMessage();
            }catch(Exception ex){
                isResetDone = false;
                result = ex.getMessage();
            }
        }else{
            try{
                result = RemotePasswordSync.execute(resourceId, accountId, newPassword);
            }catch(Exception ex){
                // An exception here returns false at once and leaves errorMessage untouched, so
                // getErrorMessage still reports the earlier text.
                ex.printStackTrace();
                return false;
            }
        }
        if("success".equalsIgnoreCase(result)){
            isResetDone = true;
        }else {
            errorMessage = result;
        }
        return isResetDone;
    }

    @Override
    public String getErrorMessage() throws Exception {
       return errorMessage;
    }

    /**
     * Defaults isConn to false, so a rejected login counts as the stored password being out of
     * sync.
     */
    public static boolean isAccountSync(Long resourceId, Long accountId, String loginName, String password) throws Exception {
        return isAccountSync(resourceId, accountId, loginName, password, false);
    }
    
    /**
     * A login with the given credentials that succeeds, or that fails with NoPermission, counts as
     * in sync. InvalidLogin yields the value of isConn, and any other exception, or a missing sync
     * row, yields false. Non-api resources ask RemotePasswordSync.executeIsSync instead.
     */
    public static boolean isAccountSync(Long resourceId, Long accountId, String loginName, String password, boolean isConn) throws Exception {
        boolean isAccountSync = false;

        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
        String dnsName = PersistenceHandler.getDNSName(resourceId);
        // The URL is built before the row check, so the configuration lookup runs even for non-api
        // resources.
        String url = getVmwareESXAPIURL(dnsName);
        log.log(Level.FINEST, "DataObject : {0}", dataObj);
        if(dataObj.containsTable("Ptrx_ResourceSync")){
            String protocol = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "PROTOCOL");
            if("api".equals(protocol)){
                try {
                    ServiceInstance si = new ServiceInstance(new URL(url), loginName, password, false);
                    isAccountSync = true;
                    // The session is closed right after the check, since only the success of the
                    // login matters.
                    si.getServerConnection().logout();
                } catch (InvalidLogin loginEx) {
                    if(isConn){
                        isAccountSync=true;
                    }else {
                        isAccountSync=false;
                    }
                    log.log(Level.INFO, "DataObject : {0}", loginEx.getMessage());
                } catch(NoPermission noPerEx){
                    isAccountSync=true;
                    log.log(Level.INFO, "DataObject : {0}", noPerEx.getMessage());
                } catch(Exception ex){
                    log.log(Level.INFO, "DataObject : {0}", ex.getMessage());
                }
            }else{
                isAccountSync = RemotePasswordSync.executeIsSync(resourceId, accountId, "sync");
            }
        }
        return isAccountSync;
    }

    public static String getVmwareESXAPIURL(String serverName) throws Exception{
        String url = "https://%SERVER_NAME%/sdk/vim.wsdl" ;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column,"VMWARE_API_URL",0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        if(dataObj.containsTable("Ptrx_Configuration") && serverName!=null){
            url = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
            url = url.replaceAll("%SERVER_NAME%", serverName);
        }
        return url;
    }

    @Override
    public boolean isDeviceAvailable(Properties prop) throws Exception {
        boolean isDeviceAvailable = false ;
        String dnsName = (String)prop.get("DNSNAME");
        Long resourceId = (Long)prop.get("RESOURCEID");
        Long accountId = (Long)prop.get("ACCOUNTID");
        // The port is read before the protocol check, so resourceId must be non-null even on the
        // api path.
        int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
        log.log(Level.FINEST, "DataObject : {0}", dataObj);
        if(dataObj.containsTable("Ptrx_ResourceSync")){
            String protocol = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "PROTOCOL");
            if("api".equals(protocol)){
                String account = (String)prop.get("ACCOUNTNAME");
                String password = (String)prop.get("OLDPASSWORD");
                isDeviceAvailable = isAccountSync(resourceId, accountId, account, password, true);
                return isDeviceAvailable;
            }
        }
        Socket sock = null;
        try{
            log.log(Level.FINEST, "Going to connect the device {0}", dnsName);
            // Opening the socket is enough to prove reachability; nothing is sent, and the finally
            // block closes it.
            sock = new Socket(InetAddress.getByName(dnsName), port);
            log.log(Level.FINEST, "Successfully connect the device {0}", dnsName);
            isDeviceAvailable = true;
        }catch(Exception ex){
            log.log(Level.INFO, "Error connecting the device : {0}", ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
        }finally{
            if(sock != null){
                sock.close();
            }
        }
        log.log(Level.FINEST, "isDeviceAvailable : {0}", isDeviceAvailable);
        return isDeviceAvailable;
    }
    
    
    /**
     * Discovers the host's users, adds those not yet recorded for the resource and optionally
     * resets their passwords. It returns a Hashtable whose STATUS is SUCCESS,
     * ACCOUNTS_ALREADY_EXISTS or FAILURE. ISPASSWDRESET must be present, because unboxing a null
     * Boolean throws.
     */
    public Hashtable fetchVMUserAccounts(Properties props) throws Exception{
        Hashtable responsehash = new Hashtable();
        Long resourceId = (Long)props.get("RESOURCEID");
        String loginUser = (String)props.get("LOGINUSER");
        String ipAddress = (String)props.get("IPADDRESS");
        String osType = (String)props.get("OSTYPE");
        boolean isPasswdReset = (Boolean) props.get("ISPASSWDRESET");
        String resourceName = PersistenceHandler.getResourceName(resourceId);

        Column col = new Column("Ptrx_ResourceSync","RESOURCEID");
        Criteria crit = new Criteria(col,resourceId,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        if(!dataObj.containsTable("Ptrx_ResourceSync")){
            errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", errorMessage);
         responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName, errorMessage)); 
            return responsehash;
        }
        String protocol = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "PROTOCOL");
        String result = "";
        if("api".equals(protocol)){
            Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
            String serverName = (String) props.get("DNSNAME");
            String url = getVmwareESXAPIURL(serverName);
            String username = syncProps.getProperty("suLOGINNAME");
            String password = syncProps.getProperty("suPASSWORD");
            String accName = null;
            int count=0;
            StringBuffer msg = new StringBuffer();
            try  {
                ServiceInstance si = new ServiceInstance(new URL(url), username, password, false);
                // Searches the user directory with an empty search string and keeps only the
                // returned principals.
                UserSearchResult[] users = si.getUserDirectory().retrieveUserGroups(null, "", null, null, false, true, false);
                ArrayList<String> successAccounts = new ArrayList<String>();
                ArrayList<String> failedAccounts = new ArrayList<String>();
                Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
                for (int u = 0; u < users.length; u++) {
                    accName = users[u].getPrincipal();
                    // Accounts already stored for the resource are skipped and not counted, so
                    // repeated discovery adds nothing twice.
                    if(!DiscoveryUtils.isAccountExists(resourceId,accName)){
                        AgentPasswordResetHandler.addAccount(resourceId,accName,loginUser,ipAddress,null);
                        if(isPasswdReset){
                            // Each new account gets its own password generated from the resource's
                            // policy before the remote reset.
                            String newPassword=PasswordGenerator.generatePassword(resPolicyId);
                            String status = ChangePassword.ChangeRemotePassword(resourceName,accName,newPassword,I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote", loginUser, ipAddress,"false");
                            if("SUCCESS".equals(status)){
                                // Entries joined with "##___##" carry resource and account, plus
                                // the status text for failures, for
                                // DiscoveryUtils.constructResetStatus.
                                successAccounts.add(resourceName+"##___##"+accName);
                            }else{
                                failedAccounts.add(resourceName+"##___##"+accName+"##___##"+status);
                            }
                        }
                        // Builds a comma-separated list of the new accounts: discovering root then
                        // admin gives "root, admin".
                        if(count == 0 )
                            msg.append(accName) ;
                        else{
                            msg.append(", ");
                            msg.append(accName);
                        }
                        count++;
                    }
                }
                responsehash.put("STATUS", "SUCCESS");
                // When nothing new was found, STATUS is replaced and the no-new-accounts text
                // becomes the message.
                if(count == 0){
                    responsehash.put("STATUS", "ACCOUNTS_ALREADY_EXISTS");
                    msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
                }
                responsehash.put("SUCCESSMESSAGE",DiscoveryUtils.getSuccessMessage(resourceName,osType,msg.toString())); 
                if(isPasswdReset){
                    if(successAccounts!=null && successAccounts.size()>0){
                        responsehash.put("RESETSUCCESS",DiscoveryUtils.constructResetStatus(successAccounts,true));
                    }
                    if(failedAccounts!=null && failedAccounts.size()>0){
                        responsehash.put("RESETFAILED",DiscoveryUtils.constructResetStatus(failedAccounts,false));
                    }
                }
                return responsehash;
            }catch(InvalidLogin loginEx){
                errorMessage = I18N.getMsg("java.RemotePasswordSync.Exception_Occured_while_fetching_users");
                loginEx.printStackTrace();
                result = loginEx.getMessage();
            }catch(Exception ex){
                errorMessage = I18N.getMsg("java.RemotePasswordSync.Exception_Occured_while_fetching_users");
                ex.printStackTrace();
                result = ex.getMessage();
            }
        }else{
            try{
                // The raw enumeration is parsed by DiscoveryUtils only when its STATUS is SUCCESS;
                // any other result is returned unchanged, and only an exception reaches the
                // FAILURE block.
                responsehash = RemotePasswordSync.enumerateUsers(resourceId);
                if(responsehash!=null && !responsehash.isEmpty() && responsehash.get("STATUS").equals("SUCCESS"))
                {
                   result=(String)responsehash.get("MESSAGE");
                   responsehash = DiscoveryUtils.enumerateUserAccounts(new Long(resourceId), result, osType, loginUser, ipAddress, isPasswdReset);
                }
                   return responsehash;
            }catch(Exception ex){
                errorMessage = I18N.getMsg("java.RemotePasswordSync.Exception_Occured_while_fetching_users");
                ex.printStackTrace();
            }
        }
        // These keys overwrite any STATUS or error text already in the table, so a partial result
        // from either branch is always reported as a failure.
        responsehash.put("STATUS", "FAILURE");
        responsehash.put("ERRORTEXT", errorMessage);
        responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName, errorMessage));    
        return responsehash;
    }

    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception {
        boolean isPasswordSync = false;
        try{
            Long resourceId = (Long)props.get("RESOURCEID");
            Long accountId = (Long)props.get("ACCOUNTID");
            String account = (String)props.get("ACCOUNTNAME");
            String password = (String)props.get("OLDPASSWORD");
            isPasswordSync = isAccountSync(resourceId, accountId, account, password);
        }catch(Exception ex){
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
        }
        return isPasswordSync;
    }
    
}
