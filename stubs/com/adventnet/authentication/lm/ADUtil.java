// Stand-in for the framework's Active Directory user helper: lists the directory's users and adds an AD user to the Aaa* tables.
package com.adventnet.authentication.lm;

import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.servlet.http.HttpServletRequest;

public class ADUtil {
    private static final Logger LOGGER = Logger.getLogger(ADUtil.class.getName());
    public static final int USER_ADDED = 1;
    public static final int ADD_FAILED = 2;
    public static final int USER_EXISTS = 3;
    public static final int NO_SUCH_ROLE = 4;

    /** sAMAccountName to mail (empty text when the user has none) of the domain's users. */
    public Hashtable<String, String> getADUsersWithEmail(String domainName, String serverName, String userName, String password) {
        Hashtable<String, String> users = new Hashtable<>();
        DirContext ctx = null;
        try {
            ctx = ADHandler.bind(serverName, domainName, userName, password, false);
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningAttributes(new String[] { "sAMAccountName", "mail" });
            NamingEnumeration<SearchResult> results = ctx.search(ADHandler.baseDN(domainName), "(&(objectCategory=person)(objectClass=user))", sc);
            while (results.hasMore()) {
                Attributes a = results.next().getAttributes();
                if (a.get("sAMAccountName") != null) {
                    users.put(a.get("sAMAccountName").get().toString(), a.get("mail") == null ? "" : a.get("mail").get().toString());
                }
            }
        } catch (NamingException e) {
            LOGGER.log(Level.INFO, "Cannot list the users of " + domainName, e);
        } finally {
            ADHandler.close(ctx);
        }
        return users;
    }

    /** Adds the AD user (no local password: it logs in against the directory) with the role; 1 added, 2 failed, 3 already there, 4 no such role. */
    public static int checkAndAddADUser(String userName, HttpServletRequest request, String domainName, String roleName) {
        try {
            if (AuthUtil.getUserId(userName, domainName) != null) {
                return USER_EXISTS;
            }
            if (AuthUtil.getRoleId(roleName) == null) {
                return NO_SUCH_ROLE;
            }
            AuthDBUtil.addUser(userName, domainName, null, roleName, "System");
            return USER_ADDED;
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Cannot add the AD user " + userName, e);
            return ADD_FAILED;
        }
    }
}
