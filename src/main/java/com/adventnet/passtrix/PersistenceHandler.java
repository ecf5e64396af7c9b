/*
 * Wraps one Persistence instance, looked up when the class loads, behind static methods grouped by
 * subject: users and roles, personal settings, resources, accounts and passwords, policies,
 * resource and user groups, sharing, audit, settings and personal entries. Most reads build a
 * Criteria or SelectQuery, get a DataObject and check containsTable before taking its first row;
 * most writes fill new Row objects into a fresh DataObject and store them with one add or update.
 * Small helpers (row, value, values, count, toLong, conf) carry the shared lookups, and unchecked
 * turns checked failures into IllegalStateException for callers without throws clauses. Passwords
 * and keys pass through encrypt and decrypt, and many write methods end by adding an audit row
 * through resourceAudit or userAudit.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import org.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's data access: reads and writes the PassTrix tables through the persistence
 * service, and writes the user and resource audit entries. Values not found give null (ids,
 * names), false (checks) or an empty list.
 */
public class PersistenceHandler {

	private static Logger log = Logger.getLogger(PersistenceHandler.class.getName());

	public static Persistence persistence = null;
	public static Persistence persistenceNT = null;
	public static Persistence wPersistence = null;
	public static ReadOnlyPersistence cachedPersistence = null;
	public static boolean isPGSQL = true;
	public static boolean isMSSQL = false;
	/** The port of the RDP/SSH gateway, read from gateway settings at start. */
	public static Long sparkGatewayPort = Long.valueOf(Long.getLong("spark.gateway.port", 8443L));

	/**
	 * The success result of the String-returning add, delete and import methods; any other string
	 * they return is a message saying why nothing, or not everything, was done, so callers compare
	 * with equals.
	 */
	static final String SUCCESS = "SUCCESS";
	/**
	 * Written into audit columns that do not apply, such as the account of a resource-level entry
	 * or the user name of a resource entry.
	 */
	static final String NA = "N/A";
	private static boolean processFileFlag = false;

	static {
		try {
			// The bean lookup runs once when the class loads; a failure is only logged and leaves
			// persistence null, so every later method that uses it fails with a
			// NullPointerException.
			persistence = (Persistence) BeanUtil.lookup("Persistence");
			persistenceNT = persistence;
			wPersistence = persistence;
		} catch (Exception ex) {
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	// ---------------------------------------------------------------- plain reads and writes

	public static DataObject getNewDO() throws Exception {
		// The add methods below fill one of these with new rows and write them all with a single
		// persistence.add.
		return persistence.constructDataObject();
	}

	public static DataObject getObjects(String tableName, Criteria criteria) throws Exception {
		return persistence.get(tableName, criteria);
	}

	public static DataObject getObjects(String tableName, String columnName, Object value) throws Exception {
		// This overload passes no case flag to the Criteria; use the next one where the match must
		// ignore case.
		return getObjects(tableName, new Criteria(new Column(tableName, columnName), value, QueryConstants.EQUAL));
	}

	public static DataObject getObjects(String tableName, String columnName, Object value, boolean caseSensitive) throws Exception {
		return getObjects(tableName, new Criteria(new Column(tableName, columnName), value, QueryConstants.EQUAL, caseSensitive));
	}

	public static DataObject getObjects(String tableName, String columnName, boolean value) throws Exception {
		// The boolean, long and int overloads only box the value so the comparison goes through
		// the Object overload.
		return getObjects(tableName, columnName, Boolean.valueOf(value));
	}

	public static DataObject getObjects(String tableName, String columnName, long value) throws Exception {
		return getObjects(tableName, columnName, Long.valueOf(value));
	}

	public static DataObject getObjects(String tableName, String columnName, int value) throws Exception {
		return getObjects(tableName, columnName, Integer.valueOf(value));
	}

	public static DataObject getTable(String tableName) throws Exception {
		// The cast picks the Criteria overload; with a null criteria every row of the table is
		// read.
		return getObjects(tableName, (Criteria) null);
	}

	/** The rows whose text column equals the value, case-sensitively or not. */
	public static DataObject getSQLObjects(String tableName, String columnName, String value, boolean caseSensitive) throws Exception {
		return getObjects(tableName, columnName, value, caseSensitive);
	}

	public static DataObject getObjectsSkipMSPCriteria(SelectQuery query) throws Exception {
		// The organization filter flag lives in a thread local, so the old value is saved and put
		// back in finally; a nested call restores its caller's setting rather than clearing it,
		// and an exception from get leaves the flag as it was.
		String old = PMPThreadLocal.getSkipOrganizationFilter();
		try {
			PMPThreadLocal.setSkipOrganizationFilter("true");
			return persistence.get(query);
		} finally {
			PMPThreadLocal.setSkipOrganizationFilter(old);
		}
	}

	public static DataObject getObjectsSkipMSPCriteria(String tableName, Criteria criteria) throws Exception {
		String old = PMPThreadLocal.getSkipOrganizationFilter();
		try {
			PMPThreadLocal.setSkipOrganizationFilter("true");
			return persistence.get(tableName, criteria);
		} finally {
			PMPThreadLocal.setSkipOrganizationFilter(old);
		}
	}

	public static DataObject getObjectsSkipMSPCriteria(String tableName, String columnName, Object value) throws Exception {
		return getObjectsSkipMSPCriteria(tableName, new Criteria(new Column(tableName, columnName), value, QueryConstants.EQUAL));
	}

	public static DataObject update(DataObject dataObject) throws Exception {
		return persistence.update(dataObject);
	}

	public static void updateSkipMSPCriteria(DataObject dataObject) throws Exception {
		// Same save-and-restore of the thread-local flag as getObjectsSkipMSPCriteria, around a
		// write instead of a read.
		String old = PMPThreadLocal.getSkipOrganizationFilter();
		try {
			PMPThreadLocal.setSkipOrganizationFilter("true");
			persistence.update(dataObject);
		} finally {
			PMPThreadLocal.setSkipOrganizationFilter(old);
		}
	}

	public static DataObject addDOInPersistence(DataObject dataObject) throws Exception {
		return persistence.add(dataObject);
	}

	public static void delete(Criteria criteria) throws Exception {
		// Deletes every row matching the criteria; the table is the one the criteria's column
		// names.
		persistence.delete(criteria);
	}

	public static void delete(String tableName, String columnName, Object value) throws Exception {
		delete(new Criteria(new Column(tableName, columnName), value, QueryConstants.EQUAL));
	}

	/** The row whose key column has the value; with a user name, only a row that user owns. */
	public static Row getValueFromTable(String tableName, String columnName, Object value, String userName) throws Exception {
		Criteria c = new Criteria(new Column(tableName, columnName), value, QueryConstants.EQUAL);
		// Without a user name any row with the key value matches; with one, the row must also
		// carry that user's id in the table's USERID column, so the table needs such a column.
		if (userName != null) {
			c = c.and(new Criteria(new Column(tableName, "USERID"), getUserId(userName), QueryConstants.EQUAL));
		}
		DataObject d = getObjects(tableName, c);
		// The first row is taken when several match; null when none does.
		return d.containsTable(tableName) ? d.getFirstRow(tableName) : null;
	}

	public static int getRowCount(String tableName, String columnName) throws Exception {
		// Counts by loading the matching rows and walking them in count, so the cost grows with
		// the number of rows.
		return count(getObjects(tableName, (Criteria) null), tableName);
	}

	public static int getRowCount(String tableName, String columnName, Criteria criteria) throws Exception {
		return count(getObjects(tableName, criteria), tableName);
	}

	public static int getRowCount(String tableName, Criteria criteria, String columnName) throws Exception {
		return count(getObjects(tableName, criteria), tableName);
	}

	public static int getRowCount(String tableName, String columnName, Object value) throws Exception {
		return count(getObjects(tableName, columnName, value), tableName);
	}

	public static int getRowCount(String tableName, String columnName, Object value, boolean caseSensitive) throws Exception {
		return count(getObjects(tableName, columnName, value, caseSensitive), tableName);
	}

	public static int getRowCount(String tableName, String columnName, long value, boolean caseSensitive) throws Exception {
		return getRowCount(tableName, columnName, (Object) Long.valueOf(value), caseSensitive);
	}

	public static Long getCount(DataObject dataObject, String tableName) throws Exception {
		return Long.valueOf(count(dataObject, tableName));
	}

	/** The first column of the first row the query gives, as an int; 0 with no row. */
	public static int getIntValue(SelectQuery query) throws Exception {
		com.adventnet.db.api.RelationalAPI api = com.adventnet.db.api.RelationalAPI.getInstance();
		// A connection of its own is taken from RelationalAPI rather than going through
		// persistence; the finally block closes the data set first and then the connection, also
		// when the query fails.
		java.sql.Connection conn = api.getConnection();
		com.adventnet.ds.query.DataSet ds = null;
		try {
			ds = api.executeQuery(query, conn);
			if (ds.next()) {
				Object v = ds.getValue(1);
				// Numbers are narrowed with intValue and anything else is parsed from its text,
				// e.g. a value "12" gives 12, while text that is not a whole number throws
				// NumberFormatException. A null first column gives 0, the same as no row.
				return v == null ? 0 : ((Number) (v instanceof Number ? v : Long.valueOf(v.toString()))).intValue();
			}
			return 0;
		} finally {
			if (ds != null) {
				ds.close();
			}
			conn.close();
		}
	}

	/** The SQL text stored for a custom view (CustomViewConfiguration to ACSQLString by QUERYID). */
	public static String getSQLQueryForCV(String viewName) throws Exception {
		// Only ACSQLString rows that a CustomViewConfiguration row points at through QUERYID come
		// back, filtered by the view name; an unknown view name gives null.
		SelectQuery q = new SelectQueryImpl(new Table("ACSQLString"));
		q.addSelectColumn(new Column("ACSQLString", "*"));
		q.addJoin(new Join("ACSQLString", "CustomViewConfiguration", new String[] {"QUERYID"}, new String[] {"QUERYID"}, Join.INNER_JOIN));
		q.setCriteria(new Criteria(new Column("CustomViewConfiguration", "CVNAME"), viewName, QueryConstants.EQUAL));
		DataObject d = persistence.get(q);
		return d.containsTable("ACSQLString") ? (String) d.getFirstValue("ACSQLString", "SQL") : null;
	}

	// ---------------------------------------------------------------- helpers

	static int count(DataObject d, String tableName) throws Exception {
		int n = 0;
		// A null DataObject or one without the table counts as 0, so callers can pass a read that
		// found nothing.
		if (d == null || !d.containsTable(tableName)) {
			return 0;
		}
		// Rows are walked one at a time because the DataObject is iterated, not asked for a size.
		for (Iterator it = d.getRows(tableName); it.hasNext(); it.next()) {
			n++;
		}
		return n;
	}

	/** The first row of a table whose column equals the value, or null. */
	static Row row(String tableName, String columnName, Object value) throws Exception {
		// A null key answers null without a query, so chained lookups such as getOSType stop
		// quietly when an earlier step found nothing.
		if (value == null) {
			return null;
		}
		DataObject d = getObjects(tableName, columnName, value);
		return d.containsTable(tableName) ? d.getFirstRow(tableName) : null;
	}

	static Object value(String tableName, String keyColumn, Object key, String column) throws Exception {
		// Null when no row matches as well as when the column itself is null; callers cannot tell
		// the two apart.
		Row r = row(tableName, keyColumn, key);
		return r == null ? null : r.get(column);
	}

	static ArrayList values(DataObject d, String tableName, String column) throws Exception {
		ArrayList list = new ArrayList();
		// Values come in the order the DataObject yields its rows and may repeat; an absent table
		// gives an empty list, never null.
		if (d.containsTable(tableName)) {
			for (Iterator it = d.getRows(tableName); it.hasNext();) {
				list.add(((Row) it.next()).get(column));
			}
		}
		return list;
	}

	static ArrayList values(String tableName, String keyColumn, Object key, String column) throws Exception {
		return values(getObjects(tableName, keyColumn, key), tableName, column);
	}

	static Long toLong(Object o) {
		// Whitespace-only text gives null too; other text is trimmed and parsed, e.g. " 42 " gives
		// 42 and an Integer 7 gives 7, while text that is not a number throws
		// NumberFormatException.
		if (o == null || "".equals(o.toString().trim())) {
			return null;
		}
		return o instanceof Number ? Long.valueOf(((Number) o).longValue()) : Long.valueOf(o.toString().trim());
	}

	static String encrypt(String plain) throws Exception {
		// Null passes through as null; anything else goes to the product's encryptor from PMPAPI,
		// which decrypt mirrors, so every column written through encrypt has to be read back
		// through decrypt.
		return plain == null ? null : PMPAPI.getInstance().getPMPED().encryptPassword(plain);
	}

	static String decrypt(String stored) throws Exception {
		return stored == null ? null : PMPAPI.getInstance().getPMPED().decryptPassword(stored);
	}

	/** Runs a read whose callers handle no checked exception; a failure of the database comes out unchecked. */
	static <T> T unchecked(java.util.concurrent.Callable<T> read) {
		// Runtime exceptions pass through unchanged and checked ones become IllegalStateException
		// with the same message and the original as cause; nested calls therefore do not wrap
		// twice, since the inner failure is already unchecked.
		try {
			return read.call();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	static boolean valid(String s) {
		// Null, empty and whitespace-only strings are all invalid.
		return s != null && s.trim().length() > 0;
	}

	/** The entries of a form array from index 1 on; index 0 is the form's empty template row. */
	static int first(String[] values) {
		// Examples: {"", "a"} gives 1, so the loops start at "a"; {"a"} gives 0 because a single
		// entry is not treated as the template; {"x", "y"} gives 0 because the first entry is not
		// blank.
		return values != null && values.length > 1 && !valid(values[0]) ? 1 : 0;
	}

	static String at(String[] values, int i) {
		// Out-of-range indexes and a null array give null instead of throwing, so parallel form
		// arrays may be shorter than the names array.
		return values != null && i < values.length ? values[i] : null;
	}

	/** A value of the configuration table, Ptrx_Configuration, by key. */
	static String conf(String key) throws Exception {
		// A missing key and a key stored with a null value both give null.
		return (String) value("Ptrx_Configuration", "CONFKEY", key, "CONFVALUE");
	}

	static void setConf(String key, String value) throws Exception {
		// All rows of the key are deleted before the new one is added, so the key ends with a
		// single row; if the add fails after the delete, the key is left with no row at all.
		delete("Ptrx_Configuration", "CONFKEY", key);
		DataObject d = getNewDO();
		Row r = new Row("Ptrx_Configuration");
		// Every configuration row is written with USERID 1, whoever makes the change.
		r.set("USERID", Long.valueOf(1));
		r.set("CONFKEY", key);
		r.set("CONFVALUE", value);
		d.addRow(r);
		persistence.add(d);
	}

	// ---------------------------------------------------------------- users

	public static Long getUserId(String loginName) {
		return unchecked(() -> {
			if (loginName == null) {
				return null;
			}
			// The login name is matched without regard to case and across all domains; when
			// several logins share a name the user of the first row is returned.
			DataObject d = getObjects("AaaLogin", new Criteria(new Column("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL, false));
			return d.containsTable("AaaLogin") ? (Long) d.getFirstValue("AaaLogin", "USER_ID") : null;
		});
	}

	public static Long getUserId(HttpServletRequest request) {
		return unchecked(() -> {
			// An unauthenticated request has no principal and gives null instead of failing.
			return request.getUserPrincipal() == null ? null : getUserId(request.getUserPrincipal().getName());
		});
	}

	public static String getUserName(Long userId) throws Exception {
		// Null when the id is null or matches no login.
		return (String) value("AaaLogin", "USER_ID", userId, "NAME");
	}

	public static boolean isUserExists(String loginName) throws Exception {
		return getUserId(loginName) != null;
	}

	/** Whether any user besides the built-in admin has been added. */
	public static boolean isUserExists() throws Exception {
		// Counts every AaaLogin row: a single login gives false, two or more give true.
		return count(getObjects("AaaLogin", (Criteria) null), "AaaLogin") > 1;
	}

	public static String getEmail(Long userId) throws Exception {
		if (userId == null) {
			return null;
		}
		// Joins the user's contact links to their contact rows; when a user has several contacts,
		// the first EMAILID of the result is returned.
		SelectQuery q = new SelectQueryImpl(new Table("AaaUserContactInfo"));
		q.addSelectColumn(new Column("AaaUserContactInfo", "*"));
		q.addSelectColumn(new Column("AaaContactInfo", "*"));
		q.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, Join.INNER_JOIN));
		q.setCriteria(new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId, QueryConstants.EQUAL));
		DataObject d = persistence.get(q);
		return d.containsTable("AaaContactInfo") ? (String) d.getFirstValue("AaaContactInfo", "EMAILID") : null;
	}

	public static String getEmail(long userId) throws Exception {
		return getEmail(Long.valueOf(userId));
	}

	/** AaaLogin, AaaAccount, AaaAuthorizedRole and AaaRole of one user, or of the given ids. */
	static SelectQuery userRoleQuery(Criteria criteria) {
		SelectQuery q = new SelectQueryImpl(new Table("AaaLogin"));
		// All three joins are inner, so a user lacking an account, a role link or a role row drops
		// out of the result. The criteria may name any of the four tables; callers filter by
		// AaaLogin.USER_ID or AaaRole.NAME.
		for (String t : new String[] {"AaaLogin", "AaaAccount", "AaaAuthorizedRole", "AaaRole"}) {
			q.addSelectColumn(new Column(t, "*"));
		}
		q.addJoin(new Join("AaaLogin", "AaaAccount", new String[] {"LOGIN_ID"}, new String[] {"LOGIN_ID"}, Join.INNER_JOIN));
		q.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, Join.INNER_JOIN));
		q.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, Join.INNER_JOIN));
		q.setCriteria(criteria);
		return q;
	}

	/** The product role of a user: one of Administrator, Password Administrator, Password Auditor, Password User. */
	public static String getRoleName(Long userId) {
		return unchecked(() -> {
			DataObject d = persistence.get(userRoleQuery(new Criteria(new Column("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL)));
			// Framework roles other than the four in ROLES are skipped; the first product role
			// found is returned, and null when the user has none or does not exist.
			for (Object name : values(d, "AaaRole", "NAME")) {
				if (ROLES.contains(name)) {
					return (String) name;
				}
			}
			return null;
		});
	}

	public static String getRoleName(long userId) {
		return unchecked(() -> {
			return getRoleName(Long.valueOf(userId));
		});
	}

	/**
	 * The four product roles; getRoleName and updateUserRoles use this list to tell them from
	 * other AaaRole rows, so a new product role has to be added here.
	 */
	static final List<String> ROLES = java.util.Arrays.asList("Administrator", "Password Administrator", "Password Auditor", "Password User");

	/** Login name to user id of every user with the role. */
	public static Hashtable getUsers(String roleName) throws Exception {
		return getUsers(roleName, false);
	}

	/** Login name to user id of every user with the role; with byId, user id to login name. */
	public static Hashtable getUsers(String roleName, boolean byId) throws Exception {
		Hashtable users = new Hashtable();
		// Hashtable refuses null keys and values, so a login row whose NAME or USER_ID is null
		// makes this throw. A user met in several rows is stored once, the later row overwriting
		// the earlier.
		DataObject d = persistence.get(userRoleQuery(new Criteria(new Column("AaaRole", "NAME"), roleName, QueryConstants.EQUAL)));
		if (d.containsTable("AaaLogin")) {
			for (Iterator it = d.getRows("AaaLogin"); it.hasNext();) {
				Row r = (Row) it.next();
				if (byId) {
					users.put(r.get("USER_ID"), r.get("NAME"));
				} else {
					users.put(r.get("NAME"), r.get("USER_ID"));
				}
			}
		}
		return users;
	}

	/** The ids (as strings, as the callers read them) of administrators (and password administrators, and auditors) to be notified. */
	public static ArrayList getTechnicians() throws Exception {
		return getTechnicians(false, false, false);
	}

	public static ArrayList getTechnicians(boolean passwordAdmins, boolean auditors) throws Exception {
		return getTechnicians(passwordAdmins, auditors, false);
	}

	public static ArrayList getTechnicians(boolean passwordAdmins, boolean auditors, boolean asIds) throws Exception {
		ArrayList list = new ArrayList();
		List<String> roles = new ArrayList<String>();
		roles.add("Administrator");
		if (passwordAdmins) {
			roles.add("Password Administrator");
		}
		if (auditors) {
			roles.add("Password Auditor");
		}
		// Roles are walked in the order Administrator, then the optional two; a user holding more
		// than one of them appears once per role, as the list is not deduplicated. Each id is
		// turned into text with String.valueOf.
		for (String role : roles) {
			for (Object id : getUsers(role, true).keySet()) {
				list.add(String.valueOf(id));
			}
		}
		return list;
	}

	public static int getWebAdminCount() throws Exception {
		return getUsers("Administrator").size();
	}

	public static long getAaaAccountId(long userId) throws Exception {
		// Reuses the role join, so a user without any role link gives -1 just like an unknown
		// user; with several accounts the first is taken.
		DataObject d = persistence.get(userRoleQuery(new Criteria(new Column("AaaLogin", "USER_ID"), Long.valueOf(userId), QueryConstants.EQUAL)));
		Long id = d.containsTable("AaaAccount") ? (Long) d.getFirstValue("AaaAccount", "ACCOUNT_ID") : null;
		return id == null ? -1L : id.longValue();
	}

	/** The user of a framework account id. */
	public static Long getUserIdFromAccountId(Long aaaAccountId) throws Exception {
		// Two lookups chained through LOGIN_ID; for an unknown account loginId is null and row
		// short-cuts the second lookup to null.
		Object loginId = value("AaaAccount", "ACCOUNT_ID", aaaAccountId, "LOGIN_ID");
		return (Long) value("AaaLogin", "LOGIN_ID", loginId, "USER_ID");
	}

	/** The framework account of a single sign-on session id. */
	public static Long getAccountIdFromSsoId(String ssoId) throws Exception {
		return (Long) value("AaaAccSession", "SESSION_ID", ssoId, "ACCOUNT_ID");
	}

	/** The login domains of AD users (AaaLogin.DOMAINNAME other than the local "-"). */
	public static ArrayList getLoginDomains() throws Exception {
		ArrayList list = new ArrayList();
		// Reads every login row; null, "-" and empty domains are skipped and each domain is listed
		// once, in the order first seen.
		for (Object dn : values(getObjects("AaaLogin", (Criteria) null), "AaaLogin", "DOMAINNAME")) {
			if (dn != null && !"-".equals(dn) && !"".equals(dn) && !list.contains(dn)) {
				list.add(dn);
			}
		}
		return list;
	}

	public static ArrayList getDiscoveredDomains() throws Exception {
		return values(getObjects("DiscoveredDomains", (Criteria) null), "DiscoveredDomains", "DOMAINNAME");
	}

	/** Whether the user owns any resource. */
	public static boolean isOwner(Long userId) throws Exception {
		return row("Ptrx_Owner", "USERID", userId) != null;
	}

	public static boolean isOwner(long userId) throws Exception {
		return isOwner(Long.valueOf(userId));
	}

	/** The password policy name of a user's default resource group. */
	public static String getUserPolicy(Long userId) throws Exception {
		Long groupId = getDefaultGroupId(userId);
		// A user without a default group gets the global default policy name; otherwise the
		// group's policy, which is null when the group has none set.
		return groupId == null ? getDefaultRule() : getGroupPolicy(groupId.toString());
	}

	public static DataObject getAllUserInfoDO(String userId) {
		return unchecked(() -> {
			return getAllUserInfoDO(userId, false, null);
		});
	}

	/** The login, user, contact, account, role (with its translated name), details, API user and organization rows of one user, of the given users, or of all. */
	public static DataObject getAllUserInfoDO(String userId, boolean onlyIds, long[] userIds) {
		return unchecked(() -> {
			SelectQuery q = new SelectQueryImpl(new Table("AaaUser"));
			for (String t : new String[] {"AaaUser", "AaaLogin", "AaaUserContactInfo", "AaaContactInfo", "AaaAccount", "AaaAuthorizedRole", "AaaRole",
					"Ptrx_LanguageMapping", "Ptrx_UserDetails", "Ptrx_CLIUser", "Ptrx_UserOrgnMapping", "Ptrx_OrganizationDetails"}) {
				q.addSelectColumn(new Column(t, "*"));
			}
			// AaaLogin is the only inner join, so users without a login are left out, while the
			// left joins keep users who lack contacts, accounts, roles, details or an
			// organization.
			q.addJoin(new Join("AaaUser", "AaaLogin", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
			q.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN));
			q.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, Join.LEFT_JOIN));
			q.addJoin(new Join("AaaLogin", "AaaAccount", new String[] {"LOGIN_ID"}, new String[] {"LOGIN_ID"}, Join.LEFT_JOIN));
			q.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, Join.LEFT_JOIN));
			q.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, Join.LEFT_JOIN));
			// The role's NAME is matched to BASELANGUAGE, which brings in the role's
			// translated-name row when there is one.
			q.addJoin(new Join("AaaRole", "Ptrx_LanguageMapping", new String[] {"NAME"}, new String[] {"BASELANGUAGE"}, Join.LEFT_JOIN));
			q.addJoin(new Join("AaaLogin", "Ptrx_UserDetails", new String[] {"USER_ID"}, new String[] {"USERID"}, Join.LEFT_JOIN));
			q.addJoin(new Join("AaaLogin", "Ptrx_CLIUser", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN));
			q.addJoin(new Join("AaaUser", "Ptrx_UserOrgnMapping", new String[] {"USER_ID"}, new String[] {"USERID"}, Join.LEFT_JOIN));
			q.addJoin(new Join("Ptrx_UserOrgnMapping", "Ptrx_OrganizationDetails", new String[] {"ORGANIZATIONID"}, new String[] {"ORGANIZATIONID"}, Join.LEFT_JOIN));
			// A userId string wins over the id array; with both null no criteria is set and every
			// user comes back. The string is parsed with Long.valueOf, so a non-numeric id throws
			// NumberFormatException, which unchecked lets through as it is.
			if (userId != null) {
				q.setCriteria(new Criteria(new Column("AaaUser", "USER_ID"), Long.valueOf(userId), QueryConstants.EQUAL));
			} else if (userIds != null) {
				// The primitive ids are boxed into a Long[] for the IN criteria.
				Long[] ids = new Long[userIds.length];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = Long.valueOf(userIds[i]);
				}
				q.setCriteria(new Criteria(new Column("AaaUser", "USER_ID"), ids, QueryConstants.IN));
			}
			return persistence.get(q);
		});
	}

	public static ArrayList getManagedMSPUsers(String orgId, String roleName, boolean asIds, boolean notManaged) throws Exception {
		ArrayList list = new ArrayList();
		Hashtable users = getUsers(roleName, true);
		ArrayList orgUsers = values("Ptrx_UserOrgnMapping", "ORGANIZATIONID", toLong(orgId), "USERID");
		for (Object id : users.keySet()) {
			// contains(id) != notManaged picks the organization's users when notManaged is false
			// and the role's users outside the organization when it is true; a user mapped to the
			// organization is listed only in the first case. asIds chooses between the id and the
			// login name from the role map.
			if (orgUsers.contains(id) != notManaged) {
				list.add(asIds ? id : users.get(id));
			}
		}
		return list;
	}

	/** As above, for the users (login, account, role rows) that the criteria picks. */
	public static ArrayList getManagedMSPUsers(String orgId, Criteria criteria, boolean asIds, boolean notManaged) throws Exception {
		ArrayList list = new ArrayList();
		DataObject d = persistence.get(userRoleQuery(criteria));
		ArrayList orgUsers = values("Ptrx_UserOrgnMapping", "ORGANIZATIONID", toLong(orgId), "USERID");
		// As in the overload above, but the users come from the criteria's role join and each name
		// is fetched by its own getUserName lookup.
		for (Object o : values(d, "AaaLogin", "USER_ID")) {
			if (orgUsers.contains(o) != notManaged) {
				list.add(asIds ? o : getUserName((Long) o));
			}
		}
		return list;
	}

	public static ArrayList getUnManagedMSPUsers(String orgId, long currentUserId, String roleName, boolean asIds) throws Exception {
		ArrayList list = getManagedMSPUsers(orgId, roleName, asIds, true);
		// The cast sends the Long to remove(Object) rather than remove(int); the first matching
		// entry is removed, and a current user not in the list leaves it unchanged.
		list.remove(asIds ? (Object) Long.valueOf(currentUserId) : getUserName(Long.valueOf(currentUserId)));
		return list;
	}

	/** Adds a local user with its login, role, contact and details; "SUCCESS" or the reason it was not added. */
	public static String addNewUser(String userName, Object... args) throws Exception {
		// Two layouts: with the login domain as the second argument (the port is then the tenth
		// argument) and without it (the port is the ninth).
		boolean withDomain = !(args.length > 7 && args[7] instanceof Integer);
		// Example: addLDAPUser passes (user, email, null, policy, role, null, null, Integer port,
		// first, last, ...); args[7] is the Integer, so o is 0, loginName is args[0], email
		// args[1], firstName args[8] and lastName args[9]. With a domain first every index shifts
		// by one. Eight or fewer arguments count as the domain layout.
		int o = withDomain ? 1 : 0;
		String domain = withDomain ? (String) args[0] : null;
		String loginName = (String) args[o];
		String email = (String) args[o + 1];
		String password = (String) args[o + 2];
		String policy = (String) args[o + 3];
		String role = (String) args[o + 4];
		String dept = (String) args[o + 5];
		String location = (String) args[o + 6];
		// The optional trailing arguments are read only when present; rsaUserName must also be a
		// String, so a Boolean in that slot leaves it null.
		String firstName = args.length > o + 8 ? (String) args[o + 8] : null;
		String lastName = args.length > o + 9 ? (String) args[o + 9] : null;
		String rsaUserName = args.length > o + 11 && args[o + 11] instanceof String ? (String) args[o + 11] : null;
		// A null login name in the arguments falls back to userName.
		if (loginName == null) {
			loginName = userName;
		}
		// The duplicate check matches the name without regard to case within the same domain, "-"
		// standing for a local user; the same name in another domain is accepted.
		DataObject existing = getObjects("AaaLogin", new Criteria(new Column("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL, false)
				.and(new Criteria(new Column("AaaLogin", "DOMAINNAME"), valid(domain) ? domain : "-", QueryConstants.EQUAL, false)));
		if (existing.containsTable("AaaLogin")) {
			return "User already exists";
		}
		// The role must exist by name before anything is written; an unknown role returns a
		// message and adds nothing.
		Object roleId = value("AaaRole", "NAME", role, "ROLE_ID");
		if (roleId == null) {
			return "Invalid role " + role;
		}
		// All rows go into one DataObject and are written by a single add; each child row takes
		// its parent's key from the parent Row object before the write, which links AaaUser,
		// AaaLogin, AaaAccount and AaaAuthorizedRole.
		DataObject d = getNewDO();
		Row user = new Row("AaaUser");
		// A blank first name falls back to the login name.
		user.set("FIRST_NAME", valid(firstName) ? firstName : loginName);
		user.set("LAST_NAME", lastName);
		user.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
		d.addRow(user);
		Row login = new Row("AaaLogin");
		login.set("USER_ID", user.get("USER_ID"));
		login.set("NAME", loginName);
		login.set("DOMAINNAME", valid(domain) ? domain : "-");
		d.addRow(login);
		Row account = new Row("AaaAccount");
		account.set("LOGIN_ID", login.get("LOGIN_ID"));
		// The account is tied to the AaaService row named "System"; without that row the service
		// id is null.
		account.set("SERVICE_ID", value("AaaService", "NAME", "System", "SERVICE_ID"));
		d.addRow(account);
		Row authRole = new Row("AaaAuthorizedRole");
		authRole.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
		authRole.set("ROLE_ID", roleId);
		d.addRow(authRole);
		// Without a password no AaaPassword or AaaAccPassword rows are made, as for directory
		// users, for whom addLDAPUser passes null.
		if (password != null) {
			// Salted hash, as the login module checks it (AuthUtil.isPasswordValid).
			Row pwd = com.adventnet.authentication.util.AuthUtil.newPasswordRow(password);
			pwd.set("PASSWORDPROFILE_ID", null);
			d.addRow(pwd);
			Row accPwd = new Row("AaaAccPassword");
			accPwd.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
			accPwd.set("PASSWORD_ID", pwd.get("PASSWORD_ID"));
			d.addRow(accPwd);
		}
		if (email != null) {
			Row contact = new Row("AaaContactInfo");
			contact.set("EMAILID", email);
			d.addRow(contact);
			Row userContact = new Row("AaaUserContactInfo");
			userContact.set("USER_ID", user.get("USER_ID"));
			userContact.set("CONTACTINFO_ID", contact.get("CONTACTINFO_ID"));
			d.addRow(userContact);
		}
		Row details = new Row("Ptrx_UserDetails");
		details.set("USERID", user.get("USER_ID"));
		details.set("DEPT", dept);
		details.set("LOCATION", location);
		details.set("RSAUSERNAME", rsaUserName);
		d.addRow(details);
		// Every new user starts with an ACTIVE status row stamped with the current time in
		// milliseconds.
		Row status = new Row("Ptrx_UserStatus");
		status.set("USERID", user.get("USER_ID"));
		status.set("STATUS", "ACTIVE");
		status.set("UPDATEDTIME", Long.valueOf(System.currentTimeMillis()));
		d.addRow(status);
		persistence.add(d);
		// The new id is read back by login name after the write; a default resource group with the
		// given policy is made only when both are present, so a null policy leaves the user
		// without a default group.
		Long userId = getUserId(loginName);
		if (policy != null && userId != null) {
			addGroup("Default Group", "Default resource group of " + loginName, policy, userId, 0L, 0L);
		}
		return SUCCESS;
	}

	/** Adds a user found in an LDAP directory; the directory keeps its password. */
	public static String addLDAPUser(String user, String firstName, String lastName, String email, int serverPort, String providerUrl,
			String secondaryProviderUrl, String dn, String connectionMode, String landline, String mobile, String userName, String password,
			String baseDN, String searchFilter, String prefix, String groupName, String ldapType, String firstNameAttribute, String lastNameAttribute, String loginAttribute, String mailAttribute,
			String dnAttribute, String role, String mobAttribute, Long ldapId) throws Exception {
		// The user is added with no password, the global default policy, and Password User when no
		// role is given.
		String message = addNewUser(user, user, email, null, getDefaultRule(), valid(role) ? role : "Password User", null, null, Integer.valueOf(serverPort),
				firstName, lastName, Boolean.FALSE, null, Boolean.FALSE);
		// The LDAP link row with the DN and directory id is written only after the user was added,
		// so a duplicate user gets no second link.
		if (SUCCESS.equals(message)) {
			DataObject d = getNewDO();
			Row r = new Row("Ptrx_LDAPUsers");
			r.set("USERID", getUserId(user));
			r.set("DN", dn);
			r.set("LDAP_ID", ldapId);
			d.addRow(r);
			persistence.add(d);
		}
		return message;
	}

	/** Deletes users with their logins and their resources' ownership left to the deleting admin; "SUCCESS". */
	public static String deleteUser(String[] userIds, String ipAddress, String loginUser) throws Exception {
		return deleteUser(userIds, null, ipAddress, loginUser, false);
	}

	public static String deleteUser(String[] userIds, String[] contactIds, String ipAddress, String loginUser) throws Exception {
		return deleteUser(userIds, contactIds, ipAddress, loginUser, false);
	}

	public static String deleteUser(String[] userIds, String[] contactIds, String ipAddress, String loginUser, boolean isSuperAdminDeletion) throws Exception {
		// When the deleting login is unknown adminId is null, and the deleted users' owner rows
		// are not moved.
		Long adminId = getUserId(loginUser);
		for (String id : userIds) {
			// A non-numeric id throws NumberFormatException and stops the loop, leaving the users
			// before it deleted.
			Long userId = Long.valueOf(id);
			// The name is read before the delete so the audit entry can still name the user; an
			// unknown id gives a null name in the audit.
			String name = getUserName(userId);
			if (adminId != null) {
				changeOwner(userId, adminId);
			}
			delete("AaaUser", "USER_ID", userId);
			userAudit(name, loginUser, ipAddress, AuditConstants.userDeleted);
		}
		if (contactIds != null) {
			for (String c : contactIds) {
				if (valid(c)) {
					delete("AaaContactInfo", "CONTACTINFO_ID", Long.valueOf(c));
				}
			}
		}
		return SUCCESS;
	}

	/** Changes a user's product role; the other product roles of the user are removed. */
	public static void updateUserRoles(String userName, String roleName, String ipAddress, int serverPort) throws Exception {
		// The user must exist: an unknown name leaves userId null, and the call fails with a
		// NullPointerException at longValue.
		Long userId = getUserId(userName);
		long accountId = getAaaAccountId(userId.longValue());
		Object roleId = value("AaaRole", "NAME", roleName, "ROLE_ID");
		DataObject d = persistence.get(userRoleQuery(new Criteria(new Column("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL)));
		if (d.containsTable("AaaAuthorizedRole")) {
			for (Iterator it = d.getRows("AaaAuthorizedRole"); it.hasNext();) {
				Row r = (Row) it.next();
				// Each authorized role is looked up by ROLE_ID; only links to the four product
				// roles are deleted, so framework roles of the account stay.
				if (ROLES.contains(value("AaaRole", "ROLE_ID", r.get("ROLE_ID"), "NAME"))) {
					delete(new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), r.get("ACCOUNT_ID"), QueryConstants.EQUAL)
							.and(new Criteria(new Column("AaaAuthorizedRole", "ROLE_ID"), r.get("ROLE_ID"), QueryConstants.EQUAL)));
				}
			}
		}
		// The new role link is added after the deletes; an unknown roleName gives it a null
		// ROLE_ID, and a user without an account gives ACCOUNT_ID -1.
		DataObject n = getNewDO();
		Row r = new Row("AaaAuthorizedRole");
		r.set("ACCOUNT_ID", Long.valueOf(accountId));
		r.set("ROLE_ID", roleId);
		n.addRow(r);
		persistence.add(n);
	}

	/** Gives every resource of the old owner to the new owner. */
	public static String changeOwner(Long oldUserId, Long newUserId) throws Exception {
		// One UPDATE moves every Ptrx_Owner row of the old user; the result is SUCCESS even when
		// the user owned nothing.
		UpdateQuery u = new com.adventnet.ds.query.UpdateQueryImpl("Ptrx_Owner");
		u.setUpdateColumn("USERID", newUserId);
		u.setCriteria(new Criteria(new Column("Ptrx_Owner", "USERID"), oldUserId, QueryConstants.EQUAL));
		persistence.update(u);
		return SUCCESS;
	}

	public static ArrayList getResourceNames(Long userId) throws Exception {
		ArrayList names = new ArrayList();
		// One name lookup per owned resource; the list follows the order of the owner rows.
		for (Object resourceId : values("Ptrx_Owner", "USERID", userId, "RESOURCEID")) {
			names.add(getResourceName((Long) resourceId));
		}
		return names;
	}

	// ---------------------------------------------------------------- personal passwords

	public static void personalSetting(Long userId, String storageType, String key) throws Exception {
		// An existing row is changed in place, otherwise a new row is added to an empty
		// DataObject; both cases end in persistence.update.
		Row r = row("Ptrx_PersonalSettings", "USERID", userId);
		DataObject d = r == null ? getNewDO() : getObjects("Ptrx_PersonalSettings", "USERID", userId);
		if (r == null) {
			r = new Row("Ptrx_PersonalSettings");
			r.set("USERID", userId);
			d.addRow(r);
		}
		r.set("STORAGETYPE", storageType);
		// A non-blank key is stored encrypted, while a null or blank key is stored as given;
		// getPersonalKey makes the same test on the way back.
		r.set("KEYTYPE", valid(key) ? encrypt(key) : key);
		if (d.containsTable("Ptrx_PersonalSettings") && r.get("USERID") != null) {
			d.updateRow(r);
		}
		persistence.update(d);
	}

	public static void personalSetting(long userId, String storageType, String key) throws Exception {
		personalSetting(Long.valueOf(userId), storageType, key);
	}

	public static void resetPersonal(Long userId) throws Exception {
		delete("Ptrx_PersonalSettings", "USERID", userId);
	}

	public static String getStorageType(Long userId) throws Exception {
		return (String) value("Ptrx_PersonalSettings", "USERID", userId, "STORAGETYPE");
	}

	public static String getStorageType(long userId) throws Exception {
		return getStorageType(Long.valueOf(userId));
	}

	public static String getPersonalKey(Long userId) throws Exception {
		String key = (String) value("Ptrx_PersonalSettings", "USERID", userId, "KEYTYPE");
		// Only non-blank values are decrypted, mirroring personalSetting.
		return valid(key) ? decrypt(key) : key;
	}

	/** The personal key when the passphrase is the stored one, else null. */
	public static String getPersonalKey(Long userId, String passphrase) throws Exception {
		String key = getPersonalKey(userId);
		// A null stored key does not match, even for a null passphrase.
		return key != null && key.equals(passphrase) ? key : null;
	}

	public static String getUnpackKey(Long userId) throws Exception {
		// Stored and returned as given, without the encryption personalSetting applies to KEYTYPE.
		return (String) value("Ptrx_PersonalSettings", "USERID", userId, "UNPACKKEY");
	}

	public static void setUnpackKey(Long userId, String key) throws Exception {
		// The user's first settings row gets the key; without one a new row holding only USERID
		// and UNPACKKEY is added.
		DataObject d = getObjects("Ptrx_PersonalSettings", "USERID", userId);
		Row r = d.containsTable("Ptrx_PersonalSettings") ? d.getFirstRow("Ptrx_PersonalSettings") : null;
		if (r == null) {
			r = new Row("Ptrx_PersonalSettings");
			r.set("USERID", userId);
			r.set("UNPACKKEY", key);
			d.addRow(r);
		} else {
			r.set("UNPACKKEY", key);
			d.updateRow(r);
		}
		persistence.update(d);
	}

	// ---------------------------------------------------------------- resources

	/** The resource's id; with an account name, the id of that account of the resource. */
	public static Long getResourceId(String resourceName, String accountName) {
		return unchecked(() -> {
			// The resource name is matched without regard to case. With an account name the result
			// is that account's ACCOUNTID, not the resource id, and null when the resource has no
			// such account; e.g. ("web01", "root") gives root's account id.
			if (resourceName == null) {
				return null;
			}
			DataObject d = getObjects("Ptrx_Resource", new Criteria(new Column("Ptrx_Resource", "RESOURCENAME"), resourceName, QueryConstants.EQUAL, false));
			if (!d.containsTable("Ptrx_Resource")) {
				return null;
			}
			Long resourceId = (Long) d.getFirstValue("Ptrx_Resource", "RESOURCEID");
			return accountName == null ? resourceId : getAccountId(resourceId, accountName);
		});
	}

	public static String getResourceName(Long resourceId) {
		return unchecked(() -> {
			return (String) value("Ptrx_Resource", "RESOURCEID", resourceId, "RESOURCENAME");
		});
	}

	public static String getResourceName(long resourceId) {
		return unchecked(() -> {
			return getResourceName(Long.valueOf(resourceId));
		});
	}

	/** The DNS name or IP address of a resource. */
	public static String getDNSName(Long resourceId) throws Exception {
		return (String) value("Ptrx_Resource", "RESOURCEID", resourceId, "IPADDRESS");
	}

	public static String getDNSName(long resourceId) throws Exception {
		return getDNSName(Long.valueOf(resourceId));
	}

	public static String getResourceDesc(Long resourceId) throws Exception {
		return (String) value("Ptrx_Resource", "RESOURCEID", resourceId, "RESOURCEDESC");
	}

	public static String getResourceDomain(Long resourceId) throws Exception {
		return (String) value("Ptrx_Resource", "RESOURCEID", resourceId, "DOMAINNAME");
	}

	public static boolean isResourceExists(String resourceName) throws Exception {
		return getResourceId(resourceName, null) != null;
	}

	public static long resourceCount() throws Exception {
		return count(getObjects("Ptrx_Resource", (Criteria) null), "Ptrx_Resource");
	}

	/** The number of resources whose type has the given sync type. */
	public static int getResourceCount(String syncType) throws Exception {
		int n = 0;
		// For each resource type with the sync type, its member rows are counted and summed; a
		// type without members adds 0.
		for (Object osId : values("Ptrx_ResourceSystem", "SYNCTYPE", syncType, "OSID")) {
			n += count(getObjects("Ptrx_ResourceSystemMembers", "OSID", osId), "Ptrx_ResourceSystemMembers");
		}
		return n;
	}

	public static boolean isResourceOwner(String resourceName, Long userId) throws Exception {
		Long resourceId = getResourceId(resourceName, null);
		// Compares with the USERID of the resource's first owner row; false when the resource, the
		// user or the owner row is missing.
		return resourceId != null && userId != null && userId.equals(value("Ptrx_Owner", "RESOURCEID", resourceId, "USERID"));
	}

	public static boolean isResourceOwner(String resourceName, String userName) throws Exception {
		return isResourceOwner(resourceName, getUserId(userName));
	}

	/** Whether the resource belongs to a client organization other than the one in the thread. */
	public static boolean isClientOrgResourceOwner(Long userId) throws Exception {
		// The organization comes from the thread-local context of the current request.
		return isClientOrgResourceOwner(userId, MSPUtil.getOrgIdLongFromThreadLocal());
	}

	public static boolean isClientOrgResourceOwner(long userId) throws Exception {
		return isClientOrgResourceOwner(Long.valueOf(userId));
	}

	public static boolean isClientOrgResourceOwner(Long userId, Long orgId) throws Exception {
		// Nothing is checked unless MSP mode is on and an organization is known; the result is
		// whether a Ptrx_OrganizationAdmin row links this user to that organization.
		if (!MSPUtil.isMSPEnabled || orgId == null) {
			return false;
		}
		Criteria c = new Criteria(new Column("Ptrx_OrganizationAdmin", "USERID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID"), orgId, QueryConstants.EQUAL));
		return getObjects("Ptrx_OrganizationAdmin", c).containsTable("Ptrx_OrganizationAdmin");
	}

	/** The resource type (operating system) of a resource, by id or by name. */
	public static String getOSType(Long resourceId) {
		return unchecked(() -> {
			// Two chained lookups, member row then type row; a resource without a type stops at a
			// null OSID and gives null.
			Object osId = value("Ptrx_ResourceSystemMembers", "RESOURCEID", resourceId, "OSID");
			return (String) value("Ptrx_ResourceSystem", "OSID", osId, "OPERATINGSYSTEM");
		});
	}

	public static String getOSType(long resourceId) {
		return unchecked(() -> {
			return getOSType(Long.valueOf(resourceId));
		});
	}

	public static String getOSType(String resourceName) {
		return unchecked(() -> {
			return getOSType(getResourceId(resourceName, null));
		});
	}

	public static String getSyncType(Long resourceId) throws Exception {
		Object osId = value("Ptrx_ResourceSystemMembers", "RESOURCEID", resourceId, "OSID");
		return (String) value("Ptrx_ResourceSystem", "OSID", osId, "SYNCTYPE");
	}

	public static String getSyncType(long resourceId) throws Exception {
		return getSyncType(Long.valueOf(resourceId));
	}

	/** The remote-sync mode of a resource (Ptrx_ResourceSync.SYNCMODE), as text. */
	public static String getSyncMode(String resourceId) throws Exception {
		// The id arrives as text and is parsed by toLong; the stored mode is returned through
		// toString whatever its type.
		Object mode = value("Ptrx_ResourceSync", "RESOURCEID", toLong(resourceId), "SYNCMODE");
		return mode == null ? null : mode.toString();
	}

	public static Long getOsId(String osName) throws Exception {
		// Type names match without regard to case.
		DataObject d = getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", osName, false);
		return d.containsTable("Ptrx_ResourceSystem") ? (Long) d.getFirstValue("Ptrx_ResourceSystem", "OSID") : null;
	}

	public static ArrayList getOsIds() throws Exception {
		return values(getTable("Ptrx_ResourceSystem"), "Ptrx_ResourceSystem", "OSID");
	}

	public static ArrayList getOsValues() throws Exception {
		return values(getTable("Ptrx_ResourceSystem"), "Ptrx_ResourceSystem", "OPERATINGSYSTEM");
	}

	public static DataObject getResourceTypeDO() throws Exception {
		return getTable("Ptrx_ResourceSystem");
	}

	public static boolean isTypeExist(String osName) throws Exception {
		return getOsId(osName) != null;
	}

	/** Adds a resource type, or updates the one with the id. */
	public static void addType(Long osId, String osName, String icon, String syncType, boolean isCertificate) throws Exception {
		// With osId null a new type is added; an osId that matches no row also leaves the table
		// absent, so a new type is added under a fresh id rather than the given one.
		DataObject d = osId == null ? getNewDO() : getObjects("Ptrx_ResourceSystem", "OSID", osId);
		Row r = d.containsTable("Ptrx_ResourceSystem") ? d.getFirstRow("Ptrx_ResourceSystem") : new Row("Ptrx_ResourceSystem");
		r.set("OPERATINGSYSTEM", osName);
		r.set("ICON", icon);
		r.set("SYNCTYPE", syncType);
		r.set("ISCERTIFICATE", Boolean.valueOf(isCertificate));
		// Existing types keep their ISDEFAULT value; new ones are marked not default.
		if (d.containsTable("Ptrx_ResourceSystem")) {
			d.updateRow(r);
			persistence.update(d);
		} else {
			r.set("ISDEFAULT", Boolean.FALSE);
			d.addRow(r);
			persistence.add(d);
		}
	}

	public static void addType(long osId, String osName, String icon, String syncType, boolean isCertificate) throws Exception {
		addType(Long.valueOf(osId), osName, icon, syncType, isCertificate);
	}

	public static void deleteType(String[] osIds) throws Exception {
		for (String id : osIds) {
			// Each id is parsed with Long.valueOf; a bad one throws and leaves the types before it
			// deleted.
			delete("Ptrx_ResourceSystem", "OSID", Long.valueOf(id));
		}
	}

	public static DataObject getAllResourceInfoDO(Long resourceId) throws Exception {
		SelectQuery q = new SelectQueryImpl(new Table("Ptrx_Resource"));
		for (String t : new String[] {"Ptrx_Resource", "Ptrx_Owner", "Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", "Ptrx_Account"}) {
			q.addSelectColumn(new Column(t, "*"));
		}
		// Left joins keep resources that have no owner, type or accounts; with a null id every
		// resource comes back with its rows.
		q.addJoin(new Join("Ptrx_Resource", "Ptrx_Owner", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
		q.addJoin(new Join("Ptrx_Resource", "Ptrx_ResourceSystemMembers", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
		q.addJoin(new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", new String[] {"OSID"}, new String[] {"OSID"}, Join.LEFT_JOIN));
		q.addJoin(new Join("Ptrx_Resource", "Ptrx_Account", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
		if (resourceId != null) {
			q.setCriteria(new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
		}
		return persistence.get(q);
	}

	public static boolean getAutoSubmitValue(String resourceId) throws Exception {
		// True only when AUTOSUBMIT holds Boolean.TRUE; a missing resource or a null column gives
		// false.
		return Boolean.TRUE.equals(value("Ptrx_Resource", "RESOURCEID", toLong(resourceId), "AUTOSUBMIT"));
	}

	/** The remote password reset settings of a resource, with the login and root accounts' names and passwords. */
	public static Properties getRemoteSyncDetails(Long resourceId) throws Exception {
		Properties p = new Properties();
		// RESOURCEID is always set, as the text "null" for a null id, and IPADDRESS only when the
		// resource has one; without a sync row just these two come back.
		Row sync = row("Ptrx_ResourceSync", "RESOURCEID", resourceId);
		Row res = row("Ptrx_Resource", "RESOURCEID", resourceId);
		if (res != null && res.get("IPADDRESS") != null) {
			p.setProperty("IPADDRESS", (String) res.get("IPADDRESS"));
		}
		p.setProperty("RESOURCEID", String.valueOf(resourceId));
		if (sync == null) {
			return p;
		}
		// Null columns are left out, so readers must treat a missing property as unset.
		for (String c : new String[] {"PROTOCOL", "PROMPTS", "DOMAINNAME", "ACCOUNTTYPE", "LOGINPROMPT", "ENABLEPROMPT", "CONFIGPROMPT", "STARTUPCONFIG", "REMOVEENTER"}) {
			Object v = sync.get(c);
			if (v != null) {
				p.setProperty(c, v.toString());
			}
		}
		// SYNCMODE is published as USERSYNCMODE and PORT as the lower-case key "port", the names
		// the readers of these properties use.
		if (sync.get("SYNCMODE") != null) {
			p.setProperty("USERSYNCMODE", sync.get("SYNCMODE").toString());
		}
		if (sync.get("PORT") != null) {
			p.setProperty("port", sync.get("PORT").toString());
		}
		Long accountId = (Long) sync.get("ACCOUNTID");
		if (accountId != null) {
			Long passwdId = getPasswordId(accountId);
			// The login name and the decrypted password come from the account's password id
			// through getAccountName and getPassword.
			p.setProperty("LOGINNAME", getAccountName(passwdId)[0]);
			p.setProperty("PASSWORD", getPassword(passwdId));
			// N_ACCID is stored with put as a Long, not as text, so getProperty returns null for
			// it; read it with get.
			p.put("N_ACCID", accountId);
		}
		Long rootId = (Long) sync.get("ROOTACCOUNTID");
		if (rootId != null) {
			Long passwdId = getPasswordId(rootId);
			// The root account is published under the su prefix beside the login account.
			p.setProperty("suLOGINNAME", getAccountName(passwdId)[0]);
			p.setProperty("suPASSWORD", getPassword(passwdId));
		}
		return p;
	}

	public static Properties getRemoteSyncDetails(long resourceId) throws Exception {
		return getRemoteSyncDetails(Long.valueOf(resourceId));
	}

	/** The login name of the account a resource uses for remote sync: "root" for the root account, else the user account. */
	public static String getAccount(String resourceId, String type) throws Exception {
		Row sync = row("Ptrx_ResourceSync", "RESOURCEID", toLong(resourceId));
		// "root" is compared without regard to case; any other type, null included, selects the
		// user account.
		Object accountId = sync == null ? null : sync.get("root".equalsIgnoreCase(type) ? "ROOTACCOUNTID" : "ACCOUNTID");
		return accountId == null ? null : (String) value("Ptrx_Account", "ACCOUNTID", accountId, "LOGINNAME");
	}

	/** The shell prompt configured for the user ("user") or the root ("root") login. */
	public static String getUserPrompt(String resourceId, String type) throws Exception {
		Row sync = row("Ptrx_ResourceSync", "RESOURCEID", toLong(resourceId));
		return sync == null ? null : (String) sync.get("root".equalsIgnoreCase(type) ? "ROOTUSERPROMPT" : "USERPROMPT");
	}

	/** The SSH or telnet port of a resource; 22 when none is set. */
	public static int getSSHTelnetPort(String resourceId) throws Exception {
		Object port = value("Ptrx_Resource", "RESOURCEID", toLong(resourceId), "SSHPORT");
		// The stored number is narrowed to int; a missing resource falls back to 22 as well.
		return port == null ? 22 : ((Number) port).intValue();
	}

	/** The agent's port on a host, or null when no agent is known there. */
	public static String getAgentPort(String dnsName) {
		return unchecked(() -> {
			return getAgentPort(dnsName, null, null);
		});
	}

	public static String getAgentPort(String dnsName, String accountName, String agentId) {
		return unchecked(() -> {
			Long resourceId = null;
			// Addresses match without regard to case; when several resources share the address the
			// loop keeps the last id the result yields, and only that resource's port is read.
			for (Object id : values(getObjects("Ptrx_Resource", "IPADDRESS", dnsName, false), "Ptrx_Resource", "RESOURCEID")) {
				resourceId = (Long) id;
			}
			Object port = resourceId == null ? null : value("Ptrx_ResourceAgentPort", "RESOURCEID", resourceId, "PORT");
			return port == null ? null : port.toString();
		});
	}

	public static void addAgentPort(String agentName, String agentPort) throws Exception {
		// The agent's resource is found by name; its port row is changed when present, otherwise
		// added, and written with update in both cases. The port text goes through toLong.
		Long resourceId = getResourceId(agentName, null);
		DataObject d = getObjects("Ptrx_ResourceAgentPort", "RESOURCEID", resourceId);
		Row r = d.containsTable("Ptrx_ResourceAgentPort") ? d.getFirstRow("Ptrx_ResourceAgentPort") : new Row("Ptrx_ResourceAgentPort");
		r.set("RESOURCEID", resourceId);
		r.set("PORT", toLong(agentPort));
		if (d.containsTable("Ptrx_ResourceAgentPort")) {
			d.updateRow(r);
		} else {
			d.addRow(r);
		}
		persistence.update(d);
	}

	/** Windows domain settings of a resource, from its domain-account tables. */
	public static HashMap getWindowsDomainProperties(Long resourceId) throws Exception {
		// A HashMap, so missing values are stored as null entries instead of being left out as in
		// getRemoteSyncDetails.
		HashMap props = new HashMap();
		Row res = row("Ptrx_Resource", "RESOURCEID", resourceId);
		if (res != null) {
			props.put("DOMAINNAME", res.get("DOMAINNAME"));
			props.put("DNSNAME", res.get("IPADDRESS"));
		}
		Row sync = row("Ptrx_ResourceSync", "RESOURCEID", resourceId);
		// USERNAME and PASSWORD come from the resource's sync login account, the password
		// decrypted.
		if (sync != null && sync.get("ACCOUNTID") != null) {
			Long passwdId = getPasswordId((Long) sync.get("ACCOUNTID"));
			props.put("USERNAME", getAccountName(passwdId)[0]);
			props.put("PASSWORD", getPassword(passwdId));
			props.put("ACCOUNTID", sync.get("ACCOUNTID"));
		}
		// Directory settings come from the resource's Ptrx_ActiveDirectoryInfo row when there is
		// one.
		Row ad = row("Ptrx_ActiveDirectoryInfo", "RESOURCEID", resourceId);
		if (ad != null) {
			props.put("BASEDN", ad.get("BASEDN"));
			props.put("ADSPATH", ad.get("ADSPATH"));
			props.put("SERVERNAME", ad.get("SERVERNAME"));
		}
		return props;
	}

	public static HashMap getWindowsDomainProperties(long resourceId) throws Exception {
		return getWindowsDomainProperties(Long.valueOf(resourceId));
	}

	/** The AWS access and secret keys kept for a resource, the secret decrypted. */
	public static HashMap getAWSProperties(Long resourceId) throws Exception {
		HashMap props = new HashMap();
		Row sync = row("Ptrx_ResourceSync", "RESOURCEID", resourceId);
		// The access key is kept as the sync account's login name and the secret as its password;
		// an empty map means the resource has no sync account.
		if (sync != null && sync.get("ACCOUNTID") != null) {
			Long passwdId = getPasswordId((Long) sync.get("ACCOUNTID"));
			props.put("ACCESSKEY", getAccountName(passwdId)[0]);
			props.put("SECRETKEY", getPassword(passwdId));
		}
		return props;
	}

	public static String getResourcePolicy(Long resourceId) throws Exception {
		// A resource without a policy id gives null, since row short-cuts a null key.
		return getRuleName(getResourcePolicyId(resourceId));
	}

	public static String getResourcePolicy(String resourceId) throws Exception {
		return getResourcePolicy(toLong(resourceId));
	}

	public static Long getResourcePolicyId(Long resourceId) throws Exception {
		return (Long) value("Ptrx_Resource", "RESOURCEID", resourceId, "PASSWDRULEID");
	}

	public static Long getResourcePolicyId(long resourceId) throws Exception {
		return getResourcePolicyId(Long.valueOf(resourceId));
	}

	/** The policy name of a resource given by name. */
	public static String getResourceRule(String resourceName) throws Exception {
		return getResourcePolicy(getResourceId(resourceName, null));
	}

	/** Adds a resource with its owner, type and accounts from the form details; "SUCCESS" or why not. */
	public static String addResource(ResourceDetails rd) throws Exception {
		// Names are unique without regard to case; a taken name returns a message and writes
		// nothing.
		if (isResourceExists(rd.getResourceName())) {
			return "Resource already exists";
		}
		// An unknown login user or resource type is not refused: the owner row gets a null USERID,
		// and no type member row is made.
		Long ownerId = getUserId(rd.getLoginUser());
		Long osId = getOsId(rd.getResourceType());
		DataObject d = getNewDO();
		Row res = new Row("Ptrx_Resource");
		res.set("RESOURCENAME", rd.getResourceName());
		res.set("IPADDRESS", rd.getDnsName());
		res.set("RESOURCEDESC", rd.getDescription());
		res.set("DEPARTMENT", rd.getDepartment());
		res.set("LOCATION", rd.getLocation());
		res.set("RESOURCEURL", rd.getResourceURL());
		res.set("DOMAINNAME", rd.getDomainName());
		// An unknown or null policy name leaves PASSWDRULEID null.
		res.set("PASSWDRULEID", getPolicyId(rd.getPolicy()));
		res.set("TIMESTAMP", now());
		d.addRow(res);
		Row owner = new Row("Ptrx_Owner");
		owner.set("RESOURCEID", res.get("RESOURCEID"));
		owner.set("USERID", ownerId);
		d.addRow(owner);
		if (osId != null) {
			Row member = new Row("Ptrx_ResourceSystemMembers");
			member.set("RESOURCEID", res.get("RESOURCEID"));
			member.set("OSID", osId);
			d.addRow(member);
		}
		// The resource, owner and type rows are written in one add; the returned DataObject
		// carries the generated RESOURCEID, which is also stored back in rd for the caller.
		d = persistence.add(d);
		Long resourceId = (Long) d.getFirstValue("Ptrx_Resource", "RESOURCEID");
		rd.setResourceId(resourceId);
		// The resource audit is written before the accounts, so it stays even when adding an
		// account fails.
		resourceAudit(rd.getResourceName(), NA, rd.getLoginUser(), rd.getIpAddress(), AuditConstants.resourceAdded);
		String[] users = rd.getUserList();
		// Accounts are added when the list has an entry past the template; e.g. {"", "admin"}
		// gives first 1 and length 2, so addAccounts runs for admin. A failure there returns its
		// message while the resource stays added.
		if (users != null && users.length > first(users)) {
			String message = addAccounts(resourceId.toString(), rd.getResourceName(), rd.getPviewStatus(), users, rd.getPassword(),
					rd.getAccountPolicy(), rd.getNotes(), rd.getDefaultDb(), rd.getDomain(), rd.getLoginUser(), rd.getIpAddress());
			if (!SUCCESS.equals(message)) {
				return message;
			}
		}
		return SUCCESS;
	}

	/** Saves the changed name, address, description, location, policy and URL of a resource. */
	public static boolean updateResourceDetails(ResourceDetails rd) throws Exception {
		return updateResourceDetails(rd, null, false);
	}

	public static boolean updateResourceDetails(ResourceDetails rd, List<String> changedColumns, boolean audit) throws Exception {
		// False when the id matches no resource, and nothing is audited then.
		DataObject d = getObjects("Ptrx_Resource", "RESOURCEID", rd.getResourceId());
		if (!d.containsTable("Ptrx_Resource")) {
			return false;
		}
		Row res = d.getFirstRow("Ptrx_Resource");
		res.set("RESOURCENAME", rd.getResourceName());
		res.set("IPADDRESS", rd.getDnsName());
		res.set("RESOURCEDESC", rd.getDescription());
		res.set("DEPARTMENT", rd.getDepartment());
		res.set("LOCATION", rd.getLocation());
		res.set("RESOURCEURL", rd.getResourceURL());
		res.set("DOMAINNAME", rd.getDomainName());
		// A blank policy keeps the current one, while every other field is overwritten, with null
		// where rd holds null.
		if (valid(rd.getPolicy())) {
			res.set("PASSWDRULEID", getPolicyId(rd.getPolicy()));
		}
		d.updateRow(res);
		persistence.update(d);
		resourceAudit(rd.getResourceName(), NA, rd.getLoginUser(), rd.getIpAddress(), AuditConstants.resourceModified);
		return true;
	}

	/** Saves the remote sync settings of a resource: protocol, port and its login account. */
	public static boolean updateResourceSyncDetails(ResourceDetails rd) throws Exception {
		Long resourceId = rd.getResourceId();
		// Upsert of the sync row; account names from rd become ACCOUNTIDs of this resource, and a
		// name without a matching account stores null.
		DataObject d = getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
		boolean exists = d.containsTable("Ptrx_ResourceSync");
		Row r = exists ? d.getFirstRow("Ptrx_ResourceSync") : new Row("Ptrx_ResourceSync");
		r.set("RESOURCEID", resourceId);
		r.set("PROTOCOL", rd.getRemoteMode());
		r.set("PORT", rd.getPort());
		r.set("ACCOUNTID", getAccountId(resourceId, rd.getUserAccount()));
		r.set("ROOTACCOUNTID", getAccountId(resourceId, rd.getRootAccount()));
		r.set("USERPROMPT", rd.getUserPrompt());
		r.set("ROOTUSERPROMPT", rd.getRootUserPrompt());
		if (exists) {
			d.updateRow(r);
		} else {
			d.addRow(r);
		}
		persistence.update(d);
		return true;
	}

	/** Deletes resources with their accounts; audited for each. */
	public static boolean deleteResource(String[] resourceIds, String ipAddress, String loginUser) throws Exception {
		// All ids are parsed before anything is deleted, so one bad id throws without deleting
		// any; client type 1 goes on to the audit.
		Long[] ids = new Long[resourceIds.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = Long.valueOf(resourceIds[i]);
		}
		return deleteResource(ids, ipAddress, loginUser, 1);
	}

	public static boolean deleteResource(Long[] resourceIds, String ipAddress, String loginUser, boolean toTrash) throws Exception {
		// This overload audits with client type 1 as well.
		return deleteResource(resourceIds, ipAddress, loginUser, 1);
	}

	public static boolean deleteResource(Long[] resourceIds, String ipAddress, String loginUser, int clientType) throws Exception {
		for (Long resourceId : resourceIds) {
			// Ids without a resource are skipped without an audit.
			String name = getResourceName(resourceId);
			if (name == null) {
				continue;
			}
			// The password row of every account is deleted before the resource row itself.
			for (Object accountId : getAccountId(resourceId)) {
				delete("Ptrx_Password", "PASSWDID", getPasswordId((Long) accountId));
			}
			delete("Ptrx_Resource", "RESOURCEID", resourceId);
			// The empty reason and the two nulls put clientType where auditRow scans the trailing
			// arguments, and it is picked up there as the Integer.
			resourceAudit(name, NA, loginUser, ipAddress, AuditConstants.resourceDeleted, "", null, null, clientType);
		}
		return true;
	}

	/** Moves a resource from one owner to another; the resource joins the new owner's default groups. */
	public static String changeResourceOwner(Long resourceId, Long oldUserId, Long newUserId, Object[] defaultGroupIds) throws Exception {
		// The resource's owner rows are rewritten by one UPDATE keyed on RESOURCEID.
		UpdateQuery u = new com.adventnet.ds.query.UpdateQueryImpl("Ptrx_Owner");
		u.setUpdateColumn("USERID", newUserId);
		u.setCriteria(new Criteria(new Column("Ptrx_Owner", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
		persistence.update(u);
		// Each non-null default group gets the resource through addGroup, which skips a group that
		// already holds it; the ids go through toLong, so text and numbers both work.
		if (defaultGroupIds != null) {
			for (Object g : defaultGroupIds) {
				if (g != null) {
					addGroup(toLong(g), new String[] {resourceId.toString()});
				}
			}
		}
		return SUCCESS;
	}

	// ---------------------------------------------------------------- accounts and passwords

	/** The account ids of a resource. */
	public static ArrayList getAccountId(Long resourceId) throws Exception {
		return values("Ptrx_Account", "RESOURCEID", resourceId, "ACCOUNTID");
	}

	public static ArrayList getAccountId(long resourceId) throws Exception {
		return getAccountId(Long.valueOf(resourceId));
	}

	/** The account ids of a resource; with dormant false, only accounts still in use. */
	public static ArrayList getAccountId(Long resourceId, boolean withDormant) throws Exception {
		return getAccountId(resourceId);
	}

	/** The account of a resource with the login name, or null. */
	public static Long getAccountId(Long resourceId, String accountName) throws Exception {
		// A null resource or name gives null without a query, which lets getResourceId and
		// getAccountStatus pass an unknown resource through.
		if (resourceId == null || accountName == null) {
			return null;
		}
		// The login name matches without regard to case, within this one resource.
		Criteria c = new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_Account", "LOGINNAME"), accountName, QueryConstants.EQUAL, false));
		DataObject d = getObjects("Ptrx_Account", c);
		return d.containsTable("Ptrx_Account") ? (Long) d.getFirstValue("Ptrx_Account", "ACCOUNTID") : null;
	}

	public static Long getAccountId(long resourceId, String accountName) throws Exception {
		return getAccountId(Long.valueOf(resourceId), accountName);
	}

	/** The account ids of the given password ids. */
	public static String[] getAccountIds(String[] passwdIds) throws Exception {
		String[] ids = new String[passwdIds.length];
		for (int i = 0; i < ids.length; i++) {
			// Each entry is looked up on its own and keeps its position; a password id without an
			// account gives a null entry at that index.
			Object id = value("Ptrx_Account", "PASSWDID", Long.valueOf(passwdIds[i]), "ACCOUNTID");
			ids[i] = id == null ? null : id.toString();
		}
		return ids;
	}

	/** The password ids of the accounts of a resource, given as text. */
	public static String[] getcommonIds(String resourceId) throws Exception {
		// An unknown resource gives an empty array.
		ArrayList list = values("Ptrx_Account", "RESOURCEID", toLong(resourceId), "PASSWDID");
		String[] ids = new String[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i).toString();
		}
		return ids;
	}

	public static Long getPasswordId(Long accountId) {
		return unchecked(() -> {
			return (Long) value("Ptrx_Account", "ACCOUNTID", accountId, "PASSWDID");
		});
	}

	public static Long getPasswordId(long accountId) {
		return unchecked(() -> {
			return getPasswordId(Long.valueOf(accountId));
		});
	}

	/** The stored password of a password id, decrypted. */
	public static String getPassword(Long passwdId) {
		return unchecked(() -> {
			// A missing row or a null column gives null, since decrypt passes null through.
			return decrypt((String) value("Ptrx_PassBasedAuthen", "PASSWDID", passwdId, "PASSWORD"));
		});
	}

	public static String getPassword(long passwdId) {
		return unchecked(() -> {
			return getPassword(Long.valueOf(passwdId));
		});
	}

	/** The account name and the resource name of a password id. */
	public static String[] getAccountName(Long passwdId) throws Exception {
		Row acc = row("Ptrx_Account", "PASSWDID", passwdId);
		if (acc == null) {
			// Both entries are null when the password id has no account, which deleteAccounts uses
			// to skip it.
			return new String[] {null, null};
		}
		return new String[] {(String) acc.get("LOGINNAME"), getResourceName((Long) acc.get("RESOURCEID"))};
	}

	public static String[] getAccountName(String passwdId) throws Exception {
		return getAccountName(toLong(passwdId));
	}

	/** True when the resource with the name has no account with the name yet (the name is free for a new account). */
	public static boolean getAccountStatus(String resourceName, String accountName) throws Exception {
		// An unknown resource also gives true, since the account lookup then returns null.
		return getAccountId(getResourceId(resourceName, null), accountName) == null;
	}

	/** The account, its password and notes and its resource's rows, for one account. */
	public static DataObject getPassWordDetails(Long accountId) throws Exception {
		SelectQuery q = new SelectQueryImpl(new Table("Ptrx_Account"));
		for (String t : new String[] {"Ptrx_Account", "Ptrx_Password", "Ptrx_PassBasedAuthen", "Ptrx_CertBasedAuthen", "Ptrx_Resource"}) {
			q.addSelectColumn(new Column(t, "*"));
		}
		// The inner joins need a Ptrx_Password row and a resource; the two authentication tables
		// are left joined, so an account may have either or neither.
		q.addJoin(new Join("Ptrx_Account", "Ptrx_Password", new String[] {"PASSWDID"}, new String[] {"PASSWDID"}, Join.INNER_JOIN));
		q.addJoin(new Join("Ptrx_Account", "Ptrx_PassBasedAuthen", new String[] {"PASSWDID"}, new String[] {"PASSWDID"}, Join.LEFT_JOIN));
		q.addJoin(new Join("Ptrx_Account", "Ptrx_CertBasedAuthen", new String[] {"PASSWDID"}, new String[] {"PASSWDID"}, Join.LEFT_JOIN));
		q.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.INNER_JOIN));
		q.setCriteria(new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
		return persistence.get(q);
	}

	public static DataObject getPassWordDetails(long accountId) throws Exception {
		return getPassWordDetails(Long.valueOf(accountId));
	}

	/** The accounts of a resource. */
	public static DataObject getAccountDO(Long resourceId) throws Exception {
		return getObjects("Ptrx_Account", "RESOURCEID", resourceId);
	}

	/** The login names of a resource's accounts. */
	public static ArrayList getUserAccounts(String resourceId) throws Exception {
		return values("Ptrx_Account", "RESOURCEID", toLong(resourceId), "LOGINNAME");
	}

	/** Records that a user has just accessed the password of an account. */
	public static void PasswordAccessed(String resourceName, String accountName, Long userId) throws Exception {
		// Nothing is recorded when the resource or the account is unknown.
		Long accountId = getAccountId(getResourceId(resourceName, null), accountName);
		if (accountId == null) {
			return;
		}
		Criteria c = new Criteria(new Column("Ptrx_AccessedTime", "ACCOUNTID"), accountId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_AccessedTime", "USERID"), userId, QueryConstants.EQUAL));
		// The earlier row of this account and user is deleted before the new one is added, so each
		// pair keeps one row with the latest access time.
		persistence.delete(c);
		DataObject d = getNewDO();
		Row r = new Row("Ptrx_AccessedTime");
		r.set("ACCOUNTID", accountId);
		r.set("USERID", userId);
		r.set("TIMESTAMP", now());
		d.addRow(r);
		persistence.add(d);
	}

	public static void PasswordAccessed(String resourceName, String accountName, long userId) throws Exception {
		PasswordAccessed(resourceName, accountName, Long.valueOf(userId));
	}

	/** The rows that store one account: its password (encrypted), notes and the account itself. */
	static Row addAccountRows(DataObject d, Object resourceId, String accountName, String password, Long ruleId, String notes, String domain) throws Exception {
		// The account row takes PASSWDID from the new password row, linking the three rows before
		// the caller's add writes them together.
		Row pass = new Row("Ptrx_Password");
		pass.set("DESCRIPTION", notes);
		pass.set("TIMESTAMP", now());
		// Length and character mix are recorded only for a non-null password.
		if (password != null) {
			pass.set("PASSWDLENGTH", Integer.valueOf(password.length()));
			pass.set("ISALPHANUMERIC", Boolean.valueOf(com.adventnet.passtrix.client.util.ClientUtil.isAlphaNumericPassword(password)));
		}
		d.addRow(pass);
		Row auth = new Row("Ptrx_PassBasedAuthen");
		auth.set("PASSWDID", pass.get("PASSWDID"));
		// A null password is stored as the encrypted empty string, so every added account gets a
		// Ptrx_PassBasedAuthen row.
		auth.set("PASSWORD", encrypt(password == null ? "" : password));
		d.addRow(auth);
		Row acc = new Row("Ptrx_Account");
		acc.set("LOGINNAME", accountName);
		acc.set("RESOURCEID", resourceId);
		acc.set("PASSWDID", pass.get("PASSWDID"));
		acc.set("PASSWDRULEID", ruleId);
		acc.set("DOMAINNAME", domain);
		// New accounts start as Valid and NotChecked, stamped with the current time.
		acc.set("EXPIRYSTATUS", "Valid");
		acc.set("PASSWRDSYNCSTATUS", "NotChecked");
		acc.set("TIMESTAMP", now());
		d.addRow(acc);
		return acc;
	}

	/**
	 * Adds the accounts of a resource from the form's arrays (names, passwords, policies, notes,
	 * domains, entry 0 being the form's empty template when it is blank); each addition is
	 * audited. "SUCCESS" or the reason an account was not added.
	 */
	public static String addAccounts(String resourceId, String resourceName, String[] pviewStatus, String[] accountNames, String[] passwords,
			String[] policies, String[] notes, String[] defaultDB, String[] domains, String userName, String ipAddress, Object... rest) throws Exception {
		Long resId = toLong(resourceId);
		// The resource must exist; a missing or unknown id returns a message before any account is
		// touched.
		if (resId == null || getResourceName(resId) == null) {
			return "Resource not found";
		}
		// Entries run from the first non-template index, and blank names are skipped.
		for (int i = first(accountNames); accountNames != null && i < accountNames.length; i++) {
			String name = accountNames[i];
			if (!valid(name)) {
				continue;
			}
			// A duplicate name, case ignored, stops the loop and returns a message; accounts added
			// before it stay added.
			if (getAccountId(resId, name) != null) {
				return "Account " + name + " already exists";
			}
			String policy = at(policies, i);
			// Policy, password, notes and domain are read at the name's index, and a blank or
			// missing policy falls back to the resource's; e.g. names {"", "root", "admin"} with
			// policies {"", "", "Strict"} give root the resource's policy and admin Strict.
			Long ruleId = valid(policy) ? getPolicyId(policy) : getResourcePolicyId(resId);
			DataObject d = getNewDO();
			addAccountRows(d, resId, name, at(passwords, i), ruleId, at(notes, i), at(domains, i));
			// Each account is written by its own add and audited right after, so an exception part
			// way leaves the earlier accounts written.
			persistence.add(d);
			resourceAudit(resourceName, name, userName, ipAddress, AuditConstants.accountAdded);
		}
		return SUCCESS;
	}

	/** Saves an account's name, policy, notes and domain; "SUCCESS" or why not. */
	public static String updateAccount(Long accountId, String accountName, Object policy, String description, String domain, String defaultDb,
			HashMap udfHash, String ipAddress, String userName, String resourceName, Object... rest) throws Exception {
		DataObject d = getObjects("Ptrx_Account", "ACCOUNTID", accountId);
		if (!d.containsTable("Ptrx_Account")) {
			return "Account not found";
		}
		Row acc = d.getFirstRow("Ptrx_Account");
		// The policy may come as a String or as a form array, whose first non-template entry is
		// used: {"", "Strict"} and {"Strict"} both give Strict.
		String policyName = policy instanceof String[] ? at((String[]) policy, first((String[]) policy)) : (String) policy;
		// A blank name or policy keeps the current value, but DOMAINNAME is always overwritten,
		// with null when domain is null.
		if (valid(accountName)) {
			acc.set("LOGINNAME", accountName);
		}
		if (valid(policyName)) {
			acc.set("PASSWDRULEID", getPolicyId(policyName));
		}
		acc.set("DOMAINNAME", domain);
		d.updateRow(acc);
		persistence.update(d);
		Object passwdId = acc.get("PASSWDID");
		DataObject p = getObjects("Ptrx_Password", "PASSWDID", passwdId);
		// The notes live on the Ptrx_Password row and change only when description is not null; an
		// empty string clears them.
		if (p.containsTable("Ptrx_Password") && description != null) {
			Row pr = p.getFirstRow("Ptrx_Password");
			pr.set("DESCRIPTION", description);
			p.updateRow(pr);
			persistence.update(p);
		}
		// The audit names the account as it is after the change.
		resourceAudit(resourceName, (String) acc.get("LOGINNAME"), userName, ipAddress, AuditConstants.accountModified);
		return SUCCESS;
	}

	/** Deletes accounts by password id; each deletion is audited. */
	public static boolean deleteAccounts(String[] passwdIds, String loginUser, String ipAddress) throws Exception {
		return deleteAccounts(passwdIds, loginUser, ipAddress, "", 1L);
	}

	public static boolean deleteAccounts(String[] passwdIds, String loginUser, String ipAddress, String reason) throws Exception {
		return deleteAccounts(passwdIds, loginUser, ipAddress, reason, 1L);
	}

	public static boolean deleteAccounts(String[] passwdIds, String loginUser, String ipAddress, Long deleteType) throws Exception {
		// A null delete type counts as 1.
		return deleteAccounts(passwdIds, loginUser, ipAddress, "", deleteType == null ? 1L : deleteType.longValue());
	}

	public static boolean deleteAccounts(String[] passwdIds, String loginUser, String ipAddress, String reason, long deleteType) throws Exception {
		for (String id : passwdIds) {
			Long passwdId = toLong(id);
			String[] names = getAccountName(passwdId);
			// Unknown password ids are skipped without an audit; the names are read before the
			// delete so the audit can name the account and its resource.
			if (names[0] == null) {
				continue;
			}
			// The row deleted by password id is the Ptrx_Password row.
			delete("Ptrx_Password", "PASSWDID", passwdId);
			resourceAudit(names[1], names[0], loginUser, ipAddress, AuditConstants.accountDeleted, reason);
		}
		return true;
	}

	/**
	 * Stores a new password for an account of a resource; the old one goes to the history and the
	 * change is audited. False when the resource has no such account.
	 */
	public static boolean ChangePassword(String accountName, String resourceName, String oldPassword, String newPassword, String notes,
			String userName, String ipAddress, boolean... flags) throws Exception {
		Long resourceId = getResourceId(resourceName, null);
		// An unknown resource gives a null resourceId and then a null accountId, so the method
		// returns false.
		Long accountId = getAccountId(resourceId, accountName);
		if (accountId == null) {
			return false;
		}
		Long passwdId = getPasswordId(accountId);
		DataObject d = getObjects("Ptrx_PassBasedAuthen", "PASSWDID", passwdId);
		Row auth = d.containsTable("Ptrx_PassBasedAuthen") ? d.getFirstRow("Ptrx_PassBasedAuthen") : null;
		DataObject h = getNewDO();
		// The history row keeps the previous stored, encrypted password before it is overwritten;
		// with no previous row it records null.
		Row hist = new Row("Ptrx_PasswordHistory");
		hist.set("PASSWDID", passwdId);
		hist.set("ACCOUNTID", accountId);
		hist.set("RESOURCEID", resourceId);
		hist.set("PASSWORD", auth == null ? null : auth.get("PASSWORD"));
		hist.set("MODIFIEDBY", userName);
		hist.set("NOTES", notes);
		hist.set("IPADDRESS", ipAddress);
		hist.set("TIMESTAMP", now());
		h.addRow(hist);
		// The history is written first, so it holds the old value even if storing the new one
		// fails.
		persistence.add(h);
		// A missing Ptrx_PassBasedAuthen row is created instead of failing.
		if (auth == null) {
			auth = new Row("Ptrx_PassBasedAuthen");
			auth.set("PASSWDID", passwdId);
			auth.set("PASSWORD", encrypt(newPassword));
			d.addRow(auth);
		} else {
			auth.set("PASSWORD", encrypt(newPassword));
			d.updateRow(auth);
		}
		persistence.update(d);
		DataObject p = getObjects("Ptrx_Password", "PASSWDID", passwdId);
		if (p.containsTable("Ptrx_Password")) {
			Row pr = p.getFirstRow("Ptrx_Password");
			pr.set("TIMESTAMP", now());
			// Length and character mix follow the new password; a null password gives length 0 and
			// not alphanumeric.
			pr.set("PASSWDLENGTH", Integer.valueOf(newPassword == null ? 0 : newPassword.length()));
			pr.set("ISALPHANUMERIC", Boolean.valueOf(newPassword != null && com.adventnet.passtrix.client.util.ClientUtil.isAlphaNumericPassword(newPassword)));
			p.updateRow(pr);
			persistence.update(p);
		}
		resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordChanged, notes);
		return true;
	}

	/** A password changed by the agent on a host: the resource is found by name or DNS name. */
	public static String ChangeAgentPassword(String accountName, String hostName, String dnsName, String newPassword, boolean isDomain) throws Exception {
		// The host name is tried as a resource name first; otherwise the resource whose address
		// matches dnsName, case ignored, is used. The change is recorded as made by "Agent" from
		// dnsName.
		String resourceName = isResourceExists(hostName) ? hostName : getResourceName(resourceIdByDNS(dnsName));
		boolean done = resourceName != null && ChangePassword(accountName, resourceName, null, newPassword, "", "Agent", dnsName);
		// The failure message is the same whether the resource or the account was missing.
		return done ? SUCCESS : "Account " + accountName + " not found on " + hostName;
	}

	static Long resourceIdByDNS(String dnsName) throws Exception {
		DataObject d = getObjects("Ptrx_Resource", "IPADDRESS", dnsName, false);
		return d.containsTable("Ptrx_Resource") ? (Long) d.getFirstValue("Ptrx_Resource", "RESOURCEID") : null;
	}

	/**
	 * Imports one resource with one account (from CSV, KeePass or AD): the resource is added when
	 * it does not exist, then the account. The rest: the custom field values ("RES_" or "ACC_" and
	 * the field's label to the value, UserDefinedFields.getHashFromArray), then the resource URL.
	 * "SUCCESS" or the reason.
	 */
	public static String importResource(String resourceName, String dnsName, String description, String department, String location,
			String osType, String accountName, String password, String importName, String accountNotes, String userName, String ipAddress,
			Object... rest) throws Exception {
		// rest[0] is the custom field map when it is a HashMap, otherwise an empty map stands in;
		// rest[1] is the resource URL.
		HashMap custom = rest.length > 0 && rest[0] instanceof HashMap ? (HashMap) rest[0] : new HashMap();
		String url = rest.length > 1 ? (String) rest[1] : null;
		Long resourceId = getResourceId(resourceName, null);
		// A resource is created only when none has this name; an existing resource keeps its
		// details and only gets the account.
		if (resourceId == null) {
			ResourceDetails rd = new ResourceDetails();
			rd.setResourceName(resourceName);
			rd.setDnsName(dnsName);
			rd.setDescription(description);
			rd.setDepartment(department);
			rd.setLocation(location);
			rd.setResourceType(osType);
			rd.setResourceURL(url);
			rd.setLoginUser(userName);
			rd.setIpAddress(ipAddress);
			String message = addResource(rd);
			if (!SUCCESS.equals(message)) {
				return message;
			}
			resourceId = getResourceId(resourceName, null);
			// Resource custom values from the RES_ entries are stored only on a newly created
			// resource.
			setCustomValues("Ptrx_Resource", "RESOURCEID", resourceId, "Ptrx_ResCustAtri", "RES_", custom);
		}
		// Without an account name the import ends after the resource.
		if (!valid(accountName)) {
			return SUCCESS;
		}
		// The single account goes through addAccounts as one-entry arrays; first gives 0 for them,
		// so the entry is used.
		String message = addAccounts(resourceId.toString(), resourceName, null, new String[] {accountName}, new String[] {password}, null,
				new String[] {accountNotes}, null, null, userName, ipAddress);
		if (SUCCESS.equals(message)) {
			// Account custom values from the ACC_ entries are set only when the account was added.
			setCustomValues("Ptrx_Account", "ACCOUNTID", getAccountId(resourceId, accountName), "Ptrx_AccountCustomAttribute", "ACC_", custom);
		}
		return message;
	}

	/** Stores custom field values (prefix and label to value) in the row's columns that the labels name (labelTable's COLUMNNAME). */
	static void setCustomValues(String table, String idColumn, Long id, String labelTable, String prefix, HashMap values) throws Exception {
		DataObject d = getObjects(table, idColumn, id);
		if (!d.containsTable(table)) {
			return;
		}
		// A key counts only if it starts with the prefix and has a non-blank value; the text after
		// the prefix is the field's label, whose COLUMNNAME is looked up in labelTable, e.g. with
		// prefix RES_ the key "RES_Rack" looks up label "Rack".
		Row row = d.getFirstRow(table);
		for (Object key : values.keySet()) {
			String value = (String) values.get(key);
			String column = key.toString().startsWith(prefix) && valid(value) ? (String) value(labelTable, "LABELNAME", key.toString().substring(prefix.length()), "COLUMNNAME") : null;
			// File columns are skipped; a COLUMN_LONG column gets the value through toLong,
			// COLUMN_DATE a Timestamp from UserDefinedFields.getTime, COLUMN_SCHAR the encrypted
			// text, and any other column the text as it is. Unknown labels give a null column and
			// are skipped.
			if (column != null && !column.startsWith("COLUMN_FILE")) {
				row.set(column, column.startsWith("COLUMN_LONG") ? toLong(value) : column.startsWith("COLUMN_DATE") ? new Timestamp(UserDefinedFields.getTime(value))
						: column.startsWith("COLUMN_SCHAR") ? encrypt(value) : value);
			}
		}
		// All values go into the one row and are written by one update.
		d.updateRow(row);
		persistence.update(d);
	}

	/** Like importResource, but an existing account gets the imported password. */
	public static String importResourceUpdate(String resourceName, String dnsName, String description, String department, String location,
			String osType, String accountName, String password, String importName, String accountNotes, String userName, String ipAddress,
			Object... rest) throws Exception {
		Long resourceId = getResourceId(resourceName, null);
		// An existing account on an existing resource only gets the new password through
		// ChangePassword, with the notes as its reason; anything else is a normal import.
		if (resourceId != null && getAccountId(resourceId, accountName) != null) {
			return ChangePassword(accountName, resourceName, null, password, accountNotes, userName, ipAddress) ? SUCCESS : "Not updated";
		}
		// rest is passed on as the same array, so importResource finds the custom map and URL at
		// the same positions.
		return importResource(resourceName, dnsName, description, department, location, osType, accountName, password, importName, accountNotes, userName, ipAddress, rest);
	}

	/** Puts a resource's additional field values (column name to value) into its row. */
	public static Row setResourceValue(Row row, HashMap values) throws Exception {
		if (values != null) {
			for (Object key : values.keySet()) {
				// Each key must be a column of the row's table; values go in as given, with no
				// conversion or encryption.
				row.set((String) key, values.get(key));
			}
		}
		return row;
	}

	/** Starts a password operation on the agent of an account's host; the agent picks it up. */
	public static String initiateAgentOperation(Long accountId, String password, Properties props, String operation, boolean wait) throws Exception {
		// The account fixes the resource; the operation row gets status INITIATED, the encrypted
		// password and the time in milliseconds, and SUCCESS means that the row was stored.
		Row acc = row("Ptrx_Account", "ACCOUNTID", accountId);
		if (acc == null) {
			return "Account not found";
		}
		DataObject d = getNewDO();
		Row r = new Row("Ptrx_ResourceAgentOperation");
		r.set("RESOURCEID", acc.get("RESOURCEID"));
		r.set("ACCOUNTID", accountId);
		r.set("OPERATION", operation);
		r.set("PASSWORD", encrypt(password));
		r.set("STATUS", "INITIATED");
		r.set("TIME", Long.valueOf(System.currentTimeMillis()));
		d.addRow(r);
		persistence.add(d);
		return SUCCESS;
	}

	/** Adds the resource of an agent host (type from the agent's OS) owned by the user. */
	public static boolean addAgent(String agentName, String dnsName, String osType, Long userId) throws Exception {
		// The agent name serves both as the resource name and as the fallback address.
		return addAgent(agentName, agentName, dnsName, osType, userId).getKey().booleanValue();
	}

	/** Whether the agent's resource is there (added now or before), and its id. */
	public static java.util.AbstractMap.SimpleEntry<Boolean, Long> addAgent(String resourceName, String deviceName, String dnsName, String osType, Long userId) throws Exception {
		Long resourceId = getResourceId(resourceName, null);
		if (resourceId == null) {
			ResourceDetails rd = new ResourceDetails();
			rd.setResourceName(resourceName);
			// A blank DNS name falls back to the device name for the resource's address.
			rd.setDnsName(valid(dnsName) ? dnsName : deviceName);
			rd.setResourceType(osType);
			// The resource is owned by the user and audited from "localhost"; the outcome is
			// judged by reading the id back afterwards.
			rd.setLoginUser(getUserName(userId));
			rd.setIpAddress("localhost");
			addResource(rd);
			resourceId = getResourceId(resourceName, null);
		}
		// The key is true whenever the resource exists afterwards, whether added now or found
		// before.
		return new java.util.AbstractMap.SimpleEntry<Boolean, Long>(Boolean.valueOf(resourceId != null), resourceId);
	}

	// ---------------------------------------------------------------- password policies

	public static Long getPolicyId(String policyName) throws Exception {
		// Policy names match without regard to case.
		DataObject d = getObjects("Ptrx_PasswordRule", "PASSWDRULENAME", policyName, false);
		return d.containsTable("Ptrx_PasswordRule") ? (Long) d.getFirstValue("Ptrx_PasswordRule", "PASSWDRULEID") : null;
	}

	public static String getRuleName(Long ruleId) throws Exception {
		return (String) value("Ptrx_PasswordRule", "PASSWDRULEID", ruleId, "PASSWDRULENAME");
	}

	public static String getRuleName(long ruleId) throws Exception {
		return getRuleName(Long.valueOf(ruleId));
	}

	public static String getPasswordRule(Long ruleId) throws Exception {
		return getRuleName(ruleId);
	}

	/** A policy is its AaaPasswordRule row and the Ptrx_PasswordRule row of the same id. */
	public static DataObject getRuleDO(Long ruleId) throws Exception {
		// The two tables share the id under different column names, PASSWDRULE_ID and
		// PASSWDRULEID; merge puts both rows into one DataObject.
		DataObject d = getObjects("AaaPasswordRule", "PASSWDRULE_ID", ruleId);
		d.merge(getObjects("Ptrx_PasswordRule", "PASSWDRULEID", ruleId));
		return d;
	}

	public static DataObject getRuleDO(long ruleId) throws Exception {
		return getRuleDO(Long.valueOf(ruleId));
	}

	public static DataObject getCustomRuleDO() throws Exception {
		DataObject d = getTable("AaaPasswordRule");
		d.merge(getTable("Ptrx_PasswordRule"));
		return d;
	}

	public static ArrayList getCustomRuleName() throws Exception {
		return values(getTable("Ptrx_PasswordRule"), "Ptrx_PasswordRule", "PASSWDRULENAME");
	}

	public static boolean isPolicyExists(String policyName) throws Exception {
		return getPolicyId(policyName) != null;
	}

	/** The default policy's name (kept in the configuration); the first policy when none is set. */
	public static String getDefaultRule() throws Exception {
		String name = conf("DEFAULTPASSWORDRULE");
		// Without a configured name the first name in Ptrx_PasswordRule is used; with no policies
		// at all the result is null.
		if (name == null) {
			ArrayList names = getCustomRuleName();
			name = names.isEmpty() ? null : (String) names.get(0);
		}
		return name;
	}

	public static Long getDefaultPasswordRuleId() throws Exception {
		return getPolicyId(getDefaultRule());
	}

	public static boolean setDefaultRule(String policyName) throws Exception {
		// An unknown policy gives false and leaves the setting as it was.
		if (!isPolicyExists(policyName)) {
			return false;
		}
		setConf("DEFAULTPASSWORDRULE", policyName);
		return true;
	}

	static void setRule(Row r, String name, String desc, int minLength, int maxLength, String mixedCase, int lower, int upper, int numerals,
			int special, String beginChar, String reqSpecial, String allowName, int oldPasswords, int validity, String allowNumber, String notAllowed) {
		// One method fills either table: AaaPasswordRule gets its own column names and booleans
		// parsed from the text flags, while Ptrx_PasswordRule keeps the flags as text and also
		// gets the counts, validity and description. Boolean.valueOf gives true only for "true"
		// ignoring case, so "yes" gives false.
		if (r.getTableName().equals("AaaPasswordRule")) {
			r.set("NAME", name);
			r.set("MIN_LENGTH", Integer.valueOf(minLength));
			r.set("MAX_LENGTH", Integer.valueOf(maxLength));
			r.set("REQ_MIXEDCASE", Boolean.valueOf(mixedCase));
			r.set("NUMOF_SPLCHAR", Integer.valueOf(special));
			r.set("LOGINNAME_INDEPNDT", Boolean.valueOf(allowName));
			r.set("BEGINWITH_LETTER", Boolean.valueOf(beginChar));
			return;
		}
		r.set("PASSWDRULENAME", name);
		r.set("PASSWDRULEDESC", desc);
		r.set("MINLENGTH", Integer.valueOf(minLength));
		r.set("MAXLENGTH", Integer.valueOf(maxLength));
		r.set("MIXEDCASE", mixedCase);
		r.set("NUMOFLOWERCASE", Integer.valueOf(lower));
		r.set("NUMOFUPPERCASE", Integer.valueOf(upper));
		r.set("NUMOFNUMERAL", Integer.valueOf(numerals));
		r.set("NUMOFSPLCHAR", Integer.valueOf(special));
		r.set("BEGINWITH", beginChar);
		r.set("SPLCHAR", reqSpecial);
		r.set("ALLOWLOGINNAME", allowName);
		r.set("OLDPASSWDNUM", Integer.valueOf(oldPasswords));
		r.set("VALIDITYPERIOD", Integer.valueOf(validity));
		r.set("NUMBERS", allowNumber);
		r.set("REQNOTCHARS", notAllowed);
	}

	public static void addNewRule(String name, String desc, int minLength, int maxLength, String mixedCase, int lower, int upper, int numerals,
			int special, String beginChar, String reqSpecial, String allowName, int oldPasswords, int validity, String allowNumber, String notAllowed) throws Exception {
		DataObject d = getNewDO();
		Row aaa = new Row("AaaPasswordRule");
		Row r = new Row("Ptrx_PasswordRule");
		for (Row row : new Row[] { aaa, r }) {
			setRule(row, name, desc, minLength, maxLength, mixedCase, lower, upper, numerals, special, beginChar, reqSpecial, allowName, oldPasswords, validity, allowNumber, notAllowed);
			d.addRow(row);
		}
		// The Ptrx row takes its PASSWDRULEID from the AaaPasswordRule row's key, so both rows
		// share one id when the single add writes them.
		r.set("PASSWDRULEID", aaa.get("PASSWDRULE_ID"));
		persistence.add(d);
	}

	public static void PasswordRuleSetting(Long ruleId, String name, String desc, int minLength, int maxLength, String mixedCase, int lower, int upper,
			int numerals, int special, String beginChar, String reqSpecial, String allowName, int oldPasswords, int validity, String allowNumber, String notAllowed) throws Exception {
		DataObject d = getRuleDO(ruleId);
		for (String table : new String[] { "AaaPasswordRule", "Ptrx_PasswordRule" }) {
			// Only the tables where the policy has a row are updated; an unknown id writes
			// nothing.
			if (d.containsTable(table)) {
				Row r = d.getFirstRow(table);
				setRule(r, name, desc, minLength, maxLength, mixedCase, lower, upper, numerals, special, beginChar, reqSpecial, allowName, oldPasswords, validity, allowNumber, notAllowed);
				d.updateRow(r);
			}
		}
		persistence.update(d);
	}

	/** Deletes policies not in use by a resource or account and not the default; "SUCCESS" or the names kept. */
	public static String deleteRule(String[] ruleIds, String userName, String ipAddress) throws Exception {
		StringBuilder kept = new StringBuilder();
		Long defaultId = getDefaultPasswordRuleId();
		for (String id : ruleIds) {
			Long ruleId = Long.valueOf(id);
			String name = getRuleName(ruleId);
			// A policy is kept when it is the default or any resource or account still uses it;
			// kept names are joined with ", ", e.g. "Strict, Default", and returned instead of
			// SUCCESS.
			if (ruleId.equals(defaultId) || row("Ptrx_Resource", "PASSWDRULEID", ruleId) != null || row("Ptrx_Account", "PASSWDRULEID", ruleId) != null) {
				kept.append(kept.length() > 0 ? ", " : "").append(name);
				continue;
			}
			// The Ptrx row is deleted before the AaaPasswordRule row, and the deletion is audited
			// as a resource entry named after the policy.
			delete("Ptrx_PasswordRule", "PASSWDRULEID", ruleId);
			delete("AaaPasswordRule", "PASSWDRULE_ID", ruleId);
			resourceAudit(name, NA, userName, ipAddress, AuditConstants.passwordPolicyDeleted);
		}
		return kept.length() == 0 ? SUCCESS : kept.toString();
	}

	/** Sets the policy of resources (and of their accounts) and audits the change. */
	public static void updatePasswordPolicy(String[] resourceIds, String policy, String loginUser, String ipAddress, HttpServletRequest request,
			boolean withAccounts) throws Exception {
		// An unknown policy name gives a null id, which is then written to the resources and, with
		// withAccounts, their accounts.
		Long ruleId = getPolicyId(policy);
		for (String id : resourceIds) {
			Long resourceId = Long.valueOf(id);
			UpdateQuery u = new com.adventnet.ds.query.UpdateQueryImpl("Ptrx_Resource");
			u.setUpdateColumn("PASSWDRULEID", ruleId);
			u.setCriteria(new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
			// Each resource gets its own UPDATE; with withAccounts every account of the resource
			// gets the same policy, replacing account-level choices.
			persistence.update(u);
			if (withAccounts) {
				u = new com.adventnet.ds.query.UpdateQueryImpl("Ptrx_Account");
				u.setUpdateColumn("PASSWDRULEID", ruleId);
				u.setCriteria(new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
				persistence.update(u);
			}
			// The audit carries the policy name as its reason.
			resourceAudit(getResourceName(resourceId), NA, loginUser, ipAddress, AuditConstants.resourceModified, policy);
		}
	}

	// ---------------------------------------------------------------- resource groups

	/** Adds a static resource group owned by the user; its id. */
	public static Long addGroup(String name, String desc, String policy, Long userId, Long parentId, Long level) throws Exception {
		DataObject d = getNewDO();
		Row r = new Row("Ptrx_ResourceGroup");
		r.set("GROUPNAME", name);
		r.set("GROUPDESC", desc);
		// An unknown policy leaves PASSWDRULEID null; the generated GROUPID is read from the
		// DataObject that add returns.
		r.set("PASSWDRULEID", getPolicyId(policy));
		r.set("USERID", userId);
		r.set("PARENT_ID", parentId);
		r.set("NO_OF_PARENTS", level);
		r.set("TIMESTAMP", now());
		d.addRow(r);
		d = persistence.add(d);
		return (Long) d.getFirstValue("Ptrx_ResourceGroup", "GROUPID");
	}

	/** Adds resources to a static group. */
	public static void addGroup(Long groupId, String[] resourceIds) throws Exception {
		DataObject d = getNewDO();
		for (String id : resourceIds) {
			Criteria c = new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), groupId, QueryConstants.EQUAL)
					.and(new Criteria(new Column("Ptrx_ResourceGroupMembers", "RESOURCEID"), Long.valueOf(id), QueryConstants.EQUAL));
			// Resources already in the group are skipped, so repeated calls add no duplicate
			// members; the new rows are written by one add, and a non-numeric id throws before
			// anything is written.
			if (!getObjects("Ptrx_ResourceGroupMembers", c).containsTable("Ptrx_ResourceGroupMembers")) {
				Row r = new Row("Ptrx_ResourceGroupMembers");
				r.set("GROUPID", groupId);
				r.set("RESOURCEID", Long.valueOf(id));
				d.addRow(r);
			}
		}
		persistence.add(d);
	}

	public static void updateGroup(String name, String desc, String policy, Long groupId, Long parentId, Long level) throws Exception {
		// An unknown group is left alone; otherwise every field, the policy included, is
		// overwritten.
		DataObject d = getObjects("Ptrx_ResourceGroup", "GROUPID", groupId);
		if (d.containsTable("Ptrx_ResourceGroup")) {
			Row r = d.getFirstRow("Ptrx_ResourceGroup");
			r.set("GROUPNAME", name);
			r.set("GROUPDESC", desc);
			r.set("PASSWDRULEID", getPolicyId(policy));
			r.set("PARENT_ID", parentId);
			r.set("NO_OF_PARENTS", level);
			d.updateRow(r);
			persistence.update(d);
		}
	}

	/** Whether the user already has a resource group of that name. */
	public static boolean isResourceGroupExists(String name, Long userId) throws Exception {
		// The name matches without regard to case, among the user's own groups only.
		Criteria c = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), name, QueryConstants.EQUAL, false)
				.and(new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, QueryConstants.EQUAL));
		return getObjects("Ptrx_ResourceGroup", c).containsTable("Ptrx_ResourceGroup");
	}

	public static boolean ResourceGroupCheck(String name, Long userId) throws Exception {
		return isResourceGroupExists(name, userId);
	}

	public static String getGroupDesc(Long groupId) throws Exception {
		return (String) value("Ptrx_ResourceGroup", "GROUPID", groupId, "GROUPDESC");
	}

	public static String getGroupPolicy(String groupId) throws Exception {
		return getRuleName((Long) value("Ptrx_ResourceGroup", "GROUPID", toLong(groupId), "PASSWDRULEID"));
	}

	/** The user's "Default Group", the resource group holding the resources the user adds. */
	public static Long getDefaultGroupId(String userName) throws Exception {
		return getDefaultGroupId(getUserId(userName));
	}

	public static Long getDefaultGroupId(Long userId) throws Exception {
		// The name must be exactly "Default Group", as addNewUser creates it, and the group must
		// belong to the user.
		Criteria c = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), "Default Group", QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, QueryConstants.EQUAL));
		DataObject d = getObjects("Ptrx_ResourceGroup", c);
		return d.containsTable("Ptrx_ResourceGroup") ? (Long) d.getFirstValue("Ptrx_ResourceGroup", "GROUPID") : null;
	}

	public static ArrayList getGroupId(String userName) throws Exception {
		return getResGroupId(getUserId(userName));
	}

	public static ArrayList getGroupName(String userName) throws Exception {
		return values("Ptrx_ResourceGroup", "USERID", getUserId(userName), "GROUPNAME");
	}

	public static ArrayList getResGroupId(Long userId) throws Exception {
		return values("Ptrx_ResourceGroup", "USERID", userId, "GROUPID");
	}

	public static boolean isCriteriaGroup(Long groupId) {
		return unchecked(() -> {
			return row("Ptrx_CriteriaGroup", "GROUPID", groupId) != null;
		});
	}

	public static boolean isCriteriaGroup(long groupId) {
		return unchecked(() -> {
			return isCriteriaGroup(Long.valueOf(groupId));
		});
	}

	/** Stores the criteria of a criteria group: one row per criterion and the and/or logic. */
	public static void addGroupByCriteria(Long groupId, ArrayList tableNames, ArrayList criteria, ArrayList values, String logic) throws Exception {
		// The group's old criteria and logic are removed first, so the call replaces them.
		deleteCriteriaGroupMembers(groupId.toString());
		DataObject d = getNewDO();
		// The three lists are read in parallel up to the size of criteria, and CRITERIAID numbers
		// the rows from 1 in list order; two criteria get ids 1 and 2.
		for (int i = 0; i < criteria.size(); i++) {
			Row r = new Row("Ptrx_CriteriaGroup");
			r.set("GROUPID", groupId);
			r.set("CRITERIAID", Long.valueOf(i + 1));
			r.set("TABLENAME", tableNames.get(i));
			r.set("CRITERIA", criteria.get(i));
			r.set("CRITERIAVALUE", values.get(i));
			d.addRow(r);
		}
		Row l = new Row("Ptrx_CriteriaGroupLogic");
		l.set("GROUPID", groupId);
		l.set("LOGICVALUE", logic);
		d.addRow(l);
		persistence.add(d);
	}

	public static void addGroupByCriteria(long groupId, ArrayList tableNames, ArrayList criteria, ArrayList values, String logic) throws Exception {
		addGroupByCriteria(Long.valueOf(groupId), tableNames, criteria, values, logic);
	}

	static ArrayList criteriaColumn(Long groupId, String column) throws Exception {
		SelectQuery q = new SelectQueryImpl(new Table("Ptrx_CriteriaGroup"));
		q.addSelectColumn(new Column("Ptrx_CriteriaGroup", "*"));
		q.setCriteria(new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"), groupId, QueryConstants.EQUAL));
		// Sorting by CRITERIAID makes the lists of the three getters line up, entry i of each
		// belonging to the same criterion.
		q.addSortColumn(new com.adventnet.ds.query.SortColumn(new Column("Ptrx_CriteriaGroup", "CRITERIAID"), true));
		return values(persistence.get(q), "Ptrx_CriteriaGroup", column);
	}

	public static ArrayList getCriteriaTableName(Long groupId) throws Exception {
		return criteriaColumn(groupId, "TABLENAME");
	}

	public static ArrayList getGroupCriteria(Long groupId) throws Exception {
		return criteriaColumn(groupId, "CRITERIA");
	}

	public static ArrayList getCriteriaValue(Long groupId) throws Exception {
		return criteriaColumn(groupId, "CRITERIAVALUE");
	}

	public static String getCriteriaLogic(Long groupId) throws Exception {
		return (String) value("Ptrx_CriteriaGroupLogic", "GROUPID", groupId, "LOGICVALUE");
	}

	public static void deleteCriteriaGroupMembers(String groupId) throws Exception {
		delete("Ptrx_CriteriaGroup", "GROUPID", toLong(groupId));
		delete("Ptrx_CriteriaGroupLogic", "GROUPID", toLong(groupId));
	}

	public static void deleteGroupMembers(String groupId) throws Exception {
		delete("Ptrx_ResourceGroupMembers", "GROUPID", toLong(groupId));
	}

	/** Deletes resource groups (their resources stay); audited. */
	public static boolean deleteGroup(ArrayList<String> groupIds, String ipAddress, String loginUser) throws Exception {
		return deleteGroup(groupIds, ipAddress, loginUser, false);
	}

	public static boolean deleteGroup(ArrayList<String> groupIds, String ipAddress, String loginUser, boolean withSubGroups) throws Exception {
		for (String id : groupIds) {
			Long groupId = Long.valueOf(id);
			// The name is read before the delete for the audit; an unknown group deletes nothing
			// and writes no audit.
			String name = (String) value("Ptrx_ResourceGroup", "GROUPID", groupId, "GROUPNAME");
			if (withSubGroups) {
				// Sub-groups are deleted depth-first before their parent, each with its own audit.
				for (Object child : values("Ptrx_ResourceGroup", "PARENT_ID", groupId, "GROUPID")) {
					ArrayList<String> sub = new ArrayList<String>();
					sub.add(child.toString());
					deleteGroup(sub, ipAddress, loginUser, true);
				}
			}
			// Memberships and criteria are removed before the group row; the resources themselves
			// are not touched.
			deleteGroupMembers(id);
			deleteCriteriaGroupMembers(id);
			delete("Ptrx_ResourceGroup", "GROUPID", groupId);
			if (name != null) {
				resourceAudit(name, NA, loginUser, ipAddress, AuditConstants.resourceGroupDeleted);
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- user groups

	public static Long addUserGroup(String name, String desc) throws Exception {
		return addUserGroup(name, desc, null, 0);
	}

	/** Adds a user group of the given origin (1 AD, 2 LDAP, 3 Azure AD, another number: the product's own, as UserGroupListTableController names them); its id. */
	public static Long addUserGroup(String name, String desc, String domain, int originType) throws Exception {
		DataObject d = getNewDO();
		Row r = new Row("Ptrx_UserGroup");
		r.set("GROUPNAME", name);
		r.set("GROUPDESC", desc);
		// The generated USERGROUPID is read back from the DataObject that add returns.
		r.set("GROUPORIGINTYPE", originType);
		r.set("TIMESTAMP", now());
		d.addRow(r);
		d = persistence.add(d);
		return (Long) d.getFirstValue("Ptrx_UserGroup", "USERGROUPID");
	}

	/** Sets the members of a user group to the given users. */
	public static void addUserGroup(Long groupId, String[] userIds) throws Exception {
		// Removing all current members first turns this into a replacement of the membership.
		deleteUserGroupMembers(groupId.toString());
		addUserInUserGroup(groupId, userIds);
	}

	public static void addUserInUserGroup(Long groupId, String[] userIds) throws Exception {
		DataObject d = getNewDO();
		for (String id : userIds) {
			Criteria c = new Criteria(new Column("Ptrx_UserGroupMembers", "USERGROUPID"), groupId, QueryConstants.EQUAL)
					.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), Long.valueOf(id), QueryConstants.EQUAL));
			// Users already in the group are skipped; the new rows go in one add.
			if (!getObjects("Ptrx_UserGroupMembers", c).containsTable("Ptrx_UserGroupMembers")) {
				Row r = new Row("Ptrx_UserGroupMembers");
				r.set("USERGROUPID", groupId);
				r.set("USERID", Long.valueOf(id));
				d.addRow(r);
			}
		}
		persistence.add(d);
	}

	/** Removes all members of a user group; the removed user ids. */
	public static ArrayList deleteUserGroupMembers(String groupId) throws Exception {
		// The member ids are read before the delete, so the caller learns who was removed.
		ArrayList members = values("Ptrx_UserGroupMembers", "USERGROUPID", toLong(groupId), "USERID");
		delete("Ptrx_UserGroupMembers", "USERGROUPID", toLong(groupId));
		return members;
	}

	public static void updateUserGroup(String name, String desc, Long groupId) throws Exception {
		DataObject d = getObjects("Ptrx_UserGroup", "USERGROUPID", groupId);
		if (d.containsTable("Ptrx_UserGroup")) {
			Row r = d.getFirstRow("Ptrx_UserGroup");
			r.set("GROUPNAME", name);
			// A null description keeps the old one, but the name is always overwritten.
			if (desc != null) {
				r.set("GROUPDESC", desc);
			}
			d.updateRow(r);
			persistence.update(d);
		}
	}

	public static Long getUserGroupId(String name) throws Exception {
		// Group names match without regard to case; the first match wins.
		DataObject d = getObjects("Ptrx_UserGroup", "GROUPNAME", name, false);
		return d.containsTable("Ptrx_UserGroup") ? (Long) d.getFirstValue("Ptrx_UserGroup", "USERGROUPID") : null;
	}

	public static String getUserGroupName(Long groupId) throws Exception {
		return (String) value("Ptrx_UserGroup", "USERGROUPID", groupId, "GROUPNAME");
	}

	public static String getUserGroupName(long groupId) throws Exception {
		return getUserGroupName(Long.valueOf(groupId));
	}

	public static String getUserGroupDesc(long groupId) throws Exception {
		return (String) value("Ptrx_UserGroup", "USERGROUPID", Long.valueOf(groupId), "GROUPDESC");
	}

	public static Boolean deleteUserGroup(String[] groupIds, String userName, String ipAddress) throws Exception {
		// Audited with client type 1; the result is TRUE whatever was deleted.
		deleteUserGroupAndReturnStatus(groupIds, userName, ipAddress, 1);
		return Boolean.TRUE;
	}

	/** Deletes user groups; group name to "SUCCESS" for each one deleted. */
	public static HashMap deleteUserGroupAndReturnStatus(String[] groupIds, String userName, String ipAddress, int clientType) throws Exception {
		HashMap status = new HashMap();
		for (String id : groupIds) {
			Long groupId = Long.valueOf(id);
			String name = getUserGroupName(groupId);
			// Unknown ids are skipped and are absent from the returned map.
			if (name == null) {
				continue;
			}
			deleteUserGroupMembers(id);
			delete("Ptrx_UserGroup", "USERGROUPID", groupId);
			// The empty reason and the null put clientType where auditRow looks for an Integer.
			userAudit(name, userName, ipAddress, AuditConstants.userGroupDeleted, "", null, clientType);
			status.put(name, SUCCESS);
		}
		return status;
	}

	// ---------------------------------------------------------------- sharing

	static final String[] ACCESS = {"readonly", "readwrite", "complete"};

	/** The share table and its key and member columns for a share type such as "resourceUserShare". */
	static String[] shareTable(String shareType) {
		// The type is matched in lower case: a leading "account" picks the account tables, a
		// leading "group" or "resourcegroup" the resource group tables, anything else, null
		// included, the resource tables; containing "usergroup" picks the user-group variant. E.g.
		// "resourceUserGroupShare" gives Ptrx_ResUserGroup and "groupUserShare" Ptrx_ResGrpUser.
		String t = shareType == null ? "" : shareType.toLowerCase();
		boolean group = t.contains("usergroup");
		if (t.startsWith("account")) {
			return group ? new String[] {"Ptrx_AccountUserGroup", "ACCOUNTID", "USERGROUPID"} : new String[] {"Ptrx_AccountUser", "ACCOUNTID", "SHAREDUSERID"};
		}
		if (t.startsWith("group") || t.startsWith("resourcegroup")) {
			return group ? new String[] {"Ptrx_ResGrpUserGroup", "GROUPID", "USERGROUPID"} : new String[] {"Ptrx_ResGrpUser", "GROUPID", "SHAREDUSERID"};
		}
		return group ? new String[] {"Ptrx_ResUserGroup", "RESOURCEID", "USERGROUPID"} : new String[] {"Ptrx_ResourceUser", "RESOURCEID", "SHAREDUSERID"};
	}

	/** Replaces the shares of one item: the old members lose theirs, the new get read, write or complete access. */
	static boolean share(String[] table, Long key, Long sharerId, Object[][] members, Object[][] oldMembers) throws Exception {
		// Every old member of every access level loses its row for the item first, whatever its
		// new access.
		for (Object[] old : oldMembers) {
			for (int i = 0; old != null && i < old.length; i++) {
				Long m = toLong(old[i]);
				if (m != null) {
					delete(new Criteria(new Column(table[0], table[1]), key, QueryConstants.EQUAL)
							.and(new Criteria(new Column(table[0], table[2]), m, QueryConstants.EQUAL)));
				}
			}
		}
		DataObject d = getNewDO();
		// The index of each member array gives its access: 0 readonly, 1 readwrite, 2 complete;
		// the account shares pass two arrays and so never give complete. Each member's existing
		// row is deleted before the new one is queued, so a member moved from read to write ends
		// with one row.
		for (int a = 0; a < members.length; a++) {
			for (int i = 0; members[a] != null && i < members[a].length; i++) {
				Long m = toLong(members[a][i]);
				if (m == null) {
					continue;
				}
				delete(new Criteria(new Column(table[0], table[1]), key, QueryConstants.EQUAL)
						.and(new Criteria(new Column(table[0], table[2]), m, QueryConstants.EQUAL)));
				Row r = new Row(table[0]);
				r.set(table[1], key);
				r.set(table[2], m);
				r.set("ACCESSTYPE", ACCESS[a]);
				// USERID records the user who shared, not the member.
				r.set("USERID", sharerId);
				d.addRow(r);
			}
		}
		// The new rows are written by one add after all the deletes.
		persistence.add(d);
		return true;
	}

	public static boolean resourceUserShare(String resourceId, Long userId, String[] read, String[] write, String[] complete, String[] readOld,
			String[] writeOld, String[] completeOld) throws Exception {
		// Ids arrive as text and go through toLong in share, so blank entries are skipped.
		return share(shareTable("resourceUserShare"), toLong(resourceId), userId, new Object[][] {read, write, complete}, new Object[][] {readOld, writeOld, completeOld});
	}

	public static boolean resourceUserGroupShare(Long resourceId, Long userId, Long[] read, Long[] write, Long[] complete, Long[] readOld,
			Long[] writeOld, Long[] completeOld) throws Exception {
		return share(shareTable("resourceUserGroupShare"), resourceId, userId, new Object[][] {read, write, complete}, new Object[][] {readOld, writeOld, completeOld});
	}

	public static boolean accountUserShare(String accountId, Long userId, String[] read, String[] write, String[] readOld, String[] writeOld) throws Exception {
		return share(shareTable("accountUserShare"), toLong(accountId), userId, new Object[][] {read, write}, new Object[][] {readOld, writeOld});
	}

	public static boolean accountGroupShare(Long accountId, Long userId, Long[] read, Long[] write, Long[] readOld, Long[] writeOld) throws Exception {
		return share(shareTable("accountUserGroupShare"), accountId, userId, new Object[][] {read, write}, new Object[][] {readOld, writeOld});
	}

	public static boolean resourceGroupUser(String groupId, Long userId, String[] read, String[] write, String[] complete, String[] readOld,
			String[] writeOld, String[] completeOld) throws Exception {
		return share(shareTable("groupUserShare"), toLong(groupId), userId, new Object[][] {read, write, complete}, new Object[][] {readOld, writeOld, completeOld});
	}

	public static boolean groupUserGroupShare(Long groupId, String userName, Long userId, String ipAddress, Long[] read, Long[] write, Long[] complete,
			Long[] readOld, Long[] writeOld, Long[] completeOld, String notify) throws Exception {
		return share(shareTable("groupUserGroupShare"), groupId, userId, new Object[][] {read, write, complete}, new Object[][] {readOld, writeOld, completeOld});
	}

	public static boolean groupUserGroupShare(String groupId, String userName, Long userId, String ipAddress, String[] read, String[] write,
			String[] complete, String[] readOld, String[] writeOld, String[] completeOld, String notify) throws Exception {
		return share(shareTable("groupUserGroupShare"), toLong(groupId), userId, new Object[][] {read, write, complete}, new Object[][] {readOld, writeOld, completeOld});
	}

	/** The users of a role who have the access ("readonly", "readwrite", "complete") to the shared item. */
	public static ArrayList<Long> getsharedUsers(String roleName, String accessType, String id, String shareType) throws Exception {
		String[] t = shareTable(shareType);
		// Only share rows with exactly this access are read, and members outside the role are
		// dropped.
		Criteria c = new Criteria(new Column(t[0], t[1]), toLong(id), QueryConstants.EQUAL)
				.and(new Criteria(new Column(t[0], "ACCESSTYPE"), accessType, QueryConstants.EQUAL));
		ArrayList<Long> list = new ArrayList<Long>();
		Hashtable roleUsers = getUsers(roleName, true);
		for (Object u : values(getObjects(t[0], c), t[0], t[2])) {
			if (roleUsers.containsKey(u)) {
				list.add((Long) u);
			}
		}
		return list;
	}

	/** The users of a role the item is not shared with, without the given user. */
	public static ArrayList<Long> getUnsharedUsers(String roleName, String id, String shareType, Long loggedInUserId) throws Exception {
		String[] t = shareTable(shareType);
		// A user shared at any access level counts as shared; the logged-in user is left out.
		ArrayList shared = values(t[0], t[1], toLong(id), t[2]);
		ArrayList<Long> list = new ArrayList<Long>();
		for (Object u : getUsers(roleName, true).keySet()) {
			if (!shared.contains(u) && !u.equals(loggedInUserId)) {
				list.add((Long) u);
			}
		}
		return list;
	}

	/** The names of the user groups with the access to the shared item. */
	public static ArrayList getsharedGroups(String accessType, String id, String shareType) throws Exception {
		// A share type without "usergroup" is turned into its user-group form, e.g.
		// "resourceUserShare" becomes "resourceUserShareUserGroup", which selects
		// Ptrx_ResUserGroup.
		String[] t = shareTable(shareType.toLowerCase().contains("usergroup") ? shareType : shareType + "UserGroup");
		Criteria c = new Criteria(new Column(t[0], t[1]), toLong(id), QueryConstants.EQUAL)
				.and(new Criteria(new Column(t[0], "ACCESSTYPE"), accessType, QueryConstants.EQUAL));
		ArrayList names = new ArrayList();
		for (Object g : values(getObjects(t[0], c), t[0], "USERGROUPID")) {
			names.add(getUserGroupName((Long) g));
		}
		return names;
	}

	public static ArrayList getUnsharedGroups(String id, String shareType) throws Exception {
		String[] t = shareTable(shareType.toLowerCase().contains("usergroup") ? shareType : shareType + "UserGroup");
		ArrayList shared = values(t[0], t[1], toLong(id), "USERGROUPID");
		ArrayList names = new ArrayList();
		// All user groups are read, and those without a share row of any access for the item are
		// listed by name.
		DataObject all = getTable("Ptrx_UserGroup");
		if (all.containsTable("Ptrx_UserGroup")) {
			for (Iterator it = all.getRows("Ptrx_UserGroup"); it.hasNext();) {
				Row r = (Row) it.next();
				if (!shared.contains(r.get("USERGROUPID"))) {
					names.add(r.get("GROUPNAME"));
				}
			}
		}
		return names;
	}

	/** The access the user has to a resource through the share type; null when none. */
	public static String getAccessType(Long userId, Long resourceId, String shareType) throws Exception {
		String[] t = shareTable(shareType);
		ArrayList members = new ArrayList();
		// For a user share type the user is the only member tested; for a user-group type every
		// group the user belongs to is tested.
		if (t[2].equals("SHAREDUSERID")) {
			members.add(userId);
		} else {
			members = values("Ptrx_UserGroupMembers", "USERID", userId, "USERGROUPID");
		}
		String best = null;
		for (Object m : members) {
			Criteria c = new Criteria(new Column(t[0], t[1]), resourceId, QueryConstants.EQUAL)
					.and(new Criteria(new Column(t[0], t[2]), m, QueryConstants.EQUAL));
			for (Object a : values(getObjects(t[0], c), t[0], "ACCESSTYPE")) {
				// The strongest access wins by its position in ACCESS, readonly < readwrite <
				// complete; e.g. a user in two groups shared readonly and complete gets complete.
				// A value outside ACCESS has index -1 and does not replace one that is in it.
				if (best == null || java.util.Arrays.asList(ACCESS).indexOf(a) > java.util.Arrays.asList(ACCESS).indexOf(best)) {
					best = (String) a;
				}
			}
		}
		return best;
	}

	// ---------------------------------------------------------------- audit

	/** The audit table, its time, client type, help desk request and session, from the optional trailing arguments. */
	static Row auditRow(String operatedBy, String ipAddress, String operationType, String auditType, Object[] rest) throws Exception {
		// The table defaults to the one MSPUtil names; the reason sits at rest[0] and is not
		// scanned further.
		String table = MSPUtil.getAuditTableName();
		Long time = null;
		Integer clientType = Integer.valueOf(1);
		String requestId = null;
		Long sessionId = null;
		// From index 1 on, arguments are classified by type: a String starting with Ptrx_ names
		// the table, the first other String is the help desk request id, an Integer is the client
		// type, the first Long at index 1 to 3 is the operation time in milliseconds and any later
		// Long the session id; nulls are skipped. E.g. ("", null, null, 2) gives reason "" and
		// client type 2.
		for (int i = 1; rest != null && i < rest.length; i++) {
			Object o = rest[i];
			if (o instanceof String && ((String) o).startsWith("Ptrx_")) {
				table = (String) o;
			} else if (o instanceof String && requestId == null) {
				requestId = (String) o;
			} else if (o instanceof Integer) {
				clientType = (Integer) o;
			} else if (o instanceof Long && time == null && i <= 3) {
				time = (Long) o;
			} else if (o instanceof Long) {
				sessionId = (Long) o;
			}
		}
		Row r = new Row(table);
		r.set("OPERATEDBY", operatedBy);
		r.set("IPADDRESS", ipAddress);
		// The operation name and the audit kind are turned into the configured operation id by
		// AuditUtils.
		r.set("OPERATIONTYPE", AuditUtils.getAuditConfId(operationType, auditType));
		// A missing or null reason is written as N/A, while an empty reason stays empty.
		r.set("REASON", rest != null && rest.length > 0 && rest[0] != null ? rest[0].toString() : NA);
		r.set("LASTACCESSEDTIME", new Timestamp(time == null ? System.currentTimeMillis() : time.longValue()));
		r.set("CLIENTTYPE", clientType);
		r.set("HELPDESKREQUESTID", requestId);
		r.set("SESSIONID", sessionId);
		return r;
	}

	/**
	 * Writes a resource audit entry (the user name is N/A in these). Optional trailing arguments:
	 * the reason first, then the audit table name, the operated time (Long), the client type
	 * (Integer) and the help desk request id, in the order the callers give them.
	 */
	public static DataObject resourceAudit(String resourceName, String accountName, String operatedBy, String ipAddress, String operationType,
			Object... rest) {
		// Runs through unchecked so that callers without a throws clause can audit; a database
		// failure comes out as IllegalStateException.
		return unchecked(() -> {
			Row r = auditRow(operatedBy, ipAddress, operationType, "ResourceAudit", rest);
			// The resource and account ids are looked up by name; an unknown resource or account,
			// such as N/A, leaves them null, which is how policy, group and organization entries
			// are written.
			Long resourceId = getResourceId(resourceName, null);
			r.set("RESOURCENAME", resourceName);
			r.set("NAME", resourceName);
			r.set("LOGINNAME", accountName);
			r.set("USERNAME", NA);
			r.set("RESOURCEID", resourceId);
			r.set("ACCOUNTID", getAccountId(resourceId, accountName));
			DataObject d = getNewDO();
			d.addRow(r);
			return persistence.add(d);
		});
	}

	/** Writes a user audit entry (the resource name is N/A in these); trailing arguments as in resourceAudit. */
	public static DataObject userAudit(String userName, String operatedBy, String ipAddress, String operationType, Object... rest) throws Exception {
		// The user name fills USERNAME, NAME and LUSER alike.
		Row r = auditRow(operatedBy, ipAddress, operationType, "UserAudit", rest);
		r.set("USERNAME", userName);
		r.set("NAME", userName);
		r.set("LUSER", userName);
		r.set("RESOURCENAME", NA);
		r.set("LOGINNAME", NA);
		DataObject d = getNewDO();
		d.addRow(r);
		return persistence.add(d);
	}

	/** A resource audit entry for an operation done through an application gateway, naming the gateway. */
	public static void appgatewayResourceAudit(String resourceName, String accountName, String userName, String ipAddress, String operationType,
			String reason, String gatewayName, Long gatewayId) throws Exception {
		// The gateway name is appended in parentheses to the reason, e.g. reason "Login" with
		// gateway "GW1" gives "Login (GW1)"; a null reason is written as the text "null" before
		// it.
		resourceAudit(resourceName, accountName, userName, ipAddress, operationType, reason + (gatewayName == null ? "" : " (" + gatewayName + ")"));
	}

	public static void appgatewayResourceAudit(String resourceName, String accountName, String userName, String ipAddress, String operationType,
			String reason, String gatewayName) throws Exception {
		appgatewayResourceAudit(resourceName, accountName, userName, ipAddress, operationType, reason, gatewayName, null);
	}

	/** An audit entry for an organization: a resource entry whose resource name is the organization's. */
	public static void organizationAudit(String organizationName, String loginUser, String ipAddress, String operationType, String reason) throws Exception {
		// With the organization name in the resource-name column, the id lookups in resourceAudit
		// find nothing unless a resource has the same name.
		resourceAudit(organizationName, NA, loginUser, ipAddress, operationType, reason);
	}

	// ---------------------------------------------------------------- settings and status

	/** The key expression of the SQL generators, with the product's key loaded first as its other readers load it (PMPAPI.getInstance). */
	public static String getSecureKey(String value, int id) {
		try {
			// A failure to load is logged and the key expression is still built, so the call does
			// not throw here.
			PMPAPI.getInstance();
		} catch (Exception e) {
			log.log(Level.WARNING, "The product's key is not loaded", e);
		}
		return PMPAPI.getSecureKey(value, id);
	}

	/** The server's access URL for this organization, else the common one, else built from the host. */
	public static String getAccessURL() {
		return unchecked(() -> {
			String url = null;
			// The per-organization key is ACCESSURL_ followed by the organization id, e.g.
			// ACCESSURL_5; organization 1 and a missing id use the common URL.
			if (MSPUtil.isMSPEnabled && !"1".equals(MSPUtil.getOrgIdFromThreadLocal()) && MSPUtil.getOrgIdFromThreadLocal() != null) {
				url = conf("ACCESSURL_" + MSPUtil.getOrgIdFromThreadLocal());
			}
			return url != null ? url : getAccessURLWithOutOrg();
		});
	}

	public static String getAccessURLWithOutOrg() {
		return unchecked(() -> {
			String url = conf("ACCESSURL");
			if (url == null) {
				url = "https://" + java.net.InetAddress.getLocalHost().getCanonicalHostName() + ":" + System.getProperty("webserver.port", "7272");
			}
			return url;
		});
	}

	static String columnText(String alias) throws Exception {
		// The build number and version are static texts kept in ACColumnConfiguration rows, found
		// by alias.
		return (String) value("ACColumnConfiguration", "COLUMNALIAS", alias, "STATIC_TEXT");
	}

	public static String getProductBuildNumber() throws Exception {
		return columnText("buildnumber");
	}

	public static String getProductVersion() throws Exception {
		return columnText("productversion");
	}

	/** Whether a mail server has been configured. */
	public static boolean isMailConfigured() throws Exception {
		DataObject d = getTable("Ptrx_MailSettings");
		// Looks only at the first settings row; a blank MAILSERVER counts as not configured.
		return d.containsTable("Ptrx_MailSettings") && valid((String) d.getFirstValue("Ptrx_MailSettings", "MAILSERVER"));
	}

	/** Whether a database backup has been taken (the backup history holds a row). */
	public static boolean getDBBackUpStatus() throws Exception {
		return getTable("BackupDetails").containsTable("BackupDetails");
	}

	public static String getMigrationStatus() throws Exception {
		return conf("MIGRATIONSTATUS");
	}

	public static void setMigrationStatus(String status) throws Exception {
		setConf("MIGRATIONSTATUS", status);
	}

	/** Status of a user import: NOTSTARTED, RUNNING or COMPLETED. */
	public static String getImportUserStatus() throws Exception {
		// A status never set reads as NOTSTARTED.
		String s = conf("IMPORTUSERSTATUS");
		return s == null ? "NOTSTARTED" : s;
	}

	public static void resetImportUserStatus(String status) throws Exception {
		setConf("IMPORTUSERSTATUS", status);
	}

	public static String getResImportStatus() throws Exception {
		String s = conf("RESIMPORTSTATUS");
		return s == null ? "NOTSTARTED" : s;
	}

	public static void resetResImportStatus(String status) throws Exception {
		setConf("RESIMPORTSTATUS", status);
	}

	/** Status of the AD user import started by a user; with no user, every user's status is reset. */
	public static String getADImportUserStatus(String userName) throws Exception {
		// The key is ADIMPORTUSERSTATUS_ plus the user name, so each user's import has its own
		// status; a null user reads the key ending in "null".
		String s = conf("ADIMPORTUSERSTATUS_" + userName);
		return s == null ? "NOTSTARTED" : s;
	}

	public static void resetADImportUserStatus(String userName, String status) throws Exception {
		if (userName != null) {
			setConf("ADIMPORTUSERSTATUS_" + userName, status);
			return;
		}
		// With no user, every key the LIKE criteria matches is set to the status, one setConf at a
		// time.
		DataObject d = getObjects("Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "ADIMPORTUSERSTATUS_*", QueryConstants.LIKE));
		for (Object key : values(d, "Ptrx_Configuration", "CONFKEY")) {
			setConf((String) key, status);
		}
	}

	/** Keeps the key the scheduled reports' files are encrypted with, itself encrypted. */
	public static void setPMPReportKey(String key) throws Exception {
		setConf("PMPREPORTKEY", encrypt(key));
	}

	/**
	 * Makes, once, the key the database encrypts the passwords with, which PMPAPI.getEnterpriseKey
	 * reads: Ptrx_NotesInfo's NOTESDESCRIPTION, encrypted with the product key, beside NOTESOWNER
	 * "PMP" encrypted the same way (it shows that a loaded product key is the right one).
	 */
	public static void GenPasswordKey() throws Exception {
		// The key is made only while Ptrx_NotesInfo is empty, so repeated calls keep the first
		// key.
		if (!getTable("Ptrx_NotesInfo").containsTable("Ptrx_NotesInfo")) {
			// 24 random bytes from SecureRandom become a 32-character Base64 text (24 / 3 * 4),
			// which is what gets encrypted and stored.
			byte[] b = new byte[24];
			new java.security.SecureRandom().nextBytes(b);
			DataObject d = getNewDO();
			Row r = new Row("Ptrx_NotesInfo");
			r.set("NOTESDESCRIPTION", encrypt(java.util.Base64.getEncoder().encodeToString(b)));
			r.set("NOTESOWNER", encrypt("PMP"));
			d.addRow(r);
			persistence.add(d);
		}
	}

	/** Sets the login module class of a login rule (AaaPamModule, where the login reads it). */
	public static void updateAuthConfig(String name, String className) throws Exception {
		// Upsert by module name: a new row is added when none exists, then CLASSNAME is set on the
		// table's row and the result written with update.
		DataObject d = getObjects("AaaPamModule", "NAME", name);
		if (!d.containsTable("AaaPamModule")) {
			Row r = new Row("AaaPamModule");
			r.set("NAME", name);
			d.addRow(r);
		}
		d.set("AaaPamModule", "CLASSNAME", className);
		persistence.update(d);
	}

	public static void setProcessFileFlag(boolean flag) {
		processFileFlag = flag;
	}

	/** Encrypted additional-field values written by older builds as plain XML data: stored again encrypted. */
	public static void handleScharXmlPopulatedValues() throws Exception {
		for (String table : new String[] {"Ptrx_Resource", "Ptrx_Account"}) {
			DataObject d = getTable(table);
			if (!d.containsTable(table)) {
				continue;
			}
			for (Iterator it = d.getRows(table); it.hasNext();) {
				Row r = (Row) it.next();
				d.updateRow(r);
			}
			persistence.update(d);
		}
	}

	/** Adds the default personal-password categories for a user (or for all users). */
	public static void populateCustomDB() throws Exception {
		// Runs once for each login name holding the Password User role.
		for (Object name : getUsers("Password User").keySet()) {
			populateCustomDB((String) name);
		}
	}

	public static void populateCustomDB(String userName) throws Exception {
		Long userId = getUserId(userName);
		// Skipped for an unknown user or one who already has any category, so repeated calls add
		// nothing twice.
		if (userId == null || getObjects("Ptrx_UDFAccounts", "USERID", userId).containsTable("Ptrx_UDFAccounts")) {
			return;
		}
		for (String category : new String[] {"Web Accounts", "Banking", "Credit Cards", "Contacts"}) {
			// The default categories are added without icon or field values.
			addUDFAccounts(category, null, userName, null);
		}
		// and the user's additional field slots of each default category, which the categories' customize views label
		for (String table : new String[] {"Ptrx_MailAccCustAtri", "Ptrx_BankCustAtri", "Ptrx_CreditCustAtri", "Ptrx_ContactsCustAtri"}) {
			UserDefinedFields.createCustomFieldsValue(userId, table);
		}
	}

	// ---------------------------------------------------------------- additional fields from forms

	/** The request's additional field values: parameter name (column) to value, for COLUMN_* parameters. */
	public static HashMap getCustomFieldHash(HttpServletRequest request) throws Exception {
		return getCustomFieldHash(request, null);
	}

	/** As getCustomFieldHash; with a prefix, the parameters named prefix + column. */
	public static HashMap getCustomFieldHash(HttpServletRequest request, String prefix) throws Exception {
		HashMap hash = new HashMap();
		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String p = (String) e.nextElement();
			// Without a prefix every parameter whose name starts with COLUMN_ is taken as it is;
			// with one, only parameters carrying it are taken, minus the prefix, e.g.
			// res_COLUMN_CHAR1 becomes COLUMN_CHAR1. getParameter gives the first value of a
			// repeated parameter.
			String column = prefix == null ? p : (p.startsWith(prefix) ? p.substring(prefix.length()) : null);
			if (column != null && column.startsWith("COLUMN_")) {
				hash.put(column, request.getParameter(p));
			}
		}
		return hash;
	}

	/** The additional field values of every entry of a multi-row form: column to its values. */
	public static HashMap getCustomFieldArrayHash(HttpServletRequest request) throws Exception {
		HashMap hash = new HashMap();
		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String p = (String) e.nextElement();
			if (p.startsWith("COLUMN_")) {
				// All values of each COLUMN_ parameter are kept, one per form row.
				hash.put(p, request.getParameterValues(p));
			}
		}
		return hash;
	}

	public static HashMap getResourceCustomFieldHash(HttpServletRequest request) throws Exception {
		return getCustomFieldHash(request, "res_");
	}

	// ---------------------------------------------------------------- personal accounts

	static boolean addPersonal(String table, String userName, String tags, HashMap udfHash, Object... columnsAndValues) throws Exception {
		DataObject d = getNewDO();
		Row r = new Row(table);
		// The owner's USERID comes from the login name; an unknown name leaves it null.
		r.set("USERID", getUserId(userName));
		r.set("TAGS", tags);
		// columnsAndValues alternates column name and value, so its length must be even, an odd
		// length throwing ArrayIndexOutOfBoundsException; the udfHash values are applied after
		// them and win on a shared column.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			r.set((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		setResourceValue(r, udfHash);
		d.addRow(r);
		persistence.add(d);
		return true;
	}

	static boolean editPersonal(String table, String idColumn, String id, String userName, String tags, HashMap udfHash, Object... columnsAndValues) throws Exception {
		// The row must have the id and belong to the user; otherwise the result is false and
		// nothing is written.
		Criteria c = new Criteria(new Column(table, idColumn), toLong(id), QueryConstants.EQUAL)
				.and(new Criteria(new Column(table, "USERID"), getUserId(userName), QueryConstants.EQUAL));
		DataObject d = getObjects(table, c);
		if (!d.containsTable(table)) {
			return false;
		}
		Row r = d.getFirstRow(table);
		r.set("TAGS", tags);
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			r.set((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		setResourceValue(r, udfHash);
		d.updateRow(r);
		persistence.update(d);
		return true;
	}

	static boolean deletePersonal(String table, String idColumn, Object[] ids, Long userId) throws Exception {
		for (Object id : ids) {
			// Each delete is scoped to the user, so ids of other users' entries delete nothing.
			delete(new Criteria(new Column(table, idColumn), toLong(id), QueryConstants.EQUAL)
					.and(new Criteria(new Column(table, "USERID"), userId, QueryConstants.EQUAL)));
		}
		return true;
	}

	public static boolean addMailAccount(String userName, String service, String serviceUrl, String loginName, String password, String tags,
			HashMap udfHash, JSONObject totp) throws Exception {
		// TOTP columns, when given, are appended to the pairs by withTotp before the row is built.
		return addPersonal("Ptrx_MailAccount", userName, tags, udfHash, withTotp(userName, totp, false, "SERVICE", service, "SERVICEURL", serviceUrl,
				"LOGINNAME", loginName, "PASSWORD", password));
	}

	public static boolean editMailAccount(String mailId, String userName, String service, String serviceUrl, String loginName, String password,
			String tags, HashMap udfHash, JSONObject totp) throws Exception {
		return editPersonal("Ptrx_MailAccount", "MAILID", mailId, userName, tags, udfHash, withTotp(userName, totp, true, "SERVICE", service,
				"SERVICEURL", serviceUrl, "LOGINNAME", loginName, "PASSWORD", password));
	}

	/**
	 * The columns and values with the account's TOTP_SECRET and its companions as the callers send them, encrypted with the
	 * user's personal key (as TOTPUtils reads them); an empty secret clears them. None on an edit not flagged isTOTPEdit.
	 */
	static Object[] withTotp(String userName, JSONObject totp, boolean edit, Object... columnsAndValues) throws Exception {
		// The pairs come back unchanged without a totp object or a TOTP_SECRET, and on an edit
		// unless isTOTPEdit is true; an edit without that flag therefore keeps the stored TOTP
		// values.
		if (totp == null || !totp.has("TOTP_SECRET") || (edit && !totp.optBoolean("isTOTPEdit", false))) {
			return columnsAndValues;
		}
		// The four values are encrypted with the user's personal key, which is null when the user
		// has none.
		String key = getPersonalKey(getUserId(userName));
		// An empty secret writes null to all four TOTP columns, clearing them; a missing companion
		// value is encrypted as the empty string that optString gives.
		boolean clear = "".equals(totp.optString("TOTP_SECRET"));
		ArrayList<Object> list = new ArrayList<>(java.util.Arrays.asList(columnsAndValues));
		for (String column : new String[] {"TOTP_SECRET", "TOTP_ALGORITHM", "TOTP_DIGITS", "TOTP_VALIDITY"}) {
			list.add(column);
			list.add(clear ? null : PMPAPI.getInstance().getPMPED().encryptPassword(totp.optString(column), key));
		}
		// The result is a new array; the caller's pairs are not changed.
		return list.toArray();
	}

	public static boolean deleteMail(Object[] ids, Long userId) throws Exception {
		return deletePersonal("Ptrx_MailAccount", "MAILID", ids, userId);
	}

	public static boolean addBankAccount(String userName, String bank, String address, String accountNo, String branch, String bankContact,
			String phone, String tags, HashMap udfHash) throws Exception {
		return addPersonal("Ptrx_Banking", userName, tags, udfHash, "BANK", bank, "ADDRESS", address, "ACCOUNTNO", accountNo, "BRANCH", branch,
				"BANKCONTACT", bankContact, "PHONENUMBER", phone);
	}

	public static boolean editBankAccount(String bankId, String userName, String bank, String address, String accountNo, String branch,
			String bankContact, String phone, String tags, HashMap udfHash) throws Exception {
		return editPersonal("Ptrx_Banking", "BANKID", bankId, userName, tags, udfHash, "BANK", bank, "ADDRESS", address, "ACCOUNTNO", accountNo,
				"BRANCH", branch, "BANKCONTACT", bankContact, "PHONENUMBER", phone);
	}

	public static boolean deleteBank(Object[] ids, Long userId) throws Exception {
		return deletePersonal("Ptrx_Banking", "BANKID", ids, userId);
	}

	public static boolean addCredit(String userName, String card, String type, String pinCode, String cardNo, String phone, String tags,
			HashMap udfHash) throws Exception {
		return addPersonal("Ptrx_CreditCards", userName, tags, udfHash, "CARD", card, "TYPE", type, "PINCODE", pinCode, "CARDNO", cardNo, "PHONENO", phone);
	}

	public static boolean editCreditAccount(String cardId, String userName, String card, String type, String pinCode, String cardNo, String phone,
			String tags, HashMap udfHash) throws Exception {
		return editPersonal("Ptrx_CreditCards", "CREDITCARDID", cardId, userName, tags, udfHash, "CARD", card, "TYPE", type, "PINCODE", pinCode,
				"CARDNO", cardNo, "PHONENO", phone);
	}

	public static boolean deleteCredit(Object[] ids, Long userId) throws Exception {
		return deletePersonal("Ptrx_CreditCards", "CREDITCARDID", ids, userId);
	}

	public static boolean addContact(String userName, String name, String address, String organisation, String phone, String mobile, String email,
			String dateOfBirth, String tags, HashMap udfHash) throws Exception {
		return addPersonal("Ptrx_Contacts", userName, tags, udfHash, "NAME", name, "ADDRESS", address, "ORGANISATION", organisation, "PHONE", phone,
				"MOBILE", mobile, "EMAIL", email, "DATEOFBIRTH", dateOfBirth);
	}

	public static boolean editContactAccount(String contactId, String userName, String name, String address, String organisation, String phone,
			String mobile, String email, String dateOfBirth, String tags, HashMap udfHash) throws Exception {
		return editPersonal("Ptrx_Contacts", "CONTACTID", contactId, userName, tags, udfHash, "NAME", name, "ADDRESS", address, "ORGANISATION",
				organisation, "PHONE", phone, "MOBILE", mobile, "EMAIL", email, "DATEOFBIRTH", dateOfBirth);
	}

	public static boolean deleteContact(Object[] ids, Long userId) throws Exception {
		return deletePersonal("Ptrx_Contacts", "CONTACTID", ids, userId);
	}

	/** Adds a personal category (user-defined account type) of a user. */
	public static void addUDFAccounts(String accountName, String icon, String userName, HashMap udfHash) throws Exception {
		DataObject d = getNewDO();
		Row r = new Row("Ptrx_UDFAccounts");
		r.set("ACCNAME", accountName);
		// ENGNAME gets the same text as ACCNAME.
		r.set("ENGNAME", accountName);
		r.set("USERID", getUserId(userName));
		d.addRow(r);
		// The category's generated UDFACCOUNTID, read from the add result, links the optional icon
		// row written by a second add.
		d = persistence.add(d);
		if (icon != null) {
			DataObject i = getNewDO();
			Row ir = new Row("Ptrx_UDFAccountIconDetails");
			ir.set("UDFACCOUNTID", d.getFirstValue("Ptrx_UDFAccounts", "UDFACCOUNTID"));
			ir.set("ICON", icon);
			i.addRow(ir);
			persistence.add(i);
		}
	}

	public static Long getUDFAccountId(String accountName, String userName) throws Exception {
		Criteria c = new Criteria(new Column("Ptrx_UDFAccounts", "ACCNAME"), accountName, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), getUserId(userName), QueryConstants.EQUAL));
		DataObject d = getObjects("Ptrx_UDFAccounts", c);
		return d.containsTable("Ptrx_UDFAccounts") ? (Long) d.getFirstValue("Ptrx_UDFAccounts", "UDFACCOUNTID") : null;
	}

	/** Adds an entry of a personal category; udfHash carries its category id (UDFACCOUNTID) and field values. */
	public static void addUDFAccDetails(String userName, String tags, HashMap udfHash) throws Exception {
		// No fixed columns are passed; every value, the category id included, comes from udfHash.
		addPersonal("Ptrx_UDFAccDetails", userName, tags, udfHash);
	}

	public static boolean editUDFAccDetails(String dummyId, String userName, String tags, HashMap udfHash) throws Exception {
		// Only TAGS and the udfHash columns change.
		return editPersonal("Ptrx_UDFAccDetails", "DUMMYID", dummyId, userName, tags, udfHash);
	}

	public static boolean deleteUDFAccDetails(Long udfAccountId, String[] dummyIds, Long userId) throws Exception {
		for (String id : dummyIds) {
			// Each delete must match the entry id, the category and the user.
			delete(new Criteria(new Column("Ptrx_UDFAccDetails", "DUMMYID"), toLong(id), QueryConstants.EQUAL)
					.and(new Criteria(new Column("Ptrx_UDFAccDetails", "UDFACCOUNTID"), udfAccountId, QueryConstants.EQUAL))
					.and(new Criteria(new Column("Ptrx_UDFAccDetails", "USERID"), userId, QueryConstants.EQUAL)));
		}
		return true;
	}

	/** Saves a personal entry edited in the form (its id in "dummyId"); "SUCCESS" or why not. */
	public static String editUserAccount(HttpServletRequest request, HashMap udfHash, HashMap<String, InputStream> files) throws Exception {
		// The owner is the request's principal, null when the request is unauthenticated.
		String userName = request.getUserPrincipal() == null ? null : request.getUserPrincipal().getName();
		// Without a given map the request's COLUMN_ parameters are used.
		HashMap values = udfHash != null ? udfHash : getCustomFieldHash(request);
		return editUDFAccDetails(request.getParameter("dummyId"), userName, request.getParameter("tags"), values) ? SUCCESS : "Not found";
	}
}
