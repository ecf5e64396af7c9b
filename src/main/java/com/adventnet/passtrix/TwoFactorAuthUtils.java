/*
 * Reads and changes two-factor settings at three levels: the method rows of Ptrx_TwoFactorAuth,
 * each user's enabled flag and method link, and per-user app keys and values. The method in force
 * is found by asking each name in TWO_FACTOR_AUTH_NAMES order. Other methods stamp its class name
 * and id onto user rows, so a method must be switched on before UpdateTwoFactorEnabledDetails or
 * setUserTwoFactor runs, or they write null. Small values go through setConf for global keys and
 * setUserConf for per-user keys, both upserts.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.twofactor.GoogleTwoFactorPassword;
import com.adventnet.passtrix.twofactor.MicrosoftSecretKey;
import com.adventnet.passtrix.twofactor.OneAuthSecretKey;
import com.adventnet.passtrix.twofactor.SecretKey;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;

/**
 * Two-factor authentication settings. Each method is a row of Ptrx_TwoFactorAuth (AUTHENTICATORNAME,
 * AUTHENTICATORCLASSNAME, AUTHENTICATORSTATUS "true"/"false"); at most one is on. A user with two
 * factor on has an enabled AaaUserTwoFactorDetails row and a Ptrx_UsersTwoFactorAuth row pointing
 * at the method. Per-user app keys live in Ptrx_{Google,MS,OneAuth,OracleAuth,OktaAuth}AuthDetails;
 * the last used code, the YubiKey id and the PhoneFactor settings are kept as configuration values.
 */
public class TwoFactorAuthUtils {

	private static final Logger LOG = Logger.getLogger(TwoFactorAuthUtils.class.getName());
	private static final String TFA = "Ptrx_TwoFactorAuth";
	private static final String USERS_TFA = "Ptrx_UsersTwoFactorAuth";
	private static final String AAA_TFA = "AaaUserTwoFactorDetails";
	private static final String PKG = "com.adventnet.passtrix.twofactor.";

	/**
	 * TWO_FACTOR_AUTH_NAMES, CLASS_NAMES and the roles below are parallel by index; index 3, for
	 * example, is GOOGLE_AUTH, GoogleTwoFactorPassword and TwoFactor_GoogleAuth. A new method must
	 * go at the same position in all three, and the array order is also the priority order of
	 * twoFactorAuthName.
	 */
	public static final String[] TWO_FACTOR_AUTH_NAMES = {"EMAILPASSWORD_AUTH", "RSA_AUTH", "PHONE_AUTH", "GOOGLE_AUTH", "VASCO_AUTH", "DUO_AUTH",
			"YUBIKEY_AUTH", "MICROSOFT_AUTH", "ONE_AUTH", "ORACLE_AUTH", "OKTAVERIFY_AUTH"};
	private static final String[] CLASS_NAMES = {"MailTwoFactorPassword", "RSATwoFactorPassword", "PhoneTwoFactorPassword", "GoogleTwoFactorPassword",
			"VascoTwoFactorPassword", "DuoTwoFactorPassword", "YubiKeyTwoFactor", "MicrosoftTwoFactorPassword", "OneAuthTwoFactorPassword",
			"OracleAuthTwoFactorPassword", "OktaVerifyTwoFactorPassword"};

	/** Method name to the feature-edition role that must allow it. */
	public static final Map<String, String> AUTH_NAME_IS_TO_FEATURE_EDITION_MAP = new HashMap<String, String>();
	static {
		// The roles array must not be longer than TWO_FACTOR_AUTH_NAMES, or class initialisation
		// fails with an index error.
		String[] roles = {"TwoFactor_Email", "TwoFactor_RSA", "TwoFactor_PhoneFactor", "TwoFactor_GoogleAuth", "TwoFactor_Radius", "TwoFactor_DUO_Basic",
				"TwoFactor_YUBIKEY_Basic", "TwoFactor_MSAuthenticator", "TwoFactor_OneAuthenticator", "TwoFactor_OracleAuthenticator", "TwoFactor_OKTAVerify"};
		for (int i = 0; i < roles.length; i++) {
			AUTH_NAME_IS_TO_FEATURE_EDITION_MAP.put(TWO_FACTOR_AUTH_NAMES[i], roles[i]);
		}
	}

	/** Table of each TOTP app's user keys, by the type names the callers pass. */
	private static String keyTable(String type) {
		// Unknown type names, null included, fall back to the GOOGLE_AUTH table, and "OktaAuth"
		// and "OktaVerifyAuth" share one table.
		if ("MSAuth".equals(type)) return "Ptrx_MSAuthDetails";
		if ("OneAuth".equals(type)) return "Ptrx_OneAuthDetails";
		if ("OracleAuth".equals(type)) return "Ptrx_OracleAuthDetails";
		if ("OktaAuth".equals(type) || "OktaVerifyAuth".equals(type)) return "Ptrx_OktaAuthDetails";
		return "Ptrx_GoogleAuthDetails";
	}

	// ---- global settings ----

	private static Row authRow(String authName) throws Exception {
		// Only the first row with the name counts, and the result is null when the method has no
		// row yet.
		DataObject d = PersistenceHandler.getObjects(TFA, "AUTHENTICATORNAME", authName);
		return d.containsTable(TFA) ? d.getFirstRow(TFA) : null;
	}

	public static boolean isTwoFactorEnabled(String authName) {
		try {
			Row row = authRow(authName);
			// The status is compared as text ignoring case, so "true", "TRUE" or a Boolean true
			// all count; a missing row or a read error counts as off.
			return row != null && "true".equalsIgnoreCase(String.valueOf(row.get("AUTHENTICATORSTATUS")));
		} catch (Exception e) {
			LOG.log(Level.FINE, "Could not read two factor setting " + authName, e);
			return false;
		}
	}

	/** Turns one method on or off, adding its row the first time. */
	public static void setTwoFactorAuth(String authName, boolean enabled) throws Exception {
		DataObject d = PersistenceHandler.getObjects(TFA, "AUTHENTICATORNAME", authName);
		Row row = d.containsTable(TFA) ? d.getFirstRow(TFA) : new Row(TFA);
		row.set("AUTHENTICATORNAME", authName);
		// Names outside TWO_FACTOR_AUTH_NAMES get no class name here, so a new row for such a name
		// has none and an existing row keeps its old one.
		int i = Arrays.asList(TWO_FACTOR_AUTH_NAMES).indexOf(authName);
		if (i >= 0) {
			row.set("AUTHENTICATORCLASSNAME", PKG + CLASS_NAMES[i]);
		}
		// Only this method's row changes: switching one on does not switch the others off, and
		// with two on, twoFactorAuthName reports the earlier one in array order.
		row.set("AUTHENTICATORSTATUS", String.valueOf(enabled));
		if (d.containsTable(TFA)) {
			d.updateRow(row);
		} else {
			d.addRow(row);
		}
		PersistenceHandler.update(d);
	}

	/** Name of the method that is on, or null. */
	public static String twoFactorAuthName() {
		// Each name costs a query; with RSA_AUTH and GOOGLE_AUTH both on, for example, the result
		// is RSA_AUTH.
		for (String name : TWO_FACTOR_AUTH_NAMES) {
			if (isTwoFactorEnabled(name)) return name;
		}
		return null;
	}

	public static boolean isTwoFactorEnabledGlobaly() {
		return twoFactorAuthName() != null;
	}

	public static String twoFactorEnabledClassName() throws Exception {
		String name = twoFactorAuthName();
		// The row is read again after the name is found, and the result is null when no method is
		// on.
		return name == null ? null : (String) authRow(name).get("AUTHENTICATORCLASSNAME");
	}

	public static Long twoFactorEnabledId() throws Exception {
		String name = twoFactorAuthName();
		return name == null ? null : (Long) authRow(name).get("TWOFACTORID");
	}

	/** Records the chosen method and whether two factor is on in the configuration. */
	public static void updateTwoFactorProperty(boolean enabled, boolean... methods) throws Exception {
		String chosen = "";
		// The last true flag wins, and flags map to TWO_FACTOR_AUTH_NAMES by index.
		// updateTwoFactorProperty(true, false, false, false, true) records GOOGLE_AUTH, no true
		// flag records "", and flags past the eleventh are ignored.
		for (int i = 0; i < methods.length && i < TWO_FACTOR_AUTH_NAMES.length; i++) {
			if (methods[i]) chosen = TWO_FACTOR_AUTH_NAMES[i];
		}
		setConf("TWOFACTOR_ENABLED", String.valueOf(enabled));
		setConf("TWOFACTOR_METHOD", chosen);
	}

	/** On switching two factor on: points every user's two-factor rows at the chosen method. */
	public static void UpdateTwoFactorEnabledDetails(Long userId, String ipAddress) throws Exception {
		// Every row of both tables is rewritten, not only those of enabled users, so each stored
		// method matches the one now on; with none on, both columns get null.
		String className = twoFactorEnabledClassName();
		Long id = twoFactorEnabledId();
		DataObject d = PersistenceHandler.getTable(AAA_TFA);
		for (Iterator it = d.getRows(AAA_TFA); it.hasNext();) {
			Row row = (Row) it.next();
			row.set("TWOFACTORAUTHIMPL", className);
			d.updateRow(row);
		}
		PersistenceHandler.update(d);
		DataObject u = PersistenceHandler.getTable(USERS_TFA);
		for (Iterator it = u.getRows(USERS_TFA); it.hasNext();) {
			Row row = (Row) it.next();
			row.set("TWOFACTORID", id);
			u.updateRow(row);
		}
		PersistenceHandler.update(u);
		// A null user is recorded as "System", and the time is stored as milliseconds since the
		// epoch.
		setConf("TWOFACTOR_ENABLEDBY", userId == null ? "System" : PMPUtils.getUserName(userId));
		setConf("TWOFACTOR_ENABLEDFROM", ipAddress);
		setConf("TWOFACTOR_ENABLEDTIME", String.valueOf(System.currentTimeMillis()));
	}

	/** On switching two factor off: forgets who switched it on. */
	public static void UpdateTwoFactorDiabledDetails() throws Exception {
		// The keys are kept with null values rather than removed.
		setConf("TWOFACTOR_ENABLEDBY", null);
		setConf("TWOFACTOR_ENABLEDFROM", null);
		setConf("TWOFACTOR_ENABLEDTIME", null);
	}

	/**
	 * COLUMNNAME: the Ptrx_UserDetails column with the users' names at the method's server;
	 * DISPLAYNAME2/3: the method's name for messages. Empty when the method has no such names.
	 */
	public static Map<String, String> getTwoFactorAuthDetail() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		String column = null;
		String display = null;
		// Only the server-backed methods have names here. They are checked in the order RSA,
		// VASCO, DUO, PHONE, and the first one on wins; any other method gives an empty map.
		if (isTwoFactorEnabled("RSA_AUTH")) {
			column = "RSAUSERNAME";
			display = "RSA SecurID";
		} else if (isTwoFactorEnabled("VASCO_AUTH")) {
			column = "RADIUSUSERNAME";
			display = "RADIUS";
		} else if (isTwoFactorEnabled("DUO_AUTH")) {
			column = "DUOUSERNAME";
			display = "Duo Security";
		} else if (isTwoFactorEnabled("PHONE_AUTH")) {
			column = "PHONEFACTORUSERNAME";
			display = "PhoneFactor";
		}
		if (column != null) {
			m.put("COLUMNNAME", column);
			// Both display keys get the same text, such as "RADIUS user name".
			m.put("DISPLAYNAME2", display + " user name");
			m.put("DISPLAYNAME3", display + " user name");
		}
		return m;
	}

	// ---- users ----

	public static boolean isTwoFactorEnabledForUser(Long userId) {
		try {
			DataObject d = PersistenceHandler.getObjects(AAA_TFA, "USER_ID", userId);
			// ENABLED must be Boolean true, and a missing row or a read error gives false.
			return d.containsTable(AAA_TFA) && Boolean.TRUE.equals(d.getFirstRow(AAA_TFA).get("ENABLED"));
		} catch (Exception e) {
			LOG.log(Level.FINE, "Could not read two factor state of user " + userId, e);
			return false;
		}
	}

	public static boolean isTwoFactorEnabledForUser(long userId) {
		return isTwoFactorEnabledForUser(Long.valueOf(userId));
	}

	public static void updateTwoFactorEnabledUser(Object userId) throws Exception {
		// The id goes through its text, so a Long, an Integer or a numeric String all work; text
		// that is not a number throws NumberFormatException.
		setUserTwoFactor(Long.valueOf(String.valueOf(userId)), true);
	}

	public static void updateTwoFactorDisabledUser(Object userId) throws Exception {
		setUserTwoFactor(Long.valueOf(String.valueOf(userId)), false);
	}

	private static void setUserTwoFactor(Long userId, boolean enabled) throws Exception {
		DataObject d = PersistenceHandler.getObjects(AAA_TFA, "USER_ID", userId);
		Row row = d.containsTable(AAA_TFA) ? d.getFirstRow(AAA_TFA) : new Row(AAA_TFA);
		row.set("USER_ID", userId);
		row.set("ENABLED", Boolean.valueOf(enabled));
		// The user row takes the class name of the method on now, or null when none is on.
		row.set("TWOFACTORAUTHIMPL", twoFactorEnabledClassName());
		if (!d.containsTable(AAA_TFA)) {
			// A new row gets an empty TWOFACTORPASSWORD, and existing rows keep theirs.
			row.set("TWOFACTORPASSWORD", "");
			d.addRow(row);
		} else {
			d.updateRow(row);
		}
		PersistenceHandler.update(d);
		// The user's Ptrx_UsersTwoFactorAuth rows are deleted before one is re-added, so repeated
		// enabling does not stack rows and disabling leaves none.
		PersistenceHandler.delete(USERS_TFA, "USER_ID", userId);
		if (enabled) {
			DataObject u = PersistenceHandler.getNewDO();
			Row r = new Row(USERS_TFA);
			r.set("USER_ID", userId);
			r.set("TWOFACTORID", twoFactorEnabledId());
			u.addRow(r);
			PersistenceHandler.addDOInPersistence(u);
		} else if (isTwoFactorEnabled("GOOGLE_AUTH")) {
			deleteUserTwoFactorKey(userId);
		}
	}

	public static Hashtable getTwoFactorEnabledUsers() throws Exception {
		return users(true);
	}

	public static Hashtable getTwoFactorDisabledUsers() throws Exception {
		return users(false);
	}

	/** USERIDi, USERNAMEi and LOGINNAMEi (domain\name) of each user, i from 0. */
	private static Hashtable users(boolean enabled) throws Exception {
		Hashtable t = new Hashtable();
		DataObject d = PersistenceHandler.getTable("AaaLogin");
		// i counts only the users kept, so keys are numbered without gaps. With users A on, B off
		// and C on, the enabled table holds USERID0 for A and USERID1 for C.
		int i = 0;
		for (Iterator it = d.getRows("AaaLogin"); it.hasNext();) {
			Row row = (Row) it.next();
			Long userId = (Long) row.get("USER_ID");
			// Each user costs one more query through isTwoFactorEnabledForUser.
			if (isTwoFactorEnabledForUser(userId) != enabled) continue;
			String name = (String) row.get("NAME");
			String domain = (String) row.get("DOMAINNAME");
			t.put("USERID" + i, userId);
			t.put("USERNAME" + i, name);
			t.put("LOGINNAME" + i, domain == null || "-".equals(domain) ? name : domain + "\\" + name);
			i++;
		}
		return t;
	}

	/** USERNAMEi and USERIDi of each user, i from 0; only the two-factor users when asked. */
	public static Hashtable getPmpUserNames(boolean twoFactorUsersOnly) throws Exception {
		Hashtable t = new Hashtable();
		DataObject d = PersistenceHandler.getTable("AaaLogin");
		// As in users, i counts only the users included, so the numbering has no gaps.
		int i = 0;
		for (Iterator it = d.getRows("AaaLogin"); it.hasNext();) {
			Row row = (Row) it.next();
			Long userId = (Long) row.get("USER_ID");
			if (twoFactorUsersOnly && !isTwoFactorEnabledForUser(userId)) continue;
			t.put("USERNAME" + i, row.get("NAME"));
			t.put("USERID" + i, userId);
			i++;
		}
		return t;
	}

	/**
	 * The user's phone details in fixed order: landline country code, landline, extension, mobile
	 * country code, mobile, primary contact, secondary e-mail (nulls where unset).
	 */
	public static ArrayList getUserContactInfo(Long userId) throws Exception {
		ArrayList list = new ArrayList();
		DataObject d = PersistenceHandler.getObjects("Ptrx_AaaContactInfo", "USERID", userId);
		Row row = d.containsTable("Ptrx_AaaContactInfo") ? d.getFirstRow("Ptrx_AaaContactInfo") : null;
		// The list always has seven entries in this order, all null when the user has no contact
		// row.
		for (String c : new String[] {"LANDLINE_COUNTRYCODE", "LANDLINE", "EXTENSION", "MOBILE_COUNTRYCODE", "MOBILE", "PRIMARYCONTACT", "SECONDARYEMAILID"}) {
			list.add(row == null ? null : row.get(c));
		}
		return list;
	}

	public static String twoFactorEnabledMailMessage(Long userId) throws Exception {
		String name = twoFactorAuthName();
		// The result is empty when no method is on; otherwise it is the localized message, a space
		// and the method's constant name, such as GOOGLE_AUTH.
		if (name == null) return "";
		return I18NUserUtil.getMsg("java.twofactor.enabled_mail_message") + " " + name;
	}

	public static String getUserRSALoginName(String userName) throws Exception {
		return userDetail(PersistenceHandler.getUserId(userName), "RSAUSERNAME", userName);
	}

	public static String getDuoUserName(Long userId) throws Exception {
		return userDetail(userId, "DUOUSERNAME", PMPUtils.getUserName(userId));
	}

	/**
	 * The fallback is returned when the id is null, the user has no Ptrx_UserDetails row, or the
	 * column is null or empty. getUserRSALoginName falls back to the name it was given, and
	 * getDuoUserName to the user's own name.
	 */
	private static String userDetail(Long userId, String column, String fallback) throws Exception {
		if (userId != null) {
			DataObject d = PersistenceHandler.getObjects("Ptrx_UserDetails", "USERID", userId);
			if (d.containsTable("Ptrx_UserDetails")) {
				String v = (String) d.getFirstRow("Ptrx_UserDetails").get(column);
				if (v != null && v.length() > 0) return v;
			}
		}
		return fallback;
	}

	/** The user's name at the two-factor server from the configured pattern and cases. */
	public static String getTwoFactorName(String name) {
		String pattern = PMPUtils.getConfiguration("2FACTOR_USERNAME_PATTERN");
		return getTwoFactorName(name, pattern, PMPUtils.getConfiguration("2FACTOR_NAME_CASE"), PMPUtils.getConfiguration("2FACTOR_DOMAIN_CASE"));
	}

	/** Fills %USER_NAME% and %DOMAIN_NAME% of the pattern from "domain\name" or "name@domain". */
	public static String getTwoFactorName(String name, String pattern, String nameCase, String domainCase) {
		if (name == null) return null;
		String user = name;
		String domain = "";
		int i = name.indexOf('\\');
		int j = name.indexOf('@');
		if (i >= 0) {
			domain = name.substring(0, i);
			user = name.substring(i + 1);
		} else if (j >= 0) {
			user = name.substring(0, j);
			domain = name.substring(j + 1);
		}
		user = applyCase(user, nameCase);
		domain = applyCase(domain, domainCase);
		if (pattern == null || pattern.length() == 0) pattern = "%USER_NAME%";
		return pattern.replace("%USER_NAME%", user).replace("%DOMAIN_NAME%", domain);
	}

	private static String applyCase(String s, String c) {
		// Only the exact lower-case words "uppercase" and "lowercase" change the case; anything
		// else, null included, leaves the text as it is.
		if ("uppercase".equals(c)) return s.toUpperCase();
		if ("lowercase".equals(c)) return s.toLowerCase();
		return s;
	}

	// ---- user groups ----

	public static boolean isTwoFactorEnabledForUserGroup(String groupName) throws Exception {
		return PMPUtils.isUserGroupOption(groupName, "TWOFACTOR", true);
	}

	/** Turns two factor on ("enabled") or off for every member of the group. */
	public static void setTwoFactorForUserGroup(String groupName, String status) throws Exception {
		Long groupId = PersistenceHandler.getUserGroupId(groupName);
		// "enabled", "enable" or "true" in any case switch two factor on; any other status, null
		// included, switches it off.
		boolean on = "enabled".equalsIgnoreCase(status) || "enable".equalsIgnoreCase(status) || "true".equalsIgnoreCase(status);
		DataObject d = PersistenceHandler.getObjects("Ptrx_UserGroupOption", new Criteria(new Column("Ptrx_UserGroupOption", "CONFKEY"), "TWOFACTOR", QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_UserGroupOption", "USERGROUPID"), groupId, QueryConstants.EQUAL)));
		// The group's TWOFACTOR option is upserted first. Then every member is set the same way,
		// so turning the group off also switches its members off.
		Row row = d.containsTable("Ptrx_UserGroupOption") ? d.getFirstRow("Ptrx_UserGroupOption") : new Row("Ptrx_UserGroupOption");
		row.set("USERGROUPID", groupId);
		row.set("CONFKEY", "TWOFACTOR");
		row.set("CONFVALUE", String.valueOf(on));
		if (d.containsTable("Ptrx_UserGroupOption")) {
			d.updateRow(row);
		} else {
			d.addRow(row);
		}
		PersistenceHandler.update(d);
		DataObject members = PersistenceHandler.getObjects("Ptrx_UserGroupMembers", "USERGROUPID", groupId);
		for (Iterator it = members.getRows("Ptrx_UserGroupMembers"); it.hasNext();) {
			setUserTwoFactor((Long) ((Row) it.next()).get("USERID"), on);
		}
	}

	// ---- one-time codes and app keys ----

	public static String getLastOTP(Long userId, String type) {
		// The key is per type, such as "LASTOTP_MSAuth", so each method keeps its own last code;
		// the result is null when none is stored or the read fails.
		return userConf(userId, "LASTOTP_" + type);
	}

	/** Keeps the code last accepted for the user so that it can't be used again. */
	public static void updateLastOTP(Long userId, String otp, String type) {
		// A failed store is only logged at INFO, so the caller goes on as if the code were kept.
		try {
			setUserConf(userId, "LASTOTP_" + type, otp);
		} catch (Exception e) {
			LOG.log(Level.INFO, "Could not store the last code of user " + userId, e);
		}
	}

	public static void updateUserTotpStatus(Long userId, boolean status) throws Exception {
		totpStatus("Ptrx_GoogleAuthDetails", userId, status);
	}

	public static void updateUserMSTotpStatus(Long userId, boolean status) throws Exception {
		totpStatus("Ptrx_MSAuthDetails", userId, status);
	}

	public static void updateUserOneAuthTotpStatus(Long userId, boolean status) throws Exception {
		totpStatus("Ptrx_OneAuthDetails", userId, status);
	}

	public static void updateUserOracleAuthTotpStatus(Long userId, boolean status) throws Exception {
		totpStatus("Ptrx_OracleAuthDetails", userId, status);
	}

	public static void updateUserOktaTotpStatus(Long userId, boolean status) throws Exception {
		totpStatus("Ptrx_OktaAuthDetails", userId, status);
	}

	private static void totpStatus(String table, Long userId, boolean status) throws Exception {
		DataObject d = PersistenceHandler.getObjects(table, "USERID", userId);
		// Without a key row nothing happens, because this method never creates one; only saveKey
		// adds the row.
		if (d.containsTable(table)) {
			Row row = d.getFirstRow(table);
			row.set("TOTPSTATUS", Boolean.valueOf(status));
			d.updateRow(row);
			PersistenceHandler.update(d);
		}
	}

	public static void updateMicrosoftTwoFactorDetails(MicrosoftSecretKey key) throws Exception {
		saveKey("Ptrx_MSAuthDetails", key.getUserId(), key.getSecret(), key.getKeyLength(), key.getAlgorithm(), key.getKeyLabel());
	}

	public static void updateOneAuthTwoFactorDetails(OneAuthSecretKey key) throws Exception {
		saveKey("Ptrx_OneAuthDetails", key.getUserId(), key.getSecret(), key.getKeyLength(), key.getAlgorithm(), key.getKeyLabel());
	}

	/** Stores a newly made app key (encrypted), not yet confirmed by a first code. */
	private static void saveKey(String table, long userId, String secret, int keyLength, String algorithm, String label) throws Exception {
		// Deleting first keeps one key row per user. TOTPSTATUS starts false, which keeps
		// isTwoFactorAuthConfigureStepNeeded true until a status update confirms the key.
		PersistenceHandler.delete(table, "USERID", Long.valueOf(userId));
		Row row = new Row(table);
		row.set("USERID", Long.valueOf(userId));
		// The secret is stored encrypted, and keyForUser decrypts it on read.
		row.set("SECRETKEY", PMPAPI.getInstance().getPMPED().encryptPassword(secret));
		row.set("KEYLENGTH", Integer.valueOf(keyLength));
		row.set("ALGORITHM", algorithm);
		row.set("KEYLABEL", label);
		row.set("TOTPSTATUS", Boolean.FALSE);
		DataObject d = PersistenceHandler.getNewDO();
		d.addRow(row);
		PersistenceHandler.addDOInPersistence(d);
	}

	private static String keyForUser(String table, Long userId) throws Exception {
		DataObject d = PersistenceHandler.getObjects(table, "USERID", userId);
		// The result is null when the user has no key row.
		if (!d.containsTable(table)) return null;
		return PMPAPI.getInstance().getPMPED().decryptPassword((String) d.getFirstRow(table).get("SECRETKEY"));
	}

	public static String getMicrosoftKeyForUser(Long userId) throws Exception {
		return keyForUser(keyTable("MSAuth"), userId);
	}

	public static String getOneAuthKeyForUser(Long userId) throws Exception {
		return keyForUser(keyTable("OneAuth"), userId);
	}

	public static String getOracleAuthKeyForUser(Long userId) throws Exception {
		return keyForUser(keyTable("OracleAuth"), userId);
	}

	public static String getOktaKeyForUser(Long userId) throws Exception {
		return keyForUser(keyTable("OktaAuth"), userId);
	}

	/** Drops the user's Google Authenticator key so that a new one is made at the next login. */
	public static void deleteUserTwoFactorKey(Long userId) throws Exception {
		PersistenceHandler.delete("Ptrx_GoogleAuthDetails", "USERID", userId);
		GoogleTwoFactorPassword.deleteQRBarCode(userId.longValue());
	}

	/**
	 * True when the user must first set up the app of the method in force: a TOTP app whose key
	 * has not been confirmed by a first code, or a YubiKey not yet tied to the user.
	 */
	public static boolean isTwoFactorAuthConfigureStepNeeded(Long userId, HttpSession session) throws Exception {
		// No set-up is needed unless two factor is on both globally and for the user.
		if (!isTwoFactorEnabledGlobaly() || !isTwoFactorEnabledForUser(userId)) return false;
		// A YUBIKEY_AUTH user needs set-up only while no YUBIKEYID is stored, and this is checked
		// before the TOTP apps.
		if (isTwoFactorEnabled("YUBIKEY_AUTH")) return getYubiKeyIdForUser(userId) == null;
		String table = isTwoFactorEnabled("GOOGLE_AUTH") ? "Ptrx_GoogleAuthDetails" : isTwoFactorEnabled("MICROSOFT_AUTH") ? "Ptrx_MSAuthDetails"
				: isTwoFactorEnabled("ONE_AUTH") ? "Ptrx_OneAuthDetails" : isTwoFactorEnabled("ORACLE_AUTH") ? "Ptrx_OracleAuthDetails"
				: isTwoFactorEnabled("OKTAVERIFY_AUTH") ? "Ptrx_OktaAuthDetails" : null;
		// Methods without a key table, such as e-mail or RSA, never need this step.
		if (table == null) return false;
		DataObject d = PersistenceHandler.getObjects(table, "USERID", userId);
		// A missing key row, or a TOTPSTATUS that is anything but Boolean true, means set-up is
		// still needed.
		return !d.containsTable(table) || !Boolean.TRUE.equals(d.getFirstRow(table).get("TOTPSTATUS"));
	}

	/** Checks the Google Authenticator code in "password" for the logged-in user: {"result": true/false}. */
	public static JSONObject verifyTotp(HttpServletRequest request) throws Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		// A missing user id gives false without validating. Otherwise the "password" parameter
		// always goes to GoogleTwoFactorPassword.validate, whichever method is on.
		boolean ok = userId != null && GoogleTwoFactorPassword.validate(userId, request.getParameter("password"));
		json.put("result", ok);
		return json;
	}

	public static String getYubiKeyIdForUser(Long userId) {
		return userConf(userId, "YUBIKEYID");
	}

	public static void setYubiKeyIdForUser(Long userId, String publicId) throws Exception {
		setUserConf(userId, "YUBIKEYID", publicId);
	}

	/**
	 * The public id of a YubiKey one-time password (its first 12 modhex characters), or null when
	 * the text is no such password (44 modhex characters).
	 */
	public static String validateYubiKeyOTP(String otp) {
		// A 44-character text of only the letters cbdefghijklnrtuv returns its first 12
		// characters; 43 characters, capitals or any other letter return null.
		if (otp == null || otp.length() != 44 || !otp.matches("[cbdefghijklnrtuv]+")) return null;
		return otp.substring(0, 12);
	}

	// ---- Duo and PhoneFactor ----

	public static Properties getDuoProperties() throws Exception {
		Properties p = new Properties();
		DataObject d = PersistenceHandler.getTable("Ptrx_DuoSecurityDetails");
		// Without a row the Properties are empty. The host and key go through String.valueOf, so a
		// null column becomes the text "null", and the secret is decrypted.
		if (d.containsTable("Ptrx_DuoSecurityDetails")) {
			Row row = d.getFirstRow("Ptrx_DuoSecurityDetails");
			p.setProperty("APIHOSTNAME", String.valueOf(row.get("API_HOSTNAME")));
			p.setProperty("INTEGRATIONKEY", String.valueOf(row.get("INTEGRATION_KEY")));
			p.setProperty("SECRETKEY", PMPAPI.getInstance().getPMPED().decryptPassword((String) row.get("SECRET_KEY")));
		}
		return p;
	}

	/**
	 * PFA_KEYS is parallel to the parameters of setPhoneFactorAuth, so the value array there must
	 * keep this order.
	 */
	private static final String[] PFA_KEYS = {"PFA_METHOD", "PFA_LICENSENAME", "PFA_LICENSEFILE", "PFA_CERTNAME", "PFA_CERTFILE", "PFA_RESOURCEID",
			"PFA_ACCOUNTID", "PFA_RESOURCEURL", "PFA_USERNAME", "PFA_PASSWORD", "PFA_PRIVATEKEYPASSWORD"};

	/** PhoneFactor settings: mode ("SDK" or "AGENT"), license and certificate, agent host and account. */
	public static void setPhoneFactorAuth(String method, String licenseName, String licenseFile, String certName, String certFile, String resourceId,
			String accountId, String resourceURL, String resUserName, String resPassword, String privateKeyPassword) throws Exception {
		// Both passwords are encrypted before they are stored, and nulls are stored as null.
		String[] v = {method, licenseName, licenseFile, certName, certFile, resourceId, accountId, resourceURL, resUserName,
				resPassword == null ? null : PMPAPI.getInstance().getPMPED().encryptPassword(resPassword),
				privateKeyPassword == null ? null : PMPAPI.getInstance().getPMPED().encryptPassword(privateKeyPassword)};
		for (int i = 0; i < PFA_KEYS.length; i++) {
			setConf(PFA_KEYS[i], v[i]);
		}
	}

	/** The PhoneFactor settings in setPhoneFactorAuth's order; empty when none are saved. */
	public static ArrayList getPhoneFactorAuthDetails() {
		ArrayList list = new ArrayList();
		// Saved settings are recognised by PFA_METHOD alone. The list then has eleven entries,
		// with the passwords still in encrypted form.
		if (PMPUtils.getConfiguration(PFA_KEYS[0]) == null) return list;
		for (String k : PFA_KEYS) {
			list.add(PMPUtils.getConfiguration(k));
		}
		return list;
	}

	/** Copies a saved PhoneFactor license into place as licenses/license.xml. */
	public static void getPhoneFactorLicense(String licenseFile) throws Exception {
		copyToLicenses(licenseFile, "license.xml");
	}

	/** Copies a saved PhoneFactor certificate into place as licenses/cert.p12. */
	public static void getPhoneFactorCert(String certFile) throws Exception {
		copyToLicenses(certFile, "cert.p12");
	}

	private static void copyToLicenses(String file, String name) throws Exception {
		File src = new File(file);
		// A relative path is resolved against the server.dir system property.
		if (!src.isAbsolute()) src = new File(System.getProperty("server.dir"), file);
		File dest = new File(System.getProperty("server.dir") + File.separator + "licenses", name);
		// Copying a file onto itself is skipped, because Commons IO copyFile refuses identical
		// source and destination; an existing destination is overwritten.
		if (!src.getCanonicalPath().equals(dest.getCanonicalPath())) {
			org.apache.commons.io.FileUtils.copyFile(src, dest);
		}
	}

	// ---- configuration values ----

	private static void setConf(String key, String value) throws Exception {
		// The row is found by CONFKEY and upserted, and a null value is stored as null on the row
		// rather than removing it.
		DataObject d = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", key);
		Row row = d.containsTable("Ptrx_Configuration") ? d.getFirstRow("Ptrx_Configuration") : new Row("Ptrx_Configuration");
		row.set("CONFKEY", key);
		row.set("CONFVALUE", value);
		if (d.containsTable("Ptrx_Configuration")) {
			d.updateRow(row);
		} else {
			d.addRow(row);
		}
		PersistenceHandler.update(d);
	}

	private static String userConf(Long userId, String key) {
		try {
			DataObject d = PersistenceHandler.getObjects("Ptrx_userconfiguration", new Criteria(new Column("Ptrx_userconfiguration", "USERID"), userId, QueryConstants.EQUAL)
					.and(new Criteria(new Column("Ptrx_userconfiguration", "CONFKEY"), key, QueryConstants.EQUAL)));
			// A read error gives null, the same as a missing value.
			return d.containsTable("Ptrx_userconfiguration") ? (String) d.getFirstRow("Ptrx_userconfiguration").get("CONFVALUE") : null;
		} catch (Exception e) {
			LOG.log(Level.FINE, "Could not read " + key + " of user " + userId, e);
			return null;
		}
	}

	private static void setUserConf(Long userId, String key, String value) throws Exception {
		// The row is found by user and key and upserted, so each user holds one value per key.
		DataObject d = PersistenceHandler.getObjects("Ptrx_userconfiguration", new Criteria(new Column("Ptrx_userconfiguration", "USERID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_userconfiguration", "CONFKEY"), key, QueryConstants.EQUAL)));
		Row row = d.containsTable("Ptrx_userconfiguration") ? d.getFirstRow("Ptrx_userconfiguration") : new Row("Ptrx_userconfiguration");
		row.set("USERID", userId);
		row.set("CONFKEY", key);
		row.set("CONFVALUE", value);
		if (d.containsTable("Ptrx_userconfiguration")) {
			d.updateRow(row);
		} else {
			d.addRow(row);
		}
		PersistenceHandler.update(d);
	}
}
