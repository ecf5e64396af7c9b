package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.directory.InitialDirContext;

/**
 * Checks the password of a user imported from an LDAP directory: a bind as the user's stored DN
 * (Ptrx_LDAPUsers) to the directory at the setting ldap.provider.url (ldap://localhost:389 by
 * default). The product keeps no password of such a user.
 */
public class LDAPLoginModule
{
    private static final Logger LOG = Logger.getLogger(LDAPLoginModule.class.getName());

    public boolean authenticateUser(String userName, String password, String serviceName) throws Exception
    {
        if (password == null || password.isEmpty()) {
            return false;
        }
        Long userId = PersistenceHandler.getUserId(userName);
        if (userId == null) {
            return false;
        }
        DataObject ldapUser = PersistenceHandler.getObjects("Ptrx_LDAPUsers", "USERID", userId);
        if (!ldapUser.containsTable("Ptrx_LDAPUsers")) {
            return false;
        }
        String dn = (String) ldapUser.getFirstValue("Ptrx_LDAPUsers", "DN");
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, System.getProperty("ldap.provider.url", "ldap://localhost:389"));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, dn == null || dn.isEmpty() ? userName : dn);
        env.put(Context.SECURITY_CREDENTIALS, password);
        try {
            new InitialDirContext(env).close();
            return true;
        } catch (javax.naming.AuthenticationException e) {
            LOG.log(Level.INFO, "LDAP authentication failed for {0} ({1})", new Object[] {userName, serviceName});
            return false;
        }
    }
}
