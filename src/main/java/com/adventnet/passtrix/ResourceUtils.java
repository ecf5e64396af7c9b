/*
 * Reads and updates resources, accounts, certificates, SSH keys, resource types, groups and
 * per-user settings. Most methods are thin wrappers over value/values, which read one column by
 * key, and setValue, which updates one column by key; long, Long and String overloads box or parse
 * their argument and forward it. Writes that must leave one row per key delete the old rows first
 * and then add the new ones. Some helpers read the user from the thread's credential. Secrets are
 * decrypted on read and encrypted on write.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Resource, account, group and per-user settings helpers over the PassTrix tables. The account
 * getters here take a password id (Ptrx_Account.PASSWDID) unless named otherwise.
 */
public class ResourceUtils {

	private static Logger log = Logger.getLogger(ResourceUtils.class.getName());

	// ---------------------------------------------------------------- helpers

	static Row row(String table, String column, Object value) throws Exception {
		// The whole row for a key; callers here treat null as no such row.
		return PersistenceHandler.row(table, column, value);
	}

	/**
	 * A single column value for a key; throughout this class a null result is read as no row or no
	 * value.
	 */
	static Object value(String table, String keyColumn, Object key, String column) throws Exception {
		return PersistenceHandler.value(table, keyColumn, key, column);
	}

	/**
	 * All values of the column over every row matching the key. It is used where one key matches
	 * many rows, such as the members of a group or the accounts under a policy.
	 */
	static ArrayList values(String table, String keyColumn, Object key, String column) throws Exception {
		return PersistenceHandler.values(table, keyColumn, key, column);
	}

	static void setValue(String table, String keyColumn, Object key, String column, Object value) throws Exception {
		// Updates the one column on every row whose keyColumn equals key, without reading the rows
		// first; when no row matches, nothing changes.
		UpdateQuery u = new UpdateQueryImpl(table);
		u.setUpdateColumn(column, value);
		u.setCriteria(new Criteria(new Column(table, keyColumn), key, QueryConstants.EQUAL));
		PersistenceHandler.persistence.update(u);
	}

	/** A per-user setting (Ptrx_userconfiguration) of the user in the thread's credential. */
	static String userConf(String key) throws Exception {
		// The user comes from the thread's credential, so this answers only for the user of the
		// current request thread. It returns the first matching CONFVALUE, or null when the user
		// has no such setting.
		Long userId = currentUserId();
		Criteria c = new Criteria(new Column("Ptrx_userconfiguration", "USERID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_userconfiguration", "CONFKEY"), key, QueryConstants.EQUAL));
		DataObject d = PersistenceHandler.getObjects("Ptrx_userconfiguration", c);
		return d.containsTable("Ptrx_userconfiguration") ? (String) d.getFirstValue("Ptrx_userconfiguration", "CONFVALUE") : null;
	}

	static void setUserConf(Long userId, String key, String value) throws Exception {
		Criteria c = new Criteria(new Column("Ptrx_userconfiguration", "USERID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_userconfiguration", "CONFKEY"), key, QueryConstants.EQUAL));
		// Deleting before adding keeps one row per user and key. Without the delete, a second call
		// would leave two rows and userConf would return whichever came first.
		PersistenceHandler.delete(c);
		DataObject d = PersistenceHandler.getNewDO();
		Row r = new Row("Ptrx_userconfiguration");
		r.set("USERID", userId);
		r.set("CONFKEY", key);
		r.set("CONFVALUE", value);
		d.addRow(r);
		PersistenceHandler.persistence.add(d);
	}

	static Long currentUserId() {
		com.adventnet.authentication.Credential c = com.adventnet.authentication.util.AuthUtil.getUserCredential();
		// Null when the thread carries no credential; the callers below then read or write nothing
		// for a user.
		return c == null ? null : c.getUserId();
	}

	// ---------------------------------------------------------------- accounts by password id

	public static Long getAccountId(Long passwdId) throws Exception {
		// Reads ACCOUNTID from the account row whose PASSWDID matches; null when no account holds
		// that password id.
		return (Long) value("Ptrx_Account", "PASSWDID", passwdId, "ACCOUNTID");
	}

	public static Long getAccountId(long passwdId) throws Exception {
		return getAccountId(Long.valueOf(passwdId));
	}

	public static Long getPasswdId(Long accountId) throws Exception {
		return PersistenceHandler.getPasswordId(accountId);
	}

	public static Long getPasswdId(long accountId) throws Exception {
		return getPasswdId(Long.valueOf(accountId));
	}

	public static String getAccountName(Long passwdId) {
		// The unchecked wrapper lets these getters be called without a throws clause. The name is
		// the first element of the array that PersistenceHandler.getAccountName returns.
		return PersistenceHandler.unchecked(() -> {
			return PersistenceHandler.getAccountName(passwdId)[0];
		});
	}

	public static String getAccountName(long passwdId) {
		return PersistenceHandler.unchecked(() -> {
			return getAccountName(Long.valueOf(passwdId));
		});
	}

	public static Long getResourceId(Long passwdId) throws Exception {
		return (Long) value("Ptrx_Account", "PASSWDID", passwdId, "RESOURCEID");
	}

	public static Long getResourceId(long passwdId) throws Exception {
		return getResourceId(Long.valueOf(passwdId));
	}

	public static String getResourceName(Long passwdId) {
		return PersistenceHandler.unchecked(() -> {
			// Takes two steps: the account's RESOURCEID by password id, then that resource's name.
			return PersistenceHandler.getResourceName(getResourceId(passwdId));
		});
	}

	public static String getResourceName(long passwdId) {
		return PersistenceHandler.unchecked(() -> {
			return getResourceName(Long.valueOf(passwdId));
		});
	}

	public static Long getResourceIdFromAccountId(Long accountId) throws Exception {
		return (Long) value("Ptrx_Account", "ACCOUNTID", accountId, "RESOURCEID");
	}

	public static Long getResourceIdFromAccountId(long accountId) throws Exception {
		return getResourceIdFromAccountId(Long.valueOf(accountId));
	}

	public static List<Long> getAccountIdsBelongingToResource(Long resourceId) throws Exception {
		// The ids are copied into a new list, so callers may change the list without touching what
		// PersistenceHandler returned.
		return new ArrayList<Long>(PersistenceHandler.getAccountId(resourceId));
	}

	public static List<Long> getAccountIdsBelongingToResource(long resourceId) throws Exception {
		return getAccountIdsBelongingToResource(Long.valueOf(resourceId));
	}

	public static boolean hasAccounts(long resourceId) throws Exception {
		// True when the resource has at least one account; the count and the emptiness both come
		// from the same copied list.
		return !getAccountIdsBelongingToResource(resourceId).isEmpty();
	}

	public static int getNoOfAccounts(Long resourceId) throws Exception {
		return getAccountIdsBelongingToResource(resourceId).size();
	}

	public static String getAccountDomainName(Long accountId) throws Exception {
		return (String) value("Ptrx_Account", "ACCOUNTID", accountId, "DOMAINNAME");
	}

	/** The accounts of a resource as JSON (ACCOUNTID, ACCOUNTNAME), without the one given. */
	public static JSONArray getAccountDetailsGivenResourceId(Long resourceId, long exceptAccountId) throws Exception {
		JSONArray array = new JSONArray();
		DataObject d = PersistenceHandler.getAccountDO(resourceId);
		// A resource without accounts gives an empty array, not null.
		if (d.containsTable("Ptrx_Account")) {
			for (Iterator it = d.getRows("Ptrx_Account"); it.hasNext();) {
				Row r = (Row) it.next();
				// Accounts are compared by long value, so an exceptAccountId that matches no
				// account, such as -1, keeps every account. The JSON name is taken from the
				// LOGINNAME column.
				if (((Long) r.get("ACCOUNTID")).longValue() != exceptAccountId) {
					array.put(new JSONObject().put("ACCOUNTID", r.get("ACCOUNTID")).put("ACCOUNTNAME", r.get("LOGINNAME")));
				}
			}
		}
		return array;
	}

	/** The distinguished name kept for an LDAP account. */
	public static String getLdapDistName(Long accountId) throws Exception {
		return (String) value("Ptrx_LDAPAccountDN", "ACCOUNTID", accountId, "DISTINGUISHEDNAME");
	}

	public static String getLdapDistName(long accountId) throws Exception {
		return getLdapDistName(Long.valueOf(accountId));
	}

	public static boolean isDNAvailable(String distinguishedName) throws Exception {
		// True when some account already holds this DN, so false means no account uses it yet.
		return PersistenceHandler.getObjects("Ptrx_LDAPAccountDN", "DISTINGUISHEDNAME", distinguishedName).containsTable("Ptrx_LDAPAccountDN");
	}

	/** Deletes accounts' password rows (the accounts go with them) by password id. */
	public static void deletePasswordDetails(String[] passwdIds) throws Exception {
		for (String id : passwdIds) {
			// Issues one delete per id, each parsed with toLong; when one id fails, the ids before
			// it stay deleted.
			PersistenceHandler.delete("Ptrx_Password", "PASSWDID", PersistenceHandler.toLong(id));
		}
	}

	/** The account's passwords kept in its history, newest first, at most the given number, decrypted. */
	public static ArrayList getOldPasswords(Long accountId, int count) throws Exception {
		com.adventnet.ds.query.SelectQuery q = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("Ptrx_PasswordHistory"));
		q.addSelectColumn(new Column("Ptrx_PasswordHistory", "*"));
		q.setCriteria(new Criteria(new Column("Ptrx_PasswordHistory", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
		// Sorts on TIMESTAMP with the ascending flag false, so the newest entry comes first and
		// the cap below keeps the latest ones.
		q.addSortColumn(new com.adventnet.ds.query.SortColumn(new Column("Ptrx_PasswordHistory", "TIMESTAMP"), false));
		ArrayList list = new ArrayList();
		for (Object p : PersistenceHandler.values(PersistenceHandler.persistence.get(q), "Ptrx_PasswordHistory", "PASSWORD")) {
			// The check runs before each add, so the list never grows past count, and a count of 0
			// or less returns an empty list. Null passwords are skipped and do not use up the
			// count. With count 2 and history [p3, null, p2, p1], the result is decrypted p3 and
			// p2.
			if (list.size() >= count) {
				break;
			}
			if (p != null) {
				list.add(PersistenceHandler.decrypt((String) p));
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- policies, expiry and sync status

	public static Long getAccountPolicyId(Long accountId) {
		return PersistenceHandler.unchecked(() -> {
			return (Long) value("Ptrx_Account", "ACCOUNTID", accountId, "PASSWDRULEID");
		});
	}

	public static String getAccountPolicy(Long accountId) throws Exception {
		return PersistenceHandler.getRuleName(getAccountPolicyId(accountId));
	}

	public static String getAccountPolicy(String accountId) throws Exception {
		return getAccountPolicy(PersistenceHandler.toLong(accountId));
	}

	public static Long getRuleId(String policyName) throws Exception {
		return PersistenceHandler.getPolicyId(policyName);
	}

	/** The number of old passwords a policy keeps from being reused. */
	public static int getAllowedNoOfPasswords(Long ruleId) throws Exception {
		// OLDPASSWDNUM may be absent, and a missing policy row also reads as absent; both give 0.
		Object n = value("Ptrx_PasswordRule", "PASSWDRULEID", ruleId, "OLDPASSWDNUM");
		return n == null ? 0 : ((Number) n).intValue();
	}

	/** Sets the policy of accounts given by id and audits each change. */
	public static void bulkUdateAccountPasswordPolicy(String[] accountIds, String policy, String loginUser, String ipAddress) throws Exception {
		// The policy is resolved once for all accounts. Each id is parsed with Long.valueOf, so a
		// bad id throws after the earlier accounts were already updated and audited.
		Long ruleId = PersistenceHandler.getPolicyId(policy);
		for (String id : accountIds) {
			Long accountId = Long.valueOf(id);
			setValue("Ptrx_Account", "ACCOUNTID", accountId, "PASSWDRULEID", ruleId);
			Long passwdId = getPasswdId(accountId);
			// The audit needs resource and account names, which the getters here take by password
			// id, hence the step from account id to password id above.
			PersistenceHandler.resourceAudit(getResourceName(passwdId), getAccountName(passwdId), loginUser, ipAddress, AuditConstants.accountModified, policy);
		}
	}

	/** The date the account's password expires under its policy (yyyy-MM-dd HH:mm), or "-" when it does not expire. */
	public static String getExpiryDate(Long accountId) throws Exception {
		Long passwdId = getPasswdId(accountId);
		Object validity = value("Ptrx_PasswordRule", "PASSWDRULEID", getAccountPolicyId(accountId), "VALIDITYPERIOD");
		Timestamp changed = (Timestamp) value("Ptrx_Password", "PASSWDID", passwdId, "TIMESTAMP");
		// No expiry date when the policy has no validity period, a period of 0 or less, or the
		// password row has no change time.
		if (validity == null || ((Number) validity).intValue() <= 0 || changed == null) {
			return "-";
		}
		// Validity is counted in days: 90 days adds 90 × 86,400,000 = 7,776,000,000 ms to the time
		// of the last change. The result is formatted to the minute in the JVM's default time
		// zone.
		long expiry = changed.getTime() + ((Number) validity).longValue() * 86400000L;
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(expiry));
	}

	public static boolean isExpired(Long accountId) throws Exception {
		String date = getExpiryDate(accountId);
		// Parses the formatted string back, so the comparison works at minute precision, and "-"
		// is never expired. A change to the format in getExpiryDate must be made here as well.
		return !"-".equals(date) && new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime() < System.currentTimeMillis();
	}

	public static boolean isAccountExpired(Long accountId, Long ruleId) throws Exception {
		return isExpired(accountId);
	}

	public static void updateExpiryStatus(Long accountId, String status) throws Exception {
		setValue("Ptrx_Account", "ACCOUNTID", accountId, "EXPIRYSTATUS", status);
	}

	/** The number of accounts whose passwords have expired. */
	public static int getExpiredPasswords() throws Exception {
		// Counts on the stored status text, so only accounts that updateExpiryStatus marked
		// exactly "Expired" are counted, not accounts whose date has passed since.
		return PersistenceHandler.getRowCount("Ptrx_Account", "EXPIRYSTATUS", "Expired");
	}

	public static int getResExpiredPasswords(Long resourceId) throws Exception {
		Criteria c = new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_Account", "EXPIRYSTATUS"), "Expired", QueryConstants.EQUAL));
		// The same count, limited to the accounts of one resource, counting their ACCOUNTID
		// values.
		return PersistenceHandler.getRowCount("Ptrx_Account", "ACCOUNTID", c);
	}

	public static int getResExpiredPasswords(long resourceId) throws Exception {
		return getResExpiredPasswords(Long.valueOf(resourceId));
	}

	/** "Valid" or "InValid": whether the stored password matched the remote one when last verified. */
	public static void updateSyncStatus(Long accountId, String status) throws Exception {
		// Stores the status text as given; the audit below decides validity by comparing it with
		// "Valid" without regard to case.
		setValue("Ptrx_Account", "ACCOUNTID", accountId, "PASSWRDSYNCSTATUS", status);
	}

	/** Audits a password verification: verified when the status is "Valid", else out of sync. */
	public static void verifyPasswordAudit(Long accountId, String userName, String status, String ipAddress, boolean isPKIAuth) throws Exception {
		Long passwdId = getPasswdId(accountId);
		// Any status other than "Valid", in any case and including null, is audited as a failed
		// verification. A null user name is audited as System.
		String operation = "Valid".equalsIgnoreCase(status) ? AuditConstants.passwordVerified : AuditConstants.passwordVerifyFailed;
		PersistenceHandler.resourceAudit(getResourceName(passwdId), getAccountName(passwdId), userName == null ? "System" : userName, ipAddress, operation);
	}

	public static void verifyPasswordAudit(Long accountId, String status, String ipAddress) throws Exception {
		verifyPasswordAudit(accountId, null, status, ipAddress, false);
	}

	public static void verifyPasswordAudit(Long accountId, String userName, String status, String ipAddress) throws Exception {
		verifyPasswordAudit(accountId, userName, status, ipAddress, false);
	}

	/** Marks the accounts under a policy as compliant or not by their password length against its minimum. */
	public static void passComplianceUpdate(Long ruleId) throws Exception {
		Object min = value("Ptrx_PasswordRule", "PASSWDRULEID", ruleId, "MINLENGTH");
		for (Object accountId : values("Ptrx_Account", "PASSWDRULEID", ruleId, "ACCOUNTID")) {
			Object length = value("Ptrx_Password", "PASSWDID", getPasswdId((Long) accountId), "PASSWDLENGTH");
			// An account is compliant when the policy has no minimum, its stored length is
			// unknown, or its length reaches the minimum. With a minimum of 8, a length of 6 gives
			// NonCompliant and a length of 8 gives Compliant.
			boolean ok = min == null || length == null || ((Number) length).intValue() >= ((Number) min).intValue();
			// Each account is written on its own, so a failure part way through leaves the earlier
			// accounts updated.
			setValue("Ptrx_Account", "ACCOUNTID", accountId, "COMPLIANTSTATUS", ok ? "Compliant" : "NonCompliant");
		}
	}

	public static void passComplianceUpdate(long ruleId) throws Exception {
		passComplianceUpdate(Long.valueOf(ruleId));
	}

	// ---------------------------------------------------------------- certificates and keys

	static InputStream stream(Object stored) throws Exception {
		if (stored == null) {
			return null;
		}
		// Accepts three stored forms: a stream as it is, a byte array wrapped in a stream, and
		// anything else as its UTF-8 text. The result always passes through the decryptor, and
		// null stays null.
		InputStream in = stored instanceof InputStream ? (InputStream) stored
				: new ByteArrayInputStream(stored instanceof byte[] ? (byte[]) stored : stored.toString().getBytes("UTF-8"));
		return PMPAPI.getInstance().getPMPED().decryptInputStream(in);
	}

	public static InputStream getCertificate(Long passwdId) throws Exception {
		// Returns the decrypted content as a stream, or null when the password id has no
		// certificate row.
		return stream(value("Ptrx_CertBasedAuthen", "PASSWDID", passwdId, "CERTIFICATE"));
	}

	public static String getCertificateFileName(Long passwdId) throws Exception {
		return (String) value("Ptrx_CertBasedAuthen", "PASSWDID", passwdId, "FILENAME");
	}

	public static String getCertificateFileName(long passwdId) throws Exception {
		return getCertificateFileName(Long.valueOf(passwdId));
	}

	/** The certificate kept in the history with the given history row's password id (the newest). */
	public static InputStream getHistoryCertificate(Long passwdId) throws Exception {
		// Takes the last of the values the look-up returns. An empty list gives null without
		// decrypting anything, and the file name getter below picks the same position.
		ArrayList certs = values("Ptrx_PasswordHistory", "PASSWDID", passwdId, "CERTIFICATE");
		return certs.isEmpty() ? null : stream(certs.get(certs.size() - 1));
	}

	public static String getHistoryCertificateFileName(Long passwdId) throws Exception {
		ArrayList names = values("Ptrx_PasswordHistory", "PASSWDID", passwdId, "FILENAME");
		return names.isEmpty() ? null : (String) names.get(names.size() - 1);
	}

	/** Adds certificate accounts (file content stored encrypted) to a resource; true when added. */
	public static boolean AddCertificateAccount(Long resourceId, String accountName, InputStream content, String fileName, String notes,
			HashMap valueHash, HashMap<String, InputStream> accFileHash) throws Exception {
		// When an account of that name already exists on the resource, the method returns false
		// without writing anything.
		if (PersistenceHandler.getAccountId(resourceId, accountName) != null) {
			return false;
		}
		DataObject d = PersistenceHandler.getNewDO();
		Row pass = new Row("Ptrx_Password");
		pass.set("DESCRIPTION", notes);
		pass.set("TIMESTAMP", PersistenceHandler.now());
		d.addRow(pass);
		Row cert = new Row("Ptrx_CertBasedAuthen");
		// The certificate and account rows copy PASSWDID from the new password row, and all three
		// rows go in one add, so they are linked by that id.
		cert.set("PASSWDID", pass.get("PASSWDID"));
		cert.set("FILENAME", fileName);
		// The content goes through encryptCert, and only the value it returns is stored.
		cert.set("CERTIFICATE", PMPAPI.getInstance().getPMPED().encryptCert(content));
		d.addRow(cert);
		Row acc = new Row("Ptrx_Account");
		acc.set("LOGINNAME", accountName);
		acc.set("RESOURCEID", resourceId);
		acc.set("PASSWDID", pass.get("PASSWDID"));
		// A new account takes the resource's policy and starts with EXPIRYSTATUS Valid and the
		// current time.
		acc.set("PASSWDRULEID", PersistenceHandler.getResourcePolicyId(resourceId));
		acc.set("EXPIRYSTATUS", "Valid");
		acc.set("TIMESTAMP", PersistenceHandler.now());
		PersistenceHandler.setResourceValue(acc, valueHash);
		d.addRow(acc);
		PersistenceHandler.persistence.add(d);
		return true;
	}

	/** Replaces an account's certificate; the old one goes to the history; audited. */
	public static void changeCertificate(Long passwdId, Long accountId, Long resourceId, InputStream content, String fileName, String notes,
			String loginName, String ipAddress) throws Exception {
		DataObject d = PersistenceHandler.getObjects("Ptrx_CertBasedAuthen", "PASSWDID", passwdId);
		// Without a certificate row, nothing is written and nothing is audited.
		if (!d.containsTable("Ptrx_CertBasedAuthen")) {
			return;
		}
		Row cert = d.getFirstRow("Ptrx_CertBasedAuthen");
		DataObject h = PersistenceHandler.getNewDO();
		// The old certificate and file name are copied to the history before the row is
		// overwritten. They are copied as stored, so the history stays encrypted and is decrypted
		// through stream() when read.
		Row hist = new Row("Ptrx_PasswordHistory");
		hist.set("PASSWDID", passwdId);
		hist.set("ACCOUNTID", accountId);
		hist.set("RESOURCEID", resourceId);
		hist.set("CERTIFICATE", cert.get("CERTIFICATE"));
		hist.set("FILENAME", cert.get("FILENAME"));
		hist.set("MODIFIEDBY", loginName);
		hist.set("NOTES", notes);
		hist.set("TIMESTAMP", PersistenceHandler.now());
		h.addRow(hist);
		PersistenceHandler.persistence.add(h);
		cert.set("CERTIFICATE", PMPAPI.getInstance().getPMPED().encryptCert(content));
		cert.set("FILENAME", fileName);
		d.updateRow(cert);
		// The history add and this update are two separate writes; the audit runs only after both
		// have succeeded.
		PersistenceHandler.persistence.update(d);
		PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), getAccountName(passwdId), loginName, ipAddress,
				AuditConstants.passwordChanged, notes);
	}

	/** The expiry of an X.509 certificate account, as the certificate gives it; null for other accounts. */
	public static String getCertificateExpiredDate(Long accountId) throws Exception {
		java.security.cert.X509Certificate c = x509(accountId);
		// Formatted like getExpiryDate, to the minute in the default time zone; null for accounts
		// without a parseable X.509 certificate.
		return c == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getNotAfter());
	}

	static java.security.cert.X509Certificate x509(Long accountId) throws Exception {
		InputStream in = getCertificate(getPasswdId(accountId));
		if (in == null) {
			return null;
		}
		try {
			// Only CertificateException becomes null, so content that is not X.509 reads as having
			// no certificate. Exceptions raised while fetching or decrypting the stored value
			// still reach the caller.
			return (java.security.cert.X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in);
		} catch (java.security.cert.CertificateException ex) {
			return null;
		}
	}

	public static boolean isX509Certificate(Long accountId) throws Exception {
		return x509(accountId) != null;
	}

	public static boolean isCertificateExpired(Long accountId) throws Exception {
		java.security.cert.X509Certificate c = x509(accountId);
		// Non-X.509 accounts are never reported as expired; the notAfter time is compared with the
		// current time.
		return c != null && c.getNotAfter().getTime() < System.currentTimeMillis();
	}

	/** The number of certificate accounts whose certificates have expired. */
	public static int getExpiredCertificatesCount() throws Exception {
		int n = 0;
		// Walks every certificate row. Each row costs an account look-up plus a decrypt and a
		// parse, and rows whose password id has no account are skipped.
		for (Object passwdId : PersistenceHandler.values(PersistenceHandler.getTable("Ptrx_CertBasedAuthen"), "Ptrx_CertBasedAuthen", "PASSWDID")) {
			Long accountId = getAccountId((Long) passwdId);
			if (accountId != null && isCertificateExpired(accountId)) {
				n++;
			}
		}
		return n;
	}

	/** The SSH private key kept for an account, decrypted; null when none is kept. */
	public static byte[] getPrivateKey(Long accountId) throws Exception {
		// The key text is decrypted and returned as UTF-8 bytes; a null decrypted value gives
		// null.
		String key = PersistenceHandler.decrypt((String) value("Ptrx_ResourceSSHKey", "ACCOUNTID", accountId, "KEYFILE"));
		return key == null ? null : key.getBytes("UTF-8");
	}

	public static String getPrivateKeyPassphrase(Long accountId) throws Exception {
		return PersistenceHandler.decrypt((String) value("Ptrx_ResourceSSHKey", "ACCOUNTID", accountId, "PASSPHRASE"));
	}

	public static void setPrivateKeyPassphrase(Long accountId, String passphrase) throws Exception {
		// The passphrase is encrypted before the keyed update, so it is never stored as given.
		setValue("Ptrx_ResourceSSHKey", "ACCOUNTID", accountId, "PASSPHRASE", PersistenceHandler.encrypt(passphrase));
	}

	/** Stores an SSH private key file for an account, encrypted, replacing one kept before. */
	public static void addPrivateKeyForAccount(long resourceId, Long accountId, InputStream key, String fileName, String passphrase, boolean enabled) throws Exception {
		// The delete comes first, so an account holds at most one key row and a new upload
		// replaces the old one.
		PersistenceHandler.delete("Ptrx_ResourceSSHKey", "ACCOUNTID", accountId);
		DataObject d = PersistenceHandler.getNewDO();
		Row r = new Row("Ptrx_ResourceSSHKey");
		r.set("RESOURCEID", Long.valueOf(resourceId));
		r.set("ACCOUNTID", accountId);
		r.set("FILENAME", fileName);
		// The key stream is read fully into a UTF-8 string and encrypted; it is left open, for the
		// caller to close.
		r.set("KEYFILE", PersistenceHandler.encrypt(new String(key.readAllBytes(), "UTF-8")));
		r.set("PASSPHRASE", PersistenceHandler.encrypt(passphrase));
		r.set("ENABLED", Boolean.valueOf(enabled));
		d.addRow(r);
		PersistenceHandler.persistence.add(d);
	}

	public static boolean isPrivateKeyAvailableForAccount(Long accountId) throws Exception {
		return row("Ptrx_ResourceSSHKey", "ACCOUNTID", accountId) != null;
	}

	public static boolean isPrivateKeyAvailableForAccount(long accountId) throws Exception {
		return isPrivateKeyAvailableForAccount(Long.valueOf(accountId));
	}

	/** Whether a private key is kept and the user in the thread may see the account's password. */
	public static boolean isPrivateKeyAvailableForAccountWithViewPermission(Long accountId) throws Exception {
		// True only when a key row exists and its ENABLED flag is a Boolean TRUE.
		return isPrivateKeyAvailableForAccount(accountId) && isPrivateKeyEnabledForAccount(accountId);
	}

	public static boolean isPrivateKeyEnabledForAccount(Long accountId) throws Exception {
		// A missing row, or a value that is not a Boolean, reads as disabled.
		return Boolean.TRUE.equals(value("Ptrx_ResourceSSHKey", "ACCOUNTID", accountId, "ENABLED"));
	}

	public static boolean isPrivateKeyEnabledForAccount(long accountId) throws Exception {
		return isPrivateKeyEnabledForAccount(Long.valueOf(accountId));
	}

	public static void setPrivateKeyEnabledForAccount(Long accountId, boolean enabled) throws Exception {
		setValue("Ptrx_ResourceSSHKey", "ACCOUNTID", accountId, "ENABLED", Boolean.valueOf(enabled));
	}

	public static void setPrivateKeyEnabledForAccount(Long[] accountIds, boolean enabled) throws Exception {
		// Each account is updated separately, so a failure stops the loop with the earlier
		// accounts already changed.
		for (Long id : accountIds) {
			setPrivateKeyEnabledForAccount(id, enabled);
		}
	}

	// ---------------------------------------------------------------- resource types

	/** The sync type of a resource type, by its name. */
	public static String getSyncType(String osType) {
		return PersistenceHandler.unchecked(() -> {
			// The type name is first resolved to its OSID, then that type's SYNCTYPE is read.
			return (String) value("Ptrx_ResourceSystem", "OSID", PersistenceHandler.getOsId(osType), "SYNCTYPE");
		});
	}

	/** The sync type of a resource type, by its id. */
	public static String getSyncType(Long osId) {
		return PersistenceHandler.unchecked(() -> {
			return (String) value("Ptrx_ResourceSystem", "OSID", osId, "SYNCTYPE");
		});
	}

	public static ArrayList<String> getSyncTypes(Long[] resourceIds) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		for (Long id : resourceIds) {
			String s = PersistenceHandler.getSyncType(id);
			// Keeps the distinct sync types in the order first seen and drops nulls: resources of
			// types linux, linux and windows give [linux, windows].
			if (s != null && !list.contains(s)) {
				list.add(s);
			}
		}
		return list;
	}

	/** The first resource type with the sync type. */
	public static String getOsTypeFromSyncType(String syncType) throws Exception {
		// Looks up by SYNCTYPE, so when several types share a sync type only the one value look-up
		// returns is given.
		return (String) value("Ptrx_ResourceSystem", "SYNCTYPE", syncType, "OPERATINGSYSTEM");
	}

	public static Long getOsTypeIdFromResourceIdQuery(Long resourceId) throws Exception {
		return (Long) value("Ptrx_ResourceSystemMembers", "RESOURCEID", resourceId, "OSID");
	}

	public static boolean isCertificateType(String osType) throws Exception {
		// Only a stored Boolean TRUE counts here; a value stored as the text true reads as false,
		// unlike in ROPersistenceHandler.
		return Boolean.TRUE.equals(value("Ptrx_ResourceSystem", "OSID", PersistenceHandler.getOsId(osType), "ISCERTIFICATE"));
	}

	public static boolean isCertificateType(int osId) throws Exception {
		return Boolean.TRUE.equals(value("Ptrx_ResourceSystem", "OSID", Long.valueOf(osId), "ISCERTIFICATE"));
	}

	/**
	 * The sync type lists are compared in lower case. mysql, oracle and postgresql appear in both
	 * the SSH and the SQL lists, so those types answer true to both checks.
	 */
	static final List<String> PKI_SYNC_TYPES = Arrays.asList("linux", "windows", "windowsdomain", "aws", "awsiam");
	static final List<String> SSH_SYNC_TYPES = Arrays.asList("linux", "cisco", "ciscoios", "ciscoasa", "ciscocatos", "hp", "juniper", "netscreen",
			"paloalto", "fortinet", "f5", "hpux", "solaris", "aix", "macos", "vmware", "ibmaix", "hpiloswitch", "junipernetscreen", "oracle", "mysql", "postgresql");
	static final List<String> SQL_SYNC_TYPES = Arrays.asList("mssql", "mysql", "oracle", "postgresql", "sybase", "db2", "sqlserver");

	/** Whether the resource types of the sync type hold SSH keys and certificates (PKI). */
	public static boolean isPKIEnabledResType(String syncType) {
		// Lower-casing makes "Linux" and "LINUX" match; null is false.
		return syncType != null && PKI_SYNC_TYPES.contains(syncType.toLowerCase());
	}

	public static boolean isPrivateKeyEnabledForResType(String osType) {
		return PersistenceHandler.unchecked(() -> {
			// A type gets private keys when its sync type is in the PKI list and it is not a
			// certificate type.
			return isPKIEnabledResType(getSyncType(osType)) && !isCertificateType(osType);
		});
	}

	public static boolean isSSHTelnetEnabledResTypes(String syncType) {
		return syncType != null && SSH_SYNC_TYPES.contains(syncType.toLowerCase());
	}

	public static boolean isSqlSyncType(String syncType) {
		return syncType != null && SQL_SYNC_TYPES.contains(syncType.toLowerCase());
	}

	/** The resource types the product defines (ISPMPDEFAULTSUPPORTEDOSTYPE). */
	public static ArrayList<String> getPMPDefaultReourceTypes() {
		return PersistenceHandler.unchecked(() -> {
			// Collects the names of the types whose ISPMPDEFAULTSUPPORTEDOSTYPE is TRUE, copied
			// into a typed list.
			return new ArrayList<String>(PersistenceHandler.values("Ptrx_ResourceSystem", "ISPMPDEFAULTSUPPORTEDOSTYPE", Boolean.TRUE, "OPERATINGSYSTEM"));
		});
	}

	/** The field labels hidden for a resource type: its resource labels (PMP__RES__) or account labels (PMP__ACC__). */
	public static ArrayList getTypeLabels(Long osId, boolean resourceLabels) throws Exception {
		ArrayList list = new ArrayList();
		// Both kinds share one table and are told apart by prefix. "PMP__RES__Location" is kept
		// for resource labels and dropped for account labels; labels with neither prefix are never
		// returned.
		String prefix = resourceLabels ? "PMP__RES__" : "PMP__ACC__";
		for (Object label : values("Ptrx_TypeLabelMap", "OSID", osId, "LABELNAME")) {
			if (label != null && ((String) label).startsWith(prefix)) {
				list.add(label);
			}
		}
		return list;
	}

	public static ArrayList getTypeLabels(long osId, boolean resourceLabels) throws Exception {
		return getTypeLabels(Long.valueOf(osId), resourceLabels);
	}

	public static void addTypeLabels(Long osId, ArrayList labels) throws Exception {
		// Replaces the whole mapping: all rows of the type are deleted, then one row per label is
		// added, so an empty list leaves the type with no labels.
		PersistenceHandler.delete("Ptrx_TypeLabelMap", "OSID", osId);
		DataObject d = PersistenceHandler.getNewDO();
		for (Object label : labels) {
			Row r = new Row("Ptrx_TypeLabelMap");
			r.set("OSID", osId);
			r.set("LABELNAME", label);
			d.addRow(r);
		}
		PersistenceHandler.persistence.add(d);
	}

	public static void addTypeLabels(long osId, ArrayList labels) throws Exception {
		addTypeLabels(Long.valueOf(osId), labels);
	}

	/** The labels of the additional fields of resources or of accounts. */
	public static ArrayList getResourceLabels(boolean resource) throws Exception {
		String table = resource ? "Ptrx_ResCustAtri" : "Ptrx_AccountCustomAttribute";
		// Reads every row of the chosen table, so labels come back in whatever order the table
		// gives them.
		return PersistenceHandler.values(PersistenceHandler.getTable(table), table, "LABELNAME");
	}

	/** The labels, each with the prefix of the kind ("default" gives the built-in fields' PMP__RES__/PMP__ACC__ names). */
	public static ArrayList<String> getResourceLabels(boolean resource, String kind) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		for (Object l : getResourceLabels(resource)) {
			// Only the kind "default" adds a prefix: label "Owner" becomes "PMP__RES__Owner" for
			// resources or "PMP__ACC__Owner" for accounts. Any other kind returns the names as
			// they are.
			list.add(("default".equals(kind) ? (resource ? "PMP__RES__" : "PMP__ACC__") : "") + l);
		}
		return list;
	}

	public static ArrayList getResourceTypeLabels(boolean resource) throws Exception {
		return getResourceLabels(resource, "default");
	}

	// ---------------------------------------------------------------- resources

	public static String getDNSName(Long resourceId) throws Exception {
		return PersistenceHandler.getDNSName(resourceId);
	}

	public static boolean isResourceExists(Long resourceId) throws Exception {
		// A resource counts as existing when its name look-up gives a non-null name.
		return PersistenceHandler.getResourceName(resourceId) != null;
	}

	public static boolean isResourceExists(long resourceId) throws Exception {
		return isResourceExists(Long.valueOf(resourceId));
	}

	public static boolean isResourceOwner(Long resourceId, Long userId) throws Exception {
		// Compares the user id with the stored owner id using equals, so a null user is never the
		// owner.
		return userId != null && userId.equals(value("Ptrx_Owner", "RESOURCEID", resourceId, "USERID"));
	}

	public static boolean isResourceDisabled(Long resourceId) throws Exception {
		// Only a stored Boolean TRUE marks a resource as disabled; no row or no value means
		// enabled.
		return Boolean.TRUE.equals(value("Ptrx_Resource", "RESOURCEID", resourceId, "ISDISABLED"));
	}

	/** A column of a resource given by name, such as DEPARTMENT or LOCATION. */
	public static String getResourcePropertyValue(String resourceName, String column) throws Exception {
		// Resolves the id by name, then reads the column named by the caller exactly as given.
		Object v = value("Ptrx_Resource", "RESOURCEID", PersistenceHandler.getResourceId(resourceName, null), column);
		return v == null ? null : v.toString();
	}

	public static String getResourceConfigurationValue(Long resourceId, String key) throws Exception {
		// Resource settings are kept in the group option table, keyed by the resource id in
		// RESOURCEGROUPID.
		Criteria c = new Criteria(new Column("Ptrx_ResourceGroupOption", "RESOURCEGROUPID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_ResourceGroupOption", "CONFKEY"), key, QueryConstants.EQUAL));
		DataObject d = PersistenceHandler.getObjects("Ptrx_ResourceGroupOption", c);
		return d.containsTable("Ptrx_ResourceGroupOption") ? (String) d.getFirstValue("Ptrx_ResourceGroupOption", "CONFVALUE") : null;
	}

	/** Saves a setting of a resource (the old value given for the audit). */
	public static boolean updateResourceConfiguration(Long resourceId, String key, String value, String oldValue) throws Exception {
		Criteria c = new Criteria(new Column("Ptrx_ResourceGroupOption", "RESOURCEGROUPID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_ResourceGroupOption", "CONFKEY"), key, QueryConstants.EQUAL));
		// Delete then add, as in setUserConf, so there is one value per resource and key. The
		// method returns true whenever no exception is thrown.
		PersistenceHandler.delete(c);
		DataObject d = PersistenceHandler.getNewDO();
		Row r = new Row("Ptrx_ResourceGroupOption");
		r.set("RESOURCEGROUPID", resourceId);
		r.set("CONFKEY", key);
		r.set("CONFVALUE", value);
		d.addRow(r);
		PersistenceHandler.persistence.add(d);
		return true;
	}

	/** The resource's details as the resource forms carry them. */
	public static ResourceDetails getResourceDetails(Long resourceId) throws Exception {
		Row res = row("Ptrx_Resource", "RESOURCEID", resourceId);
		if (res == null) {
			return null;
		}
		ResourceDetails rd = new ResourceDetails();
		rd.setResourceId(resourceId);
		rd.setResourceName((String) res.get("RESOURCENAME"));
		// The DNS name comes from the IPADDRESS column; the type and the policy come from their
		// own look-ups.
		rd.setDnsName((String) res.get("IPADDRESS"));
		rd.setDescription((String) res.get("RESOURCEDESC"));
		rd.setDepartment((String) res.get("DEPARTMENT"));
		rd.setLocation((String) res.get("LOCATION"));
		rd.setResourceURL((String) res.get("RESOURCEURL"));
		rd.setDomainName((String) res.get("DOMAINNAME"));
		rd.setResourceType(PersistenceHandler.getOSType(resourceId));
		rd.setPolicy(PersistenceHandler.getResourcePolicy(resourceId));
		return rd;
	}

	public static ResourceDetails getResourceDetails(Long resourceId, byte mode) throws Exception {
		return getResourceDetails(resourceId);
	}

	/**
	 * Adds a resource from the given fields (name, DNS name, ports, description, policy,
	 * department, location, type, icon, group, ..., user name, IP address ...); true when added.
	 */
	public static boolean addResource(String resourceName, String dnsName, Object sshPort, Long rdpPort, Object... rest) throws Exception {
		ResourceDetails rd = new ResourceDetails();
		rd.setResourceName(resourceName);
		rd.setDnsName(dnsName);
		// sshPort may be any object that toLong accepts; rdpPort is set as given.
		rd.setSshPort(PersistenceHandler.toLong(sshPort));
		rd.setPort(rdpPort);
		// rest is positional and must hold at least 15 entries, each cast to String. Position 1 is
		// the description, 2 the policy, 3 the department, 4 the location, 5 the type, 6 the icon,
		// 7 the group, 13 the login user and 14 the IP address.
		rd.setDescription((String) rest[1]);
		rd.setPolicy((String) rest[2]);
		rd.setDepartment((String) rest[3]);
		rd.setLocation((String) rest[4]);
		rd.setResourceType((String) rest[5]);
		rd.setIcon((String) rest[6]);
		rd.setGroupName((String) rest[7]);
		rd.setLoginUser((String) rest[13]);
		rd.setIpAddress((String) rest[14]);
		String message = PersistenceHandler.addResource(rd);
		// Any message other than SUCCESS means the resource was not added; false is returned and
		// the message is dropped.
		if (!PersistenceHandler.SUCCESS.equals(message)) {
			return false;
		}
		// On success, the new resource is also placed in the adding user's default group when that
		// user has one; its id is read back from rd.
		Long groupId = PersistenceHandler.getDefaultGroupId(rd.getLoginUser());
		if (groupId != null) {
			PersistenceHandler.addGroup(groupId, new String[] {rd.getResourceId().toString()});
		}
		return true;
	}

	/** Which settings use the resource (its accounts): setting name to the resource's name. */
	public static HashMap isResourceUsedForSettings(Long resourceId) throws Exception {
		HashMap used = new HashMap();
		// Merges the per-account maps, whose values are account ids. Keys are setting names, so
		// when two accounts back the same setting, the later account's id wins.
		for (Object accountId : PersistenceHandler.getAccountId(resourceId)) {
			used.putAll(isAccountUsedForSettings((Long) accountId));
		}
		return used;
	}

	/** Which settings use the account: setting name (the Ptrx_Configuration key holding it) to the account id. */
	public static HashMap isAccountUsedForSettings(Long accountId) throws Exception {
		HashMap used = new HashMap();
		// A setting counts as using the account when a configuration row's CONFVALUE equals the
		// account id as text, so any setting that stores that number matches.
		DataObject d = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFVALUE", String.valueOf(accountId));
		for (Object key : PersistenceHandler.values(d, "Ptrx_Configuration", "CONFKEY")) {
			used.put(key, accountId);
		}
		return used;
	}

	/** The account a Windows resource uses for password sync, or null. */
	public static Long isWinPasswordSyncConfigured(Long resourceId) throws Exception {
		// Returns the ACCOUNTID of the resource's sync row; null when no sync row exists.
		return (Long) value("Ptrx_ResourceSync", "RESOURCEID", resourceId, "ACCOUNTID");
	}

	public static boolean deleteResourceSyncDetails(Long resourceId) throws Exception {
		PersistenceHandler.delete("Ptrx_ResourceSync", "RESOURCEID", resourceId);
		return true;
	}

	/** The other domain controllers of a Windows domain resource (DNS names kept in its settings, comma separated). */
	public static ArrayList<String> getSecondaryDCList(Long resourceId) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		String dcs = getResourceConfigurationValue(resourceId, "SECONDARY_DC");
		if (dcs != null) {
			// Splits on commas, trims, and drops blanks: "dc2, ,dc3" gives [dc2, dc3]. A missing
			// setting gives an empty list.
			for (String dc : dcs.split(",")) {
				if (dc.trim().length() > 0) {
					list.add(dc.trim());
				}
			}
		}
		return list;
	}

	public static String getClientId(long resourceId) throws Exception {
		// The client and tenant ids are resource settings read through
		// getResourceConfigurationValue; null when not set.
		return getResourceConfigurationValue(Long.valueOf(resourceId), "CLIENT_ID");
	}

	public static String getTenantId(long resourceId) throws Exception {
		return getResourceConfigurationValue(Long.valueOf(resourceId), "TENANT_ID");
	}

	/** Whether the resource's type needs an account name at login (its sync type is one with named logins). */
	public static boolean isAccNameRequiredForLogin(long resourceId) throws Exception {
		String syncType = PersistenceHandler.getSyncType(resourceId);
		// True for every sync type except windowsdomain, in any case; a resource without a sync
		// type gives false.
		return syncType != null && !"windowsdomain".equalsIgnoreCase(syncType);
	}

	public static void deleteAutologonDetails(Long resourceId) throws Exception {
		// Removes both the landing-server links and the agent port rows of the resource.
		PersistenceHandler.delete("Ptrx_LSResAssociation", "RESOURCEID", resourceId);
		PersistenceHandler.delete("Ptrx_ResourceAgentPort", "RESOURCEID", resourceId);
	}

	public static void deleteLandingServerAssociation(Long resourceId) throws Exception {
		// Removes the landing-server links together with their order rows for the resource.
		PersistenceHandler.delete("Ptrx_LSResAssociation", "RESOURCEID", resourceId);
		PersistenceHandler.delete("Ptrx_LandingServerOrder", "RESOURCEID", resourceId);
	}

	public static void removeFavouriteConnectionForResource(Long resourceId) throws Exception {
		// Favourites are stored per account, so each of the resource's accounts is cleared in
		// turn.
		for (Object accountId : PersistenceHandler.getAccountId(resourceId)) {
			PersistenceHandler.delete("Ptrx_FavouritePasswords", "ACCOUNTID", accountId);
		}
	}

	/** Makes a private connection visible to all: the resource is owned by the first administrator. */
	public static void performGlobalOwnership(Long resourceId) throws Exception {
		ArrayList admins = PersistenceHandler.getTechnicians(false, false, true);
		if (!admins.isEmpty()) {
			// The first entry of the technician list becomes the owner; the entries are strings
			// and are parsed here. An empty list leaves ownership as it was.
			setValue("Ptrx_Owner", "RESOURCEID", resourceId, "USERID", Long.valueOf((String) admins.get(0)));
		}
	}

	public static void removeGlobalOwnership(Long resourceId) throws Exception {
		Long userId = currentUserId();
		// Ownership moves to the user of the current thread; without a credential, nothing
		// changes.
		if (userId != null) {
			setValue("Ptrx_Owner", "RESOURCEID", resourceId, "USERID", userId);
		}
	}

	/** The user's resources not in the group (or in no group): one list a column (RESOURCEID, RESOURCENAME, DESC, DNS, OS, DEPARTMENT, LOCATION), as the group pages read them. */
	public static HashMap<String, ArrayList<String>> getUngroupedResourceMap(String groupId, HttpServletRequest request) throws Exception {
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		// Maps the keys DESC, DNS, DEPARTMENT and LOCATION to their Ptrx_Resource columns.
		String[][] columns = {{"DESC", "RESOURCEDESC"}, {"DNS", "IPADDRESS"}, {"DEPARTMENT", "DEPARTMENT"}, {"LOCATION", "LOCATION"}};
		for (String key : new String[] {"RESOURCEID", "RESOURCENAME", "OS", "DESC", "DNS", "DEPARTMENT", "LOCATION"}) {
			map.put(key, new ArrayList<String>());
		}
		// With a null group id, every resource that is in any group is excluded; otherwise only
		// the members of that group are.
		ArrayList members = groupId == null ? PersistenceHandler.values(PersistenceHandler.getTable("Ptrx_ResourceGroupMembers"), "Ptrx_ResourceGroupMembers", "RESOURCEID")
				: values("Ptrx_ResourceGroupMembers", "GROUPID", PersistenceHandler.toLong(groupId), "RESOURCEID");
		for (Object id : getManagedOwnedResourceIds(currentUserId(), request)) {
			if (!members.contains(id)) {
				// All seven lists get one entry per kept resource, in the same order, so index i
				// across the lists describes one resource. Missing column values become empty
				// strings.
				map.get("RESOURCEID").add(String.valueOf(id));
				map.get("RESOURCENAME").add(PersistenceHandler.getResourceName((Long) id));
				map.get("OS").add(PersistenceHandler.getOSType((Long) id));
				for (String[] c : columns) {
					Object v = value("Ptrx_Resource", "RESOURCEID", id, c[1]);
					map.get(c[0]).add(v == null ? "" : String.valueOf(v));
				}
			}
		}
		return map;
	}

	// ---------------------------------------------------------------- resources a user owns or manages

	/** The resources the user owns and those shared with the user (or the user's groups) with complete access. */
	public static ArrayList getManagedOwnedResourceIds(Long userId, HttpServletRequest request) throws Exception {
		ArrayList ids = new ArrayList();
		// A null user gives an empty list without any query.
		if (userId == null) {
			return ids;
		}
		// Owned resources come first, then resources shared with the user, then those shared with
		// the user's groups. Checking contains keeps each id once, at its first position.
		ids.addAll(values("Ptrx_Owner", "USERID", userId, "RESOURCEID"));
		Criteria c = new Criteria(new Column("Ptrx_ResourceUser", "SHAREDUSERID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_ResourceUser", "ACCESSTYPE"), "complete", QueryConstants.EQUAL));
		// A share counts only when ACCESSTYPE is exactly "complete"; shares with other access
		// types are left out.
		for (Object id : PersistenceHandler.values(PersistenceHandler.getObjects("Ptrx_ResourceUser", c), "Ptrx_ResourceUser", "RESOURCEID")) {
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		// Each of the user's groups costs one query for its complete shares.
		for (Object groupId : values("Ptrx_UserGroupMembers", "USERID", userId, "USERGROUPID")) {
			Criteria g = new Criteria(new Column("Ptrx_ResUserGroup", "USERGROUPID"), groupId, QueryConstants.EQUAL)
					.and(new Criteria(new Column("Ptrx_ResUserGroup", "ACCESSTYPE"), "complete", QueryConstants.EQUAL));
			for (Object id : PersistenceHandler.values(PersistenceHandler.getObjects("Ptrx_ResUserGroup", g), "Ptrx_ResUserGroup", "RESOURCEID")) {
				if (!ids.contains(id)) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	public static ArrayList getManagedOwnedResourceIds(long userId, HttpServletRequest request) throws Exception {
		return getManagedOwnedResourceIds(Long.valueOf(userId), request);
	}

	/** The user's owned and managed resources, only certificate ones or only the others: resName, resDesc, resType and resId of the i-th under keys ending in i, as the pages read them. */
	public static Hashtable getManagedOwnedResourceHash(Long userId, boolean certificates, HttpServletRequest request) throws Exception {
		Hashtable hash = new Hashtable();
		int i = 0;
		for (Object id : getManagedOwnedResourceIds(userId, request)) {
			String type = PersistenceHandler.getOSType((Long) id);
			// A resource without a type is left out; the certificates flag chooses certificate
			// types or all other types.
			if (type != null && isCertificateType(type) == certificates) {
				hash.put("resName" + i, PersistenceHandler.getResourceName((Long) id));
				// A null description becomes the text "null" through String.valueOf.
				hash.put("resDesc" + i, String.valueOf(PersistenceHandler.getResourceDesc((Long) id)));
				hash.put("resType" + i, type);
				// i moves on only after all four keys are written, so keys run from 0 without gaps
				// across the kept resources. getManagedOwnedResource and
				// getResTypeSharedResourceName rely on that numbering.
				hash.put("resId" + i++, id);
			}
		}
		return hash;
	}

	public static Hashtable getManagedOwnedResourceHash(long userId, boolean certificates, HttpServletRequest request) throws Exception {
		return getManagedOwnedResourceHash(Long.valueOf(userId), certificates, request);
	}

	/** The user's owned and managed resources as resource id to name entries. */
	public static ArrayList getManagedOwnedResource(long userId, boolean certificates, HttpServletRequest request) throws Exception {
		Hashtable hash = getManagedOwnedResourceHash(userId, certificates, request);
		ArrayList list = new ArrayList();
		// Stops at the first missing resId index, relying on the gap-free numbering of the hash.
		for (int i = 0; hash.containsKey("resId" + i); i++) {
			list.add(new java.util.AbstractMap.SimpleEntry(hash.get("resId" + i), hash.get("resName" + i)));
		}
		return list;
	}

	/** Of a resName/resDesc/resType/resId table (numbered from 0), the resources of the given type, numbered from 0 again. */
	public static Hashtable getResTypeSharedResourceName(Hashtable resources, String osType) throws Exception {
		Hashtable hash = new Hashtable();
		int n = 0;
		for (int i = 0; resources.containsKey("resId" + i); i++) {
			// Matching ignores case and renumbers from 0. Entries 0 Linux, 1 Windows and 2 Linux,
			// filtered on linux, give entries 0 and 1 holding the old 0 and 2. A null osType
			// throws NullPointerException.
			if (osType.equalsIgnoreCase(String.valueOf(resources.get("resType" + i)))) {
				for (String key : new String[] { "resName", "resDesc", "resType", "resId" }) {
					hash.put(key + n, resources.get(key + i));
				}
				n++;
			}
		}
		return hash;
	}

	/** The logged-in user's owned and managed resources as JSON (RESOURCEID, RESOURCENAME). */
	public static JSONObject getManagedOwnedResourceJson(boolean certificates, HttpServletRequest request) throws Exception {
		JSONArray array = new JSONArray();
		// The user comes from the request, and the list follows the hash's numbering, so the JSON
		// order matches getManagedOwnedResourceHash.
		Hashtable hash = getManagedOwnedResourceHash(PersistenceHandler.getUserId(request), certificates, request);
		for (int i = 0; hash.containsKey("resId" + i); i++) {
			array.put(new JSONObject().put("RESOURCEID", hash.get("resId" + i)).put("RESOURCENAME", hash.get("resName" + i)));
		}
		return new JSONObject().put("resources", array);
	}

	/** The resource types of the logged-in user's owned and managed resources, with their counts, as JSON. */
	public static JSONObject getManagedOwnedResTypeData(HttpServletRequest request) throws Exception {
		JSONObject types = new JSONObject();
		for (Object id : getManagedOwnedResourceIds(PersistenceHandler.getUserId(request), request)) {
			String type = PersistenceHandler.getOSType((Long) id);
			if (type != null) {
				// optInt starts each type at 0, so the result maps each type name to its number of
				// resources, for example Linux to 3.
				types.put(type, types.optInt(type, 0) + 1);
			}
		}
		return types;
	}

	/** Resource id to name of a user's resources, filtered by resource type ids and sync types (comma separated, empty for all). */
	public static Hashtable getAllOwnedResources(Long userId, String osCriteria, String syncTypeCriteria) {
		return PersistenceHandler.unchecked(() -> {
			Hashtable resources = new Hashtable();
			// Each criteria list is split on commas without trimming, so "1,2" matches but the "
			// 2" of "1, 2" does not. Null or empty means no filter.
			List<String> os = osCriteria == null || osCriteria.isEmpty() ? null : Arrays.asList(osCriteria.split(","));
			List<String> sync = syncTypeCriteria == null || syncTypeCriteria.isEmpty() ? null : Arrays.asList(syncTypeCriteria.split(","));
			for (Object id : values("Ptrx_Owner", "USERID", userId, "RESOURCEID")) {
				Object osId = value("Ptrx_ResourceSystemMembers", "RESOURCEID", id, "OSID");
				// Resource types are compared by the text of their OSID, and sync types exactly.
				// Only owned resources are checked, not shared ones.
				if ((os == null || os.contains(String.valueOf(osId))) && (sync == null || sync.contains(PersistenceHandler.getSyncType((Long) id)))) {
					resources.put(id, PersistenceHandler.getResourceName((Long) id));
				}
			}
			return resources;
		});
	}

	// ---------------------------------------------------------------- groups

	/** Adds resources to a static group; audited for the group's owner. */
	public static void addGroup(Long groupId, String[] resourceIds, Long ownerId, String userName) throws Exception {
		PersistenceHandler.addGroup(groupId, resourceIds);
	}

	public static ArrayList<Long> getGroupMembers(Long groupId) throws Exception {
		// The member ids are copied into a typed list.
		return new ArrayList<Long>(values("Ptrx_ResourceGroupMembers", "GROUPID", groupId, "RESOURCEID"));
	}

	public static ArrayList<Long> getGroupMembers(long groupId) throws Exception {
		return getGroupMembers(Long.valueOf(groupId));
	}

	/** A value of each resource of a group: a Ptrx_Resource column (RESOURCEID, RESOURCENAME ...), DESC, DNS (its description, DNS name) or OS (its type). */
	public static ArrayList getGroupResources(String column, String groupId) throws Exception {
		ArrayList list = new ArrayList();
		// DESC and DNS map to RESOURCEDESC and IPADDRESS, and OS is answered by a type look-up.
		// Any other name is read as a Ptrx_Resource column as given, with one entry per member in
		// member order.
		String name = "DESC".equals(column) ? "RESOURCEDESC" : "DNS".equals(column) ? "IPADDRESS" : column;
		for (Long id : getGroupMembers(PersistenceHandler.toLong(groupId))) {
			list.add("OS".equals(column) ? PersistenceHandler.getOSType(id) : value("Ptrx_Resource", "RESOURCEID", id, name));
		}
		return list;
	}

	/** The user's resource groups: names, or with false their ids. */
	public static ArrayList getGroupName(long userId, boolean names) throws Exception {
		// With names true the group names are returned, with false the group ids; both come from
		// the groups the user owns.
		return values("Ptrx_ResourceGroup", "USERID", Long.valueOf(userId), names ? "GROUPNAME" : "GROUPID");
	}

	public static ArrayList getAllGroupIds(Long userId) throws Exception {
		return values("Ptrx_ResourceGroup", "USERID", userId, "GROUPID");
	}

	public static ArrayList getAllGroupIds(long userId) throws Exception {
		return getAllGroupIds(Long.valueOf(userId));
	}

	public static ArrayList getAllGroups(long userId) throws Exception {
		return values("Ptrx_ResourceGroup", "USERID", Long.valueOf(userId), "GROUPNAME");
	}

	public static ArrayList<Long> getGroupIds(Long userId) throws Exception {
		return new ArrayList<Long>(getAllGroupIds(userId));
	}

	static ArrayList<Long> ownedGroups(Long userId, boolean criteria) throws Exception {
		ArrayList<Long> list = new ArrayList<Long>();
		for (Object id : getAllGroupIds(userId)) {
			// Splits the user's groups by isCriteriaGroup, keeping the order getAllGroupIds gives
			// them.
			if (PersistenceHandler.isCriteriaGroup((Long) id) == criteria) {
				list.add((Long) id);
			}
		}
		return list;
	}

	public static ArrayList<Long> getAllOwnedStaticResourceGroupIds(Long userId) throws Exception {
		return ownedGroups(userId, false);
	}

	public static ArrayList<Long> getAllOwnedStaticResourceGroupIds(long userId) throws Exception {
		return ownedGroups(Long.valueOf(userId), false);
	}

	public static ArrayList<Long> getAllOwnedCriteriaResourceGroupIds(Long userId) throws Exception {
		return ownedGroups(userId, true);
	}

	public static ArrayList<Long> getAllOwnedCriteriaResourceGroupIds(long userId) throws Exception {
		return ownedGroups(Long.valueOf(userId), true);
	}

	/** The owner of a criteria group and the users it is shared with. */
	public static ArrayList getCriteriaGroupOwners(Long groupId) throws Exception {
		ArrayList users = new ArrayList();
		// The owner comes first, then each shared user once.
		Object owner = value("Ptrx_ResourceGroup", "GROUPID", groupId, "USERID");
		if (owner != null) {
			users.add(owner);
		}
		for (Object u : values("Ptrx_ResGrpUser", "GROUPID", groupId, "USERID")) {
			if (!users.contains(u)) {
				users.add(u);
			}
		}
		return users;
	}

	public static ArrayList getCriteriaGroupOwners(Long ownerId, Long groupId) throws Exception {
		ArrayList users = getCriteriaGroupOwners(groupId);
		if (ownerId != null && !users.contains(ownerId)) {
			// An owner id that is not yet in the list is put at the front.
			users.add(0, ownerId);
		}
		return users;
	}

	/** Whether a criteria group is shared with users and covers the account (or the resource). */
	public static boolean isCritGroupShared(Long accountId, Long groupId) throws Exception {
		return isCritGroupShared(accountId, groupId, accountId == null ? null : getResourceIdFromAccountId(accountId));
	}

	public static boolean isCritGroupShared(Long accountId, Long groupId, Long resourceId) throws Exception {
		// A group counts as shared when it is a criteria group with more than one user (the owner
		// plus at least one share) and the resource is known.
		return PersistenceHandler.isCriteriaGroup(groupId) && getCriteriaGroupOwners(groupId).size() > 1 && resourceId != null;
	}

	public static ArrayList<Long> getUserGroupMembers(Long userGroupId) throws Exception {
		return new ArrayList<Long>(values("Ptrx_UserGroupMembers", "USERGROUPID", userGroupId, "USERID"));
	}

	public static ArrayList<Long> getUserGroupMembers(long userGroupId) throws Exception {
		return getUserGroupMembers(Long.valueOf(userGroupId));
	}

	/** The access-control status of the account's resource for the user: its request status, -1 when there is no access control. */
	public static Long getResourceAccessControlStatus(Long accountId, Long userId) throws Exception {
		Object status = value("Ptrx_AccessControl", "RESOURCEID", getResourceIdFromAccountId(accountId), "STATUS");
		// No access-control row gives -1; otherwise the stored status is parsed from its text.
		return status == null ? Long.valueOf(-1L) : Long.valueOf(status.toString());
	}

	// ---------------------------------------------------------------- users and the user's view

	public static boolean isSuperAdmin(Long userId) throws Exception {
		// Only a stored Boolean TRUE makes a user a super admin; no row means not.
		return Boolean.TRUE.equals(value("Ptrx_SuperAdmin", "USERID", userId, "ISSUPERADMIN"));
	}

	public static boolean isSuperAdmin(long userId) throws Exception {
		return isSuperAdmin(Long.valueOf(userId));
	}

	public static boolean isSuperAdmin(String userName) throws Exception {
		return isSuperAdmin(PersistenceHandler.getUserId(userName));
	}

	public static void addSuperAdmin(Long userId, boolean superAdmin) throws Exception {
		// Delete then add keeps one flag row per user; false is stored as a row rather than by
		// removing the row.
		PersistenceHandler.delete("Ptrx_SuperAdmin", "USERID", userId);
		DataObject d = PersistenceHandler.getNewDO();
		Row r = new Row("Ptrx_SuperAdmin");
		r.set("USERID", userId);
		r.set("ISSUPERADMIN", Boolean.valueOf(superAdmin));
		d.addRow(r);
		PersistenceHandler.persistence.add(d);
	}

	public static void addSuperAdmin(long userId, boolean superAdmin) throws Exception {
		addSuperAdmin(Long.valueOf(userId), superAdmin);
	}

	/** The login domain of a user ("-" for local users). */
	public static String getUserDomainName(Long userId) throws Exception {
		return (String) value("AaaLogin", "USER_ID", userId, "DOMAINNAME");
	}

	public static String getUserDomainName(long userId) throws Exception {
		return getUserDomainName(Long.valueOf(userId));
	}

	public static String getUserDomainName(String userName) throws Exception {
		return getUserDomainName(PersistenceHandler.getUserId(userName));
	}

	/** Whether the user was added by hand (not imported from AD, LDAP or Azure AD). */
	public static boolean isUserAddedManual(Long userId) throws Exception {
		// The absence of an import mapping row is what marks a user as added by hand.
		return row("Ptrx_ImportedUsersMapping", "USERID", userId) == null;
	}

	/** Whether the user must change the login password at next login. */
	public static boolean isCompulsoryPassChange(Long userId) {
		return PersistenceHandler.unchecked(() -> {
			// Compulsory only when STATUS is exactly CHANGEPASSWORD; look-up errors surface
			// unchecked.
			return "CHANGEPASSWORD".equals(value("Ptrx_UserStatus", "USERID", userId, "STATUS"));
		});
	}

	public static String getReasonCompulsoryPassChange(Long userId) throws Exception {
		// The reason is the UPDATEDUSER column, returned only while a change is compulsory;
		// otherwise null.
		return isCompulsoryPassChange(userId) ? (String) value("Ptrx_UserStatus", "USERID", userId, "UPDATEDUSER") : null;
	}

	public static void removeCompulsoryPassChange(Long userId) throws Exception {
		// Clearing sets STATUS to ACTIVE instead of deleting the row.
		setValue("Ptrx_UserStatus", "USERID", userId, "STATUS", "ACTIVE");
	}

	public static String getHomeView() throws Exception {
		// Reads the setting of the thread's user; the setter below writes for that same user.
		return userConf("HOMEVIEW");
	}

	public static void setHomeView(String view) throws Exception {
		setUserConf(currentUserId(), "HOMEVIEW", view);
	}

	public static String getLeftContainerStatus() throws Exception {
		return userConf("LEFTCONTAINERSTATUS");
	}

	public static void setLeftContainerStatus(String status) throws Exception {
		setUserConf(currentUserId(), "LEFTCONTAINERSTATUS", status);
	}

	/** The name the user gave the root of the resource group tree. */
	public static String getRootNode(Long userId) throws Exception {
		// The same look-up as userConf, but for an explicit user instead of the thread's user.
		Criteria c = new Criteria(new Column("Ptrx_userconfiguration", "USERID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_userconfiguration", "CONFKEY"), "ROOTNODE", QueryConstants.EQUAL));
		DataObject d = PersistenceHandler.getObjects("Ptrx_userconfiguration", c);
		return d.containsTable("Ptrx_userconfiguration") ? (String) d.getFirstValue("Ptrx_userconfiguration", "CONFVALUE") : null;
	}

	public static String getRootNode(long userId) throws Exception {
		return getRootNode(Long.valueOf(userId));
	}

	public static void setRootNode(Long userId, String name) throws Exception {
		setUserConf(userId, "ROOTNODE", name);
	}

	public static boolean isRootNodeExists(String name) throws Exception {
		Criteria c = new Criteria(new Column("Ptrx_userconfiguration", "CONFKEY"), "ROOTNODE", QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_userconfiguration", "CONFVALUE"), name, QueryConstants.EQUAL, false));
		return PersistenceHandler.getObjects("Ptrx_userconfiguration", c).containsTable("Ptrx_userconfiguration");
	}

	// ---------------------------------------------------------------- database

	/** The database product and version ("pgsql", "mssql", "mysql") as the server reports it. */
	public static String getDBVersionString(String dbName) throws Exception {
		java.sql.Connection conn = com.adventnet.db.api.RelationalAPI.getInstance().getConnection();
		try {
			java.sql.DatabaseMetaData md = conn.getMetaData();
			// Returns the JDBC product name and version joined by a space. The finally block
			// closes the connection even when reading the metadata fails.
			return md.getDatabaseProductName() + " " + md.getDatabaseProductVersion();
		} finally {
			conn.close();
		}
	}

	/** Drops the kept database key (the key file's entry in the configuration). */
	public static void deleteDBKey() throws Exception {
		PersistenceHandler.delete("Ptrx_Configuration", "CONFKEY", "DBKEY");
	}

	/** Descriptions once stored encoded: stored again as plain text. */
	public static void decoPrevEncoDescValuesInDB() throws Exception {
		DataObject d = PersistenceHandler.getTable("Ptrx_Resource");
		if (!d.containsTable("Ptrx_Resource")) {
			return;
		}
		for (Iterator it = d.getRows("Ptrx_Resource"); it.hasNext();) {
			Row r = (Row) it.next();
			String desc = (String) r.get("RESOURCEDESC");
			// Only descriptions containing % are decoded: "a%20b" becomes "a b". URLDecoder also
			// turns + into a space and throws IllegalArgumentException on a malformed escape such
			// as "100%", which ends the method before anything is saved.
			if (desc != null && desc.contains("%")) {
				r.set("RESOURCEDESC", java.net.URLDecoder.decode(desc, "UTF-8"));
				d.updateRow(r);
			}
		}
		// All changed rows are written in one update after the loop.
		PersistenceHandler.persistence.update(d);
	}
}
