package com.adventnet.passtrix.utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Reads the Active Directory tree of organizational units over LDAP: the groups kept directly in an
 * OU (the OU picker of the AD group import), and the child OUs of an OU (ADOrgUnitsTreeUtil).
 */
public class OrgUnitsTreeUtil {

    private static Logger log = Logger.getLogger(OrgUnitsTreeUtil.class.getName());

    /**
     * Names of the groups directly inside the OU at adsPath ("LDAP://host/OU=...,DC=..." or
     * "LDAP://OU=...,DC=..."), read with the server's own (anonymous) bind. A directory that cannot
     * be read gives an empty list.
     */
    public ArrayList getOrgUnitsGroupInDomain(String adsPath) {
        ArrayList groups = new ArrayList();
        if (adsPath == null) {
            return groups;
        }
        String path = adsPath.replaceFirst("^(?i)LDAP://", "");
        String host;
        String dn;
        int slash = path.indexOf('/');
        if (slash >= 0) {
            host = path.substring(0, slash);
            dn = path.substring(slash + 1);
        } else {
            dn = path;
            host = domainOf(dn);
        }
        try {
            for (Properties group : searchChildren(host, false, dn, null, null, "(objectClass=group)")) {
                groups.add(group.getProperty("name"));
            }
        } catch (NamingException ex) {
            log.log(Level.INFO, "Cannot read the groups of " + adsPath + ": " + ex.getMessage());
        }
        return groups;
    }

    /** The DNS domain named by the DC= parts of a distinguished name ("DC=corp,DC=com" gives "corp.com"). */
    static String domainOf(String dn) {
        StringBuilder domain = new StringBuilder();
        for (String part : dn.split(",")) {
            part = part.trim();
            if (part.regionMatches(true, 0, "DC=", 0, 3)) {
                if (domain.length() > 0) {
                    domain.append('.');
                }
                domain.append(part.substring(3));
            }
        }
        return domain.toString();
    }

    /**
     * The entries one level below baseDn on the directory server host (LDAPS on 636 when isSSL)
     * that match filter, each as properties "name", "distinguishedName" and "adsPath". A null
     * loginName binds anonymously.
     */
    static ArrayList<Properties> searchChildren(String host, boolean isSSL, String baseDn, String loginName, String password, String filter) throws NamingException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, (isSSL ? "ldaps://" : "ldap://") + host + (host.indexOf(':') < 0 ? (isSSL ? ":636" : ":389") : ""));
        env.put("com.sun.jndi.ldap.connect.timeout", "10000");
        if (loginName != null && loginName.length() > 0) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, loginName);
            env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
        }
        ArrayList<Properties> entries = new ArrayList<Properties>();
        DirContext ctx = new InitialDirContext(env);
        try {
            SearchControls controls = new SearchControls();
            controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            controls.setReturningAttributes(new String[] {"name", "distinguishedName"});
            NamingEnumeration<SearchResult> results = ctx.search(baseDn, filter, controls);
            while (results.hasMore()) {
                SearchResult result = results.next();
                Attributes attrs = result.getAttributes();
                String dn = result.getNameInNamespace();
                Attribute name = attrs.get("name");
                Properties entry = new Properties();
                entry.setProperty("name", name != null ? String.valueOf(name.get()) : dn.substring(dn.indexOf('=') + 1, dn.indexOf(',') > 0 ? dn.indexOf(',') : dn.length()));
                entry.setProperty("distinguishedName", dn);
                entry.setProperty("adsPath", "LDAP://" + host + "/" + dn);
                entries.add(entry);
            }
        } finally {
            ctx.close();
        }
        return entries;
    }
}
