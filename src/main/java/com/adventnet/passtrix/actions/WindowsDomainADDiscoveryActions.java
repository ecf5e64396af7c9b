/*
 * Runs two directory jobs against a Windows domain from one JSON input: listing AD groups, and
 * collecting the user accounts of chosen groups. Each public method opens its own LDAP context
 * through connect(), queries it through search() and filteredGroups(), and closes it in a finally
 * block. server() drives both the connection URL and every adsPath that is built, so paths always
 * name the host that was queried. Filtering by name criteria is handed to DiscoverDomainAccounts,
 * for groups and for accounts alike.
 */
package com.adventnet.passtrix.actions;

import com.adventnet.passtrix.domainaccounts.DiscoverDomainAccounts;

import java.util.ArrayList;
import java.util.Hashtable;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AD group fetch and domain account discovery of a Windows domain over LDAP, run in process (the same
 * input and result JSON as the gateway job). The directory is the domain controller of the input (else
 * the domain name); with neither, or when it cannot be reached, it fails as AD_SERVER_NOT_REACHABLE.
 * Groups are {"name", "adsPath"}; adsPath is the ADSI path "LDAP://server/distinguished name".
 */
public class WindowsDomainADDiscoveryActions {

    /**
     * The job parameters, read on each call through org.json opt methods, so missing keys give
     * empty strings, false or null rather than exceptions.
     */
    private final JSONObject input;

    public WindowsDomainADDiscoveryActions(JSONObject input) {
        this.input = input;
    }

    /** {"adGroups": [{"name", "adsPath"}]} of the groups matching the group name criteria, or {"errorMessage"}. */
    public JSONObject fetchADGroups() throws Exception {
        JSONObject result = new JSONObject();
        DirContext ctx = null;
        try {
            // connect() itself throws CommunicationException when no server is set, so a missing
            // server and an unreachable one end in the same error message.
            ctx = connect();
            result.put("adGroups", filteredGroups(ctx));
        } catch (CommunicationException e) {
            // Other NamingExceptions, such as a rejected login, are not caught here and reach the
            // caller.
            result.put("errorMessage", "AD_SERVER_NOT_REACHABLE");
        } finally {
            // ctx is still null when connect() failed, and close() skips null.
            close(ctx);
        }
        return result;
    }

    /**
     * {"loginUserAdsPath", "baseDN", "groups": [{"groupName", "adsPath", "accounts": [sAMAccountName]}]} for the
     * selected groups (else every group matching the group criteria), accounts filtered by the account name criteria.
     */
    public JSONObject discoverDomainAccounts() throws Exception {
        JSONObject result = new JSONObject();
        // connect() sits outside the try, so any connection failure, including the missing-server
        // CommunicationException, reaches the caller instead of becoming an errorMessage.
        DirContext ctx = connect();
        try {
            String baseDN = baseDN(ctx);
            result.put("baseDN", baseDN);
            String login = input.optString("loginName");
            login = login.contains("\\") ? login.substring(login.indexOf('\\') + 1) : login.contains("@") ? login.substring(0, login.indexOf('@')) : login;
            // The login is passed as a filter argument, which JNDI escapes before it replaces {0}.
            // The first match supplies loginUserAdsPath, and the key is left out when nothing
            // matches.
            ArrayList<String> loginDNs = search(ctx, baseDN, "(sAMAccountName={0})", login, "distinguishedName");
            if (!loginDNs.isEmpty()) {
                result.put("loginUserAdsPath", adsPath(loginDNs.get(0)));
            }
            JSONArray selected = input.optJSONArray("selectedADGroups");
            // With no explicit selection, every group that passes the group name criteria is
            // processed, at the cost of one more subtree search over all groups.
            if (selected == null || selected.length() == 0) {
                selected = filteredGroups(ctx);
            }
            String[] accValues = toArray(input.optJSONArray("accNameValue"));
            JSONArray groups = new JSONArray();
            for (int i = 0; i < selected.length(); i++) {
                Object sel = selected.get(i);
                // A selection may be a plain group name or a {name, adsPath} object. A plain name
                // has no path and is resolved by a cn search below.
                String name = sel instanceof JSONObject ? ((JSONObject) sel).optString("name") : String.valueOf(sel);
                String path = sel instanceof JSONObject ? ((JSONObject) sel).optString("adsPath") : "";
                String groupDN = path.isEmpty() ? null : path.substring(path.indexOf('/', path.indexOf("://") + 3) + 1);
                if (groupDN == null) {
                    ArrayList<String> dns = search(ctx, baseDN, "(&(objectClass=group)(cn={0}))", name, "distinguishedName");
                    // A group whose name matches nothing is skipped and does not appear in the
                    // result.
                    if (dns.isEmpty()) {
                        continue;
                    }
                    groupDN = dns.get(0);
                }
                // memberOf must equal the group's exact DN and matches direct members. Each entry
                // yields its sAMAccountName, or its full name when that attribute is absent.
                ArrayList accounts = search(ctx, baseDN, "(&(objectCategory=person)(objectClass=user)(memberOf={0}))", groupDN, "sAMAccountName");
                String accCrit = input.optString("accNameCrit", "");
                // Filtering needs both a criterion and at least one value; otherwise every member
                // is kept.
                if (!accCrit.isEmpty() && accValues.length > 0) {
                    accounts = DiscoverDomainAccounts.getUsersListWithCriteria(accounts, accCrit, accValues);
                }
                JSONObject group = new JSONObject();
                group.put("groupName", name);
                // The path is rebuilt from the DN and the current server, so a selected adsPath
                // naming another host comes back naming this one.
                group.put("adsPath", adsPath(groupDN));
                group.put("accounts", new JSONArray(accounts));
                groups.put(group);
            }
            result.put("groups", groups);
        } finally {
            close(ctx);
        }
        return result;
    }

    /**
     * Lists every group under the base DN, reduces each DN to its first RDN value, filters those
     * names, then keeps the DNs whose name survived. Because the match is by name, groups sharing
     * a cn in different OUs are kept or dropped together.
     */
    private JSONArray filteredGroups(DirContext ctx) throws NamingException {
        String baseDN = baseDN(ctx);
        ArrayList<String> dns = search(ctx, baseDN, "(objectClass=group)", null, "distinguishedName");
        ArrayList names = new ArrayList();
        for (String dn : dns) {
            names.add(cn(dn));
        }
        String crit = input.optString("adGroupNameCrit", "");
        String[] values = toArray(input.optJSONArray("adGroupNameValue"));
        if (!crit.isEmpty() && values.length > 0) {
            names = DiscoverDomainAccounts.filterADGroupsWithCriteria(names, crit, values);
        }
        JSONArray groups = new JSONArray();
        for (String dn : dns) {
            if (names.contains(cn(dn))) {
                groups.put(new JSONObject().put("name", cn(dn)).put("adsPath", adsPath(dn)));
            }
        }
        return groups;
    }

    /**
     * The domain controller takes precedence over the domain name. Both default to empty, which
     * connect() treats as unreachable.
     */
    private String server() {
        String dc = input.optString("dcName", "");
        return dc.isEmpty() ? input.optString("domainName", "") : dc;
    }

    private DirContext connect() throws NamingException {
        String server = server();
        if (server.isEmpty()) {
            throw new CommunicationException("AD_SERVER_NOT_REACHABLE");
        }
        boolean ssl = input.optBoolean("isSSL");
        String login = input.optString("loginName");
        String domain = input.optString("domainName", "");
        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, (ssl ? "ldaps://" : "ldap://") + server + (server.contains(":") ? "" : ssl ? ":636" : ":389"));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, login.contains("\\") || login.contains("@") || login.contains("=") || domain.isEmpty() ? login : login + "@" + domain);
        env.put(Context.SECURITY_CREDENTIALS, input.optString("password"));
        // Ten seconds to open the connection; this limits only connecting, not how long searches
        // run.
        env.put("com.sun.jndi.ldap.connect.timeout", "10000");
        env.put(Context.REFERRAL, "follow");
        return new InitialDirContext(env);
    }

    /** DC=a,DC=b of the domain name a.b, else the directory's defaultNamingContext. */
    private String baseDN(DirContext ctx) throws NamingException {
        String domain = input.optString("domainName", "");
        if (!domain.isEmpty()) {
            // For corp.example.local this gives DC=corp,DC=example,DC=local.
            return "DC=" + String.join(",DC=", domain.split("\\."));
        }
        // The empty name reads the RootDSE, and an empty base is returned when the attribute is
        // missing.
        Attribute nc = ctx.getAttributes("", new String[] {"defaultNamingContext"}).get("defaultNamingContext");
        return nc == null ? "" : String.valueOf(nc.get());
    }

    /**
     * A subtree search that returns only attr and collects one value per entry. A multi-valued
     * attribute contributes only its first value. A null arg means the filter has no {0}
     * placeholder.
     */
    private static ArrayList<String> search(DirContext ctx, String base, String filter, String arg, String attr) throws NamingException {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        controls.setReturningAttributes(new String[] {attr});
        ArrayList<String> values = new ArrayList<>();
        NamingEnumeration<SearchResult> results = ctx.search(base, filter, arg == null ? new Object[0] : new Object[] {arg}, controls);
        while (results.hasMore()) {
            SearchResult sr = results.next();
            Attributes attrs = sr.getAttributes();
            Attribute a = attrs.get(attr);
            values.add(a != null ? String.valueOf(a.get()) : sr.getNameInNamespace());
        }
        return values;
    }

    private String adsPath(String dn) {
        return "LDAP://" + server() + "/" + dn;
    }

    private static String cn(String dn) {
        // CN=Admins,OU=Groups,DC=x gives Admins.
        String first = dn.split(",")[0];
        return first.substring(first.indexOf('=') + 1);
    }

    private static String[] toArray(JSONArray arr) {
        // A null array gives an empty one, which callers read as no criteria.
        String[] values = new String[arr == null ? 0 : arr.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = arr.getString(i);
        }
        return values;
    }

    /**
     * Close failures are ignored, so cleanup in finally never replaces the exception from the main
     * work.
     */
    private static void close(DirContext ctx) {
        if (ctx != null) {
            try {
                ctx.close();
            } catch (NamingException e) {
                // already closed
            }
        }
    }
}
