/*
 * Turns the password data of the program into the maps and JSON objects that the mobile and REST
 * handlers send back. Most public methods read their input from a Properties or a JSONObject of
 * request parameters (LOGGEDINUSERID, PASSWDID, ACCOUNTID, RESOURCEID). They look up rows through
 * PersistenceHandler, ResourceUtils and AccessControlUtils, check access with AuthorizationUtil,
 * and write an audit row for every password they give out. getAccessControlStatusForApi is the
 * common gate: a password value is returned only when its STATUS is "****", and otherwise the
 * STATUS label is returned in its place. In the Properties-based methods, failures go through
 * apiException and reach the client as a PMPAPIException that keeps only the message.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.BulkSyncDetailsUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AccessControlUtils.AccessControlState;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Password helpers of the mobile and REST APIs: the access control state of a password as the
 * APIs report it, the check of a requested access interval, the API session id and the clean up
 * of the operation status of an API result.
 */
public class PMPAPIPasswordUtil {

	/**
	 * The instance methods use no fields of their own, so this one instance serves every caller.
	 */
	private static final PMPAPIPasswordUtil INSTANCE = new PMPAPIPasswordUtil();

	public static PMPAPIPasswordUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * The access control state of the user's password: STATUS (what the API shows in place of the
	 * password), passwordStatus and passwordStatusCode (the state), PASSWORDREQUEST_REASON_MANDATORY.
	 */
	public static Hashtable getAccessControlStatusForApi(Long userId, Long resourceId, Long passwdId, String osType) throws Exception {
		Hashtable result = new Hashtable();
		// A password without an account gives a null accountId, which skips the access control
		// lookup and leaves the default state.
		Long accountId = ResourceUtils.getAccountId(passwdId);
		// Default when neither branch below applies, and it maps to "****", the one STATUS under
		// which callers hand out a password.
		AccessControlState state = AccessControlState.PASSWORD_CAN_BE_USED;
		Long accessControlId = accountId == null ? null : AccessControlUtils.getAccessControlId(accountId.longValue());
		// The request check runs only for a positive access control id; with a null or 0 id, only
		// the in-use check below can change the state.
		if (accessControlId != null && accessControlId.longValue() > 0
				&& AccessControlUtils.isRequestRequired(accessControlId.longValue(), resourceId.longValue(), userId.longValue())) {
			// The byte request status is mapped back to an enum constant by stateOf; a number that
			// no constant carries becomes RAISE_REQUEST.
			state = stateOf(AccessControlUtils.getRequestStatus(passwdId.longValue(), userId.longValue()));
		} else if (AccessControlUtils.isChangePasswordAllowed(passwdId.longValue(), userId.longValue()) == AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
			state = AccessControlState.PASSWORD_IS_ALREADY_IN_USE;
		}
		String status;
		// Several states share one label: a completed, rejected or canceled request shows
		// "[Request]", as a fresh one does, and an approved request shows "[Check Out]". Every
		// state not listed, PASSWORD_CAN_BE_USED included, gives "****".
		switch (state) {
			case RAISE_REQUEST:
			case REQUEST_COMPLETED:
			case REQUEST_REJECTED:
			case REQUEST_CANCELED:
				status = "[Request]";
				break;
			case WAITING_FOR_APPROVAL:
				status = "[Waiting for approval]";
				break;
			case CHECKOUT_PASSWORD:
			case REQUEST_APPROVED:
				status = "[Check Out]";
				break;
			case PASSWORD_IS_ALREADY_IN_USE:
				status = "[In Use]";
				break;
			default:
				status = "****";
		}
		result.put("STATUS", status);
		// passwordStatus is the name of the enum constant and passwordStatusCode its number, so a
		// client can tell apart states that share one STATUS label.
		result.put("passwordStatus", state.name());
		result.put("passwordStatusCode", Integer.valueOf(state.stateIndentificationNumber));
		// Read from the global setting on every call; it does not depend on the password or the
		// user.
		result.put("PASSWORDREQUEST_REASON_MANDATORY", Boolean.valueOf(PMPUtils.isSettingEnabled("PASSWORDREQUEST_REASON_MANDATORY")));
		return result;
	}

	private static AccessControlState stateOf(byte number) {
		// Linear search in declaration order; the first constant whose number matches is returned.
		for (AccessControlState s : AccessControlState.values()) {
			if (s.stateIndentificationNumber == number) {
				return s;
			}
		}
		return AccessControlState.RAISE_REQUEST;
	}

	/**
	 * Whether a requested access from startTime to endTime can be asked for: STATUS, and when not,
	 * MESSAGE and STATUS_CODE (42106 a time missing, 42103 start before today, 42104 end before
	 * today, 42105 end not after start).
	 */
	public static JSONObject validateAccessTimeInterval(Date startTime, Date endTime) throws Exception {
		JSONObject json = new JSONObject();
		// Midnight at the start of today in the JVM's default time zone. Times are compared with
		// this instant, so when it is 15:00 a start at 08:00 today is not before midnight and
		// passes.
		java.util.Calendar today = java.util.Calendar.getInstance();
		today.set(java.util.Calendar.HOUR_OF_DAY, 0);
		today.set(java.util.Calendar.MINUTE, 0);
		today.set(java.util.Calendar.SECOND, 0);
		today.set(java.util.Calendar.MILLISECOND, 0);
		String message = null;
		int code = 0;
		// The checks run in this order and stop at the first failure, so only one code is
		// reported; with no start time, 42106 wins even when the end lies in the past.
		if (startTime == null || endTime == null) {
			message = "StartTime and EndTime are mandatory";
			code = 42106;
		} else if (startTime.before(today.getTime())) {
			message = "StartDate should be from today onwards";
			code = 42103;
		} else if (endTime.before(today.getTime())) {
			message = "EndDate should be from today onwards";
			code = 42104;
		} else if (!endTime.after(startTime)) {
			message = "EndTime should be after StartTime";
			code = 42105;
		}
		// STATUS is true exactly when no check set a message; MESSAGE and STATUS_CODE are added
		// only on failure.
		json.put("STATUS", message == null);
		if (message != null) {
			json.put("MESSAGE", message);
			json.put("STATUS_CODE", code);
		}
		return json;
	}

	/**
	 * The API session of the request (the SESSIONID header given at the mobile login), set on the
	 * thread's credential too; null when the request carries none.
	 */
	public static Long setSessionId(HttpServletRequest request) {
		// A missing, empty or all-blank header means no session and gives null.
		String header = request.getHeader("SESSIONID");
		Long sessionId = null;
		try {
			// The value is trimmed before parsing, so " 42 " gives 42.
			sessionId = header == null || "".equals(header.trim()) ? null : Long.valueOf(header.trim());
		} catch (NumberFormatException e) {
			// A non-numeric value returns null at once, before the credential is touched, so the
			// thread's session id stays as it was.
			return null;
		}
		Credential c = AuthUtil.getUserCredential();
		// Only a writable credential can take the id; with another kind or none, the id is still
		// returned but not stored.
		if (sessionId != null && c instanceof WritableCredential) {
			((WritableCredential) c).setSessionId(sessionId);
		}
		return sessionId;
	}

	/** Takes the operation status and its message out of an API result that carries data. */
	public void removeOperationStatus(Map hashOutput) {
		// Both keys are removed if present; a key that is missing is simply left out.
		hashOutput.remove("OPERATIONSTATUS");
		hashOutput.remove("MESSAGE");
	}

	private static PMPAPIException apiException(Exception e) {
		// An exception that is already a PMPAPIException passes through unchanged and is not
		// logged again. Any other is logged at SEVERE with its stack trace and wrapped, and only
		// its message is kept, so a null message stays null.
		if (e instanceof PMPAPIException) {
			return (PMPAPIException) e;
		}
		java.util.logging.Logger.getLogger(PMPAPIPasswordUtil.class.getName()).log(java.util.logging.Level.SEVERE, e.getMessage(), e);
		return new PMPAPIException(e.getMessage());
	}

	// ---- resources and accounts the user sees ----

	private static int intProp(Properties p, String name, int def) {
		// A null Properties and a missing, blank or non-numeric value all give def; for example
		// LIMIT=" 20 " gives 20, and LIMIT=abc gives def.
		String v = p == null ? null : p.getProperty(name);
		try {
			return v == null || "".equals(v.trim()) ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Long longProp(Properties p, String name) {
		String v = p == null ? null : p.getProperty(name);
		// Unlike intProp, a non-numeric value is not caught: Long.valueOf throws a
		// NumberFormatException, which passes to the caller.
		return v == null || "".equals(v.trim()) ? null : Long.valueOf(v.trim());
	}

	/**
	 * The resources of the view (VIEWTYPE, by default ALLMYPASSWORD) the user sees, by resource id,
	 * from STARTINDEX for LIMIT rows, with ROWCOUNT (ALLRESOURCECOUNT); only ROWCOUNT when
	 * countOnly. Null when the lookup fails.
	 */
	public Map getResourceMap(Properties detailsProp, Long userId, boolean countOnly) throws PMPAPIException {
		try {
			// detailsProp must not be null here, although intProp accepts null. The view name is
			// upper-cased, so "allmypassword" selects the same view as the default.
			String viewType = detailsProp.getProperty("VIEWTYPE", "ALLMYPASSWORD").toUpperCase();
			// STARTINDEX and LIMIT pass through intProp, so absent or bad values become 0 before
			// they reach getSharedResourcesforApi.
			Map res = PMPAPIUtils.getSharedResourcesforApi(userId, viewType, intProp(detailsProp, "STARTINDEX", 0), intProp(detailsProp, "LIMIT", 0), null);
			if (res == null) {
				return null;
			}
			Map output = new LinkedHashMap();
			// totalRows is removed first so that only the numbered resource keys remain. When it
			// is missing or not a Long, the count is the remaining entries divided by the six keys
			// read per resource; for example, 18 entries give 3.
			Object totalRows = res.remove("totalRows");
			Map rowCount = new HashMap();
			rowCount.put("ALLRESOURCECOUNT", totalRows instanceof Long ? totalRows : Long.valueOf(res.size() / 6));
			output.put("ROWCOUNT", rowCount);
			// Walks resId0, resId1 and so on, and stops at the first missing index. With countOnly
			// the loop never runs and only ROWCOUNT is returned.
			for (int i = 0; !countOnly && res.containsKey("resId" + i); i++) {
				Map resource = new LinkedHashMap();
				resource.put("RESOURCE ID", res.get("resId" + i));
				resource.put("RESOURCE NAME", res.get("resName" + i));
				resource.put("RESOURCE DESCRIPTION", res.get("resDesc" + i));
				resource.put("RESOURCE TYPE", res.get("resType" + i));
				resource.put("RESOURCE URL", res.get("resUrl" + i));
				resource.put("NOOFACCOUNTS", res.get("noOfAccounts" + i));
				// Keyed by the resource id as text, after ROWCOUNT; a repeated id replaces the
				// earlier entry but keeps its place in the LinkedHashMap.
				output.put(String.valueOf(res.get("resId" + i)), resource);
			}
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** The accounts of the resource RESOURCEID the user sees, by account id (empty: none shared). */
	public Map getResourceAccountListMap(Properties detailsProp) throws PMPAPIException {
		try {
			Long userId = longProp(detailsProp, "LOGGEDINUSERID");
			Long resourceId = longProp(detailsProp, "RESOURCEID");
			// Both ids come only from detailsProp; a missing one reaches
			// getResourceAccountListforApi as null.
			Map res = PMPAPIUtils.getResourceAccountListforApi(userId, detailsProp.getProperty("VIEWTYPE", "ALLMYPASSWORD").toUpperCase(), resourceId, null,
					intProp(detailsProp, "STARTINDEX", 0), intProp(detailsProp, "LIMIT", 0), null);
			if (res == null) {
				return null;
			}
			Map accounts = (Map) res.get("accountList");
			// A null result means the lookup failed and is returned as null. A result without
			// accountList becomes an empty map, so callers such as getSyncPasswordListMap can
			// iterate it.
			return accounts == null ? new LinkedHashMap() : accounts;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** The attributes of the account ACCOUNTID (or of the password PASSWDID): empty when the user may not see it. */
	public Map getAccountAttributeMap(Properties detailsProp) throws PMPAPIException {
		try {
			Long userId = longProp(detailsProp, "LOGGEDINUSERID");
			Long accountId = longProp(detailsProp, "ACCOUNTID");
			// PASSWDID is used only when ACCOUNTID is absent; if both are given, ACCOUNTID wins
			// even when the two disagree.
			if (accountId == null && longProp(detailsProp, "PASSWDID") != null) {
				accountId = ResourceUtils.getAccountId(longProp(detailsProp, "PASSWDID"));
			}
			if (accountId == null) {
				// Null when no account can be named at all, which callers can tell apart from the
				// empty map given for an account the user may not read.
				return null;
			}
			// The account needs read access; a refused check gives an empty map, not an exception.
			if (userId != null && !AuthorizationUtil.isAccountAccessible(userId, "readonly", accountId)) {
				return new LinkedHashMap();
			}
			// Copied into a LinkedHashMap so that adding PASSWORD STATUS leaves the Hashtable of
			// getAccountDetails untouched.
			Map attributes = new LinkedHashMap(getAccountDetails(accountId));
			Long passwdId = (Long) attributes.get("passwdId");
			if (userId != null && passwdId != null) {
				// Only the STATUS label of the access control result is added, never the password
				// itself.
				attributes.put("PASSWORD STATUS", getAccessControlStatusForApi(userId, (Long) attributes.get("resourceId"), passwdId, null).get("STATUS"));
			}
			return attributes;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** The account: accountId, accountName, passwdId, resourceId, description (the Ptrx_Account row); empty when there is none. */
	public Hashtable getAccountDetails(Long accountId) throws Exception {
		Hashtable details = new Hashtable();
		// Looked up by account id; when no row matches, the table is absent from the DataObject
		// and the result stays empty.
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", accountId);
		if (dobj.containsTable("Ptrx_Account")) {
			Row row = dobj.getFirstRow("Ptrx_Account");
			details.put("accountId", accountId);
			// putIfSet skips null columns because a Hashtable rejects null values; an account
			// without DESCRIPTION simply has no description key.
			putIfSet(details, "accountName", row.get("LOGINNAME"));
			putIfSet(details, "passwdId", row.get("PASSWDID"));
			putIfSet(details, "resourceId", row.get("RESOURCEID"));
			putIfSet(details, "description", row.get("DESCRIPTION"));
			putIfSet(details, "domainName", row.get("DOMAINNAME"));
		}
		return details;
	}

	private static void putIfSet(Map map, Object key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	/** The resource: RESOURCE ID, RESOURCE NAME, OPERATING SYSTEM, DESCRIPTION, DNS NAME, RESOURCE URL, DEPARTMENT, LOCATION. */
	public static Map getResourceDetailsHash(Long resourceId) throws Exception {
		// A LinkedHashMap rather than a Hashtable, so the keys keep this order in the API output
		// and null column values are allowed.
		Map details = new LinkedHashMap();
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", resourceId);
		if (dobj.containsTable("Ptrx_Resource")) {
			Row row = dobj.getFirstRow("Ptrx_Resource");
			details.put("RESOURCE ID", resourceId);
			details.put("RESOURCE NAME", row.get("RESOURCENAME"));
			// The OS type comes from a separate lookup, not from the resource row.
			details.put("OPERATING SYSTEM", PersistenceHandler.getOSType(resourceId));
			details.put("DESCRIPTION", row.get("RESOURCEDESC"));
			details.put("DNS NAME", row.get("DOMAINNAME"));
			details.put("RESOURCE URL", row.get("RESOURCEURL"));
			details.put("DEPARTMENT", row.get("DEPARTMENT"));
			details.put("LOCATION", row.get("LOCATION"));
		}
		return details;
	}

	/** The resource details as JSON (the keys of getResourceDetailsHash); empty when there is none. */
	public JSONObject getResourceDetailsJson(Long resourceId) throws Exception {
		JSONObject json = new JSONObject();
		for (Object e : getResourceDetailsHash(resourceId).entrySet()) {
			Map.Entry entry = (Map.Entry) e;
			// Null values become empty strings so that every key appears in the JSON, because
			// org.json's put drops a key whose value is null.
			json.put((String) entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		return json;
	}

	/** The account RESOURCE NAME / ACCOUNT NAME: RESOURCEID, ACCOUNTID, PASSWDID (empty when there is none). */
	public Map getResourceAccountDetails(String resourceName, String accountName) throws Exception {
		Map details = new LinkedHashMap();
		Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
		// The account name is looked up within the resource that was found, so the same account
		// name on two resources is not confused.
		Long accountId = resourceId == null ? null : BulkSyncDetailsUtil.getAccountId(resourceId, accountName);
		// If either lookup fails, the map stays empty, and getPasswordMap answers that with ACCESS
		// DENIED.
		if (accountId != null) {
			details.put("RESOURCEID", resourceId);
			details.put("ACCOUNTID", accountId);
			details.put("PASSWDID", PersistenceHandler.getPasswordId(accountId));
		}
		return details;
	}

	/** The URLs of the resources the user sees, by resource id (RESOURCE ID, RESOURCE NAME, RESOURCE URL). */
	public Map getAllResourceURL(Properties detailsProp) throws Exception {
		// Built on getResourceMap, so VIEWTYPE, STARTINDEX and LIMIT in detailsProp filter and
		// page the result the same way.
		Map resources = getResourceMap(detailsProp, longProp(detailsProp, "LOGGEDINUSERID"), false);
		if (resources == null) {
			return null;
		}
		Map output = new LinkedHashMap();
		for (Object e : resources.entrySet()) {
			Map.Entry entry = (Map.Entry) e;
			Map resource = (Map) entry.getValue();
			// The ROWCOUNT entry has no RESOURCE URL key and is dropped here. A resource whose URL
			// is null still has the key and is kept.
			if (resource.containsKey("RESOURCE URL")) {
				Map url = new LinkedHashMap();
				url.put("RESOURCE ID", resource.get("RESOURCE ID"));
				url.put("RESOURCE NAME", resource.get("RESOURCE NAME"));
				url.put("RESOURCE URL", resource.get("RESOURCE URL"));
				output.put(entry.getKey(), url);
			}
		}
		return output;
	}

	/** The resource types: OSID, RESOURCETYPE, RESOURCETYPEICON, SYNCTYPE, ISDEFAULTTYPE, by type. */
	public Map getResourceTypeListMap() throws PMPAPIException {
		try {
			HashMap<String, Object> types = PMPAPIUtil.getPMPResourceTypes();
			Map output = new LinkedHashMap();
			// The types arrive flattened as OSID0, RESOURCETYPE0, ..., OSID1 and so on. The loop
			// regroups them into one map per type and stops at the first index without an OSID.
			for (int i = 0; types != null && types.containsKey("OSID" + i); i++) {
				Map type = new LinkedHashMap();
				for (String key : new String[] {"OSID", "RESOURCETYPE", "RESOURCETYPEICON", "SYNCTYPE", "ISDEFAULTTYPE"}) {
					type.put(key, types.get(key + i));
				}
				// Keyed by the OSID as text, so a repeated OSID replaces the earlier type.
				output.put(String.valueOf(types.get("OSID" + i)), type);
			}
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** The columns the resource list may be searched by. */
	public Map getSearchColumnListMap(Properties detailsProp) {
		Map output = new LinkedHashMap();
		// A fixed list whose order the LinkedHashMap keeps; each entry is keyed by its column name
		// and carries the label shown to the user.
		String[][] columns = {{"RESOURCENAME", "Resource Name"}, {"RESOURCEDESC", "Description"}, {"OSTYPE", "Resource Type"},
				{"DNSNAME", "DNS Name"}, {"RESOURCEURL", "Resource URL"}, {"ACCOUNTNAME", "Account Name"}};
		for (String[] c : columns) {
			Map column = new LinkedHashMap();
			column.put("COLUMNNAME", c[0]);
			column.put("DISPLAYNAME", c[1]);
			output.put(c[0], column);
		}
		return output;
	}

	// ---- resource groups ----

	/** The resource groups at the top of the user's tree (parent 0, as the program stores it), by group id. */
	public Map getResourceGroupRootNodeMap(Properties detailsProp) throws PMPAPIException {
		try {
			// Top-level groups are the rows whose PARENT_ID is 0.
			return groupMap(new Criteria(new Column("Ptrx_ResourceGroup", "PARENT_ID"), Long.valueOf(0), QueryConstants.EQUAL), longProp(detailsProp, "LOGGEDINUSERID"));
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** The resource groups under the group NODEID (or GROUPID), by group id. */
	public Map getResourceGroupChildNodeMap(Properties detailsProp) throws PMPAPIException {
		try {
			// NODEID takes precedence when present, even if GROUPID is also set; when neither is
			// set, parentId is null and goes into the criteria as it is.
			Long parentId = longProp(detailsProp, detailsProp.getProperty("NODEID") != null ? "NODEID" : "GROUPID");
			return groupMap(new Criteria(new Column("Ptrx_ResourceGroup", "PARENT_ID"), parentId, QueryConstants.EQUAL), longProp(detailsProp, "LOGGEDINUSERID"));
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	private Map groupMap(Criteria criteria, Long userId) throws Exception {
		// Every group on the level costs a child count query, and every group owned by another
		// user costs a super administrator check, so a level of n groups needs at least n+1
		// queries.
		Map output = new LinkedHashMap();
		for (Iterator it = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria).getRows("Ptrx_ResourceGroup"); it.hasNext();) {
			Row row = (Row) it.next();
			Long groupId = (Long) row.get("GROUPID");
			// With no user id, nothing is filtered. The ownership test comes first, so
			// isSuperAdmin is called only for groups of other users.
			if (userId != null && !userId.equals(row.get("USERID")) && !ResourceUtils.isSuperAdmin(userId)) {
				continue;
			}
			Map group = new LinkedHashMap();
			group.put("GROUPID", groupId);
			group.put("GROUPNAME", row.get("GROUPNAME"));
			group.put("GROUPDESC", row.get("GROUPDESC"));
			// HASCHILD is true when at least one group names this one as its parent, so a client
			// can decide whether to ask for the next level.
			group.put("HASCHILD", Boolean.valueOf(PersistenceHandler.getRowCount("Ptrx_ResourceGroup", "PARENT_ID", groupId) > 0));
			output.put(groupId.toString(), group);
		}
		return output;
	}

	/** The resources of the group GROUPID that the user sees, by resource id. */
	public Map getGroupResourceMap(Properties detailsProp) throws PMPAPIException {
		try {
			Long userId = longProp(detailsProp, "LOGGEDINUSERID");
			Map output = new LinkedHashMap();
			// Membership rows of the group GROUPID; a missing GROUPID passes a null id to the
			// lookup.
			DataObject members = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", "GROUPID", longProp(detailsProp, "GROUPID"));
			for (Iterator it = members.getRows("Ptrx_ResourceGroupMembers"); it.hasNext();) {
				Long resourceId = (Long) ((Row) it.next()).get("RESOURCEID");
				// Each member resource is checked on its own, so the result can be a subset of the
				// group; each visible resource costs a further lookup in getResourceDetailsHash.
				if (userId == null || AuthorizationUtil.isResourceAccessible(userId, "readonly", resourceId)) {
					output.put(resourceId.toString(), getResourceDetailsHash(resourceId));
				}
			}
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	// ---- passwords ----

	/**
	 * The password of the account for the user (PASSWDID, ACCOUNTID, RESOURCEID, LOGGEDINUSERID,
	 * REASON, TICKETID), audited; in place of the password PASSWORD holds why it is not given:
	 * REASON REQUIRED, TICKET ID REQUIRED, TICKET ID CORRECT REQUIRED, ACCESS DENIED, ACCESS DENIED
	 * HELPDESK, or the access control state ([Request], [Check Out]...).
	 */
	public Map getAccountPasswordMap(Properties detailsProp, HttpServletRequest request) throws Exception {
		Map output = new LinkedHashMap();
		Long userId = longProp(detailsProp, "LOGGEDINUSERID");
		Long passwdId = longProp(detailsProp, "PASSWDID");
		Long accountId = longProp(detailsProp, "ACCOUNTID");
		// The ids may be given in any combination: ACCOUNTID is derived from PASSWDID, then
		// PASSWDID from ACCOUNTID, then RESOURCEID from PASSWDID. For example, PASSWDID alone
		// fills in the other two from it.
		if (accountId == null && passwdId != null) {
			accountId = ResourceUtils.getAccountId(passwdId);
		}
		if (passwdId == null && accountId != null) {
			passwdId = PersistenceHandler.getPasswordId(accountId);
		}
		Long resourceId = longProp(detailsProp, "RESOURCEID");
		if (resourceId == null && passwdId != null) {
			resourceId = ResourceUtils.getResourceId(passwdId);
		}
		// Null means the user or password could not be named at all. Every later refusal instead
		// returns a map with PASSWDID and a reason in PASSWORD.
		if (userId == null || passwdId == null || accountId == null) {
			return null;
		}
		String reason = detailsProp.getProperty("REASON");
		String ticketId = detailsProp.getProperty("TICKETID");
		String userName = PMPUtils.getUserName(userId);
		// Without a request, "N/A" is written as the address in the audit and in the notification.
		String ipAddress = request == null ? "N/A" : ClientUtil.getRemoteHost(request);
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		String accountName = ResourceUtils.getAccountName(passwdId);
		output.put("PASSWDID", passwdId);
		// Three ways to pass: super administrator, owner of the password, or read access to the
		// account. Failing all three is audited as a failed retrieval before ACCESS DENIED is
		// returned.
		if (!ResourceUtils.isSuperAdmin(userId) && !PasswordUtils.isPasswordOwner(passwdId, userId)
				&& !AuthorizationUtil.isAccountAccessible(userId, "readonly", accountId)) {
			PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieveFailed,
					I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"), null, null, PMPAPIUtil.getClientType(request));
			output.put("PASSWORD", "ACCESS DENIED");
			return output;
		}
		// A reason is demanded only when the setting is on both globally and for this user. This
		// refusal and the others below write no audit row.
		if (PMPUtils.isSettingEnabled("RETRIEVALREASON") && PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON") && (reason == null || "".equals(reason.trim()))) {
			output.put("PASSWORD", "REASON REQUIRED");
			return output;
		}
		// From here on the reason is never blank, so the audit and the notification always carry
		// some text.
		if (reason == null || "".equals(reason.trim())) {
			reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
		}
		// Whether a ticket is required depends on both the user and the account.
		boolean ticketRequired = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
		if (ticketRequired && (ticketId == null || "".equals(ticketId.trim()))) {
			output.put("PASSWORD", "TICKET ID REQUIRED");
			return output;
		}
		// A ticket is checked with the help desk whenever one is given and help desk retrieval
		// applies to the user, even if the account does not demand a ticket. A ticket given when
		// help desk retrieval does not apply skips the check but is still written to the audit.
		if (ticketId != null && !"".equals(ticketId.trim()) && HelpDeskUtil.isHelpDeskRetrieve(userId)) {
			HashMap access = HelpDeskUtil.checkViewHelpDesk(ticketId.trim(), passwdId, userId, "RETRIEVAL");
			if (!Boolean.TRUE.equals(access.get("RESULT"))) {
				// RESULT must be exactly Boolean.TRUE, so a missing RESULT also refuses. A true
				// HDACCESS gives ACCESS DENIED HELPDESK; anything else gives TICKET ID CORRECT
				// REQUIRED.
				output.put("PASSWORD", Boolean.TRUE.equals(access.get("HDACCESS")) ? "ACCESS DENIED HELPDESK" : "TICKET ID CORRECT REQUIRED");
				return output;
			}
			// The ticket id is put in front of the reason, so the audit row shows both.
			reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + ticketId.trim() + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
		}
		// Access control is checked last, after the ticket. A password waiting for approval, for
		// example, returns "[Waiting for approval]" as PASSWORD and writes no audit row.
		String status = (String) getAccessControlStatusForApi(userId, resourceId, passwdId, null).get("STATUS");
		if (!"****".equals(status)) {
			output.put("PASSWORD", status);
			return output;
		}
		// Only this path reads the password; it then sends the retrieval notification and writes
		// the audit row, in that order.
		output.put("PASSWORD", PersistenceHandler.getPassword(passwdId));
		PMPNotificationUtils.passwordRetrieveNotify(userName, accountId, ipAddress, reason);
		PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, reason, null, null, PMPAPIUtil.getClientType(request), ticketId);
		return output;
	}

	/** The password of the account RESOURCENAME / ACCOUNTNAME, or of PASSWDID / ACCOUNTID, as getAccountPasswordMap gives it. */
	public Map getPasswordMap(Properties detailsProp, HttpServletRequest request) throws PMPAPIException {
		try {
			// The name lookup runs only when neither PASSWDID nor ACCOUNTID is set. The ids found
			// are written back into detailsProp, so the caller's Properties are changed.
			if (detailsProp.getProperty("PASSWDID") == null && detailsProp.getProperty("ACCOUNTID") == null && detailsProp.getProperty("RESOURCENAME") != null) {
				Map account = getResourceAccountDetails(detailsProp.getProperty("RESOURCENAME"), detailsProp.getProperty("ACCOUNTNAME"));
				if (account.isEmpty()) {
					Map output = new LinkedHashMap();
					// An unknown resource or account name gets the same ACCESS DENIED answer as a
					// refused access, without an audit row.
					output.put("PASSWORD", "ACCESS DENIED");
					return output;
				}
				detailsProp.setProperty("PASSWDID", account.get("PASSWDID").toString());
				detailsProp.setProperty("RESOURCEID", account.get("RESOURCEID").toString());
			}
			return getAccountPasswordMap(detailsProp, request);
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** The account details with its password as JSON (ACCOUNT ID, ACCOUNT NAME, PASSWORD), audited with the reason; empty when not given. */
	public JSONObject getAccountDetailsJsonWithPassword(Long resourceId, Long accountId, Long userId, String reason, String ipAddress, int clientType) throws Exception {
		JSONObject json = new JSONObject();
		Hashtable account = getAccountDetails(accountId);
		Long passwdId = (Long) account.get("passwdId");
		// Gives empty JSON for a missing password, an account that belongs to another resource, or
		// a user with no access. resourceId must not be null, because equals is called on it.
		if (passwdId == null || !resourceId.equals(account.get("resourceId"))
				|| (!ResourceUtils.isSuperAdmin(userId) && !PasswordUtils.isPasswordOwner(passwdId, userId)
				&& !AuthorizationUtil.isAccountAccessible(userId, "readonly", accountId))) {
			return json;
		}
		json.put("ACCOUNT ID", accountId);
		json.put("ACCOUNT NAME", account.get("accountName"));
		String status = (String) getAccessControlStatusForApi(userId, resourceId, passwdId, null).get("STATUS");
		// The password is read and audited only when access control allows it; otherwise PASSWORD
		// STATUS carries the label and there is no PASSWORD key.
		if ("****".equals(status)) {
			json.put("PASSWORD", PersistenceHandler.getPassword(passwdId));
			PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), (String) account.get("accountName"), PMPUtils.getUserName(userId),
					ipAddress, AuditConstants.passwordRetrieved, reason == null ? "-" : reason, null, null, clientType);
		} else {
			json.put("PASSWORD STATUS", status);
		}
		return json;
	}

	/**
	 * Checks the ticket ID of a retrieval of the account: 0 no such account for the user, 1 ticket
	 * needed, 2 ticket not alphanumeric, 3 reason needed, 4 ticket refused, 5 check failed, 6 valid.
	 */
	public static int validateHelpDeskId(Long accountId, Long userId, String reason, String ticketId, String ipAddress, int clientType, String auditTableName, Long sessionId) {
		try {
			// The checks follow the order of the codes: account and access first, then whether a
			// ticket is present and well formed, then the reason, then the help desk. The first
			// failure decides the result.
			Long passwdId = PersistenceHandler.getPasswordId(accountId);
			if (passwdId == null || !AuthorizationUtil.isAccountAccessible(userId, "readonly", accountId)) {
				return 0;
			}
			if (ticketId == null || "".equals(ticketId.trim())) {
				return 1;
			}
			// Accepts only ASCII letters and digits, at least one; "INC-42" gives 2, while " AB12
			// " passes after trimming.
			if (!ticketId.trim().matches("[A-Za-z0-9]+")) {
				return 2;
			}
			// Only the global setting is asked here, whereas getAccountPasswordMap also needs the
			// user option.
			if (PMPUtils.isSettingEnabled("RETRIEVALREASON") && (reason == null || "".equals(reason.trim()))) {
				return 3;
			}
			HashMap access = HelpDeskUtil.checkViewHelpDesk(ticketId.trim(), passwdId, userId, "RETRIEVAL");
			// A null answer from the help desk check is reported as 5, like an exception, and not
			// as a refused ticket.
			if (access == null) {
				return 5;
			}
			// Only a refused ticket is audited, with the help desk's AUDITREASON as text;
			// String.valueOf writes "null" when that key is missing.
			if (!Boolean.TRUE.equals(access.get("RESULT"))) {
				PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(ResourceUtils.getResourceId(passwdId)), ResourceUtils.getAccountName(passwdId),
						PMPUtils.getUserName(userId), ipAddress, AuditConstants.passwordRetrieveFailed, String.valueOf(access.get("AUDITREASON")), null, auditTableName, clientType, sessionId);
				return 4;
			}
			return 6;
		} catch (Exception e) {
			// Any exception, from the lookups or from the audit, ends as 5.
			return 5;
		}
	}

	// ---- access control: requests, check out, check in ----

	private static String[] accountNames(long passwdId) throws Exception {
		// Returns the resource name, account name, OS type and resource id as text, in that order;
		// callers parse names[3] back into a long. If getResourceId returns null, the unboxing
		// throws.
		long resourceId = ResourceUtils.getResourceId(passwdId).longValue();
		return new String[] {PersistenceHandler.getResourceName(resourceId), ResourceUtils.getAccountName(passwdId), PersistenceHandler.getOSType(resourceId), String.valueOf(resourceId)};
	}

	/** Checks out the password PASSWDID for LOGGEDINUSERID (REASON): STATUS, the access control state after it. */
	public Map passwordCheckOutRequestMap(Properties detailsProp, HttpServletRequest request) throws PMPAPIException {
		try {
			// PASSWDID and LOGGEDINUSERID are required: Long.parseLong throws on a missing or
			// non-numeric value, and that reaches the client as a PMPAPIException.
			long passwdId = Long.parseLong(detailsProp.getProperty("PASSWDID"));
			long userId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
			String[] names = accountNames(passwdId);
			long accountId = ResourceUtils.getAccountId(passwdId).longValue();
			AccessControlUtils.passwordCheckout(passwdId, userId, detailsProp.getProperty("REASON"), Long.parseLong(names[3]), accountId, 0, names[0], names[1], names[2], true, false, request, true);
			// The status is read again after the checkout, so the reply shows the state it led to.
			return accessStatusMap(userId, Long.parseLong(names[3]), passwdId);
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** Checks in the user's own checkout of PASSWDID: STATUS after it. */
	public Map passwordCheckInRequestMap(Properties detailsProp, HttpServletRequest request) throws PMPAPIException {
		try {
			long passwdId = Long.parseLong(detailsProp.getProperty("PASSWDID"));
			long userId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
			String[] names = accountNames(passwdId);
			// Same lookups as the checkout; the reply again reports the state read after the call.
			long accountId = ResourceUtils.getAccountId(passwdId).longValue();
			AccessControlUtils.passwordCheckin(passwdId, userId, detailsProp.getProperty("REASON"), Long.parseLong(names[3]), accountId, 0, names[0], names[1], names[2], true, false, request);
			return accessStatusMap(userId, Long.parseLong(names[3]), passwdId);
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	private Map accessStatusMap(long userId, long resourceId, long passwdId) throws Exception {
		// Copies the status fields into an ordered map and adds PASSWDID, so the reply names the
		// password it refers to.
		Map output = new LinkedHashMap(getAccessControlStatusForApi(Long.valueOf(userId), Long.valueOf(resourceId), Long.valueOf(passwdId), null));
		output.put("PASSWDID", Long.valueOf(passwdId));
		return output;
	}

	/** An approver checks in the password PASSWDID checked out by USERID: STATUS. */
	public Map adminPasswordCheckInRequestMap(Properties detailsProp, HttpServletRequest request) throws PMPAPIException {
		try {
			long passwdId = Long.parseLong(detailsProp.getProperty("PASSWDID"));
			// USERID is the user whose checkout is ended, not the caller. The fixed STATUS text is
			// returned only when the check-in returns without an exception.
			long userId = Long.parseLong(detailsProp.getProperty("USERID"));
			AccessControlUtils.adminPasswordCheckin(passwdId, userId, true);
			Map output = new LinkedHashMap();
			output.put("PASSWDID", Long.valueOf(passwdId));
			output.put("USERID", Long.valueOf(userId));
			output.put("STATUS", "Checked In");
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** An approver rejects the request of USERID for PASSWDID (REASON): STATUS. */
	public Map adminPasswordRejectRequestMap(Properties detailsProp, HttpServletRequest request) throws PMPAPIException {
		try {
			long passwdId = Long.parseLong(detailsProp.getProperty("PASSWDID"));
			long userId = Long.parseLong(detailsProp.getProperty("USERID"));
			// REASON may be absent and is then passed on as null.
			AccessControlUtils.adminPasswordReject(passwdId, userId, true, detailsProp.getProperty("REASON"));
			Map output = new LinkedHashMap();
			output.put("PASSWDID", Long.valueOf(passwdId));
			output.put("USERID", Long.valueOf(userId));
			output.put("STATUS", "Rejected");
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/**
	 * Common envelope of the JSON replies; the callers add their own Details on top.
	 */
	private static JSONObject result(boolean status, int statusCode, String message) throws Exception {
		JSONObject json = new JSONObject();
		json.put("status", status);
		json.put("statusCode", statusCode);
		json.put("message", message);
		return json;
	}

	/** Approves the request: requestParams PASSWDID, USERID (the requester), LOGGEDINUSERID, REASON. */
	public JSONObject adminPasswordApproveRequestMap(JSONObject requestParams) throws Exception {
		// getLong throws a JSONException when a key is missing or not numeric; this method does
		// not catch it.
		long passwdId = requestParams.getLong("PASSWDID");
		long userId = requestParams.getLong("USERID");
		long loggedInUserId = requestParams.getLong("LOGGEDINUSERID");
		// Only a request waiting for approval can be approved; any other state returns 4002
		// without calling passwordApprove.
		if (AccessControlUtils.getRequestStatus(passwdId, userId) != AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
			return result(false, 4002, "No request of the user is waiting for approval");
		}
		// optString gives "-" when REASON is absent.
		AccessControlUtils.passwordApprove(passwdId, userId, loggedInUserId, requestParams.optString("REASON", "-"));
		return result(true, 20000, "Password request approved");
	}

	/**
	 * Sends the user's request for a password: requestParams LOGGEDINUSERID and inputData (JSON:
	 * PASSWDID or ACCOUNTID, REASON, STARTTIME and ENDTIME as dd/MM/yyyy HH:mm, REMINDERTIME).
	 */
	public JSONObject sendPasswordRequestMap(JSONObject requestParams, HttpServletRequest request) throws Exception {
		// inputData is itself JSON text and is parsed here. A payload wrapped as operation, then
		// Details, is unwrapped; one with operation but no Details is used as it is.
		JSONObject input = new JSONObject(requestParams.getString("inputData"));
		if (input.has("operation")) {
			input = input.getJSONObject("operation").optJSONObject("Details") == null ? input : input.getJSONObject("operation").getJSONObject("Details");
		}
		long userId = requestParams.getLong("LOGGEDINUSERID");
		// PASSWDID wins over ACCOUNTID; with neither, getLong throws a JSONException. An account
		// without a password gives null and the 4001 reply.
		Long passwdId = input.has("PASSWDID") ? Long.valueOf(input.getLong("PASSWDID")) : PersistenceHandler.getPasswordId(Long.valueOf(input.getLong("ACCOUNTID")));
		if (passwdId == null) {
			return result(false, 4001, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE);
		}
		String[] names = accountNames(passwdId);
		long accountId = ResourceUtils.getAccountId(passwdId).longValue();
		String reason = input.optString("REASON", "");
		String status;
		// A timed request needs both STARTTIME and ENDTIME; with only one of them, the overload
		// without times is used. REMINDERTIME defaults to 0.
		if (input.has("STARTTIME") && input.has("ENDTIME")) {
			status = AccessControlUtils.sendPasswordRequest(passwdId, userId, input.getString("STARTTIME"), input.getString("ENDTIME"), reason, null, input.optInt("REMINDERTIME", 0),
					Long.parseLong(names[3]), accountId, 0, names[0], names[1], names[2], true, false, request);
		} else {
			status = AccessControlUtils.sendPasswordRequest(passwdId, userId, reason, null, Long.parseLong(names[3]), accountId, 0, names[0], names[1], names[2], true, false, request);
		}
		// Status true and code 20000 are set whatever sendPasswordRequest returned; its result
		// appears only in REQUEST_STATUS, with null shown as an empty string.
		JSONObject json = result(true, 20000, "Password request sent");
		JSONObject details = new JSONObject();
		details.put("PASSWDID", passwdId);
		// STATUS is read after sending, so it shows the state the request led to.
		details.put("STATUS", getAccessControlStatusForApi(Long.valueOf(userId), Long.valueOf(names[3]), passwdId, null).get("STATUS"));
		details.put("REQUEST_STATUS", status == null ? "" : status);
		json.put("Details", details);
		return json;
	}

	/** The requests waiting for the approver LOGGEDINUSERID: Details (by requester) and totalRows. */
	public JSONObject getPasswordRequestListMap(JSONObject requestParams) throws Exception {
		long userId = requestParams.getLong("LOGGEDINUSERID");
		// The role check runs only when featureRoleName is given.
		if (requestParams.has("featureRoleName") && !PMPUserUtil.isUserWithFeatureRole(userId, requestParams.getString("featureRoleName"))) {
			return result(false, 4003, PMPAPIConstants.USER_NOT_PERMITTED);
		}
		Hashtable requests = AccessControlUtils.getAdminsAccessRequest(userId, true);
		JSONObject json = result(true, 20000, PMPAPIConstants.PENDING_APPROVALLIST_SUCCESS);
		// A null from getAdminsAccessRequest is answered with empty Details and totalRows 0.
		// totalRows counts the top-level keys, that is requesters, not single requests.
		json.put("Details", new JSONObject(requests == null ? new Hashtable() : requests));
		json.put("totalRows", requests == null ? 0 : requests.size());
		return json;
	}

	/** The requests waiting for the approver LOGGEDINUSERID, one row a request, by password and requester. */
	public Map getPasswordApprovalListMap(Properties detailsProp) throws PMPAPIException {
		try {
			Hashtable requests = AccessControlUtils.getAdminsAccessRequest(Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID")), true);
			if (requests == null) {
				return null;
			}
			Map output = new LinkedHashMap();
			// Flattens requester, then PASSWORDREQUESTLIST, then request into one level, copying
			// each request map before the requester fields are added.
			for (Object byUser : requests.values()) {
				Map user = (Map) byUser;
				Map list = (Map) user.get("PASSWORDREQUESTLIST");
				for (Object e : list.entrySet()) {
					Map.Entry entry = (Map.Entry) e;
					Map row = new LinkedHashMap((Map) entry.getValue());
					row.put("REQUESTER USERID", user.get("REQUESTER USERID"));
					row.put("REQUESTED BY", user.get("REQUESTED BY"));
					row.put("REQUESTED BY FULLNAME", user.get("REQUESTED BY FULLNAME"));
					// The key is the request key, an underscore and the requester id; 12 and
					// requester 3 give "12_3", so the same password asked for by two users gives
					// two rows.
					output.put(entry.getKey() + "_" + user.get("REQUESTER USERID"), row);
				}
			}
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/**
	 * The requests that ended in the given state ("Password Approved", "Password Rejected") from
	 * the request audit, those of the user LOGGEDINUSERID (all for an administrator), newest first.
	 */
	public Map getPasswordRequestReportMap(Properties detailsProp, String status) throws PMPAPIException {
		try {
			Long userId = longProp(detailsProp, "LOGGEDINUSERID");
			SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_RequestReleaseAudit"));
			query.addSelectColumn(new Column("Ptrx_RequestReleaseAudit", "*"));
			// status must equal the stored STATUS text, for example "Password Approved".
			Criteria criteria = new Criteria(new Column("Ptrx_RequestReleaseAudit", "STATUS"), status, QueryConstants.EQUAL);
			// A user who is not a super administrator sees only the rows with their own USER_ID.
			if (userId != null && !ResourceUtils.isSuperAdmin(userId)) {
				criteria = criteria.and(new Criteria(new Column("Ptrx_RequestReleaseAudit", "USER_ID"), userId, QueryConstants.EQUAL));
			}
			query.setCriteria(criteria);
			// false means descending, so the newest TIMESTAMP comes first.
			query.addSortColumn(new SortColumn(new Column("Ptrx_RequestReleaseAudit", "TIMESTAMP"), false));
			int limit = intProp(detailsProp, "LIMIT", 0);
			// Without a positive LIMIT, all matching rows are read and STARTINDEX is not used.
			if (limit > 0) {
				query.setRange(new Range(intProp(detailsProp, "STARTINDEX", 0), limit));
			}
			Map output = new LinkedHashMap();
			int i = 0;
			for (Iterator it = PersistenceHandler.persistence.get(query).getRows("Ptrx_RequestReleaseAudit"); it.hasNext(); i++) {
				Row row = (Row) it.next();
				Long passwdId = (Long) row.get("PASSWDID");
				Map request = new LinkedHashMap();
				request.put("PASSWD ID", passwdId);
				// Each row costs further lookups for the resource, account and user names.
				request.put("RESOURCE NAME", PersistenceHandler.getResourceName(ResourceUtils.getResourceId(passwdId)));
				request.put("ACCOUNT NAME", ResourceUtils.getAccountName(passwdId));
				request.put("REQUESTED BY", PMPUtils.getUserName((Long) row.get("USER_ID")));
				request.put("REASON", row.get("REASON"));
				request.put("ADMIN REASON", row.get("ADMIN_REASON"));
				request.put("STATUS", status);
				request.put("TIME", row.get("TIMESTAMP"));
				// Keys are 0, 1, 2 and so on in sort order, counted from 0 on every page rather
				// than from STARTINDEX.
				output.put(String.valueOf(i), request);
			}
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	// ---- logins ----

	/** The ways a user may log in: LOCAL, AD, LDAP, RADIUS, AZUREAD (TRUE/FALSE), and the AD DOMAINS. */
	public Map getAuthenticationModeMap(HttpServletRequest request) throws PMPAPIException {
		try {
			Map output = new LinkedHashMap();
			// LOCAL is always TRUE; the other modes follow their settings at the time of the call.
			output.put("LOCAL", "TRUE");
			output.put("AD", PMPUtils.isADEnabled() ? "TRUE" : "FALSE");
			output.put("LDAP", PMPUtils.isLDAPEnabled() ? "TRUE" : "FALSE");
			output.put("RADIUS", PMPUtils.isRADIUSEnabled() ? "TRUE" : "FALSE");
			output.put("AZUREAD", PMPUtils.isAzureADEnabled() ? "TRUE" : "FALSE");
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** Whether the user USERNAME logs in with a second factor: ISSECONDFACTORENABLED (TRUE/FALSE) and SECONDFACTOR (the method). */
	public Map getSecondAuthenticationStatus(HttpServletRequest request) throws PMPAPIException {
		try {
			Map output = new LinkedHashMap();
			// USERNAME comes from the request parameters. An unknown user gives FALSE, as a user
			// without a second factor does, and SECONDFACTOR is then empty.
			Long userId = PersistenceHandler.getUserId(request.getParameter("USERNAME"));
			// Both the global and the per-user switch must be on; the per-user check is skipped
			// when the global one is off.
			boolean enabled = userId != null && TwoFactorAuthUtils.isTwoFactorEnabledGlobaly() && TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
			output.put("ISSECONDFACTORENABLED", enabled ? "TRUE" : "FALSE");
			output.put("SECONDFACTOR", enabled ? TwoFactorAuthUtils.twoFactorAuthName() : "");
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	// ---- offline copies and integration tables ----

	/**
	 * The passwords of the user's accounts for the offline copy of the mobile app, by account id
	 * (RESOURCE ID, RESOURCE NAME, ACCOUNT ID, ACCOUNT NAME, PASSWORD): only those the user may
	 * use without a request or a ticket.
	 */
	public Map getSyncPasswordListMap(Properties detailsProp, HttpServletRequest request) throws PMPAPIException {
		try {
			Long userId = longProp(detailsProp, "LOGGEDINUSERID");
			// Uses the same paging as getResourceMap, so STARTINDEX and LIMIT in detailsProp limit
			// which resources are copied. ROWCOUNT is removed so that only resources are walked.
			Map resources = getResourceMap(detailsProp, userId, false);
			if (resources == null) {
				return null;
			}
			resources.remove("ROWCOUNT");
			Map output = new LinkedHashMap();
			for (Object r : resources.values()) {
				Map resource = (Map) r;
				Properties p = new Properties();
				// LOGGEDINUSERID must be set here. Each fresh Properties carries only the user and
				// the resource, so the accounts use the default view and no paging.
				p.setProperty("LOGGEDINUSERID", userId.toString());
				p.setProperty("RESOURCEID", resource.get("RESOURCE ID").toString());
				Map accounts = getResourceAccountListMap(p);
				for (Object a : accounts == null ? java.util.Collections.emptyList() : accounts.values()) {
					Map account = (Map) a;
					Long passwdId = (Long) account.get("PASSWDID");
					// Skips accounts without a password id, accounts that need a help desk ticket,
					// and any whose STATUS is not "****", so nothing that would need a request or
					// a check-out is copied.
					if (passwdId == null || HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, (Long) account.get("ACCOUNT ID"))
							|| !"****".equals(getAccessControlStatusForApi(userId, (Long) resource.get("RESOURCE ID"), passwdId, null).get("STATUS"))) {
						continue;
					}
					Map row = new LinkedHashMap();
					row.put("RESOURCE ID", resource.get("RESOURCE ID"));
					row.put("RESOURCE NAME", resource.get("RESOURCE NAME"));
					row.put("ACCOUNT ID", account.get("ACCOUNT ID"));
					row.put("ACCOUNT NAME", account.get("ACCOUNT NAME"));
					row.put("PASSWORD", PersistenceHandler.getPassword(passwdId));
					// Keyed by account id; a repeated account id keeps only the last row.
					output.put(String.valueOf(account.get("ACCOUNT ID")), row);
				}
			}
			// One user audit row covers the whole copy, with the count, such as "Offline copy of
			// 12 passwords"; the passwords are not audited one by one.
			PersistenceHandler.userAudit(PMPUtils.getUserName(userId), "N/A", request == null ? "N/A" : ClientUtil.getRemoteHost(request), AuditConstants.passwordRetrieved,
					"Offline copy of " + output.size() + " passwords", null, PMPAPIUtil.getClientType(request));
			return output;
		} catch (Exception e) {
			throw apiException(e);
		}
	}

	/** The rows of a table from offset for limit rows (0: all), by row number; or only COUNT when countOnly. */
	private Map tableMap(String table, String idColumn, int limit, int offset, boolean countOnly) throws Exception {
		Map output = new LinkedHashMap();
		if (countOnly) {
			// COUNT comes from a row count on idColumn and does not use limit or offset.
			output.put("COUNT", Integer.valueOf(PersistenceHandler.getRowCount(table, idColumn)));
			return output;
		}
		SelectQueryImpl query = new SelectQueryImpl(new Table(table));
		query.addSelectColumn(new Column(table, "*"));
		// Sorted ascending by idColumn, so successive pages follow the id order.
		query.addSortColumn(new SortColumn(new Column(table, idColumn), true));
		if (limit > 0) {
			query.setRange(new Range(offset, limit));
		}
		// Keys start at offset, so with offset 100 and limit 50 they run from 100 to at most 149
		// and continue across pages.
		int i = offset;
		for (Iterator it = PersistenceHandler.persistence.get(query).getRows(table); it.hasNext(); i++) {
			Row row = (Row) it.next();
			Map values = new LinkedHashMap();
			for (String column : row.getColumns()) {
				// Every column of the row, null values included, is put under its own name.
				values.put(column, row.get(column));
			}
			output.put(String.valueOf(i), values);
		}
		return output;
	}

	/** The resources, a page of them (or their COUNT), for an integration that copies them. */
	public Map getResourceTableJson(Long limit, Long offset, boolean countOnly) throws Exception {
		return tableMap("Ptrx_Resource", "RESOURCEID", limit == null ? 0 : limit.intValue(), offset == null ? 0 : offset.intValue(), countOnly);
	}

	/** The accounts, a page of them (or their COUNT), for an integration that copies them. */
	public Map getAccountTableJson(Long limit, Long offset, boolean countOnly) throws Exception {
		return tableMap("Ptrx_Account", "ACCOUNTID", limit == null ? 0 : limit.intValue(), offset == null ? 0 : offset.intValue(), countOnly);
	}

	/** The shares of accounts with users, a page of them, for an integration that copies them. */
	public Map getUserAccountShareTableJson(Integer offset, Integer limit) throws Exception {
		// The parameter order is offset first here but limit first in the two methods above; COUNT
		// is never requested.
		return tableMap("Ptrx_AccountUser", "ACCOUNTID", limit == null ? 0 : limit.intValue(), offset == null ? 0 : offset.intValue(), false);
	}

	/**
	 * Sends the file of a Key Store account (ACCOUNTID, RESOURCEID) to the user who may see it: the
	 * account's file column, audited; else an error response.
	 */
	public void downloadFile(HttpServletRequest request, HttpServletResponse response, Properties detailsProp) throws Exception {
		Long userId = longProp(detailsProp, "LOGGEDINUSERID");
		Long accountId = longProp(detailsProp, "ACCOUNTID");
		Long resourceId = longProp(detailsProp, "RESOURCEID");
		// A null ACCOUNTID or a missing account row leaves file null and ends in the error
		// response below.
		DataObject dobj = accountId == null ? null : PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", accountId);
		Object file = dobj == null || !dobj.containsTable("Ptrx_Account") ? null : dobj.getFirstRow("Ptrx_Account").get("COLUMN_FILE1");
		// A given RESOURCEID must match the account's resource; without one, only the access check
		// applies. Every refusal gets the same not-found response.
		if (file == null || userId == null || (resourceId != null && !resourceId.equals(dobj.getFirstRow("Ptrx_Account").get("RESOURCEID")))
				|| !AuthorizationUtil.isAccountAccessible(userId, "readonly", accountId)) {
			PMPAPIUtil.getInstance().sendErrorResponse(true, "Failed", "DOWNLOAD_CERTIFICATE", PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, response);
			return;
		}
		// A byte array column is sent as it is; any other value is sent as its UTF-8 text.
		byte[] bytes = file instanceof byte[] ? (byte[]) file : file.toString().getBytes("UTF-8");
		Long passwdId = PersistenceHandler.getPasswordId(accountId);
		// The audit row is written before any byte is sent, so it exists even if the write fails.
		PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName((Long) dobj.getFirstRow("Ptrx_Account").get("RESOURCEID")), ResourceUtils.getAccountName(passwdId),
				PMPUtils.getUserName(userId), ClientUtil.getRemoteHost(request), AuditConstants.fileRetrieved, "-", null, null, PMPAPIUtil.getClientType(request));
		response.setContentType("application/octet-stream");
		// Every character outside letters, digits, dot, underscore and hyphen becomes an
		// underscore, so "root admin" is sent as root_admin and no quote can end the file name
		// early.
		response.setHeader("Content-Disposition", "attachment; filename=\"" + ResourceUtils.getAccountName(passwdId).replaceAll("[^A-Za-z0-9._-]", "_") + "\"");
		response.getOutputStream().write(bytes);
		response.getOutputStream().flush();
	}
}
