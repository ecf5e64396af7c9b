/*
 * Wraps one JNDI LDAP connection. Set the bind DN and base DN with the setters first; the
 * connection is then opened by createLdapContext or, lazily, by the first getNamingEnumeration.
 * getPropertyListFromDomain flattens the search results into attribute values, and close releases
 * the connection so a later search reconnects.
 */
package com.adventnet.passtrix.ldap;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * An LDAP connection to a domain controller (ldap://dc:389, or ldaps://dc:636 with SSL), bound as
 * the user's full DN, that searches the whole subtree under the domain's base DN.
 */
public class PMPLdapContext
{
    private final String domain;
    private final String domainController;
    private final String userName;
    private final String password;
    private final boolean isSSL;
    private String fqUserName;
    private String baseDN;
    /**
     * Null until a connection is made and again after close; getNamingEnumeration uses this to
     * decide whether to connect.
     */
    private LdapContext context;

    public PMPLdapContext(String domain, String domainController, String userName, String password, boolean isSSL)
    {
        this.domain = domain;
        this.domainController = domainController;
        this.userName = userName;
        this.password = password;
        this.isSSL = isSSL;
    }

    public void setFQUserName(String fqUserName)
    {
        this.fqUserName = fqUserName;
    }

    public void setBaseDN(String baseDN)
    {
        this.baseDN = baseDN;
    }

    /** Binds to the controller (the domain name when no controller is given) as the full DN, else as user@domain. */
    public void createLdapContext() throws Exception
    {
        String host = (domainController == null || domainController.trim().isEmpty()) ? domain : domainController;
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, (isSSL ? "ldaps://" : "ldap://") + host + ":" + (isSSL ? 636 : 389));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, fqUserName != null && !fqUserName.isEmpty() ? fqUserName : userName + "@" + domain);
        // A null password is sent as an empty credential.
        env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
        // Referrals are followed, so entries that the directory points to on other servers are
        // chased by JNDI during the search.
        env.put(Context.REFERRAL, "follow");
        if (isSSL) {
            // The SSL protocol is set only together with the ldaps URL and port 636.
            env.put(Context.SECURITY_PROTOCOL, "ssl");
        }
        // The connection and simple bind happen in this constructor, so a wrong host or wrong
        // credentials fail here.
        context = new InitialLdapContext(env, null);
    }

    /** Entries under the base DN that match the filter. */
    public NamingEnumeration getNamingEnumeration(String filter) throws Exception
    {
        if (context == null) {
            createLdapContext();
        }
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        // A null base DN searches from the empty name under the provider URL. No returning
        // attributes are set, so entries come back with all their attributes.
        return context.search(baseDN == null ? "" : baseDN, filter, controls);
    }

    /** Every value of the attribute in the entries found, in order. */
    public ArrayList getPropertyListFromDomain(NamingEnumeration answer, String property) throws Exception
    {
        ArrayList values = new ArrayList();
        // A null enumeration yields an empty list.
        while (answer != null && answer.hasMore()) {
            Attributes attrs = ((SearchResult) answer.next()).getAttributes();
            Attribute attr = attrs.get(property);
            // Entries without the attribute are skipped; a multi-valued attribute adds every
            // value, so one entry with two memberOf values adds two items.
            if (attr == null) {
                continue;
            }
            NamingEnumeration all = attr.getAll();
            while (all.hasMore()) {
                values.add(String.valueOf(all.next()));
            }
        }
        return values;
    }

    public void close() throws Exception
    {
        if (context != null) {
            context.close();
            // Reset so the next getNamingEnumeration opens a fresh connection.
            context = null;
        }
    }
}
