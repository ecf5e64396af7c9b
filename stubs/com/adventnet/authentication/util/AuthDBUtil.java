// Stand-in for the framework's AAA database helper: reads and writes the Aaa* user tables through the persistence stand-in.
package com.adventnet.authentication.util;

import com.adventnet.authentication.PAMException;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;

public class AuthDBUtil {
    /** Domain values that mean the program's own users: no AaaLogin.DOMAINNAME filter is applied for them. */
    public static boolean isLocalDomain(String domainName) {
        return domainName == null || domainName.trim().isEmpty() || domainName.equalsIgnoreCase("local")
                || domainName.startsWith("@") || domainName.equals(com.calvodex.ads.fw.authentication.ADSAuthenticator.ADS_AUTHENTICATION);
    }

    public static DataObject getAccountDO(String loginName, String serviceName) throws Exception {
        return getAccountDO(loginName, serviceName, null);
    }

    /** AaaLogin, AaaAccount, AaaAccPassword, AaaPassword, AaaAuthorizedRole and AaaRole rows of a login (name matched ignoring case). */
    public static DataObject getAccountDO(String loginName, String serviceName, String domainName) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("AaaLogin"));
        for (String t : new String[] { "AaaLogin", "AaaAccount", "AaaAccPassword", "AaaPassword", "AaaAuthorizedRole", "AaaRole" }) {
            query.addSelectColumn(new Column(t, "*"));
        }
        query.addJoin(new Join("AaaLogin", "AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, Join.INNER_JOIN));
        query.addJoin(new Join("AaaAccount", "AaaAccPassword", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, Join.LEFT_JOIN));
        query.addJoin(new Join("AaaAccPassword", "AaaPassword", new String[] { "PASSWORD_ID" }, new String[] { "PASSWORD_ID" }, Join.LEFT_JOIN));
        query.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, Join.LEFT_JOIN));
        query.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, Join.LEFT_JOIN));
        Criteria criteria = new Criteria(new Column("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL, false);
        if (!isLocalDomain(domainName)) {
            criteria = criteria.and(new Criteria(new Column("AaaLogin", "DOMAINNAME"), domainName, QueryConstants.EQUAL, false));
        }
        query.setCriteria(criteria);
        return DataAccess.get(query);
    }

    public static WritableCredential constructCredential(String loginName, String serviceName, String domainName) throws Exception {
        DataObject accountDO = getAccountDO(loginName, serviceName, domainName);
        if (!accountDO.containsTable("AaaAccount")) {
            throw new PAMException("No such account configured for the user [" + loginName + "]");
        }
        return constructCredential(accountDO, serviceName);
    }

    /** The credential of the first login in an account data object, with its direct and implied roles and its profile's locale. */
    public static WritableCredential constructCredential(DataObject accountDO, String serviceName) throws Exception {
        Row login = accountDO.getFirstRow("AaaLogin");
        Row account = accountDO.getFirstRow("AaaAccount");
        WritableCredential c = new WritableCredential();
        c.setUserId(login.getLong("USER_ID"));
        c.setLoginName(login.getString("NAME"));
        c.setDomainName(login.getString("DOMAINNAME"));
        c.setAccountId(account.getLong("ACCOUNT_ID"));
        c.setServiceName(serviceName);
        c.setHostName(java.net.InetAddress.getLoopbackAddress().getHostAddress());
        Set<Long> roleIds = new LinkedHashSet<>();
        if (accountDO.containsTable("AaaAuthorizedRole")) {
            for (Iterator<Row> it = accountDO.getRows("AaaAuthorizedRole", new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), c.getAccountId(), QueryConstants.EQUAL)); it.hasNext();) {
                roleIds.add(it.next().getLong("ROLE_ID"));
            }
        }
        c.setRoles(getRoleNames(withImpliedRoles(roleIds)));
        DataObject profile = DataAccess.get("AaaUserProfile", new Criteria(new Column("AaaUserProfile", "USER_ID"), c.getUserId(), QueryConstants.EQUAL));
        if (profile.containsTable("AaaUserProfile")) {
            Row p = profile.getFirstRow("AaaUserProfile");
            String lang = p.getString("LANGUAGE_CODE");
            String country = p.getString("COUNTRY_CODE");
            if (lang != null) {
                c.setUserLocale(country == null ? new Locale(lang) : new Locale(lang, country));
            }
        }
        return c;
    }

    /** The role ids with every role they imply (AaaImpliedRole, followed to the end). */
    static Set<Long> withImpliedRoles(Set<Long> roleIds) throws Exception {
        Set<Long> all = new LinkedHashSet<>(roleIds);
        Set<Long> frontier = new LinkedHashSet<>(roleIds);
        while (!frontier.isEmpty()) {
            DataObject implied = DataAccess.get("AaaImpliedRole", new Criteria(new Column("AaaImpliedRole", "ROLE_ID"), frontier.toArray(new Long[0]), QueryConstants.IN));
            frontier = new LinkedHashSet<>();
            if (implied.containsTable("AaaImpliedRole")) {
                for (Iterator<Row> it = implied.getRows("AaaImpliedRole"); it.hasNext();) {
                    Long id = it.next().getLong("IMPLIEDROLE_ID");
                    if (id != null && all.add(id)) {
                        frontier.add(id);
                    }
                }
            }
        }
        return all;
    }

    static List<String> getRoleNames(Set<Long> roleIds) throws Exception {
        List<String> names = new ArrayList<>();
        if (roleIds.isEmpty()) {
            return names;
        }
        DataObject roles = DataAccess.get("AaaRole", new Criteria(new Column("AaaRole", "ROLE_ID"), roleIds.toArray(new Long[0]), QueryConstants.IN));
        if (roles.containsTable("AaaRole")) {
            for (Iterator<Row> it = roles.getRows("AaaRole"); it.hasNext();) {
                names.add(it.next().getString("NAME"));
            }
        }
        return names;
    }

    /** Opens an AaaAccSession row for a new login and gives its SESSION_ID. */
    public static Long openSession(WritableCredential c, HttpServletRequest request, String authenticator) throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("AaaAccSession");
        row.set("ACCOUNT_ID", c.getAccountId());
        row.set("USER_HOST", request != null ? request.getRemoteAddr() : c.getHostName());
        row.set("USER_HOST_NAME", request != null ? request.getRemoteHost() : c.getHostName());
        row.set("APPLICATION_HOST", request != null ? request.getServerName() : AuthUtil.getLocalHostName());
        row.set("OPENTIME", System.currentTimeMillis());
        row.set("STATUS", "ACTIVE");
        row.set("AUTHENTICATOR", authenticator);
        dobj.addRow(row);
        dobj = DataAccess.add(dobj);
        Object id = dobj.getFirstValue("AaaAccSession", "SESSION_ID");
        return id instanceof Number ? ((Number) id).longValue() : null;
    }

    /**
     * Adds a user: AaaUser, AaaLogin, an AaaAccount of the service, the password (salted SHA-512) when one is given,
     * and the role. Gives the new USER_ID.
     */
    public static Long addUser(String loginName, String domainName, String password, String roleName, String serviceName) throws Exception {
        Long roleId = AuthUtil.getRoleId(roleName);
        if (roleId == null) {
            throw new PAMException("No such role: " + roleName);
        }
        DataObject dobj = DataAccess.constructDataObject();
        Row user = new Row("AaaUser");
        user.set("FIRST_NAME", loginName);
        user.set("CREATEDTIME", System.currentTimeMillis());
        dobj.addRow(user);
        Row login = new Row("AaaLogin");
        login.set("USER_ID", user.get("USER_ID"));
        login.set("NAME", loginName);
        login.set("DOMAINNAME", domainName);
        dobj.addRow(login);
        Row account = new Row("AaaAccount");
        account.set("LOGIN_ID", login.get("LOGIN_ID"));
        account.set("SERVICE_ID", getServiceId(serviceName == null ? "System" : serviceName));
        account.set("CREATEDTIME", System.currentTimeMillis());
        dobj.addRow(account);
        if (password != null) {
            Row pw = AuthUtil.newPasswordRow(password);
            dobj.addRow(pw);
            Row accPw = new Row("AaaAccPassword");
            accPw.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
            accPw.set("PASSWORD_ID", pw.get("PASSWORD_ID"));
            dobj.addRow(accPw);
        }
        Row role = new Row("AaaAuthorizedRole");
        role.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
        role.set("ROLE_ID", roleId);
        dobj.addRow(role);
        dobj = DataAccess.add(dobj);
        return ((Number) dobj.getFirstValue("AaaUser", "USER_ID")).longValue();
    }

    /** SERVICE_ID of an AaaService name; the service row is added when it is missing. */
    public static Long getServiceId(String serviceName) throws Exception {
        DataObject dobj = DataAccess.get("AaaService", new Criteria(new Column("AaaService", "NAME"), serviceName, QueryConstants.EQUAL));
        if (!dobj.containsTable("AaaService")) {
            Row row = new Row("AaaService");
            row.set("NAME", serviceName);
            dobj = DataAccess.constructDataObject();
            dobj.addRow(row);
            dobj = DataAccess.add(dobj);
        }
        return ((Number) dobj.getFirstValue("AaaService", "SERVICE_ID")).longValue();
    }
}
