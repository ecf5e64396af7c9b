/*
 * Keeps one javax.mail Session per organisation id read from the current thread, creating it on
 * first request and replacing it on demand; both methods lock the class to guard the shared map.
 */
package com.adventnet.passtrix.mail;

import com.adventnet.passtrix.MSPUtil;

import java.util.HashMap;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Session;

public class PMPMailSession
{
    private static javax.mail.Session pmpMailSession = null;
    private static HashMap<Long, Session> orgIdVsmailSession = new HashMap<Long, Session>();

    private PMPMailSession()
    {
    }

    public static synchronized Session getInstance(Properties prop, Authenticator authAuthenticator)
    {
        Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
        // Once an entry exists, later calls ignore the given properties and authenticator until
        // updateInstance replaces it.
        if (!orgIdVsmailSession.containsKey(orgId)) {
            orgIdVsmailSession.put(orgId, Session.getInstance(prop, authAuthenticator));
        }
        return orgIdVsmailSession.get(orgId);
    }

    public static synchronized void updateInstance(Properties prop, Authenticator authAuthenticator)
    {
        // Replaces any existing entry for this org.
        orgIdVsmailSession.put(MSPUtil.getOrgIdLongFromThreadLocal(), Session.getInstance(prop, authAuthenticator));
    }
}
