/*
 * Implements the remote password contract for Windows domain accounts: it checks that the device
 * is reachable, changes an account's password and checks that the stored password is still in
 * sync. Each method builds a JSON request from the caller's Properties bag. The request then goes
 * to an app gateway job when the resource is mapped to one, or runs locally through the domain
 * reset utilities. A local password change loads the domain's stored credentials and needs a
 * resource-sync row before it does anything. After a successful change, the new password is pushed
 * to service accounts on the host. Availability and verification log any exception and report
 * false.
 */
package com.adventnet.passtrix.remote.windows;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.appgateway.general.AppGatewayMappingUtils;
import com.adventnet.passtrix.appgateway.task.AGTaskDispatcher;
import com.adventnet.passtrix.appgateway.task.AppGatewayJobType;
import com.adventnet.passtrix.remote.windowsdomain.WindowsDomainResetUtils;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.ServiceAccountReset;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WindowsDomainPasswordReset implements RemotePasswordReset {

    /**
     * Instance field holding the localized error text; it is replaced only when the resource-sync
     * row is missing.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.WindowsDomainPasswordReset.Error_Occurred");
    private static Logger log = Logger.getLogger(WindowsDomainPasswordReset.class.getName());

    public WindowsDomainPasswordReset() {
    }

    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception {
        boolean isAvailable = false;
        try {
            // The verify request is built from props and the utility decides reachability, so a
            // failure anywhere here gives false instead of an exception.
            JSONObject verifyJson = WindowsDomainRemoteUtils.windowsDomainVerifyDetails(props);
            isAvailable = WindowsDomainResetUtils.isDeviceAvailable(verifyJson);
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in isDeviceAvailable : {0}", ex.getMessage());
        }
        return isAvailable;
    }

    @Override
    public boolean changeRemotePassword(Properties prop) throws Exception {
        boolean isResetDone = false;
        Long resourceId = (Long) prop.get("RESOURCEID");
        long accountId = (Long) prop.get("ACCOUNTID");
        log.log(Level.FINEST,"WindowsDomainPasswordReset.changeRemotePassword invoked for accountId={0}, resourceId={1}", new Object[]{accountId,resourceId});
        String dnsName = (String) prop.get("DNSNAME");
        String account = (String) prop.get("ACCOUNTNAME");
        String newPassword = (String) prop.get("NEWPASSWORD");
        String hostName = (String) prop.get("RESOURCENAME");
        String notes = (String) prop.get("NOTES");
        String loginName = (String) prop.get("LOGINNAME");
        String ipAddress = (String) prop.get("IPADDRESS");
        PasswordRotationDetails pwdDetails = (PasswordRotationDetails) prop.get("PWDDETAILS");
        HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
        String domainName = PersistenceHandler.getResourceDomain(resourceId);
        // The account whose credentials are stored in the domain properties; with no stored
        // ACCOUNTID it falls back to the account being reset. For example, if accountId is 42 and
        // nothing is stored, this is 42, and the new password is used as the stored credential
        // below.
        long resetSyncAccId = new Long((String) winProps.getOrDefault("ACCOUNTID", String.valueOf(accountId)));
        log.log(Level.FINEST,"Windows Domain Properties : UserName - {0}, Password - ****, Authentication - {1}",
                new Object[]{winProps.get("USERNAME"),winProps.get("MSSQL_CONNECTION")});
        String userName = (String) winProps.get("USERNAME");
        String userPass = (String) winProps.get("USERPASSWORD");
        // True only when the stored ACCOUNTTYPE is exactly "windowsdomain".
        boolean isDomainSync = "windowsdomain".equals(winProps.get("ACCOUNTTYPE"));
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        // Without a sync row for this resource the reset stops before any remote call and returns
        // false.
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            log.log(Level.WARNING, "No PTRX_RESOURCESYNC entry for resourceId={0}; aborting reset with error: {1}", new Object[]{resourceId, errorMessage});
            return false;
        }

        if (isDomainSync) {
            // For domain sync, the domain is taken from the resource at index 1 of the returned
            // array, so domainName always ends up as that resource's domain.
            Long[] syncDetails = ResourceUtils.isWinPasswordSyncConfigured(resourceId, true);
            String syncDomainName = PersistenceHandler.getResourceDomain(syncDetails[1]);
            domainName = domainName.equals(syncDomainName) ? domainName : syncDomainName;
        }
        String accountPrincipalName = "";
        JSONObject resetData = WindowsDomainRemoteUtils.windowsDomainResetDetails(prop);
        // One-way agent resources skip the gateway check and always reset locally.
        boolean agentType = AgentPasswordResetHandler.getIsOneWayAgent(dnsName, resourceId);
        if (!agentType && AppGatewayMappingUtils.isResourceMappedwithGateway(resourceId)) {
            // Returns true once the job is handed to the gateway; the service-account update below
            // is not run on this path.
            AGTaskDispatcher.getInstance().dispatchJobToAppGateway(resetData, prop, "WindowsDomainPasswordReset", AppGatewayJobType.CHANGE_PASSWORD);
            return true;
        }
        JSONObject resetResult = WindowsDomainResetUtils.changeRemotePasswordWindowsDomain(resetData);
        // getBoolean throws if the result has no isResetDone key.
        isResetDone = resetResult.getBoolean("isResetDone");
        // Built as domain, backslash, user name; for example "CORP" and "admin" give "CORP\admin".
        String dnPrincipalName = domainName + "\\" + userName;
        if (isResetDone) {
            // If the reset account is the one whose credentials are stored, its old password is no
            // longer valid, so the new one is passed on.
            userPass = accountId == resetSyncAccId ? newPassword : userPass;
            log.log(Level.FINEST,"Calling change service accounts password reset ...");
            ServiceAccountReset.changeServiceAccounts(hostName, account, accountPrincipalName, newPassword, notes, loginName, ipAddress, userName, userPass, dnPrincipalName, pwdDetails);
        } else {
            log.log(Level.WARNING,"Windows domain password reset failed for accountId={0}, resourceId={1}. Error: {2}",
                    new Object[]{accountId,resourceId,errorMessage});
        }
        return isResetDone;
    }

    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception {
        boolean isPasswordSync = false;
        try {
            Long rId = (Long) props.get("RESOURCEID");
            JSONObject verifyJson = WindowsDomainRemoteUtils.windowsDomainVerifyDetails(props);
            // A gateway-mapped resource returns true as soon as the verify job is dispatched,
            // without a local check.
            if (AppGatewayMappingUtils.isResourceMappedwithGateway(rId)) {
                //App gateway execution
                AGTaskDispatcher.getInstance().dispatchJobToAppGateway(verifyJson, props, "WindowsDomainPasswordVerify", AppGatewayJobType.VERIFY);
                return true;
            }
            JSONObject verifyResult = WindowsDomainResetUtils.verifyIsSync(verifyJson);
            // optBoolean yields false when the key is absent.
            isPasswordSync = verifyResult.optBoolean("isPasswordSync");
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Error during password verification : {0}", ex.getMessage());
        }
        return isPasswordSync;
    }

    @Override
    public String getErrorMessage() throws Exception {
        return "FAILED";
    }

    @Override
    public Pattern getDbNamePattern() {
        return null;
    }

}
