/*
 * Imports domain accounts onto a resource named in the job properties and shares each one through
 * the ADM share helper. Names already on the resource are only shared. New names get a password
 * row, an authentication row and an account row, all collected in one DataObject and audited. That
 * DataObject is persisted, and the generated account IDs are shared and given a domain-account
 * mapping row if they lack one, then it is persisted again. The list is then added to the domain
 * account group, the access-control mapping is refreshed, and PKI-supported resources get each new
 * account; any exception ends the job with a log entry.
 */
package com.adventnet.passtrix.runnable;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.domainaccounts.AdmAccountConfig;
import com.adventnet.passtrix.domainaccounts.AdmAccountShareHelper;
import com.adventnet.passtrix.domainaccounts.DiscoverDomainAccounts;
import com.adventnet.passtrix.fw.thread.DefaultPMPRunnable;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.passtrix.framework.Threads.PMPJSON;
import com.calvodex.passtrix.framework.crypto.PasstrixCryptoUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AddDomainAccountJob extends DefaultPMPRunnable {
    private static final Logger LOGGER = Logger.getLogger(AddDomainAccountJob.class.getName());

    public AddDomainAccountJob(PMPJSON properties) {
        super(properties);
    }

    @Override
    public void run() {
        // Every input comes from the job properties; a missing ACCOUNT_ID_LIST or RESOURCE_NAME
        // makes a later call fail, and the catch block logs it.
        String ipAddress = getProperties().optString("IPADDRESS", null);
        // The entries are cast to String and used as login names, not numeric IDs.
        ArrayList accountsList = getProperties().getArrayList("ACCOUNT_ID_LIST", String.class);
        String resName = getProperties().optString("RESOURCE_NAME", null);
        String domainName = getProperties().optString("DOMAIN_NAME", null);
        try {
            // One timestamp is taken per run, so every row created in this job carries the same
            // TIMESTAMP.
            final Long currentTime = System.currentTimeMillis();
            DataObject dataObj = PersistenceHandler.getNewDO();
            final int len = accountsList.size();
            Long resourceId = PersistenceHandler.getResourceId(resName, null);
            Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
            StringBuffer msg = new StringBuffer();
            int count = 0;
            String uName = getProperties().optString("USER_NAME", null);
            Long shareGivenUserId = PersistenceHandler.getUserId(uName);
            for (int userCount = 0; userCount < len; userCount++) {
                String accountName = (String) accountsList.get(userCount);
                Long accountId = PersistenceHandler.getAccountId(resourceId, accountName);
                // An existing account is only shared; it gets no new rows, no audit entry and is
                // not counted.
                if (accountId != null) {
                    // For example, domain CORP and account jdoe are shared as CORP\jdoe, and a
                    // null domain leaves jdoe unchanged.
                    String addedAccountName = domainName != null ? (domainName + "\\" + accountName) : accountName;
                    AdmAccountShareHelper.shareIfAdmAccount(accountId, addedAccountName, shareGivenUserId, AdmAccountConfig.getUserAccessType(), resName, ipAddress, domainName);
                    continue;
                }
                final Row pass = new Row("Ptrx_Password");
                String reason = "";
                String compliantIcon = "";
                String compliant = "";
                String isCompliant = ClientUtil.validatePassword(accountName, resPolicyId, accountName);
                // A result other than SUCCESS, including null, marks the row non-compliant and
                // stores the returned text as its reason.
                if (isCompliant != null && "SUCCESS".equals(isCompliant)) {
                    compliant = I18NUserUtil.getMsg("java.PersistenceHandler.Compliant");
                    compliantIcon = "/themes/passtrix/images/applicable.png";
                    reason = "-";
                }
                else {
                    compliant = I18NUserUtil.getMsg("java.PersistenceHandler.NonCompliant");
                    compliantIcon = "/themes/passtrix/images/not_applicable.gif";
                    reason = isCompliant;
                }
                pass.set("TIMESTAMP", new Timestamp(currentTime));
                final boolean isAlphaNumberic = ClientUtil.isAlphaNumericPassword(accountName);
                pass.set("PASSWDLENGTH", accountName.length());
                pass.set("ISALPHANUMERIC", isAlphaNumberic);
                dataObj.addRow(pass);
                final Row passwd = new Row("Ptrx_PassBasedAuthen");
                // The same PASSWDID value goes into the authentication row and the account row,
                // linking the three rows when they are persisted together.
                passwd.set("PASSWDID", pass.get("PASSWDID"));
                passwd.set("PASSWORD", PasstrixCryptoUtil.encrypt(accountName));
                dataObj.addRow(passwd);
                final Row user = new Row("Ptrx_Account");
                user.set("LOGINNAME", accountName);
                user.set("RESOURCEID", resourceId);
                user.set("PASSWDID", pass.get("PASSWDID"));
                user.set("PASSWDRULEID", resPolicyId);
                user.set("TIMESTAMP", new Timestamp(currentTime));
                user.set("COMPLIANTSTATUS", compliant);
                user.set("COMPLIANTICON", compliantIcon);
                user.set("COMPLIANTREASON", reason);
                user.set("RESTARTSERVICE", Boolean.FALSE);
                user.set("EXPIRYSTATUS", "Valid");
                user.set("PASSWRDSYNCSTATUS", "NotChecked");
                user.set("RESTARTAPPPOOL", Boolean.FALSE);
                final String domainname = getProperties().optString("DOMAIN_NAME", null);
                user.set("DOMAINNAME", domainname);
                dataObj.addRow(user);
                // The audit entry is written before anything is persisted, so it exists even if
                // the later update fails.
                PersistenceHandler.resourceAudit(resName, accountName, uName, ipAddress, AuditConstants.accountAdded, I18NUtil.getMsg("java.ADUserGroupSync.Account_added_during_AD_Import"));
                // count holds the number of new accounts created; if it is still zero at the end,
                // the run logs a single "already imported" audit entry.
                if (count == 0) {
                    msg.append(accountName);
                }
                else {
                    msg.append(", ");
                    msg.append(accountName);
                }
                ++count;
            }
            // The DataObject returned by update carries the generated ACCOUNTID values that the
            // loop below reads.
            dataObj = PersistenceHandler.update(dataObj);
            Iterator<Row> iterator = dataObj.getRows("Ptrx_Account");
            while (iterator.hasNext()) {
                Row accountRow = iterator.next();
                Long accountId = accountRow.getLong("ACCOUNTID");
                String addedAccountName = (String) (accountRow.get("LOGINNAME"));
                // The name is built the same way as for existing accounts, so both paths share
                // under DOMAIN\login.
                addedAccountName = domainName != null ? (domainName+ "\\" + addedAccountName) : addedAccountName;
                AdmAccountShareHelper.shareIfAdmAccount(accountId, addedAccountName, shareGivenUserId, AdmAccountConfig.getUserAccessType(), resName, ipAddress, domainName);
                // The mapping row is added only when none exists, which keeps reruns from
                // duplicating mappings.
                if (!DiscoverDomainAccounts.isDomainAccountMapped(accountId)) {
                    final Row domainAccMapRow = new Row("PTRX_DOMAINACCOUNT_MAPPING");
                    domainAccMapRow.set("ACCOUNTID", accountId);
                    domainAccMapRow.set("RESOURCEID", resourceId);
                    dataObj.addRow(domainAccMapRow);
                }
            }
            // This second update persists the mapping rows added above, and its result feeds the
            // PKI step.
            dataObj = PersistenceHandler.update(dataObj);
            String groupname = getProperties().optString("RESOURCE_GROUP_NAME", null);
            Long groupId = AdmAccountShareHelper.getDomainAccountGroupName(groupname);
            // The full input list is passed, including names that already existed on the resource.
            DiscoverDomainAccounts.addDomainAccountToGroup(groupId, accountsList);
            String osType = PersistenceHandler.getOSType(resourceId);
            Long accessControlId = AccessControlUtils.getResourceAccessControlId(resourceId);
            // An ID of 0 means the resource has no access control, so no mapping refresh is done.
            if (!accessControlId.equals(0L)) {
                AccessControlUtils.updateAccessControlResourceMappingTable(accessControlId, resourceId);
            }
            if(PKIDataIntegrationUtil.isPkiSupportedOs(osType)) {
                // Only accounts created in this run are in this DataObject, so existing accounts
                // are not sent to PKI.
                Iterator<Row> accountItr = dataObj.getRows("Ptrx_Account");
                while(accountItr.hasNext()) {
                    Row row = accountItr.next();
                    PKIDataProcessor.addAccount((Long) row.get("RESOURCEID"), (Long) row.get("ACCOUNTID"), (String) row.get("LOGINNAME"));
                }
            }
            if (count == 0) {
                PersistenceHandler.resourceAudit(resName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), uName, ipAddress, AuditConstants.accountsDiscovery, I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Users_Already_Imported_From", "'" + groupname + "'"));
            }
        }
        catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception occurred while adding the domain account", exception);
        }
    }
}
