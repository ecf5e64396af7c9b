// Stand-in for the framework's Active Directory reader: binds with JNDI and reads a user's attributes.
package com.adventnet.authentication.lm;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class ADHandler {
    private static final Logger LOGGER = Logger.getLogger(ADHandler.class.getName());

    /** A simple bind to ldap(s)://server as user@domain (a name with a domain part is used as it is). */
    public static DirContext bind(String server, String domain, String user, String password, boolean ssl) throws NamingException {
        if (password == null || password.isEmpty()) {
            throw new AuthenticationException("An empty password is refused");
        }
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, (ssl ? "ldaps://" : "ldap://") + server + (ssl ? ":636" : ":389"));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, user.contains("@") || user.contains("\\") || domain == null ? user : user + "@" + domain);
        env.put(Context.SECURITY_CREDENTIALS, password);
        env.put("com.sun.jndi.ldap.connect.timeout", "10000");
        env.put("com.sun.jndi.ldap.read.timeout", "30000");
        return new InitialDirContext(env);
    }

    /** "corp.example.com" gives "DC=corp,DC=example,DC=com". */
    public static String baseDN(String domain) {
        StringBuilder sb = new StringBuilder();
        for (String part : domain.split("\\.")) {
            sb.append(sb.length() == 0 ? "" : ",").append("DC=").append(part);
        }
        return sb.toString();
    }

    /** RFC 4515 escaping of a value put into a search filter. */
    public static String escape(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '*' || c == '(' || c == ')' || c == 0) {
                sb.append(String.format("\\%02x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The user's directory attributes under the key "General" (emailAddress, telephoneNumber, mobile, firstName,
     * lastName, displayName, distinguishedName), read with the given bind account; null when the user is not found.
     */
    public Properties getADUserProperty(String userName, String domainName, String serverName, String bindUser, String bindPassword, boolean ssl) {
        DirContext ctx = null;
        try {
            ctx = bind(serverName, domainName, bindUser, bindPassword, ssl);
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningAttributes(new String[] { "mail", "telephoneNumber", "mobile", "givenName", "sn", "displayName", "distinguishedName" });
            NamingEnumeration<SearchResult> results = ctx.search(baseDN(domainName), "(&(objectClass=user)(sAMAccountName=" + escape(userName) + "))", sc);
            if (!results.hasMore()) {
                return null;
            }
            Attributes a = results.next().getAttributes();
            Properties general = new Properties();
            put(general, "emailAddress", a.get("mail"));
            put(general, "telephoneNumber", a.get("telephoneNumber"));
            put(general, "mobile", a.get("mobile"));
            put(general, "firstName", a.get("givenName"));
            put(general, "lastName", a.get("sn"));
            put(general, "displayName", a.get("displayName"));
            put(general, "distinguishedName", a.get("distinguishedName"));
            Properties props = new Properties();
            props.put("General", general);
            return props;
        } catch (NamingException e) {
            LOGGER.log(Level.INFO, "Cannot read " + userName + " from " + serverName, e);
            return null;
        } finally {
            close(ctx);
        }
    }

    static void put(Properties p, String key, Attribute attribute) throws NamingException {
        if (attribute != null && attribute.get() != null) {
            p.setProperty(key, attribute.get().toString());
        }
    }

    static void close(DirContext ctx) {
        if (ctx != null) {
            try {
                ctx.close();
            } catch (NamingException e) {
                LOGGER.log(Level.FINEST, "close", e);
            }
        }
    }
}
