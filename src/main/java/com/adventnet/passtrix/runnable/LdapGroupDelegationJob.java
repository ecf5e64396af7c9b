/*
 * Runs an LDAP delegation for one account by passing the resource ID, account ID, account name and
 * client type from the job properties to the PAM connector. Failures are logged but not rethrown.
 */
package com.adventnet.passtrix.runnable;

import com.adventnet.passtrix.pam.PAMConnector;
import com.calvodex.passtrix.framework.Threads.PMPJSON;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Only the inherited properties field is used; run replaces the parent's behaviour entirely.
 */
public class LdapGroupDelegationJob extends LocalGrpRemoveJob{
    private static final Logger LOGGER = Logger.getLogger(LdapGroupDelegationJob.class.getName());
    /**
     * Constructs LdapGroupDelegationJob
     *
     * @param properties job context; all parameters retrieved internally at run time.
     */
    public LdapGroupDelegationJob(PMPJSON properties) {
        super(properties);
    }
    @Override
    public void run() {
        try {
            long resourceId = properties.optLong("RESOURCE_ID");
            long accountId = properties.optLong("ACCOUNT_ID");
            String accountName = properties.optString("ACCOUNT_NAME");
            int clientType = properties.optInt("CLIENT_TYPE");
            PAMConnector.pamAccess.performLdapDelegate(resourceId, accountId, accountName, clientType);
        } catch (Exception exception) {
            // Only the exception message is logged, without the stack trace.
            LOGGER.log(Level.SEVERE, exception.getMessage());
        }
    }
}
