/*
 * Runs a web SQL terminal against a database resource. Each terminal session is a map of details
 * (resource, account, host, port, database, recording settings) and, once connected, a live JDBC
 * Connection; it is stored in SESSIONS under the audit id followed by the organization key.
 * sqlPasswordCreate or setPrivateVariables fills a session, initializeSqlQuery reconnects it,
 * executeSqlQuery runs queries and keeps the full result for paging, and terminateSQLSession
 * closes and drops it. The static lookups read the resource and account rows used to build the
 * connection.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web SQL terminal on a database resource: opens a JDBC connection to the resource with the
 * account's password, runs the queries typed in the terminal and keeps one session per audit id
 * and organization key. Also the SQL resource lookups (auto-logon helper, default database, port).
 */
public class SQLPasswordUtil
{
	private static final Logger LOGGER = Logger.getLogger(SQLPasswordUtil.class.getName());

	/** The resource types whose accounts open in the SQL terminal. */
	private static final List<String> SQL_TYPES = Arrays.asList("mssql", "mysql", "sybase", "oracle", "postgresql");

	/** Rows shown on one page of a result. */
	private static final int PAGE_SIZE = 100;

	/**
	 * Keys are auditId + orgKey as plain concatenation; the inner map holds the session's details,
	 * its Connection, the running Statement and the last result.
	 */
	private static final Map<String, Map<String, Object>> SESSIONS = new ConcurrentHashMap<>();
	/**
	 * Counts up from 1 for as long as the class is loaded, so ids are unique only within this JVM.
	 */
	private static final AtomicLong QUERY_ID = new AtomicLong();

	public static Long getAutologonHelperId(String helperName) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper", "HELPERNAME", helperName);
		// Null when no helper row has that name; with several rows, the first is taken.
		return dobj.containsTable("Ptrx_AutoLogonHelper") ? (Long) dobj.getFirstValue("Ptrx_AutoLogonHelper", "HELPERID") : null;
	}

	public static boolean isSqlAutologonSupported(String syncType)
	{
		// The type is lower-cased before lookup, so matching ignores case.
		return syncType != null && SQL_TYPES.contains(syncType.toLowerCase());
	}

	/** Whether a default database can be given to accounts of the type (Oracle takes a service name instead). */
	public static boolean isdefDballowed(String syncType)
	{
		// Only types that already pass isSqlAutologonSupported qualify, so "oracle" is the single
		// SQL type left out.
		return isSqlAutologonSupported(syncType) && !"oracle".equalsIgnoreCase(syncType);
	}

	public static String getDefaultDatabaseName(Long accountId) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_AccDefaultDatabase", "ACCOUNTID", accountId);
		return dobj.containsTable("Ptrx_AccDefaultDatabase") ? (String) dobj.getFirstValue("Ptrx_AccDefaultDatabase", "DEFAULTDATABASE") : null;
	}

	/** The domain (the service name of an Oracle resource) of the resource's sync details. */
	public static String getResourceDomainName(String resourceId) throws Exception
	{
		// resourceId is parsed as a Long, so a non-numeric value throws NumberFormatException.
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", Long.valueOf(resourceId));
		return dobj.containsTable("Ptrx_ResourceSync") ? (String) dobj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME") : null;
	}

	public static String getResourceDNSName(Long resourceId) throws Exception
	{
		String dnsName = ResourceUtils.getDNSName(resourceId);
		return dnsName == null ? "" : dnsName;
	}

	public static Long getPort(String resourceId) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", Long.valueOf(resourceId));
		Object port = dobj.containsTable("Ptrx_ResourceSync") ? dobj.getFirstValue("Ptrx_ResourceSync", "PORT") : null;
		// The stored port is converted through Number, so any numeric column type yields a Long.
		return port == null ? null : ((Number) port).longValue();
	}

	public static String getSqlErrorMsg(String message, String resourceId, String port, String accountId)
	{
		StringBuilder msg = new StringBuilder(message == null ? "" : message);
		// A port that is null, empty or the text "null" (what String.valueOf gives for a null
		// Long) adds a note about the missing port before the generic message.
		if (port == null || port.isEmpty() || "null".equals(port)) {
			msg.append("The SQL port of resource ").append(resourceId).append(" is not configured. ");
		}
		msg.append("Unable to connect with account ").append(accountId).append(".");
		return msg.toString().trim();
	}

	/** Tries a connection with the account's credentials: SUCCESS, or the database's error message. */
	public static String sqlPasswordCreate(String auditId, String resourceId, String accountId, String hostName, String database, String orgKey,
			String fileName, String userName, boolean recordEnabled, boolean isLoggedInAccount, String loginAccountPassword)
	{
		// A fresh map is built, so details from an earlier session under the same key are not
		// carried over.
		Map<String, Object> session = new HashMap<>();
		session.put("RESOURCEID", resourceId);
		session.put("ACCOUNTID", accountId);
		session.put("HOST", hostName);
		session.put("DATABASE", database);
		session.put("USERNAME", userName);
		session.put("IS_LOGGED_IN_ACCOUNT", isLoggedInAccount);
		session.put("LOGIN_PASSWORD", loginAccountPassword);
		try {
			Long port = getPort(resourceId);
			// The port is kept as text; connect substitutes the type's default port when it is
			// null.
			session.put("PORT", port == null ? null : String.valueOf(port));
			session.put("CONNECTION", connect(session));
			// The session is registered only after connect succeeds, so a failed attempt leaves
			// nothing stored.
			SESSIONS.put(auditId + orgKey, session);
			return "SUCCESS";
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "SQL connection failed", e);
			// The exception text is returned in place of SUCCESS; an exception without a message
			// gives "null".
			return String.valueOf(e.getMessage());
		}
	}

	public static void closeSqlConn(String auditId, String orgKey)
	{
		// Closes the connection but keeps the session map, so initializeSqlQuery can reconnect it
		// later; terminateSQLSession removes the map as well.
		Map<String, Object> session = SESSIONS.get(auditId + orgKey);
		if (session != null) {
			close(session);
		}
	}

	/** Keeps the session's details for the terminal, which connects again on InitializeSqlPasswords. */
	public static void setPrivateVariables(String auditId, String orgKey, String resourceId, String accountId, String hostName, String port,
			String fileName, boolean recordEnabled, String clientToken, String userName, String browser)
	{
		// Existing entries, such as an open connection or DATABASE, survive; only the listed keys
		// are overwritten.
		Map<String, Object> session = SESSIONS.computeIfAbsent(auditId + orgKey, k -> new HashMap<>());
		session.put("RESOURCEID", resourceId);
		session.put("ACCOUNTID", accountId);
		session.put("HOST", hostName);
		session.put("PORT", port);
		session.put("FILE_NAME", fileName);
		session.put("RECORD", recordEnabled);
		session.put("CLIENT_TOKEN", clientToken);
		session.put("USERNAME", userName);
		session.put("BROWSER", browser);
	}

	public static String initializeSqlQuery(HttpServletRequest request, String auditId)
	{
		// The key must be built exactly as at creation: the audit id followed by the ORG_KEY
		// request parameter.
		Map<String, Object> session = SESSIONS.get(auditId + request.getParameter("ORG_KEY"));
		if (session == null) {
			return "No SQL session for audit " + auditId;
		}
		try {
			// Closing first keeps a single open connection per session when the terminal
			// reinitializes.
			close(session);
			session.put("CONNECTION", connect(session));
			return "SUCCESS";
		} catch (Exception e) {
			return String.valueOf(e.getMessage());
		}
	}

	/** Runs the query typed in the terminal; a result set's first page is returned, the rest is kept for getNavigResults. */
	public static JSONObject executeSqlQuery(HttpServletRequest request, String auditId)
	{
		JSONObject result = new JSONObject();
		Map<String, Object> session = SESSIONS.get(auditId + request.getParameter("ORG_KEY"));
		String query = request.getParameter("QUERY");
		try {
			Connection con = session == null ? null : (Connection) session.get("CONNECTION");
			if (con == null || query == null) {
				return result.put("ERROR", "No open SQL connection");
			}
			// The query is recorded before it runs, so failing queries also appear in the
			// recording.
			record(session, query);
			try (Statement stmt = con.createStatement()) {
				// Stored so that breakSqlQueryUtil, called from another request, can cancel this
				// statement while execute is still running; the finally block removes it once the
				// statement ends.
				session.put("STATEMENT", stmt);
				// execute returns true when the first result is a result set; otherwise the update
				// count is reported. Only the first result is read.
				if (stmt.execute(query)) {
					try (ResultSet rs = stmt.getResultSet()) {
						ResultSetMetaData md = rs.getMetaData();
						JSONArray columns = new JSONArray();
						for (int i = 1; i <= md.getColumnCount(); i++) {
							columns.put(md.getColumnLabel(i));
						}
						JSONArray rows = new JSONArray();
						// Every row is read into memory and converted with String.valueOf, so SQL
						// NULL becomes "null"; later pages are served from this copy.
						while (rs.next()) {
							JSONArray row = new JSONArray();
							for (int i = 1; i <= md.getColumnCount(); i++) {
								row.put(String.valueOf(rs.getObject(i)));
							}
							rows.put(row);
						}
						// Overwrites the previous result, so getNavigResultsUtil always pages the
						// latest query.
						session.put("COLUMNS", columns);
						session.put("ROWS", rows);
						result.put("COLUMNS", columns);
						result.put("TOTAL", rows.length());
						result.put("ROWS", page(rows, 0));
					}
				} else {
					result.put("UPDATECOUNT", stmt.getUpdateCount());
				}
			} finally {
				session.remove("STATEMENT");
			}
		} catch (Exception e) {
			// Any failure, including a cancel from breakSqlQueryUtil, is returned as ERROR text
			// rather than thrown.
			result.put("ERROR", String.valueOf(e.getMessage()));
		}
		return result;
	}

	/** A page (parameter PAGE, from 0) of the last result of the session. */
	public static JSONObject getNavigResultsUtil(HttpServletRequest request, String auditId)
	{
		JSONObject result = new JSONObject();
		Map<String, Object> session = SESSIONS.get(auditId + request.getParameter("ORG_KEY"));
		JSONArray rows = session == null ? null : (JSONArray) session.get("ROWS");
		if (rows == null) {
			return result.put("ERROR", "No result");
		}
		String pageParam = request.getParameter("PAGE");
		// A non-numeric PAGE throws NumberFormatException out of this method. With 250 rows,
		// PAGE=2 returns rows 200 to 249 and PAGE=3 returns an empty array.
		int pageNo = pageParam == null ? 0 : Integer.parseInt(pageParam);
		result.put("COLUMNS", session.get("COLUMNS"));
		result.put("TOTAL", rows.length());
		result.put("ROWS", page(rows, pageNo));
		return result;
	}

	/** Table names of the connected database that start with parameter TABLE_NAME. */
	public static JSONObject autocompleteTableName(HttpServletRequest request, String auditId)
	{
		JSONObject result = new JSONObject();
		JSONArray tables = new JSONArray();
		Map<String, Object> session = SESSIONS.get(auditId + request.getParameter("ORG_KEY"));
		String prefix = request.getParameter("TABLE_NAME");
		try {
			Connection con = session == null ? null : (Connection) session.get("CONNECTION");
			if (con != null) {
				// The pattern is the prefix plus "%", so "us" matches "users" and "usage", and a
				// missing prefix lists every table of the current catalog; "_" in the prefix is
				// also a JDBC wildcard.
				try (ResultSet rs = con.getMetaData().getTables(con.getCatalog(), null, (prefix == null ? "" : prefix) + "%", null)) {
					while (rs.next()) {
						tables.put(rs.getString("TABLE_NAME"));
					}
				}
			}
		} catch (Exception e) {
			result.put("ERROR", String.valueOf(e.getMessage()));
		}
		// TABLES is always present, and it is empty when there is no connection or the lookup
		// failed.
		return result.put("TABLES", tables);
	}

	/** The databases (catalogs) of the connected server. */
	public static JSONObject getDBName(HttpServletRequest request, String auditId)
	{
		JSONObject result = new JSONObject();
		JSONArray names = new JSONArray();
		Map<String, Object> session = SESSIONS.get(auditId + request.getParameter("ORG_KEY"));
		try {
			Connection con = session == null ? null : (Connection) session.get("CONNECTION");
			if (con != null) {
				try (ResultSet rs = con.getMetaData().getCatalogs()) {
					while (rs.next()) {
						names.put(rs.getString(1));
					}
				}
			}
		} catch (Exception e) {
			result.put("ERROR", String.valueOf(e.getMessage()));
		}
		return result.put("DATABASES", names);
	}

	/** The connected server's product, version and SQL keywords. */
	public static String getHelpSql(HttpServletRequest request) throws Exception
	{
		// Unlike the other terminal calls, this one takes the audit id from the AUDIT_ID
		// parameter.
		Map<String, Object> session = SESSIONS.get(request.getParameter("AUDIT_ID") + request.getParameter("ORG_KEY"));
		Connection con = session == null ? null : (Connection) session.get("CONNECTION");
		if (con == null) {
			return "";
		}
		DatabaseMetaData md = con.getMetaData();
		return md.getDatabaseProductName() + " " + md.getDatabaseProductVersion() + "\n" + md.getSQLKeywords();
	}

	public static Long getQueryId(HttpServletRequest request)
	{
		// The request is not read; each call gets the next number.
		return QUERY_ID.incrementAndGet();
	}

	/** Cancels the query running in the session. */
	public static void breakSqlQueryUtil(HttpServletRequest request) throws Exception
	{
		Map<String, Object> session = SESSIONS.get(request.getParameter("AUDIT_ID") + request.getParameter("ORG_KEY"));
		Statement stmt = session == null ? null : (Statement) session.get("STATEMENT");
		if (stmt != null) {
			// Statement.cancel is made to be called from another thread; the running
			// executeSqlQuery then fails and reports the driver's message.
			stmt.cancel();
		}
	}

	public static void closeSqlConnection(HttpServletRequest request, String auditId)
	{
		terminateSQLSession(auditId, request.getParameter("ORG_KEY"));
	}

	public static boolean getSessionAlive(String auditId, String orgKey)
	{
		Map<String, Object> session = SESSIONS.get(auditId + orgKey);
		// A session whose connection was closed by closeSqlConn counts as not alive even though it
		// is still stored.
		return session != null && session.get("CONNECTION") != null;
	}

	public static void terminateSQLSession(String auditId, String orgKey)
	{
		Map<String, Object> session = SESSIONS.remove(auditId + orgKey);
		if (session != null) {
			close(session);
		}
	}

	/** Ends the SQL sessions of a user who logs out. */
	public static void terminateWhileLogOut(ArrayList<String> sqlSessions, HashMap<String, String> auditIdOrgKeyMap)
	{
		// A copy of the list is iterated. Each audit id's org key comes from the map, and a
		// missing entry builds a key ending in "null".
		for (String auditId : new ArrayList<>(sqlSessions)) {
			terminateSQLSession(auditId, auditIdOrgKeyMap.get(auditId));
		}
	}

	private static Connection connect(Map<String, Object> session) throws Exception
	{
		String resourceId = (String) session.get("RESOURCEID");
		String syncType = ResourceUtils.getSyncType(ResourceUtils.getOsTypeIdFromResourceIdQuery(Long.valueOf(resourceId)));
		String user;
		String password;
		// The logged-in user's own credentials are used when requested or when no account is set;
		// otherwise the account's name and stored password are looked up.
		if (Boolean.TRUE.equals(session.get("IS_LOGGED_IN_ACCOUNT")) || session.get("ACCOUNTID") == null) {
			user = (String) session.get("USERNAME");
			password = (String) session.get("LOGIN_PASSWORD");
		} else {
			Long accountId = Long.valueOf((String) session.get("ACCOUNTID"));
			user = PMPUtils.getAccountName(accountId);
			password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
			// Only an empty DATABASE is filled in: type "oracle" uses the resource's domain as the
			// service name, and other types use the account's default database. The value is
			// stored back, so a reconnect reuses it.
			if (session.get("DATABASE") == null || "".equals(session.get("DATABASE"))) {
				session.put("DATABASE", "oracle".equalsIgnoreCase(syncType) ? getResourceDomainName(resourceId) : getDefaultDatabaseName(accountId));
			}
		}
		String host = (String) session.get("HOST");
		String port = (String) session.get("PORT");
		String db = session.get("DATABASE") == null ? "" : (String) session.get("DATABASE");
		String url;
		switch (syncType == null ? "" : syncType.toLowerCase()) {
		case "mssql":
			url = "jdbc:jtds:sqlserver://" + host + ":" + (port == null ? "1433" : port) + "/" + db;
			break;
		case "sybase":
			url = "jdbc:jtds:sybase://" + host + ":" + (port == null ? "5000" : port) + "/" + db;
			break;
		case "mysql":
			url = "jdbc:mysql://" + host + ":" + (port == null ? "3306" : port) + "/" + db;
			break;
		case "oracle":
			url = "jdbc:oracle:thin:@//" + host + ":" + (port == null ? "1521" : port) + "/" + db;
			break;
		default:
			url = "jdbc:postgresql://" + host + ":" + (port == null ? "5432" : port) + "/" + db;
		}
		// The login timeout is global to DriverManager, so it also applies to every later
		// connection opened in this JVM.
		DriverManager.setLoginTimeout(30);
		return DriverManager.getConnection(url, user, password);
	}

	private static void close(Map<String, Object> session)
	{
		// The connection is removed before it is closed, so even a failed close leaves the session
		// marked as not connected.
		Connection con = (Connection) session.remove("CONNECTION");
		try {
			if (con != null) {
				con.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "closing SQL connection", e);
		}
	}

	private static JSONArray page(JSONArray rows, int pageNo)
	{
		JSONArray page = new JSONArray();
		// The upper bound stops at the row count, so pageNo 1 covers indexes 100 to 199 and a page
		// past the end is empty.
		for (int i = pageNo * PAGE_SIZE; i < rows.length() && i < (pageNo + 1) * PAGE_SIZE; i++) {
			page.put(rows.get(i));
		}
		return page;
	}

	/** Appends the query to the session's recording under server.dir/rec when recording is on. */
	private static void record(Map<String, Object> session, String query)
	{
		// Needs RECORD set to true and a FILE_NAME, and only setPrivateVariables stores these.
		if (!Boolean.TRUE.equals(session.get("RECORD")) || session.get("FILE_NAME") == null) {
			return;
		}
		// One text file per session name, opened in append mode with one query per line; a write
		// error is logged and the query still runs.
		File file = new File(System.getProperty("server.dir", ".") + File.separator + "rec", session.get("FILE_NAME") + ".txt");
		file.getParentFile().mkdirs();
		try (Writer w = new FileWriter(file, true)) {
			w.write(query + "\n");
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "recording SQL query", e);
		}
	}
}
